/*
 * Aggregates one SUID result entry, 32 device result entries, two FC and two SAS target results
 * and two EPID results behind a header of version, level, checksum and sequence stamp. init
 * pre-allocates every nested object, so the structure is complete before any bytes are parsed.
 * initDataStructure lays out the header values, nested entries and RESERVED padding in one ordered
 * FieldInfo list, and populateFields pulls the values back by index. convertToBytes serializes
 * that list with BOFMUtil and then overwrites byte 6 with a checksum of the result.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultsData extends AbstractEntry implements Serializable {
	
	public static final int		INVALID_VERSION						= 0;
	public static final int		VERSION_ONE							= 1;

	public static final int		INVALID_LEVEL						= 0;

	/**
	 * Header values come only from parsed data in populateFields, or from convertToBytes for
	 * checkSum; the class offers no setters for them.
	 */
	private int					version;
	private int					level;
	private int					checkSum;

	private int					seqStamp;
	private ResultsDSSUIDEntry	resultsDSSUIDEntry;
	private ResultsDSEntry[]	resultsDSEntries;
    private ResultsDSTarget[]	FCTargetResults;
    private ResultsDSTarget[]	SASTargetResults;
    private ResultsDSEPID[]		EPIDResults;
	
	public ResultsData() {
		super();
		init();
	}
	
	/**
	 * init runs before convertToFields so the nested arrays exist when parsing starts;
	 * populateFields then replaces them with the values taken from the parsed list.
	 */
	public ResultsData(byte[] data) throws SPException {
		super();
		init();
		convertToFields(data);
	}
	
	/**
	 * The sizes here (32 device entries, and two each of FC, SAS and EPID results) equal the
	 * counts given for the same fields in initDataStructure.
	 */
	private void init() {
		setResultsDSSUIDEntry(new ResultsDSSUIDEntry());
		setResultsDSEntries(new ResultsDSEntry[32]);
		for (int i=0; i<32; i++)
		{
			getResultsDSEntries()[i] = new ResultsDSEntry();
		}
		setFCTargetResults(new ResultsDSTarget[] {new ResultsDSTarget(), new ResultsDSTarget()});
		setSASTargetResults(new ResultsDSTarget[] {new ResultsDSTarget(), new ResultsDSTarget()});
		setEPIDResults(new ResultsDSEPID[] {new ResultsDSEPID(), new ResultsDSEPID()});
	}

	public int getDSSequenceStamp() {
		return seqStamp;
	}


	/**
	 * @param resultsDSSUIDEntry the resultsDSSUIDEntry to set
	 */
	public void setResultsDSSUIDEntry(ResultsDSSUIDEntry resultsDSSUIDEntry) {
		this.resultsDSSUIDEntry = resultsDSSUIDEntry;
	}

	/**
	 * @return the resultsDSSUIDEntry
	 */
	public ResultsDSSUIDEntry getResultsDSSUIDEntry() {
		return resultsDSSUIDEntry;
	}

	/**
	 * @param resultsDSEntries the resultsDSEntries to set
	 */
	public void setResultsDSEntries(ResultsDSEntry[] resultsDSEntries) {
		this.resultsDSEntries = resultsDSEntries;
	}

	/**
	 * @return the resultsDSEntries
	 */
	public ResultsDSEntry[] getResultsDSEntries() {
		// Returns the stored array itself, so changing its elements changes this object's state.
		return resultsDSEntries;
	}
	
	/**
	 * @param FCTargetResults the FCTargetResults to set
	 */
	public void setFCTargetResults(ResultsDSTarget[] FCTargetResults) {
		this.FCTargetResults = FCTargetResults;
	}

	/**
	 * @return the FCTargetResults
	 */
	public ResultsDSTarget[] getFCTargetResults() {
		return FCTargetResults;
	}

	/**
	 * @param SASTargetResults the SASTargetResults to set
	 */
	public void setSASTargetResults(ResultsDSTarget[] SASTargetResults) {
		this.SASTargetResults = SASTargetResults;
	}

	/**
	 * @return the SASTargetResults
	 */
	public ResultsDSTarget[] getSASTargetResults() {
		return SASTargetResults;
	}

	/**
	 * @param EPIDResults the EPIDResults to set
	 */
	public void setEPIDResults(ResultsDSEPID[] EPIDResults) {
		this.EPIDResults = EPIDResults;
	}

	/**
	 * @return the EPIDResults
	 */
	public ResultsDSEPID[] getEPIDResults() {
		return EPIDResults;
	}

	/**
	 * Header values are taken from the fields as they stand, so checkSum carries whatever the last
	 * parse or convertToBytes stored. The nested entries are passed as objects and arrays rather
	 * than flattened here.
	 */
	protected void initDataStructure() throws SPException{
		dataStructure = new ArrayList<>();
		dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 4, 1));
		dataStructure.add(new FieldInfo("version", new Integer(version), true, 1, 1));
		dataStructure.add(new FieldInfo("level", new Integer(level), true, 1, 1));
		dataStructure.add(new FieldInfo("checkSum", new Integer(checkSum), true, 1, 1));
		dataStructure.add(new FieldInfo("seqStamp", new Integer(seqStamp), true, 4, 1));
		dataStructure.add(new FieldInfo("resultsDSSUIDEntry", getResultsDSSUIDEntry(), true, 1, 1));
		dataStructure.add(new FieldInfo("resultsDSEntries", getResultsDSEntries(), true, 1, 32));
		dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 2, 1));
		dataStructure.add(new FieldInfo("FCTargetResults", getFCTargetResults(), true, 1, 2));
		dataStructure.add(new FieldInfo("SASTargetResults", getSASTargetResults(), true, 1, 2));
		dataStructure.add(new FieldInfo("EPIDResults", getEPIDResults(), true, 2, 2));
		dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 10));
	}

	/**
	 * Indices 0, 7 and 11 are RESERVED and skipped; every other index must line up with the add
	 * order in initDataStructure.
	 */
	protected void populateFields() throws SPException{
		version = ((Integer)((FieldInfo)dataStructure.get(1)).getFieldValue()).intValue();
		level = ((Integer)((FieldInfo)dataStructure.get(2)).getFieldValue()).intValue();
		checkSum = ((Integer)((FieldInfo)dataStructure.get(3)).getFieldValue()).intValue();
		seqStamp = ((Integer)((FieldInfo)dataStructure.get(4)).getFieldValue()).intValue();
		setResultsDSSUIDEntry((ResultsDSSUIDEntry)((FieldInfo)dataStructure.get(5)).getFieldValue());
		setResultsDSEntries((ResultsDSEntry[])((FieldInfo)dataStructure.get(6)).getFieldValue());
		setFCTargetResults((ResultsDSTarget[])((FieldInfo)dataStructure.get(8)).getFieldValue());
		setSASTargetResults((ResultsDSTarget[])((FieldInfo)dataStructure.get(9)).getFieldValue());
		setEPIDResults((ResultsDSEPID[])((FieldInfo)dataStructure.get(10)).getFieldValue());
	}
	
	public byte[] convertToBytes() throws SPException {
		byte[] result = null;
		initDataStructure();
		result = BOFMUtil.convertDSToByteArray(dataStructure);
		// byte 6 holds the checksum of the serialized structure
		result[6] = BOFMUtil.calculateChkSum(result);
		// result[6] is a byte, so checksums of 0x80 and above become negative ints here; for
		// example, 0xF0 is stored as -16.
		checkSum = result[6];
		return result;
	}
}
