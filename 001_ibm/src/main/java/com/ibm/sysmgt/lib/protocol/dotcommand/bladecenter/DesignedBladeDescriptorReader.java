package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reads blade descriptors with the chassis blade topology command. Each request holds a three-byte
 * header and one record per queried slot, with only that record's presence byte set. The response
 * holds the same header followed by fixed-length records. The records are grouped into assemblies,
 * each a main blade followed by its expansion blades.
 */
class DesignedBladeDescriptorReader implements BladeDescriptorReader {

    //
    // protected final static variables --------------------------------------------
    //

    /** Length, in bytes, of command response header */
    protected final static byte CMD_HDR_LENGTH = 3;

    /** Offset, in bytes, of command response header revision number field */
    protected final static byte CMD_HDR_REV_NUM_OFFSET = 0;

    /** Offset, in bytes, of command response header record count field */
    protected final static byte CMD_HDR_RECORD_COUNT_OFFSET = 1;

    /** Offset, in bytes, of command response header end of data field */
    protected final static byte CMD_HDR_END_OF_DATA_OFFSET = 2;

    /** Command response value, indicating this is the last group */
    protected final static byte END_OF_DATA_DONE = 0x01;

    /** Command response value, indicating this is not the last group */
    protected final static byte END_OF_DATA_MORE_DATA = 0x00;

    //
    // ----- version 1 descriptors -------------------------------------
    //

    /** Revision number of the version 1 descriptor format */
    protected final static byte REVISION_ONE = 0x01;

    /** Minimum number of fields a V1 description can have */
    protected final static byte V1_DESC_MIN_FIELDS = 4;

    /** Offset, in bytes, of bank record type field */
    protected final static byte V1_DESC_TYPE_CODE_OFFSET = 0;

    /** Offset, in bytes, of bank record presentSlot bit field */
    protected final static byte V1_DESC_PRES_BIT_SLOT_OFFSET = 1;

    /** Offset, in bytes, of bank record start slot field */
    protected final static byte V1_DESC_START_SLOT_OFFSET = 2;

    /** Offset, in bytes, of bank record end slot field */
    protected final static byte V1_DESC_END_SLOT_OFFSET = 3;

    /** Length of a version 1 bank descriptor */
    protected final static byte V1_DESC_RECORD_LENGTH = V1_DESC_MIN_FIELDS;

    //
    // ----- version 2 descriptors -------------------------------------
    //

    /** Revision number of the version 2 descriptor format */
    protected final static byte REVISION_TWO = 0x02;

    /** Minimum number of binary bytes a V2 descriptor can have */
    protected final static byte V2_DESC_MIN_FIELDS = 5;

    /** Offset, in bytes, of bank record type field */
    protected final static byte V2_DESC_TYPE_CODE_OFFSET = 0;

    /** Offset, in bytes, of bank record presentSlot bit field */
    protected final static byte V2_DESC_PRES_BIT_SLOT_OFFSET = 1;

    /** Offset, in bytes, of bank record start slot field */
    protected final static byte V2_DESC_START_SLOT_OFFSET = 2;

    /** Offset, in bytes, of bank record end slot field */
    protected final static byte V2_DESC_END_SLOT_OFFSET = 3;

    /** Offset, in bytes, of bank sub-type field */
    protected final static byte V2_DESC_TYPE_SUBCODE_OFFSET = 4;

    /** Length of a version 2 bank descriptor */
    protected final static byte V2_DESC_RECORD_LENGTH = V2_DESC_MIN_FIELDS;

    //
    // protected class variables ---------------------------------------------------
    //

    /** the management session */
    protected final DCCommSession session;

    //
    // constructors ----------------------------------------------------------------
    //

    /**
     * Constructs an object that uses the existing session to be the reader for
     * the blade descriptor query command.
     *
     * @param   _session    the existing management session
     */
    DesignedBladeDescriptorReader(final DCCommSession _session) {
        // Every query sends its one or two commands over this session.
        this.session = _session;
    }

