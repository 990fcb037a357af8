package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get PICMG Properties command.
 *
 * This task retrieves some general information about the device.
 *
 */

public class GetPICMGPropertiesRequest
    extends IPMIRequest
{

    //########################################################################
    //  DATA OFFSETS
    //########################################################################

    // calculated from beginning of IPMI request (beyond the IPMI header).

    protected static final int PICMG_IDENTIFIER_OFFSET    = 0;

    //########################################################################
    //  DATA LENGTHS
    //########################################################################

    // calculated based on the command as described by the offsets and the
    // length of a single command.

    protected static final int LENGTH_DATA = 1;


    //########################################################################
    //  BEGIN CONSTANT FIELDS
    //########################################################################

    public static final byte PICMG_IDENTIFIER     = (byte)0x00;

    //########################################################################
    //  BEGIN CLASS FIELDS
    //########################################################################

    // PICMG identifier sent in the request
    byte identifier;

    //########################################################################
    //  PUBLIC METHODS
    //########################################################################

    /**
     * constructor
     */
    public GetPICMGPropertiesRequest( final byte ident )
    {
        // Same NetFn as GetPICMGAddressInfoRequest, which is command 0x01.
        super( (byte)0x2C,(byte)0x00, (byte)0x00 );

        identifier = ident;
    }

    //---------

    /**
     * the data length of the request, which is used by RequestHelper to
     * append the appropriate checksums.
     * @return length of data for the request payload
     */
    public int getDataLength()
    {
        // Always 1 byte, the identifier alone.
        return GetPICMGPropertiesRequest.LENGTH_DATA;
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
        // Only the single identifier byte is written at offset.
        data[offset + PICMG_IDENTIFIER_OFFSET] = identifier;
    }
}
