package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Descriptor reader for a management module without SPC_CHASSIS_BLADE_TOPOLOGY: with no width
 * information, each present blade is taken to fill its own slot only. Nothing is sent.
 */
class HackBladeDescriptorReader implements BladeDescriptorReader {

	/** The factory is not kept: nothing reads it. */
	HackBladeDescriptorReader(DCBladeCenterFactory factory) {
	}

	public BladeDescriptorRecord[] getDescriptorForPresentSlot(int slot) throws SPException {
		return new BladeDescriptorRecord[] { new BladeDescriptorRecord((byte) slot) };
	}

	public Collection getDescriptorForPresentSlot(int[] slots) throws SPException {
		ArrayList records = new ArrayList();
		for (int i = 0; i < slots.length; i++)
			records.add(getDescriptorForPresentSlot(slots[i]));
		return records;
	}
}
