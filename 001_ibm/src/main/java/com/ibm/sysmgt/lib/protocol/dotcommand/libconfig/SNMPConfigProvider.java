package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.SNMPConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

/**
 * An implementation of the SNMPConfigProvider for SPs
 */
public abstract class SNMPConfigProvider implements SNMPConfigProviderInterface {
	  
	/**
	 * Every command goes through session.getBase(), so the session set by the constructor must be
	 * non-null before any method is called.
	 */
	protected DCCommSession session = null;

	/**
	 * Maximum number of supported SNMP communities
	 */
	public static final byte MAX_NUMBER_COMMUNITIES = 3;


	 /**
	  * The maximum number of addresses per SNMP community
	  */
	public static final byte MAX_NUMBER_COMMUNITY_ADDRESSES = 3;
	
	public static int numCommunities=0;		
	public static int numAddresses=0;
   	
      
	/**
	 * Only the session is kept. Each command asks it for its base at the moment it is sent.
	 */
	public SNMPConfigProvider(DCCommSession session){
		this.session = session;
	}
      
      /**
       * Read the traps enabled status from the management hardware
       *
       * @return boolean	-- True if traps are enabled, false otherwise
       * @exception SPException - A general service processor error occurred
       */
	public boolean trapsEnabled() throws SPException{
		byte[] cmd = SNMPConfigFormatter.getTrapsEnabledCmd();
		cmd = session.getBase().sendCommand(cmd);
		return(SNMPConfigFormatter.getTrapsEnabledFromCmd(cmd));
	}

       /**
       * Set the traps enabled status in the management hardware
       *
       * @param enable	boolean -- True if traps are enabled, false otherwise
       * @return success 	boolean -- True if success, false otherwise
       * @exception SPException - A general service processor error occurred
       */
	public boolean trapsEnabled(boolean enable)throws SPException{
		byte[] cmd = SNMPConfigFormatter.getTrapsEnabledCmd(enable);
		cmd  = session.getBase().sendCommand(cmd);
		// A refused write comes back as false here rather than as an exception.
		return(CommandFormatter.validate(cmd));
	}
		
       /**
       * Read the agent enabled status from the management hardware
       *
       * @return success 	boolean -- True if enabled, false otherwise
       * @exception SPException - A general service processor error occurred
       */
	public boolean agentEnabled()throws SPException{
		// Only the v1 agent status is reported. The v3 agent has its own isV3AgentEnabled.
		return( isV1AgentEnabled() );
	}

       /**
       * Write the agent enabled status to the management hardware
       *
       * @param enable 	boolean -- True if agent is to be enabled, false otherwise
       * @return success 	boolean -- True if the write was accepted, false otherwise
       * @exception SPException - A general service processor error occurred
       */
	public boolean agentEnabled(boolean enable)throws SPException{
		// Returns the validation result, so a refused write is reported as false.
		byte[] cmd = SNMPConfigFormatter.getV1AgentEnabledCmd(enable);
		cmd = session.getBase().sendCommand(cmd);
		return(CommandFormatter.validate(cmd));
	}


	/**
       * Read the v1 agent enabled status from the management hardware
       *
       * @return success 	boolean -- True if v1 agent is enabled, false otherwise
       * @exception SPException - A general service processor error occurred
       */
	public boolean isV1AgentEnabled()throws SPException{
		byte[] cmd = SNMPConfigFormatter.getV1AgentEnabledCmd();
		cmd = session.getBase().sendCommand(cmd);
		CommandFormatter.validate(cmd);
		return(SNMPConfigFormatter.getV1AgentEnabledFromCmd( cmd ));
	}

		
       /**
       * Write the v1 agent enabled status to the management hardware
       *
       * @param enable 	boolean -- True if v1 agent is to be enabled, false otherwise
       * @exception SPException - A general service processor error occurred
       */
	public void setV1AgentStatus(boolean enable)throws SPException{
		byte[] cmd = SNMPConfigFormatter.getV1AgentEnabledCmd(enable);
		cmd = session.getBase().sendCommand(cmd);
		CommandFormatter.validate(cmd);
	
	}

	
       /**
       * Read the configured contact name from the management hardware
       *
       * @return String -- the String representation of the contact name
       * @exception SPException - A general service processor error occurred
       */
	public String getContactName()throws SPException{
		String  contact = null;
		byte[] cmd = SNMPConfigFormatter.getContactNameCmd();
		cmd = session.getBase().sendCommand(cmd);
		// A response that fails validation leaves contact null, so callers must handle a null
		// name.
		if (CommandFormatter.validate(cmd)) {
			contact = SNMPConfigFormatter.getContactNameFromCmd(cmd);		
		}
		return(contact);
	}
	
