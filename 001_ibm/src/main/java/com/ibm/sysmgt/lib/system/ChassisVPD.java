package com.ibm.sysmgt.lib.system;

/**
 * The chassis vital product data: machine type/model and serial number.
 */
public class ChassisVPD {

	protected final String machineModel;
	protected final String serialNumber;

	public ChassisVPD(String machineModel, String serialNumber) {
		this.machineModel = machineModel;
		this.serialNumber = serialNumber;
	}

	/** @return the machine type and model, type first (e.g. "8853AB1"). */
	public String machineModel() {
		return machineModel;
	}

	public String serialNumber() {
		return serialNumber;
	}
}
