/*
 * Holds one iSCSI target's settings as strings (address, TCP port, boot LUN, IQN, security context
 * and CHAP credentials) through plain getters and setters, plus a static helper that renders a
 * target as text for debugging.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

/**
 * Represents a generic iSCSI Target
 * 
 *
 */
public class Target {
	

	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * runs; setters store the given value as is, null included.
	 */
	private String description = "";
	private String ipAddress = "";
	private String tcpPort = "";
	private String bootLun = "";
	private String targetIQN = "";
	private String securityContext = "";
	private String chapID = "";
	private String chapPW = "";

    public Target(){
        
    }

	public String getBootLun() {
		return this.bootLun;
	}

	/**
	 * CHAP ID of this target.
	 *
	 */
	public String getChapID() {
		return this.chapID;
	}

	/**
	 * CHAP PW of this target.
	 *
	 */
	public String getChapPW() {
		return chapPW;
	}

	public String getDescription() {
		return description;
	}

	public String getIpAddress() {
		return ipAddress;
	}
	/**
	 * Security context of this Target.
	 *
	 */
	public String getSecurityContext() {

		return securityContext;
	}

	public String getTargetIQN() {
		return targetIQN;
	}

	public String getTcpPort() {
		return tcpPort;
	}

	public void setBootLun(String bootLun) {
		this.bootLun = bootLun;
	}

	public void setChapID(String chapID) {
		this.chapID = chapID;
	}

	public void setChapPW(String chapPW) {
		this.chapPW = chapPW;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setSecurityContext(String securityContext) {
		this.securityContext = securityContext;
	}

	public void setTargetIQN(String targetIQN) {
		this.targetIQN = targetIQN;
	}

	/**
	 * The port is kept as text; nothing here checks that it is numeric.
	 */
	public void setTcpPort(String tcpPort) {
		this.tcpPort = tcpPort;
	}

	/**
	 * Debug method to print rhe contents of the Target object
	 * 
	 * @param t
	 *            Target object to display
	 * @param tvname
	 *            String representing the name of the object
	 * @return String containing the object contents
	 */
	public static String debugString(Target t, String tvname) {
		StringBuffer s = new StringBuffer();

		// A null name becomes "", so labels read "   .description : <...>" rather than containing
		// "null".
		if (tvname == null) {
			tvname = "";
		}
		
		// Emits a header line, then one indented line per field with the value in angle brackets;
		// e.g. name "t1" with description "boot" gives "   t1.description : <boot>".
		if (t != null) {
			s.append(tvname + " :" + "\n");
			s.append("   " + tvname + ".description : <" + t.getDescription() + ">" + "\n");
			s.append("   " + tvname + ".ipAddress : <" + t.getIpAddress() + ">" + "\n");
			// The labels ipTcpPort and ipBootLun differ from the getter names, so anything reading
			// this output must match these labels.
			s.append("   " + tvname + ".ipTcpPort : <" + t.getTcpPort() + ">"
					+ "\n");
			s.append("   " + tvname + ".ipBootLun : <" + t.getBootLun() + ">"
					+ "\n");
			s.append("   " + tvname + ".targetIQN : <" + t.getTargetIQN() + ">"
					+ "\n");
			s.append("   " + tvname + ".securityContext : <" + t.getSecurityContext() + ">" + "\n");
            s.append("   " + tvname + ".chapID : <" + t.getChapID() + ">"
                    + "\n");
            // The CHAP password appears verbatim in the returned text.
            s.append("   " + tvname + ".chapPW : <" + t.getChapPW() + ">"
                    + "\n");

		} else {
			// A null target yields the single line "name: null", using the name after the null
			// replacement above.
			s.append(tvname + ": " + "null" + "\n");
		}

		return s.toString();
	}

}
