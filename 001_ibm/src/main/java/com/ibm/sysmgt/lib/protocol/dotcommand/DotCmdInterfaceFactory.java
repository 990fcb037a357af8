/*
 * Hands out dot-command implementations of the provider interfaces declared by SPInterfaceFactory,
 * built around one DCCommSession that each constructor creates over the inherited comm object.
 * Every getter that returns a value constructs a new provider on each call and keeps no cache, so
 * two calls give two objects that share only the session or comm underneath. Most getters pass the
 * session field, while a few pass comm, getSession() or the factory itself. The getters for logs,
 * SNMP, network address tables, IP, network interfaces and SLP read the connected SP type from the
 * session at call time, then pick an implementation class or throw CmdUnsupportedException or
 * DataInvalidException.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.EmptyProvider1;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.bladecenter.NetworkAddressTableProviderInterface;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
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
import com.ibm.sysmgt.lib.partition.MultiSPProviderInterface;
import com.ibm.sysmgt.lib.partition.MultiSPQueryProviderInterface;
import com.ibm.sysmgt.lib.partition.MultiSPRoutingProviderInterface;
import com.ibm.sysmgt.lib.partition.OSCrashDumpInterface;
import com.ibm.sysmgt.lib.partition.OSCrashPreferenceInterface;
import com.ibm.sysmgt.lib.partition.PartitionControlProviderInterface;
import com.ibm.sysmgt.lib.partition.PartitionDescriptorProviderInterface;
import com.ibm.sysmgt.lib.partition.TopologyDiscoveryInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.ManagementModuleComponentLogProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.ManagementModuleLogProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.NetworkAddressTableProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.BOFMConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.DHCPConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.DNSConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.DialinConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.DialinSecurityProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.EventForwardingConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.EventForwardingStaticConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.FalconNetworkInterfaceProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.FalconSNMPConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.GeneralConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.IPConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.InbandEventTrigger;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.MMNetworkInterfaceProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.ModemHardwareProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.ModemSoftwareProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.OOBEventTrigger;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.PPPConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.PortConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.SLPAttributeListProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.SSLConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.SvcProcIdProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.WisemanNetworkInterfaceProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.WisemanSNMPConfigProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiSPProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiSPQueryProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.partition.MultiSPRoutingProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.partition.OSCrashDumpConfigurator;
import com.ibm.sysmgt.lib.protocol.dotcommand.partition.OSCrashPreferenceConfigurator;
import com.ibm.sysmgt.lib.protocol.dotcommand.partition.PartitionControlProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.partition.PartitionDescriptorProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.partition.TopologyDiscoveryProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.CPUProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.CPUTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.ChassisVPDProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.DASDProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.DASDTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.DCComponentLogProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.DIMMProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.FanProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.FuelGaugeProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.PostBiosVPDProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.PowerSupplyProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.PowerSupplyTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemBootProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemIdentifier;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemLogProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemPowerProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.SystemTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.UUIDProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.VoltageProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.WatchdogProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd.VPDProvider;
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

/**
 * The comm and session fields come from SPInterfaceFactory; this subclass assigns session in its
 * constructors and afterwards only reads both fields.
 */
public class DotCmdInterfaceFactory extends SPInterfaceFactory {

  /**
   * Registers the factory as a client of comm. The addClient call sits inside the second log
   * message, so that print statement also does the registration; deleting or guarding that log
   * line would leave the factory unregistered.
   */
  public DotCmdInterfaceFactory(SPCmdBase _comm) {
    super(_comm);
    ASMLog.info.println("DotCmdInterfaceFactory Constructor:  comm = " + _comm);
    ASMLog.info.println("DotCmdInterfaceFactory Constructor: this.comm.addClient(this) returned = " +
    		comm.addClient(this));
    // The session wraps the comm field as set by the superclass constructor, not _comm itself;
    // every getter that casts session to DCCommSession relies on this assignment, and a session of
    // any other type would make those casts throw ClassCastException.
    session = new DCCommSession((SPCmdBase)comm);
  }

