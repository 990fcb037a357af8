package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanPacket;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.RAKPAuthEngine;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.RAKPAuthFactory;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.security.SecureRandom;
import java.util.Random;

/**
 *  IPMI session using IPMI Specification V2.0 subset
 *
 */
public class IPMISession20 implements IPMISession {

   private static final char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7',
                                          '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

   //status values
   public static final int STATUS_OK               = 0x00;
   public static final int STATUS_BAD_INTEGRITY_KEY= 0x0F;
   public static final int STATUS_NO_CIPHER_SUITE  = 0x11;

   protected static final byte INTEGRITY_PAD       = (byte)0xFF;   //extra padding length
   protected static final byte NEXT_HEADER         = (byte)0x07;   //next header always IPMI

   //lengths
   protected static final int OPNREQ_PAYLOAD_LENGTH= 0x20;
   //RAKP1 payload is variable length

   //offsets into payload
   //open session request offsets
   protected static final int OPNREQ_OFF_MSGTAG             = 0;  //1 byte
   protected static final int OPNREQ_OFF_ROLE               = 1;  //maximum privilege level
   protected static final int OPNREQ_OFF_MYID               = 4;  //our session ID
   protected static final int OPNREQ_OFF_AUTH_TYPE          = 8;
   protected static final int OPNREQ_OFF_AUTH_LENGTH        = 11;
   protected static final int OPNREQ_OFF_AUTH_ALGORITHM     = 12; //RAKP
   protected static final int OPNREQ_OFF_INTEG_TYPE         = 16;
   protected static final int OPNREQ_OFF_INTEG_LENGTH       = 19;
   protected static final int OPNREQ_OFF_INTEG_ALGORITHM    = 20; //RAKP
   protected static final int OPNREQ_OFF_CONF_TYPE          = 24;
   protected static final int OPNREQ_OFF_CONF_LENGTH        = 27;
   protected static final int OPNREQ_OFF_CONF_ALGORITHM     = 28; //RAKP

   //open session values (in field offset order)
   protected static final int OPNREQ_VAL_AUTH_TYPE          = 0x00; //security payload
   protected static final int OPNREQ_VAL_AUTH_LENGTH        = 0x08;
   protected static final int OPNREQ_VAL_INTEG_TYPE         = 0x01;
   protected static final int OPNREQ_VAL_INTEG_LENGTH       = 0x08;
   protected static final int OPNREQ_VAL_CONF_TYPE          = 0x02;
   protected static final int OPNREQ_VAL_CONF_LENGTH        = 0x08;

   //mask values
   protected static final int OPNREQ_MASK_PRIV              = 0x0F;

   //Open Session resposnse length (response data only)
   protected static final int OPNRSP_PAYLOAD_LENGTH         = 0x24;

   //Open Session response offsets (in response data only)
   protected static final int OPNRSP_OFF_MSGTAG             = 0;
   protected static final int OPNRSP_OFF_STATUS             = 1;
   protected static final int OPNRSP_OFF_ROLE               = 2;
   //pad                                                    = 3;
   protected static final int OPNRSP_OFF_MYID               = 4;
   protected static final int OPNRSP_OFF_BMCID              = 8;
   protected static final int OPNRSP_OFF_AUTH_TYPE          = 12;
   protected static final int OPNRSP_OFF_AUTH_LENGTH        = 15;
   protected static final int OPNRSP_OFF_AUTH_ALGORITHM     = 16; //RAKP
   protected static final int OPNRSP_OFF_INTEG_TYPE         = 20;
   protected static final int OPNRSP_OFF_INTEG_LENGTH       = 23;
   protected static final int OPNRSP_OFF_INTEG_ALGORITHM    = 24; //RAKP
   protected static final int OPNRSP_OFF_CONF_TYPE          = 28;
   protected static final int OPNSPR_OFF_CONF_LENGTH        = 31;
   protected static final int OPNRSP_OFF_CONF_ALGORITHM     = 32; //RAKP

   //open session response values (in field offset order)
   protected static final int OPNRSP_VAL_AUTH_TYPE          = 0x00; //security payload
   protected static final int OPNRSP_VAL_INTEG_TYPE         = 0x01;
   protected static final int OPNRSP_VAL_CONF_TYPE          = 0x02;

   //mask values
   protected static final int OPNRSP_MASK_PRIV              = 0x0F;

   //RAKP message 1 offsets into payload
   //length is 28 + username length (max 16)
   protected static final int RAKP1_PAYLOAD_MINLENGTH       = 28;
   protected static final int RAKP1_OFF_MSGTAG              = 0;
   //pad                                                    = 1;
   //pad                                                    = 2;
   //pad                                                    = 3;
   protected static final int RAKP1_OFF_BMCID               = 4;
   protected static final int RAKP1_OFF_MYRAND              = 8;  //16 bytes
   protected static final int RAKP1_OFF_ROLE                = 24;
   //pad                                                    = 25;
   //pad                                                    = 26;
   protected static final int RAKP1_OFF_NAMLEN              = 27;
   protected static final int RAKP1_OFF_NAMBUF              = 28;

   //RAKP message 1 values
   protected static final int RAKP1_VAL_LKUP_NAME_PRIV      = 0x00; //lookup name and use privilege
   protected static final int RAKP1_VAL_LKUP_NAME_ONLY      = 0x10; //lookup name and use connected
   //mask values
   protected static final int RAKP1_MASK_LKUP               = 0x10;
   protected static final int RAKP1_MASK_PRIV               = 0x0F;

   //RAKP message 2 offsets into payload
   //length is 40 + authcode length
   protected static final int RAKP2_PAYLOAD_MINLENGTH       = 40;
   protected static final int RAKP2_OFF_MSGTAG              = 0;
   protected static final int RAKP2_OFF_STATUS              = 1;
   //pad                                                    = 2;
   //pad                                                    = 3;
   protected static final int RAKP2_OFF_MYID                = 4;
   protected static final int RAKP2_OFF_BMCRAND             = 8; //16 bytes
   protected static final int RAKP2_OFF_BMCGUID             = 24; //16 bytes
   protected static final int RAKP2_OFF_AUTHCODE            = 40;

