package com.ibm.sysmgt.lib.system.vpd;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

/**
 * Reads variable block '1' from a raw byte array, giving firmware code levels and port addresses
 * (WWNs, GUIDs or SAS IDs). Offsets are absolute within the array.
 */
public class VariableBlockOneParser 
{
	// NOTE: this is the minimum amount of data required to extract 
	// the firmware code levels from variable block '1'. the port address
	// and capability fields need the total parsed length.
	public static final int LENGTH_MINIMUM_PARSED = 222;
	public static final int LENGTH_TOTAL_PARSED   = 704;
	
	// offset of length value
	public static final short OFFSET_LENGTH = 2;
	
	// length of length value
	public static final int LENGTH_LENGTH = 2;

	// length increment value
	public static final short LENGTH_INCREMENT = 2;

	// *** block specific constants ***
	// offset of block id
	protected static final int OFFSET_BLOCK_ID = 4;
	// block id value
	protected static final int VAL_BLOCK_ID = 1;
	
	// IMAGE LEVEL MAPPING UPDATES
	// offset of the start of the 'code level' fields
	protected static final int BLOCK_OFFSET_CODE_LEVEL_1 = 6;
	// overall length of a set of code level fields
	protected static final int CODE_LEVEL_OVERALL_LENGTH = 36;
	// total number of code level fields in this block
	protected static final int NUMBER_CODE_LEVELS = 6;
	
	// *** code level specific constants ***
	// revision offset
	protected static final int CODE_LEVEL_REVISION_OFFSET = 0;
	// revision length
	protected static final int CODE_LEVEL_REVISION_LENGTH = 4;
		
   	// build id offset
    protected static final int CODE_LEVEL_BUILD_ID_OFFSET = 4;
    // build id length
    protected static final int CODE_LEVEL_BUILD_ID_LENGTH = 10;
                
    // filename offset
    protected static final int CODE_LEVEL_FILENAME_OFFSET = 14;
    // filename length
    protected static final int CODE_LEVEL_FILENAME_LENGTH = 12;
    
 	// raw timestamp overall offset (only used for validation)
    protected static final int CODE_LEVEL_TIMESTAMP_OVERALL_OFFSET = 26;
    // raw timestamp overall length (only used for validation)
    protected static final int CODE_LEVEL_TIMESTAMP_OVERALL_LENGTH = 10;
        
	// timestamp month offset
	protected static final int CODE_LEVEL_TIMESTAMP_MONTH_OFFSET = 26;
	// timestamp month length
	protected static final int CODE_LEVEL_TIMESTAMP_MONTH_LENGTH = 2;
	
	// timestamp day offset
	protected static final int CODE_LEVEL_TIMESTAMP_DAY_OFFSET = 29;
	// timestamp day length
	protected static final int CODE_LEVEL_TIMESTAMP_DAY_LENGTH = 2;
	
	// timestamp year offset
	protected static final int CODE_LEVEL_TIMESTAMP_YEAR_OFFSET = 32;
	// timestamp year length
	protected static final int CODE_LEVEL_TIMESTAMP_YEAR_LENGTH = 4;
	
	// *** GUID specific constants ***
	// offset of port WWNs/GUIDs
	protected static final int OFFSET_PORT_ADDRESSES = 0x240;
	// total length of all port addresses
	protected static final int LENGTH_PORT_ADDRESSES = 0x40;
	// length of a single port address
	protected static final int LENGTH_PORT_ADDRESS = 8;
	// maximum possible number of port addresses
	protected static final int MAX_PORT_ADDRESSES = LENGTH_PORT_ADDRESSES / LENGTH_PORT_ADDRESS;
	
	// *** port address type constants ***
	// offset of bitfield that contains port address type
	protected static final int OFFSET_CAPABILITIES = 0x2A0;
	// length of bitfield that contains port address type
	protected static final int LENGTH_CAPABILITIES = 0x20;
	// offset of port address type within bitfield
	protected static final int CAPABILITIES_OFFSET_PORTADDRESSTYPE = 0x01;
	// number of bits to shift bitfield down to get port address type
	protected static final int CAPABILITIES_SHIFT_PORTADDRESSTYPE = 5;
	// mask of bitfield to use after downshift to get port address type
	protected static final int CAPABILITIES_MASK_PORTADDRESSTYPE = 3;                    
                    
