/*
 * Decodes a fixed-layout data block held in a byte array into typed values and into a map keyed by
 * field labels. getParserForRawData wraps the array and checks its length, block id and format
 * version before any accessor runs. getFixedBlockAttributes then calls each accessor in turn and
 * keeps only the non-null results. Many accessors branch on the component function code, which
 * getComponentFunction stores in the function field, so that getter must run before the machine,
 * chassis, UUID and power getters give meaningful answers. Fields past the first 204 bytes are
 * read only when both the format version and the array length allow it.
 */
package com.ibm.sysmgt.lib.system.vpd;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.StringHelper;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds one raw block plus two values derived from it: the format version, set during validation,
 * and the function code, set by getComponentFunction. Instances come from getParserForRawData or
 * from subclasses through the protected constructor.
 */
public class FixedBlockParser 
{

    // Package data
    protected short vpdVersion         = (short) 0;
    /**
     * Accessors index this array directly, so their reads below 204 bytes rely on
     * validateRawFixedData having checked the length.
     */
    protected byte[] raw;
    /**
     * Stays 0 until getComponentFunction finds a non-zero type code or a matching machine type
     * prefix; while it is 0, isMachineVPD and isChassisVPD both return false.
     */
    protected byte function            = FixedBlockParser.INVALID_TYPE_CODE;

    protected static final int MANUFACTURE_WEEK_UNKNOWN              = 0;
    public static final int MANUFACTURE_YEAR_UNKNOWN              = 0;

    /**
     * Returned by getVarBlockThreeBaseOffset when the array ends before that offset field.
     */
    public static final short VARIABLE_BLOCK_BASE_OFFSET_UNKNOWN = -1;

    // DEFINE CONSTANT VALUES
    // - first length of the current spec
    protected static int   LENGTH_TOTAL_ONE = 0xcc;         // 204

    // ---- COMMON OFFSET FIELD VALUES
    // - version/id information
    protected static short VAL_BLOCK_ID = (short)0;
    /**
     * Format versions compared against vpdVersion with strict greater-than, so
     * VAL_DATA_FORMAT_THREE (0x101) itself does not enable the subtype, IANA and product id
     * fields, while 0x102 and later do.
     */
    public static short VAL_DATA_FORMAT_ONE   = (short)1;
    public static short VAL_DATA_FORMAT_TWO   = (short)0x100;
    public static short VAL_DATA_FORMAT_THREE = (short)0x101;
    public static short VAL_DATA_FORMAT_FOUR  = (short)0x102;
    public static short VAL_DATA_FORMAT_FIVE  = (short)0x103;
    public static short VAL_DATA_FORMAT_SIX   = (short)0x104;

    // - length is in field length
    // - offset is the starting offset from 0 of the parent block

    protected static short OFFSET_VPDID          = (short)0x08;

    protected static short OFFSET_POSID_EXT      = (short)0x0a;
    /**
     * isMachineVPD requires the POS id extension at 0x0a to read as this value, 0.
     */
    protected static short POSID_EXT_IBM         = (short)0x0000;

    protected static short OFFSET_POSID          = (short)0x0c;

    // OFFSETS BASED ON COMPONENT TYPE
    protected static short OFFSET_MACHINE_TYPE_MODEL = (short)0x0e;     //( 7-bytes  ASCII  )
    protected static int   LENGTH_MACHINE_TYPE_MODEL = 7;

    protected static short OFFSET_MACHINE_SERIAL     = (short)0x15;     //( 7-bytes  ASCII  )
    protected static int   LENGTH_MACHINE_SERIAL     = 7;

    protected static int   LENGTH_ASSETID         = 32;
    protected static short OFFSET_ASSETID         = (short)0x1c;

    protected static short OFFSET_PART_NUMBER     = (short)0x3c;
    protected static int   LENGTH_PART_NUMBER     = 12;

    protected static short OFFSET_FRU_NUMBER      = (short)0x48;
    protected static int   LENGTH_FRU_NUMBER      = 12;

    protected static short OFFSET_SERIAL_NUMBER   = (short)0x54;
    protected static int   LENGTH_SERIAL_NUMBER   = 6;

    protected static short OFFSET_PRE_SERIAL_NUMBER = (short)0x5A;
    protected static int   LENGTH_PRE_SERIAL_NUMBER = 6;

    protected static short OFFSET_MANUFACTURER_ID   = (short)0x60;
    protected static int   LENGTH_MANUFACTURER_ID   = 4;

    protected static short OFFSET_HW_REVISION_LEVEL = (short)0x65;
    protected static int   LENGTH_HW_REVISION_LEVEL = 1;

    // ---- PHYSICAL CHARACTERISTICS/OFFSETS FOR CHASSIS (TYPES 0x61, 0x62)
    protected static short OFFSET_PHYSICAL_CHAR   = (short)0x66;
    protected static int   LENGTH_PHYSICAL_CHAR   = 5;
    /**
     * Five consecutive one-byte slot counts starting at 0x66, read by the getCapacity*Slot methods
     * only when isChassisVPD is true.
     */
    protected static short OFFSET_CHASSIS_PROC_SLOTS        = (short)( OFFSET_PHYSICAL_CHAR + 0x00 );
    protected static short OFFSET_CHASSIS_SWITCH_SLOTS      = (short)( OFFSET_PHYSICAL_CHAR + 0x01 );
    protected static short OFFSET_CHASSIS_MGMT_MODULE_SLOTS = (short)( OFFSET_PHYSICAL_CHAR + 0x02 );
    protected static short OFFSET_CHASSIS_POWER_MODULE_SLOTS = (short)( OFFSET_PHYSICAL_CHAR + 0x03 );
    protected static short OFFSET_CHASSIS_FAN_ASSEMBLY_SLOTS = (short)( OFFSET_PHYSICAL_CHAR + 0x04 );

