package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import android.graphics.Bitmap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selroto.Client;
import com.selroto.Settings;
import com.selroto.Utility;
import com.selroto.login.Festive;

import standin.Device;

/** The app starts from GameActivity, syncs from the hub and shows the login screen, which takes typing. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	/** The presented login frame is 765x503 scaled twice onto the 1530x1006 surface. */
	static int rgb(Bitmap frame, int gameX, int gameY) {
		return frame.getPixel(gameX * 2, gameY * 2) & 0xFFFFFF;
	}

	/** Each channel within 24 of the expected colour (sprites fade in and blend). */
	static boolean near(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 24) {
				return false;
			}
		}
		return true;
	}

	/** How many game pixels of the rectangle are near the colour (flakes may fall over some). */
	static int count(Bitmap d, int x1, int y1, int x2, int y2, int colour) {
		int n = 0;
		for (int x = x1; x < x2; x++) {
			for (int y = y1; y < y2; y++) {
				n += near(colour, rgb(d, x, y)) ? 1 : 0;
			}
		}
		return n;
	}

	/** The channel (16 red, 8 green, 0 blue) that leads the others by 30, or -1. */
	static int strongest(int rgb) {
		for (int shift = 0; shift < 24; shift += 8) {
			int v = rgb >> shift & 0xFF;
			if (v - 30 > (rgb >> (shift + 8) % 24 & 0xFF) && v - 30 > (rgb >> (shift + 16) % 24 & 0xFF)) {
				return shift;
			}
		}
		return -1;
	}

	@Test
	public void startShowsTheLoginScreenWhoseFieldsTakeTyping() throws Exception {
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		d.idle(300);
		Client c = Client.instance;
		Bitmap frame = d.snapshot();
		assertTrue("the logo placeholder", count(frame, 275, 30, 285, 40, 0x3A2A52) > 80);
		assertTrue("the login box panel", count(frame, 190, 290, 200, 300, 0x161B22) > 80);
		assertTrue("the title text in its orange", count(frame, 390, 170, 610, 182, 0xFF9A1F) > 50);
		int bulbs = 0;
		int[] colours = { 0xDC3232, 0x3CBE5A, 0xFFC43C, 0x5A96FF };
		for (int i : new int[] { 5, 10, 15, 20 }) {
			bulbs += strongest(colours[(i - 1) % 4]) == strongest(rgb(frame, (int) (12.2 * i + 252), 125)) ? 1 : 0;
		}
		assertEquals("December lights follow Festive.on()", Festive.on(), bulbs >= 2);

		d.run("tap 880 426");
		d.run("type " + "abcdefghij".repeat(3));
		d.await("the username", 2000, () -> c.myUsername.length() == 28);
		d.run("key tab");
		d.run("type " + "secret-password-12345");
		d.await("the password, cut to 20", 2000, () -> c.myPassword.equals("secret-password-1234"));
		d.run("key backspace");
		d.await("a backspace", 2000, () -> c.myPassword.equals("secret-password-123"));
		d.run("tap 1400 900"); // away from the fields, so no tooltip covers them
		d.idle(400);
		assertTrue("asterisks stand in the password field", count(d.snapshot(), 432, 228, 560, 244, 0xFFFFFF) > 10);

		boolean remember = Settings.REMEMBER_ME;
		d.run("tap 868 522");
		d.await("remember-me toggled", 2000, () -> Settings.REMEMBER_ME != remember);
		d.run("key enter");
		d.await("the login", 10000, () -> Client.loggedIn);
		String saved = new String(Files.readAllBytes(new File(Utility.findcachedir(), "settings.properties").toPath()));
		assertTrue(saved, saved.contains("rememberMe=" + !remember));
		Settings.REMEMBER_ME = remember;
		Settings.load();
		assertEquals("read back at the next start", !remember, Settings.REMEMBER_ME);
		assertFalse("no profile is stored while remember-me is off",
				new File(Utility.findcachedir(), "profiles.properties").exists() && remember);
	}
}
