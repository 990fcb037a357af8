/*
 * Interface through which a management processor's BOFM configuration for each blade is read and
 * written. It covers enabling, parameters, results and support information, and it starts
 * whole-configuration actions: apply, dry run, retrieve and auto-generate. It also reports the
 * progress and per-BC details of those actions and offers calls to confirm, ignore errors, reset
 * or set a user password. Every call can throw SPException.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * An interface for accessing the BOFM configuration information in the management 
 * processor. The information includes the MAC Address, WWN, WWPN.
 *
 */
public interface BOFMConfigProviderInterface
{
    /**
     * Per-blade operations addressed by both a blade and a virtual index.
     */
    public void setBAMEnabled(int blade, int virtual, boolean disable) throws SPException;
    public boolean getBAMEnabled(int blade, int virtual) throws SPException;
    public BOFMData getBAMParameters(int blade, int Virtual) throws SPException;
    public void setBAMParameters(int blade, int Virtual, BOFMData parms) throws SPException;
    public BOFMResults getBAMResults(int blade, int virtual) throws SPException;
    public BOFMSupportInfomartion getBAMSupportInfo(int blade, int virtual) throws SPException;

    /**
     * The same six operations addressed by blade alone.
     */
    public void setBAMEnabled(int blade, boolean disable) throws SPException;
    public boolean getBAMEnabled(int blade) throws SPException;
    public BOFMData getBAMParameters(int blade) throws SPException;
    public void setBAMParameters(int blade, BOFMData parms) throws SPException;
    public BOFMResults getBAMResults(int blade) throws SPException;
    public BOFMSupportInfomartion getBAMSupportInfo(int blade) throws SPException;
    
    /**
     * Setter forms that also take a sub-blade index byte; no getter in this interface takes one.
     */
    public void setBAMEnabled(int blade, int virtual, byte subBladeIndex, boolean disable) throws SPException;
    public void setBAMParameters(int blade, int Virtual, byte subBladeIndex,BOFMData parms) throws SPException;
    public void setBAMEnabled(int blade, byte subBladeIndex, boolean disable) throws SPException;
    public void setBAMParameters(int blade, byte subBladeIndex, BOFMData parms) throws SPException;
    
    /**
     * Apply and dry run take the same five option flags in the same order, so callers can pass
     * identical settings to both.
     */
    public boolean applyConfiguration(boolean fullWrapUp, boolean installProgram, boolean systemMessages, boolean sendInfoPacket, boolean verifyFlag) throws SPException;
    public boolean retrieveConfiguration() throws SPException;
    public boolean executeDryRun(boolean fullWrapUp, boolean installProgram, boolean systemMessages, boolean sendInfoPacket, boolean verifyFlag) throws SPException;
    public boolean autoGenerateConfig(byte[] data) throws SPException;
    
    /**
     * Status queries: the overall status, then details addressed by a BC index byte, and for
     * dry-run info also by card and port bytes.
     */
    public BOFMStatus getCurrentStatus() throws SPException;
    /**
     * BOFMBCInfo's byte-array constructor accepts exactly BOFM_BC_PACKET_SIZE bytes.
     */
    public BOFMBCInfo getBCInfo(byte bcIndex) throws SPException;
    public BOFMParseError getParseErrors(byte bcIndex) throws SPException;
    public BOFMDupIDs getDuplicatedIDs(byte bcIndex) throws SPException;
    public BOFMDryRunInfo getDryRunInfo(byte bcIndex, byte cardId, byte portId) throws SPException;
    
    /**
     * Control calls that report their outcome as a boolean.
     */
    public boolean setNewUserPassword(boolean clear, String username, String password) throws SPException;
    public boolean ignoreErrors(boolean ignore) throws SPException;
    public boolean applyConfirmation() throws SPException;
    public boolean reset() throws SPException;

}
