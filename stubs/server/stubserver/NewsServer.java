package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's news servers (feeds, banners, photos, articles, streams, PDFs), which
 * can't be had here. A small HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy
 * (the JVM's http.proxyHost / http.proxyPort), so every URL in the code stays as it is.
 *
 * It answers a request with the file under its data folder that the request's path names, host
 * and query ignored (http://feeds.example/rss/home_en.php?sid=x is rss/home_en.php), and 404
 * where there is none.
 *
 * Run alone: java stubs/server/stubserver/NewsServer.java [data folder] [port]
 */
public class NewsServer {

	public static HttpServer start(Path dataDir, int port) throws IOException {
		Path root = dataDir.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			// As a proxy the server sees the absolute URI; served directly, just the path.
			String path = URI.create(exchange.getRequestURI().toString()).getPath();
			Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
			case "php":
			case "xml":
				return "text/xml; charset=UTF-8";
			case "html":
				return "text/html; charset=UTF-8";
			case "png":
				return "image/png";
			case "jpg":
				return "image/jpeg";
			case "pdf":
				return "application/pdf";
			default:
				return "application/octet-stream";
		}
	}

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
		HttpServer server = start(data, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("News stand-in serving " + data.toAbsolutePath() + " on 127.0.0.1:" + server.getAddress().getPort());
	}
}
