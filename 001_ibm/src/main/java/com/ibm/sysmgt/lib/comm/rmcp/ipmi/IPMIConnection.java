/*
 * Holds the destination address, port, account credentials and key generator string for an IPMI
 * over LAN connection, exposed through plain getters and setters. It also keeps an optional table
 * of per-cipher-suite flags: configCipherSuiteOK installs the table and queryCipherSuiteOK answers
 * by suite id, treating an absent table as allowing every suite.
 */
package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.udpcomm.UDPConnection;

import java.net.InetAddress;

/** general IPMI over LAN connection parameters
*/
public class IPMIConnection
    implements DataConnection,UDPConnection
{
    /** Destination IP address and port to be used for operations
     */
    protected InetAddress address = null;
    /**
     * Set to 623 by the constructor that takes no port.
     */
    protected int port = 0;

    /** BMC User ID and password
     */
    protected String userID = null;
    protected String password = null;

    /** RMCP+/IPMI Key Generator */
    protected String bmcKG = null;

    /** Available cipher suites default to authorized/true/ok unless told otherwise.
     */
    protected boolean [] cipherSuiteOK = null;

    /** Constructor
    */
    public IPMIConnection(InetAddress _destAddr,
                          int _destPort,
                          String _userID,
                          String _password,
                          String _bmcKG)
    {
        address = _destAddr;
        port = _destPort;
        userID = _userID;
        password = _password;
        bmcKG = _bmcKG;
    }

    /** Constructor
    */
    public IPMIConnection(InetAddress _destAddr,
                          String _userID,
                          String _password,
                          String _bmcKG)
    {
        // Delegates with port 623, so both constructors fill the same fields.
        this(_destAddr,
             623,
             _userID,
             _password,
             _bmcKG);
    }

    public InetAddress getAddress()
    {
        return address;
    }

    public void setAddress(InetAddress destAddr)
    {
        address = destAddr;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int destPort)
    {
        port = destPort;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String _userID)
    {
        userID = _userID;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String _password)
    {
        password = _password;
    }

    public String getKG()
    {
        return bmcKG;
    }

    public void setKG(String _bmcKG)
    {
        bmcKG = _bmcKG;
    }

    /**
     * Keeps the caller's array itself, so later edits to it change query results; passing null
     * restores the allow-all default.
     */
    public void configCipherSuiteOK(boolean [] _oks)
    {
        cipherSuiteOK = _oks;
    }

    public boolean queryCipherSuiteOK(int id)
    {
        // With no table configured, every id, even a negative one, counts as allowed.
        if (cipherSuiteOK==null)
        {
            return true;
        }
        // Ids outside the table are refused: with a table of length 4, id 4 or -1 returns false.
        if (id<0||id>=cipherSuiteOK.length)
        {
            return false;
        }
        return cipherSuiteOK[id];
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nIPMI Connection ");
        sb.append("dest:" + getAddress() + "::" + getPort() + "\n");
        // The password is never printed; a fixed run of asterisks stands in its place whatever its
        // length.
        sb.append("Account:" + getUserID() + "::" + "********" + "\n");
        return sb.toString();
    }
}
