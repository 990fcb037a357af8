/*
 * Reads IBM-format VPD for a blade enclosure and its daughter cards over an IPMI session and
 * returns it as ModuleVPD objects. Each constructor maps one enclosure device ID once, either from
 * a relative index or from a slot's position in a BladeAssembly, and getEnclosureVPD reads that
 * device. Daughter-card reads pick their own device ID on each call. All reads go through one
 * IPMIVPDReader built on the same session, and getVPD joins the fixed block with the optional
 * variable block one. Blade properties are built on first access and then kept in bladeProperties.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd;

import com.ibm.sysmgt.lib.bladecenter.BaseCardInformation;
import com.ibm.sysmgt.lib.bladecenter.BladeAssembly;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.vpd.BladeVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.FixedBlockParser;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPDParser;
import com.ibm.sysmgt.lib.system.vpd.VariableBlockOneParser;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class IPMIBladeVPDProvider implements BladeVPDProvider {
	final protected IPMICommSession session;
	/**
	 * Set once in a constructor by one of the two mapping methods, which throw
	 * DestinationInvalidException instead of returning when they cannot map.
	 */
	final protected byte enclosureDeviceId;

	/**
	 * Stays null until getBladeProperties or getBladeProperty first calls initBladeProperties.
	 */
	protected Map bladeProperties = null;
	
	
	protected final IPMIVPDReader reader;
	
	public IPMIBladeVPDProvider(IPMICommSession _session) throws SPException {
		// Relative index 0 maps to device ID 0x10 in setEnclosureDeviceIdForRelativeOffset.
		this(_session, (byte)0x00);
	}

	public IPMIBladeVPDProvider(IPMICommSession _session, byte _relativeIndex)
		throws SPException {
			
		session = _session;
		reader = new IPMIVPDReader(session);
		enclosureDeviceId = setEnclosureDeviceIdForRelativeOffset(_relativeIndex);
	}
	
	public IPMIBladeVPDProvider(
		IPMICommSession _session,
		BladeAssembly _assembly,
		byte _slot)
		throws SPException {
		session = _session;
		reader = new IPMIVPDReader(session);
		// The slot is mapped against the assembly's children, and the constructor throws if that
		// slot is empty or cannot be read.
		enclosureDeviceId = setEnclosureDeviceIdForSlot(_assembly, _slot);
	}

	public ModuleVPD getEnclosureVPD() throws SPException {
		byte[] raw = reader.readIBMFormatVPDBlock(
			enclosureDeviceId,
			ModuleVPDParser.LENGTH_PARSED_BYTES);
		// The fixed block is read with ModuleVPDParser.LENGTH_PARSED_BYTES as an upper bound; the
		// reader shortens the read to the length the block's own header reports.
		return ModuleVPDParser.getModuleVPD(raw);
	}
	
	/**
	* DaughterCards identified at enclosure index 0-4 are mapped to the GetDeviceID constants 0x11, 0x12, 0x14, 0x17
	* and 0x18 respectively.  This allows VPD to be read from them using IBM-style VPD.
	* Enclosure index > 4 is not supported.
	*/
	public ModuleVPD getDaughterCardVPD(int index) throws SPException {
		final String logPrefix =
			"LIB - IPMI.VPD -- IPMIBladeVPDProvider.getDaughterCardVPD(int)";
		// read vpd from 0x11 (structured), switch with index
		byte deviceId = (byte) 0x00;
		// The index is zero-based, while the log and exception text show it one-based, so index 5
		// is reported as daughtercard 6.
		switch (index) {
			case 0 :
				deviceId = (byte) 0x11;
				break;
			case 1 :
				deviceId = (byte) 0x12;
				break;
			case 2 :
				deviceId = (byte) 0x14;
				break;
			case 3 :
				deviceId = (byte) 0x17;
				break;
			case 4:
				deviceId = (byte) 0x18;
				break;
			default :
				if (ASMLog.getWarningEnabled())
				{
					StringBuffer sb = new StringBuffer(logPrefix);
					sb.append(" access currently limited to daughtercards 1-5.  Unsupported index = ");
					sb.append(index + 1);
					ASMLog.warning.println(sb);
				}
				throw new DestinationInvalidException("unsupported daughtercard index: " +
							(index+1));
		} // end switch
		return getVPD(deviceId);
	}
	
	public ModuleVPD getDaughterCardVPD(int index, byte dcType, byte dcSubType) throws SPException
	{
		byte deviceId = (byte)0x00;
		// Only the two card types listed here get their own device IDs, and for them the index is
		// not used. Every other type falls back to the index mapping, which throws for an index
		// outside 0-4.
		switch(dcType)
		{
			case 0x2B:
				deviceId = (byte) 0x1A;
				break;
			case 0x38:
				deviceId = (byte) 0x19;
				break;
			default:
				//use original method with just index
				return getDaughterCardVPD(index);
		}
		return getVPD(deviceId);
	}
	
	/**
	 * Reads the fixed block first. When that block gives an offset for variable block one, it also
	 * reads and parses that block. ModuleVPD receives a null variable-block map when the block is
	 * absent or fails to parse.
	 */
	private ModuleVPD getVPD(byte deviceId) throws SPException
	{
		byte[] fb_bytes =
			reader.readIBMFormatVPDBlock(
				deviceId,
				ModuleVPDParser.LENGTH_PARSED_BYTES);
		Dump.dump(
			ASMLog.verbose,
			"LIB - IPMI.VPD -- Raw Fixed Block VPD Data: ",
			fb_bytes);
		FixedBlockParser fb_parser =
			FixedBlockParser.getParserForRawData(fb_bytes);
		HashMap fb_attributes = fb_parser.getFixedBlockAttributes();
		int db1Offset = fb_parser.getVarBlockOneBaseOffset();
		HashMap db1_attributes = null;
		// An offset of 0xFFFF marks that variable block one is absent, so no further reads are
		// made.
		if (db1Offset == 0xFFFF) {
			ASMLog.verbose.println("LIB - IPMI.VPD -- IPMIBladeVPDProvider.getVPD() no dynamic block 1");
		} else {
			ASMLog.verbose.println("LIB - IPMI.VPD -- IPMIBladeVPDProvider.getVPD() attempting to get dynamic block 1");
			// the block length is read from two bytes after the block offset,
			// 2 is added to it and that many bytes are then read down.
			byte[] db1LengthBytes =
				reader.readVPDBlockIBMStyle(deviceId, db1Offset + 2, 2);
			// For example, a length field of 0x0100 gives 258 bytes, while 0x0300 gives 770, which
			// the next line cuts to 704.
			int db1Length = NetworkByteOrder.ReadUSHORT(db1LengthBytes, 0) +2;
			int readLength = Math.min(db1Length, 704);
			byte[] db1_bytes =
				reader.readVPDBlockIBMStyle(deviceId, db1Offset, readLength);
			Dump.dump(
				ASMLog.verbose,
				"LIB - IPMI.VPD -- Raw Dynamic Block 1 VPD Data: ",
				db1_bytes);
			// A DataInvalidException from the parser leaves db1_attributes null, so the VPD is
			// still returned with fixed-block data only.
			try {
				VariableBlockOneParser db1_parser =
					VariableBlockOneParser.getParserForRawData(
						db1_bytes,
						fb_parser.getVersion());
				db1_attributes = db1_parser.getAttributes();
			} catch (DataInvalidException dix) {
				/* just means no data there... */
			}
		}
		
		ModuleVPD vpd = new ModuleVPD(fb_attributes, db1_attributes);
		return vpd;
		
	}

	

	protected byte setEnclosureDeviceIdForRelativeOffset(byte relativeIndex)
		throws SPException {
			final String logPrefix = "LIB - IPMI.VPD -- IPMIBladeVPDProvider.setEnclosureDeviceIdForRelativeOffset(byte)";
			if (ASMLog.getVerboseEnabled())
			{
				StringBuffer sb = new StringBuffer(logPrefix);
				sb.append(" attempting to map offset = ");
				sb.append(relativeIndex);
				ASMLog.verbose.println(sb);
			}
			
			// Only two indices are mapped: 0 to 0x10 and 1 to 0x05. Any other value throws.
			switch (relativeIndex) {
				case (byte) 0x00 :
					// the special DeviceDoctor ID
					return (byte) 0x10;
				case (byte) 0x01 :
					// the Book Index
					return (byte) 0x05;
				default :
					if (ASMLog.getWarningEnabled())
					{
						StringBuffer sb = new StringBuffer(logPrefix);
						sb.append(" unsupported offset = ");
						sb.append(relativeIndex);
						ASMLog.warning.println(sb);
					}
					throw new DestinationInvalidException("bad index for our SP type");
			}
		}

	/**
	 * Builds one device ID per child card, indexed by the card's slot distance from the assembly's
	 * present slot. It then returns the entry for the card that starts at the requested slot.
	 */
	protected byte setEnclosureDeviceIdForSlot(
			BladeAssembly assembly,
			byte slot)
			throws SPException
	{
			// the MM's relative index to the slot is the same as the index into
			// the byte array.
			final String logPrefix = "LIB - IPMI.VPD -- IPMIBladeVPDProvider.setEnclosureDeviceIdForSlot(BladeAssembly, byte)";
			if (ASMLog.getVerboseEnabled())
			{
				StringBuffer sb = new StringBuffer(logPrefix);
				sb.append(" attempting to map slot = ");
				sb.append(slot);
				ASMLog.verbose.println(sb);
			}
			
			Collection children = assembly.getChildren();
			Iterator iterator = children.iterator();
			byte deviceIDs[] = new byte[children.size()];
			int slotRelativeIndex = -1;
			Vector unknownIndices = new Vector(2);
			while(iterator.hasNext())
			{
				BaseCardInformation info = (BaseCardInformation)iterator.next();
				// The distance from the present slot is used as the array index, so the card in
				// the present slot gets index 0 and device ID 0x10.
				int relativeIndex = Math.abs(assembly.getPresentSlot() - info.getStartSlot());
				if (relativeIndex == 0)
				{
					deviceIDs[relativeIndex] = (byte) 0x10;
				}
				else
				{
					byte compFunc = info.getComponentFunction();
					if (compFunc == 0x23 || compFunc == 0x27)//Blade Expansion
					{
						deviceIDs[relativeIndex] = (byte) 0x05;
					}
					else if (compFunc == (byte)0x2a)
					{
						//DaughterCards
						byte compSubfunc = info.getComponentSubfunction();
						if (compSubfunc == 0x20 || compSubfunc == 0x01)//IAndO Chips
							deviceIDs[relativeIndex] = (byte) 0x05;
						else if (compSubfunc == 0x11 || compSubfunc == 0x21)//Other ends of I&O
							deviceIDs[relativeIndex] = (byte) 0x13;
						else
							unknownIndices.add(new Integer(relativeIndex));
					}
					else
					{
					//else have no idea how to handle BEM components
						unknownIndices.add(new Integer(relativeIndex));
					}
				}
				
				// Every child is checked against the requested slot after it is mapped, so the
				// slot's index is found even when its card type is unknown; the check below then
				// rejects such a slot.
				if (info.getStartSlot() == slot)
					slotRelativeIndex = relativeIndex;
			}
			
			if (slotRelativeIndex == -1)
			{
				ASMLog.warning.println(logPrefix+" WARNING: slotRelativeIndex == -1");
				throw new DestinationInvalidException("nothing located in slot");
			}
			//If something is below us that we can't read, then fail
			if (unknownIndices.size() != 0)
			{
				Iterator iter2 = unknownIndices.iterator();
				while(iter2.hasNext())
				{
					int unknownIndex = ((Integer)iter2.next()).intValue();
					// An unknown card at or before the requested slot's index fails the read,
					// while unknown cards further out are ignored.
					if (unknownIndex <= slotRelativeIndex)
					{
						ASMLog.warning.println(logPrefix+" WARNING: don't know how to read this slot");
						throw new DestinationInvalidException("don't know how to read this slot");
					}
				}
			}
			
			//if the slot lies directly after the first BEM, it is the second BEM
			//if we only have one BEM, this doesn't matter
			int firstBEMindex = -1;
			// Example: with a BEM at index 1, a requested slot at index 2 gets 0x16 as the second
			// BEM. A slot at index 3 throws, and a slot at index 1 keeps 0x05.
			for (int i=0; i < deviceIDs.length; i++)
				if (deviceIDs[i] == (byte)0x05)
				{
					firstBEMindex = i;
					break;
				}
			if (firstBEMindex != -1 && slotRelativeIndex > firstBEMindex)
			{
				if (slotRelativeIndex > firstBEMindex + 1)
				{
					ASMLog.warning.println(logPrefix+" WARNING: don't support more than 2 BEMs");
					throw new DestinationInvalidException("don't know how to read this slot");
				}
				deviceIDs[slotRelativeIndex] = (byte) 0x16;
			}
			ASMLog.verbose.println(logPrefix+" returning "+deviceIDs[slotRelativeIndex]);
			return deviceIDs[slotRelativeIndex];
		}

	
	public Map getBladeProperties() throws SPException
	{
		if (null == bladeProperties)
			initBladeProperties();
		return bladeProperties;
	}
	
	public Object getBladeProperty(Object key) throws SPException
	{
		if (null == bladeProperties)
			initBladeProperties();
		return bladeProperties.get(key);
	}
	
	protected void initBladeProperties() throws SPException
	{
		bladeProperties = new HashMap();
		// Only the session capabilities are stored, under the key BLADE_PROPERTY_KEY_CAPABILITIES,
		// so with this initializer getBladeProperty returns null for any other key.
		bladeProperties.put("BLADE_PROPERTY_KEY_CAPABILITIES", session.getCapabilities());
	}
}
