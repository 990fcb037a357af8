/*
 * Wraps a generic IPMI reply as a Get System GUID reply after checking netFn 0x07, command 0x37
 * and the completion code.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reply to Get System GUID: the 16-byte GUID.
 */
public class GetSystemGUIDResponse extends IPMIResponse {

    protected static final int LENGTH_GUID = 16;

    public static GetSystemGUIDResponse getInstance(IPMIResponse genericResp) throws SPException {
        if (genericResp.getNetFn() != (byte) 0x07 || genericResp.getCmd() != (byte) 0x37)
            throw new CmdMismatchException();
        GetSystemGUIDResponse resp = new GetSystemGUIDResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        // The length must be exactly 16: a longer body is rejected as well as a shorter one.
        if (resp.getResponseLength() != LENGTH_GUID)
            throw new CmdInvalidException("GetSystemGUIDResponse() invalid response length");
        return resp;
    }

    protected GetSystemGUIDResponse(IPMIResponse resp) {
        super(resp);
    }
}
