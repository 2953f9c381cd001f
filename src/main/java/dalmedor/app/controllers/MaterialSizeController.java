/*
 * Exposes MaterialSize records as REST actions through RestController. The route's record is
 * looked up by routeObjectForKey, request values are applied through updateFilter, and create,
 * update and destroy save the editing context before replying with showFilter. Show, update and
 * destroy answer 404 when the route matches nothing.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.MaterialSize;
import dalmedor.app.utilities.ErrorUtils;

public class MaterialSizeController extends RestController {
  public MaterialSizeController(WORequest request) {
  	super(request);
  }
	
  public MaterialSize materialSize() {
    return (MaterialSize) routeObjectForKey("materialSize");
  }
	
  /**
   * Built anew per call; index requests may qualify on any key path, recursively.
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
   * Attributes and to-one relationships are the only keys a request body can set.
   */
  public static ERXKeyFilter updateFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    return filter;
  }
	
  /**
   * Nothing is stamped here, so any date fields keep whatever the client sent.
   */
  public WOActionResults createAction() {
    MaterialSize materialSize = (MaterialSize) create(updateFilter());
    editingContext().saveChanges();
    return response(materialSize, showFilter());
  }
	
  public WOActionResults updateAction() {
    MaterialSize materialSize = materialSize();
    if (materialSize == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    update(materialSize, updateFilter());
    editingContext().saveChanges();
    return response(materialSize, showFilter());
  }
	
  public WOActionResults destroyAction() throws Throwable {
    MaterialSize materialSize = materialSize();
    if (materialSize == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    // Saving the delete before the reply means the body describes a record already gone.
    editingContext().deleteObject(materialSize);
    editingContext().saveChanges();
    return response(materialSize, showFilter());
  }
	
  public WOActionResults newAction() throws Throwable {
    // The inserted instance is never saved, so the response is a template of defaults.
    MaterialSize materialSize = (MaterialSize) EOUtilities.createAndInsertInstance(editingContext(), "MaterialSize");
    return response(materialSize, showFilter());
  }
	
  public WOActionResults showAction() {
    MaterialSize materialSize = materialSize();
    if (materialSize == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    return response(materialSize, showFilter());
  }
	
  public WOActionResults indexAction() {
    if(isSchemaRequest()) {
      return schemaResponse(showFilter());
    }
    int limit = 25;
		
    // Default batch size 25 when none is requested; setMaxBatchSize keeps requested batches at
    // 5000 or fewer.
    ERXRestFetchSpecification fetchSpec = new ERXRestFetchSpecification("MaterialSize", null, null, queryFilter(), null, limit);
    fetchSpec.setMaxBatchSize(5000);
	
    WOActionResults results = response(fetchSpec, showFilter());
    return indexWithParameters(fetchSpec, results, limit);
  }
}
