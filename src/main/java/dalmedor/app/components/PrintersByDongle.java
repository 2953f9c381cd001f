/*
 * Lists dongles sorted by computer name, with their printers, and opens the job queue of a chosen
 * printer. The dongles are fetched only once, in the constructor, filtered by the session's
 * globalQualifierForDongles. cachedKeyForPrinterList builds a string from each printer queue's
 * status and job count, so the key changes when any of those values changes.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

import java.util.Enumeration;

import dalmedor.app.Session;
import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Printer;

/** 
 *	List of printers by dongle including job queue status
 */

public class PrintersByDongle extends BaseEditingComponent
{
	public NSArray<Dongle> allDongles;
    public Dongle aDongle;
    public Printer aPrinter;
    public boolean notAuthorizedToSee;
	
	public PrintersByDongle(WOContext context)
	{		
		super(context);  
        EOSortOrdering dongleSorter = new EOSortOrdering("computerName", EOSortOrdering.CompareAscending);
        NSArray<EOSortOrdering> dongleSorts = new NSArray(dongleSorter);
		this.allDongles = Dongle.fetchDongles(peerEc(), ((Session)session()).globalQualifierForDongles, dongleSorts );
		// If no dongle passes the session qualifier, the flag marks the user as not authorized to
		// see the list.
		if (allDongles.count()==0)
			notAuthorizedToSee = true;
    } 
    
    public WOActionResults showPrinterQueue(){
    	JobsQueuedByPrinter designDetailedView = (JobsQueuedByPrinter)pageWithName(JobsQueuedByPrinter.class.getSimpleName());
    	designDetailedView.takeValueForKey(this.aPrinter, "selectedPrinter");
    	designDetailedView.takeValueForKey(this, "goBackComponent");
    	return designDetailedView;
    }
    
    public NSTimestamp now(){
        return new NSTimestamp();
    }
    
    public String cachedKeyForPrinterList()
	{
		String key = "";
		for (Enumeration<Dongle> dongleE = this.allDongles.objectEnumerator(); dongleE.hasMoreElements();)
			for (Enumeration<Printer> printerE = dongleE.nextElement().printers().objectEnumerator(); printerE.hasMoreElements();)
			{
				Printer printer = printerE.nextElement();
				if (printer.printerQueue()!=null)
					key += printer.printerQueue().status()+printer.printerQueue().countOfJobs();
			}
		
		return key;
	}
}
