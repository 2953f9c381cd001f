/*
 * Handles REST actions for Ink records over RestController. routeObjectForKey finds the ink named
 * by the route, create and update apply request values through updateFilter, and writes are saved
 * before showFilter renders the object. Show, update and destroy reply 404 when no ink is found.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.Ink;
import dalmedor.app.utilities.ErrorUtils;

public class InkController extends RestController {
  public InkController(WORequest request) {
  	super(request);
  }
	
  public Ink ink() {
    return (Ink) routeObjectForKey("ink");
  }
	
  public static ERXKeyFilter queryFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAllRecursive();
    return filter;
  }
	
  /**
   * Renders attributes and to-one relationships only, so to-many relationships never appear in
   * responses.
   */
  public static ERXKeyFilter showFilter() {
  	ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
  	return filter;
  }
	
  public static ERXKeyFilter updateFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    return filter;
  }
	
  /**
   * creationDate is stamped only when the client left it null; updatedDate is not touched on
   * create or update.
   */
  public WOActionResults createAction() {
    Ink ink = (Ink) create(updateFilter());
    if (ink.creationDate() == null) {
      ink.setCreationDate(new NSTimestamp());
    }
    editingContext().saveChanges();
    return response(ink, showFilter());
  }
	
  public WOActionResults updateAction() {
    Ink ink = ink();
    if (ink == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    update(ink, updateFilter());
    editingContext().saveChanges();
    return response(ink, showFilter());
  }
	
  public WOActionResults destroyAction() throws Throwable {
    Ink ink = ink();
    if (ink == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    // Deleting and saving come first, so the response body describes an ink already removed.
    editingContext().deleteObject(ink);
    editingContext().saveChanges();
    return response(ink, showFilter());
  }
	
  public WOActionResults newAction() throws Throwable {
    // The new instance stays unsaved; its response shows defaults only.
    Ink ink = (Ink) EOUtilities.createAndInsertInstance(editingContext(), "Ink");
    return response(ink, showFilter());
  }
	
  public WOActionResults showAction() {
    Ink ink = ink();
    if (ink == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    return response(ink, showFilter());
  }
	
  public WOActionResults indexAction() {
    if(isSchemaRequest()) {
      return schemaResponse(showFilter());
    }
    int limit = 25;
		
    // Default batch size 25 applies when the request gives none, and requested batches are capped
    // at 5000.
    ERXRestFetchSpecification fetchSpec = new ERXRestFetchSpecification("Ink", null, null, queryFilter(), null, limit);
    fetchSpec.setMaxBatchSize(5000);
	
    WOActionResults results = response(fetchSpec, showFilter());
    return indexWithParameters(fetchSpec, results, limit);
  }
}
