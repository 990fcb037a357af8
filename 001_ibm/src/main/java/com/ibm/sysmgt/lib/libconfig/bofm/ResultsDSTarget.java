/*
 * Carries a target consumed-results code and a return code, and converts them to and from a
 * four-entry FieldInfo list through the AbstractEntry hooks. initDataStructure places the two
 * values between RESERVED entries, and populateFields reads them back from indices 1 and 3.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultsDSTarget extends AbstractEntry implements Serializable {
	
	public static final int		EN_ENTRY_NOT_USED			= 0;
	public static final int		TARGET_ENTRY_SUCCESS 		= 1;
	public static final int		TARGET_ENTRY_FAIL			= 2;
	public static final int		CONSUMED_NO_ERROR			= 0;
	public static final int		PRESENT_NO_CONSUMED			= 3;
	
    private int					targetConsumedResults;
    private int					returnCodes;


    public ResultsDSTarget() {
        super();
    }
    
    public ResultsDSTarget(byte[] data) throws SPException {
        super();
        convertToFields(data);
    }
    
    /**
     * Fills both values directly instead of parsing bytes; neither value is checked against the
     * constants above.
     */
    public ResultsDSTarget(int targetUsedStatus, int returnCodes) {
		this.setTargetConsumedResults(targetUsedStatus);
		this.setReturnCodes(returnCodes);
	}

    public void setTargetConsumedResults(int targetConsumedResults) {
        this.targetConsumedResults = targetConsumedResults;
    }

    public int getTargetConsumedResults() {
        return targetConsumedResults;
    }

    public void setReturnCodes(int returnCodes) {
        this.returnCodes = returnCodes;
    }

    public int getReturnCodes() {
        return returnCodes;
    }


    /**
     * Rebuilt on each call from the current getters; indices 0 and 2 are RESERVED and always hold
     * 0.
     */
    protected void initDataStructure() throws SPException{
        dataStructure= new ArrayList<>();
        dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 2, 6));
        dataStructure.add(new FieldInfo("targetConsumedResults", new Integer(getTargetConsumedResults()), false, 2, 4));
        dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 1, 3));
        dataStructure.add(new FieldInfo("returnCodes", new Integer(getReturnCodes()), false, 3, 0));
    }
    
    /**
     * Indices 1 and 3 match the order built in initDataStructure. The RESERVED entries at 0 and 2
     * are ignored on read, so their parsed contents are not kept.
     */
    protected void populateFields() throws SPException{
    	setTargetConsumedResults((Integer)((FieldInfo)dataStructure.get(1)).getFieldValue());
    	setReturnCodes((Integer)((FieldInfo)dataStructure.get(3)).getFieldValue());
    }
}
