/*
 * Lets the user build and edit a list of blades, each with a description, type, serial, slot and a
 * fixed number of boot attempts, and hands that list back to the wizard database. setDataBase
 * loads the database's blades into bladesToCreate and a parallel list model of descriptions.
 * Clicking a listed blade loads it into the form, and Add/Update either appends a new Blade or
 * replaces the one with the same description. Each BootAttemptPane edits one attempt and fills its
 * choosers from the page's shared bladeCapability field. Scan Blade takes capability cached in the
 * database for the same slot, or starts a ReadBladeCapability thread that logs in, uploads the
 * capability and posts it back on the event thread; getDataBase writes the list back.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Blade;
import com.ibm.iSCSIWiz.bladeobj.BootAttempt;
import com.ibm.iSCSIWiz.bladeobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.bladeobj.Initiator;
import com.ibm.iSCSIWiz.scan.BladeCenterScan;
import com.ibm.iSCSIWiz.utils.MaxLength;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.NumericTextField;
import com.ibm.iSCSIWiz.utils.PFA;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Wizard page that registers itself as action and key listener on its own buttons, so mouse clicks
 * and the Enter key reach the same add, clear, remove and scan routines. The blade list shows
 * descriptions only. bladesToCreate holds the Blade objects in the same order, and each add or
 * remove touches both at one index, so a list position also indexes the Blade.
 */
