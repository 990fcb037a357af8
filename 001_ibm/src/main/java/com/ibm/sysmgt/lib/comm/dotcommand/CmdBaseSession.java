package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * A command session with a service processor whose logon, logoff and command sending go through
 * its connection state (CSSession), which calls back the state* methods of the subclass.
 */
public abstract class CmdBaseSession extends SPCmdBase {

	/** Size of the response buffers; 0 until the subclass has read it from the SP. */
	protected int bufferSize = 0;

	/** Read timeout in milliseconds for a command response. */
	protected int timeout = DotCmdBase.activeDefaultTimeout;

	private CSSession state;

	protected CmdBaseSession(CSSession initialState) {
		state = initialState;
	}

	public Object getConnectionState() {
		return state;
	}

	void setConnectionState(CSSession newState) {
		state = newState;
	}

	public void logon() throws SPException {
		state.logon(this);
	}

	public void logoff() throws SPException {
		state.logoff(this);
	}

	public byte[] sendCommand(byte[] cmd) throws SPException {
		return state.sendCommand(this, cmd);
	}

	abstract void stateOpenDestination(Object destination) throws SPException;

	public abstract void stateLogon() throws SPException;

	public abstract void stateLogoff() throws SPCommException;

	public abstract byte[] stateSendCommand(byte[] cmd) throws SPCommException;

	public abstract int bufferSize();
}
