package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.UninitializedLogException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.LogEntryFilter;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

/**
 * This class provides access to the System Log information in an SP running the dotcommand protocol.
 */
public class SystemLogProvider implements SystemLogProviderInterface
{
    private SPCmdBase spComm;
    private DCCommSession session;
    private SPClock clock;
    /**
     * Set when a read starts at the beginning of the log. The rNextLogEntries methods throw while
     * it is false.
     */
    private boolean firstRead = false;
    private LogEntryFilter filter = null;
    
    /**
     * The batch size: up to this many read commands go out in a single sendCommand call.
     */
    protected static final int MAX_MULTI_SEND = 35;
    private static final int RECURSION_COUNT_START = 0;
    
    /**
     * Constructor
     *
     * @param _spComm  the communication channel to send the commands over
     */
    public SystemLogProvider(SPCmdBase _spComm)
    {
        // This constructor wraps the channel in a new session of its own.
        session = new DCCommSession(_spComm);
        spComm = _spComm;        
        clock = new SPClock(_spComm);
    }
    
    /**
     * Constructor
     *
     * @param _session  the session whose communication channel the commands are sent over
     */
    public SystemLogProvider(DCCommSession _session)
    {
        session = _session;
        spComm = session.getBase();        
        clock = new SPClock(spComm);
    }
    
    
    /**
     * Reads all of the entries currently in the log and stores them in the Vector "entries".
     * The first entry in the log is Vector index 0.
     *
     * @param entries  the vector in which to store the entries
     * @return         count of entries read into the vector
     * @exception      CommException  communication error, unable to read entries
     * @exception      CmdFailedException the service processor is reporting failure
     */
    public int rLogEntries(Vector entries)             throws SPException
    {
        return logEntriesHelper(entries, MAX_MULTI_SEND, true, true);
    }

    
    /**
     * This is a helper method for other methods which parse the system log.
     * In short, this method takes some multiSends of code in order to more 
     * quickly read through the system log one time. A variable named
     * MAX_MULTI_SEND controls the number of multisends that are
     * attempted.
     * 
     *
     * @param entries  the vector in which to store the entries
     * @param numSends the maximum number of sends to send out
     * @param readFirst flag designating whether or not this is the first read
     * @param readAll flag designating whether or not all log entries need to be 
     *        read (read until the SP finds the end)
     * @return         count of entries read into the vector
     * @exception      CommException  communication error, unable to read entries
     * @exception      CmdFailedException the service processor is reporting failure
     */
    protected int logEntriesHelper(Vector entries, int numSends, 
                                   boolean readFirst, boolean readAll) throws SPException
    {
        return logEntriesHelper(entries, numSends, readFirst, readAll, RECURSION_COUNT_START);
    }
    
