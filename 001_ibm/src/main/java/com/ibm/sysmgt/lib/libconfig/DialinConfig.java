package com.ibm.sysmgt.lib.libconfig;

import java.util.Calendar;
import java.util.Set;

/**
 * One dial-in (login) user entry of a service processor, as DialinConfigProviderInterface reads and
 * writes it whole.
 */
public class DialinConfig {

	protected int index;
	protected String loginID;
	protected String password;
	protected Calendar lastLoginTime;
	protected Set authorityLevels;
	protected boolean dialBackEnabled;
	protected String dialbackNumber;

	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }

	public String getLoginID() { return loginID; }
	public void setLoginID(String loginID) { this.loginID = loginID; }

	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }

	public Calendar getLastLoginTime() { return lastLoginTime; }
	public void setLastLoginTime(Calendar lastLoginTime) { this.lastLoginTime = lastLoginTime; }

	public Set getAuthorityLevels() { return authorityLevels; }
	public void setAuthorityLevels(Set authorityLevels) { this.authorityLevels = authorityLevels; }

	public boolean isDialBackEnabled() { return dialBackEnabled; }
	public void setDialBackEnabled(boolean dialBackEnabled) { this.dialBackEnabled = dialBackEnabled; }

	public String getDialbackNumber() { return dialbackNumber; }
	public void setDialbackNumber(String dialbackNumber) { this.dialbackNumber = dialbackNumber; }
}
