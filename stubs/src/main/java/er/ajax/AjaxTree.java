// Stand-in for Project Wonder written for this project: a tree shown, fully open, as nested lists; item is set for each node's content.
package er.ajax;

import java.util.function.Supplier;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WODynamicElement;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSDictionary;

public class AjaxTree extends WODynamicElement {
	private final WOAssociation root = binding("root");
	private final WOAssociation item = binding("item");
	private final WOAssociation delegate = binding("delegate");
	private final WOAssociation showRoot = binding("showRoot");

	public AjaxTree(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	/** The node's content at "id.0", its children at "id.1.n"; response is only given while rendering. */
	private WOActionResults node(Object node, boolean show, WOContext context, Supplier<WOActionResults> phase, WOResponse response) {
		AjaxTreeModel.Delegate d = (AjaxTreeModel.Delegate) value(delegate, context);
		WOActionResults result = null;
		append(response, show ? "<li>" : "");
		context.appendZeroElementIDComponent();
		if (show) {
			setValue(item, node, context);
			result = phase.get();
		}
		context.incrementLastElementIDComponent();
		if (!d.isLeaf(node)) {
			append(response, "<ul>");
			context.appendZeroElementIDComponent();
			for (Object child : d.childrenTreeNodes(node)) {
				if (result == null) {
					result = node(child, true, context, phase, response);
				}
				context.incrementLastElementIDComponent();
			}
			context.deleteLastElementIDComponent();
			append(response, "</ul>");
		}
		context.deleteLastElementIDComponent();
		append(response, show ? "</li>" : "");
		return result;
	}

	private static void append(WOResponse response, String html) {
		if (response != null) {
			response.appendContentString(html);
		}
	}

	private WOActionResults tree(WOContext context, Supplier<WOActionResults> phase, WOResponse response) {
		boolean show = showRoot == null || bool(showRoot, context);
		append(response, show ? "<ul>" : "");
		WOActionResults result = node(value(root, context), show, context, phase, response);
		append(response, show ? "</ul>" : "");
		return result;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		tree(context, () -> {
			super.appendToResponse(response, context);
			return null;
		}, response);
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		tree(context, () -> {
			super.takeValuesFromRequest(request, context);
			return null;
		}, null);
	}

	/** Links and buttons in a node's content see item set to their node. */
	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		return tree(context, () -> super.invokeAction(request, context), null);
	}
}
