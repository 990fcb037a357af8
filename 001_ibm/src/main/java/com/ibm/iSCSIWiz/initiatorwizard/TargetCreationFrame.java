/*
 * Builds and runs a wizard page for editing a list of iSCSI targets: a list of target descriptions
 * on the left and, on the right, a form with one target's address, boot LUN, IQN, CHAP
 * credentials, security context and security transport. setDataBase loads Target objects from a
 * wizardDataBase into targetsToCreate and shows their descriptions in listModelTarget. The
 * description is the key that joins the two. Clicking a list entry copies the matching Target into
 * the form. Add/Update runs validateTarget, builds a fresh Target with setTempTarget, and either
 * appends it or replaces the entry with the same description. getDataBase writes targetsToCreate
 * back. The selected security context decides, through enableChapFields and
 * enableSecurityTransportButtons, which inputs are live, and lunValueType ties the LUN input mode
 * to validation and to the stored LUN type.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.ParameterBlock;
import com.ibm.iSCSIWiz.serverobj.StorageInterface;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.IQNJTextField;
import com.ibm.iSCSIWiz.utils.LUN;
import com.ibm.iSCSIWiz.utils.MaxLength;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.NumericTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Acts as the ActionListener for its own buttons, radio buttons and LUN format chooser, and as the
 * KeyListener for Enter on the three command buttons. The panels assembled in initialize are
 * handed to the base class, which lays them out.
 */
public class TargetCreationFrame extends IscsiWizardBaseLayoutPanel implements java.awt.event.ActionListener, java.awt.event.KeyListener 
{ 
	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/TargetCreationFrame.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:53";
	/**
	 * Static, so the identification line made from FILENAME and CHECKIN is printed by the first
	 * instance created in the JVM; later instances see false and skip it.
	 */
	private static boolean printversion = true;

	/**
	 * Maximum length and column width of both CHAP password fields. It must be final before
	 * initialize builds those fields, because the value is copied into their MaxLength documents
	 * when they are created.
	 */
	private int CHAP_PW_LENGTH = 24;

	/**
	 * Each label below is paired with the input it describes; the relation sets are filled at the
	 * end of initialize so that assistive technology can find the label for a field and the field
	 * for a label.
	 */
	private JLabel descLbl;
	AccessibleRelationSet descLblRelationSet;
	private JLabel ipLbl;
	AccessibleRelationSet ipLblRelationSet;
	private JLabel tcpLbl;
	AccessibleRelationSet tcpLblRelationSet;
	private JLabel iqnLbl;
	AccessibleRelationSet iqnLblRelationSet;
	private JLabel sizeLbl;
	AccessibleRelationSet sizeLblRelationSet;
	private JLabel chapIDLbl;
	AccessibleRelationSet chapIDLblRelationSet;
	private JLabel chapPWLbl;
	AccessibleRelationSet chapPWLblRelationSet;
	private JLabel chapConfPWLbl;
	AccessibleRelationSet chapConfPWLblRelationSet;
	private JLabel rfcLbl;
	AccessibleRelationSet lunLblRelationSet;
	private JLabel dash1Lbl;
	AccessibleRelationSet dash1LblRelationSet;
	private JLabel dash2Lbl;
	AccessibleRelationSet dash2LblRelationSet;
	private JLabel dash3Lbl;
	AccessibleRelationSet dash3LblRelationSet;
    
	/**
	 * The text of this field is the key that links a list entry to its Target, so Add/Update
	 * decides between adding and replacing by looking up this exact text.
	 */
	JTextField descTxt;
	private AccessibleRelationSet descTxtRelationSet;
	/**
	 * Editable, so an address that is not offered can be typed in. When a target is selected, the
	 * items are that target's IP followed by every storage interface IP from arrayStorageIPs.
	 */
	JComboBox ipChooser;
	private AccessibleRelationSet ipChooserRelationSet;
	NumericTextField tcpTxt;
	private AccessibleRelationSet tcpTxtRelationSet;
	/**
	 * Holds the boot LUN in the radix shown by standardLunChooser. setLunValueType rewrites the
	 * text when the radix is switched.
	 */
	private JTextField standardLunTxt;
	private JComboBox standardLunChooser;
	private static String standardLunChooserActionCommand = "standardLunChooser";
	/**
	 * The four segments of an advanced boot LUN, at most four characters each. getLunString joins
	 * them with dashes, for example into "0000-0000-0000-000E".
	 */
	JTextField advancedLunTxt1;
	JTextField advancedLunTxt2;
	JTextField advancedLunTxt3;
	JTextField advancedLunTxt4;

	IQNJTextField iqnTxt;
	private AccessibleRelationSet iqnTxtRelationSet;
	JTextField sizeTxt;
	private AccessibleRelationSet sizeTxtRelationSet;
	JTextField chapIDTxt;
	private AccessibleRelationSet chapIDTxtRelationSet;
	JPasswordField chapPWTxt;
	private AccessibleRelationSet chapPWTxtRelationSet;
	JPasswordField chapConfPWTxt;
	private AccessibleRelationSet chapConfPWTxtRelationSet;

	/**
	 * These two radio buttons share lunInputButtons; choosing one runs chooseStandardInput or
	 * chooseAdvancedInput, which enables its own inputs and disables the others.
	 */
	private JRadioButton standardInputButton;
	private static String standardInputActionCommand = "standardInput";
	private JRadioButton advancedInputButton;
	private static String advancedInputActionCommand = "advancedInput";
	private ButtonGroup lunInputButtons;

	/**
	 * The seven security context buttons share one group. In actionPerformed each choice fixes
	 * whether the CHAP fields are editable and whether the transport buttons are enabled, and
	 * setTempTarget maps the selected one to the byte stored in the Target.
	 */
	JRadioButton noSecurityContextButton;
	private static String noSecurityContextActionCommand = "noSecurityContext";
	JRadioButton onewaySecurityButton;
	private static String onewaySecurityActionCommand = "onewaySecurity"; 
	JRadioButton mutualSecurityButton;
	private static String mutualSecurityActionCommand = "mutualSecurity"; 
	JRadioButton presharedKeyIPSecEPIDButton;
	private static String presharedKeyIPSecEPIDActionCommand = "presharedKeyIPSecEPID";
	JRadioButton x509IPSecEPIDButton;
	private static String x509IPSecEPIDActionCommand = "x509IPSecEPID"; 
	JRadioButton presharedKeyIPSecCHAPIDButton;
	private static String presharedKeyIPSecCHAPIDActionCommand = "presharedKeyIPSecCHAPID";
	JRadioButton x509IPSecCHAPIDButton;
	private static String x509IPSecCHAPIDActionCommand = "x509IPSecCHAPID"; 


	private ButtonGroup securityContextButtons;

	/**
	 * The transport choice is enabled only for the four IPSec contexts, but setTempTarget copies
	 * the selected transport into the Target whatever the context.
	 */
	JRadioButton transportUDPSecurityButton;
	JRadioButton transportSecurityButton;
	JRadioButton tunnelUDPSecurityButton;
	JRadioButton tunnelSecurityButton;

	private ButtonGroup securityTransportButtons;

	/**
	 * Each button is reached three ways: through the action command in actionPerformed, through
	 * Enter in keyPressed, and through its own mouse listener.
	 */
	private JButton clearTargetBtn;
	private static String clearBtnActionCommand = "clear";
	private JButton addTargetBtn;
	private static String addBtnActionCommand = "add";
	private JButton removeTargetBtn;
	private static String removeBtnActionCommand = "remove";

	private JPanel propertiesPane;
	private JPanel propertiesDataPane;
	private JPanel propertiesPaneLeftUp;
	private JPanel propertiesPaneRightUp;
	private JPanel propertiesPaneUp;
	private JPanel propertiesPaneLeftDown;
	private JPanel propertiesPaneRightDown;
	private JPanel propertiesPaneDown;
	private JPanel propertiesPaneSecurityContextButtons;
	private JPanel propertiesPaneSecurityContextButtonsRow1;
	private JPanel propertiesPaneSecurityContextButtonsRow2;
	private JPanel propertiesPaneSecurityTransportButtons;
	private JPanel targetListPane;
	private JPanel targetCreationPaneRight;
	private JPanel targetCreationPaneLeft;

	private JPanel lunPane;
	private JPanel lunRadioButtonsPane;
	private JPanel lunInputTxtPane;
	private JPanel lunStandardInputPane;
	private JPanel lunAdvancedInputPane;

