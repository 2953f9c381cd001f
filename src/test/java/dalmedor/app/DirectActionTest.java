/*
 * Checks, through the running test server, that the info direct action answers JSON with the
 * application's name, version and update date.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;

public class DirectActionTest {

	@Test
	public void infoAnswersTheApplicationVersion() throws Exception {
		HttpResponse<String> response = TestServer.get("wa/info");
		assertEquals(200, response.statusCode());
		assertTrue(response.headers().firstValue("Content-Type").get().startsWith("application/json"));
		// The body must parse as a JSON object before the fields below can be checked.
		JSONObject info = new JSONObject(response.body());
		assertEquals("dalmeDor", info.getString("appName"));
		assertEquals("1.0.27", info.getString("appVersion"));
		assertEquals("20210303", info.getString("appUpdateDate"));
	}
}
