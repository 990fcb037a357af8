package com.ibm.iSCSIWiz.serverobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.utils.Checksum;
import com.ibm.iSCSIWiz.utils.LUN;

import java.util.StringTokenizer;

/**
 * Class for organizing initiator and target data to be written to the VPD.
 *
 */
public class ParameterBlock {
    
    /* get version info */
    private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/ParameterBlock.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN  = "07/03/01 01:59:30";
    private static boolean printversion = true;

    /* flag for allowing the chap pw length > 24 */
    private boolean CHAP_PW_LENGTH_GT_24 = false;
    
    /* set version for this object */
    private static byte THEVERSION = 1;
    
    /* set level for this object */
    private static byte THELEVEL = 1;
    
    /* set static for the length of this object */
    private static int PARAMETERBLOCKSIZE = 432;
    
    /* the array that represents the data associated with this object */
    private byte[] arrayVPDBytes;
    
    /* the next offset in the array; the offset values for the array are constants below */
    private int arrayVPDLength;

    /* the offset of the data-version field in the vpd */
    private static int VERSION = 0;
    
    /* the length of the data-version field in the vpd */
    private static int VERSIONLEN = 1;
    
    /* the offset of the data-level field in the vpd */
    private static int LEVEL = VERSION + VERSIONLEN;
    
    /* the length of the data-level field in the vpd */
    private static int LEVELLEN = 1;
    
    /* the offset of the data structure length field in the vpd */
    private static int DATASTRUCTURELENGTH = LEVEL + LEVELLEN;
    
    /* the length of the data structure length field in the vpd */
    private static int DATASTRUCTURELENGTHLEN = 2;
    
    /* the offset of the checksum field in the vpd */
    private static int CHECKSUM = DATASTRUCTURELENGTH + DATASTRUCTURELENGTHLEN;
    
    /* the length of the checksum field in the vpd */
    private static int CHECKSUMLEN = 1;
    
    /* the offset of the static/dynamic field in the vpd */
    private static int STATICDYNAMIC = CHECKSUM + CHECKSUMLEN;
    
    /* the length of the static/dynamic field in the vpd */
    private static int STATICDYNAMICLEN = 1;
    
    /* the static/dynamic mode indicating all parms via dhcp */
    static public final byte STATICDYNAMICALLPARMSVIADHCP = 0x00;
    
    /* the static/dynamic mode indicating all parms except security via dhcp */
    static public final byte STATICDYNAMICALLPARMSVIADHCPEXCEPTSECURITY = 0x01;
    
    /* the static/dynamic mode indicating all parms except security and initiator ip via dhcp */
    static public final byte STATICDYNAMICALLPARMSVIADHCPEXCEPTSECURITYINITIATORIP = 0x02;
    
    /* the static/dynamic mode indicating all parms present except target parms */
    static public final byte STATICDYNAMICALLPARMSPRESENTEXCEPTTARGET = 0x03;
    
    /* the static/dynamic mode indicating all parms present */
    static public final byte STATICDYNAMICALLPARMSPRESENT = 0x04;
    
    /* the offset of the option field in the vpd */
    private static int OPTIONS = STATICDYNAMIC + STATICDYNAMICLEN;
    
    /* the length of the options field in the vpd */
    private static int OPTIONSLEN = 4;
    
    /* various encodings of Parameter-Acquisition-Mode */
    /* encoding for enMAC Parameter Acquisition Option */
    public static byte ENMACPARAMETERACQUISITIONOPTION = 0x00;
    
    /* encoding for ISO 646 Vendor ID And Scope ID Parameter Acquisition Option */
    public static byte SCOPEVENDORIDPARAMETERACQUISITIONOPTION = 0x01;
    
    /* encoding for DHCP Client Identifier Parameter Acquisition Option */
    public static byte CLIENTIDPARAMETERACQUISITIONOPTION = 0x02;
    
    /* various encodings of Discovery Address Use */
    /* do not use dhcp/slp/isns server address discovery mechanism */
    public static byte DISCOVERIPUSAGEDHCPSERVER = 0x00;
    
    /* use slp server address discovery mechanism */
    public static byte DISCOVERIPUSAGESLPSERVER = 0x01;
    
    /* use isns server address discovery mechanism */
    public static byte DISCOVERIPUSAGEISNSSERVER = 0x02;
    
    /* various encodings for target security modes */
    /* encoding for No security */
    static public final byte TARGETSECURITYCONTEXTNOSECURITY = 0x00;
    
    /* encoding for One-Way CHAP Security */
    static public final byte TARGETSECURITYCONTEXTONEWAYSECURITY = 0x05;
    
    /* encoding for Mutual CHAP Security */
    static public final byte TARGETSECURITYCONTEXTMUTUALSECURITY = 0x07;
    
    /* encoding for Pre-Shared Key IPSEC ESP */
    static public final byte TARGETSECURITYCONTEXTPRESHAREDKEYIPSECEPID = 0x08;
    
    /* encoding for X.509 IPSEC ESP */
    public static byte TARGETSECURITYCONTEXTX509IPSECEPID = 0x09;
    
    /* encoding for Pre-Shared Key IPSEC ESP CHAP */
    public static byte TARGETSECURITYCONTEXTPRESHAREDKEYIPSECCHAPID = 0x0C;
    
    /* encoding for X.509 IPSEC ESP CHAP */
    public static byte TARGETSECURITYCONTEXTX509IPSECCHAPID = 0x0D;
    
    /* various target security transport modes */
    /* encoding for udp transport mode */
    public static byte TARGETSECURITYTRANSPORTUDP = 0x00;
    
    /* encoding for tcp transport mode */
    public static byte TARGETSECURITYTRANSPORT = 0x01;
    
    /* encoding for ip over udp tunnel mode */
    public static byte TARGETSECURITYTUNNELUDP = 0x02;
    
    /* encoding for ip tunnel mode */
    public static byte TARGETSECURITYTUNNEL = 0x03;
    
    /* the offset of the retry count field in the vpd */
    private static int RETRYCOUNT = OPTIONS + OPTIONSLEN;
    
    /* the length of the retry count field in the vpd */
    private static int RETRYCOUNTLEN = 1;
    
    /* the offset of the timeout value field in the vpd */
    private static int TIMEOUTVALUE = RETRYCOUNT + RETRYCOUNTLEN;
    
    /* the length of the timeout value field in the vpd */
    private static int TIMEOUTVALUELEN = 1;
    
    /* bit encodings for the possible timeout retry timeout values */
    public static byte TIMEOUTVALUE100 = 0x00;
    
    /* 200 msec timeout */
    public static byte TIMEOUTVALUE200 = 0x01;
    
    /* 500 msec timeout */
    public static byte TIMEOUTVALUE500 = 0x02;
    
    /* 2 sec timeout */
    public static byte TIMEOUTVALUE2000 = 0x04;
    
    /* 20 sec timeout */
    public static byte TIMEOUTVALUE20000 = 0x08;
    
    /* the offset of the scope vendor id field in the vpd */
    private static int SCOPEVENDORID = TIMEOUTVALUE + TIMEOUTVALUELEN;
    
    /* the length of the scope vendor id field in the vpd */
    private static int SCOPEVENDORIDLEN = 8;
    
    /* the offset of the client alt id field in the vpd */
    private static int CLIENTALTID = SCOPEVENDORID + SCOPEVENDORIDLEN;
    
    /* the length of the client alt id field in the vpd */
    private static int CLIENTALTIDLEN = 8;
    
    /* the offset of the discovery ip address field in the vpd */
    private static int DISCOVERYIPADDRESS = CLIENTALTID + CLIENTALTIDLEN;
    
    /* the length of the discovery ip address field in the vpd */
    private static int DISCOVERYIPADDRESSLEN = 8;
    
    /* the offset of the initiator ip address field in the vpd */
    private static int INITIATORIPADDRESS = DISCOVERYIPADDRESS + DISCOVERYIPADDRESSLEN;
    
    /* the length of the initiator ip address field in the vpd */
    private static int INITIATORIPADDRESSLEN = 8;
    
    /* the offset of the initiator iqn field in the vpd */
    private static int INITIATORIQN = INITIATORIPADDRESS + INITIATORIPADDRESSLEN;
    
    /* the length of the initiator iqn field in the vpd */
    private static int INITIATORIQNLEN = 72;
    
    /* the offset of the initiator chap id field in the vpd */
    private static int INITIATORCHAPID = INITIATORIQN + INITIATORIQNLEN;
    
    /* the length of the initiator chap id field in the vpd */
    private static int INITIATORCHAPIDLEN = 16;
    
    /* the offset of the initiator chap pw field in the vpd */
    private static int INITIATORCHAPPW = INITIATORCHAPID + INITIATORCHAPIDLEN;
    
    /* the length of the initiator chap pw field in the vpd */
    private static int INITIATORCHAPPWLEN = 24;
    
    /* the offset of the subnet mask field in the vpd */
    private static int SUBNETMASK = INITIATORCHAPPW + INITIATORCHAPPWLEN;
    
    /* the length of the subnet mask field in the vpd */
    private static int SUBNETMASKLEN = 8;
    
    /* the offset of the vlan tag field in the vpd */
    private static int VLANTAG = SUBNETMASK + SUBNETMASKLEN;
    
    /* the length of the vlan tag field in the vpd */
    private static int VLANTAGLEN = 2;
    
    /* the offset of the gateway ip address field in the vpd */
    private static int GATEWAYIPADDRESS = VLANTAG + VLANTAGLEN;
    
    /* the length of the gateway ip address field in the vpd */
    private static int GATEWAYIPADDRESSLEN = 8;
    
    /* the offset of the target 1 ip address field in the vpd */
    private static int TARGET1IPADDRESS = GATEWAYIPADDRESS + GATEWAYIPADDRESSLEN;
    
    /* the length of the target 1 ip address field in the vpd */
    private static int TARGET1IPADDRESSLEN = 8;
    
    /* the offset of the target 1 tcp port field in the vpd */
    private static int TARGET1TCPPORT = TARGET1IPADDRESS + TARGET1IPADDRESSLEN;
    
