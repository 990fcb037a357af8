package com.ibm.sysmgt.lib.fwupdate;

/**
 * Receives the events of a firmware update.
 */
public interface FWUpdateObserver {

	public void receiveEvent(FWUpdateEvent event);
}
