/*
 * Builds the bottom button row of the quick-configuration window: a status label followed by
 * Retrieve Data, Flash VPD and Exit buttons. Each click is forwarded to the owning
 * QuickConfigFrame with no checks of its own. The status label stays hidden until
 * setProcessingStatusLbl shows it with a message.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JButton flashVPDBtn;
	
	private static String flashVPDBtnActionCommand = "flashVPDBtn";
	
	private JButton exitBtn;
	
	private static String exitBtnActionCommand = "exitBtn";
	
	/**
	 * Static, so every ButtonPanel instance shares one label, created lazily by
	 * getProcessingStatusLbl. A Swing component has only one parent, so adding it to a second
	 * panel's row moves it out of the first.
	 */
	private static JLabel processingStatusLbl = null;
	
	private JButton retrieveBtn;
	
	private static String retrieveBtnActionCommand = "retrieveBtn";
	
	private QuickConfigFrame qcFrame = null;
	
	public ButtonPanel(QuickConfigFrame qcFrame) {
		
		super();
		this.qcFrame = qcFrame;
		initialize();
		
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		
		this.setSize(690, 40);
		this.setPreferredSize(new Dimension(690, 40));
		this.setMaximumSize(new Dimension(690, 40));
		this.setMinimumSize(new Dimension(690, 40));
		
		flashVPDBtn = new JButton("Flash VPD");
		flashVPDBtn.setPreferredSize(new Dimension(100, 25));
		flashVPDBtn.setMaximumSize(new Dimension(100, 25));
		flashVPDBtn.setMinimumSize(new Dimension(100, 25));
		flashVPDBtn.addActionListener(this);
		flashVPDBtn.setActionCommand(flashVPDBtnActionCommand);
		
		exitBtn = new JButton("Exit");
		exitBtn.setPreferredSize(new Dimension(100, 25));
		exitBtn.setMaximumSize(new Dimension(100, 25));
		exitBtn.setMinimumSize(new Dimension(100, 25));
		exitBtn.addActionListener(this);
		exitBtn.setActionCommand(exitBtnActionCommand);
		
		retrieveBtn = new JButton("Retrieve Data");
		retrieveBtn.setPreferredSize(new Dimension(105, 25));
		retrieveBtn.setMaximumSize(new Dimension(105, 25));
		retrieveBtn.setMinimumSize(new Dimension(105, 25));
		retrieveBtn.addActionListener(this);
		retrieveBtn.setActionCommand(retrieveBtnActionCommand);
				
		// JPanel's default FlowLayout places these left to right in the order added, and the
		// preferred sizes set above decide their widths.
		this.add(getProcessingStatusLbl());
		this.add(retrieveBtn);
		this.add(flashVPDBtn);
		this.add(exitBtn);
	}

	public void actionPerformed(ActionEvent e) {
		
		if(flashVPDBtnActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			qcFrame.flashVPD();
		}
		else if(exitBtnActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			qcFrame.exitICM();
		}
		else if(retrieveBtnActionCommand.equalsIgnoreCase(e.getActionCommand())){
			qcFrame.retrieveServer();
		}
	}

	/**
	 * @return the processingStatusLbl
	 */
	private JLabel getProcessingStatusLbl() {
		
		if(processingStatusLbl == null) {
			
			processingStatusLbl = new JLabel("");
			processingStatusLbl.setVisible(false);
			processingStatusLbl.setBackground(Color.YELLOW);
			// Opaque is needed for the yellow background to be painted, because a JLabel is
			// transparent by default.
			processingStatusLbl.setOpaque(true);
			processingStatusLbl.setPreferredSize(new Dimension(150, 15));
			processingStatusLbl.setMaximumSize(new Dimension(150, 15));
			processingStatusLbl.setMinimumSize(new Dimension(150, 15));
			
		}
		
		return processingStatusLbl;
	}
	
	/**
	 * Sets the text and visibility together. For example, ("Retrieving...", true) shows the yellow
	 * bar with that text, and ("", false) hides it again.
	 */
	public void setProcessingStatusLbl(String status, boolean visible) {
		
		getProcessingStatusLbl().setText(status);
		getProcessingStatusLbl().setVisible(visible);
	}
}
