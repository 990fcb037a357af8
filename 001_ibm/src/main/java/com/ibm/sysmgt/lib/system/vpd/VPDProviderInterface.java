package com.ibm.sysmgt.lib.system.vpd;

/**
 * A provider of the system's vital product data. No member is used yet.
 */
public interface VPDProviderInterface {
}
