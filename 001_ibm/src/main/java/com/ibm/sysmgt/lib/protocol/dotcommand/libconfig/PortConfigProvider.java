/*
 * Reads and writes service port numbers on the managed device through dot commands, carrying them
 * in a PortSettings. Each port has its own dot command, which is sent only if the session's
 * supported-command set lists it; otherwise a read leaves that field null and a write skips it.
 * Replies are checked by validateReturnDotCommand, which requires a valid packet echoing the
 * requested command. Port values travel as two-byte network-order unsigned numbers in both
 * directions.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.PortConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

/**
 * <P>
 * 
 * The implementation of the Port Configuration Provider using Dot-Commands.
 * <P>
 * 
 */

public class PortConfigProvider implements PortConfigProviderInterface 
{
	private static final String CLASS_NAME = "PortConfigProvider";

	/**
	 * The session's command sender, used for every read and write.
	 */
	private SPCmdBase spComm  = null;
	/**
	 * Gates each read and write, so that unsupported ports are skipped instead of being sent.
	 */
	private final SupportedCommands supportedCommands;
	
	public PortConfigProvider(DCCommSession session) {
		spComm = session.getBase();
		supportedCommands = session.getSupportedCommands();
	}

	/**
	 * All seventeen reads finish before the PortSettings is built, so an SPException from any read
	 * ends the call and no partial result is returned. The SFTP and secure TCP command-mode fields
	 * are never read here and stay null.
	 */
	public PortSettings getPortConfiguration() throws SPException 
	{
		String methodName = "getPortConfiguration";
		
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " entered");
		
		PortSettings ports = null;
		
