// Stand-in for the app's server: answers each request with the file of the same path under a
// folder of sample data (stubs/data), whatever host was asked, and 404 where there is none. The
// app reaches it through Java's proxy setting: http.proxyHost=127.0.0.1, http.proxyPort=<port>.
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppServer {

	/**
	 * Starts serving root on 127.0.0.1:port (0 takes a free port).
	 */
	public static HttpServer start(int port, final File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type",
						file.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
