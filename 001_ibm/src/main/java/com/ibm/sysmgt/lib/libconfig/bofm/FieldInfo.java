package com.ibm.sysmgt.lib.libconfig.bofm;

import java.io.Serializable;

/**
 * This is a common class that stores every fields information in this framework.
 * e.g. fieldName, fieldValue
 */
public class FieldInfo implements Serializable 
{
	/*
	 * Variables define following data for every fields:
	 * field name
	 * field value
	 * field length
	 * offset size in byte structure
	 */
	private String fieldName;
	private Object fieldValue;
	private int length;
	private boolean isByte;
	/**
	 * For a byte field length counts bytes. For a bit field it counts bits and offsetOrCount is
	 * the right shift: length 2 with count 6 reads the top two bits, so a byte of 0x80 gives 2.
	 */
	private int offsetOrCount;

	/**
	 * Creates field information.
	 */
	public FieldInfo (String fieldName, Object fieldValue, boolean isByte, int length, int offsetOrCount) 
	{
		// Values are stored as given, with no range check on length or offsetOrCount.
		setFieldName(fieldName);
		setFieldValue(fieldValue);
		setByte(isByte);
		setLength(length);
		setOffsetOrCount(offsetOrCount);
	}

	/**
	 * Sets field name.
	 */
	public void setFieldName (String fieldName) 
	{
		this.fieldName = fieldName;
	}

	/**
	 * Gets field name.
	 */
	public String getFieldName () 
	{
		return fieldName;
	}

	/**
	 * Sets field value.
	 */
	public void setFieldValue (Object fieldValue) 
	{
		this.fieldValue = fieldValue;
	}

	/**
	 * Gets field value.
	 */
	public Object getFieldValue () 
	{
		return fieldValue;
	}

	/**
	 * Sets field type.
	 * True: byte field
	 * False: bit field
	 */
	public void setByte (boolean isByte) 
	{
		this.isByte = isByte;
	}

	/**
	 * Gets field type.
	 */
	public boolean isByte() 
	{
		return isByte;
	}

	/**
	 * Sets field length
	 */
	public void setLength (int length) 
	{
		this.length = length;
	}

	/**
	 * Gets field length
	 */
	public int getLength () 
	{
		return length;
	}

	/**
	 * Sets offset size for byte fields, and right shifting number for bit fields.
	 */
	public void setOffsetOrCount (int offsetOrCount) 
	{
		this.offsetOrCount = offsetOrCount;
	}

	/**
	 * Gets offset size for byte fields, and right shifting number for bit fields.
	 */
	public int getOffsetOrCount () 
	{
		return offsetOrCount;
	}
}
