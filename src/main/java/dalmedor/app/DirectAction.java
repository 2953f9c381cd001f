/*
 * Serves the web application's direct actions for the print workstations and its web pages. A
 * workstation posts form values to notifyAction, which registers the dongle and printer in one
 * editing context. It then passes that context to notifyQueueCMD for queue commands, or to
 * notifyPrintingCmd for schema and job commands. These update queues, schemas, jobs and job
 * activities and answer with the neoControl XML that returnResponse builds. canBePrintedAction
 * runs the print authorization dialogue, creating requests through newRequestIDForRequest. The
 * remaining actions stream files, list hot-folder jobs, report job status as XML, open entity
 * pages and return application info as JSON.
 */
package dalmedor.app;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOApplication;
import com.webobjects.appserver.WOMessage;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSNumberFormatter;
import com.webobjects.foundation.NSPathUtilities;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.appserver.ERXDirectAction;
import er.extensions.appserver.ERXResponse;
import er.extensions.appserver.ERXWOContext;
import er.extensions.eof.ERXEC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Objects;

import dalmedor.app.components.DongleView;
import dalmedor.app.components.JobView;
import dalmedor.app.components.Main;
import dalmedor.app.components.PrintSchemaView;
import dalmedor.app.components.PrinterView;
import dalmedor.app.components.RequestView;
import dalmedor.app.controllers.RestController;
import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Ink;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.JobActivity;
import dalmedor.app.entities.Material;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.PrinterQueue;
import dalmedor.app.entities.PrinterSchema;
import dalmedor.app.entities.Rapport;
import dalmedor.app.entities.Request;
import dalmedor.app.entities.Settings;
import dalmedor.app.entities.StatusInformation;
import dalmedor.app.entities.TaskActivity;
import dalmedor.app.entities.User;
import dalmedor.app.utilities.ErrorUtils;
import dalmedor.app.utilities.Pinpad;
import dalmedor.app.utilities.UnitConversionUtilities;

import org.json.JSONObject;

/**
 * Direct-action class: by the WebObjects naming rule each public method named xAction answers the
 * URL action "x". The public methods without that suffix (notifyPrintingCmd, notifyQueueCMD,
 * returnResponse, canBePrintedAction and the response helpers) are called from those actions and
 * build their answers.
 */
public class DirectAction extends ERXDirectAction {

	/**
	 * Command name compared case-insensitively with the posted "cmd". It is also the fallback cmd
	 * in canBePrintedAction. When authentication is disabled in Settings, notifyPrintingCmd
	 * answers it before any job record is touched.
	 */
	public static final String canBePrinted = "canBePrinted";
        /**
         * Heartbeat command: notifyAction only saves the dongle registration and port update, then
         * replies without looking up a printer.
         */
        public static final String keepAlive = "keepAlive";

	/**
	 * Message keys passed to User.notifyMessage; notifyPrintingCmd sends printerSchemaCreated
	 * right after it creates and saves a new PrinterSchema.
	 */
	public static final String printerCreated = "printerCreated";
	public static final String printerSchemaCreated = "printerSchemaCreated";
	public static final String dongleCreated = "dongleCreated";
    
        /**
         * Job lifecycle commands handled by notifyPrintingCmd. Start, end, abort and progress
         * stamp dates and percentages on the job activity. printingCost stores the posted cost
         * calculation on an existing job. printingTask always creates a new job with a new
         * activity.
         */
        public static final String printingStart = "printingStart";
	public static final String printingEnd = "printingEnd";
	public static final String printingAbort = "printingAbort"; 
	public static final String printingProgress = "printingProgress"; 
	public static final String printingCost = "printingCost"; 
        public static final String printingTask = "printingTask";
    
	/**
	 * notifyAction routes any cmd that starts with this prefix, tested case-sensitively, to
	 * notifyQueueCMD, which then matches each command case-insensitively. For example,
	 * "queueStart" is routed there, while "QueueStart" does not start with "queue" and goes to
	 * notifyPrintingCmd instead.
	 */
	public static final String queuePrefix = "queue";
	public static final String queueInit = queuePrefix + "Init";
	public static final String queueStart = queuePrefix + "Start";
	public static final String queueAdd = queuePrefix + "Add";
	public static final String queueStop = queuePrefix + "Stop";
	public static final String queueDeleted = queuePrefix + "Deleted";
        public static final String queueRemove = queuePrefix + "Remove";
        public static final String queueContents = queuePrefix + "Contents";
    
	/**
	 * notifyPrintingCmd sends any cmd starting with this prefix to its printer-schema branch
	 * instead of the job branch. printerGetSchema is also unpacked from "schemaCode" by
	 * notifyAction before the dongle and printer are resolved.
	 */
	public static final String printerPrefix = "printer";
	public static final String printerGetSchemaList = printerPrefix + "GetSchemaList";
	public static final String printerGetSchema = printerPrefix + "GetSchema";
	public static final String printerSchemaUpdated = printerPrefix + "SchemaUpdated";
    
	/**
	 * Values written into the <status> element. The notify methods compare their status variable
	 * with these constants by reference (== and !=), which matches because they assign status only
	 * from these constants.
	 */
	public static final String statusAccepted = "Accepted";
	public static final String statusRejected = "Rejected";
	public static final String statusInvalid = "Invalid";
    
	/**
	 * Next-command values sent to the client: hotFolderAction puts computeCost or print into
	 * <cmd>, and canBePrintedAction puts print into <nextCmd> whenever printing is authorized.
	 */
	public static final String cmdComputeCost = "computeCost";
        public static final String cmdPrint = "print";
        public static final String cmdPrintQueue = "printQueue";
        public static final String cmdIgnore = "ignore";
	
	public static final String userMessage = "userMessage";
    
    /**
     * Public constructor, calls the parent constructor.
     * @param request a request
     */
    public DirectAction(WORequest request) {
        super(request);
    }
    
    /**
     * Entry for URLs without an action name; it returns the Main page, as labelAction does.
     */
    public WOActionResults defaultAction() {
        return pageWithName(Main.class.getName());
    }
    /**
     * Returns an ErrorUtils element to the user as JSON
     * @param status HTTP status of the response
     * @param er error to report
     * @return the JSON response
     */
    public WOActionResults responseErrorAsJSON(int status, ErrorUtils er) {
        // Builds the JSON error reply from scratch rather than through the application.
        // WOMessage.setHeader takes the header value first and the header name second, so this
        // sets Content-Type to application/json.
        WOResponse response = new WOResponse();
        response.setHeader("application/json", "Content-Type");
        response.setContentEncoding("UTF8");
        // RestController.formatErrorAsJSON turns the ErrorUtils object into the body; the HTTP
        // status is set from the status argument, independently of the code stored inside the
        // ErrorUtils.
        response.appendContentString(RestController.formatErrorAsJSON(er));
        response.setStatus(status);
        return response;
    }
    /**
     * Sends information from app via JSON
     * @return JSON response with the application name, version and update date
     **/
    public WOActionResults infoAction() {
        // Reports the three Application constants as a JSON object with status 200. Any exception
        // while building it becomes a 400 JSON error through responseErrorAsJSON.
        try {
            JSONObject ret = new JSONObject();
            ret.put("appName", Application.kAppName);
            ret.put("appVersion", Application.kAppVersion);
            ret.put("appUpdateDate", Application.kAppUpdateDate);

            WOResponse response = new WOResponse();
            response.setHeader("application/json", "Content-Type");
            response.setContentEncoding("UTF8");
            response.appendContentString(ret.toString());
            response.setStatus(200);
            return response;
        } catch (Exception e) {
            return this.responseErrorAsJSON(400, new ErrorUtils(400, "Exception " + e.getMessage()));
        }
    }
    
    /**
     * Main entry for workstation notifications. It reads every form value, handles systemStop,
     * derives the event time and client IP, and registers the dongle. Unless the dongle is
     * disabled or cmd is empty, it registers the printer and hands over to notifyQueueCMD or
     * notifyPrintingCmd, returning their response as its own. Otherwise it answers directly with
     * the accumulated status and message.
     */
    public WOActionResults notifyAction() {
        // This editing context is shared by the whole notification: the dongle and printer found
        // or created here are passed on, and the delegate methods save through the same context.
        EOEditingContext ec = ERXEC.newEditingContext();
	//define default values
	String status = statusAccepted;
	// status starts as Accepted and only ever drops to Rejected or Invalid; message accumulates
	// the explanations in the order the checks run.
	String message = "";
        //Read POST parameters
	String cmd = (String) request().formValueForKey("cmd");
	String filename = (String) request().formValueForKey("filename");
	String dongleID = (String) request().formValueForKey("dongleID");
        String printerID = (String) request().formValueForKey("printerID");
        String printerUUID = (String) request().formValueForKey("printerUUID");
	String schemaID = (String) request().formValueForKey("schemaID");
	String printerType = (String) request().formValueForKey("printerType");
	String webApiPort = (String) request().formValueForKey("webApiPort");
	String offlineMode = (String) request().formValueForKey("offlineMode");
	String computerName = (String) request().formValueForKey("computerName");
	String appName = (String) request().formValueForKey("appName");
	String userName = (String) request().formValueForKey("userName");
	String jobIDs = (String) request().formValueForKey("jobIDs");
	String timeStamp = (String) request().formValueForKey("timestamp");
        // A missing cmd is only logged here; processing still registers the dongle and the command
        // is turned into an Invalid answer further down.
        if ( cmd == null )  NSLog.err.appendln("Cmd is null");
        // Handled before any registration. The posted login and password must resolve through
        // User.userWithLoginAndPassword to a user whose isAdmin() is true. A lookup exception is
        // only logged and counts as no user, so the caller gets a Rejected reply.
        if ( cmd != null && cmd.equalsIgnoreCase("systemStop") ) {
            // only an administrator, with the login of the web UI, stops the server
            String login = (String) request().formValueForKey("login");
            User stopUser = null;
            try {
                if (login != null) stopUser = User.userWithLoginAndPassword(ec, login, (String) request().formValueForKey("password"));
            } catch (Exception e) { NSLog.err.appendln("Error " + e ); }
            if (stopUser == null || !stopUser.isAdmin()) {
                return returnResponse(statusRejected, cmd, null, dongleID, null, null, "This user is not authorized to stop the server.", null, null);
            }
            // For an authorized administrator the JVM is ended with exit status 1 through
            // System.exit, so no response is sent for this request.
            NSLog.out.appendln("Cmd is systemStop");
            System.exit(1);
        }
        // The event time defaults to the server's current time. In offline mode the client's
        // "timestamp" in seconds is used instead: "90" becomes 90000 ms after the epoch. Offline
        // mode without a timestamp gives the epoch itself, and a non-numeric timestamp makes
        // Long.parseLong throw out of the action.
        NSTimestamp creationDate = new NSTimestamp();
        if (offlineMode != null) {
	    long timeStampAsLong = 0;
	    if (timeStamp != null) 
		timeStampAsLong = Long.parseLong(timeStamp) * 1000;				
	    creationDate = new NSTimestamp(timeStampAsLong);
	}

	// find the ip of the client 
	String userIP = request().headerForKey("x-webobjects-remote-addr");
	if (userIP == null) userIP = request().headerForKey("http_pc_remote_addr");
	if (userIP == null) userIP = request().headerForKey("pc-remote-addr");
	if (userIP == null) userIP = request().headerForKey("remote_addr");
        String userIPMessage = "User IP: " + userIP;
	// log the activity
        if ( jobIDs == null ) {
            NSLog.out.appendln("Starting notifyAction " + cmd + " from " + computerName + " with dongleID " + dongleID);
        } else {
            NSLog.out.appendln("Starting notifyAction " + cmd + " from " + computerName + " with dongleID " + dongleID + " for " + filename + "JobsIDs" + jobIDs);
        }
        // A schema code packs three ids as "dongle:printer:schema". Only exactly three parts
        // override the posted ids: "D1:P2:S3" gives dongleID D1, printerID P2 and schemaID S3,
        // while "D1:P2" leaves all three untouched. This runs before the dongle lookup so that the
        // registration uses the unpacked ids.
        if ( cmd != null && cmd.equalsIgnoreCase(printerGetSchema) ) {
            // the schema code packs dongle, printer and schema as "dongle:printer:schema"
            String schemaCode = (String) request().formValueForKey("schemaCode");
            NSArray list = NSArray.componentsSeparatedByString(schemaCode, ":");
            if (list.count() == 3) {
                dongleID = (String) list.objectAtIndex(0);
                printerID = (String) list.objectAtIndex(1);
                schemaID = (String) list.objectAtIndex(2);
                NSLog.out.appendln("printerGetSchema" + schemaCode);
            }
        }
    	//Dongle exist?
        Dongle dongle =  Dongle.findOrCreateDongleWithName(ec, dongleID, creationDate, appName, computerName, userName, userIP, status, message);
	//Check if dongleID is on BlackList
        if (dongle != null && dongle.status() != null && dongle.status().equals(Dongle.DONGLE_STATUS_DISABLED)) {
	    message = message + "This workstation is not allowed to use the dalmeDor.";
	    status = statusRejected;
	}			
        // The web API port is stored only when a non-empty value is posted, so an earlier port
        // survives notifications that omit it.
        if (webApiPort != null && !webApiPort.isEmpty() && dongle != null) {
            dongle.setWebApiPort(webApiPort);
        }
        //Process the commands
	if (cmd == null || cmd.equals("")) {
	    message = message + "The 'cmd' has to be filled. ";
	    status = statusInvalid;
	}
	// Dispatch runs only while status is still Accepted. Every path inside returns, so the code
	// after this block is reached only for a Rejected dongle or a missing or empty cmd.
	if ( cmd != null && status != statusRejected && status != statusInvalid ) {

            // keepAlive saves the registration changes made above and answers without creating a
            // printer; a save failure is only logged and the reply still says Accepted.
            if ( cmd.equalsIgnoreCase(keepAlive) ) {
                try {
                    ec.saveChanges();
                } catch (Exception e) { NSLog.err.appendln("Error " + e ); }
                return returnResponse(status, cmd, null, dongleID, printerID, null, null, null, null);
            }
			
	    //Printer exist?
	    Printer printer =  Printer.findOrCreatePrinterWithName(ec, printerID, dongle, creationDate, userIP, status, message);
            if (printer != null) {
                // The printer UUID is stored only when the printer has none, so the first reported
                // UUID is kept and later, different UUIDs are ignored; printerType, by contrast,
                // is overwritten on every notification that carries it.
                if (printer.printerUUID() == null && printerUUID != null) printer.setPrinterUUID(printerUUID);
            }
	    if (printer != null && printerType != null) printer.setPrinterType(printerType);
			
            //Process the commands
            if ( cmd.startsWith(queuePrefix) ) {
                try {
                    ec.saveChanges();
                } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }
                return notifyQueueCMD(request(), ec, cmd, creationDate, printer);
            }

            // Every other accepted command, including printer-schema and job commands, is answered
            // by notifyPrintingCmd using the resolved dongle and printer and the IP text.
            return notifyPrintingCmd(request(), ec, cmd, creationDate, dongle, printer, userIPMessage);
						
	} 

