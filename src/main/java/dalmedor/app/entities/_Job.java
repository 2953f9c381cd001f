/*
 * Defines the abstract base for "Job" records managed by WebObjects Enterprise Objects. Each
 * attribute and relationship is read and written through stored key-value calls on the record, and
 * every setter logs the old and new value at debug level first. To-one setters and the
 * jobActivities helpers keep both sides of a relationship in step. The to-many query can filter
 * the in-memory array or go to the database. Static helpers create and insert new jobs, fetch by
 * qualifier with single-result checks, and run named fetch specifications from the model with
 * filled-in bindings.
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
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSTimestamp;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Abstract base for the Job entity; every cast to Job here assumes that an instance created or
 * fetched for entity "Job" is really of class Job.
 */
public abstract class _Job extends  EOGenericRecord {
	/**
	 * Entity name used by createJob, fetchJobs and the named fetch specifications; it has to match
	 * the entity name in the model.
	 */
	public static final String ENTITY_NAME = "Job";

	// Attribute Keys
	public static final String COMMENTS_KEY = "comments";
	/**
	 * These key constants are not used by the accessors below, which repeat the same strings as
	 * literals, so renaming a key means changing both places.
	 */
	public static final String COST_CALCULATION_KEY = "costCalculation";
	public static final String CREATION_DATE_KEY = "creationDate";
	public static final String FILE_NAME_KEY = "fileName";
	public static final String GROUP_ID_KEY = "groupID";
	public static final String GROUP_UUID_KEY = "groupUUID";
	public static final String ID_KEY = "id";
	public static final String JOB_HEIGHT_KEY = "jobHeight";
	public static final String JOB_WIDTH_KEY = "jobWidth";
	public static final String OBJECT_HEIGHT_KEY = "objectHeight";
	public static final String OBJECT_ID_KEY = "objectID";
	public static final String OBJECT_WIDTH_KEY = "objectWidth";
	public static final String WANTS_COST_CALCULATION_KEY = "wantsCostCalculation";
	public static final String WANTS_PRINTOUT_KEY = "wantsPrintout";
	// Relationship Keys
	public static final String JOB_ACTIVITIES_KEY = "jobActivities";
	/**
	 * Of the relationship keys, only JOB_ACTIVITIES_KEY is used below, in the add and remove
	 * helpers; the other relationship methods use string literals.
	 */
	public static final String MATERIAL_KEY = "material";
	public static final String PRINTER_KEY = "printer";
	public static final String PRINTER_SCHEMA_KEY = "printerSchema";
	public static final String RAPPORT_KEY = "rapport";
	public static final String REQUEST_KEY = "request";

	/**
	 * Used only for debug messages that the setters and relationship helpers write before a
	 * change.
	 */
	private static Logger LOG = Logger.getLogger(_Job.class);

	/**
	 * Returns this job's counterpart in another editing context; a null lookup result is treated
	 * as the job not having been committed yet and raises IllegalStateException instead of
	 * returning null.
	 */
	public Job localInstanceIn(EOEditingContext editingContext) {
		Job localInstance = (Job)EOUtilities.localInstanceOfObject(editingContext, this);
		if (localInstance == null) {
			throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
		}
		return localInstance;
	}

	public String comments() {
		return (String) storedValueForKey("comments");
	}

