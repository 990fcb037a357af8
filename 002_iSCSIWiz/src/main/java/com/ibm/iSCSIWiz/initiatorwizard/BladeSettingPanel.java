package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Blade;
import com.ibm.iSCSIWiz.bladeobj.BootAttempt;
import com.ibm.iSCSIWiz.bladeobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.PFA;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * BladeSettingPanel.java
 *
 *	This class is used to set the blade's slot number and show the blade port and pfa
 *  information.
 *		
 */

public class BladeSettingPanel extends JPanel implements ActionListener{

	private static final long serialVersionUID = 1L;

	//Initiator Blade Setting Panel
	
	private JPanel bladeInfoLabelPanel;					//The JPanel used to hold the blade's setting labels.
	
	private JPanel bladeRetrievePanel;					//The JPanel used to hold the blade slot text area and retrieve button.
	
	private JPanel bladeInfoTxtPanel;					//The JPanel used to hold the blae's information text area.
	
	private JLabel bladeSlotLabel;						//The JLabel of the blade slot.
	private JLabel bladePortIndexLabel;					//The JLabel of the blade port index.
	private JLabel bladePFAIndexLabel;					//The JLabel of the blade slot/pfa index.
	private JLabel bladeMACIndexLabel;					//The JLabel of the blade mac index.
	
	private JTextField bladeSlotTxt;					//The Text area where to set the blade slot number.
	
	private JComboBox bladePortIndexComboBox;			//The combo box is used to hold the port index.
	private static String bladePortIndexActionCommand = "bladePortIndex";	//The Action Command of the Port Index combo box.
	private JComboBox bladePFAIndexComboBox;			//The combo box is used to hold the pfa index.
	private static String bladePFAIndexActionCommand = "bladePFAIndex";	//The Action Command of the Slot/PFA Index combo box.
	private JComboBox bladeMACIndexComboBox;			//The combo box is used to hold the mac index.
	private static String bladeMACIndexActionCommand = "bladeMACIndex"; //The Action Command of the MAC Index combo box.
	
	private JButton bladeRetrieveBtn;					//The button is used to get the blade information.
	private static String bladeRetrieveActionCommand = "bladeRetrieve";	//The Action Command of the Retrieve button.
	
	private wizardDataBase dataBase;	//Instance of the wizardDataBase
	private CapabilitiesInfo bladeCapability;	//Blade Capability.
	
	private InitiatorWizardHelper waitFrameOwner = null;	//The initiator wizard used to hold the waiting modal frame.
	private Blade currentBlade = null;					//Blade object.
	private QuickConfigFrame qcFrame = null;			//The initiator wizard panel used to hold this Panel.
	
	/**
	 * Four comma-separated unsigned decimal groups with no spaces or signs, such as "3,0,25,1" for
	 * slot 3, bus 0, device 25, function 1. matches() must cover the whole text, so "-1,0,0,0" and
	 * "3, 0,25,1" are rejected.
	 */
	private static final String PFA_PATTERN = "(\\p{Digit}+?),(\\p{Digit}+?),(\\p{Digit}+?),(\\p{Digit}+?)";
				//Slot/PFA Number Regular Expression;

	private int prePortSelectedIndex = -1;		//Store the previous Port Index value.
	private int prePFASelectedIndex = -1;		//Store the previous Slot/PFA Index value.
	
	/**
	 * <code>BladeSettingPanel</code> constructor
	 * 
	 * @param	qcFrame	The frame holding this panel.
	 */
	public BladeSettingPanel(QuickConfigFrame qcFrame){
		this.qcFrame = qcFrame;
		
		//Initialization
		initialize();
	}
	
