package com.ibm.iSCSIWiz.scan;

import com.ibm.iSCSIWiz.bladeobj.Blade;
import com.ibm.iSCSIWiz.initiatorwizard.InitiatorWizardHelper;
import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.utils.CLI_ExitList;
import com.ibm.iSCSIWiz.utils.FRUtoName;
import com.ibm.iSCSIWiz.utils.MsgDialogBox;
import com.ibm.iSCSIWiz.utils.YesNoDialogBox;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterVPDProviderInterface;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.SysInterconnectFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.DCSocketBase;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.DCBladeCenterFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.TopologyProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.UUIDProvider;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;

import java.net.InetAddress;

/**
 * Class for interfacing with the management modules
 *
 */
public class BladeCenterScan
{
	private static String FILENAME =
			"com/ibm/iSCSIWiz/scan/BladeCenterScan.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:01";
	/**
	 * This is static and shared by both constructors, so the version line prints once per JVM.
	 */
	private static boolean printversion = true;

	private TopologyProvider config = null;
	private BladeCenterVPDProviderInterface vpd = null;
	private DCSocketBase baseMM = new DCSocketBase(); // mm communications object
	/**
	 * This is the same object as baseMM, so a logon done through baseMM also serves the bus
	 * queries made through providerMM.
	 */
	private CommProvider providerMM = (CommProvider)baseMM; // mm communications provider
	private UUIDProvider uuid = null;
	private int intProcCount = 0; // number of processor blades installed
	private int intProcSupported = 0; // number of processor supported
	private ModuleVPD[] vpdArray = null;
	private String strUserID = null; // user id
	private String strPassword = null; // password
	private Blade[] arrayBlades; // array of blades objects of the bladecenter
	private InitiatorWizardHelper dialogToUpdate = null; // progress dialog if need to update

	/**
	 * Constructor
	 *
	 * @param    dialogToUpdate the progress dialog to be updated
	 *
	 */
	public BladeCenterScan(InitiatorWizardHelper dialogToUpdate)
	{
		if (this.printversion)
		{
			System.out.println(FILENAME + " " + CHECKIN);
			this.printversion = false;
		}

		this.dialogToUpdate = dialogToUpdate;
	}

	public BladeCenterScan()
	{
		if (this.printversion)
		{
			System.out.println(FILENAME + " " + CHECKIN);
			this.printversion = false;
		}

	}

	/**
	 * Log into bladecenter
	 *
	 * @param    strMMIP management module IP address
	 * @param    strUser login user id
	 * @param    strPW   password 
	 *
	 * @return   true if success otherwise false
	 *
	 */
	public boolean login(String strMMIP, String strUser, String strPW)
	{
		InetAddress ipNetAddress = null;

		try
		{
			ipNetAddress = InetAddress.getByName(strMMIP);
		}
		catch (Exception ipEx)
		{
			System.err.println(
					"BladeCenterScan.login: Invalid IP address: " + strMMIP);
			return false;
		}

		// set the connection up

		this.baseMM.setDestination(ipNetAddress);
		this.baseMM.setUserid(strUser);
		this.baseMM.setPassword(strPW);

		try
		{
			baseMM.logon();
		}
		catch (Exception loginEx)
		{
			System.err.println(
					"BladeCenterScan.login: Unable to Login into BladeCenter ip:"
					+ strMMIP + " user:" + strUser +  " password: ******");
			return false;
		}

		return true;
	}

	/**
	 * Log out of bladecenter
	 *
	 */
	public void logout()
	{
		try
		{
			// A failed logoff is only logged, and callers carry on.
			baseMM.logoff();
		}
		catch (Exception logoutEx)
		{
			System.err.println(
					"BladeCenterScan.logout: Unable to Logout out of BladeCenter");
		}
	}

	/**
	 * Simple API to send a command buffer to the MM
	 *  
	 * @param cmdBuf  command buffer to send
	 *
	 * @return        buffer that is returned
	 */
	public byte[] sendBuffer(byte[] cmdBuf)
	{
		byte[] rc;

		try
		{
			// Any send failure yields null, so callers must check the result.
			rc = baseMM.sendCommand(cmdBuf);
		}
		catch (Exception e)
		{
			System.err.println(
				"BladeCenterScan.sendBuffer: Error Sending Command to BladeCenter: " +
				e.getMessage());
            rc = null;
		}

		return rc;
	}

