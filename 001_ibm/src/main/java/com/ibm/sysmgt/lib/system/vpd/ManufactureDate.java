package com.ibm.sysmgt.lib.system.vpd;

/**
 * The manufacture date of a module as its VPD stores it: week and year, the year in two digits.
 */
public class ManufactureDate {

	protected final int week;
	protected final int year;

	public ManufactureDate(int week, int year) {
		this.week = week;
		this.year = year;
	}

	public int getWeek() {
		return week;
	}

	/** @return the year as stored, two digits. */
	public int getYear() {
		return year;
	}

	public String toString() {
		return "week " + week + " of year " + year;
	}
}
