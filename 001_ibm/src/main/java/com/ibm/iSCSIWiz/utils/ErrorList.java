/*
 * Fixed int codes for error kinds, with NO_ERROR as zero and the others numbered 1 to 4.
 */
package com.ibm.iSCSIWiz.utils;

public class ErrorList {

    public static final int NO_ERROR = 0;

    public static final int CAPABILITY_ERROR = 1;

    public static final int ISCSIHEADER_ERROR = 2;

    public static final int COMMWITHMM_ERROR = 3;

    public static final int PARAMETERBLOCK_ERROR = 4;

}
