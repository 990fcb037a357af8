/*
 * Reads a firmware image, from a file or a byte array, as a series of SLIP-framed dot-command
 * packets. Each frame is a 6-byte header, a payload, a pad byte when the payload length is odd,
 * and a 3-byte trailer. readNextDotCommand parses one frame at a time from the shared buffered
 * stream, checks header and trailer bytes, and puts the payload in a caller buffer. initialize
 * reads the whole image once, adding up payload lengths and passing each payload to the subclass's
 * sniff, then reopens the stream so reading starts again at the first frame. Neither constructor
 * calls initialize.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.CommBufferOverflowException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.NoMoreDataException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class FirmwareUpdate
{
	public static final int        FW_TYPE_UNKNOWN         = 0x00000000;
	public static final int        FW_TYPE_SP_MAIN_ROM     = 0x00000001;
	public static final int        FW_TYPE_SP_BOOT_ROM     = 0x00000002;
	public static final int        FW_TYPE_SYSTEM_BIOS     = 0x00000003;
	public static final int        FW_TYPE_DIAGS           = 0x00000004;
	public static final int        FW_TYPE_VNC             = 0x00000005;
	public static final int        FW_TYPE_SP_LOOKOUT_PB   = 0x00000006;
	public static final int        FW_TYPE_SP_LOOKOUT_DMC  = 0x00000007;
	public static final int        FW_TYPE_SP_PB           = 0x00000008;
	public static final int        FW_TYPE_SP_FP           = 0x00000009;
	public static final int        FW_TYPE_USB             = 0x0000000A;
	public static final int        FW_TYPE_AMM             = 0x0000000B;
	/**
	 * Used both as the BufferedInputStream buffer size and as the size of slimPacket, so a payload
	 * read through the no-argument readNextDotCommand cannot exceed 4096 bytes.
	 */
	public static final int		DEFAULT_BUFFER_SIZE = 4096;
	
	/**
	 * Starts at 0 and changes only through updateImageByteCount; nothing in this class resets it.
	 */
	protected int imageFileSize = 0;
	/**
	 * Sum of the header length fields seen by initialize. Headers, pad bytes and trailers are not
	 * counted, and calling initialize a second time adds the lengths again.
	 */
	protected int totalBytesToSend = 0;
	
	protected File file = null;
	protected byte[] bytes = null;
	BufferedInputStream inStream = null;
	
	/**
	 * Refilled by each readNextDotCommand call, so they hold the latest frame's header and
	 * trailer. They are sized by constants declared lower in the class, which works because those
	 * are compile-time constants.
	 */
	protected byte  slipHeader[] = new byte[SLIP_HEADER_LENGTH];
	protected byte  slipTrailer[] = new byte[SLIP_TRAILER_LENGTH];
	/**
	 * Default payload buffer for initialize and the no-argument readNextDotCommand; bytes past the
	 * current payload length are left over from earlier frames.
	 */
	protected byte[] slimPacket = null;
	
	public FirmwareUpdate( File _file )
	    throws FileNotFoundException, IOException, SPException
	{
		file = _file;
		bytes = null;
		// Opening the stream here means a missing file fails construction with
		// FileNotFoundException rather than failing at the first read.
		inStream =  new BufferedInputStream(new FileInputStream( _file ), DEFAULT_BUFFER_SIZE);
		slimPacket = new byte[DEFAULT_BUFFER_SIZE];
	}

	/**
	 * Construct FirmwareUpdate from a byte array instead of a file
	 * @param _bytes
	 * @throws IOException
	 * @throws SPException
	 */
	public FirmwareUpdate(byte[] _bytes) throws IOException, SPException {
		bytes = _bytes;
		file = null;
		inStream =  new BufferedInputStream(new ByteArrayInputStream(_bytes), DEFAULT_BUFFER_SIZE);
		slimPacket = new byte[DEFAULT_BUFFER_SIZE];
	}
	
	/**
	 * Loops until readNextDotCommand throws NoMoreDataException at a clean end of input. Any other
	 * parse failure propagates and leaves the stream partway through the image.
	 */
	protected void initialize() throws SPException, IOException  {
	    final String methodName = "FirmwareUpdate.initialize()";	    
		ASMLog.info.println(methodName + " Entered. ");
		
		try{
			while(true)
			{
				readNextDotCommand(slimPacket);
			    // Reads the length field again from the header just filled; for payloads of 5 and
			    // 8 bytes the total becomes 13.
			    this.totalBytesToSend += NetworkByteOrder.ReadUSHORT(this.slipHeader, SLIP_HEADER_OFFSET_LENGTH_HI);
			    // sniff receives the whole 4096-byte shared buffer, not a trimmed copy, so it must
			    // rely on the header length to know how many bytes belong to this frame.
			    this.sniff(slimPacket);
			}
		}
		
		catch( NoMoreDataException nmde )
		{
			ASMLog.info.println("FirmwareUpdate.initialize() Reached end of update file. ");
			// Rewinds by reopening the source, so the next readNextDotCommand returns the first
			// frame again.
			this.openFirmwareImage();
		}
		
	}
   
	
	/**
	 * Closes any current stream and opens a fresh one at the first byte, using bytes when set and
	 * file otherwise; it logs and returns false when closing or reopening throws IOException.
	 */
	public boolean openFirmwareImage()
	{
		boolean success=true;
		
		try
		{
			if ( null != this.inStream ) {
				this.inStream.close();
			}
			
			if (this.bytes != null) {
				this.inStream =  new BufferedInputStream(new ByteArrayInputStream(bytes), DEFAULT_BUFFER_SIZE);
			} else {
				this.inStream =  new BufferedInputStream(new FileInputStream( this.file ), DEFAULT_BUFFER_SIZE );
			}
		}
		catch( IOException ioe )
		{
		    ASMLog.error.println("FirmwareUpdate.openFirmwareFile(): Caught "+ioe+" while parsing image file. ");
		    success = false;
		}
		
		return success;
	}
	
	public boolean closeFirmwareImage()
	{
		boolean success=true;
		
		try
		{
			this.inStream.close();
		}
		catch( IOException ioe )
		{
			ASMLog.error.println("FirmwareUpdate.closeFirmwareFile(): Caught "+ioe+" while closing image file.");
			ioe.printStackTrace( ASMLog.error );
			success = false;
		}
		
		return success;
	}
	
	public int
	getTotalBytesToSend()
	{
		return this.totalBytesToSend;
	}
   
	public int
	getImageFileSize()
	{
		return this.imageFileSize;
	}
   
   
   
    /**
     * Reads one frame into cmd and returns cmd itself; only its first packetLength bytes come from
     * this frame. End of input before any header byte throws NoMoreDataException, while a short
     * header, payload, pad or trailer throws DataInvalidException. Example: a header with length 5
     * consumes 6 + 5 + 1 pad + 3 = 15 bytes.
     */
    public byte[] 
	readNextDotCommand( byte[] cmd )
	    throws NoMoreDataException, DataInvalidException, CommBufferOverflowException, IOException
	{		
		final String methodName = "FirmwareUpdate.readNextDotCommand()";
		int numBytesRead = 0;
		
		//Validate the slip Header.
		numBytesRead = this.inStream.read(slipHeader, 0, SLIP_HEADER_LENGTH);
		if (-1 == numBytesRead) 
		{// end of file, this is good!
			ASMLog.info.println(methodName + " reached end of file. ");
			throw new NoMoreDataException ( "reached EOF" );
		}	
		else if (SLIP_HEADER_LENGTH > numBytesRead)
		{
			ASMLog.error.println(methodName + " died in middle of SLIP header. ");
			throw new DataInvalidException ( "died in the middle of the file ");

		}	
		int packetLength = getSLIPPacketLengthFromHeader(this.slipHeader);
		byte[] dotCmd = null;

		// Checked before the payload is read, so an oversized length leaves the stream positioned
		// just past the header.
		if(cmd.length < packetLength)
		{
			final String msg = "require buffer of " + packetLength + " bytes";
			ASMLog.error.println(methodName + " " + msg);
			throw new CommBufferOverflowException(msg);
		}
		dotCmd = cmd;
		
		numBytesRead=this.inStream.read(dotCmd, 0, packetLength);
		if ( numBytesRead!=packetLength )
		{
			final String msg = "ran out of bytes in middle of slip packet. ";
			ASMLog.error.println(methodName+" "+msg);
			throw new DataInvalidException(msg);
		}		
		
		//odd-length packets are followed by a pad byte; consume it.
		if (0 != packetLength % 2)
		{
			byte[] temp = new byte[1];
			numBytesRead=this.inStream.read(temp, 0, 1); 
			if (numBytesRead!=1)
			{
				final String msg = "failed to read pad byte";
				ASMLog.error.println(methodName+" "+msg);
				throw new DataInvalidException( msg );
			}
		}
		
		//Validate Trailer
		numBytesRead=this.inStream.read(this.slipTrailer, 0, SLIP_TRAILER_LENGTH);
		if ( SLIP_TRAILER_LENGTH!= numBytesRead ) {				
			final String msg = "ran out of bytes reading trailer";			
			ASMLog.error.println(methodName+" "+msg);	
			throw new DataInvalidException();
		}
		// Tests the trailer array length and the end byte at offset 2.
		validateSLIPTrailer(this.slipTrailer);
		
		return dotCmd;
	}
	
    /**
     * Delegates with slimPacket, so each call overwrites the payload returned by the previous
     * call.
     */
    public byte[] 
    readNextDotCommand()
	    throws NoMoreDataException, DataInvalidException, CommBufferOverflowException, IOException
	{
    	return readNextDotCommand(slimPacket);
	}
    
   
    protected abstract void 
	sniff( byte[] data);
    
   
   
	/**
	 * Checks in order the array length of 6, the STX byte at offset 1, the SYN byte at offset 0
	 * and the low type byte at offset 3, throwing DataInvalidException at the first mismatch. It
	 * then returns the length field read by NetworkByteOrder.ReadUSHORT at offset 4.
	 */
	protected static int 
	getSLIPPacketLengthFromHeader( byte[] header )
	    throws DataInvalidException
	{
		if ( SLIP_HEADER_LENGTH!=header.length )
		{
			ASMLog.error.println("FirmwareUpdate.getSLIPPacketLengthFromHeader() not a valid length header.");
			throw new DataInvalidException("Bad header packet length");
		}
		else if ( SLIP_HEADER_CONST_STX != header[ SLIP_HEADER_OFFSET_STX ] ) 
		{	ASMLog.error.println("FirmwareUpdate.getSLIPPacketLengthFromHeader() bad STX value.");
			throw new DataInvalidException("Bad STX value");
		}
		else if ( SLIP_HEADER_CONST_SYN != header[ SLIP_HEADER_OFFSET_SYN ] ) 
		{	ASMLog.error.println("FirmwareUpdate.getSLIPPacketLengthFromHeader() bad SYN value. ");
			throw new DataInvalidException("Bad SYN value");
		}
		else if ( SLIP_HEADER_CONST_TYPE_LOW != header[SLIP_HEADER_OFFSET_TYPE_LOW])
		{	ASMLog.error.println("FirmwareUpdate.getSLIPPacketLengthFromHeader() bad type low value. ");
			throw new DataInvalidException("Bad type low value");
		}
		
        int length = (int)NetworkByteOrder.ReadUSHORT( header, SLIP_HEADER_OFFSET_LENGTH_HI);
        
		return length;
	}
	
	protected static void
	validateSLIPTrailer( byte[] trailer )
	    throws DataInvalidException
	{
		if ( SLIP_TRAILER_LENGTH != trailer.length ) {
			ASMLog.error.println("FirmwareUpdate.validateSLIPTrailer() not a valid trailer length ");
			throw new DataInvalidException("not a valid trailer length");			
		}
		else if ( SLIP_TRAILER_CONST_END != trailer[ SLIP_TRAILER_OFFSET_END ] ) {
			ASMLog.error.println("FirmwareUpdate.validateSLIPTrailer() not a valid trailer end byte ");
			throw new DataInvalidException("not a valid trailer end byte");
		}
		
	}

			
	/**
	 * Adds count to the running image size and returns the new total; for example, 4096 followed
	 * by 100 gives 4196.
	 */
	protected int 
	updateImageByteCount( int count )
	{
		this.imageFileSize += count;
		return this.imageFileSize;
	}

	
	
	/**************************************************   SLIP CONSTANTS    *****************************************/
	protected static final byte 	SLIP_HEADER_CONST_SYN		    =(byte)0x16;
	protected static final byte 	SLIP_HEADER_CONST_STX		    =(byte)0x02;
	/**
	 * Header offsets chain from 0: SYN 0, STX 1, type high 2, type low 3, length high 4, length
	 * low 5, which makes SLIP_HEADER_LENGTH 6.
	 */
	protected static final int 	SLIP_HEADER_OFFSET_SYN		    =0;
	protected static final int 	SLIP_HEADER_OFFSET_STX		    =SLIP_HEADER_OFFSET_SYN+1;
	protected static final int 	SLIP_HEADER_OFFSET_TYPE_HI	    =SLIP_HEADER_OFFSET_STX+1;
	protected static final int 	SLIP_HEADER_OFFSET_TYPE_LOW	    =SLIP_HEADER_OFFSET_TYPE_HI+1;
	protected static final byte 	SLIP_HEADER_CONST_TYPE_LOW	    =(byte)0x03;
	protected static final int 	SLIP_HEADER_OFFSET_LENGTH_HI	=SLIP_HEADER_OFFSET_TYPE_LOW+1;
	protected static final int 	SLIP_HEADER_OFFSET_LENGTH_LOW	=SLIP_HEADER_OFFSET_LENGTH_HI+1;
	protected static final int 	SLIP_HEADER_LENGTH			    =SLIP_HEADER_OFFSET_LENGTH_LOW+1;
	
	protected static final byte 	SLIP_TRAILER_CONST_END		    =(byte)0xC0;
	/**
	 * Trailer offsets: checksum high 0, checksum low 1, end byte 2, which makes
	 * SLIP_TRAILER_LENGTH 3.
	 */
	protected static final int 	SLIP_TRAILER_OFFSET_CHECKSUM_HI	=0;
	protected static final int 	SLIP_TRAILER_OFFSET_CHECKSUM_LOW=SLIP_TRAILER_OFFSET_CHECKSUM_HI+1;
	protected static final int 	SLIP_TRAILER_OFFSET_END		    =SLIP_TRAILER_OFFSET_CHECKSUM_LOW+1;
	protected static final int 	SLIP_TRAILER_LENGTH				=SLIP_TRAILER_OFFSET_END+1;
	/*****************************************************************************************************************/

}
