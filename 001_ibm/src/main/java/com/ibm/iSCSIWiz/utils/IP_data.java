package com.ibm.iSCSIWiz.utils;

import java.util.StringTokenizer;

public class IP_data {

	/**
	 * This class holds the value of an IP address input by a user.
	 *
	 * The input text is parsed either as a dotted IPv4 address or as a bracketed IPv6 address,
	 * and the result is kept as a 16 byte IP address array.
	 *
	 * It also records parse errors so they can be displayed back.
	 */


	private static String FILENAME = "com/ibm/iSCSIWiz/utils/IP_data.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:02:10";

	private String strUserIP = null;

	// Returns the trimmed user input if valid, otherwise the parse error details.
	public String getStrUserIP() {
		if (isValid)
			return originalUserInput;

		return parseErrorDetails;
	}

	private boolean isV6 = false;
	private boolean isValid = false;


	// Original passed in String, trimmed.
	private String originalUserInput = null;


	/**
	 * Always 16 bytes. An IPv4 address uses bytes 12..15, so both forms share one layout.
	 */
	private byte[] ipBytes = new byte[16];


	// Describes why the input could not be parsed.
	private String parseErrorDetails = null;


	/** Defines an IP address from the user's input string.
	 * An IPv4 address is stored in the bottom 4 byte locations (12-15) of the 16 byte IP address,
	 * with the top 12 bytes being 0x00.
	 *
	 * @param strUserIP - An IP address in a string format.
	 */
	public IP_data(String strUserIP) {

		clearIpBytes();  //defensive programming - reset ip bytes array

		// A null input leaves originalUserInput null, so getStrUserIP returns the error text
		// instead.
		if (strUserIP==null) {
			this.strUserIP = null;
			setV6(false);
			isValid = false;
			parseErrorDetails = "Bad IP - blank entered";
			return;
		}
		// defensively, trim the input string for any garbage.
		strUserIP = strUserIP.trim();
		originalUserInput = strUserIP;

		if (isIPv4( strUserIP ) ) {          //   --- test v4 ---
			setV6(false);
			isValid = true;

		} else {                         //   Try the v6 stuff.
			// Any text that is not dotted v4 is tried as v6, so isV6 stays true even when that
			// parse fails. isIPv4 may already have written bytes 12..15, hence the clear.
			setV6(true);

			// reset the array of IP bytes
			clearIpBytes();

			if ( !unpackV6( strUserIP ) ) {   // --- test v6 ---
				// Clearing on failure keeps getIpBytes all zero for invalid input.
				clearIpBytes();
				isValid = false;

			} else {
				isValid = true;
			}

		}
	}

	// Tells if the input was parsed as v4 or v6
	public boolean isV6() {
		return isV6;
	}
	private void setV6(boolean b) {
		isV6 = b;
	}


	/**
	 * Takes the input and determines if it is really a dotted IPv4 address.
	 * The four values are stored in the 12th - 15th byte locations in the array.
	 *
	 * @param ipAddr the address text
	 * @return true if it is a valid a.b.c.d address
	 */
	private boolean isIPv4(String ipAddr) {
		boolean isIP = false;

		try {
			if (ipAddr.split("\\.", -1).length != 4) {
				return false;
			}
			StringTokenizer tk = new StringTokenizer(ipAddr);
			String a = tk.nextToken(".");
			String b = tk.nextToken(".");
			String c = tk.nextToken(".");
			String d = tk.nextToken();

			//check if each of the IP address part are proper IP address(<=255).
			Integer Ival = new Integer(a);
			int aint = Ival.intValue();
			if (aint < 0 || aint > 255) {
				return false;
			}
			ipBytes[12] = Ival.byteValue();

			Ival = new Integer(b);
			int bint = Ival.intValue();
			if (bint < 0 || bint > 255) {
				return false;
			}
			ipBytes[13] = Ival.byteValue();

			Ival = new Integer(c);
			int cint = Ival.intValue();
			if (cint < 0 || cint > 255) {
				return false;
			}
			ipBytes[14] = Ival.byteValue();

			Ival = new Integer(d);
			int dint = Ival.intValue();
			if (dint < 0 || dint > 255) {
				return false;
			}
			ipBytes[15] = Ival.byteValue();

			isIP = true;
		}catch(Exception e) {
			return false;
		}
		return isIP;
	}

	private void clearIpBytes() {
		for (int i=0; i< ipBytes.length; i++) {
			ipBytes[i] = 0x00;
		}
	}

