/*
 * Stand-in for a standalone server's BMC answering IPMI over LAN (RMCP, UDP): not the real
 * device. Users, GUID, device identity and the server's initiator ports come from a settings
 * file, by default stubs/bmc.properties; the server's NVRAM areas are kept by
 * stubs.nvram.ServerNvram and change with the VPD writes sent to it.
 *
 * Start: java -cp <classes>:<test-classes> stubs.bmc.Bmc [settings-file] [address] [port]
 * (address default "address" in the settings file or 127.0.0.1, port default "port" or 623).
 * "ipmi20 = false" in the settings makes it a BMC whose IPMI 2.0 (RMCP+) connections are off:
 * it still reports itself as IPMI 2.0 aware, but offers IPMI 1.5 sessions only.
 *
 * What it answers (public IPMI 1.5 / 2.0 layouts):
 *  ASF presence ping (RMCP class 6, type 0x80) -> presence pong (type 0x40, same tag).
 *  IPMI 1.5 (RMCP class 7, auth type byte != 6):
 *   sessionless: Get Channel Authentication Capabilities (0x38; with bit 7 of the channel byte
 *   the IPMI 2.0 extended form), Get Session Challenge (0x39; an unknown user gets 0x81),
 *   Activate Session (0x3A; MD5 or straight password; a wrong auth code is dropped unanswered,
 *   as a BMC does); any other command without a session gets 0xD4.
 *   In a session every request must carry the session's auth code and a sequence number above
 *   the last one (window of 8); every reply carries the session ID, the session's auth type
 *   and auth code and an outbound sequence number that starts at the value the console gave in
 *   Activate Session (the Activate Session reply itself uses it first).
 *  IPMI 2.0 / RMCP+ (auth type byte 6): Open Session (only cipher suite 3: RAKP-HMAC-SHA1,
 *   HMAC-SHA1-96, AES-CBC-128; any other proposal gets status 0x11 "no cipher suite"),
 *   RAKP 1-4 (unknown user: status 0x0D; bad RAKP 3 code: 0x0F), then IPMI messages that must
 *   be authenticated (integrity pad 0..3) and encrypted; replies likewise, with their own
 *   sequence numbers from 1. K_g is the "kg" setting, or the user's password when empty.
 *  Commands in a session: Get Device ID (0x06/0x01), Get System GUID (0x06/0x37), Set Session
 *   Privilege (0x06/0x3B), Close Session (0x06/0x3C), the OEM VPD read 0x2E/0x0A, write
 *   0x2E/0x09 and lock 0x3A/0x62 (ServerNvram); anything else 0xC1.
 */
package stubs.bmc;

import stubs.nvram.ServerNvram;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers RMCP datagrams on one daemon thread: run hands each to the synchronized answer, which
 * routes it by RMCP class and auth type to the ASF, IPMI 1.5 or RMCP+ handler, and a handler that
 * returns null leaves the datagram unanswered. Sessions of both kinds share one map keyed by BMC
 * session ID, filled by Get Session Challenge or Open Session. Unlike a BMC, which closes sessions
 * left idle and has a fixed number of session slots, the stub never times a session out and sets
 * no limit, so a session leaves the map only when it is closed or refused.
 */
public class Bmc implements Runnable
{
    /** One session, 1.5 or 2.0. */
    private static final class Session
    {
        boolean v20;
        int id;              // BMC session ID (1.5: the only ID)
        int consoleId;       // 2.0: console's session ID
        String user;
        byte[] password;     // 16 (1.5) or 20 (2.0) bytes, zero padded
        int maxPriv;
        int priv;
        boolean active;
        // 1.5
        int authType;
        byte[] challenge;
        long inSeq;
        long outSeq;
        // 2.0
        int tag;
        byte[] rm, rc;
        int role;
        byte[] k1, k2;
    }

    private final Properties settings;
    private final ServerNvram nvram;
    private final boolean ipmi20;
    private final byte[] guid;
    private final byte[] kg;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Session> sessions = new HashMap<>();
    private DatagramSocket socket;
    private Thread thread;

