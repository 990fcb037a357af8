package com.ibm.sysmgt.lib.system.vpd;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.Map;

/**
 * Interface for blades which provides VPD data.
 *
 */
public interface BladeVPDProvider {

    // Keys for blade properties
    public static final String BLADE_PROPERTY_KEY_CAPABILITIES = "BLADE_PROPERTY_KEY_CAPABILITIES";

    /**
     * Retrieves the shelf enclosure VPD
     */
    public ModuleVPD getEnclosureVPD() throws SPException;

    /**
     * Retrieves the VPD of the specified daughter card
     */
   public ModuleVPD getDaughterCardVPD(int index) throws SPException;

   /**
    * Variant of getDaughterCardVPD(int index) that also takes level-one and level-two address
    * bytes from the caller. Java bytes are signed, so an address above 0x7F has to be cast to byte
    * when passed.
    */
   public ModuleVPD getDaughterCardVPD(int index, byte level1Addr, byte level2Addr) throws SPException;

   /**
    * Retrieve information about the blade - capabilities and state
    */
   public Map getBladeProperties() throws SPException;

   /**
    * Retrieve information about the blade - capabilities and state
    */
   public Object getBladeProperty(Object key) throws SPException;

}
