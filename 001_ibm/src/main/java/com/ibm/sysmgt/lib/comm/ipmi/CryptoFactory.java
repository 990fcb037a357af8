/*
 * Maps a confidentiality algorithm number to an engine, and only 1 is supported. For 1,
 * getInstance creates a new CryptoEngine_AES_CBC_128; for any other number, querySupport returns
 * false and getInstance throws CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;

public class CryptoFactory {
	
    public static boolean querySupport(int confidentialityAlgorithm) {
        switch (confidentialityAlgorithm) {
            case 1 /* AES-CBC-128 */:
                return true;
        	}
        return false;
    }

    public static CryptoEngine getInstance(int confidentialityAlgorithm) throws CmdUnsupportedException, DataInvalidException {
        switch (confidentialityAlgorithm) {
            case 1 /* AES-CBC-128 */: 
                return new CryptoEngine_AES_CBC_128();
        	}
        throw new CmdUnsupportedException("Confidentiality algorithm not implemented");
    }
}
