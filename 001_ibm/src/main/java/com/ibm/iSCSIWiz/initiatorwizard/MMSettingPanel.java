package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This panel allows entering the Management Module IP, User ID, Password and
 * selecting the type of server.
 */
public class MMSettingPanel extends JPanel implements ActionListener {
	/**
	 * Declaring Serial Version Unique ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declaring Management Module Related Panel Objects
	 */
	private JPanel mmInfoLabelPanel, mmInfoTxtPanel, mmInfoPanel,
			serverTypeButtonPanel;

	/**
	 * Declaring Management Module Related Labels
	 */
	private JLabel mmIPLbl, mmIDLbl, mmPasswordLbl, bladeSlotLbl;

	/**
	 * Declaring Management Module Related TextFields
	 */
	private IPTextField mmIPTxt;

	private JTextField mmIDTxt;

	private JPasswordField mmPasswordTxt;

	private JTextField bladeSlotTxt;

	/**
	 * Declaring Radio Buttons for Selecting the Server Type
	 */
	private JRadioButton bladeServerRadioButton;

	private static String bladeServerActionCommand = "bladeServer";

	private JRadioButton standaloneServerRadioButton;

	private static String standaloneServerActionCommand = "standaloneServer";

	private ButtonGroup serverTypeButtonGroup;

	/**
	 * Declaring <code>wizardDataBase</code> object
	 */
	private wizardDataBase dataBase;

	// Declaring the QuickConfigFrame reference.
	private QuickConfigFrame qcFrame = null;

	/**
	 * Constructor; takes the Frame that holds this panel.
	 */
	public MMSettingPanel(QuickConfigFrame qcFrame) {
		// qcFrame is dereferenced in actionPerformed and getDataBase, so it must not be null.
		this.qcFrame = qcFrame;
		initialize();
	}// end constructor()

	/**
	 * Initializes various Swing Objects for this panel
	 */
	private void initialize() {
		// Setting the size for the panel
		this.setSize(220, 190);
		// The panel is pinned to 220x190, so the BoxLayout of the parent cannot stretch or shrink
		// it.
		this.setPreferredSize(new Dimension(220, 190));
		this.setMaximumSize(new Dimension(220, 190));
		this.setMinimumSize(new Dimension(220, 190));

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Titled border around the panel
		this.setBorder(BorderFactory.createTitledBorder(null,
				"Management Device", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD,
						12), Color.black));

		// Initializing the Management Module Related Labels
		this.mmIPLbl = new JLabel("IP Address");
		// Label width 55, plus the 10 px gap and the 145 px fields, gives 210 px. That fits the
		// fixed 220 px panel width.
		this.mmIPLbl.setPreferredSize(new Dimension(55, 25));
		this.mmIPLbl.setMaximumSize(new Dimension(55, 25));
		this.mmIPLbl.setMinimumSize(new Dimension(55, 25));

		this.mmIDLbl = new JLabel("User ID");
		this.mmIDLbl.setPreferredSize(new Dimension(55, 25));
		this.mmIDLbl.setMaximumSize(new Dimension(55, 25));
		this.mmIDLbl.setMinimumSize(new Dimension(55, 25));

		this.mmPasswordLbl = new JLabel("Password");
		this.mmPasswordLbl.setPreferredSize(new Dimension(55, 25));
		this.mmPasswordLbl.setMaximumSize(new Dimension(55, 25));
		this.mmPasswordLbl.setMinimumSize(new Dimension(55, 25));

		this.bladeSlotLbl = new JLabel("Blade Slot");
		this.bladeSlotLbl.setPreferredSize(new Dimension(55, 25));
		this.bladeSlotLbl.setMaximumSize(new Dimension(55, 25));
		this.bladeSlotLbl.setMinimumSize(new Dimension(55, 25));

		// Initializing the Management Module Related TextFields
		this.mmIPTxt = new IPTextField();
		this.mmIPTxt.setPreferredSize(new Dimension(145, 25));
		this.mmIPTxt.setMaximumSize(new Dimension(145, 25));
		this.mmIPTxt.setMinimumSize(new Dimension(145, 25));

		this.mmIDTxt = new JTextField();
		this.mmIDTxt.setPreferredSize(new Dimension(145, 25));
		this.mmIDTxt.setMaximumSize(new Dimension(145, 25));
		this.mmIDTxt.setMinimumSize(new Dimension(145, 25));

