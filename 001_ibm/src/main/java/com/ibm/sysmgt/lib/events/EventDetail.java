package com.ibm.sysmgt.lib.events;

/**
 * One detail of an ASMEvent that matters to its event type, as a name and a value.
 */
public class EventDetail {

	protected final String name;
	protected final Object value;

	public EventDetail(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public String toString() {
		return name + " = " + value;
	}
}
