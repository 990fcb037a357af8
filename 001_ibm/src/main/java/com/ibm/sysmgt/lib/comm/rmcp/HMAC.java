package com.ibm.sysmgt.lib.comm.rmcp;

import com.ibm.util.debug.ASMLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** Utility offering Hash-based message authentication code (HMAC) stuff.
 */
public class HMAC
{
    /**
     * Inner padding byte
     */
    protected static final byte IPAD = 0x36;

    /**
     * Outer padding byte
     */
    protected static final byte OPAD = 0x5C;

    /**
     * Block size for the hash calculations. Keys must be the same size (or smaller), but usually are chosen this size.
     */
    public static final int KEY_BLOCK_SIZE = 64;

    /**
     * Messagedigest length, MD5
     */
    public static final int DIGEST_LENGTH_MD5 = 16;

    /**
     * Messagedigest length, SHA
     */
    public static final int DIGEST_LENGTH_SHA = 20;

    /**
     * Messagedigest length, SHA-96
     */
    public static final int DIGEST_LENGTH_SHA_96 = 12;

    /**
     * MessageDigest Algorithm String - MD5 - for getInstance().
     */
    public static final String HASH_ALG_MD5 = "MD5";

    /**
     * MessageDigest Algorithm String - SHA - for getInstance().
     */
    public static final String HASH_ALG_SHA = "SHA";

    /**
     * Internal Log Prefix for HMAC
     */
    protected static final String logPrefix = "LIB - ASF.UTIL -- HMAC";

    /** sha HMAC helper
    */
    public static byte[] getHMAC_SHA1(byte[] text,
                                      int textOff,
                                      int textLen,
                                      byte[] key)
    {
        return getHMAC(text,
                       textOff,
                       textLen,
                       key,
                       HASH_ALG_SHA);
    }

    /** md5 HMAC helper
    */
    public static byte[] getHMAC_MD5(byte[] text,
                                     int textOff,
                                     int textLen,
                                     byte[] key)
    {
        return getHMAC(text,
                       textOff,
                       textLen,
                       key,
                       HASH_ALG_MD5);
    }

    /** sha HMAC helper
    */
    public static byte[] getHMAC_SHA1(byte[] text,
                                      byte[] key)
    {
        // text.length is read here, so a null text throws a NullPointerException rather than
        // returning null.
        return getHMAC(text,
                       0,
                       text.length,
                       key,
                       HASH_ALG_SHA);
    }

    /** md5 HMAC helper
    */
    public static byte[] getHMAC_MD5(byte[] text,
                                     byte[] key)
    {
        return getHMAC(text,
                       0,
                       text.length,
                       key,
                       HASH_ALG_MD5);
    }

    /** Calculates HMAC function for the given key and text using the
     * specified hash algorithm.
     * @param text byte array containing the message text
     * @param textOff text offset within the array text
     * @param textLen text length within the array text
     * @param key byte array containing the secret key
     * @param hashAlg string containing either MD5 or SHA
     * @return HMAC-xxx digest: byte array.  null if error
     */
    public static byte[] getHMAC(byte[] text,
                                 int textOff,
                                 int textLen,
                                 byte[] key,
                                 String hashAlg)
    {
        // Returns null when the key is too long or the algorithm is unknown, so callers must
        // check. A null key or text, or an offset and length outside text, throws instead, and
        // that is not caught here.
        try
        {
            // Keys longer than the 64-byte block are rejected, not shortened. Shorter keys rely on
            // the new arrays being zero-filled, so a 20-byte key is followed by 44 zero bytes.
            if (key.length > KEY_BLOCK_SIZE)
            {
                ASMLog.error.println("LIB - ASF.UTIL -- HMAC.getHMAC() HMAC Key Sizes Over " + KEY_BLOCK_SIZE + " Bytes Not Supported!");
                return null;
            }

            // create pad and copy key into it
            byte[] k_ipad = new byte[KEY_BLOCK_SIZE];
            byte[] k_opad = new byte[KEY_BLOCK_SIZE];
            System.arraycopy(key,
                             0,
                             k_ipad,
                             0,
                             key.length);
            System.arraycopy(key,
                             0,
                             k_opad,
                             0,
                             key.length);

            // xor the keys with ipad and opad values
            for (int i = 0; i < KEY_BLOCK_SIZE; i++)
            {
                // The XOR runs over all 64 bytes, so the zero-filled tail becomes plain 0x36 in
                // k_ipad and plain 0x5C in k_opad.
                k_ipad[i] ^= IPAD;
                k_opad[i] ^= OPAD;
            }

            // hash the halfs
            MessageDigest hash = MessageDigest.getInstance(hashAlg);
            // Inner pass: H(k_ipad followed by text[textOff .. textOff+textLen-1]).
            hash.update(k_ipad);
            hash.update(text,
                        textOff,
                        textLen);
            byte[] digest = hash.digest();

            // A fresh instance runs the outer pass, H(k_opad followed by the inner digest). The
            // result is 16 bytes for MD5 and 20 for SHA; it is never cut to 12.
            hash = MessageDigest.getInstance(hashAlg);
            hash.update(k_opad);
            hash.update(digest);
            digest = hash.digest();

            return digest;

        }
        catch (NoSuchAlgorithmException e)
        {
            ASMLog.error.println("LIB - ASF.UTIL -- HMAC.getHMAC() caught " + e);
        }

        return null;
    }


    /** Indicates if the message digest values supplied match.  Routine uses isEqual() to avoid timing attacks.
     * @param digesta byte array containing one message digest
     * @param digestb byte array containing second message digest
     */
    public static boolean isSameDigest(byte[] digesta,
                                       byte[] digestb)
    {
        // The lengths must match as well, so a 12-byte SHA-96 value never matches a full 20-byte
        // digest. Truncate first if needed.
        return MessageDigest.isEqual(digesta,
                                     digestb);
    }

    /** Convenience method for obtaining randomized message for use in HMAC calculations.
     * @param msgLength positive integer containing the desired length of the random message block
     * @return byte array containing randomized block.
     */
    public static byte[] generateRandom(int msgLength)
    {
        // A negative msgLength throws NegativeArraySizeException, which is not caught here, and
        // zero gives an empty array. Null is returned only when SHA1PRNG is unavailable.
        try
        {
            // Get the PRNG (SHA1PRNG)
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");

            // Get the random block ("msgLength" bytes)
            byte[] ranBlk = new byte[msgLength];
            random.nextBytes(ranBlk);
            return ranBlk;
        }
        catch (NoSuchAlgorithmException e)
        {
            ASMLog.error.println("LIB - ASF.UTIL -- HMAC.generateRandom() caught " + e);
        }

        return null;
    }
}
