package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.UninitializedLogException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.LogEntryFilter;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;

import java.util.Vector;

/**
 * Reads the POST log one entry per command. readPOSTEntry(true) starts at the beginning of the
 * log, and false continues from the current position.
 */
public class ManagementModuleLogProvider implements SystemLogProviderInterface{

    /* the base dot command session */
    protected DCCommSession session = null;
    private SPCmdBase spComm;

    private SPClock clock;

    /*
      Set once a read from the start of the log has begun, so that
      following reads can continue from the current position.
      Cleared when the end of the log is reached.
    */
    private boolean firstRead=false;

    private BladeCenterLogEntryFilter filter=null;

    public ManagementModuleLogProvider(DCCommSession _session)
    {
        session = _session;
        spComm = session.getBase();

        clock = new SPClock(spComm);
    }

    /**
     * Reads to the end of the log. The array length equals the count, because only entries that
     * match the filter are added to the vector.
     */
    public LogEntry[] getLogEntries() throws SPException{
        Vector entryVector = new Vector();
        int count = rLogEntries(entryVector);
        BladeCenterLogEntry[] entries = new BladeCenterLogEntry[count];
        for(int i = 0; i < count; i++)
            entries[i] = (BladeCenterLogEntry)entryVector.elementAt(i);

        return entries;
    }


    /**
     * Starts from the beginning and stops at the first matching entry. firstRead stays set unless
     * the log ended, so getNextLogEntry can continue from there.
     */
    public LogEntry getLogEntry() throws SPException{
        Vector entryVector = new Vector();
        BladeCenterLogEntry entry = null;
        rLogEntries(entryVector, 1);
        if(entryVector.size() > 0)
            entry = (BladeCenterLogEntry)entryVector.elementAt(0);
        return entry;
    }


    /**
     * Sets firstRead itself, so this never throws UninitializedLogException. It always continues
     * from the current position.
     */
    public LogEntry getNextLogEntry() throws SPException {
        Vector entryVector = new Vector();
        BladeCenterLogEntry entry = null;
        firstRead = true;
        rNextLogEntries(entryVector, 1);

        if(entryVector.size() > 0)
            entry = (BladeCenterLogEntry)entryVector.elementAt(0);
        return entry;
    }


    public int rLogEntries(Vector entries) throws SPException
    {
        int n = 0;

        /* record first read at BOF. */
        byte[] cmd = BladeCenterLogFormatter.readPOSTEntry(true);
        cmd = spComm.sendCommand(cmd);
        BladeCenterLogEntry logEntry = BladeCenterLogFormatter.getPOSTReadEntry(cmd,clock);

        while(logEntry != null) {
            /* Check against the filter */
            if(filter == null || filter.entryMatches(logEntry)) {
				entries.addElement(logEntry);
                n++;
            }
            cmd = BladeCenterLogFormatter.readPOSTEntry(false);
            cmd = spComm.sendCommand(cmd);
            logEntry = BladeCenterLogFormatter.getPOSTReadEntry(cmd, clock);
        }
        return n;
    }

    public int rLogEntries(Vector entries, int count) throws SPException {
        int n = 0;

        /* record first read at BOF. */

        byte[] cmd = BladeCenterLogFormatter.readPOSTEntry(true);
        cmd = spComm.sendCommand(cmd);
        BladeCenterLogEntry logEntry = BladeCenterLogFormatter.getPOSTReadEntry(cmd,clock);


        /* Setup this value so we can read from this logEntry next time */
        firstRead = true;

        // count limits matching entries only, and entries rejected by the filter are skipped
        // uncounted. A count of 0 or less returns 0 after the one initial read.
        while(logEntry != null && n < count) {
            /* Check against the filter */
            if(filter == null || filter.entryMatches(logEntry)) {
				entries.addElement(logEntry);
                n++;
            }
            // No read is issued once count is reached, so the next continued read starts with the
            // entry after the last one returned.
            if(n < count) {
                cmd = BladeCenterLogFormatter.readPOSTEntry(false);
                cmd = spComm.sendCommand(cmd);
                logEntry = BladeCenterLogFormatter.getPOSTReadEntry(cmd, clock);
            }
        }
        // firstRead is cleared only at the end of the log. Stopping at count leaves it set so
        // reading can continue.
        if(logEntry == null)
            /* No more entries */
            firstRead = false;

        return n;
    }


