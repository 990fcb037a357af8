/*
 * Exception carrying an unrecognised version number; the one-argument form builds its message, so
 * version 7 gives "version: 7".
 */
package com.ibm.sysmgt.lib.exception;

public class UnknownVersionException extends Exception {
    protected int version;
    public UnknownVersionException (String m, int version) {
	super (m);
	this.version = version;
    }
    public UnknownVersionException (int version) {
	this ("version: " + version, version);
    }

    public int getVersion () {
	return version;
    }
}
