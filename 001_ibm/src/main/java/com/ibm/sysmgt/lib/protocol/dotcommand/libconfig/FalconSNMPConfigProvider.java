/*
 * Reads and writes SNMP community addresses and hostnames over a dot-command session. Each method
 * builds a command with SNMPConfigFormatter, sends it through session.getBase().sendCommand, and
 * then validates or parses the reply. The bulk hostname methods loop over 1-based indexes, and the
 * read loop takes its count from the session's supported-command table.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.IPFormatter;
import com.ibm.util.debug.ASMLog;

public class FalconSNMPConfigProvider extends SNMPConfigProvider {

    public FalconSNMPConfigProvider(DCCommSession session) {
        super(session);
    }

    public byte[] getCommunityAddr(int community, int index) throws SPException {
        byte[] command = SNMPConfigFormatter.getCommunityAddrCmd(community, index);
        command = session.getBase().sendCommand(command);
        // Only a reply that passes validation is parsed into the address; otherwise the caller
        // gets null.
        if (CommandFormatter.validate(command))
            return SNMPConfigFormatter.getCommunityAddrFromCmdForASCII(command);
        return null;
    }

    public boolean setCommunityAddr(int community, int index, byte[] rawAddr) throws SPException {
        // The set command carries the address as text, so the raw bytes are converted to string
        // form first.
        String addr = IPFormatter.getStringForRawAddress(rawAddr);
        ASMLog.verbose.println("FalconSNMPConfigProvider.setCommunityAddr() address is "+addr);
        return CommandFormatter.validate(session.getBase().sendCommand( SNMPConfigFormatter.getCommunityAddrCmd(community, index, addr)));
    }

    public String[] getCommunityHostnames(int community) throws SPException {
        int numHostnames = session.getSupportedCommands().getNumberChildEntries(Commands.SPC_SNMP_CONFIG_1);
        // For example, 4 child entries give 3 hostnames, which are read at indexes 1 to 3.
        numHostnames --; // Include the parent in this count, so remove it.
        ASMLog.info.println("FalconSNMPConfigProvider.getCommunityHostnames() "+numHostnames+" hostnames are supported. ");
        String[] hostnames = new String[numHostnames];
        for (int i =0; i<numHostnames; i++) {
            hostnames[i] = getCommunityHostname(community, i+1);
        }
        return hostnames;
    }

    public String getCommunityHostname(int community, int index) throws SPException {
        byte[] command = SNMPConfigFormatter.getCommunityHostnameCmd(community, index);
        command = session.getBase().sendCommand(command);
        // The reply goes straight to the parser without a validate check.
        return SNMPConfigFormatter.getCommunityHostnameFromCmd(command);
    }

    public boolean setCommunityHostnames(int community, String[] hostnames) throws SPException {
        for (int i= 0; i< hostnames.length; i++) {
            // Per-index results are not checked, so this returns true whenever the loop finishes
            // without an exception.
            setCommunityHostname(community, i+1, hostnames[i]);
        }
        return true;
    }

    public boolean setCommunityHostname(int community, int index, String hostname) throws SPException {
        byte[] command = SNMPConfigFormatter.getCommunityHostnameCmd(community,index,hostname);
        command = session.getBase().sendCommand(command);
        return CommandFormatter.validate(command);
    }
}
