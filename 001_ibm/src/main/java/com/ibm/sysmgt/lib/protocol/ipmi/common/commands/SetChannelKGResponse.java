/*
 * Wraps a generic IPMI response to the set-channel-key request. It rejects a mismatched function
 * or command code, and a successful reply whose length is not one, then turns completion codes
 * 0x80 through 0x84 into failures with a fixed message each.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class SetChannelKGResponse extends IPMIResponse {

    protected final static int DATA_LENGTH = 1;

    public static SetChannelKGResponse getInstance(IPMIResponse genericRsp) 
        throws SPException
    {
	if (genericRsp.getNetFn() != (byte)0x07 ||
	    genericRsp.getCmd() != (byte)0x56)
	    throw new CmdMismatchException();

	// Only a 0x00 completion code triggers the length check, so error replies of any length still
	// reach the code mapping.
	if (genericRsp.getCompletionCode() == (byte)0x00 &&
	    genericRsp.getResponseLength() != DATA_LENGTH)
	    {
		throw new CmdInvalidException("SetChannelKGResponse() invalid response length");
	    }
	SetChannelKGResponse rsp = new SetChannelKGResponse(genericRsp);
	rsp.cmdSpecificCompletionCodeToException();
	return rsp;

    } // end getInstance()

    public void cmdSpecificCompletionCodeToException()
        throws SPException
    {
	byte cc = getCompletionCode();
	switch (cc)
	    {
 	    case (byte)0x80:
		throw new CmdFailedException("Key is locked");

	    case (byte)0x81:
		throw new CmdFailedException("Insufficient key bytes");

	    case (byte)0x82:
		throw new CmdFailedException("Too many key bytes");

	    case (byte)0x83:
		throw new CmdFailedException("Key value does not meet criteria");

	    case (byte)0x84:
		throw new CmdFailedException("KR not supported");

	    // Any other code, including success, goes to the inherited completionCodeToException
	    // rather than to the base cmdSpecificCompletionCodeToException.
	    default:
		completionCodeToException(cc);
                return;
	    }
    }

    protected SetChannelKGResponse(IPMIResponse genericRsp)
    {
        super(genericRsp);
    }
} // end SetChannelKGResponse
