package com.ibm.iSCSIWiz.scan;

import com.ibm.iSCSIWiz.bladeobj.StorageInterface;
import com.ibm.iSCSIWiz.bladeobj.Target;
import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.utils.TelnetWrapper;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Class for interfacing with the storage blade
 *
 */
public class StorageBladeScan
{
	private static String FILENAME =
				"com/ibm/iSCSIWiz/scan/StorageBladeScan.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:03";
	private static boolean printversion = true;
	private final static String strLogicalListCmd = "logical list\n";
	/**
	 * This has no newline because a LUN name and "\n" are appended at the point of use.
	 */
	private final static String strLogicalInfoCmd = "logical info";
	/**
	 * The blank lines and trailing q are part of the one string, so each call sends them all.
	 * getNetworkInfo sends this string twice.
	 */
	private final static String strNetworkInfoCmd = "network info\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n q\n";
	/**
	 * This field is kept across calls and is cleared when a scan fails with an exception.
	 */
	Target[] arrayTargets;
	
	/**
	 * Constructor
	 *
	 */
	public StorageBladeScan()
	{
		if ( printversion )
		{
			System.out.println( FILENAME + " " + CHECKIN );
			printversion = false;
		}
	}
		
	/**
	 * Closes the telnet connection if it is still open
	 *
	 */
	private void closeWrapper( TelnetWrapper wrapper )
	{
		try
		{
			if (( wrapper != null ) && ( ! wrapper.isClosed() ))
			{
				wrapper.close();
			}
		}
		catch ( Exception closeEx )
		{
		}
	}

   /**
    * Telnets into a Block Storage Blade
    *
    */
    private boolean telnetLogin( TelnetWrapper wrapper, String strIP, String strPW )
	{
	  	String strPrompt = "> ";

		try
		{
			// Port 23 is the standard telnet port.
			if ( ! wrapper.open( strIP, 23 ))
			{			
				return false;
			}
			wrapper.wait( "Operator level password:", 10L );
			wrapper.sendLine( strPW );
			wrapper.setPrompt( strPrompt );
			// Login counts only when the "> " prompt comes back within the wait.
			if ( wrapper.receiveUntil( strPrompt, true, 10 ).indexOf( strPrompt ) == -1 )
			{
				closeWrapper( wrapper );
				return false;
			}
		}
		catch ( Exception wrapperEx )
		{
			System.err.println( "StorageBladeScan.telnetLogin: failed with exception " + wrapperEx.getMessage() );
			closeWrapper( wrapper );
			return false;		
		}

		return true;
	}
	
