/*
 * Shows one ink of a printer and lets the user edit it, copy its values to the printer's other
 * inks, or delete it. setSelectedInk moves the given ink into the peerEc() editing context, and
 * applyToAllInks and deleteItem then act on objects there. showPrinter opens PrinterView for the
 * ink's printer, with this page as its way back.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;

import java.util.Enumeration;

import dalmedor.app.entities.Ink;

public class InkView extends BaseEditingComponent {

	private Ink selectedInk;

	public InkView(WOContext context) {
		super(context);
	}

	public WOActionResults showPrinter() {
		PrinterView send = (PrinterView) pageWithName("PrinterView");
		send.takeValueForKey(this.selectedInk.printer(), "selectedPrinter");
		send.takeValueForKey(this, "goBackComponent");
		return send;
	}

	public void setSelectedInk(Ink selectedInk) {
		// A null argument throws NullPointerException here.
		this.selectedInk = selectedInk.localInstanceIn(peerEc());
	}

	public Ink getSelectedInk() {
		return selectedInk;
	}
	
	public WOActionResults applyToAllInks() {
		// The printer's inks include the selected ink, so it is rewritten with its own capacity
		// and cost along with the rest.
		for (Enumeration<Ink> i = this.selectedInk.printer().inks().objectEnumerator(); i.hasMoreElements();) {
			Ink ink = i.nextElement();
			ink.setCapacity(this.selectedInk.capacity());
			ink.setCost(this.selectedInk.cost());
		}
		return valueSaved();
	}
	
	public WOActionResults deleteItem() {
		peerEc().deleteObject(selectedInk);
		valueSaved();
		return goBack();
	}

}
