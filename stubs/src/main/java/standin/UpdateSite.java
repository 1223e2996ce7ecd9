// Stand-in for the update site, which no machine here reaches: an HTTP server on 127.0.0.1 that answers
// GET /legacy/update.php?resource=ID with the version it holds for ID. Usage: UpdateSite PORT [ID=VERSION...]
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class UpdateSite {
	public static void main(String[] args) throws IOException {
		Map<String, String> versions = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			versions.put(pair[0], pair[1]);
		}
		start(Integer.parseInt(args[0]), versions);
	}

	public static HttpServer start(int port, Map<String, String> versions) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/legacy/update.php", exchange -> {
			String query = String.valueOf(exchange.getRequestURI().getQuery());
			String version = query.startsWith("resource=") ? versions.get(query.substring(9)) : null;
			byte[] body = (version == null ? "Unknown resource" : version + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Update site on 127.0.0.1:" + server.getAddress().getPort());
		return server;
	}
}
