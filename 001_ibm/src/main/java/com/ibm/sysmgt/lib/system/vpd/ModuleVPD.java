/*
 * Carries the VPD of one module as four attribute maps: a fixed block and three variable blocks,
 * each handed back as the live map by its getter. The string constants serve as keys for these
 * maps, and the byte constants as codes for component function, subfunction, width and feature.
 * The constructors only store the maps they are given. Variable blocks two and three start as
 * empty maps.
 */
package com.ibm.sysmgt.lib.system.vpd;

import java.util.HashMap;

/**
 * Data structure for holding VPD information.
 *
 */
public class ModuleVPD {

   /**
    * Every map starts empty with capacity 0, so a getter returns null only if a constructor stored
    * null. Both constructors replace this default even when given a null first argument.
    */
   protected HashMap fixedAttributes = new HashMap(0);
   /**
    * Replaced only by a non-null second argument to the two-map constructor; otherwise the empty
    * default stays.
    */
   protected HashMap varBlockOneAttributes = new HashMap(0);
   /**
    * Neither constructor sets this map or the next one, so both begin empty; entries added through
    * the getter stay in this object.
    */
   protected HashMap varBlockTwoAttributes = new HashMap(0);
   protected HashMap varBlockThreeAttributes = new HashMap(0);

   //Definitions for IANA number (POSID Extension)
   public static final int POSID_EXT_IBM = 0;

   /**
    * Height uses an int sentinel while width and function use byte sentinels. All are -1, which as
    * a byte equals (byte)0xFF.
    */
   public static final int MODULE_HEIGHT_UNKNOWN         = -1;

   public static final byte MODULE_WIDTH_UNKNOWN      = -1;
   /**
    * Width codes run 1 to 4, matching the count in the names single through quad; -1 marks an
    * unknown width.
    */
   public static final byte MODULE_WIDTH_SINGLE_WIDE  = 1;
   public static final byte MODULE_WIDTH_DOUBLE_WIDE  = 2;
   public static final byte MODULE_WIDTH_TRIPLE_WIDE  = 3;
   public static final byte MODULE_WIDTH_QUAD_WIDE    = 4;

   public static final byte COMPONENT_FUNCTION_UNKNOWN                  = -1;

   //POSID values
   public static final byte COMPONENT_SUBFUNCTION_DEFAULT                           = 0x20;
   /**
    * Subfunction codes repeat across functions: 0x01 appears under client blade, ENET switch,
    * daughter ENET and others. A subfunction therefore identifies a part only together with its
    * function code. The default subfunction 0x20 is also the value of several named subfunctions
    * such as PEU1, BSE2 and MM1b.
    */
   public static final byte COMPONENT_FUNCTION_X86_1WAY                             = 0x01;
   public static final byte COMPONENT_FUNCTION_X86_2WAY                             = 0x02;
   public static final byte COMPONENT_FUNCTION_X86_4WAY                             = 0x04;
   public static final byte COMPONENT_FUNCTION_POWER_1WAY                           = 0x05;
   public static final byte COMPONENT_FUNCTION_POWER_2WAY                           = 0x06;
   public static final byte COMPONENT_FUNCTION_POWER_4WAY                           = 0x08;
   public static final byte COMPONENT_FUNCTION_POWER_8WAY                           = 0x09;
   public static final byte COMPONENT_FUNCTION_X86_8WAY                             = 0x0C;
   public static final byte COMPONENT_FUNCTION_CLIENT_BLADE                         = 0x0E;
   public static final byte COMPONENT_SUBFUNCTION_CB_INTERPOSER_1SLOT               = 0x01;
   public static final byte COMPONENT_SUBFUNCTION_CB_INTERPOSER_2SLOT               = 0x02;
   public static final byte COMPONENT_SUBFUNCTION_CB_INTERPOSER_3SLOT               = 0x03;
   public static final byte COMPONENT_SUBFUNCTION_CB_INTERPOSER_4SLOT               = 0x04;
   public static final byte COMPONENT_SUBFUNCTION_CB_INTERPOSER_5SLOT               = 0x05;
   public static final byte COMPONENT_SUBFUNCTION_CB_INTERPOSER_6SLOT               = 0x06;
   /**
    * Client-blade processor subfunctions start at 0x10, above the interposer slot codes 0x01 to
    * 0x06, so the two groups do not collide under function 0x0E.
    */
   public static final byte COMPONENT_SUBFUNCTION_CB_X86_1WAY                       = 0x10;
   public static final byte COMPONENT_SUBFUNCTION_CB_X86_2WAY                       = 0x11;
   public static final byte COMPONENT_SUBFUNCTION_CB_X86_4WAY                       = 0x12;

