package com.ibm.sysmgt.lib.events;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ASMEvent is the base class for any events delivered to the system management
 * software by some other piece of software or hardware -- for example an ASMP
 * driver or an ASM Server running on a source system. <P>
 * 
 * This class "fronts" the raw event data from the source systems delivering the
 * event and converts it into an object that can be sent to any clients
 * interested in the event.
 *
 */

public class ASMEvent {
    /* Event Types */
    public final static byte EVT_TYPE_UNKNOWN = 0x00;
    public final static byte EVT_TYPE_CRITICAL_ALL = 0x01;
    public final static byte EVT_TYPE_CRITICAL_TEMPERATURE = 0x02;
    public final static byte EVT_TYPE_CRITICAL_VOLTAGE = 0x03;
    public final static byte EVT_TYPE_CRITICAL_TAMPER = 0x04;
    public final static byte EVT_TYPE_CRITICAL_MULTIPLE_FAN = 0x05;
    public final static byte EVT_TYPE_CRITICAL_POWER_FAILURE = 0x06;
    public final static byte EVT_TYPE_CRITICAL_HARD_DRIVE = 0x07;
    public final static byte EVT_TYPE_CRITICAL_VRM_FAILURE = 0x08;
    public final static byte EVT_TYPE_NONCRITICAL_ALL = 0x09;
    public final static byte EVT_TYPE_NONCRITICAL_RPS = 0x0a;
    public final static byte EVT_TYPE_NONCRITICAL_SINGLE_FAN = 0x0b;
    public final static byte EVT_TYPE_NONCRITICAL_TEMPERATURE = 0x0c;
    public final static byte EVT_TYPE_NONCRITICAL_VOLTAGE = 0x0d;
    public final static byte EVT_TYPE_NONCRITICAL_ERROR_LOG_FULL = 0x0e;
    public final static byte EVT_TYPE_NONCRITICAL_ERROR_LOG_75FULL = 0x0f;
    public final static byte EVT_TYPE_SYSTEM_WATCHDOG_POST = 0x10;
    public final static byte EVT_TYPE_SYSTEM_WATCHDOG_OS = 0x11;
    public final static byte EVT_TYPE_SYSTEM_WATCHDOG_LOADER = 0x12;
    public final static byte EVT_TYPE_SYSTEM_APPLICATION = 0x13;
    public final static byte EVT_TYPE_SYSTEM_POWER_OFF = 0x14;
    public final static byte EVT_TYPE_SYSTEM_POWER_ON = 0x15;
    public final static byte EVT_TYPE_SYSTEM_BOOT_FAILURE = 0x16;
    public final static byte EVT_TYPE_SYSTEM_PFA_ALERT = 0x17;
    /**
     * The values in this list are not in numeric order, and 0x30 to 0x34 are spread out, with 0x31
     * further down. A new type needs a value not already used anywhere in the list. Equal values
     * cannot be told apart, and the display switch rejects duplicate case values at compile time.
     */
    public final static byte EVT_TYPE_SYSTEM_INVENTORY = 0x30;
    public final static byte EVT_TYPE_SYSTEM_NETWORK_STACK = 0x32;
    public final static byte EVT_TYPE_SYSTEM_PARTITION_CONFIG = 0x34;
    public final static byte EVT_TYPE_COMPLEX_DISCOVERY_PING = 0x33;
    public final static byte EVT_TYPE_INFO_REMOTE_LOGIN = 0x18;
    public final static byte EVT_TYPE_INFO_CHIPKILL = 0x19;
    public final static byte EVT_TYPE_INFO_FUELGAUGE = 0x1a;
    public final static byte EVT_TYPE_SYSTEM_ALL = 0x1b;
    public final static byte EVT_TYPE_ALL = 0x1c;
    public final static byte EVT_TYPE_NONCRITICAL_SECONDARY = 0x1d;
    public final static byte EVT_TYPE_NORMAL_SINGLE_FAN = 0x1e;
    public final static byte EVT_TYPE_NORMAL_VOLTAGE = 0x1f;
    public final static byte EVT_TYPE_NORMAL_TEMPERATURE = 0x20;
    public final static byte EVT_TYPE_NORMAL_PS_RECOVERY = 0x21;
    public final static byte EVT_TYPE_INFO_COMPONENT_ACTIVITY = 0x22;
    public static final byte EVT_TYPE_EXPDEV_CRIT_TEMP = 0x23;
    public static final byte EVT_TYPE_EXPDEV_NONCRIT_TEMP = 0x24;
    public static final byte EVT_TYPE_EXPDEV_CRIT_VOLTAGE = 0x25;
    public static final byte EVT_TYPE_EXPDEV_NONCRIT_VOLTAGE = 0x26;
    public static final byte EVT_TYPE_EXPDEV_FAN_FAILURE = 0x27;
    public static final byte EVT_TYPE_EXPDEV_PFA_ALERT = 0x28;
    public static final byte EVT_TYPE_EXPDEV_POWER_FAILURE = 0x29;
    public static final byte EVT_TYPE_EXPDEV_CRIT_VOLTFAULT = 0x2a;
    public static final byte EVT_TYPE_EXPDEV_FUELGAUGE = 0x2b;
    public static final byte EVT_TYPE_BLADECENTER_MULTIPLE_SWITCH = 0x2c;
    public static final byte EVT_TYPE_BLADECENTER_INCOMPATIBLE_CONFIG = 0x2d;
    public static final byte EVT_TYPE_REDUNDANT_MANAGEMENT_MODULE = 0x2e;
    /**
     * This shares 0x2e with EVT_TYPE_REDUNDANT_MANAGEMENT_MODULE, so the two names compare equal
     * and both display as "Redundant Module". A switch can carry only one of them as a case label;
     * listing both is a duplicate case and does not compile.
     */
    public static final byte EVT_TYPE_REDUNDANT_MODULE = 0x2e;
    public static final byte EVT_TYPE_KVM_USB_SWITCHING_FAILURE = 0x2f;
    public static final byte EVT_TYPE_FW_CODE = 0x31;

