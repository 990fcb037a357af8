package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;

import java.io.PrintStream;

/**
 * One IPMI response. The packet buffer is kept, not copied: responseData[responseOffset] is the
 * first data byte after the completion code, and there are responseLength data bytes. Command
 * classes subclass it through the copy constructor and read their fields from that buffer.
 */
public class IPMIResponse {

    protected byte rsAddr;
    protected byte netFn;
    protected byte lun;
    protected byte cmd;
    protected byte completionCode;
    protected byte[] responseData;
    protected int responseOffset;
    protected int responseLength;

    protected IPMIResponse(byte _rsAddr, byte _netFn, byte _lun, byte _cmd, byte _cc,
                           byte[] buf, int off, int len) {
        rsAddr = _rsAddr;
        netFn = _netFn;
        lun = _lun;
        cmd = _cmd;
        completionCode = _cc;
        responseData = buf;
        responseOffset = off;
        responseLength = Math.max(0, len);
    }

    protected IPMIResponse(IPMIResponse resp) {
        this(resp.rsAddr, resp.netFn, resp.lun, resp.cmd, resp.completionCode,
             resp.responseData, resp.responseOffset, resp.responseLength);
    }

    public static IPMIResponse getInstance(byte rsAddr, byte netFn, byte lun, byte cmd, byte cc,
                                           byte[] buf, int off, int len) {
        return new IPMIResponse(rsAddr, netFn, lun, cmd, cc, buf, off, len);
    }

    /** The response network function: the request's plus one. */
    public byte getNetFn() {
        return netFn;
    }

    public byte getCmd() {
        return cmd;
    }

    public byte getCompletionCode() {
        return completionCode;
    }

    /** Number of data bytes after the completion code. */
    public int getResponseLength() {
        return responseLength;
    }

    /** A copy of the data bytes after the completion code; null when there are none. */
    public byte[] getResponseData() {
        if (responseLength == 0)
            return null;
        byte[] data = new byte[responseLength];
        System.arraycopy(responseData, responseOffset, data, 0, responseLength);
        return data;
    }

    /** Throws the exception for a failed completion code; command classes add their own codes. */
    public void cmdSpecificCompletionCodeToException() throws SPException {
        completionCodeToException(getCompletionCode());
    }

    /** The generic IPMI completion codes: 0 passes, any other throws. */
    public static void completionCodeToException(byte cc) throws SPException {
        switch (cc & 0xFF) {
            case 0x00:
                return;
            case 0xC1:
                throw new CmdUnsupportedException("IPMI command not supported (0xC1)");
            case 0xC7:
            case 0xC8:
                throw new DataLengthMiscompareException("IPMI request data length invalid (0x"
                    + Integer.toHexString(cc & 0xFF) + ")");
            case 0xC9:
            case 0xCC:
                throw new DataInvalidException("IPMI request data invalid (0x"
                    + Integer.toHexString(cc & 0xFF) + ")");
            default:
                throw new CmdFailedException("IPMI command failed, completion code 0x"
                    + Integer.toHexString(cc & 0xFF), cc);
        }
    }

    public void printOn(PrintStream out) {
        out.println("IPMI response: rsAddr=0x" + Integer.toHexString(rsAddr & 0xFF)
            + " netFn=0x" + Integer.toHexString(netFn & 0xFF)
            + " lun=" + (lun & 0xFF)
            + " cmd=0x" + Integer.toHexString(cmd & 0xFF)
            + " cc=0x" + Integer.toHexString(completionCode & 0xFF));
        StringBuffer sb = new StringBuffer("data:");
        for (int i = 0; i < responseLength; i++)
            sb.append(' ').append(Integer.toHexString((responseData[responseOffset + i] & 0xFF) | 0x100).substring(1));
        out.println(sb.toString());
    }
}
