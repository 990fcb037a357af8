/*
 * Finds servers over a management connection, reads their capability and VPD data, and stores the
 * results in a wizardDataBase. serverType picks the transport: 0 uses the dot-command socket
 * baseMM, 1 uses the IPMI LAN session baseIMM, and the login, logout and sendBuffer methods act on
 * that choice. Each scan method logs in and builds Server objects, either one per slot from the
 * device table or one fixed record. It then has each Server upload its data with this scanner
 * passed in, removes servers whose upload failed, and logs out. login must succeed before
 * sendBuffer or getProcessorBlades are used, and getProcBladeCount sets the counts that size the
 * blade arrays.
 */
package com.ibm.iSCSIWiz.scan;

import com.ibm.iSCSIWiz.initiatorwizard.InitiatorWizardHelper;
import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.serverobj.Server;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;
import com.ibm.iSCSIWiz.utils.FRUtoName;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.YesNoDialogBox;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterVPDProviderInterface;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.SysInterconnectFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.DCSocketBase;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.DCBladeCenterFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.TopologyProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.UUIDProvider;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;

import java.net.InetAddress;

public class ServerScan {
	// For version and change info
	private static String FILENAME = "com/ibm/iSCSIWiz/scan/ServerScan.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:01";
	/**
	 * Static, so the version line is printed once per JVM by whichever constructor runs first.
	 */
	private static boolean printversion = true;

	private TopologyProvider config = null;
	private BladeCenterVPDProviderInterface vpd = null;
	private DCSocketBase baseMM = new DCSocketBase();
	/**
	 * Same object as baseMM, seen through its CommProvider interface so it can be handed to
	 * SysInterconnectFactory.
	 */
	private CommProvider providerMM = baseMM;
	private UUIDProvider uuid = null;

	/**
	 * Created only by login when serverType is 1, and replaced on each such login.
	 */
	private LANBase baseIMM;
	private int intProcCount = 0;
	/**
	 * Set by getProcBladeCount; it sizes the per-slot arrays and bounds the slot loop in
	 * getProcessorBlades.
	 */
	private int intProcSupported = 0;
	private ModuleVPD[] vpdArray = null;
	private String strUserID = null;
	private String strPassword = null;
	/**
	 * Shared result of the last scan; getProcessorBlades replaces it with a compacted copy.
	 */
	private Server[] arrayServers;

	/**
	 * Stays null when the one-argument constructor is used; updateStatusLabel checks for null.
	 */
	private InitiatorWizardHelper dialogToUpdate = null;
	/**
	 * 0 selects the baseMM path and 1 the baseIMM path in login, logout and the scans.
	 */
	private int serverType;

	public ServerScan(InitiatorWizardHelper dialog, int intServerType) {
		if (printversion) {
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}
		dialogToUpdate = dialog;
		serverType = intServerType;
	}

	public ServerScan(int intServerType) {
		if (printversion) {
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;
		}
		serverType = intServerType;
	}

	/**
	 * <code>login</code>
	 * 
	 **/
	public boolean login(String strIP, String strUID, String strPW) {
		// Returns true only when logon completes without an exception; a serverType other than 0
		// or 1 reaches the final return true without opening any session.
		if (serverType == 0) { // Server is a Blade
			InetAddress ipAddr = null;

			try {
				// Accepts a hostname or a literal address; if resolving fails, false is returned
				// before baseMM is changed.
				ipAddr = InetAddress.getByName(strIP);
			} catch (Exception e) {
				System.err
						.println("BladeCenterScan.login: Invalid IP address: "
								+ strIP);
				return false;
			}
			// Destination, user id and password must all be set before logon uses them.
			baseMM.setDestination(ipAddr);
			baseMM.setUserid(strUID);
			baseMM.setPassword(strPW);
			try {
				baseMM.logon();
				return true;
			} catch (Exception e) {
				System.err
						.println("ServerScan.login: Unable to Login into Server ip:"
								+ strIP
								+ " user:"
								+ strUID
								+ " password: ******");
				return false;
			}
		} else if (serverType == 1) {
			try {
				baseIMM = new LANBase();
				baseIMM.setHostname(strIP);
				baseIMM.setUserid(strUID);
				baseIMM.setPassword(strPW);
				baseIMM.logon();
				return true;
			} catch (Exception e) {
				System.err
						.println("IMM.login: Unable to Login into IMM ip:"
								+ strIP + " user:" + strUID
								+ " password: ******");
				return false;
			}
		}

		// Reached only by server types other than 0 and 1.
		return true;

	}

