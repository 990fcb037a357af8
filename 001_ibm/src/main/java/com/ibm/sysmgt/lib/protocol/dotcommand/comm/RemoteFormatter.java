/*
 * Builds and checks the login exchange with a service processor: a user id prefixed with
 * USERID_PREFIX, a password scrambled with a two-byte key, and the parsing of the text answer. The
 * send methods wrap their payloads through CommandFormatter.format, while the IP variants return
 * bare zero-terminated byte arrays. Both answer paths end in validatePasswordResponse(String),
 * which returns true on success and otherwise throws an exception chosen by the answer's leading
 * code. All methods are static and no state is kept.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.comm;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommPwdRequirementsException;
import com.ibm.sysmgt.lib.exception.CommRetryExceededException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.UUID;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

public class RemoteFormatter extends CommandFormatter {
  // Password Answer Response Codes
  public static final String PWD_ANSWER_SUCCESS = "YOUAREIN";
  public static final String PWD_ANSWER_BADLOGIN = "BADLOGIN";
  public static final String PWD_ANSWER_RETRY_LIMIT = "RETRYLIMIT";
  public static final String PWD_ANSWER_PWDEXPIRED = "PWDEXPIRED";
  public static final String PWD_ANSWER_PWDREQUIRED = "PWDREQUIRED";
  public static final String PWD_ANSWER_REUSEPWD = "REUSEPWD";
  public static final String PWD_ANSWER_COMPLEX1PWD = "COMPLEX1PWD";
  public static final String PWD_ANSWER_COMPLEX2PWD = "COMPLEX2PWD";
  public static final String PWD_ANSWER_LEGACYPWD = "LEGACYPWD";
  public static final String PWD_ANSWER_ACCTDISABLED = "ACCTDISABLED";
  /**
   * Prepended to the id in getSendUserID and getIPUseridCmd, so "ADMIN" goes out as
   * "SPREMOTEADMIN".
   */
  public static final String USERID_PREFIX = "SPREMOTE";


  public static byte[] getSendUserID(String id) throws DataInvalidException {
    String userid = USERID_PREFIX+id;
    try {
      // An encoding failure is logged and rethrown as DataInvalidException naming the id without
      // its prefix.
      return CommandFormatter.format(true, Commands.SPC_RS485_USERID, userid);
    } catch (UnsupportedEncodingException uee) {
      ASMLog.warning.println("LIB - COMM.DC -- RemoteFormatter.getSendUserID() Caught "+uee);
      throw new DataInvalidException("Could not format \""+id+"\" for sending. ");
    }
  }

  public static byte[] getSendPassword(String pwd, byte[] key) throws DataInvalidException {
    return CommandFormatter.format(true, Commands.SPC_RS485_PASSWORD, encryptPassword(pwd, key));
  }

  public static byte[] encryptPassword(String pwd, byte[] key) throws DataInvalidException {
    try {
      byte pwdNoChecksum[] = pwd.getBytes("ASCII");         // Respect ASCII encoding
      byte encryptedPwd[] = new byte[pwdNoChecksum.length+1]; // New array to hold encryption and one extra for termination value of encryption.

      // Each ASCII byte is XORed with key[0], then key[1] is added and the sum truncated to a
      // byte; e.g. 'A' (0x41) with key {0x05, 0x01} gives 0x41^0x05 = 0x44, plus 1 = 0x45; key
      // must hold at least two bytes.
      for (int i = 0; i < pwdNoChecksum.length; i++ ) {
        encryptedPwd[i] = (byte)(((pwdNoChecksum[i] ^ key[0]) + key[1]));
      }
      // The output is one byte longer than the password and ends in zero, so an empty password
      // yields the single byte {0}.
      encryptedPwd[pwdNoChecksum.length] = 0x0;
      return encryptedPwd;
    } catch (UnsupportedEncodingException uee) {
      ASMLog.warning.println("LIB - COMM.DC -- RemoteFormatter.encryptPassword() Caught "+uee);
      throw new DataInvalidException();
    }
  }

  public static byte[] getLogoff() {
    return CommandFormatter.format(true, Commands.SPC_RS485_PRIMARY_SP_DISCONNECT, new byte[0]);
  }

  public static boolean validatePasswordResponse(byte[] pkt) throws SPException {
    // CommandFormatter.validate runs on the whole packet before its ASCII payload is extracted and
    // interpreted.
    validate(pkt);
    return validatePasswordResponse(getASCIIDataFromSLIM(pkt));
  }

  public static boolean validatePasswordResponse(String results) throws SPException, CommFailedException {
    // Success and bad-login codes are matched by prefix before the empty check, so any text after
    // them is ignored.
    if (results.startsWith(PWD_ANSWER_SUCCESS)) {
      return true;
    } else if (results.startsWith(PWD_ANSWER_BADLOGIN)) {
      throw new CommAccessException("bad login");
    }
    // An empty answer is reported as a communication failure rather than as invalid data.
    if (results.equals("")) {
      throw new CommFailedException("null password response");
    }
    byte[] uuid = null;
    // Answers shaped CODE:uuid carry a UUID in the second colon-separated token, which goes into
    // CommPwdRequirementsException; if parsing fails the trace goes to the verbose log and uuid
    // stays null, as it does for "PWDEXPIRED" with no colon.
    StringTokenizer st = new StringTokenizer(results,":");
    if (st.countTokens() > 1) {
      String tok = st.nextToken();
      tok = st.nextToken();
      try {
        uuid = (new UUID(tok)).toArray();
      } catch (IllegalArgumentException iax) {
        iax.printStackTrace(ASMLog.verbose);
      }
    }
    // The remaining codes are tested by prefix in this order; an unrecognised answer is logged and
    // reported as DataInvalidException.
    if (results.startsWith(PWD_ANSWER_RETRY_LIMIT)) {
      throw new CommRetryExceededException();
    } else if (results.startsWith(PWD_ANSWER_PWDEXPIRED)) {
      throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_EXPIRED,uuid);
    } else if (results.startsWith(PWD_ANSWER_PWDREQUIRED)) {
      throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_REQUIRED,uuid);
    } else if (results.startsWith(PWD_ANSWER_REUSEPWD)) {
      throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_REUSE,uuid);
    } else if (results.startsWith(PWD_ANSWER_COMPLEX1PWD)) {
      throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_COMPLEX1,uuid);
    } else if (results.startsWith(PWD_ANSWER_COMPLEX2PWD)) {
      throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_COMPLEX2,uuid);
    } else if (results.startsWith(PWD_ANSWER_LEGACYPWD)) {
      throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_LEGACY,uuid);
    } else if (results.startsWith(PWD_ANSWER_ACCTDISABLED)) {
      throw new CommAccessException("account disabled");
    } else {
      ASMLog.warning.println("LIB - COMM.DC -- RemoteFormatter.validatePasswordResponse() couldn't recognize response = "+results);
      throw new DataInvalidException("Invalid response to the password command. ");
    }
  }

  public static String getLoginResponse(byte[] cmd) throws CmdMismatchException, DataInvalidException {
    int i = 0;
    int len = 0;
    try {
      // Counts bytes up to the first zero; cmd must contain one, or indexing runs past the end and
      // throws ArrayIndexOutOfBoundsException. A leading zero returns "", which
      // validatePasswordResponse turns into CommFailedException.
      while (cmd[i] != (byte)0x00) {
        len++;
        i++;
      }
      if (len <= 0) return "";
      return(new String(cmd,0,len,"ASCII"));
    } catch (UnsupportedEncodingException uee) {
      ASMLog.warning.println("LIB - COMM.DC -- RemoteFormatter.getLoginResponse() Caught "+uee);
      throw new DataInvalidException("Not a valid ASCII encoding");
    }
  }

  public static byte[] getIPUseridCmd(String userid) throws DataInvalidException {
    byte[] cmd = null;
    try {
      userid = USERID_PREFIX + userid;
      // One extra byte holds the terminator; e.g. "ADMIN" becomes 13 characters plus the zero, 14
      // bytes.
      cmd =new byte[userid.length()+1];
      System.arraycopy(userid.getBytes("ASCII"),0,cmd,0,userid.length());
      cmd[(userid.length())] = (byte) 0x00; // Always add a zero on the end
      return cmd;
    } catch (UnsupportedEncodingException uee) {
      ASMLog.warning.println("LIB - COMM.DC -- RemoteFormatter.getIPUseridCmd() Caught "+uee);
      throw new DataInvalidException("Not a valid ASCII userid");
    }
  }

  public static byte[] getIPEncryptionKeyFromCmd(byte[] cmd) {
    // The key is the first two bytes of the received command, so cmd must be at least two bytes
    // long.
    byte[] key = {cmd[0], cmd[1]};
    return key;
  }

  public static byte[] getIPPasswordCmd(String password, byte[] key) throws DataInvalidException {
    byte[] encrypted = null;
    try {
      byte pwdNoChecksum[] = password.getBytes("ASCII");
      encrypted = new byte[(pwdNoChecksum.length+1)];
      // Same XOR-then-add transform and trailing zero as encryptPassword, but returned without
      // CommandFormatter wrapping and without logging an encoding failure.
      for (int i = 0; i < pwdNoChecksum.length; i++) {
        encrypted[i] = (byte)(((pwdNoChecksum[i] ^ key[0]) + key[1]));
      }
      encrypted[(pwdNoChecksum.length)]= (byte)0x00;
      return encrypted;
    } catch (UnsupportedEncodingException uee) {
      throw new DataInvalidException("not a valid ascii password");
    }
  }

  public static boolean validateIPPasswordResponse(byte[] cmd) throws SPException {
    // Unlike the packet overload, no validate step runs; the zero-terminated text at the start of
    // cmd is read directly.
    return validatePasswordResponse(getLoginResponse(cmd));
  }


  /**
   * attempts to format a packet for setting the spcs password. the parameter is the new password
   * @param id byte[]
   * @return byte[]
   * @exception DataInvalidException
   */
  public static byte[] setPassword(byte[] id) throws DataInvalidException {
    // The bytes are sent as given, without the transform that getSendPassword applies.
    return CommandFormatter.format(true, Commands.SPC_RS485_PASSWORD, id);
  }
}
