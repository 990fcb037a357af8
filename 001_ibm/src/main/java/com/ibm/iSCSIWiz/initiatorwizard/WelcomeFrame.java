/*
 * Welcome page of the configuration wizard, where the user picks or types the name of an XML
 * configuration file. The constructor fills an editable combo box with the files that
 * XMLReaderWriter finds in the database's configuration directory. The Browse button opens a file
 * chooser filtered to .xml files. On approval it stores the chosen directory and file in the
 * database and in the shared ICMMain.appDataPath, then refills the combo. getDataBase marks the
 * database valid and records the combo's name, adding .xml when needed.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

public class WelcomeFrame extends JPanel implements ActionListener{
	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/WelcomeFrame.java, iscsi_config, iscsi_cfg_beta";
	  private static String CHECKIN = "07/03/01 01:59:55";
	  /**
	   * Static, so only the first WelcomeFrame built in the process prints FILENAME and CHECKIN;
	   * the constructor clears the flag after printing.
	   */
	  private static boolean printversion = true;

	private JFileChooser configFileChooser;
	private JTextArea welcomeTxt;
	private JComboBox  configChooser;
	public JButton browseFileBtn;
	private static String browseFileBtnActionCommand = "browseFileBtn";
	private JPanel configFileChooserPanel;
	File configFile;
	FileReader fr;
	BufferedReader br;
	private wizardDataBase dataBase ;
	
	public WelcomeFrame(wizardDataBase dataBase){
		// printing version of this file
	    	if (printversion) {
	      		System.out.println(FILENAME + " " + CHECKIN);
	        		printversion = false; 
	    		} 

		this.dataBase = dataBase;
		welcomeTxt		= new JTextArea("\nWelcome! \n" + 
								"Please choose a configuration file from the drop down box or type in a name to create a new configuration file. ");
		welcomeTxt.setOpaque(false);
		welcomeTxt.setMaximumSize	(new Dimension(350, 100));
		welcomeTxt.setLineWrap(true);
		welcomeTxt.setWrapStyleWord(true);
		welcomeTxt.setEditable(false);

		Font font = new Font("Dialog", Font.PLAIN, 12);
		welcomeTxt.setFont(font);
		// get all files in this directory
		XMLReaderWriter xml = new XMLReaderWriter();
		// The database passed in must already be set, since its configuration directory supplies
		// the initial list.
		String[] fileName_Array = xml.getAllFilesInDirectory(this.dataBase.getConfigFileDir());
		// making a combo box
		configChooser = new JComboBox (fileName_Array);
		configChooser.setMaximumSize(new Dimension(200, 25));	
		// Editable so the user can type a new file name, which then becomes the selected item read
		// by getConfigFileName.
		configChooser.setEditable(true);
		
		browseFileBtn	= new JButton("Browse...");
		browseFileBtn.addActionListener(this);
		browseFileBtn.setActionCommand(browseFileBtnActionCommand);
		
		configFileChooserPanel = new JPanel();
		configFileChooserPanel.setLayout		(new BoxLayout(configFileChooserPanel, BoxLayout.X_AXIS));
	
		configFileChooserPanel.add(configChooser);
		configFileChooserPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		configFileChooserPanel.add(browseFileBtn);

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		welcomeTxt.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(welcomeTxt);
		this.add(Box.createRigidArea(new Dimension(0, 5)));
		this.add(configFileChooserPanel);
		
		
	}
	private String getConfigFileName(){
		// validation for config file name is left out
		String returnVal = "";
		Object tempName = configChooser.getSelectedItem();
		// With nothing chosen or typed, the name falls back to "new.xml".
		if (tempName == null) {
			returnVal = "new.xml"; 
		}
		else {
			String temp = tempName.toString();
      		// Matching is on the text ending only, e.g. "setup" becomes "setup.xml" while
      		// "setupxml" stays as it is.
      		if (!temp.endsWith("xml") && !temp.endsWith("XML")) {
     	    		returnVal = temp.concat(".xml");
      		}
      		else {
      	  		returnVal = temp;
      		}
		}
		return returnVal;
	}

	public boolean setDataBase( wizardDataBase dataBase)
	{
		this.dataBase = dataBase;
		return true;
	}
	
	public wizardDataBase getDataBase()
	{
		// Calling this has side effects: it marks the database valid and overwrites its
		// configuration file name with the combo's current text.
		dataBase.setValid();
		dataBase.setConfigFile(getConfigFileName());

		return dataBase;
		
	}

	public void actionPerformed(ActionEvent e)
	{
		if(browseFileBtnActionCommand.equals(e.getActionCommand())){
			configFileChooser = new JFileChooser();
			configFileChooser.addChoosableFileFilter(new MyFileFilter());
			// appDataPath is static and is updated after each approved browse, so the chooser
			// reopens in the last directory picked.
			if (ICMMain.appDataPath != null) {
				configFileChooser.setCurrentDirectory(new File(ICMMain.appDataPath));
			}
			else
				configFileChooser.setCurrentDirectory(new File("."));
			int returnVal = configFileChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {		
				// Reset the file name in the combo box and database. 
				File configFile = configFileChooser.getSelectedFile();
				String filePath = configFile.getPath();
				String fileName = configFile.getName();
				String dirName = "";
				
				// The directory is the text before the last separator, e.g. "C:\cfg\a.xml" gives
				// "C:\cfg" and "/home/u/a.xml" gives "/home/u".
				if (filePath.indexOf("\\") == -1)  {
					dirName = filePath.substring(0, filePath.lastIndexOf("/"));
				} else  {
					dirName = filePath.substring(0, filePath.lastIndexOf("\\"));
				}
				
				dataBase.setConfigFileDir(dirName);
				dataBase.setConfigFile(fileName);	
				ICMMain.appDataPath = dirName;

				XMLReaderWriter xml = new XMLReaderWriter();
				String[] fileName_Array = xml.getAllFilesInDirectory(this.dataBase.getConfigFileDir());
				// The combo is rebuilt from the new directory and then set to the chosen name, so
				// a later getDataBase picks up the browsed file.
				configChooser.removeAllItems();
				for (int i = 0; i < fileName_Array.length; i++) {
					configChooser.addItem (fileName_Array[i]);
				}
				configChooser.setSelectedItem(fileName);

			}
			
		}
	}
	/**
	 * Directories always pass so the user can navigate; other entries pass only when the text
	 * after the last '.' in the whole path is "xml" in any case.
	 */
	class MyFileFilter extends FileFilter{
		//Accept all directories and .xml files.
    	public boolean accept(File f) {
    	    if (f.isDirectory()) {
      	  		return true;
    	    	}
    	    	String extension = null;
        	if (f.getPath().lastIndexOf('.') > 0)
            		extension = f.getPath().substring(f.getPath().lastIndexOf('.') + 1).toLowerCase();
        	if (extension != null) {
          		return extension.equals("xml");
        	}
        	// Directories have already returned true above, so a file whose path has no '.' after
        	// the first character is rejected here.
        	return f.isDirectory();
    	}

    //The description of this filter
    	public String getDescription() {
       		// The label shown for this filter in the chooser's file-type list.
       		return "XML Files (*.xml)";
    	}
	}	
}
