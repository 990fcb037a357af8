/*
 * Handles a click on the frame's server list by loading the chosen server's details into the
 * frame's text fields, its capability field and its boot-attempt panes. The selected name is
 * mapped through getIndexOf to a Server in serversToCreate, and the slot field is filled only for
 * server type 0.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Server;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ServerCreationFrame$5 extends MouseAdapter {

		private final ServerCreationFrame frame;

		ServerCreationFrame$5(final ServerCreationFrame owner) {
			super();
			this.frame = owner;
		}

		public void mouseClicked(MouseEvent e) {
			try{
			    String name=this.frame.serverList.getSelectedValue().toString();
			    int index=this.frame.getIndexOf(name);
			    if(index<0){
				System.out.println("ServerCreationFrame.mouseClicked: index < 0");
				return;
			    }
			    Server server=(Server)this.frame.serversToCreate.get(index);
			    this.frame.descTxt.setText(server.getDesc());
			    this.frame.typeTxt.setText(server.getType());
			    this.frame.serialTxt.setText(server.getSerial());
			    if(this.frame.serverType==0) this.frame.slotTxt.setText(server.getSlot());
			    /** need to get the blade capabilities as well */
			    this.frame.serverCapability = server.getCapabilitiesInfo();
			    // Expects arrayBootAttemptPanes to have at least getMaxBootAttempts entries. Any
			    // exception, including a click with nothing selected, is caught and only logged.
			    for (int b_index=0;b_index<server.getMaxBootAttempts();b_index++) {
				this.frame.arrayBootAttemptPanes[b_index].setSelectedValues(server.getBootAttempt(b_index));
			    }
			}catch(Exception exc){
			    System.out.println("ServerCreationFrame: exception in mouseClicked");
			}
		}
	}
