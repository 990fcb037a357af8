package com.ibm.sysmgt.lib.fwupdate;

/**
 * Runs one firmware update and reports its events to an observer.
 */
public interface FWUpdateProvider {

	public boolean addObserver(FWUpdateObserver observer);

	public boolean removeObserver(FWUpdateObserver observer);

	/** Starts the update in its own thread. */
	public void startUpdate();
}
