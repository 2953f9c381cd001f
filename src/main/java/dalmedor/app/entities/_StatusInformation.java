/*
 * Base record for the StatusInformation entity in an Enterprise Objects model. Typed getters and
 * setters read and write the record's stored values through storedValueForKey and
 * takeStoredValueForKey. Static helpers create, fetch and move instances between editing contexts.
 * The record has thirteen scalar attributes: an Integer status, plus a timestamp and an Integer ID
 * for each stage. Six to-one relationships point at User records for the same stages. Every fetch
 * goes through fetchStatusInformations, and the single-object and required variants build on it,
 * adding first a null-or-one check and then a not-null check.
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
import com.webobjects.foundation.NSTimestamp;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Abstract base; every cast to StatusInformation in this class relies on the model mapping this
 * entity to that subclass, otherwise a ClassCastException is raised at the cast.
 */
public abstract class _StatusInformation extends  EOGenericRecord {
	/**
	 * Must match the entity name in the model exactly, since creation and every fetch here look
	 * the entity up by this string.
	 */
	public static final String ENTITY_NAME = "StatusInformation";

	// Attribute Keys
	public static final String ABORTED_BY_ID_KEY = "abortedByID";
	public static final String ABORTED_DATE_KEY = "abortedDate";
	public static final String AUTHORIZATION_DATE_KEY = "authorizationDate";
	public static final String AUTHORIZED_BY_ID_KEY = "authorizedByID";
	public static final String CREATED_BY_ID_KEY = "createdByID";
	public static final String CREATION_DATE_KEY = "creationDate";
	public static final String FINISHED_BY_ID_KEY = "finishedByID";
	public static final String FINISHED_DATE_KEY = "finishedDate";
	public static final String STARTED_BY_ID_KEY = "startedByID";
	public static final String STARTED_DATE_KEY = "startedDate";
	/**
	 * status is a plain Integer; this class attaches no meaning to its values and does no range
	 * check when it is set.
	 */
	public static final String STATUS_KEY = "status";
	public static final String VERIFICATION_DATE_KEY = "verificationDate";
	public static final String VERIFIED_BY_ID_KEY = "verifiedByID";

	// Relationship Keys
	public static final String ABORTED_BY_KEY = "abortedBy";
	/**
	 * These name the to-one User relationships, while the matching ID keys above hold Integer IDs;
	 * the setters in this class change one or the other, never both in one call.
	 */
	public static final String AUTHORIZED_BY_KEY = "authorizedBy";
	public static final String CREATED_BY_KEY = "createdBy";
	public static final String FINISHED_BY_KEY = "finishedBy";
	public static final String STARTED_BY_KEY = "startedBy";
	public static final String VERIFIED_BY_KEY = "verifiedBy";

	/**
	 * Shared by all instances; each setter checks isDebugEnabled first, so the current value is
	 * read and the message string is built only when debug output is on.
	 */
	private static Logger LOG = Logger.getLogger(_StatusInformation.class);

	/**
	 * Returns this object's counterpart in another editing context; a null result from EOUtilities
	 * is reported as an uncommitted object by throwing IllegalStateException, so callers never get
	 * null back.
	 */
	public StatusInformation localInstanceIn(EOEditingContext editingContext) {
		StatusInformation localInstance = (StatusInformation)EOUtilities.localInstanceOfObject(editingContext, this);
		if (localInstance == null) {
			throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
		}
		return localInstance;
	}

	/**
	 * Getters read the stored value and cast it; an attribute that was never set comes back as
	 * null, and a value of another type raises ClassCastException.
	 */
	public Integer abortedByID() {
		return (Integer) storedValueForKey("abortedByID");
	}

