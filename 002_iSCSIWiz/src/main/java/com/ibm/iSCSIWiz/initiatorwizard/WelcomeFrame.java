/*
 * Shows a welcome message above an editable combo box listing the files that XMLReaderWriter finds
 * in the database's configuration directory, so the user can pick an existing configuration or
 * type a new name. The wizardDataBase passed in supplies that directory. getDataBase later hands
 * the same object back after marking it valid and storing the chosen file name, with .xml added
 * when needed.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/*
 * Panel for choosing a stored configuration file or naming a new one.
 */
public class WelcomeFrame extends JPanel
{
	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/WelcomeFrame.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 01:59:55";

	/**
	 * Static, so the version line is printed only by the first panel built in the process; later
	 * constructions skip it.
	 */
	private static boolean printversion = true;

	JTextArea welcomeTxt;
	JComboBox configChooser;
	File configFile;
	FileReader fr;
	BufferedReader br;

    private wizardDataBase dataBase = null;

    /**
     *  Builds the welcome panel with the list of configuration files
     */
    public WelcomeFrame(wizardDataBase database)
    {
		if (printversion)
		{
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}

        dataBase = database;

		welcomeTxt = new JTextArea("\nWelcome! \nPlease choose a configuration file from the drop down box or type in a name to create a new configuration file. ");

		welcomeTxt.setOpaque(false);
		welcomeTxt.setMaximumSize(new Dimension(350,100));
		welcomeTxt.setLineWrap(true);
		welcomeTxt.setWrapStyleWord(true);
		welcomeTxt.setEditable(false);
		Font font = new Font("Dialog", Font.PLAIN, 12);
		welcomeTxt.setFont(font);

        XMLReaderWriter bob = new XMLReaderWriter();
        // The combo box is filled once here, so files added to the directory afterwards do not
        // appear until a new panel is built.
        String[] availfiles = bob.getAllFilesInDirectory(dataBase.getConfigFileDir());

		configChooser = new JComboBox(availfiles);
		configChooser.setMaximumSize(new Dimension(200,25));
		configChooser.setEditable(true);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		welcomeTxt.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(welcomeTxt);
		add(Box.createRigidArea(new Dimension(0,5)));
		add(configChooser);
    }


    /*
     * returns the name of the config file. 
     * It adds the .xml extension if it was not typed in. 
     */
    private String getConfigFileName()
    {
        Object temp = configChooser.getSelectedItem();
        // With no selection the name falls back to new.xml. Otherwise a name already ending in xml
        // or XML is kept as typed, so foo becomes foo.xml while foo.xml is unchanged.
        if ( temp == null) return "new.xml";

        String name = temp.toString();
        if (name.endsWith("xml") || name.endsWith("XML"))
            return name;
        else 
            return name.concat(".xml");
    }


    public boolean setDataBase(wizardDataBase db)
    {
        dataBase = db;

        return true;
    }

    public wizardDataBase getDataBase()
    {
        dataBase.setValid();

        dataBase.setConfigFile( getConfigFileName());

        return dataBase;
    }


}
