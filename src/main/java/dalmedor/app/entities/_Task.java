/*
 * Base record for the Task entity in an Enterprise Objects model. Typed accessors cover nine
 * attributes stored on the record, and each setter logs the old and new value at debug level
 * before storing. Static helpers create tasks and fetch them; every general fetch goes through
 * fetchTasks. Two further wrappers run a fetch specification named taskWithType from the model,
 * substituting a type binding instead of building a qualifier.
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
 * Abstract base; each cast to Task assumes the model maps this entity to the Task subclass.
 */
public abstract class _Task extends EOGenericRecord {
	public static final String ENTITY_NAME = "Task";

	// Attribute Keys
	public static final String COMMENTS_KEY = "comments";
	public static final String COST_KEY = "cost";
	public static final String COST_BY_LINIAL_METER_KEY = "costByLinialMeter";
	public static final String COST_BY_SQUARE_METER_KEY = "costBySquareMeter";
	public static final String DURATION_MINUTES_KEY = "durationMinutes";
	public static final String NAME_KEY = "name";
	public static final String REFERENCE_KEY = "reference";
	public static final String TYPE_KEY = "type";
	public static final String UNIT_ID_KEY = "unitID";

	/**
	 * Checked with isDebugEnabled in every setter, so the old value is read and the message built
	 * only when debug output is on.
	 */
	private static Logger LOG = Logger.getLogger(_Task.class);

	/**
	 * A null counterpart from EOUtilities is reported as an uncommitted object by throwing
	 * IllegalStateException, so callers never receive null.
	 */
	public Task localInstanceIn(EOEditingContext editingContext) {
		Task localInstance = (Task)EOUtilities.localInstanceOfObject(editingContext, this);
		if (localInstance == null) {
			throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
		}
		return localInstance;
	}

	public String comments() {
		return (String) storedValueForKey("comments");
	}

	public void setComments(String value) {
		if (_Task.LOG.isDebugEnabled()) {
			_Task.LOG.debug( "updating comments from " + comments() + " to " + value);
		}
		takeStoredValueForKey(value, "comments");
	}

	/**
	 * cost and the two per-meter costs are boxed Doubles and may be null, so callers that unbox
	 * them must check first.
	 */
	public Double cost() {
		return (Double) storedValueForKey("cost");
	}

	public void setCost(Double value) {
		if (_Task.LOG.isDebugEnabled()) {
			_Task.LOG.debug( "updating cost from " + cost() + " to " + value);
		}
		takeStoredValueForKey(value, "cost");
	}

	public Double costByLinialMeter() {
		return (Double) storedValueForKey("costByLinialMeter");
	}

	public void setCostByLinialMeter(Double value) {
		if (_Task.LOG.isDebugEnabled()) {
			_Task.LOG.debug( "updating costByLinialMeter from " + costByLinialMeter() + " to " + value);
		}
		takeStoredValueForKey(value, "costByLinialMeter");
	}

	public Double costBySquareMeter() {
		return (Double) storedValueForKey("costBySquareMeter");
	}

	public void setCostBySquareMeter(Double value) {
		if (_Task.LOG.isDebugEnabled()) {
			_Task.LOG.debug( "updating costBySquareMeter from " + costBySquareMeter() + " to " + value);
		}
		takeStoredValueForKey(value, "costBySquareMeter");
	}

	/**
	 * Stored as a Double, so a fractional value such as 7.5 is kept exactly as given rather than
	 * rounded.
	 */
	public Double durationMinutes() {
		return (Double) storedValueForKey("durationMinutes");
	}

	public void setDurationMinutes(Double value) {
		if (_Task.LOG.isDebugEnabled()) {
			_Task.LOG.debug( "updating durationMinutes from " + durationMinutes() + " to " + value);
		}
		takeStoredValueForKey(value, "durationMinutes");
	}

	public String name() {
		return (String) storedValueForKey("name");
	}

	public void setName(String value) {
		if (_Task.LOG.isDebugEnabled()) {
			_Task.LOG.debug( "updating name from " + name() + " to " + value);
		}
		takeStoredValueForKey(value, "name");
	}

	public String reference() {
		return (String) storedValueForKey("reference");
	}

	public void setReference(String value) {
		if (_Task.LOG.isDebugEnabled()) {
			_Task.LOG.debug( "updating reference from " + reference() + " to " + value);
		}
		takeStoredValueForKey(value, "reference");
	}

	/**
	 * The Integer form of fetchTaskWithType binds its argument under this same key name, type.
	 */
	public Integer type() {
		return (Integer) storedValueForKey("type");
	}