	/**
	 * initialize
	 * 
	 * Initialize related components.
	 */
	private void initialize(){
		
		//Blade Information Panel
		this.setSize(240, 125);
		this.setPreferredSize(new Dimension(240, 125));
		this.setMaximumSize(new Dimension(240, 125));
		this.setMinimumSize(new Dimension(240, 125));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBorder(BorderFactory.createTitledBorder(null, "Blade and Network Port",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
				new Font("Dialog", Font.BOLD, 12), Color.black));
		
		//Labels
		this.bladeSlotLabel = new JLabel("Blade Slot");
		this.bladePortIndexLabel = new JLabel("Port Index");
		this.bladePFAIndexLabel = new JLabel("Slot/PFA");
		this.bladeMACIndexLabel = new JLabel("MAC Address");
		
		//Blade Slot Text Area
		this.bladeSlotTxt = new JTextField();
		this.bladeSlotTxt.setPreferredSize(new Dimension(50, 25));
		this.bladeSlotTxt.setMaximumSize(new Dimension(50, 25));
		this.bladeSlotTxt.setMinimumSize(new Dimension(50, 25));
		
		//Blade Port Index Combo Box
		this.bladePortIndexComboBox = new JComboBox();
		this.bladePortIndexComboBox.setPreferredSize(new Dimension(150, 25));
		this.bladePortIndexComboBox.setMaximumSize(new Dimension(150, 25));
		this.bladePortIndexComboBox.setMinimumSize(new Dimension(150, 25));
		this.bladePortIndexComboBox.addActionListener(this);
		this.bladePortIndexComboBox.setActionCommand(BladeSettingPanel.bladePortIndexActionCommand);
		// Editable so the user can type a port when no capability data has been loaded.
		this.bladePortIndexComboBox.setEditable(true);
		
		//Blade PFA Index Combo Box
		this.bladePFAIndexComboBox = new JComboBox();
		this.bladePFAIndexComboBox.setPreferredSize(new Dimension(150, 25));
		this.bladePFAIndexComboBox.setMaximumSize(new Dimension(150, 25));
		this.bladePFAIndexComboBox.setMinimumSize(new Dimension(150, 25));
		this.bladePFAIndexComboBox.addActionListener(this);
		this.bladePFAIndexComboBox.setActionCommand(BladeSettingPanel.bladePFAIndexActionCommand);
		this.bladePFAIndexComboBox.setEditable(true);
		
		//Blade MAC Address Combo Box
		this.bladeMACIndexComboBox = new JComboBox();
		this.bladeMACIndexComboBox.setPreferredSize(new Dimension(150, 25));
		this.bladeMACIndexComboBox.setMaximumSize(new Dimension(150, 25));
		this.bladeMACIndexComboBox.setMinimumSize(new Dimension(150, 25));
		this.bladeMACIndexComboBox.addActionListener(this);
		this.bladeMACIndexComboBox.setActionCommand(BladeSettingPanel.bladeMACIndexActionCommand);
		// Disabled until a capability of version 2 is loaded.
		this.bladeMACIndexComboBox.setEnabled(false);
		
		//Retrieve Button
		this.bladeRetrieveBtn = new JButton("Retrieve Data");
		this.bladeRetrieveBtn.setPreferredSize(new Dimension(105, 25));
		this.bladeRetrieveBtn.setMaximumSize(new Dimension(105, 25));
		this.bladeRetrieveBtn.setMinimumSize(new Dimension(105, 25));
		this.bladeRetrieveBtn.addActionListener(this);
		this.bladeRetrieveBtn.setActionCommand(BladeSettingPanel.bladeRetrieveActionCommand);
				
		//JPanel layout
		this.bladeInfoLabelPanel = new JPanel();
		this.bladeInfoLabelPanel.setLayout(new GridLayout(0, 1));
		this.bladeInfoLabelPanel.add(this.bladeSlotLabel);
		this.bladeInfoLabelPanel.add(this.bladePortIndexLabel);
		this.bladeInfoLabelPanel.add(this.bladePFAIndexLabel);
		this.bladeInfoLabelPanel.add(this.bladeMACIndexLabel);
		
		this.bladeRetrievePanel = new JPanel();
		this.bladeRetrievePanel.setLayout(new BoxLayout(this.bladeRetrievePanel, BoxLayout.X_AXIS));
		this.bladeRetrievePanel.add(this.bladeSlotTxt);
		this.bladeRetrievePanel.add(this.bladeRetrieveBtn);
		
		this.bladeInfoTxtPanel = new JPanel();
		this.bladeInfoTxtPanel.setLayout(new GridLayout(0, 1));
		this.bladeInfoTxtPanel.add(this.bladeRetrievePanel);
		this.bladeInfoTxtPanel.add(this.bladePortIndexComboBox);
		this.bladeInfoTxtPanel.add(this.bladePFAIndexComboBox);
		this.bladeInfoTxtPanel.add(this.bladeMACIndexComboBox);
		
		this.add(this.bladeInfoLabelPanel);
		this.add(Box.createRigidArea(new Dimension(10, 0)));
		this.add(this.bladeInfoTxtPanel);
		
		// Kept only when none is present. setDataBase and getDataBase replace it, and
		// validateInput reads getMaxBlades() from it.
		if(this.dataBase == null)
			this.dataBase = new wizardDataBase();

	}
	
