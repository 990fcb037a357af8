/*
 * Stand-in for one server's iSCSI NVRAM areas and the OEM VPD commands its BMC answers:
 * not the real device. Shared by the MM stand-in (blades, reached by pass-through) and the
 * BMC stand-in (standalone servers, reached by IPMI over LAN).
 *
 * Areas (byte images, kept in memory; writes change them, reads return them):
 *   0x21 capabilities, built from the settings file in the V2 layout (below)
 *   0x22 header / boot initiator info, HEADER_SIZE bytes, first content all 0
 *   0x23..0x26 parameter blocks, PARM_SIZE bytes each, first content all 0
 *
 * IPMI requests served by handle(netFn, cmd, data); the reply is the IPMI reply data, the
 * completion code first:
 *   netFn 0x2E cmd 0x0A VPD read : IANA(3, LS first) offset(2, LE) device(1) length(1)
 *                                  -> cc IANA(3) data(length)
 *   netFn 0x2E cmd 0x09 VPD write: IANA(3) offset(2, LE) device(1) data(rest)  -> cc IANA(3)
 *   netFn 0x3A cmd 0x62 VPD lock : IANA(3) state(1) (1 lock, 0 unlock)         -> cc IANA(3)
 * Completion codes: 0 ok; 0xC1 wrong IANA or unknown command; 0xC7 request too short;
 * 0xCB unknown device; 0xC9 offset/length outside the area; 0xD5 lock already in the
 * requested state.
 *
 * Capabilities V2 layout (what the wizard's CapabilitiesInfo parses):
 *   [0]=2 [1..2]=total size LE [3]=checksum (all bytes sum to 0 mod 256) [4]=parameter
 *   storage version [5..6]=max parameter block size LE [7]=BOFM version [8]=SW iSCSI version
 *   [9]=device count, then 7 bytes per device: slot|port<<4, PCI slot, dev<<3|fn, bus,
 *   flags (1 SW, 2 HW, 4 MAC reassign, 8 PXE, 0x20 FC, 0x40 SAS, 0x80 MAC follows),
 *   iSCSI version, address-reassignment version; then 6 bytes of MAC for each device whose
 *   flag 0x80 is set, in device order.
 */
package stubs.nvram;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

public class ServerNvram
{
    public static final int DEV_CAPABILITIES = 0x21;
    public static final int DEV_HEADER = 0x22;
    public static final int DEV_PARM_FIRST = 0x23;
    public static final int DEV_PARM_LAST = 0x26;
    public static final int HEADER_SIZE = 22;
    public static final int PARM_SIZE = 1024;

    public static final int NETFN_VPD = 0x2E;
    public static final int CMD_VPD_WRITE = 0x09;
    public static final int CMD_VPD_READ = 0x0A;
    public static final int NETFN_LOCK = 0x3A;
    public static final int CMD_VPD_LOCK = 0x62;

    public static final int CC_OK = 0x00;
    public static final int CC_INVALID = 0xC1;
    public static final int CC_LENGTH = 0xC7;
    public static final int CC_RANGE = 0xC9;
    public static final int CC_NOT_PRESENT = 0xCB;
    public static final int CC_SAME_STATE = 0xD5;

    public static final int DEFAULT_IANA = 0x0051D0;

    private final TreeMap<Integer, byte[]> areas = new TreeMap<>();
    private final int iana;
    private boolean locked;
    private final int[] writes = new int[DEV_PARM_LAST + 1];

    public ServerNvram(byte[] capabilities, int iana)
    {
        this.iana = iana;
        areas.put(DEV_CAPABILITIES, capabilities.clone());
        areas.put(DEV_HEADER, new byte[HEADER_SIZE]);
        for (int d = DEV_PARM_FIRST; d <= DEV_PARM_LAST; d++)
            areas.put(d, new byte[PARM_SIZE]);
    }

