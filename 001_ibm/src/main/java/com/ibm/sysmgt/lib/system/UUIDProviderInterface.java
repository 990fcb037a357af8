package com.ibm.sysmgt.lib.system;

/**
 * Reads the system's UUID (GUID).
 */
public interface UUIDProviderInterface {
}
