/*
 * Provides REST actions for InkStock records through RestController. The route's record is
 * resolved by routeObjectForKey, request values enter through updateFilter, and create, update and
 * destroy each save the editing context before replying with showFilter. A route with no matching
 * record answers 404.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.InkStock;
import dalmedor.app.utilities.ErrorUtils;

public class InkStockController extends RestController {
  public InkStockController(WORequest request) {
  	super(request);
  }
	
  public InkStock inkStock() {
    return (InkStock) routeObjectForKey("inkStock");
  }
	
  /**
   * A new filter per call; it lets index qualifiers use any key path, recursively.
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
   * Accepts attributes and to-one relationships, so to-many relationships cannot be written
   * through this controller.
   */
  public static ERXKeyFilter updateFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    return filter;
  }
	
  public WOActionResults createAction() {
    InkStock inkStock = (InkStock) create(updateFilter());
    editingContext().saveChanges();
    return response(inkStock, showFilter());
  }
	
  public WOActionResults updateAction() {
    InkStock inkStock = inkStock();
    if (inkStock == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    update(inkStock, updateFilter());
    editingContext().saveChanges();
    return response(inkStock, showFilter());
  }
	
  public WOActionResults destroyAction() throws Throwable {
    InkStock inkStock = inkStock();
    if (inkStock == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    // The deletion is saved first, so the response describes a record that no longer exists.
    editingContext().deleteObject(inkStock);
    editingContext().saveChanges();
    return response(inkStock, showFilter());
  }
	
  public WOActionResults newAction() throws Throwable {
    // Inserted but never saved, so the response is just a template of defaults.
    InkStock inkStock = (InkStock) EOUtilities.createAndInsertInstance(editingContext(), "InkStock");
    return response(inkStock, showFilter());
  }
	
  public WOActionResults showAction() {
    InkStock inkStock = inkStock();
    if (inkStock == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    return response(inkStock, showFilter());
  }
	
  public WOActionResults indexAction() {
    if(isSchemaRequest()) {
      return schemaResponse(showFilter());
    }
    int limit = 25;
		
    // 25 is the default batch size; setMaxBatchSize keeps a requested batch at or below 5000.
    ERXRestFetchSpecification fetchSpec = new ERXRestFetchSpecification("InkStock", null, null, queryFilter(), null, limit);
    fetchSpec.setMaxBatchSize(5000);
	
    WOActionResults results = response(fetchSpec, showFilter());
    return indexWithParameters(fetchSpec, results, limit);
  }
}
