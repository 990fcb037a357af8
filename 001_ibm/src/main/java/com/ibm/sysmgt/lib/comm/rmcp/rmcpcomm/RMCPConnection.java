package com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;

import java.net.InetAddress;

/**
 * The parameters RMCPBase needs of a connection: RMCP version, remote address, message class.
 */
public interface RMCPConnection extends DataConnection {

    public int getRMCPVersion();

    public InetAddress getAddress();

    public int getRMCPMessageClass();
}
