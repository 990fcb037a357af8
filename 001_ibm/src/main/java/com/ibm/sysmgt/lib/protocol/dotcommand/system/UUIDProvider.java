package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;

/** The host's UUID as a dot-command SP reports it (SPC_HOST_UUID, 16 data bytes). */
public class UUIDProvider implements UUIDProviderInterface {

	protected final DCCommSession session;

	public UUIDProvider(DCCommSession session) {
		this.session = session;
	}

	public byte[] rUUID() throws SPException {
		byte[] response = session.getBase().sendCommand(CommandFormatter.format(Commands.SPC_HOST_UUID));
		if (!CommandFormatter.validate(response))
			throw new CmdFailedException("UUID read failed", response[4]);
		byte[] uuid = CommandFormatter.getData(response);
		if (uuid.length != 16)
			throw new DataLengthMiscompareException("UUID of " + uuid.length + " bytes");
		return uuid;
	}
}
