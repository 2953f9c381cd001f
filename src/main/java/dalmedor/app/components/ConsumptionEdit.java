/*
 * Editing page built on BaseEditingComponent that adds only a public selectedPrinterSchema slot
 * for its template to bind.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOContext;

import dalmedor.app.entities.PrinterSchema;

public class ConsumptionEdit extends BaseEditingComponent {
	public PrinterSchema selectedPrinterSchema;
	
	public ConsumptionEdit(WOContext context) {
        super(context);
    }
}
