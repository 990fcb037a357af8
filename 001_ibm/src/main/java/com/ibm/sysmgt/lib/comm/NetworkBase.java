package com.ibm.sysmgt.lib.comm;

/** A connection over the network, with its two ends and its security. */
public interface NetworkBase {
}
