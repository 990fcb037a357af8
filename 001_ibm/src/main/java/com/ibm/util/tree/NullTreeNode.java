/*
 * Stands for an empty branch; ask calls back the visitor's forNullTreeNode.
 */
package com.ibm.util.tree;

/** The empty tree. */
public class NullTreeNode extends AbstractTreeNode {

	public AbstractTreeNode ask(AbstractTreeNodeVisitorInterface visitor) {
		return visitor.forNullTreeNode(this);
	}
}
