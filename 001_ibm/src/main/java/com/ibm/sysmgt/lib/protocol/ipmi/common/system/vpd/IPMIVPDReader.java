/*
 * Reads IBM-format VPD from a device over an IPMI session in requests of at most 28 bytes and
 * joins the replies into one array. readIBMFormatVPDBlock first reads a two-byte header that gives
 * the block's length, then reads only that many bytes, up to the caller's limit.
 * readVPDBlockIBMStyle instead reads a fixed count from a given offset. Both work out the iana
 * value sent in every request on first use, from the session's GetDeviceID data, and keep it for
 * later calls.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

public
class IPMIVPDReader
{
	
	/** do we have one of these for each interface type or is there a generic "we don't support this" in the driver -- 
	 * can go up to the driver layer code instead of having "CMM" or "BMC" header type respectively
	 */
	
	protected final IPMICommProvider base;
	protected final IPMICommSession session;
	/**
	 * A value of -1 means not yet set. The read methods then use 20944, or 2 when the device
	 * reports manufacturer 2 with product 9 or 10.
	 */
	protected int iana = -1;

	public
	IPMIVPDReader(
		IPMICommSession _session)
	{
		session = _session;
		base = (IPMICommProvider)session.getCommProvider();
	}

	/**
	 * Presetting iana skips the GetDeviceID lookup in both read methods.
	 */
	public
	IPMIVPDReader(
		IPMICommSession _session,
		int _iana)
	{
		this(_session);
		iana = _iana;
	}
	

	public byte[] readIBMFormatVPDBlock(
		byte deviceID,
		int length)
	throws
		SPException
	{

		final StringBuffer sb = new StringBuffer("LIB - IPMI.VPD -- IPMIVPDReader.readIBMFormatVPDBlock(");
		sb.append(deviceID);
		sb.append(", ");
		sb.append(length);
		sb.append(")");
        final String logPrefix = sb.toString();
		ASMLog.verbose.println (logPrefix+" entered");
		final int minLen = 2; // length of the block header holding the block length
		// Fewer than 2 bytes could not hold the header, so the call is rejected before any request
		// is sent.
		if (length < minLen) {
			throw new DataInvalidException("implementation requires reading at least "+minLen+" bytes");
		}
        BCReadIBMFormatVPDRequest vpdReq;
		byte[] response;
        IPMIResponse tResp;

		if (iana == -1) {
			int tempIANA = 20944;
			GetDeviceIDResponse deviceIDResp = session.getDeviceIDInfo();
			int mfg = deviceIDResp.getManufacturerID();
			if (mfg == 2) {
				int prodID = deviceIDResp.getProductID();
				switch (prodID) {
					case 9:
					case 10:
						tempIANA = 2;
						break;
					default : break;
				}
			}
			iana = tempIANA;
		}

		short numBytesRead = (short)0x00;
        try {
			// The first request reads only the 2 header bytes at offset 0.
			vpdReq = new BCReadIBMFormatVPDRequest(iana, deviceID, numBytesRead, (byte)minLen);
	        tResp = (IPMIResponse)session.getProvider().sendRequest(vpdReq);
	        response = BCReadIBMFormatVPDResponse.getInstance(tResp).getVPD();
	        // get the actual block length back from the first two bytes
	        // -- add 2 to take into account the header bytes
	        int readLength = NetworkByteOrder.ReadUSHORT(response, 0) + 2;
	        
	        // The header length plus 2 is capped at the caller's length. For example, a header of
	        // 64 with a length of 100 gives 66 bytes.
	        if (readLength > length) {
				// use the minimum
				readLength = length;
			} else {
				ASMLog.verbose.println(logPrefix+" found max read length = "+readLength);
			}
	        
	        byte[] vpdData = new byte[readLength];
	        System.arraycopy(response, 0, vpdData, numBytesRead, minLen);        

			// start and total read length are already set; reading continues after the header bytes
			byte numToRead = (byte)0x1C;
		
			// Continuing the example, chunks of 28, 28 and 8 bytes are read at offsets 2, 30 and
			// 58. The last chunk is shortened so the total ends at exactly 66.
			for (
				numBytesRead = minLen;
				numBytesRead < readLength;
				numBytesRead += numToRead) {
		        if ((readLength - numBytesRead) < numToRead)
		            numToRead = (byte)(readLength - numBytesRead);
		
				vpdReq = new BCReadIBMFormatVPDRequest(iana, deviceID, numBytesRead, numToRead);
				tResp = (IPMIResponse)session.getProvider().sendRequest(vpdReq);
				response = BCReadIBMFormatVPDResponse.getInstance(tResp).getVPD();
				// we only have "numtoRead" bytes back into an array sized numToRead
	            System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);        
			}
        	return vpdData;
        } catch (ArrayIndexOutOfBoundsException oobe)
		{
			// A reply shorter than the requested count makes arraycopy throw, and that is reported
			// as CmdFailedException.
			ASMLog.error.println(logPrefix+" caught "+oobe);
			oobe.printStackTrace(ASMLog.verbose);
			throw new CmdFailedException("IPMIVPDReader failed reading vpd from the blade");
		}
	}
	
	public byte[] readVPDBlockIBMStyle(byte deviceID, int length) throws SPException
	{
		// Reads from offset 0 of the device's VPD, with no header lookup.
		return readVPDBlockIBMStyle(deviceID, 0, length);
	}
	
	public byte[] readVPDBlockIBMStyle(byte deviceID, int offset, int length) throws SPException {
		final StringBuffer sb = new StringBuffer("LIB - IPMI.VPD -- IPMIVPDReader.readVPDBlockIBMStyle(");
		sb.append(deviceID);
		sb.append(", ");
		sb.append(offset);
		sb.append(", ");
		sb.append(length);
		sb.append(")");
		final String logPrefix = sb.toString();
		ASMLog.verbose.println (logPrefix+" entered");
		BCReadIBMFormatVPDRequest vpdReq;
		byte[] response;
		IPMIResponse tResp;

		// This is the same lookup as in readIBMFormatVPDBlock, and it runs even when length is 0.
		if (iana == -1) {
			int tempIANA = 20944;
			GetDeviceIDResponse deviceIDResp = session.getDeviceIDInfo();
			int mfg = deviceIDResp.getManufacturerID();
			if (mfg == 2) {
				int prodID = deviceIDResp.getProductID();
				switch (prodID) {
					case 9:
					case 10:
						tempIANA = 2;
						break;
					default : break;
				}
			}
			iana = tempIANA;
		}
		
		byte numToRead = (byte)0x1C;

		byte[] vpdData = new byte[length];
		try {
			// Example: offset 0x100 with length 60 sends requests at 0x100, 0x11C and 0x138 for
			// 28, 28 and 4 bytes. A length of 0 sends none and returns an empty array.
			for (int numBytesRead = 0; numBytesRead < length; numBytesRead += numToRead) {
				if ((length - numBytesRead) < numToRead)
					numToRead = (byte)(length - numBytesRead);

				// The sum is cast to short, so only its low 16 bits go into the request.
				vpdReq = new BCReadIBMFormatVPDRequest(iana, deviceID, (short)(offset + numBytesRead), numToRead);
				tResp = (IPMIResponse)session.getProvider().sendRequest(vpdReq);
				response = BCReadIBMFormatVPDResponse.getInstance(tResp).getVPD();
				// we only have "numtoRead" bytes back into an array sized numToRead
				System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
			}
			return vpdData;
		} catch (ArrayIndexOutOfBoundsException oobe)
		{
			ASMLog.error.println(logPrefix+" caught "+oobe);
			oobe.printStackTrace(ASMLog.verbose);
			throw new CmdFailedException("IPMIVPDReader failed reading vpd from the blade");
		}
	}
	
}
