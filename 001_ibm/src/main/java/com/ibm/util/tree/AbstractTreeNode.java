package com.ibm.util.tree;

/** A node of a first-child / next-sibling tree, searched by visitors. */
public abstract class AbstractTreeNode {

	public abstract AbstractTreeNode ask(AbstractTreeNodeVisitorInterface visitor);
}
