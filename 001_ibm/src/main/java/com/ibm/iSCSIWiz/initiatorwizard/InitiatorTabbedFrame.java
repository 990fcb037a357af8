/*
 * Shows one tab per initiator taken from a shared wizard data object and writes the edited
 * initiators back into it. setDataBase must be called before getDataBase, since getDataBase uses
 * both the stored data object and the tab pane that setDataBase builds. Each tab gets its own
 * initiator plus the full target list and the data object. getDataBase clears the invalid state,
 * then either stores every tab's initiator in tab order or marks the data invalid.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.Target;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * InitiatorTabbedFrame
 */
public class InitiatorTabbedFrame extends JPanel {

	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/InitiatorTabbedFrame.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN  = "07/03/01 01:59:47";
	private static boolean printversion = true;


	JTabbedPane tabbedPane;
	private wizardDataBase dataBase;
	
	ArrayList pullDownTargetArrayList;
	ArrayList pullDownTargetNameArrayList;
	ArrayList initiatorArrayList;
	
	public InitiatorTabbedFrame() {

		// The flag is static, so only the first instance created in the program prints the version
		// line.
		if (printversion) {
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false; // only print version once in application
		}

		setLayout( new java.awt.BorderLayout() );

	}
	private void createInitiatorTabs( Initiator[] newInitiators, Target[] newTargets ) {
		
		initiatorArrayList = new ArrayList();

		// Removing the old pane lets setDataBase be called again without stacking a second pane in
		// the center.
		if (tabbedPane != null) this.remove(tabbedPane);
		tabbedPane = new javax.swing.JTabbedPane();
		InitiatorTab newInitiatorTab;
		
		for (int i=0;i<newInitiators.length;i++) {
			newInitiatorTab = new InitiatorTab( newInitiators[i], newTargets, dataBase );
			tabbedPane.addTab( newInitiators[i].getDesc(), null, newInitiatorTab );
			// Resetting selection to index 0 on each pass keeps the first tab selected; with no
			// initiators, no tab is selected.
			tabbedPane.setSelectedIndex(0);
			initiatorArrayList.add( newInitiators[i] );
		}
		add(tabbedPane,java.awt.BorderLayout.CENTER);
	}
	private javax.swing.JPanel createPane(String s) {
		javax.swing.JPanel panel = new javax.swing.JPanel();
		javax.swing.JLabel label = new javax.swing.JLabel(s);
		panel.add(label);
		return panel;
	}
	private Initiator[] getUpdatedInitiators() {

		// With zero tabs this returns an empty array, not null.
		Initiator[] newInitiators = new Initiator[ tabbedPane.getTabCount() ];

		for (int i=0;i<tabbedPane.getTabCount();i++) {
			newInitiators[i] = ( (InitiatorTab) tabbedPane.getComponentAt( i )).getInitiator();
			// One null initiator discards all others and makes the whole result null.
			if (newInitiators[i] == null ) return null;
		}
		return newInitiators;
	}
	public void setDataBase( wizardDataBase newDataBase ) {
		this.dataBase = newDataBase;
		createInitiatorTabs( dataBase.getInitiators(), dataBase.getTargets() );
	}
	public wizardDataBase getDataBase() {
		// Clearing the invalid state first means only the current check decides validity.
		this.dataBase.setValid();
		Initiator newInitiators[] = getUpdatedInitiators();
		if (newInitiators == null ) this.dataBase.setInvalid( "There is an Invalid Initiator." );
		else this.dataBase.setInitiators( newInitiators );
		return this.dataBase;
	}
}
