// Stand-in for WebObjects written for this project: what every enterprise object answers.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSValidation;

/**
 * Declares only a few of the methods that WebObjects' EOEnterpriseObject requires.
 */
public interface EOEnterpriseObject extends NSKeyValueCoding {
	EOEditingContext editingContext();

	String entityName();

	EOClassDescription classDescription();

	Object storedValueForKey(String key);

	void takeStoredValueForKey(Object value, String key);

	void addObjectToBothSidesOfRelationshipWithKey(EOEnterpriseObject object, String key);

	void removeObjectFromBothSidesOfRelationshipWithKey(EOEnterpriseObject object, String key);

	void validateForDelete() throws NSValidation.ValidationException;

	void validateForSave() throws NSValidation.ValidationException;

	void awakeFromInsertion(EOEditingContext ec);
}
