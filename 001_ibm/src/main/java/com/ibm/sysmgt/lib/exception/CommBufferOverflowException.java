/*
 * A CommBufferException subclass that carries only a message string.
 */
package com.ibm.sysmgt.lib.exception;

public class CommBufferOverflowException extends CommBufferException {

	public CommBufferOverflowException(String msg) {
		super(msg);
	}
}
