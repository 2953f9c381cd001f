/*
 * Serves REST actions for JobActivity records through RestController: routeObjectForKey finds the
 * activity, updateFilter governs incoming values, and each write is saved before the reply. Unlike
 * the other controllers, its showFilter adds fourteen named keys to the attributes and to-one
 * relationships, so responses carry them too. Missing activities answer 404.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.JobActivity;
import dalmedor.app.utilities.ErrorUtils;

public class JobActivityController extends RestController {
  public JobActivityController(WORequest request) {
  	super(request);
  }
	
  public JobActivity jobActivity() {
    return (JobActivity) routeObjectForKey("jobActivity");
  }
	
  public static ERXKeyFilter queryFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAllRecursive();
    return filter;
  }
	
  /**
   * The request argument is not read, so showFilter(request()) and showFilter() build the same
   * filter; each include adds one key to the output.
   */
  public static ERXKeyFilter showFilter(WORequest r) {
  	ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
  	filter.include("jobFileName");
  	filter.include("printerName");
  	filter.include("printerUUID");
  	filter.include("printerSchema");
  	filter.include("jobTotalWidth");
  	filter.include("jobTotalMeters");
  	filter.include("totalCostJobAllMeters");
  	filter.include("jobCostInkForMeter");
  	filter.include("jobCostMaterialForMeter");
  	filter.include("jobCostForMeter");
  	filter.include("totalAmountForJobByM2");
  	filter.include("totalInkConsumptionByM2");
  	filter.include("inkConsumptionsWithOrderAsJsonString");
  	filter.include("materialName");
  	return filter;
  }
  
  /**
   * Passes null, which is harmless because the one-argument form ignores its argument.
   */
  public static ERXKeyFilter showFilter() {
  	return showFilter(null);
  }
	
  public static ERXKeyFilter updateFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAttributesAndToOneRelationships();
    return filter;
  }
	
  public WOActionResults createAction() {
    JobActivity jobActivity = (JobActivity) create(updateFilter());
    if (jobActivity.creationDate() == null) {
      jobActivity.setCreationDate(new NSTimestamp());
    }
    editingContext().saveChanges();
    return response(jobActivity, showFilter(request()));
  }
	
  public WOActionResults updateAction() {
    JobActivity jobActivity = jobActivity();
    if (jobActivity == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    update(jobActivity, updateFilter());
    // Both dates are filled only when null, so updatedDate is set at most once and is not
    // refreshed on later updates.
    if (jobActivity.creationDate() == null) {
      jobActivity.setCreationDate(new NSTimestamp());
    }
    if (jobActivity.updatedDate() == null) {
      jobActivity.setUpdatedDate(new NSTimestamp());
    }
    editingContext().saveChanges();
    return response(jobActivity, showFilter());
  }
	
  public WOActionResults destroyAction() throws Throwable {
    JobActivity jobActivity = jobActivity();
    if (jobActivity == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    editingContext().deleteObject(jobActivity);
    editingContext().saveChanges();
    return response(jobActivity, showFilter());
  }
	
  public WOActionResults newAction() throws Throwable {
    JobActivity jobActivity = (JobActivity) EOUtilities.createAndInsertInstance(editingContext(), "JobActivity");
    // Rendered with updateFilter, not showFilter, so the template omits the extra keys that
    // showFilter includes.
    return response(jobActivity, updateFilter());
  }
	
  public WOActionResults showAction() {
    JobActivity jobActivity = jobActivity();
    if (jobActivity == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    return response(jobActivity, showFilter());
  }
	
  public WOActionResults indexAction() {
    if(isSchemaRequest()) {
      return schemaResponse(showFilter());
    }
    // The default batch size here is 500 rather than 25; requests are still capped at 5000 per
    // batch.
    int limit = 500;
		
    ERXRestFetchSpecification fetchSpec = new ERXRestFetchSpecification("JobActivity", null, null, queryFilter(), null, limit);
    fetchSpec.setMaxBatchSize(5000);
	
    WOActionResults results = response(fetchSpec, showFilter());
    return indexWithParameters(fetchSpec, results, limit);
  }
}
