/*
 * Builds the Configuration File box: an editable combo box listing the files in the configured
 * directory, a Browse button, and Load Config and Save Config buttons that defer to the owning
 * QuickConfigFrame. The shared wizardDataBase supplies the directory when the panel is built.
 * After that, setDataBase and getDataBase copy only the config file name between the data object
 * and the combo box, and resetConfigFiles reloads the list.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ConfigurationFileSettingPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JComboBox configFileComboBox;
	
	public JButton loadConfigBtn;
	
	private static String loadConfigBtnActionCommand = "loadConfigBtn";
	
	public JButton saveConfigBtn;
	
	private static String saveConfigBtnActionCommand = "saveConfigBtn";
	
	public JButton browseFileBtn;
	
	private static String browseFileBtnActionCommand = "browseFileBtn";
	
	private JPanel configFileChooserPanel, configFileButtonPanel;

	private QuickConfigFrame qcFrame = null;
	
	private wizardDataBase dataBase;
	
	public ConfigurationFileSettingPanel(QuickConfigFrame qcFrame, wizardDataBase dataBase) {
		
		super();
		this.qcFrame = qcFrame;
		// Must be assigned before initialize runs, because initialize reads the config directory
		// from it to fill the combo box.
		this.dataBase = dataBase;
		
		initialize();
		
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		
		this.setSize(230, 80);
		this.setPreferredSize(new Dimension(230, 80));
		this.setMaximumSize(new Dimension(230, 80));
		this.setMinimumSize(new Dimension(230, 80));
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.setBorder(BorderFactory.createTitledBorder(null, "Configuration File", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));

		String[] fileLists = new XMLReaderWriter().getAllFilesInDirectory(dataBase.getConfigFileDir());

		configFileComboBox = new JComboBox(fileLists);
		
		// With an empty directory listing the selection is set to -1, so the box starts blank and
		// getConfigFileName returns an empty string.
		if(configFileComboBox.getItemCount() != 0)
			configFileComboBox.setSelectedIndex(0);
		else				
			configFileComboBox.setSelectedIndex(-1);
		
		configFileComboBox.setPreferredSize(new Dimension(140, 25));
		configFileComboBox.setMinimumSize(new Dimension(140, 25));
		configFileComboBox.setMaximumSize(new Dimension(140, 25));
		// Editable so the user can type a name that is not in the list, and so setSelectedItem
		// also accepts such a name.
		configFileComboBox.setEditable(true);
		
		loadConfigBtn = new JButton("Load Config");
		loadConfigBtn.addActionListener(this);
		loadConfigBtn.setActionCommand(loadConfigBtnActionCommand);
		
		saveConfigBtn = new JButton("Save Config");
		saveConfigBtn.addActionListener(this);
		saveConfigBtn.setActionCommand(saveConfigBtnActionCommand);
		
		browseFileBtn = new JButton("Browse...");
		browseFileBtn.addActionListener(this);
		browseFileBtn.setActionCommand(browseFileBtnActionCommand);
		// The browse button reaches the frame through this mouse listener; actionPerformed has no
		// branch for its action command.
		browseFileBtn.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				browseConfigFile();
			}
		});
		
		configFileChooserPanel = new JPanel();
		configFileChooserPanel.setLayout(new BoxLayout(configFileChooserPanel, BoxLayout.X_AXIS));
		configFileChooserPanel.add(configFileComboBox);
		configFileChooserPanel.add(Box.createHorizontalGlue());
		configFileChooserPanel.add(browseFileBtn);
		
		configFileButtonPanel = new JPanel();
		configFileButtonPanel.setLayout(new BoxLayout(configFileButtonPanel, BoxLayout.X_AXIS));
		configFileButtonPanel.add(loadConfigBtn);
		configFileButtonPanel.add(Box.createHorizontalGlue());
		configFileButtonPanel.add(saveConfigBtn);
	        
		this.add(configFileChooserPanel);
		this.add(Box.createVerticalGlue());
		this.add(configFileButtonPanel);
		
	}
	
	public void actionPerformed(ActionEvent e) {

		if(loadConfigBtnActionCommand.equals(e.getActionCommand())) {
			qcFrame.loadConfig();
		}
		else if(saveConfigBtnActionCommand.equals(e.getActionCommand())) {
			qcFrame.saveConfig();
		}
	}
	
	private String getConfigFileName() {
		
		Object selectedFile = configFileComboBox.getSelectedItem();
		if(selectedFile == null || selectedFile.toString().equalsIgnoreCase(""))
			return "";
		
		String selectedFileName = selectedFile.toString();

		// Example: "boot1" becomes "boot1.xml", while "boot1.xml" and "boot1.XML" are kept as
		// typed. The check looks only at the last three characters, so "a.Xml" becomes
		// "a.Xml.xml".
		if(!selectedFileName.endsWith("xml") && !selectedFileName.endsWith("XML"))
			selectedFileName = selectedFileName.concat(".xml");

		return selectedFileName;
	}

	final void browseConfigFile() {
		qcFrame.browseConfigFile();
	}
	
	public void setDataBase(wizardDataBase dataBase) {

		configFileComboBox.setSelectedItem(dataBase.getConfigFile());
		
	}
	
	public wizardDataBase getDataBase(wizardDataBase dataBase) {

		// Fills the caller's object in place and returns that same instance; an empty combo box
		// stores an empty name.
		dataBase.setValid();
		dataBase.setConfigFile(getConfigFileName());
		
		return dataBase;
	}	

	public void resetConfigFiles(String[] fileLists, String selectedFile) {

		// Replaces the whole list, then selects selectedFile, which the editable box shows even
		// when it is not among fileLists.
		configFileComboBox.removeAllItems();
		
		for(int i = 0; i < fileLists.length; i++)
			configFileComboBox.addItem(fileLists[i]);
			
		configFileComboBox.setSelectedItem(selectedFile);
	}
}
