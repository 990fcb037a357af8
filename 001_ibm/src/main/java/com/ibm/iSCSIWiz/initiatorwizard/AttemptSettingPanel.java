/*
 * Provides the Attempt box of the quick-configuration window: a combo box choosing one of four
 * attempt slots, a second combo box naming another slot, and Save, Copy and Clear buttons. Every
 * user action goes to the owning QuickConfigFrame as a zero-based slot index, 0 for "Attempt 1"
 * through 3 for "Attempt 4", and the panel itself stores no attempt settings. A selection change
 * reports both the newly chosen index and the one being left, so the frame receives both slots in
 * one call.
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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class AttemptSettingPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JPanel attemptLabelPanel, attemptComboBoxPanel, attemptPanel, attemptBtnPanel;
	
	private JLabel serverAttemptLabel, copyAttemptLabel;

	private JComboBox serverAttemptComboBox;
	
	private static String serverAttemptActionCommand = "serverAttempt";
	
	private JComboBox copyAttemptComboBox;
	
	private JButton saveAttemptBtn;
	
	private static String saveAttemptBtnActionCommand = "saveAttempt";
	
	private JButton clearAttemptBtn;
	
	private static String clearAttemptBtnActionCommand = "clearAttempt";

	private JButton copyAttemptBtn;
	
	private static String copyAttemptBtnActionCommand = "copyAttempt";
	
	private QuickConfigFrame qcFrame = null;
	
	private wizardDataBase dataBase;
	
	/**
	 * Stays false until initialize has finished, and actionPerformed ignores every event until
	 * then. Adding the first item to the empty attempt combo box selects it and fires an action
	 * event while the panel is still being built, and that event must not reach the frame.
	 */
	private boolean hasInitialized = false;
	
	/**
	 * Index of the attempt shown before the latest selection change. It starts at 0 to match the
	 * first item that the combo box selects on its own, is passed to selectAttempt as the previous
	 * slot, and is then updated.
	 */
	private int preSelectedIndex = 0;
	
	public AttemptSettingPanel(QuickConfigFrame qcFrame) {
		
		super();
		this.qcFrame = qcFrame;
		
		initialize();
		
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		
		this.setSize(230, 110);
		this.setPreferredSize(new Dimension(230, 110));
		this.setMaximumSize(new Dimension(230, 110));
		this.setMinimumSize(new Dimension(230, 110));
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.setBorder(BorderFactory.createTitledBorder(null, "Attempt", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));

		serverAttemptLabel = new JLabel("Attempt");
		serverAttemptLabel.setPreferredSize(new Dimension(70, 25));
		serverAttemptLabel.setMaximumSize(new Dimension(70, 25));
		serverAttemptLabel.setMinimumSize(new Dimension(70, 25));
		
		copyAttemptLabel = new JLabel("Copy from");
		copyAttemptLabel.setPreferredSize(new Dimension(70, 25));
		copyAttemptLabel.setMaximumSize(new Dimension(70, 25));
		copyAttemptLabel.setMinimumSize(new Dimension(70, 25));
		
		serverAttemptComboBox = new JComboBox();
		serverAttemptComboBox.setPreferredSize(new Dimension(150, 25));
		serverAttemptComboBox.setMaximumSize(new Dimension(150, 25));
		serverAttemptComboBox.setMinimumSize(new Dimension(150, 25));
		serverAttemptComboBox.addActionListener(this);
		serverAttemptComboBox.setActionCommand(serverAttemptActionCommand);
		serverAttemptComboBox.addItem("Attempt 1");
		serverAttemptComboBox.addItem("Attempt 2");
		serverAttemptComboBox.addItem("Attempt 3");
		serverAttemptComboBox.addItem("Attempt 4");
		
		copyAttemptComboBox = new JComboBox();
		copyAttemptComboBox.setPreferredSize(new Dimension(150, 25));
		copyAttemptComboBox.setMaximumSize(new Dimension(150, 25));
		copyAttemptComboBox.setMinimumSize(new Dimension(150, 25));
		// Same four labels in the same order, so an index means the same slot in both boxes. No
		// listener is attached because this box is only read when Copy is pressed.
		copyAttemptComboBox.addItem("Attempt 1");
		copyAttemptComboBox.addItem("Attempt 2");
		copyAttemptComboBox.addItem("Attempt 3");
		copyAttemptComboBox.addItem("Attempt 4");

		saveAttemptBtn = new JButton("Save");
		saveAttemptBtn.addActionListener(this);
		saveAttemptBtn.setActionCommand(saveAttemptBtnActionCommand);
		
		clearAttemptBtn = new JButton("Clear");
		clearAttemptBtn.addActionListener(this);
		clearAttemptBtn.setActionCommand(clearAttemptBtnActionCommand);
		
		copyAttemptBtn = new JButton("Copy");
		copyAttemptBtn.addActionListener(this);
		copyAttemptBtn.setActionCommand(copyAttemptBtnActionCommand);
	    
		attemptLabelPanel = new JPanel();
		attemptLabelPanel.setLayout(new BoxLayout(attemptLabelPanel, BoxLayout.Y_AXIS));
		attemptLabelPanel.add(serverAttemptLabel);
		attemptLabelPanel.add(copyAttemptLabel);
		attemptLabelPanel.add(Box.createVerticalGlue());
		
		attemptComboBoxPanel = new JPanel();
		attemptComboBoxPanel.setLayout(new BoxLayout(attemptComboBoxPanel, BoxLayout.Y_AXIS));
		attemptComboBoxPanel.add(serverAttemptComboBox);
		attemptComboBoxPanel.add(copyAttemptComboBox);
		attemptComboBoxPanel.add(Box.createVerticalGlue());
		
		attemptPanel = new JPanel();
		attemptPanel.setLayout(new BoxLayout(attemptPanel, BoxLayout.X_AXIS));
		attemptPanel.add(attemptLabelPanel);
		attemptPanel.add(Box.createHorizontalGlue());
		attemptPanel.add(attemptComboBoxPanel);
		
		attemptBtnPanel = new JPanel();
		attemptBtnPanel.setLayout(new BoxLayout(attemptBtnPanel, BoxLayout.X_AXIS));
		attemptBtnPanel.add(saveAttemptBtn);
		attemptBtnPanel.add(copyAttemptBtn);
		attemptBtnPanel.add(clearAttemptBtn);

		if(dataBase == null)
			dataBase = new wizardDataBase();
		
		this.add(attemptPanel);
		this.add(attemptBtnPanel);

		hasInitialized = true;		
	}
	
	public void actionPerformed(ActionEvent e) {
		
		if(serverAttemptActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			
			if(hasInitialized && serverAttemptComboBox.getSelectedItem() != null) {
				// Example: moving from Attempt 1 to Attempt 3 calls selectAttempt(2, 0) and leaves
				// preSelectedIndex at 2. The previous index must be read before the update below,
				// or both arguments would be equal.
				qcFrame.selectAttempt(serverAttemptComboBox.getSelectedIndex(), preSelectedIndex);
				preSelectedIndex = serverAttemptComboBox.getSelectedIndex();
			}
		}
		else if(saveAttemptBtnActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			
			if(hasInitialized && serverAttemptComboBox.getSelectedItem() != null) {
				//save the current attempt settings
				qcFrame.saveAttempt(serverAttemptComboBox.getSelectedIndex());
			}
		}
		else if(copyAttemptBtnActionCommand.equalsIgnoreCase(e.getActionCommand())) {

			// The index shown in the Attempt box goes first and the Copy from index second: with
			// Attempt 2 shown and Copy from set to Attempt 4, the call is copyAttempt(1, 3).
			if(hasInitialized && 
					serverAttemptComboBox.getSelectedItem() != null &&
					copyAttemptComboBox.getSelectedItem() != null)
				qcFrame.copyAttempt(serverAttemptComboBox.getSelectedIndex(), copyAttemptComboBox.getSelectedIndex());

		}
		else if(clearAttemptBtnActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			
			if(hasInitialized && serverAttemptComboBox.getSelectedItem() != null)
				qcFrame.clearAttempt(serverAttemptComboBox.getSelectedIndex());
		}
	}

	/**
	 * @return the selectedIndex
	 */
	public int getSelectedIndex() {
		// Returns the zero-based slot shown in the Attempt box, 0 through 3.
		return serverAttemptComboBox.getSelectedIndex();
	}

	/**
	 * @param index the selectedIndex to set
	 */
	public void setSelectedIndex(int index) {
		// Changing the selection this way fires the combo box's action event just as a user pick
		// does. Once the panel is built, it therefore also calls qcFrame.selectAttempt and updates
		// preSelectedIndex.
		this.serverAttemptComboBox.setSelectedIndex(index);
	}
}
