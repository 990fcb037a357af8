/*
 * Holds one iSCSI target's settings for the wizard: address and TCP port, boot LUN and its type,
 * IQN, CHAP credentials, and security context and transport codes. The constructors take an unused
 * target ID from the wizard database, optionally tied to a blade. Setters store values as given
 * without checking them. validAndComplete tests the fields in order, prints the first problem it
 * finds and returns false. Initiator refers to a Target only through this ID string.
 */
package com.ibm.iSCSIWiz.bladeobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.LUN;

public class Target {
private static String FILENAME = "com/ibm/iSCSIWiz/bladeobj/Target.java, iscsi_config, iscsi_cfg_beta" ;
private static String CHECKIN = "07/03/01 01:59:35" ;
private static boolean printversion = true ;

private String ID;

private String desc = "UNKNOWN";
private String IP = "0.0.0.0";
private String tcp = "3260";
private String bootLUN = "0";
/**
 * -1 is the type passed to LUN.isValid along with bootLUN until setBootLUNType changes it.
 */
private int bootLUNType = -1;
/**
 * size is stored and returned, but validAndComplete never reads it.
 */
private String size = "";
private String IQN = "iqn";
private String chapID = "";
private String chapPW = "";
/**
 * Both defaults are among the codes validAndComplete accepts, and no-security needs no CHAP
 * fields, so a new Target passes the security checks.
 */
private byte securityContext = ParameterBlock.TARGETSECURITYCONTEXTNOSECURITY;
private byte securityTransport = ParameterBlock.TARGETSECURITYTRANSPORTUDP;

//-----------------------------------------------------------------------------
public Target(wizardDataBase wizDB){
	if ( printversion){
		System.out.println( FILENAME + " " + CHECKIN);
		printversion = false;
	}
	ID = wizDB.getAvailTargetID();
}
//-----------------------------------------------------------------------------
public Target(wizardDataBase wizDB, Blade blade){
	if ( printversion){
		System.out.println( FILENAME + " " + CHECKIN);
		printversion = false;
	}
	// This works like the other constructor, except that the ID is requested for the given blade.
	ID = wizDB.getAvailTargetID(blade);
}

//-----------------------------------------------------------------------------
public String getID(){
	return ID;
}

/**
 * The new ID is not checked, and the result is always true.
 */
public boolean setID(String newID){
	ID = newID;
	return true;
}
//-----------------------------------------------------------------------------
// Validates the target's data; prints the reason and returns false
// on the first problem found.
public boolean validAndComplete(){
	String methodName = "Target.validAndComplete";
	//
	// big rule here: everything must be non-zero,
	//
	if (desc== null ||desc.length()==0){
		System.out.println( methodName + ": Missing Desc for Target");
		return false;
	}
	if (IP==null|| IP.length() < 7){
		System.out.println( methodName + ": invalid IP for Target " + desc);
		return false;
	}
	else{
		IPTextField TIP = new IPTextField();
		TIP.setText(IP);
		if( TIP.isValidIP() == false) {
			System.out.println( methodName + ": invalid IP for Target " + desc);
			return false;
		}
	}
	if (tcp==null||tcp.length()==0){
		System.out.println( methodName + ": invalid TCP for Target " + desc);
		return false;
	}
	try{
		// Only parseability is tested: "3260" passes, while "32a0" throws and the catch below
		// returns false.
		Integer tmpInt = new Integer(tcp);
		tmpInt.intValue();
	}
	catch (Exception ex){
		System.out.println( methodName + ": invalid TCP for Target " + desc);
		return false;
	}
	if (bootLUN==null||bootLUN.length()==0){
		System.out.println( methodName + ": invalid bootLUN for Target." + desc);
		return false;
	}
	else if (!LUN.isValid(bootLUN, bootLUNType)){
		System.out.println( methodName + ": invalid bootLUN for Target. " + desc);
		return false;
	}
	// Only presence is checked; the default "iqn" is non-empty and passes.
	if (IQN==null||IQN.length()==0){
		System.out.println(methodName + ": Missing IQN for Target " + desc);
		return false;
	}
	// Any context code set through setSecurityContext outside these seven fails here.
	if (securityContext!=ParameterBlock.TARGETSECURITYCONTEXTNOSECURITY &&
		securityContext!=ParameterBlock.TARGETSECURITYCONTEXTONEWAYSECURITY &&
		securityContext!=ParameterBlock.TARGETSECURITYCONTEXTMUTUALSECURITY &&
		securityContext!=ParameterBlock.TARGETSECURITYCONTEXTPRESHAREDKEYIPSECEPID &&
		securityContext!=ParameterBlock.TARGETSECURITYCONTEXTX509IPSECEPID &&
		securityContext!=ParameterBlock.TARGETSECURITYCONTEXTPRESHAREDKEYIPSECCHAPID &&
		securityContext!=ParameterBlock.TARGETSECURITYCONTEXTX509IPSECCHAPID
		) {
			System.out.println( methodName + ": invalid securityContext for Target " + desc);
			return false;
	}
	// Mutual security and the two CHAP-ID IPsec contexts need both CHAP fields. The other accepted
	// contexts, including TARGETSECURITYCONTEXTONEWAYSECURITY, pass with them empty.
	if (securityContext==ParameterBlock.TARGETSECURITYCONTEXTMUTUALSECURITY||
		securityContext==ParameterBlock.TARGETSECURITYCONTEXTPRESHAREDKEYIPSECCHAPID ||
		securityContext==ParameterBlock.TARGETSECURITYCONTEXTX509IPSECCHAPID){
		if (chapID==null || chapID.length()==0){
			System.out.println( methodName + ": missing CHAP ID for Target " + desc);
			return false;
		}
		if (chapPW==null ||chapPW.length()==0 ){
			System.out.println( methodName + ": missing CHAP PW for Target " + desc);
			return false;
		}
	}
	// The transport code must be one of these four, and the default TARGETSECURITYTRANSPORTUDP
	// passes.
	if (securityTransport!=ParameterBlock.TARGETSECURITYTRANSPORTUDP &&
		securityTransport!=ParameterBlock.TARGETSECURITYTRANSPORT &&
		securityTransport!=ParameterBlock.TARGETSECURITYTUNNELUDP &&
		securityTransport!=ParameterBlock.TARGETSECURITYTUNNEL) {
		System.out.println( methodName + ": invalid securityTransport for Target " + desc);
		return false;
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
public void setIP(String newIP){
	 IP=  newIP;
}
//-----------------------------------------------------------------------------
public String getIP(){
	 return IP;
}
//-----------------------------------------------------------------------------
public void setTCP(String newTCP){
	tcp = newTCP;
}
//-----------------------------------------------------------------------------
public String getTCP(){
	return tcp;
}
//-----------------------------------------------------------------------------
public void setBootLUN(String newBootLUN){
	bootLUN = newBootLUN;
}
//-----------------------------------------------------------------------------
public String getBootLUN(){
	return bootLUN;
}
//-----------------------------------------------------------------------------
public void setBootLUNType(int  newBootLUNType){
	bootLUNType = newBootLUNType;
}
//-----------------------------------------------------------------------------
public int getBootLUNType(){
	return bootLUNType;
}
//-----------------------------------------------------------------------------
public void setSize(String newSize){
	size = newSize;
}
//-----------------------------------------------------------------------------
public String getSize(){
	return size;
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
public void setSecurityContext(byte newSecurityContext){
	securityContext = newSecurityContext;
}
//-----------------------------------------------------------------------------
public byte getSecurityContext(){
	return securityContext;
}
//-----------------------------------------------------------------------------
public void setSecurityTransport(byte newSecurityTransport){
	securityTransport = newSecurityTransport;
}
//-----------------------------------------------------------------------------
public byte getSecurityTransport(){
	return securityTransport;
}
//-----------------------------------------------------------------------------
}
