/*
 * An SPCommException subclass that carries only a message string.
 */
package com.ibm.sysmgt.lib.exception;

public class CommConnectionException extends SPCommException {

	public CommConnectionException(String msg) {
		super(msg);
	}
}
