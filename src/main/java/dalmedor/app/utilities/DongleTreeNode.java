package dalmedor.app.utilities;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import er.ajax.AjaxTreeModel;

import java.util.Enumeration;

import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.Printer;

/**
 * @brief Keeps a tree representation for dongle, printers, jobs.
 *
 *  
 */
public class DongleTreeNode {

	/** holds the editing context */
	private EOEditingContext ec;
	/** holds the parent tree node */
	private Object parentTreeNode;
	/** holds the children list */
	private NSMutableArray<DongleTreeNode> children;
	/** holds the name */
	private String name;
	/** holds the depth */
	private int depth;
	/** holds the node element */
	private Object nodeElement;

	/**
	 * Public constructor
	 *
	 * @param ec editing context
	 * @param parentTreeNode parent tree node
	 * @param name name
	 * @param nodeElement node element
	 * @param depth tree depth
	 */
	public DongleTreeNode(EOEditingContext ec, Object parentTreeNode, String name, Object nodeElement, int depth) {
		// Depth is stored for the node but is not read when building children.
		this.ec = ec;
		this.parentTreeNode = parentTreeNode;
		this.name = name;
		this.depth = depth;
		this.nodeElement = nodeElement;
	}

	/**
	 * Gets the name
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name
	 *
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the node element
	 *
	 * @return the node element
	 */
	public Object getNodeElement() {
		return nodeElement;
	}

	/**
	 * Sets the node element
	 *
	 * @param nodeElement the node element to set
	 */
	public void setNodeElement(Object nodeElement) {
		this.nodeElement = nodeElement;
	}

	/**
	 * Gets the children tree nodes
	 *
	 * @return the tree nodes
	 */
	@SuppressWarnings("unchecked")
	public synchronized NSArray<DongleTreeNode> childrenTreeNodes() {
		// Only a node with no element is the root. The three branches exclude each other once
		// children is set.
		if (children == null && nodeElement == null) {
			// root node: children are all dongles
			children = new NSMutableArray<DongleTreeNode>();
			Enumeration enumeration = Dongle.fetchAllDongles(this.ec).objectEnumerator();
			while (enumeration.hasMoreElements()) {
				Dongle dongle = (Dongle) enumeration.nextElement();
				children.addObject(new DongleTreeNode(ec, this, dongle.name(), dongle, depth + 1));
			}
		}
		if (children == null && nodeElement instanceof Dongle) {
			// children of a dongle are its printers
			children = new NSMutableArray<DongleTreeNode>();
			Enumeration enumeration = ((Dongle) nodeElement).printers().objectEnumerator();
			while (enumeration.hasMoreElements()) {
				Printer printer = (Printer) enumeration.nextElement();
				children.addObject(new DongleTreeNode(ec, this, printer.printerName(), printer, depth + 1));
			}
		}
		// A node holding a Job or any other type gets no branch, so children stays null.
		if (children == null && nodeElement instanceof Printer) {
			// children of a printer are its jobs
			children = new NSMutableArray<DongleTreeNode>();
			Enumeration enumeration = ((Printer) nodeElement).jobs().objectEnumerator();
			while (enumeration.hasMoreElements()) {
				Job job = (Job) enumeration.nextElement();
				// Job nodes are named by the job's file name.
				children.addObject(new DongleTreeNode(ec, this, job.fileName(), job, depth + 1));
			}
		}
		return children;
	}

	public Object parentTreeNode() {
		return parentTreeNode;
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * @brief Ajax Tree delegate for DongleTreeNode
	 *
	 *  
	 */
	public static class Delegate implements AjaxTreeModel.Delegate {

		/**
		 * Gets the children tree nodes
		 *
		 * @param treeNode tree node
		 * @return the children
		 */
		public NSArray<DongleTreeNode> childrenTreeNodes(Object treeNode) {
			return ((DongleTreeNode) treeNode).childrenTreeNodes();
		}

		public boolean isLeaf(Object treeNode) {
			// Only nodes whose children stay null are leaves. A dongle without printers returns an
			// empty array and is therefore not a leaf. This call also builds and caches the
			// children.
			return ((DongleTreeNode) treeNode).childrenTreeNodes() == null;
		}

		public Object parentTreeNode(Object treeNode) {
			DongleTreeNode node = (DongleTreeNode) treeNode;
			// Casting null succeeds, so this check also covers a null argument.
			if (node == null) {
				return null;
			}
			return node.parentTreeNode();
		}
	}
}
