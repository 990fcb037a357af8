/*
 * Thrown by UDPSocketBase.sendPacket with the IOException text when sending fails.
 */
package com.ibm.sysmgt.lib.exception;

public class CommFailedException extends SPCommException {

	public CommFailedException(String msg) {
		super(msg);
	}
}
