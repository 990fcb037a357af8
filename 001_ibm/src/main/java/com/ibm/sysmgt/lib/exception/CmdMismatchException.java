/*
 * Thrown when a response's net function or command is not the expected one.
 */
package com.ibm.sysmgt.lib.exception;

public class CmdMismatchException extends SPCmdException {

	public CmdMismatchException() {
		super();
	}

	public CmdMismatchException(String msg) {
		super(msg);
	}
}
