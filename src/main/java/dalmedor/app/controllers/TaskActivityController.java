/*
 * Serves REST actions for TaskActivity records. Show, update and destroy act on the object bound
 * to the "taskActivity" route key, and answer with a JSON 404 error when none is bound. Create and
 * update take request values through updateFilter and save the editing context at once. Every
 * record response is rendered through showFilter, so it carries attributes and to-one
 * relationships only. The index action returns a paged fetch over all TaskActivity rows.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.TaskActivity;
import dalmedor.app.utilities.ErrorUtils;

public class TaskActivityController extends RestController {

    public TaskActivityController(WORequest request) {
        super(request);
    }  

    /**
     * Null when the route holds no taskActivity object, which is why update, destroy and show test
     * it before use.
     */
    public TaskActivity taskActivity() {
        return (TaskActivity) routeObjectForKey("taskActivity");
    }

    /**
     * Given to the fetch specification in indexAction as its qualifier filter, so request
     * qualifiers may reach any attribute or relationship at any depth.
     */
    public static ERXKeyFilter queryFilter() {
        return ERXKeyFilter.filterWithAllRecursive();
    }

    public static ERXKeyFilter showFilter() {
        return ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    }

    /**
     * Limits which keys create and update accept from the request to attributes and to-one
     * relationships.
     */
    public static ERXKeyFilter updateFilter() {
        return ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    }

    public WOActionResults createAction() {
        TaskActivity taskActivity = (TaskActivity) create(updateFilter());
        editingContext().saveChanges();
        return response(taskActivity, showFilter());
    }

    public WOActionResults updateAction() {
        TaskActivity taskActivity = taskActivity();
        if (taskActivity == null)
            return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        update(taskActivity, updateFilter());
        editingContext().saveChanges();
        return response(taskActivity, showFilter());
    }

    public WOActionResults destroyAction() throws Throwable {
        TaskActivity taskActivity = taskActivity();
        if (taskActivity == null)
            return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        // The delete reaches the database only on the save below; the response then renders the
        // object that was just deleted.
        editingContext().deleteObject(taskActivity);
        editingContext().saveChanges();
        return response(taskActivity, showFilter());
    }

    /**
     * Inserts a blank TaskActivity and never saves it, so the response shows the defaults of a
     * record that is not stored.
     */
    public WOActionResults newAction() throws Throwable {
        TaskActivity taskActivity = (TaskActivity) EOUtilities.createAndInsertInstance(editingContext(), "TaskActivity");
        return response(taskActivity, showFilter());
    }

    public WOActionResults showAction() {
        TaskActivity taskActivity = taskActivity();
        if (taskActivity == null)
            return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        else
            return response(taskActivity, showFilter());
    }

    public WOActionResults indexAction() {
        if (isSchemaRequest())
            return schemaResponse(showFilter());

        int pageSize = 25;
        ERXRestFetchSpecification<TaskActivity> fetchSpec = new ERXRestFetchSpecification<>("TaskActivity", null, null, queryFilter(), null, pageSize);
        fetchSpec.setMaxBatchSize(5000);
        return indexWithParameters(fetchSpec, response(fetchSpec, showFilter()), pageSize);
    }
}
