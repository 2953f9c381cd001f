/*
 * Stores one setting as a pair of strings, a key and a value, read and written through
 * EOGenericRecord key-value storage. Setters log the old and new value at debug level before
 * storing. Static helpers create a setting with only its key set and fetch settings by qualifier.
 * A single-result lookup returns null on no match and throws when more than one row matches, and
 * the required variant also throws on no match.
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

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public abstract class _Settings extends EOGenericRecord {
	public static final String ENTITY_NAME = "Settings";
	// Attributes
	public static final String SETTING_KEY_KEY = "settingKey";
	/**
	 * These key names match the literals the accessors pass to storedValueForKey, so renaming a
	 * key means changing both.
	 */
	public static final String SETTING_VALUE_KEY = "settingValue";

	/**
	 * Shared logger that the setters use only when debug logging is enabled.
	 */
	private static Logger LOG = Logger.getLogger(_Settings.class);

	/**
	 * Returns this setting's copy in another editing context, throwing IllegalStateException when
	 * the lookup yields null.
	 */
	public Settings localInstanceIn(EOEditingContext editingContext) {
		Settings localInstance = (Settings) EOUtilities.localInstanceOfObject(editingContext, this);
		if (localInstance == null) {
			throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
		}
		return localInstance;
	}

	public String settingKey() {
		return (String) storedValueForKey("settingKey");
	}

	/**
	 * The debug guard keeps the extra settingKey() read out of the normal path.
	 */
	public void setSettingKey(String value) {
		if (_Settings.LOG.isDebugEnabled()) {
			_Settings.LOG.debug("updating settingKey from " + settingKey() + " to " + value);
		}
		takeStoredValueForKey(value, "settingKey");
	}

	public String settingValue() {
		return (String) storedValueForKey("settingValue");
	}

	public void setSettingValue(String value) {
		if (_Settings.LOG.isDebugEnabled()) {
			_Settings.LOG.debug("updating settingValue from " + settingValue() + " to " + value);
		}
		takeStoredValueForKey(value, "settingValue");
	}

	/**
	 * Only the key is set; settingValue stays unset until setSettingValue is called.
	 */
	public static Settings createSettings(EOEditingContext editingContext, String settingKey) {
		Settings eo = (Settings) EOUtilities.createAndInsertInstance(editingContext, _Settings.ENTITY_NAME);
		eo.setSettingKey(settingKey);
		return eo;
	}

	public static NSArray<Settings> fetchAllSettingses(EOEditingContext editingContext) {
		return fetchAllSettingses(editingContext, null);
	}

	public static NSArray<Settings> fetchAllSettingses(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
		return fetchSettingses(editingContext, null, sortOrderings);
	}

	/**
	 * A deep fetch also returns instances of any entities that inherit from Settings; a null
	 * qualifier fetches all rows.
	 */
	public static NSArray<Settings> fetchSettingses(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
		EOFetchSpecification fetchSpec = new EOFetchSpecification(_Settings.ENTITY_NAME, qualifier, sortOrderings);
		fetchSpec.setIsDeep(true);
		NSArray<Settings> eoObjects = (NSArray<Settings>) editingContext.objectsWithFetchSpecification(fetchSpec);
		return eoObjects;
	}

	public static Settings fetchSettings(EOEditingContext editingContext, String keyName, Object value) {
		return _Settings.fetchSettings(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Returns null for zero matches and the single object for one match, and throws
	 * IllegalStateException for two or more, so a key expected to be unique fails loudly on
	 * duplicates.
	 */
	public static Settings fetchSettings(EOEditingContext editingContext, EOQualifier qualifier) {
		NSArray<Settings> eoObjects = _Settings.fetchSettingses(editingContext, qualifier, null);
		Settings eoObject;
		int count = eoObjects.count();
		if (count == 0) {
			eoObject = null;
		} else if (count == 1) {
			eoObject = eoObjects.objectAtIndex(0);
		} else {
			throw new IllegalStateException("There was more than one Settings that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	public static Settings fetchRequiredSettings(EOEditingContext editingContext, String keyName, Object value) {
		return _Settings.fetchRequiredSettings(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Builds on fetchSettings and turns a null result into NoSuchElementException.
	 */
	public static Settings fetchRequiredSettings(EOEditingContext editingContext, EOQualifier qualifier) {
		Settings eoObject = _Settings.fetchSettings(editingContext, qualifier);
		if (eoObject == null) {
			throw new NoSuchElementException("There was no Settings that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	/**
	 * A null eo gives null, while a non-null eo with no instance in the target context throws
	 * IllegalStateException.
	 */
	public static Settings localInstanceIn(EOEditingContext editingContext, Settings eo) {
		Settings localInstance = (eo == null) ? null : (Settings) EOUtilities.localInstanceOfObject(editingContext, eo);
		if (localInstance == null && eo != null) {
			throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
		}
		return localInstance;
	}
}
