package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;

/**
 * Integrity algorithm implementation factory.
 */
public class IntegrityFactory
{
//**********************************************************************
/**
 Returns true if the requested integrity algorithm is supported

 @param   algorithm    The algorithm
 @return  true if supported, false otherwise
 */
//**********************************************************************
	public static boolean querySupport(int algorithm)
	{
		switch(algorithm)
		{
		case 2:
		case 1:
		case 3:
			return(true);
		default:
			return(false);
		}
	}
//**********************************************************************
/**
 Get the engine instance for the selected algorithm.
 */
//**********************************************************************
	public static IntegrityEngine getInstance(int algorithm) throws CmdUnsupportedException, DataInvalidException
	{
		switch(algorithm)
		{
		case 0:
			throw new CmdUnsupportedException("Integrity algorithm not implemented");
		case 1:
			return new IntegrityEngineHMAC_SHA1_96();
		case 2:
			return new IntegrityEngineHMAC_MD5_128();
		case 3:
			return new IntegrityEngine_MD5_128();
		default:
			throw new DataInvalidException("Unknown integrity algorithm");
		}
	}
}
