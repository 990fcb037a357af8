/*
 * Declares what a session packet exposes: header fields (version, authentication type, payload
 * type, session ID, sequence number) and the payload's length, offset and data, which sessions
 * fill in and integrity engines read.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;

public interface IPMISessionPacket extends DataPacket
{
	public int getVersion();

	public void setVersion(int v);

	public int getAuthenticationType();

	public void setAuthenticationType(int authType);

	public int getPayloadType();

	public void setPayloadType(int payloadType, boolean encrypt, boolean authenticate);

	public int  getSessionID();

	public void setSessionID(int sessionID);

	public int  getSessionSeqNum();

	public void setSessionSeqNum(int sessionSeqNum);

	public boolean queryEncrypted();

	public boolean queryAuthenticated();

	public void setPayloadInfo(int payloadType, int payloadLength, int payloadOffset);

	public int getPayloadLength();

	public void setPayloadLength(int payloadLength);

	public int getPayloadOffset();

	public byte[] getPayloadData();

	public void setPayloadData(IPMIRequest request);

	/**
	 * Offset and length bound the span that every engine in this package hashes, with the digest
	 * in its last bytes.
	 */
	public int getPacketOffset();

	public int getPacketLength();
}