		this.mmPasswordTxt = new JPasswordField();
		this.mmPasswordTxt.setPreferredSize(new Dimension(145, 25));
		this.mmPasswordTxt.setMaximumSize(new Dimension(145, 25));
		this.mmPasswordTxt.setMinimumSize(new Dimension(145, 25));

		this.bladeSlotTxt = new JTextField();
		this.bladeSlotTxt.setPreferredSize(new Dimension(145, 25));
		this.bladeSlotTxt.setMaximumSize(new Dimension(145, 25));
		this.bladeSlotTxt.setMinimumSize(new Dimension(145, 25));

		// Initializing the Management Module Related radio buttons
		bladeServerRadioButton = new JRadioButton("Blade Server");
		// The button starts selected, which matches the default serverType 0 expected by
		// getDataBase until the user switches.
		bladeServerRadioButton.setActionCommand(bladeServerActionCommand);
		bladeServerRadioButton.addActionListener(this);

		standaloneServerRadioButton = new JRadioButton("Standalone Server");
		standaloneServerRadioButton
				.setActionCommand(standaloneServerActionCommand);
		standaloneServerRadioButton.addActionListener(this);

		// Putting those radio buttons in the appropriate button groups
		bladeServerRadioButton.setSelected(true);
		serverTypeButtonGroup = new ButtonGroup();
		serverTypeButtonGroup.add(bladeServerRadioButton);
		serverTypeButtonGroup.add(standaloneServerRadioButton);

		// Putting all the labels in a label panel
		this.mmInfoLabelPanel = new JPanel();
		this.mmInfoLabelPanel
				.setLayout(new BoxLayout(this.mmInfoLabelPanel,
						BoxLayout.Y_AXIS));
		this.mmInfoLabelPanel.add(this.mmIPLbl);
		this.mmInfoLabelPanel.add(Box.createVerticalGlue());
		this.mmInfoLabelPanel.add(this.mmIDLbl);
		this.mmInfoLabelPanel.add(Box.createVerticalGlue());
		this.mmInfoLabelPanel.add(this.mmPasswordLbl);
		this.mmInfoLabelPanel.add(Box.createVerticalGlue());
		this.mmInfoLabelPanel.add(this.bladeSlotLbl);

		// Putting all the textfields in a textfield panel
		this.mmInfoTxtPanel = new JPanel();
		this.mmInfoTxtPanel.setLayout(new BoxLayout(this.mmInfoTxtPanel,
				BoxLayout.Y_AXIS));
		this.mmInfoTxtPanel.add(this.mmIPTxt);
		this.mmInfoTxtPanel.add(Box.createVerticalGlue());
		this.mmInfoTxtPanel.add(this.mmIDTxt);
		this.mmInfoTxtPanel.add(Box.createVerticalGlue());
		this.mmInfoTxtPanel.add(this.mmPasswordTxt);
		this.mmInfoTxtPanel.add(Box.createVerticalGlue());
		this.mmInfoTxtPanel.add(this.bladeSlotTxt);

		// Adding label panel and textfield panel in the mmInfoPanel
		this.mmInfoPanel = new JPanel();
		this.mmInfoPanel.setLayout(new BoxLayout(this.mmInfoPanel,
				BoxLayout.X_AXIS));
		this.mmInfoPanel.add(this.mmInfoLabelPanel);
		this.mmInfoPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		this.mmInfoPanel.add(this.mmInfoTxtPanel);

		// Putting the radio buttons in a serverTypeButtonPanel
		this.serverTypeButtonPanel = new JPanel();
		this.serverTypeButtonPanel
				.setLayout(new BoxLayout(this.serverTypeButtonPanel,
						BoxLayout.X_AXIS));
		this.serverTypeButtonPanel.add(this.bladeServerRadioButton);
		this.serverTypeButtonPanel.add(Box.createHorizontalStrut(12));
		this.serverTypeButtonPanel.add(this.standaloneServerRadioButton);
		this.serverTypeButtonPanel.add(Box.createHorizontalGlue());

		// Adding mmInfoPanel and serverTypeButtonPanel in the actual panel
		this.add(this.mmInfoPanel);
		this.add(this.serverTypeButtonPanel);

