/*
 * Holds an address, a user name and a password, set together by the constructor and then read or
 * replaced through plain getters and setters.
 */
package com.ibm.iSCSIWiz.serverobj;

public class BladeCenterToken
{

	private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/BladeCenterToken.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:21";
	private static boolean printversion = true;
	String BCIp=null;
	String BCUser=null;
	String BCPassword=null;

	/**
	 * Stores the three arguments as given, nulls included; the static printversion flag lets only
	 * the first construction print the banner.
	 */
	public BladeCenterToken(String strBCIp, String strBCUser, String strBCPassword)
	{
		if (printversion == true)
		{
			System.out.println(FILENAME+" "+CHECKIN);
			printversion = false;
		}

		BCIp = strBCIp;
		BCUser = strBCUser;
		BCPassword = strBCPassword;
	}

	public void setBCIp(String ip)
	{
		this.BCIp = ip;
	}

	public String getBCIp()
	{
		return BCIp;
	}

	public void setBCUser(String username)
	{
		this.BCUser = username;
	}

	public String getBCUser()
	{
		return BCUser;
	}

	public void setBCPassword(String password)
	{
		this.BCPassword = password;
	}

	public String getBCPassword()
	{
		return BCPassword;
	}

}
