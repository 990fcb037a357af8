/*
 * Holds one BOFM configuration record and converts it to and from a 1016-byte image. The image
 * holds a 45-byte configuration header, then optional SUIDEntry, EthernetEntry, FibreChannelEntry,
 * FibreChannelTargetEntry, SASEntry and SASTargetEntry sections, each led by a 4-character marker
 * and a 2-byte length. After those come a DONE end marker, extended parameter entries, reserved
 * padding and a 64-byte results block. convertToFields scans the section headers for their
 * lengths, initDataStructure lays out an ordered FieldInfo list in the inherited dataStructure,
 * BOFMUtil fills that list from the bytes and populateFields copies values back by list position;
 * convertToBytes builds the same list from the current fields, serializes it and patches the
 * length and checksum bytes. The per-section length fields are shared state that drives both the
 * layout and the size of the padding.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class BOFMData extends AbstractEntry implements Serializable {

  /**
   * Starting values for version and level, which init assigns; a parsed image replaces them with
   * its first two one-byte fields.
   */
  public static final int INVALID_VERSION=0;
  public static final int FIRST_VERSION=1;
  public static final int INVALID_LEVEL=0;
  public static final int FIRST_LEVEL=1;
  /**
   * Values for isHarvestComplete; the flag is stored and serialized as given.
   */
  public static final boolean HVST_NOT_COMPLETE = false;
  public static final boolean HVST_COMPLETE = true;
  /**
   * Paired int constants; operationMode stores whatever int it is given and is not compared with
   * them here.
   */
  public static final int USED_FOR_DEPLOY=0;
  public static final int USED_FOR_HVST=1;
  /**
   * Every marker is exactly four characters, so some carry leading spaces; convertToFields
   * compares each 4-byte marker read from the image against these with equals, so the spaces are
   * significant.
   */
  public static final String SUID_START_MARKER = "SUID";
  public static final String EN_START_MARKER = "  EN";
  public static final String FC_START_MARKER = "  FC";
  public static final String FTGT_START_MARKER = "FTGT";
  public static final String SAS_START_MARKER = " SAS";
  public static final String STGT_START_MARKER = "STGT";
  public static final String END_MARKER = "DONE";
  /**
   * Byte size of one entry of each section kind; a section's length is this size times its entry
   * count, e.g. two EthernetEntry objects give 2 * 23 = 46 bytes.
   */
  public static final int SUID_ENTRY_LENGTH = 18;
  public static final int EN_ENTRY_LENGTH = 23;
  public static final int FC_ENTRY_LENGTH = 23;
  public static final int FCT_ENTRY_LENGTH = 18;
  public static final int SAS_ENTRY_LENGTH = 15;
  public static final int SAST_ENTRY_LENGTH = 18;
  /**
   * The results block fills the last 64 bytes of the image; a section header is the 4-byte marker
   * plus a 2-byte length, hence 6.
   */
  public static final int DS_RESULT_LENGTH = 64;
  public static final int ENTRY_HEADER_LENGTH = 6;
  public static final int END_MARKER_LENGTH = 4;

  private int EPEntryValueLength;
  private int version;
  private int level;
  /**
   * Data length in bytes, set only by convertToBytes or by parsing; it is not recomputed when
   * entries change.
   */
  private int length;
  /**
   * Checksum from the last conversion; convertToBytes stores it from a signed byte, so values of
   * 0x80 and above become negative.
   */
  private int checkSum;
  private String profile;
  private boolean isHarvestComplete;
  private int operationMode;
  /**
   * Four-byte sequence stamp; there is no setter, so it changes only when an image is parsed.
   */
  private int seqStamp;
  private String Ustart;
  /**
   * Byte length of the SUID section; 0 means the marker, length and entry are left out of the
   * layout.
   */
  private int ULength;
  private SUIDEntry SUIDEntry;
  private String ENStart;
  /**
   * Byte lengths of the other sections, each kept equal to entry count times entry size by its
   * setter; convertToFields sets them from the lengths found in the image before the layout is
   * built.
   */
  private int ENLength;
  private EthernetEntry[] ENEntries;
  private String FCStart;
  private int FCLength;
  private FibreChannelEntry[] FCEntries;
  private String FCTStart;
  private int FCTLength;
  private FibreChannelTargetEntry[] FCTEntries;
  private String SASStart;
  private int SASLength;
  private SASEntry[] SASEntries;
  private String SASTStart;
  private int SASTLength;
  private SASTargetEntry[] SASTEntries;
  private String endMarker;
  /**
   * Extended parameter entries, each taking its value length plus a 5-byte header, placed after
   * the end marker.
   */
  private ExtendedParameterEntry[] EPEntries;
  /**
   * Always the final layout element, mapped onto the last 64 bytes of the image.
   */
  private ResultsData resultsData;

  // Default constructor
  public BOFMData() {
    // set default values
    init();
  } // BOFMData()


  /**
   * Sets defaults, then parses the image; an unknown section marker, a bad extended parameter
   * length or sections too large to fit raise DataInvalidException.
   */
  public BOFMData(byte[] data) throws SPException {
    init();

    convertToFields(data);

  } // BOFMData()


  /**
   * Every entry array starts empty, so each entry setter sets its section length to 0, while the
   * default SUIDEntry makes ULength 18. A fresh object therefore serializes with only the SUID
   * section, the end marker, padding and results.
   */
  private void init() {
    version = FIRST_VERSION;
    level = FIRST_LEVEL;
    // Empty profile; the layout gives it a 32-byte field.
    setProfile("");
    Ustart = BOFMData.SUID_START_MARKER;
    setSUIDEntry(new SUIDEntry());
    ENStart = BOFMData.EN_START_MARKER;
    setENEntries(new EthernetEntry[0]);
    FCStart = BOFMData.FC_START_MARKER;
    setFCEntries(new FibreChannelEntry[0]);
    FCTStart = BOFMData.FTGT_START_MARKER;
    setFCTEntries(new com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelTargetEntry[0]);
    SASStart = BOFMData.SAS_START_MARKER;
    setSASEntries(new com.ibm.sysmgt.lib.libconfig.bofm.SASEntry[0]);
    SASTStart = BOFMData.STGT_START_MARKER;
    setSASTEntries(new com.ibm.sysmgt.lib.libconfig.bofm.SASTargetEntry[0]);
    endMarker = BOFMData.END_MARKER;
    setEPEntries(new com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry[0]);
    setResultsData(new ResultsData());

  } // init()

  /**
   * Returns the value stored by the last convertToBytes or parse, not one derived from the current
   * entries.
   */
  public int getLength() {
    return length;
  } // getLength()

  public void setProfile(String profile) {
    this.profile = profile;
  } // setProfile(String)

  public String getProfile() {
    return this.profile;
  } // getProfile()

  public void setHarvestComplete(boolean isHarvestComplete) {
    this.isHarvestComplete = isHarvestComplete;
  } // setHarvestComplete(boolean)

  public boolean isHarvestComplete() {
    return this.isHarvestComplete;
  } // isHarvestComplete()

  public void setOperationMode(int operationMode) {
    this.operationMode = operationMode;
  } // setOperationMode(int)

  public int getOperationMode() {
    return this.operationMode;
  } // getOperationMode()

  public int getDSSequenceStamp() {
    return seqStamp;
  } // getDSSequenceStamp

  /**
   * ULength becomes 18, the value of SUID_ENTRY_LENGTH, whatever entry is passed, so after any
   * call the SUID section is part of the layout.
   */
  public void setSUIDEntry(com.ibm.sysmgt.lib.libconfig.bofm.SUIDEntry sUIDEntry) {
    this.SUIDEntry = sUIDEntry;
    ULength = 18;
  } // setSUIDEntry(com.ibm.sysmgt.lib.libconfig.bofm.SUIDEntry)

  public SUIDEntry getSUIDEntry() {
    return this.SUIDEntry;
  } // getSUIDEntry()

  /**
   * ENLength becomes EN_ENTRY_LENGTH times the count, e.g. 3 entries give 69 bytes; the array must
   * not be null because its length is read.
   */
  public void setENEntries(com.ibm.sysmgt.lib.libconfig.bofm.EthernetEntry[] eNEntries) {
    this.ENEntries = eNEntries;
    ENLength = EN_ENTRY_LENGTH * eNEntries.length;
  } // setENEntries(com.ibm.sysmgt.lib.libconfig.bofm.EthernetEntry[] )

  public EthernetEntry[] getENEntries() {
    return this.ENEntries;
  } // getENEntries()

  /**
   * Same count times size rule, e.g. 2 entries give 46 bytes.
   */
  public void setFCEntries(com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelEntry[] fCEntries) {
    this.FCEntries = fCEntries;
    FCLength = FC_ENTRY_LENGTH * fCEntries.length;
  } // setFCEntries(com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelEntry[] )

  public FibreChannelEntry[] getFCEntries() {
    return this.FCEntries;
  } // getFCEntries()

  /**
   * Same rule with 18-byte entries, e.g. 2 entries give 36 bytes.
   */
  public void setFCTEntries(com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelTargetEntry[] fCTEntries) {
    this.FCTEntries = fCTEntries;
    FCTLength = FCT_ENTRY_LENGTH * fCTEntries.length;
  } // setFCTEntries(com.ibm.sysmgt.lib.libconfig.bofm.FibreChannelTargetEntry[] )

  public FibreChannelTargetEntry[] getFCTEntries() {
    return this.FCTEntries;
  } // getFCTEntries()

  /**
   * Same rule with 15-byte entries, e.g. 4 entries give 60 bytes.
   */
  public void setSASEntries(com.ibm.sysmgt.lib.libconfig.bofm.SASEntry[] sASEntries) {
    this.SASEntries = sASEntries;
    SASLength = SAS_ENTRY_LENGTH * sASEntries.length;
  } // setSASEntries(com.ibm.sysmgt.lib.libconfig.bofm.SASEntry[] )

  public SASEntry[] getSASEntries() {
    return this.SASEntries;
  } // getSASEntries()

  /**
   * Same rule with 18-byte entries, e.g. 1 entry gives 18 bytes.
   */
  public void setSASTEntries(com.ibm.sysmgt.lib.libconfig.bofm.SASTargetEntry[] sASTEntries) {
    this.SASTEntries = sASTEntries;
    SASTLength = SAST_ENTRY_LENGTH * sASTEntries.length;
  } // setSASTEntries(com.ibm.sysmgt.lib.libconfig.bofm.SASTargetEntry[] )

  public SASTargetEntry[] getSASTEntries() {
    return this.SASTEntries;
  } // getSASTEntries()

  /**
   * No length field is kept for these; initDataStructure and convertToBytes recompute the space
   * they take from the entries on each call.
   */
  public void setEPEntries(com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry[] ePEntries) {
    this.EPEntries = ePEntries;
  } // setEPEntries(com.ibm.sysmgt.lib.libconfig.bofm.ExtendedParameterEntry[])

   public ExtendedParameterEntry[] getEPEntries() {
    return this.EPEntries;
  } // getEPEntries()

  public void setResultsData(com.ibm.sysmgt.lib.libconfig.bofm.ResultsData resultsData) {
    this.resultsData = resultsData;
  } // setResultsData(com.ibm.sysmgt.lib.libconfig.bofm.ResultsData)

  public ResultsData getResultsData() {
    return this.resultsData;
  } // getResultsData()


  /**
   * Rebuilds dataStructure as an ordered list of FieldInfo descriptors; the list order fixes the
   * byte order of the image and the indices populateFields reads. Judging by the padding element
   * of reservedLength one-byte items, the fourth argument is an element size and the fifth a
   * repeat count.
   */
  protected void initDataStructure() throws SPException {

    int EPIDsLength = 0;

    // Each extended parameter entry adds its value length plus 5 header bytes, e.g. a value length
    // of 10 adds 15.
    for (int i = 0; i < EPEntries.length; i++) {
      EPIDsLength += EPEntries[i].getEPIDValueLength() + 5;
    }

    // 971 is the space after the 45-byte header within the 1016-byte image; present sections with
    // their headers, the end marker, the results block and the extended parameters are subtracted
    // and the rest becomes padding. With only the SUID section: 971 - 24 - 4 - 64 = 879; adding
    // two EthernetEntry objects takes 46 + 6 more, leaving 827.
    int reservedLength = 971
                           - (ULength == 0 ? 0 : (SUID_ENTRY_LENGTH + ENTRY_HEADER_LENGTH)) //  Start marker identifier and 2 bytes to hold length of SUIDEntry
                           - (ENLength == 0 ? 0 : (ENLength + ENTRY_HEADER_LENGTH)) //  Start marker identifier and 2 bytes to hold length of ENEntries
                           - (FCLength == 0 ? 0 : (FCLength + ENTRY_HEADER_LENGTH)) //  Start marker identifer and 2 bytes to hold length of FCEntries
                           - (FCTLength == 0 ? 0 : (FCTLength + ENTRY_HEADER_LENGTH)) //  Start marker identifer and 2 bytes to hold length of FCTEntries
                           - (SASLength == 0 ? 0 : (SASLength + ENTRY_HEADER_LENGTH)) //  Start marker identifer and 2 bytes to hold length of SASEntries
                           - (SASTLength == 0 ? 0 : (SASTLength + ENTRY_HEADER_LENGTH)) //  Start marker identifer and 2 bytes to hold length of SASTEntries
                           - END_MARKER_LENGTH
                           - DS_RESULT_LENGTH
                           - EPIDsLength;
    // The check runs before the new list is assigned, so a rejected record leaves the previous
    // dataStructure untouched.
    if (reservedLength < 0) {
      throw new DataInvalidException("Invalid data.");
    }
    // A new list on every call, so repeated conversions do not pile up elements.
    dataStructure = new ArrayList();
    // fill up Data Struct
    dataStructure.add(new FieldInfo("version",
                                    new Integer(version),
                                    true,
                                    1,
                                    1));
    dataStructure.add(new FieldInfo("level",
                                    new Integer(level),
                                    true,
                                    1,
                                    1));
    // Laid out with the stored length; convertToBytes overwrites these two bytes after
    // serialization, and checkSum likewise.
    dataStructure.add(new FieldInfo("length",
                                    new Integer(length),
                                    true,
                                    2,
                                    1));
    dataStructure.add(new FieldInfo("checkSum",
                                    new Integer(checkSum),
                                    true,
                                    1,
                                    1));
    // Profile occupies 32 bytes of the header.
    dataStructure.add(new FieldInfo("profile",
                                    getProfile(),
                                    true,
                                    32,
                                    1));
    dataStructure.add(new FieldInfo("RESERVED",
                                    new Integer(0),
                                    true,
                                    3,
                                    1));
    dataStructure.add(new FieldInfo("RESERVED",
                                    new Integer(0),
                                    false,
                                    6,
                                    2));
    dataStructure.add(new FieldInfo("isHarvestComplete",
                                    new Boolean(isHarvestComplete()),
                                    false,
                                    1,
                                    1));
    dataStructure.add(new FieldInfo("operationMode",
                                    new Integer(getOperationMode()),
                                    false,
                                    1,
                                    0));
    dataStructure.add(new FieldInfo("seqStamp",
                                    new Integer(seqStamp),
                                    true,
                                    4,
                                    1));
    // When a section's length is 0, its marker and length get a count of 0 and its entries a count
    // of 0 / size = 0, so the section adds no elements; otherwise the entry count is the section
    // length divided by the entry size.
    dataStructure.add(new FieldInfo("Ustart",
                                    Ustart,
                                    true,
                                    4,
                                    ULength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("ULength",
                                    new Integer(ULength),
                                    true,
                                    2,
                                    ULength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("SUIDEntry",
                                    getSUIDEntry(),
                                    true,
                                    SUID_ENTRY_LENGTH,
                                    ULength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("ENStart",
                                    ENStart,
                                    true,
                                    4,
                                    ENLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("ENLength",
                                    new Integer(ENLength),
                                    true,
                                    2,
                                    ENLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("ENEntries",
                                    getENEntries(),
                                    true,
                                    EN_ENTRY_LENGTH,
                                    ENLength / EN_ENTRY_LENGTH));
    dataStructure.add(new FieldInfo("FCStart",
                                    FCStart,
                                    true,
                                    4,
                                    FCLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("FCLength",
                                    new Integer(FCLength),
                                    true,
                                    2,
                                    FCLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("FCEntries",
                                    getFCEntries(),
                                    true,
                                    FC_ENTRY_LENGTH,
                                    FCLength / FC_ENTRY_LENGTH));
    dataStructure.add(new FieldInfo("FCTStart",
                                    FCTStart,
                                    true,
                                    4,
                                    FCTLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("FCTLength",
                                    new Integer(FCTLength),
                                    true,
                                    2,
                                    FCTLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("FCTEntries",
                                    getFCTEntries(),
                                    true,
                                    FCT_ENTRY_LENGTH,
                                    FCTLength / FCT_ENTRY_LENGTH));
    dataStructure.add(new FieldInfo("SASStart",
                                    SASStart,
                                    true,
                                    4,
                                    SASLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("SASLength",
                                    new Integer(SASLength),
                                    true,
                                    2,
                                    SASLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("SASEntries",
                                    getSASEntries(),
                                    true,
                                    SAS_ENTRY_LENGTH,
                                    SASLength / SAS_ENTRY_LENGTH));
    dataStructure.add(new FieldInfo("SASTStart",
                                    SASTStart,
                                    true,
                                    4,
                                    SASTLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("SASTLength",
                                    new Integer(SASTLength),
                                    true,
                                    2,
                                    SASTLength == 0 ? 0 : 1));
    dataStructure.add(new FieldInfo("SASTEntries",
                                    getSASTEntries(),
                                    true,
                                    SAST_ENTRY_LENGTH,
                                    SASTLength / SAST_ENTRY_LENGTH));
    // The end marker is always laid out, even when no section is present.
    dataStructure.add(new FieldInfo("endMarker",
                                    endMarker,
                                    true,
                                    4,
                                    1));

    // Extended parameters follow the end marker, each sized to its own value length plus 5, so
    // their number shifts the index of every later element.
    for (int j = 0; j < EPEntries.length; j++) {
      dataStructure.add(new FieldInfo("EPEntries",
                                      EPEntries[j],
                                      true,
                                      EPEntries[j].getEPIDValueLength() + 5,
                                      1));
    }

    // Padding that brings the layout to 1016 bytes, as computed above.
    dataStructure.add(new FieldInfo("RESERVED",
                                    new Integer(0),
                                    true,
                                    1,
                                    reservedLength));
    dataStructure.add(new FieldInfo("resultsData",
                                    getResultsData(),
                                    true,
                                    DS_RESULT_LENGTH,
                                    1));

  } // initDataStructure()


  /**
   * Reads values back by fixed index: 0 to 4 the header fields, 5 and 6 the reserved fields
   * (skipped), 7 to 9 the harvest flag, mode and stamp, 10 to 27 the six sections as marker,
   * length and entries, and 28 the end marker. It must follow initDataStructure, whose order those
   * indices assume. Extended parameters are not read here; convertToFields set them from its own
   * scan.
   */
  protected void populateFields() throws SPException {

    version = ((Integer)((FieldInfo)dataStructure.get(0)).getFieldValue()).intValue();
    level = ((Integer)((FieldInfo)dataStructure.get(1)).getFieldValue()).intValue();
    length = ((Integer)((FieldInfo)dataStructure.get(2)).getFieldValue()).intValue();
    checkSum = ((Integer)((FieldInfo)dataStructure.get(3)).getFieldValue()).intValue();
    setProfile((String)((FieldInfo)dataStructure.get(4)).getFieldValue());
    setHarvestComplete(((Boolean)((FieldInfo)dataStructure.get(7)).getFieldValue()).booleanValue());
    setOperationMode(((Integer)((FieldInfo)dataStructure.get(8)).getFieldValue()).intValue());
    seqStamp = ((Integer)((FieldInfo)dataStructure.get(9)).getFieldValue()).intValue();
    Ustart = ((String)((FieldInfo)dataStructure.get(10)).getFieldValue());
    ULength = ((Integer)((FieldInfo)dataStructure.get(11)).getFieldValue()).intValue();
    setSUIDEntry((SUIDEntry)((FieldInfo)dataStructure.get(12)).getFieldValue());
    ENStart = ((String)((FieldInfo)dataStructure.get(13)).getFieldValue());
    ENLength = ((Integer)((FieldInfo)dataStructure.get(14)).getFieldValue()).intValue();
    // setENEntries recomputes ENLength from the array it receives, replacing the value read just
    // before; the other section setters below do the same.
    setENEntries((EthernetEntry[])(((FieldInfo)dataStructure.get(15)).getFieldValue()));
    FCStart = ((String)((FieldInfo)dataStructure.get(16)).getFieldValue());
    FCLength = ((Integer)((FieldInfo)dataStructure.get(17)).getFieldValue()).intValue();
    setFCEntries((FibreChannelEntry[])(((FieldInfo)dataStructure.get(18)).getFieldValue()));
    FCTStart = ((String)((FieldInfo)dataStructure.get(19)).getFieldValue());
    FCTLength = ((Integer)((FieldInfo)dataStructure.get(20)).getFieldValue()).intValue();
    setFCTEntries((FibreChannelTargetEntry[])(((FieldInfo)dataStructure.get(21)).getFieldValue()));
    SASStart = ((String)((FieldInfo)dataStructure.get(22)).getFieldValue());
    SASLength = ((Integer)((FieldInfo)dataStructure.get(23)).getFieldValue()).intValue();
    setSASEntries((SASEntry[])(((FieldInfo)dataStructure.get(24)).getFieldValue()));
    SASTStart = ((String)((FieldInfo)dataStructure.get(25)).getFieldValue());
    SASTLength = ((Integer)((FieldInfo)dataStructure.get(26)).getFieldValue()).intValue();
    setSASTEntries((SASTargetEntry[])(((FieldInfo)dataStructure.get(27)).getFieldValue()));
    endMarker = ((String)((FieldInfo)dataStructure.get(28)).getFieldValue());
    // Taken from the end of the list because the number of extended parameter elements before it
    // varies.
    setResultsData((ResultsData)((FieldInfo)dataStructure.get(dataStructure.size() -1)).getFieldValue());

  } // populateFields()


  /**
   * Two passes: a scan over the section headers records each section length and collects the
   * extended parameter entries, then the layout built from those lengths is filled from the bytes
   * and copied into the fields.
   */
  public void convertToFields(byte[] data) throws SPException {

    int entryLength = 0;
    int cursor = 0;
    int CONFIG_INFO_SECTION_LENGTH = 45;
    // Sections begin right after the 45-byte configuration header.
    cursor =CONFIG_INFO_SECTION_LENGTH;
    String startMarker;
    ArrayList epArray = new ArrayList();
    // All lengths start at 0, so a section whose marker is absent is left out of the layout.
    ULength = ENLength = FCLength = FCTLength = SASLength = SASTLength = 0;
    // Shorter input is combined with 1016 - length zero bytes to make a full-size image, so the
    // fixed offsets below stay inside the array.
    if (data.length < 1016){
      data=BOFMUtil.add(new byte[1016-data.length],data);
    }
    // 948 is 1016 minus the 64-byte results block and the 4-byte end marker, the last offset at
    // which a marker can start.
    while(cursor < 948){
      startMarker = BOFMUtil.convertByteArrayToString(BOFMUtil.getSubByteArray(data,cursor,4),0);
      if(startMarker.equals(END_MARKER)){
        cursor = cursor + END_MARKER_LENGTH;
        int epLength;
        // extended parameter entries: 3-byte identifier followed by a 2-byte value length
        while(cursor < 943) {
          epLength = BOFMUtil.convertBytesToInt(BOFMUtil.getSubByteArray(data,cursor + 3,2));
          // A value length of 0 ends the list of extended parameters.
          if (epLength == 0){
            break;
          }
          // Rejects an entry whose header and value would reach the last 64 bytes, e.g. at cursor
          // 900 a value length of 50 ends at 955, past 1016 - 64 = 952, and throws.
          if (epLength < 0 || cursor + epLength + 5 > data.length - DS_RESULT_LENGTH){
            throw new DataInvalidException("Invalid data.");
          }
          // Each entry is given its full bytes, header included.
          epArray.add(new ExtendedParameterEntry(BOFMUtil.getSubByteArray(data,cursor, epLength + 5)));
          cursor = cursor + epLength + 5;
        }
        break;
      }
      else {
        // The two bytes after the 4-byte marker give the section length as an unsigned value; the
        // cursor then skips the 6-byte header and the section body to reach the next marker.
        entryLength = BOFMUtil.convertShortToUnsignedInt(BOFMUtil.convertBytesToShort(data[cursor + 5],data[cursor + 4]));
        cursor = cursor + ENTRY_HEADER_LENGTH + entryLength;
      }
      // The marker picks which length is set; a repeated marker keeps the last length seen.
      if(startMarker.equals(SUID_START_MARKER)){
        ULength = entryLength;
      }
      else if(startMarker.equals(EN_START_MARKER)){
        ENLength = entryLength;
      }
      else if(startMarker.equals(FC_START_MARKER)){
        FCLength = entryLength;
      }
      else if(startMarker.equals(FTGT_START_MARKER)){
        FCTLength = entryLength;
      }
      else if(startMarker.equals(SAS_START_MARKER)){
        SASLength = entryLength;
      }
      else if(startMarker.equals(STGT_START_MARKER)){
        SASTLength = entryLength;
      }
      else {
        // Any other marker, for example one read at an offset reached through a wrong section
        // length, rejects the whole image.
        throw new DataInvalidException("Invalid data.");
      }
    }
    ExtendedParameterEntry epEntries[] = new ExtendedParameterEntry[epArray.size()];
    for (int i = 0; i < epArray.size(); i++){
      epEntries[i] = (ExtendedParameterEntry) epArray.get(i);
    }
    setEPEntries(epEntries);
    // Order matters: the layout needs the lengths and extended entries found above, the BOFMUtil
    // fill needs the layout, and populateFields needs the filled layout.
    initDataStructure();      // fill up data structure
    dataStructure = BOFMUtil.populateDataStructure(data, dataStructure);    // populate the data struct. with data (in byte array)
    populateFields();     // populate class fields with dataStruct. values

  } // convertToFields(byte[])


  /**
   * Serializes the current fields through a newly built layout, then writes the computed data
   * length into bytes 2 and 3 and the checksum into byte 4; length and checkSum are updated to
   * match the returned bytes.
   */
  public byte[] convertToBytes() throws SPException {

    byte[] result = null;

    initDataStructure();

    result = BOFMUtil.convertDSToByteArray(dataStructure);

    int EPIDsLength = 0;

    for (int i = 0; i < EPEntries.length; i++) {
      EPIDsLength += EPEntries[i].getEPIDValueLength() + 5;
    }

    // Counts the 45-byte header, each present section with its 6-byte header, the extended
    // parameters and the end marker, but not the padding or results; with only the SUID section
    // and no extended parameters it is 45 + 24 + 4 = 73.
    int DSLength = 45
                    + (ULength == 0 ? 0 : (SUID_ENTRY_LENGTH + ENTRY_HEADER_LENGTH))
	                  + (ENLength == 0 ? 0 : (ENLength + ENTRY_HEADER_LENGTH))
                    + (FCLength == 0 ? 0 : (FCLength + ENTRY_HEADER_LENGTH))
                    + (FCTLength == 0 ? 0 : (FCTLength + ENTRY_HEADER_LENGTH))
                    + (SASLength == 0 ? 0 : (SASLength + ENTRY_HEADER_LENGTH))
                    + (SASTLength == 0 ? 0 : (SASTLength + ENTRY_HEADER_LENGTH))
                    + EPIDsLength
	                  + END_MARKER_LENGTH;

    // Bytes 2 and 3 follow the one-byte version and level fields, the two-byte length slot of the
    // layout.
    byte[] lengthByteArray = BOFMUtil.convertIntToMSBBytes(DSLength);
    result[2] = lengthByteArray[0];
    result[3] = lengthByteArray[1];
    // Byte 4 is cleared first so the old checksum does not enter the new sum.
    result[4] = 0x00;


    result[4] = BOFMUtil.calculateChkSum(result);

    checkSum = result[4];

    length = DSLength;

    return result;

  } // convertToBytes()

} // BOFMData
