package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIMessagePacket;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPPacket;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPPacketFormatter;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * A class used to format messages to send to an IPMI
 * capable platform.
 */
public class IPMILanPacket implements RMCPPacket, IPMIMessagePacket
{
    public static final int UDP_CONSTANT_LENGTH = 44;
    
    //Protected constants used by the class
    protected static final int RMCP_HEADER_OFFSET           =  0;
    public static final int RMCP_HEADER_SIZE                = 4;
    protected static final int RMCP_VERSION_NUMBER          = 6;
    protected static final int RMCP_ACKLESS_MESSAGE         = 0xFF;

    /**
     * The session header starts right after the 4-byte RMCP header.
     */
    protected static final int IPMI_SESSION_HEADER_OFFSET     = 4;
    
    // Constants associated with an IPMI V1.5 session header
    protected static final int IPMI_15_SESSION_OFFSET_AUTH_TYPE   = 4;
    protected static final int IPMI_15_SESSION_OFFSET_SEQ_NUMBER  = 5;
    protected static final int IPMI_15_SESSION_OFFSET_SESSION_ID  = 9;

    /**
     * The auth code and the 1.5 message length share offset 13. When an auth code is present, the
     * length moves past its 16 bytes.
     */
    public static final int IPMI_15_SESSION_OFFSET_AUTH_CODE     = 13;
    protected static final int IPMI_15_SESSION_OFFSET_MSG_LEN     = 13;
    public static final int IPMI_15_SESSION_HEADER_SZ            = 10;
    public static final int IPMI_15_SESSION_AUTH_CODE_SZ         = 16;

	// Constants associated with an IPMI V2.0 session header
	protected static final int IPMI_20_SESSION_OFFSET_PAYLOAD_TYPE = 5;
	protected static final int IPMI_20_SESSION_OFFSET_SESSION_ID   = 6;
	protected static final int IPMI_20_SESSION_OFFSET_SEQ_NUMBER   = 10;
	protected static final int IPMI_20_SESSION_OFFSET_PAYLOAD_LEN  = 14;
	protected static final int IPMI_20_SESSION_OFFSET_PAYLOAD      = 16;
	public static final int IPMI_20_SESSION_HEADER_SZ             = 12;
	public static final int IPMI_20_SESSION_OVERHEAD_OEM          = 6;

    // Constants that deal with payload type
	protected static final int IPMI_20_PAYLOAD_MSK_ENCRYPT        = 0x80;
	protected static final int IPMI_20_PAYLOAD_MSK_AUTHENTICATE   = 0x40;
	protected static final int IPMI_20_PAYLOAD_MSK_TYPE           = 0x3f;
	protected static final int IPMI_20_PAYLOAD_VAL_ENCRYPT        = 0x80;
	protected static final int IPMI_20_PAYLOAD_VAL_AUTHENTICATE   = 0x40;
    
    // Request constants that are relative to the start of the payload data
    protected static final int REQ_OFFSET_RESP_ADDR   = 0;
    /**
     * NetFn uses the upper six bits and the responder LUN the lower two bits of the same byte,
     * which is why both offsets are 1.
     */
    protected static final int REQ_OFFSET_NETFN       = 1;

    protected static final int REQ_OFFSET_RESP_LUN    = 1;
    protected static final int REQ_OFFSET_1ST_CHECKSUM= 2;

    protected static final int REQ_OFFSET_REQ_ADDR    = 3;
    /**
     * The sequence number and requester LUN share byte 4 the same way: upper six bits and lower
     * two bits.
     */
    protected static final int REQ_OFFSET_REQ_SEQ     = 4;
    
    protected static final int REQ_OFFSET_REQ_LUN     = 4;
    protected static final int REQ_OFFSET_REQ_CMD     = 5;
    
    protected static final int REQ_OFFSET_REQ_DATA    = 6;
    
    // Response constants that are relative to the start of the payload data
    protected static final int RESP_OFFSET_REQ_ADDR    = 0;
    /**
     * A response swaps the address order: the requester address comes first at 0 and the responder
     * address at 3.
     */
    protected static final int RESP_OFFSET_NETFN       = 1;

    protected static final int RESP_OFFSET_REQ_LUN     = 1;
    protected static final int RESP_OFFSET_1ST_CHECKSUM= 2;

    protected static final int RESP_OFFSET_RESP_ADDR   = 3;
    protected static final int RESP_OFFSET_REQ_SEQ     = 4;
    
    protected static final int RESP_OFFSET_RESP_LUN    = 4;
    protected static final int RESP_OFFSET_CMD         = 5;
    
    /**
     * The completion code takes byte 6, pushing response data to byte 7, one later than request
     * data.
     */
    protected static final int RESP_OFFSET_COMPLETION_CODE = 6;
    protected static final int RESP_OFFSET_RESP_DATA       = 7;
    
    
    // Checksum constants 
    protected static final int LENGTH_1ST_CHECKED_BYTES    = 2;
    /**
     * The second checksum skips the first three bytes and excludes itself: 3 + 1 = 4.
     */
    protected static final int LENGTH_IPMIMSG_OUT_2ND_CHECKSUM  = 4;
    
