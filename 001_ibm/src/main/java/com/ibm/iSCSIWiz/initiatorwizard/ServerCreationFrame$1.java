package com.ibm.iSCSIWiz.initiatorwizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener whose click handler does nothing, so clicks on its target have no effect.
 */
class ServerCreationFrame$1 extends MouseAdapter {

		private final /*synthetic*/ ServerCreationFrame this$0;

		ServerCreationFrame$1(final ServerCreationFrame this$0) {
			super();
			this.this$0 = this$0;
		}

		public void mouseClicked(MouseEvent e) {
		  //empty
		}
	}
