package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.AbstractCardInformation;
import com.ibm.sysmgt.lib.bladecenter.BaseCardInformation;
import com.ibm.sysmgt.lib.bladecenter.BladeAssembly;
import com.ibm.sysmgt.lib.bladecenter.TopologyProviderInterface;
import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.comm.SysInterconnectFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 *
 * Provides topology information as well as card specific information for the
 * chassis and blade slots.
 * 
 */
public class TopologyProvider implements TopologyProviderInterface 
{
    //=====================================================================================================
    // Attributes
    //=====================================================================================================
    
    /** the factory instance that created this provider instance */
    protected final DCBladeCenterFactory factory;

    /** the session for the factory instance that created this instance */
    protected final DCCommSession session;

    /** the last response for the topology command */
    protected byte[] response;
    
    /**
     * Records which topology command produced response. readTopology sets it before parseTopology
     * runs, and parseTopology selects the byte layout from it.
     */
    protected int chassisTopologyCmd = 1;
    protected static final int CHASSIS_TOPOLOGY_CMD_1 = 1;
    protected static final int CHASSIS_TOPOLOGY_CMD_2 = 2;
    protected static final int CHASSIS_TOPOLOGY_CMD_3 = 3;
    
    /** reader for blade descriptor information */
    protected final BladeDescriptorReader reader;

    /** provider for daughter card information */
    protected final DaughterCardInfoProviderInterface daughterCardProvider;

    /** 
     * map of cached card information 
     *  - key = slot (Integer)
     *  - value = card information (AbstractCardInformation)
     */
    final protected TreeMap cardInformationMap = new TreeMap();

    /** 
     * map of cached blade assembly information 
     *  - key = base blade slot (Integer)
     *  - value = blade assembly information (BladeAssembly)
     */
    final protected TreeMap bladeAssemblyMap = new TreeMap();
    
    /** 
     * Format of the management topology hybrid command response.
     */
    protected static final int OFFSET_RESPONSE_VERSION = 0;
    protected static final int OFFSET_TOPOLOGY_TYPE = 1;
    /**
     * The name takes 16 bytes, so the v1/v2 supported counts start at 18 = 2 + 16.
     */
    protected static final int OFFSET_NAME = 2; // [16]
    
    //Topology Control:
    protected static final int OFFSET_SLOT_SUPPORTED = 18; //Maximum blade slots supported
    protected static final int OFFSET_SWITCH_MODULES_SUPPORTED = 19;
    protected static final int OFFSET_MANAGEMENT_MODULES_SUPPORTED = 20;
    protected static final int OFFSET_POWER_MODULES_SUPPORTED = 21;
    protected static final int OFFSET_FAN_PACKS_SUPPORTED = 22;
    protected static final int OFFSET_MEDIA_TRAYS_SUPPORTED = 23;
    /**
     * From here on the v1 offsets are lower than the v2 ones. The fan pack fields are only parsed
     * from v2 responses.
     */
    protected static final int V1_OFFSET_MEDIA_TRAYS_SUPPORTED = 22;
    protected static final int OFFSET_BLOWER_MODULES_SUPPORTED = 24;
    protected static final int V1_OFFSET_BLOWER_MODULES_SUPPORTED = 23;

    //Topology:
    protected static final int OFFSET_SLOT_INSTALLED = 25; //[4]
    protected static final int V1_OFFSET_SLOT_INSTALLED = 24; //[4]
    protected static final int LENGTH_SLOT_INSTALLED=4; //[4]
     
    protected static final int OFFSET_SWITCH_MODULES_INSTALLED = 29; //[2]
    /**
     * v1 has one switch bitmap byte and v2 has two. This is why the v1 offsets after it are two
     * lower than in v2, for example 29 instead of 31.
     */
    protected static final int V1_OFFSET_SWITCH_MODULES_INSTALLED = 28; //[1]
    protected static final int LENGTH_SWITCH_MODULES_INSTALLED = 2; //[2]
    protected static final int V1_LENGTH_SWITCH_MODULES_INSTALLED = 1; //[1]
    
    protected static final int OFFSET_MANAGEMENT_MODULES_INSTALLED = 31;
    protected static final int V1_OFFSET_MANAGEMENT_MODULES_INSTALLED = 29;
    protected static final int OFFSET_POWER_MODULES_INSTALLED = 32;
    protected static final int V1_OFFSET_POWER_MODULES_INSTALLED = 30;
    protected static final int OFFSET_FAN_PACKS_INSTALLED = 33;
    protected static final int OFFSET_MEDIA_TRAYS_INSTALLED = 34;
    protected static final int V1_OFFSET_MEDIA_TRAYS_INSTALLED = 31;
    protected static final int OFFSET_BLOWER_MODULES_INSTALLED = 35;
    protected static final int V1_OFFSET_BLOWER_MODULES_INSTALLED = 32;
    
    protected static final int OFFSET_MANAGEMENT_MODULE_ACTIVE = 36;
    protected static final int V1_OFFSET_MANAGEMENT_MODULE_ACTIVE = 33;
    protected static final int OFFSET_KVM_OWNER = 37;
    protected static final int V1_OFFSET_KVM_OWNER = 34;
    protected static final int OFFSET_CDROM_OWNER = 38;
    protected static final int V1_OFFSET_CDROM_OWNER = 35;
    
    /**
     * These fields are read only for the v2 command. The interposer byte is read only when the
     * response is long enough to hold it.
     */
    protected static final int OFFSET_CHASSIS_TYPE = 39;
    protected static final int OFFSET_CHASSIS_SUBTYPE = 40;
    protected static final int OFFSET_SWITCH_INP_SUPPORTED = 41;
    protected static final int OFFSET_SWITCH_INP_INSTALLED = 42;

    
    /** 
     * Format of the management topology hybrid command response.
     */
    protected static final int V3_HEADER_LENGTH = 2;      // 1 byte vers + 1 byte topology_type
    protected static final int V3_TYPE_HEADER_LENGTH = 3; // type + num supported + data length

    protected static final int V3_OFFSET_TYPE = 0;
    protected static final int V3_OFFSET_NUM_SUPPORTED = 1;
    protected static final int V3_OFFSET_LENGTH = 2;
    protected static final int V3_OFFSET_DATA = 3;

    /**
     * Record type codes of the v3 response. Types not listed here are skipped by their length.
     */
    protected static final int TYPE_CHASSIS_TYPE = 1;
    protected static final int TYPE_CHASSIS_SUBTYPE = 2;
    protected static final int TYPE_MM_TEXT_ID = 3;
    protected static final int TYPE_KVM_OWNER = 4;
    protected static final int TYPE_USB_OWNER = 5;
    protected static final int TYPE_MM = 6;
    protected static final int TYPE_MM_FLEX_CABLE = 7;
    protected static final int TYPE_MM_FLEX_CABLE_VPD = 8;
    protected static final int TYPE_MM_ACTIVE = 9;
    protected static final int TYPE_BLADE = 10;
    protected static final int TYPE_IO_MODULE = 11;
    protected static final int TYPE_IO_MODULE_INTERPOSER_ISL = 12;
    protected static final int TYPE_IO_MODULE_INTERPOSER_NONISL = 13;
    protected static final int TYPE_IO_MODULE_INTERPOSER_VPD = 14;
    protected static final int TYPE_MEDIA_TRAY = 15;
    protected static final int TYPE_POWER_MODULE = 16;
    protected static final int TYPE_FAN_PACK = 17;
    protected static final int TYPE_CHASSIS_BLOWER = 18;
    protected static final int TYPE_ALARM_CARD = 19;
    protected static final int TYPE_MULTIPLEXER_EXPANSION = 20;
    protected static final int TYPE_NETWORK_CLOCK = 21;
    protected static final int TYPE_FRONT_BEZEL = 22;
    protected static final int TYPE_SERIAL_MODULE = 23;
    protected static final int TYPE_BATTERY_BACKUP_UNIT = 24;
    protected static final int TYPE_STORAGE_MODULE = 25;


	// ================
	//  Command 4.5.9.2
	// ================

	protected static final int V4_LENGTH_RESP_HEADER     =  9;

	protected static final int V4_OFFSET_CORRELATOR      =  4;
	protected static final int V4_LENGTH_CORRELATOR      =  4;
	/**
	 * Read as a signed 32-bit little-endian value, so four 0xFF bytes compare equal to -1.
	 */
	protected static final int V4_CORRELATOR_END         = -1;

	protected static final int V4_OFFSET_RESP_INDEX      =  8;

	// topology map offsets
	protected static final int V4_TP_OFFSET_SUPPORTED    =  0;
	/**
	 * Relative to offset + tp.length, that is, just after the bytes readTP returns.
	 */
	protected static final int V4_TP_OFFSET_INSTALLED    =  1;
	protected static final int V4_TP_OFFSET_COMPONENT_STRUCT =  2;

	// component struct length
	protected static final int V4_TP_LENGTH_COMPONENT_STRUCT =  8;

	// component struct offsets
	protected static final int V4_COMPONENT_OFFSET_TYPE =  0;
	protected static final int V4_COMPONENT_OFFSET_SLOT =  1;


