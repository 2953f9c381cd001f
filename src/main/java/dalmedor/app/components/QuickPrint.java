/*
 * A component with no logic beyond the WOComponent constructor.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

public class QuickPrint extends WOComponent {

	  public QuickPrint(WOContext context) {
        super(context);
    }
}
