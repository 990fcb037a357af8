/*
 * Edits the single iSCSI target of the quick configuration: its IQN, IP address, TCP port and boot
 * LUN number. setDataBase copies one target from the database into the text fields and converts
 * the stored boot LUN into a decimal number. getDataBase validates the fields and writes them back
 * as a one-element target array, or marks the database invalid. The Target being edited is held in
 * currentTarget and updated in place.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Target;
import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.LUN;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TargetSettingPanel extends JPanel
{

	private static final long serialVersionUID = 1L;
	private JPanel targetInfoLabelPanel, targetInfoTxtPanel;
	private JLabel targetIQNLabel, targetIPLabel, targetTCPPortLabel, targetLUNNumberLabel;
	private JTextField targetIQNTxt, targetTCPPortTxt, targetLUNNumberTxt;
	private IPTextField targetIPTxt;
	private wizardDataBase dataBase;
	private QuickConfigFrame qcFrame = null;
	/**
	 * The target shown in the fields; getTargets writes the edited values into this same object
	 * and creates a new one only if setDataBase never picked a target.
	 */
	Target currentTarget = null;

	public TargetSettingPanel(QuickConfigFrame qcFrame)
	{
		super();
		this.qcFrame = qcFrame;
		initialize();
	}

	private void initialize()
	{
		final Dimension labelSize = new Dimension(60, 25);
		final Dimension txtSize = new Dimension(250, 25);

		this.setSize(345, 150);
		this.setPreferredSize(new Dimension(345, 150));
		this.setMaximumSize(new Dimension(345, 150));
		this.setMinimumSize(new Dimension(345, 150));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBorder(BorderFactory.createTitledBorder(null, "Target", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));

		targetIQNLabel = new JLabel("IQN");
		targetIQNLabel.setPreferredSize(labelSize);
		targetIQNLabel.setMaximumSize(labelSize);
		targetIQNLabel.setMinimumSize(labelSize);
		targetIPLabel = new JLabel("IP");
		targetIPLabel.setPreferredSize(labelSize);
		targetIPLabel.setMaximumSize(labelSize);
		targetIPLabel.setMinimumSize(labelSize);
		targetTCPPortLabel = new JLabel("TCP Port");
		targetTCPPortLabel.setPreferredSize(labelSize);
		targetTCPPortLabel.setMaximumSize(labelSize);
		targetTCPPortLabel.setMinimumSize(labelSize);
		targetLUNNumberLabel = new JLabel("LUN Number");
		targetLUNNumberLabel.setPreferredSize(labelSize);
		targetLUNNumberLabel.setMaximumSize(labelSize);
		targetLUNNumberLabel.setMinimumSize(labelSize);

		targetIQNTxt = new JTextField();
		targetIQNTxt.setPreferredSize(txtSize);
		targetIQNTxt.setMaximumSize(txtSize);
		targetIQNTxt.setMinimumSize(txtSize);
		targetIQNTxt.setText("");

		targetIPTxt = new IPTextField();
		targetIPTxt.setPreferredSize(txtSize);
		targetIPTxt.setMaximumSize(txtSize);
		targetIPTxt.setMinimumSize(txtSize);
		targetIPTxt.setText("0.0.0.0");

		targetTCPPortTxt = new JTextField();
		targetTCPPortTxt.setPreferredSize(txtSize);
		targetTCPPortTxt.setMaximumSize(txtSize);
		targetTCPPortTxt.setMinimumSize(txtSize);
		targetTCPPortTxt.setText("3260");

		targetLUNNumberTxt = new JTextField();
		targetLUNNumberTxt.setPreferredSize(txtSize);
		targetLUNNumberTxt.setMaximumSize(txtSize);
		targetLUNNumberTxt.setMinimumSize(txtSize);
		targetLUNNumberTxt.setText("");

		// description labels
		targetInfoLabelPanel = new JPanel();
		targetInfoLabelPanel.setLayout(new BoxLayout(targetInfoLabelPanel, BoxLayout.Y_AXIS));
		targetInfoLabelPanel.add(targetIQNLabel);
		targetInfoLabelPanel.add(Box.createVerticalGlue());
		targetInfoLabelPanel.add(targetIPLabel);
		targetInfoLabelPanel.add(Box.createVerticalGlue());
		targetInfoLabelPanel.add(targetTCPPortLabel);
		targetInfoLabelPanel.add(Box.createVerticalGlue());
		targetInfoLabelPanel.add(targetLUNNumberLabel);

		// text
		targetInfoTxtPanel = new JPanel();
		targetInfoTxtPanel.setLayout(new BoxLayout(targetInfoTxtPanel, BoxLayout.Y_AXIS));
		targetInfoTxtPanel.add(targetIQNTxt);
		targetInfoTxtPanel.add(Box.createVerticalGlue());
		targetInfoTxtPanel.add(targetIPTxt);
		targetInfoTxtPanel.add(Box.createVerticalGlue());
		targetInfoTxtPanel.add(targetTCPPortTxt);
		targetInfoTxtPanel.add(Box.createVerticalGlue());
		targetInfoTxtPanel.add(targetLUNNumberTxt);

		this.add(Box.createRigidArea(new Dimension(5, 0)));
		this.add(targetInfoLabelPanel);
		this.add(Box.createHorizontalGlue());
		this.add(targetInfoTxtPanel);
		// The fields start at default values, which remain if setDataBase finds no targets.
		clearTarget();

		// The field is still null during construction, so a fresh wizardDataBase is always created
		// here until setDataBase or getDataBase supplies the shared one.
		if (dataBase == null)
		{
			dataBase = new wizardDataBase();
		}
	} // end initialize() method

	/**
	 * Checks the fields in order and shows a dialog for the first problem only; the TCP port only
	 * has to parse as an integer, with no range check here.
	 */
	private boolean validateInput()
	{

		if (targetIQNTxt.getText().length() == 0)
		{
			new MsgDialogBox("Missing Target IQN.");
			return (false);
		}

		if (!targetIPTxt.isValidIP())
		{
			new MsgDialogBox("Invalid Target IP Address.");
			return (false);
		}

		try
		{
			new Integer(targetTCPPortTxt.getText());
		}
		catch (Exception e)
		{
			new MsgDialogBox("Invalid Target TCP Port.");
			return (false);
		}

		if (!LUN.isValid(targetLUNNumberTxt.getText(), 0))
		{
			new MsgDialogBox("Invalid Boot LUN! The decimal value should be 0 ~ 65535");
			return (false);
		}

		return (true);
	}

	public boolean setDataBase(wizardDataBase indb)
	{
		dataBase = indb;
		Target[] targets = dataBase.getTargets();
		if (targets != null && targets.length != 0)
		{
			for (int i = 0; i < targets.length; i++)
			{
				currentTarget = targets[i];
				if (!currentTarget.getIP().equalsIgnoreCase("0.0.0.0"))
					break;
			}
			setCurrentTarget(currentTarget);
		}
		return (true);
	} // end setDataBase method

	/**
	 * Marks the database valid first so an earlier error is cleared, then either stores the
	 * panel's target or records the error text.
	 */
	public wizardDataBase getDataBase(wizardDataBase indb)
	{
		dataBase = indb;
		dataBase.setValid();
		if (validateInput())
		{
			dataBase.setTargets(getTargets());
		}
		else
		{
			// there was invalid panel data
			dataBase.setInvalid("Target Setting Invalid.");
		}
		return (dataBase);
	} // end getDataBase method

	private void setCurrentTarget(Target target)
	{
		String bootLUN = null;
		targetIQNTxt.setText(target.getIQN());
		targetIPTxt.setText(target.getIP());
		targetTCPPortTxt.setText(target.getTCP());

		byte[] LUNBytes = null;
		// Type 2 combines two bytes, low byte first, so 0x05 and 0x01 give 5 + 1*256 = 261. On
		// failure a dialog appears and the method returns with IQN, IP and port already set but
		// the LUN field unchanged.
		if (target.getBootLUNType() == 2)
		{
			try
			{
				LUNBytes = LUN.getLunBytes(target.getBootLUN(), 2);
			}
			catch (Exception e)
			{
				new MsgDialogBox("Invalid Boot LUN!");
				return;
			}
			bootLUN = String.valueOf(((LUNBytes[0] & 0xFF) + (LUNBytes[1] & 0xFF) * 256));
		}
		else if (target.getBootLUNType() == 1)
		{
			// Type 1 holds the LUN as hexadecimal text, so "1A" becomes 26; any other type is
			// shown exactly as stored.
			bootLUN = String.valueOf((new Integer(target.getBootLUN(), 16)).intValue());
		}
		else
		{
			bootLUN = target.getBootLUN();
		}
		targetLUNNumberTxt.setText(bootLUN);
	}

	/**
	 * Always returns exactly one target. The LUN type is reset to 0, the type that
	 * setCurrentTarget shows unchanged, because the field holds the decimal text.
	 */
	private Target[] getTargets()
	{
		Target[] targets = new Target[1];
		// there should only be one target
		if (currentTarget == null)
		{
			currentTarget = new Target(dataBase);
		}
		// An empty description is replaced with UNKNOWN before the field values are copied in.
		if (currentTarget.getDesc().equalsIgnoreCase(""))
		{
			currentTarget.setDesc("UNKNOWN");
		}
		currentTarget.setIQN(targetIQNTxt.getText());
		currentTarget.setIP(targetIPTxt.getText());
		currentTarget.setTCP(targetTCPPortTxt.getText());
		currentTarget.setBootLUN(targetLUNNumberTxt.getText());
		currentTarget.setBootLUNType(0);
		targets[0] = currentTarget;
		return (targets);
	} // end getTargets method

	private void clearTarget()
	{
		targetIQNTxt.setText("iqn.1986-03.com.ibm:");
		targetIPTxt.setText("0.0.0.0");
		targetTCPPortTxt.setText("3260");
		targetLUNNumberTxt.setText("0");
	} // end clearTarget method

} // end TargetSettingPanel class
