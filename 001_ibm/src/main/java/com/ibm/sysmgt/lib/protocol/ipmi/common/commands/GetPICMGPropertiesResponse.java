package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Get PICMG Properties command response.
 *
 * This task retrieves some general information about the device.
 *
 */

public class GetPICMGPropertiesResponse
    extends IPMIResponse
{

    //########################################################################
    //  DATA OFFSETS
    //########################################################################

    // calculated from beginning of IPMI response (beyond the IPMI header).

    //PICMG IDENTIFIER
     protected static final int OFFSET_PICMG_IDENTIFIER = 0;  // PICMG Specific
     /**
      * Accessors read offsets 0 to 3 past responseOffset.
      */
     protected static final int OFFSET_PICMG_VERSION = 1;     //Version Specific
     protected static final int OFFSET_MAX_FRUS = 2;     //Version Specific
     protected static final int OFFSET_FRU_ID = 3;     //Version Specific



    //########################################################################
    //  PUBLIC METHODS
    //########################################################################

    //---------------------------------------------------------------------------------
    /**
     * getInstance method that returns the Specific command reference if the
     * given generic IPMIResponse object is a valid object of this type.
     *
     * @param genericResp the generic IPMIResponse for which the specific command
     * reference is returned
     * @return the specific command reference
     * @exception CmdMismatchException if this is the wrong response for this command.
     * @exception SPException any exception that might occur during the
     * translation of this completion code into one of the defined exceptions.
     */
    public static GetPICMGPropertiesResponse getInstance
    ( IPMIResponse genericResp )
    throws SPException
    {
        // GetPICMGAddressInfoResponse uses command 0x01 under the same NetFn, so this check tells
        // the two responses apart.
        if ( genericResp.getNetFn() !=
             (byte)0x2D ||
             genericResp.getCmd() !=
             (byte)0x00 )
        {
            throw new CmdMismatchException();
        }

        GetPICMGPropertiesResponse resp =
            new GetPICMGPropertiesResponse( genericResp );
        // The completion code is checked first, so an error response reports its code rather than
        // an invalid length.
        resp.cmdSpecificCompletionCodeToException();

        int respLength = genericResp.getResponseLength();
        // The same minimum of 11 as the address info response, although the accessors here read
        // only up to offset 3.
        if(respLength < 11)
        {
            throw new CmdInvalidException("invalid response length: " +
                                          respLength);
        }

        return resp;
    }

    /**
     * constructor
     */
    public GetPICMGPropertiesResponse( IPMIResponse resp )
    {
        super( resp );
    }

    //---------------------------------

    /**
     * catches any command specific completion codes. Typically, some of the
     * IPMI command completion codes have server specific implementations. For
     * any given specific instance this will hold should test for those
     * specific codes, and deviate appropriately.
     * @exception SPException if the completion status is not 0x00
     */
    public void cmdSpecificCompletionCodeToException()
    throws SPException
    {
        // Translation is delegated to GetDeviceIDResponse, not to this class's own empty
        // completionCodeToException.
        GetDeviceIDResponse.completionCodeToException( getCompletionCode() );

        super.cmdSpecificCompletionCodeToException();
    }

    //---------------------------------

    /**
     * Static completion code translation; this command defines no specific
     * completion codes, so nothing is thrown.
     * @param code a completion status byte.
     * @exception SPException declared for subclasses
     */
    public static void completionCodeToException( byte code )
    throws SPException
    {
    }

    // Please note that the response data offset is already added in to access the data.

    public byte getPICMGIdentifier()

    {
		int offset = responseOffset + OFFSET_PICMG_IDENTIFIER;
		 return responseData[offset];
    }

    public byte getPICMGVersion()
    {
		int offset = responseOffset + OFFSET_PICMG_VERSION;
		return responseData[offset];
    }

    /**
     * Returned as a raw signed byte, so counts above 127 come back negative.
     */
    public byte getPICMGMaxFRUIDS()
    {
		int offset = responseOffset + OFFSET_MAX_FRUS;
    		return responseData[offset];
    }

     public byte getPICMGFRUID()
    {
		int offset = responseOffset + OFFSET_FRU_ID;
    		return responseData[offset];
    }

}
