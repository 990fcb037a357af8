package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.Collection;

/** Reads which slots each blade present in the chassis takes. */
interface BladeDescriptorReader {

	/** The descriptor records of the blade present in slot. */
	public BladeDescriptorRecord[] getDescriptorForPresentSlot(int slot) throws SPException;

	/** One BladeDescriptorRecord[] per blade present in the given slots. */
	public Collection getDescriptorForPresentSlot(int[] slots) throws SPException;
}
