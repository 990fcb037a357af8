package com.ibm.sysmgt.lib.protocol.ipmi.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.SvcProcIdProviderInterface;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCReadIBMFormatVPDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCWriteIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCWriteIBMFormatVPDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.util.debug.ASMLog;

/**
 * Class : com.ibm.sysmgt.lib.protocol.ipmi.common.system.IPMIBCSvcProcIdProvider
 * 
 *         <p>
 *         Reads and writes the service processor text ID in VPD
 */
public class IPMIBCSvcProcIdProvider implements SvcProcIdProviderInterface {
    /** Internal private communications session */
    protected final IPMICommSession session;

    /**
     * Creates a new IPMIBCSvcProcIdProvider based on a supplied
     * <code>CommSession</code> object.<br>
     * 
     * @param _session com.ibm.sysmgt.lib.comm.CommSession object
     * @see com.ibm.sysmgt.lib.comm.CommSession
     *  
     */
    public IPMIBCSvcProcIdProvider(CommSession _session) {
        // The cast means the session must be an IPMICommSession; any other CommSession fails here
        // with ClassCastException.
        this.session = (IPMICommSession) _session;
    }

    /**
     * Set the MSP ID in VPD<br>
     * 
     */
    public boolean setTextId(String id) throws SPException {
        ASMLog.verbose.println("IPMIBCSvcProcIdProvider.setTextId()   setting text id to: '" + id + "'");
        // read the existing ID first
        getTextId();

        // The VPD field is 16 bytes wide, matching textIdMaxLength() and the 0x10 length read back
        // in getTextId().
        byte[] idBytes = new byte[16];

        // Length is checked in encoded bytes under the platform default charset, not in
        // characters, so fewer than 16 multi-byte characters can still be rejected.
        byte[] tempBytes = id.getBytes();
        // A full 16-byte ID passes this check and is stored with all 16 bytes kept.
        if (tempBytes.length > idBytes.length) {
            throw new DataInvalidException("Text ID String has invalid length.");
        }
        System.arraycopy(tempBytes, 0, idBytes, 0, tempBytes.length);
        byte filler = (byte) 0x00;
        // Every byte after the encoded ID is zero, so a shorter ID is zero-padded out to 16 bytes.
        for (int i = id.getBytes().length; i < idBytes.length; i++) {
            idBytes[i] = filler;
        }

        // the following just adds an extra null to end to match field 
        // on CMM BBP that may not be '\0', unless the ID fills all 16 bytes
        if (tempBytes.length < idBytes.length) {
            idBytes[idBytes.length - 1] = filler;
        }


        // This selection must stay identical to the one in getTextId(), so that reads and writes
        // target the same VPD. The default is 20944, and it becomes 2 only for manufacturer 2 with
        // product 0x0009 or 0x000A.
        int iana = 20944;
        GetDeviceIDResponse deviceIDResp = session.getDeviceIDInfo();
        int mfg = deviceIDResp.getManufacturerID();
        if (mfg == 2) {
            int prodID = deviceIDResp.getProductID();
            switch (prodID) {
                case 0x0009 :
                case 0x000A :
                    iana = 2;
                    break;
                default :
                    // for all other IBM products keep the default IANA
                    break;
            }
        }

        // The selector 0x10 and offset 0x08F0 must match the read request in getTextId(), or a
        // write could not be read back.
        BCWriteIBMFormatVPDRequest req = new BCWriteIBMFormatVPDRequest(iana, (byte) 0x10, (short) 0x08F0, idBytes, 16);
        IPMIResponse resp = session.getProvider().sendRequest(req);
        BCWriteIBMFormatVPDResponse.getInstance(resp);

        // read again
        getTextId();
        // True is returned whenever no exception was thrown; the parsed write response is not
        // examined.
        return true;
    }

    /**
     *  Read the MSP ID in VPD<br>
     * 
     */
    public String getTextId() throws SPException {
        int iana = 20944;
        GetDeviceIDResponse deviceIDResp = session.getDeviceIDInfo();
        int mfg = deviceIDResp.getManufacturerID();
        if (mfg == 2) {
            int prodID = deviceIDResp.getProductID();
            switch (prodID) {
                case 0x0009 :
                case 0x000A :
                    iana = 2;
                    break;
                default :
                    // for all other IBM products keep the default IANA
                    break;
            }
        }

        // Reads 0x10 (16) bytes at offset 0x08F0, the same field and width that setTextId()
        // writes.
        BCReadIBMFormatVPDRequest req = new BCReadIBMFormatVPDRequest(iana, (byte) 0x10, (short) 0x08F0, (byte) 0x10);

        IPMIResponse resp = session.getProvider().sendRequest(req);
        // Decoded with the platform default charset; zero padding from the VPD is not stripped, so
        // it stays in the returned string.
        String id = new String(BCReadIBMFormatVPDResponse.getInstance(resp).getVPD());
        ASMLog.verbose.println("IPMIBCSvcProcIdProvider.getTextId()  text id from vpd: '" + id + "'");

        return id;
    }

    public int textIdMaxLength() {
        return 16;
    }

    /**
     * Set the Asset Tag ID<br>
     * 
     */
    public boolean setAssetTag(String tag) throws SPException {
        throw new CmdUnsupportedException();
    }

    /**
     * Returns the Service Processor Numeric ID<br>
     * 
     * @exception SPException
     */
    public String getNumericId() throws SPException {
        throw new CmdUnsupportedException();
    }

    /**
     * Set the Numeric ID<br>
     * 
     */
    public boolean setNumericId(String id) throws SPException {
        throw new CmdUnsupportedException();
    }

    /**
     *  Read the Asset Tag ID<br>
     * 
     */
    public String getAssetTag() throws SPException {
        throw new CmdUnsupportedException();
    }

    public int numericIdMaxLength() {
        // -1 reports that this provider has no numeric ID, in line with the unsupported numeric ID
        // accessors.
        return -1;
    }

    public int assetTagMaxLength() {
        return -1;
    }

    /**
     * Set the director ID<br>
     * 
     */
    public boolean setDirectorID(byte[] moid, String name) throws SPException {
        throw new CmdUnsupportedException();
    }

    public byte[] getDirectorMOID() throws SPException {
        throw new CmdUnsupportedException();
    }

    public String getDirectorName() throws SPException {
        throw new CmdUnsupportedException();
    }
}
// end class IPMIBCSvcProcIdProvider
