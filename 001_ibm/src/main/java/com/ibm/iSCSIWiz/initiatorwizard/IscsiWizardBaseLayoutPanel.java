package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * IscsiWizardBaseLayoutPanel
 */
public class IscsiWizardBaseLayoutPanel extends JPanel implements DocumentListener, ItemListener {

	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/IscsiWizardBaseLayoutPanel.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN  = "07/03/01 02:01:53";
	

	//Panels
	private JPanel baseObjectListPanel = null;
	private JPanel baseMainPanel = null;
	private JPanel baseAdditionalInfoPanel = null;

	//Grid Bag Constraints
	private GridBagConstraints gridBagConstraintsAddInfoPanel = null;
	private GridBagConstraints gridBagConstraintsMainPanel = null;
	private GridBagConstraints gridBagConstraintsObjListPanel = null;
	
	//keep track of modifications.
	private boolean isDataModified = false;	//keeps track of data modifications


	//Titles
	private String baseLIST_TITLE = "Set Known";
	private String baseADDINFO_TITLE = "Additional Info";
	
	//Dimensions
	private Dimension wizardBaseDim = null;
	private Dimension mainBasePanelDim = null;
	private Dimension infoBasePanelDim = null;
	private Dimension objBasePanelDim = null;

/**
 * Builds the three sub-panels and their first grid layout once. showPage lays them out again
 * later.
 */
public IscsiWizardBaseLayoutPanel() {
	super();
	initialize();
}


	/**
	 * This method will initialize the base panel on the wizard.
	 */
	private void initialize()
	{
		// This is only the starting size. A parent with a layout manager may set the bounds and
		// replace it.
		this.setSize(1000,550);
		this.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		// These locals shadow the fields of the same name. The fields stay null until the
		// constraint getters below fill them.
		GridBagConstraints gridBagConstraintsAddInfoPanel = new GridBagConstraints();
		GridBagConstraints gridBagConstraintsMainPanel = new GridBagConstraints();
		GridBagConstraints gridBagConstraintsObjListPanel = new GridBagConstraints();
		
		//set the layout for the main panel
		setLayout(new GridBagLayout());
		
		//set the constraint on the additional info panel
		gridBagConstraintsAddInfoPanel.gridx = 0;
		gridBagConstraintsAddInfoPanel.gridy = 0;
		gridBagConstraintsAddInfoPanel.insets = new java.awt.Insets(0,0,0,0);
		gridBagConstraintsAddInfoPanel.gridheight = 1;
		gridBagConstraintsAddInfoPanel.anchor = java.awt.GridBagConstraints.NORTHWEST;
		
		//set the constraints on the object list panel
		gridBagConstraintsObjListPanel.gridx = 0;
		gridBagConstraintsObjListPanel.gridy = 1;
		gridBagConstraintsObjListPanel.insets = new java.awt.Insets(0,0,0,0);
		gridBagConstraintsObjListPanel.gridheight = 1;
		gridBagConstraintsObjListPanel.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraintsObjListPanel.fill = java.awt.GridBagConstraints.NONE;

		//set up the constraints for the main panel.
		gridBagConstraintsMainPanel.gridx = 1;
		gridBagConstraintsMainPanel.gridy = 0;
		// The main panel covers columns 1 to 4 and rows 0 to 3. The info panel at (0,0) and the
		// list panel at (0,1) stack down the left column beside it.
		gridBagConstraintsMainPanel.gridwidth = 4;	//increase the width of the main panel
		gridBagConstraintsMainPanel.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraintsMainPanel.insets = new java.awt.Insets(0,0,0,0);
		// Only the main panel has a weight, so it takes all extra space. Here fill is NONE, while
		// showPage uses BOTH and .4.
		gridBagConstraintsMainPanel.weighty = .3;
		gridBagConstraintsMainPanel.weightx = .3;

		gridBagConstraintsMainPanel.gridheight = 4;  // increase the height of the main panel
		gridBagConstraintsMainPanel.anchor = java.awt.GridBagConstraints.NORTHWEST;

		//add the panels to the main panel
		this.add(getBaseAdditionalInfoPanel(),gridBagConstraintsAddInfoPanel);
		// In GridBagLayout the position comes from the constraints, not the add order. That is why
		// this order can differ from addPanelsToPage.
		this.add(getBaseMainPanel(),gridBagConstraintsMainPanel);
		this.add(getBaseObjectListPanel(),gridBagConstraintsObjListPanel);
		
	}