    protected String evtKey = null;

    /* Event Category */
    public final static byte EVT_CATEGORY_UNKNOWN = (byte)0x00;
    public final static byte EVT_CATEGORY_CRITICAL = (byte)0x01;
    public final static byte EVT_CATEGORY_NONCRITICAL = (byte)0x02;
    public final static byte EVT_CATEGORY_SYSTEM = (byte)0x03;
    public final static byte EVT_CATEGORY_INFORMATION = (byte)0x04;
    public final static byte EVT_CATEGORY_NORMAL = (byte)0x05;
    /**
     * EVT_CATEGORY_INFO has no case in getDisplayStringForEvtCategory, so it displays as "Unknown
     * value", unlike EVT_CATEGORY_INFORMATION.
     */
    public final static byte EVT_CATEGORY_INFO = (byte)0x06;
    public final static byte EVT_CATEGORY_EXPDEV = (byte)0x07;

    /* Source types */
    public final static byte EVT_SOURCE_UNKNOWN = 0x00;
    public final static byte EVT_SOURCE_LAN = 0x01;
    public final static byte EVT_SOURCE_DRIVER = 0x02;
    public final static byte EVT_SOURCE_SERIAL = 0x03;
    public final static byte EVT_SOURCE_POLLING = 0x04;

    /* Event Thresholds Indexes, which threshold on a Sensor did an event happen on. */
    public final static byte EVT_THRESH_CUTOFF_HI = 0x00;
    public final static byte EVT_THRESH_CUTOFF_LO = 0x01;
    public final static byte EVT_THRESH_PFA_HI = 0x02;
    public final static byte EVT_THRESH_PFA_LO = 0x03;

    /* Event Device */
    public final static byte EVT_DEVICE_REMOVED = 0x0;
    public final static byte EVT_DEVICE_FAILED = 0x1;
    public final static byte EVT_DEVICE_EPOW = 0x2;

    /* Event Unit */
    public final static byte EVT_UNIT_FAN = 0x0;
    public final static byte EVT_UNIT_PS = 0x1;

    /* Event Conditions */
    public final static int EVT_CONDITION_UNKNOWN = -1;
    public final static int EVT_CONDITION_RECOVERED = 0;
    public final static int EVT_CONDITION_FAILED = 1;
    public final static int EVT_CONDITION_ASYNCH = 2;

