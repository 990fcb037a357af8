package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterVPDProviderInterface;
import com.ibm.sysmgt.lib.bladecenter.SimpleSwitchModuleMgmtInterface;
import com.ibm.sysmgt.lib.bladecenter.SwitchModuleCapabilities;
import com.ibm.sysmgt.lib.bladecenter.SwitchModuleControlInterface;
import com.ibm.sysmgt.lib.bladecenter.SwitchModuleMgmtInterface;
import com.ibm.sysmgt.lib.bladecenter.SwitchModulePropertiesInterface;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.util.debug.ASMLog;

/**
 * This class implemenets protocol dependent methods for
 * SwitchModules in a BladeCenter(tm).
 */
public class SwitchModuleControl implements SwitchModuleControlInterface
{


    // class instance variables
    protected
    DCCommSession   session = null;

    protected
    BladeCenterFactory      factory = null;

    protected
    ModuleVPD[] moduleVPD = null;  // used to cache module vpd

    /**
     * The list of dot commands supported by the AMM, obtained
     * from the session object.
     */
    private SupportedCommands supportedCommands;

    /**
     * IOMProtectedMode mask for internal use
     */
    private static final short IOM_IP_PARAM_MASK = 0x0001;
    /**
     * Each mask is a single bit in the second byte of the IOM permission data.
     */
    private static final short IOM_EXTERNAL_ACCESS_PORT_MASK = 0x0002;
    private static final short IOM_EXTERNAL_MANAGEMENT_PORT_MASK = 0x0004;
    private static final short IOM_RESET_TO_FACTORY_DEFAULT = 0x0008;

    // public constants
    public static final int SM_VPDID_ETH = 0x130;
    public static final int SM_VPDID_FC = 0x135;
    public static final int SM_POSID_DLINK_ETH = 0x00;
    public static final int SM_POSID_NORTEL_ETH = 0x01;
    public static final int SM_POSID_QLOGIC_FC = 0x00;
    public static final int SM_POSID_OPM_FC = 0x01;

    /**
     * Switch type codes returned by getSwitchType and matched in getManagementInterfaces.
     */
    public static final int SM_DLINK_ETH    = 0x01;
    public static final int SM_NORTEL_ETH   = 0x02;
    public static final int SM_QLOGIC_FC    = 0x03;
    public static final int SM_OPM_FC       = 0x04;





    /**
     * Constructor with a BladeCenterFactory and a DCCommSession as parameters
     *
     * @param    _factory        BladeCenterFactory object to get other protocol specific objects
     * @param    _session        DCCommSession to BladeCommand Processor on a BladeCenter
     */
    public SwitchModuleControl( BladeCenterFactory _factory, DCCommSession _session )
    {
        factory = _factory;
        session = _session;

        // The supported command list is captured once here. Later changes on the session are not
        // seen by this object.
        supportedCommands = session.getSupportedCommands();
    }

    /**
     * This constructor is deprecated.
     *
     * Constructor with a DCCommSession as a parameter
     *
     * @param    _session        DCCommSession to BladeCommand Processor on a BladeCenter
     */
    public SwitchModuleControl( DCCommSession _session )
    {
        try
        {
            // If the lookup fails, the object is still built, but every method needing VPD will
            // throw CmdFailedException.
            factory = BladeCenterFactory.getFactoryForCommProvider( _session.getCommProvider() );
        }
        catch( SPException spe )
        {
            ASMLog.error.println( "SwitchModuleControl() " + spe );
            factory = null;
        }

        session = _session;

        // The session must be non-null, because it is dereferenced here.
        supportedCommands = session.getSupportedCommands();
    }


    /**
     * This method returns whether or not the specified switch is powered on
     *
     * @param index  index of the switch; 1-n
     * @return boolean  value indicating whether or not the
     *         specified switch is powered on
     * @exception SPException
     */
    public boolean getSwitchPoweredOn( int index )
                                throws SPException
    {
        // A read request carries one data byte, the switch index truncated to a byte.
        byte[]  cmd = CommandFormatter.format( false,
                                Commands.SM_CONTROL_POWER,
                                new byte[] { (byte) index  } );

        // The reply replaces the request buffer, and the state is read from its data.
        cmd = session.getBase().sendCommand( cmd );

        if ( CommandFormatter.validate( cmd ) )
            return CommandFormatter.getBooleanDataFromSLIM( cmd );
        else
        {
            ASMLog.error.println( "SwitchModuleControl.getSwitchPoweredOn() Unreachable statement reached. " );
            throw new CmdFailedException( "Unreachable statement reached." );
        }
    }


