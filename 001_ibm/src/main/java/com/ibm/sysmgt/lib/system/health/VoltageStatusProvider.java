/*
 * Turns the board's voltage readings into health statuses. The static block builds a table,
 * indexed like the provider's voltage arrays, that gives each position five status-code strings.
 * When addStatus is called, it reads three parallel arrays from the provider: supported flags,
 * current voltages and thresholds. For each supported position that has a table entry,
 * processVoltageStatus compares the reading with the thresholds and appends exactly one
 * MonitoredEntityStatus, or none if the reading is in range and the thresholds are unknown. The
 * code table and its upper index bound are static and shared by every instance.
 */
package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.MonitoredEntityStatus;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.StatusProvider;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

/**
* <code>VoltageStatusProvider</code> class provides health status for voltage Sensors.
*/
public
class VoltageStatusProvider implements StatusProvider {
    /**
     * Set once by the constructor and then only read; addStatus does nothing when sbvProvider is
     * null.
     */
    SPInterfaceFactory factory   = null;
    SystemBoardVoltageProviderInterface sbvProvider = null;
    /**
     * One entry per position in VOLT_STR; a null entry means that position never yields a status.
     */
    static VoltageCodeMapping[] readingCodeMapping = null;
    /**
     * Highest index addStatus will examine, even if the provider reports more positions.
     */
    static int maxSupportedPos = 0;

/**
 ********************************************************************************
 * Constructor initializes member variables.
 ********************************************************************************
 */
    public VoltageStatusProvider(SPInterfaceFactory spfactory) {
	factory	= spfactory;

	// The provider comes from the factory passed in, so a null factory fails here with an
	// exception.
	sbvProvider = factory.getSystemBoardVoltageProvider(true);
	ASMLog.verbose.println("VoltageStatusProvider.VoltageStatusProvider(" + spfactory + ")");
    }

