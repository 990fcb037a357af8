package com.ibm.sysmgt.lib.comm.ipmi;

/**
 * Straight password authentication (type 4): the code is the 16-byte zero-padded password itself.
 */
public class AuthCodeGenStraight implements AuthCodeGenerator {

    public byte[] getAuthCode(IPMISession session, IPMISessionPacket packet) {
        byte[] code = new byte[16];
        System.arraycopy(session.getBinaryPassword(), 0, code, 0, 16);
        return code;
    }
}
