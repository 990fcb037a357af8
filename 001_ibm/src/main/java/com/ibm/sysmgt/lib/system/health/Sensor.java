package com.ibm.sysmgt.lib.system.health;

/**
 * A sensor of the system: its type, location and number, its thresholds, its last reading and the
 * units of that reading.
 */
public class Sensor {

	protected int sensorType;
	protected byte sensorLocation;
	protected int sensorNumber;
	protected Object thresholds;
	protected double currentReading;
	protected byte unitsOfMeasure;

	/**
	 * @param thresholds the sensor's thresholds (TemperatureThresholds or VoltageThresholds)
	 */
	public Sensor(int sensorType, byte sensorLocation, int sensorNumber, Object thresholds,
			double currentReading, byte unitsOfMeasure) {
		this(sensorType, sensorLocation, sensorNumber);
		this.thresholds = thresholds;
		this.currentReading = currentReading;
		this.unitsOfMeasure = unitsOfMeasure;
	}

	public Sensor(int sensorType, byte sensorLocation, int sensorNumber) {
		this.sensorType = sensorType;
		this.sensorLocation = sensorLocation;
		this.sensorNumber = sensorNumber;
	}

	public int getSensorType() {
		return sensorType;
	}

	public byte getSensorLocation() {
		return sensorLocation;
	}

	public int getIndex() {
		return sensorNumber;
	}

	public Object getThresholds() {
		return thresholds;
	}

	public double getLastReading() {
		return currentReading;
	}

	public void setCurrentReading(double currentReading) {
		this.currentReading = currentReading;
	}

	public byte getUnitsOfMeasure() {
		return unitsOfMeasure;
	}
}
