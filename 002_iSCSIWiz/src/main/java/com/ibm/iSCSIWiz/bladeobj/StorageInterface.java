package com.ibm.iSCSIWiz.bladeobj;

public class StorageInterface {
	private static String FILENAME = "com/ibm/iSCSIWiz/bladeobj/StorageInterface.java, iscsi_config, iscsi_cfg_beta" ;
	private static String CHECKIN = "07/03/01 01:59:33" ;
	private static boolean printversion = true ;
	
	String name = "";
	String IP = "0.0.0.0";
	String mask = "255.0.0.0";

	public StorageInterface(String name, String IP, String mask){
		if ( printversion){
			System.out.println( FILENAME + " " + CHECKIN);
			printversion = false;
		}
		this.name = name;
		this.IP = IP;
		this.mask = mask;
	}
	public StorageInterface(){
		if ( printversion){
			System.out.println( FILENAME + " " + CHECKIN);
			printversion = false;
		}
	}
	public void setName(String newName){
		name = newName;
	}
	public String getName(){
		return name;
	}
	public void setIP(String newIP){
		IP = newIP;
	}
	public String getIP(){
		return IP;
	}
	public void setMask(String newMask){
		mask = newMask;
	}
	public String getMask(){
		return mask;
	}
}
