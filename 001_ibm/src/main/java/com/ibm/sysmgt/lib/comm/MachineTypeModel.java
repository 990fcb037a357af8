package com.ibm.sysmgt.lib.comm;

/** A machine type (four characters) and its model. */
public class MachineTypeModel {

	protected String type;
	protected String model;

	public MachineTypeModel(String type, String model) {
		this.type = type;
		this.model = model;
	}

	public String getType() {
		return type;
	}

	public String getModel() {
		return model;
	}

	public String toString() {
		return type + model;
	}
}
