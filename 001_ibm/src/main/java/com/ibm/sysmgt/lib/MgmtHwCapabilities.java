package com.ibm.sysmgt.lib;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

import java.io.PrintStream;

/**
 * <code>MgmtHwCapabilities</code> interface provides a way to determine
 * what capabilities the connected management hardware has.
 *
 */
public interface MgmtHwCapabilities
{
	/*
	Hardware/Platform Capabilities list.
	These will always be held on the BIOS. They cannot be turned off.
	*/
	public static final short CAP_BIT_ETHERNET = 0; //Bit number for "ethernet present" Capability.
	/**
	 * Each constant is a bit position passed to getCapability, not a mask. Positions run up to
	 * 198, well past the 64 bits of a long, so they cannot be packed with shifts into one
	 * primitive value.
	 */
	public static final short CAP_BIT_TOKEN_RING = 1; //Bit number for "token ring present" Capability.
	public static final short CAP_BIT_COM_PORT_1 = 2; //Bit number for "COM1 present" Capability.
	public static final short CAP_BIT_COM_PORT_2 = 3; //Bit number for "COM2 present" Capability.
	public static final short CAP_BIT_WISEMAN_OPT = 4; //Bit Number for "I2C option present" Capability. Always true for Harrier
	public static final short CAP_BIT_FALCON_OPT = 5; //Bit Number for "FALCON Option present" Capability
	public static final short CAP_BIT_HAWK_1 = 6; //Bit Number for "HAWK1 Option present" Capability
	public static final short CAP_BIT_MM = 7; //Bit Number for "MAILBOX Manager present" Capability
	public static final short CAP_BIT_ETH_2 = 8; //Bit Number for "Ethernet 2.0 option present" Capability. Always true for Harrier
	/* SERVICE PROCESSOR FIRMWARE CAPABILITIES - THESE ARE THE ONES WE QUERY CONSTANTLY. THE BIOS
	   HAS NOTHING TO DO WITH THESE VALUES BEING TRUE OR FALSE. IT CANNOT OVERRULE THESE CAPABILITIES*/
	public static final short CAP_BIT_SSL = 9; //Bit Number for "SSL Enabled" Capability
	/**
	 * From 9 on, the bits report service processor firmware support. They share one numbering with
	 * the hardware bits above, so a new firmware bit must take a number no other constant uses.
	 */
	public static final short CAP_BIT_SLP = 10; //Bit Number for "SLP Enabled" Capability
	public static final short CAP_BIT_NAT = 11; //Bit Number for "NAT Enabled" Capability
	public static final short CAP_BIT_DRA = 12; //Bit Number for "DRA Supported by this firmware" Capability
	public static final short CAP_BIT_NEW_DIRECTOR_ALERTS = 13; //Bit Number for "Allows Sending DRA directly" Capability
	public static final short CAP_BIT_NEW_LOG_FORMAT = 14; //Bit Number for "Raw ASCII Log Format supported" Capability
	public static final short CAP_BIT_INVENTORY_MGMT = 15; //Bit Number for "Inventory Management available" Capability.
	public static final short CAP_BIT_ALERT_NW_CHANGE = 16; //Bit Number for "Alert NW Change Supported" Capability
	public static final short CAP_BIT_HARRIER = 17; //Bit Number for "Harrier Supported" Capability
	public static final short CAP_BIT_DHCP_THEN_STATIC = 18; //Bit Number for "SP Network State = DHCP then STATIC" Capability.
	public static final short CAP_BIT_CAP_25_LINE_REM_TEXT = 19; //Bit Number for "Supports 25 line text screen at remote console" Capability
	public static final short CAP_BIT_HARRIER_OPTION = 20; //Bit Number for "Harrier I2C option is present" Capability
	public static final short CAP_BIT_DIRECTOR_PING_SUPPORT = 21; //Bit Number for "Does the CM/SP support pinging Director for DHCP Server" Capability
	public static final short CAP_BIT_TCP_PORT_ASSIGNMENT = 22; //Bit Number for "Does the CM/SP support async port assignment" Capability
	public static final short CAP_BIT_SERIAL_REDIRECT = 23; //Bit Number for "Does the CM/SP support serial redirection" Capability
	//Spare = 24
	//Spare = 25
	public static final short CAP_BIT_SSL_COMMAND_MODE = 26; //Bit number for "CM/SP supports running in command mode during SSL" Capability
	/**
	 * Numbering jumps from 26 to 32. Bits 27 through 31 are unassigned, like the spare 24 and 25.
	 */
	public static final short CAP_BIT_SNMP_ALERTS = 32; // Bit number for "CM/SP supports SNMP alert generation" Capability
	public static final short CAP_BIT_DNS = 33; //Bit number for "CM/SP supports DNS issues" Capability
	public static final short CAP_BIT_DHCP = 34; //Bit number for "CM/SP supports firmware DHCP " Capability
	public static final short CAP_BIT_PPP = 35; //Bit number for "CM/SP supports firmware PPP " Capability
	public static final short CAP_BIT_CMD452 = 36; //Bit number for "CM/SP supports 0x452 DirectSerialSession command" Capability
	public static final short CAP_BIT_READ_BIACMD = 37; //Bit number for "CM/SP supports Logically Reading FRU on I2C" Capability
	public static final short CAP_BIT_DAYLIGHT_SAVING = 38; //Bit number for "CM/SP supports setting daylight saving" Capability
	public static final short CAP_BIT_GMT_OFFSET = 39; //Bit number for " CM/SP supports setting GMT Offset" Capability
	public static final short CAP_BIT_SMTP = 40; //Bit number for "CM/SP supports SMTP alert generation" Capability
	public static final short CAP_BIT_POWER_RESET_ACCESS = 41; //Bit number for "CM/SP supports power and reset commands" Capability
	public static final short CAP_BIT_I2C_MONITOR_ACCESS = 42; //Bit number for "CM/SP supports monitor, monitor 2, I2C monitor commands" Capability
	public static final short CAP_BIT_HOST_TIMEOUTS = 43; //Bit number for "CM/SP supports Host OS timeout parameters " Capability
	public static final short CAP_BIT_PW_CHECKING = 44; //Bit number for password checking capability.
	public static final short CAP_BIT_ENHANCED_VPD_SUPPORT = 45; //Bit number for "CM/SP supports service processor VPD commands" Capability
	public static final short CAP_BIT_LEGACY_NW_INTERFACE = 46; //Bit number for Primary network interface cmd interface to be used" capability.
	public static final short CAP_BIT_SYSTEM_HEALTH = 47; //Bit number for "CM/SP supports System Health commands." capability.
	public static final short CAP_BIT_ENCODED_UID_PW = 48; //Bit number for "CM/SP supports encoded IDs and PWs." capability.
	public static final short CAP_BIT_SNMP_CONFIG = 49; //Bit number for "CM/SP supports SNMP Configuration." capability.
	public static final short CAP_BIT_ENHANCED_DHCP_SUPPORT = 50; //Bit number for "CM/SP supports DHCP & Race Conditions." capability.
	public static final short CAP_BIT_POWER_ON_TIME = 51; //Bit number for "CM/SP supports Power On Time Forwarding." capability.
	public static final short CAP_BIT_SELECTIVE_ALERT = 52; //Bit number for "CM/SP supports selective alert forwarding" capability.
	public static final short CAP_BIT_UUID_CMD = 53; //Bit number for"CM/SP supports read UUID" capability.
	public static final short CAP_BIT_SUMMARY_CMDS = 54; //Bit number for "CM/SP supports all commands read all & DASD summary" capability.
	public static final short CAP_BIT_PXE_BOOT_FLAG = 55; //Bit number for "CM/SP supports PXE boot device flag" capability.
	public static final short CAP_BIT_SYS_HEALTH_BITS = 56; //Bit number for "CM/SP supports System Health with 32 bits" capability.
	public static final short CAP_BIT_NMI_RESET_DELAY = 57; //Bit number for "CM/SP supports NMI reset delay settings" capability.
	public static final short CAP_BIT_EXPANSION_BOX_PRESENT = 58; //Bit number for "Checks if the expansion box is present or not" capability.
	public static final short CAP_BIT_ISMPROC_VPD = 59; //Bit number for "CM/SP supports VPD for ISMP Firmware" capability.
	public static final short CAP_BIT_PBP_VPD = 60; //Bit number for "CM/SP supports VPD for Post/BIOS Firmware" capability.
	public static final short CAP_BIT_ATTKEY_CFG = 61; //Bit number for "CM/SP supports Attention Key behavior configuration"
	public static final short CAP_BIT_POWER_SCHEDULE = 62; //Firmware will support the power-on schedule
	public static final short CAP_BIT_REMOTE_FLOPPY_BOOT = 63; //Bit number for "CM/SP supports Remote floppy boot" capability.
	public static final short CAP_BIT_ENHANCED_FLASH_SUPPORT = 64; //Bit Number for Enhanced Flash support
	public static final short CAP_BIT_PRIMARY_IP_ADDR = 65;	//Bit Number for Primary IP Address support
	public static final short CAP_BIT_OS_CRASH_DUMP_CMDS = 66;	//Bit Number for Os Crash Dump support
	public static final short CAP_BIT_HAWK_GATEWAY_CMD = 67; //Bit Number for HawkHasGateway command
    public static final short CAP_BIT_NO_REMOTE_GRAPHICS = 68; //Bit Number for no remote graphic command
	public static final short CAP_BIT_VALID_DIAGS_VPD = 69; //Bit Number for Valid (ASM supported) Diags VPD
	public static final short CAP_BIT_VIDEOBIOS_VPD = 70; //Bit Number for Video Bios VPD support
	public static final short CAP_BIT_USB_REMOTEDISK = 71; //Bit Number for USB Remote Disk support

