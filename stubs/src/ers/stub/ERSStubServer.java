// Stand-in for the ERS web service, used to run and test the app.
// Serves POST http://localhost:<port>/ers/<action> (login, logout, getDARData, getRanking)
// from the data in ers-data.json. Sessions are kept in memory only.
package ers.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ERSStubServer {
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	private static final class ErsError extends RuntimeException {
		ErsError(String message) { super(message); }
	}

	private final JsonObject data;
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>(); // sessionId -> company
	private final HttpServer server;

	private ERSStubServer(int port) throws IOException {
		InputStream in = getClass().getResourceAsStream("/ers-data.json");
		try (Reader r = in != null ? new InputStreamReader(in, UTF_8) : Files.newBufferedReader(Path.of("stubs", "ers-data.json"), UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ers/", this::handle);
		server.start();
	}

	public static ERSStubServer start(int port) throws IOException { return new ERSStubServer(port); }

	public int port() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	public static void main(String[] args) throws IOException {
		ERSStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
		System.out.println("ERS stub running at http://localhost:" + s.port() + "/ers/");
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		JsonObject answer = new JsonObject();
		try (InputStream in = ex.getRequestBody()) {
			String action = ex.getRequestURI().getPath().substring("/ers/".length()), text = new String(in.readAllBytes(), UTF_8);
			answer.add("result", dispatch(action, text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject()));
		} catch (RuntimeException e) {
			status = 400;
			answer.addProperty("errorCode", "ERS400");
			answer.addProperty("errorMessage", e instanceof ErsError ? e.getMessage() : "Bad request: " + e);
		}
		byte[] bytes = GSON.toJson(answer).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
	}

	private JsonElement dispatch(String action, JsonObject body) {
		return switch (action) {
			case "login" -> login(body);
			case "logout" -> {
				sessions.remove(str(body, "sessionId"));
				yield new JsonPrimitive("OK");
			}
			case "getDARData" -> darData(company(body), body);
			case "getRanking" -> ranking(company(body), body);
			default -> throw new ErsError("Unknown action: " + action);
		};
	}

	private JsonObject company(JsonObject body) {
		JsonObject c = sessions.get(str(body, "sessionId"));
		if (c == null) throw new ErsError("Session expired, please sign in again");
		return c;
	}

	private JsonObject login(JsonObject body) {
		String orgId = str(body, "orgId"), companyId = str(body, "companyId"), sessionId = UUID.randomUUID().toString();
		JsonArray orgs = data.getAsJsonArray("orgs");
		JsonObject org = byId(orgs, orgId);
		JsonArray companies = org.getAsJsonArray("companies"), stores = new JsonArray();
		JsonObject company = byId(companies, companyId), u = data.getAsJsonObject("user");
		sessions.put(sessionId, company);
		long homePK = -1;
		for (JsonElement pk : company.getAsJsonArray("userStores")) {
			JsonObject site = siteObject(site(company, pk.getAsLong()));
			if (homePK < 0 || site.get("homeStore").getAsBoolean()) homePK = pk.getAsLong();
			stores.add(site);
		}
		return obj("sessionId", sessionId, "orgId", str(org, "id"), "companyId", str(company, "id"), "orgs", idNames(orgs),
				"companies", idNames(companies), "user", obj("userName", u.get("userName"), "storeOpenIndexForDar",
						u.get("storeOpenIndexForDar"), "rankingEnabled", company.get("rankingEnabled"), "userBasedTileSetting",
						u.get("userBasedTileSetting"), "activeStores", stores, "laborDashboardSetup", data.get("laborDashboardSetup")),
				"selectedObject", obj("scuPK", u.get("scuPK"), "isUserLogin", u.get("isUserLogin"), "ssPK", homePK));
	}

	private JsonObject darData(JsonObject company, JsonObject body) {
		JsonObject site = site(company, body.get("sitePK").getAsLong()), values = new JsonObject();
		if (site == null) throw new ErsError("Unknown site");
		LocalDate day = day(body);
		int n = polledHours(day);
		if (n == 0) return null;
		JsonArray hours = new JsonArray();
		for (int h = 0; h < 24; h++) hours.add(hour(h));
		for (var e : site.getAsJsonObject("hourly").entrySet()) {
			JsonArray all = e.getValue().getAsJsonArray(), first = new JsonArray();
			for (int h = 0; h < n; h++) first.add(all.get(h));
			values.add(e.getKey(), first);
		}
		return obj("sitePK", site.get("primaryKey"), "busiDate", day.format(DAY), "hours", hours, "polledHours", n,
				"lastPolledTime", hour(n), "values", values);
	}

	private JsonElement ranking(JsonObject company, JsonObject body) {
		String key = str(body, "formulaKey");
		JsonArray sites = company.getAsJsonArray("sites"), all = new JsonArray(), top = new JsonArray();
		boolean known = false;
		for (JsonElement s : sites) known |= !key.isEmpty() && s.getAsJsonObject().getAsJsonObject("hourly").has(key);
		if (!known) throw new ErsError("Unknown formulaKey: " + key);
		int n = polledHours(day(body));
		if (n == 0) return null;
		List<JsonObject> entries = new ArrayList<>();
		for (JsonElement s : sites) {
			JsonArray hourly = s.getAsJsonObject().getAsJsonObject("hourly").getAsJsonArray(key);
			BigDecimal sum = BigDecimal.ZERO;
			for (int h = 0; hourly != null && h < n; h++) sum = sum.add(hourly.get(h).getAsBigDecimal());
			double total = sum.doubleValue();
			entries.add(obj("site", siteObject(s.getAsJsonObject()), "keyDesc", key,
					"keyValue", String.format(Locale.US, "%.2f", total), "rawValue", total));
		}
		entries.sort(Comparator.<JsonObject>comparingDouble(e -> -e.get("rawValue").getAsDouble())
				.thenComparing(e -> str(e.getAsJsonObject("site"), "id")));
		for (JsonObject e : entries) {
			e.addProperty("rank", all.size() + 1);
			all.add(e);
			if (all.size() <= 3) top.add(e);
		}
		return obj("topRankSiteArray", top, "rankSiteArray", all);
	}

	private static int polledHours(LocalDate day) {
		LocalDate today = LocalDate.now();
		return day.isBefore(today) ? 24 : day.isAfter(today) ? 0 : LocalTime.now().getHour() + 1;
	}

	private static LocalDate day(JsonObject body) { return LocalDate.parse(str(body, "busiDate"), DAY); }

	private static String hour(int h) { return String.format(Locale.US, "%02d:00", h); }

	private static JsonObject site(JsonObject company, long pk) {
		for (JsonElement s : company.getAsJsonArray("sites"))
			if (s.getAsJsonObject().get("primaryKey").getAsLong() == pk) return s.getAsJsonObject();
		return null;
	}

	private static JsonObject siteObject(JsonObject site) {
		JsonObject o = site.deepCopy();
		o.remove("hourly");
		return o;
	}

	/** The item with that id, else the first one. */
	private static JsonObject byId(JsonArray items, String id) {
		for (JsonElement e : items) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
		return items.get(0).getAsJsonObject();
	}

	private static JsonArray idNames(JsonArray items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) a.add(obj("id", e.getAsJsonObject().get("id"), "name", e.getAsJsonObject().get("name")));
		return a;
	}

	/** An object of the given name, value pairs; values are JSON elements, strings or numbers. */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			o.add((String) pairs[i], v instanceof String s ? new JsonPrimitive(s) : v instanceof Number n ? new JsonPrimitive(n) : (JsonElement) v);
		}
		return o;
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