    /**
     * This method sets whether or not the power to the specified switch is on
     *
     * @param index  index of the switch; 1-n
     * @param bOn  value indicating whether or not the specified
     *              switch is powered on
     * @return true if set successfully
     * @exception SPException
     */
    public boolean setSwitchPoweredOn( int index, boolean bOn )
                                throws SPException
    {

        // The set methods build the request with BladeCenterCommandFormatter from the index and
        // the new state. The result is true only when the reply validates.
        byte[]  cmd = BladeCenterCommandFormatter.format( Commands.SM_CONTROL_POWER, index, bOn );

        cmd = session.getBase().sendCommand( cmd );

        return CommandFormatter.validate( cmd );
    }


    /**
     * This method returns whether or not the external ports on the specified
     * switch are enabled
     *
     * @param index  index of the switch; 1-n
     * @return boolean  whether the external ports are enabled
     * @exception SPException
     */
    public boolean getExternalPortsEnabled( int index )
                                throws SPException
    {
        byte[]  cmd = CommandFormatter.format( false,
                                Commands.SM_CONTROL_ENABLE_EXT_PORTS,
                                new byte[] { (byte) index } );

        cmd = session.getBase().sendCommand( cmd );

        if ( CommandFormatter.validate( cmd ) )
            return CommandFormatter.getBooleanDataFromSLIM( cmd );
        else
        {
            ASMLog.error.println( "SwitchModuleControl.getExternalPortsEnabled() Unreachable statement reached. " );
            throw new CmdFailedException( "Unreachable statement reached." );
        }

    }


    /**
     *
     * This method sets whether the external ports on the specified
     * switch are enabled
     *
     * @param index  index of the switch; 1-n
     * @param bEnabled  new state to enable the external ports
     * @return true if enabled successfully
     * @exception SPException
     */
    public boolean setExternalPortsEnabled( int index, boolean bEnabled )
                                throws SPException
    {

        byte[]  cmd = BladeCenterCommandFormatter.format( Commands.SM_CONTROL_ENABLE_EXT_PORTS, index, bEnabled );

        cmd = session.getBase().sendCommand( cmd );

        return CommandFormatter.validate( cmd );
    }


    /**
     *
     * This method returns whether or not the switch memory diagnostics
     * are enabled to the specified switch
     *
     * @param index  index of the switch; 1-n
     * @return boolean  the state of memory diagnostics
     * @exception SPException
     */
    public boolean getMemoryDiagnosticsEnabled( int index )
                                throws SPException
    {
        byte[]  cmd = CommandFormatter.format( false,
                                Commands.SM_CONTROL_ENABLE_MEM_DIAGS,
                                new byte[] { (byte) index } );

        cmd = session.getBase().sendCommand( cmd );

        if ( CommandFormatter.validate( cmd ) )
            return CommandFormatter.getBooleanDataFromSLIM( cmd );
        else
        {
            ASMLog.error.println( "SwitchModuleControl.getMemoryDaignosticsEnabled() Unreachable statement reached. " );
            throw new CmdFailedException( "Unreachable statement reached." );
        }
    }

    /**
     *
     * This method sets whether the switch memory diagnostics are enabled
     * for the specified switch
     *
     * @param index  index of the switch; 1-n
     * @param bEnabled  new state for memory diagnostics
     * @return  true if enabled successfully
     * @exception SPException
     */
    public boolean setMemoryDiagnosticsEnabled( int index, boolean bEnabled )
                                throws SPException
    {

        byte[]  cmd =
            BladeCenterCommandFormatter.format( Commands.SM_CONTROL_ENABLE_MEM_DIAGS, index, bEnabled );

        cmd = session.getBase().sendCommand( cmd );

        return CommandFormatter.validate( cmd );
    }


    /**
     *
     * This method resets the switch configuration settings to factory default
     * for the specified switch.
     *
     * @param index  index of the switch; 1-n
     * @return true if resetted to default successfully
     * @exception SPException
     */
    public boolean resetSwitchToDefaultConfiguration( int index )
                                throws SPException
    {
        // This is sent as a write with only the index byte. The result reports whether the reply
        // validated.
        byte[]  cmd = CommandFormatter.format( true,
                                Commands.SM_CONTROL_RESET_CONFIG,
                                new byte[] { (byte) index } );

        cmd = session.getBase().sendCommand( cmd );

        return CommandFormatter.validate( cmd );
    }


