/*
 * Stand-in for a chassis management module (MM) answering dot commands over TCP: not the real
 * device. Inventory (blades, their initiator ports, switch and MM bays, login) comes from a
 * settings file, by default stubs/mm.properties; each blade's NVRAM areas are kept by
 * stubs.nvram.ServerNvram and change with the VPD writes passed through to it.
 *
 * Start: java -cp <test-classes> stubs.mm.ManagementModule [settings-file] [port]
 * (port default 6090, or "port" in the settings file; 127.0.0.1 only; 0 picks a free port).
 *
 * Wire format (what DCSocketBase, CommandFormatter and the providers speak):
 *  login   client "SPREMOTE<user>\0"; MM answers 2 key bytes k0 k1; client sends the password,
 *          each byte (p ^ k0) + k1, then 0; MM answers "YOUAREIN\0", or "BADLOGIN\0" and closes.
 *  frame   [0] type (0 read, 1 write) [1] N = command-id length [2..3] data length LE
 *          [4] status (0 ok, 1 failed, 2 unsupported, 3 invalid) [5] 0 [6..6+N) command id, data.
 *          A reply echoes type and command id with the status and its own data.
 *  2.5.1   packet size: data = LE16 packet size.
 *  1.1     supported commands: data = records [n][n command-id bytes], one per command served.
 *  4.5.9   chassis topology, v1 layout as TopologyProvider reads it (see topology()).
 *  2.5.2.2 device table: data = [count] then count records of DeviceTableEntry.RECORD_LENGTH bytes
 *          (layout in com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry); the first record is
 *          this MM itself, then the switch modules, then the blades.
 *  13.8.3  pass-through to a blade's BMC: request data = slot (2 ASCII chars, NUL-padded) 0 0x20
 *          0 0 netFn cmd len IPMI-data; reply data = the same 9 bytes with netFn+1 and len = the
 *          length of the IPMI reply data (completion code first) that follows.
 *  anything else: status 2 (unsupported), no data.
 */
package stubs.mm;

import stubs.TcpStandIn;
import stubs.nvram.ServerNvram;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

public class ManagementModule extends TcpStandIn
{
    static final byte[] SUPPORTED_COMMANDS = {1, 1};
    static final byte[] PACKET_SIZE = {2, 5, 1};
    static final byte[] DEVICE_TABLE = {2, 5, 2, 2};
    static final byte[] CHASSIS_TOPOLOGY = {4, 5, 9};
    static final byte[] PASS_THROUGH = {13, 8, 3};
    static final byte[][] SERVED = {SUPPORTED_COMMANDS, PACKET_SIZE, DEVICE_TABLE, CHASSIS_TOPOLOGY, PASS_THROUGH};

    static final int STATUS_OK = 0, STATUS_UNSUPPORTED = 2, STATUS_INVALID = 3;
    static final int RECORD_LENGTH = 73;

    private final Properties settings;
    private final TreeMap<Integer, ServerNvram> blades = new TreeMap<>();
    private final SecureRandom random = new SecureRandom();

    public ManagementModule(Properties settings)
    {
        this.settings = settings;
        for (int slot : list("blades"))
            blades.put(slot, ServerNvram.fromSettings(settings, "blade." + slot));
    }

    public static void main(String[] args) throws IOException, InterruptedException
    {
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/mm.properties");
        ManagementModule mm = new ManagementModule(ServerNvram.loadSettings(file));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.parseInt(mm.get("port", "6090"));
        System.out.println("MM stand-in listening on 127.0.0.1:" + mm.start(port));
        mm.join();
    }

    /** The NVRAM of the blade in a slot, or null. */
    public ServerNvram blade(int slot)
    {
        return blades.get(slot);
    }

    protected void serve(Socket s)
    {
        try (s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream())
        {
            if (!login(in, out))
                return;
            while (true)
            {
                byte[] hdr = in.readNBytes(6);
                if (hdr.length < 6)
                    return;
                int n = hdr[1] & 0xFF;
                int len = (hdr[2] & 0xFF) | ((hdr[3] & 0xFF) << 8);
                byte[] body = in.readNBytes(n + len);
                if (body.length < n + len)
                    return;
                byte[] cmd = Arrays.copyOfRange(body, 0, n);
                byte[] data = Arrays.copyOfRange(body, n, n + len);
                out.write(answer(hdr[0], cmd, data));
                out.flush();
            }
        }
        catch (IOException e)
        {
            // client gone
        }
    }

