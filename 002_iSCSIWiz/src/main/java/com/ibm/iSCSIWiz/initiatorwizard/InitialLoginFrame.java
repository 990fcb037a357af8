/*
 * Builds the first wizard page, which collects logon details for a management module (IP, user ID,
 * password) and for an iSCSI target (IP, password), plus a choice of how initiator and target data
 * are obtained. The String constructor lays out the radio buttons, fields and side info panel,
 * using lazy getters for the management-module side, then links labels to fields for
 * accessibility. actionPerformed and setGrayFields switch field editability and label enablement
 * whenever a radio button fires. setDataBase copies a wizardDataBase into the widgets, and
 * getDataBase validates the widgets, writes them back into that same object and marks it valid or
 * invalid.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.MaxLength;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.NumericTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/***
 * Purpose: First page of the Initiator Wizard that accepts logon information
 */
public class InitialLoginFrame  extends IscsiWizardBaseLayoutPanel implements
			ActionListener {
			
	/**
	 * FILENAME and CHECKIN are only printed together as a one-line banner by initialize and by the
	 * String constructor.
	 */
	private static String           FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/InitialLoginFrame.java, iscsi_config, iscsi_cfg_beta";
    	private static String           CHECKIN = "07/03/01 01:59:40";
    	/**
    	 * Static, so whichever constructor runs first prints the banner and clears the flag; later
    	 * instances of the class print nothing.
    	 */
    	private static boolean print_version = true;
	/**
	 * Each RelationSet field below holds the relation set taken from its own component in the
	 * String constructor, where LABEL_FOR and LABELED_BY entries pair every label with its field.
	 */
	private IPTextField bladeCenterIPTxt;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet bladeCenterIPTxtRelationSet;
	private JTextField bladeCenterIDTxt;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet bladeCenterIDTxtRelationSet;
	private JPasswordField bladeCenterPWTxt;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet bladeCenterPWTxtRelationSet;
	private JPasswordField bladeCenterConfPWTxt;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet bladeCenterConfPWTxtRelationSet;
	private JLabel bladeCenterIPLbl;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet bladeCenterIPLblRelationSet;
	private JLabel bladeCenterIDLbl;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet bladeCenterIDLblRelationSet;
	private JLabel bladeCenterPWLbl;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet bladeCenterPWLblRelationSet;
	private JLabel bladeCenterConfPWLbl;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet bladeCenterConfPWLblRelationSet;
	private IPTextField targetIPTxt;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet targetIPTxtRelationSet;
	private JPasswordField targetPWTxt;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet targetPWTxtRelationSet;
	private JPasswordField targetConfPWTxt;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet targetConfPWTxtRelationSet;
	private JLabel targetIPLbl;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet targetIPLblRelationSet;
	private JLabel targetPWLbl;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet targetPWLblRelationSet;
	private JLabel targetConfPWLbl;
	//Accessibility.  Create a set of all relationships between objects.
	AccessibleRelationSet targetConfPWLblRelationSet;
	/**
	 * Container panels; the management-module ones are created on first call to their getters and
	 * then reused.
	 */
	private JPanel bladeCenterInfo;
	private JPanel bladeCenterMethodButtonsPanel;
	private JPanel retrieveFromSingleBladePanel;
	private JPanel bladeCenterButtonsAndInfo;
	private JPanel targetInfo;
	private JPanel targetMethodButtonsPanel;
	private JPanel targetButtonsAndInfo;
	private JTextArea welcomeTxt;
	/**
	 * Slot number for the single-blade choice; it is editable only while
	 * retrieveFromSingleBladeButton is selected.
	 */
	private NumericTextField bladeSlotTxt;
	private JLabel bladeSlotLbl;
	private JRadioButton retrieveFromBladeCenterButton;
	/**
	 * Each action command string is set on one radio button and matched in actionPerformed to pick
	 * which fields become editable.
	 */
	private static String retrieveFromBladeCenterButtonActionCommand = "blade center retrieve";
	private JRadioButton retrieveFromSingleBladeButton;
	private static String retrieveFromSingleBladeButtonActionCommand = "single blade retrieve";
	private JRadioButton configBladeCenterManuallyButton;
	private static String configBladeCenterManuallyButtonActionCommand = "blade center manually";
	/**
	 * Groups the three management-module choices so only one can be selected at a time.
	 */
	private ButtonGroup bladeCenterMethodButtons;
	private JRadioButton retrieveFromTargetButton;
	private static String retrieveFromTargetButtonActionCommand = "target retrieve";
	private JRadioButton configTargetManuallyButton;
	private static String configTargetManuallyButtonActionCommand = "target manually";
	/**
	 * Groups the two target choices, retrieve or manual.
	 */
	private ButtonGroup targetMethodButtons;

	/**
	 * Shared model: read to prefill fields, replaced by setDataBase and written back by
	 * getDataBase.
	 */
	private wizardDataBase dataBase;
	
	/**
	 * Only prints the banner; it builds no components, so setDataBase, getDataBase and
	 * actionPerformed need an instance made by the String constructor.
	 */
	public InitialLoginFrame()
	{
		super();
		initialize();
	}

	/**
	 * Prints the banner once per class, guarded by print_version.
	 */
	private void initialize()
	{
		if(print_version)
		{
		    System.out.println(
			"" + FILENAME + " " + CHECKIN );
		    print_version = false;
		}
	}

	/**
	 * Builds the whole page; the order of steps matters because the lazy getters and the button
	 * groups depend on fields created earlier.
	 */
	public InitialLoginFrame(String cmd) {
		super();
		
		if(print_version)
		{
		    System.out.println(
			"" + FILENAME + " " + CHECKIN );
		    print_version = false;
		}
		
		// Help text shown in the side panel next to the form.
		String infoTxt = "Retrieve Data from BladeCenter or a single Blade option will allow better error checking by this wizard. It may take several minutes to retrieve a full BladeCenter but is not required.\n" +
				 "Selecting a Retrieve option will overwrite any existing information in the specified XML file.\n\n" + 
				 "Manual entry has limited error checking for IQN's.\n";
	
//Create info panel

	JPanel infoJPanel          = new JPanel();
	// The side panel is sized slightly larger than its text area so the wrapped, read-only,
	// transparent text fits inside it.
	infoJPanel.setPreferredSize(new Dimension(160,320));
	JTextArea infoTxt2         = new JTextArea(infoTxt);
	infoTxt2.setPreferredSize(new Dimension(150,300));
	infoTxt2.setOpaque(false);
	infoTxt2.setLineWrap(true);
	infoTxt2.setWrapStyleWord(true);
	infoTxt2.setEditable(false);
	infoTxt2.setFont(new Font("Dialog", Font.PLAIN, 12));
	infoJPanel.add(infoTxt2);
	
	//Create the data base if none is set yet

	if (dataBase == null)
	    dataBase = new wizardDataBase();

	// Panel for the iSCSI Target labels and fields
	targetInfo = new JPanel();
	// JLabel for blade slot
	bladeSlotLbl = new JLabel("(slot#)");
	
	// Panels for layout of labels, fields and buttons
	JPanel bladeCenterLabels = new JPanel();
	JPanel bladeCenterFields = new JPanel();
	// Must come after bladeSlotLbl is created, since getRetrieveFromSingleBladePanel adds that
	// label; this call also creates the three management-module radio buttons. The local variable
	// holds the same panel the getter stores in the field.
	JPanel bladeCenterButtonsAndInfo = getBladeCenterButtonsAndInfo();
	JPanel targetMethodPanel = new JPanel();
	JPanel targetLabels = new JPanel();
	JPanel targetFields = new JPanel();
	JPanel targetPanel = new JPanel();

	// Add the Radio Buttons to the BladeCenter button group
	bladeCenterMethodButtons = new ButtonGroup();
	// These buttons exist only because getBladeCenterButtonsAndInfo ran above; a null button would
	// simply be left out of the group.
	bladeCenterMethodButtons.add(retrieveFromBladeCenterButton);	
	bladeCenterMethodButtons.add(configBladeCenterManuallyButton);
	bladeCenterMethodButtons.add(retrieveFromSingleBladeButton);
	

	// Set Labels and text fields for BladeCenter MM access
	bladeCenterIPLbl = new JLabel("IP Address");
	bladeCenterIPTxt = new IPTextField("MM");
	// Management-module IP and user ID are prefilled from dataBase, but its password fields start
	// empty here; setDataBase fills them later.
	bladeCenterIPTxt.setText(dataBase.getMMIP());

	bladeCenterIDLbl = new JLabel("User ID ");
	// Four columns as the preferred width; the 100x25 maximum stops BoxLayout from stretching the
	// field.
	bladeCenterIDTxt = new JTextField(4);
	bladeCenterIDTxt.setText(dataBase.getMMID());
	bladeCenterIDTxt.setMaximumSize(new Dimension(100,25));

	bladeCenterPWLbl = new JLabel("Password ");
	bladeCenterPWTxt = new JPasswordField(4);
	bladeCenterPWTxt.setMaximumSize(new Dimension(100,25));

	bladeCenterConfPWLbl = new JLabel("Confirm Password ");
	bladeCenterConfPWTxt = new JPasswordField(4);
	bladeCenterConfPWTxt.setMaximumSize(new Dimension(100,25));
	
	// GridLayout(0,1) gives one column with as many rows as needed; labels and fields are added in
	// the same order so each label lines up with its field.
	bladeCenterLabels.setLayout(new GridLayout(0,1));
	bladeCenterLabels.add(bladeCenterIPLbl);
	bladeCenterLabels.add(bladeCenterIDLbl);
	bladeCenterLabels.add(bladeCenterPWLbl);
	bladeCenterLabels.add(bladeCenterConfPWLbl);
	
	bladeCenterFields.setLayout(new GridLayout(0,1));
	bladeCenterFields.add(bladeCenterIPTxt);
	bladeCenterFields.add(bladeCenterIDTxt);
	bladeCenterFields.add(bladeCenterPWTxt);
	bladeCenterFields.add(bladeCenterConfPWTxt);
	
	// Both calls return the one lazily built panel, so labels end up left of fields under its
	// X_AXIS BoxLayout.
	getBladeCenterInfo().add(bladeCenterLabels);
	getBladeCenterInfo().add(bladeCenterFields);

	// RadioButtons for Target methods
	retrieveFromTargetButton = new JRadioButton ("<HTML>Retrieve Data from Target<BR>(DS300 Only)</HTML>");
	// Retrieve-from-target is the default, matching target fields that start editable.
	retrieveFromTargetButton.setSelected(true);
	retrieveFromTargetButton.setActionCommand(retrieveFromTargetButtonActionCommand);
	retrieveFromTargetButton.addActionListener(this);

	configTargetManuallyButton = new JRadioButton ("Enter Target Data Manually");
	configTargetManuallyButton.setActionCommand(configTargetManuallyButtonActionCommand);
	configTargetManuallyButton.addActionListener(this);

	targetMethodButtons = new ButtonGroup();
	targetMethodButtons.add(retrieveFromTargetButton);
	targetMethodButtons.add(configTargetManuallyButton);

	targetMethodPanel.add(retrieveFromTargetButton);
	targetMethodPanel.add(configTargetManuallyButton);

	// Labels and field for Target
	targetIPLbl = new JLabel("IP Address ");
	targetIPTxt = new IPTextField("Target");
	targetIPTxt.setText(dataBase.getStorageIP());

	targetPWLbl = new JLabel("Password ");
	targetPWTxt = new JPasswordField(4);
	// Password and confirmation are both filled from getStoragePW, so they match until the user
	// edits one.
	targetPWTxt.setText(dataBase.getStoragePW());

	targetConfPWLbl = new JLabel("Confirm Password ");
	targetConfPWTxt = new JPasswordField(4);
	targetConfPWTxt.setText(dataBase.getStoragePW());

	
	targetLabels.setLayout(new GridLayout(0,1));
	targetLabels.add(targetIPLbl);
	targetLabels.add(targetPWLbl);
	targetLabels.add(targetConfPWLbl);
	
	targetFields.setLayout(new GridLayout(0,1));
	targetFields.add(targetIPTxt);
	targetFields.add(targetPWTxt);
	targetFields.add(targetConfPWTxt);
	
	// Labels go to the left and fields to the right of the target box.
	targetInfo.setLayout(new BoxLayout(targetInfo,BoxLayout.X_AXIS));
	targetInfo.add(targetLabels);
	targetInfo.add(targetFields);
	
	// The target method buttons sit above the label and field rows.
	targetPanel.setBorder(new TitledBorder("iSCSI Target"));
	targetPanel.setLayout(new BoxLayout(targetPanel,BoxLayout.Y_AXIS));
	targetPanel.add(targetMethodPanel);
	targetPanel.add(targetInfo);

	targetInfo.setAlignmentX(Component.CENTER_ALIGNMENT);
	targetInfo.setAlignmentY(Component.CENTER_ALIGNMENT);

	// FlowLayout centers the management-module box and the target box side by side when space
	// allows.
	JPanel mainJPanel = new JPanel();
	mainJPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	TitledBorder border = BorderFactory.createTitledBorder(
	    null, "BladeCenter Initiator Retrieval - Logon ",
	    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
	    new Font("Dialog", Font.BOLD, 12), Color.black);
	mainJPanel.setBorder(border);
	
	mainJPanel.add(bladeCenterButtonsAndInfo);
	mainJPanel.add(targetPanel);
	
	// The base class receives the main and side panels and the side title before showPage is
	// called.
	setBaseMainPanel(mainJPanel);
	setBaseAdditionalInfoPanel(infoJPanel);
	setBaseADDINFO_TITLE("Login Info");
	showPage();
	
	//Accessibility.  Define relationships between components.
	//Use relationships to link objects that have a visual link (e.g. a label to a text entry field).
	bladeCenterIPLblRelationSet = bladeCenterIPLbl.getAccessibleContext().getAccessibleRelationSet();
	// Each label and field get matching LABEL_FOR and LABELED_BY entries so assistive tools read
	// the label with its field.
	bladeCenterIPLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, bladeCenterIPTxt));
	bladeCenterIPTxtRelationSet = bladeCenterIPTxt.getAccessibleContext().getAccessibleRelationSet();
	bladeCenterIPTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, bladeCenterIPLbl));
	
	bladeCenterIDLblRelationSet = bladeCenterIDLbl.getAccessibleContext().getAccessibleRelationSet();
	bladeCenterIDLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, bladeCenterIDTxt));
	bladeCenterIDTxtRelationSet = bladeCenterIDTxt.getAccessibleContext().getAccessibleRelationSet();
	bladeCenterIDTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, bladeCenterIDLbl));

	bladeCenterPWLblRelationSet = bladeCenterPWLbl.getAccessibleContext().getAccessibleRelationSet();
	bladeCenterPWLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, bladeCenterPWTxt));
	bladeCenterPWTxtRelationSet = bladeCenterPWTxt.getAccessibleContext().getAccessibleRelationSet();
	bladeCenterPWTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, bladeCenterPWLbl));
	
	bladeCenterConfPWLblRelationSet = bladeCenterConfPWLbl.getAccessibleContext().getAccessibleRelationSet();
	bladeCenterConfPWLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, bladeCenterConfPWTxt));
	bladeCenterConfPWTxtRelationSet = bladeCenterConfPWTxt.getAccessibleContext().getAccessibleRelationSet();
	bladeCenterConfPWTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, bladeCenterConfPWLbl));
	
	targetIPLblRelationSet = targetIPLbl.getAccessibleContext().getAccessibleRelationSet();
	targetIPLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, targetIPTxt));
	targetIPTxtRelationSet = targetIPTxt.getAccessibleContext().getAccessibleRelationSet();
	targetIPTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, targetIPLbl));
	
	targetPWLblRelationSet = targetPWLbl.getAccessibleContext().getAccessibleRelationSet();
	targetPWLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, targetPWTxt));
	targetPWTxtRelationSet = targetPWTxt.getAccessibleContext().getAccessibleRelationSet();
	targetPWTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, targetPWLbl));
	
	targetConfPWLblRelationSet = targetConfPWLbl.getAccessibleContext().getAccessibleRelationSet();
	targetConfPWLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, targetConfPWTxt));
	targetConfPWTxtRelationSet = targetConfPWTxt.getAccessibleContext().getAccessibleRelationSet();
	targetConfPWTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, targetConfPWLbl));
	
	// Syncs target label enablement with the initial editability: all editable, so all labels
	// enabled.
	setGrayFields();
	
}

