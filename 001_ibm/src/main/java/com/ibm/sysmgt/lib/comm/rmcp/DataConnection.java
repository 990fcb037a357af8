package com.ibm.sysmgt.lib.comm.rmcp;

/**
 * The parameters of one connection through a DataLayer; each layer casts it to the connection
 * type it needs.
 */
public interface DataConnection {
}
