/*
 * Builds the request body shared by the channel security key commands (NetFn 6, command 0x56). The
 * constructor stores a channel, a key id and an operation, and fillInData packs them into the
 * first three data bytes. Subclasses pick the key and the operation, and they supply
 * getDataLength, which sets how many of those bytes are sent.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 *
 * Base class for Get, Set, and Lock IPMI 2.0 Channel Security Key commands.
 *
 */
public class ChannelSecurityKeyRequest extends IPMIRequest
{

   protected int operation;
   protected int keyid;
   protected int channel;

   protected static final int CHANNEL_NUMBER_OFFSET = 0;
   protected static final int OPERATION_OFFSET = 1;
   protected static final int KEYID_OFFSET = 2;
   protected static final int KEYVAL_OFFSET = 3;

   protected static final int CHANNEL_NUMBER_MASK = 0x0f;
   protected static final int OPERATION_MASK = 0x03;
   
   protected static final int OPERATION_GET_KEY  = 0x00;
   protected static final int OPERATION_SET_KEY  = 0x01;
   protected static final int OPERATION_LOCK_KEY = 0x02;

   protected static final int KEYID_KR = 0x00;
   protected static final int KEYID_KG = 0x01;
   
   protected static final int KEYVAL_LENGTH = 20;
   protected static final int GET_LENGTH = 23;
   protected static final int SET_LENGTH = 3;


   // NetFn 0x06, LUN 0, command 0x56 (channel security keys).
   public ChannelSecurityKeyRequest( int _channel,
                                     int _keyid,
                                     int _operation)
   {

      super( (byte) 6,
             (byte) 0,
             (byte) 86);

      channel   = _channel;
      keyid     = _keyid;
      operation = _operation;
   }

   public void fillInData( byte[] data, int offset)
   {
      // Only the low four bits of the channel and the low two bits of the operation are kept. For
      // example, channel 0x1E is sent as 0x0E and operation 5 is sent as 1.
      data[offset + CHANNEL_NUMBER_OFFSET] = (byte)(channel & CHANNEL_NUMBER_MASK);
      data[offset + OPERATION_OFFSET] = (byte)(operation & OPERATION_MASK);
      data[offset + KEYID_OFFSET]     = (byte)(keyid);
   }
}
