package com.ibm.sysmgt.lib.comm.rmcp.rspcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.List;

public class RSPBase
implements DataLayer {
    
    /* Session Phases
     */
    public static final int RSP_PHASE_UNCONNECTED = 0;
    /**
     * In this class only MSG_TRANSFER is tested. Every other phase is handled as pre-session.
     */
    public static final int RSP_PHASE_DISCOVERY   = 1;
    public static final int RSP_PHASE_CREATION    = 2;
    public static final int RSP_PHASE_MSG_TRANSFER= 3;
    public static final int RSP_PHASE_TERMINATION = 4;
    
    /* Supported version number
     */
    protected final static int RMCP_SUPPORT_VER = 6;
    
    /* Sesion IDs are assigned from a master index counter
     */
    private static long masterSessionIdIndex = 0;
    
    /* This is a special SessionID value that is used in
     * pre-session phases. All packets transmitted
     * with this value will bypass session-based authentication.
     */
    protected final static long RSP_BYPASS_SESSION_ID = 0;
    /**
     * Pre-session packets carry session ID 0 and sequence number 0.
     */
    protected final static long RSP_BYPASS_SEQUENCE_NUM = 0;
    
    // contains a list of other data layer objects that
    // will receive inbound messages
    protected List packetDistributionList = null;
    
    // defines what layer is to be called for forwarding packet
    protected DataLayer forwardLayer = null;
    
    // defines what phase the RSP layer is currently in
    protected int sessionPhase = RSP_PHASE_UNCONNECTED;
    
    // Remote console Session ID
    protected long SIDm = 0;
    
    // Local console Session ID
    protected long SIDc = 0;
    
    // outbound sequence number counter
    protected long outSequenceNum = 0;
    //inbound sequence number counter
    protected long inSequenceNum = 0;
    
    // Session Integrity Key
    byte[] SIK = null;
    
    public RSPBase(DataLayer _forwardLayer) {
        forwardLayer = _forwardLayer;
        packetDistributionList = new ArrayList();
    }
    
    /** This method opens an RSP session.
     * @param _SIDm
     * @param _SIDc
     * @param _SIK
     * @return always true
     */
    public boolean startSession(long _SIDm, long _SIDc, byte[] _SIK) {
        // Outbound numbering is pre-incremented, so the first sent number is 1. Inbound expects 1
        // first.
        outSequenceNum = 0;
        inSequenceNum = 1;
        SIDm = _SIDm;
        SIDc = _SIDc;
        SIK = _SIK;
        // From here on, sends are stamped with the session ID, sequence number and SIK, and
        // inbound packets are checked against them.
        sessionPhase = RSP_PHASE_MSG_TRANSFER;
        return true;
    }
    
    /**
     * openConnection
     *
     * @param DataLayer dataLayer
     * @param DataConnection conn
     */
    public void openConnection(DataLayer dataLayer, DataConnection conn) throws SPException{
        // Opening resets to pre-session state with bypass IDs and no key, so any previous session
        // is discarded.
        sessionPhase = RSP_PHASE_UNCONNECTED;
        SIDm = RSP_BYPASS_SESSION_ID;
        SIDc = RSP_BYPASS_SESSION_ID;
        SIK = null;
        outSequenceNum = 0;
        inSequenceNum = 0;
        
        synchronized(packetDistributionList) {
            packetDistributionList.add(dataLayer);
        }
        forwardLayer.openConnection(this, conn);
    }
    /**
     * closeConnection
     *
     * @param DataLayer dataLayer
     * @param DataConnection conn
     */
    public void closeConnection(DataLayer dataLayer, DataConnection conn) throws SPException {
        forwardLayer.closeConnection(this, conn);
        synchronized(packetDistributionList) {
            packetDistributionList.remove(dataLayer);
        }
    }
    public void shutDownLayer() {
        forwardLayer = null;
    }
    /**
     * sendPacket
     *
     * @param DataPacket packet
     */
    public int sendPacket(DataPacket packet) throws SPException {
        RSPPacket rspPkt = (RSPPacket) packet;
        if (sessionPhase == RSP_PHASE_MSG_TRANSFER) {
            // Outbound packets carry SIDc, while inbound packets are checked against SIDm.
            rspPkt.setRSPSessionID(SIDc);
            rspPkt.setRSPSeqNum(++outSequenceNum);
            // The trailer is configured before validateRSPMessage is called with SIK.
            rspPkt.configOutgoingRSPTrailer(RMCP_SUPPORT_VER);
            rspPkt.validateRSPMessage(SIK);
        } else {
            rspPkt.setRSPSessionID(RSP_BYPASS_SESSION_ID);
            rspPkt.setRSPSeqNum(RSP_BYPASS_SEQUENCE_NUM);
        }
        return forwardLayer.sendPacket(packet);
    }
    /**
     * resendPacket
     *
     * @param DataPacket packet
     */
    public int resendPacket(DataPacket packet) throws SPException {
        if (sessionPhase == RSP_PHASE_MSG_TRANSFER) {
            RSPPacket rspPkt = (RSPPacket) packet;
            // A resend takes a new sequence number, so validateRSPMessage is run again. Before a
            // session is started, the packet is forwarded unchanged.
            rspPkt.setRSPSeqNum(++outSequenceNum);
            rspPkt.validateRSPMessage(SIK);
        }
        return forwardLayer.sendPacket(packet);
    }
    /*===========================================================
     * Inbound processing
     */
    public void receivePacket(DataPacket packet) {
        RSPPacket rspPkt = (RSPPacket) packet;
        if (sessionPhase == RSP_PHASE_MSG_TRANSFER) {
            // Trailer indexes must be set before the session ID, sequence number and integrity can
            // be read.
            rspPkt.configRSPTrailerIndexes();
            if(rspPkt.getRSPSessionID() != SIDm) {
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() Session ID mismatch");
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() got "+rspPkt.getRSPSessionID()+", expected "+SIDm);
                return;
            }
            // Needs an exact match. A gap, repeat or reordered packet is dropped and the counter
            // stays put.
            if( rspPkt.getRSPSeqNum() != inSequenceNum) {
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() Sequence Number mismatch");
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() got "+rspPkt.getRSPSeqNum()+", expected "+inSequenceNum);
                return;
            }
            if(!rspPkt.isRSPMessageValid(SIK)) {
                ASMLog.warning.println("LIB - COMM.RMCP -- RSPBase.receivePacket() Integrity Failure");
                return;
            }
            // Advanced only after the session, sequence and integrity checks all pass.
            inSequenceNum++;
        } else {
            // Before a session is started, only packets with the bypass session ID are delivered.
            // All others are silently dropped.
            if(rspPkt.getRSPSessionID() != RSP_BYPASS_SESSION_ID) {
                return;
            }
        }
        synchronized(packetDistributionList) {
            for(int i = 0; i < packetDistributionList.size(); i++) {
                DataLayer layer = (DataLayer) packetDistributionList.get(i);
                layer.receivePacket(packet);
            }
        }
    }
    /*===========================================================
     * This method returns the next session ID from the master
     * index counter, wrapping from -1 back to 1
     */
    public final static synchronized long geFreeRSPSessionId() {
        
        // Starts from 0, so the first ID is 1. After overflow the values run from Long.MIN_VALUE
        // up to -2, and then jump to 1. So 0, the bypass ID, and -1 are never returned.
        if (++masterSessionIdIndex == -1) {
            masterSessionIdIndex = 1;
        }
        return masterSessionIdIndex;
    }
}