    // ---- PHYSICAL CHARACTERISTICS/OFFSETS FOR NON-CHASSIS
    protected static short OFFSET_MODULE_WIDTH              = (short) 0x66;
    /**
     * Width and height share 0x66 and 0x67 with the chassis slot counts, so the module getters
     * skip chassis function codes; the byte at 0x68 is read as power capacity when the function
     * code is 113 and as power consumption otherwise.
     */
    protected static short OFFSET_MODULE_HEIGHT             = (short) 0x67;
    // This offset only valid for power modules
    protected static short OFFSET_MODULE_POWER_CONSUMPTION  = (short) 0x68;
    // This offset only valid for power supplies
    protected static short OFFSET_MODULE_POWER_CAPACITY     = (short) 0x68;
    protected static short OFFSET_MODULE_FEATURE            = (short) 0x69;

    // ---- MANUFACTURE DATE OFFSET
    protected static short OFFSET_MANUFACTURE_DATE  = (short)0x6b;
    /**
     * Two ASCII week digits followed by two ASCII year digits, parsed by getManufactureDate.
     */
    protected static int   LENGTH_MANUFACTURE_DATE  = 4;

    // ---- MAC ADDRESS OFFSETS
    protected static short OFFSET_MAC_ADDRESSES     = (short)0x6f;
    /**
     * Eight six-byte entries: 8 * 6 = 48 bytes, spanning 0x6f to 0x9e, just before the UUID at
     * 0x9f.
     */
    protected static int   LENGTH_MAC_ADDRESSES     = 48;
    protected static int   MAX_MAC_ADDRESSES        = 8;

    // ---- UUID OFFSETS
    protected static short OFFSET_UUID              = (short)0x9f;
    /**
     * Copied whole by getUUID; 0x9f + 16 = 0xaf, where the type code byte sits.
     */
    protected static int   LENGTH_UUID              = 16;

    // ---- BLOCK CONTROL OFFSETS/FIELDS
    protected static short OFFSET_TYPE_CODE    = (short)0xaf;
    protected static int   LENGTH_TYPE_CODE    = 1;

    // TYPE_CODES (component classifications)
    protected static byte INVALID_TYPE_CODE = (byte)0x00;

    // ---- INTERFACE CHARACTERISTIC OFFSETS
    protected static short OFFSET_INT_INTERFACE_CHAR    = (short)0xb0;
    protected static int   LENGTH_INT_INTERFACE_CHAR    = 16;
    protected static int   MAX_INT_INTERFACE_CHAR       = 16;

    protected static short OFFSET_EXT_INTERFACE_CHAR    = (short)0xc0;
    protected static int   LENGTH_EXT_INTERFACE_CHAR    = 16;
    /**
     * Although the external area is given 16 bytes, the external scan stops after 8 entries,
     * covering 0xc0 to 0xc7.
     */
    protected static int   MAX_EXT_INTERFACE_CHAR       = 8;

    /**
     * A zero descriptor byte ends each interface scan; non-zero bytes are split by the protocol
     * and speed masks below.
     */
    protected static byte INVALID_INTERFACE_CHAR        = (byte)0x00;

    // ---- BASE OFFSET OF VARIABLE DATA BLOCKS 1 -> 7
    protected static short OFFSET_BLOCK_ONE_BASE_OFFSET   = 0xc8; 
    /**
     * Each variable block base offset is a two-byte field; blocks one and two end at 0xcc, inside
     * the validated 204 bytes, while block three starts at 0xcc and needs its own length check.
     */
    protected static int   LENGTH_BLOCK_ONE_BASE_OFFSET   = 2; 

    protected static short OFFSET_BLOCK_TWO_BASE_OFFSET   = 0xca; 
    protected static int   LENGTH_BLOCK_TWO_BASE_OFFSET   = 2; 

    protected static short OFFSET_BLOCK_THREE_BASE_OFFSET = 0xcc; 
    protected static int   LENGTH_BLOCK_THREE_BASE_OFFSET = 2; 

    protected static short OFFSET_BLOCK_FOUR_BASE_OFFSET  = 0xce; 
    protected static int   LENGTH_BLOCK_FOUR_BASE_OFFSET  = 2; 

    protected static short OFFSET_BLOCK_FIVE_BASE_OFFSET  = 0xd0; 
    protected static int   LENGTH_BLOCK_FIVE_BASE_OFFSET  = 2; 

    protected static short OFFSET_BLOCK_SIX_BASE_OFFSET   = 0xd2; 
    protected static int   LENGTH_BLOCK_SIX_BASE_OFFSET   = 2; 