	/**
	 * Test out the IPv6 form of the input IP.  If it's successful, it collects the bytes into the array.
	 * The address must be enclosed in '[' and ']', and may end with a dotted IPv4 part.
	 * @param ipAddr
	 * @return true if the IP address was entered properly.
	 */
	private boolean unpackV6(String ipAddr) {
		boolean ipIsCompressed = false;
		int posStart = 0;
		boolean ipHasv4address = false;

		int posEnd = 0;


		if (ipAddr.length() == 0) {
			parseErrorDetails = "Bad IP - blank entered";
			return false;
		}

		// Test for leading '['
		if ( ipAddr.charAt(posStart) != '['  ) {
			parseErrorDetails = "Bad IP - missing '[' ";
			return false;
		}
		posStart++;


		// Test for usage of a '::' into a compressed form.   Check if it appears again after that!
		int idx = ipAddr.indexOf("::");
		// Only one '::' is allowed. The second search starts one past the first colon, so ":::"
		// also counts as a repeated '::'.
		if (idx >= 0) {
			ipIsCompressed = true;
			if ( idx < (ipAddr.length()-1) ) {
				String nxt = ipAddr.substring(idx +1);
				idx = nxt.indexOf("::");
				if (idx>=0) {
					parseErrorDetails = "Bad IP - unexpected '::' ";
					return false;
				}
			}
		}

		// Test for the usage of a "." for IPv4 in space.
		idx = ipAddr.indexOf('.');
		// Any '.' marks an IPv4 tail, which fills bytes 12..15 in place of the last two groups.
		if (idx >= 0) {
			ipHasv4address = true;
		}

		// Test for trailing ']'
		if ( ipAddr.charAt(ipAddr.length()-1) != ']' ) {
			parseErrorDetails = "Bad IP - missing ']' ";
			return false;
		}

		try {
			// The text between the brackets.
			String str = ipAddr.substring(posStart, ipAddr.length()-1);

			String parts[] = null;
			if (ipIsCompressed) {

				//split the string into it's two sections.
				parts = str.split("::");

				// Exactly two parts are required, so a trailing '::' as in "fe80::" leaves one
				// part and is rejected.
				if (parts==null) {
					parseErrorDetails = "Bad IP - missing values after '::' ";
					return false;
				}
				if (parts.length != 2) {
					parseErrorDetails = "Bad IP - missing values after '::' ";
					return false;
				}

				// Each group fills two bytes, so a part's groups take consecutive byte pairs.
				String parts1[] = (parts[0].length() == 0) ? new String[0] : parts[0].split(":");
				String parts2[] = parts[1].split(":");

				// After ::  - This handles any merged IPv4 lastpart in the array group.
				if (parts2!=null) {
					int endParts2Pos = 0;
					// Groups after '::' are placed right to left, ending at bytes 14-15, or at
					// 10-11 with an IPv4 tail. E.g. "1::2:3" puts 3 at 14-15, 2 at 12-13 and 1 at
					// 0-1, and the gap stays zero.
					int part2Offset = 14;

					// isIPv4 writes the tail straight into bytes 12..15.
					if (ipHasv4address) {
						// Verify the last section of the parts2, and accept the offset to use.
						if  ( !isIPv4( parts2[ parts2.length -1] ) ) {
							parseErrorDetails = "Bad IP - missing values after '.' ";
							return false;
						}
						part2Offset = 10;
					}
					endParts2Pos = part2Offset;

					// Loop backwards from the end of the ipBytes.
					// Verify each pair of entries, two bytes at a time.
					int i = parts2.length - ( (ipHasv4address) ? 2 : 1);
					while ( (endParts2Pos >=0) && (i >= 0) ) {

						if ( ! parseStringToBytes(parts2[i], endParts2Pos ) ) {
							parseErrorDetails = "Bad IP - missing values after '::'";
							return false;
						}
						endParts2Pos -= 2;
						i--;
					}
				}

				// BEFORE :: - Read these parts from the leftmost position of ipBytes.
				int before0Pos = 0;
				// Groups before '::' fill from byte 0 upward.
				for (int nn=0; nn < parts1.length; nn++) {
					if (!parseStringToBytes(parts1[nn], before0Pos)) {
						parseErrorDetails = "Bad IP - missing values before '::'";
						return false;
					}
					before0Pos += 2;
				}

			}  else {
				parts = str.split(":");

				// Count the ':' characters: 7 for a full address, exactly 6 with an IPv4 part.
				int colonsCnt = 0;
				for (int i=0; i<str.length(); i++) {
					if (str.charAt(i) == ':') {
						colonsCnt++;
					}
				}

				int target0Pos = 0;
				if ((!ipHasv4address && colonsCnt<7) || (ipHasv4address && colonsCnt<6)) {
					parseErrorDetails = "Bad IP - missing ':'";
					return false;
				}
				if ( (!ipHasv4address && colonsCnt>7) || (ipHasv4address && colonsCnt >6) ) {
					parseErrorDetails = "Bad IP - too many ':'";
					return false;
				}
				int startIdx = parts.length -1;

				if (ipHasv4address) {
					if (!isIPv4(parts[startIdx])) {
						parseErrorDetails = "Bad IP - Last IPv4 entries";
						return false;
					}
					startIdx--;  //ignore last set of chars in the next loop.
				}
				for (int i=0; i<startIdx+1; i++) {
					if ( !parseStringToBytes(parts[i], target0Pos) ) {
						parseErrorDetails = "Bad IP - IPv6 missing values after " + parts[i];
						return false;
					}
					target0Pos+=2;
				}
			}

		} catch (Exception ex) {
			// Any runtime failure, such as an index out of range, is reported as this generic
			// error.
			parseErrorDetails = "Bad IP - unexpected value";
			strUserIP=null;
			return false;
		}

		System.out.print(" *** GOOD \nIP validated and stored. >");
		return true;	
	}


