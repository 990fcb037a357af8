package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.SPProperties;
import com.ibm.sysmgt.lib.comm.NetworkBase;
import com.ibm.sysmgt.lib.exception.CommBufferException;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.CommPwdRequirementsException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.CommTimeoutException;
import com.ibm.sysmgt.lib.exception.CommUUIDMismatchException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.comm.RemoteFormatter;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * This class provides basic functionality for communicating with a remote SP via a socket connection.
 */
public
class DCSocketBase
extends CmdBaseSession
implements NetworkBase
{

// Fields

    public static final int SLIM_PORT = 6090;

    /**
     * For login packets - used to read response to packet.
     */
    public static final int LOGIN_BUFFER_SIZE = 128;

    /** The SP's address for the socket connection. */
    protected InetAddress address = null;

    /**
     * The SP's port - defaults to SLIM_PORT , but can be explitly set via
     * setDestinationPort().
     */
    protected int port = SLIM_PORT;

    /** Login id. */
    protected String userid = null;

    /** Login password. */
    protected String password = null;

    protected String newpassword = null;

    /** the specific uuid of the SP we are trying to log onto */

    protected byte[] uuid = null;

    /** The key required for password encryption, for use with IP. */
    protected byte[] key = null;

    /** Flag to indicate if password has changed or not. */
    protected boolean pwdChanged = false;

    /** Our socket connection to the SP. */
    protected Socket spSocket;

    /** The output stream to the socket. */
    protected OutputStream outStream;

    /** The input stream from the socket. */
    protected InputStream inStream;

    public static final int SOCKET_TIMEOUT_DEFAULT = 1500;
    protected static int socketDefaultTimeout = SOCKET_TIMEOUT_DEFAULT;

    /** Timeout in milliseconds used when connecting the socket. */
    protected int socketTimeout = socketDefaultTimeout;

    // static initializer
    static
    {
        try
        {
            String socketTO = SPProperties.getProperty("dc.ip.socket.timeout");
            if (socketTO != null)
                socketDefaultTimeout = Integer.parseInt(socketTO);

            ASMLog.verbose.println("LIB - COMM.DC -- DCSocketBase.<static> socketTimeout(ms) "+socketDefaultTimeout);
        }
        catch (Exception e)
        {
            ASMLog.error.println("LIB - COMM.DC -- DCSocketBase.<static> Failed to load socket timeout "+e);
        }
    }

// Constructors
/**
 * Ctor. Sets the connection type.
 */
public
DCSocketBase()
{
    super(CSSession.getDefaultInstance());
}

/**
 * Ctor.
 *
 * @param _address The SP's address to make a socket connection to
 * @param _userid The userid to authenticate with
 * @param  _password The password to authenticate with
 */
public
DCSocketBase(InetAddress _address, String _userid, String _password)
{
    this();
    setDestination(_address);
    setUserid(_userid);
    setPassword(_password);
}

/**
 * Ctor.
 *
 * @param _address The SP's address to make a socket connection to
 * @param _userid The userid to authenticate with
 * @param  _password The password to authenticate with
 * @param _newpassword The new password to set if the SP asks
 * @param _uuid the uuid for the SP we are trying to log onto in case we want to modify its password
 */
public
DCSocketBase(InetAddress _address, String _userid, String _password, String _newpassword, byte[] _uuid )
{
    this(_address,_userid, _password);
    setNewPassword(_newpassword);
    setUUID(_uuid);
 }



/**
 * Ctor.
 *
 * @param _address The SP's address to make a socket connection to
 * @param _port The port to use - normally SLIM_PORT , but not always.
 * @param _userid The userid to authenticate with
 * @param  _password The password to authenticate with
 */
public
DCSocketBase(InetAddress _address, int _port, String _userid, String _password)
{
    this(_address, _userid, _password);
    setDestinationPort(_port);
}

/**
 * Ctor.
 *
 * @param _address The SP's address to make a socket connection to
 * @param _port The port to use - normally SLIM_PORT , but not always.
 * @param _userid The userid to authenticate with
 * @param  _password The password to authenticate with
 * @param _newpassword The new password to set if the SP asks
  * @param _uuid the uuid for the SP we are trying to log onto in case we want to modify its password
*/
public
DCSocketBase(InetAddress _address, int _port, String _userid, String _password, String _newpassword, byte[] _uuid)
{
    this(_address, _port, _userid, _password);
    setNewPassword(_newpassword);
    setUUID(_uuid);
 }



public InetAddress getLocalAddress()
{
    if (null != spSocket) return spSocket.getLocalAddress();
    else
    {
        ASMLog.warning.println("LIB - COMM.DC -- DCSocketBase.getLocalAddress() spSocket is null, so returning null.");
        return null;
    }
}

public int getLocalPort() throws com.ibm.sysmgt.lib.exception.SPCommException
{
    if (null != spSocket) return spSocket.getLocalPort();
    else
    {
        throw new CommSessionStateException("no local socket");
    }
}

/**
 * Returns the IP security algorithm.
 *
 * @return The IP securty algorithm
 */
public
int getSecurityAlgorithm()
{
        return 2;
}

public InetAddress getTargetAddress() throws com.ibm.sysmgt.lib.exception.SPCommException
{
    return address;
}

public int getTargetPort() throws com.ibm.sysmgt.lib.exception.SPCommException
{
    return port;
}

/**
 * Returns the security category - ISMP Category 0.
 *
 * @return The security category desired
 */
public
int getSecurityCategory()
{
    return 0;
}

/**
 * Returns the ISMP management hardware family.
 *
 * @return The ISMP management hardware family
 */
public byte getManagementHardwareFamily()
{
    return 1;
}

/**
 * Returns the size of buffers used for IP communication.
 *
 * @return roundedBufferSize
 */
public int bufferSize()
{
    // read socket packet size once only
    int packetSize = 0;
    if (0 == bufferSize)
    {
        try
        {
            packetSize = getSPPacketSize();
            bufferSize = packetSize / 1024; // convert packetSize to kilobytes
            if (0 != (packetSize % 1024)) bufferSize++; // round up to lowest 1k multiple
            bufferSize *= 1024;
        }
        catch (SPException spe)
        {
            bufferSize = 4096;
        }
    }
    return bufferSize;
}

/**
 * Open the destination SP.
 *
 * @param addr The SP's address to make a socket connection to
 */
public void openDestination(InetAddress addr)
throws SPException
{
    CSSession scon = (CSSession)getConnectionState();
    scon.openDestination(this,addr);
}

/**
 * Opens the destination SP.  Sets the destination after a successful connection.
 *
 * @param obj The SP's address to make a socket connection to
 */
void stateOpenDestination(java.lang.Object obj)
throws SPException
{
    InetAddress addr = (InetAddress) obj;
    openDestinationHelper(addr);
    setDestination(addr);
}

/**
 * Do the work to create the socket.
 *
 * @param addr The SP's address to make a socket connection to
 */
public void openDestinationHelper(InetAddress addr)
throws SPCommException
{
    try
    {
        spSocket = new Socket();
        spSocket.connect(new InetSocketAddress(addr,port), socketTimeout);
        spSocket.setSoTimeout(timeout);
        outStream = spSocket.getOutputStream();
        inStream = spSocket.getInputStream();
    }
    catch (SocketTimeoutException ste)
    {
        if (ASMLog.getInfoEnabled())
        {
            StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.openDestinationHelper(): Error creating socket for ");
            sb.append(addr);
            sb.append(" on port ");
            sb.append(port);
            ASMLog.info.println(sb);
            ste.printStackTrace(ASMLog.info);
        }
        throw new DestinationInvalidException();
    }
    catch(InterruptedIOException iioe)
    {
        if (ASMLog.getErrorEnabled()) iioe.printStackTrace(ASMLog.error);
        Thread.currentThread().interrupt();
        throw new CommFailedException("socket connect interrupted");
    }
    catch (IOException ioe)
    {
        if (ASMLog.getInfoEnabled())
        {
            StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.openDestinationHelper(): Error creating socket for ");
            sb.append(addr);
            sb.append(" on port ");
            sb.append(port);
            ASMLog.info.println(sb);
            ioe.printStackTrace(ASMLog.info);
        }
        spSocket = null;
        throw new DestinationInvalidException();
    }
    catch(SecurityException se)
    {
        if (ASMLog.getErrorEnabled())
        {
            StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.openDestinationHelper(): Error creating socket for ");
            sb.append(addr);
            sb.append(" on port ");
            sb.append(port);
            ASMLog.error.println(sb);
            se.printStackTrace(ASMLog.error);
        }
        throw se;
    }
    if (ASMLog.getVerboseEnabled())
    {
        StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.openDestinationHelper(): Successfully connected to ");
        sb.append(addr.getHostAddress());
        sb.append(", at port = ");
        sb.append(port);
        ASMLog.verbose.println(sb);
    }
}

/**
 * Set the SP's address to make the socket connection to.
 *
 * @param _address The address
 */
public
void setDestination(InetAddress _address)
{
    address = _address;
}

/**
 * Set the SP's port to make the socket connection to.
 *
 * @param _port The port
 */
public
void setDestinationPort(int _port)
{
    port = _port;
}

/**
 * Returns the destination address of the SP for the socket connection.
 *
 * @return The destination address
 */
public
InetAddress getDestination()
{
    return address;
}

/**
 * Sends and receives the userid, and then generates the key used for password encryption.
 *
 * @param userid The userid to send
 *
 * @exception SPException if a communication error occurs
 */

void stateSendUserid(String userid)
throws SPException
{
    ASMLog.verbose.println("LIB - COMM.DC -- DCSocketBase.sendUserid() Entered.");
    sendUseridHelper(userid);
    setUserid(userid);
    if (ASMLog.getInfoEnabled())
    {
        StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.sendUserid() successfully sent userid = \"");
        sb.append(userid);
        sb.append("\"");
        ASMLog.info.println(sb);
    }
}