	/** (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event){
		if(BladeSettingPanel.bladePortIndexActionCommand.equalsIgnoreCase(event.getActionCommand())){	//Port Index Combo Box
			// This runs only when the index differs from the last one handled. Typed text (-1) is
			// ignored. This stops the port and Slot/PFA boxes from re-syncing each other over and
			// over when each one sets the other.
			if(this.bladeCapability != null && this.prePortSelectedIndex != this.bladePortIndexComboBox.getSelectedIndex()
					&& this.bladePortIndexComboBox.getSelectedIndex() != -1){
				//set the Slot/PFA combo box's value to the corresponding value.
				if(this.bladeCapability.getCapabilityVersion() == 1){
					
					// Port item i and Slot/PFA item i describe the same SW initiator, because both
					// lists are built in the same order. Single-item lists, such as the
					// placeholder entries shown without a capability, are not linked.
					if(this.bladePortIndexComboBox.getItemCount() > 1 && this.bladePFAIndexComboBox.getItemCount() > 1)
						this.bladePFAIndexComboBox.setSelectedIndex(this.bladePortIndexComboBox.getSelectedIndex());
				
				}else if(this.bladeCapability.getCapabilityVersion() == 2){
					if(this.bladePortIndexComboBox.getItemCount() > 1 && this.bladePFAIndexComboBox.getItemCount() > 1){
						this.bladePFAIndexComboBox.setSelectedIndex(this.bladePortIndexComboBox.getSelectedIndex());
						//Set the MAC Address Combo Box to corresponding value.
						int nPortIndex = this.bladePortIndexComboBox.getSelectedIndex();
						// This relies on port item i matching SW initiator i in the capability
						// arrays.
						PFA aPFA = this.bladeCapability.getSWInitiatorPFA()[nPortIndex];	//Get the PFA.
						String aMAC = this.bladeCapability.getMACByPFA(aPFA);			//Get the MAC.
						
						if(this.bladeMACIndexComboBox.getItemCount() != 0){
							// The MAC box is not editable, so setSelectedItem ignores a value that
							// is not in its list. Selecting "None" first makes an unknown or null
							// MAC show as "None" instead of leaving the previous port's MAC
							// selected.
							this.bladeMACIndexComboBox.setSelectedItem("None");
							if(aMAC != null)
								this.bladeMACIndexComboBox.setSelectedItem(aMAC);
							
						}
					}
				}
			
				this.prePortSelectedIndex = this.bladePortIndexComboBox.getSelectedIndex();
			}
			
		}else if(BladeSettingPanel.bladePFAIndexActionCommand.equalsIgnoreCase(event.getActionCommand())){	//Slot/PFA Index Combo Box
			// Mirror of the port handler. Only a changed, non-empty selection updates the port
			// box.
			if(this.bladeCapability != null && this.prePFASelectedIndex != this.bladePFAIndexComboBox.getSelectedIndex()
					&& this.bladePFAIndexComboBox.getSelectedIndex() != -1){	//-1: value changed to empty.
				//set the Port combo box's value to the corresponding value.
				if(this.bladeCapability.getCapabilityVersion() == 1){
					
					if(this.bladePortIndexComboBox.getItemCount() > 1 && this.bladePFAIndexComboBox.getItemCount() > 1)
						this.bladePortIndexComboBox.setSelectedIndex(this.bladePFAIndexComboBox.getSelectedIndex());
				
				}else if(this.bladeCapability.getCapabilityVersion() == 2){
					if(this.bladePortIndexComboBox.getItemCount() > 1 && this.bladePFAIndexComboBox.getItemCount() > 1){
						this.bladePortIndexComboBox.setSelectedIndex(this.bladePFAIndexComboBox.getSelectedIndex());
						//Set the MAC Address Combo Box to corresponding value.
						int nPortIndex = this.bladePortIndexComboBox.getSelectedIndex();
						PFA aPFA = this.bladeCapability.getSWInitiatorPFA()[nPortIndex];	//Get the PFA.
						String aMAC = this.bladeCapability.getMACByPFA(aPFA);			//Get the MAC.
						
						if(this.bladeMACIndexComboBox.getItemCount() != 0){
							this.bladeMACIndexComboBox.setSelectedItem("None");
							if(aMAC != null)
								this.bladeMACIndexComboBox.setSelectedItem(aMAC);
							
						}
					}
				}
			
				this.prePFASelectedIndex = this.bladePFAIndexComboBox.getSelectedIndex();
			}
			
		}else if(BladeSettingPanel.bladeMACIndexActionCommand.equalsIgnoreCase(event.getActionCommand())){ //MAC Address Combo Box
			if(this.bladeCapability != null)
				if(this.bladeCapability.getCapabilityVersion() == 2)
					if(this.bladeMACIndexComboBox.getItemCount() > 1 && this.bladePortIndexComboBox.getItemCount() > 1 &&
						this.bladePFAIndexComboBox.getItemCount() > 1 && !this.bladeMACIndexComboBox.getSelectedItem().equals("None")){
				
						String stMAC = this.bladeMACIndexComboBox.getSelectedItem().toString();
						PFA aPFA = this.bladeCapability.getPFAByMAC(stMAC);	//Get the PFA of the selected MAC Address.
						
						//Search the PFA's information from the blade's capability.
						for(int i = 0; i < this.bladeCapability.getNumSWInitiators(); i++)
							if(aPFA.getBus() == this.bladeCapability.getSWInitiatorPFA()[i].getBus() &&
								aPFA.getDevice() == this.bladeCapability.getSWInitiatorPFA()[i].getDevice() &&
								aPFA.getFunction() == this.bladeCapability.getSWInitiatorPFA()[i].getFunction()){
								//set the Port Index combo box and Slot/PFA combo box.
								this.bladePortIndexComboBox.setSelectedIndex(i);	//Set the Port Index
								this.bladePFAIndexComboBox.setSelectedIndex(i);		//Set the Slot/PFA Index
								break;
							}
						
					}
		}else if(BladeSettingPanel.bladeRetrieveActionCommand.equalsIgnoreCase(event.getActionCommand())){
			//Call the initiator wizard method.
			this.qcFrame.retrieveBlade();
		}
		
	}
	
	/**
	 * getBladeSlot
	 * 
	 * @return	(String)Blade Slot number.
	 */
	public String getBladeSlot(){
		return this.bladeSlotTxt.getText();
	}
	