  /**
   * Hands an explicit SPCommClient to the superclass and, unlike the one-argument constructor,
   * makes no addClient call of its own.
   */
  public DotCmdInterfaceFactory(SPCmdBase _comm, SPCommClient _commClient) {
    super(_commClient, _comm);
    // Builds the same kind of session as the other constructor, so the getters behave the same
    // whichever constructor was used.
    session = new DCCommSession((SPCmdBase)comm);
  }

  /**
   * Like most getters here, wraps the shared session in a new provider, so any state the provider
   * keeps belongs to that one returned object.
   */
  public SvcProcIdProviderInterface getSvcProcIdProvider(boolean bUnique) {
    return new SvcProcIdProvider((DCCommSession)session);
  }

  public TimeProviderInterface getTimeProvider(boolean bUnique) {
    return new TimeProvider((DCCommSession)session);
  }

  public PostBiosVPDProviderInterface getPostBiosVPDProvider(boolean bUnique) {
    return new PostBiosVPDProvider((DCCommSession)session);
  }

  public ChassisVPDProviderInterface getChassisVPDProvider(boolean bUnique) {
    return new ChassisVPDProvider((DCCommSession)session);
  }

  /**
   * A caller that wants to keep statistics state across calls has to hold on to the returned
   * object, because the next call gives a fresh one.
   */
  public SystemStatisticsProviderInterface getSystemStatisticsProvider(boolean bUnique) {
    return new SystemStatisticsProvider((DCCommSession)session);
  }

  public UUIDProviderInterface getUUIDProvider(boolean bUnique) {
    return new UUIDProvider((DCCommSession)session);
  }

  public CPUProviderInterface getCPUProvider(boolean bUnique) {
    return new CPUProvider((DCCommSession)session);
  }

  public DASDProviderInterface getDASDProvider(boolean bUnique) {
    return new DASDProvider((DCCommSession)session);
  }

  public DIMMProviderInterface getDIMMProvider(boolean bUnique) {
    return new DIMMProvider((DCCommSession)session);
  }

  public DHCPConfigProviderInterface getDHCPConfigProvider(boolean bUnique) {
    ASMLog.info.println("DotCmdInterfaceFactory::getDHCPConfigProviderInterface: entered");
    return new DHCPConfigProvider((DCCommSession)session);
  }

  public DNSConfigProviderInterface getDNSConfigProvider(boolean bUnique) {
    ASMLog.info.println("DotCmdInterfaceFactory::getDNSConfigProviderInterface: entered");

    return new DNSConfigProvider((DCCommSession)session);
  }

  /**
   * The fan, power-supply and temperature getters that follow build their providers from the same
   * session and differ only in the class they construct.
   */
  public FanProviderInterface getFanProvider(boolean bUnique) {
    return new FanProvider((DCCommSession)session);
  }

  public PowerSupplyProviderInterface getPowerSupplyProvider(boolean bUnique) {
    return new PowerSupplyProvider((DCCommSession)session);
  }

  public CPUTemperatureProviderInterface getCPUTemperatureProvider(boolean bUnique) {
    return new CPUTemperatureProvider((DCCommSession)session);
  }

  public DASDTemperatureProviderInterface getDASDTemperatureProvider(boolean bUnique) {
    return new DASDTemperatureProvider((DCCommSession)session);
  }

  public PowerSupplyTemperatureProviderInterface getPowerSupplyTemperatureProvider(boolean bUnique) {
    return new PowerSupplyTemperatureProvider((DCCommSession)session);
  }

  /**
   * Unlike its neighbours, this provider is built from the raw comm object rather than the
   * dot-command session.
   */
  public SystemTemperatureProviderInterface getSystemTemperatureProvider(boolean bUnique) {
    return new SystemTemperatureProvider((SPCmdBase)comm);
  }

  /**
   * One VoltageProvider class serves both power-supply and system-board voltage; the two getters
   * differ only in the interface type they declare, and each call still yields a separate
   * instance.
   */
  public PowerSupplyVoltageProviderInterface getPowerSupplyVoltageProvider(boolean bUnique) {
    return new VoltageProvider((DCCommSession)session);
  }

  public SystemBoardVoltageProviderInterface getSystemBoardVoltageProvider(boolean bUnique) {
    return new VoltageProvider((DCCommSession)session);
  }

  /**
   * Built from comm, like the system temperature provider, rather than from the session.
   */
  public SystemPowerProviderInterface getSystemPowerProvider(boolean bUnique) {
    return new SystemPowerProvider((SPCmdBase)comm);
  }

