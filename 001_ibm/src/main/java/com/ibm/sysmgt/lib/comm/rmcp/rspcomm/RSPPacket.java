package com.ibm.sysmgt.lib.comm.rmcp.rspcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;

/**
 * A packet carrying the RSP (RMCP security extensions) session header and trailer used by RSPBase.
 */
public interface RSPPacket extends DataPacket {

    public void setRSPSessionID(long sessionID);

    public long getRSPSessionID();

    public void setRSPSeqNum(long seqNum);

    public long getRSPSeqNum();

    /** Sets up the outgoing trailer (pad, pad length, next header) for the given RMCP version. */
    public void configOutgoingRSPTrailer(int rmcpVersion);

    /** Writes the integrity data of the packet, keyed with the session integrity key. */
    public void validateRSPMessage(byte[] SIK);

    /** Finds the trailer fields of a received packet. */
    public void configRSPTrailerIndexes();

    /** Checks the integrity data of a received packet against the session integrity key. */
    public boolean isRSPMessageValid(byte[] SIK);
}
