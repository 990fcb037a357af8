package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.util.debug.ASMLog;

/** Defaults shared by the dot-command transports. */
public class DotCmdBase {

	public static final int INACTIVITY_TIMEOUT_DEFAULT = 15000;

	/** Read timeout in milliseconds for a command response: dc.ip.inactivity.timeout, else 15000. */
	public static int activeDefaultTimeout = INACTIVITY_TIMEOUT_DEFAULT;

	static {
		try {
			String value = SPProperties.getProperty("dc.ip.inactivity.timeout");
			if (value != null)
				activeDefaultTimeout = Integer.parseInt(value);
		} catch (Exception e) {
			ASMLog.error.println("LIB - COMM.DC -- DotCmdBase.<static> Failed to load inactivity timeout " + e);
		}
	}
}
