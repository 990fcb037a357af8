package com.ibm.iSCSIWiz.utils;

/**
 * A list of exit error numbers, both for fatal runtime errors, as well as the expected errors like
 * a missing filename.
 * It also maintains a record of the very FIRST error that occurred, as some generate additional 
 * errors in the 'final' error handling.  This way, the very FIRST error (the root cause) is kept.
 */
public class CLI_ExitList  {
	
	private int firstError = NO_ERROR;

	//---------------------------------------------------------------------------------------------
	// Exit codes.
	public static  int NO_ERROR = 0;
	public static  int USER_USAGE_ERROR = 105;
	public static  int USER_LOGON_ERROR = 110;
	public static int ERROR_BAD_XML_FILENAME  = 120;
	public static int ERROR_XML_WRITE_FILE    = 130;
	public static int ERROR_XML_READ_FILE     = 140;
	public static int ERROR_CREATE_XML_FILENAME  = 150;
	public static int ERROR_UPLOADING_SERVER     = 160;
	public static int ERROR_DWLOADING_SERVER     = 170;
	public static int USER_SELECTED_TO_EXIT  = 180;
	public static int INIT_GUI_ERROR_EXIT = 190;
	
	/**
	 * Returns the first error that was ever set by this program.
	 * @return int the first error set by the program.
	 */
	final public int getFirstError() {
		return firstError;
	}

	/**
	 * Sets the error only if no error has been set yet.
	 * @param firstError the error to set.
	 */
	final public void setFirstError(int firstError) {
		// Only the first non-zero code sticks, so an error raised during the final handling never
		// hides the root cause. Passing NO_ERROR leaves the slot open.
		if (this.firstError == NO_ERROR) this.firstError = firstError;
	}

	/**
	 * Sets the error, replacing any error set before.
	 * @param firstError the error to set.
	 */
	final public void setLastErrorByForce(int firstError) {
		// Overwrites unconditionally. Passing NO_ERROR here reopens the slot for setFirstError.
		this.firstError = firstError;
	}
	
}
