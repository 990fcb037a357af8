/*
 * Holds the port, PFA and MAC strings of one attempt. Each starts as the empty string and is
 * replaced as given by its setter, with no checks.
 */
package com.ibm.iSCSIWiz.utils;

public class Attempt   {

	private static String FILENAME = "com/ibm/iSCSIWiz/utils/PFA.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:01:51";
	private static boolean printversion = true;
	
	
	// Holds the attempted Port, PFA and MAC strings.
	

	private String attemptPort = "";
	private String attemptPFA = "";
	private String attemptMAC = "";
	
	public String getAttemptPort() {
		return attemptPort;
	}
	/**
	 * A null argument is stored as is, so the getter can then return null instead of the empty
	 * default.
	 */
	public void setAttemptPort(String attemptPort) {
		this.attemptPort = attemptPort;
	}

	
	public String getAttemptPFA() {
		return attemptPFA;
	}
	public void setAttemptPFA(String attemptPFA) {
		this.attemptPFA = attemptPFA;
	}
	
	public String getAttemptMAC() {
		return attemptMAC;
	}
	public void setAttemptMAC(String attemptMAC) {
		this.attemptMAC = attemptMAC;
	}
	
}
