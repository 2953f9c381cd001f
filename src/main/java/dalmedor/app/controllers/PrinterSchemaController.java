/*
 * Handles REST requests for PrinterSchema records through create, update, destroy, new, show and
 * index actions on the inherited editing context. Input is restricted by updateFilter, and output
 * by showFilter. printerSchema() supplies the routed record, and null produces a 404 JSON error.
 * Creation stamps a creation date only when the client sent none. Listing renders the fetch first,
 * so indexWithParameters can read the total row count back from its header.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOGenericRecord;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.PrinterSchema;
import dalmedor.app.utilities.ErrorUtils;

public class PrinterSchemaController extends RestController {
      public PrinterSchemaController(WORequest request) {
        super(request);
    }

    /**
     * A null result here is turned into a 404 by each action.
     */
    public PrinterSchema printerSchema () {
        return (PrinterSchema) routeObjectForKey( "printerSchema" );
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
        PrinterSchema object = (PrinterSchema) create(updateFilter());
        // Keeps a client-supplied creation date and otherwise uses the current time.
        if(object.creationDate() == null){
          object.setCreationDate(new NSTimestamp());
        }
        // The save happens before the reply is built, so a failing save throws instead of
        // returning the object.
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults updateAction() {
        PrinterSchema object = printerSchema();
        if (object == null) {
          return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        }
        update(object, updateFilter());
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults destroyAction() throws Throwable {
        PrinterSchema object = printerSchema();
        if (object == null) {
          return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        }
        // The delete is saved immediately, and the deleted schema is still serialised in the
        // reply.
        editingContext().deleteObject(object);
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults newAction() throws Throwable {
      // The record is created in memory only, because this action never calls saveChanges.
      PrinterSchema object = (PrinterSchema) EOUtilities.createAndInsertInstance(editingContext(), "PrinterSchema");
      return response(object, showFilter());
    }

    public WOActionResults showAction() {
      PrinterSchema object = printerSchema();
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
        ERXRestFetchSpecification<EOGenericRecord> spec = new ERXRestFetchSpecification<EOGenericRecord>("PrinterSchema", null, null, queryFilter(), null, batchSize);
        // Without a batchSize option, 25 rows per batch are used, and a larger requested size is
        // cut to 5000 for the paging headers.
        spec.setMaxBatchSize(5000);
        return indexWithParameters(spec, response(spec, showFilter()), batchSize);
    }
}
