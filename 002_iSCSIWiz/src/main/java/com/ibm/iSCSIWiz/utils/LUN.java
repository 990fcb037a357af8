/*
 * Converts a LUN between three text forms and an 8-byte array. Type 0 is decimal up to 0xffff,
 * type 1 is one hex group of one to four digits, and type 2 is four dash-separated hex groups.
 * isValid gates both the constructor and getLunBytes, which store each 16-bit group low byte
 * first. toString prints the groups in reverse byte order.
 */
package com.ibm.iSCSIWiz.utils;

import java.util.regex.Pattern;

public class LUN 
{
	private static String FILENAME = 
		"com/ibm/iSCSIWiz/utils/LUN.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN  = "07/03/01 02:01:51";

	private final static int LUN_LENGTH_BYTES = 8;

	private final static String LUN_PATTERN_HEX = "(\\p{XDigit}{1,4}?)";

	protected byte[] _lun;
	protected int    _lunType;
	public static class LUNFormatException extends Exception
	{
		private final LUN lun;
		public LUNFormatException(LUN lun)
		{
			super();
			this.lun=lun;
		}
	}
	public LUN(String lunString,int lunStringType) throws LUNFormatException
	{
		if (!isValid(lunString,lunStringType)) 
		{
			throw new LUNFormatException(this);
		}
		try 
		{
			_lun = getLunBytes(lunString,lunStringType);
			_lunType = lunStringType;
		} catch (Exception e) 
		{
			throw new LUNFormatException(this);
		}

	}
	/**
	 * Copies the first eight bytes of lunBytes, so the array must hold at least eight of them.
	 */
	public LUN(byte[] lunBytes,int lunStringType)
	{
		
		_lun = new byte[LUN.LUN_LENGTH_BYTES];
		System.arraycopy(lunBytes, 0, _lun, 0, LUN.LUN_LENGTH_BYTES);
		_lunType = lunStringType;
	}

	public String toString()
	{
		String arrays[] = new String[4];
		for (int i = 0 ; i < 4 ; i++ )
		{
			// Group i is rebuilt from byte 2i (low) and byte 2i+1 (high), so bytes 0x34,0x12 give
			// "1234", and "a" is padded to "000a".
			arrays[i]=Integer.toHexString(((_lun[2*i+1] & 0xff) << 8) | (_lun[2*i] & 0xff));
			int padCount = 4 - arrays[i].length();
			for(int k = 0 ; k < padCount ; k++ )
				arrays[i] = new StringBuffer().append("0").append(arrays[i]).toString();
		}
		return  new StringBuffer().append(arrays[3]).append("-")
									.append(arrays[2])
									.append("-")
									.append(arrays[1])
									.append("-")
									.append(arrays[0]).toString();

	}
	public byte[] getByteArray()
	{
		 // Returns the internal array itself, so a caller's writes change this LUN.
		 return _lun;
	}

	public static boolean isValid(String lunString,int lunStringType)
	{

		// decimal LUN
		if ( lunStringType == 0)
		{
			try
			{
				int lun = Integer.valueOf(lunString).intValue();
				if ( lun < 0 || lun > 0xffff)
					return false;
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		// single hex group
		else if ( lunStringType == 1)
		{
			if (Pattern.compile(LUN_PATTERN_HEX).matcher(lunString).matches())
					return true;
		}
		// four dash-separated hex groups
		else if ( lunStringType == 2)
		{
			String arrays[] = new String[4];
			String split[] = lunString.split("-");
			// Exactly four groups are accepted.
			if (split.length != 4)
				return false;
			for(int i = 0 ; i <= 3 ; i++ )
			{
				if (!Pattern.compile(LUN_PATTERN_HEX).matcher(split[i]).matches())
					return false;
					
			}
			return true;
		}
		return false;
	}


	public static byte[] getLunBytes(String lunString,int lunStringType) throws Exception
	{
		
		if (!isValid(lunString,lunStringType))	throw new Exception("Bad LUN format");

		byte[] array = new byte[LUN.LUN_LENGTH_BYTES];
		if (lunStringType == 0)
		{
			int val = Integer.parseInt(lunString);
			// Decimal and single-hex values fill only bytes 0 and 1, low byte first: 300 gives
			// 0x2c, 0x01 followed by six zero bytes.
			array[0] = (byte)(val & 0xff);
			array[1] = (byte)((val >> 8) & 0xff);
		}
		else if (lunStringType == 1)
		{
			int val = Integer.parseInt(lunString , 16);
			array[0] = (byte)(val & 0xff);
			array[1] = (byte)((val >> 8) & 0xff);
		}
		else if (lunStringType == 2)
		{
			String arrays[] = new String[4];
			String split[] = lunString.split("-");
			// last group goes into the lowest bytes
			for(int i = 0 ; i <= 3 ; i++ )
			{
				// Text group 3-i goes into bytes 2i and 2i+1, so "1-2-3-4" puts 4 in bytes 0-1 and
				// 1 in bytes 6-7.
				int val = Integer.parseInt(split[3-i], 16);
				array[2*i] = (byte)(val & 0xff);
				array[2*i+1] = (byte)((val >> 8) & 0xff);
			}
		}
		return array;
	}

	/**
	 * Returns one byte: byte 1 when byte 0 equals (byte)128, otherwise byte 7. Any invalid or
	 * unparsable input yields 0.
	 */
	public static byte[] getLSBLunByte(String lunString,int lunStringType)
	{
		byte[]b = new byte[1];
		try 
		{
			byte[] array = new LUN(lunString , lunStringType).getByteArray();
			if (array[0] == (byte)128)
				b[0]=array[1];
			else
				b[0]=array[7];
		} 
		catch (Exception e) 
		{
			b[0]=0;
		}
		return b;

		
	}
}
