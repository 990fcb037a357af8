package com.ibm.iSCSIWiz.serverobj;

public class StorageInterface {

    private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/StorageInterface.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN = "07/03/01 01:59:33";
    private static boolean printversion = true;

    String name = "";
    String IP = "0.0.0.0";
    String mask = "255.0.0.0";

    public StorageInterface(String name, String IP, String mask) {
        if (printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
        this.name = name;
        this.IP   = IP;
        this.mask = mask;
    }

    /**
     * Only prints the version line on first use; name, IP and mask keep their initializer values.
     */
    public StorageInterface() {
        if (printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getIP() { 
        return IP;
    }
    
    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getMask() {
        return mask;
    }

}