		Integer httpPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_HTTP_PORT);
		Integer sslPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_SSL_PORT);
		Integer telnetPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_TELNET_PORT);
		Integer sshPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_SSH_PORT);
		Integer snmpAgentPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_SNMP_AGENT_PORT);
		Integer snmpTrapsPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_SNMP_TRAPS_PORT);
		Integer tcpCmdPort = sendReadIntDotCommand(Commands.SPC_CMD_MODE_PORT);
		Integer ftpCtrlPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_FTP_CONTROL_PORT);
		Integer ftpDataPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_FTP_DATA_PORT);
		Integer tftpPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_TFTP_PORT);
		Integer smashTelPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_SMASH_TELNET_PORT);
		Integer smashSSHPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_SMASH_SSH_PORT);
		Integer remoteDiskPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_REMOTE_DISK_PORT);
		Integer remoteDiskOnCardPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_REMOTE_DISK_ON_CARD_PORT);
		Integer remoteKVMPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_REMOTE_KVM_PORT);
		Integer slpPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_SLP_PORT);
		Integer sdsPort = sendReadIntDotCommand(Commands.SPC_PORT_CONFIG_SDS_PORT);
		
		ports = new PortSettings();

		ports.setHTTPPort(httpPort);
		ports.setSSLPort(sslPort);
		ports.setTelnetPort(telnetPort);
		ports.setSSHPort(sshPort);
		ports.setSNMPAgentPort(snmpAgentPort);
		ports.setSNMPTrapsPort(snmpTrapsPort);
		ports.setTCPCommandModePort(tcpCmdPort);
		ports.setFTPControlPort(ftpCtrlPort);
		ports.setFTPDataPort(ftpDataPort);
		ports.setTFTPPort(tftpPort);
		ports.setSmashTelnetPort(smashTelPort);
		ports.setSmashSSHPort(smashSSHPort);
		ports.setRemoteDiskPort(remoteDiskPort);
		ports.setRemoteDiskOnCardPort(remoteDiskOnCardPort);
		ports.setRemoteKVMPort(remoteKVMPort);
		ports.setSLPPort(slpPort);
		ports.setSDSPort(sdsPort);
        
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " exited");
        
		return ports;
	}

	/**
	 * Null fields mean leave unchanged and are not sent. Writes go out one at a time in this fixed
	 * order; if one throws, the earlier writes are already applied and the later ones are never
	 * sent.
	 */
	public void setPortConfiguration(PortSettings portConfig) throws SPException 
	{
		String methodName = "setPortConfiguration";
		
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " entered");
		
		Integer port = portConfig.getHTTPPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_HTTP_PORT, port);
		}
		
		port = portConfig.getSSLPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_SSL_PORT, port);
		}
		
		port = portConfig.getTelnetPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_TELNET_PORT, port);
		}
		
		port = portConfig.getSSHPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_SSH_PORT, port);
		}
		
		port = portConfig.getSNMPAgentPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_SNMP_AGENT_PORT, port);
		}
		
		port = portConfig.getSNMPTrapsPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_SNMP_TRAPS_PORT, port);
		}
		
		port = portConfig.getTCPCommandModePort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_CMD_MODE_PORT, port);
		}
		
		port = portConfig.getFTPControlPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_FTP_CONTROL_PORT, port);
		}
		
		port = portConfig.getFTPDataPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_FTP_DATA_PORT, port);
		}
		
		port = portConfig.getTFTPPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_TFTP_PORT, port);
		}
		
		port = portConfig.getSmashTelnetPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_SMASH_TELNET_PORT, port);
		}
		
		port = portConfig.getSmashSSHPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_SMASH_SSH_PORT, port);
		}
		
		port = portConfig.getRemoteDiskPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_REMOTE_DISK_PORT, port);
		}
		
		port = portConfig.getRemoteDiskOnCardPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_REMOTE_DISK_ON_CARD_PORT, port);
		}
		
		port = portConfig.getRemoteKVMPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_REMOTE_KVM_PORT, port);
		}
		
		port = portConfig.getSLPPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_SLP_PORT, port);
		}
		
		port = portConfig.getSDSPort();
		if (port != null) {
			sendWriteIntDotCommand(Commands.SPC_PORT_CONFIG_SDS_PORT, port);
		}
		
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " exited");
	}
	
	
	// Private Methods
	
	private byte[] getReadDotCommand(byte[] cmdBytes) throws SPCmdException 
	{
		byte[] cmd = null;
		
		// Returning null is how sendReadIntDotCommand learns the command is unsupported; a warning
		// is logged and nothing is sent.
		if (!supportedCommands.isSupportedCommand(cmdBytes)) {
			ASMLog.warning.println("Dot command is not supported " + cmdBytes);
		} else {
			cmd = CommandFormatter.format(cmdBytes);
		}
		
		return cmd;
	}
	
	private byte[] getWriteDotCommand(byte[] cmdBytes, int data) throws SPCmdException 
	{
		byte[] cmd = null;
		
		if (!supportedCommands.isSupportedCommand(cmdBytes)) {
			ASMLog.warning.println("Dot command is not supported" + cmdBytes);
		} else {
			// The port value becomes a two-byte big-endian payload before it is framed as a write.
			byte[] dataBytes = convertIntToBytes(data);
			cmd = CommandFormatter.format(true, cmdBytes, dataBytes);
		}
		
		return cmd;
	}
	
	/**
	 * A packet that fails the basic validate check gives CmdInvalidException here. A packet
	 * echoing a different command instead gets CmdMismatchException from validateReturnDotCommand.
	 */
	private int extractIntData(byte[] cmd, byte[] cmdBytes) throws SPException 
	{
		if (!validateReturnDotCommand(cmd, cmdBytes)) {
			throw new CmdInvalidException("Invalid dot command: " + cmd);
		}
		
		byte[] bytes = CommandFormatter.getData(cmd);
		
		return convertBytesToInt(bytes);
	}
	
	/**
	 * Has three outcomes: false when the packet itself fails validation, true when it echoes the
	 * requested command, and CmdMismatchException otherwise.
	 */
	private boolean validateReturnDotCommand(byte[] cmd, byte[] cmdBytes) throws SPException 
	{	
		if (!CommandFormatter.validate(cmd)) {
			return false;
		}
		
		byte[] dotCmd = CommandFormatter.getDotCmdFromSLIMPkt(cmd);
		// The byte at the last index of the requested command is taken from the reply's dot
		// command, so the reply must be at least as long as the request. For a four-byte request,
		// index 3 of both is compared.
		int ext = (int)dotCmd[cmdBytes.length-1];
		
		if(CommandFormatter.sameCommand(cmdBytes, CommandFormatter.format(dotCmd)) && 
		   (int)cmdBytes[cmdBytes.length-1] == ext) {
			return true;
		} else {
			throw new CmdMismatchException("Not a Port Config cmd.");
		}
		
	}
	
	/**
	 * Reads the first two bytes as an unsigned big-endian value in 0 to 65535; for example, {0x1F,
	 * 0x90} gives 8080.
	 */
	private int convertBytesToInt(byte[] bytes) 
	{
		return NetworkByteOrder.ReadUSHORT(bytes, 0);
	}
	
	/**
	 * Packs the value into two bytes, high byte first; for example, 443 becomes {0x01, 0xBB}.
	 */
	private byte[] convertIntToBytes(int data) 
	{
		byte[] bytes = new byte[2]; // 2 bytes for an unsigned short
		NetworkByteOrder.WriteUSHORT(bytes, data, 0);
		return bytes;
	}
	
	private Integer sendReadIntDotCommand(byte[] cmdBytes)
		throws SPException
	{
		String methodName = "sendReadIntDotCommand";
		
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " entered");
		
		byte[] cmd = getReadDotCommand(cmdBytes);
		
		// A null command means unsupported. Null is then returned without sending anything and
		// without the exit log, and getPortConfiguration stores it as an unset port.
		if (cmd != null) {
		
			byte[] ret = spComm.sendCommand(cmd);
		
			int port = extractIntData(ret, cmdBytes);
			
			ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " exited");
			
			return new Integer(port);
			
		} else {
			return null;
		}
	}
	
	private void sendWriteIntDotCommand(byte[] cmdBytes, int data)
		throws SPException
	{
		String methodName = "sendWriteIntDocCommand";
		
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " entered");
		
		byte[] cmd = getWriteDotCommand(cmdBytes, data);
		
		if (cmd != null) {
		
			byte[] ret = spComm.sendCommand(cmd);
			// A false result here means the reply packet failed validation. A reply for another
			// command has already thrown CmdMismatchException inside the check.
			if (!validateReturnDotCommand(ret, cmdBytes)) {
				ASMLog.error.println(CLASS_NAME + "::" + methodName + " command failed");
				throw new CmdFailedException();
			}
			
			ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " exited");
		}
	}
	
}
