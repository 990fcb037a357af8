/*
 * Per-packet integrity: keyed from a session by setSIK, then writes or checks packet trailers.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

public interface IntegrityEngine
{
	public int getAlgorithm();

	public int getLength();

	public void setSIK(IPMISession session);

	public void generateData(IPMISessionPacket pkt);

	public boolean verifyData(IPMISessionPacket pkt);
}
