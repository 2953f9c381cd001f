// Stand-in for Project Wonder written for this project: the database a migration changes, and the migration itself.
package er.extensions.migration;

import com.webobjects.eoaccess.EOAdaptorChannel;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class ERXMigrationDatabase {
	private final EOAdaptorChannel channel;

	public ERXMigrationDatabase(EOAdaptorChannel channel) {
		this.channel = channel;
	}

	public EOAdaptorChannel adaptorChannel() {
		return channel;
	}

	public ERXMigrationTable newTableNamed(String name) {
		return new ERXMigrationTable(this, name, false);
	}

	public ERXMigrationTable existingTableNamed(String name) {
		return new ERXMigrationTable(this, name, true);
	}

	/** One step of a model's schema, found by the class name "<prefix><version>". */
	public static abstract class Migration {
		public Migration() {
		}

		public NSArray<ERXModelVersion> modelDependencies() {
			return null;
		}

		public abstract void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable;

		public abstract void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable;
	}
}
