package com.ibm.sysmgt.lib.comm.ipmi;

/**
 * One IPMI request: responder address, network function, LUN, command and data. Command classes
 * subclass it and override getDataLength/fillInData; a plain instance carries the data given to
 * setRequestData.
 */
public class IPMIRequest {

    /** Slave address of the BMC on the IPMB. */
    public static final byte BMC_SLAVE_ADDRESS = (byte) 0x20;

    protected byte rsAddr;
    protected byte netFn;
    protected byte lun;
    protected byte cmd;
    protected byte[] requestData = null;
    /** Wait for the answer, in milliseconds; 0 uses the connection's timeout. */
    protected int timeout = 0;

    public IPMIRequest(byte _netFn, byte _lun, byte _cmd) {
        this(BMC_SLAVE_ADDRESS, _netFn, _lun, _cmd);
    }

    public IPMIRequest(byte _rsAddr, byte _netFn, byte _lun, byte _cmd) {
        rsAddr = _rsAddr;
        netFn = _netFn;
        lun = _lun;
        cmd = _cmd;
    }

    public int getRsAddr() {
        return rsAddr & 0xFF;
    }

    public int getNetFn() {
        return netFn & 0xFF;
    }

    public int getLUN() {
        return lun & 0xFF;
    }

    public int getCmd() {
        return cmd & 0xFF;
    }

    public int getDataLength() {
        return (requestData == null) ? 0 : requestData.length;
    }

    /** Copies the request data into buf at off. */
    public void fillInData(byte[] buf, int off) {
        if (requestData != null)
            System.arraycopy(requestData, 0, buf, off, requestData.length);
    }

    public void setRequestData(byte[] data, int off, int len) {
        requestData = new byte[len];
        System.arraycopy(data, off, requestData, 0, len);
    }

    public int getTimeout() {
        return timeout;
    }
}
