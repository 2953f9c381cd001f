/*
 * Holds one Request record's stored fields and its links to a single status information object and
 * to many jobs and task activities, all read and written through the key-value storage inherited
 * from EOGenericRecord. Attribute setters log the old and new value at debug level before storing.
 * Relationship mutators go through the both-sides methods, so each related object's inverse link
 * changes together with this record's side. To-many readers either filter and sort the in-memory
 * relationship array or run a fresh fetch. Static helpers create records in an editing context and
 * fetch them, with each single-result lookup built on the plain array fetch.
 */
package dalmedor.app.entities;

import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOClassDescription;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOEnterpriseObject;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOGenericRecord;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public abstract class _Request extends EOGenericRecord {
	/**
	 * Entity name that createRequest and fetchRequests hand to the editing context and fetch
	 * specification.
	 */
	public static final String ENTITY_NAME = "Request";
	// Attributes
	public static final String COMMENTS_KEY = "comments";
	/**
	 * These key names match the strings the accessors pass to storedValueForKey, but the accessors
	 * use literals rather than the constants, so renaming a key means changing both.
	 */
	public static final String CUSTOMER_NAME_KEY = "customerName";
	public static final String DUE_DATE_KEY = "dueDate";
	public static final String DURATION_MINUTES_KEY = "durationMinutes";
	public static final String ID_KEY = "id";
	public static final String IS_TEMPLATE_KEY = "isTemplate";
	public static final String ORDER_CODE_KEY = "orderCode";
	// Relationships
	public static final String JOBS_KEY = "jobs";
	/**
	 * Relationship keys: statusInformation holds at most one object, while jobs and taskActivities
	 * hold NSArrays.
	 */
	public static final String STATUS_INFORMATION_KEY = "statusInformation";
	public static final String TASK_ACTIVITIES_KEY = "taskActivities";

	/**
	 * Shared logger that the setters and relationship mutators write to only when debug logging is
	 * enabled.
	 */
	private static Logger LOG = Logger.getLogger(_Request.class);

	/**
	 * Looks up the copy of this record that belongs to another editing context; a null lookup is
	 * reported as an IllegalStateException instead of being returned.
	 */
	public Request localInstanceIn(EOEditingContext editingContext) {
		Request localInstance = (Request) EOUtilities.localInstanceOfObject(editingContext, this);
		if (localInstance == null) {
			throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
		}
		return localInstance;
	}

	public String comments() {
		return (String) storedValueForKey("comments");
	}

	public void setComments(String value) {
		// The guard keeps the extra comments() read and the string building out of the normal path
		// when debug logging is off.
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("updating comments from " + comments() + " to " + value);
		}
		takeStoredValueForKey(value, "comments");
	}

	public String customerName() {
		return (String) storedValueForKey("customerName");
	}

	public void setCustomerName(String value) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("updating customerName from " + customerName() + " to " + value);
		}
		takeStoredValueForKey(value, "customerName");
	}

	public NSTimestamp dueDate() {
		return (NSTimestamp) storedValueForKey("dueDate");
	}

	public void setDueDate(NSTimestamp value) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("updating dueDate from " + dueDate() + " to " + value);
		}
		takeStoredValueForKey(value, "dueDate");
	}

	public Integer durationMinutes() {
		return (Integer) storedValueForKey("durationMinutes");
	}

	public void setDurationMinutes(Integer value) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("updating durationMinutes from " + durationMinutes() + " to " + value);
		}
		takeStoredValueForKey(value, "durationMinutes");
	}

	public Integer id() {
		return (Integer) storedValueForKey("id");
	}

	public void setId(Integer value) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("updating id from " + id() + " to " + value);
		}
		takeStoredValueForKey(value, "id");
	}

	public Boolean isTemplate() {
		return (Boolean) storedValueForKey("isTemplate");
	}

	public void setIsTemplate(Boolean value) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("updating isTemplate from " + isTemplate() + " to " + value);
		}
		takeStoredValueForKey(value, "isTemplate");
	}

	public Integer orderCode() {
		return (Integer) storedValueForKey("orderCode");
	}

	public void setOrderCode(Integer value) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("updating orderCode from " + orderCode() + " to " + value);
		}
		takeStoredValueForKey(value, "orderCode");
	}

	public dalmedor.app.entities.StatusInformation statusInformation() {
		return (dalmedor.app.entities.StatusInformation) storedValueForKey("statusInformation");
	}

	/**
	 * A null argument does not store null; it unlinks the current status information from both
	 * sides, and does nothing if none is set.
	 */
	public void setStatusInformationRelationship(dalmedor.app.entities.StatusInformation value) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("updating statusInformation from " + statusInformation() + " to " + value);
		}
		if (value == null) {
			dalmedor.app.entities.StatusInformation oldValue = statusInformation();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "statusInformation");
			}
		} else {
			// Adding through both sides also updates the inverse relationship on the
			// StatusInformation object, if one is modelled there.
			addObjectToBothSidesOfRelationshipWithKey(value, "statusInformation");
		}
	}

	/**
	 * Returns the relationship array as currently held in memory, without applying any qualifier
	 * or ordering.
	 */
	public NSArray<Job> jobs() {
		return (NSArray<Job>) storedValueForKey("jobs");
	}

	public NSArray<Job> jobs(EOQualifier qualifier) {
		return jobs(qualifier, null, false);
	}

	public NSArray<Job> jobs(EOQualifier qualifier, boolean fetch) {
		return jobs(qualifier, null, fetch);
	}

	/**
	 * With fetch false, the in-memory relationship is filtered, then sorted, and either step is
	 * skipped when its argument is null; for example, (null, null, false) returns jobs()
	 * unchanged. With fetch true, the database is queried instead, so the result reflects stored
	 * rows rather than unsaved in-memory edits.
	 */
	public NSArray<Job> jobs(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
		NSArray<Job> results;
		if (fetch) {
			EOQualifier fullQualifier;
			// Restricts the fetch to jobs whose request key equals this record, so a caller's
			// qualifier can never widen the result to other requests.
			EOQualifier inverseQualifier = new EOKeyValueQualifier("request", EOQualifier.QualifierOperatorEqual, this);

			if (qualifier == null) {
				fullQualifier = inverseQualifier;
			} else {
				// A caller qualifier is ANDed with the inverse condition, so both must hold.
				NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
				qualifiers.addObject(qualifier);
				qualifiers.addObject(inverseQualifier);
				fullQualifier = new EOAndQualifier(qualifiers);
			}

			// Fetches into this record's own editing context, so the returned jobs share its
			// unsaved state.
			results = Job.fetchJobs(editingContext(), fullQualifier, sortOrderings);
		} else {
			results = jobs();
			if (qualifier != null) {
				results = (NSArray<Job>) EOQualifier.filteredArrayWithQualifier(results, qualifier);
			}
			if (sortOrderings != null) {
				results = (NSArray<Job>) EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
			}
		}
		return results;
	}

	public void addToJobsRelationship(Job object) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("adding " + object + " to jobs relationship");
		}
		addObjectToBothSidesOfRelationshipWithKey(object, "jobs");
	}

	public void removeFromJobsRelationship(Job object) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("removing " + object + " from jobs relationship");
		}
		removeObjectFromBothSidesOfRelationshipWithKey(object, "jobs");
	}

	/**
	 * The new Job is created from the entity's class description and inserted into this record's
	 * editing context before it is linked, so it is tracked and saved together with this record.
	 */
	public Job createJobsRelationship() {
		EOClassDescription eoClassDesc = EOClassDescription.classDescriptionForEntityName("Job");
		EOEnterpriseObject eo = eoClassDesc.createInstanceWithEditingContext(editingContext(), null);
		editingContext().insertObject(eo);
		addObjectToBothSidesOfRelationshipWithKey(eo, "jobs");
		return (Job) eo;
	}

	/**
	 * The job is unlinked first and only then marked for deletion in the editing context.
	 */
	public void deleteJobsRelationship(Job object) {
		removeObjectFromBothSidesOfRelationshipWithKey(object, "jobs");
		editingContext().deleteObject(object);
	}

	public void deleteAllJobsRelationships() {
		// Iterates over an immutable clone because each deleteJobsRelationship call removes an
		// element from the live relationship array during the loop.
		Enumeration objects = jobs().immutableClone().objectEnumerator();
		while (objects.hasMoreElements()) {
			deleteJobsRelationship((Job) objects.nextElement());
		}
	}

	/**
	 * The taskActivities methods follow the same pattern as the jobs methods, using the
	 * TaskActivity entity and the same request key for the inverse condition.
	 */
	public NSArray<TaskActivity> taskActivities() {
		return (NSArray<TaskActivity>) storedValueForKey("taskActivities");
	}

	public NSArray<TaskActivity> taskActivities(EOQualifier qualifier) {
		return taskActivities(qualifier, null, false);
	}

	public NSArray<TaskActivity> taskActivities(EOQualifier qualifier, boolean fetch) {
		return taskActivities(qualifier, null, fetch);
	}

	/**
	 * With fetch false the stored array is filtered and sorted in memory; with fetch true the
	 * caller qualifier is ANDed with request equal to this record and fetched into this record's
	 * editing context.
	 */
	public NSArray<TaskActivity> taskActivities(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
		NSArray<TaskActivity> results;
		if (fetch) {
			EOQualifier fullQualifier;
			EOQualifier inverseQualifier = new EOKeyValueQualifier("request", EOQualifier.QualifierOperatorEqual, this);

			if (qualifier == null) {
				fullQualifier = inverseQualifier;
			} else {
				NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
				qualifiers.addObject(qualifier);
				qualifiers.addObject(inverseQualifier);
				fullQualifier = new EOAndQualifier(qualifiers);
			}

			results = TaskActivity.fetchTaskActivities(editingContext(), fullQualifier, sortOrderings);
		} else {
			results = taskActivities();
			if (qualifier != null) {
				results = (NSArray<TaskActivity>) EOQualifier.filteredArrayWithQualifier(results, qualifier);
			}
			if (sortOrderings != null) {
				results = (NSArray<TaskActivity>) EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
			}
		}
		return results;
	}

	public void addToTaskActivitiesRelationship(TaskActivity object) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("adding " + object + " to taskActivities relationship");
		}
		addObjectToBothSidesOfRelationshipWithKey(object, "taskActivities");
	}

	public void removeFromTaskActivitiesRelationship(TaskActivity object) {
		if (_Request.LOG.isDebugEnabled()) {
			_Request.LOG.debug("removing " + object + " from taskActivities relationship");
		}
		removeObjectFromBothSidesOfRelationshipWithKey(object, "taskActivities");
	}

	/**
	 * The new TaskActivity is inserted into this record's editing context before being linked on
	 * both sides.
	 */
	public TaskActivity createTaskActivitiesRelationship() {
		EOClassDescription eoClassDesc = EOClassDescription.classDescriptionForEntityName("TaskActivity");
		EOEnterpriseObject eo = eoClassDesc.createInstanceWithEditingContext(editingContext(), null);
		editingContext().insertObject(eo);
		addObjectToBothSidesOfRelationshipWithKey(eo, "taskActivities");
		return (TaskActivity) eo;
	}

	public void deleteTaskActivitiesRelationship(TaskActivity object) {
		removeObjectFromBothSidesOfRelationshipWithKey(object, "taskActivities");
		editingContext().deleteObject(object);
	}

	public void deleteAllTaskActivitiesRelationships() {
		// The clone protects the enumeration from removals that deleteTaskActivitiesRelationship
		// makes to the live array.
		Enumeration objects = taskActivities().immutableClone().objectEnumerator();
		while (objects.hasMoreElements()) {
			deleteTaskActivitiesRelationship((TaskActivity) objects.nextElement());
		}
	}

	/**
	 * Creates and inserts a new Request, then sets only the id and the status information link;
	 * every other attribute is left unset.
	 */
	public static Request createRequest(EOEditingContext editingContext, Integer id, dalmedor.app.entities.StatusInformation statusInformation) {
		Request eo = (Request) EOUtilities.createAndInsertInstance(editingContext, _Request.ENTITY_NAME);
		eo.setId(id);
		// Goes through the relationship setter, so passing null leaves the new record without
		// status information instead of storing null.
		eo.setStatusInformationRelationship(statusInformation);
		return eo;
	}

	public static NSArray<Request> fetchAllRequests(EOEditingContext editingContext) {
		return fetchAllRequests(editingContext, null);
	}

	public static NSArray<Request> fetchAllRequests(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
		return fetchRequests(editingContext, null, sortOrderings);
	}

	/**
	 * A null qualifier fetches every Request, and null sort orderings leave the order to the data
	 * source.
	 */
	public static NSArray<Request> fetchRequests(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
		EOFetchSpecification fetchSpec = new EOFetchSpecification(_Request.ENTITY_NAME, qualifier, sortOrderings);
		// A deep fetch also returns instances of any entities that inherit from Request.
		fetchSpec.setIsDeep(true);
		NSArray<Request> eoObjects = (NSArray<Request>) editingContext.objectsWithFetchSpecification(fetchSpec);
		return eoObjects;
	}

	/**
	 * Builds a single equality condition, keyName equals value, and reuses the qualifier overload.
	 */
	public static Request fetchRequest(EOEditingContext editingContext, String keyName, Object value) {
		return _Request.fetchRequest(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * No match returns null, exactly one match returns it, and two or more throw, so this suits
	 * only conditions expected to be unique.
	 */
	public static Request fetchRequest(EOEditingContext editingContext, EOQualifier qualifier) {
		NSArray<Request> eoObjects = _Request.fetchRequests(editingContext, qualifier, null);
		Request eoObject;
		int count = eoObjects.count();
		if (count == 0) {
			eoObject = null;
		} else if (count == 1) {
			eoObject = eoObjects.objectAtIndex(0);
		} else {
			throw new IllegalStateException("There was more than one Request that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	public static Request fetchRequiredRequest(EOEditingContext editingContext, String keyName, Object value) {
		return _Request.fetchRequiredRequest(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Same lookup as fetchRequest, except that zero matches throw NoSuchElementException instead
	 * of returning null.
	 */
	public static Request fetchRequiredRequest(EOEditingContext editingContext, EOQualifier qualifier) {
		Request eoObject = _Request.fetchRequest(editingContext, qualifier);
		if (eoObject == null) {
			throw new NoSuchElementException("There was no Request that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	/**
	 * A null eo gives null; a non-null eo that has no instance in the target context throws
	 * IllegalStateException.
	 */
	public static Request localInstanceIn(EOEditingContext editingContext, Request eo) {
		Request localInstance = (eo == null) ? null : (Request) EOUtilities.localInstanceOfObject(editingContext, eo);
		if (localInstance == null && eo != null) {
			throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
		}
		return localInstance;
	}
}
