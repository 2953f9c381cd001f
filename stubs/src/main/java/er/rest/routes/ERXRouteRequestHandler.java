// Stand-in for Project Wonder written for this project: "ra/..." REST routes to the entity controllers.
package er.rest.routes;

import com.webobjects.appserver.WOApplication;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WORequestHandler;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSMutableArray;

public class ERXRouteRequestHandler extends WORequestHandler {
	public static final String Key = "ra";

	/** How entity names appear in URLs. */
	public static class NameFormat {
		private final boolean pluralNames;

		public NameFormat(boolean pluralNames) {
			this.pluralNames = pluralNames;
		}

		public boolean pluralNames() {
			return pluralNames;
		}
	}

	public static final NameFormat WO = new NameFormat(false);

	private final NameFormat nameFormat;
	private final NSMutableArray<String> entityNames = new NSMutableArray<String>();

	public ERXRouteRequestHandler(NameFormat nameFormat) {
		this.nameFormat = nameFormat;
	}

	public static void register(ERXRouteRequestHandler handler) {
		WOApplication.application().registerRequestHandler(handler, Key);
	}

	public void addDefaultRoutes(String entityName) {
		entityNames.add(entityName);
	}

	@Override
	public WOResponse handleRequest(WORequest request) {
		throw new UnsupportedOperationException("REST routes are not served yet");
	}
}
