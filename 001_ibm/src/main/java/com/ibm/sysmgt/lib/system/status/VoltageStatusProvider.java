/*
 * Turns system-board voltage readings into status entries that are appended to a Vector supplied
 * by the caller. The constructor gets a voltage provider from the factory. addStatus asks that
 * provider which sensor positions are supported, what their current readings are and what their
 * thresholds are, then passes each supported position that has a code mapping to
 * processVoltageStatus. That method tests the reading against the thresholds in a fixed order and
 * adds one MonitoredEntityStatus holding the matching code. The code strings for each position sit
 * in a static table, built once when the class loads and shared by every instance.
 */
package com.ibm.sysmgt.lib.system.status;

import com.ibm.sysmgt.lib.MonitoredEntityStatus;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.StatusProvider;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

public class VoltageStatusProvider
    implements StatusProvider
{
    /**
     * Used only by the constructor to look up sbvProvider; addStatus never reads it.
     */
    SPInterfaceFactory factory = null;
    /**
     * If this is null, addStatus returns at once and adds nothing.
     */
    SystemBoardVoltageProviderInterface sbvProvider = null;
    
    public VoltageStatusProvider(SPInterfaceFactory spfactory)
    {
        factory = spfactory;
        // Fetched once here and reused by every later addStatus call.
        sbvProvider = factory.getSystemBoardVoltageProvider(true);
        ASMLog.verbose.println("VoltageStatusProvider.VoltageStatusProvider(" + spfactory + ")");
    }

    /**
     * Appends entries to status, at most one per supported and mapped position up to
     * maxSupportedPos. Any SPException from the provider is logged here rather than passed to the
     * caller.
     */
    public void addStatus(Vector status)
    {
        boolean[] supported = null;
        double[] voltages = null;
        VoltageThresholds[] thresholds = null;
        
        if (sbvProvider == null)
            return;
              
        try
        {
            // If this call fails, the outer catch logs the error and no entries are added.
            supported = sbvProvider.sbVoltageSupported();

            try
            {
                // Element i of supported, voltages and thresholds is read as the same sensor. Both
                // calls run before the loop, so a failure in either happens before any entry is
                // added.
                voltages = sbvProvider.sbCurrentVoltage();
                thresholds = sbvProvider.sbVoltageThresholds();
                
                // Positions past maxSupportedPos (41) are never examined. For example, with a
                // 45-element supported array only indexes 0 to 41 are visited.
                for (int i = 0; i < supported.length && i <= maxSupportedPos; i++)
                {
                    if (supported[i])
                    { 
                        // A null mapping, as at positions 16 to 20 or 23, means the position is
                        // skipped even though the provider reports it as supported.
                        VoltageCodeMapping mapping = readingCodeMapping[i];
                        
                        // -99.99 marks a reading that is not available
                        if (mapping != null && voltages[i] != -99.99)
                            processVoltageStatus(voltages[i], thresholds[i], mapping, status);   
                    }
                }
            }
            catch (SPException e2) // no voltages or thresholds available.  mark the good voltage status
            {
                // Show "OK" status instead of nothing at all
                if (supported != null)
                {
                    // Same bounds and mapping checks as the main loop. Because no reading can be
                    // compared, each supported, mapped position is reported with its normal code
                    // and first argument 0.
                    for (int i = 0; i < supported.length && i <= maxSupportedPos; i++)
                    {
                        if (supported[i])
                        { 
                            VoltageCodeMapping mapping = readingCodeMapping[i];
                            
                            if (mapping != null)
                            {
                                // Status entries carry the code as bytes. A first constructor
                                // argument of 0 is used only for normal codes; every threshold
                                // breach in processVoltageStatus uses 1.
                                byte[] code = StringHelper.toByteArray(mapping.normal);
                                status.add(new MonitoredEntityStatus(0, code));                                
                            }                            
                        } 
                    }
                    
                }
                // Logged after the fallback entries are added, so the caller still receives
                // statuses.
                ASMLog.error.println("VoltageStatusProvider.addStatus() unable to retrieve current voltages or thresholds"+ e2);
            }
        }
        catch (SPException e1)
        {
            ASMLog.error.println("VoltageStatusProvider.addStatus() unable to retrieve supported voltages "+ e1);
            }
    }
     
    /**
     * Checks run from most to least severe and stop at the first breach: high cutoff, high
     * warning, low cutoff, low warning. Example: a reading of 12.9 with a high soft shutdown of
     * 13.2 and a high warning of 12.6 passes the first check, then matches the high warning, so
     * highAlert is added with 1. A normal entry is added only if at least one threshold getter
     * returned a value; if all of them throw, nothing is added for this sensor.
     */
    void processVoltageStatus(double voltage, VoltageThresholds threshold, VoltageCodeMapping mapping, Vector status)
    {
        double threshValue;
        boolean bFoundThreshValues = false;
        // -99.99 is the no-threshold value here; each comparison below is skipped while
        // threshValue still holds it.
        threshValue = -99.99;

        try
        {
            // The soft shutdown limit is preferred. The hard limit is tried only when the soft
            // getter throws.
            threshValue = threshold.getHighSoftShutdown();
            bFoundThreshValues = true;
        }
        catch (SPException spx)
        {
            try
            {
                threshValue = threshold.getHighHardShutdown();
                bFoundThreshValues = true;
            }
            catch (SPException spx2) {}
        }
       
        // The test is inclusive, so a reading equal to the threshold counts as a breach.
        if (threshValue != -99.99 && voltage >= threshValue)
        {
            ASMLog.verbose.println("VoltageStatusProvider.processVoltageStatus() found high cutoff:");
            ASMLog.verbose.println("    voltage = "+ voltage);
            ASMLog.verbose.println("    high cutoff threshold = "+ threshValue);
            
            byte[] code = StringHelper.toByteArray(mapping.highCutoff);
            status.add(new MonitoredEntityStatus(1, code));    
            return;
        }
       
        // Reset so that a failed getHighWarning cannot leave the cutoff value in threshValue.
        threshValue = -99.99;
        try
        {
            threshValue = threshold.getHighWarning();
            bFoundThreshValues = true;
        }
        catch (SPException spx)  {}
               
        if (threshValue != -99.99 && voltage >= threshValue)
        {
            ASMLog.verbose.println("VoltageStatusProvider.processVoltageStatus() found high warning:");
            ASMLog.verbose.println("    voltage = "+ voltage);
            ASMLog.verbose.println("    high warning threshold = "+ threshValue);
            
            byte[] code = StringHelper.toByteArray(mapping.highAlert);
            status.add(new MonitoredEntityStatus(1, code));
            return;
        }
        
        // Without this reset, a failed low getter would leave a high limit in threshValue, and the
        // <= test below would then report a low cutoff for a normal reading.
        threshValue = -99.99;
        try
        {
            // Same soft-then-hard fallback as the high cutoff.
            threshValue = threshold.getLowSoftShutdown();
            bFoundThreshValues = true;
        }
        catch (SPException spx)
        {
            try
            {
                threshValue = threshold.getLowHardShutdown();
                bFoundThreshValues = true;
            }
            catch (SPException spx2) {}
        }
               
        // Low checks use <=, so a reading equal to the limit is a breach.
        if (threshValue != -99.99 && voltage <= threshValue)
        {
            ASMLog.verbose.println("VoltageStatusProvider.processVoltageStatus() found low cutoff:");
            ASMLog.verbose.println("    voltage = "+ voltage);
            ASMLog.verbose.println("    low cutoff threshold = "+ threshValue);
            
            byte[] code = StringHelper.toByteArray(mapping.lowCutoff);
            status.add(new MonitoredEntityStatus(1, code));
            return;
        }
        
        // Reset again so that a failed getLowWarning does not reuse the low cutoff value.
        threshValue = -99.99;
        try
        {    
            threshValue = threshold.getLowWarning();
            bFoundThreshValues = true;
        }
        catch (SPException spx) {}
               
        if (threshValue != -99.99 && voltage <= threshValue)
        {
            ASMLog.verbose.println("VoltageStatusProvider.processVoltageStatus() found low warning:");
            ASMLog.verbose.println("    voltage = "+ voltage);
            ASMLog.verbose.println("    low warning threshold = "+ threshValue);
            
            byte[] code = StringHelper.toByteArray(mapping.lowAlert);
            status.add(new MonitoredEntityStatus(1, code));
            return;
        }
        
        // True when any getter returned a value, even if that limit was not breached.
        if (bFoundThreshValues)
        {    
            byte[] code = StringHelper.toByteArray(mapping.normal);
            status.add(new MonitoredEntityStatus(0, code));
        }    
    }
    
    /**
     * Holds the five code strings for one sensor position, one for each outcome that
     * processVoltageStatus or the fallback path in addStatus can report.
     */
    static class VoltageCodeMapping
    {
        String highCutoff;
        String highAlert;
        String lowCutoff;
        String lowAlert;
        String normal;
        
        public VoltageCodeMapping(String highCutoff, String highAlert, String lowCutoff, String lowAlert, String normal)
        {
            this.highCutoff = highCutoff;
            this.highAlert  = highAlert;
            this.lowCutoff  = lowCutoff;
            this.lowAlert   = lowAlert;
            this.normal     = normal;
        }
    }
    
    /**
     * Indexed by the same position as the provider's arrays. Its length equals VOLT_STR.length,
     * and it is filled by the static block below.
     */
    static VoltageCodeMapping[] readingCodeMapping = null;
    /**
     * Upper index bound shared by both loops in addStatus.
     */
    static int maxSupportedPos = 0; 
    
    static
    {
        VoltageCodeMapping mapping = null;
        // Sized from VOLT_STR so that every index the loop below visits has a slot.
        readingCodeMapping = new VoltageCodeMapping[SystemBoardVoltageProviderInterface.VOLT_STR.length];
        
        // status codes per voltage sensor index; indexes without a case get no mapping
        for (int i=0; i<SystemBoardVoltageProviderInterface.VOLT_STR.length; i++)
        {
            // In each case here the normal code is the same string as lowAlert. For positions 13,
            // 14, 21, 22 and 24 onward, except 30, the two high codes are also one string and the
            // two low codes are one string.
            switch (i)
            {
                case 0:
                    mapping = new VoltageCodeMapping("0x06034480", "0x06035500", "0x06034800", "0x06035800", "0x06035800");
                    break;
                case 1:
                    mapping = new VoltageCodeMapping("0x08032480", "0x08033480", "0x08032880", "0x08033880", "0x08033880");
                    break;
                case 2:
                    mapping = new VoltageCodeMapping("0x06036480", "0x06037500", "0x06036800", "0x06037800", "0x06037800");
                    break;
                case 3:
                    mapping = new VoltageCodeMapping("0x0803E480", "0x0803F500", "0x0803E800", "0x0803F800", "0x0803F800");
                    break;
                case 4:
                    mapping = new VoltageCodeMapping("0x0803C480", "0x0803D500", "0x0803C800", "0x0803D800", "0x0803D800");
                    break;
                case 5:
                    mapping = new VoltageCodeMapping("0x08030480", "0x08031480", "0x08030880", "0x08031880", "0x08031880");
                    break;
                case 6:
                    mapping = new VoltageCodeMapping("0x08040480", "0x08041400", "0x08040880", "0x08041800", "0x08041800");
                    break;
                case 7:
                    mapping = new VoltageCodeMapping("0x0807A480", "0x0807B400", "0x0807A880", "0x0807B800", "0x0807B800");
                    break;
                case 8:
                    mapping = new VoltageCodeMapping("0x06434480", "0x06435500", "0x06434800", "0x06435800", "0x06435800");
                    break;
                case 9:
                    mapping = new VoltageCodeMapping("0x00034480", "0x00035500", "0x00034880", "0x00034900", "0x00034900");
                    break;
                case 10:
                    mapping = new VoltageCodeMapping("0x06432480", "0x06433500", "0x06432880", "0x06433900", "0x06433900");
                    break;
                case 11:
                    mapping = new VoltageCodeMapping("0x0002C480", "0x0002D400", "0x0002C880", "0x0002D800", "0x0002D800");
                    break;
                case 12:
                    mapping = new VoltageCodeMapping("0x08000480", "0x08001400", "0x08000880", "0x08001800", "0x08001800");
                    break;                
                case 13:
                    mapping = new VoltageCodeMapping("0x0A037C02", "0x0A037C02", "0x0A036C02", "0x0A036C02", "0x0A036C02");
                    break;
                case 14:
                    mapping = new VoltageCodeMapping("0x0A031C02", "0x0A031C02", "0x0A030C02", "0x0A030C02", "0x0A030C02");
                    break;
                case 15:
                    mapping = new VoltageCodeMapping("0x08000701", "0x08000681", "0x08000B01", "0x08000A81", "0x08000A81");
                    break;   
                case 21:
                    mapping = new VoltageCodeMapping("0x0A041C02", "0x0A041C02", "0x0A040C02", "0x0A040C02", "0x0A040C02");
                    break;
                case 22:
                    mapping = new VoltageCodeMapping("0x0A07BC02", "0x0A07BC02", "0x0A07AC02", "0x0A07AC02", "0x0A07AC02");
                    break;
                case 24:
                    mapping = new VoltageCodeMapping("0x0E83C402", "0x0E83C402", "0x0E83C802", "0x0E83C802", "0x0E83C802");
                    break;
                case 25:
                    mapping = new VoltageCodeMapping("0x0E836402", "0x0E836402", "0x0E836802", "0x0E836802", "0x0E836802");
                    break;
                case 26:
                    mapping = new VoltageCodeMapping("0x0E834402", "0x0E834402", "0x0E834802", "0x0E834802", "0x0E834802");
                    break;
                case 27:
                    mapping = new VoltageCodeMapping("0x0E832402", "0x0E832402", "0x0E832802", "0x0E832802", "0x0E832802");
                    break;
                case 28:
                    mapping = new VoltageCodeMapping("0x0E830402", "0x0E830402", "0x0E830802", "0x0E830802", "0x0E830802");
                    break;
                case 29:
                    mapping = new VoltageCodeMapping("0x0E87A402", "0x0E87A402", "0x0E87A802", "0x0E87A802", "0x0E87A802");
                    break;
                case 30:
                    mapping = new VoltageCodeMapping("0x08000481", "0x08001401", "0x08000881", "0x08001801", "0x08001801");
                    break;
                case 31:
                    mapping = new VoltageCodeMapping("0x0A037C00", "0x0A037C00", "0x0A036C00", "0x0A036C00", "0x0A036C00");
                    break;
                case 32:
                    mapping = new VoltageCodeMapping("0x0A035C00", "0x0A035C00", "0x0A034C00", "0x0A034C00", "0x0A034C00");
                    break;
                case 33:
                    mapping = new VoltageCodeMapping("0x0A02DC00", "0x0A02DC00", "0x0A02CC00", "0x0A02CC00", "0x0A02CC00");
                    break;
                case 34:
                    mapping = new VoltageCodeMapping("0x0A031C00", "0x0A031C00", "0x0A030C00", "0x0A030C00", "0x0A030C00");
                    break;
                case 35:
                    mapping = new VoltageCodeMapping("0x0A07BC00", "0x0A07BC00", "0x0A07AC00", "0x0A07AC00", "0x0A07AC00");
                    break;
                case 36:
                    mapping = new VoltageCodeMapping("0x0A041C00", "0x0A041C00", "0x0A040C00", "0x0A040C00", "0x0A040C00");
                    break;
                case 37:
                    mapping = new VoltageCodeMapping("0x0A03DC00", "0x0A03DC00", "0x0A03CC00", "0x0A03CC00", "0x0A03CC00");
                    break;
                case 38:
                    mapping = new VoltageCodeMapping("0x0A037C01", "0x0A037C01", "0x0A036C01", "0x0A036C01", "0x0A036C01");
                    break;
                case 39:
                    mapping = new VoltageCodeMapping("0x0A02DC01", "0x0A02DC01", "0x0A02CC01", "0x0A02CC01", "0x0A02CC01");
                    break;
                case 40:
                    mapping = new VoltageCodeMapping("0x0A031C01", "0x0A031C01", "0x0A030C01", "0x0A030C01", "0x0A030C01");
                    break;
                case 41:
                    mapping = new VoltageCodeMapping("0x0E840402", "0x0E840402", "0x0E840802", "0x0E840802", "0x0E840802");
                    break;                    
                 // Indexes with no case get null, and so does any index above 41 if VOLT_STR is
                 // longer; addStatus skips them.
                 default:
                     mapping = null;
             }
            
            // mapping is assigned on every pass, including default, so no earlier entry carries
            // over into an unmapped index.
            readingCodeMapping[i] = mapping;   
        }
        
        // Set to the highest index that has a case above, not to VOLT_STR.length - 1.
        maxSupportedPos = 41;
    }
}
