/*
 * Stateless button component that reads each setting straight from its bindings on every call
 * instead of keeping them in fields. The name and value are "n" and "v" followed by the uniqueID
 * binding. The type is derived from the type binding, and a fixed inline style is used when no
 * style is bound.
 */
package dalmedor.app.utilities;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

public class SubmitClassButton extends WOComponent {

	private static final long serialVersionUID = 1L;
	public String elementID = null;

	public SubmitClassButton(WOContext context) {
		super(context);
	}

	@Override
	public boolean synchronizesVariablesWithBindings() {
		return false;
	}

	/**
	 * Being stateless with no binding sync lets one instance be shared across pages, so the
	 * accessors must read bindings each time rather than cache them.
	 */
	@Override
	public boolean isStateless() {
		return true;
	}

	public String nameForButton() {
		return "n" + uniqueID();
	}

	public String valueForButton() {
		return "v" + uniqueID();
	}

	public String uniqueID() {
		return (String) valueForBinding("uniqueID");
	}

	public boolean isSubmit() {
		return type().equalsIgnoreCase("submit");
	}

	public boolean isReset() {
		return type().equalsIgnoreCase("reset");
	}

	public boolean isButton() {
		return type().equalsIgnoreCase("button");
	}

	public String type() {

		// No binding gives "submit", "reset" in any case gives "reset", and every other value,
		// including "submit", gives "button".
		String v = (String) valueForBinding("type");
		if (v == null)
			return "submit";
		else if (v.equalsIgnoreCase("reset"))
			return "reset";
		else
			return "button";

	}

	public WOActionResults action() {
		return (WOActionResults) valueForBinding("action");
	}

	public String onclick() {
		return (String) valueForBinding("onclick");
	}

	public String style() {
		// The built-in style applies only when the style binding is null; an empty bound string is
		// returned as is.
		if(valueForBinding("style") == null) {
			return "cursor:pointer;" +
					"font-family:Verdana, SansSerif, Geneva, Arial, Helvetica;" +
					"font-size: 9px;" +
					"font-weight: bold;" +
					"text-align: center;" +
					"text-transform: capitalize;" +
					"white-space: nowrap;" +
					"list-style-position: outside;" +
					"margin: 1px;" +
					"padding: 2px 6px;" +
					"border-style: solid;" +
					"border-width: 1px;" +
					"border-color: #FFFFFF #FFFFFF #FFFFFF #FFFFFF;" +
					"background-color: #0097D6;" +
					"color: #FFFFFF;" +
					"filter:alpha(opacity=100);" +
					"-moz-opacity:1;" +
					"opacity:1;";
		}
		else {
			return (String) valueForBinding("style");
		}
	}

}
