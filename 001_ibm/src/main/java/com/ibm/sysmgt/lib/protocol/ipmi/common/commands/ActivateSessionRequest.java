package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

/**
 * IPMI 1.5 Activate Session (App 0x06, cmd 0x3A): authentication type, maximum privilege level,
 * the 16-byte challenge string from Get Session Challenge and the initial sequence number the BMC
 * is to use for its messages (4 bytes, LS first).
 */
public class ActivateSessionRequest extends IPMIRequest {

    protected int authType;
    protected int maxPriv;
    protected byte[] challenge;
    protected int initialOutboundSeq;

    public ActivateSessionRequest(int _authType, int _maxPriv, byte[] _challenge, int _initialOutboundSeq) {
        super((byte) 0x06, (byte) 0, (byte) 0x3A);
        authType = _authType;
        maxPriv = _maxPriv;
        challenge = _challenge;
        initialOutboundSeq = _initialOutboundSeq;
    }

    public int getDataLength() {
        return 22;
    }

    public void fillInData(byte[] data, int offset) {
        data[offset] = (byte) authType;
        data[offset + 1] = (byte) maxPriv;
        System.arraycopy(challenge, 0, data, offset + 2, 16);
        IntelByteBuffer.WriteULONG(data, initialOutboundSeq, offset + 18);
    }
}
