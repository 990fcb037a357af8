package com.ibm.sysmgt.lib;

import com.ibm.util.debug.ASMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Static holder for settings read once per JVM from asmDefinitions.properties. getProperty loads
 * them on first use.
 */
public final class SPProperties {

	private static final String FILENAME = "asmDefinitions.properties";
	
	// Definitions which direct ASM communication configuration and behavior
	public static final String KEY_ASF_LOCALPORT = "asf.localport";
	public static final String KEY_ASF2_LOCALPORT = "asf2.localport";
	public static final String KEY_IPMI_LOCALPORT = "ipmi.localport";
	public static final String KEY_IPMI_RETRY = "ipmi.retrycount";		// Number of retries for IPMI LAN packets
	public static final String KEY_IPMI_TIMEOUT = "ipmi.timeout";		// Timeout in mSec for IPMI LAN packets
	public static final String KEY_IPMI_KEEPALIVE = "ipmi.keepalive";	// Time in mSec between keepalive pings. 0 means none.
   public static final String KEY_IPMI_PING_BEFORE_CONNECTION = "ipmi.check.presence.before.connecting"; //check that target is reachable before issueing IPMI commands
	public static final String KEY_DC_TIMEOUT = "dc.ip.inactivity.timeout";		// Timeout in mSec for no activity of Director/ASM connection
	public static final String KEY_DC_SOCKET_TIMEOUT = "dc.ip.socket.timeout";		// Timeout in mSec for Director/ASM socket receive
	public static final String KEY_IPMI_FORCE_V15 = "ipmi.force.1.5";	// Force IPMI 1.5 protocol
	public static final String KEY_IPMI_AUTH_V15 = "ipmi.authenticate.1.5"; // Force authentication on IPMI 1.5 protocol
	public static final String KEY_IPMI_CIPHERSUITE = "ipmi.cipher.suite";	// Enable ciphers
	public static final String KEY_IPMI_ENCRYPT_OFF = "ipmi.suppress.encryption";	// Turn off encryption
	public static final String KEY_IPMI_INTEGRITY_REQ = "ipmi.require.integrity";	// Require integrity
	public static final String DEFAULTVAL_ASF_LOCALPORT = "*";
	public static final String DEFAULTVAL_ASF2_LOCALPORT = "*";
	public static final String DEFAULTVAL_IPMI_LOCALPORT = "*";
	public static final String DEFAULTVAL_IPMI_RETRY = "1";
	/**
	 * 5000 ms is 5 seconds per IPMI packet. The 45000 ms keepalive below is 45 seconds.
	 */
	public static final String DEFAULTVAL_IPMI_TIMEOUT = "5000";
	public static final String DEFAULTVAL_IPMI_KEEPALIVE = "45000";
   public static final String DEFAULTVAL_IPMI_PING_BEFORE_CONNECTION = "0" ; //{0=false 1= true} 
	/**
	 * 15000 ms is 15 seconds of inactivity. The 1500 ms socket receive wait below is 1.5 seconds.
	 */
	public static final String DEFAULTVAL_DC_TIMEOUT = "15000";
	public static final String DEFAULTVAL_DC_SOCKET_TIMEOUT = "1500";

	private static final String CONFIG_HEADER = 
		"Definitions which direct ASM communication configuration and behavior.";
	
	private static Properties spProperties = new Properties();
	/**
	 * Set only after the file is loaded or created. A failed init leaves it false, so the next
	 * getProperty runs discovery and init again.
	 */
	private static boolean isAlreadyInitialized = false;
	