	// Tail for commands that were not dispatched. A Rejected status is kept, any other
	// non-Accepted status becomes Invalid, and an exception here also turns it Invalid and
	// replaces the message with the error text.
	try {
            if (status == statusAccepted) {
                User.notifyMessage(cmd, message);
                ec.saveChanges();
            } else if ( !status.equalsIgnoreCase("Rejected") ){
                status = statusInvalid;
            }
	} catch (Exception e1 ) { 	
            status = statusInvalid;
            NSLog.err.appendln("Error " + e1 );
            message = "There was an error: " + e1;
	} 
	// A non-empty message is broadcast to users through User.notifyMessage under the cmd as key
	// before the answer is built.
	if ( message != null && !message.equals("") ) { 
            User.notifyMessage(cmd, message);
	}
	// Echoes the identifiers the client sent, or the ones unpacked from the schema code, with the
	// status and message.
	return returnResponse(status, cmd, filename, dongleID, printerID, schemaID, message, null, null);

    }

    /**
     * Processes schema and job commands for an already registered dongle and printer that share
     * the caller's editing context. It resolves the material and printer schema, then either
     * answers printer-schema commands or finds or creates the job and its current activity.
     * Finally it applies the lifecycle command, saves and answers through returnResponse.
     * canBePrinted is answered instead by canBePrintedAction, or early when authentication is
     * disabled.
     */
    public WOActionResults notifyPrintingCmd(WORequest request, EOEditingContext ec, String cmd, NSTimestamp creationDate, Dongle dongle, Printer printer, String userIPMessage) {
        
        //define default values
	String status = statusAccepted;
	String message = "";
        //Read POST parameters
	String dongleID = (String) request.formValueForKey("dongleID");
        String printerID = (String) request.formValueForKey("printerID");
	// uniqueID is read through request(), the action's own request, which is the same object
	// notifyAction passes in as the request argument.
	String uniqueID = (String) request().formValueForKey("uniqueID");
	String filename = (String) request.formValueForKey("filename");
	String schemaID = (String) request.formValueForKey("schemaID");
        String mediaType = (String) request.formValueForKey("mediaType");
        String inkType = (String) request.formValueForKey("inkType");
        String requestIDasText = (String) request.formValueForKey("requestID");
        String inkSetup = (String) request.formValueForKey("inkSetup");
        String jobWidthAsText = (String) request.formValueForKey("jobWidth");
        String jobHeightAsText = (String) request.formValueForKey("jobHeight");
        String objWidthAsText = (String) request.formValueForKey("objWidth");
        String objHeightAsText = (String) request.formValueForKey("objHeight");
        String resolutionH = (String) request.formValueForKey("resolutionH");
        String resolutionV = (String) request.formValueForKey("resolutionV");
        String inkLevels = (String) request.formValueForKey("inkLevels");
        String inkConsumption = (String) request.formValueForKey("inkConsumption");
        String percentageAsText = (String) request.formValueForKey("percentage");
        String dropletSizeAsText = (String) request.formValueForKey("dropletSize");
        String documentType = (String) request.formValueForKey("documentType");
        String groupIDAsString = (String) request.formValueForKey("groupID");
        // groupID and objectID use -1 to mean "not sent"; later steps copy them to jobs only when
        // they differ from -1. A non-numeric value makes Integer.parseInt throw out of the method.
        int groupID = -1;
        if ( groupIDAsString != null ) groupID = (Integer.parseInt(groupIDAsString));
        String groupUUID = (String) request.formValueForKey("groupUUID");
        String objectIDAsString = (String) request.formValueForKey("objectID");
        int objectID = -1;
        if ( objectIDAsString != null) objectID = (Integer.parseInt(objectIDAsString));
        // Handle deprecated commands
        if ( cmd != null && cmd.equalsIgnoreCase(printerGetSchema) ) {
            // the schema code packs dongle, printer and schema as "dongle:printer:schema"
            String schemaCode = (String) request.formValueForKey("schemaCode");
            NSArray list = NSArray.componentsSeparatedByString(schemaCode, ":");
            if (list.count() == 3) {
                dongleID = (String) list.objectAtIndex(0);
                printerID = (String) list.objectAtIndex(1);
                schemaID = (String) list.objectAtIndex(2);
            }
        }
        
        // Default job authorization
        if ( cmd != null && cmd.equalsIgnoreCase(canBePrinted) && !(new Settings().authentificationEnabled())) {
            WOResponse response = WOApplication.application().createResponseInContext(null);
            response.setHeader("application/xml", "Content-Type");
            response.appendContentString("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            response.appendContentString("<neoControl>\n");
            response.appendContentString("<status>Ok</status>\n");
            response.appendContentString("<userMessage>");
            response.appendContentString("Printing authorized.");
            response.appendContentString("</userMessage>\n");
            response.appendContentString("<nextCmd>" + cmdPrint + "</nextCmd>\n");     
            response.appendContentString("</neoControl>\n");		
            return response;
        }
        
        // Process required fields
        Material material = null;
        JobActivity tempJobActivity = null;
        String tempPrinterConfig = null;
        String listPrintersConfig = null;
        PrinterSchema printerSchema = null;
        Job job = null;
        //Find Material reference
        if (mediaType != null && !mediaType.equals("") ) {
            try {
                material = Material.fetchMaterial(ec, "name", mediaType);
                if (material == null) {
                    material = Material.createMaterial(ec, null, mediaType);
                    material.setMaterialType(mediaType);
                    material.setWidth(new Double(1));
                    material.setHeight(null);
                    material.setCost(new Double(0));
                    try {
                        ec.saveChanges();
                    } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }			
                }
            } catch (Exception e) { NSLog.err.appendln("Error " + e ); }
        }
        //Set schemaConfig to default
        if (schemaID == null || schemaID.equals(""))  schemaID = "None";
        if (schemaID != null && !schemaID.equals("")) {
            try {
                // Finds the schema by name under this printer or creates it with the event time. A
                // new schema is saved immediately and announced to users under
                // printerSchemaCreated.
                printerSchema = PrinterSchema.findPrinterSchemaWithName(ec, schemaID , printer);
                if (printerSchema == null) {
                    printerSchema = PrinterSchema.createPrinterSchema(ec, schemaID, printer);
                    printerSchema.setCreationDate(creationDate);
                    try {
                        ec.saveChanges();
                    } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }			
                    //notify the users
                    User.notifyMessage(printerSchemaCreated, "Created PrinterSchema " + printerSchema );
                }
                // Ink setup, both resolutions, media type and ink type are overwritten on every
                // notification, with null for fields the request omits. Droplet sizes and ink
                // levels change only when sent, and keepInksUpdated runs after all of them.
                printerSchema.setInkSetup(inkSetup);
                printerSchema.setResolutionHAsString(resolutionH);
                printerSchema.setResolutionVAsString(resolutionV);
                printerSchema.setMediaType(mediaType);
                printerSchema.setInkType(inkType);
                if (dropletSizeAsText != null) printerSchema.updateDropletSizesArrayPl(dropletSizeAsText);
                if (inkLevels != null) printerSchema.setInkLevels(inkLevels);
                printerSchema.keepInksUpdated();
            } catch (Exception e1) { 	NSLog.err.appendln("Error " + e1 );
            } 
        } else {
            message = message + "The 'schemaID' has to be filled. ";
            status = statusInvalid;
        }
        //Process Printer and Printer Schema commands
        if ( cmd != null && cmd.startsWith(printerPrefix) ) {
            // printerSchemaUpdated stores the encoded schema carried in the "WOIsmapCoords" form
            // value when present; the activity entry is logged even when no schema was sent.
            if ( cmd.equalsIgnoreCase(printerSchemaUpdated) && printerSchema != null ) {
                String encodedPrinterSchema = (String) request.formValueForKey("WOIsmapCoords");
                if ( encodedPrinterSchema != null) {
                    printerSchema.setPrinterSchemaFromRequest(encodedPrinterSchema);
                }
                ((Application)Application.application()).addToLastActivitiesQueue(printerSchemaUpdated + " " + schemaID);
            }
            // Builds the downloadable schema list for every printer of the same printerType as the
            // caller, including the caller itself. Each schema with hasPrinterSchemaForDownloading
            // contributes "dongleName:printerName:schemaName", and the entries are joined by "|",
            // for example "D1:P1:S1|D2:P3:S2". It fetches all printers, so the cost grows with
            // their number.
            if ( cmd.equalsIgnoreCase(printerGetSchemaList) && printer != null && dongle != null) {
                String tempPrinterName;
                NSMutableArray listPrinterConfig = new NSMutableArray();
                NSArray allPrinters = Printer.fetchAllPrinters(ec);
                Enumeration printersEnumeration = allPrinters.objectEnumerator();
                while (printersEnumeration.hasMoreElements()) {
                    Printer pp = (Printer)printersEnumeration.nextElement();
                    tempPrinterName = pp.printerName();
                    if (printer.printerType() != null && pp.printerType() != null && pp.printerType().equals(printer.printerType())) {
                        Enumeration psEnumeration = pp.printerSchemas().objectEnumerator();
                        while (psEnumeration.hasMoreElements()) {
                            PrinterSchema ps = (PrinterSchema)psEnumeration.nextElement();
                            if( ps.hasPrinterSchemaForDownloading()) {
                                listPrinterConfig.add(ps.printer().dongle().name() + ":" + tempPrinterName + ":" + ps.name());
                            }
                        }
                    }
                }
                listPrintersConfig = listPrinterConfig.componentsJoinedByString("|");
            }
            // printerGetSchema returns the current schema text in <encodedPrinterSchema>; the
            // unpacked schema code has already selected which schema that is.
            if ( cmd.equalsIgnoreCase(printerGetSchema) && printerSchema != null) {
                tempPrinterConfig = printerSchema.getCurrentPrinterSchemaAsString();
            }

        } else { //Other commands...
            // Job commands need a filename; without one the job stays null, status becomes
            // Invalid, and the command step below still runs.
            if(filename != null && !filename.equals("")) {
                try {

                    /*------- Find if we should continue to a request flow operation (authorize and pay) -----------*/
                    Request relatedRequest  = null;
                    // A requestID ties the job to a Request through its orderCode. A non-numeric
                    // value throws inside new Integer and is caught below, which leaves job null.
                    if (requestIDasText != null) {
                        relatedRequest  = Request.fetchRequest(ec, "orderCode", new Integer(requestIDasText) );
                    }
                    

                    /*---------- Find the Job related to the current printer operation ---------*/
                        
                    // if the job should be found by the unique ID
                    if (uniqueID != null) {
                        TaskActivity taskActivity = TaskActivity.fetchTaskActivityWithUniqueID(ec, uniqueID);
                        if (taskActivity != null) job = taskActivity.job();
                    } else {
                        job = Job.fetchJobWithParameters(ec, printerSchema, printer, groupID, objectID, filename, relatedRequest);
                        if (job == null) {
                            // When only the looser match finds a job, the posted ids are copied
                            // onto it as they are: groupID 7 with objectID -1 gives the job group
                            // 7 and object -1.
                            job = Job.fetchJobWithParameters(ec, printerSchema, printer, -1, -1, filename, relatedRequest);
                            if (job != null) {
                                job.setGroupID(groupID);
                                job.setObjectID(objectID);
                            }
                        } else if (job.groupID() == null && groupID != -1) {
                            job.setGroupID(groupID);
                        }
                        if (job == null) {// If not found find coincidence with filename and request
                            // The scan normally goes through the jobs waiting to be printed, but
                            // for printingCost it uses the hot-folder jobs instead. The first job
                            // with the same filename wins, and when a request is given it must
                            // also carry the same orderCode.
                            Enumeration enumWaitingToBePrinted = Job.fetchWaitingToBePrinted(ec, printer).objectEnumerator();
                            if (cmd != null && cmd.equals(printingCost)) {
				enumWaitingToBePrinted = Job.fetchForHotFolder(ec, printer).objectEnumerator();
                            } 
                            while (enumWaitingToBePrinted.hasMoreElements()) {
                                Job tmpJob = (Job)enumWaitingToBePrinted.nextElement();
                                if (tmpJob.fileName().equals(filename) ) {
				    if (relatedRequest  == null) { 
					job = tmpJob;
					break;
				    } else if (tmpJob.request() != null && Objects.equals(tmpJob.request().orderCode(), relatedRequest.orderCode())) {
					job = tmpJob;
					break;
				    } 			    
				}
			    }
                        }   
                    }
                    
                    // Missing printer or schema links of the found job are filled in, but existing
                    // links are never replaced.
                    if(job != null) { //We found a Job
                        //Reset ManyToOne relationships (for sanity)
                        if ( job.printer() == null ) 
                            job.setPrinterRelationship(printer);
                        if ( job.printerSchema() == null ) 
                            job.setPrinterSchemaRelationship(printerSchema);
                    }
                    // printingCost never creates a job. Every other command creates one with the
                    // posted links, ids and sizes when none was found, and saves it before
                    // activities are attached.
                    if  (cmd != null && !cmd.equals(printingCost)) {
                        if (job == null ) {
                            //Create a Job
                            job = Job.createJob(ec, filename, null);
                            job.setPrinterRelationship(printer);
                            if (material != null ) job.setMaterialRelationship(material);
                            if (printerSchema != null ) job.setPrinterSchemaRelationship(printerSchema);
                            if (groupID != -1 ) job.setGroupID(groupID); // if active (different than -1)
                            if (objectID != -1 ) job.setObjectID(objectID); // if active (different than -1)
                            if (groupUUID != null) job.setGroupUUID(groupUUID);
                            //Set dates and data
                            job.setCreationDate(creationDate);				
                            job.setJobWidthAsString(jobWidthAsText);
                            job.setJobHeightAsString(jobHeightAsText);
                            job.setObjectWidthAsString(objWidthAsText);
                            job.setObjectHeightAsString(objHeightAsText);
                            try {
                                ec.saveChanges();                            
                            } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }
                            NSLog.out.appendln("Created Job " + job);
                        } else {
                            // For an existing job the sizes are refreshed on each call. Rapport
                            // documents copy the job size into the object size: with jobWidth
                            // "1.2" and objWidth "0.5", the object width becomes "1.2" for a
                            // rapport and "0.5" otherwise.
                            if (documentType != null && documentType.equalsIgnoreCase("rapport")) {
                                job.setJobWidthAsString(jobWidthAsText);
                                job.setJobHeightAsString(jobHeightAsText);
                                job.setObjectWidthAsString(jobWidthAsText);
                                job.setObjectHeightAsString(jobHeightAsText);
                            } else {
                                job.setJobWidthAsString(jobWidthAsText);
                                job.setJobHeightAsString(jobHeightAsText);
                                job.setObjectWidthAsString(objWidthAsText);
                                job.setObjectHeightAsString(objHeightAsText);
                            }
                        }
                    }
                } catch (Exception e1) {    NSLog.err.appendln("Error " + e1);  
                } 
            }else {
                message = message + "The 'filename' has to be filled. "; 
                status = statusInvalid;
            }

            // Second stage: applies the command to the job and its activity. An exception anywhere
            // here is caught at the end of the block and only logged.
            if (cmd != null && !cmd.equals("") ) {
                try {
                    // printingCost stores the posted inkConsumption as the job's cost calculation
                    // and sets wantsCostCalculation to 0. hotFolderAction offers computeCost only
                    // while that flag is above 0, so the job stops being offered for costing.
                    if (cmd.equals(printingCost)) {
                        if (job != null) {
                            
                            job.setCostCalculation(inkConsumption);
                            job.setWantsCostCalculation(new Integer(0));
                            job.setComments("Cost Calculated " + creationDate);
                        
                        } else {
                            // A cost report for a job that could not be found is answered as
                            // Invalid with an explanatory message.
                            status = statusInvalid;
                            message = "No Job has been found.";
                        }
                        
                    } else {
                    
                        //Try to find a previous Job Activity
                        if ( job != null)
                            tempJobActivity = job.currentActivity();
                        if ( tempJobActivity == null ) {
                            if ( job != null)
                                tempJobActivity = job.canBePrintedActivity();
                            if ( tempJobActivity == null ) {
                                tempJobActivity = JobActivity.createJobActivity(ec, job);
                                tempJobActivity.setCreationDate(creationDate);
                                try {
                                    ec.saveChanges();
                                } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }
                            }
                        }
                        // printingTask ignores the job and activity found above and creates a new
                        // job and a started activity stamped with the server's current time rather
                        // than the event time. It is logged in the last-activities queue under the
                        // printingAbort label.
                        if (cmd.equalsIgnoreCase(printingTask)) {   //To handle true offline operation with stop print commands
                            ((Application)Application.application()).addToLastActivitiesQueue(printingAbort + " " + filename);
                            job = Job.createJob(ec, filename, null);
                            job.setPrinterRelationship(printer);
                            job.setCreationDate(new NSTimestamp());
                            tempJobActivity = JobActivity.createJobActivity(ec, job);
                            tempJobActivity.setJobRelationship(job);
                            tempJobActivity.setCreationDate(new NSTimestamp());
                            tempJobActivity.setStartDate(new NSTimestamp()); 
                            try {
                                ec.saveChanges();
                            } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }
                        }
                        //Process Job Activity Data
                        //Set dates and data
                        tempJobActivity.setInkConsumption(inkConsumption);
                        tempJobActivity.setInkLevels(inkLevels);
                        //Set rapport data
                        if (documentType != null && documentType.equalsIgnoreCase("rapport") ) {
                            String rapportDirectionText = (String) request.formValueForKey("rapportDirection");
                            String rapportFractionHigh = (String) request.formValueForKey("rapportFraction_high");
                            String rapportFractionLow = (String) request.formValueForKey("rapportFraction_low");
                            if (tempJobActivity.rapport() == null) {
                                Rapport rapport = Rapport.createRapport(ec);
                                rapport.setFractionHigh(1.0);
                                rapport.setFractionLow(1.0);
                                rapport.setFinalHeight(UnitConversionUtilities.parseStringToDouble(objHeightAsText, 0.0));
                                rapport.setFinalWidth(UnitConversionUtilities.parseStringToDouble(objWidthAsText, 0.0));
                                tempJobActivity.setRapportRelationship(rapport);
                            }
                            if (rapportDirectionText != null) {
                                tempJobActivity.rapport().setDirectionHorizontalAsString(rapportDirectionText);
                            }
                            if (objHeightAsText != null) {
                                tempJobActivity.rapport().setFinalHeight(UnitConversionUtilities.parseStringToDouble(objHeightAsText, 0.0));
                            }
                            if (objWidthAsText != null) {
                                tempJobActivity.rapport().setFinalWidth(UnitConversionUtilities.parseStringToDouble(objWidthAsText, 0.0));
                            }
                            if (rapportFractionHigh != null) {
                                tempJobActivity.rapport().setFractionHighAsString(rapportFractionHigh);
                            }
                            if (rapportFractionLow != null) {
                                tempJobActivity.rapport().setFractionLowAsString(rapportFractionLow);
                            }

                        }


                        /*---------- Start executing special dalmeDor commands ---------*/

                        if (cmd.equalsIgnoreCase(canBePrinted)) {
			    // canBePrinted returns canBePrintedAction's reply directly, skipping the saves
			    // below; changes pending in ec are written only where canBePrintedAction saves the
			    // same context.
			    return canBePrintedAction(job, ec);
                        } else {

                            // printingStart records the start time on the activity, logs it and
                            // tells the job through printingStarted.
                            if (cmd.equalsIgnoreCase(printingStart)) {
                                tempJobActivity.setStartDate(creationDate);
                                ((Application)Application.application()).addToLastActivitiesQueue(printingStart + " " + filename);
                                if (job != null) { job.printingStarted(); }
                            }

                            // printingEnd closes the activity at 100 percent. It snapshots the
                            // real material cost, droplet sizes and ink setup, plus each ink's
                            // cost per liter from the printer, and then calls job.printingEnd.
                            if (cmd.equalsIgnoreCase(printingEnd)) {
                                tempJobActivity.setEndDate(creationDate);
                                ((Application)Application.application()).addToLastActivitiesQueue(printingEnd + " " + filename);
                                tempJobActivity.setPercentage(100.0);
                                if (material != null ) tempJobActivity.setRealMaterialCost(material.cost());//set real material cost
                                if (printerSchema != null) {
                                    tempJobActivity.setRealDropletSizesArrayPl(printerSchema.dropletSizesArrayPl());
                                    String schemaInkSetup = printerSchema.inkSetup();
                                    tempJobActivity.setRealInkSetup(printerSchema.inkSetup());
                                    if (printer != null) {				
                                        // get cost of inks
                                        NSArray inks = NSArray.componentsSeparatedByString(schemaInkSetup, ",");
                                        NSArray inksWithIndex = JobActivity.addOrderToInks(inks);
                                        NSMutableArray inksCost = new NSMutableArray();
                                        for (int k=0; k<inksWithIndex.count(); k++) {
					    String name = (String) inks.objectAtIndex(k);
                                            EOQualifier nameQualifier = new EOKeyValueQualifier("name", EOQualifier.QualifierOperatorEqual, name);
                                            String inkWithIndex = (String) inksWithIndex.objectAtIndex(k);
                                            String[] inkWithIndexParts = inkWithIndex.split("_");
                                            String inkOrder = inkWithIndexParts[1];	
                                            EOQualifier orderQualifier = new EOKeyValueQualifier("order", EOQualifier.QualifierOperatorEqual, inkOrder);
                                            NSArray nameAndOrderQualifiers = new NSArray(new EOQualifier[]{nameQualifier,orderQualifier});
                                            EOQualifier inkQualifier = new EOAndQualifier(nameAndOrderQualifiers);
                                            // Takes the first printer ink with that name and
                                            // order. If none matches, objectAtIndex(0) throws and
                                            // the catch below skips the rest of this command,
                                            // though the final save still runs.
                                            Ink currentInk = printer.inks(inkQualifier).objectAtIndex(0);
                                            inksCost.add(currentInk.costByLiter());
                                        }
                                        //save the ink list
                                        String elementsInRealInksString = inksCost.componentsJoinedByString("|");
                                        tempJobActivity.setRealInksCost(elementsInRealInksString);						
                                    }
                                }
                                if ( job != null) {
                                    job.printingEnd();
                                }
                            }

                            // printingAbort sets both the abort and end time to the event time but
                            // leaves the percentage as it was.
                            if (cmd.equalsIgnoreCase(printingAbort)) {
                                tempJobActivity.setAbortDate(creationDate);
                                tempJobActivity.setEndDate(creationDate);
                                ((Application)Application.application()).addToLastActivitiesQueue(printingAbort + " " + filename);
                            }

                            // A progress report without a start time supplies one. If the
                            // activity's nextCmd reads "rejected", the answer becomes Rejected
                            // with "Job canceled by User", which is how the client learns of the
                            // cancellation.
                            if (cmd.equalsIgnoreCase(printingProgress)) {
                                if ( tempJobActivity.startDate() == null ) {
                                    tempJobActivity.setStartDate(creationDate);
                                    NSLog.out.appendln("Check for the strange case of not having start, but getting progress");
                                }
                                if ( tempJobActivity.nextCmd() != null && tempJobActivity.nextCmd().equalsIgnoreCase("rejected")) {
                                    status = statusRejected;
                                    message = "Job canceled by User";
                                }
                            }

                            /*---------- End executing special dalmeDor commands ---------*/

                            //Update activity common task parameters
                            tempJobActivity.setCmd(cmd);
                            tempJobActivity.setUpdatedDate(creationDate);
                            //Set percentage
                            if (percentageAsText != null) {
                                double percentage = UnitConversionUtilities.parseStringToDouble(percentageAsText,0.0);
                                tempJobActivity.setPercentage(percentage);
                                NSLog.out.appendln("Setting percentage of aJobActivity " + percentage);
                            }


                            //save the activity
                            try {
                                ec.saveChanges();
                            } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }
                        }
                    }
                } catch (Exception e1) {    NSLog.err.appendln("Error " + e1);  
                } 
            } else {
                message = message + "The 'cmd' has to be filled. ";
                status = statusInvalid;
            }

        }

        // Accepted results are broadcast through User.notifyMessage, Rejected is kept and anything
        // else becomes Invalid. Unlike the other notify paths, the context is saved whatever the
        // status; a save failure is only logged and does not change the answer.
        try {
            if (status == statusAccepted) {
                User.notifyMessage(cmd, message);
            } else if ( !status.equalsIgnoreCase("Rejected") ) {
                status = statusInvalid;
            }
            try {
                ec.saveChanges();
            } catch (Exception e) { 
                e.printStackTrace();
                NSLog.err.appendln("Error Saving Editing Context " + e ); 
            }
        } catch (Exception e1 ) { 	
            status = statusInvalid;
            NSLog.err.appendln("Error " + e1 );
            message = "There was an error: " + e1;
        }
            
        // The schema text and schema list are non-null only after printerGetSchema or
        // printerGetSchemaList; returnResponse omits null elements.
        return returnResponse(status, cmd, filename, dongleID, printerID, schemaID, message, tempPrinterConfig, listPrintersConfig);
    }

    /**
     * Updates a printer's queue from one queue command. The queue is created on first use and its
     * update time is stamped on every call. The matching command changes status, dates, group,
     * previews or file entries, and then a posted "jobIDs" list replaces the queue's file list.
     * queueContents and unknown queue commands get only that last step, and a null printer changes
     * nothing.
     */
    public WOActionResults notifyQueueCMD(WORequest request, EOEditingContext ec, String cmd, NSTimestamp creationDate, Printer printer ) {

        //Define return values and parse POST parameters
        String status = statusAccepted;
        String message = "";
        String dongleID = (String) request.formValueForKey("dongleID");
        String printerID = (String) request.formValueForKey("printerID");
        String requestIDasText = (String) request.formValueForKey("requestID");
        String uniqueID = (String) request.formValueForKey("uniqueID");
        String listOfJobs = (String) request.formValueForKey("jobIDs");
        NSLog.out.appendln("NotifyQueueCMD " + cmd + " printer " + printerID );
        if ( printer != null ) {
            // Creates and links the PrinterQueue on the first queue command for this printer, so
            // the printerQueue() calls below find one.
            if ( printer.printerQueue() == null) printer.setPrinterQueueRelationship(PrinterQueue.createPrinterQueue(ec, printer));
        }
        if ( printer != null ) {
            //Overall information
            printer.printerQueue().setUpdatedDate(creationDate);	
            // Queue status strings: queueStart sets "Running" with a start date, queueStop and
            // queueInit set "Stopped", and queueDeleted sets "Deleted"; the last three all stamp
            // the stop date.
            if ( cmd.equalsIgnoreCase(queueStart) ) {
                printer.printerQueue().setStatus("Running");
                printer.printerQueue().setStartedDate(creationDate);
                ((Application)Application.application()).addToLastActivitiesQueue(queueStart + " " + printerID);
            }

            // queueAdd sets the group name and reads "addedJobIDs" as "|"-separated entries of
            // "id,fileName[,content]". For "12,a.tif|13,b.tif,XYZ" the log names become
            // "a.tif,b.tif," and only the second entry carries content "XYZ". An entry without a
            // comma makes objectAtIndex(1) throw, and nothing in this method catches it.
            if (cmd.equalsIgnoreCase(queueAdd)) {
                String groupName = null;
                groupName = (String) request.formValueForKey("groupName");
                        printer.printerQueue().setGroupNameFromRequest(groupName);		

                        //prepare the array to be added	
                        String listOfJobsToAdd = (String) request.formValueForKey("addedJobIDs");
                        NSArray jobEntries = NSArray.componentsSeparatedByString(listOfJobsToAdd,"|");
                        String jobNames="";
                        Enumeration jobEntriesEnumeration = jobEntries.objectEnumerator();
                        while (jobEntriesEnumeration.hasMoreElements()) {
                            String jobEntry = (String) jobEntriesEnumeration.nextElement();
                            NSArray jobFields = NSArray.componentsSeparatedByString(jobEntry, ",");//id, fileName, fileContent
                            jobNames = jobNames + (String)jobFields.objectAtIndex(1) + ",";
                            String content = null;
                            // An empty third field counts as no content, so Request.queueAdd
                            // receives null rather than "".
                            if (jobFields.count() > 2) {
                                content = (String) jobFields.objectAtIndex(2);
                                if (content != null && content.equals("")) {
                                    content = null;
                                }
                            } 
                            // Entries reach Request.queueAdd only when a requestID is posted;
                            // without one, queueAdd changes no queue list itself, and the list
                            // changes only through "jobIDs" below.
                            if ( requestIDasText != null ) {
                                Request.queueAdd(ec, requestIDasText, content, uniqueID, (String)jobFields.objectAtIndex(1));                   
                            }
                        }
                        //Update list of previews
                        String encodedPrinterSchema = (String) request.formValueForKey("WOIsmapCoords");
                        // The preview images arrive encoded in the "WOIsmapCoords" form value and
                        // replace the queue's previews on every queueAdd.
                        printer.printerQueue().setPreviewsFromRequest(encodedPrinterSchema);
                        ((Application)Application.application()).addToLastActivitiesQueue(queueAdd + " " + jobNames);       
                    }

                    // queueRemove parses the same entry format. With a requestID each entry goes
                    // to Request.queueRemove; without one the "id,fileName" pair is removed
                    // straight from the queue's file list.
                    if (cmd.equalsIgnoreCase(queueRemove)) {
                        String groupName = null;
                        groupName = (String) request.formValueForKey("groupName");
                        printer.printerQueue().setGroupNameFromRequest(groupName);		

                        //Update list of previews
                        String listOfJobsToRemove = (String) request.formValueForKey("addedJobIDs");
                        NSArray jobEntries = NSArray.componentsSeparatedByString(listOfJobsToRemove,"|");
                        String jobNames="";
                        Enumeration jobEntriesEnumeration = jobEntries.objectEnumerator();
                        while (jobEntriesEnumeration.hasMoreElements()) {
                            String jobEntry = (String) jobEntriesEnumeration.nextElement();
                            NSArray jobFields = NSArray.componentsSeparatedByString(jobEntry, ","); // id, fileName
                            jobNames = jobNames + (String)jobFields.objectAtIndex(1) + ",";
                            String content = null;
                            if (jobFields.count() > 2) {
                                content = (String) jobFields.objectAtIndex(2);
                                if (content != null && content.equals("")) {
                                    content = null;
                                }
                            } 
                            if ( requestIDasText != null ) {
                                Request.queueRemove(ec, requestIDasText, content, uniqueID, (String)jobFields.objectAtIndex(1));     
                            } else {
                                printer.printerQueue().removeFromListOfFiles((String)jobFields.objectAtIndex(0) + "," + (String)jobFields.objectAtIndex(1));
                            }
                        }
                        ((Application)Application.application()).addToLastActivitiesQueue(queueRemove + " " + jobNames);
                    }


                    if ( cmd.equalsIgnoreCase(queueStop) ) {
                        printer.printerQueue().setStatus("Stopped");
                        printer.printerQueue().setStopedDate(creationDate);
                        ((Application)Application.application()).addToLastActivitiesQueue(queueStop + " " + printerID);
                    }

                    if ( cmd.equalsIgnoreCase(queueDeleted) ) {
                        printer.printerQueue().setStatus("Deleted");
                        printer.printerQueue().setStopedDate(creationDate);
                    }

                    // queueInit resets the queue to Stopped and overwrites the printer's
                    // connection and type, with null when omitted. It stores the icon sent in
                    // "WOIsmapCoords".
                    if ( cmd.equalsIgnoreCase(queueInit) ) {
                        printer.printerQueue().setStatus("Stopped");
                        printer.printerQueue().setStopedDate(creationDate);
                        String printerConnection = (String) request.formValueForKey("printerConnection");
                        String printerType = (String) request.formValueForKey("printerType");
                        printer.setPrinterConnection(printerConnection);
                        printer.setPrinterType(printerType);

                        String encodedPrinterSchema = (String) request.formValueForKey("WOIsmapCoords");
                        printer.setPrinterIconFromRequest(encodedPrinterSchema);   
                        ((Application)Application.application()).addToLastActivitiesQueue(queueInit + " " + printerID);
                    }

                    // Runs after the command-specific steps, so a posted jobIDs list replaces the
                    // whole file list, including any direct removal just made by queueRemove.
                    if ( listOfJobs != null ) {
                        printer.printerQueue().setListOfFiles(listOfJobs);
                        NSLog.out.appendln("jobIDs = " + listOfJobs);
                    }

                }

                // status is still Accepted here, since nothing above changes it, so the context is
                // always saved. A save failure turns the answer Invalid, but the message is not
                // passed to the response, so the error text appears only in the log.
                try {
                    if (status == statusAccepted) {
                        User.notifyMessage(cmd, message);
                        ec.saveChanges();
                    } else if ( !status.equalsIgnoreCase("Rejected") ) {
                        status = statusInvalid;
                    }
                } catch (Exception e1 ) { 	
                    status = statusInvalid;
                    NSLog.err.appendln("Error " + e1 );
                    message = "There was an error: " + e1;
                }

                return returnResponse(status, cmd, null, dongleID, printerID, null, null, null, null);
    }
    /**
     * Method to return a response string to dalmeDor
     * @param status String status of the notification.
     * @param cmd String last command received.
     * @param filename String file name of downloadable file
     * @param dongleID String ID of dongle making the connection
     * @param printerID String ID of selected printer
     * @param schemaConfig String Configuration schema of job/printer
     * @param message String Message to answer to user
     * @param printerConfig String encoded printer schema
     * @param listPrinterConfig String list of downloadable printer schemas
     * @return WOActionResults generic response to be sent as response
     */
    public WOActionResults returnResponse(String status, String cmd, String filename, String dongleID, String printerID, String schemaConfig, String message, String printerConfig, String listPrinterConfig) {
        //Create response
        WOResponse response = WOApplication.application().createResponseInContext(null);
        // Builds the XML reply for all notify paths in a fixed element order. WOMessage.setHeader
        // takes the value first, so this sets Content-Type to application/xml.
        response.setHeader("application/xml", "Content-Type");
        response.appendContentString("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");	
	response.appendContentString("<neoControl>\n");
        response.appendContentString("<status>" + status + "</status>\n");	
	// cmd is written without escaping and appears as "null" when absent; status always comes from
	// the constants.
	response.appendContentString("<cmd>" + cmd + "</cmd>\n");	
	// Only filename and the three ids are HTML-escaped; the message, schema text and schema list
	// are inserted as they are, and each optional element is left out when its argument is null.
	if (filename != null) response.appendContentString("<filename>" + WOMessage.stringByEscapingHTMLString(filename) + "</filename>\n");
	if (dongleID != null) response.appendContentString("<dongleID>" + WOMessage.stringByEscapingHTMLString(dongleID) + "</dongleID>\n");
	if (printerID != null) response.appendContentString("<printerID>" + WOMessage.stringByEscapingHTMLString(printerID) + "</printerID>\n");
	if (schemaConfig != null) response.appendContentString("<schemaID>" + WOMessage.stringByEscapingHTMLString(schemaConfig) + "</schemaID>\n");	
        if (message != null)  response.appendContentString("<userMessage>" + message + "</userMessage>\n");
        if (printerConfig != null) response.appendContentString("<encodedPrinterSchema>" + printerConfig + "</encodedPrinterSchema>\n");
	if (listPrinterConfig != null) response.appendContentString("<printerSchemaList>" + listPrinterConfig + "</printerSchemaList>\n");
        response.appendContentString("</neoControl>\n");

        return response;
    }
    
    /**
     * Shows the main page.
     * @return WOActionResults the main page
     */
    public WOActionResults labelAction() {
	return pageWithName(Main.class.getName());
    }
    
    
    /**
     * Returns a Response with a file to be downloaded.
     * The file is given by its path or by the unique ID of a task activity.
     * @return WOActionResults Response with the file to be downloaded
     */
    public WOActionResults downloadFileAction() {
        // The file comes from the "filePath" form value, unless a TaskActivity matches "uniqueID".
        // In that case its download path replaces the posted one, and the download time for the
        // given cmd is recorded from the posted timestamp.
        WORequest request = request();	
        WOResponse response = WOApplication.application().createResponseInContext(null);
        String filename = request.stringFormValueForKey("filePath");
	String extension = request.stringFormValueForKey("fileExtension");
        String cmd = (String) request.formValueForKey("cmd");
        String uniqueID = (String) request.formValueForKey("uniqueID");
        String timeStamp = (String) request().formValueForKey("timestamp");
	if (uniqueID != null) {
	    TaskActivity taskActivity = TaskActivity.fetchTaskActivityWithUniqueID(ERXEC.newEditingContext(), uniqueID);
	    if (taskActivity != null) {
		taskActivity.setDownloadedDateForCmd(timeStamp, cmd);
		filename = taskActivity.jobFileForDownloadingPath();
	    }
	}
        // With no usable path, the empty response created above is returned as it is.
        if (filename != null && filename.length() > 0) {
            FileInputStream inputStream = null;
            try {
                // Only paths that PrinterQueue.isInsideFolder places under
                // Application.kDestinationFolderUnix are streamed; any other path raises
                // FileNotFoundException and falls into the catch, which returns a plain-text error
                // instead.
                response.setHeader("application/octet-stream", "content-type");
                // create a File instance for the desired file
                File file = new File(filename);
                // only the files of the data folder are served
                if (!PrinterQueue.isInsideFolder(file, new File(Application.kDestinationFolderUnix))) throw new FileNotFoundException(filename);

                //  obtain the size of the file in bytes
                long fileSize = file.length();
                // The stream buffer is the file size capped at 1 MiB: a 300000-byte file uses
                // 300000 bytes, a 5 MiB file uses 1048576.
                int buffersize;
                if(fileSize < (long)(1 << 20))
                {
                buffersize = (int)fileSize;
                }
                else
                {
                buffersize = (1 << 20);
                }
                // The open stream is handed to the response together with the full length, and the
                // response reads the file while it is sent.
                inputStream = new FileInputStream(file);
                response.setContentStream(inputStream, buffersize, fileSize);

                
                // The offered name is the last path component, plus the requested extension when
                // one is given: a path ending in "job42" with extension "tif" gives
                // "filename=job42.tif".
                String providedFilename = NSPathUtilities.lastPathComponent(filename);
                if ( extension != null ) providedFilename = NSPathUtilities.stringByAppendingPathExtension(providedFilename, extension);
                response.setHeader("filename=" + providedFilename, "content-disposition");

            } catch (Exception e) {
                NSLog.err.appendln("Error downloading file: " + e);
                response = new WOResponse();
                response.appendContentString("Error downloading file: " + e);
            }
        }

        return response;	
    }
    
    /**
     * Returns an XML Response with the pending hot folder jobs
     * for a given dongle and, optionally, printer.
     * @return WOActionResults Response with information about the pending jobs
     */
    public WOActionResults hotFolderAction() {
        //Define return values and parse POST parameters
        String status = statusInvalid;
        // Lists pending hot-folder work for a dongle. The dongle must exist; printerID only
        // narrows the list when it names a printer of that dongle, otherwise the whole dongle's
        // pending requests are used.
        String dongleID = (String) request().formValueForKey("dongleID");
        String printerID = (String) request().formValueForKey("printerID");
        EOEditingContext ec = ERXEC.newEditingContext();
        Dongle dongle = Dongle.fetchDongle(ec, "name", dongleID);
        Printer printer = null;
        NSArray listOfRequests = new NSArray();
	if ( dongle != null ) {
            if ( printerID != null)
                printer = Printer.findPrinterWithName(ec, printerID, dongle);
            if ( printer == null ) {
                listOfRequests = Request.fetchPendingForHotFolder(ec, dongle);
            } else {
                listOfRequests = Request.fetchPendingForHotFolder(ec, printer);
            }
            
            status = statusAccepted;
        }
        //Create response
        WOResponse response = WOApplication.application().createResponseInContext(null);

        response.setHeader("application/xml", "Content-Type");
        response.appendContentString("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        response.appendContentString("<neoControl>\n");

        // The printer is looked up only when the dongle exists, so in this branch both the dongle
        // and the printer texts are appended to the message.
        if (status.equals(statusInvalid)) {
            response.appendContentString("<status>invalid</status>\n");
            response.appendContentString("<userMessage>");
            if ( dongle == null ) response.appendContentString("Dongle with name '" + dongleID + "' not found.");
            if ( printer == null ) response.appendContentString("Printer with name '" + printerID + "' not found.");
            response.appendContentString("</userMessage>\n");
        } else {
            Enumeration enumRequest = listOfRequests.objectEnumerator();
            NSDictionary promisedDictionary;
            while (enumRequest.hasMoreElements()) {
                Request aRequest = (Request)enumRequest.nextElement();
                //get list of task activities
                NSArray taskActivities = aRequest.taskActivities();
                // Each task activity of each pending request may produce one <hotfolder> entry. It
                // needs a job file name and must not carry the marker name that
                // newRequestIDForRequest gives its own activities.
                if ( taskActivities.count() > 0) {
                    Enumeration enumTaskActivity = taskActivities.objectEnumerator();
                    while (enumTaskActivity.hasMoreElements()) {
                        TaskActivity activity = (TaskActivity)enumTaskActivity.nextElement();
                        boolean valid = false;
                        if (activity.jobFileName() != null && !activity.name().equals("Job created by neoStampa")) {
                            String cmd = null;
                            promisedDictionary = null;
                            // Cost calculation takes precedence over printing: a job with
                            // wantsCostCalculation 1 and wantsPrintout 1 is only offered
                            // computeCost. Printing is offered only once the request has an
                            // authorization date.
                            if ( activity.job() != null && activity.job().wantsCostCalculation() != null && activity.job().wantsCostCalculation() > 0 ) {
                                promisedDictionary = activity.dictionaryForCostCalculationJobFile();
                                valid = true;
                                cmd = cmdComputeCost;
                            } else if (activity.job() != null && activity.job().wantsPrintout() != null && activity.job().wantsPrintout() > 0) {
                                if (aRequest.statusInformation().authorizationDate() != null) {
                                    promisedDictionary = activity.dictionaryForDownloadingJobFile();	
                                    valid = true;
                                    cmd = cmdPrint;
                                }
                            }
                            //if valid process the response
                            if (valid) {
                                //Create dictionary reponse
                                response.appendContentString("<hotfolder>\n");
                                response.appendContentString("<requestID>" + aRequest.orderCode() + "</requestID>\n");
                                response.appendContentString("<cmd>" + cmd + "</cmd>\n");
                                response.appendContentString("<dongleID>" + dongleID + "</dongleID>\n");
                                if ( activity.job() != null ) {
                                    if ( activity.job().printer() != null )
                                        response.appendContentString("<printerID>" + activity.job().printer().printerName() + "</printerID>\n");
                                    if ( activity.job().printerSchema() != null ) {
                                        response.appendContentString("<schemaID>" + activity.job().printerSchema().name() + "</schemaID>\n");
                                    }
                                    response.appendContentString("<uniqueID>" + activity.uniqueID() + "</uniqueID>\n");
                                    
                                    // Rapport and resolution XML are added only when the job's
                                    // rapport is marked as wanted with a value above 0.
                                    if (activity.job().rapport() != null && activity.job().rapport().wantsRapport() != null && activity.job().rapport().wantsRapport() > 0) {
                                        response.appendContentString(activity.job().rapport().rapportAsXML());
                                        response.appendContentString(activity.job().resolutionAsXML());
                                    }
                                }
				response.appendContentString("<filename>" + activity.jobFileName() + "</filename>\n");
                                if (promisedDictionary != null) {
                                    String anURL = ERXWOContext.directActionUrl(context(), "downloadFile", promisedDictionary, false, false);
                                    String action = anURL.replaceAll("&","&amp;");
                                    String host = Application.application().hostAddress().getHostAddress();
                                    int port = Application.application().port();
                                    action = "http://" + host + ":" + port + action;
                                    response.appendContentString("<downloadURL>" + action + "</downloadURL>\n");
                                }
                                response.appendContentString("</hotfolder>\n");
                            }
                        }
                    }
                }		
            }
        }

        response.appendContentString("</neoControl>\n");

        return response;
	}	
    
    /**
     * showInfoAction
     * This action shows the page of a job, request, printer schema, printer or dongle
     * @return WOActionResults the matching page, or the main page if nothing is found
     */
    public WOActionResults showInfoAction() {
        // Opens the detail page for the most specific match. A job by uniqueID comes first, then a
        // request by numeric requestID. After that come a schema, printer or dongle, each searched
        // only inside the one before it, and the Main page is returned when nothing matches.
        String dongleID = (String) request().formValueForKey("dongleID");
        String printerID = (String) request().formValueForKey("printerID");
        String schemaID = (String) request().formValueForKey("schemaID");
        String uniqueID = (String) request().formValueForKey("uniqueID");
        String requestID = (String) request().formValueForKey("requestID");
	EOEditingContext ec =  ERXEC.newEditingContext();
        
        // Show information about a job
        if (uniqueID != null ) {
            Job j = Job.fetchJobWithUniqueID(ec, uniqueID);
            if ( j != null ) {
                JobView jv = (JobView)pageWithName("JobView");
                // The page receives the entity by key-value coding and a null goBackComponent,
                // because it is opened directly from a URL rather than from another page.
                jv.takeValueForKey(j, "selectedJob");
                jv.takeValueForKey(null, "goBackComponent");
                return jv;
            }
        }
        // Show information about a request
        if (requestID != null ) {
            // A non-numeric requestID makes new Integer throw out of the action.
            Request r = Request.fetchRequest(ec, "orderCode", new Integer(requestID));
            if ( r != null ) {
                RequestView rv = (RequestView)pageWithName("RequestView");
                rv.takeValueForKey(r, "selectedRequest");
                rv.takeValueForKey(null, "goBackComponent");
                return rv;
            }
        }
        
        Dongle d = Dongle.fetchDongle(ec, "name", dongleID);
        Printer p = Printer.findPrinterWithName(ec, printerID, d);
        PrinterSchema ps = PrinterSchema.findPrinterSchemaWithName(ec, schemaID, p);
        if ( ps != null ) {
            PrintSchemaView psv = (PrintSchemaView)pageWithName("PrintSchemaView");
            psv.takeValueForKey(ps, "selectedPrinterSchema");
            psv.takeValueForKey(null, "goBackComponent");
            return psv;
        } else if ( p != null ) {
            PrinterView pv = (PrinterView)pageWithName("PrinterView");
            pv.takeValueForKey(p, "selectedPrinter");
            pv.takeValueForKey(null, "goBackComponent");
            return pv;
        } else if ( d != null ) {
            DongleView dv = (DongleView)pageWithName("DongleView");
            dv.takeValueForKey(d, "selectedDongle");
            dv.takeValueForKey(null, "goBackComponent");
            return dv;
        }
        //If we have been unsuccessful return main
        return pageWithName("Main");
    }
    
    /**
     * jobStatusAction
     * This action provides detailed information of a job, including its last activity
     * @return WOActionResults XML with the job information
     */
    public WOActionResults jobStatusAction() {
        // Reports one job as XML, chosen by "jobName" or by the "groupID" and "objectID" pair.
        // With several matches the newest by creation date is used, since the fetch sorts
        // ascending and lastObject is taken.
        String jobName = (String) request().formValueForKey("jobName");
        String groupID = (String) request().formValueForKey("groupID");
        String objectID = (String) request().formValueForKey("objectID");
	EOEditingContext ec =  ERXEC.newEditingContext();
        
        //Create response
        WOResponse response = WOApplication.application().createResponseInContext(null);
        response.setHeader("application/xml", "Content-Type");
        response.appendContentString("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");

        String message = null;
        Job job = null;
	//Fetch the job
        if (jobName != null) {
            EOQualifier filenameQualifier = new EOKeyValueQualifier ("fileName", EOQualifier.QualifierOperatorEqual, jobName);
            EOSortOrdering creationDateOrdering = new EOSortOrdering ("creationDate", EOSortOrdering.CompareAscending);
            NSArray orderings = new NSArray(creationDateOrdering);
            NSArray foundObjects = Job.fetchJobs(ec, filenameQualifier, orderings);
            if ( foundObjects.count() > 0 ) {
                job = (Job)foundObjects.lastObject();
                message = "Information for '" + jobName + "'.";
            } else {
                message = "Sorry no job found with name '" + jobName + "'.";
            }			
	} else if ( groupID != null && objectID != null ) {
            // Both ids must be numeric; Integer.parseInt throws out of the action otherwise.
            EOQualifier groupIDQualifier = new EOKeyValueQualifier ("groupID", EOQualifier.QualifierOperatorEqual, Integer.parseInt(groupID));
            EOQualifier objectIDQualifier =new EOKeyValueQualifier ("objectID", EOQualifier.QualifierOperatorEqual, Integer.parseInt(objectID));
            EOQualifier mainQualifier = null;
            EOSortOrdering creationDateOrdering = new EOSortOrdering ("creationDate", EOSortOrdering.CompareAscending);
            NSArray orderings = new NSArray(creationDateOrdering);
            NSArray qualifiers = new NSArray(new EOQualifier[]{groupIDQualifier, objectIDQualifier, mainQualifier});
            mainQualifier = new EOAndQualifier(qualifiers);
            NSArray foundObjects = Job.fetchJobs(ec, mainQualifier, orderings);	
            if ( foundObjects.count() > 0 ) {
                job = (Job)foundObjects.lastObject();
                message = "Information for object'" + objectID + "' and group '" + groupID + "'.";
            } else {
                message = "Sorry no job found with object'" + objectID + "' and group '" + groupID + "'.";
            }
        } else {
            message = "Error: You must specify a valid jobName, or groupID and objectID!";
        }
        // Five-decimal formatting for sizes and ink volumes; sizes are reported in millimeters, so
        // a 1.2 m width prints as "1200.00000".
        NSNumberFormatter numberFormatter = new NSNumberFormatter();
        numberFormatter.setFormat("0.00000");
	response.appendContentString("<neoControl>\n");
	response.appendContentString("<message>" + message + "</message>\n");
	if ( job != null ) {
            response.appendContentString("<status>" + job.status() + "</status>\n");
            response.appendContentString("<filename>" + job.fileName()+ "</filename>\n");
            response.appendContentString("<width>" + numberFormatter.format(job.jobWidthAsMeters() * 1000) + "</width>\n");
            response.appendContentString("<height>" + numberFormatter.format(job.jobHeightAsMeters() * 1000) + "</height>\n");
            if (job.printerSchema() != null) {
                response.appendContentString("<printerSchema>" + job.printerSchema().name() + "</printerSchema>\n");
                response.appendContentString("<inkSetup>" + job.printerSchema().inkSetup() + "</inkSetup>\n");
                response.appendContentString("<mediaType>" + job.printerSchema().mediaType() + "</mediaType>\n");
                if (job.printer() != null) {
                    response.appendContentString("<printerType>" + job.printer().printerType() + "</printerType>\n"); 
                    response.appendContentString("<printerConnection>" + job.printer().printerConnection() + "</printerConnection>\n");
                }
            } 
	    response.appendContentString("<groupID>" + job.groupID() + "</groupID>\n");
            response.appendContentString("<objectID>" + job.objectID() + "</objectID>\n");
            // The current activity is preferred; otherwise the job's last activity supplies the
            // start, percentage, end and ink figures, and dates absent there print as "null".
            JobActivity tempJobActivity = job.currentActivity();
            if ( tempJobActivity == null ) {
                tempJobActivity = job.lastActivity();
            }
            if ( tempJobActivity != null ) {
                response.appendContentString("<started>");
                response.appendContentString(String.valueOf(tempJobActivity.startDate()));
                response.appendContentString("</started>\n");
                response.appendContentString("<percentage>" + tempJobActivity.percentage() + "</percentage>\n");
                response.appendContentString("<ended>");
                response.appendContentString(String.valueOf(tempJobActivity.endDate()));
                response.appendContentString("</ended>\n");
                // kDots carries the raw ink consumption string. The milliliter values are paired
                // by position with the schema's ink setup: setup "C,M" with values 1.5 and 2.25
                // yields <inkConsumption_C>1.50000</inkConsumption_C> and
                // <inkConsumption_M>2.25000</inkConsumption_M>.
                if ( tempJobActivity.inkConsumption() != null ) {	
                    response.appendContentString("<kDots>" + tempJobActivity.inkConsumption() + "</kDots>\n");
                    if ( tempJobActivity.inkLevels() != null )
                        response.appendContentString("<inkLevels>" + tempJobActivity.inkLevels() + "</inkLevels>\n");
                    NSArray inkSetup = NSArray.componentsSeparatedByString(job.printerSchema().inkSetup(),",");
                    Number consumptionML;
                    Integer inkIndex = 0;
                    String inkName;
                    for ( Enumeration e = tempJobActivity.consumptionMLAsArray().objectEnumerator(); e.hasMoreElements();) {
                        consumptionML = (Number)e.nextElement();
                        inkName = (String)inkSetup.objectAtIndex(inkIndex);
                        response.appendContentString("<inkConsumption_" + inkName + ">" + numberFormatter.format(consumptionML) + "</inkConsumption_" + inkName + ">\n");
                        inkIndex ++;
                    }
                }
                if (tempJobActivity.totalInkCost() != null) {
                    response.appendContentString("<totalInkCost>" + tempJobActivity.totalInkCost() + "</totalInkCost>\n");
                }
                if (tempJobActivity.totalMaterialCost() != null) {
                    response.appendContentString("<totalMaterialCost>" + tempJobActivity.totalMaterialCost() + "</totalMaterialCost>\n");
                }
            }
            response.appendContentString("<description>" + job.description() + "</description>\n");

            // printerStatus is "running" only when the printer has a queue that reports running,
            // and the literal "stoped" in every other case.
            if (job.printer() != null) {
                if (job.printer().printerQueue() != null && job.printer().printerQueue().queueRunning()) {
                    response.appendContentString("<printerStatus>running</printerStatus>\n");
                } else {
                    response.appendContentString("<printerStatus>stoped</printerStatus>\n");
                }
                response.appendContentString("<descriptionWithWorkstation>" + job.printer().descriptionWithWorkstation() + "</descriptionWithWorkstation>\n");
            }
	}
        
	response.appendContentString("</neoControl>\n");
	
        return response;
    }
    
    /**
     * Answers the canBePrinted dialogue for a job. Printing is authorized at once when
     * authentication is off. Without a requestID a new request is created and the client is asked
     * to authorize. Otherwise the request's state and the posted subCmd decide between cancelling,
     * user/password authorization, pin-pad payment and cost-based pricing.
     */
    public WOActionResults canBePrintedAction(Job currentJob, EOEditingContext ec) {
        WOResponse response = WOApplication.application().createResponseInContext(null);
        response.setHeader("application/xml", "Content-Type");
        response.appendContentString("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        response.appendContentString("<neoControl>\n");
        String requestIDasText = (String) request().formValueForKey("requestID");
        String groupIDasText = (String) request().formValueForKey("groupID");
        // Same default authorization as in notifyPrintingCmd, repeated here because this method is
        // also reached with authentication enabled at that earlier check.
        if (!(new Settings().authentificationEnabled())) {
            response.appendContentString("<status>Ok</status>\n");
            response.appendContentString("<userMessage>");
            response.appendContentString("Printing authorized.");
            response.appendContentString("</userMessage>\n");
            response.appendContentString("<nextCmd>" + cmdPrint + "</nextCmd>\n");
            response.appendContentString("</neoControl>\n");
            return response;
        }
        // First contact: newRequestIDForRequest creates the request. The client gets its order
        // code as requestID, with only the user/password option and nextCmd computeCosts.
        if (requestIDasText == null) {
            String reqID = newRequestIDForRequest(currentJob, ec);
            response.appendContentString("<status>Ask</status>\n");
            response.appendContentString("<userMessage>");
            response.appendContentString("To print this work is necessary to calculate the costs or authorize printing.");
            response.appendContentString("</userMessage>\n");
            response.appendContentString("<requestID>" + reqID + "</requestID>\n");
            response.appendContentString("<userOptions>\n");
            response.appendContentString("<userOption>\n");
            response.appendContentString("<userMessage>Authorize</userMessage>\n");
            response.appendContentString("<userToolTip>Enter a user and password to authorize the print out.</userToolTip>\n");
            response.appendContentString("<userCmd>authorizeByUserAndPassword</userCmd>\n");
            response.appendContentString("</userOption>\n");
            response.appendContentString("</userOptions>\n");
            response.appendContentString("<nextCmd>" + "computeCosts" + "</nextCmd>\n");     
            response.appendContentString("</neoControl>\n");
            return response;
        }
        //Find the request number
        Request currentRequest = null;
        try {
            // The request is found by numeric orderCode. A non-numeric requestID throws, and the
            // catch below turns it into the "Invalid Request number" answer.
            currentRequest = (Request)Request.fetchRequest(ec, "orderCode", new Integer(Integer.parseInt(requestIDasText)) );
            // An unknown order code keeps the client waiting for authorization and echoes the
            // requestID inside the option list.
            if (currentRequest == null) {
                response.appendContentString("<status>Ask</status>\n");
                response.appendContentString("<userOptions>\n");
                response.appendContentString("<userOption>\n");
                response.appendContentString("<userMessage>");
                response.appendContentString("Error: request not found. ID:"+ requestIDasText);              
                response.appendContentString("</userMessage>\n");
                response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
                response.appendContentString("</userOption>\n");
                response.appendContentString("</userOptions>\n");
                response.appendContentString("<nextCmd>" + "waitingForAuthorization" + "</nextCmd>\n");
                response.appendContentString("</neoControl>\n");
                return response;
            } else {
                // A request that has already started is Rejected, so one authorization cannot be
                // used for a second printout.
                if (!currentRequest.statusInformation().neverStarted()) {
                    response.appendContentString("<status>Rejected</status>\n");
                    response.appendContentString("<userMessage>");
                    response.appendContentString("This job is already printed if not ask your administrator about it.");
                    response.appendContentString("</userMessage>\n");
                    response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
                    response.appendContentString("</neoControl>\n");
                    return response;
                } else {
                    // A posted groupID is copied onto the job and saved before authorization is
                    // checked.
                    if (groupIDasText != null) {
                        currentJob.setGroupID(Integer.parseInt(groupIDasText));
                        try {
                            ec.saveChanges();
                        } catch (Exception e) { 
                            e.printStackTrace();
                            NSLog.err.appendln("Error Saving Editing Context " + e ); 
                        }
                    }
                    // An authorized request that has not started yet is answered Ok with nextCmd
                    // print; otherwise the subCmd handling below decides.
                    if (currentRequest.statusInformation().authorizationDate() != null && currentRequest.statusInformation().startedDate() == null) {
                        response.appendContentString("<status>Ok</status>\n");
                        response.appendContentString("<userMessage>");
                        response.appendContentString("Printing authorized.");
                        response.appendContentString("</userMessage>\n");
                        response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
                        response.appendContentString("<nextCmd>" + cmdPrint + "</nextCmd>\n");
                        response.appendContentString("</neoControl>\n");
                        return response;
                    }          
                }        
            }
        } catch (Exception e) {
            currentRequest = null;
        }
        if ( currentRequest == null ) {
            response.appendContentString("<status>Ask</status>\n");
            response.appendContentString("<userMessage>");
            response.appendContentString("Invalid Request number. To print this work is necessary to calculate the costs or authorize printing.");
            response.appendContentString("</userMessage>\n");
            response.appendContentString("<userOptions>\n");
            response.appendContentString("<userOption>\n");
            response.appendContentString("<userMessage>Authorize</userMessage>\n");
            response.appendContentString("<userToolTip>Enter a user and password to authorize the print out.</userToolTip>\n");
            response.appendContentString("<userCmd>authorizeByUserAndPassword</userCmd>\n");
            response.appendContentString("</userOption>\n");
            response.appendContentString("</userOptions>\n");
            response.appendContentString("<nextCmd>" + "computeCosts" + "</nextCmd>\n"); 
            response.appendContentString("</neoControl>\n");
            return response;
        }
        
        String cmd = (String) request().formValueForKey("cmd");
        if (cmd == null) cmd = canBePrinted;
        //Process the various steps for processing a specific request
        String subCmd = (String) request().formValueForKey("subCmd");
        if ( subCmd == null ) subCmd = "";
        // cancelRequest deletes the request and returns the response built so far, which holds
        // only the XML prolog and the opening neoControl element.
        if (subCmd.equals("cancelRequest")) {
            ec.deleteObject(currentRequest);
            try {
                ec.saveChanges();
                NSLog.out.appendln("Request " + requestIDasText + " has been deleted properly." );
            } catch (Exception e) { e.printStackTrace(); }
            return response;
        }       
        // Looks the user up through the "loginAndPassword" fetch specification of the User entity
        // with aLogin and aPassword bindings. EOUtilities throws unless exactly one object
        // matches; that is caught and treated as no user.
        if (subCmd.equalsIgnoreCase("authorizeByUserAndPassword")) {
            String authorizationName = (String) request().formValueForKey("login");
            String authorizationPassword = (String) request().formValueForKey("password");
            User currentUser = null;
            if (authorizationName != null && authorizationPassword != null) {
                try {
                    Object[] values = new Object[]{authorizationName, authorizationPassword};
                    Object[] keys = new Object[]{"aLogin", "aPassword"};
                    NSDictionary bindings = new NSDictionary(values, keys);
                    currentUser = (User)EOUtilities.objectWithFetchSpecificationAndBindings(ec, "User", "loginAndPassword", bindings);
                } catch (Exception e0) { 	
                    e0.printStackTrace();} 
            }
            // On success the reply is written first, then the request records who authorized it
            // and when. A failing save is only logged and the client still receives Ok.
            if (currentUser != null) {
                response.appendContentString("<status>Ok</status>\n");
                response.appendContentString("<userMessage>");
                response.appendContentString("Printing authorized.");
                response.appendContentString("</userMessage>\n");
                response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
                response.appendContentString("<nextCmd>" + cmdPrint + "</nextCmd>\n");     
                response.appendContentString("</neoControl>\n");
                currentRequest.statusInformation().setAuthorizedByRelationship(currentUser);
                currentRequest.statusInformation().setAuthorizationDate(new NSTimestamp());
                try {
                    ec.saveChanges();
                } catch (Exception e) { e.printStackTrace();
                    NSLog.err.appendln("Error Saving Editing Context " + e ); 
                }
                return response;
            } else {
                response.appendContentString("<status>Ask</status>\n");
                response.appendContentString("<userMessage>");
                response.appendContentString("This user is not authorized to print.");
                response.appendContentString("</userMessage>");
                response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
                response.appendContentString("<userOptions>\n");
                response.appendContentString("<userOption>\n");
                response.appendContentString("<userMessage>Authorize</userMessage>\n");
                response.appendContentString("<userToolTip>Enter a user and password to authorize the print out.</userToolTip>\n");
                response.appendContentString("<userCmd>authorizeByUserAndPassword</userCmd>\n");
                response.appendContentString("</userOption>\n");
                response.appendContentString("<userOption>\n");
                response.appendContentString("<userMessage>Pay</userMessage>\n");
                response.appendContentString("<userToolTip>Place your card on the card reader in order to pay</userToolTip>\n");
                response.appendContentString("<userCmd>authorizeByPinPad</userCmd>\n");
                response.appendContentString("</userOption>\n");
                response.appendContentString("</userOptions>\n");	
                response.appendContentString("<nextCmd>" + "waitingForAuthorization" + "</nextCmd>\n");     
                response.appendContentString("</neoControl>\n");
                return response;		
            }
        }

        // without a cost, the costs are asked for below
        if(subCmd.equalsIgnoreCase("authorizeByPinPad") && computePriceForRequest(currentJob) != null){
            System.out.println("authorizeByPinPad");
            //aqui sera para contactar con el pinpad.
            Number price = computePriceForRequest(currentJob);

            // The price is scaled by 1000 and truncated to an int before Pinpad.consumirSaldo is
            // called, so a price of 2.5 is sent as 2500.
            int precioFloat = (int)(price.floatValue()*1000);
            System.out.println("llamando Consumirsaldo, precio: "+precioFloat);
            int pinPadResult = Pinpad.consumirSaldo(precioFloat);
            System.out.println("Consumirsaldo pinPadResult: "+pinPadResult);
            // 1 means the payment went through
            if(pinPadResult == 1) {
                System.out.println("tornant missatge d'OK.");
                response.appendContentString("<status>Ok</status>\n");
                response.appendContentString("<userMessage>");
                response.appendContentString("Printing authorized.");
                response.appendContentString("</userMessage>\n");
                response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
                response.appendContentString("<nextCmd>" + cmdPrint + "</nextCmd>\n");     
                response.appendContentString("</neoControl>\n");
                currentRequest.statusInformation().setAuthorizationDate(new NSTimestamp());
                try {
                    ec.saveChanges();
                } catch (Exception e) { e.printStackTrace();
                    NSLog.err.appendln("Error Saving Editing Context " + e ); 
                    System.out.println("Error al guardar en el missatge d'OK.");
                    return null;
                }
                System.out.println("Return OK.");
                return response;
            } else {
                response.appendContentString("<status>Ask</status>\n");
                response.appendContentString("<userMessage>");
                System.out.println("Resultat del pinpad = "+pinPadResult);
                // Results 0, -7, -2 and -1 each map to their own user message, and every other
                // value gets a generic one; the client is then offered both options again.
                if(pinPadResult == 0) {
                    response.appendContentString("Tarjeta no detectada.");
                } else if(pinPadResult == -7) {
                    response.appendContentString("Saldo insuficiente."); 
                } else if(pinPadResult == -2) {
                    response.appendContentString("Error al enviar."); 
                } else if(pinPadResult == -1) {
                    response.appendContentString("Error en consumo."); 
                } else {
                    response.appendContentString("Error desconocido.");   
                }
                response.appendContentString("</userMessage>\n");
                response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
	        // The price is shown with two decimals, for example 3.5 as "3.50" and 12 as "12.00".
	        DecimalFormat df = new DecimalFormat("0.00");
                String priceAsString = df.format(price);
                response.appendContentString("<price>" + priceAsString + "</price>\n");
                response.appendContentString("<userOptions>\n");
                response.appendContentString("<userOption>\n");
                response.appendContentString("<userMessage>Authorize</userMessage>\n");
                response.appendContentString("<userToolTip>Enter a user and password to authorize the print out.</userToolTip>\n");
                response.appendContentString("<userCmd>authorizeByUserAndPassword</userCmd>\n");
                response.appendContentString("</userOption>\n");
                response.appendContentString("<userOption>\n");
                response.appendContentString("<userMessage>Pay</userMessage>\n");
                response.appendContentString("<userToolTip>Place your card on the card reader in order to pay</userToolTip>\n");
                response.appendContentString("<userCmd>authorizeByPinPad</userCmd>\n");
                response.appendContentString("</userOption>\n");
                response.appendContentString("</userOptions>\n");	
                response.appendContentString("<nextCmd>" + "waitingForAuthorization" + "</nextCmd>\n");     
                response.appendContentString("</neoControl>\n");     
                return response;
            }

        }

        // Without inkConsumption the client must first compute costs, so it is asked with nextCmd
        // waitingForCosts.
        String inkConsumption = (String) request().formValueForKey("inkConsumption");
        if (inkConsumption == null) {
            response.appendContentString("<status>Ask</status>\n");
            response.appendContentString("<userMessage>");
            response.appendContentString("To print this work is necessary to calculate the costs or authorize printing.");
            response.appendContentString("</userMessage>\n");
            response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
            response.appendContentString("<userOptions>\n");
            response.appendContentString("<userOption>\n");
            response.appendContentString("<userMessage>Authorize</userMessage>\n");
            response.appendContentString("<userToolTip>Enter a user and password to authorize the print out.</userToolTip>\n");
            response.appendContentString("<userCmd>authorizeByUserAndPassword</userCmd>\n");
            response.appendContentString("</userOption>\n");
            response.appendContentString("</userOptions>\n");	
            response.appendContentString("<nextCmd>" + "waitingForCosts" + "</nextCmd>\n");     
            response.appendContentString("</neoControl>\n");  
            return response;       
        }
        // The posted consumption becomes the job's cost calculation and the cost request flag is
        // cleared. The job's cost() read afterwards is the price offered.
        currentJob.setCostCalculation(inkConsumption);
        currentJob.setWantsCostCalculation(new Integer(0));
        try {
            ec.saveChanges();
        } catch (Exception e) { 	NSLog.err.appendln("Error Saving Editing Context " + e ); }

        Number price = computePriceForRequest(currentJob);
        // A positive price is offered for payment or authorization. A null, zero or negative
        // price, for example cost 0, leads to "Invalid price" with only the user/password option.
        if (price != null && !(price.floatValue() <= 0) ) {
            DecimalFormat df = new DecimalFormat("0.00");
            String priceAsString = df.format(price);
            response.appendContentString("<status>Ask</status>\n");
            response.appendContentString("<userMessage>");
            response.appendContentString("To print this work should pay " + priceAsString + " or be authorized to print.");
            response.appendContentString("</userMessage>\n");
            response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
            response.appendContentString("<price>" + priceAsString + "</price>\n");
            response.appendContentString("<userOptions>\n");
            response.appendContentString("<userOption>\n");
            response.appendContentString("<userMessage>Authorize</userMessage>\n");
            response.appendContentString("<userToolTip>Enter a user and password to authorize the print out.</userToolTip>\n");
            response.appendContentString("<userCmd>authorizeByUserAndPassword</userCmd>\n");
            response.appendContentString("</userOption>\n");
            response.appendContentString("<userOption>\n");
            response.appendContentString("<userMessage>Pay</userMessage>\n");
            response.appendContentString("<userToolTip>Place your card on the card reader in order to pay</userToolTip>\n");
            response.appendContentString("<userCmd>authorizeByPinPad</userCmd>\n");
            response.appendContentString("</userOption>\n");
            response.appendContentString("</userOptions>\n");	
            response.appendContentString("<nextCmd>" + "waitingForAuthorization" + "</nextCmd>\n");     
            response.appendContentString("</neoControl>\n");            
        } else {
            response.appendContentString("<status>Ask</status>\n");
            response.appendContentString("<userMessage>");
            response.appendContentString("Invalid price, please try again.");
            response.appendContentString("</userMessage>\n");
            response.appendContentString("<requestID>" + requestIDasText + "</requestID>\n");
            response.appendContentString("<userOptions>\n");
            response.appendContentString("<userOption>\n");
            response.appendContentString("<userMessage>Authorize</userMessage>\n");
            response.appendContentString("<userToolTip>Enter a user and password to authorize the print out.</userToolTip>\n");
            response.appendContentString("<userCmd>authorizeByUserAndPassword</userCmd>\n");
            response.appendContentString("</userOption>\n");
            response.appendContentString("</userOptions>\n");
            response.appendContentString("<nextCmd>" + "waitingForAuthorization" + "</nextCmd>\n"); 
            response.appendContentString("</neoControl>\n");	
        }
        return response;    
    }
	
    /**
     * Returns the job's cost as it is, or null when the job has no cost.
     */
    private Number computePriceForRequest(Job currentJob) {
        if (currentJob.cost() == null) {
            return null;
        } else {
            return currentJob.cost();
        }
    }
	
    /**
     * Creates a fresh Request for a job and returns its order code as text. The job gets a task
     * activity carrying its file name. The request gets its own status information with status 1,
     * due now with a 5-minute duration, and the job is linked to it. Each stage is saved, and a
     * failing save is only logged before the next stage runs.
     */
    private String newRequestIDForRequest(Job currentJob, EOEditingContext ec) {
        
        StatusInformation newStatus = StatusInformation.createStatusInformation(ec);
             try {
                 ec.saveChanges();
             } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }

             // This fixed activity name is the marker that hotFolderAction uses to leave these
             // activities out of its list.
             TaskActivity newTask = TaskActivity.createTaskActivity(ec, "Job created by neoStampa", newStatus); 
             newTask.setStatusInformationRelationship(newStatus);    	
             // Setting wantsCostCalculation to 1 marks the job for costing; hotFolderAction offers
             // computeCost while the flag is above 0.
             currentJob.setWantsCostCalculation(1);

             newTask.setJobFileName(currentJob.fileName());
             newTask.setJobRelationship(currentJob);
             try {
                 ec.saveChanges();
             } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }

             StatusInformation newRequestStatus = StatusInformation.createStatusInformation(ec);
             newRequestStatus.setStatus(1);
             try {
                 ec.saveChanges();
             } catch (Exception e) { NSLog.err.appendln("Error Saving Editing Context " + e ); }

             Request newRequest = (Request)Request.createRequest(ec);
             newRequest.taskActivities().add(newTask);
             newTask.setRequestRelationship(newRequest);

             // The order code from getNextOrderCode is what the client receives as requestID and
             // later posts back, where canBePrintedAction finds the request through orderCode.
             newRequest.setStatusInformationRelationship(newRequestStatus);
             //assign new request an order number
             newRequest.setOrderCode(newRequest.getNextOrderCode(ec));
             //Set period or schedule date
             newRequest.setDueDate(new NSTimestamp());
             newRequest.setDurationMinutes(5);
             try {
                 ec.saveChanges();
                 } catch (Exception err) { NSLog.err.appendln("Error Saving Editing Context " + err ); }
             currentJob.setRequestRelationship(newRequest);
             try {
                 ec.saveChanges();
                 } catch (Exception err) { NSLog.err.appendln("Error Saving Editing Context " + err ); }
        return newRequest.orderCode().toString();
    }
    
    /**
     * Returns an image preview of a job
     * @return WOActionResults Response with the thumbnail
     */
    public WOActionResults jobThumbnailAction() {
	// Sends a job's queue preview as a PNG attachment named "finalName.png". A non-numeric jobId
	// makes Integer.valueOf throw out of the action, and an unknown job gets the text "File not
	// found.".
	String jobIDasString = (String) request().formValueForKey("jobId");
	if (jobIDasString != null) {
	    EOEditingContext ec = ERXEC.newEditingContext();
	    Job currentJob = Job.fetchJob(ec, "id", Integer.valueOf(jobIDasString));
	    if (currentJob != null) {
		
		File anImageFile = currentJob.previewFileForQueuedJob();		
		return DownloadFileAsAttachment(anImageFile, "image/png", "finalName.png");
	    }
	}
	
	return responseWithString("File not found.");
    }    
	
	
    /**
     * Returns an string as response
     * @return WOActionResults response with the string
     */
    public WOActionResults responseWithString(String theString) {
	// Plain text reply through ERXResponse with its default status, used for "not found" and error
	// answers.
	ERXResponse response = new ERXResponse();
	response.setContent(theString);
	return response;	
    }    
    
    
    /**
     * Returns an file as response
     * @return WOActionResults Response with the file to be downloaded
     */
    public WOActionResults DownloadFileAsAttachment(File theFile, String theMimeType, String theFinalFileName) {
	NSLog.out.appendln("DownloadFileAsAttachment:" + theFile + " content-type " + theMimeType);
	
	FileInputStream inputStream = null;
	try{
	    ERXResponse response = new ERXResponse();
	    response.disableClientCaching();
	    
	    response.removeHeadersForKey("Cache-Control");
	    response.removeHeadersForKey("pragma");
	    
	    // Set the content-type (derive from theMimeType)
	    response.setHeader(theMimeType, "content-type");
	    
	    // obtain the size of the file in bytes
	    long fileSize = theFile.length();
	    // File.length() is 0 for a missing file, but the FileInputStream below then throws and the
	    // catch returns an error text instead.
	    response.setHeader(Long.toString(fileSize), "content-length");
	    
	    int buffersize;
	    // The cast binds before the shift, so (long) 1 << 20 is 1048576, the same 1 MiB cap as in
	    // downloadFileAction.
	    if (fileSize < (long) 1 << 20)
		buffersize = (int) fileSize;
	    else
		buffersize = (1 << 20);
	    inputStream = new FileInputStream(theFile);
	    response.setContentStream(inputStream, buffersize, fileSize);
	    
	    // Set the Content-Disposition
	    response.setHeader("attachment;filename=\"" + theFinalFileName + "\"", "content-disposition");   
	    return response;
	    
	}catch(Exception e){
	    return responseWithString("Error downloading file as attachment with exception:" + e.getMessage());  
	}
    }   	
	
}
