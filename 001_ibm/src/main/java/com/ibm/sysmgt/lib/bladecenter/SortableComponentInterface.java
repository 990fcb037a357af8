package com.ibm.sysmgt.lib.bladecenter;

/** A chassis component that can be ordered by the slots it takes. */
public interface SortableComponentInterface {

	public byte getPresentSlot();

	public byte getStartSlot();

	public byte getEndSlot();
}
