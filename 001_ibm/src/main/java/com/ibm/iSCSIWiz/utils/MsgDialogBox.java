/*
 * Shows a message in a modal dialog with one Continue button, built and shown while the
 * constructor runs. Both constructors print the file tag once, then pass the text and a
 * JOptionPane message type to buttonClickResponse, which puts the label in this panel and blocks
 * in showOptionDialog until the user closes it.
 */
package com.ibm.iSCSIWiz.utils;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class shows a message in a dialog box with a single Continue button.
 */
public class MsgDialogBox extends JPanel{
  private static String FILENAME = "com/ibm/iSCSIWiz/utils/MsgDialogBox.java, iscsi_config, iscsi_cfg_beta";
  private static String CHECKIN = "07/03/01 02:00:14";
  /**
   * Cleared after the first print, so the tag appears once however many boxes are made.
   */
  private static boolean printversion = true;

  private JLabel infoLbl;
  private JPanel dialogPanel;
  private static JOptionPane optionPane;
  private static String[] optionArray = {"Continue"};
  private String title;
  private boolean yes;


  public MsgDialogBox(String Message){

	if(printversion){
		System.out.println(FILENAME+" "+CHECKIN);
		printversion = false;
	}

	// With one argument the error icon is used.
	buttonClickResponse(Message,JOptionPane.ERROR_MESSAGE);
  }

  public MsgDialogBox(String Message, int option)
  {
	if(printversion){
		System.out.println(FILENAME+" "+CHECKIN);
		printversion = false;
	}

	buttonClickResponse(Message,option);
  }

  private void buttonClickResponse(String Message,int option)
  {
	infoLbl = new JLabel(Message);
	title = "";
	dialogPanel = new JPanel();
	setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

        add(infoLbl);
	// optionArray replaces the yes/no buttons, and the chosen index is not kept.
	optionPane.showOptionDialog(null,this,title,JOptionPane.YES_NO_OPTION,option,null,optionArray,optionArray[0]);
  }

  public void okClick(){
	buttonClickResponse("OK",JOptionPane.ERROR_MESSAGE);
  }

}
