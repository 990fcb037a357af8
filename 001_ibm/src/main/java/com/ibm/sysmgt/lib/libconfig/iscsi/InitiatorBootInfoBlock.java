package com.ibm.sysmgt.lib.libconfig.iscsi;

import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

/**
 * Represents an iSCSI initiator boot information table (BIT)
 * 
 */
public class InitiatorBootInfoBlock
{
    /**
     * Must equal 2 header bytes plus four boot initiator blocks. The copy loop in createVPDBlock
     * writes 2 + 4 × BootInitiatorBlock.getBootInitiatorBlockSize() bytes, so 22 fits only a block
     * size of at most 5 (2 + 4 × 5 = 22). A larger block makes System.arraycopy throw
     * IndexOutOfBoundsException.
     */
    private static int INITIATOR_BOOT_INFO_BLOCK_SIZE =22;

    // byte pos in this block - offset for arrayVPDBytes arrays
    private static int OFFSET_VERSION           = 0;
    private static byte VERSION_1              = 0x01;
    private static int OFFSET_CHECKSUM          = 1;
    private static int OFFSET_BOOT_INITIATORS   = 2;
    /**
     * Also the length of bootInitiators. Attempts 1 to 4 map to indexes 0 to 3.
     */
    private static int MAX_NUM_BOOT_INITIATORS = 4;
   
    private byte[]                arrayVPDBytes;
    private BootInitiatorBlock[]  bootInitiators;

    public static int getInitiatorBootInfoBlockSize() {
        return INITIATOR_BOOT_INFO_BLOCK_SIZE;
    }

  
    /**
     * Creates the VPD block using data from the blade object
     * 
     * @param blade
     *            Blade object containing initiator boot info
     */
    public boolean createVPDBlock(Blade blade) {
        // With no capabilities object, every stored attempt uses the index method and is
        // identified by port number.
        return createVPDBlock(blade, null);
    }

