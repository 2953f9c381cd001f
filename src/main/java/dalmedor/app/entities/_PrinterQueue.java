/*
 * Wraps one stored PrinterQueue record in typed getters and setters over key-value storage. It
 * also has static helpers that create, fetch and localize such records. Each setter logs the old
 * and new value at debug level before writing. The printer setter keeps both ends of that
 * relationship in step. Every single-object lookup runs through one deep fetch and then narrows
 * the result to zero or one object, throwing when more match.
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

public abstract class _PrinterQueue extends EOGenericRecord {
	/**
	 * The entity name is used both to create instances and in every fetch specification built
	 * below, so it must match the model's entity name exactly.
	 */
	public static final String ENTITY_NAME = "PrinterQueue";

	//Attributes 
    public static final String LIST_OF_FILES_KEY = "listOfFiles";
    /**
     * The getters and setters below pass key names as string literals, not through these
     * constants, so renaming a key means changing both the constant and its accessor pair.
     */
    public static final String STARTED_DATE_KEY = "startedDate";
    public static final String STATUS_KEY = "status";
    public static final String STOPED_DATE_KEY = "stopedDate";
    public static final String UPDATED_DATE_KEY = "updatedDate";

    // Relationships
    public static final String PRINTER_KEY = "printer";

  /**
   * Every setter checks isDebugEnabled first, so when debug is off each write costs only that one
   * check.
   */
  private static Logger LOG = Logger.getLogger(_PrinterQueue.class);

  /**
   * Returns this record as it is registered in another editing context. A null from EOUtilities is
   * taken to mean the record has no committed identity yet, and that case throws instead of
   * returning null.
   */
  public PrinterQueue localInstanceIn(EOEditingContext editingContext) {
    PrinterQueue localInstance = (PrinterQueue)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }

    public String listOfFiles() {
        return (String) storedValueForKey("listOfFiles");
    }

    public void setListOfFiles(String value) {
        // The guard skips building the message, and the extra read of the current value, when
        // debug is off. The log line runs before the write so that the "from" value is still the
        // old one.
        if (_PrinterQueue.LOG.isDebugEnabled()) {
    		_PrinterQueue.LOG.debug( "updating listOfFiles from " + listOfFiles() + " to " + value);
    	}
        takeStoredValueForKey(value, "listOfFiles");
    }

    public NSTimestamp startedDate() {
        return (NSTimestamp) storedValueForKey("startedDate");
    }

    public void setStartedDate(NSTimestamp value) {
        if (_PrinterQueue.LOG.isDebugEnabled()) {
    		_PrinterQueue.LOG.debug( "updating startedDate from " + startedDate() + " to " + value);
    	}
        takeStoredValueForKey(value, "startedDate");
    }

    public String status() {
        return (String) storedValueForKey("status");
    }

    public void setStatus(String value) {
        if (_PrinterQueue.LOG.isDebugEnabled()) {
    		_PrinterQueue.LOG.debug( "updating status from " + status() + " to " + value);
    	}
        takeStoredValueForKey(value, "status");
    }

    public NSTimestamp stopedDate() {
        return (NSTimestamp) storedValueForKey("stopedDate");
    }

    public void setStopedDate(NSTimestamp value) {
        if (_PrinterQueue.LOG.isDebugEnabled()) {
    		_PrinterQueue.LOG.debug( "updating stopedDate from " + stopedDate() + " to " + value);
    	}
        takeStoredValueForKey(value, "stopedDate");
    }

    public NSTimestamp updatedDate() {
        return (NSTimestamp) storedValueForKey("updatedDate");
    }

    public void setUpdatedDate(NSTimestamp value) {
        if (_PrinterQueue.LOG.isDebugEnabled()) {
    		_PrinterQueue.LOG.debug( "updating updatedDate from " + updatedDate() + " to " + value);
    	}
        takeStoredValueForKey(value, "updatedDate");
    }

    public Printer printer() {
        return (Printer)storedValueForKey("printer");
    }

    /**
     * Null detaches the current printer from both sides, and does nothing if no printer is set. A
     * non-null printer is set through the both-sides call so the printer's inverse side is updated
     * as well, not only this record's key.
     */
    public void setPrinterRelationship(Printer value) {
      if (_PrinterQueue.LOG.isDebugEnabled()) {
        _PrinterQueue.LOG.debug("updating printer from " + printer() + " to " + value);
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
    
    public static PrinterQueue createPrinterQueue(EOEditingContext editingContext) {
      // The record is inserted into the given context at once, so it is saved with that context's
      // next save unless it is deleted first.
      PrinterQueue eo = (PrinterQueue) EOUtilities.createAndInsertInstance(editingContext, _PrinterQueue.ENTITY_NAME);    
      return eo;
    }

    public static NSArray<PrinterQueue> fetchAllPrinterQueues(EOEditingContext editingContext) {
      // A null qualifier matches every PrinterQueue row, and null sort orderings leave the order
      // unspecified.
      return _PrinterQueue.fetchAllPrinterQueues(editingContext, null);
    }

    public static NSArray<PrinterQueue> fetchAllPrinterQueues(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
      return _PrinterQueue.fetchPrinterQueues(editingContext, null, sortOrderings);
    }

    public static NSArray<PrinterQueue> fetchPrinterQueues(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
      EOFetchSpecification fetchSpec = new EOFetchSpecification(_PrinterQueue.ENTITY_NAME, qualifier, sortOrderings);
      // A deep fetch also returns rows of any sub-entities of PrinterQueue, not only rows of the
      // named entity.
      fetchSpec.setIsDeep(true);
      NSArray<PrinterQueue> eoObjects = (NSArray<PrinterQueue>)editingContext.objectsWithFetchSpecification(fetchSpec);
      return eoObjects;
    }
    
    public static PrinterQueue fetchPrinterQueue(EOEditingContext editingContext, String keyName, Object value) {
      return _PrinterQueue.fetchPrinterQueue(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
    }

    /**
     * Maps the match count to a result: 0 gives null, 1 gives that object, and 2 or more throws
     * IllegalStateException naming the qualifier. It suits lookups on keys expected to be unique.
     */
    public static PrinterQueue fetchPrinterQueue(EOEditingContext editingContext, EOQualifier qualifier) {
      PrinterQueue eoObject;
      NSArray<PrinterQueue> eoObjects = _PrinterQueue.fetchPrinterQueues(editingContext, qualifier, null);
      if (eoObjects.count() == 0) {
        eoObject = null;
      }
      else if (eoObjects.count() == 1) {
        eoObject = eoObjects.objectAtIndex(0);
      }
      else {
        throw new IllegalStateException("There was more than one PrinterQueue that matched the qualifier '" + qualifier + "'.");
      }
      return eoObject;
    }

    public static PrinterQueue fetchRequiredPrinterQueue(EOEditingContext editingContext, String keyName, Object value) {
      return _PrinterQueue.fetchRequiredPrinterQueue(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
    }

    /**
     * Turns the null "no match" result into NoSuchElementException. Two or more matches still
     * throw IllegalStateException from the lookup it calls.
     */
    public static PrinterQueue fetchRequiredPrinterQueue(EOEditingContext editingContext, EOQualifier qualifier) {
      PrinterQueue eoObject = _PrinterQueue.fetchPrinterQueue(editingContext, qualifier);
      if (eoObject == null) {
        throw new NoSuchElementException("There was no PrinterQueue that matched the qualifier '" + qualifier + "'.");
      }
      return eoObject;
    }

    /**
     * Unlike the instance method, a null argument returns null without error. Only a non-null
     * record that cannot be localized throws.
     */
    public static PrinterQueue localInstanceIn(EOEditingContext editingContext, PrinterQueue eo) {
      PrinterQueue localInstance = (eo == null) ? null : (PrinterQueue)EOUtilities.localInstanceOfObject(editingContext, eo);
      if (localInstance == null && eo != null) {
        throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
      }
      return localInstance;
    }
}