/**
 * Routes on the action command rather than the event source; every branch then falls through to
 * setGrayFields.
 */
public void actionPerformed(ActionEvent e) {
	
	// Manual target entry makes the target IP and password fields read-only; setGrayFields then
	// grays their labels.
	if (configTargetManuallyButtonActionCommand.equals(e.getActionCommand())) {
		targetIPTxt.setEditable(false);
		targetPWTxt.setEditable(false);
		targetConfPWTxt.setEditable(false);
	}
	else if (retrieveFromTargetButtonActionCommand.equals(e.getActionCommand())) {
		targetIPTxt.setEditable(true);
		targetPWTxt.setEditable(true);
		targetConfPWTxt.setEditable(true);
	}
	else if (configBladeCenterManuallyButtonActionCommand.equals(e.getActionCommand())) {
		bladeCenterIPTxt.setEditable(true);
		bladeCenterIDTxt.setEditable(true);
		bladeCenterPWTxt.setEditable(true);
		bladeCenterConfPWTxt.setEditable(true);
		// Leaving the single-blade choice locks the slot field and clears it, so a stale slot is
		// not read later.
		bladeSlotTxt.setEditable(false);
		bladeSlotTxt.setText("");
	}
	else if (retrieveFromBladeCenterButtonActionCommand.equals(e.getActionCommand())) {
		bladeCenterIPTxt.setEditable(true);
		bladeCenterIDTxt.setEditable(true);
		bladeCenterPWTxt.setEditable(true);
		bladeCenterConfPWTxt.setEditable(true);
		bladeSlotTxt.setEditable(false);
		bladeSlotTxt.setText("");
	}
	else if (retrieveFromSingleBladeButtonActionCommand.equals(e.getActionCommand())) {
		bladeCenterIPTxt.setEditable(true);
		bladeCenterIDTxt.setEditable(true);
		bladeCenterPWTxt.setEditable(true);
		bladeCenterConfPWTxt.setEditable(true);
		// Single-blade retrieval unlocks the slot field but keeps any text already typed.
		bladeSlotTxt.setEditable(true);
	}
	setGrayFields();
	
}

