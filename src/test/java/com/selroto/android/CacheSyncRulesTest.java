/*
 * Serves game files from a local HTTP server whose answers the tests put in a shared map, and runs
 * CacheSync against it. With nothing served, the app shows a toast and starts no client, yet a
 * folder that already holds main_file_cache.dat still counts as ready. A download whose SHA-256
 * differs from the listing stops the sync before later files and leaves held copies unchanged. A
 * listed name that climbs out with .. is refused. The server's address goes into the waystone.hub
 * property in @BeforeClass, before any test launches.
 */
package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.selroto.Client;
import com.sun.net.httpserver.HttpServer;

import osv.android.AndroidPlatform;
import standin.Device;

/** What the sync does when the hub is gone or answers what it must not take. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheSyncRulesTest {
	/** The hub's answers by the last part of the path: the listing under the channel ("live"), files by name; else 404. */
	static final Map<String, byte[]> hub = new ConcurrentHashMap<>();

	@BeforeClass
	public static void hub() throws Exception {
		// Binds to loopback on port 0, so the system picks a free port, which is read back from
		// getAddress after start.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			try (ex) {
				// Only the text after the last slash of the raw path is percent-decoded and looked
				// up, so a slash-free key such as a.dat answers under any prefix. A key with a
				// slash, such as ../main_file_cache.dat, can match only if its slashes arrive
				// encoded.
				byte[] body = hub.get(URLDecoder.decode(ex.getRequestURI().getRawPath().replaceFirst(".*/", ""), StandardCharsets.UTF_8));
				// For HttpServer, a length of -1 means no body, used for the 404; a found entry
				// sends its exact byte count.
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) ex.getResponseBody().write(body);
			}
		});
		s.start();
		System.setProperty("waystone.hub", "http://127.0.0.1:" + s.getAddress().getPort());
	}

	@Test
	public void withTheHubGoneTheFilesThereAreUsedOrTheAppSaysItHasNone() throws Exception {
		// The map is static and shared with the other test, so it is emptied first; every request
		// then gets 404.
		hub.clear();
		Device d = new Device().launch();
		d.await("the toast", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Couldn't download the game files: "));
		assertNull("no client starts", Client.instance);
		// A fresh folder holding a one-byte main_file_cache.dat; run must still return true with
		// nothing served.
		File dir = Files.createTempDirectory("cache").toFile();
		Files.write(new File(dir, "main_file_cache.dat").toPath(), new byte[] { 1 });
		assertTrue("the files already there do", new CacheSync(dir, new AndroidPlatform(d.activity)).run());
	}

	@Test
	public void aHashMismatchStopsTheSyncAndANameLeadingOutsideIsRefused() throws Exception {
		File dir = Files.createTempDirectory("caches").toFile();
		hub.put("a.dat", "sent".getBytes());
		hub.put("main_file_cache.dat", "game".getBytes());
		// The listed hash is of the text "listed", while a.dat serves "sent", so the download
		// fails its check.
		String listed = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest("listed".getBytes()));
		// Listing format: the file names in order, plus hashes keyed by name as "sha256:" with
		// lowercase hex; main_file_cache.dat has no hash entry.
		hub.put("live", ("{\"files\":[\"a.dat\",\"main_file_cache.dat\"],\"hashes\":{\"a.dat\":\"sha256:" + listed + "\"}}").getBytes());
		CacheSync sync = new CacheSync(new File(dir, "one"), new AndroidPlatform(null));
		assertFalse(sync.run());
		assertTrue(sync.status(), sync.status().startsWith("Couldn't download the game files: a.dat failed its check"));
		// main_file_cache.dat comes after a.dat in the listing, so its absence shows the sync
		// stopped at the first failure.
		assertFalse("the sync stopped there", new File(dir, "one/main_file_cache.dat").exists());
		File held = new File(dir, "held");
		held.mkdirs();
		// This held a.dat already matches the listed hash; the assert after the run checks it
		// still holds "listed", not the served "sent".
		Files.write(new File(held, "a.dat").toPath(), "listed".getBytes());
		Files.write(new File(held, "main_file_cache.dat").toPath(), "game".getBytes());
		assertTrue("the files already there play", new CacheSync(held, new AndroidPlatform(null)).run());
		assertEquals("the file that failed its check replaced none", "listed", Files.readString(new File(held, "a.dat").toPath()));

		// The file is served too, so the refusal must come from the name check and not from a 404.
		hub.put("../main_file_cache.dat", "game".getBytes());
		hub.put("live", "{\"files\":[\"../main_file_cache.dat\"]}".getBytes());
		sync = new CacheSync(new File(dir, "two"), new AndroidPlatform(null));
		assertFalse(sync.run());
		assertEquals("Couldn't download the game files: ../main_file_cache.dat is outside the cache directory", sync.status());
		// Nothing may appear in dir itself, one level above the sync's folder "two".
		assertFalse(new File(dir, "main_file_cache.dat").exists());
	}
}
