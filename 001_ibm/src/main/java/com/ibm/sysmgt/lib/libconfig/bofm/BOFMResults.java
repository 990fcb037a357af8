/*
 * Pairs a status bit mask with a ResultsData block and converts both through AbstractEntry's
 * FieldInfo list. initDataStructure and populateFields rely on the same two positions, 0 for
 * status and 1 for resultData.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class BOFMResults extends AbstractEntry implements Serializable{
	/**
	 * Single-bit flags that combine in status; for example 0x01 | 0x08 = 0x09 marks the blade as
	 * present and the results as valid.
	 */
	public static final int BLADE_PRESENT        = 0x01;
	public static final int BLADE_SUPPORT_BAM    = 0x02;
	public static final int POWER_STATE          = 0x04;
	public static final int VALID_RESULTS        = 0x08;
	
	private int status;
	private ResultsData resultData; 
	
	public BOFMResults(){
		super();
		// init puts a fresh ResultsData in place before initDataStructure registers it as a field
		// value. The constructor taking ResultsData skips init and keeps whatever object it is
		// given.
		init();
	}
	public BOFMResults(byte[] data) throws SPException{
		super();
		init();
		convertToFields(data);
	}
	
	public BOFMResults(int status, ResultsData data){
		super();
		setStatus(status);
		setResultData(data);
	}
	private void init() {
	    setResultData(new ResultsData());
	}
	
	/**
	 * @param status The status to set.
	 */
	public void setStatus(int status) {
	    this.status = status;
	}
	/**
	 * @return Returns the status.
	 */
	public int getStatus() {
	    return status;
	}
	/**
	 * @param resultData The resultData to set.
	 */
	public void setResultData(ResultsData resultData) {
	    this.resultData = resultData;
	}
	/**
	 * @return Returns the resultData.
	 */
	public ResultsData getResultData() {
	    return resultData;
	}
	
	protected void initDataStructure() throws SPException {
		dataStructure = new ArrayList<FieldInfo>();
		dataStructure.add(new FieldInfo("status", new Integer(getStatus()), true, 1, 1));
		// The result block is registered with a length argument of 64, where status uses 1.
		dataStructure.add(new FieldInfo("resultData", getResultData(), true, 64, 1));
	}
	protected void populateFields() throws SPException {
		setStatus((Integer) ((FieldInfo)dataStructure.get(0)).getFieldValue());
		setResultData((ResultsData) ((FieldInfo)dataStructure.get(1)).getFieldValue());
	}
	
}