    // The size of the request message header (including the second checksum)
    public static final int IPMI_REQUEST_MESSAGE_HEADER_SZ = 
            REQ_OFFSET_REQ_DATA + 1;
    
    // The size of the response message header (including the second checksum)
    public static final int IPMI_RESPONSE_MESSAGE_HEADER_SZ = 
            RESP_OFFSET_RESP_DATA +1;
            
    protected byte[] pktBuffer = null;
    
    /** 
     * The length of the data in the packet.
     */
    protected int pktLength = 0;

    /**
     * Indicates if the packet represents a request or returned reply.
     * The difference is relevant because of size and order of the bytes
     * in the packet.
     */
    protected boolean requestMessage = true;
    
    // Location of other items within the packet.
    protected int ipmiVersion = 0;
    protected int ipmiAuthType = 0;
    protected int ipmiPayloadType = 0;
    protected boolean ipmiPayloadEncrypted = false;
    protected boolean ipmiPayloadAuthenticated = false;
    protected int ipmiPayloadHeaderLength = 0;
    protected int ipmiPayloadDataLength = 0;
    protected int ipmiPayloadDataOffset = 0;
    protected int ipmiPayloadTrailerLength = 0;
    protected int ipmiPayloadLengthOffset = 0;
 	protected int ipmiPayloadOffset = 0;
    
    /** The destination port for this packet. */
    protected int destinationPort = 0;
    
    /** The address we're sending to. */
    protected InetAddress destinationAddr =null;

    /** The allowed number of retries. */
    protected int IPMIRetryCount = 0;

    /** The response timeout value. */
    protected int IPMIResponseTimeout = 0;

    /**
     * A constructor that will set up the IPMILanPacket class
     * with an appropriate default header. The packet is setup with all
     * of the default values for an IPMI address. The message will be
     * treated as a <i>request</i> message.
     *
     * @param buffer The byte packet of data to set ourselves to use
     */
    public IPMILanPacket(byte[] buffer)
    {
        // The caller's array is kept without copying, and the RMCP header is written into it, so
        // it must hold at least 4 bytes. The length is the whole array, and the packet is treated
        // as a request at version 0 until setVersion is called.
        pktBuffer = buffer;
        pktLength = buffer.length;
        populateDefaultRMCPHeader();        
    }
    /**
     * This constructor creates the IPMI packet based on a UDP network
     * packet.  It takes this packet to be a reply message.
     */
    public IPMILanPacket( DatagramPacket dgPacket)
    {
        requestMessage = false;
        pktLength = dgPacket.getLength();
        pktBuffer = new byte[pktLength];
        // The copy starts at offset 0 of the datagram's array, so later reuse of that buffer for
        // another receive does not change this packet.
        System.arraycopy(dgPacket.getData(), 0, pktBuffer, 0, pktLength);
        // For a received reply, these hold the sender's address and port.
        destinationAddr = dgPacket.getAddress();
        destinationPort = dgPacket.getPort();
        
        ipmiAuthType = (pktLength <= IPMI_15_SESSION_OFFSET_AUTH_TYPE) ? 0 :
                        (int) IntelByteBuffer.ReadUCHAR(pktBuffer,
                                                     IPMI_15_SESSION_OFFSET_AUTH_TYPE);
          
        // This is where we check if the packet we found is an IPMI 2.0
        // packet. If the authentication type is 6, then it means we are
        // on version 2.0
        if (ipmiAuthType == 6)
        {
            ipmiVersion = 2;
            
            int pval = (pktLength <= IPMI_20_SESSION_OFFSET_PAYLOAD_TYPE) ? 0 :
                        (int) IntelByteBuffer.ReadUCHAR(pktBuffer,
                                                       IPMI_20_SESSION_OFFSET_PAYLOAD_TYPE);
            ipmiPayloadType = (pval & IPMI_20_PAYLOAD_MSK_TYPE);
            
            if ((pval & IPMI_20_PAYLOAD_MSK_ENCRYPT) != 0)
                ipmiPayloadEncrypted = true;
                
            if ((pval & IPMI_20_PAYLOAD_MSK_AUTHENTICATE) != 0)
                ipmiPayloadAuthenticated = true;
            
            ipmiPayloadLengthOffset = IPMI_20_SESSION_OFFSET_PAYLOAD_LEN;
            
            // OEM explicit payloads carry extra bytes in the session header
            if (ipmiPayloadType == 2)
                ipmiPayloadLengthOffset += IPMI_20_SESSION_OVERHEAD_OEM;
                
            // Example: a plain 2.0 payload has its two-byte length at 14 and its payload at 16.
            // Payload type 2 shifts both by 6, to 20 and 22.
            ipmiPayloadOffset = ipmiPayloadLengthOffset + 2;
            
            ipmiPayloadHeaderLength = 0;
            ipmiPayloadTrailerLength = 0;
            ipmiPayloadDataOffset = ipmiPayloadOffset;
            ipmiPayloadDataLength = (pktLength < ipmiPayloadLengthOffset + 2) ? 0 :
                    (int) IntelByteBuffer.ReadUSHORT(pktBuffer, ipmiPayloadLengthOffset);
        }
        else
        {
            ipmiVersion = 1;
            ipmiPayloadLengthOffset = IPMI_15_SESSION_OFFSET_MSG_LEN;
            // An authentication code precedes the message length when an auth type is set
            if (ipmiAuthType != 0)
            {
                ipmiPayloadAuthenticated = true;
                ipmiPayloadLengthOffset += IPMI_15_SESSION_AUTH_CODE_SZ;
            }
            // Example: auth type 0 puts the one-byte length at 13 and the payload at 14. Any other
            // auth type inserts the 16-byte auth code first, moving them to 29 and 30.
            ipmiPayloadOffset = ipmiPayloadLengthOffset + 1;
            ipmiPayloadHeaderLength = 0;
            ipmiPayloadTrailerLength = 0;
            ipmiPayloadDataOffset = ipmiPayloadOffset;
            ipmiPayloadDataLength = (pktLength <= ipmiPayloadLengthOffset) ? 0 :
                    (int) IntelByteBuffer.ReadUCHAR(pktBuffer, ipmiPayloadLengthOffset);
        }

        // The declared payload length cannot extend past the received bytes
        int available = Math.max(0, pktLength - ipmiPayloadDataOffset);
        // The declared length is clipped to the bytes actually received, and Math.max gives 0 for
        // a datagram shorter than the payload offset. Example: a 20-byte 1.5 reply without auth
        // has its payload at 14, so a declared length of 10 becomes 6.
        if (ipmiPayloadDataLength > available)
        {
            ipmiPayloadDataLength = available;
        }
    }
    