    /* the length of the target 1 tcp port field in the vpd */
    private static int TARGET1TCPPORTLEN = 2;
    
    /* the offset of the target 1 iqn field in the vpd */
    private static int TARGET1NAME = TARGET1TCPPORT + TARGET1TCPPORTLEN;
    
    /* the length of the target 1 iqn field in the vpd */
    private static int TARGET1NAMELEN = 72;
    
    /* the offset of the target 1 boot lun field in the vpd */
    private static int TARGET1BOOTLUN = TARGET1NAME + TARGET1NAMELEN;
    
    /* the length of the target 1 boot lun field in the vpd */
    private static int TARGET1BOOTLUNLEN = 1;
    
    /* the offset of the target 1 chap id field in the vpd */
    private static int TARGET1CHAPID = TARGET1BOOTLUN + TARGET1BOOTLUNLEN;
    
    /* the length of the target 1 chap id field in the vpd */
    private static int TARGET1CHAPIDLEN = 16;
    
    /* the offset of the target 1 chap pw field in the vpd */
    private static int TARGET1CHAPPW = TARGET1CHAPID + TARGET1CHAPIDLEN;
    
    /* the length of the target 1 chap pw field in the vpd */
    private static int TARGET1CHAPPWLEN = 24;
    
    /* the offset of the target 2 ip address field in the vpd */
    private static int TARGET2IPADDRESS = TARGET1CHAPPW + TARGET1CHAPPWLEN;
    
    /* the length of the target 2 ip address field in the vpd */
    private static int TARGET2IPADDRESSLEN = 8;
    
    /* the offset of the target 2 tcp port field in the vpd */
    private static int TARGET2TCPPORT = TARGET2IPADDRESS + TARGET2IPADDRESSLEN;
    
    /* the length of the target 2 tcp port field in the vpd */
    private static int TARGET2TCPPORTLEN = 2;
    
    /* the offset of the target 2 iqn field in the vpd */
    private static int TARGET2NAME = TARGET2TCPPORT + TARGET2TCPPORTLEN;
    
    /* the length of the target 2 iqn field in the vpd */
    private static int TARGET2NAMELEN = 72;
    
    /* the offset of the target 2 boot lun field in the vpd */
    private static int TARGET2BOOTLUN = TARGET2NAME + TARGET2NAMELEN;
    
    /* the length of the target 2 boot lun field in the vpd */
    private static int TARGET2BOOTLUNLEN = 1;
    
    /* the offset of the target 2 chap id field in the vpd */
    private static int TARGET2CHAPID = TARGET2BOOTLUN + TARGET2BOOTLUNLEN;
    
    /* the length of the target 2 chap id field in the vpd */
    private static int TARGET2CHAPIDLEN = 16;
    
    /* the offset of the target 2 chap pw field in the vpd */
    private static int TARGET2CHAPPW = TARGET2CHAPID + TARGET2CHAPIDLEN;
    
    /* the length of the target 2 chap pw field in the vpd */
    private static int TARGET2CHAPPWLEN = 24;
    
    /* the length required to store this entire block */
    private static int BASICPARAMBLOCKSIZE = TARGET2CHAPPW + TARGET2CHAPPWLEN;
    
    /* the maximum length of this block including extended parameters */
    private static int MAXPARAMETERBLOCKSIZE = 1024;

    /* null VPD extended id */
    private static final byte EPID_NULL = 0x00;
    
    /* open vpd extended id */
    private static final byte EPID_OPEN_1 = 0x01;
    
    /* open vpd extended id */
    private static final byte EPID_OPEN_2 = 0x02;
    
    /* open vpd extended id */
    private static final byte EPID_TARGET1_IPSEC_SECRET = 0x03;
    
    /* open vpd extended id */
    private static final byte EPID_TARGET2_IPSEC_SECRET = 0x04;
    
    /* target 1 full boot lun vpd extended id */
    private static final byte EPID_TARGET1_FULL_LUN = 0x07;
    
    /* target 2 full boot lun vpd extended id */
    private static final byte EPID_TARGET2_FULL_LUN = 0x08;
    
    /* full initiator iqn vpd extended id */
    private static final byte EPID_INITITIATOR_NAME = 0x09;
    
    /* full target 1 iqn vpd extended id */
    private static final byte EPID_TARGET1_NAME = 0x0A;
    
    /* full target 2 iqn vpd extended id */
    private static final byte EPID_TARGET2_NAME = 0x0B;
    
    /* the pointer to the related server object */
    private Server server;

    /* the id associated with this object */
    private String initiatorID;

    /**
     * Instantiates a new <code>ParameterBlock</code> object.
     *
     * @param server A pointer to the related server object.
     */
    public ParameterBlock(Server server) {

	byte[] arrayVersion;
	byte[] arrayLevel;
	byte[] arrayDataStructureLength; 
	byte[] arrayChecksum;
	byte[] arrayRetryCount;
	byte[] arrayTimeoutValue;	
	byte[] arrayOptions;

	// The version banner is printed once per class load, by the first instance.
	if (printversion) {
	    System.out.println(FILENAME + " " + CHECKIN);
	    printversion = false;
	}

	// The server is handed to the Initiator and Target objects built in getVPDData.
	this.server = server;

	/* allocate all necessary arrays */
	arrayOptions = new byte[OPTIONSLEN];
	arrayVersion = new byte[VERSIONLEN];
	arrayLevel = new byte[LEVELLEN];
	arrayDataStructureLength = new byte[DATASTRUCTURELENGTHLEN];
	arrayChecksum = new byte[CHECKSUMLEN];
	arrayRetryCount = new byte[RETRYCOUNTLEN];
	arrayTimeoutValue = new byte[TIMEOUTVALUELEN];

	arrayVersion[0] = THEVERSION;
	arrayLevel[0] = THELEVEL;

	try {

	    // Any value of the LONG_CHAPPW system property, even an empty one, enables long CHAP
	    // password handling. It is read once per instance, here, and governs both setVPDData and
	    // getVPDData. A RuntimeException such as a SecurityException from getProperty leaves it
	    // false.
	    if (System.getProperty("LONG_CHAPPW") != null) {
		
		CHAP_PW_LENGTH_GT_24 = true;
	    }
	} catch (RuntimeException e) {
	    /* property not accessible, keep the default */
	}
	
	// The length field is stored low byte first. The fixed area ends at TARGET2CHAPPW +
	// TARGET2CHAPPWLEN = 396 + 24 = 420 = 0x01A4, so byte 0 is 0xA4 and byte 1 is 0x01.
	arrayDataStructureLength[1] =
	    (byte)((TARGET2CHAPPW + TARGET2CHAPPWLEN) >> 8);

	arrayDataStructureLength[0] =
	    (byte)((TARGET2CHAPPW + TARGET2CHAPPWLEN) & 0x00ff);
	
	arrayChecksum[0] = (byte)0;
	// Both nibbles of the retry count are 0xF. The high nibble belongs to target 1 and the low
	// nibble to target 2, as in setVPDData.
	arrayRetryCount[0] = (byte)0xff;
	// Each nibble of 0x88 equals the TIMEOUTVALUE20000 encoding.
	arrayTimeoutValue[0] = (byte)0x88;

	// The buffer is sized for the largest block (1024) so extended parameters can follow the fixed
	// 420-byte area. arrayVPDLength marks where the next one goes and how much getByteArray
	// returns.
	arrayVPDBytes = new byte[MAXPARAMETERBLOCKSIZE];
	arrayVPDLength = BASICPARAMBLOCKSIZE;
	
	// The defaults give options bytes 40 00 00 00; only the DHCP options format bit is set.
	arrayOptions = setOptionsDefaults(arrayOptions);

	// copyByteArrayIntoVPD always returns true, so only the vendor string copy can fail here. Its
	// 8 characters fill the 8-byte field with no terminator. The static/dynamic byte is never
	// written here and stays 0, STATICDYNAMICALLPARMSVIADHCP.
	if ((!copyByteArrayIntoVPD(arrayVersion, VERSION, VERSIONLEN)) ||
	    (!copyByteArrayIntoVPD(arrayLevel, LEVEL, LEVELLEN)) ||
	    (!copyByteArrayIntoVPD(arrayDataStructureLength, DATASTRUCTURELENGTH, DATASTRUCTURELENGTHLEN)) ||
	    (!copyByteArrayIntoVPD(arrayChecksum, CHECKSUM, CHECKSUMLEN)) ||
	    (!copyByteArrayIntoVPD(arrayOptions, OPTIONS, OPTIONSLEN)) ||
	    (!copyByteArrayIntoVPD(arrayRetryCount, RETRYCOUNT, RETRYCOUNTLEN)) ||
	    (!copyByteArrayIntoVPD(arrayTimeoutValue, TIMEOUTVALUE, TIMEOUTVALUELEN)) ||
	    (!copyStringIntoVPD("IBM ISAN", SCOPEVENDORID, SCOPEVENDORIDLEN))) {

	    // A failure is only printed; construction still completes.
	    System.out.println("ParameterBlock.ParameterBlock: copy failed 1");
	}
    }

    /**
     * Sets the <code>byte[]</code> data associated with this parameter block.
     *
     * @param array The array with the data to set as the byte array.
     * @return <code>true</code> if data set, <code>false</code> otherwise.
     * @see #getByteArray() 
     */
    public boolean setByteArray(byte[] array) {

	// The buffer is replaced by a copy of exactly array.length bytes and arrayVPDLength is set to
	// that length, so the caller's array is not shared. The content, length field and checksum are
	// not examined here.
	arrayVPDBytes = new byte[array.length];
	System.arraycopy(array, 0, arrayVPDBytes, 0, array.length);
	arrayVPDLength = array.length;

	return true;
    }

    /**
     * Returns the <code>byte[]</code> data associated with this parameter block.
     *
     * @return The byte[] data associated with this parameter block.
     * @see #setByteArray(byte[]) 
     */
    public byte[] getByteArray() {

	// Returns a copy of the first arrayVPDLength bytes: 420 after construction, more once extended
	// parameters are appended.
	byte[] retval = new byte[arrayVPDLength];

	System.arraycopy(arrayVPDBytes, 0, retval, 0, arrayVPDLength);

	return retval;
    }

