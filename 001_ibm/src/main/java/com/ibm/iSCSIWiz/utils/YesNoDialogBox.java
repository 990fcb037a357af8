/*
 * Shows a modal Yes/No dialog while the panel is being constructed and stores the choice, which
 * clickedYes then returns. A static flag makes only the first instance print the version line.
 */
package com.ibm.iSCSIWiz.utils;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The <code>YesNoDialogBox</code> class displays a Yes and No dialog box.
 *
 */
public class YesNoDialogBox
extends JPanel
{
  private static String FILENAME = "com/ibm/iSCSIWiz/utils/YesNoDialogBox.java, iscsi_config, iscsi_cfg_beta";
  private static String CHECKIN = "07/03/01 02:00:21";
  private static boolean printversion = true;

  private boolean yes;

  // Yes No options with prompt
  public YesNoDialogBox(String prompt, boolean defaultYes)
  {
    if (printversion)
    {
      System.out.println (FILENAME + " " + CHECKIN);
      printversion = false;
    }
    Object options[] = {"Yes", "No"};
    // Picks the preselected button: false gives index 1, "No".
    int defaultOption = (defaultYes ? 0 : 1);
    // Only choosing "Yes" returns YES_OPTION (0); choosing "No" or closing the dialog leaves yes
    // false.
    if (JOptionPane.showOptionDialog(null, prompt, "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[defaultOption]) == JOptionPane.YES_OPTION)
    {
      yes = true;
      System.out.println("Yes");
    }
    else
    {
      yes = false;
      System.out.println("No");
    }
  }

  public boolean clickedYes()
  {
    return yes;
  }
}
