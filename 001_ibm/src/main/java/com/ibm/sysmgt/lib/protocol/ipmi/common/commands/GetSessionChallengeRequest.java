package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * IPMI 1.5 Get Session Challenge (App 0x06, cmd 0x39): the authentication type for the session
 * and the 16-byte, zero-padded user name.
 */
public class GetSessionChallengeRequest extends IPMIRequest {

    protected byte authType;
    protected byte[] userName = new byte[16];

    public GetSessionChallengeRequest(byte _authType, String _userName) {
        super((byte) 0x06, (byte) 0, (byte) 0x39);
        authType = _authType;
        for (int i = 0; _userName != null && i < _userName.length() && i < 16; i++)
            userName[i] = (byte) _userName.charAt(i);
    }

    public int getDataLength() {
        return 17;
    }

    public void fillInData(byte[] data, int offset) {
        data[offset] = authType;
        System.arraycopy(userName, 0, data, offset + 1, 16);
    }
}
