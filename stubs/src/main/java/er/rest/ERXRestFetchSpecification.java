// Stand-in for Project Wonder written for this project: a REST index fetch with qualifier, sort and batches from the request.
package er.rest;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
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

	public Results<T> results(EOEditingContext ec, NSKeyValueCoding options) {
		throw new UnsupportedOperationException("REST fetches are not served yet");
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