    /**
     * Returns the ID associated with the initiator this object represents.
     *
     * @return The initiator ID associated with the initiator this object represents.
     */
    public String getInitiatorID() {
	return initiatorID;
    }

    /**
     * Returns the static length of this data structure.
     *
     * @return The static length of this data structure.
     */
    public static int getParameterBlockLen() {
	// This is the buffer capacity (1024), not the 420-byte fixed area, so a caller sizing a buffer
	// from it has room for extended parameters.
	return MAXPARAMETERBLOCKSIZE;
    }

    /**
     * Sets up the options field with all different permutations of various option bits to be off.
     *
     * @param arrayOptions The array to write the options field to.
     * @return The array containing the options field.
     */
    private byte[] setOptionsDefaults(byte[] arrayOptions) {

	// Options layout used by the setters and getters below. Byte 0 holds DHCP options format
	// (0x40), use boot LUNs (0x20), clear persistent credential store (0x10) and the target 1
	// security context (0x0F). Byte 1 holds target 1 transport (0xC0), target 2 security context
	// (0x3C) and target 2 transport (0x03). Byte 2 holds target presence (0x80 for target 1, 0x40
	// for target 2), parameter acquisition mode and discovery IP usage (0x03). Byte 3 is always
	// left zero.
	arrayOptions[0] = (byte)0x00;
	arrayOptions[1] = (byte)0x00;
	arrayOptions[2] = (byte)0x00;
	arrayOptions[3] = (byte)0x00;

	/* enable the dhcp option format */
	return setOptionsDHCPOptionsFormat(arrayOptions, true);
    }

    /**
     * Function for setting or clearing bits in the options field.  Convention is to call this function with the target parameter true to set the bits and false to reset the bits.
     *
     * @param arrayOptions The pointer to the  array containing the current options value.
     * @param target <code>true</code> to set the bit, <code>false</code> to reset it.
     * @return The array containing the modified options field.
     */
    private byte[] setOptionsDHCPOptionsFormat(byte[] arrayOptions, boolean target) {

	if (target) {
	    // The compound operators narrow the int result back to byte, so the int form of ~ does not
	    // matter.
	    arrayOptions[0] |= (byte)0x40;
	} else {
	    arrayOptions[0] &= ~(byte)0x40;
	}

	return arrayOptions;
    }

    /**
     * Function for setting or clearing bits in the options field.  Convention is to call this function with the target parameter true to set the bits and false to reset the bits.
     *
     * @param arrayOptions The pointer to the  array containing the current options value.
     * @param target <code>true</code> to set the bit, <code>false</code> to reset it.
     * @return The array containing the modified options field.
     */
    private byte[] setOptionsUseBootLUNs(byte[] arrayOptions, boolean target) {

	if (target) {
	    arrayOptions[0] |= (byte)0x20;
	} else {
	    arrayOptions[0] &= ~(byte)0x20;
	}

	return arrayOptions;
    }

    /**
     * Function for setting or clearing bits in the options field.  Convention is to call this function with the target parameter true to set the bits and false to reset the bits.
     *
     * @param arrayOptions The pointer to the  array containing the current options value.
     * @param target <code>true</code> to set the bit, <code>false</code> to reset it.
     * @return The array containing the modified options field.
     */
    private byte[] setOptionsClearPersistentCredentialStore(byte[] arrayOptions, boolean target) {

	if (target) {
	    arrayOptions[0] |= (byte)0x10;
	} else {
	    arrayOptions[0] &= ~(byte)0x10;
	}

	return arrayOptions;
    }

    /**
     * Function for setting or clearing bits in the options field.  Convention is to call this function with the target parameter true to set the bits and false to reset the bits.
     *
     * @param arrayOptions The pointer to the  array containing the current options value.
     * @param index The index of the target in the Initiator being processed.
     * @param target <code>true</code> to set the bit, <code>false</code> to reset it.
     * @return The array containing the modified options field.
     */
    private byte[] setOptionsTargetPresence(byte[] arrayOptions, int index, boolean target) {

	byte xMask = 0;

	// An out-of-range index is printed and the array is returned unchanged.
	if (index < 0 || index >= Initiator.getMaxTargets()) {

	    System.out.println("ParameterBlock.setOptionsTargetPresence: invalid target index");
	    return arrayOptions;
	}

	// Index 0 gives mask 0x80 and index 1 gives 0x40.
	xMask = (byte)(0x80 >> index);

	if (target) {
	    arrayOptions[2] |= (byte)xMask;
	} else {
	    // (byte)~xMask clears only the one bit; for index 0, ~0x80 as a byte is 0x7F.
	    arrayOptions[2] &= (byte)~xMask;
	}

	return arrayOptions;
    }

    /**
     * Function for setting the parameter acquisition mode mode bits in the options field.
     *
     * @param arrayOptions The pointer to the  array containing the current options value.
     * @param target Numeric parameter representing the array acquisition mode.
     * @return The array containing the modified options field.
     */
    private byte[] setOptionsParameterAcquisitionMode(byte[] arrayOptions, byte target) {

	// The mode is written into both bits 5-4 and bits 3-2 of byte 2;
	// getOptionsParameterAcquisitionMode reads back only bits 3-2. target is ORed in unmasked, so
	// only values 0..3 stay within these fields.
	arrayOptions[2] &= (byte)~0x30;
	arrayOptions[2] |= (byte)(target << 4);

	arrayOptions[2] &= (byte)~0xC;
	arrayOptions[2] |= (byte)(target << 2);

	return arrayOptions;
    }

    /**
     * Function for setting the discovery IP address use bits in the options field.
     *
     * @param arrayOptions The pointer to the  array containing the current options value.
     * @param target Numeric parameter representing the discovery IP address use.
     * @return The array containing the modified options field.
     */
    private byte[] setOptionsDiscoveryIPUsage(byte[] arrayOptions, byte target) {

	// target is ORed in unmasked, so only 0..3 (the DISCOVERIPUSAGE values) stay within bits 1-0.
	arrayOptions[2] &= (byte)~0x03;
	arrayOptions[2] |= target;

	return arrayOptions;
    }

    /**
     * Function for setting the target security context bits in the options field.
     *
     * @param arrayOptions The pointer to the  array containing the current options value.
     * @param targetSecurity Numeric parameter representing the target security.
     * @param targetIndex The index of the target in the Initiator being processed.
     * @return The array containing the modified options field.
     */
    private byte[] setOptionsTargetSecurityContext(byte[] arrayOptions, byte targetSecurity, int targetIndex) {

	// Security context values up to 0x0D fit the 4-bit field. Target 1 uses the low nibble of byte
	// 0 and target 2 uses bits 5-2 of byte 1, so 0x0D becomes 0x34. Other indices leave the array
	// unchanged.
	if (targetIndex == 0) {
	    arrayOptions[0] &= (byte)~0x0F;
	    arrayOptions[0] |= targetSecurity;	    
	} else {
	    if (targetIndex == 1) {
		arrayOptions[1] &= (byte)~0x3C;
		arrayOptions[1] |= (byte)(targetSecurity << 2);
	    }
	}

	return arrayOptions;
    }

    /**
     * Function for setting the target security transport bits in the options field.
     *
     * @param arrayOptions The pointer to the  array containing the current options value.
     * @param targetTransport Numeric parameter representing the target transport.
     * @param targetIndex The index of the target in the Initiator being processed.
     * @return The array containing the modified options field.
     */
    private byte[] setOptionsTargetSecurityTransport(byte[] arrayOptions, byte targetTransport, int targetIndex) {

	// Transport values are 0..3. Target 1 goes in bits 7-6 of byte 1, so TARGETSECURITYTUNNEL (3)
	// becomes 0xC0, and target 2 goes in bits 1-0. Other indices change nothing.
	if (targetIndex == 0) {
	    arrayOptions[1] &= (byte)~0xC0;
	    arrayOptions[1] |= (targetTransport << 6);
	} else {
	    if (targetIndex == 1) {
		arrayOptions[1] &= (byte)~0x03;
		arrayOptions[1] |= targetTransport;
	    }
	}

	return arrayOptions;
    }

    /**
     * Sets the checksum in the data segment.
     *
     * @return <code>true</code> if successful, <code>false</code> otherwise.
     */
    private boolean setChecksum() {

	byte[] arrayChecksum;

	/* allocate all necessary arrays */
	arrayChecksum = new byte[CHECKSUMLEN];

	arrayChecksum[0] = (byte)0;
	
	// The checksum byte is zeroed first so its previous value does not feed into the new checksum.
	// The calculation covers arrayVPDLength bytes, so it must run after the length field and every
	// extended parameter are in place.
	if (!copyByteArrayIntoVPD(arrayChecksum, CHECKSUM, CHECKSUMLEN)) {

	    System.out.println("ParameterBlock.setChecksum: copy failed 1");
	    return false;
	}

	arrayChecksum[0] = new Checksum().calculate(arrayVPDBytes, arrayVPDLength);
	
	if (!copyByteArrayIntoVPD(arrayChecksum, CHECKSUM, CHECKSUMLEN)) {

	    System.out.println("ParameterBlock.setChecksum: copy failed 2");
	    return false;
	}

	return true;
    }

