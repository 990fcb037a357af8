package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanPacket;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ActivateSessionRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ActivateSessionResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSessionChallengeRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSessionChallengeResponse;
import com.ibm.util.debug.ASMLog;

import java.security.MessageDigest;

/*
 This class implements the RMCP session for IPMI 1.5 protocol
 */


public class IPMISession15 implements IPMISession
{
	private static final char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static final int SESSION_STATE_UNAUTHENTICATED = 0;
	public static final int SESSION_STATE_ACTIVATING      = 1;
	public static final int SESSION_STATE_AUTHENTICATED   = 2;

	protected int sessionState = SESSION_STATE_UNAUTHENTICATED;

	protected int sessionID = 0,
			outSeqNum = 0,
			inSeqNum  = 1,
			privLevel = 4;

	protected int authType = 0;
	protected AuthCodeGenerator authCodeGenerator = null;

	protected byte[] binaryPassword = null;
	protected byte[] asciiUserID = null;
	protected String userID = null;
	protected int reqPrivLevel = 0;

	private int reqAuthType = 0;
	private byte[] challengeData = null;

	public IPMISession15() { }
//**********************************************************************
/**
 Get the session version number; this is specific to the session type
 * @return the version number (IPMISession.VERSION20 or IPMISession.VERSION15)
 */
//**********************************************************************
	public int getVersion()
	{
		return 1;
	}
//**********************************************************************
/**
 Unpack the authentication code from the packet buffer.
 * @param pkt the packet
 */
//**********************************************************************
	private static byte[] getAuthCode(IPMILanPacket pkt)
	{
		byte[] authCode = new byte[16];
		System.arraycopy(pkt.getData(), 13, authCode, 0, authCode.length);
		return(authCode);
	}
//**********************************************************************
/**
 * Set the authentication code in the authentication code field.
 * @param pkt a packet
 */
//**********************************************************************
	private static void setAuthCode(IPMILanPacket pkt, byte[] authCode)
	{
	 	System.arraycopy(authCode, 0, pkt.getData(), 13, authCode.length);
	}
//**********************************************************************
/**
 Validate the session parameters
 * @param pkt  the packet
 * @return true if valid, false otherwise
 */
//**********************************************************************
	public boolean validateSessionMatch(IPMILanPacket pkt)
	{
		String logPrefix = "LIB - IPMI.COMM -- IPMISession15.validateSessionMatch()";

		int sessVer = (int)pkt.getVersion();

		if(sessVer != 1)
		{
			ASMLog.warning.println(logPrefix+" session version mismatch");
			return(false);
		}								//  - validate session ID, sequence num
		switch(sessionState)
		{
		case SESSION_STATE_ACTIVATING:
		case SESSION_STATE_AUTHENTICATED:
			int recSessionID = (int)pkt.getSessionID(),
			    recSeqNum    = (int)pkt.getSessionSeqNum();

			if(recSessionID != sessionID)
			{
				ASMLog.warning.println(logPrefix+" session ID mismatch... expected "+sessionID+", got "+recSessionID);
				return(false);
			}
			if(recSeqNum != inSeqNum)
			{
				ASMLog.warning.println(logPrefix+" mismatch sequence number... expected "+inSeqNum+", got "+recSeqNum);
				return(false);
			}
			inSeqNum++;
			break;
		default:
			break;
		}
		return(true);
	}
//**********************************************************************
/**
 Allocate an outgoing buffer to contain a request
 * @param request  the command to execute
 * @return a buffer holding a formatted byte array
 */
//**********************************************************************
	public IPMILanPacket allocateRequest(IPMIRequest request) throws SPException
	{
		// Calculate lengths of various data sizes.
		int payloadLength = 7
				  + request.getDataLength(),
			bufferLength  = 14
				+ payloadLength;

		if(authType != 0)
			bufferLength += 16;

		boolean pad = queryLegacyPad(bufferLength);

		if(pad)
			bufferLength++;

		byte[] buf = new byte[bufferLength];
		IPMILanPacket ipktBuf;

		ipktBuf = new IPMILanPacket(buf);

		ipktBuf.setVersion(1);
		ipktBuf.setAuthenticationType(authType);
		ipktBuf.setPayloadInfo(0, payloadLength, 0);
		ipktBuf.setPayloadData(request);

		if(sessionState == SESSION_STATE_AUTHENTICATED) 
		{
			ipktBuf.setSessionSeqNum(outSeqNum);
			ipktBuf.setSessionID(sessionID);
			if(authType != 0)
				setAuthCode(ipktBuf, authCodeGenerator.getAuthCode(this, ipktBuf));
		} else if(sessionState == SESSION_STATE_ACTIVATING)
		{
			ipktBuf.setSessionSeqNum(0);
			ipktBuf.setSessionID(sessionID);
			if(authType != 0)
			{
				setAuthCode(ipktBuf, authCodeGenerator.getAuthCode(this, ipktBuf));
			}
		} else {
			// Session not established with BMC
			ipktBuf.setSessionSeqNum(0);
			ipktBuf.setSessionID(0);
		}

		return(ipktBuf);
	}
//**********************************************************************
/**
 Process the response that was received
 * @param pkt   the packet holding the response
 * @return the response
 */
//**********************************************************************
	public IPMIResponse processResponse(IPMILanPacket pkt) throws SPException
	{
		String logPrefix = "LIB - IPMI.COMM -- IPMISession15.processResponse()";
		IPMILanPacket ipktBuf = pkt;

		// Check to verify authentication data

		if(authType != ipktBuf.getAuthenticationType())
		{
			String msg = logPrefix+" : Message Authentication type mismatch, expecting "+ authName(authType)+" got "+ authName(ipktBuf.getAuthenticationType());
			ASMLog.error.println(msg);
			throw new DataInvalidException(msg);
		}

		if(authType != 0)
		{
			byte[] calcAuthCode = authCodeGenerator.getAuthCode(this, ipktBuf);
			byte[] msgAuthCode  = getAuthCode(ipktBuf);

			if(!MessageDigest.isEqual(calcAuthCode, msgAuthCode))
			{					
				ASMLog.error.println(logPrefix+" : Message Authentication failure");
				throw new DataInvalidException(logPrefix+" Message Authentication failure");
			}
		}

		if(!ipktBuf.validateChecksums())
		{
			ASMLog.error.println(logPrefix+" Message Checksum failure");
			throw new ResultFormatException(logPrefix+" Response Message Checksum Failure");
		}

		outSeqNum++;
	 	return(IPMIResponse.getInstance((byte)ipktBuf.getResponderSlaveAddress(), (byte)ipktBuf.getNetworkFunctionCode(),
	 										(byte)ipktBuf.getRequesterLUN(), (byte)ipktBuf.getCommand(), (byte)ipktBuf.getCompletionCode(),
								   		 ipktBuf.getData(),ipktBuf.getMessageDataOffset()
								    , ipktBuf.getMessageDataLength()));
	}

