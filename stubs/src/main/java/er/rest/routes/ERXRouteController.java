// Stand-in for Project Wonder written for this project: the base of REST controllers.
package er.rest.routes;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WODirectAction;
import com.webobjects.appserver.WORequest;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOEnterpriseObject;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;

import er.extensions.eof.ERXEC;
import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFormat;

public class ERXRouteController extends WODirectAction {
	private EOEditingContext editingContext;

	public ERXRouteController(WORequest request) {
		super(request);
	}

	public EOEditingContext editingContext() {
		if (editingContext == null) {
			editingContext = ERXEC.newEditingContext();
		}
		return editingContext;
	}

	public Object routeObjectForKey(String key) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public ERXRestFormat format() {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public NSKeyValueCoding options() {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public EOEnterpriseObject create(ERXKeyFilter filter) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public void update(EOEnterpriseObject eo, ERXKeyFilter filter) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public WOActionResults response(Object value, ERXKeyFilter filter) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public WOActionResults response(ERXRestFormat format, Object value, ERXKeyFilter filter) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public WOActionResults response(ERXRestFormat format, EOEditingContext ec, String entityName, NSArray values, ERXKeyFilter filter) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public WOActionResults errorResponse(String message, int status) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public boolean isSchemaRequest() {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public WOActionResults schemaResponse(ERXKeyFilter filter) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public boolean _canSetHeaderForActionResults(WOActionResults results) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public void _setHeaderForActionResults(String value, String key, WOActionResults results) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}

	public WOActionResults performActionNamed(String actionName, boolean isDefaultAction) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}
}