/**
 * Only the target labels are toggled; management-module labels keep their enabled state.
 */
private void setGrayFields() {
	// need to gray the text next to the fields that are not editable
	
	targetIPLbl.setEnabled(targetIPTxt.isEditable());
	targetPWLbl.setEnabled(targetPWTxt.isEditable());
	targetConfPWLbl.setEnabled(targetConfPWTxt.isEditable());
	
}

/**
 * Loads every widget from the given model, replacing the current one; it always returns true.
 */
public boolean setDataBase(wizardDataBase dataBase){
	this.dataBase = dataBase;
	
	bladeCenterIPTxt.setText(this.dataBase.getMMIP());
	bladeCenterIDTxt.setText(this.dataBase.getMMID());
	bladeCenterPWTxt.setText(this.dataBase.getMMPW());
	bladeCenterConfPWTxt.setText(this.dataBase.getMMPW());

	// In a ButtonGroup, setSelected(false) does not clear the selected button, so if none of the
	// three flags is true the previous choice stays selected.
	retrieveFromBladeCenterButton.setSelected(this.dataBase.getRetrieveDataFromBladeCenter());
	configBladeCenterManuallyButton.setSelected(this.dataBase.getConfigDataManually());
	retrieveFromSingleBladeButton.setSelected(this.dataBase.getRetrieveDataFromSingleBlade());
	bladeCenterIPTxt.setEditable(true);
	bladeCenterIDTxt.setEditable(true);
	bladeCenterPWTxt.setEditable(true);
	bladeCenterConfPWTxt.setEditable(true);
	// Slot editability follows the actual selection after the three calls above.
	bladeSlotTxt.setEditable(retrieveFromSingleBladeButton.isSelected());

	targetIPTxt.setText(this.dataBase.getStorageIP());
	targetPWTxt.setText(this.dataBase.getStoragePW());
	targetConfPWTxt.setText(this.dataBase.getStoragePW());

	retrieveFromTargetButton.setSelected(this.dataBase.getRetrieveDataFromTarget());
	// The two target buttons are set from one flag, so exactly one ends up selected, and field
	// editability follows the same flag.
	configTargetManuallyButton.setSelected(!this.dataBase.getRetrieveDataFromTarget());
	targetIPTxt.setEditable(this.dataBase.getRetrieveDataFromTarget());
	targetPWTxt.setEditable(this.dataBase.getRetrieveDataFromTarget());
	targetConfPWTxt.setEditable(this.dataBase.getRetrieveDataFromTarget());

    setGrayFields();
    
	// setGrayFields already ran, so label enablement matches the new editability.
	return true;
}

