package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reply to the OEM VPD write (netFn 0x2F, cmd 0x09): completion code and the IANA number.
 */
public class BCWriteIBMFormatVPDResponse extends IPMIResponse {

    public static BCWriteIBMFormatVPDResponse getInstance(IPMIResponse genericResp) throws SPException {
        if (genericResp.getNetFn() != (byte) 0x2F || genericResp.getCmd() != (byte) 0x09)
            throw new CmdMismatchException();
        BCWriteIBMFormatVPDResponse resp = new BCWriteIBMFormatVPDResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    protected BCWriteIBMFormatVPDResponse(IPMIResponse resp) {
        super(resp);
    }
}
