/*
 * Parses a capabilities block read from VPD and answers queries about the software and hardware
 * iSCSI initiators it lists. setVPDByteArray must be called first: it keeps the byte array, reads
 * the 10-byte header and records whether the layout is version 1 or 2, and each getter then
 * re-reads the stored bytes at offsets that depend on that version. Version 1 lists 3-byte
 * software entries followed by hardware entries, while version 2 lists 7-byte device records
 * followed by 6-byte MAC addresses, which getDeviceSpecifics decodes and the list, count and MAC
 * lookups build on. Several getters also overwrite cached fields and the arrayDeviceSpecifics
 * array, and getDeviceMAC reads that array as the last rebuild left it.
 */
package com.ibm.iSCSIWiz.serverobj;

import com.ibm.iSCSIWiz.utils.PFA;

import java.util.ArrayList;

public class CapabilitiesInfo {
	
	// Version information, printed once on first construction
	private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/CapabilitiesInfo.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:25";
	private static boolean printversion = true;
	
	/**
	 * Length of the fixed header; every entry offset below starts counting from byte 10.
	 */
	private static int CAPABILITIESINFOHEADERLEN = 10;
	
	//VPD Versions
	private final byte VERSION_1_b4 = (byte) 0xB0;
	/**
	 * Bytes 4 and 5 of a version-1 header must hold one of these pairs; setVPDByteArray maps the
	 * first pair to NVS version "1" and the second to "2".
	 */
	private final byte VERSION_1_b5 = (byte) 0x01;
	private final byte VERSION_2_b4 = (byte) 0x94;
	private final byte VERSION_2_b5 = (byte) 0x03;
	
	// NVS Version 
	private String ISCSI_NVS_Version = "0"; // initialize to "0"
	
	// Constants for Capability type
	public static final byte CAPABILITY_VERSION_1 = 0x01;
	/**
	 * Byte 0 of the VPD array is compared with these two values to choose the parse layout; for
	 * any other value capabilityVersion is left unchanged.
	 */
	public static final byte CAPABILITY_VERSION_2 = 0x02;
	
	//VPD information
	private byte[] arrayVPDBytes;
	
	//Capability information int/String
	
	private int capabilityInfoLen = 0;
	/**
	 * Set only by setVPDByteArray; stays 0 until a version-1 or version-2 header is parsed.
	 */
	private int capabilityVersion = 0;
	private int capabilityCheckSum = 0;
	private byte psaVersionSupport = 0;
	private int psaMaximumSize = 0;
	/**
	 * swLayout and hwLayout are assigned only on the version-1 path; bit 7 is the enabled flag and
	 * bits 5 and 6 select the ID method.
	 */
	private byte swLayout = 0;
	/**
	 * Holds header byte 7 in version 1; in version 2 each call to getNumSWInitiators overwrites it
	 * with the count of flagged device records.
	 */
	private int numSWInitiators = 0;
	private byte hwLayout = 0;
	private int numHWInitiators = 0;
	
	
	// SWI array info
	private int[] arraySWInitiatorSlot;
	/**
	 * These arrays are reallocated by their getters on every call, and the caller receives the
	 * field itself.
	 */
	private PFA[] arraySWInitiatorPFA;
	
	//HWI array info (HWI01 & HWM01)
	private int[] arrayHWInitiatorSlot;
	private PFA[] arrayHWInitiatorPFA;
	private String[] arrayHWInitiatorMAC;
	
	//Version 2 Information
	
	private byte bofmVersionSupport = 0;
	private byte swiSCSIVersionSupport = 0;
	/**
	 * Header byte 9 in version 2; as a signed byte it ranges -128..127, it bounds every device
	 * loop, and a negative value makes getDeviceSpecifics throw NegativeArraySizeException.
	 */
	private byte deviceCount = 0;
	
	//Version 2 Device Info
	
	private DeviceSpecifics[] arrayDeviceSpecifics;
	
	
	public CapabilitiesInfo(){
		if (printversion){
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}
	}
	
	/**
	 * Returns the 10-byte header length that every entry offset in this class is based on.
	 */
	public static int getCapabilitiesInfoHeaderLen() {
		return CapabilitiesInfo.CAPABILITIESINFOHEADERLEN;
	}
	