    /* Severity Levels */
    public final static int EVT_SEVERITY_UNSPECIFIED = 0;
    public final static int EVT_SEVERITY_CRITICAL = 1;
    public final static int EVT_SEVERITY_MAJOR = 2;
    public final static int EVT_SEVERITY_MINOR = 3;

    /*
     * Offsets for relevant data within the rawEventData object for alerts that  
     * come from managed systems
     */
    protected final static int Offset_Type = 0;
    protected final static int Offset_CommandLength = 1;
    protected final static int Offset_DataLength = 2;
    protected final static int Offset_Status = 4;
    protected final static int Offset_DriverStatus = 5;
    protected final static int Offset_VariableDataStart = 6;

    /*
     * Offsets into the LAN alert data buffer for various values
     */
    protected final static short ALERT_FMT_HEADER_PRE_V300 = 30;
    protected final static short ALERT_FMT_HEADER_V300 = 32;
    protected final static short ALERT_FMT_HEADER_V300_AFTER_BETA = 34;
    protected final static short ALERT_FMT_HEADER_V410 = 42;
    /**
     * The ALERT_OFF_ values are byte positions in the LAN alert buffer. The gaps give the field
     * widths: time takes 4 bytes (0x4 to 0x8), app_id takes 8 bytes (0xC to 0x14), and each of the
     * others takes 2.
     */
    protected final static short ALERT_OFF_overall_len = 0x0;
    protected final static short ALERT_OFF_header_len = 0x2;
    protected final static short ALERT_OFF_time = 0x4;
    protected final static short ALERT_OFF_std_alert_type = 0x8;
    protected final static short ALERT_OFF_app_alert_type = 0xA;
    protected final static short ALERT_OFF_app_id = 0xC;
    protected final static short ALERT_OFF_alert_priority = 0x14;
    protected final static short ALERT_OFF_alert_flags = 0x16;
    protected final static short ALERT_OFF_off_text = 0x18;
    protected final static short ALERT_OFF_off_app_data = 0x1A;
    protected final static short ALERT_OFF_len_app_data = 0x1C;
    protected final static short ALERT_OFF_off_sys_name = 0x1E;
    protected final static short ALERT_OFF_off_parm_list = 0x20;
    protected final static short ALERT_OFF_unique_id = 0x22;

    /**
     * Gets an externally displayable string for the current
     * 'event.category' value.
     *
     *  @param evt -- a 'category' value
     *  @return A display string for 'category'
     *  
     */
    public static String getDisplayStringForEvtCategory(byte evt) {
        switch (evt) {
            case EVT_CATEGORY_UNKNOWN:
                return "UNKNOWN";
            case EVT_CATEGORY_CRITICAL:
                return "CRITICAL";
            case EVT_CATEGORY_NONCRITICAL:
                return "NONCRITICAL";
            case EVT_CATEGORY_SYSTEM:
                return "SYSTEM";
            case EVT_CATEGORY_INFORMATION:
                return "INFORMATION";
            case EVT_CATEGORY_NORMAL:
                return "NORMAL";
            case EVT_CATEGORY_EXPDEV:
                return "EXPANSION DEVICE";
            default:
                return "Unknown value";
        }
    }

    /**
     * Gets an externally displayable string for the current
     * 'event.condition' value. 
     *
     *  @param evt -- a 'condition' value
     *  @return A display string for 'condition'
     *  
     */
    public static String getDisplayStringForEvtCondition(int evt) {
        switch (evt) {
            case EVT_CONDITION_UNKNOWN:
                return "UNKNOWN";
            case EVT_CONDITION_RECOVERED:
                return "RECOVERED";
            case EVT_CONDITION_FAILED:
                return "FAILED";
            case EVT_CONDITION_ASYNCH:
                return "ASYNCH";
            default:
                // Any condition outside -1 to 2 ends here.
                return "Unknown value";
        }
    }

