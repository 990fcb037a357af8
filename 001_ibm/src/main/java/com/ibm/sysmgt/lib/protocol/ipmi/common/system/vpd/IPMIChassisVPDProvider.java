package com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd;

import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRS485Base;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.sysmgt.lib.system.ChassisVPD;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

/** 
*
* \todo test against 10U and SandPit
*/

public
class IPMIChassisVPDProvider
implements
	ChassisVPDProviderInterface
{


	final protected IPMICommSession session;
	/**
	 * Filled on the first getChassisVPD call and reused. A null from readChassisVPDfromBladeBMC
	 * leaves it null, so the next call reads again.
	 */
	protected ChassisVPD vpd;
	/**
	* \todo how do we know which offsets in the structured data are for ProdID & MachineType / model / serial for IBM -- 
	* need derive from the GetDeviceID structured data response.
	*/

	protected int iana;
	
	/**
	 * One read at offset 0x0E covers 14 bytes: 7 for machine type/model, then 7 for the serial.
	 */
	protected static final short OFFSET_MTM = (short) 0x0E;
	protected static final byte LENGTH_MTM = (byte) 0x07;
	protected static final byte LENGTH_SERIAL = (byte) 0x07;

	public
	IPMIChassisVPDProvider(
		IPMICommSession _session
	)
	{
		session = _session;
	}

	public
	ChassisVPD
	getChassisVPD()
	throws
		SPException
	{
		if (vpd == null)
		{
			// Only RS485 has this GetDeviceID structured data content;
			// 10U then falls in here even if its IPMI
			//\todo investigate the if statement; test against 10U, 30x0, 50U and SandPit.
			if (session.getConnectedSPType() != 2) {
				throw new CmdUnsupportedException("Not an IPMI supported cmd");
			}
			IPMICommProvider commProv = session.getProvider();
			// RS485 providers take MTM and serial from the device table with no VPD read. Type and
			// model are joined with no separator.
			if (commProv instanceof IPMIRS485Base) {
				 DeviceTableEntry dte = ((IPMIRS485Base)commProv).getDeviceTableEntry();
				 MachineTypeModel mtm = dte.getMachineTypeModel();
				 // "Machine Type" means a fusion of "Machine Type T + Model Y"
				 String mtmString = "" + mtm.getType() + mtm.getModel();
				 vpd = new ChassisVPD(mtmString, dte.getSystemSerialNumber());
			} else {
				vpd = readChassisVPDfromBladeBMC();
			}
		}
		return vpd;
	}
	
	public
	String
	machineModel(
	)
	throws
		SPException
	{
		return getChassisVPD().machineModel();
	}
	
	public
	String
	serialNumber(
	)
	throws
		SPException
	{
		return getChassisVPD().serialNumber();
	}
	
	/**
	 * \todo there's only subsets in 30x0, 50x0 which should have this (others just don't support static VPD at all)
	 * -- make this private and add catch of CmdFailedException for @getChassisVPD which can then call here for all Provider type / instance.
	 * This will also mean passing iana / should this code go into ImplementationFactory
	 */
	protected
	ChassisVPD
	readChassisVPDfromBladeBMC()
	throws
		SPException
	{
		ChassisVPD retVal = null;
		byte readLength = LENGTH_MTM + LENGTH_SERIAL;
		// This local shadows the iana field, which stays unset. 20944 is the default unless
		// manufacturer 2 reports product 9 or 10. IPMIVPDReader repeats this choice; keep both in
		// step.
		int iana = 20944;
		GetDeviceIDResponse deviceIDResp = session.getDeviceIDInfo();
		int mfg = deviceIDResp.getManufacturerID();
		if (mfg == 2) {
			int prodID = deviceIDResp.getProductID();
			switch (prodID) {
				case 9:
				case 10:
					iana = 2;
					break;
				default : break;
			}
		}
		BCReadIBMFormatVPDRequest vpdReq =
			new BCReadIBMFormatVPDRequest(
				iana,
				(byte) 0x10,
				OFFSET_MTM,
				readLength
			);
		IPMIResponse tResp = (IPMIResponse)session.getProvider().sendRequest(vpdReq);
		byte raw[] = BCReadIBMFormatVPDResponse.getInstance(tResp).getVPD();
		// Fewer than 14 bytes throws; extra bytes are ignored.
		if (readLength > raw.length) {
			if (ASMLog.getWarningEnabled())
			{
				StringBuffer sb = new StringBuffer("LIB -- IPMI.VPD -- IPMIChassisVPDProvider.readChassisVPDfromBladeBMC() looking for ");
				sb.append(readLength);
				sb.append(" bytes and got ");
				sb.append(raw.length);
				ASMLog.warning.println(sb);
			}
			throw new DataLengthMiscompareException("insufficient bytes");
		} else {
			try {
				String machineString = IntelByteBuffer.ReadASCIIZ(raw, 0, LENGTH_MTM);
				String serialString = IntelByteBuffer.ReadASCIIZ(raw, LENGTH_MTM, LENGTH_SERIAL);
				retVal = new ChassisVPD(machineString, serialString);
			} catch (ArrayIndexOutOfBoundsException aioobe) {
				// A parse failure is logged and the method returns null instead of throwing.
				if (ASMLog.getErrorEnabled())
				{
					StringBuffer sb = new StringBuffer("LIB -- IPMI.VPD -- IPMIChassisVPDProvider.readChassisVPDfromBladeBMC() caught ");
					sb.append(aioobe);
					ASMLog.error.println(sb);
				}
				if (ASMLog.getVerboseEnabled())
				{
					aioobe.printStackTrace(ASMLog.verbose);
					Dump.dump(
						ASMLog.verbose,
						"LIB -- IPMI.VPD -- IPMIChassisVPDProvider.readChassisVPDfromBladeBMC()",
						raw
					);
				}
			}
		}
		return retVal;
	}
}
