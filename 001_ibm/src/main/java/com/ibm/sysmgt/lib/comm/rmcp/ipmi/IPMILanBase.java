package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.ipmi.CipherSuite;
import com.ibm.sysmgt.lib.comm.ipmi.CryptoFactory;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.comm.ipmi.IPMISession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMISession15;
import com.ibm.sysmgt.lib.comm.ipmi.IPMISession20;
import com.ibm.sysmgt.lib.comm.ipmi.IntegrityFactory;
import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;
import com.ibm.sysmgt.lib.comm.rmcp.udpcomm.UDPSocketBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommRetryExceededException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ActivateSessionRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ActivateSessionResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.CloseSessionRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.CloseSessionResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSessionChallengeRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSessionChallengeResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetSessionPrivilegeRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetSessionPrivilegeResponse;
import com.ibm.util.debug.ASMLog;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;

/** 
 * IPMILanBase supports socket-based communication to a
 * remote system with the Intelligent Platform Management Interface
 */
public class IPMILanBase implements DataLayer{	
	/**
	 * Preference order used unless ipmi.cipher.suite names a single suite; activateSession20 tries
	 * these in this order.
	 */
	protected static final int [] defaultCipherSuiteOrder = {3,4,5,8,9,10,12,13,14,2,7,11,1,6};
	/** The local port that this interface should attempt to bind to */
	protected static int localPort;
	/** Do an ASF-RMCP presence ping before attempting an RMCP connection? */
	protected static boolean pingBeforeConnecting;
	/** Force 1.5 RMCP Sessions even with 2.0 capable endpoint */
	protected static boolean forceV15;
	/** Supress creation of sessions without integrity */
	protected static boolean requireIntegrity;
	/** Supress creation of encrypted sessions */
	protected static boolean suppressEncryption;
	/** Authentication Type for 1.5 sessions */
	protected static int auth15;
	/** Cipher Suite preference order */
	protected static int [] cipherSuiteOrder;
						 
	static {
		localPort = 0;
		pingBeforeConnecting = true;
		forceV15 = false;
		requireIntegrity = false;
		suppressEncryption = false;
		auth15 = 2;
		cipherSuiteOrder = defaultCipherSuiteOrder;
		try {
			String ipmiLocalPortStr = SPProperties.getProperty("ipmi.localport");
			String pingBeforeConnectingStr = SPProperties.getProperty("ipmi.check.presence.before.connecting");
			String forceV15Str = SPProperties.getProperty("ipmi.force.1.5");
			String authV15Str = SPProperties.getProperty("ipmi.authenticate.1.5");
			String requireIntegrityStr = SPProperties.getProperty("ipmi.require.integrity");
			String suppressEncryptionStr = SPProperties.getProperty("ipmi.suppress.encryption");
			String cipherSuiteStr = SPProperties.getProperty("ipmi.cipher.suite");
			if((forceV15Str!=null) && (forceV15Str.equalsIgnoreCase("true")))
				forceV15 = true;
			if((requireIntegrityStr!=null) && (requireIntegrityStr.equalsIgnoreCase("true")))
				requireIntegrity = true;
			if((suppressEncryptionStr!=null) && (suppressEncryptionStr.equalsIgnoreCase("true")))
				suppressEncryption = true;
			if(ipmiLocalPortStr!=null){
				// "*" asks for any free port, the same as 0.
				if(ipmiLocalPortStr.equals("*"))
					localPort = 0;
				else
					localPort = Integer.parseInt(ipmiLocalPortStr);
			}
			if(pingBeforeConnectingStr!=null){
				// Any non-zero integer enables the ping; a non-numeric value throws into the catch
				// below.
				int val = Integer.parseInt(pingBeforeConnectingStr);
				pingBeforeConnecting = (val!=0);
			}
			if(authV15Str!=null){
				int val = Integer.parseInt(authV15Str);
				// Values other than 0, 1, 2 and 4 are ignored, leaving the default of 2.
				if ((val==0)||(val==1)||(val==2)||(val==4))
					auth15 = val;
			}
			if(cipherSuiteStr!=null){
				int val = Integer.parseInt(cipherSuiteStr);
				// A value from 0 to 14 replaces the whole preference list with that one suite, so
				// negotiation has no fallback suite.
				if ((val>=0)&&(val<=14)){
					cipherSuiteOrder = new int[1];
					cipherSuiteOrder[0] =  val;
				}				
			}
			if(ASMLog.getVerboseEnabled()){
				String cipherStr = "{";
				for(int ix=0;ix<cipherSuiteOrder.length;ix++){
					if (ix!=0)
						cipherStr += ", ";
					cipherStr += cipherSuiteOrder[ix];
				}
				cipherStr += "}";
					
				ASMLog.verbose.println("LIB - " + 
					"COMM.IPMI -- IPMILanBase.<static>" +
					"\n\tLocal Port = " + localPort + 
					"\n\tPing Before Connecting = " + pingBeforeConnecting +
					"\n\tForce Version 1.5 = " + forceV15 + 
					"\n\tRequire Integrity = " + requireIntegrity +
					"\n\tSuppress Encryption = " + suppressEncryption +
					"\n\tIPMI 1.5 Authentication = " + auth15 +
					"\n\tCipher Suite Order = " + cipherStr);
			}
				
		} catch (Exception e) {
			ASMLog.error.println("LIB - " + 
				"COMM.IPMI -- IPMILanBase.<static> " +
				"Failed to load local port definition " + e);
		}
	}

