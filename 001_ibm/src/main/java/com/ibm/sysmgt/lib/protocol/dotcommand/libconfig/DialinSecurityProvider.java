/*
 * Reads and writes the SP's dial-in security settings as dot commands over the session's
 * SPCmdBase. A read formats one setting's command, sends it, checks that the reply names the same
 * command, decodes the reply data as an int, and stores it in a DialinSecuritySettings; for flag
 * settings, any nonzero value becomes true. A write encodes each non-null field as two bytes, one
 * byte or a 0/1 byte, depending on its type tag, sends it, and requires a reply for the same
 * command. Both paths first ask the session's SupportedCommands, so an unsupported command is
 * never sent: a read leaves that field null and a write does nothing. The constructor fills the
 * command list and the range table through initialize.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.DialinSecurityProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SP Dialin Security Class. 
 * 
 * @see Commands
 */
public class DialinSecurityProvider implements DialinSecurityProviderInterface 
{
    /**
     * Prefix for every verbose and error log line from this class, joined to the method name with
     * '::'.
     */
    private static final String CLASS_NAME = "DialinSecurityProvider";

    /**
    Contains list of dialin security commands
    */
    private List cmdList = null;
    /**
     * Maps each command array to its Range. Arrays use identity equality and hashing, so a lookup
     * matches only the same array instances taken from Commands.
     */
    private Map cmdRanges = null;

    /**
     * Type tags passed to sendWriteDotCommand that pick the encoding: 'bool' is one 0/1 byte,
     * 'int' is two bytes, and 'byte' is the low 8 bits of the value. They are matched
     * case-insensitively.
     */
    private static final String COMMAND_DATA_BOOLEAN = "bool";
    private static final String COMMAND_DATA_INT = "int";
    private static final String COMMAND_DATA_BYTE = "byte";
    
    /**
     * Carries each formatted command and returns the raw reply; it is set once in the constructor.
     */
    private SPCmdBase spComm = null;

    /**
     * Checked before every read and write; a command not listed here is logged and skipped rather
     * than sent.
     */
    private final SupportedCommands supportedCommands;

    /**
     * Uses the session's connection and its supported-command list. Commands the session does not
     * support are then skipped, not sent.
     */
    public DialinSecurityProvider(DCCommSession session) 
    {
        this.spComm = session.getBase();
        this.supportedCommands = session.getSupportedCommands();

        initialize();
    }

