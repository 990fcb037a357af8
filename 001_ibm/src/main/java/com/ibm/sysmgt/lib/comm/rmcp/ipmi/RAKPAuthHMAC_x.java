/*
 * Builds the byte strings that IPMI v2.0 RAKP authentication hashes and computes keyed HMACs over
 * them: the message 2 and 3 codes keyed by K_uid, the message 4 code keyed by SIK, and the session
 * integrity key keyed by K_g. Each static method first checks that its fixed-size inputs add up to
 * an expected total and returns null if they do not. It then sizes a buffer to that total plus the
 * user name, copies the fields in a fixed order using a running offset, and hands the buffer and
 * hashAlg to HMAC.getHMAC. The MD5 and SHA1 engines in this package pass "MD5" or "SHA" as
 * hashAlg. No state is kept between calls.
 */
package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * RAKPAuthHMAC_x contains the algorithms to generate authentication codes
 * and security keys used in IPMI v2.0 RAKP authentication
 */

public class RAKPAuthHMAC_x {

    /** Generate Authentication Code for message 2 */
    public static byte[] genAuthCode2(byte[] K_uid,
                        byte[] SID_m, byte[] SID_c,
                        byte[] R_m,   byte []R_c,
                        byte[] GUID_c, byte Role_m, byte ULength_m, byte[] UName_m,
                        String hashAlg)
    {
        byte[] digest;
        byte[] buffer;
        int    buffer_pos = 0;
        // The checked total covers the fixed fields plus one byte each for role and name length;
        // for example, field lengths 4+4+16+16+16 give 56, plus 2 gives 58 and passes, while any
        // other sum returns null before anything is logged or hashed.
        int    buffer_len = SID_m.length +
                            SID_c.length +
                            R_m.length +
                            R_c.length +
                            GUID_c.length +
                            2;
        if (buffer_len != 58)
            return null;
        // The user name is added after the check, so its length is not limited here and only sets
        // the final buffer size.
        buffer_len += UName_m.length;
         
          
        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode2 :\n" +
                                "      SID_m = " + IntelByteBuffer.BytesToSeparatedString(SID_m, 0, SID_m.length) + "\n" +
                                "      SID_c = " + IntelByteBuffer.BytesToSeparatedString(SID_c, 0, SID_c.length) + "\n" +
                                "        R_m = " + IntelByteBuffer.BytesToSeparatedString(R_m,   0, R_m.length) + "\n" +
                                "        R_c = " + IntelByteBuffer.BytesToSeparatedString(R_c,   0, R_c.length) + "\n" +
                                "     GUID_c = " + IntelByteBuffer.BytesToSeparatedString(GUID_c,0, GUID_c.length) + "\n" +
                                "     Role_m = " + Role_m + "\n" +
                                "  ULength_m = " + ULength_m + "\n" +
                                "    UName_m = " + IntelByteBuffer.BytesToSeparatedString(UName_m,0, UName_m.length) + "\n" +
                                "    hashAlg = " + hashAlg );
                                
        // Layout is SID_m, SID_c, R_m, R_c, GUID_c, role byte, length byte, then the name, and
        // buffer_pos tracks the next free index.
        buffer = new byte[buffer_len];

        System.arraycopy(SID_m, 0, buffer, 0, SID_m.length);
        buffer_pos += SID_m.length;
        System.arraycopy(SID_c, 0, buffer, buffer_pos, SID_c.length);
        buffer_pos += SID_c.length;
        System.arraycopy(R_m, 0, buffer, buffer_pos, R_m.length);
        buffer_pos += R_m.length;
        System.arraycopy(R_c, 0, buffer, buffer_pos, R_c.length);
        buffer_pos += R_c.length;
        System.arraycopy(GUID_c, 0, buffer, buffer_pos, GUID_c.length);
        buffer_pos += GUID_c.length;
        // The length byte is written exactly as passed, while the buffer size and the copy below
        // use UName_m.length.
        buffer[buffer_pos] = (byte)Role_m;
        buffer_pos++;
        buffer[buffer_pos] = (byte)ULength_m;
        buffer_pos++;
        // This last copy ends exactly at buffer_len, so the buffer has no unused trailing bytes.
        System.arraycopy(UName_m, 0, buffer, buffer_pos, UName_m.length);

