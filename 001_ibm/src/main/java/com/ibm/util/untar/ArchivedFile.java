/*
 * Pairs one archive entry's name with its content bytes, both set once by the constructor and read
 * back through the two getters.
 */
package com.ibm.util.untar;

public class ArchivedFile {

    private String sFileName;
    private byte[] bContentFile;

    public ArchivedFile(String sName, byte[] bContent) {
        this.sFileName = sName;
        this.bContentFile = bContent;
    }


    public static void main(String[] args) {

    }

    /**
     * @return Returns the bContentFile.
     */
    public byte[] getBContentFile() {
        // Returns the stored array itself, so a caller's changes to it show here too.
        return bContentFile;
    }
    /**
     * @return Returns the sFileName.
     */
    public String getSFileName() {
        return sFileName;
    }
}
