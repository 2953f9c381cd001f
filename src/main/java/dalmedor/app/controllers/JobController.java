/*
 * Maps REST actions for Job records onto RestController. routeObjectForKey resolves the route's
 * job, create and update take request values through updateFilter, and writes are saved before
 * showFilter renders the job. newAction builds its blank job with Job.createJob instead of
 * EOUtilities.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;

import dalmedor.app.entities.Job;
import dalmedor.app.utilities.ErrorUtils;

public class JobController extends RestController {
  public JobController(WORequest request) {
  	super(request);
  }
	
  public Job job() {
    return (Job) routeObjectForKey("job");
  }
	
  public static ERXKeyFilter queryFilter() {
    ERXKeyFilter filter = ERXKeyFilter.filterWithAllRecursive();
    return filter;
  }
	
  /**
   * Renders only attributes and to-one relationships; a new filter is built on every call.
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
   * creationDate is filled only when the client left it null, and update never sets it.
   */
  public WOActionResults createAction() {
    Job job = (Job) create(updateFilter());
    if (job.creationDate() == null) {
      job.setCreationDate(new NSTimestamp());
    }
    editingContext().saveChanges();
    return response(job, showFilter());
  }
	
  public WOActionResults updateAction() {
    Job job = job();
    if (job == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    update(job, updateFilter());
    editingContext().saveChanges();
    return response(job, showFilter());
  }
	
  public WOActionResults destroyAction() throws Throwable {
    Job job = job();
    if (job == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    // Saved before responding, so the body shows a job already deleted from the database.
    editingContext().deleteObject(job);
    editingContext().saveChanges();
    return response(job, showFilter());
  }
	
  public WOActionResults newAction() throws Throwable {
    // The job from Job.createJob is not saved here, so the response is only a template.
    Job job = Job.createJob(editingContext());
    return response(job, showFilter());
  }
	
  public WOActionResults showAction() {
    Job job = job();
    
    // A missing job answers 404.
    if (job == null) {
      ErrorUtils errorUtils = new ErrorUtils(404);
      return errorResponse(formatErrorAsJSON(errorUtils), 404);
    }
    return response(job, showFilter());
  }
	
  public WOActionResults indexAction() {
    if(isSchemaRequest()) {
      return schemaResponse(showFilter());
    }
    int limit = 25;
		
    // Default batch size 25 when the request gives none; setMaxBatchSize caps requested batches at
    // 5000.
    ERXRestFetchSpecification fetchSpec = new ERXRestFetchSpecification("Job", null, null, queryFilter(), null, limit);
    fetchSpec.setMaxBatchSize(5000);
	
    WOActionResults results = response(fetchSpec, showFilter());
    return indexWithParameters(fetchSpec, results, limit);
  }
}
