/*
 * Holds the status of one blade as plain package-visible fields, plus the byte codes those fields
 * can take. Expansion card, daughter card, high-speed daughter card, health, power and CoD states
 * each have their own set of codes. The CoD codes are the multiples 32, 64 and 96 rather than
 * small counts. Nothing here reads or checks the values; other code fills the fields in directly.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

public class BladeSummary {
	static final byte EXP_TYPE_NONE = (byte) 0;
	static final byte EXP_TYPE_BSE = (byte) 1;
	static final byte EXP_TYPE_PEU = (byte) 2;
	static final byte DC_TYPE_NONE = (byte) 0;
	static final byte DC_TYPE_ENET = (byte) 1;
	static final byte DC_TYPE_FIBRE = (byte) 2;
	static final byte DC_TYPE_SERIAL = (byte) 3;
	static final byte DC_TYPE_OPM = (byte) 4;
	/**
	 * BC_TYPE_INFINIBAND and DC_TYPE_INFINIBAND share the value 5, so a daughter card type of 5
	 * matches either name.
	 */
	static final byte BC_TYPE_INFINIBAND = (byte) 5;
	static final byte DC_TYPE_INFINIBAND = (byte) 5;
	static final byte DC_TYPE_ISCSI = (byte) 6;
	static final byte DC_TYPE_NVRAM = (byte) 7;
	static final byte DC_TYPE_ENET_FIBRE = (byte) 8;
	static final byte DC_TYPE_SAS = (byte) 9;
	static final byte HSDC_TYPE_NONE = (byte) 0;
	static final byte HSDC_TYPE_ENET = (byte) 1;
	static final byte HSDC_TYPE_FIBRE = (byte) 2;
	static final byte HSDC_TYPE_SERIAL = (byte) 3;
	static final byte HSDC_TYPE_OPM = (byte) 4;
	static final byte HSDC_TYPE_INFINIBAND = (byte) 5;
	static final byte HSDC_TYPE_ISCSI = (byte) 6;
	static final byte HEALTH_STATE_UNKNOWN = (byte) 0;
	static final byte HEALTH_STATE_GOOD = (byte) 1;
	static final byte HEALTH_STATE_WARNING = (byte) 2;
	static final byte HEALTH_STATE_BAD = (byte) 3;
	static final byte PWR_STATE_OFF = (byte) 0;
	static final byte PWR_STATE_ON = (byte) 1;
	static final byte COD_STATE_LEGACY = (byte) 32;
	static final byte COD_STATE_DISABLED = (byte) 64;
	static final byte COD_STATE_ENABLED = (byte) 96;
	byte healthState;
	String textId;
	byte powerState;
	boolean bLocalPowerEnabled;
	boolean bLocalCDRomEnabled;
	boolean bLocalKVMEnabled;
	boolean bOwnsKVM;
	boolean bOwnsCDRom;
	boolean bWOLEnabled;
	byte CoDState;
	byte daughterCard1Type;
	byte daughterCard2Type;
	byte daughterCard3Type;
	byte daughterCard4Type;
	byte daughterCard5Type;
	byte hsdc1Type;
	boolean bCKVM;
	byte expansionCard1Type;
	byte expansionCard2Type;

	/**
	 * Starts a blade as unknown health, powered off, with no local or owned resources and no
	 * cards, since each card type is 0, the NONE code. CoDState starts at 32, which is
	 * COD_STATE_LEGACY, not zero.
	 */
	public BladeSummary() {
		this.healthState = 0;
		this.textId = null;
		this.powerState = 0;
		this.bLocalPowerEnabled = false;
		this.bLocalCDRomEnabled = false;
		this.bLocalKVMEnabled = false;
		this.bOwnsKVM = false;
		this.bOwnsCDRom = false;
		this.bWOLEnabled = false;
		this.CoDState = 32;
		this.daughterCard1Type = 0;
		this.daughterCard2Type = 0;
		this.daughterCard3Type = 0;
		this.daughterCard4Type = 0;
		this.daughterCard5Type = 0;
		this.hsdc1Type = 0;
		this.bCKVM = false;
		this.expansionCard1Type = 0;
		this.expansionCard2Type = 0;
	}
}