    /**
     *
     * This method performs a reboot on the specified switch
     *
     * @param index  index of the switch; 1-n
     * @return true if command succeeded
     * @exception SPException
     */
    public boolean rebootSwitchModule( int index )
                                throws SPException
    {
        // This is sent as a write with only the index byte, like the configuration reset.
        byte[]  cmd = CommandFormatter.format( true,
                                Commands.SM_CONTROL_REBOOT,
                                new byte[] { (byte) index } );

        cmd = session.getBase().sendCommand( cmd );

        return CommandFormatter.validate( cmd );

    }


    /**
     *
     * This method returns whether or not opening the management
     * configuration on other ports is enabled for the specified switch.
     *
     * @param index  index of the switch; 1-n
     * @return boolean  whether the configuration is open on other ports
     * @exception SPException
     */
    public boolean getConfigurationOpenOnOtherPorts( int index )
                                throws SPException
    {
        // Uses SM_CONTROL_ENABLE_MM_ONLY, and the returned boolean is that command's state.
        byte[]  cmd = CommandFormatter.format( false,
                                Commands.SM_CONTROL_ENABLE_MM_ONLY,
                                new byte[] { (byte) index } );

        cmd = session.getBase().sendCommand( cmd );

        if ( CommandFormatter.validate( cmd ) )
            return CommandFormatter.getBooleanDataFromSLIM( cmd );
        else
        {
            ASMLog.error.println( "SwitchModuleControl.getSwitchPoweredOn() Unreachable statement reached. " );
            throw new CmdFailedException( "Unreachable statement reached." );
        }
    }

    /**
     *
     * This method sets whether opening the management
     * configuration on other ports is enabled for the specified switch.
     *
     * @param index  index of the switch; 1-n
     * @param bEnabled  indicates whether config is open on other ports
     * @return true if enabled successfully
     * @exception SPException
     */
    public boolean setConfigurationOpenOnOtherPorts( int index, boolean bEnabled )
                                throws SPException
    {
        byte[]  cmd =
            BladeCenterCommandFormatter.format( Commands.SM_CONTROL_ENABLE_MM_ONLY, index, bEnabled );

        cmd = session.getBase().sendCommand( cmd );

        return CommandFormatter.validate( cmd );

    }


