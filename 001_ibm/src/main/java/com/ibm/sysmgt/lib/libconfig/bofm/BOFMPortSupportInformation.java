/*
 * Holds one port's number, type code and BAM flag and maps them to and from bytes through
 * AbstractEntry's FieldInfo list. initDataStructure builds the list from the current values in the
 * order port, type, flag. populateFields reads the values back by positions 0 to 2, so both
 * methods must keep the same order. The byte[] constructor passes its data to the inherited
 * convertToFields.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

public class BOFMPortSupportInformation extends AbstractEntry{
	/**
	 * Codes for the type field; setType stores any int without checking it against these.
	 */
	public static final int TYPE_INVALID   = 0;
	public static final int TYPE_ETHERNET = 1;
	public static final int TYPE_FC       = 2;
	public static final int TYPE_SAS       = 3;
	public static final boolean NOT_SUPPORT_BAM = false;
	public static final boolean SUPPORT_BAM = true;
	
	private int port;
	private int type;
	private boolean isSupportBAM;
	
	public BOFMPortSupportInformation(){
		super();
	}
	
	public BOFMPortSupportInformation(byte[] data) throws SPException{
		super();
		convertToFields(data);
	}
		
	public BOFMPortSupportInformation(int port, int type, boolean isSupportBAM){
		super();
		setPort(port);
		setType(type);
		setSupportBAM(isSupportBAM);
	}
	
	/**
	 * @param port The port to set.
	 */
	public void setPort(int port) {
	    this.port = port;
	}
	/**
	 * @return Returns the port.
	 */
	public int getPort() {
	    return port;
	}
	/**
	 * @param type The type to set.
	 */
	public void setType(int type) {
	    this.type = type;
	}
	/**
	 * @return Returns the type.
	 */
	public int getType() {
	    return type;
	}
	/**
	 * @param isSupportBAM The isSupportBAM to set.
	 */
	public void setSupportBAM(boolean isSupportBAM) {
	    this.isSupportBAM = isSupportBAM;
	}
	/**
	 * @return Returns the isSupportBAM.
	 */
	public boolean isSupportBAM() {
	    return isSupportBAM;
	}
	protected void initDataStructure() throws SPException {
		dataStructure = new ArrayList<FieldInfo>();
		// Each field is registered with its current value boxed, so the values must be set before
		// this list is built.
		dataStructure.add(new FieldInfo("port", new Integer(getPort()), true, 1, 1));
		dataStructure.add(new FieldInfo("type", new Integer(getType()), true, 1, 1));
		dataStructure.add(new FieldInfo("isSupportBAM", new Boolean(isSupportBAM()), true, 1, 1));
	}
	protected void populateFields() throws SPException {
		// The casts unbox the stored values, so a field whose value is not an Integer or Boolean
		// fails here.
		setPort((Integer) ((FieldInfo)dataStructure.get(0)).getFieldValue());
		setType((Integer) ((FieldInfo)dataStructure.get(1)).getFieldValue());
		setSupportBAM((Boolean) ((FieldInfo)dataStructure.get(2)).getFieldValue());
	}
	
	
}