    private boolean login(InputStream in, OutputStream out) throws IOException
    {
        String user = new String(readZ(in), StandardCharsets.US_ASCII);
        byte[] key = new byte[2];
        // a key under which a byte of the password would encode to 0 (the terminator) is not used
        do
            random.nextBytes(key);
        while (get("password", "PASSW0RD").chars().anyMatch(c -> (byte) ((c ^ key[0]) + key[1]) == 0));
        out.write(key);
        out.flush();
        byte[] enc = readZ(in);
        byte[] pwd = new byte[enc.length];
        for (int i = 0; i < enc.length; i++)
            pwd[i] = (byte) ((enc[i] - key[1]) ^ key[0]);
        boolean ok = user.equals("SPREMOTE" + get("user", "USERID"))
            && new String(pwd, StandardCharsets.US_ASCII).equals(get("password", "PASSW0RD"));
        out.write(((ok ? "YOUAREIN" : "BADLOGIN") + "\0").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return ok;
    }

    private static byte[] readZ(InputStream in) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != 0)
        {
            if (c < 0)
                throw new EOFException();
            b.write(c);
        }
        return b.toByteArray();
    }

    byte[] answer(byte type, byte[] cmd, byte[] data)
    {
        if (Arrays.equals(cmd, PACKET_SIZE))
            return frame(type, cmd, STATUS_OK, le16(Integer.parseInt(get("packetSize", "4096"))));
        if (Arrays.equals(cmd, SUPPORTED_COMMANDS))
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (byte[] c : SERVED)
            {
                b.write(c.length);
                b.writeBytes(c);
            }
            return frame(type, cmd, STATUS_OK, b.toByteArray());
        }
        if (Arrays.equals(cmd, CHASSIS_TOPOLOGY))
            return frame(type, cmd, STATUS_OK, topology());
        if (Arrays.equals(cmd, DEVICE_TABLE))
            return frame(type, cmd, STATUS_OK, deviceTable());
        if (Arrays.equals(cmd, PASS_THROUGH))
            return passThrough(type, cmd, data);
        return frame(type, cmd, STATUS_UNSUPPORTED, new byte[0]);
    }

    /**
     * v1 topology (4.5.9) data: 0 version, 1 topology type, 2-17 name, 18 blade slots supported,
     * 19 switch bays, 20 MM bays, 21 power modules, 22 media trays, 23 blowers supported,
     * 24-27 blade bitmap, 28 switch bitmap, 29 MM bitmap, 30 power, 31 media tray, 32 blower
     * bitmaps, 33 active MM bay, 34 KVM owner, 35 media owner. Bitmaps: bit 0 of the LAST byte
     * of a field is slot/bay 1.
     */
    private byte[] topology()
    {
        byte[] t = new byte[36];
        t[0] = 1;
        t[1] = 1;
        byte[] name = get("name", "CHASSIS").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, t, 2, Math.min(16, name.length));
        t[18] = (byte) Integer.parseInt(get("bladeSlots", "14"));
        t[19] = (byte) Integer.parseInt(get("switchBays", "4"));
        t[20] = (byte) Integer.parseInt(get("mmBays", "2"));
        t[21] = (byte) Integer.parseInt(get("powerBays", "4"));
        t[22] = (byte) Integer.parseInt(get("mediaTrayBays", "1"));
        t[23] = (byte) Integer.parseInt(get("blowerBays", "2"));
        bitmap(t, 24, 4, new ArrayList<>(blades.keySet()));
        bitmap(t, 28, 1, list("switches"));
        bitmap(t, 29, 1, list("mms"));
        bitmap(t, 30, 1, list("powerModules"));
        bitmap(t, 31, 1, list("mediaTrays"));
        bitmap(t, 32, 1, list("blowers"));
        List<Integer> mms = list("mms");
        t[33] = (byte) (mms.isEmpty() ? 0 : mms.get(0));
        return t;
    }

    private static void bitmap(byte[] t, int off, int len, List<Integer> slots)
    {
        for (int s : slots)
            t[off + len - 1 - (s - 1) / 8] |= (byte) (1 << ((s - 1) % 8));
    }

    /**
     * Device table record (RECORD_LENGTH = 73 bytes): 0 slot (blade slot, 0 for modules outside
     * the blade slots), 1 hardware family (1 dot-command SP, 10 IPMI BMC, 0 none), 2 SP type,
     * 3-18 UUID, then ASCII fields padded with 0: 19 name (16), 35 serial (12), 47 FRU (12),
     * 59 machine type (4), 63 model (3), 66 system serial (7).
     */
    private byte[] deviceTable()
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        List<Integer> switches = list("switches");
        b.write(1 + switches.size() + blades.size());
        b.writeBytes(record(0, 1, Integer.parseInt(get("mm.spType", "11")), "mm"));
        for (int bay : switches)
            b.writeBytes(record(0, 0, 0, "switch." + bay));
        for (int slot : blades.keySet())
            b.writeBytes(record(slot, 10, 7, "blade." + slot));
        return b.toByteArray();
    }

    private byte[] record(int slot, int family, int spType, String prefix)
    {
        byte[] r = new byte[RECORD_LENGTH];
        r[0] = (byte) slot;
        r[1] = (byte) family;
        r[2] = (byte) spType;
        String uuid = get(prefix + ".uuid", "").replace("-", "");
        for (int i = 0; i + 1 < uuid.length() && i < 32; i += 2)
            r[3 + i / 2] = (byte) Integer.parseInt(uuid.substring(i, i + 2), 16);
        String[] mtm = get(prefix + ".mtm", " ").split("\\s+");
        ascii(r, 19, 16, get(prefix + ".name", prefix));
        ascii(r, 35, 12, get(prefix + ".serial", ""));
        ascii(r, 47, 12, get(prefix + ".fru", ""));
        ascii(r, 59, 4, mtm.length > 0 ? mtm[0] : "");
        ascii(r, 63, 3, mtm.length > 1 ? mtm[1] : "");
        ascii(r, 66, 7, get(prefix + ".systemSerial", ""));
        return r;
    }

    private static void ascii(byte[] r, int off, int len, String s)
    {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, r, off, Math.min(len, b.length));
    }

    private byte[] passThrough(byte type, byte[] cmd, byte[] data)
    {
        if (data.length < 9 || data.length < 9 + (data[8] & 0xFF))
            return frame(type, cmd, STATUS_INVALID, new byte[0]);
        int end = data[1] == 0 ? 1 : 2;
        ServerNvram blade;
        try
        {
            blade = blades.get(Integer.parseInt(new String(data, 0, end, StandardCharsets.US_ASCII)));
        }
        catch (NumberFormatException e)
        {
            blade = null;
        }
        if (blade == null)
            return frame(type, cmd, STATUS_INVALID, new byte[0]);
        byte[] ipmi = Arrays.copyOfRange(data, 9, 9 + (data[8] & 0xFF));
        byte[] reply = blade.handle(data[6] & 0xFF, data[7] & 0xFF, ipmi);
        byte[] d = new byte[9 + reply.length];
        System.arraycopy(data, 0, d, 0, 9);
        d[6] = (byte) (data[6] + 1);
        d[8] = (byte) reply.length;
        System.arraycopy(reply, 0, d, 9, reply.length);
        return frame(type, cmd, STATUS_OK, d);
    }

    private static byte[] frame(byte type, byte[] cmd, int status, byte[] data)
    {
        byte[] f = new byte[6 + cmd.length + data.length];
        f[0] = type;
        f[1] = (byte) cmd.length;
        f[2] = (byte) data.length;
        f[3] = (byte) (data.length >> 8);
        f[4] = (byte) status;
        System.arraycopy(cmd, 0, f, 6, cmd.length);
        System.arraycopy(data, 0, f, 6 + cmd.length, data.length);
        return f;
    }

    private static byte[] le16(int v)
    {
        return new byte[] {(byte) v, (byte) (v >> 8)};
    }

    private String get(String key, String def)
    {
        return settings.getProperty(key, def).trim();
    }

    private List<Integer> list(String key)
    {
        List<Integer> l = new ArrayList<>();
        for (String s : get(key, "").split("[,\\s]+"))
            if (!s.isEmpty())
                l.add(Integer.parseInt(s));
        return l;
    }
}
