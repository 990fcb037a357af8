/*
 * Runs the command line end to end through IcmRun for a blade (slot 3) and a standalone server
 * (slot 0), checking each run's exit code, its error text and the NVRAM images the run leaves
 * behind. A fresh IcmRun in the JUnit temp directory is started before and stopped after every
 * test, so NVRAM contents, settings files and outputs do not carry over between tests.
 * Parameterised tests take the slot, and host(slot) picks the matching connection arguments. Most
 * success checks look at the end of the error text.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.iSCSIWiz.initiatorwizard.IcmRun.Result;
import com.ibm.iSCSIWiz.serverobj.BootAttempt;
import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;
import com.ibm.iSCSIWiz.utils.LUN;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The command line's download, capability report, reload, retrieve, wipe and usage runs, each for
 * the blade in slot 3 (through the MM stand-in) and for the standalone server, slot 0 (through the
 * BMC stand-in).
 */
class CliJobsTest {

	/** Initiator ports as stubs/mm.properties (blade 3) and stubs/bmc.properties give them: PCI slot, bus, device, function. */
	static final int[][] BLADE3_PORTS = { { 0, 4, 0, 0 }, { 2, 7, 1, 0 } };
	/**
	 * The standalone server's two ports are functions 0 and 1 of one device on bus 11.
	 */
	static final int[][] STANDALONE_PORTS = { { 0, 11, 0, 0 }, { 0, 11, 0, 1 } };

	@TempDir
	Path dir;
	IcmRun run;

	@BeforeEach
	void start() throws Exception {
		// start returns the run itself, so the field is ready for cli calls in each test.
		run = new IcmRun(dir).start();
	}

	@AfterEach
	void stop() throws Exception {
		run.stop();
	}

	static String[] host(int slot) {
		// Slot 0 means the standalone server; any other slot uses the blade host arguments.
		return slot == 0 ? IcmRun.STANDALONE : IcmRun.BLADE;
	}

	/** Header and parameter block images, as text. */
	String nvramText(int slot) {
		StringBuilder s = new StringBuilder();
		// Devices 0x22 to 0x26 are the header and the four parameter blocks; ISO-8859-1 maps each
		// byte to one char, so contains and equals compare raw bytes.
		for (int d = 0x22; d <= 0x26; d++)
			s.append(new String(run.nvram(slot).area(d), StandardCharsets.ISO_8859_1));
		return s.toString();
	}

	/** A checked download with a first boot attempt that names no port of the server: port 0 is used. */
	Result download(int slot, String... options) throws Exception {
		// The settings file goes last, after any options.
		String[] args = Arrays.copyOf(options, options.length + 1);
		// Only the last two values differ from downloadNoVerify's 9, 9, 9, 7, 5; with these the
		// checked download succeeds.
		args[options.length] = run.settings("settings.xml", slot, 9, 9, 9, 9, 0);
		return run.cli(host(slot), args);
	}

	@ParameterizedTest
	@ValueSource(ints = { 3, 0 })
	void downloadChecked(int slot) throws Exception {
		// The example names are absent before the run, so finding them afterwards proves this
		// download wrote them.
		assertTrue(!nvramText(slot).contains("iqn.1986-03.com.example"));
		Result r = download(slot);
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		assertTrue(r.err().endsWith("Download to Server(s) Successful"), r.err());
		String nvram = nvramText(slot);
		// The same four names are expected for slot 0 too, whatever the slot.
		for (String iqn : new String[] { "blade3-a", "blade3-b", "disk-a", "disk-b" })
			assertTrue(nvram.contains("iqn.1986-03.com.example:" + iqn), iqn);
	}

