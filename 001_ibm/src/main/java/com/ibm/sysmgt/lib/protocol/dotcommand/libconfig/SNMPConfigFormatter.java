package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPDataException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Builds SLIM commands from data passed in for the keys specified in the 
 * Base SNMP Config Interpreter.
 */
public class SNMPConfigFormatter extends CommandFormatter {
   /** The maximum length of a Contact Name. */
   public static final short MAX_LENGTH_CONTACT_NAME = 47;
   /**
    * The maximum length of a server location (for use in SNMP customer 
    * service).
    */
   public static final short MAX_LENGTH_SYS_LOCATION = 47;
   /** The maximum length of a Community String for either SNMPv1 or v3. */
   public static final short MAX_LENGTH_COMMUNITY_NAME = 15;
   /** The maximum length of a trap address (SNMP v1) */
   public static final short MAX_LENGTH_V1_TRAP_ADDR = 63;
   /** The maximum length of an SNMP v3 context name. */
   public static final short MAX_LENGTH_V3_CONTEXT = 31;
   /** The maximum length of an SNMP v3 privacy password. */
   public static final short MAX_LENGTH_V3_PRIV_PWD = 31;
   /** The maximum length of an SNMP v3 trap address. */
   public static final short MAX_LENGTH_V3_TRAP_ADDR = 63;
   /** The maximum length of a host name. */
   public static final short MAX_LENGTH_HOST_NAME = 4;
   /** The filler IP byte array used when no data is present. */
   public static byte[] IP_FILLER = {0x0,0x0,0x0,0x0};

   /** Offset of the address index. */
   protected static final int OFFSET_ADDR_INDEX = 6;
   /** Offset of the community index. */
   protected static final int OFFSET_COMMUNITY_INDEX = 5;
   
   /**
    * Sets the community index in the command passed in.
    * @param cmd the command
    * @param community the community index (1-based)
    * @return the command with the community index set
    */
   protected static byte[] setCommunityIndexInCmd(byte[] cmd, int community) {
      // Writes into the array it is given and returns that same array. It does not copy, and it
      // needs cmd to be at least 12 bytes. The int is cast to byte, so 256 would be stored as 0.
      cmd[11] = (byte)community;
      return cmd;
   }

   /**
    * Sets the community/address index in the command passed in.
    * @param cmd the command
    * @param community the community index (1-based)
    * @param addr the address index (0-based, stored incremented by one)
    * @return the command with the community index set
    */
   protected static byte[] setIndicesInCmd(byte[] cmd, int community, int addr) {
      // Community is stored as given at byte 11. The address index is stored one higher at byte
      // 12: address index 0 is written as 1, and 2 as 3. Both are cast to byte and change the
      // passed array in place.
      cmd[11] = (byte)community;
      cmd[12] = (byte) (addr + 1);
      return cmd;
   }

   /**
    * Builds a SLIM command from a base command, index, and value.
    * @param baseCmd base command. 
    * @param index index builds on the command. 
    * @param value additional values build on the command.
    * @return command. Basic command used in the slim interface
    */
   protected static byte[] buildCommand(byte[] baseCmd, byte index, byte value) {
      // Returns a new array two bytes longer than baseCmd and leaves baseCmd untouched. A 10-byte
      // base gives 12 bytes, with index at position 10 and value at position 11.
      byte[] cmd = new byte[baseCmd.length+2];
      System.arraycopy(baseCmd, 0, cmd, 0, baseCmd.length);
      cmd[cmd.length-2] = index;
      cmd[cmd.length-1] = value;
      return cmd;
   }
   
   /**
    * Builds the command to retreive the (global) SNMP trap enabling flag.
    * @return corresponding command
    */
   public static byte[] getTrapsEnabledCmd() {
      // The query form carries no data. The one command serves both reading and, with a value,
      // setting the flag.
      return CommandFormatter.format(Commands.SPC_SNMP_TRAPSDISABLE);
   }

   /**
    * Builds the corresponding command to set the (global) SNMP trap enabling 
    * flag.
    * @param bEnabled <tt> true </tt> means enable traps.
    * <tt> false </tt> means disable traps <br>
    * @return corresponding command
    */
   public static byte[] getTrapsEnabledCmd(boolean bEnabled) {
      // The underlying command is a "disable" flag, so the argument is inverted: true (enable)
      // writes false.
      return CommandFormatter.format(Commands.SPC_SNMP_TRAPSDISABLE, !bEnabled);
   }

   /**
    * Builds from a command the (global) SNMP trap enabling flag.
    * @param cmd command
    * @return <tt> boolean </tt> whether or not traps are enabled
    */
   public static boolean getTrapsEnabledFromCmd(byte[] cmd) throws CmdMismatchException, SPDataException {
      if(!CommandFormatter.sameCommand(Commands.SPC_SNMP_TRAPSDISABLE, 
                                      cmd)) {
         throw new CmdMismatchException("Not an SNMP trap enabled/disabled dot command. "
					);
      }

      // The stored flag means "disabled", so it is negated to report "enabled". This must stay in
      // step with the inversion in the setter.
      return !( CommandFormatter.getBooleanDataFromSLIM(cmd));
   }

