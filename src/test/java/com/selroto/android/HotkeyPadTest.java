/*
 * Checks the left-side hotkey pad on a launched app. On the login screen only KB is visible; after
 * a login, all five buttons show. KB toggles the soft keyboard, and Turn and Back send key codes
 * that a listener on the client's canvas records into keys. Bank makes the server open an
 * interface. Two taps on Chat around a drag move the chat box and save its offset to osv_chat.txt.
 */
package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.selroto.Client;

import net.runelite.client.RuneLite;
import osv.awt.event.KeyEvent;
import osv.awt.event.KeyListener;
import osv.platform.ChatBox;
import standin.Device;

/** The hotkey pad at the left, built from flavor.properties: shown in game, its keys and Back reach the game. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotkeyPadTest {
	/**
	 * Key codes the canvas reported, with "+ctrl" when Control was held; the listener fills it and
	 * press clears it.
	 */
	static final List<String> keys = new ArrayList<>();

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	/** The pad's buttons: every TextView on the screen. */
	static List<TextView> pad(View v, List<TextView> out) {
		// Visits a parent before its children, so the list follows view-tree order, which the
		// asserted label order relies on.
		if (v instanceof TextView t) out.add(t);
		// The pattern variable g is bound only for a ViewGroup; for any other view the loop stops
		// at once.
		for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) pad(g.getChildAt(i), out);
		return out;
	}

	static List<String> press(Device d, String line) throws Exception {
		// Clears first, then idles 50 ms before copying, so only keys caused by this one command
		// are returned.
		keys.clear();
		d.run(line);
		d.idle(50);
		return List.copyOf(keys);
	}

	@Test
	public void thePadShowsInGameAndItsKeysReachTheGame() throws Exception {
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		d.idle(200);
		List<TextView> pad = pad(d.activity.findViewById(android.R.id.content), new ArrayList<>());
		assertEquals("KB Bank Turn Chat Home", String.join(" ", pad.stream().map(b -> b.getText()).toList()));
		// Android visibility codes: 0 is VISIBLE and 8 is GONE.
		assertEquals("on the login screen only KB", "0 8 8 8 8", String.join(" ", pad.stream().map(b -> "" + b.getVisibility()).toList()));
		// The same taps and keys as LoginTest.login, with a name of its own.
		for (String line : new String[] { "tap 880 426", "type Padder", "key tab", "type pw1", "key enter" }) d.run(line);
		d.await("the hotkeys in game", 10000, () -> pad.stream().allMatch(b -> b.getVisibility() == View.VISIBLE));

		InputMethodManager ime = (InputMethodManager) d.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Read before the first press so the check holds whether or not the keyboard was already
		// up; two presses must bring it back to that state.
		boolean shown = shadowOf(ime).isSoftInputVisible();
		d.run("hotkey KB");
		d.idle(50);
		assertEquals("KB toggles the keyboard", !shown, shadowOf(ime).isSoftInputVisible());
		d.run("hotkey KB");
		d.idle(50);
		assertEquals(shown, shadowOf(ime).isSoftInputVisible());

		Client.instance.canvas.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) { keys.add(e.getKeyCode() + (e.isControlDown() ? "+ctrl" : "")); }
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
		assertEquals("Turn:37:plain is the left arrow", List.of("37"), press(d, "hotkey Turn"));
		d.await("the camera turned", 3000, () -> Client.cameraYaw == 64);
		press(d, "hotkey Bank");
		d.await("the bank the server opened", 5000, () -> Client.openInterfaceID == 60000);
		assertEquals("Back is Escape", List.of("27"), press(d, "back"));

		press(d, "hotkey Chat");
		assertEquals("Drag the chat box where you want it, then tap Chat again", ShadowToast.getTextOfLatestToast());
		// Drags from x 100 to 400 and from y 900 to 600, so the box moves right and up: dx must be
		// positive and dy negative.
		d.run("drag 100 900 400 600");
		press(d, "hotkey Chat");
		assertEquals("Chat box placed", ShadowToast.getTextOfLatestToast());
		assertTrue(ChatBox.dx() > 0 && ChatBox.dy() < 0);
		// The file holds "dx,dy", matching the offsets ChatBox reports after the second Chat tap.
		assertEquals(ChatBox.dx() + "," + ChatBox.dy(), Files.readString(new File(RuneLite.RUNELITE_DIR, "osv_chat.txt").toPath()));
	}
}