    /**
     * Gets an externally displayable string for the current
     * 'event.type' value.
     *
     *  @param evt -- a 'type' value
     *  @return A display string for 'type'
     *  
     */
    public static String getDisplayStringForEvtType(byte evt) {
        switch (evt) {
            case EVT_TYPE_CRITICAL_TEMPERATURE:
                return "Critical Temperature";
            case EVT_TYPE_CRITICAL_VOLTAGE:
                return "Critical Voltage";
            case EVT_TYPE_CRITICAL_TAMPER:
                return "Critical System Tamper";
            case EVT_TYPE_CRITICAL_POWER_FAILURE:
                return "Critical Power Failure";
            case EVT_TYPE_CRITICAL_MULTIPLE_FAN:
                return "Critical Multiple Fan";
            case EVT_TYPE_CRITICAL_HARD_DRIVE:
                return "Critical Hard Drive";
            case EVT_TYPE_NORMAL_SINGLE_FAN:
                return "Normal fan";
            case EVT_TYPE_NORMAL_VOLTAGE:
                return "Normal voltage";
            case EVT_TYPE_NORMAL_TEMPERATURE:
                return "Normal temperature";
            case EVT_TYPE_NONCRITICAL_RPS:
                return "Noncritical Redundant Power";
            case EVT_TYPE_NONCRITICAL_SINGLE_FAN:
                return "Noncritical Single Fan";
            case EVT_TYPE_NONCRITICAL_ERROR_LOG_FULL:
                return "Noncritical Error Log Full";
            case EVT_TYPE_NONCRITICAL_ERROR_LOG_75FULL:
                return "Noncritical Error Log 75 Full";
            case EVT_TYPE_NONCRITICAL_TEMPERATURE:
                return "Non-critical temperature";
            case EVT_TYPE_NONCRITICAL_VOLTAGE:
                return "Non-critical voltage";
            case EVT_TYPE_SYSTEM_POWER_ON:
                return "System Power On";
            case EVT_TYPE_SYSTEM_POWER_OFF:
                return "System Power Off";
            case EVT_TYPE_SYSTEM_BOOT_FAILURE:
                return "System Boot Failure";
            case EVT_TYPE_SYSTEM_PFA_ALERT:
                return "System PFA Alert";
            case EVT_TYPE_INFO_REMOTE_LOGIN:
                return "Info Remote Login";
            case EVT_TYPE_INFO_CHIPKILL:
                return "Info Chip Kill";
            case EVT_TYPE_INFO_FUELGAUGE:
                return "Info Fuel Gauge";
            case EVT_TYPE_SYSTEM_PARTITION_CONFIG:
                return "Partition Configuration";
            case EVT_TYPE_SYSTEM_INVENTORY:
                return "System inventory";
            case EVT_TYPE_SYSTEM_NETWORK_STACK:
                return "Network Change Notification";
            case EVT_TYPE_COMPLEX_DISCOVERY_PING:
                return "Complex Discovery Ping Response";

            case EVT_TYPE_EXPDEV_CRIT_TEMP:
                return "Critical Expansion Device Temperature";
            case EVT_TYPE_EXPDEV_NONCRIT_TEMP:
                return "Noncritical Expansion Device Temperature";
            case EVT_TYPE_EXPDEV_CRIT_VOLTAGE:
                return "Critical Expansion Device Voltage";
            case EVT_TYPE_EXPDEV_NONCRIT_VOLTAGE:
                return "Noncritical Expansion Device Voltage";
            case EVT_TYPE_EXPDEV_FAN_FAILURE:
                return "Expansion Device Fan Failure";
            case EVT_TYPE_EXPDEV_PFA_ALERT:
                return "Expansion Device PFA Alert";
            case EVT_TYPE_EXPDEV_POWER_FAILURE:
                return "Expansion Device Power Failure";
            case EVT_TYPE_EXPDEV_CRIT_VOLTFAULT:
                return "Critical Expansion Device Voltage Fault";
            case EVT_TYPE_EXPDEV_FUELGAUGE:
                return "Expansion Device Fuel Gauge";
            case EVT_TYPE_BLADECENTER_MULTIPLE_SWITCH:
                return "BladeCenter multiple switch";
            case EVT_TYPE_BLADECENTER_INCOMPATIBLE_CONFIG:
                return "BladeCenter incompatible config";
            case EVT_TYPE_REDUNDANT_MANAGEMENT_MODULE:
                return "Redundant Module";
            case EVT_TYPE_KVM_USB_SWITCHING_FAILURE:
                return "KVM/USB switching failure";
            case EVT_TYPE_FW_CODE:
                return "Firmware code";

            default:
                // Types without a case end up here, such as EVT_TYPE_UNKNOWN, the _ALL values, the
                // watchdog types and EVT_TYPE_CRITICAL_VRM_FAILURE. The byte is printed in signed
                // decimal, so 0x1b gives "Unknown event type: 27".
                return new String("Unknown event type: " + evt);
        }
    }

