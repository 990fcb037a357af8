/*
 * Holds one iSCSI initiator's settings for the wizard: ID, network addressing, CHAP credentials,
 * DHCP-related mode codes, and per-target retry and timeout values, all kept in plain fields
 * behind accessors. The constructors take an unused ID from the wizard database and size the
 * per-target arrays from maxTargets. validAndComplete checks the fields, and staticDynamicMode
 * decides how many of them it requires. The mode setters replace unknown codes with a default and
 * return false. The timeouts for both targets share one byte, and needsTarget scans every blade's
 * enabled boot attempts for this initiator's ID.
 */
package com.ibm.iSCSIWiz.bladeobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.utils.IPTextField;

public class Initiator{
private static String FILENAME = "com/ibm/iSCSIWiz/bladeobj/Initiator.java, iscsi_config, iscsi_cfg_beta" ;
private static String CHECKIN = "07/03/01 01:59:28" ;
/**
 * The static flag is shared by all instances and cleared after the first constructor call, so
 * FILENAME and CHECKIN are printed only once per class.
 */
private static boolean printversion = true ;

/**
 * This is the upper bound for every target index here. The per-target arrays are sized from it,
 * and the timeout byte packs one four-bit field per target, which leaves room for two targets.
 */
private static int maxTargets = 2;

private String ID;

private String desc = "UNKNOWN";
private String IP = "0.0.0.0";
private String IQN = "";
private String subnet ="255.0.0.0";
private String vlan = "0";
private String gateway ="0.0.0.0";
private String discoveryIP = "0.0.0.0";
private byte discoveryIPUsage = ParameterBlock.DISCOVERIPUSAGEDHCPSERVER ;
private String chapID = "";
private String chapPW = "";
private boolean hwInitiator= false;
/**
 * With the defaults, desc is "UNKNOWN" and this mode ends validAndComplete early, so a freshly
 * built initiator passes validation.
 */
private byte staticDynamicMode = ParameterBlock.STATICDYNAMICALLPARMSVIADHCP;
private boolean dhcpOptionsFormat = true;
private String scopeVendorID = "IBM ISAN";
private String clientID = "";
private byte parameterAcquisitionMode =ParameterBlock.ENMACPARAMETERACQUISITIONOPTION;
/**
 * The high nibble belongs to target 0 and the low nibble to target 1, as used by setTimeout and
 * getTimeout.
 */
private byte timeoutEncoding = -120; // 0B1000 1000: timeout of 8 for each of the first two targets
private boolean useBootLUNs = false;
private boolean clearPersistentCredentialStore = true ;

/**
 * Each slot holds the ID string of the Target assigned to that index, or null when no Target is
 * assigned.
 */
private String [] arrayTargetIDs ;
/**
 * Retry counts are kept as text, one per target slot.
 */
private String [] arrayRetries ;


//-----------------------------------------------------------------------------
public Initiator(wizardDataBase wizDB){
	if ( printversion){
		System.out.println( FILENAME + " " + CHECKIN);
		printversion = false;
	}
	ID = wizDB.getAvailInitiatorID();
	// Target ID slots stay null until setTargetID fills them, and each retry slot starts at "15".
	arrayTargetIDs = new String[maxTargets];
	arrayRetries = new String[maxTargets];
	for(int ii=0; ii<maxTargets; ii++ ){
		arrayRetries[ii] = "15";
	}
}
//-----------------------------------------------------------------------------
public Initiator(wizardDataBase wizDB, Blade blade){
	if ( printversion){
		System.out.println( FILENAME + " " + CHECKIN);
		printversion = false;
	}
	// This works like the other constructor, except that the database is asked for an ID tied to
	// the given blade.
	ID = wizDB.getAvailInitiatorID(blade);
	arrayTargetIDs = new String[maxTargets];
	arrayRetries = new String[maxTargets];
	for(int ii=0; ii<maxTargets; ii++ ){
		arrayRetries[ii] = "15";
	}
}
//-----------------------------------------------------------------------------
public String getID(){
	return ID;
}
//-----------------------------------------------------------------------------
public boolean setID(String newID){
	ID = newID;
	return true;
}
//-----------------------------------------------------------------------------
// Validates the initiator's data; prints the reason and returns false
// on the first problem found.
public boolean validAndComplete(){
	// serve for where to show the message
	String methodNameDisplay = "Initiator.validAndComplete: ";
	//
	// big rule here: everything must be non-zero,
	// except if static vs dynamic mode is STATICDYNAMICALLPARMSVIADHCP
	//
	if (desc == null || desc.length()==0){
		// Checks run in a fixed order, and the mode decides where they stop.
		// STATICDYNAMICALLPARMSVIADHCP stops after desc. The EXCEPTSECURITY mode stops after VLAN
		// and CHAP. The EXCEPTSECURITYINITIATORIP mode stops after the initiator IP and discovery
		// IP. Every other mode goes on to IQN, subnet and gateway. Moving a mode test changes
		// which fields that mode requires.
		System.out.println( methodNameDisplay + "Missing Desc for Initiator");
		return false;
	}
	if (staticDynamicMode == ParameterBlock.STATICDYNAMICALLPARMSVIADHCP){
		return true;  // not require fill-up static IP information
	}
	if (vlan == null || vlan.length()==0){
		System.out.println( methodNameDisplay + "Invalid VLAN for Initiator " + desc);
		return false;
	}
	try{
		// Only parseability is tested and the value is thrown away. For example "12" passes, while
		// "12a" makes the Integer constructor throw NumberFormatException, which the catch below
		// turns into false.
		Integer tmpInt = new Integer(vlan);
		tmpInt.intValue();
	}
	catch (Exception ex){
		System.out.println( methodNameDisplay + "Invalid VLAN for Initiator " + desc);
		return false;
	}
	// An empty CHAP ID is allowed and needs no password; only null fails here.
	if (chapID == null){
		System.out.println( methodNameDisplay + "Null CHAP ID for Initiator " + desc);
		return false;
	}
	// a CHAP ID requires a CHAP password
	if ((chapID != null)&&(chapID.length()!=0)&& (chapPW==null || chapPW.length()==0)){
		System.out.println( methodNameDisplay + "Missing Chap PW for Initiator " + desc);
		return false;
	}
	// This mode needs nothing beyond desc, VLAN and CHAP, so the initiator IP and every later
	// field go unchecked.
	if (staticDynamicMode==ParameterBlock.STATICDYNAMICALLPARMSVIADHCPEXCEPTSECURITY){
			return true;
	}
	else if (IP != null && IP.length() >= 7){
		IPTextField IPTF = new IPTextField();
		IPTF.setText(IP);
		if( IPTF.isValidIP() == false ) {
			System.out.println( methodNameDisplay + "Invalid IP for Initiator " + desc);
			return false;
		}
	}
	else{
		System.out.println( methodNameDisplay + "Invalid IP for Initiator " + desc);
		return false;
	}
	// Returning from inside this branch means IQN, subnet and gateway are never required in this
	// mode.
	if (staticDynamicMode==ParameterBlock.STATICDYNAMICALLPARMSVIADHCPEXCEPTSECURITYINITIATORIP){
		// only the discovery IP still needs checking in this mode
		if ((discoveryIP== null) || discoveryIP.length() <7){
			System.out.println( methodNameDisplay + "Invalid Discovery IP for Initiator " + desc);
			return false;
		}
		IPTextField discoverYIP = new IPTextField();
		discoverYIP.setText(discoveryIP);
		if( discoverYIP.isValidIP() == false ) {
			System.out.println( methodNameDisplay + "Invalid Discovery IP for Initiator " + desc);
			return false;
		}
		return true;
	}
	else{
		// This is reached by any mode not handled above, such as STATICDYNAMICALLPARMSPRESENT, and
		// those modes also need a subnet and gateway below.
		if ((IQN== null)||IQN.length()==0){
			System.out.println( methodNameDisplay + "Invalid IQN for Initiator " + desc);
			return false;
		}
	}
	// The mask gets the same seven-character and IPTextField test as an address.
	if ((subnet == null)|| subnet.length()<7){
		System.out.println( methodNameDisplay + "Invalid Subnet for Initiator " + desc);
		return false;
	}
	IPTextField newSubNetmask = new IPTextField();
	newSubNetmask.setText(subnet);
	if (newSubNetmask.isValidIP()== false) {
		System.out.println( methodNameDisplay + "Invalid Subnet for Initiator " + desc);
		return false;
	}
	if (gateway == null){
		System.out.println( methodNameDisplay + "Invalid Gateway for Initiator " + desc);
		return false;
	}
	else if (!gateway.equals("")){
		if (gateway.length()<7 ){
			System.out.println( methodNameDisplay + "Invalid Gateway for Initiator " + desc);
			return false;
		}
		IPTextField GatweWayIP = new IPTextField();
		GatweWayIP.setText(gateway);
		if (GatweWayIP.isValidIP()== false) {
			System.out.println( methodNameDisplay + "Invalid Gateway for Initiator " + desc);
			return false;
		}
	}
	return true;
}
//-----------------------------------------------------------------------------
public void setDesc(String newDesc){
	desc = newDesc;
}
//-----------------------------------------------------------------------------
public String getDesc(){
	return desc;
}
//-----------------------------------------------------------------------------
public void setVlan(String newVlan){
	vlan = newVlan;
}
//-----------------------------------------------------------------------------
public String getVlan(){
	return vlan;
}
//-----------------------------------------------------------------------------
public void setSubnet(String newSubNet){
	subnet = newSubNet;
}
//-----------------------------------------------------------------------------
public String getSubnet(){
	return subnet;
}
//-----------------------------------------------------------------------------
public void setGW(String newGW){
	// newGW must not be null, since equals is called on it.
	if (newGW.equals("")) gateway="0.0.0.0";
	else  gateway=newGW;
}
//-----------------------------------------------------------------------------
public String getGW(){
	return gateway;
}
//-----------------------------------------------------------------------------
public void setChapID(String newChapID){
	chapID = newChapID;
}
//-----------------------------------------------------------------------------
public String getChapID(){
	return chapID;
}
//-----------------------------------------------------------------------------
public void setChapPW(String newChapPW){
	chapPW = newChapPW;
}
//-----------------------------------------------------------------------------
public void setChapPW(char[] newChapPWch){
	// The characters are copied into a new String, so later changes to the array do not reach
	// chapPW. A null array throws NullPointerException.
	chapPW  = new String(newChapPWch);
}
//-----------------------------------------------------------------------------
public String getChapPW(){
	return chapPW;
}
//-----------------------------------------------------------------------------
public void setIP(String newIP){
	IP = newIP;
}
//-----------------------------------------------------------------------------
public String getIP(){
	return IP;
}
//-----------------------------------------------------------------------------
public void setDiscoveryIP(String newdiscoveryIP){
	discoveryIP = newdiscoveryIP;
}
//-----------------------------------------------------------------------------
public String getDiscoveryIP(){
	return discoveryIP;
}
//-----------------------------------------------------------------------------
public void setIQN(String newIQN){
	IQN = newIQN;
}
//-----------------------------------------------------------------------------
public String getIQN(){
	return IQN;
}
//-----------------------------------------------------------------------------
public void setTimeout(byte newTimeout, int whichTarget){
	if (whichTarget < 0 || whichTarget >= maxTargets)	return; // invalid input
	// special byte shift to assigning 1st and 2nd targets' timeouts
	timeoutEncoding &= (~((byte)(0x0F<< (4 * (1-whichTarget))))); // this set the designated 4-bit field to all-0
	// The value is shifted in without masking, so it must lie in 0..15 to stay inside its field.
	// Example: from the default 0x88, setTimeout(5, 1) first clears to 0x80, then ORs in 0x05,
	// giving 0x85.
	timeoutEncoding |= (byte) (newTimeout << (4 * (1 - whichTarget)));
}
//-----------------------------------------------------------------------------
public byte getTimeout(int whichTarget){
	if (whichTarget < 0 || whichTarget >= maxTargets)	return 8; // default value for an out-of-range target
	// special byte shift to retrieving 1st and 2nd targets' timeouts from the 8-bit field for them
	byte resultData = (byte)((timeoutEncoding >> 4 * (1-whichTarget)) & 0xf);
	return resultData;
}
//-----------------------------------------------------------------------------
public void setTimeoutEncoding(byte newTimeoutEncoding){
	// This replaces both targets' four-bit fields at once.
	timeoutEncoding = newTimeoutEncoding;
}
//-----------------------------------------------------------------------------
public byte getTimeoutEncoding(){
	return timeoutEncoding;
}
//-----------------------------------------------------------------------------
public void setHWInitiator( boolean newIsHWInitiator){
	hwInitiator = newIsHWInitiator;
}
//-----------------------------------------------------------------------------
public boolean getHWInitiator(){
	return hwInitiator;
}
//-----------------------------------------------------------------------------
public void setClearPersistentCredentialStore( boolean clearPersistentCredentialStore){
	this.clearPersistentCredentialStore = clearPersistentCredentialStore;
}
//-----------------------------------------------------------------------------
public boolean getClearPersistentCredentialStore(){
	return clearPersistentCredentialStore;
}
//-----------------------------------------------------------------------------
public void setUseBootLUNs ( boolean newUseBootLUNs){
	useBootLUNs = newUseBootLUNs;
}
//-----------------------------------------------------------------------------
public boolean getUseBootLUNs(){
	return useBootLUNs;
}
//-----------------------------------------------------------------------------
public void setDHCPOptionsFormat(boolean newDHCPOptionsFormat){
	dhcpOptionsFormat = newDHCPOptionsFormat;
}
//-----------------------------------------------------------------------------
public boolean getDHCPOptionsFormat(){
	return dhcpOptionsFormat;
}
//-----------------------------------------------------------------------------
public boolean setStaticDynamicMode(byte newMode){
	byte newData = newMode;
	// Only these five codes are stored as given. Any other code is reported and replaced by
	// STATICDYNAMICALLPARMSVIADHCP; the mode still changes, but the call returns false because the
	// stored value differs from newMode.
	if (newMode == ParameterBlock.STATICDYNAMICALLPARMSVIADHCP ||
		newMode == ParameterBlock.STATICDYNAMICALLPARMSVIADHCPEXCEPTSECURITY ||
		newMode == ParameterBlock.STATICDYNAMICALLPARMSVIADHCPEXCEPTSECURITYINITIATORIP ||
		newMode == ParameterBlock.STATICDYNAMICALLPARMSPRESENTEXCEPTTARGET ||
		newMode == ParameterBlock.STATICDYNAMICALLPARMSPRESENT ){
		newData = newMode;
	}
	else{
		System.out.println("Initiator.setStaticDynamic: unrecognized mode");
		newData = ParameterBlock.STATICDYNAMICALLPARMSVIADHCP;
	}
	staticDynamicMode = newData ;
	return (newData==newMode);
}
//-----------------------------------------------------------------------------
public byte getStaticDynamicMode(){
	return staticDynamicMode;
}
//-----------------------------------------------------------------------------
public void setScopeVendorID(String newScopeVendorID){
	scopeVendorID = newScopeVendorID;
}
//-----------------------------------------------------------------------------
public String getScopeVendorID(){
	return scopeVendorID;
}
//-----------------------------------------------------------------------------
public void setClientID(String newClientID){
	clientID = newClientID;
}
//-----------------------------------------------------------------------------
public String getClientID(){
	return clientID;
}
//-----------------------------------------------------------------------------
public boolean setParameterAcquisitionMode(byte newMode){
	byte newData = newMode;
	// Same pattern as setStaticDynamicMode: an unknown code is stored as
	// ENMACPARAMETERACQUISITIONOPTION and the call returns false.
	if (newMode==ParameterBlock.ENMACPARAMETERACQUISITIONOPTION||
		newMode==ParameterBlock.SCOPEVENDORIDPARAMETERACQUISITIONOPTION||
		newMode==ParameterBlock.CLIENTIDPARAMETERACQUISITIONOPTION){
		newData = newMode;
	}
	else {
		System.out.println("Initiator.setParameterAcquisitionMode: unrecognized mode");
		newData = ParameterBlock.ENMACPARAMETERACQUISITIONOPTION;
	}
	parameterAcquisitionMode = newData;
	return newData==newMode;
}
//-----------------------------------------------------------------------------
public byte getParameterAcquisitionMode(){
	return parameterAcquisitionMode;
}
//-----------------------------------------------------------------------------
public boolean setDiscoveryIPUsage(byte newUsage){
	byte newData = newUsage;
	// An unknown usage code is stored as DISCOVERIPUSAGEDHCPSERVER and the call returns false.
	if (newUsage == ParameterBlock.DISCOVERIPUSAGEDHCPSERVER ||
		newUsage == ParameterBlock.DISCOVERIPUSAGESLPSERVER  ||
		newUsage == ParameterBlock.DISCOVERIPUSAGEISNSSERVER ){
		newData = newUsage;
	}
	else{
		System.out.println("Initiator.setDiscoveryIPUsage: unrecognized mode");
		newData = ParameterBlock.DISCOVERIPUSAGEDHCPSERVER;
	}
	discoveryIPUsage = newData;
	return newData==newUsage;
}
//-----------------------------------------------------------------------------
public byte getDiscoveryIPUsage(){
	return discoveryIPUsage;
}
//-----------------------------------------------------------------------------
public void setTargetID(Target target, int whichTarget){
	String targetID = null;
	// A null target clears the slot. This happens before the range check below, so whichTarget
	// must already be a valid index when target is null.
	if (target==null){
		arrayTargetIDs[whichTarget] = null;
		return;
	}
	if (whichTarget < 0 || whichTarget >= maxTargets)	return; // invalid input
	// Only the ID string is kept, not the Target object, so a later setID on that Target is not
	// seen here.
	targetID = target.getID();
	arrayTargetIDs[whichTarget] = targetID;
}
//-----------------------------------------------------------------------------
public String getTargetID(int whichTarget){
	if (whichTarget < 0 || whichTarget >= maxTargets)	return null; // invalid input
	return arrayTargetIDs[whichTarget];
}
//-----------------------------------------------------------------------------
public void setRetry(String newTryCounnt, int whichTarget){
	// A null count leaves the slot as it was, so this setter never stores null.
	if (newTryCounnt == null)
		return;
	if (whichTarget < 0 || whichTarget >= maxTargets)	return; // invalid input
	arrayRetries[whichTarget] = newTryCounnt;
}
//-----------------------------------------------------------------------------
public String getRetry(int whichTarget){
	if (whichTarget < 0 || whichTarget >= maxTargets)	return null; // invalid input
	return arrayRetries[whichTarget];
}
//-----------------------------------------------------------------------------
public static int getMaxTargets(){
	return maxTargets;
}
//-----------------------------------------------------------------------------
public boolean needsTarget(com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase wizDB){
	// Returns true if this initiator is not fully DHCP-configured and at least one
	// enabled boot attempt of any blade refers to this initiator's ID.
	Blade[] blades;
	boolean retVal = false;
	String tempString2;
	int ii, jj;
	// An initiator that gets every parameter from DHCP never needs a target, so no blade is
	// scanned.
	if (this.getStaticDynamicMode()== ParameterBlock.STATICDYNAMICALLPARMSVIADHCP){
		return false;
	}
	else{
		blades = wizDB.getBlades();
		// The labelled break leaves both loops at the first match, so later blades are not
		// visited. retVal stays false when no enabled, non-null boot attempt names this ID.
		loop0:
		for ( ii = 0; ii<blades.length; ii++){
			for (jj = 0; jj<Blade.getMaxBootAttempts(); jj++){
				BootAttempt boot1 = blades[ii].getBootAttempt(jj);
				if ((boot1!=null) && boot1.getEnabled()){
					tempString2 = boot1.getInitiatorID();
					// Matching compares ID text with equals, and a boot attempt with a null
					// initiator ID never matches.
					if (tempString2!=null && tempString2.equals(this.getID())){
						retVal = true;
						break  loop0;
					}
				}
			}
		}
		return retVal;
	}
}
}
