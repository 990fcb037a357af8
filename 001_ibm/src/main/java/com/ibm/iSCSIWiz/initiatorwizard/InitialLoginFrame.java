/*
 * Builds and drives one page of a Swing wizard that gathers login details for a management device
 * (a blade chassis management module or a standalone server) and for an iSCSI target. For each
 * side, the user picks whether data is retrieved or entered by hand. The two-argument constructor
 * lays out the page, and the server-side panels and radio buttons come into being through lazy
 * getters that must run before the constructor groups and fills them. Radio-button clicks arrive
 * in actionPerformed, which toggles which fields are editable and records the server type in the
 * shared wizardDataBase. setDataBase copies a wizardDataBase into the form, and getDataBase
 * validates the form, reports each problem in a dialog and writes the values back into that same
 * object.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.MaxLength;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.NumericTextField;

import java.awt.Color;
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
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class InitialLoginFrame extends IscsiWizardBaseLayoutPanel implements ActionListener {
    /**
     * FILENAME and CHECKIN are printed together once, by whichever constructor runs first;
     * printversion is static, so later instances in the same JVM print nothing.
     */
    private static String FILENAME       = "com/ibm/iSCSIWiz/initiatorwizard/InitialLoginFrame.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN        = "07/03/01 01:59:40";
    private static boolean printversion = true;
    private IPTextField serverIPTxt;
    /**
     * Each relation-set field holds the accessible relation set of the label or field declared
     * just before it, and is filled at the end of the two-argument constructor.
     */
    AccessibleRelationSet serverIPTxtRelationSet;
    private JTextField serverIDTxt;
    AccessibleRelationSet serverIDTxtRelationSet;
    private JPasswordField serverPWTxt;
    AccessibleRelationSet serverPWTxtRelationSet;
    private JPasswordField serverConfPWTxt;
    AccessibleRelationSet serverConfPWTxtRelationSet;
    private JLabel serverIPLbl;
    AccessibleRelationSet serverIPLblRelationSet;
    private JLabel serverIDLbl;
    AccessibleRelationSet serverIDLblRelationSet;
    private JLabel serverPWLbl;
    AccessibleRelationSet serverPWLblRelationSet;
    private JLabel serverConfPWLbl;
    AccessibleRelationSet serverConfPWLblRelationSet;
    private IPTextField targetIPTxt;
    AccessibleRelationSet targetIPTxtRelationSet;
    private JPasswordField targetPWTxt;
    AccessibleRelationSet targetPWTxtRelationSet;
    private JPasswordField targetConfPWTxt;
    AccessibleRelationSet targetConfPWTxtRelationSet;
    private JLabel targetIPLbl;
    AccessibleRelationSet targetIPLblRelationSet;
    private JLabel targetPWLbl;
    AccessibleRelationSet targetPWLblRelationSet;
    private JLabel targetConfPWLbl;
    AccessibleRelationSet targetConfPWLblRelationSet;
    private JRadioButton bladeServerRadioButton;
    /**
     * Each radio button gets one of these action-command strings and actionPerformed dispatches on
     * them with equals, so every string must stay distinct from the others.
     */
    private static String bladeServerActionCommand = "bladeServer";
    private JRadioButton standaloneServerRadioButton;
    private static String standaloneServerActionCommand = "standaloneServer";
    private ButtonGroup serverTypeButtonGroup;
    private JPanel serverInfo;
    private JPanel serverMethodButtonsPanel;
    private JPanel retrieveFromSingleBladePanel;
    private JPanel serverButtonsAndInfo;
    private JPanel serverTypeButtonPanel;
    private JPanel targetInfo;
    private JPanel targetMethodButtonsPanel;
    private JPanel targetButtonsAndInfo;
    private NumericTextField bladeSlotTxt;
    private JLabel bladeSlotLbl;
    private JRadioButton retrieveFromServerButton;
    private static String retrieveFromServerButtonActionCommand = "server retrieve";
    private JRadioButton retrieveFromSingleBladeButton;
    private static String retrieveFromSingleBladeButtonActionCommand = "single blade retrieve";
    private JRadioButton configServerManuallyButton;
    private static String configServerManuallyButtonActionCommand = "server manually";
    private ButtonGroup serverMethodButtons;
    private JRadioButton retrieveFromTargetButton;
    private static String retrieveFromTargetButtonActionCommand = "target retrieve";
    private JRadioButton configTargetManuallyButton;
    private static String configTargetManuallyButtonActionCommand = "target manually";
    private ButtonGroup targetMethodButtons;
    /**
     * Shared model that setDataBase replaces and getDataBase validates, fills and returns; the
     * constructor creates a default one so the initial field values have a source.
     */
    private wizardDataBase dataBase;
    /**
     * Server type passed to the constructor; getRetrieveFromServerButton reads it, where 0 picks
     * the BladeCenter label and 1 the standalone label, the same values actionPerformed stores
     * through setRunServerType.
     */
    private int serverType;

    /**
     * Only prints the version line; it builds no components, so the page layout and every method
     * that touches the fields rely on the two-argument constructor.
     */
    public InitialLoginFrame() {
        initialize();
    }

    
    /**
     * Prints FILENAME and CHECKIN on the first call in the JVM, then clears the static flag so no
     * later instance repeats it.
     */
    private void initialize(){
        if(printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
    }
	
    /**
     * Lays out an info text column and a main panel holding the management-device box and the
     * iSCSI target box, then links each label to its field for accessibility and syncs the target
     * labels' enabled state. whichserverType only chooses the retrieve button's label; the
     * blade-server type button is selected regardless.
     */
    public InitialLoginFrame(String title, int whichserverType) {
        if(printversion) {
            System.out.println(FILENAME + " " + CHECKIN);
            printversion = false;
        }
	   
        // Must be assigned before getServerButtonsAndInfo runs below, because
        // getRetrieveFromServerButton reads it to choose its label.
        serverType =  whichserverType;
             
        JLabel tmpLabel = null;
        String infoText = "Retrieve Data from a server option will allow"+
                          " better error checking by this wizard. It may"+ 
                          " take several minutes to retrieve a server but"+
                          " is not required.\n" +
                          "Selecting a Retrieve option will overwrite any"+ 
                          " existing information in the specified XML file."+
                          "\n\n" + 
                          "Manual entry has limited error checking for IQN's.\n" ;  
       

        JPanel infoPanel = new JPanel();
        // Fixed preferred sizes give the wrapped text a narrow column: 150 by 300 for the text
        // area inside a 160 by 320 panel.
        infoPanel.setPreferredSize(new Dimension(160, 320));
        JTextArea infoTextArea = new JTextArea(infoText);
        infoTextArea.setPreferredSize(new Dimension(150, 300));
        // Non-opaque and non-editable, the text area shows the panel background and reads as
        // static text rather than an input.
        infoTextArea.setOpaque(false);
        infoTextArea.setLineWrap(true);
        infoTextArea.setWrapStyleWord(true);
        infoTextArea.setEditable(false);
        infoTextArea.setFont(new Font("Dialog", Font.PLAIN, 12));
        infoPanel.add(infoTextArea);

	// dataBase is still its default null here, so this always creates a fresh wizardDataBase whose
	// values pre-fill the fields until setDataBase swaps in another. Only the next line is
	// governed by the if; targetInfo and bladeSlotLbl are created unconditionally.
	if (dataBase == null) 
         dataBase = new wizardDataBase();
         targetInfo = new JPanel();
         // bladeSlotLbl must exist before getServerButtonsAndInfo is called below, since
         // getRetrieveFromSingleBladePanel adds it to its row.
         bladeSlotLbl = new JLabel("(slot#)");

        JPanel serverLabelsPanel = new JPanel();
        JPanel serverFieldsPanel = new JPanel();
        // This local shadows the field of the same name, but getServerButtonsAndInfo stores and
        // returns that field, so both name one panel. The call builds the method buttons, the
        // single-blade row and the empty serverInfo panel through the lazy getters.
        JPanel serverButtonsAndInfo = getServerButtonsAndInfo();

        JPanel targetMethodPanel = new JPanel();
        JPanel targetLabelsPanel = new JPanel();
        JPanel targetFieldsPanel = new JPanel();
        JPanel targetPanel = new JPanel();

        /*
         * server info
         */

        // group the radio buttons
        serverMethodButtons = new ButtonGroup();
        // These three buttons were created by the getServerButtonsAndInfo call above; grouping
        // them makes manual entry, whole-server retrieval and single-blade retrieval mutually
        // exclusive.
        serverMethodButtons.add(retrieveFromServerButton);
        serverMethodButtons.add(configServerManuallyButton);
        serverMethodButtons.add(retrieveFromSingleBladeButton);

        // MM data
        serverIPLbl = new JLabel("IP Address");
        // IP and user ID start from the model's values, while both server password fields start
        // empty until setDataBase fills them.
        serverIPTxt = new IPTextField("MM");
        serverIPTxt.setText(dataBase.getMMIP());
        serverIPTxt.setMaximumSize(new Dimension(100, 25));
        serverIDLbl = new JLabel("User ID ");
        serverIDTxt = new JTextField(4);
        serverIDTxt.setText(dataBase.getMMID());
        serverIDTxt.setMaximumSize(new Dimension(100, 25));
        serverPWLbl = new JLabel("Password ");
        serverPWTxt = new JPasswordField(4);
        serverPWTxt.setMaximumSize(new Dimension(100, 25));	
        serverConfPWLbl = new JLabel("Confirm Password ");
        serverConfPWTxt = new JPasswordField(4);
        serverConfPWTxt.setMaximumSize(new Dimension(100, 25));
        
        //radio button 
        bladeServerRadioButton = new JRadioButton("Blade Server"); 
        // Both server-type buttons report to actionPerformed, which relabels the retrieve button,
        // enables or disables the single-blade option and stores 0 or 1 as the run server type.
        bladeServerRadioButton.setActionCommand(bladeServerActionCommand);
        bladeServerRadioButton.addActionListener(this);
        
        standaloneServerRadioButton = new JRadioButton("Standalone Server");
        standaloneServerRadioButton.setActionCommand(standaloneServerActionCommand);
        standaloneServerRadioButton.addActionListener(this);
        
        serverTypeButtonGroup = new ButtonGroup();
        serverTypeButtonGroup.add(bladeServerRadioButton);
        serverTypeButtonGroup.add(standaloneServerRadioButton);
        
        // Selecting by code fires no ActionEvent, so this default does not reach actionPerformed
        // and does not call setRunServerType.
        bladeServerRadioButton.setSelected(true);
        
        
        serverTypeButtonPanel = new JPanel();
        serverTypeButtonPanel.setLayout(new BoxLayout(serverTypeButtonPanel,BoxLayout.X_AXIS));
        serverTypeButtonPanel.add(Box.createHorizontalGlue());
        serverTypeButtonPanel.add(bladeServerRadioButton);
        serverTypeButtonPanel.add(Box.createHorizontalGlue());  
        serverTypeButtonPanel.add(standaloneServerRadioButton);
        serverTypeButtonPanel.add(Box.createHorizontalGlue());
        
	// Returns the same cached panel, so the type buttons are appended below the serverInfo row the
	// getter already added.
	getServerButtonsAndInfo().add(serverTypeButtonPanel);
                   
        // gridLayout
        serverLabelsPanel.setLayout(new GridLayout(0, 1));
        serverLabelsPanel.add(serverIPLbl);
        serverLabelsPanel.add(serverIDLbl);
        serverLabelsPanel.add(serverPWLbl);
        serverLabelsPanel.add(serverConfPWLbl);
        serverFieldsPanel.setLayout(new GridLayout(0, 1));
        serverFieldsPanel.add(serverIPTxt);
        serverFieldsPanel.add(serverIDTxt);
        serverFieldsPanel.add(serverPWTxt);
        serverFieldsPanel.add(serverConfPWTxt);
        
        getserverInfo().add(serverLabelsPanel);
        getserverInfo().add(serverFieldsPanel);

        /*
         * target info
         */

        // group the radio buttons
        retrieveFromTargetButton = new JRadioButton(
            "<HTML>Retrieve Data from Target<BR>(DS300 Only)</HTML>");
        // Retrieve is the default target method, the mode in which actionPerformed keeps the
        // target fields editable.
        retrieveFromTargetButton.setSelected(true);
        retrieveFromTargetButton.setActionCommand(
            retrieveFromTargetButtonActionCommand);
        retrieveFromTargetButton.addActionListener(this);
        configTargetManuallyButton = new JRadioButton(
            "Enter Target Data Manually");
        configTargetManuallyButton.setActionCommand(
            configTargetManuallyButtonActionCommand);
        configTargetManuallyButton.addActionListener(this);
        targetMethodButtons = new ButtonGroup();
        targetMethodButtons.add(retrieveFromTargetButton);
        targetMethodButtons.add(configTargetManuallyButton);
        targetMethodPanel.add(retrieveFromTargetButton);
        targetMethodPanel.add(configTargetManuallyButton);

        // target data
        targetIPLbl = new JLabel("IP Address ");
        targetIPTxt = new IPTextField("Target");
	// Both target password fields get the stored password, so an unchanged pair passes the match
	// check in getDataBase.
	targetIPTxt.setText(dataBase.getStorageIP() );	
        targetPWLbl = new JLabel("Password ");
        targetPWTxt = new JPasswordField(4);
	targetPWTxt.setText( dataBase.getStoragePW() );
        targetConfPWLbl = new JLabel("Confirm Password ");
        targetConfPWTxt = new JPasswordField(4);
	targetConfPWTxt.setText( dataBase.getStoragePW()  );
        targetLabelsPanel.setLayout(new GridLayout(0, 1));
        targetLabelsPanel.add(targetIPLbl);
        targetLabelsPanel.add(targetPWLbl);
        targetLabelsPanel.add(targetConfPWLbl);
        targetFieldsPanel.setLayout(new GridLayout(0, 1));
        targetFieldsPanel.add(targetIPTxt);
        targetFieldsPanel.add(targetPWTxt);
        targetFieldsPanel.add(targetConfPWTxt);
	// The X-axis BoxLayout places the labels grid beside the fields grid, labels first.
	targetInfo.setLayout(new BoxLayout(targetInfo, BoxLayout.X_AXIS));
        targetInfo.add(targetLabelsPanel);
        targetInfo.add(targetFieldsPanel);

        // target panel
        targetPanel.setBorder(new TitledBorder("iSCSI Target"));
        targetPanel.setLayout(new BoxLayout(targetPanel, BoxLayout.Y_AXIS));
        targetPanel.add(targetMethodPanel);
        targetPanel.add(targetInfo);
        // An alignment of 0.5 centres targetInfo inside the Y-axis targetPanel, under the method
        // buttons.
        targetInfo.setAlignmentX((float)0.5);
        targetInfo.setAlignmentY((float)0.5);

        // natural layout 
        JPanel mainPanel = new JPanel();
        // FlowLayout centres the management-device box and the target box in one row and wraps the
        // second below when the width is too small.
        mainPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        mainPanel.setBorder(
            BorderFactory.createTitledBorder(null, 
                                             "Initiator Retrieval - Logon ", 
                                             0, 0,
                                             new Font("Dialog", Font.BOLD, 12),
                                             Color.black));
        mainPanel.add(serverButtonsAndInfo);
        mainPanel.add(targetPanel);

	// The main panel, info panel and info title are handed to the base layout before showPage is
	// called.
	setBaseMainPanel(mainPanel);
	setBaseAdditionalInfoPanel(infoPanel);
        setBaseADDINFO_TITLE("Login Info");
        
 	showPage();

        // Each label and its field are linked both ways, LABEL_FOR on the label and LABELED_BY on
        // the field, so assistive technology can announce the label for the focused field; the
        // same pattern repeats for all seven pairs.
        serverIPLblRelationSet =
            serverIPLbl.getAccessibleContext().getAccessibleRelationSet();
        serverIPLblRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABEL_FOR, serverIPTxt) );

        serverIPTxtRelationSet =
            serverIPTxt.getAccessibleContext().getAccessibleRelationSet();
        serverIPTxtRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABELED_BY, serverIPLbl) );

        serverIDLblRelationSet =
            serverIDLbl.getAccessibleContext().getAccessibleRelationSet();
        serverIDLblRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABEL_FOR, serverIDTxt) );
    
        serverIDTxtRelationSet =
            serverIDTxt.getAccessibleContext().getAccessibleRelationSet();
        serverIDTxtRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABELED_BY, serverIDLbl) );

        serverPWLblRelationSet =
            serverPWLbl.getAccessibleContext().getAccessibleRelationSet();
        serverPWLblRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABEL_FOR, serverPWTxt) );
    
        serverPWTxtRelationSet =
            serverPWTxt.getAccessibleContext().getAccessibleRelationSet();
        serverPWTxtRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABELED_BY, serverPWLbl) );

        serverConfPWLblRelationSet =
            serverConfPWLbl.getAccessibleContext().getAccessibleRelationSet();
        serverConfPWLblRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABEL_FOR, serverConfPWTxt) );
    
        serverConfPWTxtRelationSet =
            serverConfPWTxt.getAccessibleContext().getAccessibleRelationSet();
        serverConfPWTxtRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABELED_BY, serverConfPWLbl) );

        targetIPLblRelationSet =
            targetIPLbl.getAccessibleContext().getAccessibleRelationSet();
        targetIPLblRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABEL_FOR, targetIPTxt) );

        targetIPTxtRelationSet =
            targetIPTxt.getAccessibleContext().getAccessibleRelationSet();
        targetIPTxtRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABELED_BY, targetIPLbl) );
    
        targetPWLblRelationSet =
            targetPWLbl.getAccessibleContext().getAccessibleRelationSet();
        targetPWLblRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABEL_FOR, targetPWTxt) );
    
        targetPWTxtRelationSet =
            targetPWTxt.getAccessibleContext().getAccessibleRelationSet();
        targetPWTxtRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABELED_BY, targetPWLbl) );

        targetConfPWLblRelationSet =
            targetConfPWLbl.getAccessibleContext().getAccessibleRelationSet();
        targetConfPWLblRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABEL_FOR, targetConfPWTxt) );
    
        targetConfPWTxtRelationSet =
            targetConfPWTxt.getAccessibleContext().getAccessibleRelationSet();
        targetConfPWTxtRelationSet.add(new AccessibleRelation (
            AccessibleRelation.LABELED_BY, targetConfPWLbl) );

        // Brings the target labels' enabled state in line with the target fields' editability
        // before the page is used.
        setGrayFields();
    }
    
   
    public void actionPerformed(ActionEvent e) {
        // target
        if (configTargetManuallyButtonActionCommand.equals(e.getActionCommand())) {
            // Choosing manual target entry makes the three target fields read-only; choosing
            // target retrieval makes them editable again, and setGrayFields at the end greys or
            // restores the matching labels.
            targetIPTxt.setEditable(false);
            targetPWTxt.setEditable(false);
            targetConfPWTxt.setEditable(false);

        } else if (retrieveFromTargetButtonActionCommand.equals(
            e.getActionCommand())) {
            targetIPTxt.setEditable(true);
            targetPWTxt.setEditable(true);
            targetConfPWTxt.setEditable(true);
        // server
        } else if (configServerManuallyButtonActionCommand.equals(
            e.getActionCommand())) {
            // Manual entry and whole-server retrieval act alike here: the server login fields are
            // editable, and the slot field is locked and cleared so no stale slot number stays
            // visible.
            serverIPTxt.setEditable(true);
            serverIDTxt.setEditable(true);
            serverPWTxt.setEditable(true);
            serverConfPWTxt.setEditable(true);
            bladeSlotTxt.setEditable(false);
            bladeSlotTxt.setText("");
        } else if (retrieveFromServerButtonActionCommand.equals(
            e.getActionCommand())) {
            serverIPTxt.setEditable(true);
            serverIDTxt.setEditable(true);
            serverPWTxt.setEditable(true);
            serverConfPWTxt.setEditable(true);
            bladeSlotTxt.setEditable(false);
            bladeSlotTxt.setText("");
        } else if (retrieveFromSingleBladeButtonActionCommand.equals(
            e.getActionCommand()))	{
            // Only single-blade retrieval unlocks the slot field, and its existing text is kept.
            serverIPTxt.setEditable(true);
            serverIDTxt.setEditable(true);
            serverPWTxt.setEditable(true);
            serverConfPWTxt.setEditable(true);
            bladeSlotTxt.setEditable(true);
        } else if(bladeServerActionCommand.equals(e.getActionCommand())){
            	    // Switching to a blade server restores the single-blade option, and the slot
            	    // field is editable only if that option is still the selected method.
            	    retrieveFromServerButton.setText("Retrieve Data from BladeCenter");
            	    retrieveFromSingleBladeButton.setEnabled(true);
		    if(retrieveFromSingleBladeButton.isSelected())
		        bladeSlotTxt.setEditable(true);
   	            else
                        bladeSlotTxt.setEditable(false);
         	    dataBase.setRunServerType(0);  
        } else if(standaloneServerActionCommand.equals(e.getActionCommand())) {
            	    // Switching to a standalone server disables the single-blade option, locks and
            	    // clears the slot field and stores 1. If single-blade was the selected method,
            	    // manual entry is selected instead so the selected method is never the
            	    // disabled button; that selection fires no event, and the slot field is
            	    // already locked.
            	    retrieveFromServerButton.setText("Retrieve Data from Standalone Server");
            	    retrieveFromSingleBladeButton.setEnabled(false);
                    bladeSlotTxt.setEditable(false);
                    bladeSlotTxt.setText("");
                    dataBase.setRunServerType(1);
                    if(retrieveFromSingleBladeButton.isSelected()) 
                       configServerManuallyButton.setSelected(true);
                        
        }
        // gray out labels of non-editable fields
        setGrayFields();
    }

    /**
     * Only the target labels follow their fields' editability; the server fields are set editable
     * in every branch that touches them, so their labels are left as they are.
     */
    private void setGrayFields () {
        targetIPLbl.setEnabled(targetIPTxt.isEditable());
        targetPWLbl.setEnabled(targetPWTxt.isEditable());
        targetConfPWLbl.setEnabled(targetConfPWTxt.isEditable());
    }

    /**
     * Replaces the shared model, copies it into every field and radio button, then derives
     * editability from the copied choices; it always returns true.
     */
    public boolean setDataBase(wizardDataBase db ) {
        dataBase = db;
        serverIPTxt.setText(dataBase.getMMIP());
        serverIDTxt.setText(dataBase.getMMID());
        serverPWTxt.setText(dataBase.getMMPW() );
        serverConfPWTxt.setText(dataBase.getMMPW() );
        // Inside a ButtonGroup a setSelected(false) call leaves the current selection in place, so
        // the last of these calls that passes true decides the server method. Example: manual true
        // and single blade true with run server type 0 ends with single blade selected, while all
        // three flags false keeps whatever was selected before.
        retrieveFromServerButton.setSelected(dataBase.getRetrieveDataFromBladeCenter());
        configServerManuallyButton.setSelected(dataBase.getConfigDataManually());
        if(db.getRunServerType() == 0)
            retrieveFromSingleBladeButton.setSelected(
                dataBase.getRetrieveDataFromSingleBlade());
        
        // Run server type 0 means a blade server and 1 a standalone server; any other value leaves
        // the type buttons and the slot field as they were.
        if(db.getRunServerType() == 0)  {
            bladeServerRadioButton.setSelected(true);
            retrieveFromSingleBladeButton.setEnabled(true);

                    if(retrieveFromSingleBladeButton.isSelected())
                        bladeSlotTxt.setEditable(true);
                    else
                        bladeSlotTxt.setEditable(false);
        
        } else if(db.getRunServerType() == 1)   {
            // Follows the standalone branch of actionPerformed, including moving a single-blade
            // selection to manual entry, but reads the run server type instead of storing it.
            standaloneServerRadioButton.setSelected(true);
            bladeSlotTxt.setEditable(false);
            bladeSlotTxt.setText("");
            retrieveFromSingleBladeButton.setEnabled(false);

            if (retrieveFromSingleBladeButton.isSelected())
                configServerManuallyButton.setSelected(true);
        
        } 
        
        serverIPTxt.setEditable(true);
        serverIDTxt.setEditable(true);
        serverPWTxt.setEditable(true);
        serverConfPWTxt.setEditable(true);
        targetIPTxt.setText(dataBase.getStorageIP());
        targetPWTxt.setText(dataBase.getStoragePW());
        targetConfPWTxt.setText(dataBase.getStoragePW());

        // The target method and the target fields' editability both follow
        // getRetrieveDataFromTarget, matching what actionPerformed does on a click; setGrayFields
        // then updates the labels.
        retrieveFromTargetButton.setSelected(
            dataBase.getRetrieveDataFromTarget());
        configTargetManuallyButton.setSelected(
            !dataBase.getRetrieveDataFromTarget());
        targetIPTxt.setEditable(dataBase.getRetrieveDataFromTarget());
        targetPWTxt.setEditable(dataBase.getRetrieveDataFromTarget());
        targetConfPWTxt.setEditable(dataBase.getRetrieveDataFromTarget());
        setGrayFields();

        return true;
    }
    
    /**
     * Copies the form into the shared model and returns it. The model is first marked valid, then
     * each failed check shows a dialog and calls setInvalid with the same message. Checks continue
     * after a failure, so one call can raise several dialogs.
     */
    public wizardDataBase getDataBase(){
        dataBase.setValid();
        int slotNum = 0;

        // Target password match and target IP validity are checked only when retrieving from the
        // target; manual target entry skips both.
        if (retrieveFromTargetButton.isSelected() )	{
            dataBase.setRetrieveDataFromTarget(true);
                // Arrays.equals compares the two char arrays element by element, so two empty
                // passwords count as matching.
                if (!Arrays.equals(targetPWTxt.getPassword(),
                    targetConfPWTxt.getPassword() ) ) {
                    new MsgDialogBox("iSCSI Target Passwords Do Not Match.");
                    dataBase.setInvalid("iSCSI Target Passwords Do Not Match.");
                }
                if (!targetIPTxt.isValidIP() )	{
                    new MsgDialogBox("iSCSI Target IP Address Invalid.");
                    dataBase.setInvalid("iSCSI Target IP Address Invalid.");
                }
        }											
        else {
            dataBase.setRetrieveDataFromTarget(false);
        }
        // The three server-method flags are written as an exclusive set, with only the flag of the
        // selected button left true.
        if (retrieveFromServerButton.isSelected())	{
            dataBase.setRetrieveDataFromBladeCenter(true);

            dataBase.setRetrieveDataFromSingleBlade(false);
            dataBase.setConfigDataManually(false);
        }
        else if (configServerManuallyButton.isSelected())	{
            dataBase.setConfigDataManually(true);
            dataBase.setRetrieveDataFromBladeCenter(false);
            dataBase.setRetrieveDataFromSingleBlade(false);
        }
        else if (retrieveFromSingleBladeButton.isSelected())	{
            dataBase.setRetrieveDataFromSingleBlade(true);
            dataBase.setRetrieveDataFromBladeCenter(false);
            dataBase.setConfigDataManually(false);
            // Integer.valueOf throws NumberFormatException for empty, blank-padded or non-numeric
            // text, and the catch turns that into the invalid-slot message. A parsed value must
            // lie between 1 and getMaxBlades: if that returned 10, "0" and "11" would be rejected
            // and "3" accepted. The text, not the parsed number, is stored, so "03" is kept as
            // "03".
            try {
                slotNum = (Integer.valueOf(bladeSlotTxt.getText())).
                    intValue();
                if (slotNum < 1 || slotNum > dataBase.getMaxBlades())	{
                    new MsgDialogBox("Slot Number out of Range.");
                    dataBase.setInvalid("Slot Number out of Range.");
                }
                else
                    dataBase.setSingleBladeSlot(bladeSlotTxt.getText() );
            } catch (Exception bsne)	{
                new MsgDialogBox("Invalid Blade Slot Number.");
                dataBase.setInvalid("Invalid Blade Slot Number.");
            }
        }
        // Server password match and management IP validity are checked for every server method,
        // manual entry included.
        if (!Arrays.equals(serverPWTxt.getPassword(),
                            serverConfPWTxt.getPassword())) {
            new MsgDialogBox("Passwords Do Not Match.");
            dataBase.setInvalid("Passwords Do Not Match.");
        }
        if (!serverIPTxt.isValidIP()) {
            new MsgDialogBox("Management Module IP Address Invalid.");
            dataBase.setInvalid("Management Module IP Address Invalid.");
        }
        // Runs after all checks, so the entered values reach the model even when setInvalid was
        // called above; passwords are passed as the char arrays from getPassword.
        dataBase.setStorageIP(targetIPTxt.getText());
        dataBase.setStoragePW(targetPWTxt.getPassword());
        dataBase.setMMIP(serverIPTxt.getText());
        dataBase.setMMID(serverIDTxt.getText());
        dataBase.setMMPW(serverPWTxt.getPassword());
        return dataBase;
    }
   
    /**
     * Creates the target IP field on first call and seeds it from the model; once the constructor
     * has built targetIPTxt, this just returns that field.
     */
    protected IPTextField getTargetIPTxt(){

        if (targetIPTxt == null){
            targetIPTxt = new IPTextField("Target");
            targetIPTxt.setText(dataBase.getStorageIP());
        }
        return targetIPTxt;
    }
       
    /**
     * Builds the management-device box on first call, stacking the method buttons, the
     * single-blade row and serverInfo on the Y axis. Later calls return the same panel, which the
     * constructor relies on when it calls this twice.
     */
    protected JPanel getServerButtonsAndInfo(){
        if (serverButtonsAndInfo == null){
            serverButtonsAndInfo = new JPanel();
            serverButtonsAndInfo.setBorder(new TitledBorder("Management Device"));
            serverButtonsAndInfo.setLayout(new BoxLayout(serverButtonsAndInfo, BoxLayout.Y_AXIS));
            serverButtonsAndInfo.add(getServerMethodButtonsPanel());
            serverButtonsAndInfo.add(getRetrieveFromSingleBladePanel());
            serverButtonsAndInfo.add(getserverInfo());
        }
        return serverButtonsAndInfo;
    }
        
    /**
     * Puts the whole-server retrieve button and the manual-entry button in one row; the
     * single-blade button has its own row with the slot field.
     */
    protected JPanel getServerMethodButtonsPanel(){
        if (serverMethodButtonsPanel == null){
            serverMethodButtonsPanel = new JPanel();
            serverMethodButtonsPanel.add(getRetrieveFromServerButton());
            serverMethodButtonsPanel.add(getConfigserverManuallyButton());
        }
        return serverMethodButtonsPanel;
    }
   
    /**
     * Puts the single-blade button, the slot field and the slot label in one row; bladeSlotLbl
     * must already be constructed when this first runs.
     */
    protected JPanel getRetrieveFromSingleBladePanel(){
        if (retrieveFromSingleBladePanel == null){
            retrieveFromSingleBladePanel = new JPanel();
            retrieveFromSingleBladePanel.add(getRetrieveFromSingeserverButton());
            retrieveFromSingleBladePanel.add(getBladeSlotTxt());
            retrieveFromSingleBladePanel.add(bladeSlotLbl);
        }
        return retrieveFromSingleBladePanel;
    }
    
    /**
     * The first unlabeled button is replaced when serverType is 0 or 1; for any other value it is
     * kept without a label. Either way the button starts unselected and reports to
     * actionPerformed.
     */
    protected JRadioButton getRetrieveFromServerButton(){
        if (retrieveFromServerButton == null){
            retrieveFromServerButton = new JRadioButton();
            if ( serverType ==0)
                  retrieveFromServerButton = new JRadioButton("Retrieve Data from BladeCenter");
            else
                if (serverType ==1)
                    retrieveFromServerButton = new JRadioButton("Retrieve Data from Standalone Server");   
            retrieveFromServerButton.setSelected(false);
            retrieveFromServerButton.setActionCommand(retrieveFromServerButtonActionCommand);
            retrieveFromServerButton.addActionListener(this);
        }
        return retrieveFromServerButton;
    }

    /**
     * Manual entry is the default server method, consistent with the slot field starting read-only
     * in getBladeSlotTxt.
     */
    protected JRadioButton getConfigserverManuallyButton(){
        if (configServerManuallyButton == null){
            configServerManuallyButton = new JRadioButton();
            configServerManuallyButton = new JRadioButton("Enter Initiator Data Manually");
            configServerManuallyButton.setSelected(true);
            configServerManuallyButton.setActionCommand(configServerManuallyButtonActionCommand);
            configServerManuallyButton.addActionListener(this);
        }
        return configServerManuallyButton;
    }

    /**
     * Starts unselected; actionPerformed and setDataBase enable or disable it according to the
     * server type.
     */
    protected JRadioButton getRetrieveFromSingeserverButton(){
        if (retrieveFromSingleBladeButton == null){
            retrieveFromSingleBladeButton = new JRadioButton();
            retrieveFromSingleBladeButton = new JRadioButton("Retrieve Data from Selected Blade");
            retrieveFromSingleBladeButton.setSelected(false);
            retrieveFromSingleBladeButton.setActionCommand(retrieveFromSingleBladeButtonActionCommand);
            retrieveFromSingleBladeButton.addActionListener(this);
        }
        return retrieveFromSingleBladeButton;
    }

    /**
     * Creates the slot field 14 columns wide with a MaxLength(14) document. It starts read-only,
     * matching manual entry as the default method, and only single-blade retrieval makes it
     * editable.
     */
    protected NumericTextField getBladeSlotTxt(){
        if (bladeSlotTxt == null){
            bladeSlotTxt = new NumericTextField(14);    // HARDCODE
            bladeSlotTxt.setDocument(new MaxLength(14));  // HARDCODE
            bladeSlotTxt.setEditable(false);
        }
        return bladeSlotTxt;
    }


   
    /**
     * Creates an empty X-axis panel centred by 0.5 alignments, which the constructor then fills
     * with the server labels grid and fields grid.
     */
    protected JPanel getserverInfo(){
        if (serverInfo == null){
            serverInfo = new JPanel();
            serverInfo.setLayout(new BoxLayout(serverInfo, BoxLayout.X_AXIS));
           serverInfo.setAlignmentX((float)0.5);
           serverInfo.setAlignmentY((float)0.5);
        }
        return serverInfo;
    }


}
