/*
 * Builds a small panel with a label and an editable combo box of the files in the database's
 * configuration directory, preselected with the current configuration file name. The constructor
 * then shows the panel at once in a modal Save/Cancel option dialog, so constructing the object
 * blocks until the user answers. On Save, the chosen name, with .xml appended when missing, is
 * stored in the wizardDataBase, which is then written out through XMLReaderWriter.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/*
 * Dialog that asks for a file name and saves the configuration to it.
 */
public class saveDialogBox extends JPanel
{  
	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/saveDialogBox.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:50";

	private static boolean printversion = true;

    private JLabel fileLbl;
    private JComboBox configChooser;
    private JPanel dialogPanel;

    private static JOptionPane optionPane;

    private static String title = "Save Initiator Configuration";

    private JPanel lxoginFrame;

    private static String[] optionArray = {"Save", "Cancel"};

    private wizardDataBase dataBase = null;

	public saveDialogBox(wizardDataBase database)
	{
		if (printversion)
		{
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}

        dataBase = database;

        fileLbl = new JLabel("Select Filename: ", SwingConstants.LEFT);

        XMLReaderWriter bob = new XMLReaderWriter();
        String[] availfiles = bob.getAllFilesInDirectory( dataBase.getConfigFileDir() );

        configChooser = new JComboBox(availfiles);
        configChooser.setMaximumSize(new Dimension(200,25));
        configChooser.setEditable(true);

        // Make sure there is a filename.
        if ( dataBase.getConfigFile().equalsIgnoreCase("") )
            dataBase.setConfigFile("new.xml");

        // Selecting the stored name puts it in the editable field even when that file is not in
        // the directory list.
        configChooser.setSelectedItem( dataBase.getConfigFile());

        dialogPanel = new JPanel();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel fPanel = new JPanel(false);
        fPanel.setLayout(new GridLayout(0,1));
        fPanel.add(fileLbl);

        JPanel fielPanel = new JPanel(false);
        fielPanel.setLayout(new GridLayout(0,1));
        fielPanel.add(configChooser);

        add(fPanel);
        add(fielPanel);

        // Must stay last: the dialog displays this panel, so every child has to be added before it
        // is shown.
        buttonClickResponse();
	}

    private void buttonClickResponse()
    {
        Object[] options = optionArray;
        // The panel itself is the dialog's message. The return value is the index of the pressed
        // button in optionArray, so Save is 0 and Cancel is 1.
        int result = JOptionPane.showOptionDialog(null,
            this,
            title,
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE,
            null,
            options,
            options[0]);

        // Unless the user pressed the save button (index 0), do not save.
        if (result != 0)
            return;
        else
        {
            // Only a result of 0 reaches here; closing the window returns -1 and does not save.
            String name = configChooser.getSelectedItem().toString();
            // Add the .xml on to the end if they didn't
            if (name.endsWith("xml") || name.endsWith("XML"))
                ;
            else
                name = name.concat(".xml");

            // The file name is updated before writing, so the database passed to writeDataBase
            // carries the name just chosen; for example, typing site gives site.xml.
            dataBase.setConfigFile( name );
            new XMLReaderWriter().writeDataBase(dataBase);

            System.out.println("saveDialogBox: saved "+configChooser.getSelectedItem().toString());
        }
    }
}
