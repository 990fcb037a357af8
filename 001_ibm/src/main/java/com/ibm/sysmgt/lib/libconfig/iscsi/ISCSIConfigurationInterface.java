/*
 * Declares the operations for reading a blade's iSCSI configuration, applying a Blade's settings
 * and reading capabilities. Each can fail with one of three checked exceptions.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

import com.ibm.sysmgt.lib.exception.ISCSIConfigurationException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.SystemUnsupportedException;

import java.util.Vector;

public interface ISCSIConfigurationInterface {
   /**
    * Being void, it can pass results back only through the caller's Vectors or by throwing.
    */
   public void getISCSIConfig(int bladeIndex, Vector initiators, Vector targets, Vector errors) throws ISCSIConfigurationException,
			SPException,
			SystemUnsupportedException;

   public void setISCSIConfig(Blade blade) throws ISCSIConfigurationException, SPException, SystemUnsupportedException;

   public CapabilitiesInfo readCapabilities(boolean apply) throws ISCSIConfigurationException, SPException, SystemUnsupportedException;
}
