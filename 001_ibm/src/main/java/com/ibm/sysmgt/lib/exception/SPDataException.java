/*
 * Base of data exceptions such as DataInvalidException and NoMoreDataException.
 */
package com.ibm.sysmgt.lib.exception;

public class SPDataException extends SPException {

	public SPDataException() {
		super();
	}

	public SPDataException(String msg) {
		super(msg);
	}
}