    /**
     * Sets the Initiator, Target, and array data in the <code>VPD</code>.
     *
     * @param wizardData The <code>wizardDataBase</code> object representing all the data for the wizard.
     * @param i The initiator we are writing the data for.
     * @return <code>true</code> if successful, <code>false</code> otherwise.
     */
    public boolean setVPDData(wizardDataBase wizardData, Initiator i) {

	byte[] arrayStaticDynamic;
	byte[] arrayVersion;
	byte[] arrayLevel;
	byte[] arrayDataStructureLength; 
	byte[] arrayOptions;
	byte[] arrayRetryCount;
	byte[] arrayTimeoutValue;
	String initiatorIQNPrefix = null;
	String target1IQNPrefix = null;
	String target2IQNPrefix = null;
	String target1ChapPWPrefix = null;
	String target2ChapPWPrefix = null;
	String initiatorIQNSuffix = null;
	String target1IQNSuffix = null;
	String target2IQNSuffix = null;
	String target1ChapPW = null;
	String target2ChapPW = null;

	int initiator_overflow = 0;
	int target1_overflow = 0;
	int target2_overflow = 0;
	int target1_chappw_overflow = 0;
	int target2_chappw_overflow = 0;

	Target tempTarget1 = null;
	Target tempTarget2 = null;

	// Validation runs before the buffer is reallocated, so a rejected initiator leaves the
	// previous block untouched.
	if (!i.validAndComplete()) {

    System.out.println("ParameterBlock.setVPDData: invalid initiator");
    return false;
	}

    // A fresh zeroed buffer, so any field not written below reads back as zero. A false return
    // after this point leaves a partly written block whose checksum has not been set.
    arrayVPDBytes = new byte[MAXPARAMETERBLOCKSIZE];
    arrayVPDLength = BASICPARAMBLOCKSIZE;

    /* allocate all necessary arrays */
    arrayVersion = new byte[VERSIONLEN];
    arrayLevel = new byte[LEVELLEN];
    arrayDataStructureLength = new byte[DATASTRUCTURELENGTHLEN]; 
    arrayStaticDynamic = new byte[STATICDYNAMICLEN];
    arrayOptions = new byte[OPTIONSLEN];
    arrayRetryCount = new byte[RETRYCOUNTLEN];
    arrayTimeoutValue = new byte[TIMEOUTVALUELEN];

	if (i == null) {

	        System.out.println("ParameterBlock.setInitiatorData: trying to write null initiator");
	        return false;
	}

    initiatorID = i.getID();

    if (initiatorID == null) {

	System.out.println("ParameterBlock.setInitiatorData: trying to write null initiator ID");	
	return false;
    }

    arrayVersion[0] = THEVERSION;
    arrayLevel[0] = THELEVEL;

    // Provisional length of the fixed 420-byte area; it is rewritten at the end once extended
    // parameters are appended.
    arrayDataStructureLength[1] =
	(byte)((TARGET2CHAPPW + TARGET2CHAPPWLEN) >> 8);

    arrayDataStructureLength[0] =
	(byte)((TARGET2CHAPPW + TARGET2CHAPPWLEN) & 0x00ff);
	
    arrayStaticDynamic[0] = (byte)i.getStaticDynamicMode();

    try {
	/* retry count for target 1 in the high nibble, target 2 in the low nibble */
	arrayRetryCount[0] = (new Byte(i.getRetry(0))).byteValue();
	// Target 1's retry count goes in the high nibble and target 2's in the low nibble, so retries
	// of 3 and 5 give 0x35. The shift drops bits above the low nibble of the target 1 value. Any
	// exception while getting or converting either value falls back to 0xFF.
	arrayRetryCount[0] = (byte)(arrayRetryCount[0] << 4);

	arrayRetryCount[0] |= (byte)((new Byte(i.getRetry(1))).byteValue() & 0xF);

    } catch (Exception e) {
	
	System.out.println("ParameterBlock.setVPDData: invalid retry count");

	arrayRetryCount[0] = (byte)0xFF;	
    }

    arrayTimeoutValue[0] = i.getTimeoutEncoding();

    /* write options field to array */
    arrayOptions = setOptionsDefaults(arrayOptions);
    
    arrayOptions = setOptionsDHCPOptionsFormat(arrayOptions, i.getDHCPOptionsFormat());

	arrayOptions = setOptionsUseBootLUNs(arrayOptions, i.getUseBootLUNs());

	arrayOptions = setOptionsClearPersistentCredentialStore(arrayOptions, i.getClearPersistentCredentialStore());

    // Both presence bits start clear. Each is set only after that target's fields have been
    // copied, and the options are copied into the buffer again at that point.
    arrayOptions = setOptionsTargetPresence(arrayOptions, 0, false);

    arrayOptions = setOptionsTargetPresence(arrayOptions, 1, false);

    arrayOptions = setOptionsParameterAcquisitionMode(arrayOptions, i.getParameterAcquisitionMode());

    arrayOptions = setOptionsDiscoveryIPUsage(arrayOptions, i.getDiscoveryIPUsage());

	if ((!copyByteArrayIntoVPD(arrayVersion, VERSION, VERSIONLEN)) ||
            (!copyByteArrayIntoVPD(arrayLevel, LEVEL, LEVELLEN)) ||
            (!copyByteArrayIntoVPD(arrayDataStructureLength, DATASTRUCTURELENGTH, DATASTRUCTURELENGTHLEN)) ||
            (!copyByteArrayIntoVPD(arrayStaticDynamic, STATICDYNAMIC, STATICDYNAMICLEN)) ||
            (!copyByteArrayIntoVPD(arrayOptions, OPTIONS, OPTIONSLEN)) ||
            (!copyByteArrayIntoVPD(arrayRetryCount, RETRYCOUNT, RETRYCOUNTLEN)) ||
            (!copyByteArrayIntoVPD(arrayTimeoutValue, TIMEOUTVALUE, TIMEOUTVALUELEN)) ||
            (!copyStringIntoVPD(i.getScopeVendorID(), SCOPEVENDORID, SCOPEVENDORIDLEN)) ||
            (!copyStringIntoVPD(i.getClientID(), CLIENTALTID, CLIENTALTIDLEN))) {
	    
	    System.out.println("ParameterBlock.setInitiatorData: copy failed 1");
	    
	    return false;
	}
	
	/*
	 *
	 * Continue to write VPD if static information
	 *
	 */
	
	if (i.getStaticDynamicMode() == (byte)0x00) {
	
	    // In mode 0 only the header, scope vendor ID and client ID are stored. The length field
	    // keeps 420 and no extended parameters are written.
	    return setChecksum();
	}

	
	/*
	 *
	 * String truncate and overflow preparation
	 *
	 */
	
	if (i.getIQN().length() < INITIATORIQNLEN) {
	    initiatorIQNSuffix = new String(i.getIQN());
	} else {
	    // An IQN of 72 characters or more is split. The last 72 characters go into the fixed field
	    // and the leading rest becomes the EPID_INITITIATOR_NAME extended parameter. A
	    // 100-character IQN gives a 72-character suffix and a 28-character prefix, and getVPDData
	    // rebuilds it as prefix + field. An IQN of exactly 72 gives an empty prefix, for which no
	    // entry is written. Lengths here count characters, while copyStringIntoVPD counts bytes of
	    // the platform default encoding.
	    initiator_overflow = 1;
	    initiatorIQNSuffix =
		i.getIQN().substring(i.getIQN().length()-INITIATORIQNLEN);

	    initiatorIQNPrefix =
		i.getIQN().substring(0, i.getIQN().length()-INITIATORIQNLEN);
	}
	
    // Unlike the target passwords, the initiator CHAP password is written as is. copyStringIntoVPD
    // keeps its first 24 bytes and no extended parameter carries the rest.
    if (!(copyIPStringIntoVPD(i.getIP(), INITIATORIPADDRESS)) ||
        !(copyIPStringIntoVPD(i.getDiscoveryIP(), DISCOVERYIPADDRESS)) ||
        !(copyStringIntoVPD(initiatorIQNSuffix, INITIATORIQN, INITIATORIQNLEN)) ||
        !(copyStringIntoVPD(i.getChapID(), INITIATORCHAPID, INITIATORCHAPIDLEN)) ||
        /* note if (i.getChapPW().length() > 24) then we truncate it */
        !(copyStringIntoVPD(i.getChapPW(), INITIATORCHAPPW, INITIATORCHAPPWLEN))||
        !(copyIPStringIntoVPD(i.getSubnet(), SUBNETMASK)) ||
        !(copyNumericStringIntoVPD(i.getVlan(), VLANTAG, VLANTAGLEN)) ||
        !(copyIPStringIntoVPD(i.getGW(), GATEWAYIPADDRESS))) {
	    
	    System.out.println("ParameterBlock.setInitiatorData: copy failed 2");
	    
	    return false;
	}

    // Target 1 is required in every mode other than 0. A missing ID, an unknown target or an
    // incomplete target makes the whole call return false.
    String tempstring = i.getTargetID(0);

    if (tempstring == null) {

	System.out.println("ParameterBlock.setVPDData: target 1 ID null");
	
	return false;
    }

	tempTarget1 = wizardData.getTargetByID(tempstring);

    if (tempTarget1 == null) {

	System.out.println("ParameterBlock.setVPDData: target 1 null");
	
	return false;
    }

    if (!tempTarget1.validAndComplete()) {

	System.out.println("ParameterBlock.setVPDData: invalid tempTarget 1");
	    
	return false;
    }

    /* note that we allow for looong iqn (>72) */
    if (tempTarget1.getIQN().length() < TARGET1NAMELEN) {
	target1IQNSuffix = new String(tempTarget1.getIQN());
    } else {

	target1_overflow = 1;

	target1IQNSuffix =
	    tempTarget1.getIQN().substring(tempTarget1.getIQN().length()-TARGET1NAMELEN);

	target1IQNPrefix =
	    tempTarget1.getIQN().substring(0, tempTarget1.getIQN().length()-TARGET1NAMELEN);
    }

    /* note that we allow for looong pw (>24), if the knob(prop) is set */
    if (tempTarget1.getChapPW().length() < TARGET1CHAPPWLEN) {

	target1ChapPW = new String(tempTarget1.getChapPW());

    } else {

	// The target CHAP password keeps its last 24 characters in the fixed field. The leading part
	// is kept as the EPID_TARGET1_IPSEC_SECRET extended parameter only when LONG_CHAPPW was set;
	// otherwise it is dropped. A 30-character password stores characters 7 to 30 in the field and,
	// with the property, the first 6 as the prefix.
	target1ChapPW = tempTarget1.getChapPW().substring(tempTarget1.getChapPW().length()-TARGET1CHAPPWLEN);

	if (CHAP_PW_LENGTH_GT_24) {
		
		target1_chappw_overflow = 1;
		
		target1ChapPWPrefix =
		tempTarget1.getChapPW().substring(0, tempTarget1.getChapPW().length()-TARGET1CHAPPWLEN);
	}
    }

    // The fixed boot LUN field holds the single byte from LUN.getLSBLunByte; the full LUN is
    // appended later as an extended parameter.
    if ((!copyIPStringIntoVPD(tempTarget1.getIP(), TARGET1IPADDRESS)) ||
        (!copyNumericStringIntoVPD(tempTarget1.getTCP(), TARGET1TCPPORT, TARGET1TCPPORTLEN)) ||
        (!copyStringIntoVPD(target1IQNSuffix, TARGET1NAME, TARGET1NAMELEN)) ||
        (!copyByteArrayIntoVPD(LUN.getLSBLunByte(tempTarget1.getBootLUN(), tempTarget1.getBootLUNType()), 
                   TARGET1BOOTLUN, TARGET1BOOTLUNLEN)) ||
        (!copyStringIntoVPD(tempTarget1.getChapID(), TARGET1CHAPID, TARGET1CHAPIDLEN)) ||
        /* note if (tempTarget1.getChapPW().length() > 24) then we truncate it */
        (!copyStringIntoVPD(target1ChapPW, TARGET1CHAPPW, TARGET1CHAPPWLEN))) {
	    
	    System.out.println("ParameterBlock.setInitiatorData: copy failed 3");
	    
	    return false;
	}
	
    arrayOptions = setOptionsTargetSecurityContext(arrayOptions, tempTarget1.getSecurityContext(), 0);

    arrayOptions = setOptionsTargetSecurityTransport(arrayOptions, tempTarget1.getSecurityTransport(), 0);

    arrayOptions = setOptionsTargetPresence(arrayOptions, 0, true);

    // The earlier options copy was made before the target 1 security and presence bits were set,
    // so the options are written again.
    if (!copyByteArrayIntoVPD(arrayOptions, OPTIONS, OPTIONSLEN)) {

        System.out.println("ParameterBlock.setInitiatorData: copy failed 4");
	    
        return false;
    }

    tempstring = i.getTargetID(1);

    if (tempstring == null) {
	    
        if (!(copyIPStringIntoVPD("0.0.0.0", TARGET2IPADDRESS))) {

	   System.out.println("ParameterBlock.setInitiatorData: copy failed 7");
	    
	   return false;
	}
	
    } else {
    
        tempTarget2 = wizardData.getTargetByID(tempstring);

		if (tempTarget2 == null) {

            // An ID that names no known target is handled like having no second target.
            if (!(copyIPStringIntoVPD("0.0.0.0", TARGET2IPADDRESS))) {

                System.out.println("ParameterBlock.setInitiatorData: copy failed 8");

                return false;
            }
        
        } else { 

			if (!tempTarget2.validAndComplete()) {

                System.out.println("ParameterBlock.setVPDData: invalid tempTarget 2");
	    
                return false;
			}

			/* note that we allow for looong iqn (>72) */
			if (tempTarget2.getIQN().length() < TARGET2NAMELEN) {

				target2IQNSuffix = new String(tempTarget2.getIQN());
        
			} else {

				target2_overflow = 1;

				target2IQNSuffix =
                tempTarget2.getIQN().substring(tempTarget2.getIQN().length() - TARGET2NAMELEN);

				target2IQNPrefix =
                tempTarget2.getIQN().substring(0, tempTarget2.getIQN().length() - TARGET2NAMELEN);

			}
		
			/* note that we allow for looong pw (>24), if the knob(prop) is set */
			if (tempTarget2.getChapPW().length() < TARGET2CHAPPWLEN) {

			target2ChapPW = new String(tempTarget2.getChapPW());

			} else {

			// Same split as target 1, using EPID_TARGET2_IPSEC_SECRET for the prefix.
			target2ChapPW = tempTarget2.getChapPW().substring(tempTarget2.getChapPW().length() - TARGET2CHAPPWLEN);
			
			if (CHAP_PW_LENGTH_GT_24) {

				target2_chappw_overflow = 1;
				
				target2ChapPWPrefix =
                tempTarget2.getChapPW().substring(0, tempTarget2.getChapPW().length() - TARGET2CHAPPWLEN);
				
			}
			
			}

            if (!(copyIPStringIntoVPD(tempTarget2.getIP(), TARGET2IPADDRESS)) ||
                !(copyNumericStringIntoVPD(tempTarget2.getTCP(), TARGET2TCPPORT, TARGET2TCPPORTLEN)) ||
                !(copyStringIntoVPD(target2IQNSuffix, TARGET2NAME, TARGET2NAMELEN)) ||
                !(copyByteArrayIntoVPD(LUN.getLSBLunByte(tempTarget2.getBootLUN(), tempTarget2.getBootLUNType()), 
                    TARGET2BOOTLUN, TARGET2BOOTLUNLEN)) ||
                !(copyStringIntoVPD(tempTarget2.getChapID(), TARGET2CHAPID, TARGET2CHAPIDLEN)) ||
                /* note if (tempTarget2.getChapPW().length() > 24) then we truncate it */
                !(copyStringIntoVPD(target2ChapPW, TARGET2CHAPPW, TARGET2CHAPPWLEN))) {

                System.out.println("ParameterBlock.setInitiatorData: copy failed 5");

                return false;
			}
        
            arrayOptions = setOptionsTargetSecurityContext(arrayOptions, tempTarget2.getSecurityContext(), 1);

            arrayOptions = setOptionsTargetSecurityTransport(arrayOptions, tempTarget2.getSecurityTransport(), 1);

            arrayOptions = setOptionsTargetPresence(arrayOptions, 1, true);

            if (!copyByteArrayIntoVPD(arrayOptions, OPTIONS, OPTIONSLEN)) {

                System.out.println("ParameterBlock.setInitiatorData: copy failed 6");

                return false;
            }
		}
    }

    /*
     *
     * Write Extended Fields
     *
     */

	if (tempTarget1 != null) {

	    try {

			// The full 8-byte boot LUN is always appended for target 1, and for target 2 when
			// present. Only an exception while building the LUN makes the call fail, because the
			// append's own return value is not checked.
			copyExtendedParameterIntoVPD((byte)EPID_TARGET1_FULL_LUN, (byte)0x00,
						      8, (new LUN(tempTarget1.getBootLUN(), tempTarget1.getBootLUNType())).getByteArray());

	    } catch (Exception e) {

			return false;
	    }
	}

	if (tempTarget2 != null) {

	    try {

			copyExtendedParameterIntoVPD((byte)EPID_TARGET2_FULL_LUN, (byte)0x00,
						      8, (new LUN(tempTarget2.getBootLUN(), tempTarget2.getBootLUNType())).getByteArray());

	    } catch (Exception e) {

			return false;
	    }
	}

	// The prefixes are appended in this order, but getVPDData matches entries by id, so their
	// order does not matter when reading.
	if (initiator_overflow == 1 &&
		initiatorIQNPrefix != null) {

	copyExtendedParameterIntoVPD((byte)EPID_INITITIATOR_NAME, (byte)0x00,
						      initiatorIQNPrefix.length(), initiatorIQNPrefix);
	}

	if (target1_overflow == 1 &&
		target1IQNPrefix != null) {

	copyExtendedParameterIntoVPD((byte)EPID_TARGET1_NAME, (byte)0x00,
						      target1IQNPrefix.length(), target1IQNPrefix);
	}

	if (target2_overflow == 1 &&
		target2IQNPrefix != null) {

	copyExtendedParameterIntoVPD((byte)EPID_TARGET2_NAME, (byte)0x00,
						      target2IQNPrefix.length(), target2IQNPrefix);
	}

		if (target1_chappw_overflow == 1 &&
		target1ChapPWPrefix != null) {

	copyExtendedParameterIntoVPD((byte)EPID_TARGET1_IPSEC_SECRET, (byte)0x00,
						      target1ChapPWPrefix.length(), target1ChapPWPrefix);
	}

		if (target2_chappw_overflow == 1 &&
		target2ChapPWPrefix != null) {

	copyExtendedParameterIntoVPD((byte)EPID_TARGET2_IPSEC_SECRET, (byte)0x00,
						      target2ChapPWPrefix.length(), target2ChapPWPrefix);
	}

    /* update the datalength field at the end of processing */

    arrayDataStructureLength[1] =
	(byte)(arrayVPDLength >> 8);

    // The length now includes the appended extended parameters, stored low byte first. With both
    // full-LUN entries it is 420 + 2 × 12 = 444 = 0x01BC, giving bytes BC 01.
    arrayDataStructureLength[0] =
	(byte)(arrayVPDLength & 0x00ff);

    // setChecksum runs last because its sum covers the length field just written and all appended
    // entries.
    if ((!copyByteArrayIntoVPD(arrayDataStructureLength, DATASTRUCTURELENGTH, DATASTRUCTURELENGTHLEN)) ||
	(!setChecksum())) {
	    
	return false;
    }

    return true;
    }

