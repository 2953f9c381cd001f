// Stand-in for Project Wonder written for this project: plain SQL on an adaptor channel.
package er.extensions.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

import com.webobjects.eoaccess.EOAdaptorChannel;

public class ERXJDBCUtilities {

	public static int executeUpdate(EOAdaptorChannel channel, String sql) throws SQLException {
		try (Statement s = channel.connection().createStatement()) {
			return s.executeUpdate(sql);
		}
	}
}