	// *** variable block one version 1 constants ***
	protected static final byte CAPABILITIES_VAL_PORTADDRESSTYPE_V1_WWN         = 0x00;
	protected static final byte CAPABILITIES_VAL_PORTADDRESSTYPE_V1_4WWN_4GUID  = 0x01;
	protected static final byte CAPABILITIES_VAL_PORTADDRESSTYPE_V1_4GUID_4WWN  = 0x02;
	protected static final byte CAPABILITIES_VAL_PORTADDRESSTYPE_V1_GUID        = 0x03;
	
	// *** return values for getPortAddressType() ***
	protected static final byte PORTADDRESSTYPE_UNKNOWN                   = 0x00;
	protected static final byte PORTADDRESSTYPE_4WWN_4GUID                = 0x01;
	protected static final byte PORTADDRESSTYPE_4GUID_4WWN                = 0x02;
	protected static final byte PORTADDRESSTYPE_WWN                       = 0x03;	
	protected static final byte PORTADDRESSTYPE_GUID                      = 0x04;
	protected static final byte PORTADDRESSTYPE_SASID                     = 0x05;
	    
	// variable block one version 2 constants
	protected static final byte CAPABILITIES_VAL_PORTADDRESSTYPE_V2_WWN         = 0x01;
	protected static final byte CAPABILITIES_VAL_PORTADDRESSTYPE_V2_GUID        = 0x02;
	protected static final byte CAPABILITIES_VAL_PORTADDRESSTYPE_V2_SASID       = 0x03;
	    
	// *** arg constants for getPortAddresses() ***
	protected static final byte ADDRESSES_1_TO_8              = 0x00;
	protected static final byte ADDRESSES_1_TO_4              = 0x01;
	protected static final byte ADDRESSES_5_TO_8              = 0x02;
	
	protected byte[] raw;
	protected int vpdVersion = -1;
    
	protected VariableBlockOneParser(byte[] _raw, int vpdVersion)
	{
		// The array is kept as given, not copied, so later changes by the caller show through.
		raw = _raw;
		this.vpdVersion = vpdVersion;
	}
    
	// FACTORY METHOD
	public static VariableBlockOneParser getParserForRawData(byte[] raw)
		throws DataInvalidException
	    {
		// The version is passed as -1, the field's unset value, which getPortAddressType treats
		// like any version that is not format one, two or three.
		return getParserForRawData(raw, -1);
	}
	
	public static VariableBlockOneParser getParserForRawData(byte[] raw, int vpdVersion)
		throws DataInvalidException
	{
		VariableBlockOneParser parser = new VariableBlockOneParser(raw, vpdVersion);
		// Validation runs before the parser is returned, so any parser from the factory has
		// non-null data of at least 222 bytes with block id 1.
		parser.validateRawData();
		return parser;
	}
		
	protected void validateRawData()
		throws DataInvalidException
	{
		String logPrefix = "LIB - SYS.VPD -- VariableBlockOneParser.validateRawData()";
            
		// validate raw data is not null
		if (null == raw)
		{
			ASMLog.warning.println(logPrefix + " null data");
		    throw new DataInvalidException("raw data is null");
		}
            
		// validate raw data is long enough
		if (raw.length < Math.min(LENGTH_MINIMUM_PARSED, LENGTH_TOTAL_PARSED))
		{
			// validate raw length
			if (ASMLog.getWarningEnabled())
			{
				StringBuffer sb = new StringBuffer(logPrefix + " insufficient data = ");
				sb.append(raw.length);
				ASMLog.warning.println(sb);
			}
			throw(new DataInvalidException("insufficient data"));
		}
            
		// validate block id
		if (raw[OFFSET_BLOCK_ID] != VAL_BLOCK_ID)
		{
			if (ASMLog.getWarningEnabled())
			{
				StringBuffer sb = new StringBuffer(logPrefix + " incorrect block id = ");
				sb.append(raw[OFFSET_BLOCK_ID]);
				ASMLog.warning.println(sb);
			}
			throw new DataInvalidException("incorrect block id");
		}
	}    

	public HashMap getAttributes()
	{
		HashMap attributes = new HashMap();
    	
		Object o = null;
    	
		// add any port wwns to collection
		o = getPortWWNs();
		if (o != null)
		{
			attributes.put("WWNs", o);
		}
    	
		// add any port guids to collection
		o = getPortGUIDs();
		if (o != null)
		{
			attributes.put("GUIDs", o);
		}
    	
		// add any port sas ids to collection
		o = getPortSASIDs();
		if (o != null)
		{
			attributes.put("SAS IDs", o);
		}
    	
		return attributes;
	}
	
