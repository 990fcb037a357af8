package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * Builds and parses dial-in entry commands. Each command is SPC_DIALIN_BASE, then one byte of
 * entry index, then one byte of field code: 1 login ID, 2 password, 3 last login, 4 login flags, 5
 * dialback number, 9 authority levels, 14 password change. Overloads without data give the
 * retrieve form, and those with data pass true to format.
 */
public class DialinConfigFormatter extends CommandFormatter
{
	/**
	 * Formatter for setting login ID.
	 * @param i			index of dialin entry
	 * @param id		login ID
	 * @return			dot command in byte string
	 */
	 
	public static byte[] getLoginIDCmd(int i, String id) 
            throws DataInvalidException
	{
		ASMLog.verbose.println("DialinConfigFormatter.getLoginIDCmd(" + i +
			", " + id + ")");
			
		// The index is cast to byte, so only its low 8 bits survive. For example, 257 addresses
		// entry 1 and -1 becomes 0xFF.
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)1);

		try {
			return format(true, dotCommand, id);
		}
		catch(UnsupportedEncodingException encode) {
			throw new DataInvalidException("Unsupported encoding.");
		}
	}

	public static byte[] getLoginIDCmd(int i)
            throws DataInvalidException
	{
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)1);
		return format(dotCommand);
	}

	// get the ascii encoded login id from the o/s dot command
	public static String getLoginIDFromCmd(byte[] cmd)
            throws DataInvalidException, CmdMismatchException
	{
		// get out of carrier, and take apart into base and extension
		byte[] dotCommand = getDotCmdFromSLIMPkt(cmd);
		// A dot command shorter than the base makes arraycopy throw IndexOutOfBoundsException
		// rather than CmdMismatchException.
		byte[] base = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(dotCommand, 0, base, 0, base.length);
		// Only the base and this last byte are compared. The entry index byte between them is not
		// checked, so a login ID reply for any entry is accepted.
		byte ext = dotCommand[dotCommand.length - 1];

		// check if there's a match
		if (sameCommand(Commands.SPC_DIALIN_BASE, format(base)) && (1 == ext)) {
			byte[] data = getData(cmd);
			return IntelByteBuffer.ReadASCIIZ(data, 0, data.length);
		}
		else {
			throw new CmdMismatchException("Not a Dialin Entry Login ID cmd. ");
		}
	}

	/**
	 * Formatter for setting the user's password.
	 * @param i			index of dialin entry
	 * @param pw		password
	 * @return			dot command in byte string
	 */
	public static byte[] getPasswordCmd(int i, String pw)
		throws DataInvalidException
	{
			byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
			dotCommand = addExt(dotCommand, (byte)2);
			try {
				return format(true, dotCommand, pw);
			}
			catch(UnsupportedEncodingException uee){
				throw new DataInvalidException("Data string is " + 
					"\""+ pw  + "\"" );
			}
	}
	
	/** 
	 * Get the command to get the current password.
	 */
	public static byte[] getPasswordCmd(int i) throws DataInvalidException {
			byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
			dotCommand = addExt(dotCommand, (byte)2);
			return format(dotCommand);
	}

	public static byte[] getPasswordCmd(int i, String oldPw, String newPw)
		throws DataInvalidException
	{	
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)14);
		
		try {
			// The buffer has two fixed 16-byte halves: the old password at offset 0, the new one
			// at offset 16, and the rest zero. For example, old "abc" and new "xyz" fill bytes 0-2
			// and 16-18 and leave the other 26 bytes zero.
			byte[] buf = new byte[PASSWD_CHANGE_BYTE_SIZE * 2];
			
			// copy the old password but only if not null
			if (null != oldPw) {
				// The bytes come from the platform default charset. An old password longer than 16
				// bytes throws DataInvalidException.
				byte[] op = oldPw.getBytes();
				if (op.length > PASSWD_CHANGE_BYTE_SIZE) {
					throw new DataInvalidException("Old password is longer than " +
						PASSWD_CHANGE_BYTE_SIZE + " bytes.");
				}
				System.arraycopy(op, 0, buf, 0, op.length);
			}
			// The new password is copied after the old one. A null new password throws
			// NullPointerException, and one over 16 bytes throws IndexOutOfBoundsException.
			byte[] np = newPw.getBytes();
			System.arraycopy(np, 0, buf, PASSWD_CHANGE_BYTE_SIZE,np.length);
			
			// The zero padding is carried as NUL characters in the string passed to format.
			String dataStr = new String(buf);
			return format(true, dotCommand, dataStr);
		}
		catch(UnsupportedEncodingException uee){
			throw new DataInvalidException("Data string is: oldPassword =  " + 
				"\"" + oldPw + ", newPassword = \"" + newPw + "\"" );
		}
	}
	
	public static String getPasswordFromCmd(byte[] cmd)
            throws DataInvalidException, CmdMismatchException
	{
		// get out of carrier, and take apart into base and extension
		byte[] dotCommand = getDotCmdFromSLIMPkt(cmd);
		byte[] base = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(dotCommand, 0, base, 0, base.length);
		byte ext = dotCommand[dotCommand.length - 1];

		// check if there's a match
		if (sameCommand(Commands.SPC_DIALIN_BASE, format(base)) && (2 == ext)) {
			byte[] data = getData(cmd);
			return IntelByteBuffer.ReadASCIIZ(data, 0, data.length);
		}
		else {
			throw new CmdMismatchException(
				"Not a Dialin Entry Password cmd. ");
		}
	}

	public static byte[] getLastLoginCmd(int i) 
	{
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)3);
		return format(dotCommand);
	}

        // get the last login time from the o/s dot command
        public static Calendar getLastLoginFromCmd(byte[] cmd, SPClock c) 
	    throws DataInvalidException, CmdMismatchException
        {
		// get out of carrier, and take apart into base and extension
		byte[] dotCommand = getDotCmdFromSLIMPkt(cmd);
		byte[] base = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(dotCommand, 0, base, 0, base.length);
		byte ext = dotCommand[dotCommand.length - 1];

		// check if there's a match
		if (sameCommand(Commands.SPC_DIALIN_BASE, format(base)) && (3 == ext)) {
			byte[] data = getData(cmd);
			// Decoding of the time bytes is left entirely to the given SPClock.
			return c.getCalendar(data);
		}
		else {
			throw new CmdMismatchException("Not a Dialin Entry Last Login cmd. ");
		}

        }

	public static byte[] getLastLoginCmd(int i, Calendar last, SPClock c) 
            throws DataInvalidException
	{
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)3);
		
		// The time bytes come from the caller's SPClock, with no length or range check here.
		return format(true, dotCommand, c.getBytes(last));
	}

	/**
	 * Formatter for getting the user's authority level flags.
	 * @param i			index of dialin entry
	 * @return			dot command in byte string
	 */
	public static byte[] getAuthorityLevelsCmd(int i) 
            throws DataInvalidException
	{
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)9);
		return format(dotCommand);
	}
	
	/**
	 * Formatter for setting the user's authority level flags.
	 * @param i			index of dialin entry
	 * @param authLevels	array of flags
	 * @return			dot command in byte string
	 */
	public static byte[] getAuthorityLevelsCmd(int i, byte[] authLevels)
            throws DataInvalidException
	{
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)9);

		return format(true, dotCommand, authLevels);
	}

	/**
	 * Method to get from a retrieve from dialin configuration command
	 * an array of the authority levels.
	 *
	 * @param cmd packet containing a Dialin Entry Authority Level cmd.
	 * @return authority levels
	 */
	public static byte[] getAuthorityLevelsFlagsFromCmd(byte[] cmd)
            throws DataInvalidException, CmdMismatchException
	{
		// get out of carrier, and take apart into base and extension
		byte[] dotCommand = getDotCmdFromSLIMPkt(cmd);
		byte[] base = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(dotCommand, 0, base, 0, base.length);
		byte ext = dotCommand[dotCommand.length - 1];

		// check if there's a match
		if (sameCommand(Commands.SPC_DIALIN_BASE, format(base)) 
		    && (9 == ext)) {
			// The flags are returned as the raw reply data, with no length check here.
			byte[] data = CommandFormatter.getData(cmd);
			return data;
		}
		else {
			throw new CmdMismatchException("Not a Dialin Entry Authority " +
				"Level cmd. ");
		}
	}

	/**
	 * Formatter for checking the login flags.
	 *
	 * @param i			index of dialin entry
	 * @return			dot command in byte string
	 */
	public static byte[] getLoginFlagsCmd(int i)
            throws DataInvalidException
	{
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)4);
		return format(dotCommand);
	}

	/**
	 * Formatter for setting the user's login flags.
	 * @param i			index of dialin entry
	 * @param loginFlags	array of flags
	 * @return			dot command in byte string
	 */
	public static byte[] getLoginFlagsCmd(int i, byte[] loginFlags) 
            throws DataInvalidException
	{
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)4);

		return format(true, dotCommand, loginFlags);
	}
	
	/**
	 * Method to get from a retrieve from dialin configuration 
	 * command for a specific user an 8-bit quantity indicating 
	 * set login flags.
	 *
	 * @param cmd packet containing a Dialin Entry Login Flags  cmd.
	 * @return login flags
	 */
	public static byte getLoginFlagsFromCmd(byte[] cmd)
            throws DataInvalidException, CmdMismatchException
	{
		// get out of carrier, and take apart into base and extension
		byte[] dotCommand = getDotCmdFromSLIMPkt(cmd);
		byte[] base = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(dotCommand, 0, base, 0, base.length);
		byte ext = dotCommand[dotCommand.length - 1];

		// check if there's a match
		if (sameCommand(Commands.SPC_DIALIN_BASE, format(base)) 
		    && (4 == ext)) {
			byte[] data = CommandFormatter.getData(cmd);
			try {
				// Only the first data byte is returned and any extra bytes are ignored. Empty data
				// is reported as DataInvalidException.
				return data[0];
			}
			catch(ArrayIndexOutOfBoundsException ae){
			    throw new DataInvalidException("Not a valid ASCII encoding");
			}
		}
		else {
			throw new CmdMismatchException("Not a Dialin Entry Login Flags " +
				"cmd. ");
		}
	}

	/**
	 * Formatter for getting the user's dialback number.
	 *
	 * @param i			index of dialin entry
	 * @return			dot command in byte string
	 */
	public static byte[] getDialbackNumberCmd(int i) 
            throws DataInvalidException
	{
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)5);
		return format(dotCommand);
	}

	/**
	 * Formatter for setting the user's dialback number.
	 *
	 * @param i			index of dialin entry
	 * @param id		dialback number
	 * @return			dot command in byte string
	 */
	public static byte[] getDialbackNumberCmd
            (int i, String id) throws DataInvalidException
	{
		byte[] dotCommand = addExt(Commands.SPC_DIALIN_BASE, (byte)i);
		dotCommand = addExt(dotCommand, (byte)5);

		try {
			return format(true, dotCommand, id);
		}
		catch(UnsupportedEncodingException uee){
			throw new DataInvalidException("Data string is " + 
				"\""+ id  + "\"" );}
	}

	// get the ascii encoded dialback number from the o/s dot command
	public static String getDialbackNumberFromCmd(byte[] cmd)
            throws DataInvalidException, CmdMismatchException
	{
		// get out of carrier, and take apart into base and extension
		byte[] dotCommand = getDotCmdFromSLIMPkt(cmd);
		byte[] base = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(dotCommand, 0, base, 0, base.length);
		byte ext = dotCommand[dotCommand.length - 1];

		// check if there's a match
		if (sameCommand(Commands.SPC_DIALIN_BASE, format(base)) && 
		    (5 == ext)) {
			byte[] data = CommandFormatter.getData(cmd);
			return IntelByteBuffer.ReadASCIIZ(data, 0, data.length);
		}
		else {
			throw new CmdMismatchException("Not a Dialin Entry Dialback " + 
				"Number cmd. ");
		}
	}

	// specialized constants for commands to be formatted
	public static final int PASSWD_CHANGE_BYTE_SIZE = 16;
}
