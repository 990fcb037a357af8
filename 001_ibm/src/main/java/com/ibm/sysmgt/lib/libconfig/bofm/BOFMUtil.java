/*
 * Static helpers that encode and decode fixed-layout binary records: little-endian integers,
 * zero-padded strings, colon-separated MAC addresses, a two's-complement checksum and bit fields
 * packed into bytes. The core pair is convertDSToByteArray and populateDataStructure. Each walks
 * an ordered list of FieldInfo descriptors, and each descriptor is either a whole-byte field or a
 * bit field sharing one byte with its neighbours. Each branch is chosen by the runtime class of
 * the field's current value (Boolean, Integer, String, AbstractEntry or an array). In both methods
 * a bit counter must reach exactly 8 before a byte field may follow. The lower-level converters
 * are the building blocks both methods call.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Title: 		BOFMUtil
 * Description: The utility class provides the common methods used by all
 * BOFM entities.
 *
 */
public class BOFMUtil implements Serializable 
{
	/** The INT Type. */
	public static final String 	INT_TYPE		= "INT";
	
	/** The BOOLEAN Type. */
	public static final String 	BOOLEAN_TYPE	= "BOOLEAN";
	
	/** The STRING Type. */
	public static final String 	STRING_TYPE		= "STRING";
	
	/** The RESERVED Type. */
	public static final String 	RESERVED		= "RESERVED";

	/**
	 * Class caches compared by name against each field value's class; each is filled by loadClass
	 * on its first use and then shared by all later calls of both converters.
	 */
	static Class booleanClass = null;
	static Class integerClass = null;
	static Class stringClass  = null;

    
    /**
     * Conver the data back to specific bits. 
     * @param data
     * @param offset
     * @param mask
     * @return
     */
    public static int convertToBytesFormatter(int data, int offset, byte mask) 
    	throws SPException 
    {
        // The byte mask widens to int with sign extension, but the masks passed here are at most
        // 0x7F, so only the low bits of data survive. Example: data 5, offset 2, mask 0x07 gives
        // (5 & 7) << 2 = 20 (0x14); mask 0x00 always gives 0.
        return (data & mask) << offset; //$JL-BOOLEAN_CHK$
    }
         
    /**
     * Convert data to specific field. 
     * @param data
     * @param offset
     * @param mask
     * @return
     */
    public static int convertToFieldsFormatter(byte data, int offset, byte mask) 
    {
        // The cast binds to the shifted value before the AND. A negative byte widens with ones in
        // its high bits, and the mask (at most 0x7F) clears them. Example: data 0xB4, offset 4,
        // mask 0x0F: 0xFFFFFFB4 >>> 4, cast to byte gives 0xFB, and & 0x0F gives 11.
        return (byte) (data >>> offset) & mask;
    }
    
    /**
     * Convert string to byte array, EX hello -> [68 65 6C 6C 6F 00 ...]
     * the length of the byte array should be equals to arrayLength.
     * @param data
     * @param arrayLength
     * @return
     */
    public static byte[] convertStringToByteArray(String data, int arrayLength) 
    {
        // A null string yields null rather than an array.
        byte[] result = null;
        if (data != null) {
            result = new byte[arrayLength];
            // getBytes uses the platform default charset, so a character may take more than one
            // byte.
            byte[] dataBytesArray = data.getBytes();
            // The loop runs 1..arrayLength and indexes with i-1. Data longer than arrayLength is
            // cut off and shorter data is padded with zeros. Example: "hi" with length 4 gives [68
            // 69 00 00].
            for (int i=1; i<=arrayLength; i++) {
                if (i > dataBytesArray.length) {
                    result[i-1] = 0;
                } else {
                    result[i-1] = dataBytesArray[i-1];
                }
            }
        }
        return result;        
    }
    /**
     * Convert string to byte array accoring to string length, 
     * trailing null characters are dropped.
     * @param data
     * @return
     */
    public static byte[] convertStringToByteArray(String data) {
        byte[] result = null;
        // A null string throws NullPointerException here.
        byte[] dataArray = data.getBytes();
        int arrayLength = data.getBytes().length;
        // Counts down from the end past trailing zero bytes, stopping at the first non-zero byte.
        // Example: "ab\0\0" leaves arrayLength 2, giving [61 62].
        for (int i=arrayLength-1; i>=0;) {
            if (dataArray[i]==0 ) {
                arrayLength--;
                i--;
            } else {
                break;
            }
        }
       // An empty string, or one made only of zero bytes, yields an empty array, not null.
       if (arrayLength > 0) {
           result = convertStringToByteArray(data, arrayLength);
       } else {
           result = new byte[0];
       }
        return result;        
    }
    
