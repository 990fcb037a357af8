/*
 * Models one entry whose fields are packed as bit fields plus a 16-byte string, and maps between
 * those fields and a list of FieldInfo descriptors kept in the inherited dataStructure.
 * initDataStructure copies the current field values into a fresh list in a fixed order.
 * populateFields copies values back out of that list by position, so both methods must agree on
 * that order. The byte-array constructor resets the tag and then hands the bytes to the inherited
 * convertToFields.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class SUIDEntry extends AbstractEntry implements Serializable
{
    /**
     * Values 0 to 2 fit the 2-bit width (0..3) that initDataStructure gives consumedResults.
     */
    public static final int ENTRY_NOT_USED = 0x0;
    public static final int ENTRY_SUCCESS = 0x1;
    public static final int ENTRY_FAIL = 0x2;

    /**
     * Both values fit the 2-bit width declared for requestHarvest.
     */
    public static final int RQ_HVST_NO_NEED = 0x0;
    public static final int RQ_HVST_NEED = 0x1;

    public static final boolean HVST_FAIL = false;
    public static final boolean HVST_SUCCESS = true;

    /**
     * 0, 2 and 4 all fit the 3-bit width (0..7) declared for entryUsage; 1, 3, 5, 6 and 7 have no
     * named constant here.
     */
    public static final int USE_MFG_VALUE = 0x0;
    public static final int USE_ENTRY_VALUE = 0x2;
    public static final int IGNORE = 0x4;

    public static final boolean ENTRY_NOT_CHANGED = false;
    public static final boolean ENTRY_CHANGED = true;

    /**
     * Java defaults of 0 and false mean a new entry's fields equal ENTRY_NOT_USED,
     * RQ_HVST_NO_NEED, HVST_FAIL, USE_MFG_VALUE and ENTRY_NOT_CHANGED.
     */
    private int consumedResults;
    private int requestHarvest;
    private boolean isHarvestComplete;
    private int entryUsage;
    private boolean isConsumedEntryChanged;
    private String SUIDTag;

    /**
     * Leaves every numeric and boolean field at its default and sets only the tag, to an empty
     * string.
     */
    public SUIDEntry()
    {
        init();
    }

    /**
     * init runs first so the tag is non-null before convertToFields runs; any SPException from
     * decoding propagates to the caller.
     */
    public SUIDEntry(byte[] p_b) throws SPException
    {
        init();
        convertToFields(p_b);
    }

    /**
     * Skips init, so SUIDTag is exactly the argument, null included; the other values are stored
     * without any range check against their bit widths.
     */
    public SUIDEntry(int consumedRes,
                     int requestHarvest,
                     boolean harvestStatus,
                     int entryUsage,
                     boolean chgdStatus,
                     String SUIDTag)
    {
        setConsumedResults(consumedRes);
        setRequestHarvest(requestHarvest);
        setHarvestComplete(harvestStatus);
        setEntryUsage(entryUsage);
        setConsumedEntryChanged(chgdStatus);
        setSUIDTag(SUIDTag);
    }

    private void init()
    {
        setSUIDTag("");
    }

    public void setConsumedResults(int consumedResults)
    {
        this.consumedResults = consumedResults;
    }

    public int getConsumedResults()
    {
        return consumedResults;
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

    public void setConsumedEntryChanged(boolean isConsumedEntryChanged)
    {
        this.isConsumedEntryChanged = isConsumedEntryChanged;
    }

    public boolean isConsumedEntryChanged()
    {
        return isConsumedEntryChanged;
    }

    public void setSUIDTag(String SUIDTag)
    {
        this.SUIDTag = SUIDTag;
    }

    public String getSUIDTag()
    {
        return SUIDTag;
    }

    /**
     * Rebuilds the list on every call from the current getters, so setter calls made afterwards
     * are not reflected until it runs again. The consumedResults and first RESERVED entries add up
     * to 8 bits, as do the next five entries (2+1+3+1+1). The list position of each entry is what
     * populateFields indexes by.
     */
    protected void initDataStructure() throws SPException
    {
        dataStructure = new ArrayList();
        dataStructure.add(new FieldInfo("consumedResults",
                                        new Integer(getConsumedResults()),
                                        false,
                                        2,     // 2 bits
                                        6));   // start on bit
        dataStructure.add(new FieldInfo("RESERVED",
                                        new Integer(0),
                                        false,
                                        6,      // 6 bits
                                        0));    // start on bit
        dataStructure.add(new FieldInfo("requestHarvest",
                                        new Integer(getRequestHarvest()),
                                        false,
                                        2,      // 2 bits
                                        6));    // start on bit
        dataStructure.add(new FieldInfo("isHarvestComplete",
                                        new Boolean(isHarvestComplete()),
                                        false,
                                        1,      // 1 bits
                                        5));    // start on bit
        dataStructure.add(new FieldInfo("entryUsage",
                                        new Integer(getEntryUsage()),
                                        false,
                                        3,      // 3 bits
                                        2));    // start on bit
        dataStructure.add(new FieldInfo("RESERVED",
                                        new Integer(0),
                                        false,
                                        1,      // 1 bits
                                        1));    // start on bit
        dataStructure.add(new FieldInfo("isConsumedEntryChanged",
                                        new Boolean(isConsumedEntryChanged()),
                                        false,
                                        1,      // 1 bits
                                        0));    // start on bit
        dataStructure.add(new FieldInfo("SUIDTag",
                                        getSUIDTag(),
                                        true,   // isString
                                        16,     // 16 bytes long
                                        1));    // start on byte  
    }

    /**
     * Reads indexes 0, 2, 3, 4, 6 and 7, skipping the RESERVED entries at 1 and 5. Inserting or
     * reordering entries in initDataStructure shifts these indexes. Each cast relies on that slot
     * holding the Integer, Boolean or String it was created with there.
     */
    protected void populateFields() throws SPException
    {
        setConsumedResults(((Integer)((FieldInfo)dataStructure.get(0)).getFieldValue()).intValue());
        setRequestHarvest(((Integer)((FieldInfo)dataStructure.get(2)).getFieldValue()).intValue());
        setHarvestComplete(((Boolean)((FieldInfo)dataStructure.get(3)).getFieldValue()).booleanValue());
        setEntryUsage(((Integer)((FieldInfo)dataStructure.get(4)).getFieldValue()).intValue());
        setConsumedEntryChanged(((Boolean)((FieldInfo)dataStructure.get(6)).getFieldValue()).booleanValue());
        setSUIDTag((String)((FieldInfo)dataStructure.get(7)).getFieldValue());
    }
}
