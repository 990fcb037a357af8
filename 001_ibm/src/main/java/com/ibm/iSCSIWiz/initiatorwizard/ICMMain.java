/*
 * Entry point that either opens a configuration window or runs one command-line operation against
 * servers reached through a management-module login. main sends System.out to a message.log file
 * and logs the arguments. It then picks a path from the first argument: -QUICKCONFIG opens
 * QuickConfigFrame, and -CLI checks the argument shape, calls noGUI and exits with its code. Runs
 * with no arguments, or with one other argument, open ModeSelectionFrame. noGUI fills a
 * wizardDataBase from the XML file or from the arguments, logs in through ServerScan, then
 * downloads, reads capabilities, reloads, retrieves or wipes server NVRAM before it reports. The
 * static appDataPath that main sets is the only state the two methods share; it places both the
 * log and the configuration directory.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.scan.ServerScan;
import com.ibm.iSCSIWiz.serverobj.BootAttempt;
import com.ibm.iSCSIWiz.serverobj.CapabilitiesInfo;
import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;
import com.ibm.iSCSIWiz.utils.SystemPropertyList;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * <p>The wrapper used for starting the application </p>
 * <p>Location: com.ibm.iSCSIWiz.initiatorwizard.ICMMain</p>
 * 
 */
public class ICMMain {
	private static String FILENAME    
    = "com/ibm/iSCSIWiz/initiatorwizard/InitiatorWizardGenerator.java, iscsi_config, iscsi_cfg_beta";
    	private static String CHECKIN    
    = "07/03/01 02:01:36";
	private static boolean printversion = true;
	
	/**
	 * Server type codes stored in wizardDataBase and given to ServerScan. noGUI starts every mode
	 * operation at 0 and switches to STANDALONESERVER when the slot argument is 0, while file
	 * downloads take the type from the XML.
	 */
	public static final int BLADESERVER = 0;
	public static final int STANDALONESERVER = 1;
	/**
	 * Set only on Windows and null elsewhere. When it is null, the log goes to the working
	 * directory and noGUI leaves the database's configuration directory as it is.
	 */
	public static String appDataPath = null;
	
	/**
	 * Sets up logging, then chooses a path from args[0]. The -CLI path never returns, because
	 * System.exit ends the process there; the window paths return once their window is shown.
	 */
	public static void main(String[] args) {
		
		String logFileName;
		
				
		// Cleared by the -QUICKCONFIG and -CLI branches, so the mode-selection window at the end
		// opens only when neither of them ran.
		int guiMode = 1;
	
		// Only Windows gets a per-user data folder built from the APPDATA variable; the backslash
		// separators used below match that platform.
		if(System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			appDataPath = SystemPropertyList.getenv("APPDATA", "");
			appDataPath = appDataPath + "\\" + "IBM" + "\\" + "iSCSI Configuration Manager";

			File appDataDirFile = new File(appDataPath);
			// mkdirs creates every missing folder on the path in one call. Its result is not used,
			// so a failure only shows later as the log-file error below.
			if(appDataDirFile != null && (!appDataDirFile.isDirectory())) {
				appDataDirFile.mkdirs();	
			}
		
		}
		
		FileOutputStream fs = null;
		// With no data folder the log name is relative, so the file lands in the process's working
		// directory.
		if(appDataPath != null) {
			logFileName = appDataPath + "\\" + "message.log";
		} else {
			logFileName = "message.log";
		}
		// Each run truncates message.log, because the stream is not opened in append mode. From
		// here on System.out goes to the log while System.err stays on the console, which is why
		// every user-facing CLI message below uses System.err. If the file cannot be opened,
		// System.out is left unchanged and the log text appears on standard output.
		try {
			fs = new FileOutputStream(logFileName);
			System.setOut(new PrintStream(fs));
		} catch(Exception e) {
			System.err.println("Can not open log file " + logFileName);
		}

		System.out.println("IBM Initiator Configuration Wizard Log File");
		System.out.println();
		System.out.println("Arguments:");
		// Example: for -CLI -NOVERIFY cfg.xml ip id pw (six arguments), the last argument prints
		// as stars. A four-argument -CLI run prints every argument, because masking needs at least
		// five.
		for(int i = 0; i < args.length; i++) {
			//hide the MM password, the last argument of the CLI forms that take one
			if(args.length >= 5 && args[0].compareToIgnoreCase("-CLI") == 0 && i == args.length - 1) {
				System.out.println("\t********");
			} else {
				System.out.println("\t" + args[i]);
			}
		}
		
		System.out.println();

		if (args.length > 0) { 
			// QuickConfigFrame receives the full args array; no argument count is checked here.
			if ( args[0].compareToIgnoreCase("-QUICKCONFIG") == 0 ) {
				QuickConfigFrame quickConfigFrame = new QuickConfigFrame(args,0);
				guiMode = 0;
				quickConfigFrame.pack();
				quickConfigFrame.setVisible(true);
			} else if (args[0].compareToIgnoreCase("-CLI") == 0) {
				int retExitCode = CLI_ExitList.NO_ERROR;

				// Shapes, counting -CLI. With 2, 3 or 5 arguments the run passes whenever args[1]
				// is not a mode keyword; these are -CLI file [ip [id pw]], and with 3 also -CLI
				// -NOVERIFY file. With 4 or 6 arguments it passes when args[1] is -NOVERIFY. With
				// 7, the form is -CAPABILITY, -RELOAD or -RETRIEVE, then -BLADE slot ip id pw.
				// With 9, -CAPABILITY and -RETRIEVE add -FILE path before ip, and -WIPENVRAM takes
				// value, area, one unchecked argument, slot, ip, id and pw.
				if ((args.length == 2 && !isModeOption(args[1])) ||
						(args.length == 3 && !isModeOption(args[1])) ||
						(args.length == 4 && args[1].compareToIgnoreCase("-NOVERIFY") == 0) ||
						(args.length == 5 && !isModeOption(args[1])) ||
						(args.length == 6 && args[1].compareToIgnoreCase("-NOVERIFY") == 0) ||
						(args.length == 7 && 
								args[1].compareToIgnoreCase("-CAPABILITY") == 0 &&
								args[2].compareToIgnoreCase("-BLADE") == 0) ||
						(args.length == 9 && 
								args[1].compareToIgnoreCase("-CAPABILITY") == 0 &&
								args[2].compareToIgnoreCase("-BLADE") == 0 &&
								args[4].compareToIgnoreCase("-FILE") == 0) ||
						(args.length == 7 &&
								args[1].compareToIgnoreCase("-RELOAD") == 0 &&
								args[2].compareToIgnoreCase("-BLADE") == 0) ||
						(args.length == 7 &&
								args[1].compareToIgnoreCase("-RETRIEVE") == 0 &&
								args[2].compareToIgnoreCase("-BLADE") == 0) ||
						(args.length == 9 && 
								args[1].compareToIgnoreCase("-RETRIEVE") == 0 &&
								args[2].compareToIgnoreCase("-BLADE") == 0 &&
								args[4].compareToIgnoreCase("-FILE") == 0) ||
						(args.length == 9 && 
								args[1].compareToIgnoreCase("-WIPENVRAM") == 0)

						) {

					// noGUI relies on this check: it indexes args up to the positions these shapes
					// guarantee and does not test the length again.
					retExitCode = noGUI(args);
					
				} else {
					usage();
					retExitCode = CLI_ExitList.USER_USAGE_ERROR;
				}

				guiMode = 0;
				// System.exit ends the process here, so the -CLI path never reaches the GUI test
				// below. The exit status is noGUI's code or USER_USAGE_ERROR.
				System.exit(retExitCode);
			} else if ( args.length > 1) {
				usage();
				System.exit(CLI_ExitList.USER_USAGE_ERROR);
			}
		}
		if (guiMode != 0) {
			ModeSelectionFrame modeSelectionFrame = new ModeSelectionFrame(args);
			//Close on exit
			modeSelectionFrame.addWindowListener(new WindowAdapter() {
				// Closing the mode-selection window ends the whole process with status 0.
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});

			//Display the window.
			modeSelectionFrame.pack();
			modeSelectionFrame.setVisible(true);
		}	


	}//end main
	
	
	