    /*
     * The int variable <tt>recursionCounter</tt> 
     * will hold a count for how many levels
     * of recursion within a set of logEntriesHelper this logEntriesHelper is 
     * currently in.
     */
    private int logEntriesHelper(Vector entries, int numSends, 
                                   boolean readFirst, boolean readAll,
                                   int recursionCounter) throws SPException
    {
        ASMLog.verbose.println("LIB - SYS -- SystemLogProvider.logEntriesHelper: "
                        +"Entering recursion number " + recursionCounter
                        +" oflogEntriesHelper for " + numSends + " entries");
        int retVal = 0;
        // failures and allSends run in parallel, one slot per command. After sending, each slot
        // holds either an exception or the response.
        SPCommException[] failures = new SPCommException[numSends];
        byte[][] allSends = new byte[numSends][];
        byte[] cmd = null;
        SPLogEntry logEntry = null;
        // Only slot 0 carries the first-read form. All later slots, and every recursive batch, use
        // the next-read form. numSends must be at least 1 on this path.
        if (readFirst) {
            cmd = SystemLogFormatter.getPOSTReadEntry(true);
            allSends[0] = cmd;
            cmd = SystemLogFormatter.getPOSTReadEntry(false);
            for (int i = 1; i < numSends; i++) {
                allSends[i] = cmd;
            }
            firstRead = true;
        } else {
            cmd = SystemLogFormatter.getPOSTReadEntry(false);
            for (int i = 0; i < numSends; i++) {
                allSends[i] = cmd;
            }
        }
        
        spComm.sendCommand(allSends, failures);
        int n = 0;
        
        for (int i = 0; i < allSends.length; i++) {
            if (null == failures[i]) {
                // A null entry marks the end of the log: the rest of the batch is not parsed.
                logEntry = SystemLogFormatter.getPOSTReadEntry(allSends[i], clock);
                if (null != logEntry) {
                    // Entries rejected by the filter are neither stored nor counted in n.
                    if (filter == null || filter.entryMatches(logEntry)) {
                        entries.addElement(logEntry);
                        n++;
                    }
                } else if (null == logEntry) {
                    ASMLog.verbose.println("LIB - SYS -- SystemLogProvider.logEntriesHelper: "
                                     +"Found last log entry during iteration number "
                                     + i +" of recursion " + recursionCounter
                                     +" of logEntriesHelper!");
                    break;
                }
            } else {
                 // A failed slot is logged and skipped. It does not stop the batch and does not
                 // count toward n.
                 ASMLog.warning.println("LIB - SYS -- Bulk sendcommand caught SPCommException: "
                                     + failures[i]);
            }        
        }
        // logEntry holds the last parsed result, and non-null means this batch did not see the
        // end. Example: a count of 35 with 5 filtered out gives n = 30 and a follow-up batch of 5.
        if (null != logEntry && (readAll || numSends != n)) {
            if (!readAll) { // then numSends != n
                int findUntilRequested = numSends - n; 
                // The recursive call passes readAll as false, so reading continues in batches
                // the size of the shortfall until the count is met or the end of the log.
                retVal = n + logEntriesHelper(entries, findUntilRequested, 
                                              false, false,
                                              (recursionCounter + 1));
            } else {
                // Each further batch adds one recursion level. A log of 700 entries read 35 at a
                // time goes about 20 levels deep.
                retVal = n + logEntriesHelper(entries, numSends, false, true, recursionCounter + 1);
            }
        } else {
            retVal = n;
        }

        ASMLog.verbose.println("LIB - SYS -- SystemLogProvider.logEntriesHelper: found "
                              +n+" log entries during recursion " + recursionCounter);

        if (RECURSION_COUNT_START == recursionCounter) {
            ASMLog.verbose.println("LIB - SYS -- SystemLogProvider.logEntriesHelper: "
                                  +"returning " + retVal + " total log entries");
        }

        return retVal;
    }
    
    
    /**
     * Reads all of the entries currently in the log and stores them in an array.
     *
     * @return the LogEntry[] of all of these log entries
     */
    public LogEntry[] getLogEntries()
        throws SPException
    {
        Vector entryVector = new Vector();
        int count = rLogEntries(entryVector);
        // count equals the vector size because the vector starts empty.
        SPLogEntry[] entries = new SPLogEntry[count];
        for (int i = 0; i < count; i++) {
            entries[i] = (SPLogEntry)entryVector.elementAt(i);
        }
        return entries;
    }    
            
    /**
     * Reads integer number of entries starting with the first entry in the vector.  Entries are appended
     * to the end of the Vector "entries".  The first entry in the log is Vector index 0.
     *
     * @param entries  the vector in which to store the entries
     * @param count the desired number of log entries to read
     * @return      count of entries read into the vector
     * @exception   CommException  communication error, unable to read entries
     * @exception   CmdFailedException the service processor is reporting failure
     */
    public int rLogEntries(Vector entries, int count) throws SPException
    {
        return logEntriesHelper(entries, count, true, false);
    }