	public Collection getCodeLevels()
	    {
	    	// start offset of next code level to retrieve
	    	int curOffset = BLOCK_OFFSET_CODE_LEVEL_1;
	    	// object that contains values associated with a code level fields
	    	FirmwareVPDBlob vpd = null;
	    	// counter
	    	int count = 0;

	    	ArrayList list = new ArrayList();
	    	do
	    	{
	    		// get the level fields at desired offset
	    		// note that the firmware type is offset by 0x11 (17)
	    		vpd = parseLevel(raw, curOffset, new Integer(17 + count));
	    		// if something parsed correctly, store object in collection
	    		if (null != vpd)
	    		{
	    			// A set whose fields are all blank is skipped, so the list can hold fewer than
	    			// six entries and may be empty.
	    			list.add(vpd);
	    		}
	    		// move start of next code level fields over by total length of a set
	    		curOffset += CODE_LEVEL_OVERALL_LENGTH;
	    	}
	    	while (++count < NUMBER_CODE_LEVELS);
	
	    	return list;
	    }
	
	/**
	 * @param raw data to be parsed
	 * @param startOffset offset of beginning of code level fields
	 * @param type firmware type of this code level
	 * @return the parsed code level, or null if no field was valid
	 */
	@SuppressWarnings("deprecation")
	protected FirmwareVPDBlob parseLevel(byte[] raw, int startOffset, Integer type)
	    {
		boolean bVerbose = ASMLog.getVerboseEnabled();
		StringBuffer sb = null;
		if (bVerbose) 
		{
	    		sb = new StringBuffer("LIB - SYS.VPD -- VariableBlockOneParser.parseLevel() ");
	    		sb.append("target offset = ");
	    		sb.append(startOffset);
	    		sb.append(", target code level = ");
	    		sb.append(type);
	    		ASMLog.verbose.println(sb);
		}
	
	    	String tmp = null;
	    	int endOfString = -1;
	
	    	HashMap map = new HashMap();
	
	    	tmp = IntelByteBuffer.ReadASCIIZ(raw,
	    			startOffset + CODE_LEVEL_REVISION_OFFSET,
	    			CODE_LEVEL_REVISION_LENGTH);
	    	// Each text field is cut at its first space. A field that starts with a space becomes
	    	// empty and is not stored.
	    	endOfString = tmp.indexOf(' ');
	    	if (-1 != endOfString)
	    	{
	    		tmp = tmp.substring(0, endOfString);
	    	}
	    	if (0 != tmp.length())
	    	{
	    		map.put("KEY_IMAGE_REVISION", tmp);
	    	}
	
	    	tmp = IntelByteBuffer.ReadASCIIZ(raw,
	    			startOffset + CODE_LEVEL_BUILD_ID_OFFSET,
	    			CODE_LEVEL_BUILD_ID_LENGTH);
	    	endOfString = tmp.indexOf(' ');
	    	if (-1 != endOfString)
	    	{
	    		tmp = tmp.substring(0, endOfString);
	    	}
	    	if (0 != tmp.length())
	    	{
	    		map.put("KEY_IMAGE_BUILD_ID", tmp);
	    	}
	
	    	tmp = IntelByteBuffer.ReadASCIIZ(raw,
	    			startOffset + CODE_LEVEL_FILENAME_OFFSET,
	    			CODE_LEVEL_FILENAME_LENGTH);
	    	endOfString = tmp.indexOf(' ');
	    	if (-1 != endOfString)
	    	{
	    		tmp = tmp.substring(0, endOfString);
	    	}
	    	if (0 != tmp.length())
	    	{
	    		map.put("KEY_IMAGE_FILENAME", tmp);
	    	}
            
	    	try	
	    	{
	    		// get month
	    		tmp = IntelByteBuffer.ReadASCIIZ(raw, 
                		startOffset + CODE_LEVEL_TIMESTAMP_MONTH_OFFSET,
                		CODE_LEVEL_TIMESTAMP_MONTH_LENGTH);
	    		// A blank first month character means no timestamp. The day and year are only read
	    		// when the month is present.
	    		if (tmp.length() != 0 && tmp.charAt(0) != ' ')
	    		{
	    			int month = Integer.parseInt(tmp);
	    			// calendar months are zero-based
	    			month -= 1;
	    			// get date
	    			tmp = IntelByteBuffer.ReadASCIIZ(raw, 
	    					startOffset + CODE_LEVEL_TIMESTAMP_DAY_OFFSET,
	    					CODE_LEVEL_TIMESTAMP_DAY_LENGTH);
	    			int date = Integer.parseInt(tmp);
	    			// get year
	    			tmp = IntelByteBuffer.ReadASCIIZ(raw, 
	    					startOffset + CODE_LEVEL_TIMESTAMP_YEAR_OFFSET,
	    					CODE_LEVEL_TIMESTAMP_YEAR_LENGTH);
	    			int year = Integer.parseInt(tmp);
	    			// create date object
	    			GregorianCalendar c = new GregorianCalendar(year, month, date);
	    			map.put("KEY_IMAGE_TIMESTAMP", c);
	    		}
	    		else if (bVerbose) 
	    		{
	    			ASMLog.verbose.println("LIB - DC.BC -- VariableBlockOneParser.parseLevel() date field must not be valid. ");
	    		}
	    	}
	    	catch (NumberFormatException nfe)
	    	{
	    		// A non-numeric month, day or year drops only the timestamp. The fields parsed
	    		// before it stay in the map.
	    		if (ASMLog.getInfoEnabled())
	    		{
	    			sb = new StringBuffer("LIB - DC.BC -- VariableBlockOneParser.parseLevel() caught ");
	    			sb.append(nfe.toString());
	    			ASMLog.info.println(sb);
	    		}
	    	}

	    	// KEY_FW_TYPE is added only after at least one real field was found, so a type alone
	    	// never produces a blob.
	    	if (!map.isEmpty())
	    	{
	    		// add type to map
	    		map.put("KEY_FW_TYPE", type);
	    		
	    		// return valid object
	    		return (new FirmwareVPDBlob(map));
	    	}
	    	else 
	    	{
	    		if (bVerbose) 
	    		{
	    			sb = new StringBuffer("LIB - DC.BC -- VariableBlockOneParser.parseLevel() no valid fields found for type = ");
	    			sb.append(type);
	    			ASMLog.verbose.println(sb);
	    		}
	    		// return null object
	    		return null;
	    	}
	    }	
	
