package com.ibm.util.untar;

/** Parses the text fields of a tar header. */
public class TarUtils {

	/** The name in header[off..off+len), up to the first NUL. */
	public static StringBuffer parseName(byte[] header, int off, int len) {
		StringBuffer name = new StringBuffer(len);
		for (int i = off; i < off + len && header[i] != 0; i++)
			name.append((char) (header[i] & 0xFF));
		return name;
	}

	/** The octal number in header[off..off+len): leading spaces and NULs skipped, ends at a space or NUL. */
	public static long parseOctal(byte[] header, int off, int len) {
		long result = 0;
		int i = off;
		while (i < off + len && (header[i] == ' ' || header[i] == 0))
			i++;
		for (; i < off + len && header[i] != ' ' && header[i] != 0; i++)
			result = (result << 3) + (header[i] - '0');
		return result;
	}
}
