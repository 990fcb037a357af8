package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/** What the library knows about a dot-command service processor reached through one SPCmdBase. */
public class DCCommSession extends CommSession {

	protected final SPCmdBase base;
	protected SupportedCommands supportedCommands = null;

	public DCCommSession(SPCmdBase base) {
		super(base);
		this.base = base;
	}

	public SPCmdBase getBase() {
		return base;
	}

	/**
	 * The SP's supported commands, read once with SPC_SUPPORTED_COMMANDS. When the read fails the
	 * list is empty for this call and is read again on the next.
	 */
	public synchronized SupportedCommands getSupportedCommands() {
		if (supportedCommands == null) {
			try {
				byte[] response = base.sendCommand(CommandFormatter.format(Commands.SPC_SUPPORTED_COMMANDS));
				if (CommandFormatter.validate(response))
					supportedCommands = new SupportedCommands(CommandFormatter.getData(response));
			} catch (SPException spe) {
				ASMLog.warning.println("LIB - DC -- DCCommSession.getSupportedCommands() caught " + spe);
			}
			if (supportedCommands == null)
				return new SupportedCommands(CommandFormatter.DATA_EMPTY);
		}
		return supportedCommands;
	}
}
