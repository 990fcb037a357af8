/*
 * A Swing panel that shows and edits the network-port part of one boot attempt: a port index, a
 * slot/PFA string "slot,bus,device,function" and, for capability version 2, a MAC address.
 * setDataBase takes the capability info of the first server and fills the lists with one entry per
 * software initiator through setRetrieveBootAttemptValue. It then selects the entries matching the
 * stored attempt through setCurrentBootAttempt. While the user edits, actionPerformed keeps the
 * port and slot/PFA selections on the same index, and in version 2 it moves the MAC with them or
 * moves both from a chosen MAC. saveCurrentBootAttempt checks the text with validateInput and
 * writes it into the attempt, using -1 for each empty value. attemptCompare reports whether the
 * panel still matches what is stored.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.BootAttempt;
import com.ibm.iSCSIWiz.serverobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.PFA;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ServerSettingPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JPanel serverInfoLabelPanel;

	private JPanel serverInfoTxtPanel;

	private JLabel serverPortIndexLabel;

	private JLabel serverPFAIndexLabel;

	private JLabel serverMACIndexLabel;

	/**
	 * Editable port list; with capability data its items are "0".."n-1", so an item's text equals
	 * its index, which setCurrentBootAttempt relies on when it parses the selected item back into
	 * an array index.
	 */
	private JComboBox serverPortIndexComboBox;

	/**
	 * The action command strings let the single actionPerformed handler tell which of the three
	 * combos fired.
	 */
	private static String serverPortIndexActionCommand = "serverPortIndex";

	/**
	 * Entry i here describes the same initiator as port entry i, as text
	 * "slot,bus,device,function".
	 */
	private JComboBox serverPFAIndexComboBox;

	private static String serverPFAIndexActionCommand = "serverPFAIndex";

	/**
	 * The MAC list holds "None" first, then the MAC strings; it is never editable and is enabled
	 * only for capability version 2.
	 */
	private JComboBox serverMACIndexComboBox;

	private static String serverMACIndexActionCommand = "serverMACIndex";

	private wizardDataBase dataBase;

	/**
	 * Capability info of the first server, set by setDataBase; while it is null, every branch of
	 * actionPerformed does nothing.
	 */
	private CapabilitiesInfo serverCapability;

	/**
	 * Last index handled for each combo; starting at -1 makes the first real selection count, and
	 * repeated events for an unchanged index are skipped.
	 */
	private int prePortSelectedIndex = -1;

	private int prePFASelectedIndex = -1;

	/**
	 * Four runs of decimal digits separated by commas, with no signs or spaces; used with
	 * matches(), so "3,0,25,0" passes while "3,0,25" and "3, 0,25,0" fail. A digit run may still
	 * exceed the int range, which pfaFitsInt checks.
	 */
	private static final String PFA_PATTERN = "(\\p{Digit}+?),(\\p{Digit}+?),(\\p{Digit}+?),(\\p{Digit}+?)";

	/**
	 * The lists stay empty until setDataBase or setCurrentBootAttempt fills them.
	 */
	public ServerSettingPanel(QuickConfigFrame qcFrame) {
		this.qcFrame = qcFrame;

		initialize();
	}

	/**
	 * Lays out a fixed 240x190 box: a column of labels on the left and a column of combos on the
	 * right, with vertical glue between rows in both columns so each label lines up with its
	 * combo.
	 */
	private void initialize() {
		this.setSize(240, 190);
		this.setPreferredSize(new Dimension(240, 190));
		this.setMaximumSize(new Dimension(240, 190));
		this.setMinimumSize(new Dimension(240, 190));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBorder(BorderFactory.createTitledBorder(null, "Network Port", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
				new Font("Dialog", Font.BOLD, 12), Color.black));

		serverPortIndexLabel = new JLabel("Port Index");
		serverPortIndexLabel.setPreferredSize(new Dimension(70, 25));
		serverPortIndexLabel.setMaximumSize(new Dimension(70, 25));
		serverPortIndexLabel.setMinimumSize(new Dimension(70, 25));

		serverPFAIndexLabel = new JLabel("Slot/PFA");
		serverPFAIndexLabel.setPreferredSize(new Dimension(70, 25));
		serverPFAIndexLabel.setMaximumSize(new Dimension(70, 25));
		serverPFAIndexLabel.setMinimumSize(new Dimension(70, 25));

		serverMACIndexLabel = new JLabel("MAC Address");
		serverMACIndexLabel.setPreferredSize(new Dimension(70, 25));
		serverMACIndexLabel.setMaximumSize(new Dimension(70, 25));
		serverMACIndexLabel.setMinimumSize(new Dimension(70, 25));

		serverPortIndexComboBox = new JComboBox();
		serverPortIndexComboBox.setPreferredSize(new Dimension(150, 25));
		serverPortIndexComboBox.setMaximumSize(new Dimension(150, 25));
		serverPortIndexComboBox.setMinimumSize(new Dimension(150, 25));
		serverPortIndexComboBox.addActionListener(this);
		serverPortIndexComboBox.setActionCommand(serverPortIndexActionCommand);
		serverPortIndexComboBox.setEditable(true);

		serverPFAIndexComboBox = new JComboBox();
		serverPFAIndexComboBox.setPreferredSize(new Dimension(150, 25));
		serverPFAIndexComboBox.setMaximumSize(new Dimension(150, 25));
		serverPFAIndexComboBox.setMinimumSize(new Dimension(150, 25));
		serverPFAIndexComboBox.addActionListener(this);
		serverPFAIndexComboBox.setActionCommand(serverPFAIndexActionCommand);
		serverPFAIndexComboBox.setEditable(true);

		serverMACIndexComboBox = new JComboBox();
		serverMACIndexComboBox.setPreferredSize(new Dimension(150, 25));
		serverMACIndexComboBox.setMaximumSize(new Dimension(150, 25));
		serverMACIndexComboBox.setMinimumSize(new Dimension(150, 25));
		serverMACIndexComboBox.addActionListener(this);
		serverMACIndexComboBox.setActionCommand(serverMACIndexActionCommand);
		// MAC stays disabled until version 2 capability data arrives in
		// setRetrieveBootAttemptValue.
		serverMACIndexComboBox.setEnabled(false);

		serverInfoLabelPanel = new JPanel();
		serverInfoLabelPanel.setLayout(new BoxLayout(serverInfoLabelPanel, BoxLayout.Y_AXIS));

		serverInfoLabelPanel.add(serverPortIndexLabel);
		serverInfoLabelPanel.add(Box.createVerticalGlue());
		serverInfoLabelPanel.add(serverPFAIndexLabel);
		serverInfoLabelPanel.add(Box.createVerticalGlue());
		serverInfoLabelPanel.add(serverMACIndexLabel);

		serverInfoTxtPanel = new JPanel();
		serverInfoTxtPanel.setLayout(new BoxLayout(serverInfoTxtPanel, BoxLayout.Y_AXIS));

		serverInfoTxtPanel.add(serverPortIndexComboBox);
		serverInfoTxtPanel.add(Box.createVerticalGlue());
		serverInfoTxtPanel.add(serverPFAIndexComboBox);
		serverInfoTxtPanel.add(Box.createVerticalGlue());
		serverInfoTxtPanel.add(serverMACIndexComboBox);
		this.add(serverInfoLabelPanel);
		this.add(Box.createRigidArea(new Dimension(10, 0)));
		this.add(serverInfoTxtPanel);

		if (dataBase == null) {
			dataBase = new wizardDataBase();
		}
	}

	public void actionPerformed(ActionEvent e) {

		if (serverPortIndexActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			if (serverCapability != null) {
				// Acts only when the selection really moved to an entry; clearing to -1 elsewhere
				// is therefore not mirrored onto the other combo.
				if (prePortSelectedIndex != serverPortIndexComboBox.getSelectedIndex() && serverPortIndexComboBox.getSelectedIndex() != -1) {
					if (serverCapability.getCapabilityVersion() == 1) {
						// Both lists need more than one entry, so syncing is skipped with a single
						// initiator and for the single free-text entry set when there is no
						// capability data.
						if (serverPortIndexComboBox.getItemCount() > 1 && serverPFAIndexComboBox.getItemCount() > 1) {
							serverPFAIndexComboBox.setSelectedIndex(serverPortIndexComboBox.getSelectedIndex());
						}
					} else if (serverCapability.getCapabilityVersion() == 2) {

						if (serverPortIndexComboBox.getItemCount() > 1 && serverPFAIndexComboBox.getItemCount() > 1) {
							serverPFAIndexComboBox.setSelectedIndex(serverPortIndexComboBox.getSelectedIndex());

							int index = serverPortIndexComboBox.getSelectedIndex();

							// The port selection doubles as the initiator index, because port item
							// i and PFA item i were built from the same initiator.
							PFA pfa = serverCapability.getSWInitiatorPFA()[index];

							String mac = serverCapability.getMACByPFA(pfa);

							if (serverMACIndexComboBox.getItemCount() != 0) {
								// Selecting "None" first means that, if the MAC is not a listed
								// item, the uneditable combo ignores the second call and shows
								// None instead of the previous port's MAC.
								serverMACIndexComboBox.setSelectedItem("None");
								serverMACIndexComboBox.setSelectedItem(mac);
							}
						}
					}
					prePortSelectedIndex = serverPortIndexComboBox.getSelectedIndex();
				}
			}
		} else if (serverPFAIndexActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			if (serverCapability != null) {
				// Mirror of the port branch: a new slot/PFA choice moves the port selection to the
				// same index and, in version 2, updates the MAC.
				if (prePFASelectedIndex != serverPFAIndexComboBox.getSelectedIndex() && serverPFAIndexComboBox.getSelectedIndex() != -1) {
					if (serverCapability.getCapabilityVersion() == 1) {
						if (serverPortIndexComboBox.getItemCount() > 1 && serverPFAIndexComboBox.getItemCount() > 1) {
							serverPortIndexComboBox.setSelectedIndex(serverPFAIndexComboBox.getSelectedIndex());
						}
					} else if (serverCapability.getCapabilityVersion() == 2) {
						if (serverPortIndexComboBox.getItemCount() > 1 && serverPFAIndexComboBox.getItemCount() > 1) {
							serverPortIndexComboBox.setSelectedIndex(serverPFAIndexComboBox.getSelectedIndex());

							int index = serverPortIndexComboBox.getSelectedIndex();

							PFA pfa = serverCapability.getSWInitiatorPFA()[index];

							String mac = serverCapability.getMACByPFA(pfa);

							if (serverMACIndexComboBox.getItemCount() != 0) {
								serverMACIndexComboBox.setSelectedItem("None");
								serverMACIndexComboBox.setSelectedItem(mac);
							}
						}
					}
					prePFASelectedIndex = serverPFAIndexComboBox.getSelectedIndex();
				}
			}
		} else if (serverMACIndexActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			// Choosing a MAC drives the other two lists, and only version 2 data carries MACs.
			if (serverCapability != null && serverCapability.getCapabilityVersion() == 2) {
				// The placeholder "None" and an empty selection are ignored, so only a real MAC
				// triggers the lookup.
				if (serverMACIndexComboBox.getItemCount() > 1 && serverPortIndexComboBox.getItemCount() > 1 && serverPFAIndexComboBox.getItemCount() > 1
						&& serverMACIndexComboBox.getSelectedIndex() >= 0 && !serverMACIndexComboBox.getSelectedItem().equals("None")) {
					PFA pfa = serverCapability.getPFAByMAC(serverMACIndexComboBox.getSelectedItem().toString());

					// Finds the first initiator whose bus, device and function equal the MAC's
					// PFA, without comparing the slot; with no match, both selections stay as they
					// were.
					for (int i = 0; i < serverCapability.getNumSWInitiators(); i++) {
						if (pfa.getBus() == serverCapability.getSWInitiatorPFA()[i].getBus() && pfa.getDevice() == serverCapability.getSWInitiatorPFA()[i].getDevice()
								&& pfa.getFunction() == serverCapability.getSWInitiatorPFA()[i].getFunction()) {
							serverPortIndexComboBox.setSelectedIndex(i);
							serverPFAIndexComboBox.setSelectedIndex(i);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Deselects all three combos but keeps their entries, so a later setCurrentBootAttempt can
	 * select again without refilling the lists.
	 */
	public void clearAttemptBootAttempt() {
		serverPortIndexComboBox.setEditable(true);
		serverPortIndexComboBox.setSelectedIndex(-1);
		serverPFAIndexComboBox.setEditable(true);
		serverPFAIndexComboBox.setSelectedIndex(-1);
		serverMACIndexComboBox.setEditable(false);
		serverMACIndexComboBox.setSelectedIndex(-1);
	}

	/**
	 * Empties the port and PFA lists for free-text entry and reduces the MAC list to a disabled
	 * "None"; used when no capability data is available.
	 */
	private void clearBootAttempt() {
		serverPortIndexComboBox.removeAllItems();
		serverPortIndexComboBox.setEditable(true);
		serverPFAIndexComboBox.removeAllItems();
		serverPFAIndexComboBox.setEditable(true);
		serverMACIndexComboBox.removeAllItems();
		serverMACIndexComboBox.addItem("None");
		serverMACIndexComboBox.setSelectedIndex(0);
		serverMACIndexComboBox.setEditable(false);
		serverMACIndexComboBox.setEnabled(false);
	}

	/**
	 * Refills the lists from serverCapability; with null or zero-length capability info it does
	 * nothing and the previous contents stay.
	 */
	private void setRetrieveBootAttemptValue() {

		if (serverCapability != null) {
			if (serverCapability.getCapabilityInfoLen() != 0) {
				serverPortIndexComboBox.removeAllItems();

				for (int i = 0; i < (serverCapability.getNumSWInitiators()); i++) {
					serverPortIndexComboBox.addItem(String.valueOf(i));
				}

				serverPFAIndexComboBox.removeAllItems();

				int[] pfaLoc = serverCapability.getSWInitiatorSlot();

				PFA[] pfaArray = serverCapability.getSWInitiatorPFA();

				for (int i = 0; i < serverCapability.getNumSWInitiators(); i++) {
					StringBuffer pfa = new StringBuffer();

					// For example, slot 3, bus 0, device 25, function 0 gives "3,0,25,0", the same
					// form PFA_PATTERN parses back in save and compare.
					pfa.append(pfaLoc[i]).append(",").append(pfaArray[i].getBus()).append(",").append(pfaArray[i].getDevice()).append(",").append(pfaArray[i].getFunction());

					serverPFAIndexComboBox.addItem(pfa.toString());
				}

				// Selecting index 0 fires action events on both combos, so actionPerformed already
				// runs here with serverCapability set.
				serverPortIndexComboBox.setSelectedIndex(0);
				serverPFAIndexComboBox.setSelectedIndex(0);

				if (serverCapability.getCapabilityVersion() == 2) {
					serverMACIndexComboBox.removeAllItems();
					serverMACIndexComboBox.addItem("None");
					ArrayList<String> allMAC = serverCapability.getAllSWMAC();

					for (int i = 0; i < allMAC.size(); i++) {
						serverMACIndexComboBox.addItem(allMAC.get(i));
					}

					// Starts from "None" so the MAC shown is that of initiator 0, or None when
					// that initiator has no listed MAC.
					serverMACIndexComboBox.setSelectedItem("None");

					int index = serverPortIndexComboBox.getSelectedIndex();

					PFA pfa = serverCapability.getSWInitiatorPFA()[index];

					String mac = serverCapability.getMACByPFA(pfa);

					serverMACIndexComboBox.setSelectedItem(mac);
					serverMACIndexComboBox.setEnabled(true);

				} else {
					// Any version other than 2 has no MAC data, so the list holds only a disabled
					// "None".
					serverMACIndexComboBox.removeAllItems();
					serverMACIndexComboBox.addItem("None");
					serverMACIndexComboBox.setSelectedIndex(0);
					serverMACIndexComboBox.setEnabled(false);
				}
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// Function :
	// validateInput
	//
	// Description:
	// verify if all the input data fulfill the correct model.
	//
	// /////////////////////////////////////////////////////////////////////////////////////////
	public boolean validateInput() {
		// A non-empty port must parse as an integer of at least 0, and a non-empty slot/PFA must
		// match PFA_PATTERN with each field fitting an int; empty fields are skipped, but at least
		// one must be given. For example, port "" with PFA "1,0,3,0" passes, port "-2" fails, and
		// PFA "1,0,3" fails. Each failure shows its own dialog and returns false at once.
		boolean isValid = false;

		if (serverPortIndexComboBox.getSelectedItem() != null && !serverPortIndexComboBox.getSelectedItem().toString().equals("")) {
			try {
				// Text such as "abc" or "1.5" throws and is reported as invalid; the value is not
				// checked against the number of initiators.
				int intPortIndex = new Integer(serverPortIndexComboBox.getSelectedItem().toString()).intValue();

				if (intPortIndex < 0) {
					new MsgDialogBox("Invalid Port Number.");

					isValid = false;

					return isValid;
				}
			} catch (Exception ex) {

				new MsgDialogBox("Invalid Port Number.");

				isValid = false;

				return isValid;
			}
			isValid = true;
		}

		if (serverPFAIndexComboBox.getSelectedItem() != null && !serverPFAIndexComboBox.getSelectedItem().toString().equals("")) {
			Pattern pattern = Pattern.compile(PFA_PATTERN);

			String content = serverPFAIndexComboBox.getSelectedItem().toString();

			Matcher matcher = pattern.matcher(content);

			if (!matcher.matches() || !pfaFitsInt(matcher)) {
				new MsgDialogBox("Invaild Slot/PFA Number. Please follow the format as \"slot,bus,device,function\".");

				isValid = false;

				return isValid;
			}

			isValid = true;
		}

		// Only reachable with false when both the port and the slot/PFA text are empty.
		if (!isValid) {
			new MsgDialogBox("Please input the Port or Slot/PFA Number.");
		}

		return isValid;
	}

	/**
	 * Parses each captured group as an int; a run such as "3000000000" is too large and gives
	 * false.
	 */
	private static boolean pfaFitsInt(Matcher matcher) {
		try {
			for (int i = 1; i <= matcher.groupCount(); i++) {
				Integer.parseInt(matcher.group(i));
			}
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Always uses the first server; the lists must be filled before setCurrentBootAttempt selects
	 * indices in them.
	 */
	public void setDataBase(int index, wizardDataBase dataBase) {
		serverCapability = dataBase.getServers()[0].getCapabilitiesInfo();

		setRetrieveBootAttemptValue();

		setCurrentBootAttempt(index, dataBase);
	}

	/**
	 * With capability data, selects the existing entries that match the attempt; without it,
	 * rebuilds the lists as single free-text entries taken from the attempt.
	 */
	public void setCurrentBootAttempt(int index, wizardDataBase dataBase) {
		BootAttempt boot = dataBase.getServers()[0].getBootAttempt(index);

		if (serverCapability != null && serverCapability.getCapabilityInfoLen() != 0) {

			int flag = 0;

			// A PFA-indexed attempt selects the initiator whose slot, bus, device and function all
			// match, and flag records that a match was found.
			if (boot.getIndexByPFA()) {
				int slotLoc = boot.getLocationSlotNum();

				int bus = boot.getPfaBusNum();

				int device = boot.getPfaDevNum();

				int function = boot.getPfaFuncNum();

				for (int i = 0; i < serverCapability.getNumSWInitiators(); i++) {
					if (slotLoc == serverCapability.getSWInitiatorSlot()[i] && bus == serverCapability.getSWInitiatorPFA()[i].getBus()
							&& device == serverCapability.getSWInitiatorPFA()[i].getDevice() && function == serverCapability.getSWInitiatorPFA()[i].getFunction()) {
						flag = 1;

						serverPortIndexComboBox.setSelectedIndex(i);
						serverPFAIndexComboBox.setSelectedIndex(i);

						break;
					}
				}
			}

			// Falls back to the port number when the attempt is not PFA-indexed or no initiator
			// matched: -1 clears both selections, and a value outside -1..n-1 (for example 4 with
			// four initiators) shows a dialog and clears them.
			if (boot.getIndexByPFA() && flag != 0) {
				// Do nothing, the Slot/PFA has been filled;
			} else if (boot.getPortNum() >= -1 && boot.getPortNum() < serverCapability.getNumSWInitiators()) {
				if (boot.getPortNum() == -1) {
					serverPortIndexComboBox.setSelectedIndex(-1);
					serverPFAIndexComboBox.setSelectedIndex(-1);
				} else {
					serverPortIndexComboBox.setSelectedIndex(boot.getPortNum());
					serverPFAIndexComboBox.setSelectedIndex(boot.getPortNum());
				}

			} else {
				new MsgDialogBox("Invalid Port or Slot/PFA.");
				serverPortIndexComboBox.setSelectedIndex(-1);
				serverPFAIndexComboBox.setSelectedIndex(-1);
			}

			if (serverCapability.getCapabilityVersion() == 2) {
				if (serverPortIndexComboBox.getSelectedIndex() == -1) {
					serverMACIndexComboBox.setSelectedItem("None");
				} else {
					// Parsing the item text gives the initiator index because the items are
					// "0".."n-1".
					int index1 = new Integer(serverPortIndexComboBox.getSelectedItem().toString()).intValue();
					PFA pfa = serverCapability.getSWInitiatorPFA()[index1];
					String mac = serverCapability.getMACByPFA(pfa);

					serverMACIndexComboBox.setSelectedItem("None");
					serverMACIndexComboBox.setSelectedItem(mac);
				}
			}
		} else {
			// No capability data: an enabled attempt shows its stored port ("" for -1) and its
			// slot/PFA as the only entries.
			if (boot != null && boot.getEnabled()) {
				clearBootAttempt();

				if (boot.getPortNum() == -1) {
					serverPortIndexComboBox.addItem("");
				} else {
					serverPortIndexComboBox.addItem(String.valueOf(boot.getPortNum()));
				}

				serverPortIndexComboBox.setSelectedIndex(0);

				String pfa = "";

				// The slot/PFA text is shown only when all four fields are set; any -1 leaves the
				// entry empty.
				if (boot.getLocationSlotNum() != -1 && boot.getPfaBusNum() != -1 && boot.getPfaDevNum() != -1 && boot.getPfaFuncNum() != -1) {
					StringBuffer pfaInfo = new StringBuffer();

					pfaInfo.append(String.valueOf(boot.getLocationSlotNum())).append(",").append(String.valueOf(boot.getPfaBusNum())).append(",").append(String.valueOf(boot.getPfaDevNum()))
							.append(",").append(String.valueOf(boot.getPfaFuncNum()));

					pfa = pfaInfo.toString();
				}

				serverPFAIndexComboBox.addItem(pfa);

				serverPFAIndexComboBox.setSelectedIndex(0);
			} else {
				// A null or disabled attempt gets blank single entries so the user can type new
				// values.
				clearBootAttempt();

				serverPortIndexComboBox.addItem("");
				serverPortIndexComboBox.setSelectedIndex(0);

				serverPFAIndexComboBox.addItem("");
				serverPFAIndexComboBox.setSelectedIndex(0);
			}
		}
	}

	/**
	 * validateInput shows its own dialogs. On success, the port and slot/PFA are written and the
	 * attempt is enabled; on failure, the database is marked invalid and the attempt is left
	 * unchanged.
	 */
	public boolean saveCurrentBootAttempt(int index, wizardDataBase dataBase) {
		if (validateInput()) {
			String portNumInfo = "";
			int portNum = -1;

			if (serverPortIndexComboBox.getSelectedItem() != null) {
				portNumInfo = serverPortIndexComboBox.getSelectedItem().toString();
			}

			if (!portNumInfo.equals("")) {
				// The parse cannot fail here because validateInput already accepted this text as
				// an integer.
				portNum = new Integer(portNumInfo).intValue();

				dataBase.getServers()[0].getBootAttempt(index).setPortNum(portNum);
			} else {
				dataBase.getServers()[0].getBootAttempt(index).setPortNum(-1);
			}

			String pfaLocInfo = "";

			if (serverPFAIndexComboBox.getSelectedItem() != null) {
				pfaLocInfo = serverPFAIndexComboBox.getSelectedItem().toString();
			}

			// For example, "3,0,25,0" stores slot 3, bus 0, device 25 and function 0; an empty
			// text stores -1 in all four fields.
			if (!pfaLocInfo.equals("")) {
				Pattern pattern = Pattern.compile(PFA_PATTERN);

				Matcher matcher = pattern.matcher(pfaLocInfo);

				if (matcher.matches()) {
					String[] pattenResult = null;

					pattenResult = new String[matcher.groupCount()];

					for (int i = 0; i < matcher.groupCount(); i++) {
						pattenResult[i] = matcher.group(i + 1);
					}

					int locSlotNum = Integer.valueOf(pattenResult[0]).intValue();

					int bus = Integer.valueOf(pattenResult[1]).intValue();

					int device = Integer.valueOf(pattenResult[2]).intValue();

					int function = Integer.valueOf(pattenResult[3]).intValue();

					dataBase.getServers()[0].getBootAttempt(index).setLocationSlotNum(locSlotNum);
					dataBase.getServers()[0].getBootAttempt(index).setPfaBusNum(bus);
					dataBase.getServers()[0].getBootAttempt(index).setPfaDevNum(device);
					dataBase.getServers()[0].getBootAttempt(index).setPfaFuncNum(function);
				} else {
					dataBase.getServers()[0].getBootAttempt(index).setLocationSlotNum(-1);
					dataBase.getServers()[0].getBootAttempt(index).setPfaBusNum(-1);
					dataBase.getServers()[0].getBootAttempt(index).setPfaDevNum(-1);
					dataBase.getServers()[0].getBootAttempt(index).setPfaFuncNum(-1);
				}
			} else {
				dataBase.getServers()[0].getBootAttempt(index).setLocationSlotNum(-1);
				dataBase.getServers()[0].getBootAttempt(index).setPfaBusNum(-1);
				dataBase.getServers()[0].getBootAttempt(index).setPfaDevNum(-1);
				dataBase.getServers()[0].getBootAttempt(index).setPfaFuncNum(-1);
			}

			// Saving always enables the attempt, which setCurrentBootAttempt checks when there is
			// no capability data.
			dataBase.getServers()[0].getBootAttempt(index).setEnabled(true);

			return true;
		} else {
			dataBase.setInvalid("Invalid Boot Attempt");

			return false;
		}
	}

	/**
	 * Returns false at the first difference between the panel and the stored attempt; an empty
	 * field is compared with -1, and a non-numeric port counts as different.
	 */
	public boolean attemptCompare(int index, wizardDataBase dataBase) {
		int portNum = -1;

		if (serverPortIndexComboBox.getSelectedItem() != null && !serverPortIndexComboBox.getSelectedItem().toString().equals("")) {

			try {
				portNum = Integer.valueOf(serverPortIndexComboBox.getSelectedItem().toString()).intValue();
			} catch (NumberFormatException ex) {
				return false;
			}

			if (dataBase.getServers()[0].getBootAttempt(index).getPortNum() != portNum) {
				return false;
			}
		} else {
			if (dataBase.getServers()[0].getBootAttempt(index).getPortNum() != -1) {
				return false;
			}
		}

		String pfaLocInfo = "";

		if (serverPFAIndexComboBox.getSelectedItem() != null && !serverPFAIndexComboBox.getSelectedItem().toString().equals("")) {
			pfaLocInfo = serverPFAIndexComboBox.getSelectedItem().toString();

			Pattern pattern = Pattern.compile(PFA_PATTERN);

			Matcher matcher = pattern.matcher(pfaLocInfo);

			if (matcher.matches()) {
				// Out-of-range digits count as different before any Integer.valueOf call could
				// throw.
				if (!pfaFitsInt(matcher)) {
					return false;
				}
				String[] pattenResult = null;

				pattenResult = new String[matcher.groupCount()];

				for (int i = 0; i < matcher.groupCount(); i++) {
					pattenResult[i] = matcher.group(i + 1);
				}

				int locSlotNum = Integer.valueOf(pattenResult[0]).intValue();

				int bus = Integer.valueOf(pattenResult[1]).intValue();

				int device = Integer.valueOf(pattenResult[2]).intValue();

				int function = Integer.valueOf(pattenResult[3]).intValue();

				if (dataBase.getServers()[0].getBootAttempt(index).getLocationSlotNum() != locSlotNum) {
					return false;
				}

				if (dataBase.getServers()[0].getBootAttempt(index).getPfaBusNum() != bus) {
					return false;
				}

				if (dataBase.getServers()[0].getBootAttempt(index).getPfaDevNum() != device) {
					return false;
				}

				if (dataBase.getServers()[0].getBootAttempt(index).getPfaFuncNum() != function) {
					return false;
				}
			}
		} else {
			// An empty slot/PFA matches only when all four stored fields are -1.
			if (dataBase.getServers()[0].getBootAttempt(index).getLocationSlotNum() != -1 || dataBase.getServers()[0].getBootAttempt(index).getPfaBusNum() != -1
					|| dataBase.getServers()[0].getBootAttempt(index).getPfaDevNum() != -1 || dataBase.getServers()[0].getBootAttempt(index).getPfaFuncNum() != -1) {
				return false;
			}
		}
		return true;
	}

	private com.ibm.iSCSIWiz.initiatorwizard.QuickConfigFrame qcFrame = null;

}
