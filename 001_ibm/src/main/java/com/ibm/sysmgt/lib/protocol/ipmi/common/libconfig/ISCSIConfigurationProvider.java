package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.ISCSIConfigurationException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPDataException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.SystemUnsupportedException;
import com.ibm.sysmgt.lib.exception.UnknownVersionException;
import com.ibm.sysmgt.lib.libconfig.iscsi.Blade;
import com.ibm.sysmgt.lib.libconfig.iscsi.BootInitiatorBlock;
import com.ibm.sysmgt.lib.libconfig.iscsi.CapabilitiesInfo;
import com.ibm.sysmgt.lib.libconfig.iscsi.ISCSIConfigurationInterface;
import com.ibm.sysmgt.lib.libconfig.iscsi.Initiator;
import com.ibm.sysmgt.lib.libconfig.iscsi.InitiatorBootInfoBlock;
import com.ibm.sysmgt.lib.libconfig.iscsi.ParameterBlock;
import com.ibm.sysmgt.lib.libconfig.iscsi.Target;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.VPDLockRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.IPMIVPDReader;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.IPMIVPDWriter;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

/**
 * IPMI-based implementation of the ISCSIConfigurationInterface.
 * <p>
 * 
 */
public class ISCSIConfigurationProvider implements ISCSIConfigurationInterface
{

	//-----------------------------------------------------------------------------------------------------------------
	//----- Variables
	//-----------------------------------------------------------------------------------------------------------------

	/**
	 * Communications session over which IPMI requests are sent.
	 */
	IPMICommSession bladeSession = null;

	/**
	 * IANA ID for target rack from which to read/write data.
	 */
	int iana = -1;

	//-----------------------------------------------------------------------------------------------------------------
	//----- Constructors
	//-----------------------------------------------------------------------------------------------------------------