    /**
     * Creates the VPD block using data from the blade object
     * 
     * @param blade
     *            Blade object containing initiator boot info
     * @param capabilitiesInfo
     *            capability object for finding slot/device/function            
     */
    public boolean createVPDBlock(Blade blade, CapabilitiesInfo capabilitiesInfo) {
	String              logPrefix = "InitiatorBootInfoBlock.createVPDBlock() ";
	int                 idMethod = BootInitiatorBlock.ID_METHOD_INDEX; 
        
	// An unknown capability version returns false before any field is touched, so a previously
	// built block and initiator list stay as they were.
	if (capabilitiesInfo!=null) {
	    if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_1) {
		idMethod = BootInitiatorBlock.ID_METHOD_INDEX; 
	    } else if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2) {
		idMethod = BootInitiatorBlock.ID_METHOD_SLOT_PFA; 
	    } else {
		ASMLog.error.println("unsupport capability version : "+capabilitiesInfo.getVersion());
		return false;
	    }
	} 

        // A fresh array is made on every call, so an array returned earlier by getVPDBlock is not
        // altered by rebuilding.
        arrayVPDBytes        = new byte[getInitiatorBootInfoBlockSize()];
        arrayVPDBytes[OFFSET_VERSION]  = VERSION_1;
        arrayVPDBytes[OFFSET_CHECKSUM] = 0;
        // The following flag is for skip storing the attempt.
	boolean bSkipAttempt = false;
        // Create each boot initiator block. This includes creating the
        // parameter block for each boot initiator
	Initiator tempInitiator     = null;
	String    tempPortNumberStr = null;
	int       tempPortNumber    = -1;

        bootInitiators = new BootInitiatorBlock[MAX_NUM_BOOT_INITIATORS];

	// Attempt 1
	// Reset the flag for skip storing the attempt.
	bSkipAttempt = false;
        // Every attempt gets a block even when it is skipped, so all four slots are always
        // written. A skipped attempt stays disabled with its default contents.
        bootInitiators[0] = new BootInitiatorBlock(arrayVPDBytes[OFFSET_VERSION]);
        // initialize as disabled. Will be enabled later if we have an attempt1 initiator
        bootInitiators[0].setEnabled(false);
	// Get the attempt1 initiator.
        tempInitiator = blade.getAttempt1Initiator();
        if (tempInitiator == null) {
            ASMLog.info.println("no attempt 1 initiator");
	    bSkipAttempt = true;
        } else {
	    // Get the attempt1 port number String.
            tempPortNumberStr = blade.getAttempt1PortNumber();

	    // Covert tempPortNumberStr into an "int"
	    // tempPortNumber is "-1" if the attempt1 port number String is not a number.
            tempPortNumber = -1;
            try {
                // new Integer throws NumberFormatException for a null string as well as a
                // non-numeric one, so a missing port number also skips the attempt. Negative
                // values parse and are not rejected here.
                tempPortNumber = (new Integer(tempPortNumberStr)).intValue();
	            } catch (NumberFormatException nfx) {
	                ASMLog.error.println("invalid port number for attempt 1: "+ tempPortNumberStr);
		   	bSkipAttempt = true;
	            }
        }

	byte[] slotpfa=new byte[0];
	// The lookup runs only for a version 2 capabilities object. Any result other than exactly
	// three bytes (slot, bus, device/function) skips the attempt. tempPortNumber may still be -1
	// here after a failed parse, but the attempt is already skipped in that case.
	if (capabilitiesInfo!=null && capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2 && tempInitiator!=null) {
	    slotpfa = findSlotPFA(capabilitiesInfo,tempPortNumber,tempInitiator.isHwInitiator());
            if ((slotpfa == null) || (slotpfa != null && slotpfa.length!=3)) {
            	bSkipAttempt = true;
		ASMLog.error.println(logPrefix + " invalid slot pfa :"+StringHelper.fromByteArray(slotpfa));
            }
        }

	if (!bSkipAttempt) {

	    // Store the attempt in the list of iSCSI initiator boot information (BIT).
            bootInitiators[0].setIdMethod(idMethod);
            if (capabilitiesInfo!=null) {
                if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_1) {
		    bootInitiators[0].setPortNum(tempPortNumber);
		}
                else if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2) {
		    // slotpfa[0] is the PCI slot. The PFA is the bus byte followed by the device/function
		    // byte.
		    bootInitiators[0].setSlotNumber(slotpfa[0]);
		    bootInitiators[0].setPFA(new byte[] {slotpfa[1], slotpfa[2]});
		}
            } else {
                bootInitiators[0].setPortNum(tempPortNumber);
            }
        bootInitiators[0].setUsesParmBlocks(true);
        // The parameter block index equals the attempt index, so attempt 1 uses parameter block 0
        // and attempt 4 uses block 3.
        bootInitiators[0].setParameterBlockUsage(new int[] {0});
	    // tempInitiator cannot be null here, since a null initiator sets bSkipAttempt.
	    if (tempInitiator.isHwInitiator()) {
		bootInitiators[0].setBootDeviceType(BootInitiatorBlock.DEVICE_TYPE_ISCSI_HW_INIT);
	    } else {
            bootInitiators[0].setBootDeviceType(BootInitiatorBlock.DEVICE_TYPE_ISCSI_SW_INIT);
	    }
            // Enabled only when the initiator exists, its port parses, any slot/PFA lookup
            // succeeds, and the blade reports the attempt as enabled.
            if (blade.isAttempt1Enabled()) {
                bootInitiators[0].setEnabled(true);
		ASMLog.verbose.println("attempt 1 is enabled");
            } else {
		ASMLog.verbose.println("attempt 1 is disabled");
            }
        } 

	// Attempt 2
	// Reset the flag for skip storing the attempt.
        bSkipAttempt = false;
        bootInitiators[1] = new BootInitiatorBlock(arrayVPDBytes[OFFSET_VERSION]);
        // initialize as disabled. Will be enabled later if we have an attempt2 initiator
        bootInitiators[1].setEnabled(false);
        
	// Get the attempt2 iSCSI initiator.
        tempInitiator = blade.getAttempt2Initiator();
	if (tempInitiator == null) {
	    ASMLog.info.println("no attempt 2 initiator");
	    bSkipAttempt = true;
	} else {
	    // Get the attempt2 port number String.
            tempPortNumberStr = blade.getAttempt2PortNumber();

	    // Covert tempPortNumberStr into an "int"
	    // tempPortNumber is "-1" if the attempt2 port number String is not a number.
	    tempPortNumber = -1;
	    try {
		tempPortNumber = (new Integer(tempPortNumberStr)).intValue();
	    } catch (NumberFormatException nfx) {
	        ASMLog.error.println("invalid port number for attempt 2: "+ tempPortNumberStr);
		bSkipAttempt = true;
	    }
	}

	slotpfa=new byte[0];
	if (capabilitiesInfo!=null && capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2 && tempInitiator!=null) {
	    slotpfa = findSlotPFA(capabilitiesInfo,tempPortNumber,tempInitiator.isHwInitiator());
            if ((slotpfa == null) || (slotpfa != null && slotpfa.length!=3)) {
            	bSkipAttempt = true;
		ASMLog.error.println(logPrefix + " invalid slot pfa :"+StringHelper.fromByteArray(slotpfa));
            }
        }

	if (!bSkipAttempt) {

	    // Store the attempt in the list of iSCSI initiator boot information (BIT).
            bootInitiators[1].setIdMethod(idMethod);
            if (capabilitiesInfo!=null) {
                if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_1) {
		    bootInitiators[1].setPortNum(tempPortNumber);
                }
                else if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2) {
		    bootInitiators[1].setSlotNumber(slotpfa[0]);
		    bootInitiators[1].setPFA(new byte[] {slotpfa[1], slotpfa[2]});
		}
            } else {
                bootInitiators[1].setPortNum(tempPortNumber);
            }
	    bootInitiators[1].setUsesParmBlocks(true);
	    bootInitiators[1].setParameterBlockUsage(new int[] {1});
	    if (tempInitiator.isHwInitiator()) {
		bootInitiators[1].setBootDeviceType(BootInitiatorBlock.DEVICE_TYPE_ISCSI_HW_INIT);
	    } else {
		bootInitiators[1].setBootDeviceType(BootInitiatorBlock.DEVICE_TYPE_ISCSI_SW_INIT);
	    }
	    if (blade.isAttempt2Enabled()) {
                bootInitiators[1].setEnabled(true);
		ASMLog.verbose.println("attempt 2 is enabled");
	    } else {
		ASMLog.verbose.println("attempt 2 is disabled");
	    }
	}
            

	// Attempt 3
	// Reset the flag for skip storing the attempt.
        bSkipAttempt = false;
        bootInitiators[2] = new BootInitiatorBlock(arrayVPDBytes[OFFSET_VERSION]);
        // initialize as disabled. Will be enabled later if we have an attempt3 initiator
        bootInitiators[2].setEnabled(false);
        
	// Get the attempt3 iSCSI initiator.
        tempInitiator = blade.getAttempt3Initiator();
	if (tempInitiator == null) {
	    ASMLog.info.println("no attempt 3 initiator");
	    bSkipAttempt = true;
	} else {

	    // Get the attempt3 port number String.
            tempPortNumberStr = blade.getAttempt3PortNumber();

	    // Covert tempPortNumberStr into an "int"
	    // tempPortNumber is "-1" if the attempt3 port number String is not a number.
	    tempPortNumber = -1;
	    try {
		tempPortNumber = (new Integer(tempPortNumberStr)).intValue();
	    } catch (NumberFormatException nfx) {
	        ASMLog.error.println("invalid port number for attempt 3: "+ tempPortNumberStr);
		bSkipAttempt = true;
	    }
	}

	slotpfa=new byte[0];
	if (capabilitiesInfo!=null && capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2 && tempInitiator!=null) {
	    slotpfa = findSlotPFA(capabilitiesInfo,tempPortNumber,tempInitiator.isHwInitiator());
            if ((slotpfa == null) || (slotpfa != null && slotpfa.length!=3)) {
            	bSkipAttempt = true;
		ASMLog.error.println(logPrefix + " invalid slot pfa :"+StringHelper.fromByteArray(slotpfa));
            }
        }

	if (!bSkipAttempt) {

	    // Store the attempt in the list of iSCSI initiator boot information (BIT).
	    bootInitiators[2].setIdMethod(idMethod);
            if (capabilitiesInfo!=null) {
                if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_1) {
		    bootInitiators[2].setPortNum(tempPortNumber);
                }
                else if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2) {
		    bootInitiators[2].setSlotNumber(slotpfa[0]);
		    bootInitiators[2].setPFA(new byte[] {slotpfa[1], slotpfa[2]});
		}
            } else {
                bootInitiators[2].setPortNum(tempPortNumber);
            }
	    bootInitiators[2].setUsesParmBlocks(true);
	    bootInitiators[2].setParameterBlockUsage(new int[] {2});
	    if (tempInitiator.isHwInitiator()) {
		bootInitiators[2].setBootDeviceType(BootInitiatorBlock.DEVICE_TYPE_ISCSI_HW_INIT);
	    } else {
                bootInitiators[2].setBootDeviceType(BootInitiatorBlock.DEVICE_TYPE_ISCSI_SW_INIT);
	    }
	    if (blade.isAttempt3Enabled()) {
                bootInitiators[2].setEnabled(true);
		ASMLog.verbose.println("attempt 3 is enabled");
	    } else {
		ASMLog.verbose.println("attempt 3 is disabled");
	    }
	}
            

	// Attempt 4
	// Reset the flag for skip storing the attempt.
        bSkipAttempt = false;
        bootInitiators[3] = new BootInitiatorBlock(arrayVPDBytes[OFFSET_VERSION]);
        // initialize as disabled. Will be enabled later if we have an attempt4 initiator
        bootInitiators[3].setEnabled(false);
        
	// Get the attempt4 iSCSI initiator.
        tempInitiator = blade.getAttempt4Initiator();
	if (tempInitiator == null) {
	    ASMLog.info.println("no attempt 4 initiator");
	    bSkipAttempt = true;
	} else {

	    // Get the attempt4 port number String.
            tempPortNumberStr = blade.getAttempt4PortNumber();

	    // Covert tempPortNumberStr into an "int"
	    // tempPortNumber is "-1" if the attempt4 port number String is not a number.
	    tempPortNumber = -1;
	    try {
		tempPortNumber = (new Integer(tempPortNumberStr)).intValue();
	    } catch (NumberFormatException nfx) {
	        ASMLog.error.println("invalid port number for attempt 4: "+ tempPortNumberStr);
		bSkipAttempt = true;
	    }
	}
		
	slotpfa=new byte[0];
	if (capabilitiesInfo!=null && capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2 && tempInitiator!=null) {
	    slotpfa = findSlotPFA(capabilitiesInfo,tempPortNumber, tempInitiator.isHwInitiator());
            if ((slotpfa == null) || (slotpfa != null && slotpfa.length!=3)) {
            	bSkipAttempt = true;
		ASMLog.error.println(logPrefix + " invalid slot pfa :"+StringHelper.fromByteArray(slotpfa));
            }
        }

	if (!bSkipAttempt) {

	    // Store the attempt in the list of iSCSI initiator boot information (BIT).
	    bootInitiators[3].setIdMethod(idMethod);
            if (capabilitiesInfo!=null) {
                if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_1) {
		    bootInitiators[3].setPortNum(tempPortNumber);
                }
                else if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2) {
		    bootInitiators[3].setSlotNumber(slotpfa[0]);
		    bootInitiators[3].setPFA(new byte[] {slotpfa[1], slotpfa[2]});
		}
            } else {
                bootInitiators[3].setPortNum(tempPortNumber);
            }
	    bootInitiators[3].setUsesParmBlocks(true);
	    bootInitiators[3].setParameterBlockUsage(new int[] {3});
	    if (tempInitiator.isHwInitiator()) {
		bootInitiators[3].setBootDeviceType(BootInitiatorBlock.DEVICE_TYPE_ISCSI_HW_INIT);
	    } else {
		bootInitiators[3].setBootDeviceType(BootInitiatorBlock.DEVICE_TYPE_ISCSI_SW_INIT);
	    }
	    if (blade.isAttempt4Enabled()) {
                bootInitiators[3].setEnabled(true);
		ASMLog.info.println("attempt 4 is enabled");
	    } else {
		ASMLog.info.println("attempt 4 is disabled");
	    }
	}
            

        // Now add all the boot initiator blocks
        int bootInitiatorOffset = OFFSET_BOOT_INITIATORS;
        // Each getByteArray() must hold at least getBootInitiatorBlockSize() bytes. Blocks are
        // laid out back to back from offset 2.
        for (int i = 0; i < MAX_NUM_BOOT_INITIATORS; i++) {
            System
                    .arraycopy(bootInitiators[i].getByteArray(),
                               0,
                               arrayVPDBytes,
                               bootInitiatorOffset,
                               BootInitiatorBlock.getBootInitiatorBlockSize());
            bootInitiatorOffset += BootInitiatorBlock.getBootInitiatorBlockSize();
        }

        // Now must calculate the checksum, the negated sum of all bytes in
        // this header
        // (the checksum byte itself is still 0 at this point).
        arrayVPDBytes[OFFSET_CHECKSUM] = calculateChecksum(arrayVPDBytes, getInitiatorBootInfoBlockSize());
	return true;
    }

    /**
     * Parses the VPD block and populates this instance with the data
     * 
     * @param headerBytes
     *            Byte array for the VPD block read from the blade service
     *            processor
     */
    public void parseVPDBlock(byte[] headerBytes) {
        // Replaces the initiator list only. arrayVPDBytes is left as createVPDBlock last built it,
        // so getVPDBlock does not return the parsed bytes. The checksum byte is not read.
        bootInitiators = new BootInitiatorBlock[MAX_NUM_BOOT_INITIATORS];
        // loop through the boot initiator header records
        for (int i = 0; i < bootInitiators.length; i++) {
            byte[] bootInitiatorBytes = new byte[BootInitiatorBlock.getBootInitiatorBlockSize()];
            // headerBytes must hold at least 2 + 4 × block size bytes, or arraycopy throws
            // IndexOutOfBoundsException. Block i starts at 2 + i × block size.
            System
                    .arraycopy(headerBytes,
                               (OFFSET_BOOT_INITIATORS + i * bootInitiatorBytes.length),
                               bootInitiatorBytes,
                               0,
                               bootInitiatorBytes.length);
            // Each block receives the version byte found at offset 0 of the parsed data, not
            // VERSION_1.
            bootInitiators[i] = new BootInitiatorBlock(headerBytes[OFFSET_VERSION],
                                                       bootInitiatorBytes);

        }
    }

    /**
     * finds slot/PFA for device using port number and hardware deviceType
     * for capability version 2
     * 
     * @param capabilitiesInfo
     *           Object of CapabilitiesInfo class, containing version information  
     * @param portNumber
     *            Blade port number
     * @param isHWdeviceType
     *            Boolean flag for hardware iscsi device
     * @return slot, bus and device/function bytes, or an empty array if not found
     */

    private byte[] findSlotPFA(CapabilitiesInfo capabilitiesInfo,int portNumber,boolean isHWdeviceType) {
	CapabilitiesInfo.Device [] devices=null;
	byte [] bytes=new byte[0];
	String logPreFix = "InitiatorBootInfoBlock.findSlotPFA() ";

	// Any version other than 2 yields an empty array; createVPDBlock calls this only for version 2.
	if (capabilitiesInfo.getVersion() == CapabilitiesInfo.VERSION_2) {
	    devices=capabilitiesInfo.getDevicesByDeviceType(isHWdeviceType);
	    
	    // The loop does not stop at a match, so when several devices have blade slot 0 and this
	    // port, the last one wins. Devices on other blade slots are never matched.
	    for (int i=0;i<devices.length;i++) {
		if (devices[i].getBladeSlot()==0 && devices[i].getBladePort()==portNumber) {
		    bytes = new byte[3];
		    // Device/function byte: device number in the 5 MSBs, function number in the 3 LSBs
		    bytes[0] = (byte) devices[i].getPCISlot(); // Slot Number
		    // The casts keep only the low 8 bits of slot and bus.
		    bytes[1] = (byte) devices[i].getPCIBus(); // Bus Number
		    // Example: device 3, function 1 gives (3 << 3) & 0xF8 = 0x18, plus 1 = 0x19. Only the
		    // low 5 device bits and low 3 function bits survive, so device 33 encodes as device 1.
		    bytes[2] = (byte) (((devices[i].getPCIDevice()<<3)&0xF8) + (devices[i].getPCIFunction()&0x7)); // Device Function
		}
	    }
	    if (bytes.length==0) {
		ASMLog.error.println(logPreFix+"Can not find corresponding slot/PFA in Capability version2 using port number="+portNumber+", deviceType(is haredware)="+isHWdeviceType);
	    }
	} else {
	    ASMLog.error.println(logPreFix+"Can not find corresponding slot/PFA, because the version Capability is not 2 but "+capabilitiesInfo.getVersion());	    
	}
	return bytes;
    }

    /**
     * gets the VPD Block byte array representation
     * 
     * @return VPD Block byte array
     */
    public byte[] getVPDBlock() {
        // Returns the internal array itself, which is null until createVPDBlock has succeeded
        // once. Writing into it leaves the stored checksum out of date.
        return arrayVPDBytes;
    }

    /**
     * gets the Boot Initiator List
     * 
     * @return Array of BootInitiator records
     */
    public BootInitiatorBlock[] getBootInitiators() {
        // Null before the first create or parse. Skipped attempts appear as disabled blocks, never
        // as null entries.
        return bootInitiators;
    }

    /**
     * Calculates the checksum byte based on the byte array used to represent
     * this block minus the checksum byte
     * 
     * @param arrayBytes
     *            Byte array to represent the data block
     * @param length
     *            Number of bytes to use for the checksum calculation
     * @return byte to user for the checksum calculation
     */
    private byte calculateChecksum(byte[] arrayBytes, int length) {
        // Byte addition wraps modulo 256, and the negation makes all summed bytes, checksum
        // included, total 0 modulo 256. Example: if the other 21 bytes sum to 0x37, the checksum
        // is 0xC9, and 0x37 + 0xC9 = 0x100, which wraps to 0. The checksum byte must be 0 when
        // this is called, as createVPDBlock ensures.
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum += arrayBytes[i];
        }
        checksum = (byte) (0 - checksum);
        return checksum;
    }

    
}
