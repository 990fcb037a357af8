/*
 * List whose tooltip depends on which row is under the pointer. It maps the row's text to a blade
 * through the frame's getIndexOf and bladesToCreate, then shows that blade's slot.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Blade;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

class BladeCreationFrame$4
extends JList {
    private final BladeCreationFrame frame;

    BladeCreationFrame$4(BladeCreationFrame owner, ListModel model) {
        super(model);
        this.frame = owner;
    }

    public String getToolTipText(MouseEvent event) {
        Blade blade;
        String toolTip = null;
        java.awt.Point p = event.getPoint();
        // locationToIndex gives -1 when the list is empty, so no tooltip is shown then.
        int itemIndex = this.locationToIndex(p);
        if (itemIndex < 0) {
            return null;
        }
        Object item = this.getModel().getElementAt(itemIndex);
        try {
            int blade_num = this.frame.getIndexOf((String)item);
            // A negative index means the name matched no blade, so the tooltip stays null and none
            // is shown.
            if (blade_num >= 0) {
                blade = (Blade)this.frame.bladesToCreate.get(blade_num);
                toolTip = "Blade Slot:" + blade.getSlot() + " " + item;
            }
        }
        catch (Exception ex) {
            // Any failure in the lookup, such as a row that is not a String, still gives a plain
            // text tooltip.
            toolTip = "Blade " + item;
        }
        return toolTip;
    }
}