	public int getMgmtSessionID()
	{
		return sessionID;
	}

	public int getBmcSessionID()
	{
		return sessionID;
	}

	public byte getMaxPrivilegeLevel()
	{
		return (byte)privLevel;
	}
//**********************************************************************
/**
 Copy the first len characters of a string into a byte array, one byte each
 * @param dst the destination array
 * @param src the source string
 * @param len the number of characters to copy
 */
//**********************************************************************
	private void StringToASCII(byte[] dst, String src, int len)
	{
		for(int ix = 0; ix < len; ix++)
			dst[ix] = (byte)(src.charAt(ix));
	}
//**********************************************************************
/**
 Get a hex string for the byte value
 * @param val the value
 * @return the hex string for the value
 */
//**********************************************************************
	private static String hexString(byte val)
	{
		char[] byteString = { hexChar[(val >> 4) & 0x0f],
				      		    hexChar[val & 0x0f] };

		return(new String(byteString));
	}
// **********************************************************************
/**
 Determine if a legacy pad byte is required for this message.
 * @param length the length
 * @return true if a legacy pad byte must be added
 */
// **********************************************************************
	private boolean queryLegacyPad(int length)
	{
		switch(44 + length)
		{
		case 56:
		case 84:
		case 112:
		case 128:
		case 156:
			return(true);
		default:
			return(false);
		}
	}
//**********************************************************************
/** 
 Set the authentication type for the generator
 * @param newAuthType the authentication type
 * @exception SPException if the requested type is not supported
 */
// **********************************************************************
	private void setAuthType(int newAuthType) throws SPException
	{
		authType = newAuthType;

		authCodeGenerator = AuthCodeFactory.getInstance(authType);

		if(authType != 0 && (authCodeGenerator == null))
		 	throw new CmdUnsupportedException("AuthCodeGenerator not implemented");
	}
//**********************************************************************
/** 
 Get a string representing a privilege level
 * @param val the privilege level
 * @return a string representing the level
 */
// **********************************************************************
	private static String privName(int val)
	{
		switch(val)
		{
		case 15:
			return("NoAccess");
		case 1:
			return("Callback");
		case 2:
			return("User");
		case 3:
			return("Operator");
		case 4:
			return("Administrator");
		case 5:
			return("OEM");
		default:
			return("0x"+hexString((byte)val));
		}
	}
//**********************************************************************
/** 
 Get a string representing an authentication type.
 * @param authType the authentication type
 * @return a string representing this type
 */
// **********************************************************************
	private String authName(int authType)
	{
		switch(authType)
		{
		case 1:
			return("MD2");
		case 2:
			return("MD5");
		case 4:
			return("PWD");
		case 5:
			return("OEM");
		case 0:
			return("None");
		case 6:
			return("RMCP+");
		default:
			return(""+authType);
		}
	}
//**********************************************************************
/** 
 Get a string representing a 32-bit hex value
 * @param val the value
 * @return a string representing the value
 */
// **********************************************************************
	private String hexString(int val)
	{
		char[] byteString = { hexChar[(val >> 28) & 0x0f],
				      			hexChar[(val >> 24) & 0x0f],
				      			hexChar[(val >> 20) & 0x0f],
				      			hexChar[(val >> 16) & 0x0f],
				      			hexChar[(val >> 12) & 0x0f],
				      			hexChar[(val >> 8) & 0x0f],
				      			hexChar[(val >> 4) & 0x0f],
				      			hexChar[val & 0x0f] };

		return(new String(byteString));
	}
	
//****************************************************************************************
/**
 Store the username, password and Kg for this session
 * @param userName the user name
 * @param password the password
 * @param Kg       the Kg for auth negotiation (if Kg not supported, 
 *                  pass as null)
 */
//****************************************************************************************
	public void setUserInfo(String userName, String password, String Kg)
	{
		String logPrefix = "LIB - COMM.IPMI -- IPMISession15.setUserInfo()";

		int len;

		userID = userName;
		len    = userID.length();

		if(len > 16)
		{
			ASMLog.warning.println(logPrefix+" Username too long, truncated");
			len = 16;
		}
		asciiUserID = new byte[len];
		StringToASCII(asciiUserID, userID, len);

		len = password.length();
		if(len > 16)
		{
			ASMLog.warning.println(logPrefix+" Password too long, truncated");
			len = 16;
		}

		binaryPassword = new byte[16];				// Password must be padded/truncated to 16 bytes.
		StringToASCII(binaryPassword, password, len);
		for(int ix = len; ix < 16; ix++)
			binaryPassword[ix] = 0;
	}

