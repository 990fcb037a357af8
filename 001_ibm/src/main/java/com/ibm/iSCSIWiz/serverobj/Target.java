/*
 * Models one boot target as the wizard edits it: address and TCP port, boot LUN with its type,
 * IQN, CHAP credentials, and a security context and transport. Its ID comes from wizardDataBase at
 * construction, and Initiator stores that ID, not the object, in its target slots. The setters
 * store values unchecked. validAndComplete then checks every field in a fixed order and stops at
 * the first failure; unlike Initiator, it has no mode that skips checks.
 */
package com.ibm.iSCSIWiz.serverobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.LUN;

public class Target {

    private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/Target.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN = "07/03/01 01:59:35";
    private static boolean printversion = true;

    private String ID;
    
    private String desc;
    
    private String IP;
    
    private String tcp;
    
    private String bootLUN;
    
    /**
     * Passed to LUN.isValid together with bootLUN; the constructors set it to -1, but
     * setDefaultValue sets it to 0.
     */
    private int bootLUNType;
    
    private String size;
    
    private String IQN;
    
    private String chapID;
    
    private String chapPW;
    
    /**
     * validAndComplete accepts only 0, 5, 7, 8 and three named IPsec constants; 7 and the two
     * CHAP-ID constants also require a CHAP ID and password.
     */
    private byte securityContext;
    
    private byte securityTransport;
    