    /**
     * Convert byte array to string, the terminating null character is truncated
     * EX: [68 65 6C 6C 6F 00 ...] -> hello
     * @param data
     * @return
     */
    public static String convertByteArrayToString(byte[] data, int startOffset, int length){
        StringBuffer result = new StringBuffer("");
        // A null array, or one shorter than startOffset + length, yields "".
        if (data != null && data.length>= startOffset + length) {
            // Only trailing zeros are trimmed, by shrinking length; zeros inside the range are
            // kept as characters.
            for (int i=startOffset+length-1; i>=startOffset;) {
                if (data[i]==0 ) {
                    length--;
                    i--;
                } else {
                    break;
                }
            }
            if (length > 0) {
                for (int i=startOffset; i<length + startOffset; i++) {
                    // Each byte becomes one char (0..255) via & 0xff, not a charset decoding.
                    // Example: [68 65 6C 6C 6F 00 00] with offset 0 and length 7 gives "hello".
                    result.append((char)(data[i] & 0x00ff));
                }
            }
        }                          
        return result.toString();
    }
    
    /**
     * Convert byte array to string, the terminating null character is truncated
     * EX: [68 65 6C 6C 6F 00 ...] -> hello
     * @param data
     * @return
     */
    public static String convertByteArrayToString(byte[] data, int startOffset){
        String result = null;
        // Reads from startOffset to the end of the array; a null array throws NullPointerException
        // here, before the overload's null check.
        result = convertByteArrayToString(data, startOffset, data.length - startOffset);        
       
        return result;
    }
    
    /**
     * Convert byte to integer unsigned
     * @param data
     * @return
     */
    public static int convertByteToUInt(byte data) {
        int result = data;
        // Clears the sign-extended bits, so byte -1 becomes 255.
        result &= 0x000000FF;
        return result;        
    }
    
    /**
     * Ｍerge two arrays into one array, low array front side, high array rear side
     * for example: high  = [0][1]
     * 				low   = [3][2]
     * result = [3][2][0][1]    
     * @param low
     * @param high
     * @return
     */
    public static byte[] add(byte[] high, byte[] low) {
    	// Arguments are (high, low), but the output puts low first. When one side is null, the
    	// other array itself is returned, not a copy; both null returns null.
    	byte[] result = null; 
		if (null == high && null == low) {
			return result;
		}	    
	    if (null == high ) { 
	    	return low ;
	  	} else if (null == low) {
	  		return high;
	  	}
	    int resultLen = high.length + low.length;
	    result = new byte[resultLen];

	    System.arraycopy(low, 0, result, 0, low.length);
	    System.arraycopy(high, 0, result, low.length, high.length);

	  return result;
    }
    
    /**
     * Convert byte array to integer
     * @param data
     * @return
     */
    public static int convertBytesToInt(byte[]  data) {
    	
    	byte tempByte;
        int result = 0;
       
        //the int entry occupy length maximum is 4 bytes
        for (int i = 0; i < 4; i++) {
        	if (i < data.length ) {
        		tempByte = data[i];
        	} else {
        		tempByte = 0;
        	}
        	// The masked byte stops sign extension; the shifted bytes never overlap, so += acts as
        	// OR.
        	result += (tempByte & 0x00ff) << (8 * i);
        }
        
        return result;        
    }
    
