package com.ibm.sysmgt.lib.exception;

public class CommSessionStateException extends SPCommException {

	/** The state or reason code the thrower passed, 0 when none was given. */
	protected int state = 0;

	public CommSessionStateException(String msg) {
		super(msg);
	}

	public CommSessionStateException(String msg, int state) {
		super(msg);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
