package com.ibm.sysmgt.lib;

import com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDeviceBase;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.DialinConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.DialinSecurityProviderInterface;
import com.ibm.sysmgt.lib.libconfig.GeneralConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.SSLConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.SvcProcIdProviderInterface;
import com.ibm.sysmgt.lib.libconfig.TimeProviderInterface;
import com.ibm.sysmgt.lib.libconfig.bofm.BOFMConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingStaticConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.event.EventTriggerProviderInterface;
import com.ibm.sysmgt.lib.libconfig.iscsi.ISCSIConfigurationInterface;
import com.ibm.sysmgt.lib.libconfig.network.DHCPConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.DNSConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.IPConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.NetworkInterfaceProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.PortConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.SLPAttributeListProviderInterface;
import com.ibm.sysmgt.lib.libconfig.network.SNMPConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.serial.ModemHardwareProviderInterface;
import com.ibm.sysmgt.lib.libconfig.serial.ModemSoftwareProviderInterface;
import com.ibm.sysmgt.lib.libconfig.serial.PPPConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.DotCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.ExpDevInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.HawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.sysmgt.lib.system.PostBiosVPDProviderInterface;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;
import com.ibm.sysmgt.lib.system.WatchdogProviderInterface;
import com.ibm.sysmgt.lib.system.boot.SystemBootProviderInterface;
import com.ibm.sysmgt.lib.system.component.CPUProviderInterface;
import com.ibm.sysmgt.lib.system.component.ComponentLogProvider;
import com.ibm.sysmgt.lib.system.component.DASDProviderInterface;
import com.ibm.sysmgt.lib.system.component.DIMMProviderInterface;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.sysmgt.lib.system.component.PowerSupplyProviderInterface;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.PowerSupplyTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.PowerSupplyVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SensorProvider;
import com.ibm.sysmgt.lib.system.health.SensorProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

/**
 * 
 * Primary factory interface class for returning providers for all service processor functions supported by SP Lib.
 * Concrete classes for each protocol implements this interface.
 *
 */
public abstract class SPInterfaceFactory implements SPCommClient {

	/**
	 * This is the SPCommClient that startup registers with comm and shutdown removes. It is the
	 * factory itself unless the two-argument constructor supplied another. It must stay the same
	 * object between the two calls, or shutdown removes a different object than startup added.
	 */
	protected SPCommClient client = null;
	/**
	 * Every constructor sets this. startup and shutdown use it without a null check, so a null
	 * provider fails there with NullPointerException.
	 */
	protected CommProvider comm = null;
	/**
	 * No code in this class assigns it, so getSession returns null unless a subclass sets it.
	 */
	protected CommSession session = null;

	/**
	 * Get a SPInterfaceFactory used for DOT style communication. No error checking is done for this.
	 * @param cmdbase <code>SPCmdBase</code> to use for comminications.
	 * @return A new <code>SPInterfaceFactory</code>
	 */
	static public SPInterfaceFactory getSPInterfaceFactoryForCmdBase(SPCmdBase cmdbase)
	{
		// Picks the dot-command factory without asking cmdbase for its hardware family, unlike
		// getSPInterfaceFactoryForCommProvider.
		return new DotCmdInterfaceFactory(cmdbase);
	}
	
	/**
	 * Same as above, but spcomMClient is handed to the dot-command factory along with cmdbase. No
	 * family check is made here either.
	 */
	static public SPInterfaceFactory getSPInterfaceFactoryForCmdBase(SPCmdBase cmdbase, SPCommClient spcomMClient)
	{
	   return new DotCmdInterfaceFactory (cmdbase, spcomMClient);
	}
	
	/**
	 * Get a SPInterfaceFactory used for communication, chosen by the provider's management hardware family.
	 * @param commProvider A CommProvider to be used with this SPInterfaceFactory
	 * @return A new SPInterfaceFactory
	 * @throws SPException
	 */
	static public SPInterfaceFactory getSPInterfaceFactoryForCommProvider( CommProvider commProvider ) throws SPException
	{
		// A null commProvider throws NullPointerException here. The family byte alone picks the
		// branch, and each branch casts commProvider to that family's class. A provider that
		// reports a family it does not implement throws ClassCastException, not
		// DataInvalidException. The checks are independent, so their order does not change the
		// result.
		byte hwFamily = commProvider.getManagementHardwareFamily();
		

	    // BIOS / dot command hardware
	    if ( 1 == hwFamily )
	    {
			return new DotCmdInterfaceFactory ((SPCmdBase)commProvider);
	    }

	    // local RS485 expansion device
	    if ( 4 == hwFamily )
	    {
	        return new ExpDevInterfaceFactory ((ExpansionDeviceBase)commProvider);
	    }

	    // Hawk
	    if ( 2 == hwFamily )
	    {
	        // Hawk and IPMI factories come from static methods on those classes rather than from a
	        // constructor here.
	        return HawkCmdInterfaceFactory.getHawkCmdFactoryInstance((HawkCmdBase)commProvider);
	    }
	    
	    // IPMI
	    if ( 10 == hwFamily )
	    {
			IPMIInterfaceFactory factory = IPMIInterfaceFactory.getIPMIInterfaceFactory((IPMICommProvider)commProvider);
			return factory;
	    }

	    // Any other family value, such as 0 or 3, ends here, so the method never returns null.
	    throw new DataInvalidException( "Not a known hardware type." );
	}