	/**
	 * clearBootAttemptValue
	 * 
	 * clear the boot attempt(s) information compent.
	 */
	private void clearBootAttemptValue(){
		
		//Port Index Combo Box
		this.bladePortIndexComboBox.removeAllItems();
		this.bladePortIndexComboBox.setEditable(true);		
		
		//Slot/PFA Combo Box
		this.bladePFAIndexComboBox.removeAllItems();
		this.bladePFAIndexComboBox.setEditable(true);		
		
		//MAC Address Combo Box.
		this.bladeMACIndexComboBox.removeAllItems();
		// The MAC box always keeps "None" as its first entry, as the "no MAC" choice.
		this.bladeMACIndexComboBox.addItem("None");
		this.bladeMACIndexComboBox.setSelectedIndex(0);
		// Non-editable, so setSelectedItem with a MAC that is not listed is ignored.
		this.bladeMACIndexComboBox.setEditable(false);
		this.bladeMACIndexComboBox.setEnabled(false);
	}
	
	/**
	 * setRetrieveBootAttemptValue
	 * 
	 * display the boot attempts(s) information.
	 */
	private void setRetrieveBootAttemptValue(){
		
		if(this.bladeCapability != null)			
			if(this.bladeCapability.getCapabilityInfoLen() != 0){
		
				//Port Index Combo Box
				this.bladePortIndexComboBox.removeAllItems();
				// Item text is the index itself ("0" to "n-1"). getBootAttemptValue and
				// setBootAttemptValue parse this text back into a port index.
				for(int i =0; i < this.bladeCapability.getNumSWInitiators(); i++)
					this.bladePortIndexComboBox.addItem(String.valueOf(i));	//Get all SW Initiators.
		
				//Slot/PFA Combo Box
				this.bladePFAIndexComboBox.removeAllItems();
				int[] aBladeSlot = this.bladeCapability.getSWInitiatorSlot();
				PFA[] aSWPFA = this.bladeCapability.getSWInitiatorPFA();
				for(int i = 0; i < this.bladeCapability.getNumSWInitiators(); i++){
					//Get all PFA's values.
					//Slot,Bus Num,Device Num,Function Num
					String stPFA = new StringBuffer()
									.append(aBladeSlot[i])
									.append(",")
									.append(aSWPFA[i].getBus())
									.append(",")
									.append(aSWPFA[i].getDevice())
									.append(",")
									.append(aSWPFA[i].getFunction())
									.toString();
					this.bladePFAIndexComboBox.addItem(stPFA);
				}
				
				//Select the first (default) Port Index and Slot/PFA Index.
				this.bladePortIndexComboBox.setSelectedIndex(0);
				this.bladePFAIndexComboBox.setSelectedIndex(0);
				
				//MAC Address Combo Box
				if(this.bladeCapability.getCapabilityVersion() == 2){
					this.bladeMACIndexComboBox.removeAllItems();
					this.bladeMACIndexComboBox.addItem("None");
					ArrayList aAllMAC = this.bladeCapability.getAllSWMAC();
					for(int i = 0; i < aAllMAC.size(); i++)
						this.bladeMACIndexComboBox.addItem((String)aAllMAC.get(i));
					//Reset to "None", then select the MAC of the selected port.
					this.bladeMACIndexComboBox.setSelectedItem("None");
					int nPortIndex = this.bladePortIndexComboBox.getSelectedIndex();
					PFA aPFA = this.bladeCapability.getSWInitiatorPFA()[nPortIndex];	//Get the PFA.
					String aMAC = this.bladeCapability.getMACByPFA(aPFA);			//Get the MAC.
					if(aMAC != null)
						this.bladeMACIndexComboBox.setSelectedItem(aMAC);
					this.bladeMACIndexComboBox.setEnabled(true);
					
				}else{
					
					this.bladeMACIndexComboBox.removeAllItems();
					this.bladeMACIndexComboBox.addItem("None");
					this.bladeMACIndexComboBox.setSelectedIndex(0);
					this.bladeMACIndexComboBox.setEnabled(false);
				}
			}
		
	}
	
