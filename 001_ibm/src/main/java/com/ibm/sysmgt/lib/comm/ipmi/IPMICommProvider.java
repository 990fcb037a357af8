package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * A connection that carries IPMI requests to a BMC.
 */
public interface IPMICommProvider extends CommProvider {

    public IPMIResponse sendRequest(IPMIRequest request) throws SPException;

    /**
     * Sends each request in turn; errs[i] receives the exception of request i (null when it
     * succeeded) and the answer is null in its place.
     */
    public IPMIResponse[] sendRequest(IPMIRequest[] requests, SPException[] errs);
}
