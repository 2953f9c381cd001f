/*
 * Page shown after a PayPal payment completes.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

public class SuccessfulPayPal extends WOComponent {
	
	public SuccessfulPayPal(WOContext context) {
        super(context);
    }
}
