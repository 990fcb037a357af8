/*
 * Holds the byte sequences of DOT commands as static arrays, grouped by the instruction class in
 * the first byte and narrowed by each following byte, so most command arrays are a shorter group
 * array from this class followed by one or more selector bytes. Besides full commands it keeps
 * one-byte suffixes (names ending in _EXT) that complete a group prefix, two-dimensional tables
 * listing the four temperature thresholds of a sensor, and int offsets and indexes into those
 * tables. There are no methods; every field is built once when the class initializes, in textual
 * order, which matters wherever one initializer reads another field. Each array field is a single
 * instance handed out by reference to every reader, so writing into its elements changes that
 * command for all users.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

/**
 * Has no instance state; every member is static, so callers read them as Commands.NAME and never
 * need an object.
 */
public class Commands {

	/**
	 * Each command is the byte sequence of a DOT command, written in the comments as 00-xx-xx...
	 * The first byte is the DOT instruction class, the following bytes select the function within that class.
	 * For example, class = 1 for base SP commands, class = 2 for monitor commands, class = 8 for flashing commands.
	 */	

	/****** Basic SP commands *****/
	// Class 1: base SP commands
	public final static byte[] SPC_SUPPORTED_COMMANDS		= {0x01,0x01}; // 00-01-01 Get list of Supported Commands
	/**
	 * The trailing notation prefixes a 00 that is not stored: this array holds exactly two bytes,
	 * class 0x01 then function 0x02, and is written as 00-01-02.
	 */
	public final static byte[] SPC_VECTORED_SYS_SUMMARY		= {0x01,0x02}; // 00-01-02

	// SP Class 2: base monitor commands
	private final static byte SP_MONITOR_BASE	= 0x02;
	/**
	 * SP_TEMP is the second byte of each temperature command below, so all of them start {2, 1};
	 * the third byte then picks the area (1 planar, 2 CPU, 3 power, 4 DASD, 5 ambient, 6 exhaust)
	 * and a fourth byte picks the sensor within that area.
	 */
	private final static byte SP_TEMP			= 0x01;

	/**
	 * Shortest temperature prefix; the deeper temperature arrays below begin with these same two
	 * bytes, e.g. SPC_TEMP_CPU_3 is {2, 1} followed by area 2 and sensor 3.
	 */
	public final static byte[] SPC_TEMP_BASE				= {SP_MONITOR_BASE, SP_TEMP}; // 00-02-01
	/**
	 * The planar area number is the literal 1 rather than a named constant, and the six planar
	 * sensor arrays below repeat that literal, so renumbering the planar area means editing each
	 * of them.
	 */
	public final static byte[] SPC_TEMP_PLANAR_BASE			= {SP_MONITOR_BASE, SP_TEMP, 1}; //00-02-01-01
	public final static byte SPC_TEMP_PLANAR_CENTER_EXT 	 = 0x01;
	/**
	 * Built as SPC_TEMP_PLANAR_BASE followed by SPC_TEMP_PLANAR_CENTER_EXT: {2, 1, 1} then 0x01
	 * gives {2, 1, 1, 1}. The _EXT byte is declared on the line above, which it must be, since a
	 * static initializer may not read a static field by simple name before that field's
	 * declaration.
	 */
	public final static byte[] SPC_TEMP_PLANAR_CENTER		= {SP_MONITOR_BASE, SP_TEMP, 1, SPC_TEMP_PLANAR_CENTER_EXT}; //00-02-01-01-01
	public final static byte SPC_TEMP_PLANAR_WISEMAN_EXT 	 = 0x02; 
	/**
	 * Each planar sensor down to SPC_TEMP_PLANAR_MEM_AREA pairs a one-byte _EXT value with a full
	 * array ending in that value, so a holder of only the _EXT byte can rebuild the full command
	 * from SPC_TEMP_PLANAR_BASE, e.g. 0x04 gives {2, 1, 1, 4}, the bytes of
	 * SPC_TEMP_PLANAR_PCI_AREA.
	 */
	public final static byte[] SPC_TEMP_PLANAR_WISEMAN		= {SP_MONITOR_BASE, SP_TEMP, 1, SPC_TEMP_PLANAR_WISEMAN_EXT}; //00-02-01-01-02
	public final static byte SPC_TEMP_PLANAR_CPU_AREA_EXT	 = 0x03;
	public final static byte[] SPC_TEMP_PLANAR_CPU_AREA		= {SP_MONITOR_BASE, SP_TEMP, 1, SPC_TEMP_PLANAR_CPU_AREA_EXT}; //00-02-01-01-03
	public final static byte SPC_TEMP_PLANAR_PCI_AREA_EXT	 = 0x04;
	public final static byte[] SPC_TEMP_PLANAR_PCI_AREA		= {SP_MONITOR_BASE, SP_TEMP, 1, SPC_TEMP_PLANAR_PCI_AREA_EXT}; //00-02-01-01-04
	public final static byte SPC_TEMP_PLANAR_IO_AREA_EXT	 = 0x05;
	public final static byte[] SPC_TEMP_PLANAR_IO_AREA		= {SP_MONITOR_BASE, SP_TEMP, 1, SPC_TEMP_PLANAR_IO_AREA_EXT}; //00-02-01-01-05
	public final static byte SPC_TEMP_PLANAR_MEM_AREA_EXT	 = 0x06;
	public final static byte[] SPC_TEMP_PLANAR_MEM_AREA		= {SP_MONITOR_BASE, SP_TEMP, 1, SPC_TEMP_PLANAR_MEM_AREA_EXT}; //00-02-01-01-06
	/**
	 * CPU temperatures use area byte 2 with the processor number as the last byte, counting from
	 * 1, so SPC_TEMP_CPU_1 ends in 1 and SPC_TEMP_CPU_4 in 4; this area has no _EXT constants, so
	 * the index byte exists only as a literal.
	 */
	public final static byte[] SPC_TEMP_CPU_BASE			= {SP_MONITOR_BASE, SP_TEMP, 2}; //00-02-01-02
	public final static byte[] SPC_TEMP_CPU_1				= {SP_MONITOR_BASE, SP_TEMP, 2, 1}; //00-02-01-02-01
	public final static byte[] SPC_TEMP_CPU_2				= {SP_MONITOR_BASE, SP_TEMP, 2, 2}; //00-02-01-02-02
	public final static byte[] SPC_TEMP_CPU_3				= {SP_MONITOR_BASE, SP_TEMP, 2, 3}; //00-02-01-02-03
	public final static byte[] SPC_TEMP_CPU_4				= {SP_MONITOR_BASE, SP_TEMP, 2, 4}; //00-02-01-02-04
	/**
	 * Power-supply temperatures follow the CPU layout with area byte 3 and supply numbers 1 and 2.
	 */
	public final static byte[] SPC_TEMP_POWER_BASE			= {SP_MONITOR_BASE, SP_TEMP, 3}; //00-02-01-03
	public final static byte[] SPC_TEMP_POWER_1				= {SP_MONITOR_BASE, SP_TEMP, 3, 1}; //00-02-01-03-01
	public final static byte[] SPC_TEMP_POWER_2				= {SP_MONITOR_BASE, SP_TEMP, 3, 2}; //00-02-01-03-02
	/**
	 * DASD temperatures use area byte 4 with drive numbers 1 to 3 as the fourth byte.
	 */
	public final static byte[] SPC_TEMP_DASD_BASE			= {SP_MONITOR_BASE, SP_TEMP, 4}; //00-02-01-04
	public final static byte[] SPC_TEMP_DASD_1				= {SP_MONITOR_BASE, SP_TEMP, 4, 1}; //00-02-01-04-01
	public final static byte[] SPC_TEMP_DASD_2				= {SP_MONITOR_BASE, SP_TEMP, 4, 2}; //00-02-01-04-02
	public final static byte[] SPC_TEMP_DASD_3				= {SP_MONITOR_BASE, SP_TEMP, 4, 3}; //00-02-01-04-03
	public final static byte[] SPC_TEMP_AMBIENT_BASE		= {SP_MONITOR_BASE, SP_TEMP, 5}; // 00-02-01-05
	public final static byte SPC_TEMP_AMBIENT_SYSTEM_EXT	 = 0x01;
	/**
	 * Ambient uses area 5 and its only sensor byte is SPC_TEMP_AMBIENT_SYSTEM_EXT, giving {2, 1,
	 * 5, 1}.
	 */
	public final static byte[] SPC_TEMP_AMBIENT				= {SP_MONITOR_BASE, SP_TEMP, 5, SPC_TEMP_AMBIENT_SYSTEM_EXT}; // 00-02-01-05-01
	/**
	 * Exhaust has area byte 6 and sensor 1 but no base or _EXT constant of its own; the prefix {2,
	 * 1, 6} exists only inside this array.
	 */
	public final static byte[] SPC_TEMP_EXHAUST				= {SP_MONITOR_BASE, SP_TEMP, 6, 1}; // 00-02-01-06-01

	// Class 2: Voltage related commands
	public final static byte[] SPC_VOLT_BASE				= {SP_MONITOR_BASE, 0x02}; // 00-02-02
	/**
	 * Second byte 0x02 selects voltages within the monitor class; the third byte 0x01 selects the
	 * planar rails addressed by the seven commands further down.
	 */
	public final static byte[] SPC_VOLT_PLANAR_BASE			= {SP_MONITOR_BASE, 0x02, 0x01}; // 00-02-02-01
	/**
	 * One-byte rail selectors, each equal to the last byte of the planar command for the same
	 * rail: SPC_VOLT_PLANAR_BASE {2, 2, 1} followed by SPC_VOLT_12V_EXT {3} gives {2, 2, 1, 3},
	 * the bytes of SPC_VOLT_12V. Unlike the temperature suffixes these are arrays, so joining one
	 * to a base is an array copy rather than setting a single element.
	 */
	public final static byte[] SPC_VOLT_5V_EXT				= {0x01};
	public final static byte[] SPC_VOLT_3V_EXT				= {0x02};
	public final static byte[] SPC_VOLT_12V_EXT				= {0x03};
	public final static byte[] SPC_VOLT_N12V_EXT			= {0x04};
	public final static byte[] SPC_VOLT_N5V_EXT				= {0x05};
	public final static byte[] SPC_VOLT_2V_EXT				= {0x06};
	public final static byte[] SPC_VOLT_1V_EXT				= {0x07};
	/**
	 * Planar rails in the order 5V, 3V, 12V, -12V, -5V, 2V, 1V take rail numbers 1 to 7; the same
	 * order and numbers reappear as the fifth byte of the SPC_STAT_THRSH_VOLT_*_BASE threshold
	 * commands in the configuration class.
	 */
	public final static byte[] SPC_VOLT_5V					= {SP_MONITOR_BASE, 0x02, 0x01, 1};	// 00-02-02-01-01
	public final static byte[] SPC_VOLT_3V					= {SP_MONITOR_BASE, 0x02, 0x01, 2};	// 00-02-02-01-02
	public final static byte[] SPC_VOLT_12V					= {SP_MONITOR_BASE, 0x02, 0x01, 3};	// 00-02-02-01-03
	public final static byte[] SPC_VOLT_N12V				= {SP_MONITOR_BASE, 0x02, 0x01, 4};	// 00-02-02-01-04
	public final static byte[] SPC_VOLT_N5V					= {SP_MONITOR_BASE, 0x02, 0x01, 5};	// 00-02-02-01-05
	public final static byte[] SPC_VOLT_2V					= {SP_MONITOR_BASE, 0x02, 0x01, 6}; // 00-02-02-01-06
	public final static byte[] SPC_VOLT_1V					= {SP_MONITOR_BASE, 0x02, 0x01, 7}; // 00-02-02-01-07
	/**
	 * VRM readings use third byte 0x03 with the VRM number, 1 to 4, as the fourth byte; no
	 * constant here uses third byte 0x02 in the voltage group.
	 */
	public final static byte[] SPC_VOLT_VRM_BASE			= {SP_MONITOR_BASE, 0x02, 0x03}; // 00-02-02-03
	public final static byte[] SPC_VOLT_VRM1				= {SP_MONITOR_BASE, 0x02, 0x03, 1}; // 00-02-02-03-01
	public final static byte[] SPC_VOLT_VRM2				= {SP_MONITOR_BASE, 0x02, 0x03, 2}; // 00-02-02-03-02
	public final static byte[] SPC_VOLT_VRM3				= {SP_MONITOR_BASE, 0x02, 0x03, 3}; // 00-02-02-03-03
	public final static byte[] SPC_VOLT_VRM4				= {SP_MONITOR_BASE, 0x02, 0x03, 4}; // 00-02-02-03-04
	/**
	 * Power-supply voltages go one level deeper: {2, 2, 4}, then the supply number, then the rail
	 * number, so SPC_VOLT_PS2_N12V is {2, 2, 4, 2, 4}.
	 */
	public final static byte[] SPC_VOLT_PS_BASE				= {SP_MONITOR_BASE, 0x02, 0x04}; // 00-02-02-04
	/**
	 * Rail numbers 1 to 6 here match the planar rail numbers for 5V through 2V; no supply command
	 * uses rail 7, the planar 1V rail.
	 */
	public final static byte[] SPC_VOLT_PS1_5V				= {SP_MONITOR_BASE, 0x02, 0x04, 1, 1}; // 00-02-02-04-01-01
	public final static byte[] SPC_VOLT_PS1_3V				= {SP_MONITOR_BASE, 0x02, 0x04, 1, 2}; // 00-02-02-04-01-02
	public final static byte[] SPC_VOLT_PS1_12V				= {SP_MONITOR_BASE, 0x02, 0x04, 1, 3}; // 00-02-02-04-01-03
	public final static byte[] SPC_VOLT_PS1_N12V			= {SP_MONITOR_BASE, 0x02, 0x04, 1, 4}; // 00-02-02-04-01-04
	public final static byte[] SPC_VOLT_PS1_N5V				= {SP_MONITOR_BASE, 0x02, 0x04, 1, 5}; // 00-02-02-04-01-05
	public final static byte[] SPC_VOLT_PS1_2V				= {SP_MONITOR_BASE, 0x02, 0x04, 1, 6}; // 00-02-02-04-01-06
	public final static byte[] SPC_VOLT_PS2_5V				= {SP_MONITOR_BASE, 0x02, 0x04, 2, 1}; // 00-02-02-04-02-01
	public final static byte[] SPC_VOLT_PS2_3V				= {SP_MONITOR_BASE, 0x02, 0x04, 2, 2}; // 00-02-02-04-02-02
	public final static byte[] SPC_VOLT_PS2_12V				= {SP_MONITOR_BASE, 0x02, 0x04, 2, 3}; // 00-02-02-04-02-03
	public final static byte[] SPC_VOLT_PS2_N12V			= {SP_MONITOR_BASE, 0x02, 0x04, 2, 4}; // 00-02-02-04-02-04
	public final static byte[] SPC_VOLT_PS2_N5V				= {SP_MONITOR_BASE, 0x02, 0x04, 2, 5}; // 00-02-02-04-02-05
	public final static byte[] SPC_VOLT_PS2_2V				= {SP_MONITOR_BASE, 0x02, 0x04, 2, 6}; // 00-02-02-04-02-06

	// Class 3: Fan commands
	public final static byte[] SPC_FAN_BASE					= {SP_MONITOR_BASE, 0x03}; // 00-02-03
	/**
	 * Fan commands {2, 3, n} for n = 1 to 3 write the group byte as the literal 3, the same value
	 * as the 0x03 in SPC_FAN_BASE.
	 */
	public final static byte[] SPC_FAN1						= {SP_MONITOR_BASE, 3, 1}; // 00-02-03-01
	public final static byte[] SPC_FAN2						= {SP_MONITOR_BASE, 3, 2}; // 00-02-03-02
	public final static byte[] SPC_FAN3						= {SP_MONITOR_BASE, 3, 3}; // 00-02-03-03

	// Class 4: Redundant power commands
	public final static byte[] SPC_REDUNDANT_PS_BASE		= {SP_MONITOR_BASE, 4}; // 00-02-04
	/**
	 * Extends SPC_REDUNDANT_PS_BASE {2, 4} with function 1.
	 */
	public final static byte[] SPC_RPS_ACTIVE				= {SP_MONITOR_BASE, 4, 1}; // 00-02-04-01


	/**
	 * Group 5 of the monitor class mixes several functions by third byte: 1 is
	 * SPC_MAX_SLIM_PKG_SIZE, 2 opens the SPC_SYSEM_BASE subtree, 3 resets configuration and 5
	 * detects cables; no constant here uses {2, 5, 4}.
	 */
	public final static byte[] SPC_MAX_SLIM_PKG_SIZE		= {SP_MONITOR_BASE, 5, 1}; // 00-02-05-01
	public final static byte[] SPC_SYSEM_BASE		 		= {SP_MONITOR_BASE, 5, 2}; // 00-02-05-02
	/**
	 * The SPC_SYSEM_BASE children differ only in their fourth byte; this one and the next two take
	 * 1 to 3, and SPC_SP_CONFIG_COMB below continues the series with 4.
	 */
	public final static byte[] SPC_SP_BIST_RESULT			= {SP_MONITOR_BASE, 5, 2, 1}; // 00-02-05-02-01
	public final static byte[] SPC_SP_DEVICES				= {SP_MONITOR_BASE, 5, 2, 2}; // 00-02-05-02-02
	public final static byte[] SPC_SP_CONFIG_COMA			= {SP_MONITOR_BASE, 5, 2, 3}; // 00-02-05-02-03



   /**
    * Fourth child of {2, 5, 2}, following SPC_SP_CONFIG_COMA's 3.
    */
   public final static byte[] SPC_SP_CONFIG_COMB			= {SP_MONITOR_BASE, 5, 2, 4}; // 00-02-05-02-04


