package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.fwupdate.FWUpdateEvent;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

public class AMMFileProvider extends EagleFileProvider {
  protected EagleFirmwareUpdate update2 = null;

  public AMMFileProvider(DCCommSession _session, EagleFirmwareUpdate _update, EagleFirmwareUpdate _update2) {
    super(_session, _update);
    this.update2 = _update2;
  }

  public void run() {
    updateFW();
  }

	public boolean updateFW() {
	  boolean firmwareUpdated = true;
    FWUpdateEvent event = null;

	  // Notify the observer before the first update starts.
    event = new FWUpdateEvent(8, 65536);
    observer.receiveEvent(event);

    //
    // Start the first update.
    //-------------------------------------------------------------------------
	  ASMLog.verbose.println("AMMFileProvider.updateFW() attempting 1st update");
	  EagleFileProvider provider = new EagleFileProvider(session, update);

    MultipleFWUpdateObserver cmObs = new MultipleFWUpdateObserver(observer);
	  provider.addObserver(cmObs);
	  // don't want this command thread to execute until the provider
    // has finished doing its work
    synchronized (cmObs) {
      provider.startUpdate();
      try {
        cmObs.wait();
      } catch(InterruptedException ie) {
		    Thread.currentThread().interrupt();
	    }
    }
    if (!cmObs.worked()) {
      ASMLog.verbose.println("AMMFileProvider.updateFW() 1st attempt failed");
      firmwareUpdated = false;
    }

	  //
    // Now start the 2nd update ONLY if the 1st one worked
    //-------------------------------------------------------------------------
	  if (firmwareUpdated) {
      ASMLog.verbose.println("AMMFileProvider.updateFW() attempting 2nd update");
  	  provider = new EagleFileProvider(session, update2);

      cmObs = new MultipleFWUpdateObserver(observer);
  	  provider.addObserver(cmObs);
  	  // don't want this command thread to execute until the provider
      // has finished doing its work
      synchronized (cmObs) {
        provider.startUpdate();
        try {
          cmObs.wait();
        } catch(InterruptedException ie) {
  		    Thread.currentThread().interrupt();
  	    }
      }
      if (!cmObs.worked()) {
        ASMLog.verbose.println("AMMFileProvider.updateFW() 2nd attempt failed");
        firmwareUpdated = false;
      }
    }

    // Report the overall result.
	  if (firmwareUpdated) {
	    ASMLog.verbose.println("AMMFileProvider.updateFW() completed successfully");
      event = new FWUpdateEvent(7, 65536);
      observer.receiveEvent(event);

	  	return true;
	  } else {
      event = new FWUpdateEvent(7, 65537);
      observer.receiveEvent(event);
	  	return false;
	  }
	}

}
