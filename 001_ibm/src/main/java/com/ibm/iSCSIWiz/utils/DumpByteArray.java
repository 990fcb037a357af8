/*
 * Prints a byte array to standard output as a hex dump. Each row has an 8-digit hex offset, then
 * up to 16 bytes in hex, then a text column built alongside the hex.
 */
package com.ibm.iSCSIWiz.utils;

public class DumpByteArray {

	private static String FILENAME = "com/ibm/iSCSIWiz/utils/DumpByteArray.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:08";
	private static boolean printversion = true;

	private static String[] arrayHexValues = {"0", "1", "2", "3",
			"4", "5", "6", "7",
			"8", "9", "A", "B",
			"C", "D", "E", "F" };

	public DumpByteArray() {
		if(printversion) {System.out.println( FILENAME + " " + CHECKIN) ; printversion = false;}
	}

	/**
	 * Builds exactly 8 hex digits by taking val % 16 eight times and prepending each digit, so 32
	 * gives "00000020". val must be non-negative, because a negative remainder is not a valid
	 * table index.
	 */
	private String int2hex( int val ) {

		String resultStr = "";
		int idx = 10;
		int mod = 10;

		for (int i=0; i<8; i++) {
			mod = val % 16;
			idx = mod;
			resultStr = arrayHexValues[idx] + resultStr;
			val = val / 16;
		}

		return resultStr;
	}

	/**
	 * Prints rows of 16 bytes: the 8-digit offset, the hex with a space after every 4 bytes, then
	 * ASCII letters and digits as typed and '.' for any other byte.
	 */
	public void doit( byte[] arrayByte ) {
		int indx = 0;
		String paddedTxt = "";

		// The first offset is printed before the loop, so an empty array still prints "00000000: "
		// and a blank text line.
		System.out.print( int2hex(indx) + ": " );
		indx += 16;

		for (int i=0; i<arrayByte.length; i++) {
			String txtJ = arrayHexValues[ (arrayByte[i] & 0xf0)>>4 ] + arrayHexValues[ (arrayByte[i] & 0x0f) ];
			System.out.print( txtJ );

			// Masking with 0xff turns negative bytes into 128 to 255. The < 0x80 test then lets
			// only ASCII letters and digits through as text.
			Character testCh = new Character( (char)(arrayByte[i] & 0xff) );

			if ( testCh.charValue() < 0x80 && Character.isLetterOrDigit(testCh.charValue()) ) {
				paddedTxt += testCh;
			} else {
				paddedTxt += ".";
			}

			if ( i%4 == 3 )
				System.out.print( " " );

			// After every 16th byte the text column is flushed and the next offset printed. An
			// array of exactly 16 bytes therefore ends with a "00000010: " row that has no bytes.
			if ( i%16 == 15 ) {
				System.out.println( "    "+paddedTxt );
				paddedTxt = "";
				System.out.print( int2hex(indx) + ": " );
				indx += 16;
			}
		}

		System.out.println( "    "+paddedTxt );
	}
}
