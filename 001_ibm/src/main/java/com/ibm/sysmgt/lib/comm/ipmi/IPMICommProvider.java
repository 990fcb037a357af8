package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * A connection that carries IPMI requests to a BMC.
 */
public interface IPMICommProvider extends CommProvider {

    public IPMIResponse sendRequest(IPMIRequest request) throws SPException;
}