   // switch
   public static final byte COMPONENT_FUNCTION_SWITCH_ENET                          = 0x11;
   public static final byte COMPONENT_SUBFUNCTION_ENETSM_SERVER                     = 0x01;
   public static final byte COMPONENT_FUNCTION_SWITCH_FIBRECHANNEL                  = 0x12;
   public static final byte COMPONENT_FUNCTION_SWITCH_INFINIBAND                    = 0x14;
   public static final byte COMPONENT_FUNCTION_SWITCH_SCALABILITY                   = 0x15;
   public static final byte COMPONENT_FUNCTION_SWITCH_MIXED                         = 0x16;

   public static final byte COMPONENT_FUNCTION_SWITCH_HIGHSPEED                     = 0x1A;
   /**
    * High-speed switch subfunctions share values with the bridge ones: SAS 0x21, ENET 0x30 and
    * fibre channel 0x40 appear under both 0x1A and 0x1B. Only InfiniBand differs, 0x10 versus
    * 0x02.
    */
   public static final byte COMPONENT_SUBFUNCTION_HSSM_INFINIBAND             = 0x10;
   public static final byte COMPONENT_SUBFUNCTION_HSSM_SAS                    = 0x21;
   public static final byte COMPONENT_SUBFUNCTION_HSSM_ENET                   = 0x30;
   public static final byte COMPONENT_SUBFUNCTION_HSSM_FIBRECHANNEL           = 0x40;
   public static final byte COMPONENT_FUNCTION_BRIDGE                               = 0x1B;
   public static final byte COMPONENT_SUBFUNCTION_BRIDGE_INFINIBAND            = 0x02;
   public static final byte COMPONENT_SUBFUNCTION_BRIDGE_SAS                   = 0x21;
   public static final byte COMPONENT_SUBFUNCTION_BRIDGE_ENET                  = 0x30;
   /**
    * Same value as BRIDGE_ENET, and IB_TO_FIBRE below repeats BRIDGE_FIBRECHANNEL, so mapping a
    * code back to a name cannot tell these pairs apart.
    */
   public static final byte COMPONENT_SUBFUNCTION_BRIDGE_IB_TO_ENET           = 0x30;
   public static final byte COMPONENT_SUBFUNCTION_BRIDGE_FIBRECHANNEL          = 0x40;
   public static final byte COMPONENT_SUBFUNCTION_BRIDGE_IB_TO_FIBRE          = 0x40;

   public static final byte COMPONENT_FUNCTION_NETWORK_BLADE                        = 0x1C;
   public static final byte COMPONENT_FUNCTION_SWITCH_OPM                           = 0x1E;

   public static final byte COMPONENT_FUNCTION_SERIAL_MODULE                        = 0x1F;

   public static final byte COMPONENT_FUNCTION_DAUGHTER_ENET                        = 0x21;
   public static final byte COMPONENT_SUBFUNCTION_STARGATE                          = 0x01;
   public static final byte COMPONENT_SUBFUNCTION_UIDC                              = 0x02;
   public static final byte COMPONENT_FUNCTION_DAUGHTER_FIBRECHANNEL                = 0x22;

   public static final byte COMPONENT_FUNCTION_DAUGHTER_SCSI                        = 0x23;
   /**
    * Second name for 0x23; the same pairing recurs at 0x28, 0x2A and 0x2F. A Java switch over
    * these codes can list each value only once, since duplicate case labels do not compile.
    */
   public static final byte COMPONENT_FUNCTION_EXPANSION_SCSI                       = 0x23;

   public static final byte COMPONENT_FUNCTION_DAUGHTER_INFINIBAND                  = 0x24;
   public static final byte COMPONENT_FUNCTION_DAUGHTER_SCALABILTY                  = 0x25;
   public static final byte COMPONENT_FUNCTION_DAUGHTER_MIXED                       = 0x26;
   public static final byte COMPONENT_FUNCTION_EXPANSION_IO                         = 0x27;
   public static final byte COMPONENT_SUBFUNCTION_IOEXPANSION_PEU1                  = 0x20;
   public static final byte COMPONENT_SUBFUNCTION_IOEXPANSION_PEU2                  = 0x01;

