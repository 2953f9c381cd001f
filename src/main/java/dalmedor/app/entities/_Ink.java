/*
 * Typed access to the "Ink" entity's stored values and relationships for an abstract base that the
 * casts make into an Ink. Each attribute getter reads with storedValueForKey and each setter
 * writes with takeStoredValueForKey, logging old and new values when debug is on. The to-one
 * printer and to-many inkStocks links are changed through both-sides calls, so InkStock's ink key
 * stays in step. The static helpers build fetch specifications and run them in a given editing
 * context, either ad hoc or through the model's named "ByNameAndPrinter" specification. Objects
 * must already be in an editing context, and moving them to another one only works once they are
 * committed.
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

public abstract class _Ink extends EOGenericRecord {
  public static final String ENTITY_NAME = "Ink";

  // Attributes
  public static final String CAPACITY_KEY = "capacity";
  public static final String COST_KEY = "cost";
  public static final String COST_BY_MILILITER_KEY = "costByMililiter";
  public static final String CREATION_DATE_KEY = "creationDate";
  public static final String ID_KEY = "id";
  public static final String NAME_KEY = "name";
  public static final String ORDER_KEY = "order";
  public static final String REFERENCE_KEY = "reference";

  // Relationships
  public static final String INK_STOCKS_KEY = "inkStocks";
  public static final String PRINTER_KEY = "printer";

  /**
   * Shared static logger for every instance; the setters check isDebugEnabled first, so the
   * message string and the read of the old value happen only when debug output is on.
   */
  private static Logger LOG = Logger.getLogger(_Ink.class);

  /**
   * EOUtilities looks the record up in the target context by its global ID; a null result is taken
   * to mean it has not been saved yet and becomes an IllegalStateException rather than a null
   * return.
   */
  public Ink localInstanceIn(EOEditingContext editingContext) {
    Ink localInstance = (Ink)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }

  public Double capacity() {
    return (Double) storedValueForKey("capacity");
  }

  public void setCapacity(Double value) {
    // The old value is read through the getter before takeStoredValueForKey overwrites it, and is
    // used only in the log line.
    if (_Ink.LOG.isDebugEnabled()) {
    	_Ink.LOG.debug( "updating capacity from " + capacity() + " to " + value);
    }
    takeStoredValueForKey(value, "capacity");
  }

  public Double cost() {
    return (Double) storedValueForKey("cost");
  }

  public void setCost(Double value) {
    if (_Ink.LOG.isDebugEnabled()) {
    	_Ink.LOG.debug( "updating cost from " + cost() + " to " + value);
    }
    takeStoredValueForKey(value, "cost");
  }

  public Double costByMililiter() {
    return (Double) storedValueForKey("costByMililiter");
  }

  public void setCostByMililiter(Double value) {
    if (_Ink.LOG.isDebugEnabled()) {
    	_Ink.LOG.debug( "updating costByMililiter from " + costByMililiter() + " to " + value);
    }
    takeStoredValueForKey(value, "costByMililiter");
  }

  public NSTimestamp creationDate() {
    return (NSTimestamp) storedValueForKey("creationDate");
  }

  public void setCreationDate(NSTimestamp value) {
    if (_Ink.LOG.isDebugEnabled()) {
    	_Ink.LOG.debug( "updating creationDate from " + creationDate() + " to " + value);
    }
    takeStoredValueForKey(value, "creationDate");
  }

  public Integer id() {
    return (Integer) storedValueForKey("id");
  }

  public void setId(Integer value) {
    if (_Ink.LOG.isDebugEnabled()) {
    	_Ink.LOG.debug( "updating id from " + id() + " to " + value);
    }
    takeStoredValueForKey(value, "id");
  }

  public String name() {
    return (String) storedValueForKey("name");
  }

  public void setName(String value) {
    if (_Ink.LOG.isDebugEnabled()) {
    	_Ink.LOG.debug( "updating name from " + name() + " to " + value);
    }
    takeStoredValueForKey(value, "name");
  }

  public Integer order() {
    return (Integer) storedValueForKey("order");
  }

  public void setOrder(Integer value) {
    if (_Ink.LOG.isDebugEnabled()) {
    	_Ink.LOG.debug( "updating order from " + order() + " to " + value);
    }
    takeStoredValueForKey(value, "order");
  }

  public String reference() {
    return (String) storedValueForKey("reference");
  }

  public void setReference(String value) {
    if (_Ink.LOG.isDebugEnabled()) {
    	_Ink.LOG.debug( "updating reference from " + reference() + " to " + value);
    }
    takeStoredValueForKey(value, "reference");
  }

  public Printer printer() {
    return (Printer)storedValueForKey("printer");
  }

  /**
   * A null value removes the current printer from both sides, and does nothing when there is none;
   * a non-null value is added to both sides, so the Printer's inverse is updated as well.
   */
  public void setPrinterRelationship(Printer value) {
    if (_Ink.LOG.isDebugEnabled()) {
      _Ink.LOG.debug("updating printer from " + printer() + " to " + value);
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

  public NSArray<InkStock> inkStocks() {
    return (NSArray<InkStock>)storedValueForKey("inkStocks");
  }

  /**
   * Filters the in-memory array without sorting; it never goes to the database.
   */
  public NSArray<InkStock> inkStocks(EOQualifier qualifier) {
    return inkStocks(qualifier, null, false);
  }

  public NSArray<InkStock> inkStocks(EOQualifier qualifier, boolean fetch) {
    return inkStocks(qualifier, null, fetch);
  }

  /**
   * With fetch true the database is queried for stocks whose ink is this object, ANDed with any
   * caller qualifier. With fetch false the already loaded relationship array is filtered and then
   * sorted in memory. For example, fetch true with a null qualifier queries on the inverse
   * condition alone.
   */
  public NSArray<InkStock> inkStocks(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
    NSArray<InkStock> results;
    if (fetch) {
      EOQualifier fullQualifier;
      // Matches InkStock records whose ink key equals this object; this is what limits the query
      // to this ink's stocks.
      EOKeyValueQualifier inverseQualifier = new EOKeyValueQualifier(InkStock.INK_KEY, EOQualifier.QualifierOperatorEqual, this);
      if (qualifier == null) {
        fullQualifier = inverseQualifier;
      } else {
        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
        qualifiers.addObject(qualifier);
        qualifiers.addObject(inverseQualifier);
        fullQualifier = new EOAndQualifier(qualifiers);
      }

      results = InkStock.fetchInkStocks(editingContext(), fullQualifier, sortOrderings);
    } else {
      results = inkStocks();
      if (qualifier != null) {
        // Filtering and sorting return new arrays, so the relationship array itself is left
        // unchanged.
        results = (NSArray<InkStock>)EOQualifier.filteredArrayWithQualifier(results, qualifier);
      }
      if (sortOrderings != null) {
        results = (NSArray<InkStock>)EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
      }
    }
    return results;
  }

  public void addToInkStocksRelationship(InkStock object) {
    if (_Ink.LOG.isDebugEnabled()) {
      _Ink.LOG.debug("adding " + object + " to inkStocks relationship");
    }
    addObjectToBothSidesOfRelationshipWithKey(object, "inkStocks");
  }

  public void removeFromInkStocksRelationship(InkStock object) {
    if (_Ink.LOG.isDebugEnabled()) {
      _Ink.LOG.debug("removing " + object + " from inkStocks relationship");
    }
    removeObjectFromBothSidesOfRelationshipWithKey(object, "inkStocks");
  }

  public InkStock createInkStocksRelationship() {
    // The new InkStock is built from the entity's class description, inserted into this record's
    // editing context, and then linked on both sides, so it is returned already attached.
    EOEnterpriseObject eo = EOClassDescription.classDescriptionForEntityName("InkStock").createInstanceWithEditingContext(editingContext(), null);
    editingContext().insertObject(eo);
    addObjectToBothSidesOfRelationshipWithKey(eo, "inkStocks");
    return (InkStock) eo;
  }

  /**
   * The link is removed before deletion, so this object's inkStocks array no longer holds a
   * deleted record.
   */
  public void deleteInkStocksRelationship(InkStock object) {
    removeObjectFromBothSidesOfRelationshipWithKey(object, "inkStocks");
    editingContext().deleteObject(object);
  }

  public void deleteAllInkStocksRelationships() {
    // The array is cloned because each deletion removes an element from inkStocks; enumerating the
    // live array while it shrinks would skip elements.
    Enumeration<InkStock> objects = inkStocks().immutableClone().objectEnumerator();
    while (objects.hasMoreElements()) {
      deleteInkStocksRelationship(objects.nextElement());
    }
  }

  /**
   * The record is created and inserted in one step; only id, order and printer are set here, and
   * the other attributes stay unset until the caller assigns them.
   */
  public static Ink createInk(EOEditingContext editingContext, Integer id, Integer order, Printer printer) {
    Ink eo = (Ink) EOUtilities.createAndInsertInstance(editingContext, _Ink.ENTITY_NAME);    
		eo.setId(id);
		eo.setOrder(order);
    eo.setPrinterRelationship(printer);
    return eo;
  }

  public static NSArray<Ink> fetchAllInks(EOEditingContext editingContext) {
    return _Ink.fetchAllInks(editingContext, null);
  }

  public static NSArray<Ink> fetchAllInks(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
    return _Ink.fetchInks(editingContext, null, sortOrderings);
  }

  public static NSArray<Ink> fetchInks(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
    EOFetchSpecification fetchSpec = new EOFetchSpecification(_Ink.ENTITY_NAME, qualifier, sortOrderings);
    // A deep fetch also returns records of any sub-entities of Ink.
    fetchSpec.setIsDeep(true);
    return (NSArray<Ink>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  public static Ink fetchInk(EOEditingContext editingContext, String keyName, Object value) {
    return _Ink.fetchInk(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Zero matches give null and exactly one gives that object; two or more throw
   * IllegalStateException instead of picking one.
   */
  public static Ink fetchInk(EOEditingContext editingContext, EOQualifier qualifier) {
    NSArray<Ink> results = _Ink.fetchInks(editingContext, qualifier, null);
    Ink eoObject;
    int count = results.count();
    if (count == 0) {
      eoObject = null;
    } else if (count == 1) {
      eoObject = results.objectAtIndex(0);
    } else {
      throw new IllegalStateException("There was more than one Ink that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  public static Ink fetchRequiredInk(EOEditingContext editingContext, String keyName, Object value) {
    return _Ink.fetchRequiredInk(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Only the empty case is turned into NoSuchElementException; the exception for more than one
   * match still passes through from fetchInk.
   */
  public static Ink fetchRequiredInk(EOEditingContext editingContext, EOQualifier qualifier) {
    Ink eoObject = _Ink.fetchInk(editingContext, qualifier);
    if(eoObject == null) {
      throw new NoSuchElementException("There was no Ink that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  /**
   * Accepts null and returns null; a non-null object that cannot be found in the target context,
   * for example because it was never saved, throws instead.
   */
  public static Ink localInstanceIn(EOEditingContext editingContext, Ink eo) {
    Ink localInstance = (eo == null) ? null : (Ink)EOUtilities.localInstanceOfObject(editingContext, eo);
    if (localInstance == null && eo != null) {
      throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
    }
    return localInstance;
  }

  public static NSArray<Ink> fetchByNameAndPrinter(EOEditingContext editingContext, NSDictionary<String, Object> substitutionValues) {
    // The qualifier comes from the named specification in the model; the caller's dictionary
    // supplies values for its binding variables. Unlike fetchInks, this path does not set a deep
    // fetch.
    EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("ByNameAndPrinter", "Ink");
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(substitutionValues);
    return (NSArray<Ink>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static NSArray<Ink> fetchByNameAndPrinter(EOEditingContext editingContext, String aName, Printer aPrinter) {
    EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("ByNameAndPrinter", "Ink");  	
    // The keys "aName" and "aPrinter" must match the variable names in the named specification's
    // qualifier for the values to be applied.
    NSMutableDictionary bindings = new NSMutableDictionary();
    bindings.takeValueForKey(aName, "aName");
    bindings.takeValueForKey(aPrinter, "aPrinter");
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);    
    return (NSArray<Ink>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }
}