/**
 * Validates the page and writes it into the current dataBase, returning that same object. Each
 * failed check shows its own dialog and calls setInvalid, so several failures give several
 * dialogs.
 */
public wizardDataBase getDataBase(){
	
    int maxBlades;
    int slot;
    
    // Marked valid first, so only the checks below can make it invalid.
    dataBase.setValid();
	
    // Check the values for the Target
    if (retrieveFromTargetButton.isSelected()) {
    		dataBase.setRetrieveDataFromTarget(true);
    		// Compares char arrays from getPassword element by element; two empty fields count as
    		// matching.
    		if (!Arrays.equals(targetPWTxt.getPassword(), targetConfPWTxt.getPassword())) {
    			// ERROR Target Password does not match
    			new MsgDialogBox("iSCSI Target Passwords Do Not Match.");
	    		dataBase.setInvalid("iSCSI Target Passwords Do Not Match.");
    		}
    		// Target checks run only when retrieving from the target; the manual choice skips
    		// them.
    		if (!targetIPTxt.isValidIP()) {
    			// ERROR Target IP Invalid
    			new MsgDialogBox("iSCSI Target IP Address Invalid.");
	    		dataBase.setInvalid("iSCSI Target IP Address Invalid.");
    		}
    	}
    else {
    		dataBase.setRetrieveDataFromTarget(false);
    	}
    
	// The three mode flags are written so that exactly one is true, matching the selected button.
	if (retrieveFromBladeCenterButton.isSelected()) {
		dataBase.setRetrieveDataFromBladeCenter(true);
		dataBase.setRetrieveDataFromSingleBlade(false);
		dataBase.setConfigDataManually(false);
	}
	else if (configBladeCenterManuallyButton.isSelected()) {
		dataBase.setConfigDataManually(true);
		dataBase.setRetrieveDataFromBladeCenter(false);
		dataBase.setRetrieveDataFromSingleBlade(false);
	}
	else if (retrieveFromSingleBladeButton.isSelected()){
		dataBase.setRetrieveDataFromSingleBlade(true);
		dataBase.setRetrieveDataFromBladeCenter(false);
		dataBase.setConfigDataManually(false);
			
		try{
			// For example, with getMaxBlades returning 14, "15" and "0" give the range error, "3"
			// is stored as the text "3", and empty or non-numeric text makes Integer.valueOf
			// throw.
			slot = Integer.valueOf(bladeSlotTxt.getText());
			maxBlades = dataBase.getMaxBlades();

			if(slot < 1 || slot > maxBlades){
				new MsgDialogBox("Slot Number out of Range.");
	    			dataBase.setInvalid("Slot Number out of Range.");
			}
			else {
				dataBase.setSingleBladeSlot(bladeSlotTxt.getText());
			}
		}
		catch(Exception a){
	    		// Catches any exception from parsing or from getMaxBlades and reports it as an
	    		// invalid slot.
	    		new MsgDialogBox("Invalid Blade Slot Number.");
	    		dataBase.setInvalid("Invalid Blade Slot Number.");
		}
		
	}
	
		// The management-module password and IP checks run whatever mode is chosen, including
		// manual entry.
		if (!Arrays.equals(bladeCenterPWTxt.getPassword(), bladeCenterConfPWTxt.getPassword())) {
			// ERROR Password does not match
			new MsgDialogBox("BladeCenter Passwords Do Not Match.");
			dataBase.setInvalid("BladeCenter Passwords Do Not Match.");
		}
		if (!bladeCenterIPTxt.isValidIP()) {
			// ERR Management Module IP Invalid
			new MsgDialogBox("BladeCenter Management Module IP Address Invalid.");
			dataBase.setInvalid("BladeCenter Management Module IP Address Invalid.");
		}

	// Target and BladeCenter MM Info
	dataBase.setStorageIP(targetIPTxt.getText());
	// Fields are stored even when a check failed, so callers must consult the valid state rather
	// than rely on the stored values.
	dataBase.setStoragePW(targetPWTxt.getPassword());
		
	dataBase.setMMIP(bladeCenterIPTxt.getText());
	dataBase.setMMID(bladeCenterIDTxt.getText());
	dataBase.setMMPW(bladeCenterPWTxt.getPassword());
		
	// Returns the same object held in dataBase, not a copy made here.
	return dataBase;
}