       /**
       * Set the configured contact name in the management hardware
       *
       * @param  name  the String representation of the contact name 
       * @return success true or false
       * @exception SPException - A general service processor error occurred
       */
	public boolean setContactName(String name) throws SPException{
		byte[] cmd  = SNMPConfigFormatter.getContactNameCmd(name);
		cmd =session.getBase().sendCommand(cmd);
		return( CommandFormatter.validate(cmd) );
	}
		
      /**
       * Read the configured system location from the management hardware
       *
       * @return   the String representation of the configured system location 
       * @exception SPException - A general service processor error occurred
       */
	public String getSystemLocation()throws SPException{
		String location = null; 
		byte[] cmd = SNMPConfigFormatter.getSystemLocationCmd();
		cmd= session.getBase().sendCommand(cmd);
		// As with the contact name, a response that fails validation returns null.
		if ( CommandFormatter.validate(cmd) ) {
			location = SNMPConfigFormatter.getSystemLocationFromCmd( cmd );		
		}
		return(location);
	}

       /**
       * Set the configured system location in the management hardware
       *
       * @param  location 	the String representation of the location to set
       * @return success
       * @exception SPException - A general service processor error occurred
       */
	public boolean setSystemLocation(String location)throws SPException{
		byte[] cmd = SNMPConfigFormatter.getSystemLocationCmd( location);
		cmd =  session.getBase().sendCommand(cmd);
		return( CommandFormatter.validate(cmd));
	}
      
      /**
       * Get the number of communities supported for this management hardware 
       *
       * @return   the int representation of the number of supported communities
       * @exception SPException - A general service processor error occurred
       */
	public int getNumberCommunitiesSupported()throws SPException{
		// Fixed at three. No hardware query is made, whatever SP is connected.
		return MAX_NUMBER_COMMUNITIES;
	}

       /**
       * Read all configured community names in the management hardware
       * Returns and array of Strings index from 0 to the number of supported 
       * communities that represent each community name.
       *
       * @return  an array of the String representation of the configured community names.
       * @exception SPException - A general service processor error occurred
       */
	public String[] getCommunityNames()throws SPException{
		// Communities are numbered from 1, so array slot i holds community i + 1: slot 0 is
		// community 1 and slot 2 is community 3.
		String[] communities = new String[MAX_NUMBER_COMMUNITIES];
    		for( byte i = 0;i< MAX_NUMBER_COMMUNITIES;i++){
	   		communities[i] = getCommunityName(i + 1);
    		}
		return communities;
	}

       /**
       * Read the specified community name from the management hardware
       *
       * @param  index 	the int index of the community to read
       * @return String containing the community name 
       * @exception SPException - A general service processor error occurred
       */
	public String getCommunityName(int index)throws SPException{
		// Accepts only 1 to 3, the 1-based range matching MAX_NUMBER_COMMUNITIES. An index of 0 or
		// 4 throws DataInvalidException before any command is sent.
		if (index < (byte)1 || index > (byte)3 ) {
			ASMLog.verbose.println("Please limit community index to between 1 and 3");
			throw new DataInvalidException("Please limit community index to between 1 and 3");
		}
      		ASMLog.verbose.println("Entering SNMP.getCommunityName("+index+")" );
		String name = null;
		byte[] cmd  = SNMPConfigFormatter.getCommunityNameCmd(index);
		cmd =  session.getBase().sendCommand(cmd);
		name =  SNMPConfigFormatter.getCommunityNameFromCmd(cmd);
	   	ASMLog.verbose.println("Leaving SNMPConfigProvider.getCommunityName("+index+"), name="+name);
		return(name);
	}