	/**
	* Retrieves the DataLayer singleton state information
	* @return the DataLayer singleton state information
	*/
	protected static synchronized UDPSocketBase getSharedSocketLayer() throws SocketException{
		// Synchronized so concurrent constructors share a single socket layer instead of each
		// creating one.
		UDPSocketBase socketBase = UDPSocketBase.getSharedInstance(localPort);
		if (socketBase == null){
			if (localPort <= 0){		
				socketBase = UDPSocketBase.createSharedInstance(new IPMIPacketFactory());			
				// Records the bound port so later calls look up the same shared instance by its
				// real port.
				localPort = socketBase.getLocalPort();
			}else{
				socketBase = UDPSocketBase.createSharedInstance(localPort,new IPMIPacketFactory());
			}			
		}
		return socketBase;
	}

	/**
	* Returns the port which is shared for all IPMILanBase connections.
	* This port is defined in the provided SPProperties
	* @return the port which is shared for all IPMILanBase connections
	*/
	public static int getLocalIPMIPort(){
		return localPort;
	}		
		
		
    protected DataConnection connection    = null;  
    protected int timeout               = 0;	/**  value to wait before client should resend request */
	protected int maxRetry				= 1;	/** How many times to retry a command **/

	protected InetAddress destAddr	= null;	/** The remote address for this socket */
	protected int destPort			= 0;	/** The remote port for this socket */
	protected UDPSocketBase socketLayer = null;	/** The UDPSocketBase used by this interface */
	
	protected IPMISession session = null; 		
	protected Object transferLock = new Object();		/** Lock object used when communicating with a remote IPMIDaemon */
	protected IPMILanPacket respPacket			= null;	/** The last IPMIPacket received from a remote IPMI system */	
	
	/** 
	* Allocates a new IPMILanBase object with the specified timeout
	* @param _timeout The timeout value to use for this connection
	*/
	public IPMILanBase(int _timeout) throws SocketException{
		socketLayer = getSharedSocketLayer();
		timeout = _timeout;
	}
		
	/** 
	* Sets the timeout value for this connection
	* @param _timeout The timeout value to use for this connection
	*/
	public void setTimeout(int _timeout) {
		timeout = _timeout;
	}

	/** 
	* Retrieves the timeout value for this connection
	* @return the timeout value for this connection
	*/
	public int getTimeout() {
		return timeout;
	}

	
	private void activateSession15(IPMIConnection ipmiConn) throws SPException{
		
		final String logPrefix = "LIB - COMM.IPMI -- " +
			"IPMILanBase.activateSession15() ";
								
		session= new IPMISession15();
    	session.setUserInfo(ipmiConn.getUserID(),ipmiConn.getPassword(),null);
		socketLayer.openConnection(this, (DataConnection)ipmiConn);
		
		// The challenge reply must be processed into the session before the activate request is
		// allocated from it.
		GetSessionChallengeRequest reqChallenge = ((IPMISession15)session).allocateSessionChallenge(auth15);
		GetSessionChallengeResponse rspChallenge = GetSessionChallengeResponse.getInstance(sendCommand(reqChallenge));
		rspChallenge.cmdSpecificCompletionCodeToException();
		ASMLog.verbose.println(logPrefix + "Session Challange successful.");
	
		((IPMISession15)session).processSessionChallenge(rspChallenge); 

		ActivateSessionRequest reqActivate = ((IPMISession15)session).allocateActivateSession();
		ActivateSessionResponse rspActivate = ActivateSessionResponse.getInstance(sendCommand(reqActivate));
		rspActivate.cmdSpecificCompletionCodeToException();
		ASMLog.verbose.println(logPrefix + "Activate Session successful.");

	
		((IPMISession15)session).processActivateSession(rspActivate); 

	}
	
