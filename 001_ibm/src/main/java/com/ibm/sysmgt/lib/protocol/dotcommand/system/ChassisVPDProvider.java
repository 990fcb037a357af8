package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.ChassisVPD;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

/**
 * The Chassis VPD provider
 * 
 * Gathers the chassis machine type/model and serial number from the
 * management hardware.
 * 
 * After the information is gathered the data is cached for later retrieval. The first time
 * any of the data is needed, all the work is done and the cached information is used for 
 * subsequent requests.
 */
public class ChassisVPDProvider extends Object implements ChassisVPDProviderInterface
{

    /**
     * Taken from the session once in the constructor. Every VPD read is sent through it.
     */
    protected SPCmdBase spComm = null;
    protected DCCommSession session = null;
	  
    /**
     *  The structure for keeping the data
     */
    protected ChassisVPD vpd = null;    
    		
    /**
     *  Constructor - launches ChassisVPDProvider derived objects.
     */
    public ChassisVPDProvider(DCCommSession session)
    {
        this.session = session;
        this.spComm = session.getBase();
    }
    
    /**
     * Creating the VPD implies going out and reading and parsing the data.
     * 
     * The command used and the parsing of the data depend on the management
     * hardware family and the connected SP type.
     */
    protected void createVPD()throws SPException
    {  
        ASMLog.verbose.println("ChassisVPDProvider.createVPD() start");
        try {
            byte[]cmd=null;
            int type = 0;
              
            // if we're connected to an expansion unit
            if (4 == session.getBase().getManagementHardwareFamily()) {
                ASMLog.verbose.println("ChassisVPDProvider.createVPD() for an expansion unit");
                // Expansion units use the same chassis VPD command and arguments as the RSA
                // branch. Type 2 then selects the matching parser and field offsets below.
                cmd = SystemStatisticsFormatter.getChassisVPDCmd(0, 128);
                type = 2;
            } else {
                // Get the connected SP type
                int spType = session.getConnectedSPType();
                switch (spType) {
                case 1:
                case 3:
                    ASMLog.verbose.println("ChassisVPDProvider.createVPD() for a Ranger/Wiseman system");
                    // Types 1 and 3 read POST/BIOS VPD, whose field layout differs from the
                    // chassis and midplane blocks.
                    cmd = SystemStatisticsFormatter.getPostBIOSVPDCmd();
                    type = 1;
                    break;
                case 4:
                case 7:
                case 10:
                    ASMLog.verbose.println("ChassisVPDProvider.createVPD() for an RSA system");
                    cmd = SystemStatisticsFormatter.getChassisVPDCmd(0, 128);
                    type = 2;
                    break;
                case 6:
                case 9:
                case 11:
                case 12:
                    ASMLog.verbose.println("ChassisVPDProvider.createVPD() for a BladeCenter chassis");
                    cmd = SystemStatisticsFormatter.getMidplaneVPDCmd(0, 128);
                    type = 3;
                    break;
                case 2:
                case 8:
                case 5:
                    // These SP types have no VPD path, so they throw before any command is sent.
                    throw new CmdUnsupportedException("Option cards unsupported");
                default:
                    throw new CmdUnsupportedException("unsupported dotcommand type");
                    
                }
                
            } //End - ifelse expansion

            // The type chosen above must stay in step with both switches below, because it picks
            // the parser and the field offsets.
            cmd = spComm.sendCommand(cmd);
            byte[]data=null;
            switch (type) {
            case 1:
                data = SystemStatisticsFormatter.getPostBIOSVPDFromCmd(cmd);
                break;
            case 2:
                data = SystemStatisticsFormatter.getChassisVPDFromCmd(cmd);
                break;
            case 3:
                data = SystemStatisticsFormatter.getMidplaneVPDFromCmd(cmd);
                break;
            }
    
            // all-zero data means the VPD is not available
            boolean emptyData=false;
            int countEmpty=0;
            for (int i=0; data != null && i<data.length; i++) {
                if (data[i] == 0) {
                    countEmpty++;
                }
            }
            if (data != null && data.length == countEmpty) {
                emptyData = true;
            }
            // Throwing here leaves vpd null, so the next getter call retries the whole read.
            if (emptyData || data == null) {
                throw new CmdUnsupportedException("null or blank data for ChassisVPD read");
            }
            if (ASMLog.getVerboseEnabled()) {
                ASMLog.verbose.println("Chassis VPD:");
                Dump.dump(ASMLog.verbose, "", data, data.length);
            }  
            String machineString = null;
            String serialString = null;
            switch (type) {
            case 1:
                // The offsets depend on the layout: 40/22 for POST/BIOS, 82/89 for chassis and
                // 14/21 for midplane. Each field is at most 7 bytes and stops at the first zero.
                machineString = encode(data, 40, 7);
                serialString  = encode(data, 22, 7);
                break;
            case 2:
                machineString = encode(data, 82, 7);
                serialString  = encode(data, 89, 7);
                break;
            case 3:
                machineString = encode(data, 14, 7);
                serialString  = encode(data, 21, 7);
                break;
            }
            // If the type/model is less than the required 7 bytes,
            // append enough spaces
            if (machineString.length() < 7) {
                ASMLog.warning.println("ChassisVPDProvider.createVPD() machine type/model info too short: " + machineString);
            }
            // Only the type/model is padded, so "AB12" becomes "AB12" plus three spaces. The
            // serial number is kept as read.
            while(machineString.length() < 7) {
                machineString = machineString + " ";
            }
    
            // At this point all the needed data has been gathered and we can write the data in 
            // the class.  
            vpd = new ChassisVPD(machineString, serialString );
        
        } catch (SPCommException comE) {
            // Communication and command failures are logged and rethrown unchanged. Other
            // exception types pass through without this log.
            ASMLog.error.println("ChassisVPDProvider.createVPD() failed with exception");
            comE.printStackTrace(ASMLog.error);
            throw comE;
        } catch (SPCmdException cmdE) {
            ASMLog.error.println("ChassisVPDProvider.createVPD() failed with exception");
            cmdE.printStackTrace(ASMLog.error);
            throw cmdE;
        }
        
    }
    
    /**
     * Read a zero-terminated ASCII string from the data.
     * 
     * @param   data the read data
     * @param   start the offset to start reading at
     * @param   length how many bytes to read at most
     * @return  the String read from the data
     */  
    protected String encode(byte[] data, int start, int length) {
        return IntelByteBuffer.ReadASCIIZ(data, start, length);    
    }   
                
    /** 
     * Gather up the ChassisVPD for this management hardware instance. 
     * 
     * @return ChassisVPD
     */
    public ChassisVPD getChassisVPD()throws SPException
    {
        // Built once on first use. Later calls return the same cached object without touching the
        // hardware.
        if (vpd == null) {
            // get the vpd
            createVPD();
        }
        // the data is already in the vpd object, pass it back 
        return vpd;
    }
   
    /**
     * Get the machine model
     *  
     * @return machine model
     */
    public String machineModel()throws SPException
    {
        if (vpd == null) {
            // get the vpd
            createVPD();
        }
        return vpd.machineModel();
    }
      
    /**
     * Get the serial number
     * 
     * @return the serial number
     */
    public String serialNumber()throws SPException
    {
        if (vpd == null) {
            // get the vpd
            createVPD();
        }
        return vpd.serialNumber();
    }

}