    /**
     * Copies a string into the <code>VPD</code> data area met by array offset and length.
     *
     * @param string The string to copy into the <code>VPD</code>.
     * @param arrayOffset The offset of the field in the VPD.
     * @param arrayLength The length of the field in the VPD.
     * @return <code>true</code> if successful, <code>false</code> otherwise.
     */
    private boolean copyStringIntoVPD(String string, int arrayOffset, int arrayLength) {

    byte[] stringBytes;
    int vpdOffset = 0;
    int stringOffset = 0;

    // A null string throws NullPointerException here; bytes come from the platform default
    // encoding.
    stringBytes = string.getBytes();    
    vpdOffset = arrayOffset;

    // At most arrayLength bytes are copied, and a string that fills the field gets no zero
    // terminator. Writing stops at PARAMETERBLOCKSIZE (432), and a field that would run past it
    // returns false.
    while ((stringOffset < arrayLength) &&
        (stringOffset < stringBytes.length) &&
        (vpdOffset < PARAMETERBLOCKSIZE)) {

    arrayVPDBytes[vpdOffset] = stringBytes[stringOffset];
    vpdOffset++;
    stringOffset++;
    }

    // The zero fill clears the rest of the field, so a shorter value leaves no tail bytes from an
    // earlier one.
    while ((stringOffset < arrayLength) &&
        (vpdOffset < PARAMETERBLOCKSIZE)) {

    arrayVPDBytes[vpdOffset] = (byte)0;
    vpdOffset++;
    stringOffset++;
    }
	
    if (stringOffset != arrayLength) {
	    System.out.println("ParameterBlock.copyStringIntoVPD: over ran vpd area");	
	    return false;
    }

    return true;
    }

