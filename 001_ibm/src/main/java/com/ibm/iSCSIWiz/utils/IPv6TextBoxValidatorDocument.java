package com.ibm.iSCSIWiz.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IPv6TextBoxValidatorDocument extends PlainDocument {

	private static String FILENAME = "com/ibm/iSCSIWiz/utils/IPv6TextBoxValidatorDocument.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:02:09";


	/**
	 * restrict the number of characters 
	 * &
	 * limit the characters to legal characters  .:[] and hex digits
	 */
	public void insertString(
			int offset,
			String str,
			AttributeSet attributes)
	throws BadLocationException {

		// maximum length of the text
		int maxLength = 43;
		boolean discont = false;
		int doubleColonIdx = -1;
		int doubleColonsCnt = 0;

		// The length test runs before trimming, so an over-long paste is refused whole, with a
		// beep, even if it would fit once trimmed.
		if (getLength() + str.length() > maxLength) {
			java.awt.Toolkit.getDefaultToolkit().beep();
			discont = true;
			return;
		}

		// Single-character inserts are not trimmed, so a typed space reaches the character check
		// and is refused.
		if (str.length() >1 ) {
			/*ignore preceding, or trailing whitespace elements.*/
			str=str.trim();
		}

		boolean invalidChar = false;

		for (int i=0; !invalidChar && i<str.length(); i++) {
			char nc =str.charAt(i);


			switch ( nc ) {
			case ':':
				break;
			case '[':
				break;
			case ']':
				break;
			case '.':
				break;
			default:

				// One illegal character rejects the whole insert; nothing is ever partly inserted.
				if ( "0123456789abcdefABCDEF".indexOf( str.charAt(i)) < 0) {
					// character wasn't found as something legal.
					invalidChar = true;
				}
			}
		}


	if ( !invalidChar ) {
		super.insertString(offset, str, attributes);
	} else {
		java.awt.Toolkit.getDefaultToolkit().beep();
	}
}
}
