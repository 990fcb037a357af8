package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.comm.CommSession;

/** Chassis-wide providers for the management module behind one CommProvider. */
public abstract class BladeCenterFactory {

	public abstract CommSession getSession();
}
