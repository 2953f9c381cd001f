/*
 * Component with no logic of its own beyond passing its context to WOComponent.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

public class AboutView extends WOComponent {
    public AboutView(WOContext context) {
        super(context);
    }
}
