/*
 * Base of communication exceptions such as CommFailedException and CommTimeoutException.
 */
package com.ibm.sysmgt.lib.exception;

public class SPCommException extends SPException {

	public SPCommException() {
		super();
	}

	public SPCommException(String msg) {
		super(msg);
	}
}
