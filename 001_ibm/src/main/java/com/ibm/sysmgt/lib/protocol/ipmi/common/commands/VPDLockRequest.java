/*
 * Builds a request carrying a single lock-state byte, preceded by a three-byte IANA number when
 * the two-argument constructor is used.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class VPDLockRequest extends IPMIRequest
{
    // ipmi request/reponse related constants
    public static final byte STATE_UNLOCKED = (byte)0x00; 
    public static final byte STATE_LOCKED = (byte)0x01;

    protected static final int LENGTH_DATA_WITHOUT_IANA = 1;
    protected static final int LENGTH_DATA_WITH_IANA = 4;

    /**
     * The value -1 means no IANA number and selects the one-byte payload; a caller passing -1
     * explicitly gets the same short form.
     */
    protected int iana = -1;
    protected byte state;

    public VPDLockRequest(byte state)
    {
        super((byte)0x3A, 
              (byte)0x00,
              (byte)0x62);

        this.state = state;
    }

    public VPDLockRequest(int iana, byte state)
    {
        super((byte)0x3A, 
              (byte)0x00,
              (byte)0x62);

        this.iana = iana;
        this.state = state;
    }

    public int getDataLength()
    {
        int length = LENGTH_DATA_WITHOUT_IANA;
    
        if(iana != -1)
            length = LENGTH_DATA_WITH_IANA;

        return length;
    }

    public void fillInData(byte data[], int offset)
    {
        int off = offset;

        // IANA number, least significant byte first
        if(iana != -1)
        {
            // Only the low three bytes of iana are sent, lowest first. Example: 0x000A0B0C is
            // written as 0x0C, 0x0B, 0x0A, with the state byte in the fourth position.
            data[off++] = (byte)((iana) );
            data[off++] = (byte)((iana) >> 8);
            data[off++] = (byte)((iana) >> 16);
        }

        data[off] = state;
    }
}
