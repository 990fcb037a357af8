/*
 * Builds the Swing panel that edits one initiator: its description and IP are shown read-only, and
 * there is one bordered target pane for each of the Initiator.getMaxTargets() slots. Each slot's
 * combo box offers TargetComboBox.NONE plus the description of every configured target, and
 * choosing a target in one slot removes it from the other slots' lists and puts that slot's
 * previous choice back. The constructor adds all slot panes to targetsPane before any selection is
 * applied, because that propagation walks targetsPane's children. getInitiator copies the panel's
 * values back into the same Initiator and returns it, or returns null when slot 0 is empty for an
 * initiator that a server boot attempt uses.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.BootAttempt;
import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.ParameterBlock;
import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.utils.IPTextField;
import com.ibm.iSCSIWiz.utils.MaxLength;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.NumericTextField;
import com.ibm.iSCSIWiz.utils.TargetComboBox;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class InitiatorTab extends JPanel {
  private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/InitiatorTab.java, iscsi_config, iscsi_cfg_beta";
  private static String CHECKIN = "07/03/01 01:59:45";
  /**
   * Cleared after the first InitiatorTab is built, so the FILENAME and CHECKIN banner prints only
   * once per class load.
   */
  private static boolean printversion = true;

  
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

  private JTextField descTxt;
    AccessibleRelationSet descTxtRelationSet;
  private IPTextField ipTxt;
    AccessibleRelationSet ipTxtRelationSet;


  /**
   * Indexed by target slot, in the same order as the children of targetsPane, so getInitiator can
   * read slot x back from element x.
   */
  private TargetSelectionBoxPane[] arrayTargetSelectionBoxPane;

  /**
   * Edited in place and returned by getInitiator; the slot panes also read its mode, retry and
   * timeout while they are being built, so it must be assigned before any pane is created.
   */
  private Initiator thisInit;
  /**
   * Every configured target, shared with each slot pane; descriptions from it fill the combo
   * boxes, and IDs from it are matched against the initiator's target IDs.
   */
  private Target[] arrayTargets;

  
  /**
   * Used to look up each slot's original target by ID and, in getInitiator, to scan the servers'
   * boot attempts.
   */
  private wizardDataBase dataBase;

  /** each TargetSelectionBoxPane is a component of the add/modify initiator
     gui that holds the widgets/labels of one target
   */
  static class TargetSelectionBoxPane extends JPanel {
    JPanel targetPropertiesPane;
    JPanel targetPropertiesPaneLabels;
    JPanel targetPropertiesPaneData;

    /**
     * Stays null unless the initiator's static/dynamic mode is 3 or 4; getTimeout checks for that.
     */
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

    /**
     * Each action event from this box changes which targets the sibling slot boxes list, so every
     * box must sit in targetsPane at its own index.
     */
    protected TargetComboBox targetComboBox;

    final
    InitiatorTab initiatorTab;

    /**
     * Holds NONE first and then one description per element of arrayTargets, in array order; it is
     * used only to build pullDownTargetNamesArray.
     */
    ArrayList pullDownTargetNamesArrayList;
    String[] pullDownTargetNamesArray;
    /** this is used to get textual description of target */
    Target[] arrayTargets;
    /** indexNumber of targetSelectionBoxPane in targets pane, serves
     to ensure updates are done only for other targetSelectionBoxPane's - not
     self */
    int targetNum; 
    /** current target selected in combo box */
    String selectedTargetName;

    /** @param initiatorTab initiator tab in which targetSelectionBoxPane is
        placed
        @param arrayTargets is configured targets
        @param targetNum is index of targetselectionBoxpane within array
        @param targetsEditable is true if the combo box may be edited
        @param origInitsTarget is initially selected target - may be null
      */
    public TargetSelectionBoxPane(InitiatorTab initiatorTab,
                                  Target[] arrayTargets,
                                  int targetNum, boolean targetsEditable, Target origInitsTarget) {
      // setPullDownTargetNamesArray calls initiatorTab.toStringArray, so initiatorTab must be
      // assigned before that call.
      this.initiatorTab = initiatorTab;
      this.arrayTargets = arrayTargets;
      this.targetNum = targetNum;
      
      setPullDownTargetNamesArray(this.arrayTargets);
      
      // origInitsTarget is null when the database has no target for this slot's ID; the box is
      // then built without a preselected description.
      if (origInitsTarget != null) {
        targetComboBox = new TargetComboBox(pullDownTargetNamesArray,
                                            origInitsTarget.getDesc());  
      } else {
        targetComboBox = new TargetComboBox(pullDownTargetNamesArray);
      }
      /* an editable combo box lets user type into the box */
      if (targetsEditable) {
        targetComboBox.setEditable(true);
      }
      // this implements update of targets stored elsewhere in data structures
      targetComboBox.addActionListener 
        (new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              String actionCommand = e.getActionCommand();
              // Only selection changes are handled; the box's previous choice is given back to the
              // other slots, and the new one is taken away from them.
              if ("comboBoxChanged".equals(actionCommand)) {
                // Get information from source combo box
                TargetComboBox tcb = (TargetComboBox)e.getSource();
                setSelectedTarget(tcb.getSelectedItem().toString(),
                                  tcb.getLastSelected().toString());
                // Records the new choice so that the next change knows which description to give
                // back to the other slots.
                tcb.setLastSelected(tcb.getSelectedItem().toString());
              }
            }
          });

      targetDescLbl = new JLabel("Description ");
      targetIPLbl = new JLabel("IP ");
      targetTCPLbl = new JLabel("TCP ");
      targetBootLunLbl = new JLabel("Boot Lun Number");
      targetSizeLbl = new JLabel("Size ");
      targetIQNLbl = new JLabel("IQN ");
      targetRetryLbl = new JLabel("Retry Count");
      
      // The target fields are read-only; setTextFieldsForTarget fills them with the chosen
      // target's values or resets them.
      targetDescTxt = new JTextField(22);
      targetDescTxt.setEditable(false);
      targetDescTxt.setMaximumSize(new Dimension(100, 25));
      targetDescTxt.setDocument(new MaxLength(22));
      
      targetTCPTxt = new JTextField(4);
      targetTCPTxt.setEditable(false);
      targetTCPTxt.setMaximumSize(new Dimension(100, 25));
      targetTCPTxt.setDocument(new MaxLength(5));
      
      targetBootLunTxt = new JTextField(1);
      targetBootLunTxt.setEditable(false);
      targetBootLunTxt.setMaximumSize(new Dimension(100, 25));
      targetBootLunTxt.setDocument(new MaxLength(1));
      
      targetSizeTxt = new JTextField(8);
      targetSizeTxt.setEditable(false);
      targetSizeTxt.setMaximumSize(new Dimension(100, 25));
      targetSizeTxt.setDocument(new MaxLength(10));
      
      targetIQNTxt = new JTextField();
      targetIQNTxt.setEditable(false);
      targetIQNTxt.setMaximumSize(new Dimension(100, 25));
      targetIQNTxt.setDocument(new MaxLength(72));

      targetIPTxt = new IPTextField("Target");
      targetIPTxt.setEditable(false);
      targetIPTxt.setText("0.0.0.0");
      
      // The retry field is always created and loaded from the initiator, even when it is not
      // shown, so getRetry returns the stored value in every mode.
      targetRetryTxt = new NumericTextField(2);
      targetRetryTxt.setMaximumSize(new Dimension(100, 25));
      targetRetryTxt.setDocument(new MaxLength(2));
      targetRetryTxt.setColumns(2);
      targetRetryTxt.setText(initiatorTab.thisInit.getRetry(this.targetNum));
        
      targetPropertiesPaneLabels = new JPanel();
      targetPropertiesPaneLabels.setLayout(new GridLayout(0, 1));
      targetPropertiesPaneLabels.add(targetDescLbl);
      targetPropertiesPaneLabels.add(targetIPLbl);
      targetPropertiesPaneLabels.add(targetTCPLbl);
      targetPropertiesPaneLabels.add(targetBootLunLbl);
      targetPropertiesPaneLabels.add(targetSizeLbl);
      targetPropertiesPaneLabels.add(targetIQNLbl);
      

      targetPropertiesPaneData = new JPanel();
      targetPropertiesPaneData.setLayout(new GridLayout(0, 1));
      targetPropertiesPaneData.add(targetDescTxt);
      targetPropertiesPaneData.add(targetIPTxt);
      targetPropertiesPaneData.add(targetTCPTxt);
      targetPropertiesPaneData.add(targetBootLunTxt);
      targetPropertiesPaneData.add(targetSizeTxt);
      targetPropertiesPaneData.add(targetIQNTxt);
      
      // Only modes 3 and 4 show the retry row and the timeout buttons; in every other mode
      // getTimeout falls back to its default.
      if ((initiatorTab.thisInit.getStaticDynamicMode() == 3) ||
          (initiatorTab.thisInit.getStaticDynamicMode() == 4)) {
        targetPropertiesPaneLabels.add(targetRetryLbl);
        targetPropertiesPaneData.add(targetRetryTxt);
        timeoutPane = new TimeoutPane(this);
        // If the stored timeout matches none of the known encodings, no button is selected and
        // timeoutValue keeps its default of 0.
        timeoutPane.setTimeout(initiatorTab.thisInit.getTimeout(this.targetNum));
      }
      
      targetPropertiesPane = new JPanel();
      targetPropertiesPane.setLayout(new BoxLayout(targetPropertiesPane, BoxLayout.X_AXIS ));
      targetPropertiesPane.add(targetPropertiesPaneLabels);
      targetPropertiesPane.add(targetPropertiesPaneData);
      
      
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(targetComboBox);
      add(targetPropertiesPane);

      if (timeoutPane != null) {
        add(timeoutPane);
      }
      
      // Slot indexes start at 0, so slot 0 is titled "Target 1".
      setBorder(new TitledBorder("Target " + (targetNum+1)));

        // Pairs LABEL_FOR with LABELED_BY so that assistive tools link the retry label and its
        // field; this happens even when the row is not added.
        targetRetryLblRelationSet = targetRetryLbl.getAccessibleContext().getAccessibleRelationSet();
        targetRetryLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, targetRetryTxt));
        targetRetryTxtRelationSet = targetRetryTxt.getAccessibleContext().getAccessibleRelationSet();
        targetRetryTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, targetRetryLbl));
    }

    /** sets the pulldown menu strings for the target comboBox:
        the "none" entry followed by the descriptions of the given targets.
      */
    private void setPullDownTargetNamesArray(Target[] arrayTargets) {
      pullDownTargetNamesArrayList = new java.util.ArrayList();
      // NONE is the first entry, so each box can go back to having no target selected.
      pullDownTargetNamesArrayList.add(TargetComboBox.NONE);
      for (int x=0; x < arrayTargets.length; x++) {
        Target thisTarget = arrayTargets[x];
        pullDownTargetNamesArrayList.add(thisTarget.getDesc());
      }
      // toArray returns Object[], and toStringArray casts each element, which turns it into the
      // String[] the combo box constructor takes.
      pullDownTargetNamesArray = initiatorTab.toStringArray(pullDownTargetNamesArrayList.toArray());
    }

    /** arguments are:item to select, last item selected in combo box */
    final void setSelectedTarget(String itemToSelect, String lastSelected) {
      // A null selection changes nothing: the box, the sibling lists, the fields and
      // selectedTargetName all stay as they are.
      if (itemToSelect == null) { return; }
      
      targetComboBox.setSelectedItem(itemToSelect);
      // Runs after the box itself is updated. It removes itemToSelect from the sibling boxes and
      // gives lastSelected back to them.
      makeTargetUnselectable(itemToSelect, lastSelected);
      setTextFieldsForTarget(itemToSelect);
      // getSelectedTarget matches on this description later, so it must follow the same name that
      // was just shown.
      selectedTargetName = itemToSelect;
    }
    
    /**
     * Passing NONE as the previous choice means nothing is added back to the sibling boxes; the
     * constructor uses this overload when it loads a slot's initial target.
     */
    public void setSelectedTarget(String name) {
      this.setSelectedTarget(name, TargetComboBox.NONE);
    }


    /** when user selects item in pull down menu, the last choice must be
        added back to the other targetSelectionBoxPanes, and the newly
        selected choice must be removed from the other targetSelectionBoxPanes
        *
        first param is what to be removed, 
        second param is what to be added (and so remember last selected)
      */
    private void makeTargetUnselectable (String removeMe, String addMeBack) {
      // NONE is never added to or removed from the sibling boxes, because each box already lists
      // it permanently. For example, if slot 0 changes from "A" to "B", every other slot gains "A"
      // and loses "B"; if it changes from NONE to "B", they only lose "B".
      boolean addBackNone = false;
      boolean removeNone = false;
      
      if (addMeBack.equals(TargetComboBox.NONE)) { 
        addBackNone = true;
      }
      if (removeMe.equals(TargetComboBox.NONE)) { 
        removeNone = true;
      }

      // Skips this pane's own index. The cast assumes every child of targetsPane is a
      // TargetSelectionBoxPane.
      for (int i=0; i< initiatorTab.targetsPane.getComponentCount(); ++i) {
        if (targetNum == i) {
          continue;
        }
        TargetSelectionBoxPane ispb = (TargetSelectionBoxPane)initiatorTab.targetsPane.getComponent(i);
        TargetComboBox tcbChild = ispb.targetComboBox;
        
        if (!addBackNone) {
          tcbChild.addItem(addMeBack);
        }
        if (!removeNone) {
          tcbChild.removeItem(removeMe);
        }
      }
    }

    /** sets fields of text boxes */
    private void setTextFieldsForTarget(String targetName) {
      // Matches by description, so when two targets share a description, the first one in
      // arrayTargets wins.
      for (int x=0; x < arrayTargets.length; x++) {
        if (arrayTargets[x].getDesc().equals(targetName)) {  
          targetDescTxt.setText(arrayTargets[x].getDesc());
          targetTCPTxt.setText(arrayTargets[x].getTCP());
          targetBootLunTxt.setText(arrayTargets[x].getBootLUN());
          targetSizeTxt.setText(arrayTargets[x].getSize());
          targetIQNTxt.setText(arrayTargets[x].getIQN());
          targetIPTxt.setText(arrayTargets[x].getIP());
          return;
        }
      }
      /* set empty as can't find named target */
      targetDescTxt.setText("");
      targetTCPTxt.setText("");
      targetBootLunTxt.setText("");
      targetSizeTxt.setText("");
      targetIQNTxt.setText("");
      targetIPTxt.setText("0.0.0.0");
    }

    /** getSelectedTarget returns the target object matching the selected name */
    public Target getSelectedTarget() {
      // Before any selection, selectedTargetName is null and equals(null) is false, so the result
      // is null; choosing NONE also gives null.
      for (int x=0; x < arrayTargets.length; x++) {
        if (arrayTargets[x].getDesc().equals(selectedTargetName)) {
          return arrayTargets[x];
        }
      }
      return null;
    }

    /** returns the retry count for initiator/target pair */
    public String getRetry() {
      return (this.targetRetryTxt.getText());
    }

    /**
     * Without a timeout pane, 8 is returned as the value that getInitiator stores for this slot.
     */
    public byte getTimeout() {
      if (timeoutPane != null) {
        return (this.timeoutPane.getTimeout());
      }
      return 8;
    }

    /**
     * A row of five grouped radio buttons that keeps the chosen timeout encoding in timeoutValue,
     * either from a user click or from setTimeout.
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
      /**
       * Holds a ParameterBlock TIMEOUTVALUE constant; it is 0 until a button is clicked or
       * setTimeout accepts a value.
       */
      private byte timeoutValue;

      private final TargetSelectionBoxPane targetSelectionBoxPane;

      public TimeoutPane(TargetSelectionBoxPane t) {
        targetSelectionBoxPane = t;
        timeout100ButtonActionCommand = "timeout 100";
        timeout200ButtonActionCommand = "timeout 200";
        timeout500ButtonActionCommand = "timeout 500";
        timeout2000ButtonActionCommand = "timeout 2000";
        timeout20000ButtonActionCommand = "timeout 20000";

        setLayout(new GridLayout(1,0));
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

        // The ButtonGroup keeps at most one of the five timeouts selected.
        timeoutButtons = new ButtonGroup();
        timeoutButtons.add(timeout100Button);
        timeoutButtons.add(timeout200Button);
        timeoutButtons.add(timeout500Button);
        timeoutButtons.add(timeout2000Button);
        timeoutButtons.add(timeout20000Button);

        add(timeoutLbl);
        add(timeout100Button);
        add(timeout200Button);
        add(timeout500Button);
        add(timeout2000Button);
        add(timeout20000Button);
      }

      /**
       * Maps the clicked button's action command to its ParameterBlock encoding; any other command
       * leaves timeoutValue unchanged.
       */
      public void actionPerformed(ActionEvent e) {
        if (timeout100ButtonActionCommand.equals(e.getActionCommand())) {
          timeoutValue = ParameterBlock.TIMEOUTVALUE100;
        } else if (timeout200ButtonActionCommand.equals(e.getActionCommand())) {
          timeoutValue = ParameterBlock.TIMEOUTVALUE200;
        } else if (timeout500ButtonActionCommand.equals(e.getActionCommand())) {
          timeoutValue = ParameterBlock.TIMEOUTVALUE500;
        } else if (timeout2000ButtonActionCommand.equals(e.getActionCommand())) {
          timeoutValue = ParameterBlock.TIMEOUTVALUE2000;
        } else if (timeout20000ButtonActionCommand.equals(e.getActionCommand())) {
          timeoutValue = ParameterBlock.TIMEOUTVALUE20000;
        }
      }

      /**
       * Returns false and changes nothing when t matches none of the five encodings.
       */
      public boolean setTimeout(byte t) {
        if (t == ParameterBlock.TIMEOUTVALUE100) {
          timeout100Button.setSelected(true);
        } else if (t == ParameterBlock.TIMEOUTVALUE200) {
          timeout200Button.setSelected(true);
        } else if (t == ParameterBlock.TIMEOUTVALUE500) {
          timeout500Button.setSelected(true);
        } else if (t == ParameterBlock.TIMEOUTVALUE2000) {
          timeout2000Button.setSelected(true);
        } else if (t == ParameterBlock.TIMEOUTVALUE20000) {
          timeout20000Button.setSelected(true);
        } else {
          System.out.println("TimeoutPane.setTimeout: invalid encoding");
          return false;
        }
        // setSelected does not fire an ActionEvent, so actionPerformed will not run here, and the
        // value has to be stored directly.
        this.timeoutValue = t;
        return true;
      }

      public byte getTimeout() {
        return this.timeoutValue;
      }

    }

  }
  


  /***********************************************************************
   builds the initiator tab including all the target panels
   initiatorPane - subPanel containing desc & ip
   initiatorPaneAll - panel containing initiatorPane and the port buttons pane
   targetsPane - panel containing one target selection box pane per target
   */
  public InitiatorTab(Initiator thisInit, Target[] arrayTargets, wizardDataBase dataBase) {
    // Prints the banner only for the first instance, because printversion is static.
    if (printversion) {
      System.out.println(FILENAME + " " + CHECKIN);
      printversion = false;
    }
    
    this.thisInit = thisInit;
    this.arrayTargets = arrayTargets;
    this.dataBase = dataBase;

    int staticDynamicMode = this.thisInit.getStaticDynamicMode();
    // Mode 0 leaves the combo boxes non-editable, and getInitiator then leaves the initiator's
    // target IDs unchanged.
    boolean targetsEditable = (staticDynamicMode != 0);
    
    descLbl = new JLabel("Description");
    ipLbl = new JLabel("IP Address");

    descTxt = new JTextField(22);
    descTxt.setMaximumSize(new Dimension(100, 25));
    descTxt.setDocument(new MaxLength(22));
    descTxt.setEditable(false);
    descTxt.setText(thisInit.getDesc());
    
    ipTxt = new IPTextField("Initiator");
    ipTxt.setText("0.0.0.0");
    ipTxt.setEditable(false);
    ipTxt.setText(thisInit.getIP());

    initiatorLabelsPane = new JPanel();
    initiatorLabelsPane.setLayout(new GridLayout(0, 1));
    initiatorLabelsPane.add(descLbl);
    initiatorLabelsPane.add(ipLbl);

    initiatorDataPane = new JPanel();
    initiatorDataPane.setLayout(new GridLayout(0, 1));
    initiatorDataPane.add(descTxt);
    initiatorDataPane.add(ipTxt);
    
    initiatorPane = new JPanel();
    initiatorPane.setLayout(new BoxLayout(initiatorPane, BoxLayout.X_AXIS ));
    initiatorPane.add(initiatorLabelsPane);
    initiatorPane.add(initiatorDataPane);

    initiatorPanePortButtons = new JPanel();
    initiatorPanePortButtons.setLayout(new GridLayout(1, 0));
    initiatorPanePortButtons.setLayout(new BoxLayout(initiatorPanePortButtons,
                                                     BoxLayout.X_AXIS ));


    /* combine the initiator pane and the port buttons pane ... */
    initiatorPaneAll = new JPanel();
    initiatorPaneAll.setLayout(new GridLayout(0, 1));
    initiatorPaneAll.setLayout(new BoxLayout(initiatorPaneAll, BoxLayout.Y_AXIS ));
    initiatorPaneAll.add(initiatorPane);
    initiatorPaneAll.add(initiatorPanePortButtons);
    initiatorPaneAll.setBorder(new TitledBorder("Initiator"));

    // The array has exactly one slot pane for each target the initiator can hold.
    arrayTargetSelectionBoxPane  = new TargetSelectionBoxPane[ Initiator.getMaxTargets()];

    targetsPane = new JPanel();
    targetsPane.setLayout(new BoxLayout(targetsPane, BoxLayout.Y_AXIS));

    for (int targetIndex = 0;
         targetIndex < Initiator.getMaxTargets();
       targetIndex ++) {
      // Each slot's stored ID is resolved through the database, so the combo box can start on that
      // target's description.
      String targetID = this.thisInit.getTargetID(targetIndex);
      Target origInitsTarget = this.dataBase.getTargetByID(targetID);
      TargetSelectionBoxPane tsbp = new TargetSelectionBoxPane(this, 
                 this.arrayTargets, targetIndex, targetsEditable, origInitsTarget);
      // Every pane must be in targetsPane before the selection loop below runs; otherwise
      // makeTargetUnselectable would miss panes that were not yet added.
      targetsPane.add(tsbp);
      arrayTargetSelectionBoxPane[targetIndex] = tsbp;
    }


    /* above loop creates the target selection box pane - these are the
       "target 1", "target 2" etc gui panels
       below loop selects on each target selection pane the target
       the initiator currently has at that position
    */
    for (int i=0; i< Initiator.getMaxTargets(); ++i) {
      // Second pass: it finds the configured target whose ID equals the slot's ID and selects its
      // description, which fills the fields and removes that description from the other slots'
      // lists. Slots with no matching ID are left unselected.
      String targetID = this.thisInit.getTargetID(i);
      for (int x=0; x<this.arrayTargets.length; x++) {
        if(this.arrayTargets[x].getID().equals(targetID) ) {
          arrayTargetSelectionBoxPane[i].setSelectedTarget(this.arrayTargets[x].getDesc());
          break;
        }
      }
    }
    /* let's add initiator and targets panes all together ... */
    add(initiatorPaneAll);
    // The initiator section is placed above the per-slot target panes.
    add(targetsPane);

    // Links each initiator label to its field in both directions, so that assistive tools read
    // them as a pair.
    descLblRelationSet = descLbl.getAccessibleContext().getAccessibleRelationSet();
    descLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, descTxt));
    descTxtRelationSet = descTxt.getAccessibleContext().getAccessibleRelationSet();
    descTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, descLbl));
    ipLblRelationSet = ipLbl.getAccessibleContext().getAccessibleRelationSet();
    ipLblRelationSet.add(new AccessibleRelation(AccessibleRelation.LABEL_FOR, ipTxt));
    ipTxtRelationSet = ipTxt.getAccessibleContext().getAccessibleRelationSet();
    ipTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.LABELED_BY, ipLbl));
  }
  

  /** getInitiator returns the Initiator object updated from data entered
      in this panel.  If the first target is missing for an initiator used
      by a boot attempt then null is returned.
      */
  public Initiator getInitiator() {
    // The description and IP are written back first, so they are already changed even when this
    // method returns null.
    thisInit.setDesc(descTxt.getText());
    thisInit.setIP(ipTxt.getText());

    for(int x=0; x < Initiator.getMaxTargets(); x++) {
      Target initsTarget = arrayTargetSelectionBoxPane[x].getSelectedTarget();
      // Target IDs are written back only when the mode is not 0, which is the same rule that made
      // the combo boxes editable.
      if (thisInit.getStaticDynamicMode() != 0) {
        // after each iteration thisInit is modified ...
        if (x==0 && initsTarget == null) {
          // This check runs only when slot 0 has no target. Every server's boot attempts are
          // scanned for this initiator's ID, and null attempts or null initiator IDs are skipped.
          Server[] servers = this.dataBase.getServers();
          for (int y=0; y < servers.length; y++) {
            for (int z=0; z < Server.getMaxBootAttempts(); z++) {
              BootAttempt bootAttempt = servers[y].getBootAttempt(z);
              if (bootAttempt != null) {
                String iid = bootAttempt.getInitiatorID();
                if (iid != null) {
                  if (iid.equals(thisInit.getID())) {
                    // warn, don't allow this
                    new MsgDialogBox("Initiator " + thisInit.getDesc() + " Missing First Target.");
                    // Returning null aborts the update, so the caller must treat null as "not
                    // saved"; the slots have not been written at this point.
                    return null;
                  }
                }
              }
            }
          }
        }
        // initsTarget can be null here for slots after the first, or for slot 0 of an initiator
        // that no boot attempt uses.
        thisInit.setTargetID(initsTarget, x);
      }
      String retry = arrayTargetSelectionBoxPane[x].getRetry();
      try { 
        // Caps the retry count at 15 and turns anything that is not an integer into 15; for
        // example, "20" becomes "15", "" becomes "15", and "7" stays "7".
        if ((new Integer(retry)).intValue() > 15) {
          retry = "15";
        }
      } catch(Exception e) {
        retry = "15";
      }
      thisInit.setRetry(retry, x);
      // Stores the slot's encoded timeout, or 8 when the slot has no timeout pane.
      thisInit.setTimeout(arrayTargetSelectionBoxPane[x].getTimeout(), x);
    }
    return thisInit;
  }

  /**
   * Copies the elements into a new String[]; any element that is not a String throws
   * ClassCastException.
   */
  public String[] toStringArray(Object[] o) {
    String[] returnArray = new String[o.length];
    for (int i = 0; i < o.length; i++) {
      returnArray[i] = (String)o[i];
    }
    return returnArray;
  }

}
