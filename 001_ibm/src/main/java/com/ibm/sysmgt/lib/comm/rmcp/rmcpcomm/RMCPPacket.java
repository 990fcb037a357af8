package com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;

/**
 * A packet that starts with the 4-byte RMCP header: version, reserved, sequence number, class.
 */
public interface RMCPPacket extends DataPacket {

    public int getRMCPHdrOffset();

    public int getRMCPVersion();

    public void setRMCPVersion(int ver);

    public void setRMCPReserved(int res);

    public int getRMCPSeqNum();

    public void setRMCPSeqNum(int seqNum);

    public int getRMCPMessageClass();

    public void setRMCPMesssageClass(int msgClass);

    public int getRMCPAckTimeout();

    public int getRMCPRetryCount();

    public boolean isRMCPAck();
}