    /**
     * Calculates the two's complement checksum of a range of bytes.
     * @param pktBuffer The buffer holding the bytes to be checksummed
     * @param ipmiPayloadDataOffset The offset of the first byte in the buffer
     * @param ipmiPayloadDataLength The number of bytes to include.
     * @return The checksum of the given bytes
     */
    protected static int calculateChecksum(byte[] pktBuffer, int ipmiPayloadDataOffset, int ipmiPayloadDataLength)
    {
        String logPrefix = "LIB - IPMI.COMM -- IPMILanPacket.calculateChecksum()";
        int sum = 0;
        for (int i = ipmiPayloadDataOffset;
             i < ipmiPayloadDataOffset + ipmiPayloadDataLength; 
             i++)
        {
            // Bytes are signed and Java's % keeps the sign, so sum stays within -255..255. The
            // 0xFF mask below folds either sign into 0..255.
            sum =  (sum + pktBuffer[i]) % 256;
        }
        
        // Example: bytes 0x20 and 0x18 sum to 56, giving checksum 200, and 200 + 56 is 0 modulo
        // 256. A zero or negative length sums nothing and yields 0.
        int checksum = (0xFF & (~sum + 1));
        int validate = (checksum + sum) % 256;

        if (validate != 0)
        {
            ASMLog.error.println(logPrefix + "Internal verify error: sum = " +
                                               sum);
            ASMLog.error.println(logPrefix + "Internal verify error: validate = " +
                                               validate);
        }
        return checksum;
    }

