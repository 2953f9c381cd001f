// Stand-in for Project Wonder written for this project: Wonder's context and its URL helper.
package er.extensions.appserver;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableDictionary;

public class ERXWOContext {
	/** The direct action's URL, with the session ID only when asked for. */
	public static String directActionUrl(WOContext context, String actionName, NSDictionary queryDictionary, Boolean secure, boolean includeSessionID) {
		NSMutableDictionary query = queryDictionary == null ? new NSMutableDictionary() : queryDictionary.mutableClone();
		if (!includeSessionID) {
			query.setObjectForKey(Boolean.FALSE, "wosid");
		}
		return context.directActionURLForActionNamed(actionName, query);
	}
}