    /** Reads a settings file (java.util.Properties syntax). */
    public static Properties loadSettings(Path file) throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(file))
        {
            p.load(in);
        }
        return p;
    }

    /**
     * Builds a server from the settings keys under prefix:
     *   prefix.ports       = port; port; ...  each port is space-separated key=value tokens:
     *                        slot port pci bus dev fn flags [mac=aa:bb:cc:dd:ee:ff] [iscsi] [reassign]
     *                        (numbers decimal or 0x hex; a mac adds flag 0x80)
     *   prefix.iana        = IANA the server answers to (default 0x51D0)
     *   prefix.parmVersion = parameter storage version (default 1)
     *   prefix.maxParm     = max parameter block size (default 916)
     */
    public static ServerNvram fromSettings(Properties p, String prefix)
    {
        List<int[]> devices = new ArrayList<>();
        List<byte[]> macs = new ArrayList<>();
        String ports = p.getProperty(prefix + ".ports", "").trim();
        for (String port : ports.split(";"))
        {
            if (port.isBlank())
                continue;
            TreeMap<String, String> kv = new TreeMap<>();
            for (String tok : port.trim().split("\\s+"))
            {
                int eq = tok.indexOf('=');
                kv.put(tok.substring(0, eq), tok.substring(eq + 1));
            }
            int flags = num(kv.getOrDefault("flags", "1"));
            if (kv.containsKey("mac"))
            {
                flags |= 0x80;
                String[] h = kv.get("mac").split(":");
                byte[] mac = new byte[6];
                for (int i = 0; i < 6; i++)
                    mac[i] = (byte) Integer.parseInt(h[i], 16);
                macs.add(mac);
            }
            devices.add(new int[] {
                (num(kv.getOrDefault("slot", "1")) & 0x0F) | (num(kv.getOrDefault("port", "0")) << 4),
                num(kv.getOrDefault("pci", "0")),
                (num(kv.getOrDefault("dev", "0")) << 3) | (num(kv.getOrDefault("fn", "0")) & 7),
                num(kv.getOrDefault("bus", "0")),
                flags,
                num(kv.getOrDefault("iscsi", "1")),
                num(kv.getOrDefault("reassign", "1")) });
        }
        int size = 10 + 7 * devices.size() + 6 * macs.size();
        byte[] caps = new byte[size];
        caps[0] = 2;
        caps[1] = (byte) size;
        caps[2] = (byte) (size >> 8);
        caps[4] = (byte) num(p.getProperty(prefix + ".parmVersion", "1"));
        int maxParm = num(p.getProperty(prefix + ".maxParm", "916"));
        caps[5] = (byte) maxParm;
        caps[6] = (byte) (maxParm >> 8);
        caps[7] = 0;
        caps[8] = 1;
        caps[9] = (byte) devices.size();
        int off = 10;
        for (int[] d : devices)
            for (int v : d)
                caps[off++] = (byte) v;
        for (byte[] mac : macs)
        {
            System.arraycopy(mac, 0, caps, off, 6);
            off += 6;
        }
        int sum = 0;
        for (byte b : caps)
            sum += b & 0xFF;
        caps[3] = (byte) -sum;
        return new ServerNvram(caps, num(p.getProperty(prefix + ".iana", "0x51D0")));
    }

    private static int num(String s)
    {
        s = s.trim();
        return s.startsWith("0x") || s.startsWith("0X") ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s);
    }

    /** A copy of one area, or null for an unknown device. */
    public synchronized byte[] area(int device)
    {
        byte[] a = areas.get(device);
        return a == null ? null : a.clone();
    }

    /** How many VPD writes the area of this device has taken. */
    public synchronized int writes(int device)
    {
        return writes[device];
    }

    /** Serves one IPMI request; returns the IPMI reply data, completion code first. */
    public synchronized byte[] handle(int netFn, int cmd, byte[] data)
    {
        if (netFn == NETFN_LOCK && cmd == CMD_VPD_LOCK)
            return lock(data);
        if (netFn != NETFN_VPD || (cmd != CMD_VPD_READ && cmd != CMD_VPD_WRITE))
            return new byte[] { (byte) CC_INVALID };
        if (data.length < 6)
            return new byte[] { (byte) CC_LENGTH };
        if (ianaOf(data) != iana)
            return new byte[] { (byte) CC_INVALID };
        int offset = (data[3] & 0xFF) | ((data[4] & 0xFF) << 8);
        byte[] area = areas.get(data[5] & 0xFF);
        if (area == null)
            return reply(CC_NOT_PRESENT, 0);
        if (cmd == CMD_VPD_READ)
        {
            if (data.length < 7)
                return new byte[] { (byte) CC_LENGTH };
            int len = data[6] & 0xFF;
            if (offset + len > area.length)
                return reply(CC_RANGE, 0);
            byte[] r = reply(CC_OK, len);
            System.arraycopy(area, offset, r, 4, len);
            return r;
        }
        int len = data.length - 6;
        if (offset + len > area.length)
            return reply(CC_RANGE, 0);
        System.arraycopy(data, 6, area, offset, len);
        writes[data[5] & 0xFF]++;
        return reply(CC_OK, 0);
    }

    private byte[] lock(byte[] data)
    {
        if (data.length != 4)
            return new byte[] { (byte) CC_LENGTH };
        if (ianaOf(data) != iana)
            return new byte[] { (byte) CC_INVALID };
        boolean want = data[3] != 0;
        if (want == locked)
            return reply(CC_SAME_STATE, 0);
        locked = want;
        return reply(CC_OK, 0);
    }

    private static int ianaOf(byte[] d)
    {
        return (d[0] & 0xFF) | ((d[1] & 0xFF) << 8) | ((d[2] & 0xFF) << 16);
    }

    private byte[] reply(int cc, int dataLen)
    {
        byte[] r = new byte[4 + dataLen];
        r[0] = (byte) cc;
        r[1] = (byte) iana;
        r[2] = (byte) (iana >> 8);
        r[3] = (byte) (iana >> 16);
        return r;
    }
}
