/*
 * An SPCommException that can be built with or without a message.
 */
package com.ibm.sysmgt.lib.exception;

public class CommRetryExceededException extends SPCommException {

	public CommRetryExceededException() {
		super();
	}

	public CommRetryExceededException(String msg) {
		super(msg);
	}
}
