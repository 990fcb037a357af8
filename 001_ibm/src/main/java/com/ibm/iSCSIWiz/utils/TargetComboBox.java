/*
 * A JComboBox of target names that also holds two values managed by callers: whether a target
 * exists and the last chosen name. The box never changes them itself; constructors set hasTarget
 * false and lastSelected to null for an empty box or NONE when items are given.
 */
package com.ibm.iSCSIWiz.utils;

import javax.swing.JComboBox;

/**
 * This class lets the name of a target to be stored Combo Box.
 */
public class TargetComboBox extends JComboBox {
  private static String FILENAME = "com/ibm/iSCSIWiz/utils/TargetComboBox.java, iscsi_config, iscsi_cfg_beta";
  private static String CHECKIN = "07/03/01 02:00:17";
  private static boolean printversion = true;

   private boolean hasTarget;
   private String lastSelected;
   /**
    * Starting value of lastSelected whenever items are supplied.
    */
   public static String NONE = "None";

  public TargetComboBox() {

    super();
    if(printversion){
      System.out.println(FILENAME+" "+CHECKIN);
      printversion = false;
    }
    hasTarget = false;
    lastSelected = null;

  }
  
  public TargetComboBox(String[] items) {
    super(items);
    if(printversion){
      System.out.println(FILENAME+" "+CHECKIN);
      printversion = false;
    }
    hasTarget = false;
    lastSelected = NONE;
  }

  /**
   * Constructor for initializing to selected index.
   */
  public TargetComboBox(String items[], String selected) {
      super(items);
    if(printversion){
      System.out.println(FILENAME+" "+CHECKIN);
      printversion = false;
    }
    hasTarget = false;
    lastSelected = NONE;

      // Selects the first item equal to selected and stops; with items {"a","b"} and "b", index 1
      // is chosen. If nothing matches, the default selection stays. A null selected throws here.
      for (int i = 0; i < items.length; i++)
          if (selected.equals(items[i])) {
              // Only the shown selection changes; lastSelected stays NONE.
              setSelectedIndex(i);
              return;
          }
   }

  public boolean getHasTarget() {return hasTarget;}
  public String getLastSelected() {return lastSelected;}
  public void setHasTarget(boolean value) {hasTarget = value;}
  public void setLastSelected(String value) {lastSelected = value;}

}
