package com.ibm.sysmgt.lib.comm.rmcp.udpcomm;

/**
 * The remote end of a connection over UDPSocketBase.
 */
public interface UDPConnection {

    public java.net.InetAddress getAddress();

    public int getPort();
}