    protected static short OFFSET_BLOCK_SEVEN_BASE_OFFSET = 0xd4; 
    protected static int   LENGTH_BLOCK_SEVEN_BASE_OFFSET = 2; 

    // ---- FIXED BLOCK EXTENSION: 0xD7 ONWARDS ----

    // ---- TYPE/SUBTYPE CODES
    protected static short OFFSET_TYPE_SUBCODE = (short)0xd7;
    /**
     * Every field from 0xd7 onwards lies past the 204 validated bytes, so each of its getters
     * checks both the format version and raw.length before reading.
     */
    protected static int   LENGTH_TYPE_SUBCODE = 1;

    // ---- IANA Enterprise number
    protected static short OFFSET_IANA_NUM    = (short)0xd8;
    protected static int   LENGTH_IANA_NUM    = 4;

    // ---- Product ID
    protected static short OFFSET_PRODUCT_ID  = (short)0xdc;
    protected static int   LENGTH_PRODUCT_ID  = 2;

    // ---- MAX POWER
    protected static short OFFSET_MAX_POWER  = (short)0xf0;
    protected static int   LENGTH_MAX_POWER  = 2;

    // ---- MAX SHORT-TERM OUTPUT
    protected static short OFFSET_MAX_SHORTTERM_OUTPUT  = (short)0xf2;
    protected static int   LENGTH_MAX_SHORTTERM_OUTPUT  = 2;

    // ---- SUBSYSTEM MFG ID
    protected static short OFFSET_SUBSYS_MFG_ID = (short)0x100;
    protected static int   LENGTH_SUBSYS_MFG_ID = 4;

    // ---- CLEI
    protected static short OFFSET_CLEI = (short)0x104;
    protected static int   LENGTH_CLEI = 10;

    // ---- INTERFACE CHARACTERISTIC MEANINGS/MASKS
    protected static byte INTERFACE_CHARACTERISTICS_NOT_APPLICABLE = (byte) 0x00;

    /**
     * The protocol mask keeps the high nibble in place rather than shifting it down.
     */
    protected static byte INTERFACE_CHAR_MASK_PROTOCOL = (byte) 0xf0;
    protected static byte INTERFACE_CHAR_MASK_SPEED  = (byte) 0x0f;

    // - constructor (for subtype use)
    protected FixedBlockParser( byte[] _raw )
    {
        // init vars
        raw = _raw;
    }

    // methods for general use
    // - build a parser and validate the raw data for sanity
    public static FixedBlockParser getParserForRawData( byte[] raw ) throws DataInvalidException {
        FixedBlockParser parser = new FixedBlockParser( raw );
        // Validation also sets vpdVersion, which the extension and power getters compare against;
        // a parser built without this call keeps version 0 and those getters return null or skip
        // their fallbacks.
        parser.validateRawFixedData();
        return parser;
    }

    // - throw if any of the sanity checks fail
    protected void validateRawFixedData() throws DataInvalidException
    {
        // establish that we have valid data
        // - fixed block is defined as 0xcc bytes long
        if( null == raw )
        {
            throw new DataInvalidException( "raw data is null" );
        }

        // A shorter array would make the unchecked reads below offset 0xcc throw
        // ArrayIndexOutOfBoundsException, so it is rejected up front.
        if( raw.length < LENGTH_TOTAL_ONE )
        {
            throw new DataInvalidException( "insufficient data" );
        }

        // The byte at index 6 must equal VAL_BLOCK_ID, which is 0; the short constant and the byte
        // are compared after numeric promotion.
        if( raw[6] != FixedBlockParser.VAL_BLOCK_ID )
        {
            throw new DataInvalidException( "incorrect block id" );
        }

        // The two bytes at offsets 2 and 3 are read through NetworkByteOrder and kept for the
        // version gates in the getters.
        vpdVersion = NetworkByteOrder.ReadSHORT( raw, 2 );
    }