/**
 * Creates the field on first use and reads dataBase, so dataBase must be set beforehand; the
 * String constructor assigns targetIPTxt directly, so afterwards this returns that field.
 */
protected IPTextField getTargetIPTxt() {
	if (targetIPTxt == null) {
		targetIPTxt = new IPTextField("Target");
		targetIPTxt.setText(dataBase.getStorageIP());
	}
	return targetIPTxt;
}
/**
 * Stacks, top to bottom, the bulk and manual buttons, the single-blade row and the login fields
 * inside a titled box.
 */
protected JPanel getBladeCenterButtonsAndInfo() {
	if (bladeCenterButtonsAndInfo == null) {
		// Main frame for BladeCenter
		bladeCenterButtonsAndInfo = new JPanel();
		bladeCenterButtonsAndInfo.setBorder(new TitledBorder("BladeCenter Management Module"));
		bladeCenterButtonsAndInfo.setLayout(new BoxLayout(bladeCenterButtonsAndInfo,BoxLayout.Y_AXIS));
		bladeCenterButtonsAndInfo.add(getBladeCenterMethodButtonsPanel());
		bladeCenterButtonsAndInfo.add(getRetrieveFromSingleBladePanel());
		bladeCenterButtonsAndInfo.add(getBladeCenterInfo());
	}
	return bladeCenterButtonsAndInfo;
}
/**
 * Holds the retrieve-all and manual buttons side by side.
 */