   //RAKP message 3 offsets into payload
   //length is 8 + authcode length
   protected static final int RAKP3_PAYLOAD_MINLENGTH       = 8;
   protected static final int RAKP3_OFF_MSGTAG              = 0;
   protected static final int RAKP3_OFF_STATUS              = 1;
   //pad                                                    = 2;
   //pad                                                    = 3;
   protected static final int RAKP3_OFF_BMCID               = 4;
   protected static final int RAKP3_OFF_AUTHCODE            = 8;

   //RAKP message 4 offsets into payload
   //length is 8 + authcode length
   protected static final int RAKP4_PAYLOAD_MINLENGTH       = 8;
   protected static final int RAKP4_OFF_MSGTAG              = 0;
   protected static final int RAKP4_OFF_STATUS              = 1;
   //pad                                                    = 2;
   //pad                                                    = 3;
   protected static final int RAKP4_OFF_MYID                = 4;
   protected static final int RAKP4_OFF_AUTHCODE            = 8;

   //Session connection states
   protected static final int STATE_CLOSED            = 0;
   protected static final int STATE_XMT_OPNREQ        = 1;
   protected static final int STATE_RCV_OPNRSP        = 2;
   protected static final int STATE_XMT_RAKP1         = 3;
   protected static final int STATE_RCV_RAKP2         = 4;
   protected static final int STATE_XMT_RAKP3         = 5;
   protected static final int STATE_RCV_RAKP4         = 6;
   protected static final int STATE_OPEN              = 7;

   //Encryption policy settings
   protected static final int PKT_ENCRYPT_DEFAULT     = 0;
   protected static final int PKT_ENCRYPT_ALL         = 1;
   protected static final int PKT_ENCRYPT_NONE        = 2;

   //Role
   protected static final int PRIV_HIGHEST_LEVEL      = 0x00; //highest privilege level used for both ask/set

   //session and sequence numbers
   protected static final int NO_SESSION_ID           = 0x00;
   protected static final int NO_SEQUENCE_NUMBER      = 0x00;

   protected int state = STATE_CLOSED;
   protected int myID = 0;
   protected int bmcID = 0;
   protected int msgTag = 0;  //same message sent during open session request to RAKP1 response
                              //second request to first response
   protected byte[] myRandNum = new byte[16];
   protected byte[] bmcRandNum = new byte[16];
   protected byte[] bmcGUID = new byte[16];
   protected int privLevel = 0;

   //session security settings
   protected int authType = 0;
   protected int integType = 0;
   protected int confType = 0;

   //Integrity keys
   protected byte[] SIK = null;

   //authentication keys
   protected byte[] bmcKG = null;
   protected byte[] binaryPassword = null;
   protected byte[] asciiUserID = null;
   protected String userID = null;
   protected byte role;

   //sequence numbers
   protected int inSeqNum_Auth = 0x01;
   protected int outSeqNum_Auth = 0x01;
   protected int inSeqNum_UnAuth = 0x01;
   protected int outSeqNum_UnAuth = 0x01;

   //algorithm engines
   protected RAKPAuthEngine authEngine = null;
   protected IntegrityEngine integEngine = null;
   protected CryptoEngine confEngine = null;

   protected Random randNumGen = new SecureRandom();
   protected byte[] rb = new byte[1];

   /**
    *  Convert an integer into a hex character string
    */
   private static String hexString(int val) {
      char[] byteString =
         {hexChar[(val >> 28) & 0xF], hexChar[(val >> 24) & 0xF],
          hexChar[(val >> 20) & 0xF], hexChar[(val >> 16) & 0xF],
          hexChar[(val >> 12) & 0xF], hexChar[(val >> 8) & 0xF],
          hexChar[(val >> 4) & 0xF],  hexChar[val & 0xF]};
      return new String(byteString);
   }
   
   /**
    *  Convert a short value into a hex character string
    */
   private static String hexString(short val) {
      char[] byteString =
          {hexChar[(val >> 12) & 0xF],
           hexChar[(val >> 8) & 0xF],
           hexChar[(val >> 4) & 0xF],
           hexChar[val & 0xF]};
 
       return new String(byteString);
   }
   
   /**
    *  Convert a byte value into a hex character string
    */
   private static String hexString(byte val) {
      char[] byteString = {hexChar[(val >> 4) & 0xF], hexChar[val & 0xF]};
      return new String(byteString);
   }

   /**
    *  Convert an integer into a little endian byte array
    */
   private static byte[] intBytes(int val) {
    byte[] ret = new byte[4];
    ret[0] = (byte)(val & 0xFF);
    ret[1] = (byte)((val >> 8) & 0xFF);
    ret[2] = (byte)((val >> 16) & 0xFF);
    ret[3] = (byte)((val >> 24) & 0xFF);
    return ret;
   }

   /**
    *  Get a payload type name
    *
    */
   private static String payloadTypeName(int val) {
      String ret;

      switch(val) {
      case 0x00:
         ret = "IPMI";
         break;
      case 0x01:
         ret = "SOL";
         break;
      case 0x02:
         ret = "OEM";
         break;
      case 0x10:
         ret = "OpenRequest";
         break;
      case 0x11:
         ret = "OpenResponse";
         break;
      case 0x12:
         ret = "RAKP1";
         break;
      case 0x13:
         ret = "RAKP2";
         break;
      case 0x14:
         ret = "RAKP3";
         break;
      case 0x15:
         ret = "RAKP4";
         break;
      default:
         ret = "0x" + hexString((byte)val);
      }
      return ret;
   }

