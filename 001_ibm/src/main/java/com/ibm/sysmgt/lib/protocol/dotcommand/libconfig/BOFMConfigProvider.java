/*
 * Sends blade-configuration dot commands synchronously through the session's base, validates each
 * reply and, for queries, wraps the reply data in a result object. Per-blade BAM commands are
 * built with CommandFormatter around a 7-byte address header, while configuration-wide commands
 * are built by BofmFormatter. Overloads without a chassis use chassis 1, and setters without a
 * flag use DEFAULT_FLAGS. The boolean methods return true on every normal completion and report
 * problems only by throwing.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMBCInfo;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMData;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMDryRunInfo;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMDupIDs;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMParseError;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMResults;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMStatus;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMSupportInfomartion;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMUtil;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.util.debug.ASMLog;

public class BOFMConfigProvider implements BOFMConfigProviderInterface
{
	private static final byte ADDRESS_TYPE = 0x01;
	private static final byte CURRENT_CHASSIS = 0x01;
	private static final byte CURRENT_BLADE = 0x03;
	private static final byte SUBFIX = 0x00;

	/**
	 * Static and not final, so its value is shared by all instances and is read on each call of
	 * the flag-less setters.
	 */
	public static byte DEFAULT_FLAGS = 1;

	private static final byte BAM_ENABLE = 0x01;
	private static final byte BAM_DISABLE = 0x00;

	protected DCCommSession session = null;
	protected SPClock clock = null;
	private SupportedCommands supportedCommands;
	/**
	 * Chassis used by every slot-only overload; nothing in this class changes it from 1.
	 */
	private int defaultChassis = 1;

	public BOFMConfigProvider(DCCommSession _session)
	{
		session = _session;
		supportedCommands = session.getSupportedCommands();
		clock = new SPClock(session.getBase());
	}

	/**
	 * Sends the read form of the command (first format argument false). It returns true only when
	 * the first reply data byte is 0x01, and an empty data array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean getBAMEnabled(int chassis, int slot) throws SPException
	{
		byte[] cmd=CommandFormatter.format(false, 
				Commands.ENABLE_OR_DISABLE_BAM, getTDCHeader(chassis, slot));
		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		byte[] data = CommandFormatter.getData(cmd);

		return (data[0] == 0x01)? true : false;
	}
	
	/**
	 * Follows the same read pattern as getBAMEnabled, with the reply data decoded by BOFMData.
	 */
	public BOFMData getBAMParameters(int chassis, int slot) throws SPException
	{
		byte[] cmd = CommandFormatter.format(false,
				Commands.GET_OR_SET_BAM_PARAMS, getTDCHeader(chassis, slot));
		cmd = this.session.getBase().sendCommand( cmd );

		CommandFormatter.validate( cmd );
		
		byte[] data = CommandFormatter.getData(cmd);
		return new BOFMData(data);
	}
	
	public BOFMResults getBAMResults(int chassis, int slot) throws SPException
	{
		byte[] cmd = CommandFormatter.format( false, Commands.READ_BAM_RESULTS, getTDCHeader(chassis, slot));
		
		cmd = this.session.getBase().sendCommand( cmd );

		CommandFormatter.validate( cmd );
		
		byte[] data = CommandFormatter.getData(cmd);
		return new BOFMResults(data);
	}
	
	public BOFMSupportInfomartion getBAMSupportInfo(int chassis, int slot) throws SPException
	{
		byte[] cmd = CommandFormatter.format(false,
				Commands.VERIFY_BAM_READY, getTDCHeader(chassis, slot));
		
		cmd = this.session.getBase().sendCommand( cmd );

		CommandFormatter.validate( cmd );

		byte[] data = CommandFormatter.getData(cmd);
		return new BOFMSupportInfomartion(data);
	}
	
	public void setBAMEnabled(int chassis, int slot, boolean bEnabled) throws SPException
	{
		setBAMEnabled(chassis, slot, DEFAULT_FLAGS, bEnabled);
	}
	
	public void setBAMParameters(int chassis, int slot, BOFMData bamParameters) throws SPException
	{
		setBAMParameters(chassis, slot, DEFAULT_FLAGS, bamParameters);
	}
	
	/**
	 * The slot-only overloads forward to the chassis forms with defaultChassis; setters also pass
	 * DEFAULT_FLAGS unless a flag is supplied.
	 */
	public boolean getBAMEnabled(int slot) throws SPException
	{
		return getBAMEnabled(defaultChassis, slot);
	}
	
	public BOFMData getBAMParameters(int slot) throws SPException
	{
		return getBAMParameters(defaultChassis, slot);
	}
	
	public BOFMResults getBAMResults(int slot) throws SPException
	{
		return getBAMResults(defaultChassis, slot);
	}
	
	public BOFMSupportInfomartion getBAMSupportInfo(int slot) throws SPException
	{
		return getBAMSupportInfo(defaultChassis, slot);
	}
	
	public void setBAMEnabled(int slot, boolean bEnabled) throws SPException
	{
		setBAMEnabled(defaultChassis, slot, DEFAULT_FLAGS, bEnabled);
	}
	
	public void setBAMParameters(int slot, BOFMData bamParameters) throws SPException
	{
		setBAMParameters(defaultChassis, slot, DEFAULT_FLAGS, bamParameters);
	}
	
	public void setBAMEnabled(int slot, byte flag, boolean bEnabled) throws SPException
	{
		setBAMEnabled(defaultChassis, slot, flag, bEnabled);
	}
	
	public void setBAMParameters(int slot, byte flag, BOFMData bamParameters) throws SPException
	{
		setBAMParameters(defaultChassis, slot, flag, bamParameters);
	}
	
	/**
	 * Builds a two-byte value, the flag followed by 0x01 or 0x00, and joins it with the address
	 * header through BOFMUtil.add. It sends the result with the write form (first format argument
	 * true) of the same command the getter uses.
	 */
	public void setBAMEnabled(int chassis, int slot, byte flag, boolean bEnabled) throws SPException
	{
		byte[] TDCHeader = getTDCHeader(chassis, slot);
		byte[] tempValue = new byte[2];
		tempValue[0] = flag;
		tempValue[1] = (bEnabled)? BAM_ENABLE:BAM_DISABLE;
		byte[] data = BOFMUtil.add(tempValue, TDCHeader);
		byte[] cmd = CommandFormatter.format( true, Commands.ENABLE_OR_DISABLE_BAM, data);
		cmd = this.session.getBase().sendCommand( cmd );

		CommandFormatter.validate( cmd );		
	}
	
	/**
	 * Builds the data in two BOFMUtil.add steps: first the header with the flag byte, then that
	 * result with bamParameters.convertToBytes(). A null bamParameters fails before anything is
	 * sent.
	 */
	public void setBAMParameters(int chassis, int slot, byte flag, BOFMData bamParameters) throws SPException
	{
		byte[] TDCHeader = getTDCHeader(chassis, slot);
		byte[] tempFlags = new byte[1];
		tempFlags[0] = flag;
		byte[] data = BOFMUtil.add(tempFlags, TDCHeader);
		byte[] tempParams = bamParameters.convertToBytes();
		data = BOFMUtil.add(tempParams, data);
		byte[] cmd = CommandFormatter.format( true, Commands.GET_OR_SET_BAM_PARAMS, data);
		cmd = this.session.getBase().sendCommand( cmd );
		
		CommandFormatter.validate( cmd );		
	}
	
