/*
 * Limits a Swing text field to digits by listening to its own key events. Every constructor
 * registers the field as its own KeyListener, so filtering starts as soon as it exists; keyTyped
 * drops any other typed character, while the press and release callbacks do nothing. Only typed
 * keys are checked, so text given to a constructor or set later is not filtered.
 */
package com.ibm.iSCSIWiz.utils;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * This class lets only numerics be typed into field.
 */
public class NumericTextField extends JTextField implements KeyListener {
  private static String FILENAME = "com/ibm/iSCSIWiz/utils/NumericTextField.java, iscsi_config, iscsi_cfg_beta";
  private static String CHECKIN = "07/03/01 02:00:16";
  private static boolean printversion = true;

  public NumericTextField() {
    super();

    if(printversion){
      System.out.println(FILENAME+" "+CHECKIN);
      printversion = false;
    }

    // Registering itself is what turns the filter on.
    addKeyListener(this);
  }  

  public NumericTextField(int cols) {
    super(cols);

    if(printversion){
      System.out.println(FILENAME+" "+CHECKIN);
      printversion = false;
    }

    addKeyListener(this);
  }  

  public NumericTextField(String text) {
    super(text);

    if(printversion){
      System.out.println(FILENAME+" "+CHECKIN);
      printversion = false;
    }

    addKeyListener(this);
  }  

  public NumericTextField(Document doc, String text, int columns) {
    super(doc,text,columns);

    if(printversion){
      System.out.println(FILENAME+" "+CHECKIN);
      printversion = false;
    }

    addKeyListener(this);
  }  

  /**
   * Runs for each typed character before it is inserted, and consuming the event keeps it out of
   * the text; typing 'a' beeps and is dropped, while '7' goes in. Backspace and delete pass so
   * editing is not blocked.
   */
  public void keyTyped(KeyEvent e) {
    char key = e.getKeyChar();
    if (!Character.isDigit(key)   //only accepts numbers
        && key != '\b'            //backspace
        && key != KeyEvent.VK_DELETE) {
      getToolkit().beep();        //otherwise get beep
      e.consume();                //and event is not entered
    }
  }

  /**
   * Left empty because only the typed character is checked.
   */
  public void keyPressed(KeyEvent e) { }
  public void keyReleased(KeyEvent e) { }
}
