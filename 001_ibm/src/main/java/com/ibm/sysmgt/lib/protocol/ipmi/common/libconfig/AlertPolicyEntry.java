/*
 * Holds one alert policy entry as plain fields with a getter and setter each. Nothing checks
 * ranges, so values go in and out as given, and byte fields keep Java's signed form: a policy set
 * to (byte) 0x80 reads back as -128.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

/**
 * One entry of the PEF alert policy table (PEF configuration parameter 9). A new entry is all
 * zero: disabled, policy 0, channel 0, destination 0.
 */
public class AlertPolicyEntry {

	/**
	 * entryNumber and policyNumber are separate fields; no setter ties one to the other.
	 */
	protected int entryNumber;
	protected int policyNumber;
	protected boolean enabled;
	protected byte policy;
	protected int channelNumber;
	protected byte destinationSelector;
	/**
	 * The getter for this flag is alertStringIsEventSpecific, not an is- or get- name, so tools
	 * that find bean properties by name do not see it as a property.
	 */
	protected boolean alertStringEventSpecific;
	protected byte alertStringSetSelector;

	public int getEntryNumber() { return entryNumber; }
	public void setEntryNumber(int entryNumber) { this.entryNumber = entryNumber; }

	public int getPolicyNumber() { return policyNumber; }
	public void setPolicyNumber(int policyNumber) { this.policyNumber = policyNumber; }

	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public byte getPolicy() { return policy; }
	public void setPolicy(byte policy) { this.policy = policy; }

	public int getChannelNumber() { return channelNumber; }
	public void setChannelNumber(int channelNumber) { this.channelNumber = channelNumber; }

	public byte getDestinationSelector() { return destinationSelector; }
	public void setDestinationSelector(byte destinationSelector) { this.destinationSelector = destinationSelector; }

	public boolean alertStringIsEventSpecific() { return alertStringEventSpecific; }
	public void setAlertStringEventSpecific(boolean alertStringEventSpecific) { this.alertStringEventSpecific = alertStringEventSpecific; }

	public byte getAlertStringSetSelector() { return alertStringSetSelector; }
	public void setAlertStringSetSelector(byte alertStringSetSelector) { this.alertStringSetSelector = alertStringSetSelector; }
}