   /**
    * Builds the command to retreive the (overall) SNMP agent enablement flag.
    * Uses SNMP v1.
    * @return corresponding command
    */
   public static byte[] getAgentEnabledCmd() {
      // The overall agent flag is the SNMP v1 flag. Changing the delegate here changes
      // getAgentEnabledCmd(boolean) and getAgentEnabledFromCmd's meaning as well.
      return getV1AgentEnabledCmd();
   }

   /**
    * Builds the corresponding command to set the (overall) SNMP agent 
    * enablement flag.
    * Uses SNMP v1.
    * @param bEnabled <tt> true </tt> means enable agent.
    * <tt> false </tt> means disable agent 
    * @return corresponding command
    */
   public static byte[] getAgentEnabledCmd(boolean bEnabled)  {
      return getV1AgentEnabledCmd(bEnabled);
   }

   /**
    * Builds from a command the (overall) SNMP agent enablement flag.
    * Uses SNMP v1.
    * @param cmd the command
    * @return <tt> boolean </tt> value of flag.
    * <tt> true </tt> means agent enabled. 
    * <tt> false </tt> means agent disabled.
    */
   public static boolean getAgentEnabledFromCmd(byte[] cmd)
      throws CmdMismatchException, SPDataException {
      return getV1AgentEnabledFromCmd(cmd);
   }

   /**
    * Builds the command to retreive the SNMP v1 agent enablement flag.
    * @return corresponding command
    */
   public static byte[] getV1AgentEnabledCmd() {
      return CommandFormatter.format(Commands.SPC_SNMPV1_ENABLED);
   }

   /**
    * Builds the corresponding command to set the SNMP v1 agent enablement flag.
    * @param bEnabled <tt> true </tt> means enable agent.
    * <tt> false </tt> means disable agent 
    * @return corresponding command
    */
   public static byte[] getV1AgentEnabledCmd(boolean bEnabled)  {
      return CommandFormatter.format(Commands.SPC_SNMPV1_ENABLED, bEnabled);
   }

   /**
    * Builds from a command the SNMP v1 agent enablement flag.
    * @param cmd the command
    * @return <tt> boolean </tt> value of flag.
    * <tt> true </tt> means agent enabled. 
    * <tt> false </tt> means agent disabled.
    */
   public static boolean getV1AgentEnabledFromCmd(byte[] cmd)
      throws CmdMismatchException, SPDataException {
      // A response to any other command is refused before its data is read.
      if(!CommandFormatter.sameCommand(Commands.SPC_SNMPV1_ENABLED, cmd)) {
         throw new CmdMismatchException("Not an SNMPv1 agent enabled/disabled dot command. ");
      }
      return CommandFormatter.getBooleanDataFromSLIM(cmd);
   }
   
   /**
    * Builds the command to retreive the contact name.
    * @return corresponding command
    */
   public static byte[] getContactNameCmd() {
      return CommandFormatter.format(Commands.SPC_SNMP_SYSTEMCONTACT);
   }

   /**
    * Builds the corresponding command to set the contact name
    * @param name the contact name
    * @return corresponding command
    */
   public static byte[] getContactNameCmd(String name) throws DataInvalidException {
      // A name over 47 characters is silently cut to its first 47, e.g. a 60-character name loses
      // its last 13. It is never rejected. A null name throws NullPointerException here.
      if (name.length() > MAX_LENGTH_CONTACT_NAME) {
         try {
            // REMIND: Should this be null terminated?
            return CommandFormatter.format(true, Commands.SPC_SNMP_SYSTEMCONTACT, 
                                           name.substring(0, MAX_LENGTH_CONTACT_NAME));
         } catch (UnsupportedEncodingException uee) {
            // The message carries the full, untruncated input string.
            throw new DataInvalidException("Data string is \"" + name + "\"");
         }
      }

      try {
         // REMIND: Should this be null terminated?
         return CommandFormatter.format(true, Commands.SPC_SNMP_SYSTEMCONTACT, name);

      } catch (UnsupportedEncodingException uee) {
         throw new DataInvalidException("Data string is \"" + name + "\"");
      }
   }

   /**
    * Retrieves the contact name from the command passed in.
    * @param cmd the SLIM command
    * @return contact name.
    */
   public static String getContactNameFromCmd(byte[] cmd)
      throws SPException {
      // The command is checked first, so data from an unrelated response is never returned as a
      // contact name.
      if(!CommandFormatter.sameCommand(Commands.SPC_SNMP_SYSTEMCONTACT, 
                                      cmd)) {
         throw new CmdMismatchException("Not an SNMP contact name dot command. ");
      }

      String s = CommandFormatter.getASCIIDataFromSLIM(cmd);
      return s;
   }