	public void setComments(String value) {
		// The guard skips building the message and reading the old value when debug logging is
		// off; comments() runs before the write, so the log shows the old value and then the new
		// one.
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating comments from " + comments() + " to " + value);
		}
		// Writes straight into the record's stored value for the key; the key string must match
		// the model attribute name.
		takeStoredValueForKey(value, "comments");
	}

	public String costCalculation() {
		return (String) storedValueForKey("costCalculation");
	}

	public void setCostCalculation(String value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating costCalculation from " + costCalculation() + " to " + value);
		}
		takeStoredValueForKey(value, "costCalculation");
	}

	public NSTimestamp creationDate() {
		return (NSTimestamp) storedValueForKey("creationDate");
	}

	public void setCreationDate(NSTimestamp value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating creationDate from " + creationDate() + " to " + value);
		}
		takeStoredValueForKey(value, "creationDate");
	}

	public String fileName() {
		return (String) storedValueForKey("fileName");
	}

	public void setFileName(String value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating fileName from " + fileName() + " to " + value);
		}
		takeStoredValueForKey(value, "fileName");
	}

	/**
	 * Returns null when the attribute has no value, so callers must not unbox the result without a
	 * check.
	 */
	public Integer groupID() {
		return (Integer) storedValueForKey("groupID");
	}

	public void setGroupID(Integer value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating groupID from " + groupID() + " to " + value);
		}
		takeStoredValueForKey(value, "groupID");
	}

	public String groupUUID() {
		return (String) storedValueForKey("groupUUID");
	}

	public void setGroupUUID(String value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating groupUUID from " + groupUUID() + " to " + value);
		}
		takeStoredValueForKey(value, "groupUUID");
	}

	public Integer id() {
		return (Integer) storedValueForKey("id");
	}

	/**
	 * createJob calls this setter when it builds a new record.
	 */
	public void setId(Integer value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating id from " + id() + " to " + value);
		}
		takeStoredValueForKey(value, "id");
	}

	/**
	 * Dimensions are boxed Doubles and may be null; no range or unit check is made on read or
	 * write.
	 */
	public Double jobHeight() {
		return (Double) storedValueForKey("jobHeight");
	}

	public void setJobHeight(Double value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating jobHeight from " + jobHeight() + " to " + value);
		}
		takeStoredValueForKey(value, "jobHeight");
	}

	public Double jobWidth() {
		return (Double) storedValueForKey("jobWidth");
	}

	public void setJobWidth(Double value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating jobWidth from " + jobWidth() + " to " + value);
		}
		takeStoredValueForKey(value, "jobWidth");
	}

	public Double objectHeight() {
		return (Double) storedValueForKey("objectHeight");
	}

	public void setObjectHeight(Double value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating objectHeight from " + objectHeight() + " to " + value);
		}
		takeStoredValueForKey(value, "objectHeight");
	}

	public Integer objectID() {
		return (Integer) storedValueForKey("objectID");
	}

	public void setObjectID(Integer value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating objectID from " + objectID() + " to " + value);
		}
		takeStoredValueForKey(value, "objectID");
	}

	public Double objectWidth() {
		return (Double) storedValueForKey("objectWidth");
	}

	public void setObjectWidth(Double value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating objectWidth from " + objectWidth() + " to " + value);
		}
		takeStoredValueForKey(value, "objectWidth");
	}

	/**
	 * This flag is stored as an Integer, not a Boolean, so callers compare numbers and must allow
	 * for null.
	 */
	public Integer wantsCostCalculation() {
		return (Integer) storedValueForKey("wantsCostCalculation");
	}

	public void setWantsCostCalculation(Integer value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating wantsCostCalculation from " + wantsCostCalculation() + " to " + value);
		}
		takeStoredValueForKey(value, "wantsCostCalculation");
	}

	public Integer wantsPrintout() {
		return (Integer) storedValueForKey("wantsPrintout");
	}

	public void setWantsPrintout(Integer value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug( "updating wantsPrintout from " + wantsPrintout() + " to " + value);
		}
		takeStoredValueForKey(value, "wantsPrintout");
	}

	public Material material() {
		return (Material) storedValueForKey("material");
	}

	/**
	 * A null argument detaches the current material from both sides; a non-null one is linked on
	 * both sides, so the material's inverse relationship changes too.
	 */
	public void setMaterialRelationship(Material value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug("updating material from " + material() + " to " + value);
		}
		// When both the argument and the current material are null, nothing is changed.
		if (value == null) {
			Material oldValue = material();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "material");
			}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, "material");
		}
	}

	public Printer printer() {
		return (Printer) storedValueForKey("printer");
	}

	/**
	 * Same both-sides pattern as setMaterialRelationship: null unlinks any current printer,
	 * non-null links the new one.
	 */
	public void setPrinterRelationship(Printer value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug("updating printer from " + printer() + " to " + value);
		}
		if (value == null) {
			Printer oldValue = printer();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "printer");
			}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, "printer");
		}
	}

	public PrinterSchema printerSchema() {
		return (PrinterSchema) storedValueForKey("printerSchema");
	}

	/**
	 * Null unlinks the current printer schema, if there is one; otherwise the given schema is
	 * linked on both sides.
	 */
	public void setPrinterSchemaRelationship(PrinterSchema value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug("updating printerSchema from " + printerSchema() + " to " + value);
		}
		if (value == null) {
			PrinterSchema oldValue = printerSchema();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "printerSchema");
			}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, "printerSchema");
		}
	}

	public Rapport rapport() {
		return (Rapport) storedValueForKey("rapport");
	}

	/**
	 * Null unlinks the current rapport, if there is one; otherwise the given rapport is linked on
	 * both sides.
	 */
	public void setRapportRelationship(Rapport value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug("updating rapport from " + rapport() + " to " + value);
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
		return (Request) storedValueForKey("request");
	}

	/**
	 * Null unlinks the current request, if there is one; otherwise the given request is linked on
	 * both sides.
	 */
	public void setRequestRelationship(Request value) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug("updating request from " + request() + " to " + value);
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
	 * Returns the to-many array held by this record, which reflects in-memory changes not yet
	 * saved.
	 */
	public NSArray<JobActivity> jobActivities() {
		return (NSArray<JobActivity>) storedValueForKey("jobActivities");
	}

	/**
	 * Filters the in-memory array only; there is no sorting and no database round trip.
	 */
	public NSArray<JobActivity> jobActivities(EOQualifier qualifier) {
		return jobActivities(qualifier, null, false);
	}

	/**
	 * Same as the three-argument form with no sort orderings.
	 */
	public NSArray<JobActivity> jobActivities(EOQualifier qualifier, boolean fetch) {
		return jobActivities(qualifier, null, fetch);
	}

	/**
	 * With fetch true the activities come from a query run in this job's editing context; with
	 * fetch false the in-memory array is filtered and then sorted, and each step is skipped when
	 * its argument is null.
	 */
	public NSArray<JobActivity> jobActivities(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
		NSArray<JobActivity> results;
		if (fetch) {
			EOQualifier fullQualifier;
			// Limits the query to activities whose "job" key equals this record, which assumes
			// JobActivity has a relationship named "job" pointing back here.
			EOKeyValueQualifier inverseQualifier = new EOKeyValueQualifier("job", EOQualifier.QualifierOperatorEqual, this);
			if (qualifier == null) {
				fullQualifier = inverseQualifier;
			} else {
				NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
				qualifiers.addObject(qualifier);
				qualifiers.addObject(inverseQualifier);
				// For a caller qualifier q the query becomes (q AND job = this), so a null q falls
				// back to the relationship condition alone.
				fullQualifier = new EOAndQualifier(qualifiers);
			}

			// The sort orderings are passed through as given and may be null.
			results = JobActivity.fetchJobActivities(editingContext(), fullQualifier, sortOrderings);
		} else {
			results = jobActivities();
			if (qualifier != null) {
				// Filtering and sorting build new arrays, and the relationship array itself is
				// left as it was; with qualifier and orderings both null, the stored array is
				// returned unchanged.
				results = (NSArray<JobActivity>)EOQualifier.filteredArrayWithQualifier(results, qualifier);
			}
			if (sortOrderings != null) {
				results = (NSArray<JobActivity>)EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
			}
		}
		return results;
	}

	public void addToJobActivitiesRelationship(JobActivity object) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug("adding " + object + " to jobActivities relationship");
		}
		// Updates both sides, so the activity's inverse relationship also points at this job.
		addObjectToBothSidesOfRelationshipWithKey(object, JOB_ACTIVITIES_KEY);
	}

	public void removeFromJobActivitiesRelationship(JobActivity object) {
		if (_Job.LOG.isDebugEnabled()) {
			_Job.LOG.debug("removing " + object + " from jobActivities relationship");
		}
		removeObjectFromBothSidesOfRelationshipWithKey(object, JOB_ACTIVITIES_KEY);
	}

	/**
	 * Builds a new JobActivity in this job's editing context and links it; inserting comes before
	 * linking so that the new object is registered in that context when the relationship is set.
	 */
	public JobActivity createJobActivitiesRelationship() {
		EOClassDescription eoClassDescription = EOClassDescription.classDescriptionForEntityName("JobActivity");
		EOEnterpriseObject object = eoClassDescription.createInstanceWithEditingContext(editingContext(), null);
		editingContext().insertObject(object);
		addObjectToBothSidesOfRelationshipWithKey(object, "jobActivities");
		return (JobActivity)object;
	}

	/**
	 * Unlinks the activity from both sides before marking it deleted in this job's editing
	 * context, so the activity must belong to that context.
	 */
	public void deleteJobActivitiesRelationship(JobActivity object) {
		removeObjectFromBothSidesOfRelationshipWithKey(object, "jobActivities");
		editingContext().deleteObject(object);
	}

	public void deleteAllJobActivitiesRelationships() {
		// A snapshot is enumerated because each deletion removes an element from jobActivities,
		// and changing the live array while enumerating it would skip or break the iteration.
		Enumeration objects = jobActivities().immutableClone().objectEnumerator();
		while (objects.hasMoreElements()) {
			deleteJobActivitiesRelationship((JobActivity)objects.nextElement());
		}
	}


	/**
	 * Creates and inserts a new job, then sets only fileName and id; every other attribute and
	 * relationship stays unset until the caller fills it in.
	 */
	public static Job createJob(EOEditingContext editingContext, String fileName, Integer id
) {
		Job eo = (Job) EOUtilities.createAndInsertInstance(editingContext, _Job.ENTITY_NAME);    
		eo.setFileName(fileName);
		eo.setId(id);
		return eo;
	}

	public static NSArray<Job> fetchAllJobs(EOEditingContext editingContext) {
		// Fetches every job with no qualifier and no sort order.
		return _Job.fetchAllJobs(editingContext, null);
	}

	public static NSArray<Job> fetchAllJobs(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
		return _Job.fetchJobs(editingContext, null, sortOrderings);
	}

	public static NSArray<Job> fetchJobs(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
		// A null qualifier matches all jobs, and null sort orderings leave the order to the data
		// source.
		EOFetchSpecification fetchSpec = new EOFetchSpecification(_Job.ENTITY_NAME, qualifier, sortOrderings);
		// A deep fetch also returns records of any sub-entities of Job.
		fetchSpec.setIsDeep(true);
		NSArray<Job> eoObjects = (NSArray<Job>)editingContext.objectsWithFetchSpecification(fetchSpec);
		return eoObjects;
	}

	public static Job fetchJob(EOEditingContext editingContext, String keyName, Object value) {
		// Matches on equality of a single key, for example keyName "fileName" with a value to look
		// up one job by its file name.
		return _Job.fetchJob(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Zero matches returns null, one match returns that job, and two or more throw
	 * IllegalStateException with the qualifier in the message; for example, a qualifier that
	 * matches 3 rows throws rather than picking one.
	 */
	public static Job fetchJob(EOEditingContext editingContext, EOQualifier qualifier) {
		Job eoObject;
		NSArray<Job> eoObjects = _Job.fetchJobs(editingContext, qualifier, null);
		int count = eoObjects.count();
		if (count == 0) {
			eoObject = null;
		}
		else if (count == 1) {
			eoObject = eoObjects.objectAtIndex(0);
		}
		else {
			throw new IllegalStateException("There was more than one Job that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	public static Job fetchRequiredJob(EOEditingContext editingContext, String keyName, Object value) {
		return _Job.fetchRequiredJob(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Like fetchJob, but a missing match raises NoSuchElementException, so a non-null return is
	 * guaranteed.
	 */
	public static Job fetchRequiredJob(EOEditingContext editingContext, EOQualifier qualifier) {
		Job eoObject = _Job.fetchJob(editingContext, qualifier);
		if (eoObject == null) {
			throw new NoSuchElementException("There was no Job that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	/**
	 * Null-tolerant static form: a null job gives null, while a non-null job with no counterpart
	 * in the target context raises IllegalStateException.
	 */
	public static Job localInstanceIn(EOEditingContext editingContext, Job eo) {
		Job localInstance = (eo == null) ? null : (Job)EOUtilities.localInstanceOfObject(editingContext, eo);
		if (localInstance == null && eo != null) {
			throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
		}
		return localInstance;
	}

	public static NSArray<Job> fetchByDongleName(EOEditingContext editingContext, NSDictionary<String, Object> bindings) {
		// Loads the fetch specification named "byDongleName" from the model for entity Job, then
		// substitutes the caller's bindings into its qualifier variables.
		EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("byDongleName", "Job");
		fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
		return (NSArray<Job>)editingContext.objectsWithFetchSpecification(fetchSpec);
	}

	public static NSArray<Job> fetchByDongleName(EOEditingContext editingContext, String dongleName) {
		EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("byDongleName", "Job");
		NSMutableDictionary bindings = new NSMutableDictionary();
		// The binding key "dongleName" must match the variable name used in the model's qualifier.
		bindings.takeValueForKey(dongleName, "dongleName");
		fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
		return (NSArray<Job>)editingContext.objectsWithFetchSpecification(fetchSpec);
	}

	public static NSArray<Job> fetchForHotFolder(EOEditingContext editingContext, NSDictionary<String, Object> bindings) {
		// Runs the model's "forHotFolder" specification with whatever bindings the caller
		// supplies.
		EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("forHotFolder", "Job");
		fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
		return (NSArray<Job>)editingContext.objectsWithFetchSpecification(fetchSpec);
	}

	public static NSArray<Job> fetchForHotFolder(EOEditingContext editingContext, Printer aPrinter) {
		EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("forHotFolder", "Job");
		NSMutableDictionary bindings = new NSMutableDictionary();
		// The printer is bound under the variable name "aPrinter".
		bindings.takeValueForKey(aPrinter, "aPrinter");
		fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
		return (NSArray<Job>)editingContext.objectsWithFetchSpecification(fetchSpec);
	}

	public static NSArray<Job> fetchPrintedToday(EOEditingContext editingContext, NSDictionary<String, Object> bindings) {
		// Runs the model's "printedToday" specification with whatever bindings the caller
		// supplies.
		EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("printedToday", "Job");
		fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
		return (NSArray<Job>)editingContext.objectsWithFetchSpecification(fetchSpec);
	}

	public static NSArray<Job> fetchPrintedToday(EOEditingContext editingContext, Printer aPrinter, NSTimestamp todayMoorning, NSTimestamp todayNight) {
		EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("printedToday", "Job");
		NSMutableDictionary bindings = new NSMutableDictionary();
		bindings.takeValueForKey(aPrinter, "aPrinter");
		// The binding keys, including the spelling "todayMoorning", must match the model's
		// variable names exactly; the two timestamps are passed as given, and no check is made
		// that the first comes before the second.
		bindings.takeValueForKey(todayMoorning, "todayMoorning");
		bindings.takeValueForKey(todayNight, "todayNight");
		fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
		return (NSArray<Job>)editingContext.objectsWithFetchSpecification(fetchSpec);
	}

	public static NSArray<Job> fetchWaitingToBePrinted(EOEditingContext editingContext, NSDictionary<String, Object> bindings) {
		// Runs the model's "waitingToBePrinted" specification with whatever bindings the caller
		// supplies.
		EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("waitingToBePrinted", "Job");
		fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
		return (NSArray<Job>)editingContext.objectsWithFetchSpecification(fetchSpec);
	}

	public static NSArray<Job> fetchWaitingToBePrinted(EOEditingContext editingContext, Printer aPrinter) {
		EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("waitingToBePrinted", "Job");
		NSMutableDictionary bindings = new NSMutableDictionary();
		// The printer is bound under the variable name "aPrinter", as in the hot folder and
		// printed-today fetches.
		bindings.takeValueForKey(aPrinter, "aPrinter");
		fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
		return (NSArray<Job>)editingContext.objectsWithFetchSpecification(fetchSpec);
	}


}
