/*
 * Maps a table of event-forwarding entries onto an IPMI service processor's Platform Event
 * Filtering setup for one LAN channel. Each entry is one alert policy table slot that points,
 * through a destination selector, at a LAN alert destination IP address. Reads go through lazily
 * filled caches of the event filter table, the alert policy table, per-selector usage counts and
 * destination addresses; each is loaded once in a batch request, kept current by the three write
 * overloads, and never cleared by anything in the class. updateTableEntry first switches on PEF
 * and channel alerting, then makes sure a match-all filter routes events to alert policy 1, then
 * picks or claims a destination selector, and finally rewrites the alert policy entry. Most
 * array-wide calls and every phone, e-mail, PPP, login, description and pager member throw
 * CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingEntry;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAccessRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAccessResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetNetworkConfigRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetNetworkConfigResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetPEFConfigRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetPEFConfigResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetChannelAccessRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetChannelAccessResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetNetworkConfigRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetNetworkConfigResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetPEFConfigRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.SetPEFConfigResponse;
import com.ibm.util.IPFormatter;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Vector;

public class EventForwardingConfigProvider implements EventForwardingConfigProviderInterface
{
    /**
     * The only strategy code this provider reports and accepts; every entry built here is stamped
     * with the same value 8, and setStrategy checks requests against this array.
     */
    protected static final byte[] supportedStrategies = {0x08};
    /**
     * Alert policy number that this provider's event filter triggers and that marks alert policy
     * entries as its own; entries with any other number count as belonging to someone else.
     */
    protected static final int OUR_ALERT_POLICY_NUM = 1;

    /**
     * Session whose provider carries every IPMI request and which also supplies the LAN channel
     * number.
     */
    protected IPMICommSession session;
    /**
     * Cached count of event filter table entries; -1 means not yet read, and nothing in the class
     * resets it once set.
     */
    protected int numFilters = -1;
    /**
     * Event filter table indexed by filter number minus one; loaded whole by getEventFilters and
     * patched slot by slot by write(EventFilter).
     */
    protected EventFilter[] filters = null;
    /**
     * The filter found or written that routes all events to alert policy 1; it stays null until
     * one is found, so the search repeats on each call while none exists.
     */
    protected EventFilter ourFilter = null;
    /**
     * Cached size of the alert policy table; -1 until read.
     */
    protected int numAlertPolicyEntries = -1;
    /**
     * Alert policy table indexed by entry number minus one, so entry 1 sits at index 0;
     * write(AlertPolicyEntry) replaces slots in place.
     */
    protected AlertPolicyEntry[] alertPolicyEntries = null;
    /**
     * Number of destination selectors on the channel, including one extra when the probe in
     * getNumOfDestinations succeeds; -1 until read.
     */
    protected int numDestinations = -1;
    /**
     * For each destination selector, how many alert policy entries reference it, counted over the
     * whole table regardless of channel or policy number; adjusted by write(AlertPolicyEntry).
     */
    protected int[] destSelectorUsage = null;
    /**
     * Raw IP address bytes per destination selector, indexed by selector;
     * write(LANAlertDestinationAddress) replaces the slot it writes.
     */
    protected byte[][] destIPAddresses = null;

    public EventForwardingConfigProvider(IPMICommSession _session)
    {
        // No request is sent here; every table and count is read on first use.
        session = _session;
    }

    /**
     * Returns the class-wide array itself, the same one setStrategy compares against.
     */
    public byte[] getSupportedStrategies() throws SPException
    {
        return supportedStrategies;
    }

    /**
     * Builds the alert policy entry numbers a caller may edit, 1 through the smaller of the usable
     * destination count and the alert policy table size. An empty array means the channel reports
     * no destinations or no filter of configuration type 0 exists; the result is ascending, which
     * the Arrays.binarySearch checks in the other methods rely on.
     */
    public int[] getChangeableIndices() throws SPException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.getChangeableIndices() ";
        ASMLog.verbose.println(logPrefix + "entered");

        int i = 0;

        // Nothing else is read when the channel has no destinations.
        if (!isAlertingSupported(thisChannel()))
        {
            return new int[0];
        }

        // Loads the filter table so the loop can check that some slot exists which
        // updateTableEntry could later take for its own filter.
        getEventFilters();
        boolean foundFilterSlot = false;
        for (i = 0; i < numFilters; i++)
        {
            if (filters[i].getConfigType() == 0)
            {
                foundFilterSlot = true;
                break;
            }
        }
        if (!foundFilterSlot)
        {
            return new int[0];
        }

        // Called for its side effect of filling numDestinations; the return value is not used.
        getNumOfDestinations(thisChannel());

        // subtract 1 to omit volatile dest addr 0
        int numChangeableDestinations = numDestinations - 1;

        getNumOfAlertPolicyEntries();

        // Worked example: 16 destinations counted (15 reported plus the probed extra) and 20 alert
        // policy entries give 15 changeable entries, numbered 1 to 15. A count of one destination
        // gives zero and so an empty array.
        int numChangeable = Math.min(numChangeableDestinations, numAlertPolicyEntries);

        int[] retVals = new int[numChangeable];

        for (i = 0; i < numChangeable; i++)
        {
            // alert policy entries are numbered from 1
            retVals[i] = i+1;
        }

        // Logging only; the array is not changed below.
        ASMLog.verbose.print(logPrefix + "changeableIndices = (");

        for (i = 0; i < retVals.length; i++)
        {
            ASMLog.verbose.print(" " + retVals[i]);
        }

        ASMLog.verbose.print(" )");
        ASMLog.verbose.println();

        return retVals;
    }

    /**
     * Builds one EventForwardingEntry per alert policy entry that belongs to this provider,
     * meaning policy number 1 on this channel at a changeable entry number. Entries that match
     * policy and channel but fall outside the changeable range are deleted on the device, so this
     * read can also write. Returns an empty array when alerting is unsupported, nothing is
     * changeable or our filter does not exist yet.
     */
    public EventForwardingEntry[] getStrategyEntryTable() throws SPException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.getStrategyEntryTable() ";
        ASMLog.verbose.println(logPrefix + "entered");
        int i = 0;

        if (!isAlertingSupported(thisChannel()))
        {
            ASMLog.warning.println(logPrefix + "alerting is not supported on this channel");
            return new EventForwardingEntry[0];
        }

        // Repeats the alerting check and loads the filter table, which getOurEventFilter then
        // searches.
        int[] changeableIndices = getChangeableIndices();

        if (changeableIndices.length < 1)
        {
            ASMLog.warning.println(logPrefix + "no changeable indices");
            return new EventForwardingEntry[0];
        }

        // our filter has to exist, but it is not used otherwise here
        getOurEventFilter();
        // No filter is written on this read path; only updateTableEntry creates one.
        if (ourFilter == null)
        {
            ASMLog.warning.println(logPrefix + "our event filter was not found");
            return new EventForwardingEntry[0];
        }

        // Loaded once; later calls on this instance reuse the cached table.
        getAlertPolicyEntries();

        // Sized to the whole table, since at most every entry can be ours.
        Vector ourAlertPolicyEntries = new Vector(numAlertPolicyEntries);

        for (i = 0; i < numAlertPolicyEntries; i++)
        {
            if (alertPolicyEntries[i].getPolicyNumber() == OUR_ALERT_POLICY_NUM &&
                    alertPolicyEntries[i].getChannelNumber() == thisChannel())
            {
                // Entry numbers are i+1, and the search is valid because the changeable list is
                // ascending. Example: with 1 to 15 changeable, an entry of ours at index 15 (entry
                // 16) goes to the delete branch.
                if (Arrays.binarySearch(changeableIndices, (i+1)) > -1)
                {
                    ASMLog.verbose.println(logPrefix + "will return " + alertPolicyEntries[i]);
                    ourAlertPolicyEntries.add(alertPolicyEntries[i]);
                }
                else
                {
                    ASMLog.warning.println(logPrefix + alertPolicyEntries[i] +
                            " matched our policy number and LAN channel, but isn't changeable");
                    try
                    {
                        // Deletion replaces alertPolicyEntries[i] in the cache with a blank entry
                        // through write(AlertPolicyEntry); a failure is logged and the scan
                        // continues with the next entry.
                        deleteAlertPolicyEntry(i+1);
                    }
                    catch (SPException spx)
                    {
                        ASMLog.warning.println(logPrefix + "caught exception trying to delete " +
                                "unchangeable alert policy table entry that matched ours");
                        spx.printStackTrace(ASMLog.warning);
                    }
                }
            }
        }

        // One output slot per collected entry, in table order.
        EventForwardingEntry[] strategyEntryTable =
                new EventForwardingEntry[ourAlertPolicyEntries.size()];

        for (i = 0; i < ourAlertPolicyEntries.size(); i++)
        {
            AlertPolicyEntry entry = (AlertPolicyEntry)ourAlertPolicyEntries.elementAt(i);

            strategyEntryTable[i] = new EventForwardingEntry();
            // Strategy 8 is the sole value in supportedStrategies.
            strategyEntryTable[i].setStrategy((byte)8);
            strategyEntryTable[i].setDescriptionEditable(false);
            strategyEntryTable[i].setEntryId(entry.getEntryNumber());

            // Each destination address is fetched from the device with its own request rather than
            // taken from destIPAddresses.
            byte[] destIP = getDestIPAddress(thisChannel(), entry.getDestinationSelector());
            strategyEntryTable[i].setIPAddress(IPFormatter.getStringForRawAddress(destIP));

            // Status 2 marks an enabled entry and 1 a disabled one; getStrategyEntry and
            // setEnabled use the same codes.
            if (entry.isEnabled())
            {
                strategyEntryTable[i].setStatus((byte)2);
            }
            else
            {
                strategyEntryTable[i].setStatus((byte)1);
            }
        }

        return strategyEntryTable;
    }

    /**
     * Applies each non-null entry through updateTableEntry in array order and stops at the first
     * one that returns false; entries before it stay written on the device, and an exception from
     * any entry propagates the same way.
     */
    public boolean setStrategyEntryTable(EventForwardingEntry[] table) throws SPException
    {
        for (int i = 0; i < table.length; i++)
        {
            if (table[i] != null)
            {
                if (!updateTableEntry(table[i]))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a single entry straight from alert policy entry number index, which must be in the
     * changeable list or IndexOutOfBoundsException is thrown. Status 0 marks a slot that belongs
     * to another policy number or channel, or whose destination address came back null; such an
     * entry carries no IP address.
     */
    public EventForwardingEntry getStrategyEntry( int index )
    throws SPException, IndexOutOfBoundsException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.getStrategyEntry() ";
        ASMLog.verbose.println(logPrefix + "entered");

        if (Arrays.binarySearch(getChangeableIndices(), index) < 0)
        {
            throw new IndexOutOfBoundsException();
        }

        // Id, editability and strategy are set before the entry is read, so even a status-0 result
        // carries them.
        EventForwardingEntry strategyEntry = new EventForwardingEntry();
        strategyEntry.setEntryId(index);
        strategyEntry.setDescriptionEditable(false);
        strategyEntry.setStrategy((byte)8);

        // Read with its own request when the table cache is empty, otherwise taken from the cache.
        AlertPolicyEntry entry = getAlertPolicyEntry(index);

        // Same ownership test as in getStrategyEntryTable, but a mismatch only sets status 0 here;
        // nothing is deleted.
        if (entry.getPolicyNumber() == OUR_ALERT_POLICY_NUM && entry.getChannelNumber() == thisChannel())
        {
            if (entry.isEnabled())
            {
                strategyEntry.setStatus((byte)2);
            }
            else
            {
                strategyEntry.setStatus((byte)1);
            }

            byte[] destIP = getDestIPAddress(thisChannel(), entry.getDestinationSelector());

            if (destIP == null)
            {
                ASMLog.warning.println(logPrefix + "NULL IP address in entry");
                strategyEntry.setStatus((byte)0);
            }
            else
            {
                strategyEntry.setIPAddress(IPFormatter.getStringForRawAddress(destIP));
            }
        }
        else
        {
            ASMLog.warning.println(logPrefix + "did not match our alert policy number and LAN channel");
            strategyEntry.setStatus((byte)0);
        }

        return strategyEntry;
    }

    public boolean updateTableEntry(EventForwardingEntry entry) throws SPException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.updateTableEntry() ";
        ASMLog.verbose.println(logPrefix + "entered");

        int i = 0;

        int entryid = entry.getEntryId();

        // Checked before anything is written; the list comes back ascending, so binarySearch is
        // valid.
        if (Arrays.binarySearch(getChangeableIndices(), entryid) < 0)
        {
            throw new DataInvalidException("can't change that entry");
        }

        // if not enabled, ensure non-volatile PEF is enabled
        ASMLog.verbose.println("about to make sure PEF is enabled (non-volatile)");
        try
        {
            // Parameter selector 1 is read to learn whether PEF is on in the non-volatile
            // settings.
            GetPEFConfigRequest getPEFCfgReq =
                new GetPEFConfigRequest((byte)1);

            // A failure here or in the set below lands in the catch, which logs and moves on to
            // the next step.
            IPMIResponse tResp = session.getProvider().sendRequest(getPEFCfgReq);

            GetPEFConfigResponse getPEFconfigResp = GetPEFConfigResponse.getInstance(tResp);

            // if PEF is not enabled in non-volatile memory
            if (!getPEFconfigResp.isPEFEnabled())
            {
                // enable it
                ASMLog.warning.println("PEF is not enabled... enabling (non-volatile)");
                // Rewrites parameter 1 with the three other flags kept as read and true passed as
                // the last argument.
                SetPEFConfigRequest setPEFconfigReq =
                    SetPEFConfigRequest.getPEFcontrolRequest(
                        getPEFconfigResp.isPEFAlertStartupDelayEnabled(),
                        getPEFconfigResp.isPEFStartupDelayEnabled(),
                        getPEFconfigResp.isEventMsgForPEFActionEnabled(),
                        true);
                tResp = session.getProvider().sendRequest(setPEFconfigReq);
                // The reply is decoded but its contents are not used.
                SetPEFConfigResponse.getInstance(tResp);
            }
        }
        catch (SPException spx)
        {
            ASMLog.warning.println(logPrefix + "failed to ensure PEF is enabled (non-volatile)");
        }

        // if not enabled, ensure non-volatile PEF alerting is enabled
        ASMLog.verbose.println("about to make sure PEF alerting is enabled (non-volatile)");
        try
        {
            // The second check reads parameter selector 2 and tests the same isPEFEnabled accessor
            // on that response.
            GetPEFConfigRequest getPEFCfgReq =
                new GetPEFConfigRequest((byte)2);

            IPMIResponse tResp = session.getProvider().sendRequest(getPEFCfgReq);

            GetPEFConfigResponse getPEFconfigResp = GetPEFConfigResponse.getInstance(tResp);

            // if PEF Alerting is not enabled
            if (!getPEFconfigResp.isPEFEnabled())
            {
                // enable it
                ASMLog.warning.println("PEF alerting is not enabled... enabling (non-volatile)");
                // Passes the five action flags read from the response back unchanged, with true as
                // the last argument.
                SetPEFConfigRequest setPEFconfigReq =
                    SetPEFConfigRequest.getPEFactionRequest(
                        getPEFconfigResp.isPEFActionEnabled(32),
                        getPEFconfigResp.isPEFActionEnabled(16),
                        getPEFconfigResp.isPEFActionEnabled(8),
                        getPEFconfigResp.isPEFActionEnabled(4),
                        getPEFconfigResp.isPEFActionEnabled(2),
                        true
                    );
                tResp = session.getProvider().sendRequest(setPEFconfigReq);
                SetPEFConfigResponse.getInstance(tResp);
            }
        }
        catch (SPException spx)
        {
            ASMLog.warning.println(logPrefix + "failed to ensure PEF alerting is enabled (non-volatile)");
        }

        // if not enabled, ensure volatile alerting is enabled on this channel
        ASMLog.verbose.println("about to make sure PEF alerting is enabled on this channel (volatile)");
        try
        {
            // true asks for the volatile channel access settings; the next block repeats the check
            // with false for the non-volatile ones, and the same flag is passed as the second
            // constructor argument when writing.
            GetChannelAccessRequest getCAReq =
                new GetChannelAccessRequest(thisChannel(), true);

            IPMIResponse tResp = session.getProvider().sendRequest(getCAReq);

            GetChannelAccessResponse getCAResp = GetChannelAccessResponse.getInstance(tResp);

            if (!getCAResp.isAlertingEnabled())
            {
                ASMLog.warning.println(
                    "PEF alerting is not enabled on this channel... enabling (volatile)");
                // Passes the authentication flags, access mode and privilege limit back as read;
                // the third argument is set true.
                SetChannelAccessRequest setCAReq =
                    new SetChannelAccessRequest(
                          (byte)thisChannel(), true, true,
                          getCAResp.isPerMessageAuthEnabled(), getCAResp.isUserLevelAuthEnabled(),
                          getCAResp.getAccessMode(), getCAResp.getPrivilegeLevelLimit());
                tResp = session.getProvider().sendRequest(setCAReq);
                SetChannelAccessResponse.getInstance(tResp);
            }
        }
        catch (SPException spx)
        {
            ASMLog.warning.println(logPrefix + "failed to ensure PEF is enabled on this channel (volatile)");
        }

        // if not enabled, ensure non-volatile alerting is enabled on this channel
        ASMLog.verbose.println("about to make sure PEF alerting is enabled on this channel (non-volatile)");
        try
        {
            GetChannelAccessRequest getCAReq =
                new GetChannelAccessRequest(thisChannel(), false);

            IPMIResponse tResp = session.getProvider().sendRequest(getCAReq);

            GetChannelAccessResponse getCAResp = GetChannelAccessResponse.getInstance(tResp);

            // Same test as the volatile block, applied to the non-volatile settings just read.
            if (!getCAResp.isAlertingEnabled())
            {
                ASMLog.warning.println(
                    "PEF alerting is not enabled on this channel... enabling (non-volatile)");
                SetChannelAccessRequest setCAReq =
                    new SetChannelAccessRequest(
                          (byte)thisChannel(), false, true,
                          getCAResp.isPerMessageAuthEnabled(), getCAResp.isUserLevelAuthEnabled(),
                          getCAResp.getAccessMode(), getCAResp.getPrivilegeLevelLimit());
                tResp = session.getProvider().sendRequest(setCAReq);
                SetChannelAccessResponse.getInstance(tResp);
            }
        }
        catch (SPException spx)
        {
            ASMLog.warning.println(logPrefix + "failed to ensure PEF is enabled on this channel (non-volatile)");
        }

        // Also loads the filter table, which the slot search below iterates over.
        getOurEventFilter();

        if (ourFilter == null)
        {
            boolean wroteFilter = false;
            // backup ends up holding the last type-0 filter seen and is used only when none has an
            // empty actions mask. Example: types [0,1,0,0,1] all with non-zero masks leave backup
            // at index 3, so filter 4 is overwritten.
            int backup = -1;
            for (i = 0; i < numFilters; i++)
            {
                // see if this is a filter we can use.
                // note that we require the full configuration type, not management receive.
                if (filters[i].getConfigType() == 0)
                {
                    // note that we have a filter we can use in case we need it
                    backup = i;

                    // note that we require this filter to be be completely unused,
                    //  so as not to affect a configuration from another application.
                    if (filters[i].getActionsMask() == 0)
                    {
                        // Filter numbers are 1-based, hence i+1; writeOurEventFilter also sets
                        // ourFilter.
                        writeOurEventFilter(i+1);
                        wroteFilter = true;
                        break;            // for (i = 0; i < numFilters; i++)
                    }
                }
            }

            // Reached when every type-0 filter already has some action set.
            if (!wroteFilter)
            {
                ASMLog.verbose.println(logPrefix + "no unused event filters... overwriting one");
                if (backup > -1)
                {
                    // note that this overrides the restrictions that
                    //  we don't use a filter in use and
                    //  we don't adjust a filter for another purpose
                    writeOurEventFilter(backup+1);
                    wroteFilter = true;
                }
            }

            // Reached only when no filter of configuration type 0 exists at all.
            if (!wroteFilter)
            {
                if (ASMLog.getWarningEnabled())
                {
                    StringBuffer sb = new StringBuffer(logPrefix);
                    sb.append(
                        "failed to find an Event Filter slot we could use");
                    ASMLog.warning.println(sb.toString());
                }
                // The PEF and channel alerting switches above stay applied after this false.
                return false;
            }

            // delete existing alert policy entries for our alert policy number
            // other than the one in this object.  we disregard the possibility
            // that the entries may be for another client application than ours.
            getAlertPolicyEntries();

            // Removes every other entry carrying policy number 1, on any channel, keeping entryid;
            // this runs only when our filter had to be written.
            for (i = 0; i < numAlertPolicyEntries; i++)
            {
                if ( (alertPolicyEntries[i].getPolicyNumber() == OUR_ALERT_POLICY_NUM)
                     && (entryid != (i+1)) )
                {
                    try
                    {
                        deleteAlertPolicyEntry(i+1);
                    }
                    catch (SPException spx)
                    {
                        ASMLog.warning.println(logPrefix + "caught exception trying to delete " +
                                "no-longer-valid alert policy table entry");
                        spx.printStackTrace(ASMLog.warning);
                    }
                }
            }
        }

        // Converted once and compared as raw bytes against destination addresses below.
        byte[] newIPAddress = IPFormatter.stringToByteArray(entry.getIPAddress());

        byte destSelect = 0;
        boolean bDestChanged = false;
        // Stays -1 unless the entry's current selector is referenced by this entry alone, in which
        // case that selector can be rewritten in place.
        byte noLongerUsed = -1;

        // if the channel number changed, claim a new destSelect;
        // otherwise, if the IP address changed (but the channel and destSelect didn't),
        // reuse old destSelect if no longer used, else claim new
        getAlertPolicyEntries();
        // entryid passed the changeable check, so entryid - 1 falls within the cached table.
        destSelect = alertPolicyEntries[entryid - 1].getDestinationSelector();
        // A slot currently on another channel always gets a selector chosen anew for this channel.
        if (alertPolicyEntries[entryid - 1].getChannelNumber() != thisChannel())
        {
            bDestChanged = true;
        }
        else if (destSelect > 0)
        {
            // Compares against a fresh read from the device, not the destIPAddresses cache.
            if (!Arrays.equals(newIPAddress, getDestIPAddress(thisChannel(),destSelect)))
            {
                bDestChanged = true;

                // check whether anything besides our entry still uses this destination
                getDestSelectorUsage(thisChannel());
                // Counts span the whole table; a count of 1 means this entry is the only
                // reference, so overwriting that destination's address affects no other entry.
                if (destSelectorUsage[destSelect] == 1)
                {
                    // the one reference is our alert policy entry
                    noLongerUsed = destSelect;
                }
            }
        }

        if ( bDestChanged )
        {
            ASMLog.verbose.println(logPrefix + "determined the destination address has changed");
            // Reset so that 0 means no selector chosen yet through the three fallbacks that
            // follow.
            destSelect = 0;

            // see if this destination address already exists
            getDestIPAddresses(thisChannel());
            // Selector 0 is skipped; with no break the last match wins, so if selectors 3 and 7
            // both hold the address, 7 is used.
            for (i = 1; i < numDestinations; i++)
            {
                if (Arrays.equals(destIPAddresses[i], newIPAddress))
                {
                    destSelect = (byte)i;
                    ASMLog.verbose.println(logPrefix + "will use existing destination, number " +
                            destSelect);
                }
            }

            // if there isn't a dest. that matches, create it
            if (destSelect == 0)
            {
                ASMLog.verbose.println(logPrefix + "needs to write a new destination");

                // First fallback: rewrite the selector that only this entry was using.
                if (noLongerUsed > 0)
                {
                    ASMLog.verbose.println(logPrefix +
                                           "will reuse destination selector of this Alert Policy Entry");
                    destSelect = noLongerUsed;
                }
                else
                {
                    // find an unused destination slot
                    getDestSelectorUsage(thisChannel());
                    // Second fallback: the lowest selector from 1 up that no alert policy entry
                    // references.
                    for (i = 1; i < destSelectorUsage.length; i++)
                    {
                        if (destSelectorUsage[i] == 0)
                        {
                            destSelect = (byte)i;
                            break;
                        }
                    }
                    ASMLog.verbose.println(logPrefix +
                                           "will use previously unused destination selector " +
                                           destSelect);
                }

                // Third fallback, reached with destSelectorUsage loaded by the branch above: claim
                // a selector referenced only by entries of other policy numbers. Example: entries
                // 2 and 5 of policy 3 both use selector 4 and usage[4] is 2; at entry 5 the
                // running count reaches 2, so selector 4 is claimed.
                if (destSelect == 0)
                {
                    // take over a destination whose every use comes from
                    // alert policy entries outside our alert policy number
                    byte[] reusableDest = new byte[numDestinations];
                    for (i = 0; i < numDestinations; i++)
                    {
                        reusableDest[i] = 0;
                    }
                    for (i = 0; i < alertPolicyEntries.length; i++)
                    {
                        if (alertPolicyEntries[i].getPolicyNumber() != OUR_ALERT_POLICY_NUM)
                        {
                            byte d = alertPolicyEntries[i].getDestinationSelector();
                            // Counts per selector; selector 0 is counted too but never claimed
                            // because of the d > 0 test.
                            reusableDest[d]++;

                            if (d > 0 && destSelectorUsage[d] == reusableDest[d])
                            {
                                ASMLog.verbose.println(logPrefix +
                                        "will claim new destination selector " + destSelect);
                                destSelect = d;
                                break;
                            }
                        }
                    }

                    // The loop breaks at the first selector whose every use is outside policy 1.
                    if (destSelect > 0)
                    {
                        // delete all of the alert policy entries that use the selector we're claiming
                        for (i = 0; i < alertPolicyEntries.length; i++)
                        {
                            // Every entry on the claimed selector is cleared, whatever its policy
                            // number or channel; each clear goes through write(AlertPolicyEntry),
                            // which keeps the usage counts in step.
                            if (alertPolicyEntries[i].getDestinationSelector() == destSelect)
                            {
                                try
                                {
                                    deleteAlertPolicyEntry(i+1);
                                }
                                catch (SPException spx)
                                {
                                    ASMLog.warning.println(logPrefix + "caught exception trying to " +
                                            "delete alert policy table entry we're claiming");
                                    spx.printStackTrace(ASMLog.warning);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Reached when every selector from 1 upward is referenced by at least one
                        // entry with policy number 1.
                        throw new DataInvalidException(
                                "already assigned max number of destinations for this channel");
                    }
                }

                // A destination record for this channel and selector, written with format 0 as a
                // single network configuration set.
                LANAlertDestinationAddress destAddress = new LANAlertDestinationAddress();
                destAddress.setChannelNumber(thisChannel());
                destAddress.setDestSelector(destSelect);
                destAddress.setFormat((byte)0);

                // initialize MAC address to default value
                byte[] newMACAddress = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

                // The address is the IP bytes followed by six zero MAC bytes, e.g. 4 + 6 = 10
                // bytes for an IPv4 address.
                byte[] addrBytes = new byte[newIPAddress.length + newMACAddress.length];

                System.arraycopy(newIPAddress, 0, addrBytes, 0, newIPAddress.length);
                System.arraycopy(newMACAddress, 0, addrBytes, newIPAddress.length, newMACAddress.length);

                destAddress.setAddress(addrBytes);

                // Also stores the IP in destIPAddresses at this selector, which getDestIPAddresses
                // loaded above.
                write(destAddress);

                ASMLog.verbose.println(logPrefix + "wrote new LAN Alert Destination Address");
                ASMLog.verbose.println(destAddress);
            }
        }
        else
        {
            ASMLog.verbose.println(logPrefix + "determined the destination address has not changed");
        }

        // if alert policy table entry does not match what we're about to set it to
        if (    alertPolicyEntries[entryid - 1].getPolicyNumber() != OUR_ALERT_POLICY_NUM ||
                alertPolicyEntries[entryid - 1].isEnabled() != entry.isEnabled() ||
                alertPolicyEntries[entryid - 1].getDestinationSelector() != destSelect ||
                alertPolicyEntries[entryid - 1].getChannelNumber() != thisChannel() ||
                alertPolicyEntries[entryid - 1].getPolicy() != 0 ||
                alertPolicyEntries[entryid - 1].alertStringIsEventSpecific() ||
                alertPolicyEntries[entryid - 1].getAlertStringSetSelector() != 0)
        {
            // Builds the full entry so every field compared above takes the expected value: policy
            // 1, policy byte 0, this channel, the chosen selector, alert string not event-specific
            // and string set 0.
            AlertPolicyEntry alertPolicyEntry = new AlertPolicyEntry();

            alertPolicyEntry.setEntryNumber(entryid);
            alertPolicyEntry.setPolicyNumber(OUR_ALERT_POLICY_NUM);
            alertPolicyEntry.setEnabled(entry.isEnabled());
            alertPolicyEntry.setPolicy((byte)0);
            alertPolicyEntry.setChannelNumber(thisChannel());
            alertPolicyEntry.setDestinationSelector(destSelect);
            alertPolicyEntry.setAlertStringEventSpecific(false);
            alertPolicyEntry.setAlertStringSetSelector((byte)0);

            // Updates the table cache and moves one usage count from the old selector to the new
            // one.
            write(alertPolicyEntry);

            ASMLog.verbose.println(logPrefix + "wrote new Alert Policy Entry");
            ASMLog.verbose.println(alertPolicyEntry);
        }
        else
        {
            ASMLog.verbose.println(
                logPrefix + "determined the alert policy entry has not changed");
        }

        return true;
    }

    /**
     * Clears alert policy entry number index on the device; an index outside the changeable list
     * throws DataInvalidException, while a failed write is logged and reported as false.
     */
    public boolean deleteTableEntry(int index)
        throws SPException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.deleteTableEntry() ";
        ASMLog.verbose.println(logPrefix + "entered");

        if (Arrays.binarySearch(getChangeableIndices(), index) < 0)
        {
            throw new DataInvalidException("can't change that entry");
        }

        try
        {
            deleteAlertPolicyEntry(index);
            return true;
        }
        catch (SPException spx)
        {
            ASMLog.warning.println(logPrefix + "caught exception trying to delete " +
                    "no-longer-valid alert policy table entry");
            spx.printStackTrace(ASMLog.warning);
            return false;
        }
    }

    /**
     * Reads the entry's IP string through getStrategyEntry and converts it back to bytes.
     */
    public byte[] getIPAddress(int index) throws SPException
    {
        return IPFormatter.stringToByteArray(getStrategyEntry(index).getIPAddress());
    }

    /**
     * Formats the bytes as a string and takes the validating String overload.
     */
    public boolean setIPAddress( int index, byte[] ipAddress ) throws SPException
    {
        ASMLog.verbose.println("LIB - EventForwardingConfigProvider.setIPAddress(int, byte[]) entered");
        return setIPAddress(index, IPFormatter.getStringForRawAddress(ipAddress));
    }

    /**
     * Checks the address, then rewrites the entry with it; a status of 0 becomes 1, so an entry
     * read back as not ours is written with the disabled code.
     */
    public boolean setIPAddress( int index, String ipAddress ) throws SPException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.setIPAddress(int, String) ";
        ASMLog.verbose.println(logPrefix + "entered");

        // InetAddress.getByName accepts host names as well as literals and may perform a lookup;
        // only UnknownHostException is mapped to DataInvalidException.
        try {
            // validates the address
            InetAddress.getByName(ipAddress);
        }
        catch (UnknownHostException uhe)
        {
            throw new DataInvalidException("Unknown host");
        }

        EventForwardingEntry entry = null;
        entry = getStrategyEntry(index);

        if (entry.getStatus() == 0)
        {
            entry.setStatus((byte)1);
        }

        entry.setIPAddress(ipAddress);
        return updateTableEntry(entry);
    }

    /**
     * Re-reads the entry, sets status 2 or 1 and rewrites it through updateTableEntry, which may
     * also create a filter or destination on the way.
     */
    public boolean setEnabled(int index, boolean flag) throws SPException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.setEnabled(int, boolean) ";
        ASMLog.verbose.println(logPrefix + "entered");

        EventForwardingEntry entry = getStrategyEntry(index);
        if (flag)
        {
            entry.setStatus((byte)2);
        }
        else
        {
            entry.setStatus((byte)1);
        }
        return updateTableEntry(entry);
    }

    /**
     * Status comes from getStrategyEntry: 2 enabled, 1 disabled, 0 for a slot not ours or with no
     * address.
     */
    public byte getStatus(int index) throws SPException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.getStatus(int) ";
        ASMLog.verbose.println(logPrefix + "entered");

        return getStrategyEntry(index).getStatus();
    }

    /**
     * The critical-events flag is never set by this class, so the value is whatever the freshly
     * built EventForwardingEntry holds.
     */
    public boolean hasCriticalEventsOnly(int index) throws SPException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.hasCriticalEventsOnly(int) ";
        ASMLog.verbose.println(logPrefix + "entered");

        return getStrategyEntry(index).hasCriticalEventsOnly();
    }

    /**
     * Every entry built here carries strategy 8, so any changeable index yields 8.
     */
    public byte getStrategy(int index) throws SPException
    {
        String logPrefix = "LIB - EventForwardingConfigProvider.getStrategy(int) ";
        ASMLog.verbose.println(logPrefix + "entered");

        return getStrategyEntry(index).getStrategy();
    }

    /**
     * Parameter selector 5 returns the filter count; read once.
     */
    protected int getNumOfEventFilters() throws SPException
    {
        if (numFilters == -1)
        {
            GetPEFConfigRequest pefreq =
                new GetPEFConfigRequest((byte)5);
            IPMIResponse tResp = session.getProvider().sendRequest(pefreq);
            GetPEFConfigResponse pefresp = GetPEFConfigResponse.getInstance(tResp);
            numFilters = pefresp.getNumOfEventFilters();
        }
        return numFilters;
    }

    /**
     * Reads filters 1 through numFilters in one batched sendRequest, which reports per-request
     * failures in the parallel exceptions array; the first failure in filter order is logged and
     * thrown.
     */
    protected EventFilter[] getEventFilters() throws SPException
    {
        if (filters == null)
        {
            int i = 0;

            getNumOfEventFilters();

            filters = new EventFilter[numFilters];

            GetPEFConfigRequest[] pefreqs = new GetPEFConfigRequest[numFilters];

            for (i = 0; i < numFilters; i++)
            {
                // The set selector is the filter number and the block selector is 0.
                pefreqs[i] = new GetPEFConfigRequest((byte)6,
                        (byte)(i+1), (byte)0);
            }

            SPException[] exceptions = new SPException[numFilters];

            IPMIResponse[] tResps = session.getProvider().sendRequest(
                    pefreqs, exceptions);

            ASMLog.verbose.println("********** EVENT FILTERS (begin) **********");

            for (i = 0; i < numFilters; i++)
            {
                if (exceptions[i] != null)
                {
                    if (ASMLog.getWarningEnabled())
                    {
                        StringBuffer sb = new StringBuffer();
                        sb.append("reading Event Filter Table Entry #");
                        sb.append(i + 1);
                        sb.append(" generated exception");
                        ASMLog.warning.println(sb.toString());
                        exceptions[i].printStackTrace(ASMLog.warning);
                    }
                    throw exceptions[i];
                }

                GetPEFConfigResponse pefresp = GetPEFConfigResponse.getInstance(tResps[i]);
                filters[i] = pefresp.getEventFilter();
                ASMLog.verbose.println(filters[i]);
            }

            ASMLog.verbose.println("********** EVENT FILTERS (end) **********");
        }

        return filters;
    }

    /**
     * Picks the first filter of configuration type 0 that targets policy 1, has the lowest
     * actions-mask bit set and matches all events; the result is cached only when one is found.
     */
    protected EventFilter getOurEventFilter() throws SPException
    {
        if (ourFilter == null)
        {
            getEventFilters();

            for (int i = 0; i < numFilters; i++)
            {
                if (filters[i].getConfigType() == 0 &&
                        filters[i].getAlertPolicyNumber() == OUR_ALERT_POLICY_NUM &&
                        (filters[i].getActionsMask() & 1) > 0 &&
                        filters[i].matchesAll())
                {
                    ourFilter = filters[i];
                    ASMLog.verbose.println("our filter --> " + ourFilter);
                    break;
                }
            }
        }

        return ourFilter;
    }

    /**
     * Writes a fresh enabled, type-0, match-all filter at filter number index with actions mask 1
     * and policy 1, overwriting whatever was there; the filter cache must already be loaded
     * because write(EventFilter) patches it.
     */
    protected void writeOurEventFilter(int index) throws SPException
    {
        EventFilter newFilter = new EventFilter();

        newFilter.setFilterNumber(index);
        newFilter.setEnabled(true);
        newFilter.setConfigType((byte)0);
        newFilter.setActionsMask((byte)1);
        newFilter.setAlertPolicyNumber(OUR_ALERT_POLICY_NUM);

        EventFilter.makeFilterMatchAll(newFilter);

        write(newFilter);

        ourFilter = newFilter;

        ASMLog.verbose.println("wrote our Event Filter");
        ASMLog.verbose.println(newFilter);
    }

    /**
     * Parameter selector 8 gives the alert policy table size; read once.
     */
    protected int getNumOfAlertPolicyEntries() throws SPException
    {
        if (numAlertPolicyEntries == -1)
        {
            GetPEFConfigRequest pefreq =
                new GetPEFConfigRequest((byte)8);
            IPMIResponse tResp = session.getProvider().sendRequest(pefreq);
            GetPEFConfigResponse pefresp = GetPEFConfigResponse.getInstance(tResp);
            numAlertPolicyEntries = pefresp.getNumOfAlertPolicyEntries();
            ASMLog.verbose.println("read numAlertPolicyEntries=" + numAlertPolicyEntries);
        }
        return numAlertPolicyEntries;
    }

    /**
     * Returns entry number index from the cache when loaded, or else by a single parameter-9 read
     * that is not stored; an index above the table size throws IndexOutOfBoundsException before
     * any request.
     */
    protected AlertPolicyEntry getAlertPolicyEntry(int index) throws SPException
    {
        if (getNumOfAlertPolicyEntries() < index)
        {
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }

        if (alertPolicyEntries == null)
        {
            int i = 0;

            GetPEFConfigRequest pefreq = new GetPEFConfigRequest(
                    (byte)9,
                    (byte)index, (byte)0);
            IPMIResponse tResp = session.getProvider().sendRequest(pefreq);
            GetPEFConfigResponse pefresp = GetPEFConfigResponse.getInstance(tResp);

            AlertPolicyEntry entry = pefresp.getAlertPolicyEntry();
            ASMLog.verbose.println(entry);
            return entry;
        }
        else
        {
            return alertPolicyEntries[index - 1];
        }
    }

    /**
     * Batch read of entries 1 through numAlertPolicyEntries, failing with the first reported
     * exception in entry order.
     */
    protected AlertPolicyEntry[] getAlertPolicyEntries() throws SPException
    {
        if (alertPolicyEntries == null)
        {
            int i = 0;

            getNumOfAlertPolicyEntries();

            alertPolicyEntries = new AlertPolicyEntry[numAlertPolicyEntries];

            GetPEFConfigRequest[] pefreqs = new GetPEFConfigRequest[numAlertPolicyEntries];

            for (i = 0; i < numAlertPolicyEntries; i++)
            {
                pefreqs[i] = new GetPEFConfigRequest((byte)9,
                        (byte)(i+1), (byte)0);
            }

            SPException[] exceptions = new SPException[numAlertPolicyEntries];

            IPMIResponse[] tResps = session.getProvider().sendRequest(
                    pefreqs, exceptions);

            ASMLog.verbose.println("********** ALERT POLICY ENTRIES (begin) **********");

            for (i = 0; i < numAlertPolicyEntries; i++)
            {
                if (exceptions[i] != null)
                {
                    if (ASMLog.getWarningEnabled())
                    {
                        StringBuffer sb = new StringBuffer();
                        sb.append("reading Alert Policy Table Entry #");
                        sb.append(i + 1);
                        sb.append(" generated exception");
                        ASMLog.warning.println(sb.toString());
                        exceptions[i].printStackTrace(ASMLog.warning);
                    }
                    throw exceptions[i];
                }

                GetPEFConfigResponse pefresp = GetPEFConfigResponse.getInstance(tResps[i]);
                alertPolicyEntries[i] = pefresp.getAlertPolicyEntry();
                ASMLog.verbose.println(alertPolicyEntries[i]);
            }

            ASMLog.verbose.println("********** ALERT POLICY ENTRIES (end) **********");
        }

        return alertPolicyEntries;
    }

    /**
     * Clears a slot by writing an entry with only its number set, the other fields keeping
     * AlertPolicyEntry's defaults; going through write(AlertPolicyEntry) keeps the caches in step.
     */
    protected void deleteAlertPolicyEntry(int index) throws SPException
    {
        AlertPolicyEntry entry = new AlertPolicyEntry();
        entry.setEntryNumber(index);
        write(entry);
        ASMLog.verbose.println("deleted Alert Policy Entry " + index);
    }

    /**
     * Reads the count once via network parameter 17, then probes selector number num with an
     * address read; when the probe succeeds the count grows by one so that array indexes 0 through
     * num each cover a selector. Example: 15 reported and a successful probe give 16. The channel
     * argument matters only on the first call, since the result is cached.
     */
    protected int getNumOfDestinations(int channelNum) throws SPException
    {
        if (numDestinations == -1)
        {
            GetNetworkConfigRequest netreq =
                new GetNetworkConfigRequest((byte)channelNum,
                        (byte)17);
            IPMIResponse tResp = session.getProvider().sendRequest(netreq);
            GetNetworkConfigResponse netresp = GetNetworkConfigResponse.getInstance(tResp);
            int num = netresp.getNumOfDestinations();
            ASMLog.verbose.println(
                new StringBuffer().append("read numDestinations=").append(num).toString());

            // add 1 to accommodate volatile destination 0
            try
            {
                getDestIPAddress(channelNum, (byte)num);
                num++;
            }
            catch (SPException spx)
            {
                // ignore this exception.
                // it means that channel doesn't support destination 0
            }
            ASMLog.verbose.println(
                new StringBuffer().append("numDestinations including volatile dest 0 = ").append(num).toString());

            // Stored only after the probe, so a failed count request leaves -1 and the next call
            // retries.
            numDestinations = num;
        }
        return numDestinations;
    }

    /**
     * Only a reported count of 0 whose probe also fails gives false; a count of 1 still passes
     * here but yields no changeable entries.
     */
    protected boolean isAlertingSupported(int channelNum) throws SPException
    {
        // no destinations for this channel implies that alerting is not supported on it
        return getNumOfDestinations(channelNum) != 0;
    }

    /**
     * Counts references per selector over every alert policy entry, computed once and then
     * maintained by write(AlertPolicyEntry); each entry's selector has to be below numDestinations
     * for the increment to stay inside the array.
     */
    protected int[] getDestSelectorUsage(int channelNum) throws SPException
    {
        if (destSelectorUsage == null)
        {
            int i = 0;

            getNumOfDestinations(channelNum);

            destSelectorUsage = new int[numDestinations];

            for (i = 0; i < numDestinations; i++)
            {
                destSelectorUsage[i] = 0;
            }

            getAlertPolicyEntries();

            for (i = 0; i < numAlertPolicyEntries; i++)
            {
                destSelectorUsage[alertPolicyEntries[i].getDestinationSelector()]++;
            }
        }

        return destSelectorUsage;
    }

    /**
     * Uncached read of one destination's address through network parameter 19 with set selector
     * destSelector; a request is sent on every call.
     */
    protected byte[] getDestIPAddress(int channelNum, byte destSelector) throws SPException
    {
        GetNetworkConfigRequest netreq =
            new GetNetworkConfigRequest((byte)channelNum,
                    (byte)19,
                    destSelector, (byte)0);

        IPMIResponse tResp = session.getProvider().sendRequest(netreq);
        GetNetworkConfigResponse netresp = GetNetworkConfigResponse.getInstance(tResp);
        return netresp.getDestinationAddress().getIPAddress();
    }

    /**
     * Batch read of selectors 0 through numDestinations-1; the channel number is set on each
     * decoded address before logging, and the first failure in selector order is thrown.
     */
    protected byte[][] getDestIPAddresses(int channelNum) throws SPException
    {
        if (destIPAddresses == null)
        {
            int i = 0;

            getNumOfDestinations(channelNum);

            destIPAddresses = new byte[numDestinations][];

            GetNetworkConfigRequest[] netreqs = new GetNetworkConfigRequest[numDestinations];
            for (i = 0; i < numDestinations; i++)
            {
                netreqs[i] = new GetNetworkConfigRequest((byte)channelNum,
                         (byte)19, (byte)i, (byte)0);
            }

            SPException[] exceptions = new SPException[numDestinations];
            IPMIResponse[] tResps = session.getProvider().sendRequest(netreqs, exceptions);

            ASMLog.verbose.println("********** LAN ALERT DESTINATIONS (begin) **********");

            for (i = 0; i < numDestinations; i++)
            {
                if (exceptions[i] != null)
                {
                    if (ASMLog.getWarningEnabled())
                    {
                        StringBuffer sb = new StringBuffer();
                        sb.append("reading Destination #");
                        sb.append(i);
                        sb.append(" Addresses generated exception");
                        ASMLog.warning.println(sb.toString());
                        exceptions[i].printStackTrace(ASMLog.warning);
                    }
                    throw exceptions[i];
                }

                GetNetworkConfigResponse netresp = GetNetworkConfigResponse.getInstance(tResps[i]);
                LANAlertDestinationAddress lanDestAddress = netresp.getDestinationAddress();
                lanDestAddress.setChannelNumber(channelNum);
                destIPAddresses[i] = lanDestAddress.getIPAddress();
                ASMLog.verbose.println(lanDestAddress);
            }

            ASMLog.verbose.println("********** LAN ALERT DESTINATIONS (end) **********");
        }

        return destIPAddresses;
    }

    /**
     * Sends the filter, then replaces its slot in the filter cache at filter number minus one; the
     * cache must be loaded first.
     */
    protected void write(EventFilter newFilter) throws SPException
    {
        ASMLog.verbose.println(
            "about to write Event Filter " + newFilter.getFilterNumber());
        SetPEFConfigRequest pefreq = new SetPEFConfigRequest(newFilter);
        IPMIResponse tResp = session.getProvider().sendRequest(pefreq);
        SetPEFConfigResponse.getInstance(tResp);
        filters[newFilter.getFilterNumber() - 1] = newFilter;
    }

    /**
     * The old selector is captured before the cache slot is overwritten so the usage counts can be
     * moved. Example: entry 3 moving from selector 2 to selector 5 lowers destSelectorUsage[2] and
     * raises destSelectorUsage[5]. getDestSelectorUsage loads alertPolicyEntries whenever it
     * builds the counts, which the lookup here relies on.
     */
    protected void write(AlertPolicyEntry entry) throws SPException
    {
        byte oldDestSelect = -1;
        if (destSelectorUsage != null)
        {
            oldDestSelect = alertPolicyEntries[entry.getEntryNumber() - 1].getDestinationSelector();
        }

        ASMLog.verbose.println(
                "about to write Alert Policy Entry " + entry.getEntryNumber());
        SetPEFConfigRequest pefreq = new SetPEFConfigRequest(entry);
        IPMIResponse tResp = session.getProvider().sendRequest(pefreq);
        SetPEFConfigResponse.getInstance(tResp);

        if (alertPolicyEntries != null)
        {
            alertPolicyEntries[entry.getEntryNumber() - 1] = entry;
        }

        if (destSelectorUsage != null)
        {
            destSelectorUsage[oldDestSelect]--;
            destSelectorUsage[entry.getDestinationSelector()]++;
        }
    }

    /**
     * Sends the destination record and stores its IP bytes in destIPAddresses by selector, so that
     * cache must already be loaded.
     */
    protected void write(LANAlertDestinationAddress destAddress) throws SPException
    {
        SetNetworkConfigRequest netreq = new SetNetworkConfigRequest(destAddress);
        IPMIResponse tResp =
            session.getProvider().sendRequest(netreq);
        SetNetworkConfigResponse.getInstance(tResp);

        destIPAddresses[destAddress.getDestSelector()] = destAddress.getIPAddress();
    }

    // throws exception when no valid channels
    private int thisChannel() throws SPException
    {
        // Asked of the session on every call, for the LAN channel at index 1.
        byte channel = session.getLanChannelNumber(1);

        if (channel == -1)
        {
            throw new DestinationInvalidException("no valid channel at index 1");
        }

        return channel;
    }

    /**
     * Array-wide reads and writes like this one are not offered; callers go through the per-index
     * methods.
     */
    public boolean[] getValidEntryTable() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public byte[] getStatus() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setStatus(byte[] status) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    /**
     * Writes the raw status code given, with no range check, through updateTableEntry.
     */
    public boolean setStatus(int index, byte status) throws SPException
    {
        EventForwardingEntry entry = getStrategyEntry(index);
        entry.setStatus(status);
        return updateTableEntry(entry);
    }

    public byte[] getStrategy() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public byte[][] getIPAddress() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setIPAddress(byte[][] ipAddress) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setIPAddress(String[] ipAddress) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setEnabled(boolean[] enabled) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] hasCriticalEventsOnly() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setCriticalEventsOnly(boolean[] criticalEventsOnly, boolean[] mask)
        throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setCriticalEventsOnly(int index, boolean criticalEventsOnly)
        throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setStrategy(byte[] strategy) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    /**
     * Only validates: the index must be changeable and the strategy must appear in
     * supportedStrategies; nothing is written, since 8 is the only value entries carry.
     */
    public boolean setStrategy(int index, byte strategy) throws SPException
    {
        // just throw an exception if there isn't an index
        getStrategyEntry(index);

        for (int ix = 0; ix < supportedStrategies.length; ix++)
        {
            if (strategy == supportedStrategies[ix])
            {
                return true;
            }
        }

        throw new CmdUnsupportedException("Unsupported event strategy on this SP.");
    }

    /**
     * The phone, e-mail, PPP, login, description and pager members from here on are not supported
     * and all throw CmdUnsupportedException.
     */
    public boolean[] setPhoneNumber(String[] phoneNumber) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setPhoneNumber(int index, String strNumber) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String[] getEmailAddress() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String getEmailAddress(int index) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setEmailAddress(String[] emailAddress) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setEmailAddress(int index, String emailAddress) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String[] getPPPLoginId() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String getPPPLoginId(int index) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setPPPLoginId(String[] userids) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setPPPLoginId(int index, String userid) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String[] getPPPPassword() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String getPPPPassword(int index) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setPPPPassword(String[] password) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setPPPPassword(int index, String password) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String[] getLoginId() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String getLoginId(int index) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setLoginId(String[] loginIds) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setLoginId(int index, String loginId) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String[] getDescription() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public String getDescription(int index) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setDescription(String[] description) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setDescription(int index, String description) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public int[][] getPagerPin() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public int[] getPagerPin(int index) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setPagerPin(String[] pagerPins) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setPagerPin(int[][] pagerPins) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setPagerPin(int index, int[] pagerPin) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setPagerPin(int index, String pagerPin) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean[] setLoginPassword(String[] loginPasswords) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    public boolean setLoginPassword(int index, String loginPassword) throws SPException
    {
        throw new CmdUnsupportedException();
    }

    /**
     * Also unsupported; deleteTableEntry is the way to clear a slot through this provider.
     */
    public boolean setInvalid(int index) throws SPException
    {
        throw new CmdUnsupportedException();
    }

}
