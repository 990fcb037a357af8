/*
 * Parses a 304-byte parse-error packet. The first four bytes become unsigned line numbers, and the
 * remaining 300 bytes become trimmed error text. toString lists only the line numbers that are
 * nonzero.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

public class BOFMParseError implements BOFMConstants{
	int[] lineNum = new int[4];
	String error = null;
	
	public BOFMParseError(byte[] in) throws DataInvalidException {
		if(in.length != 304)
			throw new DataInvalidException("Invalid BOFM Parse Error packet - not 304 bytes.  Received " + in.length + " bytes");
		
		for(int i=0; i<4; i++){
			lineNum[i] = in[i] & 0xFF;
		}
		
		// The text is decoded with the platform default charset, and trim strips leading and
		// trailing characters at or below a space, NUL padding included.
		error = new String(in, 4, in.length - 4).trim();
		
	}
	
	public String getError(){
		return error;
	}
	public int[] getLineNum(){
		return lineNum;
	}
	
	protected void setError(String error){
		this.error = error;
	}
	protected void setLineNum(int[] lineNum){
		this.lineNum = lineNum;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer("BOFM Parse Error: \n");
		sb.append("\tError: " + error + "\n");
		sb.append("\tLines: ");
		for(int i=0; i<lineNum.length; i++)
			if(lineNum[i] != 0)
				sb.append(" " + lineNum[i]);
		sb.append("\n");
		return sb.toString();
	}
	
}
