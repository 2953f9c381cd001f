/*
 * Exposes Dongle records as REST actions on top of RestController: the route's dongle comes from
 * routeObjectForKey, request values pass through updateFilter, and each write is saved before
 * showFilter renders it. Missing dongles answer 404 on show, update and destroy. The controller
 * keeps the two timestamps itself.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.Dongle;
import dalmedor.app.utilities.ErrorUtils;

public class DongleController extends RestController {
  public DongleController(WORequest request) {
  	super(request);
  }
	
  public Dongle dongle() {
    return (Dongle) routeObjectForKey("dongle");
  }
	
  /**
   * Each filter factory returns a new ERXKeyFilter; this one allows any key path, recursively, in
   * index qualifiers.
   */
  public static ERXKeyFilter queryFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAllRecursive();
    return filter;
  }
	
  public static ERXKeyFilter showFilter() {
  	ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
  	return filter;
  }
	
  public static ERXKeyFilter updateFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    return filter;
  }
	
  /**
   * Timestamps are filled only where the client sent none, so a client-supplied creationDate or
   * updatedDate survives creation.
   */
  public WOActionResults createAction() {
    Dongle dongle = (Dongle) create(updateFilter());
    if (dongle.creationDate() == null) {
      dongle.setCreationDate(new NSTimestamp());
    }
    if (dongle.updatedDate() == null) {
      dongle.setUpdatedDate(new NSTimestamp());
    }
    editingContext().saveChanges();
    return response(dongle, showFilter());
  }
	
  public WOActionResults updateAction() {
    Dongle dongle = dongle();
    if (dongle == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    update(dongle, updateFilter());
    // Runs after update, so updatedDate is always overwritten with the current time, even if the
    // request sent its own value.
    dongle.setUpdatedDate(new NSTimestamp());
    editingContext().saveChanges();
    return response(dongle, showFilter());
  }
	
  public WOActionResults destroyAction() throws Throwable {
    Dongle dongle = dongle();
    if (dongle == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    // Saved before responding, so the body shows a dongle already deleted.
    editingContext().deleteObject(dongle);
    editingContext().saveChanges();
    return response(dongle, showFilter());
  }
	
  public WOActionResults newAction() throws Throwable {
    // The inserted instance is never saved; the response is a template.
    Dongle dongle = (Dongle) EOUtilities.createAndInsertInstance(editingContext(), "Dongle");
    return response(dongle, showFilter());
  }
	
  public WOActionResults showAction() {
    Dongle dongle = dongle();
    if (dongle == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    return response(dongle, showFilter());
  }
	
  public WOActionResults indexAction() {
    if(isSchemaRequest()) {
      return schemaResponse(showFilter());
    }
    int limit = 25;
		
    // 25 is the default batch size; no request may ask for more than 5000 rows per batch.
    ERXRestFetchSpecification fetchSpec = new ERXRestFetchSpecification("Dongle", null, null, queryFilter(), null, limit);
    fetchSpec.setMaxBatchSize(5000);
	
    WOActionResults results = response(fetchSpec, showFilter());
    return indexWithParameters(fetchSpec, results, limit);
  }
}
