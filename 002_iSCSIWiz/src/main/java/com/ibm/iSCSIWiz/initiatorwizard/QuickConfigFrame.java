/*
 * Builds a fixed-size Swing window of setting panels that all read from and write to one shared
 * wizardDataBase: each panel's getDataBase copies its fields into the database and setDataBase
 * shows the database in the panel. loadConfig and saveConfig move that database to and from an XML
 * file through XMLReaderWriter, while retrieveBlade and flashVPD start background threads that log
 * into the management module with BladeCenterScan to scan or program a single blade. During those
 * threads showWait covers the window with a glass pane and swallows key events, and each thread
 * clears it again on every exit path. Command-line arguments can preset the configuration
 * directory.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Blade;
import com.ibm.iSCSIWiz.bladeobj.BootAttempt;
import com.ibm.iSCSIWiz.bladeobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.scan.BladeCenterScan;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;
import com.ibm.iSCSIWiz.utils.GlassPane;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.PFA;
import com.ibm.iSCSIWiz.utils.YesNoDialogBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/*
 * Quick configuration window. Edits a configuration file and
 * downloads its settings to a single blade.
 *
 */
public class QuickConfigFrame extends JFrame {
    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;

    private BladeSettingPanel bsPanel;

    private ConfigurationFileSettingPanel cfsPanel;

    private MMSettingPanel mmsPanel;

    private SecuritySettingPanel ssPanel;

    private InitiatorSettingPanel isPanel;

    private TargetSettingPanel tsPanel;

    private ButtonPanel btPanel;

    private JPanel upPanel;

    private JPanel centerPanel;

    private JPanel allPanel;

    private GlassPane waitGlassPane = null; // Initialized by getWaitGlassPane().

    /**
     * Keyboard focus manager looked up on each showWait call and used to add or remove the
     * key-blocking dispatcher.
     */
    private KeyboardFocusManager kfm = null;

    /**
     * Cached dispatcher; it must be the same instance on add and remove, otherwise
     * removeKeyEventDispatcher would leave the original blocker in place.
     */
    private KeyEventDispatcher kb = null;

    /**
     * Shared model that all panels fill and display; the methods below reassign it because each
     * getDataBase call returns the database to keep.
     */
    private wizardDataBase dataBase;

    private XMLReaderWriter xmlReaderWriter;

    private JFileChooser configFileChooser;

    private String[] args;

    public QuickConfigFrame(String[] args) {
	this.args = args;
	initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
	this.setContentPane(getJContentPane());
	this.setTitle("IBM iSCSI Configuration Manager 2.3.2");
	this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	this.setResizable(false);
	this.addWindowListener(new WindowAdapter() {
	    public void windowOpened(WindowEvent e) {
		try {
		    EventQueue.invokeLater(new Runnable() {
			public void run()
			{
			}
		    });
		} catch (Exception e1) {
		}
	    }
	});
	Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
	// Centers a window assumed to be 700 by 470 pixels; on a 1920 by 1080 screen the corner lands
	// at (610, 305).
	this.setLocation((scrnSize.width - 700) / 2, (scrnSize.height - 470) / 2);
	try {
	    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	    Font stdFont = new Font("Tahoma", Font.PLAIN, 11);
	    UIManager.put("Label.font", stdFont);
	    UIManager.put("ComboBox.font", stdFont);
	    UIManager.put("Button.font", stdFont);
	    UIManager.put("TextField.font", stdFont);
	    UIManager.put("RadioButton.font", stdFont);
	    UIManager.put("CheckBox.font", stdFont);
	    UIManager.put("Panel.font", stdFont);
	    System.out.println("InitiatorWizardGenerator: Using Windows Look and Feel");
	} catch (Exception e) {
	    System.out.println("InitiatorWizardGenerator: Using Alternative Look and Feel");
	}
        dataBase = new wizardDataBase();
	// A single argument that is not the -QUICKCONFIG switch is taken as the directory; with two
	// arguments the switch comes first and the directory second, compared case-insensitively, so
	// {"-quickconfig", "cfg"} selects "cfg". Any other argument list keeps the database's default
	// directory.
	if ((args.length == 1) && (args[0].compareToIgnoreCase("-QUICKCONFIG") != 0)) {
             System.out.println();
             System.out.println("Setting Configuration Directory to: " + args[0]);
             System.out.println();
             dataBase.setConfigFileDir(args[0]);
        }
        else if ((args.length == 2) && (args[0].compareToIgnoreCase("-QUICKCONFIG") == 0)) {
            System.out.println();
            System.out.println("Setting Configuration Directory to: " + args[1]);
            System.out.println();
            dataBase.setConfigFileDir(args[1]);
        }

	// Every panel gets this frame so its buttons can call back into the public methods here; the
	// layout puts file, management module and blade panels in one row, initiator and target in a
	// second, then security and buttons below.
	xmlReaderWriter = new XMLReaderWriter();
	bsPanel = new BladeSettingPanel(this);
	cfsPanel = new ConfigurationFileSettingPanel(this, dataBase);
	mmsPanel = new MMSettingPanel(this);
	ssPanel = new SecuritySettingPanel(this);
	isPanel = new InitiatorSettingPanel(this);
	tsPanel = new TargetSettingPanel(this);
	btPanel = new ButtonPanel(this);
	upPanel = new JPanel();
	centerPanel = new JPanel();
	upPanel.setLayout(new BoxLayout(upPanel, BoxLayout.X_AXIS));
	upPanel.add(cfsPanel);
	upPanel.add(mmsPanel);
	upPanel.add(bsPanel);
	centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
	centerPanel.add(isPanel);
	centerPanel.add(tsPanel);
	allPanel = new JPanel();
	allPanel.setLayout(new BoxLayout(allPanel, BoxLayout.Y_AXIS));
	allPanel.add(upPanel);
	allPanel.add(centerPanel);
	allPanel.add(ssPanel);
	allPanel.add(btPanel);
	this.getContentPane().add(allPanel);
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
	if (jContentPane == null) {
	    jContentPane = new JPanel();
	    jContentPane.setLayout(new BorderLayout());
	}
	return jContentPane;
    }

