/*
 * Reads and changes which event codes from a fixed list are enabled, using dot commands sent over
 * a session. Each one-byte code in eventList is turned into a dot command by mapEvent. The
 * supported codes are found once, by checking each command against the session's supported-command
 * set, and kept in supportedMask. Reading the enabled state sends one query per listed code.
 * Enabling or disabling sends one write per requested code, with a one-byte value of 1 or 0.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.event.EventTriggerProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

public class InbandEventTrigger 
                    implements EventTriggerProviderInterface {
   protected DCCommSession session;
   /**
    * Stays null until the first getSupportedEvents call fills it through initSupportedMask. Later
    * calls return this cached array without asking the session again.
    */
   protected byte [] supportedMask=null; // codes of the supported events
   
   public InbandEventTrigger(DCCommSession session){
      this.session=session;
   }

   public byte[] getSupportedEvents() throws SPException {
      if(null==this.supportedMask){
         initSupportedMask();
      }
      return supportedMask;
   }
   
   /**
    * Sends one query per listed code through isEventEnabled and packs the codes whose state equals
    * the argument at the front of an array sized to the whole list. Unused slots stay 0, so if
    * only 0x2 and 0x5 match, the result is {0x2, 0x5} followed by thirteen zeros.
    */
   public byte[] getEnabledEvents(boolean enabled) throws SPException {
      byte[]  maskArray = new byte[this.listLength];
      int count=0;
      for(int i=0; i<this.listLength; i++){
         if(isEventEnabled(this.eventList[i])==enabled){
            maskArray[count++]=this.eventList[i];
         }
      }
      return maskArray;
   }
   
   public boolean enableEvent(byte trigger) throws SPException {
      return setEnabledEvents(true,new byte[]{trigger});
   }

   public boolean disableEvent(byte trigger) throws SPException {
      return setEnabledEvents(false,new byte[]{trigger});
   }
   
   public boolean setEnabledEvents(boolean enabled, byte[] triggers) throws SPException {
      // one command is sent per trigger
      byte[] value={(byte)(enabled?0x1:0x0)};
      
      // Triggers are sent in array order. The first send that throws makes the method return false
      // at once, and triggers already sent before it stay applied.
      for(int i=0; i<triggers.length; i++){
         byte[] dot = this.mapEvent(triggers[i]);
         byte[] cmd = CommandFormatter.format(true,dot,value,value.length);
         try{
            session.getBase().sendCommand(cmd);
         }catch(Exception e){
            return false;
         }
      }
      return true;
   }
   
   /**
    * Returns the shared static array itself, not a copy, so callers must leave its contents
    * unchanged.
    */
   public byte[] getPossibleEvents() throws SPException {
      return this.eventList;
   }
   
   private boolean isEventSupported(byte event){
      return session.getSupportedCommands().isSupportedCommand(mapEvent(event));
   }
   
   /**
    * Only an SPException from building or sending the query is caught. It is logged, and the event
    * is then reported as disabled.
    */
   private boolean isEventEnabled(byte event){
      try{
         byte[] cmd = CommandFormatter.format(mapEvent(event));
         cmd=session.getBase().sendCommand(cmd);
         return CommandFormatter.getBooleanDataFromSLIM(cmd);
      }catch(SPException spe){
         ASMLog.info.println(
             "InbandEventTrigger::isEventEnabled()  Caught " + spe); 
      }
      return false; // if we can't determine it; 
   }
  
   /**
    * Works in two passes. The first pass marks and counts the supported codes, and the second
    * copies them in list order into an array of exactly that count. For example, if only 0x3 and
    * 0xE are supported, the mask is {0x3, 0xE}.
    */
   protected void initSupportedMask(){
      boolean[] isSupported = new boolean[this.listLength];
      int count=0;
      for(int i=0; i<this.listLength; i++){
         if(isEventSupported(this.eventList[i])){
            count++;
            isSupported[i]=true;    
         }
         else{
            isSupported[i]=false;
         }
      }
      supportedMask=new byte[count];
      count=0;
      for(int i=0; i<this.listLength; i++){
         if(isSupported[i]){
            supportedMask[count++]=this.eventList[i];
         }
      }
   }
   
   // constants used in mapping
   public static final byte[] eventList={(byte)0x2,(byte)0x3,(byte)0x4,(byte)0x5,
	                                (byte)0x6,(byte)0x7,(byte)0xA,(byte)0xE,
	                                (byte)0xB,(byte)0xF,(byte)0x1D,(byte)0x14,
	                                (byte)0x17,(byte)0x34,(byte)0x18};
   /**
    * Both initSupportedMask and getEnabledEvents loop over this count. Their results therefore
    * follow eventList order, not numeric order, and can never hold more than this many codes.
    */
   public static final int listLength=eventList.length;
   
   /**
    * The case labels are the decimal values of the eventList codes, for example 0xA is 10 and 0x34
    * is 52. A code outside the list falls through to null.
    */
   protected byte[]  mapEvent(byte event){
      // convert the one-byte code to a byte[] dotCommand
      switch(event){
      case 2:  return Commands.SPC_EVENT_TEMP;
      case 3:  return Commands.SPC_EVENT_VOLT;
      case 4:  return Commands.SPC_EVENT_SYSTEM_TAMPER;
      case 5:  return Commands.SPC_EVENT_FAN_FAILURE;
      case 6:  return Commands.SPC_EVENT_PS_FAILURE;
      case 7:  return Commands.SPC_EVENT_DASD_FAILURE;
      case 10: return Commands.SPC_EVENT_REDUNDANT_PS;
      case 11: return Commands.SPC_EVENT_WRITE_THROUGH;
      case 14: return Commands.SPC_EVENT_ERRORLOG_FULL;
      case 15: return Commands.SPC_EVENT_ERRORLOG_75FULL;
      case 20: return Commands.SPC_EVENT_POWER_DOWN;
      case 23: return Commands.SPC_EVENT_PHA;
      case 24: return Commands.SPC_EVENT_REMOTE_LOGIN;  
      case 29: return Commands.SPC_EVENT_SEC_DEVICE;
      case 52: return Commands.SPC_EVENT_PARTITION_CONFIG;
      }
      return null;
   }
         
}
