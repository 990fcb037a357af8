package com.ibm.sysmgt.lib.protocol.ipmi.common.system.log;

/*
 * contains the meaning of the 3 bytes (Event Data 1, 2, 3)
 * \todo independent verification
 */

public class EventData {
	protected byte evtData1, evtData2, evtData3;
	protected byte sensorType;

	/**
	 * rawData must hold at least three bytes; only indexes 0 to 2 are read.
	 */
	public EventData(byte[] rawData, byte sensorType) {
		this.evtData1 = rawData[0];
		this.evtData2 = rawData[1];
		this.evtData3 = rawData[2];
		this.sensorType = sensorType;
	}

	/** This information is meaningful only for threshold events */

	public byte getEventData2Usage() {
		// Bits 7-6 of data 1. The mask drops sign extension, so 0xC0 yields 3, not -1.
		return (byte) ((evtData1 >> 6) & 0x03);
	}

	/** This information is meaningful only for threshold events */

	public byte getEventData3Usage() {
		// Bits 5-4 of data 1, always in 0..3.
		return (byte) ((evtData1 >> 4) & 0x03);
	}

	public byte getEventData1Offset() {
		return getEvtRdOffsetFromLowBits(evtData1);
	}

	public byte getEventData2Offset() {
		return getEvtRdOffsetFromLowBits(evtData2);
	} /* Note: for threshold event if event data2 is not present, 
	     the low nibble contains next event data3 optional offset */

	public byte getEventData3Offset() {
		return getEvtRdOffsetFromLowBits(evtData3);
	} /* Note: for threshold event if event data3 is not present, the 
	     low nibble contains a 4-bit nibble.
	     To determine what the data means, look at data byte 2 if used.
	     This is not well defined for many threshold sensors, and is
	     ignored for discrete sensors. */

	public byte getEventData2Raw() {
		return evtData2;
	} /* Note: can be used to determine actual threshold reading vs. 
	     threshold passed */

	public byte getEventData2WithoutHiBit() {
		// Clears only bit 7, e.g. 0x85 becomes 0x05.
		byte retval = (byte) (evtData2 & 0x7F);
		return retval;
	}

	public byte getEventData3Raw() {
		return evtData3;
	} /* Note: if 0xFF if not present */

	/* Experimental convenience functions */ /* Use for OEM discRead sensors with
	                                            high nibble as bitmask and low nibble as state */

	public byte getHighOffsetFromEvtData2() {
		return getEvtRdOffsetFromHighBits(evtData2);
	}

	public byte getLowOffsetFromEventData2() {
		return getLowOffsetFromEvtData2();
	}

	public byte getLowOffsetFromEvtData2() {
		return getEvtRdOffsetFromLowBits(evtData2);
	} /* Use for IBM but may be generalized */

	protected byte getEvtRdOffsetFromLowBits(byte raw) {
		byte retVal = 0x00;
		retVal = (byte) (raw & 0x0f);
		return retVal;
	}

	protected byte getEvtRdOffsetFromHighBits(byte raw) {
		byte retVal = 0x00;
		// Masking before the shift keeps the result in 0..15 for negative bytes, e.g. 0xA7 gives
		// 0x0A.
		retVal = (byte) ((raw & 0xf0) >> 4);
		return retVal;
	}

}
