package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.PortSettings;

/**
 * The TCP/UDP port numbers of a service processor's network services.
 */
public interface PortConfigProviderInterface {

	public PortSettings getPortConfiguration() throws SPException;

	public void setPortConfiguration(PortSettings portConfig) throws SPException;
}