	/**
	 * Scan for blades in a blade center
	 *
	 * @return        array of blades objects
	 */
	public Blade[] findProcessorBlades()
	{
		// forwards the call to getProcessorBlades

		return getProcessorBlades();
	}

	/**
	 * helper method library to determine the number of processor blades installed
	 * into the bladecenter
	 *
	 */
	private void getProcBladeCount()
	{
		TopologyProvider provider;
		DCBladeCenterFactory factory = new DCBladeCenterFactory(this.baseMM);

		try
		{
			// number of processor blades installed

			provider = factory.getTopologyProvider(true);
			// config is kept for getProcessorBlades, which reads the installed-slot list from it.
			this.config = provider;
			intProcCount = this.config.getProcessorModuleInstalledCount();
			System.out.println( "Installed proc blades = " + intProcCount );
			
			// number of processor blades supported

			intProcSupported = this.config.getProcessorModuleSupportedCount();
			System.out.println( "Supported = " + intProcSupported );
		}
		catch (Exception e)
		{
			System.err.println(
					"BladeCenterScan.getProcBladeCount: exception " +
						e.getMessage());
		}
	}

	/**
	 * helper method to get a list of juse the processor blades
	 *
	 * @return a new array of blades objects
	 *
	 */
	private Blade[] getProcessorBlades()
	{
		/* Objects needed to find the number of processor blades installed in the blade center */
		/* Objects needed to get uuid of all the blades in the center */
		DeviceTableEntry[] tableEntries = null;
		DeviceTableEntry tempBlade = null;
		UUIDProvider uuidFactory = null;
		SysInterconnectFactory sysFactory = null;

		String strTemp = null;

		// This must run first. It sets config, intProcCount and intProcSupported, and the arrays
		// below are sized from them. If it fails, the counts keep their previous values, starting
		// at 0.
		getProcBladeCount();

		DCBladeCenterFactory factory = new DCBladeCenterFactory(this.baseMM);

		arrayBlades = new Blade[intProcCount]; // array of blades for processor modules

		/* Array of slots that are populated */
		boolean arrBlade[];
		arrBlade = new boolean[intProcSupported]; 

		// get the number of blades in bladecenter
		try
		{
			System.arraycopy( this.config.getProcessorModuleInstalled(), 0, arrBlade, 0, intProcSupported );
		}
		catch( Exception e )
		{
		}

		for ( int i = 0; i != intProcSupported; i++ )
		{
		}

		Blade b = null;
		int nFound = 0; // next free index in arrayBlades

		try
		{
			sysFactory = SysInterconnectFactory.getSysInterconnectFactoryForCommProvider(
					providerMM);

			// get the descriptions of all subsystems on bus
			tableEntries = sysFactory.getBusMembers();

			// Slot numbers run from 1 through the supported count. Bus members in any other slot
			// are never copied.
			for (int i = 1; i <= intProcSupported; i++)
			{
				for (int j = 0; j < tableEntries.length; j++)
				{
					tempBlade = tableEntries[j];
					
					if (i == tempBlade.getSlotNumber())
					{
						/* Variables for each iteration */
						String desc = tempBlade.getName();
						String serial = tempBlade.getSerialNumber();
						String uuid = tempBlade.getUUID();
						strTemp = Integer.toString(tempBlade.getSlotNumber());
						String fru = tempBlade.getFru();
						String productName = FRUtoName.addName(tempBlade.getFru());

						// fill the blades array

						arrayBlades[nFound] = new Blade();
						arrayBlades[nFound].setDesc(desc);
						arrayBlades[nFound].setSerial(serial);
						arrayBlades[nFound].setUUID(uuid);
						arrayBlades[nFound].setSlot(strTemp);
						arrayBlades[nFound].setFRU(fru);
						arrayBlades[nFound].setType(productName);
						nFound++;
					}
				}
			}

			/* Compress array to get rid of nulls and to account for the number of bladecenter slots */

			int intCount = 0;

			// This pass drops the unused tail. For example, with 3 installed and 2 matches,
			// [b0, b2, null] becomes [b0, b2] and intProcCount becomes 2.
			for (int i = 0; i < arrayBlades.length; i++)
			{
				if (arrayBlades[i] != null)
					intCount++;
			}

			Blade[] arrayCompress = new Blade[intCount]; // array without gaps
			// After this, intProcCount is the number of blades actually matched, not the installed
			// count the topology reported.
			intProcCount = intCount; // adjust global bladecount
			int z = 0;

			for (int i = 0; i < arrayBlades.length; i++)
			{
				if (arrayBlades[i] != null)
				{
					arrayCompress[z] = arrayBlades[i];
					z++;
				}
			}

			arrayBlades = arrayCompress;
		}
		catch (Exception e)
		{
			System.err.println(
					"BladeCenterScan.getProcessorBlades: exception " +
						e.getMessage());
		}

		// return the discovered bladesarray

		return arrayBlades;
	}

