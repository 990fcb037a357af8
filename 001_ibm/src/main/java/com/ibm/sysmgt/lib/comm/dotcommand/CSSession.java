package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Connection state of a CmdBaseSession: closed (the default) or logged on. A state object holds
 * nothing of one session, so the two instances are shared; the session keeps its current one.
 */
public class CSSession {

	public static final int STATE_CLOSED = 0;
	public static final int STATE_LOGGED_ON = 1;

	private static final CSSession CLOSED = new CSSession(STATE_CLOSED);
	private static final CSSession LOGGED_ON = new CSSession(STATE_LOGGED_ON);

	private final int state;

	private CSSession(int state) {
		this.state = state;
	}

	/** The state a new session starts in: closed. */
	public static CSSession getDefaultInstance() {
		return CLOSED;
	}

	public void openDestination(CmdBaseSession base, Object destination) throws SPException {
		base.stateOpenDestination(destination);
	}

	/** Logs on when closed; a session already logged on stays as it is. */
	public void logon(CmdBaseSession base) throws SPException {
		if (state == STATE_CLOSED) {
			base.stateLogon();
			base.setConnectionState(LOGGED_ON);
		}
	}

	/** Logs off when logged on; a closed session stays closed. */
	public void logoff(CmdBaseSession base) throws SPException {
		if (state == STATE_LOGGED_ON) {
			base.setConnectionState(CLOSED);
			base.stateLogoff();
		}
	}

	public byte[] sendCommand(CmdBaseSession base, byte[] cmd) throws SPException {
		if (state != STATE_LOGGED_ON)
			throw new CommSessionStateException("not logged on", state);
		return base.stateSendCommand(cmd);
	}
}
