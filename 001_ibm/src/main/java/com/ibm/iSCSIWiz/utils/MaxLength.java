/*
 * A Swing plain document that caps its total text at a length fixed when it is constructed.
 */
package com.ibm.iSCSIWiz.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MaxLength extends PlainDocument {

	private static String FILENAME = "com/ibm/iSCSIWiz/utils/MaxLength.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:12";
	private static boolean printversion = true;


	int max;

	public MaxLength( int max ) {
		if(printversion) {System.out.println( FILENAME + " " + CHECKIN) ; printversion = false;}
		this.max = max;
	}

	public void insertString(
			int offset, 
			String str, 
			AttributeSet attribs) 
	throws BadLocationException {

		// An insertion that would go past max is dropped whole, not truncated. With max 15 and 13
		// characters present, pasting "123" adds nothing.
		if ( (getLength() + str.length()) > max)  {
			return;
		}

		super.insertString(offset, str, attribs);
	}
}
