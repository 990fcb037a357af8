package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.SPException;

public abstract interface CryptoEngine {

	/**
	 * Get the type of Crypto
	 * @return the type of the algorithm 
	 */
	public int getAlgorithm();

	/**
	 * setup the secret key from the session
	 * @param session  session
	 */
	public void setSIK(IPMISession session);

	/**
	 * Records the plaintext length. Call it before getTrailerLength and encryptPayload, whose
	 * padding depends on it.
	 */
	public void encryptInit(int dataLen);

	public void encryptPayload(IPMISessionPacket packet) throws SPException;

	public void decryptPayload(IPMISessionPacket packet) throws SPException;

	/**
	 * Bytes reserved ahead of the data for the confidentiality header.
	 */
	public int getHeaderLength();

	/**
	 * Given the current dataLen, return padded size of trailer
	 * @return padded size of trailer
	 */
	public int getTrailerLength();
}