    /**
     * Convert integer to four bytes array,
     * least significant byte first.
     * @param inbound
     * @return
     */
    public static byte[] convertIntToMSBBytes(int inbound) {
        // Despite the name, the output is little-endian and is the inverse of convertBytesToInt.
        // Example: 0x12345678 gives [78 56 34 12].
        byte[] retVal = new byte[4];
        retVal[0] = (byte) (inbound & 0xFF); //least significant byte
        retVal[1] = (byte) (inbound >>> 8 & 0xFF);
        retVal[2] = (byte) (inbound >>> 16 & 0xFF);
        retVal[3] = (byte) (inbound >>> 24 & 0xFF); //most significant byte
        return retVal;
    }
    

    
    /**
     * Convert two bytes to one short.
     * @param high
     * @param low
     * @return
     */
    public static short convertBytesToShort(byte high, byte low) {
        // high widens with sign extension; the shift plus & 0xFF00 drops those extra bits.
        int result = high;
        result = (result << 8 ) & 0xFF00;
        // Masking low stops a negative byte from setting all of bits 8..31. Example: high 0x12 and
        // low 0xF0 give 0x12F0.
        result |= (low & 0xFF) ;
        return (short) result;
    }
    
    /**
     * Convert short to unsigned int
     * @param s
     * @return
     */
    public static int convertShortToUnsignedInt(short s) {
        // Reads the short as unsigned, so -1 becomes 65535.
        return (int)s & 0xFFFF;
    }
    
    /**
     * Ｇet sub byte arrays from the big array.
     * @param data
     * @param offset
     * @param length
     * @return
     */
    public static byte[] getSubByteArray(byte[] data, int offset, int length) {
        // A range past the end of data makes arraycopy throw IndexOutOfBoundsException; a negative
        // length throws NegativeArraySizeException. populateDataStructure relies on this to fail
        // on short input.
        byte[] result = new byte[length];
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }
    
    /**
     * Reverse byte array order ex, the order of [ 0 1 2 3 4 5] will become
     * [ 5 4 3 2 1 0]
     * @param data
     * @return
     */
    public static byte[] reverseByteArrayOrder(byte[] data) {
        // Builds a new array; the input is left unchanged.
        int length = data.length;
        byte[] result = new byte[length];
        for (int i=0; i<length; i++) {
            result[length -i -1] = data[i];
        }
        return result;
    }
    
    /**
     * Trims, then reverses the encoded bytes rather than the characters, and rebuilds one char per
     * byte. Zero bytes that end up at the tail are dropped, and blank input gives "". Example: "
     * abc " gives "cba".
     */
    public static String reverseString(String data) {
        String result="";
        if (data.trim().length()!=0) {
            result = convertByteArrayToString(reverseByteArrayOrder(data.trim().getBytes()), 0);
        }
        return result;
    }
    
    /**
     * Reverse int put within byteCountInInt
     * @param data
     * @param byteCountInInt
     * @return
     */
    public static int reverseInt(int data, int byteCountInInt) {
        int result=0;
        // Returns 0 for zero data or for a byte count outside 1..4.
        if (data !=0 && byteCountInInt>0 && byteCountInInt<=4) {
            byte[] byteArray = convertIntToMSBBytes(data);
            // Takes the low byteCountInInt bytes, reverses them and reads them back little-endian,
            // so higher bytes are dropped. Example: 0x123456 with count 3: [56 34 12] becomes [12
            // 34 56], which reads as 0x563412.
            result = convertBytesToInt(reverseByteArrayOrder(getSubByteArray(byteArray, 0, byteCountInInt)));
        }
        
        return result;
    }
    
