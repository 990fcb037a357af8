/*
 * Models a card or assembly that covers a range of chassis slots and holds child cards in a sorted
 * tree. Each instance keeps present, start and end slots with a derived width, plus an expansion
 * direction that picks the comparator ordering its children. Children are added through addChild,
 * which also sets their parent back-link. They are then found either by position in sorted order
 * or by exact start slot. Subclasses supply the child limit and a debug label, and printOn dumps a
 * card and its subtree recursively with tab-indented prefixes.
 */
package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.util.debug.ASMLog;

abstract public class AbstractCardInformation
    implements SortableComponentInterface
{

    /**
     * Expansion direction codes. Any value other than EXP_DIR_DECREASING gets ascending child
     * order, both in the constructors and in setExpDirection, so EXP_DIR_BOTH and EXP_DIR_NONE
     * sort like increasing.
     */
    public static final byte EXP_DIR_NONE = 0x00;
    public static final byte EXP_DIR_INCREASING = 0x01;
    public static final byte EXP_DIR_DECREASING = 0x10;
    public static final byte EXP_DIR_BOTH = 0x11;

    /**
     * Number of slots covered, derived by calculateWidth from startSlot and endSlot. The slot
     * setters and slot constructors keep it in sync; the direction-only constructor leaves it at
     * 0.
     */
    protected byte slotWidth;

    protected byte presentSlot = 0; // actual presence detection point
    protected byte startSlot = 0; // actual start point
    protected byte endSlot = 0; // actual end point
    protected byte expDir = 0;

    protected AbstractCardInformation parent = null;
    /**
     * Children sorted by the comparator chosen for expDir. A TreeSet drops a child the comparator
     * deems equal to one already held, and the relative-index lookups count positions in this
     * order.
     */
    protected java.util.TreeSet children;

    protected byte componentFunction = -1;
    protected byte componentSubfunction = 32;

    protected static final String DBG_STR_CARD_TYPE = "AbstractCardInformaton";
    protected final String debugLabel;

    /**
     * Index stored from outside by setRelativeIndex. BaseCardInformation reports it as a child's
     * index instead of the child's sorted position.
     */
    protected byte relativeIndex = 0;

    /**
     *  protected constructor taking the expansion direction
     */
    protected AbstractCardInformation(byte _expDir)
    {
        // This is the only constructor that takes a direction. Slots stay 0 and width is not
        // computed here, so a subclass such as BladeAssembly fills them in later.
        expDir = _expDir;
        if( EXP_DIR_DECREASING == expDir )
        {
            children = new java.util.TreeSet(
                ComponentSorterDescending.instance );
        }
        else // expand increasing
        {
            children = new java.util.TreeSet(
                ComponentSorterAscending.instance );
        }
        debugLabel = DBG_STR_CARD_TYPE;
    }

    public AbstractCardInformation( byte _startSlot, byte _endSlot )
    {
        this( _startSlot, _endSlot, true );
    }

    public AbstractCardInformation(
          byte _startSlot,
          byte _endSlot,
          boolean _bAbsolute )
    {
        startSlot = _startSlot;
        endSlot = _endSlot;
        expDir = EXP_DIR_INCREASING;
        debugLabel = DBG_STR_CARD_TYPE;
        children = new java.util.TreeSet(
            ComponentSorterAscending.instance );
        calculateWidth();
    }

    public AbstractCardInformation(
          byte _presentSlot,
          byte _startSlot,
          byte _endSlot )
    {
        this( _presentSlot, _startSlot, _endSlot, true );
    }

    public AbstractCardInformation(
          byte _presentSlot,
          byte _startSlot,
          byte _endSlot,
          boolean _bAbsolute )
    {
        presentSlot = _presentSlot;
        startSlot = _startSlot;
        endSlot = _endSlot;
        expDir = EXP_DIR_INCREASING;
        debugLabel = DBG_STR_CARD_TYPE;
        children = new java.util.TreeSet(
            ComponentSorterAscending.instance );
        calculateWidth();
    }

    protected void setExpDirection( byte _expDir )
    {
        // Tests the current direction, not the argument. The change is applied only while expDir
        // is still EXP_DIR_NONE; otherwise it is logged and ignored.
        if( EXP_DIR_NONE == expDir )
        {
            if( ASMLog.getVerboseEnabled() )
            {
                StringBuffer sb = new StringBuffer(
                    "LIB - BC.TOP -- AbstractCardInformation.setExpDir(" );
		sb.append( _expDir );
		sb.append(") setting new value." );
                ASMLog.verbose.println( sb );
            }
            expDir = _expDir;
            // now update the children
            java.util.Iterator childIter = children.iterator();
            if( EXP_DIR_DECREASING == expDir )
            {
                children = new java.util.TreeSet(
                    ComponentSorterDescending.instance );
            }
            else // expand increasing
            {
                children = new java.util.TreeSet(
                    ComponentSorterAscending.instance );
            }
            while( childIter.hasNext() )
            {
                children.add( (AbstractCardInformation)childIter.next() );
            }
        }
        else
        {
            if( ASMLog.getWarningEnabled() )
            {
                StringBuffer sb = new StringBuffer(
                    "LIB - BC.TOP -- AbstractCardInformation.setExpDir(" );
		sb.append( _expDir );
		sb.append( ") already have value, " );
		sb.append( "not handling a change." );
                ASMLog.warning.println( sb );
            }
        }

    }

    /**
     *  @return maximum number of children this instance supports.
     */
    abstract byte getMaxChildren();

    public AbstractCardInformation getParent()
    {
        return parent;
    }

    public java.util.Collection getChildren()
    {
        // Returns a shallow TreeSet copy, so callers can't change this card's child set; the child
        // objects themselves are shared.
        return (java.util.Collection)children.clone();
    }

    /**
     * There is no check against getMaxChildren, and any earlier parent link on the child is
     * overwritten.
     */
    public void addChild( AbstractCardInformation childInfo )
    {
        children.add( childInfo );
        childInfo.setParent( this );
    }

    public final byte getRelativeIndex()
    {
        return relativeIndex;
    }

    public final void setRelativeIndex( byte _relativeIndex )
    {
        relativeIndex = _relativeIndex;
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
        // Counts the child's position in sorted order using equals; the third child met in
        // iteration yields 2. An unknown child is logged and rejected with DataInvalidException.
        byte i=0;
        java.util.Iterator iterator = children.iterator();
        Object tmp = null;
        while( iterator.hasNext() )
        {
            tmp = iterator.next();
            if( tmp.equals( child ) )
            {
                return i;
            }
            i++;
        }

        // error
        if( ASMLog.getWarningEnabled() )
        {
            StringBuffer sb = new StringBuffer();
	    sb.append( "LIB - BC.TOP -- AbstractCardInformation." );
	    sb.append( "getRelativeIndexForChild() child not found." );
            ASMLog.warning.println( sb );
        }
        if( ASMLog.getVerboseEnabled() )
        {
            child.printOn( ASMLog.verbose,
                "LIB - BC.TOP -- AbstractCardInformation." +
                "getRelativeIndexForChild() target child: " );
            this.printOn( ASMLog.verbose,
                "LIB - BC.TOP -- AbstractCardInformation." +
                "getRelativeIndexForChild() me: " );
        }
        throw new com.ibm.sysmgt.lib.exception.DataInvalidException(
            "not my child" );
    }

    public AbstractCardInformation getInfoRelative( int slot )
        throws DestinationInvalidException
    {
        // Rejects a slot at or beyond the child count. Otherwise it steps the iterator slot+1
        // times, so slot 1 with three children returns the second child in sorted order.
        if( children.size() <= slot )
        {
            throw new DestinationInvalidException( "invalid slot" );
        }
        java.util.Iterator iterator = children.iterator();
        Object tmp = null;
        for( int i=0; i<=slot && iterator.hasNext(); i++ )
        {
            tmp = iterator.next();
        }
        return (AbstractCardInformation)tmp;
    }

    public AbstractCardInformation getInfoAbsolute( int slot )
        throws DestinationInvalidException
    {
        java.util.Iterator iterator = children.iterator();
        AbstractCardInformation info = null;
        while( iterator.hasNext() )
        {
            info = (AbstractCardInformation)iterator.next();
            // Matches only a child whose start slot equals the given slot. A slot inside a
            // multi-slot child, but not at its start, is not found.
            if( info.startSlot == slot )
            {
                return info;
            }
        }
        throw new DestinationInvalidException( "nothing located in slot" );
    }
    /**
     * Uses the same start-slot match as getInfoAbsolute but returns the child's position in sorted
     * order. If children starting at 1, 3 and 5 iterate in that order, slot 5 maps to index 2.
     */
    public byte mapAbsoluteSlotToRelativeIndex( byte slot )
        throws DestinationInvalidException
    {
        java.util.Iterator iterator = children.iterator();
        AbstractCardInformation info = null;
        byte i=0;
        while( iterator.hasNext() )
        {
            info = (AbstractCardInformation)iterator.next();
            if( info.startSlot == slot )
            {
                return i;
            }
            i++;
        }
        throw new DestinationInvalidException( "nothing located in slot" );
    }


    public void setParent( AbstractCardInformation _parent )
    {
        parent = _parent;
    }

    public final byte getComponentFunction()
    {
        return componentFunction;
    }


        public final void setComponentFunction( byte _componentFunction )
        {
        componentFunction = _componentFunction;
        }

    public final byte getComponentSubfunction()
    {
        return componentSubfunction;
    }

    public final void setComponentSubfunction( byte _componentSubfunction )
    {
    componentSubfunction = _componentSubfunction;
    }

    public final byte getSlotWidth()
    {
        return slotWidth;
    }

    public final byte getPresentSlot()
    {
        return presentSlot;
    }

    public final byte getStartSlot()
    {
        return startSlot;
    }

    public final byte getEndSlot()
    {
        return endSlot;
    }

    public final byte getExpDir()
    {
        return expDir;
    }

    /**
     * Inclusive range test against startSlot and endSlot as stored.
     */
    public boolean spansSlot( int slot )
    {
        return( (startSlot <= slot) && (endSlot >= slot ) );
    }

    protected void setPresentSlot( byte _presentSlot )
    {
        presentSlot = _presentSlot;
    }

    /**
     * The start and end setters recompute width; setPresentSlot does not, since width doesn't
     * depend on it.
     */
    protected void setStartSlot( byte _startSlot )
    {
        startSlot = _startSlot;
        calculateWidth();
    }

    protected void setEndSlot( byte _endSlot )
    {
        endSlot = _endSlot;
        calculateWidth();
    }

    protected void calculateWidth()
    {
        // Absolute difference plus one, so the order of start and end doesn't matter: start 5, end
        // 3 gives width 3, as does start 3, end 5.
        slotWidth = (byte)( Math.abs( startSlot - endSlot ) + 1 );
    }

    public static void printOn(
        java.util.Collection collection,
        java.io.PrintStream out )
    {
        // The header always goes to ASMLog.verbose, while the cards themselves are printed to out.
        ASMLog.verbose.println( "LIB - BC.TOP -- AbstractCardInformation." +
            "printOn() some one has requested a dump:" );
        java.util.Iterator iterator = collection.iterator();
        while( iterator.hasNext() )
        {
            ((AbstractCardInformation)iterator.next()).printOn( out, "" );
        }
    }

    public static void printOn(
        AbstractCardInformation card,
        java.io.PrintStream out )
    {
        card.printOn( out, "" );
    }

    protected void printOn(
        java.io.PrintStream out,
        String prefix )
    {
        StringBuffer sb = new StringBuffer( prefix );
	// getDebugLabel is overridable, so each subclass's own label appears here even though the
	// subclass constants only shadow this class's field.
	sb.append( getDebugLabel() );
	sb.append( ", comp func = " );
	sb.append( componentFunction );
	sb.append( ", comp subfunc = " );
	sb.append( componentSubfunction );
	sb.append( ", exp dir = " );
	sb.append( getDbgStrForExpDir( expDir ) );
	sb.append( ", present slot = " );
	sb.append( presentSlot );
	sb.append( ", start slot = " );
	sb.append( startSlot );
	sb.append( ", end slot = " );
	sb.append( endSlot );
	sb.append( ", width = " );
	sb.append( slotWidth );
        out.println( sb );

	// dump children next, slightly indented
	java.util.Iterator i = children.iterator();
	// Each level of nesting adds one tab to the prefix, so grandchildren are indented twice.
	sb = new StringBuffer( prefix );
	sb.append( "\t" );
	String str = sb.toString();
	while( i.hasNext() )
	{
	    ( (AbstractCardInformation)i.next() ).printOn( out, str );
	}
    }

    protected String getDebugLabel()
    {
        return DBG_STR_CARD_TYPE;
    }

    /**
     * Returns UNKNOWN for any byte outside the four codes.
     */
    protected static final String getDbgStrForExpDir( byte expDir )
    {
        switch( expDir ) {
            case EXP_DIR_NONE:
                return "EXP_DIR_NONE";
            case EXP_DIR_INCREASING:
                return "EXP_DIR_INCREASING";
            case EXP_DIR_DECREASING:
                return "EXP_DIR_DECREASING";
            case EXP_DIR_BOTH:
                return "EXP_DIR_BOTH";
            default:
                return "UNKNOWN";
        }
    }
}
