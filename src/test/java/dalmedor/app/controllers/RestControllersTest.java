/*
 * Drives the application's REST routes over HTTP through TestServer and checks JSON bodies, status
 * codes and paging headers. json asserts a 200 status and parses the body, create posts a new
 * object and answers its id, and roundTrip chains create, show, update, index and delete, so each
 * test only supplies the entity, its body and one key to change. Related objects are passed as
 * {"id": n} references, so a Printer needs a Dongle made first, and a Job needs a Printer and a
 * Material. Objects made with create alone stay on the shared server, so index checks sort by id
 * descending to find the newest.
 */
package dalmedor.app.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import dalmedor.app.TestServer;

/**
 * The REST routes over HTTP: a create-show-update-index-delete round trip for one entity of each
 * job group, and the branches the controllers have.
 */
public class RestControllersTest {

	/**
	 * The body is the assertion message, so a failing status shows the server's error text; any
	 * status but 200 fails before the body is parsed.
	 */
	private static JSONObject json(HttpResponse<String> response) {
		assertEquals(response.body(), 200, response.statusCode());
		return new JSONObject(response.body());
	}

	/**
	 * Answers the id the server assigned, read from the created object's JSON.
	 */
	private static int create(String entity, String body) throws Exception {
		return json(TestServer.send("POST", "ra/" + entity + ".json", body)).getInt("id");
	}

	/** Creates, shows, updates the key, finds the object in the index, deletes it; answers the shown object. */
	private static JSONObject roundTrip(String entity, String body, String key, Object value) throws Exception {
		int id = create(entity, body);
		JSONObject shown = json(TestServer.get("ra/" + entity + "/" + id + ".json"));
		assertEquals(entity, shown.getString("type"));
		// The PUT body holds only the one key; both the PUT answer and a fresh GET must carry the
		// new value, so the change is checked as returned and as stored.
		JSONObject updated = json(TestServer.send("PUT", "ra/" + entity + "/" + id + ".json", new JSONObject().put(key, value).toString()));
		assertEquals(value, updated.get(key));
		assertEquals(value, json(TestServer.get("ra/" + entity + "/" + id + ".json")).get(key));
		// %7C is an encoded "|", giving sort=id|desc; with batchSize=1 the index holds only the
		// highest id, which is the object just made while nothing newer exists.
		JSONArray index = new JSONArray(TestServer.get("ra/" + entity + ".json?sort=id%7Cdesc&batchSize=1").body());
		assertEquals(id, index.getJSONObject(0).getInt("id"));
		// After the delete, a show of the same id must answer 404; the object shown before the
		// update is returned so callers can check keys the server derived at creation.
		assertEquals(200, TestServer.send("DELETE", "ra/" + entity + "/" + id + ".json", null).statusCode());
		assertEquals(404, TestServer.get("ra/" + entity + "/" + id + ".json").statusCode());
		return shown;
	}

	/**
	 * Every printer needs a dongle, named from the given name, e.g. "PJ" gives D-PJ on workstation
	 * WS-PJ.
	 */
	private static int printer(String name) throws Exception {
		int dongle = create("Dongle", "{\"name\":\"D-" + name + "\",\"computerName\":\"WS-" + name + "\"}");
		return create("Printer", "{\"printerName\":\"" + name + "\",\"dongle\":{\"id\":" + dongle + "}}");
	}

	@Test
	public void jobActivityRoundTripWithDerivedKeys() throws Exception {
		int material = create("Material", "{\"name\":\"Vinyl\",\"cost\":4,\"width\":1}");
		int job = create("Job", "{\"fileName\":\"poster.pdf\",\"printer\":{\"id\":" + printer("PJ") + "},\"material\":{\"id\":" + material + "}}");
		// The activity is posted with only a job reference; the checks below expect the job's file
		// name, printer name, material name and material cost to show as keys of the activity,
		// e.g. cost 4 comes back as jobCostMaterialForMeter 4.0.
		JSONObject activity = roundTrip("JobActivity", "{\"cmd\":\"printingEnd\",\"percentage\":50,\"job\":{\"id\":" + job + "}}", "comments", "done");
		assertEquals(job, activity.getJSONObject("job").getInt("id"));
		assertEquals("poster.pdf", activity.getString("jobFileName"));
		assertEquals("PJ", activity.getString("printerName"));
		assertEquals("Vinyl", activity.getString("materialName"));
		assertEquals(4.0, activity.getDouble("jobCostMaterialForMeter"), 0.001);
		assertTrue(activity.has("jobCostForMeter") && activity.has("totalInkConsumptionByM2"));
	}

