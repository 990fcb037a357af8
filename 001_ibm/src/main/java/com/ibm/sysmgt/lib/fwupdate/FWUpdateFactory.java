package com.ibm.sysmgt.lib.fwupdate;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.AMMFirmwareFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.CompressedFirmwareFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.EagleFirmwareFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.MMFirmwareFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.RangerFirmwareFactory;
import com.ibm.util.debug.ASMLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * This class is used to generate a provider of firmware inventory and update information.  There are many 
 * types of firmware inventory and update technologies, and a provider is responsible for accessing the 
 * information and applying firmware updates for a specific firmware inventory and update technology.  
 * Implementations are responsible for identifying the information necessary to make a definitive 
 * selection between technologies and what difference among ITEs have on firmware update mechanisms 
 * available.
 */
public abstract class FWUpdateFactory
{
	/**
	 * Picks a factory first by management hardware family, then, for family 1, by connected SP
	 * type. Every other family or type throws CmdUnsupportedException, so this never returns null.
	 */
	public static FWUpdateFactory getFactoryForCommSession(CommSession comm) throws CmdUnsupportedException
	{
		switch (comm.getCommProvider().getManagementHardwareFamily())
		{
			case 1:
			{
				// the connected SP type selects the firmware factory
				switch (comm.getConnectedSPType())
				{
					case 1:
					{
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): "
								+ "returning RangerFirmwareFactory");
						// Each family-1 branch casts comm to DCCommSession. A family-1 session of
						// another class fails with ClassCastException, not
						// CmdUnsupportedException.
						return new RangerFirmwareFactory((DCCommSession) comm);
					}
					// Grouped cases share one factory. A new SP type needs its own case in the
					// right group; without one it falls to default and throws.
					case 2:
					case 3:
					{
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): "
								+ "returning CompressedFirmwareFactory");
						return new CompressedFirmwareFactory((DCCommSession) comm);
					}
					case 4:
					case 5:
					case 7:
					case 8:
					case 10:
					{
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): "
								+ "returning EagleFirmwareFactory");
						return new EagleFirmwareFactory((DCCommSession) comm);
					}
					case 6:
					case 9:
					{
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): "
								+ "returning MMFirmwareFactory");
						return new MMFirmwareFactory((DCCommSession) comm);
					}
					case 11:
					case 12:
					{
						ASMLog.verbose.println("FWUpdateFactory.getFactoryForCommSession(): "
								+ "returning AMMFirmwareFactory");
						return new AMMFirmwareFactory((DCCommSession) comm);
					}
					default:
					{
						throw new CmdUnsupportedException("Unsupported SP Type");
					}
				}
			}
			// Family 2 is recognised but cannot be flashed, so it gets its own message instead of
			// the unknown-family one.
			case 2:
			{
				throw new CmdUnsupportedException("Hawk Firmware Flash Unsupported");
			}
			default:
			{
				throw new CmdUnsupportedException("Unknown Management Hardware Family");
			}
		}
	}

	/**
	 * Each subclass decides which target numbers it accepts and which files its filter matches.
	 */
	public abstract FilenameFilter getFileFilter(int target);
	
	/**
	 * Get a firmware update provider for the file specified.  A provider will be returned as long as the type
	 * of file is compatible with the provider.  Further logic may need to be added to determine if the file 
	 * being opened is valid for the device the update will be applied.
	 * 
	 * @param file the file to open
	 * @return a firmware update provider for the specified file
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws SPException 
	 */
	public abstract FWUpdateProvider getProvider(File file) throws FileNotFoundException, IOException, SPException;
}