    /**
     * Convert String to MAC address format with size limited.
     * EX: convertStringToMacFormat("0e:a5:fd:39:38:ea",6);
     * [0E][A5][FD][39][38][EA]
     * @param data
     * @param count
     * @return
     */
    public static byte[] convertStringToMacFormat(String data, int count) 
    	throws SPException 
    {
        // An empty string returns count zero bytes.
        byte[] result = new byte[count];
       	if (!data.equals("")){
	        // Needs at least two two-digit hex groups joined by colons; anything else throws
	        // DataInvalidException.
	        Pattern pattern = Pattern.compile("^([0-9a-fA-F]{2}\\:)+[0-9a-fA-F]{2}$",Pattern.CASE_INSENSITIVE);        
	    	Matcher matcher = pattern.matcher(data);
	        boolean isMatch = matcher.matches();
	        if (!isMatch) {
	            throw new DataInvalidException("Invalid data format, the right format is XX:XX:XX:XX...");
	        } else {
	            // Only the first count groups are used; if count exceeds the number of groups,
	            // indexing subStr throws ArrayIndexOutOfBoundsException.
	            String[] subStr = data.split(":");
	            for (int i=0; i<count; i++) {
	                // Example: "FD" decodes to 253, and byteValue stores it as -3 (0xFD).
	                result[i] = Integer.decode("0x"+subStr[i]).byteValue();
	            }
	        }
       	}
        return result;
    }
    /**
     * Convert byte array in MAC foramt to String
     * EX: [0E][A5][FD][39][38][EA] becomes "0e:a5:fd:39:38:ea".
     * @param data
     * @return MAC address string data 
     */
    public static String convertMacFormatToString(byte[] data) {
        StringBuffer result = new StringBuffer();
        String temp = "";
        // Arrays of length 0 or 1 give "".
        if (data.length >1 ){
	        for (int i=0; i<data.length; i++) {
	            // A negative byte widens to a negative int, so toHexString gives eight digits such
	            // as "fffffffd"; the substring keeps the last two. A single digit is first padded
	            // with "0".
	            temp = Integer.toHexString(data[i]);
	            if (temp.length()==1) {
	                temp = new StringBuffer().append("0").append(temp).toString();
	            }
	            temp = temp.substring(temp.length()-2);
	            result.append(new StringBuffer().append(temp).append(":").toString());
	        }
	        // Removes the colon appended after the last byte. Example: [0x0E 0xFD] gives "0e:fd".
	        result = result.deleteCharAt(result.length()-1);
        }
        return result.toString();
    }
    
    /**
     * Calculate check sum byte for fru header section
     * @param bytes
     * @return the checksum byte
     */

    public static byte calculateChkSum(byte[] bytes) {
        int checkSum = 0;
        for (int i=0; i<bytes.length; i++) {
            // Subtracting every byte makes the sum of all bytes plus the checksum 0 modulo 256.
            // Example: [0x01 0x02] gives -3 (0xFD), and 1 + 2 + 0xFD = 0x100.
            checkSum -= bytes[i]; 
        }

        return (byte)checkSum;  
    } 

