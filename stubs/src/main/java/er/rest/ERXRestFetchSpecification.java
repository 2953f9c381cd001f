// Stand-in for Project Wonder written for this project: a REST index fetch with qualifier, sort and batches from the request.
package er.rest;

import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSKeyValueCoding;

import er.extensions.eof.ERXKeyFilter;

public class ERXRestFetchSpecification<T> {
	private final String entityName;
	private final EOQualifier defaultQualifier;
	private final EOQualifier baseQualifier;
	private final ERXKeyFilter qualifierFilter;
	private final NSArray defaultSortOrderings;
	private final int defaultBatchSize;
	private int maxBatchSize = -1;

	public ERXRestFetchSpecification(String entityName, EOQualifier defaultQualifier, EOQualifier baseQualifier, ERXKeyFilter qualifierFilter, NSArray defaultSortOrderings, int defaultBatchSize) {
		this.entityName = entityName;
		this.defaultQualifier = defaultQualifier;
		this.baseQualifier = baseQualifier;
		this.qualifierFilter = qualifierFilter;
		this.defaultSortOrderings = defaultSortOrderings;
		this.defaultBatchSize = defaultBatchSize;
	}

	public String entityName() {
		return entityName;
	}

	public int maxBatchSize() {
		return maxBatchSize;
	}

	public void setMaxBatchSize(int maxBatchSize) {
		this.maxBatchSize = maxBatchSize;
	}

	/**
	 * Fetches with the options "qualifier" (a qualifier format), "sort" ("key|asc,key2|desc") and
	 * "batch"/"batchSize", or a "Range" of "items=from-to"; a batch size of 0 or less gives all.
	 */
	public Results<T> results(EOEditingContext ec, NSKeyValueCoding options) {
		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
		String format = (String) options.valueForKey("qualifier");
		// The qualifierFilter given to the constructor is never consulted, so a request's
		// qualifier may name any key. Project Wonder's fetch specification accepts only the
		// qualifier keys that filter allows.
		if (format != null && format.length() > 0) {
			qualifiers.add(EOQualifier.qualifierWithQualifierFormat(format, null));
		} else if (defaultQualifier != null) {
			qualifiers.add(defaultQualifier);
		}
		if (baseQualifier != null) {
			qualifiers.add(baseQualifier);
		}
		NSArray sortOrderings = defaultSortOrderings;
		String sort = (String) options.valueForKey("sort");
		if (sort != null && sort.length() > 0) {
			NSMutableArray<EOSortOrdering> orderings = new NSMutableArray<EOSortOrdering>();
			for (String part : sort.split(",")) {
				String[] keyAndDirection = part.trim().split("\\|");
				boolean descending = keyAndDirection.length > 1 && keyAndDirection[1].equalsIgnoreCase("desc");
				orderings.add(new EOSortOrdering(keyAndDirection[0], descending ? EOSortOrdering.CompareDescending : EOSortOrdering.CompareAscending));
			}
			sortOrderings = orderings;
		}
		EOQualifier qualifier = qualifiers.isEmpty() ? null : qualifiers.count() == 1 ? qualifiers.get(0) : new EOAndQualifier(qualifiers);
		NSArray<T> objects = ec.objectsWithFetchSpecification(new EOFetchSpecification(entityName, qualifier, sortOrderings));
		int batchSize = defaultBatchSize;
		int startIndex = 0;
		String range = (String) options.valueForKey("Range");
		if (range != null && range.startsWith("items=")) {
			String[] fromTo = range.substring(6).split("-");
			startIndex = Integer.parseInt(fromTo[0].trim());
			batchSize = Integer.parseInt(fromTo[1].trim()) - startIndex + 1;
		} else {
			Object size = options.valueForKey("batchSize");
			Object batch = options.valueForKey("batch");
			batchSize = size == null ? batchSize : Integer.parseInt(size.toString());
			batchSize = maxBatchSize > 0 && batchSize > maxBatchSize ? maxBatchSize : batchSize;
			startIndex = batch == null ? 0 : Integer.parseInt(batch.toString()) * batchSize;
		}
		int total = objects.count();
		if (batchSize <= 0) {
			return new Results<T>(objects, 0, total, total);
		}
		int from = Math.min(Math.max(startIndex, 0), total);
		int to = Math.min(from + batchSize, total);
		return new Results<T>(new NSArray<T>(objects.subList(from, to)), startIndex, batchSize, total);
	}

	/** One batch of objects and where it lies in the whole. */
	public static class Results<T> {
		private final NSArray<T> objects;
		private final int startIndex;
		private final int batchSize;
		private final int totalCount;

		public Results(NSArray<T> objects, int startIndex, int batchSize, int totalCount) {
			this.objects = objects;
			this.startIndex = startIndex;
			this.batchSize = batchSize;
			this.totalCount = totalCount;
		}

		public NSArray<T> objects() {
			return objects;
		}

		public int startIndex() {
			return startIndex;
		}

		public int batchSize() {
			return batchSize;
		}

		public int totalCount() {
			return totalCount;
		}
	}
}
