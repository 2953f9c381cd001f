/*
 * MaterialSize records have no attributes or relationships in this class, only the editing-context
 * helpers shared by the other records here. These are creating and inserting an instance, moving
 * an instance between editing contexts, and fetching by qualifier or key/value pair. All fetch
 * variants go through fetchMaterialSizes. The single-record lookups then check for at most one
 * match and, in the required form, for at least one.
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

/**
 * Methods cast to and return MaterialSize, so records of this entity are expected to be
 * MaterialSize instances.
 */
public abstract class _MaterialSize extends  EOGenericRecord {
	public static final String ENTITY_NAME = "MaterialSize";


  private static Logger LOG = Logger.getLogger(_MaterialSize.class);

  /**
   * Finds this record's copy in the given context. A null result is reported as an uncommitted
   * object through IllegalStateException.
   */
  public MaterialSize localInstanceIn(EOEditingContext editingContext) {
    MaterialSize localInstance = (MaterialSize)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }



  /**
   * Inserts an empty MaterialSize into the context. Nothing is set on it.
   */
  public static MaterialSize createMaterialSize(EOEditingContext editingContext) {
    MaterialSize eo = (MaterialSize) EOUtilities.createAndInsertInstance(editingContext, _MaterialSize.ENTITY_NAME);    
    return eo;
  }

  public static NSArray<MaterialSize> fetchAllMaterialSizes(EOEditingContext editingContext) {
    return _MaterialSize.fetchAllMaterialSizes(editingContext, null);
  }

  public static NSArray<MaterialSize> fetchAllMaterialSizes(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
    return _MaterialSize.fetchMaterialSizes(editingContext, null, sortOrderings);
  }

  /**
   * A null qualifier fetches every MaterialSize. The deep fetch also includes sub-entity
   * instances.
   */
  public static NSArray<MaterialSize> fetchMaterialSizes(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
    EOFetchSpecification fetchSpec = new EOFetchSpecification(_MaterialSize.ENTITY_NAME, qualifier, sortOrderings);
    fetchSpec.setIsDeep(true);
    NSArray<MaterialSize> eoObjects = (NSArray<MaterialSize>)editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }

  public static MaterialSize fetchMaterialSize(EOEditingContext editingContext, String keyName, Object value) {
    return _MaterialSize.fetchMaterialSize(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Zero matches give null, one gives the record, and more than one throws IllegalStateException.
   */
  public static MaterialSize fetchMaterialSize(EOEditingContext editingContext, EOQualifier qualifier) {
    MaterialSize eoObject;
    NSArray<MaterialSize> eoObjects = _MaterialSize.fetchMaterialSizes(editingContext, qualifier, null);
    int count = eoObjects.count();
    if (count == 0) {
      return null;
    }
    else if (count == 1) {
      eoObject = eoObjects.objectAtIndex(0);
    }
    else {
      throw new IllegalStateException("There was more than one MaterialSize that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  public static MaterialSize fetchRequiredMaterialSize(EOEditingContext editingContext, String keyName, Object value) {
    return _MaterialSize.fetchRequiredMaterialSize(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Turns a missing match into NoSuchElementException, so the result is never null.
   */
  public static MaterialSize fetchRequiredMaterialSize(EOEditingContext editingContext, EOQualifier qualifier) {
    MaterialSize eoObject = _MaterialSize.fetchMaterialSize(editingContext, qualifier);
    if (eoObject == null) {
      throw new NoSuchElementException("There was no MaterialSize that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  /**
   * Null in gives null out. A non-null record without a local copy throws.
   */
  public static MaterialSize localInstanceIn(EOEditingContext editingContext, MaterialSize eo) {
    MaterialSize localInstance = (eo == null) ? null : (MaterialSize) EOUtilities.localInstanceOfObject(editingContext, eo);
    if (localInstance == null && eo != null) {
      throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
    }
    return localInstance;
  }
}
