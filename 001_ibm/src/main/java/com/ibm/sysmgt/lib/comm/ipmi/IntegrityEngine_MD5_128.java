/*
 * Computes and checks a 16-byte trailer as a plain MD5 hash of the session password, the packet
 * body and the password again, with no HMAC. setSIK takes the binary password from the session;
 * until then generation is skipped and verification returns false.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.util.debug.ASMLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class IntegrityEngine_MD5_128 implements IntegrityEngine
{
	public IntegrityEngine_MD5_128()
	{
	}

	public int getAlgorithm()
	{
		return 3;
	}

	public int getLength()
	{
		return (16);
	}

	public void setSIK(IPMISession session)
	{
		pwd = session.getBinaryPassword();
	}

	public void generateData(IPMISessionPacket pkt)
	{
		if (pwd != null)
		{
			byte[] digest = getIntegrity(pkt);
			System.arraycopy(digest, 0, pkt.getData(), (pkt.getPacketOffset() + pkt.getPacketLength() - digest.length), digest.length);
		}
	}

	public boolean verifyData(IPMISessionPacket pkt)
	{
		if (pwd != null)
		{
			byte[] myDigest = getIntegrity(pkt);
			byte[] packetDigest = new byte[16];
			System.arraycopy(pkt.getData(), (pkt.getPacketOffset() + pkt.getPacketLength() - packetDigest.length), packetDigest, 0, packetDigest.length);
			if (MessageDigest.isEqual(myDigest, packetDigest))
				return true;
		}
		return false;
	}

	protected byte[] getIntegrity(IPMISessionPacket pkt)
	{
		if (pwd == null)
		{
			return null;
		}
		MessageDigest mdAlgorithm;
		try
		{
			mdAlgorithm = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException nSaE)
		{
			ASMLog.error.println("LIB - COMM.IPMI -- IntegrityEngine_MD5_128.getIntegrity()" + nSaE);
			return null;
		}
		// Size is the password twice plus the packet minus its 16-byte trailer; with the 16-byte
		// password IPMISession15 builds and a 48-byte packet, that is 16 + 32 + 16 = 64 bytes.
		int hashLength = 2 * pwd.length + pkt.getPacketLength() - 16;
		byte[] MDUnhashedAuthcode = new byte[hashLength];
		int localoffset = 0;
		System.arraycopy(pwd, 0, MDUnhashedAuthcode, localoffset, pwd.length);
		localoffset += pwd.length;
		// The packet body goes between the two password copies and excludes the trailer, so the
		// digest never covers its own slot.
		System.arraycopy(pkt.getData(), pkt.getPacketOffset(), MDUnhashedAuthcode, localoffset, pkt.getPacketLength() - 16);
		localoffset += pkt.getPacketLength() - 16;
		System.arraycopy(pwd, 0, MDUnhashedAuthcode, localoffset, pwd.length);
		localoffset += pwd.length;
		mdAlgorithm.update(MDUnhashedAuthcode, 0, localoffset);
		byte[] digest = new byte[16];
		// Copies the 16 bytes MD5 returns into the trailer-sized result.
		System.arraycopy(mdAlgorithm.digest(), 0, digest, 0, 16);
		return digest;
	}

	protected byte[] pwd = null;
}
