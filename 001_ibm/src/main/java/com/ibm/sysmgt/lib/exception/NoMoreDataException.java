/*
 * An SPDataException subclass that carries only a message string.
 */
package com.ibm.sysmgt.lib.exception;

public class NoMoreDataException extends SPDataException {

	public NoMoreDataException(String msg) {
		super(msg);
	}
}
