package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;

/**
 * Reply to Get Device ID: device ID, revision, firmware revision (2), IPMI version (BCD, 0x51 =
 * 1.5, 0x02 = 2.0), device support, manufacturer ID (3 bytes, LS first), product ID (2 bytes, LS
 * first), optional auxiliary firmware revision (4).
 */
public class GetDeviceIDResponse extends IPMIResponse {

    protected static final int OFFSET_IPMI_VERSION = 4;
    protected static final int OFFSET_MANUFACTURER_ID = 6;
    protected static final int OFFSET_PRODUCT_ID = 9;
    protected static final int LENGTH_DATA_MIN = 11;

    public static GetDeviceIDResponse getInstance(IPMIResponse genericResp) throws SPException {
        if (genericResp.getNetFn() != (byte) 0x07 || genericResp.getCmd() != (byte) 0x01)
            throw new CmdMismatchException();
        GetDeviceIDResponse resp = new GetDeviceIDResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        if (resp.getResponseLength() < LENGTH_DATA_MIN)
            throw new CmdInvalidException("GetDeviceIDResponse() invalid response length");
        return resp;
    }

    protected GetDeviceIDResponse(IPMIResponse resp) {
        super(resp);
    }

    public byte getDeviceID() {
        return responseData[responseOffset];
    }

    public byte getIPMIVersion() {
        return responseData[responseOffset + OFFSET_IPMI_VERSION];
    }

    public int getManufacturerID() {
        return (responseData[responseOffset + OFFSET_MANUFACTURER_ID] & 0xFF)
            | ((responseData[responseOffset + OFFSET_MANUFACTURER_ID + 1] & 0xFF) << 8)
            | ((responseData[responseOffset + OFFSET_MANUFACTURER_ID + 2] & 0x0F) << 16);
    }

    public int getProductID() {
        return IntelByteBuffer.ReadUSHORT(responseData, responseOffset + OFFSET_PRODUCT_ID);
    }
}