	//Composite Capability Bits for internal use.
	public static final short CAP_BIT_NWI = 96; //Bit number for NWI capability
	/**
	 * The composite block starts at 96 with CAP_BIT_NWI above. Bits 72 through 95 are left
	 * unassigned.
	 */
	public static final short CAP_BIT_SNMP_AND_PPP = 97; //Bit number for SNMP and PPP
	public static final short CAP_BIT_SMTP_AND_PPP = 98; //Bit number for SMTP and PPP
	public static final short CAP_BIT_OPTION = 99; //Bit number for Option
	public static final short CAP_BIT_OPTION_OR_NO_SMTP = 100;
	public static final short CAP_BIT_OPTION_OR_NO_PPP = 101; //Bit number 101 is for Option or No PPP
	public static final short CAP_BIT_CAP_TALK_HAWK = 102; //Bit number 102 is for Talk to Hawk
	public static final short CAP_BIT_CAP_HAWK_PRIMARY = 103; //Bit number 103 is for Hawk Primary
	public static final short CAP_BIT_CAP_LDAP_USER_AUTH = 104; //Bit number 104 is for LDAP user Authentication
	public static final short CAP_BIT_CAP_LOGIN_PERMISSIONS = 105; //Bit number 105 radius administration permission
	public static final short CAP_BIT_SERVICE_MANAGER = 106;
	public static final short CAP_BIT_CRASH_DUMP_COLLECT = 106;
	public static final short CAP_BIT_IP_TELNET = 107;
	public static final short CAP_BIT_SSH_SERVER = 108;
	/**
	 * From 109 the names drop the CAP_BIT_ prefix, but they are bit numbers in the same series.
	 */
	public static final short CAP_TELNET_CONFIG = 109;
	public static final short CAP_WEB_TIMEOUT = 110;
	public static final short CAP_USB_SECURE_IF = 111;

