/*
 * Parses a 304-byte status packet. Byte 0 is the status, byte 1 the action, byte 2 the percent
 * done and byte 3 the session ID, with error text in bytes 4 to 303. Status and action are checked
 * as indexes into BOFM_STATUS and BOFM_ACTION, so the string getters can look up parsed values
 * directly. The protected setters do no such checks.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

public class BOFMStatus implements BOFMConstants{

	protected int status;
	protected int action;
	protected int percent;
	protected int sessionID;
	protected String error = null;
	
	public BOFMStatus(byte[] in) throws DataInvalidException {
		if(in.length != 304 )
			throw new DataInvalidException("Invalid BOFM status packet - not 304 bytes");
		// Bytes are signed, so a raw 0xFF reads as -1 and fails the range check below.
		status = in[0];
		
		if(status < 0 || status >= BOFM_STATUS.length)
			throw new DataInvalidException("Invalid BOFM status packet: Invalid status");
		
		action = in[1];
		
		if(action < 0 || action >= BOFM_ACTION.length)
			throw new DataInvalidException("Invalid BOFM status packet: Invalid action");
		
		percent = in[2];
		
		// Values from 0 to 100 pass; 0x65, which is 101, is rejected.
		if(percent < 0 || percent > 100)
			throw new DataInvalidException("Invalid BOFM status packet: Invalid percentage");
		
		// The session ID is kept as a signed byte from -128 to 127 and is not range-checked.
		sessionID = in[3];
		
		// Offset 4 plus 300 bytes ends exactly at the 304-byte length checked above.
		error = new String(in, 4, 300).trim();
		
	}

	public String toString(){
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("Status: " + getStatusString() + "\n");
		sb.append("\tAction: " + getActionString() + "\n");
		sb.append("\tPercent Complete: " + percent + "\n");
		sb.append("\tSession ID: " + sessionID + "\n");
		sb.append("\tError Str: " + error + "\n");
		
		return sb.toString();
	}
	
	public int getAction(){
		return action;
	}
	public String getActionString(){
		return BOFM_ACTION[action];
	}

	protected void setAction(byte action){
		this.action = action;
	}
	public String getError() {
		return error;
	}
	protected void setError(String error) {
		this.error = error;
	}
	public int getPercent(){
		return percent;
	}
	protected void setPercent(byte percent){
		this.percent = percent;
	}
	public int getSessionID(){
		return sessionID;
	}
	protected void setSessionID(int sessionID){
		this.sessionID = sessionID;
	}
	public int getStatus(){
		return status;
	}
	public String getStatusString(){
		return BOFM_STATUS[status];
	}
	protected void setStatus(int status){
		this.status = status;
	}
	
}
