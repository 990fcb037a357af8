package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.SPCmdBase;

/**
 * The clock of the service processor behind a dot-command base; a provider keeps one beside its
 * session. Conversions of the processor's time bytes are not here: their layout is not in the code.
 */
public class SPClock {

	/** The base is not kept: nothing reads it. */
	public SPClock(SPCmdBase base) {
	}
}
