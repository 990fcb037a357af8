/*
 * Wraps a generic IPMI reply as a Get Session Challenge reply and reads its fields. getInstance
 * checks netFn 0x07 and command 0x39, maps the completion code to an exception, then requires at
 * least 20 data bytes, so the session ID and challenge getters never read past the data.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;

/**
 * Reply to Get Session Challenge: the temporary session ID (4 bytes, LS first) and the 16-byte
 * challenge string.
 */
public class GetSessionChallengeResponse extends IPMIResponse {

    /**
     * 4 bytes of session ID plus 16 of challenge.
     */
    protected static final int LENGTH_DATA = 20;

    public static GetSessionChallengeResponse getInstance(IPMIResponse genericResp) throws SPException {
        if (genericResp.getNetFn() != (byte) 0x07 || genericResp.getCmd() != (byte) 0x39)
            throw new CmdMismatchException();
        GetSessionChallengeResponse resp = new GetSessionChallengeResponse(genericResp);
        // Runs before the length check, so a reply with 0x81 or 0x82 raises CommAccessException
        // even when its body is shorter than 20 bytes.
        resp.cmdSpecificCompletionCodeToException();
        if (resp.getResponseLength() < LENGTH_DATA)
            throw new CmdInvalidException("GetSessionChallengeResponse() invalid response length");
        return resp;
    }

    protected GetSessionChallengeResponse(IPMIResponse resp) {
        super(resp);
    }

    /** 0x81: no such user name; 0x82: null user names are not enabled. */
    public void cmdSpecificCompletionCodeToException() throws SPException {
        // The completion code is a byte, so the cases cast 0x81 and 0x82 to byte to match.
        switch (getCompletionCode()) {
            case (byte) 0x81:
                throw new CommAccessException("Get Session Challenge: invalid user name");
            case (byte) 0x82:
                throw new CommAccessException("Get Session Challenge: null user name not enabled");
            default:
                super.cmdSpecificCompletionCodeToException();
        }
    }

    public int getSessionID() {
        // The cast keeps all 32 bits: an ID of 0x80000000 or above comes back as a negative int.
        return (int) IntelByteBuffer.ReadULONG(responseData, responseOffset);
    }

    public byte[] getChallengeString() {
        byte[] challenge = new byte[16];
        System.arraycopy(responseData, responseOffset + 4, challenge, 0, 16);
        return challenge;
    }
}
