/*
 * Computes and checks a 12-byte integrity trailer: an HMAC with SHA over the packet, cut to its
 * first 12 bytes and keyed by K1 from the session's RAKP values. setSIK must be called before
 * generateData or verifyData; with no key, generation is skipped and verification returns false.
 * Both paths log the whole buffer, the hashed span and the lengths at verbose level.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.security.MessageDigest;
import java.util.Arrays;

public class IntegrityEngineHMAC_SHA1_96 implements IntegrityEngine
{
	public IntegrityEngineHMAC_SHA1_96()
	{
	}

	public int getAlgorithm()
	{
		return 1;
	}

	public int getLength()
	{
		return (12);
	}

	public void setSIK(IPMISession session)
	{
		K1 = IntegrityEngineHMAC_x.generateK1(session.getRAKPAuth(), session.getRAKPSIK());
	}

	public void generateData(IPMISessionPacket pkt)
	{
		if (K1 != null)
		{
			byte[] digest = new byte[12];
			// Hashes from the packet offset up to, but not including, the last 12 bytes, which are
			// reserved for the digest; for a 40-byte packet that is 28 bytes.
			digest = getIntegrity(pkt.getData(), pkt.getPacketOffset(), (pkt.getPacketLength() - digest.length));
		ASMLog.verbose.println("IntegrityEngineHMAC_SHA1_96.generateData :\n     all data = " +
				    IntelByteBuffer.BytesToSeparatedString(pkt.getData(), 0, pkt.getData().length) +
				    "\n     pkt data = " +
				    IntelByteBuffer.BytesToSeparatedString(pkt.getData(), pkt.getPacketOffset(), pkt.getPacketLength() - digest.length) +
				    "\n   pkt offset = " + pkt.getPacketOffset() +
				    "\n   pkt length = " + pkt.getPacketLength() +
				    "\n  dgst length = " + digest.length);
			System.arraycopy(digest, 0, pkt.getData(), (pkt.getPacketOffset() + pkt.getPacketLength() - digest.length), digest.length);
		}
	}

	public boolean verifyData(IPMISessionPacket pkt)
	{
		if (K1 != null)
		{
			byte[] myDigest = new byte[12];
			byte[] packetDigest = new byte[12];
			myDigest = getIntegrity(pkt.getData(), pkt.getPacketOffset(), (pkt.getPacketLength() - myDigest.length));
			ASMLog.verbose.println("IntegrityEngineHMAC_SHA1_96.verifyData :\n     all data = " +
					    IntelByteBuffer.BytesToSeparatedString(pkt.getData(), 0, pkt.getData().length) +
					    "\n     pkt data = " +
					    IntelByteBuffer.BytesToSeparatedString(pkt.getData(), pkt.getPacketOffset(), pkt.getPacketLength() - myDigest.length) +
					    "\n   pkt offset = " + pkt.getPacketOffset() +
					    "\n   pkt length = " + pkt.getPacketLength() +
					    "\n  dgst length = " + myDigest.length);

			// Reads the received digest from the packet's last 12 bytes, then compares it with the
			// recomputed one using MessageDigest.isEqual.
			System.arraycopy(pkt.getData(), (pkt.getPacketOffset() + pkt.getPacketLength() - packetDigest.length), packetDigest, 0, packetDigest.length);
			if (MessageDigest.isEqual(myDigest, packetDigest))
			{
				ASMLog.verbose.println("IntegrityEngineHMAC_SHA1_96.verifyData : digest matches");
				return true;
			}
			else
			{
				ASMLog.verbose.println("IntegrityEngineHMAC_SHA1_96.verifyData : digest doesn't match");
			}
		}
		return false;
	}

	protected byte[] getIntegrity(byte[] text, int textOff, int textLen)
	{
		if (K1 == null)
		{
			return null;
		}
		byte[] digest160 = HMAC.getHMAC(text, textOff, textLen, K1, "SHA");
		if (digest160 == null)
		{
			ASMLog.error.println("getIntegrity - HMAC.getHMAC failed");
			return null;
		}
		// Keeps only the first 12 of the 20 bytes the SHA HMAC returns, so the trailer written
		// here and the one compared in verifyData match in size.
		byte[] digest96 = new byte[12];
		System.arraycopy(digest160, 0, digest96, 0, 12);
		ASMLog.verbose.println("getIntegrity - digest160 = " +
				    IntelByteBuffer.BytesToSeparatedString(digest160, 0, digest160.length));
		ASMLog.verbose.println("getIntegrity - digest96 = " +
				    IntelByteBuffer.BytesToSeparatedString(digest96, 0, digest96.length));
		return digest96;
	}

	/**
	 * Key set by setSIK; null until then, or when generateK1 gets a RAKP value other than 0, 1 or
	 * 2.
	 */
	protected byte[] K1 = null;
}
