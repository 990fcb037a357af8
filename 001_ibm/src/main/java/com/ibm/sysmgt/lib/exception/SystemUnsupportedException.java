package com.ibm.sysmgt.lib.exception;

/**
 * Checked exception that carries only an optional message and no other state.
 */
public class SystemUnsupportedException extends Exception {
	
    public SystemUnsupportedException () {
    	super();
    }

    /**
     * Construct an exception with a message.
     */
    public SystemUnsupportedException (String mesg) {
	super (mesg);
    }
}