  public SystemBootProviderInterface getSystemBootProvider(boolean bUnique) {
    return new SystemBootProvider((DCCommSession)session);
  }

  /**
   * The SP type is read from the session on each call, so the choice follows whatever type the
   * session reports then; any type not listed, including unknown values, falls back to
   * SystemLogProvider.
   */
  public SystemLogProviderInterface getSystemLogProvider(boolean bUnique) {
    // SP types 6, 9, 11 and 12 use the management module log
    switch (session.getConnectedSPType()) {
      case 6:
      case 9:
      case 11:
      case 12:
        return new ManagementModuleLogProvider((DCCommSession)session);
      default:
        return new SystemLogProvider((DCCommSession)session);
    }
  }

  /**
   * Uses the same four SP types as getSystemLogProvider but as its own case list, so editing one
   * list does not change the other; type 9 gets ManagementModuleComponentLogProvider and type 2
   * gets DCComponentLogProvider.
   */
  public ComponentLogProvider getComponentLogProvider(boolean bUnique) throws SPException {
    switch (session.getConnectedSPType()) {
      case 6:
      case 9:
      case 11:
      case 12:
        return new ManagementModuleComponentLogProvider((DCCommSession)session);
      default:
        return new DCComponentLogProvider((DCCommSession)session);
    }
  }

  /**
   * The watchdog, VPD and fuel gauge getters wrap the session with no SP-type check, so they
   * return a provider for any connected type.
   */
  public WatchdogProviderInterface getWatchdogProvider(boolean bUnique) {
    return new WatchdogProvider((DCCommSession)session);
  }

  public VPDProviderInterface getVPDProvider(boolean bUnique) {
    return new VPDProvider((DCCommSession)session);
  }

  public FuelGaugeProviderInterface getFuelGaugeProvider(boolean bUnique) {
	return new FuelGaugeProvider((DCCommSession)session);
  }


  /**
   * Built from getSession() instead of the session field; it talks over the same session as the
   * other getters only if getSession() returns the object assigned in the constructors.
   */
  public EventForwardingConfigProviderInterface getEventForwardingConfigProvider(boolean bUnique) {
    return new EventForwardingConfigProvider(getSession());
  }

  public EventForwardingStaticConfigProviderInterface getEventForwardingStaticConfigProvider(boolean bUnique) {
    // Receives the factory itself rather than a session or comm object.
    return new EventForwardingStaticConfigProvider(this);
  }

   /**
    * The port number goes to ModemHardwareProvider unchanged; this factory does no range check on
    * it.
    */
   public ModemHardwareProviderInterface getModemHardwareProvider(int port, boolean bUnique) {
    return new ModemHardwareProvider(port,getSession());
  }

  public ModemSoftwareProviderInterface getModemSoftwareProvider(boolean bUnique) {
    return new ModemSoftwareProvider(getSession());
  }

  public PPPConfigProviderInterface getPPPConfigProvider(boolean bUnique) {
    return new PPPConfigProvider(getSession());
  }

  /**
   * Types 2 and 3 get WisemanSNMPConfigProvider and every type from 4 through 12 gets
   * FalconSNMPConfigProvider, including 6, 9, 11 and 12, which the log getters treat apart; a
   * value such as 0 or 13 reaches the default and throws CmdUnsupportedException.
   */
  public SNMPConfigProviderInterface getSNMPConfigProvider(boolean bUnique) throws SPException {
    switch (session.getConnectedSPType()) {
      case 2:
      case 3:
        ASMLog.info.println("DotCmdInterfaceFactory::getSNMPConfigProvider() " +
                "returning provider for wiseman(option). ");
        return new WisemanSNMPConfigProvider((DCCommSession)session);
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
        ASMLog.info.println("DotCmdInterfaceFactory::getSNMPConfigProvider() " +
                "returning provider for Falcon or MM. ");
        return new FalconSNMPConfigProvider((DCCommSession)session);
      default:
        throw new CmdUnsupportedException("SNMP is not supported on this SP. ");
    }
  }

