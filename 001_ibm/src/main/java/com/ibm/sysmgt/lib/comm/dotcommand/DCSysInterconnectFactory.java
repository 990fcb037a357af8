/*
 * Reads the management module's device table over the dot-command session, caches it in the
 * inherited devices field and checks lookups by index, UUID or slot against it. A lookup that
 * matches nothing throws DestinationInvalidException and one that matches throws
 * CmdUnsupportedException, so none returns a provider.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.SysInterconnectFactory;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.IntelByteBuffer;

/**
 * The RS-485 interconnect behind a dot-command management module: its bus members come from the
 * MM's device table (layout in DeviceTableEntry). No RS-485 transport (Hawk or IPMI) is part of
 * this build, so a connection to a bus member that is found is refused with CmdUnsupportedException.
 */
public class DCSysInterconnectFactory extends SysInterconnectFactory {

	protected static final String NO_TRANSPORT = "no RS-485 transport in this build";

	protected final DCCommSession session;

	public DCSysInterconnectFactory(SPCmdBase base) {
		this(new DCCommSession(base));
	}

	public DCSysInterconnectFactory(DCCommSession session) {
		this.session = session;
	}

	/**
	 * Synchronized so two callers cannot both send the command and replace the cache at once;
	 * forceRefresh re-reads even a cached table.
	 */
	public synchronized DeviceTableEntry[] getBusMembers(boolean forceRefresh) throws SPException {
		if (devices == null || forceRefresh) {
			byte[] response = session.getBase().sendCommand(CommandFormatter.format(Commands.SPC_SP_DEVICES));
			// Byte 4 of the failed response is passed as the exception's code.
			if (!CommandFormatter.validate(response))
				throw new CmdFailedException("device table read failed", response[4]);
			byte[] data = CommandFormatter.getData(response);
			// The count is an unsigned byte, so at most 255 records; record i starts at 1 + i *
			// 73, e.g. record 2 at 147.
			int count = IntelByteBuffer.ReadUCHAR(data, 0);
			DeviceTableEntry[] table = new DeviceTableEntry[count];
			for (int i = 0; i < count; i++)
				table[i] = new DeviceTableEntry(data, 1 + i * DeviceTableEntry.RECORD_LENGTH);
			// Set only after every record parsed, so a failed read leaves the previous table
			// cached.
			devices = table;
		}
		return devices;
	}

	public CommProvider getSysInterconnectBaseForIndex(int index) throws SPException {
		DeviceTableEntry[] table = getBusMembers();
		// Even an index in range ends in an exception on the next line.
		if (index < 0 || index >= table.length)
			throw new DestinationInvalidException("no device table entry " + index);
		throw new CmdUnsupportedException(NO_TRANSPORT);
	}

	public CommProvider getSysInterconnectBaseForUUID(String uuid) throws SPException {
		DeviceTableEntry[] table = getBusMembers();
		for (int i = 0; i < table.length; i++)
			if (table[i].getUUID().equalsIgnoreCase(uuid))
				throw new CmdUnsupportedException(NO_TRANSPORT);
		throw new DestinationInvalidException("no device with UUID " + uuid);
	}

	public CommProvider getSysInterconnectBaseForSlot(int slot) throws SPException {
		DeviceTableEntry[] table = getBusMembers();
		for (int i = 0; i < table.length; i++)
			if (table[i].getSlotNumber() == slot)
				throw new CmdUnsupportedException(NO_TRANSPORT);
		throw new DestinationInvalidException("no device in slot " + slot);
	}
}
