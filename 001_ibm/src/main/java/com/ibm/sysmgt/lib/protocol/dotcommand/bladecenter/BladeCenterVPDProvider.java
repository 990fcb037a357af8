/*
 * Reads vital product data (VPD) for the modules of a BladeCenter chassis through a dot-command
 * session. Most per-index getters check the index against the session's supported-command table
 * and build a command whose last byte carries the 1-based module number. They fetch the raw block
 * in chunks through readRawFixedBlock and readRawPortion, then hand the bytes to ModuleVPDParser.
 * Each array getter loops over the per-index getter and turns a per-module SPException into a null
 * entry. Processor blades are read over the RS485 interconnect with a Hawk or IPMI reader chosen
 * by SP type, and storage modules are read by target path through the raw hardware VPD command.
 * The rs485Factory field is shared by the blade methods, and getProcessorBladeVPD() sets it before
 * its per-slot calls and clears it afterwards.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterVPDProviderInterface;
import com.ibm.sysmgt.lib.bladecenter.TopologyProviderInterface;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.dotcommand.DCSysInterconnectFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkRS485Base;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRS485Base;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkVPDReader;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.IPMIVPDReader;
import com.ibm.sysmgt.lib.system.vpd.FixedBlockParser;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPDParser;
import com.ibm.sysmgt.lib.system.vpd.VariableBlockOneParser;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class is used to provide Vital Product Data about modules within
 * a blade center unit.
 */
