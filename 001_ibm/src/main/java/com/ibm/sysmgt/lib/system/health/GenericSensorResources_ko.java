/*
 * Supplies Korean text through a ListResourceBundle. ResourceBundle.getBundle chooses this class
 * for Korean locales, reads the key/value table once through getContents, and answers getString
 * calls from it. Its keys match the French and Japanese tables and cover component labels, status
 * messages with placeholders for a reading, and unit names. A key missing here falls through to
 * the parent bundle, and a key missing from the whole chain raises MissingResourceException.
 */
package com.ibm.sysmgt.lib.system.health;

import java.util.ListResourceBundle;

/**
 * The _ko suffix is how getBundle links this class to Korean, so ko_KR resolves here when no
 * closer bundle exists. Creating the class uses its implicit public no-argument constructor.
 */
public class GenericSensorResources_ko extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this once, on the first lookup, and copies the rows into its own
	 * map. A null key or value anywhere in the rows aborts that load with NullPointerException.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	
	static private final Object[][] contents =
	{
		{ "VOLT_ALT_AUX", "\uBCF4\uC870" },
		{ "VAL_STAT_NORMAL", "\uC815\uC0C1" },
		{ "VOLT_ALT_IO_STANDBY", "IO \uB300\uAE30" },
		{ "VAL_STAT_UNDER_LOW_SOFT", "\uB0AE\uC740 \uC18C\uD504\uD2B8 \uC2DC\uC2A4\uD15C \uC885\uB8CC \uC784\uACC4\uAC12 \uBBF8\uB9CC, \uD604\uC7AC \uC77D\uAE30 = {0} {1}" },
		{ "UNIT_RPM", "RPM" },
		{ "VAL_STAT_UNKNOWN", "\uC54C \uC218 \uC5C6\uC74C" },
		{ "LBL_TEMP_CPU_AREA", "CPU \uC601\uC5ED \uC628\uB3C4" },
		{ "LBL_POWER_STATE", "\uC804\uC6D0 \uC0C1\uD0DC" },
		{ "LBL_TEMP_IO_AREA", "IO \uC601\uC5ED \uC628\uB3C4" },
		{ "VAL_STAT_UNDER_LOW_WARNING", "\uB0AE\uC740 \uACBD\uACE0 \uC784\uACC4\uAC12, \uD604\uC7AC \uC77D\uAE30 = {0} {1}" },
		{ "VAL_STAT_OFFLINE", "\uC624\uD504\uB77C\uC778/\uC54C \uC218 \uC5C6\uC74C" },
		{ "LBL_FAN", "\uD32C {0}" },
		{ "LBL_VOLT_SENSOR_ALTERNATE", "{0} {1} \uC804\uC555 \uC13C\uC11C" },
		{ "LBL_TEMP_PS", "\uC804\uC6D0 \uACF5\uAE09 \uC7A5\uCE58 {0} \uC628\uB3C4" },
		{ "VAL_REDUNDANCY_REDUNDANT", "\uB9AC\uB358\uB358\uD2B8" },
		{ "VOLT_ALT_PCI", "PCI" },
		{ "LBL_PS", "\uC804\uC6D0 \uACF5\uAE09 \uC7A5\uCE58 {0}" },
		{ "VAL_PRES_NOTPRESENT", "\uC874\uC7AC\uD558\uC9C0 \uC54A\uC74C" },
		{ "VAL_REDUNDANCY_NONREDUNDANT", "\uB9AC\uB358\uB358\uD2B8\uB418\uC9C0 \uC54A\uC74C" },
		{ "LBL_VOLT_PS", "\uC804\uC6D0 \uACF5\uAE09 \uC7A5\uCE58 {0} {1} \uBCFC\uD2B8" },
		{ "VAL_STAT_UNDER_LOW_HARD", "\uB0AE\uC740 \uD558\uB4DC \uC2DC\uC2A4\uD15C \uC885\uB8CC \uC784\uACC4\uAC12 \uBBF8\uB9CC, \uD604\uC7AC \uC77D\uAE30 = {0} {1} " },
		{ "VAL_STAT_OVER_HIGH_SOFT", "\uB192\uC740 \uC18C\uD504\uD2B8 \uC2DC\uC2A4\uD15C \uC885\uB8CC \uC784\uACC4\uAC12 \uCD08\uACFC, \uD604\uC7AC \uC77D\uAE30 = {0} {1}" },
		{ "UNIT_MILLIVOLTS", "\uBC00\uB9AC\uBCFC\uD2B8" },
		{ "LBL_TEMP_CENTER_CARD", "\uC13C\uD130 \uCE74\uB4DC \uC628\uB3C4" },
		{ "UNIT_VOLTS", "\uC804\uC555" },
		{ "LBL_VOLT_VRM", "VRM {0}" },
		{ "LBL_TEMP_BEM", "Blade \uD655\uC7A5 \uBAA8\uB4C8 \uC628\uB3C4" },
		{ "UNIT_CELCIUS", "\uC12D\uC528 \uC628\uB3C4" },
		{ "VOLT_ALT_REMOTE", "\uC6D0\uACA9" },
		{ "VAL_EXP_EXPECTED", "\uC608\uC0C1\uB428" },
		{ "VAL_STAT_UNKNOWN_WITH_READING", "\uD604\uC7AC \uC77D\uAE30 = {0} {1}" },
		{ "VAL_STAT_OVER_HIGH_WARNING", "\uB192\uC740 \uACBD\uACE0 \uC784\uACC4\uAC12, \uD604\uC7AC \uC77D\uAE30 = {0} {1}" },
		{ "VOLT_ALT_IO", "IO" },
		{ "VAL_STAT_NORMAL_WITH_READING", "\uC815\uC0C1, \uD604\uC7AC \uC77D\uAE30 = {0} {1} " },
		{ "VAL_EXP_NOTEXPECTED", "\uC608\uC0C1\uB418\uC9C0 \uC54A\uC74C" },
		{ "UNIT_PERCENT", "\uCD5C\uB300 %" },
		{ "LBL_TEMP_AMBIENT", "\uB300\uAE30 \uC628\uB3C4" },
		{ "VAL_STAT_OVER_HIGH_HARD", "\uB192\uC740 \uD558\uB4DC \uC2DC\uC2A4\uD15C \uC885\uB8CC \uC784\uACC4\uAC12 \uCD08\uACFC, \uD604\uC7AC \uC77D\uAE30 = {0} {1}" },
		{ "LBL_TEMP_MEM_AREA", "\uBA54\uBAA8\uB9AC \uC601\uC5ED \uC628\uB3C4" },
		{ "VAL_STAT_STOPPED", "\uC815\uC9C0\uB428" },
		{ "VAL_PRES_PRESENT", "\uAC10\uC9C0" },
		{ "UNIT_UNKNOWN", "\uC54C \uC218 \uC5C6\uB294 \uC720\uB2DB" },
		{ "LBL_PS_REDUNDANCY", "\uC804\uC6D0 \uC11C\uBE0C\uC2DC\uC2A4\uD15C \uB9AC\uB358\uB358\uC2DC" },
		{ "LBL_TEMP_CPU", "CPU {0} \uC628\uB3C4 " },
		{ "LBL_VOLT_UNKNOWN", "\uC54C \uC218 \uC5C6\uB294 \uC804\uC555" },
		{ "LBL_TEMP_UNKNOWN", "\uC54C \uC218 \uC5C6\uB294 \uC628\uB3C4" },
		{ "VAL_STAT_FAILED", "\uC2E4\uD328\uD568" },
		{ "VOLT_ALT_ALTERNATE", "\uB300\uCCB4" },
		{ "LBL_VOLT_SENSOR", "{0} \uC804\uC555 \uC13C\uC11C" },
		{ "LBL_TEMP_PCI_AREA", "PCI \uC601\uC5ED \uC628\uB3C4" },
		{ "VAL_STAT_SPEED", "\uD604\uC7AC \uC18D\uB3C4 = {0} {1}" },
		{ "LBL_TEMP_MGMT_PROC", "\uC11C\uBE44\uC2A4 \uD504\uB85C\uC138\uC11C \uC628\uB3C4" },
		{ "LBL_TEMP_DASD", "DASD \uC628\uB3C4 \uC13C\uC11C{0}" },
		{ "UNIT_FAHRENHEIT", "\uD654\uC528 \uC628\uB3C4" },
		{ "LBL_VOLT_SYSTEM_BATTERY", "\uC2DC\uC2A4\uD15C \uBC30\uD130\uB9AC \uC804\uC555" },
		{ "LBL_VOLT_TERMINATOR", "\uB2E8\uB9D0\uAE30 \uC804\uC555" },
		{ "LBL_TEMP_EXHAUST", "\uC628\uB3C4 \uBC29\uCD9C" },
	};
}
