package com.ibm.sysmgt.lib.comm.rmcp;

import java.net.DatagramPacket;

/**
 * Makes the packet objects of one protocol: empty ones to send and wrappers of received datagrams.
 */
public interface DataPacketFactory {

    public DataPacket getDataPacket(int dataSize);

    public DataPacket getDataPacket(DatagramPacket dgPacket);
}