    /**
     *
     * This method returns a SwitchModuleCapabilities
     * object describing the capabilties of the specified switch.
     *
     * @param index  index of the switch; 1-n
     * @return A SwitchModuleCapabilties object describing the
     *          capabilities of the specified slot.
     * @exception SPException
     * @see SwitchModuleCapabilities
     */
    public SwitchModuleCapabilities getCapabilities( int index )
                                        throws SPException
    {
        SwitchModuleCapabilities    retval = null;
        String sysObjId;
        int vpdID;
        int posID;
        SwitchModulePropertiesInterface SMProps = new SwitchModulePropertiesProvider();

        // The cache is indexed by switch index minus one, so index must be 1 or more. The VPD is
        // fetched only when the slot is missing, and it is never refreshed for the life of this
        // object.
        if ( (moduleVPD == null) || (moduleVPD.length < index) || (moduleVPD[index-1] == null) )
            cacheSMVPD( index );

        // The fixed data must hold Integer values under "vpdid" and "posid".
        vpdID = ((Integer) moduleVPD[index-1].getFixedData().get( "vpdid" )).intValue();
        posID = ((Integer) moduleVPD[index-1].getFixedData().get( "posid" )).intValue();
        sysObjId = SMProps.getSysObjectID( vpdID, posID );

        // An unrecognised module is reported with "unknown" (case-insensitive), and no
        // capabilities object is returned for it.
        if ( sysObjId.equalsIgnoreCase("unknown") )
        {
            ASMLog.error.println( "SwitchModuleControl.getCapabilities() found unknown Switch Module VPD" );
            throw new CmdFailedException( "Found unknown Switch Module" );
        }

        retval = new SwitchModuleCapabilities();

        // Firmware code levels 1 to 6 map to capability bits 0 to 5. The control and diagnostic
        // features use bits 10 to 22, and bits 6 to 9 are never set here.
        if ( SMProps.hasFirmwareCodeLevel( sysObjId, 1 ) )
            retval.setCapability( 0 );

        if ( SMProps.hasFirmwareCodeLevel( sysObjId, 2 ) )
            retval.setCapability( 1 );

        if ( SMProps.hasFirmwareCodeLevel( sysObjId, 3 ) )
            retval.setCapability( 2 );

        if ( SMProps.hasFirmwareCodeLevel( sysObjId, 4 ) )
            retval.setCapability( 3 );

        if ( SMProps.hasFirmwareCodeLevel( sysObjId, 5 ) )
            retval.setCapability( 4 );

        if ( SMProps.hasFirmwareCodeLevel( sysObjId, 6 ) )
            retval.setCapability( 5 );

        if ( SMProps.canControlPower( sysObjId ) )
            retval.setCapability( 10 );

        if ( SMProps.canControlReboot( sysObjId ) )
            retval.setCapability( 11 );

        if ( SMProps.canControlRebootExtDiags( sysObjId ) )
            retval.setCapability( 12 );

        if ( SMProps.canControlRebootFullDiags( sysObjId ) )
            retval.setCapability( 13 );

        if ( SMProps.canControlResetConfig( sysObjId ) )
            retval.setCapability( 14 );

        if ( SMProps.canControlEnableMemDiags( sysObjId ) )
            retval.setCapability( 15 );

        if ( SMProps.canControlEnableMMOnly( sysObjId ) )
            retval.setCapability( 16 );

        if ( SMProps.canControlEnableExtPorts( sysObjId ) )
            retval.setCapability( 17 );

        if ( SMProps.canDiagsPostResults( sysObjId ) )
            retval.setCapability( 18 );

        if ( SMProps.canDiagsPing( sysObjId ) )
            retval.setCapability( 19 );

        if ( SMProps.canControlIPResetConfig( sysObjId ) )
            retval.setCapability( 20 );

        if ( SMProps.canConfigStaticIP( sysObjId ) )
            retval.setCapability( 21 );

        if ( SMProps.canConfigDHCPState( sysObjId ) )
            retval.setCapability( 22 );

        return retval;
    }


    /**
     *
     * This method returns an array of SwitchModuleMgmtInterface objects
     * representing the enabled managment interfaces for the specified switch.
     *
     * @param index  index of the switch; 1-n
     * @return an array of SwitchModuleMgmtInterface objects
     * @exception SPException
     * @see SwitchModuleMgmtInterface
     * @see SimpleSwitchModuleMgmtInterface
     */
    public SwitchModuleMgmtInterface[] getManagementInterfaces( int index )
                                throws SPException
    {
        int     switchType;


        switchType = getSwitchType( index );

        // The interface lists are fixed per switch type and are not read from the device.
        switch ( switchType )
        {
            case SM_DLINK_ETH: return getDLinkSMMgmtInterface();
            case SM_NORTEL_ETH: return getNortelSMMgmtInterface();
            case SM_QLOGIC_FC: return getQLogicSMMgmtInterface();
            // This type yields null rather than an empty array, so callers must check for null.
            case SM_OPM_FC: return getOPMMgmtInterface();
            default:
                ASMLog.error.println( "SwitchModuleControl.getManagementInterfaces() found unknown Switch Module VPD" );
                throw new CmdFailedException( "Found unknown Switch Module" );
        }
    }


