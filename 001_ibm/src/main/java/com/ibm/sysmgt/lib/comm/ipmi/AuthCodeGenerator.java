package com.ibm.sysmgt.lib.comm.ipmi;

/**
 * Computes the IPMI 1.5 session authentication code of a packet for one authentication type.
 */
public interface AuthCodeGenerator {

    /** True when the code does not depend on the packet (straight password). */
    public boolean isStaticAuthCode();

    public int getAuthCodeLength();

    public byte[] getAuthCode(IPMISession session, IPMISessionPacket packet);

    public byte getAuthenticationType();
}
