/*
 * Builds the server page of the initiator wizard: a form of description, type, serial and (for
 * blades) slot fields, a grid of BootAttemptPane panels, and a list of server descriptions kept in
 * step, index for index, with the serversToCreate list. setDataBase loads the servers from
 * wizardDataBase and clears the form, while getDataBase writes the list back. Add/Update validates
 * the form and every pane, builds a Server with setTempServer, and either appends it or replaces
 * the entry whose description matches. Scan Server either reuses capability info stored on a
 * listed server or starts ReadServerCapability on a new thread, which logs in through ServerScan
 * and stores the result in serverCapability. serverCapability is the state shared with every pane,
 * which reads it to fill its port, slot/PFA and MAC choosers.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.scan.ServerScan;
import com.ibm.iSCSIWiz.serverobj.BootAttempt;
import com.ibm.iSCSIWiz.serverobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.utils.MaxLength;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.NumericTextField;
import com.ibm.iSCSIWiz.utils.PFA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * 	This frame displays server creation fields for entering a server's information
 */
public class ServerCreationFrame extends IscsiWizardBaseLayoutPanel implements ItemListener, ActionListener, KeyListener
{
	private static String FILENAME="com/ibm/iSCSIWiz/initiatorwizard/ServerCreationFrame.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN="06/12/26 02:56:52";
	/**
	 * Cleared by the first initialize call, so the identity line is printed once per class load
	 * rather than once per frame.
	 */
	private static boolean printversion=true;
	
	//Member Class Variables
	private JLabel descLbl;
		/**
		 * Each label and field pair keeps its accessibility relation set; initialize fills them at
		 * its end with LABEL_FOR and LABELED_BY links pointing at each other.
		 */
		AccessibleRelationSet descLblRelationSet;
    private JLabel serialLbl;
    	AccessibleRelationSet serialLblRelationSet;
    private JLabel typeLbl;
    	AccessibleRelationSet typeLblRelationSet;
    private JLabel slotLbl;
    	AccessibleRelationSet slotLblRelationSet;
    JTextField descTxt;
    	AccessibleRelationSet descTxtRelationSet;
    JTextField serialTxt;
    	AccessibleRelationSet serialTxtRelationSet;
    JTextField typeTxt;
    	AccessibleRelationSet typeTxtRelationSet;
    /**
     * Placed on the form only for blades (serverType 0); validateInput and scanServer parse its
     * text as an integer that must lie between 1 and dataBase.getMaxBlades().
     */
    NumericTextField slotTxt;
    	AccessibleRelationSet slotTxtRelationSet;
    
    /**
     * Holds only descriptions; item i stands for serversToCreate element i, an alignment that
     * removeServer and updateServer depend on when they use one index for both lists.
     */
    JList serverList;
    private DefaultListModel listModelServer;
    private JScrollPane serverScrollPane;
	
	private JCheckBox v1CheckBox;
	/**
	 * Action command of the checkbox built by getV1_v2Panel; actionPerformed accepts it and does
	 * nothing further.
	 */
	private String enableV1CheckBoxActionCommand = "forceV1";
	
	private JButton clearServerBtn;
	private static String clearBtnActionCommand = "clear";
	private JButton addServerBtn;
	private static String addBtnActionCommand = "add";
	private JButton removeServerBtn;
	private static String removeBtnActionCommand = "remove";
	private JButton scanServerBtn;
	private static String scanBtnActionCommand = "scan";
	
	private JPanel propertiesPane;
	private JPanel propertiesPaneLeft;
	private JPanel propertiesPaneRight;
	private JPanel propertiesPaneAll;
	/**
	 * One pane per boot attempt, Server.getMaxBootAttempts() in all; pane i reads and writes boot
	 * attempt i of the server being edited.
	 */
	BootAttemptPane[] arrayBootAttemptPanes;
	/**
	 * Row panels holding two attempt panes each, so the array length is half the attempt count
	 * rounded up.
	 */
	private JPanel[] propertiesPaneBootAttempts;
	private JPanel serverListPane;
	private JPanel serverCreationPaneRight;
	private JPanel serverCreationPaneLeft;
	
	//the Server objects about to be added to the list
	ArrayList serversToCreate;

	/**
	 * Null until setDataBase runs; the buttons, the panes and clearBtnAction all read it, so the
	 * frame needs its database before the page is used.
	 */
	wizardDataBase dataBase;
	private JPanel serverButtonPanel = null;
	private JPanel jPanelSpacer = null;
	private JPanel v1_v2Panel = null;
	
	/**
	 * Shared with every BootAttemptPane through its owner field; written by scanServer and by
	 * ReadServerCapability on its worker thread, and read fresh by the panes on each event. The
	 * panes treat null or zero length as having no capability info.
	 */
	CapabilitiesInfo serverCapability;	// the capabilities info for the selected blade/server
	
	/**
	 * Cached by getInitiatorWizardHelperJDialog after its first successful search up the component
	 * tree.
	 */
	private InitiatorWizardHelper waitFrameOwner = null;
	
	//server_type: Blade=0; Standalone=1;
	int serverType;
	
	/**
	 * BootAttemptPane Class
	 * 		This Class defines the panel in which boot attempt choices can be made
	 *         	
	 */
	static class BootAttemptPane extends JPanel implements ActionListener
	{
		/**
		 * UpLeft holds the labels and UpRight the matching choosers, each in a single-column grid,
		 * so row k of one lines up with row k of the other; the checkbox row sits below both.
		 */
		private JPanel propertiesPane, propertiesPaneUpLeft, propertiesPaneUpRight, propertiesPaneUp, propertiesPaneButtons, propertiesPaneCheckBox;
		private JLabel portNumLabel; 
			AccessibleRelationSet portNumLabelRelationSet;
		private JLabel dhcpLabel;
		private JCheckBox enableCheckBox;
		/**
		 * Every control gets its own action command string, so the one actionPerformed listener
		 * can tell the source apart by comparing strings.
		 */
		private String enableCheckBoxActionCommand = "enable CB";
		private JCheckBox manuallyInputCheckBox;
		private String manuallyInputCheckBoxActionCommand = "manuallyInputCheckBox"; 
		/**
		 * In automatic mode it holds "None" followed by "0" up to "n-1" for n initiators; in
		 * manual mode it is editable and holds one typed or loaded value.
		 */
		private JComboBox portNumChooser;		
			AccessibleRelationSet portNumChooserRelationSet;
		private String portNumChooserActionCommand = "portNumChooser";
		private JLabel initiatorLabel;
			AccessibleRelationSet initiatorLabelRelationSet;
		private JComboBox initiatorChooser;
			AccessibleRelationSet initiatorChooserRelationSet;
		private String initiatorChooserActionCommand = "initiatorChooser";
		private JLabel initiatorTypeLabel;
			AccessibleRelationSet initiatorTypeLabelRelationSet;
		private JComboBox initiatorTypeChooser;
			AccessibleRelationSet initiatorTypeChooserRelationSet;
		private String initiatorTypeChooserActionCommand = "initiatorTypeChooser";
		private JLabel slotPFALabel;
			AccessibleRelationSet slotPFALabelRelationSet;
		/**
		 * In automatic mode it holds "None" followed by one "slot,bus,device,function" string per
		 * initiator, in the same order as portNumChooser, so the handlers keep the two selection
		 * indices equal.
		 */
		private JComboBox slotPFAChooser;
			AccessibleRelationSet slotPFAChooserRelationSet;
		//spacer label and the label showing the format of the slot/PFA field
		private JLabel slotPFAInfoLabel_1, slotPFAInfoLabel_2;
		private String slotPFAChooserActionCommand = "slotPFAChooser";
		private JLabel macAddrLabel;
			AccessibleRelationSet macAddrLabelRelationSet;
		/**
		 * Filled with MAC strings only for version 2 capability info; otherwise it holds a lone
		 * "None" and is disabled.
		 */
		private JComboBox macAddrChooser;
			AccessibleRelationSet macAddrChooserRelationSet;
		private String macAddrChooserActionCommand = "macAddrChooser";
		private JRadioButton useDHCPButton;
		private String useDHCPButtonActionCommand = "use dhcp";
		private JRadioButton dontUseDHCPButton;
		private String dontUseDHCPButtonActionCommand = "dont use dhcp";
		private ButtonGroup dhcpButtonGroup;
		
		/**
		 * Zero-based; the border title and every message show attemptNum + 1, so pane 0 is
		 * labelled "Attempt 1".
		 */
		private int attemptNum;
		/**
		 * The last whole array passed to setSWInitiators or setHWInitiators; the chooser shows
		 * only the filtered descriptions, so chooser positions do not map onto this array.
		 */
		Initiator[] arrayInitiators;
		
		/**
		 * Four comma-separated runs of digits with nothing else; matches() must cover the whole
		 * text, so "3,0,1,0" passes while "3, 0,1,0", "3,0,1" or "-1,0,0,0" fail. The reluctant
		 * quantifiers still take every digit, because each group must be followed by a comma or
		 * the end.
		 */
		private static final String PFA_PATTERN = "(\\p{Digit}+?),(\\p{Digit}+?),(\\p{Digit}+?),(\\p{Digit}+?)";
		
		/**
		 * Read on each event for the frame's serverCapability and dataBase, so the pane always
		 * sees the frame's latest scan.
		 */
		private final ServerCreationFrame owner;
	    
