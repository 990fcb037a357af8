package com.ibm.sysmgt.lib.system.lightpath;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Values for LED status flag.
 *
 */
public class LedStatus extends LedGroupKey {

	/**
	 * The constructor is private, so the four constants below are the only LedStatus instances.
	 * They take consecutive ordinals from the counter shared with LedGroupKey, in declaration
	 * order.
	 */
	private LedStatus(String name) {
		super(name);
	}

	/**
	 * Returns <CODE>LEDSTATUS</CODE>
	 *
	 * @return KeyType
	 */
	public LedGroupKey getKeyType() {
		// This gives LEDSTATUS as the category, even though ON, OFF and the other values are
		// instances of this class.
		return LEDSTATUS;
	}

	/**
	 * @return The LED status as string
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * Compares by the shared ordinal, so a LedStatus can also be ordered against any other
	 * LedGroupKey.
	 */
	public int compareTo(Object o) {
		return super.compareTo(o);
	}
	/**
	 * Conventional LED state:  on
	 */
	public static final LedStatus ON = new LedStatus("on");

	/**
	 * Conventional LED state:  off
	 */
	public static final LedStatus OFF = new LedStatus("off");

	/**
	 * Conventional LED state:  blinking
	 */
	public static final LedStatus BLINKING = new LedStatus("blinking");

	/**
	 * Special LED state: LED unavailable
	 */
	public static final LedStatus UNAVAILABLE = new LedStatus("unavailable");

	/**
	 * Values for <CODE>LedStatus</CODE>
	 */
	private static final LedStatus[] VALS = { ON, OFF, BLINKING };

	/**
	 * A list of <CODE>LedStatus</CODE> values
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALS));

}
