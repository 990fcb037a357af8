/*
 * Builds the one-window Swing form that sets up iSCSI boot attempts for one server: a blade picked
 * by slot (server type 0) or a standalone server (type 1). A single wizardDataBase holds one
 * Server and two arrays, Initiator and Target, with one entry per boot attempt, linked by IDs. The
 * setting panels read and write that database for whichever attempt the attempt panel has
 * selected. Loading an XML file, scanning the server and flashing VPD all refill the frame's own
 * arrays and then push the database back to the panels. Scan and flash run on new threads behind a
 * glass pane that blocks key input.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.scan.ServerScan;
import com.ibm.iSCSIWiz.serverobj.BootAttempt;
import com.ibm.iSCSIWiz.serverobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.serverobj.Initiator;
import com.ibm.iSCSIWiz.serverobj.ParameterBlock;
import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.serverobj.Target;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;
import com.ibm.iSCSIWiz.utils.GlassPane;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.PFA;
import com.ibm.iSCSIWiz.utils.YesNoDialogBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Create Quick Configuration UI.<P>
 */
public class QuickConfigFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private ServerSettingPanel bsPanel;								// Server Setting Panel
	private ConfigurationFileSettingPanel cfsPanel;					// Configuration File Setting Panel
	private MMSettingPanel mmsPanel;								// MM Setting Panel
	private SecuritySettingPanel ssPanel;							// Security Setting Panel
	private InitiatorSettingPanel isPanel;							// Initiator Setting Panel
	private TargetSettingPanel tsPanel;								// Target Setting Panel
	private ButtonPanel btPanel;									// Button Panel
	private DHCPSettingPanel dsPanel;								// DHCP Setting Panel
	private AttemptSettingPanel asPanel;							// Attempt Selection Panel
	/**
	 * Layout containers only: initialize stacks upPanel, centerPanel, downPanel and the button
	 * panel vertically inside allPanel, and upLeftPanel holds the file and attempt panels.
	 */
	private JPanel upPanel, centerPanel, downPanel, allPanel, upLeftPanel;	
	
	/**
	 * Created lazily by getWaitGlassPane and reused by every showWait call, so showing and hiding
	 * the wait state only toggles visibility on one object.
	 */
	private GlassPane waitGlassPane = null;
	private KeyboardFocusManager kfm = null;
	/**
	 * Holds the single key dispatcher so that showWait(false) removes the same object that
	 * showWait(true) added; a new instance would not be found by the focus manager.
	 */
	private KeyEventDispatcher kb = null;
	
	/**
	 * This field is reassigned from panel, reader and merge return values in loadConfig,
	 * readDataBase, flashVPD and retrieveServer, so code should read it again after those calls
	 * rather than keep an older reference.
	 */
	private wizardDataBase dataBase;								// Data Base
	private XMLReaderWriter xmlReaderWriter;						// Xml Reader / Writer
	
	private JFileChooser configFileChooser;
	/**
	 * Command-line arguments; initialize reads only their count and first one or two entries, to
	 * choose the configuration directory, so the array must not be null.
	 */
	private String[] args;
	/**
	 * 0 selects the blade path with a typed slot and 1 the standalone path. selectBladeServer and
	 * selectStandaloneServer change it. The worker threads treat any value other than 1 as blade,
	 * while flashVPD and retrieveServer check the slot only when it is exactly 0.
	 */
	public int serverType = 0;
	/**
	 * Sized to Server.getMaxBootAttempts(); entry i of initiatorList and targetList belongs to
	 * boot attempt i, and loading and scanning refill these same objects field by field instead of
	 * replacing them.
	 */
	private Initiator[] initiatorList;
	private Target[] targetList;
	/**
	 * Always one element; loadConfig builds a new one-element array around the loaded or newly
	 * made server.
	 */
	private Server[] serverList;
	
	/**
	 * Starts at 4, the mode in which setDHCPMode enables the initiator, target and security
	 * panels; it matches the static/dynamic mode given to each new initiator.
	 */
	private byte dhcpMode = 4;
	/**
	 * Set by selectAttempt when any panel reports a difference, and cleared by a successful
	 * saveAttempt or at the end of selectAttempt.
	 */
	private boolean attemptDataChange = false;
	/**
	 * Constructor
	 */
	public QuickConfigFrame(String[] args, int serverType) {
		super();
		this.args = args;
		this.serverType = serverType;
		// All panels, arrays and the database are created in initialize, so no method of this
		// frame may be called before the constructor returns.
		initialize();

	}	
	
	
    /**
     *  Initialize Quick Configuration UI
     */
    private void initialize() {
       
        // The content pane is installed first and stays empty until allPanel is added as the last
        // step of initialize.
        this.setContentPane(getJContentPane());
        this.setTitle("IBM iSCSI Configuration Manager 3.0.2");
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        //  Add window listener
        this.addWindowListener(new WindowAdapter() {
            // The listener exits the JVM with the user-exit code, so closing the window ends the
            // process and not only this frame.
            public void windowClosing(WindowEvent e) {    
                System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);
            }
        });
        
    	// Make window appear in center of screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 690 by 500 box on the screen; for example, a 1920 by 1080 screen gives a
        // top-left corner of (615, 290).
        setLocation((screenSize.width-690)/2, (screenSize.height-500)/2);
        
        try{	    	
        	
	    	// If setLookAndFeel throws, the font keys below are skipped and only the alternative
	    	// message is printed; the frame still opens with the default look.
	    	UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	    	Font f = new Font("Tahoma", Font.PLAIN, 11);	
	    	
	       	UIManager.put("Label.font", f);
	       	UIManager.put("ComboBox.font", f);
	       	UIManager.put("Button.font",f);
	       	UIManager.put("TextField.font",f);
	       	UIManager.put("RadioButton.font",f);
	       	UIManager.put("CheckBox.font",f);
	       	UIManager.put("Panel.font", f);
	    	
	    	System.out.println("QuickConfigFrame: Using Windows Look and Feel");
        } catch (Exception e) {
        	System.out.println("QuickConfigFrame: Using Alternative Look and Feel");
        }    	
        
        // The database must exist before the panels, because ConfigurationFileSettingPanel takes
        // it in its constructor.
        dataBase = new wizardDataBase();
        
        // Set the initial server type and configure the data base so that it displays properly
        dataBase.setRunServerType(serverType);        

        // If appdatapath is available, then set it in the database
        if (ICMMain.appDataPath != null )
        {
        	// appDataPath is applied first, so a directory given on the command line below
        	// replaces it.
        	dataBase.setConfigFileDir(ICMMain.appDataPath);
        }
        // One argument that is not the -QUICKCONFIG flag is taken as the directory; with two
        // arguments, the first must be that flag in any case and the second is the directory. For
        // example, {"-quickconfig", "/cfg"} sets /cfg, while {"-QUICKCONFIG"} alone changes
        // nothing.
        if (args.length==1 && args[0].compareToIgnoreCase("-QUICKCONFIG")!=0 ){
        	System.out.println();
        	System.out.println("Setting Configuration Directory to: " + args[0]);
        	System.out.println();
        	dataBase.setConfigFileDir(args[0]);            	
        }
        else
        	if (args.length==2 && args[0].compareToIgnoreCase("-QUICKCONFIG")==0){
        		System.out.println();
        		System.out.println("Setting Configuration Directory to: " + args[1]);
        		System.out.println();
        		dataBase.setConfigFileDir(args[1]);            	        		
        	}
        
        xmlReaderWriter = new XMLReaderWriter();
    	
        bsPanel = new ServerSettingPanel(this);
        cfsPanel = new ConfigurationFileSettingPanel(this, dataBase);
        mmsPanel = new MMSettingPanel(this);
        ssPanel = new SecuritySettingPanel(this);
        isPanel = new InitiatorSettingPanel(this);
        tsPanel = new TargetSettingPanel(this);
        btPanel = new ButtonPanel(this);
        dsPanel = new DHCPSettingPanel(this);       
        asPanel = new AttemptSettingPanel(this);       
        
        upPanel = new JPanel();
        centerPanel = new JPanel();
        downPanel = new JPanel();
        upLeftPanel = new JPanel();
        
        // Top row: file and attempt selectors stacked on the left, then the MM and server panels;
        // middle row: initiator and target; bottom row: DHCP and security; then the buttons.
        upLeftPanel.setLayout(new BoxLayout(upLeftPanel, BoxLayout.Y_AXIS));
        upLeftPanel.add(cfsPanel);
        upLeftPanel.add(asPanel);
       
        upPanel.setLayout(new BoxLayout(upPanel, BoxLayout.X_AXIS));
        upPanel.add(upLeftPanel);
        upPanel.add(mmsPanel);
        upPanel.add(bsPanel);
  
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
        centerPanel.add(isPanel);
        centerPanel.add(tsPanel);
        
        downPanel.setLayout(new BoxLayout(downPanel, BoxLayout.X_AXIS));
        downPanel.add(dsPanel);
        downPanel.add(ssPanel);
        
        
        allPanel = new JPanel();
        allPanel.setLayout(new BoxLayout(allPanel, BoxLayout.Y_AXIS));
        allPanel.add(upPanel);
        allPanel.add(centerPanel);
        allPanel.add(downPanel);
        allPanel.add(btPanel);
        
        // Targets are built first, because each initiator is linked below to the target at its own
        // index as its target 0.
        targetList = new Target[Server.getMaxBootAttempts()];
		for(int i = 0; i < Server.getMaxBootAttempts(); i++){
			targetList[i] = new Target(dataBase);
		}
		
		initiatorList = new Initiator[Server.getMaxBootAttempts()];
		for (int i=0; i< Server.getMaxBootAttempts(); i++){
			initiatorList[i] = new Initiator(dataBase);
			initiatorList[i].setTargetID(targetList[i], 0);
			// Each new initiator starts in static/dynamic mode 4, retry "15" and the 20000 timeout
			// constant, all for entry 0.
			initiatorList[i].setStaticDynamicMode((byte)4);
			initiatorList[i].setRetry("15", 0);
			initiatorList[i].setTimeout(ParameterBlock.TIMEOUTVALUE20000, 0);
		}
		
		serverList = new Server[1];
		// The server is built for the run type already stored in the database; when its
		// constructor leaves the desc empty it becomes "Server", and its NVS version is set to
		// "2".
		serverList[0] = new Server(dataBase.getRunServerType());	
		if (serverList[0].getDesc().equalsIgnoreCase("")) {
			serverList[0].setDesc("Server");
		}
		serverList[0].setNVS_VERSION("2");
		
		BootAttempt temp;
		// Every boot attempt starts disabled and points at the initiator with its index. This
		// gives the attempt, initiator ID, target ID chain that the load and scan code follow
		// later.
		for (int i = 0; i < Server.getMaxBootAttempts(); i++) {
			temp = serverList[0].getBootAttempt(i);
			temp.setInitiatorID(initiatorList[i].getID());
			temp.setEnabled(false);
			serverList[0].setBootAttempt(temp, i);
		}
		
		// The three arrays are registered with the database only after every link between them is
		// set.
		dataBase.setServers(serverList);
		dataBase.setInitiators(initiatorList);
		dataBase.setTargets(targetList);
        
        this.getContentPane().add(allPanel);
    }

    /**
     * This method initializes jContentPane
     *
     * @return JPanel
     */    
    private JPanel getJContentPane() {
        // Built once; later calls return the same panel.
        if(jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
        }
        return jContentPane;
    }
  
	// Load a configuration file
    public void loadConfig(){
    	String tempDir;
    	String tempFile;
    	
    	wizardDataBase tempDataBase = dataBase;			// Save the original database; need it so that if the user
    													// loads an invalid file configuration willl remain unchanged
    	
    	// Store the database directory and file because otherwise they will be lost when a valid configuration loads
    	dataBase = cfsPanel.getDataBase(dataBase);
    	tempDir = dataBase.getConfigFileDir();
    	tempFile = dataBase.getConfigFile();
    	
    	if (tempFile == null || tempFile.equalsIgnoreCase("")) {	// Check to see if the user input a file
    		new MsgDialogBox("Please select a configuration file!");
    		
    		dataBase = tempDataBase;	//Revert the database to what it was
    	} 
    	else
    	{
    		
    		// The reader's result replaces the field, and the saved directory and name are then
    		// written onto that result.
    		dataBase = xmlReaderWriter.readDataBase(dataBase);
    		dataBase.setConfigFileDir(tempDir);
    		dataBase.setConfigFile(tempFile);
    		
    		// If the software detects mismatch in server type, discard the stored server information
    		int currentServerType = dataBase.getRunServerType();
    		int XMLServerType = dataBase.getXMLServerType();
    		// Run type 1 with XML type 0. On Yes, the file's servers, initiators and targets are
    		// dropped, so the later no-server branch builds a fresh server. On No, the pre-load
    		// database comes back and nothing else changes.
    		if (currentServerType == 1 && XMLServerType == 0)
    		{
    			YesNoDialogBox yesNoDialogBox = new YesNoDialogBox("The selected XML file stores information for Blade Servers but not Standalone Server. \n " +
    					                                           "If you want to continue use this XML file, all " +
    					                                           "Blade Servers' information will be deleted.", true);
				if ( yesNoDialogBox.clickedYes() )
				{
					dataBase.setServers(null);
					dataBase.removeAllInitiators();
					dataBase.removeAllTargets();
				}
				else
				{
					
		    		dataBase = tempDataBase;	//Revert the database to what it was
		    		return ;
				}
    			
    		}
    		
    		// The mirror case, run type 0 with XML type 1, is handled the same way. Matching
    		// types, or any other pair of values, reach the load below with no prompt.
    		if (currentServerType == 0 && XMLServerType == 1)
    		{
    			YesNoDialogBox yesNoDialogBox = new YesNoDialogBox("The selected XML file stores information for Standalone Server but not Blade Servers. \n " +
                                                                   "If you want to continue use this XML file, the " +
                                                                   "Standalone Server's information will be deleted.", true);
    			if ( yesNoDialogBox.clickedYes() )
				{
    				dataBase.setServers(null);
					dataBase.removeAllInitiators();
					dataBase.removeAllTargets();
				}
				else
				{
					
		    		dataBase = tempDataBase;	//Revert the database to what it was
		    		return ;
				}
    			
    		}
    		
    		
			// Load data from the file into the GUI for the selected attempt
    		if (dataBase.getServers() != null) {    		
		    	// Only the first server in the file is used.
		    	Server serverInfo = dataBase.getServers()[0];
			    	
		    	// For each enabled attempt, the file's initiator, found by the attempt's initiator
		    	// ID, is copied field by field into this frame's initiator at the same index. Its
		    	// target is looked up by target ID 0, then by target ID 1, and set to defaults if
		    	// neither exists.
		    	if (dataBase.getInitiators() != null && dataBase.getTargets() != null) {
		    		for (int i = 0; i < Server.getMaxBootAttempts(); i++) {
		 				BootAttempt bootAttemptInfo = serverInfo.getBootAttempt(i);
		 				if (bootAttemptInfo.getEnabled()) {
		 					Initiator initiatorInfo = dataBase.getInitiatorByID(bootAttemptInfo.getInitiatorID());
		 					if (initiatorInfo != null) {
		 						initiatorList[i].setIP(initiatorInfo.getIP());
		 						initiatorList[i].setIQN(initiatorInfo.getIQN());
		 						initiatorList[i].setSubnet(initiatorInfo.getSubnet());
		 						initiatorList[i].setGW(initiatorInfo.getGW());
		 						initiatorList[i].setStaticDynamicMode(initiatorInfo.getStaticDynamicMode());
		 						initiatorList[i].setChapID(initiatorInfo.getChapID());
		 						initiatorList[i].setChapPW(initiatorInfo.getChapPW());
		 						// Retry and timeout are copied for entry 0 only.
		 						initiatorList[i].setRetry(initiatorInfo.getRetry(0),0);
		 						initiatorList[i].setTimeout(initiatorInfo.getTimeout(0),0);
		 						
		 						Target targetInfo = dataBase.getTargetByID(
		 								dataBase.getInitiatorByID(bootAttemptInfo.getInitiatorID()).getTargetID(0));
		 						if (targetInfo != null) {
			 						targetList[i].setIP(targetInfo.getIP());
			 						targetList[i].setIQN(targetInfo.getIQN());
			 						targetList[i].setTCP(targetInfo.getTCP());
			 						targetList[i].setBootLUN(targetInfo.getBootLUN());
			 						targetList[i].setBootLUNType(targetInfo.getBootLUNType());
			 						targetList[i].setSecurityContext(targetInfo.getSecurityContext());
			 						targetList[i].setChapID(targetInfo.getChapID());
			 						targetList[i].setChapPW(targetInfo.getChapPW());
		 						}
		 						else{
		 							Target targetInfo2 = dataBase.getTargetByID(
		 									dataBase.getInitiatorByID(bootAttemptInfo.getInitiatorID()).getTargetID(1));
		 							if (targetInfo2 != null) {
				 						targetList[i].setIP(targetInfo2.getIP());
				 						targetList[i].setIQN(targetInfo2.getIQN());
				 						targetList[i].setTCP(targetInfo2.getTCP());
				 						targetList[i].setBootLUN(targetInfo2.getBootLUN());
				 						targetList[i].setBootLUNType(targetInfo2.getBootLUNType());
				 						targetList[i].setSecurityContext(targetInfo2.getSecurityContext());
				 						targetList[i].setChapID(targetInfo2.getChapID());
				 						targetList[i].setChapPW(targetInfo2.getChapPW());
			 						}
			 						else {
				 						targetList[i].setDefaultValue();
		 							}
		 						}
		 					}
		 					else{
		 						// An enabled attempt whose initiator ID matches nothing gets
		 						// defaults for both objects but stays enabled.
		 						initiatorList[i].setDefaultValue();
		 						targetList[i].setDefaultValue();   							
		 					}
		 					
		 					// The attempt is relinked to this frame's initiator, whose ID may
		 					// differ from the file's; this keeps the ID chain valid once the
		 					// frame's arrays replace the file's lists below.
		 					bootAttemptInfo.setInitiatorID(initiatorList[i].getID());
		 				}
		 				else{
		 					// Disabled attempts get defaults and are relinked in the same way.
		 					initiatorList[i].setDefaultValue();
		 					targetList[i].setDefaultValue();  
		 					bootAttemptInfo.setEnabled(false);
		 					bootAttemptInfo.setInitiatorID(initiatorList[i].getID());
		 				}
		 			}
		    	}
		    	else{
		    		// A file with a server but no initiator or target list: every attempt is
		    		// reset, relinked and disabled.
		    		for (int i = 0; i < Server.getMaxBootAttempts(); i++) {
		    			initiatorList[i].setDefaultValue();
		    			targetList[i].setDefaultValue(); 
		    			
		    			BootAttempt temp = serverInfo.getBootAttempt(i);
		    			temp.setInitiatorID(initiatorList[i].getID());
		    			temp.setEnabled(false);
		    			serverInfo.setBootAttempt(temp, i);
		    		}
		    	}	
		    	// The frame's arrays replace the lists read from the file, so only the fields
		    	// copied above survive the load.
		    	dataBase.setInitiators(initiatorList);
		    	dataBase.setTargets(targetList);
		    	
		    	// The loaded server is kept but wrapped in a new one-element array, which also
		    	// becomes the frame's serverList.
		    	serverList = new Server[1];
		    	serverList[0] = serverInfo;
		    	
		    	dataBase.setServers(serverList);    		
		    		    	
		    	// The MM panel takes the whole database, and the other four panels take the
		    	// attempt index currently selected in the attempt panel.
		    	mmsPanel.setDataBase(dataBase);
		    	bsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
		    	isPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
		    	tsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
		    	ssPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);  
	    	
    		}
    		else {
    			// Reached when the database holds no servers, for example after setServers(null)
    			// in a mismatch prompt. Both arrays are reset and a server for the current run
    			// type is built as in initialize; the attempts' enabled flags are left as the
    			// Server constructor set them.
    			for (int i = 0; i < Server.getMaxBootAttempts(); i++) {
    				targetList[i].setDefaultValue();
    			}
    			
    			for (int i = 0; i < Server.getMaxBootAttempts(); i++) {
    				initiatorList[i].setDefaultValue();
    			}
    			
				serverList = new Server[1];
				serverList[0] = new Server(dataBase.getRunServerType());	
				if (serverList[0].getDesc().equalsIgnoreCase("")) {
					serverList[0].setDesc("Server");
				}
				serverList[0].setNVS_VERSION("2");

				dataBase.setServers(serverList);
				BootAttempt temp;
				for (int i = 0; i < 4; i++) {
					temp = serverList[0].getBootAttempt(i);
					temp.setInitiatorID(initiatorList[i].getID());
					serverList[0].setBootAttempt(temp, i);
				}


				
		    	dataBase.setInitiators(initiatorList);
		    	dataBase.setTargets(targetList);

    			mmsPanel.setDataBase(dataBase);
		    	bsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
		    	isPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
		    	tsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
		    	ssPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
    		}
    	}
    }
    
    /**
     *  Save the parameters to a configuration file
     */
    public void saveConfig(){
    	// readDataBase first copies the file, MM and current attempt values out of the panels; if
    	// the result is invalid, this method returns without a message of its own.
    	if (readDataBase()){			
    		// Check to see if user specified a file
	    	if (dataBase.getConfigFile() == null || dataBase.getConfigFile().equalsIgnoreCase("")) {
	    		new MsgDialogBox("Please input the configuration file name!");
	    		return ;
	    	}
	    	
	    	// Save the data to the file
	    	xmlReaderWriter.writeDataBase(dataBase);
	    	// The success message is shown once writeDataBase returns; no write result is checked
	    	// here.
	    	new MsgDialogBox("Parameters saved in file " + dataBase.getConfigFile() + ".", 1);
    	}
    }

    /**
     *  Flash the selected boot attempt to the server
     */
    public void flashVPD(){
    	// Standalone servers keep slot "0"; only the blade path reads and checks a slot.
    	String serverSlot = "0";
    	
    	if (serverType == 0) {
    		serverSlot = mmsPanel.getBladeSlot();
    		try { 
		    	// The slot must parse as an integer from 1 to getMaxBlades(). For example, with 14
		    	// blades, "0" and "15" give the out-of-range message and "a3" the invalid-number
		    	// message.
		    	Integer i = new Integer(serverSlot);
		    	if (i.intValue()<1 || i.intValue()>dataBase.getMaxBlades()) {
		    		new MsgDialogBox("Slot number out of range, scan blade failed.");
		    		return ;
		    	}    			
    		} catch (Exception e){
    			new MsgDialogBox("Invalid slot number, scan blade failed.");
	    		return ;
    		}
    	}
    	
    	// The MM panel's values are merged in before validation; an invalid database returns
    	// silently.
    	dataBase = mmsPanel.getDataBase(dataBase);
    	if(!dataBase.isValid())
    		return ;

    	// Work moves to a new thread, which calls readDataBase again to gather the attempt fields
    	// before it logs in.
    	new Thread(new FlashVPDThread(serverSlot)).start();
    }
    
    /**
     *  Scan the selected server and load its iSCSI parameters
     */
    public void retrieveServer(){
    	// Same slot rules as flashVPD. The scan thread, however, gets the current database
    	// reference and keeps its own field, so its later reassignments do not change this frame's
    	// dataBase field.
    	String serverSlot = "0";
    	
    	if (serverType == 0) {
    		serverSlot = mmsPanel.getBladeSlot();
    		try {
    			Integer i = new Integer(serverSlot);
	    		if (i.intValue()<1 || i.intValue()>dataBase.getMaxBlades()) {
		    		new MsgDialogBox("Slot number out of range, scan blade failed.");
		    		return ;
	    		}    			
    		} catch (Exception e){
    			new MsgDialogBox("Invalid slot number, scan blade failed.");
	    		return ;
    		}
    	}
    	
    	dataBase = mmsPanel.getDataBase(dataBase);
    	if(!dataBase.isValid())
    		return ;
    	
		new Thread(new ScanSelectedServer(dataBase, serverSlot)).start();
    }
    
    /**
     *  Exit the application;
     *  Make sure that the user saves before exiting
     */
    public void exitICM(){

    	// showOptionDialog returns the chosen option index: 0 Yes, 1 No, 2 Cancel (the default).
    	// Closing the dialog returns -1, which, like Cancel, leaves the frame open.
    	int returnVal = 0;
    	Object[] options = {"Yes", "No", "Cancel"};
    	// Turns on look-and-feel window decorations for frames and dialogs created after this
    	// call.
    	JFrame.setDefaultLookAndFeelDecorated(true);
    	
        returnVal = JOptionPane.showOptionDialog(this, "Save Configuration before Exiting?", "", 
        			JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
         	
    	if (returnVal == 0){
        	// Yes exits only if readDataBase succeeds; on failure the frame stays open. The save
        	// dialog is constructed before the JVM exits.
        	if (readDataBase()){
    			new saveDialogBox(dataBase);    			
    			System.exit(0);
        	}
        }
          if (returnVal == 1){
        	System.exit(0);
        }
    }
    
    /**
     *  Let the user browse for an XML file instead of typing it in
     */
    public void browseConfigFile() {
    	configFileChooser = new JFileChooser();
    	// MyFileFilter limits the list to .xml files and directories.
    	configFileChooser.addChoosableFileFilter(new MyFileFilter(this));
        // If appdatapath is available, then set it in the database
        if (ICMMain.appDataPath != null )
        {
        	// The chooser opens in appDataPath when it is set, and in the working directory
        	// otherwise.
        	configFileChooser.setCurrentDirectory(new File(ICMMain.appDataPath));
        }
        else
        {
        	configFileChooser.setCurrentDirectory(new File("."));
        }
        
    	if(configFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
    		String filePath = configFileChooser.getSelectedFile().getPath();
    		String fileName = configFileChooser.getSelectedFile().getName();
    		// The directory is cut at the last backslash when the path has any, and at the last
    		// slash otherwise; C:\cfg\a.xml gives C:\cfg, and /home/u/a.xml gives /home/u.
    		String fileDir = filePath.indexOf("\\")<0?filePath.substring(0, filePath.lastIndexOf("/")):filePath.substring(0, filePath.lastIndexOf("\\"));
    		dataBase.setConfigFileDir(fileDir);
    		dataBase.setConfigFile(fileName);
    		// The chosen directory becomes appDataPath, so the next browse starts there.
    		ICMMain.appDataPath = fileDir;
    	    XMLReaderWriter xmlReadWriter = new XMLReaderWriter();
    		// The file panel's list is rebuilt from all files the reader finds in that directory,
    		// together with the chosen name.
    		String[] configFiles = xmlReadWriter.getAllFilesInDirectory(dataBase.getConfigFileDir());
    		cfsPanel.resetConfigFiles(configFiles, fileName);
    		cfsPanel.setDataBase(dataBase);
    	}
    }
    
	public byte getDHCPMode() {
		return dhcpMode;
	}
	
	public void setDHCPMode(byte dhcpMode) {
		// The DHCP panel is updated first. Then mode 4 enables the initiator, target and security
		// panels; 1 disables initiator and target but keeps security; 0 disables all three. Any
		// other value is stored and passed on but leaves the panel states unchanged.
		this.dhcpMode = dhcpMode;
    	this.dsPanel.setDHCPMode(dhcpMode);
	    if(this.dhcpMode == 4){
	    	isPanel.changeComponentState(true);
		   	tsPanel.changeComponentState(true);
		   	ssPanel.changeComponentState(true);
	   	}
	   	else if (this.dhcpMode == 1){
	    	isPanel.changeComponentState(false);
		   	tsPanel.changeComponentState(false);
		   	ssPanel.changeComponentState(true);
	   	}
	   	else if (this.dhcpMode == 0){
	    	isPanel.changeComponentState(false);
		   	tsPanel.changeComponentState(false);
		   	ssPanel.changeComponentState(false);
	   	}
	}
	
    public void setAllinVPD(){
    	// Same panel states and field value as setDHCPMode(4), but the DHCP panel is not told.
    	isPanel.changeComponentState(true);
	   	tsPanel.changeComponentState(true);
	   	ssPanel.changeComponentState(true);
	   	this.dhcpMode = 4;

    }

	public void setAllinDHCPExcpetSeurity(){
    	// Same panel states and field value as setDHCPMode(1), without updating the DHCP panel.
    	isPanel.changeComponentState(false);
	   	tsPanel.changeComponentState(false);
	   	ssPanel.changeComponentState(true);
	   	this.dhcpMode = 1;
	}
	
	public void setAllinDHCP(){
    	// Same panel states and field value as setDHCPMode(0), without updating the DHCP panel.
    	isPanel.changeComponentState(false);
	   	tsPanel.changeComponentState(false);
	   	ssPanel.changeComponentState(false);
	   	this.dhcpMode = 0;

    }
	
	//Let the application show a wait message
	public void showWait(boolean showWait) {
		// The same glass pane is installed on every call and only its visibility changes.
		getRootPane().setGlassPane(getWaitGlassPane());
		getRootPane().getGlassPane().setVisible(showWait);

		// While waiting, the dispatcher consumes every key event in the application;
		// showWait(false) can remove it because getMyKeyEventHdlr returns the one cached instance.
		kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		
		if(showWait) {
			getRootPane().requestFocus();
			kfm.addKeyEventDispatcher(getMyKeyEventHdlr());
		}
		else {
			kfm.removeKeyEventDispatcher(getMyKeyEventHdlr());
		}	
	} //void showWait(boolean showWait)	
	
	/**
	 * Cached on first use, so that every add and remove call in showWait works with the identical
	 * object.
	 */
	private KeyEventDispatcher getMyKeyEventHdlr() {
		if(kb == null) {
			kb = new KeyEventDispatcher() {
				@Override
				public boolean dispatchKeyEvent(KeyEvent e) {
					// Return true to stop all further processing of events.
					return true;
				} //public boolean dispatchKeyEvent(KeyEvent e)
			};
		} //if(kb == null)
			return kb;
		} //private KeyEventDispatcher getMyKeyEventHdlr()
	
	private GlassPane getWaitGlassPane(){
		// Created on the first showWait call and reused afterwards.
		if (waitGlassPane == null) {
			waitGlassPane = new GlassPane();
		}
		return waitGlassPane;
	}
    
    /*
     * Private methods
     */
	private boolean readDataBase(){
		// Order: file settings, then MM settings are merged into the database, then the selected
		// attempt's panel values are saved into it, and validity is checked last. The boolean from
		// saveAttempt is not used; only isValid decides the result.
		dataBase = cfsPanel.getDataBase(dataBase);
    	dataBase = mmsPanel.getDataBase(dataBase);
    	saveAttempt(asPanel.getSelectedIndex());
    	
    	if (!dataBase.isValid()){
			return false;
    	}else{
			return true;
    	}
	}
	
	/**
	 * Worker for flashVPD: logs in, works out each enabled attempt's port or slot and bus, device
	 * and function values from the server's capabilities, builds VPD areas, downloads them, logs
	 * out and refreshes the panels.
	 */
	private class FlashVPDThread implements Runnable {
		
		/**
		 * Slot typed in the MM panel, kept as a string and compared with scanned blade slots by
		 * equals.
		 */
		private String serverSlotStr;
		
		public FlashVPDThread(String serverSlotStr){
			this.serverSlotStr = serverSlotStr;
		}
		
		public void run(){
			// readDataBase runs on this worker thread; if it fails, nothing is shown and the wait
			// pane is never raised.
			if (readDataBase()) {
				QuickConfigFrame.this.showWait(true);
				int newSlotNum = 0;
				int newPortNum = 0;
				// serverType 1 takes the standalone path; any other value takes the blade path.
				if (serverType==1) {					
					ServerScan scan = new ServerScan(1);
					Server server = dataBase.getServers()[0];
					boolean isLoggedIn;
					
					// The login result is kept so that each later return can log out; a failed
					// login ends the run before any upload.
					if (!(isLoggedIn = scan.login(dataBase.getMMIP(), dataBase.getMMID(), dataBase.getMMPW()))) {
						QuickConfigFrame.this.showWait(false);
						new MsgDialogBox("Can not login to IMM.");
						return ;
					} 
					
					int retCode;					
					CapabilitiesInfo capInfo = null;
					
					
					// Capabilities are uploaded only when none are cached or their length is 0; a
					// cached set counts as return code 0.
					if ( (server.getCapabilitiesInfo() == null) || ((server.getCapabilitiesInfo()).getCapabilityInfoLen() == 0)) {
						retCode = server.performUploadCapabilitiesInfoFromServer(scan);	
					}
					else {
						retCode = 0;
					}
					
					
					if ( retCode == 0) {
						capInfo = server.getCapabilitiesInfo();
						
						boolean foundIndex = false;	
						
						// Iterate over all enabled boot attempts for the server
						for (int k = 0; k < Server.getMaxBootAttempts(); k++) {							
							if (server.getBootAttempt(k).getEnabled()) {	
								BootAttempt bootAttempt = server.getBootAttempt(k);
								foundIndex = false;
								
								// An attempt whose four location values are all set (none is -1)
								// is first matched against the capability table; a match stores
								// that table index as its port number and needs nothing more.
								if (bootAttempt.getLocationSlotNum() != -1 && bootAttempt.getPfaBusNum() != -1
										&& bootAttempt.getPfaDevNum() != -1 && bootAttempt.getPfaFuncNum() != -1) {
		
									// Find a matching entry in the capabilities info
									for (int i = 0; i < capInfo.getNumSWInitiators(); i++) {										 
										PFA pfaNum = capInfo.getSWInitiatorPFA()[i];
										// All four values must agree; for example, slot 2, bus 5,
										// device 0, function 1 matching entry 3 sets port 3.
										if ( bootAttempt.getLocationSlotNum() == capInfo.getSWInitiatorSlot()[i] 
										     && bootAttempt.getPfaBusNum() == pfaNum.getBus()
										     && bootAttempt.getPfaDevNum() == pfaNum.getDevice() 
										     && bootAttempt.getPfaFuncNum() == pfaNum.getFunction() ) {
											
											bootAttempt.setPortNum(i);
											foundIndex = true;
											break;
										}
									} // for loop
									
									if (foundIndex) { continue;}
								}
								
								// If a port number was originally specified 
								if (bootAttempt.getPortNum() != -1) {
									// And if it is within range, then grab that port and set the slotnum, bus, dev, fn. 
									if (bootAttempt.getPortNum() >= 0 && bootAttempt.getPortNum() < capInfo.getNumSWInitiators()) {
										// The port must lie between 0 and getNumSWInitiators()-1.
										// For example, port 1 with two initiators copies entry 1's
										// slot and PFA into the attempt, while port 2 falls
										// through to the prompt below.
										PFA pfaNum = capInfo.getSWInitiatorPFA()[bootAttempt.getPortNum()];
										bootAttempt.setLocationSlotNum(capInfo.getSWInitiatorSlot()[bootAttempt.getPortNum()]);
										bootAttempt.setPfaBusNum(pfaNum.getBus());
										bootAttempt.setPfaDevNum(pfaNum.getDevice());
										bootAttempt.setPfaFuncNum(pfaNum.getFunction());
										foundIndex = true;
										continue;
									}
								}	
								// No matching port or slot/PFA was found
								// Index the port by PFA and write out anyway
								if (!foundIndex) {	
									// Neither a match nor a usable port: No removes the wait pane,
									// logs out and stops. Yes continues, flagging the attempt to
									// index by PFA only when all four location values are set.
									String msg;									
									msg = "Invalid Port or Slot/PFA in Boot Attempt for Standalone Server. Continue downloading?";
								
									YesNoDialogBox yesNoDialogBox = new YesNoDialogBox(msg, true);
									if ( !yesNoDialogBox.clickedYes() )
									{
										QuickConfigFrame.this.showWait(false);
										
										// Logout from the server if logged in
										if (isLoggedIn) {
											scan.logout();
										}
										return ;
									}
									else
									{
										if (bootAttempt.getLocationSlotNum() != -1 && bootAttempt.getPfaBusNum() != -1
												&& bootAttempt.getPfaDevNum() != -1 && bootAttempt.getPfaFuncNum() != -1) {
											
											bootAttempt.setIndexByPFA(true);
										}
										else
										{
											bootAttempt.setIndexByPFA(false);
										}
									}
								}
							} // If the boot attempt was enabled							
						} // for loop through all of the boot attempts
					}	// If successfully uploaded the capabilities info
					else {
						// Could not get the capabilities info
						// Manually indicate the boot attempts by PFA						
						for (int k = 0; k < Server.getMaxBootAttempts(); k++) {							
							// Without capabilities, no matching is possible, so each enabled
							// attempt is flagged only by whether its location values are complete.
							if (server.getBootAttempt(k).getEnabled()) {	
								BootAttempt bootAttempt = server.getBootAttempt(k);								
								if (bootAttempt.getLocationSlotNum() != -1 && bootAttempt.getPfaBusNum() != -1
										&& bootAttempt.getPfaDevNum() != -1 && bootAttempt.getPfaFuncNum() != -1) {
									bootAttempt.setIndexByPFA(true);
								}
								else
								{
									bootAttempt.setIndexByPFA(false);
								}
							}
						}
					}
					// Set the VPD areas (always)
					if (!server.setVPDAreas(dataBase)) {
						// setVPDAreas builds the areas from the database; false ends the run with
						// a message and a logout before anything is downloaded.
						QuickConfigFrame.this.showWait(false);
						new MsgDialogBox("Invalid Configuration for Standalone Server.");
						
						// Logout from the server if logged in
						if (isLoggedIn) {
							scan.logout();
						}
						
						return;
					}			
					
					server.printVPDAreas();
					
					// Download the parameters to the server
					boolean success;

					// The label update is wrapped so that a RuntimeException from the button panel
					// cannot stop the download.
					try{
						btPanel.setProcessingStatusLbl("Flashing Standalone Server.",true);
					}catch(RuntimeException e){}
						
					success = server.performDownloadVPDToServer(scan);
					
					// Logout from the server if logged in
					if (isLoggedIn) {
						// Logout follows the download whatever its result.
						scan.logout();
					}
					
					try{
					btPanel.setProcessingStatusLbl("",false);
					} catch(RuntimeException e){}
					
					// Tell the user if download was successful or unsuccessful
					if (success) {
						new MsgDialogBox("Download to Standalone Server Successful", 1);
						
						// Save the data base to the configuration file on successful downloads
						if (dataBase.getConfigFile() != null && !dataBase.getConfigFile().equalsIgnoreCase("")) {							
							// The configuration file is rewritten only after a successful download
							// and only when a file name is set.
							xmlReaderWriter.writeDataBase(dataBase);
						}
					}
					else {
						new MsgDialogBox("Download to Standalone Server Failed", 1);
					}
					
					// Refresh the panel that the server stuff is displayed on
					 bsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
				     // The panels are refreshed for the selected attempt after either result; the
				     // MM panel is not refreshed here.
				     isPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
				     tsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
				     ssPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
				     
				     QuickConfigFrame.this.showWait(false);	

				} else {   			 
				//Blade Server		
				ServerScan scan = new ServerScan(0);
				// found becomes true only when a scanned blade's slot string equals the typed one;
				// "3" matches slot "3" but not "03".
				boolean found = false;
				Server selectedServer = null;
				// The downloaded data always comes from the database's first server; the scanned
				// list only confirms that a blade exists in that slot.
				selectedServer = dataBase.getServers()[0];
				Server[] serverList = null;    	 						
				boolean isLoggedIn;
					if (!(isLoggedIn = scan.login(dataBase.getMMIP(), dataBase.getMMID(), dataBase.getMMPW()))) {
						QuickConfigFrame.this.showWait(false);
						new MsgDialogBox("Can not login to Management Module.");
						return ;
					} 	    			
					
					// Null entries in the returned array are skipped by the loop below.
					serverList = scan.findProcessorBlades();
					
					int retCode;
					CapabilitiesInfo capInfo = null;
					
	
					for (int i=0;i<serverList.length;i++) {						
						if (serverList[i] != null && serverList[i].getSlot().equals(serverSlotStr)){
							found = true;
							capInfo = null;
							
							// If we do not already have the capabilties, then upload them
							if ( (selectedServer.getCapabilitiesInfo() == null) || ((selectedServer.getCapabilitiesInfo()).getCapabilityInfoLen() == 0)) {
								retCode = selectedServer.performUploadCapabilitiesInfoFromServer(scan);								
							}
							else {
								retCode = 0;
							}
	 
							
							if ( retCode == 0) {
								// The capabilities info successfully uploaded
								// Get the slot and PFA information and store the port number in the boot attempt if necessary
								capInfo = selectedServer.getCapabilitiesInfo();
								// Same capability handling as the standalone path, except that a
								// slot/PFA match here leaves the attempt's port number unchanged.
								boolean foundIndex = false;	
								BootAttempt bootAttempt = null;
								
								// Iterate over all enabled boot attempts for the server
								for (int k = 0; k < Server.getMaxBootAttempts(); k++) {							
									if (selectedServer.getBootAttempt(k).getEnabled()) {	
										bootAttempt = selectedServer.getBootAttempt(k);
										foundIndex = false;
										
										if (bootAttempt.getLocationSlotNum() != -1 && bootAttempt.getPfaBusNum() != -1
												&& bootAttempt.getPfaDevNum() != -1 && bootAttempt.getPfaFuncNum() != -1) {
				
											// Find a matching entry in the capabilities info
											for (int n = 0; n < capInfo.getNumSWInitiators(); n++) {										 
												PFA pfaNum = capInfo.getSWInitiatorPFA()[n];
												if ( bootAttempt.getLocationSlotNum() == capInfo.getSWInitiatorSlot()[n] 
												     && bootAttempt.getPfaBusNum() == pfaNum.getBus()
												     && bootAttempt.getPfaDevNum() == pfaNum.getDevice() 
												     && bootAttempt.getPfaFuncNum() == pfaNum.getFunction() ) {
													
													foundIndex = true;
													break;
												}
											} // for loop
											
											if (foundIndex) { continue;}
										}
										
										// If a port number was originally specified 
										if (bootAttempt.getPortNum() != -1) {
											// And if it is within range, then grab that port and set the slotnum, bus, dev, fn. 
											if (bootAttempt.getPortNum() >= 0 && bootAttempt.getPortNum() < capInfo.getNumSWInitiators()) {
												PFA pfaNum = capInfo.getSWInitiatorPFA()[bootAttempt.getPortNum()];
												bootAttempt.setLocationSlotNum(capInfo.getSWInitiatorSlot()[bootAttempt.getPortNum()]);
												bootAttempt.setPfaBusNum(pfaNum.getBus());
												bootAttempt.setPfaDevNum(pfaNum.getDevice());
												bootAttempt.setPfaFuncNum(pfaNum.getFunction());
												foundIndex = true;
												continue;
											}
										}	
										// No matching port or slot/PFA was found
										// Index the port by PFA and write out anyway
										if (!foundIndex) {	
											String msg;									
											// The message numbers attempts from 1; attempt index 0
											// shows as Boot Attempt 1.
											msg = "Invalid Port or Slot/PFA in Boot Attempt " + (bootAttempt.getAttemptNum() + 1) + " for Blade in Slot " + selectedServer.getSlot() + ". Continue downloading to blade?";
											
											YesNoDialogBox yesNoDialogBox = new YesNoDialogBox(msg, true);
											if ( !yesNoDialogBox.clickedYes() )
											{
												QuickConfigFrame.this.showWait(false);
												
												// Logout from the server if logged in
												if (isLoggedIn) {
													scan.logout();
												}
												return ;
											}
											else
											{
												if (bootAttempt.getLocationSlotNum() != -1 && bootAttempt.getPfaBusNum() != -1
														&& bootAttempt.getPfaDevNum() != -1 && bootAttempt.getPfaFuncNum() != -1) {
													bootAttempt.setIndexByPFA(true);
												}
												else
												{
													bootAttempt.setIndexByPFA(false);
												}
											}
										}
									} // If the boot attempt was enabled							
								} // for loop through all of the boot attempts
							}	// If successfully uploaded the capabilities info
							else {
								BootAttempt bootAttempt;
								// Could not get the capabilities info
								// Manually indicate the boot attempts by PFA						
								for (int k = 0; k < Server.getMaxBootAttempts(); k++) {							
									if (selectedServer.getBootAttempt(k).getEnabled()) {	
										
										bootAttempt = selectedServer.getBootAttempt(k);									
										
										if (bootAttempt.getLocationSlotNum() != -1 && bootAttempt.getPfaBusNum() != -1
												&& bootAttempt.getPfaDevNum() != -1 && bootAttempt.getPfaFuncNum() != -1) {
											bootAttempt.setIndexByPFA(true);
										}
										else
										{
											bootAttempt.setIndexByPFA(false);
										}
									}
								}
							}
							// Set the VPD areas (always)
							if (!selectedServer.setVPDAreas(dataBase)) {
								String slotN = selectedServer.getSlot();    	
								QuickConfigFrame.this.showWait(false);
								// An invalid configuration ends the run with the slot in the
								// message, after removing the wait pane and logging out.
								new MsgDialogBox("Invalid Configuration for Blade in slot " + slotN + ".");
								
								// Logout from the server if logged in
								if (isLoggedIn) {
									scan.logout();
								}
								
								return;
							}			
							
							selectedServer.printVPDAreas();
							
							// Download the parameters to the server
							boolean success;
							
							try{
								btPanel.setProcessingStatusLbl("Flashing Slot:"+ selectedServer.getSlot(),true);
							}catch(RuntimeException e){}
								
							success = selectedServer.performDownloadVPDToServer(scan);
							
							try{
								btPanel.setProcessingStatusLbl("",false);
							}catch(RuntimeException e){}
							
							// Tell the user if download was successful or unsuccessful
							if (success) {
								new MsgDialogBox("Download to Blade Successful", 1);
								
								// Save the data base to the configuration file on successful downloads
								if (dataBase.getConfigFile() != null && !dataBase.getConfigFile().equalsIgnoreCase("")) {							
									xmlReaderWriter.writeDataBase(dataBase);
								}
							}
							else {
								new MsgDialogBox("Download to Blade Failed", 1);
							}
							// The wait pane is lowered right after this blade; the single logout
							// below runs once the loop ends.
							QuickConfigFrame.this.showWait(false);
						}
					}
					// Logout from the server if logged in
					if (isLoggedIn) {
						scan.logout();
					}
					// With no matching slot, the user sees the no-blade message and the panels are
					// not refreshed.
					if (!found){
						QuickConfigFrame.this.showWait(false);
						new MsgDialogBox("No Blade in Slot "+serverSlotStr + ".");
						return ;
					}
					// Refresh the panel that the server stuff is displayed on
					 bsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
				     isPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
				     tsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
				     ssPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
				     
				     QuickConfigFrame.this.showWait(false);	
				}
			}
		}
	}
	
	/**
	 * Worker for retrieveServer: logs in, uploads capabilities and VPD for the chosen server,
	 * turns the VPD into database objects and copies them into this frame's initiator and target
	 * arrays.
	 */
	private class ScanSelectedServer implements Runnable{
		/**
		 * Set from the constructor argument and reassigned by getVPDAreas; reassigning it does not
		 * change the frame's dataBase field.
		 */
		private wizardDataBase dataBase;
		private String serverSlotStr;
	
		public ScanSelectedServer(wizardDataBase dataBase, String serverSlotStr){
			this.dataBase = dataBase;
			this.serverSlotStr = serverSlotStr;
		}
		
		public void run(){
			
			// Any server type other than 1 takes the blade path.
			if (serverType != 1) {
				ServerScan scan = new ServerScan(0);						// Scan for Blade Servers
				boolean found = false;
				Server[] serverList = null;
				boolean isLoggedIn;
				
				QuickConfigFrame.this.showWait(true);
				
				// On a failed login the user may end the JVM; otherwise the wait pane is removed
				// and nothing changes.
				if (!(isLoggedIn = scan.login(dataBase.getMMIP(), dataBase.getMMID(), dataBase.getMMPW()))) {
					YesNoDialogBox exitDialogBox = new YesNoDialogBox("Cannot Login to BladeCenter. Exit Wizard?", false);
					if (exitDialogBox.clickedYes()) {System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);}
					QuickConfigFrame.this.showWait(false);
					return ;
				} 	    	
				
				
				serverList = scan.findProcessorBlades();

		    	for (int i=0;i<serverList.length;i++) {
		    		// Only the first non-null blade whose slot string equals the requested one is
		    		// read; success breaks the loop, failure returns.
		    		if (serverList[i] != null && serverList[i].getSlot().equals(serverSlotStr)){
							int tmpByte;
		
							// Upload capabilities
							QuickConfigFrame.this.btPanel.setProcessingStatusLbl("Scanning Blade in Slot " + serverList[i].getSlot() + " ...", true);
							// The capability upload result is not checked; only the VPD code
							// decides the outcome: 0 loads data, 2 and 3 show their own messages,
							// and any other nonzero value returns with no message.
							serverList[i].performUploadCapabilitiesInfoFromServer(scan);	
							
							tmpByte = serverList[i].performUploadVPDFromServer(scan);
							QuickConfigFrame.this.btPanel.setProcessingStatusLbl("", false);
							if (tmpByte == 0) {
								found = true;
								// getVPDAreas turns the uploaded VPD into database objects, and
								// this one blade then becomes the database's only server.
								dataBase = serverList[i].getVPDAreas(dataBase);
								Server[] selectedServers = new Server[1];
								selectedServers[0] = serverList[i];
								
								dataBase.setServers(selectedServers);
								BootAttempt bootAttemptInfo;
								// For each attempt, the frame's objects are reset first; an
								// enabled attempt then takes the initiator found by its ID and the
								// target found by target ID 0, or else 1. This blade path copies
								// no retry or timeout values.
								for (int j=0; j< Server.getMaxBootAttempts(); j++) {
									targetList[j].setDefaultValue();
									initiatorList[j].setDefaultValue();
									bootAttemptInfo = selectedServers[0].getBootAttempt(j);
						
							    	if (dataBase.getInitiators() != null && dataBase.getTargets() != null) {
										if (bootAttemptInfo.getEnabled()) {
											Initiator initiatorInfo = dataBase.getInitiatorByID(bootAttemptInfo.getInitiatorID());
											if (initiatorInfo != null) {
												initiatorList[j].setIP(initiatorInfo.getIP());
												initiatorList[j].setIQN(initiatorInfo.getIQN());
												initiatorList[j].setSubnet(initiatorInfo.getSubnet());
												initiatorList[j].setGW(initiatorInfo.getGW());
												initiatorList[j].setStaticDynamicMode(initiatorInfo.getStaticDynamicMode());
												initiatorList[j].setChapID(initiatorInfo.getChapID());
												initiatorList[j].setChapPW(initiatorInfo.getChapPW());
												
												Target targetInfo = dataBase.getTargetByID(
														dataBase.getInitiatorByID(bootAttemptInfo.getInitiatorID()).getTargetID(0));
												if (targetInfo != null) {
													targetList[j].setIP(targetInfo.getIP());
													targetList[j].setIQN(targetInfo.getIQN());
													targetList[j].setTCP(targetInfo.getTCP());
													targetList[j].setBootLUN(targetInfo.getBootLUN());
													targetList[j].setBootLUNType(targetInfo.getBootLUNType());
													targetList[j].setSecurityContext(targetInfo.getSecurityContext());
													targetList[j].setChapID(targetInfo.getChapID());
													targetList[j].setChapPW(targetInfo.getChapPW());
												}
												else{
													Target targetInfo2 = dataBase.getTargetByID(
															dataBase.getInitiatorByID(bootAttemptInfo.getInitiatorID()).getTargetID(1));
													if (targetInfo2 != null) {
														targetList[j].setIP(targetInfo2.getIP());
														targetList[j].setIQN(targetInfo2.getIQN());
														targetList[j].setTCP(targetInfo2.getTCP());
														targetList[j].setBootLUN(targetInfo2.getBootLUN());
														targetList[j].setBootLUNType(targetInfo2.getBootLUNType());
														targetList[j].setSecurityContext(targetInfo2.getSecurityContext());
														targetList[j].setChapID(targetInfo2.getChapID());
														targetList[j].setChapPW(targetInfo2.getChapPW());
													} 
												}
											}
											
										}		
								
										// Whenever the database has both lists, the attempt is
										// relinked to the frame's initiator; when it lacks either,
										// the attempt is also disabled.
										bootAttemptInfo.setInitiatorID(initiatorList[j].getID());
									}
									else{
										bootAttemptInfo.setEnabled(false);
										bootAttemptInfo.setInitiatorID(initiatorList[j].getID());
									}
						 		}
								
								// The frame's arrays replace the lists built by getVPDAreas, and
								// the panels show the selected attempt; the MM panel is not
								// refreshed.
								dataBase.setInitiators(initiatorList);
								dataBase.setTargets(targetList); 
								bsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
					        	isPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
					        	tsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
					        	ssPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);

								break;
							} else {
								// The failure path logs out and returns here, so the logout and
								// showWait after the loop are not reached.
								QuickConfigFrame.this.showWait(false);
								if (isLoggedIn) {
								 	scan.logout();
								}
								
		
								if (tmpByte == 2) {
									new MsgDialogBox("No iSCSI parameters for blade in slot " + serverSlotStr + ".");
								} else if (tmpByte == 3) {
									new MsgDialogBox("Error occurs in communicating with MM, please try again.");
								}
								return ;
							}
		    		}
		    	}
		    	// Reached after a successful read or when no blade matched the slot.
		    	if (isLoggedIn) {
				 	scan.logout();
				}
		    	
		    	QuickConfigFrame.this.showWait(false);
		  
		    	if (!found){
		    		new MsgDialogBox("No Blade in Slot "+serverSlotStr + ".");
				   	return ;
		    	}
		    	
			} else {   			 	//Standalone Sever
				// Only the first element returned by getStandaloneServer is read, but the whole
				// array becomes the database's server list.
				ServerScan scan = new ServerScan(1);
				Server[] serverList = null;
				boolean isLoggedIn;
				
				QuickConfigFrame.this.showWait(true);
				
				if (!(isLoggedIn = scan.login(dataBase.getMMIP(), dataBase.getMMID(), dataBase.getMMPW()))) {
					YesNoDialogBox exitDialogBox = new YesNoDialogBox("Cannot Login to IMM. Exit Wizard?", false);
					if (exitDialogBox.clickedYes()) {System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);}
					QuickConfigFrame.this.showWait(false);
					return ;
				} 
				
				serverList = scan.getStandaloneServer();
		
				int tmpByte;
				
				// Upload capabilities
				QuickConfigFrame.this.btPanel.setProcessingStatusLbl("Scanning Standalone Server ...", true);
				serverList[0].performUploadCapabilitiesInfoFromServer(scan);	
				
				tmpByte = serverList[0].performUploadVPDFromServer(scan);
				QuickConfigFrame.this.btPanel.setProcessingStatusLbl("", false);
				
				if (tmpByte == 0) {
					dataBase = serverList[0].getVPDAreas(dataBase);
					
					dataBase.setServers(serverList);
					BootAttempt bootAttemptInfo;
					for (int j=0; j< Server.getMaxBootAttempts(); j++) {
						targetList[j].setDefaultValue();
						initiatorList[j].setDefaultValue();
						bootAttemptInfo = serverList[0].getBootAttempt(j);
			
				    	if (dataBase.getInitiators() != null && dataBase.getTargets() != null) {
				    		if (bootAttemptInfo.getEnabled()) {
								Initiator initiatorInfo = dataBase.getInitiatorByID(bootAttemptInfo.getInitiatorID());
								if (initiatorInfo != null) {
									initiatorList[j].setIP(initiatorInfo.getIP());
									initiatorList[j].setIQN(initiatorInfo.getIQN());
									initiatorList[j].setSubnet(initiatorInfo.getSubnet());
									initiatorList[j].setGW(initiatorInfo.getGW());
									initiatorList[j].setStaticDynamicMode(initiatorInfo.getStaticDynamicMode());
									initiatorList[j].setChapID(initiatorInfo.getChapID());
									initiatorList[j].setChapPW(initiatorInfo.getChapPW());
									// This path copies retry and timeout for entry 0, as
									// loadConfig does.
									initiatorList[j].setRetry(initiatorInfo.getRetry(0),0);
			 						initiatorList[j].setTimeout(initiatorInfo.getTimeout(0),0);
									
									Target targetInfo = dataBase.getTargetByID(
											dataBase.getInitiatorByID(bootAttemptInfo.getInitiatorID()).getTargetID(0));
									if (targetInfo != null) {
										targetList[j].setIP(targetInfo.getIP());
										targetList[j].setIQN(targetInfo.getIQN());
										targetList[j].setTCP(targetInfo.getTCP());
										targetList[j].setBootLUN(targetInfo.getBootLUN());
										targetList[j].setBootLUNType(targetInfo.getBootLUNType());
										targetList[j].setSecurityContext(targetInfo.getSecurityContext());
										targetList[j].setChapID(targetInfo.getChapID());
										targetList[j].setChapPW(targetInfo.getChapPW());
									}
									else{
										Target targetInfo2 = dataBase.getTargetByID(
												dataBase.getInitiatorByID(bootAttemptInfo.getInitiatorID()).getTargetID(1));
										if (targetInfo2 != null) {
											targetList[j].setIP(targetInfo2.getIP());
											targetList[j].setIQN(targetInfo2.getIQN());
											targetList[j].setTCP(targetInfo2.getTCP());
											targetList[j].setBootLUN(targetInfo2.getBootLUN());
											targetList[j].setBootLUNType(targetInfo2.getBootLUNType());
											targetList[j].setSecurityContext(targetInfo2.getSecurityContext());
											targetList[j].setChapID(targetInfo2.getChapID());
											targetList[j].setChapPW(targetInfo2.getChapPW());
										} 
									}
								}
								
							}		
					
							bootAttemptInfo.setInitiatorID(initiatorList[j].getID());
						}
						else{
							bootAttemptInfo.setEnabled(false);
							bootAttemptInfo.setInitiatorID(initiatorList[j].getID());
						}
			 		}
					
					dataBase.setInitiators(initiatorList);
					dataBase.setTargets(targetList); 
					bsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
		        	isPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
		        	tsPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
		        	ssPanel.setDataBase(asPanel.getSelectedIndex(), dataBase);
				} else {
					QuickConfigFrame.this.showWait(false);
					if (isLoggedIn) {
					 	scan.logout();
					}
					

					if (tmpByte == 2) {
						new MsgDialogBox("No iSCSI parameters for Standalone Server.");
					} else if (tmpByte == 3) {
						new MsgDialogBox("Error occurs in communicating with IMM, please try again.");
					}
					return ;
				}
		    	
		    	// Reached only after a successful read; logout and hiding the wait pane close the
		    	// run.
		    	if (isLoggedIn) {scan.logout();}
		    	QuickConfigFrame.this.showWait(false);
			}
		}
	}

	/**
	 * Chooser filter that shows .xml files and directories; getDescription supplies the label in
	 * the chooser's filter list.
	 */
	static class MyFileFilter extends FileFilter{
		private final QuickConfigFrame frame;
		
		MyFileFilter(QuickConfigFrame frame){
			this.frame = frame;
		}
		/**
		 * The extension is taken after the last '.' in the file name and compared ignoring case.
		 * For example, /data/cfg.XML is accepted. A name whose only dot is at index 0, or with no
		 * dot, passes only if it is a directory; a directory such as a.b is hidden.
		 */
		public boolean accept(File f){
			String extension = null;
			if (f.getName().lastIndexOf('.')>0)
				extension = f.getName().substring(f.getName().lastIndexOf('.')+1).toLowerCase();
			
			if (extension != null){
				if (extension.equals("xml"))
					return true;
				else
					return false;
			}else{
				return f.isDirectory();
			}
		}
		
		public String getDescription(){
			return "XML Files (*.xml)";
		}
	}
		
	/**
	 * Any panel whose attemptCompare reports a difference for selectedAttempt, the attempt being
	 * left, marks unsaved changes. Yes then loads currAttempt into the four panels and drops the
	 * edits; No restores the selector to selectedAttempt. For example, leaving index 0 with edits
	 * shows "Attempt 1 has new modified data".
	 */
	public void selectAttempt(int currAttempt, int selectedAttempt){
		// The || chain stops at the first panel that reports a difference.
		if(!isPanel.attemptCompare(selectedAttempt, dataBase)||
		   !tsPanel.attemptCompare(selectedAttempt, dataBase)||
	       !ssPanel.attemptCompare(selectedAttempt, dataBase)||
		   !bsPanel.attemptCompare(selectedAttempt, dataBase)) {
			attemptDataChange = true;
		}

		if (attemptDataChange) {
			String msg = "Attempt " + (selectedAttempt + 1) + " has new modified data but not saved. The new changes will be ingnored if you choose to continue.";
			YesNoDialogBox yesNoDialogBox = new YesNoDialogBox(msg, false);
			if ( yesNoDialogBox.clickedYes() ) {
				isPanel.setCurrentInitiator(currAttempt, dataBase);
				tsPanel.setCurrentTarget(currAttempt, dataBase);
				bsPanel.setCurrentBootAttempt(currAttempt, dataBase);
				ssPanel.setCurrentSecurity(currAttempt, dataBase);
				
			} 
			else {
				this.asPanel.setSelectedIndex(selectedAttempt);			
				this.attemptDataChange = false;
				return;
			}
		} 
		else {
			isPanel.setCurrentInitiator(currAttempt, dataBase);
			tsPanel.setCurrentTarget(currAttempt, dataBase);
			bsPanel.setCurrentBootAttempt(currAttempt, dataBase);
			ssPanel.setCurrentSecurity(currAttempt, dataBase);
		}
		
		// The flag always ends false, so the next selection starts from a fresh comparison.
		this.attemptDataChange = false;
	}
	
	/**
	 * Copies attempt currAttempt from the database, not from the panels, into selectedAttempt in
	 * place, then shows selectedAttempt. Initiator retry and timeout, target IDs and the boot
	 * attempt's initiator ID are not copied, so each attempt keeps its own ID links.
	 */
	public void copyAttempt(int selectedAttempt, int currAttempt) {
		// Indexing by attempt number assumes the database arrays are in attempt order, as every
		// loader in this frame sets them.
		Initiator initiatorInfo = dataBase.getInitiators()[currAttempt];
		Target targetInfo = dataBase.getTargets()[currAttempt];
		BootAttempt bootAttemptInfo = dataBase.getServers()[0].getBootAttempt(currAttempt);
		
		dataBase.getInitiators()[selectedAttempt].setIP(initiatorInfo.getIP());
		dataBase.getInitiators()[selectedAttempt].setIQN(initiatorInfo.getIQN());
		dataBase.getInitiators()[selectedAttempt].setSubnet(initiatorInfo.getSubnet());
		dataBase.getInitiators()[selectedAttempt].setGW(initiatorInfo.getGW());
		dataBase.getInitiators()[selectedAttempt].setStaticDynamicMode(initiatorInfo.getStaticDynamicMode());
		dataBase.getInitiators()[selectedAttempt].setChapID(initiatorInfo.getChapID());
		dataBase.getInitiators()[selectedAttempt].setChapPW(initiatorInfo.getChapPW());
		
		dataBase.getTargets()[selectedAttempt].setIP(targetInfo.getIP());
		dataBase.getTargets()[selectedAttempt].setIQN(targetInfo.getIQN());
		dataBase.getTargets()[selectedAttempt].setTCP(targetInfo.getTCP());
		dataBase.getTargets()[selectedAttempt].setBootLUN(targetInfo.getBootLUN());
		dataBase.getTargets()[selectedAttempt].setBootLUNType(targetInfo.getBootLUNType());
		dataBase.getTargets()[selectedAttempt].setSecurityContext(targetInfo.getSecurityContext());
		dataBase.getTargets()[selectedAttempt].setChapID(targetInfo.getChapID());
		dataBase.getTargets()[selectedAttempt].setChapPW(targetInfo.getChapPW());
		
		dataBase.getServers()[0].getBootAttempt(selectedAttempt).setEnabled(bootAttemptInfo.getEnabled());
		dataBase.getServers()[0].getBootAttempt(selectedAttempt).setIndexByPFA(bootAttemptInfo.getIndexByPFA());
		dataBase.getServers()[0].getBootAttempt(selectedAttempt).setLocationSlotNum(bootAttemptInfo.getLocationSlotNum());  
		dataBase.getServers()[0].getBootAttempt(selectedAttempt).setPfaBusNum(bootAttemptInfo.getPfaBusNum());
		dataBase.getServers()[0].getBootAttempt(selectedAttempt).setPfaDevNum(bootAttemptInfo.getPfaDevNum());
		dataBase.getServers()[0].getBootAttempt(selectedAttempt).setPfaFuncNum(bootAttemptInfo.getPfaFuncNum());
		dataBase.getServers()[0].getBootAttempt(selectedAttempt).setPortNum(bootAttemptInfo.getPortNum());
		dataBase.getServers()[0].getBootAttempt(selectedAttempt).setManuallyInput(bootAttemptInfo.getManuallyInput());
		
		isPanel.setCurrentInitiator(selectedAttempt, dataBase);
		tsPanel.setCurrentTarget(selectedAttempt, dataBase);
		bsPanel.setCurrentBootAttempt(selectedAttempt, dataBase);
		ssPanel.setCurrentSecurity(selectedAttempt, dataBase);
	}
	
	/**
	 * Saves the panels in the order initiator, target, boot attempt, security, and stops at the
	 * first failure; values from earlier panels are already written, and the change flag is left
	 * as it was.
	 */
	public boolean saveAttempt(int attNum){
		if (!isPanel.saveCurrentInitiator(attNum, dataBase))
			return false;
		if (!tsPanel.saveCurrentTarget(attNum, dataBase))
			return false;
		if (!bsPanel.saveCurrentBootAttempt(attNum, dataBase))
			return false;
		if (!ssPanel.saveCurrentSecurity(attNum, dataBase))
			return false;
		
		this.attemptDataChange = false;
		return true;
	}
	
	/**
	 * Clears the four panels and sets the DHCP panel to mode 4 without updating the dhcpMode
	 * field. It then writes fixed defaults into the attempt's database objects and disables the
	 * attempt.
	 */
	public void clearAttempt(int attNum) {
		isPanel.clearInitiator();
		tsPanel.clearTarget();
		bsPanel.clearAttemptBootAttempt();
		ssPanel.clearAttemptSecurity();
		dsPanel.setDHCPMode((byte) 4);
		
		dataBase.getInitiators()[attNum].setIP("0.0.0.0");
		dataBase.getInitiators()[attNum].setIQN("iqn.1986-03.com.ibm:");
		dataBase.getInitiators()[attNum].setSubnet("255.255.255.0");  
		dataBase.getInitiators()[attNum].setGW("0.0.0.0");
		dataBase.getInitiators()[attNum].setStaticDynamicMode((byte) 4);
		dataBase.getInitiators()[attNum].setChapID("");
		dataBase.getInitiators()[attNum].setChapPW("");
		
		dataBase.getTargets()[attNum].setIP("0.0.0.0");
		dataBase.getTargets()[attNum].setIQN("iqn.1986-03.com.ibm:");
		dataBase.getTargets()[attNum].setTCP("3260");
		dataBase.getTargets()[attNum].setBootLUN("0");
		dataBase.getTargets()[attNum].setBootLUNType(0);
		dataBase.getTargets()[attNum].setSecurityContext((byte) 0);
		dataBase.getTargets()[attNum].setChapID("");
		dataBase.getTargets()[attNum].setChapPW("");
		
		dataBase.getServers()[0].getBootAttempt(attNum).setEnabled(false);
		// -1 is the unset value that the flash code tests for, so a cleared attempt is neither
		// matched by PFA nor by port.
		dataBase.getServers()[0].getBootAttempt(attNum).setLocationSlotNum(-1);  
		dataBase.getServers()[0].getBootAttempt(attNum).setPfaBusNum(-1);
		dataBase.getServers()[0].getBootAttempt(attNum).setPfaDevNum(-1);
		dataBase.getServers()[0].getBootAttempt(attNum).setPfaFuncNum(-1);
		dataBase.getServers()[0].getBootAttempt(attNum).setPortNum(-1);
		
	}
	
	 public void selectBladeServer(){
		 	// Changes the run type, the first server's type and its desc; the attempt data stays
		 	// as it is.
		 	serverType = 0;
		   	dataBase.setRunServerType(serverType);
		   	dataBase.getServers()[0].setServerType(serverType); 
		   	dataBase.getServers()[0].setDesc("Blade Server");
	 }
  
	 public void selectStandaloneServer(){
		 	// Same as selectBladeServer, but with type 1 and desc "Standalone Server".
		 	serverType = 1;
		    dataBase.setRunServerType(serverType);
		    dataBase.getServers()[0].setServerType(serverType); 
		    dataBase.getServers()[0].setDesc("Standalone Server");
	 }   
} // class QuickConfigFrame
