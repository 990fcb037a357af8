/*
 * Base of command exceptions such as CmdInvalidException and CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.exception;

public class SPCmdException extends SPException {

	public SPCmdException() {
		super();
	}

	public SPCmdException(String msg) {
		super(msg);
	}
}
