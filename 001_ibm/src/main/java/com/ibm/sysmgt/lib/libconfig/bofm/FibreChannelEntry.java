/*
 * Holds one fibre channel entry as plain fields and moves it to and from a packed byte form
 * through the inherited AbstractEntry members. initDataStructure takes the current getter values
 * and builds an ordered list of FieldInfo descriptors. Each descriptor holds a name, a value, a
 * bit-or-byte flag, a width, and an offset or shift. populateFields then copies the values back
 * out of that list by position, so both methods depend on the same slot order. The byte-array
 * constructor resets the names and then passes the data to convertToFields. deviceMapFormat
 * chooses which group of five slots follows the two flag bytes.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class defines fibre channel entry
 */
public class FibreChannelEntry extends AbstractEntry implements Serializable 
{
	/**
	 * Status codes for the 2-bit consumedResults field; a 2-bit field holds 0 to 3, so each value
	 * fits.
	 */
	public static final int ENTRY_NOT_USED = 0;
	public static final int ENTRY_SUCCESS = 1;
	public static final int ENTRY_FAIL = 2;
	/**
	 * Values for the 2-bit targetSelection field; USE_BOTH_TARGET is 3, binary 11, which sets both
	 * bits.
	 */
	public static final int NOT_USE_TARGET = 0;
	public static final int USE_FIRST_TARGET = 1;
	public static final int USE_SECOND_TARGET = 2;
	public static final int USE_BOTH_TARGET = 3;
	public static final int TARGET_ENTRY_NOT_USED = 0;
	public static final int TARGET_ENTRY_SUCCESS = 1;
	public static final int TARGET_ENTRY_FAIL = 2;
	/**
	 * Values for the one-bit isBothWWNNAndWWPN flag.
	 */
	public static final boolean WWNN_ONLY = false;
	public static final boolean BOTH_WWNN_WWPN = true;
	/**
	 * Values for the one-bit deviceMapFormat field; initDataStructure compares it against these
	 * two to choose the device address slots.
	 */
	public static final int PFA_MAPPING = 0;
	public static final int SLOT_PORT_MAPPING = 1;
	/**
	 * Values for the 2-bit requestHarvest field; 1 has no name here.
	 */
	public static final int RQ_HVST_NO_NEED = 0;
	public static final int RQ_HVST_MFG_DFLT = 2;
	public static final int RQ_HVST_ACTIVE = 3;
	public static final boolean HVST_FAIL = false;
	public static final boolean HVST_SUCCESS = true;
	/**
	 * Values for entryUsage, which is 3 bits wide and so holds 0 to 7, which means IGNORE at 4
	 * still fits.
	 */
	public static final int USE_MFG_VALUE = 0;
	public static final int USE_ENTRY_FOR_RESET = 1;
	public static final int USE_ENTRY_FOR_ASSIGN = 2;
	public static final int USE_ENTRY_FOR_RESET_ASSIGN = 3;
	public static final int IGNORE = 4;
	public static final boolean NOT_SUPPORT_MANY_WWNN = false;
	public static final boolean SUPPORT_MANY_WWNN = true;
	public static final boolean ENTRY_NOT_CHANGED = false;
	public static final boolean ENTRY_CHANGED = true;
	/*
	 * Fibre channel entry fields
	 */
	private int consumedResults;
	private int targetSelection;
	private int targetConsumedResults;
	private boolean isBothWWNNAndWWPN;
	private int deviceMapFormat;
	private int requestHarvest;
	private boolean isHarvestComplete;
	private int entryUsage;
	private boolean isSupportManyWWNN;
	private boolean isConsumedEntryChanged;
	/**
	 * deviceNum, functionNum and busNum are written only under PFA_MAPPING, and slotNum and
	 * portNum only under SLOT_PORT_MAPPING; on the other layout those positions carry RESERVED
	 * slots.
	 */
	private int deviceNum;
	private int functionNum;
	private int busNum;
	private int slotNum;
	private int portNum;
	private int multiPortNum;
	private String WWNNName;
	private String WWPNName;

	/**
	 * Creates fibre channel entry.
	 */
	public FibreChannelEntry () 
	{
		// Names start as empty strings rather than null, so a freshly built entry has names that
		// initDataStructure can convert to 8-byte form.
		init();
	}

