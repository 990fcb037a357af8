package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The SNMP configuration of a service processor: here, the addresses of each community. Communities
 * and addresses are numbered from 1.
 */
public interface SNMPConfigProviderInterface {

	/** @return the raw address at position index of the community. */
	public byte[] getCommunityAddr(int community, int index) throws SPException;
	public boolean setCommunityAddr(int community, int index, byte[] rawAddr) throws SPException;
}