    /**
     * Helper method for main Disovery so we can get logic volume info and build a list of targets to provide to the GUI to allow for user selection
     *
     * @param mywizardBlade
     *
     * @return	List of Targets is wrapper in the WizardDataBase Object.
     */
	public wizardDataBase getLUNList( wizardDataBase mywizardBlade  )
	{	
		String strIP, strPW;
		String targetIP, targetSize, targetArray, targetDesc;
		String targetBootLun, targetTCP, targetIQN;
		Target target = null; 
		Target[] myarrayTargets;	
 		String outString;
		
		strIP = mywizardBlade.getStorageIP();
		strPW = mywizardBlade.getStoragePW();
		
		StringReader reader = null;
		BufferedReader bufferedReader = null;
		
		String lunListLine = null;
		String lunInfoLine = null;
		String tokenValue = null;
		ArrayList myList = new ArrayList();
		ArrayList retList = new ArrayList();
		StringTokenizer lunToken = null;
		
		String lunListResponse = null;
		String lunInfoResponse = null;
		String line = null;
		
		String strLunName, strLunSize, strLunArray;
		String strLunIP, strLunTCP, strLunLogonType, strLunBootLUN, strLunIQN;
		String strLunBootLUNType;  //scsiv1 search = 0
								//scsiv1 wait = 1
								//iSCSI = 2
		int intLunCount = 0;
		TelnetWrapper wrapper = null;
			
		strLunName = null;
		strLunBootLUNType = "2";
		strLunSize = null;
		strLunArray = null;
		strLunTCP = "8080";
		strLunLogonType = "0";
		strLunBootLUN = "0";
		strLunIQN = null;
		// The target IP always equals the storage blade IP; port "8080" and boot LUN "0" are fixed
		// defaults.
		strLunIP = strIP;  // always use the target IP
		
      try
      {

			//Note: from telnet we read the reponses to our commands. We pipe the data we get back to a readable/processable format
			//Note: everything is tested against null to determine the end of the input stream
			
			// Get the required information to send base commands off to the target
			wrapper = new TelnetWrapper();

			if ( ! telnetLogin( wrapper, strIP, strPW ))
			{			
				return mywizardBlade;
			}

			if ( ! wrapper.isClosed() ) 
			{
				lunListResponse = wrapper.sendCommand( strLogicalListCmd );
				reader = new StringReader( lunListResponse );
				bufferedReader = new BufferedReader( reader );
			
				while(  (( lunListLine = bufferedReader.readLine() ) != null ) && ( ! wrapper.isClosed() ) )
				{
					System.out.println( "	processing line " + lunListLine );
					// Any line containing "array" in any case counts as a LUN entry; its first
					// token is the LUN name.
					if ( lunListLine.matches( "(?i).*array.*" ) )
					{
						intLunCount++;
						System.out.println( "	adding to output holder" );
						myList.add( lunListLine );
					}

				}

				System.out.println( "intLunCount " + intLunCount );

				for ( int lunno = 0; ( lunno != intLunCount ) && ( ! wrapper.isClosed() ); lunno++ )
				{
					lunListLine = (String)myList.get( lunno );
					System.out.println( "	read output holder " + lunListLine );

					lunToken = new StringTokenizer( lunListLine, " " );
					try
					{

						// If tokenizing fails, strLunName keeps its previous value and is still
						// added. This keeps retList at exactly intLunCount entries.
						strLunName =  lunToken.nextToken();
						tokenValue = lunToken.nextToken();
						System.out.println( "	LunName " + strLunName );
					}
					catch ( Exception tokenEx )
					{
						System.err.println( "StorageBladeScan.getLUNList: Found exception4: " + tokenEx.getMessage() );
					}
					retList.add( strLunName );
				}
				
				// stores the identified luns
				arrayTargets = new Target[intLunCount];

				// Loop through the returned responses of the LUN list command used by the LUNList Discovery Method in GUI to determine how many luns are available and how to get to them
				for ( int lunno = 0; lunno != intLunCount; lunno++ )
				{
					tokenValue = (String)retList.get( lunno );  // current Lun

					outString = strLogicalInfoCmd + " " + tokenValue + "\n";
					strLunName = tokenValue;
					System.out.println( "Sending Command " + outString );
					lunInfoResponse = wrapper.sendCommand( outString );
					System.out.println( "	got reply " + lunInfoResponse );
					reader = new StringReader( lunInfoResponse );
					bufferedReader = new BufferedReader( reader );
					// Size, array and IQN are reset for each LUN. A reply without a matching
					// line leaves the value null.
					lunInfoLine = null;
					strLunSize = null;
					strLunArray = null;
					strLunIQN = null;

					// Process the logical info by cycling through the results until every response has been gathered
					while(  ((lunInfoLine = bufferedReader.readLine()) != null )  && ( ! wrapper.isClosed() ))
					{
						System.out.println( "	processing line " + lunInfoLine );
						if ( lunInfoLine.matches( "(?i).*Space.*" ) )
						{
							System.out.println( "	contains word \"Space\"" );
								
							// grab the size and the array connection information				
							lunToken = new StringTokenizer( lunInfoLine, " " );
							try
							{	
								// In a Space line the third token is taken as the size and the
								// eighth as the array. A line with 3 to 7 tokens sets the size but
								// not the array.
								tokenValue = lunToken.nextToken();
								tokenValue = lunToken.nextToken();	
								strLunSize = lunToken.nextToken();
								tokenValue = lunToken.nextToken();
								tokenValue = lunToken.nextToken();
								tokenValue = lunToken.nextToken();
								tokenValue = lunToken.nextToken();
								strLunArray = lunToken.nextToken();
								System.out.println( "	strLunSize " + strLunSize + " strLunArray " + strLunArray );
							}
							catch ( Exception tokenEx )
							{
								System.err.println( "StorageBladeScan.getLUNList: Found exception3: " + tokenEx.getMessage() );
							}
						}
						else if ( lunInfoLine.matches( "(?i).*IQN.*") )
						{
							System.out.println( "	contains word \"IQN\"" );	
							// grab the IQN
							lunToken = new StringTokenizer( lunInfoLine, " " );
							try
							{
								// The IQN is taken as the second token of the line.
								tokenValue = lunToken.nextToken(); // grab the Primary IQN
								tokenValue = lunToken.nextToken(); // grab the IQN value
								strLunIQN = tokenValue;
								System.out.println( "	strLunIQN " + strLunIQN );
							}
							catch ( Exception tokenEx )
							{
								System.err.println( "StorageBladeScan.getLUNList:  Found exception2: " + tokenEx.getMessage() );
							}
						}
					}
				
					target = new Target( mywizardBlade );
					arrayTargets[lunno] = target;
					arrayTargets[lunno].setDesc(strLunName);
					arrayTargets[lunno].setIP(strLunIP);
					arrayTargets[lunno].setTCP(strLunTCP);
					arrayTargets[lunno].setBootLUN(strLunBootLUN);
					// 2 is the iSCSI type from the list at strLunBootLUNType.
					arrayTargets[lunno].setBootLUNType( 2 );  //must be set to iSCSI
					arrayTargets[lunno].setSize(strLunSize);
					arrayTargets[lunno].setIQN(strLunIQN);
				}
				reader.close();
				bufferedReader.close();
				wrapper.close();		
			}
		}
		catch ( Exception loadVpdEx )
		{
			System.err.println( "StorageBladeScan.getLUNList:  Found exception: " + loadVpdEx.getMessage() );
			arrayTargets = null;
		}
		finally
		{
			closeWrapper( wrapper );
		}

		// store to the big Wizard object and return!
		mywizardBlade.setTargets( arrayTargets );
		return mywizardBlade;

	} 
	