/**
 * Does the work to send the userid.
 *
 * @param userid The userid to send
 *
 * @exception SPException if a communication error occurs
 */
protected
 void sendUseridHelper(String userid)
 throws SPException
{
    byte[] cmd = RemoteFormatter.getIPUseridCmd(userid);
    byte[] response = new byte[LOGIN_BUFFER_SIZE];
    int numRead = 0;

    try
    {
        // Clear any unwanted bytes that are left on the reply
        // stream following the last operation.

        inStream.skip(inStream.available());

        outStream.write(cmd);
        numRead = inStream.read(response, 0, response.length);
    }
    catch (IOException ioe)
    {
        if (ASMLog.getErrorEnabled()) ioe.printStackTrace(ASMLog.error);
        throw new CommFailedException("read/write userid failed");
    }
    if (numRead < 1)
    {
        throw new CommFailedException("no response to userid");
    }
    else key = RemoteFormatter.getIPEncryptionKeyFromCmd(response);
}

/**
 * Stores the userid.
 *
 * @see #getUserid
 */
 public void setUserid(String _userid)
 {
    userid = _userid;
}

/**
  * Returns the userid.
  *
  * @return The userid
  *
  * @see #setUserid
  */
public String getUserid()
{
    return userid;
}

/**
 * Encrypts and sends the password, and checks for a success response.
 *
 * @param password The password to encrypt and send
 *
 * @exception SPException if a communication error occurs or the login fails
 */