	/**
	 * Protected constructor for instantiating this factory.
	 * @param spcmdbase SPCommClient interface which has handles important comminication events. 
	 * @param commProvider CommProvider for return providers with
	 * @see getSPInterfaceFactoryForCmdBase
	 * @see getSPInterfaceFactoryForCommProvider
	 */
	protected SPInterfaceFactory(SPCommClient spcmdbase, SPCmdBase commProvider)
	{
	       // With an outside client, startup registers spcmdbase instead of the factory. session
	       // stays null here.
	       client = spcmdbase;
	       comm = commProvider;
	}

	/**
	 * Protected constructor for instantiating this factory.
	 * @param commProvider CommProvider for return providers with
	 * @see getSPInterfaceFactoryForCmdBase
	 * @see getSPInterfaceFactoryForCommProvider
	 */
	protected SPInterfaceFactory(SPCmdBase commProvider)
	{
	       // The factory can be its own client because it implements SPCommClient.
	       client = this;
	       comm = commProvider;
	}
	
	/**
	 * Same as the SPCmdBase constructor, but it takes any CommProvider, so it also covers
	 * providers that are not an SPCmdBase.
	 */
	protected SPInterfaceFactory( CommProvider commProvider )
	{
	       client = this;
	       comm = commProvider;
	}
	
	/**
	 * Start the providers and factory.
	 * This virtual method will ensure that we are added as a client.  Override and call super.startup() before adding code.
	 * 
	 * @return boolean true if startup succeeded, otherwise false
	 */	
	public boolean startup()
	{
	       // There is no guard against repeat calls, so calling startup twice calls addClient
	       // twice. Always returns true; a failure in addClient surfaces as an exception, not as
	       // false.
	       comm.addClient(this.client);
	       return true;
	}

	/**
	 * The providers and the factory should shutdown cleanly after this method has been invoked.
	 * This virtual method will ensure that we are removed as a client.  Override and call super.shutdown() after adding code.
	 * @return boolean <code>true</code> if shutdown succeeded, otherwise <code>false</code>
	 */
	public boolean shutdown()
	{
	       // Removes this.client, the same object startup added. Always returns true.
	       comm.removeClient(this.client);
	       return true;
	}
	
	/**
	 * Get the connection session used by the providers.
	 * @return Session used by the providers, or null if not available. 
	 */
	public CommSession getSession(){
	       return session;
	}
	
	/*
	 * 	Everything below this point should return a provider/variation of it.
	 */
	
	/**
	 * Get a SVcProcIdProvider.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the SvcProcIdProviderInterface. 
	 */
	abstract public SvcProcIdProviderInterface getSvcProcIdProvider(boolean bUnique);

	/**
	 * Get a TimeProvider.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the TimeProviderInterface. 
	 */
	abstract public TimeProviderInterface getTimeProvider(boolean bUnique);

	/**
	 * Get a PostBiosVPDProvider.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the PostBiosVPDProviderInterface. 
	 */
	abstract public PostBiosVPDProviderInterface getPostBiosVPDProvider(boolean bUnique);

	/**
	 * Get a ChassisVPDProvider.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the ChassisVPDProviderInterface. 
	 */
	abstract public ChassisVPDProviderInterface getChassisVPDProvider(boolean bUnique);

	/**
	 * Get a SystemStatisticsProvider.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the SystemStatisticsProviderInterface. 
	 */
	abstract public SystemStatisticsProviderInterface getSystemStatisticsProvider(boolean bUnique);

	/**
	 * Get a UUIDProvider.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the UUIDProviderInterface. 
	 */
	abstract public UUIDProviderInterface getUUIDProvider(boolean bUnique);

	/**
	 * Get a CPUProvider.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the CPUProviderInterface. 
	 */
	abstract public CPUProviderInterface getCPUProvider(boolean bUnique);

	/**
	 * Get a DASDProvider.  DASD encompasses Hard Disks, CD-ROM drive and Floppy.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the DASDProviderInterface. 
	 */
	abstract public DASDProviderInterface getDASDProvider(boolean bUnique);

