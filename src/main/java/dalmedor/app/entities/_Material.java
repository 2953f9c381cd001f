/*
 * Material records live in an EOF editing context, and this class gives them typed access to cost,
 * size, type, name and other attributes, a to-one link to a MaterialSize and a to-many list of
 * MaterialStock records. Every attribute accessor reads or writes the record's stored values under
 * the key constants, so those strings must match the model's attribute names. The relationship
 * mutators update this side and the inverse side together, which keeps the in-memory object graph
 * consistent before a save. The static fetch helpers all go through fetchMaterials. The
 * single-record variants add a uniqueness check and then a presence check on top of it.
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

import java.util.Enumeration;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Methods here cast this and fetched objects to Material, so records of this entity are expected
 * to be Material instances.
 */
public abstract class _Material extends  EOGenericRecord {
	/**
	 * Entity name used for inserting new records and for building fetch specifications, so it must
	 * match the model.
	 */
	public static final String ENTITY_NAME = "Material";

	// Attribute Keys
	public static final String COST_KEY = "cost";
	/**
	 * These attribute key strings are passed to storedValueForKey and takeStoredValueForKey and
	 * can also be used in qualifiers and sort orderings. Changing one without changing the model
	 * breaks both reads and fetches.
	 */
	public static final String COST_BY_LINIAL_METER_KEY = "costByLinialMeter";
	public static final String COST_BY_SQUARE_METER_KEY = "costBySquareMeter";
	public static final String HEIGHT_KEY = "height";
	public static final String ID_KEY = "id";
	public static final String MATERIAL_TYPE_KEY = "materialType";
	public static final String NAME_KEY = "name";
	public static final String REFERENCIA_KEY = "referencia";
	public static final String SHRINK_PERCENTAGE_KEY = "shrinkPercentage";
	public static final String WIDTH_KEY = "width";

	// Relationship Keys
	public static final String MATERIAL_SIZE_KEY = "materialSize";
	/**
	 * The add, remove, create and delete helpers for stocks pass the literal "materialStocks", so
	 * that literal and this constant must stay equal.
	 */
	public static final String MATERIAL_STOCKS_KEY = "materialStocks";

  /**
   * The setters guard with isDebugEnabled, so when debug is off they skip both the extra read of
   * the old value and the string building.
   */
  private static Logger LOG = Logger.getLogger(_Material.class);

  /**
   * Returns this record's counterpart in another editing context. A null from EOUtilities is
   * treated as "not yet committed" and becomes an IllegalStateException, so callers never receive
   * null here.
   */
  public Material localInstanceIn(EOEditingContext editingContext) {
    Material localInstance = (Material)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }

  /**
   * Each getter casts the raw stored value. It returns null when the value is unset and throws
   * ClassCastException if the model stores a different type.
   */
  public Double cost() {
    return (Double) storedValueForKey(_Material.COST_KEY);
  }

  /**
   * Each setter reads the current value first so the debug line shows before and after. It then
   * stores through takeStoredValueForKey, which writes the value directly instead of calling this
   * setter again.
   */
  public void setCost(Double value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating cost from " + cost() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.COST_KEY);
  }

  public Double costByLinialMeter() {
    return (Double) storedValueForKey(_Material.COST_BY_LINIAL_METER_KEY);
  }

  public void setCostByLinialMeter(Double value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating costByLinialMeter from " + costByLinialMeter() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.COST_BY_LINIAL_METER_KEY);
  }

  public Double costBySquareMeter() {
    return (Double) storedValueForKey(_Material.COST_BY_SQUARE_METER_KEY);
  }

  public void setCostBySquareMeter(Double value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating costBySquareMeter from " + costBySquareMeter() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.COST_BY_SQUARE_METER_KEY);
  }

  public Double height() {
    return (Double) storedValueForKey(_Material.HEIGHT_KEY);
  }

  public void setHeight(Double value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating height from " + height() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.HEIGHT_KEY);
  }

  /**
   * Set at creation by createMaterial, together with name.
   */
  public Integer id() {
    return (Integer) storedValueForKey(_Material.ID_KEY);
  }

  public void setId(Integer value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating id from " + id() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.ID_KEY);
  }

  public String materialType() {
    return (String) storedValueForKey(_Material.MATERIAL_TYPE_KEY);
  }

  public void setMaterialType(String value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating materialType from " + materialType() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.MATERIAL_TYPE_KEY);
  }

  public String name() {
    return (String) storedValueForKey(_Material.NAME_KEY);
  }

  public void setName(String value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating name from " + name() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.NAME_KEY);
  }

