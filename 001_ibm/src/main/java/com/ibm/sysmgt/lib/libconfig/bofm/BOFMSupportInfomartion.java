package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

/**
 * Support record: byte 0 holds six flag bits plus reserved bits, byte 1 is reserved, byte 2 is the
 * device count, and then one 3-byte port record follows per device.
 */
public class BOFMSupportInfomartion extends AbstractEntry{
	
	private boolean isBladePresent;
	private boolean isCommunicationCheck;
	private boolean isBMCSupport;
	private boolean isBIOSSupport;
	private boolean isAllDevicesSupport;
	private boolean isPermitUpdate;
	private int deviceCount;
	private BOFMPortSupportInformation[] devicePortInfo;
	
	public BOFMSupportInfomartion() throws SPException{
		super();
		init();
	}
		
	public BOFMSupportInfomartion(byte[] data) throws SPException{
		super();
		init();
		convertToFields(data);
	}
		
	/**
	 * Starts with an empty array so getDevicePortInfo never returns null and deviceCount starts at
	 * 0.
	 */
	private void init() {
	    setDevicePortInfo(new BOFMPortSupportInformation[0]);
	}

	/**
	 * @param isBladePresent The isBladePresent to set.
	 */
	public void setBladePresent(boolean isBladePresent) {
	    this.isBladePresent = isBladePresent;
	}

	/**
	 * @return Returns the isBladePresent.
	 */
	public boolean isBladePresent() {
	    return isBladePresent;
	}

	/**
	 * @param isCommunicationCheck The isCommunicationCheck to set.
	 */
	public void setCommunicationCheck(boolean isCommunicationCheck) {
	    this.isCommunicationCheck = isCommunicationCheck;
	}

	/**
	 * @return Returns the isCommunicationCheck.
	 */
	public boolean isCommunicationCheck() {
	    return isCommunicationCheck;
	}

	/**
	 * @param isBMCSupport The isBMCSupport to set.
	 */
	public void setBMCSupport(boolean isBMCSupport) {
	    this.isBMCSupport = isBMCSupport;
	}

	/**
	 * @return Returns the isBMCSupport.
	 */
	public boolean isBMCSupport() {
	    return isBMCSupport;
	}

	/**
	 * @param isBIOSSupport The isBIOSSupport to set.
	 */
	public void setBIOSSupport(boolean isBIOSSupport) {
	    this.isBIOSSupport = isBIOSSupport;
	}

	/**
	 * @return Returns the isBIOSSupport.
	 */
	public boolean isBIOSSupport() {
	    return isBIOSSupport;
	}

	/**
	 * @param isAllDevicesSupport The isAllDevicesSupport to set.
	 */
	public void setAllDevicesSupport(boolean isAllDevicesSupport) {
	    this.isAllDevicesSupport = isAllDevicesSupport;
	}

	/**
	 * @return Returns the isAllDevicesSupport.
	 */
	public boolean isAllDevicesSupport() {
	    return isAllDevicesSupport;
	}

	/**
	 * @param isPermitUpdate The isPermitUpdate to set.
	 */
	public void setPermitUpdate(boolean isPermitUpdate) {
	    this.isPermitUpdate = isPermitUpdate;
	}

	/**
	 * @return Returns the isPermitUpdate.
	 */
	public boolean isPermitUpdate() {
	    return isPermitUpdate;
	}

	/**
	 * @param deviceCount The deviceCount to set.
	 */
	private void setDeviceCount(int deviceCount) {
	    this.deviceCount = deviceCount;
	}

	/**
	 * @return Returns the deviceCount.
	 */
	public int getDeviceCount() {
	    return deviceCount;
	}

	/**
	 * @param devicePortInfo The devicePortInfo to set.
	 */
	public void setDevicePortInfo(BOFMPortSupportInformation[] devicePortInfo) {
	    // deviceCount always follows the array length, which is why setDeviceCount is private.
	    this.devicePortInfo = devicePortInfo;
	    setDeviceCount(devicePortInfo.length);
	}

	/**
	 * @return Returns the devicePortInfo.
	 */
	public BOFMPortSupportInformation[] getDevicePortInfo() {
	    return devicePortInfo;
	}

	protected void initDataStructure() throws SPException {
		dataStructure = new ArrayList<FieldInfo>();
		// A false third argument marks a bit field. The last argument is the bit position within
		// byte 0.
		dataStructure.add(new FieldInfo("isBladePresent", new Boolean(isBladePresent), /* field type == bit*/false, 1, 0));
		dataStructure.add(new FieldInfo("isCommunicationCheck", new Boolean(isCommunicationCheck), /* field type == bit*/false, 1, 1));
		dataStructure.add(new FieldInfo("isBMCSupport", new Boolean(isBMCSupport), /* field type == bit*/false, 1, 2));
		dataStructure.add(new FieldInfo("isBIOSSupport", new Boolean(isBIOSSupport), /* field type == bit*/false, 1, 3));
		dataStructure.add(new FieldInfo("isAllDevicesSupport", new Boolean(isAllDevicesSupport), /* field type == bit*/false, 1, 4));
		dataStructure.add(new FieldInfo("isPermitUpdate", new Boolean(isPermitUpdate), /* field type == bit*/false, 1, 5));
		dataStructure.add(new FieldInfo("RESERVED", new Integer(0), /* field type == bit*/false, 2, 1));
		dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
		// populateFields reads only indexes 0-5, 8 and 9. The two reserved entries at 6 and 7 only
		// hold their place in the layout.
		dataStructure.add(new FieldInfo("deviceCount", new Integer(getDeviceCount()), true, 1, 1));
		// Repeat count for the 3-byte port records. For example, a count of 2 covers the 6 bytes
		// after the count byte.
		dataStructure.add(new FieldInfo("devicePortInfo", getDevicePortInfo(), true, 3, getDeviceCount()));
	}
	protected void populateFields() throws SPException {
		setBladePresent((Boolean) ((FieldInfo)dataStructure.get(0)).getFieldValue());
		setCommunicationCheck((Boolean) ((FieldInfo)dataStructure.get(1)).getFieldValue());
		setBMCSupport((Boolean) ((FieldInfo)dataStructure.get(2)).getFieldValue());
		setBIOSSupport((Boolean) ((FieldInfo)dataStructure.get(3)).getFieldValue());
		setAllDevicesSupport((Boolean) ((FieldInfo)dataStructure.get(4)).getFieldValue());
		setPermitUpdate((Boolean) ((FieldInfo)dataStructure.get(5)).getFieldValue());
		
		// setDevicePortInfo then resets deviceCount to the decoded array's length, so the array
		// length wins.
		setDeviceCount((Integer) ((FieldInfo)dataStructure.get(8)).getFieldValue());
		setDevicePortInfo((BOFMPortSupportInformation[]) ((FieldInfo)dataStructure.get(9)).getFieldValue());
		
	}
	public void convertToFields(byte[] data) throws SPException{
		// The count must be known before initDataStructure, because the devicePortInfo entry uses
		// it as its repeat count. Otherwise it would stay at 0. The count is read as unsigned,
		// giving a range of 0-255.
		setDeviceCount(BOFMUtil.convertByteToUInt(data[2]));
		initDataStructure();
		dataStructure = BOFMUtil.populateDataStructure(data, dataStructure);
		populateFields();		
		
		
	}
}
