/*
 * Registers one Recorder on the client's canvas for mouse, motion, wheel and key events, sends
 * touch and key commands through Device, and compares the recorded strings. Each take clears the
 * shared list, runs one command and waits 50 ms, so a list holds only that command's events. Touch
 * positions are halved into game coordinates, matching the asserted scale of 2 with no x offset.
 * Tap and long press map to buttons 1 and 3, a drag to button 2 in the viewport and button 1
 * elsewhere, and a pinch to wheel steps.
 */
package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selroto.Client;

import osv.awt.event.KeyEvent;
import osv.awt.event.KeyListener;
import osv.awt.event.MouseEvent;
import osv.awt.event.MouseListener;
import osv.awt.event.MouseMotionListener;
import osv.awt.event.MouseWheelEvent;
import osv.awt.event.MouseWheelListener;
import osv.platform.Screen;
import standin.Device;

/** Touches and keys on GameView reach the client's canvas as the mouse and key events it reads. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputTest {

	/**
	 * Shared by Recorder and take; take empties it before each command.
	 */
	static final List<String> events = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	/** Writes down every event the canvas gets, as "id x,y button" or "id code char". */
	static final class Recorder implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
		void mouse(MouseEvent e) {
			// Every mouse kind uses this one format, so kinds differ only by their id.
			events.add(e.getID() + " " + e.getX() + "," + e.getY() + " " + e.getButton());
		}

		public void mousePressed(MouseEvent e) { mouse(e); }
		public void mouseReleased(MouseEvent e) { mouse(e); }
		public void mouseDragged(MouseEvent e) { mouse(e); }
		public void mouseMoved(MouseEvent e) { mouse(e); }
		public void mouseWheelMoved(MouseWheelEvent e) { events.add("wheel " + e.getWheelRotation()); }
		public void keyPressed(KeyEvent e) { events.add(e.getID() + " " + e.getKeyCode() + " " + (int) e.getKeyChar()); }
		/**
		 * Released and typed events reuse the pressed format, told apart by the id.
		 */
		public void keyReleased(KeyEvent e) { keyPressed(e); }
		public void keyTyped(KeyEvent e) { keyPressed(e); }
	}

	static List<String> take(Device d, String line) throws Exception {
		events.clear();
		d.run(line);
		d.idle(50);
		return List.copyOf(events);
	}

	@Test
	public void touchesAndKeysBecomeCanvasEvents() throws Exception {
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		d.idle(200);
		assertEquals("the game size follows the 1530x1006 surface", 1001, Screen.gameWidth());
		assertEquals(658, Screen.gameHeight());
		assertEquals("the 765x503 login frame is shown twice its size", 2f, Screen.scale, 0.001f);
		assertEquals(0, Screen.offX);
		Recorder r = new Recorder();
		Client.instance.canvas.addMouseListener(r);
		Client.instance.canvas.addMouseMotionListener(r);
		Client.instance.canvas.addMouseWheelListener(r);
		Client.instance.canvas.addKeyListener(r);

		// tap 200 120 arrives at 100,60: device pixels divided by the scale of 2, plus the offset
		// of 0. The first event carries no button.
		assertEquals(List.of("503 100,60 0", "501 100,60 1", "502 100,60 1"), take(d, "tap 200 120"));
		InputMethodManager ime = (InputMethodManager) d.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue("a tap on the login screen raises the keyboard", shadowOf(ime).isSoftInputVisible());
		// The first event of a long press is not checked; entries 1 and 2 are taken as its press
		// and release.
		List<String> hold = take(d, "longpress 200 120");
		assertEquals("a long press is the right button", List.of("501 100,60 3", "502 100,60 3"), hold.subList(1, 3));
		// A drag from device x 200 to 400 ends at game x 200, as the last event shows.
		List<String> camera = take(d, "drag 200 120 400 120");
		assertEquals("a drag in the viewport holds the middle button", "501 100,60 2", camera.get(1));
		assertEquals("502 200,60 2", camera.get(camera.size() - 1));
		// Starts at 1300,900, which is 650,450 in game, outside the viewport.
		List<String> drag = take(d, "drag 1300 900 1400 900");
		assertEquals("a drag elsewhere holds the left button", "501 650,450 1", drag.get(1));
		assertEquals(List.of("wheel -1", "wheel -1"), take(d, "pinch 600 300 100 260").subList(1, 3));

		// Each key gives three events: the outer two carry the key code and the character, the
		// middle one code 0 with the character; "a" is code 65 and char 97.
		assertEquals(List.of("401 65 97", "400 0 97", "402 65 97"), take(d, "type a"));
		assertEquals(List.of("401 8 8", "400 0 8", "402 8 8"), take(d, "key backspace"));
		assertEquals(List.of("401 10 10", "400 0 10", "402 10 10"), take(d, "key enter"));
		assertEquals(List.of("401 9 9", "400 0 9", "402 9 9"), take(d, "key tab"));
	}
}
