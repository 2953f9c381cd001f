/*
 * Gives typed access to one stored PrinterSchema record: a name, a creation date, text attributes
 * about ink, media and droplet sizes, three Double figures, and a link to one printer. Static
 * helpers create a record with its name already set, fetch records by qualifier or by key and
 * value, and move a record into another editing context. All lookups go through one deep-fetch
 * method, and the single-result forms reject a qualifier that matches more than one row.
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

public abstract class _PrinterSchema extends EOGenericRecord {
	/**
	 * The entity name is used for creation and for every fetch specification below, so it must
	 * equal the entity name in the model.
	 */
	public static final String ENTITY_NAME = "PrinterSchema";

	//Attributes 
    public static final String CREATION_DATE_KEY = "creationDate";
    /**
     * The accessors spell each key as a literal instead of using these constants, so a key renamed
     * here must also change in its getter and setter.
     */
    public static final String DROPLET_SIZES_ARRAY_PL_KEY = "dropletSizesArrayPl";
    public static final String INK_SETUP_KEY = "inkSetup";
    public static final String INK_TYPE_KEY = "inkType";
    public static final String MEDIA_TYPE_KEY = "mediaType";
    public static final String NAME_KEY = "name";
    public static final String RESOLUTION_H_KEY = "resolutionH";
    public static final String RESOLUTION_V_KEY = "resolutionV";
    public static final String SQUARE_METERS_BY_HOUR_KEY = "squareMetersByHour";

    // Relationships
    public static final String PRINTER_KEY = "printer";

  /**
   * This logger is used only by the setters, and only when debug is enabled.
   */
  private static Logger LOG = Logger.getLogger(_PrinterSchema.class);

  /**
   * Looks up this same record in another editing context. A null result is treated as "not yet
   * committed" and raises IllegalStateException rather than handing back null.
   */
  public PrinterSchema localInstanceIn(EOEditingContext editingContext) {
    PrinterSchema localInstance = (PrinterSchema)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }

    public NSTimestamp creationDate() {
        return (NSTimestamp) storedValueForKey("creationDate");
    }

    public void setCreationDate(NSTimestamp value) {
        // This check keeps the string concatenation and the extra getter read off the normal path.
        // The message is built before the write, so it shows the value being replaced.
        if (_PrinterSchema.LOG.isDebugEnabled()) {
    		_PrinterSchema.LOG.debug( "updating creationDate from " + creationDate() + " to " + value);
    	}
        takeStoredValueForKey(value, "creationDate");
    }

    public String dropletSizesArrayPl() {
        return (String) storedValueForKey("dropletSizesArrayPl");
    }

    public void setDropletSizesArrayPl(String value) {
        // The value is held as a single String. This layer does no parsing or checking of its
        // contents.
        if (_PrinterSchema.LOG.isDebugEnabled()) {
    		_PrinterSchema.LOG.debug( "updating dropletSizesArrayPl from " + dropletSizesArrayPl() + " to " + value);
    	}
        takeStoredValueForKey(value, "dropletSizesArrayPl");
    }

    public String inkSetup() {
        return (String) storedValueForKey("inkSetup");
    }

    public void setInkSetup(String value) {
        if (_PrinterSchema.LOG.isDebugEnabled()) {
    		_PrinterSchema.LOG.debug( "updating inkSetup from " + inkSetup() + " to " + value);
    	}
        takeStoredValueForKey(value, "inkSetup");
    }

    public String inkType() {
        return (String) storedValueForKey("inkType");
    }

    public void setInkType(String value) {
        if (_PrinterSchema.LOG.isDebugEnabled()) {
    		_PrinterSchema.LOG.debug( "updating inkType from " + inkType() + " to " + value);
    	}
        takeStoredValueForKey(value, "inkType");
    }

    public String mediaType() {
        return (String) storedValueForKey("mediaType");
    }

    public void setMediaType(String value) {
        if (_PrinterSchema.LOG.isDebugEnabled()) {
    		_PrinterSchema.LOG.debug( "updating mediaType from " + mediaType() + " to " + value);
    	}
        takeStoredValueForKey(value, "mediaType");
    }

    public String name() {
        return (String) storedValueForKey("name");
    }

    public void setName(String value) {
        if (_PrinterSchema.LOG.isDebugEnabled()) {
    		_PrinterSchema.LOG.debug( "updating name from " + name() + " to " + value);
    	}
        takeStoredValueForKey(value, "name");
    }

    /**
     * Numeric attributes come back boxed as Double, so an unset value is returned as null, and
     * unboxing it straight into a double throws NullPointerException.
     */
    public Double resolutionH() {
        return (Double) storedValueForKey("resolutionH");
    }

    public void setResolutionH(Double value) {
        if (_PrinterSchema.LOG.isDebugEnabled()) {
    		_PrinterSchema.LOG.debug( "updating resolutionH from " + resolutionH() + " to " + value);
    	}
        takeStoredValueForKey(value, "resolutionH");
    }

    public Double resolutionV() {
        return (Double) storedValueForKey("resolutionV");
    }

    public void setResolutionV(Double value) {
        if (_PrinterSchema.LOG.isDebugEnabled()) {
    		_PrinterSchema.LOG.debug( "updating resolutionV from " + resolutionV() + " to " + value);
    	}
        takeStoredValueForKey(value, "resolutionV");
    }

    public Double squareMetersByHour() {
        return (Double) storedValueForKey("squareMetersByHour");
    }

    public void setSquareMetersByHour(Double value) {
        if (_PrinterSchema.LOG.isDebugEnabled()) {
    		_PrinterSchema.LOG.debug( "updating squareMetersByHour from " + squareMetersByHour() + " to " + value);
    	}
        takeStoredValueForKey(value, "squareMetersByHour");
    }

    public Printer printer() {
        return (Printer)storedValueForKey("printer");
    }

    /**
     * With null, the current printer, if any, is removed from both sides; if there is none,
     * nothing changes. A non-null printer goes through the both-sides call so the inverse
     * relationship on the printer is updated too.
     */
    public void setPrinterRelationship(Printer value) {
      if (_PrinterSchema.LOG.isDebugEnabled()) {
        _PrinterSchema.LOG.debug("updating printer from " + printer() + " to " + value);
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
    
    public static PrinterSchema createPrinterSchema(EOEditingContext editingContext, String name) {
      // Insertion comes first, so the setName call below is recorded by the editing context and
      // logged like any later edit. The name is the only attribute this factory fills in.
      PrinterSchema eo = (PrinterSchema) EOUtilities.createAndInsertInstance(editingContext, _PrinterSchema.ENTITY_NAME);    
          eo.setName(name);
      return eo;
    }

    public static NSArray<PrinterSchema> fetchAllPrinterSchemas(EOEditingContext editingContext) {
      // Null qualifier and null orderings: every PrinterSchema row, in no guaranteed order.
      return _PrinterSchema.fetchAllPrinterSchemas(editingContext, null);
    }

    public static NSArray<PrinterSchema> fetchAllPrinterSchemas(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
      return _PrinterSchema.fetchPrinterSchemas(editingContext, null, sortOrderings);
    }

    public static NSArray<PrinterSchema> fetchPrinterSchemas(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
      EOFetchSpecification fetchSpec = new EOFetchSpecification(_PrinterSchema.ENTITY_NAME, qualifier, sortOrderings);
      // A deep fetch includes rows of any sub-entities of PrinterSchema in the result.
      fetchSpec.setIsDeep(true);
      NSArray<PrinterSchema> eoObjects = (NSArray<PrinterSchema>)editingContext.objectsWithFetchSpecification(fetchSpec);
      return eoObjects;
    }
    
    public static PrinterSchema fetchPrinterSchema(EOEditingContext editingContext, String keyName, Object value) {
      return _PrinterSchema.fetchPrinterSchema(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
    }

    /**
     * Turns the fetched list into a single answer. An empty list yields null, one element is
     * returned as is, and two or more throw IllegalStateException, for example a name shared by
     * two schemas when fetched by name.
     */
    public static PrinterSchema fetchPrinterSchema(EOEditingContext editingContext, EOQualifier qualifier) {
      PrinterSchema eoObject;
      NSArray<PrinterSchema> eoObjects = _PrinterSchema.fetchPrinterSchemas(editingContext, qualifier, null);
      if (eoObjects.count() == 0) {
        eoObject = null;
      }
      else if (eoObjects.count() == 1) {
        eoObject = eoObjects.objectAtIndex(0);
      }
      else {
        throw new IllegalStateException("There was more than one PrinterSchema that matched the qualifier '" + qualifier + "'.");
      }
      return eoObject;
    }

    public static PrinterSchema fetchRequiredPrinterSchema(EOEditingContext editingContext, String keyName, Object value) {
      return _PrinterSchema.fetchRequiredPrinterSchema(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
    }

    /**
     * Same lookup, but the no-match case throws NoSuchElementException instead of returning null.
     * Duplicates still surface as IllegalStateException.
     */
    public static PrinterSchema fetchRequiredPrinterSchema(EOEditingContext editingContext, EOQualifier qualifier) {
      PrinterSchema eoObject = _PrinterSchema.fetchPrinterSchema(editingContext, qualifier);
      if (eoObject == null) {
        throw new NoSuchElementException("There was no PrinterSchema that matched the qualifier '" + qualifier + "'.");
      }
      return eoObject;
    }

    /**
     * Passes null straight through as null. A non-null record that EOUtilities cannot place in the
     * context throws IllegalStateException.
     */
    public static PrinterSchema localInstanceIn(EOEditingContext editingContext, PrinterSchema eo) {
      PrinterSchema localInstance = (eo == null) ? null : (PrinterSchema)EOUtilities.localInstanceOfObject(editingContext, eo);
      if (localInstance == null && eo != null) {
        throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
      }
      return localInstance;
    }
}