protected JPanel getBladeCenterMethodButtonsPanel() {
	if (bladeCenterMethodButtonsPanel == null) {
		bladeCenterMethodButtonsPanel = new JPanel();
		// JPanel to hold the radio button options for accessing BladeCenter
		bladeCenterMethodButtonsPanel.add(getRetrieveFromBladeCenterButton());
		bladeCenterMethodButtonsPanel.add(getConfigBladeCenterManuallyButton());
	}
	return bladeCenterMethodButtonsPanel;
}
/**
 * bladeSlotLbl must already exist, since it is added as is and not created by a getter.
 */
protected JPanel getRetrieveFromSingleBladePanel() {
	if (retrieveFromSingleBladePanel == null) {
		// JPanel to hold the radio button option to access a single blade 
		// and its text field for the slot number
		
		retrieveFromSingleBladePanel = new JPanel();
	
		// Order gives the radio button, then the slot field, then the "(slot#)" label.
		retrieveFromSingleBladePanel.add(getRetrieveFromSingeBladeCenterButton());
		retrieveFromSingleBladePanel.add(getBladeSlotTxt());
		retrieveFromSingleBladePanel.add(bladeSlotLbl);
	}
	return retrieveFromSingleBladePanel;
}	
/**
 * Created once and starts unselected; this page is registered as its listener.
 */
