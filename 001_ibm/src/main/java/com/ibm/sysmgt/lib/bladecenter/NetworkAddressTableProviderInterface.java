package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The network address table (NAT) of each switch module slot.
 */
public interface NetworkAddressTableProviderInterface {

	public boolean isNATEnabled(int slot) throws SPException;

	public String getNATProtocolName(int slot, int tableEntry) throws SPException;

	public String getNATProtocolID(int slot, int tableEntry) throws SPException;

	public int getNATExternalPort(int slot, int tableEntry) throws SPException;

	public boolean isProtocolEnabled(int slot, int tableEntry) throws SPException;
}
