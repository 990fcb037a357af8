/*
 * Wraps a generic IPMI response to the Get Channel Access command and decodes its two data bytes.
 * getInstance checks the NetFn and command, checks the length on success, builds the object and
 * turns command-specific completion codes into exceptions. The accessors then read the access byte
 * at offset 0 and the privilege byte at offset 1, both relative to responseOffset.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class GetChannelAccessResponse extends IPMIResponse
{


    public static GetChannelAccessResponse getInstance( IPMIResponse genericResp)
       throws SPException
    {

        // A NetFn other than 7 or a command other than 65 (0x41) means the generic response
        // belongs to another command, so it is rejected.
        if ( genericResp.getNetFn() != (byte) 7 ||
            genericResp.getCmd() != (byte) 65 ) {

            throw new CmdMismatchException();
        }

        // The length is enforced only for completion code 0, so an error reply of any length still
        // reaches the completion-code mapping below.
        if ( genericResp.getCompletionCode() == 0 &&
            genericResp.getResponseLength() != LENGTH_DATA ) {
            throw new CmdInvalidException( "GetChannelAccessResponse() invalid response length" );
        }

        /* create this channels response object */
        GetChannelAccessResponse myresp = new GetChannelAccessResponse( genericResp );

        myresp.cmdSpecificCompletionCodeToException();

        return myresp;
    }

    public GetChannelAccessResponse( IPMIResponse resp)
    {
        super( resp);
    }

    /**
     *
     *     True if enabled; false if disabled
     */
    public boolean isAlertingEnabled ()
    {
        // The three flag bits in the access byte mean disabled when set, so each of these tests
        // returns true when its bit is clear. For example, access byte 0x22 has 0x20 set, so
        // alerting reads as disabled.
        return (responseData[responseOffset + OFFSET_ACCESS] & MASK_ALERT_DISABLED)
                        != MASK_ALERT_DISABLED;
    }

    public boolean isPerMessageAuthEnabled ()
    {
        return (responseData[responseOffset + OFFSET_ACCESS] & MASK_PER_MSG_AUTH_DISABLED)
                        != MASK_PER_MSG_AUTH_DISABLED;
    }

    public boolean isUserLevelAuthEnabled ()
    {
        return (responseData[responseOffset + OFFSET_ACCESS] & MASK_USER_AUTH_DISABLED)
                        != MASK_USER_AUTH_DISABLED;
    }

    public boolean isAccessDisabled ()
    {
        // Bits 0 to 2 hold the access mode. Byte 0x22 masks to 2, which matches
        // MASK_ACCESS_MODE_ALWAYS, while values 4 to 7 match none of the four mode tests.
        return (responseData[responseOffset + OFFSET_ACCESS] & MASK_ACCESS_MODE)
                        == MASK_ACCESS_MODE_DISABLED;
    }

    public boolean isAccessPreBootOnly ()
    {
        return (responseData[responseOffset + OFFSET_ACCESS] & MASK_ACCESS_MODE)
                        == MASK_ACCESS_MODE_PRE_BOOT;
    }

    public boolean isAccessAlwaysAvailable ()
    {
        return (responseData[responseOffset + OFFSET_ACCESS] & MASK_ACCESS_MODE)
                        == MASK_ACCESS_MODE_ALWAYS;
    }

    public boolean isAccessShared ()
    {
        return (responseData[responseOffset + OFFSET_ACCESS] & MASK_ACCESS_MODE)
                        == MASK_ACCESS_MODE_SHARED;
    }

    public byte getAccessMode()
    {
         return (byte)( responseData[responseOffset + OFFSET_ACCESS]
                       & MASK_ACCESS_MODE );
    }

    public byte getPrivilegeLevelLimit ()
    {
        // The privilege limit is the low nibble of the second data byte, so 0x14 yields 4.
        return (byte) (responseData[responseOffset + OFFSET_PRIV_LVL_LIMIT] & MASK_PRIV_LVL_LIMIT);
    }

    // out fields:  channel access
    protected static final int OFFSET_ACCESS = 0;
    protected static final int OFFSET_PRIV_LVL_LIMIT = 1;

    // channel access masks
    protected static final byte MASK_ALERT_DISABLED = (byte) 0x20;
    protected static final byte MASK_PER_MSG_AUTH_DISABLED = (byte) 0x10;
    protected static final byte MASK_USER_AUTH_DISABLED = (byte) 0x08;
    protected static final byte MASK_ACCESS_MODE = (byte) 0x07;
        protected static final byte MASK_ACCESS_MODE_DISABLED = (byte) 0x00;
        protected static final byte MASK_ACCESS_MODE_PRE_BOOT = (byte) 0x01;
        protected static final byte MASK_ACCESS_MODE_ALWAYS = (byte) 0x02;
        protected static final byte MASK_ACCESS_MODE_SHARED = (byte) 0x03;

    // other masks
    protected static final byte MASK_PRIV_LVL_LIMIT = (byte) 0x0F;

    protected static final int LENGTH_DATA = 2;
}
