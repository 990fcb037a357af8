/*
 * Mouse listener that, on each click on its component, calls the owning frame's clearBtnAction.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BladeCreationFrame$1
extends MouseAdapter {
    private final BladeCreationFrame frame;

    BladeCreationFrame$1(BladeCreationFrame owner) {
        this.frame = owner;
    }

    public void mouseClicked(MouseEvent e) {
        this.frame.clearBtnAction();
    }
}