	/**
	 * Get a DIMMProvider. Dual Inline Memory Modules (DIMM) are memory modules. 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the DIMMProviderInterface. 
	 */
	abstract public DIMMProviderInterface getDIMMProvider(boolean bUnique);

	/**
	 * Get a DHCPConfigProvider.  DHCP, which stands for Dynamic Host Configuration Protocol, automates the assignment of IP address, subnet mask, 
	 * and default gateway information to client stations logging onto a TCP/IP network.
	 * 
	 * (NetworkInterfaceProviderInterface should be used as a replacement)
	 * 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the DHCPConfigProviderInterface. 
	 */
	abstract public DHCPConfigProviderInterface getDHCPConfigProvider(boolean bUnique);

	/**
	 * Get a DNSConfigProvider.  DNS, which stands for Domain Name System, maps IP addresses to internet names and vice versa for communication with DNS enable SPs. 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the DNSConfigProviderInterface.
	 */
	abstract public DNSConfigProviderInterface getDNSConfigProvider(boolean bUnique);

	/**
	 * Get a FanProvider.  This class is used to get health information about fans. 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the FanProviderInterface.
	 */
	abstract public FanProviderInterface getFanProvider(boolean bUnique);

	/**
	 * Get a PowerSupplyProvider.  Power Supply class can return health information about power supplies, like fans. 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the PowerSupplyProviderInterface.
	 */
	abstract public PowerSupplyProviderInterface getPowerSupplyProvider(boolean bUnique);