	// supported component types
	protected static final int ST_CHASSIS           =   1;
	protected static final int ST_MM                =   2;
	protected static final int ST_BLADE             =   3;
	protected static final int ST_POWER             =   4;
	protected static final int ST_COOLING           =   5;
	protected static final int ST_IO_MODULE         =   6;
	protected static final int ST_MEDIA             =   7;
	protected static final int ST_PROCESSOR         =   8;
	protected static final int ST_STORAGE           =   9;
	protected static final int ST_EXPANSION         =  10;
	protected static final int ST_MEMORY            =  11;
	protected static final int ST_MFRU              =  12;
	protected static final int ST_PANEL             =  13;
	protected static final int ST_BLADE_EXPANSION_MODULE  =  14;
	protected static final int ST_CARD_EXPANSION    =  15;
	protected static final int ST_CARD_HS_EXPANSION =  16;
	protected static final int ST_CLOCK             =  18;
	protected static final int ST_MUX               =  19;
	protected static final int ST_VIDEO_EXPANSION   =  20;
	protected static final int ST_STORAGE_MODULE    =  21;
	protected static final int ST_MGMT_CARD         =  22;
	protected static final int ST_BATTERY           =  23;
	protected static final int ST_BATTERY_MODULE    =  24;
	protected static final int ST_MEDIA_MODULE      =  25;
	protected static final int ST_MEMORY_MODULE     =  26;
	protected static final int ST_AIR_FILTER        =  27;
	protected static final int ST_SERIAL_PORT_MODULE=  28;

	/**
	 * Component type codes, matched against path bytes 2 and 4 and against the type byte of each
	 * 8-byte component struct.
	 */
	protected static final int CT_CHASSIS             =  1;
	protected static final int CT_MM                  =  2;
	protected static final int CT_BLADE               =  3;
	protected static final int CT_POWER               =  4;
	protected static final int CT_COOLING             =  5;
	protected static final int CT_IO_MODULE           =  6;
	protected static final int CT_MEDIA               =  7;
	protected static final int CT_PROCESSOR           =  8;
	protected static final int CT_STORAGE             =  9;
	protected static final int CT_EXPANSION           = 10;
	protected static final int CT_MEMORY              = 11;
	protected static final int CT_MFRU                = 12;
	protected static final int CT_PANEL               = 13;
	protected static final int CT_BLADE_EXPANSION_MODULE  =  14;
	protected static final int CT_CARD_EXPANSION      = 15;
	protected static final int CT_CARD_HS_EXPANSION   = 16;
	protected static final int CT_INTERPOSER          = 17;
	protected static final int CT_CLOCK               = 18;
	protected static final int CT_MUX                 = 19;
	protected static final int CT_VIDEO_EXPANSION     = 20;
	protected static final int CT_STORAGE_MODULE      = 21;
	protected static final int CT_MGMT_CARD           = 22;
	protected static final int CT_BATTERY             = 23;
	protected static final int CT_BATTERY_MODULE      = 24;
	protected static final int CT_MEDIA_MODULE        = 25;
	protected static final int CT_MEMORY_MODULE       = 26;
	protected static final int CT_AIR_FILTER          = 27;
	protected static final int CT_SERIAL_PORT_MODULE  = 28;

    /**
     * Collected information of the chassis.
     */
    protected int chassisType = -1;
    /**
     * These initial values stay unless a v2 or v3 response carries chassis type and subtype.
     * getResponse compares them to decide whether to read topology paths.
     */
    protected int chassisSubtype = 32;

    /**
     * Every array starts empty, so a component the response never reports has a supported count of
     * 0 rather than a null array. Index i stands for slot i + 1.
     */
    protected boolean[] managementModules = new boolean[0];
    protected boolean[] mmFlexCables = new boolean[0];
    protected boolean[] mmFlexCablesWithoutVPD = new boolean[0];
    protected boolean[] mmFlexCablesWithVPD = new boolean[0];
    protected boolean[] activeMM = new boolean[0];
    protected boolean[] blades = new boolean[0];
    protected boolean[] ioModules = new boolean[0]; // io switch cables
    protected boolean[] ioModuleInterposers = new boolean[0]; // union of all interposer slots
    protected boolean[] ioModuleInterposersTypeISL = new boolean[0]; // switch interposer ISL
    protected boolean[] ioModuleInterposersTypeNonISL = new boolean[0]; // switch interposer NONISL
    protected boolean[] ioModuleInterposersWithVPD = new boolean[0]; // switch interposer VPD
    protected boolean[] mediaTrays = new boolean[0];
    protected boolean[] powerModules = new boolean[0];
    protected boolean[] fanPacks = new boolean[0];
    protected boolean[] chassisBlowers = new boolean[0];
    protected boolean[] alarmCards = new boolean[0];
    protected boolean[] muxCards = new boolean[0];
    protected boolean[] networkClocks = new boolean[0];
    protected boolean[] frontBezels = new boolean[0];
    protected boolean[] serialModules = new boolean[0];
    protected boolean[] batteries = new boolean[0];
    protected boolean[] storageModules = new boolean[0];
    /**
     * One entry per storage module, indexed by slot - 1. An entry stays null unless a second-level
     * storage path for that module was parsed. The disk getters index this array directly with the
     * 0-based module index.
     */
    protected boolean[][] storageModuleDisks = new boolean[0][];
    
    //=====================================================================================================
    // Construction and Initialization
    //=====================================================================================================

    /** standard constructor */
    public TopologyProvider( DCBladeCenterFactory fact )
    {
        factory = fact;
        session = (DCCommSession)(fact.getSession());
        // null means the topology has not been read yet. getResponse checks for this.
        response = null; // lazy initialization
        // The descriptor reader is chosen once from the supported commands, and both fields are
        // final.
        if( session.getSupportedCommands().isSupportedCommand( Commands.SPC_CHASSIS_BLADE_TOPOLOGY ))
        {
            if( ASMLog.getVerboseEnabled() )
            {
                ASMLog.verbose.println( "LIB - DC.BC -- TopologyProvider::TopologyProvider() using DesignedBladeDescriptorReader." );
            }
            reader = new DesignedBladeDescriptorReader( session );
        }
        else
        {
            reader = new HackBladeDescriptorReader( factory );
            if( ASMLog.getVerboseEnabled() )
            {
                ASMLog.verbose.println( "LIB - DC.BC -- TopologyProvider::TopologyProvider() using HackBladeDescriptorReader." );
            }
        }
        daughterCardProvider = new HackDaughterCardInfoProvider( factory );
    }

	//=====================================================================================================
	// TopologyProviderInterface Methods
	//=====================================================================================================

    /**
     * Return the number of management modules that this bladecenter can support.
     *
     * @return int - the number of management modules supported by this bladecenter
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getManagementModuleSupportedCount() throws SPException
    {
        getResponse();
        return managementModules.length;
    }

    /**
     * Return the number of management modules reported present.
     *
     * @return int - the number of management modules present in the chassis
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getManagementModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount( managementModules );
    }

    /**
     * Return a list of booleans indicating whether the management module in the
     * given position is present at the moment.
     * 
     * @return boolean[] - true for each position where a management module is present
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public boolean[] getManagementModuleInstalled() throws SPException
    {
        getResponse();
        return managementModules;
    }

    /**
     * Return the active MM slot number
     * 
     * @return int - the active management module slot number
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getActiveManagementModule() throws SPException
    {
        getResponse();
        for( int i = 0; i < activeMM.length; i++ )
        {
            if( activeMM[i] )
            {
                // Returns the 1-based slot of the first active MM, or -1 if none is marked.
                return i + 1;
            }
        }
        return -1;
    }        

    /**
     * Return the redundant MM slot number
     * 
     * @return int - the redundant management module slot number
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getRedundantManagementModule() throws SPException
    {
        int rc = 0;
        // Sends a command on every call, because the result is not cached. Data byte 0 is read as
        // unsigned (0 to 255), and 0 is treated by getMMStatus as no redundant MM.
        byte[] cmd = CommandFormatter.format( Commands.MM_REDUNDANT_SLOT );
        cmd = session.getBase().sendCommand( cmd );
        if( CommandFormatter.validate( cmd ))
        {
            rc = IntelByteBuffer.ReadUCHAR( CommandFormatter.getData( cmd ), 0 );
        }
        else
        {
            // Reached only when validate returns false rather than throwing.
            throw new CmdFailedException( "unreachable statement" );
        }
        return rc;
    }        

    /**
     * Get a collection of booleans indicating by slot whether the MM is present and
     * or active at the moment.
     * 
     * @return the status of the MMs
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public byte[] getMMStatus() throws SPException
    {
        getResponse();
        // Status codes: 0 absent, 1 present, 5 active, 3 redundant. Later steps overwrite earlier
        // ones, so a redundant slot reports 3 even if it was also marked active.
        byte[] status = new byte[ managementModules.length ];
        
        for( int i = 0; i < managementModules.length; i++ )
        {
            if( managementModules[i] )
            {
                status[i] = 1; // present but not active
            }
        }
        for( int i = 0; i < activeMM.length && i < managementModules.length; i++ )
        {
            if( activeMM[i] )
            {
                status[i] = 5; // active
            }
        }

        // Sends a command on each call. The returned slot is 1-based and must lie within
        // managementModules.length to fit in status.
        int redundant = getRedundantManagementModule();
        if( 0 != redundant )
        {
            status[ redundant - 1 ] = 3; // redundant
        }

        if( ASMLog.getVerboseEnabled() )
        {
            StringBuffer sb = new StringBuffer( "LIB - DC.BC -- TopologyProvider.getMMStatus() " );
            for( int i = 0; i < status.length; i++ )
            {
                sb.append( " - slot " );
                sb.append( i + 1 );
                sb.append( " status = " );
                sb.append( getDebugStringForMMStatus( status[i] ));
            }
            ASMLog.verbose.println( sb );
        }
        
        return status;
    }

    /**
     * Return the number of processor modules that this bladecenter can support.
     *
     * @return int - the number of processor modules supported by this bladecenter
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getProcessorModuleSupportedCount() throws SPException
    {
        getResponse();
        return blades.length;
    }

    /**
     * Return the number of processor modules reported present.
     *
     * @return int - the number of processor modules present in the chassis
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getProcessorModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount( blades );
    }

    /**
     * Return a list of booleans indicating whether the processor module in the
     * given position is present at the moment.
     * 
     * @return boolean[] - true for each position where a processor module is present
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public boolean[] getProcessorModuleInstalled() throws SPException
    {
        getResponse();
        return blades;
    }
    
    /**
     * Returns the card information for the given slot or slots.
     * 
     * @param slot - the slot to populate
     * @throws SPException - if information is not available or cannot be determined
     * @return AbstractCardInformation - the specific information for a single
     *          chassis or processor blade card
     */
    public AbstractCardInformation getCardInformation( byte slot ) throws SPException
    {
        // The cache is built lazily. If the build yields no cards, for example with no blades
        // installed, it is attempted again on every call.
        if( cardInformationMap.isEmpty() )
        {
            if( ASMLog.getInfoEnabled() )
            {
                ASMLog.info.println( "LIB - DC.BC -- TopologyProvider.getCardInformation() need to build cache." );
            }
            buildCardInfoCaches();
        }

        Object key = new Integer( slot );
        // Valid slots are 1 to the supported blade count. Out-of-range slots throw
        // DataInvalidException, while in-range slots with nothing cached throw
        // ComponentNotInstalledException.
        if( ( 0 < slot ) && ( this.getProcessorModuleSupportedCount() >= slot ) )
        {
            if( cardInformationMap.containsKey( key )) 
            {
                // A card spanning several slots is cached under each slot it covers, so any of
                // those slots returns the same card.
                return (AbstractCardInformation)cardInformationMap.get( key );
            }
            else if( ASMLog.getInfoEnabled() )
            {
                StringBuffer sb = new StringBuffer( "LIB - DC.BC -- TopologyProvider.getCardInformation(" );
                sb.append( slot );
                sb.append( ") nothing cached." );
                ASMLog.info.println( sb );
            }
            throw new ComponentNotInstalledException( "no information cached." );
        }
        else
        {
            throw new DataInvalidException( "slot out of range" );
        }
    }
    
    
    public Collection getBladeAssembly() throws SPException
    {
        // Both caches are built together. This checks only the assembly map.
        if( bladeAssemblyMap.isEmpty() )
        {
            ASMLog.info.println( "LIB - DC.BC -- TopologyProvider.getBladeAssembly() need to build cache." );
            buildCardInfoCaches();
            if( ASMLog.getVerboseEnabled() )
            {
                ASMLog.verbose.println( "LIB - DC.BC -- TopologyProvider.getBladeAssembly() successfully built cache." );
                AbstractCardInformation.printOn( bladeAssemblyMap.values(), ASMLog.verbose );
            }
        }
        // This is a view of the map, ordered by present slot, not a copy.
        return bladeAssemblyMap.values();
    }

