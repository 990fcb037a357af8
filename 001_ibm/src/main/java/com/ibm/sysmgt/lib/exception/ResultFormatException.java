/*
 * An SPDataException subclass that carries only a message string.
 */
package com.ibm.sysmgt.lib.exception;

public class ResultFormatException extends SPDataException {

	public ResultFormatException(String msg) {
		super(msg);
	}
}