    /**
     * Serializes the FieldInfo list in order. Byte fields append whole bytes, repeated
     * getOffsetOrCount times where the type allows. Bit fields OR their value into tempBitsResult
     * at the bit position given by getOffsetOrCount.
     */
    public static byte[] convertDSToByteArray(ArrayList dataStructure) 
    	throws SPException
    {
        byte[] result = null;
        ArrayList byteArrayList = new ArrayList();
        // Bits already placed in the byte being built; a completed byte is appended when this
        // count reaches exactly 8.
        int bitsCount = 0; 
        byte mask;
        byte tempBitsResult = 0;
        for (int i=0; i<dataStructure.size(); i++) {
            FieldInfo cell = (FieldInfo)dataStructure.get(i);
            if (cell.isByte()) {
                // A byte field may only start on a byte boundary, so any pending bits reject the
                // list.
                if (bitsCount != 0 ) {
                    throw new DataInvalidException("Invalid data structure.");
                }
                //Class the object
                if (cell.getFieldValue().getClass().getName().equals((booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass).getName()) ){
                    if (cell.getLength() != 1)
                        throw new DataInvalidException("Invalid byte length for boolean type.");
                    byteArrayList.add(new Byte((((Boolean)cell.getFieldValue()).booleanValue() ? (byte)1: (byte)0)));
                } else if (cell.getFieldValue().getClass().getName().equals((integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass).getName())){
                    // Writes the low getLength bytes least significant first, repeated
                    // getOffsetOrCount times. Example: 0x0102 with length 2 and count 3 gives [02
                    // 01 02 01 02 01]; count 0 writes nothing.
                    if (cell.getLength() <= 0 || cell.getLength() > 4)
                        throw new DataInvalidException("Invalid byte length for int type.");
                    // for abtain byte array from int value 
                    byte[] temp = convertIntToMSBBytes(((Integer)cell.getFieldValue()).intValue());
                    for(int j=0;j< cell.getOffsetOrCount();j++){
                        for (int k=0; k<cell.getLength(); k++){
                            byteArrayList.add(new Byte(temp[k]) );
                        }   
                    }
                    
                } else if (cell.getFieldValue().getClass().getName().equals((stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName())){
                    // The encoded string must fit in getLength bytes; it is zero-padded to that
                    // length. Example: "ab" with length 4 gives [61 62 00 00].
                    if (cell.getLength() < ((String)cell.getFieldValue()).getBytes().length)
                        throw new DataInvalidException("Invalid byte length for string type.");
                    byte[] temp = convertStringToByteArray((String)cell.getFieldValue(), cell.getLength());
                    for(int j=0;j<cell.getOffsetOrCount();j++){
                        for (int k=0; k<temp.length; k++) {
                            byteArrayList.add(new Byte(temp[k]));
                        }
                    }
                } else { //deal with the object or object array.
                    // Any exception in this block, including the DataInvalidExceptions thrown
                    // inside it and a ClassCastException for a value that is not an AbstractEntry,
                    // is rethrown as a DataInvalidException carrying only the message.
                    try {
                        Class valueClass = cell.getFieldValue().getClass();
                        if (!valueClass.isArray()) {

                                // The entry's convertToBytes output is appended getOffsetOrCount
                                // times.
                                byte[] temp = ((AbstractEntry)cell.getFieldValue()).convertToBytes(); /*It is will throw exception when the type is wrong.*/
                                for(int j=0;j<cell.getOffsetOrCount();j++){
                                    for (int k=0; k<temp.length; k++) {
                                        byteArrayList.add(new Byte(temp[k]));
                                    }
                                }                            
                        } 
                        else if (valueClass.isArray()){
                            //deal the byte[] array specially.
                            if(valueClass.getComponentType().getName().equals(byte.class.getName())){
                                // A byte[] value is copied once as it stands; its size is not
                                // checked against getLength.
                                if (cell.getOffsetOrCount() != 1)
                                    throw new DataInvalidException("Invalid 0ffsetOrCount value.");
                                byte[] temp = (byte[])cell.getFieldValue();
                                for (int j=0; j<temp.length; j++) {
                                    byteArrayList.add(new Byte(temp[j]));
                                }
                            }
                            else {
                                // Other arrays must hold exactly getOffsetOrCount elements, each
                                // an AbstractEntry; their bytes are joined in index order.
                                if (Array.getLength(cell.getFieldValue()) != cell.getOffsetOrCount())
                                    throw new DataInvalidException("Invalid 0ffsetOrCount value.");
                                for (int j=0; j<cell.getOffsetOrCount(); j++) {
                                    byte[] temp = ((AbstractEntry)Array.get(cell.getFieldValue(), j)).convertToBytes();
                                    for (int k=0; k<temp.length; k++) {
                                        byteArrayList.add(new Byte(temp[k]));
                                    }
                                }
                            }
                        }                                               
                    } catch (Exception e) {
                    //if there is something wrong for AbstractEntry type like the type for object and the fieldValue is not matched
                    //just throw this exception.
                        throw new DataInvalidException(e.getMessage());
                    } 
                }
            } else {//for bits
                // Bit-mode Boolean: getOffsetOrCount is its bit position in the current byte, and
                // its width is 1.
                if (cell.getFieldValue().getClass().getName().equals((booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass).getName()) ){
                    int boolFlag = (((Boolean)cell.getFieldValue()).booleanValue() ? 1 : 0);
                    int boolSection = convertToBytesFormatter(boolFlag, cell.getOffsetOrCount(), (byte)0x01);
                    if (cell.getLength() != 1) {
                        throw new DataInvalidException("Invalid boolean length.");
                    }
                    // bitsCount stays below 8 between fields, so the byte is emitted exactly when
                    // it becomes full. Offsets are not checked against bitsCount, so fields at the
                    // same position are ORed together.
                    if (bitsCount+1 < 8) {
                        tempBitsResult |= boolSection;
                        bitsCount+=1;
                    } else if (bitsCount+1 == 8) {
                        tempBitsResult |= boolSection;
                        byteArrayList.add(new Byte(tempBitsResult));
                        bitsCount = 0;
                        tempBitsResult = 0;
                    } else {
                        throw new DataInvalidException("Invalid data structure.");
                    }                   
                }
                else if (cell.getFieldValue().getClass().getName().equals((integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass).getName())){
                    // Builds a mask of getLength low bits. Any other length gives mask 0, so the
                    // value adds nothing; length 8 with no pending bits emits a zero byte.
                    switch (cell.getLength()) { 
                        case 1: mask = (byte)0x01; break;
                        case 2: mask = (byte)0x03; break;
                        case 3: mask = (byte)0x07; break;
                        case 4: mask = (byte)0x0F; break;
                        case 5: mask = (byte)0x1F; break;
                        case 6: mask = (byte)0x3F; break;
                        case 7: mask = (byte)0x7F; break;
                        default: mask = (byte)0x00;
                    }
                    // Value bits above the width are dropped. Example: value 9 with length 3
                    // contributes 1. Fields (5, len 3, off 0), (2, len 2, off 3), (true, off 5)
                    // and (0, len 2, off 6) build 0x35.
                    int intSection = convertToBytesFormatter(((Integer)cell.getFieldValue()).intValue(), cell.getOffsetOrCount(), mask);
                    
                    if (bitsCount+cell.getLength() < 8) {
                        tempBitsResult |= intSection;
                        bitsCount+= cell.getLength();
                    } else if (bitsCount+cell.getLength() == 8) {
                        tempBitsResult |= intSection;
                        byteArrayList.add(new Byte(tempBitsResult));
                        bitsCount = 0;
                        tempBitsResult = 0;
                    } else {
                        throw new DataInvalidException("Invalid data structure.");
                    }    
                    
                } 
            } 
        }
        // Only completed bytes were added; bits still pending in tempBitsResult at the end of the
        // list are not included.
        result = new byte[byteArrayList.size()];
        for (int l=0; l<byteArrayList.size(); l ++) {
            result[l] = ((Byte)byteArrayList.get(l)).byteValue(); 
        }
        return result;
    }
    /**
     * Decodes data into the given FieldInfo list in place via setFieldValue and returns the same
     * list. Each field's current value only selects its type, so every value must be non-null and
     * of the intended class before the call.
     */
    public static ArrayList populateDataStructure(byte[] data, ArrayList dataStructure)
    	throws SPException 
    {
        int bitsCount = 0; 
        byte mask;
        // Read position in data; byte fields advance it by their size, and bit fields advance it
        // only when a byte is used up.
        int indicator = 0;
        for (int i=0; i<dataStructure.size(); i++) {
            FieldInfo cell = (FieldInfo)dataStructure.get(i);
            if (cell.isByte()) {
                if (bitsCount != 0 ) {
                    throw new DataInvalidException("Invalid data structure.");
                }
                // A byte field with count 0 ends decoding at once; later fields keep their prior
                // values.
                if (cell.getOffsetOrCount() == 0) {
                	return dataStructure;
                } else { // 0ffsetOrCount number of each entry
                	// Boolean, Integer and String fields read a single value for any nonzero
                	// count.
                	if (cell.getFieldValue().getClass().getName().equals((booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass).getName()) ){
                		if (cell.getLength() != 1) {
                    		throw new DataInvalidException("Invalid byte length for boolean type.");
                		}
                		byte[] subArray = getSubByteArray(data, indicator, 1);
                		// Only 0x01 and 0x00 are accepted; any other byte throws
                		// DataInvalidException.
                		if (subArray[0] == 0x01) {
                			cell.setFieldValue(new Boolean(true));
                		} else if (subArray[0] == 0x00){
                			cell.setFieldValue(new Boolean(false));
                		} else {
                    		throw new DataInvalidException("Invalid input data."); 
                		}
                		indicator += 1;
                	} else if (cell.getFieldValue().getClass().getName().equals((integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass).getName())){
                	    if (cell.getLength() <= 0 || cell.getLength() > 4) {
                    		throw new DataInvalidException("Invalid byte length for int type.");
                		} 
                		// Reads getLength bytes least significant first. Example: [0x34 0x12]
                		// gives 4660.
                		byte[] subArray = getSubByteArray(data, indicator, cell.getLength());
                		cell.setFieldValue(new Integer(convertBytesToInt(subArray)));
                		indicator+= cell.getLength();
                	    
                	} else if (cell.getFieldValue().getClass().getName().equals((stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName())){
                		if (cell.getLength() < 0) {
                    		throw new DataInvalidException("Invalid byte length for string type.");
                		} 
                		
                		// Reads getLength bytes with trailing zeros dropped and one char per byte;
                		// length 0 gives "".
                		byte[] subArray = getSubByteArray(data, indicator, cell.getLength());
               			cell.setFieldValue(convertByteArrayToString(subArray, 0));
               			indicator+= cell.getLength();
                	} else { //deal with the object or object array.
                    	// As in the encoder, every exception here, such as a short input or a
                    	// missing no-arg constructor, becomes a DataInvalidException with the
                    	// original message.
                    	try {
                        	Class valueClass = cell.getFieldValue().getClass(); 
                        	if (!valueClass.isArray()) {/*Init the default value.*/
                        		// A non-array entry of length 0 is skipped; it keeps its value and
                        		// consumes no input.
                        		if (cell.getLength()==0) continue;
                        		byte[] subArray = getSubByteArray(data, indicator, cell.getLength());
                            	// A new instance of the value's own class, built by its no-arg
                            	// constructor, replaces the existing value, which served only to
                            	// name the class.
                            	AbstractEntry tempInstance = ((AbstractEntry)valueClass.newInstance()); /*It is will throw exception when the type is wrong.*/
                            	//add the interface of AbstractEntry so that you can make this available.
                            	tempInstance.convertToFields(subArray);
                            	cell.setFieldValue(tempInstance);
                        		indicator += cell.getLength();
                        	} else if (valueClass.isArray() && cell.getOffsetOrCount() >= 0){
                        		//deal the byte[] array specially.
                        		if(valueClass.getComponentType().getName().equals(byte.class.getName())){
                        			// A byte[] field needs count 1 and takes getLength raw bytes.
                        			if (cell.getOffsetOrCount() != 1)
                        				throw new DataInvalidException("Invalid 0ffsetOrCount value.");
                        			byte[] subArray = getSubByteArray(data, indicator, cell.getLength());
                        			indicator += cell.getLength();
                        			cell.setFieldValue(subArray);
                        		}
                        		else {
                        			// Builds count elements of the component type, each decoded
                        			// from its own getLength bytes. Example: count 3 with length 4
                        			// consumes 12 bytes.
                        			AbstractEntry[] array = (AbstractEntry[])Array.newInstance(valueClass.getComponentType(),cell.getOffsetOrCount());
                        			for( int j = 0 ; j < cell.getOffsetOrCount() ; j++ ){
                                		byte[] subArray = getSubByteArray(data, indicator, cell.getLength());
                                		AbstractEntry tempInstance = ((AbstractEntry)valueClass.getComponentType().newInstance());
                                    	tempInstance.convertToFields(subArray);
                                    	array[j] = tempInstance;
                                    	indicator += cell.getLength();
                        			}
                        			cell.setFieldValue(array);
                        		}
                        	} else {
                       			// Reached only for a negative count on an array field.
                       			throw new DataInvalidException("Invalid 0ffsetOrCount value."); 
                        	}
                    	} catch (Exception e) {
                    		throw new DataInvalidException(e.getMessage());
                		} 
                	}
                }
            } else {//for bits
                // Bit-mode Boolean: true only when the bit at position getOffsetOrCount of
                // data[indicator] is 1.
                if (cell.getFieldValue().getClass().getName().equals((booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass).getName()) ){
                    if (cell.getLength() != 1) {
                        throw new DataInvalidException("Invalid boolean length.");
                    }
                    // A read past the end of data here throws ArrayIndexOutOfBoundsException,
                    // which is not wrapped.
                    if (bitsCount+1 < 8) {
                        cell.setFieldValue(new Boolean((convertToFieldsFormatter(data[indicator], cell.getOffsetOrCount(), (byte)0x01)==1)));
                        bitsCount+=1;
                    } else if (bitsCount+1 == 8) {
                        cell.setFieldValue(new Boolean((convertToFieldsFormatter(data[indicator], cell.getOffsetOrCount(), (byte)0x01)==1)));
                        bitsCount = 0;
                        indicator ++;
                    } else {
                        throw new DataInvalidException("Invalid data structure."); 
                    }                   
                }
                else if (cell.getFieldValue().getClass().getName().equals((integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass).getName())){
                    // The same width-to-mask table as the encoder, so both methods agree on how
                    // many bits each field takes.
                    switch (cell.getLength()) { 
                        case 1: mask = (byte)0x01; break;
                        case 2: mask = (byte)0x03; break;
                        case 3: mask = (byte)0x07; break;
                        case 4: mask = (byte)0x0F; break;
                        case 5: mask = (byte)0x1F; break;
                        case 6: mask = (byte)0x3F; break;
                        case 7: mask = (byte)0x7F; break;
                        default: mask = (byte)0x00;
                    }
                    
                    // Extracts the field before the width check. Example: byte 0x35 with length 2
                    // at offset 3 gives (0x35 >>> 3) & 3 = 2, matching the encoder example.
                    int intSection = convertToFieldsFormatter(data[indicator], cell.getOffsetOrCount(), mask);
                    
                    if (bitsCount+cell.getLength() < 8) {
                        cell.setFieldValue(new Integer(intSection));
                        bitsCount+=cell.getLength();
                    } else if (bitsCount+cell.getLength() == 8) {
                        cell.setFieldValue(new Integer(intSection));
                        bitsCount = 0;
                        indicator ++;
                    } else {
                        throw new DataInvalidException("Invalid data structure.");
                    } 
                    
                } 
            }
        }
        // If the list ends inside a bit byte, that byte is not counted as consumed and no error is
        // raised.
        return dataStructure;
    } 
    
    /**
     * Turns a missing class into NoClassDefFoundError, an Error rather than an SPException; it is
     * called here only with java.lang names.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
        }    
}