void stateSendPassword(String password)
throws SPException
{
    ASMLog.verbose.println("LIB - COMM.DC -- DCSocketBase.sendPassword() Entered.");
    sendPasswordHelper(password);
    setPassword (password);
    ASMLog.info.println("LIB - COMM.DC -- DCSocketBase.sendPassword() Success.");
}

/**
 * Encrypts and sends the password and validates the response. If a new password
 * is set and the SP requests a password change, the new password is sent.
 *
 * @param password The password to encrypt and send
 *
 * @exception SPException if a communication error occurs or the login fails
 */
protected
 void sendPasswordHelper(String password)
 throws SPException
{
    final String logPrefix = "LIB - COMM.DC -- DCSocketBase.sendPasswordHelper()";
    int numRead = 0;

    byte[] cmd = RemoteFormatter.getIPPasswordCmd(password, key);
    // Clear any unwanted bytes that are left on the reply
    // stream following the last operation.

    try
    {
        inStream.skip(inStream.available());

        outStream.write(cmd);
        cmd = new byte[LOGIN_BUFFER_SIZE];
        numRead = inStream.read(cmd, 0, cmd.length);
    }
    catch (IOException ioe)
    {
        if (ASMLog.getErrorEnabled()) ioe.printStackTrace(ASMLog.error);
        throw new CommFailedException("read/write password failed");
    }
    if (numRead < 1)
    {
        throw new CommFailedException(logPrefix+" got no response");
    }
    if(newpassword == null)        //if not a password changer then just validate
        RemoteFormatter.validateIPPasswordResponse(cmd);
    else             // password change requested
    {
        try
        {
            RemoteFormatter.validateIPPasswordResponse(cmd);
        }
        catch(CommPwdRequirementsException cprx)  //must need password change
        {
            if(compareUUIDs(uuid, cprx.getUUID()))//a good uuid match
            {
                sendNewPasswordHelper(newpassword);
                ASMLog.verbose.println(logPrefix+" changed password upon request.");
                pwdChanged = true;
            }
            else  //throw exception back to modifier they need to gain the specific uuid
                throw new CommUUIDMismatchException(cprx.getUUID());
        } // end catch CommPwdRequirementsException
    } // end else password change
}

