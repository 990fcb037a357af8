package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Server;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ServerCreationFrame$5 extends MouseAdapter {

		private final /*synthetic*/ ServerCreationFrame this$0;

		ServerCreationFrame$5(final ServerCreationFrame this$0) {
			super();
			this.this$0 = this$0;
		}

		/**
		 * Fills the detail fields and boot attempt panes from the selected server. With no
		 * selection, the null value throws; the exception is caught and logged, leaving the fields
		 * unchanged.
		 */
		public void mouseClicked(MouseEvent e) {
			try{
			    String name=(String)this.this$0.serverList.getSelectedValue().toString();
			    int index=this.this$0.getIndexOf(name);
			    if(index<0){
				System.out.println("ServerCreationFrame.mouseClicked: index < 0");
				return;
			    }
			    Server server=(Server)this.this$0.serversToCreate.get(index);
			    this.this$0.descTxt.setText(server.getDesc());
			    this.this$0.typeTxt.setText(server.getType());
			    this.this$0.serialTxt.setText(server.getSerial());
			    // The slot field is filled only when serverType is 0.
			    if(this.this$0.serverType==0) this.this$0.slotTxt.setText(server.getSlot());
			    /** need to get the blade capabilities as well */
			    this.this$0.serverCapability = server.getCapabilitiesInfo();
			    // arrayBootAttemptPanes needs at least getMaxBootAttempts() entries. Otherwise the
			    // exception is caught and the remaining panes keep their old values.
			    for (int b_index=0;b_index<server.getMaxBootAttempts();b_index++) {
				this.this$0.arrayBootAttemptPanes[b_index].setSelectedValues(server.getBootAttempt(b_index));
			    }
			}catch(Exception exc){
			    System.out.println("ServerCreationFrame: exception in mouseClicked");
			}
		}
	}
