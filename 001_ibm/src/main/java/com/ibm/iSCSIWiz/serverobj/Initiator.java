/*
 * Models one iSCSI initiator as the wizard edits it. It holds network address settings, CHAP
 * credentials, DHCP options and up to maxTargets boot-target slots; each slot has a target ID, a
 * retry string and a 4-bit timeout. Its ID comes from wizardDataBase when the object is built, and
 * needsTarget later searches the same database for an enabled boot attempt that names that ID.
 * validAndComplete picks the fields it checks from staticDynamicMode. The mode,
 * parameter-acquisition and discovery-usage setters replace unknown values with a default and
 * return false instead of storing them.
 */
package com.ibm.iSCSIWiz.serverobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.utils.IPTextField;

public class Initiator {

    /**
     * The first constructor call prints FILENAME and CHECKIN together; printversion then drops to
     * false, so the line appears once per class load.
     */
    private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/Initiator.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN = "07/03/01 01:59:28";
    private static boolean printversion = true;

    /**
     * Sizes arrayTargetIDs and arrayRetries and bounds every index check below; the timeout nibble
     * packing only has room for indices 0 and 1.
     */
    private static int maxTargets = 2;

    /**
     * Set by the constructor from wizardDataBase; needsTarget compares boot attempts' initiator
     * IDs against it with equals.
     */
    private String ID;
    
    private String desc;
    
    private String IP;
    
    private String IQN;
    
    private String subnet;
    
    private String vlan;
    
    private String gateway;
    
    private String discoveryIP;

    /**
     * Only the three DISCOVERIPUSAGE constants reach this field: the constructor sets the
     * DHCP-server one, and setDiscoveryIPUsage falls back to it for anything else.
     */
    private byte discoveryIPUsage;

    private String chapID;

    private String chapPW;

    private boolean hwInitiator;

    /**
     * Ranges from 0 to 4; validAndComplete uses it to choose which fields to check.
     */
    private byte staticDynamicMode;

    private boolean dhcpOptionsFormat;

    private String scopeVendorID;

    private String clientID;

    /**
     * setParameterAcquisitionMode restricts this to the ENMAC, scope-vendor-ID and client-ID
     * constants.
     */
    private byte parameterAcquisitionMode;

    /**
     * Packs two 4-bit timeouts into one byte, slot 0 in the high nibble; the start value 0x88
     * gives 8 for both slots.
     */
    private byte timeoutEncoding;

    private boolean useBootLUNs;

    private boolean clearPersistentCredentialStore;

    /**
     * Indexed 0 to maxTargets-1; each entry stays null until setTargetID fills it.
     */
    private String[] arrayTargetIDs;

    /**
     * Retry counts are kept as strings, one per slot, each starting at "15".
     */
    private String[] arrayRetries;