    /**
     * Return the blade assembly cached for the given present slot.
     * @param  slot - the present slot of the blade
     * @return BladeAssembly - the assembly for that slot
     * @throws SPException - if the slot is out of range or nothing is cached for it
     */
    public BladeAssembly getBladeAssembly( byte slot ) throws SPException
    {
        String logPrefix = new StringBuffer().append( "LIB - DC.BC -- TopologyProvider.getBladeAssembly(" ).append( slot ).append( ")" ).toString();
        if( bladeAssemblyMap.isEmpty() )
        {
            if( ASMLog.getInfoEnabled() )
            {
                ASMLog.info.println(  new StringBuffer().append( logPrefix ).append( " need to build cache." ).toString() );
            }
            buildCardInfoCaches();
        }
        
        Object key = new Integer( slot );
        // Assemblies are keyed only by their present slot. Another slot covered by a multi-slot
        // blade is reported as not installed here, even though getCardInformation finds it.
        if( ( slot < 1 ) || ( slot > getProcessorModuleSupportedCount()))
        {
            throw new DataInvalidException( "slot out of range" );
        }
        else if( bladeAssemblyMap.containsKey( key ))
        {
            BladeAssembly assembly = (BladeAssembly) bladeAssemblyMap.get( key );
            ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " will return the following assembly:" ).toString() );
            AbstractCardInformation.printOn( assembly, ASMLog.verbose );
            return assembly;
        }
        else 
        {
            if( ASMLog.getInfoEnabled() )
            {
                ASMLog.info.println( new StringBuffer().append( logPrefix ).append( " nothing cached." ).toString() );
            }
            throw new ComponentNotInstalledException( "no information cached." );
        }
    }
    
    //=====================================================================================================
    // Generic Methods
    //=====================================================================================================
    
    /**
     * Return the number of switch modules supported by this bladecenter.
     * 
     * @return int the number of switch modules that this bladecenter supports
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getSwitchModuleSupportedCount() throws SPException
    {
        getResponse();
        return ioModules.length;
    }

    /**
     * Return the number of switch modules present.
     * 
     * @return int the number of switch modules installed in this bladecenter
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getSwitchModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount( ioModules );
    }

    /**
     * Return a boolean collection of the current state of switch modules.
     * 
     * @return the state of each switch module
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public boolean[] getSwitchModuleInstalled() throws SPException
    {
        getResponse();
        return ioModules;
    }

    /**
     * Return the number of power modules supported by this bladecenter.
     * 
     * @return int the number of power modules that this bladecenter supports
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getPowerModuleSupportedCount() throws SPException
    {
        getResponse();
        return powerModules.length;
    }

    /**
     * Return the number of power modules present.
     * 
     * @return int the number of power modules installed in this bladecenter
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getPowerModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount( powerModules );
    }

    /**
     * Return a boolean collection of the current state of power modules.
     * 
     * @return the state of each power module
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public boolean[] getPowerModuleInstalled() throws SPException
    {
        getResponse();
        return powerModules;
    }

    /**
     * Return the number of blower modules supported by this bladecenter.
     * 
     * @return int the number of blower modules that this bladecenter supports
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getBlowerModuleSupportedCount() throws SPException
    {
        getResponse();
        return chassisBlowers.length;
    }

    /**
     * Return the number of blower modules present.
     * 
     * @return int the number of blower modules installed in this bladecenter
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getBlowerModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount( chassisBlowers );
    }

    /**
     * Return a boolean collection of the current state of blower modules.
     * 
     * @return the state of each blower module
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public boolean[] getBlowerModuleInstalled() throws SPException
    {
        getResponse();
        return chassisBlowers;
    }

    /**
     * Return the number of media trays supported by this bladecenter.
     * 
     * @return int the number of media trays that this bladecenter supports
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getMediaTraySupportedCount() throws SPException
    {
        getResponse();
        return mediaTrays.length;
    }

    /**
     * Return the number of media trays present.
     * 
     * @return int the number of media trays installed in this bladecenter
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getMediaTrayInstalledCount() throws SPException
    {
        getResponse();
        return getCount( mediaTrays );
    }

    /**
     * Return a boolean collection of the current state of media trays.
     * 
     * @return the state of each media tray
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public boolean[] getMediaTrayInstalled() throws SPException
    {
        getResponse();
        return mediaTrays;
    }

    /**
     * Return the number of fan packs supported by this bladecenter.
     * 
     * @return int the number of fan packs that this bladecenter supports
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getFanPackSupportedCount() throws SPException
    {
        getResponse();
        return fanPacks.length;
    }

    /**
     * Return the number of fan packs present.
     * 
     * @return int the number of fan packs installed in this bladecenter
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getFanPackInstalledCount() throws SPException
    {
        getResponse();
        return getCount( fanPacks );
    }

    /**
     * Return a boolean collection of the current state of fan packs.
     * 
     * @return the state of each fan pack
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public boolean[] getFanPackInstalled() throws SPException
    {
        getResponse();
        return fanPacks;
    }

    /**
     * Return the number of flex cables supported by this bladecenter.
     * 
     * @return int the number of flex cables that this bladecenter supports
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getMMFlexCableSupportedCount() throws SPException
    {
        getResponse();
        return mmFlexCables.length;
    }

    /**
     * Return the number of flex cables present.
     * 
     * @return int the number of flex cables installed in this bladecenter
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getMMFlexCableInstalledCount() throws SPException
    {
        getResponse();
        return getCount( mmFlexCables );
    }

    /**
     * Return a boolean collection of the current state of flex cables.
     * 
     * @return the state of each flex cable
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public boolean[] getMMFlexCableInstalled() throws SPException
    {
        getResponse();
        return mmFlexCables;
    }

    /**
     * Return information about MM flex cable VPD presence in the chassis
     * 
     * <pre>
     * 0 = not present
     * 1 = present
     * 2 = present with VPD
     * 3 = present without VPD
     * </pre>
     * 
     * @return the card info of each flex cable
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public byte[] getMMFlexCableInfo() throws SPException
    {
        getResponse();
        // The result length follows mmFlexCables. The VPD arrays may be shorter or empty, hence
        // the length guards.
        byte[] info = new byte[ mmFlexCables.length ];
        for( int i = 0; i < mmFlexCables.length; i++ )
        {
            // Precedence: with VPD over without VPD over plain presence.
            if( mmFlexCablesWithVPD.length > i && mmFlexCablesWithVPD[i] )
            {
                info[i] = 2; // present with VPD
            }
            else if( mmFlexCablesWithoutVPD.length > i && mmFlexCablesWithoutVPD[i] )
            {
                info[i] = 3; // MM flex cables without VPD
            }
            else if( mmFlexCables[i] )
            {
                info[i] = 1; // present but not sure
            }
            else
            {
                info[i] = 0; // not present
            }
        }
        
        if( ASMLog.getVerboseEnabled() )
        {
            StringBuffer sb = new StringBuffer( "LIB - DC.BC -- TopologyProvider.getMMFlexCableInfo() " );
            for( int i = 0; i < info.length; i++ )
            {
                sb.append( " - slot " );
                sb.append( i + 1 );
                sb.append( " info = " );
                sb.append( getDebugStringForMMFlexCableInfo( info[i] ));
            }
            ASMLog.verbose.println( sb );
        }

        return info;
    }

    /**
     * Return the number of switch interposers supported by this bladecenter.
     * 
     * @return int the number of I/O interposers that this bladecenter supports
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getIOModuleInterposerSupportedCount() throws SPException
    {
        getResponse();
        return ioModuleInterposers.length;
    }

    /**
     * Return the number of new switch interposers present.
     * 
     * @return int the number of I/O interposer installed in this bladecenter
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public int getIOModuleInterposerInstalledCount() throws SPException
    {
        getResponse();
        return getCount( ioModuleInterposers );
    }

    /**
     * Return a boolean collection of the current state of I/O interposers.
     * 
     * @return the state of each I/O interposer
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public boolean[] getIOModuleInterposerInstalled() throws SPException
    {
        getResponse();
        return ioModuleInterposers;
    }

    /**
     * Return information about I/O module interposer VPD presence in the chassis
     * 
     * <pre>
     * 0 = not present
     * 1 = present
     * 2 = present with VPD
     * 3 = present ISL
     * 4 = present non-ISL
     * </pre>
     * 
     * @return the card info of each I/O module interposer
     * @throws SPException - if responses are invalid or an error occurs while reading
     */
    public byte[] getIOModuleInterposerInfo() throws SPException
    {
        getResponse();
        // Precedence: with VPD over ISL over non-ISL over plain presence. The result length
        // follows ioModuleInterposers.
        byte[] info = new byte[ ioModuleInterposers.length ];
        for( int i = 0; i < ioModuleInterposers.length; i++ )
        {
            if( ioModuleInterposersWithVPD.length > i && ioModuleInterposersWithVPD[i] )
            {
                info[i] = 2; // present with VPD
            }
            else if( ioModuleInterposersTypeISL.length > i && ioModuleInterposersTypeISL[i] )
            {
                info[i] = 3; // present ISL(switches without VPD)
            }
            else if( ioModuleInterposersTypeNonISL.length > i && ioModuleInterposersTypeNonISL[i] )
            {
                info[i] = 4; // present NON-ISL(passthrus without VPD)
            }
            else if( ioModuleInterposers[i] )
            {
                info[i] = 1; // present but not sure
            }
            else
            {
                info[i] = 0; // not present
            }
        }
        
        if( ASMLog.getVerboseEnabled() )
        {
            for( int i = 0; i < info.length; i++ )
            {
                StringBuffer sb = new StringBuffer( "LIB - DC.BC -- TopologyProvider.getIOModuleInterposerInfo() " );
                sb.append( " - slot " );
                sb.append( i + 1 );
                sb.append( " info = " );
                sb.append( getDebugStringForIOModuleInterposerInfo( info[i] ));
                ASMLog.verbose.println( sb );
            }
        }

        return info;
    }

    public int getAlarmCardSupportedCount() throws SPException
    {
        getResponse();
        return alarmCards.length;
    }

    public int getAlarmCardInstalledCount() throws SPException
    {
        getResponse();
        return getCount( alarmCards );
    }

    public boolean[] getAlarmCardInstalled() throws SPException
    {
        getResponse();
        return alarmCards;
    }

    public int getMultiplexerExpansionSupportedCount() throws SPException
    {
        getResponse();
        return muxCards.length;
    }

    public int getMultiplexerExpansionInstalledCount() throws SPException
    {
        getResponse();
        return getCount( muxCards );
    }

    public boolean[] getMultiplexerExpansionInstalled() throws SPException
    {
        getResponse();
        return muxCards;
    }

    public int getNetworkClockSupportedCount() throws SPException
    {
        getResponse();
        return networkClocks.length;
    }

    public int getNetworkClockInstalledCount() throws SPException
    {
        getResponse();
        return getCount( networkClocks );
    }

    public boolean[] getNetworkClockInstalled() throws SPException
    {
        getResponse();
        return networkClocks;
    }

    public int getFrontBezelSupportedCount() throws SPException
    {
        getResponse();
        return frontBezels.length;
    }

    public int getFrontBezelInstalledCount() throws SPException
    {
        getResponse();
        return getCount( frontBezels );
    }

    public boolean[] getFrontBezelInstalled() throws SPException
    {
        getResponse();
        return frontBezels;
    }

    public int getSerialModuleSupportedCount() throws SPException
    {
        getResponse();
        return serialModules.length;
    }

    public int getSerialModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount( serialModules );
    }

    public boolean[] getSerialModuleInstalled() throws SPException
    {
        getResponse();
        return serialModules;
    }

    public int getBatteriesSupportedCount() throws SPException
    {
        getResponse();
        return batteries.length;
    }

    public int getBatteriesInstalledCount() throws SPException
    {
        getResponse();
        return getCount( batteries );
    }

    public boolean[] getBatteriesInstalled() throws SPException
    {
        getResponse();
        return batteries;
    }

    public int getStorageModuleSupportedCount() throws SPException
    {
        getResponse();
        return storageModules.length;
    }

    public int getStorageModuleInstalledCount() throws SPException
    {
        getResponse();
        return getCount( storageModules );
    }

    public boolean[] getStorageModuleInstalled() throws SPException
    {
        getResponse();
        return storageModules;
    }
    
    /**
     * storageModuleIndex is 0-based (storage module slot - 1).
     */
    public int getStorageModuleDisksSupportedCount( int storageModuleIndex ) throws SPException
    {
        getResponse();
        return storageModuleDisks[storageModuleIndex].length;
    }

    public int getStorageModuleDisksInstalledCount( int storageModuleIndex ) throws SPException
    {
        getResponse();
        return getCount( storageModuleDisks[storageModuleIndex] );
    }

    public boolean[] getStorageModuleDisksInstalled( int storageModuleIndex ) throws SPException
    {
        getResponse();
        return storageModuleDisks[storageModuleIndex];
    }
    
    //=====================================================================================================
    // Helper Methods
    //=====================================================================================================

    /**
     * Reads and parses the topology response on first use and caches it.
     * Later calls return the cached response.
     * 
     * @throws SPException - if the response is invalid or an error occured while reading
     */
    protected synchronized byte[] getResponse() throws SPException
    {
        // Synchronized so that only one thread reads and parses. response is assigned before
        // parseTopology because parseTopology reads the field. If readTopology throws, response
        // stays null and the next call retries. If parsing throws, response is already set, so
        // later calls return without parsing again.
        if( null == response )
        {
            response = readTopology();
            parseTopology();
            
            // Must follow parseTopology, which is where chassisType and chassisSubtype get set.
            // Only v2 and v3 responses set them, so a v1 response keeps the initial values and
            // never triggers this read. An empty paths result leaves every array from
            // parseTopology unchanged.
            if( chassisType == 0x61 && chassisSubtype == 0x3 )
            {
            	// this chassis type/subtype also reports topology paths
            	byte[] topPathsResponse = readTopologyPaths();
            	parseTopologyPaths( topPathsResponse );
            }
        }
        return response;
    }
    
    protected byte[] readTopology() throws SPException
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.readTopology()";

        byte[] cmd = null;
        
        // Try to use the new 4.5.13 command first
        if( session.getSupportedCommands().isSupportedCommand( Commands.SPC_CHASSIS_TOPOLOGY_V3 ))
        {
        	// The field is set before the send, and each later branch overwrites it. After a
        	// failed attempt it therefore always names the command whose data is actually
        	// returned, which parseTopology relies on to pick the layout.
        	chassisTopologyCmd = CHASSIS_TOPOLOGY_CMD_3;
        	
            cmd = CommandFormatter.format( Commands.SPC_CHASSIS_TOPOLOGY_V3 );
            
            try{
	            cmd = session.getBase().sendCommand( cmd );
	            // The boolean result of validate is not checked here. Only an SPException makes
	            // this fall back to the older commands.
	            CommandFormatter.validate( cmd );
	            
	            ASMLog.info.println( new StringBuffer().append( logPrefix ).append( " using 4.5.13 command" ).toString() );
    	        
    	        return CommandFormatter.getData( cmd );
            
    	    }catch( SPException spx ){
    	    	
                ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " tried to use 4.5.13 but failed" ).toString() );
    	    }
        }
        
        // Try to use the old 4.5.12 command next
        if( session.getSupportedCommands().isSupportedCommand( Commands.SPC_CHASSIS_TOPOLOGY_V2 ))
        {
        	chassisTopologyCmd = CHASSIS_TOPOLOGY_CMD_2;
        	
            cmd = CommandFormatter.format( Commands.SPC_CHASSIS_TOPOLOGY_V2 );
            
        	try{
	            cmd = session.getBase().sendCommand( cmd );
	            // A false from validate falls through to the v1 command, just like an exception
	            // does.
	            if( CommandFormatter.validate( cmd ))
	            {
	                ASMLog.info.println( new StringBuffer().append( logPrefix ).append( " using old 4.5.12 command" ).toString() );
	    	        
		            return CommandFormatter.getData( cmd );
	            }
	            
            }catch( SPException spx ){
            	
                ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " tried to use 4.5.12 but failed" ).toString() );
            }
        }
        
        ASMLog.info.println( new StringBuffer().append( logPrefix ).append( " using old 4.5.9 command" ).toString() );
        
        // Fallback to the old 4.5.9 command as last resort
        chassisTopologyCmd = CHASSIS_TOPOLOGY_CMD_1;
        
        // Last resort with no further fallback. Any SPException from the send propagates to
        // getResponse, and response stays null.
        cmd = CommandFormatter.format( Commands.SPC_CHASSIS_TOPOLOGY );
        
        cmd = session.getBase().sendCommand( cmd );
        if( CommandFormatter.validate( cmd ))
        {
            return CommandFormatter.getData( cmd );
        }
        else
        {
            ASMLog.error.println( new StringBuffer().append( logPrefix ).append( " Unreachable Statement Reached." ).toString() );
            CmdFailedException cfe = new CmdFailedException();
            cfe.printStackTrace( ASMLog.error );
            throw cfe;
        }
    }
    
    protected void parseTopology()
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.parseTopology()";
        int activeMMnumber = -1;

        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1 || chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2 ){
        
	        int offset = OFFSET_MANAGEMENT_MODULES_INSTALLED;
	        int lengthInstalled = 1;
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1 )
	        {
	            offset = V1_OFFSET_MANAGEMENT_MODULES_INSTALLED;
	        }
	        // The supported count is read as a signed byte at the same offset for v1 and v2. Only
	        // the installed offsets differ between the two layouts.
	        managementModules = convertBitsToBools( response, offset, lengthInstalled, response[OFFSET_MANAGEMENT_MODULES_SUPPORTED] );

	        offset = OFFSET_MANAGEMENT_MODULE_ACTIVE;
	        lengthInstalled = 1;
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1 )
	        {
	            offset = V1_OFFSET_MANAGEMENT_MODULE_ACTIVE;
	        }
	        // A 1-based slot number. It is applied to activeMM only after parsing, once
	        // managementModules is sized.
	        activeMMnumber = response[offset];
	
	        offset = OFFSET_SLOT_INSTALLED;
	        lengthInstalled = LENGTH_SLOT_INSTALLED;
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1 )
	        {
	            offset = V1_OFFSET_SLOT_INSTALLED;
	        }
	        blades = convertBitsToBools( response, offset, lengthInstalled, response[OFFSET_SLOT_SUPPORTED] );
	
	        offset = OFFSET_SWITCH_MODULES_INSTALLED;
	        lengthInstalled = LENGTH_SWITCH_MODULES_INSTALLED;
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1 )
	        {
	            offset = V1_OFFSET_SWITCH_MODULES_INSTALLED;
	            lengthInstalled = V1_LENGTH_SWITCH_MODULES_INSTALLED;
	        }
	        ioModules = convertBitsToBools( response, offset, lengthInstalled, response[OFFSET_SWITCH_MODULES_SUPPORTED] );
	
	        offset = OFFSET_POWER_MODULES_INSTALLED;
	        lengthInstalled = 1;
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1 )
	        {
	            offset = V1_OFFSET_POWER_MODULES_INSTALLED;
	        }
	        powerModules = convertBitsToBools( response, offset, lengthInstalled, response[OFFSET_POWER_MODULES_SUPPORTED] );
	
	        // fan packs are only reported by the v2 command
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2 )
	        {
	            offset = OFFSET_FAN_PACKS_INSTALLED;
	            lengthInstalled = 1;
	            fanPacks = convertBitsToBools( response, offset, lengthInstalled, response[OFFSET_FAN_PACKS_SUPPORTED] );
	        }
	        
	        int offsetSupported = OFFSET_MEDIA_TRAYS_SUPPORTED;
	        offset = OFFSET_MEDIA_TRAYS_INSTALLED;
	        lengthInstalled = 1;
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1 )
	        {
	            offset = V1_OFFSET_MEDIA_TRAYS_INSTALLED;
	            offsetSupported = V1_OFFSET_MEDIA_TRAYS_SUPPORTED;
	        }
	        mediaTrays = convertBitsToBools( response, offset, lengthInstalled, response[offsetSupported] );
	
	        offsetSupported = OFFSET_BLOWER_MODULES_SUPPORTED;
	        offset = OFFSET_BLOWER_MODULES_INSTALLED;
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_1 )
	        {
	            offsetSupported = V1_OFFSET_BLOWER_MODULES_SUPPORTED;
	            offset = V1_OFFSET_BLOWER_MODULES_INSTALLED;
	        }
	        // lengthInstalled is still 1 from the media tray step. If these steps are reordered,
	        // set it explicitly.
	        chassisBlowers = convertBitsToBools( response, offset, lengthInstalled, response[offsetSupported] );
	        
	        // Interposer VPD flags are only derived when there are at least 10 switch modules,
	        // because indices 6 to 9 are written. Each nibble must be fully set. For example, 0x0F
	        // marks indices 6 and 7, 0xFF marks 6 to 9, and 0x07 marks none. With the v1 command
	        // the array is allocated but stays all false.
	        if( ioModules.length > 9 )
	        {
	            ioModuleInterposersWithVPD = new boolean[ ioModules.length ];
	            if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2 && response.length > OFFSET_SWITCH_INP_INSTALLED )
	            {
	                if( ( ( (int)response[OFFSET_SWITCH_INP_INSTALLED] ) & 0x0f ) == 0x0f )
	                {
	                    ioModuleInterposersWithVPD[6] = true;
	                    ioModuleInterposersWithVPD[7] = true;
	                }
	    
	                if( ( ( (int)response[OFFSET_SWITCH_INP_INSTALLED] ) & 0xf0 ) == 0xf0 )
	                {
	                    ioModuleInterposersWithVPD[8] = true;
	                    ioModuleInterposersWithVPD[9] = true;
	                }
	    
	            }
	            // Interposer presence equals VPD presence in this layout. The clone keeps the two
	            // arrays from sharing storage.
	            ioModuleInterposers = (boolean[])ioModuleInterposersWithVPD.clone();
	        }
	        
	        // Chassis type and subtype exist only in the v2 layout, so a v1 response leaves the
	        // initial values in place.
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2 )
	        {
	        	offset = OFFSET_CHASSIS_TYPE;
	            chassisType = response[offset];
	        }
	        if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_2 )
	        {
	            offset = OFFSET_CHASSIS_SUBTYPE;
	            chassisSubtype = response[offset];
	        }
        }
        else if( chassisTopologyCmd == CHASSIS_TOPOLOGY_CMD_3 )
        {
        	// Walks type/length records until offset reaches the end. Each record header (type,
        	// supported count, length) must lie inside the response. Records of unknown type are
        	// skipped by their length.
        	int offset = V3_HEADER_LENGTH;
        	
        	while( offset < response.length )
        	{
        		if( response[offset+V3_OFFSET_TYPE] == TYPE_CHASSIS_TYPE )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " chassis type at offset=" ).append( offset ).toString() );
        			
        			// A supported count of 0xFF with length 1 marks a single-value record. Its one
        			// data byte is the value itself, not a presence bitmap.
        			if( ( response[offset+V3_OFFSET_NUM_SUPPORTED] == (byte)0xFF ) &&
        					( response[offset+V3_OFFSET_LENGTH] == 1 ) )
        			{
        				chassisType = response[ offset + V3_OFFSET_DATA ];
        			}
        			else
        			{
        				ASMLog.error.println( new StringBuffer().append( logPrefix ).append( " don't know how to parse chassis type" ).toString() );
        			}
        			
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_CHASSIS_SUBTYPE )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " chassis subtype at offset=" ).append( offset ).toString() );
        			
        			if( ( response[offset+V3_OFFSET_NUM_SUPPORTED] == (byte)0xFF ) &&
        					( response[offset+V3_OFFSET_LENGTH] == 1 ) )
        			{
        				chassisSubtype = response[ offset + V3_OFFSET_DATA ];
        			}
        			else
        			{
        				ASMLog.error.println( new StringBuffer().append( logPrefix ).append( " don't know how to parse chassis subtype" ).toString() );
        			}
        			
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_MM )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " MM at offset=" ).append( offset ).toString() );
        			
        			managementModules = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        			
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_MM_FLEX_CABLE )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " MM flex cable w/o VPD at offset=" ).append( offset ).toString() );

        			mmFlexCablesWithoutVPD = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_MM_FLEX_CABLE_VPD )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " MM flex cable w/ VPD at offset=" ).append( offset ).toString() );

        			mmFlexCablesWithVPD = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_MM_ACTIVE )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " MM active at offset=" ).append( offset ).toString() );
        			
        			// The active MM comes either as a single slot number (0xFF form) or as a
        			// bitmap. The bitmap is stored directly, while the number is applied after the
        			// loop.
        			if( response[offset+V3_OFFSET_NUM_SUPPORTED] == (byte)0xFF )
        			{
        				if( response[offset+V3_OFFSET_LENGTH] == 1 )
        				{
        					activeMMnumber = response[ offset + V3_OFFSET_DATA ];
        				}
        				else
        				{
        					ASMLog.error.println( new StringBuffer().append( logPrefix ).append( " don't know how to parse active MM number" ).toString() );
        				}
        			}
        			else
        			{
        				activeMM = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        						response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        			}
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_BLADE )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " blade at offset=" ).append( offset ).toString() );
        			        			
        			blades = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_IO_MODULE )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " switch cable at offset=" ).append( offset ).toString() );
        			
        			ioModules = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_IO_MODULE_INTERPOSER_ISL )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " ISL switch interposer at offset=" ).append( offset ).toString() );
        			
        			ioModuleInterposersTypeISL = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_IO_MODULE_INTERPOSER_NONISL )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " Non-ISL switch interposer at offset=" ).append( offset ).toString() );
        			
        			ioModuleInterposersTypeNonISL = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_IO_MODULE_INTERPOSER_VPD )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " switch interposer w/ VPD at offset=" ).append( offset ).toString() );
        			
        			ioModuleInterposersWithVPD = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_MEDIA_TRAY )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " media tray at offset=" ).append( offset ).toString() );
        			
        			mediaTrays = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_POWER_MODULE )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " power module at offset=" ).append( offset ).toString() );
        			
        			powerModules = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_FAN_PACK )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " fanpack at offset=" ).append( offset ).toString() );
        			
        			fanPacks = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_CHASSIS_BLOWER )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " blower at offset=" ).append( offset ).toString() );
        			
        			chassisBlowers = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_ALARM_CARD )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " alarm card at offset=" ).append( offset ).toString() );
        			
        			alarmCards = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_MULTIPLEXER_EXPANSION )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " mux card at offset=" ).append( offset ).toString() );
        			
        			muxCards = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_NETWORK_CLOCK )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " network clock at offset=" ).append( offset ).toString() );
        			
        			networkClocks = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_FRONT_BEZEL )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " front bezel at offset=" ).append( offset ).toString() );
        			
        			frontBezels = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_SERIAL_MODULE )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " serial module at offset=" ).append( offset ).toString() );
        			
        			serialModules = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_BATTERY_BACKUP_UNIT )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " BBU at offset=" ).append( offset ).toString() );
        			
        			batteries = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else if( response[offset+V3_OFFSET_TYPE] == TYPE_STORAGE_MODULE )
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " storage module at offset=" ).append( offset ).toString() );
        			
        			storageModules = convertBitsToBools( response, offset+V3_OFFSET_DATA, 
        					response[offset+V3_OFFSET_LENGTH], response[offset+V3_OFFSET_NUM_SUPPORTED] );
        		}
        		else
        		{
        			ASMLog.verbose.println( new StringBuffer().append( logPrefix ).append( " unknown(" ).append( response[offset+V3_OFFSET_TYPE] ).append( ") at offset=" ).append(offset ).toString() );
        		}
        		
        		// The length byte covers only the data. For example, a record with 4 data bytes
        		// moves offset forward by 3 + 4 = 7.
        		offset += V3_TYPE_HEADER_LENGTH + response[offset + V3_OFFSET_LENGTH];
        	}
        	
        	// parse MM flex status
        	if( mmFlexCablesWithoutVPD.length != mmFlexCablesWithVPD.length )
        	{
        		ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " number of MM flex cables is not clear" ).toString() );
        	}
        	else
        	{
        		mmFlexCables = (boolean[]) mmFlexCablesWithoutVPD.clone();
        		for( int i = 0; i < mmFlexCables.length; i++ )
        		{
        			if( mmFlexCablesWithVPD[i] )
        			{
        				mmFlexCables[i] = true;
        			}
        		}
        	}

        	// parse I/O module interposers
        	int numIOModuleInterposers = Math.max( ioModuleInterposersTypeISL.length, 
        			ioModuleInterposersTypeNonISL.length );
        	// The union is sized to the longest of the three interposer arrays. Each loop below
        	// guards its index because the other arrays may be shorter or empty.
        	numIOModuleInterposers = Math.max( ioModuleInterposersWithVPD.length, numIOModuleInterposers );
        	ioModuleInterposers = new boolean[ numIOModuleInterposers ];
        	
        	for( int i = 0; i < ioModuleInterposers.length; i++ )
        	{
        		if( i < ioModuleInterposersTypeISL.length && ioModuleInterposersTypeISL[i] )
        		{
        			ioModuleInterposers[i] = true;
        		}
        	}
        	
        	for( int i = 0; i < ioModuleInterposers.length; i++ )
        	{
        		if( i < ioModuleInterposersTypeNonISL.length && ioModuleInterposersTypeNonISL[i] )
        		{
        			ioModuleInterposers[i] = true;
        		}
        	}
        	
        	for( int i = 0; i < ioModuleInterposers.length; i++ )
        	{
        		if( i < ioModuleInterposersWithVPD.length && ioModuleInterposersWithVPD[i] )
        		{
        			ioModuleInterposers[i] = true;
        		}
        	}
        }

        // Without a bitmap, activeMM is sized like managementModules, so this must run after
        // managementModules is set. This applies to every command version.
        if( activeMM.length == 0 )
        {
            activeMM = new boolean[ managementModules.length ];
        }
        if( activeMMnumber != -1 )
        {
            // activeMMnumber is 1-based, so slot n marks index n - 1.
            activeMM[activeMMnumber-1] = true;
        }
    }
    
    protected byte[] readTopologyPaths() throws SPException
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.readTopologyPaths()";
	
        if( session.getSupportedCommands().isSupportedCommand( Commands.SPC_CHASSIS_TOPOLOGY_V4 )
        		&& session.getSupportedCommands().isSupportedCommand( Commands.RAW_HW_VPD_ACCESS ))
        {       	
        	// Bytes 0 and 1 form the request header. The last four bytes carry the correlator and
        	// are zero in the first request.
        	byte[] data = new byte[8];
        	
        	// request header
        	data[0] = 1;
        	data[1] = 1;
        	
            byte[] cmd = CommandFormatter.format( false, Commands.SPC_CHASSIS_TOPOLOGY_V4, data );
            
            // i is the response index expected in the next chunk. It starts at 0 and goes up by
            // one per chunk.
            int i = 0;
            byte[] topData = new byte[0];
        	boolean bMoreToRead = true;
        	while( bMoreToRead )
        	{
        		try{
            		cmd = session.getBase().sendCommand( cmd );
    	            CommandFormatter.validate( cmd );

        		}catch( SPException spx ){

        			ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " tried to use 4.5.9.2 but failed" ).toString() );
        			
        			// A failure on any chunk discards the chunks already gathered, so callers get
        			// either all of the data or none.
        			return new byte[0]; // failed, nothing read
        		}
        		
        		byte[] respData = CommandFormatter.getData( cmd );
        		
        		if( respData[V4_OFFSET_RESP_INDEX] != i )
        		{
        			ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " tried to use 4.5.9.2 but got unexpected response index" ).toString() );
        			
        			return new byte[0]; // failed, nothing read
        		}
        		
        		// Check for last one
            	if( IntelByteBuffer.ReadLONG( respData, V4_OFFSET_CORRELATOR ) == V4_CORRELATOR_END )
            	{
            		bMoreToRead = false;
            	}
            	else
            	{
            		// Copies the returned correlator into bytes 4 to 7 of the request, so the next
            		// send asks for the following chunk.
            		System.arraycopy( respData, V4_OFFSET_CORRELATOR, data, data.length-V4_LENGTH_CORRELATOR, V4_LENGTH_CORRELATOR );
	            	cmd = CommandFormatter.format( (byte)3, Commands.SPC_CHASSIS_TOPOLOGY_V4, data, data.length );
            	}
            	        		
            	// append raw response data to topology
        		byte[] newTopData = new byte[ topData.length + respData.length-V4_LENGTH_RESP_HEADER ];
        		System.arraycopy( topData, 0, newTopData, 0, topData.length );
        		System.arraycopy( respData, V4_LENGTH_RESP_HEADER, newTopData, topData.length, respData.length-V4_LENGTH_RESP_HEADER );
        		topData = newTopData;
        		
        		i++;
        	}
        	
        	if( !bMoreToRead )
        	{
                ASMLog.info.println( new StringBuffer().append( logPrefix ).append( " using 4.5.9.2 command" ).toString() );
                return topData;
        	}
        }
        // nothing read if the commands are not available
        return new byte[0];
    }
    
    /**
     * Paths are handled in two passes. First-level paths (01 01 <type> 00 ...) replace whole
     * arrays sized by their supported count. Paths with a non-zero fourth byte are deferred to the
     * second pass, because they index into arrays such as managementModules or storageModuleDisks
     * that only a first-level path sizes. Deferring them makes the result independent of the order
     * of paths in the response. An empty input changes nothing, so the values from parseTopology
     * stay.
     */
    protected void parseTopologyPaths( byte[] rawTopology )
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.parseTopologyPaths()";

        int offset = 0;
        byte[] tp;
        int numSupported;
        int numInstalled;
        int compType;
        
        Vector secondLevelTPs = new Vector();
        
        // first pass - process all topology paths (TP) starting with 01 01,
        // deeper paths are collected for the second pass
        while( offset < rawTopology.length )
        {
        	// read tp
        	tp = readTP( rawTopology, offset );
        	
        	// read num supported & installed for this tp
        	numSupported = rawTopology[offset+tp.length+V4_TP_OFFSET_SUPPORTED];
        	numInstalled = rawTopology[offset+tp.length+V4_TP_OFFSET_INSTALLED];
        	
        	// init comp offset
        	int compOffset = offset+tp.length+V4_TP_OFFSET_COMPONENT_STRUCT;
        	
        	boolean bExpected = false;
        	
        	if( tp[0] == 1 && tp[1] == 1 )
        	{
        		// a non-zero fourth byte marks a second level TP
        		if( tp[3] != 0 )
        		{
        			secondLevelTPs.add( new Integer( offset ));
        			bExpected = true; // checked again in the second pass
        		}
        		else if( tp[2] == CT_MM )
        		{
            		// init management modules and their flex cables
            		managementModules = new boolean[numSupported];
            		// Under the MM path, components of type CT_INTERPOSER are recorded as MM flex
            		// cables, so the flex array is sized like the MM array.
            		mmFlexCables = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_MM )
            			{
            				// Component slot numbers are 1-based, so slot s sets index s - 1. Each
            				// slot must lie within the supported count just read.
            				managementModules[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else if( compType == CT_INTERPOSER )
            			{
            				mmFlexCables[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_BLADE )
        		{
            		// init blades
            		blades = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_BLADE )
            			{
            				blades[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_POWER )
        		{
            		// init power modules
            		powerModules = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_POWER )
            			{
            				powerModules[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_COOLING )
        		{
            		// init chassis blowers
            		chassisBlowers = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_COOLING )
            			{
            				chassisBlowers[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_IO_MODULE )
        		{
            		// init switches and switch interposers
            		ioModules = new boolean[numSupported];
            		// Under the I/O module path, CT_INTERPOSER components are the switch
            		// interposers. The union built by parseTopology is replaced by this array.
            		ioModuleInterposers = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_IO_MODULE )
            			{
            				ioModules[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else if( compType == CT_INTERPOSER )
            			{
            				ioModuleInterposers[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_STORAGE_MODULE )
        		{
            		// init storage modules, the disks are filled in the second pass
            		storageModules = new boolean[numSupported];
            		// Only the outer array is allocated here. An inner disk array stays null
            		// unless the second pass finds a storage path for that module.
            		storageModuleDisks = new boolean[numSupported][];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_STORAGE_MODULE )
            			{
            				storageModules[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_PANEL )
        		{
            		// init alarm cards
            		alarmCards = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_PANEL )
            			{
            				alarmCards[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_CLOCK )
        		{
            		// init network clocks
            		networkClocks = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_CLOCK )
            			{
            				networkClocks[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_MUX )
        		{
            		// init mux cards
            		muxCards = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_MUX )
            			{
            				muxCards[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_MEDIA_MODULE )
        		{
            		// init media trays
            		mediaTrays = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_MEDIA_MODULE )
            			{
            				mediaTrays[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_AIR_FILTER )
        		{
            		// init front bezels
            		frontBezels = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_AIR_FILTER )
            			{
            				frontBezels[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        		else if( tp[2] == CT_SERIAL_PORT_MODULE )
        		{
            		// init serial modules
            		serialModules = new boolean[numSupported];
            		
            		// read component structs from response data
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_SERIAL_PORT_MODULE )
            			{
            				serialModules[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}

            		bExpected = true;
        		}
        	}
        	else 
        	{
        		// Paths not starting with 01 01 are accepted without a warning, but their records
        		// are still skipped by length.
        		bExpected = true; // other paths are ignored
        	}
        	
        	// An unrecognised first-level type only logs a warning. offset still advances past the
        	// record.
        	if( !bExpected )
        	{
        		ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
        	}
 
        	// A path record is tp.length bytes, then the supported and installed count bytes, then
        	// installed*8 component bytes. For example, a 6-byte tp with 3 installed components
        	// spans 6 + 2 + 24 = 32 bytes. The installed count here must match the number of
        	// component structs actually present, or every later record is misread.
        	offset += tp.length + V4_TP_OFFSET_COMPONENT_STRUCT + numInstalled*V4_TP_LENGTH_COMPONENT_STRUCT;
        }
        
        // second pass - process all second level TPs
    	Iterator iterator = secondLevelTPs.iterator();
        while( iterator.hasNext() )
        {
        	offset = ((Integer)iterator.next()).intValue();

        	// read tp
        	tp = readTP( rawTopology, offset );
        	
        	// read num supported & installed for this tp
        	numSupported = rawTopology[offset+tp.length+V4_TP_OFFSET_SUPPORTED];
        	numInstalled = rawTopology[offset+tp.length+V4_TP_OFFSET_INSTALLED];
        	
        	// init comp offset
        	int compOffset = offset+tp.length+V4_TP_OFFSET_COMPONENT_STRUCT;
        	
        	boolean bExpected = false;
        	
   
        	// A non-zero sixth byte means a path three or more levels deep. Such paths are logged
        	// as unexpected and ignored.
        	if( tp[5] != 0 )
        	{
        		// deeper paths are not handled
        		bExpected = false;
        	}
        	else if( tp[2] == CT_MM )
        	{
        		if( tp[4] == CT_MM )
        		{
                	// Only one child slot per parent is handled. With more, the path is logged and
                	// nothing is recorded, but it still counts as expected.
                	if( numSupported > 1 ) // only 1 supported for now
                	{
                		ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected numSupported (" ).append( numSupported ).append( ") for TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
                	}
                	else if( numInstalled == 1 )
                	{
                		compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_MM )
            			{
            				// The child path marks its parent slot tp[3] as present. This relies
            				// on the first pass having sized managementModules.
            				managementModules[tp[3]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp 1 with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
                	}
    	            bExpected = true;
        		}
        	}
        	else if( tp[2] == CT_BLADE )
        	{
        		// Blade expansion children are recognised so that no warning is logged, but they
        		// change no state.
        		if( tp[4] == CT_BLADE_EXPANSION_MODULE )
        		{
        			// accepted without further processing
        	        bExpected = true;
        		}
        		else if( tp[4] == CT_CARD_EXPANSION )
        		{
        			// accepted without further processing
        	        bExpected = true;
        		}
        		else if( tp[4] == CT_CARD_HS_EXPANSION )
        		{
        			// accepted without further processing
        	        bExpected = true;
        		}
        		else if( tp[4] == CT_VIDEO_EXPANSION )
        		{
        			// accepted without further processing
        	        bExpected = true;
        		}
        	}
        	
        	else if( tp[2] == CT_POWER )
        	{
        		if( tp[4] == CT_COOLING )
        		{
                	if( numSupported > 1 ) // only 1 supported for now
                	{
                		ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected numSupported (" ).append( numSupported ).append( ") for TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
                	}
                	else if( numInstalled == 1 )
                	{
                		compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_COOLING )
            			{
            				// Fan packs are indexed by the power module slot in tp[3]. This uses
            				// the fanPacks array that parseTopology produced, since the first pass
            				// does not resize it.
            				fanPacks[tp[3]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp 1 with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
                	}
    	            bExpected = true;
        		}
        	}

        	else if( tp[2] == CT_IO_MODULE )
        	{
        		if( tp[4] == CT_IO_MODULE )
        		{
                	if( numSupported > 1 ) // only 1 supported for now
                	{
                		ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected numSupported (" ).append( numSupported ).append( ") for TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
                	}
                	else if( numInstalled == 1 )
                	{
                		compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_IO_MODULE )
            			{
            				ioModules[tp[3]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp 1 with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
                	}
    	            bExpected = true;
        		}
        	}

        	else if( tp[2] == CT_STORAGE_MODULE )
        	{
        		if( tp[4] == CT_STORAGE )
        		{
            		// Each storage module's disk array is sized by this path's supported count and
            		// indexed by the parent slot tp[3].
            		storageModuleDisks[tp[3]-1] = new boolean[numSupported];
            		for( int i = 0; i < numInstalled; i++ )
            		{
            			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

            			if( compType == CT_STORAGE )
            			{
            				storageModuleDisks[tp[3]-1][rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
            			}
            			else
            			{
            				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append(i+1).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
            			}
            			
            			// advance comp offset
            			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
            		}
    	            bExpected = true;
        		}
        	}

        	else if( tp[2] == CT_MEDIA_MODULE )
        	{
        		if( tp[4] == CT_BATTERY )
        		{
            		// batteries is a single array not keyed by tray, so it is filled only when at
            		// most one media tray is supported. With more trays, no battery data is kept.
            		if( mediaTrays.length > 1 )
            		{
                		ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected battery slots when numSupported mediaTrays=" ).append( mediaTrays.length ).toString() );
            		}
            		else
            		{
                		// init batteries
                		batteries = new boolean[numSupported];
                		
                		// read component structs from response data
                		for( int i = 0; i < numInstalled; i++ )
                		{
                			compType = rawTopology[compOffset+V4_COMPONENT_OFFSET_TYPE];

                			if( compType == CT_BATTERY )
                			{
                				batteries[rawTopology[compOffset+V4_COMPONENT_OFFSET_SLOT]-1] = true;
                			}
                			else
                			{
                				ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected compType (" ).append( compType ).append( ") for comp " ).append( i+1 ).append( " with TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
                			}
                			
                			// advance comp offset
                			compOffset += V4_TP_LENGTH_COMPONENT_STRUCT;
                		}
                		
                		bExpected = true;
            		}
            	}
        	}

        	if( !bExpected )
        	{
        		ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " unexpected TP=" ).append( StringHelper.fromByteArray( tp ) ).toString() );
        	}
        }
    }
    
    protected byte[] readTP( byte[] rawData, int offset )
    {
    	int count=0;
    	int i=offset;
    	
    	// Counts the non-zero bytes starting at offset. rawData must contain a zero byte at or
    	// after offset, and the three bytes from that zero on must lie inside the array. Otherwise
    	// an ArrayIndexOutOfBoundsException escapes to the caller.
    	while( rawData[i] != 0 )    		
    	{
    		count++;
    		i++;
    	}
    	
    	// count --> add 3 for the terminating zero & supported & installed fields
    	count += 3;
    	
    	byte[] tp = new byte[count];
    	
    	// For example, bytes 01 01 03 00 x y ... give a run of 3, so count is 6 and the copy is 01
    	// 01 03 00 x y. The caller then finds the supported count at offset + 6.
    	System.arraycopy( rawData, offset, tp, 0, count );

    	return tp;
    }

    protected static int getCount( boolean[] b )
    {
        // Counts true entries. An empty array gives 0.
        int count = 0;
        for( int i = 0; i < b.length; i++ )
        {
            if( b[i] )
            {
                ++count;
            }
        }
        return count;
    }

    public static boolean[] convertBitsToBools(byte[] bits, int offset, int length, int count)
    {
        boolean[] result = new boolean[count];
        int mask = 1;
        for( int index = 0; index < count; index++ )
        {
            if( index % 8 == 0 )
            {
                mask = 1;
            }
            // Bit index 0 is the least significant bit of the last byte (offset + length - 1), and
            // higher indices move toward the first byte. For example, with length 2 and bytes 0x01
            // 0x80, index 7 comes from 0x80 in the last byte and index 8 from 0x01 in the first.
            // Sign extension of the byte does not matter because mask never exceeds 0x80. count
            // must not exceed 8 * length, or bytes before offset are read. A count of 0 returns an
            // empty array.
            result[index] = ( ( bits[ offset + length - 1 - ( index / 8 ) ] & mask ) == mask );
            mask = mask << 1;
        }
        return result;
    }
    
    /**
     * helper function - returns array of the slot numbers of all installed blades
     * @return the set
     * @throws SPException
     */
    int[] getProcessorBladePresentSet() throws SPException
    {
        //get the list of present blade slots
        int slots[] = new int[getProcessorModuleInstalledCount()];
        // Returns the 1-based slots of installed blades in ascending order. The count and the
        // presence array come from separate calls, and any disagreement throws
        // DataLengthMiscompareException.
        boolean[] bInstalled = getProcessorModuleInstalled();
        int numSupported = bInstalled.length;
        int numSlots = 0;
        int numPresent = slots.length;

        for( int i=0; ( i < numSupported ) && ( numSlots < numPresent ); i++ )
        {
            if( bInstalled[i] )
            {
                slots[numSlots++] = i + 1;
            }
        }
        if( numSlots != numPresent )
        {
            if( ASMLog.getWarningEnabled() )
            {
                StringBuffer sb = new StringBuffer( "LIB - DC.BC -- TopologyProvider.getProcessorBladePresentSet() ");
                sb.append( "number of slots expected = " );
                sb.append( numPresent );
                sb.append( ", number received = ");
                sb.append( numSlots );
                ASMLog.warning.println( sb );
            }
            throw new DataLengthMiscompareException("mismatch install count, boolean slot presence");
        }
        return slots;
    }

    /**
     * Helper method to build all caches.  If either one fails to load a cache it will throw an
     * exception.
     * @throws SPException
     */
    protected void buildCardInfoCaches() throws SPException
    {
        // Order matters: daughter cards are added to the assemblies placed in bladeAssemblyMap by
        // the first step. Both maps are filled as the build goes. If either step throws, entries
        // already added stay, and the getters' emptiness checks will not trigger a rebuild.
        buildParentChildAssociations();
        buildDaughterCardInformation();
    }

    /**
     * Creates base cards for all base blades cards present in the chassis.  
     * No daughter cards are created by this method.
     * @throws SPException
     */
    protected void buildParentChildAssociations() throws SPException
    {
        String logPrefix = "LIB - DC.BC -- TopologyProvider.buildParentChildAssociations()";
        StringBuffer sb = null;
        boolean bVerbose = ASMLog.getVerboseEnabled();
        
        //get the list of parent blades
    	Collection assemblies = reader.getDescriptorForPresentSlot( getProcessorBladePresentSet() );

        if( bVerbose )
        {
        	sb = new StringBuffer( new StringBuffer().append( logPrefix ).append( " number of assemblies = " ).toString() );
        	sb.append( assemblies.size() );
        	ASMLog.verbose.println( sb );
        }
        
        Iterator iterator = assemblies.iterator();
        
        BladeDescriptorRecord[] records = null;
        BladeAssembly assembly = null;
        AbstractCardInformation card = null;
        BladeDescriptorRecord descriptor = null;
        SysInterconnectFactory interconnect = SysInterconnectFactory.getSysInterconnectFactoryForCommSession( session );
        // The device table is fetched once per build and matched to each assembly by present slot.
        DeviceTableEntry[] devices = interconnect.getBusMembers(true);
        MachineTypeModel mtm;
        while( iterator.hasNext() )
        {
            records = (BladeDescriptorRecord[])iterator.next();
            int numRecords = records.length;
            int count = 0;

            if( bVerbose )
            {
            	sb = new StringBuffer( logPrefix );
            	sb.append( " starting assembly, number of descriptors = " );
            	sb.append( numRecords );
            	ASMLog.verbose.println( sb );
            }

            assembly = new BladeAssembly( (byte) 0 );
            
            // Expects at least one record per assembly; an empty descriptor array throws
            // ArrayIndexOutOfBoundsException here.
            do
            {
                descriptor = records[count];
                
                card = new BaseCardInformation( descriptor.presentSlot, descriptor.startSlot, descriptor.endSlot );
                
                card.setComponentFunction( descriptor.typeCode );
                card.setComponentSubfunction( descriptor.typeSubcode );

                assembly.addChild( card );
                
                cacheCardInfo( card );
                
            } while( ++count < numRecords );
            
            // Read only after all cards have been added. This value becomes the assembly's key in
            // bladeAssemblyMap.
            int presentSlot = assembly.getPresentSlot();
            
        	mtm = null;
        	for( int i=0; i<devices.length; i++ )
        	{
        		if( devices[i].getSlotNumber() == presentSlot )
        		{
        			mtm = devices[i].getMachineTypeModel();
        			assembly.setMachineTypeModel( mtm );
        			break;
        		}
        	}
        	// A missing device entry only logs a warning. The assembly is still cached, without a
        	// machine type/model.
        	if( mtm == null )
        	{
        		ASMLog.warning.println( new StringBuffer().append( logPrefix ).append( " could not find machine type/model in device table entries!" ).toString() );
        	}
            if( bVerbose )
            {
            	sb = new StringBuffer( logPrefix );
            	sb.append( " finished assembly at present slot = " );
            	sb.append( presentSlot );
            	ASMLog.verbose.println( sb );
            }
            
            bladeAssemblyMap.put( new Integer( presentSlot ), assembly );
        }
        if( ASMLog.getInfoEnabled() )
        {
          	ASMLog.info.println( new StringBuffer().append( logPrefix ).append( " exiting." ).toString() );
        	
        }
    }

    /**
     * Uses the daughter card provider to add all daughter cards to the blade assemblies.
     * @throws SPException
     */
    protected void buildDaughterCardInformation() throws SPException
    {
    	Collection c = bladeAssemblyMap.values();

        daughterCardProvider.addDaughterCards( c );
    }

    /**
     * Stores each card info in the cache for later lookup.
     * @param cardInfo - the card info to store
     */
    protected void cacheCardInfo(AbstractCardInformation cardInfo)
    {
        int startSlot = cardInfo.getStartSlot();
        int endSlot = cardInfo.getEndSlot();
        // Stores the card under every slot from start to end inclusive. For example, start 3 and
        // end 4 gives keys 3 and 4. A later card covering the same slot replaces the earlier
        // entry. The do-while stores startSlot even when endSlot is lower.
        do
        {
            cardInformationMap.put(new Integer(startSlot), cardInfo);
        }
        while ( ++startSlot <= endSlot );
    }
    
    /**
     * Returns a debug string for a MM status.
     * 
     * @param b the MM status
     * @return the debug string
     */
    protected static final String getDebugStringForMMStatus( byte b )
    {
        // Codes match those assigned in getMMStatus.
        switch( b )
        {
            case 0: return "MM_PRESENT_NOT";
            case 1: return "MM_PRESENT";
            case 3: return "MM_PRESENT_REDUNDANT";
            case 5: return "MM_PRESENT_ACTIVE";
            default: return "UNKNOWN";
        }
    }

    /**
     * Returns a debug string for a flex cable info number.
     * 
     * @param b the flex cable info number
     * @return the debug string
     */
    protected static final String getDebugStringForMMFlexCableInfo( byte b )
    {
        // Codes match those assigned in getMMFlexCableInfo.
        switch( b )
        {
        	case 0: return "MM_FLEX_CABLE_PRESENT_NOT";
            case 1: return "MM_FLEX_CABLE_PRESENT";
            case 2: return "MM_FLEX_CABLE_PRESENT_WITH_VPD";
            case 3: return "MM_FLEX_CABLE_PRESENT_WITHOUT_VPD";
            default: return "UNKNOWN";
        }
    }

    /**
     * Returns a debug string for an I/O module interposer info number.
     * 
     * @param b the I/O module interposer info number
     * @return the debug string
     */
    protected static final String getDebugStringForIOModuleInterposerInfo( byte b )
    {
        // Codes match those assigned in getIOModuleInterposerInfo.
        switch( b )
        {
        	case 0: return "IO_MODULE_INTERPOSER_PRESENT_NOT";
            case 1: return "IO_MODULE_INTERPOSER_PRESENT";
            case 2: return "IO_MODULE_INTERPOSER_PRESENT_WITH_VPD";
            case 3: return "IO_MODULE_INTERPOSER_PRESENT_ISL";
            case 4: return "IO_MODULE_INTERPOSER_PRESENT_NON_ISL";
            default: return "UNKNOWN";
        }
    }
}
