// Stand-in for WebObjects written for this project: the database contexts shared by a set of editing contexts, and the news of their saves.
package com.webobjects.eocontrol;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.webobjects.eoaccess.EODatabaseContext;
import com.webobjects.eoaccess.EOModel;

public class EOObjectStoreCoordinator extends EOObjectStore {
	private static EOObjectStoreCoordinator defaultCoordinator;

	private final Map<EOModel, EODatabaseContext> databaseContexts = new HashMap<EOModel, EODatabaseContext>();
	private final List<WeakReference<EOEditingContext>> editingContexts = new ArrayList<WeakReference<EOEditingContext>>();

	public static synchronized EOObjectStoreCoordinator defaultCoordinator() {
		if (defaultCoordinator == null) {
			defaultCoordinator = new EOObjectStoreCoordinator();
		}
		return defaultCoordinator;
	}

	public synchronized EODatabaseContext databaseContextForModel(EOModel model) {
		EODatabaseContext context = databaseContexts.get(model);
		if (context == null) {
			context = new EODatabaseContext(model.connectionDictionary());
			databaseContexts.put(model, context);
		}
		return context;
	}

	synchronized void register(EOEditingContext ec) {
		editingContexts.add(new WeakReference<EOEditingContext>(ec));
	}

	/** Tells the other editing contexts which objects a save changed. */
	void objectsChangedInStore(EOEditingContext source, Map<EOGlobalID, Map<String, Object>> updatedRows, List<EOGlobalID> deleted, List<EOGlobalID> toManyChanged) {
		// Calls each other live context directly, where WebObjects posts
		// ObjectsChangedInStoreNotification through NSNotificationCenter for the contexts to
		// observe.
		List<EOEditingContext> others = new ArrayList<EOEditingContext>();
		synchronized (this) {
			for (Iterator<WeakReference<EOEditingContext>> i = editingContexts.iterator(); i.hasNext();) {
				EOEditingContext ec = i.next().get();
				if (ec == null) {
					i.remove();
				} else if (ec != source) {
					others.add(ec);
				}
			}
		}
		for (EOEditingContext ec : others) {
			ec.mergeChangesFromStore(updatedRows, deleted, toManyChanged);
		}
	}
}
