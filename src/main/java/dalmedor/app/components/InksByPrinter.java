/*
 * Lists printers with their inks and opens InkView for a chosen ink. With selectedPrinter set,
 * only that printer is listed; otherwise every printer fetched from peerEc() is.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import dalmedor.app.entities.Ink;
import dalmedor.app.entities.Printer;

public class InksByPrinter extends BaseEditingComponent {

	public Printer selectedPrinter;
	public Printer aPrinter;
	public Ink aInk;

	public InksByPrinter(WOContext context) {
		super(context);
	}

	public NSArray<Printer> allPrinters() {
		if (selectedPrinter == null) {
			return Printer.fetchAllPrinters(peerEc());
		}
		return new NSArray<Printer>(selectedPrinter);
	}
	
	public WOActionResults showInk() {
		InkView sendInk = (InkView) pageWithName("InkView");
		// Setting selectedInk goes through InkView.setSelectedInk, which moves aInk into that
		// page's editing context.
		sendInk.takeValueForKey(this.aInk, "selectedInk");
		sendInk.takeValueForKey(this, "goBackComponent");
		return sendInk;
	}
}