	/**
	 * Creates fibre channel entry with contents from a byte array.
	 */
	public FibreChannelEntry (byte data[]) throws SPException 
	{
		// Names are reset before the bytes go to the inherited convertToFields, which can throw
		// SPException.
		init();
		this.convertToFields(data);
	}

	private void init() 
	{
		this.setWWNNName("");
		this.setWWPNName("");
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
	 * Sets target selection.
	 */
	public void setTargetSelection (int targetSelection) 
	{
		this.targetSelection = targetSelection;
	}

	/**
	 * Gets target selection.
	 */
	public int getTargetSelection () 
	{
		return targetSelection;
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
	 * Sets both  WWNN and WWPN.
	 */
	public void setBothWWNNAndWWPN (boolean isBothWWNNAndWWPN) 
	{
		this.isBothWWNNAndWWPN = isBothWWNNAndWWPN;
	}

	/**
	 * Gets both  WWNN and WWPN.
	 */
	public boolean isBothWWNNAndWWPN () 
	{
		return isBothWWNNAndWWPN;
	}

	/**
	 * Sets device map format.
	 */
	public void setDeviceMapFormat (int deviceMapFormat) 
	{
		this.deviceMapFormat = deviceMapFormat;
	}

	/**
	 * Gets device map format.
	 */
	public int getDeviceMapFormat () 
	{
		return deviceMapFormat;
	}

	/**
	 * Sets request harvest.
	 */
	public void setRequestHarvest (int requestHarvest) 
	{
		this.requestHarvest = requestHarvest;
	}

	/**
	 * Gets request harvest.
	 */
	public int getRequestHarvest () 
	{
		return requestHarvest;
	}

	/**
	 * Sets harvest complete.
	 */
	public void setHarvestComplete (boolean isHarvestComplete) 
	{
		this.isHarvestComplete = isHarvestComplete;
	}

	/**
	 * Gets harvest complete.
	 */
	public boolean isHarvestComplete () 
	{
		return isHarvestComplete;
	}

	/**
	 * Sets entry usage.
	 */
	public void setEntryUsage (int entryUsage) 
	{
		this.entryUsage = entryUsage;
	}

	/**
	 * Gets entry usage.
	 */
	public int getEntryUsage () 
	{
		return entryUsage;
	}

	/**
	 * Sets support many WWNN.
	 */
	public void setSupportManyWWNN (boolean isSupportManyWWNN) 
	{
		this.isSupportManyWWNN = isSupportManyWWNN;
	}

	/**
	 * Gets support many WWNN.
	 */
	public boolean isSupportManyWWNN () 
	{
		return isSupportManyWWNN;
	}

	/**
	 * Sets consumed entry changed.
	 */
	public void setConsumedEntryChanged (boolean isConsumedEntryChanged) 
	{
		this.isConsumedEntryChanged = isConsumedEntryChanged;
	}

	/**
	 * Gets consumed entry changed.
	 */
	public boolean isConsumedEntryChanged () 
	{
		return isConsumedEntryChanged;
	}

	/**
	 * Sets device number.
	 */
	public void setDeviceNum (int deviceNum) 
	{
		this.deviceNum = deviceNum;
	}

	/**
	 * Gets device number.
	 */
	public int getDeviceNum () 
	{
		return deviceNum;
	}

	/**
	 * Sets function number.
	 */
	public void setFunctionNum (int functionNum) 
	{
		this.functionNum = functionNum;
	}

	/**
	 * Gets function number.
	 */
	public int getFunctionNum () 
	{
		return functionNum;
	}

	/**
	 * Sets bus number.
	 */
	public void setBusNum (int busNum) 
	{
		this.busNum = busNum;
	}

	/**
	 * Gets bus number.
	 */
	public int getBusNum () 
	{
		return busNum;
	}

	/**
	 * Set slot number.
	 */
	public void setSlotNum (int slotNum) 
	{
		this.slotNum = slotNum;
	}

	/**
	 * Gets slot number.
	 */
	public int getSlotNum () 
	{
		return slotNum;
	}

	/**
	 * Sets port number.
	 */
	public void setPortNum (int portNum) 
	{
		this.portNum = portNum;
	}

	/**
	 * Gets port number.
	 */
	public int getPortNum () 
	{
		return portNum;
	}

	/**
	 * Sets multi port number.
	 */
	public void setMultiPortNum (int multiPortNum) 
	{
		this.multiPortNum = multiPortNum;
	}

	/**
	 * Gets multi port number.
	 */
	public int getMultiPortNum () 
	{
		return multiPortNum;
	}

	/**
	 * Set WWNN name.
	 */
	public void setWWNNName (String WWNNName) 
	{
		this.WWNNName = WWNNName;
	}

	/**
	 * Gets WWNN name.
	 */
	public String getWWNNName () 
	{
		return WWNNName;
	}

	/**
	 * Sets WWPN name.
	 */
	public void setWWPNName (String WWPNName) 
	{
		this.WWPNName = WWPNName;
	}

	/**
	 * Gets WWPN name.
	 */
	public String getWWPNName () 
	{
		return WWPNName;
	}

	/**
	 * Initialize this entry.
	 */
	protected void initDataStructure() throws SPException 
	{
		// A new list is built on each call from the current getters, so it reflects the field
		// values at call time; the insertion order matters because populateFields reads by index.
		dataStructure = new ArrayList ();
		// Per FieldInfo, a false flag marks a bit field given as width then right-shift count, and
		// widths 2+2+2+1+1 fill bits 7 down to 0 of the first byte. Example: a first byte of 0x62
		// (0110 0010) yields consumedResults 1, targetSelection 2, targetConsumedResults 0,
		// isBothWWNNAndWWPN true and deviceMapFormat PFA_MAPPING.
		dataStructure.add(new FieldInfo ("consumedResults", new Integer (getConsumedResults()), false, 2, 6));
		dataStructure.add(new FieldInfo ("targetSelection", new Integer (getTargetSelection()), false, 2, 4));
		dataStructure.add(new FieldInfo ("targetConsumedResults", new Integer (getTargetConsumedResults()), false, 2, 2));
		dataStructure.add(new FieldInfo ("isBothWWNNAndWWPN", new Boolean(isBothWWNNAndWWPN()), false, 1, 1));
		dataStructure.add(new FieldInfo ("deviceMapFormat", new Integer (getDeviceMapFormat()), false, 1, 0));
		// Second byte: requestHarvest in bits 7-6, isHarvestComplete in bit 5, entryUsage in bits
		// 4-2, isSupportManyWWNN in bit 1 and isConsumedEntryChanged in bit 0.
		dataStructure.add(new FieldInfo ("requestHarvest", new Integer (getRequestHarvest()), false, 2, 6));
		dataStructure.add(new FieldInfo ("isHarvestComplete", new Boolean(isHarvestComplete()), false, 1, 5));
		dataStructure.add(new FieldInfo ("entryUsage", new Integer (getEntryUsage()), false, 3, 2));
		dataStructure.add(new FieldInfo ("isSupportManyWWNN", new Boolean(isSupportManyWWNN()), false, 1, 1));
		dataStructure.add(new FieldInfo ("isConsumedEntryChanged", new Boolean(isConsumedEntryChanged()), false, 1, 0));
		// Both branches add five slots of the same shapes: a 5-bit and 3-bit pair, then three
		// one-byte fields. Because the shapes match, multiPortNum and the names stay at indices 15
		// to 17 under either format.
		if ( getDeviceMapFormat() == PFA_MAPPING )
		{
			// deviceNum and functionNum share one byte: 5 bits shifted right by 3, then the low 3
			// bits.
			dataStructure.add(new FieldInfo ("deviceNum", new Integer (getDeviceNum()), false, 5, 3));
			dataStructure.add(new FieldInfo ("functionNum", new Integer (getFunctionNum()), false, 3, 0));
			dataStructure.add(new FieldInfo ("busNum", new Integer (getBusNum()), true, 1, 1));
			dataStructure.add(new FieldInfo ("RESERVED", new Integer (0), true, 1, 1));
			dataStructure.add(new FieldInfo ("RESERVED", new Integer (0), true, 1, 1));
		}
		else if ( getDeviceMapFormat() == SLOT_PORT_MAPPING )
		{
			dataStructure.add(new FieldInfo ("RESERVED", new Integer (0), false, 5, 3));
			dataStructure.add(new FieldInfo ("RESERVED", new Integer (0), false, 3, 0));
			dataStructure.add(new FieldInfo ("RESERVED", new Integer (0), true, 1, 1));
			dataStructure.add(new FieldInfo ("slotNum", new Integer (getSlotNum()), true, 1, 1));
			dataStructure.add(new FieldInfo ("portNum", new Integer (getPortNum()), true, 1, 1));
		}
		// Trailing byte fields are multiPortNum, then two 8-byte names. Each name string is turned
		// into 8 bytes and then passed through reverseByteArrayOrder before storing.
		dataStructure.add(new FieldInfo ("multiPortNum", new Integer (getMultiPortNum()), true, 1, 1));
		dataStructure.add(new FieldInfo ("WWNNName", BOFMUtil.reverseByteArrayOrder(BOFMUtil.convertStringToMacFormat(getWWNNName(), 8)), true, 8, 1));
		dataStructure.add(new FieldInfo ("WWPNName", BOFMUtil.reverseByteArrayOrder(BOFMUtil.convertStringToMacFormat(getWWPNName(), 8)), true, 8, 1));
	}

	/**
	 * Populate fields from this entry.
	 */
	protected void populateFields() throws SPException 
	{
		// Indices must match the order of initDataStructure. Each slot is cast to Integer or
		// Boolean, so reordering one method without the other would raise a ClassCastException or
		// swap values.
		setConsumedResults(((Integer)((FieldInfo)dataStructure.get(0)).getFieldValue()).intValue());
		setTargetSelection(((Integer)((FieldInfo)dataStructure.get(1)).getFieldValue()).intValue());
		setTargetConsumedResults(((Integer)((FieldInfo)dataStructure.get(2)).getFieldValue()).intValue());
		setBothWWNNAndWWPN(((Boolean)((FieldInfo)dataStructure.get(3)).getFieldValue()).booleanValue());
		setDeviceMapFormat(((Integer)((FieldInfo)dataStructure.get(4)).getFieldValue()).intValue());
		setRequestHarvest(((Integer)((FieldInfo)dataStructure.get(5)).getFieldValue()).intValue());
		setHarvestComplete(((Boolean)((FieldInfo)dataStructure.get(6)).getFieldValue()).booleanValue());
		setEntryUsage(((Integer)((FieldInfo)dataStructure.get(7)).getFieldValue()).intValue());
		setSupportManyWWNN(((Boolean)((FieldInfo)dataStructure.get(8)).getFieldValue()).booleanValue());
		setConsumedEntryChanged(((Boolean)((FieldInfo)dataStructure.get(9)).getFieldValue()).booleanValue());
		// Indices 10 to 14 are read into all five address fields whatever the deviceMapFormat.
		// Under PFA_MAPPING, slotNum and portNum therefore take the values of RESERVED slots, and
		// under SLOT_PORT_MAPPING, deviceNum, functionNum and busNum do.
		setDeviceNum(((Integer)((FieldInfo)dataStructure.get(10)).getFieldValue()).intValue());
		setFunctionNum(((Integer)((FieldInfo)dataStructure.get(11)).getFieldValue()).intValue());
		setBusNum(((Integer)((FieldInfo)dataStructure.get(12)).getFieldValue()).intValue());
		setSlotNum(((Integer)((FieldInfo)dataStructure.get(13)).getFieldValue()).intValue());
		setPortNum(((Integer)((FieldInfo)dataStructure.get(14)).getFieldValue()).intValue());
		setMultiPortNum(((Integer)((FieldInfo)dataStructure.get(15)).getFieldValue()).intValue());
		// Applies the same two helpers as initDataStructure in the opposite order: it reverses the
		// stored bytes first, then turns them into a name string.
		setWWNNName(BOFMUtil.convertMacFormatToString(BOFMUtil.reverseByteArrayOrder((byte[])((FieldInfo)dataStructure.get(16)).getFieldValue())));
		setWWPNName(BOFMUtil.convertMacFormatToString(BOFMUtil.reverseByteArrayOrder((byte[])((FieldInfo)dataStructure.get(17)).getFieldValue())));
	}
}