       /**
       * Write the specified community name to the management hardware
       *
       * @param  index 	the int index of the community to write
       * @param  communityName 	the String name to write
       * @return result of validating the response
       * @exception SPException - A general service processor error occurred
       */
	public boolean setCommunityName(int index, String communityName) throws SPException{
		// Uses the same 1-to-3 check as getCommunityName, so an out-of-range index never reaches
		// the hardware.
		if (index < (byte)1 || index > (byte)3 ) {
			ASMLog.verbose.println("Please limit community index to between 1 and 3");
			throw new DataInvalidException("Please limit community index to between 1 and 3");
		}
		ASMLog.verbose.println("Entering SNMPConfigProvider.setCommunityName("+index+", "+ communityName + ")" );
		byte[] cmd  = SNMPConfigFormatter.getCommunityNameCmd(index, communityName);
		cmd = session.getBase().sendCommand(cmd);
        	return( CommandFormatter.validate(cmd) );
	}


	/**
	 * Position i in cAddresses is written as address slot i + 1, and no command is sent for null
	 * entries. Returns true whenever no exception is thrown.
	 */
	public boolean setCommunityAddr(int index, byte[][] cAddresses)throws SPException {
    		for( int i=0;i< cAddresses.length;i++){
			if ( cAddresses[i] != null ) {
	   			setCommunityAddr(index, i + 1, cAddresses[i]);
			}
        	}
		return true ;
    	}

	/**
	* Gets an array of SNMP addresses for a community
	* @param comIndex index of the community
	* @return A byte array of SNMP Addresses 
	* @throws SPException on failure or timeout
	*/
	public byte[][] getCommunityAddr(int comIndex)throws SPException{
		// The address count comes from the supported-command table rather than
		// MAX_NUMBER_COMMUNITY_ADDRESSES.
		int numberAddresses = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_SNMP_CONFIG_1) ;
		// one fewer address than child entries
		numberAddresses = numberAddresses - 1;
		ASMLog.info.println("SNMPConfigProvider.getCommunityAddr() "+ numberAddresses + " ip addresses are supported. ");

	 	// For example, 4 child entries give an array of 3, filled from address slots 1, 2 and 3.
	 	byte[][]addresses = new byte[numberAddresses][];

