package com.ibm.sysmgt.lib.bladecenter;

/**
 * The network address table (NAT) of each switch module slot.
 */
public interface NetworkAddressTableProviderInterface {
}
