// Stand-in for Project Wonder written for this project: "ra/..." REST routes to the entity controllers.
package er.rest.routes;

import java.lang.reflect.InvocationTargetException;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOApplication;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WORequestHandler;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation._NSUtilities;

import er.rest.ERXRestFormat;
import er.rest.ERXRestNameRegistry;

/**
 * Matches "ra/..." paths against the entity names recorded by addDefaultRoutes, picks the action
 * from the path's length and the HTTP method, and runs it on a new "<Entity>Controller" built with
 * the request; a path it can't match gets a plain-text 404.
 */
public class ERXRouteRequestHandler extends WORequestHandler {
	public static final String Key = "ra";

	/** How entity names appear in URLs; WO, the only one here, keeps them singular. */
	public static class NameFormat {
	}

	public static final NameFormat WO = new NameFormat();

	private final NSMutableArray<String> entityNames = new NSMutableArray<String>();

	/**
	 * The name format is ignored in this stub, unlike Wonder, whose handler keeps it to shape
	 * entity names in its routes.
	 */
	public ERXRouteRequestHandler(NameFormat nameFormat) {
	}

	public static void register(ERXRouteRequestHandler handler) {
		WOApplication.application().registerRequestHandler(handler, Key);
	}

	public void addDefaultRoutes(String entityName) {
		entityNames.add(entityName);
	}

	/**
	 * "<Entity>[.format]": GET index, POST create; "<Entity>/new": GET new; "<Entity>/{id}": GET show,
	 * PUT update, DELETE destroy; "<Entity>/{id}/{action}". Served by "<Entity>Controller".
	 */
	@Override
	public WOResponse handleRequest(WORequest request) {
		NSMutableArray<String> path = request.requestHandlerPathArray().mutableClone();
		ERXRestFormat format = ERXRestFormat.XML;
		if (path.count() > 0) {
			String last = path.lastObject();
			int dot = last.lastIndexOf('.');
			if (dot > 0 && ERXRestFormat.formatNamed(last.substring(dot + 1)) != null) {
				format = ERXRestFormat.formatNamed(last.substring(dot + 1));
				path.replaceObjectAtIndex(last.substring(0, dot), path.count() - 1);
			}
		}
		String method = request.method();
		String entityName = path.count() == 0 ? null : ERXRestNameRegistry.registry().internalNameForExternalName(path.get(0));
		String id = path.count() > 1 && !path.get(1).equals("new") ? path.get(1) : null;
		String action = null;
		if (path.count() == 1) {
			action = method.equals("GET") ? "index" : method.equals("POST") ? "create" : null;
		} else if (path.count() == 2 && id == null) {
			action = method.equals("GET") ? "new" : null;
		} else if (path.count() == 2) {
			action = method.equals("GET") ? "show" : method.equals("PUT") ? "update" : method.equals("DELETE") ? "destroy" : null;
		} else if (path.count() == 3 && id != null) {
			action = path.get(2);
		}
		if (action == null || !entityNames.containsObject(entityName) || !path.get(0).equals(ERXRestNameRegistry.registry().externalNameForInternalName(entityName))) {
			WOResponse response = new WOResponse();
			response.setStatus(404);
			response.setHeader("text/plain", "Content-Type");
			response.appendContentString("No route for " + method + " " + request.requestHandlerPath());
			return response;
		}
		ERXRouteController controller = null;
		try {
			Class<?> c = _NSUtilities.classWithName(entityName + "Controller");
			controller = (ERXRouteController) c.getConstructor(WORequest.class).newInstance(request);
			controller._setRoute(entityName, id, format);
			WOActionResults results = controller.performActionNamed(action, false);
			return results == null ? new WOResponse() : results.generateResponse();
		} catch (Exception e) {
			Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
			return WOApplication.application().handleException(t instanceof Exception ? (Exception) t : new RuntimeException(t), controller == null ? null : controller.context());
		}
	}
}