/**
 * Encrypts and sends the new password.
 *
 * @param password The password to encrypt and send
 *
 * @exception SPException if a communication error occurs or the password is rejected
 */
protected
 void sendNewPasswordHelper(String password)
 throws SPException
{
    final String logPrefix = "LIB - COMM.DC -- DCSocketBase.sendNewPasswordHelper()";
    int numRead = 0;

    byte[] cmd = RemoteFormatter.getIPPasswordCmd(password, key);
    // Clear any unwanted bytes that are left on the reply
    // stream following the last operation.

    try
    {
          inStream.skip(inStream.available());
          outStream.write(cmd);
          cmd = new byte[LOGIN_BUFFER_SIZE];
          numRead = inStream.read(cmd, 0, cmd.length);
     }
     catch (IOException ioe)
     {
          if (ASMLog.getErrorEnabled()) ioe.printStackTrace(ASMLog.error);
          throw new CommFailedException("read/write new password failed");
     }
     if (numRead < 1)
     {
        throw new CommFailedException(logPrefix+" got no response");
     }
    RemoteFormatter.validateIPPasswordResponse(cmd); //ensures new passord set
}

/**
 * Stores the password.
 */
public void setPassword(String _password)
{
    password = _password;
 }

/**
 * Stores the new password.
 */
public void setNewPassword(String _newpassword)
{
    newpassword = _newpassword;
 }

/**
 * Stores the SP's uuid.
 */
public void setUUID(byte[] _uuid)
{
    uuid = _uuid;
 }

/**
 * Checks if password change was an attempt or not.
 */
public boolean changedPassword()
{
    return pwdChanged;
 }


/**
 * Nothing to read back on connection establishment.
 * Reads the buffer size now that login is complete.
 */
void stateConnect()
throws SPException
{
    bufferSize();
    return;
}


/**
 * Performs a logon procedure.  This means, opens socket, sends userid, sends password.
 * Closes the socket connection if an error occurs.
 *
 * @exception SPException if the logon fails
 */

