/*
 * Provides the persistent base for the JobActivity entity on top of Enterprise Objects Framework
 * (EOF): the typed getters and setters read and write attributes through storedValueForKey and
 * takeStoredValueForKey, and the relationship setters keep both sides of the to-one links to Job,
 * Rapport and Request in step. Every setter shown logs the old and new value at debug level before
 * storing. The static helpers create instances in an editing context, fetch them and move them
 * between contexts. Fetching funnels into fetchJobActivities, and the single-object and required
 * variants add count checks on top. The "today" fetches fill a named fetch specification from the
 * model with bindings.
 */
package dalmedor.app.entities;

import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOGenericRecord;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSTimestamp;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Every cast in this class targets the concrete JobActivity subclass, so objects of this entity
 * must be created as JobActivity at runtime or the accessors and fetch helpers throw
 * ClassCastException.
 */
public abstract class _JobActivity extends EOGenericRecord {
	/**
	 * Must equal the entity name in the model, because createJobActivity and fetchJobActivities
	 * look the entity up by this string.
	 */
	public static final String ENTITY_NAME = "JobActivity";

	/**
	 * The accessors below pass their own string literals instead of these constants, so renaming
	 * an attribute means changing both the constant and the literal in its getter and setter.
	 */
	public static final String ABORT_DATE_KEY = "abortDate";
	public static final String ABORTED_BY_ID_KEY = "abortedByID";
	public static final String CMD_KEY = "cmd";
	public static final String COMMENTS_KEY = "comments";
	public static final String CREATION_DATE_KEY = "creationDate";
	public static final String END_DATE_KEY = "endDate";
	public static final String INK_CONSUMPTION_KEY = "inkConsumption";
	public static final String INK_LEVELS_KEY = "inkLevels";
	public static final String NEXT_CMD_KEY = "nextCmd";
	public static final String PERCENTAGE_KEY = "percentage";
	public static final String REAL_DROPLET_SIZES_ARRAY_PL_KEY = "realDropletSizesArrayPl";
	public static final String REAL_INKS_COST_KEY = "realInksCost";
	public static final String REAL_INK_SETUP_KEY = "realInkSetup";
	public static final String REAL_MATERIAL_COST_KEY = "realMaterialCost";
	public static final String START_DATE_KEY = "startDate";
	public static final String TOTAL_INK_COST_KEY = "totalInkCost";
	public static final String TOTAL_MATERIAL_COST_KEY = "totalMaterialCost";
	public static final String UPDATED_DATE_KEY = "updatedDate";

	// Relationship Keys
	public static final String JOB_KEY = "job";
	/**
	 * Relationship keys are used the same way as the attribute keys, as literals inside the
	 * relationship accessors.
	 */
	public static final String RAPPORT_KEY = "rapport";
	public static final String REQUEST_KEY = "request";


	/**
	 * EOUtilities.localInstanceOfObject returns this object's counterpart in the given context. A
	 * null result is reported as an IllegalStateException, on the assumption that the object has
	 * not been committed yet.
	 */
	public JobActivity localInstanceIn(EOEditingContext editingContext) {
		JobActivity localInstance = (JobActivity)EOUtilities.localInstanceOfObject(editingContext, this);
        if (localInstance == null) {
            throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
        }
        return localInstance;
	}

	/**
	 * Each getter casts the stored value to its declared type and returns null when the attribute
	 * is unset. A value of another type stored under the same key would fail here with
	 * ClassCastException.
	 */
	public NSTimestamp abortDate() {
    return (NSTimestamp) storedValueForKey("abortDate");
  }

