/*
 * Holds three status values for one SUID result: a consumed-results code, a harvest-complete flag
 * and a return code. The values move to and from a FieldInfo list used by AbstractEntry.
 * initDataStructure copies the current values into dataStructure in a fixed order, and
 * populateFields reads them back out of that list by position. The byte[] constructor passes the
 * data to the inherited convertToFields.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultsDSSUIDEntry extends AbstractEntry implements Serializable {
	
	public static final int		ENTRY_NOT_USED					= 0;
	public static final int 	ENTRY_SUCCESS					= 1;
	public static final int 	ENTRY_FAIL						= 2;
	
	public static final boolean HVST_FAIL						= false;
	public static final boolean HVST_SUCCESS					= true;
	
	public static final int		CONSUMED_NO_ERROR				= 0;
	public static final int 	UNSUPPORTED_UUID				= 1;
	public static final int 	PRESENT_NO_CONSUMED				= 3;
	public static final int 	NO_BOFM_SUPPORT					= 6;
	
    private int					consumedResults;
    private boolean				isHarvestComplete;
    private int					returnCodes;
    
    public  ResultsDSSUIDEntry() {
        super();
    }
    
    public ResultsDSSUIDEntry(byte[] data) throws SPException {
        super();
        convertToFields(data);
    }
    
    /**
     * Sets all three values directly without parsing any bytes; no range check is made, so any int
     * or flag is stored as given.
     */
    public ResultsDSSUIDEntry(int usedStatus, boolean harvestStatus, int returnCodes) {
    	this.setConsumedResults(usedStatus);
    	this.setHarvestComplete(harvestStatus);
    	this.setReturnCodes(returnCodes);
    }

    public void setConsumedResults(int consumedResults) {
        this.consumedResults = consumedResults;
    }

    public int getConsumedResults() {
        return consumedResults;
    }

    public void setHarvestComplete(boolean isHarvestComplete) {
        this.isHarvestComplete = isHarvestComplete;
    }

    public boolean isHarvestComplete() {
        return isHarvestComplete;
    }

    public void setReturnCodes(int returnCodes) {
        this.returnCodes = returnCodes;
    }

    public int getReturnCodes() {
        return returnCodes;
    }


    /**
     * Rebuilds the list from scratch on every call, so it always reflects the current getter
     * values; the RESERVED entry at index 1 always carries 0.
     */
    protected void initDataStructure() throws SPException{
        dataStructure= new ArrayList<>();
        dataStructure.add(new FieldInfo("consumedResults", new Integer(getConsumedResults()), false, 2, 6));
        dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 2, 4));
        dataStructure.add(new FieldInfo("isHarvestComplete", new Boolean(isHarvestComplete()), false, 1, 3));
        dataStructure.add(new FieldInfo("returnCodes", new Integer(getReturnCodes()), false, 3, 0));
    }
    
    /**
     * Reads by fixed index and skips the RESERVED entry at 1, so any reordering in
     * initDataStructure must be mirrored here. The casts rely on indices 0 and 3 holding Integer
     * values and index 2 holding a Boolean.
     */
    protected void populateFields() throws SPException{
        setConsumedResults((Integer)((FieldInfo)dataStructure.get(0)).getFieldValue());
        setHarvestComplete((Boolean)((FieldInfo)dataStructure.get(2)).getFieldValue());
        setReturnCodes((Integer)((FieldInfo)dataStructure.get(3)).getFieldValue());
    }
}