   public static final byte COMPONENT_FUNCTION_DAUGHTER_COPPER                      = 0x28;
   /**
    * Shares 0x28 with DAUGHTER_COPPER, so this function code alone does not tell the two names
    * apart.
    */
   public static final byte COMPONENT_FUNCTION_SWITCH_CPM                           = 0x28;
   public static final byte COMPONENT_FUNCTION_SWITCH_CIRPACK                       = 0x29;

   public static final byte COMPONENT_FUNCTION_EXPANSION_SCSI_2                     = 0x2A;
   /**
    * Same code as EXPANSION_SCSI_2; only the sidecard subfunctions below separate the variants,
    * BSE2 being the default 0x20.
    */
   public static final byte COMPONENT_FUNCTION_SIDECARD                             = 0x2A;
   public static final byte COMPONENT_SUBFUNCTION_SIDECARD_BSE2                     = 0x20;
   public static final byte COMPONENT_SUBFUNCTION_SIDECARD_BSE3                     = 0x01;
   public static final byte COMPONENT_SUBFUNCTION_SIDECARD_SALINGER                 = 0x11;
   public static final byte COMPONENT_SUBFUNCTION_SIDECARD_ORION                    = 0x21;
   public static final byte COMPONENT_FUNCTION_DAUGHTER_HIGHSPEED                   = 0x2B;
   /**
    * Unlike the high-speed switch codes, ENET here is 0x40 and fibre channel 0x50, so the same
    * protocol name maps to different subfunction values under 0x1A and 0x2B.
    */
   public static final byte COMPONENT_SUBFUNCTION_HSDC_INFINIBAND             = 0x10;
   public static final byte COMPONENT_SUBFUNCTION_HSDC_ENET_FC                = 0x30;
   public static final byte COMPONENT_SUBFUNCTION_HSDC_ENET                   = 0x40;
   public static final byte COMPONENT_SUBFUNCTION_HSDC_FIBRECHANNEL           = 0x50;
   public static final byte COMPONENT_SUBFUNCTION_HSDC_ISCSI                  = 0x60;

   public static final byte COMPONENT_FUNCTION_DAUGHTER_MYRINET_SERIAL               = 0x2D;
   public static final byte COMPONENT_FUNCTION_DAUGHTER_MYRINET                     = 0x2E;
   public static final byte COMPONENT_FUNCTION_SERIAL_PORT                          = 0x2F;
   public static final byte COMPONENT_FUNCTION_DAUGHTER_SERIAL_PORT                 = 0x2F;
   public static final byte COMPONENT_FUNCTION_DAUGHTER_ISCSI                       = 0x30;
   public static final byte COMPONENT_FUNCTION_INTERPOSERS                          = 0x32;
   public static final byte COMPONENT_SUBFUCTION_INTERPOSER_MSIM                    = 0x10;
   public static final byte COMPONENT_FUNCTION_CKVM_CARD                            = 0x38;
   public static final byte COMPONENT_SUBFUNCTION_CKVM_CARD                         = 0x01;
   public static final byte COMPONENT_FUNCTION_SWITCH_PASSTHRU                      = 0x39;
   /**
    * 0x00 is a valid subfunction here, as for DAUGHTER_SAS, MM1a, BCE_1a and BCT_1a, so zero
    * cannot serve as a not-set marker for subfunctions.
    */
   public static final byte COMPONENT_SUBFUNCTION_SM_PASSTHRU_IB           = 0x00;
   public static final byte COMPONENT_FUNCTION_SWITCH_SAS                           = 0x3A;

   public static final byte COMPONENT_FUNCTION_DAUGHTER                             = 0x3B;
   public static final byte COMPONENT_SUBFUNCTION_DAUGHTER_SAS              = 0x00;
   public static final byte COMPONENT_FUNCTION_STORAGE_BLADE                        = 0x40;
   /**
    * 0x90 is 144, beyond the byte range, so this is stored as 144 - 256 = -112. Compare it with a
    * byte, or mask an int with 0xFF first.
    */
   public static final byte COMPONENT_SUBFUNCTION_SB_DSS                    = (byte)0x90;