   /**
    * A three-byte command directly under group 5, not under the SPC_SYSEM_BASE subtree.
    */
   public final static byte[] SPC_SP_RESET_CONFIG			= {SP_MONITOR_BASE, 5, 3}; // 00-02-05-03





	/**
	 * Third byte 5 of monitor group 5, after SPC_SP_RESET_CONFIG's 3.
	 */
	public final static byte[] SPC_CABLE_DETECT				= {SP_MONITOR_BASE, 5, 5}; // 00-02-05-05

	// Class 6: sp lead failover to rps commands
	public final static byte[] SPC_REDUNADANT_POWER			= {SP_MONITOR_BASE, 6}; // 00-02-06
	/**
	 * Group 6 of the monitor class holds two functions, 1 and 2, beneath the two-byte prefix {2,
	 * 6} declared just above.
	 */
	public final static byte[] SPC_R_POWER_MONITOR			= {SP_MONITOR_BASE, 6, 1}; // 00-02-06-01
	public final static byte[] SPC_LOW_FUEL_THRESHOLD		= {SP_MONITOR_BASE, 6, 2}; // 00-02-06-02

	//class7 : get system health summary
	public final static byte[] SPC_SYSTEM_HEALTH_BASE   	= {SP_MONITOR_BASE, 7}; //00-02-07
	/**
	 * Group 7 holds two functions told apart by the third byte: 1 for SPC_SYSTEM_HEALTH and 2 for
	 * SPC_SYSTEM_HEALTH_SUMMARY.
	 */
	public final static byte[] SPC_SYSTEM_HEALTH			= {SP_MONITOR_BASE, 7, 1}; //00-02-07-01
	public final static byte[] SPC_SYSTEM_HEALTH_SUMMARY 	= {SP_MONITOR_BASE, 7, 2}; //00-02-07-02

	//class8 : Fan Speed
	public final static byte[] SPC_FAN_SPEED_BASE			= {SP_MONITOR_BASE, 8}; //00-02-08
	/**
	 * Fan speed commands reuse fan numbers 1 to 3 from the SPC_FAN group but under group byte 8
	 * instead of 3, so SPC_FAN2 is {2, 3, 2} while SPC_FAN_SPEED_2 is {2, 8, 2}.
	 */
	public final static byte[] SPC_FAN_SPEED_1				= {SP_MONITOR_BASE, 8, 1}; //00-02-08-01
	public final static byte[] SPC_FAN_SPEED_2			= {SP_MONITOR_BASE, 8, 2}; //00-02-08-02
	public final static byte[] SPC_FAN_SPEED_3				= {SP_MONITOR_BASE, 8, 3}; //00-02-08-03

	//***** SEL/POST/SP-Log Commands ******//
	private final static byte SP_ERRLOG			  	= 0x03;

	/**
	 * A one-byte array holding only the class byte 3; every log command below starts with it, and
	 * error-log functions 1 to 3 sit directly under the class with no further group byte.
	 */
	public final static byte[] SPC_ERROR_LOG_BASE			= {SP_ERRLOG}; // 00-03
	public final static byte[] SPC_ERROR_LOG_READ			= {SP_ERRLOG, 1}; // 00-03-01
	public final static byte[] SPC_ERROR_LOG_READ_ENTRY		= {SP_ERRLOG, 2}; // 00-03-02
	public final static byte[] SPC_ERROR_LOG_CLEAR			= {SP_ERRLOG, 3}; // 00-03-03

	/**
	 * POST log commands add group byte 4 and then a function number; functions 1 to 5 carry the
	 * same names (read, LIFO read, clear, write, FIFO read) in the SP log group below, which uses
	 * group byte 5 instead.
	 */
	public final static byte[] SPC_POST_LOG_BASE		= {SP_ERRLOG, 4}; // 00-03-04
	public final static byte[] SPC_POST_LOG_READ		= {SP_ERRLOG, 4, 1}; // 00-03-04-01
	public final static byte[] SPC_POST_LOG_LIFO_READ	= {SP_ERRLOG, 4, 2}; // 00-03-04-02
	public final static byte[] SPC_POST_LOG_CLEAR		= {SP_ERRLOG, 4, 3}; // 00-03-04-03
	public final static byte[] SPC_POST_LOG_WRITE		= {SP_ERRLOG, 4, 4}; // 00-03-04-04

    public final static byte[] SPC_POST_LOG_FIFO_READ   = {SP_ERRLOG, 4, 5}; // 00-03-04-05

    /**
     * Function 6 exists only in the POST log group; it carries the MM_ prefix rather than SPC_, so
     * a search by the SPC_POST_LOG_ prefix does not find it.
     */
    public final static byte[] MM_POST_LOG_LIFO_READ   = {SP_ERRLOG, 4, 6}; // 00-03-04-06

	/**
	 * SP log commands take group byte 5 and function numbers 1 to 5 with the same meanings by name
	 * as the POST log group.
	 */
	public final static byte[] SPC_SP_LOG_BASE			= {SP_ERRLOG, 5}; // 00-03-05
	public final static byte[] SPC_SP_LOG_READ			= {SP_ERRLOG, 5, 1}; // 00-03-05-01
	public final static byte[] SPC_SP_LOG_LIFO_READ	= {SP_ERRLOG, 5, 2}; // 00-03-05-02
	public final static byte[] SPC_SP_LOG_CLEAR			= {SP_ERRLOG, 5, 3}; // 00-03-05-03
    public final static byte[] SPC_SP_LOG_WRITE			= {SP_ERRLOG, 5, 4}; // 00-03-05-04

    public final static byte[] SPC_SP_LOG_FIFO_READ     = {SP_ERRLOG, 5, 5}; // 00-03-05-05

	//***** Configuration commands *****//
	private final static byte SP_CONFIG			=0x04;

	// Further command class numbers
	private final static byte SP_SERVICES		= 0x05;
	/**
	 * Later groups write their class bytes as literals, and several equal these values: power
	 * commands start 0x06 like SP_POWER, reboot commands 0x07 like SP_BOOT, flashing 0x08 like
	 * SP_SW_UPDATE, front panel 9 like SP_FRONT_PANEL, remote console 11 like SP_REMOTE. Because
	 * those arrays use the literal, editing a value here leaves them unchanged.
	 */
	private final static byte SP_POWER			= 0x06;
	private final static byte SP_BOOT			= 0x07;
	private final static byte SP_SW_UPDATE		= 0x08;
	private final static byte SP_FRONT_PANEL	= 0x09;
	private final static byte SP_SECURITY		= 0x0A;
	private final static byte SP_REMOTE			= 0x0B;
	private final static byte SP_SYS_INT		= 0x0C;
	private final static byte SP_DEV_ACCESS		= 0x0D;
	private final static byte SP_STORAGE		= 0x0E;
	private final static byte SP_BACKPLANE		= 0x0F;

	//***** Dial Config base command *****//
	public final static byte[] SPC_DIAL_CONFIG_BASE			= {SP_CONFIG, 1, 1}; // 00-04-01-01

	/**
	 * Dial-in settings under {4, 1, 1} are chosen by the fourth byte; SPC_DIAL_SP_COM_ENABLE goes
	 * one level deeper beneath the SPC_DIAL_SP_OWNS_COM item, {4, 1, 1, 2} followed by 1.
	 */
	public final static byte[] SPC_DIAL_DIALIN_ENABLE			= {SP_CONFIG, 1, 1, 1}; // 00-04-01-01-01
	public final static byte[] SPC_DIAL_SP_OWNS_COM 			= {SP_CONFIG, 1, 1, 2}; // 00-04-01-01-02
	public final static byte[] SPC_DIAL_SP_COM_ENABLE		= {SP_CONFIG, 1, 1, 2, 1}; // 00-04-01-01-02-01
	public final static byte[] SPC_DIAL_DIALTBL_DELAY		= {SP_CONFIG, 1, 1, 3}; // 00-04-01-01-03
	public final static byte[] SPC_DIAL_DIALTBL_LIMIT		= {SP_CONFIG, 1, 1, 4}; // 00-04-01-01-04
	public final static byte[] SPC_DIAL_DIALNUM_DELAY  		= {SP_CONFIG, 1, 1, 5}; // 00-04-01-01-05
	public final static byte[] SPC_DIAL_DIALSEC_DELAY		= {SP_CONFIG, 1, 1, 6}; // 00-04-01-01-06
	/**
	 * From here the fourth byte is written as a decimal literal while the trailing notation uses
	 * hex: 9 is 09, 10 is 0A, 20 is 14 and 26 is 1A. Item values such as 7, 8, 12 and 19 have no
	 * constant in this class.
	 */
	public final static byte[] SPC_DIALIN_SECURITY_PWD_EXPIRATION_PERIOD 			= {SP_CONFIG, 1, 1, 9}; //00-04-01-01-09
	public final static byte[] SPC_DIALIN_SECURITY_DEFALT_PWD_EXPIRATION_ON_FIRST_LOGIN = 		{SP_CONFIG, 1, 1, 10};	//00-04-01-01-0A
	public final static byte[] SPC_DIALIN_SECURITY_PWD_REUSE_CYCLE						  =		{SP_CONFIG, 1, 1, 11};	//00-04-01-01-0B
	public final static byte[] SPC_DIALIN_SECURITY_COMPLEX_PWD_RULE						  = 	{SP_CONFIG, 1, 1, 13};	//00-04-01-01-0D
	public final static byte[] SPC_DIALIN_SECURITY_MIN_DIFF_PWD_CHARS					  =		{SP_CONFIG, 1, 1, 14};	//00-04-01-01-0E
	public final static byte[] SPC_DIALIN_SECURITY_PWD_EXPIRATION_ON_FIRST_LOGIN 		  = 	{SP_CONFIG, 1, 1, 15};	//00-04-01-01-0F
	public final static byte[] SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD 		 	 	  = 	{SP_CONFIG, 1, 1, 16};	//00-04-01-01-10
	public final static byte[] SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD 	 	 	  = 	{SP_CONFIG, 1, 1, 17};	//00-04-01-01-11
	public final static byte[] SPC_DIALIN_SECURITY_LOCKOUT_PERIOD				 	 	  = 	{SP_CONFIG, 1, 1, 18};	//00-04-01-01-12
	public final static byte[] SPC_DIALIN_SECURITY_LEVEL							 	  = 	{SP_CONFIG, 1, 1, 20};	//00-04-01-01-14
	public final static byte[] SPC_DIALIN_SECURITY_PWD_REQUIRED					 	  = 	{SP_CONFIG, 1, 1, 26};	//00-04-01-01-1A

	//***** port config for dialout *****//
	public final static byte[] SPC_DIALIN_SECURITY_MAX_LOGIN_FAILURE 	=	{SP_CONFIG, 1, 2};	//00-04-01-02
	/**
	 * Serial port settings use {4, 1, 2} followed by a port number, 1 or 2, giving SPC_PORT1_BASE
	 * and SPC_PORT2_BASE.
	 */
	public final static byte[] SPC_PORT_BASE			= {SP_CONFIG, 1, 2}; // 00-04-01-02
	public final static byte[] SPC_PORT1_BASE 			= {SP_CONFIG, 1, 2, 1}; // 00-04-01-02-01
	public final static byte[] SPC_PORT2_BASE 			= {SP_CONFIG, 1, 2, 2}; // 00-04-01-02-02

	/**
	 * One-byte setting selectors for a port, numbered 0x01 to 0x10 without gaps; following the
	 * base-plus-suffix pattern of the voltage selectors, port 2's null-modem setting corresponds
	 * to SPC_PORT2_BASE followed by SPC_PORT_NULLMODEM_EXT, {4, 1, 2, 2, 4}.
	 */
	public final static byte[] SPC_PORT_BAUD_EXT			= {0x01};
	public final static byte[] SPC_PORT_PARITY_EXT			= {0x02};
	public final static byte[] SPC_PORT_STOPBITS_EXT		= {0x03};
	public final static byte[] SPC_PORT_NULLMODEM_EXT		= {0x04};
	public final static byte[] SPC_PORT_INIT_STRING_EXT		= {0x05};
	public final static byte[] SPC_PORT_PORT_EXT			= {0x06};
	public final static byte[] SPC_PORT_CALLER_ID_STR_EXT	= {0x07};
	public final static byte[] SPC_PORT_RETURN_DEFAULTS_STR_EXT	= {0x08};
	public final static byte[] SPC_PORT_GUARD_TIME_EXT		= {0x09};
	public final static byte[] SPC_PORT_ESCAPE_STR_EXT		= {0x0A};
	public final static byte[] SPC_PORT_DIAL_PREFIX_STR_EXT	= {0x0B};
	public final static byte[] SPC_PORT_DIAL_POSTFIX_STR_EXT	= {0x0C};
	public final static byte[] SPC_PORT_AUTO_ANS_STR_EXT	= {0x0D};
	public final static byte[] SPC_PORT_AUTO_ANS_STOP_STR_EXT	= {0x0E};
	public final static byte[] SPC_PORT_QUERY_STR_EXT		= {0x0F};
	public final static byte[] SPC_PORT_HANGUP_STR_EXT		= {0x10};



	//***** config base for dialout *****//
	public final static byte[] SPC_DIALOUT_BASE			= {SP_CONFIG, 1, 3}; // 00-04-01-03
	/**
	 * Dial-out entry fields, numbered 0x01 to 0x0C without gaps, each held in a one-byte array
	 * like the port selectors above and paired with the three-byte SPC_DIALOUT_BASE.
	 */
	public final static byte[] SPC_DIALOUT_STATUS_EXT				= {0x01};
	public final static byte[] SPC_DIALOUT_NUMBER_EXT				= {0x02};
	public final static byte[] SPC_DIALOUT_NAME_EXT					= {0x03};
	public final static byte[] SPC_DIALOUT_TYPE_EXT					= {0x04};
	public final static byte[] SPC_DIALOUT_USERID_EXT				= {0x05};
	public final static byte[] SPC_DIALOUT_PASSWORD_EXT				= {0x06};
	public final static byte[] SPC_DIALOUT_PAGER_PIN_EXT			= {0x07};
	public final static byte[] SPC_DIALOUT_EMAIL_ADDR_EXT			= {0x08};
	public final static byte[] SPC_DIALOUT_PPP_ID_EXT				= {0x09};
	public final static byte[] SPC_DIALOUT_PPP_PASSWORD_EXT			= {0x0A};
	public final static byte[] SPC_DIALOUT_PPP_ENCODE_EXT			= {0x0B};
	public final static byte[] SPC_DIALOUT_SELECTIVE_ALERT_EXT		= {0x0C};

	//***** config base for dialin *****//
	public final static byte[] SPC_DIALIN_BASE = {SP_CONFIG, 1, 4}; // 00-04-01-04
	/**
	 * Full dial-in user commands are {4, 1, 4, 1} followed by a field number, and each field
	 * number equals the byte constant of the same name further down, e.g.
	 * SPC_DIALIN_AUTHORITY_LEVELS ends in 9, the value of SPC_DIALIN_AUTHORITY_LEVELS_EXT. The
	 * fourth byte is the literal 1 in all six arrays.
	 */
	public final static byte[] SPC_DIALIN_USERID					= {SP_CONFIG, 1, 4, 1, 1};			// 00-04-01-04-01-01
	public final static byte[] SPC_DIALIN_PASSWORD					= {SP_CONFIG, 1, 4, 1, 2};			// 00-04-01-04-01-02
	public final static byte[] SPC_DIALIN_LAST_LOGIN				= {SP_CONFIG, 1, 4, 1, 3};			// 00-04-01-04-01-03
	public final static byte[] SPC_DIALIN_FLAGS						= {SP_CONFIG, 1, 4, 1, 4};			// 00-04-01-04-01-04
	public final static byte[] SPC_DIALIN_DIALBACK_NUM				= {SP_CONFIG, 1, 4, 1, 5};			// 00-04-01-04-01-05
	public final static byte[] SPC_DIALIN_AUTHORITY_LEVELS			= {SP_CONFIG, 1, 4, 1, 9};			// 00-04-01-04-01-09
	/**
	 * These suffixes are plain bytes rather than one-byte arrays; the (byte) casts leave such
	 * small values unchanged. SPC_DIALIN_ENCODE_EXT (6) and SPC_DIALIN_PASSWORD_CHANGE_EXT (0x0e,
	 * 14) have no matching full array in this class.
	 */
	public final static byte SPC_DIALIN_USERID_EXT					= (byte)0x01;
	public final static byte SPC_DIALIN_PASSWORD_EXT				= (byte)0x02;
	public final static byte SPC_DIALIN_LAST_LOGIN_EXT				= (byte)0x03;
	public final static byte SPC_DIALIN_FLAGS_EXT					= (byte)0x04;
	public final static byte SPC_DIALIN_DIALBACK_NUM_EXT			= (byte)0x05;
	public final static byte SPC_DIALIN_ENCODE_EXT					= (byte)0x06;
	public final static byte SPC_DIALIN_AUTHORITY_LEVELS_EXT		= (byte)0x09;
	public final static byte SPC_DIALIN_PASSWORD_CHANGE_EXT			= (byte)0x0e;


	/**
	 * This group and the next two share one layout: a base {4, 1, n} with n = 5, 6 or 7 and a port
	 * number, 1 or 2, as the fourth byte, the same port numbering as SPC_PORT1_BASE and
	 * SPC_PORT2_BASE.
	 */
	public final static byte[] SPC_DIALOUT_STATUS = {SP_CONFIG, 1, 5}; // 00-04-01-05
	public final static byte[] SPC_DIALOUT_STATUS_PORT1 = {SP_CONFIG, 1, 5, 1}; // 00-04-01-05-01
	public final static byte[] SPC_DIALOUT_STATUS_PORT2 = {SP_CONFIG, 1, 5, 2}; // 00-04-01-05-02

