package com.ibm.sysmgt.lib.comm;

/** A user of a CommProvider, registered with addClient while it uses the connection. */
public interface SPCommClient {
}
