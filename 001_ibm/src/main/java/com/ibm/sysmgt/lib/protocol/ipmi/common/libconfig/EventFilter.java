/*
 * Holds one event filter as plain fields, one getter and setter each. No method here packs or
 * unpacks the 21 wire bytes; the fields hold decoded values, ints for numbers and bytes for masks
 * and codes, and a new filter is all zero and disabled. No setter checks a range.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

/**
 * One entry of the PEF event filter table (PEF configuration parameter 6), 21 bytes on the wire.
 */
public class EventFilter {

	protected int filterNumber;
	protected boolean enabled;
	protected byte configType;
	protected byte actionsMask;
	protected int alertPolicyNumber;
	protected byte eventSeverity;
	/**
	 * An int, so values above 127 stay positive, unlike the byte fields around it.
	 */
	protected int generatorID;
	protected byte sensorType;
	protected int sensorNumber;
	protected byte eventTrigger;
	/**
	 * An int keeps a mask with its top bit set positive: 0x8001 reads back as 32769, where a short
	 * would read -32767.
	 */
	protected int eventOffsetMask;
	/**
	 * Each event data byte has an AND mask and two compare values; the three rows repeat that trio
	 * for data 1, 2 and 3.
	 */
	protected byte data1ANDMask, data1Compare1, data1Compare2;
	protected byte data2ANDMask, data2Compare1, data2Compare2;
	protected byte data3ANDMask, data3Compare1, data3Compare2;

	public int getFilterNumber() { return filterNumber; }
	public void setFilterNumber(int filterNumber) { this.filterNumber = filterNumber; }

	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public byte getConfigType() { return configType; }
	public void setConfigType(byte configType) { this.configType = configType; }

	public byte getActionsMask() { return actionsMask; }
	public void setActionsMask(byte actionsMask) { this.actionsMask = actionsMask; }

	public int getAlertPolicyNumber() { return alertPolicyNumber; }
	public void setAlertPolicyNumber(int alertPolicyNumber) { this.alertPolicyNumber = alertPolicyNumber; }

	public byte getEventSeverity() { return eventSeverity; }
	public void setEventSeverity(byte eventSeverity) { this.eventSeverity = eventSeverity; }

	public int getGeneratorID() { return generatorID; }
	public void setGeneratorID(int generatorID) { this.generatorID = generatorID; }

	public byte getSensorType() { return sensorType; }
	public void setSensorType(byte sensorType) { this.sensorType = sensorType; }

	public int getSensorNumber() { return sensorNumber; }
	public void setSensorNumber(int sensorNumber) { this.sensorNumber = sensorNumber; }

	public byte getEventTrigger() { return eventTrigger; }
	public void setEventTrigger(byte eventTrigger) { this.eventTrigger = eventTrigger; }

	public int getEventOffsetMask() { return eventOffsetMask; }
	public void setEventOffsetMask(int eventOffsetMask) { this.eventOffsetMask = eventOffsetMask; }

	/**
	 * These setters store the byte as given: 0xF0 must be cast by the caller and reads back as
	 * -16.
	 */
	public byte getData1ANDMask() { return data1ANDMask; }
	public void setData1ANDMask(byte b) { data1ANDMask = b; }
	public byte getData1Compare1() { return data1Compare1; }
	public void setData1Compare1(byte b) { data1Compare1 = b; }
	public byte getData1Compare2() { return data1Compare2; }
	public void setData1Compare2(byte b) { data1Compare2 = b; }

	public byte getData2ANDMask() { return data2ANDMask; }
	public void setData2ANDMask(byte b) { data2ANDMask = b; }
	public byte getData2Compare1() { return data2Compare1; }
	public void setData2Compare1(byte b) { data2Compare1 = b; }
	public byte getData2Compare2() { return data2Compare2; }
	public void setData2Compare2(byte b) { data2Compare2 = b; }

	public byte getData3ANDMask() { return data3ANDMask; }
	public void setData3ANDMask(byte b) { data3ANDMask = b; }
	public byte getData3Compare1() { return data3Compare1; }
	public void setData3Compare1(byte b) { data3Compare1 = b; }
	public byte getData3Compare2() { return data3Compare2; }
	public void setData3Compare2(byte b) { data3Compare2 = b; }
}
