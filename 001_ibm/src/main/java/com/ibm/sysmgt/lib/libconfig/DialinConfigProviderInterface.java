package com.ibm.sysmgt.lib.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.Calendar;
import java.util.Set;

/**
 * Per-entry and whole-table access to the Dial-In user table. Array forms read or write all
 * entries at once, and int forms address one entry by index. The isDialBackEnabled overloads that
 * take a boolean or a boolean array are setters, even though they share the getter's name. The
 * three-argument setPassword checks the old password and returns an int code from the tables
 * below. All the other setters return a boolean.
 */
public interface DialinConfigProviderInterface
{

	/**
	 * Get the number of Dial-In users supported by the management
	 * processor like ASM, RSA.
	 *
	 * @return int - number of supported Dial-In entries
	 */
	public int getNumberSupported () throws SPException;

	/**
	 * Get all the allowable Dial-In users that are provided by the management
	 * processor like ASM, RSA.
	 *
	 * @return DialinConfig[] - DialinConfig entries in an array
	 */
	public DialinConfig[] getDialinEntries () throws SPException;

	/**
	 * Get Dial-In user for the given index.
	 *
	 * @param index Index of the whose entry is required
	 * @param dialinConfig DialinConfig object to populate.
	 *
	 * @return DialinConfig - DialinConfig entry
	 */
	public DialinConfig getDialinEntry (int index, DialinConfig dialinConfig)
		throws SPException;

	/**
	 * Get Dial-In user for the given index.
	 *
	 * @param index Index of the whose entry is required
	 *
	 * @return DialinConfig - DialinConfig entry
	 */
	public DialinConfig getDialinEntry (int index) throws SPException;


	/**
	 * Set Dial-In user for the given index.
	 *
	 * @param index Index of the whose entry is required
	 * @param dialinConfig DialinConfig object to set.
	 *
	 * @return boolean
	 */
	public boolean setDialinEntry (int index, DialinConfig dialinConfig)
		throws SPException;

	/**
	 * Get User ID of all the dial in users.
	 *
	 * @return String[] - array of dial in user ID strings.
	 */
	public String[] getID () throws SPException;

	/**
	 * Get User ID of the dial in user for the given index.
	 *
	 * @return String - dial in user ID string.
	 */
	public String getID (int index) throws SPException;

	/**
	 * Set User ID of all the dial in users.
	 *
	 * @param userID[] array of userIDs of type string.
	 *
	 * @return boolean
	 */
	public boolean setID (String[] userID) throws SPException;

	/**
	 * Set individual dial in user Id.
	 *
	 * @param index Index of the whose entry is required
	 * @param userID Dial In user id
	 *
	 * @return boolean
	 */
	public boolean setID (int index, String userID) throws SPException;

	/**
	 * Set individual dial in password.
	 *
	 * @param index  Index of the whose entry is required
	 * @param oldPasswd Current Dial In Password
	 * @param newPasswd New Dial In Password
	 *
	 * @return int
	 */
	public int setPassword (int index, String oldPasswd, String newPasswd)
		throws SPException;


	/**
	 * Get Password of all the dial in users.
	 *
	 * @return String[] - array of dial in password strings.
	 */
	public String[] getPassword () throws SPException;

	/**
	 * Get Password of the dial in user for the given index.
	 * @param index  Index of the whose entry is required
	 * @return String - dial in password string.
	 */
	public String getPassword (int index) throws SPException;

	/**
	 * Set Password of all the dial in users.
	 *
	 * @param passwd array of passswords of type string.
	 *
	 * @return boolean
	 */
	public boolean setPassword (String[] passwd) throws SPException;

	/**
	 * Set Password of the dial in user for the given index.
	 *
	 * @param index  Index of the whose entry is required
	 * @param passwd Dial In Password
	 *
	 * @return boolean
	 */
	public boolean setPassword (int index, String passwd) throws SPException;




	/**
	 * Get last login time of all the dial in users.
	 *
	 * @return Calendar[] - array of dial in last login time.
	 */
	public Calendar[] getLastLoginTime () throws SPException;

	/**
	 * Get last login time of the dial in user whose index is specified
	 *
	 * @param index  Index of the whose entry is required
	 *
	 * @return Calendar - dial in last login time.
	 */
	public Calendar getLastLoginTime (int index) throws SPException;