    /**
     * This convenience method will verify both checksums and return true
     * if and only if they are both valid.
     */
    public boolean validateChecksums()
    {
        // The first checksum covers payload bytes 0 and 1 and is compared with byte 2. Requests
        // and responses use the same offsets here, so this works for both.
        int firstChecksum = calculateChecksum(pktBuffer,
                                              ipmiPayloadDataOffset,
                                              LENGTH_1ST_CHECKED_BYTES);
        if (getFirstCheckSum() != firstChecksum)
        {
            return false;
        }

        // The range starts at byte 3 and spans dataLength - 4 bytes, stopping just before the last
        // byte. Example: an 8-byte response with no data sums bytes 3 to 6 and checks byte 7.
        int secChecksum = calculateChecksum(pktBuffer,
                                       ipmiPayloadDataOffset + RESP_OFFSET_RESP_ADDR,
                                       ipmiPayloadDataLength - LENGTH_IPMIMSG_OUT_2ND_CHECKSUM);
        if (getSecondCheckSum() != secChecksum)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * @return Returns a reference to the internal byte array that holds
     * the data for the packet.
     */
    public byte[] getData()
    {
        // This returns the live array, so writes through either side are seen by the other.
        return (pktBuffer);
    }
   
    /**
     * Sets the byte buffer data for a request.
     * @param data The byte buffer to reference.
     */
    public void setData(byte[] data)
    {
        // pktLength is not updated here; call setDataLength when the new array's size differs.
        pktBuffer = data;
    }
    
    /**
     * @return Returns the length of the data stored in this packet
     */
    public int getDataLength()
    {
        return pktLength;
    }

    /**
     * Sets length of data stored in this packet
     * @param dataLength The data length that this packet should use
     */ 
    public void setDataLength(final int dataLength)
    {
        this.pktLength = dataLength;
    }
 
    /**
     * Provides access to the destination address.
     *
     * @return The InetAddress which we are communicating with.
     */
    public InetAddress getDestinationAddr()
    {
        return (destinationAddr);
    }

    /**
     * Provides access to the destination port.
     *
     * @return The port on target host which we are communicating with.
     */
    public int getDestinationPort()
    {
        return (destinationPort);
    }
    
    /**
     * Sets the destination to a particular address and port.
     *
     * @param _destinationAddr The address for the destination IPMI agent
     * @param _destinationPort Port number for the destination IPMI agent
     */
    public void setDestination(InetAddress _destinationAddr, int _destinationPort)
    {
        setDestinationAddr(_destinationAddr);
        setDestinationPort(_destinationPort);
    }

    /**
     * Method to set the destination address
     * @param _destinationAddr Destination address to be set to this RMCPPacket
     */
    public void setDestinationAddr(InetAddress _destinationAddr)
    {
        destinationAddr = _destinationAddr;
    }

    /**
     * Method to set the destination port
     * @param _destinationPort Destination port to be set to this RMCPPacket
     */
    public void setDestinationPort(int _destinationPort)
    {
        destinationPort = _destinationPort;
    }

    /**
     * @return Offset in the packet of the RMCP header.
     */
    public int getRMCPHdrOffset()
    {
        return (RMCP_HEADER_OFFSET);
    }
    
    /**
     * @return Current RMCP packet version
     */
    public int getRMCPVersion()
    {
        return (RMCPPacketFormatter.getRMCPVersion(pktBuffer, getRMCPHdrOffset()));
    }
            
    /**
     * @param ver Set version of the RMCP packet
     */
    public void setRMCPVersion(final int ver)
    {
        RMCPPacketFormatter.setRMCPVersion(pktBuffer, getRMCPHdrOffset(), ver);
    }
            
    /**
     * @return Current RMCP reserved value
     */
    public int getRMCPReserved()
    {
        return (0);
    }
            
    /**
     * @param res Set Reserved value of the RMCP packet
     */
    public void setRMCPReserved(final int res)
    {
        RMCPPacketFormatter.setRMCPReserved(pktBuffer, getRMCPHdrOffset(), res);
    }
            
    /**
     * @return Current RMCP sequence number
     */
    public int getRMCPSeqNum()
    {
        return (RMCPPacketFormatter.getRMCPSeqNum(pktBuffer, getRMCPHdrOffset()));
    }
            
    /**
     * @param seqNum Sequence number of the RMCP packet
     */
    public void setRMCPSeqNum(final int seqNum)
    {
        RMCPPacketFormatter.setRMCPSeqNum(pktBuffer, getRMCPHdrOffset(), seqNum);
    }

    /**
     * @return Current RMCP message class. 
     */
    public int getRMCPMessageClass()
    {
        return (RMCPPacketFormatter.getRMCPMessageClass(pktBuffer, getRMCPHdrOffset()));
    }
            
    /**
     * @param msgClass Sets the RMCP message class. 
     */
    public void setRMCPMesssageClass(final int msgClass)
    {
        RMCPPacketFormatter.setRMCPMesssageClass(pktBuffer, getRMCPHdrOffset(), msgClass);
    }
            
    /**
     * @return Current Acknowledgement timeout value of the RMCP packet
     */
    public int getRMCPAckTimeout()
    {
        return (0);
    }
            
    /**
     * @param ackTimeout Set Acknowledgement timeout value of the RMCP packet
     */
    public void setRMCPAckTimeout(final int ackTimeout)
    {
        //Do Nothing
    }
            
    /**
     * @return Current value of Retry Count for this RMCP packet
     */
    public int getRMCPRetryCount()
    {
        return (0);
    }
            
    /**
     * @param retryCount Setting Retry Count for this RMCP packet
     */
    public void setRMCPRetryCount(final int retryCount)
    {
        //Do Nothing
    }
            
    
    /**
     * This will query the packet and return whether or not
     * the specified packet is considered an ACK packet.  A packet is recognized
     * as an ACK packet by the ACK bit of its RMCPMessageClass.
     *
     * @return Whether or not I'm an ACK packet.
     */
    public boolean isRMCPAck()
    { 
        // Bit 7 of the message class is the ACK flag.
        if( (getRMCPMessageClass() & 0x80) == 0x80)
        {
            return true;
        }

        return false;
        
    }

    /**
     * Fills in the default RMCP header.
     */
    protected void populateDefaultRMCPHeader()
    {

        // These writes touch header bytes 0 to 3 only.
        setRMCPVersion(RMCP_VERSION_NUMBER);          //Set default RMCP version
        setRMCPReserved(0);                     //Set default RMCP Reserved bit
        setRMCPSeqNum(RMCP_ACKLESS_MESSAGE);                  //Set RMCP sequence number for messages that need no RMCP ACK
        setRMCPMesssageClass(7);//Set RMCP message class to IPMI message
    }

    /** {@inheritDoc} */
    public int getVersion()
    {
        return ipmiVersion;
    } 

    /** {@inheritDoc} */
    public void setVersion(int version)
    {
        // Any value other than 1, including 0, is treated as 2.0 and writes auth type 6. Setting 1
        // writes nothing, so the auth type byte keeps its last value. Offsets are not recomputed
        // here; setAuthenticationType or setPayloadType does that.
        ipmiVersion = version;
        if (version != 1)
        {
            // If we set this as other than version 1 then it implies we are on
            // v2.0
            IntelByteBuffer.WriteUCHAR(pktBuffer,
                                       6, 
                                       IPMI_15_SESSION_OFFSET_AUTH_TYPE);
            ipmiAuthType = 6;
        }
    }

    /** {@inheritDoc} */
    public int getAuthenticationType()
    {
        return ipmiAuthType;
    } 

    /** {@inheritDoc} */
    public void setAuthenticationType(int authType)
    {
        // This has no effect unless setVersion(1) came first. A packet built from a byte array
        // starts at version 0, so the call returns without writing anything.
        if (ipmiVersion != 1)
            return;
            
        IntelByteBuffer.WriteUCHAR(pktBuffer, 
                                   authType,
                                   IPMI_15_SESSION_OFFSET_AUTH_TYPE);

        ipmiAuthType = authType;
        
        // Recompute the offsets depending on whether an authentication
        // code is present.
        
        ipmiPayloadLengthOffset = IPMI_15_SESSION_OFFSET_MSG_LEN;
        if (authType != 0)
        {
            ipmiPayloadAuthenticated = true;
            ipmiPayloadLengthOffset += IPMI_15_SESSION_AUTH_CODE_SZ;
        }
        ipmiPayloadOffset = ipmiPayloadLengthOffset + 1;
    }

    /** {@inheritDoc} */
    public int getPayloadType()
    {
        return ipmiPayloadType;
    } 

    /** {@inheritDoc} */
    public void setPayloadType(int type, 
                               boolean encrypted,
                               boolean authenticated)
    {
        // Only version 1 is excluded, so the byte-array default of 0 is handled with the 2.0
        // layout here and in the session ID and sequence accessors.
        if (ipmiVersion == 1)
            return;

        // The stored type keeps only the low six bits. The encrypt and authenticate flags go only
        // into the byte written below.
        type = type & IPMI_20_PAYLOAD_MSK_TYPE;
        ipmiPayloadType = type;
    
        if (encrypted)
        {
            ipmiPayloadEncrypted = true;
            type = type | IPMI_20_PAYLOAD_MSK_ENCRYPT;
        }
        
        if (authenticated)
        {
            ipmiPayloadAuthenticated = true;
            type = type | IPMI_20_PAYLOAD_MSK_AUTHENTICATE;
        }
        
        // Compute the new offsets of the data
        ipmiPayloadLengthOffset = IPMI_20_SESSION_OFFSET_PAYLOAD_LEN;
        if (ipmiPayloadType == 2)
        {
            ipmiPayloadLengthOffset += IPMI_20_SESSION_OVERHEAD_OEM;
        }
        // Only the length and payload offsets move here. ipmiPayloadDataOffset is set by
        // setPayloadInfo, which must run after this.
        ipmiPayloadOffset = ipmiPayloadLengthOffset + 2;
    
        // Insert this payload type into the proper place within the
        // response or request message.
        IntelByteBuffer.WriteUCHAR(pktBuffer, 
                                   type,
                                   IPMI_20_SESSION_OFFSET_PAYLOAD_TYPE);        
    }

    /** {@inheritDoc} */
    public int getSessionID()
    {
        int offset;
        
        if (ipmiVersion == 1)
        {
            offset = IPMI_15_SESSION_OFFSET_SESSION_ID;
        }
        else
        {
            offset = IPMI_20_SESSION_OFFSET_SESSION_ID;
            // Payload type 2 shifts the 2.0 session ID from 6 to 12. The 1.5 session ID sits at 9.
            if (ipmiPayloadType == 2)
                    offset += IPMI_20_SESSION_OVERHEAD_OEM;
        }
        
        return (int) IntelByteBuffer.ReadULONG(pktBuffer, offset);
    } 

    /** {@inheritDoc} */
    public void setSessionID(final int sessionID)
    {
        int offset;
        
        if (ipmiVersion == 1)
        {
            offset = IPMI_15_SESSION_OFFSET_SESSION_ID;
        }
        else
        {
            offset = IPMI_20_SESSION_OFFSET_SESSION_ID;
            if (ipmiPayloadType == 2)
                    offset += IPMI_20_SESSION_OVERHEAD_OEM;
        }

        IntelByteBuffer.WriteULONG(pktBuffer, sessionID, offset);
    }

    /** {@inheritDoc} */
    public int getSessionSeqNum()
    {
        int offset;
        
        if (ipmiVersion == 1)
        {
            offset = IPMI_15_SESSION_OFFSET_SEQ_NUMBER;
        }
        else
        {
            offset = IPMI_20_SESSION_OFFSET_SEQ_NUMBER;
            // Payload type 2 shifts the 2.0 sequence number from 10 to 16. The 1.5 sequence number
            // sits at 5.
            if (ipmiPayloadType == 2)
                    offset += IPMI_20_SESSION_OVERHEAD_OEM;
        }

        return (int) IntelByteBuffer.ReadULONG(pktBuffer, offset);
    }

    /** {@inheritDoc} */
    public void setSessionSeqNum(final int sessionSeqNum)
    {
        int offset;
        
        if (ipmiVersion == 1)
        {
            offset = IPMI_15_SESSION_OFFSET_SEQ_NUMBER;
        }
        else
        {
            offset = IPMI_20_SESSION_OFFSET_SEQ_NUMBER;
            if (ipmiPayloadType == 2)
                offset += IPMI_20_SESSION_OVERHEAD_OEM;
        }
    
        IntelByteBuffer.WriteULONG(pktBuffer, sessionSeqNum, offset);
    }
    
    /** {@inheritDoc} */
    public boolean queryEncrypted()
    {
        return ipmiPayloadEncrypted;
    }
    
    /** {@inheritDoc} */
    public boolean queryAuthenticated()
    {
        return ipmiPayloadAuthenticated;     
    }

    /** {@inheritDoc} */
    public void setPayloadInfo(int headerLength,
                               int dataLength,
                               int trailerLength)
    {
        // Call this only after version, auth type and payload type are set, since the data offset
        // is derived from ipmiPayloadOffset. The data length also places the second checksum, so
        // it must count the message header, data and both checksums.
        ipmiPayloadHeaderLength = headerLength;
        ipmiPayloadDataLength   = dataLength;
        ipmiPayloadTrailerLength = trailerLength;
        // For replies the length field in the buffer is left as received; only requests get it
        // rewritten.
        ipmiPayloadDataOffset    = ipmiPayloadOffset + headerLength;
        
        // Since payload length has been specified we will 
        // populate the proper length field in the IPMI header for
        // an outgoing request.
        
        if (requestMessage)
                setPayloadLength(headerLength + dataLength + trailerLength);
    }
    
    /** {@inheritDoc} */
    public int getPayloadLength()
    {
        // For received packets the header and trailer lengths are 0, so this equals the clipped
        // data length.
        return (ipmiPayloadHeaderLength + 
                    ipmiPayloadDataLength + 
                        ipmiPayloadTrailerLength);
    } 

    /** {@inheritDoc} */
    public void setPayloadLength(int len)
    {
        // The 1.5 length is one byte, so values above 255 do not fit. The 2.0 length is two bytes.
        if (ipmiVersion == 1)
            IntelByteBuffer.WriteUCHAR(pktBuffer, len, ipmiPayloadLengthOffset);
        else
            IntelByteBuffer.WriteUSHORT(pktBuffer, len, ipmiPayloadLengthOffset);  
    }

    /** {@inheritDoc} */
    public int getPayloadOffset()
    {
        return ipmiPayloadOffset;
    }

    /** {@inheritDoc} */
    public byte[] getPayloadData()
    {
        // This returns a new array, so changes to it do not reach the packet.
        byte[] data = new byte[ipmiPayloadDataLength];
        System.arraycopy(pktBuffer, 
                         ipmiPayloadDataOffset,
                         data,
                         0,
                         ipmiPayloadDataLength);
        
        return data;
    } 

    /** {@inheritDoc} */
    public void setPayloadData(IPMIRequest request)
    {
        /** Builds the packet buffer */
        setResponderSlaveAddress(request.getRsAddr());  
        // NetFn and responder LUN share byte 1. setNetworkFunctionCode keeps the low two bits and
        // setResponderLUN then replaces them, so the finished byte is the same in either order.
        setNetworkFunctionCode(request.getNetFn());    
        setResponderLUN(request.getLUN());             
        // This must be computed only after bytes 0 and 1 are final, because those two bytes are
        // what it covers.
        int firstChecksum = calculateChecksum(pktBuffer,
                                              ipmiPayloadDataOffset,
                                              LENGTH_1ST_CHECKED_BYTES);
        setFirstCheckSum(firstChecksum);
        
        /** Fill in the second set of bytes */
        setRequesterAddress((byte) 0x83);   // Slave Address.
        // Every request built here uses requester address 0x83, sequence 0 and LUN 2.
        setRequesterSeqNum(0);
        setRequesterLUN(2);
        setCommand(request.getCmd());
        // The request data starts at byte 6 of the payload data. It must be in place before the
        // second checksum is computed.
        request.fillInData( pktBuffer, (ipmiPayloadDataOffset+REQ_OFFSET_REQ_DATA) );
        
        /** Generates the CheckSum to be used by the packet  */
        int secChecksum = calculateChecksum(pktBuffer, 
                                           ipmiPayloadDataOffset+REQ_OFFSET_REQ_ADDR, 
                                           ipmiPayloadDataLength - 
                                                LENGTH_IPMIMSG_OUT_2ND_CHECKSUM);
           
        // The second checksum covers bytes 3 through dataLength - 2 and is written at the last
        // byte. Example: one data byte gives dataLength 8, so bytes 3 to 6 are summed and the
        // checksum lands at byte 7.
        setSecondCheckSum(secChecksum);
    }
                        
    /** {@inheritDoc} */
    public int getPacketOffset()
    {
        return IPMI_SESSION_HEADER_OFFSET;
    }                   

    /** @return The length of the packet.*/
    public int getPacketLength()
    {
        // This excludes the 4-byte RMCP header. Example: a 30-byte datagram gives 26.
        return pktLength - IPMI_SESSION_HEADER_OFFSET;
    }
    
    /** @return The first address field. */
    public int getResponderSlaveAddress()
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_RESP_ADDR;
        else
            offset += RESP_OFFSET_RESP_ADDR;
        
        int rsAddr = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);