public
void stateLogon()
throws SPException
{
try
{
    openDestinationHelper(address);
    sendUseridHelper(userid);
    sendPasswordHelper(password);
    stateConnect();
}
catch (SPException spe)
{
    if (ASMLog.getWarningEnabled()) { ASMLog.warning.println("LIB - COMM.DC -- DCSocketBase.stateLogon() caught "); spe.printStackTrace(ASMLog.warning); }
    try { stateLogoff(); } catch (com.ibm.sysmgt.lib.exception.SPCommException spe1)
        {
            if (ASMLog.getVerboseEnabled())
            {
                StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.stateLogon() caught ");
                sb.append(spe1);
                sb.append(" while logging off in the error path. ");
                ASMLog.verbose.println(sb);
            }
        }
    throw spe;
}
}

/**
 * Performs a logoff procedure by closing the socket.
 */
public
void stateLogoff()
throws SPCommException
{
    if (null != spSocket)
    {
        try
        {
            spSocket.shutdownInput();
            spSocket.shutdownOutput();
            spSocket.close();
        }
        catch (IOException ioe)
        {
            ASMLog.warning.println("LIB - COMM.DC -- DCSocketBase.logoff() caught "+ioe);
        }
    }
    inStream = null;
    outStream = null;
    ASMLog.info.println("LIB - COMM.DC -- DCSocketBase.logoff() success for "+(null == address ? null : address.getHostAddress()));
}

/**
 * Clears any variables used by the methods of this class related to
 * connecting to or logging into a destination.
 */
public
void stateResetConnection()
{
    try
    {
        stateLogoff();
    }
    catch (SPCommException spe)
    {
        if (ASMLog.getInfoEnabled())
        {
            StringBuffer sb = new StringBuffer("LIB - COMM.DC -- DCSocketBase.resetConnection() caught ");
            sb.append(spe);
            ASMLog.info.println(sb);
        }
    }
    address = null;
    userid = null;
    password = null;
    bufferSize = 0;
    timeout = DotCmdBase.activeDefaultTimeout;
    socketTimeout = socketDefaultTimeout;
}

// Methods

/**
 * Sets the timer time out used when reading/waiting for a response for a command.
 *
 * @param _timeout milliseconds for the timeout
 * @return true if the timeout could be applied
 * @see #getTimeout
 */
public
boolean setTimeout(int _timeout)
{
    String logPrefix = "LIB - COMM.DC -- DCSocketBase.setTimeout("+_timeout+")";
    ASMLog.verbose.println(logPrefix+" entered");
    timeout = _timeout;
    if (null != spSocket)
    {
            try
        {
        spSocket.setSoTimeout(_timeout);
        }
        catch (SocketException se)
        {
                se.printStackTrace(ASMLog.error);
                return false;
        }
    }
    return true;
}

/**
 * Returns the timer timeout setting used when reading/waiting for a response for a command.
 *
 * @return milliseconds for the timeout
 * @see #setTimeout
 */
public int getTimeout()
{
    if (null != spSocket)
    {
        try
        {
            return spSocket.getSoTimeout();
        }
        catch (SocketException se)
        {
            se.printStackTrace(ASMLog.warning);
        }
    }
    return timeout;
}

/**
 * Sends the command over the socket and reads the response.
 *
 * @param cmd The command string to send
 * @return The response buffer
 *
 * @exception com.ibm.sysmgt.lib.exception.SPCommException if there is an error
 */

public synchronized
byte[] stateSendCommand(byte[] cmd)
throws SPCommException
{
    writeDotCommand(cmd);
    return readDotCommandResponse(cmd);
}

public byte[] stateSendRS485Command(byte[] cmd)
throws SPCommException
{
    return stateSendCommand(cmd);
}

 /**
 * Send the command without waiting for a response packet.
 *
 * @param cmd Packed command to send
 *
 * @exception CommFailedException raised if communication write failure
 * for known no response commands
 */
