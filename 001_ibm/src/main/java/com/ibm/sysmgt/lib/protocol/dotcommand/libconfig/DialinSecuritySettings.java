/*
 * Holds the twelve dial-in security values as nullable wrappers, with plain getters and setters
 * and no range checks. DialinSecurityProvider fills a field from the SP or leaves it null when the
 * command is unsupported, and when writing it skips every field that is null.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

public class DialinSecuritySettings {
    /**
     * Flag fields use Boolean: the provider turns a nonzero reply into true, and it writes true as
     * the byte 1 and false as 0.
     */
    private Boolean isPassRequired = null;
    /**
     * The provider sends the period fields as two bytes, and the reuse cycle, failure count,
     * character count and level as one byte.
     */
    private Integer passExpirationPeriod = null;
    private Integer passReuseCycle = null;
    private Integer maxLoginFailure = null;
    /**
     * The lockout period may reach 2880, the largest bound in the provider's range table.
     */
    private Integer lockoutPeriod = null;
    private Boolean isComplexPassRule = null;
    private Integer minDiffPasswordChars = null;
    /**
     * The two first-login expiry flags are separate, and each is read and written through its own
     * dot command.
     */
    private Boolean isDefaultFirstLoginPassExpire = null;
    private Boolean isFirstLoginPasswordExpire = null;
    private Integer inactivityAlertPeriod = null;
    private Integer inactivityDisablePeriod = null;
    /**
     * The security level is a small integer, bounded 0 to 2 in the provider's table, and is not
     * treated as a flag.
     */
    private Integer securityLevel = null;
    
    /**
     * Every field starts null, so writing a fresh object sends no commands.
     */
    public DialinSecuritySettings() 
    {
    }
    
    public Boolean getPasswordRequired() {
        return this.isPassRequired;
    }

    /**
     * Setters accept null, which makes the provider skip that setting on the next write.
     */
    public void setPasswordRequired(Boolean isPassRequired) {
        this.isPassRequired = isPassRequired;
    }
    
    public Integer getPasswordExpirationPeriod() {
        return this.passExpirationPeriod;
    }

    public void setPasswordExpirationPeriod(Integer passExpirePeriod) {
        this.passExpirationPeriod = passExpirePeriod;
    }   
    
    public Integer getPasswordReuseCycle() {
        return this.passReuseCycle;
    }

    public void setPasswordReuseCycle(Integer passReuseCycle) {
        this.passReuseCycle = passReuseCycle;
    }   
    public Integer getMaxLoginFailure() {
        return this.maxLoginFailure;
    }

    public void setMaxLoginFailure(Integer maxLoginFailure) {
        this.maxLoginFailure = maxLoginFailure;
    }   
    
    public Integer getLoginLockoutPeriod() {
        return this.lockoutPeriod;
    }

    public void setLoginLockoutPeriod(Integer lockoutPeriod) {
        this.lockoutPeriod = lockoutPeriod;
    }   
    
    public Boolean getComplexPasswordRule() {
        return this.isComplexPassRule;
    }    

    public void setComplexPasswordRule(Boolean isComplexPassRule) {
        this.isComplexPassRule = isComplexPassRule;
    } 
    
    public Integer getMinDiffPasswordChars() {
        return this.minDiffPasswordChars;
    }

    public void setMinDiffPasswordChars(Integer minDiffPassChars) {
        this.minDiffPasswordChars = minDiffPassChars;
    }     
    
    public Boolean getDefaultFirstLoginPasswordExpire() {
        return this.isDefaultFirstLoginPassExpire;
    }

    public void setDefaultFirstLoginPasswordExpire(Boolean isDefaultFirstLoginPassExpire) {
        this.isDefaultFirstLoginPassExpire = isDefaultFirstLoginPassExpire;
    }     
    
    public Boolean getFirstLoginPasswordExpire() {
        return this.isFirstLoginPasswordExpire;
    }

    public void setFirstLoginPasswordExpire(Boolean isFirstPassExpire) {
        this.isFirstLoginPasswordExpire = isFirstPassExpire;
    }     

    public Integer getLoginInactivityAlertPeriod() {
        return this.inactivityAlertPeriod;
    }

    public void setLoginInactivityAlertPeriod(Integer inactiveAlertPeriod) {
        this.inactivityAlertPeriod = inactiveAlertPeriod;
    }     

    public Integer getLoginInactivityDisablePeriod() {
        return this.inactivityDisablePeriod;
    }

    public void setLoginInactivityDisablePeriod(Integer inactiveAlertDisablePeriod) {
        this.inactivityDisablePeriod = inactiveAlertDisablePeriod;
    }     
    
    public Integer getDialinSecurityLevel() {
        return this.securityLevel;
    }

    public void setDialinSecurityLevel(Integer securityLevel) {
        this.securityLevel = securityLevel;
    }     
}
