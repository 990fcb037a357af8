/*
 * Communication exception about a password requirement, holding a reason byte and a UUID byte
 * array. The message is "Reason=" followed by the byte in decimal, for example "Reason=3" for
 * REASON_REUSE.
 */
package com.ibm.sysmgt.lib.exception;

public class CommPwdRequirementsException extends SPCommException {

    public static byte REASON_EXPIRED   = (byte)1;
    public static byte REASON_REQUIRED  = (byte)2;
    public static byte REASON_REUSE     = (byte)3;
    public static byte REASON_COMPLEX1  = (byte)4;
    public static byte REASON_COMPLEX2  = (byte)5;
    public static byte REASON_LEGACY    = (byte)6;

    byte reason           = REASON_EXPIRED;
    /**
     * Stored as passed, so it may be null, and getUUID hands back the caller's own array.
     */
    byte[] uuid           = null;

	public CommPwdRequirementsException(byte reason, byte[] uuid) {
		super("Reason=" + reason);
		this.reason = reason;
		this.uuid = uuid;
	}

	public byte getReason() {
		return reason;
	}

	public byte[] getUUID() {
		return uuid;
	}
}