    /**
     * Gets an externally displayable string for the current
     * 'evtSource' value.
     *
     *  @param evt -- a 'source' value
     *  @return A display string for 'source'
     *  
     */
    public static String getDisplayStringForEvtSource(byte evt) {
        switch (evt) {
            case EVT_SOURCE_LAN:
                return "Lan";
            case EVT_SOURCE_DRIVER:
                return "Driver";
            case EVT_SOURCE_SERIAL:
                return "Serial";
            case EVT_SOURCE_POLLING:
                return "Polling";
            default:
                // EVT_SOURCE_UNKNOWN (0) has no case and also falls through to this text.
                return "Unknown event source type";
        }
    }

    /**
     * Gets an externally displayable string for the current
     * 'event.severity' value.
     *
     *  @param evt -- a 'severity' value
     *  @return A display string for 'severity'
     *  
     */
    public static String getDisplayStringForEvtSeverity(int evt) {
        switch (evt) {
            case EVT_SEVERITY_UNSPECIFIED:
                return "Unspecified";
            case EVT_SEVERITY_CRITICAL:
                return "Critical";
            case EVT_SEVERITY_MAJOR:
                return "Major";
            case EVT_SEVERITY_MINOR:
                return "Minor";
            default:
                // A severity with no label is shown as its number, so 7 gives "7".
                return Integer.toString(evt);
        }
    }

    /**
     * Raw event data supplied by a lower layer (such as the ASM Server).
     */
    protected byte rawEventData[];

    /**
     * Category of event.
     */
    protected byte evtCategory = EVT_CATEGORY_UNKNOWN;

    /**
     * Type of event.
     */
    protected byte evtType;

    /**
     * Source type of event.
     */
    protected byte evtSource;

    /**
     * System UUID reporting the event
     */
    protected byte sourceUUID[] = null;

    /**
     * UUID of the sender
     */
    protected byte senderUUID[] = null;

    /**
     * origin string
     */
    protected String origin = null;

    /**
     * Condition of event.
     */
    protected int evtCondition = EVT_CONDITION_UNKNOWN;

    /**
     * vector of EventDetail objects (see class definition)
     * which store details significant to particular event types
     */
    protected Vector evtDetails = null;

    /**
     * InetAddress of the sender
     */
    protected InetAddress senderAddress = null;

    /**
     * Firmware event code/ID if any.
     */
    protected byte[] fwEventCode = null;

    /**
     * Severity level
     */
    protected int evtSeverity = EVT_SEVERITY_UNSPECIFIED;

    /**
     * Creates an event of unknown type and unknown source.
     *
     *  @param _rawEventData -- raw data for this event
     *  
     */
    public ASMEvent(byte[] _rawEventData) {
        // The category stays EVT_CATEGORY_UNKNOWN from its field initializer. The condition stays
        // EVT_CONDITION_UNKNOWN, the severity EVT_SEVERITY_UNSPECIFIED, and the key null.
        this(_rawEventData, EVT_TYPE_UNKNOWN, EVT_SOURCE_UNKNOWN);
    }

    /**
     * Use this ctor for event types that are NOT from a LAN source event
     *
     *  @param _rawEventData -- raw data for this event
     *  @param _evtCategory -- event category (refer to event.category members)
     *  @param _evtType -- event type (refer to event.type members)
     *  @param _evtSource -- event source type (refer to event.sourceType members)
     *  
     */
    public ASMEvent(byte[] _rawEventData, byte _evtCategory, byte _evtType, byte _evtSource) {
        // This is the only constructor that sets the category; the others leave it at
        // EVT_CATEGORY_UNKNOWN.
        this.rawEventData = _rawEventData;
        this.evtCategory = _evtCategory;
        this.evtType = _evtType;
        this.evtSource = _evtSource;

        // Every constructor must create this Vector. The field starts out null, and
        // eventDetails(), addEventDetail() and printEventOn() use it without a check.
        evtDetails = new Vector(4);
    }

