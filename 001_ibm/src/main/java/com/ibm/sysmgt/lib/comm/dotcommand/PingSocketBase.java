/*
 * Runs a login round trip over the dot-command socket to collect the agent's attribute string and
 * its access status. ping clears the previous status, then calls the inherited logon and logoff.
 * stateLogon opens the destination and sends the userid. The reply to the userid supplies the key
 * that encrypts the password. The reply to the password fills pingAccess and slpAttribString, so
 * accessDenied can only read a status after a ping has set it.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommPwdRequirementsException;
import com.ibm.sysmgt.lib.exception.CommRetryExceededException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.comm.SLPRemoteFormatter;
import com.ibm.util.UUID;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;
import java.util.StringTokenizer;

public class PingSocketBase extends DCSocketBase {

	/**
	 * Reply buffer size for both login commands; each helper reads once into a buffer this size,
	 * so anything longer is cut short.
	 */
	public static final int SLP_LOGIN_BUFFER_SIZE = 1024;

	/** String representation of the PingResponse structure from the agent */
	private String slpAttribString = null;

	/**
	 * Access status text parsed from the password reply; it is null until a password reply arrives
	 * and after a failed ping.
	 */
	private String pingAccess = null;

	/**
	 * Returns the attribute string from the last password reply, or null when logon or logoff
	 * throws an SPException; on that path both parsed fields are reset.
	 */
	public String ping() {
		String logPrefix = new String("PingSocketBase.ping()");

		ASMLog.verbose.println(logPrefix + " Special Log on");

		// Cleared first so accessDenied cannot see the status left by an earlier ping.
		pingAccess = null;

		try {

			logon();
			logoff();
		} catch (SPException spe) {
			spe.printStackTrace(ASMLog.verbose);
			slpAttribString = null;
			pingAccess = null;
		}

		return slpAttribString;
	}

	/**
	 * The steps must stay in this order, because sendUseridHelper sets the key that
	 * sendPasswordHelper needs. On any SPException it attempts stateLogoff, logs but swallows a
	 * comm failure from that logoff, and rethrows the first exception.
	 */
	public void stateLogon() throws SPException {

		try {
			openDestinationHelper(address);
			sendUseridHelper(userid);
			sendPasswordHelper(password);
		} catch (SPException spe) {
			if (ASMLog.getWarningEnabled()) {
				ASMLog.warning.println("LIB - COMM.DC -- PingSocketBase.stateLogon() caught ");
				spe.printStackTrace(ASMLog.warning);
			}

			try {
				stateLogoff();
			} catch (SPCommException spe1) {
				if (ASMLog.getVerboseEnabled()) {
					StringBuffer sb = new StringBuffer("LIB - COMM.DC -- PingSocketBase.stateLogon() caught ");
					sb.append(spe1);
					sb.append(" while logging off in the error path. ");
					ASMLog.verbose.println(sb);
				}
			}

			throw spe;
		}
	}

	/**
	 * Maps the prefix of pingAccess to a result. YOUAREIN gives false, while BADLOGIN and
	 * ACCTDISABLED give true. RETRYLIMIT and the password-policy prefixes throw, and any unknown
	 * text throws DataInvalidException.
	 */
	public boolean accessDenied() throws SPException {
		String funcName = new String("PingSocketBase.accessDenied()");
		byte[] uuid = null;

		if (pingAccess.startsWith("YOUAREIN")) {
			return false;
		} else if (pingAccess.startsWith("BADLOGIN"))
			return true;

		else if (pingAccess.startsWith("RETRYLIMIT"))
			throw new CommRetryExceededException();
		else if (pingAccess.startsWith("ACCTDISABLED"))
			return true;

		else {
			// the response may carry a UUID after a ':' separator
			StringTokenizer st = new StringTokenizer(pingAccess, ":");

			// Only the text after the first ':' is used: "PWDEXPIRED:abc" yields the tokens
			// PWDEXPIRED and abc, and abc is parsed as a UUID. Without a ':' the uuid stays null.
			if (st.countTokens() > 1) {
				st.nextToken();

				String uuidStr = st.nextToken();

				uuid = new UUID(uuidStr).toArray();
			}

			if (pingAccess.startsWith("PWDEXPIRED"))
				throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_EXPIRED, uuid);
			else if (pingAccess.startsWith("PWDREQUIRED"))
				throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_REQUIRED, uuid);
			else if (pingAccess.startsWith("REUSEPWD"))
				throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_REUSE, uuid);
			else if (pingAccess.startsWith("COMPLEX1PWD"))
				throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_COMPLEX1, uuid);
			else if (pingAccess.startsWith("COMPLEX2PWD"))
				throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_COMPLEX2, uuid);
			else if (pingAccess.startsWith("LEGACYPWD"))
				throw new CommPwdRequirementsException(CommPwdRequirementsException.REASON_LEGACY, uuid);
		}

		throw new DataInvalidException("Invalid response to the password command. ");
	}

	protected void sendUseridHelper(String userid) throws SPException {
		int numRead = 0;
		String logPrefix = new String("PingSocketBase.sendUseridHelper()");

		ASMLog.verbose.println(logPrefix + " start processing");

		byte[] cmd = SLPRemoteFormatter.getIPUseridCmd(userid);
		byte[] response = new byte[SLP_LOGIN_BUFFER_SIZE];

		try {
			// Discards bytes already waiting, so that the read below gets the reply to this
			// command and not leftover data.
			inStream.skip(inStream.available());
			outStream.write(cmd);
			numRead = inStream.read(response, 0, response.length);
		} catch (IOException ioe) {
			ioe.printStackTrace(ASMLog.error);
			throw new CommFailedException("read/write userid failed");
		}

		// A read of 0 bytes, or -1 at end of stream, counts as no reply.
		if (numRead < 1)
			throw new CommFailedException("no response to userid");

		// Stored in the inherited key field, which is consumed by sendPasswordHelper.
		key = SLPRemoteFormatter.getIPEncryptionKeyFromCmd(response);
	}

	protected void sendPasswordHelper(String password) throws SPException {
		int numRead = 0;
		String logPrefix = new String("PingSocketBase.sendPasswordHelper()");

		ASMLog.verbose.println(logPrefix + " start processing");

		byte[] cmd = SLPRemoteFormatter.getIPPasswordCmd(password, key);
		byte[] response = new byte[SLP_LOGIN_BUFFER_SIZE];

		try {
			inStream.skip(inStream.available());
			outStream.write(cmd);
			numRead = inStream.read(response, 0, response.length);
		} catch (IOException ioe) {
			ioe.printStackTrace(ASMLog.error);
			throw new CommFailedException("read/write");
		}

		if (numRead < 1)
			throw new CommFailedException(logPrefix + " got no response");

		// The same reply is parsed twice: once for the access status read by accessDenied, and
		// once for the attribute string returned by ping.
		pingAccess = SLPRemoteFormatter.validateSLPAccessResponse(response);

		slpAttribString = SLPRemoteFormatter.validateSLPStringResponse(response);
	}

}