    public void loadConfig() {
	// Only the file panel is read first, because the chosen file name decides whether anything can
	// be loaded.
	dataBase = cfsPanel.getDataBase(dataBase);
	String configFileDir = dataBase.getConfigFileDir();
	String configFileName = dataBase.getConfigFile();
	if (configFileName == null || configFileName.equalsIgnoreCase("")) {
	    new MsgDialogBox("Please select a configuration file!");
	    return;
	}
	// The directory and name captured before the read are applied again afterwards, so later saves
	// and the panels use the user's choice whatever the read object holds.
	dataBase = xmlReaderWriter.readDataBase(dataBase);
	dataBase.setConfigFileDir(configFileDir);
	dataBase.setConfigFile(configFileName);
	// The file panel is not refreshed because it already shows the file that was just loaded.
	mmsPanel.setDataBase(dataBase);
	bsPanel.setDataBase(dataBase);
	isPanel.setDataBase(dataBase);
	tsPanel.setDataBase(dataBase);
	ssPanel.setDataBase(dataBase);
    }

    public void saveConfig() {
	dataBase = cfsPanel.getDataBase(dataBase);
	if (dataBase.getConfigFile() == null || dataBase.getConfigFile().equalsIgnoreCase("")) {
	    new MsgDialogBox("Please input the configuration file name!");
	    return;
	}
	// Collects and validates every panel; if any panel is invalid nothing is written and no
	// success message appears.
	if (!readDataBase())
	    return;
	xmlReaderWriter.writeDataBase(dataBase);
	new MsgDialogBox("Parameters saved in file " + dataBase.getConfigFile() + ".", JOptionPane.INFORMATION_MESSAGE);
    }

    public void flashVPD() {
	// Runs off the event thread so the wait pane can paint and the window repaints while the
	// management module is contacted.
	Thread t = new Thread(new FlashVPDThread());
	t.start();
    }

    public void retrieveBlade() {
	String bladeSlot = bsPanel.getBladeSlot();
	try
	   {
	   // The slot must parse as an integer from 1 to getMaxBlades(); "0" or a number above the
	   // maximum gives the range message, and text such as "abc" throws NumberFormatException and
	   // gives the invalid-number message.
	   Integer iSlot = new Integer(bladeSlot);
	   if (iSlot.intValue() < 1 || iSlot.intValue() > dataBase.getMaxBlades())
	      {
	      new MsgDialogBox("Slot number out of range, scan blade failed.");
	      return;
	      }
	   }
	catch (Exception e)
	   {
	   new MsgDialogBox("Invalid slot number, scan blade failed.");
	   return;
	   }
	// Only the management module panel is read here, since a scan needs just the address and
	// credentials; the other panels are refilled from the scanned blade.
	dataBase = mmsPanel.getDataBase(dataBase);
	if (!dataBase.isValid())
	   return;
	Thread t = new Thread(new ScanSelectedBlade(dataBase, bladeSlot));
	t.start();
    }

