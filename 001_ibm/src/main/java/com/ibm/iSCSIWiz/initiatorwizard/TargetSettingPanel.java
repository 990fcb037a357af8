/*
 * Swing panel that edits one iSCSI target's IQN, IP address, TCP port and boot LUN, and moves
 * those values to and from the wizardDataBase target array chosen by index. setCurrentTarget loads
 * a target, turns its boot LUN into a decimal string and writes that back with type 0.
 * saveCurrentTarget writes the fields back only after validateInput passes. attemptCompare checks
 * whether the fields still match the stored target. Because loading normalizes the stored boot LUN
 * first, an unchanged panel compares equal.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Target;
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

public class TargetSettingPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	private JPanel targetInfoLabelPanel;
	private JPanel targetInfoTxtPanel;
	private JLabel targetIQNLabel, targetIPLabel, targetTCPPortLabel, targetLUNNumberLabel;
	private JTextField targetIQNTxt, targetTCPPortTxt, targetLUNNumberTxt;
	private IPTextField targetIPTxt;
	private wizardDataBase dataBase ;
	private QuickConfigFrame qcFrame = null;
	
	public TargetSettingPanel(QuickConfigFrame qcFrame){
		this.qcFrame = qcFrame;
		initialize();
	}
  // method for initialization of the fields
	private void initialize(){
		// initialization of the panel 
        this.setSize			(345, 150);
		// Preferred, maximum and minimum are all 345x150, so a BoxLayout parent can neither
		// stretch nor shrink the panel.
		this.setPreferredSize	(new Dimension(345, 150));
        this.setMaximumSize		(new Dimension(345, 150));
        this.setMinimumSize		(new Dimension(345, 150));
		// Two columns side by side, labels on the left and fields on the right; both use the same
		// 25-pixel row height and the same glue pattern, so each label lines up with its field.
		this.setLayout			(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBorder			(BorderFactory.createTitledBorder(null, "Target", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new Font("Dialog", Font.BOLD, 12), Color.black)); //Colored Border
		// initialization for all labels on Parameters Panel
		targetIQNLabel = new JLabel("IQN");					
		targetIQNLabel.setPreferredSize(new Dimension(60, 25));
        targetIQNLabel.setMaximumSize(new Dimension(60, 25));
        targetIQNLabel.setMinimumSize(new Dimension(60, 25));
         
		targetIPLabel = new JLabel("IP");		
		targetIPLabel.setPreferredSize(new Dimension(60, 25));
        targetIPLabel.setMaximumSize(new Dimension(60, 25));
        targetIPLabel.setMinimumSize(new Dimension(60, 25));
		
		targetTCPPortLabel = new JLabel("TCP Port");		
		targetTCPPortLabel.setPreferredSize(new Dimension(60, 25));
        targetTCPPortLabel.setMaximumSize(new Dimension(60, 25));
        targetTCPPortLabel.setMinimumSize(new Dimension(60, 25));

		targetLUNNumberLabel = new JLabel("LUN Number");
		targetLUNNumberLabel.setPreferredSize(new Dimension(60, 25));
        targetLUNNumberLabel.setMaximumSize(new Dimension(60, 25));
        targetLUNNumberLabel.setMinimumSize(new Dimension(60, 25));
       
		// initialization for all TextFields on the Parameter Panel
		targetIQNTxt = new JTextField();			    
		targetIQNTxt.setPreferredSize(new Dimension(250, 25));
        targetIQNTxt.setMaximumSize(new Dimension(250, 25));
        targetIQNTxt.setMinimumSize(new Dimension(250, 25));
		targetIQNTxt.setText("");
		
		targetIPTxt = new IPTextField();	
		targetIPTxt.setPreferredSize(new Dimension(250, 25));
        targetIPTxt.setMaximumSize(new Dimension(250, 25));
        targetIPTxt.setMinimumSize(new Dimension(250, 25));
		targetIPTxt.setText("0.0.0.0");

		targetTCPPortTxt = new JTextField();	
		targetTCPPortTxt.setPreferredSize(new Dimension(250, 25));
        targetTCPPortTxt.setMaximumSize(new Dimension(250, 25));
        targetTCPPortTxt.setMinimumSize(new Dimension(250, 25));
		targetTCPPortTxt.setText("3260");

		targetLUNNumberTxt = new JTextField();	
		targetLUNNumberTxt.setPreferredSize(new Dimension(250, 25));
        targetLUNNumberTxt.setMaximumSize(new Dimension(250, 25));
        targetLUNNumberTxt.setMinimumSize(new Dimension(250, 25));
		targetLUNNumberTxt.setText("");
		
        // for holding target name and it's parameters labels
		// target name labels Panel
		targetInfoLabelPanel	= new JPanel();
		targetInfoLabelPanel.setLayout		(new BoxLayout(targetInfoLabelPanel, BoxLayout.Y_AXIS));
		
		targetInfoLabelPanel.add(targetIQNLabel);
		targetInfoLabelPanel.add(Box.createVerticalGlue());
		targetInfoLabelPanel.add(targetIPLabel);
		targetInfoLabelPanel.add(Box.createVerticalGlue());
		targetInfoLabelPanel.add(targetTCPPortLabel);
		targetInfoLabelPanel.add(Box.createVerticalGlue());
		targetInfoLabelPanel.add(targetLUNNumberLabel);

		// panel for all target parameter fields
		targetInfoTxtPanel		= new JPanel();
		targetInfoTxtPanel.setLayout		(new BoxLayout(targetInfoTxtPanel, BoxLayout.Y_AXIS));

		targetInfoTxtPanel.add(targetIQNTxt);
		targetInfoTxtPanel.add(Box.createVerticalGlue());
		targetInfoTxtPanel.add(targetIPTxt);
		targetInfoTxtPanel.add(Box.createVerticalGlue());
		targetInfoTxtPanel.add(targetTCPPortTxt);
		targetInfoTxtPanel.add(Box.createVerticalGlue());
		targetInfoTxtPanel.add(targetLUNNumberTxt);

		// target configuration panel
		this.add(Box.createRigidArea(new Dimension(5, 0)));
		this.add(targetInfoLabelPanel);
		this.add(Box.createHorizontalGlue());
		this.add(targetInfoTxtPanel);
		// clear target parameters fields
		clearTarget();
		
		if(dataBase==null)
			dataBase	= new wizardDataBase ();
		
		
	}

	/**
	 * Checks the fields in order and stops at the first failure, so only one MsgDialogBox is
	 * raised per call and it names the first bad field.
	 */
	public boolean validateInput()
	{
		// check target IQN
		if(targetIQNTxt.getText().trim().length()==0)
		{
			new MsgDialogBox("Missing Target IQN.");
			return false;
		}
		// check Target IP
		if(!targetIPTxt.isValidIP())
		{
			new MsgDialogBox("Invalid Target IP Address.");
			return false;
		}
		
		
		// check target TCP port number
		try
		{
			// Passes whenever the text parses as a decimal int; empty or non-numeric text throws
			// and is reported as an invalid port.
			new Integer(targetTCPPortTxt.getText());
		}
		catch (Exception e)
		{
			new MsgDialogBox("Invalid Target TCP Port.");
			return false;
		}
		// The byte 0 passed here is the same boot-LUN type 0 that setCurrentTarget and
		// saveCurrentTarget store, so the field is checked as the decimal form those methods keep.
		if (LUN.isValid(targetLUNNumberTxt.getText(), (byte)0)==false) 
		{
			new MsgDialogBox("Invalid Boot LUN! The decimal value should be 0 ~ 65535");
			return false;
		}
		return true;	
	
	}

	/**
	 * Only delegates to setCurrentTarget, and it returns true even when that method returns early
	 * on a bad boot LUN.
	 */
	public boolean setDataBase(int targetIndex, wizardDataBase dataBase)
	{
		setCurrentTarget(targetIndex, dataBase);
		return true;
	}
	public void setCurrentTarget(int targetIndex, wizardDataBase dataBase)
	{
		// targetIndex must be a valid index into getTargets(), or the lookup throws before any
		// field changes.
		Target CurrentTarget= dataBase.getTargets()[targetIndex];
		targetIQNTxt.setText 	(CurrentTarget.getIQN().trim());
		targetIPTxt.setText 	(CurrentTarget.getIP());
		targetTCPPortTxt.setText(CurrentTarget.getTCP());
		
		String bootLun = null;
		// The boot LUN type chooses the decoding: 2 means raw bytes through LUN.getLunBytes, 1
		// means hexadecimal text, and any other value is used as it stands.
		if (CurrentTarget.getBootLUNType() == 2) 
		{
			byte[] bootLunBytes = null;
			
			try {
				bootLunBytes = LUN.getLunBytes(CurrentTarget.getBootLUN(),2);
			} catch (Exception e1) {
				new MsgDialogBox("Invalid Boot LUN!");
				// Returning here leaves IQN, IP and port already copied into the fields, while the
				// LUN field and the stored target stay unchanged.
				return;
			}
			// The first byte is the low byte: bytes {0x01, 0x02} give 1 + 2*256 = 513, shown as
			// "513".
			bootLun = String.valueOf((bootLunBytes[0] & 0xFF) + (bootLunBytes[1] & 0xFF) * 0x100);
		} 
		else if (CurrentTarget.getBootLUNType() == 1) 
		{
			// Parses the stored text as base 16, e.g. "1F" becomes "31".
			bootLun = String.valueOf(Integer.valueOf(CurrentTarget.getBootLUN(),16).intValue());
		} 
		else 
		{
			bootLun = CurrentTarget.getBootLUN();
		}
		targetLUNNumberTxt.setText(bootLun);
		// Storing the decimal text with type 0 keeps the database in the same form the panel
		// edits, which attemptCompare relies on.
		dataBase.getTargets()[targetIndex].setBootLUN(bootLun);
		dataBase.getTargets()[targetIndex].setBootLUNType(0);
	
	}
	
	public boolean saveCurrentTarget(int targetIndex, wizardDataBase dataBase)
	{
		if( validateInput())
		{
			// An empty description is replaced with "UNKNOWN"; any other description is kept.
			if(dataBase.getTargets()[targetIndex].getDesc().equalsIgnoreCase(""))
			dataBase.getTargets()[targetIndex].setDesc("UNKNOWN");
			dataBase.getTargets()[targetIndex].setIP(targetIPTxt.getText());
			dataBase.getTargets()[targetIndex].setIQN(targetIQNTxt.getText().trim());
			// Echoes the trimmed IQN back into the field, so stray spaces disappear from the
			// display after a save.
			targetIQNTxt.setText(dataBase.getTargets()[targetIndex].getIQN());
			dataBase.getTargets()[targetIndex].setTCP(targetTCPPortTxt.getText());
			dataBase.getTargets()[targetIndex].setBootLUN(targetLUNNumberTxt.getText());
			dataBase.getTargets()[targetIndex].setBootLUNType(0);
		}
		else
		{
			// On failure nothing is written to the target; the database is only marked invalid
			// with this message.
			dataBase.setInvalid("Invalid Target");
			return false;
		}
		return true;
	
	}
	
	// compare the value off the given index (targetIndex)
	// with database.
	public boolean attemptCompare(int targetIndex, wizardDataBase dataBase)
	{
		// Invalid input counts as a mismatch, and validateInput's dialog appears before any
		// comparison is made.
		if (!validateInput())
			return false;
		if (!dataBase.getTargets()[targetIndex].getIP().equals(targetIPTxt.getText()))
			return false;
		// Only the IQN is compared after trimming both sides; IP, port and LUN must match exactly,
		// e.g. "3260" differs from " 3260".
		if (!dataBase.getTargets()[targetIndex].getIQN().trim().equals(targetIQNTxt.getText().trim()))
			return false;
		if (!dataBase.getTargets()[targetIndex].getTCP().equals(targetTCPPortTxt.getText()))
			return false;
		if (!dataBase.getTargets()[targetIndex].getBootLUN().equals(targetLUNNumberTxt.getText()))
			return false;
		 return true;
	}
	
	public void clearTarget()
	{
		// initialize also calls this, so these values replace the earlier setText defaults on a
		// new panel; for example, the LUN field starts at "0", not empty.
		targetIQNTxt.setText("iqn.1986-03.com.ibm:");
		targetIPTxt.setText("0.0.0.0");	
		targetTCPPortTxt.setText("3260");
		targetLUNNumberTxt.setText("0");
		
	}
	/**
	 * Only the four text fields are toggled; the labels stay enabled either way.
	 */
	public void changeComponentState(boolean act)
	{
		targetIQNTxt.		setEnabled(act);
		targetIPTxt.		setEnabled(act);
		targetTCPPortTxt.	setEnabled(act); 
		targetLUNNumberTxt.	setEnabled(act);
	}
	
}
