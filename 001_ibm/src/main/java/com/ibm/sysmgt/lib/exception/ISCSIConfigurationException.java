/*
 * Checked exception for iSCSI configuration errors, with a level from the three constants. The
 * no-argument constructor leaves the level at INVALID_ARGUMENT and the message null.
 */
package com.ibm.sysmgt.lib.exception;

public class ISCSIConfigurationException extends Exception
{
	public static final int INVALID_ARGUMENT	= 1;
	public static final int VPD_LOCKED			= 2;
	public static final int VPD_LOCK_LOST		= 3;
	
	private int exceptionLevel = INVALID_ARGUMENT;
    
    public ISCSIConfigurationException(int type, String msg)
    {
    	super(msg);
    	exceptionLevel = type;
    }
    public ISCSIConfigurationException()
    {
    	super();
    }
    
    public int getExceptionLevel()
    {
    	return exceptionLevel;
    }
}
