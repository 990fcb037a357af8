package com.ibm.sysmgt.lib.libconfig.event;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The events that trigger an alert from a service processor, each named by its event code.
 */
public interface EventTriggerProviderInterface {

	public byte[] getPossibleEvents() throws SPException;

	public byte[] getSupportedEvents() throws SPException;

	/** @return the supported events that are enabled (enabled true) or disabled (false). */
	public byte[] getEnabledEvents(boolean enabled) throws SPException;

	public boolean enableEvent(byte trigger) throws SPException;

	public boolean disableEvent(byte trigger) throws SPException;

	public boolean setEnabledEvents(boolean enabled, byte[] triggers) throws SPException;
}
