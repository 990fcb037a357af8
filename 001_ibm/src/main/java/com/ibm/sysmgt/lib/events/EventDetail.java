package com.ibm.sysmgt.lib.events;

/**
 * One detail of an ASMEvent that matters to its event type.
 */
public class EventDetail {
}
