package com.ibm.iSCSIWiz.bladeobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.scan.BladeCenterScan;
import com.ibm.iSCSIWiz.utils.Convert;
import com.ibm.iSCSIWiz.utils.DumpByteArray;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCWriteIBMFormatVPDRequest;

/*
 * A blade in a BladeCenter chassis. Holds the iSCSI boot configuration of the
 * blade and reads/writes it to the blade's VPD areas through IPMI pass-through
 * commands sent via the BladeCenter management module.
 */
public class Blade {
	// IANA is used for the VPD commands and can be overridden by the "IANA" system property

	// IANA 0x000051D0=20944 decimal for IBM Blade Center MP IANA vendor id for VPD
	// IANA 0x00000002=2 decimal for IBM for HS20 MP IANA vendor id for VPD

static private String FILENAME = "com/ibm/iSCSIWiz/bladeobj/Blade.java, iscsi_config, iscsi_cfg_beta";
static private String CHECKIN     = "07/03/01 01:59:19";
static private boolean printversion = true;
static private boolean printit = false;

// data from blade xml definition of blade center

private String desc = "";
private String serial = "";
private String UUID = "";
private String slot = "";
private String type = "";
private String FRU = "";

private String NVS_VERSION = "2"; // default for the NVS version of Blade
private int BLADE_IANA = 20944; // default for this blade

// Capabilities Info can be read from blade
private CapabilitiesInfo capabilitiesInfo;

// Header and Initiator Boot info that is in the VPD for the initiator blade
private HeaderInitiatorBootInfo headerInitiatorBootInfo;

// There are four parameter data blocks for each blade
static private int MAXPARAMETERBLOCKS = 4;
private ParameterBlock[] arrayParameterBlocks;

// There are four boot attempts for each blade
static private int MAXBOOTATTEMPTS = 4;
private BootAttempt[] arrayBootAttempts;

// processing detail that does not belong in the vpd area

private boolean downLoadVPD = false;

public Blade() {
	// Printed once per JVM because the flag is static. The "verbose" property is read only then
	// and turns on request and response dumps for every blade.
	if (printversion) {
		System.out.println(FILENAME + " " + CHECKIN);
		printversion = false;
		try {
			String getit = System.getProperty("verbose");
			if ((getit != null) && (getit.equals("true"))) {
				printit = true;
			}
		} // end try
		catch (Exception e) {
		}
	} // end if

	arrayBootAttempts = new BootAttempt[MAXBOOTATTEMPTS];
	
	for (int i = 0; i < MAXBOOTATTEMPTS; i++) {
		arrayBootAttempts[i] = new BootAttempt(i);
	}
	
	arrayParameterBlocks = new ParameterBlock[MAXPARAMETERBLOCKS];
	
	for (int i = 0; i < MAXPARAMETERBLOCKS; i++) {
		arrayParameterBlocks[i] = new ParameterBlock(this);
	}
	
	this.headerInitiatorBootInfo = new HeaderInitiatorBootInfo();
	this.capabilitiesInfo = new CapabilitiesInfo();
	
} // end constructor

public boolean validAndComplete(wizardDataBase wizbase) {
	if ((this.desc == null) || this.desc.length() == 0)  {
		System.out.println("Blade.validAndComplete: "
				+ "Missing Desc for Blade ");
		return false;
	}
	
	// The slot must parse as an integer from 1 to the maximum blade count. A null or non-numeric
	// slot lands in the catch.
	try {
		Integer slotnum = new Integer(this.slot);
		if ((slotnum.intValue() < 1) || (slotnum.intValue() > wizbase.getMaxBlades())) {
			System.out.println("Blade.validAndComplete: "
					+ "Invalid Slot for Blade " + this.desc);
			return false;
		}
	} // end try
	
	catch (Exception e) {
		System.out.println("Blade.validAndComplete: "
				+ "Invalid Slot for Blade " + this.desc);
		return false;
	} // end catch
	
	// Every boot attempt is checked, including disabled ones.
	for (int i = 0; i < Blade.getMaxBootAttempts(); i++) {
		if (!this.arrayBootAttempts[i].validAndComplete(wizbase)) {
			System.out.println("Blade.validAndComplete: "
					+ "Invalid BootAttempt for Blade " + this.desc);
			return false;
		}
	} // end for
	return true;
} // end validAndComplete

public boolean setBootAttempt(BootAttempt bootAttempt, int index) {
	if ((index < 0) || (index >= MAXBOOTATTEMPTS)) {
		System.out.println("Blade.setBootAttempt: bad index");
		return false;
	} // end if

	this.arrayBootAttempts[index] = bootAttempt;
	return true;
} // end setBootAttempt

public BootAttempt getBootAttempt(int index) {
	if ((index < 0) || (index >= MAXBOOTATTEMPTS)) {
		System.out.println("Blade.getBootAttempt: bad index");
		return (BootAttempt) null;
	} // end if
	return this.arrayBootAttempts[index];
} // end getBootAttempt

public void setDesc(String desc) {
	this.desc = desc;
} // end setDesc

public String getDesc() {return (this.desc);}

public void setSerial(String serial) {
	this.serial = serial;
} // end setSerial

public String getSerial() {return this.serial;}

public void setUUID(String UUID) {
	this.UUID = UUID;
} // end setUUID

public String getUUID() {return this.UUID;}

public void setSlot(String slot) {
	this.slot = slot;
} // end setSlot

public String getSlot() {return this.slot;}

public void setType(String type) {
	this.type = type;
} // end setType

public String getType() {return this.type;}

public void setFRU(String FRU) {
	this.FRU = FRU;
} // end setFRU

public String getFRU() {return this.FRU;}

public void setDownLoadVPD(boolean downLoadVPD) {
	this.downLoadVPD = downLoadVPD;
} // end setDownLoadVPD

public boolean getDownLoadVPD() {return this.downLoadVPD;}


public static int getMaxBootAttempts() {return MAXBOOTATTEMPTS;}

public static int getMaxParameterBlocks() {return MAXPARAMETERBLOCKS;}

public int getParameterBlockIndexByInitiatorID(String initiatorID) {
	// Returns -1 when not found. A null initiatorID never matches.
	for (int i = 0; i < MAXPARAMETERBLOCKS; i++) {
		if (this.arrayParameterBlocks[i] != null &&
			this.arrayParameterBlocks[i].getInitiatorID() != null &&
			this.arrayParameterBlocks[i].getInitiatorID().equals(initiatorID)) {
			return i;
		} // end if
	} // end for all deployed initiators
	return  -1;
} // end getParameterBlockIndexByInitiatorID

public ParameterBlock getParameterBlock(int index) {
	if ((index < 0) || (index >= MAXPARAMETERBLOCKS)) {
		return  (ParameterBlock) null;
	} // end bad index
	return this.arrayParameterBlocks[index];
} // end getParameterBlock

public HeaderInitiatorBootInfo getHeaderInitiatorBootInfo() {
	return this.headerInitiatorBootInfo;
} // end getHeaderInitiatorBootInfo

public CapabilitiesInfo getCapabilitiesInfo() {return this.capabilitiesInfo;}

public void setCapabilitiesInfo(CapabilitiesInfo capInfo) {
	this.capabilitiesInfo = capInfo;
} // end setCapabilitiesInfo

/**
 * Rebuilds all parameter blocks from the enabled boot attempts. Each distinct initiator gets one
 * block, in the order of first use. There are four attempts and four blocks, so parmcount never
 * exceeds 4.
 */
public boolean setVPDAreas(wizardDataBase wizbase) {
	int parmcount = 0;
	
	// flush the old setting
	for (int i = 0; i < MAXPARAMETERBLOCKS; i++) {
		this.arrayParameterBlocks[i] = new ParameterBlock(this);
	}

	for (int attemptIndex = 0; attemptIndex < getMaxBootAttempts(); attemptIndex++) {		
		
		if (this.arrayBootAttempts[attemptIndex] == null) continue;

		if (!this.arrayBootAttempts[attemptIndex].getEnabled()) continue;
		
		// Boot Attempts that use DHCP get a new initiator added into the
		// pool so it can be referenced.
			
		if (this.arrayBootAttempts[attemptIndex].getUseDHCP()) {
			
			Initiator newInit = new Initiator(wizbase, this);
			wizbase.addInitiator(newInit);
			this.arrayBootAttempts[attemptIndex].setInitiatorID(
																	newInit.getID());
		} // end if boot attempt needs DHCP Initiator
		
		String initId = this.arrayBootAttempts[attemptIndex].getInitiatorID();
		
		if (initId == null) continue;
		
		Initiator init = wizbase.getInitiatorByID(initId);
		
		if ( this.arrayBootAttempts[attemptIndex].getEnabled() ||
			 (init != null) ) {
			if (init == null) {
				System.out.println("Blade.setVPDAreas: could not find initiator"
								+ " for boot attempt " + attemptIndex 
								+ " for blade in slot " + this.slot);
				return false;
			} // end if initiator missing

			// An initiator shared by several attempts is written only once.
			if (getParameterBlockIndexByInitiatorID(init.getID()) < 0) {
				if (!this.arrayParameterBlocks[parmcount].
						setVPDData(wizbase, init)) {
						System.out.println("Blade.setVPDAreas: "
							+ "error setting parameter block vpd data "
								+ "for blade in slot " + this.slot);
					return false;
				} // end if unable to set vpd parm block for initiator
				
				parmcount++;
				
			} // end if initiator not yet in a parameter block
		} // end if bootattempt needs an initiator id
		
	} // end for blades boot attempts


	// Built last and given this blade, after the parameter blocks above are filled.
	this.headerInitiatorBootInfo = new HeaderInitiatorBootInfo();					

	if (!this.headerInitiatorBootInfo.setVPDData(wizbase, this)) {
		System.out.println("Blade.setVPDAreas: "
								+ "error setting header initiator boot info vdp data "
								+ "for blade in slot " + this.slot);
			return false;
	} // end if setting vdp for header/initiator

	return true;
} // end setVPDAreas

/**
 * Capabilities are printed only when present. The header and all four parameter blocks must have
 * byte arrays.
 */
public void printVPDAreas() {
	DumpByteArray dumpbytes = new DumpByteArray();
	
	if ((this.capabilitiesInfo != null) && (capabilitiesInfo.getVPDByteArray() != null)) {
		System.out.println();
		System.out.println("Capabilities Info for " + this.slot);
		System.out.println();
		dumpbytes.doit(capabilitiesInfo.getVPDByteArray());
	}
	
	System.out.println();
	System.out.println("Header/Initiator Boot Info for " + this.slot);
	System.out.println();
	dumpbytes.doit(getHeaderInitiatorBootInfo().getVPDByteArray());
	
	System.out.println();
	System.out.println("Parameter Blocks for slot " + this.slot);
	System.out.println();
	for (int parmblck = 0; parmblck < getMaxParameterBlocks(); parmblck++) {
		System.out.println("Block " + parmblck + " Slot " + this.slot);
		dumpbytes.doit(getParameterBlock(parmblck).getByteArray());
	} // end for
} // end printVPDAreas

public boolean performDownloadCapabilitiesInfoToBlade(BladeCenterScan dmbcs) {
	
	// Burst data to blade is in chunks of 24 bytes
	
	// lock the VPD device before writing, unlock it when done.
	// If the lock is already in the requested state, assume correct state also
	int VPDgen_deviceid = 0x21;  // 0x21 dec 33 resource 1 for Capabilities Info
	boolean good_status = false;
	// Unlocks first, retrying once, to clear a lock left over from an earlier run. A failure here
	// is ignored because the lock loop below decides.
	if (!sendLockCmd(dmbcs, false)) {
		// retry the unlock once
		sendLockCmd(dmbcs, false);
	} 

	// Up to three lock attempts, one second apart. A C1 reply during an attempt changes the IANA
	// used by the next attempt.
	for (int lockRetries = 0; (lockRetries < 3) && (good_status == false); lockRetries++) {
		if (!sendLockCmd(dmbcs, true)) {
			System.out.println("Blade.performDownloadCapabilitiesInfoToBlade: "
				+ "Lock attempt " + lockRetries + " Device Failed for VPD Write "
				+ "for Blade " + this.slot);
			// sleep one second and try again
			try{Thread.sleep(1*1000);}
			catch(Exception e) {
				System.err.println("Blade.performDownloadCapabilitiesInfoToBlade: "
				+ "sleep failed "+e.getMessage());
			}		
		}
		else 
			good_status = true;
	} // end while trying lock

	if (!good_status) return false;
	
	System.out.println("Downloading Capabilities Info for slot " + this.slot);
	good_status = writeBuffer(dmbcs, (byte) VPDgen_deviceid, getCapabilitiesInfo().getVPDByteArray());
	System.out.println();
	System.out.println();

	sendLockCmd(dmbcs, false); // unlock vpd device for use after done burst
	return good_status;
} // end performDownloadCapabilitiesInfoToBlade

public boolean performDownloadVPDToBlade(BladeCenterScan dmbcs) {
	
	// Burst data to blade is in chunks of 24 bytes
	
	// lock the VPD device before writing, unlock it when done.
	// If the lock is already in the requested state, assume correct state also
	int VPDgen_deviceid = 0x22;  // 0x22 dec 34 resource 2 is header/initiator
//    then parameter blocks start at 0x23 dec 35
	boolean good_status = false;
	if (!sendLockCmd(dmbcs, false)) {
		// retry the unlock once
		sendLockCmd(dmbcs, false);
	} 

	for (int lockRetries = 0; (lockRetries < 3) && (good_status == false); lockRetries++) {
		if (!sendLockCmd(dmbcs, true)) {
			System.out.println("Blade.performDownloadVPDToBlade: "
				+ "Lock attempt " + lockRetries + " Device Failed for VPD Write "
				+ "for Blade " + this.slot);
			// sleep one second and try again
			try{Thread.sleep(1*1000);}
			catch(Exception e) {
				System.err.println("Blade.performDownloadVPDToBlade: "
				+ "sleep failed "+e.getMessage());
			}		
		}
		else 
			good_status = true;
	} // end while trying lock

	if (!good_status) return false;
	
	System.out.println("Downloading Header/Initiator Boot Info for slot " + this.slot);
	good_status = writeBuffer(dmbcs, (byte) VPDgen_deviceid, getHeaderInitiatorBootInfo().getVPDByteArray());
	System.out.println();
	System.out.println();

	VPDgen_deviceid++; // increment for each Parameter Block access unique areas
	// Stops at the first parameter block that fails to write, but the device is still unlocked
	// below.
	for (int parmblcks = 0; (good_status) && (parmblcks < getMaxParameterBlocks()); parmblcks++) {
		System.out.println("Downloading Parameter Block " + parmblcks + " for slot " + this.slot);
		good_status = writeBuffer(dmbcs, (byte) VPDgen_deviceid++,
				getParameterBlock(parmblcks).getByteArray());
	} // end for

	sendLockCmd(dmbcs, false); // unlock vpd device for use after done burst
	return good_status;
} // end performDownloadVPDToBlade

// wrapper that encapsulates an IPMI command sent to a blade through the management module

private class PassThruCmd {