	/**
	 * The debug line calls abortedByID() before the store, so it logs the previous value and then
	 * the new one; every setter below repeats this pattern for its own key.
	 */
	public void setAbortedByID(Integer value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating abortedByID from " + abortedByID() + " to " + value);
		}
		takeStoredValueForKey(value, "abortedByID");
	}

	/**
	 * Timestamps are returned as NSTimestamp objects and may be null when that stage has no date
	 * recorded.
	 */
	public NSTimestamp abortedDate() {
		return (NSTimestamp) storedValueForKey("abortedDate");
	}

	public void setAbortedDate(NSTimestamp value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating abortedDate from " + abortedDate() + " to " + value);
		}
		takeStoredValueForKey(value, "abortedDate");
	}

	public NSTimestamp authorizationDate() {
		return (NSTimestamp) storedValueForKey("authorizationDate");
	}

	public void setAuthorizationDate(NSTimestamp value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating authorizationDate from " + authorizationDate() + " to " + value);
		}
		takeStoredValueForKey(value, "authorizationDate");
	}

	public Integer authorizedByID() {
		return (Integer) storedValueForKey("authorizedByID");
	}

	public void setAuthorizedByID(Integer value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating authorizedByID from " + authorizedByID() + " to " + value);
		}
		takeStoredValueForKey(value, "authorizedByID");
	}

	public Integer createdByID() {
		return (Integer) storedValueForKey("createdByID");
	}

	public void setCreatedByID(Integer value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating createdByID from " + createdByID() + " to " + value);
		}
		takeStoredValueForKey(value, "createdByID");
	}

	public NSTimestamp creationDate() {
		return (NSTimestamp) storedValueForKey("creationDate");
	}

	public void setCreationDate(NSTimestamp value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating creationDate from " + creationDate() + " to " + value);
		}
		takeStoredValueForKey(value, "creationDate");
	}

	public Integer finishedByID() {
		return (Integer) storedValueForKey("finishedByID");
	}

	public void setFinishedByID(Integer value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating finishedByID from " + finishedByID() + " to " + value);
		}
		takeStoredValueForKey(value, "finishedByID");
	}

	public NSTimestamp finishedDate() {
		return (NSTimestamp) storedValueForKey("finishedDate");
	}

	public void setFinishedDate(NSTimestamp value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating finishedDate from " + finishedDate() + " to " + value);
		}
		takeStoredValueForKey(value, "finishedDate");
	}

	public Integer startedByID() {
		return (Integer) storedValueForKey("startedByID");
	}

	public void setStartedByID(Integer value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating startedByID from " + startedByID() + " to " + value);
		}
		takeStoredValueForKey(value, "startedByID");
	}

	public NSTimestamp startedDate() {
		return (NSTimestamp) storedValueForKey("startedDate");
	}

	public void setStartedDate(NSTimestamp value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating startedDate from " + startedDate() + " to " + value);
		}
		takeStoredValueForKey(value, "startedDate");
	}

	public Integer status() {
		return (Integer) storedValueForKey("status");
	}

	public void setStatus(Integer value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating status from " + status() + " to " + value);
		}
		takeStoredValueForKey(value, "status");
	}

	public NSTimestamp verificationDate() {
		return (NSTimestamp) storedValueForKey("verificationDate");
	}

	public void setVerificationDate(NSTimestamp value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating verificationDate from " + verificationDate() + " to " + value);
		}
		takeStoredValueForKey(value, "verificationDate");
	}

	public Integer verifiedByID() {
		return (Integer) storedValueForKey("verifiedByID");
	}

	public void setVerifiedByID(Integer value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug( "updating verifiedByID from " + verifiedByID() + " to " + value);
		}
		takeStoredValueForKey(value, "verifiedByID");
	}

	/**
	 * Reads the related User; on first access EOF may resolve a fault here, which can mean a
	 * database round trip.
	 */
	public User abortedBy() {
		return (User)storedValueForKey("abortedBy");
	}

	/**
	 * Keeps both ends of the relationship in step. A null argument removes the current User from
	 * both sides, and a non-null User goes through addObjectToBothSidesOfRelationshipWithKey so
	 * the inverse side on User is updated too.
	 */
	public void setAbortedByRelationship(User value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug("updating abortedBy from " + abortedBy() + " to " + value);
		}
		// Null with no current value is a no-op; the old value has to be looked up because the
		// removal call needs the object being removed, not null.
		if (value == null) {
			User oldValue = abortedBy();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, ABORTED_BY_KEY);
			}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, ABORTED_BY_KEY);
		}
	}

	public User authorizedBy() {
		return (User)storedValueForKey("authorizedBy");
	}

	/**
	 * Same null and non-null handling as setAbortedByRelationship, applied to the authorizedBy
	 * key.
	 */
	public void setAuthorizedByRelationship(User value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug("updating authorizedBy from " + authorizedBy() + " to " + value);
		}
		if (value == null) {
			User oldValue = authorizedBy();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, AUTHORIZED_BY_KEY);
			}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, AUTHORIZED_BY_KEY);
		}
	}

	public User createdBy() {
		return (User)storedValueForKey("createdBy");
	}

	/**
	 * Same pattern for createdBy: clearing needs an existing value, setting goes through both
	 * sides of the relationship.
	 */
	public void setCreatedByRelationship(User value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug("updating createdBy from " + createdBy() + " to " + value);
		}
		if (value == null) {
			User oldValue = createdBy();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, CREATED_BY_KEY);
			}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, CREATED_BY_KEY);
		}
	}

	public User finishedBy() {
		return (User)storedValueForKey("finishedBy");
	}

	public void setFinishedByRelationship(User value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug("updating finishedBy from " + finishedBy() + " to " + value);
		}
		if (value == null) {
			User oldValue = finishedBy();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, FINISHED_BY_KEY);
			}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, FINISHED_BY_KEY);
		}
	}

	public User startedBy() {
		return (User)storedValueForKey("startedBy");
	}

	public void setStartedByRelationship(User value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug("updating startedBy from " + startedBy() + " to " + value);
		}
		if (value == null) {
			User oldValue = startedBy();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, STARTED_BY_KEY);
			}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, STARTED_BY_KEY);
		}
	}

	public User verifiedBy() {
		return (User)storedValueForKey("verifiedBy");
	}

	/**
	 * Same pattern for verifiedBy; the verifiedByID attribute is not touched by this method.
	 */
	public void setVerifiedByRelationship(User value) {
		if (_StatusInformation.LOG.isDebugEnabled()) {
			_StatusInformation.LOG.debug("updating verifiedBy from " + verifiedBy() + " to " + value);
		}
		if (value == null) {
			User oldValue = verifiedBy();
			if (oldValue != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(oldValue, VERIFIED_BY_KEY);
			}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, VERIFIED_BY_KEY);
		}
	}

	/**
	 * Inserts a new instance into the given editing context and sets no attribute here; nothing
	 * reaches the database until that context is saved.
	 */
	public static StatusInformation createStatusInformation(EOEditingContext editingContext) {
		StatusInformation eo = (StatusInformation) EOUtilities.createAndInsertInstance(editingContext, _StatusInformation.ENTITY_NAME);    
		return eo;
	}

	/**
	 * Fetches every row with no qualifier and no sort orderings, so the order is whatever the
	 * database returns.
	 */
	public static NSArray<StatusInformation> fetchAllStatusInformations(EOEditingContext editingContext) {
		return _StatusInformation.fetchAllStatusInformations(editingContext, null);
	}

	public static NSArray<StatusInformation> fetchAllStatusInformations(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
		return _StatusInformation.fetchStatusInformations(editingContext, null, sortOrderings);
	}

	/**
	 * Central fetch that every other fetch in this class goes through; a null qualifier matches
	 * all rows and null orderings leave the order unspecified.
	 */
	public static NSArray<StatusInformation> fetchStatusInformations(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
		EOFetchSpecification fetchSpec = new EOFetchSpecification(_StatusInformation.ENTITY_NAME, qualifier, sortOrderings);
		// A deep fetch also returns rows of any sub-entities that inherit from StatusInformation.
		fetchSpec.setIsDeep(true);
		// The untyped result array is cast to a typed one; the elements themselves are not checked
		// here.
		NSArray<StatusInformation> objects = (NSArray<StatusInformation>) editingContext.objectsWithFetchSpecification(fetchSpec);
		return objects;
	}

	/**
	 * Builds an equality qualifier; for example, keyName "status" with value 2 matches only rows
	 * whose status equals 2.
	 */
	public static StatusInformation fetchStatusInformation(EOEditingContext editingContext, String keyName, Object value) {
		return _StatusInformation.fetchStatusInformation(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Returns null for no match and the object itself for exactly one; two or more matches throw
	 * IllegalStateException. All matching rows are fetched just to count them.
	 */
	public static StatusInformation fetchStatusInformation(EOEditingContext editingContext, EOQualifier qualifier) {
		NSArray<StatusInformation> objects = _StatusInformation.fetchStatusInformations(editingContext, qualifier, null);
		StatusInformation eoObject;
		int count = objects.count();
		if (count == 0) {
			eoObject = null;
		} else if (count == 1) {
			eoObject = objects.objectAtIndex(0);
		} else {
			throw new IllegalStateException("There was more than one StatusInformation that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	public static StatusInformation fetchRequiredStatusInformation(EOEditingContext editingContext, String keyName, Object value) {
		return _StatusInformation.fetchRequiredStatusInformation(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Turns the null no-match result into NoSuchElementException; more than one match still
	 * surfaces as IllegalStateException from fetchStatusInformation.
	 */
	public static StatusInformation fetchRequiredStatusInformation(EOEditingContext editingContext, EOQualifier qualifier) {
		StatusInformation eoObject = _StatusInformation.fetchStatusInformation(editingContext, qualifier);
		if (eoObject == null) {
			throw new NoSuchElementException("There was no StatusInformation that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	/**
	 * Static form that tolerates null: a null eo yields null without error, while a non-null eo
	 * with no local instance throws IllegalStateException, like the instance method.
	 */
	public static StatusInformation localInstanceIn(EOEditingContext editingContext, StatusInformation eo) {
		StatusInformation localInstance = (eo == null) ? null : (StatusInformation)EOUtilities.localInstanceOfObject(editingContext, eo);
		if (localInstance == null && eo != null) {
			throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
		}
		return localInstance;
	}
}
