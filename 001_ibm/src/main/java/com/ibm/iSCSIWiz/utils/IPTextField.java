package com.ibm.iSCSIWiz.utils;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class IPTextField extends JTextField {

	private static String FILENAME = "com/ibm/iSCSIWiz/utils/IPTextField.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:11";
	private static boolean printversion = true;

	/**
	 * This class constructs a textfield, limited to only accept digits, backspace,
	 * delete and the '.' character of an IP address.
	 * The value can be verified by checking each number is >= 0 && <= 255.
	 */
	public IPTextField() {
		if(printversion) {System.out.println( FILENAME + " " + CHECKIN) ; printversion = false;}
		initialization();
	}


	public IPTextField( int numColumns ) {
		super(numColumns);
		if(printversion) {System.out.println( FILENAME + " " + CHECKIN) ; printversion = false;}
		initialization();
	}


	public IPTextField( String addressDescription ) {
		if(printversion) {System.out.println( FILENAME + " " + CHECKIN) ; printversion = false;}
		addressDesc = addressDescription + " ";
		initialization();
	}


	public IPTextField( Document doc, String txt, int columns) {
		super(doc, txt, columns);
		if(printversion) {System.out.println( FILENAME + " " + CHECKIN) ; printversion = false;}
		initialization();
		// keep the given document and its text; without one, the text goes into the 15-character one
		if (doc != null) setDocument(doc); else setText(txt);
	}


	private FocusActions focusActions;


	private void initialization() {
		// Limit the field's maximum size.
		setMaximumSize(new Dimension(105, 20));
		// Limit the document to 15 characters.
		setDocument(new MaxLength(15));

		focusActions = new FocusActions();
		addFocusListener( focusActions );
		addKeyListener( focusActions );
	}

	private class FocusActions implements FocusListener, KeyListener {

		@Override
		public void focusLost(FocusEvent e) {
			// called when the JTextComponent no longer owns (losing) focus.
			// An invalid IP is not reported here.
			if ( !isValidIP() ) {
				return;
			}

		}

		@Override
		public void focusGained(FocusEvent e) {
			// called when the JTextComponent obtains focus.

		}

		// Only digits, backspace, delete and '.' can be typed.
		@Override
		public void keyTyped(KeyEvent e) {
			char k = e.getKeyChar();
			boolean allowedK = Character.isDigit(k) || k=='\b' ||
					k=='\u007f' || k=='.';

			if (!allowedK) {
				getToolkit().beep();
				e.consume();
			}

		}

		@Override
		public void keyPressed(KeyEvent e) {
			// called when Input key event with virtual key code (see constants VK_HOME, VK_COPY, etc.).
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// called when Input key event with virtual key code (see constants VK_HOME, VK_COPY, etc.).
		}
	}

	private String addressDesc = "";

	public boolean isValidIP() {
		boolean isIP = false;
		String str = "0.0.0.0";

		try {
			str = getText();
			if (str.split("\\.", -1).length != 4) {
				return false;
			}
			StringTokenizer tk = new StringTokenizer(str);
			String a = tk.nextToken(".");
			String b = tk.nextToken(".");
			String c = tk.nextToken(".");
			// nextToken(".") changed the tokenizer's delimiter set, so this call also splits on
			// '.'.
			String d = tk.nextToken();

			//check if each of the IP address part are proper IP address(<=255).
			Integer Ival = new Integer(a);
			int aint = Ival.intValue();
			if (aint < 0 || aint > 255) {
				return false;
			}

			Ival = new Integer(b);
			int bint = Ival.intValue();
			if (bint < 0 || bint > 255) {
				return false;
			}

			Ival = new Integer(c);
			int cint = Ival.intValue();
			if (cint < 0 || cint > 255) {
				return false;
			}

			Ival = new Integer(d);
			int dint = Ival.intValue();
			if (dint < 0 || dint > 255) {
				return false;
			}
			isIP = true;

		}catch(Exception e) {
			return false;
		}

		return isIP;
	}

}
