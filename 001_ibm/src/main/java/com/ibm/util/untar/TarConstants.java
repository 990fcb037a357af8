package com.ibm.util.untar;

/** The tar format's shared names; TarFileHeader takes its field sizes from the header layout itself. */
public interface TarConstants {
}
