package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * IPMI v1.5 Get Channel Authentication Capabilities command.
 */
public class GetChannelAuthCapabilitiesRequest extends IPMIRequest
{
    /**
     * Use this constructor if you are getting channel capabilities for a
     * specific channel, optionally with extended (IPMI 2.0) capabilities.
     */
    public GetChannelAuthCapabilitiesRequest (
            byte _channelNumber,
            byte _privilegeLevel,
            boolean _extendedCapabilities)
    {
        // NetFn 0x06, LUN 0, command 0x38.
        super( (byte) 6,
               (byte) 0,
               (byte) 56);

        channelNumber = _channelNumber;
        privilegeLevel = _privilegeLevel;
        extendedCapabilities = _extendedCapabilities;
    }

    /**
     * Use this constructor if you are getting channel capabilities for the
     * channel on which you are communicating.
     */
    public GetChannelAuthCapabilitiesRequest (byte _privilegeLevel, boolean _extendedCapabilities)
    {
        // 0x0E addresses the channel the request travels on.
        this(CHANNEL_THIS_CHANNEL, _privilegeLevel, _extendedCapabilities);
    }

    /**
     * Use this constructor if you are getting channel capabilities for the
     * channel on which you are communicating, at privilege level 4.
     */
    public GetChannelAuthCapabilitiesRequest (boolean _extendedCapabilities)
    {
        this(CHANNEL_THIS_CHANNEL, (byte) 4, _extendedCapabilities);
    }

    /**
     * Fill in the data for this command message.
     */
    public void fillInData (byte[] data, int offset)
    {
        // The channel has to be written before the OR below, which sets bit 7 of the same byte.
        data[offset + OFFSET_CHANNEL] = channelNumber;

        if (extendedCapabilities)
        {
            // Bit 7 of the channel byte asks for the IPMI 2.0 extended data, so the channel number
            // must fit in the lower seven bits.
            data[offset + OFFSET_CHANNEL] |= IPMI_EXTCAP_REQ;
        }

        data[offset + OFFSET_PRIVILEGE_LEVEL] = privilegeLevel;
    }

    /**
     * Get the data length for this command message.
     */
    public int getDataLength ()
    {
        // Two bytes: channel, then privilege level.
        return (LENGTH);
    }

    /*
     * Data local to this command frame.
     */

    /**
     * Channel-specific fields.
     */
    protected final byte channelNumber;

    /**
     * Privilege level required.
     */
    protected final byte privilegeLevel;

    /**
     * True if extended (IPMI 2.0) capabilities are needed.
     */
    protected final boolean extendedCapabilities;

    /**
     * 'This' channel identifier.
     */
    public static final byte CHANNEL_THIS_CHANNEL = (byte) 0x0e;

    /**
     * Extended Capabilities Request bit mask.
     */
    public static final byte IPMI_EXTCAP_REQ = (byte) 0x80;

    /*
     * Offsets of various fields within the command buffer.
     */

    /**
     * Offset of channel field.
     */
    protected static final int OFFSET_CHANNEL  = 0;

    /**
     * Offset of privilege level field.
     */
    protected static final int OFFSET_PRIVILEGE_LEVEL = 1;

    /**
     * Length of command.
     */
    protected static final int LENGTH = 2;
}