	protected Enumeration getPortWWNs()
    {
        // Each getter decodes the type again. getAttributes calls all three, but at most one
        // returns non-null for a given type.
        byte addressType = getPortAddressType();
        if (addressType == PORTADDRESSTYPE_4WWN_4GUID)
        {
            return getPortAddresses(ADDRESSES_1_TO_4);
        }
        else if (addressType == PORTADDRESSTYPE_4GUID_4WWN)
        {
            return getPortAddresses(ADDRESSES_5_TO_8);
        }
        else if (addressType == PORTADDRESSTYPE_WWN)
        {
            return getPortAddresses(ADDRESSES_1_TO_8);
        }
        else
        {
            return null;
        }
    }
    
    protected Enumeration getPortGUIDs()
    {
        byte addressType = getPortAddressType();
        if (addressType == PORTADDRESSTYPE_4WWN_4GUID)
        {
            return getPortAddresses(ADDRESSES_5_TO_8);
        }
        else if (addressType == PORTADDRESSTYPE_4GUID_4WWN)
        {
            return getPortAddresses(ADDRESSES_1_TO_4);
        }
        else if (addressType == PORTADDRESSTYPE_GUID)
        {
            return getPortAddresses(ADDRESSES_1_TO_8);
        }
        else
        {
            return null;
        }
    }
    
    protected Enumeration getPortSASIDs()
    {
        byte addressType = getPortAddressType();
        if (addressType == PORTADDRESSTYPE_SASID)
        {
            return getPortAddresses(ADDRESSES_1_TO_8);
        }
        else
        {
            return null;
        }
    }
    
