/*
 * Reads SLP replies as consecutive zero-terminated ASCII fields and builds an IP user id command
 * with its own prefix. Each method is static and rejects a null packet with DataInvalidException.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.comm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;

public class SLPRemoteFormatter extends RemoteFormatter {
  public static String validateSLPStringResponse(byte[] pkt) throws SPException {
    String slpString;
    int offset = 0;
    String logPrefix = new String(("SLPRemoteFormatter.validateSLPStringResponse()"));

    // The second read starts after the first field's characters plus one for its terminator; e.g.
    // a first field "0" puts the SLP string at offset 2.
    if (null == pkt) {
      throw new DataInvalidException(logPrefix+" Empty packet");
    }

    /* Skip the first param which is the bind return value */
    String response = IntelByteBuffer.ReadASCIIZ(pkt, offset);
    /* Get the string field */
    slpString = IntelByteBuffer.ReadASCIIZ(pkt, (offset+response.length()+1));

    ASMLog.verbose.println(logPrefix+" slp string = "+slpString);

    return slpString;
  }

  public static String validateSLPAccessResponse(byte[] pkt) throws SPException {
    int offset = 0;
    String response;
    String logPrefix = new String(("SLPRemoteFormatter.validateSLPAccessResponse()"));

    if (null == pkt) {
      throw new DataInvalidException(logPrefix+" Empty packet");
    }

    // The access answer is just the first zero-terminated field.
    response =  IntelByteBuffer.ReadASCIIZ(pkt, offset);
    ASMLog.verbose.println(logPrefix+" Access = "+response);

    return response;
  }

  /**
   * Static, so this hides rather than overrides the parent method: calls made through
   * RemoteFormatter still get the SPREMOTE prefix, and only calls through this class use
   * "DRCTPING".
   */
  public static byte[] getIPUseridCmd(String userid) throws DataInvalidException {
    byte[] cmd = null;
    String logPrefix = new String(("SLPRemoteFormatter.getIPUseridCmd()"));

    try {
      ASMLog.verbose.println(logPrefix+" Processing cmd");
      userid = "DRCTPING" + userid;
      cmd = new byte[(userid.length()+1)];

      System.arraycopy(userid.getBytes("ASCII"),0,cmd,0,userid.length());

      cmd[(userid.length())] = (byte) 0x00; // Always add a zero on the end
      return cmd;
    } catch (UnsupportedEncodingException uee) {
      ASMLog.warning.println(logPrefix+" Caught "+uee);
      throw new DataInvalidException("Not a valid ASCII userid");
    }
  }
}
