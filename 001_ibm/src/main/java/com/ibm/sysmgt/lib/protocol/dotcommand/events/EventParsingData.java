package com.ibm.sysmgt.lib.protocol.dotcommand.events;

/**
 * The range of event codes one entry of an event-parsing tree stands for, up to to(), compared
 * unsigned, byte by byte.
 */
public class EventParsingData {

	protected byte[] to;

	public byte[] to() {
		return to;
	}
}
