package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * LEDStatusResponse represents the response to the OEM LED status command.
 * 
 */
public class LEDStatusResponse extends IPMIResponse
{
    //////////////////////////////////////////////////////////////////////////
    /////////// -----  public methods and constants --------------///////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * Create an LED response command from a generic IPMI response.
     * 
     * @param genericResponse A generic IPMI response object known to be a LED
     * response.
     * 
     * @return A LEDStatusResponse Object or an exception if the wrong type of
     * response is passed in.
     * 
     * @throws SPException
     */
    public static LEDStatusResponse getInstance(IPMIResponse genericResponse) 
        throws SPException
    {
        final String logPrefix = "LIB - IPMI.CMDS - SetBlueLightResponse.getInstance()";

        // Only a response with NetFn 0x3B and command 0xC0 is accepted. Anything else raises
        // CmdMismatchException before any data is read.
        if (genericResponse.getNetFn() != (byte)0x3B
            || genericResponse.getCmd() != (byte)0xC0)
        {
            throw new CmdMismatchException();
        }
        LEDStatusResponse resp = new LEDStatusResponse(genericResponse);
        // The completion code is checked before the data dump below, so an error response throws
        // without its data being logged.
        resp.cmdSpecificCompletionCodeToException();

        ASMLog.verbose.println("LEDRequestResponse::getInstance() CompletionCode " + resp.getCompletionCode());
        byte[] respData = resp.getResponseData();
        ASMLog.verbose.print("LEDRequestResponse.getInstance() respData=");
        for(int i=0 ; i< respData.length ; i++)
            ASMLog.verbose.print("["+i+"]"+respData[i]);
        ASMLog.verbose.println("");
        
        return resp;
    }

    public boolean ledIsOn() 
    {
        // Reads the second data byte past responseOffset, so the response must carry at least two
        // data bytes. 0xFF means on.
        return responseData[responseOffset + DUTY_CYCLE_OFFSET] == ON_VALUE;
    }

    public boolean ledIsOff() 
    {
        // 0x00 means off.
        return responseData[responseOffset + DUTY_CYCLE_OFFSET] == OFF_VALUE;
    }

    /**
     * Any duty-cycle value other than 0x00 or 0xFF, such as 0x80, counts as blinking.
     */
    public boolean ledIsBlinking()
    {
        return !ledIsOff() && !ledIsOn();
    }
    
    //////////////////////////////////////////////////////////////////////////
    /////////// -----  protected stuff ---------------------------///////////
    //////////////////////////////////////////////////////////////////////////

    protected final int DUTY_CYCLE_OFFSET = 1;

    protected final byte ON_VALUE = (byte) 0xFF;

    protected final byte OFF_VALUE = (byte) 0x00;

    /**
     * Constructor protected.
     * 
     * @param response A LED Status command response object.
     */
    protected LEDStatusResponse(IPMIResponse response)
    {
        super(response);
    }// end LEDStatusResponse(IPMIResponse)
}