    /**
     * Sets the defaults, including port "3260" (the standard iSCSI TCP port) and the UDP transport
     * constant, then takes the next free target ID from dataBase.
     */
    public Target(wizardDataBase dataBase) {
        if (printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
        desc = "UNKNOWN";
        IP = "0.0.0.0";
        tcp = "3260";
        bootLUN = "0";
        bootLUNType = -1;
        size = "";
        IQN = "iqn.1986-03.com.ibm:";
        chapID = "";
        chapPW = "";
        securityContext = 0;
        securityTransport = ParameterBlock.TARGETSECURITYTRANSPORTUDP;
        String mID = dataBase.getAvailTargetID();
        ID = mID;
    }

     /**
      * Uses the same defaults; the free target ID is requested for the given server.
      */
     public Target(wizardDataBase dataBase, Server server) {
        if (printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
        desc = "UNKNOWN";
        IP = "0.0.0.0";
        tcp = "3260";
        bootLUN = "0";
        bootLUNType = -1;
        size = "";
        IQN = "iqn.1986-03.com.ibm:";
        chapID = "";
        chapPW = "";
        securityContext = 0;
        securityTransport = ParameterBlock.TARGETSECURITYTRANSPORTUDP;
        String mID = dataBase.getAvailTargetID(server);
        ID = mID;
        
    }

    public String getID() {
        return ID; 
    }

    /**
     * Always returns true; the ID is stored without any uniqueness check.
     */
    public boolean setID(String ID) {
        this.ID = ID;
        return true;
    }

    public boolean validAndComplete() {
        if (desc == null || desc.length() == 0) {
            System.out.println("Target.validAndComplete: Missing Desc for Target");
            return false;
        }
        if (IP == null || IP.length() < 7) {
            System.out.println("Target.validAndComplete: invalid IP for Target " + desc);
            return false;
        }
        IPTextField ip = new IPTextField();
        ip.setText(IP);
        if (!ip.isValidIP()) {
                    System.out.println("Target.validAndComplete: invalid IP for Target " + desc);
            return false;
        }
        if (tcp == null || tcp.length() == 0) {
                    System.out.println("Target.validAndComplete: invalid TCP for Target " + desc);
                    return false;
        }
            // If the port text does not parse as an int, the NumberFormatException lands in the
            // catch and the target fails.
            try {                
                    new Integer(tcp).intValue();
            }
            catch (Exception e) {
                    System.out.println("Target.validAndComplete: invalid TCP for Target " + desc);
                    return false;
            }
            if (bootLUN == null || bootLUN.length() == 0) {
                    System.out.println("Target.validAndComplete: invalid bootLUN for Target." + desc);
                    return false;
            }

            // LUN.isValid judges the LUN text together with bootLUNType; the empty check above
            // guarantees it gets a non-empty string.
            if (!LUN.isValid(bootLUN, bootLUNType)) {
                System.out.println("Target.validAndComplete: invalid bootLUN for Target. " + desc);
                return false;
            }
            if (IQN == null || IQN.length() == 0) {
                    System.out.println("Target.validAndComplete: Missing IQN for Target " + desc);
                    return false;
            }
            // The empty then-branch means the context is accepted; every other byte falls to the
            // else and fails.
            if (securityContext == 0 || securityContext == 5 
            || securityContext == 7 || securityContext == 8
            || securityContext == ParameterBlock.TARGETSECURITYCONTEXTX509IPSECEPID 
            || securityContext == ParameterBlock.TARGETSECURITYCONTEXTPRESHAREDKEYIPSECCHAPID
            || securityContext == ParameterBlock.TARGETSECURITYCONTEXTX509IPSECCHAPID) {
            }
            else {
                    System.out.println("Target.validAndComplete: invalid securityContext for Target " + desc);
                    return false;
            }           
            // With securityContext 7 and chapID "", the method fails with "missing CHAP ID"; with
            // context 0, empty CHAP fields pass.
            if (securityContext == 7 || securityContext == ParameterBlock.TARGETSECURITYCONTEXTPRESHAREDKEYIPSECCHAPID
            || securityContext ==  ParameterBlock.TARGETSECURITYCONTEXTX509IPSECCHAPID) {
                    if (chapID == null || chapID.length() == 0) {
                            System.out.println("Target.validAndComplete: missing CHAP ID for Target " + desc);
                            return false;
                    }
                    if (chapPW == null || chapPW.length() == 0) {
                            System.out.println("Target.validAndComplete: missing CHAP PW for Target " + desc);
                            return false;
                    }
            }
            // The transport must be one of the four named transport or tunnel constants; any other
            // byte fails.
            if (securityTransport == ParameterBlock.TARGETSECURITYTRANSPORTUDP || securityTransport == ParameterBlock.TARGETSECURITYTRANSPORT 
            || securityTransport == ParameterBlock.TARGETSECURITYTUNNELUDP || securityTransport == ParameterBlock.TARGETSECURITYTUNNEL) {
            }
            else {
                    System.out.println("Target.validAndComplete: invalid securityTransport for Target " + desc);
                    return false;
            }
            return true;
    }

    
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getIP() {
        return IP;
    }

    public void setTCP(String tcp) {
        this.tcp = tcp;
    }

    public String getTCP() {
        return tcp;
    }

    public void setBootLUN(String bootLUN) {
        this.bootLUN = bootLUN;
    }

    public String getBootLUN() {
        return bootLUN;
    }

    public void setBootLUNType(int bootLUNType) {
        this.bootLUNType = bootLUNType;
    }

    public int getBootLUNType() {
        return bootLUNType;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setIQN(String IQN) {
        this.IQN = IQN; 
    }

    public String getIQN() {
        return IQN;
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

    public void setSecurityContext (byte securityContext) {
        this.securityContext = securityContext;
    }

    public byte getSecurityContext() {
        return securityContext;
    }

    public void setSecurityTransport (byte securityTransport) {
        this.securityTransport = securityTransport;
    }

    public byte getSecurityTransport() {
        return securityTransport;
    }

    /**
     * Restores the constructor defaults except size and securityTransport, which keep their
     * values; bootLUNType becomes 0 instead of the constructors' -1, and the ID is untouched.
     */
    public void setDefaultValue() {
        desc = "UNKNOWN";
        IP = "0.0.0.0";
        tcp = "3260";
        bootLUN = "0";
        bootLUNType = 0;
        IQN = "iqn.1986-03.com.ibm:";
        chapID = "";
        chapPW = "";
        securityContext = 0;
        return;
    }

}
