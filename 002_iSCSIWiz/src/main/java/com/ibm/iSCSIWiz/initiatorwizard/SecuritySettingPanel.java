package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Initiator;
import com.ibm.iSCSIWiz.bladeobj.ParameterBlock;
import com.ibm.iSCSIWiz.bladeobj.Target;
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
 * The panel listens to its own three radio buttons, and the button group allows only one of them
 * to be selected. The selected button decides both which fields can be edited and which values
 * getDataBase writes.
 */
public class SecuritySettingPanel extends JPanel
	implements ActionListener
{
	private static final long serialVersionUID = 1L;
	private JPanel securityModePanel;
    private JPanel securityIDLabelPanel;
    private JPanel securityIDTxtPanel;
    private JPanel securityPasswordLabelPanel;
    private JPanel securityPasswordTxtPanel;
    private JPanel securityValuePanel;
    
	private JLabel securityModeLabel;
	private JLabel securityCHAPIDOnewayLabel;
	private JLabel securityCHAPIDMutualLabel;
	private JLabel securityCHAPPasswordOnewayLabel;
	private JLabel securityCHAPPasswordMutualLabel;
	private JRadioButton securityNoneRadioButton;
	/**
	 * These action commands are set on the radio buttons in initialize. actionPerformed compares
	 * them without regard to case to tell which button fired.
	 */
	private static String securityNoneActionCommand = "securityNone";
	private JRadioButton securityCHAPOnewayRadioButton;
	private static String securityCHAPOnewayActionCommand = "securityCHAPOneway";
	private JRadioButton securityCHAPMutualRadioButton;
	private static String securityCHAPMutualActionCommand = "securityCHAPMutual";
	private ButtonGroup securityModeButtons;
	private JTextField securityCHAPIDOnewayTxt;
	private JTextField securityCHAPIDMutualTxt;
	private JPasswordField securityCHAPPasswordOnewayTxt; 
	private JPasswordField securityCHAPPasswordMutualTxt; 
	/**
	 * Set by setDataBase; getDataBase works on the database passed to it instead of this field.
	 */
	private wizardDataBase dataBase;
	private QuickConfigFrame qcFrame = null;

	public SecuritySettingPanel(QuickConfigFrame qcFrame)
	{
		super();
		this.qcFrame = qcFrame;
		initialize();
	}

	private void initialize()
	{
		// Setting size, preferred, minimum and maximum all to 690 by 120 stops a parent layout
		// that honours these sizes from stretching or shrinking the panel.
		setSize(690, 120);
		setPreferredSize(new Dimension(690, 120));
		setMaximumSize(new Dimension(690, 120));
		setMinimumSize(new Dimension(690, 120));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		setBorder(BorderFactory.createTitledBorder(null, "Security",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD,
						12), Color.black));

		securityModeLabel = new JLabel("Security Mode");

		securityCHAPIDOnewayLabel = new JLabel("CHAP ID (One Way)");
		// Labels get fixed widths (100 for IDs, 130 for secrets) and text fields get 200 by 25.
		// Every cell is 25 high, so the one-way and mutual rows line up across the columns.
		securityCHAPIDOnewayLabel.setPreferredSize(new Dimension(100, 25));
		securityCHAPIDOnewayLabel.setMaximumSize(new Dimension(100, 25));
		securityCHAPIDOnewayLabel.setMinimumSize(new Dimension(100, 25));
		securityCHAPIDMutualLabel = new JLabel("CHAP ID (Mutual)");
		securityCHAPIDMutualLabel.setPreferredSize(new Dimension(100, 25));
		securityCHAPIDMutualLabel.setMaximumSize(new Dimension(100, 25));
		securityCHAPIDMutualLabel.setMinimumSize(new Dimension(100, 25));
		securityCHAPPasswordOnewayLabel = new JLabel("CHAP Secret (One Way)");
		securityCHAPPasswordOnewayLabel.setPreferredSize(new Dimension(130, 25));
		securityCHAPPasswordOnewayLabel.setMaximumSize(new Dimension(130, 25));
		securityCHAPPasswordOnewayLabel.setMinimumSize(new Dimension(130, 25));
		securityCHAPPasswordMutualLabel = new JLabel("CHAP Secret (Mutual)");
		securityCHAPPasswordMutualLabel.setPreferredSize(new Dimension(130, 25));
		securityCHAPPasswordMutualLabel.setMaximumSize(new Dimension(130, 25));
		securityCHAPPasswordMutualLabel.setMinimumSize(new Dimension(130, 25));
		securityNoneRadioButton = new JRadioButton("None");
		securityNoneRadioButton.setActionCommand(securityNoneActionCommand);
		securityNoneRadioButton.addActionListener(this);
		securityCHAPOnewayRadioButton = new JRadioButton("One Way CHAP");
		securityCHAPOnewayRadioButton.setActionCommand(securityCHAPOnewayActionCommand);
		securityCHAPOnewayRadioButton.addActionListener(this);
		securityCHAPMutualRadioButton = new JRadioButton("Mutual CHAP");
		securityCHAPMutualRadioButton.setActionCommand(securityCHAPMutualActionCommand);
		securityCHAPMutualRadioButton.addActionListener(this);
		securityModeButtons = new ButtonGroup();
		securityModeButtons.add(securityNoneRadioButton);
		securityModeButtons.add(securityCHAPOnewayRadioButton);
		securityModeButtons.add(securityCHAPMutualRadioButton);
		// None is the starting choice, which is why all four text fields are made non-editable
		// further down. If you change one without the other, the form is out of step until a
		// button is clicked.
		securityNoneRadioButton.setSelected(true);
		
		securityCHAPIDOnewayTxt = new JTextField();
		securityCHAPIDOnewayTxt.setPreferredSize(new Dimension(200, 25));
		securityCHAPIDOnewayTxt.setMaximumSize(new Dimension(200, 25));
		securityCHAPIDOnewayTxt.setMinimumSize(new Dimension(200, 25));
		securityCHAPIDMutualTxt = new JTextField();
		securityCHAPIDMutualTxt.setPreferredSize(new Dimension(200, 25));
		securityCHAPIDMutualTxt.setMaximumSize(new Dimension(200, 25));
		securityCHAPIDMutualTxt.setMinimumSize(new Dimension(200, 25));
		securityCHAPPasswordOnewayTxt = new JPasswordField();
		securityCHAPPasswordOnewayTxt.setPreferredSize(new Dimension(200, 25));
		securityCHAPPasswordOnewayTxt.setMaximumSize(new Dimension(200, 25));
		securityCHAPPasswordOnewayTxt.setMinimumSize(new Dimension(200, 25));
		securityCHAPPasswordMutualTxt = new JPasswordField();
		securityCHAPPasswordMutualTxt.setPreferredSize(new Dimension(200, 25));
		securityCHAPPasswordMutualTxt.setMaximumSize(new Dimension(200, 25));
		securityCHAPPasswordMutualTxt.setMinimumSize(new Dimension(200, 25));
		
		// The mode row places the label and the three buttons left to right, with glue taking up
		// the spare width between them.
		securityModePanel = new JPanel(); 
		securityModePanel.setLayout(new BoxLayout(securityModePanel,  BoxLayout.X_AXIS));
		securityModePanel.add(securityModeLabel);
		securityModePanel.add(Box.createHorizontalGlue());	
		securityModePanel.add(securityNoneRadioButton);
		securityModePanel.add(Box.createHorizontalGlue());	
		securityModePanel.add(securityCHAPOnewayRadioButton);
		securityModePanel.add(Box.createHorizontalGlue());	
		securityModePanel.add(securityCHAPMutualRadioButton);

		securityIDLabelPanel = new JPanel(); 
		securityIDLabelPanel.setLayout(new BoxLayout(securityIDLabelPanel,  BoxLayout.Y_AXIS));
		securityIDLabelPanel.add(securityCHAPIDOnewayLabel);
		securityIDLabelPanel.add(Box.createVerticalGlue());	
		securityIDLabelPanel.add(securityCHAPIDMutualLabel);
		
		securityIDTxtPanel = new JPanel(); 
		securityIDTxtPanel.setLayout(new BoxLayout(securityIDTxtPanel, BoxLayout.Y_AXIS));
		securityIDTxtPanel.add(securityCHAPIDOnewayTxt);
		securityIDTxtPanel.add(Box.createVerticalGlue());	
		securityIDTxtPanel.add(securityCHAPIDMutualTxt);

		securityPasswordLabelPanel = new JPanel(); 
		securityPasswordLabelPanel.setLayout(new BoxLayout(securityPasswordLabelPanel, BoxLayout.Y_AXIS));
		securityPasswordLabelPanel.add(securityCHAPPasswordOnewayLabel);
		securityPasswordLabelPanel.add(Box.createVerticalGlue());	
		securityPasswordLabelPanel.add(securityCHAPPasswordMutualLabel);
		
		securityPasswordTxtPanel = new JPanel(); 
		securityPasswordTxtPanel.setLayout(new BoxLayout(securityPasswordTxtPanel, BoxLayout.Y_AXIS));
		securityPasswordTxtPanel.add(securityCHAPPasswordOnewayTxt);
		securityPasswordTxtPanel.add(Box.createVerticalGlue());	
		securityPasswordTxtPanel.add(securityCHAPPasswordMutualTxt);
		
		// Four one-column panels side by side form a two-row grid: ID labels, ID fields, secret
		// labels and secret fields. The one-way row is on top and the mutual row below.
		securityValuePanel = new JPanel(); 
		securityValuePanel.setLayout(new BoxLayout(securityValuePanel, BoxLayout.X_AXIS));
		securityValuePanel.add(securityIDLabelPanel);
		securityValuePanel.add(Box.createHorizontalGlue());	
		securityValuePanel.add(securityIDTxtPanel);
		securityValuePanel.add(Box.createHorizontalGlue());	
		securityValuePanel.add(securityPasswordLabelPanel);
		securityValuePanel.add(Box.createHorizontalGlue());	
		securityValuePanel.add(securityPasswordTxtPanel);
						
		securityCHAPIDOnewayTxt.setEditable(false);
		securityCHAPPasswordOnewayTxt.setEditable(false);
		securityCHAPIDMutualTxt.setEditable(false);
		securityCHAPPasswordMutualTxt.setEditable(false);

		add(securityModePanel);
		// A fixed 10-pixel gap separates the mode row from the value grid.
		add(Box.createRigidArea(new Dimension(0, 10)));	
		add(securityValuePanel);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only editability changes; text already typed stays in the fields, so switching from
		// Mutual to None and back shows the old values again. A command matching none of the three
		// changes nothing.
		if (securityNoneActionCommand.equalsIgnoreCase(e.getActionCommand()))
		{
			securityCHAPIDOnewayTxt.setEditable(false);
			securityCHAPPasswordOnewayTxt.setEditable(false);
			securityCHAPIDMutualTxt.setEditable(false);
			securityCHAPPasswordMutualTxt.setEditable(false);
		}
		else if (securityCHAPOnewayActionCommand.equalsIgnoreCase(e.getActionCommand()))
		{
			securityCHAPIDOnewayTxt.setEditable(true);
			securityCHAPPasswordOnewayTxt.setEditable(true);
			securityCHAPIDMutualTxt.setEditable(false);
			securityCHAPPasswordMutualTxt.setEditable(false);
		}
		else if (securityCHAPMutualActionCommand.equalsIgnoreCase(e.getActionCommand()))
		{
			securityCHAPIDOnewayTxt.setEditable(true);
			securityCHAPPasswordOnewayTxt.setEditable(true);
			securityCHAPIDMutualTxt.setEditable(true);
			securityCHAPPasswordMutualTxt.setEditable(true);
		}
	}
	
	/**
	 * Checks only the fields of the selected mode, in display order, and stops at the first empty
	 * one with a message naming it; None always passes. For example, in Mutual mode with an empty
	 * one-way ID, the first check fails and the mutual fields are never read. An ID made only of
	 * spaces passes, and a secret counts as missing only at zero characters.
	 */
	private boolean validateInput()
	{
		if (securityCHAPOnewayRadioButton.isSelected())
		{
			if (securityCHAPIDOnewayTxt.getText().equalsIgnoreCase(""))
			{
				MsgDialogBox msgBox = new MsgDialogBox("Miss Oneway CHAP ID.");
				return false;
			}
			if (securityCHAPPasswordOnewayTxt.getPassword().length == 0)
			{
				MsgDialogBox msgBox = new MsgDialogBox("Miss Oneway CHAP Secret.");
				return false;
			}
		}
		else if (securityCHAPMutualRadioButton.isSelected())
		{
			if (securityCHAPIDOnewayTxt.getText().equalsIgnoreCase(""))
			{
				MsgDialogBox msgBox = new MsgDialogBox("Miss Oneway CHAP ID.");
				return false;
			}
			if (securityCHAPPasswordOnewayTxt.getPassword().length == 0)
			{
				MsgDialogBox msgBox = new MsgDialogBox("Miss Oneway CHAP Secret.");
				return false;
			}
			if (securityCHAPIDMutualTxt.getText().equalsIgnoreCase(""))
			{
				MsgDialogBox msgBox = new MsgDialogBox("Miss Mutual CHAP ID.");
				return false;
			}
			if (securityCHAPPasswordMutualTxt.getPassword().length == 0)
			{
				MsgDialogBox msgBox = new MsgDialogBox("Miss Mutual CHAP Secret.");
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Marks db valid first and may then overwrite that with a reason. db is returned on every
	 * path, so callers read the outcome from it. Validation runs before any target or initiator is
	 * touched, so a failed check leaves the stored entries unchanged.
	 */
	public wizardDataBase getDataBase(wizardDataBase db)
	{
		db.setValid();
		if (!validateInput())
		{
			db.setInvalid("Security Setting Invalid.");
			return db;
		}

		Initiator initiator = null;
		
		Target[] targets = db.getTargets();
		Target target = null;
		// A null or empty array makes db invalid here, whereas setDataBase just returns true in
		// the same case.
		if (targets == null || targets.length < 1)
		{
			db.setInvalid("Targets Invalid.");
			return db;
		}
		
		// The settings go to the same target and initiator that setDataBase displays: the first
		// entry with an assigned address, or the last one if none has.
		int targetIndex = 0;
		for (; targetIndex < targets.length - 1; targetIndex++)
			if (!targets[targetIndex].getIP().equalsIgnoreCase("0.0.0.0"))
				break;
		target = targets[targetIndex];
		Initiator[] initiators = db.getInitiators();
		if (initiators == null || initiators.length < 1)
		{
			db.setInvalid("Initiators Invalid.");
			return db;
		}
		int initiatorIndex = 0;
		for (; initiatorIndex < initiators.length - 1; initiatorIndex++)
			if (!initiators[initiatorIndex].getIP().equalsIgnoreCase("0.0.0.0"))
				break;
		initiator = initiators[initiatorIndex];
		
		// In None mode only the target's security context changes; any CHAP ID and secret already
		// on the initiator or target are left as they were.
		if (securityNoneRadioButton.isSelected())
		{
			target.setSecurityContext(ParameterBlock.TARGETSECURITYCONTEXTNOSECURITY);
		}
		else if (securityCHAPOnewayRadioButton.isSelected())
		{
			// One-way mode puts the one-way ID and secret on the initiator only.
			target.setSecurityContext(ParameterBlock.TARGETSECURITYCONTEXTONEWAYSECURITY);
			initiator.setChapID(securityCHAPIDOnewayTxt.getText());
			initiator.setChapPW(securityCHAPPasswordOnewayTxt.getPassword());
		}
		else if (securityCHAPMutualRadioButton.isSelected())
		{
			// Mutual mode still gives the initiator the one-way credentials, while the mutual ID
			// and secret go to the target.
			target.setSecurityContext(ParameterBlock.TARGETSECURITYCONTEXTMUTUALSECURITY);
			initiator.setChapID(securityCHAPIDOnewayTxt.getText());
			initiator.setChapPW(securityCHAPPasswordOnewayTxt.getPassword());
			target.setChapID(securityCHAPIDMutualTxt.getText());
			target.setChapPW(securityCHAPPasswordMutualTxt.getPassword());
			
		}
		// Stores the edited objects back into their own slots of the arrays db returns at this point.
		db.getInitiators()[initiatorIndex] = initiator;
		db.getTargets()[targetIndex] = target;
		return db;
	}

	/**
	 * Always returns true; when either array is null or empty, the form keeps its current state.
	 * The loops run to the end, assigning each entry as they go, so the variable ends on the first
	 * entry that breaks or else on the last.
	 */
	public boolean setDataBase(wizardDataBase dataBase)
	{
		this.dataBase = dataBase;
		
		// use the first entry with an assigned address, or the last one if none has
		Target target = null;
		Target[] targets = this.dataBase.getTargets();
		if (targets == null || targets.length < 1)
			return true;
		for (int i = 0; i < targets.length; i++)
		{
			target = targets[i]; 
			if (!target.getIP().equalsIgnoreCase("0.0.0.0"))
				break;
		}		

		Initiator initiator = null;
		Initiator[] initiators = this.dataBase.getInitiators();
		if (initiators == null || initiators.length < 1)
			return true;
		for (int i = 0; i < initiators.length; i++)
		{
			initiator = initiators[i]; 
			if (!initiator.getIP().equalsIgnoreCase("0.0.0.0"))
				break;
		}		

		// setSelected on a radio button does not fire actionPerformed, so each branch sets
		// editability itself. A context matching none of the three constants changes no buttons,
		// text or editability.
		if (target.getSecurityContext() == ParameterBlock.TARGETSECURITYCONTEXTNOSECURITY)
		{
			// This branch leaves any text already in the fields in place.
			securityNoneRadioButton.setSelected(true);
			securityCHAPIDOnewayTxt.setEditable(false);
			securityCHAPPasswordOnewayTxt.setEditable(false);
			securityCHAPIDMutualTxt.setEditable(false);
			securityCHAPPasswordMutualTxt.setEditable(false);
		}
		else if (target.getSecurityContext() == ParameterBlock.TARGETSECURITYCONTEXTONEWAYSECURITY)
		{
			securityCHAPOnewayRadioButton.setSelected(true);
			if (initiator != null)
			{
				securityCHAPIDOnewayTxt.setText(initiator.getChapID());
				// The stored secret is shown masked in the password field; getDataBase reads it
				// back with getPassword.
				securityCHAPPasswordOnewayTxt.setText(initiator.getChapPW());
			}
			securityCHAPIDOnewayTxt.setEditable(true);
			securityCHAPPasswordOnewayTxt.setEditable(true);
			securityCHAPIDMutualTxt.setEditable(false);
			securityCHAPPasswordMutualTxt.setEditable(false);
		}
		else if (target.getSecurityContext() == ParameterBlock.TARGETSECURITYCONTEXTMUTUALSECURITY)
		{
			securityCHAPMutualRadioButton.setSelected(true);
			if (initiator != null)
			{
				securityCHAPIDOnewayTxt.setText(initiator.getChapID());
				securityCHAPPasswordOnewayTxt.setText(initiator.getChapPW());
			}
			if (target != null)
			{
				// The mutual fields are filled from the target's own CHAP ID and secret, which is
				// where getDataBase stores them.
				securityCHAPIDMutualTxt.setText(target.getChapID());
				securityCHAPPasswordMutualTxt.setText(target.getChapPW());
			}
			securityCHAPIDOnewayTxt.setEditable(true);
			securityCHAPPasswordOnewayTxt.setEditable(true);
			securityCHAPIDMutualTxt.setEditable(true);
			securityCHAPPasswordMutualTxt.setEditable(true);
		}
		return true;
	}
}
