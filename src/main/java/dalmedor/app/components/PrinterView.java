/*
 * Shows one printer and links to its inks, dongle, schemas, material chooser and task selector,
 * and can also delete it. The printer is stored as its instance in the peer editing context. Each
 * link hands the printer to the target page by key-value coding. The inks, dongle and schemas
 * pages also receive this component as goBackComponent, while the material chooser and task
 * selector do not.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSTimestamp;

import dalmedor.app.Session;
import dalmedor.app.entities.Material;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.Task;

/** 
 * View of a single printer, can be used for editing too     
 */

public class PrinterView extends BaseEditingComponent {
    
	private Printer selectedPrinter;
	
	public Material aMaterial;
	public Material selectedMaterial;
	
	public String userPassword;
	
	/**
	 * Taken from the session when the component is built. It is separate from the peer editing
	 * context that holds selectedPrinter.
	 */
	public EOEditingContext defaultEC = ((Session)session()).defaultEditingContext();
	
	public Task selectedTask;

    public PrinterView(WOContext context) {
        super(context);
    }
    
    public Printer getSelectedPrinter() {
		return selectedPrinter;
	}

	public void setSelectedPrinter(Printer newSelectedPrinter) {
		// Localizing into peerEc makes edits and deleteItem act on the peer context's instance.
		this.selectedPrinter = newSelectedPrinter.localInstanceIn(peerEc());		
	}

	public WOActionResults showInks() {
    	InksByPrinter inksByPrinter = (InksByPrinter)pageWithName(InksByPrinter.class.getSimpleName());
    	inksByPrinter.takeValueForKey(this.selectedPrinter, "selectedPrinter");
    	inksByPrinter.takeValueForKey(this, "goBackComponent");
    	return inksByPrinter;
    }

    
    public WOActionResults showDongle() {
    	DongleView dongleView = (DongleView)pageWithName(DongleView.class.getSimpleName());
    	dongleView.takeValueForKey(selectedPrinter.dongle(), "selectedDongle");
    	dongleView.takeValueForKey(this, "goBackComponent");
    	return dongleView;    	
	}
    
    public WOActionResults showPrinterSchemas(){
    	PrinterSchemasByPrinter  printerSchemas = (PrinterSchemasByPrinter)pageWithName(PrinterSchemasByPrinter.class.getSimpleName());
    	printerSchemas.takeValueForKey(this.selectedPrinter, "selectedPrinter");
    	printerSchemas.takeValueForKey(this, "goBackComponent");
    	return printerSchemas;
    }
    
    public WOActionResults showMaterialChooser(){
    	MaterialChooser materialChooserPage = (MaterialChooser)pageWithName(MaterialChooser.class.getSimpleName());
    	// The material chooser receives the printer under the key selectedTarget, not
    	// selectedPrinter.
    	materialChooserPage.takeValueForKey(selectedPrinter, "selectedTarget");
        return materialChooserPage;
    }
    
    public WOActionResults showTaskSelector(){
        TaskSelector taskSelectorPage = (TaskSelector)pageWithName(TaskSelector.class.getSimpleName());
        taskSelectorPage.takeValueForKey(selectedPrinter,"selectedPrinter");
        return taskSelectorPage;
    }
    
    @Override
    public WOActionResults deleteItem() {
		peerEc().deleteObject(selectedPrinter);
		// The field is cleared after the delete is requested. A new PrintersByDongle page is
		// returned instead of going back.
		selectedPrinter = null;
		valueSaved();
		return pageWithName(PrintersByDongle.class.getSimpleName());		
	}
    
   
	public NSTimestamp now(){
        return new NSTimestamp();   
    }
    
}
