/*
 * Holds a storage address and its password as a mutable pair, set together by the constructor or
 * one at a time through the setters. The first construction prints FILENAME and CHECKIN once.
 */
package com.ibm.iSCSIWiz.bladeobj;

public class StorageBladeToken {
	private static String FILENAME = "com/ibm/iSCSIWiz/bladeobj/StorageBladeToken.java, iscsi_config, iscsi_cfg_beta" ;
	private static String CHECKIN = "07/03/01 01:59:32" ;
	private static boolean printversion = true ;

	String StoragePassword = null;
	String StorageIp = null;

	public StorageBladeToken(String ip, String pwd) {
		if ( printversion){
			System.out.println( FILENAME + " " + CHECKIN);
			printversion = false;
		}
		StorageIp = ip;
		StoragePassword = pwd;
	}

	public void setStorageIp(String newIp){
		StorageIp = newIp;
	}

	public String getStorageIp(){
		return StorageIp;
	}

	public void setStoragePassword(String newPwd){
		StoragePassword = newPwd;
	}

	public String getStoragePassword(){
		return StoragePassword;
	}

}
