/*
 * Queries a service processor's network address translation table for a blade slot, sending one
 * dot command per value. Each public method packs the slot, and for per-entry queries also the
 * table entry, into a data payload and formats it with CommandFormatter. It then sends the command
 * through the session's base connection, validates the reply and decodes the leading data bytes.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

public class NetworkAddressTableProvider implements NetworkAddressTableProviderInterface {
  /**
   * The single connection used by every query; each method reaches the transport through getBase()
   * on it.
   */
  protected final DCCommSession session;
  
  public NetworkAddressTableProvider(DCCommSession _session)
  {
	  ASMLog.error.println("NAT Provider: Constructor entered.");
	  session = _session;
  }
  
  public boolean isNATEnabled(int slot) throws SPException
  {
	  // Only the low byte of the slot is sent, so slot 258 goes out as 2 (258 & 0xFF).
	  byte[] data = {(byte) (slot & 0xFF)};
	  byte[] cmd = CommandFormatter.format(
			  false, 
			  Commands.SPC_NAT_ENABLED, 
			  data);
	  byte[] response = session.getBase().sendCommand(cmd);

	  /* validate response */
	  try{
		CommandFormatter.validate(response);
	  }catch(CmdUnsupportedException spe){
		  ASMLog.error.println("NAT not supported");
		  return false;
	  }

	  byte[] cmdData	= CommandFormatter.getData(response);
	  ASMLog.verbose.println("NAT Provider: SPC_NAT_ENABLED command returned: " + cmdData[0] + " for slot number " + slot);

	  // The byte is signed, so a reply of 0x83 becomes -125; only exactly 3 counts as enabled, and
	  // every other value means disabled.
	  int val = cmdData[0];
	  if(val == 3)
	  {
		  return true;
	  }
	  return false;
  }
  
  public String getNATProtocolName(int slot, int tableEntry) throws SPException
  {
	  byte[] data = {
		(byte)(slot & 0xFF), 
		(byte)(tableEntry & 0xFF) };
	  byte[] cmd = CommandFormatter.format(false, 
			Commands.SPC_NAT_PROTOCOL_NAME,data);
	  
	  byte[] response = session.getBase().sendCommand(cmd);
	  
	  /* validate response */
	  try{
		CommandFormatter.validate(response);
	  }catch(SPCmdException spe){
		  ASMLog.error.println("NAT Provider: Bad response (SPException) from SPC_NAT_PROTOCOL_NAME command");
		  throw spe;
	  }
	  
	  byte[] cmdData = CommandFormatter.getData(response);
	  // Decodes the whole data payload with the platform default charset, without trimming any
	  // padding or terminator bytes.
	  String protocol = new String(cmdData);
	  ASMLog.verbose.println("NAT Provider: SPC_NAT_PROTOCOL_NAME command returned: " + protocol + " for slot number " + slot + ", table entry " + tableEntry);
	  return protocol;
  }

  public String getNATProtocolID(int slot, int tableEntry) throws SPException
  {
	  byte[] data = {
		(byte)(slot & 0xFF), 
		(byte)(tableEntry & 0xFF)};
	  byte[] cmd = CommandFormatter.format(false, 
		Commands.SPC_NAT_PROTOCOL_ID,data);
	  
	  byte[] response = session.getBase().sendCommand(cmd);
	  
	  /* validate response */
	  try{
		// SPCmdException and its subclasses are logged and rethrown; other exceptions from validate
		// reach the caller directly.
		CommandFormatter.validate(response);
	  }catch(SPCmdException spe){
		  ASMLog.error.println("NAT Provider: Bad response (SPExection) from SPC_NAT_PROTOCOL_ID command");
		  throw spe;
	  }
	  
	  byte[] cmdData = CommandFormatter.getData(response);
	  ASMLog.verbose.println("NAT Provider: SPC_NAT_PROTOCOL_ID command returned: " + cmdData[0] + " for slot number " + slot + ", table entry " + tableEntry);

	  // Code 2 maps to "TCP" and 3 to "UDP"; any other code leaves protocol null, so callers must
	  // handle a null result.
	  int id = cmdData[0];
	  String protocol = null;
	  if(id == 2)
		  protocol = "TCP";
	  else if(id == 3)
		  protocol = "UDP";

	  return protocol;
  }
  
  public int getNATExternalPort(int slot, int tableEntry) throws SPException
  {
	  byte[] data = {
		(byte)(slot & 0xFF), 
		(byte)(tableEntry & 0xFF)};
	  byte[] cmd = CommandFormatter.format(false, 
		Commands.SPC_NAT_EXTERNAL_PORT,data);
	  
	  byte[] response = session.getBase().sendCommand(cmd);

	  /* validate response */
	  try{
		CommandFormatter.validate(response);
	  }catch(SPCmdException spe){
		  ASMLog.error.println("NAT Provider: Bad response (SPExection) from SPC_NAT_EXTERNAL_PORT command");
		  throw spe;
	  }
	  
	  byte cmdData[] = CommandFormatter.getData(response);
	  // The port is read from the first two data bytes at offset 0, decoded by NetworkByteOrder
	  // rather than by the platform's native order.
	  int port = NetworkByteOrder.ReadSHORT(cmdData,0);
	  ASMLog.verbose.println("NAT Provider: SPC_NAT_EXTERNAL_PORT command returned: " + port + " for slot number " + slot + ", table entry " + tableEntry);
	  return port;
  }
  
  public boolean isProtocolEnabled(int slot, int tableEntry) throws SPException
  {
	  // Both slot and table entry are truncated to their low byte, so entry 256 addresses entry 0.
	  byte[] data = {(byte)(slot & 0xFF),(byte)(tableEntry & 0xFF)};
	  byte[] cmd = CommandFormatter.format(
		false, 
		Commands.SPC_NAT_PROTOCOL_ENABLED, 
		data);
	  
	  byte[] response = session.getBase().sendCommand(cmd);
	  
	  /* validate response */
	  try{
		CommandFormatter.validate(response);
	  }catch(SPCmdException spe){
		  ASMLog.error.println("NAT Provider: Bad response (SPExection) from SPC_NAT_PROTOCOL_ENABLED command");
		  throw spe;
	  }
	  
	  byte[] cmdData = CommandFormatter.getData(response);
	  ASMLog.verbose.println("NAT Provider: SPC_NAT_PROTOCOL_ENABLED command returned: " + cmdData[0] + " for slot number " + slot + ", table entry " + tableEntry);

	  int val = cmdData[0];
	  // Here the enabled code is 1, unlike isNATEnabled, which looks for 3.
	  if(val == 1)
		  return true;
	  return false;
  }
}
