/*
 * A JList for a ServerCreationFrame whose tooltip names the server under the mouse. The row's
 * string is looked up with the frame's getIndexOf, and the matching Server in serversToCreate,
 * together with the run server type, shapes the text.
 */
package com.ibm.iSCSIWiz.initiatorwizard;

import com.ibm.iSCSIWiz.serverobj.Server;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

//JLIST with tip-text
class ServerCreationFrame$4 extends JList {

		private final ServerCreationFrame frame;

		ServerCreationFrame$4(final ServerCreationFrame owner, ListModel dataModel) {
			super(dataModel);
			this.frame = owner;
		}

		public String getToolTipText(MouseEvent e) {
			int index = locationToIndex(e.getPoint());
			// locationToIndex returns -1 only for an empty list, and null means no tooltip is
			// shown.
			if (index < 0) {
				return null;
			}
			Object item = getModel().getElementAt(index);
                        String str=null;
                        try{
                            // Any exception, for example a non-string item, falls back to text
                            // without the slot. A negative index or a server type other than 0 or
                            // 1 yields null.
                            int server_index=this.frame.getIndexOf((String)item);// look up by server name
                            if(server_index>=0){
                                Server server=(Server)this.frame.serversToCreate.get(server_index);
                                // Type 0 adds the blade slot: slot 3 gives "Blade Slot:3 "
                                // followed by the item.
                                if(this.frame.dataBase.getRunServerType()==0) {
                                    str="Blade Slot:"+server.getSlot()+" "+item;
                                } else if (this.frame.dataBase.getRunServerType() == 1) {
                                    str = "Standalone Server " + item;
                                }
                            } // end if index>=0
                        } catch(Exception ex){
                            if(this.frame.dataBase.getRunServerType()==0) {
                                str="Blade "+item;
                            } else if(this.frame.dataBase.getRunServerType() == 1) {
                                str="Standalone Server "+item;
                            }
                        }
                        return str;
		}
	}
