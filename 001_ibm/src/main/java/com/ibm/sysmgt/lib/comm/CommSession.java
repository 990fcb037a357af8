package com.ibm.sysmgt.lib.comm;

/** What the library knows about the hardware at the other end of one CommProvider. */
public abstract class CommSession {

	protected CommProvider commProvider;
	/** The kind of service processor connected; its values belong to each subclass. */
	protected int connectedSPType = 0;
	protected MachineTypeModel model = null;
	protected byte[] uuid = null;
	protected boolean bUUIDInitialized = false;

	public CommSession(CommProvider provider) {
		commProvider = provider;
	}

	public CommProvider getCommProvider() {
		return commProvider;
	}

	public int getConnectedSPType() {
		return connectedSPType;
	}
}
