/*
 * Command-line check of a LANBase session: main builds a LANBase from an address, user name,
 * password and optional KG, logs on, sends one Get System GUID request, then logs off. A bad
 * argument count, a failed construction or a failed logon exits with -1. A failed GUID request or
 * logoff is only reported, and the run then exits with 0.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSystemGUIDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSystemGUIDResponse;
import com.ibm.util.debug.ASMLog;

/**
 * test logging on to and off from a LANBase session.
 *
 */
public class TestSession
{
	/**
	 * The response goes through GetSystemGUIDResponse.getInstance, but the result is not kept; an
	 * SPException from sending or from that call is logged, and main goes on to logoff.
	 */
	static private void testGetSystemGUID(
		String logPrefix, 
		LANBase lanBase)
	{
		ASMLog.verbose.println(logPrefix + " Test GetSystemGUID");
		System.out.println(logPrefix + " Test GetSystemGUID");
		try
		{
			GetSystemGUIDRequest req = new GetSystemGUIDRequest();
			GetSystemGUIDResponse.getInstance(lanBase.sendRequest(req));
		}
		catch(SPException spe)
		{
			ASMLog.warning.println(logPrefix + " caught " + spe);
			System.out.println(logPrefix + " caught " + spe);
		}
	}

	static public void main(String[] args)
	{
		String logPrefix =
			"LIB - IPMI.TEST -- TestSession.main()";
		LANBase lanBase = null;
		String KG = null;

		// We initialize ASMLog because this application is not using the
		// standard initialization mechanism.
		ASMLog.init();

		// Accepts three or four arguments; KG stays null when the fourth is absent.
		if(args.length < 3 || args.length > 4)
		{
			String usage = " Usage:  <ip address> <username> <password> [<KG>]";

			ASMLog.error.println(logPrefix + usage);
			System.out.println(logPrefix + usage);

			System.exit(-1);
		}

		if(args.length >= 4)
	   		KG = args[3];

		try
		{
			lanBase = new LANBase(args[0], args[1], args[2], KG);
		}
		catch(InstantiationException e)
		{
			ASMLog.warning.println(logPrefix + " caught " +
				e.getMessage());
			System.out.println(logPrefix + " caught " +
				e.getMessage());

			System.exit(-1);
		}

		ASMLog.verbose.println(logPrefix + " LANBase.logon()");
		System.out.println(logPrefix + " LANBase.logon()");

		try
		{
			lanBase.logon();
		}
		catch(SPException spe)
		{
			ASMLog.warning.println(logPrefix + " caught " + spe);
			System.out.println(logPrefix + " caught " + spe);

			// Exits here, so logoff is never tried after a failed logon.
			System.exit(-1);
		}

		testGetSystemGUID(logPrefix, lanBase);

		ASMLog.verbose.println(logPrefix + " LANBase.logoff()");
		System.out.println(logPrefix + " LANBase.logoff()");

		try
		{
			lanBase.logoff();
		}
		catch(SPException spe)
		{
			ASMLog.warning.println(logPrefix + " caught " + spe);
			System.out.println(logPrefix + " caught " + spe);
		}

		ASMLog.verbose.println(logPrefix + " exit");
		System.out.println(logPrefix + " exit");

		System.exit(0);
	}
}
