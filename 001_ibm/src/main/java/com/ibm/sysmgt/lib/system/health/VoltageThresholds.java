package com.ibm.sysmgt.lib.system.health;

/**
 * The thresholds of a voltage sensor, in volts.
 */
public class VoltageThresholds {
}
