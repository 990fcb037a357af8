/*
 * Mouse listener holding its ServerCreationFrame; the click handler is empty, so a click changes
 * nothing through this listener.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ServerCreationFrame$2 extends MouseAdapter {

		private final ServerCreationFrame frame;

		ServerCreationFrame$2(final ServerCreationFrame owner) {
			super();
			this.frame = owner;
		}

		public void mouseClicked(MouseEvent e) {
		  //empty
		}
	}