	/**
	 * validateInput
	 * 
	 * Validate blade and network port information input.
	 * 
	 * @return	(boolean) true if success, false otherwise.
	 */
	public boolean validateInput(){
		
		//Validating the slot number.
		try{
			// The slot must be an integer from 1 to getMaxBlades(), both ends included. Empty or
			// non-numeric text throws and is reported as invalid.
			Integer slot = new Integer(this.bladeSlotTxt.getText());
			if(slot.intValue() < 1 || slot.intValue() > this.dataBase.getMaxBlades()){
				new MsgDialogBox("Slot Number out of Range.");
				return false;
			}
			}catch(Exception eSlot){
				new MsgDialogBox("Invalid Slot Number.");
				return false;
			}
		
		
		//Validate the port index and PFA numbers.
		boolean bPassword = false;	//Valid Port Index or PFA number flag.
		
		//Port Index Validation
		if(this.bladePortIndexComboBox.getSelectedItem() != null)
			if(!this.bladePortIndexComboBox.getSelectedItem().toString().equals("")){
			//Make the port index is a number and >= 0
			try{
				// Only the lower bound is checked here. Any non-negative integer passes.
				Integer portIndex = new Integer(this.bladePortIndexComboBox.getSelectedItem().toString());
				if(portIndex.intValue() < 0){
					new MsgDialogBox("Invalid Port Number.");
					return false;	//invalide port number < 0
				}
			}catch(Exception ePortIndex){
				new MsgDialogBox("Invalid Port Number.");
				return false;	//Invalid port number
			}
			bPassword = true;
		}
		
		//Slot/PFA Number
		if(this.bladePFAIndexComboBox.getSelectedItem() != null){
			if(!this.bladePFAIndexComboBox.getSelectedItem().toString().equals("")){
				Pattern regexPattern =
					Pattern.compile(BladeSettingPanel.PFA_PATTERN);
	
				Matcher parseMatcher =
					regexPattern.matcher(this.bladePFAIndexComboBox.getSelectedItem().toString());
	
				if(!parseMatcher.matches()){
					new MsgDialogBox("Invaild Slot/PFA Number. Please follow the format as \"slot,bus,device,function\".");
					return false;
				}else{
					try{
						for(int i = 1; i <= parseMatcher.groupCount(); i++)
							Integer.parseInt(parseMatcher.group(i));
					}catch(NumberFormatException ePFA){
						new MsgDialogBox("Invaild Slot/PFA Number. Please follow the format as \"slot,bus,device,function\".");
						return false;
					}
					bPassword = true;
				}
			}
		}
		
		if(!bPassword){
			new MsgDialogBox("Please input the Port or Slot/PFA Number.");
			return false;
		}
		
		return true;
	}
	
