package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import dalmedor.app.Session;
import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.Printer;
import dalmedor.app.utilities.DongleTreeNode;

/** 
 * Tree of dongles, printers and jobs     
 */

public class PrinterListTreeView extends BaseEditingComponent {

	private static final long serialVersionUID = 1L;

	// the selected tree node.
    private Object treeNode;

    // the delegate that provides information about the tree nodes.
    private Object delegate;

    /**
     * This initializer runs after the superclass constructor, so peerEc() can already be called
     * here.
     */
    private NSArray<Dongle> allDongles = Dongle.fetchAllDongles(peerEc());
    private Object dongleTreeNode;

    public PrinterListTreeView(WOContext context) {
        super(context);
        Dongle d = null;
        // The root gets a dongle only when exactly one exists. Otherwise it is built with null.
        if (allDongles.count() == 1) {
        	d = allDongles.objectAtIndex(0);
        }
        dongleTreeNode = new DongleTreeNode(peerEc(), null, "Root", d, 0);

    }

	public Object getDongleTreeNode() {
		return dongleTreeNode;
	}

	public void setDongleTreeNode(Object dongleTreeNode) {
		this.dongleTreeNode = dongleTreeNode;
	}

	public void setTreeNode(Object treeNode) {
	    this.treeNode = treeNode;
	}

	public Object getTreeNode() {
	    return this.treeNode;
	}
    
    /**
     * Stores the printer or job of the selected tree node in the session.
     */
    public WOActionResults nodeSelected() {
        System.out.println("AjaxTreeExample.nodeSelected: selected " + this.treeNode);
        if (((DongleTreeNode)treeNode).getNodeElement() instanceof Printer) {
        	((Session)session()).setSelectedPrinter((Printer)((DongleTreeNode)treeNode).getNodeElement());
        	((Session)session()).setSelectedJob(null);
        }
        	
        if (((DongleTreeNode)treeNode).getNodeElement() instanceof Job)
        	((Session)session()).setSelectedJob((Job)((DongleTreeNode)treeNode).getNodeElement());
        return null;
    }
    
    /**
     * Returns the delegate for the tree node. Used to display the tree.
     */
    public Object delegate() {
    	// Created on first use and then reused for the life of this component.
    	if (delegate == null) {
    		delegate = new DongleTreeNode.Delegate();
    	}
        return delegate;
    }
}