		// Initializing the dataBase object if its not yet initialized
		if (this.dataBase == null)
			this.dataBase = new wizardDataBase();
	}// end initialize()

	/**
	 * Actions on Server Panel
	 */
	public void actionPerformed(ActionEvent e) {
		// The branches match the action commands set on the radio buttons, so those strings must
		// stay in step.
		if (MMSettingPanel.bladeServerActionCommand.equals(e
				.getActionCommand())) {
			// Blade Server Radio button action object
			this.bladeSlotTxt.setEditable(true);
			// Selecting blade server in the Frame also.
			this.qcFrame.selectBladeServer();
		}// end if
		else if (MMSettingPanel.standaloneServerActionCommand.equals(e
				.getActionCommand())) {
			// Standalone Server action object
			this.bladeSlotTxt.setText("");
			// Standalone mode clears the slot and locks it, so blade-mode text is not kept.
			// getDataBase skips slot parsing unless serverType is 0.
			this.bladeSlotTxt.setEditable(false);
			// 1 = standalone server
			this.qcFrame.serverType = 1;
			// Selecting standalone server in the Frame also.
			this.qcFrame.selectStandaloneServer();
		}// end if
	}// end actionPerformed()

	/**
	 * Sets <code>wizardDataBase</code> object
	 * 
	 * @param dataBase
	 */
	public void setDataBase(wizardDataBase dataBase) {
		this.dataBase = dataBase;
		this.mmIPTxt.setText(this.dataBase.getMMIP());
		this.mmIDTxt.setText(this.dataBase.getMMID());
		// Only the IP, ID and password are pre-filled. The blade slot keeps whatever text it
		// already had.
		this.mmPasswordTxt.setText(this.dataBase.getMMPW());
		this.mmIPTxt.setEditable(true);
		this.mmIDTxt.setEditable(true);
		this.mmPasswordTxt.setEditable(true);
	}// end setDataBase()

	/**
	 * Gets <code>wizardDataBase</code> object
	 * 
	 * @return <code>wizardDataBase</code> object
	 */
	public wizardDataBase getDataBase(wizardDataBase dataBase) {
		// Validity is reset first, so only a failing check below can mark it invalid. Each failing
		// check shows one dialog and returns at once, leaving the MM IP, ID and password in
		// dataBase unchanged.
		this.dataBase = dataBase;
		this.dataBase.setValid();
		// In case of blade server (0) in the system, we find slot number
		if (this.qcFrame.serverType == 0) {
			try {
				// Parse the slot number
				Integer temp = new Integer(this.bladeSlotTxt.getText());
				// The accepted range is 1..getMaxBlades(). With a maximum of 14, "0" and "15" are
				// rejected and "3" is accepted.
				if (temp.intValue() <= 0
						|| temp.intValue() > this.dataBase.getMaxBlades()) {
					new MsgDialogBox("Slot Number out of Range.");
					dataBase.setInvalid("Slot Number out of Range.");
					return dataBase;
				}// end if
			}// end try
			catch (Exception ex) {
				// Empty or non-numeric text such as "3a" makes the Integer constructor throw
				// NumberFormatException, which lands here.
				new MsgDialogBox("Invalid Slot Number.");
				dataBase.setInvalid("Invalid Slot Number.");
				return dataBase;
			}// end catch
			// The slot is stored as the raw text, and only after it parsed and passed the range
			// check. Server index 0 must exist in getServers().
			this.dataBase.getServers()[0].setSlot(this.bladeSlotTxt.getText());
		}// end if
		// Validating IP address of the Management Module
		if (!this.mmIPTxt.isValidIP()) {
			// Only serverType 0 and 1 get a dialog and an invalid flag. Any other value returns
			// with dataBase still marked valid and the MM fields not copied.
			if (this.qcFrame.serverType == 0) {
				new MsgDialogBox(
						"BladeCenter Management Module IP Address Invalid.");
				dataBase
						.setInvalid("BladeCenter Management Module IP Address Invalid.");
			}// end if
			else if (this.qcFrame.serverType == 1) {
				new MsgDialogBox(
						"Integrated Management Module IP Address Invalid.");
				dataBase
						.setInvalid("Integrated Management Module IP Address Invalid.");
			}// end else if
			return dataBase;
		}// end if
		// Setting dataBase elements with data from text boxes
		dataBase.setMMIP(this.mmIPTxt.getText());
		dataBase.setMMID(this.mmIDTxt.getText());
		// The password goes over as the char array from getPassword, not as a String.
		dataBase.setMMPW(this.mmPasswordTxt.getPassword());
		return dataBase;
	}// end getDataBase()

	/**
	 * Gets Selected Blade Slot
	 * 
	 * @return Selected Blade Slot
	 */
	public String getBladeSlot() {
		return this.bladeSlotTxt.getText();
	}// end getBladeSlot()
}// end class MMSettingPanel
