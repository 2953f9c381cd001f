/*
 * Holds per-login state for one user: the current selections, the logged-in user copied into the
 * session's editing context, and two OR qualifiers that limit which printers and dongles can be
 * seen. Setting the user rebuilds the qualifiers, and the permission checks fall back to the
 * local-database setting when no one is logged in. The fetch helpers return every task, printer or
 * material from the session's default editing context.
 */
package dalmedor.app;

import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import er.extensions.appserver.ERXSession;

import java.util.Enumeration;

import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.Material;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.Request;
import dalmedor.app.entities.Settings;
import dalmedor.app.entities.Task;
import dalmedor.app.entities.TaskActivity;
import dalmedor.app.entities.User;

public class Session extends ERXSession { 
	private static final long serialVersionUID = 1L;
	public static final int maximumDifInMinutes = 5;
	
	private Printer selectedPrinter;
	private Job selectedJob;

	public Task selectedTask;
	public Request selectedRequest;
	public TaskActivity selectedTaskActivity;

	private User user; 

	
	public EOQualifier globalQualifierForPrinters;
	public EOQualifier globalQualifierForDongles;

	public Session() {
		super();
		resetQualifiers();
	}
	
	public void setSelectedPrinter(Printer printer) {
		selectedPrinter = printer;
	}
	public Printer getSelectedPrinter() {
		return selectedPrinter;
	}
	

	public void setSelectedJob(Job selectedJob) {
		this.selectedJob = selectedJob;
	}
	
	public Job getSelectedJob() {
		return selectedJob;
	}
	

	/**
	 * Null means logout. Otherwise the user is copied into this session's editing context so later
	 * edits and fetches share it, and the qualifiers are rebuilt so visibility follows the new
	 * user.
	 */
	public void setUser(User user) {	
		if (user == null) {//logout
			this.user = null;
		} else {
			this.user = user.localInstanceIn(defaultEditingContext());
		}
		resetQualifiers();
	}
	
	/**
	 * Both qualifiers stay null, meaning no restriction, for a super-admin or when the local
	 * database is enabled. Otherwise each of the user's dongles adds a printer test "dongle = d"
	 * and a dongle test "name = d.name", joined by OR. A user with dongles A and B sees printers
	 * on A or B. With no user or no dongles, only printers without a dongle and dongles without a
	 * name match.
	 */
	public void resetQualifiers() {
		globalQualifierForPrinters = null;
		globalQualifierForDongles = null;

		NSMutableArray printerQualifiers = new NSMutableArray();
		NSMutableArray dongleQualifiers = new NSMutableArray();
		if ((user == null || !user.isSuperAdmin()) && !isLocalDatabaseEnabled()) {
			boolean hasDongle = false;
			if (user != null) {
				Enumeration dongles = user.dongles().objectEnumerator();
				while (dongles.hasMoreElements()) {
					Dongle dongle = (Dongle) dongles.nextElement();
					hasDongle= true;
					printerQualifiers.add(new EOKeyValueQualifier("dongle", EOQualifier.QualifierOperatorEqual, dongle));
					dongleQualifiers.add(new EOKeyValueQualifier("name", EOQualifier.QualifierOperatorEqual, dongle.name()));
				}
			}
			if (hasDongle == false) {
				printerQualifiers.add(new EOKeyValueQualifier("dongle", EOQualifier.QualifierOperatorEqual, null));
				dongleQualifiers.add(new EOKeyValueQualifier("name", EOQualifier.QualifierOperatorEqual, null));
			}
			if (printerQualifiers.count() > 0) {
				globalQualifierForPrinters = new EOOrQualifier(printerQualifiers); 
				globalQualifierForDongles = new EOOrQualifier(dongleQualifiers); 
			}
		}
	}


	public User getUser() {
		return user;
	}
	
	public boolean isLocalDatabaseEnabled(){
		if(getSettings().localDatabaseEnabled()){
			return true;
		}
		return false;
	}

	public boolean isSuperAdmin() {
		if (user != null) {
			return user.isSuperAdmin();
		}
		return false;
	}
	
	/**
	 * A logged-in user's own admin flag decides, and the local-database setting is ignored. With
	 * no user, the answer is true only when the local database is enabled. canEdit follows the
	 * same rule.
	 */
	public boolean isAdmin() {
		if (user != null) {
			return user.isAdmin();
		}
		if(isLocalDatabaseEnabled()){
			return true;
		}
		return false;
	}
	
	public boolean canEdit() {
		if (user != null) {
			return user.isAdmin();
		}
		if(isLocalDatabaseEnabled()){
			return true;
		}
		return false;
	}
	
	/**
	 * Without a logged-in user, a fixed list of three roles is returned.
	 */
	public NSArray<String> categories() {
		if (user != null) {
			return user.categories();
		}
		String[] roles = {"User", "Guest", "Disabled"};
		return new NSArray<String>(roles);
	}
	
	
	public NSArray<Task> tasks() {	
		return Task.fetchAllTasks(defaultEditingContext());
	}
	

	public NSArray<Printer> printers() {	
		return Printer.fetchAllPrinters(defaultEditingContext());
	}
	

	public NSArray<Material> materials() {	
		return Material.fetchAllMaterials(defaultEditingContext());
	}
	
	/**
	 * Builds a new Settings instance on every call, and isLocalDatabaseEnabled reads from it.
	 */
	public Settings getSettings() {
		return new Settings();
	} 
	
	/**
	 * True when the session is neither admin nor super-admin. With no user but the local database
	 * enabled, isAdmin is true, so this returns false.
	 */
	public boolean hasLimitedPrivileges() {
		
		if (isAdmin()) {
			return false;
		}
		if (isSuperAdmin()) {
			return false;
		}
		return true;
	}
}
