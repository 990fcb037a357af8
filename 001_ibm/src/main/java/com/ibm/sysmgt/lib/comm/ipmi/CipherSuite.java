package com.ibm.sysmgt.lib.comm.ipmi;

/**
 * The standard IPMI 2.0 cipher suites 0 to 14: the authentication (0 none, 1 RAKP-HMAC-SHA1,
 * 2 RAKP-HMAC-MD5), integrity (0 none, 1 HMAC-SHA1-96, 2 HMAC-MD5-128, 3 MD5-128) and
 * confidentiality (0 none, 1 AES-CBC-128, 2 xRC4-128, 3 xRC4-40) algorithm of each.
 */
public class CipherSuite {

    protected static final int[][] SUITES = {
        {0, 0, 0}, // 0
        {1, 0, 0}, // 1
        {1, 1, 0}, // 2
        {1, 1, 1}, // 3
        {1, 1, 2}, // 4
        {1, 1, 3}, // 5
        {2, 0, 0}, // 6
        {2, 2, 0}, // 7
        {2, 2, 1}, // 8
        {2, 2, 2}, // 9
        {2, 2, 3}, // 10
        {2, 3, 0}, // 11
        {2, 3, 1}, // 12
        {2, 3, 2}, // 13
        {2, 3, 3}, // 14
    };

    public static int getAuthenticationAlgorithm(int id) {
        return SUITES[id][0];
    }

    public static int getIntegrityAlgorithm(int id) {
        return SUITES[id][1];
    }

    public static int getConfidentialityAlgorithm(int id) {
        return SUITES[id][2];
    }
}
