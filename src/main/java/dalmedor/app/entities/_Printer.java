/*
 * Base record for the Printer entity on top of EOF generic records. Typed getters and setters read
 * and write attribute and to-one values through stored key-value coding. Each to-many relationship
 * (inks, jobs, materialStocks, printerSchemas) gets an overloaded reader that either filters and
 * sorts the array already held in memory, or runs a database fetch limited to this printer.
 * Relationship changes go through the both-sides helpers, so the inverse on the other object stays
 * in step. Static helpers create and insert a new Printer, fetch lists or a single match through
 * EOFetchSpecification, and move an instance into another editing context.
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
import com.webobjects.foundation.NSTimestamp;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Abstract, so instances are of the concrete Printer subclass; the casts to Printer throughout
 * this class rely on the model mapping the entity to that subclass.
 */
public abstract class _Printer extends EOGenericRecord {
  /**
   * Shared by every setter and relationship helper; each debug call is guarded by isDebugEnabled,
   * so the message string, and the extra getter call inside it, are only built when debug logging
   * is on.
   */
  private static Logger LOG = Logger.getLogger(_Printer.class);
  /**
   * Entity name handed to EOUtilities and EOFetchSpecification; it must match the model's entity
   * name for creation and fetching to resolve the entity.
   */
  public static final String ENTITY_NAME = "Printer";

  // Attribute keys
  public static final String COMMENTS_KEY = "comments";
  /**
   * These key constants are for callers building qualifiers and key paths; the accessors below
   * pass literal strings, so renaming a key means changing both the constant and the literal in
   * its accessor.
   */
  public static final String CREATION_DATE_KEY = "creationDate";
  public static final String DESCRIPTION_KEY = "description";
  public static final String IP_ADDRESS_KEY = "ipAddress";
  public static final String LATEST_STARTED_DATE_KEY = "latestStartedDate";
  public static final String MATERIAL_ID_KEY = "materialID";
  public static final String MAXIMUM_WIDTH_KEY = "maximumWidth";
  public static final String PRINTER_CONNECTION_KEY = "printerConnection";
  public static final String PRINTER_NAME_KEY = "printerName";
  public static final String PRINTER_TYPE_KEY = "printerType";
  public static final String PRINTER_UUID_KEY = "printerUUID";
  // Relationship Keys
  public static final String DONGLE_KEY = "dongle";
  /**
   * Each to-many key here has a reader below whose fetch path queries the destination entity by a
   * 'printer' key, so the destination entity must expose that inverse key for fetch=true calls to
   * work.
   */
  public static final String INKS_KEY = "inks";
  public static final String JOBS_KEY = "jobs";
  public static final String MATERIAL_KEY = "material";
  public static final String MATERIAL_STOCKS_KEY = "materialStocks";
  public static final String PRINTER_QUEUE_KEY = "printerQueue";
  public static final String PRINTER_SCHEMAS_KEY = "printerSchemas";

  /**
   * Returns the copy of this record registered in the given editing context, for use across
   * contexts; a null result is turned into IllegalStateException rather than returned, and its
   * message reads it as a record not yet committed.
   */
  public Printer localInstanceIn(EOEditingContext editingContext) {
    Printer localInstance = (Printer)EOUtilities.localInstanceOfObject(editingContext, this);
    if (localInstance == null) {
      throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
    }
    return localInstance;
  }

  /**
   * Reads the raw stored value, bypassing any accessor a subclass overrides; the cast throws
   * ClassCastException if the model maps this attribute to something other than String.
   */
  public String comments() {
    return (String) storedValueForKey("comments");
  }

