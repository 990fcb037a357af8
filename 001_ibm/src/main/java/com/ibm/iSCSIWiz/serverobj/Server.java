/*
 * Holds one server's identity strings, its four boot attempts, four parameter blocks,
 * header/initiator boot info and capabilities info, and moves these VPD areas between the wizard's
 * data and the hardware over IPMI. setVPDAreas turns enabled boot attempts and wizard initiators
 * into parameter-block and header bytes; the performDownload methods write those bytes, the
 * performUpload methods read them back, and getVPDAreas rebuilds wizard initiators and targets
 * from what was read. Every transfer first clears any stale lock, takes the VPD lock with up to
 * three tries one second apart, moves data in small chunks, then releases the lock. serverType
 * picks the route: 1 sends IPMI requests straight to the server, 0 wraps each request in a
 * pass-through command addressed to the blade's slot. The IANA value sent in every request is
 * shared state that a lock reply or a system property can change between calls.
 */
package com.ibm.iSCSIWiz.serverobj;

import com.ibm.iSCSIWiz.initiatorwizard.wizardDataBase;
import com.ibm.iSCSIWiz.scan.ServerScan;
import com.ibm.iSCSIWiz.utils.Convert;
import com.ibm.iSCSIWiz.utils.DumpByteArray;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCWriteIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.VPDLockRequest;

public class Server 
{
	/**
	 * Printed with CHECKIN by the first Server constructed in the JVM only; printversion then goes
	 * false.
	 */
	private static String FILENAME = "com/ibm/iSCSIWiz/serverobj/Server.java, iscsi_config, iscsi_cfg_beta";
    private static String CHECKIN  = "07/03/01 01:59:19";
	private static boolean printversion = true;
	/**
	 * Turns on hex dumps of every request and response; set only when the "verbose" system
	 * property equals "true" at first construction.
	 */
	private static boolean printit = false;

    private String desc = "";
    private String serial = "";
    private String UUID = "";
    private String slot = "";
    private String type = "";
    private String FRU = "";
    /**
     * Default NVS version; replaced by the value read from capabilities info after a capabilities
     * upload, and mapped to "1" when that value is null or empty.
     */
    private String NVS_VERSION = "2";
    
    /**
     * Sent as the IANA argument of every lock, read and write request; getBLADE_IANA may overwrite
     * it from the "IANA" property and checkReturnCodeForLockCmd sets it to 0x02 on a C1 reply.
     */
    private int BLADE_IANA = 0x51D0;
    
    private CapabilitiesInfo capabilitiesInfo;

    private HeaderInitiatorBootInfo headerInitiatorBootInfo;
    private static int MAXPARAMETERBLOCKS = 4;
    /**
     * Filled by setVPDAreas or by an upload; parameter block i lives in device 0x23 + i, so blocks
     * 0..3 map to devices 0x23..0x26.
     */
    private ParameterBlock [] arrayParameterBlocks;
    private static int MAXBOOTATTEMPTS = 4;
    /**
     * One BootAttempt per index 0..3; setVPDAreas reads them to decide which initiators get
     * parameter blocks.
     */
    private BootAttempt [] arrayBootAttempts;

    /**
     * Only stored and returned here; nothing in this class reads it to decide whether to transfer.
     */
    private boolean downLoadVPD = false;
    /**
     * Selects the transfer route; values other than 0 or 1 make the performXxxToServer/FromServer
     * dispatchers do nothing and report success.
     */
    private int serverType = 0;  // 0 = blade, 1 = standalone

    public Server(int serverType) 
    {
		// Static flags, so the version line and the verbose lookup happen once per JVM, not once
		// per Server.
		if (printversion) 
		{
			System.out.println(FILENAME + " " + CHECKIN);
			printversion = false;

			String printithow = null;
			try 
			{
				printithow = System.getProperty("verbose");
			} 
			catch (Exception e) 
			{
				printithow = null;
			}
			if (printithow != null)
				if (printithow.equals("true")) 
					printit = true;
		}

		// Every slot is filled up front, so callers of getBootAttempt and getParameterBlock get a
		// non-null object until something replaces it.
		this.arrayBootAttempts = new BootAttempt[MAXBOOTATTEMPTS];
		for (int i = 0; i < MAXBOOTATTEMPTS; ++i)
		{
		    this.arrayBootAttempts[i] = new BootAttempt(i);
		}
		this.arrayParameterBlocks = new ParameterBlock[MAXPARAMETERBLOCKS];
		for (int i = 0; i < MAXPARAMETERBLOCKS; ++i)
		{
		    arrayParameterBlocks[i] = new ParameterBlock(this);
		}
		this.headerInitiatorBootInfo = new HeaderInitiatorBootInfo();
		this.capabilitiesInfo = new CapabilitiesInfo();

	    this.serverType = serverType;
	    // Only standalone servers get a default description; blades keep "" and fail
	    // validAndComplete until setDesc is called.
	    if (serverType == 1)
	    {
		    setDesc ("Standalone Server");
	    }
    }
    
    /**
     * Checks, in order, a non-empty description, a slot within 1..getMaxBlades() for blades, and
     * that every boot attempt validates; the first failure prints a message and returns false.
     */
    public boolean validAndComplete(wizardDataBase wizard)
    {
        String exLead = "Server.validAndComplete:";

		if ( (this.desc == null) || (this.desc.length() == 0) )
		{
		    
		    System.out.println(exLead + " Missing Desc for Sever");
		    return false;
		}
		
		// The slot string must parse as an integer: with getMaxBlades() returning 14, "14" passes
		// while "0", "15" or "A" fail, the last through the caught NumberFormatException.
		if (serverType == 0)
		{
			try
			{
				Integer slotInteger = new Integer(this.slot);
				if ( slotInteger.intValue() <= 0  || 
				     slotInteger.intValue() > wizard.getMaxBlades() )
				{
		    			System.out.println(exLead + 
						   " Invalid Slot for Blade " + 
						   this.desc);
		    			return false;
				}
			}
			catch (Exception exception)
			{
				System.out.println(exLead + 
				       " Invalid Slot for Blade " + this.desc);
		    		return false;
			}
		}
		
		for (int i = 0; i < getMaxBootAttempts(); ++i)
		{
			if ( ! this.arrayBootAttempts[i].validAndComplete(wizard) )
			{
	    			if (serverType == 0)
				    System.out.println(exLead + 
					   " Invalid BootAttempt for Blade " + this.desc + 
					   " in Slot " + this.slot);
				else if (serverType == 1)
				    System.out.println(exLead + 
					   " Invalid BootAttempt for Standalone Server " + this.desc);
				    // Sits outside the if/else print chain, so any failed boot attempt returns
				    // false whatever the server type.
				    return false;
			}
		}
		
		return true;
    }
    
    /**
     * Replaces the attempt at index 0..3 as given; out-of-range indexes print a message and return
     * false without changing anything.
     */
    public boolean setBootAttempt(BootAttempt BA, int index)
    {
    		String exLead = "Server.setBootAttempt:";
    	
		if ( (index < 0) || (index >= MAXBOOTATTEMPTS) )
		{
	    		System.out.println(exLead + " bad index");
	    		return false;
		}
		
		this.arrayBootAttempts[index] = BA;
		return true;
    }

