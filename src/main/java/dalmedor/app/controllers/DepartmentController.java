/*
 * Serves REST actions for Department records through the RestController base. routeObjectForKey
 * resolves the department named in the route, create and update copy request values through
 * updateFilter, and every write saves the editing context before showFilter renders the result.
 * Show, update and destroy answer 404 when the route resolves to no department.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.Department;
import dalmedor.app.utilities.ErrorUtils;

public class DepartmentController extends RestController {
  public DepartmentController(WORequest request) {
  	super(request);
  }
	
  public Department department() {
    return (Department) routeObjectForKey("department");
  }
	
  /**
   * Built anew on each call, so a caller that changes the filter leaves later calls unaffected; it
   * lets index requests qualify on any key path.
   */
  public static ERXKeyFilter queryFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAllRecursive();
    return filter;
  }
	
  public static ERXKeyFilter showFilter() {
  	ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
  	return filter;
  }
	
  /**
   * Takes only attributes and to-one relationships from a request body, so to-many relationships
   * cannot be set through create or update.
   */
  public static ERXKeyFilter updateFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    return filter;
  }
	
  public WOActionResults createAction() {
    Department department = (Department) create(updateFilter());
    editingContext().saveChanges();
    return response(department, showFilter());
  }
	
  public WOActionResults updateAction() {
    Department department = department();
    if (department == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    update(department, updateFilter());
    editingContext().saveChanges();
    return response(department, showFilter());
  }
	
  public WOActionResults destroyAction() throws Throwable {
    Department department = department();
    if (department == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    // The delete is saved before the response, so the body describes a department no longer in the
    // database.
    editingContext().deleteObject(department);
    editingContext().saveChanges();
    return response(department, showFilter());
  }
	
  /**
   * Inserts a blank Department without saving it, so the response only shows its default values.
   */
  public WOActionResults newAction() throws Throwable {
    Department department = (Department) EOUtilities.createAndInsertInstance(editingContext(), "Department");
    return response(department, showFilter());
  }
	
  public WOActionResults showAction() {
    Department department = department();
    if (department == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    return response(department, showFilter());
  }
	
  public WOActionResults indexAction() {
    if(isSchemaRequest()) {
      return schemaResponse(showFilter());
    }
    int limit = 25;
		
    // 25 is the default batch size when a request names none; setMaxBatchSize caps a requested
    // batch at 5000.
    ERXRestFetchSpecification fetchSpec = new ERXRestFetchSpecification("Department", null, null, queryFilter(), null, limit);
    fetchSpec.setMaxBatchSize(5000);
	
    WOActionResults results = response(fetchSpec, showFilter());
    return indexWithParameters(fetchSpec, results, limit);
  }
}
