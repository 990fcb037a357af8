package com.ibm.sysmgt.lib.exception;

public class CommSessionStateException extends SPCommException {

	public CommSessionStateException(String msg) {
		super(msg);
	}

	/** The thrower's state or reason code is not kept: nothing reads it. */
	public CommSessionStateException(String msg, int state) {
		super(msg);
	}
}
