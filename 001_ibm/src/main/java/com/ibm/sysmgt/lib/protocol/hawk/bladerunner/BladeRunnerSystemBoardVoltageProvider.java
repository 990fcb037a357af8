/*
 * Reports a blade's system board and VRM voltages and voltage thresholds, building on
 * HawkSystemBoardVoltageProvider. Each public query first calls initVoltageList, which refuses
 * when the system is powered off and, until it succeeds, fetches the voltage list and builds
 * volt_offsets. That array maps each sensor position in the list to a slot in arrays sized by
 * VOLT_STR. The voltage and threshold queries then fetch fresh responses and copy each mapped
 * position into its slot. Position 12 is kept out of that mapping; vrmCurrentVoltage reads it on
 * its own. initOK, voltList and volt_offsets are inherited fields shared across calls.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBoardVoltageProvider;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.debug.ASMLog;

public class BladeRunnerSystemBoardVoltageProvider  extends HawkSystemBoardVoltageProvider {
    public BladeRunnerSystemBoardVoltageProvider(CommSession session) {
        super(session);
    }

    /**
     * The power check runs on every call, even once initialized. A failed fetch returns false
     * instead of throwing, and callers turn that into CmdFailedException.
     */
    protected boolean initVoltageList() throws SPException {
        if (!isSystemPoweredOn()) {
            ASMLog.verbose.println("LIB - H8.SYS -- BladeRunnerSystemBoardVoltageProvider.initVoltageList() system is off, bailing out.");
            throw powerOffUnavailableException;
        }

        if (!initOK) {
            try {
                voltList = (BladeRunnerMsgVoltageListResponse) this.session.cmdHelper
                        .getMsgVoltageListResponse();

                // getOffsetsList reads voltList, so it has to run after voltList is assigned.
                volt_offsets = getOffsetsList();
            } catch (SPException spe) {
                ASMLog.error.println(new StringBuffer()
                        .append(
                                "BladeRunnerSystemBoardVoltageProvider:initVoltageList() failed to initialize voltage ")
                        .append("list - caught exception ").append(spe)
                        .toString());

                return false;
            }
        }

        return true;
    }

    protected boolean isSystemPoweredOn() throws SPException {
        // A new statistics provider is built for each power check.
        BladeRunnerSystemStatisticsProvider sysStatProv = new BladeRunnerSystemStatisticsProvider(
                this.session);
        return sysStatProv.powerOn();
    }

    public double[] sbCurrentVoltage() throws SPException {
        // Storing the result skips the fetch on later calls after a success, and retries it after
        // a failure.
        initOK = initVoltageList();
        if (!this.initOK) {
            throw new CmdFailedException("Provider failed to initialize correctly");
        }

        double[] voltages = new double[SystemBoardVoltageProviderInterface.VOLT_STR.length];
        BladeRunnerAlertVoltageResponse cur_voltages = (BladeRunnerAlertVoltageResponse) this.session.cmdHelper.getAlertVoltageResponse();

        // First, fill array elements with "default" value (i.e. if no sensor,
        // this will be returned)
        double default_volt = getSBDefaultVoltageValue();
        for (int i = 0; i < SystemBoardVoltageProviderInterface.VOLT_STR.length; i++)
            voltages[i] = default_volt;

        // j is a position in the response, and volt_offsets[j] is its slot. The VRM position must
        // be skipped: its offset entry is never set and stays 0, so without the check its reading
        // would overwrite slot 0.
        for (int j = 0; j < volt_offsets.length; j++) {
            if (!isVRMIndex(j)) {
                if (volt_offsets[j] != -1) {
                    voltages[volt_offsets[j]] = cur_voltages.getVoltage(j);
                }
            }
        }

        return voltages;
    }

    public VoltageThresholds[] sbVoltageThresholds() throws SPException {
        initOK = initVoltageList();
        if (!this.initOK) {
            throw new CmdFailedException("Provider failed to initialize correctly");
        }

        // Unlike the voltage array, slots with no mapped sensor stay null here.
        VoltageThresholds[] thresholds = new VoltageThresholds[SystemBoardVoltageProviderInterface.VOLT_STR.length];

        BladeRunnerMsgVoltageThresholdResponse threshold_response = (BladeRunnerMsgVoltageThresholdResponse) this.session.cmdHelper
                .getMsgVoltageThresholdResponse();

        for (int j = 0; j < volt_offsets.length; j++) {
            if (!isVRMIndex(j)) {
                if (volt_offsets[j] != -1) {
                    thresholds[volt_offsets[j]] = threshold_response
                            .getThreshold(j);
                }
            }
        }

        return thresholds;
    }

    public double[] vrmCurrentVoltage() throws SPException {
        initOK = initVoltageList();
        if (!this.initOK) {
            throw new CmdFailedException("Provider failed to initialize correctly");
        }

        // The array length comes from the voltage list's CPU monitor count.
        int numVrms = voltList.getNumCPUMonitors();

        BladeRunnerAlertVoltageResponse cur_voltages = (BladeRunnerAlertVoltageResponse) this.session.cmdHelper.getAlertVoltageResponse();

        double[] results = new double[numVrms];
        // only the first VRM is read
        results[0] = cur_voltages.getVoltage(12);

        return results;
    }

    /**
     * Position 12 is the only one treated as a VRM sensor.
     */
    protected boolean isVRMIndex(int index) {
        switch (index) {
            case 12:
                return true;
            default:
                return false;
        }
    }

    protected int[] getOffsetsList() {
        // Width 1 is the fallback used whenever the descriptor cannot be had.
        int bladeWidth = 1;

        try {
            MsgBladeDescriptorResponse descriptor = session.cmdHelper
                    .getMsgBladeDescriptorResponse();
            if (descriptor == null) {
                ASMLog.error
                        .println("BladeRunnerSystemBoardVoltageProvider:getOffsetsList  Failed to get the blade descriptor...descriptor is NULL");
                // A null descriptor is turned into an exception, so the catch below applies the
                // same width 1 fallback.
                throw new CmdFailedException();
            }
            bladeWidth = descriptor.getBladeWidth();
        } catch (SPException spe) {
            ASMLog.error
                    .println("BladeRunnerSystemBoardVoltageProvider:getOffsetsList  Failed to get the blade descriptor.");
            // if we can't get the blade descriptor, assume it's a single
            // slot blade
            bladeWidth = 1;
        }

        // One entry per list position. The VRM position is never assigned and keeps Java's default
        // 0.
        int[] offsets = new int[voltList.getVoltageList().length];

        for (int i = 0; i < offsets.length; i++) {
            if (!isVRMIndex(i)) {
                // The nominal voltage is scaled to hundredths and truncated to pick a case; 5.0
                // gives 500.
                int volt_int = (int) (voltList.getVoltageList(i) * 100);

                // Positions below 6 map to slots 0, 1, 2, 5 or 6. Later positions map to 24 to 29
                // or 41 only on a width 2 blade, and otherwise to -1, which drops them. For
                // example, a 12 V sensor at position 8 goes to slot 25 when the width is 2 and is
                // dropped when it is 1.
                switch (volt_int) {
                case 180:
                    // The 1.8 V and 18 V cases ignore position and map only on a width 2 blade.
                    if (bladeWidth == 2)
                        offsets[i] = 29;
                    else
                        offsets[i] = -1;
                    break;
                case 330:
                    if (i < 6)
                        offsets[i] = 1;
                    else if (bladeWidth == 2)
                        offsets[i] = 27;
                    else
                        offsets[i] = -1;
                    break;
                case 500:
                    if (i < 6)
                        offsets[i] = 0;
                    else if (bladeWidth == 2)
                        offsets[i] = 26;
                    else
                        offsets[i] = -1;
                    break;
                case 1200:
                    if (i < 6)
                        offsets[i] = 2;
                    else if (bladeWidth == 2)
                        offsets[i] = 25;
                    else
                        offsets[i] = -1;
                    break;
                case 1800:
                    if (bladeWidth == 2)
                        offsets[i] = 24;
                    else
                        offsets[i] = -1;
                    break;
                case 250:
                    if (i < 6)
                        offsets[i] = 5;
                    else if (bladeWidth == 2)
                        offsets[i] = 28;
                    else
                        offsets[i] = -1;
                    break;
                case 150:
                    if (i < 6)
                        offsets[i] = 6;
                    else if (bladeWidth == 2)
                        offsets[i] = 41;
                    else
                        offsets[i] = -1;
                    break;
                case 125:
                    // The 1.25 V case maps to slot 12 for any position and any width.
                    offsets[i] = 12;
                    break;
                default:
                    // Nominal voltages not listed get -1, so the copy loops skip them.
                    offsets[i] = -1;
                }
            }
        }

        return offsets;
    }
}
