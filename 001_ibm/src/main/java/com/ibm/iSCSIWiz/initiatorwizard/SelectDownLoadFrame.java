/*
 * Builds a wizard page with one checkbox per server, plus All and None boxes, and when the page is
 * left it pushes the merged configuration to the checked servers. setDataBase must run first,
 * because it stores the wizard data and creates the checkbox array that getDataBase pairs with the
 * server array by index. getDataBase validates the servers and logs in to the management module
 * through a ServerScan. It then reconciles each enabled boot attempt with the server's capability
 * data, merges VPD areas, and flashes each merged server while the enclosing InitiatorWizardHelper
 * shows its wait display. Across these passes the server download flag serves as a scratch marker.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.scan.ServerScan;
import com.ibm.iSCSIWiz.serverobj.BootAttempt;
import com.ibm.iSCSIWiz.serverobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.PFA;
import com.ibm.iSCSIWiz.utils.YesNoDialogBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Wizard page that lets the user choose which servers receive the configuration download.
 *
 */
public class SelectDownLoadFrame extends IscsiWizardBaseLayoutPanel implements ActionListener {
    private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/SelectDownLoadFrame.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN="07/03/01 01:59:52";
    /**
     * Static, so the file and check-in string is printed by the first page initialized in the run
     * and never again.
     */
    private static boolean printversion=true;
    private wizardDataBase dataBase;
    private JPanel serverSelectionPane;
    private JLabel selectLbl;
    /**
     * Indexed in step with dataBase.getServers(), so box i stands for servers[i]; every loop in
     * getDataBase stops at the shorter of the two arrays.
     */
    private JCheckBox[] arrayCheckBoxes;
    /**
     * Shared by every server checkbox, so actionPerformed cannot tell which server was clicked and
     * only clears All and None.
     */
    private String serverCBActionCommand="a server";
    private JCheckBox allCB;
    private String allCBActionCommand="all servers";
    private JCheckBox noneCB;
    private String noneCBActionCommand="no servers";
    /**
     * Cache for getInitiatorWizardHelperJDialog, filled on its first successful parent-chain
     * lookup.
     */
    private InitiatorWizardHelper waitFrameOwner=null;

    public SelectDownLoadFrame(){
		initialize();
    }

    private void initialize(){
	if (printversion) {
	    System.out.println(FILENAME + " " + CHECKIN);
	    printversion=false;
	}
	String infoStr="Use the checkboxes listed to select what Servers the"
			+ " Wizard will modify with the data from previous pages";
	JPanel infoPanel=new JPanel();
	infoPanel.setPreferredSize(new Dimension(150,220));
	JTextArea infoArea=new JTextArea(infoStr);
	infoArea.setPreferredSize(new Dimension(130, 200));
	infoArea.setOpaque(false);
	infoArea.setLineWrap(true);
	infoArea.setWrapStyleWord(true);
	infoArea.setEditable(false);
	infoPanel.add(infoArea);
	setBaseAdditionalInfoPanel(infoPanel);
	setBaseADDINFO_TITLE("Upload VPD to Server(s)");
    }

    public boolean setDataBase(wizardDataBase database){
	// Removes every component already on this page, so a repeated call rebuilds the list rather
	// than stacking a second one.
	removeAll();
	dataBase = database;

	serverSelectionPane=new JPanel();
	serverSelectionPane.setLayout(new GridLayout(0,1));
	serverSelectionPane.setLayout(new BoxLayout(serverSelectionPane, BoxLayout.Y_AXIS));
	serverSelectionPane.setBorder(BorderFactory.createTitledBorder(null,
		"Server(s) Available To Flash", TitledBorder.DEFAULT_JUSTIFICATION,
		TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));
	selectLbl=new JLabel(
			     "Select Servers for Configuration Download");
	serverSelectionPane.add(selectLbl);

	Server[] servers = dataBase.getServers();
	arrayCheckBoxes = new JCheckBox[servers.length];
	String actionCmd;
	// After getDataBase runs, the download flag is true only for servers whose VPD areas merged,
	// so returning to this page re-checks just those.
	for (int i=0;i<servers.length;i++) {
	    actionCmd = servers[i].toString();
	    arrayCheckBoxes[i]=new JCheckBox(actionCmd);
	    arrayCheckBoxes[i].setActionCommand(serverCBActionCommand);
	    arrayCheckBoxes[i].addActionListener(this);
	    // Pre-check the servers already marked for download
	    arrayCheckBoxes[i].setSelected(servers[i].getDownLoadVPD());

	    serverSelectionPane.add(arrayCheckBoxes[i]);

	}

	allCB=new JCheckBox("All");
	serverSelectionPane.add(allCB);
	allCB.setActionCommand(allCBActionCommand);
	allCB.addActionListener(this);

	noneCB=new JCheckBox("None");
	serverSelectionPane.add(noneCB);
	noneCB.setActionCommand(noneCBActionCommand);
	noneCB.addActionListener(this);
	setBaseMainPanel(serverSelectionPane);
	showPage();
	
        // Always reports success to the caller.
        return true;
    } // end setDataBase

