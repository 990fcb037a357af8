/*
 * Communication exception holding the mismatched UUID bytes, shown in the message through
 * StringHelper.fromByteArray.
 */
package com.ibm.sysmgt.lib.exception;

import com.ibm.util.StringHelper;

public class CommUUIDMismatchException extends SPCommException {

    byte[] uuid           = null;

	public CommUUIDMismatchException(byte[] uuid) {
		super("UUID=" + StringHelper.fromByteArray(uuid));
		this.uuid = uuid;
	}

	public byte[] getUUID() {
		return uuid;
	}
}