	/**
	 * getDataBase
	 * 
	 * get the data from the panel.
	 * @param dataBase	wizardDataBase
	 * 
	 * @return	(wizardDataBase) data.
	 */
	public wizardDataBase getDataBase(wizardDataBase dataBase){
		
		// This replaces the held database with the argument. It is marked valid before validating,
		// so an earlier invalid state is cleared. On failure the blades are not written.
		this.dataBase = dataBase;	//get the information from the Database.
		this.dataBase.setValid();
		if(!validateInput()){
			this.dataBase.setInvalid("Blade and Network Port Setting Invalid.");
			return this.dataBase;
		}
		
		// getBlades parses the combo box text without catching errors, so it must run only after
		// validateInput has passed.
		this.dataBase.setBlades(getBlades());
		
		return this.dataBase;
		
	}
	
	/**
	 * setDataBase
	 * 
	 * Set wizardDataBase.
	 * @param dataBase	wizardDataBase.
	 */
	public void setDataBase(wizardDataBase dataBase){
		this.dataBase = dataBase;
		Blade[] aBlades = this.dataBase.getBlades();
		if(aBlades == null || aBlades.length == 0)
			return;
		
		// Only the first blade is shown and edited.
		this.currentBlade = aBlades[0];
		
		this.bladeSlotTxt.setText(this.currentBlade.getSlot());
		//Set Blade Capabilities
		this.bladeCapability = this.currentBlade.getCapabilitiesInfo();
		
		//Set Boot Attempt
		BootAttempt aBootAttampt = this.currentBlade.getBootAttempt(0);
		// The lists must be filled before setBootAttemptValue selects entries in them by index.
		setRetrieveBootAttemptValue();
		setBootAttemptValue(aBootAttampt);
		
	}
	
