package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;

/**
 * Reply to Get Device ID: device ID, revision, firmware revision (2), IPMI version (BCD, 0x51 =
 * 1.5, 0x02 = 2.0), device support, manufacturer ID (3 bytes, LS first), product ID (2 bytes, LS
 * first), optional auxiliary firmware revision (4).
 */
public class GetDeviceIDResponse extends IPMIResponse {

    protected GetDeviceIDResponse(IPMIResponse resp) {
        super(resp);
    }
}
