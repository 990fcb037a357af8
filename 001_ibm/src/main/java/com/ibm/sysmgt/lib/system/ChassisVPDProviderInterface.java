package com.ibm.sysmgt.lib.system;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reads the chassis vital product data (machine type/model, serial number).
 */
public interface ChassisVPDProviderInterface {

	public ChassisVPD getChassisVPD() throws SPException;

	public String machineModel() throws SPException;

	public String serialNumber() throws SPException;
}