	/**
	 * This method will add the objects to the panels within the main panel.
	 */
	private void addPanelsToPage() 
	{
		//first remove everything on the main panel
		 this.removeAll();

		//now add everything
		this.add(getBaseObjectListPanel(), getGridBagConstraintsObjListPanel());
		// removeAll above drops any panel replaced through a setter, so only the current panels
		// are added back.
		this.add(getBaseMainPanel(), getGridBagConstraintsMainPanel());
		this.add(getBaseAdditionalInfoPanel(), getGridBagConstraintsAddInfoPanel());
	}


	/**
	 * return the base object list panel.
	 *
 	 * @return javax.swing.JPanel
	 */
	private JPanel getBaseObjectListPanel() {	
		if (baseObjectListPanel == null) {
			baseObjectListPanel = new JPanel();
			// No border is set here. The list panel gets its titled border only when
			// setBaseLIST_TITLE is called.
			baseObjectListPanel.setLayout(new FlowLayout());
		}
		return baseObjectListPanel;
	}


	/**
	 * return the base main panel.
	 *
 	 * @return javax.swing.JPanel
	 */
	private JPanel getBaseMainPanel() {	
		if (baseMainPanel == null) {
			baseMainPanel = new JPanel();
		}
		return baseMainPanel;
	}


	/**
	 * return the base additional info panel.
	 *
 	 * @return javax.swing.JPanel
	 */
	private JPanel getBaseAdditionalInfoPanel() {	
		if (baseAdditionalInfoPanel == null) {
			baseAdditionalInfoPanel = new JPanel();
			baseAdditionalInfoPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			baseAdditionalInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, getBaseADDINFO_TITLE(), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Dialog", 1, 12), java.awt.Color.black));
		}
		return baseAdditionalInfoPanel;
	}


	/**
	 * This method will return the title of the objectList panel.
	 *
 	 * @return java.lang.String
	 */
	private String getBaseLIST_TITLE()
	{
		return baseLIST_TITLE;
	}


	/**
	 * This method will set the title of the object list panel.
	 * 
	 * @param baseLIST_TITLE java.lang.String
	 */
	public void setBaseLIST_TITLE(String baseLIST_TITLE)
	{
		this.baseLIST_TITLE = baseLIST_TITLE;
		// A TitledBorder holds its own copy of the title, so the border is rebuilt. Assigning the
		// field alone would not change what is shown. The list title is left-justified.
		baseObjectListPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, getBaseLIST_TITLE(), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Dialog", 1, 12), java.awt.Color.black));
	}


	/**
	 * set the additional info panel.
	 * 
	 * @param baseAdditionalInfoPanel javax.swing.JPanel
	 */
	public void setBaseAdditionalInfoPanel(javax.swing.JPanel baseAdditionalInfoPanel) {
		// The new panel appears only after the next showPage. It has no titled border unless
		// setBaseADDINFO_TITLE is called afterwards.
		this.baseAdditionalInfoPanel = baseAdditionalInfoPanel;
	}


	/**
	 * This method will set the main panel.
	 * 
	 * @param baseMainPanel javax.swing.JPanel
	 */
	public void setBaseMainPanel(javax.swing.JPanel baseMainPanel)
	{
		this.baseMainPanel = baseMainPanel;
	}


	/**
	 * This method will set the object list panel
	 * 
	 * @param baseObjectListPanel javax.swing.JPanel
	 */
	public void setBaseObjectListPanel(JPanel baseObjectListPanel) {
		this.baseObjectListPanel = baseObjectListPanel;
	}


	/**
	 * This method will return the title on the additional info panel.
	 *
 	 * @return java.lang.String
	 */
	private String getBaseADDINFO_TITLE()
	{
		return baseADDINFO_TITLE;
	}


	/**
	 * This method will set the title on the additional info panel.
	 * 
	 * @param baseADDINFO_TITLE java.lang.String
	 */
	public void setBaseADDINFO_TITLE(String baseADDINFO_TITLE)
	{
		this.baseADDINFO_TITLE = baseADDINFO_TITLE;
		// Rebuilt for the same reason as the list title. Uses the default justification.
		baseAdditionalInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, getBaseADDINFO_TITLE(), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Dialog", 1, 12), java.awt.Color.black));
	}


