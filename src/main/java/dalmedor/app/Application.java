/*
 * Boots the web application and sets up its runtime. The constructor points Derby at a folder
 * under the user's home, then picks the working folder and its web path from a system property or
 * from the home directory. It then creates the working subfolders, sets encoding, concurrency,
 * mail, payment and locale defaults, and last registers REST names and routes for the entities.
 * The public static folder fields are filled during construction, and the preferences editing
 * context is a lazily built shared singleton. The instance also keeps a capped, newest-first list
 * of recent queue notifications, and offers helpers for the server URL and for switching a model's
 * database connection with rollback on failure.
 */
package dalmedor.app;

import com.webobjects.appserver.WOApplication;
import com.webobjects.eoaccess.EOAdaptor;
import com.webobjects.eoaccess.EODatabaseContext;
import com.webobjects.eoaccess.EOModelGroup;
import com.webobjects.eoaccess.ERXModel;
import com.webobjects.eocontrol.EOObjectStoreCoordinator;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSPathUtilities;

import er.extensions.appserver.ERXApplication;
import er.extensions.eof.ERXEC;
import er.rest.ERXRestNameRegistry;
import er.rest.routes.ERXRouteRequestHandler;
import er.wopaypal.PayPalNotificationListener;

import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

public class Application extends ERXApplication {

	public static final String kAppName = "dalmeDor";
	public static final String kAppVersion = "1.0.27";
	public static final String kAppUpdateDate = "20210303";

	/**
	 * Default working folder and web path. The constructor always overwrites the folder, but
	 * rebuilds the web path only when no dalmeDor.DestinationFolderUnix property is set, so a
	 * configured folder keeps this default web path.
	 */
	public static String kDestinationFolderUnix = "/Library/WebServer/Documents/dalmeDor/";
	public static String kRelativeWebFolderUnix = "/dalmeDor/";

	/**
	 * Subfolder names are concatenated straight onto kDestinationFolderUnix, so "/x/dalmeDor/"
	 * plus "HotFolder" gives "/x/dalmeDor/HotFolder".
	 */
	public static final String kQueuePreviews = "QueuePreviews";
	public static final String kPrinterIcons = "PrinterIcons";
	public static final String kPrinterSchemas = "PrinterSchemas";
	public static final String kHotFolder = "HotFolder";
	public static final String kJobFiles = "JobFiles";

	/**
	 * Upper bound on the recent-notifications list; addToLastActivitiesQueue drops the oldest
	 * entry once this many are held.
	 */
	private static final int maxQueueNotifications = 10;

	/**
	 * Newest first; each add replaces the whole array instead of editing it in place.
	 */
	private NSArray<String> lastActivitiesQueue;

	public static ERXEC preferencesEditingContext;

	/**
	 * Synchronized so concurrent first calls build only one context. It uses its own new object
	 * store coordinator, so its objects are kept apart from the default coordinator's, and
	 * automatic locking is turned off, which leaves locking to callers.
	 */
	public static synchronized ERXEC getPreferencesEditingContext() {
		if(preferencesEditingContext == null) {
			preferencesEditingContext = (ERXEC)ERXEC.newEditingContext(new EOObjectStoreCoordinator());
			preferencesEditingContext.setUseAutoLock(false);
		}

		return preferencesEditingContext;
	}
	/**
	 * Launches the application.
	 *
	 * @param argv command line arguments
	 */
	public static void main(String[] argv) {
		ERXApplication.main(argv, Application.class);
	}

	/**
	 * Returns the same value as isDirectConnectEnabled, so the rapid-turnaround and direct-connect
	 * checks in the constructor always agree.
	 */
	public boolean _rapidTurnaroundActiveForAnyProject() {
		return isDirectConnectEnabled();
	}

