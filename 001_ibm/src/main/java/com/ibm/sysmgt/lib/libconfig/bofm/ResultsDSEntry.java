/*
 * Holds one result entry whose four values share a single packed byte, converted through the
 * inherited AbstractEntry members. initDataStructure lists the values as bit fields in a fixed
 * order, and populateFields reads them back by the same indices.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class defines results entry
 */
public class ResultsDSEntry extends AbstractEntry implements Serializable 
{
	/**
	 * Status codes for the 2-bit consumedResults field, which holds 0 to 3.
	 */
	public static final int ENTRY_NOT_USED = 0;
	public static final int ENTRY_SUCCESS = 1;
	public static final int ENTRY_FAIL = 2;
	public static final int EN_ENTRY_USED = 0;
	public static final int USE_FIRST_TARGET = 1;
	public static final int USE_SECOND_TARGET = 2;
	public static final int USE_BOTH_TARGET = 3;
	public static final boolean HVST_FAIL = false;
	public static final boolean HVST_SUCCESS = true;
	/**
	 * Codes for the 3-bit returnCodes field, which holds 0 to 7; the named codes run from 0 to 6.
	 */
	public static final int CONSUMED_NO_ERROR = 0;
	public static final int INVALID_ACTION = 1;
	public static final int UNSUPPORTED_VERSION = 2;
	public static final int ROM_NOT_CHANGE_CSM = 3;
	public static final int ROM_NOT_INDICATE_EDI = 4;
	public static final int INTERNAL_ERROR = 5;
	public static final int DEVICE_NOT_LISTED = 6;
	/*
	 * Results fields
	 */
	private int consumedResults;
	private int targetConsumedResults;
	private boolean isHarvestComplete;
	private int returnCodes;

	/**
	 * Creates results.
	 */
	public ResultsDSEntry ()
	{
	}

	/**
	 * Creates results with content from byte array.
	 */
	public ResultsDSEntry (byte data[]) throws SPException 
	{
		// Parses the bytes through the inherited convertToFields; it is declared to throw
		// SPException.
		this.convertToFields(data);
	}

	/**
	 * Creates results with defined parameters.
	 */
	public ResultsDSEntry (int usedStatus, int targetUsedStatus, boolean harvestStatus, int returnCodes) 
	{
		setConsumedResults(usedStatus);
		setTargetConsumedResults(targetUsedStatus);
		setHarvestComplete(harvestStatus);
		setReturnCodes(returnCodes);
	}

	/**
	 * Sets consumed results.
	 */
	public void setConsumedResults (int consumedResults) 
	{
		this.consumedResults = consumedResults;
	}

	/**
	 * Gets consumed results.
	 */
	public int getConsumedResults () 
	{
		return consumedResults;
	}

	/**
	 * Sets target consumed results.
	 */
	public void setTargetConsumedResults (int targetConsumedResults) 
	{
		this.targetConsumedResults = targetConsumedResults;
	}

	/**
	 * Gets target consumed results.
	 */
	public int getTargetConsumedResults () 
	{
		return targetConsumedResults;
	}

	/**
	 * Sets harvest complete.
	 */
	public void setHarvestComplete (boolean isHarvestComplete) 
	{
		this.isHarvestComplete = isHarvestComplete;
	}

	/**
	 * Checks if harvest is complete.
	 */
	public boolean isHarvestComplete () 
	{
		return isHarvestComplete;
	}

	/**
	 * Sets return codes.
	 */
	public void setReturnCodes (int returnCodes) 
	{
		this.returnCodes = returnCodes;
	}

	/**
	 * Gets return codes.
	 */
	public int getReturnCodes () 
	{
		return returnCodes;
	}

	/**
	 * Initialize this entry.
	 */
	protected void initDataStructure() throws SPException 
	{
		// Widths 2+2+1+3 with shifts 6, 4, 3 and 0 fill bits 7 to 0 of one byte. Example: 0x4B
		// (0100 1011) yields consumedResults 1, targetConsumedResults 0, isHarvestComplete true
		// and returnCodes 3, which is ROM_NOT_CHANGE_CSM.
		dataStructure = new ArrayList ();
		dataStructure.add(new FieldInfo ("consumedResults", new Integer (getConsumedResults()), false, 2, 6));
		dataStructure.add(new FieldInfo ("targetConsumedResults", new Integer (getTargetConsumedResults()), false, 2, 4));
		dataStructure.add(new FieldInfo ("isHarvestComplete", new Boolean(isHarvestComplete()), false, 1, 3));
		dataStructure.add(new FieldInfo ("returnCodes", new Integer (getReturnCodes()), false, 3, 0));
	}

	/**
	 * Populate fields from this entry.
	 */
	protected void populateFields() throws SPException 
	{
		// Indices follow the order of initDataStructure; there are no reserved slots here, so
		// indices 0 to 3 map directly to the four fields.
		setConsumedResults(((Integer)((FieldInfo)dataStructure.get(0)).getFieldValue()).intValue());
		setTargetConsumedResults(((Integer)((FieldInfo)dataStructure.get(1)).getFieldValue()).intValue());
		setHarvestComplete(((Boolean)((FieldInfo)dataStructure.get(2)).getFieldValue()).booleanValue());
		setReturnCodes(((Integer)((FieldInfo)dataStructure.get(3)).getFieldValue()).intValue());
	}
}
