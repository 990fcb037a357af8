package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Set Session Privilege Level (App 0x06, cmd 0x3B); level 0 asks for the present level only.
 */
public class SetSessionPrivilegeRequest extends IPMIRequest {

    protected byte privilegeLevel;

    public SetSessionPrivilegeRequest(byte _privilegeLevel) {
        super((byte) 0x06, (byte) 0, (byte) 0x3B);
        privilegeLevel = _privilegeLevel;
    }

    public int getDataLength() {
        return 1;
    }

    public void fillInData(byte[] data, int offset) {
        data[offset] = privilegeLevel;
    }
}