    //
    // interface implementations ---------------------------------------------------
    //

    /**
     * Reads the blade descriptor for the present slot.
     *
     * @param   slot    the present slot
     *
     * @return  the descriptor
     *
     * @throws  SPException if the command fails or the response is invalid
     */
    public BladeDescriptorRecord[] getDescriptorForPresentSlot(final int slot) throws SPException {
        // call the more generic method
        final Collection c = this.getDescriptorForPresentSlot(new int[] { slot });
        // check for sanity
        if (1 != c.size()) {
            // warn
            if (ASMLog.getWarningEnabled()) {
                // build
                final StringBuffer sb = new StringBuffer("LIB - DC.BC -- DesignedBladeDescriptorReader.getDescriptorForPresentSlot() expected one result, received ");
                sb.append(c.size());
                // write
                ASMLog.warning.println(sb);
            }
            // Both zero assemblies and more than one assembly end here. The single-slot form
            // therefore returns exactly one array or throws.
            throw new CmdFailedException("got more/less than we asked for, something is wrong");
        }
        // get the single result
        final Iterator i = c.iterator();
        // Each element is the record array of one assembly, as added by the collection form.
        return (BladeDescriptorRecord[]) i.next();
    }

    /**
     * Reads the blade descriptors table, returns the descriptors associated with
     * the specific present slots.
     *
     * @param   slots   the slots to read
     *
     * @return  a list of descriptors
     *
     * @throws  SPException if the command fails or the response is invalid
     */
    public Collection getDescriptorForPresentSlot(final int[] slots) throws SPException {
        // A null slot array fails here. count is written into the one-byte record count field of
        // the header.
        final int count = slots.length;
        final boolean bVerbose = ASMLog.getVerboseEnabled();
        // local trace format
        final String logPrefix = "LIB - DC.BC -- DesignedBladeDescriptorReader.getDescriptorForPresentSlot() ";
        //
        // build query
        //    
        byte[] response = null;

        if (ASMLog.getInfoEnabled()) {
            final StringBuffer sb = new StringBuffer(logPrefix);
            sb.append(" number of slots to query = ");
            sb.append(count);
            ASMLog.info.println(sb);
        }

        // allocate request
        byte[] request = new byte[CMD_HDR_LENGTH + (count * V1_DESC_MIN_FIELDS)];
        // The first attempt asks in revision one with four-byte records, the retry in revision two
        // with five-byte records. For two slots this request is 3 + 2 * 4 = 11 bytes, with the
        // slots at offsets 4 and 8. The retry builds 3 + 2 * 5 = 13 bytes, with the slots at
        // offsets 4 and 9. All other record bytes stay zero.
        request[CMD_HDR_REV_NUM_OFFSET] = REVISION_ONE;
        request[CMD_HDR_END_OF_DATA_OFFSET] = END_OF_DATA_DONE;
        // The record count goes at offset 1, between the revision byte and the end-of-data byte.
        IntelByteBuffer.WriteUCHAR(request, count, CMD_HDR_RECORD_COUNT_OFFSET);
        // running offset
        int offset = CMD_HDR_LENGTH;
        // loop through the slots
        for (int written = -1; (++written) < count;) {
            // trace
            if (bVerbose) {
                final StringBuffer sb = new StringBuffer(logPrefix);
                sb.append("adding query for slot = ");
                sb.append(slots[written]);
                ASMLog.verbose.println(sb);
            }
            // write the next blades presentSlot slot
            IntelByteBuffer.WriteUCHAR(request, slots[written], offset + V1_DESC_PRES_BIT_SLOT_OFFSET);
            // next slot
            offset += V1_DESC_MIN_FIELDS;
        }

        // complete the request packet
        request = CommandFormatter.format(false, Commands.SPC_CHASSIS_BLADE_TOPOLOGY, request);
        // send
        response = this.session.getBase().sendCommand(request);

        // Only CmdInvalidException triggers the retry with five-byte records. Any other exception
        // from validate goes straight to the caller.
        try {
            // ensure the command worked
            CommandFormatter.validate(response);
        } catch (final CmdInvalidException cix) {
            // retry with version 2 sized records
            // allocate request
            request = new byte[CMD_HDR_LENGTH + (count * V2_DESC_MIN_FIELDS)];
            // The retry header names revision two, and the record stride below grows to five bytes.
            request[CMD_HDR_REV_NUM_OFFSET] = REVISION_TWO;
            request[CMD_HDR_END_OF_DATA_OFFSET] = END_OF_DATA_DONE;
            IntelByteBuffer.WriteUCHAR(request, count, CMD_HDR_RECORD_COUNT_OFFSET);
            // running offset
            offset = CMD_HDR_LENGTH;
            // loop through the slots
            for (int written = -1; (++written) < count;) {
                // trace
                if (bVerbose) {
                    final StringBuffer sb = new StringBuffer(logPrefix);
                    sb.append("adding query for slot = ");
                    sb.append(slots[written]);
                    ASMLog.verbose.println(sb);
                }
                // write the next blades presentSlot slot
                IntelByteBuffer.WriteUCHAR(request, slots[written], offset + V1_DESC_PRES_BIT_SLOT_OFFSET);
                // next slot
                offset += V2_DESC_MIN_FIELDS;
            }

            // complete the request packet
            request = CommandFormatter.format(false, Commands.SPC_CHASSIS_BLADE_TOPOLOGY, request);
            // send
            response = this.session.getBase().sendCommand(request);

            // a second failure is passed to the caller
            CommandFormatter.validate(response);
        }

        //
        // parse response
        //
        try {
            // grab the data payload
            response = CommandFormatter.getData(response);
            // grab the revision number
            byte revision = response[CMD_HDR_REV_NUM_OFFSET];
            // reset offset
            offset = CMD_HDR_LENGTH;
            // grab count
            int numRecords = IntelByteBuffer.ReadUCHAR(response, CMD_HDR_RECORD_COUNT_OFFSET);
            // compute the record length, this is dependent on the revision
            int recordLength = (response.length - offset) / numRecords;

            //
            // debugging
            if (bVerbose) {
                final StringBuffer sb = new StringBuffer(logPrefix);
                sb.append("target revision = ");
                sb.append(revision);
                sb.append(", number requested = ");
                sb.append(slots.length);
                sb.append(", number received = ");
                sb.append(numRecords);
                sb.append(", record length = ");
                sb.append(recordLength);
                ASMLog.verbose.println(sb);
            }

            // recordLength comes from the payload size, not from the revision byte. A 13-byte
            // payload reporting two records gives (13 - 3) / 2 = 5. The revision byte only selects
            // which field offsets are read.
            final ArrayList list = new ArrayList(numRecords);
            // reusable variable
            BladeDescriptorRecord[] records = null;
            // iterate blade topology
            while (true) {
                // trace
                if (bVerbose) {
                    final StringBuffer sb = new StringBuffer(logPrefix);
                    sb.append("parsing descriptors for blade assembly.");
                    ASMLog.verbose.println(sb);
                }
                // parse the blade group
                records = this.parseOneBladeAssembly(response, offset, revision, recordLength);
                // An empty array means no whole record is left at offset, and that is the only way
                // out of this loop without an exception. The callee advances its own copy of
                // offset, so the offset here must be moved past every record it returned.
                if (0 != records.length) {
                    list.add(records);
                    // bump the offset based on the number of records at this presentSlot
                    offset += (records.length * recordLength);
                } else {
                    // no more
                    if (ASMLog.getInfoEnabled()) {
                        final StringBuffer sb = new StringBuffer(logPrefix);
                        sb.append("no more records.");
                        ASMLog.info.println(sb);
                    }

                    break;
                }
            }

            return list;
        } catch (final ArrayIndexOutOfBoundsException aioobe) {
            throw new DataLengthMiscompareException("insufficient response data");
        } catch (final IllegalArgumentException iae) {
            // debugging
            final StringBuffer sb = new StringBuffer(logPrefix);
            sb.append("caught ");
            sb.append(iae.toString());
            ASMLog.error.println(sb);
            // is this also verbose?
            if (ASMLog.getVerboseEnabled()) {
                // show the stuff
                Dump.dump(ASMLog.verbose, logPrefix, response, response.length);
            }
            // Any IllegalArgumentException raised while parsing reaches the caller as a length
            // mismatch. When verbose tracing is on, the payload is dumped first.
            throw new DataLengthMiscompareException("insufficient response data");
        }
    }