    public void exitICM() {
	Object[] saveBeforeExit = { "Yes", "No", "Cancel" };
	JFrame.setDefaultLookAndFeelDecorated(true);

	int saveOrCancel = JOptionPane.showOptionDialog(this, "Save Configuration before Exiting?", "",
		JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, /* no custom icon */
		saveBeforeExit, saveBeforeExit[2]);
	// Option index 0 is Yes, 1 is No and 2 is Cancel; closing the dialog returns -1, so both
	// Cancel and closing leave the window open. Yes also leaves it open when readDataBase rejects
	// a panel.
	if ((saveOrCancel == 0)) {
	    if (readDataBase()) {
		new saveDialogBox(dataBase);
		System.exit(0);
	    }
	}
	if ((saveOrCancel == 1)) {
	    System.exit(0);
	}
    }

    public void browseConfigFile() {
	configFileChooser = new JFileChooser();
	configFileChooser.addChoosableFileFilter(new MyFileFilter(this));
	// The chooser starts in the process's working directory and lists only directories and .xml
	// files.
	configFileChooser.setCurrentDirectory(new File("."));
	int rc = configFileChooser.showOpenDialog(this);
	if (rc == JFileChooser.APPROVE_OPTION) {
	    File selectedfile = configFileChooser.getSelectedFile();
	    String configfileDir;
	    String configFileName = selectedfile.getName();
	    String configfilePath = selectedfile.getPath();
	    // Paths without a backslash use '/' as separator
	    if (configfilePath.indexOf("\\") == -1) {
		    configfileDir = configfilePath.substring(0, configfilePath.lastIndexOf("/"));
	    }
	    else {
		    configfileDir = configfilePath.substring(0, configfilePath.lastIndexOf("\\"));
	    }
	    dataBase.setConfigFileDir(configfileDir);
	    dataBase.setConfigFile(configFileName);
	    cfsPanel.setDataBase(dataBase);
	}
    }

    public void showWait(boolean show) {
	// The same glass pane is installed on every call; showing it blocks mouse input to the panels
	// beneath, and the key dispatcher blocks the keyboard.
	getRootPane().setGlassPane(getWaitGlassPane()); // Put the wait pane up
	getRootPane().getGlassPane().setVisible(show);
	kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
	if (show) {
	    getRootPane().requestFocus(); // Set focus so the application
	    // frame can't be used!
	    kfm.addKeyEventDispatcher(getMyKeyEventHdlr());
	} else {
	    kfm.removeKeyEventDispatcher(getMyKeyEventHdlr());
	}
    } // showWait

    private KeyEventDispatcher getMyKeyEventHdlr() {
	if (kb == null) {
	    kb = new KeyEventDispatcher() {
		// Note: Returning true from this method prevents any other
		// key
		// listeners from receiving the key event!
		// Note: This keyEventDispatcher is only registered while
		// showWait(true) is in effect.
		public boolean dispatchKeyEvent(KeyEvent e) {
		    return true;
		}
	    };
	}
	return kb;
    } // getMyKeyEventHdlr

    private GlassPane getWaitGlassPane() {
	// Created once and reused for every wait period.
	if (waitGlassPane == null) {
	    waitGlassPane = new GlassPane();
	}
	return waitGlassPane;
    } // getWaitGlassPane

    /**
     * Reads the panels in a fixed order, file, management module, blade, initiator, target,
     * security, and stops at the first one that leaves the database invalid, returning false
     * without linking anything.
     */
    private boolean readDataBase() {
	dataBase = cfsPanel.getDataBase(dataBase);
	dataBase = mmsPanel.getDataBase(dataBase);
	if (!dataBase.isValid())
	    return false;
	dataBase = bsPanel.getDataBase(dataBase);
	if (!dataBase.isValid())
	    return false;
	dataBase = isPanel.getDataBase(dataBase);
	if (!dataBase.isValid())
	    return false;
	dataBase = tsPanel.getDataBase(dataBase);
	if (!dataBase.isValid())
	    return false;
	dataBase = ssPanel.getDataBase(dataBase);
	if (!dataBase.isValid())
	    return false;
	// only the first blade, boot attempt, initiator and target are used
	dataBase.getBlades()[0].getBootAttempt(0).setInitiatorID(dataBase.getInitiators()[0].getID());
	dataBase.getInitiators()[0].setTargetID(dataBase.getTargets()[0], 0);
	dataBase.getInitiators()[0].setRetry("15", 0);
	return true;
    }

