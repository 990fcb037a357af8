/*
 * Holds the settings of one numbered boot attempt: an initiator ID, a port, a slot and PCI bus,
 * device and function numbers, plus flags for indexing by PFA, manual input, full dynamic DHCP and
 * enabled state. The fields are exposed by plain getters and setters. validAndComplete is the only
 * check; it looks up the initiator ID in the wizard database.
 */
package com.ibm.iSCSIWiz.serverobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;

public class BootAttempt
{

	private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/BootAttempt.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:23";
	private static boolean printversion = true;
	private String initiatorID = null;

	/**
	 * -1 is the initial value of every numeric setting, and setDefaultValue restores it.
	 */
	private int portNum = -1;

	private int locationSlotNum = -1;
	private int pfaBusNum = -1;
	private int pfaDevNum = -1;
	private int pfaFuncNum = -1;
	private boolean indexByPFA = true;
	private boolean manuallyInput = true;
	private boolean fullDynamicDHCP = false;
	private boolean enabled = true;
	/**
	 * Fixed at construction; no setter exists, and setDefaultValue leaves it alone.
	 */
	private int attemptNum;

  public BootAttempt(int attemptNum)
  {

		if (printversion == true)
		{
			System.out.println(FILENAME+" "+CHECKIN);
			printversion = false;
		}

    this.attemptNum = attemptNum;
  }

  /**
   * Disabled and full-DHCP attempts pass without any lookup. Otherwise the attempt passes only
   * when initiatorID is non-null and getInitiatorByID finds an initiator for it; port, slot and
   * PCI numbers are not checked.
   */
  public boolean validAndComplete(wizardDataBase objWizardDataBase)
  {
	if (!enabled) {
		// Ignore this attempt. Disabled attempts are not our concern
		return true;
	}

	if (fullDynamicDHCP) {
		// Again, we don't need an attached initiator for dynamic
		// attempts.
		return true;
	}

    // See if the initiatorID is valid
    if (initiatorID == null ||
        objWizardDataBase.getInitiatorByID(initiatorID) == null)
    {
      System.out.println("BootAttempt.validAndComplete: Invalid initiatorID");
      return false;
    }

    //Everything Ok
    return true;
  }

  /**
   * Always returns true and accepts any value, null included; validAndComplete later rejects a
   * null ID for an enabled attempt that is not full DHCP.
   */
  public boolean setInitiatorID(String strParameter)
  {
    initiatorID = strParameter;
    return true;
  }

  public String getInitiatorID()
  {
  	return initiatorID;
  }

  public boolean setPortNum(int intParameter)
  {
    portNum = intParameter;
    return true;
  }
  public int getPortNum()
  {
    return portNum;
  }

  public boolean setUseDHCP(boolean booParameter)
  {
    fullDynamicDHCP = booParameter;
    return true;
  }

  public boolean getUseDHCP()
  {
    return fullDynamicDHCP;
  }

  public boolean setEnabled(boolean booParameter)
  {
    enabled = booParameter;
    return true;
  }
  public boolean getEnabled()
  {
    return enabled;
  }

  public int getPfaBusNum() {
	  return pfaBusNum;
  }

  public void setPfaBusNum( int pfaBusNum ) {
	  this.pfaBusNum = pfaBusNum;
  }

  public int getPfaDevNum() {
	  return pfaDevNum;
  }

  public void setPfaDevNum( int pfaDevNum ) {
	  this.pfaDevNum = pfaDevNum;
  }

  public int getPfaFuncNum() {
	  return pfaFuncNum;
  }

  public void setPfaFuncNum( int pfaFuncNum ) {
	  this.pfaFuncNum = pfaFuncNum;
  }

  public int getLocationSlotNum() {
	  return locationSlotNum;
  }

  public void setLocationSlotNum( int slotNum ) {
	  this.locationSlotNum = slotNum;
  }

  public int getAttemptNum() {
	  return attemptNum;
  }

  public void setIndexByPFA( boolean pfa ) {
	  indexByPFA = pfa;
  }

  public boolean getIndexByPFA() {
	  return indexByPFA;
  }

  public void setManuallyInput( boolean manual ) {
	  manuallyInput = manual;
  }

  public boolean getManuallyInput() {
	  return manuallyInput;
  }

  /**
   * Restores the numeric and flag fields to their initial values, except that enabled becomes
   * false rather than its initial true; initiatorID and attemptNum stay unchanged.
   */
  public void setDefaultValue()
  {
	portNum = -1;
	locationSlotNum = -1;
	pfaBusNum = -1;
	pfaDevNum = -1;
	pfaFuncNum = -1;
	indexByPFA = true;
	manuallyInput = true;
	fullDynamicDHCP = false;
	enabled = false;
  }

}
