package com.ibm.sysmgt.lib.comm;

/** A machine type (four characters). */
public class MachineTypeModel {

	protected String type;

	public MachineTypeModel(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
