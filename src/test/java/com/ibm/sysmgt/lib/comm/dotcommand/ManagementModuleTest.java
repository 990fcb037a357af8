package com.ibm.sysmgt.lib.comm.dotcommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.sysmgt.lib.comm.SysInterconnectFactory;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.DCBladeCenterFactory;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.TopologyProvider;

import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.mm.ManagementModule;
import stubs.nvram.ServerNvram;

/** The dot-command transport and the chassis reads, against the MM stand-in (stubs/mm.properties). */
class ManagementModuleTest {

	static ManagementModule mm;
	static int port;

	@BeforeAll
	static void startStandIn() throws Exception {
		mm = new ManagementModule(ServerNvram.loadSettings(Path.of("stubs/mm.properties")));
		port = mm.start(0);
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		mm.stop();
	}

	static DCSocketBase base(String password) {
		DCSocketBase base = new DCSocketBase();
		base.setDestination(InetAddress.getLoopbackAddress());
		base.setDestinationPort(port);
		base.setUserid("USERID");
		base.setPassword(password);
		return base;
	}

	@Test
	void chassisScanReadsTopologyAndBusMembers() throws Exception {
		DCSocketBase base = base("PASSW0RD");
		base.logon();
		TopologyProvider topology = new DCBladeCenterFactory(base).getTopologyProvider(true);
		assertEquals(3, topology.getProcessorModuleInstalledCount());
		assertEquals(14, topology.getProcessorModuleSupportedCount());
		boolean[] installed = topology.getProcessorModuleInstalled();
		assertEquals("[true, false, true, false, false, true]", Arrays.toString(Arrays.copyOf(installed, 6)));

		DeviceTableEntry[] members = SysInterconnectFactory.getSysInterconnectFactoryForCommProvider(base).getBusMembers();
		assertEquals(6, members.length);
		assertEquals(0, members[0].getSlotNumber());
		DeviceTableEntry blade3 = members[4];
		assertEquals(3, blade3.getSlotNumber());
		assertEquals("Blade Three", blade3.getName());
		assertEquals("YK10BL000003", blade3.getSerialNumber());
		assertEquals("13N1605", blade3.getFru());
		assertEquals("11111111222233334444555555555503", blade3.getUUID());
		assertEquals("8839", blade3.getMachineTypeModel().getType());
		base.logoff();
	}

	@Test
	void wrongPasswordIsRefusedAndNoCommandGoesOut() throws Exception {
		DCSocketBase base = base("WRONGPW");
		assertThrows(CommAccessException.class, base::logon);
		assertThrows(CommSessionStateException.class, () -> base.sendCommand(CommandFormatter.format(Commands.SPC_CHASSIS_TOPOLOGY)));
	}
}