  /**
   * The log line calls comments() before takeStoredValueForKey, so it records the old value;
   * moving it after the store would log the new value twice.
   */
  public void setComments(String value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating comments from " + comments() + " to " + value);
    }
    takeStoredValueForKey(value, "comments");
  }

  public NSTimestamp creationDate() {
    return (NSTimestamp) storedValueForKey("creationDate");
  }

  /**
   * createPrinter below does not set this, so a new record keeps a null creation date unless a
   * caller or subclass stores one.
   */
  public void setCreationDate(NSTimestamp value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating creationDate from " + creationDate() + " to " + value);
    }
    takeStoredValueForKey(value, "creationDate");
  }

  public String description() {
    return (String) storedValueForKey("description");
  }

  public void setDescription(String value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating description from " + description() + " to " + value);
    }
    takeStoredValueForKey(value, "description");
  }

  public String ipAddress() {
    return (String) storedValueForKey("ipAddress");
  }

  public void setIpAddress(String value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating ipAddress from " + ipAddress() + " to " + value);
    }
    takeStoredValueForKey(value, "ipAddress");
  }

  public NSTimestamp latestStartedDate() {
    return (NSTimestamp) storedValueForKey("latestStartedDate");
  }

  public void setLatestStartedDate(NSTimestamp value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating latestStartedDate from " + latestStartedDate() + " to " + value);
    }
    takeStoredValueForKey(value, "latestStartedDate");
  }

  /**
   * Only stores the Integer under materialID; it does not call the material relationship helpers,
   * so material() is not changed by this setter.
   */
  public Integer materialID() {
    return (Integer) storedValueForKey("materialID");
  }

  public void setMaterialID(Integer value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating materialID from " + materialID() + " to " + value);
    }
    takeStoredValueForKey(value, "materialID");
  }

  /**
   * Boxed Double, so null means no width stored; callers that unbox it must check for null first.
   */
  public Double maximumWidth() {
    return (Double) storedValueForKey("maximumWidth");
  }

  public void setMaximumWidth(Double value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating maximumWidth from " + maximumWidth() + " to " + value);
    }
    takeStoredValueForKey(value, "maximumWidth");
  }

  public String printerConnection() {
    return (String) storedValueForKey("printerConnection");
  }

  public void setPrinterConnection(String value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating printerConnection from " + printerConnection() + " to " + value);
    }
    takeStoredValueForKey(value, "printerConnection");
  }

  public String printerName() {
    return (String) storedValueForKey("printerName");
  }

  public void setPrinterName(String value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating printerName from " + printerName() + " to " + value);
    }
    takeStoredValueForKey(value, "printerName");
  }

  public String printerType() {
    return (String) storedValueForKey("printerType");
  }

  public void setPrinterType(String value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating printerType from " + printerType() + " to " + value);
    }
    takeStoredValueForKey(value, "printerType");
  }

  public String printerUUID() {
    return (String) storedValueForKey("printerUUID");
  }

  public void setPrinterUUID(String value) {
    if (_Printer.LOG.isDebugEnabled()) {
    	_Printer.LOG.debug( "updating printerUUID from " + printerUUID() + " to " + value);
    }
    takeStoredValueForKey(value, "printerUUID");
  }

  /**
   * To-one value read straight from stored state; null when no dongle is linked.
   */
  public Dongle dongle() {
    return (Dongle)storedValueForKey("dongle");
  }

  /**
   * A null argument unlinks the current dongle from both sides, and does nothing when none is set;
   * a non-null value goes through the both-sides helper, which also updates the dongle's side of
   * the relationship.
   */
  public void setDongleRelationship(Dongle value) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("updating dongle from " + dongle() + " to " + value);
    }
    if (value == null) {
    	Dongle oldDongle = dongle();
    	if (oldDongle != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldDongle, "dongle");
    	}
    } else {
    	addObjectToBothSidesOfRelationshipWithKey(value, "dongle");
    }
  }
  public Material material() {
    return (Material)storedValueForKey("material");
  }

  /**
   * Same pattern as the dongle setter: the old material is only looked up on the null path, while
   * the non-null path hands the change to the both-sides helper.
   */
  public void setMaterialRelationship(Material value) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("updating material from " + material() + " to " + value);
    }
    if (value == null) {
    	Material oldMaterial = material();
    	if (oldMaterial != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldMaterial, "material");
    	}
    } else {
    	addObjectToBothSidesOfRelationshipWithKey(value, "material");
    }
  }
  public PrinterQueue printerQueue() {
    return (PrinterQueue)storedValueForKey("printerQueue");
  }

  /**
   * Null detaches this printer from its current queue on both sides; a non-null queue is linked
   * through the both-sides helper.
   */
  public void setPrinterQueueRelationship(PrinterQueue value) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("updating printerQueue from " + printerQueue() + " to " + value);
    }
    if (value == null) {
    	PrinterQueue oldPrinterQueue = printerQueue();
    	if (oldPrinterQueue != null) {
    		removeObjectFromBothSidesOfRelationshipWithKey(oldPrinterQueue, "printerQueue");
    	}
    } else {
    	addObjectToBothSidesOfRelationshipWithKey(value, "printerQueue");
    }
  }
  /**
   * Returns the to-many array as stored; under EOF faulting the first access can trigger a fetch
   * of the related Ink rows.
   */
  public NSArray<dalmedor.app.entities.Ink> inks() {
    return (NSArray<dalmedor.app.entities.Ink>)storedValueForKey("inks");
  }

  /**
   * Filters the inks already related in memory without a database fetch, so unsaved changes in the
   * editing context are included.
   */
  public NSArray<dalmedor.app.entities.Ink> inks(EOQualifier qualifier) {
    return inks(qualifier, null, false);
  }

  public NSArray<dalmedor.app.entities.Ink> inks(EOQualifier qualifier, boolean fetch) {
    return inks(qualifier, null, fetch);
  }

  /**
   * With fetch true, asks the database for Ink rows whose printer is this record, ANDed with the
   * caller's qualifier; with fetch false, filters and then sorts the inks() array in memory.
   * Example: a qualifier on an Ink key with fetch false only looks at inks already linked here,
   * while the same call with fetch true runs a new query through Ink.fetchInks.
   */
  public NSArray<dalmedor.app.entities.Ink> inks(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
    NSArray<dalmedor.app.entities.Ink> results;
    if (fetch) {
      EOQualifier fullQualifier;
      // The inverse qualifier is what limits a database fetch to this printer's inks; without it
      // the query would match inks of every printer.
      EOQualifier inverseQualifier = new EOKeyValueQualifier("printer", EOQualifier.QualifierOperatorEqual, this);
      if (qualifier == null) {
        fullQualifier = inverseQualifier;
      }
      else {
        // The caller's qualifier comes first, then the inverse one; a row must match both to be
        // returned.
        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
        qualifiers.addObject(qualifier);
        qualifiers.addObject(inverseQualifier);
        fullQualifier = new EOAndQualifier(qualifiers);
      }
      results = dalmedor.app.entities.Ink.fetchInks(editingContext(), fullQualifier, sortOrderings);
    }
    else {
      // Filtering runs before sorting, so only matching objects are sorted; null sortOrderings
      // keeps the stored order.
      results = inks();
      if (qualifier != null) {
        results = (NSArray<dalmedor.app.entities.Ink>)EOQualifier.filteredArrayWithQualifier(results, qualifier);
      }
      if (sortOrderings != null) {
        results = (NSArray<dalmedor.app.entities.Ink>)EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
      }
    }
    return results;
  }
  
  /**
   * The both-sides helper also sets the Ink's side of the relationship, so callers need not set it
   * separately.
   */
  public void addToInksRelationship(dalmedor.app.entities.Ink object) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("adding " + object + " to inks relationship");
    }
    addObjectToBothSidesOfRelationshipWithKey(object, "inks");
  }

  public void removeFromInksRelationship(dalmedor.app.entities.Ink object) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("removing " + object + " from inks relationship");
    }
    removeObjectFromBothSidesOfRelationshipWithKey(object, "inks");
  }

  /**
   * Creates an Ink from the 'Ink' entity's class description, inserts it into this record's
   * editing context, then links it; this record must already be in an editing context, since
   * editingContext() supplies the target.
   */
  public dalmedor.app.entities.Ink createInksRelationship() {
    EOEnterpriseObject eo = EOClassDescription.classDescriptionForEntityName("Ink").createInstanceWithEditingContext(editingContext(), null);
    editingContext().insertObject(eo);
    addObjectToBothSidesOfRelationshipWithKey(eo, "inks");
    return (dalmedor.app.entities.Ink) eo;
  }

  /**
   * Unlinks first, then marks the object deleted in the editing context; the row is only removed
   * from the database when the context is saved.
   */
  public void deleteInksRelationship(dalmedor.app.entities.Ink object) {
    removeObjectFromBothSidesOfRelationshipWithKey(object, "inks");
    editingContext().deleteObject(object);
  }

  /**
   * Iterates over an immutable copy because each deleteInksRelationship call removes the object
   * from the live inks array, and walking that array while it shrinks would skip elements; an
   * empty relationship makes the loop a no-op.
   */
  public void deleteAllInksRelationships() {
    Enumeration<dalmedor.app.entities.Ink> objects = inks().immutableClone().objectEnumerator();
    while (objects.hasMoreElements()) {
      deleteInksRelationship(objects.nextElement());
    }
  }

  public NSArray<dalmedor.app.entities.Job> jobs() {
    return (NSArray<dalmedor.app.entities.Job>)storedValueForKey("jobs");
  }

  public NSArray<dalmedor.app.entities.Job> jobs(EOQualifier qualifier) {
    return jobs(qualifier, null, false);
  }

  public NSArray<dalmedor.app.entities.Job> jobs(EOQualifier qualifier, boolean fetch) {
    return jobs(qualifier, null, fetch);
  }

  /**
   * Same fetch-or-filter logic as the inks reader, with Job.fetchJobs as the fetch path and Job's
   * 'printer' key as the inverse.
   */
  public NSArray<dalmedor.app.entities.Job> jobs(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
    NSArray<dalmedor.app.entities.Job> results;
    if (fetch) {
      EOQualifier fullQualifier;
      EOQualifier inverseQualifier = new EOKeyValueQualifier("printer", EOQualifier.QualifierOperatorEqual, this);
      if (qualifier == null) {
        fullQualifier = inverseQualifier;
      }
      else {
        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
        qualifiers.addObject(qualifier);
        qualifiers.addObject(inverseQualifier);
        fullQualifier = new EOAndQualifier(qualifiers);
      }
      results = dalmedor.app.entities.Job.fetchJobs(editingContext(), fullQualifier, sortOrderings);
    }
    else {
      // In-memory path: no query is run, so jobs saved by other contexts since the array was
      // loaded are not seen.
      results = jobs();
      if (qualifier != null) {
        results = (NSArray<dalmedor.app.entities.Job>)EOQualifier.filteredArrayWithQualifier(results, qualifier);
      }
      if (sortOrderings != null) {
        results = (NSArray<dalmedor.app.entities.Job>)EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
      }
    }
    return results;
  }
  
  public void addToJobsRelationship(dalmedor.app.entities.Job object) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("adding " + object + " to jobs relationship");
    }
    // Links the job on both sides, so the job's own side of the relationship points back to this
    // printer.
    addObjectToBothSidesOfRelationshipWithKey(object, "jobs");
  }

  public void removeFromJobsRelationship(dalmedor.app.entities.Job object) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("removing " + object + " from jobs relationship");
    }
    removeObjectFromBothSidesOfRelationshipWithKey(object, "jobs");
  }

  /**
   * The Job is created by the entity name 'Job', so the final cast relies on the model mapping
   * that entity to the Job class.
   */
  public dalmedor.app.entities.Job createJobsRelationship() {
    EOEnterpriseObject eo = EOClassDescription.classDescriptionForEntityName("Job").createInstanceWithEditingContext(editingContext(), null);
    editingContext().insertObject(eo);
    addObjectToBothSidesOfRelationshipWithKey(eo, "jobs");
    return (dalmedor.app.entities.Job) eo;
  }

  public void deleteJobsRelationship(dalmedor.app.entities.Job object) {
    removeObjectFromBothSidesOfRelationshipWithKey(object, "jobs");
    // Deletion follows unlinking so the jobs array no longer holds the object once it is marked
    // deleted.
    editingContext().deleteObject(object);
  }

  public void deleteAllJobsRelationships() {
    // The immutable copy keeps the enumeration stable while each delete shrinks the live jobs
    // array.
    Enumeration<dalmedor.app.entities.Job> objects = jobs().immutableClone().objectEnumerator();
    while (objects.hasMoreElements()) {
      deleteJobsRelationship(objects.nextElement());
    }
  }

  public NSArray<dalmedor.app.entities.MaterialStock> materialStocks() {
    return (NSArray<dalmedor.app.entities.MaterialStock>)storedValueForKey("materialStocks");
  }

  public NSArray<dalmedor.app.entities.MaterialStock> materialStocks(EOQualifier qualifier) {
    return materialStocks(qualifier, null, false);
  }

  public NSArray<dalmedor.app.entities.MaterialStock> materialStocks(EOQualifier qualifier, boolean fetch) {
    return materialStocks(qualifier, null, fetch);
  }

  /**
   * Same fetch-or-filter logic as the inks reader, fetching through
   * MaterialStock.fetchMaterialStocks with the 'printer' key as the inverse.
   */
  public NSArray<dalmedor.app.entities.MaterialStock> materialStocks(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
    NSArray<dalmedor.app.entities.MaterialStock> results;
    if (fetch) {
      EOQualifier fullQualifier;
      EOQualifier inverseQualifier = new EOKeyValueQualifier("printer", EOQualifier.QualifierOperatorEqual, this);
      if (qualifier == null) {
        fullQualifier = inverseQualifier;
      }
      else {
        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
        qualifiers.addObject(qualifier);
        qualifiers.addObject(inverseQualifier);
        fullQualifier = new EOAndQualifier(qualifiers);
      }
      results = dalmedor.app.entities.MaterialStock.fetchMaterialStocks(editingContext(), fullQualifier, sortOrderings);
    }
    else {
      // Reads the stored array; a null qualifier and null sortOrderings return it unchanged.
      results = materialStocks();
      if (qualifier != null) {
        results = (NSArray<dalmedor.app.entities.MaterialStock>)EOQualifier.filteredArrayWithQualifier(results, qualifier);
      }
      if (sortOrderings != null) {
        results = (NSArray<dalmedor.app.entities.MaterialStock>)EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
      }
    }
    return results;
  }
  
  public void addToMaterialStocksRelationship(dalmedor.app.entities.MaterialStock object) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("adding " + object + " to materialStocks relationship");
    }
    // Links the stock on both sides so its own side of the relationship matches this printer.
    addObjectToBothSidesOfRelationshipWithKey(object, "materialStocks");
  }

  public void removeFromMaterialStocksRelationship(dalmedor.app.entities.MaterialStock object) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("removing " + object + " from materialStocks relationship");
    }
    removeObjectFromBothSidesOfRelationshipWithKey(object, "materialStocks");
  }

  public dalmedor.app.entities.MaterialStock createMaterialStocksRelationship() {
    // New stocks are inserted into this record's editing context before linking, so both objects
    // live in the same context.
    EOEnterpriseObject eo = EOClassDescription.classDescriptionForEntityName("MaterialStock").createInstanceWithEditingContext(editingContext(), null);
    editingContext().insertObject(eo);
    addObjectToBothSidesOfRelationshipWithKey(eo, "materialStocks");
    return (dalmedor.app.entities.MaterialStock) eo;
  }

  public void deleteMaterialStocksRelationship(dalmedor.app.entities.MaterialStock object) {
    removeObjectFromBothSidesOfRelationshipWithKey(object, "materialStocks");
    editingContext().deleteObject(object);
  }

  public void deleteAllMaterialStocksRelationships() {
    // Copies the array before deleting, since each delete removes an element from the live
    // materialStocks array.
    Enumeration<dalmedor.app.entities.MaterialStock> objects = materialStocks().immutableClone().objectEnumerator();
    while (objects.hasMoreElements()) {
      deleteMaterialStocksRelationship(objects.nextElement());
    }
  }

  public NSArray<dalmedor.app.entities.PrinterSchema> printerSchemas() {
    return (NSArray<dalmedor.app.entities.PrinterSchema>)storedValueForKey("printerSchemas");
  }

  public NSArray<dalmedor.app.entities.PrinterSchema> printerSchemas(EOQualifier qualifier) {
    return printerSchemas(qualifier, null, false);
  }

  public NSArray<dalmedor.app.entities.PrinterSchema> printerSchemas(EOQualifier qualifier, boolean fetch) {
    return printerSchemas(qualifier, null, fetch);
  }

  /**
   * Same fetch-or-filter logic as the inks reader, fetching through
   * PrinterSchema.fetchPrinterSchemas with the 'printer' key as the inverse.
   */
  public NSArray<dalmedor.app.entities.PrinterSchema> printerSchemas(EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings, boolean fetch) {
    NSArray<dalmedor.app.entities.PrinterSchema> results;
    if (fetch) {
      EOQualifier fullQualifier;
      EOQualifier inverseQualifier = new EOKeyValueQualifier("printer", EOQualifier.QualifierOperatorEqual, this);
      if (qualifier == null) {
        fullQualifier = inverseQualifier;
      }
      else {
        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
        qualifiers.addObject(qualifier);
        qualifiers.addObject(inverseQualifier);
        fullQualifier = new EOAndQualifier(qualifiers);
      }
      // The editing context comes from this record, so the fetch sees objects already registered
      // in that context.
      results = dalmedor.app.entities.PrinterSchema.fetchPrinterSchemas(editingContext(), fullQualifier, sortOrderings);
    }
    else {
      results = printerSchemas();
      if (qualifier != null) {
        results = (NSArray<dalmedor.app.entities.PrinterSchema>)EOQualifier.filteredArrayWithQualifier(results, qualifier);
      }
      if (sortOrderings != null) {
        results = (NSArray<dalmedor.app.entities.PrinterSchema>)EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
      }
    }
    return results;
  }
  
  public void addToPrinterSchemasRelationship(dalmedor.app.entities.PrinterSchema object) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("adding " + object + " to printerSchemas relationship");
    }
    addObjectToBothSidesOfRelationshipWithKey(object, "printerSchemas");
  }

  public void removeFromPrinterSchemasRelationship(dalmedor.app.entities.PrinterSchema object) {
    if (_Printer.LOG.isDebugEnabled()) {
      _Printer.LOG.debug("removing " + object + " from printerSchemas relationship");
    }
    // Unlinks on both sides without deleting the schema; use deletePrinterSchemasRelationship to
    // also delete it.
    removeObjectFromBothSidesOfRelationshipWithKey(object, "printerSchemas");
  }

  public dalmedor.app.entities.PrinterSchema createPrinterSchemasRelationship() {
    // Created from the 'PrinterSchema' entity's class description; the cast below relies on the
    // model mapping that entity to PrinterSchema.
    EOEnterpriseObject eo = EOClassDescription.classDescriptionForEntityName("PrinterSchema").createInstanceWithEditingContext(editingContext(), null);
    editingContext().insertObject(eo);
    addObjectToBothSidesOfRelationshipWithKey(eo, "printerSchemas");
    return (dalmedor.app.entities.PrinterSchema) eo;
  }

  public void deletePrinterSchemasRelationship(dalmedor.app.entities.PrinterSchema object) {
    removeObjectFromBothSidesOfRelationshipWithKey(object, "printerSchemas");
    editingContext().deleteObject(object);
  }

  public void deleteAllPrinterSchemasRelationships() {
    // Works on a copy because deletePrinterSchemasRelationship shrinks the live array during the
    // loop.
    Enumeration<dalmedor.app.entities.PrinterSchema> objects = printerSchemas().immutableClone().objectEnumerator();
    while (objects.hasMoreElements()) {
      deletePrinterSchemasRelationship(objects.nextElement());
    }
  }


  /**
   * Creates and inserts a Printer in the given context, sets printerName, then links the dongle
   * through the relationship setter; a null dongle leaves the new printer without one, because the
   * null branch finds no old dongle to remove. Nothing is saved until the context is saved.
   */
  public static Printer createPrinter(EOEditingContext editingContext, String printerName
, Dongle dongle) {
    Printer eo = (Printer) EOUtilities.createAndInsertInstance(editingContext, _Printer.ENTITY_NAME);    
		eo.setPrinterName(printerName);
    eo.setDongleRelationship(dongle);
    return eo;
  }

  public static NSArray<Printer> fetchAllPrinters(EOEditingContext editingContext) {
    return _Printer.fetchAllPrinters(editingContext, null);
  }

  /**
   * Passes a null qualifier, so every Printer is fetched.
   */
  public static NSArray<Printer> fetchAllPrinters(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
    return _Printer.fetchPrinters(editingContext, null, sortOrderings);
  }

  public static NSArray<Printer> fetchPrinters(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
    // setIsDeep(true) makes the fetch also return rows of Printer's sub-entities, if the model has
    // any; a null qualifier matches every Printer, and null sortOrderings leaves the order
    // unspecified.
    EOFetchSpecification fetchSpec = new EOFetchSpecification(_Printer.ENTITY_NAME, qualifier, sortOrderings);
    fetchSpec.setIsDeep(true);
    NSArray<Printer> eoObjects = (NSArray<Printer>)editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }

  /**
   * Shorthand for a single-key equality match; for example, key printerUUID with a value builds
   * the qualifier printerUUID = value.
   */
  public static Printer fetchPrinter(EOEditingContext editingContext, String keyName, Object value) {
    return _Printer.fetchPrinter(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Returns null for no match and the one object for a single match; two or more matches throw
   * IllegalStateException instead of picking one. Example: if two printers share printerName "A",
   * fetchPrinter(ec, "printerName", "A") throws.
   */
  public static Printer fetchPrinter(EOEditingContext editingContext, EOQualifier qualifier) {
    NSArray<Printer> eoObjects = _Printer.fetchPrinters(editingContext, qualifier, null);
    Printer eoObject;
    int count = eoObjects.count();
    if (count == 0) {
      eoObject = null;
    }
    else if (count == 1) {
      eoObject = eoObjects.objectAtIndex(0);
    }
    else {
      throw new IllegalStateException("There was more than one Printer that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  /**
   * Builds the same single-key equality qualifier as fetchPrinter(editingContext, keyName, value).
   */
  public static Printer fetchRequiredPrinter(EOEditingContext editingContext, String keyName, Object value) {
    return _Printer.fetchRequiredPrinter(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
  }

  /**
   * Wraps fetchPrinter so that absence is an error: zero matches throw NoSuchElementException, and
   * more than one match still throws IllegalStateException from fetchPrinter.
   */
  public static Printer fetchRequiredPrinter(EOEditingContext editingContext, EOQualifier qualifier) {
    Printer eoObject = _Printer.fetchPrinter(editingContext, qualifier);
    if (eoObject == null) {
      throw new NoSuchElementException("There was no Printer that matched the qualifier '" + qualifier + "'.");
    }
    return eoObject;
  }

  /**
   * Static form that accepts null: a null eo returns null without error, while a non-null eo with
   * no local instance throws IllegalStateException.
   */
  public static Printer localInstanceIn(EOEditingContext editingContext, Printer eo) {
    Printer localInstance = (eo == null) ? null : (Printer)EOUtilities.localInstanceOfObject(editingContext, eo);
    if (localInstance == null && eo != null) {
      throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
    }
    return localInstance;
  }

  /**
   * Uses the fetch specification named 'allPrintersByName' stored in the model for entity Printer;
   * the dictionary supplies values for its qualifier variables, and a new spec with those values
   * is fetched, leaving the named one unchanged.
   */
  public static NSArray<Printer> fetchAllPrintersByName(EOEditingContext editingContext, NSDictionary<String, Object> variables) {
    EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("allPrintersByName", "Printer");
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(variables);
    NSArray<Printer> eoObjects = (NSArray<Printer>) editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }

  /**
   * Runs the named fetch specification as stored in the model, without applying any qualifier
   * bindings.
   */
  public static NSArray<Printer> fetchAllPrintersByName(EOEditingContext editingContext) {
    EOFetchSpecification fetchSpec = EOFetchSpecification.fetchSpecificationNamed("allPrintersByName", "Printer");
    NSArray<Printer> eoObjects = (NSArray<Printer>) editingContext.objectsWithFetchSpecification(fetchSpec);
    return eoObjects;
  }
}
