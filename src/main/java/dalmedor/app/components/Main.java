/*
 * Home page whose actions each open a destination page by name. Where a page takes selectedPrinter
 * it gets null, which JobsQueuedByPrinter reads as "all printers". Most actions set this page's
 * parent() as goBackComponent. logout ends the session and redirects to the default direct action.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WORedirect;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSDictionary;

import er.extensions.eof.ERXEC;

public class Main extends BaseEditingComponent {
    private static final long serialVersionUID = 1L;
	public EOEditingContext editingContext=ERXEC.newEditingContext();
	public String aLastActivitiesQueue;
	/**
	 * Passed as the query dictionary so the generated URL carries no session id.
	 */
	public static final NSDictionary noWOSID = new NSDictionary(Boolean.FALSE, "wosid");

    public Main(WOContext context) {
        super(context);
    }
    
    public WOActionResults showJobsQueued(){
    	JobsQueuedByPrinter nextPage= (JobsQueuedByPrinter) pageWithName("JobsQueuedByPrinter");
 	   	nextPage.takeValueForKey(null, "selectedPrinter");
		nextPage.takeValueForKey(this.parent(), "goBackComponent");

    	return nextPage;
    }
    
    public WOActionResults showJobsHistory(){
    	JobsByPrinter nextPage= (JobsByPrinter) pageWithName("JobsByPrinter");
 	   	nextPage.takeValueForKey(null, "selectedPrinter");
		nextPage.takeValueForKey(this.parent(), "goBackComponent");

    	return nextPage;
    }
    
    public WOActionResults showInks(){
    	InksByPrinter nextPage= (InksByPrinter) pageWithName("InksByPrinter");
 	   	nextPage.takeValueForKey(null, "selectedPrinter");
		nextPage.takeValueForKey(this.parent(), "goBackComponent");

    	return nextPage;
    }
    
    public WOActionResults showPrintSchemas(){
    	PrinterSchemasByPrinter nextPage= (PrinterSchemasByPrinter) pageWithName("PrinterSchemasByPrinter");
 	   	nextPage.takeValueForKey(null, "selectedPrinter");
		nextPage.takeValueForKey(this.parent(), "goBackComponent");

    	return nextPage;
    }
    
    public WOActionResults showWorkstations(){
    	DonglesList nextPage = (DonglesList) pageWithName("DonglesList");
        nextPage.takeValueForKey(this.parent(), "goBackComponent");
    	return nextPage;

    }
    
    public WOActionResults showMaterials(){

    	MaterialsList nextPage = (MaterialsList) pageWithName("MaterialsList");
        nextPage.takeValueForKey(this.parent(), "goBackComponent");

    	return nextPage;

    }
    
    public WOActionResults showTasks(){

    	TasksList nextPage = (TasksList) pageWithName("TasksList");
        nextPage.takeValueForKey(this.parent(), "goBackComponent");

    	return nextPage;

    }
    
    public WOActionResults showRequestList(){

    	RequestList nextPage = (RequestList) pageWithName("RequestList");
        nextPage.takeValueForKey(this.parent(), "goBackComponent");

    	return nextPage;

    }
    
    
    public WOActionResults showUsers(){

    	UsersList nextPage = (UsersList) pageWithName("UsersList");
        nextPage.takeValueForKey(this.parent(), "goBackComponent");

    	return nextPage;

    }
    
    /**
     * No goBackComponent is set here, so a successful login ends on a new Main page unless one was
     * set elsewhere.
     */
    public WOActionResults showLogin(){

    	LoginComponent nextPage = (LoginComponent) pageWithName("LoginComponent");

    	return nextPage;

    }
    
    /**
     * The session is ended first. The redirect URL leaves out the session id, so the browser does
     * not return to the session just ended.
     */
    public WOComponent logout() {
        this.session().terminate();
	    WORedirect redirect = (WORedirect) pageWithName("WORedirect");
	    redirect.setUrl(context().directActionURLForActionNamed("default", Main.noWOSID));
	    return redirect; 
    }
    public WOActionResults showSettings(){

    	SettingsView nextPage = (SettingsView) pageWithName("SettingsView");
        nextPage.takeValueForKey(this.parent(), "goBackComponent");

    	return nextPage;

    }
    
    /**
     * Opens TaskSelector with no printer, job or task set, unlike JobsQueuedByPrinter's variant.
     */
    public WOActionResults showTaskSelector(){

    	TaskSelector nextPage = (TaskSelector) pageWithName("TaskSelector");

    	return nextPage;

    }
 
    
}