    /**
     *
     * This method returns a constant indicating the switch type
     * of the specified switch.
     *
     * @param index  index of the switch; 1-n
     * @return The switch type.
     * @exception SPException
     */
    protected int getSwitchType( int index )
                                throws SPException
    {
        int posID, vpdID;

        if ( (moduleVPD == null) || (moduleVPD.length < index) || (moduleVPD[index-1] == null) )
            cacheSMVPD( index );

        vpdID = ((Integer) moduleVPD[index-1].getFixedData().get( "vpdid" )).intValue();
        posID = ((Integer) moduleVPD[index-1].getFixedData().get( "posid" )).intValue();

        // The VPD ID picks the family and the POS ID picks the type within it. POS IDs 0x00 and
        // 0x01 occur in both families, so the POS ID alone is not enough. For example, VPD ID
        // 0x135 with POS ID 0x01 gives SM_OPM_FC (4).
        switch ( vpdID )
        {
            case    SM_VPDID_ETH:
                        switch ( posID )
                        {
                            case SM_POSID_DLINK_ETH: return SM_DLINK_ETH;
                            case SM_POSID_NORTEL_ETH: return SM_NORTEL_ETH;
                            default: break;
                        }

                        ASMLog.error.println( "SwitchModuleControl.getSwitchType() found unknown Switch Module POS ID: " + posID
                                                                                        + "    (VPD ID=" + vpdID + ")" );
                        throw new CmdFailedException( "Found unknown Switch Module POS ID: " + posID );

            case    SM_VPDID_FC:
                        switch ( posID )
                        {
                            case SM_POSID_QLOGIC_FC: return SM_QLOGIC_FC;
                            case SM_POSID_OPM_FC: return SM_OPM_FC;
                            default: break;
                        }

                        ASMLog.error.println( "SwitchModuleControl.getSwitchType() found unknown Switch Module POS ID: " + posID
                                                                                        + "    (VPD ID=" + vpdID + ")" );
                        throw new CmdFailedException( "Found unknown Switch Module POS ID: " +  posID );

            default: break;
        }


        // Any VPD ID other than the two known ones ends here with CmdFailedException.
        ASMLog.error.println( "SwitchModuleControl.getSwitchType() found unknown Switch Module VPD ID: " + vpdID );
        throw new CmdFailedException( "Found unknown Switch Module VPD ID: " + vpdID );
    }


    protected String getSwitchMfgId( int index )
                                        throws SPException
    {
        // Same cache fill as cacheSMVPD, then returns the "manufacturer id" entry as a String.
        if ( factory == null )
            throw new CmdFailedException( "Deprecated constructor used, invalidating this function getSwitchMfgId()" );

        // attempt to reuse already allocated memory
        if ( moduleVPD == null )
            moduleVPD = new ModuleVPD[index];
        else
        if ( moduleVPD.length < index )
        {
            ModuleVPD[] tempArray = new ModuleVPD[index];
            System.arraycopy( moduleVPD, 0, tempArray, 0, moduleVPD.length );
            moduleVPD = tempArray;
        }

        if ( moduleVPD[index-1] == null )
        {
            BladeCenterVPDProviderInterface vpdProvider =
                factory.getBladeCenterVPDProvider();

            moduleVPD[index-1] = vpdProvider.getSwitchModuleVPD( index );
        }

        return (String) moduleVPD[index-1].getFixedData().get("manufacturer id");
    }


    protected void cacheSMVPD( int index )
                                        throws SPException
    {
        // The factory is null only when the deprecated constructor failed to find one. All VPD
        // access then throws.
        if ( factory == null )
            throw new CmdFailedException( "Deprecated constructor used, invalidating this function cacheSMVPD()" );

        // attempt to reuse already allocated memory
        if ( moduleVPD == null )
            moduleVPD = new ModuleVPD[index];
        else
        if ( moduleVPD.length < index )
        {
            ModuleVPD[] tempArray = new ModuleVPD[index];
            System.arraycopy( moduleVPD, 0, tempArray, 0, moduleVPD.length );
            moduleVPD = tempArray;
        }

        if ( moduleVPD[index-1] == null )
        {
            BladeCenterVPDProviderInterface vpdProvider =
                factory.getBladeCenterVPDProvider();

            moduleVPD[index-1] = vpdProvider.getSwitchModuleVPD( index );
        }
    }


    protected SwitchModuleMgmtInterface[] getDLinkSMMgmtInterface()
    {
        // hardcoded for now
        SwitchModuleMgmtInterface[] smInterfaces = new SwitchModuleMgmtInterface[2];

        smInterfaces[0] = new SimpleSwitchModuleMgmtInterface( 1, 23 );
        smInterfaces[1] = new SimpleSwitchModuleMgmtInterface( 2, 80 );

        return smInterfaces;
    }

    protected SwitchModuleMgmtInterface[] getQLogicSMMgmtInterface()
    {
        // hardcoded for now
        SwitchModuleMgmtInterface[] smInterfaces = new SwitchModuleMgmtInterface[1];

        smInterfaces[0] = new SimpleSwitchModuleMgmtInterface( 1, 23 );

        return smInterfaces;
    }