//	The command are formatted with TDC data header
	private byte[] getTDCHeader(int chassis, int slot)
	{
		// Address header is {0x01, 0x01, chassis, 0x03, slot, 0x00, 0x00}. Chassis and slot are
		// cast to byte, so only their low 8 bits survive: chassis 1, slot 5 gives {1, 1, 1, 3, 5,
		// 0, 0}, and slot 260 would be sent as 4.
		byte[] result = new byte[7];
		result[0] = ADDRESS_TYPE;
		result[1] = CURRENT_CHASSIS;
		result[2] = (byte) chassis;
		result[3] = CURRENT_BLADE;
		result[4] = (byte) slot;
		result[5] = SUBFIX;
		result[6] = SUBFIX;
		
		return result;
	}
	
	
	/**
	 * Encodes the five ignore options as one byte each, 1 for true and 0 for false, in parameter
	 * order; setting only ignore_power_state gives {0, 1, 0, 0, 0}.
	 */
	public boolean applyConfiguration(
			boolean ignore_duplicates, 
			boolean ignore_power_state,
			boolean ignore_connect_failure,
			boolean ignore_login_failure,
			boolean ignore_retrieve_failure)
		throws SPException
	{
		byte[] param = new byte[5];
		param[0] = (byte) (ignore_duplicates?1:0);
		param[1] = (byte) (ignore_power_state?1:0);
		param[2] = (byte) (ignore_connect_failure?1:0);
		param[3] = (byte) (ignore_login_failure?1:0);
		param[4] = (byte) (ignore_retrieve_failure?1:0);

		// BofmFormatter builds the complete command here, unlike the BAM methods, which call
		// CommandFormatter.format directly.
		byte[] cmd = BofmFormatter.getApplyConfigurationCmd(param);
		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		
		return true;
	}

	/**
	 * Sends the retrieve command and only validates the reply; the reply data is not read.
	 */
	public boolean retrieveConfiguration()
		throws SPException
	{
		byte[] data = null;
		byte[] cmd = BofmFormatter.getRetrieveConfigurationCmd();

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		
		return true;
	}

	/**
	 * Uses the same five-byte option layout as applyConfiguration, sent with the dry-run command.
	 */
	public boolean executeDryRun(
			boolean ignore_duplicates, 
			boolean ignore_power_state,
			boolean ignore_connect_failure,
			boolean ignore_login_failure,
			boolean ignore_retrieve_failure)
		throws SPException
	{
		byte[] param = new byte[5];
		param[0] = (byte) (ignore_duplicates?1:0);
		param[1] = (byte) (ignore_power_state?1:0);
		param[2] = (byte) (ignore_connect_failure?1:0);
		param[3] = (byte) (ignore_login_failure?1:0);
		param[4] = (byte) (ignore_retrieve_failure?1:0);

		byte[] cmd = BofmFormatter.getExecuteDryRunCmd(param);

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		
		return true;
	}

	/**
	 * param is passed to BofmFormatter unchanged, so its layout is entirely up to the caller.
	 */
	public boolean autoGenerateConfig(byte[] param)
		throws SPException
	{
		byte[] cmd = BofmFormatter.getAutoGenerateConfigCmd(param);

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
			
		return true;
	}

	/**
	 * Parameterless query whose reply data is decoded by BOFMStatus.
	 */
	public BOFMStatus getCurrentStatus()
		throws SPException
	{
		byte[] data = null;
		byte[] cmd = BofmFormatter.getCurrentStatusCmd();

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		data = CommandFormatter.getData(cmd);
		return new BOFMStatus(data);
	}
	
	/**
	 * commandType is passed straight to BofmFormatter; getParseErrors and getDuplicatedIDs follow
	 * the same pattern with their own result types.
	 */
	public BOFMBCInfo getBCInfo(byte commandType)
		throws SPException
	{
		byte[] data = null;
		byte[] cmd = BofmFormatter.getBCInfoCmd(commandType);

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		data = CommandFormatter.getData(cmd);
		return new BOFMBCInfo(data);
	}
	
	public BOFMParseError getParseErrors(byte commandType)
		throws SPException
	{
		byte[] data = null;
		byte[] cmd = BofmFormatter.getParseErrorsCmd(commandType);

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		data = CommandFormatter.getData(cmd);
		return new BOFMParseError(data);
	}
	
	public BOFMDupIDs getDuplicatedIDs( byte commandType)
		throws SPException
	{
		byte[] data = null;
		byte[] cmd = BofmFormatter.getDuplicateIDsCmd(commandType);

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		data = CommandFormatter.getData(cmd);
		return new BOFMDupIDs(data);
	}
	
	/**
	 * Parameter block is two bytes, chassis index then slot index, sent together with commandType.
	 */
	public BOFMDryRunInfo getDryRunInfo( byte commandType, byte chassisIndex, byte slotIndex)
		throws SPException
	{
		byte data[] = null;
		byte[] param = new byte[2];
		param[0] = chassisIndex;
		param[1] = slotIndex;
		byte[] cmd = BofmFormatter.getDryRunInfoCmd(commandType, param);

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		data = CommandFormatter.getData(cmd);
		return new BOFMDryRunInfo(data);
	}
	
	/**
	 * Builds a 257-byte block: byte 0 is the reuse flag, bytes 1 to 128 hold the user name and
	 * bytes 129 to 256 hold the password, each zero-filled past its end. For user "admin", bytes 1
	 * to 5 are set and bytes 6 to 128 stay 0; a 128-byte name fills its field with no trailing
	 * zero.
	 */
	public boolean setNewUserPassword(boolean reuse, String _userName, String _password)
		throws SPException
	{
		int ix=0;
		ASMLog.verbose.println("LIB - DC.CFG BofmProvider::setNewUserPassword() Entered. ");
		// Both strings must be shorter than 128 characters and encode to at most 128 bytes;
		// otherwise DataInvalidException is thrown and nothing is sent.
		if ( _userName.length()<128 && _password.length()<128
				&& _userName.getBytes().length<=128 && _password.getBytes().length<=128 )
		{
			// getBytes uses the platform default charset, so the encoded sizes, and whether the
			// length check passes, depend on that charset.
			byte[] userName = _userName.getBytes();
			byte[] password = _password.getBytes();
			byte[] param = new byte[257];
			for (ix=0;ix<param.length; ix++)
			{
				param[ix]=0;
			}
			param[0] = (byte)(reuse?1:0);
			for (ix=0; ix<userName.length; ix++)
			{
				param[1+ix] = userName[ix];
			}
			for (ix=0; ix<password.length; ix++)
			{
				param[129+ix] = password[ix];
			}

			byte[] cmd = BofmFormatter.getSetNewUserPasswordCmd(param);

			cmd = this.session.getBase().sendCommand( cmd );
			CommandFormatter.validate( cmd );
		}
		else
		{
			throw new DataInvalidException("Username / Password too long.");
		}
		return true;
	}

	/**
	 * Sends one byte: 1 when ignoreAll is true, 0 otherwise.
	 */
	public boolean ignoreErrors(boolean ignoreAll)
		throws SPException
	{
		ASMLog.verbose.println("LIB - DC.CFG BofmProvider::ignoreErrors() Entered. ");
		byte[] param = new byte[1];
		param[0] = (byte)(ignoreAll?1:0);

		byte[] cmd = BofmFormatter.getIgnoreErrorsCmd(param);

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
		
		return true;
	}

	public boolean applyConfirmation()
		throws SPException
	{
		ASMLog.verbose.println("LIB - DC.CFG BofmProvider::applyConfirmation() Entered. ");
		byte[] cmd = BofmFormatter.getApplyConfirmationCmd();
		
		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );
			
		return true;
	}

	/**
	 * Parameterless command; like the other setters, it returns true once the reply validates.
	 */
	public boolean reset()
		throws SPException
	{
		ASMLog.verbose.println("LIB - DC.CFG BofmProvider::reset() Entered. ");


		byte[] cmd = BofmFormatter.getResetCmd();

		cmd = this.session.getBase().sendCommand( cmd );
		CommandFormatter.validate( cmd );

		return true;
	}

}
