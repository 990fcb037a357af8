package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;

/**
 * The sensor data repository of an IPMI session. IPMICommSession creates and keeps one; no
 * member beyond the session is used yet.
 */
public class SDRProvider {

	protected final IPMICommSession session;

	public SDRProvider(IPMICommSession session) {
		this.session = session;
	}
}
