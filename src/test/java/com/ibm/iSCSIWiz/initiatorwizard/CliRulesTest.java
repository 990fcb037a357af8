package com.ibm.iSCSIWiz.initiatorwizard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.iSCSIWiz.initiatorwizard.IcmRun.Result;
import com.ibm.iSCSIWiz.scan.ServerScan;
import com.ibm.iSCSIWiz.serverobj.BootAttempt;
import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules and error paths the command-line runs rest on. */
class CliRulesTest {

	@TempDir
	Path dir;
	IcmRun run;

	/**
	 * bus=0x0B is bus 11, so settings naming slot 3, bus 11, device 28, function 1 match the first
	 * of these two ports.
	 */
	@BeforeEach
	void start() throws Exception {
		// blade 6 gets two hardware ports at PCI device 28 (a device number of 16 and up)
		run = new IcmRun(dir).start("blade.6.ports",
				"slot=1 port=0 pci=3 bus=0x0B dev=28 fn=1 flags=0x02; slot=1 port=1 pci=3 bus=0x0B dev=28 fn=2 flags=0x02");
	}

	@AfterEach
	void stop() throws Exception {
		run.stop();
	}

	@Test
	void bootAttemptMatchedByPciAddress() throws Exception {
		// a port number out of range is no matter when the PCI slot/address matches a port (device 28)
		Result r = run.cli(IcmRun.BLADE, run.settings("match.xml", 6, 3, 11, 28, 1, 5));
		// Port 5 is beyond blade 6's two ports, but slot 3, bus 11, device 28, function 1 equals
		// the first port's address, so the load ends with NO_ERROR; r.err() is shown if it does
		// not.
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
	}

	@Test
	void serverScanFindsBladesBySlot() {
		ServerScan scan = new ServerScan(0);
		assertTrue(scan.login(IcmRun.BLADE[0], IcmRun.BLADE[1], IcmRun.BLADE[2]));
		Server[] blades = scan.findProcessorBlades();
		scan.logout();
		assertEquals(Arrays.asList("1", "3", "6"), Arrays.stream(blades).map(Server::getSlot).toList());
		assertEquals(Arrays.asList("Blade One", "Blade Three", "Blade Six"), Arrays.stream(blades).map(Server::getDesc).toList());
	}

	@Test
	void refusedLogin() throws Exception {
		// A wrong password gives the same exit code against the chassis and a standalone server,
		// but a different last line on stderr.
		Result r = run.cli(new String[] { "127.0.0.1", "USERID", "wrong" }, "-RELOAD", "-BLADE", "3");
		assertEquals(CLI_ExitList.USER_LOGON_ERROR, r.exit());
		assertTrue(r.err().endsWith("Can not login to Management Module."), r.err());
		r = run.cli(new String[] { IcmRun.STANDALONE[0], "USERID", "wrong" }, "-RETRIEVE", "-BLADE", "0");
		assertEquals(CLI_ExitList.USER_LOGON_ERROR, r.exit());
		assertTrue(r.err().endsWith("Can not login to Integrated Management Module."), r.err());
	}

	@Test
	void xmlRoundTrip() throws Exception {
		// After the blade number, the settings arguments are slot, bus, device, function and port,
		// as the read-back below shows: 1, 4, 20, 3, 0.
		wizardDataBase db = run.read(run.settings("in.xml", 3, 1, 4, 20, 3, 0));
		XMLReaderWriter xml = new XMLReaderWriter();
		db.setConfigFile(dir.resolve("a.xml").toString());
		assertTrue(xml.writeDataBase(db));
		wizardDataBase again = run.read("a.xml");
		again.setConfigFile(dir.resolve("b.xml").toString());
		assertTrue(xml.writeDataBase(again));
		// Writing what was read gives the same text as the first write, so a read and write cycle
		// loses nothing.
		assertEquals(Files.readString(dir.resolve("a.xml")), Files.readString(dir.resolve("b.xml")));
		BootAttempt a = again.getServers()[0].getBootAttempt(0);
		assertArrayEquals(new int[] { 1, 4, 20, 3, 0 },
				new int[] { a.getLocationSlotNum(), a.getPfaBusNum(), a.getPfaDevNum(), a.getPfaFuncNum(), a.getPortNum() });

		// an empty file name writes to stderr, which stays open for what follows
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			again.setConfigFile("");
			assertTrue(xml.writeDataBase(again));
			System.err.println("after");
		} finally {
			System.setErr(err);
		}
		// The empty name sends a newline, then the same text that went to b.xml, to stderr; the
		// trailing after proves the stream was left open.
		assertEquals("\n" + Files.readString(dir.resolve("b.xml")) + "after\n", captured.toString());
	}

	@Test
	void dhcpAttemptRetrieved() throws Exception {
		// the first boot attempt gets its initiator by DHCP: it is stored so and read back so
		String file = run.settings("dhcp.xml", 3, 0, 4, 0, 0, 0);
		Path p = dir.resolve(file);
		// replaceFirst changes only the first DHCP value; the test then expects attempt 0 to come
		// back enabled and on DHCP.
		Files.writeString(p, Files.readString(p).replaceFirst("BLADEBOOTATTEMPTDHCP YES=\"NO", "BLADEBOOTATTEMPTDHCP YES=\"YES"));
		assertEquals(CLI_ExitList.NO_ERROR, run.cli(IcmRun.BLADE, "-NOVERIFY", file).exit());
		Result r = run.cli(IcmRun.BLADE, "-RETRIEVE", "-BLADE", "3", "-FILE", "got.xml");
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		BootAttempt a = run.read("got.xml").getServers()[0].getBootAttempt(0);
		assertTrue(a.getEnabled() && a.getUseDHCP());
	}

	@Test
	void pciDeviceFrom16ReloadedAndRetrieved() throws Exception {
		// blade 6's ports sit at PCI device 28: a reload keeps the header, a retrieve reads that device
		assertEquals(CLI_ExitList.NO_ERROR, run.cli(IcmRun.BLADE, run.settings("match.xml", 6, 3, 11, 28, 1, 5)).exit());
		// Area 0x22 of blade 6's NVRAM is copied after the load; the reload must leave it
		// unchanged byte for byte.
		byte[] header = run.nvram(6).area(0x22);
		Result r = run.cli(IcmRun.BLADE, "-RELOAD", "-BLADE", "6");
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		assertArrayEquals(header, run.nvram(6).area(0x22));
		r = run.cli(IcmRun.BLADE, "-RETRIEVE", "-BLADE", "6", "-FILE", "got.xml");
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		BootAttempt a = run.read("got.xml").getServers()[0].getBootAttempt(0);
		// Device 28, above 15, must come back unchanged along with slot 3, bus 11 and function 1.
		assertArrayEquals(new int[] { 3, 11, 28, 1 },
				new int[] { a.getLocationSlotNum(), a.getPfaBusNum(), a.getPfaDevNum(), a.getPfaFuncNum() });
	}
}
