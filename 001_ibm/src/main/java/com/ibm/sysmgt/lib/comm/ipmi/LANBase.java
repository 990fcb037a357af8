package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMIConnection;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanBase;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * IPMI over LAN to a BMC (UDP port 623). logon() asks the BMC for its authentication capabilities
 * and opens an IPMI 1.5 or 2.0 (RMCP+) session as it answers; openSessionlessConnection() sends
 * without a session. The timeout of each request comes from the ipmi.timeout property.
 */
public class LANBase implements IPMICommProvider {

    /** Management hardware family of an IPMI connection. */
    public static final byte FAMILY_IPMI = 10;

    protected static final int NOT_CONNECTED = 0;
    protected static final int SESSIONLESS = 1;
    protected static final int SESSION = 2;

    protected IPMILanBase lanBase;
    protected String hostname = null;
    protected String userid = null;
    protected String password = null;
    protected String kg = null;
    protected int state = NOT_CONNECTED;

    public LANBase() throws InstantiationException {
        int timeout = 5000;
        try {
            String to = SPProperties.getProperty("ipmi.timeout");
            if (to != null)
                timeout = Integer.parseInt(to);
        } catch (NumberFormatException e) {
        }
        try {
            lanBase = new IPMILanBase(timeout);
        } catch (SocketException e) {
            throw new InstantiationException("LANBase: no UDP socket: " + e.getMessage());
        }
    }

    public LANBase(String host, String user, String pwd, String _kg) throws InstantiationException {
        this();
        hostname = host;
        userid = user;
        password = pwd;
        kg = _kg;
    }

    public void setHostname(String host) {
        hostname = host;
    }

    public void setUserid(String user) {
        userid = user;
    }

    public void setPassword(String pwd) {
        password = pwd;
    }

    protected IPMIConnection getConnection() throws SPException {
        try {
            return new IPMIConnection(InetAddress.getByName(hostname), userid, password, kg);
        } catch (UnknownHostException e) {
            throw new DestinationInvalidException("LANBase: unknown host " + hostname);
        }
    }

    /** Opens an authenticated session. */
    public void logon() throws SPException {
        try {
            lanBase.openConnection(getConnection());
            state = SESSION;
        } catch (SPException e) {
            if (state == NOT_CONNECTED) {
                try {
                    lanBase.closeSessionlessConnection();
                } catch (Exception ignore) {
                }
            }
            throw e;
        }
    }

    /** Opens a connection without a session, for sessionless commands such as the capabilities. */
    public void openSessionlessConnection() throws SPException {
        lanBase.openSessionlessConnection(getConnection());
        state = SESSIONLESS;
    }

    /** Closes the session (Close Session) or the sessionless connection. */
    public void logoff() throws SPException {
        int was = state;
        state = NOT_CONNECTED;
        if (was == SESSION)
            lanBase.closeConnection();
        else if (was == SESSIONLESS)
            lanBase.closeSessionlessConnection();
    }

    public IPMIResponse sendRequest(IPMIRequest request) throws SPException {
        return lanBase.sendCommandAndRetry(request);
    }

    public byte getManagementHardwareFamily() {
        return FAMILY_IPMI;
    }
}
