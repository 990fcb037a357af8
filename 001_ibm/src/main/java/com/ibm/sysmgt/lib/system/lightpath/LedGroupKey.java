package com.ibm.sysmgt.lib.system.lightpath;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Stores the name of a group of LEDs.
 * When displaying LEDs to the user, they can be 
 * named according to different criteria, such as
 *
 *	<UL>
 *	<LI> the name of a component on a card (e.g. "CPU2").
 *	<LI> the name of a component group on a card (e.g. "POWER").
 *	<LI> a LED character (state) (e.g. "FAULT", "OVERTEMP")
 *	<LI> an indicator on the chassis front panel (e.g. "SYSTEM ERROR", "LOCATE")
 *	</UL>
 * <code>LedGroupKey</code> can be used to implement any desired system for naming LEDs.
 *
 * @see LedStatus
 */
public class LedGroupKey implements Comparable, Serializable {

	/**
	 * Name of this key instance
	 */
	protected final String name;

	/**
	 * Ordinal value of the next <CODE>LedGroupKey</CODE> instance to
	 * be created
	 */
	protected static int nextOrdinal = 0;

	/**
	 * Assigns an ordinal value to the <CODE>LedGroupKey</CODE>
	 * instance
	 */
	protected final int ordinal = nextOrdinal++;

	/**
	 * User-specified LED group name
	 */
	public LedGroupKey(String name) {
		// The name is kept as given and is what toString returns; it plays no part in ordering,
		// equality or hashing.
		this.name = name;
	}

	/**
	 * Default initializer
	 */
	public LedGroupKey() {
		// Sets the four-character text "null", not a null reference, so toString never returns
		// null for these keys.
		this.name = "null";

	}

	/**
	 * Returns <CODE>LedGroupKey</CODE>
	 *
	 * @return KeyType
	 */
	public  LedGroupKey getKeyType() {
		// Subclasses override this to name their own category; LedStatus returns LEDSTATUS.
		return LEDGROUPKEY;
	}
	
	/**
	 * @return String representation of the Led group key
	 */
	public String toString() {
		return name;
	}

	/**
	 * Works like strcmp returning a zero for equals, negative for less, and positive for greater.
	 *
	 * @return int
	 */
	public int compareTo(Object o) {
		// Orders keys by creation order, not by name. For example, ordinals 2 and 5 give 2 - 5 =
		// -3. The argument must be a LedGroupKey.
		return ordinal - ((LedGroupKey) o).ordinal;
	}

	/**
	 * @return Object
	 */
	protected Object readResolve() throws ObjectStreamException {

		// Keys made by callers, LedStatus values among them, are not in VALS and stay as read.
		return ordinal < VALS.length ? VALS[ordinal] : this;

	}

	/**
	 * Predefined LED names
	 */
	public static final LedGroupKey LEDGROUPKEY = new LedGroupKey("LedGroupKey");

	/**
	 * Each constant takes the next ordinal in declaration order: LEDGROUPKEY 0, this one 1,
	 * LEDLOCATION 2, LEDSTATUS 3. nextOrdinal must stay declared above these constants; if it were
	 * declared below, its "= 0" would run after them and the next key would reuse ordinal 0.
	 */
	public static final LedGroupKey LEDFUNCTION = new LedGroupKey("LedFunction");

	public static final LedGroupKey LEDLOCATION = new LedGroupKey("LedLocation");

	public static final LedGroupKey LEDSTATUS = new LedGroupKey("LedStatus");

	/**
	 * Values used to resolve deserialized instances by ordinal
	 */
	protected static final LedGroupKey[] VALS = { LEDGROUPKEY, LEDFUNCTION, LEDLOCATION, LEDSTATUS };
	
	/**
	 * Hash code derived from the ordinal value
	 */
	public int hashCode(){
		// This matches equals, since equal ordinals give equal hashes. For example, ordinal 3
		// gives 3 * 1025 = 3075.
		return ordinal * 1025;
	}
	
	/*
	 * Keys are equal when their ordinals are equal.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		
		// Two keys with the same name but different ordinals are not equal.
		return (o instanceof LedGroupKey) && compareTo(o)==0;
	}
	
}
