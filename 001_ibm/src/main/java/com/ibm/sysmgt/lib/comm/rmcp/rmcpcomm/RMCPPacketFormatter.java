package com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm;

/**
 * Reads and writes the RMCP header at an offset of a buffer: byte 0 version (6), byte 1 reserved,
 * byte 2 sequence number (0xFF = no ACK wanted), byte 3 message class (bit 7 = ACK, low bits
 * 6 = ASF, 7 = IPMI).
 */
public class RMCPPacketFormatter {

    public static int getRMCPVersion(byte[] buf, int off) {
        return buf[off] & 0xFF;
    }

    public static void setRMCPVersion(byte[] buf, int off, int ver) {
        buf[off] = (byte) ver;
    }

    public static void setRMCPReserved(byte[] buf, int off, int res) {
        buf[off + 1] = (byte) res;
    }

    public static int getRMCPSeqNum(byte[] buf, int off) {
        return buf[off + 2] & 0xFF;
    }

    public static void setRMCPSeqNum(byte[] buf, int off, int seqNum) {
        buf[off + 2] = (byte) seqNum;
    }

    public static int getRMCPMessageClass(byte[] buf, int off) {
        return buf[off + 3] & 0xFF;
    }

    public static void setRMCPMesssageClass(byte[] buf, int off, int msgClass) {
        buf[off + 3] = (byte) msgClass;
    }

    public static String rmcpToString(byte[] buf, int off) {
        int msgClass = getRMCPMessageClass(buf, off);
        return "RMCP Version = " + getRMCPVersion(buf, off) + "\n"
            + "RMCP Sequence Number = " + getRMCPSeqNum(buf, off) + "\n"
            + "RMCP Message Class = " + (msgClass & 0x7F)
            + (((msgClass & 0x80) != 0) ? " (ACK)" : "") + "\n";
    }
}
