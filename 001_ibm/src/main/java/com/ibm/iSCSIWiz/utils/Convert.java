package com.ibm.iSCSIWiz.utils;

import java.math.BigInteger;

public class Convert {
	private static String FILENAME = "com/ibm/iSCSIWiz/utils/Convert.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:06";
	private static boolean printversion = true;


	public Convert(){
		if(printversion) {System.out.println( FILENAME + " " + CHECKIN) ; printversion = false;}
		
	}

	public static  String bytesToHexString( byte [] bytes) {
		return bytesToHexString(bytes, false);
	}


	/**
	 * Two uppercase hex digits per byte, with ':' only between bytes; e.g. {0x0A, 0xFF} gives
	 * "0A:FF". A null array yields the text "null".
	 */
	public static  String bytesToHexString( byte [] bytes, boolean insertColons) {
		if ( bytes==null )
			return "null";
		StringBuffer buf = new StringBuffer();
		int len = bytes.length;
		for (int i=0; i<len; i++) {
			byte2hex( bytes[i], buf);

			// insert a delimiter if this is not the last byte.
			if( insertColons && i<(len -1)) buf.append(":");
		}
		return buf.toString();
	}


	public static  void byte2hex( byte b, StringBuffer buf) {
		char[] hexChars = {
				'0', '1', '2', '3',
				'4', '5', '6', '7',
				'8', '9', 'A', 'B',
				'C', 'D', 'E', 'F' };

		// Masking with 0xf0 before the shift drops the sign bits of a negative byte, so 0xFF gives
		// indexes 15 and 15.
		int high = ((b & 0xf0) >> 4);
		int low = (b & 0x0f);

		buf.append(hexChars[high]);
		buf.append(hexChars[low]);
	}


	/**
	 * This method converts a string of the format "0xABCD" to the int value.
	 * Everything up to and including the first 'x' or 'X' is skipped, and at most
	 * 4 digits (Hex Characters) after it are used.
	 * If anything is wrong with the value passed in, the method returns 0.
	 *
	 * @param hexaString pass in an input string of 0x + 4 characters, eg: "0xABCD".
	 * @return int value of the hex digits.
	 */
	public static int hexString2Int( String  hexaString ) {
		int returnValue = 0;

		// Just looking past -> [xX] characters (not index), to find the data begins after them.
		// ONLY ONCE!!!!
		boolean foundX = false;
		int shizIndex = 0;
		// hexaString must not be null, since this scan runs outside the try. With no 'x', the
		// whole string is parsed, so "ABCD" works too.
		for (int i=0; !foundX && i< hexaString.length(); i++) {
			char cx = hexaString.charAt(i);
			if (cx == 'x' || cx == 'X') {
				// next position skips the x.
				shizIndex = i + 1;
				foundX = true;
			}
		}

		try {

			StringBuffer buf = new StringBuffer(hexaString.substring(shizIndex));

			// keep the value an int of 4 characters or less.
			if (buf.length()>4)
				buf.setLength(4);

			// E.g. "0x1A2B3C" keeps "1A2B", which is 6699. An empty or non-hex remainder throws,
			// and 0 is returned.
			BigInteger bigHex = new BigInteger(buf.toString(), 16);

			returnValue = bigHex.intValue();

		} catch (Exception ex) {
			// Leave the value at 0
		}

		return returnValue;
	}

}
