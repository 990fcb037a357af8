package com.ibm.sysmgt.lib.comm.ipmi;

/**
 * Straight password authentication (type 4): the code is the 16-byte zero-padded password itself.
 */
public class AuthCodeGenStraight implements AuthCodeGenerator {

    public boolean isStaticAuthCode() {
        return true;
    }

    public int getAuthCodeLength() {
        return 16;
    }

    public byte[] getAuthCode(IPMISession session, IPMISessionPacket packet) {
        byte[] code = new byte[16];
        System.arraycopy(session.getBinaryPassword(), 0, code, 0, 16);
        return code;
    }

    public byte getAuthenticationType() {
        return 4;
    }
}
