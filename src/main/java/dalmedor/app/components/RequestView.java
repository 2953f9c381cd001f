/*
 * Edits one Request and its TaskActivity rows, and moves between the pages that act on it.
 * selectedRequest is set only through setSelectedRequest, which re-homes it into peerEc.
 * getCurrentUser does the same for the session user, so relationships set between them share one
 * editing context. Per-row methods, such as the printer and schema accessors and the element ID
 * builders, read aTaskActivity and aTaskActivityIndex, which must point at the row being handled.
 * Actions that leave the page pass selectedRequest into TaskChooser, SendJob or PinPadPayment, or
 * return through goBack.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

import dalmedor.app.Session;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.PrinterSchema;
import dalmedor.app.entities.Rapport;
import dalmedor.app.entities.Request;
import dalmedor.app.entities.Task;
import dalmedor.app.entities.TaskActivity;
import dalmedor.app.entities.User;

public class RequestView extends BaseEditingComponent {
	private Request selectedRequest;
    /**
     * Row currently being handled; the per-row accessors dereference it without a null check, so
     * it must be set first.
     */
    public  TaskActivity aTaskActivity;
    public  TaskActivity selectedTaskActivity;
    public int aTaskActivityIndex;
    public Task selectedTemplateTask;
    public boolean isNew;

    // Selection things for printers
    private NSArray<Printer> _allPrinters;
    /**
     * Printer chosen while the row has no job; once a job exists, its own printer wins in
     * getSelectedPrinter.
     */
    private Printer _selectedPrinter;
    public Printer aPrinter;
    
    // Selection things for printerschemas
    private NSArray<PrinterSchema> _allPrinterSchemas;
    /**
     * Schema chosen while the row has no job; once a job exists, its own schema wins in
     * getSelectedPrinterSchema.
     */
    private PrinterSchema _selectedPrinterSchema;
    public PrinterSchema aPrinterSchema;
    

    public RequestView(WOContext context) {
        super(context);
    }

    /**
     * Admins may always edit. Anyone else is locked out once the request has an authorization
     * date, and otherwise the base rule applies. Non-admins need selectedRequest set.
     */
    @Override
    public boolean canEdit() {
        if(getCurrentUser() != null && getCurrentUser().isAdmin()) {
            return true;
        }
        if(selectedRequest.statusInformation().authorizationDate() != null) {
            return false;
        }
        
        return super.canEdit();
    }
    
    /**
     * Null when the session has no user; otherwise the user as a local instance in peerEc, looked
     * up on each call so it can be assigned to relationships of objects in that context.
     */
    public User getCurrentUser() {
        User user = null;
        if(((Session)session()).getUser() != null) {
            user = ((Session)session()).getUser().localInstanceIn(peerEc());
        }
        return user;
    }
    
    /**
     * Deletes the request from peerEc, saves, and leaves the page through goBack.
     */
    @Override
    public WOActionResults deleteItem() {
        peerEc().deleteObject(getSelectedRequest());
        valueSaved();
        return goBack();
    }
    
    /**
     * Creates a request with the next order code, creation and due dates set to now, and the
     * logged-in user as creator when there is one. It then saves the request and opens it in
     * editing mode.
     */
    public void makeNewRequest() {
        setSelectedRequest(Request.createRequest(peerEc()));
        selectedRequest.setOrderCode(selectedRequest.getNextOrderCode(peerEc()));
        selectedRequest.statusInformation().setCreationDate(new NSTimestamp());
        if(getCurrentUser() != null) {
        selectedRequest.statusInformation().setCreatedByRelationship(getCurrentUser());
        }
        selectedRequest.setDueDate(new NSTimestamp());
        valueSaved();
        isEditing = true;
    }
    
    /**
     * The old request is kept before setSelectedRequest replaces it. The copy gets a fresh order
     * code and creation data, but takes only due date, duration and customer name from the
     * original, not its task activities. It is marked new rather than editing.
     */
    public void dublicateRequest() {
    	Request oldRequest = selectedRequest;
        setSelectedRequest(Request.createRequest(peerEc()));
        selectedRequest.setOrderCode(selectedRequest.getNextOrderCode(peerEc()));
        selectedRequest.statusInformation().setCreationDate(new NSTimestamp());
        if(getCurrentUser() != null) {
            selectedRequest.statusInformation().setCreatedByRelationship(getCurrentUser());
        }
        
        if(oldRequest != null) {
        selectedRequest.setDueDate(oldRequest.dueDate());
        selectedRequest.setDurationMinutes(oldRequest.durationMinutes());
        selectedRequest.setCustomerName(oldRequest.customerName());
        }
        
        valueSaved();
        isNew = true;
    }
    
    /**
     * A null request cannot be passed, since localInstanceIn is called on it.
     */
    public void setSelectedRequest(Request request) {
        selectedRequest = request.localInstanceIn(peerEc());
    }
    
    public Request getSelectedRequest() {
        return selectedRequest;
    }
    
    /**
     * Puts the request into the session and clears the session's selected task activity before
     * handing the request to TaskChooser.
     */
    public WOActionResults showTaskChooser() {
        ((Session)session()).selectedRequest = selectedRequest;
        ((Session)session()).selectedTaskActivity = null;
        TaskChooser chooser = (TaskChooser)pageWithName("TaskChooser");
        chooser.takeValueForKey(selectedRequest, "selectedRequest");
        return chooser;
    }
    
    /**
     * Unlinks the row from the request before deleting it from peerEc; without a row nothing
     * happens, and nothing is saved here.
     */
    public WOActionResults deleteTaskItem() {
        if(aTaskActivity != null) {
            selectedRequest.removeFromTaskActivitiesRelationship(aTaskActivity);
            peerEc().deleteObject(aTaskActivity);
        }
        return null;
    }
    
    /**
     * Adds a task activity named Print, built with a null template in the request's own editing
     * context; unlike uploadJob, it neither saves nor leaves the page.
     */
    public WOActionResults addPrint() {
     	TaskActivity newActivity = TaskActivity.createTaskActityFromTemplate(selectedRequest.editingContext(), selectedRequest, null);
		newActivity.setName("Print");
		selectedRequest.addToTaskActivitiesRelationship(newActivity);
     
     return null;   
    }

    /**
     * Marks the row as selected and redisplays the same page.
     */
    public WOActionResults selectTaskActivity() {
        selectedTaskActivity=aTaskActivity;
        return context().page();
        }
        
    /**
     * Adds a Print activity as addPrint does, selects and saves it, then opens SendJob on the
     * request and that activity.
     */
    public WOActionResults uploadJob() {
        TaskActivity newActivity = TaskActivity.createTaskActityFromTemplate(selectedRequest.editingContext(), selectedRequest, null);
        newActivity.setName("Print");
        selectedRequest.addToTaskActivitiesRelationship(newActivity);
        selectedTaskActivity = newActivity;
        valueSaved();
        SendJob sendJobPage = (SendJob)pageWithName("SendJob");
        sendJobPage.takeValueForKey(selectedRequest, "selectedRequest");
        sendJobPage.takeValueForKey(selectedTaskActivity, "selectedTaskActivity");
        return sendJobPage;
    }
    
    public WOActionResults payByPinPad() {
        PinPadPayment pinPadPage = (PinPadPayment)pageWithName("PinPadPayment");
        pinPadPage.takeValueForKey(selectedRequest, "selectedRequest");
        return pinPadPage;
    }

	/**
	 * Fetches all printers once per component and caches them; there is no per-user filter.
	 */
	public NSArray<Printer> allPrintersForUser() {
        if(_allPrinters == null) {
            _allPrinters = Printer.fetchAllPrinters(peerEc());
        }
        return _allPrinters;
    }
    
    /**
     * Refreshes the schema list from the new printer, or clears it for null, and also writes the
     * printer onto the row's job when there is one.
     */
    public void setSelectedPrinter(Printer printer) {
        _selectedPrinter = printer;
        if(printer == null) {
            _allPrinterSchemas = null;}
        else {
            _allPrinterSchemas = printer.printerSchemas();}

        if(aTaskActivity.job() != null) {
            aTaskActivity.job().setPrinterRelationship(printer);
        }
    }

    /**
     * The job's printer takes precedence, so the selection follows the job rather than the cached
     * choice.
     */
    public Printer getSelectedPrinter() {
        if(aTaskActivity.job() != null) {
            return aTaskActivity.job().printer();
        }

        return _selectedPrinter;
    }

    /**
     * Refills the list from the selected printer when it is missing or empty, so a row whose job
     * already has a printer still gets its schemas.
     */
    public NSArray<PrinterSchema> getAllPrinterSchemas() {
        if((_allPrinterSchemas == null || _allPrinterSchemas.count() == 0) && getSelectedPrinter() != null) {
            _allPrinterSchemas = getSelectedPrinter().printerSchemas();
        }
        return _allPrinterSchemas;
    }
    
    public void setAllPrinterSchemas(NSArray<PrinterSchema> pSchemas) {
        _allPrinterSchemas = pSchemas;
    }
    /**
     * Only acts when the row has a job. It sets the schema, then sets wantsCostCalculation to 0
     * only when the user's ignorePrintingCosts is 1, and to 1 otherwise, including when there is
     * no user. wantsPrintout becomes 1 in every branch. Only a user whose
     * authorizePrintingWithoutPayment is 1 also stamps the row as authorized by them now.
     */
    public void setSelectedPrinterSchema(PrinterSchema printerSchema){
        _selectedPrinterSchema = printerSchema;
        if(aTaskActivity.job() != null) {
        	aTaskActivity.job().setPrinterSchemaRelationship(printerSchema);
        	if(getCurrentUser() != null) {
        		if(getCurrentUser().ignorePrintingCosts() != null && getCurrentUser().ignorePrintingCosts().intValue() == 1) {
        			aTaskActivity.job().setWantsCostCalculation(0);
                }
        		else {
        			aTaskActivity.job().setWantsCostCalculation(1);
        			}
        		}else {
        			aTaskActivity.job().setWantsCostCalculation(1);}
        	
        	if(getCurrentUser() != null) {
            		if(getCurrentUser().authorizePrintingWithoutPayment() != null && getCurrentUser().authorizePrintingWithoutPayment().intValue() ==1) {
            			aTaskActivity.job().setWantsPrintout(1);
            			aTaskActivity.statusInformation().setAuthorizationDate(new NSTimestamp());
            			aTaskActivity.statusInformation().setAuthorizedByRelationship(getCurrentUser());
            		}
            		else {
            			aTaskActivity.job().setWantsPrintout(1);}
            	}
            	else {
            		aTaskActivity.job().setWantsPrintout(1);
            	}
           									 		 	
        	}
    }
	/**
	 * As in getSelectedPrinter, the job's schema wins over the cached choice.
	 */
	public PrinterSchema getSelectedPrinterSchema() {
        if(aTaskActivity.job() != null) {
            return aTaskActivity.job().printerSchema();
        }
        
        return _selectedPrinterSchema;
    }
	
    /**
     * Without a component to return to, it opens RequestList. A RequestList is re-searched first
     * so it reflects changes made here.
     */
    @Override
    public WOComponent goBack() {
        if(goBackComponent() == null) {
            return pageWithName("RequestList");
        }
        else if(goBackComponent() instanceof RequestList) {
            ((RequestList)goBackComponent()).doSearch();
        }
        return goBackComponent();
    }

    /**
     * Only for a row with a job: attaches a new Rapport in the row's editing context, with both
     * fractions 1.0 and the final size copied from the job's height and width. Nothing is saved.
     */
    public WOActionResults addRapportToTask() {
        if(aTaskActivity.job() != null) {
            Rapport myRapport = Rapport.createRapport(aTaskActivity.editingContext());
            myRapport.setFractionHigh(1.0);
            myRapport.setFractionLow(1.0);
            myRapport.setFinalHeight(aTaskActivity.job().jobHeight());
            myRapport.setFinalWidth(aTaskActivity.job().jobWidth());
            aTaskActivity.job().setRapportRelationship(myRapport);
        }
        return null;
    }

    /**
     * These builders give each row unique element IDs from aTaskActivityIndex, e.g. index 2 gives
     * RI_2_Div here and P_2_PopUp in printerPopUpID.
     */
    public String requestItemID() {
        return "RI_" + aTaskActivityIndex + "_Div";
    }

    public String requestItemMoreInfoID() {
        return "RIMoreInfo_" + aTaskActivityIndex + "_Div";
    }

    public String printerPopUpID() {
        return "P_" + aTaskActivityIndex + "_PopUp";
    }

    public String printerDiv() {
        return "P_" + aTaskActivityIndex + "_Div";
    }

    public String printerSchemaDiv() {
        return "PS_" + aTaskActivityIndex + "_Div";
    }

    public String printerSchemaPopUpID() {
        return "PS_" + aTaskActivityIndex + "_PopUp";
    }

    public String previewContainer() {
        return "Preview_" + aTaskActivityIndex + "_Container";
    }

    /**
     * Stamps the authorizer and date only when a user is logged in, but saves and returns the save
     * result either way.
     */
    public WOActionResults printAuthorization() {
        if(getCurrentUser() != null) {
            selectedRequest.statusInformation().setAuthorizedByRelationship(getCurrentUser());
            selectedRequest.statusInformation().setAuthorizationDate(new NSTimestamp());
        }
        return valueSaved();
    }
    
    /**
     * Delegates to the request and saves nothing here.
     */
    public WOActionResults ignoreCost() {
        selectedRequest.ignoreCostOfRequest();
        return null;
    }
    
    /**
     * Records who aborted the request and when, only when a user is logged in; nothing is saved
     * here.
     */
    public WOActionResults abortRequest() {
        if(getCurrentUser() != null) {
            selectedRequest.statusInformation().setAbortedByRelationship(getCurrentUser());
            selectedRequest.statusInformation().setAbortedDate(new NSTimestamp());
        }
        return null;
    }

/**
 * True when at least one Task exists; fetches all tasks to count them.
 */
public boolean hasTasks() {
    return Task.fetchAllTasks(peerEc()).count() > 0;
}
/**
 * Fixed absolute URL of the payment return direct action on a set host; it is not built from the
 * request or the context.
 */
public String returnURL() {
    return "http://payments.example:9093/cgi-bin/WebObjects/dalmeDor.woa/wa/PayPalAction/return";
}    
    
}
