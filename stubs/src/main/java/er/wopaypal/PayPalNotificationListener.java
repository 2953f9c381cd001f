// Stand-in for Project Wonder written for this project: hands PayPal's instant payment notifications to the delegate.
package er.wopaypal;

import com.webobjects.appserver.WORequest;

public class PayPalNotificationListener {
	private static Object delegate;

	/** What the delegate may answer; each method is called when it is there. */
	public interface Delegate {
		void processDeniedPaypalTransaction(WORequest request);

		void processFailedPaypalTransaction(WORequest request);

		void processInvalidPaypalTransaction(WORequest request);

		void processPendingPaypalTransaction(WORequest request);

		void processValidPaypalTransaction(WORequest request);
	}

	public static void setDelegate(Object delegate) {
		if (delegate == null) {
			throw new IllegalArgumentException("The PayPal delegate can't be null");
		}
		PayPalNotificationListener.delegate = delegate;
	}

	public static Object delegate() {
		return delegate;
	}
}
