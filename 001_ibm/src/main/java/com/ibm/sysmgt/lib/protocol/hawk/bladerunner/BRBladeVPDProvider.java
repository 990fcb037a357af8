/*
 * Reads vital product data (VPD) for a blade's enclosure and daughter cards through a
 * HawkVPDReader built on the Hawk comm session. The constructor picks the enclosure device id
 * once, from the relative index and the connected service processor type, and getEnclosureVPD
 * reads that device's block and parses it into a ModuleVPD. For a daughter card, an index is
 * mapped to a device id, the fixed block is read and parsed, and then, if the fixed block points
 * to one, variable block one is read and parsed too. The two attribute maps are combined into one
 * ModuleVPD, and blade properties are built on first request and then cached.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkVPDReader;
import com.ibm.sysmgt.lib.system.vpd.BladeVPDProvider;
import com.ibm.sysmgt.lib.system.vpd.FixedBlockParser;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPDParser;
import com.ibm.sysmgt.lib.system.vpd.VariableBlockOneParser;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

import java.util.HashMap;
import java.util.Map;

public class BRBladeVPDProvider implements BladeVPDProvider {
    protected final HawkCommSession session;
    protected final byte relativeIndex;
    /**
     * Starts with the value that relative index 0 maps to; the constructor overwrites it, except
     * where an unknown type at index 1 leaves it as is.
     */
    protected byte enclosureDeviceId = (byte)0x10;
    /**
     * Stays null until the first getBladeProperties or getBladeProperty call fills it.
     */
    protected Map bladeProperties = null;
    protected final HawkVPDReader reader;
    
    public BRBladeVPDProvider(HawkCommSession _session)throws SPException{
        // Index 0 maps to device 0x10 whatever the service processor type, so this form always
        // reads that device.
        this(_session, (byte)0x00);
    }
    
    public BRBladeVPDProvider(HawkCommSession _session, byte _relativeIndex)
    throws SPException {
        session = _session;
        reader = new HawkVPDReader(session);
        relativeIndex = _relativeIndex;
        // Must come after session is set, because the mapping asks the session for its type; an
        // unsupported index throws here, so the object is never built.
        setEnclosureDeviceIdForRelativeOffset(relativeIndex);
    }
    
    public ModuleVPD getEnclosureVPD()
    throws SPException {
        // Reads LENGTH_PARSED_BYTES bytes from the device chosen at construction.
        byte[] raw = reader.readTotalVPDBlock(enclosureDeviceId, ModuleVPDParser.LENGTH_PARSED_BYTES);
        return ModuleVPDParser.getModuleVPD(raw);
    }
    
    public ModuleVPD getDaughterCardVPD(int index)
    throws SPException {
        byte deviceId = (byte)0x00;
        // A provider for any relative index other than 0 rejects every daughter card request
        // before any read.
        if(0 != relativeIndex){
            if(ASMLog.getWarningEnabled()){
                StringBuffer sb = new StringBuffer("LIB - H8.BR -- BRBladeVPDProvider.getDaughterCardVPD() access currently limited to ");
                sb.append("daughtercards in the main slot.");
                ASMLog.warning.println(sb);
            }
            throw new DestinationInvalidException("only support DCs on main card");
        }
        
        // Zero-based index: 0 reads device 0x11, 1 reads device 0x12, and anything else throws
        // without reading.
        switch(index){
        case 0x00:
            deviceId = (byte)0x11;
            break;
        case 0x01:
            deviceId = (byte)0x12;
            break;
        default:
            if(ASMLog.getWarningEnabled()){
                StringBuffer sb = new StringBuffer("LIB - H8.BR -- BRBladeVPDProvider.getDaughterCardVPD() access");
                sb.append("currently limited to daughtercard 1 and 2.  Unsupported index = ");
                sb.append(index);
                ASMLog.warning.println(sb);
            }
            throw new DestinationInvalidException("unsupported DC index");
        }
        
        byte[] fb_bytes = reader.readTotalVPDBlock(deviceId, ModuleVPDParser.LENGTH_PARSED_BYTES);
        Dump.dump(ASMLog.verbose, "LIB - H8.BR -- Raw Fixed Block VPD Data: ", fb_bytes);
        FixedBlockParser fb_parser = FixedBlockParser.getParserForRawData(fb_bytes);
        HashMap fb_attributes = fb_parser.getFixedBlockAttributes();
        
        // Offset of variable block one within the same device's VPD.
        int db1Offset = fb_parser.getVarBlockOneBaseOffset();
        HashMap db1_attributes = null;
        // 0xFFFF offset means there is no dynamic block 1
        if(db1Offset == 0xFFFF){
            ASMLog.verbose.println("LIB - H8.BR -- BRBladeVPDProvider.getVPD() no dynamic block 1");
        }else{
            ASMLog.verbose.println("LIB - H8.BR -- BRBladeVPDProvider.getVPD() attempting to get dynamic block 1");
            // The length field is the two bytes starting two past the block's base, read as an
            // unsigned network-order short.
            byte[] db1LengthBytes = reader.readVPDBlock(deviceId, db1Offset + 2, 2);
            // The block is read from its base, so two bytes are added to the stored value; a
            // stored 256 gives 258 bytes.
            int db1Length = NetworkByteOrder.ReadUSHORT(db1LengthBytes, 0) + 2;
            // Caps the read at 704 bytes, so a stored length of 1000 reads only 704.
            int readLength = Math.min(db1Length, 704);
            byte[] db1_bytes = reader.readVPDBlock(deviceId, db1Offset, readLength);
            Dump.dump(ASMLog.verbose, "LIB - H8.BR -- Raw Dynamic Block 1 VPD Data: ", db1_bytes);
            VariableBlockOneParser db1_parser=null;
            // A parse failure leaves db1_attributes null, so the result carries only the fixed
            // block attributes instead of failing the whole call.
            try{
                // The block one format is chosen by the version found in the fixed block.
                db1_parser = VariableBlockOneParser.getParserForRawData(db1_bytes, fb_parser.getVersion());
                db1_attributes = db1_parser.getAttributes();
            }catch(DataInvalidException dix){
                //deliberately do nothing
            }
        }
        
        // db1_attributes is null when the offset was 0xFFFF or parsing failed.
        return new ModuleVPD(fb_attributes, db1_attributes);
    }
    
    /**
     * dcType and dcSubType are ignored; the result is the same as for the index alone.
     */
    public ModuleVPD getDaughterCardVPD(int index, byte dcType, byte dcSubType)
    throws SPException {
        return getDaughterCardVPD(index);
    }
    
    protected void setEnclosureDeviceIdForRelativeOffset(byte index)
    throws SPException {
        // The type is asked for on each call, before the index is checked.
        int type = session.getConnectedSPType();
        if(ASMLog.getVerboseEnabled()){
            StringBuffer sb = new StringBuffer("LIB - H8.BR -- BRBladeVPDProvider.setEnclosureDeviceIdForRelativeOffset() ");
            sb.append("attempting to map offset = ");
            sb.append(index);
            sb.append(", for sp type = ");
            sb.append(type);
            ASMLog.verbose.println(sb);
        }
        // Index 0 gives 0x10. Index 1 gives 0x05 for types 0x87 to 0x89 and 0x13 for 0x8a. Index 2
        // is accepted only for type 0x8a and gives 0x05. Any other index throws.
        switch(index){
        case 0x00:
            enclosureDeviceId = (byte)0x10;
            break;
        case 0x01:
            switch(type){
            case 0x87:
            case 0x88:
            case 0x89:
                enclosureDeviceId = (byte)0x05;
                break;
            case 0x8a:
                enclosureDeviceId = (byte)0x13;
                break;
            // An unknown type at index 1 only logs; nothing is thrown and enclosureDeviceId keeps
            // its earlier value.
            default:
                if(ASMLog.getWarningEnabled()){
                    StringBuffer sb = new StringBuffer("LIB - H8.BR -- BRBladeVPDProvider.setEnclosureDeviceIdForRelativeOffset() ");
                    sb.append("unknown sp type = ");
                    sb.append(type);
                    sb.append(", for offset 1");
                    ASMLog.warning.println(sb);
                }
            }
            break;
        case 0x02:
            if(0x8a == type)
                enclosureDeviceId = (byte)0x05;
            else
                throw new DestinationInvalidException("not a three wide blade");
            break;
        default:
            if(ASMLog.getWarningEnabled()){
                StringBuffer sb = new StringBuffer("LIB - H8.BR -- BRBladeVPDProvider.setEnclosureDeviceIdForRelativeOffset() ");
                sb.append("unsupported offset = ");
                sb.append(index);
                sb.append(", for sp type = ");
                sb.append(type);
                ASMLog.warning.println(sb);
            }
            throw new DestinationInvalidException("bad index for our type");
        }
    }
    
    /**
     * Returns the cached map itself, so every caller sees the same instance.
     */
    public java.util.Map getBladeProperties()
    throws SPException {
        if(null == bladeProperties)
            initBladeProperties();
        
        return bladeProperties;
    }
    
    public java.lang.Object getBladeProperty(java.lang.Object key)
    throws SPException {
        if(null == bladeProperties)
            initBladeProperties();
        
        return bladeProperties.get(key);
    }
    
    protected void initBladeProperties()
    throws SPException {
        // The map is assigned only after capabilities are fetched. If that call throws, the map
        // stays null and a later call tries again.
        Map props = new HashMap();
        // The map holds one entry: the session's capabilities under this key.
        props.put("BLADE_PROPERTY_KEY_CAPABILITIES", session.getCapabilities());
        bladeProperties = props;
    }
}
