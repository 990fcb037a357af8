/*
 * Base for firmware update providers that share a session, one FirmwareUpdate and one observer.
 * startUpdate runs this object on a new thread; run opens the image, calls the subclass updateFW,
 * then closes the image. handleWorking sends one packet and reports its start and result to the
 * observer.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateEvent;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateObserver;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateProvider;
import com.ibm.sysmgt.lib.fwupdate.LoggingObserver;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

abstract public class AbstractProvider implements FWUpdateProvider, Runnable {
  /**
   * Only one observer is kept; it starts as a LoggingObserver, and addObserver replaces it.
   */
  protected FWUpdateObserver observer = null;
  protected DCCommSession session = null;
	protected FirmwareUpdate update = null;
	protected final int packetsPerBlock;
	public static final int DEFAULT_PACKETS_PER_BLOCK = 1;
	protected abstract boolean updateFW();


	public AbstractProvider(DCCommSession _session, FirmwareUpdate _update) {
		session = _session;
		update = _update;
		packetsPerBlock = DEFAULT_PACKETS_PER_BLOCK;
		observer = new LoggingObserver();
	}

	public boolean addObserver(FWUpdateObserver observer) {
		this.observer = observer;
		return true;
	}

	/**
	 * Restores a LoggingObserver rather than null, so later receiveEvent calls still have a
	 * target.
	 */
	public boolean removeObserver(FWUpdateObserver observer) {
	  if (null != this.observer && this.observer.equals(observer)) {
	    this.observer = new LoggingObserver();
	    return true;
	  } else { return false; }
	}

  public FirmwareUpdate getFirmwareUpdate() {
    return update;
  }

	/**
	 * Returns at once; callers wanting the result wait on their observer, as AMMFileProvider does.
	 */
	public void startUpdate() {
		Thread t = new Thread(this);
		t.start();
	}

	public void run() {
		update.openFirmwareImage();

		updateFW();

		// Closing runs once updateFW returns, whatever it returned.
		if (update.closeFirmwareImage()) {
		  ASMLog.verbose.println("AbstractProvider.run(): Closed fw image file handle!");
  	} else  {
		 ASMLog.warning.println("AbstractProvider.run(): Could not close fw image file handle!");
		}
	}

  /**
   * Sends the packet and reports working progress to the observer.
   *
   * @param pkt
   * @exception SPException
   */
  protected void handleWorking(byte[] pkt) throws SPException {
    String logPrefix = "AbstractProvider.handleWorking() ";
    ASMLog.info.println(logPrefix+"Entered! ");

    // Event 0 is sent before the packet, then again with 65536 on success or 65537 on failure; the
    // failure is also rethrown to the caller.
    observer.receiveEvent(new FWUpdateEvent(0));

	  try {
	    session.getBase().sendCommand(pkt);
	    CommandFormatter.validate(pkt);
	  } catch (SPException spe) {
	    ASMLog.error.println(logPrefix+"Caught "+spe);
	    observer.receiveEvent(new FWUpdateEvent(0, 65537));
	    throw spe;
	  }

    observer.receiveEvent(new FWUpdateEvent(0, 65536));
  }
}