    //
    // protected methods -----------------------------------------------------------
    //

    /**
     * Parse one blade assembly, which is a main blade and all attached expansion
     * blades.
     *
     * @param   raw             the raw data
     * @param   offset          the offset in the payload
     * @param   revision        the targeted revision
     * @param   recordLength    the record length, depends on the targeted revision
     *
     * @return  the descriptors of the assembly, empty when no records remain
     */
    protected final BladeDescriptorRecord[] parseOneBladeAssembly(final byte[] raw, int offset, final byte revision, final int recordLength) throws DataLengthMiscompareException,
            DataInvalidException {
        // cache
        final boolean bVerbose = ASMLog.getVerboseEnabled();
        final String logPrefix = "LIB - DC.BC -- DesignedBladeDescriptorReader.parseOneBladeAssembly() ";
        StringBuffer sb = null;

        // warn about unsupported revisions, parsing continues anyway
        if ((REVISION_ONE != revision) && (REVISION_TWO != revision)) {
            // debugging
            if (ASMLog.getWarningEnabled()) {
                sb = new StringBuffer(logPrefix);
                sb.append("supported revisions are ");
                sb.append(REVISION_ONE);
                sb.append(" and ");
                sb.append(REVISION_TWO);
                sb.append(", targeted revision = ");
                sb.append(revision);
                sb.append(", all bets are off!");
                ASMLog.warning.println(sb);
            }
        }

        // offset must sit on a record boundary. If the bytes left are not a whole multiple of
        // recordLength, parsing stops with DataLengthMiscompareException; for example, 10 bytes
        // with a record length of 4 leave 2 over.
        final int remainingSpace = (raw.length - offset);

        // check for sanity
        if (0 != (remainingSpace % recordLength)) {
            // debugging
            if (ASMLog.getWarningEnabled()) {
                sb = new StringBuffer(logPrefix);
                sb.append("expected multiple of record length = ");
                sb.append(recordLength);
                sb.append(", remaining space = ");
                sb.append(remainingSpace);
                ASMLog.warning.println(sb);
            }
            // is this also verbose?
            if (bVerbose) {
                // show the stuff
                Dump.dump(ASMLog.verbose, logPrefix, raw, raw.length);
            }
            throw new DataLengthMiscompareException("unsupported revision");
        }

        // upper bound on the records left in the payload
        final int maxIteration = (int) (remainingSpace / recordLength);

        //
        // iterate
        //
        final ArrayList list = new ArrayList();
        // At most maxIteration records are read. When offset equals raw.length this is zero and an
        // empty array is returned, which ends the caller's loop.
        BladeDescriptorRecord record = null;
        boolean bFoundOnePB = false;
        int count = 0;
        // Fields are signed Java bytes, so values above 127 appear negative in the records and in
        // the traces.
        byte slot = 0;
        // Each pass reads one record. A nonzero presence byte starts an assembly and a zero byte
        // marks an expansion blade that belongs to it. A second nonzero byte ends this assembly
        // without consuming that record, so the next call begins there. For presence bytes 3, 0,
        // 0, 5 this call returns three records and the next call returns one.
        while (count < maxIteration) {
            // look at the initial value of the slot to see if there is a blade in this presentSlot slot
            if (revision == REVISION_ONE) {
                slot = raw[offset + V1_DESC_PRES_BIT_SLOT_OFFSET];
            } else {
                slot = raw[offset + V2_DESC_PRES_BIT_SLOT_OFFSET];
            }

            // check the slot
            if (0 != slot) {
                // is this a second pb?
                if (bFoundOnePB) {
                    // trace
                    if (bVerbose) {
                        sb = new StringBuffer(logPrefix);
                        sb.append("found second PB in slot ");
                        sb.append(slot);
                        sb.append(", terminating iteration.");
                        ASMLog.verbose.println(sb);
                    }
                    break;
                }
                // not yet
                else {
                    if (ASMLog.getInfoEnabled()) {
                        sb = new StringBuffer(logPrefix);
                        sb.append("found first PB in slot ");
                        sb.append(slot);
                        ASMLog.info.println(sb);
                    }
                    // This is set on the first nonzero presence byte only. From then on zero bytes
                    // are accepted as expansion blades, and the next nonzero byte ends the
                    // assembly.
                    bFoundOnePB = true;
                }
            }
            // got an expansion card
            else {
                // An expansion record met before any main blade is rejected, so every assembly
                // returned starts with its main blade.
                if (!bFoundOnePB) {
                    // debugging
                    if (ASMLog.getWarningEnabled()) {
                        sb = new StringBuffer(logPrefix);
                        sb.append("found expansion card at iteration: ");
                        sb.append(count);
                        sb.append(", but don't have a main board/processor blade yet.");
                        ASMLog.warning.println(sb);
                    }

                    // is this also verbose?
                    if (bVerbose) {
                        // show the stuff
                        Dump.dump(ASMLog.verbose, logPrefix, raw, raw.length);
                    }

                    // bail, we are supposed to start with the main board first and then a
                    // list of expansion blades.
                    throw new DataInvalidException("supposed to start with main board");
                }
            }

            // alloc
            record = new BladeDescriptorRecord();
            // the original presentSlot slot
            record.presentSlot = slot;
            // rev specific values
            if (revision == REVISION_ONE) {
                // Only revision one uses the four-field layout. Every other revision, including
                // unsupported ones that only draw a warning, is read with the version two layout,
                // subcode included. The first four offsets are the same in both layouts.
                record.typeCode = raw[offset + V1_DESC_TYPE_CODE_OFFSET];
                record.startSlot = raw[offset + V1_DESC_START_SLOT_OFFSET];
                record.endSlot = raw[offset + V1_DESC_END_SLOT_OFFSET];
            } else {
                record.typeCode = raw[offset + V2_DESC_TYPE_CODE_OFFSET];
                record.startSlot = raw[offset + V2_DESC_START_SLOT_OFFSET];
                record.endSlot = raw[offset + V2_DESC_END_SLOT_OFFSET];
                // sub type
                record.typeSubcode = raw[offset + V2_DESC_TYPE_SUBCODE_OFFSET];
            }

            if (bVerbose) {
                // debugging
                sb = new StringBuffer(logPrefix);
                sb.append("created record: ");
                sb.append(" type code = ");
                sb.append(record.typeCode);
                sb.append(", presence slot = ");
                sb.append(record.presentSlot);
                sb.append(", start slot = ");
                sb.append(record.startSlot);
                sb.append(", end slot = ");
                sb.append(record.endSlot);
                // append rev
                if (revision == REVISION_TWO) {
                    // show sub
                    sb.append(", type subcode = ");
                    sb.append(record.typeSubcode);
                }
                // write
                ASMLog.verbose.println(sb);
            }

            list.add(record);
            // bump offset
            offset += recordLength;
            count++;
        }

        // trace
        if (bVerbose) {
            sb = new StringBuffer(logPrefix);
            sb.append("possible elements = ");
            sb.append(count);
            sb.append(", elements read = ");
            sb.append(list.size());
            ASMLog.verbose.println(sb);
        }

        // Records are returned in payload order. The array is empty when no whole record remained
        // at the starting offset.
        return (BladeDescriptorRecord[]) list.toArray(new BladeDescriptorRecord[list.size()]);
    }
}