    protected SwitchModuleMgmtInterface[] getNortelSMMgmtInterface()
    {
        // hardcoded for now
        SwitchModuleMgmtInterface[] smInterfaces = new SwitchModuleMgmtInterface[2];

        smInterfaces[0] = new SimpleSwitchModuleMgmtInterface( 1, 23 );
        smInterfaces[1] = new SimpleSwitchModuleMgmtInterface( 2, 80 );

        return smInterfaces;
    }

    protected SwitchModuleMgmtInterface[] getOPMMgmtInterface()
    {
        // Returns null, not an empty array.
        return null;
    }
    

    public IOMProtectedModeSettings getIOMProtectedModeSettings(int slot)
										throws SPException
	{
    	IOMProtectedModeSettings iomSetting = null;

   		//	Check if the dot command is supported
		byte[] capability = sendReadDotCommand(slot, Commands.SM_CONFIG_IOM_CAPABILITY, null);
		// Support is signalled by a two-byte reply whose second byte has a nonzero low nibble.
		// Anything else returns null rather than throwing. For example, a second byte of 0x10
		// masks to 0 and counts as unsupported.
		if (capability == null || capability.length != 2 || (capability[1]&0xf) <=0 ) {
			return iomSetting;
		}
		
    	final byte[] data =
            sendReadDotCommand( slot, Commands.SM_CONFIG_AMM_CAPABILITY_PERMISSION, null );

    	if ( data == null )
    	{
    		return iomSetting;
    	}

        // A reply longer than two bytes is an error, and the flags are taken from the second byte.
        if ( data.length > 2 )
        {
            throw new DataLengthMiscompareException( "Return data length error" );
        } 

        iomSetting = new IOMProtectedModeSettings();
		// Each mask tests one bit of the second byte. For example, 0x05 gives IP parameters and
		// external management port TRUE, and access port and factory reset FALSE.
		if ( (data[1]&IOM_IP_PARAM_MASK) > 0 )
		{
			iomSetting.setIOMIPParameters(Boolean.TRUE);
		}
		else
		{
			iomSetting.setIOMIPParameters(Boolean.FALSE);
		}
		if ( (data[1]&IOM_EXTERNAL_ACCESS_PORT_MASK) > 0 )
		{
			iomSetting.setIOMAccessPort(Boolean.TRUE);
		}
		else
		{
			iomSetting.setIOMAccessPort(Boolean.FALSE);
		}
		if ( (data[1]&IOM_EXTERNAL_MANAGEMENT_PORT_MASK) > 0 )
		{
			iomSetting.setIOMManagementPort(Boolean.TRUE);
		}
		else
		{
			iomSetting.setIOMManagementPort(Boolean.FALSE);
		}
		if ( (data[1]&IOM_RESET_TO_FACTORY_DEFAULT) > 0 )
		{
			iomSetting.setIOMResetFactoryDefault(Boolean.TRUE);
		}
		else
		{
			iomSetting.setIOMResetFactoryDefault(Boolean.FALSE);
		}
    	return iomSetting;
	}  
    
