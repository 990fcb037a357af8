package com.ibm.sysmgt.lib.comm;

/** What the library knows about the hardware at the other end of one CommProvider. */
public abstract class CommSession {

	protected CommProvider commProvider;

	public CommSession(CommProvider provider) {
		commProvider = provider;
	}

	public CommProvider getCommProvider() {
		return commProvider;
	}
}
