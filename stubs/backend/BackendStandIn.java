/*
 * A stand-in for the product's backend, written for this project. It is a small working HTTP
 * server (JDK only) that answers the app's api calls from the JSON files in its data folder
 * (magazines, categories, store, settings, users, textmode) and serves the PNGs there, and each
 * issue's page PNGs (pages/{id}/{n}.png) to the users who own it.
 *
 * Run from the project root:  java stubs/backend/BackendStandIn.java PORT [DATA_DIR]
 * then start the app with -Dvalnomex.backend=http://127.0.0.1:PORT/
 *
 * Answers carry "code" 100 on success; unknown paths and categories get HTTP 404 with code 404,
 * bad parameters HTTP 400 with code 400, an empty search code 101. A request whose
 * X_VALNOMEX_UID / X_VALNOMEX_TOKEN pair matches a user in users.json sees that user's issues as
 * owned; any other request is answered as not logged in. user/login is an HTML page: its form
 * posts e-mail and password back to it, and the answer page's KD.getResult() gives
 * {"success":true,"uid":...,"token":...} for a user in users.json, else {"success":false,...}. magazine/find gives an
 * owner the issue with its page count and an image_service whose URLs carry a key made from the
 * owner's token, as the app fetches pages without its headers; a page is served only for such a
 * key. Image URLs are built from the request's
 * Host header; first_url / next_url are paths under the api base, as the app appends them to it.
 * purchase/free and purchase/android record an issue (or a subscription) as owned, in memory only,
 * by the user, or by the device (X_VALNOMEX_ANDROID_DEVICE_ID) when nobody is logged in; a user
 * sees the issues of the device the request comes from as owned too.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendStandIn {

	static final String API = "/api/v10/";
	static final String DEVICE = "X_VALNOMEX_ANDROID_DEVICE_ID";
	/** What was bought or unlocked here: "user UID" or "device ID" to magazine and subscription ids. */
	static final Map<String, Set<String>> bought = new ConcurrentHashMap<>();
	/** How long a page image takes, as on a phone's network (env PAGE_DELAY_MS, default 200). */
	static final long PAGE_DELAY_MS = Long.parseLong(System.getenv().getOrDefault("PAGE_DELAY_MS", "200"));
	static Path data;
	static int port;

	public static void main(String[] args) throws IOException {
		port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		data = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BackendStandIn::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ serving " + data.toAbsolutePath());
	}

	// ---- requests

	static void handle(HttpExchange ex) throws IOException {
		Map<String, Object> user = null;
		try {
			user = user(ex);
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.startsWith("/images/") && path.indexOf("..") < 0) {
				Path file = data.resolve("images").resolve(path.substring(8));
				if (Files.isRegularFile(file)) {
					send(ex, user, 200, "image/png", Files.readAllBytes(file));
					return;
				}
			} else if (path.matches("/pages/\\d+/\\d+\\.png")) {
				String id = path.split("/")[2];
				Path file = data.resolve(path.substring(1));
				String key = form(ex.getRequestURI().getRawQuery()).get("key");
				for (Object u : list(read("users.json")))
					if (list(map(u).get("owns")).contains(id) && pageKey(map(u), id).equals(key) && Files.isRegularFile(file)) {
						Thread.sleep(PAGE_DELAY_MS);
						send(ex, map(u), 200, "image/png", Files.readAllBytes(file));
						return;
					}
				sendJson(ex, user, 403, error(403, "no key for " + path));
				return;
			} else if (path.startsWith(API)) {
				Map<String, String> params = form(ex.getRequestURI().getRawQuery());
				params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				params.put(DEVICE, ex.getRequestHeaders().getFirst(DEVICE));
				Map<String, Object> answer = call(path.substring(API.length()).replaceAll("/$", ""), params, user,
						"http://" + (ex.getRequestHeaders().getFirst("Host") == null ? "127.0.0.1:" + port
								: ex.getRequestHeaders().getFirst("Host")) + "/");
				if (answer != null && answer.get("html") != null) {
					send(ex, user, 200, "text/html; charset=utf-8", ((String) answer.get("html")).getBytes(StandardCharsets.UTF_8));
					return;
				} else if (answer != null) {
					int code = ((Number) answer.get("code")).intValue();
					sendJson(ex, user, code == 100 || code == 101 ? 200 : code, answer);
					return;
				}
			}
			sendJson(ex, user, 404, error(404, "unknown path " + path));
		} catch (IllegalArgumentException e) {
			sendJson(ex, user, 400, error(400, e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, user, 500, error(500, String.valueOf(e)));
		}
	}

	/** Answers one api call ("store/index", ...), or null for an unknown one. */
	static Map<String, Object> call(String call, Map<String, String> params, Map<String, Object> user, String host)
			throws IOException {
		Map<String, Object> store = map(read("store.json"));
		int pageSize = ((Number) store.get("page_size")).intValue();
		if (call.equals("settings/index")) {
			return ok("result", read("settings.json"));
		}
		if (call.equals("store/index")) {
			Map<String, Object> headers = new LinkedHashMap<>(map(store.get("headers")));
			headers.put("portrait", host + "images/" + headers.get("portrait"));
			headers.put("landscape", host + "images/" + headers.get("landscape"));
			List<Object> categories = new ArrayList<>();
			for (Object c : list(read("categories.json")))
				categories.add(category(map(c), 1, pageSize, user, host));
			Map<String, Object> result = new LinkedHashMap<>();
			result.put("headers", headers);
			result.put("buttons", store.get("buttons"));
			result.put("categories", categories);
			return ok("result", result);
		}
		if (call.startsWith("store/category/")) {
			String id = call.substring("store/category/".length());
			for (Object c : list(read("categories.json")))
				if (id.equals(map(c).get("id")))
					return ok("category", category(map(c), Integer.parseInt(params.getOrDefault("page", "1")), pageSize, user, host));
			return error(404, "unknown category " + id);
		}
		if (call.equals("article/findAll")) { // the text-mode articles of textmode.json, each on its issue's cover
			List<Object> articles = new ArrayList<>();
			for (Object o : list(map(read("textmode.json")).get("articles"))) {
				Map<String, Object> m = map(o);
				if (articles.size() == Integer.parseInt(params.getOrDefault("limit", "25")))
					break;
				Map<String, Object> a = new LinkedHashMap<>();
				a.put("id", m.get("id"));
				a.put("magazine_id", m.get("magazine_id"));
				a.put("title", m.get("title"));
				a.put("overlay_service", host + "images/cover-" + m.get("magazine_id") + ".png?page=%u");
				articles.add(a);
			}
			return ok("result", Map.of("articles", articles));
		}
		if (call.equals("textmode_article/findAll") || call.equals("textmode_category/findAll")
				|| call.equals("hotspot/findAll")) { // a magazine's text-mode data from textmode.json
			String magazine = params.get("magazine_id");
			if (magazine == null || magazine.isBlank())
				throw new IllegalArgumentException("magazine_id missing");
			String kind = call.startsWith("hotspot") ? "hotspots" : call.startsWith("textmode_article") ? "articles" : "categories";
			List<Object> found = new ArrayList<>();
			for (Object o : list(map(read("textmode.json")).get(kind)))
				if (magazine.equals(String.valueOf(map(o).get("magazine_id")))) {
					Map<String, Object> entry = new LinkedHashMap<>(map(o));
					if (entry.get("images") != null) {
						List<Object> images = new ArrayList<>();
						for (Object i : list(entry.remove("images"))) {
							Map<String, Object> image = new LinkedHashMap<>(map(i));
							image.put("image_service", host + "images/" + image.get("image"));
							image.put("thumb_service", host + "images/" + image.remove("image"));
							images.add(image);
						}
						entry.put("images", images);
					}
					found.add(entry);
				}
			return ok("response", found);
		}
		if (call.equals("magazine/find")) {
			String id = params.get("id");
			if (id == null)
				throw new IllegalArgumentException("id missing");
			for (Object o : list(read("magazines.json")))
				if (id.equals(map(o).get("id"))) {
					if (user == null || !list(user.get("owns")).contains(id))
						return error(403, "magazine " + id + " not owned");
					Map<String, Object> issue = issue(map(o), user, host);
					Path pages = data.resolve("pages").resolve(id);
					try (java.util.stream.Stream<Path> files = Files.isDirectory(pages) ? Files.list(pages) : java.util.stream.Stream.empty()) {
						issue.put("page", files.count());
					}
					issue.put("image_service", host + "pages/" + id + "/%u.png?key=" + pageKey(user, id));
					return ok("result", Map.of("magazines", List.of(issue)));
				}
			return error(404, "unknown magazine " + id);
		}
		if (call.equals("magazine/search")) { // the text comes as "search" (SearchMainView) or "keyword"
			String keyword = params.getOrDefault("search", params.get("keyword"));
			if (keyword == null || keyword.isBlank())
				throw new IllegalArgumentException("keyword missing");
			int limit = Integer.parseInt(params.getOrDefault("limit", "25"));
			List<Object> magazines = new ArrayList<>();
			LinkedHashSet<String> publishers = new LinkedHashSet<>();
			for (Object o : list(read("magazines.json"))) {
				Map<String, Object> m = map(o);
				String text = (m.get("name") + " " + m.get("description")).toLowerCase();
				if (magazines.size() < limit && text.contains(keyword.toLowerCase())) {
					Map<String, Object> issue = issue(m, user, host);
					issue.put("page", "1");
					magazines.add(issue);
					publishers.add((String) m.get("publisher"));
				}
			}
			if (magazines.isEmpty())
				return error(101, "no result for " + keyword);
			List<Object> pubs = new ArrayList<>();
			for (String p : publishers)
				pubs.add(Map.of("name", p));
			return ok("result", Map.of("publishers", pubs, "magazines", magazines));
		}
		if (call.equals("user/login")) { // an HTML page: the form, and after a post the KD result the app polls
			String result = "null";
			if (params.containsKey("email")) {
				result = write(Map.of("success", false, "message", "wrong e-mail or password"));
				for (Object u : list(read("users.json")))
					if (map(u).get("email").equals(params.get("email")) && map(u).get("password").equals(params.get("password")))
						result = write(Map.of("success", true, "uid", map(u).get("uid"), "token", map(u).get("token")));
			}
			return ok("html", "<!DOCTYPE html>\n<html><head><title>Log in</title></head><body>\n"
					+ (result.contains("\"success\":false") ? "<p>Wrong e-mail or password.</p>\n" : "")
					+ "<form method=\"post\"><input name=\"email\" type=\"email\" placeholder=\"E-mail\">"
					+ "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button>Log in</button></form>\n"
					+ "<script>var kdResult = " + result + ";\nvar KD = { getResult: function() { return kdResult; } };</script>\n"
					+ "</body></html>\n");
		}
		if (call.equals("purchase/free") || call.equals("purchase/android")) {
			// A free issue needs only its id; anything else the billing's receipt, which must name
			// the product, and its signature (not checked: this stand-in holds no key).
			String magazine = params.getOrDefault("magazineId", ""), product = params.getOrDefault("productId", "");
			String owner = user != null ? "user " + user.get("uid") : params.get(DEVICE) != null ? "device " + params.get(DEVICE) : null;
			String known = null;
			for (Object o : list(magazine.isEmpty() ? map(store.get("buttons")).get("android_subscriptions") : read("magazines.json")))
				if (magazine.isEmpty() ? product.equals(map(o).get("android_product_id")) : magazine.equals(map(o).get("id")))
					known = (String) map(o).get("android_product_id");
			if (owner == null || known == null)
				throw new IllegalArgumentException("no user or device, or unknown issue or subscription");
			if (call.equals("purchase/free") ? !known.equals("0")
					: known.equals("0") || !known.equals(product) || params.getOrDefault("signature", "").isEmpty()
							|| !product.equals(map(new Json(params.getOrDefault("receipt", "{}")).value()).get("productId")))
				return error(402, "not unlocked: " + product);
			bought.computeIfAbsent(owner, k -> ConcurrentHashMap.newKeySet()).add(magazine.isEmpty() ? product : magazine);
			return ok("result", Map.of("owner", owner, "unlocked", magazine.isEmpty() ? product : magazine));
		}
		return null;
	}

	/** One page (from 1) of a category's issues, with its paging paths. */
	static Map<String, Object> category(Map<String, Object> c, int page, int size, Map<String, Object> user,
			String host) throws IOException {
		List<Object> ids = list(c.get("magazines"));
		if (page < 1 || (page - 1) * size >= Math.max(ids.size(), 1))
			throw new IllegalArgumentException("no page " + page + " in category " + c.get("id"));
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("id", c.get("id"));
		out.put("name", c.get("name"));
		out.put("first_url", "store/category/" + c.get("id"));
		if (page * size < ids.size())
			out.put("next_url", "store/category/" + c.get("id") + "?page=" + (page + 1));
		List<Object> all = list(read("magazines.json")), issues = new ArrayList<>();
		for (Object id : ids.subList((page - 1) * size, Math.min(page * size, ids.size())))
			for (Object m : all)
				if (id.equals(map(m).get("id")))
					issues.add(issue(map(m), user, host));
		out.put("magazines", issues);
		return out;
	}

	/** A magazine entry as the app reads it: image URLs on this server, ownership for the user. */
	static Map<String, Object> issue(Map<String, Object> m, Map<String, Object> user, String host) {
		Map<String, Object> out = new LinkedHashMap<>(m);
		String cover = host + "images/cover-" + m.get("id") + ".png";
		out.put("thumb_url", cover);
		out.put("thumb_service", cover);
		out.put("image_service", cover + "?page=%u");
		out.put("owns_magazine", user != null && list(user.get("owns")).contains(m.get("id")));
		return out;
	}

	/** The key in an owner's page URLs: a digest of the user's token and the issue's id. */
	static String pageKey(Map<String, Object> user, String id) throws IOException {
		try {
			byte[] d = java.security.MessageDigest.getInstance("SHA-256")
					.digest((user.get("token") + "/" + id).getBytes(StandardCharsets.UTF_8));
			return java.util.HexFormat.of().formatHex(d, 0, 8);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/** The user whose uid and token came with the request, or null (not logged in). */
	static Map<String, Object> user(HttpExchange ex) throws IOException {
		String uid = ex.getRequestHeaders().getFirst("X_VALNOMEX_UID");
		String token = ex.getRequestHeaders().getFirst("X_VALNOMEX_TOKEN");
		for (Object u : list(read("users.json")))
			if (map(u).get("uid").equals(uid) && map(u).get("token").equals(token)) {
				Map<String, Object> out = new LinkedHashMap<>(map(u));
				List<Object> owns = new ArrayList<>(list(out.get("owns")));
				owns.addAll(bought.getOrDefault("user " + uid, Set.of()));
				owns.addAll(bought.getOrDefault("device " + ex.getRequestHeaders().getFirst(DEVICE), Set.of()));
				out.put("owns", owns);
				return out;
			}
		return null;
	}

	static Map<String, Object> ok(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 100);
		m.put(key, value);
		return m;
	}

	static Map<String, Object> error(int code, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", message);
		return m;
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s != null)
			for (String pair : s.split("&"))
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
		return m;
	}

	static void sendJson(HttpExchange ex, Map<String, Object> user, int status, Object json) throws IOException {
		send(ex, user, status, "application/json; charset=utf-8", write(json).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, Map<String, Object> user, int status, String type, byte[] body) throws IOException {
		System.out.println(LocalTime.now().withNano(0) + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " user="
				+ (user == null ? "-" : user.get("uid")) + " -> " + status + " (" + body.length + " bytes)");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- JSON: objects are Maps, arrays Lists, numbers Long or Double

	static Object read(String file) throws IOException {
		Json p = new Json(Files.readString(data.resolve(file)));
		return p.value();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return (List<Object>) o;
	}

	static String write(Object o) {
		if (o == null)
			return "null";
		if (o instanceof String) {
			StringBuilder b = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray())
				b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			return b.append('"').toString();
		}
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<String, Object> e : map(o).entrySet())
				b.append(b.length() == 0 ? "{" : ",").append(write(e.getKey())).append(':').append(write(e.getValue()));
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof List) {
			for (Object e : list(o))
				b.append(b.length() == 0 ? "[" : ",").append(write(e));
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		return o.toString();
	}

	static final class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				if (take('}'))
					return m;
				do {
					ws();
					String key = string();
					expect(':');
					m.put(key, value());
				} while (take(','));
				expect('}');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				if (take(']'))
					return l;
				do
					l.add(value());
				while (take(','));
				expect(']');
				return l;
			}
			if (c == '"')
				return string();
			for (String word : new String[] { "true", "false", "null" })
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
				i++;
			String n = s.substring(start, i);
			if (n.isEmpty())
				throw new IllegalStateException("bad JSON at " + i);
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
		}

		String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			for (char c; (c = s.charAt(i++)) != '"';) {
				if (c == '\\') {
					c = s.charAt(i++);
					if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
						i += 4;
					} else if ("nrtbf".indexOf(c) >= 0)
						c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
				}
				b.append(c);
			}
			return b.toString();
		}

		/** Skips blanks and takes c if it comes next. */
		boolean take(char c) {
			ws();
			if (i < s.length() && s.charAt(i) == c) {
				i++;
				return true;
			}
			return false;
		}

		void expect(char c) {
			ws();
			if (s.charAt(i++) != c)
				throw new IllegalStateException("expected " + c + " at " + (i - 1));
		}

		void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}
}
