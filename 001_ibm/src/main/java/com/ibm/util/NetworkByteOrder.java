/*
 * Big-endian counterparts of some IntelByteBuffer methods; WriteUSHORT writes only the low 16 bits
 * of value and returns the offset past them.
 */
package com.ibm.util;

/** Reads and writes big-endian (network order) values in byte arrays. */
public class NetworkByteOrder {

	public static int ReadUCHAR(byte[] buf, int off) {
		return buf[off] & 0xFF;
	}

	public static int ReadUSHORT(byte[] buf, int off) {
		return ((buf[off] & 0xFF) << 8) | (buf[off + 1] & 0xFF);
	}

	public static short ReadSHORT(byte[] buf, int off) {
		return (short) ReadUSHORT(buf, off);
	}

	public static int WriteUSHORT(byte[] buf, int value, int off) {
		buf[off] = (byte) (value >> 8);
		buf[off + 1] = (byte) value;
		return off + 2;
	}
}