	private void activateSession20(IPMIConnection ipmiConn,boolean kgRequired) throws SPException{
		
		final String logPrefix = "LIB - COMM.IPMI -- " +
			"IPMILanBase.activateSession20() ";
		int st = 0;
		boolean attempted = false;
		session = new IPMISession20();
		session.setUserInfo(ipmiConn.getUserID(),ipmiConn.getPassword(),ipmiConn.getKG());
		socketLayer.openConnection(this, (DataConnection)ipmiConn);

		// Suites are tried in preference order; each is first checked against the connection, the
		// local algorithm support and the integrity and encryption settings.
		for(int ix=0;ix<cipherSuiteOrder.length;ix++){

			int cipherSuitId = cipherSuiteOrder[ix];
			if(!ipmiConn.queryCipherSuiteOK(cipherSuitId)){
				continue;
			}  

			int authType = CipherSuite.getAuthenticationAlgorithm(cipherSuitId);
			int integType = CipherSuite.getIntegrityAlgorithm(cipherSuitId);
			int confType = CipherSuite.getConfidentialityAlgorithm(cipherSuitId);
						
			
			// Authentication type 0 needs no RAKP support check.
			if((authType != 0)&&(!RAKPAuthFactory.querySupport(authType))){
				ASMLog.verbose.println(logPrefix + "Skip Cipher Suite #" + 
					cipherSuitId + " RAKP Authentication algorithm not supported" );
				continue;
			}  
		
			// Integrity type 0 means a suite without integrity, allowed unless requireIntegrity is
			// set.
			if(integType == 0){
				if(requireIntegrity){
					ASMLog.verbose.println(logPrefix + "Skip Cipher Suite #" + 
						cipherSuitId + " Integrity required" );
					continue;
				}			
			}else{
				if(!IntegrityFactory.querySupport(integType)){
					ASMLog.verbose.println(logPrefix + "Skip Cipher Suite #" + 
						cipherSuitId + " Integrity algorithm not supported" );
					continue;					
				}
			}
			
			// Confidentiality type 0 is never blocked by suppressEncryption.
			if(confType != 0){
				if(suppressEncryption){
					ASMLog.verbose.println(logPrefix + "Skip Cipher Suite #" + 
						cipherSuitId + " Encryption suppresed" );
					continue;
				}
				if(!CryptoFactory.querySupport(confType)){
					ASMLog.verbose.println(logPrefix + "Skip Cipher Suite #" + 
						cipherSuitId + " Encryption algorithm not supported" );
					continue;
				}
			}
			ASMLog.verbose.println(logPrefix + 
				"Negotiating\n  Authentication: " + IPMISession20.authName(authType) + 
				"\n  Integrity: " + IPMISession20.integName(integType) + 
				"\n  Confidentiality: " + IPMISession20.confName(confType));
								
			attempted = true;
			IPMILanPacket pktReq = ((IPMISession20)session).allocOpenSession(authType,integType,confType);
			IPMILanPacket pktRsp = sendPacket(pktReq, timeout);
			// Any status other than 17, including other failures, ends the search and is checked
			// below.
			st = ((IPMISession20)session).processOpenSession(pktRsp);
			
			// Status 17: the target rejected this cipher suite, try the next one
			if(st!=17)
				break;
			else{
				ASMLog.verbose.println(logPrefix + "Cipher Suite not supported" );
			}
		}
		if (!attempted)
			throw new CommConnectionException("Session Negotiation failed, no usable cipher suite");
		// If the last suite tried was rejected with status 17, st is still 17 here and negotiation
		// fails.
		if (st!=0)
			throw new CommConnectionException("Session Negotiation failed, status=" + 
				IPMISession20.statusName(st));
						
		boolean lookupPriv = false;
		// RAKP messages 1 to 4 must run in this order, each reply accepted before the next request
		// is built.
		IPMILanPacket pktReq = ((IPMISession20)session).allocRAKP1(lookupPriv);
		IPMILanPacket pktRsp = sendPacket(pktReq, timeout);
		st =  ((IPMISession20)session).processRAKP2(pktRsp);
		if (st!=0)
			throw new CommConnectionException("Session Negotiation failed, status=" + 
				IPMISession20.statusName(st));
		
		pktReq = ((IPMISession20)session).allocRAKP3();
		pktRsp = sendPacket(pktReq, timeout);
		st =  ((IPMISession20)session).processRAKP4(pktRsp);
		if (st!=0)
			throw new CommConnectionException("Session Negotiation failed, status=" + 
				IPMISession20.statusName(st));		
		
	}

