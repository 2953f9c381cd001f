// Stand-in for Project Wonder written for this project: Wonder's application, which migrates the database at start.
package er.extensions.appserver;

import com.webobjects.appserver.WOApplication;
import com.webobjects.eocontrol.EOObjectStoreCoordinator;

import er.extensions.foundation.ERXProperties;
import er.extensions.migration.ERXMigrator;

public class ERXApplication extends WOApplication {

	public ERXApplication() {
		super();
	}

	public static void main(String[] argv, Class<? extends WOApplication> applicationClass) {
		WOApplication.main(argv, applicationClass);
	}

	/** Runs the migrations when er.migration.migrateAtStartup is on. */
	@Override
	public void didFinishLaunching() {
		super.didFinishLaunching();
		if (ERXProperties.booleanForKeyWithDefault("er.migration.migrateAtStartup", false)) {
			ERXMigrator.migrateToLatest(EOObjectStoreCoordinator.defaultCoordinator());
		}
	}
}
