/*
 * Builds a bordered panel where the user enters the BladeCenter Management Module IP address, user
 * ID and password, laid out as a label column beside a field column. setDataBase copies the three
 * stored values from a wizardDataBase into the fields. getDataBase validates the IP, then writes
 * the field contents back into the given object, flagging it invalid instead when the IP check
 * fails. The panel keeps a reference to whichever data object it was last given.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
* Management Module setting panel.
* For Quick configuration only.
* 
*/
public class MMSettingPanel extends JPanel  {

	private static final long serialVersionUID = 1L;

	/**
	 * Left column holding the three labels, stacked vertically so each lines up with its field in
	 * mmInfoTxtPanel.
	 */
	private JPanel mmInfoLabelPanel;
	private JPanel mmInfoTxtPanel;
	private JLabel mmIPLbl;
	private JLabel mmIDLbl;
	private JLabel mmPasswordLbl;
	private IPTextField mmIPTxt;
	private JTextField mmIDTxt;
	private JPasswordField mmPasswordTxt;	
	/**
	 * Data object the fields are read from and written to; replaced by both setDataBase and
	 * getDataBase.
	 */
	private wizardDataBase dataBase;
	private QuickConfigFrame qcFrame = null;
	
	/**
	 * Creates the panel for the given quick configuration frame.
	 */
	public MMSettingPanel(QuickConfigFrame qcFrame) {
		this.qcFrame = qcFrame;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Width adds up from the children: 55 label column + 10 spacer + 145 field column = 210,
		// with the preferred, minimum and maximum sizes pinned at 220 by 125.
		this.setSize(210, 125);
		this.setPreferredSize(new Dimension(220, 125));
		this.setMaximumSize(new Dimension(220, 125));
		this.setMinimumSize(new Dimension(220, 125));
        this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

        this.setBorder(BorderFactory.createTitledBorder(null, "BladeCenter Management Module",
        		   TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
        		   new Font("Dialog", Font.BOLD, 12), Color.black));
        
        mmIPLbl = new JLabel("IP Address");
        mmIPLbl.setPreferredSize(new Dimension(55, 25));
        mmIPLbl.setMaximumSize(new Dimension(55, 25));
        mmIPLbl.setMinimumSize(new Dimension(55, 25));
        
        mmIDLbl = new JLabel("User ID");
        mmIDLbl.setPreferredSize(new Dimension(55, 25));
        mmIDLbl.setMaximumSize(new Dimension(55, 25));
        mmIDLbl.setMinimumSize(new Dimension(55, 25));
        
        mmPasswordLbl = new JLabel("Password");
        mmPasswordLbl.setPreferredSize(new Dimension(55, 25));
        mmPasswordLbl.setMaximumSize(new Dimension(55, 25));
        mmPasswordLbl.setMinimumSize(new Dimension(55, 25));
        
        // IPTextField supplies isValidIP, which getDataBase relies on before storing the address.
        mmIPTxt = new IPTextField();
        mmIPTxt.setPreferredSize(new Dimension(145, 25));
        mmIPTxt.setMaximumSize(new Dimension(145, 25));
        mmIPTxt.setMinimumSize(new Dimension(145, 25));
        
        mmIDTxt = new javax.swing.JTextField();
        mmIDTxt.setPreferredSize(new Dimension(145, 25));
        mmIDTxt.setMaximumSize(new Dimension(145, 25));
        mmIDTxt.setMinimumSize(new Dimension(145, 25));
        
        mmPasswordTxt = new javax.swing.JPasswordField();
        mmPasswordTxt.setPreferredSize(new Dimension(145, 25));
        mmPasswordTxt.setMaximumSize(new Dimension(145, 25));
        mmPasswordTxt.setMinimumSize(new Dimension(145, 25));
        
        
        mmInfoLabelPanel = new JPanel();
        mmInfoLabelPanel.setLayout(new BoxLayout(mmInfoLabelPanel, BoxLayout.Y_AXIS));
        mmInfoLabelPanel.add(mmIPLbl);
        // Vertical glue between rows spreads the three 25-high rows over the panel height,
        // matching the spacing in the field column so labels stay level with their fields.
        mmInfoLabelPanel.add(Box.createVerticalGlue());
        mmInfoLabelPanel.add(mmIDLbl);
        mmInfoLabelPanel.add(Box.createVerticalGlue());
        mmInfoLabelPanel.add(mmPasswordLbl);
        
        mmInfoTxtPanel = new JPanel();
        mmInfoTxtPanel.setLayout(new BoxLayout(mmInfoTxtPanel, BoxLayout.Y_AXIS));
        mmInfoTxtPanel.add(mmIPTxt);
        mmInfoTxtPanel.add(Box.createVerticalGlue());
        mmInfoTxtPanel.add(mmIDTxt);
        mmInfoTxtPanel.add(Box.createVerticalGlue());
        mmInfoTxtPanel.add(mmPasswordTxt);

        this.add(mmInfoLabelPanel);
        this.add(Box.createRigidArea(new Dimension(10,0)));
        this.add(mmInfoTxtPanel);
        
        // The field has no initializer and nothing assigns it earlier in construction, so a fresh
        // wizardDataBase is always created here until setDataBase or getDataBase replaces it.
        if (dataBase == null)
       	 dataBase = new wizardDataBase();

	}
 
	/**
	 * Loads the stored IP, ID and password into the fields and makes all three editable; the given
	 * object becomes the panel's current data.
	 */
	public void setDataBase(wizardDataBase dataBase){
		this.dataBase = dataBase;		

		mmIPTxt.setText(this.dataBase.getMMIP());
		mmIDTxt.setText(this.dataBase.getMMID());
		mmPasswordTxt.setText(this.dataBase.getMMPW());
		
		mmIPTxt.setEditable(true);
		mmIDTxt.setEditable(true);
		mmPasswordTxt.setEditable(true);
	}
	
	/**
	 * Validates and saves the panel's input into the given object and returns that same object, so
	 * callers check its validity flag rather than a return code.
	 */
	public wizardDataBase getDataBase(wizardDataBase dataBase){				
		this.dataBase = dataBase;
	 	// Marking valid first clears any invalid state left from an earlier check, so only this
	 	// call's result decides validity.
	 	dataBase.setValid();

    	//valid check required for Management Module IP 
        if (!mmIPTxt.isValidIP()){
        	// On a bad IP the user sees a dialog and the object is flagged with the same message;
        	// the early return leaves its stored IP, ID and password unchanged.
        	new MsgDialogBox("BladeCenter Management Module IP Address Invalid.");
         	dataBase.setInvalid("BladeCenter Management Module IP Address Invalid.");
        	return dataBase;
        }
        
        dataBase.setMMIP(mmIPTxt.getText());
        dataBase.setMMID(mmIDTxt.getText());
        // The password is passed as the char array from getPassword, not as a String.
        dataBase.setMMPW(mmPasswordTxt.getPassword());   		
		
		return dataBase;
	}

 }
