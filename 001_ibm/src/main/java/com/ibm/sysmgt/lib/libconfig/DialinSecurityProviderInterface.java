/*
 * Interface for reading and writing a management processor's dial-in security settings as a single
 * DialinSecuritySettings object; either call may throw SPException.
 */
package com.ibm.sysmgt.lib.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.DialinSecuritySettings;

public interface DialinSecurityProviderInterface
	{

    public final static String COPYRIGHT = " Licensed Materials - Property of Acme Systems, (C) COPYRIGHT 2007 All Rights Reserved. "
		+ "US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    public DialinSecuritySettings getDialinSecuritySettings() throws SPException;
    
	public void setDialinSecuritySettings(DialinSecuritySettings dialinSec) throws SPException;
  
}
