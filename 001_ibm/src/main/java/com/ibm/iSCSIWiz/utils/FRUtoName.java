/*
 * Maps two known FRU part strings to short type names.
 */
package com.ibm.iSCSIWiz.utils;

public class FRUtoName {

	private static String FILENAME = "com/ibm/iSCSIWiz/utils/FRUtoName.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:09";
	private static boolean printversion = true;
	private static String strHS20 = "13N2292";
	private static String typeHS20 = "HS20";
	private static String strHS40 = "13N1605";
	private static String typeHS40 = "HS40";

	public FRUtoName(){
		if(printversion) {System.out.println( FILENAME + " " + CHECKIN) ; printversion = false;}
	}

	/**
	 * Uses an exact, case-sensitive match, so "13N2292" returns "HS20". Any other id is returned
	 * unchanged, and a null id throws NullPointerException.
	 */
	public static String addName(String id){
		if (id.equals(strHS20) )
			return typeHS20;
		else if (id.equals(strHS40))
			return typeHS40;

		return id;
	}

}