    /**
     * Copies a numeric string into the <code>VPD</code> data area met by array offset and length.
     *
     * @param string The string to copy into the <code>VPD</code>.
     * @param arrayOffset The offset of the field in the VPD.
     * @param arrayLength The length of the field in the VPD.
     * @return <code>true</code> if successful, <code>false</code> otherwise.
     */
    private boolean copyNumericStringIntoVPD(String string, int arrayOffset, int arrayLength) {

    byte[] numericBytes;
    int vpdOffset = 0;
    int numericOffset = 0;
    int tempnum;

    // Only 1- and 2-byte fields are supported; other lengths return false before anything is
    // written.
    if ((arrayLength != 2) && (arrayLength != 1)) {

        System.out.println("ParameterBlock.copyNumericStringIntoVPD: only lengths of 1 and 2 supported");	
        return false;
    }

    numericBytes = new byte[2];

    try {
	// The decimal string is stored low byte first, so 3260 becomes BC 0C. With a length of 1 only
	// the low byte is written, so 300 becomes 0x2C. Non-numeric or null input returns false.
	tempnum = (new Integer(string)).intValue();
	numericBytes[0] = (byte)(tempnum % 256);
	numericBytes[1] = (byte)((tempnum/256) % 256);	
    } catch (Exception e) {
	
	System.out.println("ParameterBlock.copyNumericStringIntoVPD: invalid string");	
	return false;
    }

    vpdOffset = arrayOffset;

    while ((numericOffset < arrayLength) &&
        (numericOffset < numericBytes.length) &&
        (vpdOffset < PARAMETERBLOCKSIZE)) {

    arrayVPDBytes[vpdOffset] = numericBytes[numericOffset];
    vpdOffset++;
    numericOffset++;
    }

     while ((numericOffset < arrayLength) &&
        (vpdOffset < PARAMETERBLOCKSIZE)) {

    arrayVPDBytes[vpdOffset] = (byte)0;
    vpdOffset++;
    numericOffset++;
    }

    if (numericOffset != arrayLength) {
                    
        System.out.println("ParameterBlock.copyNumericStringIntoVPD: over ran vpd area");	
        return false;
    }

    return true;
    }

    /**
     * Copies a <code>byte[]</code> into the <code>VPD</code> data area met by array offset and length.
     *
     * @param array The array re copy into the <code>VPD</code>.
     * @param arrayOffset The offset of the field in the VPD.
     * @param arrayLength The length of the field in the VPD.
     * @return <code>true</code> if successful, <code>false</code> otherwise.
     */
    private boolean copyByteArrayIntoVPD(byte[] array, int arrayOffset, int arrayLength) {

    int arrayCount = 0;

    // Copies min(arrayLength, array.length) bytes with no bound check against the buffer, and
    // always returns true. A shorter array leaves the remaining field bytes unchanged.
    while ((arrayCount < arrayLength) &&
        (arrayCount < array.length)) {
	    arrayVPDBytes[arrayOffset] = array[arrayCount];
	    arrayCount++;
	    arrayOffset++;
    	}

    return true;
    }
    

    /**
     * Copies an IP address into the VPD at the given offset.
     *
     * @param string The IP address as a string to copy to the <code>VPD</code>.
     * @param arrayOffset The offset of the field in the VPD.
     * @return <code>true</code> if successful, <code>false</code> otherwise.
     */
    private boolean copyIPStringIntoVPD(String string, int arrayOffset) {

    int i = 0;
    int j = 0;
    int k = 0;
    int l = 0;
    StringTokenizer tok;

    try {

    tok = new StringTokenizer(string);

    // The first three parts are split on "."; the delimiter then stays "." so the fourth token
    // ends at any further dot and the rest is ignored. Fewer than four parts, a non-numeric part
    // or null input returns false with nothing written.
    String toki = tok.nextToken(".");
    String tokj = tok.nextToken(".");
    String tokk = tok.nextToken(".");
    String tokl = tok.nextToken();

    // byteValue keeps the low 8 bits, so 192 becomes -64 and is stored as 0xC0.
    i = (new Integer(toki)).byteValue();
    j = (new Integer(tokj)).byteValue();
    k = (new Integer(tokk)).byteValue();
    l = (new Integer(tokl)).byteValue();

    /* reserved for expansion to 16 byte ipv6 */
    arrayVPDBytes[arrayOffset] = (byte)0;
    arrayVPDBytes[arrayOffset+1] = (byte)0;
    arrayVPDBytes[arrayOffset+2] = (byte)0;
    arrayVPDBytes[arrayOffset+3] = (byte)0;

    arrayVPDBytes[arrayOffset+4] = (byte)i;
    arrayVPDBytes[arrayOffset+5] = (byte)j;
    arrayVPDBytes[arrayOffset+6] = (byte)k;
    arrayVPDBytes[arrayOffset+7] = (byte)l;

    } catch (Exception e) {
           
        System.out.println("ParamterBlock.copyIPStringIntoVPD: parse IP address failed");
        return false;
    }

    return true;
    }

    /**
     * Copies a byte sequence type extended parameter string into the current end of the array.
     *
     * @param epid The extended parameter id.
     * @param subaddress The subaddress of the extended parameter id.
     * @param length The length of the data in this EP.
     * @param value The value to be written to the EP.
     * @return <code>true</code> if successful, <code>false</code> otherwise.
     */
    private boolean copyExtendedParameterIntoVPD(byte epid, byte subaddress, int length, String value) {

	byte [] valueb = null;
	int usablelength;

	// The room is the buffer capacity less the 4 header bytes. A requested length of 0, such as an
	// empty prefix, returns false and writes nothing.
	usablelength = Math.min((arrayVPDBytes.length - arrayVPDLength - 4), length);
	
	if (usablelength == 0) {
	    return false;
	}

	valueb = value.getBytes();
	
	usablelength = Math.min(usablelength, valueb.length);

	// The entry is appended at arrayVPDLength as id, length low byte, length high byte,
	// subaddress, then data. A 28-byte prefix appended at 432 uses 432..435 for the header (length
	// bytes 1C 00) and 436..463 for the data, leaving arrayVPDLength at 464.
	arrayVPDBytes[arrayVPDLength++] = epid;
	arrayVPDBytes[arrayVPDLength++] = (byte)(usablelength % 256);	
	arrayVPDBytes[arrayVPDLength++] = (byte)((usablelength/256) % 256);
	arrayVPDBytes[arrayVPDLength++] = subaddress;

	System.arraycopy(valueb, 0, arrayVPDBytes, arrayVPDLength, usablelength);

	arrayVPDLength += usablelength;

	return true;
    }

    /**
     * Byte-array form of the extended-parameter append, used for the 8-byte full boot LUN entries.
     */
    private boolean copyExtendedParameterIntoVPD(byte epid, byte subaddress, int length, byte[] value) {

	int usablelength;

	// Same space rule as the String form; the data length is further capped at value.length.
	usablelength = Math.min((arrayVPDBytes.length - arrayVPDLength - 4), length);
	
	if (usablelength == 0) {
	    return false;
	}
	
	usablelength = Math.min(usablelength, value.length);

	arrayVPDBytes[arrayVPDLength++] = epid;
	arrayVPDBytes[arrayVPDLength++] = (byte)(usablelength % 256);	
	arrayVPDBytes[arrayVPDLength++] = (byte)((usablelength/256) % 256);
	arrayVPDBytes[arrayVPDLength++] = subaddress;

	System.arraycopy(value, 0, arrayVPDBytes, arrayVPDLength, usablelength);

	arrayVPDLength += usablelength;

	return true;
    }

    /*
     *
     * Functions for working with the options field.
     *
     */

    /**
     * Determines if the dhcp option format bit is set
     *
     * @param array Array with the options field from which to lookup the format bit.
     * @return <code>true</code> if set, <code>false</code> otherwise.
     */
    private boolean getOptionsDHCPOptionsFormat(byte[] array) {
    /* get in the basic target field */
    if ((array[0] & (byte)0x40) != 0) {
        return true;
    } else {
        return false;
    }
    }

    /**
     * Determines if the use boot luns bit is set
     *
     * @param array Array with the options field from which to lookup the boot luns bit.
     * @return <code>true</code> if set, <code>false</code> otherwise.
     */
    private boolean getOptionsUseBootLUNs(byte[] array) {
    /* get in the basic target field */
    if ((array[0] & (byte)0x20) != 0) {
        return true;
    } else {
        return false;
    }
    }

    /**
     * Determines if the clear persistent credential store bit is set
     *
     * @param array Array with the options field from which to lookup the clear persistent credential store bit.
     * @return <code>true</code> if set, <code>false</code> otherwise.
     */
    private boolean getOptionsClearPersistentCredentialStore(byte[] array) {
    /* get in the basic target field */
    if ((array[0] & (byte)0x10) != 0) {
        return true;
    } else {
        return false;
    }
    }

