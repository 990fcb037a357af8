package com.ibm.sysmgt.lib.comm;

import java.net.InetAddress;

import com.ibm.sysmgt.lib.exception.SPCommException;

/** A connection over the network, with its two ends and its security. */
public interface NetworkBase {

	public InetAddress getLocalAddress();

	public int getLocalPort() throws SPCommException;

	public InetAddress getTargetAddress() throws SPCommException;

	public int getTargetPort() throws SPCommException;

	public int getSecurityAlgorithm();

	public int getSecurityCategory();
}
