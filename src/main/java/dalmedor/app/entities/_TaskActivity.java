/*
 * Persistent TaskActivity record for Enterprise Objects. It provides typed getters and setters
 * over the generic record's stored key-value data for its scalar attributes and for its to-one
 * links to a Job, a Request and a StatusInformation, plus static helpers to create and fetch
 * records. Every object belongs to an EOEditingContext: createTaskActivity inserts into one, the
 * fetch helpers query through one, and localInstanceIn maps an object into another. Setters log
 * the old and new value at debug level before storing.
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

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Abstract; the methods cast the records they create or fetch to TaskActivity.
 */
public abstract class _TaskActivity extends  EOGenericRecord {
	/**
	 * Must equal the entity name in the EO model, because creation and the generic fetches look
	 * the entity up by it.
	 */
	public static final String ENTITY_NAME = "TaskActivity";


	// Attribute Keys
  public static final String ADD_MATERIAL_COST_KEY = "addMaterialCost";
  public static final String COMMENTS_KEY = "comments";
  public static final String COST_KEY = "cost";
  public static final String COST_BY_LINIAL_METER_KEY = "costByLinialMeter";
  public static final String COST_BY_SQUARE_METER_KEY = "costBySquareMeter";
  public static final String DURATION_MINUTES_KEY = "durationMinutes";
  public static final String JOB_FILE_NAME_KEY = "jobFileName";
  public static final String NAME_KEY = "name";
  public static final String UNIT_ID_KEY = "unitID";

	// Relationship Keys
  public static final String JOB_KEY = "job";
  public static final String REQUEST_KEY = "request";
  public static final String STATUS_INFORMATION_KEY = "statusInformation";

  /**
   * One logger shared by every setter; it only writes at debug level.
   */
  private static Logger LOG = Logger.getLogger(_TaskActivity.class);

  /**
   * A null local instance is treated as an object not yet saved and becomes an
   * IllegalStateException, so this method never returns null.
   */
  public TaskActivity localInstanceIn(EOEditingContext editingContext) {
    TaskActivity localInstance = (TaskActivity)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }

  /**
   * Attribute getters return null when no value is stored. The cast throws ClassCastException if
   * the model maps the column to another Java class.
   */
  public Integer addMaterialCost() {
    return (Integer) storedValueForKey("addMaterialCost");
  }

  public void setAddMaterialCost(Integer value) {
    // The guard skips the string building and the extra getter read when debug logging is off.
    if (_TaskActivity.LOG.isDebugEnabled()) {
    	_TaskActivity.LOG.debug( "updating addMaterialCost from " + addMaterialCost() + " to " + value);
    }
    // takeStoredValueForKey stores the value directly instead of calling back into this setter, so
    // it cannot recurse.
    takeStoredValueForKey(value, "addMaterialCost");
  }

  public String comments() {
    return (String) storedValueForKey("comments");
  }

