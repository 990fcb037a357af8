/*
 * Swing panel where the user picks one of three security modes (none, one-way CHAP, mutual CHAP)
 * and enters CHAP IDs and secrets, and which moves those values to and from the wizardDataBase
 * entries for one attempt level. The radio buttons route through actionPerformed, which switches
 * the four text fields between editable and cleared. validateInput gates both saveCurrentSecurity,
 * which writes the panel into the database, and attemptCompare, which checks the panel against it.
 * setCurrentSecurity reads the stored values back into the panel. The mode is stored on the Target
 * as byte 0, 5 or 7; the one-way ID and secret live on the Initiator and the mutual pair on the
 * Target, both at the same index.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.Target;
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
 * The panel is itself the ActionListener for its three mode buttons, so every mode change funnels
 * through actionPerformed below.
 */
public class SecuritySettingPanel extends JPanel implements ActionListener {
    
	private static final long serialVersionUID = 1L;

	//Security Panel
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
     * These action command strings are the only link between a button and its branch in
     * actionPerformed, which matches them case-insensitively.
     */
    private static String securityNoneActionCommand = "securityNone";    
    private JRadioButton securityCHAPOnewayRadioButton;
    private static String securityCHAPOnewayActionCommand = "securityCHAPOneway";
    private JRadioButton securityCHAPMutualRadioButton;
    private static String securityCHAPMutualActionCommand = "securityCHAPMutual";
    /**
     * Holds the three mode buttons so that selecting one deselects the others, so exactly one mode
     * is selected at any time after initialize.
     */
    private ButtonGroup securityModeButtons;
    private JTextField securityCHAPIDOnewayTxt;
    private JTextField securityCHAPIDMutualTxt;
    private JPasswordField securityCHAPPasswordOnewayTxt;
    private JPasswordField securityCHAPPasswordMutualTxt;
    private QuickConfigFrame qcFrame = null;

