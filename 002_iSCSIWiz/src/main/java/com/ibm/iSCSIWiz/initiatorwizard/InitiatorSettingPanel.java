/*
 * Edits one iSCSI initiator's IQN, IP, netmask and gateway in a titled panel and moves those
 * values to and from a wizardDataBase. setDataBase picks one initiator from the database and
 * copies its values into the fields. getDataBase validates the fields. On the first failure it
 * shows a message box and marks the database invalid. Otherwise it writes back a one-element array
 * built by getInitiators. The shared state is currentInitiator: getInitiators changes the loaded
 * object in place, or creates a new one if setDataBase never found one. The constructor fills the
 * fields with defaults through clearInitiator.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Initiator;
import com.ibm.iSCSIWiz.bladeobj.ParameterBlock;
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
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Initiator Setting Panel.
 */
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

	// data base
	private wizardDataBase dataBase;

	private QuickConfigFrame qcFrame = null;

	/**
	 * Stays null until setDataBase finds an initiator or getInitiators creates one, and from then
	 * on it is reused.
	 */
	Initiator currentInitiator = null;

	/**
	 * Constructor.
	 * @param frame reference to QuickConfigFrame
	 */
	public InitiatorSettingPanel( QuickConfigFrame frame ) {
		qcFrame = frame;
		initialize();
	}

	/**
	 * Initialization.
	 */
	private void initialize() {
		this.setSize(345, 150);
		this.setPreferredSize(new Dimension(345, 150));
		this.setMaximumSize(new Dimension(345, 150));
		this.setMinimumSize(new Dimension(345, 150));
		{	// layout
			// Horizontal layout puts the label column to the left of the text-field column.
			this.setLayout(new BoxLayout( this, BoxLayout.X_AXIS ));
		}

		// Add 'Initiator' title
		this.setBorder(BorderFactory.createTitledBorder(null, "Initiator", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black ) );

		{ // Labels

			// Initiator IQN
			initiatorIQNLabel = new JLabel("IQN");
			// Labels and fields share the same 25-pixel height, and both columns add glue in the
			// same places, so each label stays level with its field.
			initiatorIQNLabel.setPreferredSize( new Dimension(50, 25) );
			initiatorIQNLabel.setMaximumSize( new Dimension(50, 25) );
			initiatorIQNLabel.setMinimumSize( new Dimension(50, 25) );

			// Initiator IP
			initiatorIPLabel = new JLabel("IP");
			initiatorIPLabel.setPreferredSize( new Dimension(50, 25) );
			initiatorIPLabel.setMaximumSize( new Dimension(50, 25) );
			initiatorIPLabel.setMinimumSize( new Dimension(50, 25) );

			// Initiator Netmask
			initiatorNetmaskLabel = new JLabel("Netmask");
			initiatorNetmaskLabel.setPreferredSize( new Dimension(50, 25) );
			initiatorNetmaskLabel.setMaximumSize( new Dimension(50, 25) );
			initiatorNetmaskLabel.setMinimumSize( new Dimension(50, 25) );

			// Initiator Gateway
			initiatorGatewayLabel = new JLabel("Gateway");
			initiatorGatewayLabel.setPreferredSize( new Dimension(50, 25) );
			initiatorGatewayLabel.setMaximumSize( new Dimension(50, 25) );
			initiatorGatewayLabel.setMinimumSize( new Dimension(50, 25) );

			// Initiator IQN
			initiatorIQNTxt = new JTextField();
			initiatorIQNTxt.setPreferredSize( new Dimension(250, 25) );
			initiatorIQNTxt.setMaximumSize( new Dimension(250, 25) );
			initiatorIQNTxt.setMinimumSize( new Dimension(250, 25) );

			// IP
			initiatorIPTxt = new IPTextField();
			initiatorIPTxt.setPreferredSize( new Dimension(250, 25) );
			initiatorIPTxt.setMaximumSize( new Dimension(250, 25) );
			initiatorIPTxt.setMinimumSize( new Dimension(250, 25) );
			// default value
			initiatorIPTxt.setText( "0.0.0.0" );

			// Netmask
			initiatorNetmaskTxt = new IPTextField();
			initiatorNetmaskTxt.setPreferredSize( new Dimension(250, 25) );
			initiatorNetmaskTxt.setMaximumSize( new Dimension(250, 25) );
			initiatorNetmaskTxt.setMinimumSize( new Dimension(250, 25) );
			// default value
			initiatorNetmaskTxt.setText( "255.255.255.0" );

			// Gateway
			initiatorGatewayTxt = new IPTextField();
			initiatorGatewayTxt.setPreferredSize( new Dimension(250, 25) );
			initiatorGatewayTxt.setMaximumSize( new Dimension(250, 25) );
			initiatorGatewayTxt.setMinimumSize( new Dimension(250, 25) );
			// default value
			initiatorGatewayTxt.setText( "0.0.0.0" );

			// layout
			initiatorInfoLabelPanel = new JPanel();
			initiatorInfoLabelPanel.setLayout( new BoxLayout(initiatorInfoLabelPanel, BoxLayout.Y_AXIS) );
			initiatorInfoLabelPanel.add( initiatorIQNLabel );
			initiatorInfoLabelPanel.add( Box.createVerticalGlue() );
			initiatorInfoLabelPanel.add( initiatorIPLabel );
			initiatorInfoLabelPanel.add( Box.createVerticalGlue() );
			initiatorInfoLabelPanel.add( initiatorNetmaskLabel );
			initiatorInfoLabelPanel.add( Box.createVerticalGlue() );
			initiatorInfoLabelPanel.add( initiatorGatewayLabel );

			initiatorInfoTxtPanel = new JPanel();
			initiatorInfoTxtPanel.setLayout( new BoxLayout(initiatorInfoTxtPanel, BoxLayout.Y_AXIS) );
			initiatorInfoTxtPanel.add( initiatorIQNTxt );
			initiatorInfoTxtPanel.add( Box.createVerticalGlue() );
			initiatorInfoTxtPanel.add( initiatorIPTxt );
			initiatorInfoTxtPanel.add( Box.createVerticalGlue() );
			initiatorInfoTxtPanel.add( initiatorNetmaskTxt );
			initiatorInfoTxtPanel.add( Box.createVerticalGlue() );
			initiatorInfoTxtPanel.add( initiatorGatewayTxt );
		}

		// Fixed 5-pixel gap between the border and the label column.
		this.add( Box.createRigidArea( new Dimension( 5, 0 )) );
		this.add( initiatorInfoLabelPanel );
		this.add( Box.createHorizontalGlue() );
		this.add( initiatorInfoTxtPanel );

		// Replaces the field defaults set above and pre-fills the IQN field with a fixed prefix.
		clearInitiator();

		// No constructor path sets dataBase, so a fresh wizardDataBase is always created here, and
		// setDataBase or getDataBase later replaces it.
		if ( dataBase == null ) {
			dataBase = new wizardDataBase();
		}

	}

	/**
	 * If the array is null or empty, neither the fields nor currentInitiator change. Both paths
	 * return true.
	 */
	public boolean setDataBase( wizardDataBase database ) {
		dataBase = database;
		Initiator[] initiators = dataBase.getInitiators();
		if ( initiators != null && initiators.length != 0 ) {
			// get an initiator to set
			for ( int i = 0; i < initiators.length; i++ ) {
				currentInitiator = initiators[i];
				// stop at the first initiator that has an IP set
				if ( !currentInitiator.getIP().equalsIgnoreCase("0.0.0.0") ) {
					break;
				}
			}
			setCurrentInitiator(currentInitiator);
			return true;
		}
		return true;
	}

	public wizardDataBase getDataBase( wizardDataBase database ) {
		dataBase = database;
		// Resets the valid flag first so an earlier failure does not persist. On a failed check
		// the method returns before setInitiators, so the database keeps its previous initiators.
		dataBase.setValid();
		if ( !validateInput() ) {
			dataBase.setInvalid("Initiator Setting Invalid.");
			return dataBase;
		}
		dataBase.setInitiators( getInitiators() );
		return dataBase;
	}

	/**
	 * Set the current initiator info for the UI.
	 * @param initiator the current initiator
	 */
	private void setCurrentInitiator( Initiator initiator ) {
		// Only fills the fields. The caller is responsible for assigning currentInitiator.
		initiatorIQNTxt.setText( initiator.getIQN() );
		initiatorIPTxt.setText( initiator.getIP() );
		initiatorNetmaskTxt.setText( initiator.getSubnet() );
		initiatorGatewayTxt.setText( initiator.getGW() );
	}

	/**
	 * Always returns a one-element array. Because currentInitiator is changed in place, the
	 * initiator object loaded from the database receives the field values even before
	 * setInitiators is called. A newly created Initiator is built from the dataBase passed to
	 * getDataBase.
	 */
	private Initiator[] getInitiators() {
		// get initiator
		Initiator[] initiators = new Initiator[1];
		if ( currentInitiator == null ) {
			currentInitiator = new Initiator(dataBase);
		}
		// description
		if ( currentInitiator.getDesc().equalsIgnoreCase("") ) {
			// An empty description is replaced so the initiator always carries one.
			currentInitiator.setDesc( "UNKNOWN" );
		}
		// IP
		currentInitiator.setIP( initiatorIPTxt.getText() );
		// IQN
		currentInitiator.setIQN( initiatorIQNTxt.getText() );
		// netmask
		currentInitiator.setSubnet( initiatorNetmaskTxt.getText() );
		// gateway
		currentInitiator.setGW( initiatorGatewayTxt.getText() );
		// static/dynamic mode
		currentInitiator.setStaticDynamicMode( ParameterBlock.STATICDYNAMICALLPARMSPRESENT );

		initiators[0] = currentInitiator;

		return initiators;
	}

	/**
	 * Validate initiator settings.
	 * @return true if valid, false otherwise
	 */
	private boolean validateInput() {
		// Initiator IQN
		if ( initiatorIQNTxt.getText().length() == 0 ) {
			// The checks run in order and stop at the first failure, so at most one dialog appears
			// per call. The IQN check only rejects an empty field, so the pre-filled prefix alone
			// passes.
			new MsgDialogBox( "Missing Initiator IQN." );
			return false;
		}
		// Initiator IP
		if ( initiatorIPTxt.isValidIP() != true ) {
			new MsgDialogBox( "Invalid Initiator IP Address." );
			return false;
		}
		// Netmask
		if ( initiatorNetmaskTxt.isValidIP() != true ) {
			new MsgDialogBox( "Invalid Initiator IP Netmask." );
			return false;
		}
		// Gateway
		if ( !initiatorGatewayTxt.getText().equals("") ) {
			// The gateway may be left empty. It is checked for a valid IP only when some text is
			// present.
			if ( initiatorGatewayTxt.isValidIP() != true ) {
				new MsgDialogBox( "Invalid Initiator IP Gateway." );
				return false;
			}
		}
		// Reaching this point means every required field passed, and getDataBase then copies the
		// fields into the initiator.
		return true;
	}

	/**
	 * Clear the Initiator texts in the panel.
	 */
	private void clearInitiator() {
		// Initiator IQN
		initiatorIQNTxt.setText( "iqn.1986-03.com.ibm:" );
		// IP
		initiatorIPTxt.setText( "0.0.0.0" );
		// Netmask
		initiatorNetmaskTxt.setText( "255.255.255.0" );
		// Gateway
		initiatorGatewayTxt.setText( "0.0.0.0" );
	}

}
