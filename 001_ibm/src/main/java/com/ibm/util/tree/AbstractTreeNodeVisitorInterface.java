package com.ibm.util.tree;

/** A search over a tree of AbstractTreeNodes, called back once per kind of node. */
public interface AbstractTreeNodeVisitorInterface {

	public AbstractTreeNode forNullTreeNode(NullTreeNode node);

	public AbstractTreeNode forTreeNode(TreeNode node);
}