    /**
     * Returns null only for an index outside 0..3.
     */
    public BootAttempt getBootAttempt(int index)
	{
	    String exLead = "Server.getBootAttempt:";
	
	    if ( (index < 0) || (index >= MAXBOOTATTEMPTS) )
		{
	    	System.out.println(exLead + " bad index");
	    	return null;
		}

	    return this.arrayBootAttempts[index];
	}

    public void setDesc(String desc)
	{
		this.desc = desc;
	}

    public String getDesc()
	{
		return this.desc;
	}

    public void setSerial(String Serial)
	{
		this.serial = Serial;
	}

    public String getSerial()
	{
		return this.serial;
	}

    public void setUUID(String UUID)
	{
		this.UUID = UUID;
	}

    public String getUUID()
	{
		return this.UUID;
	}

    public void setSlot(String Slot)
	{
	    this.slot = Slot;
	}

    public String getSlot()
	{
	    return this.slot;
	}

    public void setType(String Type)
	{
	    this.type = Type;
	}

    public String getType()
	{
	    return this.type;
	}

    public void setFRU(String FRU)
	{
	    this.FRU = FRU;
	}

    public String getFRU()
	{
	    return this.FRU;
	}

    public void setDownLoadVPD(boolean downLoadVPD)
	{
	    this.downLoadVPD = downLoadVPD;
	}

    public boolean getDownLoadVPD()
	{
	    return this.downLoadVPD;
	}

    public static int getMaxBootAttempts()
	{
	    return MAXBOOTATTEMPTS;
	}

    public static int getMaxParameterBlocks()
	{
	    return MAXPARAMETERBLOCKS;
	}

    /**
     * Returns the first index whose block's initiator ID equals ID, or -1; a null ID never matches
     * because String.equals(null) is false.
     */
    public int getParameterBlockIndexByInitiatorID(String ID)
	{
		for (int i = 0; i < MAXPARAMETERBLOCKS; ++i)
		{
	    	if (( (this.arrayParameterBlocks[i] != null) &&
				(this.arrayParameterBlocks[i].getInitiatorID() != null)) && 
				(this.arrayParameterBlocks[i].getInitiatorID().equals(ID)) )
				return i;
		}

		return -1;
	}

    /**
     * Returns null for an index outside 0..3 instead of throwing.
     */
    public ParameterBlock getParameterBlock(int index)
	{
		if ( (index < 0) || (index >= MAXPARAMETERBLOCKS) )
	    	return null;
	
		return this.arrayParameterBlocks[index];
	}

    public HeaderInitiatorBootInfo getHeaderInitiatorBootInfo()
	{
		return this.headerInitiatorBootInfo;
	}

    public CapabilitiesInfo getCapabilitiesInfo()
	{
		return this.capabilitiesInfo;
	}

    public void setCapabilitiesInfo(CapabilitiesInfo capabilitiesInfo)
	{
	    this.capabilitiesInfo = capabilitiesInfo;
	}

    /**
     * Rebuilds every parameter block and the header from the boot attempts, so any earlier block
     * contents are discarded first.
     */
    public boolean setVPDAreas(wizardDataBase wizard)
	{
		String exLead = "Server.setVPDAreas:";
        int currentEntry = 0;
	
		for (int i = 0; i < MAXPARAMETERBLOCKS; ++i)
		{
		    this.arrayParameterBlocks[i] = new ParameterBlock(this);
		}
		
		// Disabled or null boot attempts are skipped entirely and get no parameter block.
		for (int i = 0; i < getMaxBootAttempts(); ++i)
			if ( (this.arrayBootAttempts[i] != null) &&
				 (this.arrayBootAttempts[i].getEnabled()) )
			{
				// A DHCP attempt gets a brand-new initiator on each call, which is registered with
				// the wizard and linked to the attempt by its ID.
				if (this.arrayBootAttempts[i].getUseDHCP() )
			    {
					Initiator initiator = new Initiator(wizard, this);
					wizard.addInitiator(initiator);
					this.arrayBootAttempts[i].setInitiatorID(initiator.getID());
			    }
					
				// Attempts without an initiator ID are skipped; an ID that the wizard cannot
				// resolve aborts the whole method.
				String ID = this.arrayBootAttempts[i].getInitiatorID();
				if (ID != null)
				{
				    Initiator initiator = wizard.getInitiatorByID(ID);
				    if ( (this.arrayBootAttempts[i].getEnabled()) || 
					 (initiator != null) )
				    {
					if (initiator == null)
					{
					    if (serverType == 0)
						    System.out.println(exLead + 
							    " could not find initiator for boot attempt " +
							    i + " for blade in slot " +
							    this.slot);
					    else if (serverType == 1)
						    System.out.println(exLead + 
							    " could not find initiator for boot attempt " +
							    i + " + for standalone server");
						return false;
					}
					
					// An initiator already held by a block is not written twice, so two attempts
					// sharing one initiator share one block.
					if (getParameterBlockIndexByInitiatorID(initiator.getID()) 
					    < 0)
					{
					    // currentEntry hands out blocks in order 0, 1, 2...; with four boot
					    // attempts and four blocks it cannot pass index 3.
					    if ( ! this.arrayParameterBlocks[currentEntry++].setVPDData(wizard, initiator) )
					    {
			    					if (serverType == 0)
			    					    System.out.println(exLead + 
			    						       " error setting parameter block vpd data for blade in slot " +
			    						       this.slot);
			    					else if (serverType == 1)
			    					    System.out.println(exLead + 
			    						       " error setting parameter block vpd data for standalone server");
			
			    					return false;
					    }
					}
				    }
				}				
			}

		// The header is rebuilt last, after every parameter block has been filled.
		this.headerInitiatorBootInfo = new HeaderInitiatorBootInfo();
		if ( ! this.headerInitiatorBootInfo.setVPDData(wizard, this) )
		{
					if (serverType == 0)
					    System.out.println(exLead + 
							" error setting header initiator boot info vdp data for blade in slot " +
							this.slot);
					else if (serverType == 1)
					    System.out.println(exLead + 
							" error setting header initiator boot info vdp data for standalone server");
						return false;
		}

		return true;		
    }
    