protected
void writeDotCommand(byte[] cmd) throws SPCommException
{
    final String logPrefix = "LIB - COMM.DC -- DCSocketBase.writeDotCommand() for "+address.getHostAddress();
    try
    {
        int length = 6;
        length += (int)IntelByteBuffer.ReadUCHAR(cmd, 1);
        length += (int)IntelByteBuffer.ReadUSHORT(cmd, 2);
        inStream.skip(inStream.available());
        outStream.write(cmd,0,length);
    }
    catch (SocketTimeoutException ste)
    {
        if (ASMLog.getErrorEnabled()) ste.printStackTrace(ASMLog.error);
        throw new CommFailedException("socket timeout on write");
    }
    catch(InterruptedIOException iioe)
    {
        if (ASMLog.getErrorEnabled()) iioe.printStackTrace(ASMLog.error);
        Thread.currentThread().interrupt();
        throw new CommFailedException("socket write interrupted");
    }
    catch (IOException ioe)
    {
        if (ASMLog.getErrorEnabled()) ioe.printStackTrace(ASMLog.error);
        throw new CommFailedException("generic error writing to socket.");
    }
    catch (java.lang.ArrayIndexOutOfBoundsException aioobe)
    {
        if (ASMLog.getErrorEnabled()) aioobe.printStackTrace(ASMLog.error);
        if (ASMLog.getVerboseEnabled()) Dump.dump(ASMLog.verbose, logPrefix, cmd, cmd.length);
    }
    catch (java.lang.NullPointerException npe)
    {
        if (ASMLog.getErrorEnabled()) npe.printStackTrace(ASMLog.error);
        if (ASMLog.getVerboseEnabled())
        {
            StringBuffer sb = new StringBuffer(logPrefix);
            sb.append(" inStream = ");
            sb.append(inStream);
            sb.append(", outstream = ");
            sb.append(outStream);
            sb.append(", input buffer = ");
            sb.append(cmd);
            ASMLog.verbose.println(sb);
        }
        if ((null == inStream) || (null == outStream))
        {
            throw new CommConnectionException("one or more IO streams are bad");
        }
        throw new CommBufferException("null input buffer");
    }
}


/**
 * Receives the response packet.
 *
 * @param cmd The command that was sent; used only for diagnostics.
 * @return The response buffer
 *
 * @exception CommFailedException raised if communication read failure
 * @exception CommTimeoutException raised if socket read times out.
 * @exception CommBufferException raised if buffer supplied was insufficient.
 * @exception CommConnectionException raised if IO connection is severed.
 */
protected
byte[] readDotCommandResponse(byte[] cmd) throws SPCommException
{
    byte[] result = new byte[bufferSize];
    return readDotCommandResponse(cmd,result);
}


/**
 * Receives the response packet, supplies our own buffer to use.
 *
 * @param cmd The command string to send buffer is needed only to display in
 * exceptions.
 * @param  result The buffer the response is read into.
 * @return The response buffer
 *
 * @exception CommFailedException raised if communication read failure
 * @exception CommTimeoutException raised if socket read times out.
 * @exception CommBufferException raised if buffer supplied was insufficient.
 * @exception CommConnectionException raised if IO connection is severed.
 */
