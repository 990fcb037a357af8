/*
 * Supplies 16-byte MD2 authentication codes for IPMI packets and reports authentication type 1.
 * Each code is computed per packet by AuthCodeGenMDx, so it is not static.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

public class AuthCodeGenMD2 implements AuthCodeGenerator {    
    public boolean isStaticAuthCode() {
        return false;
    }

    public int getAuthCodeLength() {
        return 16;
    }
	
    public byte[] getAuthCode(IPMISession session, IPMISessionPacket packet) {
        return AuthCodeGenMDx.getAuthCode(session, packet, "MD2");
    }
  	
    public byte getAuthenticationType(){
        // authentication type MD2
        byte mdType = 1;
        return mdType;
    }

}
