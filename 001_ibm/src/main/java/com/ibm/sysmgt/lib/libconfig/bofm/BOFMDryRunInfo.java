/*
 * Decodes a fixed 255-byte packet describing one chassis slot and renders it as text. The
 * constructor reads the packet strictly in sequence with a running index: chassis index, slot and
 * presence flag, a 128-byte hostname, three flags, a 16-byte blade name, five more flags, a
 * four-byte device count, then three bytes per device, each turned into a BOFMSlotData. The
 * protected setters and public getters only store and return these fields.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

public class BOFMDryRunInfo
    implements  BOFMConstants {

//INPUT
    int chassisIndex;
    int slot;

//OUTPUT
    boolean bladePresent;
    String hostname;
    boolean AMMBOFMSupport;
    boolean AMMConnectError;
    boolean AMMLoginError;

    String bladeName;

    boolean bladeBMCBOFMSupport;
    boolean bladeBIOSBOFMSupport;
    boolean slotBOFMPermission;
    boolean bladeCommunicationError;
    boolean devicesBOFMSupportAll;

    int validDeviceNum;
    BOFMSlotData slotData[] = null;

    /**
     * The fixed part takes 159 bytes (1+1+1+128+3+16+5+4) and each device 3, so the 32-device
     * limit fills the packet exactly: 159 + 32 * 3 = 255.
     */
    public BOFMDryRunInfo(byte[] in) throws DataInvalidException {

        // Any other length is rejected before reading, which keeps the fixed offsets below inside
        // the array.
        if (in.length!=255)
            throw new DataInvalidException("Invalid BOFM Dry Run Info packet - not 255 bytes.  Received "+in.length+" bytes");
        int idx = 0;
        // Java bytes are signed, so chassis and slot values above 127 are read as negative.
        chassisIndex = in[idx++];
        slot= in[idx++];
        bladePresent= in[idx++] != 0;
        // Both names are decoded with the platform default charset; only hostname is trimmed, so
        // bladeName keeps any padding.
        hostname = new String(in, idx, 128).trim();
        idx+=128;
        AMMBOFMSupport=in[idx++] != 0;
        AMMConnectError=in[idx++] != 0;
        AMMLoginError=in[idx++] != 0;

        bladeName =new String(in, idx ,16);
        idx+=16;
        bladeBMCBOFMSupport=in[idx++] != 0;
        bladeBIOSBOFMSupport=in[idx++] != 0;
        slotBOFMPermission=in[idx++] != 0;
        bladeCommunicationError=in[idx++] != 0;
        devicesBOFMSupportAll=in[idx++] != 0;
        // Four bytes, most significant first; each mask removes sign extension, e.g. bytes 0,0,0,5
        // give 5 and 0,0,0,0xFF give 255 rather than -1.
        validDeviceNum = (in[idx++]<<24)&0xFF000000
                        |(in[idx++]<<16)&0x00FF0000
                        |(in[idx++]<<8)&0x0000FF00
                        |(in[idx++]<<0)&0x000000FF;
        // Counts outside 0 to 32 cannot fit the remaining 96 bytes at 3 bytes each.
        if (validDeviceNum<0 || validDeviceNum>32)
            throw new DataInvalidException("Invalid BOFM Dry Run Info packet - Valid Device Number ="+validDeviceNum);

        // Java evaluates arguments left to right, so each device takes its three bytes in packet
        // order.
        slotData = new BOFMSlotData[validDeviceNum];
        // Get slot data
        for (int i=0; i<validDeviceNum; i++)
            slotData[i]=new BOFMSlotData(in[idx++], in[idx++], in[idx++]);

     }
    /**
     * One header line, then one tab-indented line per field and one per device, using each
     * BOFMSlotData's toString.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Chassis: "+chassisIndex+"; Slot: "+slot+"\n");

        sb.append("\tbladePresent = "+bladePresent+"\n");
        sb.append("\thostname = "+hostname+"\n");
        sb.append("\tAMMBOFMSupport = "+AMMBOFMSupport+"\n");
        sb.append("\tAMMConnectError = "+AMMConnectError+"\n");
        sb.append("\tAMMLoginError = "+AMMLoginError+"\n");

        sb.append("\tbladeName = "+bladeName+"\n");

        sb.append("\tbladeBMCBOFMSupport = "+bladeBMCBOFMSupport+"\n");
        sb.append("\tbladeBIOSBOFMSupport = "+bladeBIOSBOFMSupport+"\n");
        sb.append("\tslotBOFMPermission = "+slotBOFMPermission+"\n");
        sb.append("\tbladeCommunicationError = "+bladeCommunicationError+"\n");
        sb.append("\tdevicesBOFMSupportAll = "+devicesBOFMSupportAll+"\n");
        sb.append("\tvalidDeviceNum = "+validDeviceNum+"\n");

        for (int i=0; i<validDeviceNum; i++)
            sb.append("\t"+slotData[i]+"\n");
        return sb.toString();
    }
    /**
     * Setters are protected, so only subclasses and same-package code can change fields after
     * parsing.
     */
    protected void setAMMBOFMSupport(boolean AMMBOFMSupport) {
        this.AMMBOFMSupport = AMMBOFMSupport;
    }
    protected void setAMMConnectError(boolean AMMConnectError) {
        this.AMMConnectError = AMMConnectError;
    }
    protected void setAMMLoginError(boolean AMMLoginError) {
        this.AMMLoginError = AMMLoginError;
    }
    protected void setBladeBIOSBOFMSupport(boolean bladeBIOSBOFMSupport) {
        this.bladeBIOSBOFMSupport = bladeBIOSBOFMSupport;
    }
    protected void setBladeBMCBOFMSupport(boolean bladeBMCBOFMSupport) {
        this.bladeBMCBOFMSupport = bladeBMCBOFMSupport;
    }
    protected void setBladeCommunicationError(boolean bladeCommunicationError) {
        this.bladeCommunicationError = bladeCommunicationError;
    }
    protected void setBladeName(String bladeName) {
        this.bladeName = bladeName;
    }
    protected void setBladePresent(boolean bladePresent) {
        this.bladePresent = bladePresent;
    }
    protected void setChassisIndex(int chassisIndex) {
        this.chassisIndex = chassisIndex;
    }
    protected void setDevicesBOFMSupportAll(boolean devicesBOFMSupportAll) {
        this.devicesBOFMSupportAll = devicesBOFMSupportAll;
    }
    protected void setHostname(String hostname) {
        this.hostname = hostname;
    }
    protected void setSlot(int slot) {
        this.slot = slot;
    }
    protected void setSlotBOFMPermission(boolean slotBOFMPermission) {
        this.slotBOFMPermission = slotBOFMPermission;
    }
    protected void setSlotData(BOFMSlotData[] slotData) {
        this.slotData = slotData;
    }
    protected void setValidDeviceNum(int validDeviceNum) {
        this.validDeviceNum = validDeviceNum;
    }
    public boolean isAMMBOFMSupport() {
        return AMMBOFMSupport;
    }
    public boolean isAMMConnectError() {
        return AMMConnectError;
    }
    public boolean isAMMLoginError() {
        return AMMLoginError;
    }
    public boolean isBladeBIOSBOFMSupport() {
        return bladeBIOSBOFMSupport;
    }
    public boolean isBladeBMCBOFMSupport() {
        return bladeBMCBOFMSupport;
    }
    public boolean isBladeCommunicationError() {
        return bladeCommunicationError;
    }
    public String getBladeName() {
        return bladeName;
    }
    public boolean getBladePresent() {
        return bladePresent;
    }
    public int getChassisIndex() {
        return chassisIndex;
    }
    public boolean isDevicesBOFMSupportAll() {
        return devicesBOFMSupportAll;
    }
    public String getHostname() {
        return hostname;
    }
    public int getSlot() {
        return slot;
    }
    public boolean isSlotBOFMPermission() {
        return slotBOFMPermission;
    }
    public BOFMSlotData[] getSlotData() {
        return slotData;
    }
    public int getValidDeviceNum() {
        return validDeviceNum;
    }
}
