/*
 * Maps each provider interface of the generic service-processor factory onto an IPMI-backed class,
 * a shared placeholder, or an exception. The constructor replaces the inherited session field with
 * an IPMICommSession built from the given comm provider. Each IPMI-backed getter casts that field
 * back and hands it to a newly built provider, so all such providers share one session object but
 * are never shared themselves. Interfaces with no IPMI class return the single EmptyProvider1 held
 * in emptyProvider, or a new EmptyProvider2 for DNS, and five getters throw
 * CmdUnsupportedException. The createIfNecessary flag is accepted by every getter that declares it
 * but is read by none.
 */
package com.ibm.sysmgt.lib.protocol.ipmi;

import com.ibm.sysmgt.lib.EmptyProvider1;
import com.ibm.sysmgt.lib.EmptyProvider2;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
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
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.DialinConfigProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.EventForwardingConfigProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.EventForwardingStaticConfigProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.GeneralConfigProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.IPConfigProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.ISCSIConfigurationProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.NetworkInterfaceProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.TimeProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.IPMIBCSvcProcIdProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.SystemIdentifier;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.SystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.UUIDProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.boot.SystemBootProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.IPMISensorProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.SDRProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.log.SystemLogProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.power.FuelGaugeProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.power.SystemPowerProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.IPMIChassisVPDProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.VPDProvider;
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
import com.ibm.sysmgt.lib.system.health.SensorProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

/**
 * Represents one session between host and service processor.
 * Facilitate interface (xxxProviderInterface) conversions between
 * non-ipmi and ipmi protocols.
 */
public class IPMIInterfaceFactory extends SPInterfaceFactory
{
    /**
     * Get an IPMIInterfaceFactory instance
     * @param commProvider
     * @return a new IPMIInterfaceFactory
     * @throws SPException
     */
    public static IPMIInterfaceFactory getIPMIInterfaceFactory(CommProvider commProvider) throws SPException
    {
        // Thin wrapper over the protected constructor; each call yields a separate factory with
        // its own IPMI session. A commProvider that is not an IPMICommProvider makes the
        // constructor's cast throw ClassCastException.
        return new IPMIInterfaceFactory(commProvider);
    }
    /**
     * One instance per factory, returned by every getter here that has no IPMI class, so callers
     * asking for CPU, fan, DHCP, SSL and similar interfaces all receive this same object. Its type
     * must implement each of those return types for these methods to compile.
     */
    protected EmptyProvider1 emptyProvider;

