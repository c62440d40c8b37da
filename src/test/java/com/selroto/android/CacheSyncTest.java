/*
 * Launches the app against the servers Device starts and slows the hub, so the boot screen's
 * pixels can be read mid-download. It checks the progress bar, the title and one "Downloading name
 * (i/n)" line, then waits for the login screen. Next, each hashed file must match its listed
 * SHA-256 and its entry in .waystone-files, a Java properties file of name=sha256:hex. Last, every
 * file is backdated, main_file_sprites gets a wrong mark and CacheSync runs again: only that
 * file's time may change, and its mark must become the listed hash.
 */
package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selroto.Client;

import osv.android.AndroidPlatform;
import standin.Device;

/** The boot syncs the game files from the stand-in hub into an empty folder; the next start skips what it has. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheSyncTest {

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	/** Whether the frame shows the text as the boot screen draws it: H/size tall, centred, baseline at H*at. */
	static boolean shows(Bitmap frame, String text, float size, float at) {
		// The compared band is 64 rows, with its top 50 px above the baseline; the text is drawn
		// at H*at - top, which is 50 plus the fraction lost by the int cast.
		int top = (int) (Device.H * at) - 50;
		Bitmap want = Bitmap.createBitmap(Device.W, 64, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(want);
		// The background and text colours must equal the boot screen's own, since sameAs needs
		// every pixel to match.
		c.drawColor(0xFF0A0606);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFFE8D8C0);
		p.setTextSize(Device.H / size);
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText(text, Device.W / 2f, Device.H * at - top, p);
		// sameAs compares size, config and every pixel, so any difference in antialiasing or
		// position fails the match.
		return want.sameAs(Bitmap.createBitmap(frame, 0, top, Device.W, 64));
	}

	static Properties marks(File cache) throws Exception {
		Properties p = new Properties();
		// .waystone-files sits in the cache folder itself.
		try (FileInputStream in = new FileInputStream(new File(cache, ".waystone-files"))) {
			p.load(in);
		}
		return p;
	}

	@Test
	public void theBootScreenShowsTheDownloadsAndTheNextStartSkipsUnchangedFiles() throws Exception {
		// Names and hashes are read from the same hub path the app downloads from, so the
		// expectations follow whatever the hub lists.
		JSONObject listing = new JSONObject(new String(new URL(CacheSync.HUB + "/waystone/api/servers/dreamgrove/live").openStream().readAllBytes()));
		JSONArray files = listing.getJSONArray("files");
		// The pause is reset to 0 once the frame is taken, so only the boot up to the snapshot is
		// slowed.
		Device.hubPause = 1000; // a slow network: the largest file takes half a minute
		Device d = new Device().launch();
		d.await("the bar partly filled", 30000, () -> {
			Bitmap f = d.snapshot(); // the bar's row: red up to the progress, then its dark track
			// Masking to 24 bits drops alpha; both pixels are on one row, the left inside the
			// filled part and the right in the unfilled track.
			return (f.getPixel(390, 575) & 0xFFFFFF) == 0xB02020 && (f.getPixel(1140, 575) & 0xFFFFFF) == 0x3A1010;
		});
		Bitmap frame = d.snapshot();
		Device.hubPause = 0;
		assertTrue("the title", shows(frame, "Dreamgrove", 22, 0.38f));
		boolean named = false;
		// The file being downloaded at the snapshot is not known, so every possible status line is
		// tried and any match passes.
		for (int i = 0; i < files.length(); i++) {
			named |= shows(frame, "Downloading " + files.getString(i) + " (" + (i + 1) + "/" + files.length() + ")", 34, 0.5f);
		}
		assertTrue("the status names the file coming in", named);
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);

		File cache = new File(d.activity.getFilesDir(), "DreamgroveCache");
		JSONObject hashes = listing.getJSONObject("hashes");
		Properties marks = marks(cache);
		// A fixed past time; after the second sync, any file whose time differs from it was
		// written again.
		long then = 1_000_000_000_000L;
		for (Iterator<String> names = hashes.keys(); names.hasNext();) {
			String name = names.next();
			assertEquals(name, hashes.get(name), "sha256:" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(new File(cache, name).toPath()))));
			assertEquals(hashes.get(name), marks.getProperty(name));
			assertTrue(new File(cache, name).setLastModified(then));
		}
		marks.setProperty("main_file_sprites", "sha256:00"); // as if an older version were here
		// The stored mark "sha256:00" cannot equal a 64-digit hex digest, so main_file_sprites
		// looks out of date to the next run.
		try (FileOutputStream out = new FileOutputStream(new File(cache, ".waystone-files"))) {
			marks.store(out, null);
		}
		assertTrue(new CacheSync(cache, new AndroidPlatform(d.activity)).run());
		for (Iterator<String> names = hashes.keys(); names.hasNext();) {
			String name = names.next();
			// The expected value is true only for main_file_sprites, so every other file must keep
			// the backdated time.
			assertEquals(name + " fetched again", name.equals("main_file_sprites"), new File(cache, name).lastModified() != then);
		}
		assertEquals(hashes.get("main_file_sprites"), marks(cache).getProperty("main_file_sprites"));
	}
}
