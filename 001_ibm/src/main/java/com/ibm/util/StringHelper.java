package com.ibm.util;

/** Conversions between bytes and the strings the library logs and stores. */
public class StringHelper {

	/** The bytes as one hex string, two digits a byte, no separators; "" for null. */
	public static String fromByteArray(byte[] data) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; data != null && i < data.length; i++)
			sb.append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1).toUpperCase());
		return sb.toString();
	}

	/** The inverse of fromByteArray; a leading "0x" is allowed. */
	public static byte[] toByteArray(String hex) {
		if (hex.startsWith("0x") || hex.startsWith("0X"))
			hex = hex.substring(2);
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return data;
	}

	/** The ASCII text of raw[off..off+len) up to a NUL, padded on the left with pad to width. */
	public static String rightJustifiedASCIIString(int width, char pad, byte[] raw, int off, int len) {
		StringBuffer sb = new StringBuffer(IntelByteBuffer.ReadASCIIZ(raw, off, len).trim());
		while (sb.length() < width)
			sb.insert(0, pad);
		return sb.toString();
	}

	/** The ASCII text of raw[off..off+len) up to a NUL, padded on the right with pad to width. */
	public static String leftJustifiedASCIIString(int width, char pad, byte[] raw, int off, int len) {
		StringBuffer sb = new StringBuffer(IntelByteBuffer.ReadASCIIZ(raw, off, len).trim());
		while (sb.length() < width)
			sb.append(pad);
		return sb.toString();
	}
}
