/*
 * Holds one iSCSI initiator's settings as public String and boolean fields with plain getters and
 * setters, and can render them as text for debugging. Every String field starts as empty rather
 * than null, and the two Target references start as null. The only setters that change their input
 * are setTarget1 and setTarget2, which store "None" as an empty string. debugString prints every
 * field, masks both CHAP secrets, and then adds the output of Target.debugString for t1 and t2.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

public class Initiator {
    /**
     * Because every String field starts as "", getters return "" rather than null until a setter
     * stores something else.
     */
    public String description = "";

    public boolean hwInitiator = false;
    public boolean clearPerSTR = true;
    /**
     * The default is "All DHCP". Its capitalised name differs from the setter's parameter only in
     * case, so setInitiatorType can assign it without "this.".
     */
    public String InitiatorType = "All DHCP";

    // For Initiator DHCP only fields
    public String idForParaAcq = "";
    public String clientForParaAcq = "";
    public boolean dhcpVendorSP = true;  // True is SPV, false is scope ID
    public String scopeVendorID = "";
    // end of Initiator DHCP fields

    public String vlanID = "";
    public String chapID = "";
    public String chapPW = "";
    public String chapCPW = "";
    public String ipAddress = "";
    public String discoveryIP = "";
    public String discIPUsage = "";
    public String initiatorIQN = "";
    public String subnet = "";
    public String gateway = "";
    public boolean bootLun = false;
    /**
     * target1 and target2 are strings kept apart from the t1 and t2 objects below. No setter in
     * this class keeps a string and its object in step.
     */
    public String target1 = "";
    public String target2 = "";
    /**
     * Retry counts and timeouts are kept as strings, and this class neither parses them nor checks
     * their range.
     */
    public String target1RTCount = "";
    public String target1Timeout = "";
    public String target2RTCount = "";
    public String target2Timeout = "";
    /**
     * These stay null until setT1 or setT2 runs. debugString passes them to Target.debugString as
     * they are, even when null.
     */
    public Target t1 = null;
    public Target t2 = null;
    
    public boolean isClearPerSTR() {
        return clearPerSTR;
    }
    public void setClearPerSTR(boolean clearPerSTR) {
        this.clearPerSTR = clearPerSTR;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public boolean isHwInitiator() {
        return hwInitiator;
    }
    public void setHwInitiator(boolean hwInitiator) {
        this.hwInitiator = hwInitiator;
    }
    public String getIdForParaAcq() {
        return idForParaAcq;
    }
    public void setIdForParaAcq(String idForParaAcq) {
	this.idForParaAcq = idForParaAcq;
    }
    public String getScopeVendorID() {
        return scopeVendorID;
    }
    public void setScopeVendorID(String scopeVendorID) {
        this.scopeVendorID = scopeVendorID;
    }
    public String getClientForParaAcq() {
        return clientForParaAcq;
    }
    public void setClientForParaAcq(String clientForParaAcq) {
        this.clientForParaAcq = clientForParaAcq;
    }
    public boolean isDhcpVendorSP() {
        return dhcpVendorSP;
    }
    public void setDhcpVendorSP(boolean dhcpVendorSP) {
        this.dhcpVendorSP = dhcpVendorSP;
    }
    public String getChapID() {
        return chapID;
    }
    public void setChapID(String chapID) {
        this.chapID = chapID;
    }
    public String getChapPW() {
        return chapPW;
    }
    public void setChapPW(String chapPW) {
        this.chapPW = chapPW;
    }
    public String getChapCPW() {
        return chapCPW;
    }
    public void setChapCPW(String chapCPW) {
        this.chapCPW = chapCPW;
    }
    public String getVlanID() {
        return vlanID;
    }
    public void setVlanID(String vlanID) {
        this.vlanID = vlanID;
    }
    public String getDiscoveryIP() {
        return discoveryIP;
    }
    public void setDiscoveryIP(String discoveryIP) {
        this.discoveryIP = discoveryIP;
    }
    public String getIpAddress() {
        return ipAddress;
    }
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
    public String getDiscIPUsage() {
        return discIPUsage;
    }
    public void setDiscIPUsage(String discIPUsage) {
        this.discIPUsage = discIPUsage;
    }
    public String getInitiatorType() {
        return InitiatorType;
    }
    public void setInitiatorType(String initiatorType) {
        InitiatorType = initiatorType;
    }
    public String getInitiatorIQN() {
        return initiatorIQN;
    }
    public void setInitiatorIQN(String initiatorIQN) {
        this.initiatorIQN = initiatorIQN;
    }
    public boolean isBootLun() {
        return bootLun;
    }
    public void setBootLun(boolean bootLun) {
        this.bootLun = bootLun;
    }
    public String getGateway() {
        return gateway;
    }
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
    public String getSubnet() {
        return subnet;
    }
    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }
    public String getTarget1() {
        return target1;
    }
    public void setTarget1(String target1) {
        // "None" in any case, such as "NONE" or "none", is stored as "", so getTarget1 never
        // returns that word. A null argument throws NullPointerException from equalsIgnoreCase.
        if(target1.equalsIgnoreCase("None")){
        	this.target1 = "";
        }else{
            this.target1 = target1;
        }
    }
    public String getTarget2() {
        return target2;
    }
    public void setTarget2(String target2) {
		// This follows the same rule as setTarget1: "None" in any case becomes "", and any other
		// value is stored unchanged.
		if (target2.equalsIgnoreCase("None")) {
			this.target2 = "";
		} else {
			this.target2 = target2;
		}
    }
    public String getTarget1RTCount() {
        return target1RTCount;
    }
    public void setTarget1RTCount(String target1RTCount) {
        this.target1RTCount = target1RTCount;
    }
    public String getTarget1Timeout() {
        return target1Timeout;
    }
    public void setTarget1Timeout(String target1Timeout) {
        this.target1Timeout = target1Timeout;
    }
    public String getTarget2RTCount() {
        return target2RTCount;
    }
    public void setTarget2RTCount(String target2RTCount) {
        this.target2RTCount = target2RTCount;
    }
    public String getTarget2Timeout() {
        return target2Timeout;
    }
    public void setTarget2Timeout(String target2Timeout) {
        this.target2Timeout = target2Timeout;
    }
    public Target getT1() {
        return t1;
    }
    /**
     * The reference is stored without a copy, so later changes made through another reference to
     * the same Target show up here.
     */
    public void setT1(Target t1) {
        this.t1 = t1;
    }
    public Target getT2() {
        return t2;
    }
    public void setT2(Target t2) {
        this.t2 = t2;
    }

    /**
     * The method is static, so it can report a null initiator instead of throwing. For example,
     * label "init0" and description "eth" give the line "   init0.description : <eth>" under a
     * heading line "init0 :".
     */
    public static String debugString(Initiator init, String label) {
	StringBuffer sb = new StringBuffer();
	// A null label is replaced with "" so that concatenation doesn't print the word "null" in
	// front of every field.
	if ( label == null ) label = "";

	if ( init != null ) {
	    sb.append(label + " :\n");
	    sb.append("   " + label + ".description : <" + init.getDescription() + ">\n");
	    sb.append("   " + label + ".hwInitiator : <" + init.isHwInitiator() + ">\n");
	    sb.append("   " + label + ".idForParaAcq : <" + init.getIdForParaAcq() + ">\n");
	    sb.append("   " + label + ".clientForParaAcq : <" + init.getClientForParaAcq() + ">\n");
	    sb.append("   " + label + ".dhcpVendorSP : <" + init.isDhcpVendorSP() + ">\n");
	    sb.append("   " + label + ".scopeVendorSP : <" + init.getScopeVendorID() + ">\n");
	    sb.append("   " + label + ".vlanID : <" + init.getVlanID() + ">\n");
	    sb.append("   " + label + ".chapID : <" + init.getChapID() + ">\n");
	    // CHAP secrets are masked in debug output
	    sb.append("   " + label + ".chapPW : <********>\n");
	    sb.append("   " + label + ".chapCPW : <********>\n");
	    sb.append("   " + label + ".ipAddress : <" + init.getIpAddress() + ">\n");
	    sb.append("   " + label + ".discoveryIP: <" + init.getDiscoveryIP() + ">\n");
	    sb.append("   " + label + ".discIPUsage: <" + init.getDiscIPUsage() + ">\n");
	    sb.append("   " + label + ".initiatorIQN: <" + init.getInitiatorIQN() + ">\n");
	    sb.append("   " + label + ".subnet: <" + init.getSubnet() + ">\n");
	    sb.append("   " + label + ".gateway: <" + init.getGateway() + ">\n");
	    sb.append("   " + label + ".bootLun: <" + init.isBootLun() + ">\n");
	    sb.append("   " + label + ".target1: <" + init.getTarget1() + ">\n");
	    sb.append("   " + label + ".target1RTCount: <" + init.getTarget1RTCount() + ">\n");
	    sb.append("   " + label + ".target1Timeout: <" + init.getTarget1Timeout() + ">\n");
	    sb.append("   " + label + ".target2: <" + init.getTarget2() + ">\n");
	    sb.append("   " + label + ".target2RTCount: <" + init.getTarget2RTCount() + ">\n");
	    sb.append("   " + label + ".target2Timeout: <" + init.getTarget2Timeout() + ">\n");
	    // The labels passed on carry three leading spaces. Target.debugString is called even when
	    // t1 or t2 is null, because this method leaves that check to it.
	    sb.append(Target.debugString(init.getT1(), "   t1") );
	    sb.append(Target.debugString(init.getT2(), "   t2") );
	} else {
	    // A null initiator produces a single line instead, for example "init0: null".
	    sb.append(label + ": null\n");
	}
	// The text is only returned and never logged here, so the caller decides where it goes.
	return(sb.toString());
    }

}
