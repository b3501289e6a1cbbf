// Stand-in for the company's travel backend and its SMS gateway: a small HTTP server on this machine
// (loopback only) that answers the app's services from the data file beside it (stubs/server/data.json).
package cn.fenritor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
	public static final int DEFAULT_PORT = 18080;
	public static final File DATA_FILE = new File("stubs/server/data.json");

	public interface Handler {
		JsonObject handle(JsonObject req, Session s) throws Exception;
	}

	/** The member behind a request's JSESSIONID cookie. */
	public class Session {
		private String token;
		private String setCookie;

		public JsonObject member() {
			String yhm = token == null ? null : sessions.get(token);
			return yhm == null ? null : findBy("members", "yhm", yhm);
		}

		public void login(JsonObject member) {
			token = UUID.randomUUID().toString();
			sessions.put(token, str(member, "yhm"));
			setCookie = "JSESSIONID=" + token + "; Path=/";
		}

		public void logout() {
			if (token != null) {
				sessions.remove(token);
			}
		}
	}

	private final HttpServer http;
	private final JsonObject data;
	private final Map<String, Handler> handlers = new HashMap<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private final AtomicInteger inFlight = new AtomicInteger();
	private final File files;
	private final int port;

	public StubServer(int port) throws IOException {
		this.port = port;
		data = JsonParser.parseString(new String(Files.readAllBytes(DATA_FILE.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		files = Files.createTempDirectory("stub-files").toFile();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		on("uploadPhoto", this::uploadPhoto);
		MemberService.register(this);
		ContactService.register(this);
		BorrowService.register(this);
		ApprovalService.register(this);
		ReimburseService.register(this);
		SupplyService.register(this);
	}

	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String method, Handler handler) {
		handlers.put(method, handler);
	}

	public JsonObject data() {
		return data;
	}

	public String nextId(String prefix) {
		return prefix + ids.incrementAndGet();
	}

	public void log(String line) {
		System.out.println("[stub] " + line);
	}

	/** Requests received and not yet answered. */
	public int inFlight() {
		return inFlight.get();
	}

	public static JsonObject fail(String rtp) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("rtp", rtp);
		return o;
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	/** The array under key; an empty one when the key is absent or empty. */
	public static JsonArray arr(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	public JsonArray table(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	public JsonObject findBy(String table, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : table(table)) {
			if (value.equals(str(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A stored borrow (jzid) or reimbursement (bxdh) by its type and number. */
	public JsonObject findDocument(String djlx, String djbh) {
		if ("99003".equals(djlx) || "99005".equals(djlx)) {
			return findBy("borrows", "jzid", djbh);
		}
		if ("99004".equals(djlx) || "99006".equals(djlx)) {
			return findBy("reimbursements", "bxdh", djbh);
		}
		JsonObject doc = findBy("borrows", "jzid", djbh);
		return doc != null ? doc : findBy("reimbursements", "bxdh", djbh);
	}

	/** Stores a file and answers the address it is served at. */
	public String saveFile(String name, byte[] bytes) throws IOException {
		Files.write(new File(files, name).toPath(), bytes);
		return "http://127.0.0.1:" + port + "/files/" + name;
	}

	private JsonObject uploadPhoto(JsonObject req, Session s) throws IOException {
		JsonArray urls = new JsonArray();
		for (JsonElement e : arr(req, "wjjh")) {
			JsonObject photo = e.getAsJsonObject();
			String suffix = str(photo, "tphz") == null ? "png" : str(photo, "tphz");
			byte[] bytes = Base64.getMimeDecoder().decode(str(photo, "tpsj"));
			JsonObject url = new JsonObject();
			url.addProperty("tpdz", saveFile(nextId("P") + "." + suffix, bytes));
			urls.add(url);
		}
		JsonObject res = new JsonObject();
		res.add("tpdzjh", urls);
		return res;
	}

	private void serve(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				File f = new File(files, path.substring("/files/".length()));
				byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
				ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				if (body.length > 0) {
					ex.getResponseBody().write(body);
				}
				return;
			}
			String method = path.substring(path.lastIndexOf('/') + 1);
			String xml = read(ex.getRequestBody());
			String query = ex.getRequestURI().getRawQuery();
			if (xml.trim().isEmpty() && query != null && query.startsWith("xml=")) {
				xml = URLDecoder.decode(query.substring(4), "UTF-8");
			}
			Session session = new Session();
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String part : cookie.split(";")) {
					String[] kv = part.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
						session.token = kv[1];
					}
				}
			}
			JsonObject answer;
			Handler handler = handlers.get(method);
			if (handler == null) {
				answer = fail("未知服务：" + method);
			} else {
				try {
					synchronized (this) {
						answer = handler.handle(xml.trim().isEmpty() ? new JsonObject() : parseXml(xml), session);
					}
					if (!answer.has("success")) {
						answer.addProperty("success", true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					answer = fail("服务器异常：" + e);
				}
			}
			log(method + " -> " + (answer.get("success").getAsBoolean() ? "ok" : str(answer, "rtp")));
			byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			if (session.setCookie != null) {
				ex.getResponseHeaders().add("Set-Cookie", session.setCookie);
			}
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
		} finally {
			ex.close();
			inFlight.decrementAndGet();
		}
	}

	private static String read(InputStream in) throws IOException {
		byte[] buf = new byte[8192];
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** {@code <request><a>1</a><l><item><b>2</b></item></l></request>} to {"a":"1","l":[{"b":"2"}]}. */
	static JsonObject parseXml(String xml) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return toJson(doc.getDocumentElement()).getAsJsonObject();
	}

	private static JsonElement toJson(Element el) {
		List<Element> children = new ArrayList<>();
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				children.add((Element) n);
			}
		}
		if (children.isEmpty()) {
			return el.getParentNode() instanceof Document ? new JsonObject()
					: new com.google.gson.JsonPrimitive(el.getTextContent());
		}
		if (children.get(0).getTagName().equals("item")) {
			JsonArray a = new JsonArray();
			for (Element c : children) {
				a.add(toJson(c));
			}
			return a;
		}
		JsonObject o = new JsonObject();
		for (Element c : children) {
			o.add(c.getTagName(), toJson(c));
		}
		return o;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("StubServer listening on http://127.0.0.1:" + port + "/");
	}
}
