// Stand-in for WebObjects written for this project: the mutable array.
package com.webobjects.foundation;

import java.util.Collection;

public class NSMutableArray<E> extends NSArray<E> {
	private static final long serialVersionUID = 1L;

	public NSMutableArray() {
		super();
	}

	public NSMutableArray(int capacity) {
		super();
		objects.ensureCapacity(capacity);
	}

	public NSMutableArray(E object) {
		super(object);
	}

	public NSMutableArray(Collection<? extends E> collection) {
		super(collection);
	}

	public NSMutableArray(NSArray<? extends E> array) {
		super((Collection<? extends E>) array);
	}

	@Override
	public boolean add(E object) {
		return objects.add(object);
	}

	@Override
	public void add(int index, E object) {
		objects.add(index, object);
	}

	@Override
	public E set(int index, E object) {
		return objects.set(index, object);
	}

	@Override
	public E remove(int index) {
		return objects.remove(index);
	}

	@Override
	public boolean remove(Object object) {
		return objects.remove(object);
	}

	@Override
	public void clear() {
		objects.clear();
	}

	public void addObject(E object) {
		if (object == null) {
			throw new IllegalArgumentException("Attempt to insert null into an NSMutableArray");
		}
		objects.add(object);
	}

	public void addObjectsFromArray(NSArray<? extends E> array) {
		if (array != null) {
			objects.addAll(array);
		}
	}

	public void insertObjectAtIndex(E object, int index) {
		// No null check is made here, unlike addObject above and unlike WebObjects, which throws
		// IllegalArgumentException when null is inserted.
		objects.add(index, object);
	}

	public E removeLastObject() {
		return objects.isEmpty() ? null : objects.remove(objects.size() - 1);
	}

	public boolean removeObject(Object object) {
		boolean removed = false;
		while (objects.remove(object)) {
			removed = true;
		}
		return removed;
	}

	public E replaceObjectAtIndex(E object, int index) {
		return objects.set(index, object);
	}

	public E replaceObjectAtIndex(int index, E object) {
		return objects.set(index, object);
	}

	public void setArray(NSArray<? extends E> array) {
		objects.clear();
		addObjectsFromArray(array);
	}
}
