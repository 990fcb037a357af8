/*
 * Chooses and builds the Hawk command factory for a connected service processor, then hands out
 * per-feature providers built on one shared HawkCommSession. The static getHawkCmdFactoryInstance
 * methods read the SP type from the session and return either this class or one of its
 * model-specific subclasses. The constructors attach a ResponseTable, seeded from getAlertHashMap,
 * to that session before any provider can be requested. Each getter then builds a new provider
 * around the same session object. Features this class does not back either yield an EmptyProvider1
 * or EmptyProvider2 built on the session, or throw CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.protocol.hawk;

import com.ibm.sysmgt.lib.EmptyProvider1;
import com.ibm.sysmgt.lib.EmptyProvider2;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.SPCommException;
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
import com.ibm.sysmgt.lib.protocol.hawk.avatar.AvatarHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.common.ResponseTable;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCmdHelper;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDIMMProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkFanProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkFuelGaugeProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkGeneralConfigProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkPowerSupplyProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSvcProcIdProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBoardVoltageProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBootProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemIdentifierProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemLogProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemPowerProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkUUIDProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkVPDProvider;
import com.ibm.sysmgt.lib.protocol.hawk.granite.GraniteHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.mccarran.McCarranHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.pblade.PBladeHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.SapphireQuartzHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.hawk.turquoise.TurquoiseHawkCmdInterfaceFactory;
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
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.HashMap;

/**
 * Base factory for one SP type; subclasses for other types are chosen in getHawkCmdFactoryInstance
 * and can override individual getters or getAlertHashMap.
 */
