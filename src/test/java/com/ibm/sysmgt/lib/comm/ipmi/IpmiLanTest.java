package com.ibm.sysmgt.lib.comm.ipmi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMIConnection;
import com.ibm.sysmgt.lib.comm.rmcp.ipmi.IPMILanBase;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCWriteIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSystemGUIDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSystemGUIDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.VPDLockRequest;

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
 * Jobs 12-14 (TestGetChannelAuth, TestSession, IPMICmdLine) through LANBase and the IPMI session
 * classes, against two BMC stand-ins (stubs/bmc.properties): one offering IPMI 1.5 and 2.0, one
 * with only IPMI 1.5 sessions. The code names UDP port 623, so each stand-in takes port 623 on a
 * loopback address of its own.
 */
class IpmiLanTest {

    static final String USER = "USERID", PASSWORD = "PASSW0RD";
    static final byte[] GUID = {0x5A, 0x3E, 0x1C, 0x20, 0x7B, 0x44, 0x11, (byte) 0xD9,
        (byte) 0x8C, 0x2F, 0x00, 0x14, (byte) 0xF2, (byte) 0xA0, (byte) 0xB1, (byte) 0xC2};
    static Bmc bmc20, bmc15;

    @BeforeAll
    static void startStandIns(@TempDir Path dir) throws Exception {
        // short timeout so the dropped activation of a wrong 1.5 password fails quickly; ping first
        Files.writeString(dir.resolve("asmDefinitions.properties"),
            "ipmi.timeout=1500\nipmi.retrycount=1\nipmi.check.presence.before.connecting=1\n");
        SPProperties.init(dir.toString());
        Properties p = ServerNvram.loadSettings(Path.of("stubs/bmc.properties"));
        bmc20 = start(p);
        host20 = lastHost;
        p.setProperty("ipmi20", "false");
        bmc15 = start(p);
        host15 = lastHost;
    }

    static String host20, host15, lastHost;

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

    static GetChannelAuthCapabilitiesResponse capabilities(String host) throws Exception {
        LANBase base = new LANBase();
        base.setHostname(host);
        base.setUserid("");
        base.setPassword("");
        base.openSessionlessConnection();
        try {
            return GetChannelAuthCapabilitiesResponse.getInstance(
                base.sendRequest(new GetChannelAuthCapabilitiesRequest(true)), true);
        } finally {
            base.logoff();
        }
    }

    static byte[] guidOverSession(String host) throws Exception {
        LANBase base = new LANBase(host, USER, PASSWORD, null);
        base.logon();
        try {
            return GetSystemGUIDResponse.getInstance(base.sendRequest(new GetSystemGUIDRequest())).getGUID();
        } finally {
            base.logoff();
        }
    }

    @Test
    void job12ChannelAuthCapabilitiesTellWhichSessionsTheBmcOffers() throws Exception {
        GetChannelAuthCapabilitiesResponse both = capabilities(host20);
        assertTrue(both.isV2SessionSupported());
        assertTrue(both.isEnabledAuthenticationType((byte) 2));
        assertFalse(capabilities(host15).isV2SessionSupported());
    }

    @Test
    void job13LogonReadsTheGuidAndLogsOffOverIpmi20AndIpmi15() throws Exception {
        assertArrayEquals(GUID, guidOverSession(host20));
        assertArrayEquals(GUID, guidOverSession(host15));
    }

    @Test
    void job14TypedCommandsAndTheVpdWriteAndReadOfTheWizard() throws Exception {
        LANBase base = new LANBase();
        base.setHostname(host20);
        base.setUserid(USER);
        base.setPassword(PASSWORD);
        base.logon();
        try {
            IPMIResponse id = base.sendRequest(new IPMIRequest((byte) 0x20, (byte) 0x06, (byte) 0, (byte) 0x01));
            assertEquals(0, id.getCompletionCode());
            assertEquals(0x02, id.getResponseData()[4]); // IPMI version 2.0

            int iana = ServerNvram.DEFAULT_IANA;
            assertEquals(0, base.sendRequest(new VPDLockRequest(iana, VPDLockRequest.STATE_LOCKED)).getCompletionCode());
            byte[] text = "iqn.2007-01.test".getBytes();
            assertEquals(0, base.sendRequest(new BCWriteIBMFormatVPDRequest(iana,
                BCReadIBMFormatVPDRequest.DEVICE_ID_ISCSI_PARM2, (short) 40, text, text.length)).getCompletionCode());
            byte[] back = BCReadIBMFormatVPDResponse.getInstance(base.sendRequest(new BCReadIBMFormatVPDRequest(iana,
                BCReadIBMFormatVPDRequest.DEVICE_ID_ISCSI_PARM2, (short) 40, (byte) text.length))).getVPD();
            assertArrayEquals(text, back);
            assertEquals(0, base.sendRequest(new VPDLockRequest(iana, VPDLockRequest.STATE_UNLOCKED)).getCompletionCode());

            // an unknown command gets the BMC's completion code, not an exception
            assertEquals((byte) 0xC1, base.sendRequest(new IPMIRequest((byte) 0x06, (byte) 0, (byte) 0x99)).getCompletionCode());
        } finally {
            base.logoff();
        }
    }

    @Test
    void wrongPasswordOrUserIsRefused() throws Exception {
        // IPMI 2.0: the RAKP 2 code does not match the console's password
        assertThrows(CommConnectionException.class, () -> new LANBase(host20, USER, "wrong", null).logon());
        // IPMI 1.5: the BMC drops the activation with a bad auth code; an unknown user is refused at once
        assertThrows(CommTimeoutException.class, () -> new LANBase(host15, USER, "wrong", null).logon());
        assertThrows(CommAccessException.class, () -> new LANBase(host15, "NOBODY", PASSWORD, null).logon());
    }

    @Test
    void cipherSuiteTheBmcRefusesEndsTheNegotiation() throws Exception {
        IPMIConnection conn = new IPMIConnection(InetAddress.getByName(host20), USER, PASSWORD, null);
        boolean[] ok = new boolean[15];
        ok[2] = true; // HMAC-SHA1 with integrity but no encryption: the stand-in offers only suite 3
        conn.configCipherSuiteOK(ok);
        CommConnectionException e = assertThrows(CommConnectionException.class,
            () -> new IPMILanBase(1500).openConnection(conn));
        assertTrue(e.getMessage().contains("No Cipher Suite"), e.getMessage());
    }
}
