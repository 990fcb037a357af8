package com.ibm.sysmgt.lib.comm;

import java.io.PrintStream;
import java.util.BitSet;

import com.ibm.sysmgt.lib.MgmtHwCapabilities;
import com.ibm.sysmgt.lib.exception.DataInvalidException;

/** The capability bits of the connected management hardware, one bit per CAP_ number. */
public class Capabilities implements MgmtHwCapabilities {

	protected BitSet bits = new BitSet(NUM_CAP_BITS + 1);

	public boolean getCapability(short capBit) throws DataInvalidException {
		if (capBit < 0 || capBit > NUM_CAP_BITS)
			throw new DataInvalidException("capability bit out of range: " + capBit);
		return bits.get(capBit);
	}

	public void setCapability(short capBit) {
		bits.set(capBit);
	}

	public void printCapabilities(PrintStream out) {
		for (short i = 0; i <= NUM_CAP_BITS; i++)
			out.println(i + ": " + bits.get(i));
	}
}
