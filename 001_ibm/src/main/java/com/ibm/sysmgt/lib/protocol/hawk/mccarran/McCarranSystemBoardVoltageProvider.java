/*
 * Reads system board voltages and thresholds from two service-processor lists, a base list and an
 * IO list, and puts each reading in a fixed logical slot of arrays sized by
 * SystemBoardVoltageProviderInterface.VOLT_STR. initVoltageList fetches both lists once and builds
 * volt_offsets through getOffsetsList. That method maps each entry's nominal voltage, its position
 * and, for some entries, the blade width to a slot or to -1. sbCurrentVoltage and
 * sbVoltageThresholds walk volt_offsets, reading indexes below the base response length from the
 * base response and the rest from the IO response, shifted down by that length. Each public reader
 * first stores initVoltageList's result in the inherited initOK flag, so later calls skip the
 * fetch.
 */
package com.ibm.sysmgt.lib.protocol.hawk.mccarran;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerSystemBoardVoltageProvider;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertIOVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgIOVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgIOVoltageThresholdResponse;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.debug.ASMLog;

public class McCarranSystemBoardVoltageProvider extends BladeRunnerSystemBoardVoltageProvider
{
    /**
     * Set by initVoltageList and read by getOffsetsList, so it must be assigned before the offsets
     * are built.
     */
    protected MsgIOVoltageListResponse ioVoltList = null;
    /**
     * Blade width used when the descriptor cannot be read. Only widths above this value give slots
     * to base entries at index 6 or later and to the 180 and 1800 hundredth-volt codes.
     */
    static public final int         DEFAULT_BLADE_WIDTH = 2;

    public McCarranSystemBoardVoltageProvider(CommSession lsession)
    {
        super(lsession);
    }

    /**
     * Power state is checked before the cached flag, so even an initialized provider throws
     * powerOffUnavailableException while the system is off. An SPException during the fetch
     * returns false instead of propagating, and only the callers store the flag.
     */
    protected boolean initVoltageList() throws SPException
    {
        // Bail out if the power is off.
        if (!isSystemPoweredOn( )) {
            ASMLog.verbose.println("LIB - H8.SYS -- McCarranSystemBoardVoltageProvider.initVoltageList() system is off, bailing out.");
            throw powerOffUnavailableException;
        }

        if (initOK ) {
            return true;
        }

        try {
            voltList = (BladeRunnerMsgVoltageListResponse)session.cmdHelper.getMsgVoltageListResponse( );
            ioVoltList = session.cmdHelper.getMsgIOVoltageListResponse( );
            // Must come after both list fetches, because getOffsetsList dereferences voltList and
            // ioVoltList.
            volt_offsets = getOffsetsList( );
        } catch ( SPException spe ) {
            ASMLog.error.println( "McCarranSystemBoardVoltageProvider:initVoltageList() "
                + "failed to initialize voltage list - caught exception " + spe );
            return false;
        }
        return true;
    }

    public double []sbCurrentVoltage( ) throws SPException
    {
        // Each public reader repeats this initialization and failure check, so any of them can be
        // called first.
        initOK = initVoltageList( );
        if ( !initOK ) {
            throw new CmdFailedException( "Provider failed to initialize correctly" );
        }

        // Every slot starts at getSBDefaultVoltageValue, so slots that no entry maps to still hold
        // a value in the result.
        double []voltages = new double[SystemBoardVoltageProviderInterface.VOLT_STR.length];
        BladeRunnerAlertVoltageResponse cur_voltages;
        AlertIOVoltageResponse curIOVoltages;
        // Current readings are fetched on every call, while the list layout and offsets stay as
        // cached at initialization.
        cur_voltages = (BladeRunnerAlertVoltageResponse)session.cmdHelper.getAlertVoltageResponse( );
        curIOVoltages = session.cmdHelper.getAlertIOVoltageResponse( );
        double default_volt = getSBDefaultVoltageValue( );
        for (int i = 0; i < SystemBoardVoltageProviderInterface.VOLT_STR.length; ++i)
            voltages[i] = default_volt;

        for (int j = 0; j < volt_offsets.length; ++j) {
            // The VRM test must come first because getOffsetsList leaves VRM slots at 0, not -1,
            // and without this test they would overwrite slot 0.
            if ( isVRMIndex( j ) ||  // Skip CPU voltages and unsupported ones.
                volt_offsets[j] == -1)
                continue;
            if ( j < cur_voltages.getAllVoltages().length ) {
                voltages[volt_offsets[j]] = cur_voltages.getVoltage( j );
                ASMLog.verbose.println("Got a normal blade voltage (index=" + j + ")  " +
                    "(offset=" + volt_offsets[j] + ")  " +
                    "(value=" + voltages[volt_offsets[j]] + ")");
            } else {
                // The IO index is j minus the base reading count. For example, with 10 base
                // readings, j = 12 reads IO reading 2.
                voltages[volt_offsets[j]] = curIOVoltages.getVoltage(j - cur_voltages.getAllVoltages().length);
                ASMLog.verbose.println("Got an IO blade voltage (index=" + (j-cur_voltages.getAllVoltages().length) + ")  " +
                    "(offset=" + volt_offsets[j] + ")  " +
                    "(value=" + voltages[volt_offsets[j]] + ")");
            }
        }
        return voltages;
    }