public class BladeCreationFrame extends IscsiWizardBaseLayoutPanel
  implements ItemListener, ActionListener, KeyListener {

  /**
   * Printed together with CHECKIN to standard output by the first initialize call of any instance.
   */
  private static String FILENAME
      = "com/ibm/iSCSIWiz/initiatorwizard/BladeCreationFrame.java, iscsi_config, iscsi_cfg_beta";
  private static String CHECKIN
      = "06/12/26 02:56:52";
  /**
   * Static flag cleared after the first print, so the identification line appears once per class
   * load rather than once per page.
   */
  private static boolean printversion = true;

  // labels for the blade properties
  private JLabel descLbl;
  /**
   * Each label and its text field get paired LABEL_FOR and LABELED_BY relations at the end of
   * initialize; the sets are kept as fields but written only there.
   */
  AccessibleRelationSet descLblRelationSet;
  private JLabel serialLbl;
  AccessibleRelationSet serialLblRelationSet;
  private JLabel typeLbl;
  AccessibleRelationSet typeLblRelationSet;
  private JLabel slotLbl;
  AccessibleRelationSet slotLblRelationSet;

  /**
   * The description is the key of a blade on this page. The list shows it, getIndexOf finds blades
   * by it, addBtnAction chooses update over add when it is already listed, and setDataBase skips a
   * second blade with the same text.
   */
  JTextField descTxt;
  AccessibleRelationSet descTxtRelationSet;
  JTextField serialTxt;
  AccessibleRelationSet serialTxtRelationSet;
  JTextField typeTxt;
  AccessibleRelationSet typeTxtRelationSet;
  /**
   * The slot text must parse to an integer from 1 to dataBase.getMaxBlades() in validateInput and
   * scanBlade. The cache lookup and the scan thread compare it as a string with Blade.getSlot(),
   * so the exact text matters: "3" does not equal "03".
   */
  NumericTextField slotTxt;
  AccessibleRelationSet slotTxtRelationSet;

  /**
   * Holds description strings only; position i corresponds to bladesToCreate.get(i). Selection is
   * limited to one entry by the instance initializer where it is created.
   */
  JList bladeList;
  private DefaultListModel listModelBlade;
  private JScrollPane bladeScrollPane;

  /**
   * Built only inside getV1_v2Panel. Its action command reaches actionPerformed, where the
   * matching branch takes no action.
   */
  private JCheckBox v1CheckBox;
  private String enableV1CheckBoxActionCommand
      = "forceV1";

  private JButton clearBladeBtn;
  /**
   * These action commands identify the button in both actionPerformed and keyPressed, so each
   * button's command and the string compared there must stay equal.
   */
  private static String clearBtnActionCommand
      = "clear";
  private JButton addBladeBtn;
  private static String addBtnActionCommand
      = "add";
  private JButton removeBladeBtn;
  private static String removeBtnActionCommand
      = "remove";
  private JButton scanBladeBtn;
  private static String scanBtnActionCommand
      = "scan";

  private JPanel propertiesPane;
  private JPanel propertiesPaneLeft;
  private JPanel propertiesPaneRight;

  private JPanel propertiesPaneAll;  // container for all of the blade attempts
  /**
   * One pane per boot attempt, indexed by attempt number from 0 to Blade.getMaxBootAttempts()-1.
   * The click listener, clearBtnAction and setTempBlade all walk it with the same index they pass
   * to Blade.getBootAttempt.
   */
  BootAttemptPane arrayBootAttemptPanes[];
  /**
   * Row panels that each hold two attempt panes; the array length is the number of attempts
   * divided by two, rounded up.
   */
  private JPanel propertiesPaneBootAttempts[];

  private JPanel bladeListPane;
  private JPanel bladeCreationPaneRight;
  private JPanel bladeCreationPaneLeft;

  ArrayList bladesToCreate; // list of Blade objects to be created/updated
  /**
   * Assigned only in setDataBase. validateInput, scanBlade, the scan thread and the
   * BootAttemptPane methods (through owner.dataBase) read it, so setDataBase must run before the
   * page handles input.
   */
  private wizardDataBase dataBase;  // wizard data

  private JPanel bladeButtonPanel = null;
  private JPanel jPanelSpacer = null;
  private JPanel v1_v2Panel = null;

  /**
   * Capability info shared by all attempt panes; it decides what their port, slot/PFA and MAC
   * choosers list. It is replaced by a cache hit in scanBlade, by the scan thread's event-thread
   * task, and when a clicked blade carries non-empty info of its own; otherwise the previous value
   * stays. setTempBlade copies it into new or updated blades when non-empty.
   */
  CapabilitiesInfo bladeCapability;

  /**
   * Builds the whole page; dataBase is still null until setDataBase is called.
   */
  public BladeCreationFrame() {
    initialize();
  }

  /**
   * Builds widgets top-down: the info text, the four property fields, the buttons, the rows of
   * attempt panes, and the blade list with its click listener. The panels are then handed to the
   * inherited base-layout setters and shown, and the accessibility relations are linked last.
   */
  private void initialize() {
    String infoMsg1;

    if (printversion) {
      System.out.println(FILENAME + " " + CHECKIN);
      printversion = false;
    }

    infoMsg1 = "Use the Add/Update button after changing data about the "
        + "listed Blades. Initiators and Targets entered on earlier "
        + "pages only can be used.\n";

    JPanel additionalInfoPanel = new JPanel();
    additionalInfoPanel.setPreferredSize(new Dimension(150, 220));

    // Read-only, transparent and word-wrapped, so the text reads like a label inside the 150x220
    // side panel.
    JTextArea infoTextArea = new JTextArea(infoMsg1);
    infoTextArea.setPreferredSize(new Dimension(130, 200));
    infoTextArea.setOpaque(false);
    infoTextArea.setLineWrap(true);
    infoTextArea.setWrapStyleWord(true);
    infoTextArea.setEditable(false);
    infoTextArea.setFont(new Font("Dialog", Font.PLAIN, 12));

    additionalInfoPanel.add(infoTextArea);

    // Initialize Label strings and text input areas
    descLbl = new JLabel("Description");
    typeLbl = new JLabel("Blade Type");
    serialLbl = new JLabel("Serial# ");
    slotLbl = new JLabel("Slot# ");

    // setColumns(32) further down overrides the 22 columns passed to this constructor; only the
    // MaxLength document keeps the 22.
    descTxt = new JTextField(22);
    descTxt.setMaximumSize(new Dimension(100, 10));
    descTxt.setDocument(new MaxLength(22));
    descTxt.setColumns(32);

    typeTxt = new JTextField(7);
    typeTxt.setMaximumSize(new Dimension(100, 10));
    typeTxt.setDocument(new MaxLength(7));

    serialTxt = new JTextField(11);
    serialTxt.setMaximumSize(new Dimension(100, 10));
    serialTxt.setDocument(new MaxLength(11));

    // The numeric range of the slot is checked later, in validateInput and scanBlade, not by this
    // field.
    slotTxt = new NumericTextField(2);
    slotTxt.setMaximumSize(new Dimension(100, 10));
    slotTxt.setDocument(new MaxLength(2));

    // Initialize buttons - Text, mnemonics, listeners etc
    clearBladeBtn = new JButton("Clear form");
    clearBladeBtn.setToolTipText("Use the reset the Blade form fields");
    clearBladeBtn.setMnemonic(KeyEvent.VK_C);
    clearBladeBtn.addActionListener(this);
    clearBladeBtn.setActionCommand(clearBtnActionCommand);
    // Registering the page as key listener lets Enter on a focused button run the same routine as
    // a click, through keyPressed.
    clearBladeBtn.addKeyListener(this);

    // Paints the button blue while the mouse is held. On release, a throwaway JButton supplies the
    // look-and-feel's default background to restore.
    clearBladeBtn.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        clearBladeBtn.setBackground(Color.blue);
      }

      public void mouseReleased(MouseEvent e) {
        clearBladeBtn.setBackground(new JButton().getBackground());
      }
    });

    addBladeBtn = new JButton("Add/Update");
    addBladeBtn.setToolTipText("Use to apply changes to the selected Blade");
    addBladeBtn.setMnemonic(KeyEvent.VK_A);
    addBladeBtn.addActionListener(this);
    addBladeBtn.setActionCommand(addBtnActionCommand);
    addBladeBtn.addKeyListener(this);

    addBladeBtn.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        addBladeBtn.setBackground(Color.blue);
      }

      public void mouseReleased(MouseEvent e) {
        addBladeBtn.setBackground(new JButton().getBackground());
      }
    });

    removeBladeBtn = new JButton("Remove");
    removeBladeBtn.setToolTipText("Use to remove the selected Blade");
    removeBladeBtn.setMnemonic(KeyEvent.VK_R);
    removeBladeBtn.addActionListener(this);
    removeBladeBtn.setActionCommand(removeBtnActionCommand);
    removeBladeBtn.addKeyListener(this);

    removeBladeBtn.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        removeBladeBtn.setBackground(Color.blue);
      }

      public void mouseReleased(MouseEvent e) {
        removeBladeBtn.setBackground(new JButton().getBackground());
      }
    });

    scanBladeBtn = new JButton("Scan Blade");
    scanBladeBtn.setToolTipText(
        "Use to scan the capability information from the selected Blade");

    scanBladeBtn.setMnemonic(KeyEvent.VK_S);
    scanBladeBtn.addActionListener(this);

    // Unlike the other three buttons, this one gets no press-highlight mouse listener.
    scanBladeBtn.setActionCommand(scanBtnActionCommand);
    scanBladeBtn.addKeyListener(this);

    // Labels go in a one-column grid on the left and fields in a matching grid on the right, so
    // each label lines up with the field added at the same position; the two add orders must stay
    // the same.
    propertiesPaneLeft = new JPanel();
    propertiesPaneLeft.setLayout(new GridLayout(0, 1));
    propertiesPaneLeft.add(descLbl);
    propertiesPaneLeft.add(typeLbl);
    propertiesPaneLeft.add(serialLbl);
    propertiesPaneLeft.add(slotLbl);

    // Right Rectangle properties ...
    propertiesPaneRight = new JPanel();
    propertiesPaneRight.setLayout(new GridLayout(0, 1));
    propertiesPaneRight.add(descTxt);
    propertiesPaneRight.add(typeTxt);
    propertiesPaneRight.add(serialTxt);
    propertiesPaneRight.add(slotTxt);

    // Add the left and right properties
    propertiesPane = new JPanel();
    propertiesPane.setLayout(new BoxLayout(propertiesPane, BoxLayout.X_AXIS));
    propertiesPane.add(propertiesPaneLeft);
    propertiesPane.add(propertiesPaneRight);

    propertiesPaneAll = new JPanel();
    propertiesPaneAll.setLayout(new BoxLayout(propertiesPaneAll,
        BoxLayout.Y_AXIS));
    propertiesPaneAll.add(propertiesPane);

    // Create one attempt panel per boot attempt
    // and add them to the content pane (2 panels per row)
    propertiesPaneBootAttempts = new JPanel[(Blade.getMaxBootAttempts() / 2) +
        (Blade.getMaxBootAttempts() % 2)];
    arrayBootAttemptPanes = new BootAttemptPane[Blade.getMaxBootAttempts()];
    // An even index opens a new row, and an odd index adds the now-full row to propertiesPaneAll.
    // With 4 attempts: 0 opens row 0, 1 adds it, 2 opens row 1, and 3 adds it.
    for (int idx = 0; idx < Blade.getMaxBootAttempts(); idx++) {
      if ((idx % 2) == 0) {
        // start a new row of panels
        propertiesPaneBootAttempts[idx / 2] = new JPanel();
        propertiesPaneBootAttempts[idx / 2].setLayout(new GridLayout(1,
            0));
      }
      // Each pane gets this page as owner, for shared capability and database access, and its
      // zero-based attempt number.
      arrayBootAttemptPanes[idx] = new BootAttemptPane(this, idx);
      propertiesPaneBootAttempts[idx / 2].add(arrayBootAttemptPanes[idx]);

      // if maxboot attempts is odd, this last pane wil not be added properly
      if ((idx % 2) == 1) {
        propertiesPaneAll.add(propertiesPaneBootAttempts[idx / 2]);
      }
    }

    propertiesPaneAll.setBorder(BorderFactory.createTitledBorder(null,
        "Blade Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
        new Font("Dialog", Font.BOLD, 12), Color.black));

    // Filled by setDataBase and addBlade; its order must match listModelBlade.
    bladesToCreate = new ArrayList();

    // Create and initialize the list for Blades
    bladeListPane = new JPanel();

    listModelBlade = new DefaultListModel();
    // An instance initializer in an anonymous subclass sets single selection, so getSelectedValue
    // names the one blade that the click listener loads and removeBlade deletes.
    bladeList = new JList(listModelBlade) {
      {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }
    };
    bladeScrollPane = new JScrollPane(bladeList);

    bladeScrollPane.setPreferredSize(new Dimension(130, 185));
    bladeListPane.add(bladeScrollPane, java.awt.BorderLayout.CENTER);

    // add listener for when single blade is selected
    bladeList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Remove is disabled on every click and re-enabled only after the clicked description
        // resolves to a listed blade.
        removeBladeBtn.setEnabled(false);

        // Only the first event of a click sequence loads the blade. The form is emptied first, so
        // no field from the previous blade survives a partial load.
        if (e.getClickCount() == 1) {
          if (!bladeList.isSelectionEmpty()) {
            // reset the form before loading the selected blade
            descTxt.setText("");
            typeTxt.setText("");
            serialTxt.setText("");
            slotTxt.setText("");

            for (int idx = 0; idx < Blade.getMaxBootAttempts(); idx++) {
              arrayBootAttemptPanes[idx].clearInputs();
            }

            // load the selected blade into the form
            int index = getIndexOf(bladeList.getSelectedValue().toString());

            if ((index >= 0)) {
              // use the listed blade's own capability when it has one
              CapabilitiesInfo listedCap = ((Blade) (bladesToCreate.get(index))).getCapabilitiesInfo();
              if ((listedCap != null) && (listedCap.getCapabilityInfoLen() != 0)) {
                bladeCapability = listedCap;
              }
              descTxt.setText(((Blade)
                               (bladesToCreate.get(index))).getDesc());

              removeBladeBtn.setEnabled(true);

              typeTxt.setText( ( (Blade) (bladesToCreate.get(index))).
                              getType());
              serialTxt.setText( ( (Blade)
                                  (bladesToCreate.get(index))).getSerial());
              slotTxt.setText(((Blade) (bladesToCreate.get(index)))
                              .getSlot());

              // Attempt idx of the blade fills pane idx. setSelectedValues returns false on a null
              // attempt and leaves that pane in its cleared state.
              for (int idx = 0; idx < Blade.getMaxBootAttempts(); idx++) {
                BootAttempt temp = ( (Blade) (bladesToCreate.get(index)))
                    .getBootAttempt(idx);
                arrayBootAttemptPanes[idx].setSelectedValues(temp);

              }
            }
          }
        }
      }
    });

    // Put the blade list and the Remove button on left panel
    bladeCreationPaneLeft = new JPanel();
    bladeCreationPaneLeft.setLayout(new BoxLayout(bladeCreationPaneLeft,
        BoxLayout.Y_AXIS));
    bladeCreationPaneLeft.setSize(new Dimension(130, 275));
    bladeCreationPaneLeft.add(bladeListPane);
    bladeCreationPaneLeft.setToolTipText("All known Blades will be listed");
    bladeCreationPaneLeft.add(removeBladeBtn);

    // Equal minimum, maximum and preferred sizes keep the list column at 150x275 whatever space
    // the surrounding layout offers.
    Dimension d = new Dimension(150, 275);
    bladeCreationPaneLeft.setMinimumSize(d);
    bladeCreationPaneLeft.setMaximumSize(d);
    bladeCreationPaneLeft.setPreferredSize(d);

    // Put the properties and buttons on right panel
    bladeCreationPaneRight = new JPanel();
    bladeCreationPaneRight.setLayout(new BoxLayout(bladeCreationPaneRight,
        BoxLayout.Y_AXIS));

    bladeCreationPaneRight.add(propertiesPaneAll);

    bladeButtonPanel = new JPanel();
    bladeButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    bladeButtonPanel.add(addBladeBtn);
    bladeButtonPanel.add(clearBladeBtn);
    bladeButtonPanel.add(scanBladeBtn);
    bladeCreationPaneRight.add(bladeButtonPanel);
    bladeCreationPaneRight.add(getJPanelSpacer());

    setBaseMainPanel(bladeCreationPaneRight);
    setBaseObjectListPanel(bladeCreationPaneLeft);
    setBaseLIST_TITLE("Known Blades");
    setBaseAdditionalInfoPanel(additionalInfoPanel);
    setBaseADDINFO_TITLE("Blade Page Info");
    showPage();

    // Label-to-field relations are added in both directions, LABEL_FOR on the label and LABELED_BY
    // on the field, so assistive tools can move between the pair from either side.
    descLblRelationSet = descLbl.getAccessibleContext().getAccessibleRelationSet();
    descLblRelationSet.add(new AccessibleRelation(AccessibleRelation.
        LABEL_FOR, descTxt));
    descTxtRelationSet = descTxt.getAccessibleContext().getAccessibleRelationSet();
    descTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.
        LABELED_BY, descLbl));

    serialLblRelationSet = serialLbl.getAccessibleContext().
        getAccessibleRelationSet();
    serialLblRelationSet.add(new AccessibleRelation(AccessibleRelation.
        LABEL_FOR, serialTxt));
    serialTxtRelationSet = serialTxt.getAccessibleContext().
        getAccessibleRelationSet();
    serialTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.
        LABELED_BY, serialLbl));

    typeLblRelationSet = typeLbl.getAccessibleContext().getAccessibleRelationSet();
    typeLblRelationSet.add(new AccessibleRelation(AccessibleRelation.
        LABEL_FOR, typeTxt));
    typeTxtRelationSet = typeTxt.getAccessibleContext().getAccessibleRelationSet();
    typeTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.
        LABELED_BY, typeLbl));

    slotLblRelationSet = slotLbl.getAccessibleContext().getAccessibleRelationSet();
    slotLblRelationSet.add(new AccessibleRelation(AccessibleRelation.
        LABEL_FOR, slotTxt));
    slotTxtRelationSet = slotTxt.getAccessibleContext().getAccessibleRelationSet();
    slotTxtRelationSet.add(new AccessibleRelation(AccessibleRelation.
        LABELED_BY, slotLbl));

  }

  /**
   * Dispatches by action command. The commands are distinct strings, so at most one routine runs
   * per event; the v1 checkbox command is matched but leads to no routine.
   */
  public void actionPerformed(ActionEvent evt) {
    if (addBtnActionCommand.equals(evt.getActionCommand())) {
      addBtnAction();
    }
    else if (clearBtnActionCommand.equals(evt.getActionCommand())) {
      clearBtnAction();
    }
    else if (removeBtnActionCommand.equals(evt.getActionCommand())) {
      removeBlade();
    }
    else if (enableV1CheckBoxActionCommand.equals(evt.getActionCommand())) {
      // the IQN compatibility checkbox triggers no action
    }
    else if (scanBtnActionCommand.equals(evt.getActionCommand())) {
      scanBlade();
    }

  }

  /**
   * Only Enter is handled. The cast to JButton holds because this listener is registered only on
   * the four buttons built in initialize, and the same command strings pick the routine as in
   * actionPerformed.
   */
  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      JButton button = (JButton) ke.getSource();
      if (addBtnActionCommand.equals(button.getActionCommand())) {
        addBtnAction();
      }
      else if (clearBtnActionCommand.equals(button.getActionCommand())) {
        clearBtnAction();
      }
      else if (removeBtnActionCommand.equals(button.getActionCommand())) {
        removeBlade();
      }
      else if (scanBtnActionCommand.equals(button.getActionCommand())) {
        scanBlade();
      }
    }
  }

  public void keyTyped(KeyEvent ke) {}

  public void keyReleased(KeyEvent ke) {}

  /**
   * An already-listed description means update; anything else means add. Renaming a listed blade
   * therefore adds a new one: with "A" listed, loading it, changing the text to "B" and pressing
   * Add/Update appends "B" and leaves "A" as it was.
   */
  void addBtnAction() {
    if (listModelBlade.contains(descTxt.getText())) {
      // existing blade must be updated
      updateBlade(getIndexOf(descTxt.getText()));
    }
    else {
      addBlade();
    }
  } // end addBtnAction


  /**
   * Clears the content panel.
   */
  final void clearBtnAction() {
    // Only the form is reset; the list, its selection and bladeCapability stay as they are. Each
    // pane's clearInputs reads initiators from dataBase, so this needs setDataBase to have run.
    descTxt.setText("");
    typeTxt.setText("");
    serialTxt.setText("");
    slotTxt.setText("");

    for (int idx = 0; idx < Blade.getMaxBootAttempts(); idx++) {
      arrayBootAttemptPanes[idx].clearInputs();
    }
  }

  /**
   * Reads the event source and returns without acting on it.
   */
  public void itemStateChanged(ItemEvent ie) {
    Object source = ie.getItemSelectable();

  } // end item state changed


  /**
   * Stops at the first failed check and shows one dialog for it. The slot must parse and lie in
   * 1..dataBase.getMaxBlades(): an empty field makes new Integer throw and gives "Invalid Slot
   * Number", while "0" parses and gives "Slot Number out of Range". The attempt panes are then
   * checked in order, each showing its own message.
   */
  private boolean validateInput() {
    // check if there's enough data to add this blade
    if (descTxt.getText().length() == 0) {
      new MsgDialogBox("Missing Blade Description.");
      return false;
    }

    try {
      Integer reply = new Integer(slotTxt.getText());
      if ( (reply.intValue() < 1) ||
          (reply.intValue() > dataBase.getMaxBlades())) {
        new MsgDialogBox("Slot Number out of Range.");
        return false;
      }
    }
    catch (Exception e) {
      new MsgDialogBox("Invalid Slot Number.");
      return false;

    }

    for (int idx = 0; idx < Blade.getMaxBootAttempts(); idx++) {
      if (!arrayBootAttemptPanes[idx].validateInput()) {
        return false;
      }
    }

    return true;
  } // end "validateInput"


  /**
   * Builds a new Blade rather than editing the listed one, so updateBlade swaps the whole object.
   * Capability is attached only when non-empty; otherwise the new Blade keeps its default.
   */
  private Blade setTempBlade() {
    // Construct the Blade based on the input values

    Blade temp = new Blade();

    // Blade name .. type, serial#, slot, description
    temp.setDesc(descTxt.getText());
    temp.setType(typeTxt.getText());
    temp.setSerial(serialTxt.getText());
    temp.setSlot(slotTxt.getText());

    if ( (bladeCapability != null) &&
        (bladeCapability.getCapabilityInfoLen() != 0)) {
      temp.setCapabilitiesInfo(bladeCapability);
    }

    // String concatenation turns the int 2 into the text "2", so each blade built here gets that
    // NVS version.
    temp.setNVS_VERSION( ( (2)) + "");

    // Boot attempts
    for (int idx = 0; idx < Blade.getMaxBootAttempts(); idx++) {
      // Each pane writes into the new blade's own attempt at the same index and returns that
      // object, which is stored back. A disabled or invalid pane leaves the attempt mostly as the
      // new Blade created it.
      temp.setBootAttempt(arrayBootAttemptPanes[idx].
                          getSelectedValues(temp.getBootAttempt(idx)), idx);
    }

    return temp;
  }

  //----------------
  // Action routines
  // Add Blade, Update Blade, & Remove Blade
  //----------------

  private void scanBlade() {
    // Checks the slot text the way validateInput does, then either takes cached capability or
    // starts a scan. A cache hit only sets bladeCapability; the panes draw on it when a pane event
    // or a loaded blade next rebuilds their choosers.
    try {
      // Get the slot #
      Integer usr_slot_number = new Integer(slotTxt.getText());

      if ( (usr_slot_number.intValue() < 1) ||
          (usr_slot_number.intValue() > dataBase.getMaxBlades())) {
        new MsgDialogBox(
            "Slot number out of range, scan blade failed.");
        return;
      }
    }
    catch (Exception e) {
      new MsgDialogBox("Invalid slot number, scan blade failed.");
      return;
    }

    boolean readBladeCap = false;

    // read blades from the database (cached)
    Blade[] myBlades = dataBase.getBlades();

    // Scan only when no blade for this slot in the database already has non-empty capability info.
    // Otherwise the scan is skipped without a message and that blade's capability is taken.
    if ( (myBlades == null) || (myBlades.length == 0)) {
      readBladeCap = true;
    }
    else {
      // only scan if no blade in this slot already has capability info
      boolean capFound = false;

      // The first database blade with the same slot text and non-empty capability wins, and the
      // loop stops there.
      for (int i = 0; i < myBlades.length; i++) {
        CapabilitiesInfo cachedCap = myBlades[i].getCapabilitiesInfo();
        if (myBlades[i].getSlot().equals(slotTxt.getText()) &&
            (cachedCap != null) && (cachedCap.getCapabilityInfoLen() != 0)) {
          capFound = true;
          bladeCapability = cachedCap;
          break;
        }
      }

      if (!capFound) {
        readBladeCap = true;
      }
    }

    if (readBladeCap == true) {
      // Login and upload run on a separate thread so the event thread stays free. That thread
      // posts its result back with SwingUtilities.invokeLater.
      new Thread(new ReadBladeCapability()).start();
    }

    return;
  }

  /**
   * Appending to bladesToCreate and listModelBlade together keeps their indexes aligned. The new
   * entry is not selected.
   */
  private void addBlade() {
    if (validateInput() == false) {
      return;
    }

    Blade lastBlade = setTempBlade();

    bladesToCreate.add(lastBlade);
    listModelBlade.addElement(descTxt.getText());

  } // end addBlade

  final void removeBlade() {

    // The selected description is resolved to an index, and the same index is removed from the
    // Blade list and the list model so the two stay aligned.
    Object selectedValue = bladeList.getSelectedValue();

    if (selectedValue == null) {
      // nothing selected, nothing to remove...
      return;
    }
    int removeIndex = getIndexOf(selectedValue.toString());
    bladesToCreate.remove(removeIndex);
    listModelBlade.remove(removeIndex);
  }

  private void removeAllBlades() {
    // remove existing list
    int max = bladesToCreate.size();
    int i;
    for (i = 0; i < max; i++) {
      bladesToCreate.remove(0);
      listModelBlade.remove(0);
    }
  }

  private void updateBlade(int index) {
    // Reached from addBtnAction only when the description is already listed, so the list model
    // entry needs no change. Validation runs before the index check, so a failing form shows its
    // dialog either way.
    if (validateInput() == false) {
      return;
    }

    if (index < 0) {
      return;
    }

    Blade temp = setTempBlade();
    // replace in place so the list stays aligned with the list model
    bladesToCreate.set(index, temp);

  } // end updateBlade


  /**
   * Gets the index of a particular blade based on the description string
   *
   * @param bladeDesc the blade description
   * @return the index, or -1 if no blade matches
   */
  final int getIndexOf(String bladeDesc) {

    // Linear scan in which the first match wins. Within this page's entry paths descriptions stay
    // unique, so it is the only match. A miss also prints a message to standard output.
    int retVal = -1;

    for (int i = 0; i < bladesToCreate.size(); i++) {
      if ( ( (Blade) bladesToCreate.get(i)).getDesc().equals(bladeDesc)) {
        retVal = i;
        break;
      }
    }

    if (retVal == -1) {
      System.out.println("BladeCreationFrame.getIndexOf: Invalid Name.");
    }

    return retVal;
  }


  /**
   * Returns the blades, warning about any that are invalid or incomplete.
   *
   * @return Blade[]
   */
  private Blade[] getBlades() {

    // Returns every listed blade, including ones that fail validAndComplete. Those only trigger a
    // warning dialog, named by description or, when that is null, by list position.
    Blade[] retVal = new Blade[bladesToCreate.size()];

    for (int i = 0; i < bladesToCreate.size(); i++) {

      Blade temp = ( (Blade) bladesToCreate.get(i));

      if (temp.validAndComplete(dataBase) == false) {
        if (temp.getDesc() != null) {
          new MsgDialogBox("Blade " + temp.getDesc()
                           + " Invalid or Incomplete");
        }
        else {
          new MsgDialogBox("Blade " + i
                           + " Invalid or Incomplete");
        }

      }
      retVal[i] = temp;
    }

    return retVal;
  }


  public boolean setDataBase(wizardDataBase db) {
    // Replaces the list with the database's blades, skipping null entries and repeated
    // descriptions, so blades A, null, A, B load as A, B. dataBase is assigned first because the
    // closing clearBtnAction makes each pane read initiators from it. Always returns true.
    dataBase = db;

    Blade[] blade = dataBase.getBlades();

    removeAllBlades();

    if (blade != null) {
      for (int i = 0; (i < blade.length); i++) {
        // make sure none are null or already added (checking name only)
        if ( (blade[i] != null) &&
            (listModelBlade.contains(blade[i].getDesc()) == false)) {
          bladesToCreate.add(blade[i]);
          listModelBlade.addElement(blade[i].getDesc());
        }
      }
    }

    clearBtnAction();

    return true;
  }


  public wizardDataBase getDataBase() {
    // Marks the database valid and stores the current list back, so this is how edits leave the
    // page. Invalid blades produce warnings from getBlades but are stored anyway.
    dataBase.setValid();
    dataBase.setBlades(getBlades());

    return dataBase;
  }


  /**
   * Edits one boot attempt. Being static, it reaches the page's bladeCapability and dataBase
   * through the explicit owner reference. With Manually Input checked, the port and slot/PFA
   * choosers are editable free text and MAC is a disabled "None". Unchecked, they list "None"
   * followed by one entry per initiator from the capability info, in the same order. For
   * capability versions 1 and 2, selecting in one chooser then selects the matching entry in the
   * others.
   */
  static class BootAttemptPane
      extends JPanel
      implements ActionListener {

    // container for blade properties .
    private JPanel propertiesPane;
    private JPanel propertiesPaneUpLeft;
    private JPanel propertiesPaneUpRight;
    private JPanel propertiesPaneUp;
    private JPanel propertiesPaneButtons;
    private JPanel propertiesPaneCheckBox;

    private JLabel portNumLabel;
    AccessibleRelationSet portNumLabelRelationSet;
    private JLabel dhcpLabel;
    private JCheckBox enableCheckBox;
    private String enableCheckBoxActionCommand
        = "enable CB";
    private JCheckBox manuallyInputCheckBox;
    private String manuallyInputCheckBoxActionCommand
        = "manuallyInputCheckBox";
    private JComboBox portNumChooser;
    AccessibleRelationSet portNumChooserRelationSet;
    private String portNumChooserActionCommand
        = "portNumChooser";
    private JLabel initiatorLabel;
    AccessibleRelationSet initiatorLabelRelationSet;
    private JComboBox initiatorChooser;
    AccessibleRelationSet initiatorChooserRelationSet;
    private String initiatorChooserActionCommand
        = "initiatorChooser";
    private JLabel initiatorTypeLabel;
    AccessibleRelationSet initiatorTypeLabelRelationSet;
    private JComboBox initiatorTypeChooser;
    AccessibleRelationSet initiatorTypeChooserRelationSet;
    private String initiatorTypeChooserActionCommand
        = "initiatorTypeChooser";
    private JLabel slotPFALabel;

    AccessibleRelationSet slotPFALabelRelationSet;
    private JComboBox slotPFAChooser;
    AccessibleRelationSet slotPFAChooserRelationSet;
    private JLabel slotPFAInfoLabel_1;
    private JLabel slotPFAInfoLabel_2;
    private String slotPFAChooserActionCommand
        = "slotPFAChooser";
    private JLabel macAddrLabel;
    AccessibleRelationSet macAddrLabelRelationSet;
    private JComboBox macAddrChooser;
    AccessibleRelationSet macAddrChooserRelationSet;
    private String macAddrChooserActionCommand
        = "macAddrChooser";
    private JRadioButton useDHCPButton;
    private String useDHCPButtonActionCommand
        = "use dhcp";
    private JRadioButton dontUseDHCPButton;
    private String dontUseDHCPButtonActionCommand
        = "dont use dhcp";
    private ButtonGroup dhcpButtonGroup;

    /**
     * Zero-based; messages and the border title show it plus one.
     */
    private int attemptNum;
    /**
     * The last list passed to setSWInitiators or setHWInitiators, unfiltered; the chooser holds
     * only the filtered descriptions.
     */
    Initiator arrayInitiators[];

    /**
     * Whole-string match of four comma-separated digit runs: slot, bus, device and function.
     * "3,0,4,1" yields 3, 0, 4 and 1, while "3, 0,4,1" fails on the space and "-1,0,4,1" fails on
     * the sign. The reluctant quantifiers still take all the digits because matches() must consume
     * the full text.
     */
    private static final String PFA_PATTERN
        = "(\\p{Digit}+?),(\\p{Digit}+?),(\\p{Digit}+?),(\\p{Digit}+?)";

    /**
     * Page that built this pane. Its bladeCapability and dataBase can change between events, so
     * the pane reads them through this reference each time.
     */
    private final BladeCreationFrame owner;

    /**
     * Builds the widgets with empty choosers, Enabled and Manually Input checked, and the DHCP
     * controls hidden. No database or capability is read here, since the page has neither yet.
     */
    public BootAttemptPane(BladeCreationFrame BCF, int idx) {
      owner = BCF;

      attemptNum = idx;

      // ------------------
      // Container for the pane - set layouts ...
      // ------------------
      propertiesPane = new JPanel();
      propertiesPane.setLayout(new javax.swing.BoxLayout(propertiesPane,
          javax.swing.BoxLayout.Y_AXIS));

      propertiesPaneUpLeft = new JPanel();
      propertiesPaneUpLeft.setLayout(new GridLayout(0, 1));

      propertiesPaneUpRight = new JPanel();
      propertiesPaneUpRight.setLayout(new GridLayout(0, 1));

      propertiesPaneUp = new JPanel();
      propertiesPaneUp.setLayout(new javax.swing.BoxLayout(propertiesPaneUp,
          javax.swing.BoxLayout.X_AXIS));

      propertiesPaneButtons = new JPanel();
      propertiesPaneButtons.setLayout(new
          javax.swing.BoxLayout(propertiesPaneButtons,
                                javax.swing.BoxLayout.X_AXIS));

      propertiesPaneCheckBox = new JPanel();
      propertiesPaneCheckBox.setLayout(new
          javax.swing.BoxLayout(propertiesPaneCheckBox,
                                javax.swing.BoxLayout.X_AXIS));


      //-------------------------------------
      // Add all the labels starting with Left
      //-------------------------------------

      initiatorTypeLabel = new JLabel("Initiator Type");
      initiatorLabel = new JLabel("Initiator ");
      portNumLabel = new JLabel("Port Index");
      slotPFALabel = new JLabel("Slot/PFA");
      slotPFAInfoLabel_1 = new JLabel("      ");
      slotPFAInfoLabel_2 = new JLabel("Slot,Bus,Device,Function");
      macAddrLabel = new JLabel("MAC Addr");

      // Left labels and right widgets are added in the same six-row order. The blank label faces
      // the format hint, so the hint sits under the slot/PFA chooser.
      propertiesPaneUpLeft.add(initiatorTypeLabel);
      propertiesPaneUpLeft.add(initiatorLabel);
      propertiesPaneUpLeft.add(portNumLabel);
      propertiesPaneUpLeft.add(slotPFALabel);
      propertiesPaneUpLeft.add(slotPFAInfoLabel_1);
      propertiesPaneUpLeft.add(macAddrLabel);

      // ------------------
      // Add choosers for the right
      // ------------------
      initiatorTypeChooser = new JComboBox();
      // The first item is selected before the listener is attached at the end of this block.
      // Building the pane therefore does not run the type branch of actionPerformed, which reads
      // owner.dataBase while it is still null.
      initiatorTypeChooser.setPreferredSize(new Dimension(140, 20));
      initiatorTypeChooser.setEditable(false);
      initiatorTypeChooser.addItem("Software Initiator");
      initiatorTypeChooser.addItem("Hardware Initiator");
      initiatorTypeChooser.setSelectedIndex(0);
      initiatorTypeChooser.setActionCommand(initiatorTypeChooserActionCommand);
      initiatorTypeChooser.addActionListener(this);

      // Filled only by setSWInitiators and setHWInitiators; its descriptions are mapped back to
      // initiators with getInitiatorByDesc.
      initiatorChooser = new JComboBox();
      initiatorChooser.setEditable(false);
      initiatorChooser.setActionCommand(initiatorChooserActionCommand);
      initiatorChooser.addActionListener(this);

      portNumChooser = new JComboBox();
      portNumChooser.setEditable(false);
      portNumChooser.setActionCommand(portNumChooserActionCommand);
      portNumChooser.addActionListener(this);

      dhcpLabel = new JLabel("Use Full DHCP ");
      propertiesPaneButtons.add(dhcpLabel);

      slotPFAChooser = new JComboBox();
      slotPFAChooser.setEditable(false);
      slotPFAChooser.setActionCommand(slotPFAChooserActionCommand);
      slotPFAChooser.addActionListener(this);

      macAddrChooser = new JComboBox();
      macAddrChooser.setEditable(false);
      macAddrChooser.setActionCommand(macAddrChooserActionCommand);
      macAddrChooser.addActionListener(this);

      propertiesPaneUpRight.add(initiatorTypeChooser);
      propertiesPaneUpRight.add(initiatorChooser);
      propertiesPaneUpRight.add(portNumChooser);
      propertiesPaneUpRight.add(slotPFAChooser);
      propertiesPaneUpRight.add(slotPFAInfoLabel_2);
      propertiesPaneUpRight.add(macAddrChooser);

      // The Yes and No DHCP buttons share a group, with No selected at start. Both, and their
      // label, stay hidden until setSelectedValues loads an attempt with DHCP on.
      useDHCPButton = new JRadioButton("Yes");
      useDHCPButton.setSelected(false);
      useDHCPButton.setActionCommand(useDHCPButtonActionCommand);
      useDHCPButton.addActionListener(this);
      propertiesPaneButtons.add(useDHCPButton);

      dontUseDHCPButton = new JRadioButton("No");
      dontUseDHCPButton.setSelected(true);
      dontUseDHCPButton.setActionCommand(dontUseDHCPButtonActionCommand);
      dontUseDHCPButton.addActionListener(this);
      propertiesPaneButtons.add(dontUseDHCPButton);

      dhcpButtonGroup = new ButtonGroup();
      dhcpButtonGroup.add(useDHCPButton);
      dhcpButtonGroup.add(dontUseDHCPButton);
      useDHCPButton.setVisible(false);
      dontUseDHCPButton.setVisible(false);
      dhcpLabel.setVisible(false);

      //-------------------------------
      // Add check boxes; enabled and manually input
      //-------------------------------
      enableCheckBox = new JCheckBox("Enabled?", true);
      propertiesPaneCheckBox.add(enableCheckBox);
      enableCheckBox.setActionCommand(enableCheckBoxActionCommand);
      enableCheckBox.addActionListener(this);

      manuallyInputCheckBox = new JCheckBox("Manually Input", true);
      propertiesPaneCheckBox.add(manuallyInputCheckBox);
      manuallyInputCheckBox.setActionCommand(manuallyInputCheckBoxActionCommand);
      manuallyInputCheckBox.addActionListener(this);

      propertiesPaneUp.add(propertiesPaneUpLeft);
      propertiesPaneUp.add(propertiesPaneUpRight);

      // now add the 'Up panel' and the check box panel
      propertiesPane.add(propertiesPaneUp);
      propertiesPane.add(propertiesPaneCheckBox);

      propertiesPane.setBorder(BorderFactory.createTitledBorder(null,
          "Attempt " + (attemptNum + 1), TitledBorder.DEFAULT_JUSTIFICATION,
          TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",
          java.awt.Font.
          BOLD, 12), java.awt.Color.black));
      this.add(propertiesPane);

      // Link each label with its chooser in the AccessibleRelationSet
      portNumLabelRelationSet = portNumLabel.getAccessibleContext().
          getAccessibleRelationSet();
      portNumLabelRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABEL_FOR, portNumChooser));
      portNumChooserRelationSet = portNumChooser.getAccessibleContext().
          getAccessibleRelationSet();
      portNumChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABELED_BY, portNumLabel));

      initiatorLabelRelationSet = initiatorLabel.getAccessibleContext().
          getAccessibleRelationSet();
      initiatorLabelRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABEL_FOR, initiatorChooser));
      initiatorChooserRelationSet = initiatorChooser.getAccessibleContext().
          getAccessibleRelationSet();
      initiatorChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABELED_BY, initiatorLabel));

      initiatorTypeLabelRelationSet = initiatorTypeLabel.getAccessibleContext().
          getAccessibleRelationSet();
      initiatorTypeLabelRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABEL_FOR, initiatorTypeChooser));
      initiatorTypeChooserRelationSet = initiatorTypeChooser.getAccessibleContext().
          getAccessibleRelationSet();
      initiatorTypeChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABELED_BY, initiatorTypeLabel));

      slotPFALabelRelationSet = slotPFALabel.getAccessibleContext().
          getAccessibleRelationSet();
      slotPFALabelRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABEL_FOR, slotPFAChooser));
      slotPFAChooserRelationSet = slotPFAChooser.getAccessibleContext().
          getAccessibleRelationSet();
      slotPFAChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABELED_BY, slotPFALabel));

      macAddrLabelRelationSet = macAddrLabel.getAccessibleContext().
          getAccessibleRelationSet();
      macAddrLabelRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABEL_FOR, macAddrChooser));
      macAddrChooserRelationSet = macAddrChooser.getAccessibleContext().
          getAccessibleRelationSet();
      macAddrChooserRelationSet.add(new AccessibleRelation(AccessibleRelation.
          LABELED_BY, macAddrLabel));

      setGrayLabels();
    }

    /**
     * Single handler for all of the pane's widgets, chosen by action command. Selections made in
     * code on a JComboBox fire action events too, so the rebuilds and syncs below can re-enter
     * this method. Most paths end in setGrayLabels; the early return for a "None" MAC skips it.
     */
    public void actionPerformed(ActionEvent evt) {
      // Both DHCP choices leave the initiator chooser non-editable; choosing Yes changes nothing
      // else here.
      if (useDHCPButtonActionCommand.equals(evt.getActionCommand())) {
        initiatorChooser.setEditable(false);
      }
      else if (dontUseDHCPButtonActionCommand.equals(evt.getActionCommand())) {
        initiatorChooser.setEditable(false);

      }
      else if (manuallyInputCheckBoxActionCommand.equals(evt.getActionCommand())) {
        if (manuallyInputCheckBox.isSelected()) {
          // manually input: empty, editable port and slot/PFA choosers
          portNumChooser.removeAllItems();
          slotPFAChooser.removeAllItems();
          macAddrChooser.removeAllItems();
          // In manual mode the MAC is pinned to a single disabled "None"; getSelectedValues never
          // reads this chooser.
          macAddrChooser.addItem("None");
          macAddrChooser.setSelectedIndex(0);
          macAddrChooser.setEnabled(false);
          portNumChooser.setEditable(true);
          slotPFAChooser.setEditable(true);
        }
        else {
          // get number of Initiators to fill in combo box
          if ( (owner.bladeCapability == null) ||
              (owner.bladeCapability.getCapabilityInfoLen() == 0)) {
            // blade capability is invalid, stay in manual input
            new MsgDialogBox(
                "No capability information for selected blade, please press \"Scan Blade\" to retrieve it first!");
            manuallyInputCheckBox.setSelected(true);
          }
          else {
            // if blade capability is valid, get and display values
            if ( (initiatorTypeChooser.getSelectedItem().
                  equals("Hardware Initiator"))) {
              //////////////////////////////////////////////
              // Add hardware initiator
              //////////////////////////////////////////////
              portNumChooser.removeAllItems();
              // "None" occupies index 0, so initiator k sits at index k+1. With 2 hardware
              // initiators the list is None, 0, 1, and index 2 means port 1. The sync branches and
              // setSelectedValues rely on this offset.
              portNumChooser.addItem("None");

              // num of intiators could be more than number of boot attempts
              for (int idx = 0;
                   idx < owner.bladeCapability.getNumHWInitiators(); idx++) {
                portNumChooser.addItem(String.valueOf(idx));
              }

              slotPFAChooser.removeAllItems();
              slotPFAChooser.addItem("None");
              int[] slot = owner.bladeCapability.getHWInitiatorSlot();
              PFA[] pfa = owner.bladeCapability.getHWInitiatorPFA();
              for (int idx = 0;
                   idx < owner.bladeCapability.getNumHWInitiators(); idx++) {

                // Entries use the slot,bus,device,function layout that PFA_PATTERN parses: slot 3
                // with bus 0, device 4 and function 1 shows as "3,0,4,1".
                String text = slot[idx] + ","
                    + pfa[idx].getBus() + ","
                    + pfa[idx].getDevice() + ","
                    + pfa[idx].getFunction();
                slotPFAChooser.addItem(text);
              }

              portNumChooser.setSelectedItem("None");
              slotPFAChooser.setSelectedItem("None");

              // Only version 2 capability supplies a MAC list here; for other versions the MAC
              // chooser keeps whatever it held before.
              if (owner.bladeCapability.getCapabilityVersion() == 2) {
                macAddrChooser.removeAllItems();
                macAddrChooser.addItem("None");
                ArrayList HWMacAddress = owner.bladeCapability.getAllHWMAC();
                for (int idx = 0; idx < HWMacAddress.size(); idx++) {
                  macAddrChooser.addItem( (String) HWMacAddress.get(idx));
                }

                macAddrChooser.setSelectedItem("None");
                macAddrChooser.setEnabled(true);
              }

              // Capability-driven lists are pick-only, so no port or slot/PFA outside the listed
              // entries can be typed.
              portNumChooser.setEditable(false);
              slotPFAChooser.setEditable(false);

            }
            else if (initiatorTypeChooser.getSelectedItem().equals(
                "Software Initiator")) {
              //////////////////////////////////////////////
              // Add software initiator
              //////////////////////////////////////////////
              portNumChooser.removeAllItems();
              // Same construction as the hardware branch, drawing counts, slots, PFAs and MACs
              // from the software-initiator side.
              portNumChooser.addItem("None");
              // num of intiators could be more than number of boot attempts
              for (int idx = 0;
                   idx < owner.bladeCapability.getNumSWInitiators(); idx++) {
                portNumChooser.addItem(String.valueOf(idx));
              }

              slotPFAChooser.removeAllItems();
              slotPFAChooser.addItem("None");
              int[] slot = owner.bladeCapability.getSWInitiatorSlot();
              PFA[] pfa = owner.bladeCapability.getSWInitiatorPFA();
              for (int idx = 0;
                   idx < owner.bladeCapability.getNumSWInitiators(); idx++) {

                String text = slot[idx] + ","
                    + pfa[idx].getBus() + ","
                    + pfa[idx].getDevice() + ","
                    + pfa[idx].getFunction();
                slotPFAChooser.addItem(text);
              }

              portNumChooser.setSelectedItem("None");
              slotPFAChooser.setSelectedItem("None");

              if (owner.bladeCapability.getCapabilityVersion() == 2) {
                macAddrChooser.removeAllItems();
                macAddrChooser.addItem("None");
                ArrayList SWMacAddress = owner.bladeCapability.getAllSWMAC();
                for (int idx = 0; idx < SWMacAddress.size(); idx++) {
                  macAddrChooser.addItem( (String) SWMacAddress.get(idx));
                }

                macAddrChooser.setSelectedItem("None");
                macAddrChooser.setEnabled(true);
              }
              portNumChooser.setEditable(false);
              slotPFAChooser.setEditable(false);

            } //else is for if hw or sw
          } // else is if( bladecapabilities valid)
        } // else is for if manually input
      } //else for manuallyinputcheckbox
      else if (enableCheckBoxActionCommand.equals(evt.getActionCommand())) {
        // With DHCP on, re-enabling only re-enables the radio buttons and leaves the choosers'
        // enabled state untouched. Otherwise the choosers come back, editability follows the
        // manual checkbox, and MAC is enabled only for version 2 capability.
        if (enableCheckBox.isSelected()) {
          // enable these fields...
          if (useDHCPButton.isSelected()) {
            // make initiator uneditable
            initiatorChooser.setEditable(false);
            useDHCPButton.setEnabled(true);
            dontUseDHCPButton.setEnabled(true);
          }
          else {
            initiatorTypeChooser.setEnabled(true);
            initiatorChooser.setEnabled(true);
            portNumChooser.setEnabled(true);
            slotPFAChooser.setEnabled(true);

            manuallyInputCheckBox.setEnabled(true);
            if (manuallyInputCheckBox.isSelected()) {
              portNumChooser.setEditable(true);
              slotPFAChooser.setEditable(true);
            }
            else {
              portNumChooser.setEditable(false);
              slotPFAChooser.setEditable(false);
            }

            useDHCPButton.setEnabled(true);
            dontUseDHCPButton.setEnabled(true);

            // MAC chooser only for version 2 capability info
            if ( (owner.bladeCapability == null) ||
                (owner.bladeCapability.getCapabilityInfoLen() == 0)) {
              macAddrChooser.setEnabled(false);
            }
            else {
              if (owner.bladeCapability.getCapabilityVersion() == 1) {
                macAddrChooser.setEnabled(false);
              }
              else if (owner.bladeCapability.getCapabilityVersion() == 2) {
                macAddrChooser.setEnabled(true);
              }
            } //end if (owner.bladeCapability==null) || (bladeCapability.getCapabilityInfoLen()==0)
          } //end if(useDHCPButton.isSelected())
        }
        else {
          // disabled: gray out the fields
          initiatorTypeChooser.setEnabled(false);
          initiatorChooser.setEnabled(false);
          portNumChooser.setEnabled(false);
          slotPFAChooser.setEnabled(false);
          macAddrChooser.setEnabled(false);
          manuallyInputCheckBox.setEnabled(false);

          portNumChooser.setEditable(false);
          slotPFAChooser.setEditable(false);

          useDHCPButton.setEnabled(false);
          dontUseDHCPButton.setEnabled(false);

        }

      }
      else if (initiatorTypeChooserActionCommand.equals(evt.getActionCommand())) {
        // based on initiator chosen, populate initiator list

        if ( (owner.bladeCapability != null) &&
            (owner.bladeCapability.getCapabilityInfoLen() != 0)) {
          // blade capability is valid, also fill port and slot/PFA

          Initiator[] dataBaseInitiatorList = owner.dataBase.getInitiators();

          // Changing type refills the initiator chooser from the database, filtered by type, and
          // resets it to "None". In manual mode that is all. Otherwise the port, slot/PFA and, for
          // version 2, MAC lists are rebuilt for the new type with "None" selected.
          if ( (initiatorTypeChooser.getSelectedItem().
                equals("Hardware Initiator"))) {
            setHWInitiators(dataBaseInitiatorList);

            initiatorChooser.setSelectedItem("None");

            if (manuallyInputCheckBox.isSelected()) {
              // manually input, follow the initiator type only, portnum and slot/PFA not change
            }
            else {
              //////////////////////////////////////////////
              // Add hardware initiator
              //////////////////////////////////////////////
              portNumChooser.removeAllItems();
              portNumChooser.addItem("None");

              // num of intiators could be more than number of boot attempts
              for (int idx = 0;
                   idx < owner.bladeCapability.getNumHWInitiators(); idx++) {
                portNumChooser.addItem(String.valueOf(idx));
              }

              slotPFAChooser.removeAllItems();
              slotPFAChooser.addItem("None");
              int[] slot = owner.bladeCapability.getHWInitiatorSlot();
              PFA[] pfa = owner.bladeCapability.getHWInitiatorPFA();
              for (int idx = 0;
                   idx < owner.bladeCapability.getNumHWInitiators(); idx++) {

                String text = slot[idx] + ","
                    + pfa[idx].getBus() + ","
                    + pfa[idx].getDevice() + ","
                    + pfa[idx].getFunction();
                slotPFAChooser.addItem(text);
              }

              portNumChooser.setSelectedItem("None");
              slotPFAChooser.setSelectedItem("None");
              if (owner.bladeCapability.getCapabilityVersion() == 2) {
                macAddrChooser.removeAllItems();
                macAddrChooser.addItem("None");
                ArrayList HWMacAddress = owner.bladeCapability.getAllHWMAC();
                for (int idx = 0; idx < HWMacAddress.size(); idx++) {
                  macAddrChooser.addItem( (String) HWMacAddress.get(idx));
                }

                macAddrChooser.setSelectedItem("None");
              }
            } //end if manuallyinputcheckbox
          } //end if initiatorTypeChooser.getSelectedItem
          else if (initiatorTypeChooser.getSelectedItem().equals(
              "Software Initiator")) {
            setSWInitiators(dataBaseInitiatorList);
            initiatorChooser.setSelectedItem("None");

            if (manuallyInputCheckBox.isSelected()) {
              // manually input, follow the initiator type only
            }
            else {
              //////////////////////////////////////////////
              // Add software initiator
              //////////////////////////////////////////////
              portNumChooser.removeAllItems();
              portNumChooser.addItem("None");
              // num of intiators could be more than number of boot attempts
              for (int idx = 0;
                   idx < owner.bladeCapability.getNumSWInitiators(); idx++) {
                portNumChooser.addItem(String.valueOf(idx));
              }

              slotPFAChooser.removeAllItems();
              slotPFAChooser.addItem("None");
              int[] slot = owner.bladeCapability.getSWInitiatorSlot();
              PFA[] pfa = owner.bladeCapability.getSWInitiatorPFA();
              for (int idx = 0;
                   idx < owner.bladeCapability.getNumSWInitiators(); idx++) {

                String text = slot[idx] + ","
                    + pfa[idx].getBus() + ","
                    + pfa[idx].getDevice() + ","
                    + pfa[idx].getFunction();
                slotPFAChooser.addItem(text);
              }

              portNumChooser.setSelectedItem("None");

              slotPFAChooser.setSelectedItem("None");
              if (owner.bladeCapability.getCapabilityVersion() == 2) {
                macAddrChooser.removeAllItems();
                macAddrChooser.addItem("None");
                ArrayList SWMacAddress = owner.bladeCapability.getAllSWMAC();
                for (int idx = 0; idx < SWMacAddress.size(); idx++) {
                  macAddrChooser.addItem( (String) SWMacAddress.get(idx));
                }

                macAddrChooser.setSelectedItem("None");
              }
            } //end if manuallyinputcheckbox

          } //end if initiatorTypeChooser.getSelectedItem

        } // end if bladeCapability exists
        else {
          // no valid blade capability, only display initiators
          Initiator[] dataBaseInitiatorList = owner.dataBase.getInitiators();

          // Without capability only the initiator list follows the type; the port and slot/PFA
          // choosers are left alone.
          if ( (initiatorTypeChooser.getSelectedItem().
                equals("Hardware Initiator"))) {
            setHWInitiators(dataBaseInitiatorList);

            initiatorChooser.setSelectedItem("None");

          }
          else if (initiatorTypeChooser.getSelectedItem().equals(
              "Software Initiator")) {
            setSWInitiators(dataBaseInitiatorList);

            initiatorChooser.setSelectedItem("None");
          }

        }

      } // end if initatior type chooser
      else if (initiatorChooserActionCommand.equals(evt.getActionCommand())) {
        // do nothing
      }
      else if (portNumChooserActionCommand.equals(evt.getActionCommand())) {
        // Skipped when there is no capability or in manual mode. Otherwise the slot/PFA chooser
        // takes the port's index, which works because both lists are "None" plus one entry per
        // initiator in the same order: picking port "1" (index 2) selects the third slot/PFA
        // entry. The item-count guard skips syncing while a list holds only "None".
        if ( (owner.bladeCapability == null) ||
            (manuallyInputCheckBox.isSelected())) {} // do nothing

        else {
          // sync PFA chooser and port num chooser
          if (owner.bladeCapability.getCapabilityVersion() == 1) {
            if ( (portNumChooser.getItemCount() > 1) &&
                (slotPFAChooser.getItemCount() > 1)) {
              slotPFAChooser.setSelectedIndex(portNumChooser.getSelectedIndex());
            }
          }
          else if (owner.bladeCapability.getCapabilityVersion() == 2) {
            if ( (portNumChooser.getItemCount() > 1) &&
                (slotPFAChooser.getItemCount() > 1)) {
              slotPFAChooser.setSelectedIndex(portNumChooser.getSelectedIndex());

              // sync the mac address with the port num chooser
              if (portNumChooser.getSelectedItem().equals("None")) {
                if (macAddrChooser.getItemCount() != 0) {
                  macAddrChooser.setSelectedItem("None");
                }
              }
              else {
                // A numbered port is parsed back to its index. The initiator's PFA for the current
                // type is taken at that index, and getMACByPFA gives the MAC to select.
                if (initiatorTypeChooser.getSelectedItem().
                    equals("Software Initiator")) {
                  int portNum = new Integer(portNumChooser.
                                            getSelectedItem().toString()).
                      intValue();
                  PFA initpfa = owner.bladeCapability.getSWInitiatorPFA()[portNum];
                  String macAddress = owner.bladeCapability.getMACByPFA(initpfa);
                  if (macAddrChooser.getItemCount() != 0) {
                    // "None" is selected first because setSelectedItem on a non-editable combo
                    // ignores a value that is not in its list. A MAC missing from the list then
                    // shows "None" instead of the previous port's MAC.
                    macAddrChooser.setSelectedItem("None");
                    macAddrChooser.setSelectedItem(macAddress);
                  }
                }
                else {
                  int portNum = new Integer(portNumChooser.
                                            getSelectedItem().toString()).
                      intValue();
                  PFA initpfa = owner.bladeCapability.getHWInitiatorPFA()[portNum];
                  String macAddress = owner.bladeCapability.getMACByPFA(initpfa);
                  if (macAddrChooser.getItemCount() != 0) {
                    macAddrChooser.setSelectedItem("None");
                    macAddrChooser.setSelectedItem(macAddress);
                  }
                }
              }

            }
          }
        } // end if blade capability valid
      } //end if portNumChooserActionCommand

      else if (slotPFAChooserActionCommand.equals(evt.getActionCommand())) {
        // if blade capability exists and manual input is off, sync the other choosers
        if ( (owner.bladeCapability == null) ||
            (manuallyInputCheckBox.isSelected())) {} // do nothing

        else {
          // sync PFA chooser and port num chooser
          if (owner.bladeCapability.getCapabilityVersion() == 1) {
            // Mirror of the port branch: the port chooser takes the slot/PFA index, and the MAC
            // then follows the resulting port.
            if ( (portNumChooser.getItemCount() > 1) &&
                (slotPFAChooser.getItemCount() > 1)) {
              portNumChooser.setSelectedIndex(slotPFAChooser.getSelectedIndex());
            }
          }
          else if (owner.bladeCapability.getCapabilityVersion() == 2) {
            if ( (portNumChooser.getItemCount() > 1) &&
                (slotPFAChooser.getItemCount() > 1)) {
              portNumChooser.setSelectedIndex(slotPFAChooser.getSelectedIndex());

              // sync the mac address with the port num chooser
              if (portNumChooser.getSelectedItem().equals("None")) {
                if (macAddrChooser.getItemCount() != 0) {
                  macAddrChooser.setSelectedItem("None");
                }
              }
              else {
                if (initiatorTypeChooser.getSelectedItem().
                    equals("Software Initiator")) {
                  int portNum = new Integer(portNumChooser.
                                            getSelectedItem().toString()).
                      intValue();
                  PFA initpfa = owner.bladeCapability.getSWInitiatorPFA()[portNum];
                  String macAddress = owner.bladeCapability.getMACByPFA(initpfa);

                  if (macAddrChooser.getItemCount() != 0) {
                    macAddrChooser.setSelectedItem("None");
                    macAddrChooser.setSelectedItem(macAddress);
                  }
                }
                else {
                  int portNum = new Integer(portNumChooser.
                                            getSelectedItem().toString()).
                      intValue();
                  PFA initpfa = owner.bladeCapability.getHWInitiatorPFA()[portNum];
                  String macAddress = owner.bladeCapability.getMACByPFA(initpfa);

                  if (macAddrChooser.getItemCount() != 0) {
                    macAddrChooser.setSelectedItem("None");
                    macAddrChooser.setSelectedItem(macAddress);
                  }
                }
              }

            }
          }
        } // end if bladecapability valid

      }
      else if (macAddrChooserActionCommand.equals(evt.getActionCommand())) {
        // sync port and slot/PFA with the selected mac address
        if (owner.bladeCapability != null) {
          // Reverse sync, for version 2 outside manual mode, once all three lists hold more than
          // "None". The MAC is mapped to a PFA, and the first initiator of the current type with
          // the same bus, device and function is selected at index+1 in both choosers. The slot
          // number is not compared, and with no match nothing changes.
          if ( (!manuallyInputCheckBox.isSelected()) &&
              (owner.bladeCapability.getCapabilityVersion() == 2) &&
              (macAddrChooser.getItemCount() > 1) &&
              (portNumChooser.getItemCount() > 1) &&
              (slotPFAChooser.getItemCount() > 1)) {
            // Choosing "None" returns at once, leaving port and slot/PFA as they are and skipping
            // setGrayLabels.
            if (macAddrChooser.getSelectedItem().equals("None")) {
              return;
            }
            PFA selectedPFA = owner.bladeCapability.getPFAByMAC(macAddrChooser.
                getSelectedItem().toString());
            if (initiatorTypeChooser.getSelectedItem().
                equals("Software Initiator")) {
              for (int itsw = 0;
                   itsw < owner.bladeCapability.getNumSWInitiators(); itsw++) {
                if ( (selectedPFA.getBus() ==
                      owner.bladeCapability.getSWInitiatorPFA()[itsw].getBus()) &&
                    (selectedPFA.getDevice() ==
                     owner.bladeCapability.getSWInitiatorPFA()[itsw].getDevice()) &&
                    (selectedPFA.getFunction() ==
                     owner.bladeCapability.getSWInitiatorPFA()[itsw].getFunction()) &&
                    true) {
                  portNumChooser.setSelectedIndex(itsw + 1);
                  slotPFAChooser.setSelectedIndex(itsw + 1);
                  break;
                }
              }
            }
            else {
              for (int ithw = 0;
                   ithw < owner.bladeCapability.getNumHWInitiators(); ithw++) {
                if ( (selectedPFA.getBus() ==
                      owner.bladeCapability.getHWInitiatorPFA()[ithw].getBus()) &&
                    (selectedPFA.getDevice() ==
                     owner.bladeCapability.getHWInitiatorPFA()[ithw].getDevice()) &&
                    (selectedPFA.getFunction() ==
                     owner.bladeCapability.getHWInitiatorPFA()[ithw].getFunction()) &&
                    true) {
                  portNumChooser.setSelectedIndex(ithw + 1);
                  slotPFAChooser.setSelectedIndex(ithw + 1);
                  break;
                }
              }
            }
          }
        }
      }
      setGrayLabels();
    }


    public boolean removeAllInitiators() {
      // Clears both the chooser and the stored list; always returns true.
      arrayInitiators = null;
      initiatorChooser.removeAllItems();
      return true;
    }

    public boolean setSWInitiators(Initiator[] ListIn) {
      // Lists "None" first, then the descriptions of software initiators in database order, and
      // reselects "None". getSelectedValues and validateInput map the chosen description back with
      // getInitiatorByDesc, so descriptions act as keys. Always returns true.
      int idx1;
      arrayInitiators = ListIn;
      initiatorChooser.removeAllItems();

      initiatorChooser.addItem("None");

      for (idx1 = 0; idx1 < arrayInitiators.length; idx1++) {
        if (arrayInitiators[idx1].getHWInitiator() == false) {
          initiatorChooser.addItem(arrayInitiators[idx1].getDesc());
        }
        else {
          // hardware initiator, do nothing
        }
      }
      initiatorChooser.setSelectedItem("None");

      return true;
    } // end setSWInitiators


    public boolean setHWInitiators(Initiator[] ListIn) {
      // Hardware counterpart of setSWInitiators, keeping only the initiators flagged as hardware.
      int idx1;
      arrayInitiators = ListIn;
      initiatorChooser.removeAllItems();
      initiatorChooser.addItem("None");

      for (idx1 = 0; idx1 < arrayInitiators.length; idx1++) {
        if (arrayInitiators[idx1].getHWInitiator() == true) {
          initiatorChooser.addItem(arrayInitiators[idx1].getDesc());
        }
        else {
          // software initiator, do nothing
        }
      }
      initiatorChooser.setSelectedItem("None");

      return true;
    } // end setHWInitiators


    /**
     * Resets the attempt to software initiators with all selections set to
     * "None", using the scanned blade capability.
     */
    public boolean setDefaultValues() {
      // Does nothing without capability. With it, the pane switches to software initiators with
      // "None" everywhere, fills the lists from the capability, and leaves manual mode last.
      // setSelected fires no action event, so the manual branch of actionPerformed does not run.
      // The Enabled checkbox is not touched, and the method always returns true.
      if (owner.bladeCapability != null) {
        initiatorTypeChooser.setSelectedItem("Software Initiator");
        setSWInitiators(owner.dataBase.getInitiators());

        initiatorChooser.setSelectedItem("None");

        portNumChooser.removeAllItems();
        portNumChooser.addItem("None");
        for (int idx = 0; idx < owner.bladeCapability.getNumSWInitiators();
             idx++) {
          portNumChooser.addItem(String.valueOf(idx));
        }

        slotPFAChooser.removeAllItems();
        slotPFAChooser.addItem("None");
        int[] slot = owner.bladeCapability.getSWInitiatorSlot();
        PFA[] pfa = owner.bladeCapability.getSWInitiatorPFA();
        for (int idx = 0; idx < owner.bladeCapability.getNumSWInitiators();
             idx++) {
          String text = slot[idx] + "," + pfa[idx].getBus() + "," +
              pfa[idx].getDevice() + "," + pfa[idx].getFunction();
          slotPFAChooser.addItem(text);
        }

        portNumChooser.setSelectedItem("None");
        slotPFAChooser.setSelectedItem("None");

        // MAC is live only for version 2; any other version gets a disabled "None".
        if (owner.bladeCapability.getCapabilityVersion() == 2) {
          macAddrChooser.removeAllItems();
          macAddrChooser.addItem("None");
          ArrayList SWMacAddress = owner.bladeCapability.getAllSWMAC();
          for (int idx = 0; idx < SWMacAddress.size(); idx++) {
            macAddrChooser.addItem( (String) SWMacAddress.get(idx));
          }

          macAddrChooser.setSelectedItem("None");
          macAddrChooser.setEnabled(true);
        }
        else {
          macAddrChooser.removeAllItems();
          macAddrChooser.addItem("None");
          macAddrChooser.setSelectedItem("None");
          macAddrChooser.setEnabled(false);
        }
        portNumChooser.setEditable(false);
        slotPFAChooser.setEditable(false);
        manuallyInputCheckBox.setSelected(false);

      }
      return true;
    } //end setDefaultValues

    /**
     * Shows the values of the given boot attempt in this pane.
     */
    public boolean setSelectedValues(BootAttempt bootAttempt) {
      // A null attempt returns false and leaves the pane unchanged. An attempt whose initiator ID
      // is null or unknown to the database is shown with software initiators and "None" selected.
      if (bootAttempt == null) {
        return false;
      }

      String desc = bootAttempt.getInitiatorID();
      if (desc == null || owner.dataBase.getInitiatorByID(desc) == null) {
        // no known initiator: default to the software initiators
        initiatorTypeChooser.setSelectedItem("Software Initiator");
        setSWInitiators(owner.dataBase.getInitiators());

        initiatorChooser.setSelectedItem("None");
        // Outside manual mode the lists come from owner.bladeCapability with no null check, so a
        // capability must be present before such an attempt is loaded.
        if (bootAttempt.getManuallyInput() == false) {
          portNumChooser.removeAllItems();
          portNumChooser.addItem("None");
          portNumChooser.setEditable(false);

          for (int idx = 0; idx < owner.bladeCapability.getNumSWInitiators();
               idx++) {
            portNumChooser.addItem(String.valueOf(idx));
          }

          slotPFAChooser.removeAllItems();
          slotPFAChooser.addItem("None");
          slotPFAChooser.setEditable(false);

          int[] slot = owner.bladeCapability.getSWInitiatorSlot();
          PFA[] pfa = owner.bladeCapability.getSWInitiatorPFA();
          for (int idx = 0; idx < owner.bladeCapability.getNumSWInitiators();
               idx++) {
            String text = slot[idx] + "," + pfa[idx].getBus() + "," +
                pfa[idx].getDevice() + "," + pfa[idx].getFunction();
            slotPFAChooser.addItem(text);
          }

          portNumChooser.setSelectedItem("None");
          slotPFAChooser.setSelectedItem("None");

          if (owner.bladeCapability.getCapabilityVersion() == 2) {
            macAddrChooser.removeAllItems();
            macAddrChooser.addItem("None");
            ArrayList SWMacAddress = owner.bladeCapability.getAllSWMAC();
            for (int idx = 0; idx < SWMacAddress.size(); idx++) {
              macAddrChooser.addItem( (String) SWMacAddress.get(idx));
            }

            macAddrChooser.setSelectedItem("None");

          }
          else {
            macAddrChooser.removeAllItems();
            macAddrChooser.addItem("None");
            macAddrChooser.setSelectedItem("None");
            macAddrChooser.setEnabled(false);
          }

        }
        else {
          // Manual attempts show their stored numbers as single editable entries. Port -1 becomes
          // empty text, and slot/PFA is empty if any of its four parts is -1; otherwise slot 3,
          // bus 0, device 4 and function 1 show as "3,0,4,1".
          portNumChooser.removeAllItems();
          portNumChooser.setEditable(true);
          String text;
          if (bootAttempt.getPortNum() == -1) {
            text = "";
          }
          else {
            text = String.valueOf(bootAttempt.getPortNum());
          }
          portNumChooser.addItem(text);
          portNumChooser.setSelectedIndex(0);

          slotPFAChooser.removeAllItems();
          slotPFAChooser.setEditable(true);

          if ( (bootAttempt.getLocationSlotNum() == -1) ||
              (bootAttempt.getPfaBusNum() == -1) ||
              (bootAttempt.getPfaDevNum() == -1) ||
              (bootAttempt.getPfaFuncNum() == -1)) {
            text = "";
          }
          else {
            text = String.valueOf(bootAttempt.getLocationSlotNum()) + "," +
                String.valueOf(bootAttempt.getPfaBusNum()) + "," +
                String.valueOf(bootAttempt.getPfaDevNum()) + "," +
                String.valueOf(bootAttempt.getPfaFuncNum());
          }
          slotPFAChooser.addItem(text);
          slotPFAChooser.setSelectedIndex(0);
          macAddrChooser.removeAllItems();
          macAddrChooser.addItem("None");
          macAddrChooser.setSelectedItem("None");
          macAddrChooser.setEnabled(false);
        }
      }
      else {
        // A known initiator sets the type from its hardware flag and is then selected by
        // description in the refilled chooser.
        Initiator myInit = owner.dataBase.getInitiatorByID(desc);
        Initiator[] dataBaseInitiatorList = owner.dataBase.getInitiators();

        if (myInit.getHWInitiator() == true) {
          // select hardware initiator
          initiatorTypeChooser.setSelectedItem("Hardware Initiator");
          setHWInitiators(dataBaseInitiatorList);
          initiatorChooser.setSelectedItem(myInit.getDesc());

          if (bootAttempt.getManuallyInput()) {
            portNumChooser.removeAllItems();
            portNumChooser.setEditable(true);
            String text;
            if (bootAttempt.getPortNum() == -1) {
              text = "";
            }
            else {
              text = String.valueOf(bootAttempt.getPortNum());
            }
            portNumChooser.addItem(text);
            portNumChooser.setSelectedIndex(0);

            slotPFAChooser.removeAllItems();
            slotPFAChooser.setEditable(true);

            if ( (bootAttempt.getLocationSlotNum() == -1) ||
                (bootAttempt.getPfaBusNum() == -1) ||
                (bootAttempt.getPfaDevNum() == -1) ||
                (bootAttempt.getPfaFuncNum() == -1)) {
              text = "";
            }
            else {
              text = String.valueOf(bootAttempt.getLocationSlotNum()) + "," +
                  String.valueOf(bootAttempt.getPfaBusNum()) + "," +
                  String.valueOf(bootAttempt.getPfaDevNum()) + "," +
                  String.valueOf(bootAttempt.getPfaFuncNum());
            }
            slotPFAChooser.addItem(text);
            slotPFAChooser.setSelectedIndex(0);

            macAddrChooser.removeAllItems();
            macAddrChooser.addItem("None");
            macAddrChooser.setSelectedItem("None");
            macAddrChooser.setEnabled(false);

          }
          else {
            portNumChooser.removeAllItems();
            portNumChooser.addItem("None");
            portNumChooser.setEditable(false);
            for (int idx = 0; idx < owner.bladeCapability.getNumHWInitiators();
                 idx++) {
              portNumChooser.addItem(String.valueOf(idx));
            }

            slotPFAChooser.removeAllItems();
            slotPFAChooser.addItem("None");
            slotPFAChooser.setEditable(false);

            int[] slot = owner.bladeCapability.getHWInitiatorSlot();
            PFA[] pfa = owner.bladeCapability.getHWInitiatorPFA();
            for (int idx = 0; idx < owner.bladeCapability.getNumHWInitiators();
                 idx++) {
              String text = slot[idx] + "," + pfa[idx].getBus() + "," +
                  pfa[idx].getDevice() + "," + pfa[idx].getFunction();
              slotPFAChooser.addItem(text);
            }

            // When the attempt is indexed by PFA, the hardware initiator whose slot, bus, device
            // and function all equal the stored ones is selected at index+1 in both choosers.
            int index = -1;
            if (bootAttempt.getIndexByPFA() == true) {
              int slot1 = bootAttempt.getLocationSlotNum();
              int bus = bootAttempt.getPfaBusNum();
              int device = bootAttempt.getPfaDevNum();
              int function = bootAttempt.getPfaFuncNum();
              for (int idx = 0; idx < owner.bladeCapability.getNumHWInitiators();
                   idx++) {
                if ( (slot1 == owner.bladeCapability.getHWInitiatorSlot()[idx]) &&
                    (bus == owner.bladeCapability.getHWInitiatorPFA()[idx].
                     getBus()) &&
                    (device ==
                     owner.bladeCapability.getHWInitiatorPFA()[idx].getDevice()) &&
                    (function ==
                     owner.bladeCapability.getHWInitiatorPFA()[idx].getFunction())) {
                  index = idx;
                  portNumChooser.setSelectedIndex(idx + 1);
                  slotPFAChooser.setSelectedIndex(idx + 1);
                  break;
                }
              }
            }
            // Falls back to the port number when PFA indexing is off or found nothing. With 2
            // hardware initiators, port -1 selects "None" and port 1 selects index 2. Port 2 or -5
            // shows an invalid-attempt dialog and selects "None".
            if (bootAttempt.getIndexByPFA() == false || index < 0) {
              // select by port index when the PFA is not used or not found
              if ( (bootAttempt.getPortNum() < -1) ||
                  (bootAttempt.getPortNum() >=
                   owner.bladeCapability.getNumHWInitiators())) {
                new MsgDialogBox(
                    "Invalid Port or Slot/PFA for Boot Attempt " +
                    String.valueOf(bootAttempt.getAttemptNum()) + ".");
                portNumChooser.setSelectedItem("None");
                slotPFAChooser.setSelectedItem("None");
              }
              else if (bootAttempt.getPortNum() == -1) {
                portNumChooser.setSelectedItem("None");
                slotPFAChooser.setSelectedItem("None");
              }
              else {
                portNumChooser.setSelectedIndex(bootAttempt.getPortNum() + 1);
                slotPFAChooser.setSelectedIndex(bootAttempt.getPortNum() + 1);
              }
            }

            if (owner.bladeCapability.getCapabilityVersion() == 2) {
              macAddrChooser.removeAllItems();
              macAddrChooser.addItem("None");
              ArrayList HWMacAddress = owner.bladeCapability.getAllHWMAC();
              for (int idx = 0; idx < HWMacAddress.size(); idx++) {
                macAddrChooser.addItem( (String) HWMacAddress.get(idx));
              }

              // The MAC follows the chosen port: "None" selects "None"; otherwise the port's PFA
              // is looked up and its MAC selected, with "None" set first so that a MAC missing
              // from the list leaves "None" showing.
              if (portNumChooser.getSelectedItem().equals("None")) {
                macAddrChooser.setSelectedItem(portNumChooser.getSelectedItem().
                                               toString());

              }
              else {
                int portNum = new Integer(portNumChooser.getSelectedItem().
                                          toString()).intValue();
                PFA pfa1 = owner.bladeCapability.getHWInitiatorPFA()[portNum];
                String macAddress = owner.bladeCapability.getMACByPFA(pfa1);
                macAddrChooser.setSelectedItem("None");
                macAddrChooser.setSelectedItem(macAddress);
              }
            }
            else {
              macAddrChooser.removeAllItems();
              macAddrChooser.addItem("None");
              macAddrChooser.setSelectedItem("None");
              macAddrChooser.setEnabled(false);
            }
          }
        } // hardware intiator selected

        else {
          // select software initiator
          initiatorTypeChooser.setSelectedItem("Software Initiator");
          setSWInitiators(dataBaseInitiatorList);
          initiatorChooser.setSelectedItem(myInit.getDesc());

          // The software branch repeats the hardware steps against the software-initiator arrays
          // and counts.
          if (bootAttempt.getManuallyInput()) {
            portNumChooser.removeAllItems();
            portNumChooser.setEditable(true);
            String text;
            if (bootAttempt.getPortNum() == -1) {
              text = "";
            }
            else {
              text = String.valueOf(bootAttempt.getPortNum());
            }
            portNumChooser.addItem(text);
            portNumChooser.setSelectedIndex(0);

            slotPFAChooser.removeAllItems();
            slotPFAChooser.setEditable(true);

            if ( (bootAttempt.getLocationSlotNum() == -1) ||
                (bootAttempt.getPfaBusNum() == -1) ||
                (bootAttempt.getPfaDevNum() == -1) ||
                (bootAttempt.getPfaFuncNum() == -1)) {
              text = "";
            }
            else {
              text = String.valueOf(bootAttempt.getLocationSlotNum()) + "," +
                  String.valueOf(bootAttempt.getPfaBusNum()) + "," +
                  String.valueOf(bootAttempt.getPfaDevNum()) + "," +
                  String.valueOf(bootAttempt.getPfaFuncNum());
            }
            slotPFAChooser.addItem(text);
            slotPFAChooser.setSelectedIndex(0);

            macAddrChooser.removeAllItems();
            macAddrChooser.addItem("None");
            macAddrChooser.setSelectedItem("None");
            macAddrChooser.setEnabled(false);

          }
          else {
            portNumChooser.removeAllItems();
            portNumChooser.addItem("None");
            portNumChooser.setEditable(false);
            for (int idx = 0; idx < owner.bladeCapability.getNumSWInitiators();
                 idx++) {
              portNumChooser.addItem(String.valueOf(idx));
            }

            slotPFAChooser.removeAllItems();
            slotPFAChooser.addItem("None");
            slotPFAChooser.setEditable(false);

            int[] slot = owner.bladeCapability.getSWInitiatorSlot();
            PFA[] pfa = owner.bladeCapability.getSWInitiatorPFA();
            for (int idx = 0; idx < owner.bladeCapability.getNumSWInitiators();
                 idx++) {
              String text = slot[idx] + "," + pfa[idx].getBus() + "," +
                  pfa[idx].getDevice() + "," + pfa[idx].getFunction();
              slotPFAChooser.addItem(text);
            }

            int index = -1;
            if (bootAttempt.getIndexByPFA() == true) {
              int slot1 = bootAttempt.getLocationSlotNum();
              int bus = bootAttempt.getPfaBusNum();
              int device = bootAttempt.getPfaDevNum();
              int function = bootAttempt.getPfaFuncNum();
              for (int idx = 0; idx < owner.bladeCapability.getNumSWInitiators();
                   idx++) {
                if ( (slot1 == owner.bladeCapability.getSWInitiatorSlot()[idx]) &&
                    (bus == owner.bladeCapability.getSWInitiatorPFA()[idx].
                     getBus()) &&
                    (device ==
                     owner.bladeCapability.getSWInitiatorPFA()[idx].getDevice()) &&
                    (function ==
                     owner.bladeCapability.getSWInitiatorPFA()[idx].getFunction())) {
                  index = idx;
                  portNumChooser.setSelectedIndex(idx + 1);
                  slotPFAChooser.setSelectedIndex(idx + 1);
                  break;
                }
              }
            }
            if (bootAttempt.getIndexByPFA() == false || index < 0) {
              if ( (bootAttempt.getPortNum() < -1) ||
                  (bootAttempt.getPortNum() >=
                   owner.bladeCapability.getNumSWInitiators())) {
                new MsgDialogBox(
                    "Invalid Port or Slot/PFA for Boot Attempt " +
                    String.valueOf(bootAttempt.getAttemptNum()) + ".");
                portNumChooser.setSelectedItem("None");
                slotPFAChooser.setSelectedItem("None");
              }
              else if (bootAttempt.getPortNum() == -1) {
                portNumChooser.setSelectedItem("None");
                slotPFAChooser.setSelectedItem("None");
              }
              else {
                portNumChooser.setSelectedIndex(bootAttempt.getPortNum() + 1);
                slotPFAChooser.setSelectedIndex(bootAttempt.getPortNum() + 1);
              }
            }

            if (owner.bladeCapability.getCapabilityVersion() == 2) {
              macAddrChooser.removeAllItems();
              macAddrChooser.addItem("None");
              ArrayList SWMacAddress = owner.bladeCapability.getAllSWMAC();
              for (int idx = 0; idx < SWMacAddress.size(); idx++) {
                macAddrChooser.addItem( (String) SWMacAddress.get(idx));
              }
              if (portNumChooser.getSelectedItem().equals("None")) {
                macAddrChooser.setSelectedItem(portNumChooser.getSelectedItem().
                                               toString());

              }
              else {
                int portNum = new Integer(portNumChooser.getSelectedItem().
                                          toString()).intValue();
                PFA pfa1 = owner.bladeCapability.getSWInitiatorPFA()[portNum];
                String macAddress = owner.bladeCapability.getMACByPFA(pfa1);
                macAddrChooser.setSelectedItem("None");
                macAddrChooser.setSelectedItem(macAddress);
              }
            }
            else {
              macAddrChooser.removeAllItems();
              macAddrChooser.addItem("None");
              macAddrChooser.setSelectedItem("None");
              macAddrChooser.setEnabled(false);
            }

          }
        }//else is if myInit.getHWInitiator()
      }

      // DHCP controls are shown only for attempts that use DHCP; the initiator chooser is
      // non-editable either way.
      if (bootAttempt.getUseDHCP() == true) {
        useDHCPButton.setSelected(true);
        useDHCPButton.setVisible(true);
        dontUseDHCPButton.setVisible(true);
        dhcpLabel.setVisible(true);
        initiatorChooser.setEditable(false);
      }
      else {
        dontUseDHCPButton.setSelected(true);
        useDHCPButton.setVisible(false);
        dontUseDHCPButton.setVisible(false);
        dhcpLabel.setVisible(false);
        initiatorChooser.setEditable(false);
      }

      // setSelected fires no action event, so the Enable and Manual branches of actionPerformed do
      // not run; the enabled states are set explicitly below instead.
      enableCheckBox.setSelected(bootAttempt.getEnabled());

      manuallyInputCheckBox.setSelected(bootAttempt.getManuallyInput());

      //if bootAttempt is not enabled
      if (! (bootAttempt.getEnabled())) {
        // gray out the fields
        dontUseDHCPButton.setSelected(false);
        initiatorChooser.setEnabled(false);
        useDHCPButton.setEnabled(false);
        dontUseDHCPButton.setEnabled(false);
        initiatorTypeChooser.setEnabled(false);
        portNumChooser.setEnabled(false);
        slotPFAChooser.setEnabled(false);
        macAddrChooser.setEnabled(false);
        manuallyInputCheckBox.setEnabled(false);

      }
      else {
        // enable those input
        if ( (owner.bladeCapability == null) ||
            (owner.bladeCapability.getCapabilityInfoLen() == 0)) {
          macAddrChooser.setEnabled(false);

        }
        else {
          if (owner.bladeCapability.getCapabilityVersion() == 1) {
            macAddrChooser.setEnabled(false);
          }
          else if (owner.bladeCapability.getCapabilityVersion() == 2) {
            macAddrChooser.setEnabled(true);
          }
        } //end if (owner.bladeCapability==null) || (bladeCapability.getCapabilityInfoLen()==0)

        // An enabled attempt gets each chooser back, with the MAC already decided above by
        // capability version.
        initiatorChooser.setEnabled(true);
        initiatorTypeChooser.setEnabled(true);
        portNumChooser.setEnabled(true);
        slotPFAChooser.setEnabled(true);

        useDHCPButton.setEnabled(true);
        dontUseDHCPButton.setEnabled(true);
        manuallyInputCheckBox.setEnabled(true);

      }

      // Labels are synced last, after each chooser's enabled state is final.
      setGrayLabels();

      return true;
    } //end setSelectedValues

    private void setGrayLabels() {

      // Each label follows its own widget's enabled state. The two slot/PFA info labels are set
      // from themselves, so they keep their current state, and the DHCP label follows the No
      // button.
      initiatorTypeLabel.setEnabled(initiatorTypeChooser.isEnabled());
      initiatorLabel.setEnabled(initiatorChooser.isEnabled());
      portNumLabel.setEnabled(portNumChooser.isEnabled());
      slotPFALabel.setEnabled(slotPFAChooser.isEnabled());
      slotPFAInfoLabel_1.setEnabled(slotPFAInfoLabel_1.isEnabled());
      slotPFAInfoLabel_2.setEnabled(slotPFAInfoLabel_2.isEnabled());
      macAddrLabel.setEnabled(macAddrChooser.isEnabled());
      dhcpLabel.setEnabled(dontUseDHCPButton.isEnabled());

    }

    //------------------------------
    // getSelectedValues routine
    //------------------------------

    public BootAttempt getSelectedValues(BootAttempt bootAttempt) {

      // Writes the pane into the given attempt and returns that same object. Exceptions, such as a
      // port text that does not parse, are caught and printed, leaving the attempt partly written.
      try {
        // ---------------------
        // If the boot attempt is not enabled, set enabled to false
        // leave the other values alone
        // ---------------------
        if (! (enableCheckBox.isSelected()) ||
            (bootAttempt.getEnabled() == false)) {
          // A pane left unchecked, or an attempt whose own flag is already false, only has enabled
          // cleared; its other stored values stay.
          bootAttempt.setEnabled(false);
          return bootAttempt;
        }

        // ---------------------
        // Validate the input
        // ---------------------
        if (this.validateInput() == false) {
          // Invalid input returns the attempt untouched; validateInput has already shown its
          // dialog.
          System.out.println(
              "BladeCreationFrame.getSelectedValues: invalid boot " +
              "attempt parameters");
          return bootAttempt;
        }

        Initiator match;
        String temp1 = (String) initiatorChooser.getSelectedItem();

        match = owner.dataBase.getInitiatorByDesc(temp1);
        // An unmatched description leaves the attempt's previous initiator ID in place.
        if (match != null) {
          bootAttempt.setInitiatorID(match.getID());
        }
        else {
          System.out.println("BladeCreationFrame.getSelectedValues: no " +
                             "initiator matching desc");
        }

        // Manual mode parses what was typed. An empty port becomes -1. Slot/PFA text matching
        // PFA_PATTERN, such as "3,0,4,1", sets slot 3, bus 0, device 4 and function 1; empty or
        // non-matching text sets all four to -1.
        if (manuallyInputCheckBox.isSelected()) {
          String portNumString = "";
          if (portNumChooser.getSelectedItem() != null) {
            portNumString = (portNumChooser.getSelectedItem()).toString();
          }
          if (portNumString.equals("") == false) {
            bootAttempt.setPortNum( (new Integer(portNumString)).intValue());
          }
          else {
            bootAttempt.setPortNum( -1);
          }

          String returnSlotPFANum = "";
          if (slotPFAChooser.getSelectedItem() != null) {
            returnSlotPFANum = slotPFAChooser.getSelectedItem().toString();
          }
          if (returnSlotPFANum.equals("") == false) {
            Pattern patternPFAInfo = Pattern.compile(PFA_PATTERN);
            Matcher PFAMatch = patternPFAInfo.matcher(returnSlotPFANum);
            boolean found = PFAMatch.matches();
            if (found == true) {
              // groupCount is 4 for this pattern, so pfaNumbers holds the four captured runs in
              // order.
              int totalFound = PFAMatch.groupCount();
              String[] pfaNumbers = new String[totalFound];
              for (int u = 0; u < totalFound; u++) {
                pfaNumbers[u] = PFAMatch.group(u + 1);
              }
              int locationSlotNum = Integer.valueOf(pfaNumbers[0]).intValue();
              int pfaBusNum = Integer.valueOf(pfaNumbers[1]).intValue();
              int pfaDevNum = Integer.valueOf(pfaNumbers[2]).intValue();
              int pfaFuncNum = Integer.valueOf(pfaNumbers[3]).intValue();

              //here we did not check if the result we set is valid
              bootAttempt.setLocationSlotNum(locationSlotNum);
              bootAttempt.setPfaBusNum(pfaBusNum);
              bootAttempt.setPfaDevNum(pfaDevNum);
              bootAttempt.setPfaFuncNum(pfaFuncNum);
            }
            else {
              bootAttempt.setLocationSlotNum( -1);
              bootAttempt.setPfaBusNum( -1);
              bootAttempt.setPfaDevNum( -1);
              bootAttempt.setPfaFuncNum( -1);
            }
          }
          else {
            bootAttempt.setLocationSlotNum( -1);
            bootAttempt.setPfaBusNum( -1);
            bootAttempt.setPfaDevNum( -1);
            bootAttempt.setPfaFuncNum( -1);
          }
        }
        else {
          // Capability mode stores the port index, then takes slot and PFA from the capability
          // arrays at that index for the selected type.
          String portNumChooserString = portNumChooser.getSelectedItem().
              toString();
          int portNum = new Integer(portNumChooserString).intValue();
          bootAttempt.setPortNum(portNum);
          PFA pfa;
          if (initiatorTypeChooser.getSelectedItem().equals("Hardware Initiator")
              ) {
            // take slot and PFA from the blade capability for this port
            bootAttempt.setLocationSlotNum(owner.bladeCapability.
                                           getHWInitiatorSlot()[portNum]);
            pfa = owner.bladeCapability.getHWInitiatorPFA()[portNum];
            bootAttempt.setPfaBusNum(pfa.getBus());
            bootAttempt.setPfaDevNum(pfa.getDevice());
            bootAttempt.setPfaFuncNum(pfa.getFunction());
          }
          else if (initiatorTypeChooser.getSelectedItem().equals(
              "Software Initiator")) {
            // take slot and PFA from the blade capability for this port
            bootAttempt.setLocationSlotNum(owner.bladeCapability.
                                           getSWInitiatorSlot()[portNum]);
            pfa = owner.bladeCapability.getSWInitiatorPFA()[portNum];
            bootAttempt.setPfaBusNum(pfa.getBus());
            bootAttempt.setPfaDevNum(pfa.getDevice());
            bootAttempt.setPfaFuncNum(pfa.getFunction());
          }

        }

        // The flags are written only after the numbers succeed; an exception above skips them.
        bootAttempt.setManuallyInput(manuallyInputCheckBox.isSelected());
        bootAttempt.setUseDHCP(useDHCPButton.isSelected());

        bootAttempt.setEnabled(enableCheckBox.isSelected());

      } // try clause
      catch (Exception e) {
        System.out.println(
            "BladeCreationFrame.getSelectedValues: invalid boot " +
            "attempt parameters - " + e.getMessage());
      }
      return bootAttempt;
    } //end getSelectedValues


    //------------------------------
    //clearInputs() routines
    //------------------------------
    public boolean clearInputs() {

      // Resets the pane to an empty, disabled, manual-mode attempt with software initiators listed
      // and DHCP hidden on "No". It reads owner.dataBase, so setDataBase must already have run.
      // Always returns true.
      initiatorTypeChooser.setSelectedItem("Software Initiator");
      setSWInitiators(owner.dataBase.getInitiators());

      // The manual check reads the state before it is forced on below: manual panes end up with
      // empty choosers, and the others with a lone "None".
      if (manuallyInputCheckBox.isSelected()) {

        portNumChooser.removeAllItems();

        slotPFAChooser.removeAllItems();
      }
      else {

        portNumChooser.removeAllItems();
        portNumChooser.addItem("None");

        slotPFAChooser.removeAllItems();
        slotPFAChooser.addItem("None");

      }

      macAddrChooser.removeAllItems();
      macAddrChooser.addItem("None");

      initiatorTypeChooser.setEnabled(false);
      initiatorChooser.setEnabled(false);
      portNumChooser.setEnabled(false);
      slotPFAChooser.setEnabled(false);
      macAddrChooser.setEnabled(false);
      manuallyInputCheckBox.setEnabled(false);

      // Enabled is unchecked and manual checked through setSelected, so no action branch runs; the
      // disabled state was already applied above.
      enableCheckBox.setSelected(false);
      manuallyInputCheckBox.setSelected(true);
      useDHCPButton.setSelected(false);
      useDHCPButton.setEnabled(true);
      dontUseDHCPButton.setSelected(true);
      dontUseDHCPButton.setEnabled(true);
      useDHCPButton.setVisible(false);
      dontUseDHCPButton.setVisible(false);
      dhcpLabel.setVisible(false);
      setGrayLabels();
      return true;
    } //end clearInputs

    /**
     * DHCP on passes at once. An enabled attempt needs an initiator known to the database. Manual
     * mode then needs a port or a slot/PFA, where a port must be a non-negative integer and a
     * slot/PFA must match PFA_PATTERN; capability mode rejects "None" in either chooser. A
     * disabled attempt fails if it has a known initiator or any port or slot/PFA given. Each
     * failure shows one dialog.
     */
    public boolean validateInput() {

      if (useDHCPButton.isSelected()) {
        return true;
      }
      String temp1 = (String) initiatorChooser.getSelectedItem();
      if (enableCheckBox.isSelected()) {
        if (temp1 == null || owner.dataBase.getInitiatorByDesc(temp1) == null) {
          new MsgDialogBox("Attempt " + (attemptNum + 1) +
                           ": Invalid Initiator Selected.");
          return false;
        }
        else {
          if (manuallyInputCheckBox.isSelected()) {
            boolean both = false;
            // An empty port with "3,0,4" fails, since the pattern needs four numbers, while an
            // empty port with "3,0,4,1" passes. Port "-2" fails as negative, and "x" fails to
            // parse.
            if (portNumChooser.getSelectedItem() != null &&
                !portNumChooser.getSelectedItem().toString().equals("")) {
              try {
                int portNum = new Integer(portNumChooser.getSelectedItem().
                                          toString()).intValue();
                if (portNum < 0) {
                  new MsgDialogBox("Attempt " + (attemptNum + 1) +
                                   ": Invalid Port Number.");
                  return false;
                }
              }
              catch (Exception e) {
                new MsgDialogBox("Attempt " + (attemptNum + 1) +
                                 ": Invalid Port Number.");
                return false;
              }

              both = true;
            }

            if (slotPFAChooser.getSelectedItem() != null &&
                !slotPFAChooser.getSelectedItem().toString().equals("")) {
              Pattern patternPFAInfo = Pattern.compile(PFA_PATTERN);
              Matcher PFAMatch = patternPFAInfo.matcher(slotPFAChooser.
                  getSelectedItem().toString());
              boolean foundPFA = PFAMatch.matches();
              // groupCount is fixed at 4 by the pattern, so in practice matches() alone decides.
              if (foundPFA == false ||
                  (foundPFA == true &&
                   PFAMatch.groupCount() != 4)) {
                new MsgDialogBox(
                    "Attempt " + (attemptNum + 1) +
                    ": Invaild Slot/PFA Number. Please follow the format as \"slot,bus,device,function\".");
                return false;
              }
              both = true;
            }

            if (both == false) {
              new MsgDialogBox("Attempt " + (attemptNum + 1) +
                               ": Please input the Port or Slot/PFA Number.");
              return false;
            }
          }
          else {
            if ( (portNumChooser.getSelectedItem().equals("None")) ||
                (slotPFAChooser.getSelectedItem().equals("None"))) {
              new MsgDialogBox("Attempt " + (attemptNum + 1) +
                               ": Invalid Port or Slot/PFA number.");
              return false;
            }
          }
        }
      }
      else {
        // A disabled attempt must carry nothing: a recognised initiator, or a port or slot/PFA
        // that was given, is reported as selected but not enabled.
        if (owner.dataBase.getInitiatorByDesc(temp1) != null) {
          new MsgDialogBox("Attempt " + (attemptNum + 1) +
                           ": Initiator selected but not enabled.");
          return false;
        }
        else {
          if (manuallyInputCheckBox.isSelected()) {
            if ( (portNumChooser.getSelectedItem() != null &&
                  !portNumChooser.getSelectedItem().toString().equals("")) ||
                (slotPFAChooser.getSelectedItem() != null &&
                 !slotPFAChooser.getSelectedItem().toString().equals(""))) {
              new MsgDialogBox("Attempt " + (attemptNum + 1) +
                               ": Port or Slot/PFA input but not enabled.");
              return false;
            }
          }
          else {
            if ( (!portNumChooser.getSelectedItem().equals("None")) ||
                (!slotPFAChooser.getSelectedItem().equals("None"))) {
              new MsgDialogBox("Attempt " + (attemptNum + 1) +
                               ": Port or Slot/PFA selected but not enabled."
                  );
              return false;
            }
          }
        }
      }

      // Everything checks out, return true!
      return true;
    } //end validateInput

  } // end class BootAttemptPane

  /**
   * Scans a blade for capability information.
   * Run on its own thread, so the calling event doesn't hang.
   */
  private class ReadBladeCapability
      implements Runnable {

    public ReadBladeCapability() {
    }

    /**
     * Logs into the management module with the database's address, ID and password, finds
     * processor blades, and uploads capability from the first whose slot text equals slotTxt. A
     * non-empty result goes to the event thread, which installs it, resets each attempt pane and
     * attaches it to the first listed blade in that slot. Any other outcome hides the wait dialog
     * and reports a scan failure.
     */
    public void run() {

      boolean findmatch = false;
      CapabilitiesInfo scannedCap = null;

      // The wait indicator is shown before login and hidden on each exit path: a failed login,
      // after a match, or before the failure message.
      getInitiatorWizardHelperJDialog().showWait(true);
      BladeCenterScan myScanner = new BladeCenterScan();

      boolean loggedIn;
      loggedIn = myScanner.login(dataBase.getMMIP(), dataBase.getMMID(),
                                 dataBase.getMMPW());
      if (!loggedIn) {
        getInitiatorWizardHelperJDialog().showWait(false);
        new MsgDialogBox(
          "Can not login to Management Module, scan blade failed!");
        return;
      }

      Blade myProcessorBlade[] = myScanner.findProcessorBlades();

      int i = 0;

      // i advances only on a mismatch, and a match breaks out, so the loop ends at the first blade
      // in the slot or at the end of the array. A null result skips the loop and ends in the
      // failure message.
      while (myProcessorBlade != null && i < myProcessorBlade.length) {

        //Check if slot number matches...

        if (slotTxt.getText().equals(myProcessorBlade[i].getSlot())) {
          if (findmatch == false) {
            String downloadStatusText = "Scanning boot device for blade slot "
                +
                myProcessorBlade[i].getSlot() + "...";
            getInitiatorWizardHelperJDialog().setDownloadStatusLbl(
                downloadStatusText, true);

            // get the capabilities information from the blade
            myProcessorBlade[i].performUploadCapabilitiesInfoFromBlade(
                myScanner);
            // Holds the upload result, which may be null or empty. Either case ends in the error
            // path below. The owner's capability is replaced on the event thread.
            scannedCap = myProcessorBlade[i].getCapabilitiesInfo();

            // The status line is cleared once the upload returns, whatever it produced.
            downloadStatusText = "";
            getInitiatorWizardHelperJDialog().setDownloadStatusLbl(
                downloadStatusText, false);

            findmatch = true;

            getInitiatorWizardHelperJDialog().showWait(false);

            break;
          } //close if findmatch

        }
        else {
          i++;
        }
      } //end loop through each blade scanned

      // slot number found and capability read
      if (findmatch == true && scannedCap != null &&
          scannedCap.getCapabilityInfoLen() != 0) {
        // Copied into a final local so the anonymous Runnable can capture it. The assignment to
        // bladeCapability and the pane resets then run on the event thread.
        final CapabilitiesInfo newCap = scannedCap;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            bladeCapability = newCap;
        for (int idx = 0; idx < Blade.getMaxBootAttempts(); idx++) {
          arrayBootAttemptPanes[idx].setDefaultValues();
        }

        // The array holds the same Blade objects as bladesToCreate, so setting capability on an
        // element changes the listed blade itself. Only the first blade in the scanned slot gets
        // it.
        Blade[] myTempBlades = new Blade[bladesToCreate.size()];
        for (int idx = 0; idx < bladesToCreate.size(); idx++) {
          myTempBlades[idx] = (Blade) bladesToCreate.get(idx);
        }

        if (myTempBlades != null) {
          int blade_num;
          for (blade_num = 0; blade_num < myTempBlades.length; blade_num++) {
            if (myTempBlades[blade_num].getSlot().equals(slotTxt.getText())) {
              myTempBlades[blade_num].setCapabilitiesInfo(bladeCapability);
              break;
            }
          }
        } //end if myTempBlades not null
          }
        });
        // The success path logs out and returns here, without reaching the failure message below.
        if (loggedIn) {
          myScanner.logout();
        }
        return;
      }
      // A matched blade whose upload came back null or empty still replaces bladeCapability, so
      // the panes then treat the blade as having no capability.
      if (findmatch == true) {
        final CapabilitiesInfo failedCap = scannedCap;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            bladeCapability = failedCap;
          }
        });
      }
      if (loggedIn) {
        myScanner.logout();
      }
      getInitiatorWizardHelperJDialog().showWait(false);

      // Reached both when no blade matched the slot and when the upload was empty.
      String err_msg = "Can't scan boot device for blade slot " +
          slotTxt.getText() + ", please input the right slot number.";
      new MsgDialogBox(err_msg);
      return;
    }

  } //end inner class ReadBladeCapability

  /**
   * Returns the spacer panel below the buttons, creating it on first use.
   */
  private JPanel getJPanelSpacer() {
    // Created on the first call and reused afterwards; the minimum size keeps a small gap under
    // the button row.
    if (jPanelSpacer == null) {
      jPanelSpacer = new JPanel();
      jPanelSpacer.setMinimumSize(new Dimension(99, 10));
    }
    return jPanelSpacer;
  }

  private JPanel getV1_v2Panel() {
    // Built lazily like the spacer: a titled panel holding the v1 checkbox, left unchecked and
    // wired to actionPerformed, and an HTML label that wraps its explanation.
    if (v1_v2Panel == null) {
      v1_v2Panel = new JPanel();
      v1_v2Panel.setLayout(new BoxLayout(v1_v2Panel, BoxLayout.Y_AXIS));
      v1_v2Panel.setBorder(BorderFactory.createTitledBorder(null,
          "Blade IQN field lengths",
          TitledBorder.DEFAULT_JUSTIFICATION,
          TitledBorder.DEFAULT_POSITION,
          new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
          java.awt.Color.black));

      v1CheckBox = new JCheckBox("Force IQN compatiblity to version 1 on this Blade",
                                 true);
      v1CheckBox.setSelected(false);
      v1CheckBox.setActionCommand(enableV1CheckBoxActionCommand);
      v1CheckBox.addActionListener(this);

      JLabel msg = new JLabel("<html>If checked, only Initiators with IQN " +
                              "name lengths less than 72 characters will be " +
                              "listed. If grayed out, the Blade only allows " +
                              "short IQN names base on the data retrieved " +
                              "from the BladeCenter when wizard was started" +
                              "</html>");

      v1_v2Panel.add(v1CheckBox);
      v1_v2Panel.add(msg);

    }

    return v1_v2Panel;
  }

  public final InitiatorWizardHelper getInitiatorWizardHelperJDialog() {
    // Walks up the parent chain to the first InitiatorWizardHelper and caches it. Returns null
    // while the page is not inside one; null is not cached, so the search runs again on the next
    // call.
    if (waitFrameOwner == null) {
      Component parent = this;
      while (parent != null) {
        if (parent instanceof InitiatorWizardHelper) {
          waitFrameOwner = (InitiatorWizardHelper) parent;
          return waitFrameOwner;
        }
        parent = parent.getParent();
      }
      return null;
    }
    return waitFrameOwner;
  }

  /**
   * Cache for getInitiatorWizardHelperJDialog, set once a helper is found.
   */
  private InitiatorWizardHelper waitFrameOwner = null;

}
