/*
 * Stand-in for the version server that SplashScreen.vurl names, which can't be had here.
 * It publishes the catalogs in a folder laid out as <cata_id>/<version>.zip:
 * /chkversion/?cata_id=N answers {"path": <URL of catalog N's newest zip>, "version": <its version>},
 * or an empty path for a catalog it does not hold; /catalogs/N/<version>.zip serves the zip.
 * The app reaches it through the JVM's http.proxyHost/http.proxyPort, so the URLs keep the app's host.
 */
package versionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VersionServer {

	public static HttpServer start(int port, File catalogs) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/chkversion/", exchange -> {
			String id = param(exchange.getRequestURI().getRawQuery(), "cata_id");
			String path = "", version = "0";
			File[] zips = id == null ? null : new File(catalogs, id).listFiles((dir, name) -> name.endsWith(".zip"));
			if (zips != null) {
				for (File zip : zips) {
					String v = zip.getName().substring(0, zip.getName().length() - 4);
					if (path.isEmpty() || Float.parseFloat(v) > Float.parseFloat(version)) {
						version = v;
						path = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/catalogs/" + id + "/" + zip.getName();
					}
				}
			}
			send(exchange, 200, ("{\"path\": \"" + path + "\", \"version\": \"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/catalogs/", exchange -> {
			File zip = new File(catalogs, exchange.getRequestURI().getPath().substring("/catalogs/".length()));
			if (zip.isFile()) send(exchange, 200, Files.readAllBytes(zip.toPath()));
			else send(exchange, 404, new byte[0]);
		});
		server.start();
		return server;
	}

	private static String param(String query, String name) {
		if (query == null) return null;
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
		}
		return null;
	}

	public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		System.out.println("version server: " + status + " for " + exchange.getRequestURI());
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
