package com.ibm.sysmgt.lib.system;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reads the system's UUID (GUID).
 */
public interface UUIDProviderInterface {

	/** @return the 16 bytes of the system UUID. */
	public byte[] rUUID() throws SPException;
}
