package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

/**
 * RAKPAuthEngine contains the algorithms to generate authentication codes
 * and security keys used in IPMI v2.0 RAKP authentication.
 */

public interface RAKPAuthEngine {

    /** Get the implemented authentication algorithm.
     *  @return Return the authentication algorithm
     *      <DL>
     *      <DD>0x01 : RAKP-HMAC-SHA1
     *      <DD>0x02 : RAKP-HMAC-MD5
     *      </DL>
     */
    int getAuthAlgorithm();

    /** Get the authentication code length
     *  @return the authentication code length : 20 for HMAC-SHA1
     *                                           16 for HMAC-MD5
     */
    int authCodeLength();

    /** Generate the Authentication code for message 2 */
    byte[] genAuthCode2(byte[] K_uid, byte[] SID_m, byte[] SID_c, byte[] R_m, byte []R_c, byte[] GUID_c,
                        byte Role_m, byte ULength_m, byte[] UName_m);
                        
    /** Generate the Authentication code for message 3 */
    byte[] genAuthCode3(byte[] K_uid, byte[] R_c, byte[] SID_m, byte Role_m, byte ULength_m, byte[] UName_m);

    /** Generate the Authentication code for message 4 */
    byte[] genAuthCode4(byte[] SIK, byte[] R_m, byte[] SID_c, byte[] GUID_c);

    /** Generate the Session Integrity Key */
    byte[] genSIK(byte[] K_g, byte[] R_m, byte[] R_c, byte Role_m, byte ULength_m, byte[] UName_m);

}
