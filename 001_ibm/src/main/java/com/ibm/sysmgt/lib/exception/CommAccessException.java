/*
 * Thrown when the service processor refuses access, as Activate Session does.
 */
package com.ibm.sysmgt.lib.exception;

public class CommAccessException extends SPCommException {

	public CommAccessException(String msg) {
		super(msg);
	}
}
