/*
 * Click handler that copies the selected blade into the frame's edit fields. It takes the selected
 * row's text, finds its index with getIndexOf, and reads that entry of bladesToCreate. It then
 * fills the description, type, serial and slot fields, the capability value, and one boot attempt
 * pane for each possible attempt.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.bladeobj.Blade;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BladeCreationFrame$5
extends MouseAdapter {
    private final BladeCreationFrame frame;

    BladeCreationFrame$5(BladeCreationFrame owner) {
        this.frame = owner;
    }

    public void mouseClicked(MouseEvent e) {
        try {
            Blade selectedBlade;
            // With nothing selected, getSelectedValue gives null and toString throws; the catch
            // below logs it and leaves the fields unchanged.
            String selectedBladeName = this.frame.bladeList.getSelectedValue().toString();
            int index = this.frame.getIndexOf(selectedBladeName);
            // An unknown name is logged, and the fields keep their current values.
            if (index < 0) {
                System.out.println("BladeCreationFrame.mouseClicked: index < 0");
                return;
            }
            selectedBlade = (Blade)this.frame.bladesToCreate.get(index);
            this.frame.descTxt.setText(selectedBlade.getDesc());
            this.frame.typeTxt.setText(selectedBlade.getType());
            this.frame.serialTxt.setText(selectedBlade.getSerial());
            this.frame.slotTxt.setText(selectedBlade.getSlot());
            this.frame.bladeCapability = selectedBlade.getCapabilitiesInfo();
            int i = 0;
            // The pane array must hold at least getMaxBootAttempts entries, or the loop throws and
            // the catch below stops it partway.
            while (i < Blade.getMaxBootAttempts()) {
                this.frame.arrayBootAttemptPanes[i].setSelectedValues(selectedBlade.getBootAttempt(i));
                ++i;
            }
        }
        catch (Exception ex) {
            // Fields set before the failure keep their new values.
            System.out.println("BladeCreationFrame: exception in mouseClicked");
        }
    }
}