    /**
     * All checks every server box and clears None, None clears every server box and All, and a
     * click on any single server clears both. The All and None branches run on every click of that
     * box, including a click that unchecks it.
     */
    public void actionPerformed(ActionEvent e) {
	int i;
	if (allCBActionCommand.equals(e.getActionCommand())) {
	    for (i=0;i<arrayCheckBoxes.length;i++)
		arrayCheckBoxes[i].setSelected(true);
	    noneCB.setSelected(false);
	} else if (noneCBActionCommand.equals(e.getActionCommand())) {
	    for (i=0;i<arrayCheckBoxes.length;i++)
		arrayCheckBoxes[i].setSelected(false);
	    allCB.setSelected(false);
	} else if (serverCBActionCommand.equals(e.getActionCommand())) {
	    allCB.setSelected(false);
	    noneCB.setSelected(false);
	}
    }

    /**
     * Runs the whole download when the page is left and returns the same dataBase object on every
     * path: after finishing, after a failed login, or after the user answers No.
     */
    public wizardDataBase getDataBase() {
	int i, j;
	boolean loggedIn=false;

	Server[] servers = dataBase.getServers();
	ServerScan scanner = new ServerScan(dataBase.getRunServerType());
	String slot;
	    /* first lets see if it makes sense before we try to do anything */
	boolean ret = false;
	// ret becomes true if at least one server, selected or not, passes validAndComplete. When none
	// does, no login is tried and the flashing loop below never runs.
	for (i=0;i<servers.length && i< arrayCheckBoxes.length;i++) {
	    if (servers[i].validAndComplete(dataBase) == false) {
		System.out.println("SelectDownLoadFrame.getDataBase: invalid server");
	    } else
		ret = true;
	}
	// attempt a login for this portion of the code
	if (ret) {
	    loggedIn=scanner.login(dataBase.getMMIP(),
		    dataBase.getMMID(), dataBase.getMMPW());
	    // A failed login ends the method before any server flag changes; the message text depends
	    // on whether the run server type is 0 or 1.
	    if (loggedIn == false) {
		if (dataBase.getRunServerType() == 0) {
		    String message = "Can not login to BladeCenter Management Module.";
		    MsgDialogBox msg = new MsgDialogBox(message);
		} else if (dataBase.getRunServerType() == 1) {
		    String message = "Can not login to Integrated Management Module.";
		    MsgDialogBox msg = new MsgDialogBox(message);
		}
		return dataBase; // bail now
	    } 
	} // end login for getting caps
	
	for (i=0;i<servers.length && i< arrayCheckBoxes.length;i++) {
	    if (arrayCheckBoxes[i].isSelected()) {
		// Temporarily inverted: selected servers are marked false here and unselected ones true.
		// The merge pass below flips them back, so at its end true means merged and ready to
		// flash.
		servers[i].setDownLoadVPD(false);
		// ret2 stays 0 when capability data is already stored, so the attempts are checked against
		// that data without contacting the server.
		int ret2 = 0;
		/* here we need to get the blade capability information */
		if (servers[i].getCapabilitiesInfo() == null ||
				servers[i].getCapabilitiesInfo().getCapabilityInfoLen() == 0) {
			ret2 = servers[i].performUploadCapabilitiesInfoFromServer(scanner);
		}
		for (j=0;j<servers[i].getMaxBootAttempts();j++) {
			/* check the capability information with all of the enabled boot paths */
			if (ret2 == 0) {
				if (servers[i].getBootAttempt(j).getEnabled() &&
						servers[i].getBootAttempt(j).getManuallyInput()) {

					/* verify that we have a valid port/bus/dev information for this path in the capab */
					BootAttempt bootAttempt = servers[i].getBootAttempt(j);
					CapabilitiesInfo caps = servers[i].getCapabilitiesInfo();
					boolean foundIt = false;
					// If any of slot, bus, device or function is unset (-1), there is nothing to
					// match, so control drops to the port-number fallback.
					if (bootAttempt.getLocationSlotNum() == -1 ||
							bootAttempt.getPfaBusNum() == -1
							|| bootAttempt.getPfaDevNum() == -1 ||
							bootAttempt.getPfaFuncNum() == -1) {
						// do nothing... just update the port number based on the caps below
					} else {
						// ensure that the slot/pfa values are valid in the capability info
						if (dataBase.getInitiatorByID(bootAttempt.getInitiatorID()).getHWInitiator()) {
							// The attempt's initiator decides whether the hardware or the software
							// tables are searched. A match needs slot, bus, device and function
							// all equal to one table entry.
							for (int x=0;x<caps.getNumHWInitiators();x++) {
								PFA tempPfa = caps.getHWInitiatorPFA()[x];
								if (bootAttempt.getLocationSlotNum() == caps.getHWInitiatorSlot()[x] &&
										bootAttempt.getPfaBusNum() == tempPfa.getBus() &&
										bootAttempt.getPfaDevNum() == tempPfa.getDevice() &&
										bootAttempt.getPfaFuncNum() == tempPfa.getFunction()) {
									foundIt = true;
									break;
								} 
							}
						} else {
							for (int x=0;x<caps.getNumSWInitiators();x++) {
								PFA tempPfa = caps.getSWInitiatorPFA()[x];
								if (bootAttempt.getLocationSlotNum() == caps.getSWInitiatorSlot()[x] &&
										bootAttempt.getPfaBusNum() == tempPfa.getBus()
										&& bootAttempt.getPfaDevNum() == tempPfa.getDevice() && 
										bootAttempt.getPfaFuncNum() == tempPfa.getFunction()) {
									foundIt = true;
									break;
								}
							}
						}
						// A full match keeps the attempt as entered and moves to the next attempt,
						// with no port handling or prompt.
						if (foundIt) continue; // skip the unneeded port stuff below
					}
					// A port of -1 gives no fallback, so the attempt goes straight to the Yes/No
					// prompt.
					if (bootAttempt.getPortNum() == -1) {
						// no port to fall back on
					} else {
						boolean portFound = false;
						if (dataBase.getInitiatorByID(bootAttempt.getInitiatorID()).getHWInitiator()) {
							// A port inside the table range copies that entry's slot and PFA into
							// the attempt. For example, port 1 with two hardware initiators takes
							// slot[1] and PFA[1], while port 2 with two falls through to the
							// prompt.
							if (bootAttempt.getPortNum() >= 0 && bootAttempt.getPortNum() < caps.getNumHWInitiators()) {
								PFA tempPfa = caps.getHWInitiatorPFA()[bootAttempt.getPortNum()];
								bootAttempt.setLocationSlotNum(caps.getHWInitiatorSlot()[bootAttempt.getPortNum()]);
								bootAttempt.setPfaBusNum(tempPfa.getBus());
								bootAttempt.setPfaDevNum(tempPfa.getDevice());
								bootAttempt.setPfaFuncNum(tempPfa.getFunction());
								portFound = true; // success
							}
						} else {
							if (bootAttempt.getPortNum() >= 0 && bootAttempt.getPortNum() < caps.getNumSWInitiators()) {
								PFA tempPfa = caps.getSWInitiatorPFA()[bootAttempt.getPortNum()];
								bootAttempt.setLocationSlotNum(caps.getSWInitiatorSlot()[bootAttempt.getPortNum()]);
								bootAttempt.setPfaBusNum(tempPfa.getBus());
								bootAttempt.setPfaDevNum(tempPfa.getDevice());
								bootAttempt.setPfaFuncNum(tempPfa.getFunction());
								portFound = true; // success
							}
						}
						if (portFound) continue; // success
					}
					// failure
					YesNoDialogBox goOnDialog = new YesNoDialogBox(
							"Invalid Port or Slot/PFA in Boot Attempt " + (bootAttempt.getAttemptNum() + 1) + " for Server in Slot " + servers[i].getSlot()
									+ ". Continue downloading to server?", true);
					// Yes keeps the attempt, indexing by PFA only when all four slot and PFA
					// values are set and by port number otherwise. No logs out and returns before
					// the merge and flash passes.
					if (goOnDialog.clickedYes()) {
						if (bootAttempt.getLocationSlotNum() == -1 ||
								bootAttempt.getPfaBusNum() == -1
								|| bootAttempt.getPfaDevNum() == -1 ||
								bootAttempt.getPfaFuncNum() == -1) {
							bootAttempt.setIndexByPFA(false); // keep using the port number... 
						} else {
							bootAttempt.setIndexByPFA(true); // use the pfa
						}
					} else { // give up and go back
						if (loggedIn) {
							scanner.logout();
						}
						return dataBase;
					}
				}
			} else if (servers[i].getBootAttempt(j).getEnabled()) {
					/* could not get connect to get capability and we have an enabled entry */
					BootAttempt bootAttempt = servers[i].getBootAttempt(j);
					// Reached when fetching capabilities returned nonzero. Each enabled attempt,
					// manual or not, is switched to PFA or port indexing according to whether all
					// four values are set, with no check or prompt.
					if (bootAttempt.getLocationSlotNum() == -1 ||
						bootAttempt.getPfaBusNum() == -1 ||
						bootAttempt.getPfaDevNum() == -1 ||
						bootAttempt.getPfaFuncNum() == -1) {
							bootAttempt.setIndexByPFA(false); // keep using the port number... 
					} else {
							bootAttempt.setIndexByPFA(true); // use the pfa
					}
			}
		} // end for all boot attempts for given server
	    } // end if arrayCB.isSelected -- indicating we should flash this blade
	    else {
				// Unselected servers are marked true so the merge pass recognises them and clears
				// the flag again.
				servers[i].setDownLoadVPD(true);
	    }
	} // end for all servers to check caps
	int numberServersSet=0;
	// have our database fully initialized at this stage, begin merging
	for (i=0;i<servers.length && i< arrayCheckBoxes.length;i++) {
	    // Here false means selected. setVPDAreas merges the page data into the server; success
	    // marks the server true for flashing and counts it, and failure asks whether to continue
	    // and leaves it false.
	    if (servers[i].getDownLoadVPD() == false) {
		if (servers[i].setVPDAreas(dataBase) == false) {
		    slot = servers[i].getSlot();
		    YesNoDialogBox goOnDialog =
			new YesNoDialogBox(
				"Invalid Configuration for Server in slot "
				+ slot + ". Skipping upload"
				+ ". Continue list processing?", true);
		    // The Yes branch is an empty statement; only No leaves the method, after logging out.
		    if (goOnDialog.clickedYes());
		    else {
			if (loggedIn) {
			    scanner.logout();
			}
			return dataBase;
		    }
		    servers[i].setDownLoadVPD(false);
		    /* otherwise continue with the list */
		} else {
		    servers[i].printVPDAreas();
		    servers[i].setDownLoadVPD(true);
		    numberServersSet += 1;
		}
	    } else {
		// An unselected server goes back to false, so it is not flashed.
		servers[i].setDownLoadVPD(false);
	    }
	}

	InitiatorWizardHelper iwh = this.getInitiatorWizardHelperJDialog();
	// Ends the whole JVM with status 2 when this page is not inside an InitiatorWizardHelper.
	if (iwh == null)
	    System.exit(2); // this is a bad thing, bail
	iwh.showWait(true);
	/* at this point we should have a dataBase with fully merged VPD areas */
	for (i=0;ret && i<servers.length && i<arrayCheckBoxes.length;i++) {
	    if (servers[i].getDownLoadVPD()) {
		// Failures of the status label are swallowed, so they never stop a flash.
		try {
		    iwh.setDownloadStatusLbl(
			    "Flashing Slot:"+servers[i].getSlot(), true);
		}
		catch (RuntimeException e) {
		}
		ret = servers[i].performDownloadVPDToServer(scanner);
	    }
	}

    // Logs out once, after all downloads, and only if the earlier login succeeded.
    if (loggedIn) {
        scanner.logout();
    }
        try{
	    iwh.setDownloadStatusLbl("",false);
	}
	catch(RuntimeException e){
	}
	iwh.showWait(false);
	// The success message needs every attempted download to succeed and at least one merged
	// server; when no server merged, no message is shown at all.
	if (ret && numberServersSet>0) {
	    // all downloaded ok
	    MsgDialogBox goodMessageBox = new MsgDialogBox(
		"Download to Server(s) Successful",
		    JOptionPane.INFORMATION_MESSAGE);
	} else if (numberServersSet>0) {
	    MsgDialogBox badMessageBox = new MsgDialogBox(
			    "Download to Server(s) Failed");
	}
	return dataBase;
    }


    /**
     * Gets the InitiatorWizardHelper instance this frame belongs to. 
     * @return the InitiatorWizardHelper instance
     */
    public final InitiatorWizardHelper getInitiatorWizardHelperJDialog(){
	// A failed lookup is not cached, so the parent chain is walked again on the next call, for
	// example after the page has been added to the dialog.
	if(waitFrameOwner==null){
	    Component c=this;
	    while(c!=null){
		if (c instanceof InitiatorWizardHelper){
		    waitFrameOwner=(InitiatorWizardHelper)c;
		    return waitFrameOwner;
		}
		c = c.getParent();
	    }
	    return null;
	}
	else{
	    return waitFrameOwner;
	}
    }


} // end class SelectDownLoadFrame