    /**
     * Use this ctor for event types that are NOT from a LAN source event
     *
     *  @param _rawEventData -- raw data for this event
     *  @param _evtType -- event type (refer to event.type members)
     *  @param _evtSource -- event source type (refer to event.sourceType members)
     *  
     */
    public ASMEvent(byte[] _rawEventData, byte _evtType, byte _evtSource) {
        // The key stays null, which printEventOn shows as "Key = null", and the condition stays
        // EVT_CONDITION_UNKNOWN.
        this.rawEventData = _rawEventData;
        this.evtType = _evtType;
        this.evtSource = _evtSource;

        evtDetails = new Vector(4);
    }

    /**
     * Use this ctor for event types that are FROM a LAN source event
     *
     *  @param _rawEventData -- raw data for this event
     *  @param _evtType -- event type (refer to event.type members)
     *  @param _evtKey -- an object's key, something meaningful to include with  event
     *  @param _evtCondition -- event condition (refer to event.condition members)
     *  @param _evtSource -- event source type (refer to event.sourceType members)
     *  
     */
    public ASMEvent(byte[] _rawEventData, byte _evtType, String _evtKey, int _evtCondition, byte _evtSource) {
        // The severity keeps EVT_SEVERITY_UNSPECIFIED and the category keeps EVT_CATEGORY_UNKNOWN.
        this.rawEventData = _rawEventData;
        this.evtType = _evtType;
        this.evtKey = _evtKey;
        this.evtCondition = _evtCondition;
        this.evtSource = _evtSource;

        evtDetails = new Vector(4);
    }

    /**
     * Use this ctor to set a severity level as well
     *
     *  @param _rawEventData -- raw data for this event
     *  @param _evtType -- event type (refer to event.type members)
     *  @param _evtKey -- an object's key, something meaningful to include with  event
     *  @param _evtCondition -- event condition (refer to event.condition members)
     *  @param _evtSource -- event source type (refer to event.sourceType members)
     *  @param _evtSeverity --  event severity level (refer to event.severity members)
     *  
     */
    public ASMEvent(byte[] _rawEventData, byte _evtType, String _evtKey, int _evtCondition, byte _evtSource, int _evtSeverity) {
        this.rawEventData = _rawEventData;
        this.evtType = _evtType;
        this.evtKey = _evtKey;
        this.evtCondition = _evtCondition;
        this.evtSource = _evtSource;

        evtDetails = new Vector(4);

        this.evtSeverity = _evtSeverity;
    }

    /**
     * Returns the event's raw data.
     *
     *  @return The event raw data as a binary blob
     *  
     */
    public byte[] rawEventData() {
        // A null buffer yields a new empty array on each call. Otherwise the stored array itself
        // is returned, so changes made by the caller show up in this event and in detailData().
        if (null == rawEventData) {
            return new byte[0];
        }

        return rawEventData;
    }

    /**
     * Returns the event's associated detail data.
     *
     *  @return The actual raw data as a binary blob
     *  
     */
    public byte[] detailData() {
        int dataOffset;
        byte[] detailData;
        int dataLength;
        // Only evtSource chooses the layout; the bytes are not checked. The source given to the
        // constructor must match the format of the raw data, or the length and offset are read
        // from the wrong positions.
        if (evtSource == ASMEvent.EVT_SOURCE_LAN) {
            // For LAN events the alert header itself gives where the detail data is. The length is
            // at 0x1C and the offset at 0x1A, each read as an unsigned 16-bit value, so neither
            // can come out negative.
            dataLength = (int) IntelByteBuffer.ReadUSHORT(rawEventData, ALERT_OFF_len_app_data);
            dataOffset = (int) IntelByteBuffer.ReadUSHORT(rawEventData, ALERT_OFF_off_app_data);
        } else {
            dataLength = (int) IntelByteBuffer.ReadUSHORT(rawEventData, Offset_DataLength);
            // For events not from the LAN, the detail data follows the 6-byte fixed header and the
            // command bytes, whose count is the byte at Offset_CommandLength. With a command
            // length of 4 the data starts at byte 10. The count is a Java byte, so it is added as
            // a signed value.
            dataOffset = (int) rawEventData[Offset_CommandLength] + Offset_VariableDataStart;
        }

        // A length of zero gives an empty array. If the stated offset plus length runs past the
        // end of rawEventData, System.arraycopy throws IndexOutOfBoundsException. This method
        // reads the field directly, so unlike rawEventData() it has no fallback for a null buffer.
        detailData = new byte[dataLength];
        System.arraycopy(rawEventData, dataOffset, detailData, 0, dataLength);
        return detailData;
    }