		/**
		 * Builds the labels, the choosers, the hidden DHCP radio buttons and the Enabled and
		 * Manually Input checkboxes, registers this pane as the listener of each, links every
		 * label to its chooser for accessibility, and syncs the labels' gray state. Both
		 * checkboxes start selected and the initiator, port, slot/PFA and MAC choosers start
		 * empty.
		 */
		public BootAttemptPane(ServerCreationFrame frame, int attemptNum)
	    {
			this.owner = frame;
			
	    	this.attemptNum = attemptNum;
	    	//Create Panels
	    	propertiesPane = new JPanel(); //all propertice JPanels
	    	propertiesPane.setLayout(new BoxLayout(propertiesPane, BoxLayout.Y_AXIS)); //change to vertical panel
	    	propertiesPaneUpLeft = new JPanel(); //upper left panel
	    	propertiesPaneUpLeft.setLayout(new GridLayout(0,1)); //create a column for the JPanel
	    	propertiesPaneUpRight = new JPanel(); //upper right panel
	    	propertiesPaneUpRight.setLayout(new GridLayout(0,1)); //create a column for the JPanel
	    	propertiesPaneUp = new JPanel(); //a panel for both propertiesPaneUpLeft and propertiesPaneUpRight
	    	propertiesPaneUp.setLayout(new BoxLayout(propertiesPaneUp, BoxLayout.X_AXIS)); //Using BoxLayout allows a JLabel to be more vertically centered
	    	propertiesPaneButtons = new JPanel();	//panel for use dhcp buttons
	    	propertiesPaneButtons.setLayout(new BoxLayout(propertiesPaneButtons, BoxLayout.X_AXIS));	//change to horizontal panel
	    	propertiesPaneCheckBox = new JPanel();	//panel for the Enable and Manually Input checkboxes
	    	propertiesPaneCheckBox.setLayout(new BoxLayout(propertiesPaneCheckBox, BoxLayout.X_AXIS));	//change to horizontal panel
	    	
	    	//Create and Add JLabels to the JPanels for title identifiers
	    	initiatorTypeLabel = new JLabel("Initiator Type");
	    	initiatorLabel = new JLabel("Initiator ");
	    	portNumLabel = new JLabel("Port Index");
	    	slotPFALabel = new JLabel("Slot/PFA");
	    	//blank spacer label opposite the format label
	    	slotPFAInfoLabel_1 = new JLabel("      ");
	    	//shows the format of the slot/PFA field
	    	slotPFAInfoLabel_2 = new JLabel("Slot,Bus,Device,Function");
	    	macAddrLabel = new JLabel("MAC Addr");
	    	
	    	propertiesPaneUpLeft.add(initiatorTypeLabel);
	    	propertiesPaneUpLeft.add(initiatorLabel);
	    	propertiesPaneUpLeft.add(portNumLabel);
	    	propertiesPaneUpLeft.add(slotPFALabel);
	    	propertiesPaneUpLeft.add(slotPFAInfoLabel_1);
	    	propertiesPaneUpLeft.add(macAddrLabel);
		    
	    	initiatorTypeChooser = new JComboBox();
	    	initiatorTypeChooser.setPreferredSize(new Dimension(140, 20));
	    	initiatorTypeChooser.setEditable(false);
	    	initiatorTypeChooser.addItem("Software Initiator");
	    	initiatorTypeChooser.addItem("Hardware Initiator");
	    	// Selecting before the listener is added at the next step means this first selection
	    	// runs no handler, which matters because the type handler reads owner.dataBase.
	    	initiatorTypeChooser.setSelectedIndex(0);
	    	initiatorTypeChooser.setActionCommand(this.initiatorTypeChooserActionCommand);
			initiatorTypeChooser.addActionListener(this);
			
			initiatorChooser = new JComboBox();
			initiatorChooser.setEditable(false);
			initiatorChooser.setActionCommand(this.initiatorChooserActionCommand);
			initiatorChooser.addActionListener(this);
			
			portNumChooser = new JComboBox();
			portNumChooser.setEditable(false);
			portNumChooser.setActionCommand(this.portNumChooserActionCommand);
			portNumChooser.addActionListener(this);
			
			dhcpLabel = new JLabel("Use Full DHCP ");	//USE FULL DHCP
	    	propertiesPaneButtons.add(dhcpLabel);
			
			slotPFAChooser = new JComboBox();
			slotPFAChooser.setEditable(false);
			slotPFAChooser.setActionCommand(this.slotPFAChooserActionCommand);
			slotPFAChooser.addActionListener(this);
			
			//JComboBox: macAddrChooser
			//Disable the user from changing the value
			macAddrChooser = new JComboBox();
			macAddrChooser.setEditable(false);
			macAddrChooser.setActionCommand(this.macAddrChooserActionCommand);
			macAddrChooser.addActionListener(this);
			
			propertiesPaneUpRight.add(initiatorTypeChooser);
			propertiesPaneUpRight.add(initiatorChooser);
			propertiesPaneUpRight.add(portNumChooser);
			propertiesPaneUpRight.add(slotPFAChooser);
			propertiesPaneUpRight.add(slotPFAInfoLabel_2);
			propertiesPaneUpRight.add(macAddrChooser);
			
			// JRadioButton dhcpButton
			useDHCPButton = new JRadioButton("Yes");
			// "No" starts selected, so validateInput does not skip its initiator check for a fresh
			// pane.
			useDHCPButton.setSelected(false);
			useDHCPButton.setActionCommand(this.useDHCPButtonActionCommand);
			useDHCPButton.addActionListener(this);
	    	propertiesPaneButtons.add(useDHCPButton);	//Yes
			
			dontUseDHCPButton = new JRadioButton("No");
			dontUseDHCPButton.setSelected(true);
			dontUseDHCPButton.setActionCommand(this.dontUseDHCPButtonActionCommand);
			dontUseDHCPButton.addActionListener(this);
	    	propertiesPaneButtons.add(dontUseDHCPButton);	//No
	    	
	    	// The group makes Yes and No exclusive; useDHCPButton.isSelected() alone then decides
	    	// the full DHCP mode.
	    	dhcpButtonGroup = new ButtonGroup();
	    	dhcpButtonGroup.add(useDHCPButton);
	    	dhcpButtonGroup.add(dontUseDHCPButton);
	    	
			//Dhcp buttons start invisible
	    	useDHCPButton.setVisible(false);
	    	dontUseDHCPButton.setVisible(false);  	
	    	dhcpLabel.setVisible(false);
			
	    	//attempt selection checkbox
	    	//Default for enableCheckBox is on
	    	enableCheckBox = new JCheckBox("Enabled?", true);
	    	propertiesPaneCheckBox.add(enableCheckBox);
	    	enableCheckBox.setActionCommand(this.enableCheckBoxActionCommand);
	    	enableCheckBox.addActionListener(this);
	    	
	    	// Manually input slot and port number or slot/pfa
	    	// Default for the manuallyInputCheckBox is on.
	    	manuallyInputCheckBox = new JCheckBox("Manually Input", true);
	    	propertiesPaneCheckBox.add(manuallyInputCheckBox);
	    	manuallyInputCheckBox.setActionCommand(this.manuallyInputCheckBoxActionCommand);
	    	manuallyInputCheckBox.addActionListener(this);
	    	
	    	propertiesPaneUp.add(propertiesPaneUpLeft);
	    	propertiesPaneUp.add(propertiesPaneUpRight);
	    	propertiesPane.add(propertiesPaneUp);
	    	propertiesPane.add(propertiesPaneCheckBox);
			// The title uses attemptNum + 1, giving "Attempt 1" for the first pane.
			propertiesPane.setBorder
	    	(BorderFactory.createTitledBorder(
	    		    null, 
	    		    "Attempt " + (this.attemptNum + 1), 
	    		    TitledBorder.DEFAULT_JUSTIFICATION, 
	    		    TitledBorder.DEFAULT_POSITION, 
	    		    new Font("Dialog", Font.BOLD, 12), 
	    		    Color.black));
			//add component into the panel
	    	add(propertiesPane);
	    	
	    	//SET UP CONTROLLING COMPONENTS/LABELS FOR ACCESSIBILITY PLUG-IN REQUIREMENTS
	    	portNumLabelRelationSet 	= portNumLabel.getAccessibleContext().getAccessibleRelationSet();
			 portNumLabelRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, 	portNumChooser));
			 portNumChooserRelationSet 	= portNumChooser.getAccessibleContext().getAccessibleRelationSet();
			 portNumChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, portNumLabel));
			initiatorLabelRelationSet 	= initiatorLabel.getAccessibleContext().getAccessibleRelationSet();
			 initiatorLabelRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, 	initiatorChooser));
			 initiatorChooserRelationSet 	= initiatorChooser.getAccessibleContext().getAccessibleRelationSet();
			 initiatorChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, initiatorLabel));
			initiatorTypeLabelRelationSet 	= initiatorTypeLabel.getAccessibleContext().getAccessibleRelationSet();
			 initiatorTypeLabelRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, 	initiatorTypeChooser));
			 initiatorTypeChooserRelationSet 	= initiatorTypeChooser.getAccessibleContext().getAccessibleRelationSet();
			 initiatorTypeChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, initiatorTypeLabel));
			slotPFALabelRelationSet 	= slotPFALabel.getAccessibleContext().getAccessibleRelationSet();
			 slotPFALabelRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, 	slotPFAChooser));
			 slotPFAChooserRelationSet 	= slotPFAChooser.getAccessibleContext().getAccessibleRelationSet();
			 slotPFAChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, slotPFALabel));
			macAddrLabelRelationSet 	= macAddrLabel.getAccessibleContext().getAccessibleRelationSet();
			 macAddrLabelRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, 	macAddrChooser));
			 macAddrChooserRelationSet 	= macAddrChooser.getAccessibleContext().getAccessibleRelationSet();
			 macAddrChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, macAddrLabel));
			
			 // Labels start out matching their chooser's enabled state.
			 setGrayLabels();
	    }

		/**
		 * 	Methods to Interface with the user
		 */
		//itemStateChanged fires twice per selection change (deselect and select),
		//actionPerformed only once, so the choosers are handled here
		public void actionPerformed(ActionEvent event)
		{
			// Either DHCP choice leaves the initiator chooser non-editable, so only listed
			// initiator descriptions can be picked.
			if (useDHCPButtonActionCommand.equals(event.getActionCommand()))
			{
				initiatorChooser.setEditable(false);
			}
			else if (dontUseDHCPButtonActionCommand.equals(event.getActionCommand()))
			{
				initiatorChooser.setEditable(false);
			}
			else if (manuallyInputCheckBoxActionCommand.equals(event.getActionCommand()))
			{
				// Entering manual mode clears the port and slot/PFA lists and makes them editable
				// text fields; the MAC chooser shrinks to a disabled "None", since MACs come only
				// from capability info.
				if (manuallyInputCheckBox.isSelected())
				{
					//reset the input format
					portNumChooser.removeAllItems();
					slotPFAChooser.removeAllItems();
					macAddrChooser.removeAllItems();
					macAddrChooser.addItem("None");
					macAddrChooser.setSelectedIndex(0);
					macAddrChooser.setEnabled(false);
					
					portNumChooser.setEditable(true);
					slotPFAChooser.setEditable(true);;
				}
				else
				{
					//reset the input value to default values after deselect the manuallyInput Chechbox
					if (owner.serverCapability == null
									|| (owner.serverCapability.getCapabilityInfoLen() == 0))
					{
						// Automatic lists cannot be built without capability info, so the box is
						// put back on and the pane stays in manual mode; setSelected fires no
						// action event, so this handler is not re-entered.
						MsgDialogBox noServerCapabilityInfo = new MsgDialogBox("No capability information for selected Server, "
								+ "please press \"Scan Server\" to retrieve it first!");
						manuallyInputCheckBox.setSelected(true);
					}
					else
					{
						//for hw initiator
						if (initiatorTypeChooser.getSelectedItem().equals("Hardware Initiator"))
						{
							// Lists start with "None" at index 0, so capability entry i sits at
							// chooser index i + 1; with 2 hardware initiators the port items are
							// "None", "0", "1".
							portNumChooser.removeAllItems();							
							portNumChooser.addItem("None");
							for (int i = 0; i < owner.serverCapability.getNumHWInitiators(); i++)
							{
								portNumChooser.addItem(String.valueOf(i));
							}
							
							slotPFAChooser.removeAllItems();
							slotPFAChooser.addItem("None");
							int[] slotNumber = owner.serverCapability.getHWInitiatorSlot();
							PFA[] pfaNumber = owner.serverCapability.getHWInitiatorPFA();
							for (int i = 0; i < owner.serverCapability.getNumHWInitiators(); i++)
							{
								// Slot 3 with bus 0, device 1, function 0 becomes "3,0,1,0", the
								// format PFA_PATTERN accepts; the slot and PFA arrays must each
								// hold at least getNumHWInitiators() entries.
								String slotPFANumDisplay = String.valueOf(slotNumber[i]) + ","
								+ String.valueOf(pfaNumber[i].getBus()) + ","
								+ String.valueOf(pfaNumber[i].getDevice())  + ","
								+ String.valueOf(pfaNumber[i].getFunction());
								slotPFAChooser.addItem(slotPFANumDisplay);
							}
							
							portNumChooser.setSelectedItem("None");
							slotPFAChooser.setSelectedItem("None");
							
							// Only version 2 capability info carries MACs; for other versions the
							// MAC chooser keeps the items and disabled state the manual-mode
							// branch gave it.
							if (owner.serverCapability.getCapabilityVersion() == 2)
							{
								macAddrChooser.removeAllItems();
								macAddrChooser.addItem("None");
								ArrayList allHWMAC = owner.serverCapability.getAllHWMAC();
								for (int i = 0; i < allHWMAC.size(); i++)
								{
									macAddrChooser.addItem((String)allHWMAC.get(i));
								}
								macAddrChooser.setSelectedItem("None");
								macAddrChooser.setEnabled(true);
							}
							
							// Automatic lists are not editable, so only listed ports and slot/PFA
							// strings can be chosen.
							portNumChooser.setEditable(false);
							slotPFAChooser.setEditable(false);
						}
						//for sw initator
						else if (initiatorTypeChooser.getSelectedItem().equals("Software Initiator"))
						{
							portNumChooser.removeAllItems();
							portNumChooser.addItem("None");
							for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
							{
								portNumChooser.addItem(String.valueOf(i));
							}
							
							slotPFAChooser.removeAllItems();
							slotPFAChooser.addItem("None");
							int[] slotNumber = owner.serverCapability.getSWInitiatorSlot();
							PFA[] pfaNumber = owner.serverCapability.getSWInitiatorPFA();
							for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
							{
								String slotPFANumDisplay = String.valueOf(slotNumber[i]) + ","
								+ String.valueOf(pfaNumber[i].getBus()) + ","
								+ String.valueOf(pfaNumber[i].getDevice())  + ","
								+ String.valueOf(pfaNumber[i].getFunction());
								slotPFAChooser.addItem(slotPFANumDisplay);
							}
							
							portNumChooser.setSelectedItem("None");
							slotPFAChooser.setSelectedItem("None");
							
							if (owner.serverCapability.getCapabilityVersion() == 2)
							{
								macAddrChooser.removeAllItems();
								macAddrChooser.addItem("None");
								ArrayList allSWMAC = owner.serverCapability.getAllSWMAC();
								for (int i = 0; i < allSWMAC.size(); i++)
								{
									macAddrChooser.addItem((String)allSWMAC.get(i));
								}
								macAddrChooser.setSelectedItem("None");
								macAddrChooser.setEnabled(true);
							}
							
							portNumChooser.setEditable(false);
							slotPFAChooser.setEditable(false);
						}
					}							
				}			
			}
			else if (enableCheckBoxActionCommand.equals(event.getActionCommand()))
			{
				// When full DHCP is chosen, only the radio buttons come back and the choosers stay
				// disabled; otherwise every chooser is re-enabled and the port and slot/PFA fields
				// are editable only in manual mode.
				if (enableCheckBox.isSelected())	//if box is selected
				{
					if (useDHCPButton.isSelected())
					{
						initiatorChooser.setEditable(false);
						useDHCPButton.setEnabled(true);
						dontUseDHCPButton.setEnabled(true);
					}
					else
					{
						initiatorTypeChooser.setEnabled(true);
						initiatorChooser.setEnabled(true);
						portNumChooser.setEnabled(true);
						slotPFAChooser.setEnabled(true);
						manuallyInputCheckBox.setEnabled(true);
						if (manuallyInputCheckBox.isSelected())
						{
							portNumChooser.setEditable(true);
							slotPFAChooser.setEditable(true);;
						}
						else
						{
							portNumChooser.setEditable(false);
							slotPFAChooser.setEditable(false);
						}
						useDHCPButton.setEnabled(true);
						dontUseDHCPButton.setEnabled(true);
						//the MAC chooser is only enabled for version 2 capability info
						if (owner.serverCapability == null ||
								(owner.serverCapability.getCapabilityInfoLen() == 0))
						{
							macAddrChooser.setEnabled(false);
						}
						else
						{
							if (owner.serverCapability.getCapabilityVersion() == 1)
							{
								macAddrChooser.setEnabled(false);;
							}
							else if (owner.serverCapability.getCapabilityVersion() == 2)
							{
								macAddrChooser.setEnabled(true);
							}
						}
					}					
				}
				else	//if the enableCheckBox is not selected, all the related items should be disable
				{
					// A disabled attempt has every chooser and the manual box disabled and nothing
					// editable, which getSelectedValues and validateInput rely on when they read
					// only the Enabled box.
					initiatorTypeChooser.setEnabled(false);
					initiatorChooser.setEnabled(false);
					portNumChooser.setEnabled(false);
					slotPFAChooser.setEnabled(false);
					macAddrChooser.setEnabled(false);
					manuallyInputCheckBox.setEnabled(false);
					portNumChooser.setEditable(false);
					slotPFAChooser.setEditable(false);
					
					useDHCPButton.setEnabled(false);
					dontUseDHCPButton.setEnabled(false);
				}
			}
			else if (initiatorTypeChooserActionCommand.equals(event.getActionCommand()))
			{
				//Without capability info only the initiator list is reset;
				//portNumChooser and slotPFAChooser are left as they are.
				if (owner.serverCapability == null
						|| (owner.serverCapability.getCapabilityInfoLen() == 0))
				{
					Initiator[] arrayInitiators = owner.dataBase.getInitiators();
					if (initiatorTypeChooser.getSelectedItem().equals("Hardware Initiator"))
					{
						setHWInitiators(arrayInitiators);
						initiatorChooser.setSelectedItem("None");
					}
					else if (initiatorTypeChooser.getSelectedItem().equals("Software Initiator"))
					{
						setSWInitiators(arrayInitiators);
						initiatorChooser.setSelectedItem("None");
					}
				}
				else
				{
					Initiator[] arrayInitiators = owner.dataBase.getInitiators();
					if (initiatorTypeChooser.getSelectedItem().equals("Hardware Initiator"))
					{
						setHWInitiators(arrayInitiators);
						initiatorChooser.setSelectedItem("None");
						// In automatic mode the port, slot/PFA and (for version 2) MAC lists are
						// rebuilt for the new type, all reset to "None"; in manual mode the typed
						// values are kept.
						if (!manuallyInputCheckBox.isSelected())
						{
							portNumChooser.removeAllItems();							
							portNumChooser.addItem("None");
							for (int i = 0; i < owner.serverCapability.getNumHWInitiators(); i++)
							{
								portNumChooser.addItem(String.valueOf(i));
							}
							
							slotPFAChooser.removeAllItems();
							slotPFAChooser.addItem("None");
							int[] slotNumber = owner.serverCapability.getHWInitiatorSlot();
							PFA[] pfaNumber = owner.serverCapability.getHWInitiatorPFA();
							for (int i = 0; i < owner.serverCapability.getNumHWInitiators(); i++)
							{
								String slotPFANumDisplay = String.valueOf(slotNumber[i]) + ","
								+ String.valueOf(pfaNumber[i].getBus()) + ","
								+ String.valueOf(pfaNumber[i].getDevice())  + ","
								+ String.valueOf(pfaNumber[i].getFunction());
								slotPFAChooser.addItem(slotPFANumDisplay);
							}
							
							portNumChooser.setSelectedItem("None");
							slotPFAChooser.setSelectedItem("None");
							
							if (owner.serverCapability.getCapabilityVersion() == 2)
							{
								macAddrChooser.removeAllItems();
								macAddrChooser.addItem("None");
								ArrayList allHWMAC = owner.serverCapability.getAllHWMAC();
								for (int i = 0; i < allHWMAC.size(); i++)
								{
									macAddrChooser.addItem((String)allHWMAC.get(i));
								}
								macAddrChooser.setSelectedItem("None");
							}
						}
					}
					else if (initiatorTypeChooser.getSelectedItem().equals("Software Initiator"))
					{
						setSWInitiators(arrayInitiators);
						initiatorChooser.setSelectedItem("None");
						if (!manuallyInputCheckBox.isSelected())
						{
							portNumChooser.removeAllItems();							
							portNumChooser.addItem("None");
							for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
							{
								portNumChooser.addItem(String.valueOf(i));
							}
							
							slotPFAChooser.removeAllItems();
							slotPFAChooser.addItem("None");
							int[] slotNumber = owner.serverCapability.getSWInitiatorSlot();
							PFA[] pfaNumber = owner.serverCapability.getSWInitiatorPFA();
							for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
							{
								String slotPFANumDisplay = String.valueOf(slotNumber[i]) + ","
								+ String.valueOf(pfaNumber[i].getBus()) + ","
								+ String.valueOf(pfaNumber[i].getDevice())  + ","
								+ String.valueOf(pfaNumber[i].getFunction());
								slotPFAChooser.addItem(slotPFANumDisplay);
							}
							
							portNumChooser.setSelectedItem("None");
							slotPFAChooser.setSelectedItem("None");
							
							if (owner.serverCapability.getCapabilityVersion() == 2)
							{
								macAddrChooser.removeAllItems();
								macAddrChooser.addItem("None");
								ArrayList allSWMAC = owner.serverCapability.getAllSWMAC();
								for (int i = 0; i < allSWMAC.size(); i++)
								{
									macAddrChooser.addItem((String)allSWMAC.get(i));
								}
								macAddrChooser.setSelectedItem("None");
							}
						}
					}					
				}
			}
			else if (initiatorChooserActionCommand.equals(event.getActionCommand()))
			{
				//No need to process this case.
			}
			else if (portNumChooserActionCommand.equals(event.getActionCommand()))
			{
				// Port and slot/PFA lists share the "None"-first order, so choosing a port selects
				// the slot/PFA string at the same index; e.g. port "1" is index 2, selecting the
				// second slot/PFA entry. With fewer than two items there is only "None" or
				// nothing, so nothing is synced.
				if (owner.serverCapability == null
						|| manuallyInputCheckBox.isSelected())
				{
					//no need to process, keep the original value.
				}
				else
				{
					if (owner.serverCapability.getCapabilityVersion() == 1)
					{
						//when there is no input, keep the original value;
						if (portNumChooser.getItemCount() <= 1 || slotPFAChooser.getItemCount() <= 1)
						{
							//no processing
						}
						else
						{
							slotPFAChooser.setSelectedIndex(portNumChooser.getSelectedIndex());
						}
					}
					else if (owner.serverCapability.getCapabilityVersion() == 2)
					{
						if (portNumChooser.getItemCount() <= 1 || slotPFAChooser.getItemCount() <= 1)
						{
							//no processing
						}
						else
						{
							slotPFAChooser.setSelectedIndex(portNumChooser.getSelectedIndex());
							// A "None" port resets the MAC to "None" as well, provided the MAC
							// chooser has any items.
							if (portNumChooser.getSelectedItem().equals("None"))
							{
								if (macAddrChooser.getItemCount() != 0)
								{
									macAddrChooser.setSelectedItem("None");
								}
							}			
							else
							{
								//the first element in the comboBox is "None",
								//so a chooser index is always (arrayIndex + 1).
								if (initiatorTypeChooser.getSelectedItem().equals("Software Initiator"))
								{
									// The port text is the zero-based initiator index, so "1"
									// reads element 1 of the PFA array. The MAC chooser is set to
									// "None" first because a non-editable JComboBox ignores an
									// item it does not contain, so "None" stays if the found MAC
									// string is not listed.
									int portIndex = (new Integer(portNumChooser.getSelectedItem().toString())).intValue();
									PFA pfa = owner.serverCapability.getSWInitiatorPFA()[portIndex];
									String macAddress = owner.serverCapability.getMACByPFA(pfa);
									if (macAddrChooser.getItemCount() != 0)
									{
										macAddrChooser.setSelectedItem("None");
										macAddrChooser.setSelectedItem(macAddress);
									}
								}
								else
								{
									int portIndex = (new Integer(portNumChooser.getSelectedItem().toString())).intValue();
									PFA pfa = owner.serverCapability.getHWInitiatorPFA()[portIndex];
									String macAddress = owner.serverCapability.getMACByPFA(pfa);
									if (macAddrChooser.getItemCount() != 0)
									{
										macAddrChooser.setSelectedItem("None");
										macAddrChooser.setSelectedItem(macAddress);
									}							
								}
							}
						}
					}
				}
			}
			else if (slotPFAChooserActionCommand.equals(event.getActionCommand()))
			{
				if (owner.serverCapability == null
						|| manuallyInputCheckBox.isSelected())
				{
					//no need to process, keep the original value.
				}
				else
				{
					// Mirror of the port handler: the slot/PFA index is copied to the port
					// chooser, and for version 2 info the MAC is looked up from the PFA of that
					// port.
					if (owner.serverCapability.getCapabilityVersion() == 1)
					{
						if (portNumChooser.getItemCount() <= 1 || slotPFAChooser.getItemCount() <= 1)
						{
							//no processing
						}
						else
						{
							portNumChooser.setSelectedIndex(slotPFAChooser.getSelectedIndex());
						}
					}
					else if (owner.serverCapability.getCapabilityVersion() == 2)
					{
						if (portNumChooser.getItemCount() <= 1 || slotPFAChooser.getItemCount() <= 1)
						{
							//no processing
						}
						else
						{
							portNumChooser.setSelectedIndex(slotPFAChooser.getSelectedIndex());
							if (portNumChooser.getSelectedItem().equals("None"))
							{
								if (macAddrChooser.getItemCount() != 0)
								{
									macAddrChooser.setSelectedItem("None");
								}
							}			
							else
							{
								//the first element in the comboBox is "None",
								//so a chooser index is always (arrayIndex + 1).
								if (initiatorTypeChooser.getSelectedItem().equals("Software Initiator"))
								{
									int portIndex = (new Integer(portNumChooser.getSelectedItem().toString())).intValue();
									PFA pfa = owner.serverCapability.getSWInitiatorPFA()[portIndex];
									String macAddress = owner.serverCapability.getMACByPFA(pfa);
									if (macAddrChooser.getItemCount() != 0)
									{
										macAddrChooser.setSelectedItem("None");
										macAddrChooser.setSelectedItem(macAddress);
									}
								}
								else
								{
									int portIndex = (new Integer(portNumChooser.getSelectedItem().toString())).intValue();
									PFA pfa = owner.serverCapability.getHWInitiatorPFA()[portIndex];
									String macAddress = owner.serverCapability.getMACByPFA(pfa);
									if (macAddrChooser.getItemCount() != 0)
									{
										macAddrChooser.setSelectedItem("None");
										macAddrChooser.setSelectedItem(macAddress);
									}							
								}
							}
						}
					}
				}
			}
			//macAddrChooser action will trigger reset value for portNumChooser and slotPFAChooser
			else if (macAddrChooserActionCommand.equals(event.getActionCommand()))
			{
				// Version 1 info has no MAC list, so in that case the MAC chooser drives nothing.
				if (owner.serverCapability == null
						|| manuallyInputCheckBox.isSelected()
						|| owner.serverCapability.getCapabilityVersion() == 1)
				{
					//no need to process, keep the original value.
				}
				else if (owner.serverCapability.getCapabilityVersion() == 2)
				{
					if (macAddrChooser.getItemCount() <= 1
							|| portNumChooser.getItemCount() <= 1 || slotPFAChooser.getItemCount() <= 1)
					{
						//no processing
					}
					else
					{
						// Choosing "None" as the MAC leaves the port and slot/PFA selections where
						// they are.
						if (macAddrChooser.getSelectedItem().equals("None"))
						{
							return;
						}
						// getPFAByMAC gives a PFA; the first initiator whose bus, device and
						// function all equal it supplies index i, and both lists select item i +
						// 1. The slot number is not compared. The software branch returns after
						// its match, the hardware branch breaks and reaches the setGrayLabels call
						// below.
						PFA pfa = owner.serverCapability.getPFAByMAC((macAddrChooser.getSelectedItem().toString()));
						if (initiatorTypeChooser.getSelectedItem().equals("Software Initiator"))
						{
							for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
							{
								if (pfa.getBus() == owner.serverCapability.getSWInitiatorPFA()[i].getBus()
										&&pfa.getDevice() == owner.serverCapability.getSWInitiatorPFA()[i].getDevice()
										&&pfa.getFunction() == owner.serverCapability.getSWInitiatorPFA()[i].getFunction())
								{
									portNumChooser.setSelectedIndex(i+1);
									slotPFAChooser.setSelectedIndex(i+1);
									setGrayLabels();
									return;
								}
							}
						}
						else
						{
							for (int i = 0; i < owner.serverCapability.getNumHWInitiators(); i++)
							{
								if (pfa.getBus() == owner.serverCapability.getHWInitiatorPFA()[i].getBus()
										&&pfa.getDevice() == owner.serverCapability.getHWInitiatorPFA()[i].getDevice()
										&&pfa.getFunction() == owner.serverCapability.getHWInitiatorPFA()[i].getFunction())
								{
									portNumChooser.setSelectedIndex(i+1);
									slotPFAChooser.setSelectedIndex(i+1);
									break;
								}		
							}
						}
					}
				}
			}
			
			// Runs after every handled event, so each label's gray state follows its chooser's
			// enabled state.
			setGrayLabels();
		}
		/**
		 * Forgets the stored array and leaves the chooser with no items, not even "None".
		 */
		public boolean removeAllInitiators()
		{
			arrayInitiators = null;
			initiatorChooser.removeAllItems();
			return true;
		}
		/**
		 * Fills the chooser with "None" followed by the description of each initiator whose
		 * getHWInitiator() is false, in array order; the array and its elements must be non-null.
		 * The whole array is stored, not the filtered subset.
		 */
		public boolean setSWInitiators(Initiator[] arrayInitiators)
		{
			this.arrayInitiators = arrayInitiators;
			initiatorChooser.removeAllItems();
			initiatorChooser.addItem("None");
				
			for (int i = 0; i < this.arrayInitiators.length; i++)
			{
				if (!this.arrayInitiators[i].getHWInitiator())
				{
					initiatorChooser.addItem(this.arrayInitiators[i].getDesc());
				}
			}
			
			initiatorChooser.setSelectedItem("None");
			return true;
		}
		/**
		 * Same as setSWInitiators but keeps only initiators whose getHWInitiator() is true.
		 */
		public boolean setHWInitiators(Initiator[] arrayInitiators)
		{
			this.arrayInitiators = arrayInitiators;
			initiatorChooser.removeAllItems();
			initiatorChooser.addItem("None");
			for (int i = 0; i < this.arrayInitiators.length; i++)
			{
				if (this.arrayInitiators[i].getHWInitiator())
				{
					initiatorChooser.addItem(this.arrayInitiators[i].getDesc());
				}
			}
			initiatorChooser.setSelectedItem("None");
			return true;
		}
		/**
		 *  Sets all predefined values for this boot attempt
		 */
		public boolean setDefaultValues()
		{
			// Does nothing when serverCapability is null; otherwise puts the pane into automatic
			// software-initiator mode with every chooser at "None". ReadServerCapability calls
			// this on every pane after a successful scan.
			if (owner.serverCapability != null)
			{
				initiatorTypeChooser.setSelectedItem("Software Initiator");
				setSWInitiators(owner.dataBase.getInitiators());
				initiatorChooser.setSelectedItem("None");
				
				portNumChooser.removeAllItems();							
				portNumChooser.addItem("None");
				for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
				{
					portNumChooser.addItem(String.valueOf(i));
				}
				
				slotPFAChooser.removeAllItems();
				slotPFAChooser.addItem("None");
				int[] slotNumber = owner.serverCapability.getSWInitiatorSlot();
				PFA[] pfaNumber = owner.serverCapability.getSWInitiatorPFA();
				for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
				{
					String slotPFANumDisplay = String.valueOf(slotNumber[i]) + ","
					+ String.valueOf(pfaNumber[i].getBus()) + ","
					+ String.valueOf(pfaNumber[i].getDevice())  + ","
					+ String.valueOf(pfaNumber[i].getFunction());
					slotPFAChooser.addItem(slotPFANumDisplay);
				}
				
				portNumChooser.setSelectedItem("None");
				slotPFAChooser.setSelectedItem("None");
				
				if (owner.serverCapability.getCapabilityVersion() == 2)
				{
					macAddrChooser.removeAllItems();
					macAddrChooser.addItem("None");
					ArrayList allSWMAC = owner.serverCapability.getAllSWMAC();
					for (int i = 0; i < allSWMAC.size(); i++)
					{
						macAddrChooser.addItem((String)allSWMAC.get(i));
					}
					macAddrChooser.setSelectedItem("None");
					macAddrChooser.setEnabled(true);
				}else
				{
					macAddrChooser.removeAllItems();
					macAddrChooser.addItem("None");
					macAddrChooser.setSelectedItem("None");
					macAddrChooser.setEnabled(false);
				}
				
				portNumChooser.setEditable(false);
				slotPFAChooser.setEditable(false);
				// setSelected fires no action event, so the manual-mode handler does not run and
				// the automatic lists built above remain.
				manuallyInputCheckBox.setSelected(false);
			}
			return true;
		}
		
		/**
		 * 	Sets the panel fields from the given boot attempt
		 *  @param		The boot attempt to read from
		 *	@return		Success or Failure
		 */
		public boolean setSelectedValues(BootAttempt serverBootAttempt)
		{
			if (serverBootAttempt == null)
			{
				return false;
			}
			String inputInitiatorID = serverBootAttempt.getInitiatorID();
			//If the initiator exists, then set according to the value in the boot attempt
			if (inputInitiatorID != null && owner.dataBase.getInitiatorByID(inputInitiatorID) != null)
			{
				//get HW initiator or SW initiator by ID
				Initiator initObj_bootAttempt = owner.dataBase.getInitiatorByID(inputInitiatorID);
				Initiator[] arrayInitiators = owner.dataBase.getInitiators();
				
				if (initObj_bootAttempt.getHWInitiator())					
				{
					initiatorTypeChooser.setSelectedItem("Hardware Initiator");
					setHWInitiators(arrayInitiators);
					initiatorChooser.setSelectedItem(initObj_bootAttempt.getDesc());
					// Automatic mode reads serverCapability without checking it, so an attempt
					// stored with manual input off needs capability info loaded before it is
					// shown.
					if (!serverBootAttempt.getManuallyInput())
					{
						portNumChooser.removeAllItems();							
						portNumChooser.addItem("None");
						portNumChooser.setEditable(false);
						for (int i = 0; i < owner.serverCapability.getNumHWInitiators(); i++)
						{
							portNumChooser.addItem(String.valueOf(i));
						}
						
						slotPFAChooser.removeAllItems();
						slotPFAChooser.addItem("None");
						slotPFAChooser.setEditable(false);
						int[] slotNumber = owner.serverCapability.getHWInitiatorSlot();
						PFA[] pfaNumber = owner.serverCapability.getHWInitiatorPFA();
						for (int i = 0; i < owner.serverCapability.getNumHWInitiators(); i++)
						{
							String slotPFANumDisplay = String.valueOf(slotNumber[i]) + ","
							+ String.valueOf(pfaNumber[i].getBus()) + ","
							+ String.valueOf(pfaNumber[i].getDevice())  + ","
							+ String.valueOf(pfaNumber[i].getFunction());
							slotPFAChooser.addItem(slotPFANumDisplay);
						}
						
						// Becomes 1 when the stored slot and bus, device and function all match an
						// initiator; such a slot/PFA match takes priority over the stored port
						// number.
						int origPos = 0;
						if (serverBootAttempt.getIndexByPFA())
						{
							int locationSlotNum = serverBootAttempt.getLocationSlotNum();
							int pfaBus = serverBootAttempt.getPfaBusNum();
							int pfaDev = serverBootAttempt.getPfaDevNum();
							int pfaFunc = serverBootAttempt.getPfaFuncNum();
							for (int i = 0; i < owner.serverCapability.getNumHWInitiators(); i++)
							{
								if (locationSlotNum == owner.serverCapability.getHWInitiatorSlot()[i]
								    && pfaBus == owner.serverCapability.getHWInitiatorPFA()[i].getBus()
								    && pfaDev == owner.serverCapability.getHWInitiatorPFA()[i].getDevice()
								    && pfaFunc ==	owner.serverCapability.getHWInitiatorPFA()[i].getFunction())
								{
									origPos = 1;
									portNumChooser.setSelectedIndex(i+1);
									slotPFAChooser.setSelectedIndex(i+1);
									break;
								}
							}
						}
						
						// Falls back to the stored port when the attempt is not indexed by PFA or
						// no PFA matched. Port -1 means none; with 2 hardware initiators, port 1
						// selects index 2, while port 2 or -2 passes a message to MsgDialogBox and
						// leaves both lists at "None".
						if ((!serverBootAttempt.getIndexByPFA()) || (origPos == 0))
						{
							if (serverBootAttempt.getPortNum() < -1
									||  serverBootAttempt.getPortNum() >= owner.serverCapability.getNumHWInitiators())
							{
								MsgDialogBox invalidSlotPFA = new MsgDialogBox("Invalid Port or Slot/PFA for Boot Attempt "
										+ String.valueOf(serverBootAttempt.getAttemptNum()) + ".");
								portNumChooser.setSelectedItem("None");
								slotPFAChooser.setSelectedItem("None");
							}								
							else
							{
								//the first element in the comboBox is "None",
								//so a chooser index is always (arrayIndex + 1).
								if (serverBootAttempt.getPortNum() == -1)
								{
									portNumChooser.setSelectedItem("None");
									slotPFAChooser.setSelectedItem("None");
								}
								else						
								{
									portNumChooser.setSelectedIndex(serverBootAttempt.getPortNum() + 1);
									slotPFAChooser.setSelectedIndex(serverBootAttempt.getPortNum() + 1);
								}
							}
						}
						
						if (owner.serverCapability.getCapabilityVersion() == 2)
						{
							macAddrChooser.removeAllItems();
							macAddrChooser.addItem("None");
							ArrayList allHWMAC = owner.serverCapability.getAllHWMAC();
							for (int i = 0; i < allHWMAC.size(); i++)
							{
								macAddrChooser.addItem((String)allHWMAC.get(i));
							}
							
							// The MAC follows the port: "None" for no port, otherwise the MAC of
							// that initiator's PFA, kept at "None" when the MAC string is not
							// among the items.
							if (portNumChooser.getSelectedItem().equals("None"))
							{
								macAddrChooser.setSelectedItem("None");
							}
							else
							{
								int portIndex = (new Integer(portNumChooser.getSelectedItem().toString())).intValue();
								PFA pfa = owner.serverCapability.getHWInitiatorPFA()[portIndex];
								String macAddress = owner.serverCapability.getMACByPFA(pfa);
								macAddrChooser.setSelectedItem("None");
								macAddrChooser.setSelectedItem(macAddress);
							}									
						}
						else
						{
							//for none-version2 capability
							macAddrChooser.removeAllItems();
							macAddrChooser.addItem("None");
							macAddrChooser.setSelectedItem("None");
							macAddrChooser.setEnabled(false);
						}
					}
					else
					{
						//reset the input format
						portNumChooser.removeAllItems();
						portNumChooser.setEditable(true);
						//a port number of -1 is shown as an empty field
						String bootAttemptPortNum;
						if (serverBootAttempt.getPortNum() == -1)
						{
							bootAttemptPortNum = "";
						}
						else
						{
							bootAttemptPortNum = String.valueOf(serverBootAttempt.getPortNum());
						}
						portNumChooser.addItem(bootAttemptPortNum);	
						portNumChooser.setSelectedIndex(0);
						
						//reset the input format
						slotPFAChooser.removeAllItems();
						slotPFAChooser.setEditable(true);
						String slotPFAString;
						if (serverBootAttempt.getLocationSlotNum() == -1
								|| serverBootAttempt.getPfaBusNum() == -1
								|| serverBootAttempt.getPfaDevNum() == -1
								|| serverBootAttempt.getPfaFuncNum() == -1)
						{
							slotPFAString = "";
						}
						else
						{
							slotPFAString = String.valueOf(serverBootAttempt.getLocationSlotNum())
										+ "," + String.valueOf(serverBootAttempt.getPfaBusNum())
										+ "," + String.valueOf(serverBootAttempt.getPfaDevNum())
										+ "," + String.valueOf(serverBootAttempt.getPfaFuncNum());
						}
						slotPFAChooser.addItem(slotPFAString);
						slotPFAChooser.setSelectedIndex(0);
						
						macAddrChooser.removeAllItems();
						macAddrChooser.addItem("None");
						macAddrChooser.setSelectedItem("None");
						macAddrChooser.setEnabled(false);
					}
				}
				else
				{
					// Same steps as the hardware branch, using the software initiator counts,
					// slots and PFAs.
					initiatorTypeChooser.setSelectedItem("Software Initiator");
					setSWInitiators(arrayInitiators);
					initiatorChooser.setSelectedItem(initObj_bootAttempt.getDesc());
					if (!serverBootAttempt.getManuallyInput())
					{
						portNumChooser.removeAllItems();							
						portNumChooser.addItem("None");
						portNumChooser.setEditable(false);
						for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
						{
							portNumChooser.addItem(String.valueOf(i));
						}
						
						slotPFAChooser.removeAllItems();
						slotPFAChooser.addItem("None");
						slotPFAChooser.setEditable(false);
						int[] slotNumber = owner.serverCapability.getSWInitiatorSlot();
						PFA[] pfaNumber = owner.serverCapability.getSWInitiatorPFA();
						for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
						{
							String slotPFANumDisplay = String.valueOf(slotNumber[i]) + ","
							+ String.valueOf(pfaNumber[i].getBus()) + ","
							+ String.valueOf(pfaNumber[i].getDevice())  + ","
							+ String.valueOf(pfaNumber[i].getFunction());
							slotPFAChooser.addItem(slotPFANumDisplay);
						}
						int origPos = 0;
						if (serverBootAttempt.getIndexByPFA())
						{
							int locationSlotNum = serverBootAttempt.getLocationSlotNum();
							int pfaBus = serverBootAttempt.getPfaBusNum();
							int pfaDev = serverBootAttempt.getPfaDevNum();
							int pfaFunc = serverBootAttempt.getPfaFuncNum();
							for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
							{
								if (locationSlotNum == owner.serverCapability.getSWInitiatorSlot()[i]
								    && pfaBus == owner.serverCapability.getSWInitiatorPFA()[i].getBus()
								    && pfaDev == owner.serverCapability.getSWInitiatorPFA()[i].getDevice()
								    && pfaFunc ==	owner.serverCapability.getSWInitiatorPFA()[i].getFunction())
								{
									origPos = 1;
									portNumChooser.setSelectedIndex(i+1);
									slotPFAChooser.setSelectedIndex(i+1);
									break;
								}
							}
						}
						if ((!serverBootAttempt.getIndexByPFA()) || origPos == 0)
						{
							if (serverBootAttempt.getPortNum() < -1 ||  serverBootAttempt.getPortNum() >= owner.serverCapability.getNumSWInitiators())
							{
								MsgDialogBox invalidSlotPFA = new MsgDialogBox("Invalid Port or Slot/PFA for Boot Attempt "
										+ String.valueOf(serverBootAttempt.getAttemptNum()) + ".");
								portNumChooser.setSelectedItem("None");
								slotPFAChooser.setSelectedItem("None");
							}								
							else
							{
								//the first element in the comboBox is "None",
								//so a chooser index is always (arrayIndex + 1).
								if (serverBootAttempt.getPortNum() == -1)
								{
									portNumChooser.setSelectedItem("None");
									slotPFAChooser.setSelectedItem("None");
								}
								else						
								{
									portNumChooser.setSelectedIndex(serverBootAttempt.getPortNum() + 1);
									slotPFAChooser.setSelectedIndex(serverBootAttempt.getPortNum() + 1);
								}
							}
						}						
						if (owner.serverCapability.getCapabilityVersion() == 2)
						{
							macAddrChooser.removeAllItems();
							macAddrChooser.addItem("None");
							ArrayList allSWMAC = owner.serverCapability.getAllSWMAC();
							for (int i = 0; i < allSWMAC.size(); i++)
							{
								macAddrChooser.addItem((String)allSWMAC.get(i));
							}
							
							//if no port is selected the MAC is "None",
							//otherwise the MAC is looked up by the port's PFA
							if (portNumChooser.getSelectedItem().equals("None"))
							{
								macAddrChooser.setSelectedItem("None");
							}
							else
							{
								int portIndex = (new Integer(portNumChooser.getSelectedItem().toString())).intValue();
								PFA pfa = owner.serverCapability.getSWInitiatorPFA()[portIndex];
								String macAddress = owner.serverCapability.getMACByPFA(pfa);
								macAddrChooser.setSelectedItem("None");
								macAddrChooser.setSelectedItem(macAddress);
							}
						}
						else
						{
							//for none-version2 capability
							macAddrChooser.removeAllItems();
							macAddrChooser.addItem("None");
							macAddrChooser.setSelectedItem("None");
							macAddrChooser.setEnabled(false);
						}
					}
					else
					{
						//reset the input format
						portNumChooser.removeAllItems();
						portNumChooser.setEditable(true);
						//a port number of -1 is shown as an empty field
						String bootAttemptPortNum;
						if (serverBootAttempt.getPortNum() == -1)
						{
							bootAttemptPortNum = "";
						}
						else
						{
							bootAttemptPortNum = String.valueOf(serverBootAttempt.getPortNum());
						}
						portNumChooser.addItem(bootAttemptPortNum);	
						portNumChooser.setSelectedIndex(0);
						
						//reset the input format
						slotPFAChooser.removeAllItems();
						slotPFAChooser.setEditable(true);
						String slotPFAString;
						if (serverBootAttempt.getLocationSlotNum() == -1
								|| serverBootAttempt.getPfaBusNum() == -1
								|| serverBootAttempt.getPfaDevNum() == -1
								|| serverBootAttempt.getPfaFuncNum() == -1)
						{
							slotPFAString = "";
						}
						else
						{
							slotPFAString = String.valueOf(serverBootAttempt.getLocationSlotNum())
										+ "," + String.valueOf(serverBootAttempt.getPfaBusNum())
										+ "," + String.valueOf(serverBootAttempt.getPfaDevNum())
										+ "," + String.valueOf(serverBootAttempt.getPfaFuncNum());
						}
						slotPFAChooser.addItem(slotPFAString);
						slotPFAChooser.setSelectedIndex(0);
						
						macAddrChooser.removeAllItems();
						macAddrChooser.addItem("None");
						macAddrChooser.setSelectedItem("None");
						macAddrChooser.setEnabled(false);
					}
				}					
			}
			else
			{
				//unknown initiator: fall back to a software initiator with none selected
				Initiator[] arrayInitiators = owner.dataBase.getInitiators();
				
				initiatorTypeChooser.setSelectedItem("Software Initiator");
				setSWInitiators(arrayInitiators);
				initiatorChooser.setSelectedItem("None");
				
				// In automatic mode the stored port and slot/PFA are not restored for an unknown
				// initiator; both lists start at "None".
				if (!serverBootAttempt.getManuallyInput())
				{
					portNumChooser.removeAllItems();							
					portNumChooser.addItem("None");
					portNumChooser.setEditable(false);
					for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
					{
						portNumChooser.addItem(String.valueOf(i));
					}
					
					slotPFAChooser.removeAllItems();
					slotPFAChooser.addItem("None");
					slotPFAChooser.setEditable(false);
					int[] slotNumber = owner.serverCapability.getSWInitiatorSlot();
					PFA[] pfaNumber = owner.serverCapability.getSWInitiatorPFA();
					for (int i = 0; i < owner.serverCapability.getNumSWInitiators(); i++)
					{
						String slotPFANumDisplay = String.valueOf(slotNumber[i]) + ","
						+ String.valueOf(pfaNumber[i].getBus()) + ","
						+ String.valueOf(pfaNumber[i].getDevice())  + ","
						+ String.valueOf(pfaNumber[i].getFunction());
						slotPFAChooser.addItem(slotPFANumDisplay);
					}
					
					portNumChooser.setSelectedItem("None");
					slotPFAChooser.setSelectedItem("None");
					
					if (owner.serverCapability.getCapabilityVersion() == 2)
					{
						macAddrChooser.removeAllItems();
						macAddrChooser.addItem("None");
						ArrayList allSWMAC = owner.serverCapability.getAllSWMAC();
						for (int i = 0; i < allSWMAC.size(); i++)
						{
							macAddrChooser.addItem((String)allSWMAC.get(i));					
						}
						macAddrChooser.setSelectedItem("None");
					}
					else
					{
						//for none-version2 capability
						macAddrChooser.removeAllItems();
						macAddrChooser.addItem("None");
						macAddrChooser.setSelectedItem("None");
						macAddrChooser.setEnabled(false);
					}
				}
				else
				{
					//reset the input format
					portNumChooser.removeAllItems();
					portNumChooser.setEditable(true);
					//a port number of -1 is shown as an empty field
					String bootAttemptPortNum;
					if (serverBootAttempt.getPortNum() == -1)
					{
						bootAttemptPortNum = "";
					}
					else
					{
						bootAttemptPortNum = String.valueOf(serverBootAttempt.getPortNum());
					}
					portNumChooser.addItem(bootAttemptPortNum);	
					portNumChooser.setSelectedIndex(0);
					
					//reset the input format
					slotPFAChooser.removeAllItems();
					slotPFAChooser.setEditable(true);
					String slotPFAString;
					if (serverBootAttempt.getLocationSlotNum() == -1
							|| serverBootAttempt.getPfaBusNum() == -1
							|| serverBootAttempt.getPfaDevNum() == -1
							|| serverBootAttempt.getPfaFuncNum() == -1)
					{
						slotPFAString = "";
					}
					else
					{
						slotPFAString = String.valueOf(serverBootAttempt.getLocationSlotNum())
							+ "," + String.valueOf(serverBootAttempt.getPfaBusNum())
							+ "," + String.valueOf(serverBootAttempt.getPfaDevNum())
							+ "," + String.valueOf(serverBootAttempt.getPfaFuncNum());
					}
					slotPFAChooser.addItem(slotPFAString);
					slotPFAChooser.setSelectedIndex(0);
					
					macAddrChooser.removeAllItems();
					macAddrChooser.addItem("None");
					macAddrChooser.setSelectedItem("None");
					macAddrChooser.setEnabled(false);
				}
			}
			//USE FULL DHCP ButtonGroup
			//the Dhcp buttons are only shown when the attempt uses DHCP
			if (serverBootAttempt.getUseDHCP())
			{
				useDHCPButton.setSelected(true);
				useDHCPButton.setVisible(true);
				dontUseDHCPButton.setVisible(true);
				dhcpLabel.setVisible(true);
				initiatorChooser.setEditable(false);
			}
			else
			{
				dontUseDHCPButton.setSelected(true);
				useDHCPButton.setVisible(false);
				dontUseDHCPButton.setVisible(false);
				dhcpLabel.setVisible(false);
				initiatorChooser.setEditable(false);
			}
			
			//Set enableCheckBox and manuallyInputCheckBox
			enableCheckBox.setSelected(serverBootAttempt.getEnabled());
			manuallyInputCheckBox.setSelected(serverBootAttempt.getManuallyInput());
			
			//Additional settings for enableCheckBox 
			if (!serverBootAttempt.getEnabled())
			{
				dontUseDHCPButton.setSelected(false);
				initiatorChooser.setEnabled(false);
				useDHCPButton.setEnabled(false);
				dontUseDHCPButton.setEnabled(false);
				initiatorTypeChooser.setEnabled(false);
				portNumChooser.setEnabled(false);
				slotPFAChooser.setEnabled(false);
				macAddrChooser.setEnabled(false);
				manuallyInputCheckBox.setEnabled(false);
			}
			else
			{
				//If the serverCapability is null, the mac address should be disabled
				if (owner.serverCapability == null
								|| (owner.serverCapability.getCapabilityInfoLen() == 0))
				{
					macAddrChooser.setEnabled(false);
				}
				else
				{
					if (owner.serverCapability.getCapabilityVersion() == 1)
					{
						macAddrChooser.setEnabled(false);;	
					}
					else if (owner.serverCapability.getCapabilityVersion() == 2)
					{
						macAddrChooser.setEnabled(true);
					}
				}
				initiatorChooser.setEnabled(true);
				initiatorTypeChooser.setEnabled(true);
				portNumChooser.setEnabled(true);
				slotPFAChooser.setEnabled(true);
				useDHCPButton.setEnabled(true);
				dontUseDHCPButton.setEnabled(true);
				manuallyInputCheckBox.setEnabled(true);
			}		
			
			setGrayLabels();			
			return true;
		}
		
		/**
		 * Copies each chooser's enabled state to its label; the two slot/PFA info labels are set
		 * to their own current state, and the DHCP label follows the "No" button.
		 */
		private void setGrayLabels()
		{
			//Set the gray labels
			initiatorTypeLabel.setEnabled(initiatorTypeChooser.isEnabled());
			initiatorLabel.setEnabled(initiatorChooser.isEnabled());
			portNumLabel.setEnabled(portNumChooser.isEnabled());
			slotPFALabel.setEnabled(slotPFAChooser.isEnabled());
			slotPFAInfoLabel_1.setEnabled(slotPFAInfoLabel_1.isEnabled());  //is used for putting a leeway.
			slotPFAInfoLabel_2.setEnabled(slotPFAInfoLabel_2.isEnabled());  //is used for showing the format on slotPFA field
			macAddrLabel.setEnabled(macAddrChooser.isEnabled());
			dhcpLabel.setEnabled(dontUseDHCPButton.isEnabled());
		}
		
		/**
		 * 	Gets all user input values from the boot attempt panel creation fields
		 *  @param		The boot attempt to write to
		 *  @return		The updated boot attempt
		 */
		public BootAttempt getSelectedValues(BootAttempt bootAttempt)
		{
			try{
				// A pane whose Enabled box is clear, or an attempt that already reports disabled,
				// is only marked disabled; its other fields keep the values they had.
				if (!enableCheckBox.isSelected() || !bootAttempt.getEnabled())
				{
					//the boot attempt is not to be enabled, only mark it as disabled
					bootAttempt.setEnabled(false);
					return bootAttempt;
				}
				
				//Check to make sure that the data is valid and complete before filling in
				if (!this.validateInput())
				{
					System.out.println("ServerCreationFrame.getSelectedValues: invalid boot attempt parameters");
					return bootAttempt;
				}
				// The chooser holds descriptions, so the initiator ID is recovered through
				// getInitiatorByDesc; when no initiator matches, the attempt keeps its previous
				// ID.
				String initiatorDesc = (String)initiatorChooser.getSelectedItem();
				Initiator initiatorObj = owner.dataBase.getInitiatorByDesc(initiatorDesc);
				if (initiatorObj != null)
				{
					String initID = initiatorObj.getID();
					bootAttempt.setInitiatorID(initID);;
				}
				else
				{
					System.out.println("ServerCreationFrame.getSelectedValues: no initiator matching desc");
				}
				
				if (manuallyInputCheckBox.isSelected())
				{
					// Empty port text stores -1, the same value setSelectedValues shows as an
					// empty field; e.g. "2" stores port 2.
					String inputPortNum = "";
					if (portNumChooser.getSelectedItem() != null)
					{
						inputPortNum = portNumChooser.getSelectedItem().toString();
					}
					if (!inputPortNum.equals(""))
					{
						bootAttempt.setPortNum((new Integer(inputPortNum).intValue()));
					}
					else
					{
						bootAttempt.setPortNum(-1);
					}
					
					String inputSlotPFA = "";
					if (slotPFAChooser.getSelectedItem() != null)
					{
						inputSlotPFA = slotPFAChooser.getSelectedItem().toString();
					}
					if (!inputSlotPFA.equals(""))
					{
						int slotNum = 0;
						int busNum = 0;
						int devNum = 0;
						int funcNum = 0;
						
						// groupCount() is 4, so "3,0,1,0" gives slot 3, bus 0, device 1, function
						// 0; text that does not match, or empty text, stores -1 in all four.
						Pattern pfaPatternEx = Pattern.compile(PFA_PATTERN);
						Matcher pfaMatcher = pfaPatternEx.matcher(inputSlotPFA);
						
						if (pfaMatcher.matches())
						{
							String[] parameterValue = new String[pfaMatcher.groupCount()];
							for (int i = 0; i < pfaMatcher.groupCount(); i++)
							{
								parameterValue[i] = pfaMatcher.group(i + 1);
							}
							slotNum = Integer.valueOf(parameterValue[0]).intValue();
							busNum = Integer.valueOf(parameterValue[1]).intValue();
							devNum = Integer.valueOf(parameterValue[2]).intValue();
							funcNum = Integer.valueOf(parameterValue[3]).intValue();
							
							bootAttempt.setLocationSlotNum(slotNum);
							bootAttempt.setPfaBusNum(busNum);
							bootAttempt.setPfaDevNum(devNum);
							bootAttempt.setPfaFuncNum(funcNum);
						}
						else
						{
							bootAttempt.setLocationSlotNum(-1);
							bootAttempt.setPfaBusNum(-1);
							bootAttempt.setPfaDevNum(-1);
							bootAttempt.setPfaFuncNum(-1);
						}
					}
					else
					{
						bootAttempt.setLocationSlotNum(-1);
						bootAttempt.setPfaBusNum(-1);
						bootAttempt.setPfaDevNum(-1);
						bootAttempt.setPfaFuncNum(-1);
					}					
				}
				else
				{
					// In automatic mode the port text is the initiator index, which also indexes
					// the slot and PFA arrays of the chosen type; e.g. port "1" reads element 1 of
					// each. Text that does not parse throws, and the catch below reports it.
					int portIndex = (new Integer(portNumChooser.getSelectedItem().toString())).intValue();
					bootAttempt.setPortNum(portIndex);
					Object slotPFAItem = null;
					if (initiatorTypeChooser.getSelectedItem().equals("Hardware Initiator"))
					{
						bootAttempt.setLocationSlotNum(owner.serverCapability.getHWInitiatorSlot()[portIndex]);
						PFA pfa = owner.serverCapability.getHWInitiatorPFA()[portIndex];
						bootAttempt.setPfaBusNum(pfa.getBus());
						bootAttempt.setPfaDevNum(pfa.getDevice());
						bootAttempt.setPfaFuncNum(pfa.getFunction());	
					}
					else if (initiatorTypeChooser.getSelectedItem().equals("Software Initiator"))
					{
						bootAttempt.setLocationSlotNum(owner.serverCapability.getSWInitiatorSlot()[portIndex]);
						PFA pfa = owner.serverCapability.getSWInitiatorPFA()[portIndex];
						bootAttempt.setPfaBusNum(pfa.getBus());
						bootAttempt.setPfaDevNum(pfa.getDevice());
						bootAttempt.setPfaFuncNum(pfa.getFunction());
					}
				}
				// These three flags are written only when every step above succeeded; an exception
				// leaves them at their previous values.
				bootAttempt.setManuallyInput(manuallyInputCheckBox.isSelected());
				bootAttempt.setUseDHCP(useDHCPButton.isSelected());
				bootAttempt.setEnabled(enableCheckBox.isSelected());
			}
			catch (Exception e)
			{	//comboboxes may be left empty, causing member functions to throw exceptions; indicate that the user input is invalid.
				System.out.println("ServerCreationFrame.getSelectedValues: invalid boot attempt parameters - " + e.getMessage());
			}
			return bootAttempt;
		}
		/**
		 *  Clears all input fields for this boot attempt panel
		 */
		public boolean clearInputs()
		{
			// Resets the pane to a disabled, unchecked attempt in manual mode with empty port and
			// slot/PFA lists, a lone "None" MAC, "No" selected and the DHCP row hidden.
			initiatorTypeChooser.setSelectedItem("Software Initiator");
			setSWInitiators(owner.dataBase.getInitiators());
			
			// Both modes end with empty lists, since the attempt is left in manual mode below.
			if (manuallyInputCheckBox.isSelected())
			{
				portNumChooser.removeAllItems();
				slotPFAChooser.removeAllItems();
			}
			else
			{
				portNumChooser.removeAllItems();
				slotPFAChooser.removeAllItems();
			}
			
			macAddrChooser.removeAllItems();
			macAddrChooser.addItem("None");
			
			//these things should be disabled by default
			initiatorTypeChooser.setEnabled(false); 
			initiatorChooser.setEnabled(false); 
			portNumChooser.setEnabled(false);
			slotPFAChooser.setEnabled(false);
			macAddrChooser.setEnabled(false);
			manuallyInputCheckBox.setEnabled(false);
			// Programmatic setSelected fires no action event, so the controls are disabled
			// explicitly above and the manual box is forced on below without running its handler.
			enableCheckBox.setSelected(false);
			
			manuallyInputCheckBox.setSelected(true);
			useDHCPButton.setSelected(false);
			useDHCPButton.setEnabled(true);
			dontUseDHCPButton.setSelected(true);
			dontUseDHCPButton.setEnabled(true);
			
			//hide the Dhcp buttons again
			useDHCPButton.setVisible(false);
			dontUseDHCPButton.setVisible(false);
			dhcpLabel.setVisible(false);
			
			setGrayLabels();

			return true;
		}
		
		/**
		 * Returns true at once when full DHCP is chosen. An enabled attempt needs a known
		 * initiator and, in manual mode, at least one of a non-negative integer port or a
		 * PFA_PATTERN match, or in automatic mode neither list at "None". A disabled attempt must
		 * have no known initiator and no port or slot/PFA value. Each failure passes an "Attempt
		 * n" message to MsgDialogBox and returns false.
		 */
		public boolean validateInput()
		{
			//if the Full DHCP radio button is selected, then do not need
			//to specify the initiator; so no need to validate the initiator
			if(useDHCPButton.isSelected())
			{
				return true;
			}
			String initiatorDesc = (String)initiatorChooser.getSelectedItem();
			//Make sure that the enabled check box is selected before checking the fields
			if (enableCheckBox.isSelected())
			{
				//check the initiator ID
				if (initiatorDesc == null
						|| owner.dataBase.getInitiatorByDesc(initiatorDesc) == null)
				{
					MsgDialogBox invalidInitiator = new MsgDialogBox("Attempt "
							+ (this.attemptNum+1) + ": Invalid Initiator Selected.");
					return false;
				}
				//When the manually Input checkBox is selected,
				//at least one of the two fields must be input;
				//When the manually Input checkBox is unselected,
				//neither portNum nor slotPFA can be "None".
				if (manuallyInputCheckBox.isSelected())
				{
					boolean isInput = false;
					if ((portNumChooser.getSelectedItem() != null)
							&&(!portNumChooser.getSelectedItem().toString().equals("")))
					{
						try
						{
							// "2" passes, "-1" is rejected, and "x" throws and is caught; both
							// failures give the same message.
							int portNumValue = (new Integer(portNumChooser.getSelectedItem().toString())).intValue();
							if (portNumValue < 0)
							{
								MsgDialogBox invalidPortNum = new MsgDialogBox("Attempt "
										+ (this.attemptNum+1) + ": Invalid Port Number.");
								return false;
							}
						}
						catch(Exception e)
						{
							MsgDialogBox invalidPortNum = new MsgDialogBox("Attempt "
									+ (this.attemptNum+1) + ": Invalid Port Number.");
							return false;
						}
						isInput = true;
					}
					
					if ((slotPFAChooser.getSelectedItem() != null)
							&&(!slotPFAChooser.getSelectedItem().toString().equals("")))
					{
						Pattern pfaPattern = Pattern.compile(PFA_PATTERN);
						Matcher pfaMatcher = pfaPattern.matcher(slotPFAChooser.getSelectedItem().toString());
						if (!pfaMatcher.matches())
						{
							MsgDialogBox invalidSlotPFA = new MsgDialogBox("Attempt "
									+ (this.attemptNum+1) + ": Invaild Slot/PFA Number. Please follow the format as \"slot,bus,device,function\".");
									return false;
						}
						isInput = true;
					}
					if (!isInput)
					{
						MsgDialogBox nullPortNum = new MsgDialogBox("Attempt "
								+ (this.attemptNum+1) + ": Please input the Port or Slot/PFA Number.");
						return false;
					}					
				}
				else
				{					
					// In automatic mode a "None" in either list fails; the handlers keep the two
					// lists on matching indices.
					if (portNumChooser.getSelectedItem().equals("None")
							|| slotPFAChooser.getSelectedItem().equals("None"))
					{
						MsgDialogBox invalidPortSlotPFA = new MsgDialogBox("Attempt "
								+ (this.attemptNum+1) + ": Invalid Port or Slot/PFA number.");
						return false;
					}
				}
			}
			//Bootattempt is not to be enabled if the enableCheckbox is not selected
			else
			{
				//a disabled attempt must not have an initiator selected
				if (owner.dataBase.getInitiatorByDesc(initiatorDesc) != null)
				{
					MsgDialogBox invalidInitiator = new MsgDialogBox("Attempt "
							+ (this.attemptNum+1) + ": Initiator selected but not enabled.");
					return false;
				}
				
				//a disabled attempt must not have a port or slot/PFA input
				if (manuallyInputCheckBox.isSelected())
				{
					if ((portNumChooser.getSelectedItem() == null
							|| portNumChooser.getSelectedItem().toString().equals(""))
							&& (slotPFAChooser.getSelectedItem() == null
									|| slotPFAChooser.getSelectedItem().toString().equals("")))
					{
						//no action
					}
					else
					{
						MsgDialogBox invalidPortSlotPFA = new MsgDialogBox("Attempt "
								+ (this.attemptNum+1) + ": Port or Slot/PFA input but not enabled.");
						return false;
					}
				}
				else
				{
					if (portNumChooser.getSelectedItem().equals("None")
							&& slotPFAChooser.getSelectedItem().equals("None"))
					{
						//no action
					}
					else
					{
						MsgDialogBox invalidPortSlotPFA = new MsgDialogBox("Attempt "
								+ (this.attemptNum+1) + ": Port or Slot/PFA selected but not enabled.");
						return false;
					}
				}				
			}
			return true;
		}
	}//end BootAttemptPane
	
	/**
	 * The type is stored before initialize, which reads it to decide whether the slot row is
	 * built.
	 */
	public ServerCreationFrame(int serverType)
	{
		//create server type: Blade=0; Standalone=1;
		this.serverType = serverType;
		initialize();
	}
	
	/**
	 * Builds the whole page: length-limited text fields, the four buttons, the attempt panes two
	 * per row, the single-selection server list, then hands the panels to the base layout and
	 * calls showPage before wiring the accessibility relations.
	 */
	private void initialize()
	{
		if (printversion)
		{
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}
		
		String addInfoText = "Use the Add/Update button after changing data about the listed Servers. " +
			"Initiators and Targets entered on earlier pages only can be used.\n";
		//set additional text
	    JPanel addInfoPanel = new JPanel();
	    addInfoPanel.setPreferredSize(new Dimension(150,220));
		JTextArea addInfoTextArea = new JTextArea(addInfoText);
		addInfoTextArea.setPreferredSize(new Dimension(130,200));
		addInfoTextArea.setOpaque(false);
		addInfoTextArea.setLineWrap(true);
		addInfoTextArea.setWrapStyleWord(true);
		addInfoTextArea.setEditable(false);
		addInfoTextArea.setFont(new Font("Dialog", Font.PLAIN, 12));
		addInfoPanel.add(addInfoTextArea);
		//create server main panel
	    descLbl = new JLabel("Description");
		typeLbl = new JLabel("Server Type");
	    serialLbl = new JLabel("Serial# ");
	    slotLbl = new JLabel("Slot# ");
	    
	    //name field
		descTxt = new JTextField(22);
		descTxt.setMaximumSize(new Dimension(100, 10));
		descTxt.setDocument(new MaxLength(22));
		descTxt.setColumns(32);
		
		typeTxt = new JTextField(7);
		typeTxt.setMaximumSize(new Dimension(100, 10));
		typeTxt.setDocument(new MaxLength(7));
		
		serialTxt = new JTextField(11);
		serialTxt.setMaximumSize(new Dimension(100, 10));
		serialTxt.setDocument(new MaxLength(11));
		
		slotTxt = new NumericTextField(2);
		slotTxt.setMaximumSize(new Dimension(100, 10));
		slotTxt.setDocument(new MaxLength(2));
		
		clearServerBtn = new JButton("Clear form");
		clearServerBtn.setToolTipText("Use the reset the Server form fields");
		clearServerBtn.setMnemonic('C');
		clearServerBtn.addActionListener(this);
		clearServerBtn.setActionCommand(clearBtnActionCommand);
		clearServerBtn.addKeyListener(this);
		clearServerBtn.addMouseListener( new MouseAdapter()
	    {
	       public void mouseClicked( MouseEvent e )
	       {
	    	  if (e.getClickCount()==2)
	    	  {
	    		  e.consume();
	    	  }
	       }
	    });
		
		addServerBtn = new JButton("Add/Update");
		addServerBtn.setToolTipText("Use to apply changes to the selected Server");
		addServerBtn.setMnemonic('A');
		addServerBtn.addActionListener(this);
		addServerBtn.setActionCommand(addBtnActionCommand);
		addServerBtn.addKeyListener(this);
		addServerBtn.addMouseListener( new MouseAdapter()
	    {
	       public void mouseClicked( MouseEvent e )
	       {
	    	  if (e.getClickCount()==2)
	    	  {
	    		  e.consume();
	    	  }
	       }
	    });
		
		removeServerBtn = new JButton("Remove");
		removeServerBtn.setToolTipText("Use to remove the selected Server");
		removeServerBtn.setMnemonic('R');
		removeServerBtn.addActionListener(this);
		removeServerBtn.setActionCommand(removeBtnActionCommand);
		removeServerBtn.addKeyListener(this);
		removeServerBtn.addMouseListener( new MouseAdapter()
	    {
	       public void mouseClicked( MouseEvent e )
	       {
	    	  if (e.getClickCount()==2)
	    	  {
	    		  e.consume();
	    	  }
	       }
	    });
		
		scanServerBtn = new JButton("Scan Server");
		scanServerBtn.setToolTipText("Use to scan the capability information from the selected server");
		scanServerBtn.setMnemonic('S');
		scanServerBtn.addActionListener(this);
		scanServerBtn.setActionCommand(scanBtnActionCommand);
		scanServerBtn.addKeyListener(this);
		
		propertiesPaneLeft = new JPanel();
		propertiesPaneLeft.setLayout(new GridLayout(0,1));
		propertiesPaneLeft.add(descLbl);
		propertiesPaneLeft.add(typeLbl);
		propertiesPaneLeft.add(serialLbl);
		// The slot row is added only for blades; addBladeSlot and removeBladeSlot change it later.
		if (serverType == 0)
		{
			propertiesPaneLeft.add(slotLbl);
		}
		
		propertiesPaneRight = new JPanel();
		propertiesPaneRight.setLayout(new GridLayout(0,1));
		propertiesPaneRight.add(descTxt);
		propertiesPaneRight.add(typeTxt);
		propertiesPaneRight.add(serialTxt);
		if (serverType == 0)
		{
			propertiesPaneRight.add(slotTxt);
		}
		
		propertiesPane = new JPanel();
		propertiesPane.setLayout(new BoxLayout(propertiesPane, BoxLayout.X_AXIS)); //change to horizontal panel
		propertiesPane.add(propertiesPaneLeft);
		propertiesPane.add(propertiesPaneRight);
		
        propertiesPaneAll = new JPanel();
        propertiesPaneAll.setLayout(new BoxLayout(propertiesPaneAll, BoxLayout.Y_AXIS)); //change to vertical panel
        propertiesPaneAll.add(propertiesPane);
        //boot attempt panes are laid out two per row
        propertiesPaneBootAttempts = new JPanel[Server.getMaxBootAttempts()/2 + Server.getMaxBootAttempts()%2];
        // With 4 attempts there are 2 rows, and pane i goes into row i/2; a row joins the page
        // when its second pane, at odd i, is placed.
        arrayBootAttemptPanes = new BootAttemptPane[Server.getMaxBootAttempts()];
		for (int i = 0; i < Server.getMaxBootAttempts(); i++)
		{
			if (i%2 == 0)
			{
				propertiesPaneBootAttempts[i/2] = new JPanel();
				propertiesPaneBootAttempts[i/2].setLayout(new GridLayout(1,0));
			}
			arrayBootAttemptPanes[i] = new BootAttemptPane(this, i);
			propertiesPaneBootAttempts[i/2].add(arrayBootAttemptPanes[i]);
			if (i%2 == 1)
			{
				propertiesPaneAll.add(propertiesPaneBootAttempts[i/2]);
			}
		}

		propertiesPaneAll.setBorder
		(BorderFactory.createTitledBorder(
		    null, 
		    "Server Properties", 
		    TitledBorder.DEFAULT_JUSTIFICATION, 
		    TitledBorder.DEFAULT_POSITION, 
		    new Font("Dialog", Font.BOLD, 12), 
		    Color.black));
        
        serversToCreate = new ArrayList();
        
		serverListPane = new JPanel();

		listModelServer = new DefaultListModel();
		serverList =
			new JList(listModelServer) {
				//disallow selection of multiple list items
				public void updateUI() {
				    // JList calls updateUI from its constructor and again when the look and feel
				    // changes, so installing the selection model here keeps single selection after
				    // such a change.
				    super.updateUI();
				    setSelectionModel(new DefaultListSelectionModel() {				    	
				        // Every request collapses to index0 alone, so a drag or shift-click
				        // selects one item.
				        public void setSelectionInterval(int index0, int index1) {
				            if(super.isSelectedIndex(index0)) {
				            	super.setSelectionInterval(index0, index0);
				            } else {
				            	super.setSelectionInterval(index0, index0);
				            }
				        }
				    });
				 
				}
			};
		serverScrollPane = new JScrollPane(serverList);
		
	    serverScrollPane.setPreferredSize(new Dimension(130,185));
	    serverListPane.add(serverScrollPane, BorderLayout.CENTER);
	    
	    // loads the clicked server into the form
	    serverList.addMouseListener(new ServerCreationFrame$5(this));
	    serverList.addMouseListener( new MouseAdapter()
	    {
	       public void mouseClicked( MouseEvent e )
	       {
	    	  if (e.getClickCount()==2)
	    	  {
	    		  e.consume();
	    	  }
	       }
	    });
		
		serverCreationPaneLeft = new JPanel();
		serverCreationPaneLeft.setLayout(new BoxLayout(serverCreationPaneLeft, BoxLayout.Y_AXIS));
		serverCreationPaneLeft.setSize(new Dimension(130,275));
		serverCreationPaneLeft.add(serverListPane);
		serverCreationPaneLeft.setToolTipText("All known Servers will be listed");
		serverCreationPaneLeft.add(removeServerBtn);
		
		//keep the list panel at a fixed size
		Dimension fixedSize = new Dimension(150, 275);
		serverCreationPaneLeft.setMinimumSize(fixedSize);
		serverCreationPaneLeft.setMaximumSize(fixedSize);
        serverCreationPaneLeft.setPreferredSize(fixedSize);
		
		serverCreationPaneRight = new JPanel();
		serverCreationPaneRight.setLayout(new BoxLayout(serverCreationPaneRight, BoxLayout.Y_AXIS));
		
		serverCreationPaneRight.add(propertiesPaneAll);
		
		// JPanel containing the buttons
		serverButtonPanel = new JPanel();
		serverButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		serverButtonPanel.add(addServerBtn);
		serverButtonPanel.add(clearServerBtn);
		serverButtonPanel.add(scanServerBtn);
		serverCreationPaneRight.add(serverButtonPanel);
		
		serverCreationPaneRight.add(getJPanelSpacer());
        		
        // The base panels and titles are set before showPage is called.
        setBaseMainPanel(serverCreationPaneRight);
        setBaseObjectListPanel(serverCreationPaneLeft);
        
        setBaseLIST_TITLE("Known Servers");
        
        this.setBaseAdditionalInfoPanel(addInfoPanel);
        this.setBaseADDINFO_TITLE("Server Page Info");      
                
        showPage();
        
        //SET UP CONTROLLING COMPONENTS/LABELS FOR ACCESSIBILITY PLUG-IN REQUIREMENTS
		descLblRelationSet 	= descLbl.getAccessibleContext().getAccessibleRelationSet();
		 descLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, 	descTxt));
		 descTxtRelationSet 	= descTxt.getAccessibleContext().getAccessibleRelationSet();
		 descTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, descLbl));
		serialLblRelationSet 	= serialLbl.getAccessibleContext().getAccessibleRelationSet();
		 serialLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, 	serialTxt));
		 serialTxtRelationSet 	= serialTxt.getAccessibleContext().getAccessibleRelationSet();
		 serialTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, serialLbl));
		typeLblRelationSet 	= typeLbl.getAccessibleContext().getAccessibleRelationSet();
		 typeLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, 	typeTxt));
		 typeTxtRelationSet 	= typeTxt.getAccessibleContext().getAccessibleRelationSet();
		 typeTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, typeLbl));
		slotLblRelationSet 	= slotLbl.getAccessibleContext().getAccessibleRelationSet();
		 slotLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, 	slotTxt));
		 slotTxtRelationSet 	= slotTxt.getAccessibleContext().getAccessibleRelationSet();
		 slotTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, slotLbl));
	 
	}

	/**
	 * Pairs with addBladeSlot; calling it twice is harmless, since Container.remove ignores a
	 * component it does not hold. Neither method revalidates the layout.
	 */
	public void removeBladeSlot()
	{
			propertiesPaneLeft.remove(slotLbl);
			propertiesPaneRight.remove(slotTxt);
	}
	
	/**
	 * Appends the slot row, so it ends up last in both columns, where initialize puts it too.
	 */
	public void addBladeSlot()
	{
		    propertiesPaneLeft.add(slotLbl);
	    		propertiesPaneRight.add(slotTxt);
	}
	
	/**
	 * 	Methods to Interface with the user
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Dispatches on the command set on each button; the V1 checkbox command is accepted and
		// does nothing.
		if (addBtnActionCommand.equals(event.getActionCommand()))
		{
			addBtnAction();
		}
		else if (clearBtnActionCommand.equals(event.getActionCommand()))
		{
			clearBtnAction();
		}
		else if (removeBtnActionCommand.equals(event.getActionCommand()))
		{
			removeServer();
		}
		else if (enableV1CheckBoxActionCommand.equals(event.getActionCommand()))
		{
			;
		}
		else if (scanBtnActionCommand.equals(event.getActionCommand()))
		{
			scanServer();
		}
	}
	
	public void keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
            JButton src = (JButton)event.getSource();
            if (addBtnActionCommand.equals(src.getActionCommand()))
            {
        		;
            }
            else if (clearBtnActionCommand.equals(src.getActionCommand()))
            {
            	;
            }
            else if (removeBtnActionCommand.equals(src.getActionCommand()))
            {
            	;
            }
            else if (scanBtnActionCommand.equals(src.getActionCommand()))
            {
            	;
            }
        }
	}
	
	public void keyTyped(KeyEvent event)
	{
	}
	
	public void keyReleased(KeyEvent event)
	{
	}
	
	
		/**
		 * The description is the key: a description already in the list updates that server in
		 * place, otherwise a new one is appended. For standalone servers (type 1) a second,
		 * different description is refused with a message.
		 */
		void addBtnAction()
		{
			if (serverType == 0)
			{
				if (listModelServer.contains(descTxt.getText()))
				{
					updateServer(getIndexOf(descTxt.getText()));
				}
				else
				{
					//add server to existing list
					addServer();
				}
			}
			else if (serverType == 1)
			{
				if (listModelServer.contains(descTxt.getText()))
				{
					updateServer(getIndexOf(descTxt.getText()));
				}
				else
				{
					if (listModelServer.getSize() > 0)
					{
						MsgDialogBox oneStandalone = new MsgDialogBox("Only one Standalone Server can be added.");
						return;
					}
					//add server to existing list
					addServer();
				}
			}			
		}
		
		/**
		 * Blanks the server fields and resets every attempt pane; serverCapability and the server
		 * list keep their contents.
		 */
		private void clearBtnAction()
		{
			//need to clear all the input fields
			descTxt.setText("");
			typeTxt.setText("");
			serialTxt.setText("");
			//when the serverType is Blade(0)
			if (this.serverType == 0)
			{
				slotTxt.setText("");
				slotTxt.setEditable(true);
			}
			
			for (int i = 0; i < Server.getMaxBootAttempts(); i++)
			{
				arrayBootAttemptPanes[i].clearInputs();
			}
		}
		
		public void itemStateChanged(ItemEvent event)
		{
			event.getItemSelectable();
		}
	
	/**
	 * 	Check user input for validity
	 *  @param		null
	 *	@return		Success or Failure
	 */
	private boolean validateInput()
	{
		// An empty description fails first. For a blade the slot must parse as an integer from 1
		// to dataBase.getMaxBlades(); with a maximum of 14, "0" and "15" are out of range and "a"
		// is invalid. Each pane is checked next, stopping at the first failure so only one message
		// appears.
		if (descTxt.getText().length() == 0)
		{
			MsgDialogBox noDescDialog = new MsgDialogBox("Missing Server Description.");
			return false;
		}
		//check slot Id
		if (this.serverType == 0)
		{
			Integer slotInt = null;
			try
			{
				slotInt = new Integer(slotTxt.getText());
				if (slotInt.intValue() < 1 || slotInt.intValue() > dataBase.getMaxBlades())
				{
					MsgDialogBox invalidSlotDialog = new MsgDialogBox("Slot Number out of Range.");
					return false;
				}
			}
			catch (Exception e)
			{
				MsgDialogBox invalidSlotDialog = new MsgDialogBox("Invalid Slot Number.");
				return false;
			}
		}
		for (int i = 0; i < Server.getMaxBootAttempts(); i++)
		{
			if (!arrayBootAttemptPanes[i].validateInput())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * 	Creates the server object from the form fields
	 *	@return		Server
	 */
	private Server setTempServer()
	{
		//server type
		Server tmpServer = new Server(this.serverType);
		
		//Set generic string parameters
		tmpServer.setDesc(descTxt.getText());
		tmpServer.setType(typeTxt.getText());
		tmpServer.setSerial(serialTxt.getText());
		if (this.serverType == 0)
		{
			tmpServer.setSlot(slotTxt.getText());
		}
		else if (this.serverType == 1)
		{
			// Standalone servers always get slot "0".
			tmpServer.setSlot("0");
		}
		
		// Capability info is attached only when it has content, so a missing or empty scan leaves
		// the server's own value.
		if (this.serverCapability != null && this.serverCapability.getCapabilityInfoLen() != 0)
		{
			tmpServer.setCapabilitiesInfo(this.serverCapability);
		}
		
		tmpServer.setNVS_VERSION("2");
		
		for (int i = 0; i < Server.getMaxBootAttempts(); i++)
		{
			tmpServer.setBootAttempt(arrayBootAttemptPanes[i].getSelectedValues((tmpServer.getBootAttempt(i))), i);
		}
		
		return tmpServer;
	}
	
	/**
	 * For a blade run type, the slot must be valid before anything else. A reused capability only
	 * replaces serverCapability without resetting the panes, unlike a fresh scan, which resets
	 * them.
	 */
	private void scanServer()
	{
		//When the server type is Blade(0), check its slot number
		if (this.dataBase.getRunServerType() == 0)
		{
			Integer slotInt = null;
			try
			{
				slotInt = new Integer(slotTxt.getText());
				if (slotInt.intValue() < 1 || slotInt.intValue() > dataBase.getMaxBlades())
				{
					MsgDialogBox invalidSlotDialog = new MsgDialogBox("Slot number out of range, scan blade failed.");
					return;
				}
			}
			catch (Exception e)
			{
				MsgDialogBox invalidSlotDialog = new MsgDialogBox("Invalid slot number, scan blade failed.");
				return;
			}
		}
		
		Server[] serverListFromWizard = dataBase.getServers();
		//If there is no item in the list, directly start the scanning operation.
		if (serverListFromWizard != null && serverListFromWizard.length != 0)
		{
			// A scan starts only when no capability information is stored yet. For a blade that
			// means none for a listed server with the same slot text; for a standalone server,
			// none for the first listed server. Otherwise the stored capability is taken. Slots are
			// compared as strings, so "3" and "03" differ.
			boolean serverCapabilityExist = false;
			//only scan if no capability info is known yet: for a blade, for its slot;
			//for a standalone server, for the first server
			if (this.serverType == 0)
			{
				for (int i = 0; i < serverListFromWizard.length; i++)
				{
					if (serverListFromWizard[i].getSlot().equals(this.slotTxt.getText())
							&& serverListFromWizard[i].getCapabilitiesInfo() != null
							&& serverListFromWizard[i].getCapabilitiesInfo().getCapabilityInfoLen() != 0)
					{
						serverCapabilityExist = true;
						this.serverCapability = serverListFromWizard[i].getCapabilitiesInfo();
						break;
					}
				}
				if (!serverCapabilityExist)
				{
					// The scan runs off the event thread; ReadServerCapability returns its pane
					// updates to Swing through invokeLater.
					new Thread(new ReadServerCapability()).start();
				}
			}
			else if (this.serverType == 1)
			{
				if (serverListFromWizard[0].getCapabilitiesInfo() == null
						|| serverListFromWizard[0].getCapabilitiesInfo().getCapabilityInfoLen() == 0)
				{
					new Thread(new ReadServerCapability()).start();
				}
				else
				{
					this.serverCapability = serverListFromWizard[0].getCapabilitiesInfo();
				}
			}
		}
		else
		{
			// With no listed servers there is nothing to reuse, so a scan always starts.
			new Thread(new ReadServerCapability()).start();
		}
	}
	
	/**
	 * Adds one entry to serversToCreate and one to listModelServer, in the same order, which keeps
	 * the two indices aligned.
	 */
	private void addServer()
	{
		if (!validateInput())
		{
			return;
		}
		Server tmpServer = setTempServer();
		serversToCreate.add(tmpServer);
		listModelServer.addElement(descTxt.getText());
	}
	
	/**
	 * The index is found by description in serversToCreate and then used for both lists, relying
	 * on their alignment.
	 */
	private void removeServer()
	{
		Object selectedValue = serverList.getSelectedValue();
		if (selectedValue == null)
		{
			return;
		}
		int index = getIndexOf(selectedValue.toString());
		serversToCreate.remove(index);
		listModelServer.remove(index);
	}
	
	/**
	 * Removes from the front size times; size is read first because both lists shrink with each
	 * removal.
	 */
	private void removeAllServers()
	{
		int size = serversToCreate.size();
		for (int i = 0; i < size; i++)
		{
			serversToCreate.remove(0);
			listModelServer.remove(0);
		}
	}
	
	/**
	 * Validation happens before the index check, and -1 from getIndexOf means no server has that
	 * description. The list model text is not changed because the description stays the same.
	 */
	private void updateServer(int index)
	{
		if (!validateInput())
		{
			return;
		}
		if (index < 0)
		{
			return;
		}
		Server tmpServer = setTempServer();
		serversToCreate.remove(index);
		//keep the position so serversToCreate stays aligned with the list model
		serversToCreate.add(index, tmpServer);
	}
	
	/**
	 * Returns the position of the first server whose description equals desc, or -1 after a
	 * console line.
	 */
	final int getIndexOf(String desc)
	{
		for (int i = 0; i < serversToCreate.size(); i++)
		{
			if (((Server)serversToCreate.get(i)).getDesc().equals(desc))
			{
				return i;
			}
		}
		System.out.println("ServerCreationFrame.getIndexOf: Invalid Name.");
		return -1;
	}
	
	/**
	 * Every server is returned, valid or not; an invalid or incomplete one only passes a message
	 * to MsgDialogBox, naming its description, or its index when the description is null.
	 */
	private Server[] getServers()
	{
		Server[] servers = new Server[serversToCreate.size()];
		for (int i = 0; i < serversToCreate.size(); i++)
		{
			Server server = (Server)serversToCreate.get(i);
			if (!server.validAndComplete(dataBase))
			{
				if (server.getDesc() != null)
				{
					MsgDialogBox invalidServer = new MsgDialogBox("Server " + server.getDesc() + " Invalid or Incomplete");
				}
				else
				{
					MsgDialogBox invalidServer = new MsgDialogBox("Server " + i + " Invalid or Incomplete");
				}
			}
			servers[i] = server;
		}
		return servers;
	}
	
	/**
	 * Replaces the list with the database's servers, skipping null entries and any description
	 * already listed, so the first of two servers sharing a description wins. The form is then
	 * cleared, which needs the database already set because the panes read its initiators.
	 */
	public boolean setDataBase(wizardDataBase dataBase)
	{
		this.dataBase = dataBase;
		Server[] servers = this.dataBase.getServers();
		removeAllServers();
		if (servers != null)
		{
			for (int i = 0; i < servers.length; i++)
			{
				if (servers[i] != null && !listModelServer.contains(servers[i].getDesc()))
				{
					serversToCreate.add(servers[i]);
					listModelServer.addElement(servers[i].getDesc());
				}
			}
		}
		clearBtnAction();
		return true;
	}
	
	/**
	 * Marks the database valid and writes the whole current list back, including servers that
	 * getServers reported as invalid.
	 */
	public wizardDataBase getDataBase()
	{
		dataBase.setValid();
		dataBase.setServers(getServers());
		return dataBase;
	}
	
	/**
	 * Logs in, reads capability information for the server in the form, resets every boot attempt
	 * panel to its defaults and attaches the result to the matching listed server. It runs on a
	 * thread started by scanServer; the reset and the attach run on the event dispatch thread.
	 */
	private class ReadServerCapability implements Runnable
	{
		public ReadServerCapability()
		{
		}
		
		/**
		 * Needs this panel to sit inside an InitiatorWizardHelper, since every status and wait
		 * call goes through getInitiatorWizardHelperJDialog.
		 */
		public void run()
		{
			//Show the wait frame to disable the other fields on the form
			getInitiatorWizardHelperJDialog().showWait(true);
			
			//Login to MM	
			boolean loginFlag = false;
			// Login uses the management address, ID and password held by the database; on failure
			// the wait state is cleared and a type-specific message is shown.
			ServerScan userMMscan = new ServerScan(serverType);
			
			loginFlag = userMMscan.login(dataBase.getMMIP(), dataBase.getMMID(), dataBase.getMMPW());
			 			
			//Scan Server
			if (!loginFlag)
			{
				getInitiatorWizardHelperJDialog().showWait(false);
				//give error msg
				if (serverType == 0)
				{
					MsgDialogBox failedScanBlade = new MsgDialogBox("Can not login to BladeCenter Management Module, scan Blade failed!");
				}
				else if (serverType == 1)
				{
					MsgDialogBox failedScanStandalone = new MsgDialogBox("Can not login to Integrated Management Module, scan Standlaone Server failed!");
				}
						
				return;
			}
			
			if (serverType == 0)
			{
				//scan according to the slot number
				Server[] scannedProcessorBlades = userMMscan.findProcessorBlades();
				boolean scannedSlotNumCorrect = false;
				for (int i = 0; scannedProcessorBlades != null && i < scannedProcessorBlades.length; i++)
				{
					if (scannedProcessorBlades[i] != null && slotTxt.getText().equals(scannedProcessorBlades[i].getSlot()))
					{
						String displayDownloadString = "Scanning boot device for blade slot " + scannedProcessorBlades[i].getSlot() + "...";

						getInitiatorWizardHelperJDialog().setDownloadStatusLbl(displayDownloadString, true);
						scannedProcessorBlades[i].performUploadCapabilitiesInfoFromServer(userMMscan);
						serverCapability = scannedProcessorBlades[i].getCapabilitiesInfo();
						
						getInitiatorWizardHelperJDialog().setDownloadStatusLbl("", false);
						scannedSlotNumCorrect = true;
						getInitiatorWizardHelperJDialog().showWait(false);
						break;
					}
				}
				// Failure covers no matching slot and missing or empty capability info; the
				// session is logged out before the message.
				if (!scannedSlotNumCorrect || serverCapability == null
						|| (serverCapability.getCapabilityInfoLen() == 0))
				{
					if (loginFlag)
						userMMscan.logout();
					getInitiatorWizardHelperJDialog().showWait(false);
					String retailString = "Can't scan boot device for blade slot " + String.valueOf(slotTxt.getText()) + ", please input the right slot number.";
					MsgDialogBox falsScanSlot = new MsgDialogBox(retailString);
					return;
				}
					
				// A final copy goes to the event-thread runnable, which resets every pane to its
				// defaults and attaches the capability to the first listed server with the same
				// slot text.
				final CapabilitiesInfo scannedCapability = serverCapability;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						for (int i = 0; i < Server.getMaxBootAttempts(); i++)
						{
							arrayBootAttemptPanes[i].setDefaultValues();
						}
						Server[] existedServerlist = new Server[serversToCreate.size()];
						for (int i = 0; i < serversToCreate.size(); i++)
						{
							existedServerlist[i] = (Server)serversToCreate.get(i);
						}

						for (int i = 0; existedServerlist != null && i < existedServerlist.length; i++)
						{
							if (existedServerlist[i].getSlot().equals(slotTxt.getText()))
							{
								existedServerlist[i].setCapabilitiesInfo(scannedCapability);
								break;
							}
						}
					}
				});
				// Logout runs on this worker thread straight after queuing the runnable, without
				// waiting for it.
				if (loginFlag)
					userMMscan.logout();
			}
			else if (serverType == 1)
			{
				//scan for one standalone server 
				Server[] standaloneServer = userMMscan.getStandaloneServer();
				
				String displayDownloadString = "Scanning boot device for Standalone Server...";

				getInitiatorWizardHelperJDialog().setDownloadStatusLbl(displayDownloadString, true);
				standaloneServer[0].performUploadCapabilitiesInfoFromServer(userMMscan);
				serverCapability = standaloneServer[0].getCapabilitiesInfo();
				
				getInitiatorWizardHelperJDialog().setDownloadStatusLbl("", false);
				getInitiatorWizardHelperJDialog().showWait(false);
				if (serverCapability == null
						|| (serverCapability.getCapabilityInfoLen() == 0))
				{
					if (loginFlag)
						userMMscan.logout();
					getInitiatorWizardHelperJDialog().showWait(false);
					MsgDialogBox falsScanSlot = new MsgDialogBox("Can't scan boot device for Standalone Server.");
					return;
				}
					
				final CapabilitiesInfo scannedCapability = serverCapability;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						for (int i = 0; i < Server.getMaxBootAttempts(); i++)
						{
							arrayBootAttemptPanes[i].setDefaultValues();
						}
						Server[] existedServerlist = new Server[serversToCreate.size()];
						for (int i = 0; i < serversToCreate.size(); i++)
						{
							existedServerlist[i] = (Server)serversToCreate.get(i);
						}
						if (existedServerlist.length > 0)
						{
							existedServerlist[0].setCapabilitiesInfo(scannedCapability);
						}
					}
				});
				if (loginFlag)
					userMMscan.logout();
			}
		}
	}
	
	/**
	 * Changes only the field; the slot row is neither added nor removed, which addBladeSlot and
	 * removeBladeSlot do.
	 */
	public void setServerType(int serverType)
	{
		this.serverType = serverType;
	}
	
	/**
	 * Walks getParent() from this panel to the first InitiatorWizardHelper and caches it; while no
	 * such ancestor exists it returns null and caches nothing, so a later call made once the panel
	 * is attached can still find one.
	 */
	public final InitiatorWizardHelper getInitiatorWizardHelperJDialog()
	{
		if (waitFrameOwner == null)
		{
			//look for an ancestor of this panel that is a InitiatorWizardHelper
			Component searchComponent = null;
			searchComponent = this;
			while (searchComponent != null)
			{
				if ((searchComponent != null) 
						&& (searchComponent instanceof InitiatorWizardHelper))
				{	//the ancestor is indeed a InitiatorWizardHelper
					break;
				}
				searchComponent = searchComponent.getParent();
			}
			//check to see if a suitable ancestor was found
			if (searchComponent == null)
			{
				return null;
			}
			//store the found ancestor pointer
			waitFrameOwner = (InitiatorWizardHelper)searchComponent;
		}
		//return ancestor pointer
		return waitFrameOwner;
	}
	
	/**
	 * Built once and reused; it sits under the button row and asks for a minimum size.
	 */
	private JPanel getJPanelSpacer()
	{
		if (jPanelSpacer == null)
		{
			jPanelSpacer = new JPanel();
			jPanelSpacer.setMinimumSize(new Dimension(99, 10));
		}
		return jPanelSpacer;
	}
	
	/**
	 * Built once on first call; it creates v1CheckBox, starting cleared, and registers this frame
	 * as its listener, whose handler does nothing for that command.
	 */
	private JPanel getV1_v2Panel()
	{
		if (v1_v2Panel == null)
		{
			v1_v2Panel = new JPanel();
			v1_v2Panel.setLayout(new BoxLayout(v1_v2Panel, BoxLayout.Y_AXIS));
			v1_v2Panel.setBorder
			(BorderFactory.createTitledBorder(
			    null, 
			    "Server IQN field lengths", 
			    TitledBorder.DEFAULT_JUSTIFICATION, 
			    TitledBorder.DEFAULT_POSITION, 
			    new Font("Dialog", Font.BOLD, 12), 
			    Color.black));
			v1CheckBox = new JCheckBox("Force IQN compatiblity to version 1 on this Server", true);
			v1CheckBox.setSelected(false);
			v1CheckBox.setActionCommand(enableV1CheckBoxActionCommand);
			v1CheckBox.addActionListener(this);
			
			JLabel tmpLabel = new JLabel("<html>If checked, only Initiators with IQN name " +
				"lengths less than 72 characters will " +
				"be listed. If grayed out, the Server only allows short IQN names base on the data " +
				"retrieved from the Server when wizard was started</html>");
		
			v1_v2Panel.add(v1CheckBox);	
			v1_v2Panel.add(tmpLabel);
		}
		return v1_v2Panel;
	}
}
