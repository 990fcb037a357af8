package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanPacket;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * High-level information that relates with IPMISession.
 */
public interface IPMISession {
    /**
     * Length in bytes of a session identifier in a packet.
     */
    final static int LENGTH_SESSION_ID = 4;

    /**
     * Length in bytes of a session sequence number in a packet.
     */
    final static int LENGTH_SEQ_NUM = 4;

    /**
     * Returns the IPMI version of this session.
     * 
     * @return The IPMI version.
     */
    public int getVersion();

    /**
     * Indicates if the specified packet contains session information that is in agreement with the session
     * parameters.
     * 
     * @return If the specified packet contains session information that is in agreement with the session
     *         parameters, return true.
     */
    public boolean validateSessionMatch(IPMILanPacket ipmiPkt);

    /**
     * Builds the packet for the specified request and updates this IPMISession information.
     * 
     * @return Updated packet marked authenticated and encrypted if appropriate.
     * @throws SPException If an error occurs.
     */
    public IPMILanPacket allocateRequest(IPMIRequest request) throws SPException;

    /**
     * Checks the specified response packet for errors based on session information and return a command
     * specific IPMI response message.
     * 
     * @param _packet The response packet to be processed.
     * @return A command specific IPMI response message.
     * @throws SPException If an error occurs.
     */
    IPMIResponse processResponse(IPMILanPacket _packet) throws SPException;

    /**
     * Get the management session id for this IPMI Session
     * 
     * @return The management session id.
     */
    int getMgmtSessionID();

    /**
     * Get the BMC session id for this IPMI Session.
     * 
     * @return The BMC session id.
     */
    int getBmcSessionID();

    /**
     * Get the Maximum Authorized Privilege Level for this IPMI Session
     * 
     * @return The Privilege Level.
     */
    byte getMaxPrivilegeLevel();

    /**
     * Set username and passwords for this session.
     */
    public void setUserInfo(String username, String password, String password2);

    public byte[] getAsciiUserName();

    public byte[] getBinaryPassword();

    /**
     * RAKP belongs to IPMI v2.0 session setup. A v1.5 session has no RAKP exchange, so these two
     * values only apply to v2.0 sessions.
     */
    public int getRAKPAuth();

    public byte[] getRAKPSIK();

}