    public Bmc(Properties settings)
    {
        this.settings = settings;
        this.nvram = ServerNvram.fromSettings(settings, "server");
        this.ipmi20 = Boolean.parseBoolean(settings.getProperty("ipmi20", "true").trim());
        this.guid = hex(settings.getProperty("guid", "00112233445566778899AABBCCDDEEFF"));
        String k = settings.getProperty("kg", "").trim();
        this.kg = k.isEmpty() ? null : pad(k, 20);
    }

    public ServerNvram nvram()
    {
        return nvram;
    }

    /** Binds the UDP socket and starts answering on a daemon thread. */
    public Bmc start(InetAddress address, int port) throws IOException
    {
        socket = new DatagramSocket(new InetSocketAddress(address, port));
        thread = new Thread(this, "bmc-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int port()
    {
        return socket.getLocalPort();
    }

    public void close()
    {
        socket.close();
        // the port is let go only when the thread blocked on the socket has returned
        try
        {
            thread.join(5000);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException
    {
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/bmc.properties");
        Properties p = ServerNvram.loadSettings(file);
        InetAddress addr = InetAddress.getByName(args.length > 1 ? args[1] : p.getProperty("address", "127.0.0.1").trim());
        int port = args.length > 2 ? Integer.parseInt(args[2]) : Integer.parseInt(p.getProperty("port", "623").trim());
        Bmc bmc = new Bmc(p).start(addr, port);
        System.out.println("BMC stand-in on " + addr.getHostAddress() + ":" + bmc.port()
            + (bmc.ipmi20 ? " (IPMI 1.5 and 2.0)" : " (IPMI 1.5 sessions only)"));
        Thread.currentThread().join();
    }

    public void run()
    {
        byte[] buf = new byte[1024];
        while (!socket.isClosed())
        {
            DatagramPacket dg = new DatagramPacket(buf, buf.length);
            try
            {
                socket.receive(dg);
                byte[] in = Arrays.copyOf(dg.getData(), dg.getLength());
                byte[] out = answer(in);
                if (out != null)
                    socket.send(new DatagramPacket(out, out.length, dg.getAddress(), dg.getPort()));
            }
            catch (IOException e)
            {
                if (!socket.isClosed())
                    System.err.println("BMC stand-in: " + e);
            }
            catch (RuntimeException e)
            {
                System.err.println("BMC stand-in: bad packet dropped: " + e);
            }
        }
    }

    private synchronized byte[] answer(byte[] p)
    {
        if (p.length < 5 || p[0] != 6)
            return null;
        if (p[3] == 6)
            return asf(p);
        if (p[3] != 7)
            return null;
        return (p[4] & 0xFF) == 6 ? rmcpPlus(p) : ipmi15(p);
    }

    /* ---------------- ASF ---------------- */

    private byte[] asf(byte[] p)
    {
        if (p.length < 12 || (p[8] & 0xFF) != 0x80)
            return null;
        byte[] r = new byte[12 + 16];
        byte[] head = {6, 0, (byte) 0xFF, 6, 0, 0, 0x11, (byte) 0xBE, 0x40, p[9], 0, 16};
        System.arraycopy(head, 0, r, 0, 12);
        r[14] = 0x11;
        r[15] = (byte) 0xBE;
        r[20] = (byte) 0x81; // IPMI supported, ASF 1.0
        return r;
    }

    /* ---------------- IPMI 1.5 ---------------- */

    private byte[] ipmi15(byte[] p)
    {
        int auth = p[4] & 0xFF;
        long seq = le32(p, 5);
        int sid = (int) le32(p, 9);
        int lenOff = auth == 0 ? 13 : 29;
        int len = p[lenOff] & 0xFF;
        byte[] msg = Arrays.copyOfRange(p, lenOff + 1, lenOff + 1 + len);
        if (!checksumsOk(msg))
            return null;
        int netFn = (msg[1] & 0xFF) >> 2;
        int cmd = msg[5] & 0xFF;
        byte[] data = Arrays.copyOfRange(msg, 6, msg.length - 1);

        if (sid == 0)
        {
            if (auth != 0)
                return null;
            byte[] reply;
            if (netFn == 6 && cmd == 0x38)
                reply = channelAuthCapabilities(data);
            else if (netFn == 6 && cmd == 0x39)
                reply = sessionChallenge(data);
            else
                reply = new byte[] {(byte) 0xD4};
            return packet15(0, 0, 0, null, ipmbReply(msg, reply));
        }
        Session s = sessions.get(sid);
        if (s == null || s.v20 || auth != s.authType)
            return null;
        byte[] code = auth == 0 ? null : Arrays.copyOfRange(p, 13, 29);
        if (auth != 0 && !Arrays.equals(code, authCode15(s, sid, msg, seq)))
            return null; // a wrong password or forged packet goes unanswered
        if (!s.active)
        {
            if (!(netFn == 6 && cmd == 0x3A) || seq != 0)
                return null;
            return activateSession(s, msg, data);
        }
        if (seq <= s.inSeq || seq > s.inSeq + 8)
            return null;
        s.inSeq = seq;
        byte[] reply = sessionCommand(s, netFn, cmd, data);
        byte[] out = ipmbReply(msg, reply);
        long outSeq = s.outSeq++;
        if (netFn == 6 && cmd == 0x3C && reply[0] == 0 && (int) le32(data, 0) == s.id)
            sessions.remove(s.id);
        return packet15(s.authType, outSeq, s.id, s, out);
    }

    private byte[] channelAuthCapabilities(byte[] data)
    {
        if (data.length < 2)
            return new byte[] {(byte) 0xC7};
        boolean ext = (data[0] & 0x80) != 0;
        int ch = data[0] & 0x0F;
        if (ch != 0x0E && ch != 1)
            return new byte[] {(byte) 0xCC};
        byte[] r = new byte[9];
        r[1] = 1; // channel
        r[2] = (byte) (0x04 | 0x10 | (ext ? 0x80 : 0)); // MD5, straight password, IPMI 2.0 aware
        r[3] = (byte) (0x04 | (kg != null ? 0x20 : 0)); // non-null user names; K_g set
        if (ext)
            r[4] = (byte) (0x01 | (ipmi20 ? 0x02 : 0)); // 1.5 connections; 2.0 connections
        return r;
    }

    private byte[] sessionChallenge(byte[] data)
    {
        if (data.length < 17)
            return new byte[] {(byte) 0xC7};
        int auth = data[0] & 0xFF;
        if (auth != 2 && auth != 4)
            return new byte[] {(byte) 0xCC};
        String user = ascii(data, 1, 16);
        String pw = settings.getProperty("user." + user + ".password");
        if (pw == null)
            return new byte[] {(byte) 0x81};
        Session s = new Session();
        s.id = newSessionId();
        s.user = user;
        s.password = pad(pw, 16);
        s.maxPriv = Integer.parseInt(settings.getProperty("user." + user + ".privilege", "4").trim());
        s.authType = auth;
        s.challenge = new byte[16];
        random.nextBytes(s.challenge);
        sessions.put(s.id, s);
        byte[] r = new byte[21];
        putLe32(r, 1, s.id);
        System.arraycopy(s.challenge, 0, r, 5, 16);
        return r;
    }

    private byte[] activateSession(Session s, byte[] msg, byte[] data)
    {
        byte[] reply;
        if (data.length < 22)
            reply = new byte[] {(byte) 0xC7};
        else if (!Arrays.equals(Arrays.copyOfRange(data, 2, 18), s.challenge))
            reply = new byte[] {(byte) 0x85};
        else if ((data[1] & 0x0F) > s.maxPriv)
            reply = new byte[] {(byte) 0x86};
        else
        {
            s.active = true;
            s.priv = 2;
            s.outSeq = le32(data, 18);
            s.inSeq = 1 + random.nextInt(0x10000);
            reply = new byte[11];
            reply[1] = (byte) s.authType;
            putLe32(reply, 2, s.id);
            putLe32(reply, 6, (int) s.inSeq);
            reply[10] = (byte) Math.min(data[1] & 0x0F, s.maxPriv);
            s.maxPriv = reply[10];
            s.inSeq--; // the console's first request carries the given number
        }
        long outSeq = s.active ? s.outSeq++ : (data.length >= 22 ? le32(data, 18) : 0);
        if (!s.active)
            sessions.remove(s.id);
        return packet15(s.authType, outSeq, s.id, s, ipmbReply(msg, reply));
    }

    private byte[] packet15(int auth, long seq, int sid, Session s, byte[] msg)
    {
        int head = auth == 0 ? 14 : 30;
        byte[] r = new byte[head + msg.length];
        r[0] = 6;
        r[2] = (byte) 0xFF;
        r[3] = 7;
        r[4] = (byte) auth;
        putLe32(r, 5, (int) seq);
        putLe32(r, 9, sid);
        if (auth != 0)
            System.arraycopy(authCode15(s, sid, msg, seq), 0, r, 13, 16);
        r[head - 1] = (byte) msg.length;
        System.arraycopy(msg, 0, r, head, msg.length);
        return r;
    }

    /** MD5(password, session ID, message, sequence number, password), or the password itself. */
    private static byte[] authCode15(Session s, int sid, byte[] msg, long seq)
    {
        if (s.authType == 4)
            return s.password.clone();
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] n = new byte[4];
            md.update(s.password);
            putLe32(n, 0, sid);
            md.update(n);
            md.update(msg);
            putLe32(n, 0, (int) seq);
            md.update(n);
            md.update(s.password);
            return md.digest();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /* ---------------- commands in a session (1.5 and 2.0) ---------------- */

    private byte[] sessionCommand(Session s, int netFn, int cmd, byte[] data)
    {
        if (netFn == 6)
        {
            switch (cmd)
            {
                case 0x01:
                    return deviceId();
                case 0x37:
                {
                    byte[] r = new byte[17];
                    System.arraycopy(guid, 0, r, 1, 16);
                    return r;
                }
                case 0x3B:
                {
                    if (data.length < 1)
                        return new byte[] {(byte) 0xC7};
                    int want = data[0] & 0x0F;
                    if (want > s.maxPriv)
                        return new byte[] {(byte) 0x81};
                    if (want != 0)
                        s.priv = want;
                    return new byte[] {0, (byte) s.priv};
                }
                case 0x3C:
                {
                    if (data.length < 4)
                        return new byte[] {(byte) 0xC7};
                    return new byte[] {(byte) ((int) le32(data, 0) == s.id ? 0 : 0x87)};
                }
                default:
                    return new byte[] {(byte) 0xC1};
            }
        }
        if (netFn == ServerNvram.NETFN_VPD || netFn == ServerNvram.NETFN_LOCK)
            return nvram.handle(netFn, cmd, data);
        return new byte[] {(byte) 0xC1};
    }

    private byte[] deviceId()
    {
        int mfg = num(settings.getProperty("manufacturer", "20944"));
        int product = num(settings.getProperty("product", "1"));
        // Device ID 0x20, device revision 1, firmware 1.00 and the support flags are fixed here
        // and the four auxiliary firmware bytes stay zero, where a BMC reports values of its own
        // hardware and firmware; only the manufacturer and product IDs come from the settings.
        byte[] r = new byte[16];
        r[1] = 0x20;                       // device ID
        r[2] = 0x01;                       // device revision
        r[3] = 0x01;                       // firmware major
        r[4] = 0x00;                       // firmware minor (BCD)
        r[5] = (byte) (ipmi20 ? 0x02 : 0x51);
        r[6] = (byte) 0xBF;                // device support
        r[7] = (byte) mfg;
        r[8] = (byte) (mfg >> 8);
        r[9] = (byte) (mfg >> 16);
        r[10] = (byte) product;
        r[11] = (byte) (product >> 8);
        return r;
    }

    /* ---------------- IPMI 2.0 / RMCP+ ---------------- */

    private byte[] rmcpPlus(byte[] p)
    {
        if (!ipmi20 || p.length < 16)
            return null;
        int type = p[5] & 0xFF;
        int sid = (int) le32(p, 6);
        long seq = le32(p, 10);
        int len = p[14] & 0xFF | (p[15] & 0xFF) << 8;
        byte[] payload = Arrays.copyOfRange(p, 16, 16 + len);
        switch (type & 0x3F)
        {
            case 0x10:
                return sid == 0 ? openSession(payload) : null;
            case 0x12:
                return sid == 0 ? rakp1(payload) : null;
            case 0x14:
                return sid == 0 ? rakp3(payload) : null;
            case 0x00:
                return message20(p, type, sid, seq, len);
            default:
                return null;
        }
    }

    private byte[] openSession(byte[] q)
    {
        if (q.length < 32)
            return null;
        int consoleId = (int) le32(q, 4);
        byte[] r = new byte[36];
        r[0] = q[0];
        putLe32(r, 4, consoleId);
        boolean suite3 = q[8] == 0 && q[12] == 1 && q[16] == 1 && q[20] == 1 && q[24] == 2 && q[28] == 1;
        if (!suite3)
        {
            r[1] = 0x11; // no cipher suite matches the proposed algorithms
            return packet20(0x11, 0, 0, Arrays.copyOf(r, 8));
        }
        Session s = new Session();
        s.v20 = true;
        s.id = newSessionId();
        s.consoleId = consoleId;
        s.maxPriv = (q[1] & 0x0F) == 0 ? 4 : q[1] & 0x0F;
        sessions.put(s.id, s);
        r[2] = (byte) s.maxPriv;
        putLe32(r, 8, s.id);
        System.arraycopy(q, 8, r, 12, 24); // the three accepted algorithm records
        return packet20(0x11, 0, 0, r);
    }

    private byte[] rakp1(byte[] q)
    {
        if (q.length < 28)
            return null;
        Session s = sessions.get((int) le32(q, 4));
        if (s == null || !s.v20 || s.active)
            return null;
        byte[] r = new byte[40 + 20];
        r[0] = q[0];
        putLe32(r, 4, s.consoleId);
        int ulen = q[27] & 0xFF;
        String user = ascii(q, 28, ulen);
        String pw = settings.getProperty("user." + user + ".password");
        int userPriv = Integer.parseInt(settings.getProperty("user." + user + ".privilege", "4").trim());
        if (pw == null || ulen > 16 || q.length < 28 + ulen)
        {
            sessions.remove(s.id);
            r[1] = 0x0D; // unauthorized name
            return packet20(0x13, 0, 0, Arrays.copyOf(r, 8));
        }
        if ((q[24] & 0x0F) > userPriv)
        {
            sessions.remove(s.id);
            r[1] = 0x0A; // unauthorized role
            return packet20(0x13, 0, 0, Arrays.copyOf(r, 8));
        }
        s.user = user;
        s.password = pad(pw, 20);
        s.rm = Arrays.copyOfRange(q, 8, 24);
        s.role = q[24] & 0xFF;
        s.maxPriv = Math.min(s.maxPriv, userPriv);
        s.rc = new byte[16];
        random.nextBytes(s.rc);
        System.arraycopy(s.rc, 0, r, 8, 16);
        System.arraycopy(guid, 0, r, 24, 16);
        byte[] code = hmac(s.password, le(s.consoleId), le(s.id), s.rm, s.rc, guid,
            new byte[] {(byte) s.role, (byte) ulen}, user.getBytes(StandardCharsets.US_ASCII));
        System.arraycopy(code, 0, r, 40, 20);
        return packet20(0x13, 0, 0, r);
    }

    private byte[] rakp3(byte[] q)
    {
        if (q.length < 8)
            return null;
        Session s = sessions.get((int) le32(q, 4));
        if (s == null || !s.v20 || s.active || s.rc == null)
            return null;
        byte[] name = s.user.getBytes(StandardCharsets.US_ASCII);
        byte[] lenRole = {(byte) s.role, (byte) name.length};
        byte[] expect = hmac(s.password, s.rc, le(s.consoleId), lenRole, name);
        byte[] r = new byte[8 + 12];
        r[0] = q[0];
        putLe32(r, 4, s.consoleId);
        if (q.length < 28 || !Arrays.equals(expect, Arrays.copyOfRange(q, 8, 28)))
        {
            sessions.remove(s.id);
            r[1] = 0x0F; // invalid integrity check value
            return packet20(0x15, 0, 0, Arrays.copyOf(r, 8));
        }
        byte[] sik = hmac(kg != null ? kg : s.password, s.rm, s.rc, lenRole, name);
        byte[] c1 = new byte[20], c2 = new byte[20];
        Arrays.fill(c1, (byte) 1);
        Arrays.fill(c2, (byte) 2);
        s.k1 = hmac(sik, c1);
        s.k2 = hmac(sik, c2);
        System.arraycopy(hmac(sik, s.rm, le(s.id), guid), 0, r, 8, 12);
        s.active = true;
        s.priv = 2;
        s.inSeq = 0;
        s.outSeq = 1;
        return packet20(0x15, 0, 0, r);
    }

    private byte[] message20(byte[] p, int type, int sid, long seq, int len)
    {
        Session s = sessions.get(sid);
        if (s == null || !s.v20 || !s.active || (type & 0xC0) != 0xC0)
            return null; // suite 3 sessions take authenticated, encrypted messages only
        int padOff = 16 + len;
        int padLen = p.length - 12 - 2 - padOff;
        if (padLen < 0 || padLen > 3 || (p[p.length - 14] & 0xFF) != padLen || p[p.length - 13] != 7)
            return null;
        byte[] mac = Arrays.copyOf(hmacRange(s.k1, p, 4, p.length - 12 - 4), 12);
        if (!Arrays.equals(mac, Arrays.copyOfRange(p, p.length - 12, p.length)))
            return null;
        if (seq <= s.inSeq || seq > s.inSeq + 8)
            return null;
        s.inSeq = seq;
        byte[] msg = aes(false, s.k2, Arrays.copyOfRange(p, 16, 32), Arrays.copyOfRange(p, 32, 16 + len));
        int confPad = msg[msg.length - 1] & 0xFF;
        msg = Arrays.copyOf(msg, msg.length - 1 - confPad);
        if (!checksumsOk(msg))
            return null;
        int netFn = (msg[1] & 0xFF) >> 2;
        int cmd = msg[5] & 0xFF;
        byte[] data = Arrays.copyOfRange(msg, 6, msg.length - 1);
        byte[] reply = ipmbReply(msg, sessionCommand(s, netFn, cmd, data));
        if (netFn == 6 && cmd == 0x3C && reply[6] == 0)
            sessions.remove(s.id);

        int n = (16 - (reply.length + 1) % 16) % 16;
        byte[] plain = new byte[reply.length + n + 1];
        System.arraycopy(reply, 0, plain, 0, reply.length);
        for (int i = 0; i < n; i++)
            plain[reply.length + i] = (byte) (i + 1);
        plain[plain.length - 1] = (byte) n;
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        byte[] cipher = aes(true, s.k2, iv, plain);
        byte[] payload = new byte[16 + cipher.length];
        System.arraycopy(iv, 0, payload, 0, 16);
        System.arraycopy(cipher, 0, payload, 16, cipher.length);

        int covered = 12 + payload.length + 2;
        int pad = (4 - covered % 4) % 4;
        byte[] r = new byte[4 + 12 + payload.length + pad + 2 + 12];
        head20(r, 0xC0, s.consoleId, s.outSeq++, payload.length);
        System.arraycopy(payload, 0, r, 16, payload.length);
        int off = 16 + payload.length;
        for (int i = 0; i < pad; i++)
            r[off + i] = (byte) 0xFF;
        r[off + pad] = (byte) pad;
        r[off + pad + 1] = 7;
        System.arraycopy(hmacRange(s.k1, r, 4, r.length - 12 - 4), 0, r, r.length - 12, 12);
        return r;
    }

    private static byte[] packet20(int type, int sid, long seq, byte[] payload)
    {
        byte[] r = new byte[16 + payload.length];
        head20(r, type, sid, seq, payload.length);
        System.arraycopy(payload, 0, r, 16, payload.length);
        return r;
    }

    private static void head20(byte[] r, int type, int sid, long seq, int len)
    {
        r[0] = 6;
        r[2] = (byte) 0xFF;
        r[3] = 7;
        r[4] = 6;
        r[5] = (byte) type;
        putLe32(r, 6, sid);
        putLe32(r, 10, (int) seq);
        r[14] = (byte) len;
        r[15] = (byte) (len >> 8);
    }

    /* ---------------- helpers ---------------- */

    /** The IPMB reply to request msg: rqAddr netFn+1|lun chk rsAddr seq|lun cmd, then body (cc first), chk. */
    private static byte[] ipmbReply(byte[] rq, byte[] body)
    {
        byte[] r = new byte[7 + body.length];
        r[0] = rq[3];
        r[1] = (byte) (((((rq[1] & 0xFF) >> 2) | 1) << 2) | (rq[4] & 3));
        r[2] = checksum(r, 0, 2);
        r[3] = rq[0];
        r[4] = (byte) ((rq[4] & 0xFC) | (rq[1] & 3));
        r[5] = rq[5];
        System.arraycopy(body, 0, r, 6, body.length);
        r[r.length - 1] = checksum(r, 3, r.length - 4);
        return r;
    }

    private static boolean checksumsOk(byte[] m)
    {
        return m.length >= 7 && checksum(m, 0, 2) == m[2] && checksum(m, 3, m.length - 4) == m[m.length - 1];
    }

    private static byte checksum(byte[] b, int off, int len)
    {
        int sum = 0;
        for (int i = off; i < off + len; i++)
            sum += b[i];
        return (byte) -sum;
    }

    private int newSessionId()
    {
        int id;
        do
            id = random.nextInt();
        while (id == 0 || sessions.containsKey(id));
        return id;
    }

    private static byte[] hmac(byte[] key, byte[]... parts)
    {
        try
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            for (byte[] part : parts)
                mac.update(part);
            return mac.doFinal();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmacRange(byte[] key, byte[] b, int off, int len)
    {
        return hmac(key, Arrays.copyOfRange(b, off, off + len));
    }

    private static byte[] aes(boolean encrypt, byte[] k2, byte[] iv, byte[] data)
    {
        try
        {
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(k2, 16), "AES"), new IvParameterSpec(iv));
            return c.doFinal(data);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static long le32(byte[] b, int off)
    {
        return (b[off] & 0xFFL) | (b[off + 1] & 0xFFL) << 8 | (b[off + 2] & 0xFFL) << 16 | (b[off + 3] & 0xFFL) << 24;
    }

    private static void putLe32(byte[] b, int off, int v)
    {
        for (int i = 0; i < 4; i++)
            b[off + i] = (byte) (v >> (8 * i));
    }

    private static byte[] le(int v)
    {
        byte[] b = new byte[4];
        putLe32(b, 0, v);
        return b;
    }

    private static String ascii(byte[] b, int off, int max)
    {
        int n = 0;
        while (n < max && off + n < b.length && b[off + n] != 0)
            n++;
        return new String(b, off, n, StandardCharsets.US_ASCII);
    }

    private static byte[] pad(String s, int len)
    {
        return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), len);
    }

    private static byte[] hex(String s)
    {
        s = s.replace("-", "").trim();
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static int num(String s)
    {
        s = s.trim();
        return s.startsWith("0x") || s.startsWith("0X") ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s);
    }
}