   /**
    *  Get a state name
    *
    */
   private static String stateName(int val) {
      String ret;

      switch(val) {
      case STATE_CLOSED:
         ret = "Closed";
         break;
      case STATE_XMT_OPNREQ:
         ret = "Wait Open Session Response";
         break;
      case STATE_RCV_OPNRSP:
         ret = "Received Open Session Response";
         break;
      case STATE_XMT_RAKP1:
         ret = "Wait RAKP Message 2";
         break;
      case STATE_RCV_RAKP2:
         ret = "Received RAKP Message 2";
         break;
      case STATE_XMT_RAKP3:
         ret = "Wait RAKP Message 4";
         break;
      case STATE_RCV_RAKP4:
         ret = "Received RAKP Message 4";
         break;
      case STATE_OPEN:
         ret = "Open";
         break;
      default:
         ret = "" + val;
      }
      return ret;
   }

   /**
    *  Get a status name
    *
    */
   public static String statusName(int val) {
      String ret;

      switch(val) {
      case 0x01:
         ret = "Insufficient resources to create session";
         break;
      case 0x02:
         ret = "Invalid Session ID";
         break;
      case 0x03:
         ret = "Invalid payload type";
         break;
      case 0x04:
         ret = "Invalid authentication algorithm";
         break;
      case 0x05:
         ret = "Invalid integrity algorithm";
         break;
      case 0x06:
         ret = "No matching authentication payload";
         break;
      case 0x07:
         ret = "No matching integrity payload";
         break;
      case 0x08:
         ret = "Inactive Session ID";
         break;
      case 0x09:
         ret = "Invalid role";
         break;
      case 0x0A:
         ret = "Unauthorized role or privilege level requested";
         break;
      case 0x0B:
         ret = "Insufficient resources to create a session at the requested role";
         break;
      case 0x0C:
         ret = "Invalid name length";
         break;
      case 0x0D:
         ret = "Unauthorized name";
         break;
      case 0x0E:
         ret = "Unauthorized GUID";
         break;
      case 0x0F:
         ret = "Invalid integrity check value";
         break;
      case 0x10:
         ret = "Invalid confidentiality algorithm";
         break;
      case 0x11:
         ret = "No Cipher Suite match with proposed security algorithms";
         break;
      case 0x12:
         ret = "Illegal or unrecognized parameter";
         break;
      default:
         ret = "0x" + hexString((byte)val);
      }
      return ret;
   }

   /**
    *  Get an authentication name
    *
    */
   public static String authName(int val) {
      String ret;

      switch(val) {
      case 0x00:
         ret = "None";
         break;
      case 0x01:
         ret = "HMAC-SHA1";
         break;
      case 0x02:
         ret = "HMAC-MD5";
         break;
      default:
         ret = "0x" + hexString((byte)val);
      }
      return ret;
   }

   /**
    *  Get an integrity name
    *
    */
   public static String integName(int val) {
      String ret;

      switch(val) {
      case 0x00:
         ret = "None";
         break;
      case 0x01:
         ret = "HMAC-SHA1-96";
         break;
      case 0x02:
         ret = "HMAC-MD5-128";
         break;
      case 0x03:
         ret = "MD5-128";
         break;
      default:
         ret = "0x" + hexString((byte)val);
      }
      return ret;
   }

   /**
    *  Get encryption name
    *
    */
   public static String confName(int val) {
      String ret;

      switch(val) {
      case 0x00:
         ret = "None";
         break;
      case 0x01:
         ret = "AES-CBC-128";
         break;
      case 0x02:
         ret = "xRC4-128";
         break;
      case 0x03:
         ret = "xRC4-40";
         break;
      default:
         ret = "0x" + hexString((byte)val);
      }
      return ret;
   }

   /**
    *  Get a privilege level
    * @param val the privilege level value
    */
   private static String privName(int val) {
      String ret;

      switch(val) {
      case 0x01:
         ret = "Callback";
         break;
      case 0x02:
         ret = "User";
         break;
      case 0x03:
         ret = "Operator";
         break;
      case 0x04:
         ret = "Administrator";
         break;
      case 0x05:
         ret = "OEM";
         break;
      case 0x0F:
         ret = "NoAccess";
         break;
      default:
         ret = "0x" + hexString((byte)val);
      }
      return ret;
   }

   /**
    *  Verify a value against the end of a byte buffer
    * @param buf the buffer to verify
    * @param key the value to compare with the end of the buffer
    * @return true if the buffer matches the key
    */
   private boolean verifyAuthentication(byte[] buf, byte[] key) {
      int off = buf.length - key.length;

      for (int ix = 0; ix < key.length; ix++)
         if (buf[off + ix] != key[ix])
            return false;
      return true;
   }

   /**
    *  Convert a String into a byte array of ASCII values
    * @param dst The destination buffer
    * @param src The source String
    * @param len The number of characters to copy
    */
   private static void StringToASCII(byte[] dst, String src, int len) {
      for (int ix = 0; ix < len; ix++)
         dst[ix] = (byte)src.charAt(ix);
   }

   /**
    *  Generate a random byte
    * @return A random byte
    */
   private byte randomByte() {
      randNumGen.nextBytes(rb);
      return rb[0];
   }

   /**
    *  Initialize the session ID
    */
   private void setSessionID() {
      myID = randNumGen.nextInt();
      if (myID == 0)
         myID = randNumGen.nextInt();
   }

   /**
    *  Initialize the message tag
    */
   private void setMessageTag() {
      msgTag = randomByte();
      if (msgTag == 0)
         msgTag = randomByte();
   }

   /**
    *  Initialize the random number
    */
   private void setRandomNumber() {
      for (int ix = 0; ix < myRandNum.length; ix++) {
         myRandNum[ix] = randomByte();
         if (myRandNum[ix] == 0)
            myRandNum[ix] = randomByte();
      }
   }