    /**
     * A null flag in the settings means leave that setting as it is. When all four are null,
     * nothing is sent.
     */
    public void setIOMProtectedModeSettings(int slotNumber, IOMProtectedModeSettings iomProtectedMode) throws SPException
    {
	       // Get the intent to set settings
		Boolean isIPParam = iomProtectedMode.isIOMIPParameters();
		Boolean isExtAccess = iomProtectedMode.isIOMAccessPort();
		Boolean isExtMgt = iomProtectedMode.isIOMManagementPort();
		Boolean isResetFactDefault = iomProtectedMode.isIOMResetFactoryDefault();
		
		if (isIPParam != null || isExtAccess != null || isExtMgt != null || isResetFactDefault != null) {
			//	Check if the permission dot command is supported
			byte[] data = sendReadDotCommand(slotNumber, Commands.SM_CONFIG_IOM_CAPABILITY, null);
			// The two bytes read here only confirm that the settings are supported.
			if (data == null || data.length != 2 || (data[1]&0xf) <=0) {
				
				return;
			}
			
			// Check if the setting dot command is supported
			byte[] mask = new byte[2];
			// The mask bytes follow the slot byte, so the request data is [slot, 0x00, 0x0f].
			mask[0] = 0;
			mask[1] = 0xf;
			byte[] permission = sendReadDotCommand(slotNumber,Commands.SM_CONFIG_AMM_CAPABILITY_PERMISSION_CONDITION, mask);
			// The write happens only when all four permission bits come back set. Any other value
			// returns silently without changing anything.
			if (permission != null && permission.length >= 2 && permission[1] == 0x0f) {

		        // The current permission bytes are the buffer that is edited and written back below.
		        // Bits outside the four masks, and the first byte, go out exactly as read.
		        data = sendReadDotCommand(slotNumber, Commands.SM_CONFIG_AMM_CAPABILITY_PERMISSION, null);
		        if ( data == null )
		        {
		        	throw new CmdUnsupportedException("Setting of IO protected mode are not supported") ;
		        }				

		        if (isIPParam != null) {
			        if (isIPParam.booleanValue() == true) {
			        	// The compound assignment narrows the int result back to byte. This keeps
			        	// the bits of the other settings untouched.
			        	data[1] |= IOM_IP_PARAM_MASK;
			        }
			        else {
			        	// ~mask is an int with only that bit clear, so the AND clears one flag.
			        	// For example, 0x0F with the external access bit cleared becomes 0x0D.
			        	data[1] &= ~IOM_IP_PARAM_MASK;
			        }			        	
		        }

		        if (isExtAccess != null) {
			        if (isExtAccess.booleanValue() == true) {
			        	data[1] |= IOM_EXTERNAL_ACCESS_PORT_MASK;
			        }
			        else {
			        	data[1] &= ~IOM_EXTERNAL_ACCESS_PORT_MASK;
			        }			        	
		        }

		        if (isExtMgt != null) {
			        if (isExtMgt.booleanValue() == true) {
			        	data[1] |= IOM_EXTERNAL_MANAGEMENT_PORT_MASK;
			        }
			        else {
			        	data[1] &= ~IOM_EXTERNAL_MANAGEMENT_PORT_MASK;
			        }			        	
		        }

		        if (isResetFactDefault != null) {
			        if (isResetFactDefault.booleanValue() == true) {
			        	data[1] |= IOM_RESET_TO_FACTORY_DEFAULT;
			        }
			        else {
			        	data[1] &= ~IOM_RESET_TO_FACTORY_DEFAULT;
			        }			        	
		        }
		        
		        // The edited bytes go back to the permission command they were read from.
		        sendWriteDotCommand(slotNumber, Commands.SM_CONFIG_AMM_CAPABILITY_PERMISSION, data);
		        
			}
		}
    }
    
    ///////////////// Dot Command implementation ////////////////////////
    private byte[] sendReadDotCommand( int slotNum, byte[] cmdBytes, byte[] data )
	                          throws SPException
	{
	    // The log name differs from the method name, so search logs for "sendReadIntDotCommand".
	    final String methodName = "sendReadIntDotCommand";
	    ASMLog.verbose.println( getClass().getName() + "::" + methodName + " entered" );
	    byte[] val = null;
	
	    final byte[] cmd = getReadDotCommand( slotNum, cmdBytes, data );
	
	    if ( cmd != null )
	    {
	        final byte[] ret = (session.getBase()).sendCommand( cmd );
	
	        val = extractBytesData( ret, cmdBytes );
	
	        ASMLog.verbose.println( getClass().getName() + "::" + methodName + " exited" );
	    }
	
	    return val;
	}
	
	private byte[] getReadDotCommand( int slot, byte[] cmdBytes, byte[] optionalData )
    		             throws SPCmdException
    {
	    byte[] cmd = null;
	    // An unsupported command yields null with just a warning. Callers must treat null as "not
	    // supported", and nothing is sent.
	    if ( !supportedCommands.isSupportedCommand( cmdBytes ) )
	    {
	        ASMLog.warning.println( "Dot command is not supported" + cmdBytes );
	    }
	    else
	    {
	        byte[] data = null;
	        if ( optionalData == null )
	        {
	            data = new byte[1];
	            // Only the low 8 bits of the slot are sent. For example, (byte) 260 becomes 4.
	            data[0] = (byte) slot;
	        }
	        else
	        {
	            // The slot byte always comes first, followed by the optional data in order. For
	            // example, slot 3 with {0, 0x0f} gives [3, 0, 0x0f].
	            data = new byte[1 + optionalData.length];
	            data[0] = (byte) slot;
	            for ( int i = 0; i < optionalData.length; i++ )
	            {
	                data[i + 1] = optionalData[i];
	            }
	        }
	        cmd = CommandFormatter.format( false, cmdBytes, data );
	    }
	
	    return cmd;
	}
	
