/*
 * Represents a SAS target: a consumed-results code, a presence flag and two 8-byte identifiers,
 * WWPN and LUN, held as strings. initDataStructure converts the current values into a six-entry
 * FieldInfo list, writing each identifier as an 8-byte array in reversed byte order.
 * populateFields reverses and decodes the identifiers back while reading the other values by
 * index. init gives both names a starting value before any parse.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class SASTargetEntry extends AbstractEntry implements Serializable {
	
	public static final int		ENTRY_NOT_USED			= 0;
	public static final int		ENTRY_SUCCESS			= 1;
	public static final int		ENTRY_FAIL				= 2;
	
	public static final boolean	TARGET_NOT_PRESENT		= false;
	public static final boolean TARGET_PRESENT			= true;
	
    private int					consumedResults;
    private boolean				isTargetEntryPresent;
    private String				WWPNName;
    private String				LUNName;

    
    public SASTargetEntry() {
        super();
        init();
    }
    
    /**
     * init runs first; the parsed values then overwrite the empty names and the default code and
     * flag.
     */
    public SASTargetEntry(byte[] data) throws SPException {
        super();
        init();
        convertToFields(data);
    }
    
    /**
     * Sets both name fields to a non-null value, because initDataStructure passes them straight to
     * the byte conversion.
     */
    private void init() {
		setWWPNName("");
		setLUNName("");
	}

	public void setConsumedResults(int consumedResults) {
        this.consumedResults = consumedResults;
    }

    public int getConsumedResults() {
        return consumedResults;
    }

    public void setTargetEntryPresent(boolean isTargetEntryPresent) {
        this.isTargetEntryPresent = isTargetEntryPresent;
    }

    public boolean isTargetEntryPresent() {
        return isTargetEntryPresent;
    }

    public void setWWPNName(String WWPNName) {
        this.WWPNName = WWPNName;
    }

    public String getWWPNName() {
        return WWPNName;
    }

    public void setLUNName(String LUNName) {
        this.LUNName = LUNName;
    }

    public String getLUNName() {
        return LUNName;
    }

    /**
     * Entries at indices 1 and 3 are RESERVED zeros. Both names go through the same conversion, so
     * WWPN and LUN take identical 8-byte layouts.
     */
    protected void initDataStructure() throws SPException{
        dataStructure= new ArrayList<>();
        dataStructure.add(new FieldInfo("consumedResults", new Integer(getConsumedResults()), false, 2, 6));
        dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 5, 1));
        dataStructure.add(new FieldInfo("isTargetEntryPresent", new Boolean(isTargetEntryPresent()), false, 1, 0));
        dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
        dataStructure.add(new FieldInfo("WWPNName", 
        		BOFMUtil.reverseByteArrayOrder(BOFMUtil.convertStringToMacFormat(getWWPNName(), 8)), 
        		true, 8, 1));
        dataStructure.add(new FieldInfo("LUNName", 
        		BOFMUtil.reverseByteArrayOrder(BOFMUtil.convertStringToMacFormat(getLUNName(), 8)), 
        		true, 8, 1));
    }
    
    /**
     * Indices 4 and 5 hold the byte arrays. Reversing them again before conversion undoes the
     * reversal applied when the list was built, so a name written and read back keeps its byte
     * order.
     */
    protected void populateFields() throws SPException{
        setConsumedResults((Integer)((FieldInfo)dataStructure.get(0)).getFieldValue());
        setTargetEntryPresent((Boolean)((FieldInfo)dataStructure.get(2)).getFieldValue());
        setWWPNName(BOFMUtil.convertMacFormatToString(
        		BOFMUtil.reverseByteArrayOrder((byte[]) ((FieldInfo)dataStructure.get(4)).getFieldValue())));
        setLUNName(BOFMUtil.convertMacFormatToString(
        		BOFMUtil.reverseByteArrayOrder((byte[]) ((FieldInfo)dataStructure.get(5)).getFieldValue())));
    }
}
