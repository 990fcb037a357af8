package com.ibm.util.tree;

import com.ibm.sysmgt.lib.protocol.dotcommand.events.EventParsingData;

import java.util.Enumeration;

/**
 * This class is a finder (it can exist other type of
 * tree search (BottomUp, topDown, dichotomy...). Is usefull in query search.
 *
 */
public class EventParsingNodeFinder implements AbstractTreeNodeVisitorInterface {
	protected byte[] element = null; // array request
	/**
	 * Index of the request byte matched at the current tree depth; it grows by one per child level
	 * and is put back after the child search returns.
	 */
	protected int offset = 0; // character offset

	public EventParsingNodeFinder(byte[] _element) {
		this.element = _element;
	}

	public AbstractTreeNode forNullTreeNode(NullTreeNode node) {
		return null;
	}

	/**
     * Thanks to the tree view where interval is :
     * [(value & 0xff ; value & 0xff] for evtType, evtFrom or evtTo                                      
     */
	public AbstractTreeNode forTreeNode(TreeNode node) {

		// request value is outside of node interval
		if ((node.getValue() & 0xff) > (element[offset] & 0xff)) {
			// Siblings are kept in ascending unsigned order, so once a node value exceeds the
			// request byte no later sibling can match either.
			return null;
		} else {
		
			// request (for evtType, evtFrom or evtTo) is contained in node interval
			if ((node.getValue() & 0xff) < (element[offset] & 0xff)) {
				
				// only the third evtArray element can continue through siblings
				// to allow wide card
				if (offset == 3) {
					// if sibling, check to
					Enumeration e = ((EventParsingTreeNode) node)
							.getEventParsingData();
					// Only the first EventParsingData bound to the node is checked.
					EventParsingData pd = (EventParsingData) e.nextElement();

					// At offset 3 a lower node still matches when its upper bound to()[3] reaches
					// the request byte.
					if ((pd != null)
							&& ((pd.to()[offset] & 0xff) >= (element[offset] & 0xff))) {

						return node;
					}
				}
				// by default, check with sibling
				AbstractTreeNode n = node.getSibling();
				if (n != null)
					n = n.ask(this);

				return n;
			}
		}

		// try with child
		offset++;

		// Every request byte has been consumed, so this node is the match.
		if (element.length <= offset)
			return node;

		AbstractTreeNode n = node.getChild();

		if (n == null)
			return null;

		n = n.ask(this);

		// Restored so a caller trying further siblings compares the same request byte again.
		offset--;

		return n;
	}

}
