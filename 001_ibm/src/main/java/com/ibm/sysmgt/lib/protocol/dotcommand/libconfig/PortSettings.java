/*
 * Holds one nullable port number per service, where null means the value is unknown or should be
 * left unchanged. PortConfigProvider fills seventeen of these fields when reading a device and
 * sends only the non-null ones when writing.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

public class PortSettings {
    
    /**
     * Every field starts null, so an untouched instance passed to setPortConfiguration sends no
     * writes at all.
     */
    private Integer httpPort = null;
    private Integer sslPort = null;
    private Integer telnetPort = null;
    private Integer sshPort = null;
    private Integer snmpAgentPort = null;
    private Integer snmpTrapsPort = null;
    private Integer ftpControlPort = null;
    private Integer ftpDataPort = null;
    private Integer tftpPort = null;
    private Integer remoteDiskPort = null;
    private Integer remoteDiskOnCardPort = null;
    private Integer remoteKVMPort = null;
    private Integer sdsPort = null;
    private Integer tcpCmdModePort = null;
    private Integer slpPort = null;
    private Integer smashTelnetPort = null;
    private Integer smashSSHPort = null;
    /**
     * This field and secureTCPCmdModePort are never read or written by PortConfigProvider; they
     * change only through their own accessors.
     */
    private Integer sftpPort = null;
    private Integer secureTCPCmdModePort = null;

    /**
     * Each getter returns the boxed value as stored. Unboxing a null result into an int throws
     * NullPointerException, so callers must check for null first.
     */
    public Integer getHTTPPort() {
        return httpPort;
    }

    /**
     * Each setter accepts null, which clears the port so that a later setPortConfiguration call
     * skips it.
     */
    public void setHTTPPort(Integer httpPort) {
        this.httpPort = httpPort;
    }

    public Integer getSSLPort() {
        return sslPort;
    }

    public void setSSLPort(Integer sslPort) {
        this.sslPort = sslPort;
    }

    public Integer getTelnetPort() {
        return telnetPort;
    }

    public void setTelnetPort(Integer telnetPort) {
        this.telnetPort = telnetPort;
    }

    public Integer getSSHPort() {
        return sshPort;
    }

    public void setSSHPort(Integer sshPort) {
        this.sshPort = sshPort;
    }

    public Integer getSNMPAgentPort() {
        return snmpAgentPort;
    }

    public void setSNMPAgentPort(Integer snmpAgentPort) {
        this.snmpAgentPort = snmpAgentPort;
    }

    public Integer getSNMPTrapsPort() {
        return snmpTrapsPort;
    }

    public void setSNMPTrapsPort(Integer snmpTrapsPort) {
        this.snmpTrapsPort = snmpTrapsPort;
    }

    public Integer getFTPControlPort() {
        return ftpControlPort;
    }

    public void setFTPControlPort(Integer ftpControlPort) {
        this.ftpControlPort = ftpControlPort;
    }

    public Integer getFTPDataPort() {
        return ftpDataPort;
    }

    public void setFTPDataPort(Integer ftpDataPort) {
        this.ftpDataPort = ftpDataPort;
    }

    public Integer getTFTPPort() {
        return tftpPort;
    }

    public void setTFTPPort(Integer tftpPort) {
        this.tftpPort = tftpPort;
    }

    public Integer getRemoteDiskPort() {
        return remoteDiskPort;
    }

    public void setRemoteDiskPort(Integer remoteDiskPort) {
        this.remoteDiskPort = remoteDiskPort;
    }

    public Integer getRemoteDiskOnCardPort() {
        return remoteDiskOnCardPort;
    }

    public void setRemoteDiskOnCardPort(Integer remoteDiskOnCardPort) {
        this.remoteDiskOnCardPort = remoteDiskOnCardPort;
    }

    public Integer getRemoteKVMPort() {
        return remoteKVMPort;
    }

    public void setRemoteKVMPort(Integer remoteKVMPort) {
        this.remoteKVMPort = remoteKVMPort;
    }

    public Integer getSDSPort() {
        return sdsPort;
    }

    public void setSDSPort(Integer sdsPort) {
        this.sdsPort = sdsPort;
    }

    public Integer getTCPCommandModePort() {
        return tcpCmdModePort;
    }

    public void setTCPCommandModePort(Integer tcpCmdModePort) {
        this.tcpCmdModePort = tcpCmdModePort;
    }

    public Integer getSLPPort() {
        return slpPort;
    }

    public void setSLPPort(Integer slpPort) {
        this.slpPort = slpPort;
    }

    public Integer getSmashTelnetPort() {
        return smashTelnetPort;
    }

    public void setSmashTelnetPort(Integer smashTelnetPort) {
        this.smashTelnetPort = smashTelnetPort;
    }

    public Integer getSmashSSHPort() {
        return smashSSHPort;
    }

    public void setSmashSSHPort(Integer smashSSHPort) {
        this.smashSSHPort = smashSSHPort;
    }
    
    /**
     * Like secureTCPCmdModePort, this value is kept only for callers and does not pass through the
     * dot-command provider.
     */
    public Integer getSFTPPort() {
        return sftpPort;
    }
    
    public void setSFTPPort(Integer sftpPort) {
        this.sftpPort = sftpPort;
    }
    
    public Integer getSecureTCPCommandModePort() {
        return secureTCPCmdModePort;
    }
    
    public void setSecureTCPCommandModePort(Integer secureTCPCmdModePort) {
        this.secureTCPCmdModePort = secureTCPCmdModePort;
    }
}