	public final static byte[] SPC_DIALIN_PERMISSION = {SP_CONFIG, 1, 6}; // 00-04-01-06
	public final static byte[] SPC_DIALIN_PERM_PORT1 = {SP_CONFIG, 1, 6, 1}; // 00-04-01-06-01
	public final static byte[] SPC_DIALIN_PERM_PORT2 = {SP_CONFIG, 1, 6, 2}; // 00-04-01-06-02

	public final static byte[] SPC_DIALIN_END = {SP_CONFIG, 1, 7}; // 00-04-01-07
	public final static byte[] SPC_DIALIN_END_PORT1 = {SP_CONFIG, 1, 7, 1}; // 00-04-01-07-01
	public final static byte[] SPC_DIALIN_END_PORT2 = {SP_CONFIG, 1, 7, 2}; // 00-04-01-07-02

	/**
	 * Alert settings use group byte 2 of the configuration class and split by third byte into
	 * critical (1), non-critical (2) and system (3) events, each taking an event number as the
	 * fourth byte.
	 */
	public final static byte[] SPC_ALERT_DIAL_BASE	= {SP_CONFIG, 2}; // 00-04-02

	public final static byte[] SPC_ALERT_CRIT_BASE 			= {SP_CONFIG, 2, 1}; // 00-04-02-01
	public final static byte[] SPC_ALERT_CRIT_TEMP 			= {SP_CONFIG, 2, 1, 1}; // 00-04-02-01-01
	public final static byte[] SPC_ALERT_CRIT_VOLT			= {SP_CONFIG, 2, 1, 2}; // 00-04-02-01-02
	public final static byte[] SPC_ALERT_CRIT_TAMPER		= {SP_CONFIG, 2, 1, 3}; // 00-04-02-01-03
	public final static byte[] SPC_ALERT_CRIT_MULTI_FAN		= {SP_CONFIG, 2, 1, 4}; // 00-04-02-01-04
	public final static byte[] SPC_ALERT_CRIT_POWER 		= {SP_CONFIG, 2, 1, 5}; // 00-04-02-01-05
	public final static byte[] SPC_ALERT_CRIT_HARDDRIVE 	= {SP_CONFIG, 2, 1, 6}; // 00-04-02-01-06
	public final static byte[] SPC_ALERT_CRIT_VRM      	    = {SP_CONFIG, 2, 1, 7}; // 00-04-02-01-07
	/**
	 * Critical events 8 and 9 continue the same numbering, {4, 2, 1, 8} and {4, 2, 1, 9}, after
	 * the VRM event 7.
	 */
	public final static byte[] SPC_ALERT_CRIT_MULTIPLE_SWITCH     = {SP_CONFIG, 2, 1, 8}; 
	public final static byte[] SPC_ALERT_CRIT_INCOMPATIBLE_HW_CFG = {SP_CONFIG, 2, 1, 9};



	/**
	 * Non-critical events take numbers 1 to 7 as the fourth byte under {4, 2, 2}.
	 */
	public final static byte[] SPC_ALERT_NONCRIT_BASE	= {SP_CONFIG, 2, 2}; // 00-04-02-02
	public final static byte[] SPC_ALERT_NONCRIT_RPS 			= {SP_CONFIG, 2, 2, 1}; // 00-04-02-02-01
	public final static byte[] SPC_ALERT_NONCRIT_FAN			= {SP_CONFIG, 2, 2, 2}; // 00-04-02-02-02
	public final static byte[] SPC_ALERT_NONCRIT_TEMP  			= {SP_CONFIG, 2, 2, 3}; // 00-04-02-02-03
	public final static byte[] SPC_ALERT_NONCRIT_VOLT 			= {SP_CONFIG, 2, 2, 4}; // 00-04-02-02-04
	public final static byte[] SPC_ALERT_NONCRIT_SECONDARY 	    = {SP_CONFIG, 2, 2, 5}; // 00-04-02-02-05

	/**
	 * SPC_ALERT_NONCRIT_REDUNDANT_MODULE and SPC_ALERT_NONCRIT_REDUNDANT_MM hold equal bytes, {4,
	 * 2, 2, 6}, in two separate arrays, so Arrays.equals on them gives true while == gives false.
	 */
	public final static byte[] SPC_ALERT_NONCRIT_REDUNDANT_MODULE 	    = {SP_CONFIG, 2, 2, 6}; // 00-04-02-02-06
	public final static byte[] SPC_ALERT_NONCRIT_REDUNDANT_MM 	    = {SP_CONFIG, 2, 2, 6}; // 00-04-02-02-06
	public final static byte[] SPC_ALERT_NONCRIT_KVM_USB_SWITCHING 	    = {SP_CONFIG, 2, 2, 7}; // 00-04-02-02-07

	public final static byte[] SPC_ALERT_SYSTEM_BASE	= {SP_CONFIG, 2, 3}; // 00-04-02-03
	/**
	 * System events take numbers 1 to 12 under {4, 2, 3}; from SPC_ALERT_SYSTEM_PARTITION_CONFIG
	 * on the numbers 9 to 12 appear only as decimal literals.
	 */
	public final static byte[] SPC_ALERT_SYSTEM_WATCHDOG_POST 	= {SP_CONFIG, 2, 3, 1}; // 00-04-02-03-01
	public final static byte[] SPC_ALERT_SYSTEM_WATCHDOG_OS 	= {SP_CONFIG, 2, 3, 2}; // 00-04-02-03-02
	public final static byte[] SPC_ALERT_SYSTEM_APP 			= {SP_CONFIG, 2, 3, 3}; // 00-04-02-03-03
	public final static byte[] SPC_ALERT_SYSTEM_POWER_OFF	  	= {SP_CONFIG, 2, 3, 4}; // 00-04-02-03-04
	public final static byte[] SPC_ALERT_SYSTEM_POWER_ON 		= {SP_CONFIG, 2, 3, 5}; // 00-04-02-03-05
	public final static byte[] SPC_ALERT_SYSTEM_BOOT_FAILURE 	= {SP_CONFIG, 2, 3, 6}; // 00-04-02-03-06
	public final static byte[] SPC_ALERT_SYSTEM_WATCHDOG_LOADER	= {SP_CONFIG, 2, 3, 7}; // 00-04-02-03-07
	public final static byte[] SPC_ALERT_SYSTEM_PFA 			= {SP_CONFIG, 2, 3, 8}; // 00-04-02-03-08
	public final static byte[] SPC_ALERT_SYSTEM_PARTITION_CONFIG = {SP_CONFIG, 2, 3, 9};
	public final static byte[] SPC_ALERT_SYSTEM_SYSTEM_INVENTORY = {SP_CONFIG, 2, 3, 10};
	public final static byte[] SPC_ALERT_SYSTEM_SYSTEM_LOG75 	 = {SP_CONFIG, 2, 3, 11};
	public final static byte[] SPC_ALERT_SYSTEM_NETWORK_STACK 	 = {SP_CONFIG, 2, 3, 12};

	//***** Statistics Commands ******//
	public final static byte[] SPC_STAT_BASE		 = {SP_CONFIG, 3};