    /**
     * Reads the entries which have been added to the log since the last read and stores them 
     * in the Vector "entries".
     * The first entry in the log is Vector index 0.
     *
     * @param entries  the vector in which to store the entries
     * @param count the desired number of log entries to read
     * @return      count of entries read into the vector
     * @exception   CommException  communication error, unable to read entries
     * @exception   CmdFailedException the service processor is reporting failure
     * @exception  UninitialedLogException Thrown if rLogEntries has not been called before calling this function
     */
    public int rNextLogEntries(Vector entries, int count)
        throws SPException
    {
        if (!firstRead) 
            throw new UninitializedLogException();
        return logEntriesHelper(entries, count, false, false);
    }
	
	
     /**
     * Gets only the first log entry
     *
     * @return the first LogEntry, or null if there is none
     */
    public LogEntry getLogEntry()
        throws SPException
    {
		Vector entryVector = new Vector();
		SPLogEntry entry = null;
		// Starts a fresh read at the first log entry, which also resets the position the
		// next-entry methods continue from.
		rLogEntries(entryVector, 1);
		
		if(entryVector.size() > 0)
			entry = (SPLogEntry)entryVector.elementAt(0);
	
		return(entry);			
	}

   /**
     * Gets only the next log entry
     *
     * @return the next LogEntry, or null if there is none
     */
    public LogEntry getNextLogEntry()
        throws SPException
    {
		Vector entryVector = new Vector();
		SPLogEntry entry = null;
		
		// Set before the call, so the uninitialized-log check in rNextLogEntries never throws from
		// this method.
		firstRead = true;
		rNextLogEntries(entryVector, 1);
		
		if(entryVector.size() > 0)
			entry = (SPLogEntry)entryVector.elementAt(0);
	
		return(entry);			
    }

	
	public int rNextLogEntries(Vector entries)throws SPException{
		if (! firstRead) throw new UninitializedLogException();
		// Reads 35-entry batches from the current position until the end of the log.
		return logEntriesHelper(entries, MAX_MULTI_SEND, false, true);

	}

    
    /**
     * Clear the current log
     *
     * @return true if the log was successfully cleared, false otherwise
     * @exception CommException  communication error, unable to read entries
     * @exception CmdFailedException the service processor is reporting failure
     */
    public boolean clearLog()
        throws SPException
    {
        byte[] cmd = SystemLogFormatter.getClearLogCmd();
        cmd = spComm.sendCommand(cmd);
        return CommandFormatter.validate(cmd);
    }

    /**
     * Sets a filter on entries
     *
     * @param _filter the LogEntryFilter which should now be active
     */
    public void setFilter(LogEntryFilter _filter) {
        filter = _filter;
    }
    
    /**
     * Returns the currently active filter, if any
     *
     * @return The active LogEntryFilter, or null if there isn't one
     */
    public LogEntryFilter getFilter() {
        return filter;
    }
    
    /**
     * Clears the active filter on entries
     */
    public void clearFilter() {
        filter = null;
    }

    /**
     * Get current state the MonitorEventLog flag
     * 
     * @return      boolean  true if MonitorEventFlag is enabled, false if disabled
     * @exception   SPException problem occurred while communicating with the SP
     */
    public boolean getMonitorEventLog( ) throws SPException 
    {
        byte[] cmd = CommandFormatter.format(Commands.SPC_DISABLE_LOG_FULL_NOTICE);
        cmd = session.getBase().sendCommand(cmd);
        if (CommandFormatter.validate(cmd)) {
            byte[] data = CommandFormatter.getData(cmd);
            // A first data byte of 0x03 means monitoring is off, and any other value reads as on.
            // A response that fails validation also reports false.
            if (data[0] == 0x03) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Sets the MonitorEventLog flag.
     * 
     * @param       enabled     enable flag
     * @exception   SPException problem occurred while communicating with the SP
     */    
    public void setMonitorEventLog(boolean enabled) throws SPException {
        ASMLog.verbose.println("LIB - SYS -- SystemLogProvider::setMonitorEventLog being asked to set to  "
                                     +  enabled);

        // 0x00 enables and 0x03 disables, matching the values getMonitorEventLog reads back.
        byte[] data = { 0x00 };
        if (!enabled) {

            data = new byte[]{ 0x03 };    
        }
            
        byte[] cmd = CommandFormatter.format(Commands.SPC_DISABLE_LOG_FULL_NOTICE,data,1);
        if (! CommandFormatter.validate(session.getBase().sendCommand(cmd)) ) {
            // send failed so throw an exception
            throw new CmdFailedException();
        }
    }
}
