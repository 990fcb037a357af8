/*
 * Stand-in for a storage blade's telnet command line (operator login, logical drives, network
 * interfaces): not the real device. Its logical drives (array, size, LUN, iSCSI target name), disk
 * arrays and network interfaces come from a settings file, by default stubs/storage.properties.
 *
 * Start: java -cp <test-classes> stubs.storage.StorageBlade [settings-file] [port]
 * (port default 23, or "port" in the settings file; 127.0.0.1 only; 0 picks a free port).
 *
 * Wire format (what TelnetWrapper and StorageBladeScan speak): telnet (RFC 854). On connect the
 * blade offers IAC WILL ECHO and IAC WILL SGA, and echoes typed lines only if the client answers
 * DO ECHO (TelnetWrapper answers DONT); options the client offers or asks for are refused. Then
 * "Operator level password: "; a wrong password gets "Invalid password." and the connection is
 * closed; the right one gets the prompt "> ". A line ends at CR, LF or CR LF. Commands:
 *   logical list         one line per drive: name, array, size, LUN, state
 *   logical info <name>  the drive's state, "Space used: <size> of <array size> in array <array>",
 *                        LUN and IQN
 *   network info         per interface: Services, Alternative name, IP address, Netmask, Gateway,
 *                        MAC address, Speed
 *   exit                 closes the connection
 * An empty line gives the prompt again; anything else "Unknown command: <line>".
 */
package stubs.storage;

import stubs.TcpStandIn;
import stubs.nvram.ServerNvram;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;

public class StorageBlade extends TcpStandIn
{
    static final int IAC = 255, DONT = 254, DO = 253, WONT = 252, WILL = 251, SB = 250, SE = 240;
    static final int ECHO = 1, SGA = 3;
    static final String PROMPT = "> ";

    private final Properties settings;

    public StorageBlade(Properties settings)
    {
        this.settings = settings;
    }

    public static void main(String[] args) throws IOException, InterruptedException
    {
        Properties p = ServerNvram.loadSettings(Path.of(args.length > 0 ? args[0] : "stubs/storage.properties"));
        StorageBlade blade = new StorageBlade(p);
        int port = Integer.parseInt(args.length > 1 ? args[1] : p.getProperty("port", "23").trim());
        System.out.println("Storage blade stand-in listening on 127.0.0.1:" + blade.start(port));
        blade.join();
    }

    /** One telnet session: its streams and whether the client let this side echo. */
    private class Session
    {
        final InputStream in;
        final OutputStream out;
        boolean echo, afterCR;

        Session(Socket s) throws IOException
        {
            in = s.getInputStream();
            out = s.getOutputStream();
        }

        void send(String text) throws IOException
        {
            out.write(text.replace("\n", "\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }

        /** The next input line without its end, telnet commands taken out; null at end of stream. */
        String readLine() throws IOException
        {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1)
            {
                boolean skip = afterCR && (c == '\n' || c == 0); // CR LF and CR NUL end one line
                afterCR = c == '\r';
                if (skip)
                    continue;
                if (c == IAC)
                    negotiate();
                else if (c == '\r' || c == '\n')
                    return line.toString(StandardCharsets.US_ASCII);
                else if (c != 0)
                    line.write(c);
            }
            return null;
        }

        private void negotiate() throws IOException
        {
            int cmd = in.read();
            if (cmd == SB)
            {
                int prev = 0, c;
                while ((c = in.read()) != -1 && !(prev == IAC && c == SE))
                    prev = c;
                return;
            }
            if (cmd < WILL || cmd > DONT)
                return; // IAC IAC (a data 255) and other commands carry nothing for this CLI
            int option = in.read();
            if (option == ECHO && (cmd == DO || cmd == DONT))
                echo = cmd == DO; // the answer to this side's WILL ECHO
            else if (cmd == WILL)
                out.write(new byte[] {(byte) IAC, (byte) DONT, (byte) option});
            else if (cmd == DO && option != SGA)
                out.write(new byte[] {(byte) IAC, (byte) WONT, (byte) option});
            out.flush();
        }
    }

    protected void serve(Socket s)
    {
        try (s)
        {
            Session t = new Session(s);
            t.out.write(new byte[] {(byte) IAC, (byte) WILL, (byte) ECHO, (byte) IAC, (byte) WILL, (byte) SGA});
            t.send("\n" + get("name", "Storage blade") + "\n\nOperator level password: ");
            String pw = t.readLine();
            if (pw == null)
                return;
            if (!pw.equals(get("password", "PASSW0RD")))
            {
                t.send("\nInvalid password.\n");
                return;
            }
            t.send("\n" + PROMPT);
            String line;
            while ((line = t.readLine()) != null)
            {
                if (t.echo)
                    t.send(line + "\n");
                String[] w = line.trim().toLowerCase().split("\\s+");
                String cmd = w.length >= 2 ? w[0] + " " + w[1] : w[0];
                if (cmd.equals("exit"))
                    return;
                else if (cmd.equals("logical list"))
                    t.send(logicalList());
                else if (cmd.equals("logical info") && w.length == 3)
                    t.send(logicalInfo(line.trim().split("\\s+")[2]));
                else if (cmd.equals("network info"))
                    t.send(networkInfo());
                else if (!cmd.isEmpty())
                    t.send("Unknown command: " + line.trim() + "\n");
                t.send(PROMPT);
            }
        }
        catch (IOException e)
        {
            // client gone
        }
    }

    private String logicalList()
    {
        String[] drives = list("drives");
        StringBuilder b = new StringBuilder("Logical drives: " + drives.length + "\n");
        for (String d : drives)
            b.append(String.format("  %-12s %-8s %-8s LUN %-3s %s\n", d, "Array" + get("drive." + d + ".array", "1"),
                get("drive." + d + ".size", "0GB"), get("drive." + d + ".lun", "0"), "online"));
        return b.toString();
    }

    private String logicalInfo(String name)
    {
        String p = "drive." + name + ".";
        if (settings.getProperty(p + "size") == null)
            return "No such logical drive: " + name + "\n";
        String array = get(p + "array", "1");
        return "Logical drive: " + name + "\n"
            + "State: online\n"
            + "Space used: " + get(p + "size", "0GB") + " of " + get("array." + array + ".size", "0GB")
            + " in array Array" + array + "\n"
            + "LUN: " + get(p + "lun", "0") + "\n"
            + "IQN: " + get(p + "iqn", "") + "\n";
    }

    private String networkInfo()
    {
        StringBuilder b = new StringBuilder();
        for (String n : list("interfaces"))
        {
            String p = "interface." + n + ".";
            b.append("Interface ").append(n).append('\n')
                .append("  Services: ").append(get(p + "services", "iSCSI")).append('\n')
                .append("  Alternative name: ").append(get(p + "name", n)).append('\n')
                .append("  IP address: ").append(get(p + "address", "0.0.0.0")).append('\n')
                .append("  Netmask: ").append(get(p + "mask", "255.255.255.0")).append('\n')
                .append("  Gateway: ").append(get(p + "gateway", "0.0.0.0")).append('\n')
                .append("  MAC address: ").append(get(p + "mac", "00:00:00:00:00:00")).append('\n')
                .append("  Speed: ").append(get(p + "speed", "1000Mb/s")).append("\n\n");
        }
        return b.toString();
    }

    private String[] list(String key)
    {
        String v = get(key, "");
        return v.isEmpty() ? new String[0] : v.split("\\s*,\\s*");
    }

    private String get(String key, String def)
    {
        return settings.getProperty(key, def).trim();
    }
}