    public int rNextLogEntries(Vector entries) throws SPException {

        int n=0;

        // Needs an earlier read from the start that has not yet hit the end of the log. Otherwise
        // UninitializedLogException is thrown.
        if(firstRead) {
            byte[] cmd = BladeCenterLogFormatter.readPOSTEntry(false); // read from current offset and get next
            cmd = spComm.sendCommand(cmd);
            BladeCenterLogEntry logEntry = BladeCenterLogFormatter.getPOSTReadEntry(cmd, clock);

            /* try all the entries from the POST log up to the end of log */
            while(logEntry != null) {
                /* Check against the filter */
                if(filter == null || filter.entryMatches(logEntry)) {
                    entries.addElement(logEntry);
                    n++;
                }
                /* Get the next entry */
                cmd = BladeCenterLogFormatter.readPOSTEntry(false);
                cmd = spComm.sendCommand(cmd);
                logEntry = BladeCenterLogFormatter.getPOSTReadEntry(cmd, clock);
            }
            if(logEntry == null)
                /* No more entries */
                firstRead = false;

        } else {
            throw new UninitializedLogException();
        }
        return n;
    }

    public int rNextLogEntries(Vector entries, int count) throws SPException {
        int n = 0;

        if(firstRead) {
            /* Get the next entry */
            byte[] cmd = BladeCenterLogFormatter.readPOSTEntry(false); // read from current offset and get next
            cmd = spComm.sendCommand(cmd);
            BladeCenterLogEntry logEntry = BladeCenterLogFormatter.getPOSTReadEntry(cmd, clock);

            /* try all the entries from the POST log up to the end of log or count */
            while(logEntry != null && n < count) {
                /* Check against the filter */
                if(filter == null || filter.entryMatches(logEntry)) {
                    entries.addElement(logEntry);
                    n++;
                }
                if(n < count) {
                    /* Get the next entry */
                    cmd = BladeCenterLogFormatter.readPOSTEntry(false);
                    cmd = spComm.sendCommand(cmd);
                    logEntry = BladeCenterLogFormatter.getPOSTReadEntry(cmd, clock);
                }
            }
            if(logEntry == null)
                /* No more entries */
                firstRead = false;

        } else {
            throw new UninitializedLogException();
        }
        return n;
    }


    public boolean clearLog() throws SPException {
        /* make the call to clear the log */
        byte[] cmd = BladeCenterLogFormatter.getClearLogCmd();
    	cmd = spComm.sendCommand(cmd);
        return CommandFormatter.validate(cmd);
    }

    /* Filter is set through the interface only. Until set, no filter is used */

    public LogEntryFilter getFilter() {
        return filter;
    }

    public void setFilter(LogEntryFilter _filter) {
        // A null filter disables filtering. A filter that is not a BladeCenterLogEntryFilter
        // throws ClassCastException here.
        filter = (BladeCenterLogEntryFilter)_filter;
    }

    public void clearFilter() {
        filter = null;
    }

    public boolean getMonitorEventLog() throws SPException{
        byte[] cmd = CommandFormatter.format(Commands.SPC_DISABLE_LOG_FULL_NOTICE);
        cmd = session.getBase().sendCommand(cmd);

        if (CommandFormatter.validate(cmd))
        {
            byte[] data = CommandFormatter.getData(cmd);

            // 0x03 is the value setMonitorEventLog writes to disable. A reply that fails
            // validation also reports false.
            if(data[0] == 0x03)
                return false;
            else
                return true;
        }


        return false;
    }

    public void setMonitorEventLog(boolean enabled) throws SPException{
        // 0x00 enables and 0x03 disables, matching what getMonitorEventLog reads back.
        byte[] data = { 0x00 };

        if(!enabled)
            data[0] = 0x03;
        if(!CommandFormatter.validate(session.getBase().sendCommand(CommandFormatter.format(Commands.SPC_DISABLE_LOG_FULL_NOTICE, data, data.length))))
            throw new CmdFailedException();
    }
}
