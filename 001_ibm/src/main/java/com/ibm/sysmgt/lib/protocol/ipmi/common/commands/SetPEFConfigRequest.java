/*
 * Builds a set-PEF-configuration request whose payload is a parameter selector byte followed by
 * parameter data. Callers either pass raw bytes, optionally prefixed by set and block selectors,
 * or use the static factories and constructors. These pack PEF control flags, global action flags,
 * an EventFilter or an AlertPolicyEntry into the byte layouts defined by the constants below. The
 * packed bytes are held in data until getDataLength and fillInData serialize them, selector first
 * and data right after it.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.AlertPolicyEntry;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.EventFilter;
import com.ibm.util.IntelByteBuffer;

///////////////////////////////////////////////////////////////////////
// -----  public methods and constants 
///////////////////////////////////////////////////////////////////////
public class SetPEFConfigRequest extends IPMIRequest
{
    /**
     * In the payload layout the parameter selector sits at index 0 and the parameter data starts
     * at index 1.
     */
    protected static final int OFFSET_PARAMETER = 0;
    protected static final int OFFSET_DATA = 1;

    protected static final int PEF_CONTROL_LENGTH = 1;

    protected static final int PEF_CONTROL_OFFSET = 0;

    /**
     * These are the bits of the one-byte PEF control value; getPEFcontrolRequest ORs in one bit
     * per enabled option.
     */
    protected static final int ENABLE_PEF_ALERT_STARTUP_DELAY = 0x08;  //  1000b

    protected static final int ENABLE_PEF_STARTUP_DELAY = 0x04;        //  0100b

    protected static final int ENABLE_EVT_MSG_FOR_PEF_ACTION = 0x02;   //  0010b

    protected static final int ENABLE_PEF = 0x01;                      //  0001b

    protected static final int PEF_ACTION_GLOBAL_CONTROL_LENGTH = 1;

    protected static final int PEF_ACTION_GLOBAL_CONTROL_OFFSET = 0;

    /**
     * These are the bits of the one-byte global action control value, bit 5 down to bit 0, set by
     * getPEFactionRequest.
     */
    protected static final int ENABLE_DIAG_INTERRUPT = 0x20;

    protected static final int ENABLE_OEM_ACTION = 0x10;

    protected static final int ENABLE_POWER_CYCLE = 0x08;

    protected static final int ENABLE_RESET = 0x04;

    protected static final int ENABLE_POWER_DOWN = 0x02;

    protected static final int ENABLE_ALERT = 0x01;

    /**
     * An event filter serializes to exactly 21 bytes at indices 0 through 20 below; each two-byte
     * field also takes the index after its own.
     */
    protected static final int EVT_FILTER_BYTE_LENGTH = 21;

    protected static final int EVT_FILTER_OFFSET_NUM                = 0;
    protected static final int EVT_FILTER_OFFSET_CONFIG             = 1;
    protected static final int EVT_FILTER_OFFSET_ACTION             = 2;
    protected static final int EVT_FILTER_OFFSET_ALERT_POLICY_NUM   = 3;
    protected static final int EVT_FILTER_OFFSET_EVENT_SEVERITY     = 4;
    protected static final int EVT_FILTER_OFFSET_GENERATOR_ID       = 5;  // 5 & 6 are for generator ID.
    protected static final int EVT_FILTER_OFFSET_SENSOR_TYPE        = 7;
    protected static final int EVT_FILTER_OFFSET_SENSOR_NUM         = 8;
    protected static final int EVT_FILTER_OFFSET_EVENT_TRIGGER      = 9;
    protected static final int EVT_FILTER_OFFSET_EVENT_OFFSET_MASK  = 10;  // 10 & 11 are for event offset mask.
    protected static final int EVT_FILTER_OFFSET_DATA1_AND_MASK     = 12;
    protected static final int EVT_FILTER_OFFSET_DATA1_COMPARE1     = 13;
    protected static final int EVT_FILTER_OFFSET_DATA1_COMPARE2     = 14;
    protected static final int EVT_FILTER_OFFSET_DATA2_AND_MASK     = 15;
    protected static final int EVT_FILTER_OFFSET_DATA2_COMPARE1     = 16;
    protected static final int EVT_FILTER_OFFSET_DATA2_COMPARE2     = 17;
    protected static final int EVT_FILTER_OFFSET_DATA3_AND_MASK     = 18;
    protected static final int EVT_FILTER_OFFSET_DATA3_COMPARE1     = 19;
    protected static final int EVT_FILTER_OFFSET_DATA3_COMPARE2     = 20;

    /**
     * In the filter configuration byte, bit 7 marks the filter enabled, and the configuration type
     * is shifted left by five above the other bits.
     */
    protected static final int EVT_FILTER_MASK_ENABLED       = 0x80;
    protected static final int EVT_FILTER_SHIFT_CONFIG_TYPE  = 5;

    protected static final int ALERT_POLICY_ENTRY_BYTE_LENGTH = 4;

    protected static final int ALERT_POLICY_ENTRY_OFFSET_NUM = 0;
    protected static final int ALERT_POLICY_ENTRY_OFFSET_POLICY = 1;
    protected static final int ALERT_POLICY_ENTRY_OFFSET_DESTINATION = 2;
    protected static final int ALERT_POLICY_ENTRY_OFFSET_STRING_KEY = 3;

    /**
     * In the alert policy byte the policy number takes the high nibble, the enabled flag bit 3 and
     * the policy the low bits. In the destination byte the channel number takes the high nibble
     * and the destination selector the low bits.
     */
    protected static final int ALERT_POLICY_ENTRY_SHIFT_POLICY_NUMBER = 4;
    protected static final int ALERT_POLICY_ENTRY_MASK_ENABLED = 0x08;
    protected static final int ALERT_POLICY_ENTRY_SHIFT_CHANNEL_NUMBER = 4;
    protected static final int ALERT_POLICY_ENTRY_MASK_EVENT_SPECIFIC = 0x80;

    protected byte parameter;
    /**
     * Set and block default to zero and are only assigned by the four-argument constructor, which
     * also writes them into data.
     */
    protected byte set = 0;
    protected byte block = 0;
    protected byte[] data;

    /**
     * The array is stored as given, not copied, so later changes the caller makes to it change
     * what fillInData sends.
     */
    public SetPEFConfigRequest(byte parameter, byte[] data)
    {
        super((byte)0x04, 
              (byte)0x00, 
              (byte)0x12);

        this.parameter = parameter;
        this.data = data;
    }

    public SetPEFConfigRequest(byte parameter, byte set, byte block, byte[] data)
    {
        super((byte)0x04, 
              (byte)0x00, 
              (byte)0x12);

        this.parameter = parameter;
        this.set = set;
        this.block = block;

        // Set and block are prepended to the data. Example: a 3-byte data array becomes 5 bytes
        // here, and getDataLength then reports 6 with the parameter byte.
        this.data = new byte[data.length + 2];

        this.data[0] = set;
        this.data[1] = block;
        System.arraycopy(data, 0, this.data, 2, data.length);
    }

    /**
     * Uses parameter 0x06 with the 21-byte filter record built by getDataFrom(EventFilter).
     */
    public SetPEFConfigRequest(EventFilter filter)
    {
        this((byte)0x06, getDataFrom(filter));
    }

    /**
     * Uses parameter 0x09 with the 4-byte policy entry built by getDataFrom(AlertPolicyEntry).
     */
    public SetPEFConfigRequest(AlertPolicyEntry entry)
    {
        this((byte)0x09, getDataFrom(entry));
    }

    /**
     * Starts from a zeroed byte and ORs in one bit per true flag. Example: with only PEF and event
     * messages enabled the byte is 0x01 | 0x02 = 0x03, sent with parameter selector 0x01.
     */
    public static SetPEFConfigRequest getPEFcontrolRequest(boolean isPEFAlertStartupDelayEnabled,
                                                         boolean isPEFStartupDelayEnabled,
                                                         boolean isEventMsgForPEFActionsEnabled,
                                                         boolean isPEFEnabled)
    {
        byte[] reqData = new byte[PEF_CONTROL_LENGTH];

	if (isPEFAlertStartupDelayEnabled)
            reqData[PEF_CONTROL_OFFSET] |= ENABLE_PEF_ALERT_STARTUP_DELAY;

	if (isPEFStartupDelayEnabled)
            reqData[PEF_CONTROL_OFFSET] |= ENABLE_PEF_STARTUP_DELAY;

	if (isEventMsgForPEFActionsEnabled)
            reqData[PEF_CONTROL_OFFSET] |= ENABLE_EVT_MSG_FOR_PEF_ACTION;

	if (isPEFEnabled)
            reqData[PEF_CONTROL_OFFSET] |= ENABLE_PEF;

        return new SetPEFConfigRequest(
            (byte)0x01, reqData);
    }

    /**
     * Global actions follow the same pattern under selector 0x02. Example: with reset and alert
     * enabled the byte is 0x04 | 0x01 = 0x05.
     */
    public static SetPEFConfigRequest getPEFactionRequest(boolean isDiagnosticInterruptEnabled,
                                                        boolean isOEMActionEnabled,
                                                        boolean isPowerCycleEnabled,
                                                        boolean isResetEnabled,
                                                        boolean isPowerDownEnabled,
                                                        boolean isAlertingEnabled)
    {
        byte[] reqData = new byte[PEF_ACTION_GLOBAL_CONTROL_LENGTH];

	if (isDiagnosticInterruptEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_DIAG_INTERRUPT;

	if (isOEMActionEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_OEM_ACTION;

	if (isPowerCycleEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_POWER_CYCLE;

	if (isResetEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_RESET;

	if (isPowerDownEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_POWER_DOWN;

	if (isAlertingEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_ALERT;

        return new SetPEFConfigRequest(
            (byte)0x02, reqData);
    }

///////////////////////////////////////////////////////////////////////
// -----  protected data and methods 
///////////////////////////////////////////////////////////////////////

    protected static byte[] getDataFrom(EventFilter filter)
    {
        byte[] bytes = new byte[EVT_FILTER_BYTE_LENGTH];

        // Numeric getters are narrowed to one byte each, so only their low eight bits are sent.
        bytes[ EVT_FILTER_OFFSET_NUM ] = (byte)filter.getFilterNumber();

        if(filter.isEnabled())
            bytes[ EVT_FILTER_OFFSET_CONFIG ] = (byte)EVT_FILTER_MASK_ENABLED;
        else
            bytes[ EVT_FILTER_OFFSET_CONFIG ] = (byte)0x00;

        // The compound OR narrows back to byte, so any shifted type bits above bit 7 are dropped.
        // Example: an enabled filter with config type 1 gives 0x80 | 0x20 = 0xA0.
        bytes[ EVT_FILTER_OFFSET_CONFIG ] |= 
            (filter.getConfigType() << EVT_FILTER_SHIFT_CONFIG_TYPE);

        bytes[ EVT_FILTER_OFFSET_ACTION ] = filter.getActionsMask();

        bytes[ EVT_FILTER_OFFSET_ALERT_POLICY_NUM ] = (byte)filter.getAlertPolicyNumber();

        bytes[ EVT_FILTER_OFFSET_EVENT_SEVERITY ] = filter.getEventSeverity();

        // Two-byte fields are written through IntelByteBuffer.WriteSHORT at their first index,
        // occupying indices 5 and 6 here and 10 and 11 for the offset mask, as the layout
        // constants lay out.
        IntelByteBuffer.WriteSHORT(bytes, filter.getGeneratorID(), EVT_FILTER_OFFSET_GENERATOR_ID);

        bytes[ EVT_FILTER_OFFSET_SENSOR_TYPE ] = filter.getSensorType();

        bytes[ EVT_FILTER_OFFSET_SENSOR_NUM ] = (byte)filter.getSensorNumber();

        bytes[ EVT_FILTER_OFFSET_EVENT_TRIGGER ] = filter.getEventTrigger();

        IntelByteBuffer.WriteSHORT(bytes, filter.getEventOffsetMask(), EVT_FILTER_OFFSET_EVENT_OFFSET_MASK);

        bytes[ EVT_FILTER_OFFSET_DATA1_AND_MASK ] = filter.getData1ANDMask();

        bytes[ EVT_FILTER_OFFSET_DATA1_COMPARE1 ] = filter.getData1Compare1();

        bytes[ EVT_FILTER_OFFSET_DATA1_COMPARE2 ] = filter.getData1Compare2();

        bytes[ EVT_FILTER_OFFSET_DATA2_AND_MASK ] = filter.getData2ANDMask();

        bytes[ EVT_FILTER_OFFSET_DATA2_COMPARE1 ] = filter.getData2Compare1();

        bytes[ EVT_FILTER_OFFSET_DATA2_COMPARE2 ] = filter.getData2Compare2();

        bytes[ EVT_FILTER_OFFSET_DATA3_AND_MASK ] = filter.getData3ANDMask();

        bytes[ EVT_FILTER_OFFSET_DATA3_COMPARE1 ] = filter.getData3Compare1();

        bytes[ EVT_FILTER_OFFSET_DATA3_COMPARE2 ] = filter.getData3Compare2();

        return bytes;
    }

    protected static byte[] getDataFrom(AlertPolicyEntry entry)
    {
        byte[] bytes = new byte[ALERT_POLICY_ENTRY_BYTE_LENGTH];

        bytes[ ALERT_POLICY_ENTRY_OFFSET_NUM ] = (byte)entry.getEntryNumber();

        // The policy number is shifted into the high nibble before the flags are ORed in. Example:
        // policy number 3, enabled, with policy 1 gives 0x30 | 0x08 | 0x01 = 0x39.
        bytes[ ALERT_POLICY_ENTRY_OFFSET_POLICY ] = (byte)(entry.getPolicyNumber() << ALERT_POLICY_ENTRY_SHIFT_POLICY_NUMBER);
        if(entry.isEnabled())
            bytes[ ALERT_POLICY_ENTRY_OFFSET_POLICY ] |= ALERT_POLICY_ENTRY_MASK_ENABLED;

        bytes[ ALERT_POLICY_ENTRY_OFFSET_POLICY ] |= entry.getPolicy();

        // Example: channel 1 with destination selector 2 gives 0x10 | 0x02 = 0x12.
        bytes[ ALERT_POLICY_ENTRY_OFFSET_DESTINATION ] = (byte)(entry.getChannelNumber() << ALERT_POLICY_ENTRY_SHIFT_CHANNEL_NUMBER);
        bytes[ ALERT_POLICY_ENTRY_OFFSET_DESTINATION ] |= entry.getDestinationSelector();

        // Bit 7 is set only for an event-specific string; otherwise the byte keeps its zero from
        // allocation before the selector is ORed in. Example: selector 5 gives 0x85 or 0x05.
        if(entry.alertStringIsEventSpecific())
            bytes[ ALERT_POLICY_ENTRY_OFFSET_STRING_KEY ] = (byte)ALERT_POLICY_ENTRY_MASK_EVENT_SPECIFIC;
        bytes[ ALERT_POLICY_ENTRY_OFFSET_STRING_KEY ] |= entry.getAlertStringSetSelector();

        return bytes;
    }

    /**
     * Counts one byte for the parameter selector plus everything held in data, including any set
     * and block prefix.
     */
    public int getDataLength()
    {
        return 1 + data.length;
    }

    public void fillInData(byte data[], int offset)
    {
        data[offset + OFFSET_PARAMETER] = parameter;

        // The parameter named data shadows the field, so this.data is the source; the caller's
        // buffer must hold offset + getDataLength() bytes.
        System.arraycopy(this.data, 0, data, offset + OFFSET_DATA, this.data.length);
    }
}