  public void setComments(String value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
    	_TaskActivity.LOG.debug( "updating comments from " + comments() + " to " + value);
    }
    takeStoredValueForKey(value, "comments");
  }

  public Double cost() {
    return (Double) storedValueForKey("cost");
  }

  public void setCost(Double value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
    	_TaskActivity.LOG.debug( "updating cost from " + cost() + " to " + value);
    }
    takeStoredValueForKey(value, "cost");
  }

  public Double costByLinialMeter() {
    return (Double) storedValueForKey("costByLinialMeter");
  }

  public void setCostByLinialMeter(Double value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
    	_TaskActivity.LOG.debug( "updating costByLinialMeter from " + costByLinialMeter() + " to " + value);
    }
    takeStoredValueForKey(value, "costByLinialMeter");
  }

  public Double costBySquareMeter() {
    return (Double) storedValueForKey("costBySquareMeter");
  }

  public void setCostBySquareMeter(Double value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
    	_TaskActivity.LOG.debug( "updating costBySquareMeter from " + costBySquareMeter() + " to " + value);
    }
    takeStoredValueForKey(value, "costBySquareMeter");
  }

  public Double durationMinutes() {
    return (Double) storedValueForKey("durationMinutes");
  }

  public void setDurationMinutes(Double value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
    	_TaskActivity.LOG.debug( "updating durationMinutes from " + durationMinutes() + " to " + value);
    }
    takeStoredValueForKey(value, "durationMinutes");
  }

  public String jobFileName() {
    return (String) storedValueForKey("jobFileName");
  }

  public void setJobFileName(String value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
    	_TaskActivity.LOG.debug( "updating jobFileName from " + jobFileName() + " to " + value);
    }
    takeStoredValueForKey(value, "jobFileName");
  }

  public String name() {
    return (String) storedValueForKey("name");
  }

  public void setName(String value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
    	_TaskActivity.LOG.debug( "updating name from " + name() + " to " + value);
    }
    takeStoredValueForKey(value, "name");
  }

  public Integer unitID() {
    return (Integer) storedValueForKey("unitID");
  }

  public void setUnitID(Integer value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
    	_TaskActivity.LOG.debug( "updating unitID from " + unitID() + " to " + value);
    }
    takeStoredValueForKey(value, "unitID");
  }

  public Job job() {
    return (Job)storedValueForKey("job");
  }

  /**
   * Relationship setters update both ends of the link, so any inverse relationship defined in the
   * model stays in step. A null argument unlinks the current Job.
   */
  public void setJobRelationship(Job value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
      _TaskActivity.LOG.debug("updating job from " + job() + " to " + value);
    }
    if (value == null) {
    	Job oldValue = job();
    	// Clearing a link that is already empty does nothing.
    	if (oldValue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "job");
  		}
    } else {
    	addObjectToBothSidesOfRelationshipWithKey(value, "job");
    }
  }
  
  public Request request() {
    return (Request)storedValueForKey("request");
  }

  /**
   * Same add-or-unlink pattern as setJobRelationship, for the Request link.
   */
  public void setRequestRelationship(Request value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
      _TaskActivity.LOG.debug("updating request from " + request() + " to " + value);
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
  
  public StatusInformation statusInformation() {
    return (StatusInformation)storedValueForKey("statusInformation");
  }

  /**
   * Same pattern again; createTaskActivity relies on it to attach the status.
   */
  public void setStatusInformationRelationship(StatusInformation value) {
    if (_TaskActivity.LOG.isDebugEnabled()) {
      _TaskActivity.LOG.debug("updating statusInformation from " + statusInformation() + " to " + value);
    }
    if (value == null) {
    	StatusInformation oldValue = statusInformation();
    	if (oldValue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "statusInformation");
  		}
    } else {
    	addObjectToBothSidesOfRelationshipWithKey(value, "statusInformation");
    }
  }
  

  /**
   * Inserts a new record into the context and sets the two values given at creation. Nothing
   * reaches the database until the context saves its changes.
   */
  public static TaskActivity createTaskActivity(EOEditingContext editingContext, String name, StatusInformation statusInformation) {
    TaskActivity eo = (TaskActivity) EOUtilities.createAndInsertInstance(editingContext, _TaskActivity.ENTITY_NAME);    
		eo.setName(name);
    eo.setStatusInformationRelationship(statusInformation);
    return eo;
  }

  /**
   * Returns every record, in no guaranteed order.
   */
  public static NSArray<TaskActivity> fetchAllTaskActivities(EOEditingContext editingContext) {
    return _TaskActivity.fetchAllTaskActivities(editingContext, null);
  }

  public static NSArray<TaskActivity> fetchAllTaskActivities(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
    return _TaskActivity.fetchTaskActivities(editingContext, null, sortOrderings);
  }

  /**
   * A null qualifier matches all records, and null sort orderings leave the order to the database.
   */
  public static NSArray<TaskActivity> fetchTaskActivities(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
    EOFetchSpecification fetchSpec = new EOFetchSpecification(_TaskActivity.ENTITY_NAME, qualifier, sortOrderings);
    // A deep fetch also returns records of any sub-entities of TaskActivity.
    fetchSpec.setIsDeep(true);
    NSArray<TaskActivity> eoObjects = (NSArray<TaskActivity>)editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }

  /**
   * Builds a keyName = value equality qualifier, where keyName is a model key such as NAME_KEY.
   */
  public static TaskActivity fetchTaskActivity(EOEditingContext editingContext, String keyName, Object value) {
    return _TaskActivity.fetchTaskActivity(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  public static TaskActivity fetchTaskActivity(EOEditingContext editingContext, EOQualifier qualifier) {
    TaskActivity eoObject;
    NSArray<TaskActivity> eoObjects = _TaskActivity.fetchTaskActivities(editingContext, qualifier, null);
    // Zero matches give null, one match gives that record, and two or more throw
    // IllegalStateException, so the qualifier must select at most one record.
    if (eoObjects.count() == 0) {
      eoObject = null;
    }
    else if (eoObjects.count() == 1) {
      eoObject = eoObjects.objectAtIndex(0);
    }
    else {
      throw new IllegalStateException("There was more than one TaskActivity that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  public static TaskActivity fetchRequiredTaskActivity(EOEditingContext editingContext, String keyName, Object value) {
    return _TaskActivity.fetchRequiredTaskActivity(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Like fetchTaskActivity, but turns the no-match null into NoSuchElementException; several
   * matches still throw IllegalStateException.
   */
  public static TaskActivity fetchRequiredTaskActivity(EOEditingContext editingContext, EOQualifier qualifier) {
    TaskActivity eoObject = _TaskActivity.fetchTaskActivity(editingContext, qualifier);
    if (eoObject == null) {
      throw new NoSuchElementException("There was no TaskActivity that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  /**
   * Null-safe form: a null eo returns null, while a non-null eo with no local instance throws.
   */
  public static TaskActivity localInstanceIn(EOEditingContext editingContext, TaskActivity eo) {
    TaskActivity localInstance = (eo == null) ? null : (TaskActivity)EOUtilities.localInstanceOfObject(editingContext, eo);
    if (localInstance == null && eo != null) {
      throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
    }
    return localInstance;
  }
    
        public static NSArray<TaskActivity> fetchByJobID(EOEditingContext ec, NSDictionary<String, Object> bindings){
         // Uses the fetch specification named ByJobID that is stored on the TaskActivity entity in
         // the model. The bindings fill its qualifier variables by name.
         EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("ByJobID", "TaskActivity").fetchSpecificationWithQualifierBindings(bindings);
		return (NSArray<TaskActivity>)ec.objectsWithFetchSpecification(fetchSpec);
	}
        
        public static NSArray<TaskActivity> fetchByJobID(EOEditingContext ec, Integer aJobID){
         EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("ByJobID", "TaskActivity");
         NSMutableDictionary dict = new NSMutableDictionary();
         // The binding key must match the variable name aJobID in the named specification's
         // qualifier.
         dict.takeValueForKey(aJobID, "aJobID");    
         // fetchSpecificationWithQualifierBindings returns a new specification, so the result has
         // to be reassigned.
         fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(dict);        
		return (NSArray<TaskActivity>)ec.objectsWithFetchSpecification(fetchSpec);
	}

}
