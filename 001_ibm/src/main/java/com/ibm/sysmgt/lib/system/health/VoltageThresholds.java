package com.ibm.sysmgt.lib.system.health;

/**
 * The thresholds of a voltage sensor, in volts. A threshold that is not known holds UNKNOWN.
 */
public class VoltageThresholds {

	public static final double UNKNOWN = -99.99;

	protected double highSoftShutdown = UNKNOWN;
	protected double highWarning = UNKNOWN;
	protected double lowSoftShutdown = UNKNOWN;
	protected double lowWarning = UNKNOWN;

	/** All thresholds unknown. */
	public VoltageThresholds() {
	}

	public VoltageThresholds(double highSoftShutdown, double highWarning, double lowSoftShutdown,
			double lowWarning) {
		this.highSoftShutdown = highSoftShutdown;
		this.highWarning = highWarning;
		this.lowSoftShutdown = lowSoftShutdown;
		this.lowWarning = lowWarning;
	}

	public double highSoftShutdown() {
		return highSoftShutdown;
	}

	public double highWarning() {
		return highWarning;
	}

	public double lowSoftShutdown() {
		return lowSoftShutdown;
	}

	public double lowWarning() {
		return lowWarning;
	}
}
