package com.ibm.sysmgt.lib.fwupdate;

/**
 * Runs one firmware update and reports its events to an observer.
 */
public interface FWUpdateProvider {
}
