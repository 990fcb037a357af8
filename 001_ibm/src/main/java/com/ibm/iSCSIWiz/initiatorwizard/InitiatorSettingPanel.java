/*
 * Shows and edits one initiator's IQN, IP address, netmask and gateway in a fixed-size bordered
 * panel, and copies those values to and from an entry in a wizardDataBase's initiator array. The
 * owning QuickConfigFrame holds the static/dynamic (DHCP) mode, so loading, saving and comparing
 * all read or set that mode through it alongside the text fields. Saving and comparing both run
 * validateInput first, which pops up a message box for the first bad field. Callers pick the array
 * entry by index on each call; the panel keeps no index of its own.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class InitiatorSettingPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JPanel initiatorInfoLabelPanel;
    private JPanel initiatorInfoTxtPanel;
    private JLabel initiatorIQNLabel;
    private JLabel initiatorIPLabel;
    private JLabel initiatorNetmaskLabel;
    private JLabel initiatorGatewayLabel;
    private JTextField initiatorIQNTxt;
    private IPTextField initiatorIPTxt;
    private IPTextField initiatorNetmaskTxt;
    private IPTextField initiatorGatewayTxt;
    
    /**
     * Always replaced with a fresh wizardDataBase at the end of initialize; the load, save and
     * compare methods use the database passed to them instead.
     */
    private wizardDataBase dataBase;
    /**
     * Source and target of the DHCP mode; the constructor sets it before initialize runs.
     */
    private QuickConfigFrame qcFrame = null;
    
    public InitiatorSettingPanel(QuickConfigFrame qcFrame){
        super();
        this.qcFrame = qcFrame;
        this.initialize();
    }
    
    /**
     * Lays out a label column and a field column side by side: 5 px rigid gap plus 50 px labels
     * plus 250 px fields is 305 px, so the horizontal glue takes the remaining width of the 345 px
     * panel.
     */
    private void initialize(){
        setSize(345,150);
        setPreferredSize(new Dimension(345,150));
        setMaximumSize(new Dimension(345,150));
        setMinimumSize(new Dimension(345,150));
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createTitledBorder(null, "Initiator", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), java.awt.Color.black));
        
        initiatorIQNLabel = new JLabel("IQN");
        initiatorIQNLabel.setPreferredSize(new Dimension(50,25));
        initiatorIQNLabel.setMaximumSize(new Dimension(50,25));
        initiatorIQNLabel.setMinimumSize(new Dimension(50,25));
        
        initiatorIPLabel = new JLabel("IP");
        initiatorIPLabel.setPreferredSize(new Dimension(50,25));
        initiatorIPLabel.setMaximumSize(new Dimension(50,25));
        initiatorIPLabel.setMinimumSize(new Dimension(50,25));
        
        initiatorNetmaskLabel = new JLabel("Netmask");
        initiatorNetmaskLabel.setPreferredSize(new Dimension(50,25));
        initiatorNetmaskLabel.setMaximumSize(new Dimension(50,25));
        initiatorNetmaskLabel.setMinimumSize(new Dimension(50,25));
        
        initiatorGatewayLabel = new JLabel("Gateway");
        initiatorGatewayLabel.setPreferredSize(new Dimension(50,25));
        initiatorGatewayLabel.setMaximumSize(new Dimension(50,25));
        initiatorGatewayLabel.setMinimumSize(new Dimension(50,25));
        
        initiatorIQNTxt = new JTextField();
        initiatorIQNTxt.setPreferredSize(new Dimension(250, 25));
        initiatorIQNTxt.setMaximumSize(new Dimension(250, 25));
        initiatorIQNTxt.setMinimumSize(new Dimension(250, 25));
        
        initiatorIPTxt = new IPTextField();
        initiatorIPTxt.setPreferredSize(new Dimension(250, 25));
        initiatorIPTxt.setMaximumSize(new Dimension(250, 25));
        initiatorIPTxt.setMinimumSize(new Dimension(250, 25));  
        // IPTextField is a project class; these defaults match what clearInitiator sets, which
        // runs again below.
        initiatorIPTxt.setText("0.0.0.0");
        
        initiatorNetmaskTxt = new IPTextField();
        initiatorNetmaskTxt.setPreferredSize(new Dimension(250, 25));
        initiatorNetmaskTxt.setMaximumSize(new Dimension(250, 25));
        initiatorNetmaskTxt.setMinimumSize(new Dimension(250, 25));
        initiatorNetmaskTxt.setText("255.255.255.0");
        
        initiatorGatewayTxt = new IPTextField();
        initiatorGatewayTxt.setPreferredSize(new Dimension(250, 25));
        initiatorGatewayTxt.setMaximumSize(new Dimension(250, 25));
        initiatorGatewayTxt.setMinimumSize(new Dimension(250, 25));
        initiatorGatewayTxt.setText("0.0.0.0");
        
        initiatorInfoLabelPanel = new JPanel();
        initiatorInfoLabelPanel.setLayout(new BoxLayout(initiatorInfoLabelPanel, BoxLayout.Y_AXIS));
        initiatorInfoLabelPanel.add(initiatorIQNLabel);
        // Glue between the four 25 px rows spreads them over the panel's height; the text column
        // uses the same pattern so each field lines up with its label.
        initiatorInfoLabelPanel.add(Box.createVerticalGlue());
        initiatorInfoLabelPanel.add(initiatorIPLabel);
        initiatorInfoLabelPanel.add(Box.createVerticalGlue());
        initiatorInfoLabelPanel.add(initiatorNetmaskLabel);
        initiatorInfoLabelPanel.add(Box.createVerticalGlue());
        initiatorInfoLabelPanel.add(initiatorGatewayLabel);
        
        initiatorInfoTxtPanel = new JPanel();
        initiatorInfoTxtPanel.setLayout(new BoxLayout(initiatorInfoTxtPanel, BoxLayout.Y_AXIS));
        initiatorInfoTxtPanel.add(initiatorIQNTxt);
        initiatorInfoTxtPanel.add(Box.createVerticalGlue());
        initiatorInfoTxtPanel.add(initiatorIPTxt);
        initiatorInfoTxtPanel.add(Box.createVerticalGlue());
        initiatorInfoTxtPanel.add(initiatorNetmaskTxt);
        initiatorInfoTxtPanel.add(Box.createVerticalGlue());
        initiatorInfoTxtPanel.add(initiatorGatewayTxt);
        
        add(Box.createRigidArea(new Dimension(5,0)));
        add(initiatorInfoLabelPanel);
        add(Box.createHorizontalGlue());
        add(initiatorInfoTxtPanel);
        
        // Sets the IQN field to its fixed prefix, since the field was created empty above.
        this.clearInitiator();
        if (dataBase == null)
            dataBase = new wizardDataBase();
        
    }
    
    /**
     * Only loads the chosen initiator into the fields; always returns true and does not store the
     * passed database.
     */
    public boolean setDataBase(int initiatorIndex, wizardDataBase database){
        setCurrentInitiator(initiatorIndex, database);
        return true;
    }
    
    /**
     * An index outside the initiator array throws ArrayIndexOutOfBoundsException. The IQN is
     * trimmed for display; IP, subnet and gateway are shown as stored. The entry's mode is also
     * pushed into the frame.
     */
    public void setCurrentInitiator(int initiatorIndex, wizardDataBase database)
    {
        Initiator initiator = database.getInitiators()[initiatorIndex];
        initiatorIPTxt.setText(initiator.getIP());
        initiatorIQNTxt.setText(initiator.getIQN().trim());
        initiatorNetmaskTxt.setText(initiator.getSubnet());
        initiatorGatewayTxt.setText(initiator.getGW());
        qcFrame.setDHCPMode(initiator.getStaticDynamicMode());
    }
    /**
     * Returns false without writing anything when validation fails, and marks the database invalid
     * instead. On success the entry's fields are overwritten in place.
     */
    public boolean saveCurrentInitiator(int initiatorIndex, wizardDataBase database)
    {
        boolean result = false;
        if (validateInput() == true){
            // An empty description is replaced with "UNKNOWN"; a non-empty one is kept.
            if (database.getInitiators()[initiatorIndex].getDesc().equalsIgnoreCase(""))  
                database.getInitiators()[initiatorIndex].setDesc("UNKNOWN");
            database.getInitiators()[initiatorIndex].setIP(initiatorIPTxt.getText());
            database.getInitiators()[initiatorIndex].setIQN(initiatorIQNTxt.getText().trim());
            // Writes the trimmed IQN back into the field, so "  iqn.x  " typed by the user shows
            // as "iqn.x" after saving.
            initiatorIQNTxt.setText(database.getInitiators()[initiatorIndex].getIQN());
            database.getInitiators()[initiatorIndex].setSubnet(initiatorNetmaskTxt.getText()); 
            database.getInitiators()[initiatorIndex].setGW(initiatorGatewayTxt.getText());
            database.getInitiators()[initiatorIndex].setStaticDynamicMode(qcFrame.getDHCPMode());
            result = true;
        }else{
            database.setInvalid("Invalid Intiator");
            result = false;
        }
        return result;
    }
    /**
     * Returns true only if the input is valid and every field plus the DHCP mode equals the stored
     * entry. A validation failure also shows its message box, even though nothing is saved.
     */
    public boolean attemptCompare(int initiatorIndex, wizardDataBase database)
    {
        boolean result = true;
        if (validateInput() == false){
            return false;
        }
        // The IQN is compared after trimming both sides; IP, subnet and gateway below are compared
        // exactly, so any difference in spacing or formatting counts as a change.
        if (database.getInitiators()[initiatorIndex].getIQN().trim().equals(initiatorIQNTxt.getText().trim()) == false){
            return false;
        }    
        if (database.getInitiators()[initiatorIndex].getIP().equals(initiatorIPTxt.getText()) == false){
            return false;
        }    
        if (database.getInitiators()[initiatorIndex].getSubnet().equals(initiatorNetmaskTxt.getText()) == false){
            return false;
        }    
        if (database.getInitiators()[initiatorIndex].getGW().equals(initiatorGatewayTxt.getText()) == false){
            return false;
        }    
        if (database.getInitiators()[initiatorIndex].getStaticDynamicMode() != qcFrame.getDHCPMode()){
            return false;
        }
        return result;
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure, so only one message box is shown
     * per call.
     */
    public boolean validateInput(){
        // An IQN of only spaces counts as missing.
        if (initiatorIQNTxt.getText().trim().length() == 0) {
            new MsgDialogBox("Missing Initiator IQN.");
            return false;
        }
        else if (initiatorIPTxt.isValidIP() == false) {
            new MsgDialogBox("Invalid Initiator IP Address.");
            return false;

        }
        else if (initiatorNetmaskTxt.isValidIP() == false) {
            new MsgDialogBox("Invalid Initiator IP Netmask.");

            return false;
        }
        else if (initiatorGatewayTxt.getText().equals("") == false && initiatorGatewayTxt.isValidIP() == false) {
            new MsgDialogBox("Invalid Initiator IP Gateway.");
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Resets the fields to their startup defaults but leaves the frame's DHCP mode and any
     * database entry unchanged.
     */
    public void clearInitiator(){
        initiatorIQNTxt.setText("iqn.1986-03.com.ibm:");
        initiatorIPTxt.setText("0.0.0.0");
        initiatorNetmaskTxt.setText("255.255.255.0");
        initiatorGatewayTxt.setText("0.0.0.0");
    }
    
    /**
     * Enables or disables only the four text fields; the labels stay enabled.
     */
    public void changeComponentState(boolean isEnable){
    	initiatorIQNTxt.setEnabled(isEnable);
    	initiatorIPTxt.setEnabled(isEnable);
    	initiatorNetmaskTxt.setEnabled(isEnable);
    	initiatorGatewayTxt.setEnabled(isEnable);
    }
}
