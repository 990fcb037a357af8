package com.ibm.sysmgt.lib.protocol.dotcommand.events;

/**
 * The range of event codes one entry of an event-parsing tree stands for: from from() up to to(),
 * compared unsigned, byte by byte.
 */
public class EventParsingData {

	protected final byte[] from;
	protected final byte[] to;

	public EventParsingData(byte[] from, byte[] to) {
		this.from = from;
		this.to = to;
	}

	public byte[] from() {
		return from;
	}

	public byte[] to() {
		return to;
	}
}
