package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.DCBladeCenterFactory;

/** Chassis-wide providers for the management module behind one CommProvider. */
public abstract class BladeCenterFactory {

	/** A factory for a dot-command management module (hardware family 1); others are unsupported. */
	public static BladeCenterFactory getFactoryForCommProvider(CommProvider provider) throws SPException {
		if (provider.getManagementHardwareFamily() == 1 && provider instanceof SPCmdBase)
			return new DCBladeCenterFactory(provider);
		throw new CmdUnsupportedException("no chassis factory for hardware family " + provider.getManagementHardwareFamily());
	}

	public abstract CommSession getSession();

	public abstract TopologyProviderInterface getTopologyProvider() throws SPException;
}
