package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reply to the OEM VPD read (netFn 0x2F, cmd 0x0A): the 3-byte IANA number, then the VPD bytes read.
 */
public class BCReadIBMFormatVPDResponse extends IPMIResponse {

    protected static final int LENGTH_IANA = 3;

    public static BCReadIBMFormatVPDResponse getInstance(IPMIResponse genericResp) throws SPException {
        if (genericResp.getNetFn() != (byte) 0x2F || genericResp.getCmd() != (byte) 0x0A)
            throw new CmdMismatchException();
        BCReadIBMFormatVPDResponse resp = new BCReadIBMFormatVPDResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        if (resp.getResponseLength() < LENGTH_IANA)
            throw new CmdInvalidException("BCReadIBMFormatVPDResponse() invalid response length");
        return resp;
    }

    protected BCReadIBMFormatVPDResponse(IPMIResponse resp) {
        super(resp);
    }

    /** The VPD bytes, after the IANA number. */
    public byte[] getVPD() {
        byte[] vpd = new byte[getResponseLength() - LENGTH_IANA];
        System.arraycopy(responseData, responseOffset + LENGTH_IANA, vpd, 0, vpd.length);
        return vpd;
    }
}