    // - get a HashMap of obtainable attributes
    public HashMap getFixedBlockAttributes()
    {
        // A getter that returns null leaves its key out of the map, so callers test for a key
        // rather than expecting every label.
        HashMap attributes = new HashMap();
        Object o = null;

        // always present
        attributes.put( "vpdid",                getVPDID() );
        attributes.put( "posid",                getPOSID() );
        attributes.put( "posid extension",      getPOSIDExtension() );

        // optional
        // ---
        // fill member vars
        o = getComponentFunction();
        if( null != o ){
            attributes.put( "function", o );
        }

        // optional
        o = getComponentSubfunction();
        if( null != o ){
            attributes.put( "subfunction", o );
        }

        // optional
        o = getChassisMachineTypeModel();
        if( null != o ){
            attributes.put( "machine type-model", o );
        }

        // optional
        o = getChassisSerialNumber();
        if( null != o ){
            attributes.put( "machine serial number", o );
        }

        // optional
        o = getAssetID();
        if( null != o ){
            attributes.put( "asset id", o );
        }

        // optional
        o = getPartNumber();
        if( null != o ){
            attributes.put( "part number", o );
        }

        // optional
        o = getFruNumber();
        if( null != o ){
            attributes.put( "fru number", o );
        }

        // optional
        o = getSerialNumber();
        if( null != o ){
            attributes.put( "serial number", o );
        }

        // optional
        o = getPrefixSerialNumber();
        if( null != o ){
            attributes.put( "prefix serial number", o );
        }

        // optional
        o = getManufacturerID();
        if( null != o ){
            attributes.put( "manufacturer id", o );
        }

        // optional
        o = getHardwareRevision();
        // getHardwareRevision never returns null, so this key is always present.
        if( null != o ){
            attributes.put( "hardware revision", o );
        }

        // optional
        o = getModuleWidth();
        if( null != o ){
            attributes.put( "module width", o );
        }

        // optional
        o = getModuleHeight();
        if( null != o ){
            attributes.put( "module height", o );
        }

        // optional
        o = getModuleUUID();
        if( null != o ){
            attributes.put( "module uuid", o );
        }

        // optional
        o = getPowerConsumption();
        if( null != o )
            attributes.put( "power consumption", o );

        // optional
        o = getPowerCapacity();
        if( null != o )
            attributes.put( "power capacity", o );

        // optional
        o = getFeatureSupport();
        if( null != o ){
            attributes.put( "feature support", o );
        }

        // optional
        o = getManufactureDate();
        if( null != o ){
            attributes.put( "manufacture date", o );
        }

        // optional
        o = getMACAddresses();
        if( null != o ){
            attributes.put( "mac addresses", o );
        }

        // optional
        o = getChassisUUID();
        if( null != o ){
            attributes.put( "uuid", o );
        }

        // optional
        o = getIntInterfaceDescriptors();
        if( null != o ){
            attributes.put( "internal interfaces", o );
        }

        // optional
        o = getExtInterfaceDescriptors();
        if( null != o ){
            attributes.put( "external interfaces", o );
        }

        // chassis only!
        //  - chassis only
        o = getCapacitySwitchSlot();
        if( null != o )
        {
            attributes.put( "switch slots", o );
        }

        //  - chassis only
        o = getCapacityProcessorSlot();
        if( null != o )
        {
            attributes.put( "processor slots", o );
        }

        //  - chassis only
        o = getCapacityPowerModuleSlot();
        if( null != o )
        {
            attributes.put( "power module slots", o );
        }

        //  - chassis only
        o = getCapacityMgmtModuleSlot();
        if( null != o )
        {
            attributes.put( "mm slots", o );
        }

        //  - chassis only
        o = getCapacityFanAssemblySlot();
        if( null != o )
        {
            attributes.put( "fan assembly slots", o );
        }

        // ---
        o = getMaxShorttermOutput();
        if( null != o )
            attributes.put( "short term output", o );

        // fixed block extension only
        o = getIANAEnterpriseNumber();
        if( null != o )
        {
            attributes.put( "IANA number", o );
        }

        // fixed block extension only
        o = getProductID();
        if( null != o )
        {
            attributes.put( "product id", o );
        }

        // fixed block extension only
        o = getSubsystemMfgID();
        if( null != o )
        {
            attributes.put( "subsystem manufacturing id", o );
        }

        // fixed block extension only
        o = getCLEI();
        if( null != o )
        {
            attributes.put( "CLEI", o );
        }

        return attributes;
    }

    // internal attr getters
    public short getVersion() {
        return vpdVersion;
    }

    // - method to retrieve base offset of var block one 
    public int getVarBlockOneBaseOffset() {
        // Offset 0xc8 plus two bytes ends at 0xca, inside the validated length, so no length check
        // is needed here.
        return NetworkByteOrder.ReadUSHORT( raw, OFFSET_BLOCK_ONE_BASE_OFFSET );
    }

    // - method to retrieve base offset of var block two 
    public int getVarBlockTwoBaseOffset() {
        return NetworkByteOrder.ReadUSHORT( raw, OFFSET_BLOCK_TWO_BASE_OFFSET );
    }

    // - method to retrieve base offset of var block three
    public int getVarBlockThreeBaseOffset() {
        // A 204-byte block ends exactly where this field starts, so at least 206 bytes are
        // required; otherwise -1 is returned instead of reading past the end.
        if( raw.length < OFFSET_BLOCK_THREE_BASE_OFFSET + LENGTH_BLOCK_THREE_BASE_OFFSET )
            return VARIABLE_BLOCK_BASE_OFFSET_UNKNOWN;
        return( NetworkByteOrder.ReadUSHORT( raw, OFFSET_BLOCK_THREE_BASE_OFFSET ));
    }

    // - ACCESSORS
    // - ---- COMMON VALUES - VALID BETWEEN ALL CLASSES
    // 
    Integer  getVPDID()
    {
        return new Integer( NetworkByteOrder.ReadUSHORT( raw, OFFSET_VPDID ));
    }

    Integer getPOSID()
    {
        return new Integer( NetworkByteOrder.ReadUSHORT( raw, OFFSET_POSID ));
    }

    Integer getPOSIDExtension()
    {
        return new Integer( NetworkByteOrder.ReadUSHORT( raw, OFFSET_POSID_EXT ));
    }

    // - ---- HEADER FIELDS
    // 
    // - ---- MACHINE_*
    String getChassisMachineTypeModel()
    {
        // Returns null for an all-zero field and for function codes that isMachineVPD rejects, so
        // getComponentFunction must have run first.
        if( isAllZero( raw, OFFSET_MACHINE_TYPE_MODEL, LENGTH_MACHINE_TYPE_MODEL ) ||
             ! isMachineVPD() )
        {
            return null;
        }

        // Both machine fields pass '0' to StringHelper, where the other text fields pass ' '.
        return StringHelper.rightJustifiedASCIIString(
            LENGTH_MACHINE_TYPE_MODEL, '0', raw, OFFSET_MACHINE_TYPE_MODEL, LENGTH_MACHINE_TYPE_MODEL );
    }

