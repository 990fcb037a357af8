package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.MgmtHwCapabilities;
import com.ibm.sysmgt.lib.comm.Capabilities;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.capabilities.IPMICapabilities;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCGetBladeDescriptorRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.BCGetBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAccessRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAccessResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelInfoRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelInfoResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetDeviceIDResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.UUIDProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.SDRProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.IPMIChassisVPDProvider;
import com.ibm.sysmgt.lib.system.ChassisVPD;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a management hardware from the IPMI protocol point of view. Contains the device data that
 * is acquired through the IPMI protocol.
 */
public class IPMICommSession extends CommSession {
    /**
     * initCapabilities declares a local logPrefix that hides this constant inside that method.
     */
    static final protected String logPrefix = "LIB - IPMI.COMM -- IPMICommSession";

    /**
     * findLanChannelNumbers probes exactly this many channels, numbers 0 through 7, with one Get
     * Channel Info request each.
     */
    static final protected int NUM_CHANNELS_IPMIv1_5 = 8;

    /**
     * Zero also means "not yet determined": getConnectedSPType probes again whenever the type is
     * still SP_TYPE_BMC_UNKNOWN.
     */
    final public static int SP_TYPE_BMC_UNKNOWN = 0;
    final public static int SP_TYPE_BMC_STANDALONE = 1;
    final public static int SP_TYPE_BMC_BLADE = 2;


    final protected IPMICommProvider provider;
    protected byte[] lanChannelNumbers = null;
    protected GetDeviceIDResponse deviceIDResp = null;
    protected BCGetBladeDescriptorResponse bladeDescripResp = null;
    /**
     * Stays 0x00 if the device ID read fails or reports a version not matched in initSysInfo.
     */
    protected byte version = 0x00;
    protected SDRProvider sdrProv = null;
    protected Capabilities capBits = null;

    /**
     * Performs intialization upon object creation.
     * 
     * @param _provider The provider representing communication with the hardware.
     */
    public IPMICommSession(IPMICommProvider _provider) {
        // This field is assigned only after the superclass constructor returns.
        super(_provider);

        provider = _provider;

        // Put all of the normal class initialization in this try block
        try {
            // A failed read is only logged, so construction still succeeds with deviceIDResp null;
            // getDeviceIDInfo tries again later.
            initSysInfo();
        } catch (SPException spx) {
            ASMLog.error.println("IPMICommSession caught exception " + spx);
        }
    }

    /**
     * Initializes system information about the hardware. This method is called when the object is first
     * created.
     * 
     * @throws SPException If any error occurs while trying to communicate with the hardware.
     */
    protected void initSysInfo() throws SPException {
        GetDeviceIDRequest req = new GetDeviceIDRequest();
        IPMIResponse tResp = getProvider().sendRequest(req);

        deviceIDResp = GetDeviceIDResponse.getInstance(tResp);

        byte ver = deviceIDResp.getIPMIVersion();

        // IPMI stores the version as BCD with the minor digit in the high nibble, so 0x51 is v1.5
        // and 0x02 is v2.0. Any other value leaves version unchanged.
        switch (0xff & ver) {
            case 0x02:
                version = 0x02;
                ASMLog.verbose.println("IPMICommSession.initSysInfo() found IPMI v2.0 compliant BMC");

                break;
            case 0x51:
                version = 0x01;
                ASMLog.verbose.println("IPMICommSession.initSysInfo() found IPMI v1.5 compliant BMC");

                break;
            default:
                ASMLog.verbose.println("IPMICommSession.initSysInfo() didn't recognize IPMI version: " + ver);

                break;
        }
    }

    /**
     * A blade descriptor reply means a blade BMC, CmdUnsupportedException means standalone, and
     * any other SPException leaves the type unknown.
     */
    protected void initConnectedSPType() {
        try {
            getBladeDescriptor();

            connectedSPType = SP_TYPE_BMC_BLADE;
        } catch (CmdUnsupportedException cux) {
            connectedSPType = SP_TYPE_BMC_STANDALONE;
        } catch (SPException spe) {
            connectedSPType = SP_TYPE_BMC_UNKNOWN;
        }
    }

