package osv.platform;

/**
 * The client's door to the platform: finished frames go to the screen through it, and it lets the
 * chat box be moved.
 */
public class GameCallbacks {

	public GameCallbacks() {
		// The client draws the chat box and tests the mouse against it at ChatBox.dx()/dy()
		// itself, so nothing needs shifting around a wheel dispatch.
		ChatBox.hook = new ChatBox.Hook() {
			@Override
			public void in() {
			}

			@Override
			public void out() {
			}
		};
	}

	/** Puts a finished frame on the screen; the client may draw into its buffer again at once. */
	public void present(int[] pixels, int width, int height) {
		Screen.presentGame(pixels, width, height);
	}
}
