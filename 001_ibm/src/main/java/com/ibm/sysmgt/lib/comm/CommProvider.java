package com.ibm.sysmgt.lib.comm;

/**
 * A connection to management hardware: a service processor, a management module or a BMC.
 * The hardware family tells how commands are sent: 1 dot commands, 2 Hawk, 4 local RS-485
 * expansion device, 10 IPMI.
 */
public interface CommProvider {

	public byte getManagementHardwareFamily();
}