        return rsAddr;
    }
    
    /** @param rsAddr The responder slave address**/
    public void setResponderSlaveAddress(int rsAddr)
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_RESP_ADDR;
        else
            offset += RESP_OFFSET_RESP_ADDR;
    
        IntelByteBuffer.WriteUCHAR(pktBuffer, 
                                   rsAddr, 
                                   offset);
    }
    
    /** @return Function Code */
    public int getNetworkFunctionCode()
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_NETFN;
        else
            offset += RESP_OFFSET_NETFN;
        
        int netFn = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);
        // Example: byte 0x1A yields netFn 6; the LUN value 2 is masked away.
        netFn = (netFn & 0xFC) >> 2;

        return netFn; 
    }
    
    /** @param netFn NetFn */
    public void setNetworkFunctionCode(int netFn)
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_NETFN;
        else
            offset += RESP_OFFSET_NETFN;
            
        // This is a read-modify-write so the LUN in the low two bits survives. netFn is not
        // masked, so callers must pass 0..63. Example: netFn 6 with LUN 2 gives 0x1A.
        int bottom = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);
        bottom &= 0x03;
        
        int munged = ((netFn << 2) | bottom);        
        IntelByteBuffer.WriteUCHAR(pktBuffer, munged, offset);
    }
        
    /** @return Responder LUN*/
    public int getResponderLUN()
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_RESP_LUN;
        else
            offset += RESP_OFFSET_RESP_LUN;
        
        int rsLUN = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);
        rsLUN &= 0x03;

        return (rsLUN); 
    }                              
    
   /** @param rsLUN The Responder LUN **/
    public void setResponderLUN(int rsLUN)
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_RESP_LUN;
        else
            offset += RESP_OFFSET_RESP_LUN;
            
        // This keeps the netFn bits in the upper six bits and replaces only the LUN.
        int top = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);
        top &= 0xFC;
        
        int munged = top | (rsLUN & 0x03);
        
        IntelByteBuffer.WriteUCHAR(pktBuffer, munged, offset);
    }             
    
    /** @return The first checksum */
    public int getFirstCheckSum()
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_1ST_CHECKSUM;
        else
            offset += RESP_OFFSET_1ST_CHECKSUM;
        
        int checksum = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);

        return checksum;        
    }                          
    
   /** @param checksum Checksum */
    public void setFirstCheckSum(int checksum)
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_1ST_CHECKSUM;
        else
            offset += RESP_OFFSET_1ST_CHECKSUM;
            
        IntelByteBuffer.WriteUCHAR(pktBuffer, checksum, offset);
    }             
    
    /** @return Requester Address Sent from */
    public int getRequesterAddress()
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_REQ_ADDR;
        else
            offset += RESP_OFFSET_REQ_ADDR;
        
        int rqAddr = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);

        return rqAddr;        
    }                        
    
     /** @param rqAddr The requester's address. */
    public void setRequesterAddress(int rqAddr)
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_REQ_ADDR;
        else
            offset += RESP_OFFSET_REQ_ADDR;
            
        IntelByteBuffer.WriteUCHAR(pktBuffer, rqAddr, offset);
    }      
    
    /** @return Sequence Number Sent */
    public int getRequesterSeqNum()
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_REQ_SEQ;
        else
            offset += RESP_OFFSET_REQ_SEQ;
        
        int rqSeq = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);
        rqSeq = (rqSeq & 0xFC) >> 2;

        return rqSeq; 
    }                          
    
    /** @param rqSeq The request Sequence Number */
    public void setRequesterSeqNum(int rqSeq)
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_REQ_SEQ;
        else
            offset += RESP_OFFSET_REQ_SEQ;
            
        // This keeps the LUN bits. rqSeq is not masked, so it must be 0..63.
        int bottom = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);
        bottom &= 0x03;
        
        int munged = ((rqSeq << 2) | bottom);
        
        IntelByteBuffer.WriteUCHAR(pktBuffer, munged, offset);
    }
        
    /** @return Request LUN */
    public int getRequesterLUN()
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_REQ_LUN;
        else
            offset += RESP_OFFSET_REQ_LUN;
        
        int rqLUN = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);
        rqLUN &= 0x03;

        return (rqLUN);
    }                     
    
    /** @param rqLUN The request LUN */
    public void setRequesterLUN(int rqLUN)
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_REQ_LUN;
        else
            offset += RESP_OFFSET_REQ_LUN;
            
        // This keeps the sequence number bits in the upper six bits.
        int top = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);
        top &= 0xFC;
        
        int munged = top | (rqLUN & 0x03);
        
        IntelByteBuffer.WriteUCHAR(pktBuffer, munged, offset);
    }
    
    /** @return The IPMI command */
    public int getCommand()
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_REQ_CMD;
        else
            offset += RESP_OFFSET_CMD;
        
        int cmd = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);

        return cmd; 
    }                                          
    
    /** @param cmd The IPMI command to store in the packet. **/
    public void setCommand(int cmd)
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_REQ_CMD;
        else
            offset += RESP_OFFSET_CMD;
            
        IntelByteBuffer.WriteUCHAR(pktBuffer, cmd, offset);
    }   
    
    /** @return Completion Code */
    public int getCompletionCode()
    {
        // Only responses carry a completion code. The offset is 6 regardless of requestMessage; in
        // a request, byte 6 is the first data byte.
        int offset = ipmiPayloadDataOffset + RESP_OFFSET_COMPLETION_CODE;
        
        int compCode = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);

        return compCode; 
    }                                          
    
    /** @param compCode Completion Code **/
    public void setCompletionCode(int compCode)
    {
        int offset = ipmiPayloadDataOffset + RESP_OFFSET_COMPLETION_CODE;
        IntelByteBuffer.WriteUCHAR(pktBuffer, compCode, offset);
    }   
  
    /** @return The byte offset of the message. */
    public int getMessageDataOffset()
    {
        int offset = ipmiPayloadDataOffset;
        
        if (requestMessage)
            offset += REQ_OFFSET_REQ_DATA;
        else
            offset += RESP_OFFSET_RESP_DATA;
    
        return offset;        
    }                                            
    
    /** @return The length of the message data. */
    public int getMessageDataLength()
    {
        int length = ipmiPayloadDataLength;
        
        // This subtracts the header plus trailing checksum: 7 for a request, 8 for a response.
        // Example: a 10-byte response has 2 data bytes. The result is negative when the payload is
        // shorter than the header.
        if (requestMessage)
            length -= IPMI_REQUEST_MESSAGE_HEADER_SZ;
        else
            length -= IPMI_RESPONSE_MESSAGE_HEADER_SZ;
            
        return length;
    }
    
    /** @return A byte array with the message data in it. */
    public byte[] getMessageData()
    {
        int off = getMessageDataOffset();
        // The clamp turns a negative message length from a short payload into an empty array.
        int len = Math.max(0, getMessageDataLength());
        byte[] data = new byte[len];
        System.arraycopy(pktBuffer, off, data, 0, len);
        return data;
    }       
    
    /** @return The second checksum (last byte of the payload data) */
    public int getSecondCheckSum()
    {
        // The second checksum is the last byte of the payload data. This relies on
        // ipmiPayloadDataLength being the full message length.
        int offset = ipmiPayloadDataOffset + 
                     ipmiPayloadDataLength - 
                     1;
                                
        int checksum = (int) IntelByteBuffer.ReadUCHAR(pktBuffer, offset);

        return checksum; 
    }                                          
    
    /** @param checksum Second Checksum value to store */
    public void setSecondCheckSum(int checksum)
    {
        int offset = ipmiPayloadDataOffset + 
                     ipmiPayloadDataLength - 
                     1;
        
        checksum = IntelByteBuffer.WriteUCHAR(pktBuffer, checksum, offset);
    }
  
    /**
     * Get a nice representation of the IPMIPacket.
     *
     * @return A String with the values of headers and payload sections in
     * the packet.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer("\nIPMILanPacket["+getDataLength()+"]:\n");

        // Packets built from a byte array have no address until setDestination is called.
        if (destinationAddr != null)
        {
            sb.append("Destination Addr: " + destinationAddr.getHostAddress() + "\n");
            sb.append("Destination Port: " + destinationPort + "\n");
        }
        
        sb.append("RMCPAckTimeout = " + getRMCPAckTimeout() + "\n");
        sb.append("RMCPRetryCount = " + getRMCPRetryCount() + "\n");
        sb.append( RMCPPacketFormatter.rmcpToString(pktBuffer, 0));    
        
        return sb.toString();
    }
    
    /** @return A string dump of the packet buffer. */
    public String dumpData()
    {
        return StringHelper.fromByteArray(pktBuffer);
    }
}
