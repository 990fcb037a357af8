/*
 * Builds and parses a fixed-layout 432-byte iSCSI parameter block. createVPDBlock turns an
 * Initiator and its up to two Target objects into bytes, and parseVPDBlock turns such bytes back
 * into a new Initiator with Targets. Both methods share the arrayVPDBytes field, whose layout
 * comes from the chained OFFSET/LENGTH constants. Both branch on the same mode strings ("All
 * DHCP", the two "Except Security" forms, "All VPD Except Target Name", "All VPD") to decide which
 * fields are present. Packed flags sit in a four-byte options area handled by paired get/set bit
 * helpers. Typed fields go through copy helpers for zero-padded strings, little-endian numbers and
 * dotted IPv4 addresses, and each build that allocates a block ends with setChecksum.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

// represents the IBM iSCSI Parameter Block (VPD Area)
public class ParameterBlock
{
    /**
     * Size of the allocated block. The chained fields below end at byte 420, so the last 12 bytes
     * stay zero and are outside the checksum and the stored length.
     */
    private static int PARAMETER_BLOCK_SIZE = 432;
    /**
     * Sizes the two-entry target array in createVPDBlock and bounds the target index in
     * setOptionsTargetPresence, so valid target indexes are 0 and 1.
     */
    private static int MAX_NUM_INITIATORS = 2;

    /**
     * Each OFFSET below is the previous field's offset plus its length, so the fields pack back to
     * back. Changing one length shifts every later field.
     */
    private static int OFFSET_VERSION = 0;
    private static int LENGTH_VERSION = 1;
    private static byte VERSION_1 = 0x01;

    private static int OFFSET_LEVEL = OFFSET_VERSION + LENGTH_VERSION;
    private static int LENGTH_LEVEL = 1;
    private static byte LEVEL_1 = 0x01;

    /**
     * Two bytes at offset 2 hold the structure length, low byte first.
     */
    private static int OFFSET_DATA_STRUCTURE_LENGTH = OFFSET_LEVEL + LENGTH_LEVEL;
    private static int LENGTH_DATA_STRUCTURE_LENGTH = 2;

    /**
     * One checksum byte at offset 4, filled last by setChecksum.
     */
    private static int OFFSET_CHECKSUM = OFFSET_DATA_STRUCTURE_LENGTH + LENGTH_DATA_STRUCTURE_LENGTH;
    private static int LENGTH_CHECKSUM = 1;

    /**
     * Offset 5 holds the mode byte that getStaticDynamicMode and setStaticDynamicMode translate to
     * and from the mode strings.
     */
    private static int OFFSET_STATICDYNAMIC = OFFSET_CHECKSUM + LENGTH_CHECKSUM;
    private static int LENGTH_STATICDYNAMIC = 1;
    public static byte STATICDYNAMIC_ALL_PARMS_VIA_DHCP = 0x00;
    public static byte STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY = 0x01;
    public static byte STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY_INITIATOR_IP = 0x02;
    public static byte STATICDYNAMIC_ALL_PARMS_PRESENT_EXCEPT_TARGET_NAME = 0x03;
    public static byte STATICDYNAMIC_ALL_PARMS_PRESENT = 0x04;

    /**
     * Four option bytes at offsets 6 to 9. options[0] holds the DHCP format bit 0x40, the inverted
     * boot-LUN bit 0x20, bit 0x10 and target 0's security context in 0x0f. options[1] holds the
     * transports in 0xc0 and 0x03 and target 1's context in 0x3c. options[2] holds the presence
     * bits 0x80 and 0x40, the two acquisition-mode fields and the discovery usage.
     */
    private static int OFFSET_OPTIONS = OFFSET_STATICDYNAMIC + LENGTH_STATICDYNAMIC;
    private static int LENGTH_OPTIONS = 4;
    /**
     * Acquisition codes 0 to 2 fit the two-bit fields at 0x30 and 0x0c of options[2], and the same
     * code is written to both.
     */
    public static byte PARM_ACQUISITION_OPTION_ENMAC = 0x00;
    public static byte PARM_ACQUISITION_OPTION_SCOPE_VENDORID = 0x01;
    public static byte PARM_ACQUISITION_OPTION_CLIENTID = 0x02;

    /**
     * Discovery-usage codes stored in the low two bits of options[2].
     */
    public static byte DISCOVERY_IP_USAGE_DHCP_SERVER = 0x00;
    public static byte DISCOVERY_IP_USAGE_SLP_SERVER = 0x01;
    public static byte DISCOVERY_IP_USAGE_ISNS_SERVER = 0x02;

    /**
     * Four-bit security context codes. The string helpers map only "Oneway" (5) and "Mutual" (7);
     * any other code reads back as "None".
     */
    public static byte TARGET_SECURITY_CONTEXT_NOSECURITY = 0x00;
    public static byte TARGET_SECURITY_CONTEXT_ONEWAYSECURITY = 0x05;
    public static byte TARGET_SECURITY_CONTEXT_MUTUALSECURITY = 0x07;
    public static byte TARGET_SECURITY_CONTEXT_IPSEC_PRESHARED_KEY_EPID = 0x08;
    public static byte TARGET_SECURITY_CONTEXT_IPSEC_X509_EPID = 0x09;
    public static byte TARGET_SECURITY_CONTEXT_IPSEC_PRESHARED_KEY_CHAP_ID = 0x0c;
    public static byte TARGET_SECURITY_CONTEXT_IPSEC_X509_CHAP_ID = 0x0d;

    /**
     * Two-bit transport codes for the fields in options[1] read and written by the transport
     * helpers.
     */
    public static byte TARGET_SECURITY_TRANSPORT_UDP = 0x00;
    public static byte TARGET_SECURITY_TRANSPORT = 0x01;
    public static byte TARGET_SECURITY_TUNNEL_UDP = 0x02;
    public static byte TARGET_SECURITY_TUNNEL = 0x03;


    /**
     * Offset 10: the high nibble is target 1's retry count and the low nibble is target 2's.
     */
    private static int OFFSET_RETRY_COUNT = OFFSET_OPTIONS + LENGTH_OPTIONS;
    private static int LENGTH_RETRY_COUNT = 1;

    /**
     * Offset 11: one nibble per target, the low nibble for index 0 and the high nibble for index
     * 1, holding one of these codes.
     */
    private static int OFFSET_TIMEOUT_VALUE = OFFSET_RETRY_COUNT + LENGTH_RETRY_COUNT;
    private static int LENGTH_TIMEOUT_VALUE = 1;
    public static byte TIMEOUT_VALUE_100 = 0x00;
    public static byte TIMEOUT_VALUE_200 = 0x01;
    public static byte TIMEOUT_VALUE_500 = 0x02;
    public static byte TIMEOUT_VALUE_2000 = 0x04;
    public static byte TIMEOUT_VALUE_20000 = 0x08;

    /**
     * Offset 12, eight bytes. A value of exactly eight characters fills the field with no
     * terminating zero.
     */
    private static int OFFSET_SCOPE_VENDORID = OFFSET_TIMEOUT_VALUE + LENGTH_TIMEOUT_VALUE;
    private static int LENGTH_SCOPE_VENDORID = 8;

    private static int OFFSET_CLIENT_ALT_ID =  OFFSET_SCOPE_VENDORID + LENGTH_SCOPE_VENDORID;
    private static int LENGTH_CLIENT_ALT_ID = 8;

    private static int OFFSET_DISCOVERY_IPADDRESS =  OFFSET_CLIENT_ALT_ID + LENGTH_CLIENT_ALT_ID;
    private static int LENGTH_DISCOVERY_IPADDRESS = 8;

    private static int OFFSET_INITIATOR_IPADDRESS = OFFSET_DISCOVERY_IPADDRESS + LENGTH_DISCOVERY_IPADDRESS;
    private static int LENGTH_INITIATOR_IPADDRESS = 8;

    /**
     * Initiator IQN at offset 44, up to 72 bytes.
     */
    private static int OFFSET_INITIATOR_IQN = OFFSET_INITIATOR_IPADDRESS + LENGTH_INITIATOR_IPADDRESS;
    private static int LENGTH_INITIATOR_IQN = 72;

    private static int OFFSET_INITIATOR_CHAP_ID = OFFSET_INITIATOR_IQN + LENGTH_INITIATOR_IQN;
    private static int LENGTH_INITIATOR_CHAP_ID = 16;

    private static int OFFSET_INITIATOR_CHAP_PW = OFFSET_INITIATOR_CHAP_ID + LENGTH_INITIATOR_CHAP_ID;
    private static int LENGTH_INITIATOR_CHAP_PW = 24;

    private static int OFFSET_SUBNETMASK = OFFSET_INITIATOR_CHAP_PW + LENGTH_INITIATOR_CHAP_PW;
    private static int LENGTH_SUBNETMASK = 8;

    /**
     * VLAN tag at offset 164, two bytes little-endian.
     */
    private static int OFFSET_VLAN_TAG = OFFSET_SUBNETMASK + LENGTH_SUBNETMASK;
    private static int LENGTH_VLAN_TAG = 2;

    private static int OFFSET_GATEWAY_IPADDRESS = OFFSET_VLAN_TAG + LENGTH_VLAN_TAG;
    private static int LENGTH_GATEWAY_IPADDRESS = 8;

    /**
     * Target 1's group starts at offset 174: IP, port, name, boot LUN and CHAP ID/password, ending
     * at 297.
     */
    private static int OFFSET_TARGET1_IPADDRESS = OFFSET_GATEWAY_IPADDRESS + LENGTH_GATEWAY_IPADDRESS;
    private static int LENGTH_TARGET1_IPADDRESS = 8;

    private static int OFFSET_TARGET1_TCP_PORT = OFFSET_TARGET1_IPADDRESS + LENGTH_TARGET1_IPADDRESS;
    private static int LENGTH_TARGET1_TCP_PORT = 2;

    private static int OFFSET_TARGET1_NAME = OFFSET_TARGET1_TCP_PORT + LENGTH_TARGET1_TCP_PORT;
    private static int LENGTH_TARGET1_NAME = 72;

    private static int OFFSET_TARGET1_BOOT_LUN = OFFSET_TARGET1_NAME + LENGTH_TARGET1_NAME;
    private static int LENGTH_TARGET1_BOOT_LUN = 1;

    private static int OFFSET_TARGET1_CHAP_ID = OFFSET_TARGET1_BOOT_LUN + LENGTH_TARGET1_BOOT_LUN;
    private static int LENGTH_TARGET1_CHAP_ID = 16;

    private static int OFFSET_TARGET1_CHAP_PW = OFFSET_TARGET1_CHAP_ID + LENGTH_TARGET1_CHAP_ID;
    private static int LENGTH_TARGET1_CHAP_PW = 24;

    /**
     * Target 2's group repeats target 1's layout starting at offset 297.
     */
    private static int OFFSET_TARGET2_IPADDRESS = OFFSET_TARGET1_CHAP_PW + LENGTH_TARGET1_CHAP_PW;
    private static int LENGTH_TARGET2_IPADDRESS = 8;

    private static int OFFSET_TARGET2_TCP_PORT = OFFSET_TARGET2_IPADDRESS + LENGTH_TARGET2_IPADDRESS;
    private static int LENGTH_TARGET2_TCP_PORT = 2;

    private static int OFFSET_TARGET2_NAME = OFFSET_TARGET2_TCP_PORT + LENGTH_TARGET2_TCP_PORT;
    private static int LENGTH_TARGET2_NAME = 72;

    private static int OFFSET_TARGET2_BOOT_LUN = OFFSET_TARGET2_NAME + LENGTH_TARGET2_NAME;
    private static int LENGTH_TARGET2_BOOT_LUN = 1;

    private static int OFFSET_TARGET2_CHAP_ID = OFFSET_TARGET2_BOOT_LUN + LENGTH_TARGET2_BOOT_LUN;
    private static int LENGTH_TARGET2_CHAP_ID = 16;

    /**
     * 396 + 24 = 420 marks the end of the structure. This value is the stored data length and the
     * checksum span.
     */
    private static int OFFSET_TARGET2_CHAP_PW = OFFSET_TARGET2_CHAP_ID + LENGTH_TARGET2_CHAP_ID;
    private static int LENGTH_TARGET2_CHAP_PW = 24;

    /**
     * Working buffer shared by every helper. createVPDBlock allocates a new one, while
     * parseVPDBlock stores the caller's array itself, so later writes would go into the caller's
     * bytes.
     */
    private byte[] arrayVPDBytes;
    private String initiatorID;

    /**
     * Returns the 432-byte allocation size, not the 420-byte structure length written into the
     * block.
     */
    public static int getParameterBlockLength()
    {
        return PARAMETER_BLOCK_SIZE;
    }


    /**
     * Leaves arrayVPDBytes null. createVPDBlock or parseVPDBlock must run before getVPDBlock
     * returns data or any helper is used.
     */
    public ParameterBlock()
    {

    }


    /**
     * Validates target presence against the mode and allocates a zeroed block. It then writes
     * header, mode and options, followed by the fields that mode carries, returning early for the
     * DHCP modes. The boolean results of the copy helpers are not checked here, so a value they
     * reject leaves its field zero while the build still returns true.
     */
    public boolean createVPDBlock(Initiator initiator)
    {
        // sanity checks
        if(initiator == null)
        {
            ASMLog.error.println("ERROR: initiator null");
            return false;
        }

        // Index 0 is target 1 and index 1 is target 2. A null entry means that target is absent
        // and clears its presence bit.
        Target[] targets = new Target[MAX_NUM_INITIATORS];
        targets[0] = initiator.getT1();
        targets[1] = initiator.getT2();
        String initiatorType = initiator.getInitiatorType();

        // general formatting
        if(initiatorType.equalsIgnoreCase("All DHCP"))
        {
            // "All DHCP" obtains targets elsewhere, so supplying either one is refused before any
            // block is allocated.
            if( (targets[0] != null) || (targets[1] != null) )
            {
                ASMLog.error.println("ERROR: All DHCP initiator cannot specify targets");
                return false;
            }
        }
        else
        {
            // Every other mode needs at least one target. With neither present, false is returned
            // and the previous block, if any, is kept.
            if( (targets[0] == null) && (targets[1] == null) )
            {
                ASMLog.error.println("ERROR: both targets null and not all DHCP initiator");
                return false;
            }
        }
     
        // create/initialize VPD block
        arrayVPDBytes = new byte[getParameterBlockLength()];
        
        // Version and level each take one byte; both are fixed at 1.
        arrayVPDBytes[OFFSET_VERSION] = VERSION_1;

        arrayVPDBytes[OFFSET_LEVEL] = LEVEL_1;

        // 420 = 0x01A4 splits into 0xA4 at offset 2 and 0x01 at offset 3.
        arrayVPDBytes[OFFSET_DATA_STRUCTURE_LENGTH] = (byte)((OFFSET_TARGET2_CHAP_PW+LENGTH_TARGET2_CHAP_PW) & 0xff);
        arrayVPDBytes[OFFSET_DATA_STRUCTURE_LENGTH+1] = (byte)((OFFSET_TARGET2_CHAP_PW+LENGTH_TARGET2_CHAP_PW) >> 8);

        // Must follow the allocation because it writes into arrayVPDBytes. Unknown strings become
        // mode byte 0.
        setStaticDynamicMode(initiatorType);

        // Options are assembled in a local copy and written to offset 6 in one step once both
        // targets are processed. Defaults set the DHCP format bit.
        byte[] options = new byte[LENGTH_OPTIONS];
        setOptionsDefaults(options);
        // Boot-LUN use is read from the initiator but forced off for the three DHCP modes, and the
        // boot-LUN bit is only written for the other modes.
        boolean useBootLUN = initiator.isBootLun();

        if( (initiatorType.equalsIgnoreCase("All DHCP")) ||
            (initiatorType.equalsIgnoreCase("All DHCP Except Security")) ||
            (initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) )
        {
            // a few other options conditions apply
            useBootLUN = false;
            // Overrides the default DHCP format bit with the initiator's vendor-specific flag.
            boolean dhcpIsVendorSpecific = initiator.isDhcpVendorSP();
            setOptionsDHCPOptionsFormat(options, dhcpIsVendorSpecific);
            String parmAcquisitionMode = initiator.getIdForParaAcq();
            setOptionsParameterAcquisitionMode(options, parmAcquisitionMode);

            // The scope/vendor ID field is written when the DHCP format is vendor-specific or
            // acquisition uses the scope/vendor ID.
            if( (dhcpIsVendorSpecific) || ( parmAcquisitionMode.equalsIgnoreCase("Scope/Vendor ID")) )
            {
                String scopeVendorID = initiator.getScopeVendorID();
                // The default is eight characters, exactly LENGTH_SCOPE_VENDORID, so it fills the
                // field with no zero terminator.
                if(scopeVendorID.equals(""))
                    scopeVendorID = "IBM ISAN"; // default
                copyStringIntoVPD(scopeVendorID, OFFSET_SCOPE_VENDORID, LENGTH_SCOPE_VENDORID);
            }

            // A client ID longer than eight bytes is refused by copyStringIntoVPD and the field
            // stays zero.
            if( parmAcquisitionMode.equalsIgnoreCase("Client ID"))
            {
                copyStringIntoVPD(initiator.getClientForParaAcq(), OFFSET_CLIENT_ALT_ID, LENGTH_CLIENT_ALT_ID);
            }

            // Only this mode carries a discovery server address and its usage code.
            if(initiatorType.equalsIgnoreCase("All DHCP Except Security and IP"))
            {
                setOptionsDiscoveryIPUsage(options, initiator.getDiscIPUsage());
                copyIPStringIntoVPD(initiator.getDiscoveryIP(), OFFSET_DISCOVERY_IPADDRESS);           
            }
        }
        else
        {
            // Sets bit 0x20 of options[0] when boot LUNs are off and clears it when on.
            setOptionsUseBootLUNs(options, useBootLUN);
        }
       
        // Presence bits are 0x80 for target 1 and 0x40 for target 2 in options[2]. A security
        // context is set only for a present target.
        if(targets[0] == null)
            setOptionsTargetPresence(options, 0, false);
        else
        {
            setOptionsTargetSecurityContext(options, targets[0].getSecurityContext(), 0);
            setOptionsTargetPresence(options, 0, true);
        }
        if(targets[1] == null)
            setOptionsTargetPresence(options, 1, false);
        else
        {
            setOptionsTargetSecurityContext(options, targets[1].getSecurityContext(), 1);
            setOptionsTargetPresence(options, 1, true);
        }
        // Copies all four option bytes to offsets 6 to 9.
        copyByteArrayIntoVPD(options, OFFSET_OPTIONS, LENGTH_OPTIONS);

        // if all dhcp, we're done
        if(initiatorType.equalsIgnoreCase("All DHCP"))
            return setChecksum();

        // "All DHCP Except Security" gets the initiator address by DHCP, so only the other modes
        // store it at offset 36.
        if(!initiatorType.equalsIgnoreCase("All DHCP Except Security"))
            copyIPStringIntoVPD(initiator.getIpAddress(), OFFSET_INITIATOR_IPADDRESS);
       
        // Initiator CHAP credentials are needed only when some target uses mutual authentication.
        // parseVPDBlock reads them back on the same condition.
        if( ((targets[0] != null) && (targets[0].getSecurityContext().equalsIgnoreCase("Mutual"))) ||
            ((targets[1] != null) && (targets[1].getSecurityContext().equalsIgnoreCase("Mutual"))) )
        {
            copyStringIntoVPD(initiator.getChapID(), OFFSET_INITIATOR_CHAP_ID, LENGTH_INITIATOR_CHAP_ID);
            copyStringIntoVPD(initiator.getChapPW(), OFFSET_INITIATOR_CHAP_PW, LENGTH_INITIATOR_CHAP_PW);
        }

        // A VLAN ID that is not a number or needs more than two bytes leaves the tag zero.
        copyNumericStringIntoVPD(initiator.getVlanID(), OFFSET_VLAN_TAG, LENGTH_VLAN_TAG);

        // Target CHAP credentials are stored for one-way and mutual security. An ID over 16 bytes
        // or a password over 24 bytes is refused and leaves zeros.
        if( (targets[0] != null) && ( (targets[0].getSecurityContext().equalsIgnoreCase("Oneway")) || (targets[0].getSecurityContext().equalsIgnoreCase("Mutual"))) )
        {
            copyStringIntoVPD(targets[0].getChapID(), OFFSET_TARGET1_CHAP_ID, LENGTH_TARGET1_CHAP_ID);
            copyStringIntoVPD(targets[0].getChapPW(), OFFSET_TARGET1_CHAP_PW, LENGTH_TARGET1_CHAP_PW);            
        }
        if( (targets[1] != null) && ( (targets[1].getSecurityContext().equalsIgnoreCase("Oneway")) || (targets[1].getSecurityContext().equalsIgnoreCase("Mutual"))) )
        {
            copyStringIntoVPD(targets[1].getChapID(), OFFSET_TARGET2_CHAP_ID, LENGTH_TARGET2_CHAP_ID);
            copyStringIntoVPD(targets[1].getChapPW(), OFFSET_TARGET2_CHAP_PW, LENGTH_TARGET2_CHAP_PW);            
        }
       
        // if all dhcp except security, we're done
        if(initiatorType.equalsIgnoreCase("All DHCP Except Security"))
            return setChecksum();
       
        // The "Except Security and IP" mode also stops here, so retry, timeout, IQN, subnet,
        // gateway and target address fields stay zero for both DHCP-except modes.
        if(initiatorType.equalsIgnoreCase("All DHCP Except Security and IP"))
            return setChecksum();
       
        // Stays -1 (0xFF, both nibbles 15) if the first count fails to parse. If only the second
        // fails, the high nibble is already set and the low nibble is 0.
        byte retryCount = -1;
        try
        {
        String sR1 = initiator.getTarget1RTCount();
        byte r1 = new Byte(sR1).byteValue();
        retryCount = (byte)(r1 << 4);
        String sR2 = initiator.getTarget2RTCount();
        byte r2 = new Byte(sR2).byteValue();
        // Only four bits of each count survive: r1's upper bits shift out of the byte and r2 is
        // masked. For example, "3" and "5" give 0x35.
        retryCount |= (r2 &0xf);
        }
        catch(Exception x)
        {
            // The failure is logged and the build goes on with whatever value retryCount holds.
            ASMLog.warning.println("WARNING: invalid retry count... will use default");
            ASMLog.warning.println(x);
        }
        arrayVPDBytes[OFFSET_RETRY_COUNT] = retryCount;  

        // 0x88 starts both nibbles at code 8 (20000 ms), so an unrecognised timeout string leaves
        // that target at 20000 ms. For example, "500 ms" then "200 ms" give 0x82 and then 0x12.
        byte timeoutEncoding = (byte)0x88;
        timeoutEncoding = setTimeoutEncoding(timeoutEncoding, 0, initiator.getTarget1Timeout());
        timeoutEncoding = setTimeoutEncoding(timeoutEncoding, 1, initiator.getTarget2Timeout());          
        arrayVPDBytes[OFFSET_TIMEOUT_VALUE] = timeoutEncoding;

       
        // The IQN is zero-padded to 72 bytes. A longer IQN is refused and the field stays zero.
        copyStringIntoVPD(initiator.getInitiatorIQN(), OFFSET_INITIATOR_IQN, LENGTH_INITIATOR_IQN);

        // The subnet mask and gateway use the eight-byte IP layout, zeros followed by four address
        // bytes.
        copyIPStringIntoVPD(initiator.getSubnet(), OFFSET_SUBNETMASK);
        copyIPStringIntoVPD(initiator.getGateway(), OFFSET_GATEWAY_IPADDRESS);

        // Target 1 address and port are written only when the target exists, for example port
        // "3260" becomes bytes 0xBC 0x0C.
        if(targets[0] != null)
        {
            copyIPStringIntoVPD(targets[0].getIpAddress(), OFFSET_TARGET1_IPADDRESS);
            copyNumericStringIntoVPD(targets[0].getTcpPort(), OFFSET_TARGET1_TCP_PORT, LENGTH_TARGET1_TCP_PORT);
            // Only "All VPD" stores target names. "All VPD Except Target Name" leaves the 72-byte
            // field zero.
            if(initiatorType.equalsIgnoreCase("All VPD"))
                copyStringIntoVPD(targets[0].getTargetIQN(), OFFSET_TARGET1_NAME, LENGTH_TARGET1_NAME);
            // The boot LUN is a single byte, so values above 255 are refused and the field stays
            // zero.
            if(useBootLUN)
                copyNumericStringIntoVPD(targets[0].getBootLun(), OFFSET_TARGET1_BOOT_LUN, LENGTH_TARGET1_BOOT_LUN);
        }  
      
        if(targets[1] != null)
        {
            copyIPStringIntoVPD(targets[1].getIpAddress(), OFFSET_TARGET2_IPADDRESS);
            copyNumericStringIntoVPD(targets[1].getTcpPort(), OFFSET_TARGET2_TCP_PORT, LENGTH_TARGET2_TCP_PORT);
            if(initiatorType.equalsIgnoreCase("All VPD"))
                copyStringIntoVPD(targets[1].getTargetIQN(), OFFSET_TARGET2_NAME, LENGTH_TARGET2_NAME);
            if(useBootLUN)
                copyNumericStringIntoVPD(targets[1].getBootLun(), OFFSET_TARGET2_BOOT_LUN, LENGTH_TARGET2_BOOT_LUN);
        }  
       
        // The checksum is computed after every field is in place. Writing a field after this call
        // would leave the checksum stale.
        return setChecksum();

    }

    /**
     * Adopts the given bytes as the working buffer and rebuilds an Initiator by reading the fields
     * for the stored mode. Decoding follows createVPDBlock's branches in reverse. Fields are read
     * at their fixed offsets only; the version, level, length and checksum bytes are not
     * consulted.
     */
    public Initiator parseVPDBlock(String initiatorName, byte[] parmBlockBytes)
    {
        // Reads run against this array, so it must be at least 420 bytes for the offsets below.
        arrayVPDBytes = parmBlockBytes;

        Initiator initiator = new Initiator();
        initiator.setDescription(initiatorName);
        // Any mode byte outside 1 to 4 decodes as "All DHCP".
        String initiatorType = getStaticDynamicMode();     
        initiator.setInitiatorType(initiatorType);

        // Works on a four-byte copy of the options area so the bit getters index it from 0.
        byte[] optionBytes = copyVPDIntoByteArray(OFFSET_OPTIONS, LENGTH_OPTIONS);

        if( (initiatorType.equalsIgnoreCase("All DHCP")) ||
            (initiatorType.equalsIgnoreCase("All DHCP Except Security")) ||
            (initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) )
        {
            // In the DHCP modes the boot-LUN bit is not read; it is read only in the else branch
            // below.
            initiator.setDhcpVendorSP(getOptionsDHCPOptionsFormat(optionBytes));

            String parmAcquisitionMode = getOptionsParameterAcquisitionModeString(optionBytes);
            initiator.setIdForParaAcq(parmAcquisitionMode);

            // Uses the same condition as createVPDBlock, so the scope/vendor ID is read only where
            // it was written.
            if( (initiator.isDhcpVendorSP()) || ( parmAcquisitionMode.equalsIgnoreCase("Scope/Vendor ID")) )
                initiator.setScopeVendorID(copyVPDIntoString(OFFSET_SCOPE_VENDORID, LENGTH_SCOPE_VENDORID));

            if( parmAcquisitionMode.equalsIgnoreCase("Client ID"))
            {
                initiator.setClientForParaAcq(copyVPDIntoString(OFFSET_CLIENT_ALT_ID, LENGTH_CLIENT_ALT_ID));
            }

            if(initiatorType.equalsIgnoreCase("All DHCP Except Security and IP"))
            {
                initiator.setDiscIPUsage(getOptionsDiscoveryIPUsageString(optionBytes));
                initiator.setDiscoveryIP(copyVPDIntoIPString(OFFSET_DISCOVERY_IPADDRESS));
            }

        }
        else
        {
            // The inverted bit decodes as true when 0x20 is clear. Target boot LUNs are read later
            // only if this flag is set.
            initiator.setBootLun(getOptionsUseBootLUNs(optionBytes));
        }

        // "All DHCP" carries only the header and options, so the initiator is returned with just
        // those values.
        if(initiatorType.equalsIgnoreCase("All DHCP"))
            return initiator;

        // Reads the address at offset 36 for every remaining mode except "All DHCP Except
        // Security", matching where createVPDBlock wrote it.
        if(!initiatorType.equalsIgnoreCase("All DHCP Except Security"))
        {
            initiator.setIpAddress(copyVPDIntoIPString(OFFSET_INITIATOR_IPADDRESS));
        }
        initiator.setVlanID(copyVPDIntoNumericString(OFFSET_VLAN_TAG, LENGTH_VLAN_TAG));

        // Set when either target uses mutual security. The initiator CHAP fields are read only
        // after both targets are checked.
        boolean hasInitiatorCHAP = false;
       
        // A target is rebuilt only when its presence bit is set. Its description is the initiator
        // name plus "targ1" with no separator.
        if(getOptionsTargetPresence(optionBytes, 0) == true)
        {
            Target target = new Target();
            target.setDescription(initiatorName +"targ1");

            // In both DHCP-except modes the target address, port, name and boot LUN are absent,
            // but the security context and CHAP fields are still read.
            if( (!initiatorType.equalsIgnoreCase("All DHCP Except Security")) &&
                (!initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) )
            {
                target.setIpAddress(copyVPDIntoIPString(OFFSET_TARGET1_IPADDRESS));
                target.setTcpPort(copyVPDIntoNumericString(OFFSET_TARGET1_TCP_PORT, LENGTH_TARGET1_TCP_PORT));
                if(initiatorType.equalsIgnoreCase("All VPD"))
                    target.setTargetIQN(copyVPDIntoString(OFFSET_TARGET1_NAME, LENGTH_TARGET1_NAME));
                // Depends on the boot-LUN flag already set on the initiator earlier in this
                // method.
                if(initiator.isBootLun())
                    target.setBootLun(copyVPDIntoNumericString(OFFSET_TARGET1_BOOT_LUN, LENGTH_TARGET1_BOOT_LUN));
            }
           
            // Target 1's context comes from the low nibble of options[0], and any code other than
            // 5 or 7 gives "None".
            String securityContext = getOptionsTargetSecurityContextString(optionBytes, 0);

            target.setSecurityContext(securityContext);
            if( (securityContext.equalsIgnoreCase("Oneway")) || (securityContext.equalsIgnoreCase("Mutual")) )
            {
                target.setChapID(copyVPDIntoString(OFFSET_TARGET1_CHAP_ID, LENGTH_TARGET1_CHAP_ID));
                target.setChapPW(copyVPDIntoString(OFFSET_TARGET1_CHAP_PW, LENGTH_TARGET1_CHAP_PW));

                // Mutual security also means the initiator's own CHAP credentials are present.
                if(securityContext.equalsIgnoreCase("Mutual"))
                    hasInitiatorCHAP = true;
            }

            initiator.setT1(target);
            initiator.setTarget1(target.getDescription());
        }

        // Mirrors target 1 using target 2's offsets and its context in bits 0x3c of options[1].
        if(getOptionsTargetPresence(optionBytes, 1) == true)
        {
            Target target = new Target();
            target.setDescription(initiatorName +"targ2");

            if( (!initiatorType.equalsIgnoreCase("All DHCP Except Security")) &&
                (!initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) )
            {
                target.setIpAddress(copyVPDIntoIPString(OFFSET_TARGET2_IPADDRESS));
                target.setTcpPort(copyVPDIntoNumericString(OFFSET_TARGET2_TCP_PORT, LENGTH_TARGET2_TCP_PORT));
                if(initiatorType.equalsIgnoreCase("All VPD"))
                    target.setTargetIQN(copyVPDIntoString(OFFSET_TARGET2_NAME, LENGTH_TARGET2_NAME));
                if(initiator.isBootLun())
                    target.setBootLun(copyVPDIntoNumericString(OFFSET_TARGET2_BOOT_LUN, LENGTH_TARGET2_BOOT_LUN));
            }

            String securityContext = getOptionsTargetSecurityContextString(optionBytes, 1);

            target.setSecurityContext(securityContext);
            if( (securityContext.equalsIgnoreCase("Oneway")) || (securityContext.equalsIgnoreCase("Mutual")) )
            {

                target.setChapID(copyVPDIntoString(OFFSET_TARGET2_CHAP_ID, LENGTH_TARGET2_CHAP_ID));
                target.setChapPW(copyVPDIntoString(OFFSET_TARGET2_CHAP_PW, LENGTH_TARGET2_CHAP_PW));

                if(securityContext.equalsIgnoreCase("Mutual"))
                    hasInitiatorCHAP = true;
            }

            initiator.setT2(target);
            initiator.setTarget2(target.getDescription());
        }


        // Reads initiator CHAP only when a mutual target was found, since createVPDBlock writes it
        // only then.
        if(hasInitiatorCHAP)
        {
            initiator.setChapID(copyVPDIntoString(OFFSET_INITIATOR_CHAP_ID, LENGTH_INITIATOR_CHAP_ID));
            initiator.setChapPW(copyVPDIntoString(OFFSET_INITIATOR_CHAP_PW, LENGTH_INITIATOR_CHAP_PW));
        }          

        // Both DHCP-except modes end here because createVPDBlock stops before the retry, timeout,
        // IQN, subnet and gateway fields.
        if( (initiatorType.equalsIgnoreCase("All DHCP Except Security")) ||
            (initiatorType.equalsIgnoreCase("All DHCP Except Security and IP")) )
            return initiator;

        // Masks before shifting so the byte's sign does not leak in. For example, 0x35 gives "3"
        // for target 1 and "5" for target 2.
        int t1RetryValue = (arrayVPDBytes[OFFSET_RETRY_COUNT] & 0xf0) >> 4;
        initiator.setTarget1RTCount(new Integer(t1RetryValue).toString());
        int t2RetryValue = (arrayVPDBytes[OFFSET_RETRY_COUNT] & 0xf);
        initiator.setTarget2RTCount(new Integer(t2RetryValue).toString());

        // Index 0 reads the low nibble and index 1 the high nibble of the timeout byte.
        initiator.setTarget1Timeout(getTimeoutEncoding(0));
        initiator.setTarget2Timeout(getTimeoutEncoding(1));

        initiator.setInitiatorIQN(copyVPDIntoString(OFFSET_INITIATOR_IQN, LENGTH_INITIATOR_IQN));

        initiator.setSubnet(copyVPDIntoIPString(OFFSET_SUBNETMASK));
        initiator.setGateway(copyVPDIntoIPString(OFFSET_GATEWAY_IPADDRESS));

        return initiator;
    }



    /**
     * Returns the working array itself, not a copy. It is null until createVPDBlock allocates a
     * block or parseVPDBlock adopts one.
     */
    public byte[] getVPDBlock()
    {
        return arrayVPDBytes;
    }

    /**
     * Maps codes 1 to 4 to their mode strings. Code 0 and any other value fall through to "All
     * DHCP".
     */
    private String getStaticDynamicMode()
    {
        byte mode = arrayVPDBytes[OFFSET_STATICDYNAMIC];

        if(mode == STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY)
            return "All DHCP Except Security";

        if(mode == STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY_INITIATOR_IP)
            return "All DHCP Except Security and IP";

        if(mode == STATICDYNAMIC_ALL_PARMS_PRESENT_EXCEPT_TARGET_NAME)
            return "All VPD Except Target Name";

        if(mode == STATICDYNAMIC_ALL_PARMS_PRESENT)
            return "All VPD";

        return "All DHCP";
    }

    /**
     * Case-insensitive match. Any string not listed, including "All DHCP", writes code 0.
     */
    private void setStaticDynamicMode(String modeStr)
    {
        byte mode = STATICDYNAMIC_ALL_PARMS_VIA_DHCP;

        if(modeStr.equalsIgnoreCase("All DHCP Except Security"))
            mode = STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY;
        else if(modeStr.equalsIgnoreCase("All DHCP Except Security and IP"))
            mode = STATICDYNAMIC_ALL_PARMS_VIA_DHCP_EXCEPT_SECURITY_INITIATOR_IP;
        else if(modeStr.equalsIgnoreCase("All VPD Except Target Name"))
            mode = STATICDYNAMIC_ALL_PARMS_PRESENT_EXCEPT_TARGET_NAME;
        else if(modeStr.equalsIgnoreCase("All VPD"))
            mode = STATICDYNAMIC_ALL_PARMS_PRESENT;

        arrayVPDBytes[OFFSET_STATICDYNAMIC] = mode;
    }

    /**
     * Clears all option bytes and then sets the DHCP format bit, so that bit is on unless the
     * caller clears it.
     */
    private byte[] setOptionsDefaults(byte[] options)
    {
        for(int i=0; i < options.length; i++)
            options[i] = 0;

        //default
        options = setOptionsDHCPOptionsFormat(options, true);
        return options;
    }

    /**
     * Bit 0x40 of options[0]; true means the vendor-specific DHCP format.
     */
    private boolean getOptionsDHCPOptionsFormat(byte[] options)
    {
        return (options[0] & 0x40) != 0;
    }
    private byte[] setOptionsDHCPOptionsFormat(byte[] options, boolean dhcpOptionsFormat)
    {
        if(dhcpOptionsFormat)
            options[0] |= 0x40;
        else
            options[0] &= (~0x40);

        return options;
    }

    /**
     * The bit is inverted: a clear 0x20 means boot LUNs are used.
     */
    private boolean getOptionsUseBootLUNs(byte[] options)
    {
        return (options[0] & 0x20) == 0;
    }
    /**
     * Clearing 0x20 turns boot LUNs on and setting it turns them off, matching
     * getOptionsUseBootLUNs.
     */
    private byte[] setOptionsUseBootLUNs(byte[] options, boolean useBootLUNs)
    {
        if(useBootLUNs)
            options[0] &= (~0x20);
        else
            options[0] |= 0x20;
        return options;
    }

    /**
     * Bit 0x10 of options[0], read and written by this pair of helpers.
     */
    private boolean getOptionsClearPersistentCredentialStore(byte[] options)
    {
        return (options[0] & 0x10) != 0;
    }
    private byte[] setOptionsClearPersistentCredentialStore(byte[] options, boolean cpcs)
    {
        if(cpcs)
            options[0] |= 0x10;
        else
            options[0] &= (~0x10);
        return options;
    }

    /**
     * Target 0 maps to mask 0x80 and target 1 to 0x40 in options[2]. Out-of-range indexes are
     * logged and read as absent.
     */
    private boolean getOptionsTargetPresence(byte[] options, int targetIndex)
    {
        if( (targetIndex < 0) || (targetIndex > 1) )
        {
            ASMLog.error.println("ERROR: invalid target index="+targetIndex);
            return false;
        }

        // Shifts the int before the byte cast, so index 1 gives 0x40 with no sign issue.
        byte mask =(byte) (0x80 >> targetIndex);

        return (options[2] & mask) != 0;
    }
    /**
     * Out-of-range indexes are logged and the options are returned unchanged.
     */
    private byte[] setOptionsTargetPresence(byte[] options, int targetIndex, boolean present)
    {
        if( (targetIndex < 0) || (targetIndex >= MAX_NUM_INITIATORS) )
        {
            ASMLog.warning.println("WARNING: invalid target index="+targetIndex);
            return options;
        }

        byte mask =(byte) (0x80 >> targetIndex);
        if(present)
            options[2] |= mask;
        else
            options[2] &= (~mask);

        return options;
    }

    /**
     * Codes 1 and 2 map to names, and 0 or 3 becomes "Ethernet MAC".
     */
    private String getOptionsParameterAcquisitionModeString(byte[] options)
    {
        byte mode = getOptionsParameterAcquisitionMode(options);

        if(mode == PARM_ACQUISITION_OPTION_SCOPE_VENDORID)
            return "Scope/Vendor ID";
        if(mode == PARM_ACQUISITION_OPTION_CLIENTID)
            return "Client ID";

        return "Ethernet MAC";
    }
    /**
     * Reads both two-bit fields of options[2]. If they differ, a warning is logged and the iSCSI
     * field (bits 0x0c) wins.
     */
    private byte getOptionsParameterAcquisitionMode(byte[] options)
    {
        byte iSCSIParmAcquisitionMode = (byte) ( (options[2] & 0x0c) >>> 2);
        byte ipParmAcquisitionMode =(byte) ( (options[2] & 0x30) >>> 4);       

        if(iSCSIParmAcquisitionMode != ipParmAcquisitionMode)
            ASMLog.warning.println("WARNING: IP and iSCSI parm acquisition modes not the same... will use latter");

        return iSCSIParmAcquisitionMode;
    }
    /**
     * Strings other than the two named modes select code 0, the Ethernet MAC mode.
     */
    private byte[] setOptionsParameterAcquisitionMode(byte[] options, String modeStr)
    {
        byte mode = PARM_ACQUISITION_OPTION_ENMAC;

        if(modeStr.equalsIgnoreCase("Scope/Vendor ID"))
            mode = PARM_ACQUISITION_OPTION_SCOPE_VENDORID;
        else if(modeStr.equalsIgnoreCase("Client ID"))
            mode = PARM_ACQUISITION_OPTION_CLIENTID;

        return setOptionsParameterAcquisitionMode(options, mode);
    }
    /**
     * Writes the same code into both fields. For example, code 2 (Client ID) sets 0x20 and 0x08,
     * giving 0x28 in those bits. The string overload only passes codes 0 to 2, which fit two bits.
     */
    private byte[] setOptionsParameterAcquisitionMode(byte[] options, byte mode)
    {
        options[2] &= (~0x30);
        options[2] |= (mode << 4);

        options[2] &= (~0x0c);
        options[2] |= (mode << 2); 

        return options;
    }

    /**
     * Codes 1 and 2 have names, and any other value reads back as "DHCP Server".
     */
    private String getOptionsDiscoveryIPUsageString(byte[] options)
    {
        byte usage = getOptionsDiscoveryIPUsage(options);

        if(usage == DISCOVERY_IP_USAGE_SLP_SERVER)
            return "SLP Server";
        if(usage == DISCOVERY_IP_USAGE_ISNS_SERVER)
            return "ISNS Server";

        return "DHCP Server";
    }
    /**
     * Low two bits of options[2].
     */
    private byte getOptionsDiscoveryIPUsage(byte[] options)
    {
        return (byte) (options[2] & 0x03);
    }
    /**
     * Unrecognised strings select code 0, the DHCP server.
     */
    private byte[] setOptionsDiscoveryIPUsage(byte[] options, String usageStr)
    {
        byte usage = DISCOVERY_IP_USAGE_DHCP_SERVER;

        if(usageStr.equalsIgnoreCase("SLP Server"))
            usage = DISCOVERY_IP_USAGE_SLP_SERVER;
        else if(usageStr.equalsIgnoreCase("ISNS Server"))
            usage = DISCOVERY_IP_USAGE_ISNS_SERVER;

        return setOptionsDiscoveryIPUsage(options, usage);
    }
    /**
     * Clears the two bits before ORing, so an earlier usage value is replaced rather than merged.
     */
    private byte[] setOptionsDiscoveryIPUsage(byte[] options, byte usage)
    {
        options[2] &= (~0x03);
        options[2] |= usage;

        return options;
    }

    /**
     * Only codes 5 and 7 are named. The IPsec codes and any other value read back as "None".
     */
    private String getOptionsTargetSecurityContextString(byte[] options, int target)
    {
        byte tsc = getOptionsTargetSecurityContext(options, target);

        if(tsc == TARGET_SECURITY_CONTEXT_ONEWAYSECURITY)
            return "Oneway";
        if(tsc == TARGET_SECURITY_CONTEXT_MUTUALSECURITY)
            return "Mutual";

        return "None";
    }
    /**
     * Target 0 uses the low nibble of options[0] and target 1 uses bits 0x3c of options[1]. Other
     * indexes return 0.
     */
    private byte getOptionsTargetSecurityContext(byte[] options, int target)
    {
        if(target ==0)
            return (byte)(options[0] & 0x0f);
        else if(target == 1)
            return (byte) ( (options[1] & 0x3c) >> 2);
        else
            return 0;
    }
    /**
     * Strings other than "Oneway" and "Mutual" encode as 0 (no security).
     */
    private byte[] setOptionsTargetSecurityContext(byte[] options, String contextStr, int target)
    {
        byte context = TARGET_SECURITY_CONTEXT_NOSECURITY;

        if(contextStr.equalsIgnoreCase("Oneway"))
            context = TARGET_SECURITY_CONTEXT_ONEWAYSECURITY;
        else if(contextStr.equalsIgnoreCase("Mutual"))
            context = TARGET_SECURITY_CONTEXT_MUTUALSECURITY;

        return setOptionsTargetSecurityContext(options, context, target);
    }
    /**
     * Clears the field before ORing so codes do not accumulate. Indexes other than 0 or 1 leave
     * the options untouched.
     */
    private byte[] setOptionsTargetSecurityContext(byte[] options, byte tsc, int target)
    {
        if(target ==0)
        {
            options[0] &= (~0x0f);
            options[0] |= tsc;
        }
        else if(target == 1)
        {
            options[1] &= (~0x3c);
            options[1] |= (tsc << 2);
        }
        return options;
    }
   
    /**
     * Target 0's transport is in the top two bits of options[1] and target 1's in the bottom two.
     * Other indexes return 0.
     */
    private byte getOptionsTargetSecurityTransport(byte[] options, int target)
    {
        if(target ==0)
            return (byte) ( (options[1] & 0xc0) >> 6);
        else if(target ==1)
           return (byte) ( (options[1] & 0x03) );
        else
            return 0;
    }
    /**
     * Same clear-then-OR pattern as the context setter, on options[1].
     */
    private byte[] setOptionsTargetSecurityTransport(byte[] options, byte tst, int target)
    {
        if(target ==0)
        {
            options[1] &= (~0xc0);
            options[1] |= (tst << 6);
        }
        else if(target ==1)
        {
            options[1] &= (~0x03);
            options[1] |= tst;
        }
       
        return options;
    }
   
    /**
     * Decodes a zero-padded ASCII field. Reading stops at the first zero byte or at the field
     * length, and a request that runs past 432 bytes is shortened and logged.
     */
    private String copyVPDIntoString(int offset, int length)
    {
        int truncLength = length;
        if(offset + length> getParameterBlockLength()) 
        {
            truncLength = getParameterBlockLength() - offset;
            ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset="+offset);
        }

        String str = null;

        // find smallest length (up to a 0)
        int fieldDataLength = 0;
        // An unterminated field, such as an eight-character scope ID, is read for its full length.
        while( (fieldDataLength < truncLength) && ( this.arrayVPDBytes[offset+fieldDataLength] != 0) )
            fieldDataLength++;

        truncLength = Math.min(truncLength, fieldDataLength);

        try
        {
            // If the ASCII charset is unavailable, the error is logged and an empty string is
            // returned.
            str = new String(arrayVPDBytes, offset, truncLength, "ASCII");
        }
        catch(UnsupportedEncodingException uex)
        {
            ASMLog.error.println(uex);
            str = "";
        }

        return str;
    }

    /**
     * Encodes with the platform default charset and refuses any value longer than the field.
     * Shorter values are zero-padded so no earlier content is left behind. An exact-length value
     * has no terminator, which copyVPDIntoString allows for.
     */
    private boolean copyStringIntoVPD(String data, int offset, int length)
    {
        if(offset + length> getParameterBlockLength())
        {
            ASMLog.error.println("ERROR: too long for vpd area, offset="+offset);
            return false;
        }

        byte[] dataBytes = data.getBytes();

        // On refusal nothing is written and the field keeps its previous bytes.
        if(dataBytes.length > length)
        {
            ASMLog.error.println("ERROR: string too long for field, offset="+offset);
            return false;
        }

        // do copy
        System.arraycopy(dataBytes, 0, this.arrayVPDBytes, offset, dataBytes.length);

        // pad with 0s
        for(int i=dataBytes.length; i < length; i++)
            this.arrayVPDBytes[offset+i] = 0;
       
        // Returns true only once the copy and padding are done.
        return true;
    }
    /**
     * Rebuilds a little-endian unsigned number. For example, bytes 0xBC 0x0C give 0xBC + (0x0C <<
     * 8) = 3260, returned as "3260".
     */
    private String copyVPDIntoNumericString(int offset, int length)
    {
        int truncLength = length;
        if(offset + length> getParameterBlockLength()) 
        {
            truncLength = getParameterBlockLength() - offset;
            ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset="+offset);
        }

        int value = 0;
        // Masks each byte with 0xff so bytes at 0x80 and above are not read as negative.
        for(int i=0; i < truncLength; i++)
            value += (((int)this.arrayVPDBytes[offset+i] & 0xff) << (8* i));

        return new Integer(value).toString();
    }
    /**
     * Parses a decimal string and stores it little-endian in length bytes. It refuses non-numbers
     * and values needing more bytes. A value that is not above zero writes all zero bytes.
     */
    private boolean copyNumericStringIntoVPD(String data, int offset, int length)
    {
        if(offset + length> getParameterBlockLength())
        {
            ASMLog.error.println("ERROR: too long for vpd area, offset="+offset);
            return false;
        }

        int value = 0;
        try
        {
            value = new Integer(data).intValue();
        }
        catch(Exception x)
        {
            ASMLog.error.println("ERROR: invalid string, offset="+offset);
            return false;
        }

        // little-endian, one byte at a time
        byte[] dataBytes = new byte[length];
        // For example, "3260" in two bytes becomes 0xBC, 0x0C.
        for(int i=0; i < length; i++)
        {
            if(value > 0)
            {
                dataBytes[i] = (byte) (value & 0xff);
                value = value >>> 8;
            }
            else
                dataBytes[i] = 0;
        }
        // Leftover value means the number did not fit. For example, "300" in one byte leaves 1, so
        // nothing is copied and false is returned.
        if(value > 0)
        {
            ASMLog.error.println("ERROR: number too large, offset="+offset);
            return false;
        }

        // The block is changed only after the whole value has been encoded.
        System.arraycopy(dataBytes, 0, this.arrayVPDBytes, offset, length);
        return true;
    }

    /**
     * Returns a new array so callers can index the field from 0 without touching the block.
     */
    private byte[] copyVPDIntoByteArray(int offset, int length)
    {  
        int truncLength = length;
        if(offset + length> getParameterBlockLength())
        {
            truncLength = getParameterBlockLength() - offset;
            ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset="+offset);
        }
        byte[] bytes = new byte[truncLength];
        System.arraycopy(this.arrayVPDBytes, offset, bytes, 0, bytes.length);

        return bytes;
    }
    /**
     * Copies at most length bytes and stops at the end of the source. The offset advances only
     * with copied bytes, and the method always returns true.
     */
    private boolean copyByteArrayIntoVPD(byte[] sourceByteArray, int offset, int length)
    {
        for(int i=0; i < length; i++)
        {
            if(i < sourceByteArray.length)
            {
                this.arrayVPDBytes[offset] = sourceByteArray[i];
                offset++;
            }
        }
        return true;
    }


    private String copyVPDIntoIPString(int offset)
    {  
        int truncLength = LENGTH_TARGET1_IPADDRESS;
        if(offset + LENGTH_TARGET1_IPADDRESS> getParameterBlockLength()) 
        {
            truncLength = getParameterBlockLength() - offset;
            ASMLog.warning.println("WARNING: requesting more data than vpd contains, offset="+offset);
        }
             
        // the IPv4 address is held in the last four bytes of the field
        StringBuffer sBuf = new StringBuffer();
        sBuf.append(arrayVPDBytes[offset+4] & 0xff); sBuf.append(".");
        sBuf.append(arrayVPDBytes[offset+5] & 0xff); sBuf.append(".");
        sBuf.append(arrayVPDBytes[offset+6] & 0xff); sBuf.append(".");
        sBuf.append(arrayVPDBytes[offset+7] & 0xff);

        return sBuf.toString();
    }

   
    /**
     * Parses dotted text into four bytes. If fewer than four parts are present or any part is not
     * a number, false is returned and the field is left untouched.
     */
    private boolean copyIPStringIntoVPD(String ipData, int offset)
    {
        try
        {
            // nextToken(".") changes the tokenizer's delimiters. The fourth nextToken() keeps "."
            // as its delimiter, so text after a fourth dot is ignored.
            StringTokenizer st = new StringTokenizer(ipData);
            String ipTxt1 = st.nextToken(".");
            String ipTxt2 = st.nextToken(".");
            String ipTxt3 = st.nextToken(".");
            String ipTxt4 = st.nextToken();

            // All four parts are parsed before anything is written, so a parse failure cannot
            // leave a half-written address.
            byte ipByte1 = new Integer(ipTxt1).byteValue();
            byte ipByte2 = new Integer(ipTxt2).byteValue();
            byte ipByte3 = new Integer(ipTxt3).byteValue();
            byte ipByte4 = new Integer(ipTxt4).byteValue();
            
            // The first four bytes of the eight-byte field are zeroed and the address goes in
            // bytes 4 to 7, the layout copyVPDIntoIPString reads.
            arrayVPDBytes[offset] = (byte) 0;
            arrayVPDBytes[offset+1] = (byte) 0;
            arrayVPDBytes[offset+2] = (byte) 0;
            arrayVPDBytes[offset+3] = (byte) 0;
           
            arrayVPDBytes[offset+4] = ipByte1;
            arrayVPDBytes[offset+5] = ipByte2;
            arrayVPDBytes[offset+6] = ipByte3;
            arrayVPDBytes[offset+7] = ipByte4;

        }
        catch(Exception x)
        {
            ASMLog.error.println("ERROR: parse IP address failed, offset="+offset);
            return false;
        }
        return true;
    }
   

    /**
     * Turns one nibble of the timeout byte into text. Codes 0, 1, 2 and 4 have their own names,
     * and any other nibble reads as "20000 ms".
     */
    private String getTimeoutEncoding(int targetIndex)
    {
       
        // The signed byte is shifted and then masked, so the sign bits never reach the result. For
        // 0x12, index 0 gives 2 ("500 ms") and index 1 gives 1 ("200 ms").
        int timeoutEncoding = (arrayVPDBytes[OFFSET_TIMEOUT_VALUE] >> (targetIndex * 4)) & 0x0f;
       
        if(timeoutEncoding == 0)
            return "100 ms";
       
        if(timeoutEncoding == 1)
            return "200 ms";
       
        if(timeoutEncoding == 2)
            return "500 ms";
       
        if(timeoutEncoding == 4)
            return "2000 ms";
       
        return "20000 ms";
       
    }
    /**
     * Replaces only the target's nibble in the passed-in byte and leaves the other target's nibble
     * as it was. An unrecognised string returns the byte unchanged.
     */
    private byte setTimeoutEncoding(byte timeoutEncoding, int targetIndex, String timeoutStr)
    {
        // Index 0 gives mask ~0x0f and index 1 gives ~0xf0.
        int mask = ~(0xf << (targetIndex * 4));
       
        if(timeoutStr.equalsIgnoreCase("100 ms"))
            timeoutEncoding &=  mask;
       
        else if(timeoutStr.equalsIgnoreCase("200 ms"))
        {
            timeoutEncoding &=  mask;
            timeoutEncoding |= (0x1 << (targetIndex * 4));           
        }
        else if(timeoutStr.equalsIgnoreCase("500 ms"))
        {
            timeoutEncoding &=  mask;
            timeoutEncoding |= (0x2 << (targetIndex * 4));           
        }
        else if(timeoutStr.equalsIgnoreCase("2000 ms"))
        {
            timeoutEncoding &=  mask;
            timeoutEncoding |= (0x4 << (targetIndex * 4));           
        }
        else if(timeoutStr.equalsIgnoreCase("20000 ms"))
        {
            timeoutEncoding &=  mask;
            timeoutEncoding |= (0x8 << (targetIndex * 4));           
        }
       
        // Keeps the low eight bits of the combined value, which hold both nibbles.
        return (byte)(timeoutEncoding & 0x000000ff);
    }

    /**
     * Always returns true, which createVPDBlock passes on as its own result.
     */
    private boolean setChecksum()
    {
        // Zeroing first keeps an old checksum out of the sum, so bytes 0 to 419 then total zero
        // modulo 256.
        this.arrayVPDBytes[OFFSET_CHECKSUM] = 0;
        this.arrayVPDBytes[OFFSET_CHECKSUM] = calculateChecksum(this.arrayVPDBytes, OFFSET_TARGET2_CHAP_PW+LENGTH_TARGET2_CHAP_PW);
        return true;
    }

    /**
     * Adds the first length bytes in wrapping byte arithmetic and returns the negated sum.
     */
    private byte calculateChecksum(byte[] arrayBytes, int length)
    {
        byte sum = 0;
        for(int i=0; i < length; i++)
            sum += arrayBytes[i];

        // For example, a sum of 0x37 gives 0xC9, and 0x37 + 0xC9 = 0x100, which wraps to 0.
        byte checksum = (byte) (0 - sum);
        return checksum;
    }   
}