	/**
	 * This method will show the page.
	 */
	public void showPage() 
	{
		// Re-lays out the page with the getter constraints. After the first call the main panel
		// stretches (fill BOTH, weight .4) instead of keeping its preferred size.
		addPanelsToPage();
	}


	/**
	 * This method will return the gridbag constraints for the additional info panel.
	 *
 	 * @return java.awt.GridBagConstraints
	 */
	private GridBagConstraints getGridBagConstraintsAddInfoPanel()
	{
		//reinitialize the constraints
		gridBagConstraintsAddInfoPanel = null;
		gridBagConstraintsAddInfoPanel = new GridBagConstraints();

		//set the constraint on the additional info panel
		gridBagConstraintsAddInfoPanel.gridx = 0;
		gridBagConstraintsAddInfoPanel.gridy = 0;
		gridBagConstraintsAddInfoPanel.insets = new java.awt.Insets(0,0,0,0);
		gridBagConstraintsAddInfoPanel.gridheight = 1;
		gridBagConstraintsAddInfoPanel.anchor = java.awt.GridBagConstraints.NORTHWEST;
		
		return gridBagConstraintsAddInfoPanel;

	}


	/**
	 * This method will return the gridbag constraints on the main panel.
	 *
 	 * @return java.awt.GridBagConstraints
	 */
	private GridBagConstraints getGridBagConstraintsMainPanel()
	{
		//reinitalizing
		gridBagConstraintsAddInfoPanel = null;

		//set up the constraints for the main panel.
		gridBagConstraintsMainPanel = new GridBagConstraints();		
		gridBagConstraintsMainPanel.gridx = 1;
		gridBagConstraintsMainPanel.gridy = 0;
		gridBagConstraintsMainPanel.gridwidth = 4;	//increase the width of the main panel
		// BOTH lets the main panel grow into its 4 x 4 cell area. The constraints from initialize
		// use NONE.
		gridBagConstraintsMainPanel.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsMainPanel.insets = new java.awt.Insets(0,0,0,0);
		gridBagConstraintsMainPanel.weighty = .4;
		gridBagConstraintsMainPanel.weightx = .4;
		gridBagConstraintsMainPanel.gridheight = 4;  // increase the height of the main panel
		gridBagConstraintsMainPanel.anchor = java.awt.GridBagConstraints.NORTHWEST;

		return gridBagConstraintsMainPanel;
	}


	/**
	 * This method will return the gridbag constraints for the object list panel.
	 *
 	 * @return java.awt.GridBagConstraints
	 */
	private GridBagConstraints getGridBagConstraintsObjListPanel()
	{
		gridBagConstraintsObjListPanel = null;
		gridBagConstraintsObjListPanel = new GridBagConstraints();

		gridBagConstraintsObjListPanel.gridx = 0;
		gridBagConstraintsObjListPanel.gridy = 1;
		gridBagConstraintsObjListPanel.insets = new java.awt.Insets(0,0,0,0);
		gridBagConstraintsObjListPanel.gridheight = 1;
		gridBagConstraintsObjListPanel.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraintsObjListPanel.fill = java.awt.GridBagConstraints.NONE;

		return gridBagConstraintsObjListPanel;
	}


	/**
	 * return a boolean if the data has been modified or not
	 *
 	 * @return boolean
	 */
	public boolean isDataModified()
	{
		// Set by the listener methods below. It is cleared only through setDataModified.
		return isDataModified;
	}

	/**
	 * set the isDataModified variable
	 * 
	 * @param isDataModified boolean
	 */
	public void setDataModified(boolean isDataModified)
	{
		this.isDataModified = isDataModified;
	}

	/**
	 * Any insert, removal or attribute change in a document this panel listens to marks the data
	 * modified.
	 */
	public void insertUpdate(DocumentEvent e) 
	{
		setDataModified(true);
	}


	public void removeUpdate(DocumentEvent e) 
	{
		setDataModified(true);
	}


	public void changedUpdate(DocumentEvent e) 
	{
		setDataModified(true);
	}


	/**
	 * Fires for selection and deselection alike, so toggling a box back still leaves the flag set.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		setDataModified(true);
	}
}
