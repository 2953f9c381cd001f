/*
 * Serves REST actions for Task records, keyed by the "task" route object. A missing object on
 * show, update or destroy gives a JSON 404 error instead of an exception. Writes accept attributes
 * and to-one relationships, are saved immediately, and are echoed back through showFilter. Index
 * answers a schema request with the showFilter schema, and otherwise returns a paged list of all
 * tasks.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.Task;
import dalmedor.app.utilities.ErrorUtils;

public class TaskController extends RestController {

    public TaskController(WORequest request) {
        super(request);
    }  

    /**
     * Returns null when nothing is bound to "task"; each single-record action checks for that.
     */
    public Task task() {
        return (Task) routeObjectForKey("task");
    }

    /**
     * Used only as the qualifier filter of the index fetch: clients may filter on any key path,
     * recursively.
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
        // The new Task takes its values from the request through updateFilter and is saved before
        // the response is built, so the response reflects stored data.
        Task task = (Task) create(updateFilter());
        editingContext().saveChanges();
        return response(task, showFilter());
    }

    public WOActionResults updateAction() {
        Task task = task();
        if (task == null)
            return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        update(task, updateFilter());
        editingContext().saveChanges();
        return response(task, showFilter());
    }

    public WOActionResults destroyAction() throws Throwable {
        Task task = task();
        if (task == null)
            return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        editingContext().deleteObject(task);
        editingContext().saveChanges();
        return response(task, showFilter());
    }

    public WOActionResults newAction() throws Throwable {
        // The new Task is only inserted into the editing context, with no save, so this action
        // returns an unsaved template.
        Task task = (Task) EOUtilities.createAndInsertInstance(editingContext(), "Task");
        return response(task, showFilter());
    }

    public WOActionResults showAction() {
        Task task = task();
        if (task == null)
            return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        else
            return response(task, showFilter());
    }

    public WOActionResults indexAction() {
        if (isSchemaRequest())
            return schemaResponse(showFilter());

        // 25 rows per page unless the request asks otherwise, capped at 5000 by setMaxBatchSize.
        int pageSize = 25;
        ERXRestFetchSpecification<Task> fetchSpec = new ERXRestFetchSpecification<>("Task", null, null, queryFilter(), null, pageSize);
        fetchSpec.setMaxBatchSize(5000);
        return indexWithParameters(fetchSpec, response(fetchSpec, showFilter()), pageSize);
    }
}