    /**
     * Determines if the target presence bit is set
     *
     * @param array Array with the options field from which to lookup the presence bit.
     * @param index The index of the target in the Initiator being processed.
     * @return <code>true</code> if set, <code>false</code> otherwise.
     */
    private boolean getOptionsTargetPresence(byte[] array, int index) {

	byte xMask = 0;

	if (index < 0 || index >= Initiator.getMaxTargets()) {

	    System.out.println("ParameterBlock.getOptionsTargetPresence: invalid target index");
	    return false;
	}

	  xMask = (byte)(0x80 >> index);
  
	if ((array[2] & (byte)xMask) != 0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Gets the parameter acquisition mode mode bits from the options field.
     *
     * @param array Array with the options field from which to lookup the parameter acquisition mode bits.
     * @return Number representing the parameter acquisition mode bits.
     */
    private byte getOptionsParameterAcquisitionMode(byte[] array) {

    /* get in the basic target field */
    return (byte)((array[2] & (byte)0x0C) >> 2);
    }

    /**
     * Gets the discovery IP address use bits from the options field.
     *
     * @param array Array with the options field from which to lookup the discovery IP address use bits.
     * @return Number representing the discovery IP address use bits.
     */
    private byte getOptionsDiscoveryIPUsage(byte[] array) {

    /* get in the basic target field */
    return (byte)(array[2] & (byte)0x03);
    }

    /**
     * Gets the target security context bits from the options field.
     *
     * @param array Array with the options field from which to lookup the target security context bits.
     * @param targetIndex The index of the target in the Initiator being processed.
     * @return Number representing the target security context bits.
     */
    private byte getOptionsTargetSecurityContext(byte[] array, int targetIndex) {

	if (targetIndex == 0) {
	    return (byte)(array[0] & (byte)0x0F);	    
	} else {
	    if (targetIndex == 1) {
		return (byte)((array[1] & (byte)0x3C) >> 2);
	    }
	}

	return (byte)0;	
    }

    /**
     * Gets the target security transport bits from the options field.
     *
     * @param array Array with the options field from which to lookup the target security transport bits.
     * @param targetIndex The index of the target in the Initiator being processed.
     * @return Number representing the target security transport bits.
     */
    private byte getOptionsTargetSecurityTransport(byte[] array, int targetIndex) {

	if (targetIndex == 0) {
	    return (byte)((array[1] & 0xC0) >> 6);
	} else {
	    if (targetIndex == 1) {
		return (byte)(array[1] & (byte)0x03);
	    }
	}

	return (byte)0;
    }

    /**
     * Read data from <code>VPD</code> into an Initiator object.
     *
     * @param wizardData The wizardDataBase object containing this initiator.
     * @return The wizardDataBase with the read initiator and targets added, or <code>null</code> on failure.
     */
    public wizardDataBase getVPDData(wizardDataBase wizardData) {

    int i = 0;
    int lenext = 0;
    byte[] array;
    byte[] arrayStaticDynamic;
    byte[] arrayOptions;
    byte[] arrayRetryCount;
    byte[] arrayTimeoutValue;
    byte[] bootLUN1Array = null;
    byte[] bootLUN2Array = null;

    int bootLUN1Present = 0;
    int bootLUN2Present = 0;
    String initiatorIQNPrefix = "";
    String target1IQNPrefix = "";
    String target2IQNPrefix = "";
    String target1ChapPWPrefix = "";
    String target2ChapPWPrefix = "";
    
    Initiator initiatorRead = new Initiator(wizardData, server);
    
    /* allocate all necessary arrays */
    arrayStaticDynamic = new byte[STATICDYNAMICLEN];
    arrayOptions = new byte[OPTIONSLEN];
    arrayRetryCount = new byte[RETRYCOUNTLEN];
    arrayTimeoutValue = new byte[TIMEOUTVALUELEN];

    /* parm blocks should be at vpd[0] */
    array = copyVPDIntoByteArray(VERSION, 2);
	
	// Only a version mismatch stops the read. The level is checked and printed only inside this
	// branch, so a level mismatch alone is accepted.
	if ((array !=null) && (THEVERSION != (array[0] & 0xff))) {
	
	System.out.println("Block Version indicates no data to read");
	
	if (THELEVEL != (array[1] & 0xff)) {
	    
	    System.out.println("Block Level indicates no data to read");	
	}
	
	System.out.println("Block not read might be V1 Block layout");
	
	return null;
    }

    /* get in the length */
    array = copyVPDIntoByteArray(DATASTRUCTURELENGTH, DATASTRUCTURELENGTHLEN);

    if (array == null) {

	System.out.println("Failed to get Block length");
	
	return null;
    }

    // The stored length covers the fixed 420-byte area plus all extended parameters, low byte
    // first; bytes B0 01 give 0x01B0 = 432. The extended-parameter scan and copyVPDIntoString are
    // bounded by this value.
    arrayVPDLength = ((array[1]&0x00FF) << 8) | (array[0]&0x00FF);
    bootLUN1Present = 0;
    bootLUN2Present = 0;
	
	try {
	/* each extended parameter: id, 2 byte length (low byte first), subaddress, data */
	for (i = TARGET2CHAPPW+TARGET2CHAPPWLEN; i < arrayVPDLength; i += 3 + lenext, i++) {
	    
	    // Each extended parameter is a 4-byte header (id, length low byte, length high byte,
	    // subaddress) followed by its data. The loop update adds 3 + lenext and then 1, so i moves
	    // 4 + lenext per entry. For example, a full-LUN entry at offset 420 with length 8 puts the
	    // next id at 432. Ids not listed in the switch are stepped over by their stored length.
	    int epid = arrayVPDBytes[i];
	    lenext = ((arrayVPDBytes[i+2] & 0xFF) << 8) | (arrayVPDBytes[i+1] & 0xFF);
	    int subadd = arrayVPDBytes[i+3];
	    
	    switch (epid) {
		case EPID_TARGET1_IPSEC_SECRET:
			// The prefix is captured whenever present but is used only when LONG_CHAPPW is set.
			target1ChapPWPrefix = copyVPDIntoString(i+4, lenext);
		    break;
		case EPID_TARGET2_IPSEC_SECRET:
			target2ChapPWPrefix = copyVPDIntoString(i+4, lenext);
		    break;
		case EPID_TARGET1_FULL_LUN:
		    bootLUN1Present = 1;
		    bootLUN1Array = new byte[8];
		    // A full-LUN entry always yields exactly 8 bytes from i+4, whatever its stored length.
		    System.arraycopy(arrayVPDBytes, i+4, bootLUN1Array, 0, 8);
		    break;
		case EPID_TARGET2_FULL_LUN:
		    bootLUN2Present = 1;	
		    bootLUN2Array = new byte[8];		
		    System.arraycopy(arrayVPDBytes, i+4, bootLUN2Array, 0, 8);
		    break;
		case EPID_INITITIATOR_NAME:
			initiatorIQNPrefix = copyVPDIntoString(i+4, lenext);
		    break;
		case EPID_TARGET1_NAME:
			target1IQNPrefix = copyVPDIntoString(i+4, lenext);
		    break;
		case EPID_TARGET2_NAME:
			target2IQNPrefix = copyVPDIntoString(i+4, lenext);
		    break;
		default:
		    break;
	    }
	}
  } catch (ArrayIndexOutOfBoundsException e) {

	// A length field that points past the buffer ends in this catch, and the read returns null.
	System.out.println("ParameterBlock.getVPDData: Array out of bounds error");
	e.printStackTrace();
	return null;
    }

    // The block stores no initiator ID, so the ID and description come from the newly created
    // Initiator.
    initiatorID = initiatorRead.getID();
    initiatorRead.setDesc(initiatorRead.getID());

    /* get static dynamic mode flag */
    arrayStaticDynamic = copyVPDIntoByteArray(STATICDYNAMIC, STATICDYNAMICLEN);
    initiatorRead.setStaticDynamicMode(arrayStaticDynamic[0]);

    arrayOptions = copyVPDIntoByteArray(OPTIONS, OPTIONSLEN);
    
    arrayRetryCount = copyVPDIntoByteArray(RETRYCOUNT, RETRYCOUNTLEN);

    arrayTimeoutValue = copyVPDIntoByteArray(TIMEOUTVALUE, TIMEOUTVALUELEN);
	initiatorRead.setTimeoutEncoding(arrayTimeoutValue[0]);

    initiatorRead.setScopeVendorID(copyVPDIntoString(SCOPEVENDORID, SCOPEVENDORIDLEN));
    
    initiatorRead.setClientID(copyVPDIntoString(CLIENTALTID, CLIENTALTIDLEN));

    initiatorRead.setDHCPOptionsFormat(getOptionsDHCPOptionsFormat(arrayOptions));

    initiatorRead.setUseBootLUNs(getOptionsUseBootLUNs(arrayOptions));

    initiatorRead.setClearPersistentCredentialStore(getOptionsClearPersistentCredentialStore(arrayOptions));

    boolean target0Present = getOptionsTargetPresence(arrayOptions, 0);

    boolean target1Present = getOptionsTargetPresence(arrayOptions, 1);

    initiatorRead.setParameterAcquisitionMode(getOptionsParameterAcquisitionMode(arrayOptions));

    initiatorRead.setDiscoveryIPUsage(getOptionsDiscoveryIPUsage(arrayOptions));

    /* retry count for target 1 is in the high nibble, target 2 in the low nibble */
    try {
	// A retry byte of 0x35 gives "3" for target 1 and "5" for target 2.
	initiatorRead.setRetry((new Integer((int)((arrayRetryCount[0] & 0xF0) >> 4))).toString(), 0);
	initiatorRead.setRetry((new Integer((int)(arrayRetryCount[0] & 0x0F))).toString(), 1);

    } catch (Exception e) {

	System.out.println("ParameterBlock.getVPDData: invalid retry count");    
    }
	
    /* get static information if there is any */
    if (initiatorRead.getStaticDynamicMode() == (byte)0x00) {
	    
	// Mode 0 blocks carry no static fields, so the initiator is added with header data only and no
	// targets.
	wizardData.addInitiator(initiatorRead);
	return wizardData;
	}

    initiatorRead.setIP(copyVPDIntoIPString(INITIATORIPADDRESS));
    
    initiatorRead.setDiscoveryIP(copyVPDIntoIPString(DISCOVERYIPADDRESS));
    
    // initiatorIQNPrefix stays empty when no extended entry was found, so the field alone is the
    // IQN.
    initiatorRead.setIQN(initiatorIQNPrefix + copyVPDIntoString(INITIATORIQN, INITIATORIQNLEN));
    
    initiatorRead.setChapID(copyVPDIntoString(INITIATORCHAPID, INITIATORCHAPIDLEN));

    initiatorRead.setChapPW(copyVPDIntoString(INITIATORCHAPPW, INITIATORCHAPPWLEN));
    
    initiatorRead.setSubnet(copyVPDIntoIPString(SUBNETMASK));

    initiatorRead.setVlan(copyVPDIntoNumericString(VLANTAG, VLANTAGLEN));
    
    initiatorRead.setGW(copyVPDIntoIPString(GATEWAYIPADDRESS));
 
    // Target 2 is read only when target 1 is present, because this return comes first.
    if (!target0Present) {
	    
	wizardData.addInitiator(initiatorRead);
	return wizardData;
    }

    Target tempTarget1 = new Target(wizardData, server);
    tempTarget1.setDesc(tempTarget1.getID());

    tempTarget1.setIP(copyVPDIntoIPString(TARGET1IPADDRESS));

    tempTarget1.setTCP(copyVPDIntoNumericString(TARGET1TCPPORT, TARGET1TCPPORTLEN));

    tempTarget1.setIQN(target1IQNPrefix + copyVPDIntoString(TARGET1NAME, TARGET1NAMELEN));

    // A full-LUN entry, when present, takes precedence over the one-byte field and sets LUN type
    // 2.
    if (bootLUN1Present != 0) {

		tempTarget1.setBootLUN(new LUN(bootLUN1Array, 2).toString());

		tempTarget1.setBootLUNType(2);

    } else {

	tempTarget1.setBootLUN(copyVPDIntoNumericString(TARGET1BOOTLUN, TARGET1BOOTLUNLEN));
    }

    tempTarget1.setChapID(copyVPDIntoString(TARGET1CHAPID, TARGET1CHAPIDLEN));

    // The stored prefix is prepended only when LONG_CHAPPW is set for this instance. A block
    // written with the property therefore reads back with only its last 24 characters when read
    // without it.
    if (CHAP_PW_LENGTH_GT_24) {
    
    	tempTarget1.setChapPW(target1ChapPWPrefix + copyVPDIntoString(TARGET1CHAPPW, TARGET1CHAPPWLEN));

    } else {

    	tempTarget1.setChapPW(copyVPDIntoString(TARGET1CHAPPW, TARGET1CHAPPWLEN));
    }

    tempTarget1.setSecurityContext(getOptionsTargetSecurityContext(arrayOptions, 0));
    
    tempTarget1.setSecurityTransport(getOptionsTargetSecurityTransport(arrayOptions, 0));

    wizardData.addTarget(tempTarget1);
    initiatorRead.setTargetID(tempTarget1, 0);

    if (!target1Present) {
	    
	wizardData.addInitiator(initiatorRead);
	return wizardData;
    }

    Target tempTarget2 = new Target(wizardData, server);
    tempTarget2.setDesc(tempTarget2.getID());

    tempTarget2.setIP(copyVPDIntoIPString(TARGET2IPADDRESS));

    tempTarget2.setTCP(copyVPDIntoNumericString(TARGET2TCPPORT, TARGET2TCPPORTLEN));

    tempTarget2.setIQN(target2IQNPrefix + copyVPDIntoString(TARGET2NAME, TARGET2NAMELEN));

    if (bootLUN2Present != 0) {

		tempTarget2.setBootLUN(new LUN(bootLUN2Array, 2).toString());

		tempTarget2.setBootLUNType(2);

    } else {
    
	tempTarget2.setBootLUN(copyVPDIntoNumericString(TARGET2BOOTLUN, TARGET2BOOTLUNLEN));
    }

    tempTarget2.setChapID(copyVPDIntoString(TARGET2CHAPID, TARGET2CHAPIDLEN));

    if (CHAP_PW_LENGTH_GT_24) {

    	tempTarget2.setChapPW(target2ChapPWPrefix + copyVPDIntoString(TARGET2CHAPPW, TARGET2CHAPPWLEN));

    } else {

    	tempTarget2.setChapPW(copyVPDIntoString(TARGET2CHAPPW, TARGET2CHAPPWLEN));
    }

    tempTarget2.setSecurityContext(getOptionsTargetSecurityContext(arrayOptions, 1));
    
    tempTarget2.setSecurityTransport(getOptionsTargetSecurityTransport(arrayOptions, 1));

    wizardData.addTarget(tempTarget2);
    
    initiatorRead.setTargetID(tempTarget2, 1);

    wizardData.addInitiator(initiatorRead);

    return wizardData;
    }

    /**
     * Copies a string from a location in the VPD area by a length
     *
     * @param offset The offset to search in the VPD for the string
     * @param charlen The length of the string to be searched
     * @return A String object containing the string desired.
     */
    private String copyVPDIntoString(int offset, int charlen) {

    byte[] bytestr;
    int i;
    int j;

    bytestr = new byte[charlen]; 

    /* copy up to the first null char */
    for (i = 0, j = offset; (i < charlen) &&
         (i < bytestr.length) && 
         (j < arrayVPDLength); j++, i++) {
        
        // Stops at the first zero byte or after charlen bytes, reading no further than
        // arrayVPDLength. The bytes before the terminator are decoded with the platform default
        // encoding, and a charlen of 0 gives "".
        if ((bytestr[i] = (byte)arrayVPDBytes[j]) == (byte)0) {
            break;
        }
    }	

    /* check for VPD over run, should swallow exception */
    if (j > arrayVPDLength) {
	System.out.println("ParameterBlock.copyVPDIntoString: over ran vpd area");
	return null;
    }

    return new String(bytestr, 0, i);
    }

    private int fixNegative (byte inbyte) {

	int retval = inbyte;

	// Maps a signed byte to 0..255: -64 becomes 192 and 5 stays 5.
	retval = 256 + (int)retval;
	retval = retval % 256;
	return retval;
    }


    /**
     * Copies a numeric string from a location in the VPD area by a length
     *
     * @param offset The offset to search in the VPD for the string
     * @param charlen The length of the string to be searched
     * @return String object containing the string desired.
     */
    private String copyVPDIntoNumericString(int offset, int charlen) {

    byte[] bytestr;
    int i;
    int j;
    int tempresult;

    if ((charlen != 2) && (charlen != 1)) {

        System.out.println("ParameterBlock.copyVPDIntoNumericString: only lengths of 1 and 2 supported");	
        return null;
    }

    bytestr = new byte[charlen]; 

    // Bounded by PARAMETERBLOCKSIZE rather than arrayVPDLength, since these fields lie in the
    // fixed area.
    for (i = 0, j = offset; (i < charlen) &&
            (i < bytestr.length) && 
            (j < PARAMETERBLOCKSIZE); j++, i++) {
	    
	    bytestr[i] = (byte)arrayVPDBytes[j];
    }	

    /* check for VPD over run, should swallow exception */
    if (i != charlen) {

    	System.out.println("ParameterBlock.copyVPDIntoNumericString: over ran vpd area");
    	return null;
    }

    try {

	// Reads low byte first: BC 0C gives 188 + 256 × 12 = 3260.
	tempresult = fixNegative(bytestr[0]);

	if (charlen > 1) {
		tempresult = tempresult + 256 * fixNegative(bytestr[1]);
	}
	return (new Integer(tempresult)).toString();

    } catch (Exception e) {

	System.out.println("ParameterBlock.copyVPDIntoNumericString: invalid string");
	return null;
    }
    }

    /**
     * Copies a <code>byte[]</code> from a location in the VPD area by a length
     *
     * @param offset The offset to search in the VPD for the string
     * @param charlen The length of the string to be searched
     * @return byte[] containing the data desired.
     */
    private byte[] copyVPDIntoByteArray(int offset, int charlen) {

    byte[] bytestr;
    int i;
    int j;

    bytestr = new byte[charlen]; 

    // Bounded by PARAMETERBLOCKSIZE (432); null is returned if the range runs past it.
    for (i = 0, j = offset; (i < charlen) &&
        (i < bytestr.length) && 
         (j < PARAMETERBLOCKSIZE); j++,i++) {
    	    bytestr[i] = (byte)arrayVPDBytes[j];
    }	

    /* check for VPD over run, should swallow exception */
    if (i != charlen) {
	System.out.println("ParameterBlock.copyVPDIntoByteArray: over ran vpd area");
	return null;
    }

    return bytestr;
    }

    /**
     * Copies a IP address from a location in the VPD area.
     *
     * @param offset The offset to search in the VPD for the string
     * @return A String object containint the IP address desired.
     */
    private String copyVPDIntoIPString(int offset) {

    int offseti = 0;
    int offsetj = 0;
    int offsetk = 0;
    int offsetl = 0;

    try {

        /* reserved for expansion to 16 byte ipv6 here we read in last bytes */

	offsetl = (int)arrayVPDBytes[offset+4+3];
	if (offsetl < 0) {
			offsetl =  256 + offsetl;
	}

	offsetk = (int)arrayVPDBytes[offset+4+2];
	if (offsetk < 0) {
			offsetk =  256 + offsetk;
	}

        offsetj = (int)arrayVPDBytes[offset+4+1];
	if (offsetj < 0) {
			offsetj =  256 + offsetj;
	}

        offseti = (int)arrayVPDBytes[offset+4];
	if (offseti < 0) {
		offseti =  256 + offseti;
	}

	return ((new Integer(offseti)).toString() + "." + 
		(new Integer(offsetj)).toString() + "." +
		(new Integer(offsetk)).toString() + "." +
		(new Integer(offsetl)).toString());

    } catch (Exception e) {

	// An offset whose field runs past the buffer raises an index exception, caught here, and null
	// is returned.
	System.out.println("ParamterBlock.copyVPDIntoIPString: parse IP address failed");
	return null;
    }
    }
}