    /**
     * Unlike sbCurrentVoltage there is no default fill, so slots that no entry maps to stay null
     * in the returned array.
     */
    public VoltageThresholds []sbVoltageThresholds(  )
        throws SPException
    {
        initOK = initVoltageList( );
        if ( !initOK ) {
            throw new CmdFailedException( "Provider failed to initialize correctly" );
        }

        VoltageThresholds []thresholds = new VoltageThresholds[SystemBoardVoltageProviderInterface.VOLT_STR.length];
        BladeRunnerMsgVoltageThresholdResponse threshold_response =
            (BladeRunnerMsgVoltageThresholdResponse)session.cmdHelper.getMsgVoltageThresholdResponse( );
        MsgIOVoltageThresholdResponse ioThresholdResponse = 
            session.cmdHelper.getMsgIOVoltageThresholdResponse( );

        for (int j = 0; j < volt_offsets.length; ++j) {
            if ( isVRMIndex( j ) ||  // Skip CPU voltages.
                volt_offsets[j] == -1)
                continue;
            // The split point is the length of the base threshold array, so IO threshold k sits at
            // combined index base length plus k.
            if ( j < threshold_response.getThreshold().length ) {
                ASMLog.verbose.println("DTS  Normal Voltage Threshold:  j=" + j);
                thresholds[volt_offsets[j]] = threshold_response.getThreshold( j );
                ASMLog.verbose.println("Got a normal blade voltage threshold (index=" + j + ")  " +
                    "(offset=" + volt_offsets[j] + ")  " +
                    "(value=" + thresholds[volt_offsets[j]] + ")");
            } else {
                ASMLog.verbose.println("DTS  IO Voltage Threshold:  j=" + j);
                thresholds[volt_offsets[j]] = ioThresholdResponse.getThreshold(j - threshold_response.getThreshold().length);
                ASMLog.verbose.println("Got an IO blade voltage threshold (index=" + (j-threshold_response.getThreshold().length) + ")  " +
                    "(offset=" + volt_offsets[j] + ")  " +
                    "(value=" + thresholds[volt_offsets[j]] + ")");
            }
        }
        return thresholds;
    }