    /**
     * All components are created in initialize, so every other method depends on the constructor
     * having run first.
     */
    public SecuritySettingPanel(QuickConfigFrame qcf) {
    	qcFrame = qcf;
        this.initialize();
    }
    
    
    private void initialize() {
    	// Width and height are pinned to 510x120 in every size hint, so an enclosing BoxLayout can
    	// neither stretch nor shrink the panel.
    	this.setSize(510, 120);
        this.setPreferredSize(new Dimension(510,120));
        this.setMaximumSize(new Dimension(510,120));
        this.setMinimumSize(new Dimension(510,120));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder(BorderFactory.createTitledBorder(
                null, 
                "Security", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog",Font.BOLD,12), Color.black));
        
        //security
        securityModeLabel							 	= new JLabel("Security Mode");
        // Labels are pinned to a 25-pixel height to match the text fields, so each label lines up
        // with its field across the side-by-side columns.
        securityCHAPIDOnewayLabel  						= new JLabel("CHAP ID (One Way)");
        securityCHAPIDOnewayLabel.setPreferredSize(new Dimension(100,25));
        securityCHAPIDOnewayLabel.setMaximumSize(new Dimension(100,25));	
        securityCHAPIDOnewayLabel.setMinimumSize(new Dimension(100,25));  
        securityCHAPIDMutualLabel  						= new JLabel("CHAP ID (Mutual)");
        securityCHAPIDMutualLabel.setPreferredSize(new Dimension(100,25));
        securityCHAPIDMutualLabel.setMaximumSize(new Dimension(100,25));
        securityCHAPIDMutualLabel.setMinimumSize(new Dimension(100,25));
        securityCHAPPasswordOnewayLabel 				= new JLabel("CHAP Secret (One Way)");
        securityCHAPPasswordOnewayLabel.setPreferredSize(new Dimension(130,25));
        securityCHAPPasswordOnewayLabel.setMaximumSize(new Dimension(130,25));
        securityCHAPPasswordOnewayLabel.setMinimumSize(new Dimension(130,25));       
        securityCHAPPasswordMutualLabel   				= new JLabel("CHAP Secret (Mutual)");
        securityCHAPPasswordMutualLabel.setPreferredSize(new Dimension(130,25));
        securityCHAPPasswordMutualLabel.setMaximumSize(new Dimension(130,25));
        securityCHAPPasswordMutualLabel.setMinimumSize(new Dimension(130,25));        	
       
        securityNoneRadioButton 	   		    		= new JRadioButton("None"); 
        securityNoneRadioButton.setActionCommand(securityNoneActionCommand); 
        // All three buttons share this listener and are told apart only by their action command.
        securityNoneRadioButton.addActionListener(this); 
        securityCHAPOnewayRadioButton   		    	= new JRadioButton("One Way CHAP"); 
        securityCHAPOnewayRadioButton.setActionCommand(securityCHAPOnewayActionCommand);
        securityCHAPOnewayRadioButton.addActionListener(this);
        securityCHAPMutualRadioButton   		   	 	= new JRadioButton("Mutual CHAP");
        securityCHAPMutualRadioButton.setActionCommand(securityCHAPMutualActionCommand);
        securityCHAPMutualRadioButton.addActionListener(this);
        
        securityModeButtons 							= new ButtonGroup();
        securityModeButtons.add(securityNoneRadioButton);
        securityModeButtons.add(securityCHAPOnewayRadioButton);
        securityModeButtons.add(securityCHAPMutualRadioButton);
        // setSelected does not fire an ActionEvent, so actionPerformed does not run here and the
        // fields are set read-only by hand further down.
        securityNoneRadioButton.setSelected(true);
        
        securityCHAPIDOnewayTxt							= new JTextField();
        securityCHAPIDOnewayTxt.setPreferredSize(new Dimension(130,25));
        securityCHAPIDOnewayTxt.setMaximumSize(new Dimension(130,25));
        securityCHAPIDOnewayTxt.setMinimumSize(new Dimension(130,25));        	
        securityCHAPIDMutualTxt							= new JTextField();
        securityCHAPIDMutualTxt.setPreferredSize(new Dimension(130,25));
        securityCHAPIDMutualTxt.setMaximumSize(new Dimension(130,25));
        securityCHAPIDMutualTxt.setMinimumSize(new Dimension(130,25));  
        securityCHAPPasswordOnewayTxt					= new JPasswordField();
        securityCHAPPasswordOnewayTxt.setPreferredSize(new Dimension(130,25));
        securityCHAPPasswordOnewayTxt.setMaximumSize(new Dimension(130,25));
        securityCHAPPasswordOnewayTxt.setMinimumSize(new Dimension(130,25));        	        	
        securityCHAPPasswordMutualTxt					= new JPasswordField();
        securityCHAPPasswordMutualTxt.setPreferredSize(new Dimension(130,25));
        securityCHAPPasswordMutualTxt.setMaximumSize(new Dimension(130,25));
        securityCHAPPasswordMutualTxt.setMinimumSize(new Dimension(130,25));        	        	
       
        
        // Top row: caption followed by the three mode buttons, with glue spreading them across the
        // fixed width.
        securityModePanel 								= new JPanel();
        securityModePanel.setLayout(new BoxLayout(securityModePanel, BoxLayout.X_AXIS));
        securityModePanel.add(securityModeLabel);
        securityModePanel.add(Box.createHorizontalGlue());
        securityModePanel.add(securityNoneRadioButton);
        securityModePanel.add(Box.createHorizontalGlue());
        securityModePanel.add(securityCHAPOnewayRadioButton);
        securityModePanel.add(Box.createHorizontalGlue());
        securityModePanel.add(securityCHAPMutualRadioButton);            	
        
        // Each of the four columns stacks its one-way item above its mutual item, so the two rows
        // line up horizontally across the label and field columns.
        securityIDLabelPanel 							= new JPanel();        
        securityIDLabelPanel.setLayout(new BoxLayout(securityIDLabelPanel, BoxLayout.Y_AXIS));
        securityIDLabelPanel.add(securityCHAPIDOnewayLabel);
        securityIDLabelPanel.add(Box.createVerticalGlue());
        securityIDLabelPanel.add(securityCHAPIDMutualLabel);
        
        securityIDTxtPanel 								= new JPanel();        
        securityIDTxtPanel.setLayout(new BoxLayout(securityIDTxtPanel, BoxLayout.Y_AXIS));
        securityIDTxtPanel.add(securityCHAPIDOnewayTxt);
        securityIDTxtPanel.add(Box.createVerticalGlue());
        securityIDTxtPanel.add(securityCHAPIDMutualTxt);
        
        securityPasswordLabelPanel 						= new JPanel();        
        securityPasswordLabelPanel.setLayout(new BoxLayout(securityPasswordLabelPanel, BoxLayout.Y_AXIS)); 
        securityPasswordLabelPanel.add(securityCHAPPasswordOnewayLabel);
        securityPasswordLabelPanel.add(Box.createVerticalGlue());
        securityPasswordLabelPanel.add(securityCHAPPasswordMutualLabel);  
        securityPasswordTxtPanel						= new JPanel();        
        securityPasswordTxtPanel.setLayout(new BoxLayout(securityPasswordTxtPanel, BoxLayout.Y_AXIS));
        securityPasswordTxtPanel.add(securityCHAPPasswordOnewayTxt);
        securityPasswordTxtPanel.add(Box.createVerticalGlue());
        securityPasswordTxtPanel.add(securityCHAPPasswordMutualTxt);  
        
        securityValuePanel	 							= new JPanel();
        securityValuePanel.setLayout(new BoxLayout(securityValuePanel, BoxLayout.X_AXIS));
        securityValuePanel.add(securityIDLabelPanel);
        securityValuePanel.add(Box.createHorizontalGlue());
        securityValuePanel.add(securityIDTxtPanel);
        securityValuePanel.add(Box.createHorizontalGlue());
        securityValuePanel.add(securityPasswordLabelPanel);
        securityValuePanel.add(Box.createHorizontalGlue());
        securityValuePanel.add(securityPasswordTxtPanel);
        
        // This puts the fields in the read-only state that the preselected None mode needs, since
        // selecting None above did not trigger actionPerformed.
        securityCHAPIDOnewayTxt.setEditable(false);
    	securityCHAPPasswordOnewayTxt.setEditable(false);
    	securityCHAPIDMutualTxt.setEditable(false);
    	securityCHAPPasswordMutualTxt.setEditable(false);
    	//set Focus by Key
    	securityCHAPIDOnewayTxt.setNextFocusableComponent(securityCHAPPasswordOnewayTxt);
    	securityCHAPPasswordOnewayTxt.setNextFocusableComponent(securityCHAPIDMutualTxt);
    	securityCHAPIDMutualTxt.setNextFocusableComponent(securityCHAPPasswordMutualTxt);
    	
    	this.add(securityModePanel);
    	// Adds a fixed 10-pixel gap between the mode row and the credential rows.
    	this.add(Box.createRigidArea(new Dimension(0,10)));
    	this.add(securityValuePanel);
    }
    
    
    /**
     * None makes all four fields read-only and empties them. One way makes only the one-way pair
     * editable and empties the mutual pair. Mutual makes all four editable without clearing
     * anything, so an ID typed under One way is still there after switching to Mutual.
     */
    public void actionPerformed(ActionEvent e) {
		if(securityNoneActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			securityCHAPIDOnewayTxt.setEditable(false);
			securityCHAPPasswordOnewayTxt.setEditable(false);
			securityCHAPIDMutualTxt.setEditable(false);
			securityCHAPPasswordMutualTxt.setEditable(false);
			
			securityCHAPIDOnewayTxt.setText("");
			securityCHAPPasswordOnewayTxt.setText("");
			securityCHAPIDMutualTxt.setText("");
			securityCHAPPasswordMutualTxt.setText("");
		} else if(securityCHAPOnewayActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			securityCHAPIDOnewayTxt.setEditable(true);
			securityCHAPPasswordOnewayTxt.setEditable(true);
			securityCHAPIDMutualTxt.setEditable(false);
			securityCHAPPasswordMutualTxt.setEditable(false);
			// Emptying the mutual pair keeps what the user sees consistent with the one-way mode,
			// where those fields are never read.
			securityCHAPIDMutualTxt.setText("");
			securityCHAPPasswordMutualTxt.setText("");
		} else if(securityCHAPMutualActionCommand.equalsIgnoreCase(e.getActionCommand())) {
			securityCHAPIDOnewayTxt.setEditable(true);
			securityCHAPPasswordOnewayTxt.setEditable(true);
			securityCHAPIDMutualTxt.setEditable(true);
			securityCHAPPasswordMutualTxt.setEditable(true);
		} 
			
	}
    
    /**
     * None always passes. The other modes check fields in display order and stop at the first
     * empty one, showing a single dialog and returning false. An ID counts as missing only when it
     * is exactly empty, so an ID of spaces passes. Secrets are tested by the length of the char
     * array.
     */
    public boolean validateInput() {
		
		if(securityCHAPOnewayRadioButton.isSelected()) {
			if(securityCHAPIDOnewayTxt.getText().equalsIgnoreCase("")) {
				new MsgDialogBox("Miss Oneway CHAP ID.");
				return false;
			}
			if(securityCHAPPasswordOnewayTxt.getPassword().length == 0) {
				new MsgDialogBox("Miss Oneway CHAP Secret.");
				return false;
			}
        } else if(securityCHAPMutualRadioButton.isSelected()) {
        	if(securityCHAPIDOnewayTxt.getText().equalsIgnoreCase("")) {
        		new MsgDialogBox("Miss Oneway CHAP ID.");
				return false;
        	}
        	if(securityCHAPPasswordOnewayTxt.getPassword().length == 0) {
        		new MsgDialogBox("Miss Oneway CHAP Secret.");
				return false;
        	}
        	if(securityCHAPIDMutualTxt.getText().equalsIgnoreCase("")) {
        		new MsgDialogBox("Miss Mutual CHAP ID.");
				return false;
        	}
        	if(securityCHAPPasswordMutualTxt.getPassword().length == 0) {
        		new MsgDialogBox("Miss Mutual CHAP Secret.");
				return false;
        	}
        }
		return true;
	}
    
    
    /**
     * Writes into targets[attemptLevel] and initiators[attemptLevel], so attemptLevel must be a
     * valid index into both arrays. When validation fails, nothing is written and the failure is
     * recorded on db as "Invalid Security". Choosing None sets only the context to 0 and leaves
     * any earlier CHAP ID or secret on the initiator and target as it was.
     */
    public boolean saveCurrentSecurity(int attemptLevel, wizardDataBase db) {
		if(validateInput()) {
			if(securityNoneRadioButton.isSelected()) {
            	db.getTargets()[attemptLevel].setSecurityContext((byte) 0);
            } else if(securityCHAPOnewayRadioButton.isSelected()) {
            	db.getTargets()[attemptLevel].setSecurityContext((byte) 5);
				db.getInitiators()[attemptLevel].setChapID(securityCHAPIDOnewayTxt.getText());
				// The secret is handed over as the char array from getPassword, not as a String.
				db.getInitiators()[attemptLevel].setChapPW(securityCHAPPasswordOnewayTxt.getPassword());
            } else if(securityCHAPMutualRadioButton.isSelected()) {
            	db.getTargets()[attemptLevel].setSecurityContext((byte) 7);
            	db.getInitiators()[attemptLevel].setChapID(securityCHAPIDOnewayTxt.getText());
				db.getInitiators()[attemptLevel].setChapPW(securityCHAPPasswordOnewayTxt.getPassword());
				db.getTargets()[attemptLevel].setChapID(securityCHAPIDMutualTxt.getText());
				db.getTargets()[attemptLevel].setChapPW(securityCHAPPasswordMutualTxt.getPassword());
            }
			return true;
		} else {
			db.setInvalid("Invalid Security");
			return false;
		}
	}
    
    
    /**
     * Returns true only when the panel's mode and values match what is stored for this attempt.
     * Validation runs first, so incomplete input counts as a mismatch and also shows a dialog.
     * Example: stored context 5 with initiator ID "iqn1". If the panel shows One way with ID
     * "iqn1" and the same secret, the result is true; any other mode, or ID "IQN1", gives false
     * because equals is case-sensitive. A stored context other than 0, 5 or 7 matches no case and
     * yields true.
     */
    public boolean attemptCompare(int attemptLevel, wizardDataBase db) {
		if(!validateInput()) return false;
		
		switch(db.getTargets()[attemptLevel].getSecurityContext()) {
			case 0:
				if(!securityNoneRadioButton.isSelected()) return false;
				break;
			case 5:
				{
					if(!securityCHAPOnewayRadioButton.isSelected()) return false;
					if(!db.getInitiators()[attemptLevel].getChapID().equals(securityCHAPIDOnewayTxt.getText())) return false;
					// The stored secret is compared against a String built from the password
					// field's characters.
					if(!db.getInitiators()[attemptLevel].getChapPW().equals(new String(securityCHAPPasswordOnewayTxt.getPassword()))) return false;
				}
				break;
			// This is the last case, so leaving the switch after it needs no break.
			case 7:
				{
					if(!securityCHAPMutualRadioButton.isSelected()) return false;
					if(!db.getInitiators()[attemptLevel].getChapID().equals(securityCHAPIDOnewayTxt.getText())) return false;
					if(!db.getInitiators()[attemptLevel].getChapPW().equals(new String(securityCHAPPasswordOnewayTxt.getPassword()))) return false;
					if(!db.getTargets()[attemptLevel].getChapID().equals(securityCHAPIDMutualTxt.getText())) return false;
					if(!db.getTargets()[attemptLevel].getChapPW().equals(new String(securityCHAPPasswordMutualTxt.getPassword()))) return false;
				}
		}
		
		return true;
	}
    
    
    /**
     * Loads the stored mode and credentials into the panel. setSelected fires no ActionEvent, so
     * each branch repeats by hand the editable and cleared states that actionPerformed would set.
     * The target entry is dereferenced at once and so must exist. A context other than 0, 5 or 7
     * leaves the panel as it was.
     */
    public void setCurrentSecurity(int attemptLevel, wizardDataBase wiz) {
		Target curTar = wiz.getTargets()[attemptLevel];
        Initiator curInit = wiz.getInitiators()[attemptLevel];

        //Set Security 
        if(curTar.getSecurityContext() == 0) {
        	securityNoneRadioButton.setSelected(true);
        	securityCHAPIDOnewayTxt.setEditable(false);
    		securityCHAPPasswordOnewayTxt.setEditable(false);
    		securityCHAPIDMutualTxt.setEditable(false);
    		securityCHAPPasswordMutualTxt.setEditable(false);
    		
    		securityCHAPIDOnewayTxt.setText("");
    		securityCHAPPasswordOnewayTxt.setText("");
    		securityCHAPIDMutualTxt.setText("");
    		securityCHAPPasswordMutualTxt.setText("");
        } else if(curTar.getSecurityContext() == 5) {
        	securityCHAPOnewayRadioButton.setSelected(true);
        	// With no initiator at this index, the one-way fields keep whatever text they already
        	// held.
        	if(curInit != null) {
	        	securityCHAPIDOnewayTxt.setText(curInit.getChapID());
        		securityCHAPPasswordOnewayTxt.setText(curInit.getChapPW());
        	}
        	securityCHAPIDOnewayTxt.setEditable(true);
    		securityCHAPPasswordOnewayTxt.setEditable(true);
    		securityCHAPIDMutualTxt.setEditable(false);
    		securityCHAPPasswordMutualTxt.setEditable(false);
    		securityCHAPIDMutualTxt.setText("");
    		securityCHAPPasswordMutualTxt.setText("");
        } else if(curTar.getSecurityContext() == 7) {
        	securityCHAPMutualRadioButton.setSelected(true);
	        
	        if(curInit != null) {
	        	securityCHAPIDOnewayTxt.setText(curInit.getChapID());
        		securityCHAPPasswordOnewayTxt.setText(curInit.getChapPW());
        	}
        	
        	if(curTar != null) {
	            securityCHAPIDMutualTxt.setText(curTar.getChapID());
	            securityCHAPPasswordMutualTxt.setText(curTar.getChapPW());
        	}
	        
	        securityCHAPIDOnewayTxt.setEditable(true);
    		securityCHAPPasswordOnewayTxt.setEditable(true);
    		securityCHAPIDMutualTxt.setEditable(true);
    		securityCHAPPasswordMutualTxt.setEditable(true);
        }
	}
    
    
    /**
     * Loads the stored security into the panel and always reports success, whatever the stored
     * values are.
     */
    public boolean setDataBase(int attemptLevel, wizardDataBase wiz) {
		setCurrentSecurity(attemptLevel, wiz);
		return true;
	}

    
    /**
     * Turning the panel off disables the buttons and makes all four fields read-only. Turning it
     * on re-enables the buttons and restores editability from the selected mode: One way opens two
     * fields, Mutual opens all four, and None leaves every field read-only. Field text is never
     * touched.
     */
    public void changeComponentState(boolean state) {
		securityNoneRadioButton.setEnabled(state);
		securityCHAPOnewayRadioButton.setEnabled(state);
		securityCHAPMutualRadioButton.setEnabled(state);
		if(!state) {
			securityCHAPIDOnewayTxt.setEditable(state);
    		securityCHAPPasswordOnewayTxt.setEditable(state);
    		securityCHAPIDMutualTxt.setEditable(state);
    		securityCHAPPasswordMutualTxt.setEditable(state);
		} else {
			if(securityCHAPOnewayRadioButton.isSelected()) {
				securityCHAPIDOnewayTxt.setEditable(state);
	    		securityCHAPPasswordOnewayTxt.setEditable(state);
			} else if(securityCHAPMutualRadioButton.isSelected()) {
				securityCHAPIDOnewayTxt.setEditable(state);
	    		securityCHAPPasswordOnewayTxt.setEditable(state);
	    		securityCHAPIDMutualTxt.setEditable(state);
	    		securityCHAPPasswordMutualTxt.setEditable(state);
			}
		}
	}
	
	
	/**
	 * Resets the panel to the None state, with all fields empty and read-only, without writing
	 * anything to the database. Because setSelected fires no event, the fields are cleared here
	 * directly rather than through actionPerformed.
	 */
	public void clearAttemptSecurity() {
		securityNoneRadioButton.setSelected(true);
		securityCHAPIDOnewayTxt.setText("");
		securityCHAPPasswordOnewayTxt.setText(""); 
		securityCHAPIDMutualTxt.setText(""); 
		securityCHAPPasswordMutualTxt.setText("");
		securityCHAPIDOnewayTxt.setEditable(false);
		securityCHAPPasswordOnewayTxt.setEditable(false);
		securityCHAPIDMutualTxt.setEditable(false);
		securityCHAPPasswordMutualTxt.setEditable(false);
	} 
	
    
}
