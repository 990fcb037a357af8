package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The SNMP configuration of a service processor: here, the v1 agent, and the names and addresses
 * of each community. Communities and addresses are numbered from 1.
 */
public interface SNMPConfigProviderInterface {

	public boolean isV1AgentEnabled() throws SPException;
	public void setV1AgentStatus(boolean enable) throws SPException;
	public String getCommunityName(int index) throws SPException;
	/** @return the raw address at position index of the community. */
	public byte[] getCommunityAddr(int community, int index) throws SPException;
	public boolean setCommunityAddr(int community, int index, byte[] rawAddr) throws SPException;
}