    String getChassisSerialNumber()
    {
        if( isAllZero( raw, OFFSET_MACHINE_SERIAL, LENGTH_MACHINE_SERIAL ) ||
             ! isMachineVPD() )
        {
            return null;
        }

        return StringHelper.rightJustifiedASCIIString(
            LENGTH_MACHINE_SERIAL, '0', raw, OFFSET_MACHINE_SERIAL, LENGTH_MACHINE_SERIAL );
    }

    // - ---- OPTIONALS
    String getAssetID()
    {
        // Only an all-zero field counts as absent; a field filled with spaces is still converted.
        if( isAllZero( raw, OFFSET_ASSETID, LENGTH_ASSETID ) )
        {
            return null;
        }

        return StringHelper.leftJustifiedASCIIString(
            LENGTH_ASSETID, ' ', raw, OFFSET_ASSETID, LENGTH_ASSETID );
    }

    String getPartNumber()
    {
        // Part and FRU numbers have no emptiness check, so a zero-filled field still goes through
        // StringHelper.
        return StringHelper.leftJustifiedASCIIString(
            LENGTH_PART_NUMBER, ' ', raw, OFFSET_PART_NUMBER, LENGTH_PART_NUMBER );
    }

    String getFruNumber()
    {
        return StringHelper.leftJustifiedASCIIString(
            LENGTH_FRU_NUMBER, ' ', raw, OFFSET_FRU_NUMBER, LENGTH_FRU_NUMBER );
    }

    String getSerialNumber()
    {
        if( isAllZero( raw, OFFSET_SERIAL_NUMBER, LENGTH_SERIAL_NUMBER ) )
        {
            return null;
        }

        return StringHelper.rightJustifiedASCIIString(
            LENGTH_SERIAL_NUMBER, ' ', raw, OFFSET_SERIAL_NUMBER, LENGTH_SERIAL_NUMBER );
    }

    String getPrefixSerialNumber()
    {
        if( isAllZero( raw, OFFSET_PRE_SERIAL_NUMBER, LENGTH_PRE_SERIAL_NUMBER ) )
        {
            return null;
        }

        return StringHelper.rightJustifiedASCIIString(
            LENGTH_PRE_SERIAL_NUMBER, ' ', raw, OFFSET_PRE_SERIAL_NUMBER, LENGTH_PRE_SERIAL_NUMBER );
    }

    String getManufacturerID()
    {
        if( isAllZero( raw, OFFSET_MANUFACTURER_ID, LENGTH_MANUFACTURER_ID ) )
        {
            return null;
        }

        return StringHelper.rightJustifiedASCIIString(
            LENGTH_MANUFACTURER_ID, ' ', raw, OFFSET_MANUFACTURER_ID, LENGTH_MANUFACTURER_ID );
    }

    Integer getHardwareRevision()
    {
        // The byte is sign-extended, so a stored 0x80 comes back as -128; zero is returned as 0
        // rather than treated as absent.
        return new Integer( raw[OFFSET_HW_REVISION_LEVEL] );
    }

    // - ---- 'physical characteristics' fields
    //   - applicable to non-chassis
    Byte getModuleWidth()
    {
        // Zero means not set; otherwise the value keeps its sign, so 0xff reads as -1.
        if( ! isChassisVPD() &&
            raw[OFFSET_MODULE_WIDTH] != 0 )
            return new Byte( raw[OFFSET_MODULE_WIDTH] );
        return null;
    }

    //   - applicable to non-chassis
    Integer getModuleHeight()
    {
        if( ! isChassisVPD() &&
            raw[OFFSET_MODULE_HEIGHT] != 0 )
            return new Integer( raw[OFFSET_MODULE_HEIGHT] );
        return null;
    }

    //   - applicable to non-chassis
    Integer getPowerConsumption()
    {
        // Code 113 reads this same byte as power capacity, so it is excluded here to avoid
        // reporting one byte under both names.
        if( ! isChassisVPD() &&
            113 != this.function &&
            raw[OFFSET_MODULE_POWER_CONSUMPTION] != 0 )
            return new Integer( raw[OFFSET_MODULE_POWER_CONSUMPTION] );
        return null;
    }

    //   - applicable to function code 113 only
    Integer getPowerCapacity()
    {
        int capacity;
        if( 113 == this.function )
        {
            // The one-byte value at 0x68 comes first; only when it is zero does the code fall back
            // to the two-byte maximum at 0xf0, which needs a format above 1 and at least 242
            // bytes.
            capacity = NetworkByteOrder.ReadUCHAR( raw, OFFSET_MODULE_POWER_CAPACITY );
            if(( 0 == capacity ) &&
               ( vpdVersion > VAL_DATA_FORMAT_ONE ) &&
               ( raw.length >= OFFSET_MAX_POWER + LENGTH_MAX_POWER ))
            {
                capacity = NetworkByteOrder.ReadUSHORT( raw, OFFSET_MAX_POWER );
                if( 0 == capacity )
                {
                    // A zero maximum is reported as 0 rather than null, so the key is still added.
                    return new Integer( 0 );
                }
                // divide by ten, rounding up
                if( 0 != capacity % 10 )
                    capacity = (capacity/10) + 1;
                else
                    capacity = capacity/10;
            }
            // A one-byte value is returned unchanged; a two-byte value such as 2981 becomes 298 +
            // 1 = 299, while 2980 becomes exactly 298.
            return new Integer( capacity );
        }
        return null;
    }

