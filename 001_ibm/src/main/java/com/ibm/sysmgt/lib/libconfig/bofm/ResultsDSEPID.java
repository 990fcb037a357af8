package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class defines EPID results
 */
public class ResultsDSEPID extends AbstractEntry  implements  Serializable 
{
	/**
	 * Values for consumedResults, a 2-bit field, so 0 to 3 is the usable range.
	 */
	public static final int TARGET_ENTRY_NOT_USED = 0;
	public static final int ARGET_ENTRY_SUCCESS = 1;
	public static final int TARGET_ENTRY_FAIL = 2;
	public static final boolean NOT_ALL_EPID_SUCCESS = false;
	public static final boolean ALL_EPID_SUCCESS = true;
	public static final int NO_ERROR = 0;
	/*
	 * EPID results fields
	 */
	private int EPID;
	private int consumedResults;
	private boolean isAllEPIDSuccess;
	private int returnCodes;

	/**
	 * Creates EPID results.
	 */
	public ResultsDSEPID ()
	{
	}

	/**
	 * Creates EPID results with content from byte array.
	 */
	public ResultsDSEPID (byte data[]) throws SPException 
	{
		// There is no init step here because this class has no string fields to default.
		this.convertToFields(data);
	}

	/**
	 * Creates EPID results with defined parameters.
	 */
	public ResultsDSEPID (int EPID, int usedStatus, boolean successStatus, int returnCodes) 
	{
		setEPID(EPID);
		setConsumedResults(usedStatus);
		setAllEPIDSuccess(successStatus);
		setReturnCodes(returnCodes);
	}

	/**
	 * Sets EPID number.
	 */
	public void setEPID (int EPID) 
	{
		this.EPID = EPID;
	}

	/**
	 * Gets EPID number.
	 */
	public int getEPID () 
	{
		return EPID;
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
	 * Sets if all EPID success.
	 */
	public void setAllEPIDSuccess (boolean isAllEPIDSuccess) 
	{
		this.isAllEPIDSuccess = isAllEPIDSuccess;
	}

	/**
	 * Checks if all EPID success.
	 */
	public boolean isAllEPIDSuccess () 
	{
		return isAllEPIDSuccess;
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
		dataStructure = new ArrayList ();
		// EPID takes a whole byte. The next byte packs 2 + 2 + 1 + 3 = 8 bits, the same pattern as
		// ResultsDSEntry except that bits 5 and 4 are reserved. returnCodes gets the low three
		// bits, 0 to 7.
		dataStructure.add(new FieldInfo ("EPID", new Integer(getEPID()), true, 1, 1));
		dataStructure.add(new FieldInfo ("consumedResults", new Integer (getConsumedResults()), false, 2, 6));
		dataStructure.add(new FieldInfo ("RESERVED", new Integer (0), false, 2, 4));
		dataStructure.add(new FieldInfo ("isAllEPIDSuccess", new Boolean(isAllEPIDSuccess()), false, 1, 3));
		dataStructure.add(new FieldInfo ("returnCodes", new Integer (getReturnCodes()), false, 3, 0));
	}

	/**
	 * Populate fields from this entry.
	 */
	protected void populateFields() throws SPException 
	{
		// Index 2 is reserved and not read back, so the indices must follow the entry order in
		// initDataStructure.
		setEPID(((Integer)((FieldInfo)dataStructure.get(0)).getFieldValue()).intValue());
		setConsumedResults(((Integer)((FieldInfo)dataStructure.get(1)).getFieldValue()).intValue());
		setAllEPIDSuccess(((Boolean)((FieldInfo)dataStructure.get(3)).getFieldValue()).booleanValue());
		setReturnCodes(((Integer)((FieldInfo)dataStructure.get(4)).getFieldValue()).intValue());
	}
}
