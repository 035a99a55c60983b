// Stand-in for the audio host that the app's chapter URLs name, which these machines can't reach:
// an HTTP server on 127.0.0.1 at a free port that serves the files of one folder by their file
// name, whatever path comes before it, with their length, and 404 for a name it doesn't hold.
// Tests reach it through Java's proxy properties (http.proxyHost, http.proxyPort).
package audiohost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AudioHost implements AutoCloseable {
	private final HttpServer server;

	public AudioHost(File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> serve(folder, exchange));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private static void serve(File folder, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream body = exchange.getResponseBody()) {
				Files.copy(file.toPath(), body);
			}
		}
		exchange.close();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
