package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get PICMG Address Info command.
 *
 * This task retrieves address information about the device.
 *
 */

public class GetPICMGAddressInfoRequest
    extends IPMIRequest
{

    //########################################################################
    //  DATA OFFSETS
    //########################################################################

    // calculated from beginning of IPMI request (beyond the IPMI header).

    protected static final int OFFSET_PICMG_IDENTIFIER    = 0;

    /**
     * The two payload forms share offset 0. The FRU device id form fills offsets 0 and 1. The
     * physical address form fills offsets 0 and 2 to 4, and offset 1 stays at the array's default
     * of 0.
     */
    protected static final int OFFSET_PICMG_FRU_DEV_ID = 1;
    protected static final int OFFSET_PICMG_ADDRESS_KEY_TYPE = 2;
    protected static final int OFFSET_PICMG_ADDRESS_KEY = 3;
    protected static final int OFFSET_PICMG_SITE_TYPE = 4;

    //########################################################################
    //  DATA LENGTHS
    //########################################################################

    // calculated based on the command as described by the offsets and the
    // length of a single command.

    protected static final int LENGTH_USING_FRU_DEV_ID      = 2;
    /**
     * These lengths match the array sizes the constructors allocate.
     */
    protected static final int LENGTH_USING_PHYSICAL_ADDRESS = 5;
    //########################################################################
    //  BEGIN CONSTANT FIELDS
    //########################################################################

    /**
     * picmg id
     */
    public static final byte PICMG_IDENTIFIER     = (byte)0x00;

    public static final byte PICMG_ADDRESS_KEY_TYPE = (byte)0x03;
    
    public static final byte PICMG_SITE_TYPE_AMC    = (byte)0x07;

    //########################################################################
    //  BEGIN CLASS FIELDS
    //########################################################################

    // request payload, either the FRU device id form or the physical address form
    byte [] payload;


    //########################################################################
    //  PUBLIC METHODS
    //########################################################################

    /**
     * constructor
     */
    public GetPICMGAddressInfoRequest( byte ident, byte id  )
    {
        super( (byte)0x2C,(byte)0x00, (byte)0x01 );

        // FRU device id form, which is LENGTH_USING_FRU_DEV_ID bytes long.
        payload = new byte[2];
        payload[OFFSET_PICMG_IDENTIFIER] = ident;
        payload[OFFSET_PICMG_FRU_DEV_ID] = id;
    }

    /**
     * constructor
     */
    public GetPICMGAddressInfoRequest( byte ident, byte keyType, byte key,  byte siteType )
    {
        super( (byte)0x2C,(byte)0x00, (byte)0x01 );

        
        // Physical address form, which is LENGTH_USING_PHYSICAL_ADDRESS bytes long. Offset 1 is
        // never written, so it is sent as 0.
        payload = new byte[5];

        payload[OFFSET_PICMG_IDENTIFIER] = ident;
        payload[OFFSET_PICMG_ADDRESS_KEY_TYPE] = keyType;
        payload[OFFSET_PICMG_ADDRESS_KEY] = key;
        payload[OFFSET_PICMG_SITE_TYPE] = siteType;
    }

    //---------

    /**
     * the data length of the request, which is used by RequestHelper to 
     * append the appropriate checksums.
     * @return length of data for the request payload
     */
    public int getDataLength()
    {
        // Returns 2 or 5 depending on which constructor built the request.
        return payload.length;
    }
    //---------

    /**
     * fills the data, offset by the IPMIRequest function by the offset given, 
     * with the appropriate data.
     * @param data the byte array data object, returned from a call to 
     * getRequestData() in IPMIManager.
     * @param offset the offset in that array to start placing the data 
     * of the request.
     */
    public void fillInData( byte[] data, int offset )
    {
        // The whole payload is copied, so data must have room for payload.length bytes starting at
        // offset.
        System.arraycopy( payload,0,data,offset+OFFSET_PICMG_IDENTIFIER, payload.length );
    }

}
