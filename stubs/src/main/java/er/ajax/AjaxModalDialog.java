// Stand-in for Project Wonder written for this project: a modal dialog; without Ajax its content is shown inline under its title, or, with an action, a link (label) that opens the action's page inline until it is closed.
package er.ajax;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WODynamicElement;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WOMessage;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSDictionary;

public class AjaxModalDialog extends WODynamicElement {
	private final WOAssociation title = binding("title");
	private final WOAssociation action = binding("action");
	private final WOAssociation label = binding("label");

	public AjaxModalDialog(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	/** The page the action gave, while the dialog is open. */
	private static WOComponent shown(WOContext context) {
		WOComponent page = context.component()._shownPage(context.elementID());
		if (page != null) {
			page._setContext(context);
		}
		return page;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		WOComponent page = action == null ? null : shown(context);
		String s = string(title, context);
		if (action != null && page == null) {
			s = string(label, context);
			response.appendContentString("<div><a href=\"" + WOMessage.stringByEscapingHTMLString(context.componentActionURL()) + "\">" + WOMessage.stringByEscapingHTMLString(s == null ? "Open" : s) + "</a></div>");
			return;
		}
		response.appendContentString("<div>" + (s == null ? "" : "<h3>" + WOMessage.stringByEscapingHTMLString(s) + "</h3>"));
		if (page == null) {
			super.appendToResponse(response, context);
		} else {
			context.appendZeroElementIDComponent();
			page.appendToResponse(response, context);
			context.deleteLastElementIDComponent();
			response.appendContentString("<p><a href=\"" + WOMessage.stringByEscapingHTMLString(context.componentActionURL()) + "\">Close</a></p>");
		}
		response.appendContentString("</div>");
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		WOComponent page = action == null ? null : shown(context);
		if (page == null) {
			super.takeValuesFromRequest(request, context);
		} else {
			context.appendZeroElementIDComponent();
			page.takeValuesFromRequest(request, context);
			context.deleteLastElementIDComponent();
		}
	}

	/** The link opens the dialog with the action's page, or closes it; the page's own actions run inside it. */
	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		if (action == null) {
			return super.invokeAction(request, context);
		}
		WOComponent page = shown(context);
		if (context.elementID().equals(context.senderID())) {
			WOActionResults result = page == null ? action(action, context) : null;
			context.component()._setShownPage(context.elementID(), result instanceof WOComponent ? (WOComponent) result : null);
			return result instanceof WOComponent ? null : result;
		}
		if (page == null) {
			return null;
		}
		context.appendZeroElementIDComponent();
		WOActionResults result = page.invokeAction(request, context);
		context.deleteLastElementIDComponent();
		return result == page ? null : result;
	}
}
