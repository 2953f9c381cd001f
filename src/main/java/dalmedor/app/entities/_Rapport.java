/*
 * Gives typed access to one stored Rapport record. It holds six Double measurements (final width
 * and height, two fractions, two offsets) and two Integer settings, and has no relationships.
 * Setters log the old and new values at debug level before writing through key-value storage.
 * Static helpers insert a blank record, fetch by qualifier or by key and value through one deep
 * fetch, and localize a record into another editing context, rejecting ambiguous single-result
 * lookups.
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

public abstract class _Rapport extends EOGenericRecord {
	/**
	 * The entity name is shared by the factory and every fetch specification, so it must match the
	 * model.
	 */
	public static final String ENTITY_NAME = "Rapport";

	//Attributes 
    public static final String DIRECTION_HORIZONTAL_KEY = "directionHorizontal";
    public static final String FINAL_HEIGHT_KEY = "finalHeight";
    public static final String FINAL_WIDTH_KEY = "finalWidth";
    public static final String FRACTION_HIGH_KEY = "fractionHigh";
    public static final String FRACTION_LOW_KEY = "fractionLow";
    public static final String OFFSET_X_KEY = "offsetX";
    public static final String OFFSET_Y_KEY = "offsetY";
    /**
     * The accessors repeat these keys as literals, so any rename must be made in both the constant
     * and its getter and setter.
     */
    public static final String WANTS_RAPPORT_KEY = "wantsRapport";


  /**
   * This logger is read only inside debug-guarded blocks in the setters.
   */
  private static Logger LOG = Logger.getLogger(_Rapport.class);

  /**
   * Localizes this record into the given context. A null result means it could not be placed
   * there, treated as not yet committed, and throws instead of returning null.
   */
  public Rapport localInstanceIn(EOEditingContext editingContext) {
    Rapport localInstance = (Rapport)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }

    /**
     * The attribute is held as an Integer, and this layer puts no limit on the stored value, so
     * callers must keep to whatever values the rest of the program reads.
     */
    public Integer directionHorizontal() {
        return (Integer) storedValueForKey("directionHorizontal");
    }

    public void setDirectionHorizontal(Integer value) {
        // Guarded so that message building and the extra read happen only with debug on. It runs
        // before the write so the logged "from" value is the previous one.
        if (_Rapport.LOG.isDebugEnabled()) {
    		_Rapport.LOG.debug( "updating directionHorizontal from " + directionHorizontal() + " to " + value);
    	}
        takeStoredValueForKey(value, "directionHorizontal");
    }

    /**
     * The measurements are boxed Doubles, so an unset value is null, and code that unboxes it, for
     * example into arithmetic, throws NullPointerException.
     */
    public Double finalHeight() {
        return (Double) storedValueForKey("finalHeight");
    }

    public void setFinalHeight(Double value) {
        if (_Rapport.LOG.isDebugEnabled()) {
    		_Rapport.LOG.debug( "updating finalHeight from " + finalHeight() + " to " + value);
    	}
        takeStoredValueForKey(value, "finalHeight");
    }

    public Double finalWidth() {
        return (Double) storedValueForKey("finalWidth");
    }

    public void setFinalWidth(Double value) {
        if (_Rapport.LOG.isDebugEnabled()) {
    		_Rapport.LOG.debug( "updating finalWidth from " + finalWidth() + " to " + value);
    	}
        takeStoredValueForKey(value, "finalWidth");
    }

    public Double fractionHigh() {
        return (Double) storedValueForKey("fractionHigh");
    }

    public void setFractionHigh(Double value) {
        if (_Rapport.LOG.isDebugEnabled()) {
    		_Rapport.LOG.debug( "updating fractionHigh from " + fractionHigh() + " to " + value);
    	}
        takeStoredValueForKey(value, "fractionHigh");
    }

    public Double fractionLow() {
        return (Double) storedValueForKey("fractionLow");
    }

    public void setFractionLow(Double value) {
        if (_Rapport.LOG.isDebugEnabled()) {
    		_Rapport.LOG.debug( "updating fractionLow from " + fractionLow() + " to " + value);
    	}
        takeStoredValueForKey(value, "fractionLow");
    }

    public Double offsetX() {
        return (Double) storedValueForKey("offsetX");
    }

    public void setOffsetX(Double value) {
        if (_Rapport.LOG.isDebugEnabled()) {
    		_Rapport.LOG.debug( "updating offsetX from " + offsetX() + " to " + value);
    	}
        takeStoredValueForKey(value, "offsetX");
    }

    public Double offsetY() {
        return (Double) storedValueForKey("offsetY");
    }

    public void setOffsetY(Double value) {
        if (_Rapport.LOG.isDebugEnabled()) {
    		_Rapport.LOG.debug( "updating offsetY from " + offsetY() + " to " + value);
    	}
        takeStoredValueForKey(value, "offsetY");
    }

    /**
     * Also an Integer, with no range enforced here.
     */
    public Integer wantsRapport() {
        return (Integer) storedValueForKey("wantsRapport");
    }

    public void setWantsRapport(Integer value) {
        if (_Rapport.LOG.isDebugEnabled()) {
    		_Rapport.LOG.debug( "updating wantsRapport from " + wantsRapport() + " to " + value);
    	}
        takeStoredValueForKey(value, "wantsRapport");
    }

    
    public static Rapport createRapport(EOEditingContext editingContext) {
      // The new record is inserted into the context with no attribute set, so every getter returns
      // null until a setter is called.
      Rapport eo = (Rapport) EOUtilities.createAndInsertInstance(editingContext, _Rapport.ENTITY_NAME);    
      return eo;
    }

    public static NSArray<Rapport> fetchAllRapports(EOEditingContext editingContext) {
      return _Rapport.fetchAllRapports(editingContext, null);
    }

    public static NSArray<Rapport> fetchAllRapports(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
      // Null qualifier: every Rapport row. Null orderings: no guaranteed order.
      return _Rapport.fetchRapports(editingContext, null, sortOrderings);
    }

    public static NSArray<Rapport> fetchRapports(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
      EOFetchSpecification fetchSpec = new EOFetchSpecification(_Rapport.ENTITY_NAME, qualifier, sortOrderings);
      // A deep fetch adds rows of any sub-entities of Rapport to the result.
      fetchSpec.setIsDeep(true);
      NSArray<Rapport> eoObjects = (NSArray<Rapport>)editingContext.objectsWithFetchSpecification(fetchSpec);
      return eoObjects;
    }
    
    public static Rapport fetchRapport(EOEditingContext editingContext, String keyName, Object value) {
      return _Rapport.fetchRapport(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
    }

    /**
     * 0 matches give null, exactly 1 gives that record, and 2 or more throw IllegalStateException
     * with the qualifier in the message.
     */
    public static Rapport fetchRapport(EOEditingContext editingContext, EOQualifier qualifier) {
      Rapport eoObject;
      NSArray<Rapport> eoObjects = _Rapport.fetchRapports(editingContext, qualifier, null);
      if (eoObjects.count() == 0) {
        eoObject = null;
      }
      else if (eoObjects.count() == 1) {
        eoObject = eoObjects.objectAtIndex(0);
      }
      else {
        throw new IllegalStateException("There was more than one Rapport that matched the qualifier '" + qualifier + "'.");
      }
      return eoObject;
    }

    public static Rapport fetchRequiredRapport(EOEditingContext editingContext, String keyName, Object value) {
      return _Rapport.fetchRequiredRapport(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
    }

    /**
     * Builds on the lookup above and converts its null into NoSuchElementException, so the result
     * here is never null.
     */
    public static Rapport fetchRequiredRapport(EOEditingContext editingContext, EOQualifier qualifier) {
      Rapport eoObject = _Rapport.fetchRapport(editingContext, qualifier);
      if (eoObject == null) {
        throw new NoSuchElementException("There was no Rapport that matched the qualifier '" + qualifier + "'.");
      }
      return eoObject;
    }

    /**
     * A null argument returns null. Only a non-null record that cannot be localized raises
     * IllegalStateException.
     */
    public static Rapport localInstanceIn(EOEditingContext editingContext, Rapport eo) {
      Rapport localInstance = (eo == null) ? null : (Rapport)EOUtilities.localInstanceOfObject(editingContext, eo);
      if (localInstance == null && eo != null) {
        throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
      }
      return localInstance;
    }
}
