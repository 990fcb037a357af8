package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class AMMFilenameFilter extends MMFilenameFilter {
  /**
   * The boot rom firmware update file name;
   * extracted from built image archive
   */
  public static final String FILENAME_AMM_FWUPDATE_BR = "CNETBRUS.pkt";

  /**
   * The main application firmware update file name;
   * extracted from built image archive
   */
  public static final String FILENAME_AMM_FWUPDATE_MN = "CNETMNUS.pkt";

	/**
	 * Firmware update file name
	 */
	public static final String FILENAME_AMM_FWUPDATE = "CNETCMUS.pkt";

  /**
   * The target key of the AMM update image archive name.
   */
  public static final String FILENAME_TARGET_KEY_AMM = "CM";

  protected byte bBRFile[];
  protected byte bMNFile[];


  public AMMFilenameFilter(DCCommSession _session, int _type) {
    super(_session, _type);

    fileExtension = "PKT";
    fileFamily = getFilenameFamilyForTargetType(type);
    targetKey = getTargetKeyForTargetType(session, type);
  }

  /**
   * attempts to determine the filename family for a target; this value should be used
   * in looking up the local firmware update image based on processor type and type of update
   *
   * @return the filename family for a target
   * @param type
   */
  public static byte getFilenameFamilyForTargetType(int type) {
    byte family = 0;

    switch (type) {
      case 1:
      case 2:
      case 11:
        family = 1;
        break;

      default:
        break;
    }

    return family;
  }

  public static String getTargetKeyForTargetType(DCCommSession session, int type) {
    String targetKey = "";

    switch (type) {
      case 1:
        targetKey = "MN";
        break;

      case 2:
        targetKey = "BR";
        break;

      case 11:
        targetKey = FILENAME_TARGET_KEY_AMM;
        break;

      default:
        break;
    }

    return targetKey;
  }

}
