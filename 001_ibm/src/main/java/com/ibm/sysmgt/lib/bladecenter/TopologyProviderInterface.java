package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.Collection;

/**
 * This interface is implemented by those providers that supply topology information.
 * 
 */
public interface TopologyProviderInterface {
    /**
     * Interface fields are implicitly static and final, and these are compile-time constants, so
     * their values are copied into calling classes when they are compiled. After changing a value
     * here, recompile every caller, or it keeps the old number.
     */
    public static final byte MM_PRESENT_NOT = 0;
    public static final byte MM_PRESENT = 1;
    /**
     * The MM codes are not consecutive. 5 is 1 | 4 and 3 is 1 | 2, so ACTIVE and REDUNDANT both
     * keep the bit of MM_PRESENT set. A test such as (code & MM_PRESENT) != 0 is true for 1, 3 and
     * 5. An equality test against MM_PRESENT matches only 1.
     */
    public static final byte MM_PRESENT_ACTIVE = 5;
    /**
     * Keep REDUNDANT (3) and ACTIVE (5) different from each other and from MM_PRESENT. Both share
     * bit value 1, so only the full value tells them apart.
     */
    public static final byte MM_PRESENT_REDUNDANT = 3;
    /**
     * Flex cable codes run 0 to 3 with no gaps. They do not follow the bit pattern of the MM codes
     * above.
     */
    public static final byte MM_FLEX_CABLE_PRESENT_NOT = 0;
    public static final byte MM_FLEX_CABLE_PRESENT = 1;
    /**
     * WITH_VPD is 2, which shares no bit with MM_FLEX_CABLE_PRESENT (1). A mask test against
     * PRESENT misses this code, so the flex cable codes only separate cleanly by equality.
     */
    public static final byte MM_FLEX_CABLE_PRESENT_WITH_VPD = 2;
    /**
     * WITHOUT_VPD is 3, which does share bit value 1 with PRESENT. A mask test therefore treats 3
     * like 1 but 2 unlike 1.
     */
    public static final byte MM_FLEX_CABLE_PRESENT_WITHOUT_VPD = 3;
    /**
     * Interposer codes run 0 to 4 with no gaps. The values 0 to 2 mean the same presence states as
     * the flex cable codes with the same numbers.
     */
    public static final byte IO_MODULE_INTERPOSER_PRESENT_NOT = 0;
    public static final byte IO_MODULE_INTERPOSER_PRESENT = 1;
    public static final byte IO_MODULE_INTERPOSER_PRESENT_WITH_VPD = 2;
    /**
     * ISL (3) and NON_ISL (4) are separate codes, not flags added to PRESENT. 4 shares no bit with
     * 1, 2 or 3, so only equality tells the five interposer states apart.
     */
    public static final byte IO_MODULE_INTERPOSER_PRESENT_ISL = 3;
    public static final byte IO_MODULE_INTERPOSER_PRESENT_NON_ISL = 4;

    /**
     * Gets the number of Management Module slots supported.
     * 
     * @return the total number of support Management Module slots
     * @exception SPException if some unforseen error occurs
     */
    public int getManagementModuleSupportedCount() throws SPException;

    /**
     * Gets the number of Management Modules installed on the system.
     * 
     * @return the number of Management Modules installed on the system.
     * @exception SPException if some unforseen error occurs
     */
    public int getManagementModuleInstalledCount() throws SPException;

    /**
     * Gets the presence of the Management Modules installed in the chassis.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific Management Module
     * slot (true if MM exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getManagementModuleInstalled() throws SPException;

    /**
     * Get Active Management Module value.
     * 
     * @return the active Management Module value
     * @exception SPException if some unforseen error occurs
     */
    public int getActiveManagementModule() throws SPException;

    /**
     * Get Redundant Management Module value.
     * 
     * @return the redundant Management Module value
     * @exception SPException if some unforseen error occurs
     */
    public int getRedundantManagementModule() throws SPException;

    /**
     * Get the Management Module Status.
     * 
     * @return the status of the Management Module Status
     * @exception SPException if some unforseen error occurs
     */
    public byte[] getMMStatus() throws SPException;

    /**
     * Gets the number of Processor slots supported.
     * 
     * @return the total number of support Processor slots
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getProcessorModuleSupportedCount() throws SPException;

    /**
     * Gets the number of Processor modules installed.
     * 
     * @return the total number of Processor modules installed
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getProcessorModuleInstalledCount() throws SPException;

    /**
     * Gets the presence of the installed processor modules.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific Processor slot (true if
     * processor exists in slot, false if it does not)
     * 
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getProcessorModuleInstalled() throws SPException;

    /**
     * Gets the collection of BladeAssemblys included in the array, all "formed" and "known" according to the type of
     * blades they are (i.e. multi or dual density)
     * 
     * @return the collection of blade assemblies included in the array, all formed appropriately according to the blades
     * they are
     * 
     * @exception SPException if some unforseen error occurs
     */
    public Collection getBladeAssembly() throws SPException;

