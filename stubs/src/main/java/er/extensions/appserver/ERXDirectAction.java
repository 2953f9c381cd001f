// Stand-in for Project Wonder written for this project: Wonder's direct action class.
package er.extensions.appserver;

import com.webobjects.appserver.WODirectAction;
import com.webobjects.appserver.WORequest;

public class ERXDirectAction extends WODirectAction {
	public ERXDirectAction(WORequest request) {
		super(request);
	}
}
