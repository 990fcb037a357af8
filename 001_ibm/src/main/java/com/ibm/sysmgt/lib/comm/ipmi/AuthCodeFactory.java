package com.ibm.sysmgt.lib.comm.ipmi;

public class AuthCodeFactory {
    /**
     * True only for the type codes getInstance can build: 0x01, 0x02 and 0x04.
     */
    public static boolean querySupport(int supportedAuthType) {
        switch (supportedAuthType) {
            case 0x01 /*Authentication Type = MD2 */:
                return true;
            case 0x02 /*Authentication Type = MD5 */:
                return true;
            case 0x04 /*Authentication Type = straight password */:
                return true;
            default:
                return false;
  
        }
    }
    public static AuthCodeGenerator getInstance(int authcodeType) {
        switch (authcodeType) {
            case 0x01 /*Authentication Type = MD2 */:
                return new AuthCodeGenMD2();
            case 0x02 /*Authentication Type = MD5 */:
                return new AuthCodeGenMD5();
            case 0x04 /*Authentication Type = straight password */:
                return new AuthCodeGenStraight();			
            default:
                // An unsupported type yields null rather than an exception.
                return null;  
        }
    }
}
