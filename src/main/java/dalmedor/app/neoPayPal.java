/*
 * Handles PayPal's payment notifications, with one method for each outcome the notification
 * listener reports. Only a completed payment changes data. It splits the custom value on "+" into
 * task activity unique IDs, sets the authorization date on each found request that has none, and
 * saves once in a new editing context. Every other outcome only logs the custom value.
 */
package dalmedor.app;

import com.webobjects.appserver.WORequest;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXEC;
import er.wopaypal.PayPalNotificationListener;

import java.util.Enumeration;

import dalmedor.app.entities.TaskActivity;

/**
 * Receives PayPal's payment notifications. The "custom" value of the payment is
 * Request.uniqueIDForPayPal(), the unique IDs of the request's tasks joined by "+".
 */
public class neoPayPal implements PayPalNotificationListener.Delegate {

	/**
	 * A completed payment authorizes the printing of the paid requests.
	 */
	public void processValidPaypalTransaction(WORequest request) {
		// The custom form value is the joined list of unique IDs; a null value is still logged
		// before the method returns without touching data.
		String uniqueIDs = request.stringFormValueForKey("custom");
		NSLog.out.appendln("PayPal payment completed for " + uniqueIDs);
		if (uniqueIDs == null)
			return;
		EOEditingContext ec = ERXEC.newEditingContext();
		// An ID that matches no task activity is skipped, and so is a task without a request.
		// Tasks of one request share it in this context, so the later tasks find the date already
		// set.
		NSArray<String> ids = NSArray.componentsSeparatedByString(uniqueIDs, "+");
		for (Enumeration<String> e = ids.objectEnumerator(); e.hasMoreElements();) {
			TaskActivity task = TaskActivity.fetchTaskActivityWithUniqueID(ec, e.nextElement());
			if (task != null && task.request() != null && task.request().statusInformation().authorizationDate() == null)
				task.request().statusInformation().setAuthorizationDate(new NSTimestamp());
		}
		// A failed save is logged and not rethrown, which leaves no authorization stored.
		try {
			ec.saveChanges();
		} catch (Exception ex) {
			NSLog.err.appendln("Error Saving Editing Context " + ex);
		}
	}

	public void processDeniedPaypalTransaction(WORequest request) {
		NSLog.out.appendln("PayPal payment denied for " + request.stringFormValueForKey("custom"));
	}

	public void processFailedPaypalTransaction(WORequest request) {
		NSLog.out.appendln("PayPal payment failed for " + request.stringFormValueForKey("custom"));
	}

	public void processInvalidPaypalTransaction(WORequest request) {
		NSLog.out.appendln("PayPal notification not valid for " + request.stringFormValueForKey("custom"));
	}

	public void processPendingPaypalTransaction(WORequest request) {
		NSLog.out.appendln("PayPal payment pending for " + request.stringFormValueForKey("custom"));
	}
}
