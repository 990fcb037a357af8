package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reply to Set Session Privilege Level: the new privilege level.
 */
public class SetSessionPrivilegeResponse extends IPMIResponse {

    public static SetSessionPrivilegeResponse getInstance(IPMIResponse genericResp) throws SPException {
        if (genericResp.getNetFn() != (byte) 0x07 || genericResp.getCmd() != (byte) 0x3B)
            throw new CmdMismatchException();
        SetSessionPrivilegeResponse resp = new SetSessionPrivilegeResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    protected SetSessionPrivilegeResponse(IPMIResponse resp) {
        super(resp);
    }

    /** 0x80: level not available to the user; 0x81: level above the user's or channel's limit. */
    public void cmdSpecificCompletionCodeToException() throws SPException {
        int cc = getCompletionCode() & 0xFF;
        if (cc == 0x80 || cc == 0x81)
            throw new CommAccessException("Set Session Privilege refused, completion code 0x" + Integer.toHexString(cc));
        super.cmdSpecificCompletionCodeToException();
    }
}
