package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

/** 
 * RAKPAuthFactory defines getter methods used to get the <code>RAKPAuthEngine</code> object
 */

public class RAKPAuthFactory {

    /** Query the support for the specified authentication algorithm
     *  @param algorithm The specified authentication algorithm
     *                   <DL>
     *                   <DD>1 : RAKP-HMAC-SHA1
     *                   <DD>2 : RAKP-HMAC-MD5
     *                   </DL>
     *  @return true if the algorithm is supported
     */
    public static boolean querySupport (int algorithm)
    {
        // Keep these cases in step with getAuthEngine, so that a true answer here never leads to a
        // null engine there.
        switch(algorithm)
        {
            case 1 :
            case 2 :
                return true;
            default :
                return false;
        }
    }

    /** Get the RAKPAuthEngine object for the specified Authentication Algorithm
     *  @param algorithm : The specified authentication algortihm
     *                     <DL>
     *                     <DD>0x01 : RAKP-HMAC-SHA1
     *                     <DD>0x02 : RAKP-HMAC-MD5
     *                     <DD>default : null
     */
    public static RAKPAuthEngine getAuthEngine (int algorithm)
    {
        // Any other algorithm number yields null, so callers should check querySupport first or
        // test the result.
        switch(algorithm)
        {
            case 1   : return new RAKPAuthHMAC_SHA1();  // RAKP-HMAC-SHA1 : 0x01
            case 2   : return new RAKPAuthHMAC_MD5(); // RAKP-HMAC-MD5 : 0x02
            default : return null;
        }
    }

}
