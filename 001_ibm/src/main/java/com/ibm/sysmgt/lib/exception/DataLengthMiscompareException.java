/*
 * An SPDataException subclass that carries only a message string.
 */
package com.ibm.sysmgt.lib.exception;

public class DataLengthMiscompareException extends SPDataException {

	public DataLengthMiscompareException(String msg) {
		super(msg);
	}
}