   /**
    *  Check what type of response was received from the BMC
    * If a bad status was supplied this should be ok because the BMC
    * can supply return any non-zero status
    * @param pkt A session open response packet from the BMC
    */
   private boolean validateOpenSessionResponse(IPMILanPacket pkt) {
      String logPrefix = "LIB - IPMI.COMM -- IPMISession20.validateOpenSessionResponse()";

      //check the session and sequence numbers
      if (pkt.getSessionID() != NO_SESSION_ID) {
         ASMLog.error.println(logPrefix +
                              " Invalid session ID 0x" +
                              hexString(pkt.getSessionID()) +
                              " Expected 0x" +
                              hexString(NO_SESSION_ID));
         return false;
      }
      if (pkt.getSessionSeqNum() != NO_SEQUENCE_NUMBER) {
         ASMLog.error.println(logPrefix +
                              " Invalid sequence Number 0x" +
                              hexString(pkt.getSessionSeqNum()) +
                              " Expected 0x" +
                              hexString(NO_SEQUENCE_NUMBER));
         return false;
      }

      //verify packet is unencrypted and unauthenticated
      if (pkt.queryEncrypted()) {
         ASMLog.error.println(logPrefix + " Encrypted payload");
         return false;
      }
      if (pkt.queryAuthenticated()) {
         ASMLog.error.println(logPrefix + " Authenticated payload");
         return false;
      }

      int off = pkt.getPayloadOffset();
      byte[] buf = pkt.getData();
      int id = (int)IntelByteBuffer.ReadULONG(buf, off + OPNRSP_OFF_MYID);
      if (id != myID) {
         ASMLog.error.println(logPrefix +
                              " Invalid console session ID 0x" +
                              hexString(id) +
                              " Expected 0x" +
                              hexString(myID));
         return false;
      }
      if (buf[off + OPNRSP_OFF_STATUS] != STATUS_OK) {
         ASMLog.warning.println(logPrefix +
                                " Status: " +
                                statusName(buf[off + OPNRSP_OFF_STATUS]));
         //invalid status code, abort after post
         return true;
      }

      if (buf[off + OPNRSP_OFF_MSGTAG] != msgTag) {
         ASMLog.error.println(logPrefix +
                              " Invalid message tag 0x" +
                              hexString(buf[off + OPNRSP_OFF_MSGTAG]) +
                              " Expected 0x" +
                              hexString(msgTag));
         return false;
      }

      if ((int)IntelByteBuffer.ReadULONG(buf, off + OPNRSP_OFF_BMCID) == 0) {
         ASMLog.error.println(logPrefix + " BMC session ID is 0");
         return false;
      }
      state = STATE_RCV_OPNRSP;
      return true;
   }

   /**
    *  Verify a RAKP msg 2 response from the BMC
    * If a bad status was supplied this should be ok because the BMC
    * can supply return any non-zero status
    * @param pkt A RAKP msg 2 session response packet from the BMC
    */
   private boolean validateRAKP2(IPMILanPacket pkt) {
      String logPrefix = "LIB - IPMI.COMM -- IPMISession20.validateRAKP2()";

      //check the session and sequence numbers
      if (pkt.getSessionID() != NO_SESSION_ID) {
         ASMLog.error.println(logPrefix +
                              " Invalid session ID 0x" +
                              hexString(pkt.getSessionID()) +
                              " Expected 0x" +
                              hexString(NO_SESSION_ID));
         return false;
      }
      if (pkt.getSessionSeqNum() != NO_SEQUENCE_NUMBER) {
         ASMLog.error.println(logPrefix +
                              " Invalid sequence Number 0x" +
                              hexString(pkt.getSessionSeqNum()) +
                              " Expected 0x" +
                              hexString(NO_SEQUENCE_NUMBER));
         return false;
      }

      //verify packet is unencrypted and unauthenticated
      if (pkt.queryEncrypted()) {
         ASMLog.error.println(logPrefix + " Encrypted payload");
         return false;
      }
      if (pkt.queryAuthenticated()) {
         ASMLog.error.println(logPrefix + " Authenticated payload");
         return false;
      }

      int off = pkt.getPayloadOffset();
      byte[] buf = pkt.getData();
      int id = (int)IntelByteBuffer.ReadULONG(buf, off + RAKP2_OFF_MYID);
      if (id != myID) {
         ASMLog.error.println(logPrefix +
                              " Invalid console session ID 0x" +
                              hexString(id) +
                              " Expected 0x" +
                              hexString(myID));
         return false;
      }
      if (buf[off + RAKP2_OFF_STATUS] != STATUS_OK) {
         ASMLog.warning.println(logPrefix +
                                " Status: " +
                                statusName(buf[off + RAKP2_OFF_STATUS]));
         //invalid status code, abort after post
         return true;
      }

      if (buf[off + RAKP2_OFF_MSGTAG] != msgTag) {
         ASMLog.error.println(logPrefix +
                              " Invalid message tag 0x" +
                              hexString(buf[off + RAKP2_OFF_MSGTAG]) +
                              " Expected 0x" +
                              hexString(msgTag));
         return false;
      }

      state = STATE_RCV_RAKP2;
      return true;
   }

   /**
    *  Verify a RAKP msg 4 response from the BMC
    * If a bad status was supplied this should be ok because the BMC
    * can supply return any non-zero status
    * @param pkt A RAKP msg 4 session response packet from the BMC
    */
   private boolean validateRAKP4(IPMILanPacket pkt) {
      String logPrefix = "LIB - IPMI.COMM -- IPMISession20.validateRAKP4()";

      //check the session and sequence numbers
      if (pkt.getSessionID() != NO_SESSION_ID) {
         ASMLog.error.println(logPrefix +
                              " Invalid session ID 0x" +
                              hexString(pkt.getSessionID()) +
                              " Expected 0x" +
                              hexString(NO_SESSION_ID));
         return false;
      }
      if (pkt.getSessionSeqNum() != NO_SEQUENCE_NUMBER) {
         ASMLog.error.println(logPrefix +
                              " Invalid sequence Number 0x" +
                              hexString(pkt.getSessionSeqNum()) +
                              " Expected 0x" +
                              hexString(NO_SEQUENCE_NUMBER));
         return false;
      }

      //verify packet is unencrypted and unauthenticated
      if (pkt.queryEncrypted()) {
         ASMLog.error.println(logPrefix + " Encrypted payload");
         return false;
      }
      if (pkt.queryAuthenticated()) {
         ASMLog.error.println(logPrefix + " Authenticated payload");
         return false;
      }

      int off = pkt.getPayloadOffset();
      byte[] buf = pkt.getData();
      int id = (int)IntelByteBuffer.ReadULONG(buf, off + RAKP4_OFF_MYID);
      if (id != myID) {
         ASMLog.error.println(logPrefix +
                              " Invalid console session ID 0x" +
                              hexString(id) +
                              " Expected 0x" +
                              hexString(myID));
         return false;
      }
      if (buf[off + RAKP4_OFF_STATUS] != STATUS_OK) {
         ASMLog.warning.println(logPrefix +
                                " Status: " +
                                statusName(buf[off + RAKP4_OFF_STATUS]));
         //invalid status code, abort after post
         return true;
      }

      if (buf[off + RAKP4_OFF_MSGTAG] != msgTag) {
         ASMLog.error.println(logPrefix +
                              " Invalid message tag 0x" +
                              hexString(buf[off + RAKP4_OFF_MSGTAG]) +
                              " Expected 0x" +
                              hexString(msgTag));
         return false;
      }

      state = STATE_RCV_RAKP4;
      return true;
   }