	/**
	 * Set Last login time of all the dial in users.
	 *
	 * @param loginTime array of last login times of type Calendar.
	 *
	 * @return boolean
	 */
	public boolean setLastLoginTime (Calendar[] loginTime) throws SPException;

	/**
	 * Set Last Login time of that dial in user whose index
	 * is specified in the argument.
	 *
	 * @param index  Index of the whose entry is required
	 * @param loginTime dial in last login time to be set
	 *
	 * @return boolean
	 */
	public boolean setLastLoginTime (int index, Calendar loginTime)
		throws SPException;


	/**
	 * Get Authority levels of all the dial in users.
	 *
	 * @return Set[] - array of authority level sets.
	 */
	public Set[] getAuthorityLevels () throws SPException;

	/**
	 * Get Authority level of all the particular dial in user whose index
	 * is specified in the argument
	 *
	 * @param index Index of the required dial in user.
	 * @return Set - authority level set of the particular dial in user.
	 */
	public Set getAuthorityLevels (int index) throws SPException;

	/**
	 * Set Authority level of all the dial in users.
	 *
	 * @param authLevels array of authority level sets of type Set.
	 *
	 * @return boolean
	 */
	public boolean setAuthorityLevels (Set[] authLevels) throws SPException;

	/**
	 * Set Authority level of the dial in user for the given index.
	 *
	 * @param index Index of the required dial in user.
	 *
	 * @param authLevels authority level set of type Set.
	 *
	 * @return boolean
	 */
	public boolean setAuthorityLevels (int index, Set authLevels)
		throws SPException;


	/**
	 * Get Dial Back enable setting for each dial in user
	 *
	 * @return boolean[] - dial back setting for all the dial in entries
	 */
	boolean[] isDialBackEnabled() throws SPException;

	/**
	 * Get Dial Back enable setting for that particular dial in user
	 *
	 * @param index  Index of the whose entry is required
	 * @return boolean
	 */
	boolean isDialBackEnabled(int index) throws SPException;

	/**
	 * Set Dial Back enable setting for each dial in user
	 *
	 * @param dialbackEntry dial back setting for all the dial in entries
	 * @return boolean
	 */
	boolean isDialBackEnabled(boolean[] dialbackEntry) throws SPException;

	/**
	 * Set Dial Back enable setting for each dial in user for the mentioned index.
	 *
	 * @param index  Index of the whose entry is required
	 * @param enable dial back setting for all the dial in entries
	 * @return boolean
	 */
	boolean isDialBackEnabled(int index, boolean enable) throws SPException;

	/**
	 * Get dial back number for each dial in user
	 *
	 * @return String[]
	 */
	public String[] getDialbackNumber() throws SPException;

	/**
	 * Get dial back number for the particular dial in user
	 *
	 * @param index  Index of the whose entry is required
	 * @return String
	 */
	public String getDialbackNumber(int index) throws SPException;

	/**
	 * Set dial back number for each dial in user
	 *
	 * @param number dialback numbers for all the dial in entries
	 * @return boolean
	 */
	public boolean setDialbackNumber(String number[]) throws SPException;

	/**
	 * Set dial back number for each dial in user for the mentioned index.
	 *
	 * @param number dialback number for the dial in entry
	 * @return boolean
	 */
	public boolean setDialbackNumber(int index, String number)
		throws SPException;


	// Return values of SetPassword
	public static final int PASSWD_CHANGE_SUCCESS = 0;
	/**
	 * Codes returned by setPassword(int, String, String). They report why a change was refused
	 * instead of a plain boolean.
	 */
	public static final int PASSWD_CHANGE_INVALID = 1;
	public static final int PASSWD_CHANGE_FAILED  = 2;

	// Return values of MM SetPassword, there are some minor difference from setPassword
	public static final int MM_PWD_CHANGE_SUCCESS = 0;
	/**
	 * These MM codes share 0 for success but not the others. Here 1 means failed, while in the
	 * table above 1 means invalid, and invalid is 3. A caller has to know which table produced a
	 * result before comparing it. Otherwise a failure reads as invalid, or the reverse.
	 */
	public static final int MM_PWD_CHANGE_INVALID = 3;
	/**
	 * PASSWD_CHANGE_INVALID and MM_PWD_CHANGE_FAILED are both 1. One switch cannot hold case
	 * labels from both tables, because duplicate constant labels do not compile.
	 */
	public static final int MM_PWD_CHANGE_FAILED  = 1;
}