  /**
   * Only the four types used by the log getters have a network address table provider; for type 4,
   * for example, the call throws CmdUnsupportedException instead of returning null.
   */
  public NetworkAddressTableProviderInterface getNetworkAddressTableProvider(boolean bUnique) throws SPException {
    switch (session.getConnectedSPType()) {
      case 6:
      case 9:
      case 11:
      case 12:
        return new NetworkAddressTableProvider((DCCommSession)session);
      default:
        throw new CmdUnsupportedException("NAT is not supported on this SP. ");
    }
  }

  /**
   * Checks both the SP type and the interface index. Types 2, 3, 6 and 9 accept index 1 or 2,
   * types 4, 5, 7, 8, 10, 11 and 12 accept only index 1, and any other type is unsupported. For
   * example, type 9 with index 2 returns an IPConfigProvider for index 2, while type 11 with index
   * 2 throws DataInvalidException; index 0 or a negative index is rejected for every supported
   * type.
   */
  public IPConfigProviderInterface getIPConfigProvider(int index,boolean bUnique) throws SPException {
    switch (session.getConnectedSPType()) {
      case 2:
      case 3:
      case 6:
      case 9:
        // Rejects everything but 1 and 2, so index 3 throws DataInvalidException with the index in
        // the message.
        if ((index != 2) && (index != 1)) {
          throw new DataInvalidException("The connected SP does not have an interface with index " + index);
        }
        // Built from getSession() rather than the session field, with the index already checked
        // above.
        return new IPConfigProvider(index, getSession());
      case 4:
      case 5:
      case 7:
      case 8:
      case 10:
      case 11:
      case 12:
        if (index == 1) {
          return new IPConfigProvider(index, getSession());
        }
        else {
          throw new DataInvalidException("The connected SP does not have an interface with index " + index);
        }
      default:
        throw new CmdUnsupportedException("IP not supported by this SP. ");
    }
  }

  /**
   * No SP-type check here; the dial-in, general and security getters hand back a provider for any
   * connected type.
   */
  public DialinConfigProviderInterface getDialinConfigProvider(boolean bUnique) {
    return new DialinConfigProvider((DCCommSession)session);
  }

  /**
   * The body only constructs a provider, yet the method declares SPException, so callers must
   * still handle that checked exception.
   */
  public DialinSecurityProviderInterface getDialinSecurityProvider(boolean bUnique) throws SPException {
    return new DialinSecurityProvider((DCCommSession)session);
  }

  public GeneralConfigProviderInterface getGeneralConfigProvider(boolean bUnique) {
    return new GeneralConfigProvider((DCCommSession)session);
  }

  /**
   * Applies the same per-type index rules as getIPConfigProvider but picks a class per group:
   * types 2 and 3 get WisemanNetworkInterfaceProvider, 4, 5, 7, 8 and 10 get
   * FalconNetworkInterfaceProvider, and 6, 9, 11 and 12 get MMNetworkInterfaceProvider.
   */
  public NetworkInterfaceProviderInterface getNetworkInterfaceProvider(int index,boolean bUnique) throws SPException {
    int spType = session.getConnectedSPType();
    switch (spType) {
      case 2:
      case 3:
        if ((index != 2) && (index != 1)) {
          throw new DataInvalidException("The connected SP does not have an interface with index " + index);
        }
        return new WisemanNetworkInterfaceProvider((DCCommSession) session, index);
      case 4:
      case 5:
      case 7:
      case 8:
      case 10:
        if (index == 1) {
          // FalconNetworkInterfaceProvider takes no index, because this branch lets only index 1
          // through.
          return new FalconNetworkInterfaceProvider((DCCommSession)session);
        }
        else {
          throw new DataInvalidException("The connected SP does not have an interface with index " + index);
        }
      case 6:
      case 9:
        if ((index != 2) && (index != 1)) {
          throw new DataInvalidException("The connected SP does not have an interface with index " + index);
        }
        // Types 6 and 9 allow two interfaces and pass the index through, so index 2 yields an
        // MMNetworkInterfaceProvider for interface 2.
        return new MMNetworkInterfaceProvider((DCCommSession) session,index);
      case 11:
      case 12:
        if (index == 1) {
          // Types 11 and 12 share the MM class with 6 and 9 but allow only index 1, so index 2
          // throws here although types 6 and 9 accept it.
          return new MMNetworkInterfaceProvider((DCCommSession)session,index);
        }
        else {
          throw new DataInvalidException("The connected SP does not have an interface with index " + index);
        }
      default:
        throw new CmdUnsupportedException("IP is not supported by this SP. ");
    }
  }

