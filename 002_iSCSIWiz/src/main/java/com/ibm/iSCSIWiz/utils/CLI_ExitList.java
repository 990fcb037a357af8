/*
 * Tracks one exit code for a command-line run. setFirstError stores a code only while none is set
 * yet, so the earliest nonzero code wins. setLastErrorByForce overwrites it unconditionally. The
 * static fields are the codes callers pass in.
 */
package com.ibm.iSCSIWiz.utils;

public class CLI_ExitList
{
	private int firstError = 0;

	public static int NO_ERROR = 0;
	public static int USER_USAGE_ERROR = 105;
	public static int USER_LOGON_ERROR = 110;
	public static int ERROR_BAD_XML_FILENAME = 120;
	public static int ERROR_XML_WRITE_FILE = 130;
	public static int ERROR_XML_READ_FILE = 140;
	public static int ERROR_CREATE_XML_FILENAME = 150;
	public static int ERROR_UPLOADING_BLADE = 160;
	public static int ERROR_DWLOADING_BLADE = 170;
	public static int USER_SELECTED_TO_EXIT = 180;
	public static int INIT_GUI_ERROR_EXIT = 190;

	public final int getFirstError()
	{
		return firstError;
	}

	public final void setFirstError(int error)
	{
		if(firstError == NO_ERROR)
			firstError = error;
	}

	public final void setLastErrorByForce(int error)
	{
		firstError = error;
	}
}
