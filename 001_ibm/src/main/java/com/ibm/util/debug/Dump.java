/*
 * Prints a prefix line, then one row per 16 bytes: a 4-hex-digit offset, hex pairs padded to 48
 * columns so the text column lines up, and bytes 0x20 to 0x7E as characters, others as dots.
 */
package com.ibm.util.debug;

import java.io.PrintStream;

/** Writes bytes to a log as lines of 16: offset, hex and printable ASCII. */
public class Dump {

	public static void dump(PrintStream out, String prefix, byte[] data) {
		dump(out, prefix, data, data == null ? 0 : data.length);
	}

	public static void dump(PrintStream out, String prefix, byte[] data, int len) {
		out.println(prefix);
		// A len beyond the array is clipped; null data prints only the prefix.
		for (int line = 0; data != null && line < Math.min(len, data.length); line += 16) {
			StringBuffer hex = new StringBuffer();
			StringBuffer text = new StringBuffer();
			for (int i = line; i < line + 16 && i < Math.min(len, data.length); i++) {
				hex.append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1).toUpperCase()).append(' ');
				text.append(data[i] >= 0x20 && data[i] < 0x7F ? (char) data[i] : '.');
			}
			StringBuffer row = new StringBuffer(Integer.toHexString(line).toUpperCase());
			while (row.length() < 4)
				row.insert(0, '0');
			while (hex.length() < 48)
				hex.append(' ');
			out.println(row.append(": ").append(hex).append(' ').append(text).toString());
		}
	}
}
