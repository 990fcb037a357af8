/*
 * Thrown when a dot-command response reports the command invalid.
 */
package com.ibm.sysmgt.lib.exception;

public class CmdInvalidException extends SPCmdException {

	public CmdInvalidException(String msg) {
		super(msg);
	}
}