	/**
	 * Shows descriptions only. After an update, the order of targetsToCreate can differ from the
	 * order of this list, so entries are always matched by description rather than by position.
	 */
	JList targetList;
	private DefaultListModel listModelTarget;
	private JScrollPane targetScrollPane;
	/**
	 * Raw list of Target objects that is edited in place and handed back through getDataBase.
	 * setDataBase replaces it, so references held elsewhere go stale after a reload.
	 */
	ArrayList targetsToCreate;
	/**
	 * Filled by setDataBase and read by the list click handler to offer the storage IPs; it is an
	 * empty array, not null, when the database has no storage interfaces.
	 */
	String arrayStorageIPs[];

	/**
	 * Null until setDataBase is called; getDataBase and setTempTarget both use it.
	 */
	private wizardDataBase dataBase;
	private NumberFormat tcpFormat;

	/**
	 * Mirrors the last value passed to enableChapFields; validateTarget checks the CHAP ID and
	 * passwords only while it is true.
	 */
	private boolean needChap;

	/**
	 * Besides the modes 0, 1 and 2 noted in initialize, setLunValueType stores -1 when the chooser
	 * shows neither Hex nor Decimal, and getLunString then yields an empty string.
	 */
	private int lunValueType;

	/**
	 * Created on first use by getJPanelSpacer.
	 */
	private javax.swing.JPanel jPanelSpacer = null;

	private int indexForTargetList;

	public TargetCreationFrame() 
	{
		super();
		initialize();
	}//end TargetCreationFrame()