    protected byte getPortAddressType()
    {
    	// return UNKNOWN for data formats one and two
    	if ((vpdVersion == FixedBlockParser.VAL_DATA_FORMAT_ONE) ||
    	    (vpdVersion == FixedBlockParser.VAL_DATA_FORMAT_TWO))
    	{
    		return PORTADDRESSTYPE_UNKNOWN;
    	}
    	
    	// return UNKNOWN when the data does not reach the capabilities byte
    	if (raw.length <= OFFSET_CAPABILITIES + CAPABILITIES_OFFSET_PORTADDRESSTYPE)
    	{
    		return PORTADDRESSTYPE_UNKNOWN;
    	}
    	
        // Bits 5-6 of the byte at 0x2A1. The mask also clears sign-extended bits. For example,
        // 0xC0 is -64 as a byte: -64 >> 5 = -2, and -2 & 3 = 2. So cap is always 0..3.
        byte cap = (byte) ((raw[OFFSET_CAPABILITIES + CAPABILITIES_OFFSET_PORTADDRESSTYPE] >> CAPABILITIES_SHIFT_PORTADDRESSTYPE) & CAPABILITIES_MASK_PORTADDRESSTYPE);
        // data format three uses the version 1 encoding, all others the version 2 encoding
        if (vpdVersion == FixedBlockParser.VAL_DATA_FORMAT_THREE)
        {
            // Since cap is only 0..3, the final else is reached only for 3.
            if (cap == CAPABILITIES_VAL_PORTADDRESSTYPE_V1_WWN) 
                return PORTADDRESSTYPE_WWN;
            else if (cap == CAPABILITIES_VAL_PORTADDRESSTYPE_V1_4WWN_4GUID) 
                return PORTADDRESSTYPE_4WWN_4GUID;
            else if (cap == CAPABILITIES_VAL_PORTADDRESSTYPE_V1_4GUID_4WWN) 
                return PORTADDRESSTYPE_4GUID_4WWN;
            else                    
                return PORTADDRESSTYPE_GUID;
        }
        else
        {
            // In this encoding a cap of 0 maps to UNKNOWN, so getAttributes returns an empty map.
            if (cap == CAPABILITIES_VAL_PORTADDRESSTYPE_V2_WWN) 
                return PORTADDRESSTYPE_WWN;
            else if (cap == CAPABILITIES_VAL_PORTADDRESSTYPE_V2_GUID) 
                return PORTADDRESSTYPE_GUID;
            else if (cap == CAPABILITIES_VAL_PORTADDRESSTYPE_V2_SASID) 
                return PORTADDRESSTYPE_SASID;
            else 
                return PORTADDRESSTYPE_UNKNOWN;
        }        
    }
    
    protected Enumeration getPortAddresses(byte whichAddresses)
    {
        Vector v = new Vector();
    
        // count of addresses found
        int count = 0;
        // first index
        int lowerLimit = 0;
        // second index
        int upperLimit = MAX_PORT_ADDRESSES;
        
        // set limits so we don't go too high
        if (whichAddresses == ADDRESSES_1_TO_4)
        {
            // MAX_PORT_ADDRESSES is 0x40 / 8 = 8. Slots 0-3 are the first half and 4-7 the second.
            // Any other argument value reads all eight.
            upperLimit = MAX_PORT_ADDRESSES / 2;
        }
        // or too low
        else if (whichAddresses == ADDRESSES_5_TO_8)
        {
            lowerLimit = MAX_PORT_ADDRESSES / 2;
        }
        
        // loop from the first index until we reach the second index,
        // or until we get an invalid address.
        while (lowerLimit < upperLimit)
        {
            // get the current address as raw bytes
        	ASMLog.verbose.println("about to read port address " + (count + 1));
        	// Slot n sits at 0x240 + n * 8. For example, slot 4 is at 0x260 and slot 7 ends at
        	// 0x27F.
        	byte[] wwn_guid = getPortAddress(raw, OFFSET_PORT_ADDRESSES + (lowerLimit * LENGTH_PORT_ADDRESS));
            if (wwn_guid == null)
            {
                // Reading stops at the first empty slot, so addresses after a gap are not
                // returned.
                break;
            }
            else
            {
                v.addElement(wwn_guid);
                ASMLog.verbose.println("port address " + (count + 1) + ": " + 
                					StringHelper.fromByteArray(wwn_guid));
            }
                    
            lowerLimit++;
            count++;
        }
            
        // if addresses were found, return what we got
        if (count != 0)
        {
            return v.elements();
        }
        // otherwise return null
        else
        {
            return null;
        }
    }
    protected byte[] getPortAddress(byte[] data, int offset)
    {
        boolean bAllZero = true;
        boolean bAllBlank = true;
        
    	byte[] wwn_guid = new byte[LENGTH_PORT_ADDRESS];
        for (int i = 0; i < LENGTH_PORT_ADDRESS; i++)
        {
            // This reads data[offset] through data[offset + 7]. The caller must keep that range
            // inside the array.
            wwn_guid[i] = data[i + offset];
            if (wwn_guid[i] != (byte) 0x00)
            {
                bAllZero = false;
            }
            if (wwn_guid[i] != (byte) 0x20)
            {
                bAllBlank = false;
            }
        }
        // A slot counts as empty only when all 8 bytes are 0x00 or all 8 are 0x20. A mix of the
        // two is returned as an address.
        if(bAllZero || bAllBlank)
        {
        	// treat port address as invalid if every byte is 0 or every byte is " " (0x20)
        	wwn_guid = null;
        }
        
        return wwn_guid;
    }
}
