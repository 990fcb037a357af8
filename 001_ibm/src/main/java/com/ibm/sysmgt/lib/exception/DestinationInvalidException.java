/*
 * An SPCommException that can be built with or without a message.
 */
package com.ibm.sysmgt.lib.exception;

public class DestinationInvalidException extends SPCommException {

	public DestinationInvalidException() {
		super();
	}

	public DestinationInvalidException(String msg) {
		super(msg);
	}
}
