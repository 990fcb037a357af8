package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class defines fibre channel target entry.
 */
public class FibreChannelTargetEntry extends AbstractEntry implements Serializable 
{
	/*
	 * Entry status is stored into consumedResults field.
	 */
	public static final int ENTRY_NOT_USED = 0;
	/**
	 * consumedResults is 2 bits wide, so these values must stay within 0 to 3.
	 */
	public static final int ENTRY_SUCCESS = 1;
	public static final int ENTRY_FAIL = 2;
	public static final boolean TARGET_NOT_PRESENT = false;
	public static final boolean TARGET_PRESENT = true;
	/*
	 * Fibre channel target entry fields
	 */
	private int consumedResults;
	private boolean isTargetEntryPresent;
	private String WWNNName;
	private String LUNName;

	/**
	 * Creates fibre channel target entry.
	 */
	public FibreChannelTargetEntry () 
	{
		// Names default to empty here; numbers and flags keep 0 and false.
		init();
	}

	/*
	 * Create fibre channel target entry with content from byte array.
	 */
	public FibreChannelTargetEntry (byte data[]) throws SPException 
	{
		init();
		this.convertToFields(data);
	}

	private void init() 
	{
		this.setWWNNName("");
		this.setLUNName("");
	}

	/**
	 * Creates fibre channel target entry with defined parameters.
	 */
	public FibreChannelTargetEntry (int usedStatus, boolean entryPresentStatus, String WWNNName, String LUNName) 
	{
		// This constructor does not call init, so the names are exactly the arguments given, null
		// included.
		setConsumedResults(usedStatus);
		setTargetEntryPresent(entryPresentStatus);
		setWWNNName(WWNNName);
		setLUNName(LUNName);
	}

	/**
	 * Sets consumed results field.
	 */
	public void setConsumedResults (int consumedResults) 
	{
		this.consumedResults = consumedResults;
	}

	/**
	 * Gets consumed results field.
	 */
	public int getConsumedResults () 
	{
		return consumedResults;
	}

	/**
	 * Sets if target entry present into isTargetEntryPresent field.
	 */
	public void setTargetEntryPresent (boolean isTargetEntryPresent) 
	{
		this.isTargetEntryPresent = isTargetEntryPresent;
	}

	/**
	 * Checks if target entry is present from isTargetEntryPresent field.
	 */
	public boolean isTargetEntryPresent () 
	{
		return isTargetEntryPresent;
	}

	/**
	 * Sets WWNN name into WWNNName field.
	 */
	public void setWWNNName (String WWNNName) 
	{
		this.WWNNName = WWNNName;
	}

	/**
	 * Gets WWNN name from WWNNName field.
	 */
	public String getWWNNName () 
	{
		return WWNNName;
	}

	/**
	 * Sets LUN name into LUNName field.
	 */
	public void setLUNName (String LUNName) 
	{
		this.LUNName = LUNName;
	}

	/**
	 * Gets LUN name from LUNName field.
	 */
	public String getLUNName () 
	{
		return LUNName;
	}

	/**
	 * Initialize this entry.
	 */
	protected void initDataStructure() throws SPException 
	{
		dataStructure = new ArrayList ();
		// 2 + 5 + 1 = 8 bits fill the first byte. One reserved byte follows, then two 8-byte names
		// stored byte-reversed.
		dataStructure.add(new FieldInfo ("consumedResults", new Integer (getConsumedResults()), false, 2, 6));
		dataStructure.add(new FieldInfo ("RESERVED", new Integer (0), false, 5, 1));
		dataStructure.add(new FieldInfo ("isTargetEntryPresent", new Boolean(isTargetEntryPresent()), false, 1, 0));
		dataStructure.add(new FieldInfo ("RESERVED", new Integer (0), true, 1, 1));
		dataStructure.add(new FieldInfo ("WWNNName", BOFMUtil.reverseByteArrayOrder(BOFMUtil.convertStringToMacFormat(getWWNNName(), 8)), true, 8, 1));
		dataStructure.add(new FieldInfo ("LUNName", BOFMUtil.reverseByteArrayOrder(BOFMUtil.convertStringToMacFormat(getLUNName(), 8)), true, 8, 1));
	}

	/**
	 * Populate fields from this entry.
	 */
	protected void populateFields() throws SPException 
	{
		// Indices 1 and 3 are reserved and not read back; the fixed indices tie this method to the
		// entry order in initDataStructure.
		setConsumedResults(((Integer)((FieldInfo)dataStructure.get(0)).getFieldValue()).intValue());
		setTargetEntryPresent(((Boolean)((FieldInfo)dataStructure.get(2)).getFieldValue()).booleanValue());
		setWWNNName(BOFMUtil.convertMacFormatToString(BOFMUtil.reverseByteArrayOrder((byte[])((FieldInfo)dataStructure.get(4)).getFieldValue())));
		setLUNName(BOFMUtil.convertMacFormatToString(BOFMUtil.reverseByteArrayOrder((byte[])((FieldInfo)dataStructure.get(5)).getFieldValue())));
	}
}
