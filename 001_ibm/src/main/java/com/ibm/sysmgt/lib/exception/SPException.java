/*
 * Checked exception at the root of SPCmdException, SPCommException and SPDataException.
 */
package com.ibm.sysmgt.lib.exception;

public class SPException extends Exception {

	public SPException() {
		super();
	}

	public SPException(String msg) {
		super(msg);
	}
}