	/** 
	* Opens a sessionless connection to the remote IPMI daemon. If configured,
	* this function checks the presence of the IPMI device with a ping first.
	* @param conn The IPMIConnection to use
	* @exception SPException Thrown if the device cannot be connected to
	*/
	public void openSessionlessConnection(IPMIConnection conn) throws SPException {
		final String logPrefix = "LIB - COMM.IPMI -- " +
			"IPMILanBase.openSessionlessConnection() ";
		ASMLog.verbose.println(logPrefix + "enter");
		
    	// These fields must be set before any sendPacket call, which reads destAddr for logging
    	// and deliverPacket for addressing.
    	connection = conn;
			
		destAddr = ((IPMIConnection)conn).getAddress();
		destPort = ((IPMIConnection)conn).getPort();
		
		// A placeholder 1.5 session so sendCommand and receivePacket have a session to build and
		// match packets before activation.
		session= new IPMISession15();
		socketLayer.openConnection(this, (DataConnection)conn);
		
		if(pingBeforeConnecting){
			ASMLog.verbose.println(logPrefix + 
				"Check existance with Ping/Pong");
			if(!presencePing()){
				closeSessionlessConnection();
				throw new CommConnectionException("ASF-RMCP(Ping/Pong) Failed. " +
					"Device Not IPMI compatible");
			}
			ASMLog.verbose.println(logPrefix + 
				"BMC Presence Verified");			
		}
	}

	/** 
	* Close the connection to the remote IPMI daemon associated with this IPMILanBase
	* @exception SPException Thrown if an error occurs while closing the connection
	*/
	public void closeSessionlessConnection() throws SPException{
			
		final String logPrefix = "LIB - COMM.IPMI -- " +
			"IPMILanBase.closeSessionlessConnection() ";
		ASMLog.verbose.println(logPrefix + "enter");

		
	    socketLayer.closeConnection(this, (DataConnection)connection);
	   
	}


	/** 
	* Opens the connection to the remote IPMI device and activates a 1.5 or 2.0
	* session depending on the capabilities reported by the target.
	* @param ipmiConn The IPMIConnection to use
	* @exception SPException Thrown if the device cannot be connected to
	*/
	public void openConnection(IPMIConnection ipmiConn) throws SPException {
		final String logPrefix = "LIB - COMM.IPMI -- " +
			"IPMILanBase.openConnection() ";
		
		// The capabilities query is sent without a session, so a sessionless connection is opened
		// first.
		openSessionlessConnection(ipmiConn);
		
		GetChannelAuthCapabilitiesResponse capRsp = null;
		try{
		boolean xCap = true;
		GetChannelAuthCapabilitiesRequest capReq = new GetChannelAuthCapabilitiesRequest(xCap);
		IPMIResponse genericResp = null;
		try{
			genericResp = sendCommandAndRetry(capReq);
		}catch(CommRetryExceededException e){}
		// A retry timeout or a non-zero completion code on the extended request falls back to the
		// basic request; a failure there propagates.
		if((genericResp==null)||(genericResp.getCompletionCode()!=0)){
			ASMLog.verbose.println(logPrefix + "request for extended capabilites failed.");
			ASMLog.verbose.println(logPrefix + "trying basic capabilities request.");
			xCap = false;
			capReq = new GetChannelAuthCapabilitiesRequest(xCap);
			genericResp = sendCommandAndRetry(capReq);
		}
		
		capRsp = GetChannelAuthCapabilitiesResponse.getInstance(genericResp,xCap);
		
		capRsp.cmdSpecificCompletionCodeToException();
		}catch(SPException e){
			closeSessionlessConnection();
			throw e;
		}
		// The sessionless connection is closed before activation; both activate methods open the
		// connection again on the socket layer.
		closeSessionlessConnection();
		
		if(capRsp.isV2Target()){
			ASMLog.verbose.println(logPrefix + "2.0 response received.");
			if(! capRsp.isV2SessionSupported()){
				ASMLog.verbose.println(logPrefix + "2.0 session NOT supported.");
			}else if(forceV15){
				ASMLog.verbose.println(logPrefix + "1.5 session forced via properties file.");
			}				
		}else{
			ASMLog.verbose.println(logPrefix + "1.5 response received.");
		}
		
		// A 2.0 session is used only when the target supports it and forceV15 is not set;
		// otherwise 1.5 is used.
		if (capRsp.isV2SessionSupported()&&(!forceV15))
			activateSession20(ipmiConn, capRsp.isV2KgRequired());
		else{										
			activateSession15(ipmiConn);
		}
		
		// Avoid setting session privilege unless we really need to
		byte maxPriv = session.getMaxPrivilegeLevel();
		if(maxPriv != 2){
			setSessionPrivilege(maxPriv);
		}		
	}
		
