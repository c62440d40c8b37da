package osv.platform;

/**
 * The client's door to the platform: finished frames go to the screen through it.
 */
public class GameCallbacks {

	/** Puts a finished frame on the screen; the client may draw into its buffer again at once. */
	public void present(int[] pixels, int width, int height) {
		Screen.presentGame(pixels, width, height);
	}
}