	/**
	 * Handle a String's 1 to 4 digit length, and convert it to the int value, and load it to the IPv6 byte array.
	 * A full group (up to 4 digits) fills 2 positions in the array.
	 * @param byteString - the number in a hexadecimal-base through java String parsing
	 * @param arrayPos - position in the array to place the byte value resulted
	 * @return true if success
	 */
	private boolean parseStringToBytes(String byteString, int arrayPos) {

		// Writes two bytes, high then low; e.g. "abc" gives 0x0A,0xBC and "7" gives 0x00,0x07. An
		// empty group fails.
		int intValue = 0;

		// Checked before the switch so that longer groups never reach parsing.
		if (byteString.length() > 4) {
			System.out.println("IPv6 has too many digits. >" + byteString);
			return false;
		}
		try {
			switch (byteString.length() ) {

			case 1:
				// fall through to the 2 digit case.
			case 2:
				ipBytes[arrayPos] = (byte) 0;
				intValue = Integer.parseInt(byteString, 16);
				ipBytes[arrayPos+1] = (byte) intValue;
				return true;
			case 3:
				String bfth = byteString.substring(0, 1);
				String ln = byteString.substring(1);

				intValue = Integer.parseInt(bfth, 16);
				ipBytes[arrayPos] = (byte) intValue;

				intValue = Integer.parseInt(ln, 16);
				ipBytes[arrayPos+1] = (byte) intValue;
				return true;

			case 4:
				bfth = byteString.substring(0, 2);
				ln = byteString.substring(2);

				intValue = Integer.parseInt(bfth, 16);
				ipBytes[arrayPos] = (byte) intValue;

				intValue = Integer.parseInt(ln, 16);
				ipBytes[arrayPos+1] = (byte) intValue;
				return true;

			default:
			{
				System.out.println("IPv6 not a valid value. Maybe blank?");
				return false;
			}
			}
		} catch(Exception ex) {
			System.out.println("IPv6 had a parsing exception. >" + byteString);
			return false;
		}
	}


	/**
	 * Gives you access to the final 16 bytes, whether they were originally from a " hex1:hex2::hex3:"
	 * or a dot-delimited IPv4 address, such as "a.b.c.d".
	 * @return ipBytes[] - all zeros if the input was not valid.
	 */
	public final byte[] getIpBytes() {

		// Returns the internal array itself, so changes made by the caller alter this object.
		return ipBytes;
	}



	/**
	 * Returns a string of either a dotted format: aaa.bbb.ccc.ddd   OR a bracketed
	 * "[xxxx:xxxx:...:xxxx]" form with all 16 bytes in hex, or "Invalid IP".
	 */
	public String toString() {
		if (!isValid) 
			return "Invalid IP";

		String val = "";
		StringBuffer sb = new StringBuffer();

		if (isV6) {
			sb.append("[");
			for (int i=0; i < ipBytes.length; i++) {
				// & 0xff reads the byte unsigned, so 0xC0 prints as "c0" rather than a negative
				// value.
				int tmp = ipBytes[i] & 0xff;
				if (tmp < 16) {
					sb.append("0");  // leading zero on 0x0X  - single hex digit bytes.
				}
				String ipVal = Integer.toHexString(tmp);
				sb.append(ipVal);
				if (i > 0 && i < 15 && (i+1)%2 ==0)
					sb.append(":");
			}
			sb.append("]");
		} else {
			for (int i=12; i < ipBytes.length; i++) {
				if (i !=12) {
					sb.append(".");
				}
				int tmp = ipBytes[i] & 0xff;
				sb.append(tmp);  // NO leading zero
			}
		}
		val = sb.toString();
		return val;
	}


	/**
	 * Did the value parse properly/validly?
	 * @return true if the input was a valid IP address
	 */
	final public boolean isValid() {
		return isValid;
	}

}