    /**
     * Prints this event's information to the output stream specified.
     *
     *  @param ps -- the output stream
     *  
     */
    public void printEventOn(PrintStream ps) {
        ps.println("ASMEvent:");
        ps.println("\tType = " + getDisplayStringForEvtType(evtType));
        ps.println("\tKey = " + evtKey);
        ps.println("\tCondition = " + getDisplayStringForEvtCondition(evtCondition));
        ps.println("\tSource = " + getDisplayStringForEvtSource(evtSource));
        ps.println("\tSeverity = " + getDisplayStringForEvtSeverity(evtSeverity));

        // Each detail is printed with toString(), so a null added through addEventDetail() makes
        // this loop throw NullPointerException. The category, the UUIDs and the firmware code are
        // not printed.
        for (int i = 0; i < evtDetails.size(); i++) {
            ps.println("\tDetail " + i + " = " + evtDetails.elementAt(i).toString());
        }

        // Only the length of the raw data is printed, and only when the data is not null.
        if (rawEventData != null) {
            ps.println("\tNumber of bytes of raw data = " + rawEventData.length);
        }

        ps.println(":ASMEvent");
    }

    /**
     * Used to get the type associated with this event.
     *
     *  @return the event's type
     *  
     */
    public byte eventType() {
        return evtType;
    }

    public String eventKey() {
        return evtKey;
    }

    /**
     * Used to get the category associated with this event.
     *
     *  @return the event's category
     *  @see EVT_CATEGORY_UNKNOWN
     *  @see EVT_CATEGORY_CRITICAL
     *  @see EVT_CATEGORY_NONCRITICAL
     *  @see EVT_CATEGORY_SYSTEM 
     *  @see EVT_CATEGORY_INFORMATION 
     *  @see EVT_CATEGORY_NORMAL 
     *  
     */
    public byte eventCategory() {
        return evtCategory;
    }

    /**
     * Used to retrieve the source type of an event.
     *
     *  @return an integer representing the source type
     *  @see EVT_SOURCE_UNKNOWN
     *  @see EVT_SOURCE_LAN
     *  @see EVT_SOURCE_DRIVER
     *  @see EVT_SOURCE_SERIAL  
     *  
     */
    public byte eventSource() {
        return evtSource;
    }

    /**
     * Used to retrieve the current condition of the
     * event (e.g. FAILED).
     *
     *  @return an integer representing the current condition
     *  @see EVT_CONDITION_UNKNOWN
     *  @see EVT_CONDITION_RECOVERED
     *  @see EVT_CONDITION_FAILED
     *  @see EVT_CONDITION_ASYNCH
     *  
     */
    public int eventCondition() {
        return evtCondition;
    }

    /**
     * Used to retrieve the severity level.
     *
     *  @return an integer representing the severity level
     *  @see EVT_SEVERITY_UNSPECIFIED
     *  @see EVT_SEVERITY_CRITICAL
     *  @see EVT_SEVERITY_MAJOR
     *  @see EVT_SEVERITY_MINOR
     *  
     */
    public int eventSeverity() {
        return evtSeverity;
    }

    /**
     * Used to retrieve the event details.
     *
     *  @return an enumeration with details of the event
     *  
     */
    public Enumeration eventDetails() {
        // The enumeration is backed by this event's own Vector and is not a snapshot. Details
        // added while it is in use can appear in it.
        return evtDetails.elements();
    }

    /**
     * Used to add an event details object to
     * this event. See the
     * DetailObject class for details of what
     * this definition contains.
     *
     *  @param detailObj -- the detail object to be a part of the event
     *  @see EventDetail
     *  
     */
    public void addEventDetail(EventDetail detailObj) {
        // Vector accepts both null and duplicates. The same object added twice appears twice in
        // eventDetails() and in printEventOn().
        evtDetails.add(detailObj);
    }