	/* HARDWARE CAPABILITIES THAT DON'T REALLY EXIST. THESE ARE LIBRARY ONLY VALUES. */
	public static final short CAP_BIT_CAP_NO_SYS_STATE = 128;
	/**
	 * This block starts at 128 with CAP_BIT_CAP_NO_SYS_STATE above. Bits 112 through 127 are
	 * unassigned.
	 */
	public static final short CAP_BIT_CAP_NO_RESTART_COUNT = 129;
	public static final short CAP_BIT_CAP_NO_POWER_HOURS = 130;
	public static final short CAP_BIT_CAP_NO_TEXT_ID = 131;
	public static final short CAP_BIT_CAP_NO_NUMERIC_ID = 132;
	public static final short CAP_BIT_CAP_NO_LOADER_WD = 133;
	public static final short CAP_BIT_CAP_NO_PO_DELAY = 134;
	public static final short CAP_BIT_CAP_NO_CLOCK = 135;
	public static final short CAP_BIT_CAP_NO_USER_AUTH = 136;
	public static final short CAP_BIT_CAP_NO_POST_WD = 137;
	public static final short CAP_BIT_CAP_NO_OS_WD = 138;
	public static final short CAP_BIT_CAP_NO_GRACEFUL_SHUTDOWN = 139;
	public static final short CAP_BIT_CAP_NO_GRACEFUL_RESET = 140;
	public static final short CAP_BIT_CAP_HOST_OS_PLATFORM = 141;
	public static final short CAP_BIT_CAP_NO_SHARED_SERIAL_PORT = 142;
	public static final short CAP_BIT_CAP_ENCRYPT_REMOTE_CONTROL = 143;
	public static final short CAP_BIT_CAP_NO_RS485 = 144;

