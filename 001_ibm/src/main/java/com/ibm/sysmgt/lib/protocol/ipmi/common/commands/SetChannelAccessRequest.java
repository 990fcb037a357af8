/*
 * Builds the three-byte payload of a set-channel-access request: a channel number, an access byte
 * and a privilege-limit byte. Each constructor packs the caller's flags into those two bytes once.
 * fillInData later copies the stored values into the outgoing buffer at the offset the caller
 * gives, and getDataLength always reports three bytes. The first constructor leaves the privilege
 * limit unchanged, the second leaves access unchanged, and the third changes both with the same
 * volatile or non-volatile choice.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class SetChannelAccessRequest extends IPMIRequest
{
    // ipmi request/reponse related constants
    protected static final int LENGTH_DATA = 3;

    protected static final int CHANNEL_NUMBER_OFFSET = 0; // 0-7bits: channel no.

    protected static final int CHANNEL_ACCESS_OFFSET = 1; // 0-7 bits: access mode
    protected static final int CHANNEL_PRIV_LVL_LIMIT_OFFSET = 2; // 0-7bits: priv

    /**
     * The top two bits of the access byte choose whether and where the change is stored: 00 leaves
     * the access settings unchanged, 01 is non-volatile and 10 is volatile.
     */
    protected static final byte CHANNEL_ACCESS_CHANGE_MASK = (byte)0xC0;     // 1100 0000b
    protected static final byte CHANNEL_ACCESS_NO_CHANGE = (byte)0x00;
    protected static final byte CHANNEL_ACCESS_CHANGE_NON_VOLATILE = (byte)0x40; // stored in non-volatile storage only
    protected static final byte CHANNEL_ACCESS_CHANGE_VOLATILE = (byte)0x80; // stored in volatile storage only
    protected static final byte CHANNEL_ACCESS_PEF_ALERTING_DISABLED = (byte)0x20; // PEF alerting
    
    protected static final byte CHANNEL_ACCESS_MSG_AUTH_DISABLED = (byte)0x10;       // 0001 0000b
    
    protected static final byte CHANNEL_ACCESS_USER_LVL_AUTH_DISABLED = (byte)0x08;  // 0000 1000b
    
    /**
     * Only the low three bits carry the access mode. The constructors mask the caller's accessMode
     * with this before merging, so stray high bits cannot flip the flag bits above.
     */
    protected static final byte CHANNEL_ACCESS_MODE_MASK = (byte)0x07;               // 0000 0111b
    protected static final byte CHANNEL_ACCESS_MODE_DISABLED = (byte)0x00;           // not available for access
    protected static final byte CHANNEL_ACCESS_MODE_PREBOOT_ONLY = (byte)0x01; // only available during pre-boot
    protected static final byte CHANNEL_ACCESS_MODE_ALWAYS_AVAIL = (byte)0x02; // available all the time, BMC's auth
    protected static final byte CHANNEL_ACCESS_MODE_SHARED = (byte)0x03; // shared with system's serial port

    protected static final byte CHANNEL_PRIV_LVL_LIMIT_CHANGE_MASK = (byte)0xC0;
    protected static final byte CHANNEL_PRIV_LVL_LIMIT_NO_CHANGE = (byte)0x00;
    protected static final byte CHANNEL_PRIV_LVL_LIMIT_CHANGE_NON_VOLATILE = (byte)0x40;
    protected static final byte CHANNEL_PRIV_LVL_LIMIT_CHANGE_VOLATILE = (byte)0x80;
    /**
     * The privilege limit occupies the low nibble, and the top two bits use the same no-change,
     * non-volatile and volatile encoding as the access byte.
     */
    protected static final byte CHANNEL_PRIV_LVL_LIMIT_MASK = (byte)0x0F;

    protected byte channel;
    protected byte channelAccess;
    protected byte channelPrivLvlLimit;

    public SetChannelAccessRequest(byte channel,
                                   boolean setVolatile,
                                   boolean enablePEFalerting,
                                   boolean enableMsgAuth,
                                   boolean enableUserLvlAuth,
                                   byte accessMode)
    {
        super((byte)0x06,
              (byte)0x00,
              (byte)0x40);

        this.channel = channel;

        if(setVolatile)
            channelAccess = CHANNEL_ACCESS_CHANGE_VOLATILE;
        else
            channelAccess = CHANNEL_ACCESS_CHANGE_NON_VOLATILE;
        
        // The flag bits mean disabled when set, so each enable argument is inverted and passing
        // false sets the bit. Example: setVolatile true, all enables true and accessMode 0x02 give
        // 0x80 | 0x02 = 0x82; setVolatile false, PEF alerting off and accessMode 0x0A give 0x40 |
        // 0x20 | 0x02 = 0x62.
        if(!enablePEFalerting)
            channelAccess |= CHANNEL_ACCESS_PEF_ALERTING_DISABLED;

        if(!enableMsgAuth)
            channelAccess |= CHANNEL_ACCESS_MSG_AUTH_DISABLED;

        if(!enableUserLvlAuth)
            channelAccess |= CHANNEL_ACCESS_USER_LVL_AUTH_DISABLED;

        channelAccess |= accessMode & CHANNEL_ACCESS_MODE_MASK;

        // A zero privilege byte is the no-change encoding, so this constructor changes access
        // only.
        channelPrivLvlLimit = CHANNEL_PRIV_LVL_LIMIT_NO_CHANGE;
    }

    public SetChannelAccessRequest(byte channel,
                                   boolean setVolatile,
                                   byte privLvlLimit)
    {
        super((byte)0x06,
              (byte)0x00,
              (byte)0x40);

        this.channel = channel;

        // A zero access byte is the no-change encoding, so only the privilege limit is updated.
        // Example: setVolatile false and privLvlLimit 0x14 give 0x40 | (0x14 & 0x0F) = 0x44.
        channelAccess = CHANNEL_ACCESS_NO_CHANGE;

        if(setVolatile)
            channelPrivLvlLimit = CHANNEL_PRIV_LVL_LIMIT_CHANGE_VOLATILE;
        else
            channelPrivLvlLimit = CHANNEL_PRIV_LVL_LIMIT_CHANGE_NON_VOLATILE;

        channelPrivLvlLimit |= privLvlLimit & CHANNEL_PRIV_LVL_LIMIT_MASK;
    }

    public SetChannelAccessRequest(byte channel,
                                   boolean setVolatile,
                                   boolean enablePEFalerting,
                                   boolean enableMsgAuth,
                                   boolean enableUserLvlAuth,
                                   byte accessMode,
                                   byte privLvlLimit)
    {
        super((byte)0x06,
              (byte)0x00,
              (byte)0x40);

        this.channel = channel;

        if(setVolatile)
            channelAccess = CHANNEL_ACCESS_CHANGE_VOLATILE;
        else
            channelAccess = CHANNEL_ACCESS_CHANGE_NON_VOLATILE;
        
        if(!enablePEFalerting)
            channelAccess |= CHANNEL_ACCESS_PEF_ALERTING_DISABLED;

        if(!enableMsgAuth)
            channelAccess |= CHANNEL_ACCESS_MSG_AUTH_DISABLED;

        if(!enableUserLvlAuth)
            channelAccess |= CHANNEL_ACCESS_USER_LVL_AUTH_DISABLED;

        channelAccess |= accessMode & CHANNEL_ACCESS_MODE_MASK;

        // The same setVolatile choice drives both bytes, so this constructor cannot store access
        // and privilege limit in different places.
        if(setVolatile)
            channelPrivLvlLimit = CHANNEL_PRIV_LVL_LIMIT_CHANGE_VOLATILE;
        else
            channelPrivLvlLimit = CHANNEL_PRIV_LVL_LIMIT_CHANGE_NON_VOLATILE;

        channelPrivLvlLimit |= privLvlLimit & CHANNEL_PRIV_LVL_LIMIT_MASK;
    }

    public void fillInData(byte data[], int offset)
    {
        int off = offset;

        // The caller's buffer must hold at least offset + 3 bytes, and the channel is written as
        // given, without masking.
        data[off + CHANNEL_NUMBER_OFFSET] = channel;
        data[off + CHANNEL_ACCESS_OFFSET] = channelAccess;
        data[off + CHANNEL_PRIV_LVL_LIMIT_OFFSET] = channelPrivLvlLimit;
    }

    public int getDataLength()
    {
        int length = LENGTH_DATA;

        return length;
    }
}
