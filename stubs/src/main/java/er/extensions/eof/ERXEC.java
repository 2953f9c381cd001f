// Stand-in for Project Wonder written for this project: Wonder's editing context.
package er.extensions.eof;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOObjectStore;
import com.webobjects.eocontrol.EOObjectStoreCoordinator;

public class ERXEC extends EOEditingContext {
	public ERXEC() {
		super();
	}

	public ERXEC(EOObjectStore parent) {
		super(parent);
	}

	public static EOEditingContext newEditingContext() {
		return new ERXEC(EOObjectStoreCoordinator.defaultCoordinator());
	}

	public static EOEditingContext newEditingContext(EOObjectStore parent) {
		return new ERXEC(parent);
	}

	/** Editing contexts here take no locks, automatic or not. */
	public void setUseAutoLock(boolean useAutoLock) {
	}
}
