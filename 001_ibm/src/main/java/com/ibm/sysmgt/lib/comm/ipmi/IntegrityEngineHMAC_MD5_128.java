/*
 * Computes and checks a 16-byte HMAC-MD5 trailer on session packets, keyed by K1, which is derived
 * from the session's RAKP values. setSIK must run first; until K1 is set, generateData does
 * nothing and verifyData returns false.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;

import java.security.MessageDigest;

public class IntegrityEngineHMAC_MD5_128 implements IntegrityEngine
{
	public IntegrityEngineHMAC_MD5_128()
	{
	}

	public int getAlgorithm()
	{
		return 2;
	}

	public int getLength()
	{
		return (16);
	}

	public void setSIK(IPMISession session)
	{
		K1 = IntegrityEngineHMAC_x.generateK1(session.getRAKPAuth(), session.getRAKPSIK());
	}

	public void generateData(IPMISessionPacket pkt)
	{
		if (K1 != null)
		{
			byte[] digest = new byte[16];
			digest = getIntegrity(pkt.getData(), pkt.getPacketOffset(), (pkt.getPacketLength() - digest.length));
			// Writes the digest over the packet's last 16 bytes; the hash covers everything from
			// the packet offset up to them, so a 60-byte packet hashes 44 bytes.
			System.arraycopy(digest, 0, pkt.getData(), (pkt.getPacketOffset() + pkt.getPacketLength() - digest.length), digest.length);
		}
	}

	public boolean verifyData(IPMISessionPacket pkt)
	{
		if (K1 != null)
		{
			byte[] myDigest = new byte[16];
			byte[] packetDigest = new byte[16];
			myDigest = getIntegrity(pkt.getData(), pkt.getPacketOffset(), (pkt.getPacketLength() - myDigest.length));
			System.arraycopy(pkt.getData(), (pkt.getPacketOffset() + pkt.getPacketLength() - packetDigest.length), packetDigest, 0, packetDigest.length);
			if (MessageDigest.isEqual(myDigest, packetDigest))
			{
				return true;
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
		return (HMAC.getHMAC(text, textOff, textLen, K1, "MD5"));
	}

	protected byte[] K1 = null;
}