	/**
	 * getBlades
	 * 
	 * get blade from this panel
	 * 
	 * @return	(<code>Blade[]</code>)Blades -- only one blade here.
	 */
	private Blade[] getBlades(){
		Blade[] aBlades = new Blade[1];
		if(this.currentBlade == null)
			this.currentBlade = new Blade();
		
		// This assumes getDesc() returns non-null. An empty description defaults to "Blade".
		if((this.currentBlade.getDesc()).equalsIgnoreCase(""))
			this.currentBlade.setDesc("Blade");
		this.currentBlade.setSlot(this.bladeSlotTxt.getText());
		this.currentBlade.setNVS_VERSION("2");
		
		//Capability
		CapabilitiesInfo aCI = this.bladeCapability;	//Store the blade capability.
		if(aCI != null)
			if(aCI.getCapabilityInfoLen() != 0)
				this.currentBlade.setCapabilitiesInfo(aCI);

		// Every boot attempt is rewritten. Only attempt number 0 takes the panel values. The
		// others are disabled.
		for(int i = 0; i < Blade.getMaxBootAttempts(); i++){
				
			//Boot Attempts.
			this.currentBlade.setBootAttempt(getBootAttemptValue(this.currentBlade.getBootAttempt(i)), i);
		
		}
		aBlades[0] = this.currentBlade;
		return aBlades;
	}
	
	
	/**
	 * setBootAttemptValue
	 * 
	 * Set the blade boot attempt.
	 * @param aBA the boot attempt.
	 */
	private void setBootAttemptValue(BootAttempt aBA){
		if(this.bladeCapability != null && this.bladeCapability.getCapabilityInfoLen() != 0){
			
			//Has found the port index on blade capability information
				boolean bFound = false;
			
				// A PFA match needs slot, bus, device and function to all agree. If the attempt is
				// not indexed by PFA, or nothing matches, the port number is used instead.
				if(aBA.getIndexByPFA()){
					int nSlotNum = aBA.getLocationSlotNum();
					int nPFABusNum = aBA.getPfaBusNum();
					int nPFADeviceNum = aBA.getPfaDevNum();
					int nPFAFuncNum = aBA.getPfaFuncNum();
					for(int i = 0; i < this.bladeCapability.getNumSWInitiators(); i++)
						if(nSlotNum == this.bladeCapability.getSWInitiatorSlot()[i] &&
							nPFABusNum == this.bladeCapability.getSWInitiatorPFA()[i].getBus() &&
							nPFADeviceNum == this.bladeCapability.getSWInitiatorPFA()[i].getDevice() &&
							nPFAFuncNum == this.bladeCapability.getSWInitiatorPFA()[i].getFunction()){
							bFound = true;
							this.bladePortIndexComboBox.setSelectedIndex(i);
							this.bladePFAIndexComboBox.setSelectedIndex(i);
							break;
						}
				}
				//search the ports value.
				if(!aBA.getIndexByPFA() || !bFound)
					if(aBA.getPortNum() < -1 || aBA.getPortNum() >= this.bladeCapability.getNumSWInitiators()){//error port number
						new MsgDialogBox("Invalid Port or Slot/PFA.");
						this.bladePortIndexComboBox.setSelectedIndex(-1);
						this.bladePFAIndexComboBox.setSelectedIndex(-1);
						
					}else{
			
						if(aBA.getPortNum() == -1){
							//No port set, clear the port selection.
							this.bladePortIndexComboBox.setSelectedIndex(-1);
						
							//Clear the PFA selection.
							this.bladePFAIndexComboBox.setSelectedIndex(-1);
						
						}else{
				
							//Set port number.
							this.bladePortIndexComboBox.setSelectedIndex(aBA.getPortNum());
			
							//Set PFA Index
							this.bladePFAIndexComboBox.setSelectedIndex(aBA.getPortNum());
						}
					}
				
				if(this.bladeCapability.getCapabilityVersion() == 2){
					if(this.bladePortIndexComboBox.getSelectedIndex() == -1)
						this.bladeMACIndexComboBox.setSelectedItem("None");
					else{
						// The selected item's text is its index, because
						// setRetrieveBootAttemptValue adds "0" to "n-1" in order.
						int nPortIndex = new Integer(this.bladePortIndexComboBox.getSelectedItem().toString());
						PFA aPFA = this.bladeCapability.getSWInitiatorPFA()[nPortIndex];	//Get the PFA.
						String aMAC = this.bladeCapability.getMACByPFA(aPFA);			//Get the MAC.
						this.bladeMACIndexComboBox.setSelectedItem("None");
						if(aMAC != null)
							this.bladeMACIndexComboBox.setSelectedItem(aMAC);
					}
				}
		
		}else if(aBA != null && aBA.getEnabled()){
			//Clear Boot Attempt values first.
			clearBootAttemptValue();
			
			
			
			//Port Index Combo Box
			if(aBA.getPortNum() == -1)
				this.bladePortIndexComboBox.addItem("");
			else
				this.bladePortIndexComboBox.addItem(String.valueOf(aBA.getPortNum()));

			this.bladePortIndexComboBox.setSelectedIndex(0);
			
			String stPFAIndex = "";
			// If any part is unset (-1), the box shows an empty entry. getBootAttemptValue then
			// stores -1 for all four parts.
			if(aBA.getLocationSlotNum() == -1 || aBA.getPfaBusNum() == -1 ||
				aBA.getPfaDevNum() == -1 || aBA.getPfaFuncNum() == -1)
				stPFAIndex = "";
			else
				stPFAIndex = new StringBuffer()
								.append(String.valueOf(aBA.getLocationSlotNum()))
								.append(",")
								.append(String.valueOf(aBA.getPfaBusNum()))
								.append(",")
								.append(String.valueOf(aBA.getPfaDevNum()))
								.append(",")
								.append(String.valueOf(aBA.getPfaFuncNum()))
								.toString();
			this.bladePFAIndexComboBox.addItem(stPFAIndex);
			this.bladePFAIndexComboBox.setSelectedIndex(0);


		}else{	//no enabled boot attempt, set the port and PFA to empty.
			clearBootAttemptValue();
			
			//Port Index Combo Box
			this.bladePortIndexComboBox.addItem("");
			this.bladePortIndexComboBox.setSelectedIndex(0);
			
			this.bladePFAIndexComboBox.addItem("");
			this.bladePFAIndexComboBox.setSelectedIndex(0);

		}

	}
	
