// Stand-in for the app's content server http://media.example/: a small HTTP
// file server on 127.0.0.1 serving stubs/media, reached through the JVM's
// http.proxyHost/http.proxyPort.
package example.media;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final HttpServer server;
	private final Path root;
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	private MediaServer(HttpServer server, Path root) {
		this.server = server;
		this.root = root;
	}

	public static MediaServer start() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		MediaServer media = new MediaServer(http, Paths.get("stubs", "media").toAbsolutePath().normalize());
		http.createContext("/", media::handle);
		http.setExecutor(Executors.newCachedThreadPool()); // each connection answered on its own, as a real server does
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		return media;
	}

	public void put(String path, byte[] body) {
		bodies.put(path, body);
	}

	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String path = exchange.getRequestURI().getPath();
			String range = exchange.getRequestHeaders().getFirst("Range");
			requests.add(exchange.getRequestMethod() + " " + path + (range == null ? "" : " Range: " + range));
			byte[] body = load(path);
			if (body == null) {
				byte[] missing = ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8);
				send(exchange, 404, missing, 0, missing.length);
				return;
			}
			Matcher m = range == null ? null : RANGE.matcher(range.trim());
			if (m == null || !m.matches()) {
				send(exchange, 200, body, 0, body.length);
				return;
			}
			long from = Long.parseLong(m.group(1));
			long to = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
			if (from > to) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
				send(exchange, 416, new byte[0], 0, 0);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
			send(exchange, 206, body, (int) from, (int) (to - from + 1));
		}
	}

	private byte[] load(String path) throws IOException {
		byte[] body = bodies.get(path);
		if (body != null) {
			return body;
		}
		Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
		return file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	private static void send(HttpExchange exchange, int code, byte[] body, int from, int length) throws IOException {
		exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
		if (length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body, from, length);
			}
		}
	}
}
