package com.ibm.sysmgt.lib.protocol.ipmi;

/**
 * IPMI constants. CONST_1 and CONST_2 are the 20-byte constants that RMCP+ keys with the session
 * integrity key to derive K1 (integrity) and K2 (confidentiality).
 */
public class IPMIConstants {

    public static final byte[] CONST_1 = {
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    public static final byte[] CONST_2 = {
        2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
}