	@Test
	public void printerRoundTripWithWorkstation() throws Exception {
		int dongle = create("Dongle", "{\"name\":\"D-P\",\"computerName\":\"WS-P\"}");
		JSONObject printer = roundTrip("Printer", "{\"printerName\":\"PR\",\"dongle\":{\"id\":" + dongle + "}}", "printerType", "Roland");
		// The workstation key is checked against the dongle's computerName, WS-P.
		assertEquals("WS-P", printer.getString("workstation"));
		assertEquals(dongle, printer.getJSONObject("dongle").getInt("id"));
	}

	@Test
	public void materialRoundTrip() throws Exception {
		assertEquals("Paper", roundTrip("Material", "{\"name\":\"Paper\"}", "referencia", "R-7").getString("name"));
	}

	@Test
	public void missingObjectAnswers404Json() throws Exception {
		// 987654 is an id not expected to exist; both the status and the "code" field of the JSON
		// body must be 404.
		for (String entity : new String[] { "Dongle", "Job" }) {
			HttpResponse<String> response = TestServer.get("ra/" + entity + "/987654.json");
			assertEquals(entity, 404, response.statusCode());
			assertEquals(404, new JSONObject(response.body()).getInt("code"));
		}
	}

	@Test
	public void indexBatchesSortsAndFilters() throws Exception {
		// The values are inserted out of order, so only the sort can put "c" first.
		for (String value : new String[] { "a", "c", "b" }) {
			create("Settings", "{\"settingKey\":\"batchTest\",\"settingValue\":\"" + value + "\"}");
		}
		// %3D encodes "=" and %7C "|", so the qualifier is settingKey='batchTest' and the sort is
		// settingValue descending.
		String query = "ra/Settings.json?qualifier=settingKey%3D'batchTest'&sort=settingValue%7Cdesc";
		HttpResponse<String> response = TestServer.get(query + "&batchSize=2&batch=0");
		JSONArray page = new JSONArray(response.body());
		assertEquals(2, page.length());
		assertEquals("c", page.getJSONObject(0).getString("settingValue"));
		// With 3 matches and batches of 2, the headers give total 3, start 0, batch 0 of maximum
		// batch 1, and Next-URL points at batch=1.
		assertEquals("3", response.headers().firstValue("Total-Count").get());
		assertEquals("0", response.headers().firstValue("Start-Index").get());
		assertEquals("0", response.headers().firstValue("Current-Batch").get());
		assertEquals("1", response.headers().firstValue("Max-Batch").get());
		assertTrue(response.headers().firstValue("Next-URL").get().contains("batch=1"));
		// the link names this server's own host, not the one a forwarding proxy passes on
		response = TestServer.send("GET", query + "&batchSize=2&batch=0", null, "X-Forwarded-Host", "shop.example");
		assertTrue(response.headers().firstValue("Next-URL").get().startsWith("http://localhost/"));
		// Range items=1-2 picks positions 1 and 2 of the sorted c, b, a, so the second row is "a"
		// and Content-Range reads items 1-2/3.
		response = TestServer.send("GET", query, null, "Range", "items=1-2");
		assertEquals("items 1-2/3", response.headers().firstValue("Content-Range").get());
		assertEquals("a", new JSONArray(response.body()).getJSONObject(1).getString("settingValue"));
	}

	@Test
	public void everyEntityHasAnIndex() throws Exception {
		// Only the index route of each listed entity is checked, for a 200 status.
		for (String entity : "Department Dongle Ink InkStock Job JobActivity Material MaterialSize MaterialStock Printer PrinterQueue PrinterSchema Rapport Request Settings Status Task TaskActivity User".split(" ")) {
			assertEquals(entity, 200, TestServer.get("ra/" + entity + ".json").statusCode());
		}
	}
}