	/**
	 * Get a CPUTemperatureProvider.  This class gets temperature information for the CPUs 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the CPUTemperatureProviderInterface.
	 */
	abstract public CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean bUnique);

	/**
	 * Get a DASDTemperatureProvider.  This class gets temperature information for whole DASD(Direct Access Storage Device) system itself, not individual disk drives. 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the DASDTemperatureProviderInterface.
	 */
	abstract public DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean bUnique);

	/**
	 * Get a PowerSupplyTemperatureProvider.  This class gets the temperature information for power supplies.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the PowerSupplyTemperatureProviderInterface.
	 */
	abstract public PowerSupplyTemperatureProviderInterface getPowerSupplyTemperatureProvider(boolean bUnique);
	
	/**
	 * Get a SystemTemperatureProvider.  This class gets the temperature information for the system itself. 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the SystemTemperatureProviderInterface.
	 */
	abstract public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique);
	
	/**
	 * Get a PowerSupplyVoltageProvider.  This class gets the voltage information for the power supplies.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the PowerSupplyVoltageProviderInterface.
	 */
	abstract public PowerSupplyVoltageProviderInterface getPowerSupplyVoltageProvider(boolean bUnique);
	
	/**
	 * Get a SystemBoardVoltageProviderInterface.  This class gets the voltage informations for each of the voltage regulators on the System board. 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the SystemBoardVoltageProviderInterface.
	 */
	abstract public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(boolean bUnique);
	
	/**
	 * Get a SystemPowerProviderInterface.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the SystemPowerProviderInterface.
	 */
	abstract public SystemPowerProviderInterface getSystemPowerProvider(boolean bUnique);
	
	/**
	 * Get a SystemBootProviderInterface.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the SystemBootProviderInterface.
	 */
	abstract public SystemBootProviderInterface getSystemBootProvider(boolean bUnique);
	
	/**
	 * Get a SystemLogProviderInterface.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the SystemLogProviderInterface.
	 */
	abstract public SystemLogProviderInterface getSystemLogProvider(boolean bUnique);
	
	/**
	 * Get a ComponentLogProvider.
	 * 
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @throws SPException
	 */
	abstract public ComponentLogProvider getComponentLogProvider(boolean bUnique) throws SPException;
	
	/**
	 * Get a WatchdogProviderInterface.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the WatchdogProviderInterface.
	 */
	abstract public WatchdogProviderInterface getWatchdogProvider(boolean bUnique);
	
	/**
	 * Get a VPDProviderInterface.
	 * @param bUnique If TRUE, then uniquely constructed, else constructed once.
	 * @return Instance of class implementing the VPDProviderInterface.
	 */
	abstract public VPDProviderInterface getVPDProvider(boolean bUnique);

	/**
	 * Get a FuelGaugeProviderInterface.
	 * @param bUnique
	 * @return Instance of class implementing the FuelGaugeProviderInterface.
	 */
	abstract public FuelGaugeProviderInterface getFuelGaugeProvider(boolean bUnique);
	
	/**
	 * Get a EventForwardingConfigProviderInterface.
	 * @param bUnique
	 * @return Instance of class implementing the EventForwardingConfigProviderInterface.
	 */
	abstract public EventForwardingConfigProviderInterface getEventForwardingConfigProvider(boolean bUnique);
	
	/**
	 * Get a EventForwardingStaticConfigProviderInterface.
	 * @param bUnique
	 * @return Instance of class implementing the EventForwardingStaticConfigProviderInterface.
	 */
	abstract public EventForwardingStaticConfigProviderInterface getEventForwardingStaticConfigProvider(boolean bUnique);

	/**
    * Get a ModemHardwareProviderInterface.
    * @param port If >= 0 then this represents the index of the port to create the provider for. If a value < 0 is used, then a provider for the default (typically the IPMI modem) will be provider.
	 * @param bUnique
	 * @return Instance of class implementing the ModemHardwareProviderInterface.
	 */
	abstract public ModemHardwareProviderInterface getModemHardwareProvider(int port, boolean bUnique);

	/**
	 * Get a ModemSoftwareProviderInterface.
	 * @param bUnique
	 * @return Instance of class implementing the ModemSoftwareProviderInterface.
	 */
	abstract public ModemSoftwareProviderInterface getModemSoftwareProvider(boolean bUnique);
	
	/**
	 * Get a PPPConfigProviderInterface.
	 * @param bUnique
	 * @return Instance of class implementing the PPPConfigProviderInterface.
	 */
	abstract public PPPConfigProviderInterface getPPPConfigProvider(boolean bUnique);
	
	/**
	 * Get a SNMPConfigProviderInterface.
	 * @param bUnique
	 * @return Instance of class implementing the SNMPConfigProviderInterface.
	 */
	abstract public SNMPConfigProviderInterface getSNMPConfigProvider(boolean bUnique) throws SPException;
	
	/**
	 * Get a IPConfigProviderInterface.
	 * @param bUnique wether or not to create a new object or not.
    * @param index If >= 0 then this represents the index of the port to create the provider for. If a value < 0 is used, then a provider for the default (typically the IPMI LAN Interface) will occur. 
	 * @return Instance of class implementing the IPConfigProviderInterface.
	 */
   abstract public IPConfigProviderInterface getIPConfigProvider(int index, boolean bUnique) throws SPException;
	
	/**
	 * Get a PortConfigProviderInterface.
	 * @param bUnique wether or not to create a new object
	 * @return Instance of class implementing the PortConfigProviderInterface.
	 */
	abstract public PortConfigProviderInterface getPortConfigProvider(boolean bUnique) throws SPException;
	
	/**
	 * Get a DialinConfigProviderInterface.
	 * @param bUnique wether or not to create a new object
	 * @return Instance of class implementing the DialinConfigProviderInterface.
	 */
	abstract public DialinConfigProviderInterface getDialinConfigProvider(boolean bUnique);
	
	/**
	 * Get a DialinSecurityProviderInterface.
	 * @param bUnique wether or not to create a new object
	 * @return Instance of class implementing the DialinSecurityProviderInterface.
	 */
	abstract public DialinSecurityProviderInterface getDialinSecurityProvider(boolean bUnique) throws SPException;
	
	/**
	 * Get a GeneralConfigProviderInterface.
	 * @param bUnique wether or not to create a new object
	 * @return Instance of class implementing the GeneralConfigProviderInterface.
	 */
	abstract public GeneralConfigProviderInterface getGeneralConfigProvider(boolean bUnique);
	

	abstract public NetworkInterfaceProviderInterface getNetworkInterfaceProvider(int index, boolean bUnique) throws SPException;
	
	abstract public EventTriggerProviderInterface getEventTriggerProvider(boolean bUnique) throws SPException;
	abstract public EventTriggerProviderInterface getIBEventTriggerProvider(boolean bUnique) throws SPException;
	
	abstract public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException;
	
	abstract public SLPAttributeListProviderInterface getSLPAttributeListProvider(boolean bUnique) throws SPException;

	/**
	 * Get an instance of the Combined Sensor Provider
	 * 
	 * @param bUnique
	 * @return
	 * @throws SPException
	 */
	public SensorProviderInterface getSensorProviderInterface(boolean bUnique) throws SPException {
		// bUnique is ignored: every call builds a new SensorProvider over this factory. Callers
		// that want one shared instance must keep it themselves.
		return new SensorProvider(this); //factory (no cache)
	}

	abstract public SSLConfigProviderInterface getSSLConfigProvider(boolean bUnique);
	
    public abstract NetworkAddressTableProviderInterface getNetworkAddressTableProvider(boolean bUnique) throws SPException;
    
    /**
	 * Get an ISCSIConfiguration Provider
	 * 
	 * @param bUnique
	 * @return
	 * @throws SPException
	 */
	abstract public ISCSIConfigurationInterface getISCSIConfigurationInterface(boolean bUnique) throws SPException;
	
	/**
	 * Gets the Boot Order Flash Manager Config Provider.
	 * 
	 * @return
	 * @throws SPException
	 */
	abstract public BOFMConfigProviderInterface getBOFMConfigProvider() throws SPException;

}
// End of File.
