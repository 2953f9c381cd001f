// Stand-in for Project Wonder written for this project: an update container; without Ajax a plain element (div by default) around its content.
package er.ajax;

import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WOGenericContainer;
import com.webobjects.foundation.NSDictionary;

public class AjaxUpdateContainer extends WOGenericContainer {

	public AjaxUpdateContainer(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	protected String elementName(WOContext context) {
		String element = super.elementName(context);
		return element == null ? "div" : element;
	}
}