    /**
     * Issues one read per setting, each a separate round trip. Any SPException from a send or a
     * reply check aborts the whole call, so no partly filled result is returned.
     */
    public DialinSecuritySettings getDialinSecuritySettings() 
        throws SPException
    {
        final String methodName = "getDialinSecuritySettings";
                
        ASMLog.verbose.println(CLASS_NAME+"::"+methodName+" entered");

        DialinSecuritySettings security = new DialinSecuritySettings();

        // Integer settings are stored as read, including null when the command is unsupported.
        Integer value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_PERIOD);
        security.setPasswordExpirationPeriod(value);

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_DEFALT_PWD_EXPIRATION_ON_FIRST_LOGIN);
        // Flag commands answer with an integer: 0 becomes false and any other value becomes true,
        // so a reply of 1 or 2 both give true. The null check keeps the flag null for an
        // unsupported command.
        if (value != null)
        {
            if (value.intValue() == 0)
                security.setDefaultFirstLoginPasswordExpire(new Boolean(false));
            else
                security.setDefaultFirstLoginPasswordExpire(new Boolean(true));
        }

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_REUSE_CYCLE);
        security.setPasswordReuseCycle(value);

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_COMPLEX_PWD_RULE);
        if (value != null)
        {
            if (value.intValue() == 0)
                security.setComplexPasswordRule(new Boolean(false));
            else 
                security.setComplexPasswordRule(new Boolean(true));
        }

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_MIN_DIFF_PWD_CHARS);
        security.setMinDiffPasswordChars(value);

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_ON_FIRST_LOGIN);
        if (value != null)
        {
            if (value.intValue() == 0)
                security.setFirstLoginPasswordExpire(new Boolean(false));
            else
                security.setFirstLoginPasswordExpire(new Boolean(true));
        }

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD);
        security.setLoginInactivityAlertPeriod(value);

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD);
        security.setLoginInactivityDisablePeriod(value);

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_LOCKOUT_PERIOD);
        security.setLoginLockoutPeriod(value);


        // The security level is kept as a plain integer, not mapped to a flag.
        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_LEVEL);
        security.setDialinSecurityLevel(value);

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_REQUIRED);
        if (value != null)
        {
            if (value.intValue() == 0)
                security.setPasswordRequired(new Boolean(false));
            else
                security.setPasswordRequired(new Boolean(true));
        }

        value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_MAX_LOGIN_FAILURE);
        security.setMaxLoginFailure(value);

        ASMLog.verbose.println(CLASS_NAME+"::"+methodName+" exited");

        return security;
    }

    /**
     * Sends one write per non-null field, in the same order as the reads; a null field is not
     * sent. Each field's Java type must match its tag (Integer for int and byte, Boolean for
     * bool), or the cast in getWriteDotCommand throws ClassCastException. A failure partway leaves
     * the earlier writes already sent.
     */
    public void setDialinSecuritySettings(DialinSecuritySettings dialinSecuritySettings)
        throws SPException
    {
        final String methodName = "setDialinSecuritySettings";
        ASMLog.verbose.println(CLASS_NAME+"::"+methodName+" entered");
                
        // The expiration period uses the two-byte encoding, since its bound of 365 does not fit in
        // one byte.
        Object data = dialinSecuritySettings.getPasswordExpirationPeriod();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_PERIOD, 
                data, COMMAND_DATA_INT);

        data = dialinSecuritySettings.getDefaultFirstLoginPasswordExpire();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_DEFALT_PWD_EXPIRATION_ON_FIRST_LOGIN, 
                data, COMMAND_DATA_BOOLEAN);

        // The reuse cycle is bounded at 5, so the single-byte encoding is enough.
        data = dialinSecuritySettings.getPasswordReuseCycle();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_REUSE_CYCLE, 
                data, COMMAND_DATA_BYTE);

        data = dialinSecuritySettings.getComplexPasswordRule();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_COMPLEX_PWD_RULE, 
                data, COMMAND_DATA_BOOLEAN);

        data = dialinSecuritySettings.getMinDiffPasswordChars();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_MIN_DIFF_PWD_CHARS, 
                data, COMMAND_DATA_BYTE);

        data = dialinSecuritySettings.getFirstLoginPasswordExpire();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_ON_FIRST_LOGIN, 
                data, COMMAND_DATA_BOOLEAN);

        data = dialinSecuritySettings.getLoginInactivityAlertPeriod();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD, 
                data, COMMAND_DATA_INT);

        data = dialinSecuritySettings.getLoginInactivityDisablePeriod();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD, 
                data, COMMAND_DATA_INT);

        // The lockout period's bound of 2880 needs the two-byte encoding.
        data = dialinSecuritySettings.getLoginLockoutPeriod();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_LOCKOUT_PERIOD, 
                data, COMMAND_DATA_INT);

        data = dialinSecuritySettings.getDialinSecurityLevel();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_LEVEL, 
                data, COMMAND_DATA_BYTE);

        data = dialinSecuritySettings.getPasswordRequired();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_REQUIRED, 
                data, COMMAND_DATA_BOOLEAN);

        data = dialinSecuritySettings.getMaxLoginFailure();
        if (data != null)
            sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_MAX_LOGIN_FAILURE, 
                data, COMMAND_DATA_BYTE);
                
        ASMLog.verbose.println(CLASS_NAME+"::"+methodName+" exited");
    }

    
    /**
     * Builds the command list and the value ranges of the commands.
     */
    private void initialize() 
    {
        this.cmdList = new ArrayList();

        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_PERIOD);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_DEFALT_PWD_EXPIRATION_ON_FIRST_LOGIN);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_PWD_REUSE_CYCLE);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_COMPLEX_PWD_RULE);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_MIN_DIFF_PWD_CHARS);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_ON_FIRST_LOGIN);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_LOCKOUT_PERIOD);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_LEVEL);
        this.cmdList.add(Commands.SPC_DIALIN_SECURITY_PWD_REQUIRED);

        // Commands encoded as 'int' have bounds above 255 (365 or 2880), while those encoded as
        // 'byte' stay at 15 or less, matching the encodings chosen in setDialinSecuritySettings;
        // flag commands get 0 to 1.
        this.cmdRanges = new HashMap();
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_PERIOD, new Range(0, 365));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_DEFALT_PWD_EXPIRATION_ON_FIRST_LOGIN, new Range(0, 1));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_PWD_REUSE_CYCLE, new Range(0, 5));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_COMPLEX_PWD_RULE, new Range(0, 1));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_MIN_DIFF_PWD_CHARS, new Range(0, 15));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_ON_FIRST_LOGIN, new Range(0, 1));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD, new Range(0, 365));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD, new Range(0, 365));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_LOCKOUT_PERIOD, new Range(0, 2880));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_LEVEL, new Range(0, 2));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_PWD_REQUIRED, new Range(0, 1));
        this.cmdRanges.put(Commands.SPC_DIALIN_SECURITY_MAX_LOGIN_FAILURE, new Range(0, 10));
    }    

    /**
     * Pair of min and max bounds held in cmdRanges; the values are fixed at construction and only
     * read back through the getters.
     */
    private class Range
    {
        private int min = 0;
        private int max = 0;
        
        public Range(int min, int max)
        {
            this.min = min;
            this.max = max;
        }
        
        public int getMin()
        {
            return this.min;
        }
        
        public int getMax()
        {
            return this.max;
        }
    }

    /**
     * Returns the formatted read request, or null when the session does not support the command;
     * callers treat null as skipping that setting.
     */
    private byte[] getReadDotCommand(byte[] cmdBytes)
        throws SPCmdException 
    {
        byte[] cmd = null;

        if (! supportedCommands.isSupportedCommand(cmdBytes)) {
            ASMLog.warning.println("Dot command is not supported" + cmdBytes);
        } 
        else {
            cmd = CommandFormatter.format(cmdBytes);
        }
        return cmd;
    }

    /**
     * Encodes data according to dataType and formats a write request from the command and data
     * bytes, or returns null for an unsupported command. An unrecognised dataType leaves dataBytes
     * null, and that null is passed to CommandFormatter.format.
     */
    private byte[] getWriteDotCommand(byte[] cmdBytes, Object data, String dataType)
		throws SPCmdException
    {
        byte[] cmd = null;
        if (! supportedCommands.isSupportedCommand(cmdBytes)) {
            ASMLog.warning.println("Dot command is not supported " + cmdBytes);
        } 
        else {
            byte[] dataBytes = null;
            if (COMMAND_DATA_INT.equalsIgnoreCase(dataType) )
            {
                Integer intVal = (Integer)data;
                dataBytes = convertIntToBytes(intVal.intValue() );
            } 
            else if (COMMAND_DATA_BOOLEAN.equalsIgnoreCase(dataType) )
            {
                Boolean boolVal = (Boolean)data;
                dataBytes = convertBooleanToBytes(boolVal.booleanValue() );
            }
            else if (COMMAND_DATA_BYTE.equalsIgnoreCase(dataType) )
            {
                Integer byteVal = (Integer)data;
                dataBytes = convertIntToSingleByte(byteVal.intValue() );
            }	
           cmd = CommandFormatter.format(true, cmdBytes, dataBytes);
        }
        return cmd;
	}

    /**
     * A reply that fails CommandFormatter.validate raises CmdInvalidException here. A reply that
     * validates but names another command raises CmdMismatchException from
     * validateReturnDotCommand.
     */
    private int extractIntData(byte[] cmd, byte[] cmdBytes) 
        throws SPException 
    {
        if (! validateReturnDotCommand(cmd, cmdBytes) ) 
        {
            throw new CmdInvalidException("Invalid dot command " + cmd);
        }
        byte[] bytes = CommandFormatter.getData(cmd);
        return convertBytesToInt(bytes);
    }

    /**
     * Returns false only when CommandFormatter.validate rejects the packet; a valid packet for a
     * different command throws instead. A match needs sameCommand on the reformatted dot command
     * and equal bytes at the last index of cmdBytes.
     */
    private boolean validateReturnDotCommand(byte[] cmd, byte[] cmdBytes)
        throws SPException 
    {
        boolean validate = false;
        if (CommandFormatter.validate(cmd)) 
        {
            byte[] dotCmd = CommandFormatter.getDotCmdFromSLIMPkt(cmd);
            // Reply byte at the index of the request's last byte; for a 3-byte request, dotCmd[2]
            // is compared with cmdBytes[2]. The reply's dot command must be at least that long, or
            // this indexing throws.
            int ext = dotCmd[cmdBytes.length-1];
            validate = CommandFormatter.sameCommand(cmdBytes, CommandFormatter.format(dotCmd)) 
                        && (cmdBytes[cmdBytes.length -1] == ext);
            if (! validate) 
            {
                throw new CmdMismatchException("Dot command mismatch.");
            }
        }
        return validate;
    }

    /**
     * With two or more bytes, the first two are read as an unsigned short, giving 0 to 65535, and
     * any extra bytes are ignored. A single byte is cast with its sign, so 0x7F gives 127 but 0xFF
     * gives -1. An empty array throws ArrayIndexOutOfBoundsException.
     */
    private int convertBytesToInt(byte[] bytes)
    {
        if(bytes.length > 1)
        {
            return NetworkByteOrder.ReadUSHORT(bytes, 0);
        }
        else
        {
            return (int)bytes[0];
        }
    }
    
    /**
     * Writes data as an unsigned short at offset 0 of a two-byte buffer, so only values up to
     * 65535 fit.
     */
    private byte[] convertIntToBytes(int data)
    {
        byte[] bytes = new byte[2];
        NetworkByteOrder.WriteUSHORT(bytes, data, 0);
        return bytes;
    }
    
    /**
     * true encodes as 1 and false as 0 in a one-byte array.
     */
    private byte[] convertBooleanToBytes(boolean data)
    {
        byte value[] = new byte[1];
        if(data == true)
        {
            value[0] = 1;
        }    
        else
        {
            value[0] = 0;
        }    
        
        return value;    
    }
    
    /**
     * Keeps only the low 8 bits, so 300 is sent as 44, and 255 becomes the byte 0xFF, which
     * convertBytesToInt reads back as -1.
     */
    private byte[] convertIntToSingleByte(int data)
    {
        byte value[] = new byte[1];
        value[0] = (byte)data;
        
        return value;
    }
    
    /**
     * Returns null without sending anything when the command is unsupported; otherwise it returns
     * the reply's value as an Integer.
     */
    private Integer sendReadDotCommand(byte[] cmdExt)
        throws SPException
    {
        final String methodName = "sendReadIntDotCommand";
        ASMLog.verbose.println(CLASS_NAME+"::"+methodName+" entered");
        
        byte[] cmd = getReadDotCommand(cmdExt);
        
        if ( cmd != null )
        {
            byte[] ret = spComm.sendCommand(cmd);
            // The reply is checked against cmdExt before its data is decoded.
            int val = extractIntData(ret, cmdExt);
            ASMLog.verbose.println(CLASS_NAME+"::"+methodName+" exited");
            return new Integer(val);
        }
        else
        {
            return null;
        }
    }	
    
    /**
     * Returns quietly for an unsupported command. A reply that fails CommandFormatter.validate is
     * logged and raised as CmdFailedException; a reply for another command raises
     * CmdMismatchException from validateReturnDotCommand.
     */
    private void sendWriteDotCommand(byte[] cmdBytes, Object data, String dataType)
        throws SPException
    {
        final String methodName = "sendWriteDotCommand";
        ASMLog.verbose.println(CLASS_NAME+"::"+methodName+" entered");
        
        byte[] cmd = getWriteDotCommand(cmdBytes , data, dataType);
        if (cmd == null)
            return;
        byte[] ret = spComm.sendCommand(cmd);
        if (! validateReturnDotCommand(ret, cmdBytes) ) 
        {
            SPException spe = new CmdFailedException();
            ASMLog.error.println(CLASS_NAME+"::"+methodName+" failed" + spe);
            throw spe;
        }
        ASMLog.verbose.println(CLASS_NAME+"::"+methodName+" exited");
   	}
}