   /**
    * Builds the command to retreive the system location (for use in SNMP 
    * customer service).
    * @return corresponding command
    */
   public static byte[] getSystemLocationCmd() {
      return CommandFormatter.format(Commands.SPC_SNMP_SYSTEMLOCATION);
   }

   /**
    * Builds the corresponding command to set the system location.
    * @param location the system loation.
    * @return corresponding command
    */
   public static byte[] getSystemLocationCmd(String location) throws DataInvalidException {
      // Same truncation rule as the contact name: anything past 47 characters is dropped silently,
      // and null throws here.
      if (location.length() > MAX_LENGTH_SYS_LOCATION) {
         try {
            // REMIND: Should this be null terminated or padded?
            return CommandFormatter.format(true, Commands.SPC_SNMP_SYSTEMLOCATION, 
                                    location.substring(0, MAX_LENGTH_SYS_LOCATION));
         } catch (UnsupportedEncodingException uee) {
            throw new DataInvalidException("Data string is \"" + location + "\"");
         }
      }
         
      try {
         // REMIND: Should this be null terminated?
         return CommandFormatter.format(true, Commands.SPC_SNMP_SYSTEMLOCATION, 
                                        location);
      } catch (UnsupportedEncodingException uee) {
         throw new DataInvalidException("Data string is \"" + location + "\"");
      }
   }

   /**
    * Retrieves the system loation from the command passed in.
    * @param cmd the SLIM command
    * @return system location.
    */
   public static String getSystemLocationFromCmd(byte[] cmd)
      throws SPException {
      if(!CommandFormatter.sameCommand(Commands.SPC_SNMP_SYSTEMLOCATION, 
                                      cmd)) {
         throw new CmdMismatchException("Not an SNMP system location dot command. ");
      }

      String s = CommandFormatter.getASCIIDataFromSLIM(cmd);
      return s;
   }

    /**
     * Builds the command to retrieve the community name for a specific
     * community, based on the index. The index is 1 based.
     * @param index Community pair index (1-based).
     * @return SPC_SNMP_CONFIG_1_NAME command;
     */
   public static byte[] getCommunityNameCmd(int index) {
      byte[] cmd = CommandFormatter.format(Commands.SPC_SNMP_CONFIG_1_NAME);
      return setCommunityIndexInCmd(cmd, index);
   }

    /**
     * Sets the community name in the command passed in for a specific
     * community based on index. The index is 1 based.
     * Truncates the community string at MAX_LENGTH_COMMUNITY_NAME.
     * @param index Community pair index (1-based).
     * @param name the community name
     * @return the corresponding command
     */
   public static byte[] getCommunityNameCmd(int index, 
					    String name) throws DataInvalidException {
      String truncatedName = name;
      // Names over 15 characters keep their first 15 and are never rejected. A null name throws
      // NullPointerException here.
      if(name.length() >  MAX_LENGTH_COMMUNITY_NAME) {
	 truncatedName = name.substring(0, MAX_LENGTH_COMMUNITY_NAME);
      }

      try {
         byte[] cmd = CommandFormatter.format(true,
                                              Commands.SPC_SNMP_CONFIG_1_NAME, 
                                              truncatedName);
         // The index is set after format, because format builds a fresh command from the template,
         // whose community byte would otherwise be left as it was.
         return setCommunityIndexInCmd(cmd, index);
      } catch (UnsupportedEncodingException uee) {
         throw new DataInvalidException(uee.toString());
      }
   }

    /**
     * Gets the community name from the command passed in. The community
     * index in the command is set to 1 before it is matched.
     * @param cmd SLIM command 
     * @return the community name
     */
   public static String getCommunityNameFromCmd( byte[] cmd)
      throws SPException {
      int index = 1;
      // The caller's array is changed in place: byte 11 is forced to 1 so that a response for any
      // community matches the community-1 template in sameCommand. The community the response came
      // from is lost afterwards, so read it before calling if it is needed.
      cmd = setCommunityIndexInCmd(cmd, index);

      if(!CommandFormatter.sameCommand(Commands.SPC_SNMP_CONFIG_1_NAME, cmd)) {
     
      	ASMLog.error.println("SNMPConfigFormatter.geCommunityNameFromCmd(): CmdMismatchException.");

         throw new CmdMismatchException("Not an SNMP community name dot command. "
				       );
      }

      return CommandFormatter.getASCIIDataFromSLIM(cmd); 
   }


