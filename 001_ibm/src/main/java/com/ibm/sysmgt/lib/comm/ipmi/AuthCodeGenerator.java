package com.ibm.sysmgt.lib.comm.ipmi;

/**
 * Computes the IPMI 1.5 session authentication code of a packet for one authentication type.
 */
public interface AuthCodeGenerator {

    public byte[] getAuthCode(IPMISession session, IPMISessionPacket packet);
}