	byte cmdBuffer[];

	/**
	 * Frame layout: an 18-byte header, then the payload from index 18. Index 2 holds payload
	 * length + 9, index 4 the status, index 16 the command ID and index 17 the payload length.
	 * Example: the 4-byte lock payload gives a 22-byte frame with 13 at index 2 and 4 at index 17.
	 */
	public PassThruCmd(String slotname, byte[] buffer, byte ipmiCmdNum) {
		// copy buffer and create IPMI cmd
		cmdBuffer = new byte[buffer.length + 18];
		cmdBuffer[0] = 0;
		cmdBuffer[1] = 3;
		cmdBuffer[2] = (byte) (buffer.length + 9); // command length
		cmdBuffer[3] = 0;
		cmdBuffer[4] = 0;  // return code always 0 unless response
		cmdBuffer[5] = 0;
		cmdBuffer[6] = 13;
		cmdBuffer[7] = 8;
		cmdBuffer[8] = 3;

		// slot number string as bytes: first byte, then second byte if present, else 0
		byte getslot[] = slotname.getBytes();
		cmdBuffer[9] = getslot[0];
		if (getslot.length > 1)
			cmdBuffer[10] = getslot[1];
		else
			cmdBuffer[10] = 0;
		
		cmdBuffer[11] = 0;
		cmdBuffer[12] = 0x20;

		cmdBuffer[13] = 0;
		cmdBuffer[14] = 0;

		// the lock command uses a different NetFn
		if (ipmiCmdNum == 0x62) {
			cmdBuffer[15] = 0x3A;  // IPMI command NetFn
		}
		else {
			cmdBuffer[15] = 0x2E;  // IPMI command NetFn
		}
		cmdBuffer[16] = ipmiCmdNum;  // IPMI command ID
		cmdBuffer[17] = (byte) buffer.length; // data length

		for (int i = 0; i < buffer.length; i++) {
			cmdBuffer[18 + i] = buffer[i];
		} // end for
	} // end constructor Pass through


