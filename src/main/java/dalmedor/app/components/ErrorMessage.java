/*
 * Component holding one public errorMessage string for its template; it has no logic of its own.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

public class ErrorMessage extends WOComponent {
	public String errorMessage;
	
    public ErrorMessage(WOContext context) {
        super(context);
    }
}