    //   - applicable to function code 113 only
    Integer getMaxShorttermOutput()
    {
        // Requires a format above 1, function code 113 and at least 0xf2 + 2 = 244 bytes; the
        // value is returned as read, without the divide-by-ten applied to capacity.
        if( ( vpdVersion > VAL_DATA_FORMAT_ONE ) &&
            ( 113 == this.function ) &&
            ( raw.length >= OFFSET_MAX_SHORTTERM_OUTPUT + LENGTH_MAX_SHORTTERM_OUTPUT )
       ){
            int maxShortOutput = NetworkByteOrder.ReadUSHORT( raw, OFFSET_MAX_SHORTTERM_OUTPUT );
            return new Integer( maxShortOutput );
        }
        else
        {
            return null;
        }
    }

    Enumeration getFeatureSupport()
    {
        // Only the exact value 1 counts, and the enumeration then holds that single byte; any
        // other value, including 2, yields null.
        if( 1 == raw[OFFSET_MODULE_FEATURE] )
        {
            Vector v = new Vector();
            v.addElement( new Byte( raw[(OFFSET_MODULE_FEATURE)] ) );
            return v.elements();
        }
        return null;
    }

    // - ---- 'manufacture' fields 
    ManufactureDate getManufactureDate()
    {
        try
        {
            // Bytes 0x6b and 0x6c give the week and 0x6d and 0x6e the year, each as two ASCII
            // digits; for example the text 2305 becomes week 23, year 5.
            String strW = new String( raw, OFFSET_MANUFACTURE_DATE, 2, "ASCII" );
            String strY = new String( raw, OFFSET_MANUFACTURE_DATE + 2, 2, "ASCII" );
            return new ManufactureDate( Integer.parseInt( strW ), Integer.parseInt( strY ) );
        }
        catch( UnsupportedEncodingException uee )
        {
        }
        catch( NumberFormatException nfe )
        {
        }
        // An unparsable field, such as spaces or zero bytes, ends here as null and leaves the date
        // out of the map.
        return null;
    }

    // - ---- 'mac addresses' fields
    Enumeration getMACAddresses()
    {
        Vector v  = new Vector();
        byte[] mac = null;

        int count = 0;
        do
        {
            // Entry n starts at 0x6f + 6n, so the eighth entry ends at 0x9e.
            mac = getMACAddress( raw, OFFSET_MAC_ADDRESSES + ( count * 6 ) );
            if( null == mac )
            {
                // stop at the first empty entry
                break;
            }
            v.addElement( mac );
        } while( ( ++count ) < FixedBlockParser.MAX_MAC_ADDRESSES );

        // count is still 0 only when the first entry was empty, so an empty list becomes null; a
        // later empty entry just ends the list.
        if( 0 != count )
        {
            return v.elements();
        }

        return null;
    }

    // - ---- UUID FIELDS
    byte[] getUUID()
    {
        boolean bAllZero = true;

        if( isAllZero( raw, OFFSET_UUID, LENGTH_UUID ) )
        {
            return null;
        }

        // A fresh copy is returned, so callers may change it without touching raw.
        byte[] uuid = new byte[ LENGTH_UUID ];
        for( int i = 0; i < LENGTH_UUID; i++ )
        {
            uuid[i] = raw[ OFFSET_UUID + i ];
        }

        return uuid;
    }

    // - applicable to machine vpd type or function code 81 only
    byte[] getChassisUUID() 
    {
        // Machine components and function code 81 get the UUID under the chassis name;
        // getModuleUUID covers the rest but excludes code 81, so that code is not reported twice.
        if( ! (isMachineVPD() ||
                 ( 81 == function ) ))
            return null;

        return getUUID();
    }

    // - applicable to non-chassis modules other than function code 81
    byte[] getModuleUUID() 
    {
        if( ! isChassisVPD() &&
                  81 != function )
        {
            return getUUID();
        }
        return null;
    }

    // - ---- BLOCK CONTROL FIELDS
    // 
    // .... TYPE CODES ....
    // - code from the header of the vpd for this particular component
    Byte getComponentFunction()
    {
        // The type-model text is checked before the type code byte: the three listed prefixes
        // force function code 4 whatever byte 0xaf holds.
        String mtm = IntelByteBuffer.ReadASCIIZ( raw, OFFSET_MACHINE_TYPE_MODEL, LENGTH_MACHINE_TYPE_MODEL );
        if (!mtm.startsWith ("8853") && !mtm.startsWith ("7983") && !mtm.startsWith ("1885"))
        {
            // A zero type code returns null and leaves function unchanged, so a parser whose
            // function was never set keeps 0 and is neither machine nor chassis.
            if( FixedBlockParser.INVALID_TYPE_CODE != raw[OFFSET_TYPE_CODE] )
            {
                // Stored as a signed byte, so codes 128 and above become negative and cannot match
                // the positive codes tested in isMachineVPD, isChassisVPD or the 113 and 81
                // checks.
                this.function = raw[OFFSET_TYPE_CODE];
                return new Byte( this.function );
            }
            return null;
        }
        else
        {
            this.function = 0x04;
            return new Byte( this.function );
        }
    }

