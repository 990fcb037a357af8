/*
 * Serves VPD for a switch module in one slot. The fixed block is read once through VPDReader and
 * cached, then parsed into hardware VPD. Its contents also give the offset of the variable block
 * that holds firmware code levels. Firmware blobs are collected into a map keyed by each blob's
 * type, and the single-type lookup depends on that map having been filled by initFirmware first.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.vpd.FirmwareVPDBlob;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPDParser;
import com.ibm.sysmgt.lib.system.vpd.SMVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.VariableBlockOneParser;
import com.ibm.util.debug.ASMLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DCSMVPDProvider implements SMVPDProvider {
	protected final DCCommSession session;
	protected final VPDReader reader;
	protected final byte slot;
	/**
	 * Fixed VPD block for the slot; null until getRawFixedBlock first reads it.
	 */
	protected byte[] rawFixedBlock;
	protected byte[] rawVarBlock2;
	/**
	 * Firmware blobs keyed by the object stored under KEY_FW_TYPE in each blob.
	 */
	protected HashMap allFirmware;

	public DCSMVPDProvider(DCCommSession _session, byte _slot) {
		this.rawFixedBlock = null;

		this.rawVarBlock2 = null;

		this.allFirmware = new HashMap();

		this.session = _session;
		this.slot = _slot;
		this.reader = new VPDReader(_session);
	}

	@Override
	public Collection getFirmwareVPD() throws SPException {
		initFirmware();
		return this.allFirmware.values();
	}

	@Override
	public ModuleVPD getHardwareVPD() throws SPException {
		byte[] raw = getRawFixedBlock();
		return ModuleVPDParser.getModuleVPD(raw);
	}

	/**
	 * The lookup key is an Integer, so it finds a blob only when the stored type object equals an
	 * Integer of that value. Otherwise CmdUnsupportedException carries the type as text.
	 */
	@Override
	public FirmwareVPDBlob getFirmwareVPD(int type) throws SPException {
		initFirmware();

		Integer typeValue = new Integer(type);
		if (this.allFirmware.containsKey(typeValue)) {
			return (FirmwareVPDBlob) this.allFirmware.get(typeValue);
		}
		throw new CmdUnsupportedException(typeValue.toString());
	}

	/**
	 * Each call reads the variable block again and puts its blobs into the map. A blob with an
	 * existing type replaces the earlier one, and entries from earlier calls stay.
	 */
	protected void initFirmware() throws SPException {
		String logPrefix = 	"LIB - DC.BC -- SMVPDProvider.initFirmware()";				
		boolean bVerbose = ASMLog.getVerboseEnabled();
		StringBuffer sb = null;
		if (null == this.allFirmware) {
			this.allFirmware = new HashMap();
		}
		byte[] raw = getRawFixedBlock();

		// The fixed block must be read first, because the variable block's start offset is taken
		// from it.
		int offset = ModuleVPDParser.getVarBlockOneBaseOffset(raw);
		if(bVerbose) {
			sb = new StringBuffer(logPrefix);
			sb.append(" variable block two offset = ");			
			sb.append(offset);
			ASMLog.verbose.println(sb);
		}

		// Reads 704 bytes of block 2 for this slot, starting at the offset taken from the fixed
		// block.
		byte[] variableBlock = this.reader.readBlock((byte) 2, 
				this.slot, offset, 704);

		VariableBlockOneParser parser = VariableBlockOneParser
				.getParserForRawData(variableBlock);
		Collection c = parser.getCodeLevels();
		Iterator iterator = c.iterator();
		FirmwareVPDBlob blob = null;
		Object type = null;
		boolean bInfoEnabled = ASMLog.getInfoEnabled();
		while (iterator.hasNext()) {
			blob = (FirmwareVPDBlob) iterator.next();
			type = blob.get("KEY_FW_TYPE");
			this.allFirmware.put(type, blob);
			if (bInfoEnabled) {
				sb = new StringBuffer(logPrefix);
				sb.append(" adding FirmwareVPDBlob for type = ");
				sb.append(type);
				ASMLog.info.println(sb);
			}
		}
	}

	/**
	 * Only the first call reads from the session; later calls return the same array, so a failed
	 * read is retried next time because the field stays null.
	 */
	protected byte[] getRawFixedBlock() throws SPException {
		if (null == this.rawFixedBlock) {
			this.rawFixedBlock = this.reader.readBlock((byte) 2, this.slot);
		}
		return this.rawFixedBlock;
	}
}
