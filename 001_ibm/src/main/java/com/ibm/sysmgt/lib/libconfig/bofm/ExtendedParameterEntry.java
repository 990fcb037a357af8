/*
 * Holds one extended parameter entry: an EPID byte, a two-bit consumed result, a two-byte value
 * length and a variable-length string value. It converts the entry to and from a FieldInfo list.
 * convertToFields reads the length from the raw bytes before building the list, because the value
 * field's size comes from that length. setEPIDValue keeps the length equal to the value's byte
 * count.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtendedParameterEntry extends AbstractEntry implements Serializable
{
    /**
     * EPID codes: valid ones run from 0x80 to 0xC0, and 0 marks no EPID.
     */
    public static final int NULL_EPID = 0x00;
    public static final int FIRST_VALID_EPID = 0x80;
    public static final int LAST_VALID_EPID = 0xC0;

    public static final int ENTRY_NOT_USED = 0;
    public static final int ENTRY_SUCCESS = 1;
    public static final int ENTRY_FAIL = 2;
    /**
     * USED_STATUS_OFFSET and TWO_BITS_MASK match the number 6 and width 2 given to consumedResults
     * in initDataStructure.
     */
    public static final int USED_STATUS_OFFSET = 6;
    public static final byte TWO_BITS_MASK = 0x03;

    private int EPID; // 1 byte
    private int consumedResults; // 2 bits
    // 6 bits reserved
    private int EPIDValueLength; // 2 bytes
    private String EPIDValue;

    public ExtendedParameterEntry()
    {
        init();
    }

    public ExtendedParameterEntry(byte[] data) throws SPException
    {
        init();
        convertToFields(data);
    }

    private void init()
    {
        setEPIDValue("");
    }

    public void setEPID(int ePID)
    {
        EPID = ePID;
    }

    public int getEPID()
    {
        return EPID;
    }

    public void setConsumedResults(int consumedResults)
    {
        this.consumedResults = consumedResults;
    }

    public int getConsumedResults()
    {
        return consumedResults;
    }

    /**
     * Private, so the length can only follow the value or the raw bytes.
     */
    private void setEPIDValueLength(int ePIDValueLength)
    {
        EPIDValueLength = ePIDValueLength;
    }

    public int getEPIDValueLength()
    {
        return EPIDValueLength;
    }

    public void setEPIDValue(String ePIDValue)
    {
        EPIDValue = ePIDValue;
        // Counts bytes in the platform default charset, not characters; a null value throws
        // NullPointerException here.
        setEPIDValueLength(ePIDValue.getBytes().length);
    }

    public String getEPIDValue()
    {
        return EPIDValue;
    }

    protected void initDataStructure() throws SPException
    {
        dataStructure = new ArrayList<FieldInfo>();

        dataStructure.add(new FieldInfo("EPID", new Integer(getEPID()), true, 1, 1));
        dataStructure.add(new FieldInfo("consumedResults", new Integer(getConsumedResults()), false, 2, 6));
        dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 6, 0));
        dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
        dataStructure.add(new FieldInfo("EPIDValueLength", new Integer(getEPIDValueLength()), true, 2, 1));
        // The last argument is 0 when the value is empty and 1 otherwise.
        dataStructure.add(new FieldInfo("EPIDValue", getEPIDValue(), true, getEPIDValueLength(), getEPIDValueLength() != 0 ? 1 : 0));
    }

    protected void populateFields() throws SPException
    {
        setEPID(((Integer)dataStructure.get(0).getFieldValue()).intValue());
        setConsumedResults(((Integer)dataStructure.get(1).getFieldValue()).intValue());
        setEPIDValueLength(((Integer)dataStructure.get(4).getFieldValue()).intValue());
        // setEPIDValue recomputes the length from the string, replacing the length read at index 4
        // just before.
        setEPIDValue((String)dataStructure.get(5).getFieldValue());
    }

    /**
     * data must hold at least five bytes, because bytes 3 and 4 (passed with byte 4 first) give
     * the length before anything else is read; shorter input throws
     * ArrayIndexOutOfBoundsException.
     */
    public void convertToFields(byte[] data) throws SPException
    {
        //Read the value length first so the value field can be sized to it
        setEPIDValueLength(BOFMUtil.convertShortToUnsignedInt(BOFMUtil.convertBytesToShort(data[4], data[3])));

        initDataStructure();
        dataStructure = BOFMUtil.populateDataStructure(data, dataStructure);
        populateFields();
    }
}
