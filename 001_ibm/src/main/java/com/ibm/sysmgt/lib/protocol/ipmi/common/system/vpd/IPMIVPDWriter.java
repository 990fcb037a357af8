/*
 * Writes a byte array to a device's VPD over an IPMI session by sending it as a series of
 * BCWriteIBMFormatVPDRequest commands of at most 25 bytes each. The value passed as the request's
 * first argument is either given to the constructor or, when left at -1, worked out once from the
 * session's Get Device ID response. That value is then kept in iana for later calls. Each chunk
 * carries its own offset into the block, and the chunks are sent strictly one after another.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCWriteIBMFormatVPDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCWriteIBMFormatVPDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.util.debug.ASMLog;

/**
 * This class writes the vpd to the device
 *
 */
public class IPMIVPDWriter {
        protected final IPMICommProvider commProvider;
        protected final IPMICommSession session;
        /**
         * -1 means not yet known; the first writeIBMFormatVPDBlock call fills it in and later
         * calls reuse it.
         */
        protected int iana = -1;

        public IPMIVPDWriter(IPMICommSession _session) {
                session = _session;
                commProvider = session.getProvider();
        }

        public IPMIVPDWriter(IPMICommSession _session, int _iana) {
                this(_session);
                iana = _iana;
        }

        public void writeIBMFormatVPDBlock(
                byte deviceID,
                byte[] bytes) throws SPException
        {
                String logPrefix = new String(
                        "LIB - IPMI.VPD -- IPMIVPDWriter.writeIBMFormatVPDBlock(" +
                        deviceID + ",...)");
                ASMLog.verbose.println(logPrefix + " entered");
                // The default 20944 is kept unless the manufacturer ID is 0x02 and the product ID
                // is 0x09 or 0x0a, in which case 2 is used; case 0x09 falls through into case 0x0a
                // to share that assignment.
                if(iana == -1) {
                        int tempIANA = 20944;
                        GetDeviceIDResponse deviceIDResp = session.getDeviceIDInfo();
                        int mfg = deviceIDResp.getManufacturerID();
                        if(mfg == 0x02) {
                                int prodID = deviceIDResp.getProductID();
                                switch(prodID) {
                                        case 0x09:
                                        case 0x0a:
                                                tempIANA = 2;
                                        default:
                                                break;
                                }
                        }
                        iana = tempIANA;
                }
                short numBytesWritten = 0;
                // Chunk size, which only ever shrinks, for the last piece: 60 bytes go out as 25
                // at offset 0, 25 at offset 25, then 10 at offset 50, and an empty array sends
                // nothing.
                byte numToWrite = 25;
                IPMIResponse resp = null;
                BCWriteIBMFormatVPDRequest req = null;
                try {
                        while(numBytesWritten < bytes.length) {
                                if(bytes.length - numBytesWritten < numToWrite)
                                        numToWrite = (byte)(bytes.length - numBytesWritten);
                                ASMLog.verbose.println(logPrefix + " about to write " +
                                        numToWrite + " bytes");
                                // numBytesWritten serves both as the offset sent to the device and
                                // as the start index into bytes for this chunk.
                                req = new BCWriteIBMFormatVPDRequest(
                                        iana, deviceID,
                                        numBytesWritten, bytes, numBytesWritten, numToWrite);
                                resp = commProvider.sendRequest(req);
                                // The returned object is not kept; an SPException from sendRequest
                                // or from this call leaves the loop and passes to the caller, and
                                // chunks already sent are not undone here.
                                BCWriteIBMFormatVPDResponse.getInstance(resp);
                                numBytesWritten += numToWrite;
                        }
                }
                catch(ArrayIndexOutOfBoundsException oobe) {
                        // Only index errors are turned into a CmdFailedException; other exceptions
                        // keep their own type.
                        ASMLog.error.println(logPrefix + " caught " + oobe);
                        oobe.printStackTrace(ASMLog.verbose);
                        throw new CmdFailedException(
                                "IPMIVPDWriter failed writing vpd to the blade");
                }
        }

}
