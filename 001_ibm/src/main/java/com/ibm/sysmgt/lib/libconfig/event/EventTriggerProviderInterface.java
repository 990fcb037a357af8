package com.ibm.sysmgt.lib.libconfig.event;

/**
 * The events that trigger an alert from a service processor, each named by its event code.
 */
public interface EventTriggerProviderInterface {
}
