/*
 * Parses one fixed-size BOFM BC info packet into a hostname, a state, an action flag and eight
 * 16-bit slot flag words. It rejects any packet of the wrong length or with an unknown state.
 * getBofmStateString and toString turn the state into a label through the BOFM_BC table. The
 * setters are protected, so after parsing only subclasses and classes in this package can change
 * the values.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

public class BOFMBCInfo implements BOFMConstants
{
    protected String hostname;
    protected int bofmState;
    protected int bofmActionActive;
    protected int slotFlagPrevBofmMode;
    protected int slotFlagNewBofmMode;
    protected int slotFlagBofmIgnore;
    protected int slotFlagNeedReconfiguration;
    protected int slotFlagPoweredOn;
    protected int slotFlagDisableSuccessful;
    protected int slotFlagDisableFailed;
    protected int slotFlagApplyFailed;
    
    /**
     * Byte layout: 0 to 127 hostname, 128 state, 129 action, 130 to 145 eight big-endian 16-bit
     * flag words. A null array fails on the length check with a NullPointerException.
     */
    public BOFMBCInfo(byte[] in) throws DataInvalidException
    {
        if (in.length != BOFM_BC_PACKET_SIZE)
        {
            throw new DataInvalidException("Invalid BOFM BC Info packet - not " + 
            	BOFM_BC_PACKET_SIZE + " bytes.  Received " + in.length + " bytes");
        }
        // Decoded with the platform default charset; trim strips the space and NUL padding because
        // both are at or below the space character.
        hostname = (new String(in, 0, 128)).trim();
        // The byte is signed, so raw values 0x80 to 0xFF arrive negative and fail the check below.
        // This keeps the later BOFM_BC lookup inside indices 0 to 6.
        bofmState = in[128];
        if (bofmState < 0 || bofmState >= BOFM_BC.length)
        {
            throw new DataInvalidException("Invalid BOFM BC Info packet: Invalid " + "BOFM state " + bofmState);
        }
        // Stored as-is with no range check, so it can be negative.
        bofmActionActive = in[129];
        // The high byte is shifted and masked with 0xff00 to drop sign extension, then ORed with
        // the low byte masked to 0x00ff. For example, 0x01 and (byte)0x80 give 0x0100 | 0x0080 =
        // 384, and every result lies in 0 to 65535.
        slotFlagPrevBofmMode = in[130] << 8 & 0xff00 | in[131] & 0x00ff;
        slotFlagNewBofmMode = in[132] << 8 & 0xff00 | in[133] & 0x00ff;
        slotFlagBofmIgnore = in[134] << 8 & 0xff00 | in[135] & 0x00ff;
        slotFlagNeedReconfiguration = in[136] << 8 & 0xff00 | in[137] & 0x00ff;
        slotFlagPoweredOn = in[138] << 8 & 0xff00 | in[139] & 0x00ff;
        slotFlagDisableSuccessful = in[140] << 8 & 0xff00 | in[141] & 0x00ff;
        slotFlagDisableFailed = in[142] << 8 & 0xff00 | in[143] & 0x00ff;
        slotFlagApplyFailed = in[144] << 8 & 0xff00 | in[145] & 0x00ff;
    }
    
    /**
     * Prints the state as its label and every other field as a decimal integer, one per
     * tab-indented line.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("BOFM BC Info:\n");
        sb.append("\tHostname: " + hostname + "\n");
        sb.append("\tBOFM State: " + getBofmStateString() + "\n");
        sb.append("\tBOFM Action Active: " + bofmActionActive + "\n");
        sb.append("\tSlot Flag Prev BOFM Mode: " + slotFlagPrevBofmMode + "\n");
        sb.append("\tSlot Flag New BOFM Mode: " + slotFlagNewBofmMode + "\n");
        sb.append("\tSlot Flag BOFM Ignore: " + slotFlagBofmIgnore + "\n");
        sb.append("\tSlot Flag Need Reconfiguration: " + slotFlagNeedReconfiguration + "\n");
        sb.append("\tSlot Flag Powered On: " + slotFlagPoweredOn + "\n");
        sb.append("\tSlot Flag Disable Successful: " + slotFlagDisableSuccessful + "\n");
        sb.append("\tSlot Flag Disable Failed: " + slotFlagDisableFailed + "\n");
        sb.append("\tSlot Flag Apply Failed: " + slotFlagApplyFailed + "\n");
        return sb.toString();
    }
    
	public int getBofmActionActive()
	{
		return bofmActionActive;
	}
    
    public String getBofmStateString()
    {
    	// Indexes the table directly, so the state must be in 0 to 6, or this throws
    	// ArrayIndexOutOfBoundsException.
    	return BOFM_BC[bofmState];
    }

    public int getBofmState()
    {
    	return bofmState;
    }
    
	public String getHostname()
	{
		return hostname;
	}
	
	public int getSlotFlagApplyFailed()
	{
		return slotFlagApplyFailed;
	}
	public int getSlotFlagDisableFailed()
	{
		return slotFlagDisableFailed;
	}
	public int getSlotFlagDisableSuccessful()
	{
		return slotFlagDisableSuccessful;
	}
	public int getSlotFlagNeedReconfiguration()
	{
		return slotFlagNeedReconfiguration;
	}
	public int getSlotFlagNewBofmMode()
	{
		return slotFlagNewBofmMode;
	}
	public int getSlotFlagPoweredOn()
	{
		return slotFlagPoweredOn;
	}
	public int getSlotFlagPrevBofmMode()
	{
		return slotFlagPrevBofmMode;
	}
	
	protected void setBofmActionActive(int bofmActionActive)
	{
		this.bofmActionActive = bofmActionActive;
	}
	
	/**
	 * Unlike the constructor, this does no range check, so callers must keep the value valid for
	 * getBofmStateString.
	 */
	protected void setBofmState(int bofmState)
	{
		this.bofmState = bofmState;
	}
	
	protected void setHostname(String hostname)
	{
		this.hostname = hostname;
	}
	protected void setSlotFlagApplyFailed(int slotFlagApplyFailed)
	{
		this.slotFlagApplyFailed = slotFlagApplyFailed;
	}
	protected void setSlotFlagDisableFailed(int slotFlagDisableFailed)
	{
		this.slotFlagDisableFailed = slotFlagDisableFailed;
	}
	protected void setSlotFlagDisableSuccessful(int slotFlagDisableSuccessful)
	{
		this.slotFlagDisableSuccessful = slotFlagDisableSuccessful;
	}
	protected void setSlotFlagNeedReconfiguration(int slotFlagNeedReconfiguration)
	{
		this.slotFlagNeedReconfiguration = slotFlagNeedReconfiguration;
	}
	protected void setSlotFlagNewBofmMode(int slotFlagNewBofmMode)
	{
		this.slotFlagNewBofmMode = slotFlagNewBofmMode;
	}
	protected void setSlotFlagPoweredOn(int slotFlagPoweredOn)
	{
		this.slotFlagPoweredOn = slotFlagPoweredOn;
	}
	protected void setSlotFlagPrevBofmMode(int slotFlagPrevBofmMode)
	{
		this.slotFlagPrevBofmMode = slotFlagPrevBofmMode;
	}

    public int getSlotFlagBofmIgnore()
    {
        return slotFlagBofmIgnore;
    }

    protected void setSlotFlagBofmIgnore(int slotFlagBofmIgnore)
    {
        this.slotFlagBofmIgnore = slotFlagBofmIgnore;
    }
}