	/************************************************************
	 * API to do an auto scan on the bladecenter and additionally
	 * to retrive the VPD AND other stuff that is specfic for a blade
	 *  
	 * @param mywizardBlade the data base link of the GUI
	 *
	 * @return the updated gui data base
	 *
	 ************************************************************/
	public wizardDataBase scanSingleBlade(wizardDataBase mywizardBlade)
	{
		Blade[] mymyBladesConf;	
		boolean bScanedOneBlade = false;

		// On a failed login the user either exits or gets the database back unchanged.
		if (!login(mywizardBlade.getMMIP(), mywizardBlade.getMMID(), mywizardBlade.getMMPW()))
		{	
			if ((new YesNoDialogBox("Cannot Login to BladeCenter. Exit Wizard?", false)).clickedYes())
			{
				System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);
			}
			return mywizardBlade;
		}
		else
		{
			// get the current blade config

			mymyBladesConf = getProcessorBlades();

			mywizardBlade.setMaxBlades(intProcSupported); // set number of processor blades supported
			mywizardBlade.setBlades(mymyBladesConf);

			if (mywizardBlade.getBlades() == null )
			{
				if ((new YesNoDialogBox("No Processor Blades were found. Exit Wizard?", false)).clickedYes())
					System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);
				// It would be better to force a rescan but that is a little complicated with the event handlers. 
				
				logout();
				return mywizardBlade;
			}

			int i;
			int bInSlot;
			int nPrePassed;
			int nCapRC;
			int nRC;
			bInSlot = nPrePassed = 0;

			for (i = 0; i < mymyBladesConf.length; i++)
			{
				if (mymyBladesConf[i] == null)
					continue;
				// Slots are compared as strings, as set by Integer.toString in getProcessorBlades.
				// Every blade not in the chosen slot is removed from the database.
				if (mymyBladesConf[i].getSlot().equals(mywizardBlade.getSingleBladeSlot()))
				{
					
					// dialogToUpdate is used here without a null check, so this path needs the
					// constructor that takes a dialog.
					dialogToUpdate.setDownloadStatusLbl("Scanning Blade in Slot " + mymyBladesConf[i].getSlot() + " ...  ", true);
					
					// for each blades get the vpd and capability stuff
					nCapRC = mymyBladesConf[i].performUploadCapabilitiesInfoFromBlade(this);
					switch (nRC = mymyBladesConf[i].performUploadVPDFromBlade(this)) 
					{
						case 0:  // success, update blade's VPD and capability
							mywizardBlade = mymyBladesConf[i].getVPDAreas(mywizardBlade);
							// without capabilities the boot attempts are entered manually
							if (nCapRC != 0) 
								for (int k=0;k<(Blade.getMaxBootAttempts());k++)
									mymyBladesConf[i].getBootAttempt(k).setManuallyInput(true);
							else
								for (int k=0;k<(Blade.getMaxBootAttempts());k++)
									mymyBladesConf[i].getBootAttempt(k).setManuallyInput(false);
							bScanedOneBlade = true;
							break;
						default:   // failed, remove this blade from list
							mywizardBlade.removeBlade(mymyBladesConf[i].getSlot());
							// The flag is set on failure as well. The "No Blade in Slot" message
							// therefore appears only when no blade matched the slot.
							bScanedOneBlade = true;
							// These codes follow the messages: 3 is a communication error, 1 is no
							// capability information, 2 is no iSCSI parameters. Any other code
							// removes the blade silently.
							switch (nRC)
							{
								case 3:	// communication error
									new MsgDialogBox("Error occurs in communicating with MM, please try again.");
									break;
								case 1:	// no capability information
									new MsgDialogBox("No capability information for blade in slot " +
										mywizardBlade.getSingleBladeSlot() +
										", please enable \"iSCSI Initiator\" in BIOS Setup and restart.");
									break;
								case 2:	// has no iscsi info
									new MsgDialogBox("No iscsi parameters for blade in slot " +
										mywizardBlade.getSingleBladeSlot() +
										".");
									break;
								default:
									break;
							}
							break;
					}	// end of switch
				}	// endif
				else
					mywizardBlade.removeBlade(mymyBladesConf[i].getSlot());
			}		/* end for */

