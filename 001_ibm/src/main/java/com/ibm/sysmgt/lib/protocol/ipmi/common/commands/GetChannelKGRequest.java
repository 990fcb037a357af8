/*
 * Requests the Kg key of a channel, using key id 1 and the get operation, and sends only the three
 * bytes the base class fills in.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

public class GetChannelKGRequest extends ChannelSecurityKeyRequest
{

   public GetChannelKGRequest( int channel)
   {
      super( channel,
             KEYID_KG,
             OPERATION_GET_KEY);
   }

   public int getDataLength()
   {
      return DATA_LENGTH;
   }

   protected static final int DATA_LENGTH = 3;
}
