/*
 * Builds byte-array commands by passing a leading byte, a command code from Commands, a payload
 * and its length to CommandFormatter.format, returning its result directly. Builders that send no
 * payload pass DATA_EMPTY with length 0. No state is shared, so the builders may be called in any
 * order.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;

public class BofmFormatter extends CommandFormatter
{	
	/**
	 * The payload length is read from the array itself, so a null array throws
	 * NullPointerException before format is called; the same holds for every builder here that
	 * takes data.
	 */
	public static byte[] getApplyConfigurationCmd(byte[] data) {
		return CommandFormatter.format((byte)0, 
			Commands.BOFM_CDT_APPLY_NEW_CONF, data, data.length);
	}

	public static byte[] getRetrieveConfigurationCmd() {
		return CommandFormatter.format((byte)0, 
			Commands.BOFM_CDT_RETRIEVE_CURR_CONF, 
			CommandFormatter.DATA_EMPTY, 0);
	}
		
	public static byte[] getExecuteDryRunCmd(byte[] data) {
		return CommandFormatter.format((byte)0, 
			Commands.BOFM_CDT_DRY_RUN, data, data.length);
	}
	
	public static byte[] getAutoGenerateConfigCmd(byte[] data) {
		return CommandFormatter.format((byte)0, 
			Commands.BOFM_CDT_AUTO_GEN_CONF, data, data.length);
	}
	
	/**
	 * Unlike the other builders with a fixed leading byte, this one passes 2 rather than 0.
	 */
	public static byte[] getCurrentStatusCmd() {
		return CommandFormatter.format((byte)2, 
			Commands.BOFM_CDT_GET_CURRENT_STATUS, 
			CommandFormatter.DATA_EMPTY, 0);
	}

	/**
	 * The caller chooses the leading byte here and in the three builders below.
	 */
	public static byte[] getBCInfoCmd(byte cdtype) {
		return CommandFormatter.format(cdtype, 
			Commands.BOFM_CDT_GET_BC_INFO,
			CommandFormatter.DATA_EMPTY, 0);
	}

	public static byte[] getParseErrorsCmd(byte cdtype) {
		return CommandFormatter.format(cdtype, 
			Commands.BOFM_CDT_GET_PARSE_ERRORS,
			CommandFormatter.DATA_EMPTY, 0);
	}

	public static byte[] getDuplicateIDsCmd(byte cdtype) {
		return CommandFormatter.format(cdtype, 
			Commands.BOFM_CDT_GET_DUP_ID, CommandFormatter.DATA_EMPTY, 0);
	}

	public static byte[] getDryRunInfoCmd(byte cdtype, byte[] data) {
		return CommandFormatter.format(cdtype, 
			Commands.BOFM_CDT_GET_DRY_RUN_INFO, data, data.length);
	}

	public static byte[] getSetNewUserPasswordCmd(byte[] data) {
		return CommandFormatter.format((byte)0, 
			Commands.BOFM_CDT_SET_USER_PASSWD, data, data.length);
	}

	public static byte[] getResetCmd() {
		return CommandFormatter.format((byte)0, 
			Commands.BOFM_CDT_RESET, CommandFormatter.DATA_EMPTY, 0);
	}

	public static byte[] getApplyConfirmationCmd() {
		return CommandFormatter.format((byte)0, 
			Commands.BOFM_CDT_APPLY_CONFIRM,CommandFormatter.DATA_EMPTY, 0);
	}

   public static byte[] getIgnoreErrorsCmd(byte[] data) {
		return CommandFormatter.format((byte)0, 
			Commands.BOFM_CDT_IGNORE_ERROR, data, data.length);
	}
}
