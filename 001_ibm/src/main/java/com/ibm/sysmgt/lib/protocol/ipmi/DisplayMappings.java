package com.ibm.sysmgt.lib.protocol.ipmi;

/**
 * Display names of IPMI codes, for printouts.
 */
public class DisplayMappings {

    /** Name of an authentication type code (0 none, 1 MD2, 2 MD5, 4 password, 5 OEM, 6 RMCP+). */
    public static String DBG_getDisplayStringForAuthenticationType(byte type) {
        switch (type) {
            case 0:
                return "none";
            case 1:
                return "MD2";
            case 2:
                return "MD5";
            case 4:
                return "straight password";
            case 5:
                return "OEM proprietary";
            case 6:
                return "RMCP+";
            default:
                return "reserved (" + type + ")";
        }
    }
}
