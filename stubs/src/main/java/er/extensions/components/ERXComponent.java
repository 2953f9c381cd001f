// Stand-in for Project Wonder written for this project: Wonder's component class.
package er.extensions.components;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

public class ERXComponent extends WOComponent {
	public ERXComponent(WOContext context) {
		super(context);
	}
}
