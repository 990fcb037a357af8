package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.exception.SPException;

/** A connection that sends whole command frames to a service processor and returns the response frame. */
public abstract class SPCmdBase implements CommProvider {

	public abstract byte[] sendCommand(byte[] cmd) throws SPException;

	public abstract void logon() throws SPException;

	public abstract void logoff() throws SPException;
}
