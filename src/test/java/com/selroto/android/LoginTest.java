/*
 * Drives the launched app through the login screen against GameServer. A new name logs in and is
 * welcomed, chat is echoed, the Home hotkey's command gets an answer, and a drag scrolls the chat.
 * Closing the server ends the session with "Connection lost." A new server is then started on the
 * same port, and back on the main screen a changed password is refused. The static server field is
 * replaced during the test, so later code must read it again.
 */
package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selroto.Client;
import com.selroto.login.ScreenType;

import standin.Device;
import standin.GameServer;

/** Logging in to the game-server stand-in from the login screen, chat and commands, and refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

	/**
	 * Static so the test can close it and store the restarted one in its place.
	 */
	static GameServer server;

	@BeforeClass
	public static void servers() throws Exception {
		server = Device.startServers();
	}

	/**
	 * Used by other test classes: taps the login screen, types the name, tabs to the password and
	 * submits with Enter.
	 */
	static void login(Device d, String name, String password) throws Exception {
		d.run("tap 880 426");
		d.run("type " + name);
		d.run("key tab");
		d.run("type " + password);
		d.run("key enter");
	}

	static boolean chatSays(String text) {
		// Matches whole lines exactly, not substrings.
		for (String line : Client.instance.chatMessages) {
			if (text.equals(line)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aNewNameLogsInChatsAndARefusedPasswordShowsTheMessageScreen() throws Exception {
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		Client c = Client.instance;
		login(d, "Alice", "right1");
		d.await("the login", 10000, () -> Client.loggedIn);
		d.await("the welcome line", 5000, () -> chatSays("Welcome to Dreamgrove."));
		d.idle(300);
		Bitmap frame = d.snapshot();
		int chatBox = 0; // pixels of the chat box's colour below its last line (December flakes may fall over some)
		// Counts how many of the 30 pixels at x 10 to 39, 40 rows above the bottom, StartTest.near
		// finds close to the chat box colour; more than 20 passes.
		for (int x = 10; x < 40; x++) {
			chatBox += StartTest.near(0x3E3529, frame.getPixel(x, Device.H - 40) & 0xFFFFFF) ? 1 : 0;
		}
		assertTrue("the in-game frame shows the chat box", chatBox > 20);

		d.run("type hello there");
		d.run("key enter");
		d.await("the echo", 5000, () -> chatSays("Alice: hello there"));
		d.run("hotkey Home");
		d.await("the hotkey's command answered", 5000, () -> chatSays("Unknown command: ::home"));

		d.run("drag 306 795 306 887"); // 60 game pixels down over the chat text
		// The scroll is awaited rather than asserted at once, polling until chatScrollPos reaches
		// 2.
		d.await("the chat scrolled back two lines", 3000, () -> c.chatScrollPos == 2);

		server.close();
		d.await("the lost connection", 5000, () -> !Client.loggedIn);
		d.await("the message screen", 5000, () -> c.loginRenderer.screen.type() == ScreenType.MESSAGE);
		assertEquals("Connection lost.", c.loginMessage1);
		// Reuses the port from the dreamgrove.port property, the one the client connects to.
		server = GameServer.start(Integer.getInteger("dreamgrove.port"));
		d.await("clicks taken", 5000, () -> c.loginLoaded);
		d.run("tap 760 500");
		d.await("the main screen", 5000, () -> c.loginRenderer.screen.type() == ScreenType.MAIN && c.loginLoaded);

		d.run("tap 960 468");
		// Six backspaces, as many as "right1" has characters, before the wrong password is typed.
		for (int i = 0; i < 6; i++) {
			d.run("key backspace");
		}
		d.run("type wrong2");
		d.run("key enter");
		d.await("the refusal", 10000, () -> c.loginRenderer.screen.type() == ScreenType.MESSAGE);
		assertEquals("Invalid username or password.", c.loginMessage1);
		assertTrue(!Client.loggedIn);
	}
}