    /**
     * Downloads the current settings to the first blade: gathers the panels, logs in, gets the
     * blade's capabilities either from the database or from the blade, checks each enabled boot
     * attempt, builds the VPD areas, flashes them and logs out, then saves the file on success.
     */
    private class FlashVPDThread implements Runnable {
	public void run() {
	    if (!readDataBase())
		return;
	    showWait(true);
	    int rc = 0;
	    boolean logoutMM = false;
	    Blade blade;
	    BladeCenterScan mmScan;
	    mmScan = new BladeCenterScan();
	    blade = dataBase.getBlades()[0];
	    // True means the login succeeded, and the flag then controls the logout on each later exit
	    // path.
	    logoutMM = mmScan.login(dataBase.getMMIP(), dataBase.getMMID(), dataBase.getMMPW());
	    if (logoutMM == false) {
		showWait(false);
		new MsgDialogBox("Can not login to Management Module.");
		return;
	    }
	    rc = 0;
	    CapabilitiesInfo tmpCapabilitiesInfo = null;
	    // Capabilities are uploaded only when the blade has none or they are empty; a nonzero rc
	    // skips the validation loop below, so each enabled attempt is just marked for PFA indexing
	    // when its PFA fields are complete.
	    if (blade.getCapabilitiesInfo() == null || blade.getCapabilitiesInfo().getCapabilityInfoLen() == 0) {
		if (0 == (rc = blade.performUploadCapabilitiesInfoFromBlade(mmScan))) {
		    tmpCapabilitiesInfo = blade.getCapabilitiesInfo();
		    // Now we have VPD and CapabilitiesInfo objects for
		    // blade
		} else { // no capabilityInfo from IMM, unable to get
		    // PFA info
		    // index by PFA only where the PFA info is complete
		    for (int index = 0; index < blade.getMaxBootAttempts(); index++) {
			if (blade.getBootAttempt(index).getEnabled() == false) {
			    continue;
			}
			BootAttempt activeBootAttempt = blade.getBootAttempt(index);
			// A value of -1 in any of slot, bus, device or function means the PFA information is
			// incomplete, so the attempt is indexed by port number instead.
			if (activeBootAttempt.getLocationSlotNum() == -1 || activeBootAttempt.getPfaBusNum() == -1
				|| activeBootAttempt.getPfaDevNum() == -1 || activeBootAttempt.getPfaFuncNum() == -1) {
			    activeBootAttempt.setIndexByPFA(false);
			} else {
			    activeBootAttempt.setIndexByPFA(true);
			}
		    } // loop thru boot attempt
		} // no capabilityInfo
	    } else { // use CapabilityInfo from wizard database
		tmpCapabilitiesInfo = blade.getCapabilitiesInfo();
	    }
	    // Continue to process boot attempt only if got CapablitiesInfo
	    if (rc == 0) { // got capabilityInfo (either from IMM or from
		// dataBase), validate Port#, PFA info
		for (int index = 0; index < blade.getMaxBootAttempts(); index++) {
		    if (blade.getBootAttempt(index).getEnabled() == false) {
			continue;
		    }
		    BootAttempt activeBootAttempt = blade.getBootAttempt(index);
		    boolean validBootAttempt = false;
		    // check PFA info first
		    if (activeBootAttempt.getLocationSlotNum() == -1
			    || activeBootAttempt.getPfaBusNum() == -1
			    || activeBootAttempt.getPfaDevNum() == -1
			    || activeBootAttempt.getPfaFuncNum() == -1) {
			// No PFA info, need to check Port info
		    } else {
			// An attempt is valid if its slot and bus/device/function equal those of some software
			// initiator; for example, slot 2 with PFA 5/0/1 matches an initiator listed at slot 2
			// with PFA 5/0/1.
			for (int i = 0; i < tmpCapabilitiesInfo.getNumSWInitiators(); i++) {
			    PFA tmpPFA = tmpCapabilitiesInfo.getSWInitiatorPFA()[i];
			    if (activeBootAttempt.getLocationSlotNum() == tmpCapabilitiesInfo
				    .getSWInitiatorSlot()[i]
				    && activeBootAttempt.getPfaBusNum() == tmpPFA.getBus()
				    && activeBootAttempt.getPfaDevNum() == tmpPFA.getDevice()
				    && activeBootAttempt.getPfaFuncNum() == tmpPFA.getFunction()) {
				// valid pfa info, continue to next
				// boot attempt
				validBootAttempt = true;
				break;
			    }
			}
			if (validBootAttempt == true) {
			    // no need to further validate port info
			    continue;
			}
		    }
		    // Check Port Info
		    if (activeBootAttempt.getPortNum() != -1 && // have Port
			    // info
			    activeBootAttempt.getPortNum() >= 0
			    && activeBootAttempt.getPortNum() < tmpCapabilitiesInfo.getNumSWInitiators()) {
			// get PFA info from IMM copy to BootAttempt
			PFA correspondingPFA = tmpCapabilitiesInfo.getSWInitiatorPFA()[activeBootAttempt
				.getPortNum()];
			activeBootAttempt.setLocationSlotNum(tmpCapabilitiesInfo.getSWInitiatorSlot()[activeBootAttempt
				.getPortNum()]);
			activeBootAttempt.setPfaBusNum(correspondingPFA.getBus());
			activeBootAttempt.setPfaDevNum(correspondingPFA.getDevice());
			activeBootAttempt.setPfaFuncNum(correspondingPFA.getFunction());
			validBootAttempt = true;
			continue; // proceed to next boot attempt
		    }
		    // neither PFA nor Port
		    // i.e. no valid info
		    String blSlot = blade.getSlot();
		    // Attempt numbers are zero-based internally and shown one-based to the user.
		    YesNoDialogBox ynAns = new YesNoDialogBox("Invalid Port or Slot/PFA in Boot Attempt "
			    + String.valueOf(activeBootAttempt.getAttemptNum() + 1) + " for Blade in Slot "
			    + blSlot + ". Continue downloading to blade?", true);
		    boolean continueToNextBA = ynAns.clickedYes();
		    // Yes keeps the attempt and picks PFA or port indexing from the completeness of its
		    // PFA fields; No logs out, removes the wait pane and returns without downloading.
		    if (continueToNextBA) {
			// decide whether to use PFA or PortNum:
			// use PFA info only if all of its values are set
			if (activeBootAttempt.getLocationSlotNum() == -1 || // have
				// PFA
				// info
				activeBootAttempt.getPfaBusNum() == -1
				|| activeBootAttempt.getPfaDevNum() == -1
				|| activeBootAttempt.getPfaFuncNum() == -1) {
			    // else no PFA info, use Port nums
			    activeBootAttempt.setIndexByPFA(false);
			} else {
			    activeBootAttempt.setIndexByPFA(true);
			}
		    } else { // go back to GUI
			if (logoutMM) {
			    mmScan.logout();
			}
			showWait(false);
			return;
		    }
		} // loop thru attempts
	    } // else Capabilities Info available
	    // VPD areas are built from the whole database; if that fails the download is abandoned
	    // before anything is sent to the blade.
	    if (blade.setVPDAreas(dataBase) == false) {
		String blSlot = blade.getSlot();
		if (logoutMM) {
		    mmScan.logout();
		}
		showWait(false);
		new MsgDialogBox("Invalid Configuration for Blade in slot " + blSlot + ".");
		return;
	    }
	    blade.printVPDAreas();
	    try {
		String flashMsg = "Flashing Slot:" + blade.getSlot();
		// Label updates are wrapped so that a RuntimeException from the status label cannot stop
		// the flash or the logout that follows.
		btPanel.setProcessingStatusLbl(flashMsg, true);
	    } catch (RuntimeException e) {
		;
	    }
	    boolean success = blade.performDownloadVPDToBlade(mmScan);
	    if (logoutMM) {
		mmScan.logout();
	    }
	    try {
		btPanel.setProcessingStatusLbl("", false);
	    } catch (RuntimeException e) {
		;
	    }
	    if (success) {
		new MsgDialogBox("Download to Blade Successful", JOptionPane.INFORMATION_MESSAGE);
		// The database is written back to the file only when a file name is set, so a successful
		// download without a chosen file is not saved.
		if (dataBase.getConfigFile() != null && !dataBase.getConfigFile().equalsIgnoreCase("")) {
		    xmlReaderWriter.writeDataBase(dataBase);
		}
	    }
	    showWait(false);
	}
    }

