/*
 * Tracks the status of a dongle record that reports in with a timestamp. Each setUpdatedDate call
 * marks the dongle Running, and stillRunning turns it Stopped once no update has come for more
 * than five minutes. findOrCreateDongleWithName looks a dongle up by name, creates it if absent,
 * and refreshes its fields unless it is Disabled; nothing is saved here.
 * NPE_printerInfoDescription builds a short text from a web API reached at the dongle's address
 * and port.
 */
package dalmedor.app.entities;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSTimestamp;

import dalmedor.app.utilities.NeoPrintEngineWebAPI;

import org.apache.log4j.Logger;

public class Dongle extends _Dongle {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(Dongle.class);
	
	public static final String DONGLE_STATUS_UNKNOWN = "Unknown";
	public static final String DONGLE_STATUS_RUNNING = "Running";
	public static final String DONGLE_STATUS_STOPPED = "Stopped";
	public static final String DONGLE_STATUS_DISABLED = "Disabled";
	public static final String DONGLE_STATUS_NEW = "New";	

	/**
	 * True only for status Running or Unknown with an updatedDate set. Age is truncated to whole
	 * minutes: 359 seconds gives 5 and stays running, 360 gives 6 and sets status Stopped in
	 * memory and returns false.
	 */
	public boolean stillRunning (){
		if (this.status() != null) {
			if ((this.status().equals("Running") || this.status().equals("Unknown")) && this.updatedDate() != null) {
				NSTimestamp timestampNow = new NSTimestamp();				
				long seconds = (timestampNow.getTime() - updatedDate().getTime()) / 1000;	
				int minutes = (int) (seconds / 60);
				if (minutes > 5) {
					this.setStatus("Stopped");
					return false;
				}
				return true;
			}			
			else
				return false;
		}
		else
			return false;
	}
	

	/**
	 * Prefers computerName, then ipAddress, then name.
	 */
	public String description(){
		if (this.computerName()!=null)
			return this.computerName();
		else if (this.ipAddress()!=null)
			return this.ipAddress();
		else
			return this.name();
	}
	
	/**
	 * Any timestamp write also forces status Running, so findOrCreateDongleWithName revives a
	 * Stopped or Unknown dongle just by setting the date.
	 */
	public void setUpdatedDate(NSTimestamp aValue) {
		super.setUpdatedDate(aValue); 
		this.setStatus("Running");
	}
	
	/**
	 * All related printers, sorted by printerName ascending.
	 */
	public NSArray<Printer> printers(){
    	EOSortOrdering printerSort = new EOSortOrdering("printerName", EOSortOrdering.CompareAscending);
    	return this.printers(null,	new NSArray<EOSortOrdering>(printerSort), true); // fetch
    }
	
	/**
	 * Returns null for a null or empty name, and also when any exception is thrown, after logging
	 * it.
	 */
	public static Dongle findOrCreateDongleWithName(EOEditingContext ec, String dongleName, NSTimestamp now, String name, String computerName, String userName, String ipAddress, String status, String message) {
		Dongle dongle;
		try {
			if (dongleName == null || dongleName.equals("")) {
				dongleName = "demo";
				status="Invalid";
				message="Invalid dongle, using Demo mode. ";
				return null;
			}

			dongle = Dongle.fetchDongle(ec, "name", dongleName);
			if (dongle == null) {
				// A new dongle is announced both in the log and through User.notifyMessage.
				dongle = Dongle.createDongle(ec, dongleName);
				dongle.setCreationDate(now);
				NSLog.out.appendln("Created Dongle "+dongle);
				User.notifyMessage("dongleCreated", "Created Dongle "+dongle);
			}

			// A Disabled dongle is still returned, but its date, fields and status stay untouched.
			if (dongle.status() != null && dongle.status().equals("Disabled")) {
				status="Rejected";
				message="Dongle Rejected because is disabled in dalmeDor";
			}

			else {
				// Sets status Running through the override. Only non-null arguments overwrite the
				// stored fields, so a partial report keeps the earlier values.
				dongle.setUpdatedDate(now);
				if (name != null)
					dongle.setKeyName(name);
				if (computerName != null)
					dongle.setComputerName(computerName);
				if (userName != null)
					dongle.setUserName(userName);
				if (ipAddress != null)
					dongle.setIpAddress(ipAddress);
				if (status != null)
					dongle.setStatus("Running");
			}
			return dongle;
		}

		catch(Exception e) {
			NSLog.err.appendln("Error findOrCreateDongleWithName "+dongleName+e);
			dongle = null;
		}
		return dongle;
	}
	

	/**
	 * Returns "" when ipAddress or webApiPort is missing or when any call or parse throws. Each
	 * size present is divided by 2834.6458 and printed with two decimals and an "m" suffix. For
	 * example, PendingSize 5669.2916 gives "NPE (Pending: 2.00m )".
	 */
	public String NPE_printerInfoDescription() {
		String printerInfoDescription = "";
		
		if (this.ipAddress() != null && this.webApiPort() != null) {
			NSDictionary<String,String> printerInfo;
			try {
				printerInfo = NeoPrintEngineWebAPI.printerInfo("http://"+this.ipAddress()+":"+this.webApiPort());
				if (printerInfo != null) {
					String pendingSize = printerInfo.objectForKey("PendingSize");
					String selectedSize = printerInfo.objectForKey("SelectedSize");
					String doneSize = printerInfo.objectForKey("DoneSize");
					if (pendingSize != null) {
						Float value = (float) (Float.parseFloat(pendingSize)/2834.6458);
						printerInfoDescription += "Pending: "+String.format("%.2f", value)+"m ";
					}
					if (selectedSize != null) {
						Float value = (float) (Float.parseFloat(selectedSize)/2834.6458);
						printerInfoDescription += "Selected: "+String.format("%.2f", value)+"m ";
					}
					if (doneSize != null) {
						Float value = (float) (Float.parseFloat(doneSize)/2834.6458);
						printerInfoDescription += "Done: "+String.format("%.2f", value)+"m ";
					}
					

					if (!printerInfoDescription.isEmpty())
						printerInfoDescription = "NPE ("+printerInfoDescription+")";
				}
			} catch (Exception e1) {
				return "";
			}
		}
		return printerInfoDescription;
		
	}
}
