package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

/**
 * This command is for the Branding Controller.
 * It will write VPD data from either the scratchpad Block
 * of EEPROM or to the Flash SROM in IBM format (one byte length/field).
 */
public class BCWriteIBMFormatVPDRequest extends IPMIRequest {

    public BCWriteIBMFormatVPDRequest ( int _iana,
                                        byte _deviceID,
                                        short _writeOffset,
                                        byte[] _writeData,
                                        int _maxDataLength)
    {
      // Copies from index 0 of _writeData.
      this (_iana, _deviceID, _writeOffset, _writeData, 0, _maxDataLength);
    }

    // NetFn 0x2E (branding controller), LUN 0, command 0x09 (update IBM VPD).
    public BCWriteIBMFormatVPDRequest ( int _iana,
                                        byte _deviceID,
                                        short _writeOffset,
                                        byte[] _writeData,
                                        int _dataOffset,
                                        int _maxDataLength)
    {
        super( (byte) 46,
               (byte) 0,
               (byte) 9);

        iana = _iana;
        deviceID = _deviceID;
        writeOffset = _writeOffset;
        maxDataLength = _maxDataLength;

        // writeData is always maxDataLength long. When the source is shorter, the tail stays zero
        // and is still sent. Example: maxDataLength 16 with 10 source bytes sends 6 zero bytes.
        writeData = new byte[maxDataLength];
        // _dataOffset lets a caller send one slice of a larger array.
        int length = _writeData.length - _dataOffset;
        if(length > maxDataLength) {
           // This caller doesn't know how to deal with larger than fits in one packet.  Truncate it.
            length = maxDataLength;
        }
        java.lang.System.arraycopy(_writeData,_dataOffset,writeData,0,length);
        ASMLog.verbose.println(
                "BCWriteIBMFormatVPDRequest constructor just set local data to " +
                StringHelper.fromByteArray(writeData));
    }
    
    public int getDataLength() {
        // Example: maxDataLength 16 gives 22 bytes, 6 header bytes followed by 16 data bytes.
        return maxDataLength + OFFSET_DATA;
    }

    public void fillInData( byte[] data, int offset) {
        int off = offset + OFFSET_IANA;

        //  IPMI defines these three bytes as LS byte first.
        data[off++] = (byte) iana;
        data[off++] = (byte) (iana >> 8);
        data[off] = (byte) (iana >> 16);

        IntelByteBuffer.WriteSHORT(data, writeOffset, offset + OFFSET_WRITE_OFFSET);
        data[offset + OFFSET_DEVICE_ID] = deviceID;

        ASMLog.verbose.println("BCWriteIBMFormatVPDRequest.fillInData()  writeData.length="+writeData.length+"   data.length="+data.length
            +"   maxDataLength="+maxDataLength+"   offset="+offset);
        // Copies the full padded buffer. No length byte comes before it, so the write size follows
        // only from the total that getDataLength reports.
        java.lang.System.arraycopy(writeData,0, data, offset + OFFSET_DATA, maxDataLength);
    }
    
    public static final byte MAX_LENGTH_WRITE_DATA = 0x19;

    protected static final int OFFSET_IANA = 0;
    protected static final int OFFSET_WRITE_OFFSET = 3;
    protected static final int OFFSET_DEVICE_ID = 5;
    protected static final int OFFSET_DATA = 6;

    protected int  iana;
    protected byte deviceID;
    protected short writeOffset;
    protected byte[] writeData;
    protected int maxDataLength;

    // Offset definitions within the Dynamic Section of the VPD (EEPROM)
    /**
     * Definition for the offset in the BSE of the System Management
     * dynamic block.
     */
    public static final int DYNAMIC_BLOCK_OFFSET_SYSTEM_MGMT_AREA = 0x0800;

    // Offset/Length definitions within the System Management Dynamic section of the VPD (EEPROM)
    /**
     * Offset relative to the system management block of the BMC Name.
     */
    public static final int VPD_FIELD_RELATIVE_OFFSET_BMC_NAME  = 0x00F0;

    /**
     * Length of the BMC Name field so it can be truncated if too long.
     */
    public static final int VPD_FIELD_LENGTH_BMC_NAME = 16;
}