    /**
     * An unknown result is not cached, so each call resends the request until it resolves. Once a
     * descriptor has been read, it is reused without another request.
     */
    public int getConnectedSPType() {
        if (connectedSPType == SP_TYPE_BMC_UNKNOWN) {
            initConnectedSPType();
        }

        return connectedSPType;
    }

    /**
     * Returns the IPMI provider.
     * 
     * @return IPMICommProvider
     */
    public IPMICommProvider getProvider() {
        return provider;
    }

    protected void initVPD() {
    }

    /**
     * Performs the initialization for the connection. This initialization is to acquire information about
     * the connected hardware.
     * 
     * @throws SPException If there is a problem communicating with the hardware.
     */
    public synchronized void init() throws SPException {
        // bUUIDInitialized is set only on a successful read, so every init call retries a failed
        // UUID read.
        if (!bUUIDInitialized) {
            initUUID();
        }

        // 0x400 marks an RS485 connection
        if ((provider.getConnectionStack()[0] & 0x400) == 0) {
            ASMLog
                    .verbose
                    .println("LIB - IPMI.COMM -- IPMICommSession.init()  found a non-rs485 connection.....so calling findLanChannelNumbers()");

            // This does nothing once a list exists. If no LAN channel was found, the list stays
            // null and every init probes all channels again.
            findLanChannelNumbers();
        }
        else if (lanChannelNumbers == null) {
            ASMLog
                    .verbose
                    .println("LIB - IPMI.COMM -- IPMICommSession.init()  found an rs485 connection.....faking channel number 1");

            lanChannelNumbers = new byte[1];
            lanChannelNumbers[0] = 0x01;
        }
    }

    /**
     * Initializes the system type information for the hardware from the chassis VPD.
     */
    protected void initMachineTypeModel() throws SPException {
        IPMIChassisVPDProvider prov = new IPMIChassisVPDProvider(this);
        ChassisVPD vpd = prov.getChassisVPD();

        // The first four characters become the type and the rest the model, so "1234AB" gives type
        // "1234" and model "AB". Fewer than four characters throws
        // StringIndexOutOfBoundsException.
        model = new MachineTypeModel(vpd.machineModel().substring(0, 4), vpd.machineModel().substring(4));
    }

    /**
     * Gets the Machine Type information for the system.
     * 
     * @return A <code>MachineTypeModel</code> object representing the type and model of the system.
     * @throws SPException If there is a problem communicating with the hardware.
     */
    public MachineTypeModel getMachineTypeModel() throws SPException {
        // Cached after the first success. A failure leaves model null, so the next call retries.
        if (null == model) {
            initMachineTypeModel();
        }

        return model;
    }

    /**
     * Gets an string representation of the Machine Type for the system.
     * 
     * @return A string representation of the machine type.
     * @throws SPException If there is a problem communicating with the hardware.
     */
    public String getMachineType() throws SPException {
        return (getMachineTypeModel()).getType();
    }

    /**
     * Initializes the UUID for the system.
     */
    protected void initUUID() {
        try {
            UUIDProviderInterface uuidProvider = new UUIDProvider(this);

            uuid = uuidProvider.rUUID();
            bUUIDInitialized = true;
        } catch (SPException spx) {
            // uuid is left as it was, and the flag stays false.
            ASMLog.warning.println("LIB - IPMI.COMM -- IPMICommSession.initUUID() failed to read UUID");
        }
    }

    /**
     * Gets device ID information from the service processor. This information includes (raw form):
     * manufacturer ID, product ID, major release version, firmware, addtional device support, etc. This
     * information is retrieved during initSysInfo().
     * 
     * @return The Get Device ID response information
     * @throws SPException If there are any problems communicating with the hardware.
     */
    public GetDeviceIDResponse getDeviceIDInfo() throws SPException {
        // Also resets version as a side effect of initSysInfo.
        if (deviceIDResp == null)
            initSysInfo();

        return deviceIDResp;
    }

