/*
 * Chooses a concrete interconnect factory for a comm provider or session, and decides whether an
 * RS485 gateway can reach a given target. Both static selectors accept only management hardware
 * family 1: they build a DCSysInterconnectFactory and otherwise throw DataInvalidException.
 * Subclasses supply the device list and the lookups by index, UUID or slot. isValidGateway turns
 * the gateway's subtype into a bitmask of reachable device kinds, turns the target into a single
 * bit, and reports whether the two overlap.
 */
package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.comm.dotcommand.DCSysInterconnectFactory;
import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

/**
 * Factory for getting a reference to the system interconnect. This class has a number of static members that can be used
 * to identify masks for combinations of allowed rs485 gateways and rs485 targets.
 */
public abstract
class SysInterconnectFactory {
    
	/**
	 * Each mask is a distinct power of two, so masks can be ORed into target sets and tested with
	 * a bitwise AND.
	 */
	public final static int RANGER_MASK

        = 1;
    public final static int WISEMAN_MASK
        = 2;
    public final static int WISEMANOPT_MASK
        = 4;
    public final static int FALCON_MASK
        = 8;
    public final static int FALCONOPT_MASK
        = 16;
    public final static int HAWK_MASK
        = 32;
    public final static int ASF_MASK

        = 64;
    /**
     * Wiseman and wisemanopt gateways reuse the ranger set. Falcon gateways add the falcon,
     * falconopt and hawk bits, and management-module gateways reach only hawk.
     */
    public final static int RS485_RANGER_TARGETS

        = RANGER_MASK | WISEMANOPT_MASK | WISEMAN_MASK;
    public final static int RS485_WISEMAN_TARGETS

        = RS485_RANGER_TARGETS;
    public final static int RS485_WISEMANOPT_TARGETS

        = RS485_RANGER_TARGETS;
    public final static int RS485_FALCON_TARGETS

        = RS485_RANGER_TARGETS | FALCONOPT_MASK | FALCON_MASK | HAWK_MASK;
    public final static int RS485_FALCONOPT_TARGETS

        = RS485_FALCON_TARGETS;
    public final static int RS485_MGMTMODULE_TARGETS

        = HAWK_MASK;
    
    /**
     * Device table entries known to this factory.
     */
    protected DeviceTableEntry []devices = null;

    static public
    SysInterconnectFactory getSysInterconnectFactoryForCommProvider (CommProvider provider)

        throws SPException

    {
        // The provider is cast to SPCmdBase, so a family-1 provider of any other class fails with
        // ClassCastException instead of DataInvalidException.
        SysInterconnectFactory factory = null;
        // hardware family 1 is dot command based
        if ( provider.getManagementHardwareFamily() == 1 )
            factory = new DCSysInterconnectFactory ((SPCmdBase) provider);
        else {
            throw new DataInvalidException ("Invalid hardware type");            
        }

        return factory;
    }
    
    static public SysInterconnectFactory getSysInterconnectFactoryForCommSession ( CommSession session)

        throws SPException
    {
        // This follows the same family rule as the provider variant, but the session itself is
        // cast to DCCommSession.
        SysInterconnectFactory factory = null;
        
        if ( session.getCommProvider().getManagementHardwareFamily() == 1 )
            factory = new DCSysInterconnectFactory ( (DCCommSession)session);
        else {
            
            throw new DataInvalidException ("Invalid hardware type");
        }
        return factory;
    }

    /**
     * Retrieve the collection of the devices the SI is aware of. Connect and disconnect will not refresh this list of
     * devices.
     * 
     * @see #getBusMembers(boolean)
     */
    public
    DeviceTableEntry []getBusMembers ()

        throws SPException

    {
        // Passing false uses whatever device list the subclass already holds, without forcing a
        // refresh.
        return getBusMembers (false);
    }

    
    /**
     * Retrieve the collection of the devices the SI is aware of.
     */
    public
    abstract DeviceTableEntry []getBusMembers (boolean forceRefresh)

        throws SPException;

    public abstract
    CommProvider
    getSysInterconnectBaseForIndex (int index)

        throws SPException;

    public abstract
    CommProvider
    getSysInterconnectBaseForUUID (String uuid)

        throws SPException;

    public abstract
    CommProvider
    getSysInterconnectBaseForSlot (int slot)

        throws SPException;

    public static boolean
    isValidGateway(byte targetHwFamily, int targetSubtype, byte gatewayHwFamily, int gatewaySubtype)
    {
        String LOGPREFIX = "LIB - COMM -- SysInterconnectManager.isValidGateway(): ";
        // A gateway that is not dot-command based is rejected before its subtype is examined.
        if (gatewayHwFamily != 1) {
            ASMLog.info.println(LOGPREFIX+"RS485 gateway must be dot command based");
            return false;
        }

        // Get gatewayTargets from the dot command subtype

        int gatewayTargets = 0;

        // For example, subtype 7 selects RS485_FALCON_TARGETS, which is 1|4|2|16|8|32 = 63, so
        // every defined mask except ASF is reachable.
        if (gatewaySubtype == 1)
            gatewayTargets = RS485_RANGER_TARGETS;
        else if (gatewaySubtype == 3)
            gatewayTargets = RS485_WISEMAN_TARGETS;
        else if (gatewaySubtype == 2)
            gatewayTargets = RS485_WISEMANOPT_TARGETS;
        else if (gatewaySubtype == 4 || gatewaySubtype == 7 || gatewaySubtype == 10)
            gatewayTargets = RS485_FALCON_TARGETS;
        else if (gatewaySubtype == 5 || gatewaySubtype == 8)
            gatewayTargets = RS485_FALCONOPT_TARGETS;
        else if (gatewaySubtype == 6 || gatewaySubtype == 9 || gatewaySubtype == 11 || gatewaySubtype == 12)
            gatewayTargets = RS485_MGMTMODULE_TARGETS;
        else {
            ASMLog.warning.println(LOGPREFIX+" unknown dot command subtype");
            return false;
        }

        // Create target mask

        int targetMask = 0;
        
        // A family-2 target maps to HAWK_MASK. Any other family, or a family-1 subtype not listed
        // here, leaves the mask at 0, so the AND below is 0 and the method returns false.
        if (targetHwFamily == 2)
            targetMask = HAWK_MASK;
        else if (targetHwFamily == 1) {
            if (targetSubtype == 1)
                targetMask = RANGER_MASK;
            else if (targetSubtype == 3)
                targetMask = WISEMAN_MASK;
            else if (targetSubtype == 2)
                targetMask = WISEMANOPT_MASK;
            else if (targetSubtype == 4)
                targetMask = FALCON_MASK;
            else if (targetSubtype == 5)
                targetMask = FALCONOPT_MASK;
            else if (targetSubtype == 7)
                targetMask = FALCON_MASK;
            else if (targetSubtype == 10)
                targetMask = FALCON_MASK;
            else if (targetSubtype == 8)
                targetMask = FALCONOPT_MASK;
        }

        // Determine validity

        if ((gatewayTargets & targetMask) != 0) {
            // For example, gateway subtype 6 gives 32, and a family-2 target gives 32, so 32 & 32
            // is nonzero and the pair is valid. The same gateway with target subtype 1 gives 32 &
            // 1 = 0, so it is invalid.
            ASMLog.verbose.println(LOGPREFIX+": RS485 gateway/target are valid.");
            return true;
        }
        
        ASMLog.warning.println(LOGPREFIX+": RS485 target is not valid.");
        return false;
    }
}
