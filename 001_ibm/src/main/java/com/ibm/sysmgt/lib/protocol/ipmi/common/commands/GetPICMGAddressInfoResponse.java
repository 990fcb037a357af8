package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Get PICMG Address Info command response.
 *
 * This task retrieves address information about the device.
 *
 */

public class GetPICMGAddressInfoResponse
    extends IPMIResponse
{

    //########################################################################
    //  DATA OFFSETS
    //########################################################################

    // calculated from beginning of IPMI response (beyond the IPMI header).

     protected static final int OFFSET_PICMG_IDENTIFIER = 0;  // PICMG Specific

     // byte 1: carrier hardware address, byte 2: carrier IPMB address
     
     protected final static int OFFSET_CARRIER_HW_ADDRESS = 0x01;
     /**
      * Offset 3 is not read by any accessor.
      */
     protected final static int OFFSET_CARRIER_IPMB_ADDRESS = 0x02;
     
     // byte 4: FRU device id
     
     protected final static int OFFSET_FRU_DEV_ID = 0x04;
     
     // byte 5: site id
     
     protected final static int OFFSET_SITE_ID = 0x05;
     
     // byte 6: site type

     protected static final int OFFSET_SITE_TYPE    = 0x06;     	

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
    public static GetPICMGAddressInfoResponse getInstance
    ( IPMIResponse genericResp )
    throws SPException
    {
        // GetPICMGPropertiesResponse uses command 0x00 under the same NetFn; Get Address Info
        // is command 0x01, so this check tells the two responses apart.
        if ( genericResp.getNetFn() !=
             (byte)0x2D ||
             genericResp.getCmd() !=
             (byte)0x01 )
        {
            throw new CmdMismatchException();
        }

        GetPICMGAddressInfoResponse resp =
            new GetPICMGAddressInfoResponse( genericResp );
        // The completion code is checked before the length, so an error response reports its code
        // rather than an invalid length.
        resp.cmdSpecificCompletionCodeToException();

        int respLength = genericResp.getResponseLength();
        // Accessors read no further than offset 6 past responseOffset. The check applies to the
        // whole length reported by getResponseLength.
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
    public GetPICMGAddressInfoResponse( IPMIResponse resp )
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
        // Translation is delegated to GetDeviceIDResponse, not to this class's own
        // completionCodeToException, which throws nothing.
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
		// All accessors return raw signed bytes, so values of 0x80 and above come back negative.
		int offset = responseOffset + OFFSET_PICMG_IDENTIFIER; 
		 return responseData[offset];
    }
    
    public byte getCarrierHardwareAddress()
    {
		int offset = responseOffset + OFFSET_CARRIER_HW_ADDRESS; 
		return responseData[offset];
    }
    
    public byte getCarrierIPMBAddress()
    {
		int offset = responseOffset + OFFSET_CARRIER_IPMB_ADDRESS; 
    	return responseData[offset];
    }

     public byte getFRUDeviceId()
    {
		int offset = responseOffset + OFFSET_FRU_DEV_ID; 
		return responseData[offset];
    }
    
    public byte getSiteId()
    {
    	int offset = responseOffset + OFFSET_SITE_ID; 
    		return responseData[offset];
    }
    
    public byte getSiteType()
    {
    	int offset = responseOffset + OFFSET_SITE_TYPE; 
    		return responseData[offset];
    }

}