   /**
    *  Verify a response packet from the BMC in an open session
    * This function should only be called after the session
    * is open (the SIK is generated)
    * @param pkt An session response packet from the BMC
    */
   private boolean validateResponse(IPMILanPacket pkt) {
      String logPrefix = "LIB - IPMI.COMM -- IPMISession20.validateResponse()";

      //check the session ID
      if (pkt.getSessionID() != myID) {
         ASMLog.error.println(logPrefix +
                              " Invalid session ID 0x" +
                              hexString(pkt.getSessionID()) +
                              " Expected 0x" +
                              hexString(myID));
         return false;
      }

      //verify packet is not encrypted in an unencrypted session
      if (pkt.queryEncrypted() && (confType == 0)) {
         ASMLog.error.println(logPrefix + " Encrypted payload in un-encrypted session");
         return false;
      }

      int seqNum = pkt.getSessionSeqNum();
      if (pkt.queryAuthenticated()) {
         if (integType == 0) {
            ASMLog.error.println(logPrefix +
                                 " Authenticated packet in un-authenticated session");
            return false;
         }
         if (seqNum != inSeqNum_Auth) {
            ASMLog.error.println(logPrefix +
                                 " Invalid authenticated sequence Number 0x" +
                                 hexString(seqNum) +
                                 " Expected 0x" +
                                 hexString(inSeqNum_Auth));
            return false;
         }
         inSeqNum_Auth++;
      }
      else {
         if (seqNum != inSeqNum_UnAuth) {
            ASMLog.error.println(logPrefix +
                                 " Invalid un-authenticated sequence Number 0x" +
                                 hexString(seqNum) +
                                 " Expected 0x" +
                                 hexString(inSeqNum_UnAuth));
            return false;
         }
         inSeqNum_UnAuth++;
      }
      return true;
   }

   /**
    *  Get the session version supported
    *
    * @return the RMCP+ version supported
    */
   public int getVersion() {
      return 2;
   }

   /**
    *  Verify response matches session parameters
    *
    * @param pkt IPMI packet received by the network listener
    * @return true if the packet matches the session
    */
   public boolean validateSessionMatch(IPMILanPacket pkt) {
      String logPrefix = "LIB - IPMI.COMM -- IPMISession20.validateSessionMatch()";

      if (pkt.getVersion() != 2) {
         ASMLog.error.println(logPrefix + " session version mismatch");
         return false;
      }

      //get the payload type
      int payloadType = pkt.getPayloadType();
      switch (payloadType) {
      case 0x11: //open session response
         if (state == STATE_XMT_OPNREQ)
            return validateOpenSessionResponse(pkt);
         break;
      case 0x00: //IPMI message
         if (state == STATE_OPEN)
            return validateResponse(pkt);
         break;
      case 0x13: //RAKP message 2
         if (state == STATE_XMT_RAKP1)
            return validateRAKP2(pkt);
         break;
      case 0x15: //RAKP message 4
         if (state == STATE_XMT_RAKP3)
            return validateRAKP4(pkt);
         break;
      default:
         //drop unknown payload types
         ASMLog.error.println(logPrefix +
                              " Payload type " +
                              payloadTypeName(payloadType) +
                              " not supported");
         return false;
      }
      //payload type does not match the session state
      ASMLog.error.println(logPrefix +
                           " Invalid payload type " +
                           payloadTypeName(payloadType) +
                           " for state " +
                           stateName(state));
      return false;
   }

   /**
    * Generate an IPMI session request message and encrypt if needed
    *
    * @param request input request message
    * @return new session command message
    * @throws SPException
    */
   public IPMILanPacket allocateRequest(IPMIRequest request) throws SPException {
      //allocate required buffer lengths
      int payloadHeadrLength = 0;
      int payloadDataLength = 7 +   //message header size
                              request.getDataLength();
      int payloadTrailerLength = 0;

      //find encrypted header and payload lengths
      if (confType != 0) {
         confEngine.encryptInit(payloadDataLength);
         payloadHeadrLength = confEngine.getHeaderLength();
         payloadTrailerLength = confEngine.getTrailerLength();
      }

      //find the integrity length
      int packetLength = 12 +   //session header size
                         payloadHeadrLength +
                         payloadDataLength +
                         payloadTrailerLength;

      //find extraneous integrity lengths if needed
      int padLength = 0;
      if (integType != 0) {
         //pad length and next header bytes
         packetLength += 2;
         //find integrity field extraneous lengths
         padLength = (4 - packetLength % 4) % 4;
         packetLength += padLength +
                         integEngine.getLength();
      }
      int bufferLength = 4 +   //RMCP header size
                         packetLength;

      //allocate buffer and set packet data
      byte[] buf = new byte[bufferLength];
      IPMILanPacket pkt = new IPMILanPacket(buf);
      pkt.setVersion(2);
      pkt.setPayloadType(0,
                         confType != 0,
                         integType != 0);

      pkt.setPayloadInfo(payloadHeadrLength,
                         payloadDataLength,
                         payloadTrailerLength);

      pkt.setPayloadData(request);  //includes network header and command data
      pkt.setSessionID(bmcID);

      //encrypt the payload
      if (confType != 0)
         confEngine.encryptPayload(pkt);

      //setup session and sequence numbers
      if (integType == 0)
         pkt.setSessionSeqNum(outSeqNum_UnAuth);
      else {
         pkt.setSessionSeqNum(outSeqNum_Auth);

         //find the integrity structure fields
         int off = pkt.getPayloadOffset() + pkt.getPayloadLength();

         for(int ix = 0; ix < padLength; ix++)
            buf[off + ix] = INTEGRITY_PAD;
         buf[off + padLength] = (byte)padLength;
         buf[off + padLength + 1] = NEXT_HEADER;

         //let the integrity class generate the integrity field
         integEngine.generateData(pkt);
      }
      return pkt;
   }

