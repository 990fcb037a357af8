package com.ibm.util.tree;

/** A tree node holding one byte, with its next sibling and its first child. */
public class TreeNode extends AbstractTreeNode {
	protected byte value;
	protected AbstractTreeNode sibling = null;
	protected AbstractTreeNode child = null;
	/** True when a whole inserted array ends at this node. */
	protected boolean representAnArray = false;

	public byte getValue() {
		return value;
	}

	public AbstractTreeNode getSibling() {
		return sibling;
	}

	public void setSibling(AbstractTreeNode sibling) {
		this.sibling = sibling;
	}

	public AbstractTreeNode getChild() {
		return child;
	}

	public AbstractTreeNode ask(AbstractTreeNodeVisitorInterface visitor) {
		return visitor.forTreeNode(this);
	}
}
