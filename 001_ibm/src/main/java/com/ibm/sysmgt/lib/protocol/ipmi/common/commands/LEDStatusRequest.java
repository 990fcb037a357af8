package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.debug.ASMLog;

/**
 * request to get the LED Status
 */
public class LEDStatusRequest
    extends IPMIRequest
{

    protected byte[] ledId = null;
    /**
     * Length of data passed through this request
     */
    protected final static int LENGTH_DATA               = 2;
    
    /**
     * Constructor
     * @throws DataInvalidException if ledId is not 2 bytes long
     */
    public LEDStatusRequest( byte[] ledId ) throws DataInvalidException
    {
        super( (byte)0x3A, (byte)0x00, (byte)0xC0 );

        ASMLog.verbose.println ("LEDRequestRequest.LEDStatusRequest-");
        
        // Exactly 2 id bytes are required. A null ledId throws NullPointerException here.
        if ( ledId.length != 2 )
        	throw new DataInvalidException( "ledId length should be 2, actual length of ledId was " + ledId.length );
        this.ledId= ledId;
    }
    
    public int getDataLength()
    {
        // Matches the 2-byte ledId enforced in the constructor.
        return LENGTH_DATA;
    }
    
    public void fillInData( byte[] data, int offset )
    {
        // Sends only the id bytes, with no state byte, unlike LEDRequestRequest.
        for (int i=0; i<ledId.length; i++)
            data[offset++]= ledId[i];
    }
}
