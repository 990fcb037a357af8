package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesResponse;
import com.ibm.util.debug.ASMLog;

/**
 * test the Get Channel Authentication Capabilities request.
 *
 */
public class TestGetChannelAuth
{
	/**
	 * args[0] is the host. The capabilities request is sent over a sessionless connection, so no
	 * credentials are needed.
	 */
	static public void main(String[] args)
	{
		String logPrefix =
			"LIB - IPMI.TEST -- TestGetChannelAuth.main()";

		// We initialize ASMLog because this application is not using the
		// standard initialization mechanism.
		ASMLog.init();

		ASMLog.verbose.println(logPrefix + " entered.");
		System.out.println(logPrefix + " entered.");

		// Exiting here keeps args[0] from being read when absent.
		if(args.length < 1)
		{
			ASMLog.error.println(logPrefix + " one argument required:  "
				+ "ip address.");
			System.out.println(logPrefix + " one argument required:  "
				+ "ip address.");

			System.exit(-1);
		}

		try
		{
			boolean xCap = true;
			LANBase base = new LANBase();

			base.setHostname(args[0]);

			// we need to set a couple attributes that are really
			// only necessary for connecting a session
			base.setUserid("");
			base.setPassword("");

			base.openSessionlessConnection();

			// our first attempt will be the xCap, if this fails we will
			// immediately attempt the regular, non-extended cap.
			GetChannelAuthCapabilitiesRequest req =
				new GetChannelAuthCapabilitiesRequest(xCap);

			IPMIResponse genericResp = base.sendRequest(req);

			ASMLog.verbose.println(logPrefix + " response received.");

			// Any nonzero completion code triggers exactly one retry in the basic form. xCap
			// records which form was last sent so the response is parsed in the matching layout.
			if(genericResp.getCompletionCode() != 0)
			{
				ASMLog.verbose.println(logPrefix + " request for extended " +
					"capabilites failed, trying basic capabilities request.");

				xCap = false;
				req = new GetChannelAuthCapabilitiesRequest(xCap);
				// This retry's completion code is not checked here.
				// cmdSpecificCompletionCodeToException below covers whichever request was sent
				// last.
				genericResp = base.sendRequest(req);
				ASMLog.verbose.println(logPrefix + " response received.");
			}

			// examine the response... see if it was normal.
			genericResp.cmdSpecificCompletionCodeToException();

			// get a real response object
			GetChannelAuthCapabilitiesResponse resp =
				GetChannelAuthCapabilitiesResponse.getInstance(genericResp, xCap);

			// print out the IPMI request/response stuff
			resp.printOn(System.out);

			base.logoff();
		}
		catch(SPException spe)
		{
			ASMLog.warning.println(logPrefix + " caught " + spe);
			System.out.println(logPrefix + " caught " + spe);
		}
		catch(InstantiationException ie)
		{
			ASMLog.error.println(logPrefix + " caught " + ie);
			System.out.println(logPrefix + " caught " + ie);
		}

		System.out.println(logPrefix + " exiting.");

		System.exit(0);
	}
}
