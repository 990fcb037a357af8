package com.ibm.util;

/** Converts IPv4 addresses between their 4 raw bytes and dotted-quad text. */
public class IPFormatter {

	public static String getStringForRawAddress(byte[] raw) {
		return (raw[0] & 0xFF) + "." + (raw[1] & 0xFF) + "." + (raw[2] & 0xFF) + "." + (raw[3] & 0xFF);
	}
}
