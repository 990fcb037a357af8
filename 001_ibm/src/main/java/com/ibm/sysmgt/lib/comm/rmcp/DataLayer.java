package com.ibm.sysmgt.lib.comm.rmcp;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * One layer of a packet stack (UDP socket, RMCP, RSP, IPMI). An upper layer opens a connection
 * on the layer below it, sends packets down through it and is handed received packets.
 */
public interface DataLayer {

    public void openConnection(DataLayer upperLayer, DataConnection conn) throws SPException;

    public void closeConnection(DataLayer upperLayer, DataConnection conn) throws SPException;

    public int sendPacket(DataPacket packet) throws SPException;

    public int resendPacket(DataPacket packet) throws SPException;

    public void receivePacket(DataPacket packet);
}
