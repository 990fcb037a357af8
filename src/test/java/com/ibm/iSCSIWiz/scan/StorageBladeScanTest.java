package com.ibm.iSCSIWiz.scan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.serverobj.StorageInterface;
import com.ibm.iSCSIWiz.serverobj.Target;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.nvram.ServerNvram;
import stubs.storage.StorageBlade;

/**
 * The storage-target scan the Advanced wizard runs after its initial login page, against
 * the storage blade stand-in (stubs/storage.properties). StorageBladeScan names port 23, so the
 * stand-in takes that port.
 */
class StorageBladeScanTest {

	static StorageBlade blade;

	@BeforeAll
	static void startStandIn() throws Exception {
		blade = new StorageBlade(ServerNvram.loadSettings(Path.of("stubs/storage.properties")));
		blade.start(23);
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		blade.stop();
	}

	static wizardDataBase scan(String password) {
		wizardDataBase db = new wizardDataBase();
		db.setStorageIP("127.0.0.1");
		db.setStoragePW(password);
		StorageBladeScan scan = new StorageBladeScan();
		return scan.getNetworkInfo(scan.getLUNList(db));
	}

	@Test
	void scanFillsTargetsAndStorageInterfaces() {
		wizardDataBase db = scan("PASSW0RD");

		Target[] t = db.getTargets();
		assertArrayEquals(new String[] {
				"boot1 127.0.0.1 20GB iqn.1986-03.com.example:storage.boot1",
				"boot2 127.0.0.1 20GB iqn.1986-03.com.example:storage.boot2",
				"data1 127.0.0.1 200GB iqn.1986-03.com.example:storage.data1"},
			Arrays.stream(t).map(x -> x.getDesc() + " " + x.getIP() + " " + x.getSize() + " " + x.getIQN()).toArray());
		// the target page accepts them as they come (boot LUN 0 in the LUN type it is written in)
		assertTrue(Arrays.stream(t).allMatch(Target::validAndComplete));
		// the management interface is left out; the iSCSI ones are offered as target addresses
		StorageInterface[] si = db.getStorageInterfaces();
		assertArrayEquals(new String[] {"port1 192.0.2.21 255.255.255.0", "port2 192.0.2.22 255.255.255.0"},
			Arrays.stream(si).map(x -> x.getName() + " " + x.getIP() + " " + x.getMask()).toArray());
	}

	@Test
	void wrongPasswordIsRefusedAndFindsNothing() {
		wizardDataBase db = scan("WRONGPW");

		assertNull(db.getTargets());
		assertNull(db.getStorageInterfaces());
	}

	@Test
	void lunWithoutTargetNameDoesNotTakeThePreviousLunsName() throws Exception {
		Properties p = ServerNvram.loadSettings(Path.of("stubs/storage.properties"));
		p.setProperty("drives", "boot1, scratch");
		p.setProperty("drive.scratch.size", "10GB");
		blade.stop();
		StorageBlade other = new StorageBlade(p);
		other.start(23);
		try {
			Target[] t = scan("PASSW0RD").getTargets();
			assertEquals("10GB", t[1].getSize());
			assertNull(t[1].getIQN());
		} finally {
			other.stop();
			blade.start(23);
		}
	}
}
