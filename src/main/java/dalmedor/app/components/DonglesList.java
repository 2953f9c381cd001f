/*
 * List page that fetches all dongles once per component into its editing context and shows them in
 * two groups, running and not running, each kept in fetch order. Clicking a dongle opens
 * DongleView with this list as the back page. cacheKeyForDongleList builds a string that changes
 * whenever any dongle's running flag or update date changes.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.Enumeration;

import dalmedor.app.entities.Dongle;

public class DonglesList extends BaseEditingComponent {
	public Dongle aDongle;

	public NSArray<Dongle> allDongles;
	
	public DonglesList(WOContext context) {
        super(context);
    }
	
	/**
	 * Each call walks the cached list again; together with otherDongles, every dongle lands in
	 * exactly one of the two groups.
	 */
	public NSArray<Dongle> runningDongles() {
		NSMutableArray<Dongle> runningDongles = new NSMutableArray<Dongle>();
		for (Enumeration<Dongle> dongles = getAllDongles().objectEnumerator(); dongles.hasMoreElements();) {
			Dongle item = dongles.nextElement();
			if (item.stillRunning()) {
				runningDongles.addObject(item);
			}
		}
		return runningDongles;
	}
	
	public NSArray<Dongle> otherDongles() {
		NSMutableArray<Dongle> otherElements = new NSMutableArray<Dongle>();
		for (Enumeration<Dongle> dongles = getAllDongles().objectEnumerator(); dongles.hasMoreElements();) {
			Dongle item = dongles.nextElement();
			if (!item.stillRunning()) {
				otherElements.addObject(item);
			}
		}
		return otherElements;
	}

	
	public WOActionResults showDongle() {
		DongleView dongleView = (DongleView)pageWithName("DongleView");
		dongleView.takeValueForKey(aDongle, "selectedDongle");
		dongleView.takeValueForKey(this, "goBackComponent");
		
		return dongleView;
	}
	
    public void setAllDongles(NSArray<Dongle> allDongles) {
        this.allDongles = allDongles;
    }

	/**
	 * Fetched only on first use. Later database changes appear only on a new page or after
	 * setAllDongles, which is why DongleView's delete returns a fresh DonglesList.
	 */
	public NSArray<Dongle> getAllDongles() {
		if (allDongles == null) {
			allDongles = Dongle.fetchAllDongles(peerEc());
		}
		return allDongles;
	}
	
	/**
	 * Joins stillRunning and updatedDate of each dongle in list order, so two dongles give "true"
	 * + date1 + "false" + date2. A change to either value, or to the count or order of dongles,
	 * changes the key.
	 */
	public String cacheKeyForDongleList() {
		String key = "";
		for (Enumeration<Dongle> dongles = getAllDongles().objectEnumerator()	; dongles.hasMoreElements();) {
			Dongle item = dongles.nextElement();
			key += item.stillRunning();
			key += item.updatedDate();
		}
		return key;
	}
}
