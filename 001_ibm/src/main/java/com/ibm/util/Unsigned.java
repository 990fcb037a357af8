package com.ibm.util;

/** Unsigned views of Java's signed bytes. */
public class Unsigned {

	public static int toInt(byte b) {
		return b & 0xFF;
	}
}
