package osv.platform;

import java.io.IOException;
import java.io.OutputStream;

import osv.awt.Font;
import osv.awt.image.BufferedImage;

/**
 * Contract of the platform backends, consumed by Screen.
 */
public interface Platform {

	/** Present the finished game frame. */
	void present (int[] pixels, int width, int height);

	/** Run on the platform's thread. */
	void post (Runnable r);

	/** Delayed post; returns a handle for {@link #cancel}. */
	Object postDelayed (Runnable r, long millis);

	/** Cancel a delayed post by its handle. */
	void cancel (Object handle);

	/** Short message toast. */
	void toast (String message);

	/**
	 * Screen forwards this only while a backend is set; without one the URL is dropped.
	 */
	void openUrl (String url);

	/** Tactile feedback. */
	void haptic ();

	/**
	 * Likewise dropped by Screen without a backend; Screen.getClipboard then returns null.
	 */
	void setClipboard (String text);

	/** May return null. */
	String getClipboard ();

	/** Text metrics of the on-screen font; element 0 is the ascent. */
	int[] textMetrics (Font font);

	/** Pixel width of {@code text} in {@code font}. */
	float textWidth (String text, Font font);

	/** Show or hide the soft keyboard. */
	void keyboard (boolean open);

	/** The current text state (NONE/LOGIN/PROMPT/DIALOGUE), pushed when it changes. */
	default void textState (int state) {
	}

	/** Notified when the chat box moves. */
	default void chatMoved (int dx, int dy) {
	}

	/** Modal confirmation; backends without dialogues return false. */
	public boolean confirm (String title, Object[] items);

	/** Writes the image PNG-encoded to the stream. */
	boolean encodePng (BufferedImage img, OutputStream out);

	/** Decodes encoded image bytes. */
	BufferedImage decodeImage (byte[] data) throws IOException;

	/** Renders text into a pixel buffer and returns it, size[0]=width size[1]=height. */
	public int[] renderText (String text, Font font, int rgb, int[] size);

	/** Audio output; the defaults do nothing. */
	default Object audioOpen (int sampleRate, int channels, int bufferSize) {
		// This null session is what the other audio defaults receive; they ignore it.
		return null;
	}
	default int audioWrite (Object session, byte[] buf, int off, int len) {
		// Reports the whole length as written, so a caller counting written bytes sees the buffer
		// consumed.
		return len;
	}
	default void audioFlush (Object session) {
	}
	default void audioPlay (Object session, boolean play) {
	}
	default void audioClose (Object session) {
	}

}
