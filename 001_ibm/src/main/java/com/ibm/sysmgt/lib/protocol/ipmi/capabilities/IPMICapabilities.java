package com.ibm.sysmgt.lib.protocol.ipmi.capabilities;

import com.ibm.sysmgt.lib.comm.Capabilities;

/**
 * The capability set of an IPMI connection. A new set has no bit set; IPMICommSession adds the
 * bits it finds for a blade.
 */
public class IPMICapabilities extends Capabilities {
}