  /**
   * OOBEventTrigger and InbandEventTrigger both satisfy EventTriggerProviderInterface; the caller
   * chooses between them by which of these two getters it calls.
   */
  public EventTriggerProviderInterface getEventTriggerProvider(boolean bUnique) {
    return new OOBEventTrigger((DCCommSession)session);
  }

  public EventTriggerProviderInterface getIBEventTriggerProvider(boolean bUnique) {
    return new InbandEventTrigger((DCCommSession)session);
  }

  public MultiSPQueryProviderInterface getMultiSPQueryProvider(boolean bUnique) {
    return new MultiSPQueryProvider((DCCommSession) session);
  }

  public PartitionControlProviderInterface getPartitionControlProvider(boolean bUnique) {
    return new PartitionControlProvider((DCCommSession)session);
  }

  /**
   * bufferID is forwarded unchanged with no range check; the routing and partition descriptor
   * getters below do the same.
   */
  public MultiSPProviderInterface getMultiSPProvider(byte bufferID, boolean bUnique) {
    return new MultiSPProvider(bufferID,(DCCommSession)session);
  }

  public MultiSPRoutingProviderInterface getMultiSPRoutingProvider(byte bufferID, boolean bUnique) {
    return new MultiSPRoutingProvider(bufferID,(DCCommSession)session);
  }

  public PartitionDescriptorProviderInterface getPartitionDescriptorProvider(byte bufferID, boolean bUnique) {
    return new PartitionDescriptorProvider(bufferID, (DCCommSession)session);
  }

  /**
   * The system identifier and topology discovery getters declare SPException but only construct a
   * provider from the session.
   */
  public SystemIdentifierInterface getSystemIdentifierInterface(boolean bUnique) throws SPException {
    return new SystemIdentifier((DCCommSession) session);
  }

  public TopologyDiscoveryInterface getTopologyDiscoveryInterface(boolean bUnique) throws SPException{
    return new TopologyDiscoveryProvider((DCCommSession) session);
  }

  /**
   * Accepts exactly the types 4 through 12, written as nine separate inequalities; types 2 and 3
   * and any value outside that range throw CmdUnsupportedException. For example, type 7 passes the
   * check and type 3 fails it.
   */
  public SLPAttributeListProviderInterface getSLPAttributeListProvider(boolean bUnique) throws SPException{
    int spType = session.getConnectedSPType();
    if ( (spType != 6) &&
		 (spType != 9) &&
		 (spType != 11) &&
		 (spType != 12) &&
		 (spType != 4) &&
		 (spType != 5) &&
		 (spType != 7) &&
		 (spType != 10) &&
	     (spType != 8)) {
      throw new CmdUnsupportedException("SLP Attributes are not supported by this SP. ");
    }

    return new SLPAttributeListProvider((DCCommSession)session);
  }

   /**
    * The OS crash dump and crash preference getters wrap the session with no SP-type check.
    */
   public OSCrashDumpInterface getOSCrashDumpInterface(boolean bUnique) throws SPException{
    return new OSCrashDumpConfigurator((DCCommSession) session);
  }

  public OSCrashPreferenceInterface getOSCrashPreferenceInterface(boolean bUnique) throws SPException{
    return new OSCrashPreferenceConfigurator((DCCommSession) session);
  }

  public SSLConfigProviderInterface getSSLConfigProvider(boolean bUnique) {
    return new SSLConfigProvider((DCCommSession)session);
  }

  /**
   * Passes session without the DCCommSession cast that the other getters apply, so this path does
   * not depend on the session's concrete type.
   */
  public ISCSIConfigurationInterface getISCSIConfigurationInterface(boolean bUnique) throws SPException{
    return new EmptyProvider1(session);
  }

  /**
   * Port configuration has no SP-type check, unlike the SNMP and IP getters.
   */
  public PortConfigProviderInterface getPortConfigProvider(boolean bUnique) throws SPException {
    return new PortConfigProvider((DCCommSession)session);
  }

  /**
   * Unlike the other getters it takes no boolean parameter; like them, it returns a new provider
   * on each call.
   */
  public BOFMConfigProviderInterface getBOFMConfigProvider() throws SPException{
	return new BOFMConfigProvider((DCCommSession) session);
  }

}
