/*
 * Models one SAS entry: status and harvest codes, several flags, a device location in one of two
 * mapping formats, a port number and a WWPN held as a string. initDataStructure turns the current
 * values into an ordered FieldInfo list whose middle five entries depend on deviceMapFormat.
 * populateFields reads that list back into the fields by position. On the way out, the WWPN is
 * converted to an 8-byte array and byte-reversed; on the way in, it is reversed and converted back
 * to a string. Both constructors call init first, so WWPNName has a starting value before any
 * parse.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class SASEntry extends AbstractEntry implements Serializable {
	
	public static final  int 	ENTRY_NOT_USED					= 0;
	public static final  int	ENTRY_SUCCESS					= 1;
	public static final  int	ENTRY_FAIL						= 2;
	
	public static final int  NOT_USE_TARGET						= 0;
	public static final int  USE_FIRST_TARGET					= 1;
	public static final int  USE_SECOND_TARGET					= 2;
	public static final int  USE_BOTH_TARGET					= 3;
	
	public static final int  TARGET_ENTRY_NOT_USED				= 0;
	public static final int  TARGET_ENTRY_SUCCESS				= 1;
	public static final int  TARGET_ENTRY_FAIL					= 2;
	
	/**
	 * These equal the literals 0 and 1 that initDataStructure tests when choosing the device
	 * mapping layout.
	 */
	public static final int  PFA_MAPPING						= 0;
	public static final int  SLOT_PORT_MAPPING					= 1;
	
	public static final int  RQ_HVST_NO_NEED					= 0;
	public static final int  RQ_HVST_MFG_DFLT					= 2;
	public static final int  RQ_HVST_ACTIVE						= 3;

	
	public static final boolean HVST_FAIL						= false;
	public static final boolean HVST_SUCCESS					= true;
	
	public static final int	USE_MFG_VALUE						= 0;
	public static final int	USE_ENTRY_FOR_RESET					= 1;
	public static final int	USE_ENTRY_FOR_ASSIGN				= 2;
	public static final int USE_ENTRY_FOR_RESET_ASSIGN			= 3;
	public static final int	IGNORE								= 4;
	
	public static final boolean NOT_SUPPORT_MANY_WWPN			= false;
	public static final boolean	SUPPORT_MANY_WWPN				= true;	
	
	public static final boolean ENTRY_NOT_CHANGED				= false;
	public static final boolean ENTRY_CHANGED					= true;
	
	
    private int					consumedResults;
    private int 				targetSelection;
    private int 				targetConsumedResults;
    /**
     * Selects which location fields initDataStructure writes: 0 writes deviceNum, functionNum and
     * busNum, and 1 writes slotNum and portNum.
     */
    private int 				deviceMapFormat;
    private int 				requestHarvest;
    private boolean				isHarvestComplete;
    private int 				entryUsage;
    private boolean 			isSupportManyWWPN;
    private boolean 			isConsumedEntryChanged;
    // Device Map format 0
    private int 				deviceNum;
    private int 				functionNum;
    private int 				busNum;
    // Device Map format 1
    private int 				slotNum;
    private int 				portNum;
    // will set to default 0x00
    private int 				multiPortNum;
    private String 				WWPNName;

    
    public  SASEntry() {
        super();
        init();
    }
    
    /**
     * init runs first so WWPNName is non-null before parsing; populateFields then overwrites it
     * with the name decoded from the data.
     */
    public SASEntry(byte[] data) throws SPException {
        super();
        init();
        convertToFields(data);
    }

    /**
     * Only WWPNName needs a start value here, because the int and boolean fields already default
     * to 0 and false.
     */
    private void init() {
		setWWPNName("");
	}
    
    public void setConsumedResults(int consumedResults) {
        this.consumedResults = consumedResults;
    }

    public int getConsumedResults() {
        return consumedResults;
    }

    public void setTargetSelection(int targetSelection) {
        this.targetSelection = targetSelection;
    }

    public int getTargetSelection() {
        return targetSelection;
    }

    public void setTargetConsumedResults(int targetConsumedResults) {
        this.targetConsumedResults = targetConsumedResults;
    }

    public int getTargetConsumedResults() {
        return targetConsumedResults;
    }

    public void setDeviceMapFormat(int deviceMapFormat) {
        this.deviceMapFormat = deviceMapFormat;
    }

    public int getDeviceMapFormat() {
        return deviceMapFormat;
    }

    public void setRequestHarvest(int requestHarvest) {
        this.requestHarvest = requestHarvest;
    }

    public int getRequestHarvest() {
        return requestHarvest;
    }

    public void setHarvestComplete(boolean isHarvestComplete) {
        this.isHarvestComplete = isHarvestComplete;
    }

    public boolean isHarvestComplete() {
        return isHarvestComplete;
    }

    public void setEntryUsage(int entryUsage) {
        this.entryUsage = entryUsage;
    }

    public int getEntryUsage() {
        return entryUsage;
    }

    public void setSupportManyWWPN(boolean isSupportManyWWPN) {
        this.isSupportManyWWPN = isSupportManyWWPN;
    }

    public boolean isSupportManyWWPN() {
        return isSupportManyWWPN;
    }

    public void setConsumedEntryChanged(boolean isConsumedEntryChanged) {
        this.isConsumedEntryChanged = isConsumedEntryChanged;
    }

    public boolean isConsumedEntryChanged() {
        return isConsumedEntryChanged;
    }


    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setFunctionNum(int functionNum) {
        this.functionNum = functionNum;
    }

    public int getFunctionNum() {
        return functionNum;
    }

    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public int getBusNum() {
        return busNum;
    }

    public void setSlotNum(int slotNum) {
        this.slotNum = slotNum;
    }

    public int getSlotNum() {
        return slotNum;
    }

    public void setPortNum(int portNum) {
        this.portNum = portNum;
    }

    public int getPortNum() {
        return portNum;
    }

    public void setMultiPortNum(int multiPortNum) {
        this.multiPortNum = multiPortNum;
    }

    public int getMultiPortNum() {
        return multiPortNum;
    }

    public void setWWPNName(String wWPNName) {
        WWPNName = wWPNName;
    }

    public String getWWPNName() {
        return WWPNName;
    }

    /**
     * Builds the list afresh from the getters on each call. The first ten entries are the same for
     * both layouts, and the arguments passed to FieldInfo are fixed per entry. populateFields
     * depends on each entry keeping its position.
     */
    protected void initDataStructure() throws SPException{
        dataStructure= new ArrayList<>();
        dataStructure.add(new FieldInfo("consumedResults", new Integer(getConsumedResults()), false, 2, 6));
        dataStructure.add(new FieldInfo("targetSelection", new Integer(getTargetSelection()), false, 2, 4));
        dataStructure.add(new FieldInfo("targetConsumedResults", new Integer(getTargetConsumedResults()), false, 2, 2));
        dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 1, 1));
        dataStructure.add(new FieldInfo("deviceMapFormat", new Integer(getDeviceMapFormat()), false, 1, 0));
        dataStructure.add(new FieldInfo("requestHarvest", new Integer(getRequestHarvest()), false, 2, 6));
        dataStructure.add(new FieldInfo("isHarvestComplete", new Boolean(isHarvestComplete()), false, 1, 5));
        dataStructure.add(new FieldInfo("entryUsage", new Integer(getEntryUsage()), false, 3, 2));
        dataStructure.add(new FieldInfo("isSupportManyWWPN", new Boolean(isSupportManyWWPN()), false, 1, 1));
        dataStructure.add(new FieldInfo("isConsumedEntryChanged", new Boolean(isConsumedEntryChanged()), false, 1, 0));
        // Both branches add exactly five entries with the same three trailing arguments in the
        // same order. As a result, multiPortNum and WWPNName land at indices 15 and 16 either way,
        // and the unused location values are replaced by RESERVED zeros. Only the values 0 and 1
        // add these five entries.
        if (getDeviceMapFormat() == 0) {        // pfa mapping
            dataStructure.add(new FieldInfo("deviceNum", new Integer(getDeviceNum()), false, 5, 3));
            dataStructure.add(new FieldInfo("functionNum", new Integer(getFunctionNum()), false, 3, 0));
            dataStructure.add(new FieldInfo("busNum", new Integer(getBusNum()), true, 1, 1));
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
        } else if (getDeviceMapFormat() == 1){              // slot port mapping
            // Zeros fill the positions used by deviceNum, functionNum and busNum in format 0, so
            // slotNum and portNum stay at indices 13 and 14.
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 5, 3));
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 3, 0));
            dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
            dataStructure.add(new FieldInfo("slotNum", new Integer(getSlotNum()), true, 1, 1));
            dataStructure.add(new FieldInfo("portNum", new Integer(getPortNum()), true, 1, 1));
        }
        dataStructure.add(new FieldInfo("multiPortNum", new Integer(getMultiPortNum()), true, 1, 1));
        // The string is converted to 8 bytes and then byte-reversed. populateFields applies the
        // reversal again before converting back, which restores the original order.
        dataStructure.add(new FieldInfo("WWPNName", 
        		BOFMUtil.reverseByteArrayOrder(BOFMUtil.convertStringToMacFormat(getWWPNName(), 8)), 
    				true, 8, 1));
    }
    
    /**
     * Reads by fixed index and skips only the RESERVED entry at 3; the indices must follow the add
     * order in initDataStructure.
     */
    protected void populateFields() throws SPException{
        setConsumedResults((Integer)((FieldInfo)dataStructure.get(0)).getFieldValue());
        setTargetSelection((Integer)((FieldInfo)dataStructure.get(1)).getFieldValue());
        setTargetConsumedResults((Integer)((FieldInfo)dataStructure.get(2)).getFieldValue());
        setDeviceMapFormat((Integer)((FieldInfo)dataStructure.get(4)).getFieldValue());
        setRequestHarvest((Integer)((FieldInfo)dataStructure.get(5)).getFieldValue());
        setHarvestComplete((Boolean)((FieldInfo)dataStructure.get(6)).getFieldValue());
        setEntryUsage((Integer)((FieldInfo)dataStructure.get(7)).getFieldValue());
        setSupportManyWWPN((Boolean)((FieldInfo)dataStructure.get(8)).getFieldValue());
        setConsumedEntryChanged((Boolean)((FieldInfo)dataStructure.get(9)).getFieldValue());

        // Indices 10 to 14 are read regardless of format. After a format-0 layout, slotNum and
        // portNum receive the RESERVED values at 13 and 14. After a format-1 layout, deviceNum,
        // functionNum and busNum receive the RESERVED values at 10 to 12.
        setDeviceNum((Integer)((FieldInfo)dataStructure.get(10)).getFieldValue());
        setFunctionNum((Integer)((FieldInfo)dataStructure.get(11)).getFieldValue());
        setBusNum((Integer)((FieldInfo)dataStructure.get(12)).getFieldValue());
        setSlotNum((Integer)((FieldInfo)dataStructure.get(13)).getFieldValue());
        setPortNum((Integer)((FieldInfo)dataStructure.get(14)).getFieldValue());
        // Index 15 is multiPortNum under both layouts, because each branch adds five entries
        // before it.
        setMultiPortNum((Integer)((FieldInfo)dataStructure.get(15)).getFieldValue());
        setWWPNName(BOFMUtil.convertMacFormatToString(
        		BOFMUtil.reverseByteArrayOrder((byte[]) ((FieldInfo)dataStructure.get(16)).getFieldValue())));
    }
}
