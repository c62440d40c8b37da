package osv.platform;

import com.selroto.Client;

/**
 * Coordination point for the on-screen keyboard:
 *
 *  - Focus model: a tap inside the chat box asks for the keyboard,
 *    see {@link #afterTap}.
 *  - State machine: the client reports its text state, which is
 *    pushed to the platform once per presented frame, edge-triggered.
 */
public final class Keyboard {

	/** Text states reported by the client and passed on to the platform. */
	public static final int NONE = 0;
	public static final int LOGIN = 1;
	public static final int PROMPT = 2;  // input prompt
	public static final int DIALOGUE = 3; // chat dialogue options

	/** The client's current text state; LOGIN while there is no client yet. */
	public static final int state () {
		Client c = Client.instance;
		return c == null ? LOGIN : c.osvTextState();
	}

	/** Whether the game point lies inside the chat box's text area for the given game height. */
	public static final boolean inChat (int gx, int gy, int height) {
		gx -= ChatBox.dx();
		gy -= ChatBox.dy();
		return gx >= 0 && gx < 519 && gy >= height - 165 && gy < height - 23;
	}

	/**
	 * Focus model on tap release:
	 *
	 *  - LOGIN state: always TRUE.
	 *  - Outside a dialogue, a tap inside the chat box: TRUE.
	 *  - Anywhere else: FALSE in the NONE and DIALOGUE states,
	 *    null otherwise.
	 *
	 * @return true: show, false: hide, null: leave as it is.
	 */
	public static Boolean afterTap (int ex, int ey) {
		int state = state();
		// LOGIN shows the keyboard wherever the tap lands; in DIALOGUE the chat box is never
		// checked.
		boolean inChat = state == LOGIN || state != DIALOGUE && inChat(ex, ey, Screen.gameHeight());
		if (inChat) return Boolean.TRUE;
		// Only PROMPT, or an unknown state, leaves the keyboard as it is.
		return state != NONE && state != DIALOGUE ? null : Boolean.FALSE;
	}

	public static volatile boolean chatSkipped; // whether a chat tap was consumed; reset in the LOGIN state
	/**
	 * -1 matches no state, so the very first frame always counts as a change.
	 */
	private static int last = -1;

	private Keyboard () {}

	/** One push of the text state per frame, from Screen.present - edge-triggered. */
	static void frame (Platform p) {
		int state = state();
		// Runs on every LOGIN frame, before the edge check, not only on entering LOGIN.
		if (state == LOGIN) chatSkipped = false;
		int previous = last;
		if (state == previous) return;
		last = state;
		p.textState(state);
		if (previous < 0) return; // first frame: only the baseline
		// Entering LOGIN pushes the state but leaves the keyboard alone.
		if (state == PROMPT) p.keyboard(true);
		else if (state == NONE || state == DIALOGUE) p.keyboard(false);
	}

}
