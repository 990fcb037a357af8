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

/**
 * Configuration File Setting Panel.
 */
public class ConfigurationFileSettingPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	// config file list and chooser
	private JComboBox configFileComboBox;

	// Config file buttons
	public JButton loadConfigBtn;
	private static String loadConfigBtnActionCommand = "loadConfigBtn";

	public JButton saveConfigBtn;
	private static String saveConfigBtnActionCommand = "saveConfigBtn";
	
	public JButton browseFileBtn;
	private static String browseFileBtnActionCommand = "browseFileBtn";

	// Config File Chooser UI elements
	private JPanel configFileChooserPanel;
	private JPanel configFileButtonPanel;

	private QuickConfigFrame qcFrame = null;
	private wizardDataBase dataBase = null;

	/**
	 * Constructor.
	 * @param frame reference to QuickConfigFrame
	 * @param database the wizard data base
	 */
	public ConfigurationFileSettingPanel( QuickConfigFrame frame, wizardDataBase database ) {
		qcFrame = frame;
		dataBase = database;
		initialize();
	}

	private void initialize() {
		this.setSize(240, 125);
		this.setPreferredSize(new Dimension(230, 125));
		this.setMaximumSize(new Dimension(230, 125));
		this.setMinimumSize(new Dimension(230, 125));
		{	// layout
			this.setLayout(new BoxLayout( this, BoxLayout.Y_AXIS ));
		}

		// Add 'Configuration File' title
		this.setBorder(BorderFactory.createTitledBorder(null, "Configuration File", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black ) );

		{	// config file list and chooser
			
			// get all the config file in the directory
			XMLReaderWriter rw = new XMLReaderWriter();
			// The list is read once, when the panel is built; files added to the directory later
			// do not appear.
			String[] configFileArray = rw.getAllFilesInDirectory( dataBase.getConfigFileDir() );
			
			// combox to select the config file
			configFileComboBox = new JComboBox(configFileArray);
			// Nothing is preselected, so getSelectedItem stays null until the user picks or types
			// a name, and getConfigFileName then returns "".
			configFileComboBox.setSelectedIndex( -1 );			// nothing is selected
			configFileComboBox.setPreferredSize( new Dimension(140, 25) );
			configFileComboBox.setMinimumSize( new Dimension(140, 25) );
			configFileComboBox.setMaximumSize( new Dimension(140, 25) );
			// Editable so a new file name can be typed for saving, not only picked from existing
			// files.
			configFileComboBox.setEditable( true );

			// Add load config button
			loadConfigBtn = new JButton("Load Config");
			loadConfigBtn.addActionListener(this);
			loadConfigBtn.setActionCommand(loadConfigBtnActionCommand);

			// Add save config button
			saveConfigBtn = new JButton("Save Config");
			saveConfigBtn.addActionListener(this);
			saveConfigBtn.setActionCommand(saveConfigBtnActionCommand);
			
			// Add browse file button
			browseFileBtn = new JButton("Browse...");
			browseFileBtn.addActionListener( this );
			browseFileBtn.setActionCommand( browseFileBtnActionCommand );
			// add mouse listener
			browseFileBtn.addMouseListener( new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					browseConfigFile();
		        }
			});
			
			// Panel to hold combobox and file chooser button
			configFileChooserPanel = new JPanel();
			configFileChooserPanel.setLayout( new BoxLayout(configFileChooserPanel, BoxLayout.X_AXIS) );
			// add config file combobox
			configFileChooserPanel.add(configFileComboBox);
			configFileChooserPanel.add( Box.createHorizontalGlue() );
			configFileChooserPanel.add(browseFileBtn);
			
			// Panel to hold load/save config button
			configFileButtonPanel = new JPanel();
			configFileButtonPanel.setLayout( new BoxLayout(configFileButtonPanel, BoxLayout.X_AXIS) );
			// add load/save config button
			configFileButtonPanel.add(loadConfigBtn);
			configFileButtonPanel.add(Box.createHorizontalGlue());
			configFileButtonPanel.add(saveConfigBtn);
			
		}
		
		// add to this container
		this.add( configFileChooserPanel );
		this.add( Box.createVerticalGlue() );
		this.add( configFileButtonPanel );

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// configuration file
		if ( loadConfigBtnActionCommand.equals( e.getActionCommand() )) {
			qcFrame.loadConfig();
		}
		else if ( saveConfigBtnActionCommand.equals( e.getActionCommand() )) {
			qcFrame.saveConfig();
		}
	}

	/**
	 * Get the configuration file name. Make sure the name with suffix of "xml".
	 * @return the file name
	 */
	private String getConfigFileName() {
		Object file = configFileComboBox.getSelectedItem();
		if ( file == null || file.toString().equalsIgnoreCase("") ) {
			return "";
		}
		else {
			String fileName = file.toString();
			// Only a trailing "xml" or "XML" counts. For example, "site" becomes "site.xml",
			// "site.XML" is kept, and "site.Xml" becomes "site.Xml.xml".
			if ( !fileName.endsWith("xml") &&
				 !fileName.endsWith("XML") 
				) {
				fileName += ".xml";
			}
			return fileName;
		}
	}
	
	// Browse for a configuration file
	final void browseConfigFile() {
		qcFrame.browseConfigFile();
    }

	public void setDataBase( wizardDataBase database ) {
		// Because the combo box is editable, a name missing from the list is still shown as the
		// selection.
		configFileComboBox.setSelectedItem( database.getConfigFile() );
	}
	
	public wizardDataBase getDataBase(wizardDataBase database) {
		// This panel never marks the database invalid; an empty selection is stored as "".
		database.setValid();
		database.setConfigFile( this.getConfigFileName() );
		return database;
	}

}