   /**
    * Process an IPMI response message
    *
    * @param pkt The received IPMI session response
    * @return IPMI response buffer
    */
   public IPMIResponse processResponse(IPMILanPacket pkt) throws SPException {
      String logPrefix = "LIB - IPMI.COMM -- IPMISession20.processResponse()";

      //verify integrity if needed, then advance the matching sequence number
      if (pkt.queryAuthenticated()) {
         if (!integEngine.verifyData(pkt)) {
            ASMLog.error.println(logPrefix + " Packet failed integrity test");
            throw new DataInvalidException(logPrefix + " Packet failed integrity test");
         }
         outSeqNum_Auth++;
      }
      else if (integType != 0) {
         ASMLog.error.println(logPrefix + " Un-authenticated packet in authenticated session");
         throw new DataInvalidException(logPrefix + " Un-authenticated packet in authenticated session");
      }
      else
         outSeqNum_UnAuth++;

      //decrypt if needed
      if (pkt.queryEncrypted())
         confEngine.decryptPayload(pkt);

      if (!pkt.validateChecksums()) {
         ASMLog.error.println(logPrefix + " Message Checksum failure");
         throw new ResultFormatException(logPrefix + " Response Message Checksum Failure");
      }

      return IPMIResponse.getInstance((byte)pkt.getResponderSlaveAddress(), //rtn sa
                                      (byte)pkt.getNetworkFunctionCode(),   //rtn nwf
                                      (byte)pkt.getRequesterLUN(),          //req lun
                                      (byte)pkt.getCommand(),               //command
                                      (byte)pkt.getCompletionCode(),        //compcode
                                      pkt.getData(),                        //data
                                      pkt.getMessageDataOffset(),           //offset
                                      pkt.getMessageDataLength() );         //length
   }

   /**
    *  Get the management application's session ID.
    *
    * @return the MGT ID
    */
   public int getMgmtSessionID() {
      return myID;
   }

   /**
    *  Get the BMC's session ID.
    *
    * @return the BMC session ID
    */
   public int getBmcSessionID() {
      return bmcID;
   }

   /**
    *  Get the max privilege level of the session.
    *
    * @return the max privilege level of the session
    */
   public byte getMaxPrivilegeLevel() {
      return (byte)privLevel;
   }

   /**
    *  Set the user name, password, and KG parameters
    *
    * @param userName the user name
    * @param password the password
    * @param kg the BMC kg
    */
   public void setUserInfo(String userName, String password, String kg) {
      String logPrefix = "LIB - COMM.IPMI -- IPMISession20.setUserInfo()";
      int len;

      userID = userName;
      len = userID.length();
      if (len > 16) {
         ASMLog.warning.println(logPrefix + " Username too long, truncated");
         len = 16;
      }
      asciiUserID = new byte[len];
      StringToASCII(asciiUserID, userID, len);

      len = password.length();
      if (len > 20) {
         ASMLog.warning.println(logPrefix + " Password too long, truncated");
         len = 20;
      }
      binaryPassword = new byte[20];
      StringToASCII(binaryPassword, password, len);

      //zero pad value
      for (int ix = len; ix < 20; ix++)
         binaryPassword[ix] = 0;

      //set KG field
      if ((kg == null) || (kg.length() == 0))
         bmcKG = binaryPassword;
      else {
         len = kg.length();
         if (len > 20) {
            ASMLog.warning.println(logPrefix + " KG too long, truncated");
            len = 20;
         }
         bmcKG = new byte[20];
         StringToASCII(bmcKG, kg, len);
         for (int ix = len; ix < 20; ix++)
            bmcKG[ix] = 0;
      }
   }

   /**  Get the user name field of the session
    * This is in US-ASCII format
    * @return the user name
    */
   public byte[] getAsciiUserName() {
      return asciiUserID;
   }

   /**  Get the binary password field of the session
    * @return the binary password
    */
   public byte[] getBinaryPassword() {
      return binaryPassword;
   }

   /**  Get the RAKP authentication algorithm supported by this session
    * @return the RAKP authentication algorithm
    */
   public int getRAKPAuth() {
       return authType;
   }

   /**  Get the Session Integrity Key
    * Only call if authType is not NONE
    * @return the session integrity key
    */
   public byte[] getRAKPSIK() {
      return SIK;
   }

