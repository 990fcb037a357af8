/*
 * Turns a generic IPMI response into a set-channel-access response. getInstance checks the
 * function and command codes and checks that a successful reply carries no data. It then wraps the
 * reply and converts failure completion codes into exceptions, handling the two command-specific
 * codes here before the base class mapping runs.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

public class SetChannelAccessResponse extends IPMIResponse
{
    // ipmi request/reponse related constants
    public static final byte COMPL_CODE_NOT_SUPPORTED_ON_CHANNEL = (byte)0x82;     // 1000 0010b
    public static final byte COMPL_CODE_ACCESS_MODE_NOT_SUPPORTED = (byte)0x83;

    protected static final int LENGTH_DATA = 0;

    public static SetChannelAccessResponse getInstance(
                                         IPMIResponse genericResp) 
        throws SPException
    {
        if(genericResp.getNetFn() != (byte)0x07 ||
           genericResp.getCmd() != (byte)0x40)
            throw new CmdMismatchException();
  
        // Length is checked only on success; an error reply skips this check and is reported
        // through its completion code instead.
        if(genericResp.getCompletionCode() == (byte)0x00)
        {
            if(genericResp.getResponseLength() != LENGTH_DATA)
                throw new CmdInvalidException("SetChannelAccessResponse() " +
                                              "invalid response length");
        }
        SetChannelAccessResponse resp = new SetChannelAccessResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();

        return resp;
    }

    protected SetChannelAccessResponse(IPMIResponse resp)
    {
        super(resp);
    }

    /**
     * Command-specific codes are checked first so that 0x82 and 0x83 raise their own exceptions
     * rather than reaching the base class handling.
     */
    public void cmdSpecificCompletionCodeToException()
        throws SPException
    {
        completionCodeToException(getCompletionCode());

        super.cmdSpecificCompletionCodeToException();
    }

    public static void completionCodeToException(byte ccode)
        throws SPException
    {
        final String logPrefix = "LIB - IPMI - SetChannelAccessResponse.completionCodeToException()";

        // Codes other than the two listed fall out of the switch, and the method returns normally,
        // leaving them to the caller.
        switch((ccode)) 
        {
            case COMPL_CODE_NOT_SUPPORTED_ON_CHANNEL:
                ASMLog.warning.println(logPrefix + 
                                       " set channel access command is not " +
                                       "supported on the specified channel.");
                throw new CmdUnsupportedException("set channel access command is not supported on the specified channel");

            case COMPL_CODE_ACCESS_MODE_NOT_SUPPORTED:
                ASMLog.warning.println(logPrefix + " specified access mode is not supported");
                throw new CmdInvalidException("specified access mode is not supported");

            // fall thru if there are no additional IPMC compl codes to check.
        }
    }
}