	private byte[] extractBytesData( byte[] cmd, byte[] cmdBytes )
	                       throws SPException
	{
	
	    // check if it is retrun dot command
	    if ( !validateReturnDotCommand( cmd, cmdBytes ) )
	    {
	        // An invalid or mismatched reply always throws. Because of this, a null from
	        // sendReadDotCommand means only that the command was not supported.
	        throw new CmdInvalidException( "Invalid dot command " + cmd );
	    }
	
	    // data is valid
	    return CommandFormatter.getData( cmd );
	}
	
	/*
	 * Validate the return dot command	
	 */
	private boolean validateReturnDotCommand( byte[] cmd, byte[] cmdBytes )
            throws SPException
	{
	    // False is returned only when the frame itself fails validation. A command mismatch throws
	    // instead of returning false.
	    if ( !(CommandFormatter.validate( cmd )) )
	        return false;
	
	    // now get the dot command and the data
	    byte[] dotCmd = CommandFormatter.getDotCmdFromSLIMPkt( cmd );
	
	    // This takes the reply byte at the position of the last command byte. Both the formatted
	    // command and that final byte must match, or CmdMismatchException is thrown.
	    final int ext = dotCmd[cmdBytes.length - 1];
	
	    if ( !CommandFormatter.sameCommand( cmdBytes, CommandFormatter.format( dotCmd ) ) || (cmdBytes[cmdBytes.length - 1] != ext) )
	    {
	        throw new CmdMismatchException( "Dot command mismatch." );
	    }
	
	    return true;
	}

	@SuppressWarnings("unused")
    private byte[] convertIntToBytes( int data )
	{
	    byte[] bytes = new byte[1];
	    bytes[0] = (byte) data;
	    return bytes;
	}

	/**
	 * Send a write dot command for the given slot
	 * 
	 * @param slotNumber The slot number of the IOM
	 * @param cmdBytes The dot command
	 * @param data The two data bytes to write
	 * @throws SPException Service processor exception
	 */
	private void sendWriteDotCommand( int slotNumber, byte[] cmdBytes, byte[] data )
	                           throws SPException
	{
	    final String methodName = "sendWriteDotCommand";
	    ASMLog.verbose.println( getClass().getName() + "::" + methodName + " entered" );
	
	
	    // get the dot command
	    final byte[] cmd = getWriteDotCommand( slotNumber, cmdBytes, data );
	
	    final byte[] ret = (session.getBase()).sendCommand( cmd );
	
	    if ( !validateReturnDotCommand( ret, cmdBytes ) )
	    {
	        final SPException spe = new CmdFailedException();
	        ASMLog.error.println( getClass().getName() + "::" + methodName + " failed" + spe );
	        throw spe;
	    }
	
	    ASMLog.verbose.println( getClass().getName() + "::" + methodName + " exited" );
	}
	
	private byte[] getWriteDotCommand( int slotNumber, byte[] cmdBytes, byte[] data )
	                            throws SPCmdException
	{
	    byte[] cmd = null;
	    if ( !supportedCommands.isSupportedCommand( cmdBytes ) )
	    {
	        ASMLog.warning.println( "Dot command is not supported " + cmdBytes );
	    }
	    else
	    {
	        final byte[] slotNum = convertIntToSingleByte( slotNumber );
	        // The write payload is always exactly three bytes: slot, data[0], data[1]. The data
	        // needs at least two bytes, and any beyond the second are ignored.
	        final byte[] dataBytes = new byte[3];
	        dataBytes[0] = slotNum[0];
	        dataBytes[1] = data[0];
	        dataBytes[2] = data[1];
	        // The first argument is true here for a write, while the reads above pass false.
	        cmd = CommandFormatter.format( true, cmdBytes, dataBytes );
	    }
	
	    return cmd;
	}
	
	/**
	 * The slot is reduced to its low 8 bits, so values above 255 wrap.
	 */
	private byte[] convertIntToSingleByte( int data )
    {
	    byte[] value = new byte[1];
	    value[0] = (byte) data;
	    return value;
    }
}
