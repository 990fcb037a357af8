package com.ibm.util;

import java.io.UnsupportedEncodingException;

/**
 * Reads and writes little-endian (Intel order) values in byte arrays. The write methods take the
 * value before the offset and return the offset just past what they wrote.
 */
public class IntelByteBuffer {

	public static int ReadUCHAR(byte[] buf, int off) {
		return buf[off] & 0xFF;
	}

	public static int ReadUSHORT(byte[] buf, int off) {
		return (buf[off] & 0xFF) | ((buf[off + 1] & 0xFF) << 8);
	}

	public static long ReadULONG(byte[] buf, int off) {
		return ReadLONG(buf, off) & 0xFFFFFFFFL;
	}

	public static int ReadLONG(byte[] buf, int off) {
		return ReadUSHORT(buf, off) | (ReadUSHORT(buf, off + 2) << 16);
	}

	public static int WriteUCHAR(byte[] buf, int value, int off) {
		buf[off] = (byte) value;
		return off + 1;
	}

	public static int WriteUSHORT(byte[] buf, int value, int off) {
		buf[off] = (byte) value;
		buf[off + 1] = (byte) (value >> 8);
		return off + 2;
	}

	public static int WriteSHORT(byte[] buf, int value, int off) {
		return WriteUSHORT(buf, value, off);
	}

	public static int WriteULONG(byte[] buf, long value, int off) {
		WriteUSHORT(buf, (int) value, off);
		return WriteUSHORT(buf, (int) (value >> 16), off + 2);
	}

	/** The ASCII string from off up to the first NUL or the end of the array. */
	public static String ReadASCIIZ(byte[] buf, int off) {
		return ReadASCIIZ(buf, off, buf.length - off);
	}

	/** The ASCII string from off up to the first NUL, at most maxLen bytes. */
	public static String ReadASCIIZ(byte[] buf, int off, int maxLen) {
		int end = off;
		while (end < buf.length && end - off < maxLen && buf[end] != 0)
			end++;
		try {
			return new String(buf, off, end - off, "ISO-8859-1");
		} catch (UnsupportedEncodingException uee) {
			return new String(buf, off, end - off);
		}
	}

	/** The bytes as "0x01 0x02 ..." for logs. */
	public static String BytesToSeparatedString(byte[] buf, int off, int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = off; i < off + len && i < buf.length; i++) {
			if (i > off)
				sb.append(' ');
			sb.append("0x").append(Integer.toHexString((buf[i] & 0xFF) | 0x100).substring(1).toUpperCase());
		}
		return sb.toString();
	}
}
