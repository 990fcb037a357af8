/*
 * Top-level assembly of system cards that grows its own slot range as children are added. Each
 * addChild first passes the child to the current ExpansionDirectionHandler, which adjusts this
 * assembly's slots, and only then lets the parent store it. The handler starts as ExpandNone. The
 * first child copies its slots onto the assembly. The second child fixes the direction and
 * installs ExpandIncreasing or ExpandDecreasing, which then move endSlot outward for later
 * children.
 */
package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.util.debug.ASMLog;

public class BladeAssembly
    extends AbstractCardInformation
{
    protected static final String DBG_STR_CARD_TYPE = "BladeAssembly";
    protected static final byte MAX_NUM_SYS_CARDS = 8;

    protected MachineTypeModel mtm;

    /**
     * Starts as ExpandNone whatever direction the constructor received; setExpDirection replaces
     * it.
     */
    protected ExpansionDirectionHandler directionHandler
        = new ExpandNone();

    public BladeAssembly( byte _expDir )
    {
        super( _expDir );
    }

    public void setMachineTypeModel( MachineTypeModel mtm )
    {
        this.mtm = mtm;
    }

    public MachineTypeModel getMachineTypeModel()
    {
        return mtm;
    }

    public void addChild( AbstractCardInformation childInfo )
    {
        // Adjusting first means the assembly's bounds are updated before the child joins the
        // sorted set.
        directionHandler.adjustPosition( childInfo );
        super.addChild( childInfo );
    }

    byte getMaxChildren()
    {
        return MAX_NUM_SYS_CARDS;
    }

    protected void setExpDirection( byte _expDir )
    {
        // The handler below is chosen from the stored expDir after the parent call. If that call
        // ignored the request because a direction was already set, the handler follows the earlier
        // direction.
        super.setExpDirection( _expDir );
        if( ASMLog.getVerboseEnabled() )
        {
            StringBuffer sb = new StringBuffer(
                "LIB - BC.TOP -- BladeAssembly.setExpDir(" );
	    sb.append( _expDir );
	    sb.append(") setting new value." );
            ASMLog.verbose.println( sb );
        }
        if( EXP_DIR_DECREASING == expDir )
        {
            directionHandler = new ExpandDecreasing();
        }
        else // expand increasing
        {
            directionHandler = new ExpandIncreasing();
        }
    }

    abstract class ExpansionDirectionHandler
    {
        abstract void adjustPosition( AbstractCardInformation child );
    }

    class ExpandIncreasing
        extends ExpansionDirectionHandler
    {
        ExpandIncreasing()
        {
        }

        void adjustPosition( AbstractCardInformation child )
        {
            // startSlot is never moved here; a child starting below it only logs a warning.
            if( child.startSlot < startSlot )
            {
                if( ASMLog.getWarningEnabled() )
                {
                    StringBuffer sb = new StringBuffer(
                        "LIB - BC.TOP -- BladeAssembly$ExpandIncreasing." +
			"adjustPosition() child's start slot (" );
		    sb.append( child.startSlot );
		    sb.append( ") is less than ours (" );
		    sb.append( startSlot );
                    sb.append( ") that does not make sense." );
                    ASMLog.warning.println( sb );
                }
            }
            // Only growth extends the range: an assembly at 2-3 given a child at 4-4 gets endSlot
            // 4 and width 3. A child ending earlier only logs a warning.
            if( child.endSlot > endSlot )
            {
                setEndSlot( child.endSlot );
            }
            else if( child.endSlot < endSlot )
            {
                if( ASMLog.getWarningEnabled() )
                {
                    StringBuffer sb = new StringBuffer(
                        "LIB - BC.TOP -- BladeAssembly$ExpandIncreasing." +
			"adjustPosition() child's end slot (");
		    sb.append( child.endSlot );
		    sb.append( ") is less than ours (" );
		    sb.append( endSlot );
                    sb.append( ") that does not make sense." );
                    ASMLog.warning.println( sb );
                }
            }
        }
    }

    class ExpandDecreasing
        extends ExpansionDirectionHandler
    {
        ExpandDecreasing()
        {
        }

        void adjustPosition( AbstractCardInformation child )
        {
            // Mirrors the increasing case with the comparisons reversed: a child starting above
            // the assembly only logs a warning.
            if( child.startSlot > startSlot )
            {
                if( ASMLog.getWarningEnabled() )
                {
                    StringBuffer sb = new StringBuffer(
                        "LIB - BC.TOP -- BladeAssembly$ExpandDecreasing." +
			"adjustPosition() child's start slot (" );
	            sb.append( child.startSlot );
		    sb.append( ") is greater than ours (" );
		    sb.append( startSlot );
                    sb.append( ") that does not make sense." );
                    ASMLog.warning.println( sb );
                }
            }
            // A lower child end pulls endSlot down: an assembly at 5-5 given a child at 3-3 gets
            // endSlot 3 and width 3.
            if( child.endSlot < endSlot )
            {
                setEndSlot( child.endSlot );
            }
            else if( child.endSlot > endSlot )
            {
                if( ASMLog.getWarningEnabled() )
                {
                    StringBuffer sb = new StringBuffer(
                        "LIB - BC.TOP -- BladeAssembly$ExpandIncreasing." +
			"adjustPosition() child's end slot (" );
	            sb.append( child.endSlot );
		    sb.append( ") is greater than ours (" );
		    sb.append( endSlot );
                    sb.append( ") that does not make sense." );
                    ASMLog.warning.println( sb );
                }
            }
        }

    }

    class ExpandNone
        extends ExpansionDirectionHandler
    {
        /**
         * Set false after the first child and never reset, so every later child takes the
         * direction-choosing branch.
         */
        boolean bFirstChild = true;

        ExpandNone()
        {

        }

        void adjustPosition( AbstractCardInformation child )
        {
            if( bFirstChild )
            {
                ASMLog.verbose.println( "LIB - BC.TOP -- ExpandNone." +
                    "adjustPosition() working on 1st child." );
                // Fields are set directly and the width is computed once after all three, so the
                // assembly takes the first child's exact extent.
                BladeAssembly.this.presentSlot = child.presentSlot;
                BladeAssembly.this.startSlot = child.startSlot;
                BladeAssembly.this.endSlot = child.endSlot;
                BladeAssembly.this.calculateWidth();
                bFirstChild = false;
            }
            else
            {
                ASMLog.verbose.println( "LIB - BC.TOP -- ExpandNone." +
                    "adjustPosition() working on 2nd child." );
                // the second child decides in which direction the
                // assembly grows.
                if( child.startSlot < startSlot )
                {
                    // A second child starting below the first picks decreasing; an equal or higher
                    // start picks increasing.
                    setExpDirection( EXP_DIR_DECREASING );
                }
                else
                {
                    setExpDirection( EXP_DIR_INCREASING );
                }
                // now process this child according to the direction
                // just determined.
                directionHandler.adjustPosition( child );
            }
        }
    }

    protected String getDebugLabel()
    {
        return DBG_STR_CARD_TYPE;
    }
}
