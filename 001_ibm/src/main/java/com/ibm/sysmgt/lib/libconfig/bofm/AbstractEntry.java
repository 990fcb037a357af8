package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

public abstract class AbstractEntry
{
    protected ArrayList<FieldInfo> dataStructure;
    
    protected static final String RESERVED = "RESERVED";
    protected static final int RESERVED_VALUE = 0x00;
    
    protected static final String CHECK_SUM = "CHECK_SUM";
    protected static final int CHECK_SUM_VALUE = 0x00;
    
    protected abstract void initDataStructure() throws SPException;
    protected abstract void populateFields() throws SPException;
    
    /**
     * Converts the packed byte array input and populates the fields of this entry.
     * 
     * @param input				A packed, ASMI format BOFM bytestream
     * @throws SPException 
     */
    public void convertToFields(byte[] input) throws SPException
    {
        // The layout is built only on the first decode. Later calls hand the existing structure
        // back to BOFMUtil.
        if(dataStructure == null)
        {
            initDataStructure();
        }
        dataStructure = BOFMUtil.populateDataStructure(input, dataStructure);
        // populateFields reads dataStructure, so it must run after the reassignment above.
        populateFields();
    }
    
    /**
     * Converts the populated entry to a packed byte array
     * 
     * @return					An ASMI format, packed byte array representing the entry
     * @throws SPException 
     */
    public byte[] convertToBytes() throws SPException
    {
        byte[] toReturn = null;
        // Unlike convertToFields, this rebuilds the layout on every call. The bytes come only from
        // what initDataStructure builds from the current fields.
        initDataStructure();
        toReturn = BOFMUtil.convertDSToByteArray(dataStructure);
        return toReturn;
    }
    
}