	/** 
	* Close the connection to the remote IPMI device associated with this IPMILanBase
	* @exception SPException Thrown if an error occurs while closing the connection
	*/
	public void closeConnection() throws SPException{
			
		SPException exc = null;	
	
	   	// The socket connection is closed even if the Close Session command fails; that failure is
	   	// rethrown afterwards.
	   	try {
			CloseSessionRequest		req   = new CloseSessionRequest(session.getBmcSessionID());
			IPMIResponse tresp = sendCommand(req);
			CloseSessionResponse	resp = CloseSessionResponse.getInstance(tresp);
			resp.cmdSpecificCompletionCodeToException();
		}catch(SPException spe){
			exc = spe;
		}
		socketLayer.closeConnection(this,connection);	   	 		
    	
    	if(exc!=null)
    		throw exc;
	}

	/** 
	* Sends an IPMIRequest to the remote system. This is a wrapper function
	* provided for convenience.
	* @param request The request to send
	* @return The resulting IPMIResponse
	* @exception SPException Thrown if a connection error occurs or the operation times out
	*/
	public IPMIResponse sendCommand(IPMIRequest request) throws SPException {
		// Uses the larger of the two timeouts, e.g. a connection timeout of 2000 and a request
		// timeout of 5000 gives 5000.
		int toVal = (timeout>request.getTimeout())? timeout:request.getTimeout();
		
		IPMILanPacket reqPkt = session.allocateRequest(request);
		IPMILanPacket rspPkt = sendPacket(reqPkt,toVal);
		IPMIResponse response = session.processResponse(rspPkt);
		return response;
	}

	/** 
	* Sends an IPMIRequest to the remote system. This function will automatically
	* try to resend the request if the packet times out.
	* @param request The request to send
	* @return The resulting IPMIResponse
	* @exception CommRetryExceededException Thrown if every attempt times out
	* @exception SPException Thrown if a connection error occurs
	*/
	public IPMIResponse sendCommandAndRetry(IPMIRequest request) throws SPException {
		final String logPrefix = "LIB - COMM.IPMI -- " +
			"IPMILanBase.sendCommandAndRetry() ";
		
		// Runs maxRetry + 1 attempts, so the default of 1 gives two sends; only timeouts are
		// retried and any other SPException propagates at once.
		for (int i=0; i<=maxRetry; i++) {
			try {
				return (sendCommand(request));
			}
			catch (CommTimeoutException e) {
				continue;
			}
		}

		// Fail and throw exception
		throw new CommRetryExceededException(logPrefix + "Retry exceeded");
	}

	/** 
	* Sends an IPMILanPacket to the remote system.
	* @param pktReq The packet send
	* @param toVal The value to wait before timing out
	* @return The resulting IPMILanPacket back from the remote system 
	* @exception CommTimeoutException Thrown if the operation times out
	* @exception CommFailedException Thrown if the wait is interrupted
	*/
	public IPMILanPacket sendPacket(IPMILanPacket pktReq, int toVal) throws SPException{
	
        StringBuffer sb = new StringBuffer("LIB - COMM.IPMI -- ");
        sb.append(destAddr.getHostAddress());
        sb.append(" IPMILanBase.sendPacket()");
        sb.append(" : Thread ID #=" + Thread.currentThread().getName());

        String logPrefix = sb.toString();
        ASMLog.verbose.println(sb);

		IPMILanPacket pktRsp = null;
		
   		// transferLock is held from delivery until wait() releases it, so receivePacket cannot
   		// store a reply between the send and the clearing of respPacket.
   		synchronized (transferLock) {

			deliverPacket(pktReq);
			
			respPacket = null;
			
			try {
				// Wait for a response, since this method could be called by multiple
				// threads we can't guarentee that we will get the response that
				// we expect, so we have to check each packet as it comes in.
				transferLock.wait(toVal);
			}
			catch (InterruptedException e) {
				throw new CommFailedException(e.getMessage());
			}
			
			// Still null means no packet matching this session arrived before the wait ended.
			if (respPacket == null) {
				ASMLog.warning.println(logPrefix + 
					" : RESP_TIMEOUT error");
				throw new CommTimeoutException(logPrefix + " RESP_TIMEOUT error");
			}
	
			pktRsp = respPacket;		
		}
		
        return pktRsp;
	}	
	
