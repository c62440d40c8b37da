package osv.platform;

import osv.awt.Graphics;
import osv.awt.image.BufferedImage;

/**
 * Game -> screen connection: the core presents its finished frame,
 * the platform backend {@link #P} displays it.
 */
public final class Screen {

	/** Current logical game size - follows the surface's aspect ratio, never below 765x503 by default. */
	public static int gameWidth () {
		return gameW;
	}

	public static int gameHeight () {
		return gameH;
	}

	private static volatile int gameW = 765, gameH = 503;

	public static void setGameSize (int w, int h) {
		gameW = w;
		gameH = h;
	}

	/** The surface size known: derives the logical game size from its aspect ratio. */
	public static void setSurface (int w, int h) {
		surfaceW = w;
		surfaceH = h;
		// The size is stored even when not positive; the game size then stays, and present drops
		// frames.
		if (w <= 0 || h <= 0) return;
		final int min = 560;
		// Height: at least 560, half the surface height and 1000 per surface width unit;
		// width follows the aspect ratio, at least 765.
		int gh = Math.max(Math.max(min, h / 2), (int) Math.ceil(h * 1000.0 / w));
		// Example: a 2340x1080 surface gives height 560, since 1080 / 2 = 540 is below the
		// minimum, and width round(2340 / (1080 / 560)) = 1213.
		int gw = Math.max(765, Math.round((float) w / ((float) h / gh)));
		setGameSize(gw, gh);
	}

	/** The platform backend; null without one. */
	public static volatile Platform P;

	/** Mapping of the presented frame onto the surface: surface = offset + game * scale. */
	public static volatile float scale = 1f;
	public static volatile int offX, offY;

	private Screen () {
	}

	private static BufferedImage front;

	/** The front buffer, recreated when the size changes. */
	private static BufferedImage front (int width, int height) {
		// The same array is reused while the size holds, so the next presentGame overwrites the
		// pixels handed to the backend.
		if (front == null || front.getWidth() != width || front.getHeight() != height) {
			front = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		}
		return front;
	}

	/**
	 * Game core presents its finished frame: the pixels are copied into
	 * the front buffer, so the core may draw into its own buffer again
	 * right away.
	 */
	public static synchronized void presentGame (int[] pixels, int width, int height) {
		BufferedImage image = front(width, height);
		System.arraycopy(pixels, 0, image.pixels(), 0, width * height);
		present(image.pixels(), width, height);
	}

	/** Graphics on the front buffer that presents it after every draw. */
	public static synchronized Graphics graphics () {
		// An existing front buffer is used at its own size, even if the game size has since
		// changed.
		BufferedImage img = front != null ? front : front(gameW, gameH);
		return new PixelGraphics(img) {
			@Override
			protected void changed () {
				present(img.pixels(), img.getWidth(), img.getHeight());
			}
		};
	}

	/**
	 * Hands the pixels to the backend and updates the scale/offset
	 * mapping; without a backend or surface the frame is dropped.
	 */
	public static synchronized void present (int[] pixels, int width, int height) {
		Platform p = P;
		if (p == null || surfaceW <= 0 || surfaceH <= 0 || width <= 0 || height <= 0) return;
		// Aspect-correct fit, centred on the surface.
		float s = Math.min(surfaceW / (float) width, surfaceH / (float) height);
		scale = s;
		// Example: a 1000x1000 surface and a 765x503 frame give scale 1.307, offX 0 and offY (1000
		// - 658) / 2 = 171.
		offX = (surfaceW - Math.round(width * s)) / 2;
		offY = (surfaceH - Math.round(height * s)) / 2;
		p.present(pixels, width, height);
		// graphics() presents after every draw, so this can run several times per game frame; the
		// edge trigger pushes only changes.
		Keyboard.frame(p);
		Hotkeys.run();
	}

	/** Surface size in pixels. */
	public static volatile int surfaceW, surfaceH;

	public static void post (Runnable r) {
		Platform p = P;
		if (p != null) p.post(r);
		else r.run();
	}

	public static void toast (String msg) {
		Platform p = P;
		if (p != null) p.toast(msg);
		else System.out.println(msg);
	}

	public static void openUrl (String url) {
		Platform p = P;
		if (p != null) p.openUrl(url);
	}

	public static void setClipboard (String text) {
		Platform p = P;
		if (p != null) p.setClipboard(text);
	}

	public static String getClipboard () {
		Platform p = P;
		return p == null ? null : p.getClipboard();
	}

	/**
	 * Modal confirmation; without a backend it returns false.
	 * A single message is wrapped into an array.
	 */
	public static boolean confirm (String title, Object message) {
		Platform p = P;
		return p != null && p.confirm(title, message instanceof Object[] ? (Object[]) message : new Object[] { message });
	}
}
