/*
 * Parses a binary capabilities block in layout version 1 or 2 into header values and an array of
 * Device records. Each record holds a PCI location, a blade slot and port, iSCSI and
 * address-reassignment support flags and an optional MAC address. setBytes keeps a private copy of
 * the bytes. Once that copy is as long as the size its header declares, parseDevices builds the
 * Device array; until then the header getters work but getDevices returns null. Every getter picks
 * its offsets from getVersion. getDevicesByDeviceType filters the parsed devices by software or
 * hardware iSCSI support, then sorts by PCI location for version 1 or by blade slot and port for
 * version 2.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

import com.ibm.sysmgt.lib.exception.UnknownVersionException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CapabilitiesInfo
{
	// sizes
	private static int INITIAL_READ_SIZE = 3; // enough bytes for a V1 size or V2
												// size
	// versions
	public static int VERSION_1 = 1;
	public static int VERSION_2 = 2;
	// Known Address Reassignment version(s)
	public static int ADDR_REASSIGN_VERSION_UNSUPPORTED = 0x00;
	// versions (values other than those listed are assumed to be newer than
	// known ones)
	public static int ISCSI_VERSION_UNKNOWN = -1;
	/**
	 * Default iSCSI version of a Device, replaced only by version 2 parsing; ISCSI_VERSION_UNKNOWN
	 * above is what getSWiSCSIVersion reports for version 1 blocks.
	 */
	public static int ISCSI_VERSION_UNSUPPORTED = 0x00;
	// the following values are used to indicate that the blade slot, blade port,
	// pci slot,
	// pci bus, pci device, and pci function are unknown
	public static int BLADE_SLOT_UNKNOWN = 0x0F;
	/**
	 * Version 1 parsing never sets the blade fields, so those devices keep 0x0F for slot and port;
	 * version 2 reads each from a 4-bit nibble, whose range 0 to 15 includes 0x0F.
	 */
	public static int BLADE_PORT_UNKNOWN = 0x0F;
	/**
	 * Both layouts set all four PCI fields for every parsed device, so these -1 defaults remain
	 * only in a Device not filled by parseDevices.
	 */
	public static int PCI_SLOT_UNKNOWN = -1;
	public static int PCI_BUS_UNKNOWN = -1;
	public static int PCI_DEVICE_UNKNOWN = -1;
	public static int PCI_FUNCTION_UNKNOWN = -1;
	// offsets
	private static int OFFSET_VERSION = 0;
	private static int OFFSET_BYTE_COUNT = 1; // V1 is a byte field, V2 is a
												// ushort field

	// V1 offsets
	private static int V1_OFFSET_CHECKSUM = 2;
	private static int V1_OFFSET_PARM_STORAGE_VERSION = 3; // this starts
															// "Common" fields
	private static int V1_OFFSET_MAX_PARM_BLOCK_SIZE = 4;
	/**
	 * V1 header: version at 0, byte count at 1, checksum at 2, parameter storage version at 3, a
	 * two-byte little-endian maximum parameter block size at 4 and 5, then layout and count bytes
	 * for software and hardware initiators, with entries starting at 10.
	 */
	private static int V1_OFFSET_SW_INITIATOR_LAYOUT = 6;
	private static int V1_OFFSET_SW_INITIATOR_COUNT = 7;
	private static int V1_OFFSET_HW_INITIATOR_LAYOUT = 8;
	private static int V1_OFFSET_HW_INITIATOR_COUNT = 9;
	private static int V1_OFFSET_DEVICES = 10;

	// V1 identification methods
	public static byte V1_ID_METHOD_SLOT_PFA = 0;
	/**
	 * Identification method values held in bits 5 and 6 of the hardware initiator layout byte;
	 * with method 1 each hardware entry is followed by a six-byte MAC.
	 */
	public static byte V1_ID_METHOD_SLOT_PFA_MAC = 1;

	// V1 device offsets
	private static int V1_DEVICE_OFFSET_PCI_SLOT = 0;
	/**
	 * Each V1 entry is SLOT_PFA_LENGTH (3) bytes: PCI slot, a byte packing the device number in
	 * its top five bits and the function in its low three, then PCI bus.
	 */
	private static int V1_DEVICE_OFFSET_PCI_PFA = 1;
	private static int V1_DEVICE_OFFSET_MAC = 4;

	// V2 offsets
	private static int V2_OFFSET_CHECKSUM = 3;
	private static int V2_OFFSET_PARM_STORAGE_VERSION = 4; // this starts
															// "Common" fields
	private static int V2_OFFSET_MAX_PARM_BLOCK_SIZE = 5;
	/**
	 * The two-byte count pushes every later header field one byte further than in V1, up to the
	 * BOFM version at 7; the device count is at 9, and the table starts at 10 as in V1.
	 */
	private static int V2_OFFSET_BOFM_VERSION = 7;
	private static int V2_OFFSET_SW_ISCSI_VERSION = 8;
	private static int V2_OFFSET_DEVICE_COUNT = 9;
	private static int V2_OFFSET_DEVICES = 10;
	// V2 device offsets
	private static int V2_DEVICE_LENGTH = 7;
	/**
	 * Each V2 entry is 7 bytes: blade slot in the low nibble and port in the high nibble of byte
	 * 0, PCI slot at 1, the packed device/function byte at 2 and bus at 3, a support bit mask at
	 * 4, iSCSI version at 5 and address reassignment version at 6.
	 */
	private static int V2_DEVICE_OFFSET_BLADE_SLOT_PORT = 0;
	private static int V2_DEVICE_OFFSET_PCI_SLOT = 1;
	private static int V2_DEVICE_OFFSET_PCI_PFA = 2;
	private static int V2_DEVICE_OFFSET_SUPPORT = 4;
	/**
	 * Flag bits of byte 4 in each V2 entry; bit 0x10 is not read, and 0x80 means this device's MAC
	 * is the next one in the MAC table that follows all entries.
	 */
	private static int V2_DEVICE_SUPPORT_MASK_SW_ISCSI = 0x01;
	private static int V2_DEVICE_SUPPORT_MASK_HW_ISCSI = 0x02;
	private static int V2_DEVICE_SUPPORT_MASK_MAC_REASSIGN = 0x04;
	private static int V2_DEVICE_SUPPORT_MASK_PXE_ROM_EXEC = 0x08;
	private static int V2_DEVICE_SUPPORT_MASK_FC_WWN_REASSIGN = 0x20;
	private static int V2_DEVICE_SUPPORT_MASK_SAS_WWN_REASSIGN = 0x40;
	private static int V2_DEVICE_SUPPORT_MASK_MAC_HERE = 0x80;
	private static int V2_DEVICE_OFFSET_ISCSI_VERSION = 5;
	private static int V2_DEVICE_OFFSET_ADDR_REASSIGN_VERSION = 6;

	// sizes & counts
	private static int MAC_ADDR_LENGTH = 6;
	public static int SLOT_PFA_LENGTH = 3;

	// member variables
	private byte[] arrayVPDBytes;
	/**
	 * Built by parseDevices from arrayVPDBytes and replaced whole on each complete setBytes; null
	 * until then.
	 */
	private Device[] devices;

	// default constructor; the object's contents are set through setBytes
	public CapabilitiesInfo()
	{
		super();
	}

	////////////////////////////////////////////////////////////////////////////////////

	public void setBytes(byte[] ba) throws UnknownVersionException
	{
		// Only versions 1 and 2 are accepted, and the check runs before the copy, so after
		// UnknownVersionException the previously stored bytes and devices are unchanged; an empty
		// array fails here with ArrayIndexOutOfBoundsException.
		int version = ba[OFFSET_VERSION] & 0xFF;
		if (version != VERSION_1 && version != VERSION_2)
		{
			throw new UnknownVersionException(version);
		}
		// The copy keeps later changes to the caller's array from affecting parsed values.
		this.arrayVPDBytes = new byte[ba.length];
		System.arraycopy(ba, 0, this.arrayVPDBytes, 0, ba.length);
		// A partial block is stored without parsing so its header can be read: passing the first
		// INITIAL_READ_SIZE (3) bytes lets getBlockSizeBasedOnBytesAlreadyRead report the full
		// size, and passing that many bytes builds the devices. Any other length, shorter or
		// longer, leaves devices as it was.
		if (this.arrayVPDBytes.length == this.getBlockSizeBasedOnBytesAlreadyRead())
		{
			this.parseDevices();
		}
	}

	public int getVersion()
	{
		// Requires setBytes to have run; masking gives 0 to 255 instead of a signed byte.
		return (this.arrayVPDBytes[OFFSET_VERSION] & 0xFF);
	}

	// returns the overall block size once the header has been read, or the
	// initial read size if nothing has been read yet
	public int getBlockSizeBasedOnBytesAlreadyRead()
	{
		// Three bytes cover the V1 count at offset 1 and the two-byte V2 count at offsets 1 and 2.
		if (this.arrayVPDBytes == null)
		{
			return CapabilitiesInfo.INITIAL_READ_SIZE;
		}
		else if (this.getVersion() == VERSION_1)
		{
			return (this.arrayVPDBytes[OFFSET_BYTE_COUNT] & 0xFF);
		}
		else
		/* VERSION_2 */
		{
			return IntelByteBuffer.ReadUSHORT(this.arrayVPDBytes, OFFSET_BYTE_COUNT);
		}
	}

	public int getParmStorageAreaVersion()
	{
		int offset = V1_OFFSET_PARM_STORAGE_VERSION;
		if (this.getVersion() == VERSION_2)
		{
			offset = V2_OFFSET_PARM_STORAGE_VERSION;
		}
		return (this.arrayVPDBytes[offset] & 0xFF);
	}

	public int getMaxParmBlockSize()
	{
		int offset = V1_OFFSET_MAX_PARM_BLOCK_SIZE;
		if (this.getVersion() == VERSION_2)
		{
			offset = V2_OFFSET_MAX_PARM_BLOCK_SIZE;
		}
		// Little-endian, low byte first: bytes 0x00 0x02 give 0 + (2 << 8) = 512.
		return (this.arrayVPDBytes[offset] & 0xFF) + ((this.arrayVPDBytes[offset + 1] & 0xFF) << 8);
	}

	public int getBOFMVersion()
	{
		// Version 1 blocks have no BOFM field, so they report 0
		// (ADDR_REASSIGN_VERSION_UNSUPPORTED).
		int version = ADDR_REASSIGN_VERSION_UNSUPPORTED;
		if (this.getVersion() == VERSION_2)
		{
			version = (this.arrayVPDBytes[V2_OFFSET_BOFM_VERSION] & 0xFF);
		}
		return version;
	}

	public int getSWiSCSIVersion()
	{
		// Version 1 has no software iSCSI version byte and reports -1, kept apart from 0, which a
		// version 2 block may hold.
		int version = ISCSI_VERSION_UNKNOWN;
		if (this.getVersion() == VERSION_2)
		{
			version = (this.arrayVPDBytes[V2_OFFSET_SW_ISCSI_VERSION] & 0xFF);
		}
		return version;
	}

	/**
	 * Called only from setBytes, once the stored length equals the declared block size.
	 */
	private void parseDevices()
	{
		Device[] devs = null;
		if (this.getVersion() == VERSION_1)
		{
			int swCount = this.arrayVPDBytes[V1_OFFSET_SW_INITIATOR_COUNT];
			int hwCount = this.arrayVPDBytes[V1_OFFSET_HW_INITIATOR_COUNT];

			// Bits 5 and 6 of the hardware layout byte select the identification method: 0x20
			// gives (0x20 & 0x60) >>> 5 = 1, which puts a MAC after each hardware entry.
			int hwIdMethod = (this.arrayVPDBytes[V1_OFFSET_HW_INITIATOR_LAYOUT] & 0x60) >>> 5;

			// Sized for the case where no hardware entry matches a software one; trimmed below
			// when some do.
			devs = new Device[swCount + hwCount];

			int offset = V1_OFFSET_DEVICES;
			// i counts filled slots and keeps growing in the hardware loop, where unmatched
			// hardware devices are appended.
			int i = 0;
			for (; i < swCount; i++)
			{
				devs[i] = new Device();
				devs[i].setPCISlot(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_SLOT]);
				devs[i].setPCIBus(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA + 1]);
				// Top five bits give the device number and low three the function: 0x1A gives
				// (0x18 >>> 3) = 3 and 0x1A & 0x07 = 2.
				devs[i].setPCIDevice((this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA] & 0xF8) >>> 3);
				devs[i].setPCIFunction(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA] & 0x07);
				devs[i].setSupportsSWiSCSI(true);
				offset += CapabilitiesInfo.SLOT_PFA_LENGTH;
			}
			for (int j = 0; j < hwCount; j++)
			{
				Device dev = new Device();
				dev.setPCISlot(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_SLOT]);
				dev.setPCIBus(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA + 1]);
				dev.setPCIDevice((this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA] & 0xF8) >>> 3);
				dev.setPCIFunction(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA] & 0x07);

				// reuse the SW device entry if the HW initiator is the same device
				int index = -1;
				// Matches only against the software entries, by slot, bus, device and function, so
				// a hardware initiator on the same device sets both flags on one Device.
				for (int k = 0; k < swCount; k++)
				{
					if (this.devSlotPFAComparator.compare(devs[k], dev) == 0)
					{
						index = k;
						break;
					}
				}

				if (index == -1)
				{
					index = i;
					devs[index] = dev;
					i++;
				}
				devs[index].setSupportsHWiSCSI(true);
				offset += CapabilitiesInfo.SLOT_PFA_LENGTH;

				// The MAC follows the entry's three bytes, so offset must move past it before the
				// next entry is read; software entries never carry one.
				if (hwIdMethod == CapabilitiesInfo.V1_ID_METHOD_SLOT_PFA_MAC)
				{
					byte[] mac = new byte[MAC_ADDR_LENGTH];
					System.arraycopy(this.arrayVPDBytes, offset, mac, 0, mac.length);
					devs[index].setMACAddress(mac);
					offset += MAC_ADDR_LENGTH;
				}
			}
			// For example, 2 software and 2 hardware entries with one match fill 3 of 4 slots, so
			// the array is cut to 3.
			if (i < devs.length)
			{
				Device[] devs2 = new Device[i];
				System.arraycopy(devs, 0, devs2, 0, devs2.length);
				devs = devs2;
			}
		}
		else
		/* version == VERSION_2 */
		{
			devs = new Device[this.arrayVPDBytes[V2_OFFSET_DEVICE_COUNT]];

			int offset = V2_OFFSET_DEVICES;
			// MAC addresses follow the device table
			int macOffset = offset + (devs.length * V2_DEVICE_LENGTH);
			// offset moves 7 bytes per entry while macOffset moves 6 only for devices flagged
			// 0x80, so MACs go in table order to flagged devices; with 3 devices the MAC table
			// starts at 10 + 3 * 7 = 31.
			for (int i = 0; i < devs.length; i++)
			{
				devs[i] = new Device();
				// A byte of 0x21 gives blade slot 1 and blade port 2.
				devs[i].setBladeSlot(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_BLADE_SLOT_PORT] & 0x0F);
				devs[i].setBladePort((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_BLADE_SLOT_PORT] & 0xF0) >>> 4);
				devs[i].setPCISlot(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_PCI_SLOT]);
				devs[i].setPCIBus(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_PCI_PFA + 1]);
				devs[i].setPCIDevice((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_PCI_PFA] & 0xF8) >>> 3);
				devs[i].setPCIFunction(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_PCI_PFA] & 0x07);

				devs[i].setSupportsSWiSCSI((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_SW_ISCSI) != 0);
				devs[i].setSupportsHWiSCSI((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_HW_ISCSI) != 0);

				devs[i].setSupportsMACReassign((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_MAC_REASSIGN) != 0);
				devs[i].setPXEROMExecEnabled((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_PXE_ROM_EXEC) != 0);

				devs[i].setSupportsFCWWNReassign((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_FC_WWN_REASSIGN) != 0);
				devs[i].setSupportsSASWWNReassign((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_SAS_WWN_REASSIGN) != 0);
				
				devs[i].setISCSIVersion(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_ISCSI_VERSION]);
				devs[i].setAddrReassignVersion(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_ADDR_REASSIGN_VERSION]);

				// The byte is sign-extended before masking, but & 0x80 still leaves 0x80 or 0, so
				// > 0 tests the bit.
				if (((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_MAC_HERE) > 0))
				{
					byte[] mac = new byte[MAC_ADDR_LENGTH];
					System.arraycopy(this.arrayVPDBytes, macOffset, mac, 0, mac.length);
					devs[i].setMACAddress(mac);
					macOffset += MAC_ADDR_LENGTH;
				}
				offset += V2_DEVICE_LENGTH;
			}
		}
		this.devices = devs;
	}

	/**
	 * Orders by PCI slot, then bus, device and function, with null before any Device; parseDevices
	 * uses a result of 0 to mean the same PCI location. As an instance field it is set at
	 * construction, before setBytes can reach parseDevices.
	 */
	private Comparator devSlotPFAComparator = new Comparator()
	{
		public int compare(Object deviceArg1, Object deviceArg2)
		{
			if (deviceArg1 == deviceArg2)
			{
				return 0;
			}
			else if (deviceArg1 == null && deviceArg2 != null)
			{
				//arg1 is less than arg2
				return -1;
			}
			else if (deviceArg1 != null && deviceArg2 == null)
			{
				//arg1 is greater than arg2
				return 1;
			}
			else
			{
				Device device1 = (Device) deviceArg1;
				Device device2 = (Device) deviceArg2;

				int slotCompRs = device1.getPCISlot() - device2.getPCISlot();
				if (slotCompRs == 0)
				{
					int busNumCompRs = device1.getPCIBus() - device2.getPCIBus();
					if (busNumCompRs != 0)
						return busNumCompRs;
					else
					{
						int deviceNumCompRS = device1.getPCIDevice() - device2.getPCIDevice();
						if (deviceNumCompRS != 0)
							return deviceNumCompRS;
						else
							return device1.getPCIFunction() - device2.getPCIFunction();
					}
				}
				else
				{
					return slotCompRs;
				}
			}
		}
	};

	/**
	 * Orders by blade slot, then blade port, with null first; used for version 2 lists.
	 */
	private Comparator bladeSlotPortComparator = new Comparator()
	{
		public int compare(Object deviceArg1, Object deviceArg2)
		{
			if (deviceArg1 == deviceArg2)
			{
				return 0;
			}
			else if (deviceArg1 == null && deviceArg2 != null)
			{
				//arg1 is less than arg2
				return -1;
			}
			else if (deviceArg1 != null && deviceArg2 == null)
			{
				//arg1 is greater than arg2
				return 1;
			}
			else
			{
				Device device1 = (Device) deviceArg1;
				Device device2 = (Device) deviceArg2;

				int slotCompRs = device1.getBladeSlot() - device2.getBladeSlot();
				if (slotCompRs == 0)
					return device1.getBladePort() - device2.getBladePort();
				else
					return slotCompRs;
			}
		}
	};

	/**
	 * Fields start at the unknown or unsupported values, and parseDevices overwrites those that
	 * its version's layout carries.
	 */
	public class Device
	{
		private int bladeSlot = BLADE_SLOT_UNKNOWN;
		private int bladePort = BLADE_PORT_UNKNOWN;
		private int pciSlot = PCI_SLOT_UNKNOWN;
		private int pciBus = PCI_BUS_UNKNOWN;
		private int pciDevice = PCI_DEVICE_UNKNOWN;
		private int pciFunction = PCI_FUNCTION_UNKNOWN;
		private boolean supportsSWiSCSI = false;
		private boolean supportsHWiSCSI = false;
		private boolean supportsMACReassign = false;
		private boolean isPXEROMExecEnabled = false;
		private boolean supportsFCWWNReassign = false;
		private boolean supportsSASWWNReassign = false;
		private int iSCSIVersion = ISCSI_VERSION_UNSUPPORTED;
		private int addrReassignVersion = ADDR_REASSIGN_VERSION_UNSUPPORTED;
		private byte[] macAddress = null;

		// default constructor; the setters are private, so only the enclosing
		// class fills in the object's variables.
		public Device()
		{
			super();
		}

		////////////////////////////////////////////////////////////////////////////

		public int getBladeSlot()
		{
			return this.bladeSlot;
		}

		private void setBladeSlot(int bladeSlot)
		{
			this.bladeSlot = bladeSlot;
		}

		public int getBladePort()
		{
			return this.bladePort;
		}

		private void setBladePort(int bladePort)
		{
			this.bladePort = bladePort;
		}

		public int getPCISlot()
		{
			return this.pciSlot;
		}

		private void setPCISlot(int pciSlot)
		{
			this.pciSlot = pciSlot;
		}

		public int getPCIBus()
		{
			return this.pciBus;
		}

		private void setPCIBus(int pciBus)
		{
			this.pciBus = pciBus;
		}

		public int getPCIDevice()
		{
			return this.pciDevice;
		}

		private void setPCIDevice(int pciDevice)
		{
			this.pciDevice = pciDevice;
		}

		public int getPCIFunction()
		{
			return this.pciFunction;
		}

		private void setPCIFunction(int pciFunction)
		{
			this.pciFunction = pciFunction;
		}

		public boolean supportsSWiSCSI()
		{
			return this.supportsSWiSCSI;
		}

		private void setSupportsSWiSCSI(boolean supportsSWiSCSI)
		{
			this.supportsSWiSCSI = supportsSWiSCSI;
		}

		public boolean supportsHWiSCSI()
		{
			return this.supportsHWiSCSI;
		}

		private void setSupportsHWiSCSI(boolean supportsHWiSCSI)
		{
			this.supportsHWiSCSI = supportsHWiSCSI;
		}

		public boolean supportsMACReassign()
		{
			return this.supportsMACReassign;
		}

		private void setSupportsMACReassign(boolean supportsMACReassign)
		{
			this.supportsMACReassign = supportsMACReassign;
		}

		public boolean isPXEROMExecEnabled()
		{
			return this.isPXEROMExecEnabled;
		}

		private void setPXEROMExecEnabled(boolean isPXEROMExecEnabled)
		{
			this.isPXEROMExecEnabled = isPXEROMExecEnabled;
		}

		public boolean supportsFCWWNReassign()
		{
			return this.supportsFCWWNReassign;
		}

		private void setSupportsFCWWNReassign(boolean supportsFCWWNReassign)
		{
			this.supportsFCWWNReassign = supportsFCWWNReassign;
		}

		public boolean supportsSASWWNReassign()
		{
			return this.supportsSASWWNReassign;
		}

		private void setSupportsSASWWNReassign(boolean supportsSASWWNReassign)
		{
			this.supportsSASWWNReassign = supportsSASWWNReassign;
		}

		public int getISCSIVersion()
		{
			return this.iSCSIVersion;
		}

		private void setISCSIVersion(int version)
		{
			this.iSCSIVersion = version;
		}

		public int getAddrReassignVersion()
		{
			return this.addrReassignVersion;
		}

		private void setAddrReassignVersion(int addrReassignVersion)
		{
			this.addrReassignVersion = addrReassignVersion;
		}

		/**
		 * Null when the entry carried no MAC.
		 */
		public byte[] getMACAddress()
		{
			return this.macAddress;
		}

		private void setMACAddress(byte[] macAddress)
		{
			this.macAddress = macAddress;
		}

		public void printOn(PrintStream out)
		{
			out.println("Device:");
			out.println("\tblade slot: " + this.bladeSlot);
			out.println("\tblade port: " + this.bladePort);
			out.println("\tpci slot: " + this.pciSlot);
			out.println("\tpci bus: " + this.pciBus);
			out.println("\tpci device: " + this.pciDevice);
			out.println("\tpci function: " + this.pciFunction);
			out.println("\tsupports SW iSCSI: " + this.supportsSWiSCSI);
			out.println("\tsupports HW iSCSI: " + this.supportsHWiSCSI);
			out.println("\tsupports MAC reassignment: " + this.supportsMACReassign);
			out.println("\tPXE ROM exec is enabled: " + this.isPXEROMExecEnabled);
			out.println("\tsupports FC WWN reassignment: " + this.supportsFCWWNReassign);
			out.println("\tsupports SAS WWN reassignment: " + this.supportsSASWWNReassign);
			out.println("\tiSCSI version: " + this.iSCSIVersion);
			out.println("\taddress reassignment version: " + this.addrReassignVersion);
			// A missing MAC prints as the text null instead of going through StringHelper.
			out.println("\tMAC address: " + (this.macAddress == null ? "null" : StringHelper.fromByteArray(this.macAddress)));
		}
	}

	/**
	 * Null until a complete block has been passed to setBytes.
	 */
	public Device[] getDevices()
	{
		return this.devices;
	}

	/**
	 * Filters by hardware support when isHwType is true, otherwise by software support, so a
	 * device with both flags appears in either result; the new array is sorted by PCI location for
	 * version 1 and by blade slot and port for version 2.
	 */
	public Device[] getDevicesByDeviceType(boolean isHwType)
	{
		Device[] allDevices = this.getDevices();
		List devices = new ArrayList();
		for (int i = 0; i < allDevices.length; i++)
		{
			if (isHwType)
			{
				if (allDevices[i].supportsHWiSCSI())
				{
					devices.add(allDevices[i]);
				}
			}
			else if (allDevices[i].supportsSWiSCSI())
			{
				devices.add(allDevices[i]);
			}
		}
		if (this.getVersion() == VERSION_1)
		{
			Collections.sort(devices, this.devSlotPFAComparator);
		}
		if (this.getVersion() == VERSION_2)
		{
			Collections.sort(devices, this.bladeSlotPortComparator);
		}
		Device[] deviceArray = new Device[devices.size()];
		// toArray yields Object[], so arraycopy moves the elements into a Device[] of the same
		// size.
		System.arraycopy(devices.toArray(), 0, deviceArray, 0, deviceArray.length);
		return deviceArray;
	}

	////////////////////////////////////////////////////////////////////////////////////

	public void printOn(PrintStream out)
	{
		// The header getters need stored bytes, and the device loop needs a complete block to have
		// been parsed.
		out.println("CapabilitiesInfo:");
		out.println("\tversion: " + this.getVersion());
		out.println("\tPSA version: " + this.getParmStorageAreaVersion());
		out.println("\tmax parm block size: " + this.getMaxParmBlockSize());
		out.println("\tThe version of the BOFM MACWWN structure that the BIOS supports: " + this.getBOFMVersion());
		out.println("\tsw iSCSI version: " + this.getSWiSCSIVersion());
		Device[] devs = this.getDevices();
		for (int i = 0; i < devs.length; i++)
		{
			devs[i].printOn(out);
		}
	}
}
