package com.ibm.sysmgt.lib.protocol.dotcommand;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The commands a service processor answers, from the data of its SPC_SUPPORTED_COMMANDS
 * response: one record per command, [n] then the n bytes of the command id (the MM stand-in,
 * stubs/java/stubs/mm, writes the same layout).
 */
public class SupportedCommands {

	protected final ArrayList commands = new ArrayList();

	public SupportedCommands(byte[] data) {
		int off = 0;
		while (off < data.length) {
			int n = data[off] & 0xFF;
			if (off + 1 + n > data.length)
				break;
			byte[] cmd = new byte[n];
			System.arraycopy(data, off + 1, cmd, 0, n);
			commands.add(cmd);
			off += 1 + n;
		}
	}

	public boolean isSupportedCommand(byte[] cmd) {
		for (int i = 0; i < commands.size(); i++)
			if (Arrays.equals((byte[]) commands.get(i), cmd))
				return true;
		return false;
	}

	/** How many supported commands lie exactly one level below cmdBase (e.g. one per switch bay). */
	public int getNumberChildEntries(byte[] cmdBase) {
		int count = 0;
		for (int i = 0; i < commands.size(); i++) {
			byte[] c = (byte[]) commands.get(i);
			if (c.length != cmdBase.length + 1)
				continue;
			byte[] prefix = new byte[cmdBase.length];
			System.arraycopy(c, 0, prefix, 0, prefix.length);
			if (Arrays.equals(prefix, cmdBase))
				count++;
		}
		return count;
	}
}