    /**
     * Dumps capabilities info only when it holds bytes; the header and all four parameter blocks
     * are dumped unconditionally.
     */
    public void printVPDAreas()
    {
	        DumpByteArray dbA = new DumpByteArray();

			if ( (this.capabilitiesInfo != null) &&
			     (this.capabilitiesInfo.getVPDByteArray() != null) )
			{
				System.out.println();
				if (serverType == 0)
				    System.out.println("Capabilities Info for " + this.slot);
				else if (serverType == 1)
				    System.out.println("Capabilities Info for standalone server");
				System.out.println();

				dbA.doit(this.capabilitiesInfo.getVPDByteArray());
			}
			System.out.println();
			if (serverType == 0)
				System.out.println("Header/Initiator Boot Info for " + this.slot);
			else if (serverType == 1)
				System.out.println("Header/Initiator Boot Info for standalone server");
				
			System.out.println();
			dbA.doit(this.getHeaderInitiatorBootInfo().getVPDByteArray());

			System.out.println();			
			if (serverType == 0)
				System.out.println("Parameter Blocks for slot " + this.slot);
			else if (serverType == 1)
				System.out.println("Parameter Blocks for standalone server");
				
			System.out.println();			
			for (int i = 0; i < getMaxParameterBlocks(); ++i)
			{
				if (serverType == 0)
				    System.out.println("Block " + i + " Slot " + this.slot);
				else if (serverType == 1)
				    System.out.println("Block " + i);
				dbA.doit(this.getParameterBlock(i).getByteArray());
			}
    }

    /**
     * Unlike the other download paths, this one continues to the write after a failed lock, but
     * reports false unless both lock and write succeeded.
     */
    private boolean performDownloadCapabilitiesInfoToStandaloneServer(ServerScan scanObj)
	{
		String exLead = "Server.performDownloadCapabilitiesInfoToStandaloneServer:";
        int capInfoDev = 0x21;
        boolean lockAcquired = false;
	
		// Clears a lock left by an earlier session; a single retry follows a failed unlock and its
		// result is ignored.
		if ( ! sendLockCmdServer(scanObj, false) )
		    sendLockCmdServer(scanObj, false);

		int tries = 0;
		// Up to three lock attempts with a one-second pause after each failure; tries counts 0, 1,
		// 2 in the messages.
		while ((tries < 3) && (lockAcquired == false))
		{
		    if ( ! sendLockCmdServer(scanObj, true) )
		    {
				System.out.println(exLead + 
					   " Lock attempt " + tries + 
					   " Device Failed for VPD Write for Standalone Server");
	
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception exception)
				{
					System.err.println(exLead + " sleep failed " + exception.getMessage());
				}
		    }
		    else
		    {
				lockAcquired = true;
		    }
		    ++tries;
		}

		// the write is attempted even when the lock could not be acquired
		System.out.println("Downloading Capabilities Info for Standalone Server");
		boolean written = writeBufferServer(scanObj, (byte) capInfoDev, getCapabilitiesInfo().getVPDByteArray());

		System.out.println();
		System.out.println();

		sendLockCmdServer(scanObj, false);

