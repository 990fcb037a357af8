/*
 * Serves VPD for a management module over a dot-command session. Firmware queries go to a
 * FirmwareVPDProvider, and hardware VPD is read through a VPDReader and parsed by ModuleVPDParser.
 * Both helpers share the one session given to the constructor.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.comm.dotcommand.RedundantSPSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd.FirmwareVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.FirmwareVPDBlob;
import com.ibm.sysmgt.lib.system.vpd.MMVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPDParser;

import java.util.Collection;

public class DCMMVPDProvider implements MMVPDProvider {
	protected final DCCommSession session;
	protected final VPDReader reader;
	protected final FirmwareVPDProvider fwProvider;

	public DCMMVPDProvider(DCCommSession _session) {
		this.session = _session;
		this.fwProvider = new FirmwareVPDProvider(_session);
		this.reader = new VPDReader(_session);
	}

	@Override
	public Collection getFirmwareVPD() throws SPException {
		return this.fwProvider.getFirmwareVPD();
	}

	@Override
	public FirmwareVPDBlob getFirmwareVPD(int type) throws SPException {
		return this.fwProvider.getFirmwareVPD(type);
	}

	/**
	 * Over a redundant session the block is read with explicit lengths 270, then 244, then 206,
	 * each tried only if the previous read threw SPException. A failure of the 206 read
	 * propagates. Other sessions use the reader's default read of the same block.
	 */
	@Override
	public ModuleVPD getHardwareVPD() throws SPException {
		if ((this.session instanceof RedundantSPSession)) {
			try {
				return ModuleVPDParser.getModuleVPD(this.reader.readBlock(
						Commands.SPC_STAT_VPD_SYSSLOT_ONE, (byte) 0, 270));
			} catch (SPException spx) {
				try {
					return ModuleVPDParser.getModuleVPD(this.reader.readBlock(
							Commands.SPC_STAT_VPD_SYSSLOT_ONE, (byte) 0, 244));
				} catch (SPException spx2) {
					return ModuleVPDParser.getModuleVPD(this.reader.readBlock(
							Commands.SPC_STAT_VPD_SYSSLOT_ONE, (byte) 0, 206));
				}
			}
		}

		return ModuleVPDParser.getModuleVPD(this.reader.readBlock(Commands.SPC_STAT_VPD_SYSSLOT_ONE));
	}
}