	/* Additional Hawk Caps */
	public static final short CAP_BIT_RESTORE_DEFAULT_CONFIG = 193;
	/**
	 * The Hawk block starts at 193, one above RANGE_CAP_BITS_HI. Bits 145 through 192 are
	 * unassigned.
	 */
	public static final short CAP_BIT_REDUNDANCY = 194; // Redundancy via KCS supported
	public static final short CAP_BIT_TEST_ALERT = 195; // Alert test support
	public static final short CAP_BIT_SoL = 196; // Serial over LAN Supported
	public static final short CAP_BIT_KVM_CONTROL = 197;	//KVM Control state supported.
	public static final short CAP_BIT_BOOT_OPTIONS = 198;	//Additional boot options supported.


	/**
	 * Set to the highest bit number, 198, not to how many constants are defined. If a bit above
	 * 198 is added, this must move with it or it is no longer the highest.
	 */
	public static final short NUM_CAP_BITS = CAP_BIT_BOOT_OPTIONS;	// Number of supported bits
	/**
	 * RANGE_CAP_BITS_LO and RANGE_CAP_BITS_HI mark 0 to 192. Every bit except the Hawk block, 193
	 * to 198, falls inside that range.
	 */
	public static final int RANGE_CAP_BITS_LO = 0;										// Lower number bits
	/**
	 * 192 ends the range just before the Hawk bits. Raising it would take in 193 and up.
	 */
	public static final int RANGE_CAP_BITS_HI = 192;					// Higher number bits

	/**
	 * Query if the management hardware supports the capability
	 * with the given <code>capBit</code> number.
	 * @param capBit <code>short</code> number of the capability bit to check.
	 * @return <code>boolean</code> true is capability supported, else false.
	 * @throws DataInvalidException
	 */
	public boolean getCapability(short capBit) throws DataInvalidException;

	/**
	 * Library internal use.
	 * Set the capability with the given <code>capBit</code> number.
	 * @param capBit
	 */
	public void setCapability(short capBit);

	/**
	 * Print the capabilities held in this object.<br>
	 * Each line printed is the <capability number>: <true|false>
	 * @param out <code>PrintStream</code> to print to.
	 */
	public void printCapabilities(PrintStream out);
}
