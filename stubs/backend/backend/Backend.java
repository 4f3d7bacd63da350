// The app's stand-in backend: one HTTP server on 127.0.0.1, reached through the JVM proxy setting (http.proxyHost/http.proxyPort), answering by path whatever the host; its data is in memory, loaded from stubs/backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

	/** Answers one request: a String (text), a JsonElement (JSON), a Reply (any type), or null (404). */
	public interface Route {
		Object answer(Request r) throws Exception;
	}

	/** A request: its parameters from the query string, the form body and the multipart text fields. */
	public static class Request {
		public final String method, path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		/** Multipart file parts: field name → bytes, and field name → the file's own name. */
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new LinkedHashMap<String, String>();

		Request(String method, String path) {
			this.method = method;
			this.path = path;
		}

		/** The parameter, or "" when it was not sent. */
		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public boolean has(String name) {
			return params.containsKey(name);
		}

		/** The parameter as an int, or -1 when it is missing or not a number. */
		public int getInt(String name) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
	}

	/** A reply with its own content type (HTML pages, images). */
	public static class Reply {
		public final String type;
		public final byte[] body;

		public Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		public static Reply html(String page) {
			return new Reply("text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/** The whole store; the fields below are its lists. */
	public final JsonObject data;
	/** From the seed. */
	public final JsonArray agents, houses, cities, goldAgents, sources, areas;
	/** Empty at start, filled by requests. */
	public final JsonArray orders, orderCustomers, customers, followups, pushUsers, pushQueue, pushHistory, advice;

	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private HttpServer server;

	Backend(JsonObject seed) {
		data = seed;
		agents = list("agents");
		houses = list("houses");
		cities = list("cities");
		goldAgents = list("goldAgents");
		sources = list("sources");
		areas = list("areas");
		orders = list("orders");
		orderCustomers = list("orderCustomers");
		customers = list("customers");
		followups = list("followups");
		pushUsers = list("pushUsers");
		pushQueue = list("pushQueue");
		pushHistory = list("pushHistory");
		advice = list("advice");
	}

	/** Starts the server with a fresh copy of the seed on a free port and points the JVM's http proxy at it. */
	public static Backend start() throws Exception {
		return start(0);
	}

	public static Backend start(int port) throws Exception {
		String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
		Backend b = new Backend(JsonParser.parseString(
				new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject());
		AgentRoutes.register(b);
		HomeRoutes.register(b);
		BusinessRoutes.register(b);
		CustomerRoutes.register(b);
		PushRoutes.register(b);
		MyRoutes.register(b);
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.server.createContext("/", b::handle);
		b.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + b.port());
		return b;
	}

	/** Stops the server; the proxy setting stays on its closed port, so no request reaches a real host. */
	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Adds a path; a path ending in "/*" answers every path under it (r.path holds the full path). */
	public void on(String path, Route route) {
		routes.put(path, route);
	}

	/** The list under that key in the store, made empty if the store has none. */
	public JsonArray list(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	/** The first object of the list whose key holds that value (compared as text), or null. */
	public static JsonObject find(JsonArray list, String key, Object value) {
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}

	/** One more than the largest int under that key in the list (1 for an empty list). */
	public static int nextId(JsonArray list, String key) {
		int max = 0;
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key)) {
				max = Math.max(max, o.get(key).getAsInt());
			}
		}
		return max + 1;
	}

	public JsonObject agent(int aid) {
		return find(agents, "aid", aid);
	}

	/** The agent as the app sees it: a copy without the password. */
	public static JsonObject publicAgent(JsonObject agent) {
		JsonObject a = agent.deepCopy();
		a.remove("password");
		return a;
	}

	/** The current time as "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Request r = new Request(ex.getRequestMethod(), path);
			parseForm(ex.getRequestURI().getRawQuery(), r);
			byte[] body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type, r);
			} else {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), r);
			}
			Route route = routes.get(path);
			for (Map.Entry<String, Route> e : routes.entrySet()) {
				String p = e.getKey();
				if (route == null && p.endsWith("/*") && path.startsWith(p.substring(0, p.length() - 1))) {
					route = e.getValue();
				}
			}
			Object answer;
			try {
				synchronized (data) {// tests read the store while the app's requests change it
					answer = route == null ? null : route.answer(r);
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, new Reply("text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
				return;
			}
			if (answer == null) {
				send(ex, 404, new Reply("text/plain; charset=UTF-8", ("no route for " + path).getBytes(StandardCharsets.UTF_8)));
			} else if (answer instanceof Reply) {
				send(ex, 200, (Reply) answer);
			} else if (answer instanceof JsonElement) {
				send(ex, 200, new Reply("application/json; charset=UTF-8", gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8)));
			} else {
				send(ex, 200, new Reply("text/plain; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, Reply reply) throws Exception {
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(code, reply.body.length == 0 ? -1 : reply.body.length);
		ex.getResponseBody().write(reply.body);
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** name=value pairs joined by "&", percent-encoded UTF-8. */
	private static void parseForm(String text, Request r) throws Exception {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} else if (!pair.isEmpty()) {
				r.params.put(URLDecoder.decode(pair, "UTF-8"), "");
			}
		}
	}

	private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

	/** Parts between "--boundary" lines; a part with a filename is a file, the others are text fields. */
	private static void parseMultipart(byte[] body, String type, Request r) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0 && at + delimiter.length + 1 < body.length && body[at + delimiter.length] != '-') {
			int start = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher name = NAME.matcher(head);
			Matcher file = FILE_NAME.matcher(head);
			if (name.find()) {
				if (file.find()) {
					r.files.put(name.group(1), content);
					r.fileNames.put(name.group(1), file.group(1));
				} else {
					r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Runs the backend by hand: optional port argument (default: a free one). */
	public static void main(String[] args) throws Exception {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Backend on 127.0.0.1:" + b.port() + " (proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + b.port() + ")");
	}
}
