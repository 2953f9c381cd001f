/*
 * Offers REST actions for Rapport records, all using the editing context from RestController.
 * Creation and update apply only what updateFilter allows, and replies use showFilter. rapport()
 * fetches the routed record, and null is answered with a 404 JSON error. The paged list hands its
 * rendered fetch to indexWithParameters, which depends on the Total-Count header set during
 * rendering.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOGenericRecord;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.Rapport;
import dalmedor.app.utilities.ErrorUtils;

public class RapportController extends RestController {
      public RapportController(WORequest request) {
        super(request);
    }

    /**
     * Each action turns a null value here into a 404 reply.
     */
    public Rapport rapport () {
        return (Rapport) routeObjectForKey( "rapport" );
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
        // The request body becomes a new Rapport, and no creation date or other default is applied
        // before saving.
        Rapport object = (Rapport) create(updateFilter());
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults updateAction() {
        Rapport object = rapport();
        if (object == null) {
          return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        }
        update(object, updateFilter());
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults destroyAction() throws Throwable {
        Rapport object = rapport();
        if (object == null) {
          return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        }
        // The delete is committed in the same request, and the deleted object is rendered back.
        editingContext().deleteObject(object);
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults newAction() throws Throwable {
      // This action inserts the record but does not save it, so the reply is a template.
      Rapport object = (Rapport) EOUtilities.createAndInsertInstance(editingContext(), "Rapport");
      return response(object, showFilter());
    }

    public WOActionResults showAction() {
      Rapport object = rapport();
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
        // The default is 25 rows per batch, and 5000 is the cap on a requested batchSize.
        ERXRestFetchSpecification<EOGenericRecord> spec = new ERXRestFetchSpecification<EOGenericRecord>("Rapport", null, null, queryFilter(), null, batchSize);
        spec.setMaxBatchSize(5000);
        return indexWithParameters(spec, response(spec, showFilter()), batchSize);
    }
}
