/*
 * Stand-in for the app's backend, which can't be had: a small in-memory HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) answering the /marriageScoring/<module>/<name>.action
 * requests the app sends, with the JSON keys the app's response classes read, computed from what
 * the app sent before. Catalogue data that no screen creates comes from catalog.json beside it.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {
	/** One action: returns a JSONObject, a JSONArray or a plain String body. */
	public interface Action {
		Object handle(Req req) throws Exception;
	}

	/** A request's parameters (query and form, decoded once) and uploaded files. */
	public static class Req {
		public final String path;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, File> files = new LinkedHashMap<String, File>();

		Req(String path) {
			this.path = path;
		}

		public String get(String name) {
			return params.get(name);
		}

		public String get(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		/** A value the app URL-encoded itself before sending (HttpProccess.paramEncode). */
		public String text(String name) {
			String v = params.get(name);
			try {
				return v == null ? null : URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				return v;
			}
		}

		public int getInt(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public File file(String name) {
			return files.get(name);
		}
	}

	private final Map<String, Action> actions = new HashMap<String, Action>();
	/** Every request in order, as "module/name?params", for tests to check what the app sent. */
	public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<String>();
	/** The base the last action request came to: "/marriageScoring/" or "/test/marriageScoring/". */
	public volatile String lastBase;
	private final AtomicInteger ids = new AtomicInteger(1000);
	private HttpServer http;
	private File uploadDir;
	public JSONObject catalog;
	public final Users users;
	public final Wallet wallet;
	public final Tests tests;
	public final Consults consults;
	public final Choices choices;
	public final Dating dating;
	public final Topics topics;
	public final Messages messages;
	public final Evaluations evaluations;
	public final Discover discover;
	public final Votes votes;
	public final Freshes freshes;
	public final Happy happy;
	public final Articles articles;
	public final Timeline timeline;
	public final Lonely lonely;

	public BackendServer() {
		users = new Users(this);
		wallet = new Wallet(this);
		tests = new Tests(this);
		consults = new Consults(this);
		choices = new Choices(this);
		dating = new Dating(this);
		topics = new Topics(this);
		messages = new Messages(this);
		evaluations = new Evaluations(this);
		discover = new Discover(this);
		votes = new Votes(this);
		freshes = new Freshes(this);
		happy = new Happy(this);
		articles = new Articles(this);
		timeline = new Timeline(this);
		lonely = new Lonely(this);
	}

	/** Starts on a free port of 127.0.0.1 and returns the base URL the app is to use. */
	public String start() throws Exception {
		catalog = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/catalog.json").toPath()),
				StandardCharsets.UTF_8));
		uploadDir = Files.createTempDirectory("backend-uploads").toFile();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/marriageScoring/", this::serve);
		http.createContext("/test/marriageScoring/", this::serve);
		http.start();
		return getBaseUrl();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/marriageScoring";
	}

	/** The same server under a second base, for the app's test server. */
	public String getTestUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/test/marriageScoring";
	}

	/** Registers an action under its path without the .action ending, e.g. "user/login". */
	public void on(String path, Action action) {
		actions.put(path, action);
	}

	/** A new id, unique in this server. */
	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	private final Map<String, String[]> pairs = new HashMap<String, String[]>();

	/** One id per pair (an owner and a thing), e.g. for a user's own row of something shared. */
	public String idOf(String owner, String thing) {
		String[] pair = { owner, thing };
		for (Map.Entry<String, String[]> e : pairs.entrySet()) {
			if (java.util.Arrays.equals(e.getValue(), pair)) {
				return e.getKey();
			}
		}
		String id = newId();
		pairs.put(id, pair);
		return id;
	}

	/** The {owner, thing} of an id made by idOf, or null. */
	public String[] pairOf(String id) {
		return pairs.get(id);
	}

	/** Now, as the app's times read ("yyyy-MM-dd HH:mm:ss"). */
	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** A copy of o, to answer with extra keys without changing what is stored. */
	public static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	private void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
			if (path.startsWith("upload/")) {
				File f = new File(uploadDir, path.substring("upload/".length()));
				reply(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
				return;
			}
			Req req = new Req(path.replaceAll("\\.action$", ""));
			parseQuery(req, ex.getRequestURI().getRawQuery());
			byte[] body = read(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(req, body, type.substring(type.indexOf("boundary=") + 9));
			} else if (body.length > 0) {
				parseQuery(req, new String(body, StandardCharsets.UTF_8));
			}
			received.add(req.path + "?" + req.params);
			lastBase = ex.getHttpContext().getPath();
			Action action = actions.get(req.path);
			if (action == null) {
				reply(ex, 404, ("no action " + req.path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object res;
			synchronized (this) {
				res = action.handle(req);
			}
			reply(ex, 200, String.valueOf(res).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws Exception {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parseQuery(Req req, String query) throws Exception {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			req.params.put(decode(name), decode(value));
		}
	}

	/** Decodes %XX escapes and '+'; a stray '%' is kept as it is. */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void parseMultipart(Req req, byte[] body, String boundary) throws Exception {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
			String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\"")) {
				String fileName = newId() + "_" + headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				File f = new File(uploadDir, fileName);
				FileOutputStream out = new FileOutputStream(f);
				out.write(content.getBytes(StandardCharsets.ISO_8859_1));
				out.close();
				req.files.put(name, f);
			} else {
				req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * Keeps a picture the app sent as Base64 text in a form field (HttpProccess.encodeBase64File)
	 * and returns the address it is served at; null when none was sent.
	 */
	public String saveBase64(String base64) throws Exception {
		if (base64 == null || base64.isEmpty()) {
			return null;
		}
		File f = new File(uploadDir, newId() + ".jpg");
		Files.write(f.toPath(), java.util.Base64.getMimeDecoder().decode(base64));
		return urlOf(f);
	}

	/** The address at which this server serves an uploaded file. */
	public String urlOf(File upload) {
		return getBaseUrl() + "/upload/" + upload.getName();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	// ---- the answers' envelopes, as BaseHttpResponse reads them ----

	public static JSONObject ok() throws Exception {
		return new JSONObject().put("status", "true").put("success", "true");
	}

	public static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("status", "false").put("success", "false").put("message", message)
				.put("callbackMessage", message);
	}

	/** Page page (from 1) of list, pageSize a page, under "datasource" with the paging fields. */
	public static JSONObject page(List<?> list, int page, int pageSize) throws Exception {
		JSONArray items = new JSONArray();
		int from = Math.max(0, (page - 1) * pageSize);
		for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
			items.put(list.get(i));
		}
		int total = Math.max(1, (list.size() + pageSize - 1) / pageSize);
		return ok().put("datasource", items).put("page", String.valueOf(page)).put("totalpage", String.valueOf(total))
				.put("totaldatasource", String.valueOf(list.size()));
	}

	/** Up to num items of list that come after the item whose key is id (paging by the last item held). */
	public static List<JSONObject> after(List<JSONObject> list, String key, String id, int num) {
		int from = list.size();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).optString(key).equals(id)) {
				from = i + 1;
				break;
			}
		}
		return list.subList(from, Math.min(list.size(), from + Math.max(0, num)));
	}

	/** The first item of list whose key has this value, or null. */
	public static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject item : list) {
			if (item.optString(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	/** Records userId's vote (e.g. "1" like, "2" dislike) on item; false if that user voted on it before. */
	public static boolean vote(JSONObject item, String userId, String value) throws Exception {
		if (!item.has("votes")) {
			item.put("votes", new JSONObject());
		}
		if (item.getJSONObject("votes").has(userId)) {
			return false;
		}
		item.getJSONObject("votes").put(userId, value);
		return true;
	}

	/** How many votes of this value item has. */
	public static int votes(JSONObject item, String value) {
		JSONObject votes = item.optJSONObject("votes");
		int n = 0;
		if (votes != null) {
			for (java.util.Iterator<String> it = votes.keys(); it.hasNext();) {
				if (votes.optString(it.next()).equals(value)) {
					n++;
				}
			}
		}
		return n;
	}

	/** userId's vote on item, "" if none. */
	public static String voteOf(JSONObject item, String userId) {
		JSONObject votes = item.optJSONObject("votes");
		return votes == null ? "" : votes.optString(userId);
	}
}
