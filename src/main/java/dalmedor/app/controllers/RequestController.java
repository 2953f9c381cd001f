/*
 * Gives REST access to Request records with create, update, destroy, new, show and index actions
 * on the inherited editing context. Input is filtered by updateFilter, and output by showFilter.
 * theRequest() reads the routed record under the key request, and a null result gives a 404 JSON
 * error. The list is rendered before indexWithParameters, which needs the Total-Count header.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOGenericRecord;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.Request;
import dalmedor.app.utilities.ErrorUtils;

public class RequestController extends RestController {
      public RequestController(WORequest request) {
        super(request);
    }

    /**
     * A method named request() would clash with the inherited request() that returns the incoming
     * WORequest.
     */
    public Request theRequest () {
        return (Request) routeObjectForKey( "request" );
    }

    public static ERXKeyFilter queryFilter() {
      return ERXKeyFilter.filterWithAllRecursive();
    }
    
    public static ERXKeyFilter showFilter() {
      ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    
      return filter;
    }
    
    public static ERXKeyFilter updateFilter() {
      ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
     
      return filter;
    }

    public WOActionResults createAction() {
        // Nothing is defaulted, and the record is saved as built from the body.
        Request object = (Request) create(updateFilter());
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults updateAction() {
        Request object = theRequest();
        if (object == null) {
          return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        }
        update(object, updateFilter());
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults destroyAction() throws Throwable {
        Request object = theRequest();
        if (object == null) {
          return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        }
        // The removal is saved at once, and the deleted record is still echoed back.
        editingContext().deleteObject(object);
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults newAction() throws Throwable {
      // The record is not saved by this action.
      Request object = (Request) EOUtilities.createAndInsertInstance(editingContext(), "Request");
      return response(object, showFilter());
    }

    public WOActionResults showAction() {
      Request object = theRequest();
      if (object == null) {
        return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
      }
        return response(object, showFilter());
    }

    public WOActionResults indexAction() {
      if (isSchemaRequest())
      {
        return schemaResponse(showFilter());
      }
      int batchSize = 25;
        // Lists use 25-row batches unless a batchSize option is sent, and indexWithParameters caps
        // that option at 5000.
        ERXRestFetchSpecification<EOGenericRecord> spec = new ERXRestFetchSpecification<EOGenericRecord>("Request", null, null, queryFilter(), null, batchSize);
        spec.setMaxBatchSize(5000);
        return indexWithParameters(spec, response(spec, showFilter()), batchSize);
    }
}