        	for( int i=0;i < numberAddresses;i++){
	   		// Address slots are 1-based, so array index i holds slot i + 1.
	   		addresses[i] = getCommunityAddr( comIndex, i+1 );
        	}
		return addresses;
    	}


       /**
       * Read the v3 agent enabled status from the management hardware
       *
       * @return success 	boolean -- True if v3 agent is enabled, false otherwise
       * @exception SPException - A general service processor error occurred
       */
	public boolean isV3AgentEnabled()throws SPException{
		byte[] cmd = SNMPConfigFormatter.getV3AgentEnabledCmd();
		cmd  = session.getBase().sendCommand(cmd);
		return( SNMPConfigFormatter.getV3AgentEnabledFromCmd(cmd) );
	}
  

  /**
       * Write the v3 agent enabled status to the management hardware
       *
       * @param enable 	boolean -- True if v3 agent is to be enabled, false otherwise
       * @exception SPException - A general service processor error occurred
       */
	public void setV3AgentStatus(boolean enable)throws SPException{
		byte[] cmd  = SNMPConfigFormatter.getV3AgentEnabledCmd(enable);
		cmd = session.getBase().sendCommand(cmd);
		// The validate result is not returned, so this method gives no failure flag; only an
		// SPException reports a problem.
		CommandFormatter.validate(cmd);

	
	}

	
    /**
       * Read the v3 user context from the management hardware
       *
       * @param  index 	the int index of the user to read
       * @return the String representation of the v3 context 
       * @exception SPException - A general service processor error occurred
       */
	public String getUserContext( int index)throws SPException{
		byte[] cmd;
		cmd = SNMPConfigFormatter.getUserContextCmd(index);
		cmd  = session.getBase().sendCommand(cmd);
		// The user index goes to both the request builder and the parser. Users are numbered from
		// 1.
		return(SNMPConfigFormatter.getUserContextFromCmd( cmd, index ));
	}

	/**
       * Write the v3 user context to the management hardware
       *
       * @param  index 	the int index of the user to write
       * @param  context 	the String representation of the user context to write 
       * @exception SPException - A general service processor error occurred
       */
	public void setUserContext(int index, String context)throws SPException{
		byte[] cmd;
		cmd = SNMPConfigFormatter.getUserContextCmd(index, context);
		cmd = session.getBase().sendCommand(cmd);
		// As with the other v3 setters, only an exception signals that the write was refused.
		CommandFormatter.validate(cmd);
	}


	  /**
	* Gets the v3 users Authentication Protocol
	*
	* @param index the index (1 based) of the user to get information about
	* @exception SPException - A general service processor error occurred
	*/
   public byte getUserAuthenticationProtocol(int index) throws SPException
   {
	   byte[] cmd;
	   cmd = SNMPConfigFormatter.getUserAuthenticationProtocolCmd(index);
	   cmd = session.getBase().sendCommand(cmd);
	   return(SNMPConfigFormatter.getUserAuthenticationProtocolFromCmd(cmd, index));
   }
   
	  /**
	* Sets the v3 users Authentication Protocol
	*
	* @param index the index (1 based) of the user to set information for
	* @param authProt  byte representing the authentication protocol for this user
	* @exception SPException - A general service processor error occurred
	*/
   public void setUserAuthenticationProtocol(int index, byte authProt) throws SPException
   {
	   byte[] cmd;
	   cmd = SNMPConfigFormatter.getUserAuthenticationProtocolCmd(index, authProt);
	   cmd = session.getBase().sendCommand(cmd);
	   CommandFormatter.validate(cmd);
   }

	 /**
	* Gets the v3 user's Privacy Protocol
	*
	* @param index the index (1 based) of the user to get information about
	* @exception SPException - A general service processor error occurred
	*/
	public byte getUserPrivacyProtocol(int index) throws SPException{
		byte[] cmd;
		cmd = SNMPConfigFormatter.getUserPrivacyProtocolCmd(index);
		cmd = session.getBase().sendCommand(cmd);
		return(SNMPConfigFormatter.getUserPrivacyProtocolFromCmd(cmd, index));
	}


   /**
	* Sets the v3 user's Privacy Protocol
	*
	* @param index the index (1 based) of the user to set information for
	* @param privProt byte that represents the users privacy protocol
	* @exception SPException - A general service processor error occurred
	*/
	public void setUserPrivacyProtocol(int index, byte privProt) throws SPException{
		byte[] cmd;
		cmd = SNMPConfigFormatter.getUserPrivacyProtocolCmd(index, privProt);
		cmd = session.getBase().sendCommand(cmd);
		CommandFormatter.validate(cmd);
	}


    /**
	* Gets the v3 users Privacy Password
	*
	* @param index the index (1 based) of the user to get information about
	* @exception SPException - A general service processor error occurred
	*/
   public String getUserPrivacyPassword(int index) throws SPException {
	   byte[] cmd;
	   cmd = SNMPConfigFormatter.getUserPrivacyPasswordCmd(index);
	   cmd = session.getBase().sendCommand(cmd);
	   return( SNMPConfigFormatter.getUserPrivacyPasswordFromCmd(cmd, index));
   }

   /**
	* Sets the v3 users Privacy Password
	*
	* @param index the index (1 based) of the user to set information for
	* @param privacyPassword  the String that represents the privacy password for this user
	* @exception SPException - A general service processor error occurred
	*/
	public void setUserPrivacyPassword(int index, String privacyPassword) throws SPException {
		byte[] cmd;
		cmd = SNMPConfigFormatter.getUserPrivacyPasswordCmd(index,privacyPassword);
		cmd  = session.getBase().sendCommand(cmd);
		CommandFormatter.validate(cmd);
	}
   
   /**
     * Gets the v3 users Authentication Level
     * @param index the index (1 based) of the user to get information about
     * @exception SPException - A general service processor error occurred
     */
    public byte getUserAuthenticationLevel(int index) throws SPException{
        byte[] cmd;
        cmd = SNMPConfigFormatter.getUserAuthenticationLevelCmd(index);
        cmd = session.getBase().sendCommand(cmd);
        return(SNMPConfigFormatter.getUserAuthenticationLevelFromCmd(cmd, index));
    }
    
     /**
     * Sets the v3 Authentication Level for a user
     *
     * @param index the index (1 based) of the user to set information for
     * @param authLevel  the byte that represents the authentication level on this user
     * @exception SPException - A general service processor error occurred
     */
    public void setUserAuthenticationLevel(int index, byte authLevel) throws SPException
    {
        byte[] cmd;
        cmd = SNMPConfigFormatter.getUserAuthenticationLevelCmd(index, authLevel);
        cmd = session.getBase().sendCommand(cmd);
        CommandFormatter.validate(cmd);
    }
    /**
     * Gets the authentication level for a SNMPv1 community.  
     * @param index the index (1 based) of the community to get information about
     * @exception SPException - A general service processor error occurred
     */
    public byte getCommunityAuthenticationLevel(int index) throws SPException {
        byte[] cmd;
        // Communities are 1-based as in getCommunityName, but no range check is made here before
        // sending.
        cmd = SNMPConfigFormatter.getCommunityAuthenticationLevelCmd( index);
        cmd = session.getBase().sendCommand(cmd);
        return(SNMPConfigFormatter.getCommunityAuthenticationLevelFromCmd( cmd, index));
    }
     /**
     * Sets the authentication level for a SNMPv1 community.  
     * @param index the index (1 based) of the community to set information for
     * @exception SPException - A general service processor error occurred
     */

    public void setCommunityAuthenticationLevel(int index, byte authLevel) throws SPException {
        byte[] cmd;
        cmd = SNMPConfigFormatter.getCommunityAuthenticationLevelCmd(index, authLevel);
        cmd = session.getBase().sendCommand(cmd);
        CommandFormatter.validate(cmd);
    }
    
    
     /**
     * Gets the v3 user Trap Addresss 
     *
     * @param index the index (1 based) of the user to get information about
     * @exception SPException - A general service processor error occurred
     */
    public String getUserTrapAddress(int index) throws SPException 
    { 
        byte[] cmd;
        cmd = SNMPConfigFormatter.getUserTrapAddressCmd(index);
        cmd = session.getBase().sendCommand(cmd);
        return(SNMPConfigFormatter.getUserTrapAddressFromCmd( cmd, index));
    }
		
    /**
     * Sets the v3 user Trap Addresss 
     *
     * @param index the index (1 based) of the user to set information for
     * @param trapAddr           String representation of the user Trap Address
     * @exception SPException - A general service processor error occurred
     */
    public void setUserTrapAddress(int index, String trapAddr) throws SPException
    {
        byte[] cmd;
        cmd = SNMPConfigFormatter.getUserTrapAddressCmd( index, trapAddr);
        cmd = session.getBase().sendCommand(cmd);
        CommandFormatter.validate(cmd);
    }
}
