package com.ibm.sysmgt.lib.system.vpd;

/**
 * The manufacture date of a module as its VPD stores it: week and year, the year in two digits.
 */
public class ManufactureDate {

	public ManufactureDate(int week, int year) {
	}
}