  public String referencia() {
    return (String) storedValueForKey(_Material.REFERENCIA_KEY);
  }

  public void setReferencia(String value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating referencia from " + referencia() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.REFERENCIA_KEY);
  }

  public Double shrinkPercentage() {
    return (Double) storedValueForKey(_Material.SHRINK_PERCENTAGE_KEY);
  }

  public void setShrinkPercentage(Double value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating shrinkPercentage from " + shrinkPercentage() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.SHRINK_PERCENTAGE_KEY);
  }

  public Double width() {
    return (Double) storedValueForKey(_Material.WIDTH_KEY);
  }

  public void setWidth(Double value) {
    if (_Material.LOG.isDebugEnabled()) {
    	_Material.LOG.debug( "updating width from " + width() + " to " + value);
    }
    takeStoredValueForKey(value, _Material.WIDTH_KEY);
  }

  public dalmedor.app.entities.MaterialSize materialSize() {
    return (dalmedor.app.entities.MaterialSize)storedValueForKey(_Material.MATERIAL_SIZE_KEY);
  }
  
  /**
   * Passing null detaches the current size from both sides, and does nothing when there is none. A
   * non-null value is attached on both sides, so the size's inverse relationship, if the model
   * defines one, is updated too.
   */
  public void setMaterialSizeRelationship(dalmedor.app.entities.MaterialSize value) {
    if (_Material.LOG.isDebugEnabled()) {
      _Material.LOG.debug("updating materialSize from " + materialSize() + " to " + value);
    }
    if (value == null) {
    	dalmedor.app.entities.MaterialSize oldValue = materialSize();
    	if (oldValue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldValue, _Material.MATERIAL_SIZE_KEY);
  		}
		} else {
			addObjectToBothSidesOfRelationshipWithKey(value, _Material.MATERIAL_SIZE_KEY);
		}
  }
  

  /**
   * Returns the stocks currently held in memory for this record, without applying any filter.
   */
  public NSArray<dalmedor.app.entities.MaterialStock> materialStocks() {
    return (NSArray<dalmedor.app.entities.MaterialStock>)storedValueForKey(_Material.MATERIAL_STOCKS_KEY);
  }

  /**
   * Filters the in-memory stocks only, with no sorting and no database trip.
   */
  public NSArray<dalmedor.app.entities.MaterialStock> materialStocks(EOQualifier qualifier) {
    return materialStocks(qualifier, null, false);
  }

  public NSArray<dalmedor.app.entities.MaterialStock> materialStocks(EOQualifier qualifier, boolean fetch) {
    return materialStocks(qualifier, null, fetch);
  }

  /**
   * When fetch is true, it queries the database for stocks whose material is this record, ANDed
   * with the caller's qualifier. Otherwise it filters and then sorts the in-memory array. Example:
   * with fetch false, five related stocks and a qualifier matching two of them, the result is
   * those two, in the sortOrderings order if any are given.
   */
  public NSArray<dalmedor.app.entities.MaterialStock> materialStocks(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
    NSArray<dalmedor.app.entities.MaterialStock> results;
    if (fetch) {
      EOQualifier fullQualifier;
      // Restricts the database fetch to stocks that point back at this Material through their
      // material relationship.
      EOKeyValueQualifier inverseQualifier = new EOKeyValueQualifier(dalmedor.app.entities.MaterialStock.MATERIAL_KEY, EOQualifier.QualifierOperatorEqual, this);
      if (qualifier == null) {
        fullQualifier = inverseQualifier;
      }
      else {
        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
        qualifiers.addObject(qualifier);
        qualifiers.addObject(inverseQualifier);
        // Both conditions must hold, so the caller's qualifier can only narrow this record's
        // stocks.
        fullQualifier = new EOAndQualifier(qualifiers);
      }
      results = dalmedor.app.entities.MaterialStock.fetchMaterialStocks(editingContext(), fullQualifier, sortOrderings);
    }
    else {
      results = materialStocks();
      if (qualifier != null) {
        // Filtering comes first, so only the surviving records are sorted.
        results = (NSArray<dalmedor.app.entities.MaterialStock>)EOQualifier.filteredArrayWithQualifier(results, qualifier);
      }
      if (sortOrderings != null) {
        results = (NSArray<dalmedor.app.entities.MaterialStock>)EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
      }
    }
    return results;
  }

  /**
   * Adding also sets the stock's material to this record through the inverse relationship.
   */
  public void addToMaterialStocksRelationship(dalmedor.app.entities.MaterialStock object) {
    if (_Material.LOG.isDebugEnabled()) {
      _Material.LOG.debug("adding " + object + " to materialStocks relationship");
    }
    addObjectToBothSidesOfRelationshipWithKey(object, "materialStocks");
  }

  public void removeFromMaterialStocksRelationship(dalmedor.app.entities.MaterialStock object) {
    if (_Material.LOG.isDebugEnabled()) {
      _Material.LOG.debug("removing " + object + " from materialStocks relationship");
    }
    removeObjectFromBothSidesOfRelationshipWithKey(object, "materialStocks");
  }

  /**
   * Creates a new MaterialStock in this record's editing context and links it to this record.
   * Insertion comes before linking, so both records belong to the same context when the
   * relationship is set.
   */
  public dalmedor.app.entities.MaterialStock createMaterialStocksRelationship() {
    EOEnterpriseObject eo = EOClassDescription.classDescriptionForEntityName("MaterialStock").createInstanceWithEditingContext(editingContext(), null);
    editingContext().insertObject(eo);
    addObjectToBothSidesOfRelationshipWithKey(eo, "materialStocks");
    return (dalmedor.app.entities.MaterialStock) eo;
  }

  /**
   * Unlinks the stock from both sides and then marks it deleted in the editing context. The row is
   * removed when the context is saved.
   */
  public void deleteMaterialStocksRelationship(dalmedor.app.entities.MaterialStock object) {
    removeObjectFromBothSidesOfRelationshipWithKey(object, "materialStocks");
    editingContext().deleteObject(object);
  }

  public void deleteAllMaterialStocksRelationships() {
    // Iterates over an immutable copy because each deletion removes the stock from the live
    // relationship array while the loop is still running.
    Enumeration<dalmedor.app.entities.MaterialStock> objects = materialStocks().immutableClone().objectEnumerator();
    while (objects.hasMoreElements()) {
      deleteMaterialStocksRelationship(objects.nextElement());
    }
  }


  /**
   * Inserts a new Material into the given context with its id and name already set. Other
   * attributes remain null until they are set.
   */
  public static Material createMaterial(EOEditingContext editingContext, Integer id
, String name
) {
    Material eo = (Material) EOUtilities.createAndInsertInstance(editingContext, _Material.ENTITY_NAME);    
		eo.setId(id);
		eo.setName(name);
    return eo;
  }

  public static NSArray<Material> fetchAllMaterials(EOEditingContext editingContext) {
    return _Material.fetchAllMaterials(editingContext, null);
  }

  /**
   * A null qualifier passed on to fetchMaterials means every Material is fetched.
   */
  public static NSArray<Material> fetchAllMaterials(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
    return _Material.fetchMaterials(editingContext, null, sortOrderings);
  }

  /**
   * setIsDeep(true) makes the fetch also return instances of any sub-entities of Material.
   */
  public static NSArray<Material> fetchMaterials(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
    EOFetchSpecification fetchSpec = new EOFetchSpecification(_Material.ENTITY_NAME, qualifier, sortOrderings);
    fetchSpec.setIsDeep(true);
    NSArray<Material> eoObjects = (NSArray<Material>)editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }

  public static Material fetchMaterial(EOEditingContext editingContext, String keyName, Object value) {
    return _Material.fetchMaterial(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Returns null for no match and the single object for one match. It throws IllegalStateException
   * for two or more, so a name matching three rows fails rather than picking one.
   */
  public static Material fetchMaterial(EOEditingContext editingContext, EOQualifier qualifier) {
    Material eoObject;
    NSArray<Material> eoObjects = _Material.fetchMaterials(editingContext, qualifier, null);
    int count = eoObjects.count();
    if (count == 0) {
      return null;
    }
    else if (count == 1) {
      eoObject = eoObjects.objectAtIndex(0);
    }
    else {
      throw new IllegalStateException("There was more than one Material that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  public static Material fetchRequiredMaterial(EOEditingContext editingContext, String keyName, Object value) {
    return _Material.fetchRequiredMaterial(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Same uniqueness rule as fetchMaterial, but no match throws NoSuchElementException instead of
   * returning null.
   */
  public static Material fetchRequiredMaterial(EOEditingContext editingContext, EOQualifier qualifier) {
    Material eoObject = _Material.fetchMaterial(editingContext, qualifier);
    if (eoObject == null) {
      throw new NoSuchElementException("There was no Material that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  /**
   * Null input gives null output. Otherwise it behaves like the instance version and throws when
   * no local copy can be obtained.
   */
  public static Material localInstanceIn(EOEditingContext editingContext, Material eo) {
    Material localInstance = (eo == null) ? null : (Material) EOUtilities.localInstanceOfObject(editingContext, eo);
    if (localInstance == null && eo != null) {
      throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
    }
    return localInstance;
  }
}
