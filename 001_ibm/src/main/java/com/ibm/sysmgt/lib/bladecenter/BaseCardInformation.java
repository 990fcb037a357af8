/*
 * Base card variant that allows at most eight children. Its relative-index lookup reports the
 * index stored on the child instead of the child's position in sorted order.
 */
package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.debug.ASMLog;

/**
 *  Card information for a base card holding up to eight daughter cards.
 *  Children report their own relative index.
 */
public class BaseCardInformation
    extends AbstractCardInformation
{
    /**
     * Shadows the parent's constant; printOn picks it up through the getDebugLabel override below.
     */
    protected static final String DBG_STR_CARD_TYPE = "BaseCardInformaton";

    protected static final byte MAX_DAUGHTER_CARDS = 8;
    protected static final byte MAX_PORTS = 4;


    public BaseCardInformation( byte _startSlot, byte _endSlot )
    {
        this( _startSlot, _endSlot, true );
    }
    public BaseCardInformation(
            byte _startSlot,
            byte _endSlot,
            boolean _bAbsolute)
    {
        super( _startSlot, _endSlot, _bAbsolute );
    }

    public BaseCardInformation(
            byte _presentSlot,
            byte _startSlot,
            byte _endSlot )
    {
        this( _presentSlot, _startSlot, _endSlot, true );
    }

    public BaseCardInformation(
                byte _presentSlot,
                byte _startSlot,
                byte _endSlot,
                boolean _bAbsolute )
    {
        super( _presentSlot, _startSlot, _endSlot, _bAbsolute );
    }

    byte getMaxChildren()
    {
        return MAX_DAUGHTER_CARDS;
    }

    protected String getDebugLabel()
    {
        return DBG_STR_CARD_TYPE;
    }

    /**
     *  @param  child some child.
     *  @return relative index.
     *  @exception  DataInvalidException if this method is invoked with
     *              a child that it does not know.
     */
    public byte getRelativeIndexForChild( AbstractCardInformation child )
        throws com.ibm.sysmgt.lib.exception.DataInvalidException
    {
        // Membership is still checked by equals over the sorted children. A match, however,
        // returns child.getRelativeIndex(), which is whatever setRelativeIndex last stored (0 by
        // default), not the iteration position. A child not held here is logged and rejected with
        // DataInvalidException, as in the parent.
        java.util.Iterator iterator = children.iterator();
        Object tmp = null;
        while( iterator.hasNext() )
        {
            tmp = iterator.next();
            if( tmp.equals( child ) )
            {
                return child.getRelativeIndex();
            }
        }

        // error
        if( ASMLog.getWarningEnabled() )
        {
            StringBuffer sb = new StringBuffer();
            sb.append( "LIB - BC.TOP -- BaseCardInformation." );
            sb.append( "getRelativeIndexForChild() child not found." );
            ASMLog.warning.println( sb );
        }
        if( ASMLog.getVerboseEnabled() )
        {
            child.printOn( ASMLog.verbose,
                "LIB - BC.TOP -- BaseCardInformation." +
                "getRelativeIndexForChild() target child: " );
            this.printOn( ASMLog.verbose,
                "LIB - BC.TOP -- BaseCardInformation." +
                "getRelativeIndexForChild() me: " );
        }
        throw new com.ibm.sysmgt.lib.exception.DataInvalidException(
            "not my child" );
    }
}
