/*
 * Lists printer schemas grouped by printer and opens the detail page of a chosen schema.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import dalmedor.app.entities.Printer;
import dalmedor.app.entities.PrinterSchema;

/** 
 * Printer schemas grouped by printer     
 */

public class PrinterSchemasByPrinter extends BaseEditingComponent {

	public Printer selectedPrinter;
	public Printer aPrinter;	
	public PrinterSchema aPrintSchema;

	
	public PrinterSchemasByPrinter(WOContext context) {
        super(context);    
    }
	
	
	public NSArray<Printer> allPrinters()
	{
		// If selectedPrinter is set, the list holds only that printer. Otherwise every printer is
		// fetched into the peer editing context on each call.
		if (selectedPrinter!=null)
			return new NSArray(selectedPrinter);
		
		return Printer.fetchAllPrinters(peerEc());				
	}
	
	public WOActionResults showPrintSchema()
    {
		PrintSchemaView printSchemaView = (PrintSchemaView) pageWithName(PrintSchemaView.class.getSimpleName());
		// aPrintSchema is the schema of the clicked row, and this page becomes the back target.
		printSchemaView.takeValueForKey(aPrintSchema, "selectedPrinterSchema");
		printSchemaView.takeValueForKey(this, "goBackComponent");
		return printSchemaView;
    }

    
}