	/**
	 * <code>logout</code>
	 * 
	 **/
	public void logout() {
		// Exceptions from logoff are swallowed, so the caller cannot tell whether the session
		// actually closed.
		try {
			if (serverType == 0) {
				baseMM.logoff();
			} else if (serverType == 1) {
				baseIMM.logoff();
			}
		} catch (Exception e) {
			System.err.println("ServerScan.logout: Unable to Logout out of Server");
		}
	}

	/**
	 * Sends a raw command buffer over the baseMM session and returns null on any failure, so
	 * callers must check for null.
	 */
	public byte[] sendBuffer(byte[] buffer) {
		byte[] response;
		try {
			response = baseMM.sendCommand(buffer);
		} catch (Exception e) {
			System.err
					.println("ServerScan.sendBuffer: Error Sending Command to BladeCenter: "
							+ e.getMessage());
			response = null;
		}
		return response;
	}

	/**
	 * IPMI overload that goes through baseIMM and also returns null on failure.
	 */
	public IPMIResponse sendBuffer(IPMIRequest buffer) {
		IPMIResponse response;
		try {
			response = baseIMM.sendRequest(buffer);
		} catch (Exception e) 
		{
			System.err.println("ServerScan.sendBuffer: Error Sending IPMI Command to IMM: " + e.getMessage());
			response = null;
		}
		return response;
	}


	public Server[] findProcessorBlades() {
		arrayServers = getProcessorBlades();
		return arrayServers;
	}

	private void getProcBladeCount() {
		// If this throws, config and both counts keep their earlier values, which are null and 0
		// on a fresh scanner.
		DCBladeCenterFactory dcbf = new DCBladeCenterFactory(baseMM);
		try {
			config = dcbf.getTopologyProvider(true);
			intProcCount = config.getProcessorModuleInstalledCount(); // # of
			// proc
			// blades
			System.out.println("Installed proc blades = " + intProcCount);
			intProcSupported = config.getProcessorModuleSupportedCount();
			System.out.println("Supported = " + intProcSupported);
		} catch (Exception e) {
			System.err
					.println("ServerScan.getProcBladeCount: exception "
							+ e.getMessage());
		}
	}