	/**
	 * Class constructor.
	 * <p>
	 * @param bladeCommSession Communications session over which IPMI requests are sent.
	 */
	public ISCSIConfigurationProvider(IPMICommSession bladeCommSession)
	{
		bladeSession = bladeCommSession;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//----- ISCSIConfigurationInterface Implementation
	//-----------------------------------------------------------------------------------------------------------------

	/** 
	 * Get iSCSI configuration data from the rack.
	 * <p>
	 * @param slot Slot number of blade system in rack from which to retrieve information.
	 * @param bladeVector A reference to the vector to populate with blade data.
	 * @param initiatorVector A reference to the vector to populate with initiator data.
	 * @param targetVector A reference to the vector to populate with target data.
	 * @exception ISCSIConfigurationException on invalid arguments or if the data is unreadable.
	 * @exception SPException on underlying service processor failure.
	 * @exception SystemUnsupportedException if the system does not have iSCSI capabilities.
	 */
	public void getISCSIConfig(int slot, Vector bladeVector, 
							   Vector initiatorVector, Vector targetVector)
		throws ISCSIConfigurationException, SPException, SystemUnsupportedException
	{
		final String logPrefix = "ISCSIConfigurationProvider.getISCSIConfig() ";
		determineIANA();

		//validate input arguments
		if(slot < 1)
		{
			ASMLog.error.println(logPrefix + "invalid slot argument: slot < 1");
			throw new ISCSIConfigurationException(1, "invalid slot argument: slot < 1");
		}
		if(bladeVector == null)
		{
			ASMLog.error.println(logPrefix + "null bladeVector argument");
			throw new ISCSIConfigurationException(1, "null bladeVector argument");
		}
		if(initiatorVector == null)
		{
			ASMLog.error.println(logPrefix + "null initiatorVector argument");
			throw new ISCSIConfigurationException(1, "null initiatorVector argument");
		}
		if(targetVector == null)
		{
			ASMLog.error.println(logPrefix + "null targetVector argument");
			throw new ISCSIConfigurationException(1, "null targetVector argument");
		}

		// This takes and releases its own VPD lock, so a second lock is taken below for the data
		// reads. It must run first, because the maximum parameter block size it reports sets the
		// read length of every parameter block.
		CapabilitiesInfo capInfo = readCapabilities(true);
		if(capInfo == null)
		{
			//error should have already been logged by readCapabilities() method,
			//and exception (SystemUnsupportedException, SPException, or
			//ISCSIConfigurationException) should have been thrown by that method
		}
		else
		{
			final IPMIVPDReader vpdReader = new IPMIVPDReader(bladeSession, iana);

			//we have capabilities info, now get the data...
			//acquire VPD lock
			if(getVPDLock())
			{
				ASMLog.verbose.println("successfully acquired VPD lock for get");
			}
			else
			{
				ASMLog.error.println("could not acquire VPD lock for get");
				throw new ISCSIConfigurationException(2, "Could not get settings due to conflict with something else. Try again.");
			}

			//start read of data
			byte[] headerBytes = null;
			try
			{
				// The header block is read from block number 34 with the fixed size of an
				// InitiatorBootInfoBlock.
				headerBytes = vpdReader.readVPDBlockIBMStyle((byte)34, 0, 
															 InitiatorBootInfoBlock.getInitiatorBootInfoBlockSize());
			}
			catch(CmdUnsupportedException cux)
			{
				ASMLog.error.println("lost VPD lock for getting header block?");
				throw new ISCSIConfigurationException(3, "Lost the lock necessary to read iSCSI configuration data");
			}
			catch(SPException spx)
			{
				ASMLog.error.println(spx);
				//give up VPD lock and then forward exception up
				try
				{
					if(!releaseVPDLock())
					{
						ASMLog.warning.println("warning: failed to give up VPD lock after exception");
					}
					else
					{
						ASMLog.info.println("successfully gave up VPD lock after exception");
					}
				}
				catch(Exception x)
				{
					//no-op
				}
				throw spx;
			}
			ASMLog.verbose.println("read header block");
			ASMLog.verbose.println("header block = " + StringHelper.fromByteArray(headerBytes));
			final InitiatorBootInfoBlock headerBlock = new InitiatorBootInfoBlock();
			headerBlock.parseVPDBlock(headerBytes);
			ASMLog.verbose.println("parsed header block");
			// All four parameter blocks are read, at block numbers 35 to 38, whether or not any
			// initiator uses them. Usage indexes from the header must lie in 0..3 to select one.
			final byte[][] parmBytesArray = new byte[4][];
			for(int j = 0; j < 4; j++)
			{
				try
				{
					parmBytesArray[j] = vpdReader.readVPDBlockIBMStyle((byte)(35 + j), 0, capInfo.getMaxParmBlockSize());
				}
				catch(CmdUnsupportedException cux)
				{
					ASMLog.error.println("lost VPD lock for getting parameter block " + j +"?");
					throw new ISCSIConfigurationException(3, "Lost the lock necessary to read iSCSI configuration data");
				}
				catch(SPException spx)
				{
					ASMLog.error.println(spx);
					//give up VPD lock and then forward exception up
					try
					{
						if(!releaseVPDLock())
						{
							ASMLog.warning.println("warning: failed to give up VPD lock after exception");
						}
						else
						{
							ASMLog.info.println("successfully gave up VPD lock after exception");
						}
					}
					catch(Exception x)
					{
						//no-op
					}
					throw spx;
				}
				ASMLog.verbose.println("read parameter block " + j);
				ASMLog.verbose.println("parm block " + j + " = " + StringHelper.fromByteArray(parmBytesArray[j]));
			}
			if(!releaseVPDLock())
			{
				ASMLog.warning.println("warning: failed to give up VPD lock for get");
			}
			else
			{
				ASMLog.verbose.println("successfully gave up VPD lock for get");
			}

			final Blade blade = new Blade();
			blade.setSlot(Integer.toString(slot));
			blade.setDescription("blade" + slot);

			// Slot j here, attempt j+1 on the blade and boot initiator block j all correspond.
			final Initiator[] initiators = new Initiator[4];  //create capacity for maximum number of initiators
			final BootInitiatorBlock[] bootInitiatorBlocks = headerBlock.getBootInitiators();
			boolean bladeConfigSupported = true;
			init_loop:
			for(int j = 0; j < bootInitiatorBlocks.length; j++)
			{
				//Only currently handle parameter block storage initiators using index or slot/PFA ID method
				if(bootInitiatorBlocks[j].getIdMethod() != BootInitiatorBlock.ID_METHOD_INDEX && bootInitiatorBlocks[j].getIdMethod() != BootInitiatorBlock.ID_METHOD_SLOT_PFA)
				{
					ASMLog.warning.println("warning: don't support ID methods other than the index method or slot/PFA method");
					bladeConfigSupported = false;
					// Initiators and targets added for earlier boot blocks stay in the caller's
					// vectors, but the blade itself is never added.
					break init_loop;
				}

				int[] parmBlockNums = bootInitiatorBlocks[j].getParameterBlockUsage();
				// Names follow the pattern blade<slot>init<n>; for slot 3 the first initiator is
				// "blade3init1".
				String initName = blade.getDescription() + "init" + (j+1);

				// An initiator with no parameter blocks is reported as "All DHCP" and carries no
				// parsed parameter data.
				if(parmBlockNums == null || parmBlockNums.length == 0)
				{
					//iSCSI disabled for this initiator
					initiators[j] = new Initiator();
					initiators[j].setDescription(initName);
					initiators[j].setInitiatorType("All DHCP");
				}
				else
				{
					byte[] wholeParmBlockBytes = null;
					if(parmBlockNums.length == 1)
					{
						wholeParmBlockBytes = parmBytesArray[parmBlockNums[0]];
					}
					else
					{
						// An initiator spread over several parameter blocks is joined in the order
						// listed. With a maximum size of 256 and usage {1, 2}, the result is 512
						// bytes: block 36 at offset 0 and block 37 at offset 256.
						wholeParmBlockBytes = new byte[capInfo.getMaxParmBlockSize()*parmBlockNums.length];
						int offset = 0;
						for(int k = 0; k < parmBlockNums.length; k++)
						{
							System.arraycopy(parmBytesArray[parmBlockNums[k]], 0, wholeParmBlockBytes, 
											 offset, capInfo.getMaxParmBlockSize());
							offset += capInfo.getMaxParmBlockSize();
						}
					}

					ParameterBlock parmBlock = new ParameterBlock();
					initiators[j] = parmBlock.parseVPDBlock(initName, wholeParmBlockBytes);
				} //end else not all-DHCP configuration
				
				// This flag is set only from the boot block's device type, overriding whatever
				// parsing produced.
				if(bootInitiatorBlocks[j].getBootDeviceType() == BootInitiatorBlock.DEVICE_TYPE_ISCSI_HW_INIT)
				{
					initiators[j].setHwInitiator(true);
				}
				else
				{
					initiators[j].setHwInitiator(false);
				}
				
				// Each initiator's targets are added before the initiator itself. A null target is
				// skipped.
				Target t1 = initiators[j].getT1();
				if(t1 != null)
				{
					targetVector.addElement(t1);
				}
				Target t2 = initiators[j].getT2();
				if(t2 != null)
				{
					targetVector.addElement(t2);
				}
				initiatorVector.addElement(initiators[j]);

			
				// A port that cannot be resolved by either ID method is reported as "0", not -1.
				String attemptPortNumStr = "0";
				int portNum = -1;
				// The index method takes the port straight from the boot block, while slot/PFA
				// looks it up in the capabilities data.
				if(bootInitiatorBlocks[j].getIdMethod() == BootInitiatorBlock.ID_METHOD_INDEX)
				{						
					//use port index to determine the port#
					portNum = bootInitiatorBlocks[j].getPortNum();						
				}
				if(bootInitiatorBlocks[j].getIdMethod() == BootInitiatorBlock.ID_METHOD_SLOT_PFA)
				{						
					//use slot-PFA to determine port#
					byte[] slotPFA = new byte[3];
					// Only the low 8 bits of the slot number are kept.
					slotPFA[0] = (byte)bootInitiatorBlocks[j].getSlotNumber();
					slotPFA[1] = bootInitiatorBlocks[j].getPFA()[0];
					slotPFA[2] = bootInitiatorBlocks[j].getPFA()[1];
					portNum = findPortNumber(capInfo, slotPFA,
							bootInitiatorBlocks[j].getBootDeviceType()==BootInitiatorBlock.DEVICE_TYPE_ISCSI_HW_INIT);
				}					

				if( portNum == -1 )
				{
					//log error if portNum can't be determined
					ASMLog.error.println(logPrefix + " port number is not found using slot/PFA");
					attemptPortNumStr = "0";
				}
				else
				{
					attemptPortNumStr = Integer.toString(portNum);
				}
				
				// Indexes above 3 set no attempt on the blade.
				switch(j)
				{
				case 0:
					blade.setAttempt1InitDesc(initiators[j].getDescription());
					blade.setAttempt1Initiator(initiators[j]);
					blade.setAttempt1PortNumber(attemptPortNumStr);
					blade.setAttempt1Enabled(bootInitiatorBlocks[j].isEnabled());
					break;
				case 1:
					blade.setAttempt2InitDesc(initiators[j].getDescription());
					blade.setAttempt2Initiator(initiators[j]);
					blade.setAttempt2PortNumber(attemptPortNumStr);
					blade.setAttempt2Enabled(bootInitiatorBlocks[j].isEnabled());
					break;
				case 2:
					blade.setAttempt3InitDesc(initiators[j].getDescription());
					blade.setAttempt3Initiator(initiators[j]);
					blade.setAttempt3PortNumber(attemptPortNumStr);
					blade.setAttempt3Enabled(bootInitiatorBlocks[j].isEnabled());
					break;
				case 3:
					blade.setAttempt4InitDesc(initiators[j].getDescription());
					blade.setAttempt4Initiator(initiators[j]);
					blade.setAttempt4PortNumber(attemptPortNumStr);
					blade.setAttempt4Enabled(bootInitiatorBlocks[j].isEnabled());
					break;
				}
			} //end for j, i.e. for each boot initiator block
			
			if(bladeConfigSupported)
			{
				bladeVector.addElement(blade);
			}
		} //end else able to read capabilities
	}


	/** 
	 * Set (persist) iSCSI configuration data in the rack.
	 * <p>
	 * @param blade A Blade instance encapsulating the configuration data the user desires
	 * persisted on (a blade in) the rack.
	 * @exception ISCSIConfigurationException on invalid arguments or if the data is unwriteable.
	 * @exception SPException on underlying service processor failure.
	 * @exception SystemUnsupportedException if the system does not have iSCSI capabilities.
	 */
	public void setISCSIConfig(Blade blade)
		throws ISCSIConfigurationException, SPException, SystemUnsupportedException
	{
		final String logPrefix = "ISCSIConfigurationProvider.setISCSIConfig() ";
		determineIANA();

		//validate input arguments
		if(blade == null)
		{
			ASMLog.error.println(logPrefix + "null blade argument");
			throw new ISCSIConfigurationException(1, "null blade argument");
		}
		String slotStr = blade.getSlot();
		int slot = -1;
		try
		{
			// A null or non-numeric slot string throws NumberFormatException here, so it is
			// rejected before any device access.
			slot = (new Integer(slotStr)).intValue();
		}
		catch(NumberFormatException nfx)
		{
			ASMLog.error.println(logPrefix + "invalid blade slot number");
			throw new ISCSIConfigurationException(1, "invalid blade slot number"); 
		}

		// This holds its own lock only for the capabilities read. The header block needs the
		// result below.
		CapabilitiesInfo capInfo = readCapabilities(true);

		//create header block of data
		final InitiatorBootInfoBlock headerBlock = new InitiatorBootInfoBlock();
		headerBlock.createVPDBlock(blade, capInfo);
		final byte[] iSCSIHeaderBytes = headerBlock.getVPDBlock();

		//create parameter blocks of data
		final Initiator[] initiators = new Initiator[] { blade.getAttempt1Initiator(),
														 blade.getAttempt2Initiator(),
														 blade.getAttempt3Initiator(),
														 blade.getAttempt4Initiator() };
		final byte[][] iSCSIParameterBytes = new byte[initiators.length][];
		// Every block is built before the lock is taken, so invalid input is rejected without
		// holding the lock or writing anything.
		for(int i = 0; i < initiators.length; i++)
		{
			if(initiators[i] != null)
			{
				ParameterBlock parmBlock = new ParameterBlock();
				if(!parmBlock.createVPDBlock(initiators[i]))
				{
					ASMLog.error.println(logPrefix + "invalid Blade argument");
					throw new ISCSIConfigurationException(1, "invalid Blade argument");
				}

				iSCSIParameterBytes[i] = parmBlock.getVPDBlock();
			}
		}

		//persist data to NVRAM
		//acquire VPD lock
		if(getVPDLock())
		{
			ASMLog.error.println("successfully acquired VPD lock for set");
		}
		else
		{
			ASMLog.error.println("could not acquire VPD lock for set");
			String errString = "Could not write settings due to conflict with something else.  Try again.";
			throw new ISCSIConfigurationException(2, errString);
		}
		
		//start write of data ... do in order header block, parameter block 0, parameter block 1, ...
		//only those with a non-null set of data
		final IPMIVPDWriter vpdWriter = new IPMIVPDWriter(bladeSession, iana);
		try
		{
			// The header goes to block 34 first, before any parameter block.
			vpdWriter.writeIBMFormatVPDBlock((byte)34, iSCSIHeaderBytes);
		}
		catch(CmdUnsupportedException cux)
		{
			ASMLog.error.println("lost VPD lock for setting header block?");
			String errString = "Could not write settings due to conflict with something else.  Try again.";
			throw new ISCSIConfigurationException(3, errString);
		}
		catch(SPException spx)
		{
			ASMLog.error.println(spx);
			//give up VPD lock and then forward exception up
			try
			{
				if(!releaseVPDLock())
				{
					ASMLog.warning.println("warning: failed to give up VPD lock after exception");
				}
				else
				{
					ASMLog.info.println("successfully gave up VPD lock after exception");
				}
			}
			catch(Exception x)
			{
				//no-op
			}
			throw spx;
		}
		ASMLog.verbose.println("wrote header block");
		// Parameter block k goes to block number 35 + k, after the header. A null attempt
		// initiator skips its block, so that block keeps whatever the device already holds.
		for(int k = 0; k < iSCSIParameterBytes.length; k++)
		{
			if(iSCSIParameterBytes[k] != null)
			{
				try
				{
					vpdWriter.writeIBMFormatVPDBlock((byte)(35 + k), iSCSIParameterBytes[k]);
				}
				catch(CmdUnsupportedException cux)
				{
					ASMLog.error.println("lost VPD lock for setting parameter block " + k +"?");
					String errString = "Could not write settings due to conflict with something else.  Try again.";
					throw new ISCSIConfigurationException(3, errString);
				}
				catch(SPException spx)
				{
					ASMLog.error.println(spx);
					//give up VPD lock and then forward exception up
					try
					{
						if(!releaseVPDLock())
						{
							ASMLog.warning.println("warning: failed to give up VPD lock after exception");
						}
						else
						{
							ASMLog.info.println("successfully gave up VPD lock after exception");
						}
					}
					catch(Exception x)
					{
						//no-op
					}
					throw spx;
				}
				ASMLog.verbose.println("wrote parameter block " + k);
			}
		}
		if(!releaseVPDLock())
		{
			ASMLog.warning.println("warning: failed to give up VPD lock for set");
		}
		else
		{
			ASMLog.info.println("successfully gave up VPD lock for set");
		}

	}



	/** 
	    Read capability info from the target blade system's iSCSI peripherals.
		
		@param responsibleForLock Whether this invocation must acquire and release
		the VPD lock itself.
		@return A CapabilitiesInfo that has read and stored the capabilities information.
		@exception ISCSIConfigurationException if the VPD lock could not be acquired.
		@exception SPException on underlying service processor problems.
		@exception SystemUnsupportedException if the system does not have iSCSI capabilities.
	*/
	public CapabilitiesInfo readCapabilities(boolean responsibleForLock)
		throws ISCSIConfigurationException, SPException, SystemUnsupportedException
	{
		final String logPrefix = "ISCSIConfigurationProvider.readCapabilities() ";
		determineIANA();

		final IPMIVPDReader vpdReader = new IPMIVPDReader(bladeSession, iana);
		byte[] capBytes = null;
		final CapabilitiesInfo capInfo = new CapabilitiesInfo();

		//flag to determine whether the capabilities byte array is valid for this system
		boolean systemSupported = true;

		if(responsibleForLock)
		{
			if(getVPDLock())
			{
				ASMLog.verbose.println("successfully acquired VPD lock for capabilities read");
			}
			else
			{
				String errString = "Could not read capabilities due to conflict with something else.  Try again.";
				ASMLog.error.println(logPrefix + errString);
				throw new ISCSIConfigurationException(2, errString);
			}
		}

		
		//read the capabilities of the blade
		int readLength = capInfo.getBlockSizeBasedOnBytesAlreadyRead();
		// Block 33 is re-read from offset 0 with a length that grows as capInfo learns the real
		// size from the bytes parsed so far. The loop ends once the reported size equals the
		// length just read, or reaches zero or less.
		while(readLength > 0)
			{
				try
					{
						capBytes = vpdReader.readVPDBlockIBMStyle((byte)33, 0, readLength);
					}
				catch(SPCmdException spcx)
					{
						//read failed indicating unsupported system
						systemSupported = false;
						break;
					}
				catch(SPDataException spdx)
					{
						systemSupported = false;
						break;
					}
				catch(ComponentNotInstalledException cnix)
					{
						systemSupported = false;
						break;
					}
				catch(SPException spx)
					{
						ASMLog.error.println(spx);
						//give up VPD lock and then forward exception up
						if(responsibleForLock)
							{
								try
									{
										if(!releaseVPDLock())
											{
												ASMLog.warning.println(logPrefix + "warning: failed to give up VPD lock after exception");
											}
										else
											{
												ASMLog.info.println(logPrefix + "successfully gave up VPD lock after exception");
											}
									}
								catch(Exception x)
									{
										//no-op
									}
							}
						throw spx;
					}

				//parse the throttled read capInfo
				try
				{
					// An unrecognized format version counts as an unsupported system, not as an
					// error.
					capInfo.setBytes(capBytes);
				}
				catch(UnknownVersionException uvx)
				{
					ASMLog.error.println(logPrefix + "iSCSI capability info has unrecognized format: version " + uvx.getVersion());
					systemSupported = false;
					break;
				}

				//determine new readLength
				readLength = capInfo.getBlockSizeBasedOnBytesAlreadyRead();
				// A size equal to what was just read means the whole block is in hand.
				if(readLength == capBytes.length)
				{
					//no more data to read in this block
					readLength = 0;
				}
				
			}
		
		//read capabilities done
		if(responsibleForLock)
		{
			if(!releaseVPDLock())
			{
				ASMLog.warning.println(logPrefix + "warning: failed to give up VPD lock for capabilities read");
			}
			else
			{
				ASMLog.info.println(logPrefix + "successfully gave up VPD lock for capabilities read");
			}
		}

		if(capBytes != null)
		{
			ASMLog.verbose.println(logPrefix + "read capabilities block");
			ASMLog.verbose.println(logPrefix + "capabilities block = " + StringHelper.fromByteArray(capBytes));
		}

		//throw if unsupported system
		if(systemSupported == false)
		{
			ASMLog.verbose.println(logPrefix + "system unsupported");
			throw new SystemUnsupportedException();
		}
		
		//print capInfo parsed from "Blade" for debug purpose
		capInfo.printOn(ASMLog.verbose);
		return capInfo;
	}


	/** 
		Acquire the VPD lock in order to prevent concurrent access to the NVRAM of (a blade in)
		the rack.  Must be paired up with a later release of the same lock in the end.  Limited
		retries are attempted with a wait-time trick applied to try and improve the chances of
		acquiring the lock.
		
		@return true if the lock was acquired successfully, or false otherwise.
		@exception SPException on underlying service processor failure.
	*/
	private boolean getVPDLock()
		throws SPException
	{
		boolean bGotLock = false;
		int sleepTime = 200;
		// Every failed attempt multiplies the wait by 5 before sleeping, giving waits of 1000,
		// 5000 and 25000 ms. The third wait still happens before false is returned, so a failed
		// acquire takes about 31 seconds. Other failures from the completion code propagate as
		// SPException.
		for(int j = 0; j < 3 && !bGotLock; j++)
		{
			ASMLog.verbose.println("VPD lock attempt " + (j+1));
			VPDLockRequest lockReq = new VPDLockRequest(iana, (byte)1);
			IPMIResponse resp = (IPMIResponse)(bladeSession.getProvider().sendRequest(lockReq));
			try
			{
				resp.cmdSpecificCompletionCodeToException();  //if this didn't throw an exception, we got the lock
				bGotLock = true;
			}
			catch(CmdUnsupportedException cux)
			{
				//try again, but wait a moment first
				sleepTime *= 5;
				try
				{
					Thread.sleep(sleepTime);
				}
				catch(InterruptedException ix)
				{
					ASMLog.warning.println("sleep interrupted during VPD lock acquire");
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
		return bGotLock;
	}


	/** 
		Release the VPD lock in order to allow concurrent access to the NVRAM of (a blade in)
		the rack.  Must be paired up with an earlier acquire of the same lock.  No retries.
		
		@return true if the lock was released successfully, or false otherwise (hard failure).
		@exception SPException on underlying service processor failure.
	*/
	private boolean releaseVPDLock()
		throws SPException
	{
		// Only CmdUnsupportedException turns into false; other service processor failures
		// propagate to the caller.
		VPDLockRequest lockReq = new VPDLockRequest(iana, (byte)0);
		IPMIResponse resp = (IPMIResponse)(bladeSession.getProvider().sendRequest(lockReq));
		try
		{
			resp.cmdSpecificCompletionCodeToException();  //if this didn't throw an exception, we released the lock
		}
		catch(CmdUnsupportedException spx)
		{
			return false;
		}
		return true;
	}


	/** 
		Determine the IANA ID to use for IPMI commands destined for the target
		
		@exception SPException If the device ID IPMI command fails.
	*/
	private void determineIANA()
		throws SPException
	{
		// The result is cached, with -1 meaning not yet determined, so the device ID query runs at
		// most once per instance.
		if(iana == -1)
		{
			final int IANA_ID_FOR_4_TARGET = 0x000051D0;
			final int IANA_ID_FOR_8_TARGET = 0x00000002;

			int temp = IANA_ID_FOR_4_TARGET;
			GetDeviceIDResponse deviceIDResp = bladeSession.getDeviceIDInfo();
			int mfg = deviceIDResp.getManufacturerID();
			// Only manufacturer 2 with product 9 or 10 gets the 8-target ID. Every other device,
			// including other manufacturers, uses the 4-target ID.
			if(mfg == 2)
			{
				//Normal BMC
				int prodID = deviceIDResp.getProductID();
				switch(prodID)
				{
				case 9:
                case 10:
					//8 target system
					temp = IANA_ID_FOR_8_TARGET;
					break;
				default:
					//4 target system for other blades
					break;
				}
			}
			else
			{
				//Non-Normal targets... use 4 target iANA id for now
			}
			iana = temp;			
		}
	}

	/**
	 * Map the slot, port function number to port#
	 * based on the information from the latest
	 * Version of adapter capability vpd block.
	 * 
	 * @param capabilitiesInfo - adapter capability vpd block.
	 * @param slotPfa - slot, port function number
	 * @param isHWdeviceType - true if it is hw device type else false.
	 * @return the matching port number, or -1 if none was found.
	 */
	private int findPortNumber(
		CapabilitiesInfo capabilitiesInfo,
		byte[] slotPfa,
		boolean isHWdeviceType)
	{
		//if failed return this port#
		int portNum = -1;
		
		final String logPrefix = "InitiatorBootInfoBlock.findPortNumber() ";
		
		// Exactly three bytes are expected: PCI slot, PCI bus, and packed device/function.
		if ( slotPfa.length != 3 ) 
		{
			ASMLog.error.println(logPrefix + "invalid slot/PFA byte array :" + 
				StringHelper.fromByteArray(slotPfa));
			return portNum;
		}
		
		//Get the array of adapters from capabilities info vpd block.
		CapabilitiesInfo.Device[] devices = 
		capabilitiesInfo.getDevicesByDeviceType(isHWdeviceType);		
		
		int i=0;
		for(i=0; i < devices.length; ++i)
		{
		
			// A match needs PCI slot, bus, device and function to agree and the device's blade
			// slot to be 0; the first match wins. Byte 2 packs the device in its upper five bits
			// and the function in its lower three, so 0x1A gives device 3, function 2.
			if(devices[i].getPCISlot() == slotPfa[0] &&
					devices[i].getPCIBus() == slotPfa[1] &&
					devices[i].getPCIDevice() == ((slotPfa[2] & 0xFF) >>> 3)  &&
					devices[i].getPCIFunction() == (slotPfa[2] & 0x07) &&
					devices[i].getBladeSlot() == 0)
			{
				portNum = devices[i].getBladePort();
				return portNum;
			}
		}
		
		if(portNum == -1)
		{
			ASMLog.error.println(
					logPrefix +
					"Cannot find corresponding port number in Capability" +
					" version:"+ capabilitiesInfo.getVersion() +
					" using slotPFA=" +
					StringHelper.fromByteArray(slotPfa) +
					", deviceType(isHw?)="+ isHWdeviceType);		
		}
		
		
		return portNum;
	}

}