   /**
    * Allocate space for an open session request packet.
    * 
    * @param reqAuthType
    *           the requested RAKP authentication algorithm
    * @param reqIntegType
    *           the requested integrity algorithm
    * @param reqConfType
    *           the requested encryption algorithm
    * @return the new open session packet
    */
   public IPMILanPacket allocOpenSession(int reqAuthType,
         int reqIntegType,
         int reqConfType) {
      //prepare the session parameters
      state = STATE_CLOSED;
      myID = NO_SESSION_ID;
      bmcID = NO_SESSION_ID;
      authType = 0;
      integType = 0;
      confType = 0;
      inSeqNum_Auth = NO_SEQUENCE_NUMBER + 1;
      outSeqNum_Auth = NO_SEQUENCE_NUMBER + 1;
      inSeqNum_UnAuth = NO_SEQUENCE_NUMBER + 1;
      outSeqNum_UnAuth = NO_SEQUENCE_NUMBER + 1;

      //setup the privilege level (user level without authentication)
      if (reqAuthType == 0)
         privLevel = 2;
      else
         privLevel = PRIV_HIGHEST_LEVEL;

      //allocate space for RMCP header, session header and payload
      byte[] buf = new byte[4 +
            12 +
            OPNREQ_PAYLOAD_LENGTH];
      for (int ix = 0; ix < buf.length; ix++)
         buf[ix] = 0;

      //setup session and message tag
      setSessionID();
      setMessageTag();

      //setup network headers
      IPMILanPacket pkt = new IPMILanPacket(buf);
      pkt.setVersion(2);
      pkt.setPayloadType(0x10, false, false);
      pkt.setSessionID(NO_SESSION_ID);
      pkt.setSessionSeqNum(NO_SEQUENCE_NUMBER);
      //this does not include the RMCP+ header so set data directly instead of setting a command
      pkt.setPayloadLength(OPNREQ_PAYLOAD_LENGTH);
      int off = pkt.getPayloadOffset();

      //fill in open session payload
      buf[off + OPNREQ_OFF_MSGTAG] = (byte)msgTag;
      buf[off + OPNREQ_OFF_ROLE] = (byte)(privLevel & OPNREQ_MASK_PRIV);
      IntelByteBuffer.WriteULONG(buf, myID, off + OPNREQ_OFF_MYID);

      //add algorithm values
      buf[off + OPNREQ_OFF_AUTH_TYPE] = OPNREQ_VAL_AUTH_TYPE;
      buf[off + OPNREQ_OFF_AUTH_LENGTH] = OPNREQ_VAL_AUTH_LENGTH;
      buf[off + OPNREQ_OFF_AUTH_ALGORITHM] = (byte)reqAuthType;
      buf[off + OPNREQ_OFF_INTEG_TYPE] = OPNREQ_VAL_INTEG_TYPE;
      buf[off + OPNREQ_OFF_INTEG_LENGTH] = OPNREQ_VAL_INTEG_LENGTH;
      buf[off + OPNREQ_OFF_INTEG_ALGORITHM] = (byte)reqIntegType;
      buf[off + OPNREQ_OFF_CONF_TYPE] = OPNREQ_VAL_CONF_TYPE;
      buf[off + OPNREQ_OFF_CONF_LENGTH] = OPNREQ_VAL_CONF_LENGTH;
      buf[off + OPNREQ_OFF_CONF_ALGORITHM] = (byte)reqConfType;

      //everything is now filled in
      state = STATE_XMT_OPNREQ;

      return pkt;
   }

   /**
    * Call processing for open session response from the BMC
    * 
    * @param pkt
    *           the received IPMI session response
    * @return status code
    */
   public int processOpenSession(IPMILanPacket pkt) throws SPException {

      int off = pkt.getPayloadOffset();
      byte[] buf = pkt.getData();

      //check for bad status
      if (buf[off + OPNRSP_OFF_STATUS] != STATUS_OK)
         return buf[off + OPNRSP_OFF_STATUS];

      //get all of the session parameters
      bmcID = (int)IntelByteBuffer.ReadULONG(buf, off + OPNRSP_OFF_BMCID);
      privLevel = buf[off + OPNRSP_OFF_ROLE] & OPNRSP_MASK_PRIV;

      //find session authentication
      if (buf[off + OPNRSP_OFF_AUTH_TYPE] == OPNRSP_VAL_AUTH_TYPE)
         authType = buf[off + OPNRSP_OFF_AUTH_ALGORITHM];
      if (authType != 0) {
         authEngine = RAKPAuthFactory.getAuthEngine(authType);
         if (authEngine == null)
            throw new CmdUnsupportedException("RAKP Authentication Engine not implemented");
      }

      //find session integrity
      if (buf[off + OPNRSP_OFF_INTEG_TYPE] == OPNRSP_VAL_INTEG_TYPE)
         integType = buf[off + OPNRSP_OFF_INTEG_ALGORITHM];
      if (integType != 0) {
         integEngine = IntegrityFactory.getInstance(integType);
         if (integEngine == null)
            throw new CmdUnsupportedException("Integrity Engine not implemented");
      }

      //find session confidentiality
      if (buf[off + OPNRSP_OFF_CONF_TYPE] == OPNRSP_VAL_CONF_TYPE)
         confType = buf[off + OPNRSP_OFF_CONF_ALGORITHM];
      if (confType != 0) {
         confEngine = CryptoFactory.getInstance(confType);
         if (confEngine == null)
            throw new CmdUnsupportedException("Confidentiality Engine not implemented");
      }

      return STATUS_OK;
   }

   /**
    *  Allocate a buffer for the RAKP1 packet
    * @param privLookup set to true to lookup the privilege level
    * @return the new RAKP1 packet
    */
   public IPMILanPacket allocRAKP1(boolean privLookup) {
      //get size of user id
      int usrIdLen = asciiUserID.length;

      //allocate space for RMCP header, session header and payload
      byte[] buf = new byte[4 +
                            12 +
                            RAKP1_PAYLOAD_MINLENGTH +
                            usrIdLen];
      for (int ix = 0; ix < buf.length; ix++)
         buf[ix] = 0;

      //setup message tag and random numbers
      setMessageTag();
      setRandomNumber();

      //privilege role
      role = (byte)(privLevel & RAKP1_MASK_PRIV);
      if (privLookup)
         role |= RAKP1_VAL_LKUP_NAME_PRIV;
      else
         role |= RAKP1_VAL_LKUP_NAME_ONLY;

      //setup network headers
      IPMILanPacket pkt = new IPMILanPacket(buf);
      pkt.setVersion(2);
      pkt.setPayloadType(0x12, false, false);
      pkt.setSessionID(NO_SESSION_ID);
      pkt.setSessionSeqNum(NO_SEQUENCE_NUMBER);
      //this does not include the RMCP header so set data directly instead of setting a command
      pkt.setPayloadLength(RAKP1_PAYLOAD_MINLENGTH +
                           usrIdLen);
      int off = pkt.getPayloadOffset();

      //fill in RAKP 1 payload
      buf[off + RAKP1_OFF_MSGTAG] = (byte)msgTag;
      IntelByteBuffer.WriteULONG(buf, bmcID, off + RAKP1_OFF_BMCID);
      for (int ix = 0; ix < myRandNum.length; ix++)
         buf[off + RAKP1_OFF_MYRAND + ix] = myRandNum[ix];
      buf[off + RAKP1_OFF_ROLE] = role;

      //add credentials
      if (usrIdLen != 0) {
         buf[off + RAKP1_OFF_NAMLEN] = (byte)usrIdLen;
         for (int ix = 0; ix < usrIdLen; ix++)
            buf[off + RAKP1_OFF_NAMBUF + ix] = asciiUserID[ix];
      }
      state = STATE_XMT_RAKP1;
      return pkt;
   }

