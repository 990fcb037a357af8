package com.ibm.sysmgt.lib.bladecenter;

/**
 * A daughter card on a blade's card: index 1-5 daughter cards, 6 high-speed daughter card,
 * 7 cKVM card. It holds no cards of its own.
 */
public class DaughterCardInformation extends AbstractCardInformation {

	protected static final String DBG_STR_CARD_TYPE = "DaughterCardInformation";

	/** The index is not kept: nothing reads it. */
	public DaughterCardInformation(byte index) {
		super(EXP_DIR_NONE);
	}

	byte getMaxChildren() {
		return 0;
	}

	protected String getDebugLabel() {
		return DBG_STR_CARD_TYPE;
	}
}
