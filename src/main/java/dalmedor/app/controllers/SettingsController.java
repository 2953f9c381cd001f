/*
 * Supplies REST actions for Settings records over the inherited editing context: create, update,
 * destroy, new, show and a paged index. What a client may write is limited by updateFilter, and
 * replies are rendered through showFilter. settings() returns the routed record, and null leads to
 * a 404 JSON error. The index renders a batch first so that indexWithParameters can read the total
 * count from the reply headers.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOGenericRecord;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.Settings;
import dalmedor.app.utilities.ErrorUtils;

public class SettingsController extends RestController {
      public SettingsController(WORequest request) {
        super(request);
    }

    /**
     * Each action answers 404 when this returns null.
     */
    public Settings settings () {
        return (Settings) routeObjectForKey( "settings" );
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
        // No default fields are set, so the saved record holds exactly what the body supplied.
        Settings object = (Settings) create(updateFilter());
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults updateAction() {
        Settings object = settings();
        if (object == null) {
          return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        }
        update(object, updateFilter());
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults destroyAction() throws Throwable {
        Settings object = settings();
        if (object == null) {
          return errorResponse(formatErrorAsJSON(new ErrorUtils(404)), 404);
        }
        // The deletion is committed before the reply, which still renders the removed record.
        editingContext().deleteObject(object);
        editingContext().saveChanges();
        return response(object, showFilter());
    }

    public WOActionResults newAction() throws Throwable {
      // The record is inserted but not saved here, so the client only receives a blank template.
      Settings object = (Settings) EOUtilities.createAndInsertInstance(editingContext(), "Settings");
      return response(object, showFilter());
    }

    public WOActionResults showAction() {
      Settings object = settings();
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
        // Batches default to 25 rows, and a larger requested size is capped at 5000 when paging
        // headers are built.
        ERXRestFetchSpecification<EOGenericRecord> spec = new ERXRestFetchSpecification<EOGenericRecord>("Settings", null, null, queryFilter(), null, batchSize);
        spec.setMaxBatchSize(5000);
        return indexWithParameters(spec, response(spec, showFilter()), batchSize);
    }
}