	public void setType(Integer value) {
		if (_Task.LOG.isDebugEnabled()) {
			_Task.LOG.debug( "updating type from " + type() + " to " + value);
		}
		takeStoredValueForKey(value, "type");
	}

	public Integer unitID() {
		return (Integer) storedValueForKey("unitID");
	}

	public void setUnitID(Integer value) {
		if (_Task.LOG.isDebugEnabled()) {
			_Task.LOG.debug( "updating unitID from " + unitID() + " to " + value);
		}
		takeStoredValueForKey(value, "unitID");
	}

	/**
	 * Unlike createStatusInformation, this sets the name right after insertion, going through
	 * setName, so the assignment is logged like any other edit.
	 */
	public static Task createTask(EOEditingContext editingContext, String name) {
		Task eo = (Task) EOUtilities.createAndInsertInstance(editingContext, _Task.ENTITY_NAME);    
		eo.setName(name);
		return eo;
	}

	public static NSArray<Task> fetchAllTasks(EOEditingContext editingContext) {
		return _Task.fetchAllTasks(editingContext, null);
	}

	public static NSArray<Task> fetchAllTasks(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
		return _Task.fetchTasks(editingContext, null, sortOrderings);
	}

	/**
	 * Deep fetch, so tasks stored under sub-entities of Task are included; a null qualifier or
	 * null orderings mean all rows in unspecified order.
	 */
	public static NSArray<Task> fetchTasks(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
		EOFetchSpecification fetchSpec = new EOFetchSpecification(_Task.ENTITY_NAME, qualifier, sortOrderings);
		fetchSpec.setIsDeep(true);
		NSArray<Task> objects = (NSArray<Task>) editingContext.objectsWithFetchSpecification(fetchSpec);
		return objects;
	}

	public static Task fetchTask(EOEditingContext editingContext, String keyName, Object value) {
		return _Task.fetchTask(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Zero matches yields null and one match yields that task; two or more throw
	 * IllegalStateException.
	 */
	public static Task fetchTask(EOEditingContext editingContext, EOQualifier qualifier) {
		NSArray<Task> objects = _Task.fetchTasks(editingContext, qualifier, null);
		Task eoObject;
		int count = objects.count();
		if (count == 0) {
			eoObject = null;
		} else if (count == 1) {
			eoObject = objects.objectAtIndex(0);
		} else {
			throw new IllegalStateException("There was more than one Task that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	public static Task fetchRequiredTask(EOEditingContext editingContext, String keyName, Object value) {
		return _Task.fetchRequiredTask(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * No match throws NoSuchElementException; duplicate matches still throw IllegalStateException
	 * from fetchTask.
	 */
	public static Task fetchRequiredTask(EOEditingContext editingContext, EOQualifier qualifier) {
		Task eoObject = _Task.fetchTask(editingContext, qualifier);
		if (eoObject == null) {
			throw new NoSuchElementException("There was no Task that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	/**
	 * A null eo returns null without error; a non-null eo with no local instance throws
	 * IllegalStateException.
	 */
	public static Task localInstanceIn(EOEditingContext editingContext, Task eo) {
		Task localInstance = (eo == null) ? null : (Task)EOUtilities.localInstanceOfObject(editingContext, eo);
		if (localInstance == null && eo != null) {
			throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
		}
		return localInstance;
	}

	/**
	 * Loads the named specification taskWithType for this entity and substitutes the caller's
	 * bindings into its qualifier. Unlike fetchTasks, isDeep is not set here, so the named
	 * specification's own setting applies.
	 */
	public static NSArray<Task> fetchTaskWithType(EOEditingContext editingContext, NSDictionary<String, Object> bindings) {
		return editingContext.objectsWithFetchSpecification(EOFetchSpecification.fetchSpecificationNamed("taskWithType", _Task.ENTITY_NAME).fetchSpecificationWithQualifierBindings(bindings));
	}

	/**
	 * Convenience form that binds the single key type; for example, type 3 gives the bindings
	 * {type=3} before the qualifier variables are substituted.
	 */
	public static NSArray<Task> fetchTaskWithType(EOEditingContext editingContext, Integer type) {
		EOFetchSpecification fetchSpecification = EOFetchSpecification.fetchSpecificationNamed("taskWithType", _Task.ENTITY_NAME);
		NSMutableDictionary bindings = new NSMutableDictionary();
		bindings.takeValueForKey(type, "type");
		return editingContext.objectsWithFetchSpecification(fetchSpecification.fetchSpecificationWithQualifierBindings(bindings));
	}
}