    static {
	VoltageCodeMapping mapping = null;
	// The table length follows VOLT_STR, so the index i matches positions in the provider's
	// arrays.
	int numVoltages    = SystemBoardVoltageProviderInterface.VOLT_STR.length;
	readingCodeMapping = new VoltageCodeMapping[numVoltages];

	for (int i=0; i<numVoltages; i++) {
	    // Only indices 0 to 12 and 24 to 40 get codes, and each entry passes highCutoff,
	    // highAlert, lowCutoff, lowAlert, normal in that order. In every entry the normal string
	    // equals the lowAlert string, so only the severity argument tells those two results apart.
	    switch (i) {
	    case 0:
	        mapping = new VoltageCodeMapping(
				"0x06034480", "0x06035500",
				"0x06034800", "0x06035800", 
				"0x06035800" 
	        		);
	        break;
	    case 1:
	        mapping = new VoltageCodeMapping(
	        		"0x08032480", "0x08033480",
				"0x08032880", "0x08033880",
				"0x08033880" 
	        		);
	        break;
	    case 2:
	        mapping = new VoltageCodeMapping(
	        		"0x06036480", "0x06037500",
				"0x06036800", "0x06037800",
				"0x06037800" 
	        		);
	        break;
	    case 3:
	        mapping = new VoltageCodeMapping(
	        		"0x0803E480", "0x0803F500",
				"0x0803E800", "0x0803F800",
				"0x0803F800" 
	        		);
	        break;
	    case 4:
	        mapping = new VoltageCodeMapping(
				"0x0803C480", "0x0803D500",
				"0x0803C800", "0x0803D800",
				"0x0803D800" 
	        		);
	        break;
	    case 5:
	        mapping = new VoltageCodeMapping(
				"0x08030480", "0x08031480",
				"0x08030880", "0x08031880",
				"0x08031880" 
	        		);
	        break;
	    case 6:
	        mapping = new VoltageCodeMapping(
				"0x08040480", "0x08041400",
				"0x08040880", "0x08041800", 
				"0x08041800" 
	        		);
	        break;
	    case 7:
	        mapping = new VoltageCodeMapping(
				"0x0807A480", "0x0807B400",
				"0x0807A880", "0x0807B800", 
				"0x0807B800" 
	        		);
	        break;
	    case 8:
	        mapping = new VoltageCodeMapping(
	        		"0x06434480", "0x06435500",
				"0x06434800", "0x06435800",
				"0x06435800" 
			);
	        break;
	    case 9:
	        mapping = new VoltageCodeMapping(
	        		"0x00034480", "0x00035500",
				"0x00034880", "0x00034900", 
				"0x00034900" 
			);
	        break;
	    case 10:
	        mapping = new VoltageCodeMapping(
	        		"0x06432480", "0x06433500",
				"0x06432880", "0x06433900", 
				"0x06433900" 
	        		);
	        break;
	    case 11:
	        mapping = new VoltageCodeMapping(
				"0x0002C480", "0x0002D400",
				"0x0002C880", "0x0002D800",
				"0x0002D800" 
			);
	        break;
	    case 12:
	    	mapping = new VoltageCodeMapping(
				"0x08000480", "0x08001400", 
				"0x08000880", "0x08001800",
				"0x08001800" 
		       );
	        break;
	    // From here on, each entry repeats its high string for both high cases and its low string
	    // for both low cases, so a cutoff and an alert on the same side report the same code.
	    case 24:
	        mapping = new VoltageCodeMapping(
				"0x0E83C402", "0x0E83C402", 
				"0x0E83C802", "0x0E83C802",
				"0x0E83C802" 
	        		);
	        break;	
	    case 25:
	        mapping = new VoltageCodeMapping(
				"0x0E836402", "0x0E836402", 
				"0x0E836802", "0x0E836802",
				"0x0E836802" 
	        		);
	        break;
	    case 26:
	        mapping = new VoltageCodeMapping(
				"0x0E834402", "0x0E834402", 
				"0x0E834802", "0x0E834802",
				"0x0E834802" 
	        		);
	        break;
	    case 27:
	        mapping = new VoltageCodeMapping(
				"0x0E832402", "0x0E832402", 
				"0x0E832802", "0x0E832802",
				"0x0E832802" 
	        		);
	        break;
	    case 28:
	        mapping = new VoltageCodeMapping(
				"0x0E830402", "0x0E830402", 
				"0x0E830802", "0x0E830802",
				"0x0E830802" 
	        		);
	        break;
	    case 29:
	        mapping = new VoltageCodeMapping(
				"0x0E87A402", "0x0E87A402", 
				"0x0E87A802", "0x0E87A802",
				"0x0E87A802" 
	        		);
	        break;
	    case 30:
	        mapping = new VoltageCodeMapping(
	        		"0x08000481", "0x08001401",
				"0x08000881", "0x08001801", 
				"0x08001801" 
	        		);
	        break;
	    case 31:
	        mapping = new VoltageCodeMapping(
	        		"0x0A037C00", "0x0A037C00",
				"0x0A036C00", "0x0A036C00",
				"0x0A036C00" 
	        		);
	        break;
	    case 32:
	        mapping = new VoltageCodeMapping(
	        		"0x0A035C00", "0x0A035C00",
				"0x0A034C00", "0x0A034C00",
				"0x0A034C00" 
	        		);
	        break;
	    case 33:
	        mapping = new VoltageCodeMapping(
	        		"0x0A02DC00", "0x0A02DC00",
				"0x0A02CC00", "0x0A02CC00",
				"0x0A02CC00" 
	        		);
	        break;
	    case 34:
	        mapping = new VoltageCodeMapping(
	        		"0x0A031C00", "0x0A031C00",
				"0x0A030C00", "0x0A030C00",
				"0x0A030C00" 
	        		);
	        break;
	    case 35:
	        mapping = new VoltageCodeMapping(
	        		"0x0A07BC00", "0x0A07BC00",
				"0x0A07AC00", "0x0A07AC00",
				"0x0A07AC00" 
	        		);
	        break;
	    case 36:
	        mapping = new VoltageCodeMapping(
	        		"0x0A041C00", "0x0A041C00",
				"0x0A040C00", "0x0A040C00",
				"0x0A040C00" 
	        		);
	        break;
	    case 37:
	        mapping = new VoltageCodeMapping(
	        		"0x0A03DC00", "0x0A03DC00", 
				"0x0A03CC00", "0x0A03CC00",
				"0x0A03CC00" 
	        		);
	        break;
	    case 38:
	        mapping = new VoltageCodeMapping(
	        		"0x0A037C01", "0x0A037C01", 
				"0x0A036C01", "0x0A036C01",
				"0x0A036C01" 
	        		);
	        break;
	    case 39:
	        mapping = new VoltageCodeMapping(
	        		"0x0A02DC01", "0x0A02DC01",
				"0x0A02CC01", "0x0A02CC01",
				"0x0A02CC01" 
	        		);
	        break;
	    case 40:
	        mapping = new VoltageCodeMapping(
				"0x0A031C01", "0x0A031C01", 
				"0x0A030C01", "0x0A030C01",
				"0x0A030C01" 
	        		);
	        break;
	    default:
	        // Indices 13 to 23, and any index above 40, fall through to here and are stored as
	        // null.
	        mapping = null; /* is ok */
	        break;
	    }
	    readingCodeMapping[i] = mapping;
	}
        // Index 40 is the last case with a mapping, so the loop in addStatus stops there.
        maxSupportedPos = 40;
    }

/**
 ********************************************************************************
 * Returns the statuses reported by the underlying instrumentation.
 *
 * @param		status	Vector that will hold the statuses of this StatusProvider
 ********************************************************************************
 */
    public void   
    addStatus(Vector status) {
        // A null provider means there is nothing to report, and the vector is left unchanged.
        if (sbvProvider == null) return;

        try {
            // All three arrays are read by the same index below, so the provider must return them
            // in the same order.
            boolean[] supported   = sbvProvider.sbVoltageSupported();
            double[] voltages      = sbvProvider.sbCurrentVoltage();
            VoltageThresholds[] thresholds 
                    = sbvProvider.sbVoltageThresholds();
            // The loop stops at the shorter of the supported array and maxSupportedPos; with 50
            // supported flags it examines only indices 0 to 40.
            for (int i=0; i<supported.length && i<= maxSupportedPos; i++) {
                if (supported[i]) {
                    VoltageCodeMapping mapping = readingCodeMapping[i];
                    // Supported positions without a code mapping (for example index 15) are
                    // skipped silently.
                    if (mapping != null) {
                        processVoltageStatus(voltages[i], 
                                thresholds[i], mapping, status);
                    }
                }
            }
        } catch (SPException e) {
            // A provider failure is only logged. Statuses already added in this call stay in the
            // vector, and the caller sees no exception.
            ASMLog.error.println("VoltageStatusProvider.addStatus() "+e);
        }
    }

