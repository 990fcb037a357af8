package com.ibm.sysmgt.lib.bladecenter;

/** Vital product data of the chassis and of the modules and blades in it. */
public interface BladeCenterVPDProviderInterface {
}