	public static synchronized void init(String dir)
	{
		// Is this a re-initialization?
		if (isAlreadyInitialized)
		{
			// Once loaded, a later call with a different dir is ignored.
			return;
		}
		
		try
		{
			File pdir = new File(dir);
			String qualifiedFileName = dir + File.separator + FILENAME;
			File propfile = new File( qualifiedFileName );
			ASMLog.verbose.println("SPProperties.init() propfile name = " + propfile);
					
			if (!pdir.exists())
			{
				ASMLog.verbose.println("SPProperties.init() creating dest directory.");
				// mkdir makes only the last directory level, and its result is not checked. If it
				// fails, opening the file below throws and the error is logged.
				pdir.mkdir();
			}
			
			// An existing file is loaded as it stands. Keys missing from it get no default, so
			// getProperty returns null for them.
			if (propfile.exists())
			{
				FileInputStream propInStream = new FileInputStream(propfile);
				try
				{
					spProperties.load(propInStream);
				}
				finally
				{
					propInStream.close();
				}
			}
			else
			{
				ASMLog.verbose.println("SPProperties.init() creating prop file.");
				FileOutputStream propOutStream = new FileOutputStream(propfile);
				try
				{
				spProperties.setProperty( KEY_ASF_LOCALPORT, DEFAULTVAL_ASF_LOCALPORT);
				spProperties.setProperty( KEY_ASF2_LOCALPORT, DEFAULTVAL_ASF2_LOCALPORT);
				spProperties.setProperty( KEY_IPMI_LOCALPORT, DEFAULTVAL_IPMI_LOCALPORT);
				spProperties.setProperty( KEY_IPMI_RETRY, DEFAULTVAL_IPMI_RETRY);
				spProperties.setProperty( KEY_IPMI_TIMEOUT, DEFAULTVAL_IPMI_TIMEOUT);
				spProperties.setProperty( KEY_IPMI_KEEPALIVE, DEFAULTVAL_IPMI_KEEPALIVE);
            spProperties.setProperty( KEY_IPMI_PING_BEFORE_CONNECTION, DEFAULTVAL_IPMI_PING_BEFORE_CONNECTION); 
				spProperties.setProperty( KEY_DC_TIMEOUT, DEFAULTVAL_DC_TIMEOUT);
				spProperties.setProperty( KEY_DC_SOCKET_TIMEOUT, DEFAULTVAL_DC_SOCKET_TIMEOUT);
				// Only these nine keys are written. The IPMI 1.5, cipher suite, encryption and
				// integrity keys get no value, so getProperty returns null for them unless they
				// are added to the file.
				spProperties.store( propOutStream, CONFIG_HEADER);
				}
				finally
				{
					propOutStream.close();
				}
			}
			
			isAlreadyInitialized = true;
		}
		catch( Exception e )
		{
			ASMLog.error.println("LIB - COMM.SP Failed to load SP definition " + e );
		}
	}

	public static void init()
	{
		// Setup the properties.
		
		// Attempt to locate the files used by IBM Director to properly place the definitions file.
		
        /* This is a back doors method of inspecting the current environment.  It is
           only used in case we are currently running in a IBM Director environment */

        // if the discovery fails, fall back to the default data directory

		ASMLog.verbose.println("SPProperties.init() attempting environment discovery");
		String dir = null;
		try
		{
			Class envClass = Class.forName( "com.tivoli.twg.libs.TWGEnvironment" );
			ASMLog.verbose.println("SPProperties.init() InDirector");
			Method m = envClass.getMethod( "getDataDirectory" );

			// getDataDirectory is static, so the target is null; the second null means no
			// arguments.
			dir = (String)m.invoke(null, null);
			ASMLog.verbose.println("SPProperties.init() Discovery Success dir is " + dir);
		}
		catch (Exception e)
		{
			ASMLog.info.println("SPProperties.init() Not executing in IBMDirector enviroment");
		}

		if( null == dir )
		{
		    // This path is relative to the working directory. Its trailing separator leaves a
		    // doubled separator before the file name, which File normalises.
		    dir = ".." + File.separator + "data" + File.separator;
		}
		init(dir);
	}
	
	public static String getProperty(String key)
	{
		// This check runs without the lock. init(String) is synchronized and checks again, so
		// concurrent first calls load the file only once.
		if (!isAlreadyInitialized)
		{
			init();
		}

		return spProperties.getProperty(key);
	}
}