			// finish up scan and close out stuff		
			logout();

			if ( ! bScanedOneBlade )
			{	
				// Show message dialog if there was no blade in the specified slot
			      new MsgDialogBox("No Blade in Slot " + mywizardBlade.getSingleBladeSlot() + ".");
				return mywizardBlade;
			}

			return mywizardBlade;
		}
	}

	/************************************************************
	 * API to do an auto scan on the bladecenter and additionally
	 * to retrive the VPD AND other stuff that is specfic for a blade
	 *  
	 * @param mywizardBlade the data base link of the GUI
	 *
	 * @return the updated gui data base
	 *
	 ************************************************************/
	public wizardDataBase scanBladeCenter(wizardDataBase mywizardBlade)
	{		
		Blade[] mymyBladesConf;	

		// log into to the mm

		if (!login(mywizardBlade.getMMIP(), mywizardBlade.getMMID(), mywizardBlade.getMMPW()))
		{	
			if ((new YesNoDialogBox("Cannot Login to BladeCenter. Exit Wizard?", false)).clickedYes())
			{
				System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);
			}
			
			// It would be better to force a rescan but that is a little complicated with the event handlers. 

			return mywizardBlade;
		}
		else   // login successful
		{
			// get the current blade config

			mymyBladesConf = getProcessorBlades();

			mywizardBlade.setMaxBlades(intProcSupported); // set number of processor blades supported
			mywizardBlade.setBlades( mymyBladesConf);

			if (mywizardBlade.getBlades() == null )
			{
				if ((new YesNoDialogBox("No Processor Blades were found. Exit Wizard?", false)).clickedYes())
					System.exit(CLI_ExitList.USER_SELECTED_TO_EXIT);
			    // It would be better to force a rescan but that is a little complicated with the event handlers. 
			
				logout();
				return mywizardBlade;
			}

			/* Local vars */
			int i;
			int j;
			int nCapRC;
			int nRC;
			
			i = j = 0;
					
// check for the blade types and scan each of those blades and get the VPD areas!

			Blade[] mybladesToUpdate = mywizardBlade.getBlades(); // blades array
			
			// for each blades get the vpd and capability stuff
			for (int m = 0; m < mybladesToUpdate.length; m++)
			{
				if (mybladesToUpdate[m] != null)
				{	
					updateStatusLabel("Scanning slot " + mybladesToUpdate[m].getSlot() + " ...  ", true);
					nCapRC = mybladesToUpdate[m].performUploadCapabilitiesInfoFromBlade(this);
					switch (nRC = mybladesToUpdate[m].performUploadVPDFromBlade(this)) 
					{
						case 0:   // success - remove those that is not success
							mywizardBlade = mybladesToUpdate[m].getVPDAreas(mywizardBlade);
							//if we have no capabilities-> manually enter 
							if (nCapRC == 0) 
								for (int k=0;k<Blade.getMaxBootAttempts();k++)
									mybladesToUpdate[m].getBootAttempt(k).setManuallyInput(false);
							else
								for (int k=0;k<Blade.getMaxBootAttempts();k++)
									mybladesToUpdate[m].getBootAttempt(k).setManuallyInput(true);
							break;
						default:
							// Any nonzero VPD result drops the blade without a message, unlike the
							// single-slot scan.
							mywizardBlade.removeBlade(mybladesToUpdate[m].getSlot());
							break;
						} // end of switch

				} // end of if
			}

		logout();
		// This clears the status label through the null-safe helper, so a scan without a dialog
		// still reaches this point.
		updateStatusLabel("", false);	
		}
	
	return mywizardBlade;
	}

	/**
	 * Does nothing when the object was built without a progress dialog.
	 */
	private void updateStatusLabel(String str, boolean bool)
	{
		if (dialogToUpdate != null)
		{
			dialogToUpdate.setDownloadStatusLbl(str, bool);
		}
	}
}