    /**
     * Builds the command to retrieve the community address, based on the 
     * community index and the address index.
     * @param community community index (1-based).
     * @param addrIndex address index (0-based).
     * @return SPC_SNMP_CONFIG_1_ADDR1 command;
     */
   public static byte[] getCommunityAddrCmd(int community, 
					    int addrIndex) {
      byte[] cmd = CommandFormatter.format(Commands.SPC_SNMP_CONFIG_1_ADDR1);
      return setIndicesInCmd(cmd, community, addrIndex);
   }

    /**
     * Sets the community address which is an IP.
     * @param community community index (1-based).
     * @param addrIndex address index (0-based).
     * @return SPC_SNMP_CONFIG_1_ADDR1 command;
     */
   public static byte[] getCommunityAddrCmd(int community,
					    int addrIndex,
                                            byte[] addr) throws DataInvalidException  {
      // The raw address bytes go in as given, without any length or format check. The indices are
      // written over the formatted result.
      byte[] cmd = CommandFormatter.format(true,
                                           Commands.SPC_SNMP_CONFIG_1_ADDR1,
                                           addr);
      return setIndicesInCmd(cmd, community, addrIndex);

   }

    /**
     * Sets the community address which is an IP.
     * @param community community index (1-based).
     * @param addrIndex address index (0-based).
     * @return SPC_SNMP_CONFIG_1_ADDR1 command;
     */
   public static byte[] getCommunityAddrCmd(int community, 
					    int addrIndex,
                                            String addr) throws DataInvalidException {
      String func = "SNMPConfigFormatter.getCommunityAddrCmd()";
      try {

         // Indices are applied to the formatted command, so community and address index end up at
         // bytes 11 and 12 after the data is in place.
         return setIndicesInCmd(CommandFormatter.format(true,
                                                        Commands.SPC_SNMP_CONFIG_1_ADDR1,
                                                        addr),
                                                        community, addrIndex);
      } catch(UnsupportedEncodingException uee) {
         throw new DataInvalidException(uee.toString());
      }
   }

   /**
    * Gets the community address which is an IP. 
    * @param cmd SLIM command
    * @return byte array corresponding to an Ip. If no community across the
    *         first address of the first community, this will be an invalid 
    *         IP and additional data from the command needs to be 
    *         parsed. This can be checked against the IP_FILLER.
    */
   public static byte[] getCommunityAddrFromCmdForASCII( byte[] cmd)
      throws SPException {
      String func = "SNMPConfigFormatter.getCommunityAddrFromCmdForASCII()";
      int index = 1;
      // The caller's array is overwritten in place before matching. Byte 11 becomes 1, and byte 12
      // becomes 2 because setIndicesInCmd stores the address index plus one. The match therefore
      // ignores which community and address produced the response.
      cmd = setIndicesInCmd(cmd, index, 1);

      if(!CommandFormatter.sameCommand(Commands.SPC_SNMP_CONFIG_1_ADDR1,
                                      cmd)) {
         throw new CmdMismatchException("not an SNMP Community, address cmd");
      }
      if(CommandFormatter.validate(cmd)) {
         byte[] data = CommandFormatter.getData(cmd);
         // Payloads of zero or one byte both count as "no address" and give IP_FILLER. Only two or
         // more bytes are parsed as text.
         if((data.length != 0) &&
            (data.length != 1)) {
               try {
                  String addr = CommandFormatter.getASCIIDataFromSLIM(cmd);
                  // Check to see if it's a valid ip
                  InetAddress inet = InetAddress.getByName(addr);
                  if(addr.equalsIgnoreCase(inet.getHostAddress())) {
                    // We have a valid ip. 
                    return(inet.getAddress());
                  }
                  else {
                     ASMLog.verbose.println(func + " let's hope this is a hostname \"" + addr + "\"");
                     return null;
                  }
               }
               catch (UnknownHostException uhe) {
                  ASMLog.verbose.println(func + uhe);
                  // An unresolvable string becomes a DestinationInvalidException. The
                  // UnknownHostException detail goes only to the verbose log.
                  throw new DestinationInvalidException();
               }
         }
         else {
            ASMLog.verbose.println(func + " returning the filler byte array. ");
            return(IP_FILLER);
         }
      }
      // Reached only when validate fails. A null here is separate from IP_FILLER, which means the
      // command was valid but empty, and from the null returned above for a hostname.
      return null;
   }