    // .... END TYPE CODES ....

    // - ---- INTERFACE CHARACTERISTICS FIELDS
    // - both internal and external values
    Enumeration getIntInterfaceDescriptors()
    {
        Vector v = new Vector();

        int count = 0;
        byte b = FixedBlockParser.INVALID_INTERFACE_CHAR;
        byte speed  = FixedBlockParser.INVALID_INTERFACE_CHAR;
        byte protocol  = FixedBlockParser.INVALID_INTERFACE_CHAR;
        do
        {
            // Reads up to 16 bytes, 0xb0 to 0xbf, all inside the validated range.
            b = raw[OFFSET_INT_INTERFACE_CHAR + count];
            if( FixedBlockParser.INVALID_INTERFACE_CHAR == b )
                break; // no more entries

            // For a byte 0xa3 the protocol is 0xa0 and the speed 0x03.
            protocol  = (byte) 
                ( b & FixedBlockParser.INTERFACE_CHAR_MASK_PROTOCOL );

            speed = (byte) 
                ( b & FixedBlockParser.INTERFACE_CHAR_MASK_SPEED );

            v.addElement( new InterfaceDescriptor( protocol, speed ) );
        }
        while( (++count) < FixedBlockParser.MAX_INT_INTERFACE_CHAR );

        // As with MAC addresses, null means the very first descriptor byte was zero.
        if( 0 != count )
        {
            return v.elements();
        }

        return null;
    }

    //   - external
    Enumeration getExtInterfaceDescriptors()
    {
        Vector v = new Vector();

        int count = 0;
        byte b = FixedBlockParser.INVALID_INTERFACE_CHAR;
        byte speed  = FixedBlockParser.INVALID_INTERFACE_CHAR;
        byte protocol  = FixedBlockParser.INVALID_INTERFACE_CHAR;
        do
        {
            // At most 8 bytes, 0xc0 to 0xc7, ending before the block one base offset at 0xc8.
            b = raw[OFFSET_EXT_INTERFACE_CHAR + count];
            if( FixedBlockParser.INVALID_INTERFACE_CHAR == b )
                break; // no more entries

            protocol  = (byte) 
                ( b & FixedBlockParser.INTERFACE_CHAR_MASK_PROTOCOL );

            speed = (byte) 
                ( b & FixedBlockParser.INTERFACE_CHAR_MASK_SPEED );

            v.addElement( new InterfaceDescriptor( protocol, speed ) );
        }
        while( (++count) < FixedBlockParser.MAX_EXT_INTERFACE_CHAR );

        if( 0 != count )
        {
            return v.elements();
        }

        return null;
    }

    // - ---- (enclosure only)
    Integer getCapacityProcessorSlot()
    {
        if( isChassisVPD() )
        {
            // Each count is a sign-extended byte and is returned even when it is zero.
            return new Integer( (int)raw[OFFSET_CHASSIS_PROC_SLOTS] );
        }

        return null;
    }

    Integer getCapacitySwitchSlot()
    {
        if( isChassisVPD() )
        {
            return new Integer( (int)raw[OFFSET_CHASSIS_SWITCH_SLOTS] );
        }

        return null;
    }

    Integer getCapacityMgmtModuleSlot()
    {
        if( isChassisVPD() )
        {
            return new Integer( (int)raw[OFFSET_CHASSIS_MGMT_MODULE_SLOTS] );
        }

        return null;
    }

    Integer getCapacityFanAssemblySlot()
    {
        if( isChassisVPD() )
        {
            return new Integer( (int) raw[OFFSET_CHASSIS_FAN_ASSEMBLY_SLOTS] );
        }

        return null;
    }

    Integer getCapacityPowerModuleSlot()
    {
        if( isChassisVPD() )
        {
            return new Integer( (int)raw[OFFSET_CHASSIS_POWER_MODULE_SLOTS] );
        }

        return null;
    }

    // - ---- FIXED BLOCK EXTENSIONS (if present)

    // - ---- SUBTYPE CODES (if present)
    Byte getComponentSubfunction()
    {
        // Needs a format above 0x101 and at least 0xd7 + 1 = 216 bytes; the value is returned even
        // when it is zero.
        if(( vpdVersion > VAL_DATA_FORMAT_THREE ) &&
            ( raw.length >= OFFSET_TYPE_SUBCODE + LENGTH_TYPE_SUBCODE ))
        {
            byte subfunction = raw[OFFSET_TYPE_SUBCODE];
            return new Byte( subfunction );
        }
        return null;
    }

