/*
 * Computes a one-byte checksum over the start of a buffer.
 */
package com.ibm.iSCSIWiz.utils;

public class Checksum {

	private static String FILENAME = "com/ibm/iSCSIWiz/utils/Checksum.java, iscsi_config, iscsi_cfg_beta";
	private static String CHECKIN = "07/03/01 02:00:04";
	private static boolean printversion = true;
			
	public Checksum() {
		if(printversion) {System.out.println( FILENAME + " " + CHECKIN) ; printversion = false;}
	}

	
	/**
	 * Sums the first length bytes, wrapping at 8 bits, and returns the negated sum, so adding it
	 * to those bytes gives zero. For example, 0x10 and 0x20 give 0xD0.
	 */
	public byte calculate(byte [] buffer, int length){
		byte checksum =0;
		int i=0;
		
		while( i < length){
			checksum +=buffer[i];
			i++;
		}
		return (byte)(0- checksum);
		
	}

}
