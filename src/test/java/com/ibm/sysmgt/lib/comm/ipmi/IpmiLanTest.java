package com.ibm.sysmgt.lib.comm.ipmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.iSCSIWiz.initiatorwizard.IcmRun;
import com.ibm.iSCSIWiz.initiatorwizard.IcmRun.Result;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMIConnection;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanBase;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.protocol.ipmi.test.IPMICmdLine;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestGetChannelAuth;
import com.ibm.sysmgt.lib.protocol.ipmi.test.TestSession;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.bmc.Bmc;
import stubs.nvram.ServerNvram;

/**
 * The mains TestGetChannelAuth, TestSession and IPMICmdLine, each in a JVM of its own
 * (they end with System.exit), against two BMC stand-ins (stubs/bmc.properties): one offering
 * IPMI 1.5 and 2.0, one with only IPMI 1.5 sessions. The code names UDP port 623, so each
 * stand-in takes port 623 on a loopback address of its own.
 */
class IpmiLanTest {

    static final String P = "LIB - IPMI.TEST -- ";
    static Properties settings;
    static Bmc bmc20, bmc15;
    static String host20, host15, lastHost;
    static Path run;

    @BeforeAll
    static void startStandIns(@TempDir Path dir) throws Exception {
        // the mains read ../data/asmDefinitions.properties: a short packet timeout, so the dropped
        // activation of a wrong 1.5 password fails in about 1.5 s instead of 5.5
        Files.createDirectories(dir.resolve("data"));
        Files.writeString(dir.resolve("data/asmDefinitions.properties"), "ipmi.timeout=1000\nipmi.retrycount=1\n");
        run = Files.createDirectories(dir.resolve("run"));
        settings = ServerNvram.loadSettings(Path.of("stubs/bmc.properties"));
        bmc20 = start(settings);
        host20 = lastHost;
        settings.setProperty("ipmi20", "false");
        bmc15 = start(settings);
        host15 = lastHost;
    }

    /** Takes port 623 on the first free address 127.0.62.n. */
    static Bmc start(Properties p) throws IOException {
        for (int i = 1; i < 250; i++) {
            try {
                lastHost = "127.0.62." + i;
                return new Bmc(p).start(InetAddress.getByName(lastHost), 623);
            } catch (java.net.BindException e) {
                // taken by another stand-in: try the next address
            }
        }
        throw new IOException("no free loopback address for port 623");
    }

    @AfterAll
    static void stop() {
        bmc20.close();
        bmc15.close();
    }

    static Result main(Class<?> main, String stdin, String... args) throws Exception {
        return IcmRun.runMain(run, stdin, 30, main, args);
    }

    @Test
    void channelAuthCapabilitiesTellWhichSessionsTheBmcOffers() throws Exception {
        Result r = main(TestGetChannelAuth.class, null, host20);
        assertEquals(0, r.exit(), r.out());
        assertTrue(r.out().contains("\nIPMI 2.0 Session = true\n") && r.out().contains("\n\tMD5\n"), r.out());
        assertTrue(r.out().endsWith("TestGetChannelAuth.main() exiting."), r.out());
        r = main(TestGetChannelAuth.class, null, host15);
        assertTrue(r.out().contains("\nIPMI 2.0 Session = false\n"), r.out());
    }

    @Test
    void logonGuidLogoffAndRefusedLogons() throws Exception {
        Result r = main(TestSession.class, null, host20, "USERID", "PASSW0RD");
        assertEquals(0, r.exit(), r.out());
        String t = P + "TestSession.main() ";
        assertEquals(String.join("\n", t + "LANBase.logon()", t + "Test GetSystemGUID", t + "LANBase.logoff()", t + "exit"), r.out());

        // IPMI 1.5: the BMC drops the activation with a bad auth code; an unknown user is refused at once
        r = main(TestSession.class, null, host15, "USERID", "wrong");
        assertNotEquals(0, r.exit());
        assertTrue(r.out().contains("caught com.ibm.sysmgt.lib.exception.CommTimeoutException"), r.out());
        r = main(TestSession.class, null, host15, "NOBODY", "PASSW0RD");
        assertNotEquals(0, r.exit());
        assertTrue(r.out().endsWith("caught com.ibm.sysmgt.lib.exception.CommAccessException: Get Session Challenge: invalid user name"), r.out());
    }

    @Test
    void typedCommandsOverAnIpmi15Session() throws Exception {
        String guid = settings.getProperty("guid").replace("-", "").toLowerCase().replaceAll("(..)(?!$)", "$1 ");
        Result r = main(IPMICmdLine.class, "20 06 00 37\n20 06 00\n20 06 00 99\nquit\n",
            "-address", host15, "-userid", "USERID", "-password", "PASSW0RD");
        assertEquals(0, r.exit(), r.out());
        String c = "IPMICmdLine>> ";
        assertEquals(String.join("\n", P + "IPMICmdLine.main() entered.",
            c + "response: 00 " + guid,
            c + "  ** invalid command length **", "command syntax: rsAddr netFN lun cmd [data]",
            c + "response: c1", // an unknown command gets the BMC's completion code, not an exception
            c + P + "IPMICmdLine.main() exiting."), r.out());
    }

    @Test
    void cipherSuiteTheBmcRefusesEndsTheNegotiation() throws Exception {
        IPMIConnection conn = new IPMIConnection(InetAddress.getByName(host20), "USERID", "PASSW0RD", null);
        boolean[] ok = new boolean[15];
        ok[2] = true; // HMAC-SHA1 with integrity but no encryption: the stand-in offers only suite 3
        conn.configCipherSuiteOK(ok);
        CommConnectionException e = assertThrows(CommConnectionException.class,
            () -> new IPMILanBase(1500).openConnection(conn));
        assertTrue(e.getMessage().contains("No Cipher Suite"), e.getMessage());
    }

    @Test
    void noUsableCipherSuiteFailsWithoutRakp() throws Exception {
        IPMIConnection conn = new IPMIConnection(InetAddress.getByName(host20), "USERID", "PASSW0RD", null);
        conn.configCipherSuiteOK(new boolean[15]); // every suite refused locally: no Open Session goes out
        CommConnectionException e = assertThrows(CommConnectionException.class,
            () -> new IPMILanBase(1500).openConnection(conn));
        assertTrue(e.getMessage().contains("no usable cipher suite"), e.getMessage());
    }
}
