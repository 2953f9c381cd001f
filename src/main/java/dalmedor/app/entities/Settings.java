/*
 * Stores application settings as key/value rows and exposes them as typed properties.
 * getSettingForKey reads the row for a key in a fresh editing context. When no value comes back,
 * it falls back to a built-in default and writes that default through setSettingForKey, so a later
 * read finds a stored row. The instance accessors ignore the receiver's own attributes and go
 * through these two static methods, keeping boolean settings as "Yes"/"No" strings. Each read and
 * write uses its own new editing context, and writes save at once.
 */
package dalmedor.app.entities;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSLog;

import org.apache.log4j.Logger;

public class Settings extends _Settings {
	private static final long	serialVersionUID = 1L;
	
	private static Logger log = Logger.getLogger(Settings.class);	
	
	/**
	 * Key names serve both as settingKey values in the store and as the match list for defaults in
	 * getSettingForKey.
	 */
	public static final String payPalEnabled = "payPalEnabled";
	
	public static final String payPalBusinessName = "payPalBusinessName";
	public static final String pinPadPort = "pinPadPort";

	public static final String pinPadEnabled = "pinPadEnabled";
	

	public static final String authentificationEnabled = "authentificationEnabled";
	
	public static final String currencyCode = "currencyCode";
	
	public static final String requestsEnabled = "requestsEnabled";
	
	public static final String localDatabaseEnabled = "localDatabaseEnabled";
	
	public static final String currencySymbol = "currencySymbol";
		
	/**
	 * Returns the stored value for key, else its default, else null. Example: with no stored
	 * currencyCode value, r becomes "EUR", that value is saved and "EUR" is returned. A key not
	 * listed below stays null and nothing is saved.
	 */
	public static String getSettingForKey(String key) {
		String r = null;
		try {
			EOEditingContext ec = new EOEditingContext();
			Settings vars =  Settings.fetchRequiredSettings(ec, "settingKey", key);
			if (vars != null && vars.settingValue() != null) {
				r = vars.settingValue();
				return r;
			}
		} catch (Exception e) {
		}
		
		// Any exception from the fetch is swallowed above, so a failed lookup is handled like a
		// missing value.
		if (r == null) {
		
			try {
				if (key.equals(payPalBusinessName)) r = "";
				if (key.equals(currencyCode)) r = "EUR";
				if (key.equals(payPalEnabled)) r = "NO";
				if (key.equals(pinPadPort)) r = "3";
				if (key.equals(pinPadEnabled)) r = "NO";
				if (key.equals(authentificationEnabled)) r = "NO";
				if (key.equals(requestsEnabled)) r = "No";
				if (key.equals(localDatabaseEnabled)) r = "Yes";
				if (key.equals(currencySymbol)) r = "€";
			
				// store the default so later lookups find it
				if (r != null) {
				// A failed save is only logged inside setSettingForKey, which then returns false,
				// so the default is still returned to the caller.
				setSettingForKey(key, r);
			}
		} catch (Exception e) {
			// Reached for a null key, where key.equals throws; the result is then null.
			r = null;		
			NSLog.err.appendln("Error getSettingForKey for key " + key + " with Exception " + e);
		}

		}
		return r;
	}
	
	/**
	 * Updates the row for key or creates one, then saves. Returns true only when saveChanges
	 * completed, and logs and returns false on any exception.
	 */
	public static boolean setSettingForKey(String key, String value) {
		boolean ret = false;
		try {
			EOEditingContext ec = new EOEditingContext();
			Settings vars =  Settings.fetchSettings(ec, "settingKey", key);
			if (vars == null) {
				vars =  Settings.createSettings(ec, key);
			}
				vars.setSettingValue(value);
				ec.saveChanges();
				ret = true;
		} catch (Exception e) {
				NSLog.err.appendln("Error setSettingForKey for key " + key + " with Exception " + e);

			}
		return ret;
	}
	
	public String payPalBusinessName() {
		return Settings.getSettingForKey(Settings.payPalBusinessName);
	}
	