	private Server[] getProcessorBlades() {
		boolean[] installed;
		String desc = null;
		String serial = null;
		String uuid_str = null;
		String slot = null;
		String fru = null;
		String type = null;

		DeviceTableEntry[] busMembers;
		SysInterconnectFactory sysIntFact = null;

		getProcBladeCount();
		DCBladeCenterFactory dcbf = new DCBladeCenterFactory(baseMM);
		// Indexed by slot number minus one, so slot 1 goes to index 0.
		arrayServers = new Server[intProcSupported];
		installed = new boolean[intProcSupported];
		try {
			// If the copy throws, the exception is ignored and every installed flag stays false.
			System.arraycopy(config.getProcessorModuleInstalled(), 0,
					installed, 0, intProcSupported);
		} catch (Exception e) {
			// do nothing.
		}
		for (int i = 0; i != intProcSupported; i++) {
			if (installed[i]) {
			}
		}
		try {
			DeviceTableEntry busMember;
			sysIntFact = SysInterconnectFactory
					.getSysInterconnectFactoryForCommProvider(providerMM);
			busMembers = sysIntFact.getBusMembers(); // get the device table,

			// Slots run from 1 to intProcSupported. With 14 supported slots, entries for slots 1
			// to 14 fill indexes 0 to 13, entries with any other slot number are skipped, and when
			// two entries share a slot the later one wins.
			for (int i = 1; i <= intProcSupported; i++) {
				for (int j = 0; j < busMembers.length; j++) {
					busMember = (DeviceTableEntry) busMembers[j];
					if (i == busMember.getSlotNumber()) {
						desc = busMember.getName();
						serial = busMember.getSerialNumber();
						uuid_str = busMember.getUUID();
						slot = Integer.toString(busMember.getSlotNumber());
						fru = busMember.getFru();
						type = FRUtoName.addName(busMember.getFru());

						arrayServers[i - 1] = new Server(0);

						arrayServers[i - 1].setDesc(desc);
						arrayServers[i - 1].setSerial(serial);
						arrayServers[i - 1].setUUID(uuid_str);
						arrayServers[i - 1].setSlot(slot);
						arrayServers[i - 1].setFRU(fru);
						arrayServers[i - 1].setType(type);
					}
				}
			}
			// get the total number of found BLADEs
			int totalFoundBladeNumber = 0;

			// Compacts the array. For example, if only slots 2 and 5 are filled out of 14, the
			// result is a two-element array holding slot 2 and then slot 5, and intProcCount
			// becomes 2.
			for (int i = 0; i < arrayServers.length; i++) {
				if (arrayServers[i] != null)
					totalFoundBladeNumber++;
			}

			// prepare the buffer
			Server[] serverFoundBlades = new Server[totalFoundBladeNumber];
			intProcCount = totalFoundBladeNumber;

			// copy the found BLADEs
			int j = 0;

			for (int i = 0; i < arrayServers.length; i++) {
				if (arrayServers[i] != null)
					serverFoundBlades[j++] = arrayServers[i];
			}

			// update the BLADE array
			arrayServers = serverFoundBlades;

		} catch (Exception e) {
			// On an exception the uncompacted array, possibly holding nulls, is returned, so
			// callers skip null entries.
			System.err.println("ServerScan.getProcessorBlades: exception "
					+ e.getMessage());
		}
		return arrayServers;
	}
	
	/**
	 * Builds one fixed record of type 1 with slot "0" and empty serial, UUID and FRU, and keeps it
	 * in arrayServers.
	 */
	public Server[] getStandaloneServer()
	{
		arrayServers = new Server[1];
		
		arrayServers[0] = new Server(1);
		arrayServers[0].setDesc("Standalone Server");
		arrayServers[0].setSerial("");
		arrayServers[0].setUUID("");
		arrayServers[0].setSlot("0");
		arrayServers[0].setFRU("");
		arrayServers[0].setType("Standalone Server");

		return arrayServers;
	}