    /**
     * @param commProvider
     */
    protected IPMIInterfaceFactory(CommProvider commProvider)
    {
        // Must run first, as Java requires; the session field read on the next line holds whatever
        // this call left in it.
        super(commProvider);
        // Built before session is replaced, so it is given the session value left by the
        // superclass constructor rather than the IPMICommSession assigned just below.
        emptyProvider = new EmptyProvider1(session);
        // create ipmi session
        session = new IPMICommSession((IPMICommProvider) commProvider);
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getSvcProcIdProvider(boolean)
     */
    public SvcProcIdProviderInterface getSvcProcIdProvider(boolean createIfNecessary)
    {
        // only a BC service processor has its own id provider
        if (session.getConnectedSPType() == 2)
        {
            // A new provider is built on each call and bound to the current session without a
            // cast. Any other type code falls through to the shared placeholder.
            return new IPMIBCSvcProcIdProvider(session);
        }
        // The placeholder is returned instead of null, so callers of this getter never need a null
        // check.
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getSystemStatisticsProvider(boolean)
     */
    public SystemStatisticsProviderInterface getSystemStatisticsProvider(boolean createIfNecessary)
    {
        // The cast holds for the session assigned in this class's constructor. The provider
        // receives the same session object that every other IPMI-backed getter passes on.
        return new SystemStatisticsProvider((IPMICommSession) session);
    }
    /* (non-Javadoc)
      * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getTimeProvider(boolean)
      */
    public TimeProviderInterface getTimeProvider(boolean createIfNecessary)
    {
        // Like the other IPMI-backed getters, this builds a fresh provider on every call, so a
        // caller that relies on state kept inside a provider must hold on to the returned object
        // rather than call again.
        return new TimeProvider((IPMICommSession) session);
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getUUIDProvider(boolean)
     */
    public UUIDProviderInterface getUUIDProvider(boolean createIfNecessary)
    {
        // A new UUID provider per call, bound to the shared IPMI session.
        return new UUIDProvider((IPMICommSession) session);
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getPostBiosVPDProvider(boolean)
     */
    public PostBiosVPDProviderInterface getPostBiosVPDProvider(boolean createIfNecessary)
    {
        // Post-BIOS VPD has no IPMI class here, so the shared placeholder comes back.
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getChassisVPDProvider(boolean)
     */
    public ChassisVPDProviderInterface getChassisVPDProvider(boolean createIfNecessary)
    {
        // Chassis VPD uses its own IPMI class, separate from the general VPD provider built in
        // getVPDProvider.
        return new IPMIChassisVPDProvider((IPMICommSession) session);
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getCPUProvider(boolean)
     */
    public CPUProviderInterface getCPUProvider(boolean createIfNecessary)
    {
        // CPU, DASD and DIMM component views all resolve to the same shared placeholder object.
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getDASDProvider(boolean)
     */
    public DASDProviderInterface getDASDProvider(boolean createIfNecessary)
    {
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getDIMMProvider(boolean)
     */
    public DIMMProviderInterface getDIMMProvider(boolean createIfNecessary)
    {
        return emptyProvider;
    }
    /* (non-Javadoc)
    * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getCPUTemperatureProvider(boolean)
    */
    public CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean createIfNecessary)
    {
        // The IPMI sensor classes are offered only through getSensorProviderInterface and
        // getSDRProvider; this per-CPU temperature view gets the placeholder.
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getDHCPConfigProvider(boolean)
     */
    public DHCPConfigProviderInterface getDHCPConfigProvider(boolean createIfNecessary)
    {
        // DHCP settings map to the placeholder, while IP settings for an indexed interface get a
        // real provider from getIPConfigProvider.
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getDNSConfigProvider(boolean)
     */
    public DNSConfigProviderInterface getDNSConfigProvider(boolean createIfNecessary)
    {
        // The only getter that builds a new placeholder per call instead of reusing emptyProvider.
        // By the time any getter runs, session already holds the IPMICommSession, so this object
        // receives that session.
        return new EmptyProvider2(session);
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getFanProvider(boolean)
     */
    public FanProviderInterface getFanProvider(boolean createIfNecessary)
    {
        // Fan, power supply and the temperature and voltage views below all return the same shared
        // placeholder.
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getPowerSupplyProvider(boolean)
     */
    public PowerSupplyProviderInterface getPowerSupplyProvider(boolean createIfNecessary)
    {
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getPowerSupplyVoltageProvider(boolean)
     */
    public PowerSupplyVoltageProviderInterface getPowerSupplyVoltageProvider(boolean createIfNecessary)
    {
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getDASDTemperatureProvider(boolean)
     */
    public DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean createIfNecessary)
    {
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getPowerSupplyTemperatureProvider(boolean)
     */
    public PowerSupplyTemperatureProviderInterface getPowerSupplyTemperatureProvider(
    boolean createIfNecessary)
    {
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getSystemTemperatureProvider(boolean)
     */
    public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean createIfNecessary)
    {
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getSystemLogProvider(boolean)
     */
    public SystemLogProviderInterface getSystemLogProvider(boolean createIfNecessary)
    {
        // A new system log provider per call over the shared IPMI session.
        return new SystemLogProvider((IPMICommSession) session);
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getSystemBoardVoltageProvider(boolean)
     */
    public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(
    boolean createIfNecessary)
    {
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getSystemPowerProvider(boolean)
     */
    public SystemPowerProviderInterface getSystemPowerProvider(boolean createIfNecessary)
    {
        // Power control gets its own IPMI provider, built fresh on every call.
        return new SystemPowerProvider((IPMICommSession) session);
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getEventTriggerProvider(boolean)
     */
    public EventTriggerProviderInterface getEventTriggerProvider(boolean createIfNecessary)
    throws SPException
    {
        // Declares SPException but only returns the shared placeholder; getIBEventTriggerProvider
        // returns this very same object.
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getIBEventTriggerProvider(boolean)
     */
    public EventTriggerProviderInterface getIBEventTriggerProvider(boolean createIfNecessary) throws SPException
    {
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getSystemBootProvider(boolean)
     */
    public SystemBootProviderInterface getSystemBootProvider(boolean createIfNecessary)
    {
        // Boot settings are backed by a new IPMI provider on every call.
        return new SystemBootProvider((IPMICommSession) session);
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getFuelGaugeProvider(boolean)
     */
    public FuelGaugeProviderInterface getFuelGaugeProvider(boolean createIfNecessary)
    {
        // A new fuel gauge provider per call; power control itself comes from
        // getSystemPowerProvider.
        return new FuelGaugeProvider((IPMICommSession) session);
    }
    /**
     * Returns the concrete ComponentLogProvider type, which EmptyProvider1 must therefore extend
     * or implement.
     */
    public ComponentLogProvider getComponentLogProvider(boolean createIfNecessary) throws SPException
    {
        // Declares SPException yet never throws here; the placeholder is returned.
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getWatchdogProvider(boolean)
     */
    public WatchdogProviderInterface getWatchdogProvider(boolean createIfNecessary)
    {
        // Watchdog has no IPMI class here and maps to the placeholder.
        return emptyProvider;
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getVPDProvider(boolean)
     */
    public VPDProviderInterface getVPDProvider(boolean createIfNecessary)
    {
        // General VPD, distinct from the chassis VPD provider built in getChassisVPDProvider.
        return new VPDProvider((IPMICommSession) session);
    }
    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.SPInterfaceFactory#getModemSoftwareProvider(boolean)
     */
    public ModemSoftwareProviderInterface getModemSoftwareProvider(
    boolean createIfNecessary)
    {
        // Modem software and PPP settings both resolve to the placeholder.
        return emptyProvider;
    }
    public EventForwardingConfigProviderInterface getEventForwardingConfigProvider(
    boolean createIfNecessary)
    {
        // Dynamic and static event forwarding settings use two separate IPMI classes, each given
        // the shared session.
        return new EventForwardingConfigProvider((IPMICommSession) session);
    }
    public EventForwardingStaticConfigProviderInterface getEventForwardingStaticConfigProvider(boolean createIfNecessary)
    {
        // A new static event forwarding provider per call, separate from the one built by
        // getEventForwardingConfigProvider.
        return new EventForwardingStaticConfigProvider((IPMICommSession) session);
    }
    public ModemHardwareProviderInterface getModemHardwareProvider(int index,
    boolean createIfNecessary)
    {
        // index is ignored: every modem index maps to the same placeholder object.
        return emptyProvider;
    }
    public DialinConfigProviderInterface getDialinConfigProvider(
    boolean createIfNecessary)
    {
        // Dial-in configuration is IPMI-backed, while dial-in security in the next method is
        // refused outright.
        return new DialinConfigProvider((IPMICommSession) session);
    }
    public DialinSecurityProviderInterface getDialinSecurityProvider(boolean createIfNecessary) throws SPException
    {
        // Throws instead of returning the placeholder, so callers must catch
        // CmdUnsupportedException; this is one of five getters here that always throw.
        throw new CmdUnsupportedException("Dialin Security Setting are not supported.");
    }
    public PPPConfigProviderInterface getPPPConfigProvider(
    boolean createIfNecessary)
    {
        return emptyProvider;
    }
    public SNMPConfigProviderInterface getSNMPConfigProvider(
    boolean createIfNecessary) throws SPException
    {
        // Declares SPException but only returns the placeholder for SNMP settings.
        return emptyProvider;
    }
    public NetworkAddressTableProviderInterface getNetworkAddressTableProvider(boolean createIfNecessary) throws SPException
    {
        // Thrown with no message, unlike the other getters here that refuse a request.
        throw new CmdUnsupportedException();
    }
    public IPConfigProviderInterface getIPConfigProvider(int index,
    boolean createIfNecessary) throws SPException
    {
        // index is passed through unchecked, so its valid range and what an out-of-range value
        // does are decided inside IPConfigProvider.
        return new IPConfigProvider(index, (IPMICommSession) session);
    }
    public SystemIdentifierInterface getSystemIdentifierInterface(
    boolean createIfNecessary) throws SPException
    {
        // A new system identifier per call over the shared session.
        return new SystemIdentifier((IPMICommSession) session);
    }
    public GeneralConfigProviderInterface getGeneralConfigProvider(
    boolean createIfNecessary)
    {
        // General configuration is IPMI-backed, with a fresh provider on every call.
        return new GeneralConfigProvider((IPMICommSession) session);
    }
    public NetworkInterfaceProviderInterface getNetworkInterfaceProvider(int index,
    boolean createIfNecessary) throws SPException
    {
        // Same unchecked index pass-through as getIPConfigProvider; providers built for the same
        // index share the session but are separate objects.
        return new NetworkInterfaceProvider(index, (IPMICommSession) session);
    }
    public SLPAttributeListProviderInterface getSLPAttributeListProvider(
    boolean createIfNecessary) throws SPException
    {
        // SLP attribute lists are refused with an exception rather than mapped to the placeholder.
        throw new CmdUnsupportedException("no ipmi support");
    }
    public SDRProvider getSDRProvider(boolean createIfNecessary) throws SPException
    {
        // Returns the concrete SDRProvider rather than an interface, so callers reach its
        // IPMI-specific methods without a cast.
        return new SDRProvider((IPMICommSession) session);
    }
    public SensorProviderInterface getSensorProviderInterface(
    boolean createIfNecessary) throws SPException
    {
        // Sensor access over IPMI, built fresh per call on the shared session.
        return new IPMISensorProvider((IPMICommSession) session);
    }
    public SSLConfigProviderInterface getSSLConfigProvider(
    boolean createIfNecessary)
    {
        // SSL settings map to the shared placeholder.
        return emptyProvider;
    }
    public ISCSIConfigurationInterface getISCSIConfigurationInterface(
    boolean createIfNecessary) throws SPException
    {
        // iSCSI configuration is IPMI-backed and built anew on every call.
        return new ISCSIConfigurationProvider((IPMICommSession) session);
    }
    public PortConfigProviderInterface getPortConfigProvider(
    boolean createIfNecessary) throws SPException
    {
        // Port configuration is refused; callers must handle CmdUnsupportedException.
        throw new CmdUnsupportedException("Port Config are not supported by this SP. ");
    }
    public BOFMConfigProviderInterface getBOFMConfigProvider()
    throws SPException
    {
        // Unlike the other getters this one takes no createIfNecessary argument, and it always
        // throws.
        throw new CmdUnsupportedException("BOFM Config are not supported by this SP. ");
    }
}
