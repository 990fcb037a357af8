/*
 * Int constants naming the LUN input formats: decimal, hex and advanced hex, numbered from 0, with
 * -1 marking an error.
 */
package com.ibm.iSCSIWiz.utils;

public class LunInputType {

	private static String FILENAME = "com/ibm/iSCSIWiz/utils/LunInputType.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:01:51";
	private static boolean printversion = true;


	//---- LUN input format types
	public static final int ERRORTYPE = -1;
	public static final int STANDARDDEC = 0;
	public static final int STANDARDHEX = 1;
	public static final int ADVANCEDHEX = 2;
}
