package com.ibm.sysmgt.lib.comm.rmcp;

import java.net.InetAddress;

/**
 * A packet handed between the layers of the stack: its bytes and the remote address it goes to
 * (or, for a received packet, came from).
 */
public interface DataPacket {

    public byte[] getData();

    public int getDataLength();

    public InetAddress getDestinationAddr();

    public int getDestinationPort();

    public void setDestination(InetAddress destinationAddr, int destinationPort);
}