    // Convert the voltages as retrieved from the FP into a convenient list of constant values
    // to use as offsets into arrays of voltage levels, thresholds, and potentially other similarly configured info.
    protected int []getOffsetsList( )
    {
        // Both cached lists are dereferenced here, so this runs only after initVoltageList has set
        // voltList and ioVoltList.
        ASMLog.verbose.println(" ");
        ASMLog.verbose.println("McCarranSystemBoardVoltageProvider:getOffsetsList  This is the voltage list sent to be translated");
        voltList.printCmd( );
        ASMLog.verbose.println(" ");
        ASMLog.verbose.println("McCarranSystemBoardVoltageProvider:getOffsetsList  This is the IO voltage list sent to be translated");
        ioVoltList.printCmd( );
        int voltListLength;
        int ioVoltListLength;
        int bladeWidth = DEFAULT_BLADE_WIDTH;

        // A null descriptor and an SPException both leave the width at DEFAULT_BLADE_WIDTH, so a
        // failed lookup limits mapping to the base-blade slots instead of aborting.
        try {
            MsgBladeDescriptorResponse descriptor;
            descriptor = session.cmdHelper.getMsgBladeDescriptorResponse();

            if (descriptor == null) {
                ASMLog.error.println("McCarranSystemBoardVoltageProvider:getOffsetsList  " +
                                     "Failed to get the blade descriptor...descriptor is NULL");
            } else {
                bladeWidth = descriptor.getBladeWidth( );
            }
        } catch (SPException spe) {
            ASMLog.error.println("McCarranSystemBoardVoltageProvider:getOffsetsList  " +
                                 "Failed to get the blade descriptor.");
            bladeWidth = DEFAULT_BLADE_WIDTH;
        }

        voltListLength = voltList.getVoltageList().length;
        ioVoltListLength = ioVoltList.getVoltageList().length;
        // Holds one slot per base entry followed by one per IO entry, so IO entry i lands at i +
        // voltListLength.
        int offsets[] = new int[voltListLength + ioVoltListLength];

        for ( int i = 0; i < voltListLength; ++i ) {
            int volt_int;
            ASMLog.verbose.println("Processing voltage " + i + ": " + voltList.getVoltageList(i));

            // VRM entries are skipped without assignment, so their offset keeps Java's default of
            // 0, and callers must test isVRMIndex before the -1 check.
            if (isVRMIndex(i)) {
                ASMLog.verbose.println("Ok...found a cpu core voltage at index = " + i);
                continue;
            }

            // The nominal voltage is scaled to hundredths and truncated by the int cast, so 5.0
            // becomes 500 and 12.0 becomes 1200.
            volt_int = (int)(voltList.getVoltageList( i ) * 100 );

      // Align the analog voltages with logical offsets.  Entries below index 6 belong to
      // the base blade; later ones are only supported on wider blades.
      switch ( volt_int )
        {
        // Example: a 5.0 V entry at index 2 maps to slot 0. At index 7 it maps to 26 on a blade
        // wider than 2 and to -1 on a width-2 blade.
        case 500:
          if (i < 6) { offsets[i] = 0; }
          else if (bladeWidth > 2) { offsets[i] = 26; }
          else { offsets[i] = -1; }
          break;

        case 330:
          if (i < 6) { offsets[i] = 1; }
          else if (bladeWidth > 2) { offsets[i] = 27; }
          else { offsets[i] = -1; }
          break;

        case 250:
          if (i < 6) { offsets[i] = 5; }
          else if (bladeWidth > 2) { offsets[i] = 28; }
          else { offsets[i] = -1; }
          break;

        // The 180 and 1800 codes ignore position and map only on blades wider than
        // DEFAULT_BLADE_WIDTH, going to -1 otherwise.
        case 180:
          if (bladeWidth > 2) { offsets[i] = 29; } else { offsets[i] = -1; }
          break;

        case 150:
          if (i < 6) { offsets[i] = 6; }
          else if (bladeWidth > 2) { offsets[i] = 41; }
          else { offsets[i] = -1; }
          break;

        case 125:
          // The 125 code maps to slot 12 at any position and any blade width.
          offsets[i] = 12;
          break;

        case 1200:
          if (i < 6) { offsets[i] = 2; }
          else if (bladeWidth > 2) { offsets[i] = 25; }
          else { offsets[i] = -1; }
          break;

        case 1800:
          if (bladeWidth > 2) { offsets[i] = 24; } else { offsets[i] = -1; }
          break;

              default:
                // Any other code, including negative ones, is marked -1 so that both readers skip
                // it.
                offsets[i] = -1;
            break;
        }   //end select
      }   // end for each sensor

        // IO entries ignore blade width. Repeated voltages are told apart by position: IO indexes
        // 0 to 6 take the first slot and index 7 onward take the second.
        for ( int i = 0; i < ioVoltListLength; ++i ) {
            int volt_int;
            ASMLog.verbose.println("Processing voltage " + i + ": " + ioVoltList.getVoltageList(i));

            volt_int = (int)(ioVoltList.getVoltageList( i ) * 100 );

            // An unmatched IO entry is set to -1, as in the base loop, so callers skip it.
            switch ( volt_int ) {
              // NOTE:  The input to the switch statement is the voltage value, not the location in the array.
              //  Voltages that show up more than once are told apart by their position in the list.
                case -500:
                    // The hundredths conversion keeps the sign, so -5.0 V becomes -500 and gets
                    // its own slot.
                    offsets[i + voltListLength] = 37;
                    break;

                case 500:
                    offsets[i + voltListLength] = 32;
                    break;

                case 1200:
                    // Example: 12.0 V at IO index 3 goes to slot 31, and at IO index 8 to slot 38,
                    // each stored at that index plus voltListLength.
                    if (i < 7) {
                        offsets[i + voltListLength] = 31;
                    } else {
                        offsets[i + voltListLength] = 38;
                    }
                    break;

                case 250:
                    if (i < 7) {
                        offsets[i + voltListLength] = 34;
                    } else {
                        offsets[i + voltListLength] = 40;
                    }
                    break;

                case 330:
                    if (i < 7) {
                        offsets[i + voltListLength] = 33;
                    } else {
                        offsets[i + voltListLength] = 39;
                    }
                    break;

                case 150:
                    offsets[i + voltListLength] = 36;
                    break;

                case 180:
                    offsets[i + voltListLength] = 35;
                    break;

          default:
            // Unknown voltages are marked unsupported.
                    offsets[i + voltListLength] = -1;
                    break;
            }   //end select
        }   // end for each sensor

        // The -1 entries in this log are the unsupported positions that sbCurrentVoltage and
        // sbVoltageThresholds skip.
        ASMLog.verbose.print("Ok...got all my offsets...here they are: (-1s are unsupported buster voltages)");
        for (int j = 0; j < offsets.length; ++j)
            ASMLog.verbose.print(" " + offsets[j]);
        ASMLog.verbose.println( );
        return offsets;
    }

    /**
     * Returns a one-element array holding base current-voltage index 12. It reads that index
     * directly, without consulting volt_offsets or isVRMIndex.
     */
    public double []vrmCurrentVoltage( ) throws SPException
    {
        initOK = initVoltageList( );
        if (!initOK ) {
            throw new CmdFailedException( "Provider failed to initialize correctly" );
        }

        int numVrms = 1;

        BladeRunnerAlertVoltageResponse cur_voltages = (BladeRunnerAlertVoltageResponse)session.cmdHelper.getAlertVoltageResponse( );
        double []results = new double[numVrms];
        results[0] = cur_voltages.getVoltage(12);
        return results;
    }
}
