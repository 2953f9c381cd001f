/*
 * Shows one printer schema and lets its droplet sizes be edited, with actions that open the
 * related printer, its inks and the consumption editor. The schema is kept as its instance in the
 * peer editing context, so edits and deletion act on that context. Droplet sizes are a
 * three-element array read through dropletSmall, dropletMedium and dropletLarge at indexes 0, 1
 * and 2. Each setter copies the array, replaces one slot and stores the copy back. Each navigation
 * action passes this component as goBackComponent to the page it opens.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

import dalmedor.app.entities.PrinterSchema;

/** 
 * View of a single printer schema, can be used for editing too     
 */

public class PrintSchemaView extends BaseEditingComponent {

	private static final long serialVersionUID = 1L;
		
	/**
	 * Always holds the peer editing context's instance of the schema passed to the setter, not the
	 * caller's object.
	 */
	private PrinterSchema selectedPrinterSchema;
	
    public PrintSchemaView(WOContext context) {
        super(context);
    }
    
   public void setSelectedPrinterSchema(PrinterSchema newPrinterSchema) {
	   // Localizing into peerEc ties later droplet edits and deleteItem to the peer context.
	   selectedPrinterSchema = newPrinterSchema.localInstanceIn(peerEc());
   }

   public PrinterSchema getSelectedPrinterSchema() {
	   return selectedPrinterSchema;   
   }

	public WOActionResults showPrinter() {
    	PrinterView printerViewPage = (PrinterView)pageWithName(PrinterView.class.getSimpleName());
    	printerViewPage.takeValueForKey(selectedPrinterSchema.printer(), "selectedPrinter");
	    printerViewPage.takeValueForKey(this, "goBackComponent");
    	return printerViewPage;     	
    }
	
	public WOActionResults editConsumption() {
		
		ConsumptionEdit consumptionEdit = (ConsumptionEdit)pageWithName(ConsumptionEdit.class.getSimpleName());
		consumptionEdit.takeValueForKey(selectedPrinterSchema,"selectedPrinterSchema");
		consumptionEdit.takeValueForKey(this, "goBackComponent");
		return consumptionEdit;
	}
	 
	public WOActionResults showInks() {

		InksByPrinter inksByPrinter = (InksByPrinter)pageWithName(InksByPrinter.class.getSimpleName());
		inksByPrinter.takeValueForKey( selectedPrinterSchema.printer(), "selectedPrinter" );
		inksByPrinter.takeValueForKey(this, "goBackComponent");
		return inksByPrinter;    
	}

	
	/**
	 * Builds a direct-action URL to downloadFile, carrying the schema's download path and the
	 * extension cps. Any exception, for example from the path lookup, makes this return null.
	 */
	public String downloadImageDataLayoutURL(){
		try	{
			String filePath = selectedPrinterSchema.printerSchemaForDownloadingPath();
			NSMutableDictionary options = new NSMutableDictionary(2);
			options.setObjectForKey(filePath, "filePath");
			options.setObjectForKey("cps", "fileExtension");
			return context().directActionURLForActionNamed("downloadFile", options);
		}
		catch (Exception e)	{
			return null;
		}
	}

	public String dropletLarge() {
		// Index 2 holds the large size, index 1 the medium size and index 0 the small size. The
		// array must have at least three entries.
		return selectedPrinterSchema.dropletSizesAsArray().objectAtIndex(2);
	}

	public String dropletMedium() {
		return selectedPrinterSchema.dropletSizesAsArray().objectAtIndex(1);
	}

	public String dropletSmall() {
		return selectedPrinterSchema.dropletSizesAsArray().objectAtIndex(0);
	}

	/**
	 * Only checks that the text parses as a double and discards the value. For example, "12.5" and
	 * "1e3" pass, while "12,5" and "" fail.
	 */
	public boolean isDouble(String dropletValue){
		try {
			Double.parseDouble(dropletValue);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	public void setDropletLarge(String dropletValue) {
		if (dropletValue!=null && isDouble(dropletValue)){
			// A null or non-numeric input leaves the sizes unchanged. Otherwise a mutable copy of
			// the current sizes gets index 2 replaced and the whole array is written back.
			NSMutableArray mutableArray = new NSMutableArray(selectedPrinterSchema.dropletSizesAsArray());
			mutableArray.replaceObjectAtIndex(2,dropletValue);
			selectedPrinterSchema.setDropletSizesAsArray(mutableArray);
		}
	}

	public void setDropletMedium(String dropletValue) {
		if (dropletValue!=null && isDouble(dropletValue)){
			NSMutableArray mutableArray = new NSMutableArray(selectedPrinterSchema.dropletSizesAsArray());
			mutableArray.replaceObjectAtIndex(1,dropletValue);
			selectedPrinterSchema.setDropletSizesAsArray(mutableArray);
		}
	}

	public void setDropletSmall(String dropletValue) {
		if (dropletValue!=null && isDouble(dropletValue)){
			NSMutableArray mutableArray = new NSMutableArray(selectedPrinterSchema.dropletSizesAsArray());
			mutableArray.replaceObjectAtIndex(0,dropletValue);
			selectedPrinterSchema.setDropletSizesAsArray(mutableArray);
		}
	}
	
	/**
	 * True only when the schema reports exactly three ink levels.
	 */
	public boolean has3InkLevels(){
        if (selectedPrinterSchema.inkLevels()==3){
            return true;
        }
        return false;
    }
	
	@Override
	public WOActionResults deleteItem() {
		// The schema is deleted in the peer context, then valueSaved is called, and the result of
		// goBack is returned.
		peerEc().deleteObject(selectedPrinterSchema);
		valueSaved();
		return goBack(); 
	}

}