public class
BladeCenterVPDProvider implements BladeCenterVPDProviderInterface {
  /**
   * Every command in this class goes out through this session, and its supported-command table
   * drives the module counts and index checks.
   */
  protected DCCommSession session = null;
  /**
   * Created lazily by getProcessorBladeVPD(int) and reused while non-null; getProcessorBladeVPD()
   * and getBladeAppendageInfo replace it with a fresh factory, and getProcessorBladeVPD() sets it
   * back to null when done.
   */
  protected DCSysInterconnectFactory rs485Factory = null;
  /**
   * Holds the interconnect base for one blade slot only while getProcessorBladeVPD(int) reads that
   * blade; it is reset to null once the read completes or throws an SPException.
   */
  protected CommProvider rs485Base = null;
  /**
   * Shared by all instances; when true, readRawPortion, readRawPortionForTP and
   * getBladeAppendageInfo print each raw command and response to the verbose log.
   */
  public static boolean DEBUG_DUMP_VPD = false;  // change to get hex dumps for troubleshooting

  /**
   * Constructor that requires the use of a connected session to the service
   * processor.
   * @param _session session to access the miu through.
   */
  public BladeCenterVPDProvider (DCCommSession _session) {
    // The session is stored unchecked; a null session surfaces as a NullPointerException on the
    // first method that uses it.
    session = _session;
  }

  /**
   * Reads the fixed block, then the dynamic block 1 if the fixed block points to one, and merges
   * both attribute maps into one ModuleVPD.
   */
  public ModuleVPD getSwitchModuleVPD(int index) throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getSwitchModuleVPD()";

    // The child count only proves that some switch module exists; it does not bound the index,
    // which is checked against the supported-command table below.
    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SM_VPD_BASE);
    if (maxModules == 0)
      throw new CmdUnsupportedException("No switch modules are installed");

    if ((index < 1))
      throw new DataInvalidException();

    // Builds a fresh command of SM_VPD_BASE plus one byte, so for a base of n bytes and index 3
    // the result is n+1 bytes ending in 3, and the shared base array is left untouched.
    byte[] cmd = new byte[Commands.SM_VPD_BASE.length + 1];
    System.arraycopy(Commands.SM_VPD_BASE, 0, cmd, 0, Commands.SM_VPD_BASE.length);
    cmd[cmd.length - 1] = (byte)index;

    // A bay with no entry in the supported-command table is treated as an invalid index, not as an
    // unsupported command.
    if (!session.getSupportedCommands().isSupportedCommand(cmd))
      throw new DataInvalidException();

    // get fixed block
    byte[] fb_bytes = readRawFixedBlock(cmd, null);

    Dump.dump(ASMLog.verbose, "LIB - DC.BC -- Raw Fixed Block VPD Data: ", fb_bytes);

    // The parser is picked from the raw bytes themselves, and its version is reused below to parse
    // the dynamic block.
    FixedBlockParser fb_parser = FixedBlockParser.getParserForRawData(fb_bytes);
    HashMap fb_attributes = fb_parser.getFixedBlockAttributes();

    int db1Offset = fb_parser.getVarBlockOneBaseOffset();
    HashMap db1_attributes = null;
    // The fixed block reports the dynamic block 1 offset as 0xFFFF when there is none, so the
    // second read is skipped and db1_attributes stays null.
    if (db1Offset == 0xFFFF) {
      ASMLog.verbose.println(logPrefix +" no dynamic block 1");
    } else {
      ASMLog.verbose.println(logPrefix +" attempting to get dynamic block 1");
      // The offset is passed through so the dynamic block is read from that position in the same
      // module's VPD, with the same command as the fixed block.
      byte[] db1_bytes = readRawDynamicBlock1(cmd, null, db1Offset);

      Dump.dump(ASMLog.verbose, "LIB - DC.BC -- Raw Dynamic Block 1 VPD Data: ", db1_bytes);
      try {
        // A dynamic block that fails to parse leaves db1_attributes null, so the caller still gets
        // the fixed-block data instead of an exception.
        VariableBlockOneParser db1_parser = VariableBlockOneParser.getParserForRawData(db1_bytes, fb_parser.getVersion());
        db1_attributes = db1_parser.getAttributes();
      } catch (DataInvalidException dix) {
        // carry on - the VariableParser is discarded and ignored.
      }
    }

    return new ModuleVPD(fb_attributes, db1_attributes);
  }

  /**
   * DC Compatible Method: gets the VPD for each installed Switch Module in the BladeCenter.
   * @exception CmdUnsupportedException thrown if the number of Switch Modules is not greater than 0
   * @return ModuleVPD[] with the VPD of each installed Switch Module
   */
  public ModuleVPD[] getSwitchModuleVPD() throws SPException {
    // Returns one slot per bay up to the last supported bay found, so array positions match bay
    // numbers minus one.
    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SM_VPD_BASE);
    if (maxModules == 0)
      throw new CmdUnsupportedException("No switch modules are installed");

    // walk the bays until every installed module has been visited, leaving null for unsupported bays

    Vector v = new Vector();
    int count = 0;
    // The loop stops once maxModules supported bays have been seen; with maxModules 2 and bays 1
    // and 3 supported, the result is [vpd1, null, vpd3], and bay 2 is null because it has no
    // command entry.
    for (int i = 0; count < maxModules; i++) {
      byte[] cmd = new byte[Commands.SM_VPD_BASE.length + 1];
      System.arraycopy(Commands.SM_VPD_BASE, 0, cmd, 0, Commands.SM_VPD_BASE.length);
      cmd[cmd.length - 1] = (byte) (i+1); // i is 0 offset, but module number is 1 offset
      if (session.getSupportedCommands().isSupportedCommand(cmd)) {
        count ++;
        ASMLog.info.println("LIB - DC.BC -- BladeCenterVPDProvider.getSwitchModuleVPD() getting switch "+ count);
        try {
          // The single-bay getter repeats the count and support checks and may also read dynamic
          // block 1; any SPException it throws becomes a null entry so the other bays are still
          // reported.
          v.add(getSwitchModuleVPD(i+1));
        } catch (SPException spe) {
          ASMLog.info.println("LIB - DC.BC -- BladeCenterVPDProvider.getSwitchModuleVPD() Caught "+ spe);
          v.add(null);
        }
      } else
        v.add(null);
    }
    // Vector.copyInto needs an array at least as large as the vector, which is why the array is
    // sized from v.size().
    ModuleVPD[] vpd = new ModuleVPD[v.size()];
    v.copyInto(vpd);
    return vpd;
  }

  /**
   * Only index 1 is accepted; the index is written into the last byte of the command before the
   * fixed block is read and parsed.
   */
  public ModuleVPD getManagementModuleVPD(int index) throws SPException {
    if (index != 1)
      throw new DataInvalidException();
    byte[] cmd = Commands.SPC_STAT_VPD_SYSSLOT_ONE;
    cmd[cmd.length-1] = (byte)index;
    return ModuleVPDParser.getModuleVPD(readRawFixedBlock(cmd, null));
  }

  /**
   * DC Compatible Method: gets the VPD information for each of the MM's in the BladeCenter.
   * @return VPD objects representing the VPD information for each MM in ModuleVPDs.
   */
  public ModuleVPD[] getManagementModuleVPD() throws SPException {
    // Always a one-element array; a failed read gives [null] instead of propagating the exception.
    ModuleVPD[] vpd = new ModuleVPD[1];
    try {
      vpd[0] = getManagementModuleVPD(1);
    } catch (SPException spe) {
      ASMLog.info.println("LIB - DC.BC -- BladeCenterVPDProvider.getManagementModuleVPD() Caught "+ spe);
      vpd[0] = null;
    }
    return vpd;
  }

  /**
   * Always throws CmdUnsupportedException, so callers must handle the chassis as having no VPD
   * from this provider.
   */
  public ModuleVPD getChassisVPD() throws SPException {
    // TODO: get the chassis VPD
    throw new CmdUnsupportedException("Don't know how to get the chassis VPD.");
  }

  public ModuleVPD getMidplaneVPD() throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getMidplaneVPD()";

    ASMLog.verbose.println(logPrefix +" Entered.");

    // The midplane command is sent as defined, with no index byte written and no data prefix.
    return ModuleVPDParser.getModuleVPD(readRawFixedBlock(Commands.SPC_STAT_VPD_MIDPLANE, null));
  }

  /**
   * DC Compatible Method: gets the VPD for each installed Power Supply in the BladeCenter.
   * @exception CmdUnsupportedException thrown if the number of Power Supplies is not greater than 0
   * @return ModuleVPD[] with the VPD of each installed Power Supply
   */
  public ModuleVPD[] getPowerSupplyVPD() throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getPowerSupplyVPD()";

    ASMLog.verbose.println(logPrefix +" Entered.");

    // The number of child entries under the power-supply base defines both the valid index range
    // and the result array length.
    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_STAT_VPD_PS_BASE);
    if (maxModules == 0)
      throw new CmdUnsupportedException("No power supplies are installed");

    // Entry i holds power supply i+1, or null if reading it threw an SPException.
    ModuleVPD[] vpd = new ModuleVPD[maxModules];
    for (int i = 0; i < maxModules; i++) {
      try {
        vpd[i] = getPowerSupplyVPD(i+1);
      } catch (SPException spe) {
        ASMLog.warning.println(logPrefix + " caught "+ spe);
        vpd[i] = null;
      }
    }
    return vpd;
  }

  /**
   * Each call re-reads the child count, so the valid range is 1 to that count at the time of the
   * call.
   */
  public ModuleVPD getPowerSupplyVPD(int index) throws SPException {
    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_STAT_VPD_PS_BASE);

    if (maxModules==0)
      throw new CmdUnsupportedException("No power supplies are installed");

    if ((index <1)||(index>maxModules))
      throw new DataInvalidException();

    // The template is cloned before its last byte is overwritten with the index, so the shared
    // constant keeps its original value.
    byte[] cmd = (byte[])Commands.SPC_STAT_VPD_PS_BASE_ONE.clone();
    cmd[cmd.length - 1] = (byte) index;
    return ModuleVPDParser.getModuleVPD(readRawFixedBlock(cmd, null));
  }

  public ModuleVPD getFrontPanelVPD() throws SPException {
    // Sends the front-panel command as defined, whatever index its last byte already holds.
    return ModuleVPDParser.getModuleVPD(readRawFixedBlock(Commands.SPC_STAT_VPD_FRONTPANEL,null));
  }

  /**
   * DC Compatible Method: gets the VPD for the Media Tray at the given index in the BladeCenter.
   * @exception DataInvalidException thrown if the index is out of range.
   * @exception CmdUnsupportedException thrown if the number of Media Trays is not greater than 0
   * @exception CmdFailedException thrown if the function fails.
   * @return ModuleVPD with the VPD of the Media Tray
   */
  public ModuleVPD getMediaTrayVPD(int index) throws SPException {
    // The count comes from the children of SPC_STAT_VPD_FRONTPANEL_BASE, while the command sent is
    // a copy of SPC_STAT_VPD_FRONTPANEL with its last byte set to the index.
    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_STAT_VPD_FRONTPANEL_BASE);

    if (maxModules==0)
      throw new CmdUnsupportedException("No media trays are installed");

    if ((index <1)||(index>maxModules))
      throw new DataInvalidException();

    byte[] cmd = (byte[])Commands.SPC_STAT_VPD_FRONTPANEL.clone();
    cmd[cmd.length - 1] = (byte) index;
    return ModuleVPDParser.getModuleVPD(readRawFixedBlock(cmd,null));
  }

  public ModuleVPD[] getMediaTrayVPD() throws SPException { // see ! there are multiple of these!!!
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getMediaTrayVPD()";

    ASMLog.verbose.println(logPrefix +" Entered.");

    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_STAT_VPD_FRONTPANEL_BASE);

    if (maxModules == 0)
      throw new CmdUnsupportedException("No media trays are installed");

    // Entry i holds media tray i+1, or null when that tray's read throws an SPException.
    ModuleVPD[] vpd = new ModuleVPD[maxModules];
    for (int i = 0; i < maxModules; i++){
      try {
        vpd[i] = getMediaTrayVPD(i+1);
      } catch (SPException spe) {
        ASMLog.warning.println(logPrefix + " caught "+ spe);
        vpd[i] = null;
      }
    }
    return vpd;
  }

  /**
   * Finds the blade in the given slot on the RS485 bus, checks that its SP type is one of the two
   * with a reader, and parses the raw VPD block read from it.
   */
  public ModuleVPD getProcessorBladeVPD(int slot) throws SPException {
    final String logPrefix = new StringBuffer()
        .append("LIB - BC.DC -- BladeCenterVPDProvider::getProcessorBladeVPD(")
        .append(slot).append(")").toString();
    ASMLog.verbose.println(logPrefix +" entered");

    DeviceTableEntry[] deviceList = null;
    int index;

    // The factory is only created when none is cached, which lets getProcessorBladeVPD() reuse its
    // own factory for every slot.
    if (rs485Factory == null) {
      ASMLog.verbose.println(logPrefix +" creating new sys interconnect factory");
      rs485Factory = new DCSysInterconnectFactory(session);
    }

    deviceList = rs485Factory.getBusMembers(false);
    // A null device list is reported as an invalid destination, since there is no blade to
    // address.
    if (deviceList == null) {
      ASMLog.warning.println(logPrefix +" device list is empty");
      throw new DestinationInvalidException("unable to find any blades");
    }

    index = -1;
    byte[] rawVPDBlock = null;
    // The first entry whose slot number matches is used; index stays -1 when none matches.
    for (int i=0; i<deviceList.length; i++) {
      if (deviceList[i].getSlotNumber() == slot) {
        index = i;
        break;
      }
    }

    if (index == -1) {
      ASMLog.verbose.println(logPrefix +" unable to find a blade in the specified slot");
      throw new DestinationInvalidException("unable to find a blade in the specified slot");
    }
    int spType = deviceList[index].getSPType();
    // Only SP types 4 and 7 have a reader below, so any other type is rejected before an
    // interconnect base is requested.
    if (!((spType == 4)||(spType == 7)))
      throw new CmdUnsupportedException("unsupported SP type");

    try {
      // The base is cast to the Hawk or IPMI RS485 type that matches the SP type checked above.
      rs485Base = rs485Factory.getSysInterconnectBaseForSlot(slot);
      switch (spType) {
        case 4: // Hawk SP
          HawkVPDReader hawkVPDReader = new HawkVPDReader(new HawkCommSession((HawkRS485Base)rs485Base));
          // Both readers get the same 0x10 argument and ModuleVPDParser.LENGTH_PARSED_BYTES, so
          // the parser receives a block of the same requested size whichever SP type answers.
          rawVPDBlock = hawkVPDReader.readTotalVPDBlock((byte) 0x10, ModuleVPDParser.LENGTH_PARSED_BYTES);
          break;
        case 7: // IPMI SP
          IPMIVPDReader ipmiVPDReader = new IPMIVPDReader(new IPMICommSession((IPMIRS485Base)rs485Base));
          rawVPDBlock = ipmiVPDReader.readIBMFormatVPDBlock((byte) 0x10, ModuleVPDParser.LENGTH_PARSED_BYTES);
          break;
        default:
          throw new RuntimeException("reached unreachable statement");
      }
      rs485Base = null;  // null the base reference after we've finished with it
    } catch (DestinationInvalidException die) {
      ASMLog.verbose.println(logPrefix +" invalid slot.");
      rs485Base = null;  // null the base reference after we've finished with it
      throw die;
    } catch (SPException spe) {
      rs485Base = null;  // null the base reference after we've finished with it
      ASMLog.verbose.println(logPrefix +" caught exception "+ spe);
      spe.printStackTrace(ASMLog.verbose);
      throw spe;
    }

    // Reached only after one of the two reader cases has filled rawVPDBlock.
    return ModuleVPDParser.getModuleVPD(rawVPDBlock);
  }

  /**
   * Returns one entry per device on the bus, in bus order, not indexed by slot number.
   */
  public ModuleVPD[] getProcessorBladeVPD() throws SPException {
    final String logPrefix = "LIB - BC.DC -- BladeCenterVPDProvider::getProcessorBladeVPD()";
    DeviceTableEntry[] deviceList = null;
    ASMLog.verbose.println(logPrefix +" creating new sys interconnect factory");
    // Setting the field here means each getProcessorBladeVPD(int) call below finds a non-null
    // factory and reuses it.
    rs485Factory = new DCSysInterconnectFactory(session);
    deviceList = rs485Factory.getBusMembers(false); // !!! creating another factory here
    if ((deviceList == null) || (deviceList.length == 0)) {
      // unable to find any blades in the chassis
      throw new CmdUnsupportedException("No processor blades are installed");
    }

    ModuleVPD[] vpdList = new ModuleVPD[deviceList.length];
    for (int i=0; i< deviceList.length; i++) {
      try {
        // A blade whose read throws an SPException, such as one with an unsupported SP type, gets
        // a null entry.
        vpdList[i] = getProcessorBladeVPD(deviceList[i].getSlotNumber());
      } catch (SPException spe) {
        vpdList[i] = null;
      }
    }
    // Clearing the factory makes the next single-slot call build a fresh one instead of reusing
    // this bus listing.
    rs485Factory = null;
    return vpdList;
  }

  /**
   * Validates the index with the switch-module VPD command table, but reads the data with the
   * SM_INFO_HSS_INP command.
   */
  public ModuleVPD getSMINPVPD(int index) throws SPException {
    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SM_VPD_BASE);
    if (maxModules == 0)
      throw new CmdUnsupportedException("No Switch INP modules are installed");

    if ((index < 1))
      throw new DataInvalidException();

    byte[] cmd = new byte[Commands.SM_VPD_BASE.length + 1];
    System.arraycopy(Commands.SM_VPD_BASE, 0, cmd, 0, Commands.SM_VPD_BASE.length);
    cmd[cmd.length - 1] = (byte)index;

    if (!session.getSupportedCommands().isSupportedCommand(cmd))
      throw new DataInvalidException();

    // The index travels as a one-byte data prefix, so each request payload is [index, offset 2
    // bytes, length 2 bytes] rather than an index in the command itself.
    return ModuleVPDParser.getModuleVPD(readRawFixedBlock(Commands.SM_INFO_HSS_INP, new byte[] {(byte)index}));
  }

  public ModuleVPD[] getSMINPVPD() throws SPException {
    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SM_VPD_BASE);
    if (maxModules == 0)
      throw new CmdUnsupportedException("No Switch INP modules are installed");

    // walk the bays until every installed module has been visited, leaving null for unsupported bays

    Vector v = new Vector();
    int count = 0;
    // Walks bays the same way as getSwitchModuleVPD(): positions match bay numbers minus one, and
    // unsupported or failing bays hold null.
    for (int i = 0; count < maxModules; i++) {
      byte[] cmd = new byte[Commands.SM_VPD_BASE.length + 1];
      System.arraycopy(Commands.SM_VPD_BASE, 0, cmd, 0, Commands.SM_VPD_BASE.length);
      cmd[cmd.length - 1] = (byte) (i+1); // i is 0 offset, but module number is 1 offset
      if (session.getSupportedCommands().isSupportedCommand(cmd)) {
        count ++;
        ASMLog.info.println("LIB - DC.BC -- BladeCenterVPDProvider.getSMINPVPD() getting sminp "+ count);
        try {
          v.add(getSMINPVPD(i+1));
        } catch (SPException spe) {
          ASMLog.info.println("LIB - DC.BC -- BladeCenterVPDProvider.getSMINPVPD() Caught "+ spe);
          v.add(null);
        }
      } else
        v.add(null);
    }
    ModuleVPD[] vpd = new ModuleVPD[v.size()];
    v.copyInto(vpd);
    return vpd;
  }

  public ModuleVPD getAlarmPanelVPD(int index) throws SPException {
    // The alarm panel count is 1 if its VPD command is supported and 0 otherwise, so index 1 is
    // the only valid index.
    int maxModules = session.getSupportedCommands().isSupportedCommand(Commands.SPC_STAT_VPD_ALARMPANEL) ? 1 : 0;
    if (maxModules == 0)
      throw new CmdUnsupportedException("No alarm panels are installed");

    if ((index <1)||(index>maxModules))
      throw new DataInvalidException();

    // The index is not written into the command, since there is only one alarm panel to read.
    return ModuleVPDParser.getModuleVPD(readRawFixedBlock(Commands.SPC_STAT_VPD_ALARMPANEL, null));
  }

  public ModuleVPD[] getAlarmPanelVPD() throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getAlarmPanelVPD()";

    ASMLog.verbose.println(logPrefix +" Entered.");

    int maxModules = session.getSupportedCommands().isSupportedCommand(Commands.SPC_STAT_VPD_ALARMPANEL) ? 1 : 0;

    if (maxModules == 0)
      throw new CmdUnsupportedException("No alarm panels are installed");

    // The result is either empty, which cannot happen because a zero count throws above, or a
    // single entry that is null on failure.
    ModuleVPD[] vpd = new ModuleVPD[maxModules];
    for (int i = 0; i < maxModules; i++) {
      try {
        vpd[i] = getAlarmPanelVPD(i+1);
      } catch (SPException spe) {
        ASMLog.warning.println(logPrefix + " caught "+ spe);
        vpd[i] = null;
      }
    }
    return vpd;
  }

  /**
   * The count under SPC_STAT_VPD_MUXCARD_BASE bounds the index, and a clone of the ONE template
   * carries the index in its last byte.
   */
  public ModuleVPD getMuxCardVPD(int index) throws SPException {
    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_STAT_VPD_MUXCARD_BASE);

    if (maxModules==0)
      throw new CmdUnsupportedException("No mux cards are installed");

    if ((index <1)||(index>maxModules))
      throw new DataInvalidException();

    byte[] cmd = (byte[])Commands.SPC_STAT_VPD_MUXCARD_ONE.clone();
    cmd[cmd.length - 1] = (byte) index;
    return ModuleVPDParser.getModuleVPD(readRawFixedBlock(cmd, null));
  }

  public ModuleVPD[] getMuxCardVPD() throws SPException { // see ! there are multiple of these!!!
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getMuxCardVPD()";

    ASMLog.verbose.println(logPrefix +" Entered.");

    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_STAT_VPD_MUXCARD_BASE);

    if (maxModules == 0)
      throw new CmdUnsupportedException("No mux cards are installed");

    // Entry i holds mux card i+1, or null if its read threw an SPException.
    ModuleVPD[] vpd = new ModuleVPD[maxModules];
    for (int i = 0; i < maxModules; i++) {
      try {
        vpd[i] = getMuxCardVPD(i+1);
      } catch (SPException spe) {
        ASMLog.warning.println(logPrefix +" caught "+ spe);
        vpd[i] = null;
      }
    }
    return vpd;
  }

  /**
   * Same pattern as the mux card reader: the child count bounds the index, and the cloned
   * template's last byte is set to it.
   */
  public ModuleVPD getNetworkClockVPD(int index) throws SPException {
    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_STAT_VPD_NETWORKCLOCK_BASE);

    if (maxModules==0)
      throw new CmdUnsupportedException("No network clocks are installed");

    if ((index <1)||(index>maxModules))
      throw new DataInvalidException();

    byte[] cmd = (byte[])Commands.SPC_STAT_VPD_NETWORKCLOCK_ONE.clone();
    cmd[cmd.length - 1] = (byte) index;
    return ModuleVPDParser.getModuleVPD(readRawFixedBlock(cmd, null));
  }

  public ModuleVPD[] getNetworkClockVPD() throws SPException { // see ! there are multiple of these!!!
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getNetworkClockVPD()";

    ASMLog.verbose.println(logPrefix +" Entered.");

    int maxModules = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_STAT_VPD_NETWORKCLOCK_BASE);

    if (maxModules == 0)
      throw new CmdUnsupportedException("No network clocks are installed");

    // Entry i holds network clock i+1, or null if its read threw an SPException.
    ModuleVPD[] vpd = new ModuleVPD[maxModules];
    for (int i = 0; i < maxModules; i++) {
      try {
        vpd[i] = getNetworkClockVPD(i+1);
      } catch (SPException spe) {
        ASMLog.warning.println(logPrefix +" caught "+ spe);
        vpd[i] = null;
      }
    }
    return vpd;
  }

  /**
   * Addresses the storage module by target path instead of a per-module command, using the
   * topology provider of the session's comm provider to know how many bays exist.
   */
  public ModuleVPD getStorageModuleVPD(int index) throws SPException {
    BladeCenterFactory bcFac = BladeCenterFactory.getFactoryForCommProvider(session.getCommProvider());
    TopologyProviderInterface tpi = bcFac.getTopologyProvider();
    boolean[] moduleInstalled = tpi.getStorageModuleInstalled();
    if (moduleInstalled.length == 0)
      throw new CmdUnsupportedException("No storage modules are installed");

    // The index is checked only against the number of bays, not against that bay's installed flag.
    if ((index <1)||(index>moduleInstalled.length))
      throw new DataInvalidException();

    // The index is placed in the DINST byte, so storage module 2 gives the path 01 01 15 02 00 00.
    byte[] tp = new byte[] {
      (byte)0x01, (byte)0x01,  // LDBEL -- source = AMM connected device, target = AMM
      (byte)0x15,             // DTYPE -- storage module
      (byte)index,            // DINST -- instance within device type
      (byte)0x00, (byte)0x00  // DSLOT -- no arg
    };

    return ModuleVPDParser.getModuleVPD(readRawFixedBlockForTP(tp));
  }

  /**
   * Returns one entry per storage bay, in bay order.
   */
  public ModuleVPD[] getStorageModuleVPD() throws SPException { // see ! there are multiple of these!!!
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getStorageModuleVPD()";

    ASMLog.verbose.println(logPrefix +" Entered.");

    BladeCenterFactory bcFac = BladeCenterFactory.getFactoryForCommProvider(session.getCommProvider());
    TopologyProviderInterface tpi = bcFac.getTopologyProvider();
    boolean[] moduleInstalled = tpi.getStorageModuleInstalled();
    if (moduleInstalled.length == 0)
      throw new CmdUnsupportedException("No storage modules are installed");

    ModuleVPD[] vpd = new ModuleVPD[moduleInstalled.length];
    for (int i = 0; i < moduleInstalled.length; i++) {
      // Bays flagged as not installed are never queried and keep the default null, just like bays
      // whose read fails.
      if (moduleInstalled[i]) {
        try {
          vpd[i] = getStorageModuleVPD(i+1);
        } catch (SPException spe) {
          ASMLog.warning.println(logPrefix +" caught "+ spe);
          vpd[i] = null;
        }
      }
    }

    return vpd;
  }

  /**
   * Same chunked read as readRawFixedBlock, but each chunk request goes through
   * readRawPortionForTP with the target path.
   */
  protected byte[] readRawFixedBlockForTP(byte[] tp) throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawFixedBlock()";

    int numBytesRead = 0;
    // Chunks are at most 0xFF (255) bytes because the length field in the request payload is a
    // single byte.
    int numToRead = 0xFF;
    try {
      byte[] response = readRawPortionForTP(tp, numBytesRead, numToRead);

      // The first two bytes of the block give the length of what follows, so the field's own two
      // bytes are added; a field value of 0x0200 gives 514.
      int readLength = NetworkByteOrder.ReadUSHORT(response, 0) + 2;
      // Blocks longer than the parser uses are truncated to ModuleVPDParser.LENGTH_PARSED_BYTES,
      // and the excess is never requested.
      if (readLength > ModuleVPDParser.LENGTH_PARSED_BYTES) {
        readLength = ModuleVPDParser.LENGTH_PARSED_BYTES;
        ASMLog.verbose.println(logPrefix +" reading all parsed bytes, length = "+ readLength);
      } else {
        ASMLog.verbose.println(logPrefix +" found max read length = "+ readLength);
      }

      byte[] vpdData = new byte[readLength];
      // The first response may be shorter than requested or longer than the block, so only the
      // overlap is copied and the loop continues from where it stopped.
      int numJustRead = Math.min(response.length, readLength - numBytesRead);
      System.arraycopy(response, 0, vpdData, numBytesRead, numJustRead);
      // For 514 bytes with a full first chunk of 255, the loop reads 255 bytes at offset 255 and
      // then 4 bytes at 510; numToRead only shrinks on the last chunk.
      for (numBytesRead = numJustRead; numBytesRead < readLength; numBytesRead += numToRead) {
        numToRead = (readLength - numBytesRead) < numToRead ? (readLength - numBytesRead) : numToRead;
        response = readRawPortionForTP(tp, numBytesRead, numToRead);
        // If a response is shorter than numToRead, System.arraycopy throws
        // ArrayIndexOutOfBoundsException, which the catch below turns into CmdFailedException.
        System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
      }

      return vpdData;
    } catch (ArrayIndexOutOfBoundsException oobe) {
      ASMLog.error.println(logPrefix +" caught "+ oobe);
      oobe.printStackTrace(ASMLog.verbose);
      throw new CmdFailedException("BladeCenterVPDProvider got back bad vpd data");
    }
  }

  /**
   * The payload is the byte 0x01, the target path, a two-byte offset and a one-byte length, so its
   * size is tp.length + 4.
   */
  protected byte[] readRawPortionForTP(byte[] tp, int offset, int length) throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawPortion()";

    // Build the byte[] element to hold the data part of the command:
    //   0x01, the target path bytes, a 2 byte offset and a 1 byte read length
    byte[] data = new byte[tp.length + 4];
    int index =0;
    data[index++] = (byte) 0x01; // always the same for reading from the table
    System.arraycopy(tp, 0, data, index, tp.length);
    index = index + tp.length;
    // With a 6-byte path, the offset goes into bytes 7 and 8 and the length into byte 9, right
    // after the path that starts at byte 1.
    IntelByteBuffer.WriteUSHORT(data, offset, index);
    IntelByteBuffer.WriteUCHAR(data, length, index+2);

    // Every target-path read is wrapped in the RAW_HW_VPD_ACCESS command, so only the path selects
    // which module answers.
    byte[] cmd = CommandFormatter.format(false, Commands.RAW_HW_VPD_ACCESS, data);
    if (DEBUG_DUMP_VPD) {
      ASMLog.verbose.println("------------------------------- Raw command to send ------------------------- ");
      CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
    }
    cmd = session.getBase().sendCommand(cmd);
    if (DEBUG_DUMP_VPD) {
      ASMLog.verbose.println("------------------------------- Raw command response ------------------------- ");
      CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
    }
    // The response is validated before its data portion is returned to the chunked reader.
    CommandFormatter.validate(cmd);
    return CommandFormatter.getData(cmd);
  }

  /**
   * Reads the whole fixed block in chunks of up to 256 bytes with the given command and optional
   * data prefix, sizing the buffer from the length field in the first chunk.
   */
  protected byte[] readRawFixedBlock(byte[] cmd, byte[] dataPrefix) throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawFixedBlock()";

    int numBytesRead = 0;
    int numToRead = 256;
    try {
      byte[] response = readRawPortion(cmd, dataPrefix, numBytesRead, numToRead);

      // Bytes 0 and 1 of the block hold the length of the rest of the block, so 2 is added; for
      // example, a field of 300 yields a 302-byte buffer, unless the cap below applies.
      int readLength = NetworkByteOrder.ReadUSHORT(response, 0) + 2;
      if (readLength > ModuleVPDParser.LENGTH_PARSED_BYTES) {
        readLength = ModuleVPDParser.LENGTH_PARSED_BYTES;
        ASMLog.verbose.println(logPrefix +" reading all parsed bytes, length = "+ readLength);
      } else {
        ASMLog.verbose.println(logPrefix +" found max read length = "+ readLength);
      }

      byte[] vpdData = new byte[readLength];
      int numJustRead = Math.min(response.length, readLength - numBytesRead);
      System.arraycopy(response, 0, vpdData, numBytesRead, numJustRead);
      // For 302 bytes with a full first chunk of 256, one more request reads the remaining 46
      // bytes at offset 256.
      for (numBytesRead = numJustRead; numBytesRead < readLength; numBytesRead += numToRead) {
        numToRead = (readLength - numBytesRead) < numToRead ? (readLength - numBytesRead) : numToRead;
        response = readRawPortion(cmd, dataPrefix, numBytesRead, numToRead);
        System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
      }

      return vpdData;
    } catch (ArrayIndexOutOfBoundsException oobe) {
      ASMLog.error.println(logPrefix +" caught "+ oobe);
      oobe.printStackTrace(ASMLog.verbose);
      throw new CmdFailedException("BladeCenterVPDProvider got back bad vpd data");
    }
  }

  /**
   * Like readRawFixedBlock, but every request offset is relative to the block's base offset inside
   * the module's VPD, and the block length is read from a different place.
   */
  protected byte[] readRawDynamicBlock1(byte[] cmd, byte[] dataPrefix, int offset) throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawDynamicBlock1()";

    int numBytesRead = 0;
    int numToRead = 256;
    try {
      byte[] response = readRawPortion(cmd, dataPrefix, offset + numBytesRead, numToRead);

      // The dynamic block keeps its length in bytes 2 and 3, not 0 and 1, and 2 is still added to
      // cover the bytes read.
      int readLength = NetworkByteOrder.ReadUSHORT(response, 2) + 2;
      // The read is capped at 0x2C0 (704) bytes, and anything beyond that is never requested.
      if (readLength > 0x2C0) {
        readLength = 0x2C0;
        ASMLog.verbose.println(logPrefix +" reading all parsed bytes, length = "+ readLength);
      } else {
        ASMLog.verbose.println(logPrefix +" found max read length = "+ readLength);
      }

      byte[] vpdData = new byte[readLength];
      int numJustRead = Math.min(response.length, readLength - numBytesRead);
      System.arraycopy(response, 0, vpdData, numBytesRead, numJustRead);
      for (numBytesRead = numJustRead; numBytesRead < readLength; numBytesRead += numToRead) {
        numToRead = (readLength - numBytesRead) < numToRead ? (readLength - numBytesRead) : numToRead;
        // offset + numBytesRead addresses the chunk inside the module's VPD, while numBytesRead
        // alone places it in vpdData.
        response = readRawPortion(cmd, dataPrefix, offset + numBytesRead, numToRead);
        System.arraycopy(response, 0, vpdData, numBytesRead, numToRead);
      }

      return vpdData;
    } catch (ArrayIndexOutOfBoundsException oobe) {
      ASMLog.error.println(logPrefix +" caught "+ oobe);
      oobe.printStackTrace(ASMLog.verbose);
      throw new CmdFailedException("BladeCenterVPDProvider got back bad vpd data");
    }
  }

  /**
   * Sends one request for length bytes at offset and returns the response data; the payload is the
   * optional prefix followed by a two-byte offset and a two-byte length.
   */
  protected byte[] readRawPortion(byte[] cmd, byte[] dataPrefix, int offset, int length) throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.readRawPortion()";

    byte[] data = null;
    // Four bytes cover the offset and length fields, and a prefix shifts them back, so a 1-byte
    // prefix gives a 5-byte payload with the offset at byte 1 and the length at byte 3.
    int totalOffset = 4;
    int index = 0;
    if (dataPrefix != null) {
      totalOffset += dataPrefix.length;
      data = new byte[totalOffset];
      System.arraycopy(dataPrefix, 0, data, 0, dataPrefix.length);
      index = dataPrefix.length;
    } else
      data = new byte[totalOffset];

    IntelByteBuffer.WriteUSHORT(data, offset, index);
    IntelByteBuffer.WriteUSHORT(data, length, index+2);
    byte[] fullCmd = CommandFormatter.format(false, cmd, data);

    if (DEBUG_DUMP_VPD) {
      ASMLog.verbose.println("------------------------------- Raw command to send ------------------------- ");
      Dump.dump(ASMLog.verbose,"",fullCmd);
    }
    fullCmd = session.getBase().sendCommand(fullCmd);
    if (DEBUG_DUMP_VPD) {
      ASMLog.verbose.println("------------------------------- Raw command response ------------------------- ");
      Dump.dump(ASMLog.verbose,"",fullCmd);
    }
    // Data is returned only when validate returns true; otherwise a CmdFailedException is logged
    // and thrown.
    if (CommandFormatter.validate(fullCmd)) {
      return CommandFormatter.getData(fullCmd);
    }
    CmdFailedException cfe = new CmdFailedException(logPrefix +" unreachable statement reached.");
    cfe.printStackTrace(ASMLog.verbose);
    throw cfe;
  }

  /**
   * Return the card types for the blade appendages of the given type.
   * @param slotNumber to query for the appendage information
   * @param appendageType to query for
   * @return byte[] where each byte contains the card type for the correspondingly
   *      indexed appendage card (e.g. first byte is 1st appendage card).
   */
  public byte[] getBladeAppendageInfo(int slotNumber, int appendageType) throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getBladeAppendageInfo()";

    // Build the command to send to the AMM.
    byte[] cmd = BladeCenterCommandFormatter.getBladeHealthCmd(slotNumber);
    if (DEBUG_DUMP_VPD) {
      ASMLog.verbose.println("------------------------------- Raw command to send ------------------------- ");
      Dump.dump(ASMLog.verbose,"",cmd);
    }
    // The response replaces cmd, and that response is what the daughter-card and expansion-card
    // readers below decode.
    cmd = session.getBase().sendCommand(cmd);
    if (DEBUG_DUMP_VPD) {
      ASMLog.verbose.println("------------------------------- Raw command response ------------------------- ");
      Dump.dump(ASMLog.verbose,"",cmd);
    }

    // Query the RS485 bus to find all the connected blades and their types.
    rs485Factory = new DCSysInterconnectFactory(session);
    // This overwrites rs485Factory with a new factory, so a later getProcessorBladeVPD(int) call
    // reuses this one.
    DeviceTableEntry[] deviceList = rs485Factory.getBusMembers(false);

    if ((deviceList == null) || (deviceList.length == 0)) {
      // unable to find any blades in the chassis
      throw new CmdUnsupportedException("No processor blades are installed");
    }

    // Throws CmdFailedException if the bus has no device in the requested slot, before any card
    // type is decoded.
    int bladeIndex = getIndexForSlot(deviceList, slotNumber);
    int bladeType = deviceList[bladeIndex].getSPType();

    ASMLog.verbose.println(logPrefix +"  we're getting info about blade type: "+ bladeType);

    // Appendage type 1 selects daughter cards and 2 selects expansion cards; any other value is
    // rejected with DataInvalidException.
    switch (appendageType) {
      case 1: // daughter card
        return getDaughterCardInfo(cmd, bladeType);

      case 2: // expansion card
        return getExpansionCardInfo(cmd, bladeType);

      default:
        throw new DataInvalidException("Invalid blade appendage type: " + appendageType);
    }

  }

  /**
   * Returns the position of the first entry with a matching slot number, or throws
   * CmdFailedException when none matches.
   */
  protected int getIndexForSlot(DeviceTableEntry[] entryList, int slot) throws CmdFailedException {
    for (int i=0; i<entryList.length; i++) {
      if (entryList[i].getSlotNumber() == slot)
        return i;
    }
    throw new CmdFailedException("No device in table for slot #"+ slot);
  }

  // Warning, this method uses hard coded constants for the daughter and expansion
  // card types as an alternative to creating an explosion of magic numbers.
  protected byte[] getDaughterCardInfo(byte[] cmd, int bladeSPType) throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getDaughterCardInfo()";

    byte[] dcInfo = null;

    // SP type 0x8A gets two daughter-card entries and every other type gets one, so the array
    // length sets how many cards are decoded.
    switch (bladeSPType) {
      case 0x88:
        dcInfo = new byte[1];
        break;
      case 0x8A:
        dcInfo = new byte[2];
        break;
      default:
        dcInfo = new byte[1];
    }

    if (dcInfo.length == 0) {
      // weren't able to set the byte[] to being a size > 0
      ASMLog.error.println(logPrefix +"  can't determine the number of daughter cards present for blade type: "+ bladeSPType);
      throw new CmdFailedException("Can't determine the number of daughter cards supported.");
    }

    int i = 1;
    try {
      // Card numbers passed to the formatter are 1-based while array positions are 0-based, so
      // card i is stored at i-1.
      for (; i<=dcInfo.length; i++) {
        dcInfo[i-1] = BladeCenterCommandFormatter.getDaughterCardTypeFromCmd(cmd, i);
      }
    } catch (CmdInvalidException die) {
      ASMLog.error.println(logPrefix +"  Mismatch in daughter card number (array size="+ dcInfo.length +") and index ("+ i + ")");
      throw new CmdFailedException("Unable to determine number of daughter cards supported.");
    }

    return dcInfo;
  }

  protected byte[] getExpansionCardInfo(byte[] cmd, int bladeSPType) throws SPException {
    final String logPrefix = "LIB - DC.BC -- BladeCenterVPDProvider.getExpansionCardInfo()";

    byte[] expInfo = null;
    int expIndex=0;

    // SP type 0x8A gets two entries with the first fixed at 0x02; every other type gets one entry.
    switch (bladeSPType) {
      case 0x88:
        expInfo = new byte[1];
        break;
      case 0x8A:
        expInfo = new byte[2];
        expInfo[expIndex++] = 0x02;
        break;
      default:
        expInfo = new byte[1];
    }

    if (expInfo.length == 0) {
      // weren't able to set the byte[] to being a size > 0
      ASMLog.error.println(logPrefix +"  can't determine the number of daughter cards present for blade type: "+ bladeSPType);
      throw new CmdFailedException("Can't determine the number of expansion cards supported.");
    }

    // The card type decoded from the health response fills the next free position, so type 0x8A
    // yields {0x02, decoded} and others yield {decoded}.
    expInfo[expIndex++] = BladeCenterCommandFormatter.getExpansionCardTypeFromCmd(cmd);

    return expInfo;
  }

  public byte[] getBladeAppendageInfo(int bladeSlot, int appType, int slotOffset) throws SPException {
    // slotOffset is ignored, so the result is the same as the two-argument overload.
    return getBladeAppendageInfo(bladeSlot, appType);
  }

  public ModuleVPD getBladeAppendageVPD(int bladeSlot, int appType, int slotOffset, int appendageOffset) throws SPException {
    // Always returns null, whatever arguments are passed.
    return null;
  }

  public ModuleVPD[] getBladeAppendageVPD(int bladeSlot, int appType, int slotOffset) throws SPException {
    // Always returns null and never an array, so callers must check for null.
    return null;
  }
}
