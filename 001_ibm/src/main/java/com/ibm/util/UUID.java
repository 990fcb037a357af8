package com.ibm.util;

/** A 16-byte UUID read from its hex text, with or without dashes. */
public class UUID {

	private final byte[] bytes;

	public UUID(String text) {
		String hex = text.replace("-", "").trim();
		if (!hex.matches("[0-9A-Fa-f]{32}"))
			throw new IllegalArgumentException("bad UUID: " + text);
		bytes = StringHelper.toByteArray(hex);
	}

	public byte[] toArray() {
		return (byte[]) bytes.clone();
	}
}