   public static final byte COMPONENT_FUNCTION_MGMT_MODULE                   = 0x51;
   public static final byte COMPONENT_SUBFUNCTION_MM_MM1a            = 0x00;
   public static final byte COMPONENT_SUBFUNCTION_MM_MM1b            = 0x20;
   public static final byte COMPONENT_SUBFUNCTION_MM_MM2_ENTERPRISE  = 0x01;
   public static final byte COMPONENT_SUBFUNCTION_MM_MM2_TELCO       = 0x10;
   public static final byte COMPONENT_FUNCTION_MIDPLANE                     = 0x61;
   /**
    * The midplane and telco midplane tables reuse subfunction values 0x00, 0x20 and 0x02 under the
    * different function codes 0x61 and 0x62.
    */
   public static final byte COMPONENT_SUBFUNCTION_BCE_1a             = 0x00;
   public static final byte COMPONENT_SUBFUNCTION_BCE_1b             = 0x20;
   public static final byte COMPONENT_SUBFUNCTION_BCE_2              = 0x02;
   public static final byte COMPONENT_SUBFUNCTION_BCE_3              = 0x03;
   public static final byte COMPONENT_FUNCTION_MIDPLANE_TELCO        = 0x62;
   public static final byte COMPONENT_SUBFUNCTION_BCT_1a             = 0x00;
   public static final byte COMPONENT_SUBFUNCTION_BCT_1b             = 0x20;
   public static final byte COMPONENT_SUBFUNCTION_BCT_2              = 0x02;
   public static final byte COMPONENT_FUNCTION_POWER_MODULE                  = 0x71;
   /**
    * Codes 0x81 to 0x84 are negative as bytes (0x81 is -127). Ordered comparisons therefore put
    * them below every code from 0x00 to 0x7F and below the -1 unknown marker.
    */
   public static final byte COMPONENT_FUNCTION_FRONT_PANEL                   = (byte)0x81;
   public static final byte COMPONENT_FUNCTION_CHASSIS_BLOWER         = (byte)0x82;
   public static final byte COMPONENT_FUNCTION_FAN_PACK               = (byte)0x83;
   public static final byte COMPONENT_FUNCTION_CHASSIS_OPTION         = (byte)0x84;
   public static final byte COMPONENT_SUBFUNCTION_CHASSISOPT_ALARMPANEL         = 0x00;
   public static final byte COMPONENT_SUBFUNCTION_CHASSISOPT_NETWORKCLOCK       = 0x10;
   public static final byte COMPONENT_SUBFUNCTION_CHASSISOPT_MUXCARD            = 0x20;

   public static final byte MODULE_FEATURE_WOL                               = 0x01;


   /**
    * Per the unit comments, a value of 20 stands for 20 × 5 = 100 W of consumption, or 20 × 10 =
    * 200 W of capacity.
    */
   public static final int POWER_CONSUMPTION_DEFAULT_INCREMENT = 5;  //5 watt increments
   public static final int POWER_CAPACITY_DEFAULT_INCREMENT = 10;    //10 watt increments


   /**
    * The key strings are HashMap keys compared with String.equals, so lookups must match exactly,
    * including spaces and case, as in "posid extension" or "CLEI".
    */
   public static final String FB_KEY_VPDID = "vpdid";

   //Key for getting POSID attribute
   public static final String FB_KEY_POSID = "posid";
   //Key for getting POSID extension attribute
   public static final String FB_KEY_POSID_EXT = "posid extension";
   //Key for getting machine type-model attribute
   public static final String FB_KEY_MACHINE_TYPEMODEL = "machine type-model";
   //Key for getting machine serialnumber attribute
   public static final String FB_KEY_MACHINE_SERIAL_NUMBER = "machine serial number";
   //Key for getting asset id attribute
   public static final String FB_KEY_ASSET_ID = "asset id";
   //Key for getting part number attribute
   public static final String FB_KEY_PART_NUMBER = "part number";
   //Key for getting fru number attribute
   public static final String FB_KEY_FRU_NUMBER = "fru number";
   //Key for getting serial number attribute
   public static final String FB_KEY_SERIAL_NUMBER = "serial number";
   //Key for getting prefixed serial number attribute
   public static final String FB_KEY_PREFIX_SERIAL_NUMBER = "prefix serial number";
   //Key for getting manufacturer id attribute
   public static final String FB_KEY_MANUFACTURER_ID = "manufacturer id";
   //Key for getting hardware revision level attribute
   public static final String FB_KEY_HW_REVISION_LEVEL = "hardware revision";
   //Key for getting module width attribute
   public static final String FB_KEY_MODULE_WIDTH = "module width";
   //Key for getting module height attribute
   public static final String FB_KEY_MODULE_HEIGHT = "module height";
   //Key for getting power consumption attribute
   public static final String FB_KEY_POWER_CONSUMPTION = "power consumption";
   //Key for getting power capacity attribute
   public static final String FB_KEY_POWER_CAPACITY = "power capacity";
   //Key for getting supported attributes flag
   public static final String FB_KEY_MODULE_FEATURE_SUPPORT = "feature support";
   //Key for getting manufacture date
   public static final String FB_KEY_MANUFACTURE_DATE = "manufacture date";
   public static final String FB_KEY_MAC_ADDRESSES = "mac addresses";
   public static final String FB_KEY_UUID = "uuid";

