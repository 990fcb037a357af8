package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

/**
 * RAKPAuthHMAC_MD5 contains the algorithms to generate authentication codes
 * and security keys used in IPMI v2.0 RAKP authentication using HMAC-MD5
 */


public class RAKPAuthHMAC_MD5 implements RAKPAuthEngine {

    /** Get the implemented authentication algorithm.
     *  @return Return the authentication algorithm : 0x02 for RAKP-HMAC-MD5
     */
    public int getAuthAlgorithm()
    {
        return 2;
    }

    /** Get the authentication code length
     *  @return the authentication code length : 16 for HMAC-MD5
     */
    public int authCodeLength()
    {
        // 16 is the MD5 digest size; unlike the SHA-1 engine, this one returns every
        // authentication code at that full length.
        return 16;
    }

    /** Generate the Authentication code for message 2 */
    public byte[] genAuthCode2(byte[] K_uid, byte[] SID_m, byte[] SID_c, byte[] R_m, byte []R_c, byte[] GUID_c,
                        byte Role_m, byte ULength_m, byte[] UName_m)
    {
        // Every method delegates to RAKPAuthHMAC_x with hashAlg "MD5" and passes its result on
        // unchanged, null included when the fixed fields have the wrong total length.
        return RAKPAuthHMAC_x.genAuthCode2(K_uid, SID_m, SID_c, R_m, R_c, GUID_c, Role_m, ULength_m, UName_m, "MD5");
    }

    /** Generate the Authentication code for message 3 */
    public byte[] genAuthCode3(byte[] K_uid, byte[] R_c, byte[] SID_m, byte Role_m, byte ULength_m, byte[] UName_m)
    {
        return RAKPAuthHMAC_x.genAuthCode3(K_uid, R_c, SID_m, Role_m, ULength_m, UName_m, "MD5");
    }

    /** Generate the Authentication code for message 4 */
    public byte[] genAuthCode4(byte[] SIK, byte[] R_m, byte[] SID_c, byte[] GUID_c)
    {
        // The message 4 code is returned as produced, not cut to 12 bytes as the SHA-1 engine
        // does.
        return RAKPAuthHMAC_x.genAuthCode4(SIK, R_m, SID_c, GUID_c, "MD5");
    }

    /** Generate the Session Integrity Key */
    public byte[] genSIK(byte[] K_g, byte[] R_m, byte[] R_c, byte Role_m, byte ULength_m, byte[] UName_m)
    {
        return RAKPAuthHMAC_x.genSIK(K_g, R_m, R_c, Role_m, ULength_m, UName_m, "MD5");
    }
}
