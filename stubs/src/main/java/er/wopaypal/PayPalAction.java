// Stand-in for Project Wonder written for this project: PayPal's calls back to the shop ("wa/PayPalAction/return|cancel|ipn") and, standing in for PayPal's checkout on this machine, a page that takes no payment.
package er.wopaypal;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WODirectAction;
import com.webobjects.appserver.WOMessage;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;

public class PayPalAction extends WODirectAction {

	public PayPalAction(WORequest request) {
		super(request);
	}

	/** The buyer comes back after paying: the page the property SuccessfulPayPalTransactionComponent names. */
	public WOActionResults returnAction() {
		return pageWithName(System.getProperty("SuccessfulPayPalTransactionComponent"));
	}

	/** The buyer comes back without paying: the page the property CancelledPayPalTransactionComponent names. */
	public WOActionResults cancelAction() {
		return pageWithName(System.getProperty("CancelledPayPalTransactionComponent"));
	}

	/**
	 * An instant payment notification. PayPal would be asked whether it sent it; PayPal is a billing
	 * service, so the stand-in never asks and the answer is INVALID, which the delegate hears.
	 */
	public WOActionResults ipnAction() {
		PayPalNotificationListener.processNotification("Invalid", request());
		return new WOResponse();
	}

	/** Stands in for PayPal's checkout: nothing is paid, and the way back is the cancel page. */
	public WOActionResults checkoutAction() {
		String cancel = request().stringFormValueForKey("cancel_return");
		if (cancel == null) {
			cancel = context().directActionURLForActionNamed("PayPalAction/cancel", null);
		}
		WOResponse response = new WOResponse();
		response.appendContentString("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>PayPal</title></head>\n<body>\n<h1>PayPal</h1>\n<p>Not paid: "
				+ escaped("amount") + " " + escaped("currency_code") + ". This machine stands in for PayPal and takes no payments.</p>\n<p>"
				+ escaped("item_name") + "</p>\n<p><a href=\"" + WOMessage.stringByEscapingHTMLString(cancel) + "\">Cancel and return</a></p>\n</body>\n</html>\n");
		return response;
	}

	private String escaped(String key) {
		String value = request().stringFormValueForKey(key);
		return value == null ? "" : WOMessage.stringByEscapingHTMLString(value);
	}
}
