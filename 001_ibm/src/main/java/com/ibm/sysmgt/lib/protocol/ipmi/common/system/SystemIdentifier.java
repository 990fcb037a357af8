/*
 * Reads and sets the system identification LED over an IPMI session, returning or accepting 0 for
 * off, 1 for on and 2 for on-in-progress. The constructor caches the manufacturer and product IDs
 * from Get Device ID. Each LED method reads them again first if mfgID is still -1, then rejects
 * unsupported hardware before sending any LED command. Reading state tries an LED status command
 * and falls back to an LED test command. Setting state tries an LED request carrying ledId and
 * falls back to the form without it. mfgID, productID and ledId are the shared state that all
 * three entry points depend on.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.LEDRequestRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.LEDRequestResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.LEDStatusRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.LEDStatusResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.LEDTestRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.LEDTestResponse;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;
import com.ibm.util.debug.ASMLog;

public class SystemIdentifier implements SystemIdentifierInterface {
    private final int SDR_MAX_READ_SIZE = 22;
    protected final IPMICommSession session;
    /**
     * mfgID of -1 marks that the device ID has not been read yet, and both LED methods check for
     * it to retry; productID keeps 0x0000 until a read succeeds.
     */
    protected int mfgID = -1, productID = 0x0000;
    protected short nextRec = 0x0000;
    protected byte[] legacyLedId = null;
    /**
     * Two-byte LED identifier passed to the status and request commands; it stays null until a
     * device ID read succeeds.
     */
    protected byte[] ledId = null;

    /**
     * A failed device ID read is only logged here, leaving mfgID at -1. ledId is assigned only
     * when that read succeeds, or by a later successful retry in the LED methods.
     */
    public SystemIdentifier(IPMICommSession _session) {
        this.session = _session;
        try {
            GetDeviceIDResponse devIDResp = session.getDeviceIDInfo();
            mfgID = devIDResp.getManufacturerID();
            productID = devIDResp.getProductID();
            ledId = new byte[2];
            ledId[0] = (byte) 0x00;
            ledId[1] = (byte) 0x01;
        }
        catch (SPException spe) {
            // The exception is swallowed so construction never fails on this read; the failure
            // resurfaces only when an LED method retries and that retry also fails.
            ASMLog.warning.println("LIB - IPMI.PROV -- SystemIdentifier() failed to read device id info");
            spe.printStackTrace(ASMLog.warning);
        }

    }

    /**
     * Get the systems blue light status
     * 
     * @return the on/off/on-progress state of the BlueLight
     *
     * @exception SPException
     */
    public int getBlueLightState() throws SPException {
        final String logPrefix = "LIB - IPMI.PROV -- SystemIdentifier.getblueLightState()";
        if (ASMLog.getVerboseEnabled())
            ASMLog.verbose.println(logPrefix + " entered");

        // A successful retry sets mfgID, so later calls skip this block; a failure here is thrown
        // as CmdFailedException instead of only being logged as in the constructor.
        if (mfgID == -1) {
            try {
                GetDeviceIDResponse devIDResp = session.getDeviceIDInfo();
                mfgID = devIDResp.getManufacturerID();
                productID = devIDResp.getProductID();
                ledId = new byte[] { (byte) 0x00, (byte) 0x01 };
            }
            catch (SPException spe) {
                ASMLog.warning.println(logPrefix + " failed to read device id info");
                spe.printStackTrace(ASMLog.verbose);
                throw new CmdFailedException("failed to read device id info");
            }
        }

        // Manufacturer 2 is accepted except for three product IDs, and any other manufacturer is
        // accepted only as the single listed pair. For example, mfg 2 with product 34888 is
        // rejected, mfg 2 with product 1 passes, and mfg 22404 with product 1 is rejected.
        if (mfgID == 2) {
            // these IBM products do not support this command
            if ((productID == 34869) || (productID == 34888) || (productID == 31081)) {
                ASMLog.verbose.println(logPrefix + " not supported for IBM product id=" + productID);
                throw new CmdUnsupportedException("Command not supported for IBM product id=" + productID);
            }
        }
        else if (!((mfgID == 22404) && (productID == 24596))) { // only this other mfg/product pair is supported
            ASMLog.verbose.println(logPrefix + " not supported for mfg=" + mfgID + ", product id=" + productID);
            throw new CmdUnsupportedException("Command not supported for mfg id=" + mfgID);
        }

        try {
            // The status request is tried first; if the device reports it unsupported, the catch
            // block below asks again with the test command.
            LEDStatusRequest blue2Req = new LEDStatusRequest(ledId);
            IPMIResponse tResp = session.getProvider().sendRequest(blue2Req);
            LEDStatusResponse resp = LEDStatusResponse.getInstance(tResp);

            // Any state that is neither on nor off is reported as 2, on-in-progress.
            if (resp.ledIsOn()) {
                ASMLog.verbose.println(logPrefix + " LED is reporting on");
                return 1;
            }
            else if (resp.ledIsOff()) {
                ASMLog.verbose.println(logPrefix + " LED is reporting off");
                return 0;
            }
            else {
                ASMLog.verbose.println(logPrefix + " LED is reporting blinking");
                return 2;
            } // else on-in-progress
        }
        catch (CmdUnsupportedException cue) {
            // Fallback when the status command is unsupported. This path can only return 1 or 0,
            // never 2. Any exception it throws propagates to the caller.
            LEDTestRequest bluelReq = new LEDTestRequest();
            IPMIResponse tResp = session.getProvider().sendRequest(bluelReq);
            LEDTestResponse resp = LEDTestResponse.getInstance(tResp);

            if (resp.ledIsOn(2, 1)) {
                ASMLog.verbose.println(logPrefix + " LED is reporting on");
                return 1;
            }
            else {
                ASMLog.verbose.println(logPrefix + " LED is reporting off");
                return 0;
            }
        }
    }

    /**
     * Set the system blue light status. Will return true if successful.
     * 
     * @param state
     *          <code>0</code> (off), <code>1</code> (on) or 
     *          <code>2</code> (on in progress)
     * @return <code>true</code> if set successful
     *
     * @exception DataInvalidException
     * @exception CmdUnsupportedException
     * @exception CmdFailedException
     */
    public boolean setBlueLightState(int state) throws SPException {
        final String logPrefix = "LIB - IPMI.PROV -- SystemIdentifier.setBlueLightState()";
        if (ASMLog.getVerboseEnabled())
            ASMLog.verbose.println(logPrefix + " entered");

        if (mfgID == -1) {
            try {
                GetDeviceIDResponse devIDResp = session.getDeviceIDInfo();
                mfgID = devIDResp.getManufacturerID();
                productID = devIDResp.getProductID();
                ledId = new byte[] { (byte) 0x00, (byte) 0x01 };
            }
            catch (SPException spe) {
                ASMLog.warning.println(logPrefix + " failed to read device id info");
                spe.printStackTrace(ASMLog.verbose);
                throw new CmdFailedException("failed to read device id info");
            }
        }

        // Same hardware gate as getBlueLightState, run before the state argument is checked, so
        // unsupported hardware reports CmdUnsupportedException even for an invalid state.
        if (mfgID == 2) {
            // these IBM products do not support this command
            if ((productID == 34869) || (productID == 34888) || (productID == 31081)) {
                ASMLog.verbose.println(logPrefix + " not supported for IBM product id=" + productID);
                throw new CmdUnsupportedException("Command not supported for IBM product id=" + productID);
            }
        }
        else if (!((mfgID == 22404) && (productID == 24596))) { // only this other mfg/product pair is supported
            ASMLog.verbose.println(logPrefix + " not supported for mfg=" + mfgID + ", product id=" + productID);
            throw new CmdUnsupportedException("Command not supported for mfg id=" + mfgID);
        }

        int i;
        // Maps the public state to the command value: 0 to 0x00, 1 to 0x01 and 2 to 0x80. After
        // the byte cast 0x80 is -128, but the bit pattern sent is unchanged. Any other state
        // throws DataInvalidException before anything is sent.
        switch (state) {
            case 0:
                i = 0x0000;
                break;
            case 1:
                i = 0x0001;
                break;
            case 2:
                i = 0x0080;
                break;
            default:
                ASMLog.verbose.println(logPrefix + " invalid input state" + state);
                throw new DataInvalidException("unknown or invalid bluelight state");
        }

        LEDRequestRequest req = null;
        IPMIResponse tResp = null;
        LEDRequestResponse resp = null;

        // First attempt includes ledId. If building the request or parsing its response throws
        // DataInvalidException or DataLengthMiscompareException, the same value is sent again
        // without the LED identifier. Errors from that second send are not caught.
        try {
            req = new LEDRequestRequest(ledId, (byte) i);
            tResp = session.getProvider().sendRequest(req);
            resp = LEDRequestResponse.getInstance(tResp);
        }
        catch (DataInvalidException die) {
            req = new LEDRequestRequest((byte) i);
            tResp = session.getProvider().sendRequest(req);
            resp = LEDRequestResponse.getInstance(tResp);
        }
        catch (DataLengthMiscompareException dlme) {
            req = new LEDRequestRequest((byte) i);
            tResp = session.getProvider().sendRequest(req);
            resp = LEDRequestResponse.getInstance(tResp);
        }

        // Success means only that no exception was thrown; the parsed response is not otherwise
        // examined.
        return true;
    }
}
// end of class SystemIdentifier