    /**
     * The checks run in a fixed order: high cutoff, high alert, low cutoff, low alert, normal. The
     * first match wins, so each call adds at most one status. A threshold equal to -99.99 is not
     * checked.
     */
    void
    processVoltageStatus(double voltageValue, VoltageThresholds thresholdValue,
                        VoltageCodeMapping codeMap, Vector status) {
        
        // The high cutoff is tested before the high alert, so a reading above both reports only
        // the cutoff. For example, with a high cutoff of 13.2, a high warning of 12.6 and a
        // reading of 12.8, this test fails and the next one picks highAlert. Both comparisons
        // include equality.
        if ( (thresholdValue.highSoftShutdown() != -99.99) && 
                    (voltageValue >= thresholdValue.highSoftShutdown()) ) {
            // The hex string from the mapping is turned into bytes and used as the status code;
            // every out-of-range case passes 1 as the first argument.
            byte[] statusCode = StringHelper.toByteArray(codeMap.highCutoff);
            status.add(new MonitoredEntityStatus(
                                        1, 
                                        statusCode));
        } else if ( (thresholdValue.highWarning() != -99.99) && 
                    (voltageValue >= thresholdValue.highWarning()) ) {
            byte[] statusCode = StringHelper.toByteArray(codeMap.highAlert);
            status.add(new MonitoredEntityStatus(
                                        1, 
                                        statusCode));
        } else if ( (thresholdValue.lowSoftShutdown() != -99.99) &&
                    (voltageValue <= thresholdValue.lowSoftShutdown()) ) {
            byte[] statusCode = StringHelper.toByteArray(codeMap.lowCutoff);
            status.add(new MonitoredEntityStatus(
                                        1, 
                                        statusCode));
        } else if ( (thresholdValue.lowWarning() != -99.99) &&
                    (voltageValue <= thresholdValue.lowWarning()) ) {
            byte[] statusCode = StringHelper.toByteArray(codeMap.lowAlert);
            status.add(new MonitoredEntityStatus (
                                        1, 
                                        statusCode));
        } else { 
            // A reading that passes every enabled check is reported with 0 only when the
            // thresholds are known. Otherwise nothing is added for this sensor.
            if (!thresholdValue.isUnknown()) {
            	byte[] statusCode = StringHelper.toByteArray(codeMap.normal);
                status.add(new MonitoredEntityStatus(
                                        0,
                                        statusCode)); 
            }
        }
    }
    
    /**
     * Holds the five code strings for one voltage position, in the order the constructor takes
     * them; instances are made only in the static block.
     */
    static class VoltageCodeMapping {
        String highCutoff, highAlert, lowCutoff;
        String lowAlert, normal;
        public VoltageCodeMapping(String highCutoff, String highAlert, String lowCutoff, String lowAlert, String normal) {
            this.highCutoff = highCutoff; 
            this.highAlert  = highAlert;
            this.lowCutoff  = lowCutoff;
            this.lowAlert   = lowAlert;
            this.normal     = normal;
        }
    }
}
