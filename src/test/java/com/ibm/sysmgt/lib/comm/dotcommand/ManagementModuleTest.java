package com.ibm.sysmgt.lib.comm.dotcommand;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;

import java.net.InetAddress;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.mm.ManagementModule;
import stubs.nvram.ServerNvram;

/** The dot-command transport's session rule, against the MM stand-in (stubs/mm.properties). */
class ManagementModuleTest {

	static ManagementModule mm;
	static int port;

	@BeforeAll
	static void startStandIn() throws Exception {
		mm = new ManagementModule(ServerNvram.loadSettings(Path.of("stubs/mm.properties")));
		// Port 0 lets the system pick any free port; start returns the one taken, and base()
		// points each DCSocketBase at it.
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
	void wrongPasswordIsRefusedAndNoCommandGoesOut() throws Exception {
		DCSocketBase base = base("WRONGPW");
		assertThrows(CommAccessException.class, base::logon);
		// Runs only after the refused logon above, so it checks the state that failure left
		// behind.
		assertThrows(CommSessionStateException.class, () -> base.sendCommand(CommandFormatter.format(Commands.SPC_CHASSIS_TOPOLOGY)));
	}
}
