/*
 * Holds the settings of one blade: a description, a slot and four numbered attempts, each made of
 * an Initiator reference, an enabled flag, a description string and a port-number string. The
 * getters and setters only read and write fields, with no checks or cross-field rules, so any
 * value including null is stored as given. The static debugString reads a Blade through those
 * getters and passes each attempt's Initiator to Initiator.debugString to build a multi-line text
 * dump.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

public class Blade {
	
	/**
	 * Strings start as empty strings rather than null, so debugString prints <> for a field that
	 * was never set.
	 */
	private String description = "";
	private String slot = "";
	
	/**
	 * The four attempts are kept as parallel fields rather than an array, so a fifth attempt would
	 * need new fields, accessors and debugString lines. Initiators start null.
	 */
	private Initiator attempt1Initiator = null;
	private Initiator attempt2Initiator = null;
	private Initiator attempt3Initiator = null;
	private Initiator attempt4Initiator = null;

	/**
	 * Every attempt starts enabled until its setter turns it off.
	 */
	private boolean attempt1Enabled = true;
	private boolean attempt2Enabled = true;
	private boolean attempt3Enabled = true;
	private boolean attempt4Enabled = true;
	
	private String attempt1InitDesc = "";
	private String attempt2InitDesc = "";
	private String attempt3InitDesc = "";
	private String attempt4InitDesc = "";
	
	/**
	 * Port numbers are held as text and never parsed here, so any string is accepted.
	 */
	private String attempt1PortNumber = "";
	private String attempt2PortNumber = "";
	private String attempt3PortNumber = "";
	private String attempt4PortNumber = "";
	
	public Blade() {
	}

	/**
	 * Getters return the stored reference as is; a setter given null leaves that field null, and
	 * debugString then prints it as <null>.
	 */
	public String getAttempt1PortNumber() {
		return attempt1PortNumber;
	}

	public void setAttempt1PortNumber(String p_attempt1PortNumber) {
		attempt1PortNumber = p_attempt1PortNumber;
	}

	public String getAttempt2PortNumber() {
		return attempt2PortNumber;
	}

	public void setAttempt2PortNumber(String p_attempt2PortNumber) {
		attempt2PortNumber = p_attempt2PortNumber;
	}

	public String getAttempt3PortNumber() {
		return attempt3PortNumber;
	}

	public void setAttempt3PortNumber(String p_attempt3PortNumber) {
		attempt3PortNumber = p_attempt3PortNumber;
	}

	public String getAttempt4PortNumber() {
		return attempt4PortNumber;
	}

	public void setAttempt4PortNumber(String p_attempt4PortNumber) {
		attempt4PortNumber = p_attempt4PortNumber;
	}

	public String getDescription() {
		return description;
	}

	public String getSlot() {
		return slot;
	}

	public void setDescription(String string) {
		description = string;
	}

	public void setSlot(String string) {
		slot = string;
	}

	public String getAttempt1InitDesc() {
		return attempt1InitDesc;
	}

	public String getAttempt2InitDesc() {
		return attempt2InitDesc;
	}

	public String getAttempt3InitDesc() {
		return attempt3InitDesc;
	}

	public String getAttempt4InitDesc() {
		return attempt4InitDesc;
	}

	public void setAttempt1InitDesc(String string) {
		attempt1InitDesc = string;
	}

	public void setAttempt2InitDesc(String string) {
		attempt2InitDesc = string;
	}

	public void setAttempt3InitDesc(String string) {
		attempt3InitDesc = string;
	}

	public void setAttempt4InitDesc(String string) {
		attempt4InitDesc = string;
	}
	
	/**
	 * @return Returns the attempt1Initiator.
	 */
	public Initiator getAttempt1Initiator() {
		return attempt1Initiator;
	}
	/**
	 * @param attempt1Initiator The attempt1Initiator to set.
	 */
	public void setAttempt1Initiator(Initiator attempt1Initiator) {
		this.attempt1Initiator = attempt1Initiator;
	}
	/**
	 * @return Returns the attempt2Initiator.
	 */
	public Initiator getAttempt2Initiator() {
		return attempt2Initiator;
	}
	/**
	 * @param attempt2Initiator The attempt2Initiator to set.
	 */
	public void setAttempt2Initiator(Initiator attempt2Initiator) {
		this.attempt2Initiator = attempt2Initiator;
	}
	/**
	 * @return Returns the attempt3Initiator.
	 */
	public Initiator getAttempt3Initiator() {
		return attempt3Initiator;
	}
	/**
	 * @param attempt3Initiator The attempt3Initiator to set.
	 */
	public void setAttempt3Initiator(Initiator attempt3Initiator) {
		this.attempt3Initiator = attempt3Initiator;
	}
	/**
	 * @return Returns the attempt4Initiator.
	 */
	public Initiator getAttempt4Initiator() {
		return attempt4Initiator;
	}
	/**
	 * @param attempt4Initiator The attempt4Initiator to set.
	 */
	public void setAttempt4Initiator(Initiator attempt4Initiator) {
		this.attempt4Initiator = attempt4Initiator;
	}
	/**
	 * @return Returns the attempt1Enabled.
	 */
	public boolean isAttempt1Enabled() {
		return attempt1Enabled;
	}
	/**
	 * @param attempt1Enabled The attempt1Enabled to set.
	 */
	public void setAttempt1Enabled(boolean attempt1Enabled) {
		this.attempt1Enabled = attempt1Enabled;
	}
	/**
	 * @return Returns the attempt2Enabled.
	 */
	public boolean isAttempt2Enabled() {
		return attempt2Enabled;
	}
	/**
	 * @param attempt2Enabled The attempt2Enabled to set.
	 */
	public void setAttempt2Enabled(boolean attempt2Enabled) {
		this.attempt2Enabled = attempt2Enabled;
	}
	/**
	 * @return Returns the attempt3Enabled.
	 */
	public boolean isAttempt3Enabled() {
		return attempt3Enabled;
	}
	/**
	 * @param attempt3Enabled The attempt3Enabled to set.
	 */
	public void setAttempt3Enabled(boolean attempt3Enabled) {
		this.attempt3Enabled = attempt3Enabled;
	}
	/**
	 * @return Returns the attempt4Enabled.
	 */
	public boolean isAttempt4Enabled() {
		return attempt4Enabled;
	}
	/**
	 * @param attempt4Enabled The attempt4Enabled to set.
	 */
	public void setAttempt4Enabled(boolean attempt4Enabled) {
		this.attempt4Enabled = attempt4Enabled;
	}


	/**
	 * Builds a dump in which each line is the prefix, a dotted field name and the value in angle
	 * brackets. For a new Blade and prefix "b", the first lines are "b :" and "   b.description :
	 * <>", and after the slot comes "   b.attempt1Enabled : <true>".
	 */
	public static String debugString(Blade p_blade, String p_leadingString) {
		
		StringBuffer sb = new StringBuffer();
		// A null prefix becomes empty, because string concatenation would otherwise print the word
		// null as the prefix.
		if (p_leadingString == null) p_leadingString = "";
		if (p_blade != null) {
			sb.append(p_leadingString + " :\n");
			sb.append("   " + p_leadingString + ".description : <" + p_blade.getDescription() + ">\n");
			sb.append("   " + p_leadingString + ".slot : <" + p_blade.getSlot() + ">\n");
			sb.append("   " + p_leadingString + ".attempt1Enabled : <" + p_blade.isAttempt1Enabled() + ">\n");
			sb.append("   " + p_leadingString + ".attempt2Enabled : <" + p_blade.isAttempt2Enabled() + ">\n");
			sb.append("   " + p_leadingString + ".attempt3Enabled : <" + p_blade.isAttempt3Enabled() + ">\n");
			sb.append("   " + p_leadingString + ".attempt4Enabled : <" + p_blade.isAttempt4Enabled() + ">\n");
			sb.append("   " + p_leadingString + ".attempt1InitDesc : <" + p_blade.getAttempt1InitDesc() + ">\n");
			sb.append("   " + p_leadingString + ".attempt2InitDesc : <" + p_blade.getAttempt2InitDesc() + ">\n");
			sb.append("   " + p_leadingString + ".attempt3InitDesc : <" + p_blade.getAttempt3InitDesc() + ">\n");
			sb.append("   " + p_leadingString + ".attempt4InitDesc : <" + p_blade.getAttempt4InitDesc() + ">\n");
			sb.append("   " + p_leadingString + ".attempt1PortNumber : <" + p_blade.getAttempt1PortNumber() + ">\n");
			sb.append("   " + p_leadingString + ".attempt2PortNumber : <" + p_blade.getAttempt2PortNumber() + ">\n");
			sb.append("   " + p_leadingString + ".attempt3PortNumber : <" + p_blade.getAttempt3PortNumber() + ">\n");
			sb.append("   " + p_leadingString + ".attempt4PortNumber : <" + p_blade.getAttempt4PortNumber() + ">\n");
			// The initiator lines use fixed labels that do not include p_leadingString, and their
			// format, including for a null initiator, is left to Initiator.debugString.
			sb.append(Initiator.debugString(p_blade.getAttempt1Initiator(), "   attempt1Initiator"));
			sb.append(Initiator.debugString(p_blade.getAttempt2Initiator(), "   attempt2Initiator"));
			sb.append(Initiator.debugString(p_blade.getAttempt3Initiator(), "   attempt3Initiator"));
			sb.append(Initiator.debugString(p_blade.getAttempt4Initiator(), "   attempt4Initiator"));
		}
		else {
			// A null blade yields a single line such as "b: null" and no initiator output.
			sb.append(p_leadingString + ": null\n");
		}
		// Each line appended directly here ends with a newline.
		return sb.toString();
	}
}