	/**
	 * Logs in with the address and credentials held in wdb. Upload result 0 means success, 1, 2
	 * and 3 each show their own message, and any other nonzero value shows nothing.
	 */
	public wizardDataBase scanStandloneServer(wizardDataBase wdb) 
	{
		int socManual = 0;
		int acManual = 0;
		Server[] sobj_array;
		int initmanual_results = -1;
		
		if (login(wdb.getMMIP(), wdb.getMMID(), wdb.getMMPW()))// Login Successful
		{
			sobj_array = getStandaloneServer();

			wdb.setMaxBlades(1);

			wdb.setServers(sobj_array);

			socManual = acManual = 0;
			
			// Calls dialogToUpdate directly, so it needs the constructor that takes a dialog.
			dialogToUpdate.setDownloadStatusLbl("Scanning Standalone Server", true);
			
			// The capabilities upload runs before the VPD upload, and a nonzero result marks every
			// boot attempt as manually input.
			socManual = sobj_array[0].performUploadCapabilitiesInfoFromServer(this);

			// Scan the standalone server.
			initmanual_results = sobj_array[0].performUploadVPDFromServer(this);

			if (initmanual_results == 0)
			{
				// getVPDAreas returns the database to keep using, so it is reassigned.
				wdb = sobj_array[0].getVPDAreas(wdb);

				if (socManual != 0)
				{
					for (int j = 0; j < Server.getMaxBootAttempts(); j++)
					{
						(sobj_array[0].getBootAttempt(j)).setManuallyInput(
								true);
					}
				} 
				else
				{
					for (int j = 0; j < Server.getMaxBootAttempts(); j++)
					{
						(sobj_array[0].getBootAttempt(j)).setManuallyInput(
								false);
					}
				}
			} 
			else 
			{
				switch (initmanual_results)
				{
				case 1:
					new MsgDialogBox("No capability information for Standalone Server, please enable \"iSCSI Initiator\" in BIOS Setup and restart.");
					break;

				case 2:
					new MsgDialogBox("No iscsi parameters for Standlone Server.");
					break;

				case 3:
					new MsgDialogBox("Error occurs in communicating with IMM, please try again.");
					break;
				} // end switch
			} // end else
		} // end if
		else 
		{
			// login error.
			if ((new YesNoDialogBox("Cannot Login to IMM. Exit Wizard?", false))
					.clickedYes()) 
			{

				// If the user declines, the method returns without logout because no session was
				// opened.
				System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);

			}
			return wdb;
		}

		// Reached only on the logged-in path.
		logout();
		
