package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

/** Chassis-wide providers of a dot-command management module. */
public class DCBladeCenterFactory extends BladeCenterFactory {

	protected final DCCommSession session;
	protected TopologyProvider topologyProvider = null;

	/** provider must be an SPCmdBase (a dot-command connection, logged on by the caller). */
	public DCBladeCenterFactory(CommProvider provider) {
		session = new DCCommSession((SPCmdBase) provider);
	}

	public CommSession getSession() {
		return session;
	}

	/** A new topology provider when unique, else the one this factory keeps. */
	public synchronized TopologyProvider getTopologyProvider(boolean unique) throws SPException {
		if (unique)
			return new TopologyProvider(this);
		if (topologyProvider == null)
			topologyProvider = new TopologyProvider(this);
		return topologyProvider;
	}

	/** The health summary of the blade in slot (MM_BLADE_HEALTH_SUMMARY). */
	public BladeSummary getBladeSummary(byte slot) throws SPException {
		byte[] response = session.getBase().sendCommand(BladeCenterCommandFormatter.getBladeHealthCmd(slot));
		return BladeCenterCommandFormatter.getBladeSummaryFromCmd(response);
	}
}
