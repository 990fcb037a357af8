package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.AlertPolicyEntry;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.EventFilter;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.Unsigned;
import com.ibm.util.debug.ASMLog;

/**
 * Get PEF Configuration Response
 */


public class GetPEFConfigResponse
    extends IPMIResponse
{
   /**
    * Each response carries one parameter, so byte 0 is the parameter revision and that parameter's
    * data starts at byte 1. This is why several offsets below share the value 1.
    */
   private final String logPrefix = "GetPEFConfigResponse: ";

   // Completion Code Definitions
   // 0x80  - parameter not supported.

   public static final byte COMPL_CODE_PARAM_UNSUPPORTED        =    (byte)0x80;

   // response data offset/mask definitions
   //
   // Parameter Offsets
   
   protected static final int OFFSET_PARAMETER_REVISION            = 0;

   /**
    * Offset of the PEF control byte in bytes. 
    */
   protected static final int OFFSET_PEF_CONTROL = 1;

   /**
    * Mask to verify whether Aelapsed time PEF offset event enables/disables 
    * to be notified when BMC starts up.
    */   
   protected static final int PEF_ALERT_STARTUP_DELAY_ENABLED    = 0x00000008;
   
   /**
    * Mask to verify whether BMC's delays PEF processing until after 
    * user-configurable delay occurring after power-up has occurred or not.
    */   
   protected static final int PEF_STARTUP_DELAY_ENABLED          = 0x00000004;
   
   /**
    * Mask to verify whether BMC converts received PEF related platform events
    * into IPMI messages, and forwards them to the current session for logging remotely
    * or not.
    */   
   protected static final int EVT_MSG_FOR_PEF_ACTION_ENABLED     = 0x00000002;
   
   /**
    * Mask to verify whether BMC implements PEF or not.
    */   
   protected static final int PEF_ENABLED                        = 0x00000001;
   
   /**
    * Offset of PEF Alert Action Global Control in bytes. 
    */
   protected static final int OFFSET_PEF_ACTION_GLOBAL_CONTROL             = 1;
   
   /**
    * Alert Action mask values
    */   
   public static final int PEF_ACTION_DIAG_INTERRUPT_ENABLED = 0x00000020;
   public static final int PEF_ACTION_OEM_ENABLED            = 0x00000010;
   public static final int PEF_ACTION_POWER_CYCLE_ENABLED    = 0x00000008;
   public static final int PEF_ACTION_RESET_ENABLED          = 0x00000004;
   public static final int PEF_ACTION_POWER_DOWN_ENABLED     = 0x00000002;
   public static final int PEF_ACTION_ALERT_ENABLED          = 0x00000001;
   
   /**
    * Offset of the number of event filters in bytes.
    */
   protected static final int OFFSET_NUM_EVT_FILTERS                      = 1;
   /**
    * Keeps the low 7 bits, so the count ranges from 0 to 127.
    */
   protected static final int MASK_NUM_EVT_FILTER                         = 0x0000007F;
      
   // Event Filter Config Parameter
   /**
    * Offset of event filter number in bytes.
    */
   protected static final int OFFSET_EVT_FILTER_NUM                        = 1;
   
   /**
    * Offset of event filter configuration bits in bytes.
    */
   protected static final int OFFSET_EVT_FILTER_CONFIG                     = 2;
   
   /**
    * Keeps bits 6:0 of the filter number byte, so the number ranges from 0 to 127.
    */
   protected static final int MASK_EVT_FILTER_NUM                         = 0x0000007F;
   /**
    * The byte is sign-extended to an int before the AND, so bits 31:8 copy bit 7. The result is
    * therefore non-zero only when bit 7 is set. For example, 0x80 becomes 0xFFFFFF80 and is
    * enabled, while 0x7F gives 0 and is disabled.
    */
   protected static final int MASK_EVT_FILTER_ENABLED                     = 0xFFFFFF80;
   /**
    * Bits 6:5 of the config byte. For example, 0x40 masked and shifted by 5 gives 2.
    */
   protected static final int MASK_EVT_FILTER_CONFIG_TYPE                 = 0x00000060;
   protected static final int SHIFT_EVT_FILTER_CONFIG_TYPE                = 5;

   /**
    * Offset of event filter action bits in bytes.
    */
   protected static final int OFFSET_EVT_FILTER_ACTION                     = 3;

   /**
    * Offset of alert policy number in bytes
    */
   protected static final int OFFSET_EVT_FILTER_ALERT_POLICY_NUM           = 4;
   /**
    * Offset of event severity in bytes
    */
   protected static final int OFFSET_EVT_FILTER_EVENT_SEVERITY             = 5;
   /**
    * Offset of event generator ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_GENERATOR_ID               = 6;
   /**
    * Offset of sensor type related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_SENSOR_TYPE                = 8;
   /**
    * Offset of sensor number related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_SENSOR_NUM                 = 9;
   /**
    * Offset of event trigger related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_EVENT_TRIGGER              = 10;
   /**
    * Offset of event/offset mask related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_EVENT_OFFSET_MASK          = 11;
   /**
    * Offset of event data 1 AND Mask related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_DATA1_AND_MASK              = 13;
   /**
    * Offset of event data 1 Compare1 related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_DATA1_COMPARE1              = 14;
   /**
    * Offset of event data 1 Compare2 related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_DATA1_COMPARE2              = 15;
   /**
    * Offset of event data 2 AND Mask related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_DATA2_AND_MASK              = 16;
   /**
    * Offset of event data 2 Compare1 related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_DATA2_COMPARE1              = 17;
   /**
    * Offset of event data 2 Compare2 related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_DATA2_COMPARE2              = 18;
   /**
    * Offset of event data 3 AND Mask related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_DATA3_AND_MASK              = 19;
   /**
    * Offset of event data 3 Compare1 related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_DATA3_COMPARE1              = 20;
   /**
    * Offset of event data 3 Compare2 related to ID in bytes
    */
   protected static final int OFFSET_EVT_FILTER_DATA3_COMPARE2             = 21;
   
   /**
    * Keeps bits 5:0 of the action byte and clears bits 7:6, so 0xC5 reads as 0x05.
    */
   protected static final int MASK_EVT_FILTER_ACTION                      = 0x0000003F;
   /**
    * Low 4 bits only, so the policy number ranges from 0 to 15.
    */
   protected static final int MASK_EVT_FILTER_ALERT_POLICY_NUM            = 0x0000000F;

   
   // Alert Policy Config Parameter
    /**
    * Offset of number of entries in the alert policy table in bytes.
    */
   protected static final int OFFSET_NUM_ALERT_POLICY_ENTRIES             = 1;
   /**
    * Keeps the low 7 bits, so the table size ranges from 0 to 127.
    */
   protected static final int MASK_NUM_ALERT_POLICY_ENTRIES               = 0x0000007F;
   /**
    * Offset of entry number in the alert policy table in bytes.
    */
   protected static final int OFFSET_ALERT_POLICY_ENTRY_NUM               = 1;
     /**
    * Offset of entry policy in the alert policy table in bytes.
    */
   protected static final int OFFSET_ALERT_POLICY_ENTRY_POLICY            = 2;
     /**
    * Offset of entry destination selector in the alert policy table in bytes.
    */
   protected static final int OFFSET_ALERT_POLICY_ENTRY_DESTINATION       = 3;
     /**
    * Offset of entry string key in the alert policy table in bytes.
    */
   protected static final int OFFSET_ALERT_POLICY_ENTRY_STRING_KEY        = 4;


   // Alert Policy Entry Masks
   
   protected static final int MASK_ALERT_POLICY_ENTRY_NUM                 = 0x0000007F;
   
   /**
    * The policy byte packs the policy number (bits 7:4), the enabled flag (bit 3) and the policy
    * (bits 2:0). For example, 0x9B gives number 9, enabled, and policy 3.
    */
   protected static final int MASK_ALERT_POLICY_ENTRY_POLICY_NUMBER       = 0x000000F0;
   
   protected static final int SHIFT_ALERT_POLICY_ENTRY_POLICY_NUMBER      = 4;
   
   protected static final int MASK_ALERT_POLICY_ENTRY_ENABLED             = 0x00000008;
   
   protected static final int MASK_ALERT_POLICY_ENTRY_POLICY              = 0x00000007;
   
   /**
    * The destination byte packs the channel in bits 7:4 and the selector in bits 3:0. For example,
    * 0x72 gives channel 7 and selector 2.
    */
   protected static final int MASK_ALERT_POLICY_ENTRY_CHANNEL_NUMBER      = 0x000000F0;
   
   protected static final int SHIFT_ALERT_POLICY_ENTRY_CHANNEL_NUMBER     = 4;
   
   protected static final int MASK_ALERT_POLICY_ENTRY_DEST_SELECTOR 	  = 0x0000000F;
   
   /**
    * The string key byte packs the event-specific flag in bit 7 and the string set selector in
    * bits 6:0.
    */
   protected static final int MASK_ALERT_POLICY_ENTRY_EVENT_SPECIFIC      = 0x00000080;
   
   protected static final int MASK_ALERT_POLICY_ENTRY_STRING_SET_SELECT   = 0x0000007F;
   
  
   /**
    *  Validate if this is a valid response object and if it is, 
    *  return it as the appropriate object, else throw exception. 
	* @param genericResp The response object
	* @return The Get PEF Config response
	* @throws SPException for exceptions that occur during the
    * run of the command.
    */
   public static GetPEFConfigResponse getInstance(IPMIResponse genericResp) 
      throws SPException
   {
      // In IPMI the response NetFn is the request NetFn plus one, so 0x05 answers a request sent
      // with NetFn 0x04.
      if(genericResp.getNetFn() != 
         (byte)0x05 || 
         genericResp.getCmd() != 
         (byte)0x13)
      {
         throw new CmdMismatchException();
      }

      GetPEFConfigResponse resp = 
         new GetPEFConfigResponse(genericResp);
      // The completion code is checked before the response is returned, so an error reaches the
      // caller as an exception. No response length is checked here, so short data only fails later
      // in an accessor.
      resp.cmdSpecificCompletionCodeToException();
      return resp;
   }


   /**
    * Protected Constructor for GetPEFConfigResponse object.
    * called only by getInstance
    * 
    */   
   protected GetPEFConfigResponse(IPMIResponse resp)
   {
      super(resp);
   }


   /**
    * Checks this response's completion code and throws the appropriate
    * Exception.
    * 
    * @throws SPException if the completion status is not 0x00
    */
   public void cmdSpecificCompletionCodeToException()
      throws SPException
   {
      // The command-specific code 0x80 is translated first, so it surfaces as
      // CmdUnsupportedException before the generic translation in the superclass runs.
      completionCodeToException(getCompletionCode());

      super.cmdSpecificCompletionCodeToException();
   }


   /**
    * Converts a Completion Code into the appropriate Exception and throws
    * that exception. If there is no error, the method will return, otherwise
    * catch the specific error.
    * 
    * @param code the completion code to convert to an exception
    * @throws SPException based on the completion code
    */
   public static void completionCodeToException(byte code)
      throws SPException
   {
      // Only 0x80 throws here. Every other code, including success, returns so the superclass
      // handling can run.
      switch(code)
      {
         case GetPEFConfigResponse.COMPL_CODE_PARAM_UNSUPPORTED:
            ASMLog.warning.println
               ("LIB - IPMI -- GetPEFConfigResponse.completionCodeToException() parameter unsupported");
            throw new CmdUnsupportedException("parameter unsupported");

         default:
            break;
      }
   }

   // Response data access methods
   
   
   /**
    *   Whether the PEF alert startup delay is enabled.
    * 
    * @return true if the PEF alert startup delay is enabled, false, if no.
    * 
    */
   public boolean isPEFAlertStartupDelayEnabled()
   {
      // Bit 3 of the PEF control byte. The mask leaves the result non-negative, so "> 0" is a
      // plain bit test.
      return (( responseData[responseOffset + OFFSET_PEF_CONTROL] & 
                PEF_ALERT_STARTUP_DELAY_ENABLED ) > 0);
   }
   
   
   /**
    *   BMC support for delaying PEF processing (applying/actioning of event filters, alerting and PEF actions) 
    * 	after power-up or a reset.
    * 
    * @return true if BMC's delays PEF processing, false, if no.
    * 
    */   
   public boolean isPEFStartupDelayEnabled()
   {
      return (( responseData[responseOffset + OFFSET_PEF_CONTROL] & 
                PEF_STARTUP_DELAY_ENABLED ) > 0);      
   }
   
   /**
    *   BMC support for Event Messages for PEF actions.
    * 
    * @return true if BMC's converts PEF actions into events and support alerting for them, false, if no.
    * 
    */
   public boolean isEventMsgForPEFActionEnabled()
   {
     return (( responseData[responseOffset + OFFSET_PEF_CONTROL] & 
                EVT_MSG_FOR_PEF_ACTION_ENABLED ) > 0);
   }
   
   /**
    *   Whether global PEF processing is enabled.
    * 
    * @return true if global PEF processing is enabled, false, if no
    * 
    */
  public boolean isPEFEnabled()
  {
      return (( responseData[responseOffset + OFFSET_PEF_CONTROL] & 
                PEF_ENABLED ) > 0);
   }
   
   /**
    *   BMC support for particular PEF action.
    *   mask value equals one of:
    *   public static final int PEF_ACTION_DIAG_INTERRUPT_ENABLED =	0x00000020;
    *   public static final int PEF_ACTION_OEM_ENABLED 			=	0x00000010;
    *   public static final int PEF_ACTION_POWER_CYCLE_ENABLED 	= 	0x00000008;
    *   public static final int PEF_ACTION_RESET_ENABLED 			= 	0x00000004;
    *   public static final int PEF_ACTION_POWER_DOWN_ENABLED 		= 	0x00000002;
    *   public static final int PEF_ACTION_ALERT_ENABLED 			= 	0x00000001;
    * 
    * 
    *   @return true if supported, false, if no.
    * 
    */
   public boolean isPEFActionEnabled( int action )
   {
      // Reads the same byte 1 as the control flags. It is only meaningful when the response is for
      // the action global control parameter. Pass one of the PEF_ACTION_* masks or an OR of them.
      // For example, 0x05 returns true if either reset or alert is set. A mask with bit 7 set
      // could produce a negative AND result, which "> 0" reports as false.
      return ((responseData[responseOffset +  OFFSET_PEF_ACTION_GLOBAL_CONTROL]  
                & action ) > 0);
   }
   
   
   /**
    * Number of supported event filters in the table.
    * @return number of supported entries in the event filter table.
    */
   public int getNumOfEventFilters( )
   {
       // Only valid when the response is for the event filter count parameter.
       return  ( (responseData[responseOffset + OFFSET_NUM_EVT_FILTERS]) 
                 & MASK_NUM_EVT_FILTER);
   }
   
   /**
    * Event filter number (1 based).
    * @return event filter number
    */
   public int getEventFilterNum()
   {
       return  responseData[responseOffset + OFFSET_EVT_FILTER_NUM] & MASK_EVT_FILTER_NUM ;
   }
   
   /**
    * Tells whether this filter is enabled or disabled.
    * @return true if enabled, false if disabled
    */
    public boolean isEventFilterEnabled( )
   {
       // Only bit 7 can make this non-zero; see MASK_EVT_FILTER_ENABLED.
       return  ((responseData[responseOffset + OFFSET_EVT_FILTER_CONFIG] 
                 & MASK_EVT_FILTER_ENABLED ) != 0x00);
   }
    
    
    /**
     * Filter config type, Must be 00b.
     * @return Filter configuration type
     */
   public byte getEventFilterConfigType( )
   {
       // Masking before the unsigned shift limits the result to the range 0 to 3.
       return  (byte) ((responseData[responseOffset + OFFSET_EVT_FILTER_CONFIG] 
                        & MASK_EVT_FILTER_CONFIG_TYPE) >>> SHIFT_EVT_FILTER_CONFIG_TYPE);
   }

   
   /**
    * Event Filter Action Bits( for OEM code, 0xC0 - OEM action ).
    * @return Event filter action bits as a bit mask
    */
   public byte getEventFilterActionsMask( )
   {
       return  (byte) ((responseData[responseOffset + OFFSET_EVT_FILTER_ACTION] 
                        & MASK_EVT_FILTER_ACTION) );
   }


   /**
    * Result ranges from 0 to 15.
    */
   public int getEventFilterAlertPolicyNumber( )
   {
       return  responseData[responseOffset + OFFSET_EVT_FILTER_ALERT_POLICY_NUM] 
               & MASK_EVT_FILTER_ALERT_POLICY_NUM ;
   }

   /**
    * Returned as a raw signed byte, so values of 0x80 and above come back negative.
    */
   public byte getEventFilterEventSeverity( )
   {
       return  responseData[responseOffset + OFFSET_EVT_FILTER_EVENT_SEVERITY] ;
   }
   
   /**
    * 2 bytes of Generator ID
    * @return an int containing the 2 bytes trapped in the filter.
    */
   public int getEventFilterGeneratorID( )
   {
      // The generator ID occupies offsets 6 and 7, which is why the sensor type starts at offset
      // 8.
      return  IntelByteBuffer.ReadUSHORT(responseData, responseOffset + OFFSET_EVT_FILTER_GENERATOR_ID);
   }
   
   public byte getEventFilterSensorType(  )
   {
       return  responseData[responseOffset + OFFSET_EVT_FILTER_SENSOR_TYPE] ;
   }
   
   public int getEventFilterSensorNumber( )
   {
       // Unlike the neighbouring raw-byte accessors, this value is widened through Unsigned.toInt.
       return  Unsigned.toInt(responseData[responseOffset + OFFSET_EVT_FILTER_SENSOR_NUM]) ;
   }
   
   /**
    * Raw signed byte.
    */
   public byte getEventFilterEventTrigger(  )
   {
       return  responseData[responseOffset + OFFSET_EVT_FILTER_EVENT_TRIGGER] ;
   }
   
   public int getEventFilterEventOffsetMask( )
   {
      // The offset mask occupies offsets 11 and 12, so the data 1 AND mask starts at offset 13.
      return  IntelByteBuffer.ReadUSHORT(responseData, responseOffset + OFFSET_EVT_FILTER_EVENT_OFFSET_MASK);
   }
   
   /**
    * The data 1 to data 3 accessors return raw signed bytes, taken from offsets 13 to 21.
    */
   public byte getEventFilterData1ANDMask( )
   {
      return  responseData[responseOffset + OFFSET_EVT_FILTER_DATA1_AND_MASK];
   }
   
   public byte getEventFilterData1Compare1()
   {
      return  responseData[responseOffset + OFFSET_EVT_FILTER_DATA1_COMPARE1];
   }
   
   public byte getEventFilterData1Compare2( )
   {
      return  responseData[responseOffset + OFFSET_EVT_FILTER_DATA1_COMPARE2];
   }
   
   public byte getEventFilterData2ANDMask( )
   {
      return  responseData[responseOffset + OFFSET_EVT_FILTER_DATA2_AND_MASK];
   }
   
   public byte getEventFilterData2Compare1( )
   {
      return  responseData[responseOffset + OFFSET_EVT_FILTER_DATA2_COMPARE1];
   }
   
   public byte getEventFilterData2Compare2( )
   {
      return  responseData[responseOffset + OFFSET_EVT_FILTER_DATA2_COMPARE2];
   }
   
   public byte getEventFilterData3ANDMask()
   {
      return  responseData[responseOffset + OFFSET_EVT_FILTER_DATA3_AND_MASK];
   }
 
   public byte getEventFilterData3Compare1()
   {
      return  responseData[responseOffset + OFFSET_EVT_FILTER_DATA3_COMPARE1];
   }
 
   public byte getEventFilterData3Compare2()
   {
      return  responseData[responseOffset + OFFSET_EVT_FILTER_DATA3_COMPARE2];
   }
   
   /**
    * Utility function which returns an complete EventFilter instance from Response data
    * 
    * @return An EventFilterInstance as per values in response
    */
   public EventFilter getEventFilter()
   {
      // Reads offsets 1 to 21 past responseOffset. The response must be for an event filter table
      // entry and hold at least 22 data bytes, or an ArrayIndexOutOfBoundsException is thrown.
      EventFilter filter = new EventFilter(  );
      filter.setFilterNumber( this.getEventFilterNum() );
      filter.setEnabled( this.isEventFilterEnabled() );
      filter.setConfigType( this.getEventFilterConfigType() );
      filter.setActionsMask( this.getEventFilterActionsMask() );
      filter.setAlertPolicyNumber( this.getEventFilterAlertPolicyNumber() );
      filter.setEventSeverity( this.getEventFilterEventSeverity() );
      filter.setGeneratorID( this.getEventFilterGeneratorID() );
      filter.setSensorType( this.getEventFilterSensorType() );
      filter.setSensorNumber( this.getEventFilterSensorNumber() );
      filter.setEventTrigger( this.getEventFilterEventTrigger() );
      filter.setEventOffsetMask( this.getEventFilterEventOffsetMask() );
      filter.setData1ANDMask( this.getEventFilterData1ANDMask() );
      filter.setData1Compare1( this.getEventFilterData1Compare1() );
      filter.setData1Compare2( this.getEventFilterData1Compare2() );
      filter.setData2ANDMask( this.getEventFilterData2ANDMask() );
      filter.setData2Compare1( this.getEventFilterData2Compare1() );
      filter.setData2Compare2( this.getEventFilterData2Compare2() );
      filter.setData3ANDMask( this.getEventFilterData3ANDMask() );
      filter.setData3Compare1( this.getEventFilterData3Compare1() );
      filter.setData3Compare2( this.getEventFilterData3Compare2() );

      return filter;
   }
   
   //Alert Policy Table Parameter Accessors   
   
   /**
    * Num of supported Alert Policy Table Entries( Number of entries in the alert policy table ). 
    * @return an integer indicating the number of supported alert policy entries in table.
    */
   public int getNumOfAlertPolicyEntries()
   {
       // Only valid when the response is for the alert policy entry count parameter.
       return  ( (responseData[responseOffset + OFFSET_NUM_ALERT_POLICY_ENTRIES]) 
                 & MASK_NUM_ALERT_POLICY_ENTRIES);
   }
   
   /**
    * Alert Policy Entry Number( Their ordering defines the priority ). 
    * @return an integer indicating the policy entry number(1 based)
    */
   public int getAlertPolicyEntryNumber()
   {
       // Entry number from bits 6:0; bit 7 is dropped.
       return  responseData[responseOffset + OFFSET_ALERT_POLICY_ENTRY_NUM] 
               & MASK_ALERT_POLICY_ENTRY_NUM;
   }
   
   /**
    * Policy Number (1 - based, although 0 can be used to disable the table entry). 
    * @return an integer indicating the policy number(1 based)
    */    
   public int getAlertPolicyEntryPolicyNumber()
   {
      // Masking before the unsigned shift limits the result to the range 0 to 15.
      return   ((responseData[responseOffset + OFFSET_ALERT_POLICY_ENTRY_POLICY] 
                & MASK_ALERT_POLICY_ENTRY_POLICY_NUMBER)>>>SHIFT_ALERT_POLICY_ENTRY_POLICY_NUMBER);
   }
   
   /**
    * Entry enabled ( For this table, '0x00' in the enabled field doesn.t represent an empty Entry as this     
      * value is freed up for use to represent the entry type. The entry contains valid data only if bits 2:0 of the policy byte are non-zero. ). 
    * @return true entry is enabled, false entry not enabled
    */   
   public boolean isAlertPolicyEntryEnabled()
   {
      // Bit 3 of the policy byte. Per the note above, an entry holds data only when bits 2:0 are
      // non-zero, whatever this flag says.
      return  ( (responseData[responseOffset + OFFSET_ALERT_POLICY_ENTRY_POLICY] 
                 & MASK_ALERT_POLICY_ENTRY_ENABLED) != 0x00);
   }
   
   /**
    * Abort alert disabled
    * Continue alerts disabled
    * Continue alert to this entry 
    * Continue to next entry
    * PEF actions disabled
    * @return a byte containing policy bits
    */   
   public byte getAlertPolicyEntryPolicy()
   {
      // Bits 2:0, with a result from 0 to 7.
      return  (byte )(responseData[responseOffset + OFFSET_ALERT_POLICY_ENTRY_POLICY] 
                      & MASK_ALERT_POLICY_ENTRY_POLICY);
   }
   
       /**
    * Channel Number( Channel Number = 0h...Ch. Set to Ch# of alert receiving channel.
    *	  7h = IPMB 0, 8h = IPMB1, 9h = Sys Interface, Fh=No destination ). 
    * @return an int containing the channel number (upper four bits of the destination byte)
    */   
   public int  getAlertPolicyEntryChannelNumber()
   {
      // Bits 7:4 of the destination byte, with a result from 0 to 15.
      return   ((responseData[responseOffset + OFFSET_ALERT_POLICY_ENTRY_DESTINATION] 
                & MASK_ALERT_POLICY_ENTRY_CHANNEL_NUMBER)>>>SHIFT_ALERT_POLICY_ENTRY_CHANNEL_NUMBER);
   }
   
   /**
    * DestinationSelector( Selector (index) into Platform Event Alert Destination Table ) 
    * @return return a byte containing the Destination Selector( bits 7:4 reserved -- mask with MASK_ALERT_POLICY_ENTRY_DEST_SELECTOR)
    */   
   public byte getAlertPolicyEntryDestSelect()
   {
      // Bits 3:0 of the same destination byte that holds the channel number.
      return  (byte)(responseData[responseOffset + OFFSET_ALERT_POLICY_ENTRY_DESTINATION] 
                     & MASK_ALERT_POLICY_ENTRY_DEST_SELECTOR);
   }
   
   /**
    * Event Specific Alert String 
    * @return boolean where true indicates this entry specifies and event specific alert string.
    */  
   public boolean isAlertPolicyEntryEventSpecific()
   {
      // Bit 7 of the string key byte.
      return  ( (responseData[responseOffset + OFFSET_ALERT_POLICY_ENTRY_STRING_KEY] 
                 & MASK_ALERT_POLICY_ENTRY_EVENT_SPECIFIC) != 0x00);
   }
   
   
   /**
    * Alert String Selector - Alert Policy Entry String Set Selector or zero block (reserved for future use)
    * @return a byte containing the String Set Selector or zero block
    */  
   public byte getAlertPolicyEntryStringSetSelect()
   {
      // Bits 6:0, so the event-specific flag in bit 7 never leaks into the selector.
      return  (byte)(responseData[responseOffset + OFFSET_ALERT_POLICY_ENTRY_STRING_KEY] 
                     & MASK_ALERT_POLICY_ENTRY_STRING_SET_SELECT);
   }

   /**
    * Utility function which returns an AlertPolicyEntryInstance with the contents of the response data.
    * 
    * @return An AlertPolicyEntry instance as per values in response
    */
   public AlertPolicyEntry getAlertPolicyEntry()
   {
      // Reads offsets 1 to 4 past responseOffset, so the response must be for an alert policy
      // table entry.
      AlertPolicyEntry entry = new AlertPolicyEntry(  );
      entry.setEntryNumber( this.getAlertPolicyEntryNumber() );
      entry.setPolicyNumber( this.getAlertPolicyEntryPolicyNumber( ) );
      entry.setEnabled( this.isAlertPolicyEntryEnabled() );
      entry.setPolicy( this.getAlertPolicyEntryPolicy() );      
      entry.setChannelNumber( this.getAlertPolicyEntryChannelNumber() );
      entry.setDestinationSelector( this.getAlertPolicyEntryDestSelect() );
      entry.setAlertStringEventSpecific( this.isAlertPolicyEntryEventSpecific() );
      entry.setAlertStringSetSelector( this.getAlertPolicyEntryStringSetSelect() );      
      return entry;
   }   

}