    /**
     * Gets the BladeAssembly corresponding to a given blade slot number.
     * 
     * @param slotNumber the blade slot number to find the BladeAssembly.
     * 
     * @return the formed BladeAssembly corresponding to the specified blade slot number
     * 
     * @exception SPException if an error occurs performing the requested operation.
     */
    public BladeAssembly getBladeAssembly(byte slotNumber) throws SPException;

    /**
     * Gets the CardInformation corresponding to a given blade slot number.
     * 
     * @param slotNumber the blade slot number to find the CardInformation.
     * 
     * @return the CardInformation corresponding to the specified server slot number
     * 
     * @exception SPException if an error occurs performing the requested operation.
     */
    public AbstractCardInformation getCardInformation(byte slotNumber) throws SPException;

    /**
     * Gets the number of Switch Modules supported by the chassis.
     * 
     * @return the total number of Switch bays supported
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getSwitchModuleSupportedCount() throws SPException;

    /**
     * Gets the number of Switch Modules installed on the system.
     * 
     * @return the number of Switch modules installed on the system.
     * @exception SPException if some unforseen error occurs
     */
    public int getSwitchModuleInstalledCount() throws SPException;

    /**
     * Gets the presence of the Switch Modules installed on the system.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific Switch Module slot
     * (true if Switch exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getSwitchModuleInstalled() throws SPException;

    /**
     * Gets the number of Power Modules supported by the chassis.
     * 
     * @return the total number of Power bays supported
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getPowerModuleSupportedCount() throws SPException;

    /**
     * Gets the number of Power Modules installed on the system.
     * 
     * @return the number of Power modules installed on the system.
     * @exception SPException if some unforseen error occurs
     */
    public int getPowerModuleInstalledCount() throws SPException;

    /**
     * Gets the presence of Power Modules installed on the system.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific Power Module slot
     * (true if Power Module exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getPowerModuleInstalled() throws SPException;

    /**
     * Gets the number of Blower Modules supported by the chassis.
     * 
     * @return the total number of Blower bays supported
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getBlowerModuleSupportedCount() throws SPException;

    /**
     * Gets the number of Blower Modules installed on the system.
     * 
     * @return the number of Blower modules installed on the system.
     * @exception SPException if some unforseen error occurs
     */
    public int getBlowerModuleInstalledCount() throws SPException;

    /**
     * Gets the presence of Blower Modules installed on the system.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific Blower Module slot
     * (true if Blower Module exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getBlowerModuleInstalled() throws SPException;

    /**
     * Gets the number of Media Trays supported by the chassis.
     * 
     * @return the total number of Media Tray bays supported
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getMediaTraySupportedCount() throws SPException;

    /**
     * Gets the number of Media Trays installed on the system.
     * 
     * @return the number of Media Trays installed on the system.
     * @exception SPException if some unforseen error occurs
     */
    public int getMediaTrayInstalledCount() throws SPException;

    /**
     * Gets the presence of Media Trays installed on the system.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific Media Tray slot (true
     * if Media Tray exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getMediaTrayInstalled() throws SPException;

    /**
     * Gets the number of Fan Packs supported by the chassis.
     * 
     * @return the total number of Fan Packs supported
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getFanPackSupportedCount() throws SPException;

    /**
     * Gets the number of Fan Packs installed on the system.
     * 
     * @return the number of Fan Packs installed on the system.
     * @exception SPException if some unforseen error occurs
     */
    public int getFanPackInstalledCount() throws SPException;

    /**
     * Gets the presence of Fan Packs installed on the system.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific Fan Pack slot (true if
     * Fan Pack exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getFanPackInstalled() throws SPException;

    /**
     * Gets the number of MM Flex Cables supported by the chassis.
     * 
     * @return the total number of MM Flex Cables supported
     * @exception SPException if some unforseen error occurs
     */
    public int getMMFlexCableSupportedCount() throws SPException;

    /**
     * Gets the number of MM Flex Cables installed in the chassis.
     * 
     * @return the total number of MM Flex Cables installed in the chassis
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getMMFlexCableInstalledCount() throws SPException;

    /**
     * Gets the presence of MM Flex Cables installed in the chassis.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific MM Flex Cable slot
     * (true if Flex Cable exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getMMFlexCableInstalled() throws SPException;

    /**
     * Gets the MM Flex Cable information.
     * 
     * @return the MM Flex Cable information
     * @exception SPException if some unforseen error occurs
     */
    public byte[] getMMFlexCableInfo() throws SPException;

    /**
     * Gets the number of I/O Module Interposers supported by the chassis.
     * 
     * @return the total number of I/O Module Interposers supported
     * @exception SPException if some unforseen error occurs
     */
    public int getIOModuleInterposerSupportedCount() throws SPException;

    /**
     * Gets the number of I/O Module Interposers installed in the chassis.
     * 
     * @return the total number of I/O Module Interposers installed in the chassis
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getIOModuleInterposerInstalledCount() throws SPException;

    /**
     * Gets the presence of I/O Module Interposers installed in the chassis.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific I/O Module Interposer
     * slot (true if Interposer exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getIOModuleInterposerInstalled() throws SPException;

    /**
     * Gets the I/O Module Interposer information.
     * 
     * @return the I/O Module Interposer information
     * @exception SPException if some unforseen error occurs
     */
    public byte[] getIOModuleInterposerInfo() throws SPException;