	/**
	 * getBootAttemptValue
	 * 
	 * Get the boot attempt information by the given boot attempt object.
	 * 
	 * @param aBA BootAttempt.
	 * @return	Blade boot attempt.
	 */
	private BootAttempt getBootAttemptValue(BootAttempt aBA){
		
		// Only the attempt with number 0 is filled from the panel and enabled.
		if(aBA.getAttemptNum() == 0){
		
			
			//Port Index
			String stPortIndex = "";
			if(this.bladePortIndexComboBox.getSelectedItem() != null)
				stPortIndex = this.bladePortIndexComboBox.getSelectedItem().toString();
			
			// An empty port entry stores -1, meaning no port.
			if(!stPortIndex.equals(""))
				aBA.setPortNum(new Integer(stPortIndex));
			else
				aBA.setPortNum(-1);
		
			//Slot/PFA Index 
			String stPFAIndex = "";
			if(this.bladePFAIndexComboBox.getSelectedItem() != null)
				stPFAIndex = this.bladePFAIndexComboBox.getSelectedItem().toString();
		
			if(!stPFAIndex.equals("")){
				//Get the value from the "PFAIndex" property.
				int	nSlotNum = -1;
				int	nPFABusNum = -1;
				int	nPFADeviceNum = -1;
				int	nPFAFuncNum = -1;
			
				//Get all values.
				//Initializing matcher.
				Matcher parseMatcher = null;
				String[] PFAItems = null;
			
				Pattern regexPattern =
					Pattern.compile(BladeSettingPanel.PFA_PATTERN);

				parseMatcher = regexPattern.matcher(stPFAIndex);

				// Text that does not match the pattern stores -1 for all four parts instead of
				// failing.
				if(parseMatcher.matches()){
					//get the value from the PFA Definition.
					PFAItems = new String[parseMatcher.groupCount()];
					for(int i = 0; i < parseMatcher.groupCount(); i++)
						PFAItems[i] = parseMatcher.group(i + 1);
				
					nSlotNum = (Integer.valueOf(PFAItems[0])).intValue();
					nPFABusNum = (Integer.valueOf(PFAItems[1])).intValue();
					nPFADeviceNum = (Integer.valueOf(PFAItems[2])).intValue();
					nPFAFuncNum = (Integer.valueOf(PFAItems[3])).intValue();
				
					aBA.setLocationSlotNum(nSlotNum);
					aBA.setPfaBusNum(nPFABusNum);
					aBA.setPfaDevNum(nPFADeviceNum);
					aBA.setPfaFuncNum(nPFAFuncNum);
				}else{
					aBA.setLocationSlotNum(-1);
					aBA.setPfaBusNum(-1);
					aBA.setPfaDevNum(-1);
					aBA.setPfaFuncNum(-1);

				}
			}else{
				aBA.setLocationSlotNum(-1);
				aBA.setPfaBusNum(-1);
				aBA.setPfaDevNum(-1);
				aBA.setPfaFuncNum(-1);
	
			}
		
			//Enable boolean property
			aBA.setEnabled(true);
				
		}else
			//Enable boolean property
			aBA.setEnabled(false);
		
		return aBA;
	}
	
}
