/*
 * Wraps the Dongle entity as a typed Enterprise Objects Framework record. Key constants name its
 * nine attributes and two to-many relationships, and accessors read and write those keys through
 * stored-value key-value coding. Static helpers create, fetch and relocate Dongle records, and
 * each setter logs the old and new value at debug level before storing. The printers relationship
 * can be read from the array the record holds or by a fresh fetch against Printer's inverse
 * "dongle" key, while users is only filtered and sorted in memory. The add, remove, create and
 * delete helpers keep both sides of each relationship in step within this record's editing
 * context.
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

public abstract class _Dongle extends EOGenericRecord {
	/**
	 * Entity name passed to EOUtilities and EOFetchSpecification. The string keys below are the
	 * attribute and relationship names that the stored-value accessors and relationship helpers
	 * look up, and they can also be used in qualifiers and sort orderings.
	 */
	public static final String ENTITY_NAME = "Dongle";

	// Attributes
	public static final String COMPUTER_NAME_KEY = "computerName";
	public static final String CREATION_DATE_KEY = "creationDate";
	public static final String IP_ADDRESS_KEY = "ipAddress";
	public static final String KEY_NAME_KEY = "keyName";
	public static final String NAME_KEY = "name";
	public static final String STATUS_KEY = "status";
	public static final String UPDATED_DATE_KEY = "updatedDate";
	public static final String USER_NAME_KEY = "userName";
	public static final String WEB_API_PORT_KEY = "webApiPort";
	// Relationships
	public static final String PRINTERS_KEY = "printers";
	public static final String USERS_KEY = "users";

	private static Logger LOG = Logger.getLogger(_Dongle.class);

	/**
	 * Returns this record as registered in the given editing context. A null result is turned into
	 * an IllegalStateException rather than returned.
	 */
	public Dongle localInstanceIn(EOEditingContext editingContext) {
		Dongle localInstance = (Dongle)EOUtilities.localInstanceOfObject(editingContext, this);
		if (localInstance == null) {
			throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
		}
		return localInstance;
	}

	/**
	 * Reads the raw stored value for the key and casts it. A stored value of another type would
	 * throw ClassCastException here rather than at the caller.
	 */
	public String computerName() {
		return (String) storedValueForKey(_Dongle.COMPUTER_NAME_KEY);
	}

	/**
	 * The isDebugEnabled guard skips building the message, and the extra computerName() read, when
	 * debug logging is off. Every setter below follows this same log-then-store pattern.
	 */
	public void setComputerName(String value) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug( "updating computerName from " + computerName() + " to " + value);
		}
		takeStoredValueForKey(value, _Dongle.COMPUTER_NAME_KEY);
	}

	public NSTimestamp creationDate() {
		return (NSTimestamp) storedValueForKey(_Dongle.CREATION_DATE_KEY);
	}

	/**
	 * The timestamp is stored exactly as given. Nothing in this class fills creationDate or
	 * updatedDate automatically, and createDongle sets only the name.
	 */
	public void setCreationDate(NSTimestamp value) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug( "updating creationDate from " + creationDate() + " to " + value);
		}
		takeStoredValueForKey(value, _Dongle.CREATION_DATE_KEY);
	}

	public String ipAddress() {
		return (String) storedValueForKey(_Dongle.IP_ADDRESS_KEY);
	}

	public void setIpAddress(String value) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug( "updating ipAddress from " + ipAddress() + " to " + value);
		}
		takeStoredValueForKey(value, _Dongle.IP_ADDRESS_KEY);
	}

	public String keyName() {
		return (String) storedValueForKey(_Dongle.KEY_NAME_KEY);
	}

	public void setKeyName(String value) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug( "updating keyName from " + keyName() + " to " + value);
		}
		takeStoredValueForKey(value, _Dongle.KEY_NAME_KEY);
	}

	public String name() {
		return (String) storedValueForKey(_Dongle.NAME_KEY);
	}

	public void setName(String value) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug( "updating name from " + name() + " to " + value);
		}
		takeStoredValueForKey(value, _Dongle.NAME_KEY);
	}

	public String status() {
		return (String) storedValueForKey(_Dongle.STATUS_KEY);
	}

	public void setStatus(String value) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug( "updating status from " + status() + " to " + value);
		}
		takeStoredValueForKey(value, _Dongle.STATUS_KEY);
	}

	public NSTimestamp updatedDate() {
		return (NSTimestamp) storedValueForKey(_Dongle.UPDATED_DATE_KEY);
	}

	public void setUpdatedDate(NSTimestamp value) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug( "updating updatedDate from " + updatedDate() + " to " + value);
		}
		takeStoredValueForKey(value, _Dongle.UPDATED_DATE_KEY);
	}

	public String userName() {
		return (String) storedValueForKey(_Dongle.USER_NAME_KEY);
	}

	public void setUserName(String value) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug( "updating userName from " + userName() + " to " + value);
		}
		takeStoredValueForKey(value, _Dongle.USER_NAME_KEY);
	}

	/**
	 * The port is held as a String, so any numeric parsing or range check is left to callers.
	 */
	public String webApiPort() {
		return (String) storedValueForKey(_Dongle.WEB_API_PORT_KEY);
	}

	public void setWebApiPort(String value) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug( "updating webApiPort from " + webApiPort() + " to " + value);
		}
		takeStoredValueForKey(value, _Dongle.WEB_API_PORT_KEY);
	}

	/**
	 * Returns the relationship array held by this record, unfiltered and unsorted. Callers should
	 * not rely on its order.
	 */
	public NSArray<dalmedor.app.entities.Printer> printers() {
		return (NSArray<dalmedor.app.entities.Printer>)storedValueForKey(_Dongle.PRINTERS_KEY);
	}

	/**
	 * Filters in memory only, because it passes fetch=false and no sort orderings.
	 */
	public NSArray<dalmedor.app.entities.Printer> printers(EOQualifier qualifier) {
		return printers(qualifier, null, false);
	}

	public NSArray<dalmedor.app.entities.Printer> printers(EOQualifier qualifier, boolean fetch) {
		return printers(qualifier, null, fetch);
	}

	/**
	 * With fetch true, the qualifier and orderings go into a new Printer fetch through this
	 * record's editing context. With fetch false, they are applied to the array already held.
	 * Either argument may be null to skip that step.
	 */
	public NSArray<dalmedor.app.entities.Printer> printers(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
		NSArray<dalmedor.app.entities.Printer> results;
		if (fetch) {
			EOQualifier fullQualifier;
			// Limits the fetch to printers whose "dongle" key equals this record, so the Printer
			// entity must expose that inverse key.
			EOQualifier inverseQualifier = new EOKeyValueQualifier("dongle", EOQualifier.QualifierOperatorEqual, this);
			if (qualifier == null) {
				fullQualifier = inverseQualifier;
			}
			else {
				// A caller qualifier q is ANDed with the inverse one, giving q AND dongle = this,
				// so the fetch cannot return another dongle's printers.
				NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
				qualifiers.addObject(qualifier);
				qualifiers.addObject(inverseQualifier);
				fullQualifier = new EOAndQualifier(qualifiers);
			}
			results = dalmedor.app.entities.Printer.fetchPrinters(editingContext(), fullQualifier, sortOrderings);
		}
		else {
			// In-memory path: with a null qualifier and null orderings, the held relationship
			// array itself is returned.
			results = printers();
			if (qualifier != null) {
				results = (NSArray<dalmedor.app.entities.Printer>)EOQualifier.filteredArrayWithQualifier(results, qualifier);
			}
			if (sortOrderings != null) {
				results = (NSArray<dalmedor.app.entities.Printer>)EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
			}
		}
		return results;
	}

	/**
	 * addObjectToBothSidesOfRelationshipWithKey also sets the inverse on the printer, so the two
	 * objects agree without a second call.
	 */
	public void addToPrintersRelationship(dalmedor.app.entities.Printer object) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug("adding " + object + " to printers relationship");
		}
		addObjectToBothSidesOfRelationshipWithKey(object, _Dongle.PRINTERS_KEY);
	}

	public void removeFromPrintersRelationship(dalmedor.app.entities.Printer object) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug("removing " + object + " from printers relationship");
		}
		removeObjectFromBothSidesOfRelationshipWithKey(object, _Dongle.PRINTERS_KEY);
	}

	/**
	 * Builds the Printer through its class description, inserts it into this record's editing
	 * context and links both sides. This record must already be in an editing context, and the new
	 * printer is saved only when that context saves.
	 */
	public dalmedor.app.entities.Printer createPrintersRelationship() {
		EOClassDescription eoClassDescription = EOClassDescription.classDescriptionForEntityName("Printer");
		EOEnterpriseObject eo = eoClassDescription.createInstanceWithEditingContext(editingContext(), null);
		editingContext().insertObject(eo);
		addObjectToBothSidesOfRelationshipWithKey(eo, _Dongle.PRINTERS_KEY);
		return (dalmedor.app.entities.Printer) eo;
	}

	/**
	 * Removes the link on both sides first, then marks the printer for deletion in this record's
	 * editing context.
	 */
	public void deletePrintersRelationship(dalmedor.app.entities.Printer object) {
		removeObjectFromBothSidesOfRelationshipWithKey(object, _Dongle.PRINTERS_KEY);
		editingContext().deleteObject(object);
	}

	public void deleteAllPrintersRelationships() {
		// Iterates over an immutable copy because each deletePrintersRelationship call removes an
		// element from the live relationship array, which would change that array during
		// enumeration.
		Enumeration<dalmedor.app.entities.Printer> objects = printers().immutableClone().objectEnumerator();
		while (objects.hasMoreElements()) {
			deletePrintersRelationship(objects.nextElement());
		}
	}

	public NSArray<dalmedor.app.entities.User> users() {
		return (NSArray<dalmedor.app.entities.User>)storedValueForKey(_Dongle.USERS_KEY);
	}

	public NSArray<dalmedor.app.entities.User> users(EOQualifier qualifier) {
		return users(qualifier, null);
	}

	/**
	 * Unlike printers, there is no fetch option. The qualifier and orderings are applied only to
	 * the array already held, and either may be null to skip that step.
	 */
	public NSArray<dalmedor.app.entities.User> users(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
		NSArray<dalmedor.app.entities.User> results;
		results = users();
		if (qualifier != null) {
			results = (NSArray<dalmedor.app.entities.User>)EOQualifier.filteredArrayWithQualifier(results, qualifier);
		}
		if (sortOrderings != null) {
			results = (NSArray<dalmedor.app.entities.User>)EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
		}
		return results;
	}

	public void addToUsersRelationship(dalmedor.app.entities.User object) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug("adding " + object + " to users relationship");
		}
		addObjectToBothSidesOfRelationshipWithKey(object, _Dongle.USERS_KEY);
	}

	public void removeFromUsersRelationship(dalmedor.app.entities.User object) {
		if (_Dongle.LOG.isDebugEnabled()) {
			_Dongle.LOG.debug("removing " + object + " from users relationship");
		}
		removeObjectFromBothSidesOfRelationshipWithKey(object, _Dongle.USERS_KEY);
	}

	/**
	 * Same steps as createPrintersRelationship, but for a User: create it through the class
	 * description, insert it into this record's context, then link both sides.
	 */
	public dalmedor.app.entities.User createUsersRelationship() {
		EOClassDescription eoClassDescription = EOClassDescription.classDescriptionForEntityName("User");
		EOEnterpriseObject eo = eoClassDescription.createInstanceWithEditingContext(editingContext(), null);
		editingContext().insertObject(eo);
		addObjectToBothSidesOfRelationshipWithKey(eo, _Dongle.USERS_KEY);
		return (dalmedor.app.entities.User) eo;
	}

	/**
	 * Unlinks the user on both sides before marking it for deletion in this record's editing
	 * context.
	 */
	public void deleteUsersRelationship(dalmedor.app.entities.User object) {
		removeObjectFromBothSidesOfRelationshipWithKey(object, _Dongle.USERS_KEY);
		editingContext().deleteObject(object);
	}

	public void deleteAllUsersRelationships() {
		// Copies the array first for the same reason as deleteAllPrintersRelationships: each
		// deletion shrinks the live users array.
		Enumeration<dalmedor.app.entities.User> objects = users().immutableClone().objectEnumerator();
		while (objects.hasMoreElements()) {
			deleteUsersRelationship(objects.nextElement());
		}
	}

	/**
	 * Creates and inserts a Dongle and sets its name, the only attribute given a value at
	 * creation.
	 */
	public static Dongle createDongle(EOEditingContext editingContext, String name) {
		Dongle eo = (Dongle) EOUtilities.createAndInsertInstance(editingContext, _Dongle.ENTITY_NAME);    
		eo.setName(name);
		return eo;
	}

	public static NSArray<Dongle> fetchAllDongles(EOEditingContext editingContext) {
		return _Dongle.fetchAllDongles(editingContext, null);
	}

	public static NSArray<Dongle> fetchAllDongles(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
		return _Dongle.fetchDongles(editingContext, null, sortOrderings);
	}

	public static NSArray<Dongle> fetchDongles(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
		// A null qualifier fetches all dongles. A deep fetch also includes rows of any
		// sub-entities of Dongle.
		EOFetchSpecification fetchSpec = new EOFetchSpecification(_Dongle.ENTITY_NAME, qualifier, sortOrderings);
		fetchSpec.setIsDeep(true);
		@SuppressWarnings("unchecked")
		NSArray<Dongle> eoObjects = (NSArray<Dongle>)editingContext.objectsWithFetchSpecification(fetchSpec);
		return eoObjects;
	}

	public static Dongle fetchDongle(EOEditingContext editingContext, String keyName, Object value) {
		return _Dongle.fetchDongle(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Fetches without sorting, then maps the match count: 0 gives null, 1 gives that dongle, and 2
	 * or more throws IllegalStateException.
	 */
	public static Dongle fetchDongle(EOEditingContext editingContext, EOQualifier qualifier) {
		Dongle eoObject;
		NSArray<Dongle> eoObjects = _Dongle.fetchDongles(editingContext, qualifier, null);
		if (eoObjects.count() == 0) {
			eoObject = null;
		}
		else if (eoObjects.count() == 1) {
			eoObject = ((eoObjects).objectAtIndex(0));
		}
		else {
			throw new IllegalStateException("There was more than one Dongle that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	public static Dongle fetchRequiredDongle(EOEditingContext editingContext, String keyName, Object value) {
		return _Dongle.fetchRequiredDongle(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Turns the null result of fetchDongle into NoSuchElementException, so a successful return is
	 * never null.
	 */
	public static Dongle fetchRequiredDongle(EOEditingContext editingContext, EOQualifier qualifier) {
		Dongle eoObject = _Dongle.fetchDongle(editingContext, qualifier);
		if (eoObject == null) {
			throw new NoSuchElementException("There was no Dongle that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	/**
	 * Null-tolerant variant: a null input gives null, while a non-null dongle with no local
	 * instance throws IllegalStateException.
	 */
	public static Dongle localInstanceIn(EOEditingContext editingContext, Dongle eo) {
		Dongle localInstance = (eo == null) ? null : (Dongle) EOUtilities.localInstanceOfObject(editingContext, eo);
		if (localInstance == null && eo != null) {
			throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
		}
		return localInstance;
	}
}
