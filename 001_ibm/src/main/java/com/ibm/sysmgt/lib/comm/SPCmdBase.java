package com.ibm.sysmgt.lib.comm;

import java.util.Vector;

import com.ibm.sysmgt.lib.exception.SPException;

/** A connection that sends whole command frames to a service processor and returns the response frame. */
public abstract class SPCmdBase implements CommProvider {

	protected Vector clients = new Vector();

	public abstract byte[] sendCommand(byte[] cmd) throws SPException;

	public abstract void logon() throws SPException;

	public abstract void logoff() throws SPException;

	public synchronized boolean addClient(SPCommClient client) {
		if (clients.contains(client))
			return false;
		return clients.add(client);
	}

	public synchronized boolean removeClient(SPCommClient client) {
		return clients.remove(client);
	}
}