	/************************************************************
	 * Reads the network interfaces of the storage blade and stores
	 * the iSCSI interfaces in the wizard data base
	 *  
	 * @param mywizardBlade wizard data base
	 *
	 * @return    the wizard data base holding the storage interfaces
	 *
	 ************************************************************/
	public wizardDataBase getNetworkInfo( wizardDataBase mywizardBlade )
	{
		
		String outString;
		String strIP, strPW;
		
		strPW = mywizardBlade.getStoragePW();
		strIP = mywizardBlade.getStorageIP();
		
		StringReader reader = null;
		BufferedReader bufferedReader = null;
		
		String networkInfoLine = null;
		String networkInfoResponse = null;
		String tokenValue = null;
		ArrayList retList = new ArrayList();
		StringTokenizer networkToken = null;
		
		String line = null;	
		
		String strLunName, strLunSize, strLunArray;
		String strLunIP, strLunTCP, strLunLogonType, strLunBootLUN, strLunIQN;
		String strLunBootLUNType;  //scsiv1 search = 0
								//scsiv1 wait = 1
								//iSCSI = 2

		String strServiceName = null;
		String strAltName = null;
		String strIPAddr = null;
		String strIPMask = null;

		int intNetCount = 0;  // counting all the iSCSI interfaces.
		int intCurInt = 0;
		boolean bFoundIScsi = false;
		TelnetWrapper wrapper = null;

		// getLUNList must have stored targets before this runs.
		Target[] targets = mywizardBlade.getTargets();
		
		// nothing to do without targets
		if ((targets == null) || (targets.length == 0))
		{
			System.out.println ("No Targets...");
			return mywizardBlade;
		}

      try
      {
			wrapper = new TelnetWrapper();

			if ( ! telnetLogin( wrapper, strIP, strPW ))
			{			
				return mywizardBlade;
			}

			// now check if the telnet was cancelled -> abort if yes

			if (wrapper.isClosed() ) 
				return mywizardBlade;

			// now start network info entry

			networkInfoResponse = wrapper.sendCommand( strNetworkInfoCmd );
			reader = new StringReader( networkInfoResponse );
			bufferedReader = new BufferedReader( reader );

			// Check the response and increase the counts

			while( (( networkInfoLine = bufferedReader.readLine() ) != null )  //read while stuff there!
					&& ( ! wrapper.isClosed() ) )
			{
				if ( networkInfoLine.matches( "(?i).*iscsi.*" ) )
				{
					intNetCount += 1;
				}
			}

			// now create the object and fill accordingly. We donot know about management network yet
				
			StorageInterface[] mystorageInterfaces = new StorageInterface[intNetCount];

			System.out.println( strNetworkInfoCmd );

			// The first reply only counted lines containing "iscsi"; this second reply fills
			// the interface list.
			networkInfoResponse = wrapper.sendCommand( strNetworkInfoCmd );

			System.out.println( "Got reply: " + networkInfoResponse );

			reader = new StringReader( networkInfoResponse );
			bufferedReader = new BufferedReader( reader );

			// now fill the storage interface with values

			while((( networkInfoLine = bufferedReader.readLine() ) != null )  //read while stuff there!
					&& ( ! wrapper.isClosed() ))
			{	
				// populate all the values
				if ( networkInfoLine.matches( "(?i).*Services.*" ) )
				{
					System.out.println( "type " + networkInfoLine );
					networkToken = new StringTokenizer( networkInfoLine, " " );
					try
					{
						tokenValue = networkToken.nextToken(); // grab the Service string
						tokenValue = networkToken.nextToken(); // Grab the value
						strServiceName = tokenValue;
					}
					catch ( Exception tokenEx )
					{						
					}

					// A management service sets the flag, and that blocks the add at the next
					// Speed line. Any other service clears it.
					if (( strServiceName != null ) && strServiceName.matches( "(?i).*management.*" ))
						bFoundIScsi = true;
					else
						bFoundIScsi = false;
				}
				else if ( networkInfoLine.matches( "(?i).*Alternative.*" ) )
				{
					System.out.println( "name " + networkInfoLine );
					networkToken = new StringTokenizer( networkInfoLine, " " );
					try
					{
						tokenValue = networkToken.nextToken(); // grab the name string
						tokenValue = networkToken.nextToken();
						tokenValue = networkToken.nextToken(); // Grab the value
						strAltName = tokenValue;
					}
					catch ( Exception tokenEx )
					{}
				}
				else if ( networkInfoLine.matches( "(?i).*IP.*" ) )
				{
					System.out.println( "ip " + networkInfoLine );
					networkToken = new StringTokenizer( networkInfoLine, " " );
					try
					{
						tokenValue = networkToken.nextToken(); // grab the name string
						tokenValue = networkToken.nextToken();
						// The third token is taken as the address, so a two-token line leaves
						// strIPAddr unchanged.
						tokenValue = networkToken.nextToken(); // Grab the value
						strIPAddr = tokenValue;
						System.out.println( "ip! " + strIPAddr );
					}
					catch ( Exception tokenEx )
					{}
				}
				else if ( networkInfoLine.matches( "(?i).*mask.*" ) )
				{
					System.out.println( "mask " + networkInfoLine );
					networkToken = new StringTokenizer( networkInfoLine, " " );
							
					try
					{
						tokenValue = networkToken.nextToken(); // grab the mask string
						// The second token of a mask line is taken as the mask.
						tokenValue = networkToken.nextToken(); // grab the name value
							
						strIPMask = tokenValue;
					}
					catch ( Exception tokenEx )
					{}
				}
				else if ( networkInfoLine.matches( "(?i).*Speed.*" ) )
				{
					// there comes the speed->add this to our structure	
					if (!bFoundIScsi) // no if for management one
					{
						// The Speed line closes an interface block. It adds one entry from the
						// latest name, IP and mask, then sets the flag so a repeated Speed line
						// adds nothing.
						retList.add( new StorageInterface(strAltName, strIPAddr, strIPMask) );
						bFoundIScsi = true;
						intCurInt++;
					}
					// values do not carry over into the next interface block
					strAltName = null;
					strIPAddr = null;
					strIPMask = null;
				}
			}
			reader.close();
			bufferedReader.close();		
			wrapper.close();
			
			// This is stored only when both passes finish without an exception.
			mystorageInterfaces = (StorageInterface[]) retList.toArray( new StorageInterface[retList.size()] );
			mywizardBlade.setStorageInterfaces(mystorageInterfaces);
		}
		catch ( Exception loadVpdEx )
		{
			System.err.println( "StorageBladeScan.getNetworkInfo:Found exception: " + loadVpdEx.getMessage() );
		}
		finally
		{
			closeWrapper( wrapper );
		}
		
		return mywizardBlade;
	}

}
