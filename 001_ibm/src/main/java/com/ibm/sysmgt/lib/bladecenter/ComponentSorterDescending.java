/*
 * Gives the descending card order by passing the arguments to the ascending comparator in reverse.
 */
package com.ibm.sysmgt.lib.bladecenter;

import java.util.Comparator;

/** The reverse of ComponentSorterAscending: highest start slot first. */
public class ComponentSorterDescending implements Comparator {

	public static final ComponentSorterDescending instance = new ComponentSorterDescending();

	protected ComponentSorterDescending() {
	}

	public int compare(Object o1, Object o2) {
		// Swapping reverses both keys, so cards in one slot come highest relative index first.
		return ComponentSorterAscending.instance.compare(o2, o1);
	}
}
