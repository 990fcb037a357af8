package com.ibm.sysmgt.lib.bladecenter;

import java.util.Comparator;

/**
 * Orders cards by start slot, lowest first, then by relative index. Two cards equal in both are
 * ranked equal, so a TreeSet keeps only the first of them.
 */
public class ComponentSorterAscending implements Comparator {

	public static final ComponentSorterAscending instance = new ComponentSorterAscending();

	protected ComponentSorterAscending() {
	}

	public int compare(Object o1, Object o2) {
		AbstractCardInformation a = (AbstractCardInformation) o1;
		AbstractCardInformation b = (AbstractCardInformation) o2;
		if (a.getStartSlot() != b.getStartSlot())
			return a.getStartSlot() - b.getStartSlot();
		return a.getRelativeIndex() - b.getRelativeIndex();
	}
}
