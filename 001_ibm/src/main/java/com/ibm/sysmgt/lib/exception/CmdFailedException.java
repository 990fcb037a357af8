/*
 * Exception for a command that failed, carrying a one-byte reason code along with the message. The
 * code is one of the status constants below or any byte the caller passes in.
 */
package com.ibm.sysmgt.lib.exception;

public class CmdFailedException extends SPCmdException {
	// Reason Codes:
	// DC Status:
	public static final byte DC_STATUS_PASSED = (byte) 0x00;
	public static final byte DC_STATUS_FAILED = (byte) 0x01;
	public static final byte DC_STATUS_UNSUPPORTED = (byte) 0x02;
	public static final byte DC_STATUS_INVALID = (byte) 0x03;
	public static final byte DC_STATUS_IC2ERROR = (byte) 0x04;
	public static final byte DC_STATUS_DATALENGTHMISCOMPARE = (byte) 0x05;
	public static final byte DC_STATUS_BUSY = (byte) 0x06;
	
	// ASM Status:
	public static final byte ASM_STATUS_UNSPECIFIED = (byte) 0x32;
	
	/**
	 * Stays at the unspecified value 0x32 unless the constructor that takes a reason byte is used.
	 */
	protected byte reason = ASM_STATUS_UNSPECIFIED;

	public CmdFailedException(String msg) {
		super(msg);
	}
	
	public CmdFailedException() {
		super();
	}
	
	public CmdFailedException(String msg, byte r) {
		super(msg);
		reason = r;
	}

	public byte getReasonCode() {
		return reason;
	}
	
}
