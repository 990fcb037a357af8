package com.ibm.sysmgt.lib.fwupdate;

import com.ibm.util.debug.ASMLog;

/**
 * The observer a firmware update has until another is added: it writes each event to the log.
 */
public class LoggingObserver implements FWUpdateObserver {

	public void receiveEvent(FWUpdateEvent event) {
		ASMLog.info.println("LIB - FWUPDATE -- LoggingObserver.receiveEvent(): " + event);
	}
}