	/**
	 * Builds every component, wires listeners and hands the finished panels to the base class. The
	 * order matters: chooseStandardInput needs the LUN fields and a filled chooser,
	 * enableChapFields needs the CHAP fields, and setGrayLabels needs both labels and fields to
	 * exist.
	 */
	private void initialize() 
	{
		if(printversion) 
		{
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}

		try
		{
			// Any non-null value of the property, even an empty one, switches the password limit
			// to 32 characters. A SecurityException from getProperty is a RuntimeException, so the
			// catch leaves the limit at 24.
			if (System.getProperty("LONG_CHAPPW") != null) CHAP_PW_LENGTH = 32;
		}
		catch(RuntimeException e) { /* Ensure that the standard length is used */ }

		String addInfo = "All known targets from the XML file will be listed below.  "
			+ "Only listed targets can be used in other panels. Use Add/Update to enter "
			+ "new Targets if needed";

		// build Additional Information panel
		JPanel addInfoPane = new JPanel();
		javax.swing.JTextArea addInfoTxtArea = new javax.swing.JTextArea(addInfo);
		// A fixed preferred size lets the wrapping text area break its lines within a narrow
		// column instead of growing to the width of one long line.
		addInfoTxtArea.setPreferredSize(new Dimension(130, 200));
		addInfoTxtArea.setOpaque(false);
		addInfoTxtArea.setLineWrap(true);
		addInfoTxtArea.setWrapStyleWord(true);
		addInfoTxtArea.setEditable(false);
		// Style 0 is Font.PLAIN.
		addInfoTxtArea.setFont(new Font("Dialog", 0, 12));
		addInfoPane.add(addInfoTxtArea);

		this.descLbl = new JLabel("Description");
		this.ipLbl = new JLabel("IP");
		this.tcpLbl = new JLabel("TCP Port");
		this.dash1Lbl = new JLabel("-");
		this.dash2Lbl = new JLabel("-");
		this.dash3Lbl = new JLabel("-");
		this.rfcLbl = new JLabel("See RFC 4183");
		this.iqnLbl = new JLabel("Target IQN");
		this.sizeLbl = new JLabel("Size");
		this.chapIDLbl = new JLabel("CHAP ID");
		this.chapPWLbl = new JLabel("CHAP Password");
		this.chapConfPWLbl = new JLabel("Confirm Password");

		this.descTxt = new JTextField(40);
		this.ipChooser = new JComboBox();
		this.ipChooser.setEditable(true);
		this.tcpFormat = NumberFormat.getNumberInstance();
		this.tcpTxt = new NumericTextField(4);
		// At most five characters, which fits any port up to 65535.
		this.tcpTxt.setDocument(new MaxLength(5));
		this.tcpTxt.setColumns(4);
		// 3260 is the standard iSCSI TCP port; clearBtnAction restores the same default.
		this.tcpTxt.setText("3260");

		// Standard Lun field builder
		this.standardLunTxt = new JTextField();
		// Five characters are enough for the decimal maximum 65535 and for the hex maximum FFFF
		// named in validateTarget's messages.
		this.standardLunTxt.setDocument(new MaxLength(5));
		this.standardLunTxt.setMaximumSize(new Dimension(300, 25));
		// Advanced Lun field builder
		this.advancedLunTxt1 = new JTextField();
		this.advancedLunTxt1.setDocument(new MaxLength(4));
		this.advancedLunTxt1.setMaximumSize(new Dimension(100, 25));
		// On losing focus, a short segment is left-padded with zeros by lunComplement, so "E"
		// becomes "000E" and every segment ends up four characters wide before the LUN is
		// validated.
		this.advancedLunTxt1.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				if(advancedLunTxt1.getText().length() < 4) {
					advancedLunTxt1.setText(lunComplement(advancedLunTxt1.getText()));
				}
			}
		});
		this.advancedLunTxt2 = new JTextField();
		this.advancedLunTxt2.setDocument(new MaxLength(4));
		this.advancedLunTxt2.setMaximumSize(new Dimension(100, 25));
		this.advancedLunTxt2.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				if(advancedLunTxt2.getText().length() < 4) {
					advancedLunTxt2.setText(lunComplement(advancedLunTxt2.getText()));
				}
			}
		});
		this.advancedLunTxt3 = new JTextField();
		this.advancedLunTxt3.setDocument(new MaxLength(4));
		this.advancedLunTxt3.setMaximumSize(new Dimension(100, 25));
		this.advancedLunTxt3.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				if(advancedLunTxt3.getText().length() < 4) {
					advancedLunTxt3.setText(lunComplement(advancedLunTxt3.getText()));
				}
			}
		});
		this.advancedLunTxt4 = new JTextField();
		this.advancedLunTxt4.setDocument(new MaxLength(4));
		this.advancedLunTxt4.setMaximumSize(new Dimension(100, 25));
		this.advancedLunTxt4.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				if(advancedLunTxt4.getText().length() < 4) {
					advancedLunTxt4.setText(lunComplement(advancedLunTxt4.getText()));
				}
			}
		});
		// Not editable, so its selection can only be one of the two items added by
		// setLunValueModeChooser.
		this.standardLunChooser = new JComboBox();
		this.standardLunChooser.setMaximumSize(new Dimension(100, 25));
		this.standardLunChooser.setEditable(false);
		// The chooser is filled and set to Hex before this class is added as its listener, so
		// filling it does not yet run setLunValueType.
		this.setLunValueModeChooser();
		this.standardLunChooser.setActionCommand(standardLunChooserActionCommand);
		this.standardLunChooser.addActionListener(this);
		// 0 = decimal, 1 = hex (standard), 2 = advanced
		this.lunValueType = 1;

		this.iqnTxt = new IQNJTextField();
		this.sizeTxt = new JTextField(8);
		// The limit of ten characters is wider than the eight columns shown; size is not checked
		// by validateTarget.
		this.sizeTxt.setDocument(new MaxLength(10));
		this.chapIDTxt = new JTextField(16);
		// Both password fields share the same limit, so a password and its confirmation can never
		// differ only by truncation.
		this.chapPWTxt = new JPasswordField(CHAP_PW_LENGTH);
		this.chapPWTxt.setDocument(new MaxLength(CHAP_PW_LENGTH));
		this.chapConfPWTxt = new JPasswordField(CHAP_PW_LENGTH);
		this.chapConfPWTxt.setDocument(new MaxLength(CHAP_PW_LENGTH));

		// Radio button group for boot LUN input (Standard and Advanced)
		this.standardInputButton = new JRadioButton("Standard Input");
		this.standardInputButton.setActionCommand(standardInputActionCommand);
		this.standardInputButton.addActionListener(this);
		// Standard input starts selected, which matches lunValueType 1 and the state that
		// chooseStandardInput sets up further down.
		this.standardInputButton.setSelected(true);
		this.advancedInputButton = new JRadioButton("Advanced Input");
		this.advancedInputButton.setActionCommand(advancedInputActionCommand);
		this.advancedInputButton.addActionListener(this);
		this.lunInputButtons = new ButtonGroup();
		this.lunInputButtons.add(this.standardInputButton);
		this.lunInputButtons.add(this.advancedInputButton);
		this.lunRadioButtonsPane = new JPanel();
		// GridLayout with zero rows and one column stacks the components vertically in equal
		// cells, one per added component.
		this.lunRadioButtonsPane.setLayout(new GridLayout(0, 1));
		this.lunRadioButtonsPane.add(this.standardInputButton);
		this.lunRadioButtonsPane.add(this.advancedInputButton);
		this.lunRadioButtonsPane.setMaximumSize(new Dimension(200, 100));
		// Boot LUN Input Segments
		this.lunStandardInputPane = new JPanel();
		this.lunStandardInputPane.setLayout(new BoxLayout(lunStandardInputPane, BoxLayout.X_AXIS));
		this.lunStandardInputPane.add(this.standardLunTxt);
		this.lunStandardInputPane.add(Box.createHorizontalStrut(20));
		this.lunStandardInputPane.add(this.standardLunChooser);
		this.lunAdvancedInputPane = new JPanel();
		this.lunAdvancedInputPane.setLayout(new BoxLayout(lunAdvancedInputPane, BoxLayout.X_AXIS));
		this.lunAdvancedInputPane.add(this.advancedLunTxt1);
		this.lunAdvancedInputPane.add(this.dash1Lbl);
		this.lunAdvancedInputPane.add(this.advancedLunTxt2);
		this.lunAdvancedInputPane.add(this.dash2Lbl);
		this.lunAdvancedInputPane.add(this.advancedLunTxt3);
		this.lunAdvancedInputPane.add(this.dash3Lbl);
		this.lunAdvancedInputPane.add(this.advancedLunTxt4);
		this.lunAdvancedInputPane.add(Box.createHorizontalStrut(10));
		this.lunAdvancedInputPane.add(this.rfcLbl);
		// Stacking the standard row above the advanced row in a one-column grid lines each row up
		// beside its radio button in lunRadioButtonsPane.
		this.lunInputTxtPane = new JPanel();
		this.lunInputTxtPane.setLayout(new GridLayout(0, 1));
		this.lunInputTxtPane.add(this.lunStandardInputPane);
		this.lunInputTxtPane.add(this.lunAdvancedInputPane);

		// Boot LUN Input Pane
		this.lunPane = new JPanel();
		this.lunPane.setLayout(new BoxLayout(lunPane, BoxLayout.X_AXIS));
		this.lunPane.setBorder(BorderFactory.createTitledBorder(null, "Boot Lun Number", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));
		this.lunPane.add(this.lunRadioButtonsPane);
		this.lunPane.add(this.lunInputTxtPane);

		// Initially Standard Input option set as selected
		this.chooseStandardInput();

		// initialize security radio buttons
		this.noSecurityContextButton = new JRadioButton("None");
		this.noSecurityContextButton.setActionCommand(noSecurityContextActionCommand);
		this.noSecurityContextButton.addActionListener(this);
		this.noSecurityContextButton.setSelected(true);
		this.onewaySecurityButton = new JRadioButton("Oneway");
		this.onewaySecurityButton.setActionCommand(onewaySecurityActionCommand);
		this.onewaySecurityButton.addActionListener(this);
		this.mutualSecurityButton = new JRadioButton("Mutual");
		this.mutualSecurityButton.setActionCommand(mutualSecurityActionCommand);
		this.mutualSecurityButton.addActionListener(this);
		this.presharedKeyIPSecEPIDButton = new JRadioButton("Key IPSec via EPID");
		this.presharedKeyIPSecEPIDButton.setActionCommand(presharedKeyIPSecEPIDActionCommand);
		this.presharedKeyIPSecEPIDButton.addActionListener(this);
		this.x509IPSecEPIDButton = new JRadioButton("X.509 IPSec via EPID");
		this.x509IPSecEPIDButton.setActionCommand(x509IPSecEPIDActionCommand);
		this.x509IPSecEPIDButton.addActionListener(this);
		this.presharedKeyIPSecCHAPIDButton = new JRadioButton("Key IPSec");
		this.presharedKeyIPSecCHAPIDButton.setActionCommand(presharedKeyIPSecCHAPIDActionCommand);
		this.presharedKeyIPSecCHAPIDButton.addActionListener(this);
		this.x509IPSecCHAPIDButton = new JRadioButton("X.509 IPSec");
		this.x509IPSecCHAPIDButton.setActionCommand(x509IPSecCHAPIDActionCommand);
		this.x509IPSecCHAPIDButton.addActionListener(this);

		// build security context contradictory buttons panel
		this.securityContextButtons = new ButtonGroup();
		this.securityContextButtons.add(this.noSecurityContextButton);
		this.securityContextButtons.add(this.onewaySecurityButton);
		this.securityContextButtons.add(this.mutualSecurityButton);
		this.securityContextButtons.add(this.presharedKeyIPSecEPIDButton);
		this.securityContextButtons.add(this.x509IPSecEPIDButton);
		this.securityContextButtons.add(this.presharedKeyIPSecCHAPIDButton);
		this.securityContextButtons.add(this.x509IPSecCHAPIDButton);
		// Four context buttons go on the first row and three on the second, stacked by a vertical
		// BoxLayout inside the titled border.
		this.propertiesPaneSecurityContextButtons = new JPanel();
		this.propertiesPaneSecurityContextButtons.setLayout(new BoxLayout(this.propertiesPaneSecurityContextButtons, BoxLayout.Y_AXIS));
		this.propertiesPaneSecurityContextButtonsRow1 = new JPanel();
		this.propertiesPaneSecurityContextButtonsRow1.setLayout(new BoxLayout(this.propertiesPaneSecurityContextButtonsRow1, BoxLayout.X_AXIS));
		this.propertiesPaneSecurityContextButtonsRow2 = new JPanel();
		this.propertiesPaneSecurityContextButtonsRow2.setLayout(new BoxLayout(this.propertiesPaneSecurityContextButtonsRow2, BoxLayout.X_AXIS));
		this.propertiesPaneSecurityContextButtons.setBorder(BorderFactory.createTitledBorder(null, "Security Context", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));
		this.propertiesPaneSecurityContextButtonsRow1.add(this.noSecurityContextButton);
		this.propertiesPaneSecurityContextButtonsRow1.add(this.onewaySecurityButton);
		this.propertiesPaneSecurityContextButtonsRow1.add(this.mutualSecurityButton);
		this.propertiesPaneSecurityContextButtonsRow1.add(this.presharedKeyIPSecEPIDButton);
		this.propertiesPaneSecurityContextButtonsRow2.add(this.x509IPSecEPIDButton);
		this.propertiesPaneSecurityContextButtonsRow2.add(this.presharedKeyIPSecCHAPIDButton);
		this.propertiesPaneSecurityContextButtonsRow2.add(this.x509IPSecCHAPIDButton);
		this.propertiesPaneSecurityContextButtons.add(this.propertiesPaneSecurityContextButtonsRow1);
		this.propertiesPaneSecurityContextButtons.add(this.propertiesPaneSecurityContextButtonsRow2);

		// disable security transport buttons
		this.transportUDPSecurityButton = new JRadioButton("Transport/UDP");
		// Transport/UDP is the default selection, restored by clearBtnAction, and is what gets
		// stored when the transport buttons are disabled and untouched.
		this.transportUDPSecurityButton.setSelected(true);
		this.transportSecurityButton = new JRadioButton("Transport");
		this.tunnelUDPSecurityButton = new JRadioButton("Tunnel/UDP");
		this.tunnelSecurityButton = new JRadioButton("Tunnel");
		this.enableSecurityTransportButtons(false);

		// disable chap fields
		this.enableChapFields(false);

		// build security transport contradictory buttons panel
		this.securityTransportButtons = new ButtonGroup();
		this.securityTransportButtons.add(this.transportUDPSecurityButton);
		this.securityTransportButtons.add(this.transportSecurityButton);
		this.securityTransportButtons.add(this.tunnelUDPSecurityButton);
		this.securityTransportButtons.add(this.tunnelSecurityButton);
		this.propertiesPaneSecurityTransportButtons = new JPanel();
		this.propertiesPaneSecurityTransportButtons.setLayout(new BoxLayout(this.propertiesPaneSecurityTransportButtons, BoxLayout.X_AXIS));
		this.propertiesPaneSecurityTransportButtons.setBorder(BorderFactory.createTitledBorder(null, "Security Transport", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));
		this.propertiesPaneSecurityTransportButtons.add(this.transportUDPSecurityButton);
		this.propertiesPaneSecurityTransportButtons.add(this.transportSecurityButton);
		this.propertiesPaneSecurityTransportButtons.add(this.tunnelUDPSecurityButton);
		this.propertiesPaneSecurityTransportButtons.add(this.tunnelSecurityButton);

		// build Clear Target button
		this.clearTargetBtn = new JButton("Clear form");
		this.clearTargetBtn.setToolTipText("Use the reset the iSCSI Target form fields");
		// The mnemonic gives Alt+C access; the key listener added next makes Enter on the focused
		// button run the same action through keyPressed.
		this.clearTargetBtn.setMnemonic(KeyEvent.VK_C);
		this.clearTargetBtn.addActionListener(this);
		this.clearTargetBtn.setActionCommand(clearBtnActionCommand);
		this.clearTargetBtn.addKeyListener(this);
		this.clearTargetBtn.addMouseListener(new java.awt.event.MouseAdapter(){	
			// A mouse click also fires this button's action event, so clearBtnAction runs from
			// actionPerformed as well as from this handler; clearing twice leaves the same state.
			public void mouseClicked(java.awt.event.MouseEvent evt) { clearBtnAction(); setGrayLabels(); } });

		// build Add Target button
		this.addTargetBtn = new JButton("Add/Update");
		this.addTargetBtn.setToolTipText("Use to apply changes to the selected iSCSI Target");
		this.addTargetBtn.setMnemonic(KeyEvent.VK_A);
		this.addTargetBtn.addActionListener(this);
		this.addTargetBtn.setActionCommand(addBtnActionCommand);
		this.addTargetBtn.addKeyListener(this);
		this.addTargetBtn.addMouseListener(new java.awt.event.MouseAdapter(){	
			// Only refreshes the CHAP labels; the add itself runs from actionPerformed.
			public void mouseClicked(java.awt.event.MouseEvent evt) { setGrayLabels(); } });

		// build remove Target button
		this.removeTargetBtn = new JButton("Remove");
		this.removeTargetBtn.setToolTipText("Use the remove the selected iSCSI Target");
		this.removeTargetBtn.setMnemonic(KeyEvent.VK_R);
		this.removeTargetBtn.addActionListener(this);
		this.removeTargetBtn.setActionCommand(removeBtnActionCommand);
		this.removeTargetBtn.addKeyListener(this);
		this.removeTargetBtn.addMouseListener(new java.awt.event.MouseAdapter(){	
			// The first removal, made through actionPerformed, changes the selection, so this
			// second call acts on whatever is selected after that.
			public void mouseClicked(java.awt.event.MouseEvent evt) { removeTarget(); } });

		// Build Property Panel
		this.propertiesPaneLeftUp = new JPanel();
		this.propertiesPaneLeftUp.setLayout(new GridLayout(0,1));
		this.propertiesPaneLeftUp.add(this.descLbl);
		this.propertiesPaneLeftUp.add(this.ipLbl);
		this.propertiesPaneLeftUp.add(this.tcpLbl);
		this.propertiesPaneLeftDown = new JPanel();
		this.propertiesPaneLeftDown.setLayout(new GridLayout(0,1));
		this.propertiesPaneLeftDown.add(this.iqnLbl);
		this.propertiesPaneLeftDown.add(this.sizeLbl);
		this.propertiesPaneLeftDown.add(this.chapIDLbl);
		this.propertiesPaneLeftDown.add(this.chapPWLbl);
		this.propertiesPaneLeftDown.add(this.chapConfPWLbl);
		this.propertiesPaneRightUp = new JPanel();
		this.propertiesPaneRightUp.setLayout(new GridLayout(0,1));
		this.propertiesPaneRightUp.add(this.descTxt);
		this.propertiesPaneRightUp.add(this.ipChooser);
		this.propertiesPaneRightUp.add(this.tcpTxt);
		this.propertiesPaneRightDown = new JPanel();
		this.propertiesPaneRightDown.setLayout(new GridLayout(0,1));
		this.propertiesPaneRightDown.add(this.iqnTxt);
		this.propertiesPaneRightDown.add(this.sizeTxt);
		this.propertiesPaneRightDown.add(this.chapIDTxt);
		this.propertiesPaneRightDown.add(this.chapPWTxt);
		this.propertiesPaneRightDown.add(this.chapConfPWTxt);
		this.propertiesPaneUp = new JPanel();
		this.propertiesPaneUp.setLayout(new BoxLayout(this.propertiesPaneUp, BoxLayout.X_AXIS));
		this.propertiesPaneUp.add(this.propertiesPaneLeftUp);
		this.propertiesPaneUp.add(this.propertiesPaneRightUp);
		this.propertiesPaneDown = new JPanel();
		this.propertiesPaneDown.setLayout(new BoxLayout(this.propertiesPaneDown, BoxLayout.X_AXIS));
		this.propertiesPaneDown.add(this.propertiesPaneLeftDown);
		this.propertiesPaneDown.add(this.propertiesPaneRightDown);
		this.propertiesDataPane = new JPanel();
		this.propertiesDataPane.setLayout(new BoxLayout(this.propertiesDataPane, BoxLayout.Y_AXIS));
		this.propertiesDataPane.add(this.propertiesPaneUp);
		this.propertiesDataPane.add(this.lunPane);
		this.propertiesDataPane.add(this.propertiesPaneDown);
		this.propertiesPane = new JPanel();
		this.propertiesPane.setLayout(new BoxLayout(this.propertiesPane, BoxLayout.Y_AXIS));
		this.propertiesPane.setBorder(BorderFactory.createTitledBorder(null, "Target Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));
		this.propertiesPane.add(this.propertiesDataPane);
		this.propertiesPane.add(this.propertiesPaneSecurityContextButtons);
		this.propertiesPane.add(this.propertiesPaneSecurityTransportButtons);


		this.targetsToCreate = new ArrayList();
		this.listModelTarget = new DefaultListModel();
		this.targetList = new JList(this.listModelTarget)
		{
			//Add tool tips
			public String getToolTipText(MouseEvent evt) 
			{
				// On an empty list locationToIndex gives -1, and no tooltip is shown. On a non-empty list it returns
				// the nearest row, so pointing below the last entry still names the last target.
				int index = locationToIndex(evt.getPoint());
				if(index < 0) return null;
				Object item = null;
				try { item = getModel().getElementAt(index); } 
				catch (RuntimeException e) { e.printStackTrace(); }
				// If the model lookup threw, item stays null and the tooltip reads "Target :
				// null".
				return "Target : " + item;
			}//end public String getToolTipText(MouseEvent evt)
		};//target list
		this.targetScrollPane = new JScrollPane(this.targetList);
		this.targetScrollPane.setPreferredSize(new Dimension(130, 200));
		this.targetList.addMouseListener(new java.awt.event.MouseAdapter(){	
			public void mouseClicked(java.awt.event.MouseEvent evt) { 

				try 
					{
					// The list holds descriptions, so the selected entry is mapped back to its
					// Target by description. With no selection, getSelectedValue is null; that
					// exception leaves the form as it is. Any other thrown while loading the form
					// makes the catch below clear the form, and the data is still marked unmodified.
					int tmpIndex = getIndexOf(targetList.getSelectedValue().toString());
					if(tmpIndex < 0) { setDataModified(false); return; }
					Target tmpTarget = (Target)targetsToCreate.get(tmpIndex);
					descTxt.setText(tmpTarget.getDesc());
					// The combo is rebuilt for each selection so that the target's own IP is
					// always the first item, even when it belongs to no storage interface; it may
					// then also appear again among the storage IPs.
					ipChooser.removeAllItems();
					ipChooser.addItem(tmpTarget.getIP());
					// arrayStorageIPs is null before setDataBase runs; the NullPointerException
					// that follows is caught below and clears the form.
					for(int i = 0; i < arrayStorageIPs.length; i++) {
						ipChooser.addItem(arrayStorageIPs[i]);
					}//end for i
					ipChooser.setSelectedItem(tmpTarget.getIP());

					tcpTxt.setText(tmpTarget.getTCP());
					// The IQN is trimmed both when loaded here and when stored by setTempTarget,
					// so stray surrounding spaces never persist.
					iqnTxt.setText(tmpTarget.getIQN().trim());
					sizeTxt.setText(tmpTarget.getSize());
					// LUN
					SetBootLun(tmpTarget);
					chapIDTxt.setText(tmpTarget.getChapID());
					chapPWTxt.setText(tmpTarget.getChapPW());
					// The stored password is loaded into both fields, so an unchanged target
					// passes the confirmation check in validateTarget.
					chapConfPWTxt.setText(tmpTarget.getChapPW());

					// set security context (0 = none, 5 = oneway, 7 = mutual, 8 = preshared key IPSec via EPID)
					if(tmpTarget.getSecurityContext() == 0) {
						noSecurityContextButton.setSelected(true);
						enableSecurityTransportButtons(false);
						enableChapFields(false);
					} else if(tmpTarget.getSecurityContext() == 5) {
						onewaySecurityButton.setSelected(true);
						enableSecurityTransportButtons(false);
						enableChapFields(false);
					} else if(tmpTarget.getSecurityContext() == 7) {
						mutualSecurityButton.setSelected(true);
						enableSecurityTransportButtons(false);
						enableChapFields(true);
					} else if(tmpTarget.getSecurityContext() == 8) {
						presharedKeyIPSecEPIDButton.setSelected(true);
						enableSecurityTransportButtons(true);
						enableChapFields(false);
					} else if(tmpTarget.getSecurityContext() == ParameterBlock.TARGETSECURITYCONTEXTX509IPSECEPID) {
						x509IPSecEPIDButton.setSelected(true);
						enableSecurityTransportButtons(true);
						enableChapFields(false);
					} else if(tmpTarget.getSecurityContext() == ParameterBlock.TARGETSECURITYCONTEXTPRESHAREDKEYIPSECCHAPID) {
						presharedKeyIPSecCHAPIDButton.setSelected(true);
						enableSecurityTransportButtons(true);
						enableChapFields(true);
					} else if(tmpTarget.getSecurityContext() == ParameterBlock.TARGETSECURITYCONTEXTX509IPSECCHAPID) {
						x509IPSecCHAPIDButton.setSelected(true);
						enableSecurityTransportButtons(true);
						enableChapFields(true);
					}
					
					// set security transport
					if(tmpTarget.getSecurityTransport() == ParameterBlock.TARGETSECURITYTRANSPORTUDP) {
						transportUDPSecurityButton.setSelected(true);
					} else if(tmpTarget.getSecurityTransport() == ParameterBlock.TARGETSECURITYTRANSPORT) {
						transportSecurityButton.setSelected(true);
					} else if(tmpTarget.getSecurityTransport() == ParameterBlock.TARGETSECURITYTUNNELUDP) {
						tunnelUDPSecurityButton.setSelected(true);
					} else if(tmpTarget.getSecurityTransport() == ParameterBlock.TARGETSECURITYTUNNEL) {
						tunnelSecurityButton.setSelected(true);
					}

					// Must follow the enableChapFields calls above, because the label colours are
					// derived from the fields' editability.
					setGrayLabels();
					}//end try
				catch(Exception e) { if(targetList.getSelectedValue() != null) clearBtnAction(); }
				// Runs whether loading succeeded or failed, so merely viewing a target never
				// counts as an unsaved change.
				setDataModified(false);
				}	});//end mouseListener target selected	    

		this.targetListPane = new JPanel();
		this.targetListPane.add(this.targetScrollPane);
		this.targetCreationPaneRight = new JPanel();
		this.targetCreationPaneRight.setLayout(new BoxLayout(this.targetCreationPaneRight, BoxLayout.Y_AXIS));
		this.targetCreationPaneRight.add(this.propertiesPane);
		this.targetCreationPaneRight.add(this.addTargetBtn);
		this.targetCreationPaneRight.add(this.clearTargetBtn);
		// The spacer reserves room below the buttons so they keep their place in the vertical
		// BoxLayout.
		this.targetCreationPaneRight.add(getJPanelSpacer());

		this.targetCreationPaneLeft = new JPanel();
		this.targetCreationPaneLeft.setLayout(new BoxLayout(this.targetCreationPaneLeft, BoxLayout.Y_AXIS));
		this.targetCreationPaneLeft.add(this.targetListPane);
		this.targetCreationPaneLeft.add(this.removeTargetBtn);
	
		// The left column gets one fixed size for minimum, maximum and preferred, so the layout
		// cannot stretch or squeeze the list and Remove button.
		Dimension buttonDimensions = new Dimension(150, 265);
		this.targetCreationPaneLeft.setMinimumSize(buttonDimensions);
		this.targetCreationPaneLeft.setMaximumSize(buttonDimensions);
		this.targetCreationPaneLeft.setPreferredSize(buttonDimensions);

		// The base class takes the main panel, the object list panel, the list title and the
		// additional info panel, and showPage displays them; all four must be set before showPage
		// is called.
		super.setBaseMainPanel(this.targetCreationPaneRight);
		super.setBaseObjectListPanel(this.targetCreationPaneLeft);
		super.setBaseLIST_TITLE("Known Targets");
		super.setBaseAdditionalInfoPanel(addInfoPane);
		super.setBaseADDINFO_TITLE("Additional Info");

		super.showPage();

		// Each label gets LABEL_FOR its field and each field gets LABELED_BY its label, so the
		// relation can be followed from either side.
		this.descLblRelationSet	 = this.descLbl.getAccessibleContext().getAccessibleRelationSet();
		this.descLblRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABEL_FOR, this.descTxt) );
		this.descTxtRelationSet	 = this.descTxt.getAccessibleContext().getAccessibleRelationSet();
		this.descTxtRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABELED_BY, this.descLbl) );

		this.ipLblRelationSet	 = this.ipLbl.getAccessibleContext().getAccessibleRelationSet();
		this.ipLblRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABEL_FOR, this.ipChooser) );
		this.ipChooserRelationSet	 = this.ipChooser.getAccessibleContext().getAccessibleRelationSet();
		this.ipChooserRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABELED_BY, this.ipLbl) );

		this.tcpLblRelationSet	 = this.tcpLbl.getAccessibleContext().getAccessibleRelationSet();
		this.tcpLblRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABEL_FOR, this.tcpTxt) );
		this.tcpTxtRelationSet	 = this.tcpTxt.getAccessibleContext().getAccessibleRelationSet();
		this.tcpTxtRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABELED_BY, this.tcpLbl) );

		this.iqnLblRelationSet	 = this.iqnLbl.getAccessibleContext().getAccessibleRelationSet();
		this.iqnLblRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABEL_FOR, this.iqnTxt) );
		this.iqnTxtRelationSet	 = this.iqnTxt.getAccessibleContext().getAccessibleRelationSet();
		this.iqnTxtRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABELED_BY, this.iqnLbl) );

		this.sizeLblRelationSet	 = this.sizeLbl.getAccessibleContext().getAccessibleRelationSet();
		this.sizeLblRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABEL_FOR, this.sizeTxt) );
		this.sizeTxtRelationSet	 = this.sizeTxt.getAccessibleContext().getAccessibleRelationSet();
		this.sizeTxtRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABELED_BY, this.sizeLbl) );

		this.chapIDLblRelationSet	 = this.chapIDLbl.getAccessibleContext().getAccessibleRelationSet();
		this.chapIDLblRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABEL_FOR, this.chapIDTxt) );
		this.chapIDTxtRelationSet	 = this.chapIDTxt.getAccessibleContext().getAccessibleRelationSet();
		this.chapIDTxtRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABELED_BY, this.chapIDLbl) );

		this.chapPWLblRelationSet	 = this.chapPWLbl.getAccessibleContext().getAccessibleRelationSet();
		this.chapPWLblRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABEL_FOR, this.chapPWTxt) );
		this.chapPWTxtRelationSet	 = this.chapPWTxt.getAccessibleContext().getAccessibleRelationSet();
		this.chapPWTxtRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABELED_BY, this.chapPWLbl) );

		this.chapConfPWLblRelationSet	 = this.chapConfPWLbl.getAccessibleContext().getAccessibleRelationSet();
		this.chapConfPWLblRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABEL_FOR, this.chapConfPWTxt) );
		this.chapConfPWTxtRelationSet	 = this.chapConfPWTxt.getAccessibleContext().getAccessibleRelationSet();
		this.chapConfPWTxtRelationSet.add	( new AccessibleRelation(AccessibleRelation.LABELED_BY, this.chapConfPWLbl) );

		// All CHAP fields are read-only at this point, because the initial context is None, so
		// this call grays their three labels.
		this.setGrayLabels();

	}//end initialize()

	/**
	 * Dispatches on the action command string. Every security context choice marks the data as
	 * modified, while LUN mode changes and button commands do not do so here. Every event,
	 * including unrecognised commands, ends by refreshing the CHAP label colours.
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) 
	{
		if (addBtnActionCommand.equals(evt.getActionCommand())) { addBtnAction(); } 
		else if (clearBtnActionCommand.equals(evt.getActionCommand())) { clearBtnAction(); } 
		else if (removeBtnActionCommand.equals(evt.getActionCommand())) { removeTarget(); }
		else if (noSecurityContextActionCommand.equals(evt.getActionCommand())) { enableChapFields(false); enableSecurityTransportButtons(false); setDataModified(true); }
		else if (onewaySecurityActionCommand.equals(evt.getActionCommand())) { enableChapFields(false); enableSecurityTransportButtons(false); setDataModified(true); }
		else if (mutualSecurityActionCommand.equals(evt.getActionCommand())) { enableChapFields(true); enableSecurityTransportButtons(false); setDataModified(true); }
		else if (presharedKeyIPSecEPIDActionCommand.equals(evt.getActionCommand())) { enableChapFields(false); enableSecurityTransportButtons(true); setDataModified(true); }
		else if (x509IPSecEPIDActionCommand.equals(evt.getActionCommand())) { enableChapFields(false); enableSecurityTransportButtons(true); setDataModified(true); }
		else if (presharedKeyIPSecCHAPIDActionCommand.equals(evt.getActionCommand())) { enableChapFields(true); enableSecurityTransportButtons(true); setDataModified(true); }
		else if (x509IPSecCHAPIDActionCommand.equals(evt.getActionCommand())) { enableChapFields(true); enableSecurityTransportButtons(true); setDataModified(true); }
		else if (standardInputActionCommand.equals(evt.getActionCommand())) { chooseStandardInput();	}
		else if (advancedInputActionCommand.equals(evt.getActionCommand())) { chooseAdvancedInput();	}
		else if (standardLunChooserActionCommand.equals(evt.getActionCommand())) { setLunValueType(); }

		setGrayLabels();

	}//end actionPerformed()

	/**
	 * In this class the listener is added only to the three command buttons, which is why the
	 * event source can be cast to JButton. Enter on a focused button runs the same action as
	 * clicking it.
	 */
	public void keyPressed(java.awt.event.KeyEvent evt) 
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			JButton button = (JButton)evt.getSource();
			if(addBtnActionCommand.equals(button.getActionCommand())) { addBtnAction(); }
			else if(clearBtnActionCommand.equals(button.getActionCommand())) { clearBtnAction(); }
			else if(removeBtnActionCommand.equals(button.getActionCommand())) { removeTarget(); }
		}

		setGrayLabels();
	}//end keyPressed()

	/**
	 * Only keyPressed is needed; these two satisfy the KeyListener interface.
	 */
	public void keyTyped(java.awt.event.KeyEvent evt) {}
	public void keyReleased(java.awt.event.KeyEvent evt) {}

	/**
	 * The description decides the path: if a Target with exactly this description exists, for
	 * example at index 2, updateTarget(2) replaces it; otherwise addTarget appends a new one. The
	 * modified flag is cleared afterwards on either path.
	 */
	void addBtnAction() 
	{
		int tmpIndex = this.getIndexOf(this.descTxt.getText());
		if(tmpIndex != -1) this.updateTarget(tmpIndex);
		else this.addTarget();

		setDataModified(false);
	} //end addBtnAction()

	final void clearBtnAction() 
	{
		String tmpText = new String();

		this.descTxt.setText(tmpText);
		this.ipChooser.removeAllItems();
		this.ipChooser.addItem("0.0.0.0");
		this.ipChooser.setSelectedItem("0.0.0.0");

		this.tcpTxt.setText("3260");
		this.chooseStandardInput();
		this.iqnTxt.setText("iqn");
		this.sizeTxt.setText(tmpText);
		this.chapIDTxt.setText(tmpText);
		this.chapPWTxt.setText(tmpText);
		this.chapConfPWTxt.setText(tmpText);

		this.noSecurityContextButton.setSelected(true);
		this.transportUDPSecurityButton.setSelected(true);
		this.enableSecurityTransportButtons(false);
		this.enableChapFields(false);

		this.setGrayLabels();

	} //end clearBtnAction()

	/**
	 * Enables or disables the four transport buttons without changing which one is selected, so a
	 * disabled transport choice is still read by setTempTarget.
	 */
	final void enableSecurityTransportButtons(boolean enable)
	{
		this.transportUDPSecurityButton.setEnabled(enable);
		this.transportSecurityButton.setEnabled(enable);
		this.tunnelUDPSecurityButton.setEnabled(enable);
		this.tunnelSecurityButton.setEnabled(enable);
	}//end enableSecurityTransportButtons()

	/**
	 * Uses setEditable rather than setEnabled, so the CHAP text stays visible and is still copied
	 * into the Target when CHAP is not required. Labels are not updated here; callers follow up
	 * with setGrayLabels.
	 */
	final void enableChapFields(boolean enable)
	{
		this.needChap = enable;
		this.chapIDTxt.setEditable(enable);
		this.chapPWTxt.setEditable(enable);
		this.chapConfPWTxt.setEditable(enable);
	}//end enableChapFields()

	/**
	 * Derives each CHAP label's enabled state from its field's editability, so it must be called
	 * after any enableChapFields call for the labels to match.
	 */
	final void setGrayLabels()
	{
		this.chapIDLbl.setEnabled(this.chapIDTxt.isEditable());
		this.chapPWLbl.setEnabled(this.chapPWTxt.isEditable());
		this.chapConfPWLbl.setEnabled(this.chapConfPWTxt.isEditable());
	}//end setGrayLabels()

	/**
	 * Runs the checks in a fixed order: IP, port, advanced segments, LUN range, description, IQN,
	 * then CHAP. The first failure shows one dialog and returns false, so the user sees a single
	 * message per attempt.
	 */
	private boolean validateTarget()
	{
		String ip = (String)this.ipChooser.getSelectedItem();

		// A throwaway IPTextField is used only for its isValidIP check on the chosen or typed
		// address.
		IPTextField tmpField = new IPTextField();
		tmpField.setText(ip);
		if(!tmpField.isValidIP()) 
			{ new MsgDialogBox("Invalid IP Address."); return false; }
        	// The port text must parse as an int; an empty field throws NumberFormatException here
        	// and is rejected.
        	try { new Integer(this.tcpTxt.getText()); }
        	catch(Exception e) { new MsgDialogBox("Invalid TCP Port."); return false; }
		// Checked before LUN.isValid because getLunString joins the segments with dashes, and a
		// dash inside a segment, for example "00-0", would change the number of dash-separated
		// parts.
		if(this.lunValueType == 2 && (this.advancedLunTxt1.getText().indexOf("-") >= 0 || this.advancedLunTxt2.getText().indexOf("-") >= 0 || this.advancedLunTxt3.getText().indexOf("-") >= 0 || this.advancedLunTxt4.getText().indexOf("-") >= 0)) { new MsgDialogBox("Invalid Boot LUN!  Enter as decimal number as with dashes (-) (ex: 0000-0000-0000-000E)"); return false; }
		// LUN.isValid judges the joined string according to the current mode, and the message
		// shown names the range for that mode.
		if(!LUN.isValid(this.getLunString(), this.lunValueType)) {
		    if(this.lunValueType == 0) { new MsgDialogBox("Invalid Boot LUN!  The decimal value should be 0 ~ 65535 (larger number please use the Advanced Input)"); }
		    else if(this.lunValueType == 1) { new MsgDialogBox("Invalid Boot LUN!  The standard hex value should be 0 ~ FFFF (larger number please use the Advanced Input)"); }
		    else if(this.lunValueType == 2) { new MsgDialogBox("Invalid Boot LUN!  Enter as decimal number as with dashes (-) (ex: 0000-0000-0000-000E)"); }
		    return false;
		}
		    
		// The description must not be empty because it is the key used by getIndexOf and shown in
		// the list.
		if(this.descTxt.getText().length() == 0) 
			{ new MsgDialogBox("Missing Description."); return false; }
		// Trimming first means an IQN made only of spaces counts as missing.
		if(this.iqnTxt.getText().trim().length() == 0) 
			{ new MsgDialogBox("Missing IQN."); return false; }
		if(this.needChap)
		{
			if(this.chapIDTxt.getText().length() == 0) 
				{ new MsgDialogBox("Missing CHAP ID."); return false; }
			// Arrays.equals compares the two char arrays element by element, so two empty
			// passwords are equal and pass this check.
			if(!Arrays.equals(this.chapPWTxt.getPassword(), this.chapConfPWTxt.getPassword())) 
                		{ new MsgDialogBox("Target CHAP Passwords Do Not Match."); return false; }
		}//end if need Chap

		return true;
	}//end validateTarget()

	/**
	 * Builds a new Target from the current form state, linked to dataBase. It does not assign an
	 * ID; updateTarget copies the old one across, and addTarget leaves that to Target. The literal
	 * context bytes 0, 5, 7 and 8 must stay in step with the values the list click handler maps
	 * back to buttons.
	 */
	private Target setTempTarget()
	{
		Target tgt = new Target(this.dataBase);
		tgt.setDesc(this.descTxt.getText());
		tgt.setIP((String)this.ipChooser.getSelectedItem());
		tgt.setTCP(this.tcpTxt.getText());
		tgt.setBootLUNType(this.lunValueType);
		tgt.setBootLUN(this.getLunString());
		tgt.setSize(this.sizeTxt.getText());
		tgt.setIQN(this.iqnTxt.getText().trim());
		tgt.setChapID(this.chapIDTxt.getText());
		tgt.setChapPW(this.chapPWTxt.getPassword());
		
		// set security context
		if(this.noSecurityContextButton.isSelected()) {
			tgt.setSecurityContext((byte) 0);
		} else if(this.onewaySecurityButton.isSelected()) {
			tgt.setSecurityContext((byte) 5);
		} else if(this.mutualSecurityButton.isSelected()) {
			tgt.setSecurityContext((byte) 7);
		} else if(this.presharedKeyIPSecEPIDButton.isSelected()) {
			tgt.setSecurityContext((byte) 8);
		} else if(this.x509IPSecEPIDButton.isSelected()) {
			tgt.setSecurityContext(ParameterBlock.TARGETSECURITYCONTEXTX509IPSECEPID);
		} else if(this.presharedKeyIPSecCHAPIDButton.isSelected()) {
			tgt.setSecurityContext(ParameterBlock.TARGETSECURITYCONTEXTPRESHAREDKEYIPSECCHAPID);
		} else if(this.x509IPSecCHAPIDButton.isSelected()) {
			tgt.setSecurityContext(ParameterBlock.TARGETSECURITYCONTEXTX509IPSECCHAPID);
		}

		// set security transport
		if(this.transportUDPSecurityButton.isSelected()) {
			tgt.setSecurityTransport(ParameterBlock.TARGETSECURITYTRANSPORTUDP);
		} else if(this.transportSecurityButton.isSelected()) {
			tgt.setSecurityTransport(ParameterBlock.TARGETSECURITYTRANSPORT);
		} else if(this.tunnelUDPSecurityButton.isSelected()) {
			tgt.setSecurityTransport(ParameterBlock.TARGETSECURITYTUNNELUDP);
		} else if(this.tunnelSecurityButton.isSelected()) {
			tgt.setSecurityTransport(ParameterBlock.TARGETSECURITYTUNNEL);
		}

		return tgt;
	}//end setTempTarget()

	/**
	 * Validates and then appends the Target and its description together, so a newly added entry
	 * sits at the same position in targetsToCreate and in the list model.
	 */
	private void addTarget() 
	{
		if(!this.validateTarget()) return;
		Target tmp = this.setTempTarget();
		this.targetsToCreate.add(tmp);
		this.listModelTarget.addElement(this.descTxt.getText());
	} //end addTarget()

	/**
	 * Maps the selected description to the first Target with that description and removes both it
	 * and the list entry; without a selection or a match, nothing changes.
	 */
	final void removeTarget() 
	{
		Object selected = this.targetList.getSelectedValue(); 
		if(selected == null) return;
		int tmpIndex = this.getIndexOf(selected.toString());
		if(tmpIndex < 0) return;
		this.targetsToCreate.remove(tmpIndex);
		// list order may differ from targetsToCreate after an update, so remove by value
		this.listModelTarget.removeElement(selected);
	} //end removeTarget()

	/**
	 * Replaces the Target at targetIndex with one built from the form and carries over the old ID.
	 * The new Target is appended, so for targets [A, B, C] an update of A gives [B, C, A'] while
	 * the list still shows A, B, C. The list model is not touched because the description, which
	 * was used to find the index, is unchanged.
	 */
	private void updateTarget(int targetIndex)
	{
		// A negative index falls back to adding; addBtnAction itself only calls this with an index
		// that was found.
		if(targetIndex < 0) { this.addTarget(); return; }
		if(!this.validateTarget()) return;
		Target tmp = this.setTempTarget();
		String targetID = ((Target)this.targetsToCreate.get(targetIndex)).getID();
		this.targetsToCreate.remove(targetIndex);
		tmp.setID(targetID);
		this.targetsToCreate.add(tmp);
	}//end updateTarget(int)

	/**
	 * Linear search by exact, case-sensitive description; returns the first matching index, or -1
	 * when none matches.
	 */
	final int getIndexOf(String desc) 
	{
		Target tmpTarget;
		for(int i = 0; i < this.targetsToCreate.size(); i++)
		{
			tmpTarget = (Target)this.targetsToCreate.get(i);
			if(tmpTarget.getDesc().equals(desc)) return i;
		}//end for
		return -1;
	} //end getIndexOf()

	/**
	 * Copies targetsToCreate into an array in its current order. Each Target that fails
	 * validAndComplete gets its own warning dialog, but it is still included in the result.
	 */
	private Target[] getTargets() 
	{
		ArrayList v = new ArrayList();
		for(int i = 0; i < this.targetsToCreate.size(); i++) 
		{
			Target tmp = (Target)this.targetsToCreate.get(i);
			if(!tmp.validAndComplete()) new MsgDialogBox("Target " + (tmp.getDesc() + " Not Valid or Incomplete."));
			v.add(tmp);
		}//end for i
		Target t[] = new Target[v.size()];
		for(int i = 0; i < v.size(); i++) t[i] = (Target)v.get(i);
		return t;
	}//end getTargets()

	/**
	 * Replaces the panel's state with the database's targets and storage IPs, then resets the
	 * form. Targets are added in database order, and one whose description is already listed is
	 * skipped, so with two targets both described "boot" only the first is kept and returned later
	 * by getDataBase. It returns true in every case.
	 */
	public boolean setDataBase(wizardDataBase vpd)
	{
		this.dataBase = vpd;
		Target[] tmpTargets = this.dataBase.getTargets();
		this.listModelTarget.removeAllElements();
		this.targetsToCreate = new ArrayList();
		if(tmpTargets != null)
		for(int i=0;i<tmpTargets.length;i++)
		{
			if(!listModelTarget.contains(tmpTargets[i].getDesc()))
			{
				this.targetsToCreate.add(tmpTargets[i]);
				this.listModelTarget.addElement(tmpTargets[i].getDesc());
			} 
		}//end for i

		// Collects the IP of each storage interface; a null result yields an empty array, so the
		// list click handler offers only the target's own IP.
		StorageInterface[] si = this.dataBase.getStorageInterfaces();
		if(si != null) 
		{
			this.arrayStorageIPs = new String[si.length];
			if(si != null) 
			{
				this.arrayStorageIPs = new String[si.length];
				for(int i = 0; i < si.length; i++) 
				{
					this.arrayStorageIPs[i] = si[i].getIP();
				}//end for i
			}//end if
		} 
		else this.arrayStorageIPs = new String[0];

		// Resets the form, so no previously shown target stays visible after a reload.
		this.clearBtnAction();
		this.setGrayLabels();
		return true;
	}//end setDataBase()

	/**
	 * Requires setDataBase to have been called first. It marks the database valid and stores the
	 * current targets, in targetsToCreate order, before returning the same object.
	 */
	public wizardDataBase getDataBase() 
	{ 
		this.dataBase.setValid();
		this.dataBase.setTargets(this.getTargets()); 
		return dataBase; 
	}//end getDatabase()

    /**
     * Lazily creates the spacer panel once and returns the same instance on later calls; its
     * minimum size keeps a gap under the command buttons.
     */
    private javax.swing.JPanel getJPanelSpacer() 
    {
        if (jPanelSpacer == null) 
	{
            jPanelSpacer = new javax.swing.JPanel();
            java.awt.Dimension panelDimension = new Dimension(99,95);
            jPanelSpacer.setMinimumSize(panelDimension);
	}//end if
        return jPanelSpacer;
    }//end getJPanelSpacer()

	/**
	 * The item texts "Hex" and "Decimal" are compared literally in setLunValueType and set in
	 * chooseStandardInput and SetBootLun, so all of these must change together.
	 */
	private void setLunValueModeChooser() 
	{
		this.standardLunChooser.removeAllItems();
		this.standardLunChooser.addItem("Hex");
		this.standardLunChooser.addItem("Decimal");
		this.standardLunChooser.setSelectedItem("Hex");
	}//end setLunValueModeChooser()

	/**
	 * Resets both LUN input areas: the standard field becomes hex 0 and is enabled, while the
	 * advanced segments go back to 0000 and are disabled. lunValueType becomes 1. It is called at
	 * start-up, from clearBtnAction, from the radio button and from SetBootLun.
	 */
	private void chooseStandardInput() 
	{
		// The chooser is set before the text, so if switching it converts the current text, the
		// "0" written next replaces the result.
		this.standardLunChooser.setSelectedItem("Hex");		
		this.standardLunTxt.setText("0");
		this.standardLunTxt.setEnabled(true);
		this.standardLunChooser.setEnabled(true);
		this.standardInputButton.setSelected(true);

		this.advancedLunTxt1.setText("0000");
		this.advancedLunTxt2.setText("0000");
		this.advancedLunTxt3.setText("0000");
		this.advancedLunTxt4.setText("0000");
		this.advancedLunTxt1.setEnabled(false);
		this.advancedLunTxt2.setEnabled(false);
		this.advancedLunTxt3.setEnabled(false);
		this.advancedLunTxt4.setEnabled(false);

		// standard hex set as the default 
        this.lunValueType = 1;
	}//end chooseStandardInput()

	/**
	 * Mirror of chooseStandardInput: the segments are reset to 0000 and enabled, the standard
	 * field and chooser go back to hex 0 and are disabled, and lunValueType becomes 2.
	 */
	private void chooseAdvancedInput() 
	{
		this.advancedLunTxt1.setText("0000");
		this.advancedLunTxt2.setText("0000");
		this.advancedLunTxt3.setText("0000");
		this.advancedLunTxt4.setText("0000");
		this.advancedLunTxt1.setEnabled(true);
		this.advancedLunTxt2.setEnabled(true);
		this.advancedLunTxt3.setEnabled(true);
		this.advancedLunTxt4.setEnabled(true);

		this.standardLunChooser.setSelectedItem("Hex");
		this.standardLunTxt.setText("0");
		this.standardLunTxt.setEnabled(false);
		this.standardLunChooser.setEnabled(false);

		this.lunValueType = 2;
	}//end chooseAdvancedInput()

	/**
	 * Left-pads with zeros to four characters. The loop bound uses original, whose length does not
	 * change, so "1A" gets two zeros and becomes "001A", an empty string becomes "0000", and text
	 * of four or more characters is returned unchanged.
	 */
	final String lunComplement(String original) 
	{
		String compensator = original;	
		for(int i = 0; i < 4 - original.length(); i++) {
			compensator = "0" + compensator;
		}
		return compensator;
	}//end lunComplement()

	/**
	 * Switches the standard LUN mode and rewrites the text in the new radix. Decimal "255" becomes
	 * hex "ff" in lower case, and hex "ff" becomes decimal "255". Choosing the mode already in
	 * force does nothing. Text that does not parse keeps its value while the mode still changes,
	 * because lunValueType is set before parsing.
	 */
	private void setLunValueType()
	{
		if(this.standardLunChooser.getSelectedItem().toString().equals("Hex")) {
		    if(this.lunValueType != 1) {
			this.lunValueType = 1;
			// Empty text has nothing to convert, so only the mode changes.
			if(!this.standardLunTxt.getText().equals("")) {
			    try{
				int tmp = Integer.valueOf(this.standardLunTxt.getText());
				this.standardLunTxt.setText(Integer.toHexString(tmp));
			    } catch(Exception e2) {
				return;
			    }
			}
		    }
		}else if(this.standardLunChooser.getSelectedItem().toString().equals("Decimal")) {
		    if(this.lunValueType != 0) {
			this.lunValueType = 0;
			if(!this.standardLunTxt.getText().equals("")) {
			    try{
				// Integer.valueOf with radix 16 accepts upper- and lower-case hex digits, for
				// example "FFFF" gives 65535.
				int tmp = Integer.valueOf(this.standardLunTxt.getText(), 16);
				this.standardLunTxt.setText(String.valueOf(tmp));
			    } catch(Exception e2) {
				return;
			    }
			}
		    }
		}else {
		    // Neither known item is selected, so getLunString will return an empty string.
		    this.lunValueType = -1;
		}
	}//end setLunValueType()

	/**
	 * Returns the raw standard text for modes 0 and 1 and the four segments joined with dashes for
	 * mode 2; any other mode gives an empty string. This one string is used both for validation
	 * and for storage.
	 */
	private String getLunString()
	{
		String lun = "";
		if(this.lunValueType == 0 || this.lunValueType == 1) lun = this.standardLunTxt.getText();
		else if(this.lunValueType == 2) {
			lun = this.advancedLunTxt1.getText() + "-" + this.advancedLunTxt2.getText() + "-" + this.advancedLunTxt3.getText() + "-" + this.advancedLunTxt4.getText();
		}
		return lun;
	}//end getLunString()

	/**
	 * Puts a stored boot LUN into the form according to its stored type; a type other than 0, 1 or
	 * 2 leaves the LUN inputs as they were.
	 */
	final void SetBootLun(Target tmpTarget) 
	{
		if(tmpTarget.getBootLUNType() == 0) {
			this.standardInputButton.setSelected(true);
			this.chooseStandardInput();
			// lunValueType is set before the chooser is switched to Decimal, so the
			// setLunValueType call reached through the chooser's action sees no change of mode and
			// does not convert; the stored value is then written as it is.
			this.lunValueType = 0;		
			this.standardLunChooser.setSelectedItem("Decimal");		
			this.standardLunTxt.setText(tmpTarget.getBootLUN());
		} else if(tmpTarget.getBootLUNType() == 1) {
			this.chooseStandardInput();
			this.standardInputButton.setSelected(true);
			this.lunValueType = 1;
			// Here the chooser is already on Hex after chooseStandardInput, and the stored hex
			// text is loaded unchanged.
			this.standardLunChooser.setSelectedItem("Hex");		
			this.standardLunTxt.setText(tmpTarget.getBootLUN());
		} else if(tmpTarget.getBootLUNType() == 2) {
			this.chooseAdvancedInput();
			this.advancedInputButton.setSelected(true);
			// Set explicitly, although chooseAdvancedInput has already stored 2, so that every
			// branch ends with lunValueType matching the stored type.
			this.lunValueType = 2;
			String[] separatedLunNum = new String[4];
			// The stored advanced LUN must have exactly four dash-separated parts, for example
			// "0000-0000-0000-000E". Fewer parts throw here, and the list click handler's catch
			// clears the form, so no partly loaded target remains. Segments are
			// shown as stored; they are zero-padded only when a field loses focus.
			separatedLunNum = tmpTarget.getBootLUN().split("-");
			this.advancedLunTxt1.setText(separatedLunNum[0]);
			this.advancedLunTxt2.setText(separatedLunNum[1]);
			this.advancedLunTxt3.setText(separatedLunNum[2]);
			this.advancedLunTxt4.setText(separatedLunNum[3]);
		}
	}//end SetBootLun()

}//end class