	// Thresholds
	public final static byte[] SPC_STAT_THRSH_BASE	= {SP_CONFIG, 3, 2};
	/**
	 * Four threshold levels are handled per temperature sensor, which matches the four rows of
	 * each *_THRES table below and the four SPC_STAT_THRSH_TEMP_*_EXT bytes 1 to 4.
	 */
	public final static int BLK_SEND_TEMP_THRESH_NUM_THRESHOLDS    = 4; // Number of thresholds that can be set or retrieved at once
	/**
	 * The OFFSET values index a row of a *_THRES table, and row k ends in byte k + 1, the matching
	 * _EXT byte: OFFSET_WARNING is 2, row 2 of SPC_STAT_THRSH_TEMP_CPU_THRES is {4, 3, 2, 1, 5,
	 * 3}, and 3 is SPC_STAT_THRSH_TEMP_WARN_EXT.
	 */
	public final static int BLK_SEND_TEMP_THRESH_OFFSET_HARD       = 0;
	public final static int BLK_SEND_TEMP_THRESH_OFFSET_SOFT       = 1;
	public final static int BLK_SEND_TEMP_THRESH_OFFSET_WARNING    = 2;
	public final static int BLK_SEND_TEMP_THRESH_OFFSET_WARNINGRESET	= 3;
	/**
	 * Temperature thresholds sit under {4, 3, 2, 1}; the fifth byte picks the sensor, and the
	 * tables below append a sixth byte for the threshold level.
	 */
	public final static byte[] SPC_STAT_THRSH_TEMP_BASE = {SP_CONFIG, 3, 2, 1};
	public final static byte[] SPC_STAT_THRSH_TEMP_CNTR = {SP_CONFIG, 3, 2, 1, 1};
	/**
	 * Each row copies the five bytes of SPC_STAT_THRSH_TEMP_CNTR and appends a threshold number 1
	 * to 4. The copy is made once, when the class initializes, so writing into
	 * SPC_STAT_THRSH_TEMP_CNTR later does not change these rows; for the same reason the base
	 * array must stay declared above the table.
	 */
	public final static byte[][] SPC_STAT_THRSH_TEMP_CNTR_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_CNTR[0], SPC_STAT_THRSH_TEMP_CNTR[1], SPC_STAT_THRSH_TEMP_CNTR[2], SPC_STAT_THRSH_TEMP_CNTR[3], SPC_STAT_THRSH_TEMP_CNTR[4], 1},
				{SPC_STAT_THRSH_TEMP_CNTR[0], SPC_STAT_THRSH_TEMP_CNTR[1], SPC_STAT_THRSH_TEMP_CNTR[2], SPC_STAT_THRSH_TEMP_CNTR[3], SPC_STAT_THRSH_TEMP_CNTR[4], 2},
				{SPC_STAT_THRSH_TEMP_CNTR[0], SPC_STAT_THRSH_TEMP_CNTR[1], SPC_STAT_THRSH_TEMP_CNTR[2], SPC_STAT_THRSH_TEMP_CNTR[3], SPC_STAT_THRSH_TEMP_CNTR[4], 3},
				{SPC_STAT_THRSH_TEMP_CNTR[0], SPC_STAT_THRSH_TEMP_CNTR[1], SPC_STAT_THRSH_TEMP_CNTR[2], SPC_STAT_THRSH_TEMP_CNTR[3], SPC_STAT_THRSH_TEMP_CNTR[4], 4},
		};
	public final static byte[] SPC_STAT_THRSH_TEMP_ASM = {SP_CONFIG, 3, 2, 1, 2};
	public final static byte[][] SPC_STAT_THRSH_TEMP_ASM_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_ASM[0], SPC_STAT_THRSH_TEMP_ASM[1], SPC_STAT_THRSH_TEMP_ASM[2], SPC_STAT_THRSH_TEMP_ASM[3], SPC_STAT_THRSH_TEMP_ASM[4], 1},
				{SPC_STAT_THRSH_TEMP_ASM[0], SPC_STAT_THRSH_TEMP_ASM[1], SPC_STAT_THRSH_TEMP_ASM[2], SPC_STAT_THRSH_TEMP_ASM[3], SPC_STAT_THRSH_TEMP_ASM[4], 2},
				{SPC_STAT_THRSH_TEMP_ASM[0], SPC_STAT_THRSH_TEMP_ASM[1], SPC_STAT_THRSH_TEMP_ASM[2], SPC_STAT_THRSH_TEMP_ASM[3], SPC_STAT_THRSH_TEMP_ASM[4], 3},
				{SPC_STAT_THRSH_TEMP_ASM[0], SPC_STAT_THRSH_TEMP_ASM[1], SPC_STAT_THRSH_TEMP_ASM[2], SPC_STAT_THRSH_TEMP_ASM[3], SPC_STAT_THRSH_TEMP_ASM[4], 4},
		};
	/**
	 * The PS, CPU, ambient, I/O-area, CPU-area, PCI-area, memory-area and exhaust tables repeat
	 * this construction with their own fifth byte; fifth byte 3 is used by no threshold constant
	 * in this class.
	 */
	public final static byte[] SPC_STAT_THRSH_TEMP_PS = {SP_CONFIG, 3, 2, 1, 4};
	public final static byte[][] SPC_STAT_THRSH_TEMP_PS_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_PS[0], SPC_STAT_THRSH_TEMP_PS[1], SPC_STAT_THRSH_TEMP_PS[2], SPC_STAT_THRSH_TEMP_PS[3], SPC_STAT_THRSH_TEMP_PS[4], 1},
				{SPC_STAT_THRSH_TEMP_PS[0], SPC_STAT_THRSH_TEMP_PS[1], SPC_STAT_THRSH_TEMP_PS[2], SPC_STAT_THRSH_TEMP_PS[3], SPC_STAT_THRSH_TEMP_PS[4], 2},
				{SPC_STAT_THRSH_TEMP_PS[0], SPC_STAT_THRSH_TEMP_PS[1], SPC_STAT_THRSH_TEMP_PS[2], SPC_STAT_THRSH_TEMP_PS[3], SPC_STAT_THRSH_TEMP_PS[4], 3},
				{SPC_STAT_THRSH_TEMP_PS[0], SPC_STAT_THRSH_TEMP_PS[1], SPC_STAT_THRSH_TEMP_PS[2], SPC_STAT_THRSH_TEMP_PS[3], SPC_STAT_THRSH_TEMP_PS[4], 4},
		};
	public final static byte[] SPC_STAT_THRSH_TEMP_CPU = {SP_CONFIG, 3, 2, 1, 5};
	public final static byte[][] SPC_STAT_THRSH_TEMP_CPU_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_CPU[0], SPC_STAT_THRSH_TEMP_CPU[1], SPC_STAT_THRSH_TEMP_CPU[2], SPC_STAT_THRSH_TEMP_CPU[3], SPC_STAT_THRSH_TEMP_CPU[4], 1},
				{SPC_STAT_THRSH_TEMP_CPU[0], SPC_STAT_THRSH_TEMP_CPU[1], SPC_STAT_THRSH_TEMP_CPU[2], SPC_STAT_THRSH_TEMP_CPU[3], SPC_STAT_THRSH_TEMP_CPU[4], 2},
				{SPC_STAT_THRSH_TEMP_CPU[0], SPC_STAT_THRSH_TEMP_CPU[1], SPC_STAT_THRSH_TEMP_CPU[2], SPC_STAT_THRSH_TEMP_CPU[3], SPC_STAT_THRSH_TEMP_CPU[4], 3},
				{SPC_STAT_THRSH_TEMP_CPU[0], SPC_STAT_THRSH_TEMP_CPU[1], SPC_STAT_THRSH_TEMP_CPU[2], SPC_STAT_THRSH_TEMP_CPU[3], SPC_STAT_THRSH_TEMP_CPU[4], 4},
		};
	/**
	 * DASD thresholds are not a table: they add a sixth byte 1 under {4, 3, 2, 1, 6} and name each
	 * threshold as its own seven-byte array, whose last bytes 1 to 4 follow the same hard, soft,
	 * warning, reset order as the *_EXT bytes.
	 */
	public final static byte[] SPC_STAT_THRSH_TEMP_DASD = {SP_CONFIG, 3, 2, 1, 6};
	public final static byte[] SPC_STAT_THRSH_TEMP_DASD_BASE = {SP_CONFIG, 3, 2, 1, 6, 1};
	public final static byte[] SPC_STAT_THRSH_TEMP_DASD_BASE_HARD = {SP_CONFIG, 3, 2, 1, 6, 1, 1};
	public final static byte[] SPC_STAT_THRSH_TEMP_DASD_BASE_SOFT = {SP_CONFIG, 3, 2, 1, 6, 1, 2};
	public final static byte[] SPC_STAT_THRSH_TEMP_DASD_BASE_WARN = {SP_CONFIG, 3, 2, 1, 6, 1, 3};
	public final static byte[] SPC_STAT_THRSH_TEMP_DASD_BASE_RESET = {SP_CONFIG, 3, 2, 1, 6, 1, 4};
	public final static byte[] SPC_STAT_THRSH_TEMP_AMBIENT = {SP_CONFIG, 3, 2, 1, 7};
	public final static byte[][] SPC_STAT_THRSH_TEMP_AMBIENT_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_AMBIENT[0], SPC_STAT_THRSH_TEMP_AMBIENT[1], SPC_STAT_THRSH_TEMP_AMBIENT[2], SPC_STAT_THRSH_TEMP_AMBIENT[3], SPC_STAT_THRSH_TEMP_AMBIENT[4], 1},
				{SPC_STAT_THRSH_TEMP_AMBIENT[0], SPC_STAT_THRSH_TEMP_AMBIENT[1], SPC_STAT_THRSH_TEMP_AMBIENT[2], SPC_STAT_THRSH_TEMP_AMBIENT[3], SPC_STAT_THRSH_TEMP_AMBIENT[4], 2},
				{SPC_STAT_THRSH_TEMP_AMBIENT[0], SPC_STAT_THRSH_TEMP_AMBIENT[1], SPC_STAT_THRSH_TEMP_AMBIENT[2], SPC_STAT_THRSH_TEMP_AMBIENT[3], SPC_STAT_THRSH_TEMP_AMBIENT[4], 3},
				{SPC_STAT_THRSH_TEMP_AMBIENT[0], SPC_STAT_THRSH_TEMP_AMBIENT[1], SPC_STAT_THRSH_TEMP_AMBIENT[2], SPC_STAT_THRSH_TEMP_AMBIENT[3], SPC_STAT_THRSH_TEMP_AMBIENT[4], 4},
		};
	public final static byte[] SPC_STAT_THRSH_TEMP_IOAREA = {SP_CONFIG, 3, 2, 1, 8};
	public final static byte[][] SPC_STAT_THRSH_TEMP_IOAREA_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_IOAREA[0], SPC_STAT_THRSH_TEMP_IOAREA[1], SPC_STAT_THRSH_TEMP_IOAREA[2], SPC_STAT_THRSH_TEMP_IOAREA[3], SPC_STAT_THRSH_TEMP_IOAREA[4], 1},
				{SPC_STAT_THRSH_TEMP_IOAREA[0], SPC_STAT_THRSH_TEMP_IOAREA[1], SPC_STAT_THRSH_TEMP_IOAREA[2], SPC_STAT_THRSH_TEMP_IOAREA[3], SPC_STAT_THRSH_TEMP_IOAREA[4], 2},
				{SPC_STAT_THRSH_TEMP_IOAREA[0], SPC_STAT_THRSH_TEMP_IOAREA[1], SPC_STAT_THRSH_TEMP_IOAREA[2], SPC_STAT_THRSH_TEMP_IOAREA[3], SPC_STAT_THRSH_TEMP_IOAREA[4], 3},
				{SPC_STAT_THRSH_TEMP_IOAREA[0], SPC_STAT_THRSH_TEMP_IOAREA[1], SPC_STAT_THRSH_TEMP_IOAREA[2], SPC_STAT_THRSH_TEMP_IOAREA[3], SPC_STAT_THRSH_TEMP_IOAREA[4], 4},
		};
	public final static byte[] SPC_STAT_THRSH_TEMP_CPUAREA = {SP_CONFIG, 3, 2, 1, 9};
	public final static byte[][] SPC_STAT_THRSH_TEMP_CPUAREA_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_CPUAREA[0], SPC_STAT_THRSH_TEMP_CPUAREA[1], SPC_STAT_THRSH_TEMP_CPUAREA[2], SPC_STAT_THRSH_TEMP_CPUAREA[3], SPC_STAT_THRSH_TEMP_CPUAREA[4], 1},
				{SPC_STAT_THRSH_TEMP_CPUAREA[0], SPC_STAT_THRSH_TEMP_CPUAREA[1], SPC_STAT_THRSH_TEMP_CPUAREA[2], SPC_STAT_THRSH_TEMP_CPUAREA[3], SPC_STAT_THRSH_TEMP_CPUAREA[4], 2},
				{SPC_STAT_THRSH_TEMP_CPUAREA[0], SPC_STAT_THRSH_TEMP_CPUAREA[1], SPC_STAT_THRSH_TEMP_CPUAREA[2], SPC_STAT_THRSH_TEMP_CPUAREA[3], SPC_STAT_THRSH_TEMP_CPUAREA[4], 3},
				{SPC_STAT_THRSH_TEMP_CPUAREA[0], SPC_STAT_THRSH_TEMP_CPUAREA[1], SPC_STAT_THRSH_TEMP_CPUAREA[2], SPC_STAT_THRSH_TEMP_CPUAREA[3], SPC_STAT_THRSH_TEMP_CPUAREA[4], 4},
		};
	public final static byte[] SPC_STAT_THRSH_TEMP_PCIAREA = {SP_CONFIG, 3, 2, 1, 10};
	public final static byte[][] SPC_STAT_THRSH_TEMP_PCIAREA_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_PCIAREA[0], SPC_STAT_THRSH_TEMP_PCIAREA[1], SPC_STAT_THRSH_TEMP_PCIAREA[2], SPC_STAT_THRSH_TEMP_PCIAREA[3], SPC_STAT_THRSH_TEMP_PCIAREA[4], 1},
				{SPC_STAT_THRSH_TEMP_PCIAREA[0], SPC_STAT_THRSH_TEMP_PCIAREA[1], SPC_STAT_THRSH_TEMP_PCIAREA[2], SPC_STAT_THRSH_TEMP_PCIAREA[3], SPC_STAT_THRSH_TEMP_PCIAREA[4], 2},
				{SPC_STAT_THRSH_TEMP_PCIAREA[0], SPC_STAT_THRSH_TEMP_PCIAREA[1], SPC_STAT_THRSH_TEMP_PCIAREA[2], SPC_STAT_THRSH_TEMP_PCIAREA[3], SPC_STAT_THRSH_TEMP_PCIAREA[4], 3},
				{SPC_STAT_THRSH_TEMP_PCIAREA[0], SPC_STAT_THRSH_TEMP_PCIAREA[1], SPC_STAT_THRSH_TEMP_PCIAREA[2], SPC_STAT_THRSH_TEMP_PCIAREA[3], SPC_STAT_THRSH_TEMP_PCIAREA[4], 4},
		};
	public final static byte[] SPC_STAT_THRSH_TEMP_MEMAREA = {SP_CONFIG, 3, 2, 1, 10};
	public final static byte[][] SPC_STAT_THRSH_TEMP_MEMAREA_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_MEMAREA[0], SPC_STAT_THRSH_TEMP_MEMAREA[1], SPC_STAT_THRSH_TEMP_MEMAREA[2], SPC_STAT_THRSH_TEMP_MEMAREA[3], SPC_STAT_THRSH_TEMP_MEMAREA[4], 1},
				{SPC_STAT_THRSH_TEMP_MEMAREA[0], SPC_STAT_THRSH_TEMP_MEMAREA[1], SPC_STAT_THRSH_TEMP_MEMAREA[2], SPC_STAT_THRSH_TEMP_MEMAREA[3], SPC_STAT_THRSH_TEMP_MEMAREA[4], 2},
				{SPC_STAT_THRSH_TEMP_MEMAREA[0], SPC_STAT_THRSH_TEMP_MEMAREA[1], SPC_STAT_THRSH_TEMP_MEMAREA[2], SPC_STAT_THRSH_TEMP_MEMAREA[3], SPC_STAT_THRSH_TEMP_MEMAREA[4], 3},
				{SPC_STAT_THRSH_TEMP_MEMAREA[0], SPC_STAT_THRSH_TEMP_MEMAREA[1], SPC_STAT_THRSH_TEMP_MEMAREA[2], SPC_STAT_THRSH_TEMP_MEMAREA[3], SPC_STAT_THRSH_TEMP_MEMAREA[4], 4},
		};	

	public final static byte[] SPC_STAT_THRSH_TEMP_EXHAUST = {SP_CONFIG, 3, 2, 1, 11};
	public final static byte[][] SPC_STAT_THRSH_TEMP_EXHAUST_THRES = 
		{
				{SPC_STAT_THRSH_TEMP_EXHAUST[0], SPC_STAT_THRSH_TEMP_EXHAUST[1], SPC_STAT_THRSH_TEMP_EXHAUST[2], SPC_STAT_THRSH_TEMP_EXHAUST[3], SPC_STAT_THRSH_TEMP_EXHAUST[4], 1},
				{SPC_STAT_THRSH_TEMP_EXHAUST[0], SPC_STAT_THRSH_TEMP_EXHAUST[1], SPC_STAT_THRSH_TEMP_EXHAUST[2], SPC_STAT_THRSH_TEMP_EXHAUST[3], SPC_STAT_THRSH_TEMP_EXHAUST[4], 2},
				{SPC_STAT_THRSH_TEMP_EXHAUST[0], SPC_STAT_THRSH_TEMP_EXHAUST[1], SPC_STAT_THRSH_TEMP_EXHAUST[2], SPC_STAT_THRSH_TEMP_EXHAUST[3], SPC_STAT_THRSH_TEMP_EXHAUST[4], 3},
				{SPC_STAT_THRSH_TEMP_EXHAUST[0], SPC_STAT_THRSH_TEMP_EXHAUST[1], SPC_STAT_THRSH_TEMP_EXHAUST[2], SPC_STAT_THRSH_TEMP_EXHAUST[3], SPC_STAT_THRSH_TEMP_EXHAUST[4], 4},
		};
	/**
	 * These bytes are the last element of each *_THRES row and of the DASD threshold arrays, with
	 * row index = value - 1, so SPC_STAT_THRSH_TEMP_RESET_EXT (4) sits in row 3, the row named by
	 * BLK_SEND_TEMP_THRESH_OFFSET_WARNINGRESET.
	 */
	public final static byte SPC_STAT_THRSH_TEMP_HARD_EXT	= 0x01;
	public final static byte SPC_STAT_THRSH_TEMP_SOFT_EXT	= 0x02;
	public final static byte SPC_STAT_THRSH_TEMP_WARN_EXT	= 0x03;
	public final static byte SPC_STAT_THRSH_TEMP_RESET_EXT	= 0x04;

	/**
	 * Voltage threshold bases take a rail number as the fifth byte, 1 to 7 in the same 5V, 3V,
	 * 12V, -12V, -5V, 2V, 1V order as the planar monitor commands, so rail 3 is 12V both in
	 * SPC_VOLT_12V and in SPC_STAT_THRSH_VOLT_12_BASE.
	 */
	public final static byte[] SPC_STAT_THRSH_VOLT_BASE = {SP_CONFIG, 3, 2, 2};
	public final static byte[] SPC_STAT_THRSH_VOLT_5_BASE = {SP_CONFIG, 3, 2, 2, 1};
	public final static byte[] SPC_STAT_THRSH_VOLT_3_BASE = {SP_CONFIG, 3, 2, 2, 2};
	public final static byte[] SPC_STAT_THRSH_VOLT_12_BASE = {SP_CONFIG, 3, 2, 2, 3};
	public final static byte[] SPC_STAT_THRSH_VOLT_N12_BASE = {SP_CONFIG, 3, 2, 2, 4};
	public final static byte[] SPC_STAT_THRSH_VOLT_N5_BASE = {SP_CONFIG, 3, 2, 2, 5};
	public final static byte[] SPC_STAT_THRSH_VOLT_2_BASE = {SP_CONFIG, 3, 2, 2, 6};
	public final static byte[] SPC_STAT_THRSH_VOLT_1_BASE = {SP_CONFIG, 3, 2, 2, 7};
	/**
	 * Eight voltage threshold selectors: 1 to 4 are the high side and 5 to 8 the low side in the
	 * same order, so each LO value equals its HI counterpart plus 4, e.g. WARNHI is 3 and WARNLO
	 * is 7.
	 */
	public final static byte SPC_STAT_THRSH_VOLT_HARDSDHI_EXT	= 0x01;
	public final static byte SPC_STAT_THRSH_VOLT_SOFTSDHI_EXT	= 0x02;
	public final static byte SPC_STAT_THRSH_VOLT_WARNHI_EXT		= 0x03;
	public final static byte SPC_STAT_THRSH_VOLT_WARNRESETHI_EXT	= 0x04;
	public final static byte SPC_STAT_THRSH_VOLT_HARDSDLO_EXT	= 0x05;
	public final static byte SPC_STAT_THRSH_VOLT_SOFTSDLO_EXT	= 0x06;
	public final static byte SPC_STAT_THRSH_VOLT_WARNLO_EXT	    = 0x07;
	public final static byte SPC_STAT_THRSH_VOLT_WARNRESETLO_EXT	= 0x08;


	/**
	 * System statistics under {4, 3, 3}: item 1 for seconds and 2 for reboots.
	 */
	public final static byte[] SPC_STAT_SYSTEM_BASE = {SP_CONFIG, 3, 3};
	public final static byte[] SPC_STAT_SYSTEM_SECONDS = {SP_CONFIG, 3, 3, 1};
	public final static byte[] SPC_STAT_SYSTEM_REBOOTS = {SP_CONFIG, 3, 3, 2};

	/**
	 * Disk statistics under {4, 3, 4} take items 1 to 3; the backplane item is itself named as a
	 * base.
	 */
	public final static byte[] SPC_STAT_DISK_BASE = {SP_CONFIG, 3, 4};
	public final static byte[] SPC_STAT_DISK_POWER = {SP_CONFIG, 3, 4, 1};
	public final static byte[] SPC_STAT_DISK_LED = {SP_CONFIG, 3, 4, 2};
	public final static byte[] SPC_STAT_DISK_BACKPLANE_BASE = {SP_CONFIG, 3, 4, 3};

	/**
	 * VPD commands all start {4, 3, 5}; the fourth byte picks the component family and deeper
	 * bytes pick a unit or item. Several pairs hold equal bytes under two names, such as
	 * SPC_STAT_VPD_PLANAR and SPC_STAT_VPD_PLANAR_ONE, or SPC_STAT_VPD_CPUMEZZ_BASE and
	 * SPC_STAT_VPD_CPUCARD_BASE, so code that tells commands apart by their bytes cannot
	 * distinguish the two names.
	 */
	public final static byte[] SPC_STAT_VPD_BASE 						 = {SP_CONFIG, 3, 5}; 
	public final static byte[] SPC_STAT_VPD_POSTBIOS					 = {SP_CONFIG, 3, 5, 1};
	public final static byte[] SPC_STAT_VPD_DIAG						 = {SP_CONFIG, 3, 5, 1, 1};
	public final static byte[] SPC_STAT_VPD_PLANAR_BASE					 = {SP_CONFIG, 3, 5, 2};
	public final static byte[] SPC_STAT_VPD_PLANAR						 = {SP_CONFIG, 3, 5, 2, 1};
	public final static byte[] SPC_STAT_VPD_PLANAR_ONE					 = {SP_CONFIG, 3, 5, 2, 1};
	public final static byte[] SPC_STAT_VPD_FRONTPANEL_BASE				 = {SP_CONFIG, 3, 5, 2, 2};
	public final static byte[] SPC_STAT_VPD_FRONTPANEL					 = {SP_CONFIG, 3, 5, 2, 2, 1};
	public final static byte[] SPC_STAT_VPD_IOCARD_BASE					 = {SP_CONFIG, 3, 5, 2, 3};
	public final static byte[] SPC_STAT_VPD_IOCARD						 = {SP_CONFIG, 3, 5, 2, 3, 1};
	public final static byte[] SPC_STAT_VPD_MIDPLANE_BASE				 = {SP_CONFIG, 3, 5, 2, 4};
	public final static byte[] SPC_STAT_VPD_MIDPLANE					 = {SP_CONFIG, 3, 5, 2, 4, 1};
	/**
	 * SPC_STAT_VPD_DS1624_BASE and SPC_STAT_VPD_DS1624 form another equal pair, both {4, 3, 5, 2,
	 * 4, 2}, nested one byte deeper than the midplane base.
	 */
	public final static byte[] SPC_STAT_VPD_DS1624_BASE					 = {SP_CONFIG, 3, 5, 2, 4, 2};
	public final static byte[] SPC_STAT_VPD_DS1624						 = {SP_CONFIG, 3, 5, 2, 4, 2};
	public final static byte[] SPC_STAT_VPD_MEMCARD_BASE				 = {SP_CONFIG, 3, 5, 2, 5};
	public final static byte[] SPC_STAT_VPD_CPUMEZZ_BASE				 = {SP_CONFIG, 3, 5, 2, 6};
	public final static byte[] SPC_STAT_VPD_CPUCARD_BASE				 = {SP_CONFIG, 3, 5, 2, 6};
	public final static byte[] SPC_STAT_VPD_CPUCARD						 = {SP_CONFIG, 3, 5, 2, 6, 1};
	/**
	 * Fifth byte 7 under the {4, 3, 5, 2} board subtree has no base constant of its own; its three
	 * items are written out in full.
	 */
	public final static byte[] SPC_STAT_VPD_LIGHTPATH					 = {SP_CONFIG, 3, 5, 2, 7, 1};
	public final static byte[] SPC_STAT_VPD_DMC							 = {SP_CONFIG, 3, 5, 2, 7, 2};
	public final static byte[] SPC_STAT_VPD_PCI_PLANAR					 = {SP_CONFIG, 3, 5, 2, 7, 3};
	public final static byte[] SPC_STAT_VPD_SYSSLOT_BASE		 		 = {SP_CONFIG, 3, 5, 3};
	public final static byte[] SPC_STAT_VPD_SYSSLOT_ONE					 = {SP_CONFIG, 3, 5, 3, 1};
	public final static byte[] SPC_STAT_VPD_CACHED_DATA					 = {SP_CONFIG, 3, 5, 5};
	/**
	 * SP firmware VPD items are numbered 1 to 4 as the fifth byte under this four-byte base.
	 */
	public final static byte[] SPC_STAT_VPD_SPFIRM_BASE					 = {SP_CONFIG, 3, 5, 6}; 
	public final static byte[] SPC_STAT_VPD_SPFIRM_MAIN					 = {SP_CONFIG, 3, 5, 6, 1};
	public final static byte[] SPC_STAT_VPD_SPFIRM_BOOT					 = {SP_CONFIG, 3, 5, 6, 2};
	public final static byte[] SPC_STAT_VPD_SPFIRM_GRAPH				 = {SP_CONFIG, 3, 5, 6, 3};
	public final static byte[] SPC_STAT_VPD_SPFIRM_MAIN_BAK			 	 = {SP_CONFIG, 3, 5, 6, 4};
	public final static byte[] SPC_STAT_VPD_SPHARD						 = {SP_CONFIG, 3, 5, 7};
	public final static byte[] SPC_STAT_VPD_SP_FP						 = {SP_CONFIG, 3, 5, 8};
	public final static byte[] SPC_STAT_VPD_VRM_BASE			 		 = {SP_CONFIG, 3, 5, 9};
	public final static byte[] SPC_STAT_VPD_DRIVER						 = {SP_CONFIG, 3, 5, 10};
	public final static byte[] SPC_STAT_VPD_DIMM_BASE					 = {SP_CONFIG, 3, 5, 11};
	public final static byte[] SPC_STAT_VPD_PS_BASE		 		 		 = {SP_CONFIG, 3, 5, 12};
	public final static byte[] SPC_STAT_VPD_PS_BASE_ONE					 = {SP_CONFIG, 3, 5, 12, 1};
	public final static byte[] SPC_STAT_VPD_POWER_BACKPLANE 			 = {SP_CONFIG, 3, 5, 13};
	public final static byte[] SPC_STAT_VPD_POWER_BACKPLANE_ONE			 = {SP_CONFIG, 3, 5, 13, 1};
	public final static byte[] SPC_STAT_VPD_DASD_BASE		 		 	 = {SP_CONFIG, 3, 5, 14};
	public final static byte[] SPC_STAT_VPD_DASD_BACKPLANE	 			 = {SP_CONFIG, 3, 5, 14, 1};
	/**
	 * CPU VPD uses fourth byte 15 with items 1 and 2, and no constant holds the four-byte prefix
	 * {4, 3, 5, 15}; the name SPC_STAT_VPD_CPU_BASE refers to the five-byte item 1.
	 */
	public final static byte[] SPC_STAT_VPD_CPU_BASE 					 = {SP_CONFIG, 3, 5, 15, 1};
	public final static byte[] SPC_STAT_VPD_CPUEEPROM_BASE 				 = {SP_CONFIG, 3, 5, 15, 2};
	public final static byte[] SPC_STAT_VPD_CACHECOHER_BASE 			 = {SP_CONFIG, 3, 5, 16};
	public final static byte[] SPC_STAT_VPD_READ_LOG 					 = {SP_CONFIG, 3, 5, 17};
	public final static byte[] SPC_STAT_VPD_READ_ACT_LOG 				 = {SP_CONFIG, 3, 5, 18};
	/**
	 * SM_ and MM_ prefixed entries share the same VPD numbering as the SPC_ ones; fourth bytes 19,
	 * 21 and 22 belong to them.
	 */
	public final static byte[] SM_VPD_BASE								 = {SP_CONFIG, 3, 5, 19};
	public final static byte[] SM_VPD									 = {SP_CONFIG, 3, 5, 19, 1};
	public final static byte[] SPC_STAT_VPD_EZUSB_PS2_USB                = {SP_CONFIG, 3, 5, 20, 1};
	public final static byte[] SPC_STAT_VPD_EZUSB_PPC_USB                = {SP_CONFIG, 3, 5, 20, 2};
	public final static byte[] MM_STAT_VPD_READ_LOG                      = {SP_CONFIG, 3, 5, 21};
	public final static byte[] MM_STAT_VPD_READ_ACT_LOG                  = {SP_CONFIG, 3, 5, 22};
	public final static byte[] SPC_STAT_VPD_ALARMPANEL                   = {SP_CONFIG, 3, 5, 24};

	/**
	 * Fourth bytes 23 and 25 have no constant; 26 and 27 follow the family-then-unit layout with
	 * unit 1 as the fifth byte.
	 */
	public final static byte[] SPC_STAT_VPD_MUXCARD_BASE 				 = {SP_CONFIG, 3, 5, 26};
	public final static byte[] SPC_STAT_VPD_MUXCARD_ONE  				 = {SP_CONFIG, 3, 5, 26, 1};
	public final static byte[] SPC_STAT_VPD_NETWORKCLOCK_BASE			 = {SP_CONFIG, 3, 5, 27};
	public final static byte[] SPC_STAT_VPD_NETWORKCLOCK_ONE 			 = {SP_CONFIG, 3, 5, 27, 1};


	/**
	 * After VPD the statistics group {4, 3} continues with single items 6, 7, 9, 10 and 11, and a
	 * failure-message subtree at 8.
	 */
	public final static byte[] SPC_SYSTEM_STATE = {SP_CONFIG, 3, 6};

	public final static byte[] SPC_POST_BIOS_CHKPT = {SP_CONFIG, 3, 7};

	/**
	 * Failure messages take items 1 to 6 as the fourth byte under {4, 3, 8}.
	 */
	public final static byte[] SPC_FP_FAIL_MSG_BASE = {SP_CONFIG, 3, 8};
	public final static byte[] SPC_FP_FAIL_MSG_BIOS_FAIL = {SP_CONFIG, 3, 8, 1};
	public final static byte[] SPC_FP_FAIL_MSG_BIOS_WARN = {SP_CONFIG, 3, 8, 2};
	public final static byte[] SPC_FP_FAIL_MSG_APP_FAIL = {SP_CONFIG, 3, 8, 3};
	public final static byte[] SPC_FP_FAIL_MSG_APP_WARN = {SP_CONFIG, 3, 8, 4};
	public final static byte[] SPC_FP_FAIL_MSG_SMI_ERR = {SP_CONFIG, 3, 8, 5};
	public final static byte[] SPC_FP_FAIL_MSG_MEM_FAIL = {SP_CONFIG, 3, 8, 6};
	public final static byte[] SPC_PCI_CONFIG = {SP_CONFIG, 3, 9};
	public final static byte[] SPC_HOST_UUID = {SP_CONFIG, 3, 10};
	public final static byte[] SPC_PXE_BOOT = {SP_CONFIG, 3, 11};


	/**
	 * Clock settings use group byte 4 of the configuration class: 1 for the clock, 2 for the time
	 * zone and 3 for daylight savings.
	 */
	public final static byte[] SPC_SP_CLOCK = {SP_CONFIG, 4, 1};
	public final static byte[] SPC_SP_TIMEZONE = {SP_CONFIG, 4, 2};
	public final static byte[] SPC_SP_DAYLIGHT_SAVINGS = {SP_CONFIG, 4, 3};

	/**
	 * SPC_SP_ID_ALL is the two-byte group {4, 5}; the three-byte and four-byte commands under it
	 * each select a single identity or topology item.
	 */
	public final static byte[] SPC_SP_ID_ALL = {SP_CONFIG, 5};
	public final static byte[] SPC_SP_ID_TEXT = {SP_CONFIG, 5, 1};
	public final static byte[] SPC_SP_ID_NUMERIC = {SP_CONFIG, 5, 2};
	public final static byte[] SPC_SP_ID_ASSET_TAG = {SP_CONFIG, 5, 3};
	public final static byte[] SPC_SP_ID_CPU_MEM = {SP_CONFIG, 5, 4};
	public final static byte[] SPC_ISMP_GATEWAY = {SP_CONFIG, 5, 8};
    /**
     * Topology commands come in several forms: third byte 9 with children 1 and 2, then third
     * bytes 12 and 13 for the V2 and V3 names; the V4 name is the child {4, 5, 9, 2}.
     */
    public final static byte[] SPC_CHASSIS_TOPOLOGY = {SP_CONFIG, 5, 9};
    public final static byte[] SPC_CHASSIS_BLADE_TOPOLOGY = {SP_CONFIG, 5, 9, 1};
    public final static byte[] SPC_CHASSIS_TOPOLOGY_V4 = {SP_CONFIG, 5, 9, 2};
    public final static byte[] SPC_SLP_ATTRIBUTES = {SP_CONFIG, 5, 10};
    public final static byte[] SPC_CHASSIS_TOPOLOGY_V2 = {SP_CONFIG, 5, 12};
    public final static byte[] SPC_CHASSIS_TOPOLOGY_V3 = {SP_CONFIG, 5, 13};

	/**
	 * Single-item configuration commands 6, 7 and 8 with no deeper bytes.
	 */
	public final static byte[] SPC_SYSTEM_ID = {SP_CONFIG, 6};
	public final static byte[] SPC_LOCAL_INT_MODE = {SP_CONFIG, 7};
	public final static byte[] SPC_SP_LED = {SP_CONFIG, 8};

	/**
	 * Network settings start {4, 9, 1} and then choose an interface: 1 for the SPC_NET_* commands
	 * and 2 for the SPC_PPP_* commands. Both use the same item numbers as the fifth byte, and
	 * items 1 to 15 equal the SPC_IP_*_EXT suffixes below.
	 */
	public final static byte[] SPC_NET_BASE = {SP_CONFIG, 9,1};
	public final static byte[] SPC_NET_INTERFACE = {SP_CONFIG, 9,1,1};
	public final static byte[] SPC_NET_LINETYPE = {SP_CONFIG, 9,1,1,1};
	public final static byte[] SPC_NET_ENABLED = {SP_CONFIG, 9,1,1,2};
	public final static byte[] SPC_NET_HOSTNAME = {SP_CONFIG, 9,1,1,3};
	public final static byte[] SPC_NET_IPADDR = {SP_CONFIG, 9,1,1,4};
	public final static byte[] SPC_NET_DATARATE = {SP_CONFIG, 9,1,1,5};
	public final static byte[] SPC_NET_DUPLEX = {SP_CONFIG, 9,1,1,6};
	public final static byte[] SPC_NET_MACADDR = {SP_CONFIG, 9,1,1,7};
	public final static byte[] SPC_NET_DHCP = {SP_CONFIG, 9,1,1,8};
	public final static byte[] SPC_NET_GATEWAY = {SP_CONFIG, 9,1,1,9};
	public final static byte[] SPC_NET_BURN_MAC = {SP_CONFIG, 9,1,1,10};
	public final static byte[] SPC_NET_PPP_COM_PORT = {SP_CONFIG, 9,1,1,11};
	public final static byte[] SPC_NET_PPP_REMOTEIP = {SP_CONFIG, 9,1,1,12};
	public final static byte[] SPC_NET_NETWORK_MTU = {SP_CONFIG, 9,1,1,13};
	public final static byte[] SPC_NET_HOST_SUBNETMASK = {SP_CONFIG, 9,1,1,14};
	public final static byte[] SPC_NET_ROUTING = {SP_CONFIG, 9,1,1,15};
	/**
	 * Item 16 is a nested DHCP result group whose nine entries add a sixth byte 1 to 9, so
	 * SPC_NET_DHCP_PRIMARY_DNS is {4, 9, 1, 1, 16, 7}.
	 */
	public final static byte[] SPC_NET_DHCP_HOSTNAME = {SP_CONFIG, 9,1,1,16,1};
	public final static byte[] SPC_NET_DHCP_IP = {SP_CONFIG, 9,1,1,16,2};
	public final static byte[] SPC_NET_DHCP_GATEWAY = {SP_CONFIG, 9,1,1,16,3};
	public final static byte[] SPC_NET_DHCP_NET_MASK = {SP_CONFIG, 9,1,1,16,4};
	public final static byte[] SPC_NET_DHCP_DOMAIN_NAME = {SP_CONFIG, 9,1,1,16,5};
	public final static byte[] SPC_NET_DHCP_SERVER_IP = {SP_CONFIG, 9,1,1,16,6};
	public final static byte[] SPC_NET_DHCP_PRIMARY_DNS = {SP_CONFIG, 9,1,1,16,7};
	public final static byte[] SPC_NET_DHCP_SECONDARY_DNS = {SP_CONFIG, 9,1,1,16,8};
	public final static byte[] SPC_NET_DHCP_TERTIARY_DNS = {SP_CONFIG, 9,1,1,16,9};
	/**
	 * Item 17 follows the DHCP group; interface 2 has its own item 17 as SPC_PPP_PPP_AUTH_PROTOCOL
	 * but no item 16.
	 */
	public final static byte[] SPC_NET_PPP_AUTH_PROTOCOL = {SP_CONFIG, 9,1,1,17};

	/**
	 * Interface 2 mirrors interface 1 item for item, so swapping the fourth byte 1 for 2 in any
	 * SPC_NET_ command from 1 to 15 gives its SPC_PPP_ counterpart.
	 */
	public final static byte[] SPC_PPP_INTERFACE = {SP_CONFIG, 9,1,2};
	public final static byte[] SPC_PPP_LINETYPE = {SP_CONFIG, 9,1,2,1};
	public final static byte[] SPC_PPP_ENABLED = {SP_CONFIG, 9,1,2,2};
	public final static byte[] SPC_PPP_HOSTNAME = {SP_CONFIG, 9,1,2,3};
	public final static byte[] SPC_PPP_IPADDR = {SP_CONFIG, 9,1,2,4};
	public final static byte[] SPC_PPP_DATARATE = {SP_CONFIG, 9,1,2,5};
	public final static byte[] SPC_PPP_DUPLEX = {SP_CONFIG, 9,1,2,6};
	public final static byte[] SPC_PPP_MACADDR = {SP_CONFIG, 9,1,2,7};
	public final static byte[] SPC_PPP_DHCP = {SP_CONFIG, 9,1,2,8};
	public final static byte[] SPC_PPP_GATEWAY = {SP_CONFIG, 9,1,2,9};
	public final static byte[] SPC_PPP_BURN_MAC = {SP_CONFIG, 9,1,2,10};
	public final static byte[] SPC_PPP_PPP_COM_PORT = {SP_CONFIG, 9,1,2,11};
	public final static byte[] SPC_PPP_PPP_REMOTEIP = {SP_CONFIG, 9,1,2,12};
	public final static byte[] SPC_PPP_NETWORK_MTU = {SP_CONFIG, 9,1,2,13};
	public final static byte[] SPC_PPP_HOST_SUBNETMASK = {SP_CONFIG, 9,1,2,14};
	public final static byte[] SPC_PPP_ROUTING = {SP_CONFIG, 9,1,2,15};
	public final static byte[] SPC_PPP_PPP_AUTH_PROTOCOL = {SP_CONFIG, 9,1,2,17};

	// Sub-commands for Net Config
	public final static byte[] SPC_IP_LINETYPE_EXT              = { 0x01 };
	/**
	 * The SPC_IP_*_EXT suffixes cover items 1 to 15 and equal the fifth byte of the matching
	 * SPC_NET_ and SPC_PPP_ commands: SPC_NET_BASE {4, 9, 1}, interface 1, then SPC_IP_GATEWAY_EXT
	 * {9} gives {4, 9, 1, 1, 9}, the bytes of SPC_NET_GATEWAY. Items 16 and 17 have no suffix
	 * here.
	 */
	public final static byte[] SPC_IP_ENABLED_EXT               = { 0x02 };
	public final static byte[] SPC_IP_HOSTNAME_EXT              = { 0x03 };
	public final static byte[] SPC_IP_IPADDR_EXT                = { 0x04 };
	public final static byte[] SPC_IP_DATARATE_EXT              = { 0x05 };
	public final static byte[] SPC_IP_DUPLEX_EXT                = { 0x06 };
	public final static byte[] SPC_IP_MACADDR_EXT               = { 0x07 };
	public final static byte[] SPC_IP_DHCP_EXT                  = { 0x08 };
	public final static byte[] SPC_IP_GATEWAY_EXT               = { 0x09 };
	public final static byte[] SPC_IP_BURN_MAC_EXT              = { 0x0A };
	public final static byte[] SPC_IP_PPP_COM_PORT_EXT          = { 0x0B };
	public final static byte[] SPC_IP_PPP_REMOTEIP_EXT          = { 0x0C };
	public final static byte[] SPC_IP_NETWORK_MTU_EXT           = { 0x0D };
	public final static byte[] SPC_IP_HOST_SUBNETMASK_EXT       = { 0x0E };
	public final static byte[] SPC_IP_ROUTING_EXT               = { 0x0F };

	// DOT command for ibm_sol_rs485debug_baud_divisor_t
	public final static byte[] SPC_RS485_DEBUG_BASE			= {SP_CONFIG, 9,0x02};
	/**
	 * Group 2 of the network subtree, {4, 9, 2}, holds two items, 1 and 2.
	 */
	public final static byte[] SPC_RS485_DEBUG_BAUD_DIV		= {SP_CONFIG, 9,0x02, 0x01};
	public final static byte[] SPC_RS485_DEBUG_GUESS_ADDR	= {SP_CONFIG, 9,0x02, 0x02};

	/**
	 * TCP/IP properties sit under {4, 9, 3}; the fourth byte picks the service: 1 SNMP, 2 DNS, 3
	 * SMTP, 4 Telnet and command mode, 5 ping, 6 LDAP.
	 */
	public final static byte[] SPC_TCPIP_PROP_BASE = {SP_CONFIG, 9,3};
	public final static byte[] SPC_SNMP_AGENT = {SP_CONFIG, 9,3,1};
	/**
	 * SNMP agent items are the fifth byte under {4, 9, 3, 1}: 1 to 3 here, 4 for communities, 5
	 * and 6 for enablement and 9 for SNMPv3 users.
	 */
	public final static byte[] SPC_SNMP_SYSTEMCONTACT = {SP_CONFIG, 9,3,1,1};
	public final static byte[] SPC_SNMP_SYSTEMLOCATION = {SP_CONFIG, 9,3,1,2};
	public final static byte[] SPC_SNMP_TRAPSDISABLE = {SP_CONFIG, 9,3,1,3};
	public final static byte[] SPC_SNMP_COMMUNITY = {SP_CONFIG, 9,3,1,4};
	/**
	 * Community settings nest two more levels: community number 1 to 3 as the sixth byte, then a
	 * field as the seventh. The seventh byte matches the SPC_SNMP_CONFIG_*_EXT bytes below, e.g.
	 * SPC_SNMP_CONFIG_2_ADDR3 is {4, 9, 3, 1, 4, 2, 4} and ends in SPC_SNMP_CONFIG_ADDR3_EXT.
	 */
	public final static byte[] SPC_SNMP_CONFIG_1 = {SP_CONFIG, 9,3,1,4,1};
	public final static byte[] SPC_SNMP_CONFIG_1_NAME = {SP_CONFIG, 9,3,1,4,1,1};
	public final static byte[] SPC_SNMP_CONFIG_1_ADDR1 = {SP_CONFIG, 9,3,1,4,1,2};
	public final static byte[] SPC_SNMP_CONFIG_1_ADDR2 = {SP_CONFIG, 9,3,1,4,1,3};
	public final static byte[] SPC_SNMP_CONFIG_1_ADDR3 = {SP_CONFIG, 9,3,1,4,1,4};
	public final static byte[] SPC_SNMP_CONFIG_2 = {SP_CONFIG, 9,3,1,4,2};
	public final static byte[] SPC_SNMP_CONFIG_2_NAME = {SP_CONFIG, 9,3,1,4,2,1};
	public final static byte[] SPC_SNMP_CONFIG_2_ADDR1 = {SP_CONFIG, 9,3,1,4,2,2};
	public final static byte[] SPC_SNMP_CONFIG_2_ADDR2 = {SP_CONFIG, 9,3,1,4,2,3};
	public final static byte[] SPC_SNMP_CONFIG_2_ADDR3 = {SP_CONFIG, 9,3,1,4,2,4};
	public final static byte[] SPC_SNMP_CONFIG_3 = {SP_CONFIG, 9,3,1,4,3};
	public final static byte[] SPC_SNMP_CONFIG_3_NAME = {SP_CONFIG, 9,3,1,4,3,1};
	public final static byte[] SPC_SNMP_CONFIG_3_ADDR1 = {SP_CONFIG, 9,3,1,4,3,2};
	public final static byte[] SPC_SNMP_CONFIG_3_ADDR2 = {SP_CONFIG, 9,3,1,4,3,3};
	public final static byte[] SPC_SNMP_CONFIG_3_ADDR3 = {SP_CONFIG, 9,3,1,4,3,4};

	/**
	 * Single bytes, not arrays; SPC_SNMP_CONFIG_VIEW_EXT (5) has no full seven-byte array in this
	 * class.
	 */
	public final static byte SPC_SNMP_CONFIG_NAME_EXT   = 0x01;
	public final static byte SPC_SNMP_CONFIG_ADDR1_EXT  = 0x02;
	public final static byte SPC_SNMP_CONFIG_ADDR2_EXT  = 0x03;
	public final static byte SPC_SNMP_CONFIG_ADDR3_EXT  = 0x04;
	public final static byte SPC_SNMP_CONFIG_VIEW_EXT   = 0x05;

	/**
	 * SPC_SNMP_ENABLED and SPC_SNMPV1_ENABLED carry equal bytes {4, 9, 3, 1, 5} in two separate
	 * arrays, while SNMPv3 uses the next item, 6.
	 */
	public final static byte[] SPC_SNMP_ENABLED = {SP_CONFIG, 9,3,1,5};
	public final static byte[] SPC_SNMPV1_ENABLED = {SP_CONFIG, 9,3,1,5};
	public final static byte[] SPC_SNMPV3_ENABLED = {SP_CONFIG, 9,3,1,6};

	/**
	 * SNMPv3 user fields are single-byte suffixes 2, 3 and 5 to 8 for the five-byte base {4, 9, 3,
	 * 1, 9}; values 1 and 4 have no constant here.
	 */
	public final static byte[] SPC_SNMPV3_USER_CONFIG_BASE = {SP_CONFIG, 9,3,1,9};
	public final static byte SPC_SNMPV3_USER_CONTEXT_EXT        = 0x02;
	public final static byte SPC_SNMPV3_USER_AUTH_PROT_EXT      = 0x03;
	public final static byte SPC_SNMPV3_USER_PRIV_PROT_EXT      = 0x05;
	public final static byte SPC_SNMPV3_USER_PRIV_PWD_EXT       = 0x06;
	public final static byte SPC_SNMPV3_USER_VIEW_EXT			= 0x07;
	public final static byte SPC_SNMPV3_USER_TRAP_ADDR_EXT		= 0x08;

	/**
	 * DNS items under {4, 9, 3, 2}: 1 enables, 2 to 4 are the three server addresses and 5 opens
	 * the host table.
	 */
	public final static byte[] SPC_DNS_BASE = {SP_CONFIG, 9,3,2};
	public final static byte[] SPC_DNS_ENABLED = {SP_CONFIG, 9,3,2,1};
	public final static byte[] SPC_DNS_IPADDR1 = {SP_CONFIG, 9,3,2,2};
	public final static byte[] SPC_DNS_IPADDR2 = {SP_CONFIG, 9,3,2,3};
	public final static byte[] SPC_DNS_IPADDR3 = {SP_CONFIG, 9,3,2,4};
	/**
	 * Host table entries 1 to 4 each get two commands: the sixth byte is the entry number and the
	 * seventh is 1 for the host name or 2 for the address, matching SPC_DNS_HOSTNAME_EXT and
	 * SPC_DNS_IPADDR_EXT.
	 */
	public final static byte[] SPC_DNS_HOST_TABLE_BASE 	= {SP_CONFIG, 9,3,2,5};
	public final static byte[] SPC_DNS_HOSTNAME_1 		= {SP_CONFIG, 9,3,2,5,1,1};
	public final static byte[] SPC_DNS_IPADDR_1 	 	= {SP_CONFIG, 9,3,2,5,1,2};
	public final static byte[] SPC_DNS_HOSTNAME_2 		= {SP_CONFIG, 9,3,2,5,2,1};
	public final static byte[] SPC_DNS_IPADDR_2 	 	= {SP_CONFIG, 9,3,2,5,2,2};
	public final static byte[] SPC_DNS_HOSTNAME_3 		= {SP_CONFIG, 9,3,2,5,3,1};
	public final static byte[] SPC_DNS_IPADDR_3 	 	= {SP_CONFIG, 9,3,2,5,3,2};
	public final static byte[] SPC_DNS_HOSTNAME_4 		= {SP_CONFIG, 9,3,2,5,4,1};
	public final static byte[] SPC_DNS_IPADDR_4 	 	= {SP_CONFIG, 9,3,2,5,4,2};
	// Sub-commands for DNS Config
	public final static byte SPC_DNS_HOSTNAME_EXT	= 0x01;
	public final static byte SPC_DNS_IPADDR_EXT		= 0x02;

	/**
	 * SMTP items 1 to 3 as the fifth byte under {4, 9, 3, 3}.
	 */
	public final static byte[] SPC_SMTP_SERVER = {SP_CONFIG, 9, 3, 3, 1};
	public final static byte[] SPC_SMTP_CUSTOMER_EMAIL = {SP_CONFIG, 9, 3, 3, 2};
	public final static byte[] SPC_SMTP_DEVELOPER_EMAIL = {SP_CONFIG, 9, 3, 3, 3};

	/**
	 * Telnet items are 1 and 3 under {4, 9, 3, 4}; command-mode items 2 and 4 below share that
	 * prefix.
	 */
	public final static byte[]  SPC_TELNET_TIMEOUT = {SP_CONFIG, 9, 3, 4, 1};
	public final static byte[]  SPC_TELNET_CONCURRENT_CONN = {SP_CONFIG, 9, 3, 4, 3};
	/**
	 * Holds references to the two arrays above, not copies, so a change to an element of
	 * SPC_TELNET_TIMEOUT also shows through SPC_TELNET_STATUS[0]; both entries must be declared
	 * before this table for its initializer to read them.
	 */
	public final static byte[][] SPC_TELNET_STATUS = {SPC_TELNET_TIMEOUT,SPC_TELNET_CONCURRENT_CONN};


	public final static byte[] SPC_CMD_MODE_TIMEOUT	= {SP_CONFIG, 9, 3, 4, 2};
	public final static byte[] SPC_CMD_MODE_ENABLE	= {SP_CONFIG, 9, 3, 4, 4};
	/**
	 * Order in this table is tied to the two INDEX constants below: entry 0 is the timeout command
	 * and entry 1 the enable command, so reordering it without changing
	 * SPC_CMD_MODE_STATUS_INDEX_TIMEOUT and SPC_CMD_MODE_STATUS_INDEX_ENABLE makes readers pick
	 * the wrong command.
	 */
	public final static byte[][] SPC_CMD_MODE_STATUS = {SPC_CMD_MODE_TIMEOUT,SPC_CMD_MODE_ENABLE};
	public static final  int SPC_CMD_MODE_STATUS_INDEX_TIMEOUT = 0;
	public static final  int SPC_CMD_MODE_STATUS_INDEX_ENABLE = 1;


	/**
	 * Ping items 1 to 3 as the fifth byte under {4, 9, 3, 5}.
	 */
	public final static byte[] SPC_PING_IPADDR	= {SP_CONFIG, 9, 3, 5, 1};
	public final static byte[] SPC_PING_TIMEOUT	= {SP_CONFIG, 9, 3, 5, 2};
	public final static byte[] SPC_PING_OP	= {SP_CONFIG, 9, 3, 5, 3};

	/**
	 * LDAP settings under {4, 9, 3, 6}: servers 1 to 3 as the fifth byte with 1 for host name and
	 * 2 for port as the sixth, then single items, with the bind settings nested under 8. Fifth
	 * bytes 7 and 12 have no constant.
	 */
	public final static byte[] SPC_LDAP_SERVER_1_HOSTNAME	= {SP_CONFIG, 9, 3, 6, 1, 1};
	public final static byte[] SPC_LDAP_SERVER_1_PORT	= {SP_CONFIG, 9, 3, 6, 1, 2};
	public final static byte[] SPC_LDAP_SERVER_2_HOSTNAME	= {SP_CONFIG, 9, 3, 6, 2, 1};
	public final static byte[] SPC_LDAP_SERVER_2_PORT	= {SP_CONFIG, 9, 3, 6, 2, 2};
	public final static byte[] SPC_LDAP_SERVER_3_HOSTNAME	= {SP_CONFIG, 9, 3, 6, 3, 1};
	public final static byte[] SPC_LDAP_SERVER_3_PORT	= {SP_CONFIG, 9, 3, 6, 3, 2};
	public final static byte[] SPC_LDAP_DN_ROOT	= {SP_CONFIG, 9, 3, 6, 4};
	public final static byte[] SPC_LDAP_DN_BASE_USER	= {SP_CONFIG, 9, 3, 6, 5};
	public final static byte[] SPC_LDAP_ATTR_USER_GROUP	= {SP_CONFIG, 9, 3, 6, 6};
	public final static byte[] SPC_LDAP_BIND_CLIENT_METHOD	= {SP_CONFIG, 9, 3, 6, 8,1};
	public final static byte[] SPC_LDAP_BIND_CLIENT_USERID	= {SP_CONFIG, 9, 3, 6, 8,2};
	public final static byte[] SPC_LDAP_BIND_CLIENT_PASSWORD = {SP_CONFIG, 9, 3, 6, 8,3};
	public final static byte[] SPC_LDAP_FILTER_GROUP	= {SP_CONFIG, 9, 3, 6, 9};
	public final static byte[] SPC_LDAP_USER_AUTH_METHOD	= {SP_CONFIG, 9, 3, 6, 10};
	public final static byte[] SPC_LDAP_ATTR_UID	= {SP_CONFIG, 9, 3, 6, 11};
	public final static byte[] SPC_LDAP_ATTR_LOGIN_PERMISSIONS	= {SP_CONFIG, 9, 3, 6, 13};
	public final static byte[] SPC_LDAP_SEARCHDOMAIN_SRC	= {SP_CONFIG, 9, 3, 6, 14};
	public final static byte[] SPC_LDAP_SERVICENAME	= {SP_CONFIG, 9, 3, 6, 15};
	public final static byte[] SPC_LDAP_SEARCHDOMAIN	= {SP_CONFIG, 9, 3, 6, 16};
	/**
	 * Lists all 19 LDAP commands above in their declaration order, as references to the same
	 * arrays rather than copies, so code that walks this table touches every server, bind and
	 * attribute setting in that order.
	 */
	public final static byte[][] LDAP_ALL = {SPC_LDAP_SERVER_1_HOSTNAME, SPC_LDAP_SERVER_1_PORT, SPC_LDAP_SERVER_2_HOSTNAME, SPC_LDAP_SERVER_2_PORT, SPC_LDAP_SERVER_3_HOSTNAME,
		SPC_LDAP_SERVER_3_PORT, SPC_LDAP_DN_ROOT, SPC_LDAP_DN_BASE_USER, SPC_LDAP_ATTR_USER_GROUP, SPC_LDAP_BIND_CLIENT_METHOD, SPC_LDAP_BIND_CLIENT_USERID,
		SPC_LDAP_BIND_CLIENT_PASSWORD, SPC_LDAP_FILTER_GROUP, SPC_LDAP_USER_AUTH_METHOD, SPC_LDAP_ATTR_UID, SPC_LDAP_ATTR_LOGIN_PERMISSIONS,
		SPC_LDAP_SEARCHDOMAIN_SRC, SPC_LDAP_SERVICENAME, SPC_LDAP_SEARCHDOMAIN};



	/* SOL related*/
	public final static byte[] SOL_GLOBAL_ENABLE   =  {4,9,4,1,1};
	/**
	 * Serial-over-LAN settings write their first two bytes as the literals 4 and 9, equal to
	 * SP_CONFIG and the network subtree byte, so they sit at {4, 9, 4} beside the {4, 9, 1}, {4,
	 * 9, 2} and {4, 9, 3} groups; global settings use fourth byte 1 and items 1 to 8.
	 */
	public final static byte[] SOL_VLAN_ID	       =  {4,9,4,1,2};
	public final static byte[] SOL_ACCUMULATE_TIME_OUT	=  {4,9,4,1,3};
	public final static byte[] SOL_SEND_THRESHOLD	=  {4,9,4,1,4};
	public final static byte[] SOL_RETRY_COUNT	=  {4,9,4,1,5};
	public final static byte[] SOL_RETRY_INTERVAL	=  {4,9,4,1,6};
	public final static byte[] SOL_ESCAPE_SEQUENCE	=  {4,9,4,1,7};
	public final static byte[] SOL_BLADE_RESET_SEQUENCE	=  {4,9,4,1,8};


	/**
	 * Per-blade settings use fourth byte 2; the fifth byte is the literal 1 in all four arrays and
	 * the sixth picks the item.
	 */
	public final static byte[] SOL_BLADE_ENABLE   =  {4,9,4,2,1,1};
	public final static byte[] SOL_BLADE_IP_ADDRESS	   =  {4,9,4,2,1,2};
	public final static byte[] SOL_BLADE_SESSION_STATUS    =  {4,9,4,2,1,3};
	public final static byte[] SOL_BLADE_SOL_SUPPORTED	   =  {4,9,4,2,1,4};

	// SSL config commands
	public final static byte[] SPC_SSL_CERTIFICATE_TYPE = {0x04, 0x09, 0x05, 0x02, 0x01, 0x01};
	/**
	 * SSL certificate items are the sixth byte under {4, 9, 5, 2, 1}, taking 1, 3 and 5.
	 */
	public final static byte[] SPC_SSL_GET_CERTIFICATE = {0x04, 0x09, 0x05, 0x02, 0x01, 0x03};
	public final static byte[] SPC_SSL_SS_CERTIFICATE_GEN = {0x04, 0x09, 0x05, 0x02, 0x01, 0x05};


	/**
	 * A two-byte command directly under the configuration class, third-level byte 0x0C.
	 */
	public final static byte[] SPC_HOST_OS = {0x04, 0x0C};


	/* Port config commands */
	public final static byte[] SPC_PORT_CONFIG_BASE = {(byte)0x04,(byte)0x0D};
	/**
	 * Service port numbers sit under {4, 0x0D}, one third byte per service from 0x01 to 0x13
	 * without gaps; the (byte) casts leave these small values unchanged. SPC_CMD_MODE_PORT and
	 * SPC_SECURE_CMD_MODE_PORT take 0x07 and 0x08 inside this numbering without the
	 * SPC_PORT_CONFIG_ prefix.
	 */
	public final static byte[]   SPC_PORT_CONFIG_HTTP_PORT               = {(byte)0x04,(byte)0x0D,(byte)0x01};
	public final static byte[]   SPC_PORT_CONFIG_SSL_PORT                = {(byte)0x04,(byte)0x0D,(byte)0x02};
	public final static byte[]   SPC_PORT_CONFIG_TELNET_PORT             = {(byte)0x04,(byte)0x0D,(byte)0x03};
	public final static byte[]   SPC_PORT_CONFIG_SSH_PORT                = {(byte)0x04,(byte)0x0D,(byte)0x04};
	public final static byte[]   SPC_PORT_CONFIG_SNMP_AGENT_PORT         = {(byte)0x04,(byte)0x0D,(byte)0x05};
	public final static byte[]   SPC_PORT_CONFIG_SNMP_TRAPS_PORT         = {(byte)0x04,(byte)0x0D,(byte)0x06};
	public final static byte[]   SPC_CMD_MODE_PORT                       = {(byte)0x04,(byte)0x0D,(byte)0x07};
	public final static byte[]   SPC_SECURE_CMD_MODE_PORT                = {(byte)0x04,(byte)0x0D,(byte)0x08};
	public final static byte[]   SPC_PORT_CONFIG_FTP_CONTROL_PORT        = {(byte)0x04,(byte)0x0D,(byte)0x09};
	public final static byte[]   SPC_PORT_CONFIG_FTP_DATA_PORT           = {(byte)0x04,(byte)0x0D,(byte)0x0A};
	public final static byte[]   SPC_PORT_CONFIG_TFTP_PORT               = {(byte)0x04,(byte)0x0D,(byte)0x0B};
	public final static byte[]   SPC_PORT_CONFIG_SFTP_PORT               = {(byte)0x04,(byte)0x0D,(byte)0x0C};
	public final static byte[]   SPC_PORT_CONFIG_SMASH_TELNET_PORT       = {(byte)0x04,(byte)0x0D,(byte)0x0D};
	public final static byte[]   SPC_PORT_CONFIG_SMASH_SSH_PORT          = {(byte)0x04,(byte)0x0D,(byte)0x0E};
	public final static byte[]   SPC_PORT_CONFIG_REMOTE_DISK_PORT        = {(byte)0x04,(byte)0x0D,(byte)0x0F};
	public final static byte[]   SPC_PORT_CONFIG_REMOTE_DISK_ON_CARD_PORT= {(byte)0x04,(byte)0x0D,(byte)0x10};
	public final static byte[]   SPC_PORT_CONFIG_REMOTE_KVM_PORT         = {(byte)0x04,(byte)0x0D,(byte)0x11};
	public final static byte[]   SPC_PORT_CONFIG_SLP_PORT                = {(byte)0x04,(byte)0x0D,(byte)0x12};
    public final static byte[]   SPC_PORT_CONFIG_SDS_PORT                = {(byte)0x04,(byte)0x0D,(byte)0x13};

	// SP Class 5: Monitor commands for Watchdog
	public final static byte[] SPC_WATCHDOG_BASE 	= {0x05,(byte)0x01}; // 00-05-01
	/**
	 * Watchdog commands start 0x05, then group 1 and a watchdog number: 1 for POST, 2 for OS and 3
	 * for loader.
	 */
	public final static byte[] SPC_WATCHDOG_POST 	= {0x05,(byte)0x01,0x01}; // 00-05-01-01
	public final static byte[] SPC_WATCHDOG_OS	 	= {0x05,(byte)0x01,0x02}; // 00-05-01-02
	public final static byte[] SPC_WATCHDOG_LOADER  = {0x05,(byte)0x01,0x03}; // 00-05-01-03

	// SP Class 5: Monitor commands for alert on
	public final static byte[] SPC_EVENT_ALL			= {0x05,(byte)0x02}; 	// 00-05-02
	/**
	 * Event switches take numbers 0x01 to 0x0F without gaps as the third byte under {0x05, 0x02}.
	 */
	public final static byte[] SPC_EVENT_TEMP			= {0x05,(byte)0x02,0x01}; 	// 00-05-02-01
	public final static byte[] SPC_EVENT_VOLT			= {0x05,(byte)0x02,0x02}; 	// 00-05-02-02
	public final static byte[] SPC_EVENT_REDUNDANT_PS	= {0x05,(byte)0x02,0x03}; 	// 00-05-02-03
	public final static byte[] SPC_EVENT_POWER_DOWN		= {0x05,(byte)0x02,0x04}; 	// 00-05-02-04
	public final static byte[] SPC_EVENT_WRITE_THROUGH	= {0x05,(byte)0x02,0x05}; 	// 00-05-02-05
	public final static byte[] SPC_EVENT_REMOTE_LOGIN	= {0x05,(byte)0x02,0x06}; 	// 00-05-02-06
	public final static byte[] SPC_EVENT_SYSTEM_TAMPER	= {0x05,(byte)0x02,0x07}; 	// 00-05-02-07
	public final static byte[] SPC_EVENT_ERRORLOG_FULL	= {0x05,(byte)0x02,0x08}; 	// 00-05-02-08
	public final static byte[] SPC_EVENT_FAN_FAILURE	= {0x05,(byte)0x02,0x09}; 	// 00-05-02-09
	public final static byte[] SPC_EVENT_PS_FAILURE	    = {0x05,(byte)0x02,0x0A}; 	// 00-05-02-0A
	public final static byte[] SPC_EVENT_DASD_FAILURE	= {0x05,(byte)0x02,0x0B}; 	// 00-05-02-0B
	public final static byte[] SPC_EVENT_ERRORLOG_75FULL = {0x05,(byte)0x02,0x0C}; 	// 00-05-02-0C
	public final static byte[] SPC_EVENT_PHA	        = {0x05,(byte)0x02,0x0D}; 	// 00-05-02-0D
	public final static byte[] SPC_EVENT_SEC_DEVICE     = {0x05,(byte)0x02,0x0E}; 	// 00-05-02-0E
	public final static byte[] SPC_EVENT_PARTITION_CONFIG = {0x05,(byte)0x02,0x0F}; // 00-05-02-0F

    /**
     * 0x80 is 128, past the signed byte range, so the (byte) cast is needed to compile and the
     * stored element is -128; a comparison against 0x80 must first mask the element with 0xFF.
     */
    public final static byte[] SPC_EVENT_DIRECTOR_COMPREHENSIVE = {0x05,(byte)0x02,(byte)0x80}; // 00-05-02-80

	// SP Class 5: Monitor commands for Post application ALERT to SP
	public final static byte[] SPC_POST_APPLICATION_ALERT	= {0x05,(byte)0x03}; // 00-05-03
	/**
	 * Single-function commands of class 5 use second bytes 3, 4 and 6 to 0x0A, plus 0x7F; 0x7F is
	 * 127, the largest value a byte literal can take without a cast.
	 */
	public final static byte[] SPC_WRITE_THROUGH			= {0x05,(byte)0x04}; // 00-05-04
	public final static byte[] SPC_ENABLE_I2C_ACCESS		= {0x05,(byte)0x06}; // 00-05-06
	public final static byte[] SPC_ENABLE_I2C_OVERRIDE		= {0x05,(byte)0x07}; // 00-05-07
	public final static byte[] SPC_SELECT_BIOS_ROM_PAGE		= {0x05,(byte)0x08}; // 00-05-08
	public final static byte[] SPC_CHECK_FOR_EVENT_ON		= {0x05,(byte)0x09}; // 00-05-09
	public final static byte[] SPC_DISABLE_LOG_FULL_NOTICE	= {0x05,(byte)0x0A}; // 00-05-0A
	public final static byte[] SPC_TURN_EVENT_ON			= {0x05,(byte)0x7F}; // 00-05-7F

	/** COMMANDS: Class 6 = Power off/Power schedule and Power on commands 
	 *
	 */
	public final static byte[] SPC_POWER_STATUS	= {0x06,0x01}; // 00-06-01

	/**
	 * Power commands use the second byte for the action group: 1 status, 2 schedule (1 off delay,
	 * 2 on time), 3 power off (1 graceful, 2 now) and 4 power on (1 hold CPU, 2 now).
	 */
	public final static byte[] SPC_POWER_SCHEDULE_BASE	= {0x06,0x02}; // 00-06-02
	public final static byte[] SPC_POWER_OFF_DELAY 			= {0x06,0x02,0x01}; // 00-06-02-01
	public final static byte[] SPC_POWER_ON_TIME			= {0x06,0x02,0x02}; // 00-06-02-02
	public final static byte[] SPC_POWER_OFF_GRACEFULL		= {0x06,0x03,0x01}; // 00-06-03-01
	public final static byte[] SPC_POWER_OFF_NOW			= {0x06,0x03,0x02}; // 00-06-03-02
	public final static byte[] SPC_POWER_ON_HOLD_CPU		= {0x06,0x04,0x01}; // 00-06-04-01
	public final static byte[] SPC_POWER_ON_NOW				= {0x06,0x04,0x02}; // 00-06-04-02

	/** COMMANDS: Class 7 = Reboot and failover commands
	 *
	 */
	public final static byte[]  SPC_REBOOT_GRACEFULL  			= {0x07,0x01}; // 00-07-01
	/**
	 * Reboot and restart functions 1 to 4 take the second byte under class 0x07.
	 */
	public final static byte[]  SPC_REBOOT_NOW  				= {0x07,0x02}; // 00-07-02
	public final static byte[]  SPC_ENABLE_REMOTE_CHECKPOINTS	= {0x07,0x03}; // 00-07-03
	public final static byte[]  SPC_SP_RESTART					= {0x07,0x04}; // 00-07-04
	/**
	 * Extends SPC_SP_RESTART {0x07, 0x04} by one byte, so a test that checks whether a command
	 * begins with SPC_SP_RESTART's bytes also matches this one.
	 */
	public final static byte[]  SPC_SP_RESTART_NO_FAILOVER									= {0x07,0x04,0x01}; // 00-07-04-01

	/** COMMANDS: Class 8 = System Update/Flashing commands
	 *
	 */
	//flashing SP
	public final static byte[] SPC_SP_FLASH_ERASE		= {0x08, 0x01, 0x01};   // 00-08-01-01
	/**
	 * SP flashing functions 1 to 9 share {8, 1}; 1 to 5 (erase, write, checksum, read, initiate)
	 * keep the same numbers in system flashing under {8, 2}, and 6 to 9 form a second sequence of
	 * prepare, send, checksum, initiate.
	 */
	public final static byte[] SPC_SP_FLASH_WRITE		= {0x08, 0x01, 0x02};	//00-08-01-02
	public final static byte[] SPC_SP_FLASH_CHECKSUM	= {0x08, 0x01, 0x03};	//00-08-01-03
	public final static byte[] SPC_SP_FLASH_READ		= {0x08, 0x01, 0x04};	//00-08-01-04
	public final static byte[] SPC_SP_FLASH_INITIATE	= {0x08, 0x01, 0x05};	//00-08-01-05
	public final static byte[] SPC_SP_CMP_FLASH_PREPARE	= {0x08, 0x01, 0x06};	//00-08-01-06
	public final static byte[] SPC_SP_CMP_FLASH_SEND	= {0x08, 0x01, 0x07};	//00-08-01-07
	public final static byte[] SPC_SP_CMP_FLASH_CHECKSUM= {0x08, 0x01, 0x08};	//00-08-01-08
	public final static byte[] SPC_SP_CMP_FLASH_INITIATE= {0x08, 0x01, 0x09};	//00-08-01-09

	//flashing system
	public final static byte[] SPC_SYSTEM_FLASH_ERASE		= {0x08, 0x02, 0x01};	//00-08-02-01
	/**
	 * System flashing keeps functions 1 to 5 from the SP flashing numbering and adds 6, 7 and 8.
	 */
	public final static byte[] SPC_SYSTEM_FLASH_WRITE		= {0x08, 0x02, 0x02};	//00-08-02-02
	public final static byte[] SPC_SYSTEM_FLASH_CHECKSUM	= {0x08, 0x02, 0x03};	//00-08-02-03
	public final static byte[] SPC_SYSTEM_FLASH_READ		= {0x08, 0x02, 0x04};	//00-08-02-04
	public final static byte[] SPC_SYSTEM_FLASH_INITIATE	= {0x08, 0x02, 0x05};	//00-08-02-05
	public final static byte[] SPC_SYSTEM_SP_CMD_TO_HOST	= {0x08, 0x02, 0x06};	//00-08-02-06
	public final static byte[] SPC_SYSTEM_HOST_CHECKSUM		= {0x08, 0x02, 0x07};	//00-08-02-07
	public final static byte[] SPC_SYSTEM_FLASH_DELAY		= {0x08, 0x02, 0x08};	//00-08-02-08

	//flashing eagleRS
	public final static byte[] SPC_EAGLE_FLASH_REQUEST_PERMISSION	= {0x08, 0x03, 0x01};	//00-08-03-01
	/**
	 * Functions 1 to 5 under {8, 3} are named for the stages of a flash operation, in this numeric
	 * order.
	 */
	public final static byte[] SPC_EAGLE_FLASH_ALLOCATE_RAM			= {0x08, 0x03, 0x02};	//00-08-03-02
	public final static byte[] SPC_EAGLE_FLASH_WRITE_BYTE			= {0x08, 0x03, 0x03};	//00-08-03-03
	public final static byte[] SPC_EAGLE_FLASH_BEGIN_FLASHING		= {0x08, 0x03, 0x04};	//00-08-03-04
	public final static byte[] SPC_EAGLE_FLASH_FLASH_STATUS			= {0x08, 0x03, 0x05};	//00-08-03-05

	//flashing host
	public final static byte[] SPC_HOST_FLASH_REQUEST		= {0x08, 0x04, 0x01};	//00-08-04-01
	/**
	 * Host flashing functions 1 to 3 under {8, 4}.
	 */
	public final static byte[] SPC_HOST_FLASH_UPDATE		= {0x08, 0x04, 0x02};	//00-08-04-02
	public final static byte[] SPC_HOST_FLASH_RESULTS		= {0x08, 0x04, 0x03};	//00-08-04-03

	/** COMMANDS: Class 9 = Front Panel commands
	 *
	 */
	// System Front Panel Flash Revision number and Flashing
	public final static byte[] SPC_FP_FLASH_REVISION	= {9, 1, 1};	//00-09-01-01
	/**
	 * Front panel flashing uses {9, 1} with 1 revision, 2 start, 3 write and 4 end; the power
	 * backplane commands under class 15 repeat this numbering as {15, 1, n}.
	 */
	public final static byte[] SPC_FP_FLASH_START		= {9, 1, 2};	//00-09-01-02
	public final static byte[] SPC_FP_FLASH_WRITE		= {9, 1, 3};	//00-09-01-03
	public final static byte[] SPC_FP_FLASH_END			= {9, 1, 4};	//00-09-01-04

	// Front Panel Self test
	public final static byte[] SPC_SELF_TEST	= {9, 2, 1};	//00-09-02-01
	/**
	 * Front panel tests are the third byte under {9, 2}: 1 self test and 2 cable status.
	 */
	public final static byte[] SPC_CABLE_STATUS	= {9, 2, 2};	//00-09-02-02

	//Front Panel Status Query
	public final static byte[] SPC_FP_STATUS	= {9, 3};		//00-09-03

	// LED and Display Commands
	public final static byte[] SPC_LED_CONTROL	= {9, 4, 1};	// 00-09-04-01
	/**
	 * LED commands sit under {9, 4} and display commands under {9, 5}, each numbered from 1 by the
	 * third byte.
	 */
	public final static byte[] SPC_BLINK_RATE	= {9, 4, 2};	// 00-09-04-02
	public final static byte[] SPC_DISPLAY_CONTROL	= {9, 5, 1};	// 00-09-05-01
	public final static byte[] SPC_DISPLAY_BRIGHTNESS	= {9, 5, 2};	// 00-09-05-02
	public final static byte[] SPC_DISPLAY_DATA		= {9, 5, 3};	// 00-09-05-03
	public final static byte[] SPC_DISPLAY_SHIFT	= {9, 5, 4};	// 00-09-05-04
	public final static byte[] SPC_CUSTOM_CHARACTER	= {9, 5, 5};	// 00-09-05-05

	// Button Lock Command
	public final static byte[] SPC_BUTTON_LOCK		= {9, 6};		// 00-09-06

	// Intrusion Command
	public final static byte[] SPC_INTRUSION_RESET	= {9, 7};		// 00-09-07
	/**
	 * SPC_INTRUSION_RESET is the two-byte group {9, 7}; the on and off commands extend it with 1
	 * and 2.
	 */
	public final static byte[] SPC_INTRUSION_ON		= {9, 7, 1};    // 00-09-07-01
	public final static byte[] SPC_INTRUSION_OFF	= {9, 7, 2};    // 00-09-07-02


	// Display Commands (Remote Console Commands)
	public final static byte[] SPC_FP_WRITE_NO_CURSOR	= {11, 1, 1};	//00-11-01-01
	/**
	 * The trailing notation for this group writes the class in decimal, 11; the stored byte is 11
	 * = 0x0B, the same value as SP_REMOTE, whereas the notation for class 0x0E further down uses
	 * hex.
	 */
	public final static byte[] SPC_FP_WRITE_SCROLLABLE	= {11, 1, 2};	//00-11-01-02
	public final static byte[] SPC_FP_WRITE_SM_EVENT	= {11, 1, 3};	//00-11-01-03
    public final static byte[] SPC_FP_WRITE_CHARACTER   = {11, 1, 4};	//00-11-01-04
	// Fault Lock Command
	public final static byte[] SPC_FP_LED_BASE			= {11, 2};       // 00-11-02
	/**
	 * Under {11, 2}, item 1 is the LED and 3 the keyboard write; no constant uses item 2.
	 */
	public final static byte[] SPC_FP_LED_1				= {11, 2, 1};    // 00-11-02-01
	public final static byte[] SPC_REMOTE_KEYBOARD_WRITE = {11, 2, 3};    // 00-11-02-03

	//Fault Lock Command extension
	public final static byte[] SPC_FP_PROGRAM_CHARACTER = {11, 3};      // 00-11-03
	/**
	 * Remote video uses {11, 3, 1} for ANSI and {11, 4} with 1 and 2 for start and stop.
	 */
	public final static byte[] SPC_REMOTE_VIDEO_ANSI	= {11, 3, 1};   // 00-11-03-01
	public final static byte[] SPC_REMOTE_VIDEO_START	= {11, 4, 1};   // 00-11-04-01
	public final static byte[] SPC_REMOTE_VIDEO_STOP	= {11, 4, 2};   // 00-11-04-02

	// RS485 IDs command
	public final static byte[] SPC_RS485_USERID			= {11, 5, 1};   // 00-11-05-01
	/**
	 * RS485 IDs are items 1 and 2 under {11, 5}.
	 */
	public final static byte[] SPC_RS485_PASSWORD		= {11, 5, 2};   // 00-11-05-02

	/** COMMANDS: Class 12 = Security commands
	 *
	 */
	public final static byte[] SPC_SECURE_VERIFY_PAP	= {12,1}; // 00-12-01
	/**
	 * Security commands use class 12, 0x0C, with a single function byte 1 to 5; the trailing
	 * notation again writes the class in decimal.
	 */
	public final static byte[] SPC_SECURE_WRITE_PAP		= {12,2}; // 00-12-02
	public final static byte[] SPC_SECURE_EEPROM_STATE	= {12,3}; // 00-12-03
	public final static byte[] SPC_SECURE_EEPROM_CRC	= {12,4}; // 00-12-04
	public final static byte[] SPC_SECURE_EEPROM_WRITE	= {12,5}; // 00-12-05

	// Class 13 RS 485 and DEBUG port commands
	public final static byte[] SPC_RAWI2C_READ		= {0x0D,0x01}; // 00-13-01
	// BLUELIGHT
	public final static byte[] SPC_BLUELIGHT_CMD = {0x0D, 0x07}; // 00-13-07
	/**
	 * Class 0x0D is 13 in decimal, the number the trailing notation uses; the three RS485 lookups
	 * under {0x0D, 0x08} differ only in the third byte, 1 for UUID, 2 for BOXSN and 3 for SLOT.
	 */
	public final static byte[] SPC_RS485_BY_UUID_CMD = {0x0D, 0x08, 0x01}; // 00-13-08-01
	public final static byte[] SPC_RS485_BY_BOXSN_CMD = {0x0D, 0x08, 0x02}; // 00-13-08-02
	public final static byte[] SPC_RS485_BY_SLOT_CMD = {0x0D, 0x08, 0x03}; // 00-13-08-03

	//Class 0E Hardware dependent commands
	public final static byte[] SPC_POST_DATA		= {14, 2};      // 00-0E-02

	//Class 0E Hardware dependent commands
	public final static byte[] SPC_DASD_EEPROM		= {14, 3, 1, 1};   // 00-0E-03-01-01
	/**
	 * Class 14 is 0x0E, written in hex in the trailing notation; this two-byte command sits beside
	 * the four-byte DASD EEPROM command.
	 */
	public final static byte[] SPC_DASDS_INSTALLED	= {14, 4};      // 00-0E-04

	// Class 0F power backplate command
	public final static byte[] SPC_PB_FLASH_REVISION	= {15, 1, 1};    // 00-0F-01-01
	/**
	 * Same start, write, end numbering as the front panel flash commands, under class 15 instead
	 * of 9.
	 */
	public final static byte[] SPC_PB_FLASH_START		= {15, 1, 2};    // 00-0F-01-02
	public final static byte[] SPC_PB_FLASH_WRITE		= {15, 1, 3};    // 00-0F-01-03
	public final static byte[] SPC_PB_FLASH_END			= {15, 1, 4};    // 00-0F-01-04

    // Power Management Command
	public final static byte[] SPC_POWER_STATUS_FG				= {0x0F, 0x05};	// 00-0F-05
	/**
	 * Power management items 1 to 0x0A take the third byte under {0x0F, 0x05}.
	 */
	public final static byte[] SPC_POWER_SUPPLY_STATUS_FG		= {0x0F, 0x05, 0x01};	// 00-0F-05-01
	public final static byte[] SPC_VOLT_FAULT_STATUS_FG			= {0x0F, 0x05, 0x02};	// 00-0F-05-02
	public final static byte[] SPC_MAX_CURRENT_FG				= {0x0F, 0x05, 0x03};	// 00-0F-05-03
	public final static byte[] SPC_AVG_CURRENT_FG				= {0x0F, 0x05, 0x04};	// 00-0F-05-04
	public final static byte[] SPC_REDUNDANCY_STATUS_FG			= {0x0F, 0x05, 0x05};	// 00-0F-05-05
	public final static byte[] SPC_SYSTEM_PS_CAPACITY			= {0x0F, 0x05, 0x06};	// 00-0F-05-06
	public final static byte[] SPC_REQUIRED_PS_COUNT			= {0x0F, 0x05, 0x07};	// 00-0F-05-07
	public final static byte[] SPC_MAX_AVAILABLE_POWER			= {0x0F, 0x05, 0x08};	// 00-0F-05-08
	public final static byte[] SPC_LOW_FUEL_STATUS				= {0x0F, 0x05, 0x09};	// 00-0F-05-09
	public final static byte[] SPC_OVERCURRENT_STATUS			= {0x0F, 0x05, 0x0A};	// 00-0F-05-0A

	// Class 10: SPI Firmware Update and self test
	public final static byte[] SPC_SPI_FW_BASE                  = {0x10, 0x01};
	/**
	 * Class 0x10 is 16 in decimal; group 1 holds firmware functions 1 to 4 and {0x10, 2, 1} is the
	 * self test.
	 */
	public final static byte[] SPC_SPI_FW_REV			        = {0x10, 0x01, 0x01};
	public final static byte[] SPC_SPI_FW_FLASH_START			= {0x10, 0x01, 0x02};
	public final static byte[] SPC_SPI_FW_FLASH_WRITE			= {0x10, 0x01, 0x03};
	public final static byte[] SPC_SPI_FW_FLASH_RESET			= {0x10, 0x01, 0x04};
	public final static byte[] SPC_SPI_SELF_TEST				= {0x10, 0x02, 0x01};

	// Class 10: Commands
	public final static byte[] SPC_SPI_STATUS					= {0x10, 0x03};
	/**
	 * CPU items 1 and 2 under {0x10, 4}; SPC_SPI_STATUS above is the two-byte {0x10, 3}.
	 */
	public final static byte[] SPC_SPI_CPUS_INSTALLED			= {0x10, 0x04, 0x01};
	public final static byte[] SPC_SPI_CPUS_RESET				= {0x10, 0x04, 0x02};


	// Class 13h, Segment 0x01, Code 0x01 - DMC 
	public final static byte[] SPC_DMC_FLASH_REVISION = {19, 1, 1};

    // Class 14, Partition DOT commands
    public static byte[] SPC_PART_PD = {20,1,1};

    /**
     * Partition commands use decimal class 20, which is 0x14; these fields are not final, so the
     * field can be pointed at a different array at run time and later readers see that array.
     * SPC_PART_PD_DEL extends SPC_PART_PD by one byte, as SPC_PART_RTABLE_DEL extends
     * SPC_PART_RTABLE.
     */
    public static byte[] SPC_PART_PD_DEL = {20, 1, 1, 1};
	public static byte[] SPC_PART_RTABLE = {20, 1, 3, 1};
	public static byte[] SPC_PART_RTABLE_DEL = {20, 1, 3, 1, 1};
    /**
     * Partition query items under {20, 1, 3}: 2 and 4 are single items and 3 opens a subgroup
     * whose fifth byte runs from 1 to 5.
     */
    public static byte[] SPC_PART_GETID = {20, 1, 3, 2};
    public static byte[] SPC_PART_QUERYSP_PRIMARY = {20, 1, 3, 3, 1};
    public static byte[] SPC_PART_QUERYSP_SECONDARY = {20, 1, 3, 3, 2};
    public static byte[] SPC_PART_QUERYSP_STANDALONE = {20, 1, 3, 3, 3};
    public static byte[] SPC_PART_QUERYSP_PARTITION_MODE = {20, 1, 3, 3, 4};
    public static byte[] SPC_PART_QUERYSP_PARTITION_STATE = {20, 1, 3, 3, 5};
    public static byte[] SPC_PART_GETUUID = {20, 1, 3, 4};
    public static byte[] SPC_PART_DEL_LOCAL_ACTIVE_CONFIG = {20, 1, 3, 7};


    /**
     * SPC_PART_POWEROFF {20, 1, 4, 1, 1} extends SPC_PART_SHUTDOWNPOWEROFF {20, 1, 4, 1} by one
     * byte, so a prefix test for the shutdown command also matches the power-off command; the
     * other power actions take fourth bytes 2 to 6.
     */
    public static byte[] SPC_PART_POWEROFF = {20, 1, 4, 1, 1};
	public static byte[] SPC_PART_SHUTDOWNPOWEROFF = {20, 1, 4, 1};
	public static byte[] SPC_PART_POWERONBOOT = {20, 1, 4, 2};
	public static byte[] SPC_PART_ACTIVATE = {20, 1, 4, 3};
    public static byte[] SPC_PART_STANDALONE_ON = {20, 1, 4, 4};
    public static byte[] SPC_PART_STANDALONE_OFF = {20, 1, 4, 5};
    public static byte[] SPC_PART_STANDALONE_UNTILRESET = {20, 1, 4, 6};

    /**
     * Expansion device commands use decimal class 21, 0x15; the bus query is the class byte alone
     * and the unit query adds 1.
     */
    public final static byte[] SPC_EXP_DEV_QUERY_BUS = {21};
    public final static byte[] SPC_EXP_DEV_QUERY_UNIT_X = {21, 1};

    public final static byte[] SPC_EXP_DEV_POWER_ALL_UNITS = {21, 21,6, 4, 2};
    // Management Modules
	// Class 16
	public final static byte[] MM_USB_MEDIA_OWNER = {22, 1, 1};
	/**
	 * Decimal 22 is 0x16, matching the hex class number in the heading; group 1 items are the
	 * third byte, with deeper items under 3, 4 and 5.
	 */
	public final static byte[] MM_KVM_OWNER = {22, 1, 2};
	public final static byte[] MM_PB_BOOT_OPTIONS = {22, 1, 3};
	/**
	 * Extends MM_PB_BOOT_OPTIONS {22, 1, 3} by one byte.
	 */
	public final static byte[] MM_PB_BOOT_MODE = {22, 1, 3, 1};
	/**
	 * Local policies take fourth bytes 1 to 4 under {22, 1, 4}.
	 */
	public final static byte[] MM_POLICY_PB_LOCAL_POWER = {22, 1, 4, 1};
	public final static byte[] MM_POLICY_PB_LOCAL_USB = {22, 1, 4, 2};
	public final static byte[] MM_POLICY_PB_LOCAL_KVM = {22, 1, 4, 3};
	public final static byte[] MM_POLICY_PB_LOCAL_WOL = {22, 1, 4, 4};

	public final static byte[] MM_BLADE_HEALTH_SUMMARY = {22, 1, 5, 1};
	public final static byte[] MM_POLICY_PB_LOCAL_COD_STATE = {22, 1, 7};
	public final static byte[] BLADE_SOL_IP_RANGE = {22, 1, 8};

	/**
	 * Redundancy commands share the prefix {22, 2}, with slot at 1 and failover disable at 3.
	 */
	public final static byte[] MM_REDUNDANT_TARGET_PREFIX = {22, 2};
	public final static byte[] MM_REDUNDANT_SLOT = {22, 2, 1};
	public final static byte[] MM_DISABLE_FAILOVER = {22, 2, 3};
	/**
	 * Control and diagnostic functions 1 to 8 take the fourth byte under {22, 3, 1}.
	 */
	public final static byte[] SM_CONTROL_POWER = {22, 3, 1, 1};
	public final static byte[] SM_CONTROL_REBOOT = {22, 3, 1, 2};
	public final static byte[] SM_CONTROL_RESET_CONFIG = {22, 3, 1, 3};
	public final static byte[] SM_CONTROL_ENABLE_MEM_DIAGS = {22, 3, 1, 4};
	public final static byte[] SM_CONTROL_ENABLE_MM_ONLY = {22, 3, 1, 5};
	public final static byte[] SM_CONTROL_ENABLE_EXT_PORTS = {22, 3, 1, 6};

	public final static byte[] SM_DIAGS_POST_RESULTS = {22, 3, 1, 7};
	public final static byte[] SM_DIAGS_PING = {22, 3, 1, 8};

	/**
	 * Network configuration has a current set {22, 3, 2, 1, 1} and a pending set {22, 3, 2, 1, 2}
	 * whose sixth bytes 1 to 4 name the same fields in the same order: IP, subnet mask, gateway
	 * and method. Only the pending set has 5, apply.
	 */
	public final static byte[] SM_CONFIG_NETW_CURRENT_IP = {22, 3, 2, 1, 1, 1};
	public final static byte[] SM_CONFIG_NETW_CURRENT_SUBNETMASK = {22, 3, 2, 1, 1, 2};
	public final static byte[] SM_CONFIG_NETW_CURRENT_GATEWAY = {22, 3, 2, 1, 1, 3};
	public final static byte[] SM_CONFIG_NETW_CURRENT_METHOD = {22, 3, 2, 1, 1, 4};

	public final static byte[] SM_CONFIG_NETW_PENDING_IP = {22, 3, 2, 1, 2, 1};
	public final static byte[] SM_CONFIG_NETW_PENDING_SUBNETMASK = {22, 3, 2, 1, 2, 2};
	public final static byte[] SM_CONFIG_NETW_PENDING_GATEWAY = {22, 3, 2, 1, 2, 3};
	public final static byte[] SM_CONFIG_NETW_PENDING_METHOD = {22, 3, 2, 1, 2, 4};
	public final static byte[] SM_CONFIG_NETW_PENDING_APPLY = {22, 3, 2, 1, 2, 5};

	public final static byte[] SPC_NAT_ENABLED = {22, 3, 2, 1, 2, 4};
	/**
	 * NAT protocol fields use sixth bytes 6, 7, 8 and 10 under the {22, 3, 2, 1, 2} prefix shared
	 * with the pending network settings.
	 */
	public final static byte[] SPC_NAT_PROTOCOL_NAME ={22, 3, 2, 1, 2, 6};
	public final static byte[] SPC_NAT_PROTOCOL_ID ={22, 3, 2, 1, 2, 7};
	public final static byte[] SPC_NAT_EXTERNAL_PORT ={22, 3, 2, 1, 2, 8};

	public final static byte[] SPC_NAT_PROTOCOL_ENABLED ={22, 3, 2, 1, 2, 10};

	/**
	 * Capability items 1 and 2 under {22, 3, 2, 1, 3}; the AMM capability pair below uses fifth
	 * byte 4 with the same item numbers.
	 */
	public final static byte[] SM_CONFIG_IOM_CAPABILITY = {22, 3, 2, 1, 3, 1};
	public final static byte[] SM_CONFIG_IOM_CAPABILITY_CONTROL = {22, 3, 2, 1, 3, 2};

	public final static byte[] SM_CONFIG_AMM_CAPABILITY_PERMISSION			=	{22, 3, 2, 1, 4, 1};
	public final static byte[] SM_CONFIG_AMM_CAPABILITY_PERMISSION_CONDITION = 	{22, 3, 2, 1, 4, 2};

	/**
	 * Four-byte information command in group 3 of the management module class.
	 */
	public final static byte[] SM_INFO_HSS_INP = {22, 3, 3, 3};

	// SP Class 27: Put Management Module into special RS485 mode
	public final static byte[] SPC_RS485_PRIMARY_SP_ACCESS = {0x1B}; // 00-1B-00
	/**
	 * 0x1B is 27, the class named in the heading; SPC_RS485_PRIMARY_SP_ACCESS holds only that
	 * byte, so the 00 after 1B in its trailing notation is not stored, and the extended form adds
	 * 0x01.
	 */
	public final static byte[] SPC_RS485_EXTENDED_SP_ACCESS = {0x1B, 0x01}; // 00-1B-01
	/**
	 * 0xFF is 255, past the signed byte range, so the (byte) cast is required and the stored
	 * element is -1; a comparison against an unsigned value of 255 must mask the element with
	 * 0xFF.
	 */
	public final static byte[] SPC_RS485_REMOTE_ASM_VECTOR = {0x1B, (byte) 0xFF}; // 00-1B-FF

	// Class 21
	public final static byte[] SM_XFER_PORT_IPADDRESS_INFO = {0x21, 0x01, 0x03};
	// Class 21
	public final static byte[] SM_XFER_OS_CRASH_PREFERENCE_INFO = {0x21, 0x02, 0x05};

    /**
     * 0x22 is 34; this command, like SPC_RS485_PRIMARY_SP_ACCESS, holds only its class byte.
     */
    public final static byte[] SPC_RS485_PRIMARY_SP_DISCONNECT = {0x22}; // 00-22-00

	// SP Class 60: BOFM Configuration settings and APIs
	public final static byte[] BOFM_CDT_BASE = {0x3C, 0x02}; //3C: decimal 60
	/**
	 * BOFM functions are numbered 0x01 to 0x0D without gaps as the third byte under the two-byte
	 * prefix BOFM_CDT_BASE {0x3C, 0x02}.
	 */
	public final static byte[] BOFM_CDT_APPLY_NEW_CONF = {0x3C, 0x02, 0x01};
	public final static byte[] BOFM_CDT_RETRIEVE_CURR_CONF = {0x3C, 0x02, 0x02};
	public final static byte[] BOFM_CDT_DRY_RUN = {0x3C, 0x02, 0x03};
	public final static byte[] BOFM_CDT_AUTO_GEN_CONF = {0x3C, 0x02, 0x04};
	public final static byte[] BOFM_CDT_GET_CURRENT_STATUS = {0x3C, 0x02, 0x05};
	public final static byte[] BOFM_CDT_GET_BC_INFO = {0x3C, 0x02, 0x06};
	public final static byte[] BOFM_CDT_GET_PARSE_ERRORS = {0x3C, 0x02, 0x07};
	public final static byte[] BOFM_CDT_GET_DUP_ID = {0x3C, 0x02, 0x08};
	public final static byte[] BOFM_CDT_GET_DRY_RUN_INFO = {0x3C, 0x02, 0x09};
	public final static byte[] BOFM_CDT_SET_USER_PASSWD = {0x3C, 0x02, 0x0A};
	public final static byte[] BOFM_CDT_IGNORE_ERROR = {0x3C, 0x02, 0x0B};
	public final static byte[] BOFM_CDT_APPLY_CONFIRM = {0x3C, 0x02, 0x0C};
	public final static byte[] BOFM_CDT_RESET = {0x3C, 0x02, 0x0D};

    // Raw hardware VPD access
    public static final byte[] RAW_HW_VPD_ACCESS = {0x64, 0x04, 0x03, 0x32};

    //BAM Instructions
    public static final byte[] ENABLE_OR_DISABLE_BAM = {0x64, 0x3C, 0x01, 0x01};
	/**
	 * Class 0x64 is 100 in decimal and also carries RAW_HW_VPD_ACCESS; the BAM functions sit under
	 * {0x64, 0x3C, 0x01} as 1 to 4.
	 */
	public static final byte[] GET_OR_SET_BAM_PARAMS = {0x64, 0x3C, 0x01, 0x02};
	public static final byte[] READ_BAM_RESULTS = {0x64, 0x3C, 0x01, 0x03};
	public static final byte[] VERIFY_BAM_READY = {0x64, 0x3C, 0x01, 0x04};

	/**
	 * -1 is stored as the byte 0xFF, the class 255 named in the comment below, and writing it as
	 * -1 avoids the cast that 0xFF needs; this field is not final, so the array it refers to can
	 * be replaced at run time.
	 */
	public static byte[] SPC_DMC_ALERT_CABLES = {-1, 0x0E, 0x05};

    // Class255, Segment 0x0E, Command 0x05 - get current cable info 
	public static final byte[] SPC_RS485_TO_DMC = {-1, 0x0E, 0x05};

}
