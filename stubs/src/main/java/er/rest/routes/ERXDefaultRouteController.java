// Stand-in for Project Wonder written for this project: the controller of an entity's default routes.
package er.rest.routes;

import com.webobjects.appserver.WORequest;

public abstract class ERXDefaultRouteController extends ERXRouteController {
	public ERXDefaultRouteController(WORequest request) {
		super(request);
	}
}