   /**
    * Function and subfunction sit under separate keys; as noted above, a subfunction value only
    * has meaning when read together with the function value.
    */
   public static final String FB_KEY_COMPONENT_FUNCTION = "function";
   public static final String FB_KEY_COMPONENT_SUBFUNCTION = "subfunction";

   public static final String FB_KEY_MODULE_UUID = "module uuid";

   public static final String FB_KEY_INTERNAL_INTERFACES = "internal interfaces";
   public static final String FB_KEY_EXTERNAL_INTERFACES = "external interfaces";

   public static final String FB_KEY_CHASSIS_CAPACITY_PROCESSOR_SLOTS = "processor slots";
   public static final String FB_KEY_CHASSIS_CAPACITY_SWITCH_SLOTS = "switch slots";
   public static final String FB_KEY_CHASSIS_CAPACITY_MGMT_MODULES = "mm slots";
   public static final String FB_KEY_CHASSIS_CAPACITY_FAN_ASSEMBLY = "fan assembly slots";
   public static final String FB_KEY_CHASSIS_CAPACITY_POWER_MODULES = "power module slots";

   public static final String FB_KEY_IANA_NUM = "IANA number";

   // Product ID (used to differentiate products by manufacturer)
   public static final String FB_KEY_PRODUCT_ID = "product id";

   // Short-Term Output Power Rating
   public static final String FB_KEY_MAX_SHORTTERM_OUTPUT = "short term output";
   public static final String FB_KEY_SUBSYS_MFG_ID = "subsystem manufacturing id";
   public static final String FB_KEY_CLEI = "CLEI";

   //Variable Block 1, keys to the data to get

   //Key for getting string array of all available (active) WWNs
   public static final String DB1_KEY_PORT_WWNS = "WWNs";
   //Key for getting string array of all available (active) GUIDs
   public static final String DB1_KEY_PORT_GUIDS = "GUIDs";
   //Key for getting string array of all available (active) SASIDs
   public static final String DB1_KEY_PORT_SASIDS = "SAS IDs";

   /**
    * Keeps the given map itself as the fixed block, with no copy and no null check; the three
    * variable blocks keep their empty defaults.
    */
   public ModuleVPD(HashMap _fixedAttributes) {
      fixedAttributes = _fixedAttributes;
   }

   /**
    * A null second map leaves variable block one as its empty default, but a null first map is
    * stored as is.
    */
   public ModuleVPD(HashMap _fixedAttributes, HashMap _varBlockOneAttributes) {
      fixedAttributes = _fixedAttributes;
      if(_varBlockOneAttributes!=null)
         varBlockOneAttributes = _varBlockOneAttributes;
   }

   /**
    * Returns the stored map itself, so changes made through it are seen by every holder of this
    * ModuleVPD and by the code that supplied the map.
    */
   public HashMap getFixedData()
   {
      return fixedAttributes;
   }

   /**
    * Never null: either the non-null map from the constructor or the initial empty map.
    */
   public HashMap getVariableBlockOne()
   {
      return varBlockOneAttributes;
   }

   public HashMap getVariableBlockTwo()
   {
      // Neither constructor sets this field, so a new object returns an empty map here.
      return varBlockTwoAttributes;
   }

   public HashMap getVariableBlockThree()
   {
      return varBlockThreeAttributes;
   }
}
