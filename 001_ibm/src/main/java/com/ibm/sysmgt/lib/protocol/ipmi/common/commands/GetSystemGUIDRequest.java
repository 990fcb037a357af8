package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get System GUID (App 0x06, cmd 0x37), no data.
 */
public class GetSystemGUIDRequest extends IPMIRequest {

    public GetSystemGUIDRequest() {
        super((byte) 0x06, (byte) 0, (byte) 0x37);
    }
}
