/*
 * Offers REST actions for Material records through RestController. routeObjectForKey resolves the
 * material in the route, create and update apply request values through updateFilter, and every
 * write is saved before the response renders it with showFilter. Show, update and destroy return
 * 404 when no material matches.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.Material;
import dalmedor.app.utilities.ErrorUtils;

public class MaterialController extends RestController {
  public MaterialController(WORequest request) {
  	super(request);
  }
	
  public Material material() {
    return (Material) routeObjectForKey("material");
  }
	
  /**
   * Returns a new filter each time that allows any key path, recursively, in index qualifiers.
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
   * Limits incoming values to attributes and to-one relationships; to-many relationships are
   * ignored on create and update.
   */
  public static ERXKeyFilter updateFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    return filter;
  }
	
  public WOActionResults createAction() {
    Material material = (Material) create(updateFilter());
    editingContext().saveChanges();
    return response(material, showFilter());
  }
	
  public WOActionResults updateAction() {
    Material material = material();
    if (material == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    update(material, updateFilter());
    editingContext().saveChanges();
    return response(material, showFilter());
  }
	
  public WOActionResults destroyAction() throws Throwable {
    Material material = material();
    if (material == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    // The delete is saved before responding, so the response describes a removed material.
    editingContext().deleteObject(material);
    editingContext().saveChanges();
    return response(material, showFilter());
  }
	
  public WOActionResults newAction() throws Throwable {
    // Inserted without a save, so the response only shows default values.
    Material material = (Material) EOUtilities.createAndInsertInstance(editingContext(), "Material");
    return response(material, showFilter());
  }
	
  public WOActionResults showAction() {
    Material material = material();
    if (material == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    return response(material, showFilter());
  }
	
  public WOActionResults indexAction() {
    if(isSchemaRequest()) {
      return schemaResponse(showFilter());
    }
    int limit = 25;
		
    // 25 is the default batch size for index requests, and any requested batch is capped at 5000.
    ERXRestFetchSpecification fetchSpec = new ERXRestFetchSpecification("Material", null, null, queryFilter(), null, limit);
    fetchSpec.setMaxBatchSize(5000);
	
    WOActionResults results = response(fetchSpec, showFilter());
    return indexWithParameters(fetchSpec, results, limit);
  }
}
