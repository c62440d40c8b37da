/*
 * stand-in for the Android device: GameActivity under Robolectric (SDK 35, native graphics) with a
 * display stand-in (a SurfaceHolder whose canvas draws into a bitmap that can be saved as PNG), and
 * the stand-in servers on 127.0.0.1 that the client's settings point at. Input comes as lines, one
 * action each, through the app's own handlers:
 *   tap X Y | longpress X Y | drag X1 Y1 X2 Y2        (surface pixels, 1530x1006)
 *   type TEXT | key enter|tab|backspace|escape | back | hotkey LABEL | pause | resume
 *   wait MS | save FILE.png
 * The start command (Start) reads them from standard input; tests hand them to run().
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.selroto.android.GameActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public final class Device {
	public static final int W = 1530, H = 1006;
	public final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	final ReentrantLock drawing = new ReentrantLock(); // held from lockCanvas to unlockCanvasAndPost
	public ActivityController<GameActivity> controller;
	public GameActivity activity;
	View content;
	SurfaceView view;
	InputConnection ic;
	int toasts;

	/** Lays out and serves the stand-in hub, starts the game server stand-in, and points the client at them. */
	public static GameServer startServers() throws Exception {
		Path root = Files.createTempDirectory("standin-hub");
		String repo = System.getProperty("standin.repo", ".");
		Process p = new ProcessBuilder("bash", repo + "/stubs/hub-files.sh", root.toString()).inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("stubs/hub-files.sh failed");
		HttpServer hub = FileServer.start(root, 0);
		String base = "http://127.0.0.1:" + hub.getAddress().getPort();
		System.setProperty("waystone.hub", base);
		System.setProperty("dreamgrove.defs", base + "/files/defs/default/");
		System.setProperty("dreamgrove.maps", base + "/files/maps/");
		GameServer game = GameServer.start(0);
		System.setProperty("dreamgrove.server", "127.0.0.1");
		System.setProperty("dreamgrove.port", String.valueOf(game.port()));
		return game;
	}

	/** Starts GameActivity and gives its GameView the display stand-in. */
	public Device launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		content = activity.findViewById(android.R.id.content);
		view = (SurfaceView) find(content, v -> v instanceof SurfaceView && v instanceof SurfaceHolder.Callback);
		SurfaceHolder.Callback cb = (SurfaceHolder.Callback) view;
		view.getHolder().removeCallback(cb); // only the display stand-in drives the surface
		SurfaceHolder holder = new Display();
		cb.surfaceCreated(holder);
		cb.surfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
		ic = view.onCreateInputConnection(new EditorInfo());
		return this;
	}

	/** A copy of the last whole frame on the display. */
	public Bitmap snapshot() {
		drawing.lock();
		try {
			return screen.copy(Bitmap.Config.ARGB_8888, false);
		} finally {
			drawing.unlock();
		}
	}

	/** Lets time pass until the condition holds; fails after ms. */
	public void await(String what, long ms, java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); idle(20)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
		}
	}

	/** Runs one input line and says what it did. */
	public String run(String line) throws Exception {
		line = line.trim();
		String[] a = line.split("\\s+");
			return switch (a[0]) {
				case "tap" -> { touch(view, MotionEvent.ACTION_DOWN, a[1], a[2]); touch(view, MotionEvent.ACTION_UP, a[1], a[2]); yield "tapped"; }
				case "longpress" -> { touch(view, MotionEvent.ACTION_DOWN, a[1], a[2]); idle(500); touch(view, MotionEvent.ACTION_UP, a[1], a[2]); yield "held 500 ms"; }
				case "drag" -> {
					float x1 = f(a[1]), y1 = f(a[2]), x2 = f(a[3]), y2 = f(a[4]);
					touch(view, MotionEvent.ACTION_DOWN, x1, y1);
					for (int i = 1; i <= 10; i++) touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
					touch(view, MotionEvent.ACTION_UP, x2, y2);
					yield "dragged";
				}
				case "type" -> { String t = line.substring(4).trim(); ic.commitText(t, 1); yield "typed " + t.length() + " chars"; }
				case "key" -> {
					switch (a[1]) {
						case "enter" -> ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
						case "backspace" -> ic.deleteSurroundingText(1, 0);
						case "tab", "escape" -> {
							int code = a[1].equals("tab") ? KeyEvent.KEYCODE_TAB : KeyEvent.KEYCODE_ESCAPE;
							ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
							ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
						}
						default -> throw new IllegalArgumentException("unknown key " + a[1]);
					}
					yield "key " + a[1];
				}
				case "back" -> { activity.onBackPressed(); yield "back pressed"; }
				case "hotkey" -> {
					String label = line.substring(6).trim();
					View b = find(content, v -> v instanceof TextView && !(v == view) && label.equals(((TextView) v).getText().toString()));
					if (b == null) throw new IllegalArgumentException("no hotkey button " + label);
					b.performClick();
					yield "clicked " + label + (b.isShown() ? "" : " (button hidden)");
				}
				case "pause" -> { controller.pause(); yield "paused"; }
				case "resume" -> { controller.resume(); yield "resumed"; }
				case "wait" -> { idle(Long.parseLong(a[1])); yield "waited " + a[1] + " ms"; }
				case "save" -> {
					File out = new File(line.substring(4).trim()).getAbsoluteFile();
					drawing.lock();
					try (FileOutputStream o = new FileOutputStream(out)) {
						screen.compress(Bitmap.CompressFormat.PNG, 100, o);
					} finally {
						drawing.unlock();
					}
					yield "saved " + out;
				}
				default -> throw new IllegalArgumentException("unknown command");
			};
	}

	/** Lets ms pass, really and on the main looper's clock, running what was posted meanwhile. */
	public void idle(long ms) throws InterruptedException {
		for (long left = ms; left > 0; left -= 10) {
			Thread.sleep(Math.min(10, left));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, left)));
			for (int n = ShadowToast.shownToastCount(); toasts < n; toasts = n) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	long downTime;

	void touch(View view, int action, Object x, Object y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, f(x), f(y), 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		idle(action == MotionEvent.ACTION_MOVE ? 10 : 30);
	}

	static float f(Object o) {
		return o instanceof Float v ? v : Float.parseFloat((String) o);
	}

	static View find(View v, Predicate<View> p) {
		if (p.test(v)) return v;
		if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) {
			View hit = find(g.getChildAt(i), p);
			if (hit != null) return hit;
		}
		return null;
	}

	/** The display stand-in: the surface is the bitmap {@code screen}; the lock keeps a frame whole. */
	final class Display implements SurfaceHolder {
		final Canvas canvas = new Canvas(screen);

		public Canvas lockCanvas() { drawing.lock(); return canvas; }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas c) { drawing.unlock(); }
		public Rect getSurfaceFrame() { return new Rect(0, 0, W, H); }
		public Surface getSurface() { return null; }
		public void addCallback(Callback c) {}
		public void removeCallback(Callback c) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int w, int h) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean on) {}
	}
}
