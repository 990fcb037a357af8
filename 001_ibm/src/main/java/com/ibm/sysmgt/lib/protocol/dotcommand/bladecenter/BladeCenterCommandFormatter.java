/*
 * Builds blade-management request packets and decodes the reply to the blade health summary
 * command. Requests wrap a small payload with CommandFormatter.format. Each decoder follows one
 * pattern: confirm the command is MM_BLADE_HEALTH_SUMMARY with sameCommand, run
 * CommandFormatter.validate, check the payload is long enough, then read bytes at the fixed
 * offsets defined by the constants. getBladeSummaryFromCmd copies every field into a BladeSummary,
 * while the other decoders each pull out a single card-type byte. A reply too short for a
 * requested field raises an exception, except for the summary's optional trailing fields, which
 * are skipped.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

public class BladeCenterCommandFormatter extends CommandFormatter
{
	// Daughter card Index - Bool pair
	protected static final int DATA_INDEXBOOL_LENGTH = 2;
	/**
	 * Positions inside the two-byte payload built by format(cmd, index, bool).
	 */
	protected static final int DATA_OFFSET_INDEX = 0;
	protected static final int DATA_OFFSET_BOOL = 1;

	// Blade health
	protected static final int BLADE_HEALTH_CMD_RESULT_OFFSET = 10;
	/**
	 * Offsets count from the start of the payload. getBladeSummaryFromCmd adds
	 * BLADE_HEALTH_CMD_RESULT_OFFSET (10) to index the raw command, so the power state at 17 is
	 * cmd[27]. The single-field decoders instead index the array returned by getData with the
	 * offset alone.
	 */
	protected static final int BLADE_HEALTH_OFFSET_HEALTH_STATE = 0;
	protected static final int BLADE_HEALTH_OFFSET_SYSTEM_NAME = 1;
	/**
	 * The name fills payload bytes 1 through 16, which is why the power state follows at 17.
	 */
	protected static final int BLADE_HEALTH_LENGTH_SYSTEM_NAME = 16;
	protected static final int BLADE_HEALTH_OFFSET_POWER_STATE = 17;
	protected static final int BLADE_HEALTH_OFFSET_LOCAL_POWER = 18;
	protected static final int BLADE_HEALTH_OFFSET_LOCAL_CDROM = 19;
	protected static final int BLADE_HEALTH_OFFSET_LOCAL_KVM = 20;
	protected static final int BLADE_HEALTH_OFFSET_DAUGHTER_CARD_1 = 21;
	protected static final int BLADE_HEALTH_OFFSET_OWNS_KVM = 22;
	protected static final int BLADE_HEALTH_OFFSET_OWNS_CDROM = 23;
	protected static final int BLADE_HEALTH_OFFSET_WOL = 24;
	protected static final int BLADE_HEALTH_OFFSET_COD_STATE = 25;
	protected static final int BLADE_HEALTH_OFFSET_DAUGHTER_CARD_2 = 26;
	protected static final int BLADE_HEALTH_OFFSET_EXPANSION_CARD_1 = 27;
	protected static final int BLADE_HEALTH_OFFSET_DAUGHTER_CARD_3 = 28;
	protected static final int BLADE_HEALTH_OFFSET_DAUGHTER_CARD_4 = 29;
	protected static final int BLADE_HEALTH_OFFSET_DAUGHTER_CARD_5 = 30;
	protected static final int BLADE_HEALTH_OFFSET_EXPANSION_CARD_2 = 31;
	protected static final int BLADE_HEALTH_OFFSET_HSDC_1 = 32;
	protected static final int BLADE_HEALTH_OFFSET_CKVM = 33;

	/**
	 * Covers the mandatory fields up to daughter card 2 at offset 26 (26 + 1 = 27 bytes). Fields
	 * from offset 27 upward are read only when the reply is long enough to hold them.
	 */
	protected static final int BLADE_HEALTH_CMD_MIN_DATALENGTH = 27;

	/**
	 * Only the low eight bits of index are sent, so 300 goes out as 44. The flag becomes 1 for
	 * true and 0 for false.
	 */
	public static byte[] format( byte[] cmd, int index, boolean bool )
	{
		byte[] data = new byte[ DATA_INDEXBOOL_LENGTH ];
		
		data[ DATA_OFFSET_INDEX ] = (byte)index;
		
		if ( bool )
		{
			data[ DATA_OFFSET_BOOL ] = 1;
		}
		else
		{
			data[ DATA_OFFSET_BOOL ] = 0;
		}
		return CommandFormatter.format( true, cmd, data );
	}

	/**
	 * The slot number is the whole one-byte payload; as in format, only its low eight bits
	 * survive.
	 */
	public static byte[] getBladeHealthCmd( int slotNumber ) throws SPException
	{			
		byte[] data = new byte[ 1 ];
		data[ 0 ] = (byte)slotNumber;
		
		return CommandFormatter.format( false, Commands.MM_BLADE_HEALTH_SUMMARY, data );
	}	

	public static BladeSummary getBladeSummaryFromCmd( byte[] cmd )
		throws SPCmdException, DataLengthMiscompareException
	{
 		// Rejects a reply to any other command before any length or offset checks are made.
 		if ( !CommandFormatter.sameCommand( Commands.MM_BLADE_HEALTH_SUMMARY, cmd ) )
		{
			throw new CmdMismatchException( "Not a Blade Health Summary cmd" );
		}
		
		// When validate returns false the else branch still ends in an exception. With the length
		// check below, this means a null BladeSummary is never returned.
		if ( CommandFormatter.validate( cmd ) )
		{
			BladeSummary bs = null;
			
			// Payload length, which decides which optional trailing fields are present.
			int dataLength = CommandFormatter.getDataLength( cmd );
			
			if ( dataLength >= BLADE_HEALTH_CMD_MIN_DATALENGTH )
			{				
				/*
				 * COMMAND RESULT BYTES FORMAT:
				 * byte		bladeHealthState;
				 * byte[16]	bladeName;
				 * byte		bladePowerState;
				 * byte		localPowerEnabled;
				 * byte		localVirtualDriveEnabled;
				 * byte		localSerialEnabled;
				 * byte		daughterCardType1;
				 * byte		ownsKVM;
				 * byte		ownsCDRom;
				 * byte		wakeOnLanEnabled;
				 * byte		codState;
				 * byte		daughterCardType2;
				 * byte		expansionCardType1;
				 * byte		daughterCardType3;
				 * byte		daughterCardType4;
				 * byte		daughterCardType5;
				 * byte		expansionCardType2;
				 * byte		hsdcType1;
				 */
				
				bs = new BladeSummary();
				
				// Status
				// data[0]
				bs.healthState = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_HEALTH_STATE ];

				// System Name
				bs.textId = IntelByteBuffer.ReadASCIIZ( cmd, ( BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_SYSTEM_NAME ),
														BLADE_HEALTH_LENGTH_SYSTEM_NAME);

				// Power State
				// data[17]
				if ( 0 == cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_POWER_STATE ] )
				{
					// Any nonzero byte is folded to 1, so powerState is only ever 0 or 1.
					bs.powerState = 0;
				}
				else
				{
					bs.powerState = 1;
				}

				// Local Power Enabled
				// data[18]
				if ( 0 != cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_LOCAL_POWER ] )
				{
					// These flags are only ever set to true. A zero byte leaves the field at
					// whatever value BladeSummary starts with.
					bs.bLocalPowerEnabled = true;
				}

				// Local CD ROM Enabled
				// data[19]
				if ( 0 != cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_LOCAL_CDROM ] )
				{
					bs.bLocalCDRomEnabled = true;
				}

				// Local KVM  Enabled
				// data[20]
				if ( 0 != cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_LOCAL_KVM ] )
				{
					bs.bLocalKVMEnabled = true;
				}

				// Daughter Card Type 1
				// data[21]
				bs.daughterCard1Type = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_DAUGHTER_CARD_1 ];
				
				// Owns KVM 
				// data[22]
				if ( 0 != cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_OWNS_KVM ] )
				{
					bs.bOwnsKVM = true;
				}
				
				// Owns CD ROM 
				// data[23]
				if ( 0 != cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_OWNS_CDROM ] )
				{
					bs.bOwnsCDRom = true;
				}
				
				// WOL Enabled 
				// data[24]
				if ( 0 != cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_WOL ] )
				{
					bs.bWOLEnabled = true;
				}
				
				// COD State
				// data[25]
				bs.CoDState = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_COD_STATE ];

				// Daughter Card Type 2
				// data[26]
				bs.daughterCard2Type = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_DAUGHTER_CARD_2 ];

				// Each optional field at payload offset k is read only when dataLength > k. For
				// example, with dataLength 30, offsets 27 to 29 (expansion card 1, daughter cards
				// 3 and 4) are filled. Daughter card 5 at offset 30 is skipped because 30 > 30 is
				// false.
				if ( dataLength > 27 )
				{
					// Expansion Card Type 1
					// data[27]
					bs.expansionCard1Type = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_EXPANSION_CARD_1 ];
				}

				if ( dataLength > 28 )
				{
					// Daughter Card Type 3
					// data[28]
					bs.daughterCard3Type = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_DAUGHTER_CARD_3 ];
				}
				
				if ( dataLength > 29 )
				{
					// Daughter Card Type 4
					// data[29]
					bs.daughterCard4Type = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_DAUGHTER_CARD_4 ];
				}
				
				if ( dataLength > 30 )
				{
					// Daughter Card Type 5
					// data[30]
					bs.daughterCard5Type = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_DAUGHTER_CARD_5 ];
				}

				if ( dataLength > 31 )
				{
					// Expansion Card Type 2
					// data[31]
					bs.expansionCard2Type = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_EXPANSION_CARD_2 ];
				}
				
				if ( dataLength > 32 )
				{
					// HSDC Type 1
					// data[32]
					bs.hsdc1Type = cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_HSDC_1 ];
				}
				if( dataLength > 33 )
				{
					// Unlike the other flags, this one is true only for the exact value 0x01; any
					// other nonzero byte gives false.
					bs.bCKVM = ( cmd[ BladeCenterCommandFormatter.BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_OFFSET_CKVM ] == 0x01 );
				}
			}	
			else
			{
				// Reached when the payload is under 27 bytes. The warning and dump appear only
				// when logging is enabled, but the exception below is thrown either way.
				if ( ASMLog.getWarningEnabled() )
				{
					StringBuffer sb= new StringBuffer("LIB - DC.BC -- BladeCenterCommandFormatter.getBladeSummaryFromCmd() expected ");	
					sb.append("at least ");
					sb.append(BLADE_HEALTH_CMD_MIN_DATALENGTH);
					sb.append(" bytes, and received ");
					sb.append(dataLength);
					ASMLog.warning.println( sb );
					
					if ( ASMLog.getVerboseEnabled() )
					{
						// Dumps at most 37 bytes (10 before the payload plus the 27-byte minimum),
						// clamped to cmd.length so a short array is never read past its end.
						Dump.dump( ASMLog.verbose, "LIB - DC.BC -- BladeCenterCommandFormatter.getBladeSummaryFromCmd()",cmd, Math.min( cmd.length, BLADE_HEALTH_CMD_RESULT_OFFSET + BLADE_HEALTH_CMD_MIN_DATALENGTH ) );
					}
				}
				throw new DataLengthMiscompareException("insufficent data");
			}
			return bs;
		}
		else
		{
			ASMLog.error.println( "LIB - DC.BC -- BladeCenterCommandFomatter.getDaughterCardTypeFromCmd() Should be unreachable!" );
			CmdFailedException cfe = new CmdFailedException( "Should be unreachable!  Bad things must have happened!" );

			if ( ASMLog.getVerboseEnabled() )
			{
				cfe.printStackTrace( ASMLog.verbose );
			}
			// Thrown after the optional stack-trace logging, so the caller still sees a failure.
			throw cfe;
		}
	}	

	/**
	 * Gets the type of daughter card for daughter card number one to five.
	 **/
	public static byte getDaughterCardTypeFromCmd( byte[] cmd, int daughterCardIndex )
		throws SPCmdException
	{
 		if ( !CommandFormatter.sameCommand( Commands.MM_BLADE_HEALTH_SUMMARY, cmd ) )
		{
			throw new CmdMismatchException( "Not a Blade Health Summary cmd" );
		}
		
		if ( CommandFormatter.validate( cmd ) )
		{
			byte[] data = null;

			// Indexes 1 and 2 require the full 27-byte minimum. Indexes 3 to 5 require only that
			// the payload reach their own offset. For example, index 4 with a 29-byte payload
			// fails, since offset 29 needs 30 bytes.
			switch ( daughterCardIndex )
			{
				case 1:
					// getData runs inside each case, so an out-of-range index reaches the default
					// branch without extracting the payload.
					data = CommandFormatter.getData( cmd );
					if ( data.length >= 27 )
					{
						return data[ BLADE_HEALTH_OFFSET_DAUGHTER_CARD_1 ];
					}
					else
					{
						ASMLog.warning.println( "LIB - DC.BC -- BladeCenterCommandFormatter.getDaughterCardTypeFromCmd() response too short: " + data.length );
						throw new CmdFailedException( "insufficent data" );
					}

				case 2:
					data = CommandFormatter.getData( cmd );
					if ( data.length >= 27 )
					{
						return data[ BLADE_HEALTH_OFFSET_DAUGHTER_CARD_2 ];
					}
					else
					{
						ASMLog.warning.println( "LIB - DC.BC -- BladeCenterCommandFormatter.getDaughterCardTypeFromCmd() response too short: " + data.length );
						throw new CmdFailedException( "insufficient data: can't read daughter card 2 type" );
					}
		
				case 3:
					data = CommandFormatter.getData( cmd );
					if ( data.length > BLADE_HEALTH_OFFSET_DAUGHTER_CARD_3 )
					{
						return data[ BLADE_HEALTH_OFFSET_DAUGHTER_CARD_3 ];
					}
					else
					{
						throw new CmdFailedException( "No data for daughter card number 3" );
					}
		
				case 4:
					data = CommandFormatter.getData( cmd );
					if ( data.length > BLADE_HEALTH_OFFSET_DAUGHTER_CARD_4 )
					{
						return data[ BLADE_HEALTH_OFFSET_DAUGHTER_CARD_4 ];
					}
					else
					{
						throw new CmdFailedException( "No data for daughter card number 4" );
					}

				case 5:
					data = CommandFormatter.getData( cmd );
					if ( data.length > BLADE_HEALTH_OFFSET_DAUGHTER_CARD_5 )
					{
						return data[ BLADE_HEALTH_OFFSET_DAUGHTER_CARD_5 ];
					}
					else
					{
						throw new CmdFailedException( "No data for daughter card 5" );
					}
				
				default:
					// Any index outside 1 to 5, including 0 and negative values, is rejected here.
					throw new CmdFailedException( "Not a valid daughter card number (" + daughterCardIndex + ")" );
			}		
		}
		else
		{
			ASMLog.error.println( "BladeCenterCommandFomatter.getDaughterCardTypeFromCmd() Should be unreachable!  Bad things must have happened!" );
			throw new CmdFailedException( "Should be unreachable!  Bad things must have happened!" );
		}
	}	

	/**
	 * Gets the type of expansion card for expansion card 1 only.
	 **/
	public static byte getExpansionCardTypeFromCmd( byte[] cmd )
		throws SPCmdException
	{
 		if ( !CommandFormatter.sameCommand( Commands.MM_BLADE_HEALTH_SUMMARY, cmd ) )
		{
			throw new CmdMismatchException( "Not a Blade Health Summary cmd" );
		}
		
		if ( CommandFormatter.validate( cmd ) )
		{
			byte[] data = CommandFormatter.getData( cmd );
			// Offset 27 needs a payload of at least 28 bytes, hence the strict comparison.
			if ( data.length > 27 )
			{
				return data[ BLADE_HEALTH_OFFSET_EXPANSION_CARD_1 ];
			}
			else
			{
				throw new CmdFailedException( "No data for expansion card" );
			}
		}
		else
		{
			ASMLog.error.println( "BladeCenterCommandFomatter.getExpansionCardTypeFromCmd() Should be unreachable!  Bad things must have happened!" );
			throw new CmdFailedException( "Should be unreachable!  Bad things must have happened!" );
		}
	}
	
	/**
	 * Gets the type of expansion card for expansion card one or two only.
	 **/
	public static byte getExpansionCardTypeFromCmd( byte[] cmd, int expCardIndex )
		throws SPCmdException
	{
 		if ( !CommandFormatter.sameCommand( Commands.MM_BLADE_HEALTH_SUMMARY, cmd ) )
		{
			throw new CmdMismatchException( "Not a Blade Health Summary cmd" );
		}
		
		if ( CommandFormatter.validate( cmd ) )
		{
			byte[] data = null;

			// Index 1 needs at least 28 payload bytes, and index 2 at least 32 because it sits at
			// offset 31. Any other index is rejected.
			switch ( expCardIndex )
			{
				case 1:
					data = CommandFormatter.getData( cmd );
					if ( data.length > 27 )
					{
						return data[ BLADE_HEALTH_OFFSET_EXPANSION_CARD_1 ];
					}
					else
					{
						throw new CmdFailedException( "No data for expansion card 1" );
					}
				case 2:
					data = CommandFormatter.getData( cmd );
					if ( data.length > 31 )
					{
						return data[ BLADE_HEALTH_OFFSET_EXPANSION_CARD_2 ];
					}
					else
					{
						throw new CmdFailedException( "No data for expansion card 2" );
					}

				default:
					throw new CmdFailedException( "Not a valid expansion card number (" + expCardIndex + ")" );
			}
		}
		else
		{
			ASMLog.error.println( "BladeCenterCommandFomatter.getExpansionCardTypeFromCmd() Should be unreachable!  Bad things must have happened!" );
			throw new CmdFailedException( "Should be unreachable!  Bad things must have happened!" );
		}
	}
}
