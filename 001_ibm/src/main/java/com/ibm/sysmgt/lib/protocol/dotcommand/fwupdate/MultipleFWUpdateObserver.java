/*
 * Forwards firmware-update events to a parent observer, with two exceptions: event type 7 records
 * success and wakes threads waiting on this object's monitor, and type 8 is dropped.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.fwupdate.FWUpdateEvent;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateObserver;

public class MultipleFWUpdateObserver
    implements FWUpdateObserver
{
    FWUpdateObserver parentObs = null;
    boolean bSuccess = false;
    
    MultipleFWUpdateObserver( FWUpdateObserver obs)
    {
    	parentObs = obs;
    }
    
    public void
    receiveEvent(FWUpdateEvent updEvt)
    {
		switch ( updEvt.getType() )
		{
		    // transaction complete
		    case 7:
		    {
		    	// Success is set only when the status equals 65536 and is never cleared, so once
		    	// true it stays true.
		    	if ( 65536 ==
		    		 updEvt.getStatus() )
		    		bSuccess = true;
		    	
				synchronized(this)
				{
					this.notifyAll();   
				}	    	
		    } break;
	
		    // transaction aborted
		    case 8:
		    {
		    } break;

		    default:
		        parentObs.receiveEvent(updEvt);
		        break;
		}    
    }
    
	public boolean
	worked()
	{
	    return this.bSuccess;	
	}    
}
