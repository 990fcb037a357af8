/*
 * Holds a storage address and its password as two mutable strings, set by the constructor or the
 * setters; the first construction prints the version line once.
 */
package com.ibm.iSCSIWiz.serverobj;

public class StorageBladeToken{

    private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/StorageBladeToken.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN = "07/03/01 01:59:32";
    /**
     * The first constructor call clears this flag, so FILENAME and CHECKIN print only once per
     * class load.
     */
    private static boolean printversion = true;

    String StoragePassword = null;
    String StorageIp = null;

    public StorageBladeToken(String StorageIp, String StoragePassword) {
        if (printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
        this.StorageIp = StorageIp;
        this.StoragePassword = StoragePassword;
    }

    public void setStorageIp (String StorageIp) {
        this.StorageIp = StorageIp;
    }

    public String getStorageIp() {
        return StorageIp;
    }

    public void setStoragePassword(String StoragePassword) {
        this.StoragePassword = StoragePassword;
    }

    public String getStoragePassword() {
        return StoragePassword;
    }
}
