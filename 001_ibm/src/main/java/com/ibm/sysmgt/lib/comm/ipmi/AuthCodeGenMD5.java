/*
 * Supplies 16-byte MD5 authentication codes for IPMI packets and reports authentication type 2.
 * Each code is computed per packet by AuthCodeGenMDx, so it is not static.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

public class AuthCodeGenMD5 implements AuthCodeGenerator {    
    public boolean isStaticAuthCode() {
        return false;
    }

    public int getAuthCodeLength() {
        return 16;
    }
  	
    public byte[] getAuthCode(IPMISession session, IPMISessionPacket packet) {
        return AuthCodeGenMDx.getAuthCode(session, packet, "MD5");
    }
   	
    public byte getAuthenticationType(){
        // authentication type MD5
        byte mdType = 2;
        return mdType;
    }
}
