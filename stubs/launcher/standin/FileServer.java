package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Stand-in for the outside web servers the client fetches from: the hub (CacheSync), the update
 * site (Updater), the radio, the definitions and the custom maps servers, all served over plain
 * http on 127.0.0.1 from one folder of files ({@code root}). Paths map as follows:
 * <pre>
 * GET /waystone/api/servers/&lt;server&gt;/&lt;channel&gt;              {"files":[...],"hashes":{name:"sha256:&lt;hex&gt;"}}
 *                                                   for every regular file under root/hub/&lt;server&gt;/&lt;channel&gt;/
 * GET /waystone/api/servers/&lt;server&gt;/&lt;channel&gt;/files/&lt;name&gt;  root/hub/&lt;server&gt;/&lt;channel&gt;/&lt;name&gt;
 *                                                   (name form-encoded, as URLEncoder writes it)
 * GET /&lt;path&gt;                                       root/&lt;path&gt;: latest.json and the apk (update site),
 *                                                   files/radio/..., files/defs/..., files/maps/...
 * </pre>
 * Anything outside the folder, or missing, is 404. Run: {@code java standin.FileServer <root> [port]}.
 */
public final class FileServer {
	private static final String HUB = "/waystone/api/servers/";

	private FileServer() {
	}

	/** Starts serving root on 127.0.0.1:port (0 = any free port); read the port from the result. */
	public static HttpServer start(Path root, int port) throws IOException {
		Path base = root.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "fileserver");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", ex -> {
			byte[] body = null;
			try (ex) {
				String raw = ex.getRequestURI().getRawPath();
				if (ex.getRequestMethod().equals("GET") && raw.startsWith(HUB)) {
					String[] p = raw.substring(HUB.length()).split("/", 4); // server, channel, "files", name
					Path dir = inside(base.resolve("hub"), p.length > 1 ? decode(p[0]) + "/" + decode(p[1]) : "");
					if (dir != null && Files.isDirectory(dir) && p.length == 2) {
						body = list(dir);
					} else if (dir != null && p.length == 4 && p[2].equals("files")) {
						body = read(inside(dir, decode(p[3])));
					}
				} else if (ex.getRequestMethod().equals("GET")) {
					body = read(inside(base, ex.getRequestURI().getPath()));
				}
				System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + (body == null ? "404" : "200 " + body.length + " bytes"));
				if (body == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					ex.getResponseHeaders().set("Content-Type", raw.startsWith(HUB) && !raw.contains("/files/") ? "application/json" : "application/octet-stream");
					// -1 sends "Content-Length: 0" for an empty file (0 would mean chunked).
					ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
					ex.getResponseBody().write(body);
				}
			} catch (Exception e) {
				System.out.println("FileServer: " + e);
			}
		});
		server.start();
		return server;
	}

	/** dir/rel normalised, or null when it leads outside dir. */
	private static Path inside(Path dir, String rel) {
		Path p = dir.resolve(rel.replaceFirst("^/+", "")).normalize();
		return p.startsWith(dir) ? p : null;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static byte[] read(Path file) throws IOException {
		return file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	private static byte[] list(Path dir) throws Exception {
		List<Path> files;
		try (Stream<Path> s = Files.walk(dir)) {
			files = s.filter(Files::isRegularFile).sorted().toList();
		}
		StringBuilder names = new StringBuilder(), hashes = new StringBuilder();
		for (Path f : files) {
			String name = "\"" + dir.relativize(f).toString().replace('\\', '/').replace("\"", "\\\"") + "\"";
			String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(f)));
			names.append(names.length() == 0 ? "" : ",").append(name);
			hashes.append(hashes.length() == 0 ? "" : ",").append(name).append(":\"sha256:").append(hash).append('"');
		}
		return ("{\"files\":[" + names + "],\"hashes\":{" + hashes + "}}").getBytes(StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws IOException {
		Path root = Path.of(args.length > 0 ? args[0] : ".");
		HttpServer server = start(root, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("FileServer http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + root.toAbsolutePath().normalize());
	}
}
