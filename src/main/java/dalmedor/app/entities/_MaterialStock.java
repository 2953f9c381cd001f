/*
 * MaterialStock records link one Material to one Printer and carry creation and finish timestamps
 * plus mettersIn and mettersOut amounts, all read and written through the record's stored values.
 * The relationship setters update both sides, so assigning a material here also adds this stock to
 * that Material's materialStocks list. Static helpers create a stock already linked to its
 * material and printer, fetch stocks by qualifier or key/value pair with single-match checks, move
 * stocks between editing contexts, and run the model's named "LastByPrinter" fetch specification
 * with qualifier bindings.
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
import com.webobjects.foundation.NSTimestamp;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Methods cast to and return MaterialStock, so records of this entity are expected to be
 * MaterialStock instances.
 */
public abstract class _MaterialStock extends  EOGenericRecord {
	public static final String ENTITY_NAME = "MaterialStock";

	// Attribute Keys
	public static final String CREATION_DATE_KEY = "creationDate";
	public static final String FINISH_DATE_KEY = "finishDate";
	/**
	 * Attribute key strings used by the accessors below. They must match the model's attribute
	 * names.
	 */
	public static final String METTERS_IN_KEY = "mettersIn";
	public static final String METTERS_OUT_KEY = "mettersOut";

	// Relationship Keys
	public static final String MATERIAL_KEY = "material";
	/**
	 * MATERIAL_KEY is also used by Material.materialStocks to build the inverse qualifier when
	 * fetching, so renaming it affects that query too.
	 */
	public static final String PRINTER_KEY = "printer";

  private static Logger LOG = Logger.getLogger(_MaterialStock.class);

  /**
   * Throws IllegalStateException instead of returning null when the record has no counterpart in
   * the target context.
   */
  public MaterialStock localInstanceIn(EOEditingContext editingContext) {
    MaterialStock localInstance = (MaterialStock)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }

  /**
   * Getters return null when unset and cast the stored value, so a mismatched model type raises
   * ClassCastException.
   */
  public NSTimestamp creationDate() {
    return (NSTimestamp) storedValueForKey(_MaterialStock.CREATION_DATE_KEY);
  }

  /**
   * The old value is read only for the debug message. The new value is then stored directly
   * without calling this setter again.
   */
  public void setCreationDate(NSTimestamp value) {
    if (_MaterialStock.LOG.isDebugEnabled()) {
    	_MaterialStock.LOG.debug( "updating creationDate from " + creationDate() + " to " + value);
    }
    takeStoredValueForKey(value, _MaterialStock.CREATION_DATE_KEY);
  }

  public NSTimestamp finishDate() {
    return (NSTimestamp) storedValueForKey(_MaterialStock.FINISH_DATE_KEY);
  }

  public void setFinishDate(NSTimestamp value) {
    if (_MaterialStock.LOG.isDebugEnabled()) {
    	_MaterialStock.LOG.debug( "updating finishDate from " + finishDate() + " to " + value);
    }
    takeStoredValueForKey(value, _MaterialStock.FINISH_DATE_KEY);
  }

  /**
   * Amount values are stored as Double objects and may be null.
   */
  public Double mettersIn() {
    return (Double) storedValueForKey(_MaterialStock.METTERS_IN_KEY);
  }

  public void setMettersIn(Double value) {
    if (_MaterialStock.LOG.isDebugEnabled()) {
    	_MaterialStock.LOG.debug( "updating mettersIn from " + mettersIn() + " to " + value);
    }
    takeStoredValueForKey(value, _MaterialStock.METTERS_IN_KEY);
  }

  public Double mettersOut() {
    return (Double) storedValueForKey(_MaterialStock.METTERS_OUT_KEY);
  }

  public void setMettersOut(Double value) {
    if (_MaterialStock.LOG.isDebugEnabled()) {
    	_MaterialStock.LOG.debug( "updating mettersOut from " + mettersOut() + " to " + value);
    }
    takeStoredValueForKey(value, _MaterialStock.METTERS_OUT_KEY);
  }

  public dalmedor.app.entities.Material material() {
    return (dalmedor.app.entities.Material)storedValueForKey(_MaterialStock.MATERIAL_KEY);
  }
  
