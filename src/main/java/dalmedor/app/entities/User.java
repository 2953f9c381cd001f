/*
 * Models an account whose category string sets its role, from SuperAdmin down to Disabled. The is…
 * checks compare category ignoring case, and categories() builds from them the list of categories
 * this user may see; hasCategoryVisible checks the user's own category against that list.
 * notifyMessage offers a notice to every user, and each user's notifyMessageByMail decides whether
 * to mail it. userWithLoginAndPassword resolves credentials through the User entity's
 * loginAndPassword fetch specification.
 */
package dalmedor.app.entities;

import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

import java.util.Enumeration;

import dalmedor.app.utilities.WOMail;

import org.apache.log4j.Logger;

public class User extends _User {
	private static final long	serialVersionUID = 1L;

	public static final String CATEGORY_SUPERADMIN = "SuperAdmin";
	public static final String CATEGORY_ADMIN = "Admin";
	public static final String CATEGORY_PRINTER = "Printer";
	public static final String CATEGORY_USER = "User";
	public static final String CATEGORY_GUEST = "Guest";
	public static final String CATEGORY_DISABLED = "Disabled";
	
	private static Logger log = Logger.getLogger(User.class);	
	
	/**
	 * SuperAdmin also counts as admin, so admin checks include super administrators.
	 */
	public boolean isAdmin() {
		if (category() == null) return false;
		if (category().equalsIgnoreCase(CATEGORY_ADMIN)) return true;	
		if (category().equalsIgnoreCase(CATEGORY_SUPERADMIN)) return true;
		return false;
	}
	
	public boolean isSuperAdmin() {
		if (category() == null) return false;
		if (category().equalsIgnoreCase(CATEGORY_SUPERADMIN)) return true;
		return false;
	}
	
	public boolean isPrinter() {
		if (category() == null) return false;
		if (category().equalsIgnoreCase(CATEGORY_PRINTER)) return true;	
		return false;
	}
	
	
	public boolean isUser() {
		if (category() == null) return false;
		if (category().equalsIgnoreCase(CATEGORY_USER)) return true;	
		return false;
	}
	
	public boolean isGuest() {
		if (category() == null) return false;
		if (category().equalsIgnoreCase(CATEGORY_GUEST)) return true;	
		return false;
	}
	
	public boolean isDisabled() {
		if (category() == null) return false;
		if (category().equalsIgnoreCase(CATEGORY_DISABLED)) return true;	
		return false;
	}
	
	/**
	 * Empty when both parts are null; a null name with a surname gives a leading space.
	 */
	public String description() {
		String r = "";
		
		if (name() != null)
			r = name();
		
		if (surname() != null)
			r = r + " " + surname();
			
		
		return r;
	}

	/**
	 * Fetches every user into one new editing context and lets each apply its own filter, so only
	 * qualifying users receive mail.
	 */
	public static void notifyMessage(String type, String message) {
		NSArray<User> usersToBeNotifed = User.fetchAllUsers(new EOEditingContext());
		for (Enumeration e = usersToBeNotifed.objectEnumerator(); e.hasMoreElements();) {
		User user = (User)e.nextElement();	
		user.notifyMessageByMail(type, message);
		}
		
	}
	
	/**
	 * Mails only admins that have a mail address, and only for the six listed types; returns
	 * whether a send was attempted. An empty message is replaced by the type name.
	 */
	public boolean notifyMessageByMail(String type, String message) {
		boolean notify = false;
		
		if (mail() == null) return false;
		
		if (isAdmin()) {
			if (type.equals("printerSchemaUpdated")) notify = true;
			if (type.equals("printingAbort")) notify = true;
			if (type.equals("printingStart")) notify = true;
			if (type.equals("printingEnd")) notify = true;
			if (type.equals("canBePrinted")) notify = true;
			if (type.equals("userMessage")) notify = true;
		}
		
		if (notify) {
			String from_email = "notifications@mailer.example";
			String to_email = mail();
			String subject = "dalmeDor Notification";
			String username = "SMTP_USERNAME";
			String password = "SMTP_PASSWORD";

			if (message.equals("")) message = type; 

			WOMail.sendPlainTextMissatgeToEMailsWithPDF(from_email, to_email, subject, message, null, null, username, password);
		}
													
		return notify;
	}
	

	
	/**
	 * True when category is null or appears in this user's own categories() list. An unrecognised
	 * value such as "Manager" gets the default User/Guest/Disabled list and so returns false.
	 */
	public boolean hasCategoryVisible() {
		if (category() != null) {
			if (categories().contains(category()) == false) return false;
		}
		return true;
	}
	
	/**
	 * Each role gets its own category and every category listed after it.
	 */
	public NSArray<String> categories() {
		if (isSuperAdmin()) {
			String [] strings = {CATEGORY_SUPERADMIN, CATEGORY_ADMIN, CATEGORY_PRINTER, CATEGORY_USER, CATEGORY_GUEST, CATEGORY_DISABLED}; 	
			return new NSArray<String>(strings);
			}
		
		if (isAdmin()) {
			String [] strings = {CATEGORY_ADMIN, CATEGORY_PRINTER, CATEGORY_USER, CATEGORY_GUEST, CATEGORY_DISABLED}; 	
			return new NSArray<String>(strings);
		}	
		
		if (isPrinter()) {
			String [] strings = {CATEGORY_PRINTER, CATEGORY_USER, CATEGORY_GUEST, CATEGORY_DISABLED}; 	
			return new NSArray<String>(strings);
			}
		
		String [] strings = {CATEGORY_USER, CATEGORY_GUEST, CATEGORY_DISABLED}; 	
		return new NSArray<String>(strings);	

	}
	
	/**
	 * A null login returns null. A null password fetches by login alone and refuses any user that
	 * has a stored password; otherwise both bindings are used. The EOUtilities call throws unless
	 * exactly one user matches, and any exception is rethrown to the caller.
	 */
	public static User userWithLoginAndPassword(EOEditingContext ec, String login, String password) throws Exception {
		try {
			User user=null;
			
			if (login==null) return null;
			if (password==null) {
				String[] keys = {"aLogin"};
				String[] values = {login};
				NSDictionary<String, String> bindings = new NSDictionary<String, String>(values, keys);
				user = (User)EOUtilities.objectWithFetchSpecificationAndBindings(
						ec, "User", "loginAndPassword", bindings);
				if (user.userPassword() != null)
					throw new Exception("Error: Cannot login because your password is not valid");
			} else {
				String[] keys = {"aLogin","aPassword"};
				String[] values = {login,password};
				NSDictionary<String, String> bindings = new NSDictionary<String, String>(values, keys);
				user = (User)EOUtilities.objectWithFetchSpecificationAndBindings(
						ec, "User", "loginAndPassword", bindings);
			}
			return user;
		} catch (Exception e) {
			throw e;
		}
	}
	
}
