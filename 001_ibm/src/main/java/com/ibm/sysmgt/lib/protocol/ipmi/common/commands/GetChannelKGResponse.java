/*
 * Wraps the reply to the channel security key command when the Kg key was read. getInstance checks
 * NetFn 7 and command 0x56 and requires a 21-byte body on success. It then maps the command's own
 * completion codes 0x80 to 0x84 to a CmdFailedException with a message, and it passes any other
 * code to the general mapping.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class GetChannelKGResponse extends IPMIResponse
{

   public static GetChannelKGResponse getInstance( IPMIResponse genericRsp)
           throws SPException
   {
      if( genericRsp.getNetFn() != (byte)7 ||
          genericRsp.getCmd()   != (byte)0x56)
      {
         throw new CmdMismatchException();
      }

      // Only successful replies are length-checked; error replies go straight to the
      // completion-code mapping whatever their length.
      if( genericRsp.getCompletionCode() == 0)
      {

         /*
         * Verify that the length of the generic response we got back is
         * of the correct length.
         */
         switch( genericRsp.getResponseLength())
         {
            case DATA_LENGTH:
            {
               break;
            }
            default:
            {
               throw new CmdInvalidException( "GetChannelKGResponse() invalid response length" );
            }
         }
      }

      GetChannelKGResponse myresp = new GetChannelKGResponse( genericRsp);

      myresp.cmdSpecificCompletionCodeToException();

      return myresp;
   }

   public void cmdSpecificCompletionCodeToException() throws SPException
   {
      // Each of the codes 0x80 to 0x84 throws, so none of those cases falls through to the default
      // branch.
      switch( getCompletionCode())
      {
         case (byte) 0x80:
         {
            throw new CmdFailedException( "Key is locked");
         }
         case (byte) 0x81:
         {
            throw new CmdFailedException( "Insufficient key bytes");
         }
         case (byte) 0x82:
         {
            throw new CmdFailedException( "Too many key bytes");
         }
         case (byte) 0x83:
         {
            throw new CmdFailedException( "Key value does not meet criteria");
         }
         case (byte) 0x84:
         {
            throw new CmdFailedException( "KR not supported");
         }
        default:
        {
           completionCodeToException( getCompletionCode());
        }
      }
   }

   protected GetChannelKGResponse( IPMIResponse genericRsp)
   {
      super( genericRsp);
   }

   /**
    * The body has one byte before the 20-byte key value, which gives DATA_LENGTH 21.
    */
   protected static final int KEYVAL_OFFSET = 1;
   protected static final int KEYVAL_LENGTH = 20;
   protected static final int DATA_LENGTH   = KEYVAL_LENGTH +
                                           1;
}
