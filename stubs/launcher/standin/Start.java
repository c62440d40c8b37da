/*
 * stand-in for the Android device: the start command (stubs/start) runs the app here as a user would.
 * Start.main lays out and serves the stand-in hub and starts the game server stand-in on 127.0.0.1,
 * points the client at them, then runs
 * App under Robolectric (SDK 35, native graphics): App launches GameActivity, gives its GameView a
 * display stand-in (a SurfaceHolder whose canvas draws into a bitmap that can be saved as PNG) and
 * feeds it input lines from standard input, one action each, through the app's own handlers:
 *   tap X Y | longpress X Y | drag X1 Y1 X2 Y2        (surface pixels, 1530x1006)
 *   type TEXT | key enter|tab|backspace|escape | back | hotkey LABEL | pause | resume
 *   wait MS | save FILE.png                           ('#' lines and blank lines are skipped)
 * Each line is echoed with what it did; every toast shown is printed as "toast: TEXT".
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public final class Start {
	static final int W = 1530, H = 1006;

	public static void main(String[] args) throws Exception {
		Path root = Files.createTempDirectory("standin-hub");
		String repo = System.getProperty("standin.repo", ".");
		Process p = new ProcessBuilder("bash", repo + "/stubs/hub-files.sh", root.toString()).inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("stubs/hub-files.sh failed");
		HttpServer hub = FileServer.start(root, 0);
		System.setProperty("waystone.hub", "http://127.0.0.1:" + hub.getAddress().getPort());
		GameServer game = GameServer.start(0);
		System.setProperty("dreamgrove.server", "127.0.0.1");
		System.setProperty("dreamgrove.port", String.valueOf(game.port()));
		Result r = JUnitCore.runClasses(App.class);
		r.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** The device session: GameActivity on the display stand-in, driven by standard input. */
	@RunWith(RobolectricTestRunner.class)
	@Config(sdk = 35)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static final class App {
		final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		final ReentrantLock drawing = new ReentrantLock(); // held from lockCanvas to unlockCanvasAndPost
		int toasts;

		@org.junit.Test
		public void run() throws Exception {
			ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
			GameActivity activity = controller.get();
			View content = activity.findViewById(android.R.id.content);
			SurfaceView view = (SurfaceView) find(content, v -> v instanceof SurfaceView && v instanceof SurfaceHolder.Callback);
			SurfaceHolder.Callback cb = (SurfaceHolder.Callback) view;
			view.getHolder().removeCallback(cb); // only the display stand-in drives the surface
			SurfaceHolder holder = new Display();
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
			InputConnection ic = view.onCreateInputConnection(new EditorInfo());

			BlockingQueue<String> lines = new LinkedBlockingQueue<>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String l; (l = in.readLine()) != null; ) lines.add(l);
				} catch (Exception e) {
					System.out.println("stdin: " + e);
				}
				lines.add("\0eof");
			}, "stdin");
			reader.setDaemon(true);
			reader.start();
			for (String line; !(line = next(lines)).equals("\0eof"); ) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				System.out.println("> " + line);
				String[] a = line.split("\\s+");
				try {
					String did = switch (a[0]) {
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
					System.out.println("  " + did);
				} catch (Exception e) {
					System.out.println("  ? " + e);
				}
				idle(20);
			}
			System.out.println("end of input");
			idle(20);
			System.out.flush();
			System.exit(0); // the game thread never ends
		}

		/** The next input line; the main looper keeps running (and toasts keep printing) while none comes. */
		String next(BlockingQueue<String> lines) throws InterruptedException {
			for (String l; ; idle(20)) if ((l = lines.poll(1, TimeUnit.MILLISECONDS)) != null) return l;
		}

		/** Lets ms pass, really and on the main looper's clock, running what was posted meanwhile. */
		void idle(long ms) throws InterruptedException {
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
}