protected JRadioButton getRetrieveFromBladeCenterButton() {
	if (retrieveFromBladeCenterButton == null) {
		retrieveFromBladeCenterButton = new JRadioButton();
		retrieveFromBladeCenterButton = new JRadioButton ("Retrieve Data from BladeCenter");
		retrieveFromBladeCenterButton.setSelected(false);
		retrieveFromBladeCenterButton.setActionCommand(retrieveFromBladeCenterButtonActionCommand);
		retrieveFromBladeCenterButton.addActionListener(this);
	}
	return retrieveFromBladeCenterButton;
}
protected JRadioButton getConfigBladeCenterManuallyButton() {
	if (configBladeCenterManuallyButton == null) {
		configBladeCenterManuallyButton = new JRadioButton();
		configBladeCenterManuallyButton = new JRadioButton ("Enter Initiator Data Manually");
		// Manual entry is the initial management-module choice, which is why the slot field starts
		// read-only.
		configBladeCenterManuallyButton.setSelected(true);
		configBladeCenterManuallyButton.setActionCommand(configBladeCenterManuallyButtonActionCommand);
		configBladeCenterManuallyButton.addActionListener(this);
	}
	return configBladeCenterManuallyButton;
}
protected JRadioButton getRetrieveFromSingeBladeCenterButton() {
	if (retrieveFromSingleBladeButton == null) {
		retrieveFromSingleBladeButton = new JRadioButton();
		retrieveFromSingleBladeButton = new JRadioButton ("Retrieve Data from Selected Blade");
		retrieveFromSingleBladeButton.setSelected(false);
		retrieveFromSingleBladeButton.setActionCommand(retrieveFromSingleBladeButtonActionCommand);
		retrieveFromSingleBladeButton.addActionListener(this);
	}
	return retrieveFromSingleBladeButton;
}
/**
 * Starts read-only; actionPerformed and setDataBase unlock it only for the single-blade choice.
 */
protected NumericTextField getBladeSlotTxt() {
	if (bladeSlotTxt == null) {
		bladeSlotTxt = new NumericTextField(14);
		// setDocument replaces the document the constructor installed with a MaxLength(14) one.
		bladeSlotTxt.setDocument(new MaxLength(14));
		bladeSlotTxt.setEditable(false);
	}
	return bladeSlotTxt;
}
/**
 * X_AXIS layout so the label column and field column sit side by side, centered in the parent
 * BoxLayout.
 */
protected JPanel getBladeCenterInfo() {
	if (bladeCenterInfo == null) {
		bladeCenterInfo = new JPanel();
		bladeCenterInfo.setLayout(new BoxLayout(bladeCenterInfo, BoxLayout.X_AXIS));
		bladeCenterInfo.setAlignmentX(Component.CENTER_ALIGNMENT);
		bladeCenterInfo.setAlignmentY(Component.CENTER_ALIGNMENT);
	}
	return bladeCenterInfo;
}
}
