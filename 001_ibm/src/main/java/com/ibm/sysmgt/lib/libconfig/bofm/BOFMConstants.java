/*
 * Numeric codes and packet sizes for BOFM status, actions, BC states and duplicate IDs, each
 * paired with a label array. Each code is the index of its label in the matching array; for
 * example, BOFM_STATUS_DONE is 23 and indexes "Done", the last of 24 entries. As interface fields,
 * the arrays' references are implicitly final, but their elements are not.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

public interface BOFMConstants
{
    /**
     * Same 304-byte size as the parse error packet.
     */
    public static final int BOFM_STATUS_PACKET_SIZE = 304;
    public static final int BOFM_STATUS_START = 0;
    public static final int BOFM_STATUS_PARSE = 1;
    public static final int BOFM_STATUS_PARSE_ERROR = 2;
    public static final int BOFM_STATUS_DUP_CHECK = 3;
    public static final int BOFM_STATUS_DUP_CHECK_ERROR = 4;
    public static final int BOFM_STATUS_LOGIN = 5;
    public static final int BOFM_STATUS_CONNECT_FAILED = 6;
    public static final int BOFM_STATUS_LOGIN_FAILED = 7;
    public static final int BOFM_STATUS_RETRIEVE = 8;
    public static final int BOFM_STATUS_RETRIEVE_FAILED = 9;
    public static final int BOFM_STATUS_CHECK_PWR = 10;
    public static final int BOFM_STATUS_BLADE_PWR_ON = 11;
    public static final int BOFM_STATUS_WAIT_CONFIRM = 12;
    public static final int BOFM_STATUS_DISABLE = 13;
    public static final int BOFM_STATUS_DISABLE_FAILED = 14;
    public static final int BOFM_STATUS_APPLY = 15;
    public static final int BOFM_STATUS_APPLY_FAILED = 16;
    public static final int BOFM_STATUS_GEN_CONF_FILE = 17;
    public static final int BOFM_STATUS_GEN_CONF_FILE_FAILED = 18;
    public static final int BOFM_STATUS_DRY_RUN_INFO = 19;
    public static final int BOFM_STATUS_AUTO_GEN_CONF = 20;
    public static final int BOFM_STATUS_AUTO_GEN_CONF_FAILED = 21;
    public static final int BOFM_STATUS_INTERNAL_ERROR = 22;
    public static final int BOFM_STATUS_DONE = 23;
    
    /**
     * 24 labels for codes 0 to 23; a new status code needs its label at the same position.
     */
    public static String[] BOFM_STATUS = {
        "Start",
        "Parse",
        "Parse Error",
        "Duplicate check",
        "Duplicate check error",
        "Login",
        "Connection Failed",
        "Login Failed",
        "Retrieve",
        "Retrieve Failed",
        "Check Power",
        "Blade Power On",
        "Waiting Confirm",
        "Disable",
        "Disable Failed",
        "Apply",
        "Apply Failed",
        "Generate Configuration File",
        "Generate Configuration Failed",
        "Dry Run Info",
        "Auto Generate Configuration",
        "Auto Generate Configuration Failed",
        "Internal Error",
        "Done"
    };
    
    /**
     * Action codes 0 to 4, matching the five labels in BOFM_ACTION.
     */
    public static final int BOFM_ACTION_IDLE = 0;
    public static final int BOFM_ACTION_APPLY = 1;
    public static final int BOFM_ACTION_DRY_RUN = 2;
    public static final int BOFM_ACTION_RETRIEVE = 3;
    public static final int BOFM_ACTION_AUTO_GEN_CONF = 4;
    
    /**
     * Indexed by the action codes above.
     */
    public static String[] BOFM_ACTION = {
        "Idle",
        "Apply",
        "Dry Run",
        "Retrieve",
        "Auto Generate Configuration"
    };
    
    /**
     * 146 bytes = 128 hostname bytes + 1 state byte + 1 action byte + 8 flag words × 2 bytes, the
     * layout BOFMBCInfo parses.
     */
    public static final int BOFM_BC_PACKET_SIZE = 146;
    public static final int BOFM_BC_STATE_IGNORE = 0;
    public static final int BOFM_BC_STATE_NORMAL = 1;
    public static final int BOFM_BC_STATE_LOGIN_FAILED = 2;
    public static final int BOFM_BC_STATE_CONNECT_FAILED = 3;
    public static final int BOFM_BC_STATE_RETRIEVE_FAILED = 4;
    public static final int BOFM_BC_STATE_DISABLE_FAILED = 5;
    public static final int BOFM_BC_STATE_APPLY_FAILED = 6;
    
    /**
     * Seven labels for states 0 to 6; BOFMBCInfo uses this array's length as its upper bound for a
     * valid state.
     */
    public static String[] BOFM_BC = { 
        "Ignore",
        "Normal",
        "Login Failed",
        "Connect Failed",
        "Retrieve Failed",
        "Disable Failed",
        "Apply Failed"
    };
    
    public static final int BOFM_PARSE_ERROR_PACKET_SIZE = 304;
    public static final int BOFM_DUP_IDS_PACKET_SIZE = 112;
    /**
     * Labels for the duplicate ID kinds at indices 1 to 5; no named code constants go with them.
     */
    public static String[] BOFM_DUP_IDS = {
        "",
        "MAC Address",
        "WWNN",
        "WWPN",
        "SAS WWN",
        "SUID"
    };
    
    /**
     * Expected length of a dry-run info packet.
     */
    public static final int BOFM_DRY_RUN_INFO_PACKET_SIZE = 255;
}
