package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;

/**
 * Reply to Activate Session: authentication type for the rest of the session, session ID, the
 * initial sequence number the console is to use (4 bytes each, LS first) and the maximum
 * privilege level.
 */
public class ActivateSessionResponse extends IPMIResponse {

    protected static final int LENGTH_DATA = 10;

    public static ActivateSessionResponse getInstance(IPMIResponse genericResp) throws SPException {
        if (genericResp.getNetFn() != (byte) 0x07 || genericResp.getCmd() != (byte) 0x3A)
            throw new CmdMismatchException();
        ActivateSessionResponse resp = new ActivateSessionResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        if (resp.getResponseLength() < LENGTH_DATA)
            throw new CmdInvalidException("ActivateSessionResponse() invalid response length");
        return resp;
    }

    protected ActivateSessionResponse(IPMIResponse resp) {
        super(resp);
    }

    /** 0x81-0x83: no session slot; 0x84: bad sequence number; 0x85: bad session ID; 0x86: privilege refused. */
    public void cmdSpecificCompletionCodeToException() throws SPException {
        int cc = getCompletionCode() & 0xFF;
        if (cc >= 0x81 && cc <= 0x86)
            throw new CommAccessException("Activate Session refused, completion code 0x" + Integer.toHexString(cc));
        super.cmdSpecificCompletionCodeToException();
    }

    public int getAuthenticationType() {
        return responseData[responseOffset] & 0x0F;
    }

    public int getSessionID() {
        return (int) IntelByteBuffer.ReadULONG(responseData, responseOffset + 1);
    }

    public long getOutboundSeqNum() {
        return IntelByteBuffer.ReadULONG(responseData, responseOffset + 5);
    }

    public int getMaxPrivilegeLevel() {
        return responseData[responseOffset + 9] & 0x0F;
    }
}
