/*
 * An SPCommException that can be built with or without a message.
 */
package com.ibm.sysmgt.lib.exception;

public class CommTimeoutException extends SPCommException {

	public CommTimeoutException() {
		super();
	}

	public CommTimeoutException(String msg) {
		super(msg);
	}
}
