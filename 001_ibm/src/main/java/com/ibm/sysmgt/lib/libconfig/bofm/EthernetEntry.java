/*
 * Holds one Ethernet entry of a binary configuration record as typed fields and converts between
 * that form and the FieldInfo list kept in dataStructure. initDataStructure turns the current
 * values into an ordered list: two bit-packed flag bytes first, then the device location bytes,
 * then the VLAN tags and MAC addresses. populateFields reads such a list back into the setters by
 * fixed position. The byte-array constructor sets both MAC strings to empty before convertToFields
 * runs. The layout chosen for the location bytes follows deviceMapFormat at the moment
 * initDataStructure runs.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class EthernetEntry extends AbstractEntry implements Serializable
{
    /**
     * Codes for consumedResults; the trailing binary shows the two-bit pattern each one occupies.
     */
    public static final int ENTRY_NOT_USED = 0; // 00b
    public static final int ENTRY_SUCCESS = 1; // 01b
    public static final int ENTRY_FAIL = 2; // 10b
    /**
     * Holds one of the ENTRY_ codes above and is written as the first, two-bit entry of the first
     * flag byte.
     */
    private int consumedResults; // 2 bits
    public static final boolean NOT_VLAN_PRESENT = false; // 0b
    public static final boolean VLAN_PRESENT = true; // 1b
    public static final boolean NOT_EN_PRESENT = false; // 0b
    public static final boolean EN_PRESENT = true; // 1b
    /**
     * Each of these four flags takes one bit of the first flag byte, placed by initDataStructure
     * at numbers 4 down to 1.
     */
    private boolean isVLANAPresent; // 1 bit
    private boolean isENAPresent; // 1 bit
    private boolean isVLANBPresent; // 1 bit
    private boolean isENBPresent; // 1 bit
    public static final int PFA_MAPPING = 0; // 0b
    public static final int SLOT_PORT_MAPPING = 1; // 1b
    /**
     * Holds PFA_MAPPING or SLOT_PORT_MAPPING, which picks which fields initDataStructure writes
     * into the location bits and bytes.
     */
    private int deviceMapFormat; // 1 bit
    /**
     * Only the values 0, 2 and 3 have names here; no constant is defined for 01b.
     */
    public static final int RQ_HVST_NO_NEED = 0; // 00b
    public static final int RQ_HVST_MFG_DFLT = 2; // 10b
    public static final int RQ_HVST_ACTIVE = 3; // 11b
    private int requestHarvest; // 2 bits
    public static final boolean HVST_FAIL = false; // 0b
    public static final boolean HVST_SUCCESS = true; // 1b
    private boolean isHarvestComplete; // 1 bit
    /**
     * Values 0 to 4 for the three-bit entryUsage field; IGNORE is the only one that sets the top
     * bit.
     */
    public static final int USE_MFG_VALUE = 0; // 000b
    public static final int USE_ENTRY_FOR_RESET = 1; // 001b
    public static final int USE_ENTRY_FOR_ASSIGN = 2; // 010b
    public static final int USE_ENTRY_FOR_RESET_ASSIGN = 3; // 011b
    public static final int IGNORE = 4; // 100b
    private int entryUsage; // 3 bits
    public static final boolean NOT_SUPPORT_MANY_MAC = false; // 0b
    public static final boolean SUPPORT_MANY_MAC = true; // 1b
    private boolean isSupportManyMAC; // 1 bit
    public static final boolean ENTRY_NOT_CHANGED = false; // 0b
    public static final boolean ENTRY_CHANGED = true; // 1b
    private boolean isConsumedEntryChanged; // 1 bit
    /**
     * Only written to the record under PFA_MAPPING, where it shares one byte with functionNum:
     * five bits, then three.
     */
    private int deviceNum; // 5 bits
    private int functionNum; // 3 bits
    private int busNum; // 1 byte
    /**
     * slotNum and portNum are only written to the record under SLOT_PORT_MAPPING.
     */
    private int slotNum; // 1 byte
    private int portNum; // 1 byte
    private int multiPortNum; // 1 byte
    /**
     * VLAN tags and MAC strings are held here in the order the getters return; initDataStructure
     * reverses their bytes when building the list.
     */
    private int VLANATag; // 2 bytes
    private String ENAMAC; // 6 bytes
    private int VLANBTag; // 2 bytes
    private String ENBMAC; // 6 bytes

    public EthernetEntry()
    {
        // Leaves every numeric and flag field at its Java default of 0 or false, so
        // deviceMapFormat starts as PFA_MAPPING.
        init();
    }

    /**
     * Parses a raw entry; any SPException raised while reading data reaches the caller.
     */
    public EthernetEntry(byte[] data) throws SPException
    {
        init();
        convertToFields(data);
    }

    private void init()
    {
        // Keeps both MAC fields non-null, since initDataStructure hands them to
        // BOFMUtil.convertStringToMacFormat.
        setENAMAC("");
        setENBMAC("");
    }

    public void setConsumedResults(int consumedResults)
    {
        this.consumedResults = consumedResults;
    }

    public int getConsumedResults()
    {
        return consumedResults;
    }

    public void setVLANAPresent(boolean isVLANAPresent)
    {
        this.isVLANAPresent = isVLANAPresent;
    }

    public boolean isVLANAPresent()
    {
        return isVLANAPresent;
    }

    public void setENAPresent(boolean isENAPresent)
    {
        this.isENAPresent = isENAPresent;
    }

    public boolean isENAPresent()
    {
        return isENAPresent;
    }

    public void setVLANBPresent(boolean isVLANBPresent)
    {
        this.isVLANBPresent = isVLANBPresent;
    }

    public boolean isVLANBPresent()
    {
        return isVLANBPresent;
    }

    public void setENBPresent(boolean isENBPresent)
    {
        this.isENBPresent = isENBPresent;
    }

    public boolean isENBPresent()
    {
        return isENBPresent;
    }

    public void setDeviceMapFormat(int deviceMapFormat)
    {
        this.deviceMapFormat = deviceMapFormat;
    }

    public int getDeviceMapFormat()
    {
        return deviceMapFormat;
    }

    public void setRequestHarvest(int requestHarvest)
    {
        this.requestHarvest = requestHarvest;
    }

    public int getRequestHarvest()
    {
        return requestHarvest;
    }

    public void setHarvestComplete(boolean isHarvestComplete)
    {
        this.isHarvestComplete = isHarvestComplete;
    }

    public boolean isHarvestComplete()
    {
        return isHarvestComplete;
    }

    public void setEntryUsage(int entryUsage)
    {
        this.entryUsage = entryUsage;
    }

    public int getEntryUsage()
    {
        return entryUsage;
    }

    public void setSupportManyMAC(boolean isSupportManyMAC)
    {
        this.isSupportManyMAC = isSupportManyMAC;
    }

    public boolean isSupportManyMAC()
    {
        return isSupportManyMAC;
    }

    public void setConsumedEntryChanged(boolean isConsumedEntryChanged)
    {
        this.isConsumedEntryChanged = isConsumedEntryChanged;
    }

    public boolean isConsumedEntryChanged()
    {
        return isConsumedEntryChanged;
    }

    public void setDeviceNum(int deviceNum)
    {
        this.deviceNum = deviceNum;
    }

    public int getDeviceNum()
    {
        return deviceNum;
    }

    public void setFunctionNum(int functionNum)
    {
        this.functionNum = functionNum;
    }

    public int getFunctionNum()
    {
        return functionNum;
    }

    public void setBusNum(int busNum)
    {
        this.busNum = busNum;
    }

    public int getBusNum()
    {
        return busNum;
    }

    public void setSlotNum(int slotNum)
    {
        this.slotNum = slotNum;
    }

    public int getSlotNum()
    {
        return slotNum;
    }

    public void setPortNum(int portNum)
    {
        this.portNum = portNum;
    }

    public int getPortNum()
    {
        return portNum;
    }

    public void setMultiPortNum(int multiPortNum)
    {
        this.multiPortNum = multiPortNum;
    }

    public int getMultiPortNum()
    {
        return multiPortNum;
    }

    public void setVLANATag(int vLANATag)
    {
        VLANATag = vLANATag;
    }

    public int getVLANATag()
    {
        return VLANATag;
    }

    public void setENAMAC(String eNAMAC)
    {
        ENAMAC = eNAMAC;
    }

    public String getENAMAC()
    {
        return ENAMAC;
    }

    public void setVLANBTag(int vLANBTag)
    {
        VLANBTag = vLANBTag;
    }

    public int getVLANBTag()
    {
        return VLANBTag;
    }

    public void setENBMAC(String eNBMAC)
    {
        ENBMAC = eNBMAC;
    }

    public String getENBMAC()
    {
        return ENBMAC;
    }

    /**
     * Entries built with false give a width in bits and a number that steps down to 0 across each
     * run. The widths of each run add up to eight (2+1+1+1+1+1+1 for the first run, 2+1+3+1+1 for
     * the second), so each run makes up one byte. Entries built with true give a length in bytes.
     */
    protected void initDataStructure() throws SPException
    {
        dataStructure = new ArrayList<FieldInfo>();

        // The order of these add calls is both the record order and the index map that
        // populateFields reads by, so inserting or moving an entry means renumbering there too.
        dataStructure.add(new FieldInfo("consumedResults", new Integer(getConsumedResults()), false, 2, 6));
        dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 1, 5));
        dataStructure.add(new FieldInfo("isVLANAPresent", new Boolean(isVLANAPresent()), false, 1, 4));
        dataStructure.add(new FieldInfo("isENAPresent", new Boolean(isENAPresent()), false, 1, 3));
        dataStructure.add(new FieldInfo("isVLANBPresent", new Boolean(isVLANBPresent()), false, 1, 2));
        dataStructure.add(new FieldInfo("isENBPresent", new Boolean(isENBPresent()), false, 1, 1));
        dataStructure.add(new FieldInfo("deviceMapFormat", new Integer(getDeviceMapFormat()), false, 1, 0));
        dataStructure.add(new FieldInfo("requestHarvest", new Integer(getRequestHarvest()), false, 2, 6));
        dataStructure.add(new FieldInfo("isHarvestComplete", new Boolean(isHarvestComplete()), false, 1, 5));
        dataStructure.add(new FieldInfo("entryUsage", new Integer(getEntryUsage()), false, 3, 2));
        dataStructure.add(new FieldInfo("isSupportManyMAC", new Boolean(isSupportManyMAC()), false, 1, 1));
        dataStructure.add(new FieldInfo("isConsumedEntryChanged", new Boolean(isConsumedEntryChanged()), false, 1, 0));

        // The device location fields depend on the device map format
        if ( getDeviceMapFormat() == PFA_MAPPING )
        {
            // Both branches add five entries with the same sizes: 5 bits, 3 bits, then three
            // single bytes. The record layout and indices 12 to 16 are therefore the same under
            // either format; only which values are written differs.
            dataStructure.add(new FieldInfo("deviceNum", new Integer(getDeviceNum()), false, 5, 3));
            dataStructure.add(new FieldInfo("functionNum", new Integer(getFunctionNum()), false, 3, 0));
            dataStructure.add(new FieldInfo("busNum", new Integer(getBusNum()), true, 1, 1));
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
        }
        else if ( getDeviceMapFormat() == SLOT_PORT_MAPPING )
        {
            // RESERVED entries write 0 here, so deviceNum, functionNum and busNum are not saved
            // under this format.
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 5, 3));
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 3, 0));
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
            dataStructure.add(new FieldInfo("slotNum", new Integer(getSlotNum()), true, 1, 1));
            dataStructure.add(new FieldInfo("portNum", new Integer(getPortNum()), true, 1, 1));
        }

        dataStructure.add(new FieldInfo("multiPortNum", new Integer(getMultiPortNum()), true, 1, 1));
        // Each tag goes through BOFMUtil.reverseInt over two bytes. Each MAC goes through
        // convertStringToMacFormat for six bytes and then reverseByteArrayOrder, so the list holds
        // them reversed relative to the getters.
        dataStructure.add(new FieldInfo("VLANATag", new Integer(BOFMUtil.reverseInt(getVLANATag(), 2)), true, 2, 1));
        dataStructure.add(new FieldInfo("ENAMAC", BOFMUtil.reverseByteArrayOrder(BOFMUtil.convertStringToMacFormat(getENAMAC(), 6)), true, 6, 1));
        dataStructure.add(new FieldInfo("VLANBTag", new Integer(BOFMUtil.reverseInt(getVLANBTag(), 2)), true, 2, 1));
        dataStructure.add(new FieldInfo("ENBMAC", BOFMUtil.reverseByteArrayOrder(BOFMUtil.convertStringToMacFormat(getENBMAC(), 6)), true, 6, 1));
    }

    /**
     * Reads by fixed index, so it depends on the list holding the 22 entries in the order
     * initDataStructure adds them; index 1, the reserved bit, is skipped.
     */
    protected void populateFields() throws SPException
    {
        setConsumedResults(((Integer)dataStructure.get(0).getFieldValue()).intValue());
        setVLANAPresent(((Boolean)dataStructure.get(2).getFieldValue()).booleanValue());
        setENAPresent(((Boolean)dataStructure.get(3).getFieldValue()).booleanValue());
        setVLANBPresent(((Boolean)dataStructure.get(4).getFieldValue()).booleanValue());
        setENBPresent(((Boolean)dataStructure.get(5).getFieldValue()).booleanValue());
        setDeviceMapFormat(((Integer)dataStructure.get(6).getFieldValue()).intValue());
        setRequestHarvest(((Integer)dataStructure.get(7).getFieldValue()).intValue());
        setHarvestComplete(((Boolean)dataStructure.get(8).getFieldValue()).booleanValue());
        setEntryUsage(((Integer)dataStructure.get(9).getFieldValue()).intValue());
        setSupportManyMAC(((Boolean)dataStructure.get(10).getFieldValue()).booleanValue());
        setConsumedEntryChanged(((Boolean)dataStructure.get(11).getFieldValue()).booleanValue());
        // Indices 12 to 16 are read whatever the format. Under PFA_MAPPING, slotNum and portNum
        // take the values found in RESERVED slots 15 and 16; under SLOT_PORT_MAPPING, deviceNum,
        // functionNum and busNum take those of slots 12 to 14.
        setDeviceNum(((Integer)dataStructure.get(12).getFieldValue()).intValue());
        setFunctionNum(((Integer)dataStructure.get(13).getFieldValue()).intValue());
        setBusNum(((Integer)dataStructure.get(14).getFieldValue()).intValue());
        setSlotNum(((Integer)dataStructure.get(15).getFieldValue()).intValue());
        setPortNum(((Integer)dataStructure.get(16).getFieldValue()).intValue());
        setMultiPortNum(((Integer)dataStructure.get(17).getFieldValue()).intValue());
        // Passes the stored value through the same two-byte BOFMUtil.reverseInt call that
        // initDataStructure applied when building the list.
        setVLANATag(BOFMUtil.reverseInt(((Integer)dataStructure.get(18).getFieldValue()).intValue(), 2));
        // Reverses the six bytes first and then formats them as a string, which mirrors the build
        // order in initDataStructure of format then reverse.
        setENAMAC(BOFMUtil.convertMacFormatToString(BOFMUtil.reverseByteArrayOrder((byte[])dataStructure.get(19).getFieldValue())));
        setVLANBTag(BOFMUtil.reverseInt(((Integer)dataStructure.get(20).getFieldValue()).intValue(), 2));
        setENBMAC(BOFMUtil.convertMacFormatToString(BOFMUtil.reverseByteArrayOrder((byte[])dataStructure.get(21).getFieldValue())));
    }
}
