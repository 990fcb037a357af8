/*
 * Holds one blade's type code and subcode plus its present, start and end slots, with SLOT_UNKNOWN
 * (0xff) marking a slot not yet known.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

/**
 * Blade descriptor record: type code, subcode and the slots the blade occupies.
 **/
class BladeDescriptorRecord
{
	public static final byte SLOT_UNKNOWN = (byte)0xff;
	byte typeCode = (byte)0xff;
	byte typeSubcode = 0x20;
	byte presentSlot = SLOT_UNKNOWN;
	byte startSlot = SLOT_UNKNOWN;
	byte endSlot = SLOT_UNKNOWN;
	
	BladeDescriptorRecord()
	{
	}
	
	BladeDescriptorRecord( byte slot )
	{
		// Puts the same value in all three slots and keeps the default type code and subcode.
		this( (byte)0xff, (byte)0x20 , slot, slot, slot );
	}
	
	/**
	 * Leaves typeSubcode at its default of 0x20.
	 */
	BladeDescriptorRecord( byte _typeCode, byte _presentSlot, byte _startSlot, byte _endSlot )
	{
		typeCode = _typeCode;
		presentSlot = _presentSlot;
		startSlot = _startSlot;
		endSlot = _endSlot;
	}
	
	BladeDescriptorRecord( byte _typeCode, byte _typeSubcode, byte _presentSlot, byte _startSlot, byte _endSlot )
	{
		typeCode = _typeCode;
		typeSubcode = _typeSubcode;
		presentSlot = _presentSlot;
		startSlot = _startSlot;
		endSlot = _endSlot;
	}
}
