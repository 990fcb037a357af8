/*
 * Builds the wizard page that lists each blade from the shared wizardDataBase as a checkbox and,
 * when the page's data is requested, validates the chosen blades and pushes configuration to them.
 * setDataBase must run first because it creates the checkbox array that actionPerformed and
 * getDataBase index in step with the database's blade array. When at least one blade is valid,
 * getDataBase logs in to the management module. It then checks each selected blade's boot attempts
 * against its capability data, builds VPD areas, downloads them through one BladeCenterScan
 * session and logs out. Each blade's downLoadVPD flag carries state between these passes and into
 * the next setDataBase call, where it presets the checkboxes.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Blade;
import com.ibm.iSCSIWiz.bladeobj.BootAttempt;
import com.ibm.iSCSIWiz.bladeobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.scan.BladeCenterScan;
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

public class SelectDownLoadFrame extends IscsiWizardBaseLayoutPanel implements ActionListener
{
	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/SelectDownLoadFrame.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:52";
	private static boolean printversion = true;

	// object library
	private wizardDataBase dataBase;
	// visual library
	private JPanel bladeSelectionPane;
	private JLabel selectLbl;
	/**
	 * One checkbox per blade, in the same order as the array returned by dataBase.getBlades(), so
	 * index i in each refers to the same blade.
	 */
	private JCheckBox[] arrayCheckBoxes;
	// listener action library
	private String bladeCBActionCommand = "a blade";
	/**
	 * All and None act as one-shot commands: actionPerformed clears them again as soon as any
	 * single blade box is toggled.
	 */
	private JCheckBox allCB;
	private String allCBActionCommand = "all blades";
	private JCheckBox noneCB;
	private String noneCBActionCommand = "no blades";
	/**
	 * Cached result of the parent-chain search in getInitiatorWizardHelperJDialog; stays null
	 * until an InitiatorWizardHelper ancestor is found.
	 */
	private InitiatorWizardHelper waitFrameOwner = null;

	/**
	 * This is the default constructor
	 */
	public SelectDownLoadFrame()
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		if (printversion)
		{
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}
		String txt = "Use the checkboxes listed to select what Blades the Wizard will modify with the data from previous pages";
		JPanel jPanel = new JPanel();

		jPanel.setPreferredSize(new Dimension(150, 220));
		JTextArea textArea = new JTextArea(txt);
		textArea.setPreferredSize(new Dimension(130, 200));
		textArea.setOpaque(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		jPanel.add(textArea);
		this.setBaseAdditionalInfoPanel(jPanel);
		this.setBaseADDINFO_TITLE("Upload VPD to Blade(s)");
	}

	/**
	 * Clears and rebuilds the whole page on each call, so the checkboxes match the blades of the
	 * database passed in; always returns true.
	 */
	public boolean setDataBase(wizardDataBase dataBase)
	{
		this.removeAll();
		this.dataBase = dataBase;

		bladeSelectionPane = new JPanel();
		bladeSelectionPane.setLayout(new GridLayout(0, 1));
 		bladeSelectionPane.setLayout(new BoxLayout(bladeSelectionPane, BoxLayout.Y_AXIS));
		bladeSelectionPane.setBorder(BorderFactory.createTitledBorder(null, "Blade(s) Available To Flash", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));

		selectLbl = new JLabel("Select Blades for Configuration Download");
		bladeSelectionPane.add(selectLbl);

		Blade[] blades = this.dataBase.getBlades();
		arrayCheckBoxes = new JCheckBox[blades.length];
		for (int idx = 0; idx < blades.length; idx++)
		{
			String slot = blades[idx].toString();
			arrayCheckBoxes[idx] = new JCheckBox(slot);
			arrayCheckBoxes[idx].setActionCommand(bladeCBActionCommand);
			arrayCheckBoxes[idx].addActionListener(this);
			// Preselects blades whose downLoadVPD flag is set; after getDataBase finishes, that
			// flag marks the blades chosen for download, so returning to the page shows the
			// previous choice.
			arrayCheckBoxes[idx].setSelected(blades[idx].getDownLoadVPD());
			bladeSelectionPane.add(arrayCheckBoxes[idx]);
		}
		allCB = new JCheckBox("All");
		bladeSelectionPane.add(allCB);
		allCB.setActionCommand(allCBActionCommand);
		allCB.addActionListener(this);

		noneCB = new JCheckBox("None");
		bladeSelectionPane.add(noneCB);
		noneCB.setActionCommand(noneCBActionCommand);
		noneCB.addActionListener(this);

		this.setBaseMainPanel(bladeSelectionPane);
		showPage();
		return (true);
	}

	/**
	 * Keeps the All and None boxes consistent with the blade boxes: All selects every blade and
	 * unchecks None, None deselects every blade and unchecks All, and toggling any single blade
	 * unchecks both.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (allCBActionCommand.equals(e.getActionCommand()))
		{
			for (int idx = 0; idx < arrayCheckBoxes.length; idx++)
			{
				arrayCheckBoxes[idx].setSelected(true);
			}
			noneCB.setSelected(false);
		}
		else if (noneCBActionCommand.equals(e.getActionCommand()))
		{
			for (int idx = 0; idx < arrayCheckBoxes.length; idx++)
			{
				arrayCheckBoxes[idx].setSelected(false);
			}
			allCB.setSelected(false);
		}
		else if (bladeCBActionCommand.equals(e.getActionCommand()))
		{
			allCB.setSelected(false);
			noneCB.setSelected(false);
		}
	}

	/**
	 * Runs three passes over the blades, bounded by the shorter of the blade and checkbox arrays,
	 * and returns the same database object on every path, including when login fails or the user
	 * cancels. Pass one checks the boot attempts of selected blades, pass two builds VPD areas,
	 * and pass three downloads.
	 */
	public wizardDataBase getDataBase()
	{
		Blade[] blades = dataBase.getBlades();
		BladeCenterScan scanObj = new BladeCenterScan();
		boolean commandStatus = false;
		boolean loggedIn = false;
		int totalBladesVPD = 0;

		// log in only if at least one blade is valid and complete
		for (int i = 0; i < blades.length && i < arrayCheckBoxes.length; i++)
		{
			if (!blades[i].validAndComplete(this.dataBase))
			{
				System.out.println("SelectDownLoadFrame.getDataBase: invalid blade");
			}
			else
				commandStatus = true;
		}
		// If no blade passed validAndComplete, commandStatus stays false, so no login happens and
		// the download loop below never runs.
		if (commandStatus)
		{
			loggedIn = scanObj.login(this.dataBase.getMMIP(), this.dataBase.getMMID(), this.dataBase.getMMPW());
			if (!loggedIn)
			{
				new MsgDialogBox("Can not login to Management Module.");
				return dataBase;
			}
		}

		// validate the user configuration
		for (int i = 0; i < blades.length && i < arrayCheckBoxes.length; i++)
		{
			if (arrayCheckBoxes[i].isSelected())
			{
				// Selected blades enter the next pass false so they are prepared and marked.
				blades[i].setDownLoadVPD(false);
				// Stays 0 when capability data is already present; a nonzero result from reading
				// capabilities off the blade skips the slot/PFA checks and only sets each enabled
				// attempt's indexing mode.
				int rc = 0;
				// set the Blade object's capabilities
				if (blades[i].getCapabilitiesInfo() == null || blades[i].getCapabilitiesInfo().getCapabilityInfoLen() == 0)
					rc = blades[i].performUploadCapabilitiesInfoFromBlade(scanObj);

				for (int ii = 0; ii < Blade.getMaxBootAttempts(); ii++)
				{
					if (rc == 0)
					{
						// Only enabled attempts entered by hand are checked. A match of slot, bus,
						// device and function against the capability list for the initiator's kind
						// (hardware or software) accepts the attempt as it is.
						if (blades[i].getBootAttempt(ii).getEnabled() && blades[i].getBootAttempt(ii).getManuallyInput())
						{
							BootAttempt ba = blades[i].getBootAttempt(ii);
							CapabilitiesInfo cap = blades[i].getCapabilitiesInfo();
							boolean validAttemptConfig = false;
							// validate the slot/PFA first, then the port
							if ((ba.getLocationSlotNum() != -1) && (ba.getPfaBusNum() != -1) && (ba.getPfaDevNum() != -1) && (ba.getPfaFuncNum() != -1))
							{
								if (dataBase.getInitiatorByID(ba.getInitiatorID()).getHWInitiator())
								{
									for (int j = 0; j < cap.getNumHWInitiators(); j++)
									{
										PFA pfa = cap.getHWInitiatorPFA()[j];
										if (ba.getLocationSlotNum() == cap.getHWInitiatorSlot()[j] && ba.getPfaBusNum() == pfa.getBus() && ba.getPfaDevNum() == pfa.getDevice() && ba.getPfaFuncNum() == pfa.getFunction())
										{
											validAttemptConfig = true;
											break;
										}
									}
								}
								else
								{
									for (int j = 0; j < cap.getNumSWInitiators(); j++)
									{
										PFA pfa = cap.getSWInitiatorPFA()[j];
										if (ba.getLocationSlotNum() == cap.getSWInitiatorSlot()[j] && ba.getPfaBusNum() == pfa.getBus() && ba.getPfaDevNum() == pfa.getDevice() && ba.getPfaFuncNum() == pfa.getFunction())
										{
											validAttemptConfig = true;
											break;
										}
									}
								}
								if (validAttemptConfig)
									continue;
							}
							// Without a slot/PFA match, the port number is used as an index into
							// the same capability list and copied into the attempt's slot and PFA.
							// For example, port 1 with two hardware initiators takes entry 1,
							// while port 2 fails the bounds check.
							if (ba.getPortNum() != -1)
							{
								if (dataBase.getInitiatorByID(ba.getInitiatorID()).getHWInitiator())
								{
									if (ba.getPortNum() >= 0 && ba.getPortNum() < cap.getNumHWInitiators())
									{
										PFA pfa = cap.getHWInitiatorPFA()[ba.getPortNum()];
										ba.setLocationSlotNum(cap.getHWInitiatorSlot()[ba.getPortNum()]);
										ba.setPfaBusNum(pfa.getBus());
										ba.setPfaDevNum(pfa.getDevice());
										ba.setPfaFuncNum(pfa.getFunction());
										validAttemptConfig = true;
									}
								}
								else
								{
									if (ba.getPortNum() >= 0 && ba.getPortNum() < cap.getNumSWInitiators())
									{
										PFA pfa = cap.getSWInitiatorPFA()[ba.getPortNum()];
										ba.setLocationSlotNum(cap.getSWInitiatorSlot()[ba.getPortNum()]);
										ba.setPfaBusNum(pfa.getBus());
										ba.setPfaDevNum(pfa.getDevice());
										ba.setPfaFuncNum(pfa.getFunction());
										validAttemptConfig = true;
									}
								}
							}
							// When the user accepts an invalid attempt, it is indexed by PFA only
							// if all four slot/PFA fields are set (none is -1); declining logs out
							// and abandons the whole operation.
							if (!validAttemptConfig)
							{
								String bladeName = blades[i].getSlot();
								YesNoDialogBox dlgBox2 = new YesNoDialogBox("Invalid Port or Slot/PFA in Boot Attempt " + (ba.getAttemptNum() + 1) + " for Blade in Slot " + bladeName + ". Continue downloading to blade?", true);
								if (dlgBox2.clickedYes())
								{
									if ((ba.getLocationSlotNum() != -1) && (ba.getPfaBusNum() != -1) && (ba.getPfaDevNum() != -1) && (ba.getPfaFuncNum() != -1))
										ba.setIndexByPFA(true);
									else
										ba.setIndexByPFA(false);
									continue;
								}
								else
								{
									if (loggedIn)
										scanObj.logout();
									return dataBase;
								}
							}
						}
					}
					else
					{
						if (blades[i].getBootAttempt(ii).getEnabled())
						{
							BootAttempt ba = blades[i].getBootAttempt(ii);
							if ((ba.getLocationSlotNum() != -1) && (ba.getPfaBusNum() != -1) && (ba.getPfaDevNum() != -1) && (ba.getPfaFuncNum() != -1))
								ba.setIndexByPFA(true);
							else
								ba.setIndexByPFA(false);
						}
					}
				}
			}
			else
			{
				// Unselected blades are marked true here so the next pass flips them to false;
				// selected blades enter that pass as false.
				blades[i].setDownLoadVPD(true);
			}
		}

		// Inverts the flags: a selected blade (false) gets its VPD areas built, becomes true and
		// is counted in totalBladesVPD, while an unselected one (true) becomes false. Afterwards,
		// true means the blade is to be downloaded.
		for (int i = 0; i < blades.length && i < arrayCheckBoxes.length; i++)
		{
			if (!blades[i].getDownLoadVPD())
			{
				if (blades[i].setVPDAreas(this.dataBase))
				{
					blades[i].printVPDAreas();
					blades[i].setDownLoadVPD(true);
					totalBladesVPD++;
				}
				else
				{
					String bladeName = blades[i].getSlot();
					YesNoDialogBox dlgBox = new YesNoDialogBox("Invalid Configuration for Blade in slot " + bladeName + ". Skipping upload. Continue list processing?", true);
					if (dlgBox.clickedYes())
					{
						// A blade whose configuration fails is left false, so the download loop
						// skips it while the rest of the list is still processed.
						blades[i].setDownLoadVPD(false);
						continue;
					}
					else
					{
						if (loggedIn)
							scanObj.logout();
						return dataBase;
					}
				}
			}
			else
			{
				blades[i].setDownLoadVPD(false);
			}
		}

		// download to the marked blades
		if (getInitiatorWizardHelperJDialog() == null)
			System.exit(2);
		getInitiatorWizardHelperJDialog().showWait(true);

		// commandStatus gates the loop, so the first failed download stops all later blades; with
		// slots 1 and 2 marked, a failure on slot 1 leaves slot 2 untouched.
		for (int i = 0; commandStatus && i < blades.length && i < arrayCheckBoxes.length; i++)
		{
			if (blades[i].getDownLoadVPD())
			{
				try
				{
					// The status label update is best effort; a RuntimeException from it does not
					// stop the flashing.
					getInitiatorWizardHelperJDialog().setDownloadStatusLbl("Flashing Slot:" + blades[i].getSlot(), true);
				}
				catch (RuntimeException e)
				{
				};
				commandStatus = blades[i].performDownloadVPDToBlade(scanObj);
			}
		}

		if (loggedIn)
			scanObj.logout();
		try
		{
			getInitiatorWizardHelperJDialog().setDownloadStatusLbl("", false);
		}
		catch (RuntimeException e)
		{
		};
		getInitiatorWizardHelperJDialog().showWait(false);
		// Success is reported only when every attempted download succeeded and at least one blade
		// was prepared; with nothing prepared, no message is shown.
		if (commandStatus && totalBladesVPD > 0)
		{
			MsgDialogBox dlgBox2 = new MsgDialogBox("Download to Blade(s) Successful", JOptionPane.INFORMATION_MESSAGE);
		}
		else if (totalBladesVPD > 0)
		{
			MsgDialogBox dlgBox3 = new MsgDialogBox("Download to Blade(s) Failed");
		}

		return dataBase;
	}

	/**
	 * Walks up the Swing parent chain from this panel to the nearest InitiatorWizardHelper and
	 * caches it. A null result is not cached, so later calls search again, for instance after the
	 * panel has been added to its dialog.
	 */
	public final InitiatorWizardHelper getInitiatorWizardHelperJDialog()
	{
		if (waitFrameOwner == null)
		{
			Component cnt = this;
			while (cnt != null)
			{
				if (cnt instanceof InitiatorWizardHelper)
				{
					waitFrameOwner = (InitiatorWizardHelper) cnt;
					return waitFrameOwner;
				}
				cnt = cnt.getParent();
			}
			return null;
		}
		else
		{
			return waitFrameOwner;
		}
	}

} // end SelectDownLoadFrame class file
