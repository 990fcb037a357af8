package com.ibm.util.version;

public class AsmlibraryVersion {

	/**
	 * Returns the current version of the library 
	 * internally use the d000 version string
	 * @return the version number, or 0 if it cannot be parsed
	 */
	public static int getCurrentVersion () {
	  int int_version = 0;
	  try {
		  final String str_version = BuildVersion.ASMLIB_BUILD_STRING;
		  
		  // The leading letter is dropped and the rest is parsed as decimal, e.g. "d000" gives
		  // "000" and then 0.
		  int_version = new Integer(str_version.substring (1)).intValue();
	  }
	  catch (NumberFormatException nfe) {
		  // unparsable version, keep 0
	  }
	  
	  return int_version;
	}

	/**
	 * Returns the current version of the library in string format dXXX
	 * @return the complete version string
	 */
	public static String getCompleteCurrentVersion () {	
		// Returned as stored, including the leading letter.
		return BuildVersion.ASMLIB_BUILD_STRING;
	}

	/**
	 * Returns the build date of the library in string format
	 * @return the build date string
	 */
	public static String getBuildDateString () {	
		return BuildVersion.ASMLIB_BUILD_DATE;
	}  
}