	@ParameterizedTest
	@ValueSource(ints = { 3, 0 })
	void downloadNoVerify(int slot) throws Exception {
		// the first boot attempt names no port of the server, neither by number nor by PCI address
		String file = run.settings("settings.xml", slot, 9, 9, 9, 7, 5);
		String before = nvramText(slot);
		Result r = run.cli(host(slot), file);
		assertEquals(CLI_ExitList.USER_LOGON_ERROR, r.exit(), r.err());
		assertEquals("Invalid Port or Slot/PFA number in server " + slot
				+ ". If you want to flash with the wrong value, please try again with -NOVERIFY.", r.err());
		// An unchanged image proves the refused download wrote nothing.
		assertEquals(before, nvramText(slot));

		// With -NOVERIFY before it, the same file downloads.
		r = run.cli(host(slot), "-NOVERIFY", file);
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		assertTrue(r.err().endsWith("Download to Server(s) Successful"), r.err());
		// read back: the attempt keeps the PCI address it named (its port matches none: -1)
		assertEquals(CLI_ExitList.NO_ERROR, run.cli(host(slot), "-RETRIEVE", "-BLADE", "" + slot, "-FILE", "got.xml").exit());
		BootAttempt g = run.read("got.xml").getServers()[0].getBootAttempt(0);
		// The attempt keeps 9, 9, 9, 7 rather than being moved to a real port.
		assertArrayEquals(new int[] { 9, 9, 9, 7 }, new int[] { g.getLocationSlotNum(), g.getPfaBusNum(), g.getPfaDevNum(), g.getPfaFuncNum() });
		assertTrue(nvramText(slot).contains("iqn.1986-03.com.example:blade3-a"));
	}

	@ParameterizedTest
	@ValueSource(ints = { 3, 0 })
	void capability(int slot) throws Exception {
		// Row 1, column 1 is the second port's bus: 7 for the blade, 11 for the standalone server.
		String bus = "<BUS>" + (slot == 0 ? STANDALONE_PORTS : BLADE3_PORTS)[1][1] + "</BUS>";
		Result r = run.cli(host(slot), "-CAPABILITY", "-BLADE", "" + slot);
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		// Without -FILE the XML report is written to the error text before the success line.
		assertTrue(r.err().contains("<SERVER SLOT=\"" + slot + "\">") && r.err().contains(bus), r.err());
		assertTrue(r.err().endsWith("Read Server Capability Successful"), r.err());

		r = run.cli(host(slot), "-CAPABILITY", "-BLADE", "" + slot, "-FILE", "caps.xml");
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		// With -FILE the report lands in caps.xml in the temp directory.
		assertTrue(Files.readString(dir.resolve("caps.xml")).contains(bus));
	}

	@ParameterizedTest
	@ValueSource(ints = { 3, 0 })
	void reload(int slot) throws Exception {
		// Downloading first gives the reload non-empty images to write back.
		assertEquals(CLI_ExitList.NO_ERROR, download(slot).exit());
		String before = nvramText(slot);
		// Sized 0x27 so device numbers index it directly; only 0x22 to 0x24 are filled.
		int[] writes = new int[0x27];
		for (int d = 0x22; d <= 0x24; d++)
			writes[d] = run.nvram(slot).writes(d);
		Result r = run.cli(host(slot), "-RELOAD", "-BLADE", "" + slot);
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		assertTrue(r.err().endsWith("Reload Server Successful"), r.err());
		// the header and the two attempts' parameter blocks are written back, unchanged
		for (int d = 0x22; d <= 0x24; d++)
			assertTrue(run.nvram(slot).writes(d) > writes[d], "device " + d);
		// Write counts must grow while the text stays equal, so the reload rewrote the same bytes
		// rather than skipping them.
		assertEquals(before, nvramText(slot));
	}

