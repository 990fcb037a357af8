package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

/**
 * The request body is 23 bytes: three written by the superclass, then a 20-byte key.
 */
public class SetChannelKGRequest extends ChannelSecurityKeyRequest
{

    protected final static int KEYVAL_OFFSET = 3;
    protected final static int KEYVAL_LENGTH = 20;
    protected final static int DATA_LENGTH = KEYVAL_OFFSET + KEYVAL_LENGTH;

    protected final static int THIS_CHANNEL = 14;

    protected byte[] keyval;

    /**
     * Create a channel security key request
     *
     *@param _channel the channel to affect
     *@param _kg byte[] containing the security key
     */
    public SetChannelKGRequest(int _channel, byte[] _kg)
    {
	// access target
	super(_channel, 1, 1);

	// key (length determines how much to copy
	keyval = new byte[KEYVAL_LENGTH];

	// Longer keys are cut to 20 bytes and shorter ones padded with zeros, so the key field is
	// always full. A null key throws.
	int len = _kg.length;
	if (len > KEYVAL_LENGTH)
	    len = KEYVAL_LENGTH;

	int ix;
	for (ix = 0; ix < len; ix++)
	    keyval[ix] = _kg[ix];

	for (ix = len; ix < KEYVAL_LENGTH; ix++)
	    keyval[ix] = 0;
    } // end SetChannelKGRequest()

    public SetChannelKGRequest(byte[] _kg)
    {
	// 14 (0Eh) is the IPMI number for the channel the request is received on.
	this(THIS_CHANNEL, _kg);
    }

    public void fillInData(byte[] data, int offset)
    {
	super.fillInData(data, offset);
	int ix;
	// Key bytes start at offset 3, after the superclass bytes.
	for (ix = 0; ix < keyval.length; ix++)
	{
	    data[offset + KEYVAL_OFFSET + ix] = keyval[ix];
	}
    } // end fillInData()

    public int getDataLength()
    {
	return DATA_LENGTH;
    }
}
