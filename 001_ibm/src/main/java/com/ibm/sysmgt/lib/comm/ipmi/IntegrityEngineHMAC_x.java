/*
 * Derives K1 or K2 from a RAKP authentication value and a session key: 0 returns the fixed
 * constant itself, 1 and 2 return an SHA-1 or MD5 HMAC of the constant with the key, and any other
 * value gives null.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIConstants;

public class IntegrityEngineHMAC_x
{

	public static byte[] generateK1(int rakp_auth, byte[] key)
	{
		switch ((int) rakp_auth)
		{
		case 0:
			return IPMIConstants.CONST_1;
		case 1:
			return HMAC.getHMAC_SHA1(IPMIConstants.CONST_1, key);
		case 2:
			return HMAC.getHMAC_MD5(IPMIConstants.CONST_1, key);
		default:
			return null;
		}
	}

	public static byte[] generateK2(int rakp_auth, byte[] key)
	{
		switch ((int)rakp_auth)
		{
		case 0:
			return IPMIConstants.CONST_2;
		case 1:
			return HMAC.getHMAC_SHA1(IPMIConstants.CONST_2, key);
		case 2:
			return HMAC.getHMAC_MD5(IPMIConstants.CONST_2, key);
		default:
			return null;
		}
	}

}
