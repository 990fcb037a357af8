package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

/**
 * This command is for the Branding Controller.
 * It will retrieve VPD data from either the scratchpad Block
 * of EEPROM or it will retrieve data from the Flash SROM in
 * IBM format (one byte length/field).  The format
 * of the data returned to the caller is in the same IBM format.
 */
public class BCReadIBMFormatVPDRequest extends IPMIRequest {

    // IPMI Device IDs for use with this command.
        /**
         * Device ID for the Baseboard System EEPROM.
         */
        public static final byte DEVICE_ID_BSE = 0x05;

        /**
         * Device ID for the Blade Enclosure Module.
         */
        public static final byte DEVICE_ID_BEM = 0x05;

        /**
         * Device ID for the Processor card Top or CPU 1.
         */
        public static final byte DEVICE_ID_CPU_1 = 0x07;

        /**
         * Device ID for the Processor card Bottom or CPU 2.
         */
        public static final byte DEVICE_ID_CPU_2 = 0x08;

        /**
         * Device ID for CPU 3.
         */
        public static final byte DEVICE_ID_CPU_3 = 0x09;

        /**
         * Device ID for CPU 4.
         */
        public static final byte DEVICE_ID_CPU_4 = 0x0A;

        /**
         * Device ID for the Scratch Pad.
         */
        public static final byte DEVICE_ID_SCRATCHPAD = 0x10;

        /**
         * Device ID for the 1st daughter card.
         */
        public static final byte DEVICE_ID_DAUGHTERCARD_1 = 0x11;

        /**
         * Device ID for the 2nd daughter card.
         */
        public static final byte DEVICE_ID_DAUGHTERCARD_2 = 0x12;

        /**
         * Device ID for the I/O Board.
         */
        public static final byte DEVICE_ID_IO_BOARD = 0x13;

        /**
         * Device ID for the 3rd daughter card.
         */
        public static final byte DEVICE_ID_DAUGHTERCARD_3 = 0x14;

        /**
         * Device ID for second BEM card.
         */
        public static final byte DEVICE_ID_BEM_2 = 0x16;

        /**
         * Device ID for the 4th daughter card.
         */
        public static final byte DEVICE_ID_DAUGHTERCARD_4 = 0x17;

        /**
         * Device ID for the 5th daughter card.
         */
        public static final byte DEVICE_ID_DAUGHTERCARD_5 = 0x18;

        /**
         * Device ID for the CKVM Daughter Card.
         */
        public static final byte DEVICE_ID_CKVM = 0x19;

        /**
         * Device ID for the High Speed Daughter Card.
         */
        public static final byte DEVICE_ID_HSDAUGHTERCARD = 0x1A;

    // Device IDs for blocks in the iSCSI ID Image
        /**
         * Device ID for the iSCSI Boot Sequence block within the
         * iSCSI ID Image block.
         */
        public static final byte DEVICE_ID_ISCSI_BOOT_SEQ = 0x20;

        /**
         * Device ID for the iSCSI Capability block within the
         * iSCSI ID Image block.
         */
        public static final byte DEVICE_ID_ISCSI_CAP = 0x21;

        /**
         * Device ID for the iSCSI Version Header block within the
         * iSCSI ID Image block.
         */
        public static final byte DEVICE_ID_ISCSI_HEADER = 0x22;

        /**
         * Device ID for the first iSCSI parameter block within
         * the iSCSI ID Image block.
         */
        public static final byte DEVICE_ID_ISCSI_PARM1 = 0x23;

        /**
         * Device ID for the second iSCSI parameter block within
         * the iSCSI ID Image block.
         */
        public static final byte DEVICE_ID_ISCSI_PARM2 = 0x24;

        /**
         * Device ID for the third iSCSI parameter block within
         * the iSCSI ID Image block.
         */
        public static final byte DEVICE_ID_ISCSI_PARM3 = 0x25;

        /**
         * Device ID for the fourth iSCSI parameter block within
         * the iSCSI ID Image block.
         */
        public static final byte DEVICE_ID_ISCSI_PARM4 = 0x26;

    // NetFn 0x2E (branding controller), LUN 0, command 0x0A (read IBM VPD).
    public BCReadIBMFormatVPDRequest ( int _iana,
                                       byte _deviceID,
                                       short _readOffset,
                                       byte _readLength)
    {
        // The NetFn and command must be this pair for the read; the write request uses the same
        // NetFn with command 9.
        super( (byte) 46,
               (byte) 0,
               (byte) 10);
        // Only the low 24 bits of iana are sent; fillInData drops anything above them.
        iana = _iana;
        deviceID = _deviceID;

        readOffset = _readOffset;
        // Clamp the maximum length to read.
        readLength = (byte) Math.min(_readLength, MAX_LENGTH_READ);
    }

    /**
     * The request is always 7 bytes: 3 bytes IANA, 2 bytes read offset, 1 byte device ID and 1
     * byte length, at the OFFSET_ positions below.
     */
    public int getDataLength() {
        return LENGTH_DATA;
    }

    /**
     * Writes the 7 request bytes starting at offset, so the array must hold at least offset +
     * LENGTH_DATA bytes. Example: iana 0x123456 goes out as 0x56, 0x34, 0x12.
     */
    public void fillInData( byte[] data, int offset) {
        int off = offset + OFFSET_IANA;

        //  IPMI defines these three bytes as LS byte first.
        data[off++] = (byte) iana;
        data[off++] = (byte) (iana >> 8);
        data[off] = (byte) (iana >> 16);

        // WriteSHORT takes the value first and the target index second; the read offset fills
        // bytes 3 and 4.
        IntelByteBuffer.WriteSHORT(data, readOffset, offset + OFFSET_READ_OFFSET);
        data[offset + OFFSET_DEVICE_ID] = deviceID;
        data[offset + OFFSET_READ_LENGTH] = readLength;
    }

    /**
     * 28 bytes. The constructor caps readLength at this, so a request for 40 becomes 28. The cap
     * fits in a byte, so casting the Math.min result back loses nothing.
     */
    public static final byte MAX_LENGTH_READ = 0x1C;

    protected static final int OFFSET_IANA = 0;
    protected static final int OFFSET_READ_OFFSET = 3;
    protected static final int OFFSET_DEVICE_ID = 5;
    protected static final int OFFSET_READ_LENGTH = 6;
    /**
     * Must stay one past OFFSET_READ_LENGTH, because getDataLength reports this as the request
     * size.
     */
    protected static final int LENGTH_DATA = 7;

    protected int  iana;
    protected byte deviceID;
    protected short readOffset;
    protected byte  readLength;
}