   /**
    * Gets the community address which is an IP. 
    * @param cmd SLIM command
    * @return byte array corresponding to an Ip. If no community across the
    *         first address of the first community, this will be an invalid 
    *         IP and additional data from the command needs to be 
    *         parsed. This can be checked against the IP_FILLER.
    */
   public static byte[] getCommunityAddrFromCmd(byte[] cmd)
      throws SPException {
      int community = 1;
      // Same in-place overwrite as the ASCII variant: bytes 11 and 12 become 1 and 2, so any
      // community/address response matches the template.
      cmd = setIndicesInCmd(cmd, community, 1);

      if(!CommandFormatter.sameCommand(Commands.SPC_SNMP_CONFIG_1_ADDR1,
                                      cmd)) {
         throw new CmdMismatchException("not an SNMP Community, address cmd");
      }
      if(CommandFormatter.validate(cmd)) {
         // cmd now holds only the data payload. A non-empty payload is returned as the raw bytes,
         // with no check that it is four bytes long.
         cmd = CommandFormatter.getData(cmd);
         if(cmd.length == 0) {
            // The shared IP_FILLER instance is returned, not a fresh array. Callers can compare by
            // reference, and anything written into the result changes the filler for every later
            // caller.
            return(IP_FILLER);
         }
         return(cmd);
      }
      else {
         return null;
      }

   }

   /**
    * Gets the community hostname.
    * @param community community index (1-based).
    * @param hostIndex hostname index (0-based).
    * @return SPC_SNMP_CONFIG_1_ADDR1 dotcommand.
    */
   public static byte[] getCommunityHostnameCmd(int community,
					    int hostIndex)  throws DataInvalidException{
      // Hostnames and addresses share one command. A slot holds whichever kind was last written,
      // and the parsers decide which it is from the payload.
      return getCommunityAddrCmd(community, hostIndex);
   }


    /**
     * Sets the community hostname
     * @param community community index (1-based).
     * @param addrIndex address index (0-based).
     * @param hostname hostname
     * @return SPC_SNMP_CONFIG_1_ADDR1 command;
     */
   public static byte[] getCommunityHostnameCmd(int community, 
					    int addrIndex,
					    String hostname) throws DataInvalidException{
      // Passed straight to the string address setter, so a hostname and a dotted address are sent
      // the same way.
      return getCommunityAddrCmd(community, addrIndex, hostname);
   }

   /**
    * Gets the community hostname
    * @param cmd SLIM dotcommand.
    * @return hostname
    */
   public static String getCommunityHostnameFromCmd( byte[] cmd)
      throws SPException {
      String func = "SNMPConfigFormatter.getCommunityHostnameFromCmd()";
      int index = 1;
      // Same in-place overwrite of bytes 11 and 12 as the other address parsers; the indices the
      // response carried are gone afterwards.
      cmd = setIndicesInCmd(cmd, index, 1);

      if(!CommandFormatter.sameCommand(Commands.SPC_SNMP_CONFIG_1_ADDR1,
                                      cmd)) {
         throw new CmdMismatchException("not an SNMP Community, address cmd");
      }
      // A failed validate is only logged; parsing goes on with whatever getData returns.
      if(!CommandFormatter.validate(cmd)) {
          ASMLog.error.println(func + " unreachable statement reached. ");
      }
      byte[] data = CommandFormatter.getData(cmd);
      String hostname = "";
      // An empty payload yields "", never null.
      if(data.length != 0) {
          hostname = CommandFormatter.getASCIIDataFromSLIM(cmd);
      }

      return hostname;
      
   }

   //---------------------------------------------------------------
   //                           SNMP v3
   //---------------------------------------------------------------   
  
   /**
    * Builds the command to retrieve the overall SNMP (v3) agent enablement
    * flag.
    * @return SPC_SNMPV3_ENABLED command.
    */
   public static byte[] getV3AgentEnabledCmd() {
      return CommandFormatter.format(Commands.SPC_SNMPV3_ENABLED);
   }

   /**
    * Builds the corresponding command to set the overall SNMP v3 agent
    * enablement flag.
    * @param bEnabled <tt> true </tt> means enable agent.
    * <tt> false </tt> means disable agent.
    * @return SPC_SNMPV3_ENABLED command
    */
   public static byte[] getV3AgentEnabledCmd(boolean bEnabled)  {
      return CommandFormatter.format(Commands.SPC_SNMPV3_ENABLED, bEnabled);
   }

   /**
    * Builds from a command the overall SNMP v3 agent enablement flag.
    * @param cmd the command
    * @return <tt> true </tt> means agent enabled. 
    * <tt> false </tt> means agent disabled.
    */
   public static boolean getV3AgentEnabledFromCmd(byte[] cmd)
                        throws SPException {
      // The data is read only after the command matches SPC_SNMPV3_ENABLED.
      if(!CommandFormatter.sameCommand(Commands.SPC_SNMPV3_ENABLED, 
                                      cmd)) {
         throw new CmdMismatchException("Not an SNMPv3 agent enabled/disabled dot command. "
					  );
      }
      CommandFormatter.validate(cmd);
      return CommandFormatter.getBooleanDataFromSLIM(cmd);
   }
  
