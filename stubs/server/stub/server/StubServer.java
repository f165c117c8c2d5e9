/*
 * One handler on both ports answers every host by URL path alone, except the licence host. A path
 * of one service therefore works under any host name pointed here, unlike the separate real
 * servers.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the web services the app reaches by fixed URLs, whose host names stubs/server/hosts
 * points at 127.0.0.1 (http on port 80, https on 443): the translators at translate.googleapis.com
 * and translate.google.com (it cannot translate: a translation is the input tagged with the target
 * language code), their speech (silent AMR-WB), the voice-pack download server, the update API
 * (version and short URLs), the translation log and the licence server, which always refuses.
 */
public class StubServer implements HttpHandler {
	public static final String LICENSE_HOST = "appfree-lvl.example";
	/** The latest version the update API announces. */
	public static final String LATEST_VERSION = "1.3.6";
	public static final int LATEST_VERSION_INT = 136;

	private static final String LOG_KEY = "stub.server.log";
	private static final String SHORT_URL = "http://m.appserver.example/s/";

	private final List<Map<String, String>> mLog;
	private final List<String> mLongUrls = new ArrayList<String>();

	private StubServer(List<Map<String, String>> log) {
		mLog = log;
	}

	/**
	 * Starts the server once per JVM, whichever class loader asks; if the ports are taken by an
	 * earlier instance, that one answers.
	 */
	@SuppressWarnings("unchecked")
	public static void start() throws Exception {
		synchronized (System.getProperties()) {
			if (System.getProperties().get(LOG_KEY) != null)
				return;
			List<Map<String, String>> log = Collections.synchronizedList(new ArrayList<Map<String, String>>());
			StubServer handler = new StubServer(log);
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				http.createContext("/", handler);
				http.start();
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
				https.createContext("/", handler);
				https.start();
			} catch (BindException e) {
				// an earlier instance answers
			}
			System.getProperties().put(LOG_KEY, log);
		}
	}

	/** The records posted to the translation log, oldest first. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> translationLog() {
		return (List<Map<String, String>>) System.getProperties().get(LOG_KEY);
	}

	/** The key and certificate come from the tests' trust store. */
	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		try {
			ks.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, password);
		// Conscrypt, as Robolectric puts it first among the providers, which the JDK's own TLS
		// engine does not survive
		SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
			if (host.equals(LICENSE_HOST)) {
				json(ex, 200, "{\"result\":\"INVALID_LICENSE\",\"message\":\"This copy has no licence.\"}");
			} else if (path.equals("/translate_a/single")) {
				String text = q.get("q");
				if (empty(text))
					json(ex, 400, "[]");
				else
					json(ex, 200, "[[[" + JSONObject.quote(translate(text, q.get("tl"))) + "," + JSONObject.quote(text)
							+ ",null,null,1]],null," + JSONObject.quote(String.valueOf(q.get("sl"))) + "]");
			} else if (path.equals("/translate_a/t")) {
				String text = q.get("text");
				if (empty(text))
					json(ex, 400, "{}");
				else
					json(ex, 200, "{\"sentences\":[{\"trans\":" + JSONObject.quote(translate(text, q.get("tl")))
							+ ",\"orig\":" + JSONObject.quote(text) + "}],\"src\":" + JSONObject.quote(String.valueOf(q.get("sl"))) + "}");
			} else if (path.equals("/translate_tts")) {
				speak(ex, q.get("q"));
			} else if (path.equals("/index.php")) {
				voicePack(ex, q.get("file"));
			} else if (path.equals("/appmng/api.php")) {
				json(ex, 200, "{\"app\":" + update(q) + "}");
			} else if (path.startsWith("/s/")) {
				String url = longUrl(path.substring(3));
				ex.getResponseHeaders().set("Location", url == null ? "/" : url);
				send(ex, url == null ? 404 : 302, null, new byte[0]);
			} else if (path.equals("/save_translate/save_log.php") && ex.getRequestMethod().equals("POST")) {
				saveLog(ex);
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	private static String translate(String text, String lang) {
		return "(" + lang + ") " + text;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Silence, one 100 ms block per character. */
	private void speak(HttpExchange ex, String text) throws IOException {
		if (empty(text)) {
			send(ex, 400, "text/plain", "No text".getBytes("UTF-8"));
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("#!AMR-WB\n".getBytes("US-ASCII"));
		for (int i = 0; i < text.length(); i++)
			out.write(VoicePacks.silence());
		send(ex, 200, "audio/amr-wb", out.toByteArray());
	}

	/** HEAD gives the size; GET the bytes from the Range start. */
	private void voicePack(HttpExchange ex, String file) throws Exception {
		byte[] data = file == null ? null : VoicePacks.get(file);
		if (data == null) {
			send(ex, 404, "text/plain", "No such file".getBytes("UTF-8"));
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
			ex.sendResponseHeaders(200, -1);
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(ex, 200, null, data);
			return;
		}
		// Only an open-ended range such as bytes=N- is read. Any other form fails to parse and is
		// answered with status 500, where an HTTP server that offers ranges would send the part
		// asked for.
		int from = Integer.parseInt(range.replaceFirst("^bytes=(\\d+)-$", "$1"));
		if (from >= data.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, null, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		ex.sendResponseHeaders(206, data.length - from);
		OutputStream out = ex.getResponseBody();
		out.write(data, from, data.length - from);
		out.close();
	}

	private String update(Map<String, String> q) throws IOException {
		String op = q.get("op");
		if ("ver".equals(op) && !empty(q.get("pkg"))) {
			String url = "http://m.appserver.example/appmng/download.php?os=android&pkg=" + q.get("pkg");
			return "{\"result\":\"SUCCESS\",\"url\":" + JSONObject.quote(URLEncoder.encode(url, "UTF-8"))
					+ ",\"verstr\":\"" + LATEST_VERSION + "\",\"verint\":\"" + LATEST_VERSION_INT + "\"}";
		}
		if ("short".equals(op) && !empty(q.get("url")))
			return "{\"result\":\"SUCCESS\",\"url\":" + JSONObject.quote(URLEncoder.encode(shortUrl(q.get("url")), "UTF-8")) + "}";
		return "{\"result\":\"FAIL\"}";
	}

	private synchronized String shortUrl(String url) {
		int i = mLongUrls.indexOf(url);
		if (i < 0) {
			mLongUrls.add(url);
			i = mLongUrls.size() - 1;
		}
		return SHORT_URL + (i + 1);
	}

	private synchronized String longUrl(String n) {
		try {
			return mLongUrls.get(Integer.parseInt(n) - 1);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void saveLog(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		Map<String, String> form = parse(body.toString("UTF-8"));
		Map<String, String> record = new LinkedHashMap<String, String>();
		for (String key : new String[] { "pkg", "store", "sl", "tl", "src_str", "dst_str" }) {
			if (form.get(key) == null) {
				json(ex, 400, "{\"res\":{\"rcode\":\"900\",\"rdesc\":\"missing " + key + "\"}}");
				return;
			}
			record.put(key, form.get(key));
		}
		mLog.add(record);
		json(ex, 200, "{\"res\":{\"rcode\":\"0\",\"rdesc\":\"saved\"}}");
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null)
			return map;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static void json(HttpExchange ex, int code, String body) throws IOException {
		send(ex, code, "application/json; charset=UTF-8", body.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null)
			ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
