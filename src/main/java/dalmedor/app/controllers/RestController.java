/*
 * Base for the REST controllers, adding batched list rendering with paging headers and JSON string
 * helpers to the framework route controller. Index actions first call response with a fetch
 * specification, which sets Total-Count and Start-Index. They then pass that result to
 * indexWithParameters, which parses Total-Count back to set Next-URL, Current-Batch and Max-Batch.
 */
package dalmedor.app.controllers;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eocontrol.EOGenericRecord;

import er.extensions.eof.ERXKeyFilter;
import er.rest.ERXRestFetchSpecification;
import er.rest.routes.ERXDefaultRouteController;

import dalmedor.app.utilities.ErrorUtils;
import dalmedor.app.utilities.WORequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RestController extends ERXDefaultRouteController {
    public RestController(WORequest request) {
        super(request);
    }

    protected boolean isWithoutRelationships() {
      // This is true whenever the form key is present, whatever its value.
      return request().stringFormValueForKey("withoutRelationships") != null;
    }

    public WOActionResults response(ERXRestFetchSpecification<?> specification, ERXKeyFilter filter) {
      WOActionResults result;
        // Without a specification nothing is fetched and no count headers are set.
        if (specification == null) {
            result = response(format(), null, filter);
        }
        else {
            ERXRestFetchSpecification.Results results = specification.results(editingContext(), options());
            result = response(format(), editingContext(), specification.entityName(), results.objects(), filter);
            int totalCount = results.totalCount();
            int start = results.startIndex();
            // The header is written only with batching on and a Range option: start 25, batch 25
            // and 60 rows give items 25-49/60.
            if ( results.batchSize() > 0 && (options().valueForKey("Range")) != null && _canSetHeaderForActionResults(result)) {
              _setHeaderForActionResults("items " + results.startIndex() + "-" + (start + results.batchSize() - 1) + "/" + totalCount, "Content-Range", result);
            }
            _setHeaderForActionResults(String.valueOf(totalCount), "Total-Count", result);
            _setHeaderForActionResults(String.valueOf(start), "Start-Index", result);
        }
        return result;
    }

    public WOActionResults indexWithParameters( ERXRestFetchSpecification<?> spec, WOActionResults results, int batchSize) {
      String requestURI = request().uri();
      String formattedURL = WORequestUtils.getExternalHostUrlFromInboundRequest(context().request()) +  requestURI;
      String defaultBatch = (String) options().valueForKey("batchSize");
      String currentBatch = (String) options().valueForKey("batch");
      // A non-numeric option makes parseInt throw NumberFormatException, and a missing one falls
      // back to the caller's size or to batch 0.
      int defaultBatchSize = defaultBatch == null ? batchSize : Integer.parseInt(defaultBatch);
      int batch = currentBatch == null ? 0 : Integer.parseInt(currentBatch);
      int maxBatchSize = spec.maxBatchSize();
      batchSize = defaultBatchSize > maxBatchSize ? maxBatchSize : defaultBatchSize;
      // The Total-Count header must already be set by response with a specification, or parseInt
      // fails.
      int total = Integer.parseInt(results.generateResponse().headerForKey("Total-Count")); 
      double batchCount = Double.valueOf( (((double) total) / batchSize));
      // maxBatch is the zero-based index of the last batch: 60 rows at 25 give 2.4, so 2, and 50
      // rows give 2.0, so 1.
      int maxBatch = (batchCount % 1 == 0) ? (int) batchCount - 1 : (int) batchCount; 

      // This is empty on the last batch, and otherwise an existing batch=N becomes N+1 or batch is
      // appended after ? or &.
      String nextURL0 = batch >= maxBatch ? "" :
      (formattedURL.contains("batch=") ? formattedURL.replace("batch=" + batch, "batch=" + (batch + 1)) :
      ( formattedURL.contains("?") ? formattedURL + "&batch=" + (batch + 1)  :
      formattedURL + "?batch=" + (batch + 1)));

      // An existing batchSize is rewritten to the capped size, or else the requested size is
      // appended, for example ?batch=0 with 60 rows gives ?batch=1&batchSize=25.
      String nextURL = batch >= maxBatch ? "" :
      (nextURL0.contains("batchSize=") ? nextURL0.replace("batchSize=" + defaultBatchSize, "batchSize=" + batchSize) :
      nextURL0 + "&batchSize=" + defaultBatchSize);

      _setHeaderForActionResults(String.valueOf(nextURL), "Next-URL", results);
      _setHeaderForActionResults(String.valueOf(batch), "Current-Batch", results);
      _setHeaderForActionResults(String.valueOf(maxBatch), "Max-Batch", results);
      return results;
    }

    /**
     * If building the object throws a JSONException, the exception message is returned instead of
     * JSON, as in the two helpers below.
     */
    public static String formatNextURLAsJSON(String token, String nextURL){
      try{
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("token", token);
        jsonObj.put("url", nextURL);
        return jsonObj.toString();
      }
      catch(JSONException e){
        return e.getMessage();
      }
    }
    public static String formatTokenAsJSON(String token){
      try{
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("token", token);
        return jsonObj.toString();
      }
      catch(JSONException e){
        return e.getMessage();
      }
    }
    /**
     * Writes the code and message from ErrorUtils, and the controllers pass 404 when a route
     * object is missing.
     */
    public static String formatErrorAsJSON(ErrorUtils errorUtils){ 
      try{
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("code", errorUtils.getCode());
        jsonObj.put("message", errorUtils.getMessage());
  
        return jsonObj.toString();
      }
      catch(JSONException e){
        return e.getMessage();
      }
    }

    @Override
    public WOActionResults performActionNamed(String actionName, boolean isDefaultAction) {
        return super.performActionNamed(actionName, isDefaultAction);
    }

}
