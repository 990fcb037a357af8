/*
 * Interactive IPMI console: main reads -address, -userid and -password pairs from the command line
 * and opens a LANBase session with them. useSession then reads raw requests from standard input,
 * sends each one, and prints the completion code and response data in hex. Calls must run connect,
 * then useSession, then disconnect; main does the last in a finally block, so logoff is tried even
 * after a failure. Any exception from connect or useSession ends the session and is printed by
 * main, including a NumberFormatException from bad hex input.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class IPMICmdLine
{
	// non-static, non-final attributes.
	protected String[] args;
	/**
	 * Set by connect; stays null if connect never ran or the LANBase was not created, which
	 * disconnect checks for.
	 */
	protected LANBase base;

	protected String address = null;
	protected String userid = null;
	protected String password = null;
	protected String filename = null;
	
	protected IPMICmdLine(String _address, String _userid, String _password)
	{
		address = _address;
		userid = _userid;
		password = _password;
	}

	public static void main(String args[]) 
	{
		String logPrefix = "LIB - IPMI.TEST -- IPMICmdLine.main() ";

		ASMLog.init();
		ASMLog.verbose.println(logPrefix + "entered.");

		System.out.println(logPrefix + "entered.");
		
		// An odd count only prints the usage; the program still goes on, and the loop below
		// ignores the unpaired last argument.
		if((args.length % 2) != 0)
		{
			ASMLog.error.println("improper usage... need an even number of " +
				"command line arguments");
			
			System.out.println("usage: java IPMICmdLine [-address ip] [-userid userid] [-password password]");
		}

		int i = 0;
		String address = null;
		String userid = null;
		String password = null;
		
		for(i = 0; i < args.length -1; i+=2)
		{
			// Each flag is taken only the first time; a repeated flag or an unknown one prints the
			// usage and its value is skipped.
			if(args[i].equals("-address") && address == null)
				address = args[i+1];
			else if(args[i].equals("-userid") && userid == null)
				userid = args[i+1];
			else if(args[i].equals("-password") && password == null)
				password = args[i+1];
			else
			{
				ASMLog.error.println("improper usage... improper command line argument found");
			
				System.out.println("usage: java IPMICmdLine [-address ip] [-userid userid] [-password password]");
			}
		}
		
		// Any flag not given falls back to a built-in default value.
		if(address == null) address = "127.0.0.1";
		if(userid == null) userid = "USERID";
		if(password == null) password = "PASSW0RD";

		IPMICmdLine instance = new IPMICmdLine(address, userid, password);

		try
		{
			instance.connect();
			instance.useSession();
		}
		catch(Exception x)
		{
			ASMLog.warning.println(logPrefix + "caught");
			x.printStackTrace(ASMLog.warning);
			System.out.println(logPrefix + "caught");
			x.printStackTrace(System.out);
		}
		finally
		{
			instance.disconnect();
		}
						
		System.out.println(logPrefix + "exiting.");
		
		System.exit(0);
	}
	
	protected void connect() throws SPException, InstantiationException
	{
		String logPrefix = "LIB - IPMI.TEST -- IPMICmdLine.connect() ";
		
		base = new LANBase();
		
		base.setHostname(address);
		base.setUserid(userid);
		base.setPassword(password);
		
		base.logon();
		
	}
	
	protected void disconnect() 
	{
		String logPrefix = "LIB - IPMI.TEST -- IPMICmdLine.disconnect() ";

		// Nothing to log off if connect never created the LANBase; a failed logoff is reported,
		// not thrown.
		if(base != null)
		{
			try
			{
				base.logoff();
			}
			catch(SPException spx)
			{
				ASMLog.warning.println(logPrefix + "caught");
				spx.printStackTrace(ASMLog.warning);
				System.out.println(logPrefix + "caught");
				spx.printStackTrace(System.out);
			}
		}
	}
	
	protected void useSession() throws SPException
	{
		String logPrefix = "LIB - IPMI.TEST -- IPMICmdLine.useSession() ";
		
		BufferedReader in =
			new BufferedReader(new InputStreamReader(System.in));

		String line = null;

		int lineNumber = 0;

		boolean keepGoing = true;

		// Loops until "quit" or end of input; an I/O error on reading returns at once.
		while(keepGoing)
		{
			System.out.print("IPMICmdLine>> ");

			try
			{
				line = in.readLine();
				lineNumber++;
			}
			catch(IOException iox)
			{
				// this should NEVER happen...
				ASMLog.warning.println(logPrefix + "caught");
				iox.printStackTrace(ASMLog.warning);
				System.out.println(logPrefix + "caught");
				iox.printStackTrace(System.out);
				return;
			}
			
			// end of input ends the session like "quit"
			if(line == null || line.equals("quit"))
			{
				keepGoing = false;
			}
			else
			{
				// log the command for creating test logs
				ASMLog.verbose.println("command " + lineNumber + ": " + 
					line);

				// command format:
				// rsAddr netFN lun cmd [data...]
				// 00 00 00 00 00 00 00 00 00 ...
				//  listed above are the positions in the string where digits
				//  should exist.  adjust positions in the rest of the method
				//  accordingly.

				if(line.length() < 11)
				{
					// Fewer than 11 characters cannot hold the four header fields, for example "20
					// 06 00 01", so the line is rejected and the prompt shown again.
					System.out.println("  ** invalid command length **");
					System.out.println("command syntax: rsAddr netFN lun cmd [data]");
					ASMLog.warning.println(logPrefix + "command " + lineNumber + 
						" < 12 chars");
					continue;
				}

				byte rsAddr = readByteFromHexString(line, 0);
				byte netFN = readByteFromHexString(line, 3);
				byte lun = readByteFromHexString(line, 6);
				byte cmd = readByteFromHexString(line, 9);

				IPMIRequest req = 
					new IPMIRequest(rsAddr, netFN, lun, cmd);

				// allocate the data field and fill it.
				// don't send the request in here...
				// only want one place to do that.
				if(line.length() > 11)
				{
					// Each data byte takes three characters, a separator plus two hex digits, so
					// "20 06 00 01 05 ff" has 17 - 11 = 6 extra characters and gives two bytes,
					// read from offsets 12 and 15.
					if(((line.length() - 11) % 3) != 0)
					{
						System.out.println("  ** invalid data length **");
						System.out.println("command syntax: rsAddr netFN lun cmd [data]");
						ASMLog.warning.println(logPrefix + "command " + lineNumber + 
							" data length not divisible by 3");
						continue;
					}

					byte data[] = new byte[(line.length() - 11) / 3];

					for(int i = 0; i < data.length; i++)
						data[i] = readByteFromHexString(line, 12 + i * 3);

					req.setRequestData(data, 0, data.length);
				}

				// and sending of the command...			
				IPMIResponse resp = base.sendRequest(req);

				// and display the results...
				byte complCode = resp.getCompletionCode();
				byte respData[] = resp.getResponseData();			

				// only 1 output... print it to stdout.
				StringBuffer printedResp = new StringBuffer("response: ");
				// The completion code is printed first, then the response data when present, for
				// example "response: 00 51 01".
				printedResp.append(getSpaceDelimitedHexString(new byte[] {complCode}));
				
				if(respData != null)
				{
					printedResp.append(" ");
					printedResp.append(getSpaceDelimitedHexString(respData));
				}

				System.out.println(printedResp.toString());
			}
		}
	}

	/**
	 * Reads the two hex digits at offset and offset + 1 as high and low nibble, so "c1" gives 0xc1
	 * (-63 as a byte); separators are never checked, and a non-hex digit throws
	 * NumberFormatException.
	 */
	protected byte readByteFromHexString(String hexString, int offset)
	{
		return((byte)((Integer.parseInt(hexString.substring(offset, offset + 1),
			16) << 4) | Integer.parseInt(hexString.substring(offset + 1, 
			offset + 2), 16)));	
	}
	
	/**
	 * Formats each byte as two lowercase hex digits joined by single spaces, so {0x00, (byte)0xC1}
	 * gives "00 c1"; masking with 0xf0 and 0x0f drops the sign extension of negative bytes, and an
	 * empty array yields null.
	 */
	protected String getSpaceDelimitedHexString(byte bytes[])
	{
		String retVal = null;
		
		if(bytes.length > 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(Integer.toHexString(((int)bytes[0] & 0xf0) >> 4));
			sb.append(Integer.toHexString(((int)bytes[0] & 0x0f)));
			
			for(int i = 1; i < bytes.length; i++)
			{
				sb.append(" ");				
				sb.append(Integer.toHexString(((int)bytes[i] & 0xf0) >> 4));
				sb.append(Integer.toHexString(((int)bytes[i] & 0x0f)));
			}
			
			retVal = sb.toString();
		}
		
		return(retVal);
	}
}