	@ParameterizedTest
	@ValueSource(ints = { 3, 0 })
	void retrieve(int slot) throws Exception {
		assertEquals(CLI_ExitList.NO_ERROR, download(slot).exit());
		Result r = run.cli(host(slot), "-RETRIEVE", "-BLADE", "" + slot);
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		assertTrue(r.err().contains("<INITIATORWIZARD SERVERTYPE=\"" + (slot == 0 ? "Standalone" : "Blade") + " Server\">"));
		assertTrue(r.err().endsWith("Retrieve Server NVRAM Information Successful"), r.err());

		r = run.cli(host(slot), "-RETRIEVE", "-BLADE", "" + slot, "-FILE", "got.xml");
		assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
		// The file sent by download and the file retrieved are compared field by field.
		wizardDataBase sent = run.read("settings.xml"), got = run.read("got.xml");
		assertTrue(got.getRightDataBase());
		int[][] ports = slot == 0 ? STANDALONE_PORTS : BLADE3_PORTS;
		// The two boot attempts are compared in order.
		for (int i = 0; i < 2; i++) {
			BootAttempt s = sent.getServers()[0].getBootAttempt(i), g = got.getServers()[0].getBootAttempt(i);
			assertTrue(g.getEnabled());
			// the attempt's PCI address is the one of the port the capability check chose
			assertArrayEquals(ports[i], new int[] { g.getLocationSlotNum(), g.getPfaBusNum(), g.getPfaDevNum(), g.getPfaFuncNum() });
			// Initiators and targets are looked up by the ID each file gives, so only their fields
			// must match, not their IDs.
			Initiator si = sent.getInitiatorByID(s.getInitiatorID()), gi = got.getInitiatorByID(g.getInitiatorID());
			assertEquals(Arrays.asList(si.getIQN(), si.getIP(), si.getSubnet(), si.getGW(), si.getHWInitiator()),
					Arrays.asList(gi.getIQN(), gi.getIP(), gi.getSubnet(), gi.getGW(), gi.getHWInitiator()));
			Target st = sent.getTargetByID(si.getTargetID(0)), gt = got.getTargetByID(gi.getTargetID(0));
			assertEquals(Arrays.asList(st.getIP(), st.getTCP(), st.getIQN()), Arrays.asList(gt.getIP(), gt.getTCP(), gt.getIQN()));
			// LUNs are compared in the bytes LUN.getLunBytes builds from number and type.
			assertArrayEquals(LUN.getLunBytes(st.getBootLUN(), st.getBootLUNType()), LUN.getLunBytes(gt.getBootLUN(), gt.getBootLUNType()));
		}
	}

	@ParameterizedTest
	@ValueSource(ints = { 3, 0 })
	void wipe(int slot) throws Exception {
		// area: 1 capabilities (10 bytes), 2 header (22), 3 parameter blocks (916 each), 0 all
		int[][] areaDevices = { { 0x21, 0x22, 0x23, 0x24, 0x25, 0x26 }, { 0x21 }, { 0x22 }, { 0x23, 0x24, 0x25, 0x26 } };
		// Area 0 runs last and overwrites what areas 1 to 3 left; each area gets its own fill
		// value (0x11, 0x12, 0x13, then 0x10), so a device still holding an earlier area's fill
		// fails.
		for (int area : new int[] { 1, 2, 3, 0 }) {
			int value = 0x10 + area;
			// The arguments are fill value, area, a 0 and the slot.
			Result r = run.cli(host(slot), "-WIPENVRAM", "" + value, "" + area, "0", "" + slot);
			assertEquals(CLI_ExitList.NO_ERROR, r.exit(), r.err());
			assertTrue(r.err().endsWith("Wipe Server NVRAM Inforamtion Successful"), r.err());
			for (int device : areaDevices[area]) {
				byte[] image = run.nvram(slot).area(device);
				// 10 bytes for device 0x21, 22 for 0x22, 916 for each parameter block.
				byte[] filled = new byte[device == 0x21 ? 10 : device == 0x22 ? 22 : 916];
				Arrays.fill(filled, (byte) value);
				// Only the area's first bytes are compared; Arrays.copyOf pads a shorter image
				// with zeros, so a short image fails.
				assertArrayEquals(filled, Arrays.copyOf(image, filled.length), "area " + area + " device " + device);
			}
		}
	}

