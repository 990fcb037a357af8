package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.scan.ServerScan;
import com.ibm.iSCSIWiz.scan.StorageBladeScan;
import com.ibm.iSCSIWiz.utils.GlassPane;
import com.ibm.iSCSIWiz.utils.YesNoDialogBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ListResourceBundle;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class InitiatorWizardHelper extends JDialog implements ActionListener,KeyListener
{
	private static String TITLE = "IBM iSCSI Configuration Manager" ;
	private static String WIZ_VERSION = "2.3.2";
 
	private static String FILENAME = "com/ibm/iSCSIWiz/initiatorwizard/InitiatorWizardHelper.java, iscsi_config, iscsi_cfg_beta" ;
	private static String CHECKIN = "07/03/01 01:59:48" ;
	private static boolean printversion = true;

	private static InitiatorWizardHelper iwHelper;
	private static ListResourceBundle tagBundle = null ;
		
	//declare my j components
	private JButton nextBtn, prevBtn,saveBtn, finishBtn;
	//declare my j components action commands
	private static String nextBtnActionCommand = "next";
	private static String prevBtnActionCommand = "prev";
	private static String saveBtnActionCommand = "save";
	private static String finishBtnActionCommand = "finish";
	private boolean addedManualTarget = false;

	//initialize wizard vector and stack;
	private Vector mainFrames = new Vector();
	private Stack frameStack;
	//variable for screen panels
	private JPanel buttonPanel, mainPanel, wizardPanel, nextWizardPanel;
	private YesNoDialogBox yesNoDialogBox;
	private TargetCreationFrame tcFrame;
	private StorageBladeScan storageBladeScanner;
	private ServerScan bladeCenterScanner ;
	//xml related data
	private wizardDataBase dataBase;
	private XMLReaderWriter xmlReaderWriter;

	private JFrame frame;
	private String nextBtnText = null;
	private String finishedBtnText = null;
	
	private String FLASH_BTN_TXT = "Flash NVS on Blade(s)";
	private String FINISHED_BTN_TXT = "Finished";

	//used to block user input while a background task is running
	private GlassPane waitGlassPane = null;
	private KeyboardFocusManager kfm = null;
	private KeyEventDispatcher kb = null;

	//Allow us to show status of how this phase is progressing
	private JLabel downloadStatusLbl = null;

	private static InitiatorWizardHelper thisInitiatorWizardHelper = null;
	
	/* Initiator Wizard Constructor */
	public InitiatorWizardHelper(Object [] pages,wizardDataBase DataBase, JFrame frame)
	{
		// printversion is static, so the file and check-in line is printed once per JVM, not once
		// per dialog.
		if(printversion == true)
		{
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}
		// Static handles used by the background runnables and by ServerScan; a later instance
		// overwrites them.
		thisInitiatorWizardHelper = this;
		this.frame = frame;	
		
		this.dataBase = DataBase;
		this.xmlReaderWriter = new XMLReaderWriter();
		this.setModal(true);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(
			new WindowAdapter() 
			{
				public void windowClosing(WindowEvent e) 
				{
					int reply = JOptionPane.showConfirmDialog(
						frame,
						"Are you sure you want to exit?", 
						"Exit..",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
					// 0 is YES_OPTION, and it ends the whole JVM, not just this dialog.
					if (reply == 0 ) 
					{
						System.exit(0);
					}
				}
			}
		);
		// mainPanel only holds index 1 until the first showPage replaces it with the Welcome page.
		mainPanel = new JPanel();
		buttonPanel = new JPanel();
		
		//create and restructure the previous button with listener and action command
		this.prevBtn = new JButton("Previous");
		this.prevBtn.setMnemonic(KeyEvent.VK_P);
		this.prevBtn.addActionListener(this);
		this.prevBtn.setActionCommand(prevBtnActionCommand);
		this.prevBtn.addKeyListener(this);
	
		//create and restructure the next button with listener and action command
		this.nextBtn = new JButton("Next");
		this.nextBtn.setMnemonic(KeyEvent.VK_N);
		this.nextBtn.addActionListener(this);
		this.nextBtn.setActionCommand(nextBtnActionCommand);
		this.nextBtn.addKeyListener(this);

		//create and restructure the save button with listeners and action command
		this.saveBtn = new JButton("Save to XML");
		this.saveBtn.setMnemonic(KeyEvent.VK_S);
		this.saveBtn.addActionListener(this);
		this.saveBtn.setActionCommand(saveBtnActionCommand);
		this.saveBtn.addKeyListener(this);

		//create and restructure the finish button with listeners and action command
		this.finishBtn = new JButton("Exit");
		this.finishBtn.setMnemonic(KeyEvent.VK_E);
		this.finishBtn.addActionListener(this);
		this.finishBtn.setActionCommand(finishBtnActionCommand);
		this.finishBtn.addKeyListener(this);

		//add the status label and the buttons to buttonPanel
		buttonPanel.add(getDownloadStatusLbl());
		buttonPanel.add(this.prevBtn);
		buttonPanel.add(this.nextBtn);
		buttonPanel.add(this.saveBtn);
		buttonPanel.add(this.finishBtn);

		//add buttons to the frame
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		//add content panel to the frame
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);

		iwHelper = this;
			
		//Add the wizard pages.
		addPages(pages);
		
		//initialize the stack
		frameStack = new Stack();
		
		//show first page in window panel: the licence, whose Next leads to the Welcome page
		nextWizardPanel = (JPanel) getPage("LicenseFrame");
	
		//enable and disable relevant buttons 
		buttonStateDecider(nextWizardPanel);
			
		//construct the wizardPanel with WizardFrame content
		showPage(nextWizardPanel);

		// Every look and feel gets the same fixed 620x620, non-resizable size.
		String currentLAF = UIManager.getLookAndFeel().getClass().toString();
	
		if (currentLAF.endsWith("WindowsLookAndFeel"))
		{
			this.setSize(620, 620);
			this.setResizable(false);
		}
		else if (currentLAF.endsWith("MotifLookAndFeel"))
		{
			this.setSize(620, 620);
			this.setResizable(false);
		}
		else 
		{
            this.setSize(620, 620);
			this.setResizable(false);  
		}
		
		// center the display
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the fixed size, e.g. a 1024x768 screen gives left 202, top 74.
		int left = (screen.width - 620)/2;
		int top = (screen.height- 620) / 2;
		this.setLocation(left, top);
		// The dialog is modal, so this call blocks and the constructor does not return until the
		// dialog is hidden or disposed.
		this.show();
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (nextBtnActionCommand.equals(evt.getActionCommand())) 
		{
			nextButtonAction();
		}
		else if (prevBtnActionCommand.equals(evt.getActionCommand()))
		{
			prevButtonAction();
		}
		else if (saveBtnActionCommand.equals(evt.getActionCommand()))
		{
			saveButtonAction();			
		}
		else
		{
			exitButtonAction();
		}
	}

	/* Enter key pressed on one of the wizard buttons */
	public void keyPressed(KeyEvent evt)
	{
		// If we are on windows or motif then we will not process keyPressed events
		// because we get enter press by default
		String currentLAF = UIManager.getLookAndFeel().getClass().toString();
		if (currentLAF.endsWith("WindowsLookAndFeel"))
		{
			return;
		}
		if (currentLAF.endsWith("MotifLookAndFeel"))
		{
			return;
		}

		if (evt.getKeyCode()==KeyEvent.VK_ENTER)
		{
			// The listener is only attached to the four buttons, so the source is always a
			// JButton.
			JButton jbt = (JButton) evt.getSource();
			
			if (nextBtnActionCommand.equals(jbt.getActionCommand())) 
			{
				nextButtonAction();
			}
			else if (prevBtnActionCommand.equals(jbt.getActionCommand()))
			{
				prevButtonAction();
			}
			else if (saveBtnActionCommand.equals(jbt.getActionCommand()))
			{
				saveButtonAction();
			}
			else
			{
				exitButtonAction();
			}
		}
	}
	public void keyTyped(KeyEvent evt)
	{
	}
	public void keyReleased(KeyEvent evt)
	{
	}
	//buttons on initiator wizard panel
	/*
	 * NEXT button 
	 */
	private void nextButtonAction()
	{
		// Set to false when a background thread will show the next page itself through
		// finishTaskBeforeNextAction; showing it here as well would skip the wait.
		boolean what_to_show_now = true ;
		nextWizardPanel = wizardPanel;
		
		//check for particular page and then parse those values in the wizardDatabase
		if(wizardPanel instanceof LicenseFrame)
		{
			nextWizardPanel = (JPanel) getPage("WelcomeFrame");
			((WelcomeFrame) nextWizardPanel).setDataBase(dataBase);
		}
		else if(wizardPanel instanceof WelcomeFrame)
		{ //get the data from Welcome Frame

			// Data is only committed and the stack only pushed when isValid() passes; otherwise
			// nothing is pushed and the current page is shown again.
			dataBase = ((WelcomeFrame) wizardPanel).getDataBase();
			//reinitialize dataBase using the configfile and configfiledir
			String cfgFileDir = dataBase.getConfigFileDir();
			String cfgFile = dataBase.getConfigFile();
			//check for entries before proceeding further
			if(dataBase.isValid())
			{
			    // readDataBase returns a new database, so the directory and file entered on the
			    // Welcome page are put back onto it.
			    dataBase = xmlReaderWriter.readDataBase(dataBase);
				dataBase.setConfigFileDir(cfgFileDir);
				dataBase.setConfigFile(cfgFile);
				//put the present frame in the stack for going back
				frameStack.push(wizardPanel);
				nextWizardPanel = (JPanel) getPage("InitialLoginFrame");
				((InitialLoginFrame) nextWizardPanel).setDataBase(dataBase);
			}
		}
		else if(wizardPanel instanceof InitialLoginFrame)
		{
			dataBase = ((InitialLoginFrame) wizardPanel).getDataBase();
			if(dataBase.isValid())
			{				
				/* scan for target and blade info in the background while a wait
				 pane is shown; the next frame is shown after the scan is completed */
				showWait(true);
				what_to_show_now = false;
				Thread t = new Thread(new ReadBlade((InitialLoginFrame) wizardPanel, dataBase));
				t.start();
			}
		}
		else if(wizardPanel instanceof InitiatorTabbedFrame)
		{
			dataBase = ((InitiatorTabbedFrame) wizardPanel).getDataBase();
			
			if(dataBase.isValid())
			{
				frameStack.push(wizardPanel);			
				nextWizardPanel = (JPanel) getPage("SelectDownLoadFrame");
				((SelectDownLoadFrame) nextWizardPanel).setDataBase(dataBase);
			}
		}
		else if(wizardPanel instanceof InitTargMappingFrame)
		{
			dataBase = ((InitTargMappingFrame) wizardPanel).getDataBase();
			
			if(dataBase.isValid())
			{
				// The tabbed view of the same mapping comes next; its Previous returns to the
				// Server page, so the mapping page is not pushed.
				nextWizardPanel = (JPanel) getPage("InitiatorTabbedFrame");
				((InitiatorTabbedFrame) nextWizardPanel).setDataBase(dataBase);
			}
		}
		else if(wizardPanel instanceof SelectDownLoadFrame)
		{
			// The write returns to the same SelectDownLoadFrame, so nothing is pushed here.
			showWait(true);
			what_to_show_now = false;
			Thread t = new Thread(new WriteBlade((SelectDownLoadFrame)wizardPanel,dataBase));
			t.start();		
		}
		else if(wizardPanel instanceof TargetCreationFrame)
		{
			dataBase = ((TargetCreationFrame) wizardPanel).getDataBase();

			if(dataBase.isValid())
			{
				Target[] allTargets = dataBase.getTargets() ;
				if( (allTargets == null) || (allTargets.length == 0) )
				{
					yesNoDialogBox = new YesNoDialogBox("No Targets were found. Continue?",true);
					if(!yesNoDialogBox.clickedYes())
					{
						//no is clicked
						System.exit(0);
					}
				}
					frameStack.push(wizardPanel);
					nextWizardPanel = (JPanel) getPage("InitiatorCreationFrame");
					((InitiatorCreationFrame) nextWizardPanel).setDataBase(dataBase);
			}
		}
		else if(wizardPanel instanceof InitiatorCreationFrame)
		{
			dataBase = ((InitiatorCreationFrame) wizardPanel).getDataBase();
			if(dataBase.isValid())
			{
				Initiator[] allInitiators = dataBase.getInitiators() ;
				if(( allInitiators == null) || ( allInitiators.length == 0) )
				{	
					yesNoDialogBox = new YesNoDialogBox("No Initiators were found. Continue?",true);
					if(!yesNoDialogBox.clickedYes())
					{
						//no is clicked
						System.exit(0);
					}
				}
					frameStack.push(wizardPanel);
					nextWizardPanel = (JPanel) getPage("ServerCreationFrame");
					// blade or standalone, as chosen on the login page
					((ServerCreationFrame) nextWizardPanel).setServerType(dataBase.getRunServerType());
					((ServerCreationFrame) nextWizardPanel).setDataBase(dataBase);
			}
		}
		else if(wizardPanel instanceof ServerCreationFrame)
		{
			dataBase = ((ServerCreationFrame) wizardPanel).getDataBase();
			if(dataBase.isValid())
			{
				Server[] allBlades = dataBase.getServers() ;
				if( (allBlades == null) || (allBlades.length == 0) )
				{									
					yesNoDialogBox = new YesNoDialogBox("No Blades were found. Continue?",true);
					if(!yesNoDialogBox.clickedYes())
					{
						//no is clicked
						System.exit(0);
					}
				}
				// Whichever page comes next, the Blade page is pushed, so Previous from either
				// lands back on it.
				if(! dataBase.areTargetsNeeded())
				{
					// no targets needed, so skip the mapping frame
					frameStack.push(wizardPanel);					
					nextWizardPanel = (JPanel) getPage("SelectDownLoadFrame");
					((SelectDownLoadFrame) nextWizardPanel).setDataBase(dataBase);
				}
				else
				{					
					frameStack.push(wizardPanel);					
					nextWizardPanel = (JPanel) getPage("InitTargMappingFrame");
					((InitTargMappingFrame) nextWizardPanel).setDataBase(dataBase);
				}
			}
		}
		else
		{
			System.out.println("InitiatorWizardHelper.NextButtonAction: Unknown panel");
		}
		
		if(what_to_show_now)
		{
			showPage(nextWizardPanel);
			buttonStateDecider(nextWizardPanel);
			iwHelper.show();
		}
	}
	/*
	 * PREVIOUS button
	 */
	private void prevButtonAction()
	{
			/*
			0. welcomepanel is the only panel without a prev frame
			1. read back the information from the oldframe using a stack of frames
			2. pop the frameStack to get the previous frame
		 	*/

		if(wizardPanel instanceof WelcomeFrame)
		{//no previous frame, so exit
			System.exit(0); 
		} 
		
		// Every forward move pushes the page being left, so the popped page's type is known from
		// the current page; each cast below relies on that order (for example,
		// InitiatorCreationFrame is only ever reached from TargetCreationFrame).
		JPanel oldframe = (JPanel) frameStack.pop();
		
		if(wizardPanel instanceof InitialLoginFrame)
		{	
			dataBase = ((InitialLoginFrame) wizardPanel).getDataBase();
			((WelcomeFrame) oldframe).setDataBase(dataBase);
		}
		else if(wizardPanel instanceof InitiatorTabbedFrame)
		{					
			dataBase = ((InitiatorTabbedFrame) wizardPanel).getDataBase();
			((ServerCreationFrame) oldframe).setDataBase(dataBase);  
		}
		else if(wizardPanel instanceof InitTargMappingFrame)
		{					
			dataBase = ((InitTargMappingFrame) wizardPanel).getDataBase();
			((ServerCreationFrame) oldframe).setDataBase(dataBase);
		}
		else if(wizardPanel instanceof SelectDownLoadFrame)
		{					
		 	// The previous page depends on areTargetsNeeded() at the Blade page (ServerCreationFrame):
		 	// the tabbed page (InitiatorTabbedFrame) when targets were needed, else the Blade page.
		 	if(oldframe instanceof ServerCreationFrame)
				((ServerCreationFrame) oldframe).setDataBase(dataBase);
			else
				((InitiatorTabbedFrame) oldframe).setDataBase(dataBase);
		}
		else if(wizardPanel instanceof TargetCreationFrame)
		{//wizard panel is the present frame
			 dataBase = ((TargetCreationFrame) wizardPanel).getDataBase();
			// oldframe is the frame from the stack
			((InitialLoginFrame) oldframe).setDataBase(dataBase);
			nextWizardPanel = (JPanel) getPage("InitialLoginFrame");
			
		}
		else if(wizardPanel instanceof InitiatorCreationFrame)
		{					
			 dataBase = ((InitiatorCreationFrame) wizardPanel).getDataBase();
			((TargetCreationFrame) oldframe).setDataBase(dataBase);
		}
		else if(wizardPanel instanceof ServerCreationFrame)
		{
			dataBase = ((ServerCreationFrame) wizardPanel).getDataBase();
			((InitiatorCreationFrame) oldframe).setDataBase(dataBase);
		}
		showPage(oldframe);
		buttonStateDecider(oldframe);
		iwHelper.show();
	}
	/*
	 * SAVE button
	 */	
	private void saveButtonAction()
	{
		//get the current data base from the particular frame
		//use the panel class to find out which frame holds the data base

		if(wizardPanel instanceof WelcomeFrame)
		{
			dataBase = ((WelcomeFrame) wizardPanel).getDataBase();
		}
		else if(wizardPanel instanceof InitialLoginFrame)
		{	
			dataBase = ((InitialLoginFrame) wizardPanel).getDataBase();
		}
		else if(wizardPanel instanceof InitiatorTabbedFrame)
		{					
			dataBase = ((InitiatorTabbedFrame) wizardPanel).getDataBase();
		}
		else if(wizardPanel instanceof InitTargMappingFrame)
		{					
			 dataBase = ((InitTargMappingFrame) wizardPanel).getDataBase();
		}
		else if(wizardPanel instanceof TargetCreationFrame)
		{
			dataBase = ((TargetCreationFrame) wizardPanel).getDataBase();
		}
		else if(wizardPanel instanceof InitiatorCreationFrame)
		{
			dataBase = ((InitiatorCreationFrame) wizardPanel).getDataBase();
		}
		else if(wizardPanel instanceof ServerCreationFrame)
		{
			dataBase = ((ServerCreationFrame) wizardPanel).getDataBase();
		}
		else if (wizardPanel instanceof SelectDownLoadFrame)
		{
			//the current data base is saved as is
		}
		else
		{
			// The save still goes ahead with whatever database the field holds.
			System.out.println("InitiatorWizardHelper.NextButtonAction: Unknown panel");
		}

		//call the save dialog box to obtain the directory and provide the file name
		new saveDialogBox(dataBase);
	}
	/*
	 * EXIT button
	 */	
	private void exitButtonAction()
	{
		Object[] options = {"Yes", "No", "Cancel"};

		// Only affects frames created after this call.
		JFrame.setDefaultLookAndFeelDecorated(true);
		
		int n = JOptionPane.showOptionDialog(frame,
		    "Save Configuration before Exiting?", "",
		    JOptionPane.YES_NO_CANCEL_OPTION,
		    JOptionPane.QUESTION_MESSAGE,
		    null, options, options[2]);

		// 0 is "Yes" (save, then exit), 1 is "No" (exit without saving); 2 ("Cancel", the default)
		// and -1 (dialog closed) return to the wizard.
		if (n == 0)
		{
			saveButtonAction();
			System.exit(0);
		} 
		
		if (n == 1)
		{
			System.exit(0);
		} 

		//Do nothing in case of CANCEL or just closing the window
	}

	/* stores the wizard panel objects */
	private void addPages(Object[] pages)
	{
		// Insertion order decides which page getPage returns when several names share a suffix.
		for (int i=0;i<pages.length;i++)
			mainFrames.addElement(pages[i]);
	}//end addMainframe for initiator wizard
	
	/* resposible to enable/disable the next, prev, exit, and save buttons
	 accoring the frame given by 'obj' */	
	private void buttonStateDecider(JPanel obj)
	{
		if (obj instanceof WelcomeFrame || obj instanceof LicenseFrame)//has next and exit buttons only
		{
			this.nextBtn.setEnabled(true);
			this.nextBtn.setText("Next");
 			this.nextBtn.setMnemonic(KeyEvent.VK_N);
			this.prevBtn.setEnabled(false);
			this.prevBtn.setText("Previous");
 			this.prevBtn.setMnemonic(KeyEvent.VK_P);
			this.saveBtn.setEnabled(false);
			this.saveBtn.setVisible(true);
			this.finishBtn.setEnabled(true);
			this.finishBtn.setVisible(true);
			
		}
		else if (obj instanceof InitialLoginFrame)//has two-way and exit buttons, but save button is disabled
		{
			this.nextBtn.setEnabled(true);
			this.prevBtn.setEnabled(true);
			this.saveBtn.setEnabled(false);
			this.finishBtn.setEnabled(true);
		}
		else if (obj instanceof SelectDownLoadFrame)
		{
			this.nextBtn.setEnabled(true);
			this.prevBtn.setEnabled(true);
			this.saveBtn.setEnabled(true);
			this.finishBtn.setEnabled(true);

			// The original texts are captured only on the first visit; action commands stay
			// unchanged, so "Flash NVS on Blade(s)" still runs nextButtonAction and "Finished"
			// still runs exitButtonAction.
			if (nextBtnText == null)
			{
				nextBtnText = this.nextBtn.getText();
			}
			this.nextBtn.setText(FLASH_BTN_TXT);

			if (finishedBtnText == null)
			{
				finishedBtnText = this.finishBtn.getText();
			}
			this.finishBtn.setText(FINISHED_BTN_TXT);
		}
		else //all the other panels
		{
			this.nextBtn.setEnabled(true);
			this.prevBtn.setEnabled(true);
			this.saveBtn.setEnabled(true);
			this.finishBtn.setEnabled(true);
			
			// Texts are restored only if they currently show the download-page texts, which means
			// the originals were saved first.
			if (FINISHED_BTN_TXT.equals(this.finishBtn.getText()))
			{
				this.finishBtn.setText(finishedBtnText);
			}
			if (FLASH_BTN_TXT.equals(this.nextBtn.getText()))
			{
				this.nextBtn.setText(nextBtnText);
			}
		}
	}
	
	/**
	 * Matches on the end of the class's toString ("class <package>.WelcomeFrame"), so the first
	 * page in mainFrames whose class name ends with strPage wins; returns null when none does, and
	 * every caller casts the result and calls setDataBase on it.
	 */
	private Object getPage(String strPage)
	{
		for (int i=0;i<mainFrames.size();i++)
		{
			if (mainFrames.elementAt(i).getClass().toString().endsWith(strPage))
			{
				return mainFrames.elementAt(i);
			}
		}
		
		System.out.println ("InitiatorWizardHelper.getPage: Panel Not Found");
		return null;
	}

	/**
	 * The wizard page is always the content pane's child at index 1, because the constructor adds
	 * buttonPanel first and mainPanel second; remove(1) then drops the page last shown, and adding
	 * a component to the content pane before those two would make it remove the wrong one.
	 */
	private void showPage(JPanel wizardComponent)
	{
		String newTitle = TITLE + " " + WIZ_VERSION;

		//remove the previous panel to be shown from contentPane
		this.getContentPane().remove(1);
		//declare and initialize the panel being shown
		wizardPanel = wizardComponent;
		//add the present panel to contentPane
		this.getContentPane().add(wizardPanel, BorderLayout.CENTER);
		//set the new title
		this.setTitle(newTitle);	
		//repaint the UI
		repaint();
	}
	/**
	 * Called at the end of ReadBlade (on the event thread) and WriteBlade (on its own thread); it lifts the
	 * wait and shows whatever page the runnable placed in nextWizardPanel.
	 */
	private void finishTaskBeforeNextAction(wizardDataBase wDB)
	{
		showWait(false);
		this.dataBase = wDB;
		showPage(nextWizardPanel);
		buttonStateDecider(nextWizardPanel);
		iwHelper.show();
	}
	private class ReadBlade  implements Runnable
	{
		private wizardDataBase wDB;
		private InitialLoginFrame wP;

		public ReadBlade(InitialLoginFrame wP1, wizardDataBase wDB1)
		{
			wDB = wDB1;
			wP = wP1;	
		}
		public void run()
		{	

			if(wDB.getRetrieveDataFromTarget())
			{
				thisInitiatorWizardHelper.setDownloadStatusLbl("Scanning for Targets...", true);
				storageBladeScanner = new StorageBladeScan();
				wDB = storageBladeScanner.getLUNList(wDB);
				wDB = storageBladeScanner.getNetworkInfo(wDB);
				thisInitiatorWizardHelper.setDownloadStatusLbl("", false);
			}
			Target [] allTargets = wDB.getTargets();
			
			// Only null counts as no targets here; an empty array passes without the prompt.
			if((allTargets == null) || (wDB.getStorageInterfaces() == null))
			{
				if(wDB.getRetrieveDataFromTarget() == true)
				{
					//show dialog box saying that no targets were found
					yesNoDialogBox = new YesNoDialogBox("No Targets were found. Continue?",true);
					if(!yesNoDialogBox.clickedYes())
					{
						//no is clicked
						System.exit(0);
					}
				}
			}

			//////////////////////////// Scan the blade center, or the standalone server (type 1)
			if(wDB.getRetrieveDataFromBladeCenter())
			{
				thisInitiatorWizardHelper.setDownloadStatusLbl("Scanning for Blades...", true);
				bladeCenterScanner = new ServerScan(thisInitiatorWizardHelper, wDB.getRunServerType());
				if (wDB.getRunServerType() == 1)
					wDB = bladeCenterScanner.scanStandloneServer(wDB);
				else
					wDB = bladeCenterScanner.scanBladeCenter(wDB);
				thisInitiatorWizardHelper.setDownloadStatusLbl("", false);
			}
			// A single-blade scan can run after a chassis scan and works on its result.
			if(wDB.getRetrieveDataFromSingleBlade())
			{
				bladeCenterScanner = new ServerScan(thisInitiatorWizardHelper, wDB.getRunServerType());
				wDB = bladeCenterScanner.scanSingleBlade (wDB);
				thisInitiatorWizardHelper.setDownloadStatusLbl("", false);
			}
				
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					//push into the Stack
					frameStack.push(wP);
					
					//get the frame to show up next
					nextWizardPanel = (JPanel) getPage("TargetCreationFrame");
					
					((TargetCreationFrame) nextWizardPanel).setDataBase(wDB);
					
					//switch back to the wizard and show the next frame
					finishTaskBeforeNextAction(wDB);
				}
			});
		}
	}

	private class WriteBlade implements Runnable
	{
		private wizardDataBase wDB;
		private SelectDownLoadFrame wP;

		public WriteBlade(SelectDownLoadFrame wP1,wizardDataBase wDB1)
		{
			wDB = wDB1;
			wP = wP1;
		}
		public void run()
		{

			/*read all the updated values from the SelectDownLoadFrame pointed to by wP
			and write them to the xml file */
			wDB = wP.getDataBase();
			xmlReaderWriter.writeDataBase(wDB);
						
			//get the frame to show up next
			nextWizardPanel = (JPanel) getPage("SelectDownLoadFrame");
			
			((SelectDownLoadFrame) nextWizardPanel).setDataBase(wDB);
			
			//switch back to the wizard and show the next frame
			finishTaskBeforeNextAction(wDB);
		}
	}	

	/**
	 * The glass pane takes mouse input and the dispatcher swallows every key, so the buttons
	 * cannot fire again while a background task runs.
	 */
	public void showWait(boolean show)
	{
        getRootPane().setGlassPane(getWaitGlassPane());
        getRootPane().getGlassPane().setVisible(show);
        kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();

		//We want to be sure the keyboard cannot put focus on next
		//buttons and cause us issues when we disable key processing
		if (show== true)
		{
			// Moves focus off the buttons before keys are swallowed.
			getRootPane().requestFocus();
			kfm.addKeyEventDispatcher(getMyKeyEventHdlr());
		}
        else
		{
			// Removal only works because getMyKeyEventHdlr always returns the same cached instance
			// that was added.
			kfm.removeKeyEventDispatcher(getMyKeyEventHdlr());
		}
	}

	/* 
	 * My key event handler
	 * We want to swallow all key events while waiting
	 */
	private KeyEventDispatcher getMyKeyEventHdlr()
	{		
		// Cached so that add and remove in showWait see the same object.
		if (kb == null)
		{
			kb = new KeyEventDispatcher() 
			{
				public boolean dispatchKeyEvent(KeyEvent e) {
					return true; // return true to suck the event up
				}
			};
		}
		return kb;
	}
	
	private GlassPane getWaitGlassPane()
	{
		if (waitGlassPane == null)
		{
			waitGlassPane = new GlassPane();
		}

		return waitGlassPane;
	}

	public JLabel getDownloadStatusLbl()
	{
		if (downloadStatusLbl == null)
		{
			downloadStatusLbl = new JLabel("");
			downloadStatusLbl.setVisible(false);	
			downloadStatusLbl.setBackground(Color.YELLOW);
		}
		
		return downloadStatusLbl;
	}

	public void setDownloadStatusLbl(String text, boolean show)
	{
		getDownloadStatusLbl().setText(text);
		getDownloadStatusLbl().setVisible(show);
	}
}
