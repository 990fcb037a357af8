/*
 * Thrown when a dot-command response reports the command unsupported.
 */
package com.ibm.sysmgt.lib.exception;

public class CmdUnsupportedException extends SPCmdException {

	public CmdUnsupportedException(String msg) {
		super(msg);
	}
}
