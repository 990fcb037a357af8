package com.ibm.util.version;

/**
 * Version & Build Date of The Common ASM LIBRARY
 *
 */

public class BuildVersion {
    public static final String ASMLIB_BUILD_DATE = "08/26/2004";
    /**
     * Everything after the first character must be decimal digits, or getCurrentVersion returns 0.
     */
    public static final String ASMLIB_BUILD_STRING = "d000";     
}