	/**
	 * Runs one command-line operation and returns a CLI_ExitList code for main to pass to
	 * System.exit; args must already match a shape accepted in main. Work goes in three stages:
	 * read the options into a wizardDataBase, log in through ServerScan, then run the chosen
	 * operation and report. Bad input returns before any login, and every early return after a
	 * login logs out first.
	 */
	private static int noGUI(String[] args){
		
		ServerScan serverScan = null;
		Server[] servers = null;
		BootAttempt bootAttempt = null;
		int areaToWipe = 0;
		int wipeValue = 0;
		boolean capabilityTofile = false;
		boolean capaReadReport = false;
		boolean reloadServer = false;
		boolean retrieveServer = false;
		boolean retrieveToFile = false;
		boolean cliVarifyfile = true;
		boolean wipeServer = false;
		// Starts as BLADESERVER and changes only to the XML's type in file mode, or to
		// STANDALONESERVER when a slot argument is 0.
		int runServerType = 0;

		wizardDataBase base = new wizardDataBase();
		
		base.setRunMode(1);
		
		if(appDataPath != null) {
			base.setConfigFileDir(appDataPath);	
		}


		//Get the user input
		if (args[1].compareToIgnoreCase("-CAPABILITY") == 0) {
			capaReadReport = true;
			// -FILE sits at args[4] only in the nine-argument form; in the seven-argument form
			// args[4] is the MM address and the test fails. Example: -CLI -CAPABILITY -BLADE 3
			// -FILE out ip id pw sets capabilityTofile, with out at args[5].
			if(args[4].compareToIgnoreCase("-FILE") == 0) {
				capabilityTofile = true;
			}
		} else if (args[1].compareToIgnoreCase("-RELOAD") == 0) {
			reloadServer = true;

		} else if (args[1].compareToIgnoreCase("-RETRIEVE") == 0){
			retrieveServer = true;
			if(args[4].compareToIgnoreCase("-FILE") == 0) {
				retrieveToFile = true;
			}
		} else if (args[1].compareToIgnoreCase("-WIPENVRAM") == 0) {
			wipeServer = true;
		} else {
			// Default path: a download from an XML file. With -NOVERIFY the file name moves from
			// args[1] to args[2], and the capability check before the download is skipped later.
			if (args[1].compareToIgnoreCase("-NOVERIFY") == 0) {
				cliVarifyfile = false;
			}
			if(cliVarifyfile == false) {
				base.setConfigFile(args[2]);
			} else {
				base.setConfigFile(args[1]);
			}

			XMLReaderWriter readWriteXML = new XMLReaderWriter();
			// A failed read ends the run with ERROR_XML_READ_FILE. A successful read also fixes
			// the server type.
			base = readWriteXML.readDataBase(base);
			if (!base.getRightDataBase()) {
				return CLI_ExitList.ERROR_XML_READ_FILE;
			} else {
				runServerType = base.getXMLServerType();
			}

		}

		// Skips the MM settings for the file forms that carry no address: -CLI file (two
		// arguments) and -CLI -NOVERIFY file (three). Every mode form has seven or nine arguments,
		// so it always enters.
		if( (args.length > 2) && 
				!(args.length == 3 && 
				  args[1].compareToIgnoreCase("-NOVERIFY") == 0)) {
			if(retrieveServer) {
				if(retrieveToFile) {
					try {
						// Slots run from 0 to 14, and 0 marks a standalone server. Example: "15"
						// is out of range, "abc" throws NumberFormatException and is reported as
						// invalid, and "0" switches runServerType to STANDALONESERVER. Each
						// failure returns USER_USAGE_ERROR before any login.
						int slotNumber = (Integer.valueOf(args[3])).intValue();
						if(slotNumber < 0 || slotNumber > 14) {
							System.err.println("Server slot number out of range");							
							return CLI_ExitList.USER_USAGE_ERROR;
						}
						if(slotNumber == 0) {
							runServerType = STANDALONESERVER;
						}
					}catch (Exception ex) {
						System.err.println("Invalid server slot number");
						return CLI_ExitList.USER_USAGE_ERROR;
					}
	
					// In the -FILE form the output path is args[5], so the MM address, ID and
					// password shift to args[6] through args[8]. The slot is stored as the text
					// typed, not as the parsed number.
					base.setMMIP(args[6]);
					base.setMMID(args[7]);
					base.setMMPW(args[8]);
					base.setSlotNumber(args[3]);
	
				} else {
					try {
						int slotNumber = (Integer.valueOf(args[3])).intValue();
						if(slotNumber < 0 || slotNumber > 14) {
							System.err.println("Server slot number out of range");
							return CLI_ExitList.USER_USAGE_ERROR;							
						}
						if(slotNumber == 0) {
							runServerType = STANDALONESERVER;
						}
					}catch (Exception ex) {
						System.err.println("Invalid server slot number");
						return CLI_ExitList.USER_USAGE_ERROR;
					}
	
					// Seven-argument form: the address, ID and password follow the slot at args[4]
					// to args[6].
					base.setMMIP(args[4]);
					base.setMMID(args[5]);
					base.setMMPW(args[6]);
					base.setSlotNumber(args[3]);
				}
	
			} else if (capaReadReport) {
				if(capabilityTofile) {
					try {
						int slotNumber = (Integer.valueOf(args[3])).intValue();
						if(slotNumber < 0 || slotNumber > 14) {
							System.err.println("Server slot number out of range");
							return CLI_ExitList.USER_USAGE_ERROR;							
						}
						if(slotNumber == 0) {
							runServerType = STANDALONESERVER;
						}
					}catch (Exception ex) {
						System.err.println("Invalid server slot number");
						return CLI_ExitList.USER_USAGE_ERROR;
					}
	
					base.setMMIP(args[6]);
					base.setMMID(args[7]);
					base.setMMPW(args[8]);
					base.setSlotNumber(args[3]);
	
				} else {
					try {
						int slotNumber = (Integer.valueOf(args[3])).intValue();
						if(slotNumber < 0 || slotNumber > 14) {
							System.err.println("Server slot number out of range");
							return CLI_ExitList.USER_USAGE_ERROR;							
						}
						if(slotNumber == 0) {
							runServerType = STANDALONESERVER;
						}
					}catch (Exception ex) {
						System.err.println("Invalid server slot number");
						return CLI_ExitList.USER_USAGE_ERROR;
					}
	
					base.setMMIP(args[4]);
					base.setMMID(args[5]);
					base.setMMPW(args[6]);
					base.setSlotNumber(args[3]);
				}
			} else if(reloadServer) {
				try {
					int slotNumber = (Integer.valueOf(args[3])).intValue();
					if(slotNumber < 0 || slotNumber > 14) {
						System.err.println("Server slot number out of range");
						return CLI_ExitList.USER_USAGE_ERROR;						
					}
					if(slotNumber == 0) {
						runServerType = STANDALONESERVER;
					}
				}catch (Exception ex) {
					System.err.println("Invalid server slot number");
					return CLI_ExitList.USER_USAGE_ERROR;
				}

				base.setMMIP(args[4]);
				base.setMMID(args[5]);
				base.setMMPW(args[6]);
				base.setSlotNumber(args[3]);
			} else if (wipeServer) {
				try {
					// The wipe form lays out its arguments differently: args[2] is the fill value,
					// args[3] the area, args[5] the slot, and args[6] to args[8] the MM address,
					// ID and password. args[4] is never read.
					int slotNumber = (Integer.valueOf(args[5])).intValue();
					if(slotNumber < 0 || slotNumber > 14) {
						System.err.println("Server slot number out of range");
						return CLI_ExitList.USER_USAGE_ERROR;							
					}
					if(slotNumber == 0) {
						runServerType = STANDALONESERVER;
					}
					// The fill value has no range check. Each byte is later made with byteValue,
					// which keeps the low eight bits, so 255 writes the byte -1 and 256 writes 0.
					wipeValue = (Integer.valueOf(args[2])).intValue();
					areaToWipe = (Integer.valueOf(args[3])).intValue();
					if(areaToWipe < 0 || areaToWipe > 3) {
						System.err.println("Invalid wipe area value, please choose the value 0 - 3 (0 - All areas, 1 - Capabilities Info, 2 - Header and Boot Info, 3 - Parameter Blocks).");
						return CLI_ExitList.USER_USAGE_ERROR;	
					}
					base.setWipeArea(areaToWipe);
					base.setWipeValue(wipeValue);
				}catch (Exception ex) {
					// One catch covers the slot, value and area parses, so this message cannot
					// tell which argument was not a number.
					System.err.println("Invalid server slot number or wipe value");
					return CLI_ExitList.USER_USAGE_ERROR;
				}
				base.setMMIP(args[6]);
				base.setMMID(args[7]);
				base.setMMPW(args[8]);
				base.setSlotNumber(args[5]);
			} else {
				// File downloads: with -NOVERIFY every position moves up by one. ID and password
				// are set here only in the full forms, five arguments or six with -NOVERIFY; an
				// address-only form sets just the address.
				if (!cliVarifyfile) {
					base.setMMIP(args[3]);
					if (args.length == 6) {
						base.setMMID(args[4]);
						base.setMMPW(args[5]);
					}
				} else {
					base.setMMIP(args[2]);
					if (args.length == 5) {
						base.setMMID(args[3]);
						base.setMMPW(args[4]);
					}
				}
			}
		}


		// In file mode these are the servers read from the XML. The mode operations find or create
		// their own Server objects and do not use this array.
		servers = base.getServers();
		// The scanner and the database get the type after any switch to standalone caused by
		// slot 0.
		base.setRunServerType(runServerType);
		serverScan = new ServerScan(runServerType);

		boolean writeonly_res = false;     
		boolean capabilityRes = false;
		boolean reloadRes = false;
		boolean retrieveRes = false;
		boolean wipeRes = false;
		Server[] blades = null;
		CapabilitiesInfo capsInfo = null;
		boolean logonSuccess = false;

		//check GUI ready to download servers
		if (!capaReadReport && !reloadServer && !retrieveServer && !wipeServer) {
			// Prepares each server from the XML before login. A server must pass validAndComplete
			// and have its VPD areas built before it is marked for download. writeonly_res becomes
			// true if at least one server is ready, and that decides whether login is attempted.
			for (int i = 0; servers != null && i < servers.length; i++) {
				if (!servers[i].validAndComplete(base)) {
					System.err.println("Invalid configuration for server in slot "
							+ servers[i].getSlot());
				} else if (servers[i].setVPDAreas(base)) {
					servers[i].printVPDAreas();
					servers[i].setDownLoadVPD(true);
					writeonly_res = true;
				} else {
					System.err.println("Can not generate VPD areas for server in slot "
							+ servers[i].getSlot());
					servers[i].setDownLoadVPD(false);
				}
			}
		}
		//a plain download with no valid server goes on without logging in
		if ((!writeonly_res 
				&& !capaReadReport 
				&& !reloadServer
				&& !retrieveServer
				&& !wipeServer)
				|| (logonSuccess = serverScan.login(base.getMMIP(), base.getMMID(), 
					base.getMMPW()))) {
			// Download pass. Each server's result overwrites writeonly_res, which the loop test
			// reads, so the first failed capability read or download stops the remaining servers.
			// The final value is the result of the last server tried. When login was skipped,
			// writeonly_res is false and nothing runs.
			for (int i = 0; writeonly_res && i < servers.length; i++) {
				if (servers[i].getDownLoadVPD()) {
					if(cliVarifyfile == true) {
						int vpdReadRes = 0;
						// A return of 0 means the capabilities were read. writeonly_res was
						// cleared just before, so a failed read counts as a failed download.
						vpdReadRes = servers[i].performUploadCapabilitiesInfoFromServer(serverScan);
						writeonly_res = false;
						if(vpdReadRes == 0) {
							capsInfo = servers[i].getCapabilitiesInfo();
							// Checks every enabled boot attempt against the server's capability
							// tables. An attempt is kept when some table entry matches its slot
							// and all three PFA numbers; otherwise its port number picks the entry
							// whose slot and PFA it adopts. Example: with two hardware initiators,
							// port 1 takes entry 1's values, while port 2 or -1 ends the run.
							for(int j=0; j<Server.getMaxBootAttempts(); j++) {
								bootAttempt = servers[i].getBootAttempt(j);
								if(bootAttempt.getEnabled()) {
									int slotNum 	= bootAttempt.getLocationSlotNum();
									int busNum 		= bootAttempt.getPfaBusNum();
									int devNum 		= bootAttempt.getPfaDevNum();
									int funcNum 	= bootAttempt.getPfaFuncNum();
									int portNum		= bootAttempt.getPortNum();
									
									// The initiator that the attempt names decides the table:
									// hardware initiators are checked against the HW lists, all
									// others against the SW lists.
									if(base.getInitiatorByID(bootAttempt.getInitiatorID()).getHWInitiator()) {
										//hardware initiator
										boolean found = false;
										for(int k=0; k<capsInfo.getNumHWInitiators(); k++) {
											if( slotNum == capsInfo.getHWInitiatorSlot()[k] &&
												busNum  == capsInfo.getHWInitiatorPFA()[k].getBus() &&
												devNum  == capsInfo.getHWInitiatorPFA()[k].getDevice() &&
												funcNum == capsInfo.getHWInitiatorPFA()[k].getFunction()) {
												//attemp is valid
												found = true;
												break;
											}
										}
										
										if(!found) {
											//need to set slot number and pfa numbers
											if(portNum < 0 || portNum >= capsInfo.getNumHWInitiators()) {
												// A port outside the table cannot be repaired, so
												// the run logs out and ends with USER_LOGON_ERROR;
												// running with -NOVERIFY avoids this check.
												String errorMsg = "Invalid Port or Slot/PFA number in server " 
																+ servers[i].getSlot()
																+ ". If you want to flash with the wrong value, please try again with -NOVERIFY.";
												System.err.println(errorMsg);
												serverScan.logout();
												return CLI_ExitList.USER_LOGON_ERROR;
											} else {
												//take the slot and pfa numbers of the port
												bootAttempt.setLocationSlotNum(capsInfo.getHWInitiatorSlot()[portNum]);
												bootAttempt.setPfaBusNum(capsInfo.getHWInitiatorPFA()[portNum].getBus());
												bootAttempt.setPfaDevNum(capsInfo.getHWInitiatorPFA()[portNum].getDevice());
												bootAttempt.setPfaFuncNum(capsInfo.getHWInitiatorPFA()[portNum].getFunction());
												
												servers[i].setBootAttempt(bootAttempt, j);
											}
										}
									} else {
										//software initiator
										boolean found = false;
										// Same match-or-adopt rule as above, using the software
										// initiator lists.
										for(int k=0; k<capsInfo.getNumSWInitiators(); k++) {
											if( slotNum == capsInfo.getSWInitiatorSlot()[k] &&
												busNum  == capsInfo.getSWInitiatorPFA()[k].getBus() &&
												devNum  == capsInfo.getSWInitiatorPFA()[k].getDevice() &&
												funcNum == capsInfo.getSWInitiatorPFA()[k].getFunction()) {
												//attemp is valid
												found = true;
												break;
											}
										}
										
										if(!found) {
											//need to set slot number and pfa numbers
											if(portNum < 0 || portNum >= capsInfo.getNumSWInitiators()) {
												String errorMsg = "Invalid Port or Slot/PFA number in server " 
																+ servers[i].getSlot()
																+ ". If you want to flash with the wrong value, please try again with -NOVERIFY.";
												System.err.println(errorMsg);
												serverScan.logout();
												return CLI_ExitList.USER_LOGON_ERROR;
											} else {
												//take the slot and pfa numbers of the port
												bootAttempt.setLocationSlotNum(capsInfo.getSWInitiatorSlot()[portNum]);
												bootAttempt.setPfaBusNum(capsInfo.getSWInitiatorPFA()[portNum].getBus());
												bootAttempt.setPfaDevNum(capsInfo.getSWInitiatorPFA()[portNum].getDevice());
												bootAttempt.setPfaFuncNum(capsInfo.getSWInitiatorPFA()[portNum].getFunction());
												
												servers[i].setBootAttempt(bootAttempt, j);
											}
										}
									}
								}
							}
							// VPD areas are rebuilt so the adopted slot and PFA numbers reach the
							// data that is sent; the return value of this rebuild is not used.
							servers[i].setVPDAreas(base);
							writeonly_res = servers[i].performDownloadVPDToServer(
									serverScan);
						} else {
							//unable to read capabilities informaion, ask user to use -NOVERIFY option
							System.err.println("Failed in reading server Capabilities. If you still want to flash parameters, please try again with -NOVERIFY.");
						}
					} else {
						//index boot attempts by PFA when slot and PFA numbers are set
						for(int j=0; j<Server.getMaxBootAttempts(); j++) {
							bootAttempt = servers[i].getBootAttempt(j);
							if(bootAttempt.getEnabled()) {
								int slotNum 	= bootAttempt.getLocationSlotNum();
								int busNum 		= bootAttempt.getPfaBusNum();
								int devNum 		= bootAttempt.getPfaDevNum();
								int funcNum 	= bootAttempt.getPfaFuncNum();
			
								
								// The flag is set only when slot, bus, device and function are all
								// set; a single -1 among the four clears it. Nothing is read from
								// the server on this path before the download.
								if(slotNum != -1 && busNum != -1 && devNum != -1 && funcNum != -1) {
									bootAttempt.setIndexByPFA(true);
								} else {
									bootAttempt.setIndexByPFA(false);
								}
							}
						}
						writeonly_res = servers[i].performDownloadVPDToServer(
						serverScan);
					}
				}
			}
			// Capability read. For blades, the slot argument picks a blade from ServerScan's list;
			// for a standalone server, a new Server object is read directly. No configuration is
			// written.
			if(capaReadReport == true) {
				if(runServerType == 0) {
					// It's blade server, need to have -BLADE
					blades = serverScan.findProcessorBlades();
					boolean foundServer = false;
					for (int i = 0; blades != null && i < blades.length; i++) {
						// Slots are matched as text, ignoring case, against each blade's getSlot
						// value, and null entries are skipped. The loop has no break, so every
						// matching blade is processed.
						if ( blades[i] != null && base.getSlotNumber().compareToIgnoreCase( blades[i].getSlot() ) == 0 ) {
							System.err.println("Chosen upload server in slot " + base.getSlotNumber());
							foundServer = true;
							int vpdReadRes = 0;
							vpdReadRes = blades[i].performUploadCapabilitiesInfoFromServer(serverScan);
							if(vpdReadRes == 0) {
								CapabilityReader capaReader = new CapabilityReader();
								
								if(capabilityTofile == false) {
									// A null path is passed when no -FILE was given and args[5]
									// otherwise. If the read fails, capabilityRes stays false and
									// the run reports Read Server Capability Failed.
									capabilityRes = capaReader.generateCapabilityReport(blades[i].getCapabilitiesInfo(), null, base.getSlotNumber());	
								} else {
									capabilityRes = capaReader.generateCapabilityReport(blades[i].getCapabilitiesInfo(), args[5], base.getSlotNumber());
								}
							}
						}
					}
	
					if(foundServer == false) {
						System.err.println("No server in slot " + base.getSlotNumber());
					}
				} else {
					// No slot lookup is done for a standalone server, though the slot string is
					// still passed to the report.
					Server server = new Server(STANDALONESERVER);
					boolean foundServer = false;
					int vpdReadRes = 0;
					vpdReadRes = server.performUploadCapabilitiesInfoFromServer(serverScan);
					if(vpdReadRes == 0 ) {
						CapabilityReader capaReader = new CapabilityReader();
						
						if(capabilityTofile == false) {
							capabilityRes = capaReader.generateCapabilityReport(server.getCapabilitiesInfo(), null, base.getSlotNumber());	
						} else {
							capabilityRes = capaReader.generateCapabilityReport(server.getCapabilitiesInfo(), args[5], base.getSlotNumber());
						}
					}
				}
			}
			// Reload: reads a server's current capabilities and VPD, regenerates the VPD through
			// the database, repairs the boot attempts against those capabilities and writes the
			// result back. Each failed check logs out and returns ERROR_DWLOADING_SERVER.
			if(reloadServer == true) {
				int vpdReadRes = 0;

				
				if(runServerType == 0) {
					
					// It's blade server, need to have -BLADE
					blades = serverScan.findProcessorBlades();
					boolean foundServer = false;
					for (int i = 0; blades != null && i < blades.length; i++) {
						
						if ( blades[i] != null && base.getSlotNumber().compareToIgnoreCase( blades[i].getSlot() ) == 0 ) {
							System.err.println("Reloading server in slot " + base.getSlotNumber());

							foundServer = true;
							
							vpdReadRes = blades[i].performUploadCapabilitiesInfoFromServer(serverScan);
							// A failed capability read only breaks out of the blade loop.
							// reloadRes stays false, so the run ends with the Reload Server Failed
							// report rather than an early return.
							if(vpdReadRes != 0) {
								System.err.println("Failed in reading server Capabilities.");
								break;
							}
							
							vpdReadRes = blades[i].performUploadVPDFromServer(serverScan);
							if(vpdReadRes != 0) {
								serverScan.logout();
								System.err.println("Can not read VPD areas for server in slot "
										+ blades[i].getSlot());
								System.err.println("Reload server failed");
								return CLI_ExitList.ERROR_DWLOADING_SERVER;

							}
							
							
							// getVPDAreas loads the read VPD into the database, and setVPDAreas
							// then rebuilds the areas from it. The server must also pass
							// validAndComplete before anything is sent.
							base = blades[i].getVPDAreas(base);
							if (!blades[i].setVPDAreas(base)) {
								serverScan.logout();
								System.err.println("Can not generate VPD areas for server in slot "
										+ blades[i].getSlot());
								System.err.println("Reload server failed");
								return CLI_ExitList.ERROR_DWLOADING_SERVER;

							} 
							
							blades[i].printVPDAreas();

							if (!blades[i].validAndComplete(base)) {
								serverScan.logout();
								System.err.println("Invalid configuration for server in slot "
										+ blades[i].getSlot());
								System.err.println("Reload server failed");
								return CLI_ExitList.ERROR_DWLOADING_SERVER;

							} else {
								//check pfa and slot numbers
								
								//before loading data to server, check if Port, Slot, PFA are read successfully
								capsInfo = blades[i].getCapabilitiesInfo();
								// Capabilities count as usable only when present, of non-zero
								// length, and listing at least one hardware or software initiator.
								// Otherwise the boot attempts cannot be checked and the reload
								// stops.
								if(capsInfo != null && 
								   (capsInfo.getCapabilityInfoLen() != 0) &&
								   (capsInfo.getNumHWInitiators() != 0 || capsInfo.getNumSWInitiators() != 0)) {
									// Same match-or-adopt check as in the download path, but an
									// unknown port ends with ERROR_DWLOADING_SERVER, and the
									// message carries no -NOVERIFY hint.
									for(int k=0; k<Server.getMaxBootAttempts(); k++) {
										bootAttempt = blades[i].getBootAttempt(k);
										if(bootAttempt.getEnabled()) {
											int slotNum 	= bootAttempt.getLocationSlotNum();
											int busNum 		= bootAttempt.getPfaBusNum();
											int devNum 		= bootAttempt.getPfaDevNum();
											int funcNum 	= bootAttempt.getPfaFuncNum();
											int portNum		= bootAttempt.getPortNum();
											
											if(base.getInitiatorByID(bootAttempt.getInitiatorID()).getHWInitiator()) {
												//hardware initiator
												boolean found = false;
												for(int l=0; l<capsInfo.getNumHWInitiators(); l++) {
													if( slotNum == capsInfo.getHWInitiatorSlot()[l] &&
														busNum  == capsInfo.getHWInitiatorPFA()[l].getBus() &&
														devNum  == capsInfo.getHWInitiatorPFA()[l].getDevice() &&
														funcNum == capsInfo.getHWInitiatorPFA()[l].getFunction()) {
														//attemp is valid
														found = true;
														break;
													}
												}
												if(!found) {
													//need to set slot number and pfa numbers
													if(portNum < 0 || portNum >= capsInfo.getNumHWInitiators()) {
														String errorMsg = "Invalid Port or Slot/PFA number in server " 
																		+ blades[i].getSlot()
																		+ ".";
														System.err.println(errorMsg);
														serverScan.logout();
														return CLI_ExitList.ERROR_DWLOADING_SERVER;
													} else {
														//take the slot and pfa numbers of the port
														bootAttempt.setLocationSlotNum(capsInfo.getHWInitiatorSlot()[portNum]);
														bootAttempt.setPfaBusNum(capsInfo.getHWInitiatorPFA()[portNum].getBus());
														bootAttempt.setPfaDevNum(capsInfo.getHWInitiatorPFA()[portNum].getDevice());
														bootAttempt.setPfaFuncNum(capsInfo.getHWInitiatorPFA()[portNum].getFunction());
														
														blades[i].setBootAttempt(bootAttempt, k);
													}
												}
											} else {
												//software initiator
												boolean found = false;
												for(int l=0; l<capsInfo.getNumSWInitiators(); l++) {
													if( slotNum == capsInfo.getSWInitiatorSlot()[l] &&
														busNum  == capsInfo.getSWInitiatorPFA()[l].getBus() &&
														devNum  == capsInfo.getSWInitiatorPFA()[l].getDevice() &&
														funcNum == capsInfo.getSWInitiatorPFA()[l].getFunction()) {
														//attemp is valid
														found = true;
														break;
													}
												}
												if(!found) {
													//need to set slot number and pfa numbers
													if(portNum < 0 || portNum >= capsInfo.getNumSWInitiators()) {
														String errorMsg = "Invalid Port or Slot/PFA number in server " 
																		+ blades[i].getSlot()
																		+ ".";
														System.err.println(errorMsg);
														serverScan.logout();
														return CLI_ExitList.ERROR_DWLOADING_SERVER;
													} else {
														//take the slot and pfa numbers of the port
														bootAttempt.setLocationSlotNum(capsInfo.getSWInitiatorSlot()[portNum]);
														bootAttempt.setPfaBusNum(capsInfo.getSWInitiatorPFA()[portNum].getBus());
														bootAttempt.setPfaDevNum(capsInfo.getSWInitiatorPFA()[portNum].getDevice());
														bootAttempt.setPfaFuncNum(capsInfo.getSWInitiatorPFA()[portNum].getFunction());
														
														blades[i].setBootAttempt(bootAttempt, k);
													}
												}
											}
										}
									}
								} else {
									//no capacility info, or unabel to read correctly
									serverScan.logout();
									System.err.println("No capability infomation for server in slot " + base.getSlotNumber());
									System.err.println("Reload server failed");
									return CLI_ExitList.ERROR_DWLOADING_SERVER;
								}
							}
							// Areas are rebuilt after the repair so the adopted numbers are
							// written; the break stops at the first matching blade.
							blades[i].setVPDAreas(base);
							reloadRes = blades[i].performDownloadVPDToServer(
									serverScan);
							break;
						}
					}
	
					// No blade matched, so reloadRes is still false; the Reload Server Failed
					// report and ERROR_DWLOADING_SERVER follow.
					if(foundServer == false) {
						System.err.println("No server in slot " + base.getSlotNumber() + ".");
					}
					
				} else {
					
					Server server = new Server(STANDALONESERVER);

					boolean foundServer = false;

					// When the standalone capability read fails, the VPD read is skipped and
					// vpdReadRes stays non-zero. The run then reports the VPD-read error below and
					// returns.
					vpdReadRes = server.performUploadCapabilitiesInfoFromServer(serverScan);
					if(vpdReadRes != 0) {
						System.err.println("Failed in reading server Capabilities.");
					} else {
						vpdReadRes = server.performUploadVPDFromServer(serverScan);
					}
					
					if(vpdReadRes != 0) {
						serverScan.logout();
						System.err.println("Can not read VPD areas for server in slot "
								+ server.getSlot());
						System.err.println("Reload server failed");
						return CLI_ExitList.ERROR_DWLOADING_SERVER;

					}
					
					
					base = server.getVPDAreas(base);
					if (!server.setVPDAreas(base)) {
						serverScan.logout();
						System.err.println("Can not generate VPD areas for server in slot "
								+ server.getSlot());
						System.err.println("Reload server failed");
						return CLI_ExitList.ERROR_DWLOADING_SERVER;

					} 
					
					server.printVPDAreas();

					if (!server.validAndComplete(base)) {
						serverScan.logout();
						System.err.println("Invalid configuration for server in slot "
								+ server.getSlot());
						System.err.println("Reload server failed");
						return CLI_ExitList.ERROR_DWLOADING_SERVER;

					} else {
						//check pfa and slot numbers
						
						//before loading data to server, check if Port, Slot, PFA are read successfully
						capsInfo = server.getCapabilitiesInfo();
						// Same usability test as in the blade branch, written as its negation.
						if(capsInfo == null || 
						   (capsInfo.getCapabilityInfoLen() == 0) ||
						   (capsInfo.getNumHWInitiators() == 0 && capsInfo.getNumSWInitiators() == 0)) {
							//no capacility info, or unabel to read correctly
							serverScan.logout();
							System.err.println("No capability infomation for server in slot " + base.getSlotNumber());
							System.err.println("Reload server failed");
							return CLI_ExitList.ERROR_DWLOADING_SERVER;
						} else {
							for(int k=0; k<Server.getMaxBootAttempts(); k++) {
								bootAttempt = server.getBootAttempt(k);
								if(bootAttempt.getEnabled()) {
									int slotNum 	= bootAttempt.getLocationSlotNum();
									int busNum 		= bootAttempt.getPfaBusNum();
									int devNum 		= bootAttempt.getPfaDevNum();
									int funcNum 	= bootAttempt.getPfaFuncNum();
									int portNum		= bootAttempt.getPortNum();
									
									if(base.getInitiatorByID(bootAttempt.getInitiatorID()).getHWInitiator()) {
										//hardware initiator
										boolean found = false;
										for(int l=0; l<capsInfo.getNumHWInitiators(); l++) {
											if( slotNum == capsInfo.getHWInitiatorSlot()[l] &&
												busNum  == capsInfo.getHWInitiatorPFA()[l].getBus() &&
												devNum  == capsInfo.getHWInitiatorPFA()[l].getDevice() &&
												funcNum == capsInfo.getHWInitiatorPFA()[l].getFunction()) {
												//attemp is valid
												found = true;
												break;
											}
										}
										if(!found) {
											//need to set slot number and pfa numbers
											if(portNum < 0 || portNum >= capsInfo.getNumHWInitiators()) {
												String errorMsg = "Invalid Port or Slot/PFA number in server " 
																+ server.getSlot()
																+ ".";
												System.err.println(errorMsg);
												serverScan.logout();
												return CLI_ExitList.ERROR_DWLOADING_SERVER;
											} else {
												//take the slot and pfa numbers of the port
												bootAttempt.setLocationSlotNum(capsInfo.getHWInitiatorSlot()[portNum]);
												bootAttempt.setPfaBusNum(capsInfo.getHWInitiatorPFA()[portNum].getBus());
												bootAttempt.setPfaDevNum(capsInfo.getHWInitiatorPFA()[portNum].getDevice());
												bootAttempt.setPfaFuncNum(capsInfo.getHWInitiatorPFA()[portNum].getFunction());
												
												server.setBootAttempt(bootAttempt, k);
											}
										}
									} else {
										//software initiator
										boolean found = false;
										for(int l=0; l<capsInfo.getNumSWInitiators(); l++) {
											if( slotNum == capsInfo.getSWInitiatorSlot()[l] &&
												busNum  == capsInfo.getSWInitiatorPFA()[l].getBus() &&
												devNum  == capsInfo.getSWInitiatorPFA()[l].getDevice() &&
												funcNum == capsInfo.getSWInitiatorPFA()[l].getFunction()) {
												//attemp is valid
												found = true;
												break;
											}
										}
										if(!found) {
											//need to set slot number and pfa numbers
											if(portNum < 0 || portNum >= capsInfo.getNumSWInitiators()) {
												String errorMsg = "Invalid Port or Slot/PFA number in server " 
																+ server.getSlot()
																+ ".";
												System.err.println(errorMsg);
												serverScan.logout();
												return CLI_ExitList.ERROR_DWLOADING_SERVER;
											} else {
												//take the slot and pfa numbers of the port
												bootAttempt.setLocationSlotNum(capsInfo.getSWInitiatorSlot()[portNum]);
												bootAttempt.setPfaBusNum(capsInfo.getSWInitiatorPFA()[portNum].getBus());
												bootAttempt.setPfaDevNum(capsInfo.getSWInitiatorPFA()[portNum].getDevice());
												bootAttempt.setPfaFuncNum(capsInfo.getSWInitiatorPFA()[portNum].getFunction());
												
												server.setBootAttempt(bootAttempt, k);
											}
										}
									}
								}
							}
						}
					}

					server.setVPDAreas(base);
					reloadRes = server.performDownloadVPDToServer(
							serverScan);
				}
			}
			
			// Retrieve: reads the server's VPD into the database, then writes the database out
			// through XMLReaderWriter with this one server as its only server.
			if(retrieveServer == true) {
				int vpdReadRes = 0;

				
				if(runServerType == 0) {
					
					// It's blade server, need to have -BLADE
					blades = serverScan.findProcessorBlades();
					boolean foundServer = false;
					for (int i = 0; blades != null && i < blades.length; i++) {
						if ( blades[i] != null && base.getSlotNumber().compareToIgnoreCase( blades[i].getSlot() ) == 0 ) {
							System.err.println("Retrieve NVRAM information for server in slot " + base.getSlotNumber());
							foundServer = true;
							
							vpdReadRes = blades[i].performUploadVPDFromServer(serverScan);
							if(vpdReadRes == 0) {
								base = blades[i].getVPDAreas(base);
							} else {
								// A blade whose VPD read fails is skipped while foundServer stays
								// true. If it was the only match, retrieveRes stays false and the
								// run reports failure.
								continue;
							}
							//write to file
							Server[] saveServers = new Server[1];
							saveServers[0] = blades[i];
							// The server list and run type are overwritten so that writeDataBase
							// saves exactly this server with its type.
							base.setServers(saveServers);
							if(retrieveToFile == false) {
								base.setConfigFile("");
							} else {
								base.setConfigFile(args[5]);
							}
							base.setRunServerType(BLADESERVER);
							XMLReaderWriter serverXML = new XMLReaderWriter();

							retrieveRes = serverXML.writeDataBase(base);
						}
					}

					if(foundServer == false) {
						System.err.println("No server in slot " + base.getSlotNumber());
					}
					
				} else {

					Server server = new Server(STANDALONESERVER);
					System.err.println("Retrieve NVRAM information for server in slot " + base.getSlotNumber());
					boolean foundServer = false;

					vpdReadRes = server.performUploadVPDFromServer(serverScan);
					if(vpdReadRes == 0) {
						base = server.getVPDAreas(base);
						//write to file
						Server[] saveServers = new Server[1];
						saveServers[0] = server;
						base.setServers(saveServers);
						if(retrieveToFile == false) {
							base.setConfigFile("");
						} else {
							base.setConfigFile(args[5]);
						}
						base.setRunServerType(STANDALONESERVER);
						XMLReaderWriter serverXML = new XMLReaderWriter();

						retrieveRes = serverXML.writeDataBase(base);
					}
					
				}
			}
			
			// Wipe: fills the chosen NVRAM regions with the one byte value from the arguments and
			// writes them. The buffer lengths are fixed at 10 bytes for capabilities info, 22 for
			// header and boot info, and 916 for each parameter block.
			if(wipeServer == true) {
				
				if(runServerType == 0) {
					// It's blade server, need to have -BLADE
					blades = serverScan.findProcessorBlades();
					boolean foundServer = false;
					for (int i = 0; blades != null && i < blades.length; i++) {
						if ( blades[i] != null && base.getSlotNumber().compareToIgnoreCase( blades[i].getSlot() ) == 0 ) {
							foundServer = true;
							// Area 0 writes the capabilities first. It changes the header and
							// parameter blocks only if that write succeeds, so a failed first
							// write leaves them untouched and wipeRes false.
							switch(base.getWipeArea()){
				               case 0:	System.err.println("Wipe NVRAM value as " + base.getWipeValue() + " in all area for server in slot " + base.getSlotNumber());
				            			byte[] allbyteData = new byte[10];
			            				for(int k = 0; k < 10 ; k ++) {
					            			allbyteData[k] = (new Integer(base.getWipeValue())).byteValue();
					            		}
			            				blades[i].getCapabilitiesInfo().setVPDByteArray(allbyteData);
					            		wipeRes = blades[i].performDownloadCapabilitiesInfoToServer(serverScan);
					            		if(wipeRes) { 
							            	byte[] headerData = new byte[22];
							            	 for(int k = 0; k < 22 ; k ++) {
							            		headerData[k] = (new Integer(base.getWipeValue())).byteValue();
							            	}
							            	blades[i].getHeaderInitiatorBootInfo().setVPDByteArray(headerData);
							            	
							            	// One filled array is handed to every parameter block.
							            	byte[] paramData = new byte [916];
							            	for(int k = 0; k < 916 ; k ++) {
							            	paramData[k] = (new Integer(base.getWipeValue())).byteValue();
							            	}
							            	for(int j = 0; j < Server.getMaxParameterBlocks(); j++) {
							            	blades[i].getParameterBlock(j).setByteArray(paramData);
							            	}
							            	// wipeRes ends as the result of this second write, so
							            	// area 0 reports success only when both writes
							            	// succeed.
							            	wipeRes = blades[i].performDownloadVPDToServer(serverScan);
							            }
					            		break;
				               // Area 1 writes only the capabilities info through its own download
				               // call. Areas 2 and 3 change the server object's header or
				               // parameter blocks and send them with performDownloadVPDToServer.
				               case 1: System.err.println("Wipe NVRAM value as " + base.getWipeValue() + " in Capabilities Info" + " for server in slot " + base.getSlotNumber());	
						            	byte[] data = new byte[10];
						            	for(int k = 0; k < 10 ; k ++) {
						            		data[k] = (new Integer(base.getWipeValue())).byteValue();
						            	}
						            	blades[i].getCapabilitiesInfo().setVPDByteArray(data);
						            	wipeRes = blades[i].performDownloadCapabilitiesInfoToServer(serverScan);
						          		break; 
				               case 2: System.err.println("Wipe NVRAM value as " + base.getWipeValue() + " in Initiator Boot Info" + " for server in slot " + base.getSlotNumber());	
					            		byte[] blockData = new byte[22];
						            	for(int k = 0; k < 22 ; k ++) {
						            		blockData[k] = (new Integer(base.getWipeValue())).byteValue();
						            	}
						            	blades[i].getHeaderInitiatorBootInfo().setVPDByteArray(blockData);
						            	wipeRes = blades[i].performDownloadVPDToServer(serverScan);
						          		break;   
				               case 3: System.err.println("Wipe NVRAM value as " + base.getWipeValue() + " in Parameter Blocks" + " for server in slot " + base.getSlotNumber());	
				            			byte[] blockData1 = new byte[916];
				            			for(int k = 0; k < 916 ; k ++) {
				                				blockData1[k] = (new Integer(base.getWipeValue())).byteValue();						            	
				            			}
						            	for(int j = 0; j < Server.getMaxParameterBlocks(); j++) {
						            	blades[i].getParameterBlock(j).setByteArray(blockData1);
						            	}
						            	wipeRes = blades[i].performDownloadVPDToServer(serverScan);
						          		break;    
				            // Not reached, because areas outside 0 to 3 were rejected before
				            // login.
				            default: break;
										} 
									}
							}

					if(foundServer == false) {
						System.err.println("No server in slot " + base.getSlotNumber() + ".");
					}
					
				} else {

					// A standalone server is wiped through a new Server object, with the same four
					// cases as the blade branch. No lookup is done, so there is no no-server
					// message.
					Server server = new Server(STANDALONESERVER);

					switch(base.getWipeArea()){
		               case 0:	System.err.println("Wipe NVRAM value as " + base.getWipeValue() + " in all area for server in slot " + base.getSlotNumber());
		            			byte[] allbyteData = new byte[10];
	            				for(int k = 0; k < 10 ; k ++) {
	            					allbyteData[k] = (new Integer(base.getWipeValue())).byteValue();
				            	}
	            				server.getCapabilitiesInfo().setVPDByteArray(allbyteData);
	            		    	
	            				wipeRes = server.performDownloadCapabilitiesInfoToServer(serverScan);
	            				if(wipeRes) {
				            		byte[] headerData = new byte[22];
				            		 for(int k = 0; k < 22 ; k ++) {
				            			headerData[k] = (new Integer(base.getWipeValue())).byteValue();
				            		}
				            		server.getHeaderInitiatorBootInfo().setVPDByteArray(headerData);
				            	
				            		byte[] paramData = new byte [916];
				            		for(int k = 0; k < 916 ; k ++) {
				            			paramData[k] = (new Integer(base.getWipeValue())).byteValue();
				            		}
				            		for(int j = 0; j < Server.getMaxParameterBlocks(); j++) {
				            		server.getParameterBlock(j).setByteArray(paramData);
				            		}
	            				wipeRes = server.performDownloadVPDToServer(serverScan);
	            				}
	            				break;
				               case 1:	System.err.println("Wipe NVRAM value as " + base.getWipeValue() + " in Capabilities Info" + " for server in slot " + base.getSlotNumber());	
						            	byte[] data = new byte[10];
						            	for(int k = 0; k < 10 ; k ++) {
						            		data[k] = (new Integer(base.getWipeValue())).byteValue();
						            	}
						            	server.getCapabilitiesInfo().setVPDByteArray(data);
						            	wipeRes = server.performDownloadCapabilitiesInfoToServer(serverScan);
						          		break; 
				               case 2: System.err.println("Wipe NVRAM value as " + base.getWipeValue() + " in Initiator Boot Info" + " for server in slot " + base.getSlotNumber());	
					            		byte[] blockData = new byte[22];
						            	for(int k = 0; k < 22 ; k ++) {
						            		blockData[k] = (new Integer(base.getWipeValue())).byteValue();
						            	}
						            	server.getHeaderInitiatorBootInfo().setVPDByteArray(blockData);
						            	wipeRes = server.performDownloadVPDToServer(serverScan);
						          		break;   
				               case 3: System.err.println("Wipe NVRAM value as " + base.getWipeValue() + " in Parameter Blocks" + " for server in slot " + base.getSlotNumber());	
				            			byte[] blockData1 = new byte[916];
				            		for(int k = 0; k < 916 ; k ++) {
				                			blockData1[k] = (new Integer(base.getWipeValue())).byteValue();						            	
				            		}
						            	for(int j = 0; j < Server.getMaxParameterBlocks(); j++) {
						            	server.getParameterBlock(j).setByteArray(blockData1);
						            	}
						            	wipeRes = server.performDownloadVPDToServer(serverScan);
						          		break;    
				            default: break;
										} 
				}
			}

			// Logs out only if this run logged in; a download with no ready server never did.
			if (logonSuccess) {
				serverScan.logout();
			}

			//Write output
			if (writeonly_res == true) {
				// Results are checked in a fixed order and only one message prints. Each failure
				// records its own error code in base.exitCode, and the success branches record
				// none.
				System.err.println("Download to Server(s) Successful");
			} else if (capaReadReport == true && capabilityRes == true) {
				System.err.println("Read Server Capability Successful");
			} else if (capaReadReport == true && capabilityRes != true) {
				System.err.println("Read Server Capability Failed");
				base.exitCode.setFirstError(CLI_ExitList.ERROR_UPLOADING_SERVER);
			} else if (reloadServer == true && reloadRes == true) {
				System.err.println("Reload Server Successful");
			} else if (reloadServer == true && reloadRes != true) {
				System.err.println("Reload Server Failed");
				base.exitCode.setFirstError(CLI_ExitList.ERROR_DWLOADING_SERVER);
			} else if (retrieveServer == true && retrieveRes == true) {
				System.err.println("Retrieve Server NVRAM Information Successful");
			} else if (retrieveServer == true && retrieveRes != true) {
				System.err.println("Retrieve Server NVRAM Information Failed");
				base.exitCode.setFirstError(CLI_ExitList.ERROR_UPLOADING_SERVER);
			} else if (wipeServer == true && wipeRes == true) {
				System.err.println("Wipe Server NVRAM Inforamtion Successful");
			} else if (wipeServer == true && wipeRes != true) {
				System.err.println("Wipe Server NVRAM Inforamtion Failed");
				base.exitCode.setFirstError(CLI_ExitList.ERROR_DWLOADING_SERVER);
				
			} else {
				// Reached by a download whose servers all failed or were never ready, including
				// the case where login was skipped.
				base.exitCode.setFirstError(CLI_ExitList.ERROR_UPLOADING_SERVER);
				System.err
						.println("Problems occurred during Download");
			}
			// The run's exit code is whatever base.exitCode reports as its first error.
			return base.exitCode.getFirstError();
		}

		// Reached only when a login was attempted and failed; the message names the module for the
		// server type in use.
		if (runServerType == BLADESERVER) {
			System.err.println("Can not login to Management Module.");
		} else {
			System.err.println("Can not login to Integrated Management Module.");
		}
		return CLI_ExitList.USER_LOGON_ERROR;
	}
	