	public byte[] getAsciiUserName()
	{
		return asciiUserID;
	}

	public byte[] getBinaryPassword()
	{
		return binaryPassword;
	}

	public int getRAKPAuth()
	{
		return -1;
	}

	public byte[] getRAKPSIK()
	{
		return null;
	}
//**********************************************************************
/**
 Create a Get Session Challenge request
 * @param pauthtype the authentication type to be used for the next command
 * @return the GetSessionChallengeRequest
 */
//**********************************************************************
	public GetSessionChallengeRequest allocateSessionChallenge(int pauthtype) throws SPException
	{
		sessionState = SESSION_STATE_UNAUTHENTICATED;
		setAuthType(0);
		reqAuthType = pauthtype;

		return new GetSessionChallengeRequest((byte)pauthtype, userID);
	}
//**********************************************************************
/**
 Process the response from the get session challenge command
 * @param rsp the response
 */
//**********************************************************************
	public void processSessionChallenge(GetSessionChallengeResponse rsp) throws SPException
	{
		challengeData = rsp.getChallengeString();

		setAuthType(reqAuthType);
		sessionID = rsp.getSessionID();
		sessionState = SESSION_STATE_ACTIVATING;
	}
//**********************************************************************
/**
 Allocate an activate session request
 * @return the request
 */
//**********************************************************************
	public ActivateSessionRequest allocateActivateSession()
	{
		privLevel = 4;
		if(authType == 0)
			privLevel = 2;

		reqPrivLevel = privLevel;
		return new ActivateSessionRequest(authType, privLevel, challengeData, inSeqNum);
	}
//**********************************************************************
/**
 Process the response from the activate session command
 * @param rsp     the response object
 */
//**********************************************************************
	public void processActivateSession(ActivateSessionResponse rsp) throws SPException
	{
		String logPrefix = "LIB - COMM.IPMI -- IPMISession15.processActivateSession()";

		if(rsp.getAuthenticationType() != authType)
		{
			int newAuthType = rsp.getAuthenticationType();
			ASMLog.warning.println(logPrefix+" Authentication Type Changed by BMC from "+authName(authType)+" to "+authName(newAuthType));
			setAuthType(newAuthType);
		}
		sessionID    = rsp.getSessionID();
		outSeqNum    = (int)rsp.getOutboundSeqNum();
		privLevel    = rsp.getMaxPrivilegeLevel();
		sessionState = SESSION_STATE_AUTHENTICATED;
		ASMLog.verbose.println(logPrefix+" Session Established\n"+
							 "   User Name: "+userID+"\n"+
							 "   Session ID: 0x"+hexString(sessionID)+"\n"+
							 "   Authentication: "+authName(authType)+"\n"+
							 "   Privilege: "+privName(reqPrivLevel)+"\n");
		challengeData = null;
	}
}