   /**
    *  Call processing for RAKP message 2 response from the BMC
    * @param pkt the received session response
    * @return status code
    * @throws SPException
    */
   public int processRAKP2(IPMILanPacket pkt) throws SPException {
      String logPrefix = "LIB - COMM.IPMI -- IPMISession20.processRAKP2()";

      int off = pkt.getPayloadOffset();
      byte[] buf = pkt.getData();

      //check for bad status
      if (buf[off + RAKP2_OFF_STATUS] != STATUS_OK)
         return buf[off + RAKP2_OFF_STATUS];

      //get session parameters
      for (int ix = 0; ix < bmcRandNum.length; ix++)
         bmcRandNum[ix] = buf[off + RAKP2_OFF_BMCRAND + ix];
      for (int ix = 0; ix < 16; ix++)
         bmcGUID[ix] = buf[off + RAKP2_OFF_BMCGUID + ix];

      //verify authentication
      if (authType != 0) {
         byte[] key = authEngine.genAuthCode2(binaryPassword,
                                              intBytes(myID),
                                              intBytes(bmcID),
                                              myRandNum,
                                              bmcRandNum,
                                              bmcGUID,
                                              role,
                                              (byte)asciiUserID.length,
                                              asciiUserID);
         if (!verifyAuthentication(buf, key)) {
            ASMLog.error.println(logPrefix + " Authentication failed");
            return STATUS_BAD_INTEGRITY_KEY;
         }
      }

      return STATUS_OK;
   }

   /**
    *  Allocate a buffer for a RAKP3 packet
    * @return the new RAKP3 packet
    */
   public IPMILanPacket allocRAKP3() {
      //get size of authentication code using the engine
      int payloadLength = RAKP3_PAYLOAD_MINLENGTH;
      if (authType != 0)
         payloadLength += authEngine.authCodeLength();

      //allocate space for RMCP header, session header and payload
      byte[] buf = new byte[4 +
                            12 +
                            payloadLength];
      for (int ix = 0; ix < buf.length; ix++)
         buf[ix] = 0;

      //setup message tag
      setMessageTag();

      //setup network headers
      IPMILanPacket pkt = new IPMILanPacket(buf);
      pkt.setVersion(2);
      pkt.setPayloadType(0x14, false, false);
      pkt.setSessionID(NO_SESSION_ID);
      pkt.setSessionSeqNum(NO_SEQUENCE_NUMBER);
      //this does not include the RMCP header so set data directly instead of setting a command
      pkt.setPayloadLength(payloadLength);
      int off = pkt.getPayloadOffset();

      //fill in RAKP 3 payload
      buf[off + RAKP3_OFF_MSGTAG] = (byte)msgTag;
      IntelByteBuffer.WriteULONG(buf, bmcID, off + RAKP3_OFF_BMCID);

      //add authentication
      if (authType != 0) {
         byte[] key = authEngine.genAuthCode3(binaryPassword,
                                              bmcRandNum,
                                              intBytes(myID),
                                              role,
                                              (byte)asciiUserID.length,
                                              asciiUserID);
         off = buf.length - key.length;
         for (int ix = 0; ix < key.length; ix++)
             buf[off + ix] = key[ix];
      }
      //everything is now filled in
      state = STATE_XMT_RAKP3;

      return pkt;
   }

   /**
    *  Call processing for RAKP message 4 response from the BMC
    * @param pkt the received session response
    * @return status code
    * @throws SPException
    */
   public int processRAKP4(IPMILanPacket pkt) throws SPException {
      String logPrefix = "LIB - COMM.IPMI -- IPMISession20.processRAKP4()";

      int off = pkt.getPayloadOffset();
      byte[] buf = pkt.getData();

      //check for bad status
      if (buf[off + RAKP4_OFF_STATUS] != STATUS_OK)
         return buf[off + RAKP4_OFF_STATUS];

      //verify authentication
      if (authType != 0) {
         SIK = authEngine.genSIK(bmcKG,
                                 myRandNum,
                                 bmcRandNum,
                                 role,
                                 (byte)asciiUserID.length,
                                 asciiUserID);
         byte[] key = authEngine.genAuthCode4(SIK, myRandNum, intBytes(bmcID), bmcGUID);
         if (!verifyAuthentication(buf, key)) {
            ASMLog.error.println(logPrefix + " Authentication failed");
            return STATUS_BAD_INTEGRITY_KEY;
         }
      }

      //prepare integrity keys if algorithm used
      if (integType != 0)
         integEngine.setSIK(this);

      //prepare encryption keys if algorithm used
      if (confType != 0)
         confEngine.setSIK(this);

      //everything is now filled in
      state = STATE_OPEN;

      ASMLog.verbose.println(logPrefix +
                             "Session Established" +
                             "\n  User: " + userID +
                             "\n  privilege: " + privName(privLevel) +
                             "\n  RAKP Authentication: " + authName(authType) +
                             "\n  Integrity: " + integName(integType) +
                             "\n  Confidentiality: " + confName(confType) +
                             "\n  Remote Console:" +
                             "\n     Session ID=0x" + hexString(myID) +
                             "\n  BMC:" +
                             "\n     Session ID=0x" + hexString(bmcID));
      return STATUS_OK;
   }

}