	public Application() {

		super();	
		NSLog.out.appendln("Welcome to " + name() + " !");

		// Derby reads derby.system.home when it boots, so this is set before any database work;
		// with user.home "/home/u" it becomes "/home/u/dalmeDor".
		String userHome=System.getProperty("user.home", ".");
		String derbyHome =  userHome + "/dalmeDor";
		System.setProperty("derby.system.home", derbyHome);

		//Prints the Derby Home
		NSLog.out.appendln("Derby Home "+derbyHome);

		NSLog.out.appendln("Connected using default database");

		/*Establecer directorio*/
		String kDestinationFolderUnixTemp =  System.getProperties().getProperty("dalmeDor.DestinationFolderUnix");

		// A non-blank property is used as given. Otherwise the folder becomes
		// <user.home>/dalmeDor/ and the web path is rebuilt to serve that folder through the app's
		// _wr_ resource URL on the current port.
		if (kDestinationFolderUnixTemp!=null && !kDestinationFolderUnixTemp.trim().isEmpty())  {
			kDestinationFolderUnix = System.getProperties().getProperty("dalmeDor.DestinationFolderUnix");
		} else {

			kDestinationFolderUnix = System.getProperties().getProperty("user.home");
			kDestinationFolderUnix = NSPathUtilities.stringByAppendingPathComponent(kDestinationFolderUnix, Application.kAppName);
			kDestinationFolderUnix += "/";

			String temp = kDestinationFolderUnix.replaceAll("\\\\", "/");
			kRelativeWebFolderUnix = "http://localhost:"+port()+"/cgi-bin/WebObjects/" + kAppName +".woa/_wr_/wodata="+temp; 
		}

		NSLog.out.appendln("Working Directory "+ kDestinationFolderUnix +" !");
		NSLog.out.appendln("Relative Directory "+ kRelativeWebFolderUnix +" !");

		if(_rapidTurnaroundActiveForAnyProject()){
			NSLog.out.appendln("Rapid Tournaround for Active Project Enabled!");
		}
		if(isDirectConnectEnabled()){
			NSLog.out.appendln("Direct Connect ENABLED!");
		}
		// Because both checks return the same value, this message prints only when direct connect
		// is off.
		if(!_rapidTurnaroundActiveForAnyProject() || !isDirectConnectEnabled()){
			NSLog.out.appendln("Server Mode!");
		} 



		/*Create the necessary folders*/
		File f = new File(kDestinationFolderUnix);
		// The root folder is created first because File.mkdir makes only the last path element,
		// and each subfolder below needs its parent to exist.
		if (!f.exists()) {
			f.mkdir();
		}

		f = new File(kDestinationFolderUnix + kQueuePreviews);
		if (!f.exists()) {
			f.mkdir();
		}

		f = new File(kDestinationFolderUnix + kPrinterIcons);
		if (!f.exists()) {
			f.mkdir();
		}

		f = new File(kDestinationFolderUnix + kPrinterSchemas);
		if (!f.exists()) {
			f.mkdir();
		}
		/*prepare the hot folder*/

		f = new File(kDestinationFolderUnix + kHotFolder);
		if (!f.exists()) {
			f.mkdir();
		} 

		f = new File(kDestinationFolderUnix + kJobFiles);
		if (!f.exists()) {
			f.mkdir();
		} 


		//UTF8
		setDefaultEncoding("UTF-8");

		// With concurrent requests allowed, shared state such as the notification list is guarded
		// by addToLastActivitiesQueue being synchronized.
		setAllowsConcurrentRequestHandling(true);
		//To send an email
		setSMTPHost("mail.example");

		//Pay Pal

		PayPalNotificationListener.setDelegate(new neoPayPal());	
		
		//Sets United States Locale
		Locale.setDefault(Locale.US);

		// Runs last, once folders and defaults are in place.
		initializeControllers();

		NSLog.out.appendln("Application ready !");
	}
	private void initializeControllers() {

		// Requests without a handler key go to direct actions.
		setDefaultRequestHandler(requestHandlerForKey(directActionRequestHandlerKey()));


		// The external names registered here are the ones the REST layer exposes for each entity.
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Job", "Job"); 
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Department", "Department");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Ink", "Ink");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("InkStock", "InkStock");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Dongle", "Dongle");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("JobActivity", "JobActivity");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Material", "Material");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("MaterialSize", "MaterialSize");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("MaterialStock", "MaterialStock");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Printer", "Printer");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("PrinterQueue", "PrinterQueue");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("PrinterSchema", "PrinterSchema");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Rapport", "Rapport");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Request", "Request");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Settings", "Settings");
		// This is the only entry whose external name differs from its internal one: "Status" maps
		// to the StatusInformation entity.
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Status", "StatusInformation");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("Task", "Task");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("TaskActivity", "TaskActivity");
		ERXRestNameRegistry.registry().setExternalNameForInternalName("User", "User");


		ERXRouteRequestHandler handler = new ERXRouteRequestHandler(ERXRouteRequestHandler.WO);

		// Routes are added by internal entity name, which is why StatusInformation appears here
		// rather than Status.
		handler.addDefaultRoutes("Job");
		handler.addDefaultRoutes("Department");
		handler.addDefaultRoutes("Ink");
		handler.addDefaultRoutes("InkStock");
		handler.addDefaultRoutes("Dongle");
		handler.addDefaultRoutes("JobActivity");
		handler.addDefaultRoutes("Material");
		handler.addDefaultRoutes("MaterialSize");
		handler.addDefaultRoutes("MaterialStock");
		handler.addDefaultRoutes("Printer");
		handler.addDefaultRoutes("PrinterQueue");
		handler.addDefaultRoutes("PrinterSchema");
		handler.addDefaultRoutes("Rapport");
		handler.addDefaultRoutes("Request");
		handler.addDefaultRoutes("Settings");
		handler.addDefaultRoutes("StatusInformation");
		handler.addDefaultRoutes("Task");
		handler.addDefaultRoutes("TaskActivity");
		handler.addDefaultRoutes("User");
		// Registered only after every route is added, so the handler is complete when installed.
		ERXRouteRequestHandler.register(handler);
	}


	//Application name
	public String kAppName(){
		return kAppName;
	}

	//Version number
	public String kAppVersion(){
		return kAppVersion;
	}
	//Update date
	public String kAppUpdateDate(){
		return kAppUpdateDate;
	} 
	/**
	 * Read from the current calendar on each call, so it follows the clock rather than
	 * kAppUpdateDate.
	 */
	public int year(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/// <summary>
	/// Sets the last notifications of the Queue.
	/// </summary>
	/// <param name='psaLast'>The new array of notifications.</param>
	public void setLastActivitiesQueue(NSArray<String> psaLast) {
		this.lastActivitiesQueue = psaLast;
	}

	/// <summary>
	/// Gets the elements from the notification Queue.
	/// </summary>
	/// <returns>The array of the last notifications.</returns>
	public NSArray<String> getLastActivitiesQueue() {		
		// Lazily starts as an empty array, so callers never get null.
		if (lastActivitiesQueue == null) {
			lastActivitiesQueue = new NSArray<String>();
		}
		return lastActivitiesQueue;
	}
	/**
	 * Works on a copy and then replaces the list, keeping at most maxQueueNotifications entries,
	 * newest at index 0. With 10 entries held, the last (oldest) one is removed and the new one is
	 * inserted at the front, leaving 10. Synchronized so two concurrent adds cannot both copy the
	 * same old list and lose one notification.
	 */
	public synchronized void addToLastActivitiesQueue(String psNotification) {
		NSMutableArray lastActivities = new  NSMutableArray(getLastActivitiesQueue());
		if (lastActivities.count() >= maxQueueNotifications) {
			lastActivities.removeLastObject();
		}
		lastActivities.insertObjectAtIndex(psNotification, 0);
		setLastActivitiesQueue(lastActivities);
	}


	/**
	 * Returns true only when os.name contains "Windows". Any exception while reading it, such as a
	 * null property, yields false.
	 */
	public static boolean isWin()  {
		try {

			if (!System.getProperty("os.name").contains("Windows")) {
				return false;
			} else {
				return true;
			}
		}
		catch (Exception e) {
			return false;
		}
	}
	/**
	 * Trims the app-specific tail off the adaptor URL to leave the server base. A direct-connect
	 * URL ending in /cgi-bin/WebObjects/dalmeDor.woa loses three components, while the CGI adaptor
	 * URL ending in /cgi-bin/WebObjects loses two; both end up as scheme, host and port.
	 */
	public String serverURL() {
		String url = "";
		String cgiURL = WOApplication.application().cgiAdaptorURL();

		if(WOApplication.application().isDirectConnectEnabled()){
			url = WOApplication.application().directConnectURL();
			url = NSPathUtilities.stringByDeletingLastPathComponent(url);
			url = NSPathUtilities.stringByDeletingLastPathComponent(url);
			url = NSPathUtilities.stringByDeletingLastPathComponent(url);
		} else {
			url = cgiURL;
			url = NSPathUtilities.stringByDeletingLastPathComponent(url);
			url = NSPathUtilities.stringByDeletingLastPathComponent(url);
		}

		return url;
	}

	/**
	 * Points the adaptor of model dbName at new connection settings and returns true only if the
	 * adaptor accepts them. The model must be loaded and already have a database context on the
	 * default coordinator, since that lookup sits outside the try. On any failure the adaptor's
	 * previous dictionary is put back and false is returned.
	 */
	public static boolean setDatabaseNameInConnectionDictionary(String dbName, NSDictionary<String, Object> connectionDictionary) {
		ERXModel  model = (ERXModel)EOModelGroup.defaultGroup().modelNamed(dbName);
		EODatabaseContext dbc = EODatabaseContext.registeredDatabaseContextForModel(model, EOObjectStoreCoordinator.defaultCoordinator());

		EOAdaptor adaptor = dbc.adaptorContext().adaptor();
		boolean validDatabases = false;
		// Kept so the catch block can restore the adaptor exactly as it was.
		NSDictionary<String, Object> originalDictionary = adaptor.connectionDictionary();

		NSMutableDictionary<String, Object> convertedConnectionDictionary = new NSMutableDictionary<String, Object>(adaptor.connectionDictionary());

		// Given keys overlay the adaptor's current ones. Passing only {URL: x} replaces the URL
		// and keeps every other existing entry, such as the user name.
		Enumeration<String> keys = connectionDictionary.allKeys().objectEnumerator();

		while(keys.hasMoreElements()){

			String key = keys.nextElement();

			convertedConnectionDictionary.takeValueForKey(connectionDictionary.objectForKey(key), key);
		}

		try{
			System.out.println("Trying to connect to " + convertedConnectionDictionary.objectForKey("URL"));
			adaptor.setConnectionDictionary(convertedConnectionDictionary);
			adaptor.assertConnectionDictionaryIsValid();

			validDatabases = true;
			System.out.println("Connected!");

		} catch (Throwable e) {
			NSLog.err.appendln("Error with the adaptor "+ e + "! Using default adaptor");
			adaptor.setConnectionDictionary(originalDictionary);
		}

		return validDatabases;
	}

}