		// Reports success only when the lock was acquired and the write succeeded.
		return lockAcquired && written;
	}

    /**
     * Returns false without writing when the lock cannot be taken; otherwise writes capabilities
     * info to device 0x21 through the slot pass-through and releases the lock.
     */
    private boolean performDownloadCapabilitiesInfoToBlade(ServerScan scanObj)
	{
		String exLead = "Server.performDownloadCapabilitiesInfoToBlade:";
        int capInfoDev = 0x21;
        boolean lockAcquired = false;
	
		if ( ! sendLockCmd(scanObj, false) )
		    sendLockCmd(scanObj, false);

		int tries = 0;
		while ((tries < 3) && (lockAcquired == false))
		{
		    if ( ! sendLockCmd(scanObj, true) )
		    {
				System.out.println(exLead + 
					   " Lock attempt " + tries + 
					   " Device Failed for VPD Write for Blade " +
					   slot);
	
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception exception)
				{
					System.err.println(exLead + " sleep failed " + exception.getMessage());
				}
		    }
		    else
		    {
				lockAcquired = true;
		    }
		    ++tries;
		}

		if (lockAcquired == false)
		    return false;

		System.out.println("Downloading Capabilities Info for slot " + slot);
		boolean written = writeBuffer(scanObj, (byte) capInfoDev, getCapabilitiesInfo().getVPDByteArray());

		System.out.println();
		System.out.println();

		sendLockCmd(scanObj, false);

		return written;
	}

    /**
     * Writes the header to device 0x22, then parameter blocks 0..3 to devices 0x23..0x26, stopping
     * at the first failed write; the lock is released either way once it was acquired.
     */
    private boolean performDownloadVPDToStandaloneServer(ServerScan scanObj)
	{
		String exLead = "Server.performDownloadVPDToStandaloneServer:";
        int headerDev = 0x22;
        int paramDev = 0x23;
        boolean lockAcquired = false;
	
		if ( ! sendLockCmdServer(scanObj, false) )
		    sendLockCmdServer(scanObj, false);

		int tries = 0;
		while ((tries < 3) && (lockAcquired == false))
		{
		    if ( ! sendLockCmdServer(scanObj, true) )
		    {
				System.out.println(exLead + 
					   " Lock attempt " + tries + 
					   " Device Failed for VPD Write for Standalone Server");
	
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception exception)
				{
					System.err.println(exLead + " sleep failed " + exception.getMessage());
				}
		    }
		    else
		    {
				lockAcquired = true;
		    }
		    ++tries;
		}

		if (lockAcquired == false)
		    return false;

		System.out.println("Downloading Header/Initiator Boot Info for Standalone Server");
		boolean headerWritten = writeBufferServer(scanObj, (byte) headerDev, getHeaderInitiatorBootInfo().getVPDByteArray());

		System.out.println();
		System.out.println();

		boolean success = headerWritten;
		int currentDevice = paramDev;
		int i = 0;
		// A failed header write skips every block; a failure at block 2 leaves blocks 0 and 1
		// written and 3 untouched.
		while ( success && (i < getMaxParameterBlocks()) )
		{
		    System.out.println("Downloading Parameter Block " + i + " for Standalone Server");
		    success = writeBufferServer(scanObj, (byte) currentDevice, getParameterBlock(i).getByteArray());

		    ++i;
		    ++currentDevice;
		}

		sendLockCmdServer(scanObj, false);

		return success;
	}

    /**
     * Same sequence as the standalone download, but each chunk goes through writeBuffer's slot
     * pass-through and the lock through sendLockCmd.
     */
    private boolean performDownloadVPDToBlade(ServerScan scanObj)
	{
		String exLead = "Server.performDownloadVPDToBlade:";
        int headerDev = 0x22;
        int paramDev = 0x23;
        boolean lockAcquired = false;
	
		if ( ! sendLockCmd(scanObj, false) )
		    sendLockCmd(scanObj, false);

		int tries = 0;
		while ((tries < 3) && (lockAcquired == false))
		{
		    if ( ! sendLockCmd(scanObj, true) )
		    {
				System.out.println(exLead + 
					   " Lock attempt " + tries + 
					   " Device Failed for VPD Write for Blade " +
					   slot);
	
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception exception)
				{
					System.err.println(exLead + " sleep failed " + exception.getMessage());
				}
		    }
		    else
		    {
				lockAcquired = true;
		    }
		    ++tries;
		}

		if (lockAcquired == false)
		    return false;

		System.out.println("Downloading Header/Initiator Boot Info for slot " + slot);
		boolean headerWritten = writeBuffer(scanObj, (byte) headerDev, getHeaderInitiatorBootInfo().getVPDByteArray());

		System.out.println();
		System.out.println();

		boolean success = headerWritten;
		int currentDevice = paramDev;
		int i = 0;
		while ( success && (i < getMaxParameterBlocks()) )
		{
		    System.out.println("Downloading Parameter Block " + i + " for slot " + slot);
		    success = writeBuffer(scanObj, (byte) currentDevice, getParameterBlock(i).getByteArray());

		    ++i;
		    ++currentDevice;
		}

		sendLockCmd(scanObj, false);

		return success;
	}
    
    /**
     * Builds and parses the byte frame that carries one IPMI request to, or its reply from, the
     * blade at a slot.
     */
    private class PassThruCmd
    {
        byte [] cmdBuffer; 
        
        // Wraps the command data behind an 18-byte pass-through header addressed to the slot
        public PassThruCmd(String slot, byte [] cmdData, byte dotCMDNum)
        {
			cmdBuffer = new byte[18 + cmdData.length];
			cmdBuffer[0] = 0;
			cmdBuffer[1] = 3;
			// Counts the data plus the 9 header bytes that follow byte 8; the cast limits it to
			// one byte.
			cmdBuffer[2] = (byte) (cmdData.length+9);
			cmdBuffer[3] = 0;
			cmdBuffer[4] = 0; // return code
			cmdBuffer[5] = 0;
			cmdBuffer[6] = 13;
			cmdBuffer[7] = 8;
			cmdBuffer[8] = 3;
			// The slot's characters in the platform charset, not its number, fill bytes 9 and 10;
			// "12" puts '1' and '2' there, and an empty slot makes slotBytes[0] throw.
			byte [] slotBytes = slot.getBytes();
			cmdBuffer[9] = slotBytes[0];
			if (slotBytes.length > 1)
			    cmdBuffer[10] = slotBytes[1];
			else
			    cmdBuffer[10] = 0;
			
			cmdBuffer[11] = 0;
			cmdBuffer[12] = 32;
			cmdBuffer[13] = 0;
			cmdBuffer[14] = 0;
			// The lock command 0x62 gets 0x3a here; the read (0x0a) and write (0x09) commands get
			// 0x2e.
			if (dotCMDNum == (byte)0x62)
			    cmdBuffer[15] = (byte)0x3a;
			else
			    cmdBuffer[15] = (byte)0x2e;
			
			cmdBuffer[16] = dotCMDNum;
			cmdBuffer[17] = (byte) cmdData.length;
			for (int i = 0; i < cmdData.length; ++i)
			{
			    cmdBuffer[18 + i] = cmdData[i];
			}
        }
        
        /**
         * Wraps a reply without copying, so the getters read the reply's own bytes at the same
         * offsets as an outgoing frame.
         */
        public PassThruCmd(byte [] responseBuffer)
        {
	        cmdBuffer = responseBuffer;
        }
        
        public byte getDotCmdStatus()
        {
           return cmdBuffer[4];
        }

        public byte getIPMICmdNum()
        {
           return cmdBuffer[16];
        }

        public int getTotalLength()
        {
           return cmdBuffer.length;
        }
        
        public byte getDataLength()
        {
           return cmdBuffer[17];
        }
        
        /**
         * Copies byte 17's count of data bytes from offset 18, stopping at the end of the frame:
         * with a count of 10 and 6 bytes present, the last 4 stay zero.
         */
        public byte [] getIPMICmd()
        {
           byte [] returnBytes = new byte[getDataLength()];
           for (int i = 0; i < returnBytes.length; ++i)
           {
           		if (i >= cmdBuffer.length - 18)
           		    break;
           		
           		returnBytes[i] = cmdBuffer[18 + i];
           }

           return returnBytes;
        }
        
        public byte [] getCmdBytes()
        {
           return cmdBuffer;
        }
    }

    /**
     * Writes buffer to the device in 24-byte chunks using direct IPMI requests; a 50-byte buffer
     * goes as 24, 24 and 2 bytes at offsets 0, 24 and 48.
     */
    private boolean writeBufferServer(ServerScan scanObj, byte device, byte[] buffer)
	{
	    String exLead = "Server.writeBufferServer:";
        DumpByteArray dbA = new DumpByteArray();
        short offset = 0;
        while (offset < buffer.length)
	    {
	        int length;
            if (buffer.length - offset < 24)
	        {
		        length = buffer.length - offset;
	        }
            else
	        {
		        length = 24;
	        }
		
            byte [] offsetBuffer = new byte[length];
            for (int i = 0; i < length; ++i)
	        {
		        offsetBuffer[i] = buffer[offset + i];
	        }

            // Each chunk names its own offset, so the device places it without depending on
            // earlier chunks.
            BCWriteIBMFormatVPDRequest bcWriteReq = new BCWriteIBMFormatVPDRequest(getBLADE_IANA(), 
					     device, offset, 
					     offsetBuffer, 
					     length);
            byte [] outBuffer = new byte[bcWriteReq.getDataLength()];
            bcWriteReq.fillInData(outBuffer, 0);

			if (printit)
			{
			    System.out.println("IPMI VPD Write Requests - IMM");
				dbA.doit(outBuffer);
				System.out.println();
			}

			// A null response or a non-zero completion code stops the write at once; earlier
			// chunks stay written.
			IPMIResponse resp = scanObj.sendBuffer(bcWriteReq);
			if (resp == null)
			{
			    System.out.println(exLead + " null response ");
			    return false;
			}            
			
			byte [] tmp = resp.getResponseData();
			if (printit)
			{
				System.out.println("IPMI Write Response - IMM");
				dbA.doit(tmp);
				System.out.println();
			}
			
			byte status;
			if ( (status = resp.getCompletionCode()) != 0)
			{
			    System.out.println(exLead + " unsuccessful IPMI response code: " + status);
			    return false;
			}
			offset += length;
		}

        return true;
	}

    /**
     * Same 24-byte chunking as writeBufferServer, but each request is wrapped in a pass-through
     * frame for the slot and sent as raw bytes.
     */
    private boolean writeBuffer(ServerScan scanObj, byte device, byte[] buffer)
	{
		String exLead = "Server.writeBuffer:";
        DumpByteArray dbA = new DumpByteArray();

        short offset = 0;
        while (offset < buffer.length)
	    {
            int length;
	        if (buffer.length - offset < 24)
            {
                length = buffer.length - offset;
            }
	        else
            {
                length = 24;
            }

            byte [] offsetBuffer = new byte[length];
            for (int i = 0; i < length; ++i)
	        {
		        offsetBuffer[i] = buffer[offset + i];
	        }
            BCWriteIBMFormatVPDRequest bcWriteReq = new BCWriteIBMFormatVPDRequest(getBLADE_IANA(), device, offset, offsetBuffer, length);
            byte [] outBuffer = new byte[bcWriteReq.getDataLength()];
            bcWriteReq.fillInData(outBuffer, 0);

            // The encoded write request becomes the frame's data with command number 0x09.
            PassThruCmd passThruCmd = new PassThruCmd(slot, outBuffer, (byte)0x9);
            byte [] tmpOutBuffer = new byte[passThruCmd.getTotalLength()];
			
			tmpOutBuffer = passThruCmd.getCmdBytes();
			if (printit)
			{
				System.out.println("IPMI VPD Write Requests: slot " + slot);
				dbA.doit(tmpOutBuffer);
				System.out.println();
			}

			byte [] resp = scanObj.sendBuffer(tmpOutBuffer);
			if (resp == null)
			{
			    System.out.println(exLead + " null response ");
			    return false;
			}
			
			// The reply is checked at two levels: the frame's status byte first, then the IPMI
			// completion code in the first byte of the embedded data.
			passThruCmd = new PassThruCmd(resp);
			byte status;
			if ( (status = passThruCmd.getDotCmdStatus()) != 0)
			{
			    System.out.println(exLead + " unsuccessful Dot CMD response code: " + status);
			    return false;
			}
			
			byte [] ipmiCmd = passThruCmd.getIPMICmd(); 
			if (printit)
			{
			    System.out.println("IPMI Write Response: slot " + slot);
				dbA.doit(ipmiCmd);
				System.out.println();
			}
			
			if ( (status = ipmiCmd[0]) != 0)
			{
			    System.out.println(exLead + " unsuccessful IPMI response code: " + status);
			    return false;
			}
			offset += length;
		}

        return true;
	}
	
    /**
     * Sends the lock (value 1) or unlock (value 0) request straight to the server and judges the
     * completion code with checkReturnCodeForLockCmd.
     */
    private boolean sendLockCmdServer(ServerScan scanObj, boolean lock)
	{
		String exLead = "Server.sendLockCmdServer:";
        DumpByteArray dbA = new DumpByteArray();

        int value;			
			
		if (lock)
		    value = 1;
		else
		    value = 0;
			
		VPDLockRequest vpdLockReqt = new VPDLockRequest(getBLADE_IANA(), (byte)value);
		byte [] outBuffer = new byte[vpdLockReqt.getDataLength()];
		vpdLockReqt.fillInData(outBuffer, 0);

		if (printit)
		{
		    System.out.println("IPMI VPD Lock Request - IMM");
			dbA.doit(outBuffer);
			System.out.println();
		}

		IPMIResponse resp = scanObj.sendBuffer(vpdLockReqt);
		if (resp == null)
		{
		    System.out.println(exLead + " null response ");
		    return false;
		}			
		
		byte [] tmp = resp.getResponseData();
		if (printit)
		{
		    System.out.println("IPMI Lock Response - IMM");
			dbA.doit(tmp);
			System.out.println();
		}
		
		// A C1 code also switches the IANA here, so a retry in the callers' lock loops goes out
		// with the new value.
		if ( ! checkReturnCodeForLockCmd(resp.getCompletionCode()) )
			return false;
	
		return true;
	}

    /**
     * Blade version of the lock: a zero-length write to device 0 carries the lock value in its
     * offset field, and only the first 4 encoded bytes go into a 0x62 pass-through frame.
     */
    private boolean sendLockCmd(ServerScan scanObj, boolean lock)
	{
		String exLead = "Server.sendLockCmd:";
        DumpByteArray dbA = new DumpByteArray();

        int value;			
			
		if (lock)
		    value = 1;
		else
		    value = 0;
			
        // One byte is allocated, but a length of 0 is passed, so no data byte is sent.
        byte [] nullData = new byte[1];
        BCWriteIBMFormatVPDRequest bcWriteReq = 
            new BCWriteIBMFormatVPDRequest(getBLADE_IANA(), (byte)0, (short)value, nullData, 0);
        byte [] outBuffer = new byte[bcWriteReq.getDataLength()];
        bcWriteReq.fillInData(outBuffer, 0);
        byte [] offsetOutBuffer = new byte[4];
        for (int i = 0; i < 4; ++i)
	    {
		    offsetOutBuffer[i] = outBuffer[i];
	    }

		PassThruCmd passThruCmd = new PassThruCmd(slot, offsetOutBuffer, (byte)0x62);
        byte [] tmpOutBuffer = new byte[passThruCmd.getTotalLength()];
		
		tmpOutBuffer = passThruCmd.getCmdBytes();
		if (printit)
		{
			System.out.println("IPMI VPD Lock Request: slot " + slot);
			dbA.doit(tmpOutBuffer);
			System.out.println();
		}

		byte [] resp = scanObj.sendBuffer(tmpOutBuffer);
		if (resp == null)
		{
		    System.out.println(exLead + " null response ");
		    return false;
		}
		
		passThruCmd = new PassThruCmd(resp);
		// Both the frame status and the embedded IPMI code pass through checkReturnCodeForLockCmd,
		// so either level can trigger the IANA switch.
		if ( ! checkReturnCodeForLockCmd(passThruCmd.getDotCmdStatus()) )
			return false;
			
		byte [] ipmiCmd = passThruCmd.getIPMICmd(); 
		if (printit)
		{
		    System.out.println("IPMI Lock Response: slot " + slot);
			dbA.doit(ipmiCmd);
			System.out.println();
		}
		
		if ( ! checkReturnCodeForLockCmd(ipmiCmd[0]) )
			return false;

		return true;
	}
	
    /**
     * Treats 0x00 and 0xD5 as success, 0xD5 meaning the device is already in the requested state;
     * every other code returns false.
     */
    private boolean checkReturnCodeForLockCmd(byte code)
	{
		boolean returnValue = true;
		
		switch (code)
		{
        // Switches the IANA to 0x02 for every later request and still reports failure so the
        // caller retries; a set "IANA" property overrides this again on the next getBLADE_IANA
        // call.
        case (byte)0xC1:	
            if (printit)
                System.out.println("Server.sendLockCmd: Dot CMD response code: C1 :>> will try as HS20 IANA");
            setBLADE_IANA(0x02);
            returnValue = false;
        break;
        case (byte)0x00:	
            if (printit)
		       System.out.println("Server.sendLockCmd: Successful lock CMD : " + code);
        break;
		case (byte)0xD5:
			if (printit)
                System.out.println("Server.sendLockCmd: Dot CMD response code: D5 :>> Already in requested lock state");
        break;
        default:	
            System.out.println("Server.sendLockCmd: Dot CMD response code: " + code + 
                               ":>> Unknown or Unsupported CMD ");
            returnValue = false;
        break;
		}		
		
		if (printit)
		    System.out.println();

		return returnValue;		
	}
		
    /**
     * Returns 0 on success, 1 when a capabilities read or its length header fails, and 3 when the
     * lock cannot be taken; the lock is released on every path after it was acquired.
     */
    private int performUploadCapabilitiesInfoFromStandaloneServer(ServerScan scanObj)
	{
		String exLead = "Server.performUploadCapabilitiesInfoFromStandaloneServer:";
        int capInfoDev = 0x21;
        int currentDevice = capInfoDev;
        boolean lockAcquired = false;
	
		if ( ! sendLockCmdServer(scanObj, false) )
		    sendLockCmdServer(scanObj, false);

		int tries = 0;
		while ((tries < 3) && (lockAcquired == false))
		{
		    if ( ! sendLockCmdServer(scanObj, true) )
		    {
			System.out.println(exLead + 
					   " Lock attempt " +
			                   tries + 
					   " Device Failed for VPD read" +
					   " from Standalone Server");

			try
			{
			    Thread.sleep(1000);
			}
			catch (Exception exception)
			{
			    System.err.println(exLead + " sleep failed " + exception.getMessage());
			}
		    }
		    else
		    {
				lockAcquired = true;
		    }
		    ++tries;
		}
				
		if (lockAcquired == false)
		    return 3;
		    
		// The first read fetches only the header, whose first byte picks the length format.
		byte [] portion = readBufferServer(scanObj, (byte) currentDevice, CapabilitiesInfo.getCapabilitiesInfoHeaderLen());
		int buffLen = 0; 
		if (portion == null)
		{
		    System.out.println(exLead + " unsuccessful read of capabilities info");
		    sendLockCmdServer(scanObj, false);
		    return 1;
		}
			    
		// Format 1 holds the length in byte 1: {1, 0x80} gives 128; format 2 holds it
		// little-endian in bytes 1 and 2: {2, 0x10, 0x01} gives 0x0110 = 272.
		if (portion[0] == 1)
		{
		    buffLen = portion[1] & 0xFF;
		}
		else if (portion[0] == 2)
		{
		    buffLen = portion[2];
	    	buffLen <<= 8;
	        buffLen += (portion[1] & 0xFF);
		}
		else
		{
		    System.out.println(exLead + " unsuccessful read of capabilities info");
		    sendLockCmdServer(scanObj, false);
		    return 1;
		}

		System.out.println("Reading iSCSI Capabilities Info for Standalone Server");
		
		// The second read starts again at offset 0, so the stored array includes the length
		// header.
		portion = readBufferServer(scanObj, (byte) currentDevice, buffLen);
		if (portion == null)
		{
		    System.out.println(exLead + " unsuccessful read of capabilities info");
		    sendLockCmdServer(scanObj, false);
		    return 1;
		}
		getCapabilitiesInfo().setVPDByteArray(portion);
		
		// Keeps NVS_VERSION in step with the device; a null or empty version maps to "1".
		setNVS_VERSION(getCapabilitiesInfo().getISCSI_NVS_Version());
		
		System.out.println();
		System.out.println();

		sendLockCmdServer(scanObj, false);

		return 0;
	}

    /**
     * Same read sequence and return codes as the standalone upload, routed through readBuffer and
     * sendLockCmd for the blade's slot.
     */
    private int performUploadCapabilitiesInfoFromBlade(ServerScan scanObj)
	{
		String exLead = "Server.performUploadCapabilitiesInfoFromBlade:";
		int capInfoDev = 0x21;
        int currentDevice = capInfoDev;
        boolean lockAcquired = false;
	
		if ( ! sendLockCmd(scanObj, false) )
		    sendLockCmd(scanObj, false);

		int tries = 0;
		while ((tries < 3) && (lockAcquired == false))
		{
		    if ( ! sendLockCmd(scanObj, true) )
		    {
			System.out.println(exLead + 
					   " Lock attempt " +
			                   tries + 
					   " Device Failed for VPD read" +
					   " from Blade " +
					   slot);

			try
			{
			    Thread.sleep(1000);
			}
			catch (Exception exception)
			{
			    System.err.println(exLead + " sleep failed " + exception.getMessage());
			}
		    }
		    else
		    {
				lockAcquired = true;
		    }
		    ++tries;
		}
				
		if (lockAcquired == false)
		    return 3;
		    
		byte [] portion = readBuffer(scanObj, (byte) currentDevice, CapabilitiesInfo.getCapabilitiesInfoHeaderLen());
		int buffLen = 0; 
		if (portion == null)
		{
		    System.out.println(exLead + " unsuccessful read of capabilities info");
		    sendLockCmd(scanObj, false);
		    return 1;
		}
			    
		if (portion[0] == 1)
		{
		    buffLen = portion[1] & 0xFF;
		}
		else if (portion[0] == 2)
		{
		    buffLen = portion[2];
	    	buffLen <<= 8;
	        buffLen += (portion[1] & 0xFF);
		}
		else
		{
		    System.out.println(exLead + " unsuccessful read of capabilities info");
		    sendLockCmd(scanObj, false);
		    return 1;
		}

		System.out.println("Reading iSCSI Capabilities Info for slot " + slot);
		
		portion = readBuffer(scanObj, (byte) currentDevice, buffLen);
		if (portion == null)
		{
		    System.out.println(exLead + " unsuccessful read of capabilities info");
		    sendLockCmd(scanObj, false);
		    return 1;
		}
		getCapabilitiesInfo().setVPDByteArray(portion);
		
		setNVS_VERSION(getCapabilitiesInfo().getISCSI_NVS_Version());
		
		System.out.println();
		System.out.println();

		sendLockCmd(scanObj, false);

		return 0;
	}

    /**
     * Upload dispatcher; an unknown serverType returns 0, the same code as success.
     */
    public int performUploadVPDFromServer(ServerScan scanObj)
	{
		if (serverType == 1)
		    return performUploadVPDFromStandaloneServer(scanObj);
		else if (serverType == 0)    
		    return performUploadVPDFromBlade(scanObj);
		else
		    return 0;
	}

    /**
     * Download dispatcher; an unknown serverType returns true with nothing written.
     */
    public boolean performDownloadVPDToServer(ServerScan scanObj)
	{
		if (serverType == 1)
		    return performDownloadVPDToStandaloneServer(scanObj);
		else if (serverType == 0)    
		    return performDownloadVPDToBlade(scanObj);
		else
		    return true;
	}

    /**
     * An unknown serverType returns 0 and leaves capabilities info unchanged.
     */
    public int performUploadCapabilitiesInfoFromServer(ServerScan scanObj)
	{
		if (serverType == 1)
		    return performUploadCapabilitiesInfoFromStandaloneServer(scanObj);
		else if (serverType == 0)    
		    return performUploadCapabilitiesInfoFromBlade(scanObj);
		else
		    return 0;
	}

    public boolean performDownloadCapabilitiesInfoToServer(ServerScan scanObj)
	{
		if (serverType == 1)
		    return performDownloadCapabilitiesInfoToStandaloneServer(scanObj);
		else if (serverType == 0)    
		    return performDownloadCapabilitiesInfoToBlade(scanObj);
		else
		    return true;
	}

    /**
     * Returns 0 on success, 3 when the lock fails, 2 for a failed header read or a bad header
     * checksum, and 4 for a failed parameter-block read.
     */
    private int performUploadVPDFromStandaloneServer(ServerScan scanObj)
	{
		String exLead = "Server.performUploadVPDFromStandaloneServer:";
        int headerDev = 0x22;
        int currentDevice = headerDev;
        boolean lockAcquired = false;
	
		if ( ! sendLockCmdServer(scanObj, false) )
		    sendLockCmdServer(scanObj, false);

		int tries = 0;
		while ((tries < 3) && (lockAcquired == false))
		{
		    if ( ! sendLockCmdServer(scanObj, true) )
		    {
				System.out.println(exLead + 
					   " Lock attempt " + tries + 
					   " Device Failed for VPD read from Standalone Server");
	
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception exception)
				{
					System.err.println(exLead + " sleep failed " + exception.getMessage());
				}
		    }
		    else
		    {
				lockAcquired = true;
		    }
		    ++tries;
		}
		
		if (lockAcquired == false)
		    return 3;
	
		System.out.println("Reading Header/Initiator Boot Info for Standalone Server");
		
		// The header is stored before its checksum is checked, so a bad checksum still leaves the
		// bad bytes in place.
		byte [] portion = readBufferServer(scanObj, (byte) currentDevice, HeaderInitiatorBootInfo.getHeaderInitiatorBootInfoLen());
		if (portion == null)
		{
		    System.out.println(exLead + " unsuccessful read of header/initiator info");
	   		sendLockCmdServer(scanObj, false);
		    return 2;
		}
			    
		getHeaderInitiatorBootInfo().setVPDByteArray(portion);

		if ( ! getHeaderInitiatorBootInfo().validCheckSumVPDByteArray() )
		{
		    System.out.println(exLead + " invalid header checksum");
		    sendLockCmdServer(scanObj, false);
		    return 2;
		}
	
		// Parameter blocks start at the device after the header, 0x23.
		++currentDevice;
		
		System.out.println();
		System.out.println();
		
		int i = 0;
		while ( (i < getMaxParameterBlocks()) )
		{
		    System.out.println("Reading Parameter Block " + i + 
				       " for Standalone Server in device:" + 
				       currentDevice);
		    // A failure at block i leaves blocks before it already replaced and the rest
		    // unchanged.
		    portion = readBufferServer(scanObj, (byte) currentDevice, ParameterBlock.getParameterBlockLen());
		    if (portion == null)
		    {
				System.out.println(exLead + " unsuccessful read of parm area " + currentDevice);
				sendLockCmdServer(scanObj, false);
				return 4;
		    }
				
		    getParameterBlock(i).setByteArray(portion);
		    
		    ++i;
		    ++currentDevice;
		}

		System.out.println("Server.performUploadVPDFromStanaloneServer: iSCSI Configuration read from Standalone Server");
				
		// The freshly read areas are always dumped before the lock is released.
		printVPDAreas();

		sendLockCmdServer(scanObj, false);
				
		return 0;
	}

    /**
     * Blade version of the header and parameter-block upload, with the same return codes, routed
     * through readBuffer and sendLockCmd.
     */
    private int performUploadVPDFromBlade(ServerScan scanObj)
	{
		String exLead = "Server.performUploadVPDFromBlade:";
        int headerDev = 0x22;
        int currentDevice = headerDev;
        boolean lockAcquired = false;
	
		if ( ! sendLockCmd(scanObj, false) )
		    sendLockCmd(scanObj, false);

		int tries = 0;
		while ((tries < 3) && (lockAcquired == false))
		{
		    if ( ! sendLockCmd(scanObj, true) )
		    {
			System.out.println(exLead + 
					   " Lock attempt " + tries + 
					   " Device Failed for VPD read" +
					   " from Blade " +
					   slot);

			try
			{
			    Thread.sleep(1000);
			}
			catch (Exception exception)
			{
			    System.err.println(exLead + " sleep failed " + exception.getMessage());
			}
		    }
		    else
		    {
				lockAcquired = true;
		    }
		    ++tries;
		}
		
		if (lockAcquired == false)
		    return 3;
			
		System.out.println("Reading Header/Initiator Boot Info for slot " + slot);
		
		byte [] portion = readBuffer(scanObj, (byte) currentDevice, HeaderInitiatorBootInfo.getHeaderInitiatorBootInfoLen());
		if (portion == null)
		{
		    System.out.println(exLead + " unsuccessful read of header/initiator info");
	   		sendLockCmd(scanObj, false);
		    return 2;
		}
			    
		getHeaderInitiatorBootInfo().setVPDByteArray(portion);

		if ( ! getHeaderInitiatorBootInfo().validCheckSumVPDByteArray() )
		{
		    System.out.println(exLead + " invalid header checksum");
		    sendLockCmd(scanObj, false);
		    return 2;
		}
	
		++currentDevice;
		
		System.out.println();
		System.out.println();
		
		int i = 0;
		while ( (i < getMaxParameterBlocks()) )
		{
		    System.out.println("Reading Parameter Block " + i + " for slot " +
				       slot + " device:" + currentDevice);
		    portion = readBuffer(scanObj, (byte) currentDevice, ParameterBlock.getParameterBlockLen());
		    if (portion == null)
		    {
				System.out.println(exLead + " unsuccessful read of parm area " + currentDevice);
				sendLockCmd(scanObj, false);
				return 4;
		    }
				
		    getParameterBlock(i).setByteArray(portion);
		    
		    ++i;
		    ++currentDevice;
		}

		System.out.println(exLead + " iSCSI Configuration read from blade " + slot);
				
		printVPDAreas();

		sendLockCmd(scanObj, false);
				
		return 0;
	}

    /**
     * Rebuilds the wizard's initiators and targets from the VPD bytes; the wizard is cleared
     * first, so even the early returns hand back an emptied wizard.
     */
    public wizardDataBase getVPDAreas(wizardDataBase wizard)
	{
		String exLead = "Server.getVPDAreas:";
		wizardDataBase original = wizard;
	
		wizard.removeAllTargets();
		wizard.removeAllInitiators();
	
		// A bad header checksum leaves the wizard empty without reading any parameter block.
		if ( ! getHeaderInitiatorBootInfo().validCheckSumVPDByteArray() )
		{
		    System.out.println(exLead + " invalid header checksum");
		    return wizard;
		}
	
		for (int i = 0; i < MAXPARAMETERBLOCKS; ++i)
		{
		    // Each block may return a different wizard object, which the next block then receives.
		    wizard = 
			this.arrayParameterBlocks[i].getVPDData(wizard);
		    if (wizard == null)
			{
				System.out.println(exLead + " error getting parameter block vpd data for block" + i);
				// original is the same object that was cleared above, so the caller gets the
				// emptied wizard, possibly with entries from earlier blocks.
				return original;
		    }
		}

		// The header is applied last, once every parameter block has been turned into wizard data.
		getHeaderInitiatorBootInfo().getVPDData(wizard, this.arrayParameterBlocks, this);

		return wizard;
	}

    /**
     * Reads length bytes from the device in 28-byte chunks using direct IPMI requests; 70 bytes
     * are read as 28, 28 and 14 at offsets 0, 28 and 56.
     */
    private byte [] readBufferServer(ServerScan scanObj, byte device, int length)
	{
		String exLead = "Server.readBufferServer:";
        DumpByteArray dbA = new DumpByteArray();

        byte [] buffer = new byte[length];
		short offset = 0;
		while ( offset < buffer.length )
        {
	        byte portionLen;
            // The chunk length is a byte, so each request asks for at most 28 bytes.
            if (buffer.length - offset < 28)
            {
		        portionLen = (byte) (buffer.length - offset);
	        }
            else
            {
		        portionLen = 28;
	        }
		
	        byte [] portionBuffer = new byte[portionLen];
					
			BCReadIBMFormatVPDRequest bcReadReq = 
			    new BCReadIBMFormatVPDRequest(getBLADE_IANA(), device, offset, 
										  portionLen);

			byte [] outBuffer = new byte[bcReadReq.getDataLength()];
			bcReadReq.fillInData(outBuffer, 0);

			if (printit)
            {
	            System.out.println("IPMI VPD Read Requests - IMM");
				dbA.doit(outBuffer);
				System.out.println();
			}

			IPMIResponse resp = scanObj.sendBuffer(bcReadReq);
			if (resp == null)
            {
			    System.out.println("Server.readBuffer: null response ");
			    return null;
			}
			
			byte [] tmp = null;
			
			try
            {
			    // A response that cannot be parsed ends the read with null.
			    tmp = BCReadIBMFormatVPDResponse.getInstance(resp).getVPD();
			}
			catch (Exception exception)
            {
			    System.err.println("Failed reading Capabilities Info from the standalone server");
			    return null;
			}
			
			if (printit)
            {
	            System.out.println("IPMI Response Buffer - IMM");
				dbA.doit(tmp);
				System.out.println();
			}
			
	        byte status;
			// The completion code is checked only after the data is extracted; any non-zero code
			// discards the whole read.
			if ( (status = resp.getCompletionCode()) != 0)
			{
			    System.out.println(exLead + " unsuccessful IPMI response code: " + status);
			    return null;
			}

            // Copies exactly portionLen bytes from the extracted data into place at offset.
            for (int i = 0; i < portionLen; ++i)
            {
                buffer[offset + i] = tmp[i];
            }

            offset += portionLen;
	    }

        return buffer;
	}

    /**
     * Same 28-byte chunking as readBufferServer, but each request goes in a 0x0a pass-through
     * frame for the slot.
     */
    private byte [] readBuffer(ServerScan scanObj, byte device, int length)
	{
		String exLead = "Server.readBuffer:";
        DumpByteArray dbA = new DumpByteArray();

        byte [] buffer = new byte[length];
		short offset = 0;
		while ( offset < buffer.length )
        {
	        byte portionLen;
            if (buffer.length - offset < 28)
            {
		        portionLen = (byte) (buffer.length - offset);
	        }
            else
            {
		        portionLen = 28;
	        }
		
	        byte [] portionBuffer = new byte[portionLen];
					
			BCReadIBMFormatVPDRequest bcReadReq = 
			    new BCReadIBMFormatVPDRequest(getBLADE_IANA(), device, offset, 
										  portionLen);

			byte [] outBuffer = new byte[bcReadReq.getDataLength()];
			bcReadReq.fillInData(outBuffer, 0);

            PassThruCmd passThruCmd = new PassThruCmd(slot, outBuffer, (byte)0xa);

            byte [] tmpOutBuffer = new byte[passThruCmd.getTotalLength()];
			
			tmpOutBuffer = passThruCmd.getCmdBytes();
			if (printit)
            {
	            System.out.println("IPMI VPD Read Requests: slot " + slot);
				dbA.doit(tmpOutBuffer);
				System.out.println();
			}

			byte [] resp = scanObj.sendBuffer(tmpOutBuffer);
			if (resp == null)
            {
			    System.out.println(exLead + " null response ");
			    return null;
			}
			
			passThruCmd = new PassThruCmd(resp);
	        byte status;
			if ( (status = passThruCmd.getDotCmdStatus()) != 0)
			{
			    System.out.println(exLead + " unsuccessful Dot CMD response code: " + status);
			    return null;
			}
			
			// The embedded reply holds the completion code at byte 0 and the requested data from
			// byte 4.
			byte [] ipmiCmd = passThruCmd.getIPMICmd(); 
			if (printit)
            {
	            System.out.println("IPMI Response Buffer: slot " + slot);
				dbA.doit(ipmiCmd);
				System.out.println();
			}
			
			if ( (status = ipmiCmd[0]) != 0)
			{
			    System.out.println(exLead + " unsuccessful IPMI response code: " + status);
			    return null;
			}

            for (int i = 0; i < portionLen; ++i)
            {
                // Skips the 4 leading bytes of the embedded reply; the completion code is byte 0
                // of these.
                buffer[offset + i] = ipmiCmd[4 + i];
            }

            offset += portionLen;
	    }

        return buffer;
	}

	/**
	 * True only when NVS_VERSION is exactly "1".
	 */
	public boolean isV1InXml() 
	{
		return (NVS_VERSION.equals("1")) ? true : false;
	}

	public String getNVS_VERSION() {
		return NVS_VERSION;
	}

	/**
	 * Null or empty input is stored as "1", so NVS_VERSION is never null or empty.
	 */
	public void setNVS_VERSION(String s) { 
		if ( (s == null) || (s.equals("")) )
		    s = "1";
		NVS_VERSION = s;
	}

	/**
	 * Reads the version from capabilities info directly rather than NVS_VERSION; a null version
	 * counts as not version 1.
	 */
	public boolean isBladeNVS_V1() {
		String bladeVer = getCapabilitiesInfo().getISCSI_NVS_Version();
		return (bladeVer != null) ? bladeVer.equals("1") : false;
	}
	
	/**
	 * Always uses the "Slot" label, even for a standalone server whose slot is usually empty.
	 */
	public String toString()
	{
	    return "Slot " + this.getSlot() + ": " + this.getDesc();
	}

	/**
	 * Each call rereads the "IANA" system property as hex and, when set, stores it in BLADE_IANA;
	 * a value that fails to parse with a RuntimeException leaves the previous IANA in place.
	 */
	protected final int getBLADE_IANA()
	{
		try
		{
			String s = System.getProperty("IANA");
			if (s != null)
			    setBLADE_IANA(Convert.hexString2Int(s));
		}
		catch (RuntimeException e)
		{
			/* don't care */
		}
		
	    return this.BLADE_IANA;
	}
	
    protected final void setBLADE_IANA(int iana)
	{
		this.BLADE_IANA = iana;
	}

	/**
	 * Changes the transfer route for all later calls; the description given at construction is not
	 * updated.
	 */
	public void setServerType(int serverType)
	{
	    this.serverType = serverType;
	}

	/**
	 * Resets only the identity strings and NVS_VERSION; boot attempts, parameter blocks, header,
	 * capabilities info, IANA and serverType stay as they are.
	 */
	public void setDefaultValue()
	{
		desc = "";
		serial = "";
		UUID = "";
		slot = "";
		type = "";
		FRU = "";
		NVS_VERSION = "2";
	}
}
