/*
 * Hands out per-feature provider objects for an expansion device, and all of them hang off the one
 * communication session built in the constructor. Supported features get a provider from the
 * dotcommand.system package built on the session cast to DCCommSession. The temperature provider
 * is the exception: it talks to the device object held in comm directly. Other features either
 * return an EmptyProvider1 or EmptyProvider2 built over the same session, or throw
 * CmdUnsupportedException, so callers must be ready for both outcomes. No method here reads
 * bUnique, and every call constructs a fresh object, so nothing is cached between calls.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.EmptyProvider1;
import com.ibm.sysmgt.lib.EmptyProvider2;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDeviceBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.SSLConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.SvcProcIdProviderInterface;
import com.ibm.sysmgt.lib.libconfig.TimeProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.DHCPConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.DNSConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.NetworkInterfaceProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.SLPAttributeListProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.ChassisVPDProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.ExpDevTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.FanProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.LookoutFuelGaugeProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemIdentifier;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.UUIDProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.VoltageProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd.VPDProvider;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.sysmgt.lib.system.PostBiosVPDProviderInterface;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;
import com.ibm.sysmgt.lib.system.component.ComponentLogProvider;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

/**
 * Keeps no state of its own; its getters draw on the inherited session and comm fields.
 */
public class ExpDevInterfaceFactory extends SPInterfaceFactory
{
    public ExpDevInterfaceFactory(ExpansionDeviceBase _comm)
    {
        super(_comm);
        // Assigned after the superclass constructor returns, so it replaces whatever value, if
        // any, the superclass left in session. Every provider below shares this one
        // ExpDevCommSession.
        session = new ExpDevCommSession(_comm);
    }
	
	/* ------------------ Implemented methods ---------------------- */
	public FanProviderInterface getFanProvider(boolean bUnique) 
	{
		// This cast and those in the other supported getters rely on the session stored in the
		// constructor being a DCCommSession. If it is not, the call fails with a
		// ClassCastException rather than an SPException.
		return new FanProvider( (DCCommSession)session );
	}