protected
byte[] readDotCommandResponse(byte[] cmd, byte[] result) throws SPCommException
{
    final String logPrefix = "LIB - COMM.DC -- DCSocketBase.readDotCommandResponse(byte[],byte[]) for " + address.getHostAddress();
    int length = 6;
    int rc = 0;
    int bytesRead = 0;
    try
    {
        while (bytesRead<length)
        { // read until we get a response
            rc = inStream.read(result, bytesRead, length-bytesRead);
            if (rc == -1) break; // end of stream
            bytesRead += rc;
        }
        if (bytesRead == length)
        {
            length += (int)IntelByteBuffer.ReadUCHAR(result, 1);
            length += (int)IntelByteBuffer.ReadUSHORT(result, 2);
            while (bytesRead<length)
            { // read until we get a response
                rc = inStream.read(result, bytesRead, length-bytesRead);
                if (rc == -1) break; // end of stream
                bytesRead += rc;
            }
        }
    }
    catch (SocketTimeoutException ste)
    {
        if (ASMLog.getErrorEnabled()) ste.printStackTrace(ASMLog.error);
        if (ASMLog.getInfoEnabled())
        {
            StringBuffer sb = new StringBuffer(logPrefix);
            sb.append(" bytes transferred = ");
            sb.append(ste.bytesTransferred);
            sb.append(", total bytes read = ");
            sb.append(bytesRead);
            ASMLog.info.println(sb);
        }
        throw new CommTimeoutException();
    }
    catch(InterruptedIOException iioe)
    {
        if (ASMLog.getErrorEnabled()) iioe.printStackTrace(ASMLog.error);
        Thread.currentThread().interrupt();
        throw new CommFailedException("socket read interrupted");
    }
    catch (IOException ioe)
    {
        if (ASMLog.getErrorEnabled()) ioe.printStackTrace(ASMLog.error);
        throw new CommConnectionException("generic IO error on socket.");
    }
    catch (java.lang.NullPointerException npe)
    {
        if (ASMLog.getErrorEnabled()) npe.printStackTrace(ASMLog.error);
        if (ASMLog.getInfoEnabled())
        {
            StringBuffer sb = new StringBuffer(logPrefix);
            sb.append(" inStream = ");
            sb.append(inStream);
            sb.append(", outstream = ");
            sb.append(outStream);
            sb.append(", input buffer = ");
            sb.append(cmd);
            sb.append(", output buffer = ");
            sb.append(result);
            ASMLog.info.println(sb);
        }
        throw new CommConnectionException("no output stream available");
    }
    catch (java.lang.ArrayIndexOutOfBoundsException aioobe)
    {
        if (ASMLog.getErrorEnabled()) aioobe.printStackTrace(ASMLog.error);
        if (ASMLog.getInfoEnabled())
        {
            StringBuffer sb = new StringBuffer(logPrefix);
                sb.append(" attempting to read ");
                sb.append(length);
                sb.append(" bytes, read ");
                sb.append(bytesRead);
                sb.append(" bytes, which exceeds buffer size of ");
                sb.append(result.length);
                ASMLog.info.println(sb);
        }
        if (ASMLog.getVerboseEnabled())
        {
            Dump.dump(ASMLog.verbose, logPrefix, cmd, cmd.length);
            Dump.dump(ASMLog.verbose, logPrefix, result, Math.min(length,result.length));
        }
        throw new CommBufferException("probable insufficient response buffer");
    }
    if ( (-1 == rc) && (bytesRead < length))
    {
        if (ASMLog.getWarningEnabled())
        {
            StringBuffer sb = new StringBuffer(logPrefix);
            sb.append(" attempting to read ");
            sb.append(length);
            sb.append(" bytes, read ");
            sb.append(bytesRead);
            sb.append(" bytes.  Reached end of stream prematurely.");
            ASMLog.warning.println(sb);
        }
        throw new CommFailedException("premature end of stream.");
    }
    return result;
}


/**
 * Determines the packet size for the SP.
 *
 * @return SP packet size
 *
 * @exception com.ibm.sysmgt.lib.exception.SPCommException if there is a problem reading packet size
 */
protected int getSPPacketSize()
throws SPException
{
        byte[] cmd = CommandFormatter.format(Commands.SPC_MAX_SLIM_PKG_SIZE);
        byte[] temp = new byte[128];
        writeDotCommand(cmd);
        readDotCommandResponse(cmd,temp);
        if (CommandFormatter.validate(temp))
        {
                return (int)IntelByteBuffer.ReadUSHORT(CommandFormatter.getData(temp), 0);
        }
        throw new CommFailedException("invalid packet size response");
}

/**
 * Returns the path in the communications stack for this session.
 *
 * @return The path in the communications stack for this session
 */
public int[] getConnectionStack()
{
    int[] stack = new int[1];
    stack[0] = 257;
    return stack;
}

public static boolean compareUUIDs(byte[] uuid_1, byte[] uuid_2)
{
    //case we can't determine if mismatch or not
    if( (uuid_1 == null) || (uuid_2 == null))
    {
        return true;
    }

    if(uuid_1.length != uuid_2.length)
        return false;

    for(int i=0; i<uuid_1.length; i++)
    {
        if(uuid_1[i] != uuid_2[i])
            return false;
    }
    //if got here uuids must match
    return true;
}


} // end of class
