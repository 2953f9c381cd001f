// Stand-in for Project Wonder written for this project: runs each model's migrations from the version recorded in _dbupdater.
package er.extensions.migration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.webobjects.eoaccess.EOAdaptorChannel;
import com.webobjects.eoaccess.EODatabaseContext;
import com.webobjects.eoaccess.EOModel;
import com.webobjects.eoaccess.EOModelGroup;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOObjectStoreCoordinator;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;

import er.extensions.foundation.ERXProperties;
import er.extensions.jdbc.ERXJDBCUtilities;

public class ERXMigrator {

	/** The models named by er.migration.modelNames, each up to its last "<prefix><n>" class. */
	public static void migrateToLatest(EOObjectStoreCoordinator coordinator) {
		NSArray<String> modelNames = ERXProperties.componentsSeparatedByStringWithDefault("er.migration.modelNames", ",", new NSArray<String>());
		for (String modelName : modelNames) {
			migrateModelToLatest(modelName, coordinator);
		}
	}

	public static void migrateModelToLatest(String modelName, EOObjectStoreCoordinator coordinator) {
		EOModel model = EOModelGroup.defaultGroup().modelNamed(modelName);
		if (model == null) {
			throw new IllegalArgumentException("No model named " + modelName);
		}
		String prefix = System.getProperty(modelName + ".MigrationClassPrefix", modelName);
		EODatabaseContext db = coordinator.databaseContextForModel(model);
		synchronized (db) {
			EOAdaptorChannel channel = db.adaptorContext().channel();
			try {
				Connection c = channel.connection();
				int version = currentVersion(channel, modelName);
				// Migrations run one after another from the recorded version, and
				// modelDependencies() is never consulted. The updatelock and lockowner columns of
				// _dbupdater are never set; only a lock on the database context is held. Project
				// Wonder's migrator orders models by their dependencies and locks the _dbupdater
				// row while it migrates.
				for (int next = version + 1;; next++) {
					Class<?> migrationClass;
					try {
						migrationClass = Class.forName(prefix + next);
					} catch (ClassNotFoundException e) {
						break;
					}
					NSLog.out.appendln("Migrating " + modelName + " to version " + next);
					ERXMigrationDatabase.Migration migration = (ERXMigrationDatabase.Migration) migrationClass.getDeclaredConstructor().newInstance();
					c.setAutoCommit(false);
					try {
						migration.upgrade(new EOEditingContext(coordinator), new ERXMigrationDatabase(channel));
						setVersion(channel, modelName, next, next == 0 && version < 0);
						c.commit();
					} catch (Throwable t) {
						c.rollback();
						throw new IllegalStateException("Migration " + migrationClass.getName() + " failed: " + t, t);
					} finally {
						c.setAutoCommit(true);
					}
				}
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException("Can't migrate " + modelName + ": " + e, e);
			}
			db.invalidateColumnTypes();
		}
	}

	/** -1 before the first migration; the table is created when it isn't there. */
	private static int currentVersion(EOAdaptorChannel channel, String modelName) throws SQLException {
		Connection c = channel.connection();
		try (ResultSet tables = c.getMetaData().getTables(null, null, "_dbupdater", null)) {
			if (!tables.next()) {
				if (!ERXProperties.booleanForKeyWithDefault("er.migration.createTablesIfNecessary", false)) {
					throw new IllegalStateException("No _dbupdater table and er.migration.createTablesIfNecessary is off");
				}
				ERXJDBCUtilities.executeUpdate(channel, "CREATE TABLE \"_dbupdater\" (modelname VARCHAR(100) NOT NULL, version INTEGER NOT NULL, updatelock INTEGER NOT NULL, lockowner VARCHAR(100))");
			}
		}
		try (PreparedStatement ps = c.prepareStatement("SELECT version FROM \"_dbupdater\" WHERE modelname = ?")) {
			ps.setString(1, modelName);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : -1;
			}
		}
	}

	private static void setVersion(EOAdaptorChannel channel, String modelName, int version, boolean first) throws SQLException {
		String sql = first ? "INSERT INTO \"_dbupdater\" (version, modelname, updatelock) VALUES (?, ?, 0)" : "UPDATE \"_dbupdater\" SET version = ? WHERE modelname = ?";
		try (PreparedStatement ps = channel.connection().prepareStatement(sql)) {
			ps.setInt(1, version);
			ps.setString(2, modelName);
			ps.executeUpdate();
		}
	}
}
