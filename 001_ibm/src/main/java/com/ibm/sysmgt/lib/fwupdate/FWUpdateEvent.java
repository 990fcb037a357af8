package com.ibm.sysmgt.lib.fwupdate;

/**
 * An event of a firmware update, sent to the FWUpdateObserver. Types as the providers send them:
 * 0 a packet was sent, 7 the update is complete, 8 the update starts. Status 65536 is success,
 * 65537 failure; 0 when the event carries no status.
 */
public class FWUpdateEvent {

	protected final int type;
	protected final int status;

	public FWUpdateEvent(int type) {
		this(type, 0);
	}

	public FWUpdateEvent(int type, int status) {
		this.type = type;
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String toString() {
		return "FWUpdateEvent type " + type + " status " + status;
	}
}
