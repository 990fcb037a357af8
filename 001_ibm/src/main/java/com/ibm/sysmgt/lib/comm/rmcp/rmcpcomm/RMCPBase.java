package com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class RMCPBase
implements DataLayer {
    
    /**
     * Only RMCP version 6 is accepted; openConnection rejects any other version and send stamps
     * this value on every outbound packet.
     */
    protected final static int RMCP_VERSION_NUMBER = 6;
    /**
     * Sequence number 255 marks a message that asks for no acknowledgment, so tracked sequence
     * numbers never take this value.
     */
    protected final static int RMCP_ACKLESS_MESSAGE = 255;
    
    /**
     * Starting at 254 makes the first getInitialRMCPSeqNum call wrap to 0, because 254 + 15
     * exceeds 254.
     */
    private static int masterSequenceNum = RMCP_ACKLESS_MESSAGE - 1;
    private final static int INITIAL_SEQ_NUM_DELTA = 15;
    protected List packetDistributionList = null;
    protected DataLayer forwardLayer = null;
    protected DataPacketFactory packetFactory = null;
    protected InetAddress destAddr = null;
    int classOfMessage = 0;
    
    protected boolean outAckReq = true;
    protected int outSequenceNumber = 0;
    protected int inSequenceNumber = -1;
    protected boolean waitingForAck = false;
    /**
     * Guards waitingForAck and the wait/notify handshake between sendSynchronous and
     * receivePacket.
     */
    protected Object lock = new Object();
    
    public RMCPBase(DataLayer _forwardLayer, DataPacketFactory _packetFactory) {
        this(_forwardLayer, _packetFactory, true);
    }
    
    /** Full constructor
     * @param _forwardLayer - DataLayer code to call to actually send packet.
     * @param _packetFactory - DataPacket factory to be used to create RMCP packet
     * @param _outAckReq - if set to "false" oubound packets will not request acknoledgments
     */
    public RMCPBase(DataLayer _forwardLayer, DataPacketFactory _packetFactory, boolean _outAckReq) {
        forwardLayer = _forwardLayer;
        packetFactory = _packetFactory;
        outAckReq = _outAckReq;
        packetDistributionList = new ArrayList();
    }
    
    /** Dynamically sets/clears outbound ack request bit
     * @param _outAckReq
     */
    public void setRMCPACK(boolean _outAckReq) {
        this.outAckReq = _outAckReq;
    }
    
    /** Returns the current ack bit state
     * @param _outAckReq
     * @return - boolean
     */
    public boolean getRMCPACK(boolean _outAckReq) {
        return this.outAckReq;
    }
    
    /**
     * openConnection
     *
     * @param DataLayer dataLayer
     * @param DataConnection conn
     */
    public void openConnection(DataLayer dataLayer, DataConnection conn) throws SPException{
        RMCPConnection c = (RMCPConnection) conn;
        // The version is checked before any connection state is changed.
        if(c.getRMCPVersion() != RMCP_VERSION_NUMBER) throw new CommConnectionException("RMCPBase.openConnection() Unsupported RMCP version " + c.getRMCPVersion());
        destAddr = c.getAddress();
        classOfMessage = c.getRMCPMessageClass();
        // Each connection takes a fresh starting number from the shared counter, and inbound
        // tracking restarts unsynchronised.
        outSequenceNumber = getInitialRMCPSeqNum();
        inSequenceNumber = -1;
        waitingForAck = false;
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
        outSequenceNumber = 0;
        synchronized(packetDistributionList) {
            packetDistributionList.remove(dataLayer);
        }
        forwardLayer.closeConnection(this, conn);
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
        int status = 0;
        synchronized(lock) {
            RMCPPacket p = (RMCPPacket) packet;
            // sendSynchronous calls lock.wait, so it must run while holding lock.
            status = sendSynchronous(p, outSequenceNumber, classOfMessage);
        }
        // This runs only after send returns, so ackValid compares against the number just sent. A
        // timeout exception skips it, and the same number is used again.
        outSequenceNumber = advanceSequenceNum(outSequenceNumber);
        return status;
    }
    /**
     * resendPacket
     *
     * @param DataPacket packet
     */
    public int resendPacket(DataPacket packet) throws SPException {
        int status = 0;
        synchronized(lock) {
            RMCPPacket p = (RMCPPacket) packet;
            // A resend keeps the packet's existing sequence number instead of advancing the
            // counter.
            status = sendSynchronous(p, p.getRMCPSeqNum(), classOfMessage);
        }
        return status;
    }
    /*===========================================================
     * Inbound processing
     */
    public void receivePacket(DataPacket packet) {
        RMCPPacket p = (RMCPPacket) packet;
        synchronized(lock) {
            // While an ack is pending, every inbound packet is treated only as a possible ack.
            // Packets that do not match are dropped, not delivered.
            if(waitingForAck) {
                if(ackValid(p)) {
                    waitingForAck = false;
                    // Wakes the sender blocked in lock.wait inside sendSynchronous.
                    lock.notify();
                }
                return;
            }
        }
        if(! incommingMsgValid(p)) return;
        // Counts accepted sequenced messages only, wrapping as outbound numbers do. The first
        // sequenced message has already set the counter in incommingMsgValid.
        if(p.getRMCPSeqNum() != RMCP_ACKLESS_MESSAGE) inSequenceNumber = advanceSequenceNum(inSequenceNumber);
        // ackless messages are not acknowledged
        if(p.getRMCPSeqNum() != RMCP_ACKLESS_MESSAGE) {
            ackMessage(p);
        }
        synchronized(packetDistributionList) {
            for(int i = 0; i < packetDistributionList.size(); i++) {
                DataLayer layer = (DataLayer) packetDistributionList.get(i);
                layer.receivePacket(packet);
            }
        }
    }
    /*===========================================================
     * upper wrapper for the send method: adds acknoledgments and
     * retrys to the send() method
     */
    protected int sendSynchronous(RMCPPacket p, int seqNum, int classOfMsg) throws SPException {
        // The retry count is read before sending because the loop below decrements this local
        // copy.
        int retryCt = p.getRMCPRetryCount();
        int status = send(p, seqNum, classOfMsg);
        if(!this.outAckReq) return status;
        
        // The flag is set while lock is still held, so receivePacket cannot clear it before the
        // wait starts. An early ack is never lost.
        waitingForAck = true;
        try {
            // wait releases lock and returns on notify, timeout or spurious wakeup. waitingForAck
            // tells these apart. A timeout of 0 waits without limit.
            lock.wait(p.getRMCPAckTimeout());
        }catch(InterruptedException e) {
            throw new CommFailedException(e.getMessage());
        }
        if(waitingForAck) {
            // The count is the number of resends. For example, with a count of 3 there are up to 3
            // resends after the first send. With 0 there are none.
            if(retryCt > 0 ) {
                do {
                    ASMLog.warning.println("LIB - COMM.RMCP -- RMCPBase.sendSynchronous() ACK_TIMEOUT retrying");
                    // The resend goes straight to the forward layer, reusing the header that send
                    // already wrote.
                    status = forwardLayer.resendPacket((DataPacket)p);
                    try {
                        lock.wait(p.getRMCPAckTimeout());
                    }catch(InterruptedException e) {
                        throw new CommFailedException(e.getMessage());
                    }
                }while(waitingForAck && (--retryCt != 0));
            }
        }
        if(waitingForAck) {
            // Cleared so that a late ack is not matched, and incommingMsgValid then rejects it as
            // an ack.
            waitingForAck = false;
            ASMLog.error.println("LIB - COMM.RMCP -- RMCPBase.sendSynchronous() ACK_TIMEOUT error");
            throw new CommTimeoutException("LIB - COMM.RMCP -- RMCPBase.sendSynchronous() ACK_TIMEOUT error");
        }
        return status;
    }
    /*===========================================================
     * all send operations are funnelled through this method
     */
    protected int send(RMCPPacket p, int seqNum, int classOfMsg) throws SPException {
        p.setRMCPVersion(RMCP_VERSION_NUMBER);
        p.setRMCPReserved(0);
        // With acks off, a non-ack packet carries 255 so the peer does not acknowledge it. Acks
        // always carry the number of the message they acknowledge.
        if (outAckReq || (classOfMsg & 0x80) != 0) {
            p.setRMCPSeqNum(seqNum);
        } else {
            p.setRMCPSeqNum(RMCP_ACKLESS_MESSAGE);
        }
        p.setRMCPMesssageClass(classOfMsg);
        
        return forwardLayer.sendPacket((DataPacket)p);
    }
    /*===========================================================
     * When an inbound ack packet is receive it is validated by
     * this method
     */
    protected boolean ackValid(RMCPPacket p) {
        if(! p.isRMCPAck()) return false;
        // An ack must carry the number of the message in flight. outSequenceNumber is not advanced
        // until sendSynchronous returns.
        if(p.getRMCPSeqNum() != outSequenceNumber) return false;
        return true;
    }
    /*===========================================================
     * determines if an inbound incomming message is valid
     */
    protected boolean incommingMsgValid(RMCPPacket p) {
        if(! p.getDestinationAddr().equals(destAddr)) return false;
        if(p.getRMCPVersion() != RMCP_VERSION_NUMBER) return false;
        if(p.isRMCPAck()) return false;
        // Ackless messages bypass the sequence check.
        if(p.getRMCPSeqNum() == RMCP_ACKLESS_MESSAGE) return true;
        // The first sequenced message after open sets the expected number.
        if(inSequenceNumber < 0) {
            inSequenceNumber = p.getRMCPSeqNum();
            return true;
        }
        // Any gap or repeat is dropped without an ack.
        if(inSequenceNumber != p.getRMCPSeqNum()) return false;
        return true;
    }
    /*===========================================================
     * acknowledges an incomming message by sending an ack packet
     */
    protected void ackMessage(RMCPPacket p) {
        RMCPPacket ack = (RMCPPacket) packetFactory.getDataPacket(4);
        ack.setDestination(p.getDestinationAddr(), p.getDestinationPort());
        
        int ackSeqNum = p.getRMCPSeqNum();
        // Sets the high bit of the message class on the ack. For example, class 0x07 becomes 0x87.
        int ackMsgClass = p.getRMCPMessageClass() | 0x80;
        try {
            send(ack, ackSeqNum, ackMsgClass);
        }catch(SPException e) {
            ASMLog.error.println( "LIB - COMM.RMCP -- RMCPBase.ackMessage() ACK failed "+e);
        }
    }
    /*===========================================================
     * Advances sequences numbers for acknoledgments. 0XFF is
     * reserved, as it means acknowledgments have been turned off
     */
    protected static int advanceSequenceNum(int seqNum) {
        // Wraps 254 to 0, skipping 255. Example: 253 becomes 254, and 254 becomes 0.
        ++seqNum;
        if(seqNum == RMCP_ACKLESS_MESSAGE) return 0;
        return seqNum;
    }
    /*===========================================================
     * This method creates a non repeating sequence of starting sequence
     * numbers. This should allow for enough permutations of rmcp
     * sequence numbers va/a/vis starting values that inter-stack conflicts
     * will be minimized.
     */
    protected final static synchronized int getInitialRMCPSeqNum() {
        
        // Yields 0, 15, 30, ... 240, then 0 again, because 240 + 15 = 255 exceeds 254. The method
        // is synchronized because the counter is shared across all instances.
        if((masterSequenceNum + INITIAL_SEQ_NUM_DELTA) > (RMCP_ACKLESS_MESSAGE - 1)) {
            masterSequenceNum = 0;
        }else {
            masterSequenceNum += INITIAL_SEQ_NUM_DELTA;
        }
        return masterSequenceNum;
    }
    
}