	/** 
	* Processes an incoming response from the remote system.
	* <P>This method will process an incoming IPMILanPacket
	*   and wake up any threads that are waiting for a response
	* This method should not be called by users of this class</P>
	* @param packet The remote system's response
	*/
	public void receivePacket(DataPacket packet){
		
		// The cast relies on IPMIPacketFactory wrapping every received datagram as an
		// IPMILanPacket.
		IPMILanPacket p = (IPMILanPacket)packet;
		ASMLog.PacketDump(false, "RMCP", p.getData());
		
		synchronized (transferLock){	
			// Packets that fail the session match are dropped and wake nobody; notify() wakes only
			// one waiting thread.
			if (session.validateSessionMatch(p)){
				respPacket = p;
				transferLock.notify();
			}
		}
	}

	public void shutDownLayer(){}
	
	/**
	* Sends a Set Session Privilege request to the target
	* to determine if the session is functional.
	* @return true if the request succeeded
	*/
	public boolean sessionPing(){
		final String logPrefix = "LIB - COMM.IPMI -- " + 
			"IPMILanBase.testConnection() ";
			
		boolean testResult = true;
		
		// Send no-op command and check the response code
		// return the boolean result
		try{
			// Any SPException from the privilege request counts as a dead session and is logged.
			setSessionPrivilege((byte)0);
		}catch(SPException e){
			ASMLog.error.println(logPrefix + 
				"Failed " + e);
			testResult = false;
		}
		return testResult;
	}
	
	/**
	* Sends an ASF-RMCP Ping packet to
	* the target address.	
	*/
	public boolean presencePing(){
		return IPMIPresencePinger.staticPing(destAddr,true);
	}
	
	/** 
	* Not implemented for this class
	*/
	public void openConnection(DataLayer dataLayer,DataConnection conn) throws SPException {
		throw new CmdUnsupportedException("IPMILanBase.openConnection() not supported" );
	}

	/** 
	* Not implemented for this class
	*/
	public void closeConnection(DataLayer dataLayer,DataConnection conn) throws SPException{
		throw new CmdUnsupportedException("IPMILanBase.closeConnection() not supported" );
	}
	
	/** 
	* This method is not implemented for this class.
	*/
	public int sendPacket(DataPacket packet) throws SPException {
   		throw new CmdUnsupportedException("IPMILanBase.sendPacket() not supported" );         	
	}

	/** 
	* This method is not implemented for this class.
	*/
	public int resendPacket(DataPacket packet) throws SPException {
   		throw new CmdUnsupportedException("IPMILanBase.resendPacket() not supported" );         	
	}
		
	protected int deliverPacket(IPMILanPacket p) throws SPException{
		// The destination is stamped on every packet from the address and port captured at connect
		// time.
		p.setDestination(destAddr,destPort);
		ASMLog.PacketDump(true, "RMCP", p.getData());
		return socketLayer.sendPacket(p);
	}
	
    protected void setSessionPrivilege(byte privilegeLevel)
        throws SPException
    {
		SetSessionPrivilegeRequest req = new SetSessionPrivilegeRequest(privilegeLevel);
		IPMIResponse tresp = sendCommand(req);
		SetSessionPrivilegeResponse resp = SetSessionPrivilegeResponse.getInstance(tresp);
		resp.cmdSpecificCompletionCodeToException();
        
    }

	/**
	 * Used by the shared socket layer to wrap each received datagram as an IPMILanPacket.
	 */
	public static class IPMIPacketFactory implements DataPacketFactory{		
		public DataPacket getDataPacket(int dataSize){
			return null;		
		}
		
		public DataPacket getDataPacket(DatagramPacket dgPacket){
			return new IPMILanPacket(dgPacket);
		}	
	}

}