public class HawkCmdInterfaceFactory
    extends SPInterfaceFactory
{
    /**
     * Protected so callers go through getHawkCmdFactoryInstance, which checks the SP type first;
     * _session must be non-null because the superclass call dereferences it before anything else
     * runs.
     */
    protected HawkCmdInterfaceFactory( HawkCommSession _session )
    {
        // The superclass receives the session's comm provider, so the factory and the session talk
        // over the same channel.
        super(_session.getCommProvider());
        // The session is stored before the response table is built because the next two statements
        // reach it through this.session rather than the parameter.
        this.session = _session;
        ( (HawkCommSession) this.session ).responseTable
            = new ResponseTable( getAlertHashMap() );
        ( (HawkCommSession) this.session ).cmdHelper
            = new HawkCmdHelper(_session);
    }
    /**
     * Alternate entry that starts from a bare command channel and builds the session itself;
     * unlike the session constructor, it assigns no cmdHelper on the new session.
     */
    protected HawkCmdInterfaceFactory( HawkCmdBase _comm )
    {
        // super must run first so this.comm is set before it is wrapped in a new session on the
        // next line.
        super(_comm);
        // The new session wraps this.comm cast to HawkCmdBase, so the value the superclass stores
        // must be that type or the cast throws ClassCastException.
        this.session = new HawkCommSession((HawkCmdBase)this.comm);
        ( (HawkCommSession) this.session ).responseTable
            = new ResponseTable( getAlertHashMap() );
    }

    /**
     * Convenience overload that wraps the channel in a fresh HawkCommSession and delegates, so
     * both overloads share one type dispatch.
     */
    public static HawkCmdInterfaceFactory getHawkCmdFactoryInstance(HawkCmdBase _comm)
        throws SPCommException, CmdInvalidException
    {
        HawkCommSession hawksession = new HawkCommSession(_comm);
        return getHawkCmdFactoryInstance(hawksession);
    }

    /**
     * Asks the session for the connected SP type and maps it to a factory class; any exception
     * from reading the type propagates to the caller unchanged.
     */
    public static HawkCmdInterfaceFactory getHawkCmdFactoryInstance(HawkCommSession hawksession)
        throws SPCommException, CmdInvalidException
    {
        // pick the factory matching the connected SP type
        int type = hawksession.getConnectedSPType();
        // Each case returns at once, so the order of the case labels does not matter. For example,
        // type 133 yields this base class, 129 and 130 both yield the SapphireQuartz factory, and
        // 135 and 136 both yield the BladeRunner factory.
        switch (type)
        {
        case 129:
        case 130:
            return new SapphireQuartzHawkCmdInterfaceFactory(hawksession);
        case 131:
            return new AvatarHawkCmdInterfaceFactory(hawksession);
        case 132:
            return new GraniteHawkCmdInterfaceFactory(hawksession);
        case 133:
            return new HawkCmdInterfaceFactory(hawksession);
        case 134:
            return new TurquoiseHawkCmdInterfaceFactory(hawksession);
        case 135:
            return new BladeRunnerHawkCmdInterfaceFactory(hawksession);
        case 137:
            return new PBladeHawkCmdInterfaceFactory(hawksession);
        case 138:
            return new McCarranHawkCmdInterfaceFactory(hawksession);
        case 136:
            return new BladeRunnerHawkCmdInterfaceFactory(hawksession);
        default:
            // Any type outside the listed cases, for example 128, is logged with its value and
            // reported as a failed connection rather than falling back to a default factory.
            ASMLog.error.println(
                "HawkCmdInterfaceFactory.getHawkCmdFactoryInstance() found unrecognized "+
                "type=" + type );
            // CommFailedException reaches callers through the declared SPCommException, so callers
            // see an unrecognized SP as a communication failure.
            throw new CommFailedException();
        }
    }

    /**
     * Called from both constructors to seed the session's ResponseTable; since it runs during
     * construction, an override in a subclass executes before that subclass's own field
     * initializers, so it must not depend on them.
     */
    protected HashMap getAlertHashMap()
    {
        // The base SP supplies no alert entries, so its ResponseTable starts from an empty map.
        return new HashMap();
    }

    /**
     * Each call builds a new provider around the shared session; no provider instance is cached,
     * and two calls return different objects.
     */
    public SystemStatisticsProviderInterface getSystemStatisticsProvider (boolean bUnique)
    {
        return new HawkSystemStatisticsProvider((HawkCommSession) session);
    }

    public SvcProcIdProviderInterface getSvcProcIdProvider (boolean bUnique)
    {
        return new HawkSvcProcIdProvider((HawkCommSession) session);
    }

    public TimeProviderInterface getTimeProvider (boolean bUnique)
    {
        // Time configuration is not backed by a Hawk provider here; callers get an EmptyProvider1
        // built on the session instead of an exception.
        return new EmptyProvider1((HawkCommSession) session);
    }

    public CPUProviderInterface getCPUProvider (boolean bUnique)
    {
        return new HawkCPUProvider((HawkCommSession) session);
    }

    public PostBiosVPDProviderInterface getPostBiosVPDProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public ChassisVPDProviderInterface getChassisVPDProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public DIMMProviderInterface getDIMMProvider (boolean bUnique)
    {
        return new HawkDIMMProvider((HawkCommSession) session);
    }

    public UUIDProviderInterface getUUIDProvider (boolean bUnique)
    {
        return new HawkUUIDProvider((HawkCommSession) session);
    }

    public DASDProviderInterface getDASDProvider (boolean bUnique)
    {
        return new HawkDASDProvider((HawkCommSession) session);
    }

    public VPDProviderInterface getVPDProvider (boolean bUnique)
    {
        return new HawkVPDProvider((HawkCommSession) session);
    }

    public DASDTemperatureProviderInterface getDASDTemperatureProvider (boolean bUnique)
    {
        return new HawkDASDTemperatureProvider((HawkCommSession) session);
    }

    public DHCPConfigProviderInterface getDHCPConfigProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public DNSConfigProviderInterface getDNSConfigProvider (boolean bUnique)
    {
        // DNS is the one feature that returns EmptyProvider2 rather than EmptyProvider1.
        return new EmptyProvider2((HawkCommSession) session);
    }

    public FanProviderInterface getFanProvider (boolean bUnique)
    {
        return new HawkFanProvider((HawkCommSession) session);
    }

    public PowerSupplyProviderInterface getPowerSupplyProvider (boolean bUnique)
    {
        return new HawkPowerSupplyProvider((HawkCommSession) session);
    }

    public CPUTemperatureProviderInterface getCPUTemperatureProvider (boolean bUnique)
    {
        return new HawkCPUTemperatureProvider((HawkCommSession) session);
    }

    public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider (boolean bUnique)
    {
        return new HawkSystemBoardVoltageProvider((HawkCommSession) session);
    }

    public PowerSupplyTemperatureProviderInterface getPowerSupplyTemperatureProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public SystemTemperatureProviderInterface getSystemTemperatureProvider (boolean bUnique)
    {
        return new HawkSystemTemperatureProvider((HawkCommSession) session);
    }

    public PowerSupplyVoltageProviderInterface getPowerSupplyVoltageProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    /**
     * Declared to throw SPException so callers must catch it; this class always signals the
     * component log as unsupported.
     */
    public ComponentLogProvider getComponentLogProvider (boolean bUnique)
        throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public SystemPowerProviderInterface getSystemPowerProvider (boolean bUnique)
    {
        return new HawkSystemPowerProvider((HawkCommSession) session);
    }

    public SystemBootProviderInterface getSystemBootProvider (boolean bUnique)
    {
        return new HawkSystemBootProvider((HawkCommSession) session);
    }

    /**
     * Falls back to EmptyProvider1 when building the Hawk log provider fails with an SPException,
     * so this getter does not throw SPException.
     */
    public SystemLogProviderInterface getSystemLogProvider (boolean bUnique)
    {
        // The null start is always replaced, because one of the two assignments below always runs
        // before the return.
        SystemLogProviderInterface ret = null;
        try
        {
            // Only this constructor's SPException is caught; unchecked exceptions from it still
            // propagate to the caller.
            ret = new HawkSystemLogProvider((HawkCommSession) this.session);
        }
        catch( SPException spe )
        {
            // The fallback is built on the same session, so the caller still holds a provider tied
            // to this connection.
            ret = new EmptyProvider1((HawkCommSession) this.session);
        }
        return ret;
    }

    public EventForwardingConfigProviderInterface getEventForwardingConfigProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public WatchdogProviderInterface getWatchdogProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public FuelGaugeProviderInterface getFuelGaugeProvider (boolean bUnique)
    {
        return new HawkFuelGaugeProvider((HawkCommSession) session);
    }

    public EventForwardingStaticConfigProviderInterface getEventForwardingStaticConfigProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    /**
     * The port argument plays no part in building the result; every port gets an EmptyProvider1 on
     * the shared session.
     */
    public ModemHardwareProviderInterface getModemHardwareProvider (int port, boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public ModemSoftwareProviderInterface getModemSoftwareProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public PPPConfigProviderInterface getPPPConfigProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    /**
     * From here on, the unsupported features throw CmdUnsupportedException instead of returning a
     * provider; callers must treat that exception as "feature absent" rather than as a
     * communication error.
     */
    public SNMPConfigProviderInterface getSNMPConfigProvider (boolean bUnique)
        throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public NetworkAddressTableProviderInterface getNetworkAddressTableProvider (boolean bUnique)
        throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public IPConfigProviderInterface getIPConfigProvider (int networkInterface, boolean bUnique)
        throws SPException
    {
        // The message explains the refusal for every networkInterface index, since no index is
        // checked before throwing.
        throw new CmdUnsupportedException("ISMP does not have a network interface.");
    }

    public DialinConfigProviderInterface getDialinConfigProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public DialinSecurityProviderInterface getDialinSecurityProvider (boolean bUnique)
        throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public EventTriggerProviderInterface getEventTriggerProvider (boolean bUnique)
        throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public EventTriggerProviderInterface getIBEventTriggerProvider (boolean bUnique)
        throws SPException
    {
        throw new CmdUnsupportedException();
    }

    /**
     * General configuration is backed by a real Hawk provider, unlike most other configuration
     * getters in this class.
     */
    public GeneralConfigProviderInterface getGeneralConfigProvider (boolean bUnique)
    {
        return new HawkGeneralConfigProvider((HawkCommSession) session);
    }

    /**
     * Every index is refused the same way, including zero and negative values, because the index
     * is never read.
     */
    public NetworkInterfaceProviderInterface getNetworkInterfaceProvider (int index, boolean bUnique)
        throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique)
        throws SPException
    {
        // Declares SPException although the only work is building the provider, so any failure
        // comes from the HawkSystemIdentifierProvider constructor.
        return new HawkSystemIdentifierProvider( (HawkCommSession) this.session );
    }

    public SLPAttributeListProviderInterface getSLPAttributeListProvider(boolean bUnique)
        throws SPException
    {
        throw new CmdUnsupportedException("SLP Attributes are not supported by this SP. ");
    }

    public SSLConfigProviderInterface getSSLConfigProvider (boolean bUnique)
    {
        return new EmptyProvider1((HawkCommSession) session);
    }

    public ISCSIConfigurationInterface getISCSIConfigurationInterface(boolean bUnique)
        throws SPException
    {
    	// The session goes in without the HawkCommSession cast the other getters apply, so this is
    	// the only getter here whose argument type depends on how EmptyProvider1's constructors
    	// accept a wider session type.
    	return new EmptyProvider1( this.session );
    }

    public PortConfigProviderInterface getPortConfigProvider(boolean bUnique)
        throws SPException
    {
       throw new CmdUnsupportedException("Port Config are not supported by this SP. ");
    }

    /**
     * The only getter without a bUnique parameter; it always throws, so subclasses that support
     * BOFM configuration must override it.
     */
    public BOFMConfigProviderInterface getBOFMConfigProvider()
        throws SPException
    {
    	throw new CmdUnsupportedException("BOFM Config are not supported by this SP. ");
    }
}