	public String pinPadPort() {
		return Settings.getSettingForKey(Settings.pinPadPort);
	}
	
	public String currencyCode() {
		return Settings.getSettingForKey(Settings.currencyCode);
	}
	public String currencySymbol() {
		return Settings.getSettingForKey(Settings.currencySymbol);
	}
	
	/**
	 * A boolean setting is true only when the stored value equals "Yes" ignoring case, so both the
	 * "NO" and "No" defaults read as false.
	 */
	public boolean payPalEnabled() {
		String r = Settings.getSettingForKey(Settings.payPalEnabled);
		if (r != null && r.equalsIgnoreCase("Yes")) return true;
		return false;
	}
	
	public boolean pinPadEnabled() {
		String r = Settings.getSettingForKey(Settings.pinPadEnabled);
		if (r != null && r.equalsIgnoreCase("Yes")) return true;
		return false;
	}
	
	public boolean authentificationEnabled() {
		String r = Settings.getSettingForKey(Settings.authentificationEnabled);
		if (r != null && r.equalsIgnoreCase("Yes")) return true;
		return false;
	}
	
	public boolean requestsEnabled() {
		String r = Settings.getSettingForKey(Settings.requestsEnabled);
		if (r != null && r.equalsIgnoreCase("Yes")) return true;
		return false;
	}
	
	public boolean localDatabaseEnabled() {
		String r = Settings.getSettingForKey(Settings.localDatabaseEnabled);
		if (r.equalsIgnoreCase("Yes")) return true;
		return false;
	}
	
	/**
	 * Booleans are written as "Yes"/"No" so they round-trip through the case-insensitive checks in
	 * the getters.
	 */
	public void setLocalDatabaseEnabled(boolean v) {
		if (v) Settings.setSettingForKey(Settings.localDatabaseEnabled,"Yes"); else Settings.setSettingForKey(Settings.localDatabaseEnabled,"No");	
	}
		
	public void setRequestsEnabled(boolean v) {
		if (v) Settings.setSettingForKey(Settings.requestsEnabled,"Yes"); else Settings.setSettingForKey(Settings.requestsEnabled,"No");	
	}
	
	public void setPayPalEnabled(boolean v) {
		if (v) Settings.setSettingForKey(Settings.payPalEnabled,"Yes"); else Settings.setSettingForKey(Settings.payPalEnabled,"No");	
	}
	
	public void setPinPadEnabled(boolean v) {
		if (v) Settings.setSettingForKey(Settings.pinPadEnabled,"Yes"); else Settings.setSettingForKey(Settings.pinPadEnabled,"No");	
		
	}
	public void setAuthentificationEnabled(boolean v) {
		if (v) Settings.setSettingForKey(Settings.authentificationEnabled,"Yes"); else Settings.setSettingForKey(Settings.authentificationEnabled,"No");	
	}
	
	public void setCurrencyCode(String v) {
		Settings.setSettingForKey(Settings.currencyCode,v);
	}
	
	public void setPinPadPort(String v) {
		Settings.setSettingForKey(Settings.pinPadPort,v);
	}
	
	public void setPayPalBusinessName(String v) {
		Settings.setSettingForKey(Settings.payPalBusinessName,v);
	}
	
	public void setCurrencySymbol(String v) {
		Settings.setSettingForKey(Settings.currencySymbol,v);
	}
	
	
	
	/**
	 * A null assigned to a boolean key is stored as "No". Any other key has its value saved as
	 * null, after which getSettingForKey no longer finds a value and restores its default.
	 */
	public void unableToSetNullForKey(String v) {
		if (v.equals(Settings.payPalEnabled)) setPayPalEnabled(false);
		else if (v.equals(Settings.requestsEnabled)) setRequestsEnabled(false);
		else if (v.equals(Settings.localDatabaseEnabled)) setLocalDatabaseEnabled(false);
		else if (v.equals(Settings.pinPadEnabled)) setPinPadEnabled(false);
		else if (v.equals(Settings.authentificationEnabled)) setAuthentificationEnabled(false);
		else setSettingForKey(v,null);
		
	}
	
}
