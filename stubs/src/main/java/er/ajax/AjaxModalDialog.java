// Stand-in for Project Wonder written for this project: a modal dialog; without Ajax its content is shown inline under its title.
package er.ajax;

import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WODynamicElement;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WOMessage;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSDictionary;

public class AjaxModalDialog extends WODynamicElement {
	private final WOAssociation title = binding("title");

	public AjaxModalDialog(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		String s = string(title, context);
		response.appendContentString("<div>" + (s == null ? "" : "<h3>" + WOMessage.stringByEscapingHTMLString(s) + "</h3>"));
		super.appendToResponse(response, context);
		response.appendContentString("</div>");
	}
}