	@Test
	void wrongArguments() throws Exception {
		// With no host arguments and no recognised option, the run prints the usage text.
		Result r = run.cli(null, "a.xml", "127.0.0.1", "USERID");
		assertEquals(CLI_ExitList.USER_USAGE_ERROR, r.exit());
		assertTrue(r.err().startsWith("Invalid Arguments") && r.err().contains("-CLI -RELOAD -BLADE <BLADE slot>"), r.err());

		// Slot 15 is out of range, "x" is not a number and area 4 is outside 0 to 3; each is a
		// usage error.
		r = run.cli(IcmRun.BLADE, "-RELOAD", "-BLADE", "15");
		assertEquals(CLI_ExitList.USER_USAGE_ERROR, r.exit());
		assertEquals("Server slot number out of range", r.err());
		r = run.cli(IcmRun.BLADE, "-RETRIEVE", "-BLADE", "x");
		assertEquals(CLI_ExitList.USER_USAGE_ERROR, r.exit());
		assertEquals("Invalid server slot number", r.err());
		r = run.cli(IcmRun.BLADE, "-WIPENVRAM", "0", "4", "0", "3");
		assertEquals(CLI_ExitList.USER_USAGE_ERROR, r.exit());
		assertTrue(r.err().startsWith("Invalid wipe area value"), r.err());

		// A missing file and a truncated XML file both give ERROR_XML_READ_FILE.
		r = run.cli(IcmRun.BLADE, "missing.xml");
		assertEquals(CLI_ExitList.ERROR_XML_READ_FILE, r.exit());
		assertTrue(r.err().contains("Read XML File Error"), r.err());
		Files.writeString(dir.resolve("broken.xml"), "<INITIATORWIZARD><BLADE>");
		r = run.cli(IcmRun.BLADE, "broken.xml");
		assertEquals(CLI_ExitList.ERROR_XML_READ_FILE, r.exit());
		assertTrue(r.err().contains("Read XML File Error"), r.err());
	}

	@Test
	void noServerInSlot() throws Exception {
		// slot 2 holds no blade: each run fails, and a script must see it
		String[][] runs = { { "-CAPABILITY", "-BLADE", "2" }, { "-RETRIEVE", "-BLADE", "2" }, { "-RELOAD", "-BLADE", "2" },
				{ "-WIPENVRAM", "0", "1", "0", "2" } };
		// Capability and retrieve expect ERROR_UPLOADING_SERVER, reload and wipe
		// ERROR_DWLOADING_SERVER.
		int[] codes = { CLI_ExitList.ERROR_UPLOADING_SERVER, CLI_ExitList.ERROR_UPLOADING_SERVER,
				CLI_ExitList.ERROR_DWLOADING_SERVER, CLI_ExitList.ERROR_DWLOADING_SERVER };
		for (int i = 0; i < runs.length; i++) {
			Result r = run.cli(IcmRun.BLADE, runs[i]);
			assertEquals(codes[i], r.exit(), r.err());
			assertTrue(r.err().contains("No server in slot 2"), r.err());
		}
	}

	@Test
	void tooFewArguments() throws Exception {
		// Each list fails with the usage message, with no host arguments added.
		for (String[] args : new String[][] { { "-RELOAD", "-BLADE", "3", "127.0.0.1" }, { "-RETRIEVE", "-BLADE" }, { "-CAPABILITY" },
				{ "-WIPENVRAM" } }) {
			Result r = run.cli(null, args);
			assertEquals(CLI_ExitList.USER_USAGE_ERROR, r.exit(), r.err());
			assertTrue(r.err().startsWith("Invalid Arguments"), r.err());
		}
	}

	@Test
	void retrieveWithSpecialCharacters() throws Exception {
		// an MM password with &, < and " is saved in the retrieved file and read back
		String pw = "P&ss<W0rd\"";
		// The default run is stopped first, then restarted with its password set to pw.
		run.stop();
		run = new IcmRun(dir).start("password", pw);
		// The host keeps BLADE's first two entries and puts pw third, so the command line logs on
		// with the password the server was started with.
		String[] host = { IcmRun.BLADE[0], IcmRun.BLADE[1], pw };
		assertEquals(CLI_ExitList.NO_ERROR, run.cli(host, run.settings("settings.xml", 3, 9, 9, 9, 9, 0)).exit());
		assertEquals(CLI_ExitList.NO_ERROR, run.cli(host, "-RETRIEVE", "-BLADE", "3", "-FILE", "got.xml").exit());
		wizardDataBase got = run.read("got.xml");
		assertTrue(got.getRightDataBase());
		// Equality proves the characters survived writing and reading the XML file.
		assertEquals(pw, got.getMMPW());
	}
}