    /**
     * Gets the bladecenter descriptor information from the service processor.
     */
    protected void initBladeDescriptor() throws SPException {
        // The default value goes into the request. Only manufacturer 2 with product 0x09 or 0x0A
        // switches it to 2.
        int iana = 20944;

        // Called only to make sure deviceIDResp is loaded; the field is read directly on the next
        // line.
        getDeviceIDInfo();

        int mfg = deviceIDResp.getManufacturerID();

        if (mfg == 2) {
            int prodID = deviceIDResp.getProductID();

            switch (prodID) {
                case 0x09:
                case 0x0A:
                    iana = 2;
            }
        }

        BCGetBladeDescriptorRequest req = new BCGetBladeDescriptorRequest(iana);
        IPMIResponse tResp = getProvider().sendRequest(req);

        // If sending or parsing throws, bladeDescripResp stays null and the next call resends the
        // request.
        bladeDescripResp = BCGetBladeDescriptorResponse.getInstance(tResp);
    }

    /**
     * Gets the blade descriptor information from the service processor. This information includes (raw
     * form): IPMI version, capabilities.
     * 
     * @return The BCGetBladeDescriptor response information
     * @throws SPException Thrown if there are any problems communicating with the hardware.
     */
    public BCGetBladeDescriptorResponse getBladeDescriptor() throws SPException {
        if (bladeDescripResp == null) {
            initBladeDescriptor();
        }

        return bladeDescripResp;
    }

    /**
     * Gets the IPMI Version supported by the Base Management Controller.
     * 
     * @return The version as a byte: 0x01 indicates IPMI v1.5, 0x02 indicates IPMI v2.0
     * @throws SPException
     */
    public byte getIPMIVersion() throws SPException {
        // This only returns the cached value and never triggers initSysInfo.
        return version;
    }

    /**
     * Gets the current login permissions of the currently connected user.
     * 
     * @return The login permissions as a byte (0x03 = OEM, 0x02 = Administrator, 0x01 = Power or 0x00 =
     *         Guest)
     */
    public byte getCurrentLoginPermissions() throws SPException {
        // Always 3, without asking the hardware.
        return 3;
    }

    /**
     * Initializes the set of capabilities for this agent. For a blade connection, the onboard capabilities
     * are determined from the device ID information or, otherwise, from the Blade Descriptor.
     * 
     * @throws SPException Thrown if there are any problems communicating with the hardware.
     */
    protected void initCapabilities() throws SPException {
        String logPrefix = new String("LIB - COMM -- IPMICommSession.initCapabilities(): ");
        Capabilities tempCapBits = new IPMICapabilities();

        // This call may send the blade descriptor request itself. Non-blade connections keep a
        // default capability set with nothing added here.
        int spType = getConnectedSPType();

        if (spType == SP_TYPE_BMC_UNKNOWN) {
            // Let the communication error propagate so no capability set is cached.
            getBladeDescriptor();
            spType = getConnectedSPType();
        }

        if (spType == SP_TYPE_BMC_BLADE) { // Connection is for blades
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println(logPrefix + "for blade");
            }

            // Blade Descriptor not needed for BC1. We've already determined the connected
            // target is a blade using device info.
            GetDeviceIDResponse tempDevIDResp = getDeviceIDInfo();

            // This is the same manufacturer/product test as initBladeDescriptor. These devices get
            // 196 and 197 without reading the descriptor.
            if ((tempDevIDResp.getManufacturerID() == 2) &&
                ((tempDevIDResp.getProductID() == 0x09) || (tempDevIDResp.getProductID() == 0x0A))) {
                tempCapBits.setCapability((short) 197);
                tempCapBits.setCapability((short) 196);
            }
            else // Get onboard capabilities from blade descriptor
            {
                if (bladeDescripResp == null) {
                    initBladeDescriptor();
                }

                // Descriptor bit 2 maps to capability 197, and bit 0 maps to 196.
                if (bladeDescripResp.hasCapability(2)) {
                    tempCapBits.setCapability((short) 197);
                }

                if (bladeDescripResp.hasCapability(0)) {
                    tempCapBits.setCapability((short) 196);
                }
            }

            // Set for every blade connection, whichever branch ran.
            tempCapBits.setCapability((short) 198);
        }

