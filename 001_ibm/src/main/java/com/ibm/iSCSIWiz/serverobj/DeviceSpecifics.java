/*
 * Carries facts about one device and has no logic of its own: a server slot and port, a PCI slot,
 * a PFA object, capability flags for software and hardware iSCSI, MAC reassignment, PXE ROM, FC,
 * SAS and MAC indication, and two version numbers. Numbers start at -1 and flags at false until a
 * setter changes them.
 */
package com.ibm.iSCSIWiz.serverobj;

import com.ibm.iSCSIWiz.utils.PFA;

public class DeviceSpecifics
{

	private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/DeviceSpecifics.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:21";
	private static boolean printversion = true;
	private int serverSlot = -1;
	private int serverPort = -1;
	private int pciSlot = -1;
	/**
	 * Public and also reachable through getPciPFA and setPciPFA, so callers can replace it either
	 * way; each instance starts with its own new PFA.
	 */
	public PFA pciPFA = new PFA();
	private boolean swiSCSIDevice = false;
	private boolean hwiSCSIDevice = false;
	private boolean macReassignmentSupport = false;
	private boolean pxeROMEnabled = false;
	private boolean fcDevice = false;
	private boolean sasDevice = false;
	private boolean macAddressIndicated = false;
  /**
   * Package-private, unlike the other fields, so classes in this package can read or write them
   * directly without the accessors; both stay -1 until set.
   */
  int initiatorPSAVersion = -1, ioAddressReassignmentVersion = -1;


  public int getServerSlot()
  {
    return serverSlot;
  }
  public void setServerSlot(int intParameter)
  {
    serverSlot = intParameter;
  }

  public int getServerPort()
  {
    return serverPort;
  }
  public void setServerPort(int intParameter)
  {
    serverPort = intParameter;
  }

	public int getPciSlot()
	{
		return pciSlot;
	}
	public void setPciSlot(int intParameter)
	{
		pciSlot = intParameter;
	}

	/**
	 * Returns the stored reference itself, so any change made through it shows up in this object.
	 */
	public PFA getPciPFA()
	{
		return pciPFA;
	}
	/**
	 * Stores the argument as given with no null check, so a later getPciPFA can return null.
	 */
	public void setPciPFA(PFA objParameter)
	{
		pciPFA = objParameter;
	}

  public boolean isSwiSCSIDevice()
  {
    return swiSCSIDevice;
  }
  public void setSwiSCSIDevice(boolean booParameter)
  {
    swiSCSIDevice = booParameter;
  }

  public boolean isHwiSCSIDevice()
  {
    return hwiSCSIDevice;
  }
  public void setHwiSCSIDevice(boolean booParameter)
  {
    hwiSCSIDevice = booParameter;
  }

  public boolean isMacReassignmentSupport()
  {
    return macReassignmentSupport;
  }
  public void setMacReassignmentSupport(boolean booParameter)
  {
    macReassignmentSupport = booParameter;
  }

  public boolean isPxeROMEnabled()
  {
    return pxeROMEnabled;
  }
  public void setPxeROMEnabled(boolean booParameter)
  {
    pxeROMEnabled = booParameter;
  }

  public boolean isFcDevice()
  {
    return fcDevice;
  }
  public void setFcDevice(boolean booParameter)
  {
    fcDevice = booParameter;
  }

  public boolean isSasDevice()
  {
    return sasDevice;
  }
  public void setSasDevice(boolean booParameter)
  {
    sasDevice = booParameter;
  }

  public boolean isMacAddressIndicated()
  {
    return macAddressIndicated;
  }
  public void setMacAddressIndicated(boolean booParameter)
  {
    macAddressIndicated = booParameter;
  }

//Initiator Param Stuff
  public int getInitiatorPSAVersion()
  {
    return initiatorPSAVersion;
  }
  public void setInitiatorPSAVersion(int version)
  {
    initiatorPSAVersion = version;
  }

  public int getIoAddressReassignmentVersion()
  {
    return ioAddressReassignmentVersion;
  }
  public void setIoAddressReassignmentVersion(int version)
  {
    ioAddressReassignmentVersion = version;
  }

}
