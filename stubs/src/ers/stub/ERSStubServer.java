// Stand-in for the ERS web service, used to run and test the app.
// Serves POST http://localhost:<port>/ers/<action> (login, logout, getDARData, getRanking)
// from the data in ers-data.json. Sessions are kept in memory only.
package ers.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public final class ERSStubServer {
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	private static final class ErsError extends RuntimeException {
		final int status;
		ErsError(int status, String message) { super(message); this.status = status; }
		ErsError(String message) { this(400, message); }
	}

	private final JsonObject data;
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>(); // sessionId -> company
	private final HttpServer server;

	private ERSStubServer(JsonObject data, int port) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ers/", this::handle);
		server.start();
	}

	public static ERSStubServer start(int port) throws IOException { return new ERSStubServer(loadData(), port); }

	public int port() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	public static void main(String[] args) throws IOException {
		ERSStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
		System.out.println("ERS stub running at http://localhost:" + s.port() + "/ers/");
	}

	private static JsonObject loadData() throws IOException {
		InputStream in = ERSStubServer.class.getResourceAsStream("/ers-data.json");
		try (Reader r = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
				: Files.newBufferedReader(Path.of("stubs", "ers-data.json"), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		JsonObject answer = new JsonObject();
		try {
			String action = ex.getRequestURI().getPath().substring("/ers/".length());
			answer.add("result", dispatch(action, readBody(ex)));
		} catch (RuntimeException e) {
			status = e instanceof ErsError ? ((ErsError) e).status : 400;
			answer.addProperty("errorCode", "ERS400");
			answer.addProperty("errorMessage", e instanceof ErsError ? e.getMessage() : "Bad request: " + e);
		}
		byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
	}

	private static JsonObject readBody(HttpExchange ex) throws IOException {
		String text;
		try (InputStream in = ex.getRequestBody()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
		return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
	}

	private JsonElement dispatch(String action, JsonObject body) {
		switch (action) {
			case "login": return login(body);
			case "logout": sessions.remove(str(body, "sessionId")); return GSON.toJsonTree("OK");
			case "getDARData": return darData(company(body), body);
			case "getRanking": return ranking(company(body), body);
			default: throw new ErsError(404, "Unknown action: " + action);
		}
	}

	private JsonObject company(JsonObject body) {
		JsonObject c = sessions.get(str(body, "sessionId"));
		if (c == null) throw new ErsError("Session expired, please sign in again");
		return c;
	}

	private JsonObject login(JsonObject body) {
		String orgId = str(body, "orgId"), companyId = str(body, "companyId");
		JsonArray orgs = data.getAsJsonArray("orgs");
		JsonObject org = byId(orgs, orgId);
		if (org == null) org = orgs.get(0).getAsJsonObject();
		JsonArray companies = org.getAsJsonArray("companies");
		JsonObject company = byId(companies, companyId);
		if (company == null) company = companies.get(0).getAsJsonObject();
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, company);
		JsonArray activeStores = new JsonArray();
		long homePK = -1;
		for (JsonElement pk : company.getAsJsonArray("userStores")) {
			JsonObject site = siteObject(site(company, pk.getAsLong()));
			if (homePK < 0 || site.get("homeStore").getAsBoolean()) homePK = pk.getAsLong();
			activeStores.add(site);
		}
		JsonObject u = data.getAsJsonObject("user");
		JsonObject user = pick(u, "userName", "storeOpenIndexForDar");
		user.add("rankingEnabled", company.get("rankingEnabled"));
		user.add("userBasedTileSetting", u.get("userBasedTileSetting"));
		user.add("activeStores", activeStores);
		user.add("laborDashboardSetup", data.get("laborDashboardSetup"));
		JsonObject selected = pick(u, "scuPK", "isUserLogin");
		selected.addProperty("ssPK", homePK);
		JsonObject r = new JsonObject();
		r.addProperty("sessionId", sessionId);
		r.addProperty("orgId", str(org, "id"));
		r.addProperty("companyId", str(company, "id"));
		r.add("orgs", idNames(orgs));
		r.add("companies", idNames(companies));
		r.add("user", user);
		r.add("selectedObject", selected);
		return r;
	}

	private JsonObject darData(JsonObject company, JsonObject body) {
		JsonObject site = site(company, body.get("sitePK").getAsLong());
		if (site == null) throw new ErsError("Unknown site");
		LocalDate day = day(body);
		int n = polledHours(day);
		JsonArray hours = new JsonArray();
		for (int h = 0; h < 24; h++) hours.add(String.format(Locale.US, "%02d:00", h));
		JsonObject values = new JsonObject();
		for (Map.Entry<String, JsonElement> e : site.getAsJsonObject("hourly").entrySet()) {
			JsonArray all = e.getValue().getAsJsonArray(), first = new JsonArray();
			for (int h = 0; h < n; h++) first.add(all.get(h));
			values.add(e.getKey(), first);
		}
		JsonObject r = new JsonObject();
		r.add("sitePK", site.get("primaryKey"));
		r.addProperty("busiDate", day.format(DAY));
		r.add("hours", hours);
		r.addProperty("polledHours", n);
		r.addProperty("lastPolledTime", n == 0 ? "" : String.format(Locale.US, "%02d:00", n));
		r.add("values", values);
		return r;
	}

	private JsonElement ranking(JsonObject company, JsonObject body) {
		String key = str(body, "formulaKey");
		JsonArray sites = company.getAsJsonArray("sites");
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
			JsonObject e = new JsonObject();
			e.add("site", siteObject(s.getAsJsonObject()));
			e.addProperty("keyDesc", key);
			e.addProperty("keyValue", String.format(Locale.US, "%.2f", total));
			e.addProperty("rawValue", total);
			entries.add(e);
		}
		entries.sort(Comparator.<JsonObject>comparingDouble(e -> -e.get("rawValue").getAsDouble())
				.thenComparing(e -> str(e.getAsJsonObject("site"), "id")));
		JsonArray all = new JsonArray(), top = new JsonArray();
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).addProperty("rank", i + 1);
			all.add(entries.get(i));
			if (i < 3) top.add(entries.get(i));
		}
		JsonObject r = new JsonObject();
		r.add("topRankSiteArray", top);
		r.add("rankSiteArray", all);
		return r;
	}

	/** Hours polled for a business day: 24 for the past, up to the current hour for today, 0 for the future. */
	private static int polledHours(LocalDate day) {
		LocalDate today = LocalDate.now();
		return day.isBefore(today) ? 24 : day.isAfter(today) ? 0 : LocalTime.now().getHour() + 1;
	}

	private static LocalDate day(JsonObject body) {
		return LocalDate.parse(str(body, "busiDate"), DAY);
	}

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

	private static JsonObject byId(JsonArray items, String id) {
		for (JsonElement e : items) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
		return null;
	}

	private static JsonArray idNames(JsonArray items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) a.add(pick(e.getAsJsonObject(), "id", "name"));
		return a;
	}

	private static JsonObject pick(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) o.add(f, from.get(f));
		return o;
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
