package com.ibm.util.tree;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Basic node for EventParsing Trees. Can insert or remove element. Add
 * EventParsingData while adding Elements.
 *
 */
public class EventParsingTreeNode extends TreeNode {
	/**
	 *
	 * EventData bound to leaf
	 */
	protected Vector evtData = null;

	/**
	 * For byte elements
	 */
	public EventParsingTreeNode(byte[] array, Vector _evtData) {
		// The node holds the first byte; insertArray then hangs the remaining bytes below it as a
		// child chain.
		this.value = array[0];
		this.sibling = null;
		this.child = null;

		insertArray(array, _evtData);
	}

	/**
	 * Package-private constructor for byte elements
	 */
	EventParsingTreeNode(byte[] array, int offset, Vector _evtData) {
		this.value = array[offset];
		this.sibling = null;
		this.child = null;

		insertArray(array, offset, _evtData);
	}

	/**
	 * Add nodes (thanks to byte array) (:offset = 0)
	 */
	public AbstractTreeNode insertArray(byte[] array, Vector _evtData) {
		return insertArray(array, 0, _evtData);
	}

	/**
	 * Add nodes (thanks to byte array) and offset in array
	 */
	public AbstractTreeNode insertArray(byte[] array, int offset,
			Vector _evtData) {

		AbstractTreeNode node = this;

		// An offset at or past the end inserts nothing and returns this node unchanged.
		if (offset < array.length)
			// left
			if ((this.value & 0xff) > (array[offset] & 0xff)) {
				// A smaller byte becomes the new head of the sibling list, so callers must keep
				// the returned node in place of this one.
				node = new EventParsingTreeNode(array, offset, _evtData);
				((EventParsingTreeNode) node).setSibling(this);
			} else
			// right (same value or any is allowed)
			if ((this.value & 0xff) < (array[offset] & 0xff)) {
				// Comparing with & 0xff orders bytes unsigned, e.g. 0x80 counts as 128 and sorts
				// after 0x7f.
				if (this.sibling == null)
					this.sibling = new EventParsingTreeNode(array, offset,
							_evtData);
				else
					this.sibling = ((EventParsingTreeNode) this.sibling)
							.insertArray(array, offset, _evtData);
			} else {
				offset++;

				if (array.length <= offset) {
					// The last byte ends here: the node is marked as a full array and gets the
					// event data. Inserting the same array again replaces that data.
					this.representAnArray = true;
					this.evtData = _evtData;
				} else if (this.child == null)
					this.child = new EventParsingTreeNode(array, offset,
							_evtData);
				else
					this.child = ((EventParsingTreeNode) this.child)
							.insertArray(array, offset, _evtData);
			}

		return node;
	}

	/**
	 * Get Vector<EventParsingData> objects from leaf
	 */
	public Enumeration getEventParsingData() {
		// Null for nodes where no inserted array ends.
		if (evtData == null)
			return null;

		return evtData.elements();
	}

	public String toString() {
		return "EventParsingTreeNode(" + getValue() + ", " + evtData + ")";
	}

}
