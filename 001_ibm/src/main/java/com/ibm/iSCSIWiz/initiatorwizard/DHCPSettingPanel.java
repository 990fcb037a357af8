/*
 * Shows the DHCP mode as three mutually exclusive radio buttons: all settings in VPD, all via DHCP
 * except security, and all via DHCP. A user click calls the matching setter on the owning
 * QuickConfigFrame. setDHCPMode moves the selection to match a stored mode code without calling
 * the frame back.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class DHCPSettingPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JRadioButton allinVPDRadioButton;
	
	private static String allinVPDActionCommand = "allinVPD";
	
	private JRadioButton allinDHCPExceptSecurityRadioButton;
	
	private static String allinDHCPExceptSecurityActionCommand = "allinDHCPExceptSecurity";
	
	private JRadioButton allinDHCPRadioButton;
	
	private static String allinDHCPActionCommand = "allinDHCP";
	
	private ButtonGroup dhcpModeButtons;

	private QuickConfigFrame qcFrame = null;
	
	public DHCPSettingPanel(QuickConfigFrame qcFrame) {
		
		super();
		this.qcFrame = qcFrame;
		initialize();
		
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		
		this.setSize(180, 120);
		this.setPreferredSize(new Dimension(180, 120));
		this.setMaximumSize(new Dimension(180, 120));
		this.setMinimumSize(new Dimension(180, 120));
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		this.setBorder(BorderFactory.createTitledBorder(null, "DHCP Mode", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));

		allinVPDRadioButton = new JRadioButton("All in VPD");
		allinVPDRadioButton.setActionCommand(allinVPDActionCommand);
		allinVPDRadioButton.addActionListener(this);
		
		allinDHCPExceptSecurityRadioButton = new JRadioButton("All via DHCP except Security");
		allinDHCPExceptSecurityRadioButton.setActionCommand(allinDHCPExceptSecurityActionCommand);
		allinDHCPExceptSecurityRadioButton.addActionListener(this);
		
		allinDHCPRadioButton = new JRadioButton("All via DHCP");
		allinDHCPRadioButton.setActionCommand(allinDHCPActionCommand);
		allinDHCPRadioButton.addActionListener(this);
		
		/*
		 * Group the radio buttons
		 */
		dhcpModeButtons = new ButtonGroup();		
		// The ButtonGroup clears the other two buttons whenever one is selected, so exactly one
		// mode shows at a time.
		dhcpModeButtons.add(allinVPDRadioButton);
		dhcpModeButtons.add(allinDHCPExceptSecurityRadioButton);
		dhcpModeButtons.add(allinDHCPRadioButton);
		
		// Starts on all-in-VPD; setSelected fires no action event, so the frame is not told about
		// this default.
		allinVPDRadioButton.setSelected(true);
				
		this.add(allinVPDRadioButton);
		this.add(Box.createVerticalGlue()); 	
		this.add(allinDHCPExceptSecurityRadioButton);
		this.add(Box.createVerticalGlue());
		this.add(allinDHCPRadioButton);
	}
	
	public void actionPerformed(ActionEvent e) {
		
		// Only the button's action command decides which setter runs. Clicking the button that is
		// already selected fires again and calls the same setter once more.
		if(allinVPDActionCommand.equals(e.getActionCommand()))
			qcFrame.setAllinVPD();
		else if(allinDHCPExceptSecurityActionCommand.equals(e.getActionCommand()))
			qcFrame.setAllinDHCPExcpetSeurity();
		else if(allinDHCPActionCommand.equals(e.getActionCommand()))
			qcFrame.setAllinDHCP();
	}
	
	/**
	 * Programmatic setSelected fires no action event, so loading a mode here does not call
	 * qcFrame. Example: a code of 2 matches no case and leaves whichever button was already
	 * selected.
	 */
	public void setDHCPMode(byte dhcpMode) {
		
		// mode codes: 4 = all in VPD, 1 = all via DHCP except security, 0 = all via DHCP
		switch(dhcpMode) {
		case 4:
			allinVPDRadioButton.setSelected(true); break;
		case 1:
			allinDHCPExceptSecurityRadioButton.setSelected(true); break;
		case 0:
			allinDHCPRadioButton.setSelected(true); break;
		default:
			break;
		}
	}

}
