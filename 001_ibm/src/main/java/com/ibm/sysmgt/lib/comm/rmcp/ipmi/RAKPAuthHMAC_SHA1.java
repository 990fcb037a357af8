package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

/**
 * RAKPAuthHMAC_SHA1 contains the algorithms to generate authentication codes
 * and security keys used in IPMI v2.0 RAKP authentication using HMAC-SHA1
 */

public class RAKPAuthHMAC_SHA1 implements RAKPAuthEngine {

    /** Get the implemented authentication algorithm.
     *  @return Return the authentication algorithm : 0x01 for RAKP-HMAC-SHA1
     */
    public int getAuthAlgorithm()
    {
        return 1;
    }

    /** Get the authentication code length
     *  @return the authentication code length : 20 for HMAC-SHA1
     */
    public int authCodeLength()
    {
        return 20;
    }

    /** Generate the Authentication code for message 2 */
    public byte[] genAuthCode2(byte[] K_uid, byte[] SID_m, byte[] SID_c, byte[] R_m, byte []R_c, byte[] GUID_c,
                        byte Role_m, byte ULength_m, byte[] UName_m)
    {
        // "SHA" is the digest name handed to RAKPAuthHMAC_x for SHA-1 in every method of this
        // class.
        return RAKPAuthHMAC_x.genAuthCode2(K_uid, SID_m, SID_c, R_m, R_c, GUID_c, Role_m, ULength_m, UName_m, "SHA");
    }

    /** Generate the Authentication code for message 3 */
    public byte[] genAuthCode3(byte[] K_uid, byte[] R_c, byte[] SID_m, byte Role_m, byte ULength_m, byte[] UName_m)
    {
        return RAKPAuthHMAC_x.genAuthCode3(K_uid, R_c, SID_m, Role_m, ULength_m, UName_m, "SHA");
    }

    /** Generate the Authentication code for message 4 */
    public byte[] genAuthCode4(byte[] SIK, byte[] R_m, byte[] SID_c, byte[] GUID_c)
    {
        // Message 4 carries only the first 12 bytes (96 bits) of the 20-byte digest, so this
        // result is shorter than authCodeLength().
        byte[] digest96 = new byte[12];
        byte[] digest160 = RAKPAuthHMAC_x.genAuthCode4(SIK, R_m, SID_c, GUID_c, "SHA");

        // Null means the fixed fields had the wrong total length; returning early avoids a
        // NullPointerException in arraycopy.
        if (digest160 == null)
            return null;

        System.arraycopy(digest160, 0, digest96, 0, 12);

        return digest96;
    }

    /** Generate the Session Integrity Key */
    public byte[] genSIK(byte[] K_g, byte[] R_m, byte[] R_c, byte Role_m, byte ULength_m, byte[] UName_m)
    {
        return RAKPAuthHMAC_x.genSIK(K_g, R_m, R_c, Role_m, ULength_m, UName_m, "SHA");
    }
}
