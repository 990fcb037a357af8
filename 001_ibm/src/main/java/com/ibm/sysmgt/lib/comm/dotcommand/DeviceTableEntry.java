package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;

/**
 * One member of the management module's device table (Commands.SPC_SP_DEVICES).
 *
 * The table's data is a count byte followed by that many records of RECORD_LENGTH bytes
 * (the MM stand-in, stubs/java/stubs/mm, writes the same layout):
 *   0 slot number (blade slot 1..n; 0 for a module outside the blade slots)
 *   1 management hardware family (1 dot-command SP, 2 Hawk, 10 IPMI BMC, 0 none)
 *   2 SP type (dot-command subtype, or 4 Hawk / 7 IPMI for a blade)
 *   3..18 UUID (16 bytes)
 *   ASCII, NUL-padded: 19 name (16), 35 serial number (12), 47 FRU number (12),
 *   59 machine type (4), 63 model (3), 66 system serial number (7)
 * The first record is the management module that answers.
 */
public class DeviceTableEntry {

	public static final int RECORD_LENGTH = 73;

	protected final int slotNumber;
	protected final byte[] uuid = new byte[16];
	protected final String name;
	protected final String serialNumber;
	protected final String fru;
	protected final MachineTypeModel machineTypeModel;

	/** Reads the record that starts at offset in the table data. */
	public DeviceTableEntry(byte[] data, int offset) {
		slotNumber = IntelByteBuffer.ReadUCHAR(data, offset);
		System.arraycopy(data, offset + 3, uuid, 0, uuid.length);
		name = IntelByteBuffer.ReadASCIIZ(data, offset + 19, 16).trim();
		serialNumber = IntelByteBuffer.ReadASCIIZ(data, offset + 35, 12).trim();
		fru = IntelByteBuffer.ReadASCIIZ(data, offset + 47, 12).trim();
		machineTypeModel = new MachineTypeModel(IntelByteBuffer.ReadASCIIZ(data, offset + 59, 4).trim());
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	/** The UUID as hex text, 32 digits. */
	public String getUUID() {
		return StringHelper.fromByteArray(uuid);
	}

	public String getName() {
		return name;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getFru() {
		return fru;
	}

	public MachineTypeModel getMachineTypeModel() {
		return machineTypeModel;
	}
}