		return wdb;
		
	}
	/**
	 * Scans only the blade whose slot equals wdb.getSingleBladeSlot() and removes every other
	 * blade from wdb, so at most that blade remains.
	 */
	public wizardDataBase scanSingleBlade(wizardDataBase wdb) 
	{
		Server[] sobj_array;
		int socManual = 0;
		int acManual = 0;
		int initmanual_results = -1;
		boolean find = false;

		if (login(wdb.getMMIP(), wdb.getMMID(), wdb.getMMPW()))// Login
		// Successful
		{
			// get sobj_array with information on each server
			sobj_array = getProcessorBlades();

			// copy the server list into the wizard database
			wdb.setMaxBlades(intProcSupported);

			// The maximum is the supported slot count, not the number of blades found.
			wdb.setServers(sobj_array);

			if (wdb.getServers() == null) 
			{
				if ((new YesNoDialogBox(
						"No Processor Blades were found. Exit Wizard?", false))
						.clickedYes()) 
				{
					System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);
				}
				logout();

				return wdb;
			}

			socManual = acManual = 0;
			find = false;

			for (int k = 0; k < sobj_array.length; k++)
			{
				if (sobj_array[k] == null)
					continue;
				// Slots are compared as strings, so "3" matches only "3".
				if (sobj_array[k].getSlot().equals(wdb.getSingleBladeSlot()))
				{
					dialogToUpdate.setDownloadStatusLbl(
							"Scanning Blade in Slot "
									+ sobj_array[k].getSlot()
									+ " ...  ", true);

					socManual = sobj_array[k].performUploadCapabilitiesInfoFromServer(this);

					initmanual_results = sobj_array[k].performUploadVPDFromServer(this);

					// if no errors, then continue on, otherwise test for
					// possible errors
					if (initmanual_results == 0) 
					{
						wdb = sobj_array[k].getVPDAreas(wdb);

						if (socManual != 0)
						{
							for (int j = 0; j < Server.getMaxBootAttempts(); j++)
							{
								(sobj_array[k].getBootAttempt(j))
										.setManuallyInput(true);
							}
						} 
						else 
						{
							for (int j = 0; j < Server.getMaxBootAttempts(); j++) 
							{
								(sobj_array[k].getBootAttempt(j)).setManuallyInput (false);
							}
						}
						find = true;

					} 
					else
					{ 
						wdb.removeServer(sobj_array[k].getSlot());
						// Set even on failure, so a blade that was found but failed does not also
						// get the "No Blade" message.
						find = true;
						switch (initmanual_results) 
						{
						case 1:
							new MsgDialogBox(
									"No capability information for blade in slot "
											+ wdb.getSingleBladeSlot()
											+ ", please enable \"iSCSI Initiator\" in BIOS Setup and restart.");
							break;

						case 2:
							new MsgDialogBox("No iscsi parameters for blade in slot "
											+ wdb.getSingleBladeSlot() + ".");
							break;

						case 3:
							new MsgDialogBox("Error occurs in communicating with MM, please try again.");
							break;
						} // end switch

					} // end else

				} 
				else
				{
					// Blades in other slots are dropped from the database.
					wdb.removeServer(sobj_array[k].getSlot());
				}
			}

		} 
		else 
		{
			// login error.
			if ((new YesNoDialogBox("Cannot Login to BladeCenter. Exit Wizard?",
					false)).clickedYes()) 
			{

				System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);

			} // can't connect to the MM
			return wdb;
		}

		logout();

		// find stays false only when no blade matched the requested slot.
		if (!find) {
			new MsgDialogBox("No Blade in Slot "
					+ wdb.getSingleBladeSlot() + ".");

			return wdb;

		} else
			return wdb;

	}

	/**
	 * scanBladeCenter <code>scanBladeCenter</code>
	 **/
	public wizardDataBase scanBladeCenter(wizardDataBase wdb) 
	{
		Server[] sobj_array;
		int socManual = 0;
		int acManual = 0;

		// Unlike scanSingleBlade, this scans every blade found and keeps each one whose VPD upload
		// succeeds.
		if (login(wdb.getMMIP(), wdb.getMMID(), wdb.getMMPW()))// Login
		// Successful
		{
			sobj_array = getProcessorBlades();
			// copy the server list into the wizard database
			wdb.setMaxBlades(intProcSupported);

			wdb.setServers(sobj_array);

			if (wdb.getServers() == null) 
			{
				if ((new YesNoDialogBox(
						"No Processor Blades were found. Exit Wizard?", false))
						.clickedYes()) 
				{
					System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);
				}
				logout();

				return wdb;
			}

			socManual = acManual = 0;

			// Iterates the list as stored in wdb, not the local array.
			sobj_array = wdb.getServers();
			for (int k = 0; k < sobj_array.length; k++) 
			{
				if (sobj_array[k] != null) 
				{
					dialogToUpdate.setDownloadStatusLbl(
							"Scanning slot " + sobj_array[k].getSlot() + " ...  ", true);

					socManual = sobj_array[k]
							.performUploadCapabilitiesInfoFromServer(this);

					int result = sobj_array[k].performUploadVPDFromServer(this);

					// if no errors, then continue on, otherwise delete current
					// server from wdb
					if (result == 0) 
					{
						wdb = sobj_array[k].getVPDAreas(wdb);

						if (socManual == 0) 
						{
							for (int j = 0; j < Server.getMaxBootAttempts(); j++)
							{
								(sobj_array[k].getBootAttempt(j))
										.setManuallyInput(false);
							}
						} else 
						{
							for (int j = 0; j < Server.getMaxBootAttempts(); j++) 
							{
								(sobj_array[k].getBootAttempt(j))
										.setManuallyInput(true);
							}
						}

					}
					else
					{ 
						// A blade whose VPD upload fails is removed from wdb by its slot string;
						// the rest stay.
						wdb.removeServer((sobj_array[k].getSlot()));

					} 

				}
			}

		} 
		else 
		{
			if ((new YesNoDialogBox("Cannot Login to BladeCenter. Exit Wizard?",
					false)).clickedYes()) 
			{

				System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);

			} // can't connect to the MM
			return wdb;

		}
		logout();
		// Clears the status label once all slots are done, through the null-checked helper.
		updateStatusLabel("", false);
		return wdb;

	}

	/**
	 * Does nothing when no dialog was given.
	 */
	private void updateStatusLabel(String text, boolean isProgressBar) {
		if (dialogToUpdate != null) {
			dialogToUpdate.setDownloadStatusLbl(text, isProgressBar);
		}
	}
}
