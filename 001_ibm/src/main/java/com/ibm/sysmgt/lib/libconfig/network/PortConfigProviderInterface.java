package com.ibm.sysmgt.lib.libconfig.network;

/**
 * The TCP/UDP port numbers of a service processor's network services.
 */
public interface PortConfigProviderInterface {
}
