/*
 * Typed access to the "InkStock" entity, whose only mapped member here is the to-one ink
 * relationship, for an abstract base that the casts make into an InkStock. setInkRelationship
 * changes the link on both sides, so the Ink's inkStocks array follows it. The static helpers
 * mirror those of the Ink base: they create and insert a record linked to an ink, run deep fetches
 * with an optional qualifier and sort orderings, and return a single match or a local copy in
 * another editing context.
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

public abstract class _InkStock extends EOGenericRecord {
  public static final String ENTITY_NAME = "InkStock";

  // Relationships
  public static final String INK_KEY = "ink";

  private static Logger LOG = Logger.getLogger(_InkStock.class);

  /**
   * A null lookup result is taken to mean the record is not committed and is reported as an
   * IllegalStateException.
   */
  public InkStock localInstanceIn(EOEditingContext editingContext) {
    InkStock localInstance = (InkStock)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }

  public Ink ink() {
    return (Ink)storedValueForKey("ink");
  }

  /**
   * Null removes the current ink from both sides, and does nothing if none is set; a non-null ink
   * is added on both sides, which also adds this stock to that Ink's inkStocks.
   */
  public void setInkRelationship(Ink value) {
    if (_InkStock.LOG.isDebugEnabled()) {
      _InkStock.LOG.debug("updating ink from " + ink() + " to " + value);
    }
    if (value == null) {
    	Ink oldValue = ink();
    	if (oldValue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldValue, "ink");
  		}
    } else {
    	addObjectToBothSidesOfRelationshipWithKey(value, "ink");
    }
  }
  
  /**
   * The new record is inserted into the given context and linked to ink in one call; passing null
   * leaves it unlinked.
   */
  public static InkStock createInkStock(EOEditingContext editingContext, Ink ink) {
    InkStock eo = (InkStock) EOUtilities.createAndInsertInstance(editingContext, _InkStock.ENTITY_NAME);    
    eo.setInkRelationship(ink);
    return eo;
  }

  public static NSArray<InkStock> fetchAllInkStocks(EOEditingContext editingContext) {
    return _InkStock.fetchAllInkStocks(editingContext, null);
  }

  public static NSArray<InkStock> fetchAllInkStocks(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
    return _InkStock.fetchInkStocks(editingContext, null, sortOrderings);
  }

  public static NSArray<InkStock> fetchInkStocks(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
    EOFetchSpecification fetchSpec = new EOFetchSpecification(_InkStock.ENTITY_NAME, qualifier, sortOrderings);
    // A deep fetch includes records of InkStock sub-entities.
    fetchSpec.setIsDeep(true);
    return (NSArray<InkStock>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  public static InkStock fetchInkStock(EOEditingContext editingContext, String keyName, Object value) {
    return _InkStock.fetchInkStock(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * No match returns null, one match returns it, and more than one throws IllegalStateException.
   */
  public static InkStock fetchInkStock(EOEditingContext editingContext, EOQualifier qualifier) {
    NSArray<InkStock> results = _InkStock.fetchInkStocks(editingContext, qualifier, null);
    InkStock eoObject;
    int count = results.count();
    if (count == 0) {
      eoObject = null;
    } else if (count == 1) {
      eoObject = results.objectAtIndex(0);
    } else {
      throw new IllegalStateException("There was more than one InkStock that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  public static InkStock fetchRequiredInkStock(EOEditingContext editingContext, String keyName, Object value) {
    return _InkStock.fetchRequiredInkStock(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * An empty result becomes NoSuchElementException; the multiple-match exception still passes
   * through unchanged.
   */
  public static InkStock fetchRequiredInkStock(EOEditingContext editingContext, EOQualifier qualifier) {
    InkStock eoObject = _InkStock.fetchInkStock(editingContext, qualifier);
    if (eoObject == null) {
      throw new NoSuchElementException("There was no InkStock that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  /**
   * Null in gives null out; a non-null record missing from the target context throws.
   */
  public static InkStock localInstanceIn(EOEditingContext editingContext, InkStock eo) {
    InkStock localInstance = (eo == null) ? null : (InkStock)EOUtilities.localInstanceOfObject(editingContext, eo);
    if (localInstance == null && eo != null) {
      throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
    }
    return localInstance;
  }
}