    /**
     * This method is used to set the system UUID associated with
     * the event. The system UUID identifies the source management 
     * element that sent or was responsible for this event.
     *
     *  @param _uuid -- the UUID to be associated with the event
     *  
     */
    public void setUUID(byte[] _uuid) {
        // This is an alias for setSourceUUID(). Both write the same field, so the value from
        // getUUID() and getSourceUUID() is always the same.
        setSourceUUID(_uuid);
    }

    /**
     * This method is used to get the system UUID associated with
     * the event. If the system UUID isn't included never attached
     * to the event, a null value is set.
     *
     *  @return the system UUID associated with the system sending this event
     *  @see ASMEvent#setUUID
     *  
     */
    public byte[] getUUID() {
        // This returns the source UUID, which is null until setUUID() or setSourceUUID() is
        // called.
        return getSourceUUID();
    }

    /**
     * This method is used to set the system UUID associated with
     * the event. The system UUID identifies the source management
     * element that sent or was responsible for this event.
     *
     *  @param _uuid -- the UUID to be associated with the event
     *  
     */
    public void setSourceUUID(byte[] _uuid) {
        // The array reference is stored as given and is not copied.
        sourceUUID = _uuid;
    }

    /**
     * This method is used to get the system UUID associated with
     * the event. If the system UUID isn't included never attached
     * to the event, a null value is set.
     *
     *  @return the system UUID associated with system in which the  object that this event pertains to is located
     *  @see ASMEvent#setSourceUUID
     *  
     */
    public byte[] getSourceUUID() {
        return sourceUUID;
    }

    /**
     * This method is used to set the system UUID associated with
     * the sender of the event.  This may be different that the system
     * associated with the event.
     *
     *  @param _uuid -- the UUID to be associated with the event
     *  
     */
    public void setSenderUUID(byte[] _uuid) {
        // senderUUID is kept apart from sourceUUID; setting one leaves the other unchanged.
        senderUUID = _uuid;
    }

    /**
     * This method is used to get the system UUID associated with
     * the sender of this event.  This may be different from the system
     * associated with the event.
     *
     *  @return the system UUID associated with system in which the  object that this event pertains to is located
     *  @see ASMEvent#setSenderUUID
     *  
     */
    public byte[] getSenderUUID() {
        return senderUUID;
    }

    /**
     * Used to set an Origin String for this alert
     *
     *  @param _origin -- The origin String
     *  
     */
    public void setOriginString(String _origin) {
        // The value is logged before it is stored, and a null argument is logged as "null".
        ASMLog.verbose.println("ASMEvent.setOriginString(" + _origin + ")");
        origin = _origin;
    }

    /**
     * Used to get the Origin String for this alert
     *
     *  @return The Origin string for the alert
     *  @throws DataInvalidException only allowed for alerts coming off-LAN
     *  
     */
    public String getOriginString()
        throws DataInvalidException {
        // The check looks only at evtSource. A value set through setOriginString() on an event not
        // from the LAN is never returned, and a LAN event that never had one set returns null.
        if (evtSource != EVT_SOURCE_LAN) {
            throw new DataInvalidException("ASMEvent.getOriginString() is only supported for IP events");
        }
        return origin;
    }

    /**
     * Used to set the InetAddress of the system that sent this alert
     *
     *  @param _senderAddress -- The InetAddress string
     *  
     */
    public void setSenderAddress(InetAddress _senderAddress) {
        senderAddress = _senderAddress;
    }

    /**
     * Used to get the InetAddress of the system that sent this alert
     *
     *  @return The InetAddress object
     *  @throws DataInvalidException only allowed for alerts coming off-LAN
     *  
     */
    public InetAddress getSenderAddress()
        throws DataInvalidException {
        // The same rule as getOriginString() applies. Events not from the LAN throw even when an
        // address was set, and LAN events without one return null.
        if (evtSource != EVT_SOURCE_LAN) {
            throw new DataInvalidException("ASMEvent.getSenderAddress() is only supported for IP events");
        }
        return senderAddress;
    }

    /**
     * Used to set any FW Event code (or ID) for this event if any
     *
     *  @param _fwEventCode -- event code
     *  
     */
    public void setFWEventCode(byte[] _fwEventCode) {
        this.fwEventCode = _fwEventCode;
    }

    public byte[] getFWEventCode() {
        return this.fwEventCode;
    }

}
