/*
 * Turns a generic IPMI reply into a Close Session reply: it checks the netFn and command, then
 * lets the completion code raise an exception; no data bytes are read or length-checked.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reply to Close Session (completion code only).
 */
public class CloseSessionResponse extends IPMIResponse {

    public static CloseSessionResponse getInstance(IPMIResponse genericResp) throws SPException {
        // 0x07 is the response netFn that pairs with the request's 0x06.
        if (genericResp.getNetFn() != (byte) 0x07 || genericResp.getCmd() != (byte) 0x3C)
            throw new CmdMismatchException();
        CloseSessionResponse resp = new CloseSessionResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    protected CloseSessionResponse(IPMIResponse resp) {
        super(resp);
    }
}
