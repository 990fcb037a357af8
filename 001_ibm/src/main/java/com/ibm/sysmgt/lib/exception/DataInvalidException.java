/*
 * Thrown, for example, when a flag is read from a frame without data.
 */
package com.ibm.sysmgt.lib.exception;

public class DataInvalidException extends SPDataException {

	public DataInvalidException() {
		super();
	}

	public DataInvalidException(String msg) {
		super(msg);
	}
}