        // Published only after every step succeeds, so an exception leaves capBits null and a
        // partial set is never seen.
        capBits = tempCapBits;
    }

    /**
     * Gets the set of agent capabilities.
     * 
     * @return The set of agent capabilities as a Capabilities object.
     */
    public MgmtHwCapabilities getCapabilities() {
        if (null == capBits) {
            try {
                initCapabilities();
            } catch (SPException spx) {
                // The default set is returned but not stored, so the next call tries the hardware
                // again.
                return (new IPMICapabilities());
            }
        }

        return capBits;
    }

    /**
     * A failed initialization is swallowed here and answered from a default capability set.
     */
    public boolean hasCapability(short index) throws SPException {
        if (capBits == null) {
            try {
                initCapabilities();
            } catch (SPException spx) {
                return (new IPMICapabilities()).getCapability(index);
            }
        }

        return capBits.getCapability(index);
    }

    /**
     * Gets the LAN Channel Number for the specified index. The Get LAN Configuration commands need a LAN
     * Channel Number to execute properly. This number is found by comparing the known LAN Channel Numbers
     * with the specified index.
     * 
     * @param index The index in the found list of LAN channel numbers (1 corresponds to the first found
     *            LAN channel number, 2 corresponds to the 2nd found LAN channel number, etc.). If a number
     *            is specified that is beyond the number of known LAN channel numbers, <code>-1</code> is
     *            returned.
     * @return The LAN Channel Number specified by index or <code>-1</code> if no LAN channels are known or
     *         an invalid index was specified.
     * @throws SPException Thrown if there is a problem communicating with the hardware.
     * @see <a href="#getLanChannelNumbers">getLanChannelNumbers</a>
     * @see <a href="#findLanChannelNumbers">findLanChannelNumbers</a>
     */
    public byte getLanChannelNumber(int index) throws SPException {
        init();

        if (lanChannelNumbers == null) {
            ASMLog
                    .verbose
                    .println("LIB - IPMI.COMM -- IPMICommSession.getLanChannelNumber() lanChannelNumbers == null");

            return -1;
        }

        // index is 1-based: 1 gives element 0. Zero, negatives or values past the end give -1.
        if ((index > 0) && (index <= lanChannelNumbers.length)) {
            return (getLanChannelNumbers())[(index - 1)];
        }

        return -1;
    }

    /**
     * Gets the LAN Channel Numbers. The Get LAN Configuration commands need a LAN Channel Number to execute
     * properly. This number is determined by checking the capability of each channel to see if it 1) uses the
     * IPMB protocol, 2) uses 802.3 LAN and 3) has channel access enabled.
     * 
     * @return The LAN Channel Numbers as an array of bytes corresponding to a copy of the already-determined
     *         list of valid LAN channel numbers, or null if none are known.
     * @throws SPException Similar to the exception thrown by findLanChannelNumbers()
     */
    public byte[] getLanChannelNumbers() throws SPException {
        // A copy is returned so callers cannot change the cached list.
        init();

        byte[] channels = null;

        if (lanChannelNumbers != null) {
            channels = new byte[lanChannelNumbers.length];
            System.arraycopy(lanChannelNumbers, 0, channels, 0, lanChannelNumbers.length);
        }

        return channels;
    }

    /**
     * Determines the LAN channel numbers. The Get LAN Configuration commands need a LAN Channel Number to
     * execute properly. This number is determined by checking the capabilities of the possible channel
     * numbers for this connection.
     * 
     * @throws SPException If an error occurs while checking channel access.
     */
    synchronized protected void findLanChannelNumbers() throws SPException {
        // A found list is never refreshed. Only a null list triggers probing.
        if (lanChannelNumbers == null) {
            GetChannelInfoRequest[] requests = new GetChannelInfoRequest[NUM_CHANNELS_IPMIv1_5];
            SPException[] exceptions = new SPException[NUM_CHANNELS_IPMIv1_5];
            Vector v = new Vector();

            // Add requests for all possible channels
            for (int i = 0; i < requests.length; i++) {
                // The array index equals the channel number being queried.
                requests[i] = new GetChannelInfoRequest((byte) i);
            }

            // Send get channel info requests
            IPMIResponse[] genResponses = getProvider().sendRequest(requests, exceptions);

            for (int i = 0; i < genResponses.length; i++) {
                if (null == exceptions[i]) {
                    GetChannelInfoResponse response;

                    try {
                        response = GetChannelInfoResponse.getInstance(genResponses[i]);
                    } catch (Exception x) {
                        // A response that cannot be parsed drops that channel only.
                        continue;
                    }

                    // The two access requests go only to channels that pass the protocol and
                    // medium checks. An SPException from them aborts the whole scan and leaves the
                    // list null.
                    if (response.isProtocolIPMB() &&
                        response.isMediumTypeLAN() &&
                        isChannelAccessEnabled((byte) i)) {
                        // The number stored is the one the response reports, while the access
                        // check used the probe index.
                        v.add(new Byte(response.getChannelNumber()));
                    }
                }
            }

            // With no matches the list stays null, so later init calls probe again.
            if (v.size() > 0) {
                Enumeration numbers = v.elements();

                lanChannelNumbers = new byte[v.size()];

                for (int i = 0; i < v.size(); i++) {
                    lanChannelNumbers[i] = ((Byte) numbers.nextElement()).byteValue();
                }
            }
            else {
                ASMLog
                        .warning
                        .println("LIB - IPMI.COMM -- IPMICommSession.findLanChannelNumbers() didn't find any LAN channels");
            }
        }
    }

    /**
     * Checks the channel access information for the channel specified. Both the non-volatile and the
     * volatile settings are requested and the volatile response is evaluated.
     * 
     * @param channel The channel number used for the request.
     * @return True if access to the channel is always available or shared.
     * @throws SPException If an error occurs while communicating or parsing the data.
     */
    protected boolean isChannelAccessEnabled(byte channel) throws SPException {
        // Both responses must pass completion-code checks, but only the second (built with true)
        // decides the result.
        GetChannelAccessRequest request = new GetChannelAccessRequest(channel, false);

        IPMIResponse genericResp = getProvider().sendRequest(request);
        GetChannelAccessResponse response = GetChannelAccessResponse.getInstance(genericResp);

        // Convert any completion codes to exceptions
        response.cmdSpecificCompletionCodeToException();

        request = new GetChannelAccessRequest(channel, true);
        genericResp = getProvider().sendRequest(request);
        response = GetChannelAccessResponse.getInstance(genericResp);

        // Convert any completion codes to exceptions
        response.cmdSpecificCompletionCodeToException();

        return response.isAccessAlwaysAvailable() || response.isAccessShared();
    }

    /**
     * Gets the vital product data (VPD) provider for the system. No VPD provider support in IPMI.
     * 
     * @return Always null since there is no VPD provider support in IPMI.
     */
    synchronized public VPDProviderInterface getVPD() {
        // Always null for IPMI.
        return null;
    }

    /**
     * Lazy-loading method to gets the sensor data repository (SDR) provider for the system.
     * 
     * @return A sensor data repository provider
     */
    public SDRProvider getSDRProvider() throws SPException {
        if (sdrProv == null) {
            // Created on first use and reused afterwards.
            sdrProv = new SDRProvider(this);
        }

        return sdrProv;
    }

}
