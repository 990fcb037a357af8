package com.ibm.sysmgt.lib.libconfig.event;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The events that trigger an alert from a service processor, each named by its event code.
 */
public interface EventTriggerProviderInterface {

	public boolean setEnabledEvents(boolean enabled, byte[] triggers) throws SPException;
}