	public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique) 
	{
		// Takes comm rather than session, so this provider does not go through the shared session.
		// The cast expects comm to still hold the ExpansionDeviceBase passed to the constructor.
		return new ExpDevTemperatureProvider( (ExpansionDeviceBase) comm );
	}
	
	public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(boolean bUnique) 
	{
		return new VoltageProvider( (DCCommSession)session );
	}

    public VPDProviderInterface getVPDProvider(boolean bUnique)
	{
		return new VPDProvider( (DCCommSession)session );
	}
	
	public ChassisVPDProviderInterface getChassisVPDProvider(boolean bUnique) 
	{
		return new ChassisVPDProvider( (DCCommSession)session );
	}
	
	public com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface getFuelGaugeProvider(boolean bUnique) 
	{
		return new LookoutFuelGaugeProvider( (DCCommSession)session );
	}
	
	public UUIDProviderInterface getUUIDProvider(boolean bUnique) 
	{
		return new UUIDProvider( (DCCommSession)session );
	}

    public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException 
    {
        // The only supported getter that declares SPException, although this body throws nothing.
        return new SystemIdentifier( (DCCommSession)session );
    }
    

	
    /* ------------------ Unimplemented methods ---------------------- */
	public SystemStatisticsProviderInterface getSystemStatisticsProvider(boolean bUnique) 
	{
		// Getters from here on that return an object hand back an empty provider over the shared
		// session, so callers get an object without an exception.
		return new EmptyProvider1( session );
	}
	
    public SvcProcIdProviderInterface getSvcProcIdProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public TimeProviderInterface getTimeProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.system.component.CPUProviderInterface getCPUProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public PostBiosVPDProviderInterface getPostBiosVPDProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.system.component.DIMMProviderInterface getDIMMProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.system.component.DASDProviderInterface getDASDProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
	public DHCPConfigProviderInterface getDHCPConfigProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
	
    public DNSConfigProviderInterface getDNSConfigProvider(boolean bUnique) 
	{
		// The DNS getter is the only one returning EmptyProvider2 instead of EmptyProvider1.
		return new EmptyProvider2( session );
	}
    
    public com.ibm.sysmgt.lib.system.component.PowerSupplyProviderInterface getPowerSupplyProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.system.health.PowerSupplyTemperatureProviderInterface getPowerSupplyTemperatureProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.system.health.PowerSupplyVoltageProviderInterface getPowerSupplyVoltageProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public ComponentLogProvider getComponentLogProvider(boolean bUnique) throws SPException
    {
		// Throws instead of returning an empty object. The SNMP, network address table, IP config,
		// dial-in security, both event trigger, network interface, SLP attribute list, port config
		// and BOFM getters do the same, so callers of these must handle the exception.
		throw new CmdUnsupportedException();
    }
    
    public com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface getSystemPowerProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.system.boot.SystemBootProviderInterface getSystemBootProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface getSystemLogProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
    public com.ibm.sysmgt.lib.libconfig.event.EventForwardingConfigProviderInterface getEventForwardingConfigProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
    
	public com.ibm.sysmgt.lib.system.WatchdogProviderInterface getWatchdogProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
	
	public com.ibm.sysmgt.lib.libconfig.event.EventForwardingStaticConfigProviderInterface getEventForwardingStaticConfigProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}

	/**
	 * The port argument is never read, so every port yields the same kind of empty provider.
	 */
	public com.ibm.sysmgt.lib.libconfig.serial.ModemHardwareProviderInterface getModemHardwareProvider(int port, boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}

	public com.ibm.sysmgt.lib.libconfig.serial.ModemSoftwareProviderInterface getModemSoftwareProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}

	public com.ibm.sysmgt.lib.libconfig.serial.PPPConfigProviderInterface getPPPConfigProvider(boolean bUnique) 
	{
		return new EmptyProvider1( session );
	}
	
	public com.ibm.sysmgt.lib.libconfig.network.SNMPConfigProviderInterface getSNMPConfigProvider(boolean bUnique) throws SPException
	{
		throw new CmdUnsupportedException();
	}
	
    public com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface getNetworkAddressTableProvider(boolean bUnique) throws SPException
    {
		throw new CmdUnsupportedException();
    }

    public com.ibm.sysmgt.lib.libconfig.network.IPConfigProviderInterface getIPConfigProvider(int networkInterface, boolean bUnique) throws SPException
    {
		// networkInterface is ignored, and the getter throws for any index.
		throw new CmdUnsupportedException();
    }
	
	public com.ibm.sysmgt.lib.libconfig.DialinConfigProviderInterface getDialinConfigProvider(boolean bUnique)
	{
		return new EmptyProvider1( session );
	}
	
	public com.ibm.sysmgt.lib.libconfig.DialinSecurityProviderInterface getDialinSecurityProvider(boolean bUnique) throws SPException
	{
		throw new CmdUnsupportedException("Security setting are not supported by this SP. ");
	}
	
	public com.ibm.sysmgt.lib.libconfig.event.EventTriggerProviderInterface getEventTriggerProvider(boolean bUnique) throws SPException
	{
		throw new CmdUnsupportedException();
	}
	
	public com.ibm.sysmgt.lib.libconfig.event.EventTriggerProviderInterface getIBEventTriggerProvider(boolean bUnique) throws SPException
	{
		throw new CmdUnsupportedException();
	}
	
	public com.ibm.sysmgt.lib.libconfig.GeneralConfigProviderInterface getGeneralConfigProvider(boolean bUnique)
	{
		return new EmptyProvider1( session );
	}
	
	public NetworkInterfaceProviderInterface getNetworkInterfaceProvider(int index, boolean bUnique) throws SPException
	{
		// index is ignored, and the getter throws for any value.
		throw new CmdUnsupportedException();
	}


    public SLPAttributeListProviderInterface getSLPAttributeListProvider(boolean bUnique) throws SPException 
    {
		throw new CmdUnsupportedException("SLP Attributes are not supported by this SP. ");
    }

    public SSLConfigProviderInterface getSSLConfigProvider(boolean bUnique)
    {
		return new EmptyProvider1( session );
    }
    
    public com.ibm.sysmgt.lib.libconfig.iscsi.ISCSIConfigurationInterface getISCSIConfigurationInterface(boolean bUnique) throws SPException 
    {
		// Declares SPException but, like the other empty-provider getters, just returns
		// EmptyProvider1.
		return new EmptyProvider1( session );
    }

	public com.ibm.sysmgt.lib.libconfig.network.PortConfigProviderInterface getPortConfigProvider(boolean bUnique) throws SPException 
	{
		throw new CmdUnsupportedException("Port Config are not supported by this SP. ");
	}

	/**
	 * Unlike every other getter here, takes no bUnique argument.
	 */
	public com.ibm.sysmgt.lib.libconfig.bofm.BOFMConfigProviderInterface getBOFMConfigProvider() throws SPException 
	{
		throw new CmdUnsupportedException("BOFM Config are not supported by this SP. ");
	}
}
