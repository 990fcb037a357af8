package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.debug.ASMLog;

/**
 * this request is used to turn on/off or request the blinking of the particular LED
 */

public class LEDRequestRequest
    extends IPMIRequest
{
    public static final byte STATUS_OFF = 0x00;
    public static final byte STATUS_ON  = 0x01;
    /**
     * The cast is needed because 0x80 is outside Java's byte range, so the constant holds -128.
     */
    public static final byte STATUS_BLINK = (byte)0x80;

    protected final static int IDENTIFICATION_LED = 0x01;

    protected int lengthData;

    protected byte input;
    protected byte[] ledId = null;

    /**
     * Single-LED form, which always targets IDENTIFICATION_LED.
     */
    public LEDRequestRequest( byte state )
    {
        super((byte)0x3A, (byte)0x00,(byte)0x08);

        ASMLog.verbose.println("LEDRequestRequest.LEDRequestRequest-input data"+state);

        input = state;
        ledId = new byte[1];
        ledId[0] = IDENTIFICATION_LED;
        // One id byte plus the state byte.
        lengthData = 2;

    }

    /**
     * Constructor, customized version, to set the each LED state
     *
     * @param ledid character array is containing each LED identifier
     * @param state Each byte of LED status
     * @throws DataInvalidException if ledid is not 1 or 2 bytes long
     */
    public LEDRequestRequest( byte[] ledid, byte state) throws DataInvalidException
    {
        super((byte)0x3A, (byte)0x00, (byte)0x08 );

        ASMLog.verbose.println ("LEDRequestRequest.LEDRequestRequest-input data"+state);

        // Accepts 1 or 2 id bytes. A null ledid throws NullPointerException here.
        if( ledid.length < 1 || ledid.length > 2 )
            throw new DataInvalidException
            ( "ledid expected length is 1 or 2, actual length of ledid passed was " + ledid.length );
        input = state;
        // The caller's array is kept by reference, so changing it before sending changes the
        // request bytes.
        ledId = ledid;
        // Gives 2 or 3, the id bytes plus one state byte.
        lengthData = ledId.length + 1;
    }
    
    public int getDataLength()
    {
        return lengthData;
    }

    public void fillInData( byte[] data, int offset )
    {
        // Id bytes come first and the state byte follows the last one. For example, ids {0x01,
        // 0x02} with STATUS_BLINK are sent as 01 02 80.
        for (int i=0; i<ledId.length; i++)
            data[offset++]= ledId[i];
        data[offset]= input;
    }
}
