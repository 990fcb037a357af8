package com.ibm.sysmgt.lib.system.health;

/**
 * A sensor of the system, given by its type, location and number. It keeps only the units of its
 * reading.
 */
public class Sensor {

	protected byte unitsOfMeasure;

	/**
	 * @param thresholds the sensor's thresholds (TemperatureThresholds or VoltageThresholds)
	 */
	public Sensor(int sensorType, byte sensorLocation, int sensorNumber, Object thresholds,
			double currentReading, byte unitsOfMeasure) {
		this(sensorType, sensorLocation, sensorNumber);
		this.unitsOfMeasure = unitsOfMeasure;
	}

	public Sensor(int sensorType, byte sensorLocation, int sensorNumber) {
	}
}
