/*
 * Swing wizard page for assigning targets to an initiator. Each initiator gets up to
 * Initiator.getMaxTargets() target slots, and each slot has a retry count and a timeout.
 * setDataBase fills the initiator list. Clicking an entry clears the form, loads that initiator,
 * rebuilds every slot's target choices from the database and reapplies the saved targets. Choosing
 * a target in one slot removes it from the other slots' boxes and gives the slot's previous target
 * back to them. The Update button, by click or Enter, writes the slots into the initiator object
 * held by the database, and getDataBase checks every initiator's first target before marking the
 * database valid or invalid.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.ParameterBlock;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.MaxLength;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.NumericTextField;
import com.ibm.iSCSIWiz.utils.TargetComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Registers itself as the Update button's action and key listener.
 */
public class InitTargMappingFrame extends IscsiWizardBaseLayoutPanel
    implements ItemListener, ActionListener, KeyListener
{
    /**
     * FILENAME and CHECKIN are printed together once by initialize.
     */
    private static String FILENAME =
		    "com/ibm/iSCSIWiz/initiatorwizard/InitTargMappingFrame.java, iscsi_config, iscsi_cfg_beta";

	private static String CHECKIN = "07/03/01 02:01:47";
    /**
     * Static, so the version line is printed once per JVM however many pages are built.
     */
    private static boolean printversion = true;


    //private vars and objects

    private JPanel mappingPane;
    private JPanel initiatorPane;
    private JPanel targetsPane;
	private JPanel initiatorLabelsPane;
	private JPanel initiatorDataPane;
    private JPanel initiatorPanePortButtons;
    private JPanel initiatorPaneAll;

	private JLabel descLbl;
	AccessibleRelationSet descLblRelationSet;
	private JLabel ipLbl;
	AccessibleRelationSet ipLblRelationSet;
    JTextField descTxt;
	AccessibleRelationSet descTxtRelationSet;
  	IPTextField ipTxt;
	AccessibleRelationSet ipTxtRelationSet;
	/**
	 * Holds the same panes, in the same order, as targetsPane, so index i is slot i and matches
	 * that pane's targetNum.
	 */
	TargetSelectionBoxPane[] arrayTargetSelectionBoxPane;
	private Target[] arrayTargets;


 //start JList stuff

    JList initiatorList;
    private DefaultListModel listModelInitiator;
    private JScrollPane initiatorScrollPane;

	private JButton updateServerBtn;
	private static String updateBtnActionCommand = "update";

    /**
     * Parallel to listModelInitiator: the same index names the same initiator in both, and
     * setDataBase and the remove methods keep them in step.
     */
    ArrayList initiatorsToCreate;
    /**
     * Set by setDataBase, which must run before a list click or an update reads it.
     */
    wizardDataBase dataBase;

	/**
	 * One target slot: a combo box of target descriptions, read-only properties of the chosen
	 * target, an editable retry count and a timeout choice.
	 */
	static class TargetSelectionBoxPane extends JPanel {
		//nested container to hold target combo box, properties and timeout buttons.

		JPanel targetPropertiesPane;
		JPanel targetPropertiesPaneLabels;
		JPanel targetPropertiesPaneData;
		TimeoutPane timeoutPane;

		JLabel targetDescLbl;
		JLabel targetIPLbl;
		JLabel targetTCPLbl;
		JLabel targetBootLunLbl;
		JLabel targetSizeLbl;
		JLabel targetIQNLbl;
		JLabel targetRetryLbl;
			AccessibleRelationSet targetRetryLblRelationSet;

		JTextField targetDescTxt;
		JTextField targetIQNTxt;
		JTextField targetTCPTxt;
		JTextField targetBootLunTxt;
		JTextField targetSizeTxt;
		IPTextField targetIPTxt;
		NumericTextField targetRetryTxt;
			AccessibleRelationSet targetRetryTxtRelationSet;

		protected TargetComboBox targetComboBox;
		/**
		 * Choice lists always begin with TargetComboBox.NONE, followed by the target descriptions.
		 */
		ArrayList pullDownTargetNamesArrayList;
		String[] pullDownTargetNamesArray;
		Target[] arrayTargets;

		/**
		 * Used for the 1-based border title and as this pane's component index inside
		 * frame.targetsPane.
		 */
		int targetNum;  //an identifier, will be between 0 and maxTargets

		/**
		 * Compared against target descriptions by getSelectedTarget.
		 */
		String selectedTargetName; //String as chosen in comboBox.

		private final InitTargMappingFrame frame;

		/**
		 * Five mutually exclusive timeout radio buttons; timeoutValue keeps the ParameterBlock
		 * encoding of the selected one.
		 */
		private static class TimeoutPane extends JPanel implements ActionListener {
			private JLabel timeoutLbl;
			private JRadioButton timeout100Button;
			private String timeout100ButtonActionCommand;
			private JRadioButton timeout200Button;
			private String timeout200ButtonActionCommand;
			private JRadioButton timeout500Button;
			private String timeout500ButtonActionCommand;
			private JRadioButton timeout2000Button;
			private String timeout2000ButtonActionCommand;
			private JRadioButton timeout20000Button;
			private String timeout20000ButtonActionCommand;
			private ButtonGroup timeoutButtons;
			private byte timeoutValue;

			private final TargetSelectionBoxPane targetPane;

			public TimeoutPane(TargetSelectionBoxPane pane) {
				targetPane = pane;

				timeout100ButtonActionCommand = "timeout 100";
				timeout200ButtonActionCommand = "timeout 200";
				timeout500ButtonActionCommand = "timeout 500";
				timeout2000ButtonActionCommand = "timeout 2000";
				timeout20000ButtonActionCommand = "timeout 20000";

				setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

				timeoutLbl = new JLabel("Timeout ");

				timeout100Button = new JRadioButton("100ms");
				timeout100Button.setActionCommand(timeout100ButtonActionCommand);
				timeout100Button.addActionListener(this);

				timeout200Button = new JRadioButton("200ms");
				timeout200Button.setActionCommand(timeout200ButtonActionCommand);
				timeout200Button.addActionListener(this);

				timeout500Button = new JRadioButton("500ms");
				timeout500Button.setActionCommand(timeout500ButtonActionCommand);
				timeout500Button.addActionListener(this);

				timeout2000Button = new JRadioButton("2000ms");
				timeout2000Button.setActionCommand(timeout2000ButtonActionCommand);
				timeout2000Button.addActionListener(this);

				timeout20000Button = new JRadioButton("20000ms");
				timeout20000Button.setActionCommand(timeout20000ButtonActionCommand);
				timeout20000Button.addActionListener(this);

				// The ButtonGroup keeps at most one timeout button selected.
				timeoutButtons = new ButtonGroup();
				timeoutButtons.add(timeout100Button);
				timeoutButtons.add(timeout200Button);
				timeoutButtons.add(timeout500Button);
				timeoutButtons.add(timeout2000Button);
				timeoutButtons.add(timeout20000Button);

				this.add(timeoutLbl);
				this.add(timeout100Button);
				this.add(timeout200Button);
				this.add(timeout500Button);
				this.add(timeout2000Button);
				this.add(timeout20000Button);
			}

			/**
			 * A button click, like setTimeout, changes timeoutValue; each button maps to one
			 * ParameterBlock encoding.
			 */
			public void actionPerformed(ActionEvent e) {
				if (timeout100ButtonActionCommand.equals(e.getActionCommand())) {
					timeoutValue = ParameterBlock.TIMEOUTVALUE100;
				}
				else if (timeout200ButtonActionCommand.equals(e.getActionCommand())) {
					timeoutValue = ParameterBlock.TIMEOUTVALUE200;
				}
				else if (timeout500ButtonActionCommand.equals(e.getActionCommand())) {
					timeoutValue = ParameterBlock.TIMEOUTVALUE500;
			   	}
				else if (timeout2000ButtonActionCommand.equals(e.getActionCommand())) {
					timeoutValue = ParameterBlock.TIMEOUTVALUE2000;
				}
				else if (timeout20000ButtonActionCommand.equals(e.getActionCommand())) {
					timeoutValue = ParameterBlock.TIMEOUTVALUE20000;
				}
			}

			/**
			 * Selects the button for a known encoding and stores it. An unknown encoding changes
			 * neither the selection nor timeoutValue and returns false. The value is stored here
			 * because setSelected does not fire the action events that actionPerformed listens
			 * for.
			 */
			public boolean setTimeout(byte timeout) {
				if (timeout == ParameterBlock.TIMEOUTVALUE100) {
					timeout100Button.setSelected(true);
				}
				else if (timeout == ParameterBlock.TIMEOUTVALUE200) {
					timeout200Button.setSelected(true);
				}
				else if (timeout == ParameterBlock.TIMEOUTVALUE500) {
					timeout500Button.setSelected(true);
				}
				else if (timeout == ParameterBlock.TIMEOUTVALUE2000) {
					timeout2000Button.setSelected(true);
				}
				else if (timeout == ParameterBlock.TIMEOUTVALUE20000) {
					timeout20000Button.setSelected(true);
				}
				else {
					System.out.println("TimeoutPane.setTimeout: invalid encoding");
					return false;
				}

				timeoutValue = timeout;
				return true;
			}

			public byte getTimeout() {
				return timeoutValue;
			}

			/**
			 * A true argument disables the label and all buttons; false enables them.
			 */
			public void setGray(boolean enable) {
				if (enable) {
					timeoutLbl.setEnabled(false);
					timeout100Button.setEnabled(false);
					timeout200Button.setEnabled(false);
					timeout500Button.setEnabled(false);
					timeout2000Button.setEnabled(false);
					timeout20000Button.setEnabled(false);
				}
				else {
					timeoutLbl.setEnabled(true);
					timeout100Button.setEnabled(true);
					timeout200Button.setEnabled(true);
					timeout500Button.setEnabled(true);
					timeout2000Button.setEnabled(true);
					timeout20000Button.setEnabled(true);
				}
			}

			/**
			 * Selects 20000ms and sets timeoutValue to match.
			 */
			public void clearComponent() {
				// After the reset the pane stays disabled until the slot's setTimeout enables it
				// again.
				setTimeout(ParameterBlock.TIMEOUTVALUE20000);
				setGray(true);
			}
		}

		/**
		 * The box starts with only the NONE choice, because no targets are known yet.
		 */
		public TargetSelectionBoxPane(InitTargMappingFrame targetFrame, int tgtNum) {
			frame = targetFrame;
			targetNum = tgtNum;
			setPullDownTargetNamesArray(null);

			targetComboBox = new TargetComboBox(pullDownTargetNamesArray, TargetComboBox.NONE);
			targetComboBox.setMaximumSize(new Dimension(500, 15));
			targetComboBox.setEditable(true);
			targetComboBox.addActionListener(new ActionListener () {
				public void actionPerformed(ActionEvent ae) {

					// Only selection changes are handled; other commands from the editable box are
					// ignored.
					if ("comboBoxChanged".equals(ae.getActionCommand())) {
						TargetComboBox targetComboBox = (TargetComboBox)ae.getSource();
						Object nameSelectedObj = targetComboBox.getSelectedItem();

						// A box can report no selected item; nothing is updated then.
						if (nameSelectedObj == null) {
							return;
						}
						String nameSelectedStr = nameSelectedObj.toString();
						// The box's previous selection is passed so it can be offered back to the
						// other slots, and it must be read before setLastSelected overwrites it.
						setSelectedTarget(nameSelectedStr, targetComboBox.getLastSelected().toString());

						//make sure we have new last selected value
						targetComboBox.setLastSelected(nameSelectedStr);

					}
				}
			});

			targetDescLbl = new JLabel("Description ");
			targetIPLbl  = new JLabel("IP ");
			targetTCPLbl  = new JLabel("TCP ");
			targetBootLunLbl = new JLabel("Boot Lun Number");
			targetSizeLbl = new JLabel("Size ");
			targetIQNLbl = new JLabel("IQN ");
			targetRetryLbl = new JLabel("Retry Count");

			targetDescTxt = new JTextField(22);
			targetDescTxt.setEditable(false);
			targetDescTxt.setMaximumSize(new Dimension(100,25));
			targetDescTxt.setDocument(new MaxLength(22));

			targetTCPTxt = new JTextField(4);
			targetTCPTxt.setEditable(false);
			targetTCPTxt.setMaximumSize(new Dimension(100,25));
			targetTCPTxt.setDocument(new MaxLength(5));

			targetBootLunTxt = new JTextField(24);
			targetBootLunTxt.setEditable(false);
			targetBootLunTxt.setMaximumSize(new Dimension(100,25));
			targetBootLunTxt.setDocument(new MaxLength(24));

			targetSizeTxt = new JTextField(8);
			targetSizeTxt.setEditable(false);
			targetSizeTxt.setMaximumSize(new Dimension(100,25));
			targetSizeTxt.setDocument(new MaxLength(10));

			targetIQNTxt = new JTextField();
			targetIQNTxt.setEditable(false);
			targetIQNTxt.setMaximumSize( new Dimension(100,25));
			targetIQNTxt.setColumns(55);

			targetIPTxt = new IPTextField("Target");
			targetIPTxt.setEditable(false);
			targetIPTxt.setText("0.0.0.0");

			targetRetryTxt = new NumericTextField(2);
			targetRetryTxt.setMaximumSize(new Dimension(100,25));
			targetRetryTxt.setDocument(new MaxLength(2));
			targetRetryTxt.setColumns(2);
			// "15" is also the value setRetryTimeoutGray resets to and the cap updateInitiator
			// applies.
			targetRetryTxt.setText("15");

			targetPropertiesPaneLabels = new JPanel();
			targetPropertiesPaneLabels.setLayout(new GridLayout(0,1));
			targetPropertiesPaneLabels.add(targetDescLbl);
			targetPropertiesPaneLabels.add(targetIPLbl);
			targetPropertiesPaneLabels.add(targetTCPLbl);
			targetPropertiesPaneLabels.add(targetBootLunLbl);
			targetPropertiesPaneLabels.add(targetSizeLbl);
			targetPropertiesPaneLabels.add(targetIQNLbl);

			targetPropertiesPaneData = new JPanel();
			targetPropertiesPaneData.setLayout(new GridLayout(0,1));
			targetPropertiesPaneData.add(targetDescTxt);
			targetPropertiesPaneData.add(targetIPTxt);
			targetPropertiesPaneData.add(targetTCPTxt);
			targetPropertiesPaneData.add(targetBootLunTxt);
			targetPropertiesPaneData.add(targetSizeTxt);
			targetPropertiesPaneData.add(targetIQNTxt);


			// Each grid has one column, so labels and data pair up by the order they are added;
			// the retry row comes seventh in both.
			targetPropertiesPaneLabels.add(targetRetryLbl);
			targetPropertiesPaneData.add(targetRetryTxt);


			timeoutPane = new TimeoutPane(this);//contains Timeout selection buttons
			// Seeds the pane with the same encoding getTimeout returns when there is no pane.
			timeoutPane.setTimeout((byte)8);

			targetPropertiesPane = new JPanel();
			targetPropertiesPane.setLayout(new BoxLayout(targetPropertiesPane, BoxLayout.X_AXIS));

			targetPropertiesPane.add(targetPropertiesPaneLabels);
			targetPropertiesPane.add(targetPropertiesPaneData);


        	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(targetComboBox);
			add(targetPropertiesPane);
			if (timeoutPane != null) {
				add(timeoutPane);
			}
			// Titles are 1-based: targetNum 0 is shown as "Target 1".
			setBorder(new TitledBorder("Target " + (new StringBuffer().append(targetNum + 1).toString())));

			//accessibility relations
			targetRetryLblRelationSet = targetRetryLbl.getAccessibleContext().getAccessibleRelationSet();
		    targetRetryLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, targetRetryTxt));
			targetRetryTxtRelationSet = targetRetryTxt.getAccessibleContext().getAccessibleRelationSet();
		    targetRetryTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, targetRetryLbl));

		}

		/**
		 * Builds the choice list as NONE followed by each target's description in array order, and
		 * keeps the array for later lookups. For example, targets described "A" and "B" give
		 * [NONE, A, B], and null gives just [NONE].
		 */
		final void setPullDownTargetNamesArray(Target[] targets) {
		    pullDownTargetNamesArrayList = new ArrayList();//put NONE String at front of arraylist
		    pullDownTargetNamesArrayList.add(TargetComboBox.NONE);
			this.arrayTargets = targets;
		    for (int i=0; targets != null && i < targets.length; i++) {
    		    pullDownTargetNamesArrayList.add(targets[i].getDesc());
	   	 	}
	    	pullDownTargetNamesArray = toStringArray(pullDownTargetNamesArrayList.toArray());
		}

		/**
		 * Refills the box of every slot, not just this one, with this pane's choices. This
		 * discards items that makeTargetUnselectable removed, so selections must be reapplied
		 * afterwards, as the list click handler does.
		 */
		final void setTargetComboBoxPullDowns() {

		    for (int i=0; i<frame.targetsPane.getComponentCount(); i++) {
		       TargetComboBox tcb = ((TargetSelectionBoxPane) frame.targetsPane.getComponent(i)).targetComboBox;
		       if (tcb == null) {
		           System.err.println("InitTargMapping.setTargetComboBoxPullDowns: tcb = null");
		           return;
		       }
			    tcb.removeAllItems();
			      	for (int j=0; j<pullDownTargetNamesArray.length; j++) {
			        	tcb.addItem(pullDownTargetNamesArray[j]);
			      	}
		    }
		}

		/**
		 * True paints the box white; false sets a null background so the box inherits the default
		 * again.
		 */
		final void changeBkgdColorOfTrgetComboBox(boolean whiteOrConform) {
		    if (whiteOrConform) {
		    	targetComboBox.setBackground(Color.WHITE);
		    }
		    else {
		    	targetComboBox.setBackground(null);
		    }
		}

		/**
		 * Copies the elements into a String array by cast, keeping their order.
		 */
		public String[] toStringArray(Object[] o) {
		    String[] str = new String[o.length];
			for (int i=0; i<o.length; i++) {
			str[i]= (String) o[i];
		    }
	    	return str;
		}

		/**
		 * Selects the target in this box, then updates the other slots' boxes, then fills the
		 * property fields, and only then records the name. A null name changes nothing.
		 */
		final void setSelectedTarget(String newTarget, String prevTarget) {
			if (newTarget == null) {
				return;
			}
			targetComboBox.setSelectedItem(newTarget);

		    makeTargetUnselectable(newTarget, prevTarget);
		    setTextFieldsForTarget(newTarget);

		    this.selectedTargetName = newTarget;
	   	}

    	/**
    	 * Treats the previous selection as NONE, so nothing is handed back to other slots; the
    	 * list click handler uses this after freshly refilling every box.
    	 */
    	public void setSelectedTarget(String newTarget) {
			setSelectedTarget(newTarget, TargetComboBox.NONE);
		}

		//returns the previous target to the other combo boxes and removes the new one from them
  		private void makeTargetUnselectable(String newTarget, String prevTarget) {

			// NONE is never added or removed. For example, moving slot 0 from A to B adds A to
			// every other slot's box and removes B from them.
			boolean prevIsNone = prevTarget.equals(TargetComboBox.NONE);
			boolean newIsNone = newTarget.equals(TargetComboBox.NONE);

		    // Relies on component i of targetsPane being the pane whose targetNum is i, so this
		    // pane's own box is skipped.
		    for (int i=0; i<frame.targetsPane.getComponentCount(); i++) {
       	   		TargetComboBox tcb = ((TargetSelectionBoxPane) frame.targetsPane.getComponent(i)).targetComboBox;
				// A missing box stops the whole update, so later slots are left unchanged.
				if (tcb == null) {
				    System.err.println("InitTargMapping.makeTargetUnselectable: tcb = null");
				    return;
				}

				//skip this pane's own combo box
				if (this.targetNum != i) {
		       	    if (!prevIsNone) {
		       	   		tcb.addItem(prevTarget);
		            }
		            if (!newIsNone) {
		            	tcb.removeItem(newTarget);
		            }
				}
       		}
		}

		/**
		 * Fills the fields from the first target whose description equals the name. With no match,
		 * NONE included, the fields are blanked and the IP is reset to the placeholder.
		 */
		private void setTextFieldsForTarget(String newTarget) {

			for (int i=0; arrayTargets != null && i < arrayTargets.length; i++) {
				if (arrayTargets[i].getDesc().equals(newTarget)) {

					targetDescTxt.setText(arrayTargets[i].getDesc());
					targetTCPTxt.setText(arrayTargets[i].getTCP());
					targetBootLunTxt.setText(arrayTargets[i].getBootLUN());
					targetSizeTxt.setText(arrayTargets[i].getSize());
					targetIQNTxt.setText(arrayTargets[i].getIQN());
					targetIPTxt.setText(arrayTargets[i].getIP());

					return;
				}
			}

			targetDescTxt.setText("");
			targetTCPTxt.setText("");
			targetBootLunTxt.setText("");
			targetSizeTxt.setText("");
			targetIQNTxt.setText("");
			targetIPTxt.setText("0.0.0.0");

		}

		/**
		 * Looks up the recorded name by description and returns null for NONE or no selection. It
		 * reads arrayTargets, so setPullDownTargetNamesArray must have been given targets first.
		 */
		public Target getSelectedTarget() {
			for (int i=0; i < arrayTargets.length; i++) {
				if (arrayTargets[i].getDesc().equals(selectedTargetName)) {
					return (arrayTargets[i]);
				}

			}
			return null;
		}

		public String getRetry() {
			return targetRetryTxt.getText();
		}

		/**
		 * Also re-enables the field and label that setRetryTimeoutGray disabled.
		 */
		public void setRetry(String retry) {
			targetRetryTxt.setText(retry);
			targetRetryTxt.setEditable(true);
			targetRetryLbl.setEnabled(true);
		}

		/**
		 * Returns the pane's stored encoding, which may differ from the selected button if
		 * setTimeout was last given an unknown encoding.
		 */
		public byte getTimeout() {
			if (timeoutPane != null) {
				return timeoutPane.getTimeout();
			}
			return (byte)8;
		}

		/**
		 * Enables the timeout buttons even when the encoding is rejected.
		 */
		public void setTimeout(byte timeout) {
			if (timeoutPane != null) {
				timeoutPane.setTimeout(timeout);
				timeoutPane.setGray(false);
			}
		}

		/**
		 * Resets the retry to "15" and disables retry and timeout editing for this slot.
		 */
		public void setRetryTimeoutGray() {
			targetRetryTxt.setText("15");
			targetRetryTxt.setEditable(false);
			targetRetryLbl.setEnabled(false);
			if (timeoutPane != null) {
				timeoutPane.setGray(true);
			}
		}

		/**
		 * Resets the timeout and the property fields, makes the box non-editable, greys out retry
		 * and timeout, and selects NONE last.
		 */
		public void clearComponent() {
			if (timeoutPane != null) {
				timeoutPane.clearComponent();
			}

			targetDescTxt.setText("");
			targetTCPTxt.setText("");
			targetBootLunTxt.setText("");
			targetSizeTxt.setText("");
			targetIQNTxt.setText("");
			targetIPTxt.setText("0.0.0.0");
			targetComboBox.setEditable(false);
			setRetryTimeoutGray();
            targetComboBox.setSelectedItem(TargetComboBox.NONE);

		}
	}//end target pane inner class

	/**
	 * Builds the whole page; no data is shown until setDataBase is called.
	 */
	public InitTargMappingFrame()
	{
		initialize();
	}

	private void initialize()
	{
		if (printversion) {
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}


		//----------------------------
		String initMappingTxt = "All known Initiators will be listed below. Use the info on the right to map Targets for the Initiator. Select update when finished to apply the changes";
		// Fixed-size help panel with wrapped, read-only text.
		JPanel initMappingHelp = new JPanel();
		Dimension dim = new Dimension(130, 220);
		initMappingHelp.setPreferredSize(dim);
		initMappingHelp.setMinimumSize(dim);
		initMappingHelp.setMaximumSize(dim);
		JTextArea taa = new JTextArea(initMappingTxt);
		taa.setPreferredSize(new Dimension(105, 220));
		taa.setOpaque(false);
		taa.setLineWrap(true);
		taa.setWrapStyleWord(true);
		taa.setEditable(false);
		taa.setFont(new Font("Dialog", Font.PLAIN, 12));
		initMappingHelp.add(taa);
		//----------------------------

		descLbl  = new JLabel("Description");
			ipLbl = new JLabel("IP Address");
		descTxt = new JTextField(22);
		descTxt.setMaximumSize(new Dimension(100,25));
		descTxt.setDocument(new MaxLength(22));
		descTxt.setEditable(false);
		ipTxt = new IPTextField("Initiator");
		ipTxt.setText("0.0.0.0");
		ipTxt.setEditable(false);

		initiatorLabelsPane = new JPanel();
		initiatorLabelsPane.setLayout(new GridLayout(0,1));
		initiatorLabelsPane.add(descLbl);
			initiatorLabelsPane.add(ipLbl);

		initiatorDataPane = new JPanel();
		initiatorDataPane.setLayout(new GridLayout(0,1));
		initiatorDataPane.add(descTxt);
				initiatorDataPane.add(ipTxt);

     initiatorPane = new JPanel();
     initiatorPane.setLayout(new BoxLayout(initiatorPane, BoxLayout.X_AXIS));
     initiatorPane.add(initiatorLabelsPane);
     initiatorPane.add(initiatorDataPane);


     initiatorPanePortButtons = new JPanel();
	 initiatorPanePortButtons.setLayout(new GridLayout(1,0));
	 initiatorPanePortButtons.setLayout(new BoxLayout(initiatorPanePortButtons, BoxLayout.X_AXIS));

     initiatorPaneAll = new JPanel();
	 initiatorPaneAll.setLayout(new GridLayout(0,1));
	 initiatorPaneAll.setLayout(new BoxLayout(initiatorPaneAll, BoxLayout.Y_AXIS));
     initiatorPaneAll.add(initiatorPane);
     initiatorPaneAll.add(initiatorPanePortButtons);
     initiatorPaneAll.setBorder(new TitledBorder("Initiator/Targets Mapping"));


		 // One pane per target slot. They are added to targetsPane in index order, which the slot
		 // panes rely on when they look up each other's boxes.
		 arrayTargetSelectionBoxPane = new TargetSelectionBoxPane[Initiator.getMaxTargets()];

		 targetsPane = new JPanel();
		 targetsPane.setLayout(new BoxLayout(targetsPane, BoxLayout.Y_AXIS));
	 	 for (int i=0; i<Initiator.getMaxTargets(); i++) {
			 TargetSelectionBoxPane targetPane = new TargetSelectionBoxPane(this, i);
             targetsPane.add(targetPane);

			 arrayTargetSelectionBoxPane[i] = targetPane;
		}

	// Runs the update on a click through actionPerformed, on Enter through keyPressed, or through
	// the Alt+U mnemonic.
	updateServerBtn = new JButton("Update");
    updateServerBtn.setToolTipText("Use to apply Targets to the selected Initiator");
    updateServerBtn.setMnemonic(KeyEvent.VK_U);
	updateServerBtn.addActionListener(this);
	updateServerBtn.setActionCommand(updateBtnActionCommand);
	updateServerBtn.addKeyListener(this);


    mappingPane = new JPanel();
    mappingPane.setLayout(new BoxLayout(mappingPane, BoxLayout.Y_AXIS));
	mappingPane.setMinimumSize(new Dimension(480,500));
	mappingPane.add(initiatorPaneAll);
	mappingPane.add(targetsPane);
	mappingPane.add(updateServerBtn);


	//accessibility label/component relations
	descLblRelationSet = descLbl.getAccessibleContext().getAccessibleRelationSet();
	descLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, descTxt));
	descTxtRelationSet = descTxt.getAccessibleContext().getAccessibleRelationSet();
	descTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, descLbl));

	ipLblRelationSet = ipLbl.getAccessibleContext().getAccessibleRelationSet();
	ipLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, ipTxt));
	ipTxtRelationSet = ipTxt.getAccessibleContext().getAccessibleRelationSet();
	ipTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, ipLbl));


	//added for JList Object List
	initiatorsToCreate = new ArrayList();
	listModelInitiator = new DefaultListModel();
	// Tooltips show the entry under the pointer; locationToIndex returns -1 when there is none,
	// and no tooltip is shown then.
	initiatorList = new JList(listModelInitiator) {
	  public String getToolTipText(MouseEvent me) {
	    int i = locationToIndex(me.getPoint());
	    if (i < 0) {
	      return null;
	    }
  	    Object obj = this.getModel().getElementAt(i);
	    return "Target : "+obj.toString();
	  }
	};


	initiatorScrollPane = new JScrollPane(initiatorList);
	initiatorScrollPane.setPreferredSize(new Dimension(110,185));

	// Loading an initiator follows a fixed order: clear the form, show its fields, set every
	// slot's choices, refill every box, then reapply the saved targets and the retry and timeout
	// state.
	initiatorList.addMouseListener(new MouseAdapter() {
	  public void mouseClicked(MouseEvent me) {
		try {
	    	clearComponent();
			// If nothing is selected, the toString call throws and the catch below logs it.
			String s = initiatorList.getSelectedValue().toString();
			int index = getIndexOf(s);
			if (index < 0) {
				System.out.println("InitTargMappingFrame.mouseClicked: index < 0");
				return;
			}
						// The list and initiatorsToCreate share indices, so the list index picks
						// the Initiator object.
						Initiator initiator = (Initiator) initiatorsToCreate.get(index);
			descTxt.setText(initiator.getDesc());
			ipTxt.setText(initiator.getIP());

			// All slots must have their choices set before any box is refilled, because
			// setTargetComboBoxPullDowns copies the calling pane's array into every box.
			for (int i=0; i<Initiator.getMaxTargets(); i++) {
				arrayTargetSelectionBoxPane[i].setPullDownTargetNamesArray(dataBase.getTargets());
			}

			for (int i=0; i<Initiator.getMaxTargets(); i++) {
				arrayTargetSelectionBoxPane[i].setTargetComboBoxPullDowns();
				// White marks the boxes as active for a loaded initiator; clearComponent restores
				// the default.
				arrayTargetSelectionBoxPane[i].changeBkgdColorOfTrgetComboBox(true);
			}

			for (int i=0; i<Initiator.getMaxTargets(); i++) {
				String targetID = initiator.getTargetID(i);
				// An ID the database does not resolve leaves the slot on NONE.
				Target target = dataBase.getTargetByID(targetID);
				if (target != null) {
					arrayTargetSelectionBoxPane[i].setSelectedTarget(target.getDesc());
				}
				//retry and timeout are only editable in modes 3 and 4
				if (initiator.getStaticDynamicMode() == 3 ||
				    initiator.getStaticDynamicMode() == 4) {

					arrayTargetSelectionBoxPane[i].setRetry(initiator.getRetry(i));
					arrayTargetSelectionBoxPane[i].setTimeout(initiator.getTimeout(i));
				}
				else {
					// For other modes the slot's retry is reset to "15" and retry and timeout are
					// disabled.
					arrayTargetSelectionBoxPane[i].setRetryTimeoutGray();

				}
			}

		}
		catch (Exception e)
		{
			System.out.println("InitTargMappingFrame: exception in mouseClicked");
			e.printStackTrace();
		}
		}});

    //end JList ---------------

    JPanel listJPanel = new JPanel();
    dim = new Dimension(130, 225);
    listJPanel.setPreferredSize(dim);
    listJPanel.setMinimumSize(dim);
    listJPanel.setMaximumSize(dim);
    listJPanel.add(initiatorScrollPane);


	setBaseMainPanel(mappingPane);
    setBaseObjectListPanel(listJPanel);
    setBaseLIST_TITLE("Known Targets");


    setBaseAdditionalInfoPanel(initMappingHelp);
    setBaseADDINFO_TITLE("Additional Info");
    showPage();
	}

	/**
	 * Resets every slot to its empty, greyed state with the default box background, and blanks the
	 * initiator fields.
	 */
	final void clearComponent() {
		for (int i=0; i<Initiator.getMaxTargets(); i++) {
			arrayTargetSelectionBoxPane[i].clearComponent();
			arrayTargetSelectionBoxPane[i].changeBkgdColorOfTrgetComboBox(false);
		}
		descTxt.setText("");
		ipTxt.setText("0.0.0.0");
	}

	public void actionPerformed(ActionEvent e) {
		if (updateBtnActionCommand.equals(e.getActionCommand())) {
			updateBtnAction();
		}

	}

	/**
	 * Only the Update button registers this listener, so the event source is cast to JButton.
	 */
	public void keyPressed(KeyEvent ke) {
	  if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
    		JButton b = (JButton)ke.getSource();
    		if (updateBtnActionCommand.equals(b.getActionCommand())) {
    		    updateBtnAction();
    		}
      }
	}

	public void keyTyped(KeyEvent ke) {

	}

	public void keyReleased(KeyEvent ke) {

	}

		/**
		 * Updates only when the description field matches a listed initiator; a cleared form, with
		 * nothing loaded, only logs.
		 */
		void updateBtnAction() {
			if (listModelInitiator.contains(descTxt.getText())) {
				updateInitiator();
			}
			else {
				System.out.println("InitTargMappingFrame.updateBtnAction description not found " + descTxt.getText());
			}
	}

	public void itemStateChanged(ItemEvent ie) {
	 	ie.getItemSelectable();
	}

	/**
	 * Removes the selected entry from both parallel lists at the same index.
	 */
	private void removeInitiator() {
      Object obj = initiatorList.getSelectedValue();
      if (obj == null) {
		return; //selection not made instead of item not found
      }
      int i = getIndexOf(obj.toString());
      initiatorsToCreate.remove(i);
      listModelInitiator.remove(i);
  	}

  	/**
  	 * The count is taken before the loop because each removal at index 0 shrinks both lists.
  	 */
  	private void removeAllInitiators() {
  	    int num = initiatorsToCreate.size();
  	    for (int i=0; i< num; i++) {
	    	initiatorsToCreate.remove(0);
			listModelInitiator.remove(0);//always removes the first element
	    }
	}

  	/**
  	 * Changes the database's own Initiator object, found by the shown description. Returns false,
  	 * writing nothing, if that object is not found or a required first target is missing.
  	 */
  	private boolean updateInitiator() {

		Initiator initiator = dataBase.getInitiatorByDesc(descTxt.getText());
		Initiator updatedInitiator = initiator;
	    if (updatedInitiator == null) {
	        System.err.println("InitTargMappingFrame.setTempInitiator updatedInitiator = null");
	        return false;
	    }

		//*********************************************************************************************
		// ensure first target chosen for an initiator that needs one
		if (updatedInitiator.getStaticDynamicMode() != 0) {
			if (arrayTargetSelectionBoxPane[0].getSelectedTarget() == null) {
				if (updatedInitiator.needsTarget(dataBase)) {
					new MsgDialogBox("Initiator "+ updatedInitiator.getDesc() + " Missing First Target.");
					return false;
				}
			}
		}
		//*********************************************************************************************

		for (int i=0; i<Initiator.getMaxTargets(); i++) {

			// The retry is capped at "15": "20" becomes "15", and text that is not a number, such
			// as "" or "abc", also becomes "15". Values up to 15 are stored as typed, so "07"
			// stays "07".
			String retry = arrayTargetSelectionBoxPane[i].getRetry();
			try {
				int intRetry = (new Integer(retry)).intValue();
				if (intRetry > 15) {
					retry = "15";
				}
			}
			catch (Exception e) {
				retry = "15";
				System.out.println("InitTargMappingFrame.updateInitiator: exception in retryString conversion");
			}
			updatedInitiator.setRetry(retry, i);
			updatedInitiator.setTimeout(arrayTargetSelectionBoxPane[i].getTimeout(), i);

			// Stores the slot's selected Target, which is null when the slot shows NONE.
			updatedInitiator.setTargetID(arrayTargetSelectionBoxPane[i].getSelectedTarget(), i);
		}

		return true;
  	}

    /**
     * Returns the index of the first initiator with this description, or -1 if there is none.
     */
    final int getIndexOf (String object) {
        for (int i=0; i<initiatorsToCreate.size(); i++) {
            if ( ((Initiator) initiatorsToCreate.get(i)).getDesc().equals(object)) {
                return i;
            }
    	}
        System.out.println("InitTargMappingFrame.getIndexOf: Invalid Name.");
        return -1;
  	}

	/**
	 * Replaces the list contents, skipping null entries and any initiator whose description is
	 * already listed, so the first one wins. Then it clears the form and returns true.
	 */
	public boolean setDataBase(wizardDataBase wdb) {
		this.dataBase = wdb;
		Initiator[] initiators = dataBase.getInitiators();
		removeAllInitiators();
		if (initiators != null) {
			for (int i=0; i< initiators.length; i++) {
				if (initiators[i] != null) {
					if (!listModelInitiator.contains(initiators[i].getDesc())) {
						initiatorsToCreate.add(initiators[i]);
						listModelInitiator.addElement(initiators[i].getDesc());
					}
				}
			}
		}
		clearComponent();
			return true;
	}

  	/**
  	 * Checks every initiator in the database, not only the one shown. An initiator fails when its
  	 * mode is not 0, its first target ID is null or unknown, and it needs a target. The first
  	 * failure shows a dialog and returns false.
  	 */
  	private boolean validateInitTargMapping() {
	  	//check each initiator to ensure that it has
	  	//its first target filled in when needed.
	  	Initiator[] initiators = dataBase.getInitiators();
		if (initiators == null) {
			return true;
		}

		for (int i=0; i< initiators.length; i++) {
				Initiator initiator = initiators[i];
				if (initiator == null) {
					continue;
				}
				if (initiator.getStaticDynamicMode() != 0) {
					String targetID = initiator.getTargetID(0);
					boolean fail = false;
					if (targetID == null) {
						fail = true;
					}
					else {
						if (dataBase.getTargetByID(targetID) == null) {
							fail = true;
						}
					}

					if (fail) {
						if (initiator.needsTarget(dataBase)) {
							new MsgDialogBox("Initiator " + initiator.getDesc() + " Missing First Target.");
							return false;
						}
					}
				}
		}

		return true;
	}

  	/**
  	 * Validation runs on each call and marks the database valid or invalid before returning the
  	 * same object.
  	 */
  	public wizardDataBase getDataBase() {
		if (validateInitTargMapping()) {
			dataBase.setValid();
		}
		else {
			dataBase.setInvalid("Initiator(s) missing first target");
		}
  		return dataBase;
  	}

}
