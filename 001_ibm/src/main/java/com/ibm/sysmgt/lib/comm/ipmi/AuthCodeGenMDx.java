/*
 * Hashes the 16-byte password, the session ID, the payload, the sequence number and the password
 * again, in that order. The named algorithm comes from MessageDigest; an unknown name is logged
 * and yields an empty array.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AuthCodeGenMDx {

    public static byte[] getAuthCode(IPMISession session, IPMISessionPacket packet, String mdType) {
		byte[] MDUnhashedAuthcode = new byte[300];
		int localoffset = 0; // offset used to copy all the data to MDUnhashedAuthcode
		MessageDigest mdAlgorithm;

		try {
			mdAlgorithm = MessageDigest.getInstance(mdType);
		} catch (NoSuchAlgorithmException nSaE) {
			ASMLog.error.println("LIB - COMM.IPMI -- " + "AuthCodeGenMDx.getAuthCode() + nSaE");
			return new byte[0];
		}

		System.arraycopy(session.getBinaryPassword(), 0, MDUnhashedAuthcode, localoffset, 16);
		localoffset += 16;

		IntelByteBuffer.WriteULONG(MDUnhashedAuthcode, packet.getSessionID(), localoffset);
		localoffset += 4;

		byte[] msgData = packet.getPayloadData();
		System.arraycopy(msgData, 0, MDUnhashedAuthcode, localoffset, msgData.length);
		localoffset += msgData.length;

		IntelByteBuffer.WriteULONG(MDUnhashedAuthcode, packet.getSessionSeqNum(), localoffset);
		localoffset += 4;

		System.arraycopy(session.getBinaryPassword(), 0, MDUnhashedAuthcode, localoffset, 16);
		localoffset += 16;

		// Only the filled bytes are hashed, not the whole buffer: a 10-byte payload gives
		// 16+4+10+4+16 = 50 bytes.
		mdAlgorithm.update(MDUnhashedAuthcode, 0, localoffset);
		byte[] digest = mdAlgorithm.digest();

		return digest;
	}
}
