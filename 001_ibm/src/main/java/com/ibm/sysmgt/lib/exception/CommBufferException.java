/*
 * An SPCommException carrying a message; parent of CommBufferOverflowException.
 */
package com.ibm.sysmgt.lib.exception;

public class CommBufferException extends SPCommException {

	public CommBufferException(String msg) {
		super(msg);
	}
}
