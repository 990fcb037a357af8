package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The SNMP configuration of a service processor: traps, agents, contact and location, communities
 * with their addresses, and SNMPv3 users. Communities and addresses are numbered from 1.
 */
public interface SNMPConfigProviderInterface {

	public boolean trapsEnabled() throws SPException;
	public boolean trapsEnabled(boolean enable) throws SPException;
	public boolean agentEnabled() throws SPException;
	public boolean agentEnabled(boolean enable) throws SPException;
	public boolean isV1AgentEnabled() throws SPException;
	public void setV1AgentStatus(boolean enable) throws SPException;
	public boolean isV3AgentEnabled() throws SPException;
	public void setV3AgentStatus(boolean enable) throws SPException;
	public String getContactName() throws SPException;
	public boolean setContactName(String name) throws SPException;
	public String getSystemLocation() throws SPException;
	public boolean setSystemLocation(String location) throws SPException;

	public int getNumberCommunitiesSupported() throws SPException;
	public String[] getCommunityNames() throws SPException;
	public String getCommunityName(int index) throws SPException;
	public boolean setCommunityName(int index, String communityName) throws SPException;
	public byte[][] getCommunityAddr(int community) throws SPException;
	public boolean setCommunityAddr(int community, byte[][] addresses) throws SPException;
	/** @return the raw address at position index of the community. */
	public byte[] getCommunityAddr(int community, int index) throws SPException;
	public boolean setCommunityAddr(int community, int index, byte[] rawAddr) throws SPException;
	public byte getCommunityAuthenticationLevel(int index) throws SPException;
	public void setCommunityAuthenticationLevel(int index, byte authLevel) throws SPException;

	public String getUserContext(int index) throws SPException;
	public void setUserContext(int index, String context) throws SPException;
	public byte getUserAuthenticationProtocol(int index) throws SPException;
	public void setUserAuthenticationProtocol(int index, byte authProt) throws SPException;
	public byte getUserPrivacyProtocol(int index) throws SPException;
	public void setUserPrivacyProtocol(int index, byte privProt) throws SPException;
	public String getUserPrivacyPassword(int index) throws SPException;
	public void setUserPrivacyPassword(int index, String privacyPassword) throws SPException;
	public byte getUserAuthenticationLevel(int index) throws SPException;
	public void setUserAuthenticationLevel(int index, byte authLevel) throws SPException;
	public String getUserTrapAddress(int index) throws SPException;
	public void setUserTrapAddress(int index, String trapAddr) throws SPException;
}