    // Scan the blade in the selected slot and show its settings in the panels
    private class ScanSelectedBlade implements Runnable {
	/**
	 * Holds its own database reference; the reassignment after the scan changes this field and the
	 * panels, not the frame's field.
	 */
	private wizardDataBase dataBase;

	private String bladeSlotStr;

	public ScanSelectedBlade(wizardDataBase dataBase, String bladeSlotStr) {
	    this.dataBase = dataBase;
	    this.bladeSlotStr = bladeSlotStr;
	}

	public void run() {
	    BladeCenterScan mmScan = new BladeCenterScan();
	    boolean foundBlade = false;
	    int rc = 0;
	    showWait(true);
	    // On a failed login the user may quit the whole program with the user-selected-exit code;
	    // otherwise the wait pane is removed and the scan ends.
	    boolean logoutMM = mmScan.login(dataBase.getMMIP(), dataBase.getMMID(), dataBase.getMMPW());
	    if (logoutMM == false) {
		YesNoDialogBox ynAns = new YesNoDialogBox("Cannot Login to BladeCenter. Exit Wizard?", false);
		boolean popupIMMB = ynAns.clickedYes();
		if (popupIMMB) {
		    System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);
		}
		showWait(false);
		return;
	    }
	    // Blades are matched by comparing their slot string with the text typed in the blade
	    // panel.
	    Blade[] blades = mmScan.findProcessorBlades();
	    for (int i = 0; i < blades.length; i++) {
		if (blades[i].getSlot().equals(bladeSlotStr)) {
		    btPanel.setProcessingStatusLbl("Scanning Blade in Slot " + blades[i].getSlot() + " ...", true);
		    // The capabilities result is overwritten by the VPD upload result, so only the VPD
		    // upload decides whether the scan failed.
		    rc = blades[i].performUploadCapabilitiesInfoFromBlade(mmScan);
		    // only upload VPD of this blade
		    rc = blades[i].performUploadVPDFromBlade(mmScan);
		    btPanel.setProcessingStatusLbl("", false);
		    if (rc != 0) {
			showWait(false);
			if (logoutMM) {
			    mmScan.logout();
			}
			// rc 2 means the blade has no iSCSI parameters and rc 3 a communication error; any
			// other nonzero code returns without a message.
			switch (rc) {
			case 2:
			    new MsgDialogBox("No iscsi parameters for blade in slot " + this.bladeSlotStr + ".");
			    break;
			case 3:
			    new MsgDialogBox("Error occurs in communicating with MM, please try again.");
			    break;
			default:
			    break;
			}
			return;
		    }
		    foundBlade = true;
		    dataBase = blades[i].getVPDAreas(dataBase);
		    Blade[] scannedBlade = new Blade[1];
		    scannedBlade[0] = blades[i];
		    // The database's blade list becomes just this blade, which is why readDataBase and the
		    // flash thread can use index 0.
		    dataBase.setBlades(scannedBlade);
		    // The management module panel is not refreshed because its values came from the user
		    // and were used to log in.
		    bsPanel.setDataBase(dataBase);
		    isPanel.setDataBase(dataBase);
		    tsPanel.setDataBase(dataBase);
		    ssPanel.setDataBase(dataBase);
		    break;
		}
	    }
	    // if no blade found in slot
	    if (!foundBlade) {
		if (logoutMM) {
		    mmScan.logout();
		}
		showWait(false);
		new MsgDialogBox("No Blade in Slot " + bladeSlotStr + ".");
		return;
	    }
	    if (logoutMM) {
		mmScan.logout();
	    }
	    showWait(false);
	}
    }

    // *************************************************************************
    // / myFilter class - the config file chooser shows directories and
    // / .xml files (extension not case-sensitive).
    // *************************************************************************
    static class MyFileFilter extends FileFilter {
	private final QuickConfigFrame frame;

	MyFileFilter(QuickConfigFrame frame) {
	    this.frame = frame;
	}

	/**
	 * The extension is the text after the last dot in the file name, lower-cased, so "a.XML" is
	 * accepted. A name without such a dot is shown only if it is a directory.
	 */
	public boolean accept(File pathname) {
	    String extension = null;
	    // The dot must come after the first character, so a name such as ".xml" has no extension
	    // and is shown only if it is a directory.
	    if (pathname.getName().lastIndexOf('.') > 0)
		extension = pathname.getName().substring(pathname.getName().lastIndexOf('.') + 1).toLowerCase();
	    if (extension != null) {
		return extension.equals("xml");
	    } else
		return pathname.isDirectory();
	}

	/**
	 * Text shown for this filter in the chooser's file-type list.
	 */
	public String getDescription() {
	    return "XML Files (*.xml)";
	}
    }

}