    /**
     * Gets the number of Alarm cards support.
     * 
     * @return the number of alarm cards supported
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getAlarmCardSupportedCount() throws SPException;

    /**
     * Gets the number of Alarm cards installed on the BladeCenter.
     * 
     * @return the number of alarm cards installed on the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getAlarmCardInstalledCount() throws SPException;

    /**
     * Gets the presence of the installed Alarm cards on the BladeCenter.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific alarm card slot (true
     * if card exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getAlarmCardInstalled() throws SPException;

    /**
     * Gets the number of Multiplexer Expansion cards support.
     * 
     * @return the number of Multiplexer Expansion cards supported
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getMultiplexerExpansionSupportedCount() throws SPException;

    /**
     * Gets the number of Multiplexer Expansion cards installed on the system.
     * 
     * @return the number of Multiplexer Expansion cards installed on the system
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getMultiplexerExpansionInstalledCount() throws SPException;

    /**
     * Gets the presence of the installed Multiplexer Expansion cards on the system.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific mux expansion slot
     * (true if card exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getMultiplexerExpansionInstalled() throws SPException;

    /**
     * Gets the number of Network Clock supported by the BladeCenter.
     * 
     * @return the total number of network clocks supported by the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getNetworkClockSupportedCount() throws SPException;

    /**
     * Gets the number of Network Clock installed on the BladeCenter.
     * 
     * @return the total number of network clocks installed on the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getNetworkClockInstalledCount() throws SPException;

    /**
     * Gets the presence of the installed Network Clock on the BladeCenter.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific network clock (true if
     * network clock exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getNetworkClockInstalled() throws SPException;

    /**
     * Gets the number of Front Bezel supported by the BladeCenter.
     * 
     * @return the total number of front bezel supported by the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getFrontBezelSupportedCount() throws SPException;

    /**
     * Gets the number of Front Bezel installed on the BladeCenter.
     * 
     * @return the total number of front bezel installed on the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getFrontBezelInstalledCount() throws SPException;

    /**
     * Gets the presence of the installed Front Bezels on the BladeCenter.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific front bezel (true if
     * bezel exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getFrontBezelInstalled() throws SPException;

    /**
     * Gets the number of Serial Module support by the BladeCenter.
     * 
     * @return the total number of serial modules supported by the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getSerialModuleSupportedCount() throws SPException;

    /**
     * Gets the number of Serial Modules installed on the BladeCenter.
     * 
     * @return the total number of serial modules installed on the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getSerialModuleInstalledCount() throws SPException;

    /**
     * Gets the presence of the installed Serial Modules on the BladeCenter.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific serial module (true if
     * serial card exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getSerialModuleInstalled() throws SPException;

    /**
     * Gets the number of Batteries supported by the BladeCenter.
     * 
     * @return the total number of batteries supported by the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getBatteriesSupportedCount() throws SPException;

    /**
     * Gets the number of Batteries installed on the BladeCenter.
     * 
     * @return the total number of batteries installed on the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getBatteriesInstalledCount() throws SPException;

    /**
     * Gets the presence of the installed Batteries on the BladeCenter.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific battery (true if
     * battery exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getBatteriesInstalled() throws SPException;

    /**
     * Gets the number of Storage Modules supported by the BladeCenter.
     * 
     * @return the total number of storage modules supported by the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getStorageModuleSupportedCount() throws SPException;

    /**
     * Gets the number of Storage Modules installed on the BladeCenter.
     * 
     * @return the total number of storage modules installed on the BladeCenter
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getStorageModuleInstalledCount() throws SPException;

    /**
     * Gets the presence of the installed Storage Modules on the BladeCenter.
     * 
     * @return the boolean array where index starts at zero and each element represents a specific Storage Module (true if
     * Storage Module exists in slot, false if it does not)
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getStorageModuleInstalled() throws SPException;

    /**
     * Gets the number of Disks supported for a Storage Module.
     * 
     * @param storageModuleNum indicates which supported Storage Module. MUST be 1-based
     * @return the total number disks supported by the Storage Module slot
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getStorageModuleDisksSupportedCount(int storageModuleNum) throws SPException;

    /**
     * Gets the number of Disks installed in a Storage Module.
     * 
     * @param storageModuleNum indicates which Storage Module. MUST be 1-based
     * @return the total number disks installed in the Storage Module slot
     * 
     * @exception SPException if some unforseen error occurs
     */
    public int getStorageModuleDisksInstalledCount(int storageModuleNum) throws SPException;

    /**
     * Gets the presence of the installed Disks on a Storage Module.
     * 
     * @param storageModuleNum indicates which Storage Module. MUST be 1-based
     * @return the boolean array where index starts at zero and each element represents a specific disk (true if disk
     * exists in slot, false if it does not)
     * 
     * @exception SPException if some unforseen error occurs
     */
    public boolean[] getStorageModuleDisksInstalled(int storageModuleNum) throws SPException;
}