   /**
    * User Configuration dotcommands. 
    * These commands have the following format:
    *     Byte1: (already in Command)                                 <
    *     Byte2: (already in Command)    User:        InterfaceIndex            Command Format
    *     Byte3: (already in Command)                                 
    *     Byte4: index position                       user index     of table       XX
    *     Byte5: Sub-index into the table                              YY 
    *     Byte6: Data (user context name)                              ZZZZZZZZ   
    *
    */
   /**
    * Builds the command to retreive the user context name.
    * The index is 1 based.
    * @param index index into the table. Corresponds to user index.
    * @return retrieve SPC_SNMPV3_USER_CONFIG.YY command; YY = 02.
    */
   public static byte[] getUserContextCmd(int index) {
      // User configuration command: base, then user index (1-based, cast to byte), then sub-index
      // 2 for the context name. Getter, setter and parser must use the same sub-index.
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)2);
      return CommandFormatter.format(cmd);
   }
   
   /**
    * Sets the user context name in the command passed in for a specific user 
    * based on index. The index is 1 based. Truncates the context name if it 
    * exceeds MAX_LENGTH_V3_CONTEXT.
    * @param index index into the table (1-based). Corresponds to user index.
    * @param context the context name
    * @return the corresponding command
    */
   public static byte[] getUserContextCmd(int index, 
                                          String context) throws DataInvalidException {
      // The same base, index and sub-index as the getter, so a set and a later get address the
      // same table cell.
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)2);
      String truncatedContext = context;
      // A context longer than 31 characters keeps its first 31 characters rather than being
      // rejected. A null context throws NullPointerException here.
      if(context.length() >  MAX_LENGTH_V3_CONTEXT) {
         truncatedContext = context.substring(0, MAX_LENGTH_V3_CONTEXT);
      }

      try {
         return CommandFormatter.format(true, cmd, truncatedContext);
      } catch (UnsupportedEncodingException uex) {
         throw new DataInvalidException(uex.toString());
      }
   }
   
   /**
    * Gets the user context name from the command passed in for a specific user
    * based on index. The index is 1 based.
    * @param cmd the response from the service processor.
    * @param index index into the table (1-based). Corresponds to user index.
    */
   public static String getUserContextFromCmd(byte[] cmd, 
                                              int index) throws SPException {
      // The expected command is rebuilt from the given index. A response for a different user, or
      // for a different sub-index, fails the match.
      byte[] matchCmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                     (byte)index, (byte)2);

      if(!CommandFormatter.sameCommand(matchCmd, cmd)) {
         throw new CmdMismatchException("Not SNMPv3 user " + index +
                                        " context dotcommand.");
      }
      CommandFormatter.validate(cmd);
      String s = CommandFormatter.getASCIIDataFromSLIM(cmd);
      return s;
   }

   /**
    * Builds the command to retrieve the user authentication protocol.
    * The index is 1 based.
    * @param index index into the table. Corresponds to user index.
    * @return retrieve SPC_SNMPV3_USER_CONFIG.YY command; YY = 3.
    */
   public static byte[] getUserAuthenticationProtocolCmd(int index) {
      // Sub-index 3 selects the authentication protocol. The single data byte is passed through
      // without interpretation.
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)3);
      return CommandFormatter.format(cmd);
   }
   
   /**
    * Sets the user authentication protocol in the command passed in for a 
    * specific user based on index. The index is 1 based.
    * @param index index into the table (1-based). Corresponds to user index.
    * @return the corresponding command
    */
   public static byte[] getUserAuthenticationProtocolCmd(int index, 
                                                         byte authProt) {
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)3);
      // The protocol is sent as a one-byte payload and its value is not range-checked.
      return CommandFormatter.format(true, cmd, new byte[]{authProt});
   }
   
   /**
    * Gets the user authentication protocol from the command passed in for a 
    * specific user based on index. The index is 1 based.
    * @param cmd the response from the service processor.
    * @param index index into the table (1-based). Corresponds to user index.
    */
   public static byte getUserAuthenticationProtocolFromCmd(byte[] cmd, 
                                                           int index) 
      throws SPException {
      byte[] matchCmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                     (byte)index, (byte)3);

      if(!CommandFormatter.sameCommand(matchCmd, cmd)) {
         throw new CmdMismatchException("Not SNMPv3 user " + index +
                                        " authentication protocol dotcommand.");
      }
      CommandFormatter.validate(cmd);
      byte[] data = CommandFormatter.getData(cmd);
      // Only the first data byte is returned and any further bytes are ignored. A null or empty
      // payload is an error, not a default.
      if (data == null || data.length < 1) {
         throw new DataInvalidException("no SNMPv3 user authentication protocol data byte returned");
      }
      return data[0];
   }
   
   /**
    * Builds the command to retrieve the user privacy protocol.
    * The index is 1 based.
    * @param index index into the table. Corresponds to user index.
    * @return retrieve SPC_SNMPV3_USER_CONFIG.YY command; YY = 5.
    */
   public static byte[] getUserPrivacyProtocolCmd(int index) {
      // Sub-index 5 of the user table is the privacy protocol. Sub-index 5 of the community table
      // used below means something else.
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)5);
      return CommandFormatter.format(cmd);
   }
   
   /**
    * Sets the user privacy protocol in the command passed in for a 
    * specific user based on index. The index is 1 based.
    * @param index index into the table (1-based). Corresponds to user index.
    * @return the corresponding command
    */
   public static byte[] getUserPrivacyProtocolCmd(int index, 
                                                  byte privProt) {
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)5);
      return CommandFormatter.format(true, cmd, new byte[]{privProt});
   }
   
   /**
    * Gets the user privacy protocol from the command passed in for a 
    * specific user based on index. The index is 1 based.
    * @param cmd the response from the service processor.
    * @param index index into the table (1-based). Corresponds to user index.
    */
   public static byte getUserPrivacyProtocolFromCmd(byte[] cmd, 
                                                    int index) 
      throws SPException {
      byte[] matchCmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                     (byte)index, (byte)5);

      if(!CommandFormatter.sameCommand(matchCmd, cmd)) {
         throw new CmdMismatchException("Not SNMPv3 user " + index +
                                        " privacy protocol dotcommand.");
      }
      CommandFormatter.validate(cmd);
      byte[] data = CommandFormatter.getData(cmd);
      // A null or empty payload throws. Otherwise only data[0] is used.
      if (data == null || data.length < 1) {
         throw new DataInvalidException("no SNMPv3 user privacy protocol data byte returned");
      }
      return data[0];
   }
   
   /**
    * Builds the command to retrieve the user privacy password.
    * The index is 1 based.
    * @param index index into the table. Corresponds to user index.
    * @return retrieve SPC_SNMPV3_USER_CONFIG.YY command; YY = 6.
    */
   public static byte[] getUserPrivacyPasswordCmd(int index) throws DataInvalidException {
      // Sub-index 6 selects the privacy password.
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)6);
      return CommandFormatter.format(cmd);
   }
   
   /**
    * Sets the user privacy password in the command passed in for a 
    * specific user based on index. The index is 1 based.
    * A password longer than MAX_LENGTH_V3_PRIV_PWD is an error.
    * @param index index into the table (1-based). Corresponds to user index.
    * @return the corresponding command
    */
   public static byte[] getUserPrivacyPasswordCmd(int index, 
                                                  String password) throws DataInvalidException {
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)6);

      // Unlike the context name, an over-long password is rejected, not truncated. A null password
      // skips this check and is passed to format as is.
      if((password != null) &&
         (password.length() > MAX_LENGTH_V3_PRIV_PWD)) {
         throw new DataInvalidException("password too long");
      }

      try {
         return CommandFormatter.format(true, cmd, password);
      } catch (UnsupportedEncodingException uex) {
         throw new DataInvalidException(uex.toString());
      }
   }
   
   /**
    * Gets the user privacy password from the command passed in for a 
    * specific user based on index. The index is 1 based.
    * @param cmd the response from the service processor.
    * @param index index into the table (1-based). Corresponds to user index.
    */
   public static String getUserPrivacyPasswordFromCmd(byte[] cmd, 
                                                      int index) 
      throws SPException {
      byte[] matchCmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                     (byte)index, (byte)6);

      if(!CommandFormatter.sameCommand(matchCmd, cmd)) {
         throw new CmdMismatchException("Not SNMPv3 user " + index +
                                        " privacy password dotcommand.");
      }
      CommandFormatter.validate(cmd);
      String s = CommandFormatter.getASCIIDataFromSLIM(cmd);
      return s;
   }
   
   /**
    * Builds the command to retrieve the user authentication level.
    * The index is 1 based.
    * @param index index into the table. Corresponds to user index.
    * @return retrieve SPC_SNMPV3_USER_CONFIG.YY command; YY = 7.
    */
   public static byte[] getUserAuthenticationLevelCmd(int index) {
      // Sub-index 7 selects the user authentication level.
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)7);
      return CommandFormatter.format(cmd);
   }
   
   /**
    * Sets the user authentication level in the command passed in for a 
    * specific user based on index. The index is 1 based.
    * @param index index into the table (1-based). Corresponds to user index.
    * @return the corresponding command
    */
   public static byte[] getUserAuthenticationLevelCmd(int index, 
                                                  byte authLevel) {
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)7);
      // The level goes in as a single byte and is not range-checked.
      return CommandFormatter.format(true, cmd, new byte[]{authLevel});
   }
   
   /**
    * Gets the user authentication level from the command passed in for a 
    * specific user based on index. The index is 1 based.
    * @param cmd the response from the service processor.
    * @param index index into the table (1-based). Corresponds to user index.
    */
   public static byte getUserAuthenticationLevelFromCmd(byte[] cmd, 
                                                      int index) 
      throws SPException {
      byte[] matchCmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                     (byte)index, (byte)7);

      if(!CommandFormatter.sameCommand(matchCmd, cmd)) {
         throw new CmdMismatchException("Not SNMPv3 user " + index +
                                        " authentication level dotcommand.");
      }
      CommandFormatter.validate(cmd);
      byte[] data = CommandFormatter.getData(cmd);
      // A missing level byte is an error. Only the first byte is returned.
      if (data == null || data.length < 1) {
         throw new DataInvalidException("no SNMPv3 user authentication level data byte returned");
      }
      return data[0];
   }
   
   /**
    * Builds the command to retrieve a community authentication level.
    * The index is 1 based.
    * @param index index into the table. Corresponds to community index.
    * @return retrieve SPC_SNMP_COMMUNITY.YY command; YY = 5.
    */
   public static byte[] getCommunityAuthenticationLevelCmd(int index) {
      // Built on SPC_SNMP_COMMUNITY, not the user base. The index here is a community index, and
      // sub-index 5 is the community authentication level.
      byte[] cmd = buildCommand(Commands.SPC_SNMP_COMMUNITY, 
                                (byte)index, (byte)5);
      return CommandFormatter.format(cmd);
   }
   
   /**
    * Sets the community authentication level in the command passed in for a 
    * specific community based on index. The index is 1 based.
    * @param index index into the table (1-based). Corresponds to community index.
    * @return the corresponding command
    */
   public static byte[] getCommunityAuthenticationLevelCmd(int index, 
                                                  byte authLevel) {
      byte[] cmd = buildCommand(Commands.SPC_SNMP_COMMUNITY, 
                                (byte)index, (byte)5);
      return CommandFormatter.format(true, cmd, new byte[]{authLevel});
   }
   
   /**
    * Gets the community authentication level from the command passed in for a 
    * specific community based on index. The index is 1 based.
    * @param cmd the response from the service processor.
    * @param index index into the table (1-based). Corresponds to community index.
    */
   public static byte getCommunityAuthenticationLevelFromCmd(byte[] cmd, 
                                                      int index) 
      throws SPException {
      // Must match the setter: community base, the same index, and sub-index 5.
      byte[] matchCmd = buildCommand(Commands.SPC_SNMP_COMMUNITY, 
                                     (byte)index, (byte)5);

      if(!CommandFormatter.sameCommand(matchCmd, cmd)) {
         throw new CmdMismatchException("Not SNMPv1 community " + index +
                                        " authentication level dotcommand.");
      }
      CommandFormatter.validate(cmd);
      byte[] data = CommandFormatter.getData(cmd);
      if (data == null || data.length < 1) {
         throw new DataInvalidException("no SNMPv1 community authentication level data byte returned");
      }
      return data[0];
   }
   
   /**
    * Builds the command to retrieve the user address (trap).
    * The index is 1 based.
    * @param index index into the table. Corresponds to user index.
    * @return retrieve SPC_SNMPV3_USER_CONFIG.YY command; YY = 8.
    */
   public static byte[] getUserTrapAddressCmd(int index) {
      // Sub-index 8 selects the user trap address.
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)8);
      return CommandFormatter.format(cmd);
   }
   
   /**
    * Sets the user address (trap) in the command passed in for a 
    * specific user based on index. The index is 1 based.
    * @param index index into the table (1-based). Corresponds to user index.
    * @return the corresponding command
    */
   public static byte[] getUserTrapAddressCmd(int index, 
                                                  String address) throws DataInvalidException {
      byte[] cmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                (byte)index, (byte)8);

      // Over 63 characters is rejected, not truncated. A null address skips the check and goes to
      // format unchanged.
      if((address != null) &&
         (address.length() > MAX_LENGTH_V3_TRAP_ADDR)) {
         throw new DataInvalidException("address too long");
      }

      try {
         return CommandFormatter.format(true, cmd, address);
      } catch (UnsupportedEncodingException uex) {
         throw new DataInvalidException(uex.toString());
      }
   }
   
   /**
    * Gets the user address (trap) from the command passed in for a 
    * specific user based on index. The index is 1 based.
    * @param cmd the response from the service processor.
    * @param index index into the table (1-based). Corresponds to user index.
    */
   public static String getUserTrapAddressFromCmd(byte[] cmd, 
                                                      int index) 
      throws SPException {
      // The expected command uses sub-index 8 and this user index; anything else raises
      // CmdMismatchException.
      byte[] matchCmd = buildCommand(Commands.SPC_SNMPV3_USER_CONFIG_BASE, 
                                     (byte)index, (byte)8);

      if(!CommandFormatter.sameCommand(matchCmd, cmd)) {
         throw new CmdMismatchException("Not SNMPv3 user " + index +
                                        " trap address dotcommand.");
      }
      CommandFormatter.validate(cmd);
      String s = CommandFormatter.getASCIIDataFromSLIM(cmd);
      return s;
   }
   
}
