// Replacement of the app's back end for tests and the start command: the JDK's HTTP server on
// 127.0.0.1, with the data of seed.json beside this file, kept in memory.
// /api/ServiceCenter.do?action=<name>&format=json&para=<URL-encoded parameter string> answers
// {errcode, msg, result}; /api/uploadFile keeps the files of a multipart upload, and
// /api/UploadClassAlbum.do adds an uploaded photo to an album; /article?id= shows an article;
// /files/<name> serves them and the files in files/ beside this file.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class StubServer {

	/** An action of ServiceCenter.do: the result list for a request, or a Failure. */
	interface Action {
		List<?> run(Request request) throws Failure;
	}

	/** A result list with more top-level fields of the answer beside result. */
	static class Result extends ArrayList<Object> {
		final JSONObject fields = new JSONObject(true);
	}

	static class Failure extends Exception {
		final String errcode;

		Failure(String errcode, String msg) {
			super(msg);
			this.errcode = errcode;
		}
	}

	/** One request: its parameters, and the user that its ui names. */
	static class Request {
		final Map<String, String> params;
		JSONObject user;

		Request(Map<String, String> params) {
			this.params = params;
		}

		String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** Actions that need no login, and those that a guest (po -1) may call without one. */
	private static final Set<String> OPEN = Set.of("getLoadConfig", "getLogin");
	private static final Set<String> GUEST = Set.of("getGongVideo", "addVideoCount");

	private static StubServer running;

	private final HttpServer http;
	private final String address;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	/** user id → us (uuid) of the user's latest login */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** file name → content of the files uploaded since the last reset */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** action → how many of its requests have been answered since the last reset */
	private final Map<String, Integer> answered = new HashMap<String, Integer>();
	/** action → the query in the address of its latest request since the last reset */
	private final Map<String, String> addresses = new HashMap<String, String>();
	/** whether uploads answer with a server error page, as a back end that fails does */
	private boolean uploadsFail;
	/** the calendar day that a test sets, or null for the machine's date */
	private LocalDate today;
	JSONObject data;

	/** Starts the server on 127.0.0.1:port once per JVM; later calls return the running one. */
	public static synchronized StubServer start(int port) throws IOException {
		if (running == null) {
			running = new StubServer(port);
		}
		return running;
	}

	private StubServer(int port) throws IOException {
		address = "127.0.0.1:" + port;
		reset();
		Actions.register(this);
		Boards.register(this);
		IslandTabs.register(this);
		Albums.register(this);
		Sayings.register(this);
		Campus.register(this);
		Attendance.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api/ServiceCenter.do", this::serviceCenter);
		http.createContext("/api/uploadFile", exchange -> {
			if (!failedUpload(exchange)) {
				uploadFile(exchange);
			}
		});
		http.createContext("/api/UploadClassAlbum.do", exchange -> {
			if (!failedUpload(exchange)) {
				Albums.upload(this, exchange);
			}
		});
		http.createContext("/files/", this::file);
		http.createContext("/article", exchange -> Campus.article(this, exchange));
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** host:port, the address the app keeps as its setting */
	public String getAddress() {
		return address;
	}

	/** How many requests of an action have been answered since the last reset. */
	public synchronized int answered(String action) {
		return answered.getOrDefault(action, 0);
	}

	/** The query in the address of an action's latest request, or null. */
	public synchronized String addressQuery(String action) {
		return addresses.get(action);
	}

	/** Makes uploads fail with a server error page, or work again; a reset makes them work. */
	public synchronized void failUploads(boolean fail) {
		uploadsFail = fail;
	}

	/** Answers an upload with a server error page while uploads fail; true if it did. */
	private boolean failedUpload(HttpExchange exchange) throws IOException {
		synchronized (this) {
			if (!uploadsFail) {
				return false;
			}
		}
		exchange.getRequestBody().readAllBytes();
		send(exchange, 500, "text/html; charset=utf-8", "<h1>500 Internal Server Error</h1>".getBytes(StandardCharsets.UTF_8));
		return true;
	}

	/** Sets the calendar day; a reset goes back to the machine's date. */
	public synchronized void setToday(LocalDate day) {
		today = day;
	}

	/** The calendar day of birthdays and attendance. */
	LocalDate today() {
		return today != null ? today : LocalDate.now();
	}

	/** Puts the seed data back, forgets every login and takes the machine's date again. */
	public synchronized void reset() {
		data = JSON.parseObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
		today = null;
		uploadsFail = false;
		sessions.clear();
		uploads.clear();
		answered.clear();
		addresses.clear();
	}

	void add(String name, Action action) {
		actions.put(name, action);
	}

	void login(JSONObject user, String us) {
		sessions.put(user.getString("user_id"), us);
	}

	/** The address at which a file of this server is fetched; an address stays as it is. */
	String url(String name) {
		return name.isEmpty() || name.startsWith("http") ? name : "http://" + address + "/files/" + name;
	}

	/** The rows of a table whose field has the value. */
	List<JSONObject> rows(String table, String field, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray(table);
		for (int i = 0; i < all.size(); i++) {
			JSONObject row = all.getJSONObject(i);
			if (value.equals(row.getString(field))) {
				rows.add(row);
			}
		}
		return rows;
	}

	JSONObject row(String table, String field, String value) {
		List<JSONObject> rows = rows(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private void serviceCenter(HttpExchange exchange) throws IOException {
		// The parameters come in the address (GET) or in the form body (POST).
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), true);
		query.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true));
		Map<String, String> params = query.containsKey("para") ? parse(query.get("para"), false) : query;
		JSONObject answer = new JSONObject(true);
		synchronized (this) {
			try {
				Action action = actions.get(query.get("action"));
				if (action == null) {
					throw new Failure("000003", "未知的操作");
				}
				Request request = new Request(params);
				if (!OPEN.contains(query.get("action"))
						&& !(request.get("po").equals("-1") && GUEST.contains(query.get("action")))) {
					request.user = row("users", "user_id", request.get("ui"));
					if (request.user == null || !request.get("us").equals(sessions.get(request.get("ui")))) {
						throw new Failure("000002", "您的账号在别处登录");
					}
				}
				List<?> result = action.run(request);
				answer.put("errcode", "100000");
				answer.put("msg", "成功");
				answer.put("result", result);
				if (result instanceof Result) {
					answer.putAll(((Result) result).fields);
				}
			} catch (Failure failure) {
				answer.put("errcode", failure.errcode);
				answer.put("msg", failure.getMessage());
			}
		}
		send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
		synchronized (this) {
			answered.merge(query.get("action"), 1, Integer::sum);
			addresses.put(query.get("action"), String.valueOf(exchange.getRequestURI().getRawQuery()));
		}
	}

	/** name=value pairs split on '&' and the first '='; decoded when they come URL-encoded. */
	private static Map<String, String> parse(String text, boolean encoded) {
		Map<String, String> params = new HashMap<String, String>();
		if (text == null) {
			return params;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(name, encoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
		}
		return params;
	}

	/** Keeps each file part under a new name and answers [{"fileurl": its address}, ...]. */
	private void uploadFile(HttpExchange exchange) throws IOException {
		List<JSONObject> answer = new ArrayList<JSONObject>();
		for (Part part : parts(exchange)) {
			if (part.filename != null) {
				JSONObject file = new JSONObject();
				file.put("fileurl", keep(part));
				answer.add(file);
			}
		}
		send(exchange, 200, "text/plain; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
	}

	/** Keeps an uploaded file under a new name; its address is returned. */
	synchronized String keep(Part part) {
		String name = "upload" + (uploads.size() + 1) + "_" + part.filename;
		uploads.put(name, part.content);
		return url(name);
	}

	/** One part of a multipart/form-data body; filename is null for a plain field. */
	static class Part {
		String name;
		String filename;
		byte[] content;
	}

	static List<Part> parts(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + "boundary=".length()))
				.getBytes(StandardCharsets.ISO_8859_1);
		List<Part> parts = new ArrayList<Part>();
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int head = start + boundary.length + 2;
			int end = indexOf(body, boundary, head);
			if (end < 0) {
				break;
			}
			int blank = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			String headers = new String(body, head, blank - head, StandardCharsets.UTF_8);
			Part part = new Part();
			part.name = attribute(headers, "name");
			part.filename = attribute(headers, "filename");
			part.content = Arrays.copyOfRange(body, blank + 4, end - 2);
			parts.add(part);
			start = end;
		}
		return parts;
	}

	/** The value of name="value" in a Content-Disposition header, or null. */
	private static String attribute(String headers, String name) {
		int at = headers.indexOf(" " + name + "=\"");
		return at < 0 ? null : headers.substring(at + name.length() + 3, headers.indexOf('"', at + name.length() + 3));
	}

	private static int indexOf(byte[] data, byte[] target, int from) {
		for (int i = from; i <= data.length - target.length; i++) {
			if (Arrays.equals(data, i, i + target.length, target, 0, target.length)) {
				return i;
			}
		}
		return -1;
	}

	private void file(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] body;
		synchronized (this) {
			body = uploads.containsKey(name) ? uploads.get(name) : resource("files/" + name);
		}
		if (body == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else if (name.endsWith(".html")) {
			send(exchange, 200, "text/html; charset=utf-8", body);
		} else {
			send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", body);
		}
	}

	private static byte[] resource(String name) {
		try (InputStream in = StubServer.class.getResourceAsStream(name)) {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
