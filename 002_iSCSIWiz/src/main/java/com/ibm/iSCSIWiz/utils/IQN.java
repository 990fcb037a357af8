package com.ibm.iSCSIWiz.utils;

/**
 * This class contains all of the IQN constants
 */
public class IQN {

  private static String FILENAME =
    "com/ibm/iSCSIWiz/utils/IQN.java, iscsi_config, iscsi_cfg_beta";
  private static String CHECKIN  = "07/03/01 02:01:49";

  /**
   * The highest acceptable number of characters for a version 1 IQN URI
   */
  public static int VERSION1_IQN_LIMIT = 72;

  /**
   * The highest acceptable number of characters for a version 2 IQN URI
   */
  public static int VERSION2_IQN_LIMIT = 223;

}
