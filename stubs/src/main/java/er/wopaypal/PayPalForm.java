// Stand-in for Project Wonder written for this project: a form that posts its fields to PayPal's checkout, at the address the property PayPalCheckoutURL gives.
package er.wopaypal;

import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WODynamicElement;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WOMessage;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSDictionary;

public class PayPalForm extends WODynamicElement {

	public PayPalForm(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString("<form method=\"post\" action=\"" + WOMessage.stringByEscapingHTMLString(String.valueOf(System.getProperty("PayPalCheckoutURL"))) + "\"");
		appendAttributes(response, context);
		response.appendContentString(">");
		super.appendToResponse(response, context);
		response.appendContentString("</form>");
	}
}
