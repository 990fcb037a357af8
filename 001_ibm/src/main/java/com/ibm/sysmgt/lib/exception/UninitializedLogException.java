package com.ibm.sysmgt.lib.exception;

public class UninitializedLogException extends SPCmdException {

	public UninitializedLogException() {
		super();
	}
}