  /**
   * Null detaches the current material from both sides, which also removes this stock from that
   * Material's materialStocks, and does nothing if there is none. A non-null value attaches on
   * both sides.
   */
  public void setMaterialRelationship(dalmedor.app.entities.Material value) {
    if (_MaterialStock.LOG.isDebugEnabled()) {
      _MaterialStock.LOG.debug("updating material from " + material() + " to " + value);
    }
    if (value == null) {
    	dalmedor.app.entities.Material oldValue = material();
    	if (oldValue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldValue, _MaterialStock.MATERIAL_KEY);
  		}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, _MaterialStock.MATERIAL_KEY);
		}
  }
  

  public dalmedor.app.entities.Printer printer() {
    return (dalmedor.app.entities.Printer)storedValueForKey(_MaterialStock.PRINTER_KEY);
  }
  
  /**
   * Same pattern as the material setter: null clears an existing printer from both sides, and any
   * other value links both sides.
   */
  public void setPrinterRelationship(dalmedor.app.entities.Printer value) {
    if (_MaterialStock.LOG.isDebugEnabled()) {
      _MaterialStock.LOG.debug("updating printer from " + printer() + " to " + value);
    }
    if (value == null) {
    	dalmedor.app.entities.Printer oldValue = printer();
    	if (oldValue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldValue, _MaterialStock.PRINTER_KEY);
  		}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, _MaterialStock.PRINTER_KEY);
		}
  }
  


  /**
   * Inserts a new stock and links it to both the material and the printer at once. A null argument
   * leaves that relationship unset, because the setter then only clears an existing link.
   */
  public static MaterialStock createMaterialStock(EOEditingContext editingContext, dalmedor.app.entities.Material material, dalmedor.app.entities.Printer printer) {
    MaterialStock eo = (MaterialStock) EOUtilities.createAndInsertInstance(editingContext, _MaterialStock.ENTITY_NAME);    
		eo.setMaterialRelationship(material);
		eo.setPrinterRelationship(printer);
    return eo;
  }

  public static NSArray<MaterialStock> fetchAllMaterialStocks(EOEditingContext editingContext) {
    return _MaterialStock.fetchAllMaterialStocks(editingContext, null);
  }

  public static NSArray<MaterialStock> fetchAllMaterialStocks(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
    return _MaterialStock.fetchMaterialStocks(editingContext, null, sortOrderings);
  }

  /**
   * Every fetch here, except the named-specification ones, goes through this method. A null
   * qualifier returns all stocks, including sub-entity instances.
   */
  public static NSArray<MaterialStock> fetchMaterialStocks(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
    EOFetchSpecification fetchSpec = new EOFetchSpecification(_MaterialStock.ENTITY_NAME, qualifier, sortOrderings);
    fetchSpec.setIsDeep(true);
    NSArray<MaterialStock> eoObjects = (NSArray<MaterialStock>)editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }

  public static MaterialStock fetchMaterialStock(EOEditingContext editingContext, String keyName, Object value) {
    return _MaterialStock.fetchMaterialStock(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Zero matches return null, one returns the stock, and two or more throw IllegalStateException.
   */
  public static MaterialStock fetchMaterialStock(EOEditingContext editingContext, EOQualifier qualifier) {
    MaterialStock eoObject;
    NSArray<MaterialStock> eoObjects = _MaterialStock.fetchMaterialStocks(editingContext, qualifier, null);
    int count = eoObjects.count();
    if (count == 0) {
      return null;
    }
    else if (count == 1) {
      eoObject = eoObjects.objectAtIndex(0);
    }
    else {
      throw new IllegalStateException("There was more than one MaterialStock that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  public static MaterialStock fetchRequiredMaterialStock(EOEditingContext editingContext, String keyName, Object value) {
    return _MaterialStock.fetchRequiredMaterialStock(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Makes a missing match an error by throwing NoSuchElementException.
   */
  public static MaterialStock fetchRequiredMaterialStock(EOEditingContext editingContext, EOQualifier qualifier) {
    MaterialStock eoObject = _MaterialStock.fetchMaterialStock(editingContext, qualifier);
    if (eoObject == null) {
      throw new NoSuchElementException("There was no MaterialStock that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  /**
   * Passes null through. It throws when a non-null stock has no local copy in the context.
   */
  public static MaterialStock localInstanceIn(EOEditingContext editingContext, MaterialStock eo) {
    MaterialStock localInstance = (eo == null) ? null : (MaterialStock) EOUtilities.localInstanceOfObject(editingContext, eo);
    if (localInstance == null && eo != null) {
      throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
    }
    return localInstance;
  }

  /**
   * Loads the "LastByPrinter" fetch specification from the model for the MaterialStock entity. It
   * substitutes the caller's bindings into that specification's qualifier variables and runs it in
   * the given context.
   */
  public static NSArray<dalmedor.app.entities.MaterialStock> fetchLastByPrinter(EOEditingContext editingContext, NSDictionary<String, Object> bindings) {
    EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("LastByPrinter", "MaterialStock");
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
    NSArray<dalmedor.app.entities.MaterialStock> eoObjects = (NSArray<dalmedor.app.entities.MaterialStock>)editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }

  /**
   * Builds the bindings with the single key "aPrinterID" mapped to the given Printer object, then
   * runs the same named specification as the dictionary overload.
   */
  public static NSArray<dalmedor.app.entities.MaterialStock> fetchLastByPrinter(EOEditingContext editingContext, dalmedor.app.entities.Printer aPrinterID) {
    EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("LastByPrinter", "MaterialStock");
    NSMutableDictionary<String, Object> bindings = new NSMutableDictionary<String, Object>();
    bindings.takeValueForKey(aPrinterID, "aPrinterID");
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
    NSArray<dalmedor.app.entities.MaterialStock> eoObjects = (NSArray<dalmedor.app.entities.MaterialStock>)editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }

}
