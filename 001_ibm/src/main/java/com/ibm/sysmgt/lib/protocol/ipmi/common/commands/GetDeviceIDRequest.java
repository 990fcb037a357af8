package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get Device ID (App 0x06, cmd 0x01), no data.
 */
public class GetDeviceIDRequest extends IPMIRequest {

    public GetDeviceIDRequest() {
        super((byte) 0x06, (byte) 0, (byte) 0x01);
    }
}
