// Stand-in for Project Wonder written for this project: hands PayPal's instant payment notifications to the delegate.
package er.wopaypal;

import java.lang.reflect.InvocationTargetException;

import com.webobjects.appserver.WORequest;
import com.webobjects.foundation.NSLog;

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

	/** Calls the delegate's method for the outcome ("process" + outcome + "PaypalTransaction"), when it has one. */
	public static void processNotification(String outcome, WORequest request) {
		try {
			delegate.getClass().getMethod("process" + outcome + "PaypalTransaction", WORequest.class).invoke(delegate, request);
		} catch (NoSuchMethodException e) {
			NSLog.out.appendln("The PayPal delegate doesn't take " + outcome + " notifications");
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
