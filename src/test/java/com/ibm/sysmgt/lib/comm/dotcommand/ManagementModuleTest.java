package com.ibm.sysmgt.lib.comm.dotcommand;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.sysmgt.lib.comm.SysInterconnectFactory;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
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

	/** IPMI request passed through to a blade, framed as the wizard's Server.PassThruCmd frames it. */
	static byte[] passThrough(String slot, int netFn, int cmd, int... ipmi) {
		byte[] data = new byte[9 + ipmi.length];
		byte[] s = slot.getBytes();
		System.arraycopy(s, 0, data, 0, s.length);
		data[3] = 0x20;
		data[6] = (byte) netFn;
		data[7] = (byte) cmd;
		data[8] = (byte) ipmi.length;
		for (int i = 0; i < ipmi.length; i++)
			data[9 + i] = (byte) ipmi[i];
		return CommandFormatter.format(false, Commands.SPC_RS485_BY_SLOT_CMD, data);
	}

	/** The IPMI reply data (completion code first) of a pass-through response. */
	static byte[] ipmiReply(byte[] response) throws Exception {
		CommandFormatter.validate(response);
		byte[] data = CommandFormatter.getData(response);
		return Arrays.copyOfRange(data, 9, 9 + data[8]);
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
	void vpdWriteThroughPassThroughIsReadBack() throws Exception {
		DCSocketBase base = base("PASSW0RD");
		base.logon();
		int[] iana = {0xD0, 0x51, 0x00};
		assertEquals(0, ipmiReply(base.sendCommand(passThrough("6", 0x3A, 0x62, iana[0], iana[1], iana[2], 1)))[0]);
		byte[] write = ipmiReply(base.sendCommand(passThrough("6", 0x2E, 0x09, iana[0], iana[1], iana[2], 4, 0, 0x22, 7, 8, 9)));
		assertEquals(0, write[0]);
		base.logoff();

		DCSocketBase again = base("PASSW0RD");
		again.logon();
		byte[] read = ipmiReply(again.sendCommand(passThrough("6", 0x2E, 0x0A, iana[0], iana[1], iana[2], 3, 0, 0x22, 4)));
		assertArrayEquals(new byte[] {0, (byte) 0xD0, 0x51, 0, 0, 7, 8, 9}, read);
		// capabilities: V2 layout, two ports
		byte[] caps = ipmiReply(again.sendCommand(passThrough("6", 0x2E, 0x0A, iana[0], iana[1], iana[2], 0, 0, 0x21, 10)));
		assertEquals(2, caps[4]);
		assertEquals(2, caps[13]);
		// a wrong IANA is refused with 0xC1, as the wizard expects before it retries with IANA 2
		assertEquals((byte) 0xC1, ipmiReply(again.sendCommand(passThrough("6", 0x3A, 0x62, 2, 0, 0, 0)))[0]);
		// a slot without a blade: the MM answers "invalid"
		assertThrows(CmdInvalidException.class, () -> CommandFormatter.validate(again.sendCommand(passThrough("2", 0x2E, 0x0A, iana[0], iana[1], iana[2], 0, 0, 0x21, 10))));
		again.logoff();
	}

	@Test
	void wrongPasswordIsRefusedAndNoCommandGoesOut() throws Exception {
		DCSocketBase base = base("WRONGPW");
		assertThrows(CommAccessException.class, base::logon);
		assertThrows(CommSessionStateException.class, () -> base.sendCommand(CommandFormatter.format(Commands.SPC_CHASSIS_TOPOLOGY)));
	}
}
