package com.ibm.iSCSIWiz.utils;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A class extending the javax.swing.JTextField to provide a
 * text field field specifically suited for entering an IQN
 * iSCSI Qualified Name.  You can pass it a value to start, and you can
 * limit the text length to the version 1 limit.
 *  
 */

public class IQNJTextField extends JTextField {

	private static String FILENAME = "com/ibm/iSCSIWiz/utils/IQNJTextField.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:01:56";



	/*
	 * @see javax.swing.JTextField#JTextField()
	 */
	public IQNJTextField() {
		super();
		this.init();
	}

	/*
	 * @see javax.swing.JTextField#JTextField(String)
	 */
	public IQNJTextField(String text) {
		super(text);
		this.init();
		this.setText(text);
	}

	/*
	 * @see javax.swing.JTextField#JTextField(int)
	 */
	public IQNJTextField(int columns) {
		super(columns);
	}

	/*
	 * @see javax.swing.JTextField#JTextField(String, int)
	 */
	public IQNJTextField(String text, int columns) {
		super(text, columns);
	}

	/*
	 * @see javax.swing.JTextField#JTextField(Document, String, int)
	 */
	public IQNJTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}

	/**
	 *  Sets up the instance with a size of 55 columns,
	 *  and a max length of VERSION2_IQN_LIMIT characters.
	 */
	private void init() {

		this.setDocument ( new MaxLength(IQN.VERSION2_IQN_LIMIT) );
		// Sets only the visible width; the length limit comes from the document.
		this.setColumns( 55 );

	}



	/**
	 *  Returns whether the current value of the text string is compliant with
	 *  version 1 of the IQN standard, i.e. shorter than VERSION1_IQN_LIMIT characters.
	 */
	public boolean isVersion1Compliant() {
		// Strictly less than, so text exactly VERSION1_IQN_LIMIT long is not compliant.
		return this.getText().length()<IQN.VERSION1_IQN_LIMIT;
	}

	/**
	 * Allows you to force to Version 1 compliant by limiting the
	 * input to VERSION1_IQN_LIMIT (public static value),
	 * and setForceVersion1Compliant(false) will change the
	 * limit back to VERSION2_IQN_LIMIT characters.
	 */
	public void setForceVersion1Compliant(boolean forceVersion1) {
		int max = IQN.VERSION2_IQN_LIMIT;
		if (forceVersion1)
			max = IQN.VERSION1_IQN_LIMIT;

		// A new document replaces the current text. MaxLength only refuses inserts over its limit
		// and never truncates existing text.
		this.setDocument ( new MaxLength(max) );
	}


}
