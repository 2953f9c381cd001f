/*
 * Serves REST actions for User records through the "user" route key. When that key resolves to
 * nothing, show, update and destroy reply with a JSON 404 error. Create and update apply request
 * values limited to attributes and to-one relationships, save right away, and return the object
 * through showFilter. Index either returns the schema or a paged fetch of every User.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.User;
import dalmedor.app.utilities.ErrorUtils;

public class UserController extends RestController {

    public UserController(WORequest request) {
        super(request);
    }  

    /**
     * Null if the route carries no user; the single-record actions guard against it.
     */
    public User user() {
        return (User) routeObjectForKey("user");
    }

    /**
     * Qualifier filter for indexAction, letting a request qualify on any attribute or relationship
     * at any depth.
     */
    public static ERXKeyFilter queryFilter() {
        return ERXKeyFilter.filterWithAllRecursive();
    }

    public static ERXKeyFilter showFilter() {
        return ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    }

    public static ERXKeyFilter updateFilter() {
        return ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    }

    public WOActionResults createAction() {
        // Saved before responding, so a failing save raises out of the action instead of returning
        // the new User.
        User user = (User) create(updateFilter());
        editingContext().saveChanges();
        return response(user, showFilter());
    }

    public WOActionResults updateAction() {
        User user = user();
        if (user == null)
            return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        update(user, updateFilter());
        editingContext().saveChanges();
        return response(user, showFilter());
    }

    public WOActionResults destroyAction() throws Throwable {
        User user = user();
        if (user == null)
            return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        // deleteObject only marks the User; the saveChanges that follows removes it, and the
        // deleted object is still rendered in the reply.
        editingContext().deleteObject(user);
        editingContext().saveChanges();
        return response(user, showFilter());
    }

    public WOActionResults newAction() throws Throwable {
        // Inserted but never saved: the reply is a blank User with default values.
        User user = (User) EOUtilities.createAndInsertInstance(editingContext(), "User");
        return response(user, showFilter());
    }

    public WOActionResults showAction() {
        User user = user();
        if (user == null)
            return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        else
            return response(user, showFilter());
    }

    public WOActionResults indexAction() {
        if (isSchemaRequest())
            return schemaResponse(showFilter());

        // Rows per page when the request gives no batch size; a request may raise it up to 5000.
        int pageSize = 25;
        ERXRestFetchSpecification<User> fetchSpec = new ERXRestFetchSpecification<>("User", null, null, queryFilter(), null, pageSize);
        fetchSpec.setMaxBatchSize(5000);
        return indexWithParameters(fetchSpec, response(fetchSpec, showFilter()), pageSize);
    }
}
