package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * ASF-RMCP Presence Ping: tells whether a device answers RMCP on UDP 623 before an IPMI session is
 * tried. The ping is RMCP header 06 00 FF 06 (class ASF), the ASF IANA 00 00 11 BE, message type
 * 0x80, a message tag, a reserved byte and data length 0. The device answers with a Presence Pong
 * (type 0x40) carrying the same tag.
 */
public class IPMIPresencePinger {

    protected static final int RMCP_PORT = 623;
    protected static final int ASF_TYPE_PING = 0x80;
    protected static final int ASF_TYPE_PONG = 0x40;

    private static int nextTag = 0;

    /**
     * @param dest the device
     * @param wait true to wait for the pong; false sends the ping only
     * @return true if the device answered (always true when not waiting)
     */
    public static boolean staticPing(InetAddress dest, boolean wait) {
        int tag;
        synchronized (IPMIPresencePinger.class) {
            nextTag = (nextTag + 1) % 0xFF;
            tag = nextTag;
        }
        byte[] ping = {6, 0, (byte) 0xFF, 6, 0, 0, 0x11, (byte) 0xBE, (byte) ASF_TYPE_PING, (byte) tag, 0, 0};
        int timeout = 5000;
        try {
            String to = SPProperties.getProperty("ipmi.timeout");
            if (to != null)
                timeout = Integer.parseInt(to);
        } catch (Exception e) {
        }
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.send(new DatagramPacket(ping, ping.length, dest, RMCP_PORT));
            if (!wait)
                return true;
            long end = System.currentTimeMillis() + timeout;
            byte[] buf = new byte[512];
            while (true) {
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    return false;
                socket.setSoTimeout((int) left);
                DatagramPacket dg = new DatagramPacket(buf, buf.length);
                socket.receive(dg);
                if (dg.getLength() >= 10 && buf[3] == 6 && (buf[8] & 0xFF) == ASF_TYPE_PONG
                    && (buf[9] & 0xFF) == tag && dest.equals(dg.getAddress()))
                    return true;
            }
        } catch (SocketTimeoutException e) {
            return false;
        } catch (IOException e) {
            ASMLog.warning.println("LIB - COMM.IPMI -- IPMIPresencePinger.staticPing() " + e);
            return false;
        } finally {
            if (socket != null)
                socket.close();
        }
    }
}
