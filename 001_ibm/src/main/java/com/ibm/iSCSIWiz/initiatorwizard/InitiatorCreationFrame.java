/*
 * Runs one wizard page for editing the iSCSI initiators stored in a wizardDataBase. setDataBase
 * loads them into two parallel lists: initiatorsToCreate holds the Initiator objects and
 * listModelInitiator holds their descriptions in the same order, and getIndexOf maps a description
 * back to that shared index. Clicking a list entry copies an initiator into the form, and
 * Add/Update validates the form, then appends a new Initiator or replaces the one with the same
 * description. The dynamic-mode radio buttons switch which fields are editable, and setGrayLabels
 * must run after each switch so labels follow their fields. getDataBase writes the edited list
 * back, so setDataBase has to be called first.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.ParameterBlock;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.IQNJTextField;
import com.ibm.iSCSIWiz.utils.MaxLength;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.NumericTextField;

import java.awt.Color;
import java.awt.Dimension;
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
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

//--------------------------------------------------------------------------

public class InitiatorCreationFrame extends IscsiWizardBaseLayoutPanel implements ItemListener, ActionListener, KeyListener {
	/**
	 * Printed to standard output by initialize; printversion is static, so the print happens only
	 * for the first instance built in a class load.
	 */
	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/InitiatorCreationFrame.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:42";
	private static boolean printversion=true;
	
    private javax.swing.JLabel descLbl;
    private javax.swing.JLabel ipLbl;
    private javax.swing.JLabel discoveryIPLbl;
    private javax.swing.JLabel iqnLbl;
    private javax.swing.JLabel gwLbl;
    private javax.swing.JLabel subnetLbl;
    private javax.swing.JLabel vlanLbl;
    private javax.swing.JLabel chapIDLbl;
    private javax.swing.JLabel chapPWLbl;
    private javax.swing.JLabel chapConfPWLbl;
    private javax.swing.JLabel scopeVendorIDLbl;
    private javax.swing.JLabel clientIDLbl;

	/**
	 * The description is the key for each initiator: it is the text shown in the list, and
	 * getIndexOf and addBtnAction match on it. MaxLength caps it at 22 characters.
	 */
	JTextField descTxt;
	
	IPTextField ipTxt;
	
	IPTextField discoveryIPTxt;
	
	IQNJTextField iqnTxt;

	IPTextField gwTxt;
	
	IPTextField subnetTxt;
	
	NumericTextField vlanTxt;
	
	JTextField chapIDTxt;
	
	JPasswordField chapPWTxt;
	
	JPasswordField chapConfPWTxt;

	JCheckBox hwInitiatorCB;

	/**
	 * actionPerformed and keyPressed dispatch by comparing these command strings, so each command
	 * must differ from every other command used by a component that shares this listener.
	 */
	private static String hwInitiatorCBActionCommand = "hw initiator";

	JCheckBox dhcpOptionsFormatCB;

	private String dhcpOptionsFormatCBActionCommand = "dhcp options";
	
	JTextField scopeVendorIDTxt;

	JTextField clientIDTxt;
	
	JCheckBox useBootLUNsCB;

	JCheckBox clearPersistentCredentialStoreCB;

	JRadioButton allDHCPButton;

	private static String allDHCPButtonActionCommand = "all dhcp";

	JRadioButton securityPresentButton;

	private static String securityPresentButtonActionCommand = "security Present";
	
	JRadioButton securityIPPresentButton;

	private static String securityIPPresentButtonActionCommand = "security IP Present";
	
	JRadioButton dynamicTargetButton;

	private static String dynamicTargetButtonActionCommand = "dynamic target";
	
	JRadioButton allPresentButton;

	private static String allPresentButtonActionCommand = "all present";
	
    /**
     * Holds the five dynamic-mode buttons; the selected one becomes the static/dynamic mode byte
     * (0 to 4) in setTempInitiator.
     */
    private ButtonGroup staticDynamicModeButtons;
	
	JRadioButton enMACParameterAcquisitionButton;

	private static String enMACParameterAcquisitionActionCommand = "en MAC";	

	JRadioButton scopeVendorIDParameterAcquisitionButton;

	private static String scopeVendorIDParameterAcquisitionActionCommand = "scope/vendor ID";	

	JRadioButton clientIDParameterAcquisitionButton;

	private static String clientIDParameterAcquisitionActionCommand = "client ID";	

    /**
     * Groups the three parameter-acquisition buttons; only the Client ID choice makes clientIDTxt
     * editable.
     */
    private ButtonGroup parameterAcquisitionModeButtons;
    
	JRadioButton dhcpDiscoveryIPUsageButton;

	JRadioButton slpDiscoveryIPUsageButton;

	JRadioButton isnsDiscoveryIPUsageButton;
	
    /**
     * Groups the discovery-address usage buttons, which are enabled only in the Security/IP mode.
     */
    private ButtonGroup discoveryIPUsageButtons;
	
	JList initiatorList;
	
	/**
	 * Must stay index-aligned with initiatorsToCreate, because removal takes out the same index
	 * from both lists and the list click looks entries up by description.
	 */
	private DefaultListModel listModelInitiator;
	
	private JScrollPane initiatorScrollPane;
	
	private JButton clearInitiatorBtn;

	private static String clearBtnActionCommand = "clear";
	
	private JButton addInitiatorBtn;

	private static String addBtnActionCommand = "add";

	private JButton removeInitiatorBtn;

	private static String removeBtnActionCommand = "remove";
	
	
	private JPanel propertiesPane = null;
	private JPanel propertiesPaneLeft = null;
	private JPanel propertiesPaneRight = null;
	private JPanel propertiesPaneAll = null;
	private JPanel propertiesPaneParameterAcquisitionModeButtons = null;
	private JPanel propertiesPaneDiscoveryIPUsageButtons = null;
	private JPanel propertiesPaneStaticDynamicButtons = null;
	private JPanel initiatorListPane;
	private JPanel initiatorCreationPaneRight = null;
	private JPanel initiatorCreationPaneLeft = null;
	private JPanel radioBoxPanel = null;
	private JPanel subFormButtonPanel = null;
	private JPanel jPanelSpacer = null;
	/**
	 * Initiator objects in the same order as listModelInitiator; this is the list that getDataBase
	 * hands back to the database.
	 */
	ArrayList initiatorsToCreate;
	private ArrayList initiatorsNameList;

	/**
	 * Stays null until setDataBase runs. The mode handlers test it before touching CHAP, but
	 * updateInitiator and getDataBase dereference it directly.
	 */
	private wizardDataBase dataBase;


    /**
     * Builds the whole page immediately, so every component exists before setDataBase is called.
     */
    public InitiatorCreationFrame() {
		super();
		initialize();
	}

    /**
     * Builds components in a set order: fields and check boxes first, then the lazily created
     * radio buttons and their groups, then the list, and finally applies the All in VPD state and
     * hands the panels to the base layout.
     */
    private void initialize() {
    	if(printversion){
    		System.out.println(FILENAME + " " + CHECKIN);
    		printversion=false;
    	}
		String addInfoText = "All known Initiators from the XML file are listed below. "
							+ "Use the Add/Update button to add to, or change the listed Initiators. "
							+ " Only listed Initiators can be used in other panels";

		// The info panel has a fixed 130 by 220 size, the same size given to the list pane further
		// down, so the two side panels line up.
		JPanel addInfoPanel = new JPanel();
		Dimension dimension = new Dimension(130, 220);
		addInfoPanel.setPreferredSize(dimension);
		addInfoPanel.setMinimumSize(dimension);
		addInfoPanel.setMaximumSize(dimension);

		JTextArea addInfoTextArea = new JTextArea(addInfoText);
		addInfoTextArea.setPreferredSize(new Dimension(125, 220));
		addInfoTextArea.setOpaque(false);
		addInfoTextArea.setLineWrap(true);
		addInfoTextArea.setWrapStyleWord(true);
		addInfoTextArea.setEditable(false);
		addInfoTextArea.setFont(new Font("Dialog", Font.PLAIN, 12));

		addInfoPanel.add(addInfoTextArea);

		
		descLbl = new JLabel("Description");
		ipLbl = new JLabel("IP Address");
		discoveryIPLbl = new JLabel("Discovery IP Address");
		iqnLbl = new JLabel("Initiator IQN");
		subnetLbl = new JLabel("Subnet");
		gwLbl = new JLabel("Gateway Address");
		vlanLbl = new JLabel("VLAN");
		chapIDLbl = new JLabel("CHAP ID");
		chapPWLbl = new JLabel("CHAP Password");
		chapConfPWLbl = new JLabel("Confirm Password");
		scopeVendorIDLbl = new JLabel("Scope/Vendor ID");
		clientIDLbl = new JLabel("Client ID for Parm Acquistion");
		

		// Replacing the document with MaxLength caps how many characters can be typed; the column
		// count passed to the constructor only sets the field's display width.
		descTxt = new JTextField(22);
		descTxt.setMaximumSize(new Dimension(100, 25));
		descTxt.setDocument(new MaxLength(22));
		// These default texts match the ones restored by clearBtnAction; if one default changes,
		// change the other to keep them in step.
		ipTxt = new IPTextField("Initiator");
		ipTxt.setText("0.0.0.0");
		discoveryIPTxt = new IPTextField("Discovery");
		discoveryIPTxt.setText("0.0.0.0");
		iqnTxt = new IQNJTextField();
		iqnTxt.setMaximumSize(new Dimension(100, 25));
		subnetTxt = new IPTextField("Subnet");
		subnetTxt.setText("255.0.0.0");
		gwTxt = new IPTextField("Gateway");
		gwTxt.setText("0.0.0.0");
		// A four-character cap limits the VLAN to at most 9999; validateInput still parses the
		// text as an Integer, so an empty field is rejected.
		vlanTxt = new NumericTextField(4);
		vlanTxt.setDocument(new MaxLength(4));
		vlanTxt.setText("0");
		chapIDTxt = new JTextField(16);
		chapIDTxt.setDocument(new MaxLength(16));
		// Both password fields allow up to 24 characters; validateInput requires their contents to
		// be equal.
		chapPWTxt = new JPasswordField(24);
		chapPWTxt.setDocument(new MaxLength(24));
		chapConfPWTxt = new JPasswordField(24);
		chapConfPWTxt.setDocument(new MaxLength(24));

		// Toggling this box goes through actionPerformed, which enables or disables useBootLUNsCB.
		hwInitiatorCB = new JCheckBox("Hardware Initiator?");
		hwInitiatorCB.setSelected(false);
		hwInitiatorCB.setActionCommand(hwInitiatorCBActionCommand);
		hwInitiatorCB.addActionListener(this);

		// Its state controls whether scopeVendorIDTxt is editable, both here and in the DHCP-based
		// mode handlers.
		dhcpOptionsFormatCB = new JCheckBox("DHCP Vendor Specific");
		dhcpOptionsFormatCB.setSelected(false);
		dhcpOptionsFormatCB.setActionCommand(dhcpOptionsFormatCBActionCommand);
		dhcpOptionsFormatCB.addActionListener(this);
		
		scopeVendorIDTxt = new JTextField(8);
		scopeVendorIDTxt.setDocument(new MaxLength(8));
		
		clientIDTxt = new JTextField(8);
		clientIDTxt.setDocument(new MaxLength(8));
		
		// Starts disabled. It becomes enabled only while the hardware box is checked and the mode
		// is All in VPD or dynamic target, as set in allPresentButtonSelected and the list click.
		useBootLUNsCB = new JCheckBox("Discover Boot LUN's");
		useBootLUNsCB.setSelected(false);
		useBootLUNsCB.setEnabled(false);
		useBootLUNsCB.setToolTipText("If checked, Boot LUN's must be discovered from external sources");

		clearPersistentCredentialStoreCB = new JCheckBox("Clear Credential Store");
		clearPersistentCredentialStoreCB.setSelected(false);
		clearPersistentCredentialStoreCB.setToolTipText("Indicates to iSCSI service whether "
											+ "to clear IPSec certificates (if present)");
		
		
		
		// Remove is wired to actionPerformed, to keyPressed for the Enter key and to this mouse
		// listener. Every route reaches removeInitiator, which returns at once when no entry is
		// selected.
		removeInitiatorBtn = new JButton("Remove");
		removeInitiatorBtn.setToolTipText("Use to remove the selected Initiator");
		removeInitiatorBtn.setMnemonic(KeyEvent.VK_R);
		removeInitiatorBtn.addActionListener(this);
		removeInitiatorBtn.setActionCommand(removeBtnActionCommand);
		removeInitiatorBtn.addKeyListener(this);
		removeInitiatorBtn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				removeInitiator();
			}
		});

		// Labels and fields sit in two one-column grids, so a row lines up only when a label and
		// its field are added at the same position in both panels.
		propertiesPaneLeft = new JPanel();
		propertiesPaneLeft.setLayout(new GridLayout(0,1));
		propertiesPaneLeft.add(descLbl);
		propertiesPaneLeft.add(ipLbl);
		propertiesPaneLeft.add(discoveryIPLbl);
		propertiesPaneLeft.add(iqnLbl);
		propertiesPaneLeft.add(subnetLbl);
		propertiesPaneLeft.add(gwLbl);
		propertiesPaneLeft.add(vlanLbl);
		propertiesPaneLeft.add(chapIDLbl);
		propertiesPaneLeft.add(chapPWLbl);
		propertiesPaneLeft.add(chapConfPWLbl);
		propertiesPaneLeft.add(scopeVendorIDLbl);
		propertiesPaneLeft.add(clientIDLbl);

		propertiesPaneRight = new JPanel();
		propertiesPaneRight.setLayout(new GridLayout(0,1));
		propertiesPaneRight.add(descTxt);
		propertiesPaneRight.add(ipTxt);
		propertiesPaneRight.add(discoveryIPTxt);
		propertiesPaneRight.add(iqnTxt);
		propertiesPaneRight.add(subnetTxt);
		propertiesPaneRight.add(gwTxt);
		propertiesPaneRight.add(vlanTxt);
		propertiesPaneRight.add(chapIDTxt);
		propertiesPaneRight.add(chapPWTxt);
		propertiesPaneRight.add(chapConfPWTxt);
		propertiesPaneRight.add(scopeVendorIDTxt);
		propertiesPaneRight.add(clientIDTxt);
		
		// The label grid and field grid sit side by side, forming a two-column form.
		propertiesPane = new JPanel();
		propertiesPane.setLayout(new BoxLayout(propertiesPane, BoxLayout.X_AXIS));
		propertiesPane.add(propertiesPaneLeft);
		propertiesPane.add(propertiesPaneRight);

		
		JPanel optionsPane = new JPanel();

		optionsPane.setBorder(BorderFactory.createTitledBorder(null,
									"Options",
									TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,
									new Font("Dialog", Font.BOLD, 12),
									Color.black));
		optionsPane.setLayout(new BoxLayout(optionsPane, BoxLayout.X_AXIS));

		// Place the checkboxes in their own 2x2 grid panel
		JPanel initiatorFlagsPanel = new JPanel();
		// The grid holds the four option check boxes in two rows of two.
		initiatorFlagsPanel.setPreferredSize(new Dimension(80, 40));
		initiatorFlagsPanel.setLayout(new GridLayout(2,2));
		initiatorFlagsPanel.add(hwInitiatorCB);
		initiatorFlagsPanel.add(dhcpOptionsFormatCB);
		initiatorFlagsPanel.add(useBootLUNsCB);
		initiatorFlagsPanel.add(clearPersistentCredentialStoreCB);
		optionsPane.add(initiatorFlagsPanel);
		
		// Creates the Add/Update and Clear buttons lazily and places them to the right of the
		// check boxes.
		optionsPane.add(getSubFormButtonPanel());

		// Add button group for mutual exclusion
		discoveryIPUsageButtons = new ButtonGroup();
		// The getters create each button only once, so the instances grouped here are the same
		// ones getRadioBoxPanel later places on screen.
		discoveryIPUsageButtons.add(getDhcpDiscoveryIPUsageButton());
		discoveryIPUsageButtons.add(getSlpDiscoveryIPUsageButton());
		discoveryIPUsageButtons.add(getIsnsDiscoveryIPUsageButton());
		
		// Add button group for mutual exclusion
		parameterAcquisitionModeButtons = new ButtonGroup();
		parameterAcquisitionModeButtons.add(getEnMACParameterAcquisitionButton());
		parameterAcquisitionModeButtons.add(getScopeVendorIDParameterAcquisitionButton());
		parameterAcquisitionModeButtons.add(getClientIDParameterAcquisitionButton());
	
		// Add button group for mutual exclusion
    	staticDynamicModeButtons = new ButtonGroup();
    	staticDynamicModeButtons.add(getAllDHCPButton());
    	staticDynamicModeButtons.add(getSecurityPresentButton());
    	staticDynamicModeButtons.add(getSecurityIPPresentButton());
    	staticDynamicModeButtons.add(getDynamicTargetButton());
    	staticDynamicModeButtons.add(getAllPresentButton());
    	
		propertiesPaneAll = new JPanel();
		propertiesPaneAll.setLayout(new GridLayout(0,1));
		// This BoxLayout replaces the GridLayout set on the line before, so the sections stack
		// vertically.
		propertiesPaneAll.setLayout(new BoxLayout(propertiesPaneAll, BoxLayout.Y_AXIS));

		propertiesPaneAll.setBorder(BorderFactory.createTitledBorder(null,
            		"Initiator Properties",
			TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,
			new Font("Dialog", Font.BOLD, 12),
			Color.black));

		propertiesPaneAll.add(propertiesPane);
		propertiesPaneAll.add(getRadioBoxPanel());
		propertiesPaneAll.add(optionsPane);


		// Fresh, empty lists; setDataBase fills them later.
		initiatorsNameList = new ArrayList();
		initiatorsToCreate = new ArrayList();
		listModelInitiator = new DefaultListModel();
		// Overrides the tooltip to show the entry under the mouse. locationToIndex returns -1 for
		// an empty list, which gives no tooltip.
		initiatorList = new JList(listModelInitiator) {
			public String getToolTipText(MouseEvent event) {
				int index = locationToIndex(event.getPoint());
				if (index < 0) return null;
				Object item = getModel().getElementAt(index);
				return "Initiator : " + item;
			}
		};
		initiatorScrollPane = new JScrollPane(initiatorList);
		initiatorScrollPane.setPreferredSize(new Dimension(100, 160));
		// A click copies the selected initiator into every form field and then reapplies the
		// editability rules for that initiator's dynamic mode.
		initiatorList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// The entry is looked up by its description rather than its list position.
					// With no selection, the null value throws, and the catch below ends the
					// handler silently.
					int currentIndex = getIndexOf (((initiatorList.getSelectedValue()).toString()));
					Initiator	currentInitiator = (Initiator) initiatorsToCreate.get(currentIndex);
					descTxt.setText(currentInitiator.getDesc());
					ipTxt.setText(currentInitiator.getIP());
					discoveryIPTxt.setText(currentInitiator.getDiscoveryIP());
					// The IQN is trimmed on load, matching the trim applied in setTempInitiator
					// and validateInput.
					iqnTxt.setText(currentInitiator.getIQN().trim());
					subnetTxt.setText(currentInitiator.getSubnet());
					gwTxt.setText(currentInitiator.getGW());
					vlanTxt.setText(currentInitiator.getVlan());
					chapIDTxt.setText(currentInitiator.getChapID());
					chapPWTxt.setText(currentInitiator.getChapPW());
					// The confirm field gets the same password, so validateInput's equality check
					// passes unless the user edits one of the two.
					chapConfPWTxt.setText(currentInitiator.getChapPW());
					scopeVendorIDTxt.setText(currentInitiator.getScopeVendorID());
					clientIDTxt.setText(currentInitiator.getClientID());
					hwInitiatorCB.setSelected(currentInitiator.getHWInitiator());
					// Boot LUN use is enabled only for hardware initiators; the saved selection is
					// then restored from the initiator.
					if (hwInitiatorCB.isSelected()){
						useBootLUNsCB.setEnabled(true);
					} else {
						useBootLUNsCB.setEnabled(false);
					}
					dhcpOptionsFormatCB.setSelected(currentInitiator.getDHCPOptionsFormat());
					useBootLUNsCB.setSelected(currentInitiator.getUseBootLUNs());
					clearPersistentCredentialStoreCB.setSelected(currentInitiator.getClearPersistentCredentialStore());
					
					// An unknown usage value matches none of the branches and leaves the previous
					// button selected.
					byte discoveryIPUsage;
					discoveryIPUsage = currentInitiator.getDiscoveryIPUsage();
					if(discoveryIPUsage
					== ParameterBlock.DISCOVERIPUSAGEDHCPSERVER) {
						getDhcpDiscoveryIPUsageButton().setSelected(true);
					} else if (discoveryIPUsage
					== ParameterBlock.DISCOVERIPUSAGESLPSERVER) {
						getSlpDiscoveryIPUsageButton().setSelected(true);
					} else if (discoveryIPUsage
					== ParameterBlock.DISCOVERIPUSAGEISNSSERVER) {
						getIsnsDiscoveryIPUsageButton().setSelected(true);
					}
					
					// As with discovery usage, an unrecognised acquisition mode keeps the current
					// button.
					byte parameterAcquisitionMode;
					parameterAcquisitionMode = currentInitiator.getParameterAcquisitionMode();
					if(parameterAcquisitionMode
					== ParameterBlock.ENMACPARAMETERACQUISITIONOPTION) {
						getEnMACParameterAcquisitionButton().setSelected(true);
					} else if (parameterAcquisitionMode
					== ParameterBlock.SCOPEVENDORIDPARAMETERACQUISITIONOPTION) {
						getScopeVendorIDParameterAcquisitionButton().setSelected(true);
					} else if (parameterAcquisitionMode
					== ParameterBlock.CLIENTIDPARAMETERACQUISITIONOPTION) {
						getClientIDParameterAcquisitionButton().setSelected(true);
					}
					
					// 0 = all via DHCP, 1 = security, 2 = security/IP, 3 = all except target, 4 = all in VPD
					byte staticDynamicMode;
					// Calling setSelected on a button does not fire an ActionEvent, so each branch
					// calls the matching handler directly. Mode 3 uses the same handler as mode 4,
					// and any other value falls back to All in VPD with a console message.
					staticDynamicMode = currentInitiator.getStaticDynamicMode();
					if(staticDynamicMode
					== 0) {
						getAllDHCPButton().setSelected(true);
						allDHCPButtonSelected();
					} else if(staticDynamicMode
					== 1) {
				    	getSecurityPresentButton().setSelected(true);
				    	securityPresentButtonSelected();
					} else if(staticDynamicMode
					== 2) {
			    		getSecurityIPPresentButton().setSelected(true);
			    		securityIPPresentButtonSelected();
					} else if(staticDynamicMode
					== 3) {
				    	getDynamicTargetButton().setSelected(true);
			    		allPresentButtonSelected();
					} else if(staticDynamicMode
							== 4) {
				    	getAllPresentButton().setSelected(true);
			    		allPresentButtonSelected();
					} else {
						getAllPresentButton().setSelected(true);
			    		allPresentButtonSelected();
						System.out.println("InitiatorCreationFrame.mouseClicked: unknown static dynamic mode");
					}
				
					// Runs after the handler so the labels follow the new editability.
					setGrayLabels();
				} catch (Exception exception) {}
			}
		});

		initiatorListPane = new JPanel();
		initiatorListPane.add(initiatorScrollPane);
		
		initiatorCreationPaneRight = new JPanel();
		initiatorCreationPaneRight.setLayout(new BoxLayout(initiatorCreationPaneRight, BoxLayout.Y_AXIS));
		initiatorCreationPaneRight.add(propertiesPaneAll);
		
		initiatorCreationPaneLeft = new JPanel();
		initiatorCreationPaneLeft.setLayout(new BoxLayout(initiatorCreationPaneLeft, BoxLayout.Y_AXIS));
		initiatorCreationPaneLeft.add(initiatorListPane);
		initiatorCreationPaneLeft.add(removeInitiatorBtn);
		Dimension leftPaneDimension = new Dimension( 130
													 , 220);
		initiatorCreationPaneLeft.setPreferredSize(leftPaneDimension);
		initiatorCreationPaneLeft.setMinimumSize(leftPaneDimension);
		initiatorCreationPaneLeft.setMaximumSize(leftPaneDimension);
		
		// The initial editability matches the All in VPD button, which is selected by default.
		allPresentButtonSelected();
		
		// Hands the built panels and their titles to the base layout panel before the page is
		// shown.
		this.setBaseMainPanel(initiatorCreationPaneRight);
		this.setBaseObjectListPanel(initiatorCreationPaneLeft);
		this.setBaseLIST_TITLE("Known Initiators");
		this.setBaseAdditionalInfoPanel(addInfoPanel);
		this.setBaseADDINFO_TITLE("Additional Info");
		this.showPage();

		// Greys the labels to match the All in VPD state applied above.
		setGrayLabels();
		
	}

	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the action command. The dynamic target button shares
		// allPresentButtonSelected. setGrayLabels runs at the end for every event, including
		// unmatched ones.
		if (addBtnActionCommand.equals(e.getActionCommand())) {
			addBtnAction();
		} else if (clearBtnActionCommand.equals(e.getActionCommand())) {
			clearBtnAction();
		} else if (removeBtnActionCommand.equals(e.getActionCommand())) {
			removeInitiator();
		} else if (allDHCPButtonActionCommand.equals(e.getActionCommand())) {
			allDHCPButtonSelected();
		} else if (allPresentButtonActionCommand.equals(e.getActionCommand())) {
			allPresentButtonSelected();
		} else if (dynamicTargetButtonActionCommand.equals(e.getActionCommand())) {
			allPresentButtonSelected();
		} else if (securityIPPresentButtonActionCommand.equals(e.getActionCommand())) {
			securityIPPresentButtonSelected();
		} else if (securityPresentButtonActionCommand.equals(e.getActionCommand())) {
			securityPresentButtonSelected();
		} else if (dhcpOptionsFormatCBActionCommand.equals(e.getActionCommand())) {
			// Ticking DHCP Vendor Specific makes the scope/vendor ID editable, and clearing it
			// locks the field.
			scopeVendorIDTxt.setEditable(dhcpOptionsFormatCB.isSelected());
		} else if (enMACParameterAcquisitionActionCommand.equals(e.getActionCommand())) {
			// Of the three acquisition choices, only Client ID unlocks clientIDTxt.
			clientIDTxt.setEditable(false);
		} else if (scopeVendorIDParameterAcquisitionActionCommand.equals(e.getActionCommand())) {
			clientIDTxt.setEditable(false);
		} else if (clientIDParameterAcquisitionActionCommand.equals(e.getActionCommand())) {
			clientIDTxt.setEditable(true);
		} else if (hwInitiatorCBActionCommand.equals(e.getActionCommand())) {
			// Clearing the hardware box also unticks boot LUN use, so a software initiator cannot
			// keep that flag.
			if (hwInitiatorCB.isSelected()){
				useBootLUNsCB.setEnabled(true);
			} else {
				useBootLUNsCB.setEnabled(false);
				useBootLUNsCB.setSelected(false);
			}
		}
		setGrayLabels();
	}

	//--------------------------------------------------------------------------

	public void keyPressed (KeyEvent ke) {
		// Pressing Enter while a button has focus runs that button's action. The cast assumes the
		// source is a JButton, which holds because this listener is added only to the three
		// buttons.
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			JButton comp = (JButton) ke.getSource();
			if (addBtnActionCommand.equals(comp.getActionCommand())) {
				addBtnAction();
			} else if (clearBtnActionCommand.equals(comp.getActionCommand())) {
				clearBtnAction();
			} else if (removeBtnActionCommand.equals(comp.getActionCommand())) {
				removeInitiator();
			} 
		}
		setGrayLabels();
	}  

	//--------------------------------------------------------------------------
	public void keyTyped (KeyEvent ke) { }

	//--------------------------------------------------------------------------
	public void keyReleased (KeyEvent ke) { }
	
	//--------------------------------------------------------------------------
	final void allDHCPButtonSelected () {
		// All Parameters via DHCP leaves only the description and the DHCP option controls
		// editable. CHAP is locked without consulting dataBase.
		descTxt.setEditable(true);
		ipTxt.setEditable(false);
		discoveryIPTxt.setEditable(false);
		dhcpDiscoveryIPUsageButton.setEnabled(false);
		slpDiscoveryIPUsageButton.setEnabled(false);
		isnsDiscoveryIPUsageButton.setEnabled(false);
		iqnTxt.setEditable(false);
		subnetTxt.setEditable(false);
		gwTxt.setEditable(false);
		vlanTxt.setEditable(false);
		chapIDTxt.setEditable(false);
		chapPWTxt.setEditable(false);
		chapConfPWTxt.setEditable(false);
		scopeVendorIDTxt.setEditable(dhcpOptionsFormatCB.isSelected());
		clientIDTxt.setEditable(clientIDParameterAcquisitionButton.isSelected());
		dhcpOptionsFormatCB.setEnabled(true);
		useBootLUNsCB.setEnabled(false);
		clearPersistentCredentialStoreCB.setEnabled(true);
		enMACParameterAcquisitionButton.setEnabled(true);
		scopeVendorIDParameterAcquisitionButton.setEnabled(true);
		clientIDParameterAcquisitionButton.setEnabled(true);
	}

	//--------------------------------------------------------------------------
	final void securityPresentButtonSelected () {
		// Compared with all-DHCP, this mode also unlocks VLAN. CHAP is unlocked only when some
		// target needs it, a flag set by setDataBase.
		descTxt.setEditable(true);
		ipTxt.setEditable(false);
		discoveryIPTxt.setEditable(false);
		dhcpDiscoveryIPUsageButton.setEnabled(false);
		slpDiscoveryIPUsageButton.setEnabled(false);
		isnsDiscoveryIPUsageButton.setEnabled(false);
		iqnTxt.setEditable(false);
		subnetTxt.setEditable(false);
		gwTxt.setEditable(false);
		vlanTxt.setEditable(true);
		// While dataBase is null, the CHAP fields keep whatever editability they had.
		if (dataBase != null)
			setCHAPEnable(!dataBase.getAllCHAPNone());
		scopeVendorIDTxt.setEditable(dhcpOptionsFormatCB.isSelected());
		clientIDTxt.setEditable(clientIDParameterAcquisitionButton.isSelected());
		dhcpOptionsFormatCB.setEnabled(true);
		useBootLUNsCB.setEnabled(false);
		clearPersistentCredentialStoreCB.setEnabled(true);
		enMACParameterAcquisitionButton.setEnabled(true);
		scopeVendorIDParameterAcquisitionButton.setEnabled(true);
		clientIDParameterAcquisitionButton.setEnabled(true);
	}

	//--------------------------------------------------------------------------
	final void securityIPPresentButtonSelected () {
		// Adds the IP address, discovery IP and discovery-usage buttons to the Security mode's
		// editable set.
		descTxt.setEditable(true);
		ipTxt.setEditable(true);
		discoveryIPTxt.setEditable(true);
		dhcpDiscoveryIPUsageButton.setEnabled(true);
		slpDiscoveryIPUsageButton.setEnabled(true);
		isnsDiscoveryIPUsageButton.setEnabled(true);
		iqnTxt.setEditable(false);
		subnetTxt.setEditable(false);
		gwTxt.setEditable(false);
		vlanTxt.setEditable(true);
		if (dataBase != null)
			setCHAPEnable(!dataBase.getAllCHAPNone());
		scopeVendorIDTxt.setEditable(dhcpOptionsFormatCB.isSelected());
		clientIDTxt.setEditable(clientIDParameterAcquisitionButton.isSelected());
		dhcpOptionsFormatCB.setEnabled(true);
		useBootLUNsCB.setEnabled(false);
		clearPersistentCredentialStoreCB.setEnabled(true);
		enMACParameterAcquisitionButton.setEnabled(true);
		scopeVendorIDParameterAcquisitionButton.setEnabled(true);
		clientIDParameterAcquisitionButton.setEnabled(true);
	}

	//--------------------------------------------------------------------------
	final void allPresentButtonSelected () {
		// Makes the static fields editable and turns off every DHCP-only control. It also unticks
		// dhcpOptionsFormatCB, so a saved initiator in this mode never carries the vendor-specific
		// flag.
		descTxt.setEditable(true);
		ipTxt.setEditable(true);
		discoveryIPTxt.setEditable(false);
		dhcpDiscoveryIPUsageButton.setEnabled(false);
		slpDiscoveryIPUsageButton.setEnabled(false);
		isnsDiscoveryIPUsageButton.setEnabled(false);
		iqnTxt.setEditable(true);
		subnetTxt.setEditable(true);
		gwTxt.setEditable(true);
		vlanTxt.setEditable(true);
		if (dataBase != null)
			setCHAPEnable(!dataBase.getAllCHAPNone());
		scopeVendorIDTxt.setEditable(false);
		clientIDTxt.setEditable(false);
		dhcpOptionsFormatCB.setEnabled(false);
		dhcpOptionsFormatCB.setSelected(false);
		// Boot LUN use can be chosen only for hardware initiators; its current selection is left
		// as is.
		if (hwInitiatorCB.isSelected()){
			useBootLUNsCB.setEnabled(true);
		} else {
			useBootLUNsCB.setEnabled(false);
		}
		clearPersistentCredentialStoreCB.setEnabled(true);
		enMACParameterAcquisitionButton.setEnabled(false);
		scopeVendorIDParameterAcquisitionButton.setEnabled(false);
		clientIDParameterAcquisitionButton.setEnabled(false);
	}
	
	//--------------------------------------------------------------------------
	final void addBtnAction () {
		// Because the description is the key, typing an existing name such as "hostA" replaces
		// that initiator, while a new name appends one.
		if (listModelInitiator.contains(descTxt.getText()))
			updateInitiator(getIndexOf (descTxt.getText()));
		else
			addInitiator();
    }

	//--------------------------------------------------------------------------
	final void clearBtnAction () {
		// Restores the constructor defaults. The credential-store box ends up checked here,
		// whereas a freshly built form leaves it unchecked, and setDataBase calls this method.
		descTxt.setText("");
		ipTxt.setText("0.0.0.0");
		discoveryIPTxt.setText("0.0.0.0");
		dhcpDiscoveryIPUsageButton.setSelected(true);
		iqnTxt.setText("");
		subnetTxt.setText("255.0.0.0");
		gwTxt.setText("0.0.0.0");
		vlanTxt.setText("0");
		chapIDTxt.setText("");
		chapPWTxt.setText("");
		chapConfPWTxt.setText("");
		hwInitiatorCB.setSelected(false);
		// Selecting the button in code fires no action, so allPresentButtonSelected is called at
		// the end to apply its editability.
		allPresentButton.setSelected(true);
		scopeVendorIDTxt.setText("");
		clientIDTxt.setText("");
		dhcpOptionsFormatCB.setSelected(false);
		useBootLUNsCB.setSelected(false);
		useBootLUNsCB.setEnabled(false);
		clearPersistentCredentialStoreCB.setSelected(true);
		enMACParameterAcquisitionButton.setSelected(true);
		allPresentButtonSelected ();
    }

	//--------------------------------------------------------------------------
    final void setGrayLabels(){
		// Each label is enabled exactly when the field it names is editable. Call this after any
		// method that changes editability.
		descLbl.setEnabled(descTxt.isEditable());
		ipLbl.setEnabled(ipTxt.isEditable());
		discoveryIPLbl.setEnabled(discoveryIPTxt.isEditable());
		iqnLbl.setEnabled(iqnTxt.isEditable());
		subnetLbl.setEnabled(subnetTxt.isEditable());
		gwLbl.setEnabled(gwTxt.isEditable());
		vlanLbl.setEnabled(vlanTxt.isEditable());
		chapIDLbl.setEnabled(chapIDTxt.isEditable());
		chapPWLbl.setEnabled(chapIDTxt.isEditable());
		chapConfPWLbl.setEnabled(chapConfPWTxt.isEditable());
		scopeVendorIDLbl.setEnabled(scopeVendorIDTxt.isEditable());
		clientIDLbl.setEnabled(clientIDTxt.isEditable());
    }
	
	//--------------------------------------------------------------------------
    public void itemStateChanged(ItemEvent e) {
        e.getItemSelectable();
    }

	//--------------------------------------------------------------------------
	private boolean validateInput(){
		// The checks grow with the mode. All-DHCP needs only a description; Security adds CHAP and
		// VLAN; Security/IP adds the IP and discovery IP; the remaining modes also need subnet,
		// gateway and IQN. The first failure shows one dialog and returns false.
		if (descTxt.getText().length() == 0) {
			new MsgDialogBox("Missing Description.");
			return false;
		}

		if (this.allDHCPButton.isSelected()) {
			return true;
		}

		// A CHAP ID needs a password. A password with no ID passes this check, as long as the
		// confirmation matches.
		if ((chapIDTxt.getText().length() != 0) 
			&& ( chapPWTxt.getPassword().length == 0 )){
			new MsgDialogBox("Missing CHAP Password.");
			return false;
		}

		// Two empty password fields compare equal, so leaving CHAP blank passes.
		if (!Arrays.equals(chapPWTxt.getPassword(), chapConfPWTxt.getPassword())){
			new MsgDialogBox("Initiator CHAP Passwords Do Not Match.");
			return false;
		}

		try {
			// Parses the VLAN only to check it; an empty field throws and is reported as invalid.
			new Integer(vlanTxt.getText());
		}
		catch (Exception e) {
			new MsgDialogBox("Invalid VLAN Number.");
			return false;
		}
		
		if (this.securityPresentButton.isSelected()) {
			return true;
		}
		
		// From here on the mode is Security/IP, dynamic target or All in VPD, and each needs a
		// valid initiator IP.
		if (! ipTxt.isValidIP()){
			new MsgDialogBox("Invalid IP Address.");
			return false;
		}
		
		if (this.securityIPPresentButton.isSelected()) {
			if (! discoveryIPTxt.isValidIP()){
				new MsgDialogBox("Invalid Discovery IP Address.");
				return false;
			}
			return true;
		}
		
		if (! subnetTxt.isValidIP()){
			new MsgDialogBox("Invalid IP Subnet.");
			return false;
		}
		// An empty gateway is allowed; any text present must be a valid IP.
		if ((!gwTxt.getText().equals(""))  && (! gwTxt.isValidIP())){
			new MsgDialogBox("Invalid IP Gateway.");
			return false;
		}
		// An IQN made only of spaces counts as missing, because it is trimmed before the length
		// test.
		if (iqnTxt.getText().trim().length() == 0) {
			new MsgDialogBox("Missing IQN.");
			return false;
		}
		return true;
	}
	
	//--------------------------------------------------------------------------
	private Initiator setTempInitiator(){
		// Builds a new Initiator from the form. It gets no ID or target links here, so
		// updateInitiator copies those from the entry it replaces.
		Initiator tempInitiator = new Initiator(dataBase);
		tempInitiator.setDesc(descTxt.getText());
		tempInitiator.setIP(ipTxt.getText());
		tempInitiator.setDiscoveryIP(discoveryIPTxt.getText());
		tempInitiator.setIQN(iqnTxt.getText().trim());
		tempInitiator.setSubnet(subnetTxt.getText());
		tempInitiator.setGW(gwTxt.getText());
		tempInitiator.setVlan(vlanTxt.getText());
		tempInitiator.setChapID(chapIDTxt.getText());
		tempInitiator.setChapPW(chapPWTxt.getPassword());
		tempInitiator.setHWInitiator(hwInitiatorCB.isSelected());
		tempInitiator.setDHCPOptionsFormat(dhcpOptionsFormatCB.isSelected());
		tempInitiator.setScopeVendorID(scopeVendorIDTxt.getText());
		tempInitiator.setClientID(clientIDTxt.getText());
		tempInitiator.setUseBootLUNs(useBootLUNsCB.isSelected());
		tempInitiator.setClearPersistentCredentialStore(clearPersistentCredentialStoreCB.isSelected());
		
		// If no usage button is selected, the Initiator keeps whatever default its constructor
		// sets.
		if (dhcpDiscoveryIPUsageButton.isSelected()) {
			tempInitiator.setDiscoveryIPUsage(
				ParameterBlock.DISCOVERIPUSAGEDHCPSERVER);
		} else if (slpDiscoveryIPUsageButton.isSelected()) {
			tempInitiator.setDiscoveryIPUsage(
				ParameterBlock.DISCOVERIPUSAGESLPSERVER);
		} else if (isnsDiscoveryIPUsageButton.isSelected()) {
			tempInitiator.setDiscoveryIPUsage(
				ParameterBlock.DISCOVERIPUSAGEISNSSERVER);
		}
		
		if (enMACParameterAcquisitionButton.isSelected()) {
			tempInitiator.setParameterAcquisitionMode(
				ParameterBlock.ENMACPARAMETERACQUISITIONOPTION);
		} else if (scopeVendorIDParameterAcquisitionButton.isSelected()) {
			tempInitiator.setParameterAcquisitionMode(
				ParameterBlock.SCOPEVENDORIDPARAMETERACQUISITIONOPTION);
		} else if (clientIDParameterAcquisitionButton.isSelected()) {
			tempInitiator.setParameterAcquisitionMode(
				ParameterBlock.CLIENTIDPARAMETERACQUISITIONOPTION);
		}
	
		// Encodes the dynamic mode with the same codes the list click decodes: All in VPD is 4,
		// Security 1, Security/IP 2, dynamic target 3 and all-DHCP 0.
		if (allPresentButton.isSelected()) {
			tempInitiator.setStaticDynamicMode((byte) 4);
		} else if (securityPresentButton.isSelected()) {
			tempInitiator.setStaticDynamicMode((byte) 1);
		} else if (securityIPPresentButton.isSelected()) {
			tempInitiator.setStaticDynamicMode((byte) 2);
		} else if (dynamicTargetButton.isSelected()) {
			tempInitiator.setStaticDynamicMode((byte) 3);
		} else if (allDHCPButton.isSelected()) {
			tempInitiator.setStaticDynamicMode((byte) 0);
		}
		
		return (tempInitiator);
	}
	//--------------------------------------------------------------------------
	private void addInitiator(){
		// Appends to both lists in the same call, which keeps their indexes aligned. Input that
		// fails validation adds nothing.
		if (!validateInput()) return;
		Initiator tempInitiator;
		tempInitiator = setTempInitiator();
		initiatorsToCreate.add(tempInitiator);
		listModelInitiator.addElement(descTxt.getText());
	}

	//--------------------------------------------------------------------------
    final void removeInitiator() {
		// Finds the index by description and removes it from both lists, so the pair stays
		// aligned.
		Object selectedItem = initiatorList.getSelectedValue();
		if (selectedItem == null) return;
		int selectedIndex = getIndexOf (selectedItem.toString());
		initiatorsToCreate.remove(selectedIndex);
		listModelInitiator.remove(selectedIndex);
    }
    
	//--------------------------------------------------------------------------
    private void removeAllInitiators() {
		// The size is read once because each removal shrinks the list; removing index 0 that many
		// times empties both lists, given they start the same length.
		int s = initiatorsToCreate.size();
		for (int i = 0; i<s; i++) {
			initiatorsToCreate.remove(0);
			listModelInitiator.remove(0);
		}
    }

	//--------------------------------------------------------------------------
	private void updateInitiator (int indexUpdate){
		// Validation runs before the index check, so a failing form shows its dialog even when no
		// entry matches.
		if (!validateInput()) return;
		if (indexUpdate < 0) return;
		
		Initiator tempInitiator;
		tempInitiator = setTempInitiator();
		Initiator origInitiator = (Initiator)initiatorsToCreate.get(indexUpdate);
		String   initID = origInitiator.getID();
		// Copies every target slot from the original, up to Initiator.getMaxTargets. Each ID is
		// resolved back to a Target through dataBase before being set on the replacement.
		String[] origTarIDs = new String[Initiator.getMaxTargets()];
		for (int i=0; i<Initiator.getMaxTargets(); i++)
			origTarIDs[i] = origInitiator.getTargetID(i);
		// The description is unchanged, because addBtnAction matched on it, so the list model
		// entry needs no update.
		initiatorsToCreate.remove(indexUpdate);
		tempInitiator.setID(initID);
		for (int i=0; i<Initiator.getMaxTargets(); i++)
			tempInitiator.setTargetID(dataBase.getTargetByID(origTarIDs[i]), i);
		// Keep the same position so indexes stay in step with the list model
		initiatorsToCreate.add(indexUpdate, tempInitiator);
	}

	//--------------------------------------------------------------------------
    final int getIndexOf (String desc) {
		// Linear scan that returns the first initiator whose description equals the argument, or
		// -1 when none does. addBtnAction and setDataBase never add a second entry with an
		// existing description, so the first match is the only one.
		for (int i=0; i<initiatorsToCreate.size(); i++)
			if (((Initiator)(initiatorsToCreate.get(i))).getDesc().equals(desc)) return i;
		System.out.println("InitiatorCreationFrame.getIndexOf: Invalid Name.");
		return -1;
    }
    
	//--------------------------------------------------------------------------
    private Initiator[] getInitiators() {
    	// An initiator that fails validAndComplete triggers a dialog but is still included in the
    	// result.
    	ArrayList initiators = new ArrayList();
    	for (int i=0; i<initiatorsToCreate.size(); i++) {
    		Initiator tempInitiator = (Initiator)initiatorsToCreate.get(i);
    		if (!tempInitiator.validAndComplete())
    			new MsgDialogBox ("Initiator "
    					+ tempInitiator.getDesc()
    					+ " Not Valid or Incomplete."
    				);
    		initiators.add(tempInitiator);
    	}
    	// Copies the list into a correctly sized array for the database setter.
    	Initiator[] temp = new Initiator[initiators.size()];
    	for (int i=0; i<initiators.size(); i++)
    		temp[i] = (Initiator)initiators.get(i);
    	return (temp);
    }
    
	//--------------------------------------------------------------------------
    public boolean setDataBase(wizardDataBase db) {
    	// Replaces the page contents with the database's initiators, skipping any whose
    	// description is already listed, so the first one wins. It then clears the form and sets
    	// CHAP editability from the targets. Always returns true.
    	this.dataBase = db;
		Initiator[] tempInitiators = this.dataBase.getInitiators();
		this.removeAllInitiators();
		if (tempInitiators != null)
			for (int i=0; i<tempInitiators.length; i++) {
				if (! listModelInitiator.contains(tempInitiators[i].getDesc())) {
					initiatorsToCreate.add(tempInitiators[i]);
					listModelInitiator.addElement(tempInitiators[i].getDesc());
				}
			}
		clearBtnAction ();
		setGrayLabels();
		
		// Security contexts 5 and 7 need CHAP
		Target[] tars = this.dataBase.getTargets();
		boolean allCHAPNone = true;
		// The scan stops at the first target that needs CHAP; with no targets, allCHAPNone stays
		// true and CHAP is locked.
		for (int i=0; i<tars.length; i++) {
			if ((tars[i].getSecurityContext() == 5)
				 || (tars[i].getSecurityContext() == 7)) {
						allCHAPNone = false;
						break;
			} 
		}
		// The flag is stored in the database so the mode handlers can read it later through
		// getAllCHAPNone.
		if (allCHAPNone) {
			setCHAPEnable (false);
			dataBase.setAllCHAPNone(true);
		} else {
			setCHAPEnable (true);
			dataBase.setAllCHAPNone(false);
		}
		setGrayLabels();

		return true;
	}
	
	//--------------------------------------------------------------------------
	public wizardDataBase getDataBase() {
	  	// Marks the database valid and stores the page's current initiator list in it.
	  	dataBase.setValid ();
	  	dataBase.setInitiators(this.getInitiators());
		
		return dataBase; 
	}

	//--------------------------------------------------------------------------
	private void setCHAPEnable(boolean onOff) {
		// Switches the CHAP ID, password and confirmation fields together so they stay consistent.
		chapIDTxt.setEditable(onOff);
		chapPWTxt.setEditable(onOff);
		chapConfPWTxt.setEditable(onOff);
	}

	/**
	 * This method initializes propertiesPaneDiscoveryIPUsageButtons	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPropertiesPaneDiscoveryIPUsageButtons() {
		// Creates the panel on the first call only; later calls return the same instance, so the
		// buttons are added once.
		if(propertiesPaneDiscoveryIPUsageButtons == null) {
			propertiesPaneDiscoveryIPUsageButtons = new JPanel();
			javax.swing.JLabel discoveryLabel = new JLabel();
			propertiesPaneDiscoveryIPUsageButtons.setLayout(new BoxLayout(propertiesPaneDiscoveryIPUsageButtons, BoxLayout.Y_AXIS));
			propertiesPaneDiscoveryIPUsageButtons.setBorder(BorderFactory.createTitledBorder(null, "Discovery IP", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), java.awt.Color.black));
			propertiesPaneDiscoveryIPUsageButtons.setMinimumSize(new java.awt.Dimension(105,140));
			propertiesPaneDiscoveryIPUsageButtons.setPreferredSize(new java.awt.Dimension(105,140));
			propertiesPaneDiscoveryIPUsageButtons.setMaximumSize(new java.awt.Dimension(105,140));
			discoveryLabel.setText(" Address Usage");
			propertiesPaneDiscoveryIPUsageButtons.add(discoveryLabel, null);
			propertiesPaneDiscoveryIPUsageButtons.add(getDhcpDiscoveryIPUsageButton(), null);
			propertiesPaneDiscoveryIPUsageButtons.add(getSlpDiscoveryIPUsageButton(), null);
			propertiesPaneDiscoveryIPUsageButtons.add(getIsnsDiscoveryIPUsageButton(), null);
		}
		return propertiesPaneDiscoveryIPUsageButtons;
	}

	/**
	 * This method initializes dhcpDiscoveryIPUsageButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getDhcpDiscoveryIPUsageButton() {
		// DHCP Server starts selected and disabled; only the Security/IP mode enables the usage
		// buttons.
		if(dhcpDiscoveryIPUsageButton == null) {
			dhcpDiscoveryIPUsageButton = new JRadioButton();
			dhcpDiscoveryIPUsageButton.setText("DHCP Server");
			dhcpDiscoveryIPUsageButton.setSelected(true);
			dhcpDiscoveryIPUsageButton.setEnabled(false);
		}
		return dhcpDiscoveryIPUsageButton;
	}

	/**
	 * This method initializes slpDiscoveryIPUsageButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getSlpDiscoveryIPUsageButton() {
		// Starts unselected and disabled, like the iSNS button.
		if(slpDiscoveryIPUsageButton == null) {
			slpDiscoveryIPUsageButton = new JRadioButton();
			slpDiscoveryIPUsageButton.setText("SLP Server");
			slpDiscoveryIPUsageButton.setEnabled(false);
		}
		return slpDiscoveryIPUsageButton;
	}

	/**
	 * This method initializes isnsDiscoveryIPUsageButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getIsnsDiscoveryIPUsageButton() {
		if(isnsDiscoveryIPUsageButton == null) {
			isnsDiscoveryIPUsageButton = new JRadioButton();
			isnsDiscoveryIPUsageButton.setText("iSNS Server");
			isnsDiscoveryIPUsageButton.setEnabled(false);
		}
		return isnsDiscoveryIPUsageButton;
	}

	/**
	 * This method initializes propertiesPaneParameterAcquisitionModeButtons	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPropertiesPaneParameterAcquisitionModeButtons() {
		// Builds the acquisition panel once, with a fixed 142 by 140 size, holding a caption and
		// the three acquisition buttons.
		if(propertiesPaneParameterAcquisitionModeButtons == null) {
			propertiesPaneParameterAcquisitionModeButtons = new JPanel();
			javax.swing.JLabel acquisitionLabel = new JLabel();
			propertiesPaneParameterAcquisitionModeButtons.setLayout(new BoxLayout(propertiesPaneParameterAcquisitionModeButtons, BoxLayout.Y_AXIS));
			propertiesPaneParameterAcquisitionModeButtons.setSize(131,111);
			propertiesPaneParameterAcquisitionModeButtons.setBorder(BorderFactory.createTitledBorder(null, "ID for Parameter", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), java.awt.Color.black));
			propertiesPaneParameterAcquisitionModeButtons.setMinimumSize(new java.awt.Dimension(142,140));
			propertiesPaneParameterAcquisitionModeButtons.setPreferredSize(new java.awt.Dimension(142,140));
			propertiesPaneParameterAcquisitionModeButtons.setMaximumSize(new java.awt.Dimension(142,140));
			acquisitionLabel.setText(" Acquisition");
			propertiesPaneParameterAcquisitionModeButtons.add(acquisitionLabel, null);
			propertiesPaneParameterAcquisitionModeButtons.add(getEnMACParameterAcquisitionButton(), null);
			propertiesPaneParameterAcquisitionModeButtons.add(getScopeVendorIDParameterAcquisitionButton(), null);
			propertiesPaneParameterAcquisitionModeButtons.add(getClientIDParameterAcquisitionButton(), null);
		}
		return propertiesPaneParameterAcquisitionModeButtons;
	}

	/**
	 * This method initializes enMACParameterAcquisitionButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getEnMACParameterAcquisitionButton() {
		// Ethernet MAC is the default acquisition choice; clearBtnAction reselects it.
		if(enMACParameterAcquisitionButton == null) {
			enMACParameterAcquisitionButton = new JRadioButton("Ethernet MAC");
			enMACParameterAcquisitionButton.setActionCommand(enMACParameterAcquisitionActionCommand);
			enMACParameterAcquisitionButton.setSelected(true);
			enMACParameterAcquisitionButton.addActionListener(this);
			enMACParameterAcquisitionButton.setEnabled(false);
		}
		return enMACParameterAcquisitionButton;
	}

	/**
	 * This method initializes scopeVendorIDParameterAcquisitionButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getScopeVendorIDParameterAcquisitionButton() {
		// Selecting this acquisition choice locks the client ID field through actionPerformed.
		if(scopeVendorIDParameterAcquisitionButton == null) {
			scopeVendorIDParameterAcquisitionButton = new JRadioButton("Scope/Vendor ID");
			scopeVendorIDParameterAcquisitionButton.setActionCommand(scopeVendorIDParameterAcquisitionActionCommand);
			scopeVendorIDParameterAcquisitionButton.addActionListener(this);
			scopeVendorIDParameterAcquisitionButton.setEnabled(false);
		}
		return scopeVendorIDParameterAcquisitionButton;
	}

	/**
	 * This method initializes clientIDParameterAcquisitionButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getClientIDParameterAcquisitionButton() {
		// Selecting this choice is the only way clientIDTxt becomes editable.
		if(clientIDParameterAcquisitionButton == null) {
			clientIDParameterAcquisitionButton = new JRadioButton("Client ID");
			clientIDParameterAcquisitionButton.setActionCommand(clientIDParameterAcquisitionActionCommand);
			clientIDParameterAcquisitionButton.addActionListener(this);
			clientIDParameterAcquisitionButton.setEnabled(false);
		}
		return clientIDParameterAcquisitionButton;
	}

	/**
	 * This method initializes propertiesPaneStaticDynamicButtons	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPropertiesPaneStaticDynamicButtons() {
		// The on-screen order differs from the order the buttons were added to their group; the
		// group order has no effect on which button is selected.
		if(propertiesPaneStaticDynamicButtons == null) {
			propertiesPaneStaticDynamicButtons = new JPanel();
			propertiesPaneStaticDynamicButtons.setLayout(new BoxLayout(propertiesPaneStaticDynamicButtons, BoxLayout.Y_AXIS));
			propertiesPaneStaticDynamicButtons.setSize(237,150);
			propertiesPaneStaticDynamicButtons.setPreferredSize(new java.awt.Dimension(242,140));
			propertiesPaneStaticDynamicButtons.setBorder(BorderFactory.createTitledBorder(null, "Dynamic Mode", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), java.awt.Color.black));
			propertiesPaneStaticDynamicButtons.setMaximumSize(new java.awt.Dimension(255,140));
			propertiesPaneStaticDynamicButtons.add(getAllPresentButton(), null);
			propertiesPaneStaticDynamicButtons.add(getDynamicTargetButton(), null);
			propertiesPaneStaticDynamicButtons.add(getSecurityPresentButton(), null);
			propertiesPaneStaticDynamicButtons.add(getSecurityIPPresentButton(), null);
			propertiesPaneStaticDynamicButtons.add(getAllDHCPButton(), null);
		}
		return propertiesPaneStaticDynamicButtons;
	}

	/**
	 * This method initializes allPresentButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getAllPresentButton() {
		// Selected by default, which matches the allPresentButtonSelected call made in initialize.
		if(allPresentButton == null) {
			allPresentButton = new JRadioButton("All in VPD");
			allPresentButton.setSelected(true);
			allPresentButton.setActionCommand(allPresentButtonActionCommand);
			allPresentButton.addActionListener(this);
		}
		return allPresentButton;
	}

	/**
	 * This method initializes dynamicTargetButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getDynamicTargetButton() {
		// Maps to mode 3 but shares All in VPD's editability handler.
		if(dynamicTargetButton == null) {
			dynamicTargetButton = new JRadioButton("All in VPD except Target IQN");
			dynamicTargetButton.setSelected(false);
			dynamicTargetButton.setActionCommand(dynamicTargetButtonActionCommand);
			dynamicTargetButton.addActionListener(this);
		}
		return dynamicTargetButton;
	}

	/**
	 * This method initializes securityPresentButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getSecurityPresentButton() {
		// Maps to mode 1, where validateInput stops after the CHAP and VLAN checks.
		if(securityPresentButton == null) {
			securityPresentButton = new JRadioButton("All via DHCP except Security");
			securityPresentButton.setActionCommand(securityPresentButtonActionCommand);
			securityPresentButton.addActionListener(this);
		}
		return securityPresentButton;
	}

	/**
	 * This method initializes securityIPPresentButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getSecurityIPPresentButton() {
		// Maps to mode 2, the only mode that enables the discovery-usage buttons and validates the
		// discovery IP.
		if(securityIPPresentButton == null) {
			securityIPPresentButton = new JRadioButton("All via DHCP except Security / IP");
			securityIPPresentButton.setActionCommand(securityIPPresentButtonActionCommand);
			securityIPPresentButton.addActionListener(this);
		}
		return securityIPPresentButton;
	}

	/**
	 * This method initializes allDHCPButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getAllDHCPButton() {
		// Maps to mode 0, where validateInput needs only a description.
		if(allDHCPButton == null) {
			allDHCPButton = new JRadioButton("All Parameters via DHCP");
			allDHCPButton.setActionCommand(allDHCPButtonActionCommand);
			allDHCPButton.addActionListener(this);
		}
		return allDHCPButton;
	}

	/**
	 * This method initializes radioBoxPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getRadioBoxPanel() {
		// Places the mode, discovery-usage and acquisition panels in one horizontal row.
		if(radioBoxPanel == null) {
			radioBoxPanel = new JPanel();
			radioBoxPanel.setLayout(new BoxLayout(radioBoxPanel, BoxLayout.X_AXIS));
			radioBoxPanel.add(getPropertiesPaneStaticDynamicButtons(), null);
			radioBoxPanel.add(getPropertiesPaneDiscoveryIPUsageButtons(), null);
			radioBoxPanel.add(getPropertiesPaneParameterAcquisitionModeButtons(), null);
		}
		return radioBoxPanel;
	}

	/**
	 * This method initializes subFormButtonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSubFormButtonPanel() {
		// Stacks Add/Update above Clear form.
		if(subFormButtonPanel == null) {
			subFormButtonPanel = new JPanel();
			subFormButtonPanel.setLayout(new BoxLayout(subFormButtonPanel, BoxLayout.Y_AXIS));
			subFormButtonPanel.add(getAddInitiatorBtn(), null);
			subFormButtonPanel.add(getClearInitiatorBtn(), null);
		}
		return subFormButtonPanel;
	}

	/**
	 * This method initializes addInitiatorBtn	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getAddInitiatorBtn() {
		// Enter on this button also runs the add through keyPressed.
		if(addInitiatorBtn == null) {
			addInitiatorBtn = new JButton("Add/Update");
			addInitiatorBtn.setToolTipText("Use to apply changes to the selected Initiator");
			addInitiatorBtn.setMnemonic(KeyEvent.VK_A);
			addInitiatorBtn.addActionListener(this);
			addInitiatorBtn.setActionCommand(addBtnActionCommand);
			addInitiatorBtn.addKeyListener(this);
			// The action listener alone runs the add, so a mouse click runs it only once.
		}
		return addInitiatorBtn;
	}

	/**
	 * This method initializes clearInitiatorBtn	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getClearInitiatorBtn() {
		if(clearInitiatorBtn == null) {
			clearInitiatorBtn = new JButton("Clear form");
			clearInitiatorBtn.setToolTipText("Use the reset the Initiator form fields");
			clearInitiatorBtn.setMnemonic(KeyEvent.VK_C);
			clearInitiatorBtn.addActionListener(this);
			clearInitiatorBtn.setActionCommand(clearBtnActionCommand);
			clearInitiatorBtn.addKeyListener(this);
			// The mouse listener also clears the form. clearBtnAction always sets the same values,
			// so running it more than once for a single click leaves the same form.
			clearInitiatorBtn.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					clearBtnAction();
					setGrayLabels();
				}
			});
		}
		return clearInitiatorBtn;
	}

	/**
	 * This method initializes jPanelSpacer	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelSpacer() {
		// Creates an empty panel on first use and returns that same panel on later calls.
		if(jPanelSpacer == null) {
			jPanelSpacer = new JPanel();
		}
		return jPanelSpacer;
	}

}
