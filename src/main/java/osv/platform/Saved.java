package osv.platform;

/**
 * Notification of written files: the listener, if any, receives each
 * written file's name and content.
 */
public final class Saved {

	public interface Listener {
		void written (String path, byte[] data);
	}

	/** Assigned from outside - therefore a volatile publish. */
	public static volatile Listener listener;

	private Saved () {
	}

	/**
	 * Call from the write paths whose content the listener should see.
	 *
	 * @param  path    the written file's name.
	 * @param  data    the content as written.
	 */
	public static void written (String path, byte[] data) {
		// Read once, so the null check and the call see the same listener.
		Listener l = listener;
		// Without a listener the write goes unreported.
		if (l != null) l.written(path, data);
	}

}
