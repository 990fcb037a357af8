/*
 * Builds a fixed-size bottom strip with a hidden status label, a Flash VPD button and an Exit
 * button, and passes button clicks on to the owning QuickConfigFrame. The panel is its own
 * listener: each button carries an action command, and actionPerformed matches that command to
 * call flashVPD or exitICM on the frame. The status label is a static field created lazily, so
 * every ButtonPanel instance shares one label, and setProcessingStatusLbl changes its text and
 * visibility.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Button Panel class.
 */
public class ButtonPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JButton flashVPDBtn;
	private static String flashVPDBtnActionCommand = "flashVPDBtn";
	private JButton exitBtn;
	private static String exitBtnActionCommand = "exitBtn";

	private static JLabel processingStatusLbl = null;

	private QuickConfigFrame qcFrame = null;

	/**
	 * Constructor.
	 * @param frame reference to {@link QuickConfigFrame}
	 */
	public ButtonPanel( QuickConfigFrame frame ) {
		qcFrame = frame;
		initialize();
	}

	/**
	 * Initialization.
	 */
	private void initialize() {
		// Setting size, preferred, maximum and minimum to the same 690x40 keeps the strip at that
		// size whatever layout manager the parent uses.
		this.setSize(690, 40);
		this.setPreferredSize( new Dimension(690, 40) );
		this.setMaximumSize( new Dimension(690, 40) );
		this.setMinimumSize( new Dimension(690, 40) );

		flashVPDBtn = new JButton("Flash VPD");
		flashVPDBtn.setPreferredSize( new Dimension(100, 25) );
		flashVPDBtn.setMaximumSize( new Dimension(100, 25) );
		flashVPDBtn.setMinimumSize( new Dimension(100, 25) );
		flashVPDBtn.addActionListener(this);
		flashVPDBtn.setActionCommand( flashVPDBtnActionCommand );

		exitBtn = new JButton("Exit");
		exitBtn.setPreferredSize( new Dimension(100, 25) );
		exitBtn.setMaximumSize( new Dimension(100, 25) );
		exitBtn.setMinimumSize( new Dimension(100, 25) );
		exitBtn.addActionListener(this);
		exitBtn.setActionCommand( exitBtnActionCommand );

		// JPanel's default FlowLayout places these components left to right in the order they are
		// added.
		this.add( getProcessingStatusLbl() );
		this.add( flashVPDBtn );
		this.add( exitBtn );

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Commands are compared ignoring case, and any other command does nothing.
		if ( flashVPDBtnActionCommand.equalsIgnoreCase(e.getActionCommand()) ) {
			qcFrame.flashVPD();
		}
		else if ( exitBtnActionCommand.equalsIgnoreCase(e.getActionCommand()) ) {
			qcFrame.exitICM();
		}
	}

	/**
	 * Get the processing status label shown before the two buttons.
	 * @return the processing status label
	 */
	private JLabel getProcessingStatusLbl() {
		if ( processingStatusLbl == null ) {
			processingStatusLbl = new JLabel("");
			processingStatusLbl.setVisible(false);
			processingStatusLbl.setBackground(Color.YELLOW);
			// A JLabel is not opaque by default, so without this the yellow background would not
			// be painted.
			processingStatusLbl.setOpaque(true);
			processingStatusLbl.setPreferredSize( new Dimension(150, 15) );
			processingStatusLbl.setMaximumSize( new Dimension(150, 15) );
			processingStatusLbl.setMinimumSize( new Dimension(150, 15) );
		}
		return processingStatusLbl;
	}

	/**
	 * Set text and visibility for the processing status label.
	 * @param text the text
	 * @param b whether the label is visible
	 */
	public void setProcessingStatusLbl( String text, boolean b ) {
		getProcessingStatusLbl().setText(text);
		getProcessingStatusLbl().setVisible(b);
	}

}