        // Keyed with K_uid; hashAlg picks the digest, so the result is 16 bytes for MD5 or 20 for
        // SHA-1.
        digest = HMAC.getHMAC(buffer, 0, buffer.length, 
                              K_uid, hashAlg );

        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode2 :\n" +
                                "  buffer = " + IntelByteBuffer.BytesToSeparatedString(buffer, 0, buffer.length) + "\n" +
                                "  digest = " + IntelByteBuffer.BytesToSeparatedString(digest, 0, digest.length));

        return digest;
    }

    /** Generate Authentication Code for message 3 */
    public static byte[] genAuthCode3(byte[] K_uid, byte[] R_c,   byte[] SID_m,
                               byte Role_m,   byte ULength_m, byte[] UName_m, String hashAlg)
    {
        byte[] digest;
        byte[] buffer;
        int    buffer_pos = 0;
        // 22 is the 20 bytes of R_c and SID_m plus the role and length bytes; the name is again
        // left out of the check.
        int    buffer_len = R_c.length +
                            SID_m.length +
                            2;
        if (buffer_len != 22)
            return null;

        buffer_len += UName_m.length;

        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode3 :\n" +
                                "        R_c = " + IntelByteBuffer.BytesToSeparatedString(R_c,   0, R_c.length) + "\n" +
                                "      SID_m = " + IntelByteBuffer.BytesToSeparatedString(SID_m, 0, SID_m.length) + "\n" +
                                "     Role_m = " + Role_m + "\n" +
                                "  ULength_m = " + ULength_m + "\n" +
                                "    UName_m = " + IntelByteBuffer.BytesToSeparatedString(UName_m,0, UName_m.length) + "\n" +
                                "    hashAlg = " + hashAlg );

        buffer = new byte[buffer_len];

        // Unlike message 2, this buffer holds only R_c followed by SID_m, then role, length and
        // name, with no SID_c, R_m or GUID_c.
        System.arraycopy(R_c, 0, buffer, 0, R_c.length);
        buffer_pos += R_c.length;
        System.arraycopy(SID_m, 0, buffer, buffer_pos, SID_m.length);
        buffer_pos += SID_m.length;
        buffer[buffer_pos] = (byte)Role_m;
        buffer_pos++;
        buffer[buffer_pos] = (byte)ULength_m;
        buffer_pos++;
        System.arraycopy(UName_m, 0, buffer, buffer_pos, UName_m.length);

        // Uses the same K_uid key as genAuthCode2, so both sides of the exchange are proven with
        // the same user key.
        digest = HMAC.getHMAC(buffer, 0, buffer.length, 
                   K_uid, hashAlg );

        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode3 :\n" +
                                "  buffer = " + IntelByteBuffer.BytesToSeparatedString(buffer, 0, buffer.length) + "\n" +
                                "  digest = " + IntelByteBuffer.BytesToSeparatedString(digest, 0, digest.length));

        return digest;
    }

    /** Generate Authentication Code for message 4 */
    public static byte[] genAuthCode4(byte[] SIK, byte[] R_m, byte[] SID_c, byte[] GUID_c, String hashAlg)
    {
        byte[] digest;
        byte[] buffer;
        int    buffer_pos = 0;
        // With no role or name fields, the check covers the whole buffer, which must be exactly 36
        // bytes, for instance 16+4+16.
        int    buffer_len = R_m.length + SID_c.length + GUID_c.length;
        if (buffer_len != 36)
            return null;
        
        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode4 :\n" +
                                "      R_m = " + IntelByteBuffer.BytesToSeparatedString(R_m, 0, R_m.length) + "\n" +
                                "    SID_c = " + IntelByteBuffer.BytesToSeparatedString(SID_c, 0, SID_c.length) + "\n" +
                                "   GUID_c = " + IntelByteBuffer.BytesToSeparatedString(GUID_c, 0, GUID_c.length) + "\n" +
                                "  hashAlg = " + hashAlg );
 
        buffer = new byte[buffer_len];

        // Order is R_m, SID_c, GUID_c, the same relative order these fields have in the message 2
        // buffer.
        System.arraycopy(R_m, 0, buffer, 0, R_m.length);
        buffer_pos += R_m.length;
        System.arraycopy(SID_c, 0, buffer, buffer_pos, SID_c.length);
        buffer_pos += SID_c.length;
        System.arraycopy(GUID_c, 0, buffer, buffer_pos, GUID_c.length);

        // Keyed with SIK rather than the user key; the SHA-1 engine keeps only the first 12 bytes
        // of this result, and the MD5 engine returns it whole.
        digest = HMAC.getHMAC(buffer, 0, buffer.length, SIK, hashAlg);

        ASMLog.verbose.println("RAKPAuthHMAC_x.genAuthCode4 :\n" +
                                "  buffer = " + IntelByteBuffer.BytesToSeparatedString(buffer, 0, buffer.length) + "\n" +
                                "  digest = " + IntelByteBuffer.BytesToSeparatedString(digest, 0, digest.length));

        return digest;
    }

    /** Generate Session Integrity Key */
    public static byte[] genSIK(byte[] K_g, byte[] R_m, byte[] R_c, byte Role_m, byte ULength_m, byte[] UName_m, String hashAlg)
    {
        byte[] digest;
        byte[] buffer;
        int    buffer_pos = 0;
        // 34 is 32 bytes of R_m and R_c, for example two 16-byte values, plus the role and length
        // bytes.
        int    buffer_len = R_m.length + R_c.length + 2;
        if (buffer_len != 34)
            return null;

        buffer_len += UName_m.length;    
            
        ASMLog.verbose.println("RAKPAuthHMAC_x.genSIK :\n" +
                               "        R_m = " + IntelByteBuffer.BytesToSeparatedString(R_m,0, R_m.length) + "\n" +
                               "        R_c = " + IntelByteBuffer.BytesToSeparatedString(R_c,0, R_c.length) + "\n" +
                               "     Role_m = " + Role_m + "\n" +
                               "  ULength_m = " + ULength_m + "\n" +
                               "    UName_m = " + IntelByteBuffer.BytesToSeparatedString(UName_m,0,UName_m.length) + "\n" +
                               "    hashAlg = " + hashAlg );


        buffer = new byte[buffer_len];

        // R_m comes before R_c here, the reverse of the message 3 buffer, which begins with R_c.
        System.arraycopy(R_m, 0, buffer, 0, R_m.length);
        buffer_pos += R_m.length;
        System.arraycopy(R_c, 0, buffer, buffer_pos, R_c.length);
        buffer_pos += R_c.length;
        buffer[buffer_pos] = Role_m;
        buffer_pos++;
        buffer[buffer_pos] = ULength_m;
        buffer_pos++;
        System.arraycopy(UName_m, 0, buffer, buffer_pos, UName_m.length);

        // Keyed with K_g; the returned digest is the session integrity key itself, and
        // genAuthCode4 takes it as its key.
        digest = HMAC.getHMAC(buffer, 0, buffer.length, K_g, hashAlg);

        // the digest is the session key itself, so it is not logged
        ASMLog.verbose.println("RAKPAuthHMAC_x.genSIK :\n" +
                                "  buffer = " + IntelByteBuffer.BytesToSeparatedString(buffer, 0, buffer.length));

        return digest;
    }
}
