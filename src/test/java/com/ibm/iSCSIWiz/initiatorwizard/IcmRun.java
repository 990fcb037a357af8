package com.ibm.iSCSIWiz.initiatorwizard;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import stubs.bmc.Bmc;
import stubs.mm.ManagementModule;
import stubs.nvram.ServerNvram;

/**
 * Runs ICMMain as a user runs it (own JVM, as it ends with System.exit) in a folder of its own,
 * against an MM stand-in on 127.0.0.1:6090 and a BMC stand-in on 127.0.0.5:623 (the wizard uses
 * the real ports; the BMC gets a loopback address of its own).
 */
public class IcmRun {

	static final String[] BLADE = { "127.0.0.1", "USERID", "PASSW0RD" };
	static final String[] STANDALONE = { "127.0.0.5", "USERID", "PASSW0RD" };

	public record Result(int exit, String out, String err) {
	}

	final Path dir;
	ManagementModule mm;
	Bmc bmc;

	IcmRun(Path dir) {
		this.dir = dir;
	}

	/** Starts both stand-ins; mmSettings are put over stubs/mm.properties. */
	IcmRun start(String... mmSettings) throws Exception {
		Properties p = ServerNvram.loadSettings(Path.of("stubs/mm.properties"));
		for (int i = 0; i < mmSettings.length; i += 2)
			p.setProperty(mmSettings[i], mmSettings[i + 1]);
		mm = new ManagementModule(p);
		mm.start(6090);
		bmc = new Bmc(ServerNvram.loadSettings(Path.of("stubs/bmc.properties")))
				.start(InetAddress.getByName(STANDALONE[0]), 623);
		return this;
	}

	void stop() throws Exception {
		mm.stop();
		bmc.close();
	}

	/** NVRAM of the blade in the slot, or of the standalone server for slot 0. */
	ServerNvram nvram(int slot) {
		return slot == 0 ? bmc.nvram() : mm.blade(slot);
	}

	/** ICMMain -CLI args... then the address, ID and password of the MM or the BMC. */
	Result cli(String[] host, String... args) throws Exception {
		List<String> all = new ArrayList<>(List.of("-CLI"));
		all.addAll(List.of(args));
		if (host != null)
			all.addAll(List.of(host));
		Files.deleteIfExists(dir.resolve("message.log"));
		Result r = runMain(dir, null, 60, ICMMain.class, all.toArray(new String[0]));
		assertTrue(Files.size(dir.resolve("message.log")) > 0, "message.log written");
		return r;
	}

	/**
	 * Runs the main class in a JVM of its own (test classpath, headless) in the folder, with the
	 * text as its standard input (none: closed at once); stdout and stderr go to stdout.txt and
	 * stderr.txt there. A run not ended within the timeout is killed and the test fails.
	 */
	public static Result runMain(Path dir, String stdin, int seconds, Class<?> main, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(List.of(args));
		Path out = dir.resolve("stdout.txt"), err = dir.resolve("stderr.txt");
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectOutput(out.toFile()).redirectError(err.toFile()).start();
		try (OutputStream in = p.getOutputStream()) {
			if (stdin != null)
				in.write(stdin.getBytes(StandardCharsets.UTF_8));
		}
		if (!p.waitFor(seconds, TimeUnit.SECONDS)) {
			p.destroyForcibly().waitFor();
			fail(main.getSimpleName() + " still running after " + seconds + " s, ended; stdout: " + text(out));
		}
		return new Result(p.exitValue(), text(out), text(err));
	}

	static String text(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).strip();
	}

	/**
	 * Writes the settings file (two boot attempts: the first names the PCI slot, bus, device,
	 * function and port given, the second uses port 1) for a blade in the slot or, for slot 0,
	 * a standalone server; returns its name.
	 */
	String settings(String name, int slot, int pci, int bus, int dev, int fn, int port) throws Exception {
		String xml;
		try (InputStream in = IcmRun.class.getResourceAsStream("/wizard/settings.xml")) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		xml = xml.replace("@TYPE@", slot == 0 ? "Standalone Server" : "Blade Server").replace("@SLOT@", "" + slot)
				.replace("@PCI@", "" + pci).replace("@BUS@", "" + bus).replace("@DEV@", "" + dev)
				.replace("@FN@", "" + fn).replace("@PORT@", "" + port);
		Files.writeString(dir.resolve(name), xml);
		return name;
	}

	/** Reads a settings file through the program's own reader. */
	wizardDataBase read(String name) {
		wizardDataBase db = new wizardDataBase();
		db.setConfigFile(dir.resolve(name).toString());
		return new XMLReaderWriter().readDataBase(db);
	}
}