  public void setAbortDate(NSTimestamp value) {
    // The debug check skips both the string concatenation and the extra getter call when debug
    // logging is off.
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating abortDate from " + abortDate() + " to " + value);
    }
    takeStoredValueForKey(value, "abortDate");
  }

	public Integer abortedByID() {
    return (Integer) storedValueForKey("abortedByID");
  }

  public void setAbortedByID(Integer value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating abortedByID from " + abortedByID() + " to " + value);
    }
    takeStoredValueForKey(value, "abortedByID");
  }

	public String cmd() {
    return (String) storedValueForKey("cmd");
  }

  public void setCmd(String value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating cmd from " + cmd() + " to " + value);
    }
    takeStoredValueForKey(value, "cmd");
  }

	public String comments() {
    return (String) storedValueForKey("comments");
  }

  public void setComments(String value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating comments from " + comments() + " to " + value);
    }
    takeStoredValueForKey(value, "comments");
  }

	public NSTimestamp creationDate() {
    return (NSTimestamp) storedValueForKey("creationDate");
  }

  public void setCreationDate(NSTimestamp value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating creationDate from " + creationDate() + " to " + value);
    }
    takeStoredValueForKey(value, "creationDate");
  }

	public NSTimestamp endDate() {
    return (NSTimestamp) storedValueForKey("endDate");
  }

  public void setEndDate(NSTimestamp value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating endDate from " + endDate() + " to " + value);
    }
    takeStoredValueForKey(value, "endDate");
  }

	/**
	 * Ink consumption, ink levels, droplet sizes, ink costs and ink setup are kept as raw strings,
	 * and nothing in this class parses or validates their format.
	 */
	public String inkConsumption() {
    return (String) storedValueForKey("inkConsumption");
  }

  public void setInkConsumption(String value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating inkConsumption from " + inkConsumption() + " to " + value);
    }
    takeStoredValueForKey(value, "inkConsumption");
  }

	public String inkLevels() {
    return (String) storedValueForKey("inkLevels");
  }

  public void setInkLevels(String value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating inkLevels from " + inkLevels() + " to " + value);
    }
    takeStoredValueForKey(value, "inkLevels");
  }

	public String nextCmd() {
    return (String) storedValueForKey("nextCmd");
  }

  public void setNextCmd(String value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating nextCmd from " + nextCmd() + " to " + value);
    }
    takeStoredValueForKey(value, "nextCmd");
  }

	/**
	 * No range is enforced on percentage, so any Double, including null, is stored as given.
	 */
	public Double percentage() {
    return (Double) storedValueForKey("percentage");
  }

  public void setPercentage(Double value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating percentage from " + percentage() + " to " + value);
    }
    takeStoredValueForKey(value, "percentage");
  }

	public String realDropletSizesArrayPl() {
    return (String) storedValueForKey("realDropletSizesArrayPl");
  }

  public void setRealDropletSizesArrayPl(String value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating realDropletSizesArrayPl from " + realDropletSizesArrayPl() + " to " + value);
    }
    takeStoredValueForKey(value, "realDropletSizesArrayPl");
  }

	public String realInksCost() {
    return (String) storedValueForKey("realInksCost");
  }

  public void setRealInksCost(String value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating realInksCost from " + realInksCost() + " to " + value);
    }
    takeStoredValueForKey(value, "realInksCost");
  }

	public String realInkSetup() {
    return (String) storedValueForKey("realInkSetup");
  }

  public void setRealInkSetup(String value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating realInkSetup from " + realInkSetup() + " to " + value);
    }
    takeStoredValueForKey(value, "realInkSetup");
  }

	/**
	 * Material and ink cost totals are Doubles while realInksCost is a String, so the two kinds of
	 * cost field are not interchangeable.
	 */
	public Double realMaterialCost() {
    return (Double) storedValueForKey("realMaterialCost");
  }

  public void setRealMaterialCost(Double value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating realMaterialCost from " + realMaterialCost() + " to " + value);
    }
    takeStoredValueForKey(value, "realMaterialCost");
  }

	public NSTimestamp startDate() {
    return (NSTimestamp) storedValueForKey("startDate");
  }

  public void setStartDate(NSTimestamp value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating startDate from " + startDate() + " to " + value);
    }
    takeStoredValueForKey(value, "startDate");
  }

	public Double totalInkCost() {
    return (Double) storedValueForKey("totalInkCost");
  }

  public void setTotalInkCost(Double value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating totalInkCost from " + totalInkCost() + " to " + value);
    }
    takeStoredValueForKey(value, "totalInkCost");
  }

	public Double totalMaterialCost() {
    return (Double) storedValueForKey("totalMaterialCost");
  }

  public void setTotalMaterialCost(Double value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating totalMaterialCost from " + totalMaterialCost() + " to " + value);
    }
    takeStoredValueForKey(value, "totalMaterialCost");
  }

	public NSTimestamp updatedDate() {
    return (NSTimestamp) storedValueForKey("updatedDate");
  }

  public void setUpdatedDate(NSTimestamp value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
    	_JobActivity.LOG.debug( "updating updatedDate from " + updatedDate() + " to " + value);
    }
    takeStoredValueForKey(value, "updatedDate");
  }

	public Job job() {
    return (Job)storedValueForKey("job");
  }

  /**
   * Passing null removes the current job from both sides of the relationship, or does nothing if
   * no job is set. Passing a job hands the change to addObjectToBothSidesOfRelationshipWithKey,
   * which also updates the inverse side on the Job.
   */
  public void setJobRelationship(Job value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
      _JobActivity.LOG.debug("updating job from " + job() + " to " + value);
    }
    if (value == null) {
    	Job oldValue = job();
    	if (oldValue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "job");
  		}
    } else {
    	addObjectToBothSidesOfRelationshipWithKey(value, "job");
    }
  }

	public Rapport rapport() {
    return (Rapport)storedValueForKey("rapport");
  }

  /**
   * Follows the same null-means-unlink rule as setJobRelationship, here for the rapport
   * relationship.
   */
  public void setRapportRelationship(Rapport value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
      _JobActivity.LOG.debug("updating rapport from " + rapport() + " to " + value);
    }
    if (value == null) {
    	Rapport oldValue = rapport();
    	if (oldValue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "rapport");
  		}
    } else {
    	addObjectToBothSidesOfRelationshipWithKey(value, "rapport");
    }
  }

	public Request request() {
    return (Request)storedValueForKey("request");
  }

  /**
   * Follows the same null-means-unlink rule as setJobRelationship, here for the request
   * relationship.
   */
  public void setRequestRelationship(Request value) {
    if (_JobActivity.LOG.isDebugEnabled()) {
      _JobActivity.LOG.debug("updating request from " + request() + " to " + value);
    }
    if (value == null) {
    	Request oldValue = request();
    	if (oldValue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "request");
  		}
    } else {
    	addObjectToBothSidesOfRelationshipWithKey(value, "request");
    }
  }


  /**
   * Inserts a new instance into the editing context and links it to the job. Nothing reaches the
   * database until that context saves. A null job leaves the relationship unset, because
   * setJobRelationship does nothing when both the old and new values are null.
   */
  public static JobActivity createJobActivity(EOEditingContext editingContext, Job job) {
    JobActivity eo = (JobActivity) EOUtilities.createAndInsertInstance(editingContext, _JobActivity.ENTITY_NAME);    
    eo.setJobRelationship(job);
    return eo;
  }

  public static NSArray<JobActivity> fetchAllJobActivities(EOEditingContext editingContext) {
    // A null qualifier fetches every row of the entity, and null sort orderings leave the order
    // unspecified.
    return _JobActivity.fetchAllJobActivities(editingContext, null);
  }

  public static NSArray<JobActivity> fetchAllJobActivities(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
    return _JobActivity.fetchJobActivities(editingContext, null, sortOrderings);
  }

  public static NSArray<JobActivity> fetchJobActivities(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
    EOFetchSpecification fetchSpec = new EOFetchSpecification(_JobActivity.ENTITY_NAME, qualifier, sortOrderings);
    // A deep fetch also returns instances of any sub-entities of JobActivity in the model.
    fetchSpec.setIsDeep(true);
    NSArray<JobActivity> eoObjects = (NSArray<JobActivity>)editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }

  /**
   * Builds an equality qualifier, so keyName must be an attribute or relationship key such as
   * CMD_KEY, and value is matched exactly.
   */
  public static JobActivity fetchJobActivity(EOEditingContext editingContext, String keyName, Object value) {
    return _JobActivity.fetchJobActivity(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * All matches are loaded and then counted: 0 gives null, 1 gives that object, and 2 or more
   * throw IllegalStateException instead of picking one. For example, a qualifier matching three
   * rows throws, it does not return the first.
   */
  public static JobActivity fetchJobActivity(EOEditingContext editingContext, EOQualifier qualifier) {
    JobActivity eoObject;
    NSArray<JobActivity> eoObjects = _JobActivity.fetchJobActivities(editingContext, qualifier, null);
    int count = eoObjects.count();
    if (count == 0) {
    	eoObject = null;
    } else if (count == 1) {
      eoObject = eoObjects.objectAtIndex(0);
    } else {
      throw new IllegalStateException("There was more than one JobActivity that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  public static JobActivity fetchRequiredJobActivity(EOEditingContext editingContext, String keyName, Object value) {
    return _JobActivity.fetchRequiredJobActivity(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Same count rules as fetchJobActivity, except that a missing match becomes
   * NoSuchElementException, so callers never receive null.
   */
  public static JobActivity fetchRequiredJobActivity(EOEditingContext editingContext, EOQualifier qualifier) {
    JobActivity eoObject = _JobActivity.fetchJobActivity(editingContext, qualifier);
    if (eoObject == null) {
      throw new NoSuchElementException("There was no JobActivity that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  /**
   * A null argument passes straight through as null. For a non-null object it behaves like the
   * instance method localInstanceIn and throws when no local instance is found.
   */
  public static JobActivity localInstanceIn(EOEditingContext editingContext, JobActivity eo) {
    JobActivity localInstance = (eo == null) ? null : (JobActivity)EOUtilities.localInstanceOfObject(editingContext, eo);
    if (localInstance == null && eo != null) {
      throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
    }
    return localInstance;
  }

  /**
   * Looks up the fetch specification named "todayActivity" defined for the JobActivity entity in
   * the model. fetchSpecificationWithQualifierBindings returns a new specification with the
   * binding values substituted into its qualifier variables, which is why the result is
   * reassigned.
   */
  public static NSArray<JobActivity> fetchTodayActivity(EOEditingContext ec, NSDictionary<String, Object> bindings) {
    EOFetchSpecification fetch = EOFetchSpecification.fetchSpecificationNamed("todayActivity", "JobActivity");
    fetch = fetch.fetchSpecificationWithQualifierBindings(bindings);
    return ec.objectsWithFetchSpecification(fetch);
  }

					  /**
					   * Builds the bindings under the keys "aPrinter", "todayMoorning" and
					   * "todayNight". These exact spellings must match the variable names in the
					   * model's "todayActivity" qualifier, or the values will not be substituted.
					   */
					  public static NSArray<JobActivity> fetchTodayActivity(EOEditingContext ec, Printer aPrinter, NSTimestamp todayMoorning, NSTimestamp todayNight) {
      EOFetchSpecification fetch = EOFetchSpecification.fetchSpecificationNamed("todayActivity", "JobActivity");
      NSMutableDictionary<String, Object> bindings = new NSMutableDictionary<String, Object>();
						                                bindings.takeValueForKey(aPrinter, "aPrinter");
                                            bindings.takeValueForKey(todayMoorning, "todayMoorning");
                                            bindings.takeValueForKey(todayNight, "todayNight");
            							                      fetch = fetch.fetchSpecificationWithQualifierBindings(bindings);
            return ec.objectsWithFetchSpecification(fetch);
  }
        	  /**
        	   * Same approach as fetchTodayActivity, but it uses the "todayActivityForAnyPrinter"
        	   * specification, whose bindings carry no printer.
        	   */
        	  public static NSArray<JobActivity> fetchTodayActivityForAnyPrinter(EOEditingContext ec, NSDictionary<String, Object> bindings) {
    EOFetchSpecification fetch = EOFetchSpecification.fetchSpecificationNamed("todayActivityForAnyPrinter", "JobActivity");
    fetch = fetch.fetchSpecificationWithQualifierBindings(bindings);
    return ec.objectsWithFetchSpecification(fetch);
  }

					  /**
					   * Supplies only the two time bounds, under the same key spellings that the
					   * model's "todayActivityForAnyPrinter" qualifier expects.
					   */
					  public static NSArray<JobActivity> fetchTodayActivityForAnyPrinter(EOEditingContext ec, NSTimestamp todayMoorning, NSTimestamp todayNight) {
      EOFetchSpecification fetch = EOFetchSpecification.fetchSpecificationNamed("todayActivityForAnyPrinter", "JobActivity");
      NSMutableDictionary<String, Object> bindings = new NSMutableDictionary<String, Object>();
            		                                bindings.takeValueForKey(todayMoorning, "todayMoorning");
                                            bindings.takeValueForKey(todayNight, "todayNight");
            							                      fetch = fetch.fetchSpecificationWithQualifierBindings(bindings);
            return ec.objectsWithFetchSpecification(fetch);
  }
    
	/**
	 * The logger is tied to _JobActivity rather than the subclass, so every setter's debug output
	 * appears under this class's category.
	 */
	private static Logger LOG = Logger.getLogger(_JobActivity.class);

}
