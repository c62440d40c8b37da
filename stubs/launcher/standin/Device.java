/*
 * stand-in for the Android device: GameActivity under Robolectric (SDK 35, native graphics) with a
 * display stand-in (a SurfaceHolder whose canvas draws into a bitmap that can be saved as PNG), and
 * the stand-in servers on 127.0.0.1 that the client's settings point at. Input comes as lines, one
 * action each, through the app's own handlers:
 *   tap X Y | longpress X Y | drag X1 Y1 X2 Y2 | pinch X Y FROM TO   (surface pixels, 1530x1006;
 *   a pinch spreads two fingers about X,Y from FROM to TO apart)
 *   type TEXT | key enter|tab|backspace|escape | back | hotkey LABEL | pause | resume
 *   wait MS | save FILE.png | dialog BUTTON | allow installs
 * The start command (Start) reads them from standard input; tests hand them to run(). Toasts, the
 * texts of a shown dialog and install sessions are printed; a service the app starts is created and
 * started as Android would, and destroyed when the app stops it, each printed. For the start command, STANDIN_HUB_PAUSE
 * (ms per 16 KB) slows the hub as a slow network would, so the boot screen stays up, and
 * STANDIN_UPDATE=1 points the app at the stand-in update site (see updateSite).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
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
import android.widget.Button;
import android.widget.TextView;

import com.selroto.android.GameActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import osv.platform.Res;

public final class Device {
	public static final int W = 1530, H = 1006;
	public final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	final ReentrantLock drawing = new ReentrantLock(); // held from lockCanvas to unlockCanvasAndPost
	public volatile int frames; // posted so far
	public ActivityController<GameActivity> controller;
	public GameActivity activity;
	View content;
	SurfaceView view;
	InputConnection ic;
	int toasts;
	String dialog = "";
	/** Pause in ms after each 16 KB the hub sends, as on a slow network; 0 = loopback speed. */
	public static volatile int hubPause = Integer.parseInt(System.getenv().getOrDefault("STANDIN_HUB_PAUSE", "0"));

	/** The folder the stand-in hub and file servers serve. */
	public static Path hubRoot;

	/** Lays out and serves the stand-in hub, starts the game server stand-in, and points the client at them. */
	public static GameServer startServers() throws Exception {
		Path root = hubRoot = Files.createTempDirectory("standin-hub");
		String repo = System.getProperty("standin.repo", ".");
		Process p = new ProcessBuilder("bash", repo + "/stubs/hub-files.sh", root.toString()).inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("stubs/hub-files.sh failed");
		HttpServer hub = FileServer.start(root, 0);
		String base = "http://127.0.0.1:" + hub.getAddress().getPort();
		System.setProperty("waystone.hub", slowed(base));
		System.setProperty("dreamgrove.defs", base + "/files/defs/default/");
		System.setProperty("dreamgrove.maps", base + "/files/maps/");
		System.setProperty("dreamgrove.radio", base + "/files/radio/");
		GameServer game = GameServer.start(0);
		System.setProperty("dreamgrove.server", "127.0.0.1");
		System.setProperty("dreamgrove.port", String.valueOf(game.port()));
		if (System.getenv("STANDIN_UPDATE") != null) updateSite();
		return game;
	}

	/** The hub seen through a slow network: its answers, in 16 KB pieces hubPause ms apart. */
	static String slowed(String hub) throws IOException {
		HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		front.createContext("/", ex -> {
			byte[] body;
			try (InputStream in = new URL(hub + ex.getRequestURI()).openStream()) {
				body = in.readAllBytes();
			} catch (IOException e) {
				body = null;
			}
			try (ex) {
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
				for (int i = 0; body != null && i < body.length; i += 16384) {
					ex.getResponseBody().write(body, i, Math.min(16384, body.length - i));
					ex.getResponseBody().flush();
					Thread.sleep(hubPause);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		front.start();
		return "http://127.0.0.1:" + front.getAddress().getPort();
	}

	/**
	 * Serves the stand-in update site from a copy of stubs/files/update (the folder returned) and
	 * sets flavor.properties' update= to it (again in launch(), inside the sandbox), before Flavor reads it.
	 */
	public static Path updateSite() throws IOException {
		Path dir = Files.createTempDirectory("standin-update");
		try (Stream<Path> files = Files.list(Path.of(System.getProperty("standin.repo", "."), "stubs/files/update"))) {
			for (Path f : files.toList()) Files.copy(f, dir.resolve(f.getFileName().toString()));
		}
		System.setProperty("standin.update", "http://127.0.0.1:" + FileServer.start(dir, 0).getAddress().getPort() + "/");
		updateSetting();
		return dir;
	}

	/** update= reaches the app through Res.provider, as a line added to flavor.properties. */
	static void updateSetting() {
		String site = System.getProperty("standin.update");
		if (site != null) Res.provider = path -> path.equals("flavor.properties")
				? new SequenceInputStream(Device.class.getResourceAsStream("/" + path), new ByteArrayInputStream(("\nupdate=" + site + "\n").getBytes()))
				: Device.class.getResourceAsStream("/" + path);
	}

	/** Bytes written to each AudioTrack, which the log reports as audio reaches the speaker. */
	static java.util.Map<Object, long[]> audio;

	/** Starts GameActivity and gives its GameView the display stand-in. */
	public Device launch() {
		updateSetting();
		if (audio == null) {
			audio = new java.util.concurrent.ConcurrentHashMap<>();
			ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> {
				String name = "audio: track " + Integer.toHexString(System.identityHashCode(track));
				long[] n = audio.computeIfAbsent(track, t -> new long[1]);
				if (n[0] == 0) System.out.println(name + " plays at " + track.getSampleRate() + " Hz, " + track.getChannelCount() + " channels");
				if (n[0] / 1764000 != (n[0] += pcm.length) / 1764000) System.out.println(name + ": " + n[0] + " bytes written");
			});
		}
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
		activity.getPackageManager().getPackageInstaller().registerSessionCallback(new PackageInstaller.SessionCallback() {
			public void onCreated(int id) { System.out.println("install session " + id + " created"); }
			public void onFinished(int id, boolean ok) { System.out.println("install session " + id + (ok ? " committed" : " failed")); }
			public void onBadgingChanged(int id) {}
			public void onActiveChanged(int id, boolean active) {}
			public void onProgressChanged(int id, float progress) {}
		}, new Handler(Looper.getMainLooper()));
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
				case "pinch" -> { pinch(f(a[1]), f(a[2]), f(a[3]), f(a[4])); yield "pinched"; }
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
				case "dialog" -> {
					String label = line.substring(6).trim();
					Dialog shown = ShadowDialog.getLatestDialog();
					View b = shown == null || !shown.isShowing() ? null : find(shown.getWindow().getDecorView(), v -> v instanceof Button && label.equals(((Button) v).getText().toString()));
					if (b == null) throw new IllegalArgumentException("no dialog button " + label);
					b.performClick();
					yield "clicked " + label;
				}
				case "allow" -> { shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true); yield "installs allowed (as on the settings page)"; }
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
			Dialog shown = ShadowDialog.getLatestDialog();
			String says = shown != null && shown.isShowing() ? texts(shown.getWindow().getDecorView()) : "";
			if (!says.isEmpty() && !says.equals(dialog)) System.out.println("dialog: " + says.substring(3));
			dialog = says;
			hostServices();
		}
	}

	/** The services the app runs, by class name. */
	public final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();

	/** Creates and starts a service the app started (printing its foreground notification and the wake lock), destroys one it stopped. */
	void hostServices() {
		for (Intent i; activity != null && (i = shadowOf(activity).getNextStartedService()) != null; ) {
			String name = i.getComponent().getClassName();
			ServiceController<? extends Service> s = services.get(name);
			try {
				if (s == null) services.put(name, s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			s.startCommand(0, 1);
			Notification n = shadowOf(s.get()).getLastForegroundNotification();
			System.out.println("service " + name + " started" + (n == null ? "" : ", notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ "\" / \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"") + wakeLock());
		}
		for (Intent i; activity != null && (i = shadowOf(activity).getNextStoppedService()) != null; ) {
			ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
			if (s != null) {
				s.destroy();
				System.out.println("service " + i.getComponent().getClassName() + " destroyed" + wakeLock());
			}
		}
	}

	static String wakeLock() {
		PowerManager.WakeLock w = ShadowPowerManager.getLatestWakeLock();
		return ", wake lock " + (w != null && w.isHeld() ? "held" : "not held");
	}

	/** The texts a view shows (a dialog's title, message, own view and buttons), each after " | ". */
	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		String s = v instanceof TextView t && t.length() > 0 ? " | " + t.getText() : "";
		for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) s += texts(g.getChildAt(i));
		return s;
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

	/** Two fingers about (x,y), spread horizontally from one distance to another in ten moves. */
	void pinch(float x, float y, float from, float to) throws InterruptedException {
		touch(view, MotionEvent.ACTION_DOWN, x - from / 2, y);
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		for (int i = 0; i <= 10; i++) {
			float spread = (from + (to - from) * i / 10) / 2;
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = x - spread;
			at[1].x = x + spread;
			at[0].y = at[1].y = y;
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
			idle(10);
		}
		touch(view, MotionEvent.ACTION_UP, x + to / 2, y);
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
		public void unlockCanvasAndPost(Canvas c) { frames++; drawing.unlock(); }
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
