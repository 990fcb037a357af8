package com.ibm.iSCSIWiz.initiatorwizard;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.Target;

import stubs.bmc.Bmc;
import stubs.mm.ManagementModule;
import stubs.nvram.ServerNvram;

/**
 * The mode selection, Quick Configuration and the Advanced wizard: the Swing GUI started through
 * ICMMain.main as a user starts it, driven through its own frames, buttons and fields against the
 * stand-ins (needs an X display, e.g. xvfb-run).
 * System.exit is caught, not run; main's log file goes to message.log in the working directory.
 */
class GuiTest {

	@TempDir Path dir;
	GuiDriver d;
	ManagementModule mm;
	/**
	 * Static and volatile because the security manager sets it on whichever thread calls
	 * System.exit, and the test thread polls it.
	 */
	static volatile Integer exitStatus;
	/**
	 * Kept so stop can put System.out back if a run of main replaces it.
	 */
	PrintStream out = System.out;

	@BeforeEach
	void start() throws Exception {
		mm = new ManagementModule(ServerNvram.loadSettings(Path.of("stubs/mm.properties")));
		mm.start(6090);
		d = new GuiDriver();
		exitStatus = null;
		// Cleared so that a Browse from an earlier test does not carry its folder into this one.
		ICMMain.appDataPath = null; // a Browse in Quick Configuration sets it
		// Every permission is allowed; only exit is stopped: the status is recorded and a
		// SecurityException ends the exiting code path, so the JVM running the tests stays up.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) { }
			public void checkExit(int status) { exitStatus = status; throw new SecurityException("exit " + status); }
		});
	}

	@AfterEach
	void stop() throws Exception {
		System.setSecurityManager(null);
		System.setOut(out);
		mm.stop();
		// Run last: it disposes every window and fails the test if a dialog was unexpected or an
		// expected one never came.
		d.stop();
	}

	/** Runs ICMMain with these arguments; returns the window it opens. */
	<T extends Window> T run(Class<T> type, String... args) {
		ICMMain.main(args);
		// main returns once the window is set up to open; window waits up to 20 s for a showing
		// one of this type.
		return d.window(type);
	}

	static JPanel page(InitiatorWizardHelper h) {
		// The helper's current page is its private wizardPanel field, read on the event thread.
		return GuiDriver.onEdt(() -> (JPanel) GuiDriver.get(h, "wizardPanel"));
	}

	static <T> T waitPage(InitiatorWizardHelper h, Class<T> type) {
		// Polls until the helper shows a page of this type; a wrong page ends in the 20 s timeout.
		return type.cast(GuiDriver.waitFor(() -> type.isInstance(page(h)) ? page(h) : null));
	}

	/** From the target page, with no targets nor initiators, on to the server page. */
	ServerCreationFrame toServerPage(InitiatorWizardHelper h) {
		// Queued before the click because the driver's thread answers dialogs as soon as they
		// show; a dialog that is not yet expected is closed and recorded as unexpected.
		d.expect("Yes", "No Targets were found. Continue?");
		d.click(h, "Next");
		waitPage(h, InitiatorCreationFrame.class);
		d.expect("Yes", "No Initiators were found. Continue?");
		d.click(h, "Next");
		return waitPage(h, ServerCreationFrame.class);
	}

	/** Selects a list row and clicks it, as the list's click listeners expect. */
	static void clickRow(JList list, int index) {
		GuiDriver.onEdt(() -> { list.setSelectedIndex(index);
			// Setting the selection alone does not reach the list's mouse listeners, so a
			// MOUSE_CLICKED at (5, 5) follows on the event thread.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)); return null; });
	}

	/** Mode selection, Advanced, up to the login page with the settings file name given. */
	InitialLoginFrame openWizard(String file, String... args) {
		ModeSelectionFrame mode = run(ModeSelectionFrame.class, args);
		d.click(mode, "Advanced Configuration");
		d.click(mode, "Next");
		InitiatorWizardHelper h = d.window(InitiatorWizardHelper.class);
		// the licence comes first, with Next and Exit only
		assertTrue(page(h) instanceof LicenseFrame);
		// On the licence page, Previous and Save must both be disabled.
		assertFalse(GuiDriver.onEdt(() -> ((JButton) GuiDriver.get(h, "prevBtn")).isEnabled() || ((JButton) GuiDriver.get(h, "saveBtn")).isEnabled()));
		d.click(h, "Next");
		WelcomeFrame welcome = waitPage(h, WelcomeFrame.class);
		GuiDriver.onEdt(() -> { ((JComboBox) GuiDriver.get(welcome, "configChooser")).setSelectedItem(file); return null; });
		d.click(h, "Next");
		InitialLoginFrame login = waitPage(h, InitialLoginFrame.class);
		GuiDriver.type(login, "serverIPTxt", "127.0.0.1");
		return login;
	}

	@Test
	void advancedWizardScansTheChassisAndFlashesTheChosenServers() throws Exception {
		// The folder argument makes dir the settings folder, so adv.xml is written there.
		openWizard("adv.xml", dir.toString());
		InitiatorWizardHelper h = d.window(InitiatorWizardHelper.class);
		d.click(h, "Retrieve Data from BladeCenter");
		d.click(h, "Next");
		TargetCreationFrame targets = waitPage(h, TargetCreationFrame.class);
		GuiDriver.onEdt(() -> { targets.descTxt.setText("T1"); targets.ipChooser.setSelectedItem("192.168.70.200");
			targets.iqnTxt.setText("iqn.1986-03.com.ibm:target1"); return null; });
		d.click(h, "Add/Update");
		d.click(h, "Next");
		InitiatorCreationFrame inits = waitPage(h, InitiatorCreationFrame.class);
		GuiDriver.onEdt(() -> { inits.descTxt.setText("I1"); inits.ipTxt.setText("192.168.70.11");
			inits.iqnTxt.setText("iqn.1986-03.com.ibm:init1"); inits.subnetTxt.setText("255.255.255.0"); inits.gwTxt.setText("192.168.70.1"); return null; });
		d.click(h, "Add/Update");
		d.click(h, "Next");
		ServerCreationFrame servers = waitPage(h, ServerCreationFrame.class);
		JList list = servers.serverList;
		// The chassis scan fills the server list with three servers.
		assertEquals(3, (int) GuiDriver.onEdt(() -> list.getModel().getSize()));
		// Blade One, clicked: its boot attempt 1 boots I1 from port 0
		clickRow(list, 0);
		assertEquals("1", GuiDriver.onEdt(() -> servers.slotTxt.getText()));
		Object attempt = servers.arrayBootAttemptPanes[0];
		GuiDriver.onEdt(() -> { ((JComboBox) GuiDriver.get(attempt, "initiatorChooser")).setSelectedItem("I1");
			((JComboBox) GuiDriver.get(attempt, "portNumChooser")).setSelectedItem("0");
			// Toggles the enable boxes of attempts 2 to 4 (panes 1 to 3), so only attempt 1 is set
			// on Blade One.
			for (int i = 1; i < 4; i++) ((JCheckBox) GuiDriver.get(servers.arrayBootAttemptPanes[i], "enableCheckBox")).doClick();
			return null; });
		d.click(h, "Add/Update");
		// Blades Three and Six were left unset, so leaving the page warns of each in turn; each
		// warning is answered with Continue.
		d.expect("Continue", "Server Blade Three Invalid or Incomplete", "Server Blade Six Invalid or Incomplete");
		d.click(h, "Next");
		// mapping page, then the tabbed view of the same mapping
		InitTargMappingFrame mapping = waitPage(h, InitTargMappingFrame.class);
		JList il = mapping.initiatorList;
		clickRow(il, 0);
		// The first target box of initiator I1 gets T1, so the tabbed page below has a tab titled
		// I1.
		GuiDriver.onEdt(() -> { mapping.arrayTargetSelectionBoxPane[0].targetComboBox.setSelectedItem("T1"); return null; });
		d.click(h, "Update");
		d.click(h, "Next");
		InitiatorTabbedFrame tabbed = waitPage(h, InitiatorTabbedFrame.class);
		assertEquals("I1", GuiDriver.onEdt(() -> tabbed.tabbedPane.getTitleAt(0)));
		d.click(h, "Next");
		// download page: flash Blade One, which also writes the settings file
		waitPage(h, SelectDownLoadFrame.class);
		// DEV_HEADER is copied before the flash; the assertion below needs it to change, which
		// shows the download reached blade 1's NVRAM.
		byte[] before = mm.blade(1).area(ServerNvram.DEV_HEADER);
		d.click(h, "Slot 1: Blade One");
		d.expect("Continue", "Download to Server(s) Successful");
		d.click(h, "Flash NVS on Blade(s)");
		d.answered();
		assertFalse(Arrays.equals(before, mm.blade(1).area(ServerNvram.DEV_HEADER)));
		Path xml = dir.resolve("adv.xml");
		// The settings file is written alongside the flash, so the test polls until it exists and
		// holds the target's IQN.
		GuiDriver.waitFor(() -> Files.exists(xml) && Files.readString(xml).contains("iqn.1986-03.com.ibm:target1"));
		// and back to the Welcome page; leaving the server page tells again of the two servers left unset
		d.expect("Continue", "Server Blade Three Invalid or Incomplete", "Server Blade Six Invalid or Incomplete");
		// Six Previous clicks walk back to Welcome; passing the server page repeats the two
		// warnings queued above.
		for (Class<?> back : new Class<?>[] { InitiatorTabbedFrame.class, ServerCreationFrame.class, InitiatorCreationFrame.class,
				TargetCreationFrame.class, InitialLoginFrame.class, WelcomeFrame.class }) {
			d.click(h, "Previous");
			waitPage(h, back);
		}
		// Deleted so that the file found after Exit can only come from Exit's own save.
		Files.delete(xml);
		d.expect("Yes", "Save Configuration before Exiting?");
		// The save question is answered Yes, then the Select Filename dialog is answered Save.
		d.expect("Save", "Select Filename");
		d.click(h, "Exit");
		// waitFor returns once exitStatus is no longer null, which only happens when the security
		// manager stops a System.exit.
		GuiDriver.waitFor(() -> exitStatus);
		assertEquals(0, exitStatus);
		assertTrue(Files.readString(xml).contains("Blade One"));
	}

	static Object panel(QuickConfigFrame q, String name) {
		// Reads the private panel field off the event thread; only the reference is taken here.
		return GuiDriver.get(q, name);
	}

	/** Waits until Retrieve Data has put the server's two ports into the list and lifted the wait pane. */
	static void retrieved(QuickConfigFrame q, JComboBox port) {
		// Both the port count and the hidden glass pane are checked, because the ports can arrive
		// before the wait pane is lifted.
		GuiDriver.waitFor(() -> GuiDriver.onEdt(() -> port.getItemCount() == 2 && !q.getRootPane().getGlassPane().isVisible()));
	}

	@Test
	void quickConfigurationRetrievesEditsFlashesAndSavesABlade() throws Exception {
		// -QUICKCONFIG with a folder opens Quick Configuration directly, with dir as its settings
		// folder.
		QuickConfigFrame q = run(QuickConfigFrame.class, "-QUICKCONFIG", dir.toString());
		Object mms = panel(q, "mmsPanel"), is = panel(q, "isPanel"), ts = panel(q, "tsPanel"), ss = panel(q, "ssPanel"), as = panel(q, "asPanel");
		JComboBox port = (JComboBox) GuiDriver.get(panel(q, "bsPanel"), "serverPortIndexComboBox");
		GuiDriver.type(mms, "mmIPTxt", "127.0.0.1");
		GuiDriver.type(mms, "mmIDTxt", "USERID");
		GuiDriver.type(mms, "mmPasswordTxt", "PASSW0RD");
		GuiDriver.type(mms, "bladeSlotTxt", "1");
		d.click(q, "Retrieve Data");
		retrieved(q, port);
		// attempt 1: initiator, target, one-way CHAP, port 0; an empty IQN is refused first
		GuiDriver.type(is, "initiatorIPTxt", "192.168.70.13");
		GuiDriver.type(is, "initiatorGatewayTxt", "192.168.70.1");
		// Left empty on purpose: the first Save must stop with "Missing Initiator IQN.", and the
		// second Save runs only after the IQN is typed.
		GuiDriver.type(is, "initiatorIQNTxt", "");
		GuiDriver.type(ts, "targetIQNTxt", "iqn.1986-03.com.ibm:disk");
		GuiDriver.type(ts, "targetIPTxt", "192.168.70.200");
		d.click(q, "One Way CHAP");
		GuiDriver.type(ss, "securityCHAPIDOnewayTxt", "chapuser");
		GuiDriver.type(ss, "securityCHAPPasswordOnewayTxt", "chapsecret12");
		GuiDriver.onEdt(() -> { port.setSelectedItem("0"); return null; });
		d.expect("Continue", "Missing Initiator IQN.");
		d.click(q, "Save");
		d.answered();
		GuiDriver.type(is, "initiatorIQNTxt", "iqn.1986-03.com.ibm:blade1");
		d.click(q, "Save");
		// attempt 2: a copy of attempt 1 on port 1, all via DHCP; attempt 3: copied, then cleared
		JComboBox attempt = (JComboBox) GuiDriver.get(as, "serverAttemptComboBox"), from = (JComboBox) GuiDriver.get(as, "copyAttemptComboBox");
		// The target is attempt 2 and the source is attempt 1; Copy fills the form from the
		// source, as the initiator IP check shows.
		GuiDriver.onEdt(() -> { attempt.setSelectedItem("Attempt 2"); from.setSelectedItem("Attempt 1"); return null; });
		d.click(q, "Copy");
		assertEquals("192.168.70.13", GuiDriver.onEdt(() -> ((JTextComponent) GuiDriver.get(is, "initiatorIPTxt")).getText()));
		GuiDriver.onEdt(() -> { port.setSelectedItem("1"); return null; });
		d.click(q, "All via DHCP");
		d.click(q, "Save");
		GuiDriver.onEdt(() -> { attempt.setSelectedItem("Attempt 3"); return null; });
		// The source box still names Attempt 1, so Copy fills attempt 3 from it, and Clear then
		// resets the IP to 0.0.0.0.
		d.click(q, "Copy");
		d.click(q, "Clear");
		assertEquals("0.0.0.0", GuiDriver.onEdt(() -> ((JTextComponent) GuiDriver.get(is, "initiatorIPTxt")).getText()));
		// Attempt 1 is selected again before the flash.
		GuiDriver.onEdt(() -> { attempt.setSelectedItem("Attempt 1"); return null; });
		// Flash VPD writes blade 1's NVRAM through the MM
		byte[] before = mm.blade(1).area(ServerNvram.DEV_HEADER);
		d.expect("Continue", "Download to Blade Successful");
		d.click(q, "Flash VPD");
		d.answered();
		assertFalse(Arrays.equals(before, mm.blade(1).area(ServerNvram.DEV_HEADER)));
		// save the settings file, browse to it, load it back
		JComboBox file = (JComboBox) GuiDriver.get(panel(q, "cfsPanel"), "configFileComboBox");
		GuiDriver.onEdt(() -> { file.setSelectedItem("quick.xml"); return null; });
		d.expect("Continue", "Parameters saved in file quick.xml.");
		d.click(q, "Save Config");
		d.answered();
		assertTrue(Files.readString(dir.resolve("quick.xml")).contains("chapuser"));
		// The driver's thread approves the next file chooser with this file and then sets choose
		// back to null, which the wait below polls for.
		d.choose = dir.resolve("quick.xml").toFile();
		GuiDriver.mouseClick((Component) GuiDriver.get(panel(q, "cfsPanel"), "browseFileBtn"));
		GuiDriver.waitFor(() -> d.choose == null);
		// A different IP, so only a real load of quick.xml brings back 192.168.70.13.
		GuiDriver.type(is, "initiatorIPTxt", "192.168.70.99");
		d.click(q, "Load Config");
		GuiDriver.waitFor(() -> GuiDriver.onEdt(() -> ((JTextComponent) GuiDriver.get(is, "initiatorIPTxt")).getText()).equals("192.168.70.13"));
		// Exit offers to save, then ends the program
		Files.delete(dir.resolve("quick.xml"));
		d.expect("Yes", "Save Configuration before Exiting?");
		d.expect("Save", "Select Filename");
		d.click(q, "Exit");
		GuiDriver.waitFor(() -> exitStatus);
		assertTrue(Files.exists(dir.resolve("quick.xml")));
	}

	@Test
	void modeSelectionOpensQuickConfigurationOnTheSettingsFolder() {
		// With only a folder argument, Next on the mode page opens Quick Configuration; the mode
		// frame is hidden and the folder becomes the database's settings folder.
		ModeSelectionFrame mode = run(ModeSelectionFrame.class, dir.toString());
		d.click(mode, "Next");
		QuickConfigFrame q = d.window(QuickConfigFrame.class);
		assertFalse(GuiDriver.onEdt(() -> mode.isVisible()));
		assertEquals(dir.toString(), ((wizardDataBase) GuiDriver.get(q, "dataBase")).getConfigFileDir());
	}

	@Test
	void loginPageScansOneBladeOrNothingAndTheFileKeepsNoChassisScan() throws Exception {
		InitialLoginFrame login = openWizard("one.xml", dir.toString());
		InitiatorWizardHelper h = d.window(InitiatorWizardHelper.class);
		// The single-blade choice scans only the slot typed below, so the database then holds one
		// server, slot 6.
		d.click(h, "Retrieve Data from Selected Blade");
		GuiDriver.type(login, "bladeSlotTxt", "6");
		d.click(h, "Next");
		waitPage(h, TargetCreationFrame.class);
		d.expect("Save", "Select Filename");
		d.click(h, "Save to XML");
		GuiDriver.waitFor(() -> Files.exists(dir.resolve("one.xml")));
		wizardDataBase db = (wizardDataBase) GuiDriver.get(h, "dataBase");
		assertEquals("[Slot 6: Blade Six]", Arrays.toString(db.getServers()));
		// read back, the file asks for no chassis scan
		wizardDataBase back = new wizardDataBase();
		back.setConfigFileDir(dir.toString());
		back.setConfigFile("one.xml");
		// The directory and file name must be set before readDataBase, which returns the database
		// it filled.
		back = new XMLReaderWriter().readDataBase(back);
		// The file saved after a single-blade scan asks for no chassis scan.
		assertFalse(back.getRetrieveDataFromBladeCenter());
		// manual entry: back on the login page, nothing is scanned
		d.click(h, "Previous");
		waitPage(h, InitialLoginFrame.class);
		d.click(h, "Enter Initiator Data Manually");
		d.click(h, "Next");
		waitPage(h, TargetCreationFrame.class);
		assertTrue(((wizardDataBase) GuiDriver.get(h, "dataBase")).getConfigDataManually());
		// a server entered by hand gets its capabilities from the Scan on the server page
		ServerCreationFrame servers = toServerPage(h);
		GuiDriver.onEdt(() -> { servers.descTxt.setText("By hand"); servers.slotTxt.setText("3"); return null; });
		d.click(h, "Scan Server");
		// Scan Server fills serverCapability for slot 3, which reports two hardware initiators.
		GuiDriver.waitFor(() -> servers.serverCapability != null && servers.serverCapability.getNumHWInitiators() == 2);
	}

	@Test
	void aStandaloneServerIsScannedAndFlashedThroughItsBmc() throws Exception {
		Bmc bmc = new Bmc(ServerNvram.loadSettings(Path.of("stubs/bmc.properties"))).start(InetAddress.getLoopbackAddress(), 623);
		try {
			// Advanced, started with no argument (settings folder: the working directory, which this
			// part only reads): the login page's standalone choice scans the BMC, the server page takes type 1
			openWizard("sa.xml");
			InitiatorWizardHelper h = d.window(InitiatorWizardHelper.class);
			d.click(h, "Standalone Server");
			d.click(h, "Retrieve Data from Standalone Server");
			d.click(h, "Next");
			waitPage(h, TargetCreationFrame.class);
			wizardDataBase db = (wizardDataBase) GuiDriver.get(h, "dataBase");
			// With no folder argument, the settings folder is the working directory, ".".
			assertEquals(".", db.getConfigFileDir());
			assertEquals("[Slot 0: Standalone Server]", Arrays.toString(db.getServers()));
			ServerCreationFrame servers = toServerPage(h);
			// Type 1 marks the standalone server on the server page.
			assertEquals(1, (int) GuiDriver.get(servers, "serverType"));
			// The wizard is disposed before main runs again, so only the Quick Configuration
			// window is left to drive.
			GuiDriver.onEdt(() -> { h.dispose(); return null; });
			// Quick Configuration (-QUICKCONFIG folder): Retrieve Data and Flash VPD on the standalone server
			QuickConfigFrame q = run(QuickConfigFrame.class, "-QUICKCONFIG", dir.toString());
			Object mms = panel(q, "mmsPanel"), is = panel(q, "isPanel"), ts = panel(q, "tsPanel");
			d.click(q, "Standalone Server");
			GuiDriver.type(mms, "mmIPTxt", "127.0.0.1");
			GuiDriver.type(mms, "mmIDTxt", "USERID");
			GuiDriver.type(mms, "mmPasswordTxt", "PASSW0RD");
			JComboBox port = (JComboBox) GuiDriver.get(panel(q, "bsPanel"), "serverPortIndexComboBox");
			d.click(q, "Retrieve Data");
			retrieved(q, port);
			GuiDriver.onEdt(() -> { port.setSelectedItem("1"); return null; });
			GuiDriver.type(is, "initiatorIQNTxt", "iqn.1986-03.com.ibm:standalone");
			GuiDriver.type(is, "initiatorIPTxt", "192.168.70.20");
			GuiDriver.type(ts, "targetIQNTxt", "iqn.1986-03.com.ibm:disk");
			GuiDriver.type(ts, "targetIPTxt", "192.168.70.200");
			d.click(q, "Save");
			// Here the flash is checked in the BMC's DEV_PARM_FIRST area instead of DEV_HEADER.
			byte[] before = bmc.nvram().area(ServerNvram.DEV_PARM_FIRST);
			d.expect("Continue", "Download to Standalone Server Successful");
			d.click(q, "Flash VPD");
			d.answered();
			assertFalse(Arrays.equals(before, bmc.nvram().area(ServerNvram.DEV_PARM_FIRST)));
		} finally {
			bmc.close();
		}
	}

	/** Advanced wizard on a settings file for blade 3 (first attempt on this port), entered by hand, to the download page. */
	InitiatorWizardHelper toDownloadPage(int port) throws Exception {
		// The file names blade 3 with slot, bus, device and function 9 and the given port; port 0
		// passes the download check, port 9 is refused.
		new IcmRun(dir).settings("sel.xml", 3, 9, 9, 9, 9, port);
		openWizard("sel.xml", dir.toString());
		InitiatorWizardHelper h = d.window(InitiatorWizardHelper.class);
		// Manual entry skips every scan, so Next walks through the six pages straight from the
		// loaded file.
		d.click(h, "Enter Initiator Data Manually");
		for (Class<?> page : new Class<?>[] { TargetCreationFrame.class, InitiatorCreationFrame.class, ServerCreationFrame.class,
				InitTargMappingFrame.class, InitiatorTabbedFrame.class, SelectDownLoadFrame.class }) {
			d.click(h, "Next");
			waitPage(h, page);
		}
		return h;
	}

	static long mmSessions() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ManagementModule-session") && t.isAlive()).count();
	}

	@Test
	void aServerFlashedBeforeIsFlashedAgain() throws Exception {
		InitiatorWizardHelper h = toDownloadPage(0);
		d.click(h, "Slot 3: Server under test");
		// after the first Flash the page comes back with the server ticked from its download flag
		for (int run = 1; run <= 2; run++) {
			// Each pass must add DEV_HEADER writes; the second pass depends on the page coming
			// back with the server still ticked.
			int writes = mm.blade(3).writes(ServerNvram.DEV_HEADER);
			d.expect("Continue", "Download to Server(s) Successful");
			d.click(h, "Flash NVS on Blade(s)");
			d.answered();
			assertTrue(mm.blade(3).writes(ServerNvram.DEV_HEADER) > writes);
		}
	}

	@Test
	void answeringNoOnAnInvalidPortLogsOut() throws Exception {
		InitiatorWizardHelper h = toDownloadPage(9);
		d.click(h, "Slot 3: Server under test");
		// Port 9 brings up the invalid port question for attempt 1 of slot 3; answering No must
		// end the session, which the wait below checks.
		d.expect("No", "Invalid Port or Slot/PFA in Boot Attempt 1 for Server in Slot 3");
		d.click(h, "Flash NVS on Blade(s)");
		d.answered();
		GuiDriver.waitFor(() -> mmSessions() == 0);
	}

	@Test
	void aTwoByteBootLunFrom128IsShownPositive() throws Exception {
		// boot LUN 200 in the two-byte form
		Path xml = dir.resolve(new IcmRun(dir).settings("lun.xml", 1, 0, 4, 0, 0, 0));
		// 00C8 is 200 in the two-byte form of type 2; read as a signed byte it would be -56, and
		// the field must show 200.
		Files.writeString(xml, Files.readString(xml).replaceFirst("<TARGETBOOTLUN>0</TARGETBOOTLUN>", "<TARGETBOOTLUN>0000-0000-0000-00C8</TARGETBOOTLUN>")
				.replaceFirst("<TARGETBOOTLUNTYPE>0</TARGETBOOTLUNTYPE>", "<TARGETBOOTLUNTYPE>2</TARGETBOOTLUNTYPE>"));
		QuickConfigFrame q = run(QuickConfigFrame.class, "-QUICKCONFIG", dir.toString());
		GuiDriver.onEdt(() -> { ((JComboBox) GuiDriver.get(panel(q, "cfsPanel"), "configFileComboBox")).setSelectedItem("lun.xml"); return null; });
		d.click(q, "Load Config");
		assertEquals("200", GuiDriver.onEdt(() -> ((JTextComponent) GuiDriver.get(panel(q, "tsPanel"), "targetLUNNumberTxt")).getText()));
	}

	/** A user's mouse click on a button: pressed, released (which fires its action), clicked. */
	static void mouseClickButton(Container root, String text) {
		// Only showing buttons count, so a same-named button on a hidden page is not taken.
		JButton b = GuiDriver.onEdt(() -> GuiDriver.find(root, JButton.class, x -> text.equals(x.getText()) && x.isShowing()));
		SwingUtilities.invokeLater(() -> {
			// Pressed, released and clicked, in the order a real mouse sends them; release fires
			// the action, and the click reaches mouse listeners.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				b.dispatchEvent(new MouseEvent(b, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		// An empty call on the event thread, queued behind the three events, so the method returns
		// only after they are handled.
		GuiDriver.onEdt(() -> null);
	}

	@Test
	void targetAndInitiatorPagesAddOncePerClickAndTakeFiveDigitPortsAndLongChapPasswords() throws Exception {
		openWizard("pages.xml", dir.toString());
		InitiatorWizardHelper h = d.window(InitiatorWizardHelper.class);
		d.click(h, "Enter Initiator Data Manually");
		d.click(h, "Next");
		TargetCreationFrame targets = waitPage(h, TargetCreationFrame.class);
		GuiDriver.onEdt(() -> { targets.ipChooser.setSelectedItem("192.168.70.200"); targets.iqnTxt.setText("iqn.1986-03.com.ibm:target1"); return null; });
		// Add/Update clicked with the mouse checks the form once
		d.expect("Continue", "Missing Description.");
		mouseClickButton(targets, "Add/Update");
		d.answered();
		// 10000 is a five-digit TCP port, which must be kept as typed.
		GuiDriver.onEdt(() -> { targets.descTxt.setText("T1"); targets.tcpTxt.setText("10000"); return null; });
		d.click(h, "Add/Update");
		assertEquals("10000", GuiDriver.onEdt(() -> ((Target) targets.targetsToCreate.get(0)).getTCP()));
		d.click(h, "Next");
		InitiatorCreationFrame inits = waitPage(h, InitiatorCreationFrame.class);
		d.expect("Continue", "Missing Description.");
		mouseClickButton(inits, "Add/Update");
		d.answered();
		// a CHAP password of 20 characters, confirmed
		GuiDriver.onEdt(() -> { inits.descTxt.setText("I1"); inits.ipTxt.setText("192.168.70.11"); inits.iqnTxt.setText("iqn.1986-03.com.ibm:init1");
			inits.subnetTxt.setText("255.255.255.0"); inits.chapIDTxt.setText("chapuser");
			// A 20-character CHAP password and its confirmation, which must be stored unchanged.
			inits.chapPWTxt.setText("abcdefghij0123456789"); inits.chapConfPWTxt.setText("abcdefghij0123456789"); return null; });
		d.click(h, "Add/Update");
		assertEquals("abcdefghij0123456789", GuiDriver.onEdt(() -> ((Initiator) inits.initiatorsToCreate.get(0)).getChapPW()));
	}

	@Test
	void aServerClearedAfterItsScanCanBeAdded() {
		openWizard("clear.xml", dir.toString());
		InitiatorWizardHelper h = d.window(InitiatorWizardHelper.class);
		d.click(h, "Enter Initiator Data Manually");
		d.click(h, "Next");
		ServerCreationFrame servers = toServerPage(h);
		GuiDriver.onEdt(() -> { servers.descTxt.setText("By hand"); servers.slotTxt.setText("3"); return null; });
		d.click(h, "Scan Server");
		JCheckBox manual = (JCheckBox) GuiDriver.get(servers.arrayBootAttemptPanes[0], "manuallyInputCheckBox");
		// The scan unticks the manual input box of attempt 1, which shows that the scan has
		// finished before the form is cleared.
		GuiDriver.waitFor(() -> GuiDriver.onEdt(() -> !manual.isSelected()));
		d.click(h, "Clear form");
		GuiDriver.onEdt(() -> { servers.descTxt.setText("By hand"); servers.slotTxt.setText("3"); return null; });
		d.click(h, "Add/Update");
		// After the clear, the server typed again is added once.
		assertEquals(1, (int) GuiDriver.onEdt(() -> servers.serverList.getModel().getSize()));
	}

	@Test
	void scanOnASlotTheChassisScanReadTakesThatSlotsCapability() {
		openWizard("cached.xml", dir.toString());
		InitiatorWizardHelper h = d.window(InitiatorWizardHelper.class);
		d.click(h, "Retrieve Data from BladeCenter");
		d.click(h, "Next");
		waitPage(h, TargetCreationFrame.class);
		ServerCreationFrame servers = toServerPage(h);
		wizardDataBase db = (wizardDataBase) GuiDriver.get(h, "dataBase");
		JList list = servers.serverList;
		// Blade One clicked, then slot 3 typed and scanned: no new scan, Blade Three's capability
		clickRow(list, 0);
		// Clicking Blade One makes the page use the same capability object as the database's first
		// server.
		GuiDriver.waitFor(() -> servers.serverCapability == db.getServers()[0].getCapabilitiesInfo());
		GuiDriver.onEdt(() -> { servers.slotTxt.setText("3"); return null; });
		d.click(h, "Scan Server");
		// Typing slot 3 and scanning takes the second server's capability object from the chassis
		// scan; identity is checked, so a fresh scan would fail.
		GuiDriver.waitFor(() -> servers.serverCapability == db.getServers()[1].getCapabilitiesInfo());
	}
}