    /**
     * Sets every field to its default and creates both slot arrays, then takes the next free
     * initiator ID from dataBase.
     */
    public Initiator(wizardDataBase dataBase) {
        if (printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
        desc = "UNKNOWN";
        IP = "0.0.0.0";
        IQN = "iqn.1986-03.com.ibm:";
        subnet = "255.255.255.0";
        vlan = "0";
        gateway = "0.0.0.0";
        discoveryIP = "0.0.0.0";
        discoveryIPUsage = ParameterBlock.DISCOVERIPUSAGEDHCPSERVER;
        chapID = "";
        chapPW = "";
        hwInitiator = false;
        staticDynamicMode = 0;
        dhcpOptionsFormat = true;
        scopeVendorID = "IBM ISAN";
        clientID = "";
        parameterAcquisitionMode = ParameterBlock.ENMACPARAMETERACQUISITIONOPTION;
        timeoutEncoding = (byte)0x88;
        useBootLUNs = false;
        clearPersistentCredentialStore = true;
        arrayTargetIDs = new String[maxTargets];
        arrayRetries = new String[maxTargets];
        // Only the retries get a start value; the target ID slots stay null.
        for (int i=0;i<maxTargets;i++) {
            arrayRetries[i] = "15";
        }
        String mID = dataBase.getAvailInitiatorID();
        ID = mID;
    }

    /**
     * Uses the same defaults as the one-argument constructor; only the ID source differs, because
     * the free ID is requested for the given server.
     */
    public Initiator(wizardDataBase dataBase, Server server) {
        if (printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
        desc = "UNKNOWN";
        IP = "0.0.0.0";
        IQN = "iqn.1986-03.com.ibm:";
        subnet = "255.255.255.0";
        vlan = "0";
        gateway = "0.0.0.0";
        discoveryIP = "0.0.0.0";
        discoveryIPUsage = ParameterBlock.DISCOVERIPUSAGEDHCPSERVER;
        chapID = "";
        chapPW = "";
        hwInitiator = false;
        staticDynamicMode = 0;
        dhcpOptionsFormat = true;
        scopeVendorID = "IBM ISAN";
        clientID = "";
        parameterAcquisitionMode = ParameterBlock.ENMACPARAMETERACQUISITIONOPTION;
        timeoutEncoding = (byte)0x88;
        useBootLUNs = false;
        clearPersistentCredentialStore = true;
        arrayTargetIDs = new String[maxTargets];
        arrayRetries = new String[maxTargets];
        for (int i=0;i<maxTargets;i++) {
            arrayRetries[i] = "15";
        }
        String mID = dataBase.getAvailInitiatorID(server);
        ID = mID;
        
    }

    public String getID() {
        return ID;
    }

    /**
     * Always returns true; the ID is stored without any check against the database.
     */
    public boolean setID(String ID) {
        this.ID = ID;
        return true;
    }

    /**
     * Returns false at the first failing check, after printing which field failed, and true
     * otherwise. In mode 2, for example, it checks desc, VLAN, CHAP, IP and discovery IP, then
     * returns before the IQN, subnet and gateway checks, which only modes 3 and 4 reach.
     */
    public boolean validAndComplete() {

        if (desc == null || desc.length() == 0) {
            System.out.println("Initiator.validAndComplete: Missing Desc for Initiator");
            return false;
        }
        // Mode 0 needs no further checks; mode 1 only VLAN and CHAP
        if (staticDynamicMode == 0) {
        }
        else {
            if (vlan == null || vlan.length() == 0) {
                System.out.println("Initiator.validAndComplete: Invalid VLAN for Initiator " + desc);
                return false;
            }
            try {
                // This only checks that the text parses as an int; a NumberFormatException lands
                // in the catch and fails the check.
                new Integer(vlan).intValue();
            }
            catch (Exception e) {
                System.out.println("Initiator.validAndComplete: Invalid VLAN for Initiator " + desc);
                return false;
            }
            // An empty CHAP ID passes and needs no password; only a non-empty ID demands a
            // non-empty chapPW.
            if (chapID == null) {
            System.out.println("Initiator.validAndComplete: Null CHAP ID for Initiator " + desc);
                return false;
            }
            if (chapID != null && chapID.length() != 0) {
                if (chapPW == null || chapPW.length() == 0) {
                    System.out.println("Initiator.validAndComplete: Missing Chap PW for Initiator " + desc);
                    return false;
                }
            }
            if (staticDynamicMode == 1) {
            }
            else {
                if (IP == null || IP.length() < 7) {
                    System.out.println("Initiator.validAndComplete: Invalid IP for Initiator " + desc);
                    return false;
                }
                IPTextField ip = new IPTextField();
                ip.setText(IP);
                if (!ip.isValidIP()) {
                    System.out.println("Initiator.validAndComplete: Invalid IP for Initiator " + desc);
                    return false;
                }
                // In mode 2 the method checks the discovery address and returns here, so IQN,
                // subnet and gateway are not checked.
                if(staticDynamicMode == 2) {
                    if (discoveryIP == null || discoveryIP.length() < 7) {
                        System.out.println("Initiator.validAndComplete: Invalid Discovery IP for Initiator " + desc);
                        return false;
                    }
                    IPTextField dip = new IPTextField();
                    dip.setText(discoveryIP);
                    if (!dip.isValidIP()) {
                        System.out.println("Initiator.validAndComplete: Invalid Discovery IP for Initiator " + desc);
                        return false;
                    }
                    return true;
                }                    
                if (IQN == null || IQN.length() == 0) {
                    System.out.println("Initiator.validAndComplete: Invalid IQN for Initiator " + desc);
                    return false;
                }
                if (subnet == null || subnet.length() < 7) {
                    System.out.println("Initiator.validAndComplete: Invalid Subnet for Initiator " + desc);
                    return false;
                }
                ip = new IPTextField();
                ip.setText(subnet);
                if (!ip.isValidIP()) {
                    System.out.println("Initiator.validAndComplete: Invalid Subnet for Initiator " + desc);
                    return false;
                }
                // An empty gateway passes; a non-empty one must pass the same length and
                // IPTextField checks as the other addresses.
                if (gateway == null) {
                    System.out.println("Initiator.validAndComplete: Invalid Gateway for Initiator " + desc);
                    return false;
                }
                if (!gateway.equals("")) {
                    if (gateway.length() < 7) {
                        System.out.println("Initiator.validAndComplete: Invalid Gateway for Initiator " + desc);
                        return false;
                    }
                    ip = new IPTextField();
                    ip.setText(gateway);
                    if (!ip.isValidIP()) {
                        System.out.println("Initiator.validAndComplete: Invalid Gateway for Initiator " + desc);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
        
    public void setVlan(String vlan) {
        this.vlan = vlan;
    }

    public String getVlan () {
        return vlan;
    }

    public void setSubnet (String subnet) {
        this.subnet = subnet;
    }

    public String getSubnet () {
        return subnet;
    }

    public void setGW (String gateway) {
        if (gateway.equals("")) {
            this.gateway = "0.0.0.0";
        } else {
            this.gateway = gateway;
        }
    }

    public String getGW () {
        return gateway;
    }

    public void setChapID (String chapID) {
        this.chapID = chapID;
    }

    public String getChapID() {
        return chapID;
    }

    public void setChapPW(String chapPW) {
        this.chapPW = chapPW;
    }
        
    /**
     * Builds a String from the characters of the array.
     */
    public void setChapPW(char[] chapPW) {
        this.chapPW = new String(chapPW);
    }

    public String getChapPW() {
        return chapPW;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getIP() {
        return IP;
    }

    public void setDiscoveryIP(String discoveryIP) {
        this.discoveryIP = discoveryIP;
    }

    public String getDiscoveryIP() {
        return discoveryIP;
    }

    public void setIQN(String IQN) {
        this.IQN = IQN; 
    }

    public String getIQN() {
        return IQN;
    }

    // Each target's timeout is a 4-bit field of timeoutEncoding, index 0 in the high nibble
    public void setTimeout(byte timeout, int index) {
        if (index >= 0 && index < maxTargets) {
            // Clears the target nibble first, so the OR on the next line cannot mix old and new
            // bits; the other nibble is left as it is.
            timeoutEncoding = (byte) (timeoutEncoding &(~((byte)0xf << 4*(1-index))));
            // For index 1 the shift is 4*(1-1)=0: starting from 0x88, the previous line leaves
            // 0x80, and OR-ing timeout 3 gives 0x83. Index 0 shifts by 4 and writes the high
            // nibble instead.
            timeoutEncoding = (byte) (timeoutEncoding|(timeout<< 4*(1-index)));
        }
    }

    public byte getTimeout(int index) {
        // Any index outside 0 to maxTargets-1 returns 8, the nibble value of the default encoding.
        byte mTimeout = 8;
        if (index >= 0 && index < maxTargets) {
            // The & 0xf drops the sign-extension bits. For 0x83 at index 0, the negative byte
            // shifts right to ...F8 and masking gives 8; index 1 gives 3.
            mTimeout = (byte) ((timeoutEncoding>>4*(1-index)) & 0xf);
        }
        return mTimeout;
    }

    /**
     * Replaces both packed timeouts at once.
     */
    public void setTimeoutEncoding(byte timeoutEncoding) {
	this.timeoutEncoding = timeoutEncoding;
    }

    public byte getTimeoutEncoding() {
	return timeoutEncoding;
    }

    public void setHWInitiator(boolean hwInitiator) {
        this.hwInitiator = hwInitiator;
    }

    public boolean getHWInitiator() {
        return hwInitiator;
    }

    public void setClearPersistentCredentialStore(boolean clearPersistentCredentialStore) {
        this.clearPersistentCredentialStore = clearPersistentCredentialStore;
    }
    
    public boolean getClearPersistentCredentialStore() {
        return clearPersistentCredentialStore;
    }

    public void setUseBootLUNs(boolean useBootLUNs)  {
	this.useBootLUNs = useBootLUNs;
    }
    
    public boolean getUseBootLUNs() {
        return useBootLUNs;
    }

    public void setDHCPOptionsFormat(boolean dhcpOptionsFormat) {
        this.dhcpOptionsFormat = dhcpOptionsFormat;
    }

    public boolean getDHCPOptionsFormat() {
        return dhcpOptionsFormat;
    }

    /**
     * Accepts 0 through 4; any other value stores 0 and returns false, so the field never leaves
     * that range.
     */
    public boolean setStaticDynamicMode(byte mode) {
        if (mode == 0 || mode == 1 || mode == 2 || mode == 3 
               ||  mode == 4) {
                    this.staticDynamicMode = mode;
                    return true;
        } else {
            System.out.println("Initiator.setStaticDynamic: unrecognized mode");
            this.staticDynamicMode = 0;
            return false;
        }
    }

    public byte getStaticDynamicMode() {
        return staticDynamicMode;
    }

    public void setScopeVendorID(String scopeVendorID) {
        this.scopeVendorID = scopeVendorID;
    }

    public String getScopeVendorID() {
        return scopeVendorID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientID() {
        return clientID;
    }

    /**
     * An unknown value stores ENMACPARAMETERACQUISITIONOPTION, the constructor default, and
     * returns false.
     */
    public boolean setParameterAcquisitionMode(byte parameterAcquisitionMode) {
        if (parameterAcquisitionMode == ParameterBlock.ENMACPARAMETERACQUISITIONOPTION || parameterAcquisitionMode == ParameterBlock.SCOPEVENDORIDPARAMETERACQUISITIONOPTION 
            || parameterAcquisitionMode == ParameterBlock.CLIENTIDPARAMETERACQUISITIONOPTION) {
                this.parameterAcquisitionMode = parameterAcquisitionMode;
                return true;
        } else {
            System.out.println("Initiator.setParameterAcquisitionMode: unrecognized mode");
            this.parameterAcquisitionMode = ParameterBlock.ENMACPARAMETERACQUISITIONOPTION;
            return false;
        }
    }

    public byte getParameterAcquisitionMode() {
        return parameterAcquisitionMode;
    }

    /**
     * Follows the same fallback: an unknown value stores the DHCP-server usage and returns false.
     */
    public boolean setDiscoveryIPUsage(byte discoveryIPUsage) {
        if (discoveryIPUsage == ParameterBlock.DISCOVERIPUSAGEDHCPSERVER || discoveryIPUsage == ParameterBlock.DISCOVERIPUSAGESLPSERVER 
               ||  discoveryIPUsage == ParameterBlock.DISCOVERIPUSAGEISNSSERVER) {
                    this.discoveryIPUsage = discoveryIPUsage;
                    return true;
        } else {
            System.out.println("Initiator.setDiscoveryIPUsage: unrecognized mode");
            this.discoveryIPUsage = ParameterBlock.DISCOVERIPUSAGEDHCPSERVER;
            return false;
        }
    }

    public byte getDiscoveryIPUsage() {
        return discoveryIPUsage;
    }

    // arrayTargetIDs holds the IDs of the assigned targets
    public void setTargetID(Target target, int index) {
        // A null target empties the slot at index; otherwise only the target's current ID string
        // is copied, so a later setID on that Target is not seen here.
        if (target == null) {
            arrayTargetIDs[index] = null;
            return;
        }
        // For a non-null target, an out-of-range index changes nothing.
        if (index >= 0 && index < maxTargets) {
            arrayTargetIDs[index] = target.getID();
        }
    }

    /**
     * Returns null both for an empty slot and for an index outside the range, so a caller cannot
     * tell the two apart.
     */
    public String getTargetID(int index) {
         if (index >= 0 && index < maxTargets) {
            return arrayTargetIDs[index];
        }
        return null;
    }
    
    // a null retry is ignored
    public void setRetry(String retry, int index) {
         if (retry == null) {
            return;
        }
        // An out-of-range index is also ignored without any message.
        if (index >= 0 && index < maxTargets) {
            arrayRetries[index] = retry;
        }
    }

    /**
     * Returns null for an index outside 0 to maxTargets-1, the same as getTargetID.
     */
    public String getRetry(int index) {
         if (index >= 0 && index < maxTargets) {
            return arrayRetries[index];
        }
        return null;
    }

    /**
     * Gives the slot count shared by all instances, which is the upper bound for the index
     * arguments above.
     */
    public static int getMaxTargets() {
        return maxTargets;
    }

    // True if this initiator is not in mode 0 and an enabled boot attempt
    // of any server uses it
    public boolean needsTarget(wizardDataBase dataBase) {
        if (getStaticDynamicMode() == 0) {
            return false;
        }
        // Scans every server and every boot-attempt slot up to Server.getMaxBootAttempts(), skips
        // null or disabled attempts, and returns on the first match.
        Server servers[] = dataBase.getServers();
        int index, index2;
        for (index = 0; index < servers.length; index++) {
            for (index2 = 0; index2 < Server.getMaxBootAttempts(); index2++) {
                 BootAttempt bootAttempt = servers[index].getBootAttempt(index2);
                if (bootAttempt != null) {
                    if (bootAttempt.getEnabled()) {
                        String mInitiatorID = bootAttempt.getInitiatorID();
                        // Skips attempts with a null initiator ID; IDs are compared by equals, not
                        // by reference.
                        if (mInitiatorID != null && mInitiatorID.equals(getID())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Resets the identity, address and CHAP fields and sets mode 4, so validAndComplete will then
     * check IP, IQN, subnet and gateway. It leaves the ID, vlan, the discovery, DHCP and boolean
     * settings, and target slot 1 unchanged.
     */
    public void setDefaultValue() {
        desc = "UNKNOWN";
        IP = "0.0.0.0";
        IQN = "iqn.1986-03.com.ibm:";
        subnet = "255.255.255.0";
        gateway = "0.0.0.0";
        chapID = "";
        chapPW = "";
        staticDynamicMode = 4;
        // Goes through setTimeout, so only the high nibble changes and slot 1's timeout is kept.
        setTimeout(ParameterBlock.TIMEOUTVALUE20000, 0);
        setRetry("15", 0);
        return;
    }

}