	/**
	 * Tells main whether an argument is one of the four operation keywords, so those words are not
	 * taken as an XML file name in the two-, three- and five-argument forms.
	 */
	private static boolean isModeOption(String arg) {
		return arg.compareToIgnoreCase("-CAPABILITY") == 0 ||
				arg.compareToIgnoreCase("-RELOAD") == 0 ||
				arg.compareToIgnoreCase("-RETRIEVE") == 0 ||
				arg.compareToIgnoreCase("-WIPENVRAM") == 0;
	}
	
	/**
	 * Prints the accepted forms to System.err, which stays on the console after main sends
	 * System.out to the log.
	 */
	private static void usage() {
		System.err.println("Invalid Arguments");
		System.err.println("\tUsage:");
		System.err.println("\t\t-CLI <XML configuration file> [<MM IP address> [<MM user ID> <MM password>]]");
		System.err.println("\t\t-CLI -NOVERIFY <XML configuration file> [<MM IP address> [<MM user ID> <MM password>]]");
		System.err.println("\t\t-CLI -RELOAD -BLADE <BLADE slot> <MM IP address> <MM user ID> <MM password>");
		System.err.println("\tOr:");
		System.err.println("\t\t[XML configuration file directory]");
		System.err.println("\t\t-QUICKCONFIG");
		System.err.println("\t\t-QUICKCONFIG [XML configuration file directory]");

	}
	
}
