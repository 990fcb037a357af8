package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

/**
 * Close Session (App 0x06, cmd 0x3C): the session ID, 4 bytes LS first.
 */
public class CloseSessionRequest extends IPMIRequest {

    protected int sessionID;

    public CloseSessionRequest(int _sessionID) {
        super((byte) 0x06, (byte) 0, (byte) 0x3C);
        sessionID = _sessionID;
    }

    public int getDataLength() {
        return 4;
    }

    public void fillInData(byte[] data, int offset) {
        IntelByteBuffer.WriteULONG(data, sessionID, offset);
    }
}