	/**
	 * Set the byte stream storage from VPD
	 * @param: byte[] Array of bytes read from VPD
	 * @return: (boolean) True on success, False on failure
	 */
	public boolean setVPDByteArray(byte[] vpdArray){
		arrayVPDBytes = new byte[vpdArray.length];
		// The field keeps a reference to the caller's array, so later changes to that array show
		// up in every getter.
		arrayVPDBytes = vpdArray;
		
		// Byte 0 is read outside both try blocks, so an empty array throws
		// ArrayIndexOutOfBoundsException to the caller rather than returning false; a byte 0 other
		// than 1 or 2 parses nothing and still returns true.
		if (arrayVPDBytes[0] == CAPABILITY_VERSION_1){
			try {
			// Version 1 goes on only when byte 4 matches one of the two known values; a matching
			// byte 4 with an unexpected byte 5 breaks out without setting the NVS version, so
			// parsing continues and it keeps its earlier value ("0" on a fresh object).
			switch (arrayVPDBytes[4]) {
			case VERSION_1_b4:
				if (arrayVPDBytes[5] == VERSION_1_b5)
					setISCSI_NVS_Version("1");
				break;
			case VERSION_2_b4:
				if (arrayVPDBytes[5] == VERSION_2_b5)
					setISCSI_NVS_Version("2");
				break;
			// 0xFF gets its own message, but like any other unknown value it ends the parse with
			// false before any field is set.
			case (byte)0xFF:
				System.out.println("CapabilitesInfo.setVPDByteArray: Read but value is 0xFF and possibly not set");
				return false;
			default:
				System.out.println("CapabilitesInfo.setVPDByteArray: Could not read Length from Capabilities");
				return false;
			}
			
			capabilityVersion = CAPABILITY_VERSION_1;
			// Version 1 stores the length in a single byte and the checksum in byte 2; both are
			// masked to 0..255.
			capabilityInfoLen = arrayVPDBytes[1] & 0xFF;
			capabilityCheckSum = (int)(arrayVPDBytes[2] & 0xFF);
			psaVersionSupport = arrayVPDBytes[3];
			// Little-endian from bytes 4 and 5; when both bytes matched a pair in the switch the
			// result is 0x01B0 = 432 or 0x0394 = 916.
			psaMaximumSize = (int) ( ((int)arrayVPDBytes[5] << 8) + (int)(arrayVPDBytes[4] & 0xFF) );
			swLayout = arrayVPDBytes[6];
			// Counts are cast from signed bytes without masking, so a byte of 0x80 or more becomes
			// negative.
			numSWInitiators = (int) arrayVPDBytes[7];
			hwLayout = arrayVPDBytes[8];
			numHWInitiators = (int) arrayVPDBytes[9];
						
			} catch (ArrayIndexOutOfBoundsException e){
				System.out.println("CapabilitesInfo.setVPDByteArray: Array out of bounds error");
				e.printStackTrace();
				return false;
			}
			
		} else if (arrayVPDBytes[0] == CAPABILITY_VERSION_2){
			try {
			// Version 2 always reports NVS version "2" and widens the length to two little-endian
			// bytes, moving each later header field one byte on from version 1; for example bytes
			// 1 and 2 of 0x2C and 0x01 give 300.
			setISCSI_NVS_Version("2");
			capabilityVersion = CAPABILITY_VERSION_2;
			capabilityInfoLen = (int) ( ((int)arrayVPDBytes[2] << 8) + (int)(arrayVPDBytes[1] & 0xFF) );
			capabilityCheckSum = (int)(arrayVPDBytes[3] & 0xFF);
			psaVersionSupport = arrayVPDBytes[4];
			psaMaximumSize =  (int) ( ((int)arrayVPDBytes[6] << 8) + (int)(arrayVPDBytes[5] & 0xFF) );
			bofmVersionSupport = arrayVPDBytes[7];
			swiSCSIVersionSupport = arrayVPDBytes[8];
			// Version 2 has no initiator counts in the header; they are derived later from the
			// flags in each device record.
			deviceCount = arrayVPDBytes[9];
			} catch (ArrayIndexOutOfBoundsException e){
				System.out.println("CapabilitesInfo.setVPDByteArray: Array out of bounds error");
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}//setVPDByteArray
	
	/**
	 * Returns the stored reference, which is the array passed to setVPDByteArray.
	 */
	public byte[] getVPDByteArray(){
		return arrayVPDBytes;
	}
	
	public final String getISCSI_NVS_Version(){
		return ISCSI_NVS_Version;
	}
	
	/**
	 * Converts the byte to its signed decimal text, for example 2 gives "2" and (byte)0xFF gives
	 * "-1"; trim removes the leading space.
	 */
	private final void setISCSI_NVS_Version(byte b){
		ISCSI_NVS_Version = " "+b;
		ISCSI_NVS_Version = ISCSI_NVS_Version.trim();
	}
	
	private final void setISCSI_NVS_Version(String ver){
		ISCSI_NVS_Version = ver;
	}
	
	public int getCapabilityVersion() {
		return capabilityVersion;
	}

	public int getCapabilityInfoLen() {
		return capabilityInfoLen;
	}

	public int getCapabilityCheckSum() {
		return capabilityCheckSum;
	}

	public byte getPSAVersionSupport() {
		return psaVersionSupport;
	}

	public int getPSAMaximumSize(){
		return psaMaximumSize;
	}
	
	/**
	 * Only the 00 method is recognised for software entries, and any bit of 5 or 6 set yields
	 * "error"; in version 2 swLayout is never assigned, so this follows its earlier value.
	 */
	public String getSWIDMethod(){
		if((swLayout & 0x60) == 0x00)
			return "00";
		else
			return "error";
	}
	
	/**
	 * Bit 7 of swLayout; for example 0x80 gives "true" and 0x7F gives "false".
	 */
	public String getSWEnabled() {
		if((swLayout & 0x80) != 0x00)
			return "true";
		else
			return "false";
	}
	
	/**
	 * Bits 5 and 6 choose the hardware entry size used by the version-1 getters: "00" means 3-byte
	 * entries, "01" (0x40) means 8-byte entries with a MAC address, and 0x20 or 0x60 give "error",
	 * for which those getters fill nothing; for example 0xC0 yields "01".
	 */
	public String getHWIDMethod(){
		if((hwLayout & 0x60) == 0x00)
			return "00";
		else if((hwLayout & 0x60) == 0x40)
			return "01";
		else
			return "error";
	}
	
	public String getHWEnabled() {
		if((hwLayout & 0x80) != 0x00)
			return "true";
		else
			return "false";
	}
	
	public int getNumSWInitiators() {
		// Version 2 rebuilds the device records from the bytes on each call and caches the count
		// in numSWInitiators; any other version returns 0.
		if(capabilityVersion == CAPABILITY_VERSION_1)
			return numSWInitiators;
		else if(capabilityVersion == CAPABILITY_VERSION_2){
			int count = 0;
			DeviceSpecifics[] deviceSpecifics;
			// This call also replaces arrayDeviceSpecifics, which getDeviceMAC later reads.
			deviceSpecifics = this.getDeviceSpecifics();
			for (int i = 0; i < this.getDeviceCount(); i++){				
				if (deviceSpecifics[i].isSwiSCSIDevice()){
					count++;
				}
			}
			numSWInitiators = count;
			return numSWInitiators;	
		} else {
			return 0;
		}
	}
	
	public int getNumHWInitiators() {
		// Same scheme as getNumSWInitiators, but counting records whose hardware iSCSI flag (bit 1
		// of the flag byte) is set.
		if(capabilityVersion == CAPABILITY_VERSION_1)
			return numHWInitiators;
		else if(capabilityVersion == CAPABILITY_VERSION_2){
			int count = 0;
			DeviceSpecifics[] deviceSpecifics;
			deviceSpecifics = this.getDeviceSpecifics();
			for (int i = 0; i < this.getDeviceCount(); i++){				
				if (deviceSpecifics[i].isHwiSCSIDevice()){
					count++;
				}
			}
			numHWInitiators = count;
			return numHWInitiators;
		} else {
			return 0;
		}
	}
	
	public int[] getSWInitiatorSlot(){
		// The length comes from getNumSWInitiators, which in version 2 counts the same flag
		// getSWDeviceList filters on, so the sorted list fills the array exactly.
		arraySWInitiatorSlot = new int[this.getNumSWInitiators()];
		if (capabilityVersion == CAPABILITY_VERSION_1){
			// Version-1 software entries are 3 bytes each after the header: slot, then
			// device/function byte, then bus, so entry 2 starts at byte 16; the slot byte is not
			// masked, so values above 127 come out negative.
			for(int i=0; i < this.getNumSWInitiators(); i++)
				arraySWInitiatorSlot[i] = (int)arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+(i*3)];
		} else if (capabilityVersion == CAPABILITY_VERSION_2){
			// Version 2 returns PCI slots in slot-then-port order from getSWDeviceList, not in VPD
			// order.
			ArrayList swDeviceList = getSWDeviceList();
			for (int i = 0; i < swDeviceList.size(); i++){
				arraySWInitiatorSlot[i] = ((DeviceSpecifics)swDeviceList.get(i)).getPciSlot();
			}
		}	
		return arraySWInitiatorSlot;
	}
	
	public PFA[] getSWInitiatorPFA(){
		arraySWInitiatorPFA = new PFA[this.getNumSWInitiators()];
		if (capabilityVersion == CAPABILITY_VERSION_1){
			for(int i=0; i < this.getNumSWInitiators(); i++){
				arraySWInitiatorPFA[i] = new PFA();
				// The device/function byte packs the device number in its upper five bits and the
				// function in the lower three; for example 0x1A gives device 3 and function 2.
				arraySWInitiatorPFA[i].setBus((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+2+(i*3)] & 0xFF));
				arraySWInitiatorPFA[i].setDevice((int)((arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+1+(i*3)] & 0xFF) >> 3));
				arraySWInitiatorPFA[i].setFunction((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+1+(i*3)] & 7));
			}
		} else if (capabilityVersion == CAPABILITY_VERSION_2){
			ArrayList swDeviceList = getSWDeviceList();
			PFA tempPFA;
			for (int i = 0; i < swDeviceList.size(); i++){
				// Each PFA is copied field by field into a new object, so the returned array holds
				// no PFA shared with a DeviceSpecifics record.
				tempPFA = ((DeviceSpecifics)swDeviceList.get(i)).getPciPFA();				
				arraySWInitiatorPFA[i] = new PFA();
				arraySWInitiatorPFA[i].setBus(tempPFA.getBus());
				arraySWInitiatorPFA[i].setDevice(tempPFA.getDevice());
				arraySWInitiatorPFA[i].setFunction(tempPFA.getFunction());
			}
		}		
		return arraySWInitiatorPFA;
	}
	
	public int[] getHWInitiatorSlot(){
		// An ID method other than 00 or 01 leaves the array at full length with every slot 0.
		arrayHWInitiatorSlot = new int[this.getNumHWInitiators()];
		if (capabilityVersion == CAPABILITY_VERSION_1){
			if(this.getHWIDMethod().equals("00")){
				for(int i=0; i < this.getNumHWInitiators(); i++){
					// Hardware entries start right after the software entries: with 2 software
					// entries the base is 10 + 6 = 16, and method 00 steps 3 bytes per entry.
					arrayHWInitiatorSlot[i] = (int)arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+((this.getNumSWInitiators())*3)+(i*3)];
				}
			} else if(this.getHWIDMethod().equals("01")){
				for(int i=0; i < this.getNumHWInitiators(); i++){
					// Method 01 steps 8 bytes per entry from the same base, so with 2 software
					// entries entry 1 starts at 24.
					arrayHWInitiatorSlot[i] = (int)arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+((this.getNumSWInitiators())*3)+(i*8)];
				}
			}
		} else if (capabilityVersion == CAPABILITY_VERSION_2){
			ArrayList hwDeviceList = getHWDeviceList();
			for (int i = 0; i < hwDeviceList.size(); i++){
				arrayHWInitiatorSlot[i] = ((DeviceSpecifics)hwDeviceList.get(i)).getPciSlot();
			}
		}
		return arrayHWInitiatorSlot;
	}
	
	public PFA[] getHWInitiatorPFA(){
		arrayHWInitiatorPFA = new PFA[this.getNumHWInitiators()];
		if (capabilityVersion == CAPABILITY_VERSION_1){
			if(this.getHWIDMethod().equals("00")){
				for(int i=0; i < this.getNumHWInitiators(); i++){
					arrayHWInitiatorPFA[i] = new PFA();
					// Bus is at offset 2 and the device/function byte at offset 1 of each hardware
					// entry, decoded as in getSWInitiatorPFA.
					arrayHWInitiatorPFA[i].setBus((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+2)+((this.getNumSWInitiators())*3)+(i*3)] & 0xFF));
					arrayHWInitiatorPFA[i].setDevice((int)((arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+1)+((this.getNumSWInitiators())*3)+(i*3)] & 0xFF) >> 3));
					arrayHWInitiatorPFA[i].setFunction((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+1)+((this.getNumSWInitiators())*3)+(i*3)] & 7));
				}
			} else if(this.getHWIDMethod().equals("01")){
				for(int i=0; i < this.getNumHWInitiators(); i++){
					arrayHWInitiatorPFA[i] = new PFA();
					arrayHWInitiatorPFA[i].setBus((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+2)+((this.getNumSWInitiators())*3)+(i*8)] & 0xFF));
					arrayHWInitiatorPFA[i].setDevice((int)((arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+1)+((this.getNumSWInitiators())*3)+(i*8)] & 0xFF) >> 3));
					arrayHWInitiatorPFA[i].setFunction((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+1)+((this.getNumSWInitiators())*3)+(i*8)] & 7));
				}
			}
		} else if (capabilityVersion == CAPABILITY_VERSION_2){
			ArrayList hwDeviceList = getHWDeviceList();
			PFA tempPFA;
			for (int i = 0; i < hwDeviceList.size(); i++){
				tempPFA = ((DeviceSpecifics)hwDeviceList.get(i)).getPciPFA();				
				arrayHWInitiatorPFA[i] = new PFA();
				arrayHWInitiatorPFA[i].setBus(tempPFA.getBus());
				arrayHWInitiatorPFA[i].setDevice(tempPFA.getDevice());
				arrayHWInitiatorPFA[i].setFunction(tempPFA.getFunction());
			}
		}
		return arrayHWInitiatorPFA;
	}
	
	public String[] getHWInitiatorMAC(){
		arrayHWInitiatorMAC = new String[this.getNumHWInitiators()];
		if (capabilityVersion == CAPABILITY_VERSION_2){
			// Version 2 resolves each sorted hardware device's MAC through getMACByPFA, which
			// yields "" for a device whose record has no MAC indicated.
			ArrayList hwDeviceList = getHWDeviceList();
			for (int i = 0; i < hwDeviceList.size(); i++)
				arrayHWInitiatorMAC[i] = this.getMACByPFA(((DeviceSpecifics)hwDeviceList.get(i)).getPciPFA());
			return arrayHWInitiatorMAC;
		}
		// In version 1 only the 8-byte method 01 entries carry MAC bytes; otherwise the array is
		// returned with every element null.
		if (!this.getHWIDMethod().equals("01"))
			return arrayHWInitiatorMAC;
		for(int i=0; i < this.getNumHWInitiators(); i++){
			String octet0, octet1, octet2, octet3, octet4, octet5;
			
			// Version 1 octets are read from offset 3 of each 8-byte hardware entry under ID
			// method 01. With 2 software entries, the first MAC starts at 10 + 6 + 3 =
			// 19.
			octet0 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+3)+((this.getNumSWInitiators())*3)+(i*8)] & 0xFF));
			// Integer.toHexString gives lowercase without padding, so single-digit values are
			// padded; 0x0A becomes "0a".
			if(octet0.length() == 1){
				octet0 = "0" + octet0;
			}
			octet1 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+4)+((this.getNumSWInitiators())*3)+(i*8)] & 0xFF));
			if(octet1.length() == 1){
				octet1 = "0" + octet1;
			}
			octet2 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+5)+((this.getNumSWInitiators())*3)+(i*8)] & 0xFF));
			if(octet2.length() == 1){
				octet2 = "0" + octet2;
			}
			octet3 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+6)+((this.getNumSWInitiators())*3)+(i*8)] & 0xFF));
			if(octet3.length() == 1){
				octet3 = "0" + octet3;
			}
			octet4 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+7)+((this.getNumSWInitiators())*3)+(i*8)] & 0xFF));
			if(octet4.length() == 1){
				octet4 = "0" + octet4;
			}
			octet5 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN+8)+((this.getNumSWInitiators())*3)+(i*8)] & 0xFF));
			if(octet5.length() == 1){
				octet5 = "0" + octet5;
			}
						
			// Octets are joined with colons, for example "0a:1b:2c:3d:4e:5f".
			arrayHWInitiatorMAC[i] = octet0+":"+octet1+":"+octet2+":"+octet3+":"+octet4+":"+octet5;
		}
		return arrayHWInitiatorMAC;
	} //getHWInitiatorMAC()
	
	public byte getBOFMVersionSupport() {
		return bofmVersionSupport;
	}
	
	public byte getSWiSCSIVersionSupport() {
		return swiSCSIVersionSupport;
	}
	
	public byte getDeviceCount() {
		return deviceCount;
	}
	
	public DeviceSpecifics[] getDeviceSpecifics() {
		// Rebuilds every record from the bytes on each call and stores the new array in
		// arrayDeviceSpecifics, replacing any earlier one; it reads the version-2 layout whatever
		// capabilityVersion holds.
		arrayDeviceSpecifics = new DeviceSpecifics[this.getDeviceCount()];
		for (int i = 0; i < this.getDeviceCount(); i++){
			arrayDeviceSpecifics[i] = new DeviceSpecifics();
			// Each record is 7 bytes after the header; byte 0 holds the server port in its high
			// nibble and the server slot in its low nibble, so 0x31 gives port 3, slot 1, and
			// record 2 starts at byte 24.
			arrayDeviceSpecifics[i].setServerPort((int)((arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+i*7] & 0xFF) >> 4));
			arrayDeviceSpecifics[i].setServerSlot((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+i*7] & 15));
			//section 1
			arrayDeviceSpecifics[i].setPciSlot((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+1+i*7]));
			// PCI bus is at offset 3 and the device/function byte at offset 2, the same order as a
			// version-1 entry moved on by one byte.
			arrayDeviceSpecifics[i].pciPFA.setBus(((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+3+i*7]) & 0xFF));
			arrayDeviceSpecifics[i].pciPFA.setDevice((int)((arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+2+i*7] & 0xFF) >> 3));
			arrayDeviceSpecifics[i].pciPFA.setFunction((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+2+i*7] & 7));
			//section 2
			if((arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+4+i*7] & 1) != 0)
				arrayDeviceSpecifics[i].setSwiSCSIDevice(true);
			else
				arrayDeviceSpecifics[i].setSwiSCSIDevice(false);
			// Offset 4 is a flag byte: bit 0 (tested above) marks a software iSCSI device, bit 1
			// hardware iSCSI, bit 2 MAC reassignment, bit 3 PXE ROM, and bits 5 to 7 FC, SAS and a
			// stored MAC address; bit 4 is not read, and a record with both iSCSI bits appears in
			// both device lists.
			if((arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+4+i*7] & 2) != 0) 
				arrayDeviceSpecifics[i].setHwiSCSIDevice(true);
			else
				arrayDeviceSpecifics[i].setHwiSCSIDevice(false);
			if((arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+4+i*7] & 4) != 0)
				arrayDeviceSpecifics[i].setMacReassignmentSupport(true);
			else
				arrayDeviceSpecifics[i].setMacReassignmentSupport(false);
			if((arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+4+i*7] & 8) != 0) 
				arrayDeviceSpecifics[i].setPxeROMEnabled(true);
			else
				arrayDeviceSpecifics[i].setPxeROMEnabled(false);
			if((arrayVPDBytes[CAPABILITIESINFOHEADERLEN+4+i*7] & 0x20) != 0) //#define FC_DEVICE_MASK            0x20  
				arrayDeviceSpecifics[i].setFcDevice(true);
			else
				arrayDeviceSpecifics[i].setFcDevice(false);
			if((arrayVPDBytes[CAPABILITIESINFOHEADERLEN+4+i*7] & 0x40) != 0) //#define SAS_DEVICE_MASK           0x40  
				arrayDeviceSpecifics[i].setSasDevice(true);
			else
				arrayDeviceSpecifics[i].setSasDevice(false);
			// This bit decides whether the record owns a 6-byte address in the MAC block that
			// getDeviceMAC reads.
			if((arrayVPDBytes[CAPABILITIESINFOHEADERLEN+4+i*7] & 0x80) != 0) //#define MACADDRESS_INDICATED_MASK  0x80  
				arrayDeviceSpecifics[i].setMacAddressIndicated(true);
			else
				arrayDeviceSpecifics[i].setMacAddressIndicated(false);
			//section 3
			arrayDeviceSpecifics[i].setInitiatorPSAVersion(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+5+i*7]);
			// Offsets 5 and 6 are stored as raw signed bytes.
			arrayDeviceSpecifics[i].setIoAddressReassignmentVersion(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+6+i*7]);
		}
		return arrayDeviceSpecifics;
	}
	
	/**
	 * @return ArrayList of DeviceSpecifics sorted by slot
	 * 
	 * smaller numbered slots should come first, if the slots are the 
	 * same then smaller numbered ports go first otherwise order is 
	 * irrelevant.
	 */
	public ArrayList getSWDeviceList() {
		// Insertion sort by server slot, then server port: each flagged record goes before the
		// first listed one with a larger slot, or the same slot and a larger port, else at the
		// end, so equal slot and port keep VPD order; for example records (2,0), (1,1), (1,0) end
		// up as (1,0), (1,1), (2,0).
		ArrayList tempList = new ArrayList();
		DeviceSpecifics[] tempDeviceSpecifics;
		boolean inserted;
		tempDeviceSpecifics = this.getDeviceSpecifics();
		// The records come from a fresh getDeviceSpecifics call, which also replaces
		// arrayDeviceSpecifics.
		for (int i = 0; i < this.getDeviceCount(); i++){
			if(tempDeviceSpecifics[i].isSwiSCSIDevice()){
				if(tempList.size() == 0)
					tempList.add(tempDeviceSpecifics[i]);
				else {
					inserted = false;
					for (int j = 0; j < tempList.size(); j++){
						DeviceSpecifics temp = (DeviceSpecifics)tempList.get(j);
						if (tempDeviceSpecifics[i].getServerSlot() < temp.getServerSlot()){
							tempList.add(j, tempDeviceSpecifics[i]);
							inserted = true;
							break;
						} else if ((tempDeviceSpecifics[i].getServerSlot() == temp.getServerSlot()) && (tempDeviceSpecifics[i].getServerPort() < temp.getServerPort())) {
							tempList.add(j, tempDeviceSpecifics[i]);
							inserted = true;
							break;
						}
					}
					// Reached when no listed record sorts after the new one, so it is appended.
					if(!inserted)
						tempList.add(tempDeviceSpecifics[i]);
				}
			}
		}
		return tempList;
	}
	
	/**
	 * @return ArrayList of DeviceSpecifics sorted by slot
	 * 
	 * smaller numbered slots should come first, if the slots are the 
	 * same then smaller numbered ports go first otherwise order is 
	 * irrelevant.
	 */
	public ArrayList getHWDeviceList() {
		// Same ordering as getSWDeviceList, filtered on the hardware iSCSI flag instead.
		ArrayList tempList = new ArrayList();
		DeviceSpecifics[] tempDeviceSpecifics;
		boolean inserted;
		tempDeviceSpecifics = this.getDeviceSpecifics();
		for (int i = 0; i < this.getDeviceCount(); i++){
			if(tempDeviceSpecifics[i].isHwiSCSIDevice()){
				if(tempList.size() == 0)
					tempList.add(tempDeviceSpecifics[i]);
				else {
					inserted = false;
					for (int j = 0; j < tempList.size(); j++){
						DeviceSpecifics temp = (DeviceSpecifics)tempList.get(j);
						if (tempDeviceSpecifics[i].getServerSlot() < temp.getServerSlot()){
							tempList.add(j, tempDeviceSpecifics[i]);
							inserted = true;
							break;
						} else if ((tempDeviceSpecifics[i].getServerSlot() == temp.getServerSlot()) && (tempDeviceSpecifics[i].getServerPort() < temp.getServerPort())) {
							tempList.add(j, tempDeviceSpecifics[i]);
							inserted = true;
							break;
						}
					}
					if(!inserted)
						tempList.add(tempDeviceSpecifics[i]);
				}
			}
		}
		return tempList;
	}
	
	public int getDeviceMACNumber() {
		// Counts records with bit 7 of their flag byte set, which getDeviceMAC treats as the
		// number of 6-byte addresses in the MAC block.
		int numberOfMACs = 0;
		this.getDeviceSpecifics();
		for (int i = 0; i < this.getDeviceCount(); i++) {
			// This reads the array just rebuilt by getDeviceSpecifics from the current VPD bytes.
			if (arrayDeviceSpecifics[i].isMacAddressIndicated())
				numberOfMACs++;	
		}
		return numberOfMACs;
	}
	
	/**
	 * @return The MAC address stored in VPD for this device or empty string "" if no address is stored.
	 * 
	 */
	public String getDeviceMAC(int deviceNumber) {
		int addressNumber = 0;
		// The non-short-circuit | evaluates both comparisons with the same result as ||; an
		// out-of-range index returns "" before the record array is touched.
		if (deviceNumber < 0 | deviceNumber >= this.getDeviceCount()) {
			return "";
		}
		// arrayDeviceSpecifics must already be filled by getDeviceSpecifics.
		if (!arrayDeviceSpecifics[deviceNumber].isMacAddressIndicated()) {
			return "";
		} else {
			// addressNumber counts MAC-indicated records before deviceNumber, since only those
			// records own an address in the MAC block.
			for(int i = 0; i < this.getDeviceCount(); i++){
				if (deviceNumber == i)
					break;
				else {
					if (arrayDeviceSpecifics[i].isMacAddressIndicated())
						addressNumber++;
				}
			}
		}
			String octet0, octet1, octet2, octet3, octet4, octet5;			
			// The MAC block starts after all 7-byte records, at 10 + deviceCount * 7, and holds 6
			// bytes per address; with 3 records and records 0 and 2 indicated, record 2 reads
			// bytes 37 to 42.
			octet0 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+(this.getDeviceCount()*7)+(addressNumber*6)] & 0xFF));
			// Single hex digits are padded to two, giving lowercase colon-separated text like
			// getHWInitiatorMAC.
			if(octet0.length() == 1){
				octet0 = "0" + octet0;
			}
			octet1 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+1+(this.getDeviceCount()*7)+(addressNumber*6)] & 0xFF));
			if(octet1.length() == 1){
				octet1 = "0" + octet1;
			}
			octet2 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+2+(this.getDeviceCount()*7)+(addressNumber*6)] & 0xFF));
			if(octet2.length() == 1){
				octet2 = "0" + octet2;
			}
			octet3 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+3+(this.getDeviceCount()*7)+(addressNumber*6)] & 0xFF));
			if(octet3.length() == 1){
				octet3 = "0" + octet3;
			}
			octet4 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+4+(this.getDeviceCount()*7)+(addressNumber*6)] & 0xFF));
			if(octet4.length() == 1){
				octet4 = "0" + octet4;
			}
			octet5 = Integer.toHexString((int)(arrayVPDBytes[(CAPABILITIESINFOHEADERLEN)+5+(this.getDeviceCount()*7)+(addressNumber*6)] & 0xFF));
			if(octet5.length() == 1){
				octet5 = "0" + octet5;
			}
						
			return octet0+":"+octet1+":"+octet2+":"+octet3+":"+octet4+":"+octet5;
	} //getDeviceMAC(int deviceNumber)
	
	/**
	 * @return The MAC address stored in VPD for the device with PFA matching the PFA passed in or and empty string "" if the device has no MAC
	 * 
	 */
	public String getMACByPFA(PFA pfa) {
		// The rebuild here also gives getDeviceMAC a current arrayDeviceSpecifics; the first
		// record whose bus, device and function all match decides the result, even if it has no
		// MAC and so yields "".
		DeviceSpecifics temp[] = this.getDeviceSpecifics();
		for(int i = 0; i < this.getDeviceCount(); i++){
			if (temp[i].getPciPFA().getBus() == pfa.getBus() && temp[i].getPciPFA().getDevice() == pfa.getDevice() && temp[i].getPciPFA().getFunction() == pfa.getFunction())
				return this.getDeviceMAC(i);
		}
		return ""; // The adapter was not found
	} //getMACByPFA
	
	/**
	 * @return The PFA of the device in VPD with a MAC the matches the one passed in, or a new empty PFA
	 * 
	 */
	public PFA getPFAByMAC(String mac) {
		PFA returnPFA;
		returnPFA = new PFA();
		DeviceSpecifics temp[] = this.getDeviceSpecifics();
		for(int i = 0; i < this.getDeviceCount(); i++){
			// Comparison is an exact String.equals against lowercase colon-separated text, so an
			// uppercase or dash-separated address never matches, and an empty mac matches the
			// first record without a MAC; with no match the new PFA is returned unchanged.
			if (this.getDeviceMAC(i).equals(mac)){
				returnPFA.setBus(temp[i].getPciPFA().getBus());
				returnPFA.setDevice(temp[i].getPciPFA().getDevice());
				returnPFA.setFunction(temp[i].getPciPFA().getFunction());
				break;
			}
		}
		return returnPFA;
	} //getPFAByMAC(mac)
	
	/**
	 * @return ArrayList of MAC address strings
	 */
	public ArrayList getAllHWMAC() {
		ArrayList addressList = new ArrayList();
		DeviceSpecifics temp[] = this.getDeviceSpecifics();
		for(int i = 0; i < this.getDeviceCount(); i++){
			// Records are listed in VPD order, not the slot order of getHWDeviceList, and only
			// those with both the hardware flag and a stored MAC are included.
			if (temp[i].isHwiSCSIDevice() && temp[i].isMacAddressIndicated()){
				addressList.add(this.getDeviceMAC(i));
			}
		}
		return addressList;
	}
	
	/**
	 * @return ArrayList of MAC address strings
	 */
	public ArrayList getAllSWMAC() {
		ArrayList addressList = new ArrayList();
		DeviceSpecifics temp[] = this.getDeviceSpecifics();
		for(int i = 0; i < this.getDeviceCount(); i++){
			// Same as getAllHWMAC but filtered on the software iSCSI flag.
			if (temp[i].isSwiSCSIDevice() && temp[i].isMacAddressIndicated()){
				addressList.add(this.getDeviceMAC(i));
			}
		}
		return addressList;
	}
}