    // - ---- IANA Enterprise number
    Integer getIANAEnterpriseNumber()
    {
        // Needs a format above 0x101 and at least 0xd8 + 4 = 220 bytes.
        if(( vpdVersion > VAL_DATA_FORMAT_THREE ) &&
            ( raw.length >= OFFSET_IANA_NUM + LENGTH_IANA_NUM ))
        {
            int iana = 0;
            int byteShift = LENGTH_IANA_NUM - 1; // e.g. 0->3
            for( int i = 0; i < LENGTH_IANA_NUM; i++ )
            {
                // Bytes are combined most significant first: 00 00 01 02 gives 0x102 = 258; a
                // first byte of 0x80 or more reaches the int sign bit and makes the result
                // negative.
                iana += (int)( ( (int)raw[OFFSET_IANA_NUM+i] & 0xff ) << ( 8 * ( byteShift - i ) ));
            }
            return new Integer( iana );
        }
        return null;
    }
    // - ---- Product ID
    Integer getProductID()
    {
        // Needs a format above 0x101 and at least 0xdc + 2 = 222 bytes.
        if(( vpdVersion > VAL_DATA_FORMAT_THREE ) &&
            ( raw.length >= OFFSET_PRODUCT_ID + LENGTH_PRODUCT_ID ))
        {
            int prodID = NetworkByteOrder.ReadUSHORT( raw, OFFSET_PRODUCT_ID );
            return new Integer( prodID );
        }
        return null;
    }

    // - ---- MFG ID
    String getSubsystemMfgID()
    {
        // Unlike the other extension fields, this one only needs a format above 1, plus at least
        // 0x100 + 4 = 260 bytes.
        if(( vpdVersion > VAL_DATA_FORMAT_ONE ) &&
            ( raw.length >= OFFSET_SUBSYS_MFG_ID + LENGTH_SUBSYS_MFG_ID ))
        {
            // skip leading spaces; an all-blank field is invalid
            int  offset = OFFSET_SUBSYS_MFG_ID;
            int boundary = offset + LENGTH_SUBSYS_MFG_ID - 1;
            // For a field of two spaces followed by AB, the loop stops at 0x102 and two bytes are
            // read; four spaces reach the boundary 0x103 and return null.
            while( 0x20 == raw[offset] )
            {
                if( offset == boundary )
                {
                    return null;
                }
                offset++;
            }
            // The length is boundary + 1 - offset, so the read never goes past 0x103.
            return IntelByteBuffer.ReadASCIIZ( raw, offset, boundary + 1 - offset );
        }
        return null;
    }

    // - ---- CLEI 
    String getCLEI()
    {
        // Needs a format above 0x100 and at least 0x104 + 10 = 270 bytes; ten spaces count as
        // absent, but a zero-filled field still reaches ReadASCIIZ.
        if(( vpdVersion > VAL_DATA_FORMAT_TWO ) &&
            ( raw.length >= OFFSET_CLEI + LENGTH_CLEI ))
        {
            if( isBlank( raw, OFFSET_CLEI, LENGTH_CLEI ))
            {
                return null;
            }

            return IntelByteBuffer.ReadASCIIZ( raw, OFFSET_CLEI, LENGTH_CLEI );
        }
        return null;
    }

    // - machine-level function code with no POS id extension and a type-model set
    boolean isMachineVPD()
    {
        boolean bReturn = false;
        // The function code is widened to int; any code not listed, including the initial 0,
        // leaves the result false.
        switch( (int) function )
        {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 12:
            case 97:
            case 98:
                // A listed code alone is not enough: the POS id extension must be 0 and the
                // type-model field must hold a non-zero byte.
                if(( 0 == getPOSIDExtension().intValue() ) &&
                    ( ! isAllZero( raw, OFFSET_MACHINE_TYPE_MODEL, LENGTH_MACHINE_TYPE_MODEL ) ))
                {
                    bReturn = true;
                }
                else
                {
                    bReturn = false;
                }
                break;
        }
        return bReturn;
    }

    // - chassis function codes 97 and 98
    boolean isChassisVPD()
    {
        // These two codes select the chassis reading of bytes 0x66 to 0x6a.
        if( ( 97 == function ) ||
            ( 98 == function ) )
            return true;
        return false;
    }

    // PROTECTED METHODS
    protected byte[] getMACAddress( byte[] data, int offset )
    {
        boolean bAllZero = true;

        // A new six-byte array is built on each call; an all-zero entry returns null, which
        // getMACAddresses treats as the end of the list.
        byte[] mac = new byte[6];
        for( int i = 0; i < 6; i++ )
        {
            mac[i] = data[i+offset];
            if( 0 != mac[i] )
            {
                bAllZero = false;
            }
        }

        if( bAllZero )
        {
            return null;
        }

        return mac;
    }

    /**
     * Returns true when length is 0, since no byte is examined.
     */
    protected boolean isAllZero( byte[] data, int offset, int length )
    {
        boolean bAllZero = true;
        for( int i = 0; i < length; i++ )
        {
            if( 0 != data[ offset + i ] )
            {
                bAllZero = false;
            }
        }
        return bAllZero;
    }

    /**
     * Tests for spaces (0x20) rather than zero bytes; like isAllZero, it returns true for a length
     * of 0.
     */
    protected boolean isBlank( byte[] data, int offset, int length )
    {
        boolean bBlank = true;
        for( int i = 0; i < length; i++ )
        {
            if( data[ offset + i ] != 0x20 )
            {
                bBlank = false;
            }
        }
        return bBlank;
    }
}