	public PassThruCmd(byte[] buffer) {
		cmdBuffer = buffer;
	} // end constructor from buffer

	public byte getDotCmdStatus() {return cmdBuffer[4];}
	public byte getIPMICmdNum() {return cmdBuffer[16];}
	public int getTotalLength() { return cmdBuffer.length;}
	public byte getDataLength() { return cmdBuffer[17];}

	public byte[] getIPMICmd() {
		// Copies the smaller of the declared length and the bytes actually present after the
		// header. When the response is shorter than it claims, the tail stays zero.
		byte result[] = new byte[getDataLength()];

		for (int i = 0; (i < result.length) && (i < (cmdBuffer.length - 18)); i++){
			result[i] = cmdBuffer[18+i];
		} // end for
		return result;
	} // end getIPMICmd()

	public byte[] getCmdBytes() {return cmdBuffer;}

} // end PassThruCmd

private boolean writeBuffer(BladeCenterScan mpscan, byte deviceId, byte [] data) {
	// Burst data to blade is in chunks of 24 bytes
	int datalen = 24;
	BCWriteIBMFormatVPDRequest vpdreq;
	DumpByteArray dumpbytes = new DumpByteArray();
	
	// Sends the data in 24-byte chunks, each at its own offset. Example: 60 bytes go as offsets 0,
	// 24, 48 with lengths 24, 24, 12. Only the last chunk can be shorter. Empty data sends nothing
	// and returns true.
	for(short offset = 0;
		offset < data.length; offset+= datalen) {

		if ((data.length - offset) < datalen)
			datalen = (data.length - offset);
		
		byte inbuffer[] = new byte[datalen];

	   // fill up to 24 bytes of data in input array for each iteration
		for (int idata = 0; idata < datalen; idata++)  {
			inbuffer[idata] = data[offset + idata];
		}
	    
		// create the VPD write request with IANA,
		// device ID, offset, and data to store there
		
		vpdreq = new BCWriteIBMFormatVPDRequest(this.getBLADE_IANA(), deviceId,
					offset, inbuffer, datalen);
		
		byte [] WriteBuffer = new byte[vpdreq.getDataLength()];
		vpdreq.fillInData(WriteBuffer, 0);
		
		// create wrapper buffer to send over IPMI link

		PassThruCmd thrucmd = new PassThruCmd(slot, WriteBuffer, (byte) 0x09);
		
		byte tmpbuffer[] = new byte[thrucmd.getTotalLength()];
		
		tmpbuffer = thrucmd.getCmdBytes();
	
		if (printit) {
			System.out.println("IPMI VPD Write Requests: slot " + this.slot);
			dumpbytes.doit(tmpbuffer);
			System.out.println();
		}
			
		
		byte partReturn[] = mpscan.sendBuffer(tmpbuffer);

		if (partReturn == null) {
			System.out.println("Blade.writeBuffer: null response ");
			return false;
		}

		PassThruCmd retcmd = new PassThruCmd(partReturn);
		
		byte rc;
		
		if ((rc = retcmd.getDotCmdStatus()) != 0) {	
			System.out.println("Blade.writeBuffer: unsuccessful Dot CMD response code: "+rc );
			return false;
		}

		byte ipmireturn [] = retcmd.getIPMICmd();

		if (printit) {
			System.out.println("IPMI Write Response: slot " + this.slot);
			dumpbytes.doit(ipmireturn);
			System.out.println();
		}
		
		
		// The first byte of the IPMI response is its completion code. Any nonzero value stops the
		// write, so chunks already sent stay on the blade.
		if ((rc = ipmireturn[0]) != 0) {
			System.out.println("Blade.writeBuffer: unsuccessful IPMI response code: "+rc );
			return false;
		}
		
		
	}

	
	return true;
} // end writeBuffer

private boolean sendLockCmd(BladeCenterScan mpscan, boolean IPMIdowritelowhigh) {
	
	BCWriteIBMFormatVPDRequest vpdreq;
	DumpByteArray dumpbytes = new DumpByteArray();
	
	short tmplowhigh = 0; // for unlock
	
	if (IPMIdowritelowhigh) tmplowhigh = 1;
	
	// The lock request uses device 0 and carries the lock state in the offset field: 1 to lock, 0
	// to unlock. No data bytes are sent.
	byte inbuffer[] = new byte[1]; // no data is sent with a lock request

	vpdreq = new BCWriteIBMFormatVPDRequest(this.getBLADE_IANA(), (byte) 0,
				tmplowhigh, inbuffer, 0);

	byte [] WriteBuffer = new byte[vpdreq.getDataLength()];
	vpdreq.fillInData(WriteBuffer, 0);

	// only the first four bytes of the request are sent for the lock command

	byte trimbyte[] = new byte[4];

	// Only the first four bytes of the encoded request are sent, so the data length is never used
	// for the lock command.
	for (int i = 0; i < 4; i++)
		trimbyte[i] = WriteBuffer[i];

	PassThruCmd thrucmd = new PassThruCmd(slot, trimbyte, (byte) 0x62);
	
	byte tmpbuffer[] = new byte[thrucmd.getTotalLength()];
	
	tmpbuffer = thrucmd.getCmdBytes();
	
	if (printit) {
		System.out.println("IPMI VPD Lock Request: slot " + this.slot);
		dumpbytes.doit(tmpbuffer);
		System.out.println();
	}
		
	byte partReturn[] = mpscan.sendBuffer(tmpbuffer);
	
	if (partReturn == null) {
		System.out.println("Blade.sendLockCmd: null response ");
		return false;
	}
  
	PassThruCmd retcmd = new PassThruCmd(partReturn);
		
	if (!checkReturnCodeForLockCmd(retcmd.getDotCmdStatus()))
		return false;

	byte ipmireturn [] = retcmd.getIPMICmd();
			
	if (printit) {
		System.out.println("IPMI Lock Response: slot " + this.slot);
		dumpbytes.doit(ipmireturn);
		System.out.println();
	}
			
	if (!checkReturnCodeForLockCmd(ipmireturn[0]))
		return false;
	
	return true;
} // end sendLockCmd

private boolean checkReturnCodeForLockCmd(byte rc) {
	boolean retval = true;
	// The lock outcome is decided by both the management module status and the IPMI completion
	// code, and each goes through this switch.
	switch (rc) {
	// D5 counts as success, so unlocking an unlocked device, or locking a locked one, does not
	// fail.
	case (byte) (0xd5) :
		// Already in requested lock state
		if (printit) {
			System.out.println("Blade.sendLockCmd: Dot CMD response code: D5 "
					 + ":>> Already in requested lock state");
		}
		break;
	case 0x00 : // Completed Normal
		if (printit) {
			System.out.println("Blade.sendLockCmd: Successful lock CMD : " + rc);
		}
		break;

	// Returns false but switches this blade to IANA 2. The next lock retry in the caller therefore
	// goes out with the other IANA value.
	case (byte) (0xC1) : // Unknown or Unsupported CMD, switch to HS20 IANA
		if (printit) {
			System.out.println("Blade.sendLockCmd: Dot CMD response code: C1"
				+ " :>> will try as HS20 IANA");
		}

		setBLADE_IANA(0x00000002);
		retval = false;
		break;
	default:
		System.out.println("Blade.sendLockCmd: Dot CMD response code: "
			+ rc + ":>> Unknown or Unsupported CMD ");
		retval = false;
		break; // anything else fails
	} // end switch

	if (printit)
		System.out.println();
		
	return retval;
} // end sendLock


public int performUploadCapabilitiesInfoFromBlade(BladeCenterScan mpscan) {
	// burst data from blade is in chunks of 28 bytes
	
	// lock the VPD device before reading, unlock it when done.
	// If the lock is already in the requested state, assume correct state also
	int VPDgen_deviceid = 0x21;  // 0x21 dec 33 resource 1 for Capabilities Info
	boolean good_status = false;

	if (!sendLockCmd(mpscan, false)) {
		// retry the unlock once
		sendLockCmd(mpscan, false);
	} 

	for (int lockRetries = 0; (lockRetries < 3) && (good_status == false); lockRetries++) {
		if (!sendLockCmd(mpscan, true)) {
			System.out.println("Blade.performUploadCapabilitiesInfoFromBlade: "
				+ "Lock attempt " + lockRetries + " Device Failed for VPD read "
				+ "from Blade " + this.slot);
			// sleep one second and try again
			try{Thread.sleep(1*1000);}
			catch(Exception e) {
				System.err.println("Blade.performUploadCapabilitiesInfoFromBlade: "
				+ "sleep failed "+e.getMessage());
			}		
		}
		else 
			good_status = true;
	} // end while trying lock

	// Return codes: 0 ok, 1 capabilities read failed, 3 device could not be locked. The device is
	// unlocked on every path after a successful lock.
	if (!good_status) return 3;

	// first read the header to get the size of the Capabilities Info

	byte header[] = readBuffer(mpscan, (byte) VPDgen_deviceid,
			CapabilitiesInfo.getCapabilitiesInfoHeaderLen());

	if (header == null) {
		System.out.println("Blade.performUploadCapabilitiesInfoFromBlade: "
								+ "unsuccessful read of capabilities info");

		sendLockCmd(mpscan, false);
		return 1;
	} // end if failed reading header info

	int infoLength = 0;
	if (header[0] == 1) { // version 1: one length byte
		infoLength = header[1] & 0xFF;
	} // end if
	else if  (header[0] == 2) {  // version 2: two length bytes, low byte first
		infoLength = (((int) header[2]) << 8) + (((int) header[1]) & 0x00FF) ;
	} // end else if version 2
	else {
		System.out.println("Blade.performUploadCapabilitiesInfoFromBlade: "
								+ "unsuccessful read of capabilities info");
		sendLockCmd(mpscan, false);
		return 1;
	} // end else not version 1 or version 2

	System.out.println("Reading iSCSI Capabilities Info for slot "
				+ this.slot);

	// Reads again from offset 0 for the full length, so the returned array starts with the header
	// bytes read above.
	byte capsInfo[] = readBuffer(mpscan, (byte) VPDgen_deviceid, infoLength);

	if (capsInfo == null) {
		System.out.println("Blade.performUploadCapabilitiesInfoFromBlade: "
			+ "unsuccessful read of capabilities info");
		sendLockCmd(mpscan, false);
		return 1;
	}

	getCapabilitiesInfo().setVPDByteArray(capsInfo);
	// The NVS version is taken from the capabilities just read. A null or empty version becomes
	// "1".
	setNVS_VERSION(getCapabilitiesInfo().getISCSI_NVS_Version());
	
	System.out.println();
	System.out.println();

	sendLockCmd(mpscan, false); // unlock vpd device for use after done burst
	return 0;
} // end performUploadCapabilitiesInfoFromBlade


public int performUploadVPDFromBlade(BladeCenterScan mpscan) {
	// burst data from blade is in chunks of 28 bytes
	
	// lock the VPD device before reading, unlock it when done.
	// If the lock is already in the requested state, assume correct state also
	int VPDgen_deviceid = 0x22;  // 0x22 dec 34 resource 2 is header/initiator
//    then parameter blocks start at 0x23 dec 35
	boolean good_status = false;
	if (!sendLockCmd(mpscan, false)) {
		// retry the unlock once
		sendLockCmd(mpscan, false);
	} 

	for (int lockRetries = 0; (lockRetries < 3) && (good_status == false); lockRetries++) {
		if (!sendLockCmd(mpscan, true)) {
			System.out.println("Blade.performUploadVPDFromBlade: "
				+ "Lock attempt " + lockRetries + " Device Failed for VPD read "
				+ "from Blade " + this.slot);
			// sleep one second and try again
			try{Thread.sleep(1*1000);}
			catch(Exception e) {
				System.err.println("Blade.performUploadVPDFromBlade: "
				+ "sleep failed "+e.getMessage());
			}		
		}
		else 
			good_status = true;
	} // end while trying lock

	// Return codes: 0 ok, 2 header read failed or bad checksum, 3 device could not be locked, 4 a
	// parameter block read failed.
	if (!good_status) return 3;
	
	System.out.println("Reading Header/Initiator Boot Info for slot "
				+ this.slot);
	

	byte header[] = readBuffer(mpscan, (byte) VPDgen_deviceid,
			HeaderInitiatorBootInfo.getHeaderInitiatorBootInfoLen());

	if (header == null) {
		System.out.println("Blade.performUploadVPDFromBlade: "
			+ "unsuccessful read of header/initiator info");
		sendLockCmd(mpscan, false);
		return 2;
	}
	// The header is stored before its checksum is checked, so a header that fails the check still
	// replaces the old one.
	getHeaderInitiatorBootInfo().setVPDByteArray(header);

	if (!getHeaderInitiatorBootInfo().validCheckSumVPDByteArray()) {
		System.out.println("Blade.performUploadVPDFromBlade: invalid header checksum");
		sendLockCmd(mpscan, false);
		return 2;
	}
	
	System.out.println();
	System.out.println();

	// Device IDs: 0x22 is the header, and parameter blocks 0 to 3 are 0x23 to 0x26, in block
	// order.
	VPDgen_deviceid++; // increment for each Parameter Block access unique areas
	for (int parmblcks = 0; parmblcks < getMaxParameterBlocks(); parmblcks++) {
		System.out.println("Reading Parameter Block " + parmblcks + " for slot "
					+ this.slot + " device:" + VPDgen_deviceid);
		byte parmbytes[] = readBuffer(mpscan, (byte) VPDgen_deviceid++,
				ParameterBlock.getParameterBlockLen());

		// Blocks read before a failure have already replaced their old contents.
		if (parmbytes == null) {
			System.out.println("Blade.performUploadVPDFromBlade: "
							+ "unsuccessful read of parm area " + (VPDgen_deviceid - 1));
			sendLockCmd(mpscan, false);
			return 4;
		}
		getParameterBlock(parmblcks).setByteArray(parmbytes);
	} // end for

	System.out.println("Blade.performUploadVPDFromBlade: iSCSI Configuration read from blade "
							+ this.slot );
	printVPDAreas();
	
	sendLockCmd(mpscan, false); // unlock vpd device for use after done burst
	return 0;
} // end performUploadVPDFromBlade

public wizardDataBase getVPDAreas(wizardDataBase base) {

	// move data from the VPD areas into wizardDataBase
	wizardDataBase tmpbase = base;
	
	// clean up existing stuff, VPD will drive
	tmpbase.removeAllTargets();
	tmpbase.removeAllInitiators();

	if (!getHeaderInitiatorBootInfo().validCheckSumVPDByteArray()) {
			System.out.println("Blade.getVPDAreas: "
										+ "invalid header checksum");
			return base;
	}

	for (int parmblcks = 0; parmblcks < getMaxParameterBlocks(); parmblcks++) {
		tmpbase = arrayParameterBlocks[parmblcks].getVPDData(tmpbase);
		
		// Returns the original base object, which may already hold data from earlier blocks.
		if (tmpbase == null) {
			System.out.println("Blade.getVPDAreas: error getting parameter "
						+ "block vpd data for block" + parmblcks);
			return base;
		}
	} // end for all parameter blocks within a blade

	getHeaderInitiatorBootInfo().getVPDData(tmpbase, arrayParameterBlocks, this);

	return tmpbase;
} // end getVPDAreas()

private byte[] readBuffer(BladeCenterScan mpscan, byte deviceId, int datalen) {
	DumpByteArray d = new DumpByteArray();
	BCReadIBMFormatVPDRequest vpdreadreq;
	byte usebuffer[] = new byte[datalen];

	// burst data from blade is in chunks of 28 bytes
	byte tmplength = 28;
	
	// Reads in 28-byte chunks and resets the length every pass. Example: 60 bytes are read as 28,
	// 28, 4. A length of 0 sends nothing and returns an empty array.
	for(short offset = 0; offset < usebuffer.length;
		offset+= tmplength) {
		if ((usebuffer.length - offset) < 28)
			tmplength = (byte) (usebuffer.length - offset);
		else
			tmplength = 28;

		byte inbuffer[] = new byte[tmplength];

		// create the VPD read request with IANA,
		// device ID, offset, and length to read
		
		vpdreadreq = new BCReadIBMFormatVPDRequest(this.getBLADE_IANA(), deviceId,
					offset, tmplength);
		
		byte [] ReadBuffer = new byte[vpdreadreq.getDataLength()];
		vpdreadreq.fillInData(ReadBuffer, 0);
		
		// create wrapper buffer to send over MP communications link

		PassThruCmd thrucmd = new PassThruCmd(slot, ReadBuffer, (byte) 0x0A);
		
		byte sndBuffer[] = new byte[thrucmd.getTotalLength()];
		
		sndBuffer = thrucmd.getCmdBytes();
	
		if (printit) {
			System.out.println("IPMI VPD Read Requests: slot " + this.slot);
			d.doit(sndBuffer);
			System.out.println();
		}
					
		byte partReturn[] = mpscan.sendBuffer(sndBuffer);

		if (partReturn == null) {
			System.out.println("Blade.readBuffer: null response ");
			return (byte[]) null;
		}

		PassThruCmd retcmd = new PassThruCmd(partReturn);
		
		byte rc;
		
		if ((rc = retcmd.getDotCmdStatus()) != 0) {	
			System.out.println("Blade.readBuffer: unsuccessful Dot CMD response code: "+rc );
			return (byte[]) null;
		}

		byte ipmireturn [] = retcmd.getIPMICmd();
	
		if (printit) {
			System.out.println("IPMI Response Buffer: slot " + this.slot);
			d.doit(ipmireturn);
			System.out.println();
		}
			
		
		if ((rc = ipmireturn[0]) != 0) {
			System.out.println("Blade.readBuffer: unsuccessful IPMI response code: "+rc );
			return (byte[]) null;
		}
		
		// Bytes 0 to 3 of each IPMI response come before the data, so the data is copied from
		// index 4.
		for (int idata = 0; idata < tmplength; idata++) {
			// data follows the first four bytes of the IPMI response
			usebuffer[offset + idata] = (byte) ipmireturn[ 4 + idata];
		} // end for

	} // end iterating parts of buffer for read
	
	return usebuffer;

} // end readBuffer


public boolean isV1InXml() {
	return NVS_VERSION.equals("1");
}

public String getNVS_VERSION() {
	return NVS_VERSION;
}

public void setNVS_VERSION(String nvs_version) {
	// A null or empty version counts as version 1, while a new blade defaults to "2".
	if (nvs_version == null || nvs_version.equals("")) {
		nvs_version = "1";
	}
	NVS_VERSION = nvs_version;
}

/**
 * Reads the capabilities directly and ignores NVS_VERSION, unlike isV1InXml.
 */
public boolean isBladeNVS_V1() {
	String blade_version = getCapabilitiesInfo().getISCSI_NVS_Version();
	return blade_version != null && blade_version.equals("1");
}

public String toString() {

	return "Slot " + getSlot() + ": " + getDesc();
}

protected final int getBLADE_IANA() {
	//allow this value to be set in java properties
	try {
		java.lang.String ss = System.getProperty("IANA");
		if (ss != null)
			setBLADE_IANA( Convert.hexString2Int(ss));

	} catch (RuntimeException e) {;
	}
	return BLADE_IANA;
}

protected final void setBLADE_IANA(int iANA) {
	BLADE_IANA = iANA;
}


} // end Class Blade
